/*
 * Holds one row of the Udef_Expr_Opr_Expr table in memory: a CHAR_CLASS_EXPR_ID key,
 * LEFT_CLASS_EXPR_ID and RIGHT_CLASS_EXPR_ID values that point at Char_Class_Expr rows, and an
 * integer OPERATOR. Values arrive through update, from either a database Row or a positional
 * EntityRow. updateRelations then resolves the three ids against the owning EntityDataSet and
 * records each link in that data set's relation index, so parentDataSet must be set before that
 * call. Identity rests on CHAR_CLASS_EXPR_ID alone, and equals, hashCode, the EntityKey and the
 * primary-key Criteria all share it. Static factories build BeanPredicate filters and query Join
 * objects, and writeExternal and readExternal give a compact field-by-field binary form.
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
 * Implements Entity for the table and also Externalizable. The public no-argument constructor is
 * what deserialization uses to rebuild an instance before readExternal fills its columns.
 */
@SuppressWarnings({"unused", "serial"})
public class Udef_Expr_Opr_Expr implements Entity, Externalizable {

	// Java serialization checks this value when a stream is read back. Keep it in step with the
	// byte layout that writeExternal and readExternal share.
	static final long serialVersionUID = 694095690L;

	// Cached hash value, where -1 means not yet computed. Every constructor resets it, and
	// hashCode fills it lazily from charClassExprId.
	private int hashCode = -1;
	// Owning data set. updateRelations looks related entities up here and registers links in its
	// relation index, so it must be non-null before that call whenever any id is set.
	private EntityDataSet parentDataSet;

	// Used by Externalizable deserialization. It leaves parentDataSet null until setParentDataSet
	// is called.
	public Udef_Expr_Opr_Expr() {
		this.hashCode = -1;
	}

	public Udef_Expr_Opr_Expr(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	// Copies the four column values from entity but not its relation beans. The copy therefore
	// needs updateRelations against its new data set before its links are filled, and its cached
	// hash is reset rather than copied.
	public Udef_Expr_Opr_Expr(EntityDataSet parentDataSet, Udef_Expr_Opr_Expr entity) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.charClassExprId = entity.getCharClassExprId();
		this.leftClassExprId = entity.getLeftClassExprId();
		this.operator = entity.getOperator();
		this.rightClassExprId = entity.getRightClassExprId();
	}

	// Hashable primary-key wrapper for data set lookups. The hash is precomputed once from the id;
	// for example, Long.hashCode(42L) gives 42.
	public static class UdefExprOprExprEntityKey implements Entity.EntityKey {

		private final int hashCode;
		private final long charClassExprId;

		/**
		 * Takes a primitive long, so a boxed Long passed in is unboxed, and a null one throws
		 * NullPointerException.
		 */
		public UdefExprOprExprEntityKey(long charClassExprIdParam) {
			this.charClassExprId = charClassExprIdParam;
			this.hashCode = Long.hashCode(charClassExprIdParam);
		}

		/**
		 * Compares only the id and requires the exact same class. A key of another class holding
		 * the same number is therefore never equal to this one.
		 */
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null || getClass() != obj.getClass()) {
				return false;
			}
			UdefExprOprExprEntityKey otherKey = (UdefExprOprExprEntityKey) obj;
			if (this.charClassExprId != otherKey.charClassExprId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}

		@Override
		public String toString() {
			// Renders the id in brackets; for example, id 42 gives [42].
			return "[" + charClassExprId + "]";
		}
	}

	// Delegates to the copy constructor, so the result carries column values only and belongs to
	// the given data set.
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Udef_Expr_Opr_Expr(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Udef_Expr_Opr_Expr";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	// Builds a new key on each call from the current id. The id must be non-null, because it is
	// unboxed into the key's long.
	@Override
	public Entity.EntityKey getPrimaryKey() {
		return new UdefExprOprExprEntityKey(this.charClassExprId);
	}

	// Returns a row holding only the key column, which is enough to identify the record. The other
	// three columns are left unset.
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Udef_Expr_Opr_Expr");
		row.set("CHAR_CLASS_EXPR_ID", this.charClassExprId);
		return row;
	}

	// Builds a one-column criterion on CHAR_CLASS_EXPR_ID with the current id. The key has a
	// single column, so no further criteria are chained.
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column CHAR_CLASS_EXPR_IDColumn = new Column("Udef_Expr_Opr_Expr", "CHAR_CLASS_EXPR_ID");
		pkCriteria = new Criteria(CHAR_CLASS_EXPR_IDColumn, this.charClassExprId, 0);
		return pkCriteria;
	}

	// Names of the primary-key columns, read by getPKColumnDetails and isPrimaryKey.
	// getPKColumnDetails returns this array itself, so writing into the returned array changes
	// what isPrimaryKey accepts.
	private static String[] pkColumns = { "CHAR_CLASS_EXPR_ID" };

//columns
	private Long charClassExprId;
	// Points at Char_Class_Expr.CHAR_CLASS_EXPR_ID and is resolved into leftClassExprIdBean by
	// updateRelations; rightClassExprId below works the same way into rightClassExprIdBean.
	private Long leftClassExprId;
	// Operator code kept as an Integer. This class only stores, compares, prints and serializes it
	// and never interprets its value.
	private Integer operator;
	private Long rightClassExprId;

//foreign relations
	private Udef_Char_Cls_Expr charClassExprIdBean;
	// Resolved Char_Class_Expr rows for the left and right ids, both from the same table. They are
	// set only when updateRelations finds a match, so a failed lookup leaves any earlier value in
	// place.
	private Char_Class_Expr leftClassExprIdBean;
	private Char_Class_Expr rightClassExprIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	// Returns true only if every given name is a primary-key column.
	// isPrimaryKey("CHAR_CLASS_EXPR_ID") is true, adding "OPERATOR" makes it false, and a call
	// with no names returns true because the loop never runs.
	public static boolean isPrimaryKey(String... columns) {
		for (int i = 0; i < columns.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columns[i])) {
				return false;
			}
		}
		return true;
	}

	// Maps a database column name to its getter. Names match case-sensitively, and any other name,
	// null included, yields null.
	public Object get(String columnName) {
		if ("CHAR_CLASS_EXPR_ID".equals(columnName)) {
			return getCharClassExprId();
		} else if ("LEFT_CLASS_EXPR_ID".equals(columnName)) {
			return getLeftClassExprId();
		} else if ("OPERATOR".equals(columnName)) {
			return getOperator();
		} else if ("RIGHT_CLASS_EXPR_ID".equals(columnName)) {
			return getRightClassExprId();
		}
		return null;
	}

	// Setters only assign. They neither reset the cached hashCode nor refresh the related beans,
	// so after changing an id call updateRelations again, and avoid changing charClassExprId while
	// the entity sits in a hashed collection.
	public void setCharClassExprId(Long charClassExprId) {
		this.charClassExprId = charClassExprId;

	}

	public Long getCharClassExprId() {
		return this.charClassExprId;
	}

	public void setLeftClassExprId(Long leftClassExprId) {
		this.leftClassExprId = leftClassExprId;

	}

	public Long getLeftClassExprId() {
		return this.leftClassExprId;
	}

	public void setOperator(Integer operator) {
		this.operator = operator;

	}

	public Integer getOperator() {
		return this.operator;
	}

	public void setRightClassExprId(Long rightClassExprId) {
		this.rightClassExprId = rightClassExprId;

	}

	public Long getRightClassExprId() {
		return this.rightClassExprId;
	}

	// Bean setters do not touch the id fields. Setting a bean alone therefore leaves the matching
	// id, and with it equals, hashCode and the serialized form, unchanged.
	public void setCharClassExprIdBean(Udef_Char_Cls_Expr charClassExprIdBean) {
		this.charClassExprIdBean = charClassExprIdBean;
	}

	public Udef_Char_Cls_Expr getCharClassExprIdBean() {
		return this.charClassExprIdBean;
	}

	public void setLeftClassExprIdBean(Char_Class_Expr leftClassExprIdBean) {
		this.leftClassExprIdBean = leftClassExprIdBean;
	}

	public Char_Class_Expr getLeftClassExprIdBean() {
		return this.leftClassExprIdBean;
	}

	public void setRightClassExprIdBean(Char_Class_Expr rightClassExprIdBean) {
		this.rightClassExprIdBean = rightClassExprIdBean;
	}

	public Char_Class_Expr getRightClassExprIdBean() {
		return this.rightClassExprIdBean;
	}

	// Wraps the single key predicate in an Apache Commons Collections all-predicate, which is true
	// only when every member is true. With one member, it matches exactly when
	// charClassExprIdEqual does.
	public static Predicate getPKPredicate(Long charClassExprId) {
		return PredicateUtils.allPredicate(new Predicate[] { charClassExprIdEqual(charClassExprId) });
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setCharClassExprId((Long) row.get("CHAR_CLASS_EXPR_ID"));
		setLeftClassExprId((Long) row.get("LEFT_CLASS_EXPR_ID"));
		setOperator((Integer) row.get("OPERATOR"));
		setRightClassExprId((Long) row.get("RIGHT_CLASS_EXPR_ID"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all four fields are overwritten. Otherwise only the
		// positions reported present are copied and the rest keep their values; for example, a row
		// with only position 2 present changes OPERATOR and leaves the three ids as they were.
		if (row.allColumnValuesPresent()) {
			this.setCharClassExprId((Long) row.get(0));
			this.setLeftClassExprId((Long) row.get(1));
			this.setOperator((Integer) row.get(2));
			this.setRightClassExprId((Long) row.get(3));
		} else {
			if (row.isColumnValuePresent(0)) {
				this.setCharClassExprId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				this.setLeftClassExprId((Long) row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				this.setOperator((Integer) row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				this.setRightClassExprId((Long) row.get(3));
			}
		}
	}

	// Resolves each non-null id to its related entity in parentDataSet, in the order
	// CHAR_CLASS_EXPR_ID, LEFT_CLASS_EXPR_ID, RIGHT_CLASS_EXPR_ID. A match is stored in the
	// matching bean field and registered in the relation index under this side's column name. A
	// null id or no match leaves the bean as it was.
	public void updateRelations() {
		Udef_Char_Cls_Expr udefExprOprExprFkEntity = null;
		if (this.charClassExprId != null) {
			// When the referenced column alone forms the target's primary key, a direct key lookup
			// is used; otherwise the data set is searched with an equality predicate. Here
			// CHAR_CLASS_EXPR_ID is both this row's key and its link to Udef_Char_Cls_Expr, so the
			// two rows share one id.
			if (Udef_Char_Cls_Expr.isPrimaryKey("CHAR_CLASS_EXPR_ID")) {
				Udef_Char_Cls_Expr.UdefCharClsExprEntityKey key = new Udef_Char_Cls_Expr.UdefCharClsExprEntityKey(
						this.charClassExprId);
				udefExprOprExprFkEntity = (Udef_Char_Cls_Expr) this.parentDataSet
						.getEntity("Udef_Char_Cls_Expr", key);
			} else {
				BeanPredicate udefExprOprExprFkPredicate = Udef_Char_Cls_Expr
						.charClassExprIdEqual(this.charClassExprId);
				udefExprOprExprFkEntity = (Udef_Char_Cls_Expr) this.parentDataSet
						.getEntity(udefExprOprExprFkPredicate);
			}
		}
		if (udefExprOprExprFkEntity != null) {
			this.setCharClassExprIdBean(udefExprOprExprFkEntity);
			this.parentDataSet.updateRelationIndex(udefExprOprExprFkEntity, this, "CHAR_CLASS_EXPR_ID");
		}
		Char_Class_Expr udefExprOprExprFk1Entity = null;
		if (this.leftClassExprId != null) {
			// The left and right ids both point at Char_Class_Expr.CHAR_CLASS_EXPR_ID. Each branch
			// makes the same key-or-predicate choice with its own id and registers under its own
			// column name, which keeps the two links apart in the index.
			if (Char_Class_Expr.isPrimaryKey("CHAR_CLASS_EXPR_ID")) {
				Char_Class_Expr.CharClassExprEntityKey key = new Char_Class_Expr.CharClassExprEntityKey(
						this.leftClassExprId);
				udefExprOprExprFk1Entity = (Char_Class_Expr) this.parentDataSet.getEntity("Char_Class_Expr", key);
			} else {
				BeanPredicate udefExprOprExprFk1Predicate = Char_Class_Expr
						.charClassExprIdEqual(this.leftClassExprId);
				udefExprOprExprFk1Entity = (Char_Class_Expr) this.parentDataSet.getEntity(udefExprOprExprFk1Predicate);
			}
		}
		if (udefExprOprExprFk1Entity != null) {
			this.setLeftClassExprIdBean(udefExprOprExprFk1Entity);
			this.parentDataSet.updateRelationIndex(udefExprOprExprFk1Entity, this, "LEFT_CLASS_EXPR_ID");
		}
		Char_Class_Expr udefExprOprExprFk2Entity = null;
		if (this.rightClassExprId != null) {
			if (Char_Class_Expr.isPrimaryKey("CHAR_CLASS_EXPR_ID")) {
				Char_Class_Expr.CharClassExprEntityKey key = new Char_Class_Expr.CharClassExprEntityKey(
						this.rightClassExprId);
				udefExprOprExprFk2Entity = (Char_Class_Expr) this.parentDataSet.getEntity("Char_Class_Expr", key);
			} else {
				BeanPredicate udefExprOprExprFk2Predicate = Char_Class_Expr
						.charClassExprIdEqual(this.rightClassExprId);
				udefExprOprExprFk2Entity = (Char_Class_Expr) this.parentDataSet.getEntity(udefExprOprExprFk2Predicate);
			}
		}
		if (udefExprOprExprFk2Entity != null) {
			this.setRightClassExprIdBean(udefExprOprExprFk2Entity);
			this.parentDataSet.updateRelationIndex(udefExprOprExprFk2Entity, this, "RIGHT_CLASS_EXPR_ID");
		}
	}

	// Tests one column against value in memory, using the same codes as the BeanPredicate
	// factories: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8
	// in, 9 not in. Any other code or an unknown column falls through to false; for example, code
	// 2 on OPERATOR returns false. Ordering codes cast value to Long, or Integer for OPERATOR, and
	// codes 8 and 9 cast it to a Collection, so a mismatched type throws ClassCastException.
	@SuppressWarnings("unchecked")
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("CHAR_CLASS_EXPR_ID".equals(columnName)) {
		switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getCharClassExprId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getCharClassExprId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getCharClassExprId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getCharClassExprId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getCharClassExprId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getCharClassExprId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getCharClassExprId(), (Collection<Long>) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getCharClassExprId(), (Collection<Long>) value);
			}
		} else if ("LEFT_CLASS_EXPR_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(this.getLeftClassExprId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getLeftClassExprId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getLeftClassExprId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getLeftClassExprId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getLeftClassExprId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getLeftClassExprId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getLeftClassExprId(), (Collection<Long>) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getLeftClassExprId(), (Collection<Long>) value);
			}
		} else if ("OPERATOR".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(this.getOperator(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getOperator(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getOperator(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getOperator(), (Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getOperator(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getOperator(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(this.getOperator(), (Collection<Integer>) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getOperator(), (Collection<Integer>) value);
			}
		} else if ("RIGHT_CLASS_EXPR_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(this.getRightClassExprId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getRightClassExprId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getRightClassExprId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getRightClassExprId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getRightClassExprId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getRightClassExprId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getRightClassExprId(), (Collection<Long>) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getRightClassExprId(), (Collection<Long>) value);
			}
		}
		return false;
	}

	// Equality uses only charClassExprId. Two instances with the same id are equal whatever their
	// other columns, and two with null ids are equal too. The instanceof check also lets
	// subclasses compare equal, unlike the exact-class check in the key.
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Udef_Expr_Opr_Expr)) {
			return false;
		}
		Udef_Expr_Opr_Expr passedUdef_Expr_Opr_Expr = (Udef_Expr_Opr_Expr) obj;
		boolean isPassedCharClassExprIdNull = passedUdef_Expr_Opr_Expr.getCharClassExprId() == null;
		boolean isThisCharClassExprIdNull = this.charClassExprId == null;
		if (isPassedCharClassExprIdNull || isThisCharClassExprIdNull) {
			if (isPassedCharClassExprIdNull != isThisCharClassExprIdNull) {
				return false;
			}
		} else if (!passedUdef_Expr_Opr_Expr.getCharClassExprId().equals(this.charClassExprId)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		boolean isThisCharClassExprIdNull = this.charClassExprId == null;
		if (this.hashCode != -1) {
		} else if (!isThisCharClassExprIdNull) {
			this.hashCode += this.charClassExprId.hashCode();
		}
		return this.hashCode;
	}

	// Produces, for example,
	// Udef_Expr_Opr_Expr={CHAR_CLASS_EXPR_ID=7,LEFT_CLASS_EXPR_ID=3,OPERATOR=1,RIGHT_CLASS_EXPR_ID=null},
	// with null printed for unset fields.
	public String toString() {
		String $EQUAL = "=";
		String $COMMA = ",";
		StringBuilder builder = new StringBuilder();
		builder.append(getTableNameInDataBase()).append($EQUAL).append("{");
		builder.append("CHAR_CLASS_EXPR_ID").append($EQUAL).append(this.getCharClassExprId());
		builder.append($COMMA);
		builder.append("LEFT_CLASS_EXPR_ID").append($EQUAL).append(this.getLeftClassExprId());
		builder.append($COMMA);
		builder.append("OPERATOR").append($EQUAL).append(this.getOperator());
		builder.append($COMMA);
		builder.append("RIGHT_CLASS_EXPR_ID").append($EQUAL).append(this.getRightClassExprId());
		builder.append("}");
		return builder.toString();
	}

	// Each field is prefixed by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(ObjectOutput objectOutput) throws IOException {
		// Fields are written in the fixed order charClassExprId, leftClassExprId, operator,
		// rightClassExprId, as 8-byte longs and one 4-byte int. With all four present that is 4
		// marker bytes plus 28 value bytes, 32 in all; with all four null it is 4 bytes.
		if (this.charClassExprId == null) {
			objectOutput.writeByte(112);
		} else {
			objectOutput.writeByte(115);
			objectOutput.writeLong(this.charClassExprId);
		}
		if (this.leftClassExprId == null) {
			objectOutput.writeByte(112);
		} else {
			objectOutput.writeByte(115);
			objectOutput.writeLong(this.leftClassExprId);
		}
		if (this.operator == null) {
			objectOutput.writeByte(112);
		} else {
			objectOutput.writeByte(115);
			objectOutput.writeInt(this.operator);
		}
		if (this.rightClassExprId == null) {
			objectOutput.writeByte(112);
		} else {
			objectOutput.writeByte(115);
			objectOutput.writeLong(this.rightClassExprId);
		}
	}

	// Any marker other than 112 counts as a present value, and the number that follows it is read.
	// A 112 leaves the field untouched, so a freshly constructed instance keeps null there.
	// parentDataSet and the relation beans are not in the stream and must be restored afterwards.
	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
		if (objectInput.readByte() != 112) {
			this.charClassExprId = objectInput.readLong();
		}
		if (objectInput.readByte() != 112) {
			this.leftClassExprId = objectInput.readLong();
		}
		if (objectInput.readByte() != 112) {
			this.operator = objectInput.readInt();
		}
		if (objectInput.readByte() != 112) {
			this.rightClassExprId = objectInput.readLong();
		}
	}

	// Each factory pairs this table, one column and a value with the operator code that evaluate
	// understands. The In and NotIn variants take a List, which evaluate reads as a Collection.
	public static BeanPredicate charClassExprIdEqual(Long charClassExprId) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "CHAR_CLASS_EXPR_ID", charClassExprId, 0);
	}

	public static BeanPredicate charClassExprIdGreaterThanOrEqual(Long charClassExprId) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "CHAR_CLASS_EXPR_ID", charClassExprId, 4);
	}

	public static BeanPredicate charClassExprIdGreaterThan(Long charClassExprId) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "CHAR_CLASS_EXPR_ID", charClassExprId, 5);
	}

	public static BeanPredicate charClassExprIdIn(List<Long> charClassExprId) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "CHAR_CLASS_EXPR_ID", charClassExprId, 8);
	}

	public static BeanPredicate charClassExprIdLessThanOrEqual(Long charClassExprId) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "CHAR_CLASS_EXPR_ID", charClassExprId, 6);
	}

	public static BeanPredicate charClassExprIdLessThan(Long charClassExprId) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "CHAR_CLASS_EXPR_ID", charClassExprId, 7);
	}

	public static BeanPredicate charClassExprIdNotEqual(Long charClassExprId) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "CHAR_CLASS_EXPR_ID", charClassExprId, 1);
	}

	public static BeanPredicate charClassExprIdNotIn(List<Long> charClassExprId) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "CHAR_CLASS_EXPR_ID", charClassExprId, 9);
	}

	// Same codes for LEFT_CLASS_EXPR_ID, whose values evaluate casts to Long for codes 4 to 7.
	public static BeanPredicate leftClassExprIdEqual(Long leftClassExprId) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "LEFT_CLASS_EXPR_ID", leftClassExprId, 0);
	}

	public static BeanPredicate leftClassExprIdGreaterThanOrEqual(Long leftClassExprId) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "LEFT_CLASS_EXPR_ID", leftClassExprId, 4);
	}

	public static BeanPredicate leftClassExprIdGreaterThan(Long leftClassExprId) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "LEFT_CLASS_EXPR_ID", leftClassExprId, 5);
	}

	public static BeanPredicate leftClassExprIdIn(List<Long> leftClassExprId) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "LEFT_CLASS_EXPR_ID", leftClassExprId, 8);
	}

	public static BeanPredicate leftClassExprIdLessThanOrEqual(Long leftClassExprId) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "LEFT_CLASS_EXPR_ID", leftClassExprId, 6);
	}

	public static BeanPredicate leftClassExprIdLessThan(Long leftClassExprId) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "LEFT_CLASS_EXPR_ID", leftClassExprId, 7);
	}

	public static BeanPredicate leftClassExprIdNotEqual(Long leftClassExprId) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "LEFT_CLASS_EXPR_ID", leftClassExprId, 1);
	}

	public static BeanPredicate leftClassExprIdNotIn(List<Long> leftClassExprId) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "LEFT_CLASS_EXPR_ID", leftClassExprId, 9);
	}

	// OPERATOR factories take Integer values, matching the Integer casts evaluate applies to this
	// column.
	public static BeanPredicate operatorEqual(Integer operator) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "OPERATOR", operator, 0);
	}

	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "OPERATOR", operator, 4);
	}

	public static BeanPredicate operatorGreaterThan(Integer operator) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "OPERATOR", operator, 5);
	}

	public static BeanPredicate operatorIn(List<Integer> operator) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "OPERATOR", operator, 8);
	}

	public static BeanPredicate operatorLessThanOrEqual(Integer operator) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "OPERATOR", operator, 6);
	}

	public static BeanPredicate operatorLessThan(Integer operator) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "OPERATOR", operator, 7);
	}

	public static BeanPredicate operatorNotEqual(Integer operator) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "OPERATOR", operator, 1);
	}

	public static BeanPredicate operatorNotIn(List<Integer> operator) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "OPERATOR", operator, 9);
	}

	// Same codes for RIGHT_CLASS_EXPR_ID, whose values evaluate casts to Long for codes 4 to 7.
	public static BeanPredicate rightClassExprIdEqual(Long rightClassExprId) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "RIGHT_CLASS_EXPR_ID", rightClassExprId, 0);
	}

	public static BeanPredicate rightClassExprIdGreaterThanOrEqual(Long rightClassExprId) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "RIGHT_CLASS_EXPR_ID", rightClassExprId, 4);
	}

	public static BeanPredicate rightClassExprIdGreaterThan(Long rightClassExprId) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "RIGHT_CLASS_EXPR_ID", rightClassExprId, 5);
	}

	public static BeanPredicate rightClassExprIdIn(List<Long> rightClassExprId) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "RIGHT_CLASS_EXPR_ID", rightClassExprId, 8);
	}

	public static BeanPredicate rightClassExprIdLessThanOrEqual(Long rightClassExprId) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "RIGHT_CLASS_EXPR_ID", rightClassExprId, 6);
	}

	public static BeanPredicate rightClassExprIdLessThan(Long rightClassExprId) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "RIGHT_CLASS_EXPR_ID", rightClassExprId, 7);
	}

	public static BeanPredicate rightClassExprIdNotEqual(Long rightClassExprId) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "RIGHT_CLASS_EXPR_ID", rightClassExprId, 1);
	}

	public static BeanPredicate rightClassExprIdNotIn(List<Long> rightClassExprId) {
		return new BeanPredicate("Udef_Expr_Opr_Expr", "RIGHT_CLASS_EXPR_ID", rightClassExprId, 9);
	}

	// Joins Udef_Char_Cls_Expr as the base table to this table, with CHAR_CLASS_EXPR_ID on both
	// sides. joinType is passed through unchanged.
	public static Join getCharClassExprIdJoin(int joinType) {
		String[] baseColumns = { "CHAR_CLASS_EXPR_ID" };
		String[] refColumns = { "CHAR_CLASS_EXPR_ID" };
		Join aJoin = new Join("Udef_Char_Cls_Expr", "Udef_Expr_Opr_Expr", baseColumns, refColumns, joinType);
		return aJoin;
	}

	// Same column pair with the roles swapped: this table is the base and Udef_Char_Cls_Expr is
	// the referenced table.
	public static Join getReversedCharClassExprIdJoin(int joinType) {
		String[] refColumns = { "CHAR_CLASS_EXPR_ID" };
		String[] baseColumns = { "CHAR_CLASS_EXPR_ID" };
		Join aJoin = new Join("Udef_Expr_Opr_Expr", "Udef_Char_Cls_Expr", baseColumns, refColumns, joinType);
		return aJoin;
	}

	// A null or empty alias keeps the plain table name, and any other string becomes that table's
	// alias. For example, (type, "u", null) aliases only the Udef_Char_Cls_Expr side.
	public static Join getCharClassExprIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "CHAR_CLASS_EXPR_ID" };
		String[] refColumns = { "CHAR_CLASS_EXPR_ID" };

		Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Udef_Char_Cls_Expr", baseTableAlias);
		} else {
			baseTable = new Table("Udef_Char_Cls_Expr");
		}
		Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Udef_Expr_Opr_Expr", refTableAlias);
		} else {
			refTable = new Table("Udef_Expr_Opr_Expr");
		}
		Join aJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return aJoin;
	}

	// baseTableAlias applies to this table and refTableAlias to Udef_Char_Cls_Expr, following the
	// swapped roles.
	public static Join getReversedCharClassExprIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "CHAR_CLASS_EXPR_ID" };
		String[] baseColumns = { "CHAR_CLASS_EXPR_ID" };

		Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Udef_Char_Cls_Expr", refTableAlias);
		} else {
			refTable = new Table("Udef_Char_Cls_Expr");
		}
		Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Udef_Expr_Opr_Expr", baseTableAlias);
		} else {
			baseTable = new Table("Udef_Expr_Opr_Expr");
		}
		Join aJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return aJoin;
	}

	// Matches Char_Class_Expr.CHAR_CLASS_EXPR_ID to this table's LEFT_CLASS_EXPR_ID. The two names
	// differ, so the base and ref column arrays cannot be exchanged.
	public static Join getLeftClassExprIdJoin(int joinType) {
		String[] baseColumns = { "CHAR_CLASS_EXPR_ID" };
		String[] refColumns = { "LEFT_CLASS_EXPR_ID" };
		Join aJoin = new Join("Char_Class_Expr", "Udef_Expr_Opr_Expr", baseColumns, refColumns, joinType);
		return aJoin;
	}

	// Reverses the left join: LEFT_CLASS_EXPR_ID on this table is the base column, and
	// Char_Class_Expr.CHAR_CLASS_EXPR_ID is the referenced one.
	public static Join getReversedLeftClassExprIdJoin(int joinType) {
		String[] refColumns = { "CHAR_CLASS_EXPR_ID" };
		String[] baseColumns = { "LEFT_CLASS_EXPR_ID" };
		Join aJoin = new Join("Udef_Expr_Opr_Expr", "Char_Class_Expr", baseColumns, refColumns, joinType);
		return aJoin;
	}

	// The left and right joins both bring in Char_Class_Expr. When both are used in one query,
	// these alias overloads give each copy its own name.
	public static Join getLeftClassExprIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "CHAR_CLASS_EXPR_ID" };
		String[] refColumns = { "LEFT_CLASS_EXPR_ID" };

		Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Char_Class_Expr", baseTableAlias);
		} else {
			baseTable = new Table("Char_Class_Expr");
		}
		Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Udef_Expr_Opr_Expr", refTableAlias);
		} else {
			refTable = new Table("Udef_Expr_Opr_Expr");
		}
		Join aJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return aJoin;
	}

	// baseTableAlias names this table and refTableAlias names Char_Class_Expr; a null or empty
	// string leaves that side unaliased.
	public static Join getReversedLeftClassExprIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "CHAR_CLASS_EXPR_ID" };
		String[] baseColumns = { "LEFT_CLASS_EXPR_ID" };

		Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Char_Class_Expr", refTableAlias);
		} else {
			refTable = new Table("Char_Class_Expr");
		}
		Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Udef_Expr_Opr_Expr", baseTableAlias);
		} else {
			baseTable = new Table("Udef_Expr_Opr_Expr");
		}
		Join aJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return aJoin;
	}

	// Matches Char_Class_Expr.CHAR_CLASS_EXPR_ID to this table's RIGHT_CLASS_EXPR_ID, with the
	// same layout as the left join.
	public static Join getRightClassExprIdJoin(int joinType) {
		String[] baseColumns = { "CHAR_CLASS_EXPR_ID" };
		String[] refColumns = { "RIGHT_CLASS_EXPR_ID" };
		Join aJoin = new Join("Char_Class_Expr", "Udef_Expr_Opr_Expr", baseColumns, refColumns, joinType);
		return aJoin;
	}

	// Reverses the right join, making RIGHT_CLASS_EXPR_ID on this table the base column.
	public static Join getReversedRightClassExprIdJoin(int joinType) {
		String[] refColumns = { "CHAR_CLASS_EXPR_ID" };
		String[] baseColumns = { "RIGHT_CLASS_EXPR_ID" };
		Join aJoin = new Join("Udef_Expr_Opr_Expr", "Char_Class_Expr", baseColumns, refColumns, joinType);
		return aJoin;
	}

	// Alias rules match the left-join overload: a null or empty alias keeps the plain table name.
	public static Join getRightClassExprIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "CHAR_CLASS_EXPR_ID" };
		String[] refColumns = { "RIGHT_CLASS_EXPR_ID" };

		Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Char_Class_Expr", baseTableAlias);
		} else {
			baseTable = new Table("Char_Class_Expr");
		}
		Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Udef_Expr_Opr_Expr", refTableAlias);
		} else {
			refTable = new Table("Udef_Expr_Opr_Expr");
		}
		Join aJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return aJoin;
	}

	// baseTableAlias names this table and refTableAlias names Char_Class_Expr, as in the reversed
	// left join.
	public static Join getReversedRightClassExprIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "CHAR_CLASS_EXPR_ID" };
		String[] baseColumns = { "RIGHT_CLASS_EXPR_ID" };

		Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Char_Class_Expr", refTableAlias);
		} else {
			refTable = new Table("Char_Class_Expr");
		}
		Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Udef_Expr_Opr_Expr", baseTableAlias);
		} else {
			baseTable = new Table("Udef_Expr_Opr_Expr");
		}
		Join aJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return aJoin;
	}

}

/*
 * Maps one row of the ZCL_Dataspace table, whose only column and primary key is ZCL_DATASPACE_ID,
 * to a bean held by an EntityDataSet. Values arrive through update from either a persistence Row
 * or an EntityRow. They are read back by get and evaluate, and leave as a key object, a
 * primary-key Row or Criteria, or the compact Externalizable form. Static factories build
 * BeanPredicates whose integer operator codes are the same ones evaluate dispatches on, so the two
 * must stay in step.
 */
package com.zoho.creator.entitymodel.zcl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
import org.apache.commons.lang3.ArrayUtils;

public class ZCL_Dataspace implements Entity, Externalizable {

	static
	final long serialVersionUID = 862673990;

	/**
	 * Cached hash; -1 means not yet computed, and the setter puts it back to -1 whenever the id
	 * changes.
	 */
	private int hashCode = -1;

	private EntityDataSet parentDataSet;

	public ZCL_Dataspace() {
		hashCode = -1;
	}

	public ZCL_Dataspace(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the id; the cached hash starts fresh, and the other entity's parent set is not
	 * carried over.
	 */
	public ZCL_Dataspace(EntityDataSet parentDataSet, ZCL_Dataspace other) {
		this.parentDataSet = parentDataSet;

		hashCode = -1;

		zclDataspaceId = other.getZclDataspaceId();
	}

	/**
	 * Value key over the id alone; the hash is fixed at construction because the id is final, e.g.
	 * id 42 gives Long.hashCode(42) = 42.
	 */
	public static class ZCLDataspaceEntityKey implements EntityKey {

		private final int hashCode;
		private final long zclDataspaceId;

		public ZCLDataspaceEntityKey(long zclDataspaceId) {
			this.zclDataspaceId = zclDataspaceId;
			hashCode = Long.hashCode(zclDataspaceId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			ZCLDataspaceEntityKey passedEntityKey = (ZCLDataspaceEntityKey) object;
			if (zclDataspaceId != passedEntityKey.zclDataspaceId) {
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
			return "[" + zclDataspaceId + "]";
		}
	}

	public Entity getCopy(EntityDataSet parentDataSet) {
		return new ZCL_Dataspace(parentDataSet, this);
	}

	public String getTableNameInDataBase() {
		return "ZCL_Dataspace";
	}

	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Unboxes the id into the key's long parameter, so the id must be set first or a
	 * NullPointerException is thrown.
	 */
	public EntityKey getPrimaryKey() {
		return new ZCL_Dataspace.ZCLDataspaceEntityKey(zclDataspaceId);
	}

	public Row getRowWithPK() {
		Row row = new Row("ZCL_Dataspace");
		row.set("ZCL_DATASPACE_ID", zclDataspaceId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;

		Column ZCL_DATASPACE_IDColumn = new Column("ZCL_Dataspace",
				"ZCL_DATASPACE_ID");

		// Operator code 0 is the same code that evaluate and zclDataspaceIdEqual use for equality.
		pkCriteria = new Criteria(ZCL_DATASPACE_IDColumn, zclDataspaceId,
				0);

		return pkCriteria;
	}

	private static String[] pkColumns = { "ZCL_DATASPACE_ID" };

	/**
	 * Returns the shared static array itself, so a caller that modifies it changes every later
	 * isPrimaryKey check.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every given name is a primary-key column; an empty call returns true, and
	 * repeats such as two ZCL_DATASPACE_ID names still pass.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {

			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}

		}
		return true;
	}

	private Long zclDataspaceId;

	public Object get(String columnName) {

		if ("ZCL_DATASPACE_ID".equals(columnName)) {
			return getZclDataspaceId();
		}
		return null;
	}

	public void setZclDataspaceId(Long zclDataspaceId) {
		this.zclDataspaceId = zclDataspaceId;
		hashCode = -1;
	}

	public Long getZclDataspaceId() {
		return zclDataspaceId;
	}

	/**
	 * An all-of predicate over one element behaves as that element alone, matching beans whose id
	 * equals the argument.
	 */
	public static Predicate getPKPredicate(Long zclDataspaceId) {
		return PredicateUtils
				.allPredicate(new Predicate[] { zclDataspaceIdEqual(zclDataspaceId) });
	}

	public void update(Row row) throws DataAccessException,
			IllegalArgumentException {
		if (row == null) {
			return;
		}

		// A Row from any other table is rejected before its value is read; the value must be a
		// Long or null, or the cast throws.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		setZclDataspaceId((Long) row.get("ZCL_DATASPACE_ID"));

	}

	public void update(EntityRow row) throws SQLException {

		if (row == null) {
			return;
		}

		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}

		// Both branches read column 0; when that value is absent the current id is left untouched
		// rather than cleared.
		if (row.allColumnValuesPresent()) {
			setZclDataspaceId((Long) row.get(0));
		} else if (row.isColumnValuePresent(0)) {
			setZclDataspaceId((Long) row.get(0));
		}

	}

	public void updateRelations() {
	}

	public boolean evaluate(String columnName, Object value, int operator) {

		if ("ZCL_DATASPACE_ID".equals(columnName)) {

			// Codes 2 and 3 and any unknown code fall to default and give false; codes 4 to 7 need
			// a Long value and 8 and 9 a Collection, otherwise the cast throws.
			switch (operator) {

			case 0:
				return BeanPredicateUtil.equal(getZclDataspaceId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getZclDataspaceId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getZclDataspaceId(),
						(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getZclDataspaceId(),
						(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getZclDataspaceId(),
						(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getZclDataspaceId(),
						(Long) value);
			case 8:
				return BeanPredicateUtil.in(getZclDataspaceId(),
						(Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getZclDataspaceId(),
						(Collection) value);

			default:
				return false;
			}
		}

		return false;
	}

	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}

		if (!(object instanceof ZCL_Dataspace)) {
			return false;
		}

		ZCL_Dataspace passedZCL_Dataspace = (ZCL_Dataspace) object;

		boolean isPassedZclDataspaceIdNull = passedZCL_Dataspace
				.getZclDataspaceId() == null;
		boolean isThisZclDataspaceIdNull = zclDataspaceId == null;
		// Ids that are both null count as equal, and exactly one null is unequal; otherwise
		// Long.equals decides, so 7 and 7 match.
		if ((isPassedZclDataspaceIdNull || isThisZclDataspaceIdNull)
				&& (isPassedZclDataspaceIdNull != isThisZclDataspaceIdNull)) {
			return false;
		} else if ((!isPassedZclDataspaceIdNull && !isThisZclDataspaceIdNull)
				&& (!passedZCL_Dataspace.getZclDataspaceId().equals(
						zclDataspaceId))) {
			return false;
		}

		return true;

	}

	public int hashCode() {

		// Computed as -1 plus the id's hash, so id 5 caches 4. A null id returns -1, and id 0 also
		// yields -1, which is recomputed on each call to the same value.
		if (hashCode == -1 && zclDataspaceId != null) {
			hashCode += zclDataspaceId.hashCode();
		}

		return hashCode;

	}

	public String toString() {
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ZCL_DATASPACE_ID");
		sb.append(equal);
		sb.append(getZclDataspaceId());
		sb.append("}");

		return sb.toString();
	}

	public void writeExternal(ObjectOutput out) throws IOException {

		// Marker byte 'p' stands for a null id and 's' for a present one followed by its
		// eight-byte long; readExternal must read in the same order.
		if (zclDataspaceId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(zclDataspaceId);
		}

	}

	/**
	 * The parent data set is not written, so an instance restored through the public no-arg
	 * constructor has none until setParentDataSet is called.
	 */
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {

		// A 'p' marker leaves the id as it is; any other byte is taken to mean a long follows.
		if (in.readByte() == 'p') {
		} else {
			zclDataspaceId = in.readLong();
		}

	}

	/**
	 * Each factory below passes the operator code that evaluate's switch maps to the same
	 * comparison; In and NotIn take a List, which the Collection cases accept.
	 */
	public static BeanPredicate zclDataspaceIdEqual(Long zclDataspaceId) {
		return new BeanPredicate("ZCL_Dataspace", "ZCL_DATASPACE_ID",
				zclDataspaceId, 0);
	}

	public static BeanPredicate zclDataspaceIdGreaterThanOrEqual(
			Long zclDataspaceId) {
		return new BeanPredicate("ZCL_Dataspace", "ZCL_DATASPACE_ID",
				zclDataspaceId, 4);
	}

	public static BeanPredicate zclDataspaceIdGreaterThan(Long zclDataspaceId) {
		return new BeanPredicate("ZCL_Dataspace", "ZCL_DATASPACE_ID",
				zclDataspaceId, 5);
	}

	public static BeanPredicate zclDataspaceIdIn(List<Long> zclDataspaceId) {
		return new BeanPredicate("ZCL_Dataspace", "ZCL_DATASPACE_ID",
				zclDataspaceId, 8);
	}

	public static BeanPredicate zclDataspaceIdLessThanOrEqual(
			Long zclDataspaceId) {
		return new BeanPredicate("ZCL_Dataspace", "ZCL_DATASPACE_ID",
				zclDataspaceId, 6);
	}

	public static BeanPredicate zclDataspaceIdLessThan(Long zclDataspaceId) {
		return new BeanPredicate("ZCL_Dataspace", "ZCL_DATASPACE_ID",
				zclDataspaceId, 7);
	}

	public static BeanPredicate zclDataspaceIdNotEqual(Long zclDataspaceId) {
		return new BeanPredicate("ZCL_Dataspace", "ZCL_DATASPACE_ID",
				zclDataspaceId, 1);
	}

	public static BeanPredicate zclDataspaceIdNotIn(List<Long> zclDataspaceId) {
		return new BeanPredicate("ZCL_Dataspace", "ZCL_DATASPACE_ID",
				zclDataspaceId, 9);
	}

}

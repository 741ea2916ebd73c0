/*
 * Maps one row of the Zoho_Groups table, with columns GROUP_ID and ZOHO_GROUP_ID, onto an entity
 * object. The object can be filled from a persistence Row or an EntityRow, compared, copied into
 * another data set and serialized by hand. GROUP_ID is the only primary-key column, and it alone
 * drives the entity key, the key Row, the key Criteria, equals and hashCode. The static factory
 * methods build BeanPredicate objects whose integer operator codes are the same codes evaluate
 * switches on, so such a predicate can be checked against an instance in memory. The parent data
 * set is held by reference and plays no part in equality.
 */
package com.zoho.creator.entitymodel.appcreator;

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
import org.apache.commons.lang.ArrayUtils;

public class Zoho_Groups implements Entity, Externalizable {

	static final long serialVersionUID = 961517699L;
	/**
	 * Cached hash value, where -1 means not yet computed; every constructor resets it so the value
	 * is rebuilt from this instance's own groupId.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	public Zoho_Groups() {
		hashCode = -1;
	}

	public Zoho_Groups(final EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies both column values from e but not its cached hash, so the copy starts at -1 and
	 * computes its own on first use.
	 */
	public Zoho_Groups(final EntityDataSet parentDataSet, final Zoho_Groups e) {
		final Zoho_Groups zoho_Groups = e;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		groupId = zoho_Groups.getGroupId();
		zohoGroupId = zoho_Groups.getZohoGroupId();
	}

	@Override
	public Entity getCopy(final EntityDataSet parentDataSet) {
		return new Zoho_Groups(parentDataSet, this);
	}

	public String getTableNameInDataBase() {
		return "Zoho_Groups";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(final EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is in pkColumns: ("GROUP_ID") gives true,
	 * ("GROUP_ID", "ZOHO_GROUP_ID") gives false, and an empty argument list gives true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey(final String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// The key takes a primitive long, so groupId must be set before this is called or unboxing
		// the Long throws.
		return new ZohoGroupsEntityKey(groupId);
	}

	@Override
	public Row getRowWithPK() {
		Row row = new Row("Zoho_Groups");
		row.set("GROUP_ID", groupId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column GROUP_IDColumn = new Column("Zoho_Groups", "GROUP_ID");
		pkCriteria = new Criteria(GROUP_IDColumn, groupId, 0);
		return pkCriteria;
	}

	/**
	 * Immutable key for GROUP_ID that computes its hash once in the constructor; equals demands
	 * the exact same class, so a subclass key with the same id is not equal.
	 */
	public static class ZohoGroupsEntityKey implements Entity.EntityKey {

		private final int hashCode;
		private final long groupId;

		public ZohoGroupsEntityKey(long groupId) {
			this.groupId = groupId;
			hashCode = Long.hashCode(groupId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			} else if (object == null || getClass() != object.getClass()) {
				return false;
			}

			ZohoGroupsEntityKey passedEntityKey = (ZohoGroupsEntityKey) object;

			if (groupId != passedEntityKey.groupId) {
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
			return "[" + groupId + "]";
		}
	}

	/**
	 * Single entry, so both getPKColumnDetails and isPrimaryKey treat GROUP_ID as the whole key.
	 */
	private static String[] pkColumns = { "GROUP_ID" };

	private Long groupId;

	private String zohoGroupId;

	/**
	 * Any column name other than the two known ones returns null, which cannot be told apart from
	 * a column whose value is null.
	 */
	public Object get(String columnName) {
		if ("GROUP_ID".equals(columnName)) {
			return getGroupId();
		}
		if ("ZOHO_GROUP_ID".equals(columnName)) {
			return getZohoGroupId();
		}

		return null;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setZohoGroupId(String zohoGroupId) {
		this.zohoGroupId = zohoGroupId;
	}

	public String getZohoGroupId() {
		return zohoGroupId;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate, so it matches exactly when
	 * groupIdEqual(groupId) matches.
	 */
	public static Predicate getPKPredicate(Long groupId) {
		return PredicateUtils.allPredicate(new Predicate[] { groupIdEqual(groupId) });
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		// Compares against the original table name of the row and rejects rows from any other
		// table before casting values into this entity.
		if (!(row.getOriginalTableName().equals(getTableNameInDataBase()))) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		setGroupId((Long) row.get("GROUP_ID"));
		setZohoGroupId((String) row.get("ZOHO_GROUP_ID"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!(row.getTableName().equals(getTableNameInDataBase()))) {
			throw new IllegalArgumentException("Table names do not match");
		}

		// EntityRow values are read by position: index 0 is GROUP_ID and index 1 is ZOHO_GROUP_ID.
		if (row.allColumnValuesPresent()) {
			setGroupId((Long) row.get(0));
			setZohoGroupId((String) row.get(1));
		} 
		else {
			// In a partial row only the columns marked present are written, so fields for absent
			// columns keep their current values rather than being set to null.
			if (row.isColumnValuePresent(0)) {
				setGroupId((Long) row.get(0));			}
			if (row.isColumnValuePresent(1)) {
				setZohoGroupId((String) row.get(1));
			}
		}
	}

	@Override
	public void updateRelations() {

	}

	/**
	 * Tests one column of this instance against value, using the operator codes the static
	 * factories assign: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in. For GROUP_ID the range operators need a Long value and 8 and 9 need a
	 * Collection, or the cast throws.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("GROUP_ID".equals(columnName)) {
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(getGroupId(), value);
			}

			case 1: {
				return BeanPredicateUtil.notEqual(getGroupId(), value);
			}

			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(getGroupId(), (Long) value);
			}

			case 5: {
				return BeanPredicateUtil.greaterThan(getGroupId(), (Long) value);
			}

			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(getGroupId(), (Long) value);
			}

			case 7: {
				return BeanPredicateUtil.lessThan(getGroupId(), (Long) value);
			}

			case 8: {
				return BeanPredicateUtil.in(getGroupId(), (Collection) value);
			}

			case 9: {
				return BeanPredicateUtil.notIn(getGroupId(), (Collection) value);
			}
			}
			// Any GROUP_ID operator outside the listed codes, such as 2, 3 or the string-only
			// codes 10 to 13, evaluates to false.
			return false;
		} else if ("ZOHO_GROUP_ID".equals(columnName)) {
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(getZohoGroupId(), value);
			}

			case 1: {
				return BeanPredicateUtil.notEqual(getZohoGroupId(), value);
			}

			// ZOHO_GROUP_ID also accepts the string codes 10 starts with, 11 ends with, 12
			// contains and 13 not contains, and all of its range and substring operators cast
			// value to String.
			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(getZohoGroupId(), (String) value);
			}

			case 5: {
				return BeanPredicateUtil.greaterThan(getZohoGroupId(), (String) value);
			}

			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(getZohoGroupId(), (String) value);
			}

			case 7: {
				return BeanPredicateUtil.lessThan(getZohoGroupId(), (String) value);
			}

			case 8: {
				return BeanPredicateUtil.in(getZohoGroupId(), (Collection) value);
			}

			case 9: {
				return BeanPredicateUtil.notIn(getZohoGroupId(), (Collection) value);
			}

			case 10: {
				return BeanPredicateUtil.startsWith(getZohoGroupId(), (String) value);
			}

			case 11: {
				return BeanPredicateUtil.endsWith(getZohoGroupId(), (String) value);
			}

			case 12: {
				return BeanPredicateUtil.contains(getZohoGroupId(), (String) value);
			}

			case 13: {
				return BeanPredicateUtil.notContains(getZohoGroupId(), (String) value);
			}
			}
			return false;
		}
		// A column name this entity does not have never matches.
		return false;
	}

	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		} else if (this == object) {
			return true;
		} else if (!(object instanceof Zoho_Groups)) {
			return false;
		}

		// Only groupId is compared, so two instances with the same groupId but different
		// zohoGroupId are equal, and two with a null groupId are also equal.
		Zoho_Groups passedZoho_Groups = (Zoho_Groups) object;
		boolean isPassedGroupIdNull = passedZoho_Groups.getGroupId() == null;
		boolean isThisGroupIdNull = groupId == null;

		if (isPassedGroupIdNull || isThisGroupIdNull) {
			if (isPassedGroupIdNull != isThisGroupIdNull) {
				return false;
			}
		} 
		else if (!((passedZoho_Groups.getGroupId().equals(groupId)))) {
				return false;
			}
		return true;
	}

	/**
	 * On the first call with a non-null groupId, the cached -1 has groupId.hashCode() added, so
	 * groupId 5 caches 5 - 1 = 4. While groupId is null it returns -1 without caching anything.
	 */
	public int hashCode() {
		if (hashCode == -1 && groupId != null) {
			hashCode += groupId.hashCode();
		}

		return hashCode;
	}

	/**
	 * Produces text such as Zoho_Groups={GROUP_ID=5,ZOHO_GROUP_ID=abc}, printing null for an unset
	 * field.
	 */
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("GROUP_ID").append(equal).append(getGroupId());
		sb.append(comma);
		sb.append("ZOHO_GROUP_ID").append(equal).append(getZohoGroupId());

		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written as a one-byte marker followed by the value only when it is non-null;
	 * readExternal must read the fields in this same order and format.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if (groupId == null) {
			out.writeByte(112);
		} 
		else {
			out.writeByte(115);
			out.writeLong(groupId);
		}
		if (zohoGroupId == null) {
			out.writeByte(112);
		} 
		else {
			out.writeByte(115);
			out.writeUTF(zohoGroupId);
		}
	}

	/**
	 * Any marker other than the null marker is taken to mean a value follows; when the null marker
	 * is read, the field keeps whatever value it already had.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if (in.readByte() != 112) {
			groupId = in.readLong();
		}
		if (in.readByte() != 112) {
			zohoGroupId = in.readUTF();
		}
	}

	/**
	 * Each factory below passes the same operator code that evaluate switches on for that
	 * comparison, here 0 for equality.
	 */
	public static BeanPredicate groupIdEqual(Long groupId) {
		return new BeanPredicate("Zoho_Groups", "GROUP_ID", groupId, 0);
	}

	public static BeanPredicate groupIdGreaterThanOrEqual(Long groupId) {
		return new BeanPredicate("Zoho_Groups", "GROUP_ID", groupId, 4);
	}

	public static BeanPredicate groupIdGreaterThan(Long groupId) {
		return new BeanPredicate("Zoho_Groups", "GROUP_ID", groupId, 5);
	}

	public static BeanPredicate groupIdIn(List<Long> groupId) {
		return new BeanPredicate("Zoho_Groups", "GROUP_ID", groupId, 8);
	}

	public static BeanPredicate groupIdLessThanOrEqual(Long groupId) {
		return new BeanPredicate("Zoho_Groups", "GROUP_ID", groupId, 6);
	}

	public static BeanPredicate groupIdLessThan(Long groupId) {
		return new BeanPredicate("Zoho_Groups", "GROUP_ID", groupId, 7);
	}

	public static BeanPredicate groupIdNotEqual(Long groupId) {
		return new BeanPredicate("Zoho_Groups", "GROUP_ID", groupId, 1);
	}

	public static BeanPredicate groupIdNotIn(List<Long> groupId) {
		return new BeanPredicate("Zoho_Groups", "GROUP_ID", groupId, 9);
	}

	public static BeanPredicate zohoGroupIdContains(String zohoGroupId) {
		return new BeanPredicate("Zoho_Groups", "ZOHO_GROUP_ID", zohoGroupId, 12);
	}

	public static BeanPredicate zohoGroupIdEndsWith(String zohoGroupId) {
		return new BeanPredicate("Zoho_Groups", "ZOHO_GROUP_ID", zohoGroupId, 11);
	}

	public static BeanPredicate zohoGroupIdNotContains(String zohoGroupId) {
		return new BeanPredicate("Zoho_Groups", "ZOHO_GROUP_ID", zohoGroupId, 13);
	}

	public static BeanPredicate zohoGroupIdStartsWith(String zohoGroupId) {
		return new BeanPredicate("Zoho_Groups", "ZOHO_GROUP_ID", zohoGroupId, 10);
	}

	public static BeanPredicate zohoGroupIdEqual(String zohoGroupId) {
		return new BeanPredicate("Zoho_Groups", "ZOHO_GROUP_ID", zohoGroupId, 0);
	}

	public static BeanPredicate zohoGroupIdIn(List<String> zohoGroupId) {
		return new BeanPredicate("Zoho_Groups", "ZOHO_GROUP_ID", zohoGroupId, 8);
	}

	public static BeanPredicate zohoGroupIdNotEqual(String zohoGroupId) {
		return new BeanPredicate("Zoho_Groups", "ZOHO_GROUP_ID", zohoGroupId, 1);
	}

	public static BeanPredicate zohoGroupIdNotIn(List<String> zohoGroupId) {
		return new BeanPredicate("Zoho_Groups", "ZOHO_GROUP_ID", zohoGroupId, 9);
	}

}

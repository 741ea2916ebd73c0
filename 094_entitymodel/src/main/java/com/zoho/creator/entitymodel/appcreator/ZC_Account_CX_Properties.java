/*
 * Holds one row of the ZC_Account_CX_Properties table as a bean, keyed by the pair (account id,
 * property key) and carrying a string value. Data enters through the constructors, the setters or
 * either update method. getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria turn the two key
 * fields into a lookup key, a key-only Row or a query condition. updateRelations needs
 * parentDataSet set and uses it to find the parent ZC_Account and index the link. evaluate checks
 * in-memory conditions with the operator codes that the static predicate factories put into each
 * BeanPredicate. The join builders link this table to ZC_Account on ZC_ACCOUNT_ID.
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

/**
 * Identity here rests only on ZC_ACCOUNT_ID and PROPERTY_KEY. equals, hashCode and both key forms
 * ignore PROPERTY_VALUE, so two beans with the same key and different values count as equal.
 */
public class ZC_Account_CX_Properties implements Entity, Externalizable {

	// Implemented Entity Interface Method
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy gets the three column values and the given data set. It does not get
		// zcAccountIdBean, which stays null until set again.
		return new ZC_Account_CX_Properties(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {

		// Both update methods compare incoming rows against this name, and toString prints it
		// first.
		return "ZC_Account_CX_Properties";
	}

	/**
	 * This is the data set that owns this bean. updateRelations dereferences it whenever
	 * zcAccountId is non-null, so it must be set through a constructor or setParentDataSet before
	 * that call.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * A value of -1 means the hash is not computed yet. hashCode() adds the key hashes onto this
	 * starting value and keeps the result. The setters and update methods do not touch it.
	 */
	private int hashCode = -1;

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Externalizable deserialization creates the object through this public no-argument
	 * constructor and then calls readExternal, so parentDataSet starts out null.
	 */
	public ZC_Account_CX_Properties() {

		hashCode = -1;
	}

	public ZC_Account_CX_Properties(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	// Copies the column values of the given bean into a new bean of the given data set
	public ZC_Account_CX_Properties(EntityDataSet parentDataSet, ZC_Account_CX_Properties source) {
		// Only the column values are taken from source, and parentDataSet comes from the argument.
		// The parent bean reference is not carried over.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		zcAccountId = source.getZcAccountId();
		propertyKey = source.getPropertyKey();
		propertyValue = source.getPropertyValue();
	}

	// Implemented Entity Interface Method
	@Override public EntityKey getPrimaryKey() {
		// The order must match the key's varargs constructor: Long first, Integer second. If
		// either field is null, that constructor throws a NullPointerException when it unboxes the
		// value into its primitive fields.
		Object[] pkValues = { zcAccountId, propertyKey };
		return new ZCAccountCXPropertiesEntityKey(pkValues);
	}

	// Implemented Entity Interface Method
	public Row getRowWithPK() {
		// Only the two key columns are set. PROPERTY_VALUE is left out, so the row identifies the
		// record but carries no data.
		Row row = new Row("ZC_Account_CX_Properties");
		row.set("ZC_ACCOUNT_ID", zcAccountId);
		row.set("PROPERTY_KEY", propertyKey);
		return row;
	}

	// Implemented Entity Interface Method
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];

		Column ZC_ACCOUNT_IDColumn = new Column("ZC_Account_CX_Properties", "ZC_ACCOUNT_ID");
		pkCriteria = new Criteria(ZC_ACCOUNT_IDColumn, zcAccountId, 0);

		Column PROPERTY_KEYColumn = new Column("ZC_Account_CX_Properties", "PROPERTY_KEY");
		// The two conditions are combined with and(), so the criteria matches only the row whose
		// account id and property key both equal this bean's values.
		pkCriteria = pkCriteria.and(new Criteria(PROPERTY_KEYColumn, propertyKey, 0));

		return pkCriteria;
	}



	/**
	 * Immutable composite key that stores the two key values as primitives and computes its hash
	 * once in the constructor. Only another key of this exact class can compare equal, so keys of
	 * other entity types never collide in equals.
	 */
	public static class ZCAccountCXPropertiesEntityKey implements EntityKey {

		private final int hashcode;
		private final long zcAccountId;
		private final int propertyKey;

		/**
		 * Both fields are primitives, so they are compared with != and no null checks are needed.
		 */
		@Override public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			if (this == object) {
				return true;
			}
			if (object instanceof ZCAccountCXPropertiesEntityKey == false) {
				return false;
			}
			ZCAccountCXPropertiesEntityKey passedEntityKey = (ZCAccountCXPropertiesEntityKey) object;
			if (zcAccountId != passedEntityKey.zcAccountId) {
				return false;
			}
			if (propertyKey != passedEntityKey.propertyKey) {
				return false;
			}
			return true;
		}

		@Override public int hashCode() {
			return hashcode;
		}

		/**
		 * getPrimaryKey uses this constructor. It needs exactly two elements: a Long account id,
		 * then an Integer property key. A wrong count throws RuntimeException, a wrong type throws
		 * ClassCastException, and a null element throws NullPointerException on unboxing.
		 */
		protected ZCAccountCXPropertiesEntityKey(Object... pkColArray) {
			if (pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			zcAccountId = (Long) pkColArray[0];
			propertyKey = (Integer) pkColArray[1];
			// The hash formula matches the bean's hashCode when both bean keys are set. For
			// account id 5 and key 2, it gives -1 + 5 + 2 = 6. Integer overflow wraps silently.
			int hashValue = -1;
			hashValue += Long.hashCode(zcAccountId);
			hashValue += Integer.hashCode(propertyKey);
			this.hashcode = hashValue;
		}

		public ZCAccountCXPropertiesEntityKey(long zcAccountId, int propertyKey) {
			this.zcAccountId = zcAccountId;
			this.propertyKey = propertyKey;
			// The same -1-based sum is used here as in the varargs constructor, so keys built
			// either way from equal values hash alike.
			int hashValue = -1;
			hashValue += Long.hashCode(zcAccountId);
			hashValue += Integer.hashCode(propertyKey);
			this.hashcode = hashValue;
		}

		@Override public String toString() {
			// The result shows both key values in brackets, for example "[5,2]".
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.zcAccountId);
			sb.append(comma);
			sb.append(this.propertyKey);
			sb.append(rightBrace);
			return sb.toString();
		}

	}

	static final long serialVersionUID = 16075657L;
	/**
	 * Key column names in key order. getPKColumnDetails hands out this same array, not a copy, and
	 * isPrimaryKey reads it.
	 */
	private static String[] pkColumns = { "ZC_ACCOUNT_ID", "PROPERTY_KEY" };

	private Long zcAccountId;
	private Integer propertyKey;
	private String propertyValue;

	// Retrieving Bean's parent Beans

	private ZC_Account zcAccountIdBean;

	// Returns primay key column names list
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	// Check whether the given column is a primary key or not
	public static boolean isPrimaryKey(String... passedPkColumns) {
		// The method returns true only if every name passed is a key column, compared with equals
		// and so case-sensitive. For example, ("ZC_ACCOUNT_ID") is true and ("ZC_ACCOUNT_ID",
		// "PROPERTY_VALUE") is false. With no arguments the loop does not run and the result is
		// true.
		for (int i = 0; i < passedPkColumns.length; i++) {
			if (ArrayUtils.contains(pkColumns, passedPkColumns[i]) == false) {
				return false;
			}
		}
		return true;
	}

	// Implemented Entity Interface Method
	public Object get(String columnName) {
		if ("ZC_ACCOUNT_ID".equals(columnName)) {
			return getZcAccountId();
		} else if ("PROPERTY_KEY".equals(columnName)) {
			return getPropertyKey();
		} else if ("PROPERTY_VALUE".equals(columnName)) {
			return getPropertyValue();
		}
		// An unknown column name also returns null, which cannot be told apart from a column whose
		// value is null.
		return null;
	}

	public void setZcAccountId(Long zcAccountId) {
		this.zcAccountId = zcAccountId;
	}

	public Long getZcAccountId() {
		return zcAccountId;
	}

	public void setPropertyKey(Integer propertyKey) {
		this.propertyKey = propertyKey;
	}

	public Integer getPropertyKey() {
		return propertyKey;
	}

	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}

	public String getPropertyValue() {
		return propertyValue;
	}

	// Sets parent Bean
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean) {
		// Only the cached parent reference is stored here. zcAccountId is not changed to match it.
		this.zcAccountIdBean = zcAccountIdBean;
	}

	// Retrieves parent Bean
	public ZC_Account getZcAccountIdBean() {
		return zcAccountIdBean;
	}

	// Returns whole primary key as predicate
	public static Predicate getPKPredicate(Long zcAccountId, Integer propertyKey) {
		// allPredicate is true only when both the account id predicate and the property key
		// predicate are true.
		return PredicateUtils.allPredicate(new Predicate[] { zcAccountIdEqual( zcAccountId), propertyKeyEqual( propertyKey) });
	}

	// Updates the fields of the bean from the Row passed
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored and leaves the bean unchanged. A row from another table throws
		// before any field is written.
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// All three fields are overwritten from the row. Each cast must match the column's stored
		// type, or ClassCastException is thrown after earlier fields were already set.
		setZcAccountId((Long) row.get("ZC_ACCOUNT_ID"));
		setPropertyKey((Integer) row.get("PROPERTY_KEY"));
		setPropertyValue((String) row.get("PROPERTY_VALUE"));
	}

	// Implemented Entity Interface Method
	public void update(EntityRow row) throws SQLException {

		// As with the Row overload, a null row is a no-op and a different table name throws
		// IllegalArgumentException.
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0, 1 and 2 are ZC_ACCOUNT_ID, PROPERTY_KEY and PROPERTY_VALUE. A full row
		// overwrites all three. A partial row changes only the present columns and keeps the
		// others as they were.
		if (row.allColumnValuesPresent()) {
			setZcAccountId((Long) row.get(0));
			setPropertyKey((Integer) row.get(1));
			setPropertyValue((String) row.get(2));
		} else {
			if (row.isColumnValuePresent(0)) {
				setZcAccountId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setPropertyKey((Integer) row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				setPropertyValue((String) row.get(2));
			}
		}
	}

	// Implemented Entity Interface Method
	public void updateRelations() {

		// The parent stays null when zcAccountId is null, so a bean without an account id is never
		// linked and its earlier zcAccountIdBean is kept.
		ZC_Account zcAccountCxPropertiesFkEntity = null;
		if (this.zcAccountId != null) {
			// If ZC_ACCOUNT_ID is ZC_Account's key, the parent is fetched by key. Otherwise it is
			// searched with an equality predicate on that column.
			if (ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
				ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
				zcAccountCxPropertiesFkEntity = (ZC_Account) this.parentDataSet.getEntity("ZC_Account", key);
			} else {
				BeanPredicate zcAccountCxPropertiesFkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				zcAccountCxPropertiesFkEntity = (ZC_Account) this.parentDataSet.getEntity(zcAccountCxPropertiesFkPredicate);
			}
		}

		// The bean reference and the data set's relation index are updated only when a parent was
		// found. A missing parent changes neither.
		if (zcAccountCxPropertiesFkEntity != null) {
			this.setZcAccountIdBean(zcAccountCxPropertiesFkEntity);
			parentDataSet.updateRelationIndex(zcAccountCxPropertiesFkEntity, this, "ZC_ACCOUNT_ID");
		}
	}

	public boolean evaluate(String column, Object value, int operator) {

		if ("ZC_ACCOUNT_ID".equals(column)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(this.getZcAccountId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getZcAccountId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(), (java.lang.Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getZcAccountId(), (java.lang.Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(), (java.lang.Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getZcAccountId(), (java.lang.Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getZcAccountId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getZcAccountId(), (Collection) value);
				default:
					break;
			}
		} else if ("PROPERTY_KEY".equals(column)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(this.getPropertyKey(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getPropertyKey(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getPropertyKey(), (java.lang.Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getPropertyKey(), (java.lang.Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getPropertyKey(), (java.lang.Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getPropertyKey(), (java.lang.Integer) value);
				case 8:
					return BeanPredicateUtil.in(this.getPropertyKey(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getPropertyKey(), (Collection) value);
				default:
					break;
			}
		} else if ("PROPERTY_VALUE".equals(column)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(this.getPropertyValue(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getPropertyValue(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getPropertyValue(), (java.lang.String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getPropertyValue(), (java.lang.String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getPropertyValue(), (java.lang.String) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getPropertyValue(), (java.lang.String) value);
				case 8:
					return BeanPredicateUtil.in(this.getPropertyValue(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getPropertyValue(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getPropertyValue(), (java.lang.String) value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getPropertyValue(), (java.lang.String) value);
				case 12:
					return BeanPredicateUtil.contains(this.getPropertyValue(), (java.lang.String) value);
				case 13:
					return BeanPredicateUtil.notContains(this.getPropertyValue(), (java.lang.String) value);
				default:
					break;
			}
		}
		return false;
	}

	@Override public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (object instanceof ZC_Account_CX_Properties == false) {
			return false;
		}
		ZC_Account_CX_Properties passedZC_Account_CX_Properties = (ZC_Account_CX_Properties) object;
		// Key fields are compared null-safely: two nulls count as equal, and one null against a
		// value counts as unequal. For example, (5, null) equals (5, null) but not (5, 2).
		boolean isPassedZcAccountIdNull = passedZC_Account_CX_Properties.getZcAccountId() == null;
		boolean isThisZcAccountIdNull = zcAccountId == null;
		if (!isPassedZcAccountIdNull && !isThisZcAccountIdNull) {
			if (!passedZC_Account_CX_Properties.getZcAccountId().equals(zcAccountId)) {
				return false;
			}
		} else if (isPassedZcAccountIdNull != isThisZcAccountIdNull) {
			return false;
		}

		boolean isPassedPropertyKeyNull = passedZC_Account_CX_Properties.getPropertyKey() == null;
		boolean isThisPropertyKeyNull = propertyKey == null;
		if (!isPassedPropertyKeyNull && !isThisPropertyKeyNull) {
			if (!passedZC_Account_CX_Properties.getPropertyKey().equals(propertyKey)) {
				return false;
			}
		} else if (isPassedPropertyKeyNull != isThisPropertyKeyNull) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		// The hash is computed once while the cache still holds -1, by adding present key hashes
		// to -1. Account 10 with key 3 caches 12. If the sum lands on -1 again, it is recomputed
		// on each call.
		if (this.hashCode == -1) {

			if (zcAccountId != null) {
				this.hashCode += zcAccountId.hashCode();
			}
			if (propertyKey != null) {
				this.hashCode += propertyKey.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override public String toString() {
		// For example, account 5, key 2 and value "x" print as
		// ZC_Account_CX_Properties={ZC_ACCOUNT_ID=5,PROPERTY_KEY=2,PROPERTY_VALUE=x}.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(getZcAccountId());
		sb.append(comma);
		sb.append("PROPERTY_KEY");
		sb.append(equal);
		sb.append(getPropertyKey());
		sb.append(comma);
		sb.append("PROPERTY_VALUE");
		sb.append(equal);
		sb.append(getPropertyValue());
		sb.append("}");
		return sb.toString();
	}

	public void writeExternal(ObjectOutput out) throws IOException {

		// Each field is written as a marker byte, 'p' for null or 's' for present, followed by the
		// value only when present. readExternal must read the fields in this same order. writeUTF
		// rejects strings over 65535 encoded bytes. parentDataSet and the parent bean are not
		// written.
		if (zcAccountId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}

		if (propertyKey == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(propertyKey);
		}

		if (propertyValue == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(propertyValue);
		}
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		// Any marker other than 'p' is treated as present, and the typed value is then read. A
		// null field is simply not assigned, so it keeps its default of null.
		if (in.readByte() != 'p') {
			zcAccountId = in.readLong();
		}
		if (in.readByte() != 'p') {
			propertyKey = in.readInt();
		}
		if (in.readByte() != 'p') {
			propertyValue = in.readUTF();
		}
	}

	// Static method to construct Predicate to check condition on zc_account_id
	// column
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId) {
		// Each factory wraps table, column, value and the operator code that evaluate switches on
		// for that column. For example, code 4 becomes greaterThanOrEqual and code 8 becomes in.
		return new BeanPredicate("ZC_Account_CX_Properties", "ZC_ACCOUNT_ID", zcAccountId, 0);
	}

	// Static method to construct Predicate to check condition on zc_account_id
	// column
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId) {
		return new BeanPredicate("ZC_Account_CX_Properties", "ZC_ACCOUNT_ID", zcAccountId, 4);
	}

	// Static method to construct Predicate to check condition on zc_account_id
	// column
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId) {
		return new BeanPredicate("ZC_Account_CX_Properties", "ZC_ACCOUNT_ID", zcAccountId, 5);
	}

	// Static method to construct Predicate to check condition on zc_account_id
	// column
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId) {
		// The list is checked by evaluate's code 8 branch, which casts it to Collection and tests
		// whether the account id is contained in it.
		return new BeanPredicate("ZC_Account_CX_Properties", "ZC_ACCOUNT_ID", zcAccountId, 8);
	}

	// Static method to construct Predicate to check condition on zc_account_id
	// column
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId) {
		return new BeanPredicate("ZC_Account_CX_Properties", "ZC_ACCOUNT_ID", zcAccountId, 6);
	}

	// Static method to construct Predicate to check condition on zc_account_id
	// column
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId) {
		return new BeanPredicate("ZC_Account_CX_Properties", "ZC_ACCOUNT_ID", zcAccountId, 7);
	}

	// Static method to construct Predicate to check condition on zc_account_id
	// column
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId) {
		return new BeanPredicate("ZC_Account_CX_Properties", "ZC_ACCOUNT_ID", zcAccountId, 1);
	}

	// Static method to construct Predicate to check condition on zc_account_id
	// column
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId) {
		return new BeanPredicate("ZC_Account_CX_Properties", "ZC_ACCOUNT_ID", zcAccountId, 9);
	}

	// Static method to construct Predicate to check condition on property_key
	// column
	public static BeanPredicate propertyKeyEqual(Integer propertyKey) {
		return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_KEY", propertyKey, 0);
	}

	// Static method to construct Predicate to check condition on property_key
	// column
	public static BeanPredicate propertyKeyGreaterThanOrEqual(Integer propertyKey) {
		return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_KEY", propertyKey, 4);
	}

	// Static method to construct Predicate to check condition on property_key
	// column
	public static BeanPredicate propertyKeyGreaterThan(Integer propertyKey) {
		return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_KEY", propertyKey, 5);
	}

	// Static method to construct Predicate to check condition on property_key
	// column
	public static BeanPredicate propertyKeyIn(List<Integer> propertyKey) {
		return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_KEY", propertyKey, 8);
	}

	// Static method to construct Predicate to check condition on property_key
	// column
	public static BeanPredicate propertyKeyLessThanOrEqual(Integer propertyKey) {
		return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_KEY", propertyKey, 6);
	}

	// Static method to construct Predicate to check condition on property_key
	// column
	public static BeanPredicate propertyKeyLessThan(Integer propertyKey) {
		return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_KEY", propertyKey, 7);
	}

	// Static method to construct Predicate to check condition on property_key
	// column
	public static BeanPredicate propertyKeyNotEqual(Integer propertyKey) {
		return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_KEY", propertyKey, 1);
	}

	// Static method to construct Predicate to check condition on property_key
	// column
	public static BeanPredicate propertyKeyNotIn(List<Integer> propertyKey) {
		return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_KEY", propertyKey, 9);
	}

	// Static method to construct Predicate to check condition on property_value
	// column
	public static BeanPredicate propertyValueContains(String propertyValue) {
		// Codes 10 to 13 (startsWith, endsWith, contains, notContains) exist only for this string
		// column.
		return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_VALUE", propertyValue, 12);
	}

	// Static method to construct Predicate to check condition on property_value
	// column
	public static BeanPredicate propertyValueEndsWith(String propertyValue) {
		return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_VALUE", propertyValue, 11);
	}

	// Static method to construct Predicate to check condition on property_value
	// column
	public static BeanPredicate propertyValueNotContains(String propertyValue) {
		return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_VALUE", propertyValue, 13);
	}

	// Static method to construct Predicate to check condition on property_value
	// column
	public static BeanPredicate propertyValueStartsWith(String propertyValue) {
		return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_VALUE", propertyValue, 10);
	}

	// Static method to construct Predicate to check condition on property_value
	// column
	public static BeanPredicate propertyValueEqual(String propertyValue) {
		return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_VALUE", propertyValue, 0);
	}

	// Static method to construct Predicate to check condition on property_value
	// column
	public static BeanPredicate propertyValueIn(List<String> propertyValue) {
		return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_VALUE", propertyValue, 8);
	}

	// Static method to construct Predicate to check condition on property_value
	// column
	public static BeanPredicate propertyValueNotEqual(String propertyValue) {
		return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_VALUE", propertyValue, 1);
	}

	// Static method to construct Predicate to check condition on property_value
	// column
	public static BeanPredicate propertyValueNotIn(List<String> propertyValue) {
		return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_VALUE", propertyValue, 9);
	}

	// Static method to get Join on the basis of column zc_account_id
	public static Join getZcAccountIdJoin(int joinType) {
		String[] baseColumns = { "ZC_ACCOUNT_ID" };
		String[] refColumns = { "ZC_ACCOUNT_ID" };
		// ZC_Account is the base table and this table is the referenced one, joined on
		// ZC_ACCOUNT_ID on both sides. joinType is passed through unchanged.
		Join join = new Join("ZC_Account", "ZC_Account_CX_Properties", baseColumns, refColumns, joinType);
		return join;
	}

	public static Join getReversedZcAccountIdJoin(int joinType) {
		String[] refColumns = { "ZC_ACCOUNT_ID" };
		String[] baseColumns = { "ZC_ACCOUNT_ID" };
		// This is the same column pairing with the tables swapped, so this table becomes the base
		// side of the join.
		Join join = new Join("ZC_Account_CX_Properties", "ZC_Account", baseColumns, refColumns, joinType);
		return join;
	}

	// Static method to get Join on the basis of column zc_account_id
	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "ZC_ACCOUNT_ID" };
		String[] refColumns = { "ZC_ACCOUNT_ID" };
		// A null or empty alias falls back to an unaliased Table. Aliases allow the same table to
		// appear more than once in one query.
		Join join = new Join((baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account",baseTableAlias),(refTableAlias == null || refTableAlias.isEmpty()) ? new Table("ZC_Account_CX_Properties") : new Table("ZC_Account_CX_Properties", refTableAlias), baseColumns, refColumns, joinType);
		return join;

	}

	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "ZC_ACCOUNT_ID" };
		String[] baseColumns= { "ZC_ACCOUNT_ID" };
		// Like the aliased forward join, but baseTableAlias names this table and refTableAlias
		// names ZC_Account.
		Join join = new Join((baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("ZC_Account_CX_Properties") : new Table("ZC_Account_CX_Properties",baseTableAlias),(refTableAlias == null || refTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account", refTableAlias), baseColumns, refColumns, joinType);
		return join;
	}

}

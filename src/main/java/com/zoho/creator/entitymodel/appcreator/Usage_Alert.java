/*
 * Maps one Usage_Alert row to an in-memory entity with five nullable columns and links it to
 * ZCUsage_Limit and MyUsers entities held in the same EntityDataSet. Values come in through the
 * setters, update(Row) or update(EntityRow). updateRelations then looks up the referenced entities
 * in the parent data set and stores them in the bean fields. Identity rests on USAGE_ALERT_ID
 * alone: equals, hashCode, the nested key and the primary-key row and criteria use only that
 * column. Static helpers build BeanPredicates and Joins with the operator codes that evaluate
 * switches on, and the Externalizable methods stream the five columns in one fixed order.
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

public class Usage_Alert implements Entity, Externalizable {

	static final long serialVersionUID = 951781642L;

	/**
	 * Cached hash, where -1 means not computed yet; hashCode fills it on the first call that finds
	 * a non-null id.
	 */
	private int hashCode = -1;

	/**
	 * Set by a constructor or setParentDataSet. updateRelations dereferences it whenever a foreign
	 * key is non-null, so it has to be set before that call.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor, which Externalizable deserialization requires. readExternal
	 * then fills the columns and leaves parentDataSet null.
	 */
	public Usage_Alert() {
		this.hashCode = -1;
	}

	public Usage_Alert(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the five column values from source but not the related beans. Those stay null until
	 * updateRelations runs on the copy against its new parent set.
	 */
	public Usage_Alert(EntityDataSet parentDataSet, Usage_Alert source) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.usageAlertId = source.getUsageAlertId();
		this.usageModuleId = source.getUsageModuleId();
		this.percentage = source.getPercentage();
		this.createdDatetime = source.getCreatedDatetime();
		this.createdBy = source.getCreatedBy();
	}

	/**
	 * Lookup key for the data set, equal only to another key of exactly this class with the same
	 * alert id. The hash is fixed at construction from Long.hashCode.
	 */
	public static class UsageAlertEntityKey implements Entity.EntityKey {

		private final long usageAlertId;
		private final int hashCode;

		public UsageAlertEntityKey(long usageAlertId) {
			this.usageAlertId = usageAlertId;
			this.hashCode = Long.hashCode(usageAlertId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if (object == null || getClass() != object.getClass()) {
				return false;
			} else {
				UsageAlertEntityKey passedEntityKey = (UsageAlertEntityKey) object;
				if (this.usageAlertId != passedEntityKey.usageAlertId) {
					return false;
				}
				return true;
			}
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}

		@Override
		public String toString() {
			// Renders the id in brackets; id 7 gives "[7]".
			StringBuilder pkString = new StringBuilder();
			pkString.append("[");
			pkString.append(this.usageAlertId);
			pkString.append("]");
			return pkString.toString();
		}

	}

	/**
	 * Goes through the copy constructor, so the copy holds no bean references from this entity.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Usage_Alert(parentDataSet, this);
	}

	/**
	 * The name that both update methods compare incoming rows against, and that toString prints
	 * first.
	 */
	public String getTableNameInDataBase() {
		return "Usage_Alert";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The Long id unboxes into the key's long field, so calling this while usageAlertId is null
	 * throws NullPointerException.
	 */
	public Entity.EntityKey getPrimaryKey() {
		return new UsageAlertEntityKey(this.usageAlertId);
	}

	/**
	 * Carries only USAGE_ALERT_ID, which is enough to address this record by its primary key.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Usage_Alert");
		row.set("USAGE_ALERT_ID", this.usageAlertId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column USAGE_ALERT_IDColumn = new Column("Usage_Alert", "USAGE_ALERT_ID");
		// Uses code 0, the same code the equality predicates below carry, and matches on the
		// single key column only.
		pkCriteria = new Criteria(USAGE_ALERT_IDColumn, usageAlertId, 0);
		return pkCriteria;
	}

	/**
	 * Shared by isPrimaryKey and getPKColumnDetails. The latter returns this array itself, so
	 * callers share it.
	 */
	private static String[] pkColumns = {"USAGE_ALERT_ID"};

	private Long usageAlertId;
	private Long usageModuleId;
	private Integer percentage;
	private Long createdDatetime;
	private Long createdBy;
	/**
	 * Filled only by updateRelations, not by setUsageModuleId, so it can point to an older module
	 * until relations are resolved again.
	 */
	private ZCUsage_Limit usageModuleIdBean;
	/**
	 * Filled only by updateRelations from createdBy, with the same lag after setCreatedBy as the
	 * module bean.
	 */
	private MyUsers createdByBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every given name is in pkColumns. ("USAGE_ALERT_ID") gives true,
	 * ("USAGE_ALERT_ID", "PERCENTAGE") gives false, and an empty argument list gives true because
	 * the loop never runs.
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
	 * Reads a column by its database name. An unknown or null name returns null, the same result
	 * as a column whose value is null.
	 */
	public Object get(String columnName) {
		if ("USAGE_ALERT_ID".equals(columnName)) {
			return getUsageAlertId();
		}
		if ("USAGE_MODULE_ID".equals(columnName)) {
			return getUsageModuleId();
		}
		if ("PERCENTAGE".equals(columnName)) {
			return getPercentage();
		}
		if ("CREATED_DATETIME".equals(columnName)) {
			return getCreatedDatetime();
		}
		if ("CREATED_BY".equals(columnName)) {
			return getCreatedBy();
		}

		return null;
	}

	public void setUsageAlertId(Long usageAlertId) {
		this.usageAlertId = usageAlertId;
	}

	public Long getUsageAlertId() {
		return usageAlertId;
	}

	public void setUsageModuleId(Long usageModuleId) {
		this.usageModuleId = usageModuleId;
	}

	public Long getUsageModuleId() {
		return usageModuleId;
	}

	public void setPercentage(Integer percentage) {
		this.percentage = percentage;
	}

	public Integer getPercentage() {
		return percentage;
	}

	public void setCreatedDatetime(Long createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

	public Long getCreatedDatetime() {
		return createdDatetime;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setUsageModuleIdBean(ZCUsage_Limit usageModuleIdBean) {
		this.usageModuleIdBean = usageModuleIdBean;
	}

	public ZCUsage_Limit getUsageModuleIdBean() {
		return usageModuleIdBean;
	}

	public void setCreatedByBean(MyUsers createdByBean) {
		this.createdByBean = createdByBean;
	}

	public MyUsers getCreatedByBean() {
		return createdByBean;
	}

	/**
	 * allPredicate over a single predicate holds exactly when that predicate does, so this is a
	 * primary-key match in composable form.
	 */
	public static Predicate getPKPredicate(Long usageAlertId) {
		return PredicateUtils.allPredicate(new Predicate[]{usageAlertIdEqual(usageAlertId)});
	}

	/**
	 * A null row is ignored, and a row from another table throws before any field changes.
	 * Otherwise all five columns are overwritten, and each value must already have the column's
	 * Java type or the cast throws ClassCastException. Bean fields are untouched; updateRelations
	 * resolves them from the new ids.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setUsageAlertId((Long) row.get("USAGE_ALERT_ID"));
		this.setUsageModuleId((Long) row.get("USAGE_MODULE_ID"));
		this.setPercentage((Integer) row.get("PERCENTAGE"));
		this.setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
		this.setCreatedBy((Long) row.get("CREATED_BY"));
	}

	/**
	 * Reads by position: 0 alert id, 1 usage module id, 2 percentage, 3 created datetime, 4
	 * created by. Unlike update(Row), a partly filled row overwrites only the positions reported
	 * present, so absent columns keep their previous values.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if (!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			} else {
				// Takes the fast path when every position is filled, skipping the presence check
				// for each column.
				if (row.allColumnValuesPresent()) {
					this.setUsageAlertId((Long) row.get(0));
					this.setUsageModuleId((Long) row.get(1));
					this.setPercentage((Integer) row.get(2));
					this.setCreatedDatetime((Long) row.get(3));
					this.setCreatedBy((Long) row.get(4));
				} else {
					if (row.isColumnValuePresent(0)) {
						this.setUsageAlertId((Long) row.get(0));
					}
					if (row.isColumnValuePresent(1)) {
						this.setUsageModuleId((Long) row.get(1));
					}
					if (row.isColumnValuePresent(2)) {
						this.setPercentage((Integer) row.get(2));
					}
					if (row.isColumnValuePresent(3)) {
						this.setCreatedDatetime((Long) row.get(3));
					}
					if (row.isColumnValuePresent(4)) {
						this.setCreatedBy((Long) row.get(4));
					}
				}
			}
		}
	}

	/**
	 * Resolves both foreign keys into bean fields. Each link is then registered in the parent
	 * set's relation index under this entity's column name.
	 */
	public void updateRelations() {

		ZCUsage_Limit usageAlertFkEntity = null;
		if (usageModuleId != null) {
			// Looks up by entity key when USAGE_ID is ZCUsage_Limit's primary key. Otherwise it
			// searches the data set with a USAGE_ID equality predicate.
			if (ZCUsage_Limit.isPrimaryKey("USAGE_ID")) {
				ZCUsage_Limit.ZCUsageLimitEntityKey key = new ZCUsage_Limit.ZCUsageLimitEntityKey(usageModuleId);
				// parentDataSet must be non-null here, or this throws NullPointerException.
				usageAlertFkEntity = (ZCUsage_Limit) this.parentDataSet.getEntity("ZCUsage_Limit", key);
			} else {
				BeanPredicate usageAlertFkPredicate = ZCUsage_Limit.usageIdEqual(usageModuleId);
				usageAlertFkEntity = (ZCUsage_Limit) this.parentDataSet.getEntity(usageAlertFkPredicate);
			}
		}
		// When usageModuleId is null or no match is found, neither the bean nor the index is
		// touched, so an earlier bean survives.
		if (usageAlertFkEntity != null) {
			setUsageModuleIdBean(usageAlertFkEntity);
			this.parentDataSet.updateRelationIndex(usageAlertFkEntity, this, "USAGE_MODULE_ID");
		}

		// Same steps for CREATED_BY against MyUsers.USER_ID, using a key lookup when USER_ID is
		// the primary key and a predicate search otherwise.
		MyUsers usageAlertFk1Entity = null;
		if (createdBy != null) {
			if (MyUsers.isPrimaryKey("USER_ID")) {
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(createdBy);
				usageAlertFk1Entity = (MyUsers) this.parentDataSet.getEntity("MyUsers", key);
			} else {
				BeanPredicate usageAlertFk1Predicate = MyUsers.userIdEqual(createdBy);
				usageAlertFk1Entity = (MyUsers) this.parentDataSet.getEntity(usageAlertFk1Predicate);
			}
		}
		if (usageAlertFk1Entity != null) {
			setCreatedByBean(usageAlertFk1Entity);
			this.parentDataSet.updateRelationIndex(usageAlertFk1Entity, this, "CREATED_BY");
		}

	}

	/**
	 * Tests one column against value for an operator code: 0 equal, 1 not equal, 4 to 7 the
	 * ordered comparisons, and 8 and 9 membership. Each code goes to the BeanPredicateUtil method
	 * of that name, with this entity's value first. An unknown column, or any other code such as 2
	 * or 3, falls through to false.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("USAGE_ALERT_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getUsageAlertId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getUsageAlertId(), value);
				case 4:
					// Ordered comparisons cast value to the column's type, so a value of another
					// type throws ClassCastException. Equality and inequality pass value uncast.
					return BeanPredicateUtil.greaterThanOrEqual(getUsageAlertId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getUsageAlertId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getUsageAlertId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getUsageAlertId(), (Long) value);
				case 8:
					// Membership codes require value to be a Collection.
					return BeanPredicateUtil.in(getUsageAlertId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getUsageAlertId(), (Collection) value);
			}
		} else if ("USAGE_MODULE_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getUsageModuleId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getUsageModuleId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getUsageModuleId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getUsageModuleId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getUsageModuleId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getUsageModuleId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getUsageModuleId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getUsageModuleId(), (Collection) value);
			}
		} else if ("PERCENTAGE".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getPercentage(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getPercentage(), value);
				case 4:
					// PERCENTAGE is Integer, so its ordered comparisons cast to Integer.
					// evaluate("PERCENTAGE", 80L, 5) therefore throws ClassCastException, while 80
					// works.
					return BeanPredicateUtil.greaterThanOrEqual(getPercentage(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getPercentage(), (Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getPercentage(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getPercentage(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(getPercentage(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getPercentage(), (Collection) value);
			}
		} else if ("CREATED_DATETIME".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getCreatedDatetime(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getCreatedDatetime(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection) value);
			}
		} else if ("CREATED_BY".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getCreatedBy(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getCreatedBy(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCreatedBy(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getCreatedBy(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getCreatedBy(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getCreatedBy(), (Collection) value);
			}
		}
		return false;
	}

	/**
	 * Two alerts are equal when both ids are null or both are equal Longs. The other four columns
	 * and the beans are ignored, matching hashCode.
	 */
	public boolean equals(Object object) {

		if (object == null) {
			return false;
		}

		if (this == object) {
			return true;
		}

		// instanceof accepts subclasses too, unlike the key class, which requires the exact class.
		if (!(object instanceof Usage_Alert)) {
			return false;
		}

		Usage_Alert passedUsage_Alert = (Usage_Alert) object;

		boolean isPassedUsageAlertIdNull = passedUsage_Alert.getUsageAlertId() == null;
		boolean isThisUsageAlertIdNull = this.usageAlertId == null;
		if (!isPassedUsageAlertIdNull && !isThisUsageAlertIdNull) {
			if (!passedUsage_Alert.getUsageAlertId().equals(this.usageAlertId)) {
				return false;
			}
		} else {
			if (isPassedUsageAlertIdNull != isThisUsageAlertIdNull) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Computed once from the id and cached: id 5 gives -1 + 5 = 4. With a null id, or with id 0
	 * (-1 + 0), the field stays -1, so each call repeats the same work with the same result. A
	 * later change to the id keeps the cached value.
	 */
	public int hashCode() {

		if ((this.hashCode == -1)) {
			if (this.usageAlertId != null) {
				this.hashCode = this.hashCode + usageAlertId.hashCode();
			}
		}

		return this.hashCode;
	}

	/**
	 * Prints the table name, then all five columns in fixed order, with nulls as "null", for
	 * example
	 * Usage_Alert={USAGE_ALERT_ID=7,USAGE_MODULE_ID=null,PERCENTAGE=80,CREATED_DATETIME=null,CREATED_BY=null}.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("USAGE_ALERT_ID");
		sb.append(equal);
		sb.append(this.getUsageAlertId());
		sb.append(comma);
		sb.append("USAGE_MODULE_ID");
		sb.append(equal);
		sb.append(this.getUsageModuleId());
		sb.append(comma);
		sb.append("PERCENTAGE");
		sb.append(equal);
		sb.append(this.getPercentage());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(this.getCreatedDatetime());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(this.getCreatedBy());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each column in the order alert id, usage module id, percentage, created datetime,
	 * created by. A column is a marker byte, 'p' for null or 's' followed by the value, using 8
	 * bytes for Long columns and 4 for percentage. An alert with only id 7 set takes 1 + 8 + 4 =
	 * 13 bytes. parentDataSet, the beans and the cached hash are not written.
	 */
	public void writeExternal(ObjectOutput out)
		throws IOException {
		if (usageAlertId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(usageAlertId);
		}
		if (usageModuleId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(usageModuleId);
		}
		if (percentage == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(percentage);
		}
		if (createdDatetime == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(createdDatetime);
		}
		if (createdBy == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(createdBy);
		}
	}

	/**
	 * Must read in writeExternal's order, and any marker other than 'p' is taken as a value. A
	 * null column is skipped, so its field keeps what the instance already held, which is null
	 * after the no-argument constructor.
	 */
	public void readExternal(ObjectInput in)
		throws IOException, ClassNotFoundException {
		if(in.readByte() != 'p') {
			this.usageAlertId = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.usageModuleId = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.percentage = in.readInt();
		}
		if(in.readByte() != 'p') {
			this.createdDatetime = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.createdBy = in.readLong();
		}

	}

	/**
	 * The factories below pair one column with the codes that evaluate switches on: 0 Equal, 1
	 * NotEqual, 4 GreaterThanOrEqual, 5 GreaterThan, 6 LessThanOrEqual, 7 LessThan, 8 In, 9 NotIn.
	 */
	public static BeanPredicate usageAlertIdEqual(Long usageAlertId) {
		return new BeanPredicate("Usage_Alert", "USAGE_ALERT_ID", usageAlertId, 0);
	}

	public static BeanPredicate usageAlertIdGreaterThanOrEqual(Long usageAlertId) {
		return new BeanPredicate("Usage_Alert", "USAGE_ALERT_ID", usageAlertId, 4);
	}

	public static BeanPredicate usageAlertIdGreaterThan(Long usageAlertId) {
		return new BeanPredicate("Usage_Alert", "USAGE_ALERT_ID", usageAlertId, 5);
	}

	/**
	 * In and NotIn take a List, which satisfies the Collection cast in evaluate.
	 */
	public static BeanPredicate usageAlertIdIn(List<Long> usageAlertId) {
		return new BeanPredicate("Usage_Alert", "USAGE_ALERT_ID", usageAlertId, 8);
	}

	public static BeanPredicate usageAlertIdLessThanOrEqual(Long usageAlertId) {
		return new BeanPredicate("Usage_Alert", "USAGE_ALERT_ID", usageAlertId, 6);
	}

	public static BeanPredicate usageAlertIdLessThan(Long usageAlertId) {
		return new BeanPredicate("Usage_Alert", "USAGE_ALERT_ID", usageAlertId, 7);
	}

	public static BeanPredicate usageAlertIdNotEqual(Long usageAlertId) {
		return new BeanPredicate("Usage_Alert", "USAGE_ALERT_ID", usageAlertId, 1);
	}

	public static BeanPredicate usageAlertIdNotIn(List<Long> usageAlertId) {
		return new BeanPredicate("Usage_Alert", "USAGE_ALERT_ID", usageAlertId, 9);
	}

	public static BeanPredicate usageModuleIdEqual(Long usageModuleId) {
		return new BeanPredicate("Usage_Alert", "USAGE_MODULE_ID", usageModuleId, 0);
	}

	public static BeanPredicate usageModuleIdGreaterThanOrEqual(Long usageModuleId) {
		return new BeanPredicate("Usage_Alert", "USAGE_MODULE_ID", usageModuleId, 4);
	}

	public static BeanPredicate usageModuleIdGreaterThan(Long usageModuleId) {
		return new BeanPredicate("Usage_Alert", "USAGE_MODULE_ID", usageModuleId, 5);
	}

	public static BeanPredicate usageModuleIdIn(List<Long> usageModuleId) {
		return new BeanPredicate("Usage_Alert", "USAGE_MODULE_ID", usageModuleId, 8);
	}

	public static BeanPredicate usageModuleIdLessThanOrEqual(Long usageModuleId) {
		return new BeanPredicate("Usage_Alert", "USAGE_MODULE_ID", usageModuleId, 6);
	}

	public static BeanPredicate usageModuleIdLessThan(Long usageModuleId) {
		return new BeanPredicate("Usage_Alert", "USAGE_MODULE_ID", usageModuleId, 7);
	}

	public static BeanPredicate usageModuleIdNotEqual(Long usageModuleId) {
		return new BeanPredicate("Usage_Alert", "USAGE_MODULE_ID", usageModuleId, 1);
	}

	public static BeanPredicate usageModuleIdNotIn(List<Long> usageModuleId) {
		return new BeanPredicate("Usage_Alert", "USAGE_MODULE_ID", usageModuleId, 9);
	}

	/**
	 * Percentage predicates carry Integer values, which evaluate's Integer casts for PERCENTAGE
	 * expect.
	 */
	public static BeanPredicate percentageEqual(Integer percentage) {
		return new BeanPredicate("Usage_Alert", "PERCENTAGE", percentage, 0);
	}

	public static BeanPredicate percentageGreaterThanOrEqual(Integer percentage) {
		return new BeanPredicate("Usage_Alert", "PERCENTAGE", percentage, 4);
	}

	public static BeanPredicate percentageGreaterThan(Integer percentage) {
		return new BeanPredicate("Usage_Alert", "PERCENTAGE", percentage, 5);
	}

	public static BeanPredicate percentageIn(List<Integer> percentage) {
		return new BeanPredicate("Usage_Alert", "PERCENTAGE", percentage, 8);
	}

	public static BeanPredicate percentageLessThanOrEqual(Integer percentage) {
		return new BeanPredicate("Usage_Alert", "PERCENTAGE", percentage, 6);
	}

	public static BeanPredicate percentageLessThan(Integer percentage) {
		return new BeanPredicate("Usage_Alert", "PERCENTAGE", percentage, 7);
	}

	public static BeanPredicate percentageNotEqual(Integer percentage) {
		return new BeanPredicate("Usage_Alert", "PERCENTAGE", percentage, 1);
	}

	public static BeanPredicate percentageNotIn(List<Integer> percentage) {
		return new BeanPredicate("Usage_Alert", "PERCENTAGE", percentage, 9);
	}

	public static BeanPredicate createdDatetimeEqual(Long createdDatetime) {
		return new BeanPredicate("Usage_Alert", "CREATED_DATETIME", createdDatetime, 0);
	}

	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime) {
		return new BeanPredicate("Usage_Alert", "CREATED_DATETIME", createdDatetime, 4);
	}

	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime) {
		return new BeanPredicate("Usage_Alert", "CREATED_DATETIME", createdDatetime, 5);
	}

	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime) {
		return new BeanPredicate("Usage_Alert", "CREATED_DATETIME", createdDatetime, 8);
	}

	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime) {
		return new BeanPredicate("Usage_Alert", "CREATED_DATETIME", createdDatetime, 6);
	}

	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime) {
		return new BeanPredicate("Usage_Alert", "CREATED_DATETIME", createdDatetime, 7);
	}

	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime) {
		return new BeanPredicate("Usage_Alert", "CREATED_DATETIME", createdDatetime, 1);
	}

	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime) {
		return new BeanPredicate("Usage_Alert", "CREATED_DATETIME", createdDatetime, 9);
	}

	public static BeanPredicate createdByEqual(Long createdBy) {
		return new BeanPredicate("Usage_Alert", "CREATED_BY", createdBy, 0);
	}

	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy) {
		return new BeanPredicate("Usage_Alert", "CREATED_BY", createdBy, 4);
	}

	public static BeanPredicate createdByGreaterThan(Long createdBy) {
		return new BeanPredicate("Usage_Alert", "CREATED_BY", createdBy, 5);
	}

	public static BeanPredicate createdByIn(List<Long> createdBy) {
		return new BeanPredicate("Usage_Alert", "CREATED_BY", createdBy, 8);
	}

	public static BeanPredicate createdByLessThanOrEqual(Long createdBy) {
		return new BeanPredicate("Usage_Alert", "CREATED_BY", createdBy, 6);
	}

	public static BeanPredicate createdByLessThan(Long createdBy) {
		return new BeanPredicate("Usage_Alert", "CREATED_BY", createdBy, 7);
	}

	public static BeanPredicate createdByNotEqual(Long createdBy) {
		return new BeanPredicate("Usage_Alert", "CREATED_BY", createdBy, 1);
	}

	public static BeanPredicate createdByNotIn(List<Long> createdBy) {
		return new BeanPredicate("Usage_Alert", "CREATED_BY", createdBy, 9);
	}

	/**
	 * Makes ZCUsage_Limit the base table on USAGE_ID and Usage_Alert the referencing table on
	 * USAGE_MODULE_ID. The two column arrays pair by index.
	 */
	public static Join getUsageModuleIdJoin(int joinType) {
		String[] baseColumns = {"USAGE_ID"};
		String[] refColumns = {"USAGE_MODULE_ID"};
		return new Join("ZCUsage_Limit", "Usage_Alert", baseColumns, refColumns, joinType);
	}

	/**
	 * Uses the same column pairing with the table roles swapped, so Usage_Alert becomes the base.
	 */
	public static Join getReversedUsageModuleIdJoin(int joinType) {
		String[] refColumns = {"USAGE_ID"};
		String[] baseColumns = {"USAGE_MODULE_ID"};
		return new Join("Usage_Alert", "ZCUsage_Limit", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias leaves that table unaliased, so either side can be aliased on its own.
	 */
	public static Join getUsageModuleIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"USAGE_ID"};
		String[] refColumns = {"USAGE_MODULE_ID"};

		Table baseTable = null;
		if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
			baseTable = new Table("ZCUsage_Limit", baseTableAlias);
		} else {
			baseTable = new Table("ZCUsage_Limit");
		}

		Table refTable = null;
		if ((refTableAlias != null) && (!refTableAlias.isEmpty())) {
			refTable = new Table("Usage_Alert", refTableAlias);
		} else {
			refTable = new Table("Usage_Alert");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Aliases follow the join roles, not the table: here baseTableAlias names Usage_Alert and
	 * refTableAlias names ZCUsage_Limit.
	 */
	public static Join getReversedUsageModuleIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"USAGE_ID"};
		String[] baseColumns = {"USAGE_MODULE_ID"};

		Table refTable = null;
		if ((refTableAlias != null) && (!refTableAlias.isEmpty())) {
			refTable = new Table("ZCUsage_Limit", refTableAlias);
		} else {
			refTable = new Table("ZCUsage_Limit");
		}

		Table baseTable = null;
		if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
			baseTable = new Table("Usage_Alert", baseTableAlias);
		} else {
			baseTable = new Table("Usage_Alert");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Makes MyUsers the base on USER_ID and joins Usage_Alert on CREATED_BY, the same link
	 * updateRelations resolves into createdByBean.
	 */
	public static Join getCreatedByJoin(int joinType) {
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		return new Join("MyUsers", "Usage_Alert", baseColumns, refColumns, joinType);
	}

	/**
	 * Uses the same pairing with Usage_Alert as base and MyUsers as the referenced table.
	 */
	public static Join getReversedCreatedByJoin(int joinType) {
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		return new Join("Usage_Alert", "MyUsers", baseColumns, refColumns, joinType);
	}

	/**
	 * Treats a null or empty alias as no alias for that side.
	 */
	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};

		Table baseTable = null;
		if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
			baseTable = new Table("MyUsers", baseTableAlias);
		} else {
			baseTable = new Table("MyUsers");
		}

		Table refTable = null;
		if ((refTableAlias != null) && (!refTableAlias.isEmpty())) {
			refTable = new Table("Usage_Alert", refTableAlias);
		} else {
			refTable = new Table("Usage_Alert");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * As in the reversed module join, baseTableAlias applies to Usage_Alert and refTableAlias to
	 * MyUsers.
	 */
	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};

		Table refTable = null;
		if ((refTableAlias != null) && (!refTableAlias.isEmpty())) {
			refTable = new Table("MyUsers", refTableAlias);
		} else {
			refTable = new Table("MyUsers");
		}

		Table baseTable = null;
		if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
			baseTable = new Table("Usage_Alert", baseTableAlias);
		} else {
			baseTable = new Table("Usage_Alert");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}

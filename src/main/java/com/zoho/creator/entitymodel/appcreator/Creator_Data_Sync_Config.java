/*
 * Maps one row of the Creator_Data_Sync_Config table (an account id and a task number that
 * together form the primary key, plus a delay in seconds) to an in-memory entity. The update
 * methods fill the three boxed fields from a persistence Row or an EntityRow. Those same fields
 * then feed the key object, the SQL criteria, in-memory predicate evaluation and the compact
 * Externalizable form. updateRelations uses the parent data set to find the ZC_Account with the
 * same id, links it on this entity and records the link in the data set's relation index. Static
 * factories build BeanPredicate filters and Join objects against ZC_Account for query code.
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
import org.apache.commons.lang.ArrayUtils;

public class Creator_Data_Sync_Config implements Entity, Externalizable {

	static final long serialVersionUID = 1445313464;

	public Creator_Data_Sync_Config() {

		// -1 marks the cached hash as not yet computed; hashCode() fills it on first use.
		hashCode = -1;
	}

	public Creator_Data_Sync_Config(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the three column values; the linked ZC_Account bean is not carried over, and the
	 * hash cache starts at -1 so the copy computes its own.
	 */
	public Creator_Data_Sync_Config(EntityDataSet parentDataSet, Creator_Data_Sync_Config e) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.zcAccountId = e.getZcAccountId();
		this.task = e.getTask();
		this.delayInSeconds = e.getDelayInSeconds();
	}

	/**
	 * Immutable, hashable key built from the two primary key values, for looking entities up by
	 * key, for example in EntityDataSet.getEntity.
	 */
	public static class CreatorDataSyncConfigEntityKey implements Entity.EntityKey {

		/**
		 * Computed once in the constructor, since both key parts are final.
		 */
		private final int hashcode;
		private final long zcAccountId;
		private final int task;

		/**
		 * Takes the key values in pkColumns order: a Long account id, then an Integer task. A
		 * wrong count throws at once; a wrong type or a null element fails in the cast or unboxing
		 * below.
		 */
		protected CreatorDataSyncConfigEntityKey(Object... pkColArray) {

			if (pkColArray.length != 2) {
				throw new RuntimeException(
						"No of primary key columns passed is not equal to the no of primary key columns in the table");
			}

			this.zcAccountId = (Long) pkColArray[0];
			this.task = (Integer) pkColArray[1];

			// Starts at -1 and adds each part's hash, the same formula the entity's hashCode uses.
			// For account 10 and task 3: -1 + 10 + 3 = 12. Sums past the int range wrap around.
			int hashValue = -1;
			hashValue += Long.hashCode(zcAccountId);
			hashValue += Integer.hashCode(task);
			hashcode = hashValue;
		}

		public CreatorDataSyncConfigEntityKey(long zcAccountId, int task) {
			this.zcAccountId = zcAccountId;
			this.task = task;

			int hashValue = -1;
			hashValue += Long.hashCode(zcAccountId);
			hashValue += Integer.hashCode(task);
			hashcode = hashValue;

		}

		/**
		 * Two keys are equal only when both the account id and the task match.
		 */
		@Override
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}

			if (this == object) // If both the object references are referring to
								// the same object.
			{
				return true;
			}

			if (!(object instanceof CreatorDataSyncConfigEntityKey)) {
				return false;
			}

			CreatorDataSyncConfigEntityKey passedEntityKey = (CreatorDataSyncConfigEntityKey) object;

			if (zcAccountId != passedEntityKey.zcAccountId) {
				return false;
			}
			if (task != passedEntityKey.task) {
				return false;
			}

			return true;
		}

		@Override
		public int hashCode() {
			return hashcode;
		}

		/**
		 * Renders the key as "[account,task]", for example "[10,3]".
		 */
		@Override
		public String toString() {

			StringBuilder sb = new StringBuilder();

			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";

			sb.append(leftBrace);
			sb.append(zcAccountId);
			sb.append(comma);

			sb.append(task);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Creator_Data_Sync_Config(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Creator_Data_Sync_Config";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Boxes both key fields into an array for the varargs constructor, so both fields must be set
	 * before calling.
	 */
	@Override
	public Entity.EntityKey getPrimaryKey() {
		Object[] pkValues = { zcAccountId, task };
		return new CreatorDataSyncConfigEntityKey(pkValues);
	}

	/**
	 * Builds a row that carries only the two key columns; the delay column is left unset.
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Creator_Data_Sync_Config");
		row.set("ZC_ACCOUNT_ID", this.zcAccountId);
		row.set("TASK", this.task);
		return row;
	}

	/**
	 * ANDs one criterion per key column, each with comparator code 0, the same code evaluate
	 * treats as equality, so the result selects exactly this row.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];

		Column ZC_ACCOUNT_IDColumn = new Column("Creator_Data_Sync_Config", "ZC_ACCOUNT_ID");
		pkCriteria = new Criteria(ZC_ACCOUNT_IDColumn, this.zcAccountId, 0);

		Column TASKColumn = new Column("Creator_Data_Sync_Config", "TASK");
		pkCriteria = pkCriteria.and(new Criteria(TASKColumn, this.task, 0));

		return pkCriteria;
	}

	/**
	 * The data set this entity belongs to; updateRelations reads from it and writes to it.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Cached result of hashCode(); -1 means not yet computed.
	 */
	private int hashCode;

	/**
	 * Key column names in the order the key constructor expects its values.
	 */
	private static String[] pkColumns = { "ZC_ACCOUNT_ID", "TASK" };

	/**
	 * Returns the array that isPrimaryKey itself reads.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column, compared case-sensitively. For example
	 * ("TASK") gives true and ("TASK", "DELAY_IN_SECONDS") gives false. With no arguments the loop
	 * never runs and the result is true.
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
	 * Looks up a column value by its database name. An unknown name gives null, the same result as
	 * a column whose value is null.
	 */
	@Override
	public Object get(String columnName) {
		if ("ZC_ACCOUNT_ID".equals(columnName)) {
			return getZcAccountId();
		}
		if ("TASK".equals(columnName)) {
			return getTask();
		}
		if ("DELAY_IN_SECONDS".equals(columnName)) {
			return getDelayInSeconds();
		}

		return null;
	}

	private Long zcAccountId;

	public void setZcAccountId(Long zcAccountId) {

		this.zcAccountId = zcAccountId;
	}

	public Long getZcAccountId() {
		return zcAccountId;
	}

	private Integer task;

	public void setTask(Integer task) {

		this.task = task;
	}

	public Integer getTask() {
		return task;
	}

	private Integer delayInSeconds;

	public void setDelayInSeconds(Integer delayInSeconds) {

		this.delayInSeconds = delayInSeconds;
	}

	public Integer getDelayInSeconds() {
		return delayInSeconds;
	}

	/**
	 * The ZC_Account row this entity points to through ZC_ACCOUNT_ID; it is set only by
	 * updateRelations or a direct setter call.
	 */
	private ZC_Account zcAccountIdBean;

	public void setZcAccountIdBean(ZC_Account zcAccountIdBean) {

		this.zcAccountIdBean = zcAccountIdBean;

	}

	public ZC_Account getZcAccountIdBean() {
		return this.zcAccountIdBean;
	}

	/**
	 * Builds a predicate that holds only when both the account id and the task equal the given
	 * values.
	 */
	public static Predicate getPKPredicate(Long zcAccountId, Integer task) {
		return PredicateUtils.allPredicate(
				new Predicate[] { Creator_Data_Sync_Config.zcAccountIdEqual((Long) zcAccountId),
						Creator_Data_Sync_Config.taskEqual((Integer) task) });
	}

	/**
	 * A null row is ignored. A row from another table is rejected by its original table name
	 * before any field changes, and then all three fields are overwritten from the row.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {

		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		setZcAccountId((Long) row.get("ZC_ACCOUNT_ID"));
		setTask((Integer) row.get("TASK"));
		setDelayInSeconds((Integer) row.get("DELAY_IN_SECONDS"));
	}

	/**
	 * Column indexes 0, 1 and 2 stand for ZC_ACCOUNT_ID, TASK and DELAY_IN_SECONDS. A full row
	 * overwrites every field; a partial row overwrites only the columns it holds, so the other
	 * fields keep their current values.
	 */
	@Override
	public void update(EntityRow row) throws SQLException {

		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}

		if (row.allColumnValuesPresent()) {
			this.setZcAccountId((Long) row.get(0));
			this.setTask((Integer) row.get(1));
			this.setDelayInSeconds((Integer) row.get(2));
		} else {
			if (row.isColumnValuePresent(0)) {
				this.setZcAccountId((Long) row.get(0));
			}

			if (row.isColumnValuePresent(1)) {
				this.setTask((Integer) row.get(1));
			}

			if (row.isColumnValuePresent(2)) {
				this.setDelayInSeconds((Integer) row.get(2));
			}

		}
	}

	/**
	 * Finds the referenced ZC_Account in the parent data set. When ZC_ACCOUNT_ID is that table's
	 * primary key it uses a direct key lookup; otherwise it searches with an equality predicate.
	 * If the id is null or no match is found, the current bean link is left unchanged. A set id
	 * needs a non-null parent data set.
	 */
	@Override
	public void updateRelations() {
		ZC_Account creatorDataSyncConfigFkEntity = null;
		if (zcAccountId != null) {

			if (ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {

				ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
				creatorDataSyncConfigFkEntity = (ZC_Account) parentDataSet.getEntity("ZC_Account", key);

			} else {

				BeanPredicate creatorDataSyncConfigFkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				creatorDataSyncConfigFkEntity = (ZC_Account) parentDataSet.getEntity(creatorDataSyncConfigFkPredicate);
			}
		}

		if (creatorDataSyncConfigFkEntity != null) {

			setZcAccountIdBean(creatorDataSyncConfigFkEntity);

			// Records the link in the data set as well, so the relation can be traced from the
			// account side.
			parentDataSet.updateRelationIndex(creatorDataSyncConfigFkEntity, this, "ZC_ACCOUNT_ID");

		}
	}

	/**
	 * Tests one column against a value using operator codes: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code, or an unknown
	 * column, gives false. The range operators cast the value, so the caller must pass a Long for
	 * ZC_ACCOUNT_ID and an Integer for the other columns; the in and not-in codes expect a
	 * Collection.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {

		if ("ZC_ACCOUNT_ID".equals(columnName)) {

			switch (operator) {

				case 0:
					return BeanPredicateUtil.equal(getZcAccountId(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getZcAccountId(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long) value);

				case 5:
					return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long) value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long) value);

				case 7:
					return BeanPredicateUtil.lessThan(getZcAccountId(), (Long) value);

				case 8:
					return BeanPredicateUtil.in(getZcAccountId(), (Collection) value);

				case 9:
					return BeanPredicateUtil.notIn(getZcAccountId(), (Collection) value);

				default:
					break;

			}

		} else if ("TASK".equals(columnName)) {

			switch (operator) {

				case 0:
					return BeanPredicateUtil.equal(getTask(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getTask(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTask(), (Integer) value);

				case 5:
					return BeanPredicateUtil.greaterThan(getTask(), (Integer) value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTask(), (Integer) value);

				case 7:
					return BeanPredicateUtil.lessThan(getTask(), (Integer) value);

				case 8:
					return BeanPredicateUtil.in(getTask(), (Collection) value);

				case 9:
					return BeanPredicateUtil.notIn(getTask(), (Collection) value);

				default:
					break;

			}

		} else if ("DELAY_IN_SECONDS".equals(columnName)) {

			switch (operator) {

				case 0:
					return BeanPredicateUtil.equal(getDelayInSeconds(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getDelayInSeconds(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDelayInSeconds(), (Integer) value);

				case 5:
					return BeanPredicateUtil.greaterThan(getDelayInSeconds(), (Integer) value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDelayInSeconds(), (Integer) value);

				case 7:
					return BeanPredicateUtil.lessThan(getDelayInSeconds(), (Integer) value);

				case 8:
					return BeanPredicateUtil.in(getDelayInSeconds(), (Collection) value);

				case 9:
					return BeanPredicateUtil.notIn(getDelayInSeconds(), (Collection) value);

				default:
					break;

			}

		}

		return false;
	}

	/**
	 * Identity rests on the two key fields only, and delayInSeconds is ignored. Each field matches
	 * when both values are null or both are equal.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}

		if (this == object) // If both the object references are referring to the
							// same object.
		{
			return true;
		}

		if (!(object instanceof Creator_Data_Sync_Config)) {
			return false;
		}

		Creator_Data_Sync_Config passedCreator_Data_Sync_Config = (Creator_Data_Sync_Config) object;

		boolean isPassedZcAccountIdNull = passedCreator_Data_Sync_Config.getZcAccountId() == null;
		boolean isThisZcAccountIdNull = this.zcAccountId == null;
		if ((!isPassedZcAccountIdNull) && (!isThisZcAccountIdNull)) {

			if (!passedCreator_Data_Sync_Config.getZcAccountId().equals(this.zcAccountId)) {
				return false;
			}

		} else {
			if (isPassedZcAccountIdNull != isThisZcAccountIdNull) {

				return false;
			}
		}

		boolean isPassedTaskNull = passedCreator_Data_Sync_Config.getTask() == null;
		boolean isThisTaskNull = this.task == null;
		if ((!isPassedTaskNull) && (!isThisTaskNull)) {

			if (!passedCreator_Data_Sync_Config.getTask().equals(this.task)) {
				return false;
			}

		} else {
			if (isPassedTaskNull != isThisTaskNull) {

				return false;
			}
		}

		return true;
	}

	/**
	 * Computed once and cached, using the same formula as the key class. With account 10 and task
	 * 3 it gives 12, matching that key's hash, and a null field adds nothing.
	 */
	@Override
	public int hashCode() {
		if (hashCode == -1) {
			if (this.zcAccountId != null) {
				hashCode += this.zcAccountId.hashCode();
			}
			if (this.task != null) {
				hashCode += this.task.hashCode();
			}
		}

		return hashCode;
	}

	/**
	 * Renders the row as "Creator_Data_Sync_Config={ZC_ACCOUNT_ID=10,TASK=3,DELAY_IN_SECONDS=30}";
	 * null values print as "null".
	 */
	@Override
	public String toString() {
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
		sb.append("TASK");
		sb.append(equal);
		sb.append(getTask());
		sb.append(comma);
		sb.append("DELAY_IN_SECONDS");
		sb.append(equal);
		sb.append(getDelayInSeconds());
		sb.append("}");

		return sb.toString();

	}

	/**
	 * Writes each field in turn as a marker byte, 'p' for null or 's' followed by the value.
	 * Account 42, a null task and delay 30 take 1+8 + 1 + 1+4 = 15 bytes. readExternal reads in
	 * the same order, so the two methods must change together.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {

		if (this.zcAccountId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.zcAccountId);
		}

		if (this.task == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.task);
		}

		if (this.delayInSeconds == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.delayInSeconds);
		}

	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		// Any marker other than 'p' means a value follows, and a null field is left as it was.
		if (in.readByte() != 'p') {
			this.zcAccountId = in.readLong();
		}

		if (in.readByte() != 'p') {
			this.task = in.readInt();
		}

		if (in.readByte() != 'p') {
			this.delayInSeconds = in.readInt();
		}

	}

	/**
	 * Each factory below pairs this table, one column and a value with the operator code that
	 * evaluate handles for it, here 0 for equality.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId) {
		return new BeanPredicate("Creator_Data_Sync_Config", "ZC_ACCOUNT_ID", zcAccountId, 0);

	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId) {
		return new BeanPredicate("Creator_Data_Sync_Config", "ZC_ACCOUNT_ID", zcAccountId, 4);

	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId) {
		return new BeanPredicate("Creator_Data_Sync_Config", "ZC_ACCOUNT_ID", zcAccountId, 5);

	}

	/**
	 * The in and not-in factories take a list, which evaluate reads as a Collection under codes 8
	 * and 9.
	 */
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId) {
		return new BeanPredicate("Creator_Data_Sync_Config", "ZC_ACCOUNT_ID", zcAccountId, 8);

	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId) {
		return new BeanPredicate("Creator_Data_Sync_Config", "ZC_ACCOUNT_ID", zcAccountId, 6);

	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId) {
		return new BeanPredicate("Creator_Data_Sync_Config", "ZC_ACCOUNT_ID", zcAccountId, 7);

	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId) {
		return new BeanPredicate("Creator_Data_Sync_Config", "ZC_ACCOUNT_ID", zcAccountId, 1);

	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId) {
		return new BeanPredicate("Creator_Data_Sync_Config", "ZC_ACCOUNT_ID", zcAccountId, 9);

	}

	/**
	 * The same set of factories for the TASK column, with matching operator codes.
	 */
	public static BeanPredicate taskEqual(Integer task) {
		return new BeanPredicate("Creator_Data_Sync_Config", "TASK", task, 0);

	}

	public static BeanPredicate taskGreaterThanOrEqual(Integer task) {
		return new BeanPredicate("Creator_Data_Sync_Config", "TASK", task, 4);

	}

	public static BeanPredicate taskGreaterThan(Integer task) {
		return new BeanPredicate("Creator_Data_Sync_Config", "TASK", task, 5);

	}

	public static BeanPredicate taskIn(List<Integer> task) {
		return new BeanPredicate("Creator_Data_Sync_Config", "TASK", task, 8);

	}

	public static BeanPredicate taskLessThanOrEqual(Integer task) {
		return new BeanPredicate("Creator_Data_Sync_Config", "TASK", task, 6);

	}

	public static BeanPredicate taskLessThan(Integer task) {
		return new BeanPredicate("Creator_Data_Sync_Config", "TASK", task, 7);

	}

	public static BeanPredicate taskNotEqual(Integer task) {
		return new BeanPredicate("Creator_Data_Sync_Config", "TASK", task, 1);

	}

	public static BeanPredicate taskNotIn(List<Integer> task) {
		return new BeanPredicate("Creator_Data_Sync_Config", "TASK", task, 9);

	}

	/**
	 * The same set of factories for the DELAY_IN_SECONDS column.
	 */
	public static BeanPredicate delayInSecondsEqual(Integer delayInSeconds) {
		return new BeanPredicate("Creator_Data_Sync_Config", "DELAY_IN_SECONDS", delayInSeconds, 0);

	}

	public static BeanPredicate delayInSecondsGreaterThanOrEqual(Integer delayInSeconds) {
		return new BeanPredicate("Creator_Data_Sync_Config", "DELAY_IN_SECONDS", delayInSeconds,
				4);

	}

	public static BeanPredicate delayInSecondsGreaterThan(Integer delayInSeconds) {
		return new BeanPredicate("Creator_Data_Sync_Config", "DELAY_IN_SECONDS", delayInSeconds,
				5);

	}

	public static BeanPredicate delayInSecondsIn(List<Integer> delayInSeconds) {
		return new BeanPredicate("Creator_Data_Sync_Config", "DELAY_IN_SECONDS", delayInSeconds, 8);

	}

	public static BeanPredicate delayInSecondsLessThanOrEqual(Integer delayInSeconds) {
		return new BeanPredicate("Creator_Data_Sync_Config", "DELAY_IN_SECONDS", delayInSeconds,
				6);

	}

	public static BeanPredicate delayInSecondsLessThan(Integer delayInSeconds) {
		return new BeanPredicate("Creator_Data_Sync_Config", "DELAY_IN_SECONDS", delayInSeconds, 7);

	}

	public static BeanPredicate delayInSecondsNotEqual(Integer delayInSeconds) {
		return new BeanPredicate("Creator_Data_Sync_Config", "DELAY_IN_SECONDS", delayInSeconds, 1);

	}

	public static BeanPredicate delayInSecondsNotIn(List<Integer> delayInSeconds) {
		return new BeanPredicate("Creator_Data_Sync_Config", "DELAY_IN_SECONDS", delayInSeconds, 9);

	}

	/**
	 * Joins with ZC_Account as the base table and this table as the referencing table, matching on
	 * ZC_ACCOUNT_ID on both sides.
	 */
	public static Join getZcAccountIdJoin(int joinType) {

		String[] baseColumns = { "ZC_ACCOUNT_ID" };
		String[] refColumns = { "ZC_ACCOUNT_ID" };

		return new Join("ZC_Account", "Creator_Data_Sync_Config", baseColumns, refColumns, joinType);
	}

	/**
	 * The same equality join with the roles swapped, so this table is the base.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType) {

		String[] refColumns = { "ZC_ACCOUNT_ID" };
		String[] baseColumns = { "ZC_ACCOUNT_ID" };

		return new Join("Creator_Data_Sync_Config", "ZC_Account", baseColumns, refColumns, joinType);

	}

	/**
	 * Like the two-table join above, but a table with a non-empty alias is referred to by that
	 * alias; a null or empty alias means the plain table name.
	 */
	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] baseColumns = { "ZC_ACCOUNT_ID" };
		String[] refColumns = { "ZC_ACCOUNT_ID" };

		Table baseTable;
		if ((baseTableAlias == null) || (baseTableAlias.isEmpty())) {
			baseTable = new Table("ZC_Account");
		} else {
			baseTable = new Table("ZC_Account", baseTableAlias);
		}

		Table refTable;
		if ((refTableAlias == null) || (refTableAlias.isEmpty())) {
			refTable = new Table("Creator_Data_Sync_Config");
		} else {
			refTable = new Table("Creator_Data_Sync_Config", refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * The aliased form of the reversed join; the first alias now belongs to this table and the
	 * second to ZC_Account.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] refColumns = { "ZC_ACCOUNT_ID" };
		String[] baseColumns = { "ZC_ACCOUNT_ID" };

		Table baseTable;
		if ((baseTableAlias == null) || (baseTableAlias.isEmpty())) {
			baseTable = new Table("Creator_Data_Sync_Config");
		} else {
			baseTable = new Table("Creator_Data_Sync_Config", baseTableAlias);
		}

		Table refTable;
		if ((refTableAlias == null) || (refTableAlias.isEmpty())) {
			refTable = new Table("ZC_Account");
		} else {
			refTable = new Table("ZC_Account", refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);

	}

}

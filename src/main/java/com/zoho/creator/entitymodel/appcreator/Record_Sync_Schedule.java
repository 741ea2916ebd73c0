/*
 * Maps one row of the Record_Sync_Schedule table, keyed only by SCHEDULE_ID, to an entity held in
 * an EntityDataSet. Values come in through either update method, and updateRelations then links
 * the entity to the Scheduler_Task_Input entity with the same SCHEDULE_ID in the parent data set.
 * Static helpers build predicates, joins and primary-key criteria on that one column. Equality,
 * hashing, string form and the compact Externalizable format all depend on the schedule id alone.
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

public class Record_Sync_Schedule implements Entity,Externalizable {
	/**
	 * Lookup key for the data set's entity index. The hash is computed once in the constructor
	 * from the primitive id, and equals requires the exact same class, so subclasses never match.
	 */
	public static class RecordSyncScheduleEntityKey implements EntityKey {

		private final long scheduleId;
		private final int hashCode;

		public RecordSyncScheduleEntityKey(long scheduleId) {

			this.scheduleId = scheduleId;

			hashCode = Long.hashCode(scheduleId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			RecordSyncScheduleEntityKey passedEntityKey = (RecordSyncScheduleEntityKey) object;
			if (scheduleId != passedEntityKey.scheduleId) {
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
			// For example, id 7 prints as "[7]".
			return "[" + scheduleId + "]";
		}

	}

	static final long serialVersionUID = -240093727L;

	/**
	 * -1 marks the hash as not yet computed; see hashCode().
	 */
	private int hashCode = -1;

	private EntityDataSet parentDataSet;

	public Record_Sync_Schedule() {

		hashCode = -1;
	}

	public Record_Sync_Schedule(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Only scheduleId is copied. The related Scheduler_Task_Input bean is left null until
	 * updateRelations runs against the new data set.
	 */
	public Record_Sync_Schedule(EntityDataSet parentDataSet, Record_Sync_Schedule e) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.scheduleId = e.getScheduleId();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Record_Sync_Schedule(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Record_Sync_Schedule";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parent) {
		this.parentDataSet = parent;
	}

	/**
	 * The key constructor takes a primitive long, so scheduleId must be set here: unboxing a null
	 * Long throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new RecordSyncScheduleEntityKey(scheduleId);
	}

	@Override
	public Row getRowWithPK() {
		Row row = new Row("Record_Sync_Schedule");
		row.set("SCHEDULE_ID", scheduleId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column SCHEDULE_IDColumn = new Column("Record_Sync_Schedule", "SCHEDULE_ID");
		pkCriteria = new Criteria(SCHEDULE_IDColumn, this.scheduleId, 0);
		return pkCriteria;
	}

	private static String[] pkColumns = { "SCHEDULE_ID" };
	private Long scheduleId;
	private Scheduler_Task_Input scheduleIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is in pkColumns. With no arguments the loop never
	 * runs, so the result is true.
	 */
	public static boolean isPrimaryKey(String... colmNames) {
		for (int i = 0; i < colmNames.length; i++) {
			if (!ArrayUtils.contains(pkColumns, colmNames[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName) {
		if ("SCHEDULE_ID".equals(columnName)) {
			return getScheduleId();
		}
		return null;
	}

	public void setScheduleId(Long scheduleId) {
		this.scheduleId = scheduleId;
	}

	public Long getScheduleId() {
		return this.scheduleId;
	}

	public void setScheduleIdBean(Scheduler_Task_Input scheduleIdBean) {
		this.scheduleIdBean = scheduleIdBean;
	}

	public Scheduler_Task_Input getScheduleIdBean() {
		return this.scheduleIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate, so it matches exactly the
	 * entities whose SCHEDULE_ID equals the argument.
	 */
	public static Predicate getPKPredicate(Long scheduleId) {
		return PredicateUtils.allPredicate(new Predicate[] { scheduleIdEqual(scheduleId) });
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setScheduleId((Long) row.get("SCHEDULE_ID"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {

		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}

		// Index 0 is SCHEDULE_ID. In a partial row the setter runs only when that column is
		// present, so an absent column keeps the current value instead of clearing it to null.
		if (row.allColumnValuesPresent()) {
			setScheduleId((java.lang.Long) row.get(0));
		} else {
			if (row.isColumnValuePresent(0)) {
				setScheduleId((java.lang.Long) row.get(0));
			}
		}

	}

	/**
	 * Requires parentDataSet whenever scheduleId is non-null. When SCHEDULE_ID is the other
	 * entity's primary key, the lookup goes by key; otherwise the data set is searched with a
	 * predicate. If nothing is found, the bean and relation index stay unchanged.
	 */
	@Override
	public void updateRelations() {
		Scheduler_Task_Input recordSyncScheduleFkEntity = null;
		if (scheduleId != null) {
			if (Scheduler_Task_Input.isPrimaryKey("SCHEDULE_ID")) {
				Scheduler_Task_Input.SchedulerTaskInputEntityKey key = new Scheduler_Task_Input.SchedulerTaskInputEntityKey(
						this.scheduleId);
				recordSyncScheduleFkEntity = (Scheduler_Task_Input) parentDataSet.getEntity("Scheduler_Task_Input", key);
			} else {

				BeanPredicate recordSyncScheduleFkPredicate = Scheduler_Task_Input.scheduleIdEqual(this.scheduleId);
				recordSyncScheduleFkEntity = (Scheduler_Task_Input) parentDataSet
						.getEntity(recordSyncScheduleFkPredicate);

			}
		}

		if (recordSyncScheduleFkEntity != null) {
			setScheduleIdBean(recordSyncScheduleFkEntity);
			parentDataSet.updateRelationIndex(recordSyncScheduleFkEntity, this, "SCHEDULE_ID");
		}
	}

	/**
	 * Unknown columns and unlisted comparator codes give false. Codes 4 to 7 cast the value to
	 * Long and codes 8 and 9 to Collection, so a value of another type throws ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int comparator) {
		if ("SCHEDULE_ID".equals(columnName)) {
			switch (comparator) {
			case 0:
				return BeanPredicateUtil.equal(this.getScheduleId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getScheduleId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getScheduleId(), (java.lang.Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getScheduleId(), (java.lang.Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getScheduleId(), (java.lang.Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getScheduleId(), (java.lang.Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getScheduleId(), (Collection<?>) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getScheduleId(), (Collection<?>) value);
			}
		}
		return false;
	}

	/**
	 * Compares only scheduleId, null-safely. Two entities with null ids are equal, while a null id
	 * never equals a non-null one.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Record_Sync_Schedule)) {
			return false;
		}
		Record_Sync_Schedule passedRecord_Sync_Schedule = (Record_Sync_Schedule) object;
		boolean isPassedScheduleIdNull = passedRecord_Sync_Schedule.getScheduleId() == null;
		boolean isThisScheduleIdNull = this.scheduleId == null;
		if (!isPassedScheduleIdNull && !isThisScheduleIdNull) {
			if (!passedRecord_Sync_Schedule.getScheduleId().equals(this.scheduleId)) {
				return false;
			}
		} else if (isPassedScheduleIdNull != isThisScheduleIdNull) {
			return false;
		}
		return true;
	}

	/**
	 * Computed lazily and cached in the field. For id 5, Long.hashCode gives 5 and the stored hash
	 * becomes -1 + 5 = 4. A null id leaves -1, which is returned without caching.
	 */
	@Override
	public int hashCode() {
		if (this.hashCode == -1 && scheduleId != null) {
			this.hashCode += this.scheduleId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * For id 7 the output is "Record_Sync_Schedule={SCHEDULE_ID=7}". A null id prints as "null".
	 */
	@Override
	public String toString() {
		String equal = "=";

		String comma = ",";

		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase());

		sb.append(equal);

		sb.append("{");

		sb.append("SCHEDULE_ID");

		sb.append(equal);

		sb.append(getScheduleId());

		sb.append("}");

		return sb.toString();

	}

	/**
	 * A one-byte marker precedes the value: 'p' alone stands for a null id (1 byte), and 's' is
	 * followed by the 8-byte long. Id 42, for example, takes 9 bytes.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {

		if (this.scheduleId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.scheduleId);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		// Any marker other than 'p' is treated as followed by a long, so the reader must stay in
		// step with writeExternal's two markers.
		if ((in.readByte()) != 'p') {
			this.scheduleId = in.readLong();
		}
	}

	/**
	 * The integer passed to BeanPredicate is the comparator code that evaluate() dispatches on; 0
	 * is equality here.
	 */
	public static BeanPredicate scheduleIdEqual(Long scheduleId) {
		return new BeanPredicate("Record_Sync_Schedule", "SCHEDULE_ID", scheduleId, 0);
	}

	public static BeanPredicate scheduleIdGreaterThanOrEqual(Long scheduleId) {
		return new BeanPredicate("Record_Sync_Schedule", "SCHEDULE_ID", scheduleId, 4);
	}

	public static BeanPredicate scheduleIdGreaterThan(Long scheduleId) {
		return new BeanPredicate("Record_Sync_Schedule", "SCHEDULE_ID", scheduleId, 5);
	}

	/**
	 * Code 8 makes evaluate() test membership in the list; scheduleIdNotIn uses 9 for
	 * non-membership.
	 */
	public static BeanPredicate scheduleIdIn(List<Long> scheduleId) {
		return new BeanPredicate("Record_Sync_Schedule", "SCHEDULE_ID", scheduleId, 8);
	}

	public static BeanPredicate scheduleIdLessThanOrEqual(Long scheduleId) {
		return new BeanPredicate("Record_Sync_Schedule", "SCHEDULE_ID", scheduleId, 6);
	}

	public static BeanPredicate scheduleIdLessThan(Long scheduleId) {
		return new BeanPredicate("Record_Sync_Schedule", "SCHEDULE_ID", scheduleId, 7);
	}

	public static BeanPredicate scheduleIdNotEqual(Long scheduleId) {
		return new BeanPredicate("Record_Sync_Schedule", "SCHEDULE_ID", scheduleId, 1);
	}

	public static BeanPredicate scheduleIdNotIn(List<Long> scheduleId) {
		return new BeanPredicate("Record_Sync_Schedule", "SCHEDULE_ID", scheduleId, 9);
	}

	/**
	 * Scheduler_Task_Input is the base table and Record_Sync_Schedule the referencing table,
	 * matched on SCHEDULE_ID on both sides.
	 */
	public static Join getScheduleIdJoin(int joinType) {
		String[] baseColumns = new String[] { "SCHEDULE_ID" };
		String[] refColumns = new String[] { "SCHEDULE_ID" };
		return new Join("Scheduler_Task_Input", "Record_Sync_Schedule", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pairing as getScheduleIdJoin, but the two tables swap base and reference roles.
	 */
	public static Join getReversedScheduleIdJoin(int joinType) {
		String[] refColumns = new String[] { "SCHEDULE_ID" };
		String[] baseColumns = new String[] { "SCHEDULE_ID" };
		return new Join("Record_Sync_Schedule", "Scheduler_Task_Input", baseColumns, refColumns, joinType);
	}

	public static Join getScheduleIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = new String[] { "SCHEDULE_ID" };
		String[] refColumns = new String[] { "SCHEDULE_ID" };
		// A null or empty alias falls back to the bare table name, so callers can alias just one
		// side.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Scheduler_Task_Input", baseTableAlias) : new Table("Scheduler_Task_Input");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Record_Sync_Schedule", refTableAlias) : new Table("Record_Sync_Schedule");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedScheduleIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = new String[] { "SCHEDULE_ID" };
		String[] baseColumns = new String[] { "SCHEDULE_ID" };
		// In the reversed form the alias parameters follow the swapped roles: baseTableAlias names
		// Record_Sync_Schedule and refTableAlias names Scheduler_Task_Input.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Scheduler_Task_Input", refTableAlias) : new Table("Scheduler_Task_Input");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Record_Sync_Schedule", baseTableAlias) : new Table("Record_Sync_Schedule");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}

/*
 * Maps one row of the Zia_Record_Sync_Schedule table, keyed by the pair SCHEDULE_ID and FORM_ID,
 * to an in-memory entity. Values arrive through update, from either a persistence Row or an
 * EntityRow. updateRelations then resolves each id to the Scheduler_Task_Input and Form entities
 * held by the same parent EntityDataSet. The entity can be matched in memory with evaluate or with
 * the static BeanPredicate factories. The nested key class gives a value-equal composite key,
 * static Join builders link this table to the two referenced tables in either direction, and
 * serialization carries only the two ids.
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

public class Zia_Record_Sync_Schedule implements Entity, Externalizable {

	static final long serialVersionUID = 1250525966L;

	/**
	 * Cached hash, where -1 means not yet computed; see hashCode() for how it is filled.
	 */
	private int hashCode = -1;
	/**
	 * The data set this entity belongs to; updateRelations looks up the related entities through
	 * it and registers them in its relation index.
	 */
	private EntityDataSet parentDataSet;

	public Zia_Record_Sync_Schedule() {
		hashCode = -1;
	}

	public Zia_Record_Sync_Schedule(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two ids, so the copy's bean references stay null until updateRelations runs
	 * against the new parent.
	 */
	public Zia_Record_Sync_Schedule(EntityDataSet parentDataSet, Zia_Record_Sync_Schedule e) {
		
		Zia_Record_Sync_Schedule zia_Record_Sync_Schedule = (Zia_Record_Sync_Schedule)e;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		scheduleId = zia_Record_Sync_Schedule.getScheduleId();
		formId = zia_Record_Sync_Schedule.getFormId();
	}

	/**
	 * Immutable composite key whose equality and hash depend only on the two primitive ids, so it
	 * can serve as a map key inside a data set.
	 */
	public static class ZiaRecordSyncScheduleEntityKey implements EntityKey {

		private final int hashcode;
		private final long scheduleId;
		private final long formId;

		/**
		 * The arguments must be exactly two boxed Long values in SCHEDULE_ID, FORM_ID order; a
		 * null unboxes with NullPointerException, and any other boxed type throws
		 * ClassCastException.
		 */
		protected ZiaRecordSyncScheduleEntityKey(Object... pkColArray) {
			if (pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.scheduleId = (long) pkColArray[0];
			this.formId = (long) pkColArray[1];
			// Hash is -1 plus the two Long hashes; for example ids 3 and 5 give -1 + 3 + 5 = 7,
			// the same value the entity's own hashCode yields.
			int hashValue = -1;
			hashValue += Long.hashCode(scheduleId);
			hashValue += Long.hashCode(formId);
			hashcode = hashValue;
		}

		public ZiaRecordSyncScheduleEntityKey(long scheduleId, long formId) {
			this.scheduleId = scheduleId;
			this.formId = formId;
			int hashValue = -1;
			hashValue += Long.hashCode(scheduleId);
			hashValue += Long.hashCode(formId);
			hashcode = hashValue;
		}

		@Override
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			if (this == object) {
				return true;
			}
			if (!(object instanceof ZiaRecordSyncScheduleEntityKey)) {
				return false;
			}
			ZiaRecordSyncScheduleEntityKey passedEntityKey = (ZiaRecordSyncScheduleEntityKey) object;
			if (this.scheduleId != passedEntityKey.scheduleId) {
				return false;
			}
			if (this.formId != passedEntityKey.formId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return hashcode;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(scheduleId);
			sb.append(comma);
			sb.append(formId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * Produces a detached copy bound to the given data set, through the copy constructor.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Zia_Record_Sync_Schedule(parentDataSet, this);
	}

	public String getTableNameInDataBase() {
		return "Zia_Record_Sync_Schedule";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Both ids are unboxed by the key constructor, so this throws NullPointerException if either
	 * one is still null.
	 */
	public EntityKey getPrimaryKey() {
		Object[] pkValues = {scheduleId,formId};
		return new ZiaRecordSyncScheduleEntityKey(pkValues);
	}

	/**
	 * The returned row holds only the two key columns, enough to identify the record but not to
	 * describe the related beans.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Zia_Record_Sync_Schedule");
		row.set("SCHEDULE_ID",scheduleId );
		row.set("FORM_ID",formId );
		return row;
	}

	/**
	 * Both column conditions are joined with AND, so a database row must match on SCHEDULE_ID and
	 * FORM_ID together.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate pkPredicates[] = new Predicate[2];
		Column SCHEDULE_IDColumn =  new Column("Zia_Record_Sync_Schedule","SCHEDULE_ID");
		pkCriteria = new Criteria(SCHEDULE_IDColumn,scheduleId,0);
		Column FORM_IDColumn =  new Column("Zia_Record_Sync_Schedule","FORM_ID");
		pkCriteria = pkCriteria.and(new Criteria(FORM_IDColumn,formId,0));
		return pkCriteria;
	}

	/**
	 * Column order matches the argument order the key constructor expects.
	 */
	private static String pkColumns[] = {"SCHEDULE_ID","FORM_ID"};
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every given name is one of the two key columns: ("SCHEDULE_ID") is true,
	 * ("SCHEDULE_ID","X") is false, and no arguments at all is true.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	private Long scheduleId;
	private Long formId;
	private Scheduler_Task_Input scheduleIdBean;
	private Form formIdBean;

	/**
	 * An unknown column name returns null, the same result as a known column whose value is unset.
	 */
	public Object get(String columnName) {
		if ("SCHEDULE_ID".equals(columnName)) {
			return getScheduleId();
		} else if ("FORM_ID".equals(columnName)) {
			return getFormId();
		}
		return null;
	}

	public void setScheduleId(Long scheduleId) {
		this.scheduleId = scheduleId;
	}

	public Long getScheduleId() {
		return this.scheduleId;
	}

	public void setFormId(Long formId) {
		this.formId = formId;
	}

	public Long getFormId() {
		return this.formId;
	}

	public void setScheduleIdBean(Scheduler_Task_Input scheduleIdBean) {
		this.scheduleIdBean = scheduleIdBean;
	}

	public Scheduler_Task_Input getScheduleIdBean() {
		return this.scheduleIdBean;
	}

	public void setFormIdBean(Form formIdBean) {
		this.formIdBean = formIdBean;
	}

	public Form getFormIdBean() {
		return this.formIdBean;
	}

	/**
	 * commons-collections allPredicate matches an object only when both the SCHEDULE_ID and
	 * FORM_ID equality predicates match it.
	 */
	public static Predicate getPKPredicate(Long scheduleId, Long formId) {
		return PredicateUtils.allPredicate(new Predicate[] { scheduleIdEqual(scheduleId), formIdEqual(formId) });
	}

	/**
	 * A null row is ignored, but a row from another table is rejected. Both ids are overwritten,
	 * including with null when the row lacks a value, and a non-Long value throws
	 * ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setScheduleId((Long)row.get("SCHEDULE_ID"));
		this.setFormId((Long)row.get("FORM_ID"));
	}

	/**
	 * Reads by position, with index 0 as SCHEDULE_ID and index 1 as FORM_ID. A partial row
	 * overwrites only the columns it carries, so missing values keep what the entity already had.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			if (row.allColumnValuesPresent()) {
				this.setScheduleId((Long) row.get(0));
				this.setFormId((Long) row.get(1));
			} else {
				if (row.isColumnValuePresent(0)) {
					this.setScheduleId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1)) {
					this.setFormId((Long) row.get(1));
				}
			}
		}
	}

	/**
	 * Needs parentDataSet to be set whenever an id is non-null. When no matching entity is found,
	 * the existing bean reference is left as it was rather than cleared.
	 */
	public void updateRelations() {
		Scheduler_Task_Input ziaRecordSyncScheduleFk1Entity = null;
		if(this.scheduleId != null) {
			// Uses the fast key lookup when SCHEDULE_ID is the referenced entity's own primary
			// key, and otherwise falls back to a predicate search over the data set.
			if(Scheduler_Task_Input.isPrimaryKey("SCHEDULE_ID")) {
				Scheduler_Task_Input.SchedulerTaskInputEntityKey key = new Scheduler_Task_Input.SchedulerTaskInputEntityKey(this.scheduleId);
				ziaRecordSyncScheduleFk1Entity = (Scheduler_Task_Input) parentDataSet.getEntity("Scheduler_Task_Input", key);
			} else {
				BeanPredicate ziaRecordSyncScheduleFk1Predicate = Scheduler_Task_Input.scheduleIdEqual(this.scheduleId);
				ziaRecordSyncScheduleFk1Entity = (Scheduler_Task_Input) parentDataSet.getEntity(ziaRecordSyncScheduleFk1Predicate);
			}
		}
		if(ziaRecordSyncScheduleFk1Entity != null) {
			setScheduleIdBean(ziaRecordSyncScheduleFk1Entity	);
			// Records the link in the data set so the parent can find this entity from the
			// referenced one.
			parentDataSet.updateRelationIndex(ziaRecordSyncScheduleFk1Entity,this,"SCHEDULE_ID");
		}
		Form ziaRecordSyncScheduleFk2Entity = null;
		if(this.formId != null) {
			if(Form.isPrimaryKey("FORM_ID")) {
				Form.FormEntityKey key = new Form.FormEntityKey(this.formId);
				ziaRecordSyncScheduleFk2Entity = (Form) parentDataSet.getEntity("Form", key);
			} else {
				BeanPredicate ziaRecordSyncScheduleFk2Predicate = Form.formIdEqual(this.formId);
				ziaRecordSyncScheduleFk2Entity = (Form) parentDataSet.getEntity(ziaRecordSyncScheduleFk2Predicate);
			}
		}
		if(ziaRecordSyncScheduleFk2Entity != null) {
			setFormIdBean(ziaRecordSyncScheduleFk2Entity	);
			parentDataSet.updateRelationIndex(ziaRecordSyncScheduleFk2Entity,this,"FORM_ID");
		}
	}

	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName, Object value, int operator) {
		// Any unknown column, or an operator code not handled in the switch, falls through to
		// false. Codes 4 to 7 cast value to Long and codes 8 and 9 cast it to Collection, so a
		// value of another type throws ClassCastException.
		if ("SCHEDULE_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getScheduleId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getScheduleId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getScheduleId(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getScheduleId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getScheduleId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getScheduleId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(getScheduleId(),(Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getScheduleId(),(Collection)value);
			default:
				break;
			}
		} else if ("FORM_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getFormId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getFormId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getFormId(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getFormId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getFormId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getFormId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(getFormId(),(Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getFormId(),(Collection)value);
			default:
				break;
			}
		}
		return false;
	}

	/**
	 * Compares only the two ids, and treats two nulls as equal: (1,null) equals (1,null), but
	 * (1,null) does not equal (1,2). Beans and the parent data set are ignored.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Zia_Record_Sync_Schedule)) {
			return false;
		}
		Zia_Record_Sync_Schedule passedZia_Record_Sync_Schedule = (Zia_Record_Sync_Schedule) object;
		boolean isPassedScheduleIdNull = passedZia_Record_Sync_Schedule.getScheduleId() == null;
		boolean isThisScheduleIdNull = this.scheduleId == null;
		if ((!isPassedScheduleIdNull) && (!isThisScheduleIdNull)) {
			if (!passedZia_Record_Sync_Schedule.getScheduleId().equals(this.scheduleId)) {
				return false;
			}
		} else if (isPassedScheduleIdNull != isThisScheduleIdNull) {
			return false;
		}
		boolean isPassedFormIdNull = passedZia_Record_Sync_Schedule.getFormId() == null;
		boolean isThisFormIdNull = this.formId == null;
		if ((!isPassedFormIdNull) && (!isThisFormIdNull)) {
			if (!passedZia_Record_Sync_Schedule.getFormId().equals(this.formId)) {
				return false;
			}
		} else if (isPassedFormIdNull != isThisFormIdNull) {
			return false;
		}
		return true;
	}

	/**
	 * Computed on the first call from the ids present at that moment and kept in the field. A null
	 * id adds nothing, so (3,null) gives -1 + 3 = 2. If the sum comes out as exactly -1, it is
	 * recomputed on each call.
	 */
	public int hashCode() {
		if (hashCode == -1) {
			if (scheduleId != null) {
				hashCode += this.scheduleId.hashCode();
			}
			if (formId != null) {
				hashCode += this.formId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces text such as Zia_Record_Sync_Schedule={SCHEDULE_ID=3,FORM_ID=5}, and a null id
	 * prints as null.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("SCHEDULE_ID");
		sb.append(equal);
		sb.append(this.getScheduleId());
		sb.append(comma);
		sb.append("FORM_ID");
		sb.append(equal);
		sb.append(this.getFormId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each id is written as a marker byte, 'p' for null or 's' followed by eight bytes of long.
	 * For example (2,null) takes 1 + 8 + 1 = 10 bytes, and readExternal must consume the fields in
	 * this same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if (this.scheduleId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.scheduleId);
		}
		if (this.formId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.formId);
		}
	}

	/**
	 * Any marker other than 'p' is taken to mean a long follows. A null marker leaves the field
	 * untouched, which on a freshly constructed object is null, and parentDataSet and the beans
	 * are not restored.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if (in.readByte() != 'p') {
			this.scheduleId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.formId = in.readLong();
		}
	}

	/**
	 * Each factory builds a BeanPredicate for one column of this table, using the operator codes
	 * that evaluate understands.
	 */
	public static BeanPredicate scheduleIdEqual(Long scheduleId) {
		return new BeanPredicate("Zia_Record_Sync_Schedule","SCHEDULE_ID",scheduleId,0);
	}

	public static BeanPredicate scheduleIdGreaterThanOrEqual(Long scheduleId) {
		return new BeanPredicate("Zia_Record_Sync_Schedule","SCHEDULE_ID",scheduleId,4);
	}

	public static BeanPredicate scheduleIdGreaterThan(Long scheduleId) {
		return new BeanPredicate("Zia_Record_Sync_Schedule","SCHEDULE_ID",scheduleId,5);
	}

	/**
	 * The list is matched as a collection (code 8), so an empty list leaves no value for the id to
	 * fall within.
	 */
	public static BeanPredicate scheduleIdIn(List<Long> scheduleId) {
		return new BeanPredicate("Zia_Record_Sync_Schedule","SCHEDULE_ID",scheduleId,8);
	}

	public static BeanPredicate scheduleIdLessThanOrEqual(Long scheduleId) {
		return new BeanPredicate("Zia_Record_Sync_Schedule","SCHEDULE_ID",scheduleId,6);
	}

	public static BeanPredicate scheduleIdLessThan(Long scheduleId) {
		return new BeanPredicate("Zia_Record_Sync_Schedule","SCHEDULE_ID",scheduleId,7);
	}

	public static BeanPredicate scheduleIdNotEqual(Long scheduleId) {
		return new BeanPredicate("Zia_Record_Sync_Schedule","SCHEDULE_ID",scheduleId,1);

	}

	public static BeanPredicate scheduleIdNotIn(List<Long> scheduleId) {
		return new BeanPredicate("Zia_Record_Sync_Schedule","SCHEDULE_ID",scheduleId,9);
	}

	public static BeanPredicate formIdEqual(Long formId) {
		return new BeanPredicate("Zia_Record_Sync_Schedule","FORM_ID",formId,0);
	}

	public static BeanPredicate formIdGreaterThanOrEqual(Long formId) {
		return new BeanPredicate("Zia_Record_Sync_Schedule","FORM_ID",formId,4);
	}

	public static BeanPredicate formIdGreaterThan(Long formId) {
		return new BeanPredicate("Zia_Record_Sync_Schedule","FORM_ID",formId,5);
	}

	public static BeanPredicate formIdIn(List<Long> formId) {
		return new BeanPredicate("Zia_Record_Sync_Schedule","FORM_ID",formId,8);
	}

	public static BeanPredicate formIdLessThanOrEqual(Long formId) {
		return new BeanPredicate("Zia_Record_Sync_Schedule","FORM_ID",formId,6);
	}

	public static BeanPredicate formIdLessThan(Long formId) {
		return new BeanPredicate("Zia_Record_Sync_Schedule","FORM_ID",formId,7);
	}

	public static BeanPredicate formIdNotEqual(Long formId) {
		return new BeanPredicate("Zia_Record_Sync_Schedule","FORM_ID",formId,1);

	}

	public static BeanPredicate formIdNotIn(List<Long> formId) {
		return new BeanPredicate("Zia_Record_Sync_Schedule","FORM_ID",formId,9);
	}

	/**
	 * Scheduler_Task_Input is the base table and this table the referencing one, joined on
	 * SCHEDULE_ID with the caller's join type.
	 */
	public static Join getScheduleIdJoin(int joinType) {
		String[] baseColumns = {"SCHEDULE_ID"};
		String[] refColumns = {"SCHEDULE_ID"};
		return new Join("Scheduler_Task_Input","Zia_Record_Sync_Schedule",baseColumns,refColumns,joinType);
	}

	/**
	 * Swaps the two roles, so this table becomes the base and Scheduler_Task_Input the referenced
	 * one.
	 */
	public static Join getReversedScheduleIdJoin(int joinType) {
		String[] refColumns = {"SCHEDULE_ID"};
		String[] baseColumns = {"SCHEDULE_ID"};
		return new Join("Zia_Record_Sync_Schedule","Scheduler_Task_Input",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias leaves that table unaliased, which lets the same table appear twice in
	 * one query when aliases are given.
	 */
	public static Join getScheduleIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"SCHEDULE_ID"};
		String[] refColumns = {"SCHEDULE_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
			baseTable = new Table("Scheduler_Task_Input",baseTableAlias);
		else
			baseTable = new Table("Scheduler_Task_Input");
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
			refTable = new Table("Zia_Record_Sync_Schedule",refTableAlias);
		else
			refTable = new Table("Zia_Record_Sync_Schedule");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Each alias follows the Join role rather than a fixed table: baseTableAlias names this table
	 * here, and refTableAlias names Scheduler_Task_Input.
	 */
	public static Join getReversedScheduleIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"SCHEDULE_ID"};
		String[] baseColumns = {"SCHEDULE_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
			refTable = new Table("Scheduler_Task_Input",refTableAlias);
		else
			refTable = new Table("Scheduler_Task_Input");
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
			baseTable = new Table("Zia_Record_Sync_Schedule",baseTableAlias);
		else
			baseTable = new Table("Zia_Record_Sync_Schedule");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Form is the base table and this table the referencing one, joined on FORM_ID.
	 */
	public static Join getFormIdJoin(int joinType) {
		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		return new Join("Form","Zia_Record_Sync_Schedule",baseColumns,refColumns,joinType);
	}

	public static Join getReversedFormIdJoin(int joinType) {
		String[] refColumns = {"FORM_ID"};
		String[] baseColumns = {"FORM_ID"};
		return new Join("Zia_Record_Sync_Schedule","Form",baseColumns,refColumns,joinType);
	}

	/**
	 * Same alias rule as the SCHEDULE_ID version: a null or empty alias gives a plain table.
	 */
	public static Join getFormIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
			baseTable = new Table("Form",baseTableAlias);
		else
			baseTable = new Table("Form");
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
			refTable = new Table("Zia_Record_Sync_Schedule",refTableAlias);
		else
			refTable = new Table("Zia_Record_Sync_Schedule");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Here baseTableAlias applies to this table and refTableAlias applies to Form, matching their
	 * swapped roles.
	 */
	public static Join getReversedFormIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"FORM_ID"};
		String[] baseColumns = {"FORM_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
			refTable = new Table("Form",refTableAlias);
		else
			refTable = new Table("Form");
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
			baseTable = new Table("Zia_Record_Sync_Schedule",baseTableAlias);
		else
			baseTable = new Table("Zia_Record_Sync_Schedule");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}

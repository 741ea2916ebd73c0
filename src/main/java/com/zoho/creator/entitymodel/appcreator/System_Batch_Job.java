/*
 * Represents one System_Batch_Job row as an in-memory entity holding a batch job id, which is the
 * primary key, and a rule id, each of which can point at another entity. Values arrive from
 * persistence rows through the two update methods. updateRelations then resolves them to Batch_Job
 * and App_Workflows beans through the parent EntityDataSet and records the reverse link there.
 * evaluate tests the fields in memory with the same integer operator codes that the static
 * BeanPredicate factories carry. The Join builders pair this table's columns with those of the
 * referenced tables. Equality and hashing rest on the batch job id alone.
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
import com.zoho.creator.entitymodel.EntityKey;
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

public class System_Batch_Job implements Entity, Externalizable {

	static final long serialVersionUID = -333356420L;

	/**
	 * Cached hash value; -1 means it has not been computed yet.
	 */
	private int hashCode = -1;

	/**
	 * Public no-arg constructor needed by Externalizable; it leaves parentDataSet null, so a data
	 * set must be attached before updateRelations can resolve any non-null id.
	 */
	public System_Batch_Job() {
		hashCode = -1;
	}

	private EntityDataSet parentDataSet;

	public System_Batch_Job(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two ids; the related beans and the cached hash are not carried over, so the
	 * copy needs its own updateRelations call.
	 */
	public System_Batch_Job(EntityDataSet parentDataSet, System_Batch_Job entity) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.batchJobId = entity.getBatchJobId();
		this.ruleId = entity.getRuleId();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new System_Batch_Job(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "System_Batch_Job";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The key wraps only batchJobId, which may be null on a bean that has not been filled yet.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		Object pkValue = null;
		pkValue = this.batchJobId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	@Override
	public Row getRowWithPK() {
		Row row = new Row("System_Batch_Job");
		row.set("BATCH_JOB_ID", this.batchJobId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;

		Column BATCH_JOB_IDColumn = new Column("System_Batch_Job", "BATCH_JOB_ID");
		// Operator code 0 is the code evaluate treats as equality, so this matches the single row
		// whose BATCH_JOB_ID equals this bean's id.
		pkCriteria = new Criteria(BATCH_JOB_IDColumn, this.batchJobId, 0);
		return pkCriteria;
	}

	/**
	 * Shared static array; getPKColumnDetails hands out this same array, so a caller that writes
	 * into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = { "BATCH_JOB_ID" };

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every given name is in pkColumns, e.g. ("BATCH_JOB_ID") gives true and
	 * ("RULE_ID") gives false; with no arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	private Long batchJobId;
	private Long ruleId;

	/**
	 * Related beans filled only by updateRelations (or the setters); they stay null until a match
	 * is found in the parent data set.
	 */
	private Batch_Job batchJobIdBean;
	private App_Workflows ruleIdBean;

	/**
	 * An unknown column name returns null, which a caller cannot tell apart from a column whose
	 * value is null.
	 */
	@Override
	public Object get(String columnName) {
		if ("BATCH_JOB_ID".equals(columnName)) {
			return this.getBatchJobId();
		} else if ("RULE_ID".equals(columnName)) {
			return this.getRuleId();
		}
		return null;
	}

	public void setBatchJobId(Long batchJobId) {
		this.batchJobId = batchJobId;
	}

	public Long getBatchJobId() {
		return batchJobId;
	}

	public void setRuleId(Long ruleId) {
		this.ruleId = ruleId;
	}

	public Long getRuleId() {
		return ruleId;
	}

	public void setBatchJobIdBean(Batch_Job batchJobIdBean) {
		this.batchJobIdBean = batchJobIdBean;
	}

	public Batch_Job getBatchJobIdBean() {
		return batchJobIdBean;
	}

	public void setRuleIdBean(App_Workflows ruleIdBean) {
		this.ruleIdBean = ruleIdBean;
	}

	public App_Workflows getRuleIdBean() {
		return ruleIdBean;
	}

	/**
	 * allPredicate over a single predicate matches exactly what batchJobIdEqual matches.
	 */
	public static Predicate getPKPredicate(Long batchJobId) {
		return PredicateUtils
				.allPredicate(new Predicate[] { System_Batch_Job.batchJobIdEqual(batchJobId)});
	}

	/**
	 * A null row is ignored. A row from another table is rejected before any field changes, so the
	 * bean is never half-updated by a mismatched row.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Values are cast to Long, so a row holding another numeric type for these columns throws
		// ClassCastException.
		this.setBatchJobId((Long) row.get("BATCH_JOB_ID"));
		this.setRuleId((Long) row.get("RULE_ID"));
	}

	/**
	 * Reads by position: index 0 is BATCH_JOB_ID and index 1 is RULE_ID, matching the order of the
	 * two fields.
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
			this.setBatchJobId((Long) row.get(0));
			this.setRuleId((Long) row.get(1));
		} else {
			// On a partial row only the present columns are written; an absent column keeps the
			// bean's current value instead of being cleared.
			if (row.isColumnValuePresent(0)) {
				this.setBatchJobId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				this.setRuleId((Long) row.get(1));
			}
		}
	}

	/**
	 * Each foreign id is resolved separately. A null id, or an id with no matching entity, leaves
	 * the previously set bean untouched.
	 */
	@Override
	public void updateRelations() {
		Batch_Job systemBatchJobFk1Entity = null;
		EntityKey systemBatchJobFk1FKKey = null;
		if (this.batchJobId != null) {
			// When BATCH_JOB_ID is Batch_Job's key, a direct key lookup is used; otherwise the
			// data set is searched with an equality predicate on that column.
			if (Batch_Job.isPrimaryKey("BATCH_JOB_ID")) {
				systemBatchJobFk1FKKey = new com.zoho.creator.entitymodel.EntityKey(this.batchJobId);
				systemBatchJobFk1Entity = (Batch_Job) this.parentDataSet
						.getEntity("Batch_Job",
								systemBatchJobFk1FKKey);
			} else {
				BeanPredicate systemBatchJobFk1Predicate = Batch_Job
						.batchJobIdEqual(this.batchJobId);
				systemBatchJobFk1Entity = (Batch_Job) this.parentDataSet
						.getEntity(systemBatchJobFk1Predicate);
			}
		}
		// Besides setting the bean here, the data set is told about the link under the column
		// name, so it can later find this row from the referenced entity.
		if (systemBatchJobFk1Entity != null) {
			this.setBatchJobIdBean(systemBatchJobFk1Entity);
			this.parentDataSet.updateRelationIndex(systemBatchJobFk1Entity, this,
					"BATCH_JOB_ID");
		}

		App_Workflows systemBatchJobFk2Entity = null;
		EntityKey systemBatchJobFk2FKKey = null;
		// RULE_ID is matched against App_Workflows' WORKFLOW_ID, so the key test and the fallback
		// predicate both use that column name.
		if (this.ruleId != null) {
			if (App_Workflows.isPrimaryKey("WORKFLOW_ID")) {
				systemBatchJobFk2FKKey = new com.zoho.creator.entitymodel.EntityKey(this.ruleId);
				systemBatchJobFk2Entity = (App_Workflows) this.parentDataSet
						.getEntity("App_Workflows",
								systemBatchJobFk2FKKey);
			} else {
				BeanPredicate systemBatchJobFk2Predicate = App_Workflows
						.workflowIdEqual(this.ruleId);
				systemBatchJobFk2Entity = (App_Workflows) this.parentDataSet
						.getEntity(systemBatchJobFk2Predicate);
			}
		}
		if (systemBatchJobFk2Entity != null) {
			this.setRuleIdBean(systemBatchJobFk2Entity);
			this.parentDataSet.updateRelationIndex(systemBatchJobFk2Entity, this,
					"RULE_ID");
		}
	}

	/**
	 * Codes 0 and 1 compare the raw value, codes 4 to 7 cast it to Long, and codes 8 and 9 cast it
	 * to a Collection; a value of the wrong type for the code throws ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("BATCH_JOB_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(this.getBatchJobId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getBatchJobId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getBatchJobId(),
							(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getBatchJobId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getBatchJobId(),
							(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getBatchJobId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getBatchJobId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getBatchJobId(),
							(Collection) value);
			}
		} else if ("RULE_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(this.getRuleId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getRuleId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getRuleId(),
							(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getRuleId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getRuleId(),
							(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getRuleId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getRuleId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getRuleId(),
							(Collection) value);
			}
		}
		// Codes 2 and 3, any other code and any other column name end up here and yield false.
		return false;
	}

	/**
	 * Only batchJobId decides equality; ruleId is not compared, so beans with id 7 and rule ids 1
	 * and 2 are equal.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}

		if (this == object) {
			return true;
		}
		if (!(object instanceof System_Batch_Job)) {
			return false;
		}
		System_Batch_Job passedSystem_Batch_Job = (System_Batch_Job) object;
		boolean isPassedBatchJobIdNull = passedSystem_Batch_Job.getBatchJobId() == null;
		boolean isThisBatchJobIdNull = this.batchJobId == null;
		if (!isPassedBatchJobIdNull && !isThisBatchJobIdNull) {
			if (!passedSystem_Batch_Job.getBatchJobId().equals(this.batchJobId)) {
				return false;
			}
		} else {
			// Exactly one side null means unequal; both null falls through to true, so two
			// unfilled beans are equal.
			if (isPassedBatchJobIdNull != isThisBatchJobIdNull) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Starts from -1 and adds the id's hash once; for id 5 that is -1 + 5 = 4. The sum is kept and
	 * not recomputed after setBatchJobId. With a null id the result stays -1, and for id 0 the sum
	 * is -1, so the check repeats on every call but gives the same value.
	 */
	@Override
	public int hashCode() {
		if (hashCode == -1) {
			if (this.batchJobId != null) {
				hashCode = hashCode + this.batchJobId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * For id 5 and no rule the result is System_Batch_Job={BATCH_JOB_ID=5,RULE_ID=null}.
	 */
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("BATCH_JOB_ID");
		sb.append(equal);
		sb.append(this.getBatchJobId());
		sb.append(comma);
		sb.append("RULE_ID");
		sb.append(equal);
		sb.append(this.getRuleId());
		sb.append("}");
		return sb.toString();
	}

	// Each nullable field is preceded by a marker byte: 'p' for null, 's' when a value follows
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if (this.batchJobId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.batchJobId);
		}
		if (this.ruleId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.ruleId);
		}
	}

	/**
	 * Must read markers and values in the order writeExternal wrote them. Any byte other than 'p'
	 * is taken to mean a long follows. A 'p' leaves the field as it was, which is null on an
	 * instance made by the no-arg constructor. parentDataSet and the related beans are not
	 * restored.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Marker for batchJobId, followed by its long only when the marker is not 'p'.
		if ((in.readByte()) != 'p') {
			this.batchJobId = in.readLong();
		}
		if ((in.readByte()) != 'p') {
			this.ruleId = in.readLong();
		}
	}

	/**
	 * The batchJobId factories pair the column with operator codes 0, 1, 4 to 9; evaluate reads
	 * these codes as equal, not equal, greater or equal, greater, less or equal, less, in and not
	 * in.
	 */
	public static BeanPredicate batchJobIdEqual(Long batchJobId) {
		return new BeanPredicate("System_Batch_Job", "BATCH_JOB_ID", batchJobId,
				0);
	}

	public static BeanPredicate batchJobIdGreaterThanOrEqual(Long batchJobId) {
		return new BeanPredicate("System_Batch_Job", "BATCH_JOB_ID", batchJobId,
				4);
	}

	public static BeanPredicate batchJobIdGreaterThan(Long batchJobId) {
		return new BeanPredicate("System_Batch_Job", "BATCH_JOB_ID", batchJobId,
				5);
	}

	public static BeanPredicate batchJobIdIn(List<Long> batchJobId) {
		return new BeanPredicate("System_Batch_Job", "BATCH_JOB_ID", batchJobId,
				8);
	}

	public static BeanPredicate batchJobIdLessThanOrEqual(Long batchJobId) {
		return new BeanPredicate("System_Batch_Job", "BATCH_JOB_ID", batchJobId,
				6);
	}

	public static BeanPredicate batchJobIdLessThan(Long batchJobId) {
		return new BeanPredicate("System_Batch_Job", "BATCH_JOB_ID", batchJobId,
				7);
	}

	public static BeanPredicate batchJobIdNotEqual(Long batchJobId) {
		return new BeanPredicate("System_Batch_Job", "BATCH_JOB_ID", batchJobId,
				1);
	}

	public static BeanPredicate batchJobIdNotIn(List<Long> batchJobId) {
		return new BeanPredicate("System_Batch_Job", "BATCH_JOB_ID", batchJobId,
				9);
	}

	/**
	 * The ruleId factories use the same operator codes against RULE_ID.
	 */
	public static BeanPredicate ruleIdEqual(Long ruleId) {
		return new BeanPredicate("System_Batch_Job", "RULE_ID", ruleId,
				0);
	}

	public static BeanPredicate ruleIdGreaterThanOrEqual(Long ruleId) {
		return new BeanPredicate("System_Batch_Job", "RULE_ID", ruleId,
				4);
	}

	public static BeanPredicate ruleIdGreaterThan(Long ruleId) {
		return new BeanPredicate("System_Batch_Job", "RULE_ID", ruleId,
				5);
	}

	public static BeanPredicate ruleIdIn(List<Long> ruleId) {
		return new BeanPredicate("System_Batch_Job", "RULE_ID", ruleId,
				8);
	}

	public static BeanPredicate ruleIdLessThanOrEqual(Long ruleId) {
		return new BeanPredicate("System_Batch_Job", "RULE_ID", ruleId,
				6);
	}

	public static BeanPredicate ruleIdLessThan(Long ruleId) {
		return new BeanPredicate("System_Batch_Job", "RULE_ID", ruleId,
				7);
	}

	public static BeanPredicate ruleIdNotEqual(Long ruleId) {
		return new BeanPredicate("System_Batch_Job", "RULE_ID", ruleId,
				1);
	}

	public static BeanPredicate ruleIdNotIn(List<Long> ruleId) {
		return new BeanPredicate("System_Batch_Job", "RULE_ID", ruleId,
				9);
	}

	/**
	 * Batch_Job is the base table and System_Batch_Job the referencing table, joined where both
	 * BATCH_JOB_ID columns match.
	 */
	public static Join getBatchJobIdJoin(int joinType) {
		String[] baseColumns = { "BATCH_JOB_ID" };
		String[] refColumns = { "BATCH_JOB_ID" };
		return new Join("Batch_Job", "System_Batch_Job", baseColumns,
				refColumns, joinType);
	}

	/**
	 * Same column pairing with the two tables swapped, so System_Batch_Job is the base.
	 */
	public static Join getReversedBatchJobIdJoin(int joinType) {
		String[] refColumns = { "BATCH_JOB_ID" };
		String[] baseColumns = { "BATCH_JOB_ID" };
		return new Join("System_Batch_Job", "Batch_Job", baseColumns,
				refColumns, joinType);
	}

	public static Join getBatchJobIdJoin(int joinType, String baseTableAlias,
			String refTableAlias) {
		String[] baseColumns = { "BATCH_JOB_ID" };
		String[] refColumns = { "BATCH_JOB_ID" };
		// A null or empty alias builds the table without an alias; any other string is used as the
		// alias.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Batch_Job")
				: new Table(
						"Batch_Job",
						baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(
				"System_Batch_Job") : new Table(
				"System_Batch_Job", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedBatchJobIdJoin(int joinType, String baseTableAlias,
			String refTableAlias) {
		String[] refColumns = { "BATCH_JOB_ID" };
		String[] baseColumns = { "BATCH_JOB_ID" };
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(
				"Batch_Job")
				: new Table("Batch_Job", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(
				"System_Batch_Job") : new Table(
				"System_Batch_Job", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Pairs App_Workflows.WORKFLOW_ID with System_Batch_Job.RULE_ID, the same link that
	 * updateRelations resolves.
	 */
	public static Join getRuleIdJoin(int joinType) {
		String[] baseColumns = { "WORKFLOW_ID" };
		String[] refColumns = { "RULE_ID" };
		return new Join("App_Workflows", "System_Batch_Job", baseColumns,
				refColumns, joinType);
	}

	/**
	 * Swapped direction: RULE_ID on the base side, WORKFLOW_ID on the referenced side.
	 */
	public static Join getReversedRuleIdJoin(int joinType) {
		String[] refColumns = { "WORKFLOW_ID" };
		String[] baseColumns = { "RULE_ID" };
		return new Join("System_Batch_Job", "App_Workflows", baseColumns,
				refColumns, joinType);
	}

	public static Join getRuleIdJoin(int joinType, String baseTableAlias,
			String refTableAlias) {
		String[] baseColumns = { "WORKFLOW_ID" };
		String[] refColumns = { "RULE_ID" };
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("App_Workflows")
				: new Table(
						"App_Workflows",
						baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(
				"System_Batch_Job") : new Table(
				"System_Batch_Job", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Aliases follow the same null-or-empty rule, with System_Batch_Job as the base and
	 * App_Workflows as the referenced table.
	 */
	public static Join getReversedRuleIdJoin(int joinType, String baseTableAlias,
			String refTableAlias) {
		String[] refColumns = { "WORKFLOW_ID" };
		String[] baseColumns = { "RULE_ID" };
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(
				"App_Workflows")
				: new Table("App_Workflows", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(
				"System_Batch_Job") : new Table(
				"System_Batch_Job", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}

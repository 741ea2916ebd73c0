/*
 * Maps one row of the Split_Job_Execution_Status table, keyed by JOB_ID, to a bean holding that id
 * and an execution status string. Rows come in through the update methods, and updateRelations
 * then links the bean to its Split_Job parent found in the same parent data set. The static
 * predicate factories build BeanPredicate objects whose operator codes are the same ones that
 * evaluate switches on, so a predicate can be tested against a bean in memory. The Join builders
 * join this table to Split_Job on JOB_ID. Externalizable serialization writes jobId and
 * executionStatus and leaves out the parent data set and the linked Split_Job bean.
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

public class Split_Job_Execution_Status implements Entity, Externalizable {
	    static final long serialVersionUID = 638125620L;

	    /**
	     * Cached hash with -1 meaning not yet computed; hashCode fills it lazily from jobId.
	     */
	    private int hashCode = -1;
	    /**
	     * Data set this bean belongs to; updateRelations looks up the Split_Job parent here, so it
	     * must be set before that call whenever jobId is non-null.
	     */
	    private EntityDataSet parentDataSet;

	    /**
	     * Externalizable needs a public no-arg constructor; readExternal then fills the fields,
	     * and the parent data set stays null until setParentDataSet is called.
	     */
	    public Split_Job_Execution_Status() {
	        this.hashCode = -1;
	    }

	    public Split_Job_Execution_Status(EntityDataSet parentDataSet) {
	        this.parentDataSet = parentDataSet;
	        this.hashCode = -1;
	    }

	    /**
	     * Copies only the two column values; jobIdBean is not carried over, so a copy must run
	     * updateRelations against its new data set to be linked again.
	     */
	    public Split_Job_Execution_Status(EntityDataSet parentDataSet, Split_Job_Execution_Status source) {

	        this.parentDataSet = parentDataSet;
	        this.hashCode = -1;

	        this.jobId = source.getJobId();
	        this.executionStatus = source.getExecutionStatus();

	    }

	    /**
	     * Value key for the entity, equal exactly when jobId matches; its hash is fixed when it is
	     * built because the id cannot change afterwards.
	     */
	    public static class SplitJobExecutionStatusEntityKey implements EntityKey {

	        private final int hashCode;

	        private final long jobId;

	        public SplitJobExecutionStatusEntityKey(long jobId) {
	            this.jobId = jobId;
	            this.hashCode = Long.hashCode(jobId);
	        }

	        public boolean equals(Object object) {
	            if (this == object) {
	                return true;
	            } else if (object == null || getClass() != object.getClass()) {
	                return false;
	            }
	            SplitJobExecutionStatusEntityKey passedEntityKey = (SplitJobExecutionStatusEntityKey) object;
	            if (this.jobId != passedEntityKey.jobId) {
	                return false;
	            }
	            return true;
	        }

	        public int hashCode() {
	            return hashCode;
	        }

	        public String toString() {
	            return "[" + jobId + "]";
	        }
	    }

	    public Entity getCopy(EntityDataSet parentDataSet) {
	        return new Split_Job_Execution_Status(parentDataSet, this);
	    }

	    public String getTableNameInDataBase() {
	        return "Split_Job_Execution_Status";
	    }

	    public EntityDataSet getParentDataSet() {
	        return this.parentDataSet;
	    }

	    public void setParentDataSet(EntityDataSet parentDataSet) {
	        this.parentDataSet = parentDataSet;
	    }

	    /**
	     * The key constructor takes a primitive long, so unboxing a null jobId here throws
	     * NullPointerException; a jobId must be set first.
	     */
	    public EntityKey getPrimaryKey() {
	        return new SplitJobExecutionStatusEntityKey(this.jobId);
	    }

	    /**
	     * The row carries only the key column, which is enough to identify the record but not to
	     * write its status.
	     */
	    public Row getRowWithPK() {
	        Row row = new Row("Split_Job_Execution_Status");
	        row.set("JOB_ID", this.jobId);
	        return row;
	    }

	    public Criteria getPrimaryKeyCriteria() {
	        Criteria pkCriteria = null;
	        Column JOB_IDColumn = new Column("Split_Job_Execution_Status", "JOB_ID");
	        pkCriteria = new Criteria(JOB_IDColumn, this.jobId, 0);
	        return pkCriteria;
	    }

	    /**
	     * Only column of the primary key; isPrimaryKey and getPKColumnDetails read this array.
	     */
	    private static String[] pkColumns = {
	            "JOB_ID"
	    };

	    private Long jobId;
	    private String executionStatus;
	    /**
	     * Parent Split_Job resolved by updateRelations; it is not serialized, copied or compared
	     * in equals.
	     */
	    private Split_Job jobIdBean;

	    public static String[] getPKColumnDetails() {
	        return Split_Job_Execution_Status.pkColumns;
	    }

	    /**
	     * True only if every given name is in pkColumns, so ("JOB_ID") gives true and ("JOB_ID",
	     * "EXECUTION_STATUS") gives false; with no arguments the loop never runs and the result is
	     * true.
	     */
	    public static boolean isPrimaryKey(String... keys) {
	        for (int i = 0; i < keys.length; i++) {
	            if (!ArrayUtils.contains(Split_Job_Execution_Status.pkColumns, keys[i])) {
	                return false;
	            }
	        }
	        return true;
	    }

	    /**
	     * An unknown column name gives null, which cannot be told apart from a column whose value
	     * is null.
	     */
	    public Object get(String columnName) {
	        if ("JOB_ID".equals(columnName)) {
	            return getJobId();
	        } else if ("EXECUTION_STATUS".equals(columnName)) {
	            return getExecutionStatus();
	        }
	        return null;
	    }

	    public void setJobId(Long jobId) {
	        this.jobId = jobId;
	    }

	    public Long getJobId() {
	        return this.jobId;
	    }

	    public void setExecutionStatus(String executionStatus) {
	        this.executionStatus = executionStatus;
	    }

	    public String getExecutionStatus() {
	        return this.executionStatus;
	    }

	    public void setJobIdBean(Split_Job jobIdBean) {
	        this.jobIdBean = jobIdBean;
	    }

	    public Split_Job getJobIdBean() {
	        return this.jobIdBean;
	    }

	    /**
	     * allPredicate over a single predicate matches exactly when jobIdEqual does; the wrapper
	     * keeps the shape of a composite key predicate.
	     */
	    public static Predicate getPKPredicate(Long jobId) {
	        return PredicateUtils.allPredicate(
	                new Predicate[] {
	                        Split_Job_Execution_Status.jobIdEqual(jobId)
	        });
	    }

	    /**
	     * A null row is ignored without error, while a row from another table is rejected before
	     * any field changes.
	     */
	    public void update(Row row) throws DataAccessException, IllegalArgumentException {
	        if (row == null) {
	            return;
	        }
	        if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
	            throw new IllegalArgumentException("Tablenames do not match");
	        }

	        // Both columns are overwritten whatever the row holds, and a value of another type
	        // makes these casts throw ClassCastException.
	        setJobId((Long) row.get("JOB_ID"));
	        setExecutionStatus((String) row.get("EXECUTION_STATUS"));
	    }

	    /**
	     * Columns are read by position: index 0 is JOB_ID and index 1 is EXECUTION_STATUS, in the
	     * same order as toString and get.
	     */
	    public void update(EntityRow row) throws SQLException {

	        if (row != null) {
	            if (!row.getTableName().equals(this.getTableNameInDataBase())) {
	                throw new IllegalArgumentException("Table names do not match");
	            }
	            // A partial row only overwrites the columns it carries, so values already in the
	            // bean survive for absent positions.
	            if (row.allColumnValuesPresent()) {
	                setJobId((Long) row.get(0));
	                setExecutionStatus((String) row.get(1));
	            } else {
	                if (row.isColumnValuePresent(0)) {
	                    setJobId((Long) row.get(0));
	                }
	                if (row.isColumnValuePresent(1)) {
	                    setExecutionStatus((String) row.get(1));
	                }
	            }
	        }
	    }

	    /**
	     * Finds the Split_Job whose JOB_ID equals this bean's jobId and links both ways: the bean
	     * field here and the data set's relation index under "JOB_ID".
	     */
	    public void updateRelations() {
	        Split_Job splitJobExecutionStatusFkEntity = null;

	        if (this.jobId != null) {
	            // A direct key lookup is possible only when JOB_ID is the whole primary key of
	            // Split_Job; otherwise a predicate search over the data set is used.
	            if (Split_Job.isPrimaryKey("JOB_ID")) {
	                Split_Job.SplitJobEntityKey key = new Split_Job.SplitJobEntityKey(jobId);
	                splitJobExecutionStatusFkEntity = (Split_Job) this.parentDataSet.getEntity("Split_Job", key);
	            } else {
	                BeanPredicate splitJobExecutionStatusFkPredicate = Split_Job.jobIdEqual(this.jobId);
	                splitJobExecutionStatusFkEntity = (Split_Job) this.parentDataSet.getEntity(splitJobExecutionStatusFkPredicate);
	            }
	        }

	        // When jobId is null or no parent is found, nothing changes, so a jobIdBean set
	        // earlier is kept.
	        if (splitJobExecutionStatusFkEntity != null) {
	            setJobIdBean(splitJobExecutionStatusFkEntity);
	            this.parentDataSet.updateRelationIndex(splitJobExecutionStatusFkEntity, this, "JOB_ID");
	        }
	    }

	    /**
	     * Tests one column against a value in memory. Operator codes match the factories below,
	     * such as 0 with jobIdEqual and 8 with jobIdIn. Any other column or code returns false.
	     */
	    public boolean evaluate(String columnName, Object value, int operator) {
	        if ("JOB_ID".equals(columnName)) {
	            switch (operator) {
	                case 0:
	                    return BeanPredicateUtil.equal(this.getJobId(), value);
	                case 1:
	                    return BeanPredicateUtil.notEqual(this.getJobId(), value);
	                // Range comparisons cast value to Long, so passing an Integer or a String here
	                // throws ClassCastException rather than returning false.
	                case 4:
	                    return BeanPredicateUtil.greaterThanOrEqual(this.getJobId(), (Long) value);
	                case 5:
	                    return BeanPredicateUtil.greaterThan(this.getJobId(), (Long) value);
	                case 6:
	                    return BeanPredicateUtil.lessThanOrEqual(this.getJobId(), (Long) value);
	                case 7:
	                    return BeanPredicateUtil.lessThan(this.getJobId(), (Long) value);
	                case 8:
	                    // For codes 8 and 9 value must be a Collection, which is what jobIdIn and
	                    // jobIdNotIn supply from their List argument.
	                    return BeanPredicateUtil.in(this.getJobId(), (Collection) value);
	                case 9:
	                    return BeanPredicateUtil.notIn(this.getJobId(), (Collection) value);
	            }
	        } else if ("EXECUTION_STATUS".equals(columnName)) {
	            switch (operator) {
	                case 0:
	                    return BeanPredicateUtil.equal(this.getExecutionStatus(), value);
	                case 1:
	                    return BeanPredicateUtil.notEqual(this.getExecutionStatus(), value);
	                case 4:
	                    return BeanPredicateUtil.greaterThanOrEqual(this.getExecutionStatus(), (String) value);
	                case 5:
	                    return BeanPredicateUtil.greaterThan(this.getExecutionStatus(), (String) value);
	                case 6:
	                    return BeanPredicateUtil.lessThanOrEqual(this.getExecutionStatus(), (String) value);
	                case 7:
	                    return BeanPredicateUtil.lessThan(this.getExecutionStatus(), (String) value);
	                case 8:
	                    return BeanPredicateUtil.in(this.getExecutionStatus(), (Collection) value);
	                case 9:
	                    return BeanPredicateUtil.notIn(this.getExecutionStatus(), (Collection) value);
	                // Codes 10 to 13 are text tests and exist only for EXECUTION_STATUS; on JOB_ID
	                // they fall through to false.
	                case 10:
	                    return BeanPredicateUtil.startsWith(this.getExecutionStatus(), (String) value);
	                case 11:
	                    return BeanPredicateUtil.endsWith(this.getExecutionStatus(), (String) value);
	                case 12:
	                    return BeanPredicateUtil.contains(this.getExecutionStatus(), (String) value);
	                case 13:
	                    return BeanPredicateUtil.notContains(this.getExecutionStatus(), (String) value);
	            }
	        }
	        return false;
	    }

	    /**
	     * Identity rests on jobId alone: executionStatus and jobIdBean are ignored, and two beans
	     * with null jobId are equal.
	     */
	    public boolean equals(Object object) {
	        if (object == null) {
	            return false;
	        }
	        if (this == object) {
	            return true;
	        }
	        if (!(object instanceof Split_Job_Execution_Status)) {
	            return false;
	        }
	        Split_Job_Execution_Status passedSplit_Job_Execution_Status = (Split_Job_Execution_Status) object;
	        boolean isPassedJobIdNull = passedSplit_Job_Execution_Status.getJobId() == null;
	        boolean isThisJobIdNull = this.jobId == null;
	        // When either id is null the beans are equal only if both are null; this also keeps
	        // the equals call below from running on a null.
	        if ((isPassedJobIdNull || isThisJobIdNull)) {
	            if (isPassedJobIdNull != isThisJobIdNull) {
	                return false;
	            }
	        } else {
	            if (!passedSplit_Job_Execution_Status.getJobId().equals(this.jobId)) {
	                return false;
	            }
	        }
	        return true;
	    }

	    /**
	     * Adds the id's hash to the -1 start, so jobId 5 gives -1 + 5 = 4, which is cached for
	     * later calls. A null jobId gives -1, matching equals, where all null-id beans are equal.
	     * The cache is kept when jobId changes later.
	     */
	    public int hashCode() {
	        if (this.hashCode == -1 && this.jobId != null) {
	            this.hashCode += this.jobId.hashCode();
	        }

	        return hashCode;
	    }

	    /**
	     * A bean with jobId 7 and no status prints as
	     * Split_Job_Execution_Status={JOB_ID=7,EXECUTION_STATUS=null}.
	     */
	    public String toString() {
	        String equal = "=";
	        String comma = ",";

	        StringBuilder sb = new StringBuilder();
	        sb.append(this.getTableNameInDataBase());
	        sb.append(equal);
	        sb.append("{");
	        sb.append("JOB_ID");
	        sb.append(equal);
	        sb.append(getJobId());
	        sb.append(comma);
	        sb.append("EXECUTION_STATUS");
	        sb.append(equal);
	        sb.append(getExecutionStatus());
	        sb.append("}");
	        return sb.toString();
	    }

	    // Each field is preceded by a marker byte: 'p' for null, 's' for a present value.
	    public void writeExternal(ObjectOutput out) throws IOException {
	        if (jobId == null) {
	            out.writeByte('p');
	        } else {
	            out.writeByte('s');
	            out.writeLong(jobId);
	        }

	        if (executionStatus == null) {
	            out.writeByte('p');
	        } else {
	            out.writeByte('s');
	            // writeUTF throws UTFDataFormatException if the encoded status exceeds 65535
	            // bytes.
	            out.writeUTF(executionStatus);
	        }

	    }

	    /**
	     * Fields must be read in the order writeExternal wrote them. Any marker byte other than
	     * 'p' means a value follows, and on 'p' the field keeps its existing value, which is null
	     * on a freshly built instance.
	     */
	    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	        if (in.readByte() != 'p') {
	            this.jobId = in.readLong();
	        }

	        if (in.readByte() != 'p') {
	            this.executionStatus = in.readUTF();
	        }
	    }

	    /**
	     * Each factory binds table, column, value and the operator code that evaluate handles for
	     * that comparison; this one uses 0, equality.
	     */
	    public static BeanPredicate jobIdEqual(Long jobId) {
	        return new BeanPredicate(
	                "Split_Job_Execution_Status",
	                "JOB_ID",
	                jobId,
	                0);
	    }

	    public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId) {
	        return new BeanPredicate(
	                "Split_Job_Execution_Status",
	                "JOB_ID",
	                jobId,
	                4);
	    }

	    public static BeanPredicate jobIdGreaterThan(Long jobId) {
	        return new BeanPredicate(
	                "Split_Job_Execution_Status",
	                "JOB_ID",
	                jobId,
	                5);
	    }

	    /**
	     * The list is stored as the predicate value, and evaluate reads it as a Collection for
	     * code 8.
	     */
	    public static BeanPredicate jobIdIn(List<Long> jobId) {
	        return new BeanPredicate(
	                "Split_Job_Execution_Status",
	                "JOB_ID",
	                jobId,
	                8);
	    }

	    public static BeanPredicate jobIdLessThanOrEqual(Long jobId) {
	        return new BeanPredicate(
	                "Split_Job_Execution_Status",
	                "JOB_ID",
	                jobId,
	                6);
	    }

	    public static BeanPredicate jobIdLessThan(Long jobId) {
	        return new BeanPredicate(
	                "Split_Job_Execution_Status",
	                "JOB_ID",
	                jobId,
	                7);
	    }

	    public static BeanPredicate jobIdNotEqual(Long jobId) {
	        return new BeanPredicate(
	                "Split_Job_Execution_Status",
	                "JOB_ID",
	                jobId,
	                1);
	    }

	    public static BeanPredicate jobIdNotIn(List<Long> jobId) {
	        return new BeanPredicate(
	                "Split_Job_Execution_Status",
	                "JOB_ID",
	                jobId,
	                9);
	    }

	    /**
	     * Text operators 10 to 13 are offered only for EXECUTION_STATUS, matching the cases
	     * evaluate handles for that column.
	     */
	    public static BeanPredicate executionStatusContains(String executionStatus) {
	        return new BeanPredicate(
	                "Split_Job_Execution_Status",
	                "EXECUTION_STATUS",
	                executionStatus,
	                12);
	    }

	    public static BeanPredicate executionStatusEndsWith(String executionStatus) {
	        return new BeanPredicate(
	                "Split_Job_Execution_Status",
	                "EXECUTION_STATUS",
	                executionStatus,
	                11);
	    }

	    public static BeanPredicate executionStatusNotContains(String executionStatus) {
	        return new BeanPredicate(
	                "Split_Job_Execution_Status",
	                "EXECUTION_STATUS",
	                executionStatus,
	                13);
	    }

	    public static BeanPredicate executionStatusStartsWith(String executionStatus) {
	        return new BeanPredicate(
	                "Split_Job_Execution_Status",
	                "EXECUTION_STATUS",
	                executionStatus,
	                10);
	    }

	    public static BeanPredicate executionStatusEqual(String executionStatus) {
	        return new BeanPredicate(
	                "Split_Job_Execution_Status",
	                "EXECUTION_STATUS",
	                executionStatus,
	                0);
	    }

	    public static BeanPredicate executionStatusIn(List<String> executionStatus) {
	        return new BeanPredicate(
	                "Split_Job_Execution_Status",
	                "EXECUTION_STATUS",
	                executionStatus,
	                8);
	    }

	    public static BeanPredicate executionStatusNotEqual(String executionStatus) {
	        return new BeanPredicate(
	                "Split_Job_Execution_Status",
	                "EXECUTION_STATUS",
	                executionStatus,
	                1);
	    }

	    public static BeanPredicate executionStatusNotIn(List<String> executionStatus) {
	        return new BeanPredicate(
	                "Split_Job_Execution_Status",
	                "EXECUTION_STATUS",
	                executionStatus,
	                9);
	    }

	    /**
	     * Split_Job is the base table and this table the referenced one, matched on JOB_ID in
	     * both; the join type is passed through unchanged.
	     */
	    public static Join getJobIdJoin(int joinType) {
	        String[] baseColumns = {
	                "JOB_ID"
	        };
	        String[] refColumns = {
	                "JOB_ID"
	        };
	        return new Join("Split_Job", "Split_Job_Execution_Status", baseColumns, refColumns, joinType);
	    }

	    /**
	     * Same column pairing with the tables swapped, so this table becomes the base side of the
	     * join.
	     */
	    public static Join getReversedJobIdJoin(int joinType) {
	        String[] refColumns = {
	                "JOB_ID"
	        };
	        String[] baseColumns = {
	                "JOB_ID"
	        };
	        return new Join("Split_Job_Execution_Status", "Split_Job", baseColumns, refColumns, joinType);
	    }

	    public static Join getJobIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
	        String[] baseColumns = {
	                "JOB_ID"
	        };
	        String[] refColumns = {
	                "JOB_ID"
	        };
	        // A null or empty alias means the plain table name is used, so callers only need
	        // aliases when the same table appears twice in a query.
	        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Split_Job") : new Table("Split_Job", baseTableAlias);
	        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Split_Job_Execution_Status") : new Table("Split_Job_Execution_Status", refTableAlias);
	        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	    }

	    public static Join getReversedJobIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
	        String[] refColumns = {
	                "JOB_ID"
	        };
	        String[] baseColumns = {
	                "JOB_ID"
	        };
	        // Here the alias arguments follow the swapped roles: baseTableAlias names this table
	        // and refTableAlias names Split_Job.
	        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Split_Job") : new Table("Split_Job", refTableAlias);
	        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Split_Job_Execution_Status") : new Table("Split_Job_Execution_Status", baseTableAlias);
	        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	    }

	}

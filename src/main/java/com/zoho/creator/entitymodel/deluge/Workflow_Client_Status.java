package com.zoho.creator.entitymodel.deluge;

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

/**
 * An entity for one row of the Workflow_Client_Status table, which marks a workflow by its
 * WORKFLOW_ID, its only column and primary key.
 */
public class Workflow_Client_Status implements Entity, Externalizable {
    /**
     * Still compared with the stream's class descriptor, so a new value breaks reading existing
     * streams.
     */
    static final long serialVersionUID = 296275357L;
    private int hashCode = -1;
    private EntityDataSet parentDataSet;

    /**
     * Externalizable creates the instance through this public no-arg constructor before
     * readExternal runs.
     */
    public Workflow_Client_Status() {
        this.hashCode = -1;
    }

    public Workflow_Client_Status(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * The new instance gets the column value and the given data set, with its hash cache reset to -1.
     */
    public Workflow_Client_Status(EntityDataSet parentDataSet, Workflow_Client_Status e) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.workflowId = e.getWorkflowId();
    }

    /**
     * The id is final, so the hash is computed once. The exact class check keeps it from equalling
     * a key of another table with the same id.
     */
    public static class WorkflowClientStatusEntityKey implements EntityKey {
        private final int hashCode;
        private final long workflowId;

        public WorkflowClientStatusEntityKey(long workflowId) {
            this.workflowId = workflowId;
            this.hashCode = Long.hashCode(workflowId);
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            WorkflowClientStatusEntityKey that = (WorkflowClientStatusEntityKey) object;
            if (this.workflowId != that.workflowId) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return this.hashCode;
        }

        public String toString() {
            return "[" + this.workflowId + "]";
        }
    }

    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Workflow_Client_Status(parentDataSet, this);
    }

    public String getTableNameInDataBase() {
        return "Workflow_Client_Status";
    }

    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    public EntityKey getPrimaryKey() {
        // WORKFLOW_ID must be non-null here; unboxing null throws NullPointerException.
        return new WorkflowClientStatusEntityKey(this.workflowId.longValue());
    }

    public Row getRowWithPK() {
        Row row = new Row("Workflow_Client_Status");
        row.set("WORKFLOW_ID", this.workflowId);
        return row;
    }

    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column WORKFLOW_IDColumn = new Column("Workflow_Client_Status", "WORKFLOW_ID");
        pkCriteria = new Criteria(WORKFLOW_IDColumn, this.workflowId, 0);
        return pkCriteria;
    }

    /**
     * getPKColumnDetails returns this very array, so changes made through it affect isPrimaryKey.
     */
    private static String[] pkColumns = new String[]{"WORKFLOW_ID"};

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * An empty argument list returns true, and duplicate names are accepted.
     */
    public static boolean isPrimaryKey(String... columnNames) {
        for (int i = 0; i < columnNames.length; i++) {
            if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
                return false;
            }
        }
        return true;
    }

    private Long workflowId;

    /**
     * A column name that is not known returns null, the same as an unset value.
     */
    public Object get(String columnName) {
        if ("WORKFLOW_ID".equals(columnName)) {
            return getWorkflowId();
        }
        return null;
    }

    public void setWorkflowId(Long workflowId) {
        this.workflowId = workflowId;
    }

    public Long getWorkflowId() {
        return this.workflowId;
    }

    public static Predicate getPKPredicate(Long workflowId) {
        return PredicateUtils.allPredicate(new Predicate[]{workflowIdEqual(workflowId)});
    }

    /**
     * A null row does nothing, and a row of a different table throws. The field is always
     * assigned, so a row lacking the column leaves it null.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if (row != null) {
            if (row.getOriginalTableName().equals(getTableNameInDataBase())) {
                setWorkflowId((Long) row.get("WORKFLOW_ID"));
                return;
            }
            throw new IllegalArgumentException("Tablenames do not match");
        }
    }

    public void update(EntityRow row) throws SQLException {
        if (row != null) {
            if (row.getTableName().equals(getTableNameInDataBase())) {
                // column positions: 0 = WORKFLOW_ID
                if (row.allColumnValuesPresent()) {
                    setWorkflowId((Long) row.get(0));
                    return;
                }
                // For a partial row, a column without a value leaves the field unchanged.
                if (row.isColumnValuePresent(0)) {
                    setWorkflowId((Long) row.get(0));
                }
                return;
            }
            throw new IllegalArgumentException("Table names do not match");
        }
    }

    public void updateRelations() {
    }

    /**
     * These codes are shared with the factories below. WORKFLOW_ID handles 0, 1 and 4 to 9 only.
     * Unknown codes or properties return false. A value of the wrong type fails its cast with
     * ClassCastException.
     */
    public boolean evaluate(String propertyName, Object value, int operation) {
        if ("WORKFLOW_ID".equals(propertyName)) {
            switch (operation) {
                case 0:
                    return BeanPredicateUtil.equal(getWorkflowId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getWorkflowId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getWorkflowId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getWorkflowId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getWorkflowId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getWorkflowId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getWorkflowId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getWorkflowId(), (Collection) value);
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
        if (!(object instanceof Workflow_Client_Status)) {
            return false;
        }
        Workflow_Client_Status passedWorkflow_Client_Status = (Workflow_Client_Status) object;
        boolean isPassedWorkflowIdNull = passedWorkflow_Client_Status.getWorkflowId() == null;
        boolean isThisWorkflowIdNull = this.workflowId == null;
        // Instances whose ids are both null count as equal. This fits both of them hashing to -1.
        if (isPassedWorkflowIdNull || isThisWorkflowIdNull) {
            if (isPassedWorkflowIdNull != isThisWorkflowIdNull) {
                return false;
            }
        } else if (!passedWorkflow_Client_Status.getWorkflowId().equals(this.workflowId)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The id's hash is added to the starting -1. A null id, or an id hashing to 0, keeps -1 and
        // is recomputed each call. After that the cached value does not follow later calls to
        // setWorkflowId.
        if (this.hashCode == -1 && this.workflowId != null) {
            this.hashCode += this.workflowId.hashCode();
        }
        return this.hashCode;
    }

    public String toString() {
        String equal = "=";
        StringBuilder sb = new StringBuilder();
        // For id 3 this gives "Workflow_Client_Status={WORKFLOW_ID=3}".
        sb.append(getTableNameInDataBase()).append(equal);
        sb.append("{");
        sb.append("WORKFLOW_ID").append(equal);
        sb.append(getWorkflowId());
        sb.append("}");
        return sb.toString();
    }

    /**
     * The field is written after a marker byte: 112 for null with no payload, 115 followed by the
     * value.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        if (this.workflowId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(this.workflowId.longValue());
        }
    }

    /**
     * Only a marker of exactly 112 means null; any other byte makes the value be read. A skipped
     * field keeps whatever the instance already holds.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        if (in.readByte() != (byte) 112) {
            this.workflowId = Long.valueOf(in.readLong());
        }
    }

    public static BeanPredicate workflowIdEqual(Long workflowId) {
        return new BeanPredicate("Workflow_Client_Status", "WORKFLOW_ID", workflowId, 0);
    }

    public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId) {
        return new BeanPredicate("Workflow_Client_Status", "WORKFLOW_ID", workflowId, 4);
    }

    public static BeanPredicate workflowIdGreaterThan(Long workflowId) {
        return new BeanPredicate("Workflow_Client_Status", "WORKFLOW_ID", workflowId, 5);
    }

    public static BeanPredicate workflowIdIn(List<Long> workflowId) {
        return new BeanPredicate("Workflow_Client_Status", "WORKFLOW_ID", workflowId, 8);
    }

    public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId) {
        return new BeanPredicate("Workflow_Client_Status", "WORKFLOW_ID", workflowId, 6);
    }

    public static BeanPredicate workflowIdLessThan(Long workflowId) {
        return new BeanPredicate("Workflow_Client_Status", "WORKFLOW_ID", workflowId, 7);
    }

    public static BeanPredicate workflowIdNotEqual(Long workflowId) {
        return new BeanPredicate("Workflow_Client_Status", "WORKFLOW_ID", workflowId, 1);
    }

    public static BeanPredicate workflowIdNotIn(List<Long> workflowId) {
        return new BeanPredicate("Workflow_Client_Status", "WORKFLOW_ID", workflowId, 9);
    }
}

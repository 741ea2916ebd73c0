/*
 * Holds one row of the Approval_Step_Action table as a bean with five column fields, keyed by
 * STEP_ACTION_ID, and links it to its Approval_Step through STEP_ID. Rows enter through
 * update(Row) or update(EntityRow). After that, updateRelations uses the owning EntityDataSet to
 * find the step and record the link in that data set's relation index. The same column names drive
 * get, evaluate and the static BeanPredicate factories. The integer operator code stored in each
 * predicate is one that evaluate switches on, so the factories and in-memory filtering agree.
 * Static Join builders connect the two tables in either direction, and writeExternal and
 * readExternal carry only the five column values.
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

/**
 * Identity for equals, hashCode and getPrimaryKey rests on stepActionId alone; the other columns,
 * the related bean and the parent data set play no part in it.
 */
public class Approval_Step_Action implements Entity, Externalizable {

    /**
     * Java serialization checks this value when reading a stream, even for Externalizable classes,
     * so changing it makes streams written earlier fail to load.
     */
    static final long serialVersionUID = -209641311L;

    /**
     * Cached result of hashCode(); -1 means not yet computed, and every constructor sets it
     * explicitly.
     */
    private int hashCode = -1;

    /**
     * Owning data set. updateRelations reads it to look up the referenced Approval_Step, so it
     * must be set before that call whenever stepId is non-null. writeExternal does not write it.
     */
    private EntityDataSet parentDataSet;

    /**
     * Public no-argument constructor, which readExternal depends on: Externalizable objects are
     * created through it before their fields are read back. parentDataSet stays null until
     * setParentDataSet is called.
     */
    public Approval_Step_Action() {

        hashCode = -1;

    }

    public Approval_Step_Action(EntityDataSet parentDataSet) {

        this.parentDataSet = parentDataSet;
        this.hashCode = -1;

    }

    /**
     * Copies the five column values from e into a new entity owned by the given data set.
     * stepIdBean is not copied, so the copy has no related step until updateRelations runs on it,
     * and its hash cache starts empty.
     */
    public Approval_Step_Action(EntityDataSet parentDataSet, Approval_Step_Action e) {

        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        stepActionId = e.getStepActionId();
        stepId = e.getStepId();
        nextStepId = e.getNextStepId();
        actionType = e.getActionType();
        buttonName = e.getButtonName();

    }

    /**
     * Key used for data-set lookups. The hash is Long.hashCode of the id, computed once in the
     * constructor, and equals compares only the id.
     */
    public static class ApprovalStepActionEntityKey implements Entity.EntityKey {

        private final long stepActionId;
        private final int hashCode;

        public ApprovalStepActionEntityKey(long stepActionId) {
            this.stepActionId = stepActionId;
            this.hashCode = Long.hashCode(stepActionId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // Uses getClass rather than instanceof, so a key of any other class, including a
            // subclass, never equals this one.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ApprovalStepActionEntityKey passedEntityKey = (ApprovalStepActionEntityKey) object;
            if (this.stepActionId != passedEntityKey.stepActionId) {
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
            // Example: a key for id 42 prints as [42].
            return "[" + this.stepActionId + "]";
        }

    }

    /**
     * Delegates to the copy constructor, so the copy is attached to the data set passed in, not to
     * this entity's own data set.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Approval_Step_Action(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "Approval_Step_Action";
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
     * stepActionId must be non-null here: the key constructor takes a primitive long, and unboxing
     * a null Long throws NullPointerException.
     */
    @Override
    public EntityKey getPrimaryKey() {
        return new ApprovalStepActionEntityKey(stepActionId);
    }

    /**
     * Builds a row that carries only the primary-key column, enough to identify this record
     * without its other values.
     */
    @Override
    public Row getRowWithPK() {
        Row row = new Row("Approval_Step_Action");
        row.set("STEP_ACTION_ID", this.stepActionId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;

        Column STEP_ACTION_IDColumn = new Column("Approval_Step_Action",
                "STEP_ACTION_ID");
        // Uses comparison code 0, the same code this class pairs with equality in
        // stepActionIdEqual and in evaluate.
        pkCriteria = new Criteria(STEP_ACTION_IDColumn, stepActionId,
                0);
        return pkCriteria;
    }

    /**
     * Names of the primary-key columns. getPKColumnDetails returns this array itself, not a copy,
     * so changing an element there changes what isPrimaryKey answers.
     */
    private static String[] pkColumns = new String[] {
            "STEP_ACTION_ID"
    };

    /**
     * Primary-key value; it may be null on a fresh entity. In that state getPrimaryKey fails, but
     * equals and hashCode still give results.
     */
    private Long stepActionId;

    private Long stepId;

    private Long nextStepId;

    private Integer actionType;

    private String buttonName;

    /**
     * Related Approval_Step found through stepId. Only updateRelations or the setter fill it, and
     * the copy constructor, equals, hashCode, toString and serialization all leave it out.
     */
    private Approval_Step stepIdBean;

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only when every given name is a primary-key column. Example: ("STEP_ACTION_ID")
     * gives true; ("STEP_ACTION_ID", "STEP_ID") fails at the second name and gives false. A call
     * with no arguments skips the loop and gives true.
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
     * Maps a column name to its current value by exact, case-sensitive match. Any other name,
     * including null, returns null, just as a column whose value is null does.
     */
    @Override
    public Object get(String columnName) {
        if ("STEP_ACTION_ID".equals(columnName)) {
            return getStepActionId();
        }
        else if ("STEP_ID".equals(columnName)) {
            return getStepId();
        }
        else if ("NEXT_STEP_ID".equals(columnName)) {
            return getNextStepId();
        }
        else if ("ACTION_TYPE".equals(columnName)) {
            return getActionType();
        }
        else if ("BUTTON_NAME".equals(columnName)) {
            return getButtonName();
        }
        return null;
    }

    public void setStepActionId(Long stepActionId) {
        this.stepActionId = stepActionId;
    }

    public Long getStepActionId() {
        return this.stepActionId;
    }

    public void setStepId(Long stepId) {
        this.stepId = stepId;
    }

    public Long getStepId() {
        return this.stepId;
    }

    public void setNextStepId(Long nextStepId) {
        this.nextStepId = nextStepId;
    }

    public Long getNextStepId() {
        return this.nextStepId;
    }

    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    public Integer getActionType() {
        return this.actionType;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getButtonName() {
        return this.buttonName;
    }

    public void setStepIdBean(Approval_Step stepIdBean) {
        this.stepIdBean = stepIdBean;
    }

    public Approval_Step getStepIdBean() {
        return this.stepIdBean;
    }

    /**
     * Wraps the single equality predicate in an all-of predicate, so the result matches an entity
     * exactly when its STEP_ACTION_ID equals the given id.
     */
    public static Predicate getPKPredicate(Long stepActionId) {
        return PredicateUtils.allPredicate(new Predicate[] {
                stepActionIdEqual(stepActionId)
        });
    }

    /**
     * Overwrites every column from a persistence Row. A null row is ignored, and a row from
     * another table is rejected before any field changes. Each value is cast to the field's type,
     * so a value of another type throws ClassCastException and leaves the columns before it
     * already assigned.
     */
    @Override
    public void update(Row row)
        throws DataAccessException, IllegalArgumentException {
        if (row == null) {
            return;
        }
        if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setStepActionId((Long) row.get("STEP_ACTION_ID"));
        setStepId((Long) row.get("STEP_ID"));
        setNextStepId((Long) row.get("NEXT_STEP_ID"));
        setActionType((Integer) row.get("ACTION_TYPE"));
        setButtonName((String) row.get("BUTTON_NAME"));
    }

    /**
     * Reads columns by position in the order STEP_ACTION_ID, STEP_ID, NEXT_STEP_ID, ACTION_TYPE,
     * BUTTON_NAME, as the setters show. The EntityRow's column order must match this order.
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
            setStepActionId((Long) row.get(0));
            setStepId((Long) row.get(1));
            setNextStepId((Long) row.get(2));
            setActionType((Integer) row.get(3));
            setButtonName((String) row.get(4));
        }
        else {
            if (row.isColumnValuePresent(0)) {
                setStepActionId((Long) row.get(0));
            }
            if (row.isColumnValuePresent(1)) {
                setStepId((Long) row.get(1));
            }
            if (row.isColumnValuePresent(2)) {
                setNextStepId((Long) row.get(2));
            }
            if (row.isColumnValuePresent(3)) {
                setActionType((Integer) row.get(3));
            }
            if (row.isColumnValuePresent(4)) {
                setButtonName((String) row.get(4));
            }
        }

    }

    /**
     * Finds the Approval_Step named by stepId in the parent data set and links to it, so call it
     * after the column values are loaded. A null stepId, or a step not found in the data set,
     * leaves stepIdBean unchanged rather than clearing it.
     */
    @Override
    public void updateRelations() {
        Approval_Step approvalStepActionFk1Entity = null;
        BeanPredicate approvalStepActionFk1Predicate = null;
        if (this.stepId != null) {
            // If APPROVAL_STEP_ID is Approval_Step's primary key, the code looks the step up
            // directly by key. Otherwise it finds the step by evaluating an equality predicate
            // against the data set's entities.
            if (Approval_Step.isPrimaryKey("APPROVAL_STEP_ID")) {
                Approval_Step.ApprovalStepEntityKey key = new Approval_Step.ApprovalStepEntityKey(
                    stepId);
                approvalStepActionFk1Entity = (Approval_Step) parentDataSet
                    .getEntity("Approval_Step", key);
            }
            else {
                approvalStepActionFk1Predicate = Approval_Step
                    .approvalStepIdEqual(stepId);
                approvalStepActionFk1Entity = (Approval_Step) parentDataSet
                    .getEntity(approvalStepActionFk1Predicate);
            }
        }
        if (approvalStepActionFk1Entity != null) {
            setStepIdBean(approvalStepActionFk1Entity);
            // Registers the step and this entity as a pair in the data set's relation index, under
            // the foreign-key column name STEP_ID.
            parentDataSet.updateRelationIndex(approvalStepActionFk1Entity, this,
                "STEP_ID");
        }
    }

    /**
     * Tests one column against a value using an integer operator code, the same codes the static
     * factories store in BeanPredicate. Codes 0 and 1 accept any value. Codes 4 to 7 cast the
     * value to the column's type, and 8 and 9 cast it to Collection, so a mismatched value throws
     * ClassCastException. Codes 2 and 3, any other unlisted code and unknown column names all fall
     * through to false.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator) {
        if ("STEP_ACTION_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil
                        .equal(this.getStepActionId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(
                        this.getStepActionId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(
                        this.getStepActionId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(
                        this.getStepActionId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(
                        this.getStepActionId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getStepActionId(),
                        (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getStepActionId(),
                        (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getStepActionId(),
                        (Collection) value);
                default:
                    break;
            }
        }
        else if ("STEP_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getStepId(), value);
                case 1:
                    return BeanPredicateUtil
                        .notEqual(this.getStepId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(
                        this.getStepId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getStepId(),
                        (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getStepId(),
                        (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getStepId(),
                        (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getStepId(),
                        (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getStepId(),
                        (Collection) value);
                default:
                    break;
            }
        }
        else if ("NEXT_STEP_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getNextStepId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getNextStepId(),
                        value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(
                        this.getNextStepId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getNextStepId(),
                        (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(
                        this.getNextStepId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getNextStepId(),
                        (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getNextStepId(),
                        (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getNextStepId(),
                        (Collection) value);
                default:
                    break;
            }
        }
        else if ("ACTION_TYPE".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getActionType(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getActionType(),
                        value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(
                        this.getActionType(), (Integer) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getActionType(),
                        (Integer) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(
                        this.getActionType(), (Integer) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getActionType(),
                        (Integer) value);
                case 8:
                    return BeanPredicateUtil.in(this.getActionType(),
                        (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getActionType(),
                        (Collection) value);
                default:
                    break;
            }
        }
        else if ("BUTTON_NAME".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil
                        .equal(this.getButtonName(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getButtonName(),
                        value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(
                        this.getButtonName(), (String) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getButtonName(),
                        (String) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(
                        this.getButtonName(), (String) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getButtonName(),
                        (String) value);
                case 8:
                    return BeanPredicateUtil.in(this.getButtonName(),
                        (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getButtonName(),
                        (Collection) value);
                case 10:
                    return BeanPredicateUtil.startsWith(this.getButtonName(),
                        (String) value);
                case 11:
                    return BeanPredicateUtil.endsWith(this.getButtonName(),
                        (String) value);
                case 12:
                    return BeanPredicateUtil.contains(this.getButtonName(),
                        (String) value);
                case 13:
                    return BeanPredicateUtil.notContains(this.getButtonName(),
                        (String) value);
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Compares by stepActionId only. Two entities with equal non-null ids are equal, two with null
     * ids are also equal, and a null id never equals a non-null one. Because it uses instanceof, a
     * subclass instance can compare equal to this class.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Approval_Step_Action)) {
            return false;
        }
        Approval_Step_Action passedApproval_Step_Action = (Approval_Step_Action) object;
        boolean isPassedStepActionIdNull = passedApproval_Step_Action
            .getStepActionId() == null;
        boolean isThisStepActionIdNull = this.stepActionId == null;
        // When both ids are present, Long.equals decides. Otherwise, the else branch returns false
        // if exactly one id is null, and two nulls fall through to true.
        if (!isPassedStepActionIdNull && !isThisStepActionIdNull) {
            if (!(passedApproval_Step_Action.getStepActionId()
                .equals(this.stepActionId))) {
                return false;
            }
        }
        else if (isPassedStepActionIdNull != isThisStepActionIdNull) {
            return false;
        }
        return true;
    }

    /**
     * Computed lazily: with the cache at -1 and a non-null id, the id's hash is added to -1.
     * Example: id 10 has Long hash 10, so the result is 9. A null id returns -1 without caching,
     * and id 0 gives -1 again, so it is recomputed on each call. Once cached, the value is kept
     * even if setStepActionId changes the id later.
     */
    @Override
    public int hashCode() {
        if (this.hashCode == -1 && this.stepActionId != null) {
            this.hashCode += this.stepActionId.hashCode();

        }
        return this.hashCode;
    }

    /**
     * Example output:
     * Approval_Step_Action={STEP_ACTION_ID=5,STEP_ID=2,NEXT_STEP_ID=null,ACTION_TYPE=1,BUTTON_NAME=Approve};
     * null values print as the word null.
     */
    @Override
    public String toString() {
        final String equal = "=";
        final String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("STEP_ACTION_ID");
        sb.append(equal);
        sb.append(getStepActionId());
        sb.append(comma);
        sb.append("STEP_ID");
        sb.append(equal);
        sb.append(getStepId());
        sb.append(comma);
        sb.append("NEXT_STEP_ID");
        sb.append(equal);
        sb.append(getNextStepId());
        sb.append(comma);
        sb.append("ACTION_TYPE");
        sb.append(equal);
        sb.append(getActionType());
        sb.append(comma);
        sb.append("BUTTON_NAME");
        sb.append(equal);
        sb.append(getButtonName());
        sb.append("}");
        return sb.toString();
    }

    // Each field is preceded by a marker byte: 112 for null, 115 for a value.
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Fields are written in column order: longs for the three ids, an int for actionType and
        // writeUTF for buttonName. readExternal must read them back in exactly this order and
        // width. writeUTF throws UTFDataFormatException if the button name's modified UTF-8
        // encoding is longer than 65535 bytes.
        if (stepActionId == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            out.writeLong(stepActionId);
        }
        if (stepId == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            out.writeLong(stepId);
        }
        if (nextStepId == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            out.writeLong(nextStepId);
        }
        if (actionType == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            out.writeInt(actionType);
        }
        if (buttonName == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            out.writeUTF(buttonName);
        }
    }

    /**
     * Mirrors writeExternal field by field, and any marker other than 112 is read as a present
     * value. A field whose marker is 112 is not assigned and keeps its current value, which is
     * null on an object fresh from the no-argument constructor. parentDataSet and stepIdBean are
     * not restored.
     */
    @Override
    public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException {
        if (in.readByte() != 112) {
            stepActionId = in.readLong();
        }
        if (in.readByte() != 112) {
            stepId = in.readLong();
        }
        if (in.readByte() != 112) {
            nextStepId = in.readLong();
        }
        if (in.readByte() != 112) {
            actionType = in.readInt();
        }
        if (in.readByte() != 112) {
            buttonName = in.readUTF();
        }
    }

    /**
     * Each factory below wraps this table, one column, a value and an operator code in a
     * BeanPredicate. The codes match the cases evaluate switches on: 0 equal, 1 not equal, 4 to 7
     * the range comparisons, and 8 and 9 list membership.
     */
    public static BeanPredicate stepActionIdEqual(Long stepActionId) {
        return new BeanPredicate("Approval_Step_Action", "STEP_ACTION_ID",
            stepActionId, 0);
    }

    public static BeanPredicate stepActionIdGreaterThanOrEqual(
        Long stepActionId) {
        return new BeanPredicate("Approval_Step_Action", "STEP_ACTION_ID",
            stepActionId, 4);
    }

    public static BeanPredicate stepActionIdGreaterThan(Long stepActionId) {
        return new BeanPredicate("Approval_Step_Action", "STEP_ACTION_ID",
            stepActionId, 5);
    }

    /**
     * The list form pairs with code 8, which evaluate sends to BeanPredicateUtil.in with the value
     * cast to Collection.
     */
    public static BeanPredicate stepActionIdIn(List<Long> stepActionId) {
        return new BeanPredicate("Approval_Step_Action", "STEP_ACTION_ID",
            stepActionId, 8);
    }

    public static BeanPredicate stepActionIdLessThanOrEqual(Long stepActionId) {
        return new BeanPredicate("Approval_Step_Action", "STEP_ACTION_ID",
            stepActionId, 6);
    }

    public static BeanPredicate stepActionIdLessThan(Long stepActionId) {
        return new BeanPredicate("Approval_Step_Action", "STEP_ACTION_ID",
            stepActionId, 7);
    }

    public static BeanPredicate stepActionIdNotEqual(Long stepActionId) {
        return new BeanPredicate("Approval_Step_Action", "STEP_ACTION_ID",
            stepActionId, 1);
    }

    public static BeanPredicate stepActionIdNotIn(List<Long> stepActionId) {
        return new BeanPredicate("Approval_Step_Action", "STEP_ACTION_ID",
            stepActionId, 9);
    }

    /**
     * Filters on the foreign key to Approval_Step, the same column updateRelations uses to find
     * the related step.
     */
    public static BeanPredicate stepIdEqual(Long stepId) {
        return new BeanPredicate("Approval_Step_Action", "STEP_ID", stepId,
            0);
    }

    public static BeanPredicate stepIdGreaterThanOrEqual(Long stepId) {
        return new BeanPredicate("Approval_Step_Action", "STEP_ID", stepId,
            4);
    }

    public static BeanPredicate stepIdGreaterThan(Long stepId) {
        return new BeanPredicate("Approval_Step_Action", "STEP_ID", stepId,
            5);
    }

    public static BeanPredicate stepIdIn(List<Long> stepId) {
        return new BeanPredicate("Approval_Step_Action", "STEP_ID", stepId,
            8);
    }

    public static BeanPredicate stepIdLessThanOrEqual(Long stepId) {
        return new BeanPredicate("Approval_Step_Action", "STEP_ID", stepId,
            6);
    }

    public static BeanPredicate stepIdLessThan(Long stepId) {
        return new BeanPredicate("Approval_Step_Action", "STEP_ID", stepId,
            7);
    }

    public static BeanPredicate stepIdNotEqual(Long stepId) {
        return new BeanPredicate("Approval_Step_Action", "STEP_ID", stepId,
            1);
    }

    public static BeanPredicate stepIdNotIn(List<Long> stepId) {
        return new BeanPredicate("Approval_Step_Action", "STEP_ID", stepId,
            9);
    }

    /**
     * NEXT_STEP_ID is compared as a plain Long; updateRelations and the join builders in this
     * class cover only STEP_ID.
     */
    public static BeanPredicate nextStepIdEqual(Long nextStepId) {
        return new BeanPredicate("Approval_Step_Action", "NEXT_STEP_ID",
            nextStepId, 0);
    }

    public static BeanPredicate nextStepIdGreaterThanOrEqual(Long nextStepId) {
        return new BeanPredicate("Approval_Step_Action", "NEXT_STEP_ID",
            nextStepId, 4);
    }

    public static BeanPredicate nextStepIdGreaterThan(Long nextStepId) {
        return new BeanPredicate("Approval_Step_Action", "NEXT_STEP_ID",
            nextStepId, 5);
    }

    public static BeanPredicate nextStepIdIn(List<Long> nextStepId) {
        return new BeanPredicate("Approval_Step_Action", "NEXT_STEP_ID",
            nextStepId, 8);
    }

    public static BeanPredicate nextStepIdLessThanOrEqual(Long nextStepId) {
        return new BeanPredicate("Approval_Step_Action", "NEXT_STEP_ID",
            nextStepId, 6);
    }

    public static BeanPredicate nextStepIdLessThan(Long nextStepId) {
        return new BeanPredicate("Approval_Step_Action", "NEXT_STEP_ID",
            nextStepId, 7);
    }

    public static BeanPredicate nextStepIdNotEqual(Long nextStepId) {
        return new BeanPredicate("Approval_Step_Action", "NEXT_STEP_ID",
            nextStepId, 1);
    }

    public static BeanPredicate nextStepIdNotIn(List<Long> nextStepId) {
        return new BeanPredicate("Approval_Step_Action", "NEXT_STEP_ID",
            nextStepId, 9);
    }

    /**
     * For this column, evaluate casts range-comparison values to Integer, so these factories take
     * Integer rather than Long.
     */
    public static BeanPredicate actionTypeEqual(Integer actionType) {
        return new BeanPredicate("Approval_Step_Action", "ACTION_TYPE",
            actionType, 0);
    }

    public static BeanPredicate actionTypeGreaterThanOrEqual(
        Integer actionType) {
        return new BeanPredicate("Approval_Step_Action", "ACTION_TYPE",
            actionType, 4);
    }

    public static BeanPredicate actionTypeGreaterThan(Integer actionType) {
        return new BeanPredicate("Approval_Step_Action", "ACTION_TYPE",
            actionType, 5);
    }

    public static BeanPredicate actionTypeIn(List<Integer> actionType) {
        return new BeanPredicate("Approval_Step_Action", "ACTION_TYPE",
            actionType, 8);
    }

    public static BeanPredicate actionTypeLessThanOrEqual(Integer actionType) {
        return new BeanPredicate("Approval_Step_Action", "ACTION_TYPE",
            actionType, 6);
    }

    public static BeanPredicate actionTypeLessThan(Integer actionType) {
        return new BeanPredicate("Approval_Step_Action", "ACTION_TYPE",
            actionType, 7);
    }

    public static BeanPredicate actionTypeNotEqual(Integer actionType) {
        return new BeanPredicate("Approval_Step_Action", "ACTION_TYPE",
            actionType, 1);
    }

    public static BeanPredicate actionTypeNotIn(List<Integer> actionType) {
        return new BeanPredicate("Approval_Step_Action", "ACTION_TYPE",
            actionType, 9);
    }

    /**
     * The four text-matching factories use codes 10 to 13, which evaluate accepts only for
     * BUTTON_NAME.
     */
    public static BeanPredicate buttonNameContains(String buttonName) {
        return new BeanPredicate("Approval_Step_Action", "BUTTON_NAME",
            buttonName, 12);
    }

    public static BeanPredicate buttonNameEndsWith(String buttonName) {
        return new BeanPredicate("Approval_Step_Action", "BUTTON_NAME",
            buttonName, 11);
    }

    public static BeanPredicate buttonNameNotContains(String buttonName) {
        return new BeanPredicate("Approval_Step_Action", "BUTTON_NAME",
            buttonName, 13);
    }

    public static BeanPredicate buttonNameStartsWith(String buttonName) {
        return new BeanPredicate("Approval_Step_Action", "BUTTON_NAME",
            buttonName, 10);
    }

    public static BeanPredicate buttonNameEqual(String buttonName) {
        return new BeanPredicate("Approval_Step_Action", "BUTTON_NAME",
            buttonName, 0);
    }

    public static BeanPredicate buttonNameIn(List<String> buttonName) {
        return new BeanPredicate("Approval_Step_Action", "BUTTON_NAME",
            buttonName, 8);
    }

    public static BeanPredicate buttonNameNotEqual(String buttonName) {
        return new BeanPredicate("Approval_Step_Action", "BUTTON_NAME",
            buttonName, 1);
    }

    public static BeanPredicate buttonNameNotIn(List<String> buttonName) {
        return new BeanPredicate("Approval_Step_Action", "BUTTON_NAME",
            buttonName, 9);
    }

    /**
     * Joins Approval_Step as the base table to Approval_Step_Action, matching APPROVAL_STEP_ID to
     * STEP_ID. joinType is passed to Join unchanged.
     */
    public static Join getStepIdJoin(int joinType) {
        String[] baseColumns = new String[] {
                "APPROVAL_STEP_ID"
        };
        String[] refColumns = new String[] {
                "STEP_ID"
        };
        return new Join("Approval_Step", "Approval_Step_Action", baseColumns,
            refColumns, joinType);
    }

    /**
     * Same column pairing with the tables swapped, so Approval_Step_Action is the base table and
     * STEP_ID is the base column.
     */
    public static Join getReversedStepIdJoin(int joinType) {
        String[] refColumns = new String[] {
                "APPROVAL_STEP_ID"
        };
        String[] baseColumns = new String[] {
                "STEP_ID"
        };
        return new Join("Approval_Step_Action", "Approval_Step", baseColumns,
            refColumns, joinType);
    }

    /**
     * Alias-aware form: a null or empty alias gives the table under its own name, and any other
     * alias names it in the query, so each table can be aliased on its own.
     */
    public static Join getStepIdJoin(int joinType, String baseTableAlias,
        String refTableAlias) {
        String[] baseColumns = new String[] {
                "APPROVAL_STEP_ID"
        };
        String[] refColumns = new String[] {
                "STEP_ID"
        };
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())
            ? new Table("Approval_Step")
            : new Table("Approval_Step", baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty())
            ? new Table("Approval_Step_Action")
            : new Table("Approval_Step_Action", refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Reversed alias form: baseTableAlias applies to Approval_Step_Action and refTableAlias to
     * Approval_Step, the opposite of the forward method.
     */
    public static Join getReversedStepIdJoin(int joinType, String baseTableAlias,
        String refTableAlias) {
        String[] refColumns = new String[] {
                "APPROVAL_STEP_ID"
        };
        String[] baseColumns = new String[] {
                "STEP_ID"
        };
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty())
            ? new Table("Approval_Step")
            : new Table("Approval_Step", refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())
            ? new Table("Approval_Step_Action")
            : new Table("Approval_Step_Action", baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

}

/*
 * Maps one row of the Task_Exec_Limit table onto a mutable object with seven nullable column
 * fields, keyed by TASK_EXEC_LIMIT_ID. Column values come in through the two update overloads, by
 * column name from a persistence Row or by position from an EntityRow, and go out through get,
 * toString and the primary-key helpers. evaluate and the static BeanPredicate factories share one
 * operator numbering: 0 equal, 1 not equal, 4 to 7 ordered comparisons, 8 in and 9 not in.
 * Identity depends only on the id: equals, hashCode and the nested TaskExecLimitEntityKey ignore
 * the other six columns. writeExternal and readExternal form a byte protocol whose field order
 * both must keep in step.
 */
package com.zoho.creator.entitymodel.workengine;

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
import java.sql.Timestamp;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Task_Exec_Limit implements Entity, Externalizable {

    /**
     * Kept even though the class is Externalizable, because Java serialization still compares this
     * value when reading a stream, so changing it breaks reading data written by the old class.
     */
    static final long serialVersionUID = -91384549L;
    /**
     * Cached result of hashCode(); -1 means not yet computed, so each constructor resets it to -1.
     */
    private int hashCode = -1;
    /**
     * Owning data set, set by the constructors or setParentDataSet; it is not written by
     * writeExternal, so it is null after deserialization until someone sets it.
     */
    private EntityDataSet parentDataSet = null;

    public Task_Exec_Limit() {
        //for externalizable serializability
        hashCode=-1;
    }

    /**
     * Creates an empty entity, with every column null, that belongs to the given data set.
     */
    public Task_Exec_Limit(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode=-1;
    }

    /**
     * Copies all seven column values from copyEntity but takes the new parent data set and a fresh
     * hash cache. The Timestamp is assigned by reference, so both entities share the same taskDate
     * object; the boxed numbers are immutable, so sharing them is harmless.
     */
    public Task_Exec_Limit(EntityDataSet parentDataSet, Task_Exec_Limit copyEntity) {
        this.parentDataSet = parentDataSet;
        hashCode=-1;
                    this.taskExecLimitId = copyEntity.getTaskExecLimitId();
                    this.taskType = copyEntity.getTaskType();
                    this.maximumCount = copyEntity.getMaximumCount();
                    this.currentCount = copyEntity.getCurrentCount();
                    this.overflowCount = copyEntity.getOverflowCount();
                    this.taskDate = copyEntity.getTaskDate();
                    this.notificationStatus = copyEntity.getNotificationStatus();
    }


    /**
     * Immutable key holding only the id as a primitive long, with the hash worked out once in the
     * constructor and reused by every hashCode() call.
     */
    public static class TaskExecLimitEntityKey implements EntityKey {

        private final long taskExecLimitId;

        private final int hashCode;

        public TaskExecLimitEntityKey(long taskExecLimitId) {
            this.taskExecLimitId = taskExecLimitId;
            // Long.hashCode folds the high and low 32 bits together, so ids above the int range
            // still spread across buckets.
            hashCode = Long.hashCode(taskExecLimitId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // Requires the exact same class, so a subclass of this key never equals a plain
            // instance even when the ids match.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            TaskExecLimitEntityKey passedEntityKey = (TaskExecLimitEntityKey) object;
            
            if (taskExecLimitId != passedEntityKey.taskExecLimitId)
                return false;
            

            return true;
        }

        @Override
        public int hashCode() {
            return hashCode;
        }

        @Override
        public String toString() {
            // Prints just the id in brackets, e.g. id 5 gives "[5]".
            return "[" + taskExecLimitId + "]";
        }
    }

    /**
     * Returns a detached copy attached to the given data set; see the copy constructor for which
     * values are shared.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Task_Exec_Limit(parentDataSet, this);
    }   

    @Override
    public String getTableNameInDataBase() {
        // Table name used by the update overloads to reject rows from other tables and printed
        // first by toString.
        return "Task_Exec_Limit";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    @Override
    public EntityKey getPrimaryKey() {
            // The Long field is unboxed into the key's long constructor parameter, so this needs
            // the id to be set; with a null id the unboxing throws NullPointerException.
            return new TaskExecLimitEntityKey(taskExecLimitId);
    }

    @Override
    public Row getRowWithPK() {
        // Builds a Row with only the primary-key column filled, enough to identify the record
        // without carrying the other columns.
        Row row = new Row("Task_Exec_Limit");
            row.set("TASK_EXEC_LIMIT_ID", taskExecLimitId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
            Column TASK_EXEC_LIMIT_IDColumn = new Column("Task_Exec_Limit", "TASK_EXEC_LIMIT_ID");
            // Matches TASK_EXEC_LIMIT_ID against the current id using comparator code 0, the same
            // code evaluate and taskExecLimitIdEqual use for equality.
            pkCriteria = new Criteria(TASK_EXEC_LIMIT_IDColumn, taskExecLimitId, 0);
        return pkCriteria;
    }

        /**
         * The single primary-key column name; getPKColumnDetails hands out this same array, so a
         * caller writing into it changes what isPrimaryKey accepts.
         */
        private static String[] pkColumns = { "TASK_EXEC_LIMIT_ID" };
        /**
         * Every column is held as a boxed type so that null can stand for an unset or SQL NULL
         * value.
         */
        private Long taskExecLimitId;
        private Integer taskType;
        private Integer maximumCount;
        private Integer currentCount;
        private Integer overflowCount;
        private Timestamp taskDate;
        private Integer notificationStatus;

        public static String[] getPKColumnDetails() {
            return pkColumns;
        }

        /**
         * True only when every given name is in pkColumns. For example, "TASK_EXEC_LIMIT_ID" alone
         * gives true, while adding "TASK_TYPE" gives false at the second name. Calling it with no
         * names skips the loop and returns true.
         */
        public  static boolean isPrimaryKey(String... keys){
            for(int i=0; i< keys.length; i++) {
                if (!ArrayUtils.contains(pkColumns, keys[i])) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Looks up a value by its exact, case-sensitive database column name. An unknown name
         * returns null, which the caller cannot tell apart from a known column whose value is
         * null.
         */
        @Override
        public Object get(String columnName) {
            if ("TASK_EXEC_LIMIT_ID".equals(columnName)) {
                return getTaskExecLimitId();
            }
            if ("TASK_TYPE".equals(columnName)) {
                return getTaskType();
            }
            if ("MAXIMUM_COUNT".equals(columnName)) {
                return getMaximumCount();
            }
            if ("CURRENT_COUNT".equals(columnName)) {
                return getCurrentCount();
            }
            if ("OVERFLOW_COUNT".equals(columnName)) {
                return getOverflowCount();
            }
            if ("TASK_DATE".equals(columnName)) {
                return getTaskDate();
            }
            if ("NOTIFICATION_STATUS".equals(columnName)) {
                return getNotificationStatus();
            }
            return null;
        }
        public void setTaskExecLimitId(Long taskExecLimitId) {
            this.taskExecLimitId = taskExecLimitId;
        }

        public Long getTaskExecLimitId() {
            return taskExecLimitId;
        }

        public void setTaskType(Integer taskType) {
            this.taskType = taskType;
        }

        public Integer getTaskType() {
            return taskType;
        }

        public void setMaximumCount(Integer maximumCount) {
            this.maximumCount = maximumCount;
        }

        public Integer getMaximumCount() {
            return maximumCount;
        }

        public void setCurrentCount(Integer currentCount) {
            this.currentCount = currentCount;
        }

        public Integer getCurrentCount() {
            return currentCount;
        }

        public void setOverflowCount(Integer overflowCount) {
            this.overflowCount = overflowCount;
        }

        public Integer getOverflowCount() {
            return overflowCount;
        }

        public void setTaskDate(Timestamp taskDate) {
            this.taskDate = taskDate;
        }

        public Timestamp getTaskDate() {
            return taskDate;
        }

        public void setNotificationStatus(Integer notificationStatus) {
            this.notificationStatus = notificationStatus;
        }

        public Integer getNotificationStatus() {
            return notificationStatus;
        }

        /**
         * Wraps the single id-equality predicate in an all-of predicate; with one member the
         * result is true exactly when that member is true.
         */
        public static Predicate getPKPredicate(Long taskExecLimitId) {
            return PredicateUtils.allPredicate(new Predicate[]{taskExecLimitIdEqual(taskExecLimitId)});
        }    

        @Override
        public void update(Row row) throws DataAccessException, IllegalArgumentException {
            // A null row is ignored and leaves every field unchanged, whereas a row from another
            // table is rejected by the exception below.
            if (row == null) {
                return;
            }
            if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase()))) {
                throw new IllegalArgumentException("Tablenames do not match");
            }
                            // Every column is assigned, in declaration order, by name. Each cast
                            // throws ClassCastException if the row holds a value of another type,
                            // such as an Integer in TASK_EXEC_LIMIT_ID, and a field already
                            // assigned before that failure keeps its new value.
                            setTaskExecLimitId((Long) row.get("TASK_EXEC_LIMIT_ID"));
                            setTaskType((Integer) row.get("TASK_TYPE"));
                            setMaximumCount((Integer) row.get("MAXIMUM_COUNT"));
                            setCurrentCount((Integer) row.get("CURRENT_COUNT"));
                            setOverflowCount((Integer) row.get("OVERFLOW_COUNT"));
                            setTaskDate((Timestamp) row.get("TASK_DATE"));
                            setNotificationStatus((Integer) row.get("NOTIFICATION_STATUS"));
        }

        /**
         * Positional variant of update: indexes 0 to 6 follow the same column order as get and
         * toString, so reordering columns here must match the EntityRow's column layout.
         */
        @Override
        public void update(EntityRow row) throws SQLException{
            if(row != null){
                if(!(row.getTableName().equals(this.getTableNameInDataBase()))){
                    throw new IllegalArgumentException("Table names do not match");
                }
                // When the row carries every column, all seven fields are overwritten without
                // checking each index.
                if(row.allColumnValuesPresent()) {
                    
                        setTaskExecLimitId((Long) row.get(0));
                        setTaskType((Integer) row.get(1));
                        setMaximumCount((Integer) row.get(2));
                        setCurrentCount((Integer) row.get(3));
                        setOverflowCount((Integer) row.get(4));
                        setTaskDate((Timestamp) row.get(5));
                        setNotificationStatus((Integer) row.get(6));                    
                }
                else{
                    
                        // For a partial row only the indexes marked present are assigned, so, for
                        // example, a row with just index 3 updates currentCount and leaves the
                        // other six fields as they were.
                        if(row.isColumnValuePresent(0)) {
                            setTaskExecLimitId((Long) row.get(0));
                        }
                        if(row.isColumnValuePresent(1)) {
                            setTaskType((Integer) row.get(1));
                        }
                        if(row.isColumnValuePresent(2)) {
                            setMaximumCount((Integer) row.get(2));
                        }
                        if(row.isColumnValuePresent(3)) {
                            setCurrentCount((Integer) row.get(3));
                        }
                        if(row.isColumnValuePresent(4)) {
                            setOverflowCount((Integer) row.get(4));
                        }
                        if(row.isColumnValuePresent(5)) {
                            setTaskDate((Timestamp) row.get(5));
                        }
                        if(row.isColumnValuePresent(6)) {
                            setNotificationStatus((Integer) row.get(6));
                        }                    
                }
            }        
        }

        /**
         * Does nothing; none of this class's fields refer to other entities, so there is nothing
         * to refresh.
         */
        @Override
        public void updateRelations() {
        }

    /**
     * First picks a column by exact name, then an operator code. Equality codes 0 and 1 pass the
     * value uncast, codes 4 to 7 cast it to the column's type, and 8 and 9 cast it to a
     * Collection. Any other code, including 2 and 3, or an unknown column name, falls through to
     * false. For example, with currentCount 3, evaluate("CURRENT_COUNT", 5, 7) calls
     * BeanPredicateUtil.lessThan(3, 5).
     */
    @Override
    public boolean evaluate(String columName, Object columnValue, int operator) {
        if ("TASK_EXEC_LIMIT_ID".equals(columName)) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(getTaskExecLimitId(), columnValue);
                case 1:
                    return BeanPredicateUtil.notEqual(getTaskExecLimitId(), columnValue);
                case 4:
                    // The Long cast throws ClassCastException if the caller passes, say, an
                    // Integer for this column, so the value type must match the field type.
                    return BeanPredicateUtil.greaterThanOrEqual(getTaskExecLimitId(), (Long) columnValue);
                case 5:
                    return BeanPredicateUtil.greaterThan(getTaskExecLimitId(), (Long) columnValue);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getTaskExecLimitId(), (Long) columnValue);
                case 7:
                    return BeanPredicateUtil.lessThan(getTaskExecLimitId(), (Long) columnValue);
                case 8:
                    // Membership needs a Collection value; the factory methods with codes 8 and 9
                    // pass a List, which satisfies this cast.
                    return BeanPredicateUtil.in(getTaskExecLimitId(), (java.util.Collection) columnValue);
                case 9:
                    return BeanPredicateUtil.notIn(getTaskExecLimitId(), (java.util.Collection) columnValue);

                default:
                    break;
            }
        }
        else if ("TASK_TYPE".equals(columName)) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(getTaskType(), columnValue);
                case 1:
                    return BeanPredicateUtil.notEqual(getTaskType(), columnValue);
                case 4:
                    // The remaining columns repeat the same operator layout, differing only in the
                    // getter and the cast type.
                    return BeanPredicateUtil.greaterThanOrEqual(getTaskType(), (Integer) columnValue);
                case 5:
                    return BeanPredicateUtil.greaterThan(getTaskType(), (Integer) columnValue);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getTaskType(), (Integer) columnValue);
                case 7:
                    return BeanPredicateUtil.lessThan(getTaskType(), (Integer) columnValue);
                case 8:
                    return BeanPredicateUtil.in(getTaskType(), (java.util.Collection) columnValue);
                case 9:
                    return BeanPredicateUtil.notIn(getTaskType(), (java.util.Collection) columnValue);

                default:
                    break;
            }
        }
        else if ("MAXIMUM_COUNT".equals(columName)) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(getMaximumCount(), columnValue);
                case 1:
                    return BeanPredicateUtil.notEqual(getMaximumCount(), columnValue);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getMaximumCount(), (Integer) columnValue);
                case 5:
                    return BeanPredicateUtil.greaterThan(getMaximumCount(), (Integer) columnValue);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getMaximumCount(), (Integer) columnValue);
                case 7:
                    return BeanPredicateUtil.lessThan(getMaximumCount(), (Integer) columnValue);
                case 8:
                    return BeanPredicateUtil.in(getMaximumCount(), (java.util.Collection) columnValue);
                case 9:
                    return BeanPredicateUtil.notIn(getMaximumCount(), (java.util.Collection) columnValue);

                default:
                    break;
            }
        }
        else if ("CURRENT_COUNT".equals(columName)) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(getCurrentCount(), columnValue);
                case 1:
                    return BeanPredicateUtil.notEqual(getCurrentCount(), columnValue);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getCurrentCount(), (Integer) columnValue);
                case 5:
                    return BeanPredicateUtil.greaterThan(getCurrentCount(), (Integer) columnValue);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getCurrentCount(), (Integer) columnValue);
                case 7:
                    return BeanPredicateUtil.lessThan(getCurrentCount(), (Integer) columnValue);
                case 8:
                    return BeanPredicateUtil.in(getCurrentCount(), (java.util.Collection) columnValue);
                case 9:
                    return BeanPredicateUtil.notIn(getCurrentCount(), (java.util.Collection) columnValue);

                default:
                    break;
            }
        }
        else if ("OVERFLOW_COUNT".equals(columName)) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(getOverflowCount(), columnValue);
                case 1:
                    return BeanPredicateUtil.notEqual(getOverflowCount(), columnValue);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getOverflowCount(), (Integer) columnValue);
                case 5:
                    return BeanPredicateUtil.greaterThan(getOverflowCount(), (Integer) columnValue);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getOverflowCount(), (Integer) columnValue);
                case 7:
                    return BeanPredicateUtil.lessThan(getOverflowCount(), (Integer) columnValue);
                case 8:
                    return BeanPredicateUtil.in(getOverflowCount(), (java.util.Collection) columnValue);
                case 9:
                    return BeanPredicateUtil.notIn(getOverflowCount(), (java.util.Collection) columnValue);

                default:
                    break;
            }
        }
        else if ("TASK_DATE".equals(columName)) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(getTaskDate(), columnValue);
                case 1:
                    return BeanPredicateUtil.notEqual(getTaskDate(), columnValue);
                case 4:
                    // Ordered comparisons on TASK_DATE cast to Timestamp, so a plain
                    // java.util.Date value fails the cast here.
                    return BeanPredicateUtil.greaterThanOrEqual(getTaskDate(), (Timestamp) columnValue);
                case 5:
                    return BeanPredicateUtil.greaterThan(getTaskDate(), (Timestamp) columnValue);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getTaskDate(), (Timestamp) columnValue);
                case 7:
                    return BeanPredicateUtil.lessThan(getTaskDate(), (Timestamp) columnValue);
                case 8:
                    return BeanPredicateUtil.in(getTaskDate(), (java.util.Collection) columnValue);
                case 9:
                    return BeanPredicateUtil.notIn(getTaskDate(), (java.util.Collection) columnValue);

                default:
                    break;
            }
        }
        else if ("NOTIFICATION_STATUS".equals(columName)) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(getNotificationStatus(), columnValue);
                case 1:
                    return BeanPredicateUtil.notEqual(getNotificationStatus(), columnValue);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getNotificationStatus(), (Integer) columnValue);
                case 5:
                    return BeanPredicateUtil.greaterThan(getNotificationStatus(), (Integer) columnValue);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getNotificationStatus(), (Integer) columnValue);
                case 7:
                    return BeanPredicateUtil.lessThan(getNotificationStatus(), (Integer) columnValue);
                case 8:
                    return BeanPredicateUtil.in(getNotificationStatus(), (java.util.Collection) columnValue);
                case 9:
                    return BeanPredicateUtil.notIn(getNotificationStatus(), (java.util.Collection) columnValue);

                default:
                    break;
            }
        }
        // Reached for an unknown column or an operator code with no case, and in both cases the
        // entity counts as not matching.
        return false;
    }    

    @Override
    public boolean equals(Object object) {
        if(object == null) {
            return false;
        }
        if(this == object) {
           return true;
        }
        // instanceof also accepts subclasses, unlike the exact class test in
        // TaskExecLimitEntityKey.equals.
        if(!(object instanceof Task_Exec_Limit)) {
            return false;
        }
        Task_Exec_Limit passedTask_Exec_Limit = (Task_Exec_Limit)object;
            // Only the id decides equality: two entities whose ids are both null compare equal,
            // one null id against a set id compares unequal, and otherwise Long.equals settles it.
            boolean isPassedTaskExecLimitIdNull = (passedTask_Exec_Limit.getTaskExecLimitId() == null);
            boolean isThisTaskExecLimitIdNull = (taskExecLimitId == null);
    
            if (isPassedTaskExecLimitIdNull || isThisTaskExecLimitIdNull) {
                if (isPassedTaskExecLimitIdNull != isThisTaskExecLimitIdNull) {
                    return false;
                }
            }
            else if (!(passedTask_Exec_Limit.getTaskExecLimitId().equals(taskExecLimitId))) {
                return false;
            }

        return true;
    }
    
    @Override
    public int hashCode() {
        // The value is computed on the first call and then reused. With id 5 the result is -1 + 5
        // = 4. With a null id, or an id whose hash is 0, it stays -1 and is simply recomputed on
        // the next call. Once the cache holds any other value, later calls return it without
        // looking at the current id, so the value reflects the id at the time of the first such
        // call.
        if (hashCode == -1) {
                if (taskExecLimitId != null) {
                    hashCode += (taskExecLimitId.hashCode());
                }
        }
        return hashCode;    
    }

    /**
     * Builds "Task_Exec_Limit={TASK_EXEC_LIMIT_ID=5,TASK_TYPE=null,...}", printing columns in
     * declaration order; StringBuilder.append writes null fields as the text null.
     */
    @Override
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
            sb.append("TASK_EXEC_LIMIT_ID");
            sb.append(equal);
            sb.append(getTaskExecLimitId());
            sb.append(comma);
            sb.append("TASK_TYPE");
            sb.append(equal);
            sb.append(getTaskType());
            sb.append(comma);
            sb.append("MAXIMUM_COUNT");
            sb.append(equal);
            sb.append(getMaximumCount());
            sb.append(comma);
            sb.append("CURRENT_COUNT");
            sb.append(equal);
            sb.append(getCurrentCount());
            sb.append(comma);
            sb.append("OVERFLOW_COUNT");
            sb.append(equal);
            sb.append(getOverflowCount());
            sb.append(comma);
            sb.append("TASK_DATE");
            sb.append(equal);
            sb.append(getTaskDate());
            sb.append(comma);
            sb.append("NOTIFICATION_STATUS");
            sb.append(equal);
            sb.append(getNotificationStatus());
        sb.append("}");
        return sb.toString();
    }

    // Each field is preceded by a marker byte: 112 for null, 115 for a value.
    @Override
    public void writeExternal(ObjectOutput out) throws IOException{
           // Fields are written in a fixed order: id, type, maximum, current, overflow, date,
           // status. readExternal reads them back in that same order, so inserting or reordering a
           // field here without changing readExternal in the same way corrupts every field after
           // it.
           if(taskExecLimitId == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            // The id is written as a primitive long, 8 bytes, after its marker, so readExternal
            // must use readLong and not readInt for it.
            out.writeLong(taskExecLimitId);
        }
           if(taskType == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            out.writeInt(taskType);
        }
           if(maximumCount == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            out.writeInt(maximumCount);
        }
           if(currentCount == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            out.writeInt(currentCount);
        }
           if(overflowCount == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            out.writeInt(overflowCount);
        }
           if(taskDate == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            // Timestamp is the only field written through writeObject, which uses standard object
            // serialization, hence the ClassNotFoundException that readExternal declares.
            out.writeObject(taskDate);
        }
           if(notificationStatus == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            out.writeInt(notificationStatus);
        }
    }

    /**
     * Reads the markers in the order writeExternal wrote them. Any marker other than 112 is taken
     * to mean a value follows. When the marker is 112 the field is not assigned, so it keeps its
     * current value, which is null on an instance made by the no-arg constructor that
     * deserialization uses.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
            
        byte taskExecLimitIdIndicator = in.readByte();
        if(taskExecLimitIdIndicator != 112) {
            taskExecLimitId = in.readLong();
        }
            
        byte taskTypeIndicator = in.readByte();
        if(taskTypeIndicator != 112) {
            taskType = in.readInt();
        }
            
        byte maximumCountIndicator = in.readByte();
        if(maximumCountIndicator != 112) {
            maximumCount = in.readInt();
        }
            
        byte currentCountIndicator = in.readByte();
        if(currentCountIndicator != 112) {
            currentCount = in.readInt();
        }
            
        byte overflowCountIndicator = in.readByte();
        if(overflowCountIndicator != 112) {
            overflowCount = in.readInt();
        }
            
        byte taskDateIndicator = in.readByte();
        if(taskDateIndicator != 112) {
            // The cast assumes the stream holds a Timestamp at this point; another object type
            // there throws ClassCastException.
            taskDate = (Timestamp)in.readObject();
        }
            
        byte notificationStatusIndicator = in.readByte();
        if(notificationStatusIndicator != 112) {
            notificationStatus = in.readInt();
        }
    }


        /***************All  BeanPredicate methods *****************/
        public static BeanPredicate taskExecLimitIdEqual(Long taskExecLimitId) {
            // Each factory below pairs this table, one column and an operator code that matches
            // the same case in evaluate; the value is stored unchecked, so a null argument is
            // passed through as is.
            return new BeanPredicate("Task_Exec_Limit", "TASK_EXEC_LIMIT_ID", taskExecLimitId, 0);
        }
        public static BeanPredicate taskExecLimitIdGreaterThanOrEqual(Long taskExecLimitId) {
            return new BeanPredicate("Task_Exec_Limit", "TASK_EXEC_LIMIT_ID", taskExecLimitId, 4);
        }
        public static BeanPredicate taskExecLimitIdGreaterThan(Long taskExecLimitId) {
            return new BeanPredicate("Task_Exec_Limit", "TASK_EXEC_LIMIT_ID", taskExecLimitId, 5);
        }
        /**
         * The In and NotIn factories take a List so that evaluate's Collection cast for codes 8
         * and 9 succeeds.
         */
        public static BeanPredicate taskExecLimitIdIn(List<Long> taskExecLimitId) {
            return new BeanPredicate("Task_Exec_Limit", "TASK_EXEC_LIMIT_ID", taskExecLimitId, 8);
        }
        public static BeanPredicate taskExecLimitIdLessThanOrEqual(Long taskExecLimitId) {
            return new BeanPredicate("Task_Exec_Limit", "TASK_EXEC_LIMIT_ID", taskExecLimitId, 6);
        }
        public static BeanPredicate taskExecLimitIdLessThan(Long taskExecLimitId) {
            return new BeanPredicate("Task_Exec_Limit", "TASK_EXEC_LIMIT_ID", taskExecLimitId, 7);
        }
        /**
         * Code 1 here and code 0 in taskExecLimitIdEqual are the only codes whose values evaluate
         * compares without casting to the column type.
         */
        public static BeanPredicate taskExecLimitIdNotEqual(Long taskExecLimitId) {
            return new BeanPredicate("Task_Exec_Limit", "TASK_EXEC_LIMIT_ID", taskExecLimitId, 1);
        }
        public static BeanPredicate taskExecLimitIdNotIn(List<Long> taskExecLimitId) {
            return new BeanPredicate("Task_Exec_Limit", "TASK_EXEC_LIMIT_ID", taskExecLimitId, 9);
        }
        /**
         * The TASK_TYPE factories repeat the id layout with Integer values; the same holds for the
         * three count columns and NOTIFICATION_STATUS below.
         */
        public static BeanPredicate taskTypeEqual(Integer taskType) {
            return new BeanPredicate("Task_Exec_Limit", "TASK_TYPE", taskType, 0);
        }
        public static BeanPredicate taskTypeGreaterThanOrEqual(Integer taskType) {
            return new BeanPredicate("Task_Exec_Limit", "TASK_TYPE", taskType, 4);
        }
        public static BeanPredicate taskTypeGreaterThan(Integer taskType) {
            return new BeanPredicate("Task_Exec_Limit", "TASK_TYPE", taskType, 5);
        }
        public static BeanPredicate taskTypeIn(List<Integer> taskType) {
            return new BeanPredicate("Task_Exec_Limit", "TASK_TYPE", taskType, 8);
        }
        public static BeanPredicate taskTypeLessThanOrEqual(Integer taskType) {
            return new BeanPredicate("Task_Exec_Limit", "TASK_TYPE", taskType, 6);
        }
        public static BeanPredicate taskTypeLessThan(Integer taskType) {
            return new BeanPredicate("Task_Exec_Limit", "TASK_TYPE", taskType, 7);
        }
        public static BeanPredicate taskTypeNotEqual(Integer taskType) {
            return new BeanPredicate("Task_Exec_Limit", "TASK_TYPE", taskType, 1);
        }
        public static BeanPredicate taskTypeNotIn(List<Integer> taskType) {
            return new BeanPredicate("Task_Exec_Limit", "TASK_TYPE", taskType, 9);
        }
        /**
         * For MAXIMUM_COUNT, evaluate casts the value to Integer for codes 4 to 7, so these
         * factories take Integer and not Long.
         */
        public static BeanPredicate maximumCountEqual(Integer maximumCount) {
            return new BeanPredicate("Task_Exec_Limit", "MAXIMUM_COUNT", maximumCount, 0);
        }
        public static BeanPredicate maximumCountGreaterThanOrEqual(Integer maximumCount) {
            return new BeanPredicate("Task_Exec_Limit", "MAXIMUM_COUNT", maximumCount, 4);
        }
        public static BeanPredicate maximumCountGreaterThan(Integer maximumCount) {
            return new BeanPredicate("Task_Exec_Limit", "MAXIMUM_COUNT", maximumCount, 5);
        }
        public static BeanPredicate maximumCountIn(List<Integer> maximumCount) {
            return new BeanPredicate("Task_Exec_Limit", "MAXIMUM_COUNT", maximumCount, 8);
        }
        public static BeanPredicate maximumCountLessThanOrEqual(Integer maximumCount) {
            return new BeanPredicate("Task_Exec_Limit", "MAXIMUM_COUNT", maximumCount, 6);
        }
        public static BeanPredicate maximumCountLessThan(Integer maximumCount) {
            return new BeanPredicate("Task_Exec_Limit", "MAXIMUM_COUNT", maximumCount, 7);
        }
        public static BeanPredicate maximumCountNotEqual(Integer maximumCount) {
            return new BeanPredicate("Task_Exec_Limit", "MAXIMUM_COUNT", maximumCount, 1);
        }
        public static BeanPredicate maximumCountNotIn(List<Integer> maximumCount) {
            return new BeanPredicate("Task_Exec_Limit", "MAXIMUM_COUNT", maximumCount, 9);
        }
        /**
         * CURRENT_COUNT predicates follow the same codes; for example, currentCountLessThan(5)
         * carries code 7, which evaluate routes to BeanPredicateUtil.lessThan.
         */
        public static BeanPredicate currentCountEqual(Integer currentCount) {
            return new BeanPredicate("Task_Exec_Limit", "CURRENT_COUNT", currentCount, 0);
        }
        public static BeanPredicate currentCountGreaterThanOrEqual(Integer currentCount) {
            return new BeanPredicate("Task_Exec_Limit", "CURRENT_COUNT", currentCount, 4);
        }
        public static BeanPredicate currentCountGreaterThan(Integer currentCount) {
            return new BeanPredicate("Task_Exec_Limit", "CURRENT_COUNT", currentCount, 5);
        }
        public static BeanPredicate currentCountIn(List<Integer> currentCount) {
            return new BeanPredicate("Task_Exec_Limit", "CURRENT_COUNT", currentCount, 8);
        }
        public static BeanPredicate currentCountLessThanOrEqual(Integer currentCount) {
            return new BeanPredicate("Task_Exec_Limit", "CURRENT_COUNT", currentCount, 6);
        }
        public static BeanPredicate currentCountLessThan(Integer currentCount) {
            return new BeanPredicate("Task_Exec_Limit", "CURRENT_COUNT", currentCount, 7);
        }
        public static BeanPredicate currentCountNotEqual(Integer currentCount) {
            return new BeanPredicate("Task_Exec_Limit", "CURRENT_COUNT", currentCount, 1);
        }
        public static BeanPredicate currentCountNotIn(List<Integer> currentCount) {
            return new BeanPredicate("Task_Exec_Limit", "CURRENT_COUNT", currentCount, 9);
        }
        /**
         * OVERFLOW_COUNT predicates use the same Integer typing and codes as the other count
         * columns.
         */
        public static BeanPredicate overflowCountEqual(Integer overflowCount) {
            return new BeanPredicate("Task_Exec_Limit", "OVERFLOW_COUNT", overflowCount, 0);
        }
        public static BeanPredicate overflowCountGreaterThanOrEqual(Integer overflowCount) {
            return new BeanPredicate("Task_Exec_Limit", "OVERFLOW_COUNT", overflowCount, 4);
        }
        public static BeanPredicate overflowCountGreaterThan(Integer overflowCount) {
            return new BeanPredicate("Task_Exec_Limit", "OVERFLOW_COUNT", overflowCount, 5);
        }
        public static BeanPredicate overflowCountIn(List<Integer> overflowCount) {
            return new BeanPredicate("Task_Exec_Limit", "OVERFLOW_COUNT", overflowCount, 8);
        }
        public static BeanPredicate overflowCountLessThanOrEqual(Integer overflowCount) {
            return new BeanPredicate("Task_Exec_Limit", "OVERFLOW_COUNT", overflowCount, 6);
        }
        public static BeanPredicate overflowCountLessThan(Integer overflowCount) {
            return new BeanPredicate("Task_Exec_Limit", "OVERFLOW_COUNT", overflowCount, 7);
        }
        public static BeanPredicate overflowCountNotEqual(Integer overflowCount) {
            return new BeanPredicate("Task_Exec_Limit", "OVERFLOW_COUNT", overflowCount, 1);
        }
        public static BeanPredicate overflowCountNotIn(List<Integer> overflowCount) {
            return new BeanPredicate("Task_Exec_Limit", "OVERFLOW_COUNT", overflowCount, 9);
        }
        /**
         * TASK_DATE predicates carry Timestamp values to match evaluate's Timestamp casts for
         * codes 4 to 7.
         */
        public static BeanPredicate taskDateEqual(Timestamp taskDate) {
            return new BeanPredicate("Task_Exec_Limit", "TASK_DATE", taskDate, 0);
        }
        public static BeanPredicate taskDateGreaterThanOrEqual(Timestamp taskDate) {
            return new BeanPredicate("Task_Exec_Limit", "TASK_DATE", taskDate, 4);
        }
        public static BeanPredicate taskDateGreaterThan(Timestamp taskDate) {
            return new BeanPredicate("Task_Exec_Limit", "TASK_DATE", taskDate, 5);
        }
        public static BeanPredicate taskDateIn(List<Timestamp> taskDate) {
            return new BeanPredicate("Task_Exec_Limit", "TASK_DATE", taskDate, 8);
        }
        public static BeanPredicate taskDateLessThanOrEqual(Timestamp taskDate) {
            return new BeanPredicate("Task_Exec_Limit", "TASK_DATE", taskDate, 6);
        }
        public static BeanPredicate taskDateLessThan(Timestamp taskDate) {
            return new BeanPredicate("Task_Exec_Limit", "TASK_DATE", taskDate, 7);
        }
        public static BeanPredicate taskDateNotEqual(Timestamp taskDate) {
            return new BeanPredicate("Task_Exec_Limit", "TASK_DATE", taskDate, 1);
        }
        /**
         * The list members should be Timestamp instances so that they compare against the
         * Timestamp field.
         */
        public static BeanPredicate taskDateNotIn(List<Timestamp> taskDate) {
            return new BeanPredicate("Task_Exec_Limit", "TASK_DATE", taskDate, 9);
        }
        /**
         * NOTIFICATION_STATUS predicates use the same codes, 0, 1 and 4 to 9, as every other
         * column.
         */
        public static BeanPredicate notificationStatusEqual(Integer notificationStatus) {
            return new BeanPredicate("Task_Exec_Limit", "NOTIFICATION_STATUS", notificationStatus, 0);
        }
        public static BeanPredicate notificationStatusGreaterThanOrEqual(Integer notificationStatus) {
            return new BeanPredicate("Task_Exec_Limit", "NOTIFICATION_STATUS", notificationStatus, 4);
        }
        public static BeanPredicate notificationStatusGreaterThan(Integer notificationStatus) {
            return new BeanPredicate("Task_Exec_Limit", "NOTIFICATION_STATUS", notificationStatus, 5);
        }
        public static BeanPredicate notificationStatusIn(List<Integer> notificationStatus) {
            return new BeanPredicate("Task_Exec_Limit", "NOTIFICATION_STATUS", notificationStatus, 8);
        }
        public static BeanPredicate notificationStatusLessThanOrEqual(Integer notificationStatus) {
            return new BeanPredicate("Task_Exec_Limit", "NOTIFICATION_STATUS", notificationStatus, 6);
        }
        public static BeanPredicate notificationStatusLessThan(Integer notificationStatus) {
            return new BeanPredicate("Task_Exec_Limit", "NOTIFICATION_STATUS", notificationStatus, 7);
        }
        public static BeanPredicate notificationStatusNotEqual(Integer notificationStatus) {
            return new BeanPredicate("Task_Exec_Limit", "NOTIFICATION_STATUS", notificationStatus, 1);
        }
        /**
         * Code 9, the last code in the numbering; evaluate has no case above 9, so a larger code
         * would always evaluate to false.
         */
        public static BeanPredicate notificationStatusNotIn(List<Integer> notificationStatus) {
            return new BeanPredicate("Task_Exec_Limit", "NOTIFICATION_STATUS", notificationStatus, 9);
        }

}

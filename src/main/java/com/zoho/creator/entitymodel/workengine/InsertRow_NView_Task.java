/*
 * Maps one row of the InsertRow_NView_Task table, keyed by TASK_TEMPLATE_ID and holding
 * NVIEW_NAME, to an in-memory entity bean. Values come in through either update overload or
 * readExternal and go out through get, toString and writeExternal. updateRelations then uses the
 * owning EntityDataSet to find the matching Task_Templates entity and register the link. It must
 * run after the key is set and after parentDataSet is assigned. evaluate filters rows in memory
 * using the same numeric operator codes that the static BeanPredicate factories emit, and the Join
 * factories build the SQL link to Task_Templates on the shared TASK_TEMPLATE_ID column.
 */
package com.zoho.creator.entitymodel.workengine;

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

public class InsertRow_NView_Task implements Entity, Externalizable {

    static final long serialVersionUID = -1081927205L;

    private EntityDataSet parentDataSet;

    /**
     * Lazy cache for hashCode(), where -1 means not yet computed; every constructor resets it to
     * -1.
     */
    private int hashCode = -1;

    /**
     * Externalizable needs a public no-arg constructor to create the instance before readExternal
     * fills it, so both fields start null here.
     */
    public InsertRow_NView_Task() {

        this.hashCode = -1;
    }

    public InsertRow_NView_Task(EntityDataSet parentDataSet) {

        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the key and NVIEW_NAME; taskTemplateIdBean is left null, so updateRelations has
     * to run again against the new data set to restore the Task_Templates link.
     */
    public InsertRow_NView_Task(EntityDataSet parentDataSet, InsertRow_NView_Task source) {

        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.taskTemplateId = source.getTaskTemplateId();
        this.nviewName = source.getNviewName();
    }

    /**
     * Identity of a row by its single key column; the hash is computed once in the constructor
     * because the field is final.
     */
    public static class InsertRowNViewTaskEntityKey implements EntityKey {

        private final long taskTemplateId; // [PRIMARY KEYS TASK_TEMPLATE_ID]

        private final int hashCode;

        /**
         * Takes a primitive long, so a caller passing a null Long is unboxed and throws
         * NullPointerException before the key exists.
         */
        public InsertRowNViewTaskEntityKey(long taskTemplateId) {
            this.taskTemplateId = taskTemplateId;

            this.hashCode = Long.hashCode(taskTemplateId);
        }

        @Override
        public boolean equals(Object object) {

            if (this == object) {
                return true;
            }
            // Uses an exact class comparison rather than instanceof, so a subclass key never
            // equals this one even with the same id.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            InsertRowNViewTaskEntityKey passedEntityKey = (InsertRowNViewTaskEntityKey) object;

            if (this.taskTemplateId != passedEntityKey.taskTemplateId) {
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

            // Renders only the key value, for example "[42]" for id 42.
            return "[" + this.taskTemplateId + "]";
        }
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {

        return new InsertRow_NView_Task(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {

        return "InsertRow_NView_Task";
    }

    public EntityDataSet getParentDataSet() {

        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {

        this.parentDataSet = parentDataSet;
    }

    @Override
    public EntityKey getPrimaryKey() {
        // Unboxing a null taskTemplateId here throws NullPointerException, so the key must be set
        // before asking for the primary key.
        return new InsertRowNViewTaskEntityKey(this.taskTemplateId);
    }

    @Override
    public Row getRowWithPK() {

        // Only the key column is filled, which is enough to address the row; NVIEW_NAME is not
        // copied.
        Row row = new Row("InsertRow_NView_Task");

        row.set("TASK_TEMPLATE_ID", this.taskTemplateId);

        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {

        Criteria pkCriteria = null;

        Column TASK_TEMPLATE_IDColumn = new Column("InsertRow_NView_Task", "TASK_TEMPLATE_ID");
        // Builds a criteria on TASK_TEMPLATE_ID with operator code 0, the same code this file's
        // equality predicates use.
        pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn, this.taskTemplateId, 0);

        return pkCriteria;
    }

    /**
     * Single-column key; getPKColumnDetails hands out this shared static array itself, so changing
     * its contents also changes what isPrimaryKey accepts.
     */
    private static String pkColumns[] = {
        "TASK_TEMPLATE_ID"
    };

    private Long taskTemplateId;

    private String nviewName;

    /**
     * Filled only by updateRelations; it is not written by writeExternal and takes no part in
     * equals, hashCode or toString.
     */
    private Task_Templates taskTemplateIdBean; // [FOREIGN_TABLE] [Task_Templates]

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only if every given name is a key column. For example, ("TASK_TEMPLATE_ID",
     * "NVIEW_NAME") fails on the second name, while an empty argument list returns true.
     */
    public static boolean isPrimaryKey(String... columnNames) {
        for (int i=0; i < columnNames.length; i++) {
            if (!ArrayUtils.contains(pkColumns, columnNames[i])) return false;
        }
        return true;
    }

    /**
     * Column names match case-sensitively; an unknown name returns null, which callers cannot tell
     * apart from a null column value.
     */
    public Object get(String column) {

        if ("TASK_TEMPLATE_ID".equals(column)) {
            return getTaskTemplateId();
        }

        if ("NVIEW_NAME".equals(column)) {
            return getNviewName();
        }

        return null;
    }

    public void setTaskTemplateId(Long taskTemplateId)
    {
        this.taskTemplateId = taskTemplateId;
    }

    public Long getTaskTemplateId()
    {
        return taskTemplateId;
    }

    public void setNviewName(String nviewName)
    {
        this.nviewName = nviewName;
    }

    public String getNviewName()
    {
        return nviewName;
    }

    public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean)
    {
        this.taskTemplateIdBean = taskTemplateIdBean;
    }

    public Task_Templates getTaskTemplateIdBean()
    {
        return taskTemplateIdBean;
    }

    /**
     * Wraps the single key predicate in an all-of predicate, so it matches exactly when
     * taskTemplateIdEqual matches.
     */
    public static Predicate getPKPredicate(Long taskTemplateId) {

        return PredicateUtils.allPredicate(new Predicate[] {
            taskTemplateIdEqual(taskTemplateId)
        });
    }

    /**
     * A null row is a no-op; a row from another table is rejected before any field changes, so a
     * failed call leaves this bean untouched.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {

    	if (row == null) {
    		return;
    	}

    	if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
    		throw new IllegalArgumentException("Tablenames do not match");
    	}

        // The casts throw ClassCastException if the row holds TASK_TEMPLATE_ID as anything but
        // Long or NVIEW_NAME as anything but String.
        setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));

        setNviewName((String)row.get("NVIEW_NAME"));

    }

    public void update(EntityRow row) throws SQLException {
        if (row == null) {
            return;
        }

        if (!row.getTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }

        // Reads by position: index 0 is TASK_TEMPLATE_ID and index 1 is NVIEW_NAME, so this order
        // has to match the column order of the EntityRow.
        if(row.allColumnValuesPresent())
        {
            setTaskTemplateId((Long) row.get(0));

            setNviewName((String) row.get(1));

        }
        else
        {
            // In a partial row only the columns that are present overwrite fields; absent ones
            // keep their current values instead of becoming null.
            if (row.isColumnValuePresent(0)) {
                setTaskTemplateId((Long) row.get(0));
            }

            if (row.isColumnValuePresent(1)) {
                setNviewName((String) row.get(1));
            }

        }
    }

    /**
     * Needs parentDataSet to be non-null whenever taskTemplateId is set. If no Task_Templates
     * entity is found, the previous bean and relation index entry are left as they were, not
     * cleared.
     */
    public void updateRelations() {

        Task_Templates insertrownviewTaskFkEntity = null;
        EntityKey insertrownviewTaskFkKey = null;
        BeanPredicate insertrownviewTaskFkPredicate = null;

        if(this.taskTemplateId != null) {

            // Uses a direct key lookup when Task_Templates treats TASK_TEMPLATE_ID as its primary
            // key; otherwise it falls back to a predicate search over the data set.
            if (Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID")) {
                insertrownviewTaskFkKey = new Task_Templates.TaskTemplatesEntityKey(this.taskTemplateId);
                insertrownviewTaskFkEntity = (Task_Templates) parentDataSet.getEntity("Task_Templates", insertrownviewTaskFkKey);
            } else {
                insertrownviewTaskFkPredicate = Task_Templates.taskTemplateIdEqual(this.taskTemplateId);
                insertrownviewTaskFkEntity = (Task_Templates) parentDataSet.getEntity(insertrownviewTaskFkPredicate);
            }

            if(insertrownviewTaskFkEntity != null) {
                this.setTaskTemplateIdBean(insertrownviewTaskFkEntity);

                // Records the parent-to-child link under the TASK_TEMPLATE_ID column so the data
                // set can find this row from the Task_Templates side.
                parentDataSet.updateRelationIndex(insertrownviewTaskFkEntity, this, "TASK_TEMPLATE_ID");
            }
        }

    }

    /**
     * Operator codes are 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in and
     * 9 not in, plus 10 to 13 for NVIEW_NAME only. Any other code, and any unknown attribute name,
     * yields false. The attribute value is cast to Long, String or Collection, so a wrongly typed
     * value throws ClassCastException.
     */
    public boolean evaluate(String attributeName, Object attributeValue, int predicateType) {

        if ("TASK_TEMPLATE_ID".equals(attributeName)) {
            switch (predicateType) {

                case 0:
                    return BeanPredicateUtil.equal(this.getTaskTemplateId(), attributeValue);

                case 1:
                    return BeanPredicateUtil.notEqual(this.getTaskTemplateId(), attributeValue);

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getTaskTemplateId(), (Long) attributeValue);

                case 5:
                    return BeanPredicateUtil.greaterThan(this.getTaskTemplateId(), (Long) attributeValue);

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getTaskTemplateId(), (Long) attributeValue);

                case 7:
                    return BeanPredicateUtil.lessThan(this.getTaskTemplateId(), (Long) attributeValue);

                case 8:
                    return BeanPredicateUtil.in(this.getTaskTemplateId(), (Collection) attributeValue);

                case 9:
                    return BeanPredicateUtil.notIn(this.getTaskTemplateId(), (Collection) attributeValue);

                default:
                    return false;
            }
        } else if ("NVIEW_NAME".equals(attributeName)) {
            switch (predicateType) {

                case 0:
                    return BeanPredicateUtil.equal(this.getNviewName(), attributeValue);

                case 1:
                    return BeanPredicateUtil.notEqual(this.getNviewName(), attributeValue);

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getNviewName(), (String) attributeValue);

                case 5:
                    return BeanPredicateUtil.greaterThan(this.getNviewName(), (String) attributeValue);

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getNviewName(), (String) attributeValue);

                case 7:
                    return BeanPredicateUtil.lessThan(this.getNviewName(), (String) attributeValue);

                case 8:
                    return BeanPredicateUtil.in(this.getNviewName(), (Collection) attributeValue);

                case 9:
                    return BeanPredicateUtil.notIn(this.getNviewName(), (Collection) attributeValue);


                // The text operators 10 starts-with, 11 ends-with, 12 contains and 13 not-contains
                // exist only for NVIEW_NAME; the same codes on TASK_TEMPLATE_ID fall to the
                // default and return false.
                case 10:
                    return BeanPredicateUtil.startsWith(this.getNviewName(), (String) attributeValue);

                case 11:
                    return BeanPredicateUtil.endsWith(this.getNviewName(), (String) attributeValue);

                case 12:
                    return BeanPredicateUtil.contains(this.getNviewName(), (String) attributeValue);

                case 13:
                    return BeanPredicateUtil.notContains(this.getNviewName(), (String) attributeValue);

                default:
                    return false;
            }
        }

        return false;
    }

    /**
     * Equality uses only the key, so rows with id 7 and names "a" and "b" are equal, and two rows
     * with null ids are also equal.
     */
    @Override
    public boolean equals(Object object) {

        if (object == null) {
            return false;
        }

        if (this == object) {
            return true;
        }

        if (!(object instanceof InsertRow_NView_Task)) {
            return false;
        }

        InsertRow_NView_Task passedInsertRow_NView_Task = (InsertRow_NView_Task) object;
        boolean isPassedTaskTemplateIdNull = passedInsertRow_NView_Task.getTaskTemplateId() == null;
        boolean isThisTaskTemplateIdNull = taskTemplateId == null;

        // When both ids are non-null they are compared by value; otherwise the rows are equal only
        // if both ids are null.
        if(!(isPassedTaskTemplateIdNull || isThisTaskTemplateIdNull)) {
            if (!passedInsertRow_NView_Task.getTaskTemplateId().equals(this.taskTemplateId)) {
                return false;
            }
        } else if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull){ 
            return false;
        }

        return true;
    }

    /**
     * The result is -1 plus the Long hash of the id, so id 5 gives -1 + 5 = 4 and a null id gives
     * -1. The value is fixed at the first call, so set the key before the bean is hashed, for
     * example before it goes into a HashSet.
     */
    @Override
    public int hashCode() {

        if (hashCode == -1) {

            if(taskTemplateId != null)
                hashCode += taskTemplateId.hashCode();
        }

        return hashCode;
    }

    @Override
    public String toString() {

        // Example output: InsertRow_NView_Task={TASK_TEMPLATE_ID=7,NVIEW_NAME=null}.
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();

        sb.append(this.getTableNameInDataBase());
        sb.append(equal);

        sb.append("{");
        sb.append("TASK_TEMPLATE_ID").append(equal).append(this.getTaskTemplateId());
        sb.append(comma);
        sb.append("NVIEW_NAME").append(equal).append(this.getNviewName());
        sb.append("}");

        return sb.toString();
    }

    /**
     * Field order must stay identical to readExternal; parentDataSet and taskTemplateIdBean are
     * not written, so they must be set again after reading.
     */
    public void writeExternal(ObjectOutput out) throws IOException {

        /* Each field is preceded by a marker byte: 'p' for null, 's' for a written value */

        if(this.taskTemplateId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(taskTemplateId);
        }
        if(this.nviewName == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // writeUTF throws UTFDataFormatException if the modified UTF-8 form of the name is
            // longer than 65535 bytes.
            out.writeUTF(nviewName);
        }

    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

        // Any marker other than 'p' is read as a present value; for a 'p' marker the field is not
        // assigned and keeps whatever the instance already held, which is null when it came from
        // the no-arg constructor.
        if(in.readByte() != 'p')
        {
           this.taskTemplateId = in.readLong();
        }
        if(in.readByte() != 'p')
        {
           this.nviewName = in.readUTF();
        }

    }

    /* Predicates for taskTemplateId */

    public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId) {

        // Operator code 0 here matches case 0 in evaluate, and every factory below pairs its code
        // with the same case in that switch.
        return new BeanPredicate("InsertRow_NView_Task", "TASK_TEMPLATE_ID", taskTemplateId, 0);
    }

    public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId) {

        return new BeanPredicate("InsertRow_NView_Task", "TASK_TEMPLATE_ID", taskTemplateId, 4);
    }

    public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId) {

        return new BeanPredicate("InsertRow_NView_Task", "TASK_TEMPLATE_ID", taskTemplateId, 5);
    }

    /**
     * Takes a List, which evaluate reads through a Collection cast under code 8.
     */
    public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId) {

        return new BeanPredicate("InsertRow_NView_Task", "TASK_TEMPLATE_ID", taskTemplateId, 8);
    }

    public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId) {

        return new BeanPredicate("InsertRow_NView_Task", "TASK_TEMPLATE_ID", taskTemplateId, 6);
    }

    public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId) {

        return new BeanPredicate("InsertRow_NView_Task", "TASK_TEMPLATE_ID", taskTemplateId, 7);
    }

    public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId) {

        return new BeanPredicate("InsertRow_NView_Task", "TASK_TEMPLATE_ID", taskTemplateId, 1);
    }

    public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId) {

        return new BeanPredicate("InsertRow_NView_Task", "TASK_TEMPLATE_ID", taskTemplateId, 9);
    }

    /* Predicates for nviewName */

    public static BeanPredicate nviewNameContains(String nviewName) {

        // Only NVIEW_NAME gets the text operators 10 to 13, because evaluate supports them for
        // that column alone.
        return new BeanPredicate("InsertRow_NView_Task", "NVIEW_NAME", nviewName, 12);
    }

    public static BeanPredicate nviewNameEndsWith(String nviewName) {

        return new BeanPredicate("InsertRow_NView_Task", "NVIEW_NAME", nviewName, 11);
    }

    public static BeanPredicate nviewNameNotContains(String nviewName) {

        return new BeanPredicate("InsertRow_NView_Task", "NVIEW_NAME", nviewName, 13);
    }

    public static BeanPredicate nviewNameStartsWith(String nviewName) {

        return new BeanPredicate("InsertRow_NView_Task", "NVIEW_NAME", nviewName, 10);
    }

    public static BeanPredicate nviewNameEqual(String nviewName) {

        return new BeanPredicate("InsertRow_NView_Task", "NVIEW_NAME", nviewName, 0);
    }

    public static BeanPredicate nviewNameIn(List<String> nviewName) {

        return new BeanPredicate("InsertRow_NView_Task", "NVIEW_NAME", nviewName, 8);
    }

    public static BeanPredicate nviewNameNotEqual(String nviewName) {

        return new BeanPredicate("InsertRow_NView_Task", "NVIEW_NAME", nviewName, 1);
    }

    public static BeanPredicate nviewNameNotIn(List<String> nviewName) {

        return new BeanPredicate("InsertRow_NView_Task", "NVIEW_NAME", nviewName, 9);
    }

    /**
     * Task_Templates is the base table and this table is the referencing side, joined on
     * TASK_TEMPLATE_ID in both, with the join type passed through unchanged.
     */
    public static Join getTaskTemplateIdJoin(int joinType) {

        String[] baseColumns = new String[] { "TASK_TEMPLATE_ID" };
        String[] refColumns = new String[] { "TASK_TEMPLATE_ID" };

        return new Join("Task_Templates", "InsertRow_NView_Task", baseColumns, refColumns, joinType);
    }

    /**
     * Same column pair with the tables swapped, so this table becomes the base and Task_Templates
     * the referenced side.
     */
    public static Join getReversedTaskTemplateIdJoin(int joinType) {

        String[] refColumns = new String[] { "TASK_TEMPLATE_ID" };
        String[] baseColumns = new String[] { "TASK_TEMPLATE_ID" };

        return new Join("InsertRow_NView_Task", "Task_Templates", baseColumns, refColumns, joinType);
    }

    public static Join getTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

        String[] baseColumns = new String[] { "TASK_TEMPLATE_ID" };
        String[] refColumns = new String[] { "TASK_TEMPLATE_ID" };

        Table baseTable, refTable;

        // A null or empty alias falls back to the plain table name, so callers may pass "" when
        // only one side needs an alias.
        if((baseTableAlias == null) || (baseTableAlias.isEmpty())) {
            baseTable = new Table("Task_Templates");
        }
        else {
            baseTable = new Table("Task_Templates", baseTableAlias);
        }

        if((refTableAlias == null) || (refTableAlias.isEmpty())) {
            refTable = new Table("InsertRow_NView_Task");
        }
        else { // refTableAlias is present
            refTable = new Table("InsertRow_NView_Task", refTableAlias);
        }

        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Here baseTableAlias applies to InsertRow_NView_Task and refTableAlias to Task_Templates, the
     * reverse of the non-reversed overload.
     */
    public static Join getReversedTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

        String[] refColumns = new String[] { "TASK_TEMPLATE_ID" };
        String[] baseColumns = new String[] { "TASK_TEMPLATE_ID" };

        Table baseTable, refTable;

        if((refTableAlias == null) || (refTableAlias.isEmpty())) {
            refTable = new Table("Task_Templates");
        }
        else { // refTableAlias is present
            refTable = new Table("Task_Templates", refTableAlias);
        }

        if((baseTableAlias == null) || (baseTableAlias.isEmpty())) {
            baseTable = new Table("InsertRow_NView_Task");
        }
        else { // baseTableAlias is present
            baseTable = new Table("InsertRow_NView_Task", baseTableAlias);
        }

        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}

/*
 * Represents one row of the Update_Coll_Var_Task table in memory, keyed by TASK_TEMPLATE_ID and
 * holding three foreign keys: TASK_TEMPLATE_ID itself, the TEMPLATE_ID plus VARIABLE_NAME pair,
 * and COLL_EXPRESSION_ID. Column values come in through either update overload or the setters.
 * updateRelations then resolves those keys against the owning EntityDataSet, stores the referenced
 * entities and records the links in the data set's relation index. evaluate lets in-memory filters
 * test a column against a value using numeric operator codes, and the static builders create
 * predicates with those same codes. The remaining members give identity by primary key, a compact
 * Externalizable form, and Join objects that connect this table to the three tables it references.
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

/**
 * The four column values, the owning data set and the three resolved parent entities are the
 * mutable state shared by every instance method, so one object must not be filled from several
 * threads at once without outside locking.
 */
public class Update_Coll_Var_Task implements Entity, Externalizable {

    static final long serialVersionUID = -8624218L;
    /**
     * Cached result of hashCode, with -1 meaning not yet computed; every constructor resets it so
     * a new or copied object recomputes its own value.
     */
    private int hashCode = -1;
    /**
     * Owning data set, used by updateRelations to look up parent entities; it stays null after the
     * no-argument constructor until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;

    /**
     * Used by Externalizable deserialization, which needs a public no-argument constructor;
     * readExternal fills the columns afterwards.
     */
    public Update_Coll_Var_Task() {
        this.hashCode = -1;
    }

    public Update_Coll_Var_Task(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }
    
    /**
     * Copies only the four column values from the source into a new object tied to the given data
     * set; the relation beans are not carried over, so call updateRelations on the copy to link it
     * inside its new data set.
     */
    public Update_Coll_Var_Task(EntityDataSet parentDataSet, Update_Coll_Var_Task update_Coll_Var_Task) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.taskTemplateId = update_Coll_Var_Task.getTaskTemplateId();
        this.templateId = update_Coll_Var_Task.getTemplateId();
        this.variableName = update_Coll_Var_Task.getVariableName();
        this.collExpressionId = update_Coll_Var_Task.getCollExpressionId();
    }

    /**
     * Value key for map lookups in a data set, built only from the task template id; the hash is
     * computed once in the constructor because the id is final.
     */
    public static class UpdateCollVarTaskEntityKey implements EntityKey {

        private final long taskTemplateId;
        private final int hashCode;

        /**
         * Takes a primitive long, so a caller passing a null Long is stopped by auto-unboxing with
         * a NullPointerException before a key exists.
         */
        public UpdateCollVarTaskEntityKey(long taskTemplateId) {
            this.taskTemplateId = taskTemplateId;
            this.hashCode = Long.hashCode(this.taskTemplateId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) { // If both objects refers to same object, they are equal
                return Boolean.TRUE;
            }
            // Uses getClass rather than instanceof, so a subclass key never equals this key even
            // when the ids match.
            if (object == null || this.getClass() != object.getClass()) {
                return Boolean.FALSE;
            }
            UpdateCollVarTaskEntityKey passedEntityKey = (UpdateCollVarTaskEntityKey) object;
            if (this.taskTemplateId != passedEntityKey.taskTemplateId) {
                return Boolean.FALSE;
            }
            return Boolean.TRUE;
        }

        @Override
        public int hashCode() {
            return hashCode;
        }

        @Override
        public String toString() {
            // Renders just the id in brackets, for example a key for id 42 prints as [42].
            return "["
                    + taskTemplateId
                    + "]";
        }
    }

    /**
     * Returns a fresh entity carrying the same column values but bound to the given data set; see
     * the copy constructor for what is left out.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Update_Coll_Var_Task(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "Update_Coll_Var_Task";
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
     * Unboxes taskTemplateId into the key's long field, so calling this before the id is set
     * throws NullPointerException.
     */
    @Override
    public EntityKey getPrimaryKey() {
        return new UpdateCollVarTaskEntityKey(taskTemplateId);
    }
    
    /**
     * Builds a Row with only the primary-key column filled, enough to identify this record without
     * carrying the other columns.
     */
    @Override
    public Row getRowWithPK() {
        Row row = new Row("Update_Coll_Var_Task");
        row.set("TASK_TEMPLATE_ID", taskTemplateId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column TASK_TEMPLATE_IDColumn = new Column("Update_Coll_Var_Task", "TASK_TEMPLATE_ID");
        // Matches the single key column against this object's id, using operator code 0, the same
        // code the Equal predicate builders below pass.
        pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn, taskTemplateId, 0);
        return pkCriteria;
    }

    /**
     * The one primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
     */
    private static String[] pkColumns = new String[]{
        "TASK_TEMPLATE_ID"
    };

    //Columns
    

    private Long taskTemplateId;
    /**
     * TEMPLATE_ID and VARIABLE_NAME together form one composite foreign key, so updateRelations
     * resolves them only when both are non-null.
     */
    private Long templateId;
    private String variableName;
    private Long collExpressionId;
    
    //Relation fields
    private Task_Templates taskTemplateIdBean;
    /**
     * Filled only by updateRelations or the setters; each bean stays null until its parent entity
     * has been found in the data set.
     */
    private Collection_Variables templateIdVariableNameBean;
    private Coll_Expressions collExpressionIdBean;

    /**
     * Returns the internal array itself rather than a copy, so writing to its elements changes
     * what isPrimaryKey accepts for every caller.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * True only when every given name is a primary-key column; for example ("TASK_TEMPLATE_ID")
     * gives true, ("TASK_TEMPLATE_ID", "TEMPLATE_ID") gives false, and an empty argument list
     * gives true because the loop never runs.
     */
    public static boolean isPrimaryKey(String... keys) {
        for (int i = 0; i < keys.length; i++) {
            if (!ArrayUtils.contains(pkColumns, keys[i])) {
                return Boolean.FALSE;
            }
        }
        return Boolean.TRUE;
    }

    /**
     * Maps a column name to its getter. A null or unknown column name returns null, which looks
     * the same as a known column whose value is null.
     */
    @Override
    public Object get(String columnName) {

        if ("TASK_TEMPLATE_ID".equals(columnName)) {
            return getTaskTemplateId();
        }
        if ("TEMPLATE_ID".equals(columnName)) {
            return getTemplateId();
        }
        if ("VARIABLE_NAME".equals(columnName)) {
            return getVariableName();
        }
        if ("COLL_EXPRESSION_ID".equals(columnName)) {
            return getCollExpressionId();
        }
        return null;
    }

    public void setTaskTemplateId(Long taskTemplateId) {
        this.taskTemplateId = taskTemplateId;
    }

    public Long getTaskTemplateId() {
        return taskTemplateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public String getVariableName() {
        return variableName;
    }

    public void setCollExpressionId(Long collExpressionId) {
        this.collExpressionId = collExpressionId;
    }

    public Long getCollExpressionId() {
        return collExpressionId;
    }
    
    public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean) {
        this.taskTemplateIdBean = taskTemplateIdBean;
    }
    
    public Task_Templates getTaskTemplateIdBean() {
        return taskTemplateIdBean;
    }
    
    public void setTemplateIdVariableNameBean(Collection_Variables templateIdVariableNameBean) {
        this.templateIdVariableNameBean = templateIdVariableNameBean;
    }
    
    public Collection_Variables getTemplateIdVariableNameBean() {
        return templateIdVariableNameBean;
    }
    
    public void setCollExpressionIdBean(Coll_Expressions collExpressionIdBean) {
        this.collExpressionIdBean = collExpressionIdBean;
    }
    
    public Coll_Expressions getCollExpressionIdBean() {
        return collExpressionIdBean;
    }
    
    /**
     * Wraps the single key-equality predicate in a commons-collections all-predicate, giving
     * callers a generic Predicate for the primary key.
     */
    public static Predicate getPKPredicate(Long taskTemplateId) {
        return PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId)});
    }

    /**
     * Fills all four columns from a persistence Row, doing nothing when the row is null.
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        
        if (row == null) {
            return;
        }
        
        // Rejects a row read from another table, because the column lookups below would otherwise
        // read the wrong values.
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        
        // Each cast must match the stored type, for example a non-Long value in TEMPLATE_ID throws
        // ClassCastException, which leaves the columns set before it already changed.
        setTaskTemplateId((Long) row.get("TASK_TEMPLATE_ID"));
        setTemplateId((Long) row.get("TEMPLATE_ID"));
        setVariableName((String) row.get("VARIABLE_NAME"));
        setCollExpressionId((Long) row.get("COLL_EXPRESSION_ID"));
        
    }

    /**
     * Fills columns from an EntityRow by position, where indexes 0 to 3 stand for
     * TASK_TEMPLATE_ID, TEMPLATE_ID, VARIABLE_NAME and COLL_EXPRESSION_ID in that order.
     */
    @Override
    public void update(EntityRow row) throws SQLException {

        if (row == null) {
            return;
        }

        if (!row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }

        // When all columns are present, the fields are assigned in one pass without checking each
        // index separately.
        if (row.allColumnValuesPresent()) {
            setTaskTemplateId((Long) row.get(0));
            setTemplateId((Long) row.get(1));
            setVariableName((String) row.get(2));
            setCollExpressionId((Long) row.get(3));
            return;
        }

        // For a partial row only the present columns are overwritten, for example a row with just
        // index 2 present changes variableName and keeps the other three values.
        if (row.isColumnValuePresent(0)) {
            setTaskTemplateId((Long) row.get(0));
        }
        if (row.isColumnValuePresent(1)) {
            setTemplateId((Long) row.get(1));
        }
        if (row.isColumnValuePresent(2)) {
            setVariableName((String) row.get(2));
        }
        if (row.isColumnValuePresent(3)) {
            setCollExpressionId((Long) row.get(3));
        }
    }

    /**
     * Resolves each of the three foreign keys in turn. A key is used to find the parent entity
     * only when all its fields are non-null. If the referenced columns are the parent's primary
     * key, the lookup is by entity key. Otherwise it is by a predicate. A found parent is stored
     * in the matching bean field and registered in the data set's relation index. parentDataSet
     * must be set before this call whenever any key field is non-null.
     */
    @Override
    public void updateRelations() {
        Task_Templates updateCollVarTaskFkEntity = null;
        if (taskTemplateId != null) {
            // Checks whether the referenced column is Task_Templates' primary key, because that
            // allows a direct keyed lookup instead of a predicate search over the data set.
            if (Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID")) {
                Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(taskTemplateId);
                updateCollVarTaskFkEntity = (Task_Templates) parentDataSet.getEntity("Task_Templates", key);
            } else {
                BeanPredicate updateCollVarTaskFkPredicate = Task_Templates.taskTemplateIdEqual(taskTemplateId);
                updateCollVarTaskFkEntity = (Task_Templates) parentDataSet.getEntity(updateCollVarTaskFkPredicate);
            }
        }
        // When no parent is found, the bean field and relation index are left untouched, so a bean
        // set by an earlier call is kept.
        if (updateCollVarTaskFkEntity != null) {
            setTaskTemplateIdBean(updateCollVarTaskFkEntity);
            parentDataSet.updateRelationIndex(updateCollVarTaskFkEntity, this, "TASK_TEMPLATE_ID");
        }
        Collection_Variables updateCollVarTaskFk1Entity = null;
        // Both halves of the composite key are needed, for example templateId 7 with a null
        // variableName skips the lookup entirely.
        if (templateId != null && variableName != null) {
            if (Collection_Variables.isPrimaryKey("TEMPLATE_ID", "VARIABLE_NAME")) {
                Collection_Variables.CollectionVariablesEntityKey key = new Collection_Variables.CollectionVariablesEntityKey(templateId, variableName);
                updateCollVarTaskFk1Entity = (Collection_Variables) parentDataSet.getEntity("Collection_Variables", key);
            } else {
                // Combines the two column equalities into one predicate, so only a parent matching
                // both templateId and variableName is returned.
                BeanPredicate updateCollVarTaskFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Collection_Variables.templateIdEqual(templateId),Collection_Variables.variableNameEqual(variableName)});
                updateCollVarTaskFk1Entity = (Collection_Variables) parentDataSet.getEntity(updateCollVarTaskFk1Predicate);
            }
        }
        if (updateCollVarTaskFk1Entity != null) {
            setTemplateIdVariableNameBean(updateCollVarTaskFk1Entity);
            parentDataSet.updateRelationIndex(updateCollVarTaskFk1Entity, this, "TEMPLATE_ID", "VARIABLE_NAME");
        }
        // Same keyed-or-predicate lookup for the collection expression reference, registered in
        // the index under COLL_EXPRESSION_ID.
        Coll_Expressions updateCollVarTaskFk2Entity = null;
        if (collExpressionId != null) {
            if (Coll_Expressions.isPrimaryKey("COLL_EXPRESSION_ID")) {
                Coll_Expressions.CollExpressionsEntityKey key = new Coll_Expressions.CollExpressionsEntityKey(collExpressionId);
                updateCollVarTaskFk2Entity = (Coll_Expressions) parentDataSet.getEntity("Coll_Expressions", key);
            } else {
                BeanPredicate updateCollVarTaskFk2Predicate = Coll_Expressions.collExpressionIdEqual(collExpressionId);
                updateCollVarTaskFk2Entity = (Coll_Expressions) parentDataSet.getEntity(updateCollVarTaskFk2Predicate);
            }
        }
        if (updateCollVarTaskFk2Entity != null) {
            setCollExpressionIdBean(updateCollVarTaskFk2Entity);
            parentDataSet.updateRelationIndex(updateCollVarTaskFk2Entity, this, "COLL_EXPRESSION_ID");
        }
    }

    /**
     * Tests one column against a value, first choosing the column by name and then the comparison
     * by operator code. Codes 0 and 1 compare with equal or notEqual, 4 to 7 with ordering, and 8
     * and 9 with collection membership. VARIABLE_NAME also accepts 10 to 13 for text matching. Any
     * other code or column returns false.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator) {
    
        // Ordering codes cast value to Long and membership codes to Collection, so a value of the
        // wrong type throws ClassCastException instead of returning false.
        if ("TASK_TEMPLATE_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getTaskTemplateId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getTaskTemplateId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getTaskTemplateId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getTaskTemplateId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getTaskTemplateId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getTaskTemplateId(), (Collection) value);
                default:
                    return Boolean.FALSE;
            }
        }
        if ("TEMPLATE_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getTemplateId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getTemplateId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getTemplateId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getTemplateId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getTemplateId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getTemplateId(), (Collection) value);
                default:
                    return Boolean.FALSE;
            }
        }
        // The only string column, so it alone adds startsWith, endsWith, contains and notContains,
        // for example ("VARIABLE_NAME", "tmp", 10) tests whether the name starts with tmp.
        if ("VARIABLE_NAME".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getVariableName(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getVariableName(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getVariableName(), (String) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getVariableName(), (String) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getVariableName(), (String) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getVariableName(), (String) value);
                case 8:
                    return BeanPredicateUtil.in(getVariableName(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getVariableName(), (Collection) value);
                case 10:
                    return BeanPredicateUtil.startsWith(getVariableName(), (String) value);
                case 11:
                    return BeanPredicateUtil.endsWith(getVariableName(), (String) value);
                case 12:
                    return BeanPredicateUtil.contains(getVariableName(), (String) value);
                case 13:
                    return BeanPredicateUtil.notContains(getVariableName(), (String) value);
                default:
                    return Boolean.FALSE;
            }
        }
        if ("COLL_EXPRESSION_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getCollExpressionId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getCollExpressionId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getCollExpressionId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getCollExpressionId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getCollExpressionId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getCollExpressionId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getCollExpressionId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getCollExpressionId(), (Collection) value);
                default:
                    return Boolean.FALSE;
            }
        }
        // An unknown column name, including null, matches nothing.
        return Boolean.FALSE;
    }

    /**
     * Identity rests only on taskTemplateId, matching hashCode; two objects with different other
     * columns but the same id are equal, and two objects with null ids are also equal.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return Boolean.FALSE;
        }
        if (this == object) {
            return Boolean.TRUE;
        }
        // Uses instanceof, so a subclass instance with the same id compares equal from this side.
        if (!(object instanceof Update_Coll_Var_Task)) {
            return Boolean.FALSE;
        }
        Update_Coll_Var_Task passedUpdate_Coll_Var_Task = (Update_Coll_Var_Task) object;
        // Null ids are handled first so that equals is never called on a null Long.
        boolean isPassedTaskTemplateIdNull = passedUpdate_Coll_Var_Task.getTaskTemplateId() == null;
        boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
        if (isPassedTaskTemplateIdNull || isThisTaskTemplateIdNull) {
            if (isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull) {
                return Boolean.FALSE;
            }
        } else if (!passedUpdate_Coll_Var_Task.getTaskTemplateId().equals(this.taskTemplateId)) {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * Computes the hash lazily as -1 plus the id's hash and caches it, for example id 42 gives 41.
     * With a null id the result stays -1 and is recomputed on each call. The cached value is not
     * refreshed when setTaskTemplateId runs later, so set the id before placing the object in a
     * hash-based collection.
     */
    @Override
    public int hashCode() {
        if(hashCode == -1) {
            if(this.taskTemplateId != null) {
                hashCode += this.taskTemplateId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Prints the table name and all four columns, for example
     * Update_Coll_Var_Task={TASK_TEMPLATE_ID=5,TEMPLATE_ID=7,VARIABLE_NAME=x,COLL_EXPRESSION_ID=null}.
     */
    @Override
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase())
                .append(equal)
                .append("{")
                .append("TASK_TEMPLATE_ID")
                .append(equal)
                .append(getTaskTemplateId())
                .append(comma)
                .append("TEMPLATE_ID")
                .append(equal)
                .append(getTemplateId())
                .append(comma)
                .append("VARIABLE_NAME")
                .append(equal)
                .append(getVariableName())
                .append(comma)
                .append("COLL_EXPRESSION_ID")
                .append(equal)
                .append(getCollExpressionId())
                .append("}");
        return sb.toString();
    }

    /**
     * Writes the four columns in fixed order, each as a marker byte, 'p' for null or 's' followed
     * by the value. The owning data set, relation beans and cached hash are not written, so a
     * deserialized object must be re-linked with setParentDataSet and updateRelations.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        if(this.taskTemplateId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.taskTemplateId);
        }
        if(this.templateId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.templateId);
        }
        if(this.variableName == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            // writeUTF uses modified UTF-8 with a two-byte length, so a variable name longer than
            // 65535 encoded bytes throws UTFDataFormatException.
            out.writeUTF(this.variableName);
        }
        if(this.collExpressionId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.collExpressionId);
        }
        
    }

    /**
     * Reads in the same order writeExternal wrote; changing either method's field order alone
     * would shift every later value.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Any byte other than 'p' is taken as a present value; after a 'p' the field is left
        // unchanged, which is null on an object built by the no-argument constructor.
        if(in.readByte() != 'p') {
            this.taskTemplateId = in.readLong();
        }
        if(in.readByte() != 'p') {
            this.templateId = in.readLong();
        }
        if(in.readByte() != 'p') {
            this.variableName = in.readUTF();
        }
        if(in.readByte() != 'p') {
            this.collExpressionId = in.readLong();
        }
        
    }

    
    /**
     * Each builder below pairs a column with one of the operator codes that evaluate dispatches
     * on, for example code 0 is equality and code 4 is greater-than-or-equal.
     */
    public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId) {
        return new BeanPredicate("Update_Coll_Var_Task", "TASK_TEMPLATE_ID", taskTemplateId, 0);
    }
    
    public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId) {
        return new BeanPredicate("Update_Coll_Var_Task", "TASK_TEMPLATE_ID", taskTemplateId, 4);
    }
    
    public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId) {
        return new BeanPredicate("Update_Coll_Var_Task", "TASK_TEMPLATE_ID", taskTemplateId, 5);
    }
    
    /**
     * In and NotIn take a List, which satisfies the Collection cast evaluate applies for codes 8
     * and 9.
     */
    public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId) {
        return new BeanPredicate("Update_Coll_Var_Task", "TASK_TEMPLATE_ID", taskTemplateId, 8);
    }
    
    public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId) {
        return new BeanPredicate("Update_Coll_Var_Task", "TASK_TEMPLATE_ID", taskTemplateId, 6);
    }
    
    public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId) {
        return new BeanPredicate("Update_Coll_Var_Task", "TASK_TEMPLATE_ID", taskTemplateId, 7);
    }
    
    public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId) {
        return new BeanPredicate("Update_Coll_Var_Task", "TASK_TEMPLATE_ID", taskTemplateId, 1);
    }
    
    public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId) {
        return new BeanPredicate("Update_Coll_Var_Task", "TASK_TEMPLATE_ID", taskTemplateId, 9);
    }
    
    public static BeanPredicate templateIdEqual(Long templateId) {
        return new BeanPredicate("Update_Coll_Var_Task", "TEMPLATE_ID", templateId, 0);
    }
    
    public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId) {
        return new BeanPredicate("Update_Coll_Var_Task", "TEMPLATE_ID", templateId, 4);
    }
    
    public static BeanPredicate templateIdGreaterThan(Long templateId) {
        return new BeanPredicate("Update_Coll_Var_Task", "TEMPLATE_ID", templateId, 5);
    }
    
    public static BeanPredicate templateIdIn(List<Long> templateId) {
        return new BeanPredicate("Update_Coll_Var_Task", "TEMPLATE_ID", templateId, 8);
    }
    
    public static BeanPredicate templateIdLessThanOrEqual(Long templateId) {
        return new BeanPredicate("Update_Coll_Var_Task", "TEMPLATE_ID", templateId, 6);
    }
    
    public static BeanPredicate templateIdLessThan(Long templateId) {
        return new BeanPredicate("Update_Coll_Var_Task", "TEMPLATE_ID", templateId, 7);
    }
    
    public static BeanPredicate templateIdNotEqual(Long templateId) {
        return new BeanPredicate("Update_Coll_Var_Task", "TEMPLATE_ID", templateId, 1);
    }
    
    public static BeanPredicate templateIdNotIn(List<Long> templateId) {
        return new BeanPredicate("Update_Coll_Var_Task", "TEMPLATE_ID", templateId, 9);
    }
    
    /**
     * The text operators, codes 10 to 13, exist only for VARIABLE_NAME because evaluate handles
     * them only for that column.
     */
    public static BeanPredicate variableNameContains(String variableName) {
        return new BeanPredicate("Update_Coll_Var_Task", "VARIABLE_NAME", variableName, 12);
    }
    
    public static BeanPredicate variableNameEndsWith(String variableName) {
        return new BeanPredicate("Update_Coll_Var_Task", "VARIABLE_NAME", variableName, 11);
    }
    
    public static BeanPredicate variableNameNotContains(String variableName) {
        return new BeanPredicate("Update_Coll_Var_Task", "VARIABLE_NAME", variableName, 13);
    }
    
    public static BeanPredicate variableNameStartsWith(String variableName) {
        return new BeanPredicate("Update_Coll_Var_Task", "VARIABLE_NAME", variableName, 10);
    }
    
    public static BeanPredicate variableNameEqual(String variableName) {
        return new BeanPredicate("Update_Coll_Var_Task", "VARIABLE_NAME", variableName, 0);
    }
    
    public static BeanPredicate variableNameIn(List<String> variableName) {
        return new BeanPredicate("Update_Coll_Var_Task", "VARIABLE_NAME", variableName, 8);
    }
    
    public static BeanPredicate variableNameNotEqual(String variableName) {
        return new BeanPredicate("Update_Coll_Var_Task", "VARIABLE_NAME", variableName, 1);
    }
    
    public static BeanPredicate variableNameNotIn(List<String> variableName) {
        return new BeanPredicate("Update_Coll_Var_Task", "VARIABLE_NAME", variableName, 9);
    }
    
    public static BeanPredicate collExpressionIdEqual(Long collExpressionId) {
        return new BeanPredicate("Update_Coll_Var_Task", "COLL_EXPRESSION_ID", collExpressionId, 0);
    }
    
    public static BeanPredicate collExpressionIdGreaterThanOrEqual(Long collExpressionId) {
        return new BeanPredicate("Update_Coll_Var_Task", "COLL_EXPRESSION_ID", collExpressionId, 4);
    }
    
    public static BeanPredicate collExpressionIdGreaterThan(Long collExpressionId) {
        return new BeanPredicate("Update_Coll_Var_Task", "COLL_EXPRESSION_ID", collExpressionId, 5);
    }
    
    public static BeanPredicate collExpressionIdIn(List<Long> collExpressionId) {
        return new BeanPredicate("Update_Coll_Var_Task", "COLL_EXPRESSION_ID", collExpressionId, 8);
    }
    
    public static BeanPredicate collExpressionIdLessThanOrEqual(Long collExpressionId) {
        return new BeanPredicate("Update_Coll_Var_Task", "COLL_EXPRESSION_ID", collExpressionId, 6);
    }
    
    public static BeanPredicate collExpressionIdLessThan(Long collExpressionId) {
        return new BeanPredicate("Update_Coll_Var_Task", "COLL_EXPRESSION_ID", collExpressionId, 7);
    }
    
    public static BeanPredicate collExpressionIdNotEqual(Long collExpressionId) {
        return new BeanPredicate("Update_Coll_Var_Task", "COLL_EXPRESSION_ID", collExpressionId, 1);
    }
    
    public static BeanPredicate collExpressionIdNotIn(List<Long> collExpressionId) {
        return new BeanPredicate("Update_Coll_Var_Task", "COLL_EXPRESSION_ID", collExpressionId, 9);
    }
    
    /**
     * Joins from the referenced Task_Templates table as base to this table, matching
     * TASK_TEMPLATE_ID on both sides; joinType is passed through unchanged.
     */
    public static Join getTaskTemplateIdJoin(int joinType) {
        String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
        String[] refColumns = new String[]{"TASK_TEMPLATE_ID"};
        return new Join("Task_Templates", "Update_Coll_Var_Task", baseColumns, refColumns, joinType);
    }
    
    /**
     * Same column pairing with the two tables swapped, so this table is the base side.
     */
    public static Join getReversedTaskTemplateIdJoin(int joinType) {
        String[] refColumns = new String[]{"TASK_TEMPLATE_ID"};
        String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
        return new Join("Update_Coll_Var_Task", "Task_Templates", baseColumns, refColumns, joinType);
    }
    
    /**
     * A null or empty alias falls back to the plain table name, so callers can alias either side
     * alone.
     */
    public static Join getTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
        String[] refColumns = new String[]{"TASK_TEMPLATE_ID"};
        // The base side is the referenced table, and the ref side is this table.
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Task_Templates", baseTableAlias) : new Table("Task_Templates");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Update_Coll_Var_Task", refTableAlias) : new Table("Update_Coll_Var_Task");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    public static Join getReversedTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = new String[]{"TASK_TEMPLATE_ID"};
        String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Task_Templates", refTableAlias) : new Table("Task_Templates");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Update_Coll_Var_Task", baseTableAlias) : new Table("Update_Coll_Var_Task");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    /**
     * Pairs the two composite-key columns by position, TEMPLATE_ID with TEMPLATE_ID and
     * VARIABLE_NAME with VARIABLE_NAME, so the two arrays must keep the same order.
     */
    public static Join getTemplateIdVariableNameJoin(int joinType) {
        String[] baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
        String[] refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
        return new Join("Collection_Variables", "Update_Coll_Var_Task", baseColumns, refColumns, joinType);
    }
    
    public static Join getReversedTemplateIdVariableNameJoin(int joinType) {
        String[] refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
        String[] baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
        return new Join("Update_Coll_Var_Task", "Collection_Variables", baseColumns, refColumns, joinType);
    }
    
    /**
     * Aliased form of the composite join, with the same empty-alias fallback as the task template
     * joins.
     */
    public static Join getTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
        String[] refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Collection_Variables", baseTableAlias) : new Table("Collection_Variables");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Update_Coll_Var_Task", refTableAlias) : new Table("Update_Coll_Var_Task");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    public static Join getReversedTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
        String[] baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Collection_Variables", refTableAlias) : new Table("Collection_Variables");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Update_Coll_Var_Task", baseTableAlias) : new Table("Update_Coll_Var_Task");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    /**
     * Joins from Coll_Expressions as base to this table on COLL_EXPRESSION_ID.
     */
    public static Join getCollExpressionIdJoin(int joinType) {
        String[] baseColumns = new String[]{"COLL_EXPRESSION_ID"};
        String[] refColumns = new String[]{"COLL_EXPRESSION_ID"};
        return new Join("Coll_Expressions", "Update_Coll_Var_Task", baseColumns, refColumns, joinType);
    }
    
    public static Join getReversedCollExpressionIdJoin(int joinType) {
        String[] refColumns = new String[]{"COLL_EXPRESSION_ID"};
        String[] baseColumns = new String[]{"COLL_EXPRESSION_ID"};
        return new Join("Update_Coll_Var_Task", "Coll_Expressions", baseColumns, refColumns, joinType);
    }
    
    /**
     * Aliased Coll_Expressions join; the base alias applies to Coll_Expressions and the ref alias
     * to this table.
     */
    public static Join getCollExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = new String[]{"COLL_EXPRESSION_ID"};
        String[] refColumns = new String[]{"COLL_EXPRESSION_ID"};
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Coll_Expressions", baseTableAlias) : new Table("Coll_Expressions");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Update_Coll_Var_Task", refTableAlias) : new Table("Update_Coll_Var_Task");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    /**
     * Reversed aliased form, where the base alias now names this table and the ref alias names
     * Coll_Expressions.
     */
    public static Join getReversedCollExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = new String[]{"COLL_EXPRESSION_ID"};
        String[] baseColumns = new String[]{"COLL_EXPRESSION_ID"};
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Coll_Expressions", refTableAlias) : new Table("Coll_Expressions");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Update_Coll_Var_Task", baseTableAlias) : new Table("Update_Coll_Var_Task");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
}

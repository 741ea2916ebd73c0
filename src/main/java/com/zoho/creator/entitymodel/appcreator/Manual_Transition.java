/*
 * Maps one row of the Manual_Transition table to a Java object that holds five column values,
 * fills them from persistence rows and writes them to and reads them from a compact serialized
 * form. A row is loaded through one of the update methods. updateRelations then resolves the four
 * foreign key values into referenced entities found in the owning EntityDataSet and records each
 * link in that data set's relation index. Identity rests only on TRANSITION_ID: the primary key
 * object, the key criteria, equals and hashCode all derive from it. Static factories build
 * BeanPredicate filters and query Join objects over the same columns, and evaluate applies an
 * operator code to a column in memory using the same codes those factories embed.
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
 * Implements Externalizable, so writeExternal and readExternal carry only the five column values;
 * the parent data set, the four resolved beans and the cached hash never cross the stream and must
 * be rebuilt on the receiving side.
 */
public class Manual_Transition implements Entity, Externalizable
{
    /**
     * Java serialization compares this value with the one recorded in a stream's class descriptor,
     * so changing it makes streams written with the old value unreadable.
     */
    static final long serialVersionUID = -1769821574L;

    /**
     * Cache for hashCode(), where -1 means not yet computed; every constructor sets it back to -1
     * so a new or copied instance computes the value from its own transitionId.
     */
    private int hashCode = -1;

    /**
     * Owning data set. updateRelations dereferences it whenever a foreign key value is non-null,
     * so an instance built with the no-arg constructor needs setParentDataSet before that call.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable deserialization creates the instance through this public no-arg constructor
     * and then calls readExternal, so it must stay public and take no arguments.
     */
    public Manual_Transition()
    {
        hashCode = -1;
    }

    /**
     * Leaves every column value null until one of the update methods or the setters fills it.
     */
    public Manual_Transition(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the five column values; the resolved beans are not carried over, so the copy has
     * null beans until updateRelations runs against the new parent data set.
     */
    public Manual_Transition(EntityDataSet parentDataSet,Manual_Transition manualTransition)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.transitionId = manualTransition.getTransitionId();
        this.confirmationMessage = manualTransition.getConfirmationMessage();
        this.criteriaId = manualTransition.getCriteriaId();
        this.postTransitionWorkflowId = manualTransition.getPostTransitionWorkflowId();
        this.duringActionId = manualTransition.getDuringActionId();
    }

    /**
     * Builds the copy through the copying constructor, so the result belongs to the given data set
     * and shares no bean references with this instance.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Manual_Transition(parentDataSet, this);
    }

    /**
     * Both update methods compare incoming rows against this name and reject any row from another
     * table; toString also uses it as its prefix.
     */
    @Override
    public String getTableNameInDataBase()
    {
        return "Manual_Transition";
    }

    @Override
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Value object identifying one Manual_Transition by its single primary key column, suitable as
     * a lookup key because equals and hashCode both depend only on transitionId.
     */
    public static class ManualTransitionEntityKey implements EntityKey
    {
        private final long transitionId;

        /**
         * Computed once in the constructor, which is possible because transitionId is final and
         * can never change afterwards.
         */
        private final int hashCode;

        public ManualTransitionEntityKey(long transitionId)
        {
            this.transitionId = transitionId;
            // Long.hashCode folds the high 32 bits into the low 32 bits: transitionId 5 gives 5,
            // and 4294967297 (two to the 32nd plus one) gives 1 XOR 1, which is 0.
            this.hashCode = Long.hashCode(transitionId);
        }

        @Override
        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }
            // Uses an exact class match rather than instanceof, so an instance of any subclass is
            // never equal to an instance of this class.
            if (object == null || getClass() != object.getClass())
            {
                return false;
            }

            ManualTransitionEntityKey passedEntityKey = (ManualTransitionEntityKey)object;
            if (this.transitionId != passedEntityKey.transitionId)
            {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode()
        {
            return this.hashCode;
        }

        @Override
        public String toString()
        {
            // A key for transitionId 5 prints as [5].
            return "[" + transitionId + "]";
        }
    }

    /**
     * Unboxes transitionId into the key's long constructor argument, so calling this while
     * transitionId is still null throws NullPointerException.
     */
    @Override
    public EntityKey getPrimaryKey()
    {
        return new ManualTransitionEntityKey(this.transitionId);
    }

    /**
     * Returns a row that carries only the primary key column; the other four column values are not
     * set on it.
     */
    @Override
    public Row getRowWithPK()
    {
        Row row = new Row("Manual_Transition");
        row.set("TRANSITION_ID", this.transitionId);
        return row;
    }

    /**
     * Builds a criteria matching TRANSITION_ID against this instance's value with operator code 0,
     * the same code that evaluate handles through BeanPredicateUtil.equal.
     */
    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column TRANSITION_IDColumn = new Column("Manual_Transition", "TRANSITION_ID");
        pkCriteria = new Criteria(TRANSITION_IDColumn, this.transitionId, 0);
        return pkCriteria;
    }

    /**
     * Single-element list of primary key columns; isPrimaryKey and getPKColumnDetails both read
     * it.
     */
    private static String[] pkColumns = { "TRANSITION_ID" };

    /**
     * Column values; null marks an unset or SQL-null column and is written as the marker byte 'p'
     * by writeExternal.
     */
    private Long transitionId;

    private String confirmationMessage;

    private Long criteriaId;

    private Long postTransitionWorkflowId;

    private Long duringActionId;

    /**
     * Resolved foreign key targets. Only updateRelations and the setters assign them; they are not
     * copied, serialized, compared in equals or printed by toString.
     */
    private Executable_Transition transitionIdBean;

    private Workflow_Files criteriaIdBean;

    private App_Workflows postTransitionWorkflowIdBean;

    private Prompt_Action duringActionIdBean;

    /**
     * Returns the static array itself, so any change a caller makes to its elements also changes
     * the result of isPrimaryKey for every later caller.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * True only when every given name is a primary key column: isPrimaryKey("TRANSITION_ID") is
     * true, isPrimaryKey("TRANSITION_ID", "CRITERIA_ID") is false, and a call with no arguments is
     * true because the loop never runs. Matching is case-sensitive.
     */
    public static boolean isPrimaryKey(String ... keys)
    {
        for (int i = 0; i < keys.length; i++)
        {
            if (!ArrayUtils.contains(pkColumns, keys[i]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks a column up by its exact database name using a case-sensitive comparison;
     * "transition_id" matches no branch.
     */
    @Override
    public Object get(String columnName)
    {
        if ("TRANSITION_ID".equals(columnName))
        {
            return getTransitionId();
        }
        else if ("CONFIRMATION_MESSAGE".equals(columnName))
        {
            return getConfirmationMessage();
        }
        else if ("CRITERIA_ID".equals(columnName))
        {
            return getCriteriaId();
        }
        else if ("POST_TRANSITION_WORKFLOW_ID".equals(columnName))
        {
            return getPostTransitionWorkflowId();
        }
        else if ("DURING_ACTION_ID".equals(columnName))
        {
            return getDuringActionId();
        }
        // An unknown column name also yields null, so callers cannot tell it apart from a known
        // column whose value is null.
        return null;
    }

    public void setTransitionId(Long transitionId)
    {
        this.transitionId = transitionId;
    }

    public Long getTransitionId()
    {
        return transitionId;
    }

    public void setConfirmationMessage(String confirmationMessage)
    {
        this.confirmationMessage = confirmationMessage;
    }

    public String getConfirmationMessage()
    {
        return confirmationMessage;
    }

    public void setCriteriaId(Long criteriaId)
    {
        this.criteriaId = criteriaId;
    }

    public Long getCriteriaId()
    {
        return criteriaId;
    }

    public void setPostTransitionWorkflowId(Long postTransitionWorkflowId)
    {
        this.postTransitionWorkflowId = postTransitionWorkflowId;
    }

    public Long getPostTransitionWorkflowId()
    {
        return postTransitionWorkflowId;
    }

    public void setDuringActionId(Long duringActionId)
    {
        this.duringActionId = duringActionId;
    }

    public Long getDuringActionId()
    {
        return duringActionId;
    }

    public void setTransitionIdBean(Executable_Transition transitionIdBean)
    {
        this.transitionIdBean = transitionIdBean;
    }

    public Executable_Transition getTransitionIdBean()
    {
        return transitionIdBean;
    }

    public void setCriteriaIdBean(Workflow_Files criteriaIdBean)
    {
        this.criteriaIdBean = criteriaIdBean;
    }

    public Workflow_Files getCriteriaIdBean()
    {
        return criteriaIdBean;
    }

    public void setPostTransitionWorkflowIdBean(App_Workflows postTransitionWorkflowIdBean)
    {
        this.postTransitionWorkflowIdBean = postTransitionWorkflowIdBean;
    }

    public App_Workflows getPostTransitionWorkflowIdBean()
    {
        return postTransitionWorkflowIdBean;
    }

    public void setDuringActionIdBean(Prompt_Action duringActionIdBean)
    {
        this.duringActionIdBean = duringActionIdBean;
    }

    public Prompt_Action getDuringActionIdBean()
    {
        return duringActionIdBean;
    }

    /**
     * Wraps the single equality predicate in an all-of predicate; with one member the combined
     * predicate gives the same answer as the equality predicate alone.
     */
    public static Predicate getPKPredicate(Long transitionId)
    {
        return PredicateUtils.allPredicate(new Predicate[] { Manual_Transition.transitionIdEqual(transitionId) });
    }

    /**
     * Overwrites all five column values from a persistence row; a null row is ignored and leaves
     * this instance untouched.
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        if (row == null)
        {
            return;
        }
        // The table check runs before any setter, so a row from another table throws without
        // changing any field.
        if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Each value is cast to the field's type, so a column holding another type throws
        // ClassCastException partway through; setters that already ran keep their new values.
        setTransitionId((Long)row.get("TRANSITION_ID"));
        setConfirmationMessage((String)row.get("CONFIRMATION_MESSAGE"));
        setCriteriaId((Long)row.get("CRITERIA_ID"));
        setPostTransitionWorkflowId((Long)row.get("POST_TRANSITION_WORKFLOW_ID"));
        setDuringActionId((Long)row.get("DURING_ACTION_ID"));
    }

    /**
     * Fills column values from an EntityRow by position: 0 TRANSITION_ID, 1 CONFIRMATION_MESSAGE,
     * 2 CRITERIA_ID, 3 POST_TRANSITION_WORKFLOW_ID, 4 DURING_ACTION_ID, the same order toString
     * and writeExternal use.
     */
    @Override
    public void update(EntityRow row) throws SQLException
    {
        if (row == null)
        {
            return;
        }
        if (!row.getTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        // A complete row replaces every field, including with null values; a partial row changes
        // only the positions it reports as present.
        if (row.allColumnValuesPresent())
        {
            setTransitionId((Long)row.get(0));
            setConfirmationMessage((String)row.get(1));
            setCriteriaId((Long)row.get(2));
            setPostTransitionWorkflowId((Long)row.get(3));
            setDuringActionId((Long)row.get(4));
        }
        else
        {
            // For example, a row carrying only position 1 updates confirmationMessage and keeps
            // the current transitionId and the three foreign key values.
            if (row.isColumnValuePresent(0))
            {
                this.setTransitionId((Long)row.get(0));
            }
            if (row.isColumnValuePresent(1))
            {
                this.setConfirmationMessage((String)row.get(1));
            }
            if (row.isColumnValuePresent(2))
            {
                this.setCriteriaId((Long)row.get(2));
            }
            if (row.isColumnValuePresent(3))
            {
                this.setPostTransitionWorkflowId((Long)row.get(3));
            }
            if (row.isColumnValuePresent(4))
            {
                this.setDuringActionId((Long)row.get(4));
            }
        }
    }

    /**
     * Resolves each non-null foreign key value to the matching entity in the parent data set,
     * stores it as the bean and registers the link in the relation index under this entity's
     * column name. Call it after an update method, because it reads the column fields as they are
     * at the time of the call.
     */
    @Override
    public void updateRelations()
    {
        Executable_Transition manualTransitionFk1Entity = null;
        // A null TRANSITION_ID skips the lookup, so the existing transitionIdBean is left
        // unchanged.
        if (this.transitionId != null)
        {
            // When TRANSITION_ID is the target's sole primary key column the lookup goes through
            // its entity key; otherwise it falls back to a predicate search over the data set.
            if (Executable_Transition.isPrimaryKey("TRANSITION_ID"))
            {
                Executable_Transition.ExecutableTransitionEntityKey key = new Executable_Transition.ExecutableTransitionEntityKey(this.transitionId);
                manualTransitionFk1Entity = (Executable_Transition)this.parentDataSet.getEntity(Executable_Transition.class.getSimpleName(), key);
            }
            else
            {
                BeanPredicate manualTransitionFk1Predicate = Executable_Transition.transitionIdEqual(this.transitionId);
                manualTransitionFk1Entity = (Executable_Transition)parentDataSet.getEntity(manualTransitionFk1Predicate);
            }
        }
        // When no matching entity is found the bean is not cleared, so a previously resolved bean
        // stays in place.
        if (manualTransitionFk1Entity != null)
        {
            this.setTransitionIdBean(manualTransitionFk1Entity);
            // Records the link under "TRANSITION_ID", the column name of this entity that holds
            // the reference.
            this.parentDataSet.updateRelationIndex(manualTransitionFk1Entity, this, "TRANSITION_ID");
        }
        // CRITERIA_ID refers to WORKFLOW_ID of Workflow_Files and follows the same
        // key-or-predicate lookup as TRANSITION_ID.
        Workflow_Files manualTransitionFk2Entity = null;
        if (this.criteriaId != null)
        {
            if (Workflow_Files.isPrimaryKey("WORKFLOW_ID"))
            {
                Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(this.criteriaId);
                manualTransitionFk2Entity = (Workflow_Files)this.parentDataSet.getEntity(Workflow_Files.class.getSimpleName(), key);
            }
            else
            {
                BeanPredicate manualTransitionFk2Predicate = Workflow_Files.workflowIdEqual(this.criteriaId);
                manualTransitionFk2Entity = (Workflow_Files)parentDataSet.getEntity(manualTransitionFk2Predicate);
            }
        }
        if (manualTransitionFk2Entity != null)
        {
            this.setCriteriaIdBean(manualTransitionFk2Entity);
            this.parentDataSet.updateRelationIndex(manualTransitionFk2Entity, this, "CRITERIA_ID");
        }
        // POST_TRANSITION_WORKFLOW_ID refers to WORKFLOW_ID of App_Workflows, resolved the same
        // way.
        App_Workflows manualTransitionFk3Entity = null;
        if (this.postTransitionWorkflowId != null)
        {
            if (App_Workflows.isPrimaryKey("WORKFLOW_ID"))
            {
                App_Workflows.AppWorkflowsEntityKey key = new App_Workflows.AppWorkflowsEntityKey(this.postTransitionWorkflowId);
                manualTransitionFk3Entity = (App_Workflows)this.parentDataSet.getEntity(App_Workflows.class.getSimpleName(), key);
            }
            else
            {
                BeanPredicate manualTransitionFk3Predicate = App_Workflows.workflowIdEqual(this.postTransitionWorkflowId);
                manualTransitionFk3Entity = (App_Workflows)parentDataSet.getEntity(manualTransitionFk3Predicate);
            }
        }
        if (manualTransitionFk3Entity != null)
        {
            this.setPostTransitionWorkflowIdBean(manualTransitionFk3Entity);
            this.parentDataSet.updateRelationIndex(manualTransitionFk3Entity, this, "POST_TRANSITION_WORKFLOW_ID");
        }
        // DURING_ACTION_ID refers to ACTION_ID of Prompt_Action, the last of the four references
        // resolved here.
        Prompt_Action manualTransitionFk4Entity = null;
        if (this.duringActionId != null)
        {
            if (Prompt_Action.isPrimaryKey("ACTION_ID"))
            {
                Prompt_Action.PromptActionEntityKey key = new Prompt_Action.PromptActionEntityKey(this.duringActionId);
                manualTransitionFk4Entity = (Prompt_Action)this.parentDataSet.getEntity(Prompt_Action.class.getSimpleName(), key);
            }
            else
            {
                BeanPredicate manualTransitionFk4Predicate = Prompt_Action.actionIdEqual(this.duringActionId);
                manualTransitionFk4Entity = (Prompt_Action)parentDataSet.getEntity(manualTransitionFk4Predicate);
            }
        }
        if (manualTransitionFk4Entity != null)
        {
            this.setDuringActionIdBean(manualTransitionFk4Entity);
            this.parentDataSet.updateRelationIndex(manualTransitionFk4Entity, this, "DURING_ACTION_ID");
        }
    }

    /**
     * Tests one column against a value in memory, choosing the comparison by operator code. An
     * unknown column, or a code that column's switch does not list, gives false.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator)
    {
        if ("TRANSITION_ID".equals(columnName))
        {
            // Codes handled for numeric columns: 0 equal, 1 not equal, 4 greater or equal, 5
            // greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 2 and 3 are not handled for
            // any column.
            switch (operator)
            {
            case 0:
                return BeanPredicateUtil.equal(this.getTransitionId(), value);
            case 1:
                return BeanPredicateUtil.notEqual(this.getTransitionId(), value);
            case 8:
                // Codes 8 and 9 cast the value to a Collection and the ordering codes cast it to
                // Long, so a value of the wrong type throws ClassCastException rather than
                // returning false.
                return BeanPredicateUtil.in(this.getTransitionId(), ((Collection<Long>)value));
            case 9:
                return BeanPredicateUtil.notIn(this.getTransitionId(), ((Collection<Long>)value));
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getTransitionId(), ((Long)value));
            case 5:
                return BeanPredicateUtil.greaterThan(this.getTransitionId(), ((Long)value));
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getTransitionId(), ((Long)value));
            case 7:
                return BeanPredicateUtil.lessThan(this.getTransitionId(), ((Long)value));
            }
        }
        else if ("CONFIRMATION_MESSAGE".equals(columnName))
        {
            // The only text column, and the only one that also accepts codes 10 starts with, 11
            // ends with, 12 contains and 13 does not contain, each taking a String value.
            switch (operator)
            {
            case 0:
                return BeanPredicateUtil.equal(this.getConfirmationMessage(), value);
            case 1:
                return BeanPredicateUtil.notEqual(this.getConfirmationMessage(), value);
            case 8:
                return BeanPredicateUtil.in(this.getConfirmationMessage(), ((Collection<String>)value));
            case 9:
                return BeanPredicateUtil.notIn(this.getConfirmationMessage(), ((Collection<String>)value));
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getConfirmationMessage(), ((String)value));
            case 5:
                return BeanPredicateUtil.greaterThan(this.getConfirmationMessage(), ((String)value));
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getConfirmationMessage(), ((String)value));
            case 7:
                return BeanPredicateUtil.lessThan(this.getConfirmationMessage(), ((String)value));
            case 10:
                return BeanPredicateUtil.startsWith(this.getConfirmationMessage(), ((String)value));
            case 11:
                return BeanPredicateUtil.endsWith(this.getConfirmationMessage(), ((String)value));
            case 12:
                return BeanPredicateUtil.contains(this.getConfirmationMessage(), ((String)value));
            case 13:
                return BeanPredicateUtil.notContains(this.getConfirmationMessage(), ((String)value));
            }
        }
        else if ("CRITERIA_ID".equals(columnName))
        {
            // Same numeric operator set as TRANSITION_ID, applied to the CRITERIA_ID value.
            switch (operator)
            {
            case 0:
                return BeanPredicateUtil.equal(this.getCriteriaId(), value);
            case 1:
                return BeanPredicateUtil.notEqual(this.getCriteriaId(), value);
            case 8:
                return BeanPredicateUtil.in(this.getCriteriaId(), ((Collection<Long>)value));
            case 9:
                return BeanPredicateUtil.notIn(this.getCriteriaId(), ((Collection<Long>)value));
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getCriteriaId(), ((Long)value));
            case 5:
                return BeanPredicateUtil.greaterThan(this.getCriteriaId(), ((Long)value));
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getCriteriaId(), ((Long)value));
            case 7:
                return BeanPredicateUtil.lessThan(this.getCriteriaId(), ((Long)value));
            }
        }
        else if ("POST_TRANSITION_WORKFLOW_ID".equals(columnName))
        {
            // Same numeric operator set, applied to the POST_TRANSITION_WORKFLOW_ID value.
            switch (operator)
            {
            case 0:
                return BeanPredicateUtil.equal(this.getPostTransitionWorkflowId(), value);
            case 1:
                return BeanPredicateUtil.notEqual(this.getPostTransitionWorkflowId(), value);
            case 8:
                return BeanPredicateUtil.in(this.getPostTransitionWorkflowId(), ((Collection<Long>)value));
            case 9:
                return BeanPredicateUtil.notIn(this.getPostTransitionWorkflowId(), ((Collection<Long>)value));
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getPostTransitionWorkflowId(), ((Long)value));
            case 5:
                return BeanPredicateUtil.greaterThan(this.getPostTransitionWorkflowId(), ((Long)value));
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getPostTransitionWorkflowId(), ((Long)value));
            case 7:
                return BeanPredicateUtil.lessThan(this.getPostTransitionWorkflowId(), ((Long)value));
            }
        }
        else if ("DURING_ACTION_ID".equals(columnName))
        {
            // Same numeric operator set, applied to the DURING_ACTION_ID value.
            switch (operator)
            {
            case 0:
                return BeanPredicateUtil.equal(this.getDuringActionId(), value);
            case 1:
                return BeanPredicateUtil.notEqual(this.getDuringActionId(), value);
            case 8:
                return BeanPredicateUtil.in(this.getDuringActionId(), ((Collection<Long>)value));
            case 9:
                return BeanPredicateUtil.notIn(this.getDuringActionId(), ((Collection<Long>)value));
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getDuringActionId(), ((Long)value));
            case 5:
                return BeanPredicateUtil.greaterThan(this.getDuringActionId(), ((Long)value));
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getDuringActionId(), ((Long)value));
            case 7:
                return BeanPredicateUtil.lessThan(this.getDuringActionId(), ((Long)value));
            }
        }
        // Reached when no branch returned; for example evaluate("CRITERIA_ID", 7L, 12) ends here
        // with false because the CRITERIA_ID switch has no case 12.
        return false;
    }

    /**
     * Compares only transitionId, so two instances that differ in every other column are still
     * equal when their transitionId values match.
     */
    public boolean equals(Object object)
    {
        if (object == null)
        {
            return false;
        }
        if (this == object)
        {
            return true;
        }
        if (!(object instanceof Manual_Transition))
        {
            return false;
        }
        Manual_Transition passedManual_Transition = (Manual_Transition)object;
        // Two instances whose transitionId values are both null count as equal; exactly one null
        // makes them unequal; otherwise the Long values decide.
        boolean isPassedTransitionIdNull = (passedManual_Transition.getTransitionId() == null);
        boolean isThisTransitionIdNull = (this.transitionId == null);
        if (!isPassedTransitionIdNull && !isThisTransitionIdNull)
        {
            if (!passedManual_Transition.getTransitionId().equals(this.transitionId))
            {
                return false;
            }
        }
        else if (isPassedTransitionIdNull != isThisTransitionIdNull)
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Computes the hash once and caches it: transitionId 5 gives -1 + 5 = 4. A null
        // transitionId returns -1 without caching, matching equals, where all null-id instances
        // are equal.
        if ((hashCode == -1) && (this.transitionId != null))
        {
            hashCode = hashCode + this.transitionId.hashCode();
        }
        return hashCode;
    }

    /**
     * With only transitionId 5 set, the result is
     * Manual_Transition={TRANSITION_ID=5,CONFIRMATION_MESSAGE=null,CRITERIA_ID=null,POST_TRANSITION_WORKFLOW_ID=null,DURING_ACTION_ID=null}.
     */
    @Override
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("TRANSITION_ID");
        sb.append(equal);
        sb.append(getTransitionId());
        sb.append(comma);
        sb.append("CONFIRMATION_MESSAGE");
        sb.append(equal);
        sb.append(getConfirmationMessage());
        sb.append(comma);
        sb.append("CRITERIA_ID");
        sb.append(equal);
        sb.append(getCriteriaId());
        sb.append(comma);
        sb.append("POST_TRANSITION_WORKFLOW_ID");
        sb.append(equal);
        sb.append(getPostTransitionWorkflowId());
        sb.append(comma);
        sb.append("DURING_ACTION_ID");
        sb.append(equal);
        sb.append(getDuringActionId());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes each field in fixed order as a marker byte, 'p' for null or 's' followed by the
     * value. With only transitionId set that is 's', eight bytes of long, then four 'p' bytes: 13
     * bytes in all.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if (this.transitionId == null)
        {
            // Nothing follows a 'p' marker, so readExternal must consume exactly this same
            // sequence in the same order to stay aligned.
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.transitionId.longValue());
        }
        if (this.confirmationMessage == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // writeUTF stores a two-byte length ahead of the modified UTF-8 bytes and throws
            // UTFDataFormatException when the encoded message is longer than 65535 bytes.
            out.writeUTF(this.confirmationMessage);
        }
        if (this.criteriaId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.criteriaId.longValue());
        }
        if (this.postTransitionWorkflowId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.postTransitionWorkflowId.longValue());
        }
        if (this.duringActionId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.duringActionId.longValue());
        }
    }

    /**
     * Reads the fields in the same order writeExternal wrote them; a field whose marker is 'p' is
     * left as it is, which is null on an instance made by the no-arg constructor.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Any marker byte other than 'p' is read as present, so the value that follows is read
        // unconditionally.
        if (in.readByte() != 'p')
        {
            // The long read here is auto-boxed into the Long field; the other foreign key fields
            // are filled the same way.
            this.transitionId = in.readLong();
        }
        if (in.readByte() != 'p')
        {
            this.confirmationMessage = in.readUTF();
        }
        if (in.readByte() != 'p')
        {
            this.criteriaId = in.readLong();
        }
        if (in.readByte() != 'p')
        {
            this.postTransitionWorkflowId = in.readLong();
        }
        if (in.readByte() != 'p')
        {
            this.duringActionId = in.readLong();
        }
    }

    /**
     * Each factory builds a BeanPredicate for one column of this table with the same operator code
     * that evaluate handles, here 0 for equality.
     */
    public static BeanPredicate transitionIdEqual(final Long transitionId)
    {
        return new BeanPredicate("Manual_Transition", "TRANSITION_ID", transitionId, 0);
    }

    public static BeanPredicate transitionIdGreaterThanOrEqual(final Long transitionId)
    {
        return new BeanPredicate("Manual_Transition", "TRANSITION_ID", transitionId, 4);
    }

    public static BeanPredicate transitionIdGreaterThan(final Long transitionId)
    {
        return new BeanPredicate("Manual_Transition", "TRANSITION_ID", transitionId, 5);
    }

    /**
     * The in and not-in factories take a List, which evaluate later reads through its Collection
     * cast for codes 8 and 9.
     */
    public static BeanPredicate transitionIdIn(final List<Long> transitionId)
    {
        return new BeanPredicate("Manual_Transition", "TRANSITION_ID", transitionId, 8);
    }

    public static BeanPredicate transitionIdLessThanOrEqual(final Long transitionId)
    {
        return new BeanPredicate("Manual_Transition", "TRANSITION_ID", transitionId, 6);
    }

    public static BeanPredicate transitionIdLessThan(final Long transitionId)
    {
        return new BeanPredicate("Manual_Transition", "TRANSITION_ID", transitionId, 7);
    }

    public static BeanPredicate transitionIdNotEqual(final Long transitionId)
    {
        return new BeanPredicate("Manual_Transition", "TRANSITION_ID", transitionId, 1);
    }

    public static BeanPredicate transitionIdNotIn(final List<Long> transitionId)
    {
        return new BeanPredicate("Manual_Transition", "TRANSITION_ID", transitionId, 9);
    }

    /**
     * Text-only operators 10 to 13 exist only for CONFIRMATION_MESSAGE, the single column whose
     * evaluate branch accepts them.
     */
    public static BeanPredicate confirmationMessageContains(final String confirmationMessage)
    {
        return new BeanPredicate("Manual_Transition", "CONFIRMATION_MESSAGE", confirmationMessage, 12);
    }

    public static BeanPredicate confirmationMessageEndsWith(final String confirmationMessage)
    {
        return new BeanPredicate("Manual_Transition", "CONFIRMATION_MESSAGE", confirmationMessage, 11);
    }

    public static BeanPredicate confirmationMessageNotContains(final String confirmationMessage)
    {
        return new BeanPredicate("Manual_Transition", "CONFIRMATION_MESSAGE", confirmationMessage, 13);
    }

    public static BeanPredicate confirmationMessageStartsWith(final String confirmationMessage)
    {
        return new BeanPredicate("Manual_Transition", "CONFIRMATION_MESSAGE", confirmationMessage, 10);
    }

    public static BeanPredicate confirmationMessageEqual(final String confirmationMessage)
    {
        return new BeanPredicate("Manual_Transition", "CONFIRMATION_MESSAGE", confirmationMessage, 0);
    }

    public static BeanPredicate confirmationMessageIn(final List<String> confirmationMessage)
    {
        return new BeanPredicate("Manual_Transition", "CONFIRMATION_MESSAGE", confirmationMessage, 8);
    }

    public static BeanPredicate confirmationMessageNotEqual(final String confirmationMessage)
    {
        return new BeanPredicate("Manual_Transition", "CONFIRMATION_MESSAGE", confirmationMessage, 1);
    }

    public static BeanPredicate confirmationMessageNotIn(final List<String> confirmationMessage)
    {
        return new BeanPredicate("Manual_Transition", "CONFIRMATION_MESSAGE", confirmationMessage, 9);
    }

    /**
     * The CRITERIA_ID factories mirror the TRANSITION_ID set, one per numeric operator code.
     */
    public static BeanPredicate criteriaIdEqual(final Long criteriaId)
    {
        return new BeanPredicate("Manual_Transition", "CRITERIA_ID", criteriaId, 0);
    }

    public static BeanPredicate criteriaIdGreaterThanOrEqual(final Long criteriaId)
    {
        return new BeanPredicate("Manual_Transition", "CRITERIA_ID", criteriaId, 4);
    }

    public static BeanPredicate criteriaIdGreaterThan(final Long criteriaId)
    {
        return new BeanPredicate("Manual_Transition", "CRITERIA_ID", criteriaId, 5);
    }

    public static BeanPredicate criteriaIdIn(final List<Long> criteriaId)
    {
        return new BeanPredicate("Manual_Transition", "CRITERIA_ID", criteriaId, 8);
    }

    public static BeanPredicate criteriaIdLessThanOrEqual(final Long criteriaId)
    {
        return new BeanPredicate("Manual_Transition", "CRITERIA_ID", criteriaId, 6);
    }

    public static BeanPredicate criteriaIdLessThan(final Long criteriaId)
    {
        return new BeanPredicate("Manual_Transition", "CRITERIA_ID", criteriaId, 7);
    }

    public static BeanPredicate criteriaIdNotEqual(final Long criteriaId)
    {
        return new BeanPredicate("Manual_Transition", "CRITERIA_ID", criteriaId, 1);
    }

    public static BeanPredicate criteriaIdNotIn(final List<Long> criteriaId)
    {
        return new BeanPredicate("Manual_Transition", "CRITERIA_ID", criteriaId, 9);
    }

    /**
     * The POST_TRANSITION_WORKFLOW_ID factories follow the same pattern with the same codes.
     */
    public static BeanPredicate postTransitionWorkflowIdEqual(final Long postTransitionWorkflowId)
    {
        return new BeanPredicate("Manual_Transition", "POST_TRANSITION_WORKFLOW_ID", postTransitionWorkflowId, 0);
    }

    public static BeanPredicate postTransitionWorkflowIdGreaterThanOrEqual(final Long postTransitionWorkflowId)
    {
        return new BeanPredicate("Manual_Transition", "POST_TRANSITION_WORKFLOW_ID", postTransitionWorkflowId, 4);
    }

    public static BeanPredicate postTransitionWorkflowIdGreaterThan(final Long postTransitionWorkflowId)
    {
        return new BeanPredicate("Manual_Transition", "POST_TRANSITION_WORKFLOW_ID", postTransitionWorkflowId, 5);
    }

    public static BeanPredicate postTransitionWorkflowIdIn(final List<Long> postTransitionWorkflowId)
    {
        return new BeanPredicate("Manual_Transition", "POST_TRANSITION_WORKFLOW_ID", postTransitionWorkflowId, 8);
    }

    public static BeanPredicate postTransitionWorkflowIdLessThanOrEqual(final Long postTransitionWorkflowId)
    {
        return new BeanPredicate("Manual_Transition", "POST_TRANSITION_WORKFLOW_ID", postTransitionWorkflowId, 6);
    }

    public static BeanPredicate postTransitionWorkflowIdLessThan(final Long postTransitionWorkflowId)
    {
        return new BeanPredicate("Manual_Transition", "POST_TRANSITION_WORKFLOW_ID", postTransitionWorkflowId, 7);
    }

    public static BeanPredicate postTransitionWorkflowIdNotEqual(final Long postTransitionWorkflowId)
    {
        return new BeanPredicate("Manual_Transition", "POST_TRANSITION_WORKFLOW_ID", postTransitionWorkflowId, 1);
    }

    public static BeanPredicate postTransitionWorkflowIdNotIn(final List<Long> postTransitionWorkflowId)
    {
        return new BeanPredicate("Manual_Transition", "POST_TRANSITION_WORKFLOW_ID", postTransitionWorkflowId, 9);
    }

    /**
     * The DURING_ACTION_ID factories complete the set; each differs from the others only in column
     * name and operator code.
     */
    public static BeanPredicate duringActionIdEqual(final Long duringActionId)
    {
        return new BeanPredicate("Manual_Transition", "DURING_ACTION_ID", duringActionId, 0);
    }

    public static BeanPredicate duringActionIdGreaterThanOrEqual(final Long duringActionId)
    {
        return new BeanPredicate("Manual_Transition", "DURING_ACTION_ID", duringActionId, 4);
    }

    public static BeanPredicate duringActionIdGreaterThan(final Long duringActionId)
    {
        return new BeanPredicate("Manual_Transition", "DURING_ACTION_ID", duringActionId, 5);
    }

    public static BeanPredicate duringActionIdIn(final List<Long> duringActionId)
    {
        return new BeanPredicate("Manual_Transition", "DURING_ACTION_ID", duringActionId, 8);
    }

    public static BeanPredicate duringActionIdLessThanOrEqual(final Long duringActionId)
    {
        return new BeanPredicate("Manual_Transition", "DURING_ACTION_ID", duringActionId, 6);
    }

    public static BeanPredicate duringActionIdLessThan(final Long duringActionId)
    {
        return new BeanPredicate("Manual_Transition", "DURING_ACTION_ID", duringActionId, 7);
    }

    public static BeanPredicate duringActionIdNotEqual(final Long duringActionId)
    {
        return new BeanPredicate("Manual_Transition", "DURING_ACTION_ID", duringActionId, 1);
    }

    public static BeanPredicate duringActionIdNotIn(final List<Long> duringActionId)
    {
        return new BeanPredicate("Manual_Transition", "DURING_ACTION_ID", duringActionId, 9);
    }

    /**
     * Builds a join with Executable_Transition as base and Manual_Transition as the referencing
     * table, pairing TRANSITION_ID on both sides; joinType is passed through unchanged.
     */
    public static Join getTransitionIdJoin(int joinType)
    {
        String[] baseColumns = new String[] { "TRANSITION_ID" };
        String[] refColumns = new String[] { "TRANSITION_ID" };
        return new Join("Executable_Transition", "Manual_Transition", baseColumns, refColumns, joinType);
    }

    /**
     * The same column pairing with the roles swapped, so Manual_Transition is the base table and
     * Executable_Transition the referenced one.
     */
    public static Join getReversedTransitionIdJoin(int joinType)
    {
        String[] refColumns = new String[] { "TRANSITION_ID" };
        String[] baseColumns = new String[] { "TRANSITION_ID" };
        return new Join("Manual_Transition", "Executable_Transition", baseColumns, refColumns, joinType);
    }

    /**
     * A null or empty alias gives a table with no alias, so one query can join the same table
     * twice by passing different aliases.
     */
    public static Join getTransitionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = new String[] { "TRANSITION_ID" };
        String[] refColumns = new String[] { "TRANSITION_ID" };
        Table baseTable = null;
        if ((baseTableAlias == null) || (baseTableAlias.isEmpty()))
        {
            baseTable = new Table("Executable_Transition");
        }
        else
        {
            baseTable = new Table("Executable_Transition", baseTableAlias);
        }
        Table refTable = null;
        if ((refTableAlias == null) || (refTableAlias.isEmpty()))
        {
            refTable = new Table("Manual_Transition");
        }
        else
        {
            refTable = new Table("Manual_Transition", refTableAlias);
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * In the reversed form baseTableAlias applies to Manual_Transition and refTableAlias to
     * Executable_Transition, the opposite of the forward overload.
     */
    public static Join getReversedTransitionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = new String[] { "TRANSITION_ID" };
        String[] baseColumns = new String[] { "TRANSITION_ID" };
        Table refTable = null;
        if ((refTableAlias == null) || (refTableAlias.isEmpty()))
        {
            refTable = new Table("Executable_Transition");
        }
        else
        {
            refTable = new Table("Executable_Transition", refTableAlias);
        }
        Table baseTable = null;
        if ((baseTableAlias == null) || (baseTableAlias.isEmpty()))
        {
            baseTable = new Table("Manual_Transition");
        }
        else
        {
            baseTable = new Table("Manual_Transition", baseTableAlias);
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Pairs WORKFLOW_ID of Workflow_Files, as base, with CRITERIA_ID of Manual_Transition, the
     * same link updateRelations follows for criteriaIdBean.
     */
    public static Join getCriteriaIdJoin(int joinType)
    {
        String[] baseColumns = new String[] { "WORKFLOW_ID" };
        String[] refColumns = new String[] { "CRITERIA_ID" };
        return new Join("Workflow_Files", "Manual_Transition", baseColumns, refColumns, joinType);
    }

    /**
     * Swaps the roles so CRITERIA_ID of Manual_Transition is the base column and WORKFLOW_ID of
     * Workflow_Files the referenced one.
     */
    public static Join getReversedCriteriaIdJoin(int joinType)
    {
        String[] refColumns = new String[] { "WORKFLOW_ID" };
        String[] baseColumns = new String[] { "CRITERIA_ID" };
        return new Join("Manual_Transition", "Workflow_Files", baseColumns, refColumns, joinType);
    }

    /**
     * Alias handling matches the TRANSITION_ID overload: null or empty means an unaliased table.
     */
    public static Join getCriteriaIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = new String[] { "WORKFLOW_ID" };
        String[] refColumns = new String[] { "CRITERIA_ID" };
        Table baseTable = null;
        if ((baseTableAlias == null) || (baseTableAlias.isEmpty()))
        {
            baseTable = new Table("Workflow_Files");
        }
        else
        {
            baseTable = new Table("Workflow_Files", baseTableAlias);
        }
        Table refTable = null;
        if ((refTableAlias == null) || (refTableAlias.isEmpty()))
        {
            refTable = new Table("Manual_Transition");
        }
        else
        {
            refTable = new Table("Manual_Transition", refTableAlias);
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Here baseTableAlias names Manual_Transition and refTableAlias names Workflow_Files.
     */
    public static Join getReversedCriteriaIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = new String[] { "WORKFLOW_ID" };
        String[] baseColumns = new String[] { "CRITERIA_ID" };
        Table refTable = null;
        if ((refTableAlias == null) || (refTableAlias.isEmpty()))
        {
            refTable = new Table("Workflow_Files");
        }
        else
        {
            refTable = new Table("Workflow_Files", refTableAlias);
        }
        Table baseTable = null;
        if ((baseTableAlias == null) || (baseTableAlias.isEmpty()))
        {
            baseTable = new Table("Manual_Transition");
        }
        else
        {
            baseTable = new Table("Manual_Transition", baseTableAlias);
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Pairs WORKFLOW_ID of App_Workflows, as base, with POST_TRANSITION_WORKFLOW_ID of
     * Manual_Transition.
     */
    public static Join getPostTransitionWorkflowIdJoin(int joinType)
    {
        String[] baseColumns = new String[] { "WORKFLOW_ID" };
        String[] refColumns = new String[] { "POST_TRANSITION_WORKFLOW_ID" };
        return new Join("App_Workflows", "Manual_Transition", baseColumns, refColumns, joinType);
    }

    /**
     * Reversed form: POST_TRANSITION_WORKFLOW_ID of Manual_Transition is the base column and
     * WORKFLOW_ID of App_Workflows the referenced one.
     */
    public static Join getReversedPostTransitionWorkflowIdJoin(int joinType)
    {
        String[] refColumns = new String[] { "WORKFLOW_ID" };
        String[] baseColumns = new String[] { "POST_TRANSITION_WORKFLOW_ID" };
        return new Join("Manual_Transition", "App_Workflows", baseColumns, refColumns, joinType);
    }

    public static Join getPostTransitionWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = new String[] { "WORKFLOW_ID" };
        String[] refColumns = new String[] { "POST_TRANSITION_WORKFLOW_ID" };
        Table baseTable = null;
        if ((baseTableAlias == null) || (baseTableAlias.isEmpty()))
        {
            baseTable = new Table("App_Workflows");
        }
        else
        {
            baseTable = new Table("App_Workflows", baseTableAlias);
        }
        Table refTable = null;
        if ((refTableAlias == null) || (refTableAlias.isEmpty()))
        {
            refTable = new Table("Manual_Transition");
        }
        else
        {
            refTable = new Table("Manual_Transition", refTableAlias);
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * baseTableAlias applies to Manual_Transition and refTableAlias to App_Workflows; either may
     * be null or empty to skip the alias.
     */
    public static Join getReversedPostTransitionWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = new String[] { "WORKFLOW_ID" };
        String[] baseColumns = new String[] { "POST_TRANSITION_WORKFLOW_ID" };
        Table refTable = null;
        if ((refTableAlias == null) || (refTableAlias.isEmpty()))
        {
            refTable = new Table("App_Workflows");
        }
        else
        {
            refTable = new Table("App_Workflows", refTableAlias);
        }
        Table baseTable = null;
        if ((baseTableAlias == null) || (baseTableAlias.isEmpty()))
        {
            baseTable = new Table("Manual_Transition");
        }
        else
        {
            baseTable = new Table("Manual_Transition", baseTableAlias);
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Pairs ACTION_ID of Prompt_Action, as base, with DURING_ACTION_ID of Manual_Transition,
     * matching the lookup updateRelations uses for duringActionIdBean.
     */
    public static Join getDuringActionIdJoin(int joinType)
    {
        String[] baseColumns = new String[] { "ACTION_ID" };
        String[] refColumns = new String[] { "DURING_ACTION_ID" };
        return new Join("Prompt_Action", "Manual_Transition", baseColumns, refColumns, joinType);
    }

    /**
     * Reversed form: DURING_ACTION_ID of Manual_Transition is the base column and ACTION_ID of
     * Prompt_Action the referenced one.
     */
    public static Join getReversedDuringActionIdJoin(int joinType)
    {
        String[] refColumns = new String[] { "ACTION_ID" };
        String[] baseColumns = new String[] { "DURING_ACTION_ID" };
        return new Join("Manual_Transition", "Prompt_Action", baseColumns, refColumns, joinType);
    }

    public static Join getDuringActionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = new String[] { "ACTION_ID" };
        String[] refColumns = new String[] { "DURING_ACTION_ID" };
        Table baseTable = null;
        if ((baseTableAlias == null) || (baseTableAlias.isEmpty()))
        {
            baseTable = new Table("Prompt_Action");
        }
        else
        {
            baseTable = new Table("Prompt_Action", baseTableAlias);
        }
        Table refTable = null;
        if ((refTableAlias == null) || (refTableAlias.isEmpty()))
        {
            refTable = new Table("Manual_Transition");
        }
        else
        {
            refTable = new Table("Manual_Transition", refTableAlias);
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * baseTableAlias applies to Manual_Transition and refTableAlias to Prompt_Action, following
     * the same null-or-empty rule as the other alias overloads.
     */
    public static Join getReversedDuringActionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = new String[] { "ACTION_ID" };
        String[] baseColumns = new String[] { "DURING_ACTION_ID" };
        Table refTable = null;
        if ((refTableAlias == null) || (refTableAlias.isEmpty()))
        {
            refTable = new Table("Prompt_Action");
        }
        else
        {
            refTable = new Table("Prompt_Action", refTableAlias);
        }
        Table baseTable = null;
        if ((baseTableAlias == null) || (baseTableAlias.isEmpty()))
        {
            baseTable = new Table("Manual_Transition");
        }
        else
        {
            baseTable = new Table("Manual_Transition", baseTableAlias);
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

}

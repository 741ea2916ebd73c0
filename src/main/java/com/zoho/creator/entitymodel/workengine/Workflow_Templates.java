/*
 * Holds one row of the Workflow_Templates table as a mutable object with eight boxed column
 * fields, identified only by WORKFLOW_TEMPLATE_ID. Values arrive through the setters, the copy
 * constructor, update from a Row or EntityRow, or readExternal, and leave through get, toString,
 * getRowWithPK and writeExternal. Once the entity sits in a parent EntityDataSet, updateRelations
 * uses that dataset to attach the matching Templates and Workflow_Path entities and record the
 * links in its relation index, so the dataset has to be set before that call. The evaluate method
 * and the static BeanPredicate factories share the same column names and numeric operator codes,
 * while the Join factories describe how this table links to Templates and Workflow_Path in
 * queries.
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
 * ---------------------------------<br>
 * EntityTable: Workflow_Templates<br>
 * ---------------------------------<br>
 * <br>
 * Col Name | Remark<br>
 * -----------------------------------<br>
 * WORKFLOW_TEMPLATE_ID | PK<br>
 * PATH_ID|<br>
 * WORKFLOW_NAME|<br>
 * CREATED_BY|<br>
 * HUMAN_IN_THE_LOOP|<br>
 * PRINT_FLAG|<br>
 * ADMIN_STATUS|<br>
 * RETURN_TYPE|<br>
 * <br>
 * Foreign Keys<br>
 * -----------------------------<br>
 * Reference FK's<br>
 * WORKFLOW_TEMPLATE_ID<br>
 * PATH_ID<br>
 **/
public class Workflow_Templates implements Entity, Externalizable
{

    /**
     * Java serialization compares this value when an instance is read back, so a stream written
     * under a different value is rejected even though the field layout itself is handled by
     * writeExternal and readExternal.
     */
    static final long serialVersionUID = 2066117253L;

    /**
     * <code>EntityKey</code> holding the primary key for this table.
     **/

    public static class WorkflowTemplatesEntityKey implements Entity.EntityKey
    {

        /** primary key Column Declaration **/

        private final long workflowTemplateId;

        /**
         * Computed once in the constructor; because the id is final, the cached value always
         * matches the id, so maps keyed by this object stay consistent.
         */
        private final int hashCode;

        /** parameterized constructor declaration **/

        public WorkflowTemplatesEntityKey(long workflowTemplateId)
        {
            this.workflowTemplateId = workflowTemplateId;
            // Long.hashCode folds the two 32-bit halves with XOR, so an id of 5 hashes to 5 and an
            // id of 4294967296 (two to the power 32) hashes to 1.
            this.hashCode = Long.hashCode(workflowTemplateId);
        }

        @Override
        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }
            // Uses getClass rather than instanceof, so a key of a subclass never equals a key of
            // this class even with the same id, which keeps equals symmetric.
            if ((object == null) || (getClass() != object.getClass()))
            {
                return false;
            }
            final WorkflowTemplatesEntityKey passedEntityKey = (WorkflowTemplatesEntityKey) object;
            // Only the id decides equality, matching hashCode, which comes from the same id; two
            // keys built from 42 are equal and hash alike.
            if (this.workflowTemplateId != passedEntityKey.workflowTemplateId)
            {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode()
        {
            return hashCode;
        }

        @Override
        public String toString()
        {
            // Prints the bare id in brackets, for example [42] for an id of 42.
            return "[" + workflowTemplateId + "]";
        }
    }

    /**
     * This method returns the fresh copy of current object
     **/

    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        // Copies column values only; the relation beans are not carried over, so updateRelations
        // has to run on the copy once it is in its new dataset if the linked Templates and
        // Workflow_Path entities are needed.
        return new Workflow_Templates(parentDataSet, this);
    }

    /**
     * This returns the name of the Table in the database.
     **/

    @Override
    public String getTableNameInDataBase()
    {
        return "Workflow_Templates";
    }

    /** reference holder for parent dataset */

    private EntityDataSet parentDataSet;

    /**
     * Returns parent dataset where this entity is present
     *
     * @return EntityDataSet
     */

    @Override
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }

    /**
     * sets the parent dataset object for this entity
     *
     * @param parentDataSet parent EntityDataSet of this entity
     */

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        // Must be set before updateRelations, which reads entities from this dataset and writes
        // its relation index.
        this.parentDataSet = parentDataSet;
    }

    /** Variable Declaration for optimization handling **/

    private int hashCode = -1;

    /**  empty Constructor  **/

    public Workflow_Templates()
    {
        // A value of -1 marks the hash as not yet computed, and hashCode fills it lazily. Java
        // serialization creates an Externalizable instance through this public no-argument
        // constructor before calling readExternal, so the restored entity also starts with -1.
        hashCode = -1;
    }

    /**  parameterized constructor  **/

    public Workflow_Templates(EntityDataSet parentDataSet)
    {
        // Only the dataset is stored; all eight columns start as null until a setter, update or
        // readExternal fills them.
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**  parameterized constructor  **/

    public Workflow_Templates(EntityDataSet parentDataSet, Workflow_Templates sourceEntity)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        // Copies each of the eight column values through the source's getters; the boxed numbers,
        // Booleans and Strings are immutable, so sharing the references behaves like copying them.
        // The relation beans stay null and the hash is reset to -1, so it is recomputed from the
        // copied id.
        this.workflowTemplateId = sourceEntity.getWorkflowTemplateId();
        this.pathId = sourceEntity.getPathId();
        this.workflowName = sourceEntity.getWorkflowName();
        this.createdBy = sourceEntity.getCreatedBy();
        this.humanInTheLoop = sourceEntity.getHumanInTheLoop();
        this.printFlag = sourceEntity.getPrintFlag();
        this.adminStatus = sourceEntity.getAdminStatus();
        this.returnType = sourceEntity.getReturnType();
    }

    /**
     *the method returns <code>EntityKey</code> object for this instance
     **/

    @Override
    public EntityKey getPrimaryKey()
    {
        // The boxed id is unboxed into the key's long field, so the id has to be set first; with a
        // null id the unboxing throws NullPointerException.
        return new WorkflowTemplatesEntityKey(workflowTemplateId);
    }

    /**
     * This method returns <code>Row</code> object for this
     * <code>Entity</code>. This contains only the primary key column value
     *
     * @return <code>Row</code> for this object which contains primary key
     **/

    @Override
    public Row getRowWithPK()
    {
        // The row carries only the primary key column, which is enough to identify the record; the
        // other seven columns are left unset in it.
        Row row = new Row("Workflow_Templates");
        row.set("WORKFLOW_TEMPLATE_ID", this.workflowTemplateId);
        return row;
    }

    /**
     * Returns the Criteria for this <code>Entity</code> which can be used for
     * update. The Criteria constructed using Primary Key column value and
     * <code>Column</code>.
     *
     * @return the Criteria which uses Primary key column in this <code>Entity</code>
     **/

    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column WORKFLOW_TEMPLATE_IDColumn = new Column("Workflow_Templates", "WORKFLOW_TEMPLATE_ID");
        // Uses operator code 0, the same code that workflowTemplateIdEqual passes, comparing
        // WORKFLOW_TEMPLATE_ID against this entity's current id.
        pkCriteria = new Criteria(WORKFLOW_TEMPLATE_IDColumn, this.workflowTemplateId, 0);
        return pkCriteria;
    }

    /** PK column name Declaration **/

    private static String[] pkColumns;

    static
    {
        // The table has a single-column primary key, so this array holds exactly one name;
        // isPrimaryKey and getPKColumnDetails both read it.
        pkColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
    }

    /** column names of a EntityTable declaration **/

    private Long workflowTemplateId;

    /**
     * Column fields use boxed types so that null can mean no value; writeExternal, equals,
     * hashCode and updateRelations each test for null before using them.
     */
    private Long pathId;

    private String workflowName;

    private String createdBy;

    private Boolean humanInTheLoop;

    private Boolean printFlag;

    private Integer adminStatus;

    private String returnType;

    /**
     * Resolved Templates entity referenced by workflowTemplateId; filled only by updateRelations
     * or its setter, not copied by the copy constructor and not written by writeExternal.
     */
    private Templates workflowTemplateIdBean;

    /**
     * Resolved Workflow_Path entity referenced by pathId, filled and left out of copying and
     * streaming the same way as workflowTemplateIdBean.
     */
    private Workflow_Path pathIdBean;

    /** get Primary Key Column Details of a EntityTable method implementation **/

    public static String[] getPKColumnDetails()
    {
        // Returns the same static array that isPrimaryKey reads, not a copy, so changing its
        // elements changes later isPrimaryKey results for every caller.
        return pkColumns;
    }

    /** check input value present inside primary Key array method implementation **/

    public static boolean isPrimaryKey(String... keys)
    {
        // Returns true only if every given name is a primary key column; the first name not found
        // ends the loop with false. With no arguments the loop does not run and the result is
        // true. For example, isPrimaryKey("WORKFLOW_TEMPLATE_ID") is true, while
        // isPrimaryKey("WORKFLOW_TEMPLATE_ID", "PATH_ID") returns false at the second name.
        for (int i = 0; i < keys.length; i++)
        {
            if (!ArrayUtils.contains(pkColumns, keys[i]))
            {
                return false;
            }
        }
        return true;
    }

    /** get the column value based on the input field name  method implementation **/

    @Override
    public Object get(String columnName)
    {
        // Matching is exact and case-sensitive against the database column names; a null or
        // unknown name and a column whose value is unset both yield null, so the return value
        // cannot tell those cases apart.
        Object fetchValue = null;
        if ("WORKFLOW_TEMPLATE_ID".equals(columnName))
        {
            fetchValue = getWorkflowTemplateId();
        }
        else if ("PATH_ID".equals(columnName))
        {
            fetchValue = getPathId();
        }
        else if ("WORKFLOW_NAME".equals(columnName))
        {
            fetchValue = getWorkflowName();
        }
        else if ("CREATED_BY".equals(columnName))
        {
            fetchValue = getCreatedBy();
        }
        else if ("HUMAN_IN_THE_LOOP".equals(columnName))
        {
            fetchValue = getHumanInTheLoop();
        }
        else if ("PRINT_FLAG".equals(columnName))
        {
            fetchValue = getPrintFlag();
        }
        else if ("ADMIN_STATUS".equals(columnName))
        {
            fetchValue = getAdminStatus();
        }
        else if ("RETURN_TYPE".equals(columnName))
        {
            fetchValue = getReturnType();
        }
        return fetchValue;
    }

    /** value of columns assigned based on their datatype method implementation **/

    public void setWorkflowTemplateId(Long workflowTemplateId)
    {
        this.workflowTemplateId = workflowTemplateId;
    }

    public Long getWorkflowTemplateId()
    {
        return this.workflowTemplateId ;
    }

    public void setPathId(Long pathId)
    {
        this.pathId = pathId;
    }

    public Long getPathId()
    {
        return this.pathId ;
    }

    public void setWorkflowName(String workflowName)
    {
        this.workflowName = workflowName;
    }

    public String getWorkflowName()
    {
        return this.workflowName ;
    }

    public void setCreatedBy(String createdBy)
    {
        this.createdBy = createdBy;
    }

    public String getCreatedBy()
    {
        return this.createdBy ;
    }

    public void setHumanInTheLoop(Boolean humanInTheLoop)
    {
        this.humanInTheLoop = humanInTheLoop;
    }

    public Boolean getHumanInTheLoop()
    {
        return this.humanInTheLoop ;
    }

    public void setPrintFlag(Boolean printFlag)
    {
        this.printFlag = printFlag;
    }

    public Boolean getPrintFlag()
    {
        return this.printFlag ;
    }

    public void setAdminStatus(Integer adminStatus)
    {
        this.adminStatus = adminStatus;
    }

    public Integer getAdminStatus()
    {
        return this.adminStatus ;
    }

    public void setReturnType(String returnType)
    {
        this.returnType = returnType;
    }

    public String getReturnType()
    {
        return this.returnType ;
    }

    /** relation column value assigned based on relation tables datatype method implementation **/

    public void setWorkflowTemplateIdBean(Templates workflowTemplateIdBean)
    {
        // Sets only the bean reference; workflowTemplateId and the dataset's relation index are
        // left untouched, unlike in updateRelations.
        this.workflowTemplateIdBean = workflowTemplateIdBean;
    }

    public Templates getWorkflowTemplateIdBean()
    {
        return this.workflowTemplateIdBean ;
    }

    public void setPathIdBean(Workflow_Path pathIdBean)
    {
        this.pathIdBean = pathIdBean;
    }

    public Workflow_Path getPathIdBean()
    {
        return this.pathIdBean ;
    }

    /** get Primary key predicate object of a table method implementation **/

    public static Predicate getPKPredicate(Long workflowTemplateId)
    {
        // Wraps the single equality predicate in an all-of combination from Commons Collections,
        // so the result accepts exactly the objects that workflowTemplateIdEqual accepts.
        return PredicateUtils.allPredicate(new Predicate[]{Workflow_Templates.workflowTemplateIdEqual(workflowTemplateId)});
    }

    /** update in local entity object method implementation **/

    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        // A null row is ignored and leaves every field unchanged.
        if (row == null)
        {
            return ;
        }
        // The row's original table name must be exactly Workflow_Templates; the check runs before
        // any setter, so a mismatched row changes nothing.
        if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // All eight columns are assigned from the row, so a column the row holds as null clears
        // the field. Each cast throws ClassCastException if the row stores another type, and the
        // columns before it have then already been assigned.
        setWorkflowTemplateId((Long) row.get("WORKFLOW_TEMPLATE_ID"));
        setPathId((Long) row.get("PATH_ID"));
        setWorkflowName((String) row.get("WORKFLOW_NAME"));
        setCreatedBy((String) row.get("CREATED_BY"));
        setHumanInTheLoop((Boolean) row.get("HUMAN_IN_THE_LOOP"));
        setPrintFlag((Boolean) row.get("PRINT_FLAG"));
        setAdminStatus((Integer) row.get("ADMIN_STATUS"));
        setReturnType((String) row.get("RETURN_TYPE"));
    }

    /** update in local entity object method implementation using entity row method implementation **/

    @Override
    public void update(EntityRow row) throws SQLException
    {
        // As with the Row overload, null is ignored and a table name mismatch throws before any
        // field changes.
        if (row == null )
        {
            return ;
        }
        if (!row.getTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        // Positions 0 to 7 follow the column order WORKFLOW_TEMPLATE_ID, PATH_ID, WORKFLOW_NAME,
        // CREATED_BY, HUMAN_IN_THE_LOOP, PRINT_FLAG, ADMIN_STATUS, RETURN_TYPE; when all values
        // are present they are assigned without per-column checks.
        if (row.allColumnValuesPresent())
        {
            setWorkflowTemplateId((Long) row.get(0));
            setPathId((Long) row.get(1));
            setWorkflowName((String) row.get(2));
            setCreatedBy((String) row.get(3));
            setHumanInTheLoop((Boolean) row.get(4));
            setPrintFlag((Boolean) row.get(5));
            setAdminStatus((Integer) row.get(6));
            setReturnType((String) row.get(7));
        }
        else
        {
            // For a partial row only the present positions are assigned and absent columns keep
            // their current values; for example a row carrying only positions 0 and 6 updates just
            // the id and the admin status.
            if (row.isColumnValuePresent(0))
            {
                setWorkflowTemplateId((Long) row.get(0));
            }
            if (row.isColumnValuePresent(1))
            {
                setPathId((Long) row.get(1));
            }
            if (row.isColumnValuePresent(2))
            {
                setWorkflowName((String) row.get(2));
            }
            if (row.isColumnValuePresent(3))
            {
                setCreatedBy((String) row.get(3));
            }
            if (row.isColumnValuePresent(4))
            {
                setHumanInTheLoop((Boolean) row.get(4));
            }
            if (row.isColumnValuePresent(5))
            {
                setPrintFlag((Boolean) row.get(5));
            }
            if (row.isColumnValuePresent(6))
            {
                setAdminStatus((Integer) row.get(6));
            }
            if (row.isColumnValuePresent(7))
            {
                setReturnType((String) row.get(7));
            }
        }
    }

    /** update relation in local entity object method implementation **/

    @Override
    public void updateRelations()
    {
        // The Templates lookup is skipped when workflowTemplateId is null; otherwise parentDataSet
        // must be non-null, since it is dereferenced below.
        Templates workflowTemplatesFkEntity = null;
        if (workflowTemplateId != null)
        {
            // When Templates reports TEMPLATE_ID as its primary key, the entity is fetched
            // directly by key; otherwise a TEMPLATE_ID equality predicate is run against the
            // dataset.
            if (Templates.isPrimaryKey("TEMPLATE_ID"))
            {
                Templates.TemplatesEntityKey key = new Templates.TemplatesEntityKey(workflowTemplateId);
                workflowTemplatesFkEntity = (Templates) parentDataSet.getEntity("Templates", key);
            }
            else
            {
                BeanPredicate workflowTemplatesFkPredicate = Templates.templateIdEqual(workflowTemplateId);
                workflowTemplatesFkEntity = (Templates) parentDataSet.getEntity(workflowTemplatesFkPredicate);
            }
        }
        // If no Templates entity was found, the existing bean is left as it was and no relation
        // index entry is written.
        if (workflowTemplatesFkEntity != null)
        {
            setWorkflowTemplateIdBean(workflowTemplatesFkEntity);
            // Records the link under the foreign key column name, so the dataset can relate the
            // referenced Templates entity back to this one.
            parentDataSet.updateRelationIndex(workflowTemplatesFkEntity, this, "WORKFLOW_TEMPLATE_ID");
        }
        // The same lookup is repeated for PATH_ID against Workflow_Path, whatever the outcome of
        // the Templates lookup.
        Workflow_Path workflowTemplatesFk2Entity = null;
        if (pathId != null)
        {
            // Direct key lookup when Workflow_Path reports PATH_ID as its primary key, predicate
            // search through the dataset otherwise.
            if (Workflow_Path.isPrimaryKey("PATH_ID"))
            {
                Workflow_Path.WorkflowPathEntityKey key = new Workflow_Path.WorkflowPathEntityKey(pathId);
                workflowTemplatesFk2Entity = (Workflow_Path) parentDataSet.getEntity("Workflow_Path", key);
            }
            else
            {
                BeanPredicate workflowTemplatesFk2Predicate = Workflow_Path.pathIdEqual(pathId);
                workflowTemplatesFk2Entity = (Workflow_Path) parentDataSet.getEntity(workflowTemplatesFk2Predicate);
            }
        }
        // A missing Workflow_Path entity leaves pathIdBean unchanged and adds no relation index
        // entry.
        if (workflowTemplatesFk2Entity != null)
        {
            setPathIdBean(workflowTemplatesFk2Entity);
            parentDataSet.updateRelationIndex(workflowTemplatesFk2Entity, this, "PATH_ID");
        }
    }

    /** value compare method implementation **/

    @Override
    public boolean evaluate(String columnName, Object value, int operator)
    {
        // Operator codes match the factory methods below: 0 equal, 1 not equal, 4 greater or
        // equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, and for text columns 10
        // starts with, 11 ends with, 12 contains, 13 not contains. Any other code, including 2 and
        // 3, returns false, as does an unknown column name.
        if ("WORKFLOW_TEMPLATE_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0 :
                    // Equality takes the raw value, while the ordering cases cast it to Long, so
                    // passing an Integer with code 4 to 7 throws ClassCastException instead of
                    // returning false.
                    return BeanPredicateUtil.equal(this.getWorkflowTemplateId(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getWorkflowTemplateId(), value);
               case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowTemplateId(),(Long)value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getWorkflowTemplateId(), (Long) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowTemplateId(), (Long) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getWorkflowTemplateId(), (Long) value);
                case 8 :
                    // For in and not in the value must be a Collection; workflowTemplateIdIn and
                    // workflowTemplateIdNotIn build predicates carrying a List<Long> for these
                    // codes.
                    return BeanPredicateUtil.in(this.getWorkflowTemplateId(), (Collection) value);
                case 9 :
                    return BeanPredicateUtil.notIn(this.getWorkflowTemplateId(), (Collection) value);
                default:
                    return false;
            }
        }
        else if ("PATH_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0 :
                    // PATH_ID accepts the same codes and Long casts as WORKFLOW_TEMPLATE_ID.
                    return BeanPredicateUtil.equal(this.getPathId(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getPathId(), value);
               case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getPathId(),(Long)value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getPathId(), (Long) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getPathId(), (Long) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getPathId(), (Long) value);
                case 8 :
                    return BeanPredicateUtil.in(this.getPathId(), (Collection) value);
                case 9 :
                    return BeanPredicateUtil.notIn(this.getPathId(), (Collection) value);
                default:
                    return false;
            }
        }
        else if ("WORKFLOW_NAME".equals(columnName))
        {
            switch (operator)
            {
                case 0 :
                    return BeanPredicateUtil.equal(this.getWorkflowName(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getWorkflowName(), value);
               case 4 :
                    // Ordering on text columns goes through the String overloads of
                    // BeanPredicateUtil, and the value must be a String.
                    return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowName(),(String)value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getWorkflowName(), (String) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowName(), (String) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getWorkflowName(), (String) value);
                case 8 :
                    return BeanPredicateUtil.in(this.getWorkflowName(), (Collection) value);
                case 9 :
                    return BeanPredicateUtil.notIn(this.getWorkflowName(), (Collection) value);
                case 10 :
                    // Codes 10 to 13 exist only for the text columns; for example
                    // evaluate("WORKFLOW_NAME", "Inv", 10) passes the name and "Inv" to
                    // BeanPredicateUtil.startsWith.
                    return BeanPredicateUtil.startsWith(this.getWorkflowName(),(String)value);
                case 11 :
                    return BeanPredicateUtil.endsWith(this.getWorkflowName(),(String)value);
                case 12 :
                    return BeanPredicateUtil.contains(this.getWorkflowName(),(String)value);
                case 13 :
                    return BeanPredicateUtil.notContains(this.getWorkflowName(),(String)value);
                default:
                    return false;
            }
        }
        else if ("CREATED_BY".equals(columnName))
        {
            switch (operator)
            {
                case 0 :
                    // CREATED_BY supports the same twelve codes as WORKFLOW_NAME.
                    return BeanPredicateUtil.equal(this.getCreatedBy(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getCreatedBy(), value);
               case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(),(String)value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getCreatedBy(), (String) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(), (String) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getCreatedBy(), (String) value);
                case 8 :
                    return BeanPredicateUtil.in(this.getCreatedBy(), (Collection) value);
                case 9 :
                    return BeanPredicateUtil.notIn(this.getCreatedBy(), (Collection) value);
                case 10 :
                    return BeanPredicateUtil.startsWith(this.getCreatedBy(),(String)value);
                case 11 :
                    return BeanPredicateUtil.endsWith(this.getCreatedBy(),(String)value);
                case 12 :
                    return BeanPredicateUtil.contains(this.getCreatedBy(),(String)value);
                case 13 :
                    return BeanPredicateUtil.notContains(this.getCreatedBy(),(String)value);
                default:
                    return false;
            }
        }
        else if ("HUMAN_IN_THE_LOOP".equals(columnName))
        {
            switch (operator)
            {
                // Boolean columns accept only codes 0, 1, 8 and 9; an ordering code such as 5
                // falls to default and returns false.
                case 0 :
                    return BeanPredicateUtil.equal(this.getHumanInTheLoop(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getHumanInTheLoop(), value);
                case 8 :
                    return BeanPredicateUtil.in(this.getHumanInTheLoop(), (Collection) value);
                case 9 :
                    return BeanPredicateUtil.notIn(this.getHumanInTheLoop(), (Collection) value);
                default:
                    return false;
            }
        }
        else if ("PRINT_FLAG".equals(columnName))
        {
            switch (operator)
            {
                // PRINT_FLAG follows the same four codes as HUMAN_IN_THE_LOOP.
                case 0 :
                    return BeanPredicateUtil.equal(this.getPrintFlag(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getPrintFlag(), value);
                case 8 :
                    return BeanPredicateUtil.in(this.getPrintFlag(), (Collection) value);
                case 9 :
                    return BeanPredicateUtil.notIn(this.getPrintFlag(), (Collection) value);
                default:
                    return false;
            }
        }
        else if ("ADMIN_STATUS".equals(columnName))
        {
            switch (operator)
            {
                // ADMIN_STATUS supports the ordering codes with an Integer cast, so a Long value
                // with code 4 to 7 throws ClassCastException.
                case 0 :
                    return BeanPredicateUtil.equal(this.getAdminStatus(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getAdminStatus(), value);
               case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getAdminStatus(),(Integer)value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getAdminStatus(), (Integer) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getAdminStatus(), (Integer) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getAdminStatus(), (Integer) value);
                case 8 :
                    return BeanPredicateUtil.in(this.getAdminStatus(), (Collection) value);
                case 9 :
                    return BeanPredicateUtil.notIn(this.getAdminStatus(), (Collection) value);
                default:
                    return false;
            }
        }
        else if ("RETURN_TYPE".equals(columnName))
        {
            switch (operator)
            {
                // RETURN_TYPE supports the same twelve codes as the other text columns.
                case 0 :
                    return BeanPredicateUtil.equal(this.getReturnType(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getReturnType(), value);
               case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getReturnType(),(String)value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getReturnType(), (String) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getReturnType(), (String) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getReturnType(), (String) value);
                case 8 :
                    return BeanPredicateUtil.in(this.getReturnType(), (Collection) value);
                case 9 :
                    return BeanPredicateUtil.notIn(this.getReturnType(), (Collection) value);
                case 10 :
                    return BeanPredicateUtil.startsWith(this.getReturnType(),(String)value);
                case 11 :
                    return BeanPredicateUtil.endsWith(this.getReturnType(),(String)value);
                case 12 :
                    return BeanPredicateUtil.contains(this.getReturnType(),(String)value);
                case 13 :
                    return BeanPredicateUtil.notContains(this.getReturnType(),(String)value);
                default:
                    return false;
            }
        }
        // Reached only when columnName matches none of the eight columns, including when it is
        // null.
        return false;
    }

    /** equals method implementation **/

    @Override
    public boolean equals(Object object)
    {
        // Identity is the primary key alone: two entities with the same id are equal even when
        // every other column differs, and two entities whose ids are both null are equal too.
        if (object == null)
        {
            return false;
        }
        if (this == object)
        {
            return true;
        }
        // instanceof accepts subclasses, unlike the getClass check in the key class.
        if (!(object instanceof Workflow_Templates))
        {
            return false;
        }
        final Workflow_Templates passedWorkflow_Templates = (Workflow_Templates) object;
        boolean isPassedWorkflowTemplateIdNull = passedWorkflow_Templates.getWorkflowTemplateId() == null;
        boolean isThisWorkflowTemplateIdNull = this.workflowTemplateId == null;
        // Equal when both ids are null, unequal when exactly one is null; otherwise Long.equals
        // compares the values.
        if (isPassedWorkflowTemplateIdNull || isThisWorkflowTemplateIdNull)
        {
            if (isPassedWorkflowTemplateIdNull != isThisWorkflowTemplateIdNull)
            {
                return false;
            }
        }
        else if (!passedWorkflow_Templates.getWorkflowTemplateId().equals(this.workflowTemplateId))
        {
            return false;
        }
        return true;
    }

    /** hashcode method implementation **/

    @Override
    public int hashCode()
    {
        // The first call adds the id's hash to -1 and caches the sum, so an id of 5 gives 4. A
        // null id leaves -1, and so does an id whose hash is 0; those cases are recomputed on each
        // call with the same result. Entities that are equal share an id and therefore the same
        // hash.
        if (this.hashCode == -1)
        {
            if (workflowTemplateId != null)
            {
                this.hashCode += this.workflowTemplateId.hashCode();
            }
        }
        return this.hashCode;
    }

    /** tostring method implementation **/

    @Override
    public String toString()
    {
        // Produces text such as
        // Workflow_Templates={WORKFLOW_TEMPLATE_ID=7,PATH_ID=null,...,RETURN_TYPE=...}; unset
        // columns print as null through StringBuilder.append, and the relation beans and parent
        // dataset are not printed.
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("WORKFLOW_TEMPLATE_ID");
        sb.append(equal);
        sb.append(this.getWorkflowTemplateId());
        sb.append(comma);
        sb.append("PATH_ID");
        sb.append(equal);
        sb.append(this.getPathId());
        sb.append(comma);
        sb.append("WORKFLOW_NAME");
        sb.append(equal);
        sb.append(this.getWorkflowName());
        sb.append(comma);
        sb.append("CREATED_BY");
        sb.append(equal);
        sb.append(this.getCreatedBy());
        sb.append(comma);
        sb.append("HUMAN_IN_THE_LOOP");
        sb.append(equal);
        sb.append(this.getHumanInTheLoop());
        sb.append(comma);
        sb.append("PRINT_FLAG");
        sb.append(equal);
        sb.append(this.getPrintFlag());
        sb.append(comma);
        sb.append("ADMIN_STATUS");
        sb.append(equal);
        sb.append(this.getAdminStatus());
        sb.append(comma);
        sb.append("RETURN_TYPE");
        sb.append(equal);
        sb.append(this.getReturnType());
        sb.append("}");
        return sb.toString();
    }

    /** column values write externally method implementation **/

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Each column is written as a marker byte, 'p' when null or 's' followed by the value, in
        // the fixed column order that readExternal reads back; reordering either method makes
        // older streams unreadable. For example, id 7 with a null PATH_ID begins with 's', the
        // eight bytes of 7, then 'p'.
        if(this.workflowTemplateId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // The null case took the 'p' branch, so unboxing here always has a value; writeLong
            // emits eight bytes.
            out.writeLong(workflowTemplateId);
        }
        if(this.pathId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(pathId);
        }
        if(this.workflowName == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // writeUTF uses modified UTF-8 with a two-byte length prefix and throws
            // UTFDataFormatException when the encoded string exceeds 65535 bytes.
            out.writeUTF(workflowName);
        }
        if(this.createdBy == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeUTF(createdBy);
        }
        if(this.humanInTheLoop == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // writeBoolean emits a single byte for the flag.
            out.writeBoolean(humanInTheLoop);
        }
        if(this.printFlag == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeBoolean(printFlag);
        }
        if(this.adminStatus == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // writeInt emits four bytes for the status.
            out.writeInt(adminStatus);
        }
        if(this.returnType == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeUTF(returnType);
        }
    }

    /** column values received externally method implementation **/

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Any marker other than 'p' counts as present, so the reads must stay in step with
        // writeExternal: a skipped or extra value shifts every later field. On 'p' the field is
        // not assigned and keeps its current value, which is null on an instance made by the
        // no-argument constructor.
        if(in.readByte() != 'p')
        {
            workflowTemplateId = in.readLong();
        }
        if(in.readByte() != 'p')
        {
            pathId = in.readLong();
        }
        if(in.readByte() != 'p')
        {
            workflowName = in.readUTF();
        }
        if(in.readByte() != 'p')
        {
            createdBy = in.readUTF();
        }
        if(in.readByte() != 'p')
        {
            humanInTheLoop = in.readBoolean();
        }
        if(in.readByte() != 'p')
        {
            printFlag = in.readBoolean();
        }
        if(in.readByte() != 'p')
        {
            adminStatus = in.readInt();
        }
        if(in.readByte() != 'p')
        {
            // The hash, parent dataset and relation beans are not read, so after deserialization
            // the dataset has to be set and updateRelations called before the beans are available.
            returnType = in.readUTF();
        }
    }

    /**  bean predicate factory methods  **/

    public static BeanPredicate workflowTemplateIdEqual(Long workflowTemplateId)
    {
        // Each factory builds a BeanPredicate naming this table, one column, a value and an
        // operator code, using the codes evaluate switches on; this one uses 0 for equality.
        return new BeanPredicate("Workflow_Templates", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 0);
    }

    public static BeanPredicate workflowTemplateIdGreaterThanOrEqual(Long workflowTemplateId)
    {
        return new BeanPredicate("Workflow_Templates", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 4);
    }

    public static BeanPredicate workflowTemplateIdGreaterThan(Long workflowTemplateId)
    {
        return new BeanPredicate("Workflow_Templates", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 5);
    }

    /**
     * The in variant takes a List, which evaluate casts to Collection for code 8.
     */
    public static BeanPredicate workflowTemplateIdIn(List<Long> workflowTemplateId)
    {
        return new BeanPredicate("Workflow_Templates", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 8);
    }

    public static BeanPredicate workflowTemplateIdLessThanOrEqual(Long workflowTemplateId)
    {
        return new BeanPredicate("Workflow_Templates", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 6);
    }

    public static BeanPredicate workflowTemplateIdLessThan(Long workflowTemplateId)
    {
        return new BeanPredicate("Workflow_Templates", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 7);
    }

    public static BeanPredicate workflowTemplateIdNotEqual(Long workflowTemplateId)
    {
        return new BeanPredicate("Workflow_Templates", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 1);
    }

    public static BeanPredicate workflowTemplateIdNotIn(List<Long> workflowTemplateId)
    {
        return new BeanPredicate("Workflow_Templates", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 9);
    }
    /**
     * PATH_ID predicates mirror the WORKFLOW_TEMPLATE_ID set with the same eight codes and Long
     * values.
     */
    public static BeanPredicate pathIdEqual(Long pathId)
    {
        return new BeanPredicate("Workflow_Templates", "PATH_ID", pathId, 0);
    }

    public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId)
    {
        return new BeanPredicate("Workflow_Templates", "PATH_ID", pathId, 4);
    }

    public static BeanPredicate pathIdGreaterThan(Long pathId)
    {
        return new BeanPredicate("Workflow_Templates", "PATH_ID", pathId, 5);
    }

    public static BeanPredicate pathIdIn(List<Long> pathId)
    {
        return new BeanPredicate("Workflow_Templates", "PATH_ID", pathId, 8);
    }

    public static BeanPredicate pathIdLessThanOrEqual(Long pathId)
    {
        return new BeanPredicate("Workflow_Templates", "PATH_ID", pathId, 6);
    }

    public static BeanPredicate pathIdLessThan(Long pathId)
    {
        return new BeanPredicate("Workflow_Templates", "PATH_ID", pathId, 7);
    }

    public static BeanPredicate pathIdNotEqual(Long pathId)
    {
        return new BeanPredicate("Workflow_Templates", "PATH_ID", pathId, 1);
    }

    public static BeanPredicate pathIdNotIn(List<Long> pathId)
    {
        return new BeanPredicate("Workflow_Templates", "PATH_ID", pathId, 9);
    }
    /**
     * Text columns add 12 contains, 11 ends with, 13 not contains and 10 starts with to the eight
     * shared codes.
     */
    public static BeanPredicate workflowNameContains(String workflowName)
    {
        return new BeanPredicate("Workflow_Templates", "WORKFLOW_NAME", workflowName, 12);
    }

    public static BeanPredicate workflowNameEndsWith(String workflowName)
    {
        return new BeanPredicate("Workflow_Templates", "WORKFLOW_NAME", workflowName, 11);
    }

    public static BeanPredicate workflowNameNotContains(String workflowName)
    {
        return new BeanPredicate("Workflow_Templates", "WORKFLOW_NAME", workflowName, 13);
    }

    public static BeanPredicate workflowNameStartsWith(String workflowName)
    {
        return new BeanPredicate("Workflow_Templates", "WORKFLOW_NAME", workflowName, 10);
    }

    public static BeanPredicate workflowNameEqual(String workflowName)
    {
        return new BeanPredicate("Workflow_Templates", "WORKFLOW_NAME", workflowName, 0);
    }

    public static BeanPredicate workflowNameIn(List<String> workflowName)
    {
        return new BeanPredicate("Workflow_Templates", "WORKFLOW_NAME", workflowName, 8);
    }

    public static BeanPredicate workflowNameNotEqual(String workflowName)
    {
        return new BeanPredicate("Workflow_Templates", "WORKFLOW_NAME", workflowName, 1);
    }

    public static BeanPredicate workflowNameNotIn(List<String> workflowName)
    {
        return new BeanPredicate("Workflow_Templates", "WORKFLOW_NAME", workflowName, 9);
    }
    /**
     * CREATED_BY predicates carry the same twelve codes as WORKFLOW_NAME.
     */
    public static BeanPredicate createdByContains(String createdBy)
    {
        return new BeanPredicate("Workflow_Templates", "CREATED_BY", createdBy, 12);
    }

    public static BeanPredicate createdByEndsWith(String createdBy)
    {
        return new BeanPredicate("Workflow_Templates", "CREATED_BY", createdBy, 11);
    }

    public static BeanPredicate createdByNotContains(String createdBy)
    {
        return new BeanPredicate("Workflow_Templates", "CREATED_BY", createdBy, 13);
    }

    public static BeanPredicate createdByStartsWith(String createdBy)
    {
        return new BeanPredicate("Workflow_Templates", "CREATED_BY", createdBy, 10);
    }

    public static BeanPredicate createdByEqual(String createdBy)
    {
        return new BeanPredicate("Workflow_Templates", "CREATED_BY", createdBy, 0);
    }

    public static BeanPredicate createdByIn(List<String> createdBy)
    {
        return new BeanPredicate("Workflow_Templates", "CREATED_BY", createdBy, 8);
    }

    public static BeanPredicate createdByNotEqual(String createdBy)
    {
        return new BeanPredicate("Workflow_Templates", "CREATED_BY", createdBy, 1);
    }

    public static BeanPredicate createdByNotIn(List<String> createdBy)
    {
        return new BeanPredicate("Workflow_Templates", "CREATED_BY", createdBy, 9);
    }
    /**
     * Boolean columns only get equal, in, not equal and not in, codes 0, 8, 1 and 9, matching what
     * evaluate accepts for them.
     */
    public static BeanPredicate humanInTheLoopEqual(Boolean humanInTheLoop)
    {
        return new BeanPredicate("Workflow_Templates", "HUMAN_IN_THE_LOOP", humanInTheLoop, 0);
    }

    public static BeanPredicate humanInTheLoopIn(List<Boolean> humanInTheLoop)
    {
        return new BeanPredicate("Workflow_Templates", "HUMAN_IN_THE_LOOP", humanInTheLoop, 8);
    }

    public static BeanPredicate humanInTheLoopNotEqual(Boolean humanInTheLoop)
    {
        return new BeanPredicate("Workflow_Templates", "HUMAN_IN_THE_LOOP", humanInTheLoop, 1);
    }

    public static BeanPredicate humanInTheLoopNotIn(List<Boolean> humanInTheLoop)
    {
        return new BeanPredicate("Workflow_Templates", "HUMAN_IN_THE_LOOP", humanInTheLoop, 9);
    }
    /**
     * PRINT_FLAG predicates use the same four codes as HUMAN_IN_THE_LOOP.
     */
    public static BeanPredicate printFlagEqual(Boolean printFlag)
    {
        return new BeanPredicate("Workflow_Templates", "PRINT_FLAG", printFlag, 0);
    }

    public static BeanPredicate printFlagIn(List<Boolean> printFlag)
    {
        return new BeanPredicate("Workflow_Templates", "PRINT_FLAG", printFlag, 8);
    }

    public static BeanPredicate printFlagNotEqual(Boolean printFlag)
    {
        return new BeanPredicate("Workflow_Templates", "PRINT_FLAG", printFlag, 1);
    }

    public static BeanPredicate printFlagNotIn(List<Boolean> printFlag)
    {
        return new BeanPredicate("Workflow_Templates", "PRINT_FLAG", printFlag, 9);
    }
    /**
     * ADMIN_STATUS predicates carry Integer values, matching the Integer cast that evaluate
     * applies for codes 4 to 7.
     */
    public static BeanPredicate adminStatusEqual(Integer adminStatus)
    {
        return new BeanPredicate("Workflow_Templates", "ADMIN_STATUS", adminStatus, 0);
    }

    public static BeanPredicate adminStatusGreaterThanOrEqual(Integer adminStatus)
    {
        return new BeanPredicate("Workflow_Templates", "ADMIN_STATUS", adminStatus, 4);
    }

    public static BeanPredicate adminStatusGreaterThan(Integer adminStatus)
    {
        return new BeanPredicate("Workflow_Templates", "ADMIN_STATUS", adminStatus, 5);
    }

    public static BeanPredicate adminStatusIn(List<Integer> adminStatus)
    {
        return new BeanPredicate("Workflow_Templates", "ADMIN_STATUS", adminStatus, 8);
    }

    public static BeanPredicate adminStatusLessThanOrEqual(Integer adminStatus)
    {
        return new BeanPredicate("Workflow_Templates", "ADMIN_STATUS", adminStatus, 6);
    }

    public static BeanPredicate adminStatusLessThan(Integer adminStatus)
    {
        return new BeanPredicate("Workflow_Templates", "ADMIN_STATUS", adminStatus, 7);
    }

    public static BeanPredicate adminStatusNotEqual(Integer adminStatus)
    {
        return new BeanPredicate("Workflow_Templates", "ADMIN_STATUS", adminStatus, 1);
    }

    public static BeanPredicate adminStatusNotIn(List<Integer> adminStatus)
    {
        return new BeanPredicate("Workflow_Templates", "ADMIN_STATUS", adminStatus, 9);
    }
    /**
     * RETURN_TYPE predicates carry the same twelve codes as the other text columns.
     */
    public static BeanPredicate returnTypeContains(String returnType)
    {
        return new BeanPredicate("Workflow_Templates", "RETURN_TYPE", returnType, 12);
    }

    public static BeanPredicate returnTypeEndsWith(String returnType)
    {
        return new BeanPredicate("Workflow_Templates", "RETURN_TYPE", returnType, 11);
    }

    public static BeanPredicate returnTypeNotContains(String returnType)
    {
        return new BeanPredicate("Workflow_Templates", "RETURN_TYPE", returnType, 13);
    }

    public static BeanPredicate returnTypeStartsWith(String returnType)
    {
        return new BeanPredicate("Workflow_Templates", "RETURN_TYPE", returnType, 10);
    }

    public static BeanPredicate returnTypeEqual(String returnType)
    {
        return new BeanPredicate("Workflow_Templates", "RETURN_TYPE", returnType, 0);
    }

    public static BeanPredicate returnTypeIn(List<String> returnType)
    {
        return new BeanPredicate("Workflow_Templates", "RETURN_TYPE", returnType, 8);
    }

    public static BeanPredicate returnTypeNotEqual(String returnType)
    {
        return new BeanPredicate("Workflow_Templates", "RETURN_TYPE", returnType, 1);
    }

    public static BeanPredicate returnTypeNotIn(List<String> returnType)
    {
        return new BeanPredicate("Workflow_Templates", "RETURN_TYPE", returnType, 9);
    }
    public static Join getWorkflowTemplateIdJoin(int joinType)
    {
        // Joins Templates as the base table to Workflow_Templates on TEMPLATE_ID equal to
        // WORKFLOW_TEMPLATE_ID; the two column arrays pair by position, and joinType goes to Join
        // unchanged.
        String baseColumns[] = {"TEMPLATE_ID"};
        String refColumns[] = {"WORKFLOW_TEMPLATE_ID"};
        return new Join("Templates", "Workflow_Templates", baseColumns, refColumns, joinType);
    }

    public static Join getReversedWorkflowTemplateIdJoin(int joinType)
    {
        // Same column pairing with the roles swapped: Workflow_Templates is the base table and
        // Templates the referenced one.
        String refColumns[] = {"TEMPLATE_ID"};
        String baseColumns[] = {"WORKFLOW_TEMPLATE_ID"};
        return new Join("Workflow_Templates", "Templates", baseColumns, refColumns, joinType);
    }

    public static Join getWorkflowTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String baseColumns[] = {"TEMPLATE_ID"};
        String refColumns[] = {"WORKFLOW_TEMPLATE_ID"};
        // A null or empty alias falls back to the plain table name; for example baseTableAlias "t"
        // gives Templates aliased t, while an empty refTableAlias leaves Workflow_Templates
        // unaliased.
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table(
                "Templates") : new Table("Templates", baseTableAlias);
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table(
                "Workflow_Templates") : new Table("Workflow_Templates", refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getReversedWorkflowTemplateIdJoin(int joinType,  String baseTableAlias, String refTableAlias)
    {
        String refColumns[] = {"TEMPLATE_ID"};
        String baseColumns[] = {"WORKFLOW_TEMPLATE_ID"};
        // Alias arguments follow the reversed roles: baseTableAlias names Workflow_Templates and
        // refTableAlias names Templates.
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table(
                "Templates") : new Table("Templates", refTableAlias);
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table(
                "Workflow_Templates") : new Table("Workflow_Templates", baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getPathIdJoin(int joinType)
    {
        // Both tables use the column name PATH_ID, so only the table order decides which side is
        // the base.
        String baseColumns[] = {"PATH_ID"};
        String refColumns[] = {"PATH_ID"};
        return new Join("Workflow_Path", "Workflow_Templates", baseColumns, refColumns, joinType);
    }

    public static Join getReversedPathIdJoin(int joinType)
    {
        String refColumns[] = {"PATH_ID"};
        String baseColumns[] = {"PATH_ID"};
        // Reversed form with Workflow_Templates as base and Workflow_Path as the referenced table.
        return new Join("Workflow_Templates", "Workflow_Path", baseColumns, refColumns, joinType);
    }

    public static Join getPathIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String baseColumns[] = {"PATH_ID"};
        String refColumns[] = {"PATH_ID"};
        // Same alias rule as the Templates join: null or empty means no alias.
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table(
                "Workflow_Path") : new Table("Workflow_Path", baseTableAlias);
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table(
                "Workflow_Templates") : new Table("Workflow_Templates", refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getReversedPathIdJoin(int joinType,  String baseTableAlias, String refTableAlias)
    {
        String refColumns[] = {"PATH_ID"};
        String baseColumns[] = {"PATH_ID"};
        // Aliases follow the reversed roles: refTableAlias names Workflow_Path and baseTableAlias
        // names Workflow_Templates.
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table(
                "Workflow_Path") : new Table("Workflow_Path", refTableAlias);
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table(
                "Workflow_Templates") : new Table("Workflow_Templates", baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}

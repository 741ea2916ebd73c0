/*
 * Holds one row of the Concat_Task_Template table in memory: a Long id, which is both the sole
 * primary key and a reference to Task_Templates.TASK_TEMPLATE_ID, and a Boolean IS_SEQUENTIAL
 * flag. Column values arrive through update(Row) or update(EntityRow). updateRelations then
 * resolves the id against the parent data set, links the matching Task_Templates entity and
 * records the relation there. Static factories build BeanPredicates and Joins on the id, while
 * evaluate applies the same operator codes in memory. Externalization writes each column as a
 * marker byte, followed by the value when it is present.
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

public class Concat_Task_Template implements Entity, Externalizable
{
    static final long serialVersionUID = 1119612149L;
    /**
     * Cached hash for hashCode(); -1 means not yet computed. Every constructor resets it to -1.
     */
    private int hashCode = -1;
    /**
     * Data set this entity belongs to. updateRelations looks up the referenced Task_Templates
     * entity here, so it must be set before that call whenever the id is non-null.
     */
    private EntityDataSet parentDataSet;

    public Concat_Task_Template()
    {
        hashCode = -1;
    }

    public Concat_Task_Template(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the two column values into a new instance owned by the given data set. The
     * linked Task_Templates bean is not carried over, so call updateRelations on the copy to
     * relink it.
     */
    public Concat_Task_Template(EntityDataSet parentDataSet, Concat_Task_Template e)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.concatTaskTemplateId = e.getConcatTaskTemplateId();
        this.isSequential = e.getIsSequential();
    }

    /*
    EntityKey implementation.
    */
    public static class ConcatTaskTemplateEntityKey implements Entity.EntityKey
    {
        /**
         * Computed once in the constructor from the id, since the key is immutable.
         */
        private final int hashCode;
        private final long concatTaskTemplateId;

        public ConcatTaskTemplateEntityKey(long concatTaskTemplateId)
        {
            this.concatTaskTemplateId = concatTaskTemplateId;
            this.hashCode = Long.hashCode(concatTaskTemplateId);
        }

        /**
         * Two keys are equal only when they are the same class and hold the same id. This matches
         * the hash, so keys behave correctly in hash maps.
         */
        @Override
        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }
            if ((object == null) || (getClass() != object.getClass()))
            {
                return false;
            }
            ConcatTaskTemplateEntityKey passedEntityKey = (ConcatTaskTemplateEntityKey) object;
            if (this.concatTaskTemplateId != passedEntityKey.concatTaskTemplateId)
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
            // Renders as the id in brackets, for example "[42]".
            return "[" + concatTaskTemplateId + "]";
        }
    }
    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        Entity cloneEntity = new Concat_Task_Template(parentDataSet, this);
        return cloneEntity;
    }

    @Override
    public String getTableNameInDataBase()
    {
        return "Concat_Task_Template";
    }

    @Override
    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
     * The key constructor takes a primitive long, so a null concatTaskTemplateId is unboxed and
     * throws NullPointerException. The id must be set before this is called.
     */
    @Override
    public Entity.EntityKey getPrimaryKey()
    {
        return new ConcatTaskTemplateEntityKey(concatTaskTemplateId);
    }

    @Override
    public Row getRowWithPK()
    {
        // The row carries only the primary-key column, which is enough to identify the record but
        // not to write the flag.
        Row row = new Row("Concat_Task_Template");
        row.set("CONCAT_TASK_TEMPLATE_ID", this.concatTaskTemplateId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column CONCAT_TASK_TEMPLATE_IDColumn = new Column("Concat_Task_Template", "CONCAT_TASK_TEMPLATE_ID");
        // Operator 0 is the same code that evaluate handles as equality, so the criteria matches
        // the row whose CONCAT_TASK_TEMPLATE_ID equals this entity's id.
        pkCriteria = new Criteria(CONCAT_TASK_TEMPLATE_IDColumn, concatTaskTemplateId, 0);
        return pkCriteria;
    }

    /**
     * The single primary-key column, which getPKColumnDetails returns and isPrimaryKey checks
     * names against.
     */
    private static String[] pkColumns =
    {
        "CONCAT_TASK_TEMPLATE_ID"
    };
    private Long concatTaskTemplateId;
    private Boolean isSequential;

    /**
     * The Task_Templates entity whose TASK_TEMPLATE_ID equals concatTaskTemplateId, filled in by
     * updateRelations. It is left out of equals, hashCode, copying and serialization.
     */
    private Task_Templates concatTaskTemplateIdBean;

    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * Returns true only if every given name appears in pkColumns. Duplicates pass, and an empty
     * argument list returns true. For example, ("CONCAT_TASK_TEMPLATE_ID") gives true, while
     * ("CONCAT_TASK_TEMPLATE_ID", "IS_SEQUENTIAL") gives false at the second name.
     */
    public static boolean isPrimaryKey(String... columnNames)
    {
        for (int i = 0; i < columnNames.length; i++)
        {
            if (!ArrayUtils.contains(pkColumns, columnNames[i]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Column lookup by database name. Any name other than the two columns yields null, the same
     * result as a column whose value is null.
     */
    @Override
    public Object get(String columnName)
    {
        if ("CONCAT_TASK_TEMPLATE_ID".equals(columnName))
        {
            return getConcatTaskTemplateId();
        }
        else if ("IS_SEQUENTIAL".equals(columnName))
        {
            return getIsSequential();
        }
        return null;
    }

    public void setConcatTaskTemplateId(Long concatTaskTemplateId)
    {
        this.concatTaskTemplateId = concatTaskTemplateId;
    }

    public Long getConcatTaskTemplateId()
    {
        return this.concatTaskTemplateId;
    }

    public void setIsSequential(Boolean isSequential)
    {
        this.isSequential = isSequential;
    }

    public Boolean getIsSequential()
    {
        return this.isSequential;
    }

    public void setConcatTaskTemplateIdBean(Task_Templates concatTaskTemplateIdBean)
    {
        this.concatTaskTemplateIdBean = concatTaskTemplateIdBean;
    }

    public Task_Templates getConcatTaskTemplateIdBean()
    {
        return this.concatTaskTemplateIdBean;
    }

    public static Predicate getPKPredicate(Long concatTaskTemplateId)
    {
        // An all-predicate over a single id predicate, so it matches exactly when
        // concatTaskTemplateIdEqual matches.
        return (PredicateUtils.allPredicate(new Predicate[]{concatTaskTemplateIdEqual(concatTaskTemplateId)}));
    }

    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        // A null row is ignored and leaves the current values untouched.
        if (row == null)
        {
            return;
        }
        // The row's original table name must be exactly Concat_Task_Template; otherwise nothing is
        // changed and IllegalArgumentException is thrown.
        if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Both columns are overwritten, so a column missing from the row sets its field to
        // whatever row.get returns for it. The casts throw ClassCastException if the stored types
        // are not Long and Boolean.
        setConcatTaskTemplateId((Long) row.get("CONCAT_TASK_TEMPLATE_ID"));
        setIsSequential((Boolean) row.get("IS_SEQUENTIAL"));

    }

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
        // Columns are read by position: index 0 is CONCAT_TASK_TEMPLATE_ID and index 1 is
        // IS_SEQUENTIAL. This order must match the table's column order.
        if (row.allColumnValuesPresent())
        {
            setConcatTaskTemplateId((Long) row.get(0));
            setIsSequential((Boolean) row.get(1));
        }
        else
        {
            // For a partial row, only the columns present are applied and the others keep their
            // current values. This lets a row that carries only IS_SEQUENTIAL update the flag
            // without clearing the id.
            if (row.isColumnValuePresent(0))
            {
                setConcatTaskTemplateId((Long) row.get(0));
            }
            if (row.isColumnValuePresent(1))
            {
                setIsSequential((Boolean) row.get(1));
            }
        }
    }

    @Override
    public void updateRelations()
    {
        Task_Templates concatTaskTemplateFkEntity = null;
        // With a null id no lookup happens, and any previously linked bean stays as it was.
        if (this.concatTaskTemplateId != null)
        {
            // When Task_Templates reports TASK_TEMPLATE_ID as its primary key, the entity is found
            // directly by key. Otherwise the fallback matches it through an equality predicate on
            // that column.
            if (Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID"))
            {
                Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(this.concatTaskTemplateId);
                concatTaskTemplateFkEntity = (Task_Templates) this.parentDataSet.getEntity("Task_Templates", key);
            }
            else
            {
                BeanPredicate concatTaskTemplateFkPredicate = Task_Templates.taskTemplateIdEqual(this.concatTaskTemplateId);
                concatTaskTemplateFkEntity = (Task_Templates) this.parentDataSet.getEntity(concatTaskTemplateFkPredicate);
            }
        }
        // If no matching Task_Templates entity exists in the data set, neither the bean nor the
        // relation index is touched.
        if (concatTaskTemplateFkEntity != null)
        {
            this.setConcatTaskTemplateIdBean(concatTaskTemplateFkEntity);
            // Registers this entity under the referenced Task_Templates entity for the
            // CONCAT_TASK_TEMPLATE_ID relation in the parent data set.
            this.parentDataSet.updateRelationIndex(concatTaskTemplateFkEntity, this, "CONCAT_TASK_TEMPLATE_ID");
        }
    }

    /**
     * Evaluates one column against a value using the numeric operator codes that the static
     * predicate factories also use. Unknown columns and unsupported operators fall through to
     * false.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator)
    {
        if ("CONCAT_TASK_TEMPLATE_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getConcatTaskTemplateId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getConcatTaskTemplateId(), value);
                case 4:
                    // The ordering operators 4 to 7 cast the value to Long, so any other type
                    // throws ClassCastException. The in and not-in operators 8 and 9 expect a
                    // Collection.
                    return BeanPredicateUtil.greaterThanOrEqual(this.getConcatTaskTemplateId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getConcatTaskTemplateId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getConcatTaskTemplateId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getConcatTaskTemplateId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getConcatTaskTemplateId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getConcatTaskTemplateId(), (Collection) value);

            }
        }
        else if ("IS_SEQUENTIAL".equals(columnName))
        {
            // The flag supports only equality, inequality, in and not-in. An ordering operator
            // such as 5 returns false rather than failing.
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getIsSequential(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getIsSequential(), value);
                case 8:
                    return BeanPredicateUtil.in(this.getIsSequential(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getIsSequential(), (Collection) value);

            }
        }
        return false;
    }

    @Override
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
        if (!(object instanceof Concat_Task_Template))
        {
            return false;
        }
        // Equality depends only on the id: two entities with equal ids, or with both ids null, are
        // equal whatever their IS_SEQUENTIAL values.
        Concat_Task_Template passedConcat_Task_Template = (Concat_Task_Template) object;

        // concatTaskTemplateId is a column
        boolean isPassedConcatTaskTemplateIdNull = passedConcat_Task_Template.getConcatTaskTemplateId() == null;
        boolean isThisConcatTaskTemplateIdNull = this.concatTaskTemplateId == null;

        if (!isPassedConcatTaskTemplateIdNull && !isThisConcatTaskTemplateIdNull)
        {
            if (!passedConcat_Task_Template.getConcatTaskTemplateId().equals(this.concatTaskTemplateId))
            {
                return false;
            }
        }
        else if (isPassedConcatTaskTemplateIdNull != isThisConcatTaskTemplateIdNull)
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // The cache starts at -1 and the id's hash is added to it. An id of 5 hashes to 5 and
        // caches 4, while a null id leaves -1, which is recomputed on each call. This keeps the
        // result consistent with equals, which also compares only the id.
        if (this.hashCode == -1)
        {
            if (this.concatTaskTemplateId != null)
                this.hashCode += this.concatTaskTemplateId.hashCode();
        }
        return this.hashCode;
    }

    @Override
    public String toString()
    {
        // Produces, for example,
        // "Concat_Task_Template={CONCAT_TASK_TEMPLATE_ID=7,IS_SEQUENTIAL=true}", with "null" for
        // any unset column.
        final String equal = "=";
        final String comma = ",";

        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("CONCAT_TASK_TEMPLATE_ID");
        sb.append(equal);
        sb.append(this.getConcatTaskTemplateId());
        sb.append(comma);
        sb.append("IS_SEQUENTIAL");
        sb.append(equal);
        sb.append(this.getIsSequential());
        sb.append("}");
        return sb.toString();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Each column is written as a marker byte, 'p' for null or 's' followed by the value. The
        // id goes first and the flag second, and readExternal must read them in this same order.
        if (concatTaskTemplateId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(concatTaskTemplateId);
        }
        if (isSequential == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeBoolean(isSequential);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Any marker other than 'p' is taken to mean a value follows. After 'p' the field is left
        // unchanged, which is null on a freshly constructed instance.
        if (in.readByte() != 'p')
        {
            concatTaskTemplateId = in.readLong();
        }
        if (in.readByte() != 'p')
        {
            isSequential = in.readBoolean();
        }
    }

    /**
     * Each factory below names the table and column and passes an operator code. evaluate maps
     * these codes as 0 equal, 1 not equal, 4 greater than or equal, 5 greater than, 6 less than or
     * equal, 7 less than, 8 in, and 9 not in.
     */
    public static BeanPredicate concatTaskTemplateIdEqual(Long concatTaskTemplateId)
    {
        return new BeanPredicate("Concat_Task_Template", "CONCAT_TASK_TEMPLATE_ID", concatTaskTemplateId, 0);
    }

    public static BeanPredicate concatTaskTemplateIdGreaterThanOrEqual(Long concatTaskTemplateId)
    {
        return new BeanPredicate("Concat_Task_Template", "CONCAT_TASK_TEMPLATE_ID", concatTaskTemplateId, 4);
    }

    public static BeanPredicate concatTaskTemplateIdGreaterThan(Long concatTaskTemplateId)
    {
        return new BeanPredicate("Concat_Task_Template", "CONCAT_TASK_TEMPLATE_ID", concatTaskTemplateId, 5);
    }

    /**
     * The in and not-in variants take a list of ids, the Collection that evaluate expects for
     * operators 8 and 9.
     */
    public static BeanPredicate concatTaskTemplateIdIn(List<Long> concatTaskTemplateId)
    {
        return new BeanPredicate("Concat_Task_Template", "CONCAT_TASK_TEMPLATE_ID", concatTaskTemplateId, 8);
    }

    public static BeanPredicate concatTaskTemplateIdLessThanOrEqual(Long concatTaskTemplateId)
    {
        return new BeanPredicate("Concat_Task_Template", "CONCAT_TASK_TEMPLATE_ID", concatTaskTemplateId, 6);
    }

    public static BeanPredicate concatTaskTemplateIdLessThan(Long concatTaskTemplateId)
    {
        return new BeanPredicate("Concat_Task_Template", "CONCAT_TASK_TEMPLATE_ID", concatTaskTemplateId, 7);
    }

    public static BeanPredicate concatTaskTemplateIdNotEqual(Long concatTaskTemplateId)
    {
        return new BeanPredicate("Concat_Task_Template", "CONCAT_TASK_TEMPLATE_ID", concatTaskTemplateId, 1);
    }

    public static BeanPredicate concatTaskTemplateIdNotIn(List<Long> concatTaskTemplateId)
    {
        return new BeanPredicate("Concat_Task_Template", "CONCAT_TASK_TEMPLATE_ID", concatTaskTemplateId, 9);
    }

    /**
     * The IS_SEQUENTIAL factories cover only the operators that evaluate supports for that column.
     */
    public static BeanPredicate isSequentialEqual(Boolean isSequential)
    {
        return new BeanPredicate("Concat_Task_Template", "IS_SEQUENTIAL", isSequential, 0);
    }

    public static BeanPredicate isSequentialIn(List<Boolean> isSequential)
    {
        return new BeanPredicate("Concat_Task_Template", "IS_SEQUENTIAL", isSequential, 8);
    }

    public static BeanPredicate isSequentialNotEqual(Boolean isSequential)
    {
        return new BeanPredicate("Concat_Task_Template", "IS_SEQUENTIAL", isSequential, 1);
    }

    public static BeanPredicate isSequentialNotIn(List<Boolean> isSequential)
    {
        return new BeanPredicate("Concat_Task_Template", "IS_SEQUENTIAL", isSequential, 9);
    }

    /**
     * Task_Templates is the base table, joined from its TASK_TEMPLATE_ID to this table's
     * CONCAT_TASK_TEMPLATE_ID. The column arrays are paired by position.
     */
    public static Join getConcatTaskTemplateIdJoin(int joinType)
    {
        String[] baseColumns =
        {
            "TASK_TEMPLATE_ID"
        };
        String[] refColumns =
        {
            "CONCAT_TASK_TEMPLATE_ID"
        };
        return new Join("Task_Templates", "Concat_Task_Template", baseColumns, refColumns, joinType);
    }

    /**
     * The mirror join, with this table as the base: CONCAT_TASK_TEMPLATE_ID is joined to
     * Task_Templates.TASK_TEMPLATE_ID.
     */
    public static Join getReversedConcatTaskTemplateIdJoin(int joinType)
    {
        String[] refColumns =
        {
            "TASK_TEMPLATE_ID"
        };
        String[] baseColumns =
        {
            "CONCAT_TASK_TEMPLATE_ID"
        };
        return new Join("Concat_Task_Template", "Task_Templates", baseColumns, refColumns, joinType);
    }

    public static Join getConcatTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns =
        {
            "TASK_TEMPLATE_ID"
        };
        String[] refColumns =
        {
            "CONCAT_TASK_TEMPLATE_ID"
        };

        // A null or empty alias falls back to the bare table name. This lets a caller alias just
        // one side, for example when Task_Templates appears twice in a query.
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Task_Templates", baseTableAlias) : new Table("Task_Templates");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Concat_Task_Template", refTableAlias) : new Table("Concat_Task_Template");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    public static Join getReversedConcatTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns =
        {
            "TASK_TEMPLATE_ID"
        };
        String[] baseColumns =
        {
            "CONCAT_TASK_TEMPLATE_ID"
        };

        // The aliases follow the roles, not the tables: baseTableAlias applies to
        // Concat_Task_Template and refTableAlias applies to Task_Templates, the reverse of the
        // non-reversed overload.
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Task_Templates", refTableAlias) : new Table("Task_Templates");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Concat_Task_Template", baseTableAlias) : new Table("Concat_Task_Template");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}

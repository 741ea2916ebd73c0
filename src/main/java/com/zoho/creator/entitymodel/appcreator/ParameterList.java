/*
 * Represents one row of the ParameterList table, whose only column, PARAM_LIST_ID, is also its
 * primary key, and holds that value as a nullable Long together with the owning EntityDataSet. The
 * entity is filled from a persistence Row or an EntityRow through update, and it exposes its key
 * as an EntityKey, a Row or a Criteria. evaluate and the static BeanPredicate factories share one
 * set of integer operator codes, so predicates built here can be tested against in-memory
 * instances. equals, hashCode and the Externalizable methods depend only on paramListId.
 */
package com.zoho.creator.entitymodel.appcreator;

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

public class ParameterList  implements Entity, Externalizable
{
    static final long serialVersionUID = 2089000147L;
    /**
     * Cached hash, with -1 meaning not yet computed; each constructor resets it, and it is never
     * written by writeExternal.
     */
    private int hashCode = -1;
    private EntityDataSet parentDataSet;
    /**
     * Default constructor
     *
     */
    public ParameterList()
    {
        // Externalizable needs this public no-arg constructor, because readExternal fills the
        // instance after it is created.
        this.hashCode = -1;

    }

    /**
     * constructor with parent data set
     *
     * @param parentDataSet
     */
    public ParameterList(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copy constructor
     *
     * @param e
     *                   the entity to be copied
     */
    public ParameterList(EntityDataSet parentDataSet, final ParameterList e)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        final ParameterList parameterList = e;
        this.paramListId = parameterList.getParamListId();
    }

    /**
     * Value key that identifies a ParameterList by its id alone; it is built by getPrimaryKey.
     */
    public static class ParameterListEntityKey  implements EntityKey
    {
        private final int hashCode;
        private final long paramListId;

        public ParameterListEntityKey(long paramListId)
        {
            this.paramListId = paramListId;
            // Long.hashCode folds the high 32 bits into the low 32 bits, so for id 5 the hash is
            // 5.
            this.hashCode = Long.hashCode(paramListId);
        }

        @Override
        public boolean equals(final Object object)
        {
            if (this == object)
            {
                return true;
            }
            else if ((null == object) || (getClass() != object.getClass()))
            {
                return false;
            }
            final ParameterListEntityKey passedEntityKey = (ParameterListEntityKey) object;

            if (this.paramListId != passedEntityKey.paramListId)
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
            return "[" + paramListId + "]";
        }
    }

    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new ParameterList(parentDataSet, this);
    }

    /**
     * Get the table name for this entity
     */
    public String getTableNameInDataBase()
    {
        return "ParameterList";
    }

    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;

    }

    public EntityKey getPrimaryKey()
    {
        // Unboxes paramListId, so this throws NullPointerException if the id has not been set.
        return new ParameterListEntityKey(this.paramListId);
    }

    public Row getRowWithPK()
    {
        Row row = new Row("ParameterList");

        row.set("PARAM_LIST_ID", paramListId);

        return row;
    }

    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;

        Column PARAM_LIST_IDColumn = new Column("ParameterList", "PARAM_LIST_ID");
        // Operator code 0 is the same code that paramListIdEqual passes to BeanPredicate.
        pkCriteria = new Criteria(PARAM_LIST_IDColumn, this.paramListId, 0);

        return pkCriteria;
    }

    private static String[] pkColumns = { "PARAM_LIST_ID" };
    private Long paramListId;

    /**
     * Get pk Column names
     *
     * @return String[]
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * checks for pk(s)
     *
     * @return - true if all the passed columns are PK's, else false
     */
    public static boolean isPrimaryKey(final String... keys)
    {
        for (int i = 0; i < keys.length; i++)
        {
            if (!ArrayUtils.contains(pkColumns, keys[i]))
                return false;
        }

        return true;
    }

    /**
     * To get the column value
     *
     * @param columnName
     *                   name of the column of the table
     * @return Object, value for the column name
     */
    public Object get(final String columnName)
    {
        // PARAM_LIST_ID is the only column recognised; any other name returns null, the same
        // result as an unset id.
        if ("PARAM_LIST_ID".equals(columnName))
        {
            return this.getParamListId();
        }
        return null;
    }

    public void setParamListId(Long paramListId)
    {
        this.paramListId = paramListId;
    }

    public Long getParamListId()
    {
        return this.paramListId;
    }

    public static Predicate getPKPredicate(Long paramListId)
    {
        // Wraps a single equality predicate in allPredicate, so the result matches exactly the
        // instances whose id equals the given value.
        return PredicateUtils.allPredicate(new Predicate[] { paramListIdEqual(paramListId) });
    }

    /**
     * Update the object values using Row
     *
     * @param row
     */
    public void update(final Row row) throws DataAccessException, IllegalArgumentException
    {
        // A null row is ignored and leaves the entity unchanged.
        if (row == null)
        {
            return;
        }
        // Compares the row's original table name, so a row from a different table is rejected
        // before any value is read.
        if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        {
            // The cast expects the column to hold a Long, and a null value sets the id to null.
            this.setParamListId((Long) row.get("PARAM_LIST_ID"));
        }
    }

    public void update(final EntityRow row) throws SQLException
    {
        if (row != null)
        {
            if (!row.getTableName().equals(this.getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            {
                // Index 0 is PARAM_LIST_ID, and both branches read it; when the row carries only
                // some columns and index 0 is absent, the current id is kept.
                if (row.allColumnValuesPresent())
                {
                    {
                        this.setParamListId((Long) row.get(0));
                    }
                }
                else
                {
                    if (row.isColumnValuePresent(0))
                    {
                        this.setParamListId((Long) row.get(0));
                    }
                }
            }
        }
    }

    public void updateRelations()
    {
        /* No Relations exists */
    }

    /**
     * Evaluates the given column against the value with the given operator
     *
     * @param columnName
     * @param value
     * @param operator
     * @return true if the condition holds, else false
     */
    public boolean evaluate(String columnName, Object value, int operator)
    {
        // Any column name other than PARAM_LIST_ID gives false, as do operator codes 2 and 3,
        // which have no case here.
        if ("PARAM_LIST_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getParamListId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getParamListId(), value);
                case 4:
                    // The ordering operators cast value to Long and the membership operators cast
                    // it to Collection, so a value of another type throws ClassCastException.
                    return BeanPredicateUtil.greaterThanOrEqual(this.getParamListId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getParamListId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getParamListId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getParamListId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getParamListId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getParamListId(), (Collection) value);
                default:
                    return false;
            }

        }

        return false;

    }

    /**
     * Checks for equality
     */
    public boolean equals(final Object object)
    {
        // null check
        if (object == null)
        {
            return false;
        }

        // if both are the same, return true
        if (this == object)
        {
            return true;
        }

        // if it is not the same Object type, false
        if (!(object instanceof ParameterList))
        {
            return false;
        }

        final ParameterList passedParameterList = (ParameterList) object;

        {
            // Two ids are treated as equal when both are null or both are non-null and equal by
            // Long.equals.
            boolean isPassedParamListIdNull = (passedParameterList.getParamListId() == null);
            boolean isThisParamListIdNull = (this.paramListId == null);
            if (!isPassedParamListIdNull && !isThisParamListIdNull)
            {
                if (!(passedParameterList.getParamListId().equals(this.paramListId)))
                {
                    return false;
                }
            }
            else if (isPassedParamListIdNull != isThisParamListIdNull)
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // -1 doubles as the "not computed" marker, so a null id leaves it at -1 and the check runs
        // again on the next call.
        if (this.hashCode == -1)
        {
            if (this.paramListId != null)
            {
                // Adds the id's hash to the starting -1; for id 5 the cached value becomes -1 + 5
                // = 4. An id whose hash is 0 gives -1, so that case is also recomputed on each
                // call.
                this.hashCode = this.hashCode + this.paramListId.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * Produces text such as ParameterList={PARAM_LIST_ID=5}, or PARAM_LIST_ID=null when the id is
     * unset.
     */
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();

        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("PARAM_LIST_ID");
        sb.append(equal);
        sb.append(this.getParamListId());

        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes the marker byte 'p' for a null id, or 's' followed by the eight-byte long, and
     * readExternal must read them back in that order.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if (this.paramListId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.paramListId);
        }
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Any marker other than 'p' is taken to mean that a long follows; parentDataSet is not
        // part of the stream and stays null after reading.
        boolean isByteStreamNull = (in.readByte() == 'p');
        if (!isByteStreamNull)
        {
            this.paramListId = in.readLong();
        }
    }

    /**
     * The factories below use the same operator codes as evaluate's switch: 0 equal, 1 not equal,
     * 4 and 5 greater-or-equal and greater, 6 and 7 less-or-equal and less, 8 in, 9 not in.
     */
    public static BeanPredicate paramListIdEqual(Long paramListId)
    {
        return new BeanPredicate("ParameterList", "PARAM_LIST_ID", paramListId, 0);
    }

    public static BeanPredicate paramListIdGreaterThanOrEqual(Long paramListId)
    {
        return new BeanPredicate("ParameterList", "PARAM_LIST_ID", paramListId, 4);
    }

    public static BeanPredicate paramListIdGreaterThan(Long paramListId)
    {
        return new BeanPredicate("ParameterList", "PARAM_LIST_ID", paramListId, 5);
    }

    /**
     * The list becomes the comparison value, and evaluate's case 8 treats it as a Collection.
     */
    public static BeanPredicate paramListIdIn(List<Long> paramListId)
    {
        return new BeanPredicate("ParameterList", "PARAM_LIST_ID", paramListId, 8);
    }

    public static BeanPredicate paramListIdLessThanOrEqual(Long paramListId)
    {
        return new BeanPredicate("ParameterList", "PARAM_LIST_ID", paramListId, 6);
    }

    public static BeanPredicate paramListIdLessThan(Long paramListId)
    {
        return new BeanPredicate("ParameterList", "PARAM_LIST_ID", paramListId, 7);
    }

    public static BeanPredicate paramListIdNotEqual(Long paramListId)
    {
        return new BeanPredicate("ParameterList", "PARAM_LIST_ID", paramListId, 1);
    }

    public static BeanPredicate paramListIdNotIn(List<Long> paramListId)
    {
        return new BeanPredicate("ParameterList", "PARAM_LIST_ID", paramListId, 9);
    }

}

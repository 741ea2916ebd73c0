/*
 * Maps one row of the Time_Static_Function table to an in-memory entity that lives inside an
 * EntityDataSet. The row's key is TIME_EXPRESSION_ID, and it also holds OPERATOR and PARAMETER_ID.
 * Values arrive through update from a persistence Row or an EntityRow. updateRelations then uses
 * the parent data set to attach the referenced Time_Expressions and Parameter_List beans and to
 * record those links in the set's relation index. Equality, hashing and the nested key class
 * depend on timeExpressionId alone, so that field must be set before the entity is hashed or
 * keyed. Static helpers build BeanPredicates and Joins with the same integer operator codes that
 * evaluate interprets, and writeExternal/readExternal serialize the three column values with a
 * one-byte null marker each.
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

public class Time_Static_Function  implements Entity,Externalizable
{
    static final long serialVersionUID = -1162571261L;
    /**
     * Cached hash, where -1 means not yet computed. hashCode() adds the key's hash to this
     * starting -1, so a key whose hash is 0 leaves it at -1 and it is recomputed on every call.
     */
    private int hashCode = -1;


    /**
     * Data set that owns this entity; updateRelations looks up referenced beans through it.
     * writeExternal does not write it, so a deserialized instance needs setParentDataSet before
     * updateRelations.
     */
    private EntityDataSet parentDataSet;

    /**
     * No-argument constructor, which Externalizable requires so that readExternal can fill a fresh
     * instance; parentDataSet stays null until setParentDataSet is called.
     */
    public Time_Static_Function()
    {
        this.hashCode=-1;
    }


    public Time_Static_Function(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode=-1;
    }


    /**
     * Copies only the three column values from the source. The resolved beans are not carried
     * over, so the copy needs updateRelations against its own data set, and its hash cache starts
     * again at -1.
     */
    public Time_Static_Function(EntityDataSet parentDataSet, Time_Static_Function timeStaticFunction)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode=-1;
        Time_Static_Function source = timeStaticFunction;
        this.timeExpressionId = source.getTimeExpressionId();
        this.operator = source.getOperator();
        this.parameterId = source.getParameterId();

    }

    /**
     * Map key built from the primary key value alone. Two keys are equal exactly when their
     * timeExpressionId values match, and because the field is final the hash is computed once, in
     * the constructor.
     */
    public static class TimeStaticFunctionEntityKey implements EntityKey
    {
        private final int hashCode;
        private final long timeExpressionId;

        public TimeStaticFunctionEntityKey(long timeExpressionId)
        {

            this.timeExpressionId = timeExpressionId;
            hashCode=Long.hashCode(timeExpressionId);

        }

        @Override public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // Requires the exact same class, so an instance of a subclass never equals a key of
            // this class.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            TimeStaticFunctionEntityKey passedEntityKey = (TimeStaticFunctionEntityKey) object;
            if(timeExpressionId != passedEntityKey.timeExpressionId)
            {
                return false;
            }

            return true;
        }

        @Override public int hashCode()
        {
            return hashCode;
        }

        @Override public String toString()
        {
            // Renders the key as its value in brackets, for example [42].
            return "["+timeExpressionId+"]";
        }


    }
    /**
     * Returns an independent entity with the same column values, bound to the given data set,
     * built through the copy constructor.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Time_Static_Function(parentDataSet,this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "Time_Static_Function";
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
     * Unboxes timeExpressionId into the key's primitive long, so calling this while the id is null
     * throws NullPointerException.
     */
    @Override
    public EntityKey getPrimaryKey()
    {
        return new TimeStaticFunctionEntityKey(timeExpressionId);
    }
    /**
     * Builds a Row that carries only the primary key column, which is enough to identify this
     * record; OPERATOR and PARAMETER_ID are left unset.
     */
    @Override
    public Row getRowWithPK()
    {
        Row row = new Row("Time_Static_Function");
        row.set("TIME_EXPRESSION_ID",
                    this.timeExpressionId);
            return row;
    }
    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column TIME_EXPRESSION_IDColumn = new Column("Time_Static_Function", "TIME_EXPRESSION_ID");
        // Comparator 0 is the code that evaluate and timeExpressionIdEqual treat as equality, so
        // this criteria selects the row with this key.
        pkCriteria=new Criteria(TIME_EXPRESSION_IDColumn,this.timeExpressionId,0);
        return pkCriteria;
    }

    private Long timeExpressionId;
    private Integer operator;
    private Long parameterId;

    /**
     * Resolved Time_Expressions entity for timeExpressionId, filled in by updateRelations; it is
     * null until then, or when no match exists in the data set.
     */
    private Time_Expressions timeExpressionIdBean;

    /**
     * Resolved Parameter_List entity for parameterId, set only by updateRelations or by its
     * setter.
     */
    private Parameter_List parameterIdBean;

    /**
     * Does not reset the cached hash, so a value set after hashCode() has run is not reflected in
     * it.
     */
    public void setTimeExpressionId(Long timeExpressionId)
    {
        this.timeExpressionId=timeExpressionId;
    }
    public Long getTimeExpressionId()
    {
        return this.timeExpressionId;
    }
    public void setOperator(Integer operator)
    {
        this.operator=operator;
    }
    public Integer getOperator()
    {
        return this.operator;
    }
    public void setParameterId(Long parameterId)
    {
        this.parameterId=parameterId;
    }
    public Long getParameterId()
    {
        return this.parameterId;
    }

    public void setTimeExpressionIdBean(Time_Expressions timeExpressionIdBean) {
        this.timeExpressionIdBean = timeExpressionIdBean;
    }

    public Time_Expressions getTimeExpressionIdBean() {
        return this.timeExpressionIdBean;
    }

    public void setParameterIdBean(Parameter_List parameterIdBean) {
        this.parameterIdBean = parameterIdBean;
    }

    public Parameter_List getParameterIdBean() {
        return this.parameterIdBean;
    }


    /**
     * Primary key column names. TIME_EXPRESSION_ID is the only entry, and isPrimaryKey checks
     * names against this array.
     */
    private static String [] pkColumns={"TIME_EXPRESSION_ID" };

    /**
     * Returns the same array instance, not a copy, so any change a caller makes to it also changes
     * what isPrimaryKey accepts.
     */
    public static String [] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * Returns true only if every given name is a primary key column, matched exactly and
     * case-sensitively. An empty argument list returns true because the loop never runs. For
     * example, isPrimaryKey("TIME_EXPRESSION_ID") is true, while adding "OPERATOR" as a second
     * argument makes it false.
     */
    public static boolean isPrimaryKey(String... keys) {

        for(int i=0;i<keys.length;i++) {
            if(!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Wraps the single key-equality predicate in an all-of predicate, so the result matches an
     * entity only when its timeExpressionId equals the argument.
     */
    public static Predicate getPKPredicate(Long timeExpressionId)
    {

        return PredicateUtils.allPredicate(new Predicate[]{timeExpressionIdEqual(timeExpressionId)});
    }

    /**
     * Looks up a value by its exact database column name. Any other name, including one in a
     * different letter case, returns null, which cannot be told apart from a null column value.
     */
    public Object get(String columnName)
    {
        if("TIME_EXPRESSION_ID".equals(columnName))
        {
            return this.getTimeExpressionId();
        }
        else if("OPERATOR".equals(columnName))
        {
            return this.getOperator();
        }
        else if("PARAMETER_ID".equals(columnName))
        {
            return this.getParameterId();
        }
        return null;
    }

    /**
     * Copies all three columns from a persistence Row. A null row is ignored.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
        if (row == null)
        {
            return;
        }
        // This check runs before any setter, so a row from another table throws and leaves this
        // entity unchanged.
        if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // The casts expect a Long for both ids and an Integer for OPERATOR; a value of any other
        // type throws ClassCastException.
        setTimeExpressionId((Long)
            row.get("TIME_EXPRESSION_ID"));
        setOperator((Integer)
            row.get("OPERATOR"));
        setParameterId((Long)
            row.get("PARAMETER_ID"));
    }


    /**
     * Applies an EntityRow whose positions 0, 1 and 2 hold TIME_EXPRESSION_ID, OPERATOR and
     * PARAMETER_ID, in that order, so the indexes must stay aligned with that column order.
     */
    public void update(
        EntityRow row)
        throws SQLException
    {
        if (row != null)
        {
            if (!row.getTableName().equals(getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            // When every column is present, all three fields are overwritten at once.
            if (row.allColumnValuesPresent())
            {
                setTimeExpressionId((Long)
                    row.get(0));
                setOperator((Integer)
                    row.get(1));
                setParameterId((Long)
                    row.get(2));
            }
            else
            {
                // Partial row: only the positions that are present are copied, and the other
                // fields keep their current values.
                if (row.isColumnValuePresent(0))
                {
                    setTimeExpressionId((Long)
                        row.get(0));
                }
                if (row.isColumnValuePresent(1))
                {
                    setOperator((Integer)
                        row.get(1));
                }
                if (row.isColumnValuePresent(2))
                {
                    setParameterId((Long)
                        row.get(2));
                }
            }
        }
    }

    /**
     * Resolves both foreign keys against parentDataSet and links the matching beans. parentDataSet
     * must be set whenever either id is non-null. A lookup that finds nothing leaves any
     * previously linked bean in place rather than clearing it.
     */
    public void updateRelations()
    {

        Time_Expressions timeStaticFunctionFkEntity = null;
        if (this.timeExpressionId != null)
        {
            // When TIME_EXPRESSION_ID is the referenced table's primary key, the entity is fetched
            // directly by key; otherwise the data set is searched with an equality predicate.
            if (Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID"))
            {
                Time_Expressions.TimeExpressionsEntityKey key = new
                    Time_Expressions.TimeExpressionsEntityKey((Long)
                    this.timeExpressionId);
                timeStaticFunctionFkEntity = (Time_Expressions)
                    parentDataSet.getEntity("Time_Expressions", key);
            }
            else
            {
                BeanPredicate timeStaticFunctionFkPredicate =
                    Time_Expressions.timeExpressionIdEqual((Long)
                    this.timeExpressionId);
                timeStaticFunctionFkEntity = (Time_Expressions)
                    parentDataSet.getEntity(
                    timeStaticFunctionFkPredicate);
            }
        }
        if (timeStaticFunctionFkEntity != null)
        {
            this.setTimeExpressionIdBean(timeStaticFunctionFkEntity);
            // Records the pair in the data set's relation index under the column name that links
            // them.
            parentDataSet.updateRelationIndex(timeStaticFunctionFkEntity,
                this, "TIME_EXPRESSION_ID");
        }


        Parameter_List timeStaticFunctionFk1Entity = null;
        if (this.parameterId != null)
        {
            // Same choice for PARAMETER_ID: a key lookup when it is Parameter_List's primary key,
            // otherwise a predicate search.
            if (Parameter_List.isPrimaryKey("PARAMETER_ID"))
            {
                Parameter_List.ParameterListEntityKey key = new
                    Parameter_List.ParameterListEntityKey((Long)
                    this.parameterId);
                timeStaticFunctionFk1Entity = (Parameter_List)
                    parentDataSet.getEntity("Parameter_List", key);
            }
            else
            {
                BeanPredicate timeStaticFunctionFk1Predicate =
                    Parameter_List.parameterIdEqual((Long)
                    this.parameterId);
                timeStaticFunctionFk1Entity = (Parameter_List)
                    parentDataSet.getEntity(
                    timeStaticFunctionFk1Predicate);
            }
        }
        if (timeStaticFunctionFk1Entity != null)
        {
            this.setParameterIdBean(timeStaticFunctionFk1Entity);
            parentDataSet.updateRelationIndex(timeStaticFunctionFk1Entity,
                this, "PARAMETER_ID");
        }
    }

    /**
     * Tests one column against a value using the operator codes shared with the BeanPredicate
     * factories: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8
     * in, 9 not in. Ordered comparisons cast value to the column's type, and in/not-in cast it to
     * a Collection, so a mismatched value throws ClassCastException. For example,
     * evaluate("OPERATOR", 3, 5) is true when operator is 4.
     */
    public boolean evaluate(String columnName, Object value, int
        operator)
    {
        if ("TIME_EXPRESSION_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getTimeExpressionId(), value);

                case 1:
                    return BeanPredicateUtil.notEqual(this.getTimeExpressionId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getTimeExpressionId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getTimeExpressionId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getTimeExpressionId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getTimeExpressionId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getTimeExpressionId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getTimeExpressionId(), (Collection) value);
            }
        }

        else if ("OPERATOR".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getOperator(), value);

                case 1:
                    return BeanPredicateUtil.notEqual(this.getOperator(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getOperator(), (Integer) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getOperator(), (Integer) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getOperator(), (Integer) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getOperator(), (Integer) value);
                case 8:
                    return BeanPredicateUtil.in(this.getOperator(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getOperator(), (Collection) value);
            }
        }

        else if ("PARAMETER_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getParameterId(), value);

                case 1:
                    return BeanPredicateUtil.notEqual(this.getParameterId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getParameterId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getParameterId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getParameterId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getParameterId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getParameterId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getParameterId(), (Collection) value);
            }
        }
        // Reached for an unrecognized column name, or for an operator code with no case, such as 2
        // or 3.
        return false;
    }

    /**
     * Two instances are equal when their timeExpressionId values are equal or both null. OPERATOR,
     * PARAMETER_ID and the data set are ignored, which matches the key-only hashCode.
     */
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
        if (!(object instanceof Time_Static_Function))
        {
            return false;
        }
        Time_Static_Function passedTime_Static_Function = (Time_Static_Function
            ) object;

        boolean isPassedTimeExpressionIdNull = passedTime_Static_Function.getTimeExpressionId() == null;
        boolean isThisTimeExpressionIdNull = this.timeExpressionId == null;
        // When both ids are present they are compared by value. If exactly one is null the
        // instances differ, and two nulls count as equal.
        if(!isPassedTimeExpressionIdNull && !isThisTimeExpressionIdNull)
        {
            if(!passedTime_Static_Function.getTimeExpressionId().equals(this.timeExpressionId))
            {
                return false;
            }
        }
        else if(isPassedTimeExpressionIdNull != isThisTimeExpressionIdNull)
        {
            return false;
        }

        return true;
    }

    /**
     * Computed lazily and cached in the hashCode field. With a non-null id the result is -1 plus
     * the Long's hash; for example, id 10 gives -1 + 10 = 9. With a null id it stays -1. Later
     * changes to timeExpressionId do not alter a value that is already cached.
     */
    @Override
    public int hashCode()
    {
        if(this.hashCode == -1)
        {
            if(this.timeExpressionId != null)
            {
                this.hashCode += this.timeExpressionId.hashCode();

            }

        }
        return this.hashCode;

    }

    /**
     * Produces the table name followed by all three columns, for example
     * Time_Static_Function={TIME_EXPRESSION_ID=10,OPERATOR=2,PARAMETER_ID=7}; null values print as
     * null.
     */
    @Override
    public String toString()
    {
        String OPEN_BRACES = "{";
        String CLOSING_BRACES = "}";
        String EQUAL = "=";
        String COMMA = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(EQUAL);
        sb.append(OPEN_BRACES);
        sb.append("TIME_EXPRESSION_ID");
        sb.append(EQUAL);
        sb.append(this.getTimeExpressionId());
        sb.append(COMMA);
        sb.append("OPERATOR");
        sb.append(EQUAL);
        sb.append(this.getOperator());
        sb.append(COMMA);
        sb.append("PARAMETER_ID");
        sb.append(EQUAL);
        sb.append(this.getParameterId());
        sb.append(CLOSING_BRACES);
        return sb.toString();
    }

    /**
     * Writes the three columns in a fixed order. Each is a one-byte marker: 'p' alone for null, or
     * 's' followed by a long or int value. readExternal must read them back in the same order and
     * with the same types. parentDataSet, the resolved beans and the hash cache are not written.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if (timeExpressionId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(timeExpressionId);
        }

        if (operator == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeInt(operator);
        }

        if (parameterId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(parameterId);
        }

    }

    /**
     * Reads back what writeExternal wrote, in the same order. Any marker other than 'p' means a
     * value follows, and a field whose marker is 'p' keeps whatever value it already had instead
     * of being set to null.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        char ch;
        ch = (char) in.readByte();

        if (ch != 'p')
        {
            this.timeExpressionId = in.readLong();
        }

        ch = (char) in.readByte();

        if (ch != 'p')
        {
            this.operator = in.readInt();
        }

        ch = (char) in.readByte();

        if (ch != 'p')
        {
            this.parameterId = in.readLong();
        }

    }



    /**
     * Equality predicate on the key column with operator code 0; getPKPredicate builds on it.
     */
    public static BeanPredicate timeExpressionIdEqual(Long timeExpressionId)
    {
        return new BeanPredicate("Time_Static_Function",
                                 "TIME_EXPRESSION_ID", (Long)timeExpressionId, 0);
    }

    public static  BeanPredicate timeExpressionIdGreaterThanOrEqual(Long timeExpressionId)
    {
        return new BeanPredicate("Time_Static_Function",
                                 "TIME_EXPRESSION_ID", (Long)timeExpressionId, 4);
    }

    public static  BeanPredicate timeExpressionIdGreaterThan(Long timeExpressionId)
    {
        return new BeanPredicate("Time_Static_Function",
                                 "TIME_EXPRESSION_ID", (Long)timeExpressionId, 5);
    }

    /**
     * Membership predicate with code 8. evaluate casts the value to a Collection and tests
     * membership in the whole list.
     */
    public static  BeanPredicate timeExpressionIdIn(List<Long> timeExpressionId)
    {
        return new BeanPredicate("Time_Static_Function",
                                 "TIME_EXPRESSION_ID", timeExpressionId, 8);
    }

    public static  BeanPredicate timeExpressionIdLessThanOrEqual(Long timeExpressionId)
    {
        return new BeanPredicate("Time_Static_Function",
                                 "TIME_EXPRESSION_ID", (Long)timeExpressionId, 6);
    }

    public static  BeanPredicate timeExpressionIdLessThan(Long timeExpressionId)
    {
        return new BeanPredicate("Time_Static_Function",
                                 "TIME_EXPRESSION_ID", (Long)timeExpressionId, 7);
    }

    public static  BeanPredicate timeExpressionIdNotEqual(Long timeExpressionId)
    {
        return new BeanPredicate("Time_Static_Function",
                                 "TIME_EXPRESSION_ID", (Long)timeExpressionId, 1);
    }

    /**
     * Non-membership predicate with code 9, the inverse of timeExpressionIdIn.
     */
    public static  BeanPredicate timeExpressionIdNotIn(List<Long> timeExpressionId)
    {
        return new BeanPredicate("Time_Static_Function",
                                 "TIME_EXPRESSION_ID", timeExpressionId, 9);
    }

    /**
     * The factories from here on follow the same pattern for OPERATOR with Integer values, using
     * the codes handled by evaluate's OPERATOR switch.
     */
    public static  BeanPredicate operatorEqual(Integer operator)
    {
        return new BeanPredicate("Time_Static_Function",
                                 "OPERATOR", (Integer)operator, 0);
    }

    public static  BeanPredicate operatorGreaterThanOrEqual(Integer operator)
    {
        return new BeanPredicate("Time_Static_Function",
                                 "OPERATOR", (Integer)operator, 4);
    }

    public static  BeanPredicate operatorGreaterThan(Integer operator)
    {
        return new BeanPredicate("Time_Static_Function",
                                 "OPERATOR", (Integer)operator, 5);
    }

    public static  BeanPredicate operatorIn(List<Integer> operator)
    {
        return new BeanPredicate("Time_Static_Function",
                                 "OPERATOR", operator, 8);
    }

    public static  BeanPredicate operatorLessThanOrEqual(Integer operator)
    {
        return new BeanPredicate("Time_Static_Function",
                                 "OPERATOR", (Integer)operator, 6);
    }

    public static  BeanPredicate operatorLessThan(Integer operator)
    {
        return new BeanPredicate("Time_Static_Function",
                                 "OPERATOR", (Integer)operator, 7);
    }

    public static  BeanPredicate operatorNotEqual(Integer operator)
    {
        return new BeanPredicate("Time_Static_Function",
                                 "OPERATOR", (Integer)operator, 1);
    }

    public static  BeanPredicate operatorNotIn(List<Integer> operator)
    {
        return new BeanPredicate("Time_Static_Function",
                                 "OPERATOR", operator, 9);
    }

    /**
     * The factories from here on follow the same pattern for PARAMETER_ID with Long values, using
     * the codes handled by evaluate's PARAMETER_ID switch.
     */
    public static  BeanPredicate parameterIdEqual(Long parameterId)
    {
        return new BeanPredicate("Time_Static_Function",
                                 "PARAMETER_ID", (Long)parameterId, 0);
    }

    public static  BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId)
    {
        return new BeanPredicate("Time_Static_Function",
                                 "PARAMETER_ID", (Long)parameterId, 4);
    }

    public static  BeanPredicate parameterIdGreaterThan(Long parameterId)
    {
        return new BeanPredicate("Time_Static_Function",
                                 "PARAMETER_ID", (Long)parameterId, 5);
    }

    public static  BeanPredicate parameterIdIn(List<Long> parameterId)
    {
        return new BeanPredicate("Time_Static_Function",
                                 "PARAMETER_ID", parameterId, 8);
    }

    public static  BeanPredicate parameterIdLessThanOrEqual(Long parameterId)
    {
        return new BeanPredicate("Time_Static_Function",
                                 "PARAMETER_ID", (Long)parameterId, 6);
    }

    public static  BeanPredicate parameterIdLessThan(Long parameterId)
    {
        return new BeanPredicate("Time_Static_Function",
                                 "PARAMETER_ID", (Long)parameterId, 7);
    }

    public static  BeanPredicate parameterIdNotEqual(Long parameterId)
    {
        return new BeanPredicate("Time_Static_Function",
                                 "PARAMETER_ID", (Long)parameterId, 1);
    }

    public static  BeanPredicate parameterIdNotIn(List<Long> parameterId)
    {
        return new BeanPredicate("Time_Static_Function",
                                 "PARAMETER_ID", parameterId, 9);
    }
    /**
     * Joins with Time_Expressions as the base table and this table as the referenced one, matched
     * on TIME_EXPRESSION_ID on both sides; joinType is passed through unchanged.
     */
    public static Join getTimeExpressionIdJoin(int joinType)
    {
        String[] baseColumns = new String[]
        {"TIME_EXPRESSION_ID"
        };
        String[] refColumns = new String[]{"TIME_EXPRESSION_ID"};
        return new Join("Time_Expressions", "Time_Static_Function",
                            baseColumns, refColumns, joinType);
    }

      /**
       * Swaps the roles, so this table is the base and Time_Expressions is joined onto it.
       */
      public static Join getReversedTimeExpressionIdJoin(int joinType)
      {
        String[] refColumns = new String[]
        {"TIME_EXPRESSION_ID"
        };
        String[] baseColumns = new String[]{"TIME_EXPRESSION_ID"};
        return new Join("Time_Static_Function", "Time_Expressions",
                            baseColumns, refColumns, joinType);
      }

    /**
     * Aliased form. A null or empty alias leaves that table unaliased, so passing null for both
     * aliases gives the same tables and columns as the overload that takes only joinType.
     */
    public static Join getTimeExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = new String[]
        {"TIME_EXPRESSION_ID"
        };
        String[] refColumns = new String[]{"TIME_EXPRESSION_ID"};
        Table baseTable = null;
            if(baseTableAlias == null || baseTableAlias.isEmpty())
            {
                baseTable = new Table("Time_Expressions");
            }
            else
            {
                baseTable = new Table("Time_Expressions", baseTableAlias);
            }
        Table refTable = null;
            if(refTableAlias == null || refTableAlias.isEmpty())
            {
                refTable = new Table("Time_Static_Function");
            }
            else
            {
                refTable = new Table("Time_Static_Function", refTableAlias);
            }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Here baseTableAlias names this table and refTableAlias names Time_Expressions, the reverse
     * of the mapping in the non-reversed aliased overload.
     */
    public static Join getReversedTimeExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = new String[]
        {"TIME_EXPRESSION_ID"
        };
        String[] baseColumns = new String[]{"TIME_EXPRESSION_ID"};
        Table refTable = null;
            if(refTableAlias == null || refTableAlias.isEmpty())
            {
                refTable = new Table("Time_Expressions");
            }
            else
            {
                refTable = new Table("Time_Expressions", refTableAlias);
            }
        Table baseTable = null;
            if(baseTableAlias == null || baseTableAlias.isEmpty())
            {
                baseTable = new Table("Time_Static_Function");
            }
            else
            {
                baseTable = new Table("Time_Static_Function", baseTableAlias);
            }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }


    /**
     * Joins with Parameter_List as the base table and this table as the referenced one, matched on
     * PARAMETER_ID on both sides.
     */
    public static Join getParameterIdJoin(int joinType)
    {
        String[] baseColumns = new String[]
        {"PARAMETER_ID"
        };
        String[] refColumns = new String[]{"PARAMETER_ID"};
        return new Join("Parameter_List", "Time_Static_Function",
                            baseColumns, refColumns, joinType);
    }

      /**
       * Reversed form: this table is the base and Parameter_List is the referenced table.
       */
      public static Join getReversedParameterIdJoin(int joinType)
      {
        String[] refColumns = new String[]
        {"PARAMETER_ID"
        };
        String[] baseColumns = new String[]{"PARAMETER_ID"};
        return new Join("Time_Static_Function", "Parameter_List",
                            baseColumns, refColumns, joinType);
      }

    /**
     * Aliased form, where baseTableAlias applies to Parameter_List and refTableAlias to this
     * table; a null or empty alias means no alias.
     */
    public static Join getParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = new String[]
        {"PARAMETER_ID"
        };
        String[] refColumns = new String[]{"PARAMETER_ID"};
        Table baseTable = null;
            if(baseTableAlias == null || baseTableAlias.isEmpty())
            {
                baseTable = new Table("Parameter_List");
            }
            else
            {
                baseTable = new Table("Parameter_List", baseTableAlias);
            }
        Table refTable = null;
            if(refTableAlias == null || refTableAlias.isEmpty())
            {
                refTable = new Table("Time_Static_Function");
            }
            else
            {
                refTable = new Table("Time_Static_Function", refTableAlias);
            }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Here baseTableAlias names this table and refTableAlias names Parameter_List, mirroring the
     * reversed TIME_EXPRESSION_ID join.
     */
    public static Join getReversedParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = new String[]
        {"PARAMETER_ID"
        };
        String[] baseColumns = new String[]{"PARAMETER_ID"};
        Table refTable = null;
            if(refTableAlias == null || refTableAlias.isEmpty())
            {
                refTable = new Table("Parameter_List");
            }
            else
            {
                refTable = new Table("Parameter_List", refTableAlias);
            }
        Table baseTable = null;
            if(baseTableAlias == null || baseTableAlias.isEmpty())
            {
                baseTable = new Table("Time_Static_Function");
            }
            else
            {
                baseTable = new Table("Time_Static_Function", baseTableAlias);
            }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}

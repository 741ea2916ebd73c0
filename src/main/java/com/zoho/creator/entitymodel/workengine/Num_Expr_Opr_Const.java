/*
 * Represents one row of the Num_Expr_Opr_Const table as an in-memory entity with four columns:
 * NUMERIC_EXPRESSION_ID as the key, plus LEFT_EXPRESSION_ID, OPERATOR and CONSTANT. Column values
 * arrive through either update method, and updateRelations then resolves both id columns into
 * Numeric_Expressions beans by looking them up in the parent EntityDataSet, so the parent set must
 * be attached first. Filtering uses one set of operator codes in two places: the static factories
 * build BeanPredicate objects with those codes, and evaluate tests a loaded entity against a code.
 * Static builders also produce query joins to Numeric_Expressions, and only the four column values
 * are written during serialization.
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
 * Identity rests on NUMERIC_EXPRESSION_ID alone: equals, hashCode, the primary key, the key row
 * and the key criterion all use only that column, so two instances with the same id count as one
 * entity whatever their other columns hold.
 */
public class Num_Expr_Opr_Const implements Entity, Externalizable
{
    /**
     * Java serialization checks this value when it reads a stream, so changing it stops earlier
     * serialized instances from being read back.
     */
    static final long serialVersionUID = -2109872080L;
    /**
     * Caches the hash, with -1 meaning not yet computed; every constructor sets it back to -1 so a
     * new or copied instance computes its own value.
     */
    private int hashCode = -1;
    /**
     * Used as the lookup source in updateRelations and returned to callers; it is not written by
     * writeExternal, so a deserialized instance has none until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable needs a public no-argument constructor: deserialization creates the object
     * with it and then calls readExternal to fill the fields.
     */
    public Num_Expr_Opr_Const()
    {
        this.hashCode = -1;
    }

    public Num_Expr_Opr_Const(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies the four column values from source and attaches the copy to the given data set; the
     * two resolved beans are not carried over, so call updateRelations on the copy to rebuild them
     * against its new parent.
     */
    public Num_Expr_Opr_Const(EntityDataSet parentDataSet, Num_Expr_Opr_Const source)
    {
        Num_Expr_Opr_Const num_Expr_Opr_Const = source;
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.numericExpressionId = num_Expr_Opr_Const.getNumericExpressionId();
        this.leftExpressionId = num_Expr_Opr_Const.getLeftExpressionId();
        this.operator = num_Expr_Opr_Const.getOperator();
        this.constant = num_Expr_Opr_Const.getConstant();
    }

    /**
     * Makes a new instance through the copy constructor, so the copy's hash is computed again and
     * its beans start empty.
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Num_Expr_Opr_Const(parentDataSet, this);
    }

    public String getTableNameInDataBase()
    {
        return "Num_Expr_Opr_Const";
    }

    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
     * The key class keeps a primitive long, so the Long id is unboxed here and this call throws
     * NullPointerException while NUMERIC_EXPRESSION_ID is still null.
     */
    public Entity.EntityKey getPrimaryKey()
    {
        return new NumExprOprConstEntityKey(this.numericExpressionId);
    }

    /**
     * Builds a row that carries only the key column, enough to identify this entity's database row
     * without its other values.
     */
    public Row getRowWithPK()
    {
        Row row = new Row("Num_Expr_Opr_Const");
        row.set("NUMERIC_EXPRESSION_ID", this.numericExpressionId);
        return row;
    }

    /**
     * Builds a one-column criterion that compares NUMERIC_EXPRESSION_ID with this entity's current
     * id, for selecting its database row.
     */
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column NUMERIC_EXPRESSION_IDColumn = new Column("Num_Expr_Opr_Const", "NUMERIC_EXPRESSION_ID");
        pkCriteria = new Criteria(NUMERIC_EXPRESSION_IDColumn, this.numericExpressionId, 0);
        return pkCriteria;
    }

    /**
     * The key column names are kept in a single-element array that isPrimaryKey checks names
     * against; getPKColumnDetails returns this array itself, not a copy, so a caller that changes
     * it changes the result of every later check.
     */
    private static String[] pkColumns = { "NUMERIC_EXPRESSION_ID" };
    private Long numericExpressionId;
    private Long leftExpressionId;
    private Integer operator;
    private Long constant;
    /**
     * Both bean fields stay null until updateRelations finds the referenced Numeric_Expressions
     * entities; setting an id does not clear or refresh the matching bean.
     */
    private Numeric_Expressions numericExpressionIdBean;
    private Numeric_Expressions leftExpressionIdBean;

    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * Returns true only when each given name appears in pkColumns, so a name outside the key gives
     * false; an empty argument list gives true because the loop never runs.
     */
    public static boolean isPrimaryKey(String... keys)
    {
        for (int i = 0; i < keys.length; i++) {
            if (!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a database column name to its getter by exact, case-sensitive match. An unknown name
     * returns null, the same result as a known column whose value is null.
     */
    public Object get(String columnName)
    {
        if ("NUMERIC_EXPRESSION_ID".equals(columnName)) {
            return getNumericExpressionId();
        }
        if ("LEFT_EXPRESSION_ID".equals(columnName)) {
            return getLeftExpressionId();
        }
        if ("OPERATOR".equals(columnName)) {
            return getOperator();
        }
        if ("CONSTANT".equals(columnName)) {
            return getConstant();
        }
        return null;
    }

    public void setNumericExpressionId(Long numericExpressionId)
    {
        this.numericExpressionId = numericExpressionId;
    }

    public Long getNumericExpressionId()
    {
        return this.numericExpressionId;
    }

    public void setLeftExpressionId(Long leftExpressionId)
    {
        this.leftExpressionId = leftExpressionId;
    }

    public Long getLeftExpressionId()
    {
        return this.leftExpressionId;
    }

    public void setOperator(Integer operator)
    {
        this.operator = operator;
    }

    public Integer getOperator()
    {
        return this.operator;
    }

    public void setConstant(Long constant)
    {
        this.constant = constant;
    }

    public Long getConstant()
    {
        return this.constant;
    }

    public void setNumericExpressionIdBean(Numeric_Expressions numericExpressionIdBean)
    {
        this.numericExpressionIdBean = numericExpressionIdBean;
    }

    public Numeric_Expressions getNumericExpressionIdBean()
    {
        return this.numericExpressionIdBean;
    }

    public void setLeftExpressionIdBean(Numeric_Expressions leftExpressionIdBean)
    {
        this.leftExpressionIdBean = leftExpressionIdBean;
    }

    public Numeric_Expressions getLeftExpressionIdBean()
    {
        return this.leftExpressionIdBean;
    }

    /**
     * Wraps the single key predicate in an all-of predicate, so the result matches exactly when
     * the id equals numericExpressionId.
     */
    public static Predicate getPKPredicate(Long numericExpressionId)
    {
        return PredicateUtils.allPredicate(new Predicate[]{
                Num_Expr_Opr_Const.numericExpressionIdEqual(numericExpressionId)
        });
    }

    @Override
    public void update(Row row)
            throws DataAccessException, IllegalArgumentException
    {
        // A null row is ignored and the entity keeps its current values.
        if (row == null) {
            return;
        }
        // Rejects a row from any other table before any field is set, so a mismatch leaves the
        // entity unchanged.
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Each column is cast to the field's type, so a row holding another numeric type such as
        // Integer for an id throws ClassCastException. All four fields are overwritten, and a
        // column the row leaves null sets that field to null.
        setNumericExpressionId((Long)row.get("NUMERIC_EXPRESSION_ID"));
        setLeftExpressionId((Long)row.get("LEFT_EXPRESSION_ID"));
        setOperator((Integer)row.get("OPERATOR"));
        setConstant((Long)row.get("CONSTANT"));
    }

    /**
     * Reads columns by position in the order NUMERIC_EXPRESSION_ID, LEFT_EXPRESSION_ID, OPERATOR,
     * CONSTANT, so positions 0 to 3 must follow that order. A null row is ignored, and a row from
     * another table throws IllegalArgumentException.
     */
    public void update(EntityRow row)
            throws SQLException
    {
        if (row != null) {
            if (!row.getTableName().equals(getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // With every column present all four fields are set; otherwise only the present
            // positions are copied. For example, a row holding only position 2 changes the
            // operator and leaves the id, left id and constant as they were.
            if (row.allColumnValuesPresent())
            {
                setNumericExpressionId((Long)row.get(0));
                setLeftExpressionId((Long)row.get(1));
                setOperator((Integer)row.get(2));
                setConstant((Long)row.get(3));
            }
            else {
                if (row.isColumnValuePresent(0)) {
                    setNumericExpressionId((Long)row.get(0));
                }
                if (row.isColumnValuePresent(1)) {
                    setLeftExpressionId((Long)row.get(1));
                }
                if (row.isColumnValuePresent(2)) {
                    setOperator((Integer)row.get(2));
                }
                if (row.isColumnValuePresent(3)) {
                    setConstant((Long)row.get(3));
                }
            }
        }
    }

    /**
     * Resolves both foreign ids into Numeric_Expressions beans through parentDataSet and records
     * each link in the set's relation index under its column name. A non-null id with no parent
     * set throws NullPointerException. A null id, or an id the set does not hold, skips that link
     * and leaves its earlier bean in place.
     */
    public void updateRelations()
    {
        Numeric_Expressions numExprOprConstFkEntity = null;
        if (this.numericExpressionId != null) {
            // Key lookup is used when NUMERIC_EXPRESSION_ID is the whole key of
            // Numeric_Expressions; otherwise the target is found by matching a predicate on that
            // column.
            if (Numeric_Expressions.isPrimaryKey(new String[] { "NUMERIC_EXPRESSION_ID" }))
            {
                Numeric_Expressions.NumericExpressionsEntityKey key = new Numeric_Expressions.NumericExpressionsEntityKey(this.numericExpressionId);
                numExprOprConstFkEntity = (Numeric_Expressions)this.parentDataSet.getEntity("Numeric_Expressions", key);
            }
            else
            {
                BeanPredicate numExprOprConstFkPredicate = Numeric_Expressions.numericExpressionIdEqual(this.numericExpressionId);
                numExprOprConstFkEntity = (Numeric_Expressions)this.parentDataSet.getEntity(numExprOprConstFkPredicate);
            }
        }
        // The bean is set and the relation recorded only when a match was found.
        if (numExprOprConstFkEntity != null) {
            setNumericExpressionIdBean(numExprOprConstFkEntity);
            this.parentDataSet.updateRelationIndex(numExprOprConstFkEntity, this, "NUMERIC_EXPRESSION_ID");
        }
        // Same steps as above, but LEFT_EXPRESSION_ID is matched against the target's
        // NUMERIC_EXPRESSION_ID and the link is indexed under LEFT_EXPRESSION_ID.
        Numeric_Expressions numExprOprConstFk1Entity = null;
        if (this.leftExpressionId != null) {
            if (Numeric_Expressions.isPrimaryKey(new String[] { "NUMERIC_EXPRESSION_ID" }))
            {
                Numeric_Expressions.NumericExpressionsEntityKey key = new Numeric_Expressions.NumericExpressionsEntityKey(this.leftExpressionId);
                numExprOprConstFk1Entity = (Numeric_Expressions)this.parentDataSet.getEntity("Numeric_Expressions", key);
            }
            else
            {
                BeanPredicate numExprOprConstFk1Predicate = Numeric_Expressions.numericExpressionIdEqual(this.leftExpressionId);
                numExprOprConstFk1Entity = (Numeric_Expressions)this.parentDataSet.getEntity(numExprOprConstFk1Predicate);
            }
        }
        if (numExprOprConstFk1Entity != null) {
            setLeftExpressionIdBean(numExprOprConstFk1Entity);
            this.parentDataSet.updateRelationIndex(numExprOprConstFk1Entity, this, "LEFT_EXPRESSION_ID");
        }
    }

    /**
     * Tests one column against value using the same codes as the predicate factories below: 0
     * equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
     * An unknown column or any other code, such as 2 or 3, returns false. For example, with
     * CONSTANT 10, evaluate("CONSTANT", 5L, 5) is true.
     */
    public boolean evaluate(String columnName, Object value, int operator)
    {
        if ("NUMERIC_EXPRESSION_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getNumericExpressionId(), value);
                case 4:
                    // Ordering codes cast value to the column's type, so comparing an id with an
                    // Integer instead of a Long throws ClassCastException. The in codes instead
                    // expect a Collection.
                    return BeanPredicateUtil.greaterThanOrEqual(getNumericExpressionId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getNumericExpressionId(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(getNumericExpressionId(), (Collection)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getNumericExpressionId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getNumericExpressionId(), (Long)value);
                case 1:
                    return BeanPredicateUtil.notEqual(getNumericExpressionId(), value);
                case 9:
                    return BeanPredicateUtil.notIn(getNumericExpressionId(), (Collection)value);
            }
        } else {
            if ("LEFT_EXPRESSION_ID".equals(columnName)) {
                switch (operator) {
                    case 0:
                        return BeanPredicateUtil.equal(getLeftExpressionId(), value);
                    case 4:
                        return BeanPredicateUtil.greaterThanOrEqual(getLeftExpressionId(), (Long)value);
                    case 5:
                        return BeanPredicateUtil.greaterThan(getLeftExpressionId(), (Long)value);
                    case 8:
                        return BeanPredicateUtil.in(getLeftExpressionId(), (Collection)value);
                    case 6:
                        return BeanPredicateUtil.lessThanOrEqual(getLeftExpressionId(), (Long)value);
                    case 7:
                        return BeanPredicateUtil.lessThan(getLeftExpressionId(), (Long)value);
                    case 1:
                        return BeanPredicateUtil.notEqual(getLeftExpressionId(), value);
                    case 9:
                        return BeanPredicateUtil.notIn(getLeftExpressionId(), (Collection)value);
                }
            } else {
                if ("OPERATOR".equals(columnName)) {
                    switch (operator) {
                        case 0:
                            return BeanPredicateUtil.equal(getOperator(), value);
                        case 4:
                            // OPERATOR holds an Integer, so here ordering comparisons need an
                            // Integer value.
                            return BeanPredicateUtil.greaterThanOrEqual(getOperator(), (Integer)value);
                        case 5:
                            return BeanPredicateUtil.greaterThan(getOperator(), (Integer)value);
                        case 8:
                            return BeanPredicateUtil.in(getOperator(), (Collection)value);
                        case 6:
                            return BeanPredicateUtil.lessThanOrEqual(getOperator(), (Integer)value);
                        case 7:
                            return BeanPredicateUtil.lessThan(getOperator(), (Integer)value);
                        case 1:
                            return BeanPredicateUtil.notEqual(getOperator(), value);
                        case 9:
                            return BeanPredicateUtil.notIn(getOperator(), (Collection)value);
                    }
                } else if ("CONSTANT".equals(columnName)) {
                    switch (operator) {
                        case 0:
                            return BeanPredicateUtil.equal(getConstant(), value);
                        case 4:
                            return BeanPredicateUtil.greaterThanOrEqual(getConstant(), (Long)value);
                        case 5:
                            return BeanPredicateUtil.greaterThan(getConstant(), (Long)value);
                        case 8:
                            return BeanPredicateUtil.in(getConstant(), (Collection)value);
                        case 6:
                            return BeanPredicateUtil.lessThanOrEqual(getConstant(), (Long)value);
                        case 7:
                            return BeanPredicateUtil.lessThan(getConstant(), (Long)value);
                        case 1:
                            return BeanPredicateUtil.notEqual(getConstant(), value);
                        case 9:
                            return BeanPredicateUtil.notIn(getConstant(), (Collection)value);
                    }
                }
            }
        }return false;
    }

    /**
     * Compares only NUMERIC_EXPRESSION_ID, which agrees with hashCode; the left id, operator,
     * constant and beans are ignored.
     */
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Num_Expr_Opr_Const)) {
            return false;
        }
        Num_Expr_Opr_Const passedNum_Expr_Opr_Const = (Num_Expr_Opr_Const)object;

        // Two null ids count as equal and a null id never equals a non-null one, so any two
        // instances without an id compare equal.
        boolean isPassedNumericExpressionIdNull = passedNum_Expr_Opr_Const.getNumericExpressionId() == null;
        boolean isThisNumericExpressionIdNull = this.numericExpressionId == null;
        if ((!isPassedNumericExpressionIdNull) && (!isThisNumericExpressionIdNull))
        {
            if (!passedNum_Expr_Opr_Const.getNumericExpressionId().equals(this.numericExpressionId)) {
                return false;
            }
        }
        else if (isPassedNumericExpressionIdNull != isThisNumericExpressionIdNull) {
            return false;
        }
        return true;
    }

    /**
     * Computed once from the id and returned from the cache afterwards: id 5 gives -1 + 5 = 4. A
     * null id leaves -1, so the value is computed again on a later call, possibly after an id has
     * been set. Id 0 also gives -1 + 0 = -1 and is computed again on each call.
     */
    public int hashCode() {
        if ((this.hashCode == -1) &&
                (this.numericExpressionId != null)) {
            this.hashCode += this.numericExpressionId.hashCode();
        }
        return this.hashCode;
    }

    /**
     * Output has the form
     * Num_Expr_Opr_Const={NUMERIC_EXPRESSION_ID=1,LEFT_EXPRESSION_ID=2,OPERATOR=3,CONSTANT=4}, and
     * a null value prints as null.
     */
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("NUMERIC_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getNumericExpressionId());
        sb.append(comma);
        sb.append("LEFT_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getLeftExpressionId());
        sb.append(comma);
        sb.append("OPERATOR");
        sb.append(equal);
        sb.append(getOperator());
        sb.append(comma);
        sb.append("CONSTANT");
        sb.append(equal);
        sb.append(getConstant());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes the four columns in a fixed order, each as a marker byte followed by the value only
     * when it is non-null. readExternal must read in the same order with the same marker values.
     * The parent set, beans and cached hash are not written.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if (this.numericExpressionId == null) {
            // A null field writes only the marker byte and no value; the other marker is followed
            // by the value, eight bytes for a long.
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(this.numericExpressionId.longValue());
        }
        if (this.leftExpressionId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(this.leftExpressionId.longValue());
        }
        if (this.operator == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            // OPERATOR is written as a four-byte int, unlike the eight-byte longs of the other
            // three, so its reader must call readInt.
            out.writeInt(this.operator.intValue());
        }
        if (this.constant == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(this.constant.longValue());
        }
    }

    /**
     * Reads the layout writeExternal produces. Any marker byte other than the null marker is taken
     * to mean a value follows, and a null marker leaves the field as it is, which is null on an
     * instance made by the no-argument constructor.
     */
    public void readExternal(ObjectInput in)
            throws IOException, ClassNotFoundException
    {
        if (in.readByte() != 112) {
            this.numericExpressionId = Long.valueOf(in.readLong());
        }

        if (in.readByte() != 112) {
            this.leftExpressionId = Long.valueOf(in.readLong());
        }

        if (in.readByte() != 112) {
            // Reads four bytes to match the writeInt used for OPERATOR; reading a long here would
            // shift every later field.
            this.operator = Integer.valueOf(in.readInt());
        }

        if (in.readByte() != 112)
            this.constant = Long.valueOf(in.readLong());
    }

    /**
     * Each factory below builds a BeanPredicate naming this table, one column, a value and one
     * operator code; the codes match those that evaluate handles.
     */
    public static BeanPredicate numericExpressionIdEqual(Long numericExpressionId)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "NUMERIC_EXPRESSION_ID", numericExpressionId, 0);
    }

    public static BeanPredicate numericExpressionIdGreaterThanOrEqual(Long numericExpressionId)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "NUMERIC_EXPRESSION_ID", numericExpressionId, 4);
    }

    public static BeanPredicate numericExpressionIdGreaterThan(Long numericExpressionId)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "NUMERIC_EXPRESSION_ID", numericExpressionId, 5);
    }

    /**
     * The in and not-in factories take a list instead of a single value, which evaluate receives
     * as a Collection.
     */
    public static BeanPredicate numericExpressionIdIn(List<Long> numericExpressionId)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "NUMERIC_EXPRESSION_ID", numericExpressionId, 8);
    }

    public static BeanPredicate numericExpressionIdLessThanOrEqual(Long numericExpressionId)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "NUMERIC_EXPRESSION_ID", numericExpressionId, 6);
    }

    public static BeanPredicate numericExpressionIdLessThan(Long numericExpressionId)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "NUMERIC_EXPRESSION_ID", numericExpressionId, 7);
    }

    public static BeanPredicate numericExpressionIdNotEqual(Long numericExpressionId)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "NUMERIC_EXPRESSION_ID", numericExpressionId, 1);
    }

    public static BeanPredicate numericExpressionIdNotIn(List<Long> numericExpressionId)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "NUMERIC_EXPRESSION_ID", numericExpressionId, 9);
    }

    /**
     * Same set of codes, applied to LEFT_EXPRESSION_ID.
     */
    public static BeanPredicate leftExpressionIdEqual(Long leftExpressionId)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "LEFT_EXPRESSION_ID", leftExpressionId, 0);
    }

    public static BeanPredicate leftExpressionIdGreaterThanOrEqual(Long leftExpressionId)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "LEFT_EXPRESSION_ID", leftExpressionId, 4);
    }

    public static BeanPredicate leftExpressionIdGreaterThan(Long leftExpressionId)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "LEFT_EXPRESSION_ID", leftExpressionId, 5);
    }

    public static BeanPredicate leftExpressionIdIn(List<Long> leftExpressionId)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "LEFT_EXPRESSION_ID", leftExpressionId, 8);
    }

    public static BeanPredicate leftExpressionIdLessThanOrEqual(Long leftExpressionId)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "LEFT_EXPRESSION_ID", leftExpressionId, 6);
    }

    public static BeanPredicate leftExpressionIdLessThan(Long leftExpressionId)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "LEFT_EXPRESSION_ID", leftExpressionId, 7);
    }

    public static BeanPredicate leftExpressionIdNotEqual(Long leftExpressionId)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "LEFT_EXPRESSION_ID", leftExpressionId, 1);
    }

    public static BeanPredicate leftExpressionIdNotIn(List<Long> leftExpressionId)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "LEFT_EXPRESSION_ID", leftExpressionId, 9);
    }

    /**
     * OPERATOR predicates take Integer values, which matches the Integer casts in evaluate.
     */
    public static BeanPredicate operatorEqual(Integer operator)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "OPERATOR", operator, 0);
    }

    public static BeanPredicate operatorGreaterThanOrEqual(Integer operator)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "OPERATOR", operator, 4);
    }

    public static BeanPredicate operatorGreaterThan(Integer operator)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "OPERATOR", operator, 5);
    }

    public static BeanPredicate operatorIn(List<Integer> operator)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "OPERATOR", operator, 8);
    }

    public static BeanPredicate operatorLessThanOrEqual(Integer operator)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "OPERATOR", operator, 6);
    }

    public static BeanPredicate operatorLessThan(Integer operator)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "OPERATOR", operator, 7);
    }

    public static BeanPredicate operatorNotEqual(Integer operator)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "OPERATOR", operator, 1);
    }

    public static BeanPredicate operatorNotIn(List<Integer> operator)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "OPERATOR", operator, 9);
    }

    /**
     * Same set of codes, applied to CONSTANT.
     */
    public static BeanPredicate constantEqual(Long constant)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "CONSTANT", constant, 0);
    }

    public static BeanPredicate constantGreaterThanOrEqual(Long constant)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "CONSTANT", constant, 4);
    }

    public static BeanPredicate constantGreaterThan(Long constant)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "CONSTANT", constant, 5);
    }

    public static BeanPredicate constantIn(List<Long> constant)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "CONSTANT", constant, 8);
    }

    public static BeanPredicate constantLessThanOrEqual(Long constant)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "CONSTANT", constant, 6);
    }

    public static BeanPredicate constantLessThan(Long constant)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "CONSTANT", constant, 7);
    }

    public static BeanPredicate constantNotEqual(Long constant)
    {
        return new BeanPredicate("Num_Expr_Opr_Const", "CONSTANT", constant, 1);
    }
    public static BeanPredicate constantNotIn(List<Long> constant) {
        return new BeanPredicate("Num_Expr_Opr_Const", "CONSTANT", constant, 9);
    }

    /**
     * Joins Numeric_Expressions as the base table to Num_Expr_Opr_Const as the referenced table,
     * pairing NUMERIC_EXPRESSION_ID on both sides; joinType is passed through unchanged.
     */
    public static Join getNumericExpressionIdJoin(int joinType)
    {
        String[] baseColumns = { "NUMERIC_EXPRESSION_ID" };
        String[] refColumns = { "NUMERIC_EXPRESSION_ID" };
        Join join = new com.adventnet.ds.query.Join("Numeric_Expressions", "Num_Expr_Opr_Const", baseColumns, refColumns, joinType);

        return join;
    }

    /**
     * Joins on the same column pair as the forward join, with the base and referenced tables
     * swapped.
     */
    public static Join getReversedNumericExpressionIdJoin(int joinType)
    {
        Join join = null;
        String[] refColumns = { "NUMERIC_EXPRESSION_ID" };
        String[] baseColumns = { "NUMERIC_EXPRESSION_ID" };
        join = new com.adventnet.ds.query.Join("Num_Expr_Opr_Const", "Numeric_Expressions", baseColumns, refColumns, joinType);

        return join;
    }

    /**
     * A null or empty alias adds that table without an alias, so callers need an alias only when
     * the same table appears more than once in a query.
     */
    public static Join getNumericExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = { "NUMERIC_EXPRESSION_ID" };
        String[] refColumns = { "NUMERIC_EXPRESSION_ID" };
        Table baseTable = null;
        Table refTable = null;

        if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
            baseTable = new Table("Numeric_Expressions", baseTableAlias);
        } else {
            baseTable = new Table("Numeric_Expressions");
        }
        if ((refTableAlias != null) && (!refTableAlias.isEmpty())) {
            refTable = new Table("Num_Expr_Opr_Const", refTableAlias);
        } else {
            refTable = new Table("Num_Expr_Opr_Const");
        }
        Join join = new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);

        return join;
    }

    /**
     * In the reversed join the alias parameters follow the join roles, not the tables:
     * baseTableAlias names Num_Expr_Opr_Const and refTableAlias names Numeric_Expressions.
     */
    public static Join getReversedNumericExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        Join join = null;
        String[] refColumns = { "NUMERIC_EXPRESSION_ID" };
        String[] baseColumns = { "NUMERIC_EXPRESSION_ID" };
        Table refTable = null;
        Table baseTable = null;

        if ((refTableAlias != null) && (!refTableAlias.isEmpty())) {
            refTable = new Table("Numeric_Expressions", refTableAlias);
        } else {
            refTable = new Table("Numeric_Expressions");
        }
        if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
            baseTable = new Table("Num_Expr_Opr_Const", baseTableAlias);
        } else {
            baseTable = new Table("Num_Expr_Opr_Const");
        }
        join = new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);

        return join;
    }

    /**
     * Pairs Numeric_Expressions.NUMERIC_EXPRESSION_ID with Num_Expr_Opr_Const.LEFT_EXPRESSION_ID,
     * reaching the row through its left id instead of its own key.
     */
    public static Join getLeftExpressionIdJoin(int joinType)
    {
        String[] baseColumns = { "NUMERIC_EXPRESSION_ID" };
        String[] refColumns = { "LEFT_EXPRESSION_ID" };
        Join join = new com.adventnet.ds.query.Join("Numeric_Expressions", "Num_Expr_Opr_Const", baseColumns, refColumns, joinType);

        return join;
    }

    /**
     * The reversed left-id join starts from Num_Expr_Opr_Const.LEFT_EXPRESSION_ID and targets
     * Numeric_Expressions.NUMERIC_EXPRESSION_ID.
     */
    public static Join getReversedLeftExpressionIdJoin(int joinType)
    {
        Join join = null;
        String[] refColumns = { "NUMERIC_EXPRESSION_ID" };
        String[] baseColumns = { "LEFT_EXPRESSION_ID" };
        join = new com.adventnet.ds.query.Join("Num_Expr_Opr_Const", "Numeric_Expressions", baseColumns, refColumns, joinType);

        return join;
    }

    /**
     * Same column pair as the two-argument form; a null or empty alias leaves that table without
     * an alias.
     */
    public static Join getLeftExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = { "NUMERIC_EXPRESSION_ID" };
        String[] refColumns = { "LEFT_EXPRESSION_ID" };
        Table baseTable = null;
        Table refTable = null;

        if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
            baseTable = new Table("Numeric_Expressions", baseTableAlias);
        } else {
            baseTable = new Table("Numeric_Expressions");
        }
        if ((refTableAlias != null) && (!refTableAlias.isEmpty())) {
            refTable = new Table("Num_Expr_Opr_Const", refTableAlias);
        } else {
            refTable = new Table("Num_Expr_Opr_Const");
        }
        Join join = new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);

        return join;
    }

    /**
     * As in the other reversed join, baseTableAlias applies to Num_Expr_Opr_Const and
     * refTableAlias applies to Numeric_Expressions.
     */
    public static Join getReversedLeftExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        Join join = null;
        String[] refColumns = { "NUMERIC_EXPRESSION_ID" };
        String[] baseColumns = { "LEFT_EXPRESSION_ID" };
        Table refTable = null;
        Table baseTable = null;

        if ((refTableAlias != null) && (!refTableAlias.isEmpty())) {
            refTable = new Table("Numeric_Expressions", refTableAlias);
        } else {
            refTable = new Table("Numeric_Expressions");
        }
        if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
            baseTable = new Table("Num_Expr_Opr_Const", baseTableAlias);
        } else {
            baseTable = new Table("Num_Expr_Opr_Const");
        }
        join = new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);

        return join;
    }

    /**
     * Immutable key for looking up this entity in an EntityDataSet, holding the id as a primitive
     * long with its hash computed up front.
     */
    public static class NumExprOprConstEntityKey
            implements Entity.EntityKey
    {
        private final int hashCode;
        private final long numericExpressionId;

        /**
         * Long.hashCode folds the two 32-bit halves together; id 5 gives 5, which differs from the
         * entity's own hash of 4 for the same id.
         */
        public NumExprOprConstEntityKey(long numericExpressionId)
        {
            this.numericExpressionId = numericExpressionId;
            this.hashCode = Long.hashCode(numericExpressionId);
        }

        /**
         * Requires the exact same class, not merely a subclass, and compares the long ids with ==.
         */
        public boolean equals(Object object)
        {
            if (this == object) {
                return true;
            }
            if ((object == null) || (getClass() != object.getClass()))
                return false;
            NumExprOprConstEntityKey passedEntityKey = (NumExprOprConstEntityKey)object;
            if (this.numericExpressionId != passedEntityKey.numericExpressionId) {
                return false;
            }
            return true;
        }

        public int hashCode()
        {
            return this.hashCode;
        }

        /**
         * Prints the id in brackets, for example [42].
         */
        public String toString()
        {
            return "[" + this.numericExpressionId + "]";
        }
    }
}

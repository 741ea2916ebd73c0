/*
 * Maps one row of the Str_Coll_Vars_Idx table to a Java object holding two Long ids.
 * STRING_EXPRESSION_ID is the only primary-key column, and INDEX_EXPRESSION_ID points at a row of
 * Integral_Expressions. Values arrive through either update method, after which updateRelations
 * looks up the referenced String_Coll_Vars and Integral_Expressions entities in the shared parent
 * data set and stores them in the two bean fields. Identity, hashing, the primary-key row, the
 * criteria and the key object all depend on STRING_EXPRESSION_ID alone. The static predicate and
 * join factories let callers filter entities in memory through evaluate, or build queries against
 * this table without an instance.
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
 * Both id fields start null; an entity made with the no-arg constructor or read back by
 * readExternal has no parent data set until setParentDataSet is called, and updateRelations needs
 * one whenever an id is non-null.
 */
public class Str_Coll_Vars_Idx implements Entity, Externalizable
{

    /**
     * Identifies the class in Java serialization streams; the bytes actually written are laid out
     * by writeExternal and readExternal below.
     */
    static final long serialVersionUID = 1494298371;
    /**
     * Cached result of hashCode, where -1 means not yet computed; each constructor resets it to
     * that value.
     */
    private int hashCode = -1;
    /**
     * Data set this entity belongs to; updateRelations resolves foreign keys through it and
     * registers each found link there.
     */
    private EntityDataSet parentDataSet;

    /**
     * Public no-argument constructor required by Externalizable, which creates the object this way
     * before calling readExternal.
     */
    public Str_Coll_Vars_Idx()
    {
        hashCode = -1;
    }

    public Str_Coll_Vars_Idx(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the two ids from entity, so the copy starts with null beans and needs
     * updateRelations against its new data set to link them; entity must not be null.
     */
    public Str_Coll_Vars_Idx(EntityDataSet parentDataSet, Str_Coll_Vars_Idx entity)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;

        this.stringExpressionId = entity.getStringExpressionId();
        this.indexExpressionId = entity.getIndexExpressionId();
    }

    /**
     * Lookup key for entities of this table by STRING_EXPRESSION_ID; the hash is computed once in
     * the constructor because the id is final.
     */
    public static class StrCollVarsIdxEntityKey implements EntityKey
    {
        private final int hashCode;
        private final long stringExpressionId;

        public StrCollVarsIdxEntityKey(long stringExpressionId)
        {
            this.stringExpressionId = stringExpressionId;
            hashCode = Long.hashCode(stringExpressionId);
        }

        @Override
        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }

            // Uses a getClass comparison rather than instanceof, so an instance of a subclass
            // never equals a key of this class.
            if (object == null || getClass() != object.getClass())
            {
                return false;
            }

            StrCollVarsIdxEntityKey passedEntityKey = (StrCollVarsIdxEntityKey) object;
            if (this.stringExpressionId != passedEntityKey.stringExpressionId)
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
            // Prints the id in brackets, e.g. a key for 42 gives [42].
            return "[" + stringExpressionId + "]";
        }
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Str_Coll_Vars_Idx(parentDataSet, this);
    }

    public String getTableNameInDataBase()
    {
        return "Str_Coll_Vars_Idx";
    }

    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
     * The key constructor takes a primitive long, so a null stringExpressionId fails here with a
     * NullPointerException on unboxing.
     */
    public EntityKey getPrimaryKey()
    {
        return new StrCollVarsIdxEntityKey(stringExpressionId);
    }

    /**
     * Row carrying only the primary-key column, which is enough to identify this record in the
     * table.
     */
    public Row getRowWithPK()
    {
        Row row = new Row("Str_Coll_Vars_Idx");
        row.set("STRING_EXPRESSION_ID", this.stringExpressionId);
        return row;
    }

    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column STRING_EXPRESSION_IDColumn = new Column("Str_Coll_Vars_Idx", "STRING_EXPRESSION_ID");
        // Operator 0 is equality, the same code that evaluate and the predicate factories use.
        pkCriteria = new Criteria(STRING_EXPRESSION_IDColumn, this.stringExpressionId, 0);
        return pkCriteria;
    }

    /**
     * Primary-key column names; isPrimaryKey checks against this list and getPKColumnDetails hands
     * out the array itself.
     */
    private static String[] pkColumns = 
    { "STRING_EXPRESSION_ID" };
    /**
     * Only primary-key value; null until set, and a null is written and read back through the 'p'
     * marker.
     */
    private Long stringExpressionId;
    /**
     * Id of the referenced Integral_Expressions row, resolved by updateRelations into
     * indexExpressionIdBean.
     */
    private Long indexExpressionId;
    /**
     * Resolved String_Coll_Vars entity for stringExpressionId, filled in by updateRelations; it is
     * not copied, serialized or compared in equals.
     */
    private String_Coll_Vars stringExpressionIdBean;
    private Integral_Expressions indexExpressionIdBean;

    /**
     * Returns the shared static array, not a copy, so a caller that changes an element changes
     * what isPrimaryKey accepts.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * True only when every given name is a primary-key column:
     * isPrimaryKey("STRING_EXPRESSION_ID") is true, adding "INDEX_EXPRESSION_ID" makes it false,
     * and an empty argument list gives true because the loop never runs.
     */
    public static boolean isPrimaryKey(String... keys)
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
     * Generic read by column name; an unknown name also yields null, so a null result does not
     * tell a missing column apart from an unset value.
     */
    public Object get(String columnName)
    {
        Object obj = null;
        if ("STRING_EXPRESSION_ID".equals(columnName))
        {
            obj = getStringExpressionId();
        }
        else if ("INDEX_EXPRESSION_ID".equals(columnName))
        {
            obj = getIndexExpressionId();
        }
        return obj;
    }

    public void setStringExpressionId(Long stringExpressionId)
    {
        this.stringExpressionId = stringExpressionId;
    }

    public Long getStringExpressionId()
    {
        return this.stringExpressionId;
    }

    public void setIndexExpressionId(Long indexExpressionId)
    {
        this.indexExpressionId = indexExpressionId;
    }

    public Long getIndexExpressionId()
    {
        return this.indexExpressionId;
    }

    public void setStringExpressionIdBean(String_Coll_Vars stringExpressionIdBean)
    {
        this.stringExpressionIdBean = stringExpressionIdBean;
    }

    public String_Coll_Vars getStringExpressionIdBean()
    {
        return this.stringExpressionIdBean;
    }

    public void setIndexExpressionIdBean(Integral_Expressions indexExpressionIdBean)
    {
        this.indexExpressionIdBean = indexExpressionIdBean;
    }

    public Integral_Expressions getIndexExpressionIdBean()
    {
        return this.indexExpressionIdBean;
    }

    /**
     * Wraps the single equality predicate in an all-of predicate, which matches exactly the
     * entities the equality alone would match.
     */
    public static Predicate getPKPredicate(Long stringExpressionId)
    {
        return PredicateUtils.allPredicate(new Predicate[] { stringExpressionIdEqual(stringExpressionId) });
    }

    /**
     * Copies both columns from a persistence Row. A null row is ignored, a row from another table
     * is rejected, and a column value that is not a Long fails the cast with ClassCastException.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        if (row == null)
        {
            return;

        }
        if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");

        }
        setStringExpressionId((Long) row.get("STRING_EXPRESSION_ID"));
        setIndexExpressionId((Long) row.get("INDEX_EXPRESSION_ID"));

    }

    /**
     * Reads columns by position, 0 being STRING_EXPRESSION_ID and 1 INDEX_EXPRESSION_ID, so the
     * EntityRow must list them in that order.
     */
    public void update(EntityRow row) throws SQLException
    {
        if (row != null)
        {
            if (!row.getTableName().equals(this.getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            if (row.allColumnValuesPresent())
            {
                setStringExpressionId((Long) row.get(0));
                setIndexExpressionId((Long) row.get(1));

            }
            else
            {
                // For a partial row, only the columns present overwrite fields and absent ones
                // keep their current values; e.g. a row carrying only column 1 changes
                // indexExpressionId and leaves stringExpressionId as it was.
                if (row.isColumnValuePresent(0))
                {
                    setStringExpressionId((Long) row.get(0));

                }
                if (row.isColumnValuePresent(1))
                {
                    setIndexExpressionId((Long) row.get(1));

                }
            }
        }
    }

    /**
     * Links this entity to its referenced entities in the parent data set, one foreign key at a
     * time, and records each link with updateRelationIndex. It reads only the id fields, so call
     * it after they are set.
     */
    public void updateRelations()
    {
        String_Coll_Vars strCollVarsIdxFkEntity = null;
        if (this.stringExpressionId != null)
        {
            // When the referenced column is the target's primary key a direct key lookup is used;
            // otherwise the data set is searched with an equality predicate.
            if (String_Coll_Vars.isPrimaryKey("STRING_EXPRESSION_ID"))
            {
                String_Coll_Vars.StringCollVarsEntityKey key = new String_Coll_Vars.StringCollVarsEntityKey(stringExpressionId);
                strCollVarsIdxFkEntity = (String_Coll_Vars) parentDataSet.getEntity("String_Coll_Vars", key);
            }
            else
            {
                BeanPredicate strCollVarsIdxFkPredicate = String_Coll_Vars.stringExpressionIdEqual(this.stringExpressionId);
                strCollVarsIdxFkEntity = (String_Coll_Vars) parentDataSet.getEntity(strCollVarsIdxFkPredicate);
            }

        }
        // If no referenced entity is found, the existing bean is left unchanged rather than
        // cleared.
        if (strCollVarsIdxFkEntity != null)
        {
            this.setStringExpressionIdBean(strCollVarsIdxFkEntity);
            parentDataSet.updateRelationIndex(strCollVarsIdxFkEntity, this, "STRING_EXPRESSION_ID");

        }
        Integral_Expressions strCollVarsIdxFk1Entity = null;
        if (this.indexExpressionId != null)
        {
            // The index id is matched against INTEGRAL_EXPRESSION_ID, the target's own column
            // name, not against INDEX_EXPRESSION_ID.
            if (Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID"))
            {
                Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(indexExpressionId);
                strCollVarsIdxFk1Entity = (Integral_Expressions) parentDataSet.getEntity("Integral_Expressions", key);
            }
            else
            {
                BeanPredicate strCollVarsIdxFk1Predicate = Integral_Expressions.integralExpressionIdEqual(this.indexExpressionId);
                strCollVarsIdxFk1Entity = (Integral_Expressions) parentDataSet.getEntity(strCollVarsIdxFk1Predicate);
            }

        }
        if (strCollVarsIdxFk1Entity != null)
        {
            this.setIndexExpressionIdBean(strCollVarsIdxFk1Entity);
            parentDataSet.updateRelationIndex(strCollVarsIdxFk1Entity, this, "INDEX_EXPRESSION_ID");

        }
    }

    // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
    public boolean evaluate(String columnName, Object value, int operator)
    {
        // Stays false for a column other than the two known ones, and for any operator code that
        // is not handled, such as 2 or 3.
        boolean retVal = false;
        if ("STRING_EXPRESSION_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    retVal = BeanPredicateUtil.equal(getStringExpressionId(), value);
                    break;

                case 1:
                    retVal = BeanPredicateUtil.notEqual(getStringExpressionId(), value);
                    break;

                // The ordering operators cast value to Long and the set operators 8 and 9 cast it
                // to Collection, so a value of another type throws ClassCastException.
                case 4:
                    retVal = BeanPredicateUtil.greaterThanOrEqual(getStringExpressionId(), (Long) value);
                    break;

                case 5:
                    retVal = BeanPredicateUtil.greaterThan(getStringExpressionId(), (Long) value);
                    break;

                case 6:
                    retVal = BeanPredicateUtil.lessThanOrEqual(getStringExpressionId(), (Long) value);
                    break;

                case 7:
                    retVal = BeanPredicateUtil.lessThan(getStringExpressionId(), (Long) value);
                    break;

                case 8:
                    retVal = BeanPredicateUtil.in(getStringExpressionId(), (Collection) value);
                    break;

                case 9:
                    retVal = BeanPredicateUtil.notIn(getStringExpressionId(), (Collection) value);
                    break;

            }
        }
        else if ("INDEX_EXPRESSION_ID".equals(columnName))
        {
            // Same operator handling as above, applied to indexExpressionId.
            switch (operator)
            {
                case 0:
                    retVal = BeanPredicateUtil.equal(getIndexExpressionId(), value);
                    break;

                case 1:
                    retVal = BeanPredicateUtil.notEqual(getIndexExpressionId(), value);
                    break;

                case 4:
                    retVal = BeanPredicateUtil.greaterThanOrEqual(getIndexExpressionId(), (Long) value);
                    break;

                case 5:
                    retVal = BeanPredicateUtil.greaterThan(getIndexExpressionId(), (Long) value);
                    break;

                case 6:
                    retVal = BeanPredicateUtil.lessThanOrEqual(getIndexExpressionId(), (Long) value);
                    break;

                case 7:
                    retVal = BeanPredicateUtil.lessThan(getIndexExpressionId(), (Long) value);
                    break;

                case 8:
                    retVal = BeanPredicateUtil.in(getIndexExpressionId(), (Collection) value);
                    break;

                case 9:
                    retVal = BeanPredicateUtil.notIn(getIndexExpressionId(), (Collection) value);
                    break;

            }
        }
        return retVal;
    }

    /**
     * Equality rests on stringExpressionId alone, matching hashCode; indexExpressionId and the
     * beans are ignored, and two entities whose ids are both null are equal.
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
        if (!(object instanceof Str_Coll_Vars_Idx))
        {
            return false;
        }
        Str_Coll_Vars_Idx passedStr_Coll_Vars_Idx = (Str_Coll_Vars_Idx) object;
        boolean isPassedStringExpressionIdNull = passedStr_Coll_Vars_Idx.getStringExpressionId() == null;
        boolean isThisStringExpressionIdNull = this.stringExpressionId == null;
        // Both ids set: compare the values. Exactly one null: not equal. Both null: fall through
        // to true.
        if (!isPassedStringExpressionIdNull && !isThisStringExpressionIdNull)
        {
            if (!passedStr_Coll_Vars_Idx.getStringExpressionId().equals(this.stringExpressionId))
            {
                return false;

            }
        }
        else if (isPassedStringExpressionIdNull != isThisStringExpressionIdNull)
        {
            return false;
        }
        return true;

    }

    /**
     * Computed lazily by adding the id's hash to -1 and then cached, so setting a new
     * stringExpressionId after the first call does not change the result; e.g. id 5 gives 4, and a
     * null id gives -1.
     */
    public int hashCode()
    {
        if (hashCode == -1 && this.stringExpressionId != null)
        {
            hashCode += this.stringExpressionId.hashCode();

        }
        return hashCode;

    }

    /**
     * Produces e.g. Str_Coll_Vars_Idx={STRING_EXPRESSION_ID=7,INDEX_EXPRESSION_ID=null}.
     */
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append('{');
        sb.append("STRING_EXPRESSION_ID");
        sb.append(equal);
        sb.append(this.getStringExpressionId());
        sb.append(comma);
        sb.append("INDEX_EXPRESSION_ID");
        sb.append(equal);
        sb.append(this.getIndexExpressionId());
        sb.append('}');
        return sb.toString();

    }

    /**
     * Writes each id as a marker byte, 'p' for null or 's' followed by the 8-byte long; ids 7 and
     * null give 's', 7, 'p', ten bytes in all. Only the two ids are written, not the parent data
     * set or the beans.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if (stringExpressionId == null)
        {
            out.writeByte('p');

        }
        else
        {
            out.writeByte('s');
            out.writeLong(stringExpressionId.longValue());

        }
        if (indexExpressionId == null)
        {
            out.writeByte('p');

        }
        else
        {
            out.writeByte('s');
            out.writeLong(indexExpressionId.longValue());

        }
    }

    /**
     * Reads the fields in the order writeExternal wrote them. Any marker other than 'p' is taken
     * as a present value, and a 'p' marker leaves the field null as the no-arg constructor set it.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        if (in.readByte() != 'p')
        {
            stringExpressionId = in.readLong();

        }

        if (in.readByte() != 'p')
        {
            indexExpressionId = in.readLong();

        }

    }

    /**
     * The predicate factories below pair a column with the operator codes listed above evaluate,
     * for in-memory filtering of entities of this table.
     */
    public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId)
    {
        return new BeanPredicate("Str_Coll_Vars_Idx", "STRING_EXPRESSION_ID", stringExpressionId, 0);

    }

    public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId)
    {
        return new BeanPredicate("Str_Coll_Vars_Idx", "STRING_EXPRESSION_ID", stringExpressionId,
                4);

    }

    public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId)
    {
        return new BeanPredicate("Str_Coll_Vars_Idx", "STRING_EXPRESSION_ID", stringExpressionId,
                5);

    }

    /**
     * The in and not-in forms take a list of ids in place of a single value.
     */
    public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId)
    {
        return new BeanPredicate("Str_Coll_Vars_Idx", "STRING_EXPRESSION_ID", stringExpressionId, 8);

    }

    public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId)
    {
        return new BeanPredicate("Str_Coll_Vars_Idx", "STRING_EXPRESSION_ID", stringExpressionId,
                6);

    }

    public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId)
    {
        return new BeanPredicate("Str_Coll_Vars_Idx", "STRING_EXPRESSION_ID", stringExpressionId,
                7);

    }

    public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId)
    {
        return new BeanPredicate("Str_Coll_Vars_Idx", "STRING_EXPRESSION_ID", stringExpressionId,
                1);

    }

    public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId)
    {
        return new BeanPredicate("Str_Coll_Vars_Idx", "STRING_EXPRESSION_ID", stringExpressionId, 9);

    }

    public static BeanPredicate indexExpressionIdEqual(Long indexExpressionId)
    {
        return new BeanPredicate("Str_Coll_Vars_Idx", "INDEX_EXPRESSION_ID", indexExpressionId, 0);

    }

    public static BeanPredicate indexExpressionIdGreaterThanOrEqual(Long indexExpressionId)
    {
        return new BeanPredicate("Str_Coll_Vars_Idx", "INDEX_EXPRESSION_ID", indexExpressionId,
                4);

    }

    public static BeanPredicate indexExpressionIdGreaterThan(Long indexExpressionId)
    {
        return new BeanPredicate("Str_Coll_Vars_Idx", "INDEX_EXPRESSION_ID", indexExpressionId,
                5);

    }

    public static BeanPredicate indexExpressionIdIn(List<Long> indexExpressionId)
    {
        return new BeanPredicate("Str_Coll_Vars_Idx", "INDEX_EXPRESSION_ID", indexExpressionId, 8);

    }

    public static BeanPredicate indexExpressionIdLessThanOrEqual(Long indexExpressionId)
    {
        return new BeanPredicate("Str_Coll_Vars_Idx", "INDEX_EXPRESSION_ID", indexExpressionId, 6);

    }

    public static BeanPredicate indexExpressionIdLessThan(Long indexExpressionId)
    {
        return new BeanPredicate("Str_Coll_Vars_Idx", "INDEX_EXPRESSION_ID", indexExpressionId, 7);

    }

    public static BeanPredicate indexExpressionIdNotEqual(Long indexExpressionId)
    {
        return new BeanPredicate("Str_Coll_Vars_Idx", "INDEX_EXPRESSION_ID", indexExpressionId, 1);

    }

    public static BeanPredicate indexExpressionIdNotIn(List<Long> indexExpressionId)
    {
        return new BeanPredicate("Str_Coll_Vars_Idx", "INDEX_EXPRESSION_ID", indexExpressionId, 9);

    }

    /**
     * Join with String_Coll_Vars as base table and this table as referenced table, matching
     * STRING_EXPRESSION_ID on both sides.
     */
    public static Join getStringExpressionIdJoin(int joinType)
    {
        String[] baseColumns =
        { "STRING_EXPRESSION_ID" };
        String[] refColumns =
        { "STRING_EXPRESSION_ID" };
        Join join = new Join("String_Coll_Vars", "Str_Coll_Vars_Idx", baseColumns, refColumns, joinType);
        return join;

    }

    /**
     * Same column pairing with the roles swapped, so this table becomes the base table.
     */
    public static Join getReversedStringExpressionIdJoin(int joinType)
    {
        String[] refColumns =
        { "STRING_EXPRESSION_ID" };
        String[] baseColumns =
        { "STRING_EXPRESSION_ID" };
        Join join = new Join("Str_Coll_Vars_Idx", "String_Coll_Vars", baseColumns, refColumns, joinType);
        return join;

    }

    /**
     * A null or empty alias falls back to the plain table name; baseTableAlias applies to
     * String_Coll_Vars and refTableAlias to this table.
     */
    public static Join getStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns =
        { "STRING_EXPRESSION_ID" };
        String[] refColumns =
        { "STRING_EXPRESSION_ID" };

        Table baseTable = null;
        Table refTable = null;

        if (baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("String_Coll_Vars", baseTableAlias);

        }
        else
        {
            baseTable = new Table("String_Coll_Vars");

        }
        if (refTableAlias != null && !refTableAlias.isEmpty())
        {
            refTable = new Table("Str_Coll_Vars_Idx", refTableAlias);

        }
        else
        {
            refTable = new Table("Str_Coll_Vars_Idx");

        }

        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;

    }

    /**
     * Aliases follow the join role, not the table: here baseTableAlias names this table and
     * refTableAlias names String_Coll_Vars.
     */
    public static Join getReversedStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns =
        { "STRING_EXPRESSION_ID" };
        String[] baseColumns =
        { "STRING_EXPRESSION_ID" };
        Table refTable = null;
        Table baseTable = null;

        if (refTableAlias != null && !refTableAlias.isEmpty())
        {
            refTable = new Table("String_Coll_Vars", refTableAlias);

        }
        else
        {
            refTable = new Table("String_Coll_Vars");

        }
        if (baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("Str_Coll_Vars_Idx", baseTableAlias);

        }
        else
        {
            baseTable = new Table("Str_Coll_Vars_Idx");

        }

        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;

    }

    /**
     * Join from Integral_Expressions to this table, pairing INTEGRAL_EXPRESSION_ID with
     * INDEX_EXPRESSION_ID because the two column names differ.
     */
    public static Join getIndexExpressionIdJoin(int joinType)
    {
        String[] baseColumns =
        { "INTEGRAL_EXPRESSION_ID" };
        String[] refColumns =
        { "INDEX_EXPRESSION_ID" };
        Join join = new Join("Integral_Expressions", "Str_Coll_Vars_Idx", baseColumns, refColumns, joinType);
        return join;

    }

    /**
     * Reversed form: this table's INDEX_EXPRESSION_ID is the base column and Integral_Expressions'
     * INTEGRAL_EXPRESSION_ID is the referenced one.
     */
    public static Join getReversedIndexExpressionIdJoin(int joinType)
    {
        String[] refColumns =
        { "INTEGRAL_EXPRESSION_ID" };
        String[] baseColumns =
        { "INDEX_EXPRESSION_ID" };
        Join join = new Join("Str_Coll_Vars_Idx", "Integral_Expressions", baseColumns, refColumns, joinType);
        return join;

    }

    /**
     * Aliases work as in the string-id join: null or empty means no alias, baseTableAlias goes to
     * Integral_Expressions and refTableAlias to this table.
     */
    public static Join getIndexExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns =
        { "INTEGRAL_EXPRESSION_ID" };
        String[] refColumns =
        { "INDEX_EXPRESSION_ID" };

        Table baseTable = null;
        Table refTable = null;

        if (baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("Integral_Expressions", baseTableAlias);

        }
        else
        {
            baseTable = new Table("Integral_Expressions");

        }
        if (refTableAlias != null && !refTableAlias.isEmpty())
        {
            refTable = new Table("Str_Coll_Vars_Idx", refTableAlias);

        }
        else
        {
            refTable = new Table("Str_Coll_Vars_Idx");

        }

        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;

    }

    /**
     * baseTableAlias names this table and refTableAlias names Integral_Expressions, and each is
     * dropped when null or empty.
     */
    public static Join getReversedIndexExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns =
        { "INTEGRAL_EXPRESSION_ID" };
        String[] baseColumns =
        { "INDEX_EXPRESSION_ID" };
        Table refTable = null;
        Table baseTable = null;

        if (refTableAlias != null && !refTableAlias.isEmpty())
        {
            refTable = new Table("Integral_Expressions", refTableAlias);

        }
        else
        {
            refTable = new Table("Integral_Expressions");

        }
        if (baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("Str_Coll_Vars_Idx", baseTableAlias);

        }
        else
        {
            baseTable = new Table("Str_Coll_Vars_Idx");

        }

        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;

    }

}

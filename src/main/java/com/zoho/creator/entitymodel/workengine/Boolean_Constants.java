/*
 * Holds one row of the Boolean_Constants table: a Boolean value keyed by a Long expression id,
 * which also links the row to a Boolean_Expressions entity. Rows load through the update methods,
 * either by column name from a Row or by position from an EntityRow. Once they are in an
 * EntityDataSet, updateRelations uses that data set to find and attach the matching
 * Boolean_Expressions entity. The static predicate factories and the evaluate method share one
 * operator numbering. The Join builders link the two tables on BOOLEAN_EXPRESSION_ID, and
 * writeExternal and readExternal stream both fields behind marker bytes.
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

public class Boolean_Constants implements Entity, Externalizable
{

    static final long serialVersionUID = -1554630548L;

    /**
     * Cached hash value, where -1 means "not yet computed"; hashCode() adds the id's hash to this
     * starting value.
     */
    private int hashCode = -1;

    /**
     * Data set this entity belongs to; updateRelations looks up the linked Boolean_Expressions
     * entity through it, so it must be set before that call whenever the id is non-null.
     */
    private EntityDataSet parentDataSet;

    public Boolean_Constants(){hashCode = -1;}

    public Boolean_Constants(EntityDataSet parentDataSet){this.parentDataSet = parentDataSet;hashCode = -1;}

    /**
     * Copies the id and the constant from e into a new entity bound to the given data set. The
     * booleanExpressionIdBean link is not copied, so the copy has no linked entity until
     * updateRelations runs on it.
     */
    public Boolean_Constants(EntityDataSet parentDataSet, Boolean_Constants e)
    {
        Boolean_Constants boolean_Constants = e;
        this.parentDataSet = parentDataSet;hashCode = -1;
        booleanExpressionId = boolean_Constants.getBooleanExpressionId();
        booleanConstant = boolean_Constants.getBooleanConstant();
    }

    /**
     * Lookup key built from the expression id alone. Its hash is computed once in the constructor,
     * and equality compares only that id, so keys built from the same id match.
     */
    public static class BooleanConstantsEntityKey implements EntityKey
    {

        private final int hashCode;

        private final long booleanExpressionId;

        public BooleanConstantsEntityKey(long booleanExpressionId)
        {
            this.booleanExpressionId = booleanExpressionId;
            hashCode = Long.hashCode(booleanExpressionId);
        }

        public boolean equals(Object object)
        {
            if(this == object)
            {
                return true;
            }

            // Uses getClass rather than instanceof, so a subclass key never equals a
            // BooleanConstantsEntityKey.
            if(object == null || getClass() != object.getClass())
            {
                return false;
            }

            BooleanConstantsEntityKey passedEntityKey = (BooleanConstantsEntityKey) object;

            if(booleanExpressionId == passedEntityKey.booleanExpressionId)
            {
            }
            else
            {
                 return false;
            }
            return true;
       }

       public int hashCode()
       {
           return hashCode;
       }

       public String toString()
       {
           return "[" + booleanExpressionId + "]";
       }

    }

    /**
     * Produces the copy through the copy constructor, so it carries the data but not the resolved
     * Boolean_Expressions link.
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Boolean_Constants(parentDataSet, this);
    }

    public String getTableNameInDataBase()
    {
        return "Boolean_Constants";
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
     * The key takes a primitive long, so unboxing throws NullPointerException if
     * booleanExpressionId is still null.
     */
    @Override
    public EntityKey getPrimaryKey()
    {
        return new BooleanConstantsEntityKey(booleanExpressionId);
    }

    @Override
    public Row getRowWithPK()
    {
        Row row = new Row("Boolean_Constants");
        row.set("BOOLEAN_EXPRESSION_ID", booleanExpressionId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column BOOLEAN_EXPRESSION_IDColumn = new Column("Boolean_Constants", "BOOLEAN_EXPRESSION_ID");
        // Operator 0 is the equality operator here, the same code that evaluate and
        // booleanExpressionIdEqual use for "equal".
        pkCriteria = new Criteria( BOOLEAN_EXPRESSION_IDColumn, booleanExpressionId, 0);
        return pkCriteria;
    }

    /**
     * The only primary key column of this table; isPrimaryKey and getPKColumnDetails both read
     * this array.
     */
    private static String[] pkColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};

    private Long booleanExpressionId;

    private Boolean booleanConstant;

    /**
     * Linked Boolean_Expressions entity, filled in by updateRelations when the lookup in the
     * parent data set finds a match.
     */
    private Boolean_Expressions booleanExpressionIdBean;

    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * Returns true only if every given name is a primary key column. For example,
     * ("BOOLEAN_EXPRESSION_ID") gives true and ("BOOLEAN_EXPRESSION_ID", "BOOLEAN_CONSTANT") gives
     * false. An empty argument list gives true, because the loop never runs.
     */
    public static boolean isPrimaryKey(String... keys)
    {
        for(int i = 0;i<keys.length;i++)
        {
            if(!ArrayUtils.contains(pkColumns, keys[i]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads a value by column name. Any name other than the two columns returns null, which cannot
     * be told apart from a column whose value is null.
     */
    public Object get(String columnName)
    {
        if("BOOLEAN_EXPRESSION_ID".equals(columnName))
        {
            return getBooleanExpressionId();
        }
        else if("BOOLEAN_CONSTANT".equals(columnName))
        {
            return getBooleanConstant();
        }
        return null;
    }

    public void setBooleanExpressionId(Long booleanExpressionId)
    {
        this.booleanExpressionId = booleanExpressionId;
    }

    public Long getBooleanExpressionId()
    {
        return booleanExpressionId;
    }

    public void setBooleanConstant(Boolean booleanConstant)
    {
        this.booleanConstant = booleanConstant;
    }

    public Boolean getBooleanConstant()
    {
        return booleanConstant;
    }

    public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean)
    {
        this.booleanExpressionIdBean = booleanExpressionIdBean;
    }

    public Boolean_Expressions getBooleanExpressionIdBean()
    {
        return booleanExpressionIdBean;
    }

    /**
     * Wraps the single id-equality predicate in an all-predicate, so the result is true only when
     * the expression id matches.
     */
    public static Predicate getPKPredicate(Long booleanExpressionId)
    {
        return PredicateUtils.allPredicate(new Predicate[]{booleanExpressionIdEqual(booleanExpressionId)});
    }

    /**
     * Fills both fields by column name from a Row. A null row does nothing, and a row from another
     * table throws before any field changes. The casts throw ClassCastException if a column holds
     * another type.
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        if(row == null)
        {
            return;
        }

        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setBooleanExpressionId((Long) row.get("BOOLEAN_EXPRESSION_ID"));
        setBooleanConstant((Boolean) row.get("BOOLEAN_CONSTANT"));
    }

    /**
     * Fills fields by position, where index 0 is BOOLEAN_EXPRESSION_ID and index 1 is
     * BOOLEAN_CONSTANT. For a partial row, only the columns reported present are set and the other
     * field keeps its current value.
     */
    @Override
    public void update(EntityRow row) throws SQLException
    {
        if(row != null)
        {
            if(row.getTableName().equals(getTableNameInDataBase()) == false)
            {
                throw new IllegalArgumentException("Table names do not match");
            }

            if(row.allColumnValuesPresent())
            {
                setBooleanExpressionId((Long)row.get(0));
                setBooleanConstant((Boolean)row.get(1));
            }
            else
            {
                if(row.isColumnValuePresent(0))
                {
                    setBooleanExpressionId((Long)row.get(0));
                }
                if(row.isColumnValuePresent(1))
                {
                    setBooleanConstant((Boolean)row.get(1));
                }
            }
        }
    }

    /**
     * Resolves the foreign key to Boolean_Expressions. It uses a direct key lookup when
     * BOOLEAN_EXPRESSION_ID is that table's primary key, and otherwise a predicate search over the
     * data set. When nothing is found, or the id is null, the existing bean link and relation
     * index are left untouched.
     */
    @Override
    public void updateRelations()
    {
        Boolean_Expressions booleanConstantsFkEntity  = null;

        if(booleanExpressionId != null)
        {
            if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
            {
                Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(booleanExpressionId);
                booleanConstantsFkEntity = (Boolean_Expressions)parentDataSet.getEntity("Boolean_Expressions", key);
            }
            else
            {
                BeanPredicate booleanConstantsFkPredicate = Boolean_Expressions.booleanExpressionIdEqual(booleanExpressionId);
                booleanConstantsFkEntity = (Boolean_Expressions) parentDataSet.getEntity(booleanConstantsFkPredicate);
            }
        }
        if(booleanConstantsFkEntity != null)
        {
            setBooleanExpressionIdBean(booleanConstantsFkEntity);
            // Registers this row under the found Boolean_Expressions entity in the data set's
            // relation index for the BOOLEAN_EXPRESSION_ID column.
            parentDataSet.updateRelationIndex(booleanConstantsFkEntity, this,"BOOLEAN_EXPRESSION_ID");
        }
    }

    /**
     * Tests one column against a value using the numeric operator codes the predicate factories
     * below create: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less,
     * 8 in, 9 not in. An unknown column or an unsupported operator returns false.
     */
    public boolean evaluate(String columnName,Object value,int operator)
    {
        if("BOOLEAN_EXPRESSION_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getBooleanExpressionId(),value);

                case 1:
                    return BeanPredicateUtil.notEqual(getBooleanExpressionId(), value);

                case 4:
                    // The range operators cast value to Long, so a value of another type throws
                    // ClassCastException instead of returning false.
                    return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(), (Long)value);

                case 5:
                    return BeanPredicateUtil.greaterThan(getBooleanExpressionId(), (Long)value);

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getBooleanExpressionId(), (Long)value);

                case 7:
                    return BeanPredicateUtil.lessThan(getBooleanExpressionId(), (Long)value);

                case 8:
                    return BeanPredicateUtil.in(getBooleanExpressionId(), (Collection)value);

                case 9:
                    return BeanPredicateUtil.notIn(getBooleanExpressionId(), (Collection)value);

            }
        }
        else if("BOOLEAN_CONSTANT".equals(columnName))
        {
            // Only equality and membership operators are handled for the Boolean column; operators
            // 4 to 7 fall through to false.
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getBooleanConstant(),value);

                case 1:
                    return BeanPredicateUtil.notEqual(getBooleanConstant(), value);

                case 8:
                    return BeanPredicateUtil.in(getBooleanConstant(), (Collection)value);

                case 9:
                    return BeanPredicateUtil.notIn(getBooleanConstant(), (Collection)value);

            }
        }
        return false;
    }

    /**
     * Equality depends only on booleanExpressionId, so two rows with the same id but different
     * constants are equal. Two rows whose ids are both null are also equal.
     */
    public boolean equals(Object object)
    {
        if(object == null)
        {
            return false;
        }

        if(this == object)
        {
            return true;
        }

        if(!(object instanceof Boolean_Constants))
        {
            return false;
        }

        Boolean_Constants passedBoolean_Constants = (Boolean_Constants)object;

        boolean isPassedBooleanExpressionIdNull = passedBoolean_Constants.getBooleanExpressionId() == null;

        boolean isThisBooleanExpressionIdNull = booleanExpressionId == null;

        if(isPassedBooleanExpressionIdNull || isThisBooleanExpressionIdNull)
        {
            if(isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull)
            {
                return false;
            }
        }
        else if(!(passedBoolean_Constants.getBooleanExpressionId().equals(booleanExpressionId)))
        {
            return false;
        }

        return true;
    }

    /**
     * Computed once from the id and then cached. For example, id 5 gives -1 + Long.hashCode(5) =
     * 4. With a null id, the method returns -1 every time.
     */
    @Override
    public int hashCode()
    {
        if(hashCode == -1)
        {
            if(booleanExpressionId != null)
            {
                hashCode   +=   booleanExpressionId.hashCode();
            }
        }

        return hashCode;
    }

    /**
     * Formats as table name plus the columns, for example
     * "Boolean_Constants={BOOLEAN_EXPRESSION_ID=7,BOOLEAN_CONSTANT=true}", with "null" printed for
     * unset fields.
     */
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("BOOLEAN_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getBooleanExpressionId());
        sb.append(comma);
        sb.append("BOOLEAN_CONSTANT");
        sb.append(equal);
        sb.append(getBooleanConstant());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes each field as a marker byte, with 112 for null. A non-null value is written as 115
     * followed by the value, in the order id then constant; readExternal must read in the same
     * order.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if(booleanExpressionId == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(booleanExpressionId);
        }
        if(booleanConstant == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeBoolean(booleanConstant);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Any marker other than 112 means a value follows. On a null marker the field is left as
        // it was, rather than set to null.
        if(in.readByte() != 112)
        {
            booleanExpressionId = in.readLong();
        }
        if(in.readByte() != 112)
        {
            booleanConstant = in.readBoolean();
        }
    }

    public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId)
    {
        return new BeanPredicate("Boolean_Constants","BOOLEAN_EXPRESSION_ID",booleanExpressionId,0);
    }
    public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId)
    {
        return new BeanPredicate("Boolean_Constants","BOOLEAN_EXPRESSION_ID",booleanExpressionId,4);
    }
    public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId)
    {
        return new BeanPredicate("Boolean_Constants","BOOLEAN_EXPRESSION_ID",booleanExpressionId,5);
    }
    public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId)
    {
        return new BeanPredicate("Boolean_Constants","BOOLEAN_EXPRESSION_ID",booleanExpressionId,8);
    }
    public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId)
    {
        return new BeanPredicate("Boolean_Constants","BOOLEAN_EXPRESSION_ID",booleanExpressionId,6);
    }
    public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId)
    {
        return new BeanPredicate("Boolean_Constants","BOOLEAN_EXPRESSION_ID",booleanExpressionId,7);
    }
    public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId)
    {
        return new BeanPredicate("Boolean_Constants","BOOLEAN_EXPRESSION_ID",booleanExpressionId,1);
    }
    public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId)
    {
        return new BeanPredicate("Boolean_Constants","BOOLEAN_EXPRESSION_ID",booleanExpressionId,9);
    }

    public static BeanPredicate booleanConstantEqual(Boolean booleanConstant)
    {
        return new BeanPredicate("Boolean_Constants","BOOLEAN_CONSTANT",booleanConstant,0);
    }
    public static BeanPredicate booleanConstantIn(List<Boolean> booleanConstant)
    {
        return new BeanPredicate("Boolean_Constants","BOOLEAN_CONSTANT",booleanConstant,8);
    }
    public static BeanPredicate booleanConstantNotEqual(Boolean booleanConstant)
    {
        return new BeanPredicate("Boolean_Constants","BOOLEAN_CONSTANT",booleanConstant,1);
    }
    public static BeanPredicate booleanConstantNotIn(List<Boolean> booleanConstant)
    {
        return new BeanPredicate("Boolean_Constants","BOOLEAN_CONSTANT",booleanConstant,9);
    }

    /**
     * Join from Boolean_Expressions as the base table to Boolean_Constants as the referenced table
     * on BOOLEAN_EXPRESSION_ID; the reversed variant swaps the two tables.
     */
    public static Join getBooleanExpressionIdJoin(int joinType)
    {
        String[] baseColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
        String[] refColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
        return new Join("Boolean_Expressions", "Boolean_Constants", baseColumns, refColumns, joinType);
    }

    public static Join getReversedBooleanExpressionIdJoin(int joinType)
    {
        String[] refColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
        String[] baseColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
        return new Join("Boolean_Constants", "Boolean_Expressions", baseColumns, refColumns, joinType);
    }

    /**
     * A null or empty alias falls back to the plain table name, so each side can be aliased on its
     * own.
     */
    public static Join getBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
        String[] refColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ?new Table("Boolean_Expressions", baseTableAlias) : new Table("Boolean_Expressions");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ?new Table("Boolean_Constants", refTableAlias) : new Table("Boolean_Constants");

        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Here baseTableAlias applies to Boolean_Constants and refTableAlias to Boolean_Expressions,
     * the opposite of the non-reversed overload.
     */
    public static Join getReversedBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
        String[] baseColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ?new Table("Boolean_Expressions", refTableAlias) : new Table("Boolean_Expressions");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ?new Table("Boolean_Constants", baseTableAlias) : new Table("Boolean_Constants");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }


}

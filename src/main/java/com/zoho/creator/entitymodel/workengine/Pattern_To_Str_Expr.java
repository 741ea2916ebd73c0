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
 * <p> This class maps with the database table "Pattern_To_Str_Expr" .</p>
 */
public class Pattern_To_Str_Expr implements Entity, Externalizable
{

    static final long serialVersionUID = -1732446196L;

    /**
     * The public no-arg constructor is required by Externalizable to rebuild instances before
     * readExternal runs.
     */
    public Pattern_To_Str_Expr()
    {
        hashCode = -1;
    }

    public Pattern_To_Str_Expr(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Only the two ids are copied. The bean references are not copied and are left for
     * updateRelations against the new data set. The hash cache is reset so that it is recomputed
     * from the copied id.
     */
    public Pattern_To_Str_Expr(EntityDataSet parentDataSet, Pattern_To_Str_Expr e)
    {
        final Pattern_To_Str_Expr pattern_To_Str_Expr = (Pattern_To_Str_Expr)e;
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.patternExprId = pattern_To_Str_Expr.getPatternExprId();
        this.stringExpressionId = pattern_To_Str_Expr.getStringExpressionId();
    }

    public static class PatternToStrExprEntityKey implements EntityKey {

        private final long patternExprId;

        private final int hashCode;

        /**
         * The hash is computed once, since the id is final. For example, id 5 hashes to 5 with
         * Long.hashCode.
         */
        public PatternToStrExprEntityKey(long patternExprId) {
            this.patternExprId = patternExprId;
            this.hashCode = Long.hashCode(patternExprId);
        }

        @Override
        public boolean equals(final Object object) {
            if (this == object) {
                return true;
            }
            // Requires the exact same runtime class, so subclasses never compare equal to this
            // key.
            if (object == null || (super.getClass() != object.getClass())) {
                return false;
            }
            PatternToStrExprEntityKey passedEntityKey = (PatternToStrExprEntityKey) object;
            if (patternExprId != passedEntityKey.patternExprId) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return hashCode;
        }

        @Override
        public String toString() {
            StringBuilder keyStr = new StringBuilder();
            keyStr.append("[");
            keyStr.append(patternExprId);
            keyStr.append("]");
            return keyStr.toString();

        }

    }

    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Pattern_To_Str_Expr(parentDataSet,this);
    }

    public String getTableNameInDataBase() {
        return TABLE_NAME;
    }

    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    public void setParentDataSet(final EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * patternExprId must be set. A null id throws NullPointerException when it is unboxed into the
     * key's long.
     */
    public EntityKey getPrimaryKey() {
        return new PatternToStrExprEntityKey(getPatternExprId());
    }

    public Row getRowWithPK() {
        Row row = new Row(TABLE_NAME);
        row.set(PATTERN_EXPR_ID,this.getPatternExprId());
        return row;
    }

    /**
     * 0 is the same operator code that patternExprIdEqual passes for equality.
     */
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column PATTERN_EXPR_IDColumn = new Column(TABLE_NAME,PATTERN_EXPR_ID);
        pkCriteria = new Criteria(PATTERN_EXPR_IDColumn,this.getPatternExprId(),0);
        return pkCriteria;
    }

    /**
     * Returns the shared array itself. Callers must not modify it, because isPrimaryKey reads the
     * same array.
     */
    public static String[] getPKColumnDetails(){
        return pkColumns;
    }

    /** Used to check whether all the given column names are part of the primary key.
     * @param   keys Names of the columns.
     * @return  true if every given column name is part of primary key, false otherwise.
    */
    public static boolean isPrimaryKey(final String ...keys) {
        // With no arguments the loop does not run and the result is true. A null name is never
        // found, so it gives false.
        for (int i = 0; i < keys.length; i++) {
            if(!ArrayUtils.contains(pkColumns,keys[i])) {
                return false;
            }
        }
        return true;
    }

    private static String TABLE_NAME = "Pattern_To_Str_Expr";

    private static final String PATTERN_EXPR_ID = "PATTERN_EXPR_ID";

    private static final String STRING_EXPRESSION_ID = "STRING_EXPRESSION_ID";

    /**
     * Holds -1 until hashCode() first computes a value from patternExprId.
     */
    private int hashCode;

    private static String[] pkColumns ={PATTERN_EXPR_ID};

    private EntityDataSet parentDataSet;

    private Long patternExprId;

    private Long stringExpressionId;

    /**
     * Set only by updateRelations or the setter, and never written by writeExternal.
     */
    private Pattern_Expressions patternExprIdBean;

    private String_Expressions stringExpressionIdBean;

    /**
     * An unknown column name returns null, which cannot be told apart from a column whose value is
     * null.
     */
    public Object get(String columnName)
    {
        if(PATTERN_EXPR_ID.equals(columnName))
        {
            return this.getPatternExprId();
        }
        else if(STRING_EXPRESSION_ID.equals(columnName))
        {
            return this.getStringExpressionId();
        }
        return null;
    }

    /**
     * This is setter method for patternExprId
     * @param patternExprId patternExprId
    */
    public void setPatternExprId(Long patternExprId)
    {
        this.patternExprId = patternExprId;
    }

    /**
     * This is getter method for patternExprId
     * @return patternExprId
    */
    public Long getPatternExprId()
    {
        return patternExprId;
    }

    /**
     * This is setter method for stringExpressionId
     * @param stringExpressionId stringExpressionId
    */
    public void setStringExpressionId(Long stringExpressionId)
    {
        this.stringExpressionId = stringExpressionId;
    }

    /**
     * This is getter method for stringExpressionId
     * @return stringExpressionId
    */
    public Long getStringExpressionId()
    {
        return stringExpressionId;
    }

    /**
     * This is setter method for patternExprIdBean
    */
    public void setPatternExprIdBean(Pattern_Expressions patternExprIdBean)
    {
        this.patternExprIdBean = patternExprIdBean;
    }

    /**
     * This is getter method for patternExprIdBean
    */
    public Pattern_Expressions getPatternExprIdBean()
    {
        return patternExprIdBean;
    }

    /**
     * This is setter method for stringExpressionIdBean
    */
    public void setStringExpressionIdBean(String_Expressions stringExpressionIdBean)
    {
        this.stringExpressionIdBean = stringExpressionIdBean;
    }

    /**
     * This is getter method for stringExpressionIdBean
    */
    public String_Expressions getStringExpressionIdBean()
    {
        return stringExpressionIdBean;
    }

    /**  This method provides the Predicate object which can be used to retrieve the particular entity object from Pattern_To_Str_Expr table.
     * @param patternExprId set value for this column.
     * @return Predicate used to specify the criteria for retrieving entity
    */

    public static Predicate getPKPredicate(final Long patternExprId)
    {
        // A single predicate is wrapped in an all-of match, so it behaves as an equality test on
        // the key column alone.
        final Predicate pkPredicate = PredicateUtils.allPredicate(new Predicate[]{patternExprIdEqual(patternExprId)});
        return pkPredicate;
    }

    /**
     * A null row is ignored. Unlike the EntityRow version, both fields are always overwritten,
     * with null when the row lacks a value. Each value must be a Long or the cast throws
     * ClassCastException.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
        if(row == null)
        {
            return;
        }
        // The table name check throws before any field is changed, so a mismatched row leaves the
        // entity untouched.
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setPatternExprId((Long)row.get(PATTERN_EXPR_ID));
        setStringExpressionId((Long)row.get(STRING_EXPRESSION_ID));
    }

    /**
     * Columns are positional: 0 is PATTERN_EXPR_ID and 1 is STRING_EXPRESSION_ID. A partial row
     * only overwrites the columns it carries, leaving the others unchanged. A null row is ignored.
     */
    public void update(EntityRow row) throws SQLException
    {
        if(row==null)
        {
            return;
        }
        if(!row.getTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        if(row.allColumnValuesPresent())
        {
            setPatternExprId((Long)row.get(0));
            setStringExpressionId((Long)row.get(1));
        }
        else
        {
            if(row.isColumnValuePresent(0))
            {
                setPatternExprId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1))
            {
                setStringExpressionId((Long)row.get(1));
            }
        }
    }

    /**
     * Resolves both foreign key ids to entities held in parentDataSet. parentDataSet must be set
     * whenever an id is non-null. A bean is only replaced when a match is found, so a bean set
     * earlier is kept when the lookup finds nothing.
     */
    public void updateRelations()
    {
        Pattern_Expressions patternToStrExprFkEntity = null;

        if(this.patternExprId!=null)
        {
            // When the referenced table's key is this same single column, a direct key lookup is
            // used. Otherwise the code falls back to a predicate search over that table.
            if(Pattern_Expressions.isPrimaryKey(PATTERN_EXPR_ID)){
                Pattern_Expressions.PatternExpressionsEntityKey entityKey = new Pattern_Expressions.PatternExpressionsEntityKey(this.patternExprId);
                patternToStrExprFkEntity = (Pattern_Expressions)parentDataSet.getEntity("Pattern_Expressions",entityKey);
            }
            else
            {
                BeanPredicate patternToStrExprFkPredicate = Pattern_Expressions.patternExprIdEqual(this.patternExprId);
                patternToStrExprFkEntity = (Pattern_Expressions)parentDataSet.getEntity(patternToStrExprFkPredicate);
            }
        }
        if(patternToStrExprFkEntity!=null)
        {
            this.setPatternExprIdBean(patternToStrExprFkEntity);
            // Registers this row under the referenced entity, keyed by the column name, so the
            // data set can find the rows that point at it.
            parentDataSet.updateRelationIndex(patternToStrExprFkEntity,this,PATTERN_EXPR_ID);
        }
        String_Expressions patternToStrExprFk1Entity = null;

        if(this.stringExpressionId!=null)
        {
            if(String_Expressions.isPrimaryKey(STRING_EXPRESSION_ID)){
                String_Expressions.StringExpressionsEntityKey entityKey = new String_Expressions.StringExpressionsEntityKey(this.stringExpressionId);
                patternToStrExprFk1Entity = (String_Expressions)parentDataSet.getEntity("String_Expressions",entityKey);
            }
            else
            {
                BeanPredicate patternToStrExprFk1Predicate = String_Expressions.stringExpressionIdEqual(this.stringExpressionId);
                patternToStrExprFk1Entity = (String_Expressions)parentDataSet.getEntity(patternToStrExprFk1Predicate);
            }
        }
        if(patternToStrExprFk1Entity!=null)
        {
            this.setStringExpressionIdBean(patternToStrExprFk1Entity);
            parentDataSet.updateRelationIndex(patternToStrExprFk1Entity,this,STRING_EXPRESSION_ID);
        }
    }

    /**
     * The operator codes are the same ones the factory methods pass to BeanPredicate: 0 equal, 1
     * not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 2
     * and 3, any other code, and any unknown column all give false. For codes 4 to 7 the value
     * must be a Long, and for 8 and 9 a Collection, or the cast throws ClassCastException.
     */
    public boolean evaluate(String columnName, Object value,int operator)
    {
        if(PATTERN_EXPR_ID.equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getPatternExprId(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getPatternExprId(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getPatternExprId(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getPatternExprId(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getPatternExprId(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getPatternExprId(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(this.getPatternExprId(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getPatternExprId(),(Collection)value);
                default:
                    break;
            }
        }
        else if(STRING_EXPRESSION_ID.equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getStringExpressionId(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getStringExpressionId(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getStringExpressionId(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getStringExpressionId(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getStringExpressionId(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getStringExpressionId(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(this.getStringExpressionId(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getStringExpressionId(),(Collection)value);
                default:
                    break;
            }
        }
        return false;
    }
    /**
     * Identity rests on patternExprId alone, matching hashCode and the single primary key column.
     * stringExpressionId is not compared, and two entities with null ids are equal.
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
        if(!(object instanceof Pattern_To_Str_Expr))
        {
            return false;
        }
        Pattern_To_Str_Expr passedPattern_To_Str_Expr = (Pattern_To_Str_Expr)object;
        // If either id is null, the two are equal only when both are null. Otherwise Long.equals
        // compares the values.
        if(((passedPattern_To_Str_Expr.getPatternExprId() == null) || (this.patternExprId == null)) ? (passedPattern_To_Str_Expr.getPatternExprId() == null) != (this.patternExprId == null) : !passedPattern_To_Str_Expr.getPatternExprId().equals(this.patternExprId))
        {
            return false;
        }

        return true;
    }

    /**
     * The cached hash starts at -1 and the id's hash is added to it, so the stored value is one
     * less than the id's hash. For example, id 5 gives Long.hashCode 5 and a cached hash of 4.
     * With a null id, or an id whose hash is 0, the result stays -1 and is worked out again on
     * each call with the same outcome. The value is never reset by setPatternExprId, so the id
     * must be set before the entity goes into a hash-based collection.
     */
    public int hashCode()
    {
        if(hashCode == -1)
        {
            if(this.patternExprId != null)
            hashCode += patternExprId.hashCode();
        }
        return hashCode;
    }

    /**
     * Output looks like Pattern_To_Str_Expr={PATTERN_EXPR_ID=5,STRING_EXPRESSION_ID=null}, with
     * null printed for unset ids.
     */
    public String toString() {
        final String equal = "=";
        final String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append(PATTERN_EXPR_ID);
        sb.append(equal);
        sb.append(getPatternExprId());
        sb.append(comma);
        sb.append(STRING_EXPRESSION_ID);
        sb.append(equal);
        sb.append(getStringExpressionId());
        sb.append("}");
        return sb.toString();
    }

    /**
     * NULL and NOT_NULL are the marker bytes written before each field by writeExternal. Changing
     * either value makes streams written earlier unreadable.
     */
    private static final byte NULL = (byte) 112;

    private static final byte NOT_NULL = (byte) 115;

    /**
     * Each field is written as a marker byte, followed by an 8-byte long only when the marker is
     * NOT_NULL. A null field takes 1 byte and a set field takes 9. The field order here must match
     * readExternal exactly.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if(this.patternExprId==null) {
            out.writeByte(NULL);
        }
        else
        {
            out.writeByte(NOT_NULL);
            out.writeLong(this.patternExprId.longValue());
        }
        if(this.stringExpressionId==null) {
            out.writeByte(NULL);
        }
        else
        {
            out.writeByte(NOT_NULL);
            out.writeLong(this.stringExpressionId.longValue());
        }
    }

    public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
    {
        // Any marker other than NULL is read as "value follows". The fields are only assigned,
        // never cleared, so a null field keeps whatever value the instance already had. The bean
        // references and the cached hash are not restored.
        if(in.readByte()!=NULL)
        {
            this.patternExprId = in.readLong();
        }
        if(in.readByte()!=NULL)
        {
            this.stringExpressionId = in.readLong();
        }
    }

    /**  This method provides the Predicate object on the basis of which particular Pattern_To_Str_Expr entities are retrieved from Pattern_To_Str_Expr table.
     * @param patternExprId set value for this column.
     * @return Predicate used to specify the criteria for retrieving entities
    */
    public static BeanPredicate patternExprIdEqual(final Long patternExprId) {
        return new BeanPredicate (TABLE_NAME,PATTERN_EXPR_ID,patternExprId,0);
    }

    /**  This method provides the Predicate object on the basis of which particular Pattern_To_Str_Expr entities are retrieved from Pattern_To_Str_Expr table.
     * @param patternExprId set value for this column.
     * @return Predicate used to specify the criteria for retrieving entities
    */
    public static BeanPredicate patternExprIdGreaterThanOrEqual(final Long patternExprId) {
        return new BeanPredicate (TABLE_NAME,PATTERN_EXPR_ID,patternExprId,4);
    }

    /**  This method provides the Predicate object on the basis of which particular Pattern_To_Str_Expr entities are retrieved from Pattern_To_Str_Expr table.
     * @param patternExprId set value for this column.
     * @return Predicate used to specify the criteria for retrieving entities
    */
    public static BeanPredicate patternExprIdGreaterThan(final Long patternExprId) {
        return new BeanPredicate (TABLE_NAME,PATTERN_EXPR_ID,patternExprId,5);
    }

    /**  This method provides the Predicate object on the basis of which particular Pattern_To_Str_Expr entities are retrieved from Pattern_To_Str_Expr table.
     * @param patternExprId set value for this column.
     * @return Predicate used to specify the criteria for retrieving entities
    */
    public static BeanPredicate patternExprIdIn(final List<Long> patternExprId) {
        return new BeanPredicate (TABLE_NAME,PATTERN_EXPR_ID,patternExprId,8);
    }

    /**  This method provides the Predicate object on the basis of which particular Pattern_To_Str_Expr entities are retrieved from Pattern_To_Str_Expr table.
     * @param patternExprId set value for this column.
     * @return Predicate used to specify the criteria for retrieving entities
    */
    public static BeanPredicate patternExprIdLessThanOrEqual(final Long patternExprId) {
        return new BeanPredicate (TABLE_NAME,PATTERN_EXPR_ID,patternExprId,6);
    }

    /**  This method provides the Predicate object on the basis of which particular Pattern_To_Str_Expr entities are retrieved from Pattern_To_Str_Expr table.
     * @param patternExprId set value for this column.
     * @return Predicate used to specify the criteria for retrieving entities
    */
    public static BeanPredicate patternExprIdLessThan(final Long patternExprId) {
        return new BeanPredicate (TABLE_NAME,PATTERN_EXPR_ID,patternExprId,7);
    }

    /**  This method provides the Predicate object on the basis of which particular Pattern_To_Str_Expr entities are retrieved from Pattern_To_Str_Expr table.
     * @param patternExprId set value for this column.
     * @return Predicate used to specify the criteria for retrieving entities
    */
    public static BeanPredicate patternExprIdNotEqual(final Long patternExprId) {
        return new BeanPredicate (TABLE_NAME,PATTERN_EXPR_ID,patternExprId,1);
    }

    /**  This method provides the Predicate object on the basis of which particular Pattern_To_Str_Expr entities are retrieved from Pattern_To_Str_Expr table.
     * @param patternExprId set value for this column.
     * @return Predicate used to specify the criteria for retrieving entities
    */
    public static BeanPredicate patternExprIdNotIn(final List<Long> patternExprId) {
        return new BeanPredicate (TABLE_NAME,PATTERN_EXPR_ID,patternExprId,9);
    }

    /**  This method provides the Predicate object on the basis of which particular Pattern_To_Str_Expr entities are retrieved from Pattern_To_Str_Expr table.
     * @param stringExpressionId set value for this column.
     * @return Predicate used to specify the criteria for retrieving entities
    */
    public static BeanPredicate stringExpressionIdEqual(final Long stringExpressionId) {
        return new BeanPredicate (TABLE_NAME,STRING_EXPRESSION_ID,stringExpressionId,0);
    }

    /**  This method provides the Predicate object on the basis of which particular Pattern_To_Str_Expr entities are retrieved from Pattern_To_Str_Expr table.
     * @param stringExpressionId set value for this column.
     * @return Predicate used to specify the criteria for retrieving entities
    */
    public static BeanPredicate stringExpressionIdGreaterThanOrEqual(final Long stringExpressionId) {
        return new BeanPredicate (TABLE_NAME,STRING_EXPRESSION_ID,stringExpressionId,4);
    }

    /**  This method provides the Predicate object on the basis of which particular Pattern_To_Str_Expr entities are retrieved from Pattern_To_Str_Expr table.
     * @param stringExpressionId set value for this column.
     * @return Predicate used to specify the criteria for retrieving entities
    */
    public static BeanPredicate stringExpressionIdGreaterThan(final Long stringExpressionId) {
        return new BeanPredicate (TABLE_NAME,STRING_EXPRESSION_ID,stringExpressionId,5);
    }

    /**  This method provides the Predicate object on the basis of which particular Pattern_To_Str_Expr entities are retrieved from Pattern_To_Str_Expr table.
     * @param stringExpressionId set value for this column.
     * @return Predicate used to specify the criteria for retrieving entities
    */
    public static BeanPredicate stringExpressionIdIn(final List<Long> stringExpressionId) {
        return new BeanPredicate (TABLE_NAME,STRING_EXPRESSION_ID,stringExpressionId,8);
    }

    /**  This method provides the Predicate object on the basis of which particular Pattern_To_Str_Expr entities are retrieved from Pattern_To_Str_Expr table.
     * @param stringExpressionId set value for this column.
     * @return Predicate used to specify the criteria for retrieving entities
    */
    public static BeanPredicate stringExpressionIdLessThanOrEqual(final Long stringExpressionId) {
        return new BeanPredicate (TABLE_NAME,STRING_EXPRESSION_ID,stringExpressionId,6);
    }

    /**  This method provides the Predicate object on the basis of which particular Pattern_To_Str_Expr entities are retrieved from Pattern_To_Str_Expr table.
     * @param stringExpressionId set value for this column.
     * @return Predicate used to specify the criteria for retrieving entities
    */
    public static BeanPredicate stringExpressionIdLessThan(final Long stringExpressionId) {
        return new BeanPredicate (TABLE_NAME,STRING_EXPRESSION_ID,stringExpressionId,7);
    }

    /**  This method provides the Predicate object on the basis of which particular Pattern_To_Str_Expr entities are retrieved from Pattern_To_Str_Expr table.
     * @param stringExpressionId set value for this column.
     * @return Predicate used to specify the criteria for retrieving entities
    */
    public static BeanPredicate stringExpressionIdNotEqual(final Long stringExpressionId) {
        return new BeanPredicate (TABLE_NAME,STRING_EXPRESSION_ID,stringExpressionId,1);
    }

    /**  This method provides the Predicate object on the basis of which particular Pattern_To_Str_Expr entities are retrieved from Pattern_To_Str_Expr table.
     * @param stringExpressionId set value for this column.
     * @return Predicate used to specify the criteria for retrieving entities
    */
    public static BeanPredicate stringExpressionIdNotIn(final List<Long> stringExpressionId) {
        return new BeanPredicate (TABLE_NAME,STRING_EXPRESSION_ID,stringExpressionId,9);
    }

    /**
     * Gets a Join object to be used along with other Join objects and Criteria objects
     * to create a Join query. In this Join, Pattern_Expressions is joined
     * with Pattern_To_Str_Expr through joining the key column pair.
     * @param joinType Type of join to be performed between the 2 tables. Can be any one of the following values
     * <UL>
     * <LI> com.adventnet.ds.query.Join.INNER_JOIN</LI>
     * <LI> com.adventnet.ds.query.Join.OUTER_JOIN</LI>
     * </UL>
    */
    public static com.adventnet.ds.query.Join getPatternExprIdJoin(int joinType){
        String[] baseCols = {PATTERN_EXPR_ID};
        String[] refCols = {PATTERN_EXPR_ID};
        // Pattern_Expressions is the base table and this table the referencing one. Both sides
        // join on the PATTERN_EXPR_ID column.
        Join tJoin = new Join("Pattern_Expressions",Pattern_To_Str_Expr.TABLE_NAME,baseCols,refCols,joinType);
        return tJoin;
    }

    /**
     * Gets a Join object, where the order of tables joined is reversed.
     * @param joinType Type of join to be performed between the 2 tables. Can be any one of the following values
     * <UL>
     * <LI> com.adventnet.ds.query.Join.INNER_JOIN</LI>
     * <LI> com.adventnet.ds.query.Join.OUTER_JOIN</LI>
     * </UL>
    */
    public static com.adventnet.ds.query.Join getReversedPatternExprIdJoin(int joinType){
        String[] refCols = {PATTERN_EXPR_ID};
        String[] baseCols = {PATTERN_EXPR_ID};
        // The same column pair as the join above, with the base and referencing tables swapped.
        Join tJoin = new Join(Pattern_To_Str_Expr.TABLE_NAME,"Pattern_Expressions",baseCols,refCols,joinType);
        return tJoin;
    }
    /**
     * Gets a Join object to be used along with other Join objects and Criteria objects
     * to create a Join query. In this Join, Pattern_Expressions is joined
     * with Pattern_To_Str_Expr through joining the key column pair.
     * @param joinType Type of join to be performed between the 2 tables. Can be any one of the following values
     * <UL>
     * <LI> com.adventnet.ds.query.Join.INNER_JOIN</LI>
     * <LI> com.adventnet.ds.query.Join.OUTER_JOIN</LI>
     * </UL>
    */
    public static com.adventnet.ds.query.Join getPatternExprIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] baseCols = {PATTERN_EXPR_ID};
        String[] refCols = {PATTERN_EXPR_ID};
        // A null or empty alias means the table is used under its own name.
        Table baseTable = (baseTableAlias !=null && !baseTableAlias.isEmpty()) ? new Table("Pattern_Expressions", baseTableAlias) : new Table("Pattern_Expressions");
        Table refTable = (refTableAlias !=null && !refTableAlias.isEmpty()) ? new Table(Pattern_To_Str_Expr.TABLE_NAME, refTableAlias) : new Table(Pattern_To_Str_Expr.TABLE_NAME);
        Join tJoin = new Join(baseTable,refTable,baseCols,refCols,joinType);
        return tJoin;
    }

    /**
     * Gets a Join object, where the order of tables joined is reversed.
     * @param joinType Type of join to be performed between the 2 tables. Can be any one of the following values
     * <UL>
     * <LI> com.adventnet.ds.query.Join.INNER_JOIN</LI>
     * <LI> com.adventnet.ds.query.Join.OUTER_JOIN</LI>
     * </UL>
    */
    public static com.adventnet.ds.query.Join getReversedPatternExprIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] refCols = {PATTERN_EXPR_ID};
        String[] baseCols = {PATTERN_EXPR_ID};
        // The aliases keep their meaning after the swap: baseTableAlias names this table and
        // refTableAlias names Pattern_Expressions.
        Table refTable = (refTableAlias !=null && !refTableAlias.isEmpty()) ? new Table("Pattern_Expressions", refTableAlias) : new Table("Pattern_Expressions");
        Table baseTable = (baseTableAlias !=null && !baseTableAlias.isEmpty()) ? new Table(Pattern_To_Str_Expr.TABLE_NAME, baseTableAlias) : new Table(Pattern_To_Str_Expr.TABLE_NAME);
        Join tJoin = new Join(baseTable,refTable,baseCols,refCols,joinType);
        return tJoin;
    }
    /**
     * Gets a Join object to be used along with other Join objects and Criteria objects
     * to create a Join query. In this Join, String_Expressions is joined
     * with Pattern_To_Str_Expr through joining the key column pair.
     * @param joinType Type of join to be performed between the 2 tables. Can be any one of the following values
     * <UL>
     * <LI> com.adventnet.ds.query.Join.INNER_JOIN</LI>
     * <LI> com.adventnet.ds.query.Join.OUTER_JOIN</LI>
     * </UL>
    */
    public static com.adventnet.ds.query.Join getStringExpressionIdJoin(int joinType){
        String[] baseCols = {STRING_EXPRESSION_ID};
        String[] refCols = {STRING_EXPRESSION_ID};
        // String_Expressions is the base table and this table the referencing one. Both sides join
        // on STRING_EXPRESSION_ID.
        Join tJoin = new Join("String_Expressions",Pattern_To_Str_Expr.TABLE_NAME,baseCols,refCols,joinType);
        return tJoin;
    }

    /**
     * Gets a Join object, where the order of tables joined is reversed.
     * @param joinType Type of join to be performed between the 2 tables. Can be any one of the following values
     * <UL>
     * <LI> com.adventnet.ds.query.Join.INNER_JOIN</LI>
     * <LI> com.adventnet.ds.query.Join.OUTER_JOIN</LI>
     * </UL>
    */
    public static com.adventnet.ds.query.Join getReversedStringExpressionIdJoin(int joinType){
        String[] refCols = {STRING_EXPRESSION_ID};
        String[] baseCols = {STRING_EXPRESSION_ID};
        Join tJoin = new Join(Pattern_To_Str_Expr.TABLE_NAME,"String_Expressions",baseCols,refCols,joinType);
        return tJoin;
    }
    /**
     * Gets a Join object to be used along with other Join objects and Criteria objects
     * to create a Join query. In this Join, String_Expressions is joined
     * with Pattern_To_Str_Expr through joining the key column pair.
     * @param joinType Type of join to be performed between the 2 tables. Can be any one of the following values
     * <UL>
     * <LI> com.adventnet.ds.query.Join.INNER_JOIN</LI>
     * <LI> com.adventnet.ds.query.Join.OUTER_JOIN</LI>
     * </UL>
    */
    public static com.adventnet.ds.query.Join getStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] baseCols = {STRING_EXPRESSION_ID};
        String[] refCols = {STRING_EXPRESSION_ID};
        Table baseTable = (baseTableAlias !=null && !baseTableAlias.isEmpty()) ? new Table("String_Expressions", baseTableAlias) : new Table("String_Expressions");
        Table refTable = (refTableAlias !=null && !refTableAlias.isEmpty()) ? new Table(Pattern_To_Str_Expr.TABLE_NAME, refTableAlias) : new Table(Pattern_To_Str_Expr.TABLE_NAME);
        Join tJoin = new Join(baseTable,refTable,baseCols,refCols,joinType);
        return tJoin;
    }

    /**
     * Gets a Join object, where the order of tables joined is reversed.
     * @param joinType Type of join to be performed between the 2 tables. Can be any one of the following values
     * <UL>
     * <LI> com.adventnet.ds.query.Join.INNER_JOIN</LI>
     * <LI> com.adventnet.ds.query.Join.OUTER_JOIN</LI>
     * </UL>
    */
    public static com.adventnet.ds.query.Join getReversedStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] refCols = {STRING_EXPRESSION_ID};
        String[] baseCols = {STRING_EXPRESSION_ID};
        // The aliases keep their meaning after the swap: baseTableAlias names this table and
        // refTableAlias names String_Expressions.
        Table refTable = (refTableAlias !=null && !refTableAlias.isEmpty()) ? new Table("String_Expressions", refTableAlias) : new Table("String_Expressions");
        Table baseTable = (baseTableAlias !=null && !baseTableAlias.isEmpty()) ? new Table(Pattern_To_Str_Expr.TABLE_NAME, baseTableAlias) : new Table(Pattern_To_Str_Expr.TABLE_NAME);
        Join tJoin = new Join(baseTable,refTable,baseCols,refCols,joinType);
        return tJoin;
    }

}

/*
 * Holds one row of the Str_Expr_To_Str table as a bean. Its key is STRING_EXPRESSION_ID, and that
 * column, EXPRESSION_ID and PARAMETER_ID point at rows of String_Expressions, Expressions and
 * Parameter_List. Values arrive through the constructors, update(Row), update(EntityRow) or
 * readExternal. updateRelations then resolves the three ids inside parentDataSet into bean
 * references, so the parent must be set first. evaluate tests a column in memory using the same
 * operator codes the static predicate builders pass to BeanPredicate. The static Join builders
 * link this table to the three referenced ones, and equality and hashing use only the key.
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
 * Being Externalizable, the class needs the public no-arg constructor below for deserialization,
 * and only the three ids travel through writeExternal and readExternal.
 */
public class Str_Expr_To_Str implements Entity , Externalizable
{
    /**
     * Java serialization checks this against the value in the stream, while the byte layout itself
     * is set by writeExternal.
     */
    static final long serialVersionUID = 1687067229L;
    /**
     * Cached hash, where -1 means not yet computed or a null key; hashCode explains how the value
     * is derived.
     */
    private int hashCode = -1;
    /**
     * Data set this row belongs to; updateRelations looks up referenced rows here and registers
     * relation indexes with it, and it is never serialized.
     */
    private EntityDataSet parentDataSet;
    
    /**
     * Used by Externalizable deserialization; the parent data set stays null until
     * setParentDataSet is called.
     */
    public Str_Expr_To_Str()
    {
        this.hashCode = -1;
    }
    
    public Str_Expr_To_Str(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }
    
    /**
     * Copies the three ids from source but not its resolved beans, so the copy has null bean
     * references until updateRelations runs against the new parent; Long values are immutable, so
     * sharing them cannot let one copy change the other.
     */
    public Str_Expr_To_Str(EntityDataSet parentDataSet , Str_Expr_To_Str source)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.stringExpressionId = source.getStringExpressionId();
        this.expressionId = source.getExpressionId();
        this.parameterId = source.getParameterId();
    }
    
    /**
     * Key object for data-set lookups that compares only the primary-key value; because the field
     * is final, the hash is computed once in the constructor.
     */
    public static class StrExprToStrEntityKey implements EntityKey
    {
        private final int hashCode;
        
        private final long stringExpressionId;
        
        public StrExprToStrEntityKey(long stringExpressionId)
        {
            this.stringExpressionId = stringExpressionId;
            
            // Long.hashCode folds the high and low 32 bits with XOR, so a small key such as 42
            // simply hashes to 42.
            hashCode = Long.hashCode(stringExpressionId);
        }
        
        @Override
        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }
            // Comparing getClass rather than using instanceof means a key of any other class never
            // matches, even one holding the same number.
            if (object != null && getClass() == object.getClass())
            {
                StrExprToStrEntityKey passedEntityKey = (StrExprToStrEntityKey) object;
                if (this.stringExpressionId != passedEntityKey.stringExpressionId)
                {
                    return false;
                }
                return true;
            }
            return false;
        }
        
        @Override
        public int hashCode()
        {
            return this.hashCode;
        }
        
        @Override
        public String toString()
        {
            return "[" + this.stringExpressionId + "]";
        }
    }
    
    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        // Delegates to the copy constructor, so only the ids are copied and the copy belongs to
        // the given data set.
        return new Str_Expr_To_Str(parentDataSet, this);
    }
    
    @Override
    public String getTableNameInDataBase()
    {
        return "Str_Expr_To_Str";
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
    
    @Override
    public EntityKey getPrimaryKey()
    {
        // The Long key is unboxed into the long constructor parameter, so calling this while
        // stringExpressionId is null throws NullPointerException.
        return new StrExprToStrEntityKey(this.stringExpressionId);
    }
    
    @Override
    public Row getRowWithPK()
    {
        Row row = new Row("Str_Expr_To_Str");
        // Only the key column is set, which is enough to identify this entity without carrying
        // EXPRESSION_ID or PARAMETER_ID.
        row.set("STRING_EXPRESSION_ID",stringExpressionId);
        return row;
    }
    
    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column STRING_EXPRESSION_IDColumn = new Column("Str_Expr_To_Str", "STRING_EXPRESSION_ID");
        // Operator 0 is the code evaluate treats as equality, so this reads STRING_EXPRESSION_ID =
        // key.
        pkCriteria = new Criteria(STRING_EXPRESSION_IDColumn, stringExpressionId, 0);
        return pkCriteria;
    }
    
    /**
     * Shared by isPrimaryKey and getPKColumnDetails; it has a single column, so the key is one
     * STRING_EXPRESSION_ID value.
     */
    private static String[] pkColumns = {"STRING_EXPRESSION_ID"};
    
    /**
     * Column values, where null means no value; writeExternal encodes null with its own marker and
     * updateRelations skips a null id.
     */
    private Long stringExpressionId;
    private Long expressionId;
    private Long parameterId;
    
    /**
     * Referenced rows resolved by updateRelations from the ids above; they are not copied or
     * serialized, and they are not cleared when an id changes.
     */
    private String_Expressions stringExpressionIdBean;
    private Expressions expressionIdBean;
    private Parameter_List parameterIdBean;
    
    public static String[] getPKColumnDetails()
    {
        // Returns the static array itself, so a caller that writes into it changes what
        // isPrimaryKey accepts.
        return pkColumns;
    }
    
    public static boolean isPrimaryKey(String... keys)
    {
        // True only when every given name is a key column, matched case-sensitively. For example,
        // (STRING_EXPRESSION_ID) is true and (STRING_EXPRESSION_ID, EXPRESSION_ID) is false; no
        // arguments at all give true because the loop never runs.
        for (int i = 0; i < keys.length; i++)
        {
            if (!ArrayUtils.contains(pkColumns, keys[i]))
            {
                return false;
            }
        }
        return true;
    }
    
    public Object get(String columnName)
    {
        // Names are matched exactly, and an unknown name returns null just as a column holding
        // null does, so a null result alone does not tell the two apart.
        if ("STRING_EXPRESSION_ID".equals(columnName))
        {
            return getStringExpressionId();
        }
        
        if ("EXPRESSION_ID".equals(columnName))
        {
            return getExpressionId();
        }
        
        if ("PARAMETER_ID".equals(columnName))
        {
            return getParameterId();
        }
        
        return null;
    }
    
    /**
     * Setting the key resets neither the cached hash nor the resolved bean.
     */
    public void setStringExpressionId(Long stringExpressionId)
    {
        this.stringExpressionId = stringExpressionId;
    }
    
    public Long getStringExpressionId()
    {
        return this.stringExpressionId;
    }
    
    public void setExpressionId(Long expressionId)
    {
        this.expressionId = expressionId;
    }
    
    public Long getExpressionId()
    {
        return this.expressionId;
    }
    
    public void setParameterId(Long parameterId)
    {
        this.parameterId = parameterId;
    }
    
    public Long getParameterId()
    {
        return this.parameterId;
    }
    
    /**
     * Bean setters leave the matching id unchanged; updateRelations is what keeps ids and beans in
     * step.
     */
    public void setStringExpressionIdBean(String_Expressions stringExpressionIdBean)
    {
        this.stringExpressionIdBean = stringExpressionIdBean;
    }
    
    public String_Expressions getStringExpressionIdBean()
    {
        return this.stringExpressionIdBean;
    }
    
    public void setExpressionIdBean(Expressions expressionIdBean)
    {
        this.expressionIdBean = expressionIdBean;
    }
    
    public Expressions getExpressionIdBean()
    {
        return this.expressionIdBean;
    }
    
    public void setParameterIdBean(Parameter_List parameterIdBean)
    {
        this.parameterIdBean = parameterIdBean;
    }
    
    public Parameter_List getParameterIdBean()
    {
        return this.parameterIdBean;
    }
    
    public static Predicate getPKPredicate(Long stringExpressionId)
    {
        // allPredicate over one element matches exactly when stringExpressionIdEqual does, since
        // the key has only one column.
        return PredicateUtils.allPredicate(new Predicate[]{ stringExpressionIdEqual(stringExpressionId)});
    }
    
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        // A null row is ignored and leaves all fields as they were.
        if (row == null)
        {
            return;
        }
        // Rows of any other table are rejected before any field is touched, so a mismatch leaves
        // this bean unchanged.
        if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // All three columns are overwritten from the row, so each value must be a Long or null or
        // the cast throws ClassCastException.
        setStringExpressionId((Long) row.get("STRING_EXPRESSION_ID"));
        setExpressionId((Long) row.get("EXPRESSION_ID"));
        setParameterId((Long) row.get("PARAMETER_ID"));
    }
    
    public void update(EntityRow row) throws SQLException
    {
        if (row != null)
        {
            if (!row.getTableName().equals(getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            // Positions 0, 1 and 2 are STRING_EXPRESSION_ID, EXPRESSION_ID and PARAMETER_ID in
            // that order; when every value is present, all three are copied together.
            if (row.allColumnValuesPresent())
            {
                this.setStringExpressionId((Long) row.get(0));
                this.setExpressionId((Long) row.get(1));
                this.setParameterId((Long) row.get(2));
            }
            else
            {
                // For a partial row only the present positions are copied, so columns the row
                // lacks keep their current values instead of becoming null.
                if (row.isColumnValuePresent(0))
                {
                    this.setStringExpressionId((Long) row.get(0));
                }
                if (row.isColumnValuePresent(1))
                {
                    this.setExpressionId((Long) row.get(1));
                }
                if (row.isColumnValuePresent(2))
                {
                    this.setParameterId((Long) row.get(2));
                }
            }
        }
    }
    
    /**
     * For each non-null id, finds the referenced entity in parentDataSet, stores it as the bean
     * and registers this row in the data set's relation index under the column name. parentDataSet
     * must be non-null whenever any id is set. When no match is found, the existing bean field is
     * left as it was.
     */
    public void updateRelations()
    {
        String_Expressions strExprToStrFkEntity = null;
        String_Expressions.StringExpressionsEntityKey key = null;
        BeanPredicate strExprToStrFkPredicate = null;
        if (this.stringExpressionId != null)
        {
            // If STRING_EXPRESSION_ID is the referenced table's primary key, a direct key lookup
            // by table name is used; otherwise the data set is searched with an equality predicate
            // on that column.
            if (String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID"))
            {
                key = new String_Expressions.StringExpressionsEntityKey(this.stringExpressionId);
                strExprToStrFkEntity = (String_Expressions) this.parentDataSet.getEntity("String_Expressions", key);
            }
            else
            {
                strExprToStrFkPredicate = String_Expressions.stringExpressionIdEqual(this.stringExpressionId);
                strExprToStrFkEntity = (String_Expressions) this.parentDataSet.getEntity(strExprToStrFkPredicate);
            }
        }
        // Only a found entity is linked; a null id or a missing target leaves
        // stringExpressionIdBean and the relation index untouched.
        if (strExprToStrFkEntity != null)
        {
            this.setStringExpressionIdBean(strExprToStrFkEntity);
            this.parentDataSet.updateRelationIndex(strExprToStrFkEntity, this, "STRING_EXPRESSION_ID");
        }
        Expressions strExprToStrFk1Entity = null;
        Expressions.ExpressionsEntityKey key1 = null;
        BeanPredicate strExprToStrFk1Predicate = null;
        if (this.expressionId != null)
        {
            // Same choice between key lookup and predicate search, this time against Expressions.
            if (Expressions.isPrimaryKey("EXPRESSION_ID"))
            {
                key1 = new Expressions.ExpressionsEntityKey(this.expressionId);
                strExprToStrFk1Entity = (Expressions) this.parentDataSet.getEntity("Expressions", key1);
            }
            else
            {
                strExprToStrFk1Predicate = Expressions.expressionIdEqual(this.expressionId);
                strExprToStrFk1Entity = (Expressions) this.parentDataSet.getEntity(strExprToStrFk1Predicate);
            }
        }
        if (strExprToStrFk1Entity != null)
        {
            this.setExpressionIdBean(strExprToStrFk1Entity);
            this.parentDataSet.updateRelationIndex(strExprToStrFk1Entity, this, "EXPRESSION_ID");
        }
        Parameter_List strExprToStrFk2Entity = null;
        Parameter_List.ParameterListEntityKey key2 = null;
        BeanPredicate strExprToStrFk2Predicate = null;
        if (this.parameterId != null)
        {
            // Same pattern for Parameter_List, whose entity is registered under PARAMETER_ID.
            if (Parameter_List.isPrimaryKey("PARAMETER_ID"))
            {
                key2 = new Parameter_List.ParameterListEntityKey(this.parameterId);
                strExprToStrFk2Entity = (Parameter_List) this.parentDataSet.getEntity("Parameter_List", key2);
            }
            else
            {
                strExprToStrFk2Predicate = Parameter_List.parameterIdEqual(this.parameterId);
                strExprToStrFk2Entity = (Parameter_List) this.parentDataSet.getEntity(strExprToStrFk2Predicate);
            }
        }
        if (strExprToStrFk2Entity != null)
        {
            this.setParameterIdBean(strExprToStrFk2Entity);
            this.parentDataSet.updateRelationIndex(strExprToStrFk2Entity, this, "PARAMETER_ID");
        }
    }
    
    /**
     * Applies operator codes 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in and 9 not in to the
     * named column, with the column value as the first argument. For codes 4 to 7 value must be a
     * Long, and for 8 and 9 a Collection, or the cast throws ClassCastException. For example, with
     * EXPRESSION_ID 7, evaluate("EXPRESSION_ID", 5L, 5) passes 7 and 5 to greaterThan.
     */
    public boolean evaluate(String columnName, Object value, int operator)
    {
        if ("STRING_EXPRESSION_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getStringExpressionId(),value);
                
                case 1:
                    return BeanPredicateUtil.notEqual(getStringExpressionId(),value);
                
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getStringExpressionId(),(Long) value);
                
                case 5:
                    return BeanPredicateUtil.greaterThan(getStringExpressionId(),(Long) value);
                
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getStringExpressionId(),(Long) value);
                
                case 7:
                    return BeanPredicateUtil.lessThan(getStringExpressionId(),(Long) value);
                
                case 8:
                    return BeanPredicateUtil.in(getStringExpressionId(),(Collection) value);
                
                case 9:
                    return BeanPredicateUtil.notIn(getStringExpressionId(),(Collection) value);
            }
        }
        else if ("EXPRESSION_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getExpressionId(),value);
                
                case 1:
                    return BeanPredicateUtil.notEqual(getExpressionId(),value);
                
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getExpressionId(),(Long) value);
                
                case 5:
                    return BeanPredicateUtil.greaterThan(getExpressionId(),(Long) value);
                
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getExpressionId(),(Long) value);
                
                case 7:
                    return BeanPredicateUtil.lessThan(getExpressionId(),(Long) value);
                
                case 8:
                    return BeanPredicateUtil.in(getExpressionId(),(Collection) value);
                
                case 9:
                    return BeanPredicateUtil.notIn(getExpressionId(),(Collection) value);
            }
        }
        else if ("PARAMETER_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getParameterId(),value);
                
                case 1:
                    return BeanPredicateUtil.notEqual(getParameterId(),value);
                
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getParameterId(),(Long) value);
                
                case 5:
                    return BeanPredicateUtil.greaterThan(getParameterId(),(Long) value);
                
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getParameterId(),(Long) value);
                
                case 7:
                    return BeanPredicateUtil.lessThan(getParameterId(),(Long) value);
                
                case 8:
                    return BeanPredicateUtil.in(getParameterId(),(Collection) value);
                
                case 9:
                    return BeanPredicateUtil.notIn(getParameterId(),(Collection) value);
            }
        }
        
        // Reached for an unknown column name or for an operator code with no case, such as 2 or 3.
        return false;
    }
    
    /**
     * Two beans are equal when their keys are equal or both keys are null; EXPRESSION_ID,
     * PARAMETER_ID and the parent data set are ignored, and instanceof lets a subclass instance
     * compare equal.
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
        if (!(object instanceof Str_Expr_To_Str))
        {
            return false;
        }
        Str_Expr_To_Str passedStr_Expr_To_Str = (Str_Expr_To_Str) object;
        boolean isPassedStringExpressionIdNull = passedStr_Expr_To_Str.getStringExpressionId() == null;
        boolean isThisStringExpressionIdNull = this.stringExpressionId == null;
        // Two null keys count as equal and one null key as unequal, so Long.equals is reached only
        // when both keys are set.
        if (isPassedStringExpressionIdNull || isThisStringExpressionIdNull)
        {
            if (isPassedStringExpressionIdNull != isThisStringExpressionIdNull)
            {
                return false;
            }
        }
        else if (!passedStr_Expr_To_Str.getStringExpressionId().equals(this.stringExpressionId))
        {
            return false;
        }
        return true;
    }
    
    /**
     * Starts from the cached -1 and adds the key's hash once, so key 10 gives -1 + 10 = 9, and a
     * null key returns -1. The cache is not refreshed if setStringExpressionId later changes the
     * key, so set the key before putting the bean in a hash-based collection. A key hashing to 0
     * leaves the cache at -1, so it is recomputed on each call with the same result.
     */
    public int hashCode()
    {
        if( this.hashCode == -1 && (this.stringExpressionId != null) )
        {
            this.hashCode += this.stringExpressionId.hashCode();
        }
        return this.hashCode;
    }
    
    /**
     * Produces, for example,
     * Str_Expr_To_Str={STRING_EXPRESSION_ID=5,EXPRESSION_ID=7,PARAMETER_ID=null}; null ids print
     * as null.
     */
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("STRING_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getStringExpressionId());
        sb.append(comma);
        
        sb.append("EXPRESSION_ID");
        sb.append(equal);
        sb.append(getExpressionId());
        sb.append(comma);
        
        sb.append("PARAMETER_ID");
        sb.append(equal);
        sb.append(getParameterId());
        sb.append("}");
        return sb.toString();
    }
    
    /**
     * Writes each id in a fixed order as a marker byte, either 'p' for null or 's' followed by the
     * 8-byte long. For example, ids 5, null and 9 give 's', 5, 'p', 's', 9, which is 19 bytes in
     * all. The order and markers must match readExternal, and the beans and parentDataSet are not
     * written.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if(stringExpressionId == null)
    	{
    	    out.writeByte('p');
    	}
    	else
    	{
    	    out.writeByte('s');
     	    out.writeLong(stringExpressionId);
    	}
        if(expressionId == null)
    	{
    	    out.writeByte('p');
    	}
    	else
    	{
    	    out.writeByte('s');
     	    out.writeLong(expressionId);
    	}
        if(parameterId == null)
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
     * Reads the ids in the order writeExternal wrote them, taking any marker other than 'p' to be
     * followed by a long. An absent id is left as it was, which after the no-arg constructor is
     * null. Set the parent data set and call updateRelations afterwards to restore the beans.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        if(in.readByte() != 'p')
    	{
    	    this.stringExpressionId = in.readLong();
    	}
        if(in.readByte() != 'p')
    	{
    	    this.expressionId = in.readLong();
    	}
        if(in.readByte() != 'p')
    	{
    	    this.parameterId = in.readLong();
    	}
    }
    
    /**
     * Each predicate builder wraps the table name, column name, value and the operator code that
     * evaluate interprets: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in and 9 not in.
     */
    public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId)
    {
        BeanPredicate predicate = new BeanPredicate("Str_Expr_To_Str", "STRING_EXPRESSION_ID", stringExpressionId,0);
        return predicate;
    }
    
    public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId)
    {
        BeanPredicate predicate = new BeanPredicate("Str_Expr_To_Str", "STRING_EXPRESSION_ID", stringExpressionId,4);
        return predicate;
    }
    
    public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId)
    {
        BeanPredicate predicate = new BeanPredicate("Str_Expr_To_Str", "STRING_EXPRESSION_ID", stringExpressionId,5);
        return predicate;
    }
    
    /**
     * The In and NotIn builders take a List, which evaluate reads as a Collection for codes 8 and
     * 9.
     */
    public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId)
    {
        BeanPredicate predicate = new BeanPredicate("Str_Expr_To_Str", "STRING_EXPRESSION_ID", stringExpressionId,8);
        return predicate;
    }
    
    public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId)
    {
        BeanPredicate predicate = new BeanPredicate("Str_Expr_To_Str", "STRING_EXPRESSION_ID", stringExpressionId,6);
        return predicate;
    }
    
    public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId)
    {
        BeanPredicate predicate = new BeanPredicate("Str_Expr_To_Str", "STRING_EXPRESSION_ID", stringExpressionId,7);
        return predicate;
    }
    
    public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId)
    {
        BeanPredicate predicate = new BeanPredicate("Str_Expr_To_Str", "STRING_EXPRESSION_ID", stringExpressionId,1);
        return predicate;
    }
    
    public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId)
    {
        BeanPredicate predicate = new BeanPredicate("Str_Expr_To_Str", "STRING_EXPRESSION_ID", stringExpressionId,9);
        return predicate;
    }
    
    /**
     * Same set of builders for EXPRESSION_ID, with the same operator codes.
     */
    public static BeanPredicate expressionIdEqual(Long expressionId)
    {
        BeanPredicate predicate = new BeanPredicate("Str_Expr_To_Str", "EXPRESSION_ID", expressionId,0);
        return predicate;
    }
    
    public static BeanPredicate expressionIdGreaterThanOrEqual(Long expressionId)
    {
        BeanPredicate predicate = new BeanPredicate("Str_Expr_To_Str", "EXPRESSION_ID", expressionId,4);
        return predicate;
    }
    
    public static BeanPredicate expressionIdGreaterThan(Long expressionId)
    {
        BeanPredicate predicate = new BeanPredicate("Str_Expr_To_Str", "EXPRESSION_ID", expressionId,5);
        return predicate;
    }
    
    public static BeanPredicate expressionIdIn(List<Long> expressionId)
    {
        BeanPredicate predicate = new BeanPredicate("Str_Expr_To_Str", "EXPRESSION_ID", expressionId,8);
        return predicate;
    }
    
    public static BeanPredicate expressionIdLessThanOrEqual(Long expressionId)
    {
        BeanPredicate predicate = new BeanPredicate("Str_Expr_To_Str", "EXPRESSION_ID", expressionId,6);
        return predicate;
    }
    
    public static BeanPredicate expressionIdLessThan(Long expressionId)
    {
        BeanPredicate predicate = new BeanPredicate("Str_Expr_To_Str", "EXPRESSION_ID", expressionId,7);
        return predicate;
    }
    
    public static BeanPredicate expressionIdNotEqual(Long expressionId)
    {
        BeanPredicate predicate = new BeanPredicate("Str_Expr_To_Str", "EXPRESSION_ID", expressionId,1);
        return predicate;
    }
    
    public static BeanPredicate expressionIdNotIn(List<Long> expressionId)
    {
        BeanPredicate predicate = new BeanPredicate("Str_Expr_To_Str", "EXPRESSION_ID", expressionId,9);
        return predicate;
    }
    
    /**
     * Same set of builders for PARAMETER_ID, with the same operator codes.
     */
    public static BeanPredicate parameterIdEqual(Long parameterId)
    {
        BeanPredicate predicate = new BeanPredicate("Str_Expr_To_Str", "PARAMETER_ID", parameterId,0);
        return predicate;
    }
    
    public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId)
    {
        BeanPredicate predicate = new BeanPredicate("Str_Expr_To_Str", "PARAMETER_ID", parameterId,4);
        return predicate;
    }
    
    public static BeanPredicate parameterIdGreaterThan(Long parameterId)
    {
        BeanPredicate predicate = new BeanPredicate("Str_Expr_To_Str", "PARAMETER_ID", parameterId,5);
        return predicate;
    }
    
    public static BeanPredicate parameterIdIn(List<Long> parameterId)
    {
        BeanPredicate predicate = new BeanPredicate("Str_Expr_To_Str", "PARAMETER_ID", parameterId,8);
        return predicate;
    }
    
    public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId)
    {
        BeanPredicate predicate = new BeanPredicate("Str_Expr_To_Str", "PARAMETER_ID", parameterId,6);
        return predicate;
    }
    
    public static BeanPredicate parameterIdLessThan(Long parameterId)
    {
        BeanPredicate predicate = new BeanPredicate("Str_Expr_To_Str", "PARAMETER_ID", parameterId,7);
        return predicate;
    }
    
    public static BeanPredicate parameterIdNotEqual(Long parameterId)
    {
        BeanPredicate predicate = new BeanPredicate("Str_Expr_To_Str", "PARAMETER_ID", parameterId,1);
        return predicate;
    }
    
    public static BeanPredicate parameterIdNotIn(List<Long> parameterId)
    {
        BeanPredicate predicate = new BeanPredicate("Str_Expr_To_Str", "PARAMETER_ID", parameterId,9);
        return predicate;
    }
    
    /**
     * Join with String_Expressions as the base table and Str_Expr_To_Str as the referencing table,
     * matching the same-named STRING_EXPRESSION_ID columns; joinType is passed through unchanged.
     */
    public static Join getStringExpressionIdJoin(int joinType)
    {
        String[] baseColumns = {"STRING_EXPRESSION_ID"};
        String[] refColumns = {"STRING_EXPRESSION_ID"};
        return new Join("String_Expressions", "Str_Expr_To_Str", baseColumns, refColumns, joinType);
    }
    
    /**
     * Swaps the roles, so Str_Expr_To_Str is the base table and String_Expressions the referenced
     * one.
     */
    public static Join getReversedStringExpressionIdJoin(int joinType)
    {
        String[] refColumns = {"STRING_EXPRESSION_ID"};
        String[] baseColumns = {"STRING_EXPRESSION_ID"};
        return new Join("Str_Expr_To_Str", "String_Expressions", baseColumns, refColumns, joinType);
    }
    
    /**
     * baseTableAlias names the String_Expressions side and refTableAlias the Str_Expr_To_Str side;
     * a null or empty alias gives the plain table.
     */
    public static Join getStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = {"STRING_EXPRESSION_ID"};
        String[] refColumns = {"STRING_EXPRESSION_ID"};
        Table baseTable = baseTableAlias !=null && (!baseTableAlias.isEmpty())?new Table("String_Expressions", baseTableAlias):new Table("String_Expressions");
        Table refTable = refTableAlias !=null && (!refTableAlias.isEmpty())?new Table("Str_Expr_To_Str", refTableAlias):new Table("Str_Expr_To_Str");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    /**
     * In the reversed form the aliases follow the join roles rather than the tables, so
     * baseTableAlias now names Str_Expr_To_Str and refTableAlias names String_Expressions.
     */
    public static Join getReversedStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = {"STRING_EXPRESSION_ID"};
        String[] baseColumns = {"STRING_EXPRESSION_ID"};
        Table refTable =  refTableAlias !=null && (!refTableAlias.isEmpty())?new Table("String_Expressions",refTableAlias):new Table("String_Expressions");
        Table baseTable = baseTableAlias !=null && (!baseTableAlias.isEmpty())?new Table("Str_Expr_To_Str", baseTableAlias):new Table("Str_Expr_To_Str");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    /**
     * Same pair of joins over EXPRESSION_ID, with Expressions as the base table.
     */
    public static Join getExpressionIdJoin(int joinType)
    {
        String[] baseColumns = {"EXPRESSION_ID"};
        String[] refColumns = {"EXPRESSION_ID"};
        return new Join("Expressions", "Str_Expr_To_Str", baseColumns, refColumns, joinType);
    }
    
    public static Join getReversedExpressionIdJoin(int joinType)
    {
        String[] refColumns = {"EXPRESSION_ID"};
        String[] baseColumns = {"EXPRESSION_ID"};
        return new Join("Str_Expr_To_Str", "Expressions", baseColumns, refColumns, joinType);
    }
    
    public static Join getExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = {"EXPRESSION_ID"};
        String[] refColumns = {"EXPRESSION_ID"};
        Table baseTable = baseTableAlias !=null && (!baseTableAlias.isEmpty())?new Table("Expressions", baseTableAlias):new Table("Expressions");
        Table refTable = refTableAlias !=null && (!refTableAlias.isEmpty())?new Table("Str_Expr_To_Str", refTableAlias):new Table("Str_Expr_To_Str");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    /**
     * Here too baseTableAlias names Str_Expr_To_Str and refTableAlias names Expressions.
     */
    public static Join getReversedExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = {"EXPRESSION_ID"};
        String[] baseColumns = {"EXPRESSION_ID"};
        Table refTable =  refTableAlias !=null && (!refTableAlias.isEmpty())?new Table("Expressions",refTableAlias):new Table("Expressions");
        Table baseTable = baseTableAlias !=null && (!baseTableAlias.isEmpty())?new Table("Str_Expr_To_Str", baseTableAlias):new Table("Str_Expr_To_Str");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    /**
     * Same joins over PARAMETER_ID, with Parameter_List as the base table.
     */
    public static Join getParameterIdJoin(int joinType)
    {
        String[] baseColumns = {"PARAMETER_ID"};
        String[] refColumns = {"PARAMETER_ID"};
        return new Join("Parameter_List", "Str_Expr_To_Str", baseColumns, refColumns, joinType);
    }
    
    public static Join getReversedParameterIdJoin(int joinType)
    {
        String[] refColumns = {"PARAMETER_ID"};
        String[] baseColumns = {"PARAMETER_ID"};
        return new Join("Str_Expr_To_Str", "Parameter_List", baseColumns, refColumns, joinType);
    }
    
    public static Join getParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = {"PARAMETER_ID"};
        String[] refColumns = {"PARAMETER_ID"};
        Table baseTable = baseTableAlias !=null && (!baseTableAlias.isEmpty())?new Table("Parameter_List", baseTableAlias):new Table("Parameter_List");
        Table refTable = refTableAlias !=null && (!refTableAlias.isEmpty())?new Table("Str_Expr_To_Str", refTableAlias):new Table("Str_Expr_To_Str");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    /**
     * Following the reversed roles, baseTableAlias names Str_Expr_To_Str and refTableAlias names
     * Parameter_List.
     */
    public static Join getReversedParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = {"PARAMETER_ID"};
        String[] baseColumns = {"PARAMETER_ID"};
        Table refTable =  refTableAlias !=null && (!refTableAlias.isEmpty())?new Table("Parameter_List",refTableAlias):new Table("Parameter_List");
        Table baseTable = baseTableAlias !=null && (!baseTableAlias.isEmpty())?new Table("Str_Expr_To_Str", baseTableAlias):new Table("Str_Expr_To_Str");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}

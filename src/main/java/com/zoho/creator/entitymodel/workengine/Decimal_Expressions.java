/*
 * Maps one row of the Decimal_Expressions table, keyed by a single nullable Long column, and links
 * it to the Numeric_Expressions row with the same id. One of the update methods fills the id from
 * a persistence Row or an EntityRow, and updateRelations then resolves the linked
 * Numeric_Expressions through the owning EntityDataSet. The static BeanPredicate factories and
 * evaluate use the same operator codes, so predicates built here are answered by evaluate.
 * Externalizable methods serialize only the id, and the Join factories link the two tables on the
 * id columns in either direction.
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
 * This class is for the entity Decimal_Expressions
 *
 */
public class Decimal_Expressions implements Entity,Externalizable
{
    
    static final long serialVersionUID = 536233569;
    /**
     * -1 marks the hash as not yet computed. For id 5, hashCode() stores -1 + 5 = 4 and returns it
     * on later calls. With a null id the field stays -1, so the check runs again on each call.
     */
    private int hashCode = -1;

    /**
     * Owning data set that updateRelations queries. It must be set before updateRelations runs
     * with a non-null id, or the lookup throws NullPointerException.
     */
    private EntityDataSet parentDataSet;
    

    public Decimal_Expressions() 
    { 
        hashCode = -1;
    }

    public Decimal_Expressions(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the id. The resolved Numeric_Expressions bean is left null, so updateRelations
     * must run again against the new data set to restore the link.
     */
    public Decimal_Expressions(EntityDataSet parentDataSet, Decimal_Expressions e)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.decimalExpressionId = e.getDecimalExpressionId();
    }

    /**
     * Lookup key for this entity: two keys are equal exactly when their ids match, and the hash is
     * computed once from Long.hashCode of the id.
     */
    public static class DecimalExpressionsEntityKey implements Entity.EntityKey
    {
        private final int hashCode;
        private final long decimalExpressionId;

        public DecimalExpressionsEntityKey(long decimalExpressionId)
        {
            this.decimalExpressionId = decimalExpressionId;
            hashCode = Long.hashCode(decimalExpressionId);
        }

        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }
            else if(object == null || (getClass() != object.getClass()))
            {
                return false;
            }
            else
            {
                DecimalExpressionsEntityKey passedEntityKey = (DecimalExpressionsEntityKey) object;
                if(this.decimalExpressionId != passedEntityKey.decimalExpressionId)
                {
                    return false;
                }
            }
            return true;
        }

        public int hashCode()
        {
            return hashCode;
        }

        public String toString()
        {
            // An id of 42 renders as "[42]".
            return "["+decimalExpressionId+"]";
        }
    }
    @Override
    public Entity getCopy(EntityDataSet parentDataSet){
        return new Decimal_Expressions(parentDataSet, this);
    }


    public String getTableNameInDataBase()
    {
        return "Decimal_Expressions";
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
        // The key constructor takes a primitive long, so a null id is unboxed here and throws
        // NullPointerException.
        return new DecimalExpressionsEntityKey(decimalExpressionId);
    }

    public Row getRowWithPK()
    {
        Row row = new Row("Decimal_Expressions");
        
        row.set("DECIMAL_EXPRESSION_ID", decimalExpressionId);
        return row;
    }

    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column DECIMAL_EXPRESSION_IDColumn = new Column("Decimal_Expressions", "DECIMAL_EXPRESSION_ID");
        // Operator 0 is the same code that evaluate and decimalExpressionIdEqual treat as
        // equality, so this criteria matches rows with this entity's id.
        pkCriteria = new Criteria(DECIMAL_EXPRESSION_IDColumn, this.decimalExpressionId, 0);
        return pkCriteria;
    }


    /**
     * The only primary-key column. getPKColumnDetails returns this same array object, not a copy.
     */
    private static String pkColumns[] = { "DECIMAL_EXPRESSION_ID"  };
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    
    /**
     * Returns true only when every given name is in pkColumns. An empty argument list returns
     * true, and ("DECIMAL_EXPRESSION_ID", "X") returns false because "X" is absent.
     */
    public static boolean isPrimaryKey(String... columnNames)
    {
        for (int i = 0; i < columnNames.length; i++)
        {
            if(!ArrayUtils.contains(pkColumns, columnNames[i]))
            {
                return false;
            }
        }
        return true;
    }


    private Long decimalExpressionId;
    /**
     * Linked Numeric_Expressions entity, filled in by updateRelations. The constructors and the
     * update methods never clear it.
     */
    private Numeric_Expressions decimalExpressionIdBean;

    public Object get(String columnName)
    {       
        // DECIMAL_EXPRESSION_ID is the only column name recognised; any other name, including
        // null, yields null.
        if ("DECIMAL_EXPRESSION_ID".equals(columnName))
        {
            return getDecimalExpressionId();
        }
        return null;
    }



    public void setDecimalExpressionId(Long decimalExpressionId)
    {
        this.decimalExpressionId = decimalExpressionId;
    }

    public Long getDecimalExpressionId()
    {
        return decimalExpressionId;
    }



    public void setDecimalExpressionIdBean(Numeric_Expressions decimalExpressionIdBean)
    {
        this.decimalExpressionIdBean = decimalExpressionIdBean;
    }

    public Numeric_Expressions getDecimalExpressionIdBean()
    {
        return decimalExpressionIdBean;
    }


    public static Predicate getPKPredicate(Long decimalExpressionId)
    {

        // Wraps the single equality predicate in an all-of predicate, so the result matches
        // exactly the beans whose id equals the argument.
        return PredicateUtils.allPredicate(new Predicate[] { decimalExpressionIdEqual(decimalExpressionId)});
    }






    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        // A null row is ignored and leaves the entity unchanged.
        if (row == null)
        {
            return;
        }
        // Compares against the row's original table name. The cast below throws ClassCastException
        // if the stored value is not a Long.
        if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }




        this.setDecimalExpressionId((Long) row.get("DECIMAL_EXPRESSION_ID"));
        
    }



    public void update(EntityRow row) throws SQLException{
        if(row == null){
            return;
        }
        // Column index 0 is the id column. The two branches below do the same thing; if neither
        // condition holds, the current id is kept.
        if(!row.getTableName().equals(this.getTableNameInDataBase())){
            throw new IllegalArgumentException("Table names do not match");
        }
        else if(row.allColumnValuesPresent()){
            this.setDecimalExpressionId((Long)row.get(0));
        }
        else if(row.isColumnValuePresent(0)){
            this.setDecimalExpressionId((Long)row.get(0));
        }
    }


    public void updateRelations()
    {

            Numeric_Expressions decimalExpressionsFkEntity = null;
            
            if(decimalExpressionId != null)
            {
                // The call asks whether NUMERIC_EXPRESSION_ID is the primary key of
                // Numeric_Expressions. If it is, the cheaper key lookup runs; otherwise the entity
                // is found by predicate.
                if(!Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID"))
                {
                    // The referenced column is not the primary key of the foreign table, so look it up by predicate
                    BeanPredicate decimalExpressionsFkPredicate = Numeric_Expressions.numericExpressionIdEqual(decimalExpressionId);
                    decimalExpressionsFkEntity = (Numeric_Expressions) parentDataSet.getEntity(decimalExpressionsFkPredicate);

                }
                else
                {
                    Numeric_Expressions.NumericExpressionsEntityKey key = new Numeric_Expressions.NumericExpressionsEntityKey(decimalExpressionId);
                    decimalExpressionsFkEntity = (Numeric_Expressions) parentDataSet.getEntity("Numeric_Expressions",key);

                }
            }
            // When no matching entity is found, the bean and the relation index are left as they
            // were.
            if(decimalExpressionsFkEntity != null)
            {
                setDecimalExpressionIdBean(decimalExpressionsFkEntity);
                // Records the link in the data set's relation index under the column name, tying
                // the found entity to this one.
                parentDataSet.updateRelationIndex(decimalExpressionsFkEntity, this, "DECIMAL_EXPRESSION_ID");
            }
            
    }

    /**
     * Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. Any other code,
     * or any other column name, returns false. For id 10, evaluate("DECIMAL_EXPRESSION_ID", 7L, 5)
     * calls greaterThan(10, 7) and returns true.
     */
    public boolean evaluate(String columnName, Object columnValue, int operator)
    {

        if("DECIMAL_EXPRESSION_ID".equals(columnName))
        {
            Long value = null;
            switch(operator)
            {
                case 0: return BeanPredicateUtil.equal(this.getDecimalExpressionId(), columnValue);
                
                case 1: return BeanPredicateUtil.notEqual(this.getDecimalExpressionId(), columnValue);
                
                // The range operators cast the value to Long, so passing any other type throws
                // ClassCastException instead of returning false.
                case 4: value = (Long) columnValue;
                   return BeanPredicateUtil.greaterThanOrEqual(this.getDecimalExpressionId(), value);
                
                case 5: value = (Long) columnValue;
                   return BeanPredicateUtil.greaterThan(this.getDecimalExpressionId(), value);
                
                case 6: value = (Long) columnValue;
                   return BeanPredicateUtil.lessThanOrEqual(this.getDecimalExpressionId(), value);
                
                case 7: value = (Long) columnValue;
                   return BeanPredicateUtil.lessThan(this.getDecimalExpressionId(), value);
                
                // The in and not-in codes expect a Collection of Longs; the factories below pass a
                // List.
                case 8: return BeanPredicateUtil.in(this.getDecimalExpressionId(), (Collection<Long>) columnValue);
                
                case 9: return BeanPredicateUtil.notIn(this.getDecimalExpressionId(), (Collection<Long>) columnValue);
                
            }
            return false;
        }
        return false;
    }


    public boolean equals(Object object)
    {
        if (object == null) 
        {
            return false;
        }
        else if(this == object)
        {
            return true; 
        }

        // Uses instanceof, so a subclass instance can compare equal even though the key class
        // rejects subclasses.
        if (!(object instanceof Decimal_Expressions)) 
        {
            return false;
        }

                    
        Decimal_Expressions passedDecimal_Expressions = (Decimal_Expressions)object;

        boolean isPassedDecimalExpressionIdNull = passedDecimal_Expressions.getDecimalExpressionId() == null;
        boolean isThisDecimalExpressionIdNull = decimalExpressionId==null;
        // Two null ids count as equal, and a null id never equals a non-null one. Only the id is
        // compared; the bean and the parent data set are ignored.
        if(isPassedDecimalExpressionIdNull || isThisDecimalExpressionIdNull)
        {
            if(isPassedDecimalExpressionIdNull != isThisDecimalExpressionIdNull)
            {
                return false;   
            }
        }
        else 
        { 
            if(!passedDecimal_Expressions.getDecimalExpressionId().equals(this.decimalExpressionId))
            {
                return false;
            }
        
        }



            
        return true;
    }


    public int hashCode()
    {

        // The value is computed once from the id and cached in the field.
        if(hashCode == -1)
        {
            if(decimalExpressionId!=null)
            {
                hashCode += decimalExpressionId.hashCode();
            }

        }
        return hashCode;
    }

    /**
     * An id of 42 gives "Decimal_Expressions={DECIMAL_EXPRESSION_ID=42}"; a null id prints as
     * "null".
     */
    public String toString()
    {

        String equal = "=";
        String comma = ",";

        StringBuilder sb = new StringBuilder();
        
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("DECIMAL_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getDecimalExpressionId());

        sb.append("}");
        return sb.toString();
    }







    /**
     * Stream format: the byte 'p' alone for a null id, or the byte 's' followed by the 8-byte id.
     * readExternal must read fields in the same order.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {

           
        if(this.decimalExpressionId == null)
        {
            out.writeByte('p');
        }
        else 
        {
            out.writeByte('s');
            out.writeLong(decimalExpressionId);
        }
    }
    
    /**
     * Any tag other than 'p' is treated as followed by a long. Only the id is restored; the parent
     * data set and the bean stay null until they are set and updateRelations runs.
     */
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
    {
        
        byte state;
            
        state = in.readByte();
        if(state != 'p')
        {
            decimalExpressionId = in.readLong();
        }
    }


    
    /**
     * Each factory encodes the operator code that evaluate switches on, for example 0 for equality
     * here.
     */
    public static BeanPredicate decimalExpressionIdEqual(Long decimalExpressionId)
    {
        
        return new BeanPredicate("Decimal_Expressions", "DECIMAL_EXPRESSION_ID",  decimalExpressionId, 0);
    }

    public static BeanPredicate decimalExpressionIdGreaterThanOrEqual(Long decimalExpressionId)
    {
        
        return new BeanPredicate("Decimal_Expressions", "DECIMAL_EXPRESSION_ID",  decimalExpressionId, 4);
    }

    public static BeanPredicate decimalExpressionIdGreaterThan(Long decimalExpressionId)
    {
        
        return new BeanPredicate("Decimal_Expressions", "DECIMAL_EXPRESSION_ID",  decimalExpressionId, 5);
    }

    /**
     * Takes a List for code 8, which evaluate reads as a Collection for an in test.
     */
    public static BeanPredicate decimalExpressionIdIn(List<Long> decimalExpressionId)
    {
        
        return new BeanPredicate("Decimal_Expressions", "DECIMAL_EXPRESSION_ID",  decimalExpressionId, 8);
    }

    public static BeanPredicate decimalExpressionIdLessThanOrEqual(Long decimalExpressionId)
    {
        
        return new BeanPredicate("Decimal_Expressions", "DECIMAL_EXPRESSION_ID",  decimalExpressionId, 6);
    }

    public static BeanPredicate decimalExpressionIdLessThan(Long decimalExpressionId)
    {
        
        return new BeanPredicate("Decimal_Expressions", "DECIMAL_EXPRESSION_ID",  decimalExpressionId, 7);
    }

    public static BeanPredicate decimalExpressionIdNotEqual(Long decimalExpressionId)
    {
        
        return new BeanPredicate("Decimal_Expressions", "DECIMAL_EXPRESSION_ID",  decimalExpressionId, 1);
    }

    /**
     * Code 9 is the not-in test in evaluate.
     */
    public static BeanPredicate decimalExpressionIdNotIn(List<Long> decimalExpressionId)
    {
        
        return new BeanPredicate("Decimal_Expressions", "DECIMAL_EXPRESSION_ID",  decimalExpressionId, 9);
    }

    /**
     * Join with Numeric_Expressions as the base table, matching NUMERIC_EXPRESSION_ID to
     * DECIMAL_EXPRESSION_ID. The join type is passed through unchanged.
     */
    public static Join getDecimalExpressionIdJoin(int type)
    {   
        String[] baseColumns = {
            "NUMERIC_EXPRESSION_ID"
        };

        String[] refColumns = {
            "DECIMAL_EXPRESSION_ID"
        };

        return new Join("Numeric_Expressions", "Decimal_Expressions", baseColumns, refColumns, type);
    }


    /**
     * Same column pair as getDecimalExpressionIdJoin, but with Decimal_Expressions as the base
     * table and Numeric_Expressions as the referenced one.
     */
    public static Join getReversedDecimalExpressionIdJoin(int type)
    {
        String[] refColumns = {
            "NUMERIC_EXPRESSION_ID"
        };

        String[] baseColumns = {
            "DECIMAL_EXPRESSION_ID"
        };

        return new Join("Decimal_Expressions", "Numeric_Expressions", baseColumns, refColumns, type);
    }

    public static Join getDecimalExpressionIdJoin(int type, String fromTableAlias, String toTableAlias)
    {
        String[] baseColumns = {
            "NUMERIC_EXPRESSION_ID"
        };

        String[] refColumns = {
            "DECIMAL_EXPRESSION_ID"
        };

        Table baseTable = null;
        Table refTable = null;
        // A null or empty alias falls back to the bare table name, so callers can alias either
        // side independently.
        if(fromTableAlias == null || fromTableAlias.isEmpty()){

            baseTable = new Table("Numeric_Expressions");
        }
        else
        {
            baseTable = new Table("Numeric_Expressions", fromTableAlias);
        }
        if(toTableAlias == null || toTableAlias.isEmpty()){

            refTable = new Table("Decimal_Expressions");
        }
        else
        {
            refTable = new Table("Decimal_Expressions", toTableAlias);
        }
        Join decimalExpressionIdJoin = new Join(baseTable , refTable, baseColumns, refColumns, type);
        
        return decimalExpressionIdJoin;
    }


    public static Join getReversedDecimalExpressionIdJoin(int type, String fromTableAlias, String toTableAlias)
    {
        String[] refColumns = {
            "NUMERIC_EXPRESSION_ID"
        };

        String[] baseColumns = {
            "DECIMAL_EXPRESSION_ID"
        };

        Table baseTable = null;
        Table refTable = null;
        // Here toTableAlias applies to Numeric_Expressions and fromTableAlias to
        // Decimal_Expressions, matching the reversed direction of the join.
        if(toTableAlias == null || toTableAlias.isEmpty()){

            refTable = new Table("Numeric_Expressions");
        }
        else
        {
            refTable = new Table("Numeric_Expressions", toTableAlias);
        }
        if(fromTableAlias == null || fromTableAlias.isEmpty()){

            baseTable = new Table("Decimal_Expressions");
        }
        else
        {
            baseTable = new Table("Decimal_Expressions", fromTableAlias);
        }
        Join decimalExpressionIdJoin = new Join(baseTable , refTable, baseColumns, refColumns, type);
        
        return decimalExpressionIdJoin;
    }

}

/*
 * Maps one row of the Time_Coll_Vars_Idx table, keyed by TIME_EXPRESSION_ID and holding
 * INDEX_EXPRESSION_ID, to an in-memory entity that lives in an EntityDataSet. Values arrive from a
 * persistence Row or a positional EntityRow through the update methods. After that,
 * updateRelations looks up the referenced Time_Coll_Vars and Integral_Expressions entities in the
 * same parent data set and links them as beans. Static factories build BeanPredicate filters whose
 * operator codes are the ones evaluate switches on, and Join builders relate this table to its two
 * referenced tables. Identity in equals, hashCode and the nested key rests only on
 * TIME_EXPRESSION_ID.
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
import com.zoho.creator.entitymodel.EntityRow;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public  class Time_Coll_Vars_Idx implements com.zoho.creator.entitymodel.Entity,java.io.Externalizable
{
    /**
     * Fixed serialization id. Because the class is Externalizable, only the two ids written by
     * writeExternal travel in the stream; the beans and the parent data set do not.
     */
    static final long serialVersionUID = 974221303L;
    /**
     * Cached hash, where -1 means not yet computed. Every constructor resets it, so a copy
     * computes its own value from its own id.
     */
    private int hashCode = -1;

    /**
     * Externalizable deserialization needs this public no-argument constructor; readExternal then
     * fills the ids, while parentDataSet stays null until setParentDataSet is called.
     */
    public Time_Coll_Vars_Idx ()
    {
        hashCode = -1;
    }

    public Time_Coll_Vars_Idx (com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the two id values from the source. The linked beans are not carried over, so
     * updateRelations must run again against the new parent data set to relink them.
     */
    public Time_Coll_Vars_Idx (com.zoho.creator.entitymodel.EntityDataSet parentDataSet , Time_Coll_Vars_Idx source)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.timeExpressionId = source.getTimeExpressionId();
        this.indexExpressionId = source.getIndexExpressionId();
    }

    /**
     * Hashable key made of the primitive TIME_EXPRESSION_ID alone, used when the data set looks an
     * entity up by primary key.
     */
    public static  class  TimeCollVarsIdxEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
    {
        private final int hashCode;
        private final long timeExpressionId;

        public TimeCollVarsIdxEntityKey( long timeExpressionId )
        {
            this.timeExpressionId = timeExpressionId;
            // The hash is computed once here because the id is final and cannot change afterwards.
            hashCode = Long.hashCode( timeExpressionId );
        }

        @Override
        public boolean equals ( Object object )
        {
            if( this == object )
            {
                return true;
            }

            // Requires the exact same runtime class, so a subclass key with the same id is not
            // equal to this one.
            if( !( object != null && getClass( ) == object.getClass( ) ) )
            {
                return false;
            }

            TimeCollVarsIdxEntityKey passedEntityKey = ( TimeCollVarsIdxEntityKey)object;

            if( timeExpressionId != passedEntityKey.timeExpressionId )
            {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode () 
        {
            return hashCode;
        }

        @Override
        public String toString () 
        {
            // Renders the id in brackets; for example, id 42 gives "[42]".
            return "[" + timeExpressionId + "]";
        }
    }

    public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
    {
        // Returns a new entity through the copy constructor, so the copy holds the same ids but is
        // attached to the given data set and has no linked beans.
        return new Time_Coll_Vars_Idx(parentDataSet, this);
    }

    public String getTableNameInDataBase()
    {
        return "Time_Coll_Vars_Idx";
    }

    public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }

    public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Unboxes timeExpressionId into the key's primitive long, so the id must be set first; a null
     * Long throws NullPointerException here.
     */
    public EntityKey getPrimaryKey()
    {
        return new TimeCollVarsIdxEntityKey( this.timeExpressionId);
    }

    /**
     * Builds a Row that carries only the key column, enough to identify this record in the table.
     */
    public Row getRowWithPK() 
    {
        Row row = new Row( "Time_Coll_Vars_Idx" );
        row.set( "TIME_EXPRESSION_ID" , this.timeExpressionId  );
        return row;
    }

    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column TIME_EXPRESSION_IDColumn = new Column("Time_Coll_Vars_Idx","TIME_EXPRESSION_ID");
        // Uses operator code 0, the same code timeExpressionIdEqual passes, to match the single
        // key column against this entity's id.
        pkCriteria = new Criteria(TIME_EXPRESSION_IDColumn, this.timeExpressionId  , 0);
        return pkCriteria;
    }
    
    /**
     * Names of the primary-key columns. The array is filled by the static block below, and
     * isPrimaryKey and getPKColumnDetails read it.
     */
    private static String[] pkColumns = new String[1];

    static 
    {
        pkColumns[ 0 ] = "TIME_EXPRESSION_ID";
    }

    /**
     * Data set that updateRelations searches for referenced entities and whose relation index it
     * updates.
     */
    private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
    private java.lang.Long timeExpressionId;
    private java.lang.Long indexExpressionId;
    /**
     * Set only by updateRelations or the setter. It stays null, or keeps its old value, when no
     * matching Time_Coll_Vars entity is found.
     */
    private Time_Coll_Vars timeExpressionIdBean;
    private Integral_Expressions indexExpressionIdBean;

    /**
     * Returns the shared static array itself, not a copy.
     */
    public static  java.lang.String[] getPKColumnDetails() 
    {
        return pkColumns;
    }

    /**
     * True only when every given name is a primary-key column. For example, ("TIME_EXPRESSION_ID")
     * gives true, while ("TIME_EXPRESSION_ID", "INDEX_EXPRESSION_ID") gives false. With no
     * arguments the loop never runs, so the result is true.
     */
    public static boolean isPrimaryKey(String ... keys)
    {
        for(int i = 0; i <keys.length; i++)
        {
            if( !ArrayUtils.contains( pkColumns, keys[i] ) )
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks a value up by database column name. An unknown name returns null, the same as a known
     * column whose value is unset.
     */
    public Object get(String columnName)
    {
        if(  "TIME_EXPRESSION_ID".equals( columnName ) )
        {
            return getTimeExpressionId();
        }

        if(  "INDEX_EXPRESSION_ID".equals( columnName ) )
        {
            return getIndexExpressionId();
        }
        return null;
    }

    public void setTimeExpressionId(java.lang.Long timeExpressionId)
    {
        this.timeExpressionId = timeExpressionId;
    }

    public java.lang.Long getTimeExpressionId()
    {
        return timeExpressionId;
    }

    public void setIndexExpressionId(java.lang.Long indexExpressionId)
    {
        this.indexExpressionId = indexExpressionId;
    }

    public java.lang.Long getIndexExpressionId()
    {
        return indexExpressionId;
    }

    public void setTimeExpressionIdBean(Time_Coll_Vars timeExpressionIdBean)
    {
        this.timeExpressionIdBean = timeExpressionIdBean;
    }

    public Time_Coll_Vars getTimeExpressionIdBean()
    {
        return timeExpressionIdBean;
    }

    public void setIndexExpressionIdBean(Integral_Expressions indexExpressionIdBean)
    {
        this.indexExpressionIdBean = indexExpressionIdBean;
    }

    public Integral_Expressions getIndexExpressionIdBean()
    {
        return indexExpressionIdBean;
    }

    /**
     * Wraps the single equality predicate in an all-predicate; with one member it matches exactly
     * when that equality matches.
     */
    public static  Predicate getPKPredicate (java.lang.Long timeExpressionId ) 
    {
        return PredicateUtils.allPredicate( new Predicate[]{ timeExpressionIdEqual( timeExpressionId ) } );
    }

    /**
     * Copies both columns from a persistence Row. A null row leaves the entity unchanged.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
        if( row == null )
        {
            return ;
        }

        // The row's original table name must equal this entity's table name, which stops values
        // from another table being loaded into this entity.
        if( row.getOriginalTableName( ).equals( getTableNameInDataBase( ) ) == false )
        {
            throw new IllegalArgumentException( "Tablenames do not match" );
        }
        // Each value must be a Long or null, otherwise the cast throws ClassCastException.
        setTimeExpressionId((java.lang.Long)row.get( "TIME_EXPRESSION_ID" ) );
        setIndexExpressionId((java.lang.Long)row.get( "INDEX_EXPRESSION_ID" ) );
    }

    /**
     * Copies values from an EntityRow by position, where index 0 is TIME_EXPRESSION_ID and index 1
     * is INDEX_EXPRESSION_ID, the same order toString prints them in.
     */
    public void update(EntityRow row) throws SQLException
    {
        if( row == null )
        {
            return ;
        }

        if( row.getTableName( ).equals( getTableNameInDataBase( ) ) == false )
        {
            throw new IllegalArgumentException( "Table names do not match" );
        }

        // When the row holds every column, both are set directly; otherwise only the present
        // columns are set and the other field keeps its current value.
        if( row.allColumnValuesPresent() )
        {
            setTimeExpressionId((java.lang.Long)row.get( 0 ) );
            setIndexExpressionId((java.lang.Long)row.get( 1 ) );
        
        }
        else
        {
            if( row.isColumnValuePresent( 0 ) )
            {
                setTimeExpressionId((java.lang.Long)row.get( 0 ) );
            }
            if( row.isColumnValuePresent( 1 ) )
            {
                setIndexExpressionId((java.lang.Long)row.get( 1 ) );
            }
        }
    }

    /**
     * Resolves both foreign-key ids into entities from parentDataSet, stores each one as a bean
     * and records the link in the data set's relation index. A null id skips its lookup, and
     * parentDataSet must be set whenever either id is non-null.
     */
    public void updateRelations()
    {
        Entity timeCollVarsIdxFkEntity = null;
        if( this.timeExpressionId!=null )
        {
            // When TIME_EXPRESSION_ID is Time_Coll_Vars' own primary key, a keyed lookup is used;
            // otherwise the code falls back to a predicate search on that column.
            if(Time_Coll_Vars.isPrimaryKey("TIME_EXPRESSION_ID"))
            {
                Time_Coll_Vars.TimeCollVarsEntityKey key = new Time_Coll_Vars.TimeCollVarsEntityKey(this.timeExpressionId);
                timeCollVarsIdxFkEntity = (Time_Coll_Vars)parentDataSet.getEntity("Time_Coll_Vars", key);
            }
            else
            {
                BeanPredicate timeCollVarsIdxFkPredicate = Time_Coll_Vars.timeExpressionIdEqual(this.timeExpressionId);
                timeCollVarsIdxFkEntity = (Time_Coll_Vars)parentDataSet.getEntity(timeCollVarsIdxFkPredicate);
            }
        // A failed lookup leaves the bean as it was and does not update the relation index.
        if( timeCollVarsIdxFkEntity!=null )
        {
            this.setTimeExpressionIdBean((Time_Coll_Vars)timeCollVarsIdxFkEntity);
            parentDataSet.updateRelationIndex( timeCollVarsIdxFkEntity, this, "TIME_EXPRESSION_ID" );

        }
        }
        Entity timeCollVarsIdxFk1Entity = null;
        if( this.indexExpressionId!=null )
        {
            // Our INDEX_EXPRESSION_ID points at INTEGRAL_EXPRESSION_ID, so the keyed lookup is
            // taken only when that column is the primary key of Integral_Expressions.
            if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID"))
            {
                Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(this.indexExpressionId);
                timeCollVarsIdxFk1Entity = (Integral_Expressions)parentDataSet.getEntity("Integral_Expressions", key);
            }
            else
            {
                BeanPredicate timeCollVarsIdxFk1Predicate = Integral_Expressions.integralExpressionIdEqual(this.indexExpressionId);
                timeCollVarsIdxFk1Entity = (Integral_Expressions)parentDataSet.getEntity(timeCollVarsIdxFk1Predicate);
            }
        if( timeCollVarsIdxFk1Entity!=null )
        {
            this.setIndexExpressionIdBean((Integral_Expressions)timeCollVarsIdxFk1Entity);
            // The link is recorded under the local column name INDEX_EXPRESSION_ID, not the
            // referenced column name.
            parentDataSet.updateRelationIndex( timeCollVarsIdxFk1Entity, this, "INDEX_EXPRESSION_ID" );

        }
        }
    }

    /**
     * Tests one column against a value using the operator codes the predicate factories below
     * pass: 0 is equal, 1 not equal, 4 greater than or equal, 5 greater than, 6 less than or
     * equal, 7 less than, 8 in and 9 not in.
     */
    public boolean evaluate(String columnName,Object value,int operator)
    {
        if( "TIME_EXPRESSION_ID".equals( columnName ) )
        {
            switch( operator )
            {
                case 0 : 
                return BeanPredicateUtil.equal(this.getTimeExpressionId(),value);
                case 1 :
                return BeanPredicateUtil.notEqual(this.getTimeExpressionId(),value);
                case 4 :
                // Range codes cast the value to Long and the set codes cast it to Collection, so a
                // value of another type throws ClassCastException instead of returning false.
                return BeanPredicateUtil.greaterThanOrEqual(this.getTimeExpressionId(),(Long)value);
                case 5 :
                return BeanPredicateUtil.greaterThan(this.getTimeExpressionId(),(Long)value);
                case 6 :
                return BeanPredicateUtil.lessThanOrEqual(this.getTimeExpressionId(),(Long)value);
                case 7 :
                return BeanPredicateUtil.lessThan(this.getTimeExpressionId(),(Long)value);
                case 8 :
                return BeanPredicateUtil.in(this.getTimeExpressionId(),(Collection)value);
                case 9 :
                return BeanPredicateUtil.notIn(this.getTimeExpressionId(),(Collection)value);
            }
        }

        if( "INDEX_EXPRESSION_ID".equals( columnName ) )
        {
            switch( operator )
            {
                case 0 : 
                return BeanPredicateUtil.equal(this.getIndexExpressionId(),value);
                case 1 :
                return BeanPredicateUtil.notEqual(this.getIndexExpressionId(),value);
                case 4 :
                return BeanPredicateUtil.greaterThanOrEqual(this.getIndexExpressionId(),(Long)value);
                case 5 :
                return BeanPredicateUtil.greaterThan(this.getIndexExpressionId(),(Long)value);
                case 6 :
                return BeanPredicateUtil.lessThanOrEqual(this.getIndexExpressionId(),(Long)value);
                case 7 :
                return BeanPredicateUtil.lessThan(this.getIndexExpressionId(),(Long)value);
                case 8 :
                return BeanPredicateUtil.in(this.getIndexExpressionId(),(Collection)value);
                case 9 :
                return BeanPredicateUtil.notIn(this.getIndexExpressionId(),(Collection)value);
            }
        }

        // An unknown column, or an operator code not listed in either switch, ends here and
        // returns false.
        return false;
    }

    /**
     * Equality rests only on TIME_EXPRESSION_ID, which matches hashCode. Two entities whose ids
     * are both null count as equal, and INDEX_EXPRESSION_ID is ignored.
     */
    public boolean equals(Object object)
    {
        if( object== null )
        {
            return false;
        }
        if( this== object )
        {
            return true;
        }
        if( ! ( object instanceof Time_Coll_Vars_Idx ) )
        {
            return false;
        }
        Time_Coll_Vars_Idx passedTime_Coll_Vars_Idx = (Time_Coll_Vars_Idx)object;
        boolean isPassedTimeExpressionIdNull = (passedTime_Coll_Vars_Idx.getTimeExpressionId()== null);
        boolean isThisTimeExpressionIdNull = (this.timeExpressionId== null);
        if( ( !isPassedTimeExpressionIdNull ) && (  !isThisTimeExpressionIdNull ))
        {
            if( ! ( passedTime_Coll_Vars_Idx.getTimeExpressionId().equals(this.timeExpressionId) ) )
            {
                return false;
            }
        }
            else
            {
                if(isPassedTimeExpressionIdNull != isThisTimeExpressionIdNull)
                {
                    return false;
                }
            }
            return true;
        }

    /**
     * Computes the hash once and caches it. The result is -1 plus the id's hash, so id 5 gives 4.
     * A null id leaves -1, and id 0 also gives -1, so those cases are recomputed on each call but
     * still return a stable value.
     */
    public int hashCode()
    {
        if( this.hashCode == -1 )    
        {
            if( this.timeExpressionId!=null )
            {
                this.hashCode += this.timeExpressionId.hashCode( );
            }
        }
        return this.hashCode;
    }

    /**
     * Produces text such as Time_Coll_Vars_Idx={TIME_EXPRESSION_ID=7,INDEX_EXPRESSION_ID=null}.
     */
    public String toString()
    {    
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder( );
        sb.append( getTableNameInDataBase( ) );
        sb.append( equal );
        sb.append( "{" );
        sb.append( "TIME_EXPRESSION_ID" );
        sb.append( equal );
        sb.append( getTimeExpressionId( ) );
        sb.append( comma );
        sb.append( "INDEX_EXPRESSION_ID" );
        sb.append( equal );
        sb.append( getIndexExpressionId( ) );
        sb.append( "}" );
        return(sb.toString());
    }

    /**
     * Writes each id in turn as a marker byte followed by the long only when the id is present;
     * readExternal must read in this same order.
     */
    public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
    {
        if(timeExpressionId == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(timeExpressionId);
        }
        if(indexExpressionId == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(indexExpressionId);
        }
    }

    public void readExternal(java.io.ObjectInput in) throws java.io.IOException,ClassNotFoundException
    {
        // Any marker byte other than the null marker means that a long follows. When the marker is
        // the null marker, the field is left as it is and no long is read.
        if(in.readByte() != 112)
        {
            this.timeExpressionId = in.readLong();
        }
        if(in.readByte() != 112)
        {
            this.indexExpressionId = in.readLong();
        }
    }

    /**
     * Each factory below wraps this table, one column, the given value and an operator code that
     * evaluate understands; this one builds equality on TIME_EXPRESSION_ID.
     */
    public static BeanPredicate timeExpressionIdEqual(java.lang.Long timeExpressionId  )
    { 
        return new BeanPredicate("Time_Coll_Vars_Idx", "TIME_EXPRESSION_ID", timeExpressionId , 0 );
    }

    public static BeanPredicate timeExpressionIdGreaterThanOrEqual(java.lang.Long timeExpressionId  )
    { 
        return new BeanPredicate("Time_Coll_Vars_Idx", "TIME_EXPRESSION_ID", timeExpressionId , 4 );
    }

    public static BeanPredicate timeExpressionIdGreaterThan(java.lang.Long timeExpressionId  )
    { 
        return new BeanPredicate("Time_Coll_Vars_Idx", "TIME_EXPRESSION_ID", timeExpressionId , 5 );
    }

    /**
     * The In and NotIn factories take a list, which evaluate later reads as a Collection for codes
     * 8 and 9.
     */
    public static BeanPredicate timeExpressionIdIn(List<Long> timeExpressionId  )
    { 
        return new BeanPredicate("Time_Coll_Vars_Idx", "TIME_EXPRESSION_ID", timeExpressionId , 8 );
    }

    public static BeanPredicate timeExpressionIdLessThanOrEqual(java.lang.Long timeExpressionId  )
    { 
        return new BeanPredicate("Time_Coll_Vars_Idx", "TIME_EXPRESSION_ID", timeExpressionId , 6 );
    }

    public static BeanPredicate timeExpressionIdLessThan(java.lang.Long timeExpressionId  )
    { 
        return new BeanPredicate("Time_Coll_Vars_Idx", "TIME_EXPRESSION_ID", timeExpressionId , 7 );
    }

    public static BeanPredicate timeExpressionIdNotEqual(java.lang.Long timeExpressionId  )
    { 
        return new BeanPredicate("Time_Coll_Vars_Idx", "TIME_EXPRESSION_ID", timeExpressionId , 1 );
    }

    public static BeanPredicate timeExpressionIdNotIn(List<Long> timeExpressionId  )
    { 
        return new BeanPredicate("Time_Coll_Vars_Idx", "TIME_EXPRESSION_ID", timeExpressionId , 9 );
    }

    /**
     * Same set of factories as above, but for INDEX_EXPRESSION_ID.
     */
    public static BeanPredicate indexExpressionIdEqual(java.lang.Long indexExpressionId  )
    { 
        return new BeanPredicate("Time_Coll_Vars_Idx", "INDEX_EXPRESSION_ID", indexExpressionId , 0 );
    }

    public static BeanPredicate indexExpressionIdGreaterThanOrEqual(java.lang.Long indexExpressionId  )
    { 
        return new BeanPredicate("Time_Coll_Vars_Idx", "INDEX_EXPRESSION_ID", indexExpressionId , 4 );
    }

    public static BeanPredicate indexExpressionIdGreaterThan(java.lang.Long indexExpressionId  )
    { 
        return new BeanPredicate("Time_Coll_Vars_Idx", "INDEX_EXPRESSION_ID", indexExpressionId , 5 );
    }

    public static BeanPredicate indexExpressionIdIn(List<Long> indexExpressionId  )
    { 
        return new BeanPredicate("Time_Coll_Vars_Idx", "INDEX_EXPRESSION_ID", indexExpressionId , 8 );
    }

    public static BeanPredicate indexExpressionIdLessThanOrEqual(java.lang.Long indexExpressionId  )
    { 
        return new BeanPredicate("Time_Coll_Vars_Idx", "INDEX_EXPRESSION_ID", indexExpressionId , 6 );
    }

    public static BeanPredicate indexExpressionIdLessThan(java.lang.Long indexExpressionId  )
    { 
        return new BeanPredicate("Time_Coll_Vars_Idx", "INDEX_EXPRESSION_ID", indexExpressionId , 7 );
    }

    public static BeanPredicate indexExpressionIdNotEqual(java.lang.Long indexExpressionId  )
    { 
        return new BeanPredicate("Time_Coll_Vars_Idx", "INDEX_EXPRESSION_ID", indexExpressionId , 1 );
    }

    public static BeanPredicate indexExpressionIdNotIn(List<Long> indexExpressionId  )
    { 
        return new BeanPredicate("Time_Coll_Vars_Idx", "INDEX_EXPRESSION_ID", indexExpressionId , 9 );
    }

    /**
     * Joins Time_Coll_Vars as the base table to this table as the referenced table, with
     * TIME_EXPRESSION_ID on both sides.
     */
    public static Join getTimeExpressionIdJoin(int joinType)
    {
        String[] baseColumns = new String[1];
        String[] refColumns = new String[1];
        baseColumns[0] = "TIME_EXPRESSION_ID";
        refColumns[0] = "TIME_EXPRESSION_ID";
        return (new Join( "Time_Coll_Vars","Time_Coll_Vars_Idx",baseColumns,refColumns,joinType));
    }

    /**
     * Swaps the roles, so this table is the base and Time_Coll_Vars is the referenced table; the
     * join column is the same on both sides.
     */
    public static Join getReversedTimeExpressionIdJoin(int joinType)
    {
        String[] refColumns = new String[1];
        String[] baseColumns = new String[1];
        refColumns[0] = "TIME_EXPRESSION_ID";
        baseColumns[0] = "TIME_EXPRESSION_ID";
        return (new Join( "Time_Coll_Vars_Idx","Time_Coll_Vars",baseColumns,refColumns,joinType));

    }

    /**
     * Alias-aware form of the join. A null or empty alias means the table is used under its plain
     * name.
     */
    public static Join getTimeExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = new String[1];
        String[] refColumns = new String[1];
        baseColumns[0] = "TIME_EXPRESSION_ID";
        refColumns[0] = "TIME_EXPRESSION_ID";
        
        Table baseTable, refTable;

        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("Time_Coll_Vars", baseTableAlias);
        }
        else
        {
            baseTable = new Table("Time_Coll_Vars");
        }

        if(refTableAlias != null && !refTableAlias.isEmpty())
        {
            refTable = new Table("Time_Coll_Vars_Idx", refTableAlias);
        }
        else
        {
            refTable = new Table("Time_Coll_Vars_Idx");
        }

        return (new Join( baseTable, refTable, baseColumns, refColumns, joinType));
    }

    /**
     * In the reversed form baseTableAlias applies to Time_Coll_Vars_Idx and refTableAlias applies
     * to Time_Coll_Vars, following the swapped roles.
     */
    public static Join getReversedTimeExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = new String[1];
        String[] baseColumns = new String[1];
        refColumns[0] = "TIME_EXPRESSION_ID";
        baseColumns[0] = "TIME_EXPRESSION_ID";

        Table baseTable, refTable;

        if(refTableAlias != null && !refTableAlias.isEmpty())
        {
            refTable = new Table("Time_Coll_Vars", refTableAlias);
        }
        else
        {
            refTable = new Table("Time_Coll_Vars");
        }

        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("Time_Coll_Vars_Idx", baseTableAlias);
        }
        else
        {
            baseTable = new Table("Time_Coll_Vars_Idx");
        }
        
        return (new Join( baseTable, refTable, baseColumns, refColumns, joinType));
    }

    /**
     * Matches INTEGRAL_EXPRESSION_ID in Integral_Expressions, the base table, to
     * INDEX_EXPRESSION_ID in this table, the referenced table.
     */
    public static Join getIndexExpressionIdJoin(int joinType)
    {
        String[] baseColumns = new String[1];
        String[] refColumns = new String[1];
        baseColumns[0] = "INTEGRAL_EXPRESSION_ID";
        refColumns[0] = "INDEX_EXPRESSION_ID";
        return (new Join( "Integral_Expressions","Time_Coll_Vars_Idx",baseColumns,refColumns,joinType));
    }

    /**
     * Reversed index join, where this table's INDEX_EXPRESSION_ID is the base column and
     * Integral_Expressions' INTEGRAL_EXPRESSION_ID is the referenced column.
     */
    public static Join getReversedIndexExpressionIdJoin(int joinType)
    {
        String[] refColumns = new String[1];
        String[] baseColumns = new String[1];
        refColumns[0] = "INTEGRAL_EXPRESSION_ID";
        baseColumns[0] = "INDEX_EXPRESSION_ID";
        return (new Join( "Time_Coll_Vars_Idx","Integral_Expressions",baseColumns,refColumns,joinType));

    }

    /**
     * Aliased index join. Each alias is used only when it is non-null and non-empty.
     */
    public static Join getIndexExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = new String[1];
        String[] refColumns = new String[1];
        baseColumns[0] = "INTEGRAL_EXPRESSION_ID";
        refColumns[0] = "INDEX_EXPRESSION_ID";
        
        Table baseTable, refTable;

        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("Integral_Expressions", baseTableAlias);
        }
        else
        {
            baseTable = new Table("Integral_Expressions");
        }

        if(refTableAlias != null && !refTableAlias.isEmpty())
        {
            refTable = new Table("Time_Coll_Vars_Idx", refTableAlias);
        }
        else
        {
            refTable = new Table("Time_Coll_Vars_Idx");
        }

        return (new Join( baseTable, refTable, baseColumns, refColumns, joinType));
    }

    /**
     * Here baseTableAlias names this table and refTableAlias names Integral_Expressions, matching
     * the reversed roles.
     */
    public static Join getReversedIndexExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = new String[1];
        String[] baseColumns = new String[1];
        refColumns[0] = "INTEGRAL_EXPRESSION_ID";
        baseColumns[0] = "INDEX_EXPRESSION_ID";

        Table baseTable, refTable;

        if(refTableAlias != null && !refTableAlias.isEmpty())
        {
            refTable = new Table("Integral_Expressions", refTableAlias);
        }
        else
        {
            refTable = new Table("Integral_Expressions");
        }

        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("Time_Coll_Vars_Idx", baseTableAlias);
        }
        else
        {
            baseTable = new Table("Time_Coll_Vars_Idx");
        }
        
        return (new Join( baseTable, refTable, baseColumns, refColumns, joinType));
    }
}

/*
 * Holds one row of the Map_Expr_To_Map table, with its two Long columns MAP_EXPRESSION_ID and
 * EXPRESSION_ID, and lets the entity framework load, compare, query and serialize it. Values
 * arrive through either update overload or the setters, and get reads them back by column name.
 * Once the row belongs to an EntityDataSet, updateRelations finds the Map_Expressions and
 * Expressions rows that the two ids point to, keeps them as beans and records each link in the
 * data set. Equality, the key class, the criteria and the PK predicate all rest on
 * MAP_EXPRESSION_ID alone. Static factories build predicates and joins on either column for other
 * queries to combine.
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
 * Only the two column values are serialized; parentDataSet and the relation beans are not written,
 * so a deserialized instance needs setParentDataSet and updateRelations before its links are
 * usable.
 */
public class Map_Expr_To_Map implements Entity, Externalizable
{
    static final long serialVersionUID = -1460797389L;

    /**
     * Cached hash of the entity; -1 means not yet computed, and hashCode() fills it on first use
     * from mapExpressionId.
     */
    private int hashCode = -1;

    /**
     * Data set this row belongs to; updateRelations reads parent entities from it and records
     * relations in it, so it must be set before that call.
     */
    private EntityDataSet parentDataSet;

    /**
     * Public no-argument constructor, which Externalizable needs to create the instance before
     * readExternal fills it; the data set stays null.
     */
    public Map_Expr_To_Map()
    {
        hashCode = -1;
    }

    public Map_Expr_To_Map( EntityDataSet parentDataSet )
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the two column values from source; the relation beans stay null and the hash is
     * reset, so the copy can be linked again with updateRelations in its new data set.
     */
    public Map_Expr_To_Map( EntityDataSet parentDataSet, Map_Expr_To_Map source )
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;

        setMapExpressionId( source.getMapExpressionId() );
        setExpressionId( source.getExpressionId() );
    }

    /**
     * Key used to find this entity in a data set by MAP_EXPRESSION_ID; the id is final, so its
     * hash is computed once in the constructor.
     */
    public static class MapExprToMapEntityKey implements Entity.EntityKey
    {
        private final int hashCode;
        private final long mapExpressionId;

        public MapExprToMapEntityKey( long mapExpressionId )
        {
            this.mapExpressionId = mapExpressionId;
            this.hashCode = Long.hashCode( mapExpressionId );
        }

        @Override
        public boolean equals( Object object )
        {
            if( this == object )
            {
                return true;
            }
            // Exact class check, so a key of another entity type that carries the same id never
            // matches.
            if( object == null || getClass() != object.getClass() )
            {
                return false;
            }
            MapExprToMapEntityKey passedEntityKey = (MapExprToMapEntityKey) object;
            if( mapExpressionId != passedEntityKey.mapExpressionId )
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
            // Renders as the id in brackets, for example [42].
            return "[" + mapExpressionId + "]";
        }
    }

    @Override
    public Entity getCopy( EntityDataSet parentDataSet )
    {
        // Goes through the copy constructor, so the new entity belongs to the given data set and
        // carries no relation beans.
        return new Map_Expr_To_Map( parentDataSet, this );
    }

    @Override
    public String getTableNameInDataBase()
    {
        return "Map_Expr_To_Map";
    }

    @Override
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet( EntityDataSet parentDataSet )
    {
        this.parentDataSet = parentDataSet;
    }

    @Override
    public Entity.EntityKey getPrimaryKey()
    {
        // The Long is unboxed into the key's long field, so calling this while mapExpressionId is
        // null throws NullPointerException.
        return new MapExprToMapEntityKey( mapExpressionId );
    }

    @Override
    public Row getRowWithPK()
    {
        // A row holding only the key column, enough to locate the stored row.
        Row row = new Row( "Map_Expr_To_Map" );
        row.set( "MAP_EXPRESSION_ID", mapExpressionId );
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column MAP_EXPRESSION_IDColumn = new Column( "Map_Expr_To_Map", "MAP_EXPRESSION_ID" );
        // Matches the key column against this row's id with operator 0, the code that evaluate and
        // mapExpressionIdEqual also use for equality.
        pkCriteria = new Criteria( MAP_EXPRESSION_IDColumn, mapExpressionId, 0 );
        return pkCriteria;
    }

    /**
     * MAP_EXPRESSION_ID is the only key column; isPrimaryKey reads this array, and
     * getPKColumnDetails returns this same array object rather than a copy.
     */
    private static String[] pkColumns =
    { "MAP_EXPRESSION_ID" };

    /**
     * Column values; either may be null, for example after a partial EntityRow update or after
     * readExternal reads a null marker.
     */
    private Long mapExpressionId;
    private Long expressionId;

    // Bean Relationship Variables
    private Map_Expressions mapExpressionIdBean;
    /**
     * Parent entities linked by updateRelations when the matching row is found in the parent data
     * set; they stay null until then.
     */
    private Expressions expressionIdBean;

    // Convenience methods
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * True only if every given name is a key column: ("MAP_EXPRESSION_ID") gives true,
     * ("MAP_EXPRESSION_ID", "EXPRESSION_ID") gives false, and no arguments at all give true
     * because the loop never runs.
     */
    public static boolean isPrimaryKey( String... keys )
    {
        for( int i = 0; i < keys.length; i++ )
        {
            if( !ArrayUtils.contains( pkColumns, keys[i] ) )
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object get( String columnName )
    {
        // Lookup uses the exact, case-sensitive name; any other name returns null, which a caller
        // cannot tell apart from a null column value.
        if( "MAP_EXPRESSION_ID".equals( columnName ) )
        {
            return getMapExpressionId();
        }

        if( "EXPRESSION_ID".equals( columnName ) )
        {
            return getExpressionId();
        }

        return null;
    }

    public void setMapExpressionId( Long mapExpressionId )
    {
        this.mapExpressionId = mapExpressionId;
    }

    public Long getMapExpressionId()
    {
        return this.mapExpressionId;
    }

    public void setExpressionId( Long expressionId )
    {
        this.expressionId = expressionId;
    }

    public Long getExpressionId()
    {
        return this.expressionId;
    }

    public static Predicate getPKPredicate( Long mapExpressionId )
    {
        // Wraps the single equality predicate in an all-of predicate, so a key is matched on
        // MAP_EXPRESSION_ID alone.
        return PredicateUtils.allPredicate( new Predicate[]{ mapExpressionIdEqual( mapExpressionId ) } );
    }

    @Override
    public void update( Row row ) throws DataAccessException, IllegalArgumentException
    {
        // A null row leaves the entity unchanged.
        if( row == null )
        {
            return;
        }
        // Compares the row's original table name, so a row of another table is rejected before any
        // value is cast.
        if( !row.getOriginalTableName().equals( getTableNameInDataBase() ) )
        {
            throw new IllegalArgumentException( "Tablenames do not match" );

        }
        // Both columns are overwritten, and each value is cast to Long, so a value of another type
        // throws ClassCastException.
        setMapExpressionId( (Long) row.get( "MAP_EXPRESSION_ID" ) );
        setExpressionId( (Long) row.get( "EXPRESSION_ID" ) );
    }

    @Override
    public void update( EntityRow row ) throws SQLException
    {
        if( row == null )
        {
            return;
        }

        if( !row.getTableName().equals( getTableNameInDataBase() ) )
        {
            throw new IllegalArgumentException( "Table names do not match" );
        }

        // Column positions are fixed, with index 0 for MAP_EXPRESSION_ID and index 1 for
        // EXPRESSION_ID; when every value is present both are copied.
        if( row.allColumnValuesPresent() )
        {
            setMapExpressionId(  ( Long )row.get( 0 ) );
            setExpressionId(  ( Long )row.get( 1 ) );
        }
        else
        {
            // For a partial row only present columns are copied, so absent ones keep their current
            // values instead of being cleared.
            if( row.isColumnValuePresent( 0 ) )
            {
                setMapExpressionId( ( Long )row.get( 0 ) );
            }

            if( row.isColumnValuePresent( 1 ) )
            {
                setExpressionId( ( Long )row.get( 1 ) );
            }
        }
    }

    /**
     * Needs parentDataSet set and the ids loaded; a null id skips that relation, and a parent
     * missing from the data set leaves the bean as it was and records nothing.
     */
    @Override
    public void updateRelations()
    {
        // Map FK :=> Parent Entity and Relation name
        Map_Expressions mapExrToMapFkEntity = null;
        if( mapExpressionId != null )
        {
            // Uses a direct key lookup when MAP_EXPRESSION_ID is the parent's primary key, and
            // otherwise searches the data set with an equality predicate.
            if( Map_Expressions.isPrimaryKey( "MAP_EXPRESSION_ID" ) )
            {
                Map_Expressions.MapExpressionsEntityKey key = new Map_Expressions.MapExpressionsEntityKey( mapExpressionId );
                mapExrToMapFkEntity = (Map_Expressions) parentDataSet.getEntity( "Map_Expressions", key );
            }
            else
            {
                BeanPredicate mapExrToMapFkPredicate = Map_Expressions.mapExpressionIdEqual( mapExpressionId );
                mapExrToMapFkEntity = (Map_Expressions) parentDataSet.getEntity( mapExrToMapFkPredicate );
            }
        }
        if( mapExrToMapFkEntity != null )
        {
            setMapExpressionIdBean( mapExrToMapFkEntity );
            // Records the link in the data set's relation index under the parent, this child and
            // the column name.
            parentDataSet.updateRelationIndex( mapExrToMapFkEntity, this, "MAP_EXPRESSION_ID" );
        }

        // Map FK :=> Parent Entity and Relation name
        Expressions mapExprToMapFk1Entity = null;
        if( expressionId != null )
        {
            // Same two-way choice as above, for the Expressions parent through EXPRESSION_ID.
            if( Expressions.isPrimaryKey( "EXPRESSION_ID" ) )
            {
                Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey( expressionId );
                mapExprToMapFk1Entity = (Expressions) parentDataSet.getEntity( "Expressions", key );
            }
            else
            {
                BeanPredicate mapExprToMapFk1Predicate = Expressions.expressionIdEqual( expressionId );
                mapExprToMapFk1Entity = (Expressions) parentDataSet.getEntity( mapExprToMapFk1Predicate );
            }
        }
        if( mapExprToMapFk1Entity != null )
        {
            setExpressionIdBean( mapExprToMapFk1Entity );
            parentDataSet.updateRelationIndex( mapExprToMapFk1Entity, this, "EXPRESSION_ID" );
        }
    }

    /**
     * Tests one column against value with the operator codes the predicate factories below also
     * use; an unknown column, or an operator outside 0, 1 and 4 to 9, returns false.
     */
    @Override
    public boolean evaluate( String columnName, Object value, int operator )
    {
        if( "MAP_EXPRESSION_ID".equals( columnName ) )
        {
            switch( operator )
            {
            case 0:
            {
                // Equality takes value as an Object with no cast, while the ordering cases cast it
                // to Long and the set cases to Collection, so a value of the wrong type throws
                // ClassCastException.
                return BeanPredicateUtil.equal( getMapExpressionId(), value );
            }
            case 1:
            {
                return BeanPredicateUtil.notEqual( getMapExpressionId(), value );
            }
            case 4:
            {
                return BeanPredicateUtil.greaterThanOrEqual( getMapExpressionId(), (Long) value );
            }
            case 5:
            {
                return BeanPredicateUtil.greaterThan( getMapExpressionId(), (Long) value );
            }
            case 6:
            {
                return BeanPredicateUtil.lessThanOrEqual( getMapExpressionId(), (Long) value );
            }
            case 7:
            {
                return BeanPredicateUtil.lessThan( getMapExpressionId(), (Long) value );
            }
            case 8:
            {
                return BeanPredicateUtil.in( getMapExpressionId(), (Collection) value );
            }
            case 9:
            {
                return BeanPredicateUtil.notIn( getMapExpressionId(), (Collection) value );
            }
            }
        }

        if( "EXPRESSION_ID".equals( columnName ) )
        {
            switch( operator )
            {
            case 0:
            {
                return BeanPredicateUtil.equal( getExpressionId(), value );
            }
            case 1:
            {
                return BeanPredicateUtil.notEqual( getExpressionId(), value );
            }
            case 4:
            {
                return BeanPredicateUtil.greaterThanOrEqual( getExpressionId(), (Long) value );
            }
            case 5:
            {
                return BeanPredicateUtil.greaterThan( getExpressionId(), (Long) value );
            }
            case 6:
            {
                return BeanPredicateUtil.lessThanOrEqual( getExpressionId(), (Long) value );
            }
            case 7:
            {
                return BeanPredicateUtil.lessThan( getExpressionId(), (Long) value );
            }
            case 8:
            {
                return BeanPredicateUtil.in( getExpressionId(), (Collection) value );
            }
            case 9:
            {
                return BeanPredicateUtil.notIn( getExpressionId(), (Collection) value );
            }
            }
        }

        return false;
    }

    @Override
    public boolean equals( Object object )
    {
        // Two entities are equal when their MAP_EXPRESSION_ID values match, two nulls included;
        // EXPRESSION_ID and the data set are ignored, in line with hashCode.
        if( object == null )
        {
            return false;
        }

        if( this == object )
        {
            return true;
        }

        // An instanceof test, so a subclass instance can compare equal here, unlike the exact
        // class check in the key.
        if( !( object instanceof Map_Expr_To_Map ) )
        {
            return false;
        }

        Map_Expr_To_Map passedMap_Expr_To_Map = (Map_Expr_To_Map) object;
        boolean isPassedMapExpressionIdNull = passedMap_Expr_To_Map.getMapExpressionId() == null;
        boolean isThisMapExpressionIdNull = this.mapExpressionId == null;
        if( !isPassedMapExpressionIdNull && !isThisMapExpressionIdNull )
        {
            if( !passedMap_Expr_To_Map.getMapExpressionId().equals( this.mapExpressionId ) )
            {
                return false;
            }
        }
        else if( isPassedMapExpressionIdNull != isThisMapExpressionIdNull )
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // Computed on first use as -1 plus the id's hash and then cached, so id 5 gives -1 + 5 =
        // 4. A null id, or one whose hash is 0, leaves -1, and the same sum is redone on each
        // call. Once a value is cached, changing mapExpressionId later does not change it.
        if( hashCode == -1 )
        {
            if( mapExpressionId != null )
            {
                hashCode += mapExpressionId.hashCode();
            }
        }
        return hashCode;
    }

    @Override
    public String toString()
    {
        // Produces, for example, Map_Expr_To_Map={MAP_EXPRESSION_ID=5,EXPRESSION_ID=null}, with
        // null for unset columns.
        final String equal = "=";
        final String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append( getTableNameInDataBase() );
        sb.append( equal );
        sb.append( "{" );
        sb.append( "MAP_EXPRESSION_ID" ).append( equal ).append( getMapExpressionId() ).append( comma );
        sb.append( "EXPRESSION_ID" ).append( equal ).append( getExpressionId() );
        sb.append( "}" );
        return sb.toString();
    }

    // Each value is preceded by a marker byte: 112 for null, 115 for a present long
    public void writeExternal( ObjectOutput out ) throws IOException
    {
        // Columns are written in a fixed order, MAP_EXPRESSION_ID first and then EXPRESSION_ID,
        // and readExternal reads them back in that same order.
        if( mapExpressionId == null )
        {
            out.writeByte( 112 );
        }
        else
        {
            out.writeByte( 115 );
            out.writeLong( mapExpressionId.longValue() );
        }
        if( expressionId == null )
        {
            out.writeByte( 112 );
        }
        else
        {
            out.writeByte( 115 );
            out.writeLong( expressionId.longValue() );
        }
    }

    public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
    {
        // Any marker other than 112 is taken as a present value; a null marker leaves the field as
        // it was, which is null on an instance made by the no-argument constructor.
        if( in.readByte() != 112 )
        {
            mapExpressionId = Long.valueOf( in.readLong() );
        }
        if( in.readByte() != 112 )
        {
            expressionId = Long.valueOf( in.readLong() );
        }
    }

    // Get Predicates
    public static BeanPredicate mapExpressionIdEqual( Long mapExpressionId )
    {
        // Each factory builds a predicate on this table and one column with a fixed operator code
        // that matches a case in evaluate, for example 4 for greater than or equal and 8 for
        // membership.
        return new BeanPredicate( "Map_Expr_To_Map", "MAP_EXPRESSION_ID", mapExpressionId, 0 );
    }

    public static BeanPredicate mapExpressionIdGreaterThanOrEqual( Long mapExpressionId )
    {
        return new BeanPredicate( "Map_Expr_To_Map", "MAP_EXPRESSION_ID", mapExpressionId, 4 );
    }

    public static BeanPredicate mapExpressionIdGreaterThan( Long mapExpressionId )
    {
        return new BeanPredicate( "Map_Expr_To_Map", "MAP_EXPRESSION_ID", mapExpressionId, 5 );
    }

    /**
     * The list is passed through as the value, and evaluate reads it as a Collection for codes 8
     * and 9.
     */
    public static BeanPredicate mapExpressionIdIn( List<Long> mapExpressionId )
    {
        return new BeanPredicate( "Map_Expr_To_Map", "MAP_EXPRESSION_ID", mapExpressionId, 8 );
    }

    public static BeanPredicate mapExpressionIdLessThanOrEqual( Long mapExpressionId )
    {
        return new BeanPredicate( "Map_Expr_To_Map", "MAP_EXPRESSION_ID", mapExpressionId, 6 );
    }

    public static BeanPredicate mapExpressionIdLessThan( Long mapExpressionId )
    {
        return new BeanPredicate( "Map_Expr_To_Map", "MAP_EXPRESSION_ID", mapExpressionId, 7 );
    }

    public static BeanPredicate mapExpressionIdNotEqual( Long mapExpressionId )
    {
        return new BeanPredicate( "Map_Expr_To_Map", "MAP_EXPRESSION_ID", mapExpressionId, 1 );
    }

    public static BeanPredicate mapExpressionIdNotIn( List<Long> mapExpressionId )
    {
        return new BeanPredicate( "Map_Expr_To_Map", "MAP_EXPRESSION_ID", mapExpressionId, 9 );
    }

    public static BeanPredicate expressionIdEqual( Long expressionId )
    {
        // The same operator codes as the factories above, applied to EXPRESSION_ID.
        return new BeanPredicate( "Map_Expr_To_Map", "EXPRESSION_ID", expressionId, 0 );
    }

    public static BeanPredicate expressionIdGreaterThanOrEqual( Long expressionId )
    {
        return new BeanPredicate( "Map_Expr_To_Map", "EXPRESSION_ID", expressionId, 4 );
    }

    public static BeanPredicate expressionIdGreaterThan( Long expressionId )
    {
        return new BeanPredicate( "Map_Expr_To_Map", "EXPRESSION_ID", expressionId, 5 );
    }

    public static BeanPredicate expressionIdIn( List<Long> expressionId )
    {
        return new BeanPredicate( "Map_Expr_To_Map", "EXPRESSION_ID", expressionId, 8 );
    }

    public static BeanPredicate expressionIdLessThanOrEqual( Long expressionId )
    {
        return new BeanPredicate( "Map_Expr_To_Map", "EXPRESSION_ID", expressionId, 6 );
    }

    public static BeanPredicate expressionIdLessThan( Long expressionId )
    {
        return new BeanPredicate( "Map_Expr_To_Map", "EXPRESSION_ID", expressionId, 7 );
    }

    public static BeanPredicate expressionIdNotEqual( Long expressionId )
    {
        return new BeanPredicate( "Map_Expr_To_Map", "EXPRESSION_ID", expressionId, 1 );
    }

    public static BeanPredicate expressionIdNotIn( List<Long> expressionId )
    {
        return new BeanPredicate( "Map_Expr_To_Map", "EXPRESSION_ID", expressionId, 9 );
    }

    // Relationship Methods
    public void setMapExpressionIdBean( Map_Expressions mapExpressionIdBean )
    {
        // Plain setter that updateRelations calls when the parent is found; nothing here checks
        // that the bean's id matches mapExpressionId.
        this.mapExpressionIdBean = mapExpressionIdBean;
    }

    public Map_Expressions getMapExpressionIdBean()
    {
        return mapExpressionIdBean;
    }

    public void setExpressionIdBean( Expressions expressionIdBean )
    {
        this.expressionIdBean = expressionIdBean;
    }

    public Expressions getExpressionIdBean()
    {
        return expressionIdBean;
    }

// ************************************************
// Joins on MAP_EXPRESSION_ID
// ************************************************

    public static Join getMapExpressionIdJoin( int joinType )
    {
        // Joins Map_Expressions as the base table to this table as the reference table on the
        // same-named MAP_EXPRESSION_ID column; joinType is passed to Join unchanged.
        String[] baseColumns =
        { "MAP_EXPRESSION_ID" };
        String[] refColumns =
        { "MAP_EXPRESSION_ID" };
        return new Join( "Map_Expressions", "Map_Expr_To_Map", baseColumns, refColumns, joinType );
    }

    /**
     * The same column pair with the roles swapped, so this table becomes the base.
     */
    public static Join getReversedMapExpressionIdJoin( int joinType )
    {
        String[] refColumns =
        { "MAP_EXPRESSION_ID" };
        String[] baseColumns =
        { "MAP_EXPRESSION_ID" };
        return new Join( "Map_Expr_To_Map", "Map_Expressions", baseColumns, refColumns, joinType );
    }

    public static Join getMapExpressionIdJoin( int joinType, String baseTableAlias, String refTableAlias )
    {
        String[] baseColumns =
        { "MAP_EXPRESSION_ID" };
        String[] refColumns =
        { "MAP_EXPRESSION_ID" };
        // A null or empty alias falls back to the plain table name, so each alias can be left out
        // on its own.
        Table baseTable = ( baseTableAlias == null || baseTableAlias.isEmpty() ) ? new Table( "Map_Expressions" ) : new Table( "Map_Expressions", baseTableAlias );
        Table refTable = ( refTableAlias == null || refTableAlias.isEmpty() ) ? new Table( "Map_Expr_To_Map" ) : new Table( "Map_Expr_To_Map", refTableAlias );
        return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
    }

    public static Join getReversedMapExpressionIdJoin( int joinType, String baseTableAlias, String refTableAlias )
    {
        String[] refColumns =
        { "MAP_EXPRESSION_ID" };
        String[] baseColumns =
        { "MAP_EXPRESSION_ID" };
        // In the reversed form the reference alias belongs to Map_Expressions and the base alias
        // to this table.
        Table refTable = ( refTableAlias == null || refTableAlias.isEmpty() ) ? new Table( "Map_Expressions" ) : new Table( "Map_Expressions", refTableAlias );
        Table baseTable = ( baseTableAlias == null || baseTableAlias.isEmpty() ) ? new Table( "Map_Expr_To_Map" ) : new Table( "Map_Expr_To_Map", baseTableAlias );
        return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
    }

// ************************************************
// Joins on EXPRESSION_ID
// ************************************************

    public static Join getExpressionIdJoin( int joinType )
    {
        String[] baseColumns =
        { "EXPRESSION_ID" };
        String[] refColumns =
        { "EXPRESSION_ID" };
        // Mirrors the MAP_EXPRESSION_ID join, with Expressions as the base table.
        return new Join( "Expressions", "Map_Expr_To_Map", baseColumns, refColumns, joinType );
    }

    public static Join getReversedExpressionIdJoin( int joinType )
    {
        String[] refColumns =
        { "EXPRESSION_ID" };
        String[] baseColumns =
        { "EXPRESSION_ID" };
        // Reversed form, with this table as the base and Expressions as the reference.
        return new Join( "Map_Expr_To_Map", "Expressions", baseColumns, refColumns, joinType );
    }

    public static Join getExpressionIdJoin( int joinType, String baseTableAlias, String refTableAlias )
    {
        String[] baseColumns =
        { "EXPRESSION_ID" };
        String[] refColumns =
        { "EXPRESSION_ID" };
        // Same alias fallback as the MAP_EXPRESSION_ID join: a null or empty alias gives the plain
        // table.
        Table baseTable = ( baseTableAlias == null || baseTableAlias.isEmpty() ) ? new Table( "Expressions" ) : new Table( "Expressions", baseTableAlias );
        Table refTable = ( refTableAlias == null || refTableAlias.isEmpty() ) ? new Table( "Map_Expr_To_Map" ) : new Table( "Map_Expr_To_Map", refTableAlias );
        return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
    }

    public static Join getReversedExpressionIdJoin( int joinType, String baseTableAlias, String refTableAlias )
    {
        String[] refColumns =
        { "EXPRESSION_ID" };
        String[] baseColumns =
        { "EXPRESSION_ID" };
        // In the reversed form the reference alias belongs to Expressions and the base alias to
        // this table.
        Table refTable = ( refTableAlias == null || refTableAlias.isEmpty() ) ? new Table( "Expressions" ) : new Table( "Expressions", refTableAlias );
        Table baseTable = ( baseTableAlias == null || baseTableAlias.isEmpty() ) ? new Table( "Map_Expr_To_Map" ) : new Table( "Map_Expr_To_Map", baseTableAlias );
        return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
    }

}

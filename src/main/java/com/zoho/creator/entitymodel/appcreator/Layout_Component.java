/*
 * Holds one row of the Layout_Component table, keyed by LAYOUT_ID, and links it to the
 * Customize_Component entity whose COMPONENT_ID equals that value. Column data arrives through
 * update, from a Row or an EntityRow. Once the owning EntityDataSet is loaded, updateRelations
 * finds the linked Customize_Component in that set, stores it in layoutIdBean and records the link
 * in the set's relation index, so update must run before updateRelations. The static BeanPredicate
 * factories use the operator codes that evaluate interprets. The Join factories build the join
 * between the two tables in either direction, with optional aliases.
 */
package com.zoho.creator.entitymodel.appcreator;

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
 * <p>Entity object created for the database table Layout_Component.
 */


public class Layout_Component implements Entity, Externalizable{

    static final long serialVersionUID = 1802718620L;


    /**
     * Key used by the data set's key lookups. Two keys match only when both are this exact class
     * and hold the same layoutId. The hash is fixed at construction.
     */
    public static class LayoutComponentEntityKey implements Entity.EntityKey
    {

        private final int hashCode;
        private final long layoutId;

        public LayoutComponentEntityKey(final long layoutId)
        {

            this.layoutId = layoutId;
            // For layoutId 7 this gives 7; for values wider than 32 bits, the high half is XORed
            // into the low half.
            this.hashCode = Long.hashCode( layoutId );
        }


        @Override
        public boolean equals( Object object )
        {

            if(this == object) {
                return true;
            } else if( object == null || getClass() != object.getClass() ) {
                return false;
            }

            LayoutComponentEntityKey passedEntityKey = ( LayoutComponentEntityKey ) object;

            if(this.layoutId != passedEntityKey.layoutId )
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
        public String toString( )
        {

            StringBuilder toString = new StringBuilder( );
            toString.append( "[" ).append( layoutId ).append( "]" );
            return toString.toString();
        }


    }



    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Layout_Component( parentDataSet, this );
    }


    @Override
    public String getTableNameInDataBase()
    {
        return "Layout_Component";
    }


    private EntityDataSet parentDataSet;
    @Override
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }


    @Override
    public void setParentDataSet( EntityDataSet dataSet )
    {
        this.parentDataSet = dataSet;
    }




    @Override
    public EntityKey getPrimaryKey( ) {

        // Unboxes layoutId, so a null id throws NullPointerException here.
        return new LayoutComponentEntityKey( layoutId );
    }

 
       @Override
    public Row getRowWithPK( )
    {
        // A Row carrying only LAYOUT_ID, which is enough to locate this entity's row.
        Row row = new Row( "Layout_Component" );

        row.set( "LAYOUT_ID" , layoutId );


        return row;
    }


    @Override
    public Criteria getPrimaryKeyCriteria() {

        Criteria pkCriteria = null;

        {
            Column LAYOUT_IDColumn = new Column("Layout_Component", "LAYOUT_ID");
            // Equality criterion, code 0, on this table's LAYOUT_ID column with the current value.
            pkCriteria = new Criteria(LAYOUT_IDColumn, this.layoutId, 0);
        }

        return pkCriteria;
    }


    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * True only when each given name is LAYOUT_ID; an empty argument list also gives true.
     */
    public static boolean isPrimaryKey( final String... columns )
    {
        for( int i = 0; i < columns.length; i++ )
        {
            if( !ArrayUtils.contains( pkColumns, columns[ i ] ) )
            {
                return false;
            }
        }
        return true;
    }


    /**
     * getPKColumnDetails returns this same array, so a caller that writes into it changes the
     * result of isPrimaryKey.
     */
    private static String[] pkColumns = 
       {
        "LAYOUT_ID", 
    };


    @Override
    public Object get(String columnName)
    {
        // Only LAYOUT_ID is readable by name; every other name, including null, yields null.
        if ("LAYOUT_ID".equals(columnName))
        {
            return getLayoutId();
        }
        return null;    }



     private Long layoutId;

 
    public void setLayoutId(final Long layoutId)
    {
        this.layoutId = layoutId;
        // Clears the cached hash so it is recomputed for the new id. The linked bean is left as it
        // was.
        this.hashCode = -1;
    }
    public Long getLayoutId()
    {
        return layoutId;
    }



     /**
      * The Customize_Component whose COMPONENT_ID equals layoutId, filled in by updateRelations.
      * It takes no part in equals, hashCode, serialization or copies.
      */
     private Customize_Component layoutIdBean;

    public void setLayoutIdBean(final Customize_Component layoutIdBean)
    {
        this.layoutIdBean = layoutIdBean;
    }
    public Customize_Component getLayoutIdBean()
    {
        return layoutIdBean;
    }
    /**
     * Matches only entities whose LAYOUT_ID equals the argument, because the all-of wrapper holds
     * a single equality predicate.
     */
    public static Predicate getPKPredicate(final Long layoutId){
        return PredicateUtils.allPredicate(new Predicate[]{layoutIdEqual(layoutId)});
    }


    @Override
    public void update(final Row row)  throws DataAccessException, IllegalArgumentException {

        // A null row is ignored and leaves the current value in place.
        if( row == null )
        {
            return;
        }

        // A row from another table throws before any field changes.
        if( !row.getOriginalTableName().equals( this.getTableNameInDataBase() ) ) {
            throw new IllegalArgumentException("Tablenames do not match");
        }

        this.setLayoutId((Long) row.get("LAYOUT_ID"));

    }


    @Override
    public void update(final EntityRow row)  throws SQLException {

        if( row == null )
        {
            return;
        }

        if( !row.getTableName().equals( this.getTableNameInDataBase() ) ) {
            throw new IllegalArgumentException("Table names do not match");
        }


        // Both branches read index 0, which is LAYOUT_ID. If column 0 is absent, layoutId keeps
        // its prior value.
        if(row.allColumnValuesPresent()) {
            this.setLayoutId((Long) row.get(0));
        }
        else if( row.isColumnValuePresent( 0 ) )
        {
            this.setLayoutId((Long) row.get(0));
        }


    }



    @Override
    public void updateRelations()
    {

        //To update relation between Layout_Component and Customize_Component.

        {
            Customize_Component layoutComponentFkEntity = null;

            // A null layoutId skips the lookup entirely, leaving layoutIdBean as it was.
            if( this.layoutId != null   )
            {
                // When COMPONENT_ID is by itself a primary-key column of Customize_Component, the
                // entity is found by key. Otherwise a predicate for COMPONENT_ID equal to this
                // layoutId searches the data set. Both paths read parentDataSet, so it must be set
                // whenever layoutId is non-null.
                if(Customize_Component.isPrimaryKey( "COMPONENT_ID" )) {

                    Customize_Component.CustomizeComponentEntityKey layoutComponententityKey = new Customize_Component.CustomizeComponentEntityKey( this.layoutId );
                    layoutComponentFkEntity = (Customize_Component)parentDataSet.getEntity( "Customize_Component", layoutComponententityKey );
                }
                else {

                    BeanPredicate layoutComponentFkPredicate = Customize_Component.componentIdEqual(this.layoutId);

                    {

                        layoutComponentFkEntity = (Customize_Component) parentDataSet.getEntity( layoutComponentFkPredicate );
                    }
                }
            }
            

            // When no match is found, neither the bean nor the relation index is touched, so an
            // earlier link stays in place.
            if (layoutComponentFkEntity != null)
            {
                this.setLayoutIdBean(layoutComponentFkEntity);
                // Records the link in the data set under the LAYOUT_ID column, with the
                // Customize_Component first and this entity second.
                parentDataSet.updateRelationIndex( layoutComponentFkEntity, this, "LAYOUT_ID");
            }
        }


    }


    @Override
    public boolean evaluate(String columnName, Object value, int operator){

        if ("LAYOUT_ID".equals(columnName))
        {
            // Returns false for codes 2, 3 or any other unlisted code, and for any column but
            // LAYOUT_ID. Codes 4 to 7 cast value to Long and codes 8 and 9 cast it to Collection,
            // throwing ClassCastException on other types.
            switch (operator)
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal(getLayoutId(), value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(getLayoutId(), value);
                }
                case 4:
                {
                    return  BeanPredicateUtil.greaterThanOrEqual(getLayoutId(), (Long) value);
                }
                case 5:
                {
                    return  BeanPredicateUtil.greaterThan(getLayoutId(), (Long) value);
                }
                case 6:
                {
                     return  BeanPredicateUtil.lessThanOrEqual(getLayoutId(), (Long) value);
                }
                case 7:
                {
                     return  BeanPredicateUtil.lessThan(getLayoutId(), (Long) value);
                }
                case 8:
                {
                    return  BeanPredicateUtil.in(getLayoutId(), (Collection) value);
                }
                case 9:
                {
                    return  BeanPredicateUtil.notIn(getLayoutId(), (Collection) value);
                }
            }
        }
        return false;

    }



    /**
     * Equal when the layoutIds are equal or both null. The linked bean and the data set are
     * ignored, and instanceof lets subclasses match.
     */
    @Override
    public boolean equals(Object object)
    {

        if(object == null) {

            return false;
        }
        else if( this == object )
        {
            return true;
        }
        else if(!(object instanceof Layout_Component))
        {
            return false;
        }   

        Layout_Component passedLayout_Component = (Layout_Component) object;


        {
            boolean isPassedLayoutIdNull = passedLayout_Component.getLayoutId() == null;
            boolean isThisLayoutIdNull = this.layoutId == null;

            if(!isPassedLayoutIdNull && !isThisLayoutIdNull) {
                if(!passedLayout_Component.getLayoutId().equals(this.layoutId)) {
                    return false;
                }
            }
            else if(isPassedLayoutIdNull != isThisLayoutIdNull){
                return false;
            }
        }


        return true;
    }


    private int hashCode = -1;
    @Override
    public int hashCode()
    {


        // The cache starts at -1 and the id's hash is added to it, so layoutId 7 gives 6 and a
        // null id gives -1. setLayoutId and the constructors reset it.
        if(hashCode == -1 && layoutId != null) {

            hashCode += layoutId.hashCode();
        }

        return hashCode;
    }

    @Override
    public String toString()
    {
        String equal = "=";
        String comma = ",";

        StringBuilder sb = new StringBuilder();

        sb.append(this.getTableNameInDataBase());

        sb.append(equal);

        sb.append("{");
        // Produces text such as Layout_Component={LAYOUT_ID=7}.
        sb.append("LAYOUT_ID").append(equal).append(getLayoutId());sb.append("}");

        return sb.toString();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {

        //PK fields
        {
            // Writes 'p' alone for a null id, or 's' followed by the 8-byte long. readExternal
            // reads the marker first and expects a long after any marker other than 'p'.
            if(layoutId == null){
                out.writeByte('p');
            }else
            {
                out.writeByte('s');
                out.writeLong(layoutId);
            }

        }

    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

        // Only layoutId is restored; parentDataSet and layoutIdBean stay null until they are set
        // again.
        byte primitiveByteType = in.readByte();

        //PK fields

        if(primitiveByteType != 'p'){
            this.layoutId = in.readLong();
        }

    }
        
    public Layout_Component()
    {
        hashCode = -1; 
    }


    public Layout_Component(final EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;

        hashCode = -1;
    }

    /**
     * Copies only layoutId into an entity that belongs to the given set. Its layoutIdBean starts
     * null until updateRelations runs on it.
     */
    public Layout_Component(final EntityDataSet parentDataSet, final Layout_Component fromEntity)
    {

        this.parentDataSet = parentDataSet;

        hashCode = -1;

        layoutId = fromEntity.getLayoutId();
    }

    /**
     * Operator codes match evaluate: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less
     * or equal, 7 less, 8 in, 9 not in.
     */
    public static BeanPredicate layoutIdEqual(final Long layoutId) {
        return new BeanPredicate("Layout_Component","LAYOUT_ID",layoutId,0);
    }

    public static BeanPredicate layoutIdGreaterThanOrEqual(final Long layoutId) {
        return new BeanPredicate("Layout_Component","LAYOUT_ID",layoutId,4);
    }

    public static BeanPredicate layoutIdGreaterThan(final Long layoutId) {
        return new BeanPredicate("Layout_Component","LAYOUT_ID",layoutId,5);
    }

    public static BeanPredicate layoutIdIn(final List<Long> layoutId) {
        return new BeanPredicate("Layout_Component","LAYOUT_ID",layoutId,8);
    }

    public static BeanPredicate layoutIdLessThanOrEqual(final Long layoutId) {
        return new BeanPredicate("Layout_Component","LAYOUT_ID",layoutId,6);
    }

    public static BeanPredicate layoutIdLessThan(final Long layoutId) {
        return new BeanPredicate("Layout_Component","LAYOUT_ID",layoutId,7);
    }

    public static BeanPredicate layoutIdNotEqual(final Long layoutId) {
        return new BeanPredicate("Layout_Component","LAYOUT_ID",layoutId,1);
    }

    public static BeanPredicate layoutIdNotIn(final List<Long> layoutId) {
        return new BeanPredicate("Layout_Component","LAYOUT_ID",layoutId,9);
    }

    /**
     * Customize_Component is the base table, joined on its COMPONENT_ID to
     * Layout_Component.LAYOUT_ID. joinType is passed to Join unchanged.
     */
    public static Join getLayoutIdJoin(final int joinType)
    {
        String[] baseColumns = {"COMPONENT_ID"};
        String[] refColumns = {"LAYOUT_ID"};

        return new Join( "Customize_Component", "Layout_Component", baseColumns, refColumns, joinType );
    }

    /**
     * Same column pair, but with Layout_Component as the base, so its LAYOUT_ID is listed as the
     * base column.
     */
    public static Join getReversedLayoutIdJoin(final int joinType)
    {
        String[] baseColumns = {"COMPONENT_ID"};
        String[] refColumns = {"LAYOUT_ID"};

        return new Join("Layout_Component", "Customize_Component", refColumns, baseColumns, joinType);
    }

    /**
     * A null or empty alias falls back to the plain table name. baseTableAlias applies to
     * Customize_Component and refTableAlias to Layout_Component.
     */
    public static Join getLayoutIdJoin(final int joinType, final String baseTableAlias, final String refTableAlias)
    {
        String[] baseColumns = {"COMPONENT_ID"};
        String[] refColumns = {"LAYOUT_ID"};

        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Customize_Component") : new Table("Customize_Component", baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Layout_Component") : new Table("Layout_Component", refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Here baseTableAlias names the Layout_Component side and refTableAlias the
     * Customize_Component side, matching the reversed base and reference roles.
     */
    public static Join getReversedLayoutIdJoin(final int joinType, final String baseTableAlias, final String refTableAlias)
    {
        String[] baseColumns = {"COMPONENT_ID"};
        String[] refColumns = {"LAYOUT_ID"};

        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Customize_Component") : new Table("Customize_Component", refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Layout_Component") : new Table("Layout_Component", baseTableAlias);
        return new Join(baseTable, refTable, refColumns, baseColumns, joinType);
    }

}

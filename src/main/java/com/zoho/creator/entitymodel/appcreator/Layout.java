/*
 * Holds one row of the Layout table as an entity that belongs to an EntityDataSet. The table's
 * only column, LAYOUT_ID, is also its primary key. Values arrive through update, from either a
 * persistence Row or an EntityRow. They leave through getRowWithPK, getPrimaryKeyCriteria, lookup
 * by column name and the Externalizable stream form. The static BeanPredicate factories use the
 * same operator codes that evaluate interprets, so evaluate answers a predicate built here on each
 * entity. The cached hashCode is shared state that setLayoutId and the constructors reset.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
 * <p>Entity object created for the database table Layout.
 */


public class Layout implements Entity, Externalizable{

    static final long serialVersionUID = -974246978L;


    /**
     * Immutable key for lookups by primary key. Two keys match only when both are this exact class
     * and hold the same layoutId. The hash is computed once, in the constructor.
     */
    public static class LayoutEntityKey implements Entity.EntityKey
    {

        private final int hashCode;
        private final long layoutId;

        public LayoutEntityKey(final long layoutId)
        {

            this.layoutId = layoutId;
            // Long.hashCode folds the high 32 bits into the low ones, so a layoutId of 5 hashes to
            // 5.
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

            LayoutEntityKey passedEntityKey = ( LayoutEntityKey ) object;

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
        return new Layout( parentDataSet, this );
    }


    @Override
    public String getTableNameInDataBase()
    {
        return "Layout";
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




    /**
     * Unboxes layoutId into the key's long, so calling this before layoutId is set throws
     * NullPointerException.
     */
    @Override
    public EntityKey getPrimaryKey( ) {

        return new LayoutEntityKey( layoutId );
    }

 
       @Override
    public Row getRowWithPK( )
    {
        // Only the primary-key column is set, which is enough to identify the row.
        Row row = new Row( "Layout" );

        row.set( "LAYOUT_ID" , layoutId );


        return row;
    }


    @Override
    public Criteria getPrimaryKeyCriteria() {

        Criteria pkCriteria = null;

        {
            Column LAYOUT_IDColumn = new Column("Layout", "LAYOUT_ID");
            // Operator code 0 is the same code that layoutIdEqual passes and that evaluate maps to
            // BeanPredicateUtil.equal.
            pkCriteria = new Criteria(LAYOUT_IDColumn, this.layoutId, 0);
        }

        return pkCriteria;
    }


    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * Returns true only when every named column is in pkColumns. With no arguments the loop does
     * not run and the result is true. With "LAYOUT_ID" plus any other name the result is false.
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
     * The one primary-key column. getPKColumnDetails hands out this same array, so a caller that
     * writes into it changes what isPrimaryKey sees.
     */
    private static String[] pkColumns = 
       {
        "LAYOUT_ID", 
    };


    @Override
    public Object get(String columnName)
    {
        // Any other name, including null, yields null rather than an error.
        if ("LAYOUT_ID".equals(columnName))
        {
            return getLayoutId();
        }
        return null;    }



    private Long layoutId;		


    public void setLayoutId(final Long layoutId)
    {
        this.layoutId = layoutId;
        // Resetting the cache to -1 makes the next hashCode call recompute from the new id.
        this.hashCode = -1;
    }
  

    public Long getLayoutId()
    {
        return layoutId;
    }
 

    /**
     * Wraps the single equality predicate in an all-of predicate, so it matches exactly the
     * entities whose LAYOUT_ID equals the argument.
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

        // The row's original table name must be exactly "Layout". A row of any other table is
        // rejected before any field changes.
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


        // Both branches read index 0, which is LAYOUT_ID. When neither check passes, the current
        // layoutId is kept.
        if(row.allColumnValuesPresent()) {
            this.setLayoutId((Long) row.get(0));
        }
        else if( row.isColumnValuePresent( 0 ) )
        {
            this.setLayoutId((Long) row.get(0));
        }


    }



    /**
     * Layout refers to no other table, so there are no relations to resolve.
     */
    @Override
    public void updateRelations()
    {

    }





    @Override
    public boolean evaluate(String columnName, Object value, int operator){

        if ("LAYOUT_ID".equals(columnName))
        {
            // Codes 2 and 3, any unknown code and any column name other than LAYOUT_ID all return
            // false. Codes 4 to 7 cast value to Long and throw ClassCastException for other types.
            // Codes 8 and 9 require a Collection.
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
     * Two entities are equal when their layoutId values are equal or both null. The parent data
     * set is not compared, and instanceof lets subclasses match.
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
        else if(!(object instanceof Layout))
        {
            return false;
        }   

        Layout passedLayout = (Layout) object;


        {
            boolean isPassedLayoutIdNull = passedLayout.getLayoutId() == null;
            boolean isThisLayoutIdNull = this.layoutId == null;

            if(!isPassedLayoutIdNull && !isThisLayoutIdNull) {
                if(!passedLayout.getLayoutId().equals(this.layoutId)) {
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


        // -1 marks the cache as empty and the sum starts from it, so layoutId 5 gives -1 + 5 = 4.
        // A null id returns -1.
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
        // Produces text such as Layout={LAYOUT_ID=5}.
        sb.append("LAYOUT_ID").append(equal).append(getLayoutId());sb.append("}");

        return sb.toString();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {

        //PK fields
        {
            if(layoutId == null){
                // A marker byte comes first: 'p' for a null id with nothing after it, or 's'
                // followed by the 8-byte long. readExternal must read in this same order.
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

        // Any marker other than 'p' is taken to mean a long follows. Only layoutId travels, so
        // parentDataSet stays null after deserialization until it is set.
        byte primitiveByteType = in.readByte();

        //PK fields

        if(primitiveByteType != 'p'){
            this.layoutId = in.readLong();
        }

    }
        
    public Layout()
    {
        hashCode = -1; 
    }


    public Layout(final EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;

        hashCode = -1;
    }

    /**
     * Copies only layoutId and attaches the copy to the given data set; getCopy relies on this.
     */
    public Layout(final EntityDataSet parentDataSet, final Layout fromEntity)
    {

        this.parentDataSet = parentDataSet;

        hashCode = -1;

        layoutId = fromEntity.getLayoutId();
    }

    /**
     * Each factory below pairs one comparison with the operator code that evaluate handles: 0
     * equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
     */
    public static BeanPredicate layoutIdEqual(final Long layoutId) {
        return new BeanPredicate("Layout","LAYOUT_ID",layoutId,0);
    }

    public static BeanPredicate layoutIdGreaterThanOrEqual(final Long layoutId) {
        return new BeanPredicate("Layout","LAYOUT_ID",layoutId,4);
    }

    public static BeanPredicate layoutIdGreaterThan(final Long layoutId) {
        return new BeanPredicate("Layout","LAYOUT_ID",layoutId,5);
    }

    public static BeanPredicate layoutIdIn(final List<Long> layoutId) {
        return new BeanPredicate("Layout","LAYOUT_ID",layoutId,8);
    }

    public static BeanPredicate layoutIdLessThanOrEqual(final Long layoutId) {
        return new BeanPredicate("Layout","LAYOUT_ID",layoutId,6);
    }

    public static BeanPredicate layoutIdLessThan(final Long layoutId) {
        return new BeanPredicate("Layout","LAYOUT_ID",layoutId,7);
    }

    public static BeanPredicate layoutIdNotEqual(final Long layoutId) {
        return new BeanPredicate("Layout","LAYOUT_ID",layoutId,1);
    }

    public static BeanPredicate layoutIdNotIn(final List<Long> layoutId) {
        return new BeanPredicate("Layout","LAYOUT_ID",layoutId,9);
    }

}

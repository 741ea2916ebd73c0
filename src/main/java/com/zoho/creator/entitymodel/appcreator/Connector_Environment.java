/*
 * Holds one row of the Connector_Environment table as a mutable bean keyed by CONNECTOR_ID, whose
 * CONNECTOR_ID and PRODUCTION_CONNECTOR_ID both point at VERSION_ID of Service_Version. Values
 * come in through the two update methods, from a persistence Row by column name or from an
 * EntityRow by position. updateRelations then resolves both keys against the owning EntityDataSet
 * and registers the links, so it needs the fields and the data set set first. One set of numeric
 * operator codes is shared by the BeanPredicate factories, the key Criteria and evaluate, while
 * identity, hashing and the key object rest on CONNECTOR_ID alone.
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
 * Being Externalizable, Java serialization of this bean goes through writeExternal and
 * readExternal and relies on the public no-argument constructor below.
 */
public class Connector_Environment implements Entity, Externalizable
{
    /**
     * Still checked when deserializing, but the byte layout itself is fixed by writeExternal and
     * readExternal, not by the field list.
     */
    static final long serialVersionUID = 2051487213L;
    /**
     * Cached hash where -1 means not yet computed; every constructor resets it to -1, so a copy
     * computes its own value.
     */
    private int hashCode = -1;
    /**
     * Owning data set used by updateRelations for lookups and relation indexing; it is not written
     * by writeExternal, so a deserialized bean has none until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;

    /**
     * Public no-argument constructor that Externalizable requires; readExternal fills the fields
     * afterwards and parentDataSet stays null.
     */
    public Connector_Environment()
    {
        hashCode = -1;
    }

    /**
     * Binds the bean to a data set without any column values; updateRelations later resolves keys
     * through this data set.
     */
    public Connector_Environment( EntityDataSet parentDataSet )
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies the five column values only; connectorIdBean and productionConnectorIdBean are not
     * carried over, so the copy has no resolved relations until updateRelations runs against its
     * new data set.
     */
    public Connector_Environment( EntityDataSet parentDataSet ,
        Connector_Environment entityBean )
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.connectorId = entityBean.getConnectorId();
        this.productionConnectorId = entityBean.getProductionConnectorId();
        this.environment = entityBean.getEnvironment();
        this.createdDatetime = entityBean.getCreatedDatetime();
        this.createdBy = entityBean.getCreatedBy();
    }

    /**
     * Returns a copy bound to the given data set through the copy constructor, leaving this bean
     * and its own data set unchanged.
     */
    @Override
    public Entity getCopy( EntityDataSet parentDataSet )
    {
        return new Connector_Environment( parentDataSet , this );
    }

    /**
     * Name checked by both update methods before they copy anything, and used as the prefix in
     * toString.
     */
    public String getTableNameInDataBase()
    {
        return "Connector_Environment";
    }

    /**
     * Key object built from a primitive long with its hash fixed in the constructor; Long.hashCode
     * folds the high and low 32 bits, so 5 hashes to 5.
     */
    public static class ConnectorEnvironmentEntityKey implements Entity.EntityKey
    {
        private final long connectorId;
        private final int hashCode;

        public ConnectorEnvironmentEntityKey( long connectorId )
        {
            this.connectorId = connectorId;
            hashCode = Long.hashCode( connectorId );
        }

        @Override
        public boolean equals( Object object )
        {
            if ( this == object )
            {
                return true;
            }
            // Compares exact classes rather than using instanceof, so a subclass key never equals
            // this one.
            if ( object == null || getClass() != object.getClass() )
            {
                return false;
            }
            ConnectorEnvironmentEntityKey passedEntityKey = (ConnectorEnvironmentEntityKey)object;
            if ( this.connectorId != passedEntityKey.connectorId )
            {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode()
        {
            return this.hashCode;
        }

        /**
         * Renders as the id in brackets, for example [42].
         */
        public String toString()
        {
            return "[" + connectorId + "]";
        }
    }

    @Override
    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }

    /**
     * Needed after readExternal or when moving a bean to another data set, because updateRelations
     * and relation indexing go through this reference.
     */
    @Override
    public void setParentDataSet( EntityDataSet entityDataSet )
    {
        this.parentDataSet = entityDataSet;
    }

    /**
     * Builds a new key on each call; the Long field is unboxed into the key's long, so calling
     * this while connectorId is null throws NullPointerException.
     */
    @Override
    public EntityKey getPrimaryKey()
    {
        return new ConnectorEnvironmentEntityKey( connectorId );
    }

    /**
     * Returns a Row of this table with only CONNECTOR_ID set, enough to address the stored row by
     * its key.
     */
    public Row getRowWithPK() {
        Row row = new Row( "Connector_Environment" );
        row.set( "CONNECTOR_ID" , this.connectorId );
        return row;
    }

    /**
     * Operator 0 is the equality code, the same one evaluate treats as equal, so this criterion
     * matches the row whose CONNECTOR_ID equals this bean's value.
     */
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column CONNECTOR_IDColumn = new Column( "Connector_Environment" , "CONNECTOR_ID" );
        pkCriteria = new Criteria( CONNECTOR_IDColumn , (Object)this.connectorId , 0 );
        return pkCriteria;
    }

    /**
     * Key column names, here just CONNECTOR_ID; read by getPKColumnDetails and isPrimaryKey.
     */
    private static String[] pkColumns = {
        "CONNECTOR_ID",
    };

    private Long connectorId;
    private Long productionConnectorId;
    private Integer environment;
    private Long createdDatetime;
    private Long createdBy;
    /**
     * Service_Version rows found by updateRelations for each foreign key; they stay null until a
     * match is found and are neither copied nor serialized.
     */
    private Service_Version connectorIdBean;
    private Service_Version productionConnectorIdBean;

    /**
     * Returns the shared static array itself, so writing into it would change what isPrimaryKey
     * accepts.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * True only when every given name is a key column: ("CONNECTOR_ID") gives true,
     * ("CONNECTOR_ID", "ENVIRONMENT") gives false, and with no names the loop never runs so the
     * result is true.
     */
    public static boolean isPrimaryKey( String  ...columnNames ) {
        for ( int i = 0 ; i < columnNames.length ; i++ ) {
            if ( !( ArrayUtils.contains( pkColumns , columnNames[i] ) ) ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks a value up by database column name; an unknown name returns null, the same as a known
     * column whose value is null.
     */
    public Object get(String columnName) {
        if ( "CONNECTOR_ID".equals( columnName ) ) {
            return getConnectorId();
        }
        else if ( "PRODUCTION_CONNECTOR_ID".equals( columnName ) ) {
            return getProductionConnectorId();
        }
        else if ( "ENVIRONMENT".equals( columnName ) ) {
            return getEnvironment();
        }
        else if ( "CREATED_DATETIME".equals( columnName ) ) {
            return getCreatedDatetime();
        }
        else if ( "CREATED_BY".equals( columnName ) ) {
            return getCreatedBy();
        }
        return null;
    }

    /**
     * Changing the key after hashCode has run leaves the cached hash for the old key, so a bean
     * already held in a hash-based collection may not be found under its new key.
     */
    public void setConnectorId( Long connectorId ) {
        this.connectorId = connectorId;
    }

    public Long getConnectorId() {
        return this.connectorId;
    }

    public void setProductionConnectorId( Long productionConnectorId ) {
        this.productionConnectorId = productionConnectorId;
    }

    public Long getProductionConnectorId() {
        return this.productionConnectorId;
    }

    public void setEnvironment( Integer environment ) {
        this.environment = environment;
    }

    public Integer getEnvironment() {
        return this.environment;
    }

    public void setCreatedDatetime( Long createdDatetime ) {
        this.createdDatetime = createdDatetime;
    }

    public Long getCreatedDatetime() {
        return this.createdDatetime;
    }

    public void setCreatedBy( Long createdBy ) {
        this.createdBy = createdBy;
    }

    public Long getCreatedBy() {
        return this.createdBy;
    }

    /**
     * Normally filled by updateRelations; setting it directly does not touch the data set's
     * relation index.
     */
    public void setConnectorIdBean( Service_Version connectorIdBean ) {
        this.connectorIdBean = connectorIdBean;
    }

    public Service_Version getConnectorIdBean() {
        return this.connectorIdBean;
    }

    public void setProductionConnectorIdBean( Service_Version productionConnectorIdBean ) {
        this.productionConnectorIdBean = productionConnectorIdBean;
    }

    public Service_Version getProductionConnectorIdBean() {
        return this.productionConnectorIdBean;
    }

    /**
     * Wraps connectorIdEqual in an all-of predicate; with that single element it matches exactly
     * when connectorIdEqual does.
     */
    public static  Predicate getPKPredicate( Long connectorId ) {
        return PredicateUtils.allPredicate( new Predicate[]{
            connectorIdEqual(connectorId )
        });
    }

    /**
     * Copies every column from a persistence Row by name, overwriting each field even where the
     * row holds null. A null row is ignored, and a row from another table is rejected before any
     * field changes. The casts need ENVIRONMENT as Integer and the other four columns as Long,
     * otherwise a ClassCastException stops the copy with earlier fields already set.
     */
    public void update( Row row ) throws DataAccessException , IllegalArgumentException {
        if ( row == null )
        {
            return;
        }
        if ( !row.getOriginalTableName().equals( getTableNameInDataBase() ) )
        {
            throw new IllegalArgumentException( "Tablenames do not match" );
        }
        this.setConnectorId( (Long)row.get( "CONNECTOR_ID" ) );
        this.setProductionConnectorId( (Long)row.get( "PRODUCTION_CONNECTOR_ID" ) );
        this.setEnvironment( (Integer)row.get( "ENVIRONMENT" ) );
        this.setCreatedDatetime( (Long)row.get( "CREATED_DATETIME" ) );
        this.setCreatedBy( (Long)row.get( "CREATED_BY" ) );
    }

    /**
     * Positional counterpart of the Row version: indexes 0 to 4 follow the column order
     * CONNECTOR_ID, PRODUCTION_CONNECTOR_ID, ENVIRONMENT, CREATED_DATETIME, CREATED_BY, which the
     * EntityRow layout must match. A null row is ignored.
     */
    public void update( EntityRow row ) throws SQLException {
        if ( row != null )
        {
            if ( !row.getTableName().equals( getTableNameInDataBase() ) )
            {
                throw new IllegalArgumentException( "Table names do not match" );
            }
            // With every column present all five are assigned at once; otherwise only present
            // columns are written, so a row carrying just index 2 changes environment and leaves
            // the other four fields as they were.
            if ( row.allColumnValuesPresent() )
            {
                this.setConnectorId( (Long)row.get( 0 ) );
                this.setProductionConnectorId( (Long)row.get( 1 ) );
                this.setEnvironment( (Integer)row.get( 2 ) );
                this.setCreatedDatetime( (Long)row.get( 3 ) );
                this.setCreatedBy( (Long)row.get( 4 ) );
            }
            else
            {
                if ( row.isColumnValuePresent( 0 ) )
                {
                    this.setConnectorId( (Long)row.get( 0 ) );
                }
                if ( row.isColumnValuePresent( 1 ) )
                {
                    this.setProductionConnectorId( (Long)row.get( 1 ) );
                }
                if ( row.isColumnValuePresent( 2 ) )
                {
                    this.setEnvironment( (Integer)row.get( 2 ) );
                }
                if ( row.isColumnValuePresent( 3 ) )
                {
                    this.setCreatedDatetime( (Long)row.get( 3 ) );
                }
                if ( row.isColumnValuePresent( 4 ) )
                {
                    this.setCreatedBy( (Long)row.get( 4 ) );
                }
            }
        }
    }

    /**
     * Resolves both foreign keys against parentDataSet and records each link there under the
     * referencing column name. A null key skips its lookup, and a key with no matching
     * Service_Version leaves the existing bean field as it was rather than clearing it.
     * parentDataSet must be set whenever either key is non-null, since the lookup calls a method
     * on it.
     */
    public void updateRelations()
    {
        Service_Version connectorEnvironmentFkEntity = null;
        if ( connectorId != null )
        {
            // When VERSION_ID is the key of Service_Version the entity is fetched directly by key;
            // otherwise the data set is searched with an equality predicate on VERSION_ID.
            if ( Service_Version.isPrimaryKey( "VERSION_ID" ) )
            {
                Service_Version.ServiceVersionEntityKey key = new Service_Version.ServiceVersionEntityKey (  this.connectorId );
                connectorEnvironmentFkEntity = (Service_Version)parentDataSet.getEntity( "Service_Version" , key );
            }
            else
            {
                BeanPredicate connectorEnvironmentFkPredicate = Service_Version.versionIdEqual(this.connectorId );
                connectorEnvironmentFkEntity = (Service_Version)parentDataSet.getEntity( connectorEnvironmentFkPredicate  );
            }
        }
        if ( connectorEnvironmentFkEntity != null )
        {
            this.setConnectorIdBean( connectorEnvironmentFkEntity );
            // Registers this bean as referencing the found Service_Version through CONNECTOR_ID in
            // the data set's relation index.
            parentDataSet.updateRelationIndex( connectorEnvironmentFkEntity , this , "CONNECTOR_ID" );
        }
        // Same resolution for PRODUCTION_CONNECTOR_ID, again against VERSION_ID, so both keys may
        // point at one Service_Version.
        Service_Version connectorEnvironmentFk1Entity = null;
        if ( productionConnectorId != null )
        {
            if ( Service_Version.isPrimaryKey( "VERSION_ID" ) )
            {
                Service_Version.ServiceVersionEntityKey key = new Service_Version.ServiceVersionEntityKey (  this.productionConnectorId );
                connectorEnvironmentFk1Entity = (Service_Version)parentDataSet.getEntity( "Service_Version" , key );
            }
            else
            {
                BeanPredicate connectorEnvironmentFk1Predicate = Service_Version.versionIdEqual(this.productionConnectorId );
                connectorEnvironmentFk1Entity = (Service_Version)parentDataSet.getEntity( connectorEnvironmentFk1Predicate  );
            }
        }
        if ( connectorEnvironmentFk1Entity != null )
        {
            this.setProductionConnectorIdBean( connectorEnvironmentFk1Entity );
            parentDataSet.updateRelationIndex( connectorEnvironmentFk1Entity , this , "PRODUCTION_CONNECTOR_ID" );
        }
    }

    /**
     * Tests one column of this bean in memory with the factories' operator codes: 0 equal, 1 not
     * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 2 and
     * 3, any other code and any unknown column fall through to false. Range codes cast value to
     * the column's own type and codes 8 and 9 cast it to Collection, so a value of another type
     * throws ClassCastException.
     */
    public boolean evaluate( String columnName , Object value , int operator )
    {
        if ( "CONNECTOR_ID".equals( columnName ) ) {
            switch ( operator ) {
                case 0 : {
                    // Equal and not-equal pass value uncast, so any type reaches
                    // BeanPredicateUtil, which does the comparison.
                    return BeanPredicateUtil.equal( this.getConnectorId() , value );
                }
                case 1 : {
                    return BeanPredicateUtil.notEqual( this.getConnectorId() , value );
                }
                case 4 : {
                    return BeanPredicateUtil.greaterThanOrEqual( this.getConnectorId() , (Long)value );
                }
                case 5 : {
                    return BeanPredicateUtil.greaterThan( this.getConnectorId() , (Long)value );
                }
                case 6 : {
                    return BeanPredicateUtil.lessThanOrEqual( this.getConnectorId() , (Long)value );
                }
                case 7 : {
                    return BeanPredicateUtil.lessThan( this.getConnectorId() , (Long)value );
                }
                case 8 : {
                    // Membership needs a Collection, such as the List given to connectorIdIn.
                    return BeanPredicateUtil.in( this.getConnectorId() , (Collection)value );
                }
                case 9 : {
                    return BeanPredicateUtil.notIn( this.getConnectorId() , (Collection)value );
                }
            }
        }
        else if ( "PRODUCTION_CONNECTOR_ID".equals( columnName ) ) {
            switch ( operator ) {
                case 0 : {
                    return BeanPredicateUtil.equal( this.getProductionConnectorId() , value );
                }
                case 1 : {
                    return BeanPredicateUtil.notEqual( this.getProductionConnectorId() , value );
                }
                case 4 : {
                    return BeanPredicateUtil.greaterThanOrEqual( this.getProductionConnectorId() , (Long)value );
                }
                case 5 : {
                    return BeanPredicateUtil.greaterThan( this.getProductionConnectorId() , (Long)value );
                }
                case 6 : {
                    return BeanPredicateUtil.lessThanOrEqual( this.getProductionConnectorId() , (Long)value );
                }
                case 7 : {
                    return BeanPredicateUtil.lessThan( this.getProductionConnectorId() , (Long)value );
                }
                case 8 : {
                    return BeanPredicateUtil.in( this.getProductionConnectorId() , (Collection)value );
                }
                case 9 : {
                    return BeanPredicateUtil.notIn( this.getProductionConnectorId() , (Collection)value );
                }
            }
        }
        else if ( "ENVIRONMENT".equals( columnName ) ) {
            // ENVIRONMENT is an Integer column, so range values must be Integer; passing a Long
            // such as 5L fails the cast.
            switch ( operator ) {
                case 0 : {
                    return BeanPredicateUtil.equal( this.getEnvironment() , value );
                }
                case 1 : {
                    return BeanPredicateUtil.notEqual( this.getEnvironment() , value );
                }
                case 4 : {
                    return BeanPredicateUtil.greaterThanOrEqual( this.getEnvironment() , (Integer)value );
                }
                case 5 : {
                    return BeanPredicateUtil.greaterThan( this.getEnvironment() , (Integer)value );
                }
                case 6 : {
                    return BeanPredicateUtil.lessThanOrEqual( this.getEnvironment() , (Integer)value );
                }
                case 7 : {
                    return BeanPredicateUtil.lessThan( this.getEnvironment() , (Integer)value );
                }
                case 8 : {
                    return BeanPredicateUtil.in( this.getEnvironment() , (Collection)value );
                }
                case 9 : {
                    return BeanPredicateUtil.notIn( this.getEnvironment() , (Collection)value );
                }
            }
        }
        else if ( "CREATED_DATETIME".equals( columnName ) ) {
            switch ( operator ) {
                case 0 : {
                    return BeanPredicateUtil.equal( this.getCreatedDatetime() , value );
                }
                case 1 : {
                    return BeanPredicateUtil.notEqual( this.getCreatedDatetime() , value );
                }
                case 4 : {
                    return BeanPredicateUtil.greaterThanOrEqual( this.getCreatedDatetime() , (Long)value );
                }
                case 5 : {
                    return BeanPredicateUtil.greaterThan( this.getCreatedDatetime() , (Long)value );
                }
                case 6 : {
                    return BeanPredicateUtil.lessThanOrEqual( this.getCreatedDatetime() , (Long)value );
                }
                case 7 : {
                    return BeanPredicateUtil.lessThan( this.getCreatedDatetime() , (Long)value );
                }
                case 8 : {
                    return BeanPredicateUtil.in( this.getCreatedDatetime() , (Collection)value );
                }
                case 9 : {
                    return BeanPredicateUtil.notIn( this.getCreatedDatetime() , (Collection)value );
                }
            }
        }
        else if ( "CREATED_BY".equals( columnName ) ) {
            switch ( operator ) {
                case 0 : {
                    return BeanPredicateUtil.equal( this.getCreatedBy() , value );
                }
                case 1 : {
                    return BeanPredicateUtil.notEqual( this.getCreatedBy() , value );
                }
                case 4 : {
                    return BeanPredicateUtil.greaterThanOrEqual( this.getCreatedBy() , (Long)value );
                }
                case 5 : {
                    return BeanPredicateUtil.greaterThan( this.getCreatedBy() , (Long)value );
                }
                case 6 : {
                    return BeanPredicateUtil.lessThanOrEqual( this.getCreatedBy() , (Long)value );
                }
                case 7 : {
                    return BeanPredicateUtil.lessThan( this.getCreatedBy() , (Long)value );
                }
                case 8 : {
                    return BeanPredicateUtil.in( this.getCreatedBy() , (Collection)value );
                }
                case 9 : {
                    return BeanPredicateUtil.notIn( this.getCreatedBy() , (Collection)value );
                }
            }
        }
        // Reached for an unknown column or an operator code with no case above.
        return false;
    }

    /**
     * Equality rests on CONNECTOR_ID alone: two beans with the same key but different other
     * columns are equal, and two beans whose keys are both null are equal too. Null and any other
     * type are unequal.
     */
    public boolean equals( Object object )
    {
        if ( object == null )
        {
            return false;
        }
        if ( this == object ) {
            return true;
        }
        if ( !( object instanceof Connector_Environment ) )
        {
            return false;
        }
        Connector_Environment passedConnector_Environment = (Connector_Environment)object;
        boolean isPassedConnectorIdNull = passedConnector_Environment.getConnectorId() == null;
        boolean isThisConnectorIdNull = this.connectorId == null;
        // If exactly one side is null they differ; if both are null control drops to the final
        // true.
        if ( isPassedConnectorIdNull || isThisConnectorIdNull )
        {
            if ( isPassedConnectorIdNull != isThisConnectorIdNull )
            {
                return false;
            }
        }
        else if ( !( passedConnector_Environment.getConnectorId().equals( this.connectorId ) ) ) {
            return false;
        }
        return true;
    }

    /**
     * Computed lazily from -1 by adding the key's hash: connectorId 5 gives -1 + 5 = 4, and a null
     * key leaves -1. The value is cached, so a later setConnectorId does not change it; a key
     * whose hash is 0 yields -1 again and is just recomputed on each call.
     */
    public int hashCode() {
        if ( hashCode == -1 )
        {
            if ( this.connectorId != null )
            {
                hashCode += this.connectorId.hashCode();
            }

        }
        return hashCode;
    }

    /**
     * Produces, for example,
     * Connector_Environment={CONNECTOR_ID=5,PRODUCTION_CONNECTOR_ID=null,ENVIRONMENT=1,CREATED_DATETIME=null,CREATED_BY=7},
     * printing null for unset fields.
     */
    public String toString() {
        final String equal = "=";
        final String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append( getTableNameInDataBase() );
        sb.append( equal );
        sb.append( "{" );
        sb.append( "CONNECTOR_ID" );
        sb.append( equal );
        sb.append( getConnectorId() );
        sb.append( comma );
        sb.append( "PRODUCTION_CONNECTOR_ID" );
        sb.append( equal );
        sb.append( getProductionConnectorId() );
        sb.append( comma );
        sb.append( "ENVIRONMENT" );
        sb.append( equal );
        sb.append( getEnvironment() );
        sb.append( comma );
        sb.append( "CREATED_DATETIME" );
        sb.append( equal );
        sb.append( getCreatedDatetime() );
        sb.append( comma );
        sb.append( "CREATED_BY" );
        sb.append( equal );
        sb.append( getCreatedBy() );
        sb.append( "}" );
        return sb.toString();
    }

    /**
     * Writes the five column values in column order, each led by a marker byte: 'p' alone for
     * null, or 's' followed by the value in 8 bytes for the Long fields and 4 for environment. A
     * bean with connectorId 5 and all else null takes 1 + 8 + 4 = 13 bytes. parentDataSet, the
     * resolved beans and the cached hash are not written.
     */
    public void writeExternal( ObjectOutput out ) throws IOException
    {
        if ( this.connectorId == null )
        {
            out.writeByte( 'p' );
        }
        else
        {
            out.writeByte( 's' );
            out.writeLong(this.connectorId );
        }
        if ( this.productionConnectorId == null )
        {
            out.writeByte( 'p' );
        }
        else
        {
            out.writeByte( 's' );
            out.writeLong(this.productionConnectorId );
        }
        if ( this.environment == null )
        {
            out.writeByte( 'p' );
        }
        else
        {
            out.writeByte( 's' );
            out.writeInt(this.environment );
        }
        if ( this.createdDatetime == null )
        {
            out.writeByte( 'p' );
        }
        else
        {
            out.writeByte( 's' );
            out.writeLong(this.createdDatetime );
        }
        if ( this.createdBy == null )
        {
            out.writeByte( 'p' );
        }
        else
        {
            out.writeByte( 's' );
            out.writeLong(this.createdBy );
        }
    }

    /**
     * Reads in the same order writeExternal writes; any marker other than 'p' means a value
     * follows, while 'p' leaves that field as it was, null on a bean from the no-argument
     * constructor. Reordering either method without the other misreads every later field.
     */
    public void readExternal( ObjectInput in ) throws IOException , ClassNotFoundException
    {
        if ( in.readByte() != 'p' )
        {
            this.connectorId = in.readLong();
        }
        if ( in.readByte() != 'p' )
        {
            this.productionConnectorId = in.readLong();
        }
        if ( in.readByte() != 'p' )
        {
            this.environment = in.readInt();
        }
        if ( in.readByte() != 'p' )
        {
            this.createdDatetime = in.readLong();
        }
        if ( in.readByte() != 'p' )
        {
            this.createdBy = in.readLong();
        }
    }

    /**
     * Each factory below builds a BeanPredicate on one column of this table with the operator code
     * its name stands for, as listed in evaluate; the In and NotIn forms take a List that evaluate
     * reads as a Collection.
     */
    public static BeanPredicate connectorIdEqual(Long connectorId )
    {
        return new BeanPredicate( "Connector_Environment" , "CONNECTOR_ID" , (Object)connectorId , 0 );
    }

    public static BeanPredicate connectorIdGreaterThanOrEqual(Long connectorId )
    {
        return new BeanPredicate( "Connector_Environment" , "CONNECTOR_ID" , (Object)connectorId , 4 );
    }

    public static BeanPredicate connectorIdGreaterThan(Long connectorId )
    {
        return new BeanPredicate( "Connector_Environment" , "CONNECTOR_ID" , (Object)connectorId , 5 );
    }

    public static BeanPredicate connectorIdIn( List<Long> connectorId )
    {
        return new BeanPredicate( "Connector_Environment" , "CONNECTOR_ID" , (Object)connectorId , 8 );
    }

    public static BeanPredicate connectorIdLessThanOrEqual(Long connectorId )
    {
        return new BeanPredicate( "Connector_Environment" , "CONNECTOR_ID" , (Object)connectorId , 6 );
    }

    public static BeanPredicate connectorIdLessThan(Long connectorId )
    {
        return new BeanPredicate( "Connector_Environment" , "CONNECTOR_ID" , (Object)connectorId , 7 );
    }

    public static BeanPredicate connectorIdNotEqual(Long connectorId )
    {
        return new BeanPredicate( "Connector_Environment" , "CONNECTOR_ID" , (Object)connectorId , 1 );
    }

    public static BeanPredicate connectorIdNotIn( List<Long> connectorId )
    {
        return new BeanPredicate( "Connector_Environment" , "CONNECTOR_ID" , (Object)connectorId , 9 );
    }
    /**
     * PRODUCTION_CONNECTOR_ID factories, using codes 0, 4, 5, 8, 6, 7, 1 and 9 for equal, greater
     * or equal, greater, in, less or equal, less, not equal and not in.
     */
    public static BeanPredicate productionConnectorIdEqual(Long productionConnectorId )
    {
        return new BeanPredicate( "Connector_Environment" , "PRODUCTION_CONNECTOR_ID" , (Object)productionConnectorId , 0 );
    }

    public static BeanPredicate productionConnectorIdGreaterThanOrEqual(Long productionConnectorId )
    {
        return new BeanPredicate( "Connector_Environment" , "PRODUCTION_CONNECTOR_ID" , (Object)productionConnectorId , 4 );
    }

    public static BeanPredicate productionConnectorIdGreaterThan(Long productionConnectorId )
    {
        return new BeanPredicate( "Connector_Environment" , "PRODUCTION_CONNECTOR_ID" , (Object)productionConnectorId , 5 );
    }

    public static BeanPredicate productionConnectorIdIn( List<Long> productionConnectorId )
    {
        return new BeanPredicate( "Connector_Environment" , "PRODUCTION_CONNECTOR_ID" , (Object)productionConnectorId , 8 );
    }

    public static BeanPredicate productionConnectorIdLessThanOrEqual(Long productionConnectorId )
    {
        return new BeanPredicate( "Connector_Environment" , "PRODUCTION_CONNECTOR_ID" , (Object)productionConnectorId , 6 );
    }

    public static BeanPredicate productionConnectorIdLessThan(Long productionConnectorId )
    {
        return new BeanPredicate( "Connector_Environment" , "PRODUCTION_CONNECTOR_ID" , (Object)productionConnectorId , 7 );
    }

    public static BeanPredicate productionConnectorIdNotEqual(Long productionConnectorId )
    {
        return new BeanPredicate( "Connector_Environment" , "PRODUCTION_CONNECTOR_ID" , (Object)productionConnectorId , 1 );
    }

    public static BeanPredicate productionConnectorIdNotIn( List<Long> productionConnectorId )
    {
        return new BeanPredicate( "Connector_Environment" , "PRODUCTION_CONNECTOR_ID" , (Object)productionConnectorId , 9 );
    }
    /**
     * ENVIRONMENT factories take Integer values and List<Integer> for membership, matching the
     * Integer casts in evaluate.
     */
    public static BeanPredicate environmentEqual(Integer environment )
    {
        return new BeanPredicate( "Connector_Environment" , "ENVIRONMENT" , (Object)environment , 0 );
    }

    public static BeanPredicate environmentGreaterThanOrEqual(Integer environment )
    {
        return new BeanPredicate( "Connector_Environment" , "ENVIRONMENT" , (Object)environment , 4 );
    }

    public static BeanPredicate environmentGreaterThan(Integer environment )
    {
        return new BeanPredicate( "Connector_Environment" , "ENVIRONMENT" , (Object)environment , 5 );
    }

    public static BeanPredicate environmentIn( List<Integer> environment )
    {
        return new BeanPredicate( "Connector_Environment" , "ENVIRONMENT" , (Object)environment , 8 );
    }

    public static BeanPredicate environmentLessThanOrEqual(Integer environment )
    {
        return new BeanPredicate( "Connector_Environment" , "ENVIRONMENT" , (Object)environment , 6 );
    }

    public static BeanPredicate environmentLessThan(Integer environment )
    {
        return new BeanPredicate( "Connector_Environment" , "ENVIRONMENT" , (Object)environment , 7 );
    }

    public static BeanPredicate environmentNotEqual(Integer environment )
    {
        return new BeanPredicate( "Connector_Environment" , "ENVIRONMENT" , (Object)environment , 1 );
    }

    public static BeanPredicate environmentNotIn( List<Integer> environment )
    {
        return new BeanPredicate( "Connector_Environment" , "ENVIRONMENT" , (Object)environment , 9 );
    }
    /**
     * CREATED_DATETIME factories, same code mapping with Long values.
     */
    public static BeanPredicate createdDatetimeEqual(Long createdDatetime )
    {
        return new BeanPredicate( "Connector_Environment" , "CREATED_DATETIME" , (Object)createdDatetime , 0 );
    }

    public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime )
    {
        return new BeanPredicate( "Connector_Environment" , "CREATED_DATETIME" , (Object)createdDatetime , 4 );
    }

    public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime )
    {
        return new BeanPredicate( "Connector_Environment" , "CREATED_DATETIME" , (Object)createdDatetime , 5 );
    }

    public static BeanPredicate createdDatetimeIn( List<Long> createdDatetime )
    {
        return new BeanPredicate( "Connector_Environment" , "CREATED_DATETIME" , (Object)createdDatetime , 8 );
    }

    public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime )
    {
        return new BeanPredicate( "Connector_Environment" , "CREATED_DATETIME" , (Object)createdDatetime , 6 );
    }

    public static BeanPredicate createdDatetimeLessThan(Long createdDatetime )
    {
        return new BeanPredicate( "Connector_Environment" , "CREATED_DATETIME" , (Object)createdDatetime , 7 );
    }

    public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime )
    {
        return new BeanPredicate( "Connector_Environment" , "CREATED_DATETIME" , (Object)createdDatetime , 1 );
    }

    public static BeanPredicate createdDatetimeNotIn( List<Long> createdDatetime )
    {
        return new BeanPredicate( "Connector_Environment" , "CREATED_DATETIME" , (Object)createdDatetime , 9 );
    }
    /**
     * CREATED_BY factories, same code mapping with Long values.
     */
    public static BeanPredicate createdByEqual(Long createdBy )
    {
        return new BeanPredicate( "Connector_Environment" , "CREATED_BY" , (Object)createdBy , 0 );
    }

    public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy )
    {
        return new BeanPredicate( "Connector_Environment" , "CREATED_BY" , (Object)createdBy , 4 );
    }

    public static BeanPredicate createdByGreaterThan(Long createdBy )
    {
        return new BeanPredicate( "Connector_Environment" , "CREATED_BY" , (Object)createdBy , 5 );
    }

    public static BeanPredicate createdByIn( List<Long> createdBy )
    {
        return new BeanPredicate( "Connector_Environment" , "CREATED_BY" , (Object)createdBy , 8 );
    }

    public static BeanPredicate createdByLessThanOrEqual(Long createdBy )
    {
        return new BeanPredicate( "Connector_Environment" , "CREATED_BY" , (Object)createdBy , 6 );
    }

    public static BeanPredicate createdByLessThan(Long createdBy )
    {
        return new BeanPredicate( "Connector_Environment" , "CREATED_BY" , (Object)createdBy , 7 );
    }

    public static BeanPredicate createdByNotEqual(Long createdBy )
    {
        return new BeanPredicate( "Connector_Environment" , "CREATED_BY" , (Object)createdBy , 1 );
    }

    public static BeanPredicate createdByNotIn( List<Long> createdBy )
    {
        return new BeanPredicate( "Connector_Environment" , "CREATED_BY" , (Object)createdBy , 9 );
    }

    
    /**
     * Joins Service_Version as base on VERSION_ID to Connector_Environment on CONNECTOR_ID; the
     * two column arrays pair by position, so a further column must go at the same index in both.
     */
    public static Join getConnectorIdJoin( int joinType ) {
        String [] baseColumns = { "VERSION_ID" };
        String [] refColumns = { "CONNECTOR_ID" };
        return new Join( "Service_Version","Connector_Environment",baseColumns , refColumns , joinType );
    }

    /**
     * Same link with the roles swapped: Connector_Environment is the base table joining out to
     * Service_Version.
     */
    public static Join getReversedConnectorIdJoin( int joinType ) {
        String [] refColumns = { "VERSION_ID" };
        String [] baseColumns = { "CONNECTOR_ID" };
        return new Join( "Connector_Environment","Service_Version",baseColumns , refColumns , joinType );
    }

    /**
     * Alias variant; a null or empty alias falls back to the plain table, so passing "" for both
     * behaves like the one-argument form.
     */
    public static Join getConnectorIdJoin( int joinType , String baseTableAlias , String refTableAlias ) {
        String [] baseColumns = { "VERSION_ID" };
        String [] refColumns = { "CONNECTOR_ID" };
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table( "Service_Version",baseTableAlias ) : new Table( "Service_Version" );
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table( "Connector_Environment",refTableAlias ) : new Table( "Connector_Environment" );
        return new Join( baseTable,refTable,baseColumns , refColumns , joinType );
    }

    /**
     * Reversed alias variant, where baseTableAlias names the Connector_Environment side and
     * refTableAlias the Service_Version side.
     */
    public static Join getReversedConnectorIdJoin( int joinType , String baseTableAlias , String refTableAlias ) {
        String [] refColumns = { "VERSION_ID" };
        String [] baseColumns = { "CONNECTOR_ID" };
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table( "Service_Version",refTableAlias ) : new Table( "Service_Version" );
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table( "Connector_Environment",baseTableAlias ) : new Table( "Connector_Environment" );
        return new Join( baseTable,refTable,baseColumns , refColumns , joinType );
    }

    
    /**
     * Links PRODUCTION_CONNECTOR_ID to VERSION_ID the way the CONNECTOR_ID joins link their key,
     * so one query can reach Service_Version twice, once through each key.
     */
    public static Join getProductionConnectorIdJoin( int joinType ) {
        String [] baseColumns = { "VERSION_ID" };
        String [] refColumns = { "PRODUCTION_CONNECTOR_ID" };
        return new Join( "Service_Version","Connector_Environment",baseColumns , refColumns , joinType );
    }

    public static Join getReversedProductionConnectorIdJoin( int joinType ) {
        String [] refColumns = { "VERSION_ID" };
        String [] baseColumns = { "PRODUCTION_CONNECTOR_ID" };
        return new Join( "Connector_Environment","Service_Version",baseColumns , refColumns , joinType );
    }

    /**
     * A null or empty alias again means the plain table name; aliases are what keep the two
     * Service_Version joins apart when both appear in one query.
     */
    public static Join getProductionConnectorIdJoin( int joinType , String baseTableAlias , String refTableAlias ) {
        String [] baseColumns = { "VERSION_ID" };
        String [] refColumns = { "PRODUCTION_CONNECTOR_ID" };
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table( "Service_Version",baseTableAlias ) : new Table( "Service_Version" );
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table( "Connector_Environment",refTableAlias ) : new Table( "Connector_Environment" );
        return new Join( baseTable,refTable,baseColumns , refColumns , joinType );
    }

    /**
     * Reversed production-key join with Connector_Environment as base, aliases handled as in the
     * other variants.
     */
    public static Join getReversedProductionConnectorIdJoin( int joinType , String baseTableAlias , String refTableAlias ) {
        String [] refColumns = { "VERSION_ID" };
        String [] baseColumns = { "PRODUCTION_CONNECTOR_ID" };
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table( "Service_Version",refTableAlias ) : new Table( "Service_Version" );
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table( "Connector_Environment",baseTableAlias ) : new Table( "Connector_Environment" );
        return new Join( baseTable,refTable,baseColumns , refColumns , joinType );
    }

}

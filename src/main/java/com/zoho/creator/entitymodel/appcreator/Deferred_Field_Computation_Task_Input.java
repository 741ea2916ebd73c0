/*
 * Holds one row of the Deferred_Field_Computation_Task_Input table as an entity inside an
 * EntityDataSet: a Long schedule id that is the sole primary key, and a byte-stream payload. Rows
 * come in through the two update methods. evaluate matches them in memory using the same numeric
 * operator codes that the static predicate factories embed. updateRelations links each row to its
 * Scheduler_Task_Input parent through the shared SCHEDULE_ID. Identity rests on the schedule id
 * alone, since the key class, equals and hashCode all ignore the payload, while writeExternal and
 * readExternal carry both fields in a fixed order that must stay in step.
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

import java.io.ByteArrayInputStream;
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

public class Deferred_Field_Computation_Task_Input implements Entity, Externalizable 
{
    static final long serialVersionUID = -1263762311L ;
    
    /**
     * -1 marks a hash not yet computed; hashCode() fills it in lazily from scheduleId.
     */
    private int hashCode = -1 ;
    /**
     * Owning data set, used by updateRelations to look up the parent Scheduler_Task_Input; it
     * stays null unless given to a constructor or setParentDataSet.
     */
    private EntityDataSet parentDataSet ;
    
    /**
     * Key made from the schedule id alone; two keys are equal exactly when their ids match, and
     * the hash is fixed at construction because the id is final.
     */
    public static class DeferredFieldComputationTaskInputEntityKey implements Entity.EntityKey
    {
        private final int hashCode ;
        
        private final long scheduleId ;
        
        public DeferredFieldComputationTaskInputEntityKey( long scheduleId )
        {
            this.scheduleId = scheduleId ;
            // Computed once here; for example, id 42 gives hash 42.
            hashCode = Long.hashCode( scheduleId );
        }
        
        @Override
        public boolean equals( Object object )
        {
            if( this == object ) return true ;
            
            // Compares exact classes, so an instance of a subclass never equals this key.
            if( ( object == null ) || ( getClass() != object.getClass() ) ) return false ;
            
            DeferredFieldComputationTaskInputEntityKey passedEntityKey = ( DeferredFieldComputationTaskInputEntityKey ) object ;
            if( scheduleId != passedEntityKey.scheduleId ) return false ; 
            return true ;
        }
        
        @Override
        public int hashCode()
        {
            return hashCode ;
        }
        
        @Override
        public String toString() {
        	// Prints as [42] for id 42.
        	return "["+scheduleId+"]";
		}
    }
    
    /**
     * A public no-argument constructor is required for Externalizable deserialization;
     * parentDataSet stays null until setParentDataSet is called.
     */
    public Deferred_Field_Computation_Task_Input()
    {
        hashCode = -1 ;
    }
    
    public Deferred_Field_Computation_Task_Input( EntityDataSet parentDataSet )
    {
        this.parentDataSet = parentDataSet ;
        hashCode = -1 ;
    }
    
    /**
     * Copies both fields into a new entity bound to parentDataSet. The payload is the same
     * ByteArrayInputStream object, so reading from one copy moves the other's position. The cached
     * hash and scheduleIdBean are not carried over.
     */
    public Deferred_Field_Computation_Task_Input( EntityDataSet parentDataSet, final Deferred_Field_Computation_Task_Input source )
    {
        final Deferred_Field_Computation_Task_Input deferred_Field_Computation_Task_Input = (Deferred_Field_Computation_Task_Input)source;
        
        this.parentDataSet = parentDataSet ;
        hashCode = -1 ;
        
        this.scheduleId = deferred_Field_Computation_Task_Input.getScheduleId();
        this.inputProto = deferred_Field_Computation_Task_Input.getInputProto();
    }
    
    
    /**
     * Makes a duplicate bound to another data set, built through the copy constructor.
     */
    public Entity getCopy( EntityDataSet parentDataSet )
    {
        return new Deferred_Field_Computation_Task_Input( parentDataSet, this ) ;
    }
    
    public String getTableNameInDataBase()
    {
        return "Deferred_Field_Computation_Task_Input";
    }
    
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet ;
    }
    
    public void setParentDataSet( EntityDataSet parentDataSet )
    {
        this.parentDataSet = parentDataSet ;
    }
    
    @Override
    public EntityKey getPrimaryKey()
    {
        // Unboxes scheduleId into the key's long, so scheduleId must be set first or this throws
        // NullPointerException.
        EntityKey entitykey = new DeferredFieldComputationTaskInputEntityKey( this.scheduleId );
        return entitykey;
    }
    
    public Row getRowWithPK()
    {
        // The row holds only the key column; INPUT_PROTO is left unset.
        Row row = new Row( "Deferred_Field_Computation_Task_Input" );
        row.set( "SCHEDULE_ID", this.scheduleId );                        
        return row ;
    }
    
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null ;
        Column SCHEDULE_IDColumn = new Column( "Deferred_Field_Computation_Task_Input", "SCHEDULE_ID" ) ;
        // Operator 0 is the code that scheduleIdEqual also passes and that evaluate treats as
        // equality.
        pkCriteria = new Criteria( SCHEDULE_IDColumn, this.scheduleId, 0 );
        return pkCriteria ;
    }
    
    /**
     * Single-column key list; getPKColumnDetails returns this array itself, so callers must not
     * change it.
     */
    private static String [] pkColumns = { "SCHEDULE_ID" } ;
    /**
     * Boxed so it can be null before a row is loaded; equals, hashCode and writeExternal each
     * handle null separately.
     */
    private Long scheduleId ;                                                                                 //NO I18N
    /**
     * Payload held as a stream whose read position matters; writeExternal captures only what is
     * left from that position.
     */
    private ByteArrayInputStream inputProto ;
    
    public static String [] getPKColumnDetails()
    {
        return pkColumns ;
    }
    
    /**
     * True only when every given name is a key column. isPrimaryKey("SCHEDULE_ID") is true, adding
     * "INPUT_PROTO" makes it false, and calling it with no arguments gives true because the loop
     * never runs.
     */
    public static boolean isPrimaryKey( String... keys )
    {
        for( int i = 0 ; i < keys.length ; i++ )
        {
            if( ! ArrayUtils.contains( pkColumns, keys[ i ] ) )
            {
                return false ;
            }
        }
        return true ;
    }
    
    /**
     * Maps a column name to its getter; unknown names, including different casing, give null, the
     * same value an unset field gives.
     */
    public Object get( String columnName )
    {
        if( "SCHEDULE_ID".equals( columnName ) )                                              //NO I18N                                                        
        {
            return getScheduleId() ;
        }
        else if( "INPUT_PROTO".equals( columnName ) )
        {
            return getInputProto();
        }
        return null ;
    }
    
    public void setScheduleId( Long scheduleId )
    {
        this.scheduleId = scheduleId ;
    }
    
    public Long getScheduleId() 
    {
        return this.scheduleId ;
    }
    
    public void setInputProto( ByteArrayInputStream inputProto )
    {
        this.inputProto = inputProto ;
    }
    
    public ByteArrayInputStream getInputProto() 
    {
        return this.inputProto ;
    }
    /**
     * Parent Scheduler_Task_Input resolved by updateRelations; it stays null until that method
     * finds a match.
     */
    private Scheduler_Task_Input scheduleIdBean ;
    public void setScheduleIdBean( Scheduler_Task_Input scheduleIdBean )
    {
        this.scheduleIdBean = scheduleIdBean ;
    }
    
    public Scheduler_Task_Input getScheduleIdBean()
    {
        return scheduleIdBean ;
    }
    
    /**
     * Matches an entity whose schedule id equals the given one, wrapping that single equality
     * predicate in an all-of group.
     */
    public static Predicate getPKPredicate( Long scheduleId )
   {
        return PredicateUtils.allPredicate( new Predicate[] { scheduleIdEqual( scheduleId )} );
   }
    
    /**
     * Updates the entity from a persistence Row;
     * The table name of the passed Row should match that of the entity
     * else throws exception
     * 
     * The Row will be updated only with the columns of this entity, columns of associations and their columns
     * will not be considered for update.
     * @param row
     * @throws DataAccessException
     * @throws IllegalArgumentException
     */
    public void update( Row row ) throws DataAccessException , IllegalArgumentException
    {
        // A null row is ignored and leaves the entity unchanged.
        if( row == null )
        {
           return ;
        }
        
        if( ! row.getOriginalTableName().equals( getTableNameInDataBase() ) )
        {
         throw new IllegalArgumentException("Tablenames do not match");
        }
        // The casts require the row to hold a Long and a ByteArrayInputStream; any other non-null
        // type raises ClassCastException.
        setScheduleId(   ( Long ) row.get( "SCHEDULE_ID" ) );
        setInputProto(   ( ByteArrayInputStream ) row.get( "INPUT_PROTO" ) );
    }
    
    @Override
    public void update( EntityRow row ) throws SQLException
    {
        if( row == null )
        {
            return ;
        }
    
        if( ! row.getTableName().equals( getTableNameInDataBase() ) )
        {
            throw new IllegalArgumentException( "Table names do not match" );
        }
        
        // A full row sets both fields by position, using the same layout as get(): 0 is
        // SCHEDULE_ID and 1 is INPUT_PROTO.
        if( row.allColumnValuesPresent() )
        {
            setScheduleId(   ( Long ) row.get( 0 ) );
			setInputProto(   ( ByteArrayInputStream ) row.get( 1 ) );
        }
        else
        {
     
            // For a partial row, only the columns present are applied, so fields absent from the
            // row keep their current values.
            if( row.isColumnValuePresent( 0  ) )
            {
                setScheduleId(   ( Long ) row.get( 0 ) );
            }     
			if( row.isColumnValuePresent( 1  ) )
            {
                setInputProto(   ( ByteArrayInputStream ) row.get( 1 ) );
            }     
        }
    }
    
    /**
     * Links this entity to the Scheduler_Task_Input that has the same schedule id in
     * parentDataSet, so parentDataSet must be set whenever scheduleId is non-null. With a null id
     * or no match, scheduleIdBean is left as it was.
     */
    public void updateRelations()
    {
         
         
        { 
            Scheduler_Task_Input deferredFieldComputationTaskInputFkEntity = null;
            BeanPredicate deferredFieldComputationTaskInputFkPredicate = null;
            
            if( scheduleId != null )
            {
                // Uses a direct key lookup when SCHEDULE_ID is the parent's primary key; otherwise
                // it falls back to an equality predicate on the parent's column.
                if( Scheduler_Task_Input.isPrimaryKey( "SCHEDULE_ID" ) )
                {
                    Scheduler_Task_Input.SchedulerTaskInputEntityKey deferredFieldComputationTaskInputFkEntityKey = new Scheduler_Task_Input.SchedulerTaskInputEntityKey(scheduleId); 
                    deferredFieldComputationTaskInputFkEntity = ( Scheduler_Task_Input ) parentDataSet.getEntity( "Scheduler_Task_Input", deferredFieldComputationTaskInputFkEntityKey );
                }
                else
                {
                     deferredFieldComputationTaskInputFkPredicate = Scheduler_Task_Input.scheduleIdEqual( scheduleId );
                     deferredFieldComputationTaskInputFkEntity = (Scheduler_Task_Input ) parentDataSet.getEntity( deferredFieldComputationTaskInputFkPredicate );
                }
            }
            
            if( deferredFieldComputationTaskInputFkEntity != null )
            {
                setScheduleIdBean( deferredFieldComputationTaskInputFkEntity );
                // Registers the parent-child pair with the data set under the SCHEDULE_ID column.
                this.parentDataSet.updateRelationIndex( deferredFieldComputationTaskInputFkEntity, this, "SCHEDULE_ID" );
            }
        }
    }
    
    /**
     * Tests one column against value in memory, using the factory codes: 0 equal, 1 not equal, 4
     * >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. Unknown columns and unsupported codes fall through to
     * false.
     */
    public boolean evaluate( String columnName, Object value, int operator )
    {
        if( "SCHEDULE_ID".equals( columnName ) )                                              //NO I18N                                                        
        {
            switch( operator )
            {
                case 0:
                    return BeanPredicateUtil.equal( getScheduleId(), value ) ;
                case 1 :
                    return BeanPredicateUtil.notEqual( getScheduleId(), value ) ;
                case 4:
                    // The range operators cast value to Long, so passing an Integer or another
                    // numeric type throws ClassCastException.
                    return BeanPredicateUtil.greaterThanOrEqual( getScheduleId(), ( Long ) value );
                case 5:
                    return BeanPredicateUtil.greaterThan( getScheduleId(), ( Long )value );
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual( getScheduleId(), ( Long ) value );
                case 7:
                    return BeanPredicateUtil.lessThan( getScheduleId(), ( Long ) value )   ;
                case 8 : 
                    return BeanPredicateUtil.in( getScheduleId(), ( Collection ) value )   ;
                case 9 :
                    return BeanPredicateUtil.notIn( getScheduleId(), ( Collection ) value );
            }
        }
        else if( "INPUT_PROTO".equals( columnName ) )
        {
            // The payload supports only the equality and membership codes; a range code such as 4
            // returns false.
            switch( operator )
            {
                case 0:
                    return BeanPredicateUtil.equal( getInputProto(), value ) ;
                case 1 :
                    return BeanPredicateUtil.notEqual( getInputProto(), value ) ;
                case 8 : 
                    return BeanPredicateUtil.in( getInputProto(), ( Collection ) value )   ;
                case 9 :
                    return BeanPredicateUtil.notIn( getInputProto(), ( Collection ) value );
            }
        }
        return false ;
    }
    
     /**
      * Two entities are equal when both schedule ids are null or both are equal; the payload is
      * ignored, which keeps this consistent with hashCode and the key class.
      */
     public boolean equals( Object object )
    {
        if( object == null ) return false ;
        if( this == object ) return true ;
        if( ! ( object instanceof Deferred_Field_Computation_Task_Input ) ) return false ; 
        Deferred_Field_Computation_Task_Input passedDeferred_Field_Computation_Task_Input = ( Deferred_Field_Computation_Task_Input ) object ;
        boolean isPassedScheduleIdNull = ( passedDeferred_Field_Computation_Task_Input.getScheduleId() == null );
        boolean isThisScheduleIdNull = ( this.scheduleId == null );
        if( ( ! isPassedScheduleIdNull ) && ( ! isThisScheduleIdNull ) )
        {
            if( ! passedDeferred_Field_Computation_Task_Input.getScheduleId().equals( this.scheduleId ) ) return false ;
        }
        else if( isPassedScheduleIdNull != isThisScheduleIdNull )
        {
            return false ;
        }
         return true ;
    }
    
    public int hashCode()
    {
        // Computed lazily and cached: starting from -1 and adding the id's hash, id 5 gives 4. A
        // null id leaves -1, so the check repeats on every call and returns -1.
        if( hashCode == -1 )
        {
            if( this.scheduleId != null )
            {
                hashCode += this.scheduleId.hashCode();
            }
        }
        return hashCode ;
    }
    
    /**
     * Produces text such as Deferred_Field_Computation_Task_Input={SCHEDULE_ID=7,INPUT_PROTO=...},
     * where the payload part is the stream's own toString rather than its bytes.
     */
    public String toString()
    {
        String equal = "=" ;                                                                            //NO I18N                                          
        String comma = "," ;                                                                            //NO I18N                                          
        StringBuilder sb = new StringBuilder() ;
        sb.append( getTableNameInDataBase() ) ;
        sb.append( equal ) ;   
        sb.append( "{" );
        sb.append( "SCHEDULE_ID" );
        sb.append( equal ) ;
        sb.append( getScheduleId() );
        sb.append( comma );
        sb.append( "INPUT_PROTO" );
        sb.append( equal ) ;
        sb.append( getInputProto() );
        sb.append( "}" ) ;   
        return sb.toString() ;
    }
    
    /**
     * Writes each field as a marker byte, 'p' for null and 's' for present, followed by the value
     * when present; readExternal must read them back in this same order.
     */
    public void writeExternal( ObjectOutput out ) throws IOException
    {
        if( this.scheduleId == null )
        {
            out.writeByte( 'p' );                                                                       //NO I18N
        }
        else
        {
            out.writeByte( 's' );                                                                       //NO I18N
            out.writeLong( this.scheduleId );
        }
        if( this.inputProto == null )
        {
            out.writeByte( 'p' );
        }
        else
        {
            out.writeByte( 's' );
			
            ByteArrayInputStream inputProtoStream = this.inputProto ;
            // Only the bytes from the current position to the end are captured, because
            // available() counts what is left to read.
            byte[] inputProtoBytes = new byte[ inputProtoStream.available() ];
            // Copy the remaining bytes and restore the stream position
            inputProtoStream.mark( 0 );
            inputProtoStream.read( inputProtoBytes, 0, inputProtoBytes.length );
            inputProtoStream.reset();
            // Sent as a single byte[] object so that readExternal can read it back with one
            // readObject call.
            out.writeObject( inputProtoBytes ); 
        }
    }
    
    
    /**
     * Any marker other than 'p' is read as present. A 'p' leaves the field at its current value,
     * which is null on an entity just built with the no-argument constructor.
     */
    public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
    {
        byte option = 0;
        option = in.readByte() ;					                                                    //NO I18N
		if( option != 'p' )                                                                             //NO I18N
        {
            this.scheduleId = in.readLong() ;	 	                                                    //NO I18N
        }
        option = in.readByte() ;					                                                    //NO I18N
		if( option != 'p' ) 	                                                                        //NO I18N
        {
            byte[] inputProtoBytes = ( byte[] ) in.readObject() ;
			// The rebuilt stream starts at position 0 over exactly the bytes that were written.
			this.inputProto = new ByteArrayInputStream(inputProtoBytes) ; 
        }
    }
    
    /**
     * Each factory names this table and column along with the operator code that evaluate
     * interprets; the list variants pass the whole list as the value for in and not in.
     */
    public static BeanPredicate scheduleIdEqual( Long scheduleId )
    {
        return new BeanPredicate( "Deferred_Field_Computation_Task_Input", "SCHEDULE_ID", scheduleId, 0 ); 
    }
    
    public static BeanPredicate scheduleIdGreaterThanOrEqual( Long scheduleId )
    {
        return new BeanPredicate( "Deferred_Field_Computation_Task_Input", "SCHEDULE_ID", scheduleId, 4 ); 
    }
    
    public static BeanPredicate scheduleIdGreaterThan( Long scheduleId )
    {
        return new BeanPredicate( "Deferred_Field_Computation_Task_Input", "SCHEDULE_ID", scheduleId, 5 ); 
    }
    
    public static BeanPredicate scheduleIdIn( List<Long> scheduleId )
    {
        return new BeanPredicate( "Deferred_Field_Computation_Task_Input", "SCHEDULE_ID", scheduleId, 8 ); 
    }
    
    public static BeanPredicate scheduleIdLessThanOrEqual( Long scheduleId )
    {
        return new BeanPredicate( "Deferred_Field_Computation_Task_Input", "SCHEDULE_ID", scheduleId, 6 ); 
    }
    
    public static BeanPredicate scheduleIdLessThan( Long scheduleId )
    {
        return new BeanPredicate( "Deferred_Field_Computation_Task_Input", "SCHEDULE_ID", scheduleId, 7 ); 
    }
    
    public static BeanPredicate scheduleIdNotEqual( Long scheduleId )
    {
        return new BeanPredicate( "Deferred_Field_Computation_Task_Input", "SCHEDULE_ID", scheduleId, 1 ); 
    }
    
    public static BeanPredicate scheduleIdNotIn( List<Long> scheduleId )
    {
        return new BeanPredicate( "Deferred_Field_Computation_Task_Input", "SCHEDULE_ID", scheduleId, 9 ); 
    }
    
    /**
     * The payload predicates match what evaluate supports for INPUT_PROTO: only equal, not equal,
     * in and not in.
     */
    public static BeanPredicate inputProtoEqual( ByteArrayInputStream inputProto )
    {
        return new BeanPredicate( "Deferred_Field_Computation_Task_Input", "INPUT_PROTO", inputProto, 0 ); 
    }
    
    public static BeanPredicate inputProtoIn( List<ByteArrayInputStream> inputProto )
    {
        return new BeanPredicate( "Deferred_Field_Computation_Task_Input", "INPUT_PROTO", inputProto, 8 ); 
    }
    
    public static BeanPredicate inputProtoNotEqual( ByteArrayInputStream inputProto )
    {
        return new BeanPredicate( "Deferred_Field_Computation_Task_Input", "INPUT_PROTO", inputProto, 1 ); 
    }
    
    public static BeanPredicate inputProtoNotIn( List<ByteArrayInputStream> inputProto )
    {
        return new BeanPredicate( "Deferred_Field_Computation_Task_Input", "INPUT_PROTO", inputProto, 9 ); 
    }
    
    /**
     * Joins Scheduler_Task_Input as the base table to this table as the reference on SCHEDULE_ID;
     * the reversed forms swap which table is the base.
     */
    public static Join getScheduleIdJoin( int joinType )
    {
        String [] baseColumns = { "SCHEDULE_ID" } ;
        String [] refColumns = { "SCHEDULE_ID" } ;
        return new Join( "Scheduler_Task_Input", "Deferred_Field_Computation_Task_Input", baseColumns, refColumns, joinType ) ;
    }
    
    public static Join getReversedScheduleIdJoin( int joinType )
    {
        String [] refColumns = { "SCHEDULE_ID" } ;
        String [] baseColumns = { "SCHEDULE_ID" } ;
        return new Join( "Deferred_Field_Computation_Task_Input", "Scheduler_Task_Input", baseColumns, refColumns, joinType ) ;
    }
    
    /**
     * A null or empty alias falls back to the plain table name, so either side can be aliased on
     * its own.
     */
    public static Join getScheduleIdJoin( int joinType, String baseTableAlias, String refTableAlias )
    {
        String [] baseColumns = { "SCHEDULE_ID" } ;
        String [] refColumns = { "SCHEDULE_ID" } ;
        Table baseTable = ( ( baseTableAlias == null ) || ( baseTableAlias.isEmpty() ) ) ? new Table( "Scheduler_Task_Input" ) : new Table( "Scheduler_Task_Input", baseTableAlias ) ;
        Table refTable = ( ( refTableAlias == null ) || ( refTableAlias.isEmpty() ) ) ? new Table( "Deferred_Field_Computation_Task_Input" ) : new Table( "Deferred_Field_Computation_Task_Input", refTableAlias ) ;
        return new Join( baseTable, refTable, baseColumns, refColumns, joinType ) ;
    }
    
    public static Join getReversedScheduleIdJoin( int joinType, String baseTableAlias, String refTableAlias )
    {
        String [] refColumns = { "SCHEDULE_ID" } ;
        String [] baseColumns = { "SCHEDULE_ID" } ;
        // Here this table is the base and Scheduler_Task_Input is the reference, the opposite of
        // getScheduleIdJoin.
        Table refTable = ( ( refTableAlias == null ) || ( refTableAlias.isEmpty() ) ) ? new Table( "Scheduler_Task_Input" ) : new Table( "Scheduler_Task_Input", refTableAlias ) ;
        Table baseTable = ( ( baseTableAlias == null ) || ( baseTableAlias.isEmpty() ) ) ? new Table( "Deferred_Field_Computation_Task_Input" ) : new Table( "Deferred_Field_Computation_Task_Input", baseTableAlias ) ;
        return new Join( baseTable, refTable, baseColumns, refColumns, joinType ) ;
    }
}

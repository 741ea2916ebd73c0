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
import com.zoho.creator.entitymodel.EntityKey;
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
 * Class which is used to represent the row of On_Schedule_Batch_Process table from database in the form of a bean. This bean is used as
 * the persistent bean for entity On_Schedule_Batch_Process in some form.
 */
public class On_Schedule_Batch_Process implements Entity ,Externalizable {
  /**
   * Identifies the stream form produced by writeExternal. Any change to that form needs a matching
   * change in readExternal.
   */
  static final long serialVersionUID     = -2053755922L;
  /**
   * -1 marks the hash as not yet computed; see hashCode.
   */
  private              int      hashCode         = -1;
  private              EntityDataSet parentDataSet;
  
  /**
   * Default Constructor
   */
  public On_Schedule_Batch_Process ( ) {
    this.hashCode = -1;
  }
  
  /**
   * Constructor to store the parent entity data set to which this entity belongs.
   * @param parentDataSet EntityDataSet to which On_Schedule_Batch_Process entity belongs to.
   */
  public On_Schedule_Batch_Process ( EntityDataSet parentDataSet )
  {
    this.parentDataSet = parentDataSet;
    this.hashCode      = -1;
  }
  
  /**
   * Constructor to store the passed argument of this type from the given entity data sets to which it belongs.
   * @param parentDataSet EntityDataSet to which On_Schedule_Batch_Process entity belongs to.
   * @param on_Schedule_Batch_Process On_Schedule_Batch_Process from which the values are to be copied.
   */
  public On_Schedule_Batch_Process ( EntityDataSet parentDataSet ,On_Schedule_Batch_Process on_Schedule_Batch_Process )
  {
    // Only the three column values are carried over. The related Batch_Process bean is left null,
    // and the hash is computed again on demand.
    this.parentDataSet = parentDataSet;
    this.hashCode      = -1;
    this.batchProcessId       = on_Schedule_Batch_Process.getBatchProcessId();
    this.initialEventDatetime       = on_Schedule_Batch_Process.getInitialEventDatetime();
    this.repeatFrequency       = on_Schedule_Batch_Process.getRepeatFrequency();
  }
  
  /**
   * Creates a copy of this On_Schedule_Batch_Process with the given entity data set as it's parent.
   * @param parentEntityDataSet EntityDataSet to which the created On_Schedule_Batch_Process belongs to.
   * @return Entity Created On_Schedule_Batch_Process.
   */
  public Entity getCopy ( EntityDataSet parentEntityDataSet )
  {
    // The copy has no related Batch_Process bean until updateRelations is run against the new data
    // set.
    return new On_Schedule_Batch_Process( parentEntityDataSet ,this );
  }
  
  /**
   * Returns the name of the database table for which this bean is used as the row representation.
   * @return String name of the database table for which this bean is used
   */
  public String getTableNameInDataBase() {
    return "On_Schedule_Batch_Process";
  }
  
  /**
   * Returns the parent entity data set to which this On_Schedule_Batch_Process belongs to.
   * @return EntityDataSet .
   */
  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }
  
  /**
   * Sets the given entity data set as the parent to this On_Schedule_Batch_Process.
   * @param parentDataSet EntityDataSet to which this On_Schedule_Batch_Process belongs to.
   */
  public void setParentDataSet( EntityDataSet parentDataSet ) {
    this.parentDataSet = parentDataSet;
  }
  
  /**
   * Returns the Primary Key of the row represented as an object of EntityKey.
   * @return EntityKey key represents primary key values of the record represented by the object
   */
  public EntityKey getPrimaryKey() {
    Object pkValue = batchProcessId;
    return new com.zoho.creator.entitymodel.EntityKey( pkValue );
  }
  
/**
  * Return the Row object of the record which is represented by this bean
  * @return Row which is represented by this bean
  */
  public Row getRowWithPK() {
    // Only the key column is set on the returned row.
    Row row = new Row( "On_Schedule_Batch_Process" );
    row.set( "BATCH_PROCESS_ID" , this.batchProcessId );
    return row;
  }

 /**
  * Returns the criteria to select the row represented by this bean from the database.
  * @return Criteria which is represented to select the row represented by this bean
  */
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Column BATCH_PROCESS_IDColumn = new Column ("On_Schedule_Batch_Process" , "BATCH_PROCESS_ID" );
    // 0 is the same equality code that batchProcessIdEqual passes to BeanPredicate.
    pkCriteria = new Criteria( BATCH_PROCESS_IDColumn ,batchProcessId ,0 );
    return pkCriteria;
  }
  
  /**
   * Returns the primary key columns for this bean.
   * @return String[] primary key columns
   */
  public static String[] getPKColumnDetails() {
    // This is the shared static array itself, so a change made by a caller also changes what
    // isPrimaryKey accepts.
    return pkColumns;
  }
  
  /**
   * Checks whether the passed columns represents the primary key for this bean.
   * @return boolean true if the passed column represents primary key otherwise false
   */
  public static boolean isPrimaryKey( String... columnNames ) {
    // Every passed name must be a key column. Names may repeat, matching is case-sensitive, and an
    // empty argument list returns true.
    for( int i=0; i<columnNames.length; i++ ) {
      if( !ArrayUtils.contains( pkColumns ,columnNames[i] ) ) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Returns an object which is the value of the field in the bean.
   * @param fieldname name of the field in the bean
   * @return an Object which is the value of the field in the bean
   */
  public Object get( String fieldname ) {
    // Names must match the column names exactly. An unknown name returns null, the same as a
    // column whose value is null.
    if( "BATCH_PROCESS_ID".equals( fieldname ) ) { return getBatchProcessId(); }
    if( "INITIAL_EVENT_DATETIME".equals( fieldname ) ) { return getInitialEventDatetime(); }
    if( "REPEAT_FREQUENCY".equals( fieldname ) ) { return getRepeatFrequency(); }
    return null;
  }
  
  //Variable Declaration starts
  private static String[] pkColumns = { "BATCH_PROCESS_ID" };
  private Long batchProcessId;
  private Long initialEventDatetime;
  private Integer repeatFrequency;
  /**
   * Filled only by setBatchProcessIdBean or updateRelations. It is neither copied by the copy
   * constructor nor written by writeExternal.
   */
  private Batch_Process batchProcessIdBean;
  //Variable Declaration ends
  
  /**
   * Set the value for the database column BATCH_PROCESS_ID
   * @param batchProcessId Long value of the database column BATCH_PROCESS_ID .
   */
  public void setBatchProcessId( Long batchProcessId ) {
    this.batchProcessId = batchProcessId;
  }
  
  /**
   * Returns the value of the database column BATCH_PROCESS_ID
   * @return Long value of the database column BATCH_PROCESS_ID
   */
  public Long getBatchProcessId() {
    return  this.batchProcessId;
  }
  
  /**
   * Set the value for the database column INITIAL_EVENT_DATETIME
   * @param initialEventDatetime Long value of the database column INITIAL_EVENT_DATETIME .
   */
  public void setInitialEventDatetime( Long initialEventDatetime ) {
    this.initialEventDatetime = initialEventDatetime;
  }
  
  /**
   * Returns the value of the database column INITIAL_EVENT_DATETIME
   * @return Long value of the database column INITIAL_EVENT_DATETIME
   */
  public Long getInitialEventDatetime() {
    return  this.initialEventDatetime;
  }
  
  /**
   * Set the value for the database column REPEAT_FREQUENCY
   * @param repeatFrequency Integer value of the database column REPEAT_FREQUENCY .
   */
  public void setRepeatFrequency( Integer repeatFrequency ) {
    this.repeatFrequency = repeatFrequency;
  }
  
  /**
   * Returns the value of the database column REPEAT_FREQUENCY
   * @return Integer value of the database column REPEAT_FREQUENCY
   */
  public Integer getRepeatFrequency() {
    return  this.repeatFrequency;
  }
  
  /**
   * Set the value for the Many to One relation entity
   * @param batchProcessIdBean Batch_Process which holds the value to which the BATCH_PROCESS_ID foreign key refers.
   */
  public void setBatchProcessIdBean( Batch_Process batchProcessIdBean ) {
    this.batchProcessIdBean = batchProcessIdBean;
  }
  
  /**
   * Returns the Many to One relation entity value stored for this instance
   * @return Batch_Process which is the parent entity in the many to one relation represented by the column BATCH_PROCESS_ID
   */
  public Batch_Process getBatchProcessIdBean() {
    return  this.batchProcessIdBean;
  }
  
  /**
   * Returns the Predicate which matches beans of this type by the given primary key value
   * @return Predicate which matches beans of this type by the primary key column
   */
  public static Predicate getPKPredicate( Long batchProcessId ) {
    // With a single key column this matches exactly the beans that batchProcessIdEqual matches.
    return PredicateUtils.allPredicate( new Predicate[] { batchProcessIdEqual(batchProcessId) } );
  }
  
  /**
   * Updates this bean fields value from the given Row.
   */
  public void update( Row row ) throws DataAccessException ,IllegalArgumentException {
    // A null row leaves the bean unchanged. The name compared is the row's original table name.
    if( row == null ) {
      return;
    }
    if( !row.getOriginalTableName().equals( this.getTableNameInDataBase() ) ) {
      throw new IllegalArgumentException( "Tablenames do not match" );
    }
    // The casts expect Long, Long and Integer values. Any other type throws a ClassCastException,
    // and setters that ran before it keep their new values.
    this.setBatchProcessId( (Long) row.get( "BATCH_PROCESS_ID" ) );
    this.setInitialEventDatetime( (Long) row.get( "INITIAL_EVENT_DATETIME" ) );
    this.setRepeatFrequency( (Integer) row.get( "REPEAT_FREQUENCY" ) );
  }
  
  /**
   * Updates the values to this bean for the corresponding fields from EntityRow.
   */
  public void update(EntityRow entityRow) throws SQLException {
    // A null entity row leaves the bean unchanged. A row for another table is rejected before any
    // field is set.
    if( entityRow != null ) {
      if( !entityRow.getTableName().equals( this.getTableNameInDataBase() ) ) {
        throw new IllegalArgumentException( "Table names do not match" );
      }
      // Positions 0, 1 and 2 stand for BATCH_PROCESS_ID, INITIAL_EVENT_DATETIME and
      // REPEAT_FREQUENCY, so a change in column order must change these indexes too.
      if( entityRow.allColumnValuesPresent() ) {
        this.setBatchProcessId( (Long) entityRow.get( 0 ) );
        this.setInitialEventDatetime( (Long) entityRow.get( 1 ) );
        this.setRepeatFrequency( (Integer) entityRow.get( 2 ) );
      }
      else {
        if( entityRow.isColumnValuePresent( 0 ) ) {
          this.setBatchProcessId( (Long) entityRow.get( 0 ) );
        }
        if( entityRow.isColumnValuePresent( 1 ) ) {
          this.setInitialEventDatetime( (Long) entityRow.get( 1 ) );
        }
        if( entityRow.isColumnValuePresent( 2 ) ) {
          this.setRepeatFrequency( (Integer) entityRow.get( 2 ) );
        }
      }
      
    }
  }
  
  /**
   * Updates the values of the relation entities.
   */
  public void updateRelations() {
    // A parent data set is needed whenever batchProcessId is set. When BATCH_PROCESS_ID is the key
    // of Batch_Process, the lookup goes through that key; otherwise the data set is searched with
    // an equality predicate.
    Batch_Process onScheduleBatchProcessFk1Entity = null;
    if( batchProcessId != null ) {
      if( Batch_Process.isPrimaryKey("BATCH_PROCESS_ID") ) {
        EntityKey key = new com.zoho.creator.entitymodel.EntityKey( batchProcessId );
        onScheduleBatchProcessFk1Entity = ((Batch_Process)parentDataSet.getEntity( "Batch_Process" ,key));
      }
      else
      {
        BeanPredicate onScheduleBatchProcessFk1Predicate = Batch_Process.batchProcessIdEqual( batchProcessId );
        onScheduleBatchProcessFk1Entity = ((Batch_Process)parentDataSet.getEntity( onScheduleBatchProcessFk1Predicate ));
      }
    }
    // If no matching Batch_Process is found, a bean set by an earlier call is kept rather than
    // cleared, and no relation index entry is added.
    if( onScheduleBatchProcessFk1Entity != null ) {
      this.setBatchProcessIdBean( onScheduleBatchProcessFk1Entity );
      parentDataSet.updateRelationIndex( onScheduleBatchProcessFk1Entity,this, "BATCH_PROCESS_ID" );
    }
  }
  
  /**
   * Returns true if the row represented by this bean satisfies the condition for the given arguments, otherwise returns false
   */
  public boolean evaluate( String columnName , Object  value , int operationType ) {
    // Operation codes follow those passed by the predicate factories below: 0 equal, 1 not equal,
    // 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code, or
    // an unknown column, ends in false. For 4 to 7 the value must be a Long (an Integer for
    // REPEAT_FREQUENCY), and for 8 and 9 a Collection, or the cast throws.
    if ( "BATCH_PROCESS_ID".equals( columnName ) ) {
      switch( operationType ) {
       case 0: return BeanPredicateUtil.equal( getBatchProcessId() ,value );
       case 1: return BeanPredicateUtil.notEqual( getBatchProcessId() ,value );
       case 4: return BeanPredicateUtil.greaterThanOrEqual( getBatchProcessId() ,(Long )value );
       case 5: return BeanPredicateUtil.greaterThan( getBatchProcessId() ,(Long )value );
       case 6: return BeanPredicateUtil.lessThanOrEqual( getBatchProcessId() ,(Long )value );
       case 7: return BeanPredicateUtil.lessThan( getBatchProcessId() ,(Long )value );
       case 8: return BeanPredicateUtil.in( getBatchProcessId() ,(Collection) value );
       case 9: return BeanPredicateUtil.notIn( getBatchProcessId() ,(Collection) value );
      }
    }
    if ( "INITIAL_EVENT_DATETIME".equals( columnName ) ) {
      switch( operationType ) {
       case 0: return BeanPredicateUtil.equal( getInitialEventDatetime() ,value );
       case 1: return BeanPredicateUtil.notEqual( getInitialEventDatetime() ,value );
       case 4: return BeanPredicateUtil.greaterThanOrEqual( getInitialEventDatetime() ,(Long )value );
       case 5: return BeanPredicateUtil.greaterThan( getInitialEventDatetime() ,(Long )value );
       case 6: return BeanPredicateUtil.lessThanOrEqual( getInitialEventDatetime() ,(Long )value );
       case 7: return BeanPredicateUtil.lessThan( getInitialEventDatetime() ,(Long )value );
       case 8: return BeanPredicateUtil.in( getInitialEventDatetime() ,(Collection) value );
       case 9: return BeanPredicateUtil.notIn( getInitialEventDatetime() ,(Collection) value );
      }
    }
    if ( "REPEAT_FREQUENCY".equals( columnName ) ) {
      switch( operationType ) {
       case 0: return BeanPredicateUtil.equal( getRepeatFrequency() ,value );
       case 1: return BeanPredicateUtil.notEqual( getRepeatFrequency() ,value );
       case 4: return BeanPredicateUtil.greaterThanOrEqual( getRepeatFrequency() ,(Integer )value );
       case 5: return BeanPredicateUtil.greaterThan( getRepeatFrequency() ,(Integer )value );
       case 6: return BeanPredicateUtil.lessThanOrEqual( getRepeatFrequency() ,(Integer )value );
       case 7: return BeanPredicateUtil.lessThan( getRepeatFrequency() ,(Integer )value );
       case 8: return BeanPredicateUtil.in( getRepeatFrequency() ,(Collection) value );
       case 9: return BeanPredicateUtil.notIn( getRepeatFrequency() ,(Collection) value );
      }
    }
    return false;
  }
  
  /**
   * Returns true if the passed object represents the same bean as represented by this bean, otherwise returns false
   */
  public boolean equals( Object object ) {
    // Equality rests on the primary key alone, matching hashCode. The other two columns, the
    // related bean and the parent data set are ignored. Two beans whose keys are both null compare
    // equal.
    if( object == null ) {
      return false;	
    }
    if( this == object ) {
      return true;
    }
    if( !(object instanceof On_Schedule_Batch_Process) ) {
      return false;
    }
    On_Schedule_Batch_Process passedOn_Schedule_Batch_Process = (On_Schedule_Batch_Process) object;
    boolean isPassedBatchProcessIdNull  = passedOn_Schedule_Batch_Process.getBatchProcessId() == null;
    boolean isThisBatchProcessIdNull    = batchProcessId == null;
    if( !isPassedBatchProcessIdNull && !isThisBatchProcessIdNull )
    {
	if( !passedOn_Schedule_Batch_Process.getBatchProcessId().equals( batchProcessId ) ) {
	  return false;
	}
    }
    else if ( isPassedBatchProcessIdNull != isThisBatchProcessIdNull ) {
      return false;
    }
    return true;
  }
  
  /**
   * Returns the hash code of the bean represented by this object
   */
  public int hashCode() {
    // The field doubles as a cache, with -1 meaning "not yet computed". Only the key takes part.
    // For batchProcessId 5 the stored value becomes -1 + 5 = 4, and later calls return it without
    // rereading batchProcessId. A null key leaves -1. A key whose hash is 0 also leaves -1, so in
    // both cases the check runs again on every call and gives the same result.
    if( hashCode == -1 ) {
      if( batchProcessId != null ) {
	hashCode += batchProcessId.hashCode(); 	}
     }
    return hashCode;
  }
  
  /**
   * Returns the text for the bean represented by this On_Schedule_Batch_Process object.
   * @return String text which represents this On_Schedule_Batch_Process bean.
   */
  public String toString() {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    // Produces text like
    // On_Schedule_Batch_Process={BATCH_PROCESS_ID=5,INITIAL_EVENT_DATETIME=null,REPEAT_FREQUENCY=2}.
    sb.append( this.getTableNameInDataBase() ).append( equal ).append( "{" );
    sb.append( "BATCH_PROCESS_ID" ).append( equal ).append( getBatchProcessId() ).append( comma );
    sb.append( "INITIAL_EVENT_DATETIME" ).append( equal ).append( getInitialEventDatetime() ).append( comma );
    sb.append( "REPEAT_FREQUENCY" ).append( equal ).append( getRepeatFrequency() );
    sb.append( "}" );
    return sb.toString();
  }
  
  /**
   * Writes the fields values of this bean to the stream
   */
  public void writeExternal( ObjectOutput outputStream ) throws IOException {
    // Each field is written as a one-byte marker: 'p' for null, or 's' followed by the value. The
    // order is fixed: key, initial datetime, repeat frequency. readExternal must read them in the
    // same order. For key 5, a null datetime and frequency 2 the record is 1+8 + 1 + 1+4 = 15
    // bytes. The parent data set, the related Batch_Process bean and the cached hash are not
    // written.
    if( this.batchProcessId == null ) {
      outputStream.writeByte( 'p' );
    }
    else
    {
	outputStream.writeByte( 's' );
	outputStream.writeLong( this.batchProcessId );
    }
    if( this.initialEventDatetime == null ) {
      outputStream.writeByte( 'p' );
    }
    else
    {
	outputStream.writeByte( 's' );
	outputStream.writeLong( this.initialEventDatetime );
    }
    if( this.repeatFrequency == null ) {
      outputStream.writeByte( 'p' );
    }
    else
    {
	outputStream.writeByte( 's' );
	outputStream.writeInt( this.repeatFrequency );
    }
  }
  
  /**
   * Reads the field values from the given stream
   */
  public void readExternal( ObjectInput inputStream ) throws IOException ,ClassNotFoundException {
    byte flag;
    // Any marker other than 'p' is taken to mean a value follows. A 'p' leaves the field as it
    // was, which is null on an instance built by the no-argument constructor.
    flag = inputStream.readByte( );
    if( flag != 'p' )
    {
	this.batchProcessId = inputStream.readLong( );
    }
    flag = inputStream.readByte( );
    if( flag != 'p' )
    {
	this.initialEventDatetime = inputStream.readLong( );
    }
    flag = inputStream.readByte( );
    if( flag != 'p' )
    {
	this.repeatFrequency = inputStream.readInt( );
    }
  }
  
  /**
   * Returns BeanPredicate which compares the field BatchProcessId with the passed value using the EQUAL comparison
   */
  public static BeanPredicate batchProcessIdEqual ( Long batchProcessId ) {
    return new BeanPredicate( "On_Schedule_Batch_Process" , "BATCH_PROCESS_ID" , batchProcessId , 0 );
  }
  
  /**
   * Returns BeanPredicate which compares the field BatchProcessId with the passed value using the GREATER_THAN_OR_EQUAL comparison
   */
  public static BeanPredicate batchProcessIdGreaterThanOrEqual ( Long batchProcessId ) {
    return new BeanPredicate( "On_Schedule_Batch_Process" , "BATCH_PROCESS_ID" , batchProcessId , 4 );
  }
  
  /**
   * Returns BeanPredicate which compares the field BatchProcessId with the passed value using the GREATER_THAN comparison
   */
  public static BeanPredicate batchProcessIdGreaterThan ( Long batchProcessId ) {
    return new BeanPredicate( "On_Schedule_Batch_Process" , "BATCH_PROCESS_ID" , batchProcessId , 5 );
  }
  
  /**
   * Returns BeanPredicate which compares the field BatchProcessId with the passed value using the IN comparison
   */
  public static BeanPredicate batchProcessIdIn ( List<Long> batchProcessId ) {
    return new BeanPredicate( "On_Schedule_Batch_Process" , "BATCH_PROCESS_ID" , batchProcessId , 8 );
  }
  
  /**
   * Returns BeanPredicate which compares the field BatchProcessId with the passed value using the LESS_THAN_OR_EQUAL comparison
   */
  public static BeanPredicate batchProcessIdLessThanOrEqual ( Long batchProcessId ) {
    return new BeanPredicate( "On_Schedule_Batch_Process" , "BATCH_PROCESS_ID" , batchProcessId , 6 );
  }
  
  /**
   * Returns BeanPredicate which compares the field BatchProcessId with the passed value using the LESS_THAN comparison
   */
  public static BeanPredicate batchProcessIdLessThan ( Long batchProcessId ) {
    return new BeanPredicate( "On_Schedule_Batch_Process" , "BATCH_PROCESS_ID" , batchProcessId , 7 );
  }
  
  /**
   * Returns BeanPredicate which compares the field BatchProcessId with the passed value using the NOT_EQUAL comparison
   */
  public static BeanPredicate batchProcessIdNotEqual ( Long batchProcessId ) {
    return new BeanPredicate( "On_Schedule_Batch_Process" , "BATCH_PROCESS_ID" , batchProcessId , 1 );
  }
  
  /**
   * Returns BeanPredicate which compares the field BatchProcessId with the passed value using the NOT_IN comparison
   */
  public static BeanPredicate batchProcessIdNotIn ( List<Long> batchProcessId ) {
    return new BeanPredicate( "On_Schedule_Batch_Process" , "BATCH_PROCESS_ID" , batchProcessId , 9 );
  }
  
  /**
   * Returns BeanPredicate which compares the field InitialEventDatetime with the passed value using the EQUAL comparison
   */
  public static BeanPredicate initialEventDatetimeEqual ( Long initialEventDatetime ) {
    return new BeanPredicate( "On_Schedule_Batch_Process" , "INITIAL_EVENT_DATETIME" , initialEventDatetime , 0 );
  }
  
  /**
   * Returns BeanPredicate which compares the field InitialEventDatetime with the passed value using the GREATER_THAN_OR_EQUAL comparison
   */
  public static BeanPredicate initialEventDatetimeGreaterThanOrEqual ( Long initialEventDatetime ) {
    return new BeanPredicate( "On_Schedule_Batch_Process" , "INITIAL_EVENT_DATETIME" , initialEventDatetime , 4 );
  }
  
  /**
   * Returns BeanPredicate which compares the field InitialEventDatetime with the passed value using the GREATER_THAN comparison
   */
  public static BeanPredicate initialEventDatetimeGreaterThan ( Long initialEventDatetime ) {
    return new BeanPredicate( "On_Schedule_Batch_Process" , "INITIAL_EVENT_DATETIME" , initialEventDatetime , 5 );
  }
  
  /**
   * Returns BeanPredicate which compares the field InitialEventDatetime with the passed value using the IN comparison
   */
  public static BeanPredicate initialEventDatetimeIn ( List<Long> initialEventDatetime ) {
    return new BeanPredicate( "On_Schedule_Batch_Process" , "INITIAL_EVENT_DATETIME" , initialEventDatetime , 8 );
  }
  
  /**
   * Returns BeanPredicate which compares the field InitialEventDatetime with the passed value using the LESS_THAN_OR_EQUAL comparison
   */
  public static BeanPredicate initialEventDatetimeLessThanOrEqual ( Long initialEventDatetime ) {
    return new BeanPredicate( "On_Schedule_Batch_Process" , "INITIAL_EVENT_DATETIME" , initialEventDatetime , 6 );
  }
  
  /**
   * Returns BeanPredicate which compares the field InitialEventDatetime with the passed value using the LESS_THAN comparison
   */
  public static BeanPredicate initialEventDatetimeLessThan ( Long initialEventDatetime ) {
    return new BeanPredicate( "On_Schedule_Batch_Process" , "INITIAL_EVENT_DATETIME" , initialEventDatetime , 7 );
  }
  
  /**
   * Returns BeanPredicate which compares the field InitialEventDatetime with the passed value using the NOT_EQUAL comparison
   */
  public static BeanPredicate initialEventDatetimeNotEqual ( Long initialEventDatetime ) {
    return new BeanPredicate( "On_Schedule_Batch_Process" , "INITIAL_EVENT_DATETIME" , initialEventDatetime , 1 );
  }
  
  /**
   * Returns BeanPredicate which compares the field InitialEventDatetime with the passed value using the NOT_IN comparison
   */
  public static BeanPredicate initialEventDatetimeNotIn ( List<Long> initialEventDatetime ) {
    return new BeanPredicate( "On_Schedule_Batch_Process" , "INITIAL_EVENT_DATETIME" , initialEventDatetime , 9 );
  }
  
  /**
   * Returns BeanPredicate which compares the field RepeatFrequency with the passed value using the EQUAL comparison
   */
  public static BeanPredicate repeatFrequencyEqual ( Integer repeatFrequency ) {
    return new BeanPredicate( "On_Schedule_Batch_Process" , "REPEAT_FREQUENCY" , repeatFrequency , 0 );
  }
  
  /**
   * Returns BeanPredicate which compares the field RepeatFrequency with the passed value using the GREATER_THAN_OR_EQUAL comparison
   */
  public static BeanPredicate repeatFrequencyGreaterThanOrEqual ( Integer repeatFrequency ) {
    return new BeanPredicate( "On_Schedule_Batch_Process" , "REPEAT_FREQUENCY" , repeatFrequency , 4 );
  }
  
  /**
   * Returns BeanPredicate which compares the field RepeatFrequency with the passed value using the GREATER_THAN comparison
   */
  public static BeanPredicate repeatFrequencyGreaterThan ( Integer repeatFrequency ) {
    return new BeanPredicate( "On_Schedule_Batch_Process" , "REPEAT_FREQUENCY" , repeatFrequency , 5 );
  }
  
  /**
   * Returns BeanPredicate which compares the field RepeatFrequency with the passed value using the IN comparison
   */
  public static BeanPredicate repeatFrequencyIn ( List<Integer> repeatFrequency ) {
    return new BeanPredicate( "On_Schedule_Batch_Process" , "REPEAT_FREQUENCY" , repeatFrequency , 8 );
  }
  
  /**
   * Returns BeanPredicate which compares the field RepeatFrequency with the passed value using the LESS_THAN_OR_EQUAL comparison
   */
  public static BeanPredicate repeatFrequencyLessThanOrEqual ( Integer repeatFrequency ) {
    return new BeanPredicate( "On_Schedule_Batch_Process" , "REPEAT_FREQUENCY" , repeatFrequency , 6 );
  }
  
  /**
   * Returns BeanPredicate which compares the field RepeatFrequency with the passed value using the LESS_THAN comparison
   */
  public static BeanPredicate repeatFrequencyLessThan ( Integer repeatFrequency ) {
    return new BeanPredicate( "On_Schedule_Batch_Process" , "REPEAT_FREQUENCY" , repeatFrequency , 7 );
  }
  
  /**
   * Returns BeanPredicate which compares the field RepeatFrequency with the passed value using the NOT_EQUAL comparison
   */
  public static BeanPredicate repeatFrequencyNotEqual ( Integer repeatFrequency ) {
    return new BeanPredicate( "On_Schedule_Batch_Process" , "REPEAT_FREQUENCY" , repeatFrequency , 1 );
  }
  
  /**
   * Returns BeanPredicate which compares the field RepeatFrequency with the passed value using the NOT_IN comparison
   */
  public static BeanPredicate repeatFrequencyNotIn ( List<Integer> repeatFrequency ) {
    return new BeanPredicate( "On_Schedule_Batch_Process" , "REPEAT_FREQUENCY" , repeatFrequency , 9 );
  }
  
  /**
   * Returns Join which can be used before getting the column represented by BatchProcessId with another table to get the data using this
   * @return Join which can be used to get the columns for BatchProcessId from another table
   */
 public static Join getBatchProcessIdJoin( int joinType ) {
  // Batch_Process is the base table and this table the referenced one, joined on BATCH_PROCESS_ID.
  // getReversedBatchProcessIdJoin swaps the two roles.
  String[] baseColumns = { "BATCH_PROCESS_ID" };
  String[] refColumns = { "BATCH_PROCESS_ID" };
  return new Join( "Batch_Process" , "On_Schedule_Batch_Process" , baseColumns , refColumns , joinType );
 }
  
  /**
   * Returns Join which can be used before getting the column represented by BatchProcessId with another table to get the data using this
   * @return Join which can be used to get the columns for BatchProcessId from another table
   */
 public static Join getReversedBatchProcessIdJoin( int joinType ) {
  String[] refColumns = { "BATCH_PROCESS_ID" };
  String[] baseColumns = { "BATCH_PROCESS_ID" };
  return new Join( "On_Schedule_Batch_Process" , "Batch_Process" , baseColumns , refColumns , joinType );
 }
  
  /**
   * Returns Join which can be used before getting the column represented by BatchProcessId with another table to get the data using this
   * @return Join which can be used to get the columns for BatchProcessId from another table
   * @param  baseTableAlias to which the values has to be fetched.
   * @param  refTableAlias from which values has to be fetched.
   */
 public static Join getBatchProcessIdJoin( int joinType ,String baseTableAlias, String refTableAlias ) {
  String[] baseColumns = { "BATCH_PROCESS_ID" };
  String[] refColumns = { "BATCH_PROCESS_ID" };
  // A null or empty alias falls back to the plain table name.
  Table baseTable = ( baseTableAlias == null || baseTableAlias.isEmpty() ) ? new Table("Batch_Process") : new Table("Batch_Process",baseTableAlias);
   Table refTable = ( refTableAlias == null || refTableAlias.isEmpty() ) ? new Table("On_Schedule_Batch_Process") : new Table("On_Schedule_Batch_Process",refTableAlias);
  return new Join( baseTable , refTable , baseColumns , refColumns , joinType );
 }
  
  /**
   * Returns Join which can be used before getting the column represented by BatchProcessId with another table to get the data using this
   * @return Join which can be used to get the columns for BatchProcessId from another table
   * @param  baseTableAlias to which the values has to be fetched.
   * @param  refTableAlias from which values has to be fetched.
   */
 public static Join getReversedBatchProcessIdJoin( int joinType, String baseTableAlias, String refTableAlias ) {
  String[] refColumns = { "BATCH_PROCESS_ID" };
  String[] baseColumns = { "BATCH_PROCESS_ID" };
  // The aliases follow the reversed roles: refTableAlias names Batch_Process and baseTableAlias
  // names this table.
  Table refTable = ( refTableAlias == null || refTableAlias.isEmpty() ) ? new Table("Batch_Process") : new Table("Batch_Process",refTableAlias);
   Table baseTable = ( baseTableAlias == null || baseTableAlias.isEmpty() ) ? new Table("On_Schedule_Batch_Process") : new Table("On_Schedule_Batch_Process",baseTableAlias);
  return new Join( baseTable , refTable , baseColumns , refColumns , joinType );
  }
}

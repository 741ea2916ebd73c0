/*
 * Represents one row of the Bulk_Read_Job_Result table. Each row holds a job id (the primary key,
 * column JOB_ID) and a record count, and links to its Bulk_Read_Job row through the shared JOB_ID
 * column. Values come in from a persistence Row or an EntityRow through the update methods and are
 * read back by column name via get. In memory, evaluate matches them against the operation codes
 * that the static BeanPredicate factories produce. The owning EntityDataSet is shared state:
 * updateRelations uses it to find the parent job and register the relation, so jobId must be set
 * first. The static Join builders describe the same JOB_ID link for queries, and writeExternal and
 * readExternal move only the two column values.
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

public class Bulk_Read_Job_Result implements Entity,Externalizable
{
    static final long serialVersionUID =1795526063L;


    /**
     * Cached hash; -1 means not yet computed, and every constructor resets it so that hashCode
     * derives it lazily from jobId.
     */
    private int hashCode =-1;

    private EntityDataSet parentDataSet;
    
    /**
     * Externalizable deserialization needs this public no-argument constructor; the instance has
     * no parent data set until setParentDataSet is called.
     */
    public Bulk_Read_Job_Result()
    {
		
		this.hashCode=-1;
	    
    }
    
    public Bulk_Read_Job_Result(EntityDataSet parentDataSet)
    {
		
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
	    
    }
     
    /**
     * Copies only jobId and recordCount from the given entity; jobIdBean is not carried over, so
     * the copy has no linked Bulk_Read_Job until updateRelations runs against the new parent data
     * set.
     */
    public Bulk_Read_Job_Result(EntityDataSet parentDataSet,Bulk_Read_Job_Result entity) {
	
	this.parentDataSet=parentDataSet;
	this.hashCode=-1;
	Bulk_Read_Job_Result bulkReadJobResultEntity = entity;
	this.jobId = bulkReadJobResultEntity.getJobId();
	this.recordCount = bulkReadJobResultEntity.getRecordCount();
	
    }
    
    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
    		
		return new Bulk_Read_Job_Result(parentDataSet,this);
    	
    }
    
    /**
     * Value key built from the primitive job id; equality and hash depend on that id alone, so two
     * keys for the same id find the same entity in a data set. For id 42, toString gives [42].
     */
    public static class BulkReadJobResultEntityKey implements EntityKey
    {
	private final long jobId;
	private final int hashCode;
	public BulkReadJobResultEntityKey(long jobId) {
	    
	    this.jobId=jobId;
	    this.hashCode=Long.hashCode(jobId);
	    
	}
	@Override
	public boolean equals(Object object) {
	    
	    if(this==object) {
		
		return true;
		
	    }
	    // Uses a getClass comparison rather than instanceof, so a key of any other class,
	    // including a subclass, is never equal.
	    if(object == null || getClass() != object.getClass()) {
		
		return false;
		
	    }
	    BulkReadJobResultEntityKey passedEntityKey = (BulkReadJobResultEntityKey)object;
	    if(this.jobId != passedEntityKey.jobId) {
		
		return false;
		
	    }
	    return true;
	}
	@Override
	public int hashCode() {
	
	    return this.hashCode;
	    
	}
	@Override
	public String toString() {
	    
	    return "["+jobId+"]";
	    
	}
	
    }
    
    @Override
    public String getTableNameInDataBase()
    {
        // The simple class name doubles as the table name, so renaming the class changes the table
        // it maps to.
        return Bulk_Read_Job_Result.class.getSimpleName();
    }
	
	@Override
	public EntityDataSet getParentDataSet() {
	
	    return this.parentDataSet;
	    
	}
	 
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
	
	    this.parentDataSet = parentDataSet;
	    
	}
	 
	@Override
	public EntityKey getPrimaryKey() {
	
	    // Unboxes jobId into the key's primitive long, so calling this before a job id is set
	    // throws NullPointerException.
	    return new BulkReadJobResultEntityKey(jobId);
	    
	}
    
    @Override
    public Row getRowWithPK()
    {
        // The row carries only the JOB_ID value, which is enough to identify the record but does
        // not include its record count.
        Row row = new Row( getTableNameInDataBase() );
        row.set( "JOB_ID" , this.jobId ); 
        return row;
    }

	

	@Override
	public Criteria getPrimaryKeyCriteria() {

		Criteria pkCriteria =  null;

		Column JOB_IDColumn = new Column( getTableNameInDataBase() , "JOB_ID" );
		// Operator code 0 is the same code the jobIdEqual factory uses for equality.
		pkCriteria = new Criteria( JOB_IDColumn , this.jobId , 0);
	

		return pkCriteria;
	}

    
	
	
	
	
	
	

    /**
     * Shared array; getPKColumnDetails hands out this same instance, so callers must not change
     * it.
     */
    private static String[] pkColumns = {"JOB_ID",};
    
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    
    /**
     * Returns true only when every name given is a key column. With no arguments the loop never
     * runs and the result is true, while isPrimaryKey("RECORD_COUNT") is false.
     */
    public static boolean isPrimaryKey(String... keys)
    {
        for( int i=0 ; i< keys.length ; i++ )
        {
            if(!ArrayUtils.contains(pkColumns, keys[i]))
            {
                return false;
            }
        }
        return true;
    }
	
	private Long jobId;
	private Integer recordCount;

	/**
	 * Linked parent job entity, filled in by updateRelations; it is not part of get, equals,
	 * toString or serialization.
	 */
	private Bulk_Read_Job jobIdBean;

	
	@Override
	public Object get( String columnName)
	{
		if ( "JOB_ID".equals( columnName) ) 
		{
			return getJobId(); 
		}
		if ( "RECORD_COUNT".equals( columnName) ) 
		{
			return getRecordCount(); 
		}
		
		// An unknown column name also yields null, so callers cannot tell it apart from a column
		// whose value is null.
		return null;
	}

	
         
	 
	
    
	public void setJobId(Long jobId) {
		this.jobId = jobId;
	}

	public Long getJobId( ) {
		return jobId;
	}

	
	public void setRecordCount(Integer recordCount) {
		this.recordCount = recordCount;
	}

	public Integer getRecordCount( ) {
		return recordCount;
	}

	
	
	public void setJobIdBean(Bulk_Read_Job jobIdBean) {
		 this.jobIdBean = jobIdBean;
	}

	public Bulk_Read_Job getJobIdBean() {
		return jobIdBean;
	}

    public static Predicate getPKPredicate(Long jobId) {
	        // Wraps the single JOB_ID equality predicate in an all-of predicate, which is true
	        // exactly when that one predicate is.
	        return PredicateUtils.allPredicate( new Predicate[]{ jobIdEqual(jobId) });
	    }
	     

	
	
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
	
		// A null row is ignored and leaves the entity unchanged, while a row from another table is
		// rejected below rather than read.
		if( row == null )
		{ 
			return; 
		}
		
		if( ! row.getOriginalTableName().equals( getTableNameInDataBase() ) )
		{
		  throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// The casts require the row to hold a Long for JOB_ID and an Integer for RECORD_COUNT; any
		// other type throws ClassCastException.
		setJobId( (Long)row.get( "JOB_ID") );

		setRecordCount( (Integer)row.get( "RECORD_COUNT") );

	} 
     
        
    @Override
    public void update(EntityRow row) throws SQLException {
	
	if(row == null) {
	    
	    return;
	    
	}
	if(!( row.getTableName().equals(this.getTableNameInDataBase()))) {
	    
	    throw new IllegalArgumentException("Table names do not match");
	    
	}
	
	// Column index 0 is JOB_ID and index 1 is RECORD_COUNT. A full row overwrites both; a partial
	// row overwrites only the columns present, so absent ones keep their earlier values.
	if(row.allColumnValuesPresent()) {
	    
	    this.setJobId((Long)row.get(0));
	    this.setRecordCount((Integer)row.get(1));
	    
	}
	else{
	    
	    if(row.isColumnValuePresent(0)){
		
		this.setJobId((Long)row.get(0));
	    }
	    if(row.isColumnValuePresent(1)){
		
		this.setRecordCount((Integer)row.get(1));
	    }
	    
	}
	
    }
    
    @Override
    public void updateRelations()
    {
    
        Bulk_Read_Job jobIdFkEntity =  null;
				// Without a job id no lookup happens. With one, parentDataSet must be set, or the
				// lookup throws NullPointerException.
				if( this.jobId != null )
			{

			// When JOB_ID is the parent's primary key, the parent is fetched directly by key;
			// otherwise the data set is searched with an equality predicate on the parent's
			// JOB_ID.
			if(Bulk_Read_Job.isPrimaryKey("JOB_ID"))
			{
			Bulk_Read_Job.BulkReadJobEntityKey key = new Bulk_Read_Job.BulkReadJobEntityKey(this.jobId);
			jobIdFkEntity = (Bulk_Read_Job)parentDataSet.getEntity(Bulk_Read_Job.class.getSimpleName(), key );

			}
			else{
			BeanPredicate jobIdFkPredicate = Bulk_Read_Job.jobIdEqual(this.jobId);

			jobIdFkEntity = (Bulk_Read_Job)parentDataSet.getEntity( jobIdFkPredicate );
			}

		}
    	// If no parent is found, jobIdBean keeps whatever it held before and no relation index
    	// entry is added.
    	if( jobIdFkEntity != null )
    	{
    	    	this.setJobIdBean( jobIdFkEntity);
	    	parentDataSet.updateRelationIndex( jobIdFkEntity , this , "JOB_ID");
	    
    	}


    	}

    // Operators: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
    @Override
    public boolean evaluate(String columnName, Object columnValue, int operation)
    {
	// A column other than JOB_ID or RECORD_COUNT, or an operation code outside the listed ones,
	// falls through to false. The ordering cases cast columnValue to the column's type and the
	// in/not-in cases cast it to Collection, so a value of another type throws ClassCastException.
	if("JOB_ID".equals(columnName)) {
	    
	    switch (operation) {
	    case 1:
		
		return BeanPredicateUtil.notEqual(this.getJobId(), columnValue);
	    
	    case 0:
		
		return BeanPredicateUtil.equal(this.getJobId(), columnValue);
		
	    case 7 :
		
		return BeanPredicateUtil.lessThan(this.getJobId(), (Long)columnValue);
		
	    case 6 :
		
		return BeanPredicateUtil.lessThanOrEqual(this.getJobId(), (Long)columnValue);
		
	    case 5 :
		
		return BeanPredicateUtil.greaterThan(this.getJobId(), (Long)columnValue);
		
	    case 4 :
		
		return BeanPredicateUtil.greaterThanOrEqual(this.getJobId(), (Long)columnValue);
		
	    case 8 :
		
		return BeanPredicateUtil.in(this.getJobId(), (Collection)columnValue);
		
	    case 9 :
		
		return BeanPredicateUtil.notIn (this.getJobId(), (Collection)columnValue);
	    }
	}
	else if("RECORD_COUNT".equals(columnName)) {
	    
	    switch (operation) {
	    case 1:
		
		return BeanPredicateUtil.notEqual(this.getRecordCount(), columnValue);
	    
	    case 0:
		
		return BeanPredicateUtil.equal(this.getRecordCount(), columnValue);
		
	    case 7 :
		
		return BeanPredicateUtil.lessThan(this.getRecordCount(), (Integer)columnValue);
		
	    case 6 :
		
		return BeanPredicateUtil.lessThanOrEqual(this.getRecordCount(), (Integer)columnValue);
		
	    case 5 :
		
		return BeanPredicateUtil.greaterThan(this.getRecordCount(), (Integer)columnValue);
		
	    case 4 :
		
		return BeanPredicateUtil.greaterThanOrEqual(this.getRecordCount(), (Integer)columnValue);
		
	    case 8 :
		
		return BeanPredicateUtil.in(this.getRecordCount(), (Collection)columnValue);
		
	    case 9 :
		
		return BeanPredicateUtil.notIn (this.getRecordCount(), (Collection)columnValue);
	    }
	}
	return false;
    }

	@Override
	public boolean equals( Object object ) {
		
		if( object == null ) {
			
			return false;
		}
		if( this == object ) {

			return true;
		}
		if( !( object instanceof Bulk_Read_Job_Result )  ) {
			return false;
		}
		Bulk_Read_Job_Result passedBulk_Read_Job_Result = (Bulk_Read_Job_Result) object;

		boolean isPassedJobIdNull = passedBulk_Read_Job_Result.getJobId() == null; 
		boolean isThisJobIdNull = this.jobId == null; 

		// Only jobId decides equality: two results with null ids are equal, and results with the
		// same id are equal even when their record counts differ.
		if( isPassedJobIdNull || isThisJobIdNull )
		{
			if( isPassedJobIdNull != isThisJobIdNull)
			{
				return false;
			}
		}
		else
		{
			if( !this.jobId.equals( passedBulk_Read_Job_Result.getJobId() ) ) 
			{
				return false;
			}
		}



		return true;
    }

	
    @Override
	public int hashCode() {
		// Computed once as -1 plus the id's hash, then cached; for jobId 5 the Long hash is 5 and
		// the result is 4. With a null id it stays -1 and is tried again on the next call.
		if( hashCode == -1)
		{
			if( jobId != null )
			{
				hashCode += jobId.hashCode() ;
			}
		}
		return hashCode;		
	}    
    
    @Override
    public String toString()
    {
		final String equal = "=";
		final String comma=",";
		StringBuilder sb =new StringBuilder();
		// For jobId 7 and recordCount 3 this gives Bulk_Read_Job_Result={JOB_ID=7,RECORD_COUNT=3};
		// null values print as null.
		sb.append( getTableNameInDataBase() )
		.append( equal )
		.append( "{" )
        .append( "JOB_ID" )
        .append( equal )
        .append( getJobId() )
        .append( comma )
        .append( "RECORD_COUNT" )
        .append( equal )
        .append( getRecordCount() )
		.append( "}" ); 
        return sb.toString();
    }
    
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
	
	// Each field is written as a marker byte, p for null or s followed by the value, jobId first
	// and then recordCount; readExternal must read in that same order.
	if(this.jobId == null) {
	    
	    out.writeByte('p');
	    
	}
	else{ 
	    
	    out.writeByte('s');
	    out.writeLong(this.jobId);
	    
	}
	if(this.recordCount == null) {
	    
	    out.writeByte('p');
	    
	}
	else{ 
	    
	    out.writeByte('s');
	    out.writeInt(this.recordCount);
	    
	}

    }


    @Override
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
	
	// Any marker other than p means a value follows. parentDataSet and jobIdBean are not part of
	// the stream, so they stay unset after reading.
	if(!(in.readByte()=='p')) {
	    
	    this.jobId = in.readLong();
	}
	if(!(in.readByte()=='p')) {
	    
	    this.recordCount = in.readInt();
	}

    }


    
	///////////////////////////////////////////////////////////////////////////////
	//	 			BeanPredicate methods for jobId Field				 //
	///////////////////////////////////////////////////////////////////////////////
	
	public static BeanPredicate jobIdEqual(Long jobId) 
	{
		// The last argument is the operation code that evaluate switches on, here 0 for equality;
		// the table and column strings match getTableNameInDataBase and the names get accepts.
		return new BeanPredicate("Bulk_Read_Job_Result", "JOB_ID",jobId,0);
	}

	
	public static BeanPredicate  jobIdGreaterThanOrEqual( Long jobId ) 
	{
		return new BeanPredicate("Bulk_Read_Job_Result", "JOB_ID",jobId,4);
	}
	
	public static BeanPredicate  jobIdGreaterThan( Long jobId ) 
	{
		return new BeanPredicate("Bulk_Read_Job_Result", "JOB_ID",jobId,5);
	}
	
	public static BeanPredicate jobIdIn( List<Long> jobId) 
	{
		// evaluate matches the list as a Collection under code 8; jobIdNotIn uses code 9 the same
		// way.
		return new BeanPredicate("Bulk_Read_Job_Result", "JOB_ID", jobId, 8);
	}
	
	public static BeanPredicate  jobIdLessThanOrEqual( Long jobId ) 
	{
		return new BeanPredicate("Bulk_Read_Job_Result", "JOB_ID",jobId,6);
	}
	
	public static BeanPredicate  jobIdLessThan( Long jobId ) 
	{
		return new BeanPredicate("Bulk_Read_Job_Result", "JOB_ID",jobId,7);
	}
	
	public static BeanPredicate jobIdNotEqual(Long jobId) {
		return new BeanPredicate("Bulk_Read_Job_Result", "JOB_ID", jobId, 1);
	}

	public static BeanPredicate jobIdNotIn (List<Long> jobId) {
		return new BeanPredicate("Bulk_Read_Job_Result", "JOB_ID", jobId, 9);
	}

	///////////////////////////////////////////////////////////////////////////////
	//	 			End BeanPredicate methods for jobId Field				 //
	///////////////////////////////////////////////////////////////////////////////
	
	///////////////////////////////////////////////////////////////////////////////
	//	 			BeanPredicate methods for recordCount Field				 //
	///////////////////////////////////////////////////////////////////////////////
	
	public static BeanPredicate recordCountEqual(Integer recordCount) 
	{
		// Same pattern as the jobId factories, built on RECORD_COUNT with Integer values and the
		// same operation codes.
		return new BeanPredicate("Bulk_Read_Job_Result", "RECORD_COUNT",recordCount,0);
	}

	
	public static BeanPredicate  recordCountGreaterThanOrEqual( Integer recordCount ) 
	{
		return new BeanPredicate("Bulk_Read_Job_Result", "RECORD_COUNT",recordCount,4);
	}
	
	public static BeanPredicate  recordCountGreaterThan( Integer recordCount ) 
	{
		return new BeanPredicate("Bulk_Read_Job_Result", "RECORD_COUNT",recordCount,5);
	}
	
	public static BeanPredicate recordCountIn( List<Integer> recordCount) 
	{
		return new BeanPredicate("Bulk_Read_Job_Result", "RECORD_COUNT", recordCount, 8);
	}
	
	public static BeanPredicate  recordCountLessThanOrEqual( Integer recordCount ) 
	{
		return new BeanPredicate("Bulk_Read_Job_Result", "RECORD_COUNT",recordCount,6);
	}
	
	public static BeanPredicate  recordCountLessThan( Integer recordCount ) 
	{
		return new BeanPredicate("Bulk_Read_Job_Result", "RECORD_COUNT",recordCount,7);
	}
	
	public static BeanPredicate recordCountNotEqual(Integer recordCount) {
		return new BeanPredicate("Bulk_Read_Job_Result", "RECORD_COUNT", recordCount, 1);
	}

	public static BeanPredicate recordCountNotIn (List<Integer> recordCount) {
		return new BeanPredicate("Bulk_Read_Job_Result", "RECORD_COUNT", recordCount, 9);
	}

	///////////////////////////////////////////////////////////////////////////////
	//	 			End BeanPredicate methods for recordCount Field				 //
	///////////////////////////////////////////////////////////////////////////////

	
	public static Join getJobIdJoin( int joinType )
	{
		
		String baseColumns[] = {"JOB_ID",};
		String refColumns[] = {"JOB_ID",};
		
		// Bulk_Read_Job is the base table and this table the referenced one, joined on JOB_ID on
		// both sides; getReversedJobIdJoin swaps the two tables.
		Join join = new Join( Bulk_Read_Job.class.getSimpleName(),  Bulk_Read_Job_Result.class.getSimpleName(), baseColumns, refColumns, joinType);
		
		return join;
	}
	
	public static Join getReversedJobIdJoin( int joinType )
	{
		
		String refColumns[] = {"JOB_ID",};
		String baseColumns[] = {"JOB_ID",};
		
		Join join = new Join( Bulk_Read_Job_Result.class.getSimpleName(),  Bulk_Read_Job.class.getSimpleName(), baseColumns, refColumns, joinType);
		
		return join;
	}  
	 
	public static Join getJobIdJoin( int joinType , String baseTableAlias , String refTableAlias )
	{
		
		String baseColumns[] = {"JOB_ID",};
		String refColumns[] = {"JOB_ID",};
		
	
		Table baseTable =  null;
		// A null or empty alias falls back to the bare table name. Here baseTableAlias names the
		// Bulk_Read_Job side and refTableAlias names the Bulk_Read_Job_Result side.
		if( baseTableAlias != null && !( baseTableAlias.isEmpty() ) )
		{
			baseTable = new Table( Bulk_Read_Job.class.getSimpleName() , baseTableAlias );
		}
		else
		{
			baseTable = new Table( Bulk_Read_Job.class.getSimpleName() );
		}
			
	
		Table refTable = null;
		if( refTableAlias != null && !( refTableAlias.isEmpty() ) )
		{
			refTable = new Table(  Bulk_Read_Job_Result.class.getSimpleName() , refTableAlias );
		}
		else
		{
			refTable = new Table(  Bulk_Read_Job_Result.class.getSimpleName() );
		}
		
		Join join = new Join( baseTable,  refTable, baseColumns, refColumns, joinType);
		
		return join;
	}  
		
	public static Join getReversedJobIdJoin( int joinType , String baseTableAlias , String refTableAlias )
	{
		
		String refColumns[] = {"JOB_ID",};
		String baseColumns[] = {"JOB_ID",};
		
	
		
		Table refTable  = null;
		// In this reversed form the aliases follow the tables' roles: refTableAlias applies to
		// Bulk_Read_Job and baseTableAlias applies to Bulk_Read_Job_Result.
		if( refTableAlias != null && !( refTableAlias.isEmpty() ) )
		{
			refTable = new Table(  Bulk_Read_Job.class.getSimpleName() , refTableAlias );
		}
		else
		{
			refTable = new Table(  Bulk_Read_Job.class.getSimpleName() );
		}
		
		Table baseTable = null;
		if( baseTableAlias != null && !( baseTableAlias.isEmpty() ) )
		{
			baseTable = new Table( Bulk_Read_Job_Result.class.getSimpleName() , baseTableAlias );
		}
		else
		{
			baseTable = new Table( Bulk_Read_Job_Result.class.getSimpleName() );
		}
		
		Join join = new Join( baseTable,  refTable, baseColumns, refColumns, joinType);
		
		return join;
	} 
	

}

/*
 * Holds one row of the Split_Job_eDiscovery table as a Java object with four column values, keyed
 * by JOB_ID alone. Values come in through update from a persistence Row or a positional EntityRow.
 * They are read back by name through get and tested against conditions by evaluate, whose numeric
 * codes are the same ones the static predicate factories put into a BeanPredicate. updateRelations
 * asks the owning EntityDataSet for the Split_Job with the same JOB_ID, so parentDataSet must be
 * set before it runs. equals and hashCode look only at JOB_ID, and the externalization methods
 * stream the four columns in one fixed order.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;

import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

@SuppressWarnings({"unused"})
public class Split_Job_eDiscovery implements Entity, java.io.Externalizable {
	
	// Stream version identifier checked by Java serialization; changing it makes previously
	// written streams of this class unreadable.
	static final long serialVersionUID = 1418796550L;
	
	// Cached hash value; -1 means not yet computed, and the constructors reset it to that state.
	private int hashCode = -1;
	
	// Owning data set, used by updateRelations to look up the related Split_Job; it is not written
	// by writeExternal.
	private EntityDataSet parentDataSet;
	
	// Public no-argument constructor, which Externalizable needs so readExternal can fill a fresh
	// instance; parentDataSet stays null until setParentDataSet is called.
	public Split_Job_eDiscovery () {
		
		this.hashCode = -1;
		
	}
	
	public Split_Job_eDiscovery ( EntityDataSet parentDataSet ) {
		
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		
	}
	
	// Copies only the four column values from the passed entity; jobIdBean and the cached hash are
	// not carried over, so updateRelations must run again to relink the copy.
	public Split_Job_eDiscovery ( EntityDataSet parentDataSet, Split_Job_eDiscovery passedSplit_Job_eDiscovery ) {
		
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		
		setJobId( passedSplit_Job_eDiscovery.getJobId() );
		setEdiscoveryJobId( passedSplit_Job_eDiscovery.getEdiscoveryJobId() );
		setService( passedSplit_Job_eDiscovery.getService() );
		setCallbackUrl( passedSplit_Job_eDiscovery.getCallbackUrl() );
		
	}
	
	// Produces an independent entity attached to the given data set, built through the copying
	// constructor.
	public com.zoho.creator.entitymodel.Entity getCopy ( EntityDataSet parentDataSet ) {
		
		com.zoho.creator.entitymodel.Entity copiedEntity = new Split_Job_eDiscovery( parentDataSet, this );
		return copiedEntity;
		
	}
	
	public String getTableNameInDataBase () {
		
		return "Split_Job_eDiscovery";
		
	}
	
	public EntityDataSet getParentDataSet () {
		
		return this.parentDataSet;
		
	}
	
	public void setParentDataSet ( EntityDataSet parentDataSet ) {
		
		this.parentDataSet = parentDataSet;
		
	}
	
	// Wraps the current jobId, possibly null, so the data set can index or look up this entity by
	// key.
	public EntityKey getPrimaryKey () {
		
		com.zoho.creator.entitymodel.EntityKey primaryKeyObj = new com.zoho.creator.entitymodel.EntityKey( jobId );
		return primaryKeyObj;
		
	}
	
	// Returns a Row holding only JOB_ID, enough to identify this record to the persistence layer
	// without carrying the other columns.
	public Row getRowWithPK () {
		
		Row primaryRow = new Row( "Split_Job_eDiscovery" );
		primaryRow.set( "JOB_ID", jobId );
		return primaryRow;
		
	}
	
	// Builds a criteria on JOB_ID against the current jobId; if jobId is null, null is passed as
	// the value to compare.
	public Criteria getPrimaryKeyCriteria () {
		
		Criteria primaryCriteria = null;
		Column JOB_IDColumn = new Column( "Split_Job_eDiscovery", "JOB_ID");
		primaryCriteria = new Criteria( JOB_IDColumn, jobId, 0  );
		return primaryCriteria ;
		
	}
	
	// JOB_ID is the only key column, and both isPrimaryKey and getPKColumnDetails read this array.
	private static String[] pkColumns = { "JOB_ID" };
	// Returns the shared static array itself, so a caller that writes into it changes what
	// isPrimaryKey accepts.
	public static String[] getPKColumnDetails () {
		
		return Split_Job_eDiscovery.pkColumns;
		
	}
	
	// True only when every passed name is a key column; for example ("JOB_ID", "SERVICE") stops at
	// SERVICE and returns false, while an empty argument list returns true because the loop never
	// runs.
	public static boolean isPrimaryKey ( String... columns ) {
		
		boolean isPrimary = true;
        for ( int i = 0; i < columns.length; i++ ) {
            if ( !ArrayUtils.contains( pkColumns, columns[i] ) ) {
                isPrimary = false;
                break;
            }
        }
        return isPrimary;
        
	}
	
	// Looks up a column value by its database column name; an unknown name returns null, which
	// cannot be told apart from a column whose value is null.
	public Object get ( String userColumn ) {
		
		if ( "JOB_ID".equals( userColumn ) ) {
			return getJobId();
		}
		else if ( "EDISCOVERY_JOB_ID".equals( userColumn ) ) {
			return getEdiscoveryJobId();
		}
		else if ( "SERVICE".equals( userColumn ) ) {
			return getService();
		}
		else if ( "CALLBACK_URL".equals( userColumn ) ) {
			return getCallbackUrl();
		}
		return null;
		
	}
	
	//private attributes to hold column values.
	private Long jobId;
	public void setJobId ( Long jobId ) {
		
		this.jobId = jobId;
		
	}
	
	public Long getJobId () {
		
		return this.jobId;
		
	}
	
	private Long ediscoveryJobId;
	public void setEdiscoveryJobId ( Long ediscoveryJobId ) {
		
		this.ediscoveryJobId = ediscoveryJobId;
		
	}
	
	public Long getEdiscoveryJobId () {
		
		return this.ediscoveryJobId;
		
	}
	
	private Integer service;
	public void setService ( Integer service ) {
		
		this.service = service;
		
	}
	
	public Integer getService () {
		
		return this.service;
		
	}
	
	private String callbackUrl;
	public void setCallbackUrl ( String callbackUrl ) {
		
		this.callbackUrl = callbackUrl;
		
	}
	
	public String getCallbackUrl () {
		
		return this.callbackUrl;
		
	}
	
	// Related Split_Job object, set only by updateRelations or the setter; it is neither copied
	// nor serialized.
	private Split_Job jobIdBean;
	public void setJobIdBean ( Split_Job jobIdBean ) {
		
		this.jobIdBean = jobIdBean;
		
	}
	
	public Split_Job getJobIdBean () {
		
		return this.jobIdBean;
		
	}
	
	// Wraps the single JOB_ID equality predicate in an all-of predicate, so the result is true
	// only when JOB_ID equals the given value.
	public static Predicate getPKPredicate(Long jobId) {
		return PredicateUtils.allPredicate( new Predicate[] {
			jobIdEqual( jobId )
		 } );
	}
	
	// A null row is ignored without error; a row from another table throws. Each column is cast to
	// its Java type, so a row holding a different type fails with ClassCastException, and a column
	// missing from the row sets that field to whatever Row.get returns for it.
	public void update ( Row row ) throws DataAccessException, IllegalArgumentException {
		
		if ( row == null ) {
			return;
		}
		if ( !row.getOriginalTableName().equals( this.getTableNameInDataBase() ) ){
			throw new IllegalArgumentException( "Tablenames do not match");
		}
		// Every field is overwritten, including JOB_ID, so a later hashCode call may return a
		// value cached before this update.
		setJobId( (Long) row.get( "JOB_ID" ) );
		setEdiscoveryJobId( (Long) row.get( "EDISCOVERY_JOB_ID" ) );
		setService( (Integer) row.get( "SERVICE" ) );
		setCallbackUrl( (String) row.get( "CALLBACK_URL" ) );
		
	}
	
	// Reads columns by position, in the order JOB_ID, EDISCOVERY_JOB_ID, SERVICE, CALLBACK_URL;
	// changing that order here breaks every caller that fills EntityRow positionally.
	public void update ( EntityRow row ) throws java.sql.SQLException {
		
		if ( row == null ) {
			return;
		}
		if ( !row.getTableName().equals( this.getTableNameInDataBase() ) ){
			throw new IllegalArgumentException( "Table names do not match");
		}
		// A complete row overwrites all four fields at once.
		if ( row.allColumnValuesPresent() ) {
			setJobId( (Long) row.get( 0 ) );
			setEdiscoveryJobId( (Long) row.get( 1 ) );
			setService( (Integer) row.get( 2 ) );
			setCallbackUrl( (String) row.get( 3 ) );
		}
		else {
			// For a partial row only present columns are copied, so fields not in the row keep
			// their earlier values instead of becoming null.
			if ( row.isColumnValuePresent( 0 ) ) {
				setJobId( (Long) row.get( 0 ) );
			}
			if ( row.isColumnValuePresent( 1 ) ) {
				setEdiscoveryJobId( (Long) row.get( 1 ) );
			}
			if ( row.isColumnValuePresent( 2 ) ) {
				setService( (Integer) row.get( 2 ) );
			}
			if ( row.isColumnValuePresent( 3 ) ) {
				setCallbackUrl( (String) row.get( 3 ) );
			}
		}
		
	}
	
	// Links this entity to its Split_Job through JOB_ID. A null jobId, or no match in the data
	// set, leaves jobIdBean unchanged and records no relation.
	public void updateRelations () {
		
		com.zoho.creator.entitymodel.BeanPredicate splitJobEdiscoveryFkPredicate;
		Split_Job splitJobEdiscoveryFkEntity = null;
		if ( jobId != null ) {
			// When Split_Job reports JOB_ID as its key, a direct key lookup is used; otherwise the
			// data set is searched with an equality predicate on the same value.
			if( Split_Job.isPrimaryKey( "JOB_ID" ) ) {
				com.zoho.creator.entitymodel.EntityKey primaryKey = new com.zoho.creator.entitymodel.EntityKey( this.jobId );
				// parentDataSet must be non-null here, or this call throws NullPointerException.
				splitJobEdiscoveryFkEntity = (Split_Job) parentDataSet.getEntity( "Split_Job", primaryKey );
			}
			else {
				splitJobEdiscoveryFkPredicate = Split_Job.jobIdEqual( this.jobId );
				splitJobEdiscoveryFkEntity = (Split_Job) parentDataSet.getEntity( splitJobEdiscoveryFkPredicate );
			}
		}
		if ( splitJobEdiscoveryFkEntity != null ) {
			this.setJobIdBean( splitJobEdiscoveryFkEntity );
			// Records the link in the data set's relation index under the JOB_ID column, after the
			// bean reference is set on this entity.
			parentDataSet.updateRelationIndex( splitJobEdiscoveryFkEntity, this, "JOB_ID");
		}
		
	}
	
	// Dispatches on column name, then on condition code: 0 equal, 1 not equal, 4 greater or equal,
	// 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. For example evaluate("SERVICE", 3, 5)
	// returns greaterThan(getService(), 3).
	public boolean evaluate ( String columnName, Object valueToCompare, int condition ) {
		
		if ( "JOB_ID".equals( columnName ) ) {
			switch ( condition ) {
				case 0 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.equal( getJobId(), valueToCompare );
				case 1 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual( getJobId(), valueToCompare );
				case 5 :
						// The value is cast to the column's type, so passing an Integer for JOB_ID
						// with an ordering condition throws ClassCastException instead of
						// returning false.
						return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan( getJobId(), (Long) valueToCompare );
				case 7 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan( getJobId(), (Long) valueToCompare );
				case 4 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual( getJobId(), (Long) valueToCompare );
				case 6 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual( getJobId(), (Long) valueToCompare );
				case 8 :
						// Codes 8 and 9 expect a Collection, matching the List arguments taken by
						// the jobIdIn and jobIdNotIn factories.
						return com.zoho.creator.entitymodel.BeanPredicateUtil.in( getJobId(), (java.util.Collection) valueToCompare );
				case 9 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn( getJobId(), (java.util.Collection) valueToCompare );
			}
		}
		else if ( "EDISCOVERY_JOB_ID".equals( columnName ) ) {
			switch ( condition ) {
				case 0 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.equal( getEdiscoveryJobId(), valueToCompare );
				case 1 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual( getEdiscoveryJobId(), valueToCompare );
				case 5 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan( getEdiscoveryJobId(), (Long) valueToCompare );
				case 7 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan( getEdiscoveryJobId(), (Long) valueToCompare );
				case 4 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual( getEdiscoveryJobId(), (Long) valueToCompare );
				case 6 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual( getEdiscoveryJobId(), (Long) valueToCompare );
				case 8 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.in( getEdiscoveryJobId(), (java.util.Collection) valueToCompare );
				case 9 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn( getEdiscoveryJobId(), (java.util.Collection) valueToCompare );
			}
		}
		else if ( "SERVICE".equals( columnName ) ) {
			switch ( condition ) {
				case 0 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.equal( getService(), valueToCompare );
				case 1 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual( getService(), valueToCompare );
				case 5 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan( getService(), (Integer) valueToCompare );
				case 7 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan( getService(), (Integer) valueToCompare );
				case 4 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual( getService(), (Integer) valueToCompare );
				case 6 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual( getService(), (Integer) valueToCompare );
				case 8 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.in( getService(), (java.util.Collection) valueToCompare );
				case 9 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn( getService(), (java.util.Collection) valueToCompare );
			}
		}
		else if ( "CALLBACK_URL".equals( columnName ) ) {
			switch ( condition ) {
				case 0 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.equal( getCallbackUrl(), valueToCompare );
				case 1 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual( getCallbackUrl(), valueToCompare );
				case 5 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan( getCallbackUrl(), (String) valueToCompare );
				case 7 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan( getCallbackUrl(), (String) valueToCompare );
				case 4 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual( getCallbackUrl(), (String) valueToCompare );
				case 6 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual( getCallbackUrl(), (String) valueToCompare );
				case 8 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.in( getCallbackUrl(), (java.util.Collection) valueToCompare );
				case 9 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn( getCallbackUrl(), (java.util.Collection) valueToCompare );
				// Codes 10 to 13 (starts with, ends with, contains, not contains) exist only for
				// CALLBACK_URL; on the other columns these codes fall through to false.
				case 10 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith( getCallbackUrl(), (String) valueToCompare );
				case 11 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith( getCallbackUrl(), (String) valueToCompare );
				case 12 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.contains( getCallbackUrl(), (String) valueToCompare );
				case 13 :
						return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains( getCallbackUrl(), (String) valueToCompare );
			}
		}
		// Reached for an unknown column or a code the column does not handle; both give false
		// instead of an error.
		return false;
	}
	
	// Identity rests on JOB_ID alone: two entities whose jobIds are both null are equal, and if
	// only one jobId is null they are not, whatever the other columns hold.
	public boolean equals ( Object obj ) {
		
		if ( obj == null ) {
			return false;
		}
		if ( this == obj) {
			return true;
		}
		if (!( obj instanceof Split_Job_eDiscovery )) {
			return false;
		}
		Split_Job_eDiscovery passedSplit_Job_eDiscovery = (Split_Job_eDiscovery) obj;
		boolean isPassedJobIdNull = ( passedSplit_Job_eDiscovery.getJobId() == null ) ? true : false;
		boolean isThisJobIdNull = ( this.jobId == null ) ? true : false;
		if ( !isPassedJobIdNull && !isThisJobIdNull ) {
			if ( !passedSplit_Job_eDiscovery.getJobId().equals( this.jobId ) ) {
				return false;
			}
		}
		else if ( isPassedJobIdNull != isThisJobIdNull) {
			return false;
		}
		return true;
		
	}
	
	// Starts from -1 and adds jobId's hash, then keeps the result in the field. For jobId 10 the
	// result is -1 + 10 = 9; with a null jobId it stays -1.
	public int hashCode() { 
		
		// A cached value is returned without reading jobId again; a hash sum that lands on -1,
		// such as jobId 0, is simply recomputed on each call.
		if ( hashCode != -1 ) {
			return hashCode;
		}
		if ( jobId != null ) {
			hashCode += jobId.hashCode();
		}
		return hashCode;
		
	}
	
	// Produces text such as
	// Split_Job_eDiscovery={JOB_ID=5,EDISCOVERY_JOB_ID=null,SERVICE=2,CALLBACK_URL=null}, in which
	// null values are printed as the word null.
	public String toString() {
		
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append( this.getTableNameInDataBase() );
		sb.append( equal );
		sb.append( "{" );
		sb.append( "JOB_ID" );
		sb.append( equal );
		sb.append( this.getJobId() );
		sb.append( comma );
		sb.append( "EDISCOVERY_JOB_ID" );
		sb.append( equal );
		sb.append( this.getEdiscoveryJobId() );
		sb.append( comma );
		sb.append( "SERVICE" );
		sb.append( equal );
		sb.append( this.getService() );
		sb.append( comma );
		sb.append( "CALLBACK_URL" );
		sb.append( equal );
		sb.append( this.getCallbackUrl() );
		sb.append( "}" );
		return (sb.toString());
		
	}
	
	// Writes each column in the fixed order JOB_ID, EDISCOVERY_JOB_ID, SERVICE, CALLBACK_URL, each
	// one preceded by a marker byte: 'p' for null with nothing after it, or 's' followed by the
	// value.
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
		
		if ( jobId == null ) {
			out.writeByte( 'p' );
		}
		else {
			out.writeByte( 's' );
			out.writeLong( jobId );
		}
		if ( ediscoveryJobId == null ) {
			out.writeByte( 'p' );
		}
		else {
			out.writeByte( 's' );
			out.writeLong( ediscoveryJobId );
		}
		if ( service == null ) {
			out.writeByte( 'p' );
		}
		else {
			out.writeByte( 's' );
			out.writeInt( service );
		}
		if ( callbackUrl == null ) {
			out.writeByte( 'p' );
		}
		else {
			out.writeByte( 's' );
			// writeUTF throws UTFDataFormatException when the encoded string is longer than 65535
			// bytes.
			out.writeUTF( callbackUrl );
		}
		
	}
	
	// Must read in exactly the order writeExternal wrote. Any marker other than 'p' is taken as a
	// value that follows, and a 'p' leaves the field as it was, which is null on an instance made
	// by the no-argument constructor.
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException {
		
		byte jobId$EXTERNAL$1 = in.readByte(); 
		if ( jobId$EXTERNAL$1 == 'p' ) {
		}
		else {
			jobId = in.readLong(); 
		}
		byte ediscoveryJobId$EXTERNAL$2 = in.readByte(); 
		if ( ediscoveryJobId$EXTERNAL$2 == 'p' ) {
		}
		else {
			ediscoveryJobId = in.readLong(); 
		}
		byte service$EXTERNAL$3 = in.readByte(); 
		if ( service$EXTERNAL$3 == 'p' ) {
		}
		else {
			service = in.readInt(); 
		}
		byte callbackUrl$EXTERNAL$4 = in.readByte(); 
		if ( callbackUrl$EXTERNAL$4 == 'p' ) {
		}
		else {
			callbackUrl = in.readUTF(); 
		}
		
	}
	
	// Each factory below records the table, column, value and condition code, and the codes match
	// the cases evaluate handles for that column.
	public static com.zoho.creator.entitymodel.BeanPredicate jobIdEqual ( Long value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "JOB_ID", value, 0 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate jobIdGreaterThanOrEqual ( Long value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "JOB_ID", value, 4 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate jobIdGreaterThan ( Long value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "JOB_ID", value, 5 );
	}
	
    // The In and NotIn factories take a List, which evaluate receives as a Collection under codes
    // 8 and 9.
    public static com.zoho.creator.entitymodel.BeanPredicate jobIdIn ( List<Long> value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "JOB_ID", value, 8 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate jobIdLessThanOrEqual ( Long value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "JOB_ID", value, 6 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate jobIdLessThan ( Long value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "JOB_ID", value, 7 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate jobIdNotEqual ( Long value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "JOB_ID", value, 1 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate jobIdNotIn ( List<Long> value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "JOB_ID", value, 9 );
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate ediscoveryJobIdEqual ( Long value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "EDISCOVERY_JOB_ID", value, 0 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate ediscoveryJobIdGreaterThanOrEqual ( Long value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "EDISCOVERY_JOB_ID", value, 4 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate ediscoveryJobIdGreaterThan ( Long value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "EDISCOVERY_JOB_ID", value, 5 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate ediscoveryJobIdIn ( List<Long> value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "EDISCOVERY_JOB_ID", value, 8 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate ediscoveryJobIdLessThanOrEqual ( Long value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "EDISCOVERY_JOB_ID", value, 6 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate ediscoveryJobIdLessThan ( Long value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "EDISCOVERY_JOB_ID", value, 7 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate ediscoveryJobIdNotEqual ( Long value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "EDISCOVERY_JOB_ID", value, 1 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate ediscoveryJobIdNotIn ( List<Long> value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "EDISCOVERY_JOB_ID", value, 9 );
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate serviceEqual ( Integer value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "SERVICE", value, 0 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate serviceGreaterThanOrEqual ( Integer value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "SERVICE", value, 4 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate serviceGreaterThan ( Integer value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "SERVICE", value, 5 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate serviceIn ( List<Integer> value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "SERVICE", value, 8 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate serviceLessThanOrEqual ( Integer value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "SERVICE", value, 6 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate serviceLessThan ( Integer value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "SERVICE", value, 7 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate serviceNotEqual ( Integer value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "SERVICE", value, 1 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate serviceNotIn ( List<Integer> value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "SERVICE", value, 9 );
	}
	
	// The text-matching factories use codes 10 to 13, which evaluate handles only for
	// CALLBACK_URL.
	public static com.zoho.creator.entitymodel.BeanPredicate callbackUrlContains ( String value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "CALLBACK_URL", value, 12 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate callbackUrlEndsWith ( String value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "CALLBACK_URL", value, 11 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate callbackUrlNotContains ( String value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "CALLBACK_URL", value, 13 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate callbackUrlStartsWith ( String value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "CALLBACK_URL", value, 10 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate callbackUrlEqual ( String value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "CALLBACK_URL", value, 0 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate callbackUrlIn ( List<String> value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "CALLBACK_URL", value, 8 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate callbackUrlNotEqual ( String value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "CALLBACK_URL", value, 1 );
	}
	
    public static com.zoho.creator.entitymodel.BeanPredicate callbackUrlNotIn ( List<String> value ) {
		return new com.zoho.creator.entitymodel.BeanPredicate( "Split_Job_eDiscovery", "CALLBACK_URL", value, 9 );
	}
	
	// Builds a join from Split_Job to Split_Job_eDiscovery on JOB_ID to JOB_ID, with the join type
	// passed through unchanged.
	public static Join getJobIdJoin ( int joinType ) {
		
		String[] tempBaseColumnsForJobIdJoin = { "JOB_ID" };
		String[] tempReferencedColumnsForJobIdJoin = { "JOB_ID" };
		Join joinForJobId = new Join( "Split_Job", "Split_Job_eDiscovery", tempBaseColumnsForJobIdJoin, tempReferencedColumnsForJobIdJoin, joinType );
		return joinForJobId;
		
	}
    
	// Same column pairing as getJobIdJoin, with the tables swapped so Split_Job_eDiscovery is the
	// base table.
	public static Join getReversedJobIdJoin ( int joinType ) {
        
        String[] tempReferencedColumnsForJobId = { "JOB_ID" };
        String[] tempBaseColumnsForJobId = { "JOB_ID" };
        Join invertedJobIdJoin = new Join ( "Split_Job_eDiscovery", "Split_Job", tempBaseColumnsForJobId, tempReferencedColumnsForJobId, joinType );
        return invertedJobIdJoin;
        
    }
    
	// A null or empty alias gives an unaliased Table, so callers can alias one side only; a query
	// that joins the same table twice needs distinct aliases.
	public static Join getJobIdJoin ( int joinType, String aliasForSplit_Job, String aliasForSplit_Job_eDiscovery ) {
		
		String[] tempBaseColumnsForJobIdJoin = { "JOB_ID" };
		String[] tempReferencedColumnsForJobIdJoin = { "JOB_ID" };
		Table tempBaseTableForJobIdJoin;
		Table tempReferencedTableForJobIdJoin;
		if ( aliasForSplit_Job == null || aliasForSplit_Job.isEmpty() ) {
			tempBaseTableForJobIdJoin = new Table( "Split_Job" ); 
		}
		else {
			tempBaseTableForJobIdJoin = new Table( "Split_Job", aliasForSplit_Job ); 
		}
		if ( aliasForSplit_Job_eDiscovery == null || aliasForSplit_Job_eDiscovery.isEmpty() ) {
			tempReferencedTableForJobIdJoin = new Table( "Split_Job_eDiscovery" ); 
		}
		else {
			tempReferencedTableForJobIdJoin = new Table( "Split_Job_eDiscovery", aliasForSplit_Job_eDiscovery ); 
		}
		Join joinForJobId = new Join( tempBaseTableForJobIdJoin, tempReferencedTableForJobIdJoin, tempBaseColumnsForJobIdJoin, tempReferencedColumnsForJobIdJoin, joinType );
		return joinForJobId;
		
	}
    
	// The alias parameters come in the reverse order of getJobIdJoin, this table's alias first,
	// matching this table's place as the base of the join.
	public static Join getReversedJobIdJoin ( int joinType, String aliasForSplit_Job_eDiscovery, String aliasForSplit_Job ) {
        
        String[] tempReferencedColumnsForJobId = { "JOB_ID" };
        String[] tempBaseColumnsForJobId = { "JOB_ID" };
		Table tempBaseTableForJobId;
		Table tempReferencedTableForJobId;
        if ( aliasForSplit_Job == null || aliasForSplit_Job.isEmpty() ) {
			tempReferencedTableForJobId = new Table( "Split_Job" ); 
		}
		else {
			tempReferencedTableForJobId = new Table( "Split_Job", aliasForSplit_Job ); 
		}
		if ( aliasForSplit_Job_eDiscovery == null || aliasForSplit_Job_eDiscovery.isEmpty() ) {
			tempBaseTableForJobId = new Table( "Split_Job_eDiscovery" ); 
		}
		else {
			tempBaseTableForJobId = new Table( "Split_Job_eDiscovery", aliasForSplit_Job_eDiscovery ); 
		}
        Join invertedJobIdJoin = new Join ( tempBaseTableForJobId, tempReferencedTableForJobId, tempBaseColumnsForJobId, tempReferencedColumnsForJobId, joinType );
        return invertedJobIdJoin;
        
    }
	
}

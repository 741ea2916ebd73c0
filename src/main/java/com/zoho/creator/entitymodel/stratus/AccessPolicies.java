/*
 * Maps one row of the AccessPolicies table to a Java object with six nullable column fields,
 * identified by POLICY_ID. Data comes in through the two update methods, which fill fields via the
 * setters. It goes out through get, getRowWithPK, getPrimaryKeyCriteria, toString and the
 * Externalizable stream methods. The nested key class, equals and hashCode all identify a record
 * by POLICY_ID alone. In-memory filtering goes through evaluate, which shares its integer operator
 * codes with the static factory methods that build BeanPredicate objects.
 */
package com.zoho.creator.entitymodel.stratus;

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
import org.apache.commons.lang3.ArrayUtils;

public class AccessPolicies implements Entity,Externalizable{

/**
 * The serialization stream records this id even for Externalizable classes, and reading fails with
 * InvalidClassException if the reading class declares a different value.
 */
static final long serialVersionUID = -1980392145L;
/**
 * Cached hash code, where -1 means not yet computed; every constructor sets it to -1 so that
 * hashCode() derives it from policyId on first use.
 */
private int hashCode = -1;
/**
 * Externalizable needs a public no-argument constructor, which creates the instance before
 * readExternal fills it; parentDataSet stays null here.
 */
public AccessPolicies()
{
	hashCode = -1;
}

/**
 * The data set this entity belongs to, set by the constructors, getCopy and setParentDataSet; it
 * is left out of equals, hashCode, toString and serialization.
 */
private EntityDataSet parentDataSet;

public AccessPolicies( EntityDataSet parentDataSet )
{
	this.parentDataSet = parentDataSet;
	hashCode = -1;
}

/**
 * Copies the six column values from source through its getters and attaches the copy to the given
 * data set. The values are immutable Long and String objects, so sharing the references is enough;
 * the cached hash is not copied.
 */
public AccessPolicies(EntityDataSet parentDataSet,AccessPolicies source)
{
	this.parentDataSet = parentDataSet;
	hashCode = -1;

	this.policyId = source.getPolicyId( );
this.policyName = source.getPolicyName( );
this.owner = source.getOwner( );
this.policyVersion = source.getPolicyVersion( );
this.blockId = source.getBlockId( );
this.updatedAt = source.getUpdatedAt( );
}
/**
 * Key holding the id as a primitive long, with its hash computed once at construction. Two keys
 * are equal only when both are exactly this class and hold the same id, since equals compares
 * getClass() rather than using instanceof.
 */
public static class AccessPoliciesEntityKey implements EntityKey{
final private long policyId;
private final int hashCode;
public AccessPoliciesEntityKey(long policyId)
{
	this.policyId = policyId;
	this.hashCode = Long.hashCode( policyId );
}
@Override
public boolean equals(Object object)
{
	if (this == object) 
	{
		return true;
	}
	if ( object == null || getClass() != object.getClass() ) 
	{
		return false;
	}
	AccessPoliciesEntityKey passedEntityKey = (AccessPoliciesEntityKey)object;
	if( this.policyId != passedEntityKey.policyId  )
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
@Override
public String toString()
{
	// Prints the id in brackets, so a key for policyId 42 gives "[42]".
	return "["+policyId+"]";
}
	
}
/**
 * Returns a copy of this AccessPolicies instance.
 * @param parentDataSet the dataSet to which this copied entity gets attached.
 * @return Entity 
 */
public Entity getCopy( EntityDataSet parentDataSet)
{
	// Delegates to the copy constructor, so the copy gets a fresh hash cache and its own parent
	// data set.
	return new AccessPolicies(parentDataSet,this);
}

@Override
public String getTableNameInDataBase()
	{
		// Both update methods compare the incoming row's table name with this value and throw
		// IllegalArgumentException when they differ.
		return "AccessPolicies";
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
public EntityKey getPrimaryKey( )
	{
		// Unboxes policyId into the key's primitive long, so policyId must be set first; a null id
		// throws NullPointerException here.
		return new AccessPoliciesEntityKey(policyId);
	}
	@Override
public Row getRowWithPK()
	{
		// Builds a Row that carries only the POLICY_ID column, enough to identify the record; the
		// other five columns are not set on it.
		Row row = new Row("AccessPolicies");

			row.set("POLICY_ID",policyId);
			
		return row;
	}
	
	/**
	 * Built afresh on each call from the current policyId, so the criteria follow any later
	 * setPolicyId call.
	 */
	public Criteria getPrimaryKeyCriteria( )
	{
		Criteria pkCriteria = null;
		Column POLICY_IDColumn = new Column( "AccessPolicies","POLICY_ID");
	pkCriteria = new Criteria(POLICY_IDColumn, policyId, 0);
	
		return pkCriteria;
	}
	
/**
 * Primary-key column names, a single column for this table. getPKColumnDetails hands out this same
 * array object, so writing into it changes what isPrimaryKey accepts.
 */
private static String[] pkColumns = {"POLICY_ID"};
public static String[] getPKColumnDetails()
{
	return pkColumns;
}
/**
 * True only when every given name is in pkColumns: ("POLICY_ID") gives true, while ("POLICY_ID",
 * "OWNER") returns false on reaching OWNER. With no arguments the loop never runs and the result
 * is true.
 */
public static boolean isPrimaryKey(String... columnName)
{
	for( int i=0; i < columnName.length; i++)
	{
		if( !ArrayUtils.contains( pkColumns, columnName[i]))
		{
			return false;
		}
	}
	return true;
}
/**
 * Column values, each nullable; writeExternal writes a null as a lone 'p' marker byte.
 */
private Long policyId;
private String policyName;
private Long owner;
private String policyVersion;
private String blockId;
private Long updatedAt;
@Override
public Object get(String columnName)
	{
		// Dispatches on the database column name rather than the Java field name, so get("OWNER")
		// returns getOwner(). Any other name, including null, falls through to null, because
		// equals is called on the literal.
		if( "POLICY_ID".equals(columnName))
		{
			return this.getPolicyId( );
		}
		else if( "POLICY_NAME".equals(columnName))
		{
			return this.getPolicyName( );
		}
		else if( "OWNER".equals(columnName))
		{
			return this.getOwner( );
		}
		else if( "POLICY_VERSION".equals(columnName))
		{
			return this.getPolicyVersion( );
		}
		else if( "BLOCK_ID".equals(columnName))
		{
			return this.getBlockId( );
		}
		else if( "UPDATED_AT".equals(columnName))
		{
			return this.getUpdatedAt( );
		}
		return null;
	}

public void setPolicyId(Long policyId)
{
	this.policyId = policyId;
}
public Long getPolicyId()
{
	return this.policyId;
}
public void setPolicyName(String policyName)
{
	this.policyName = policyName;
}
public String getPolicyName()
{
	return this.policyName;
}
public void setOwner(Long owner)
{
	this.owner = owner;
}
public Long getOwner()
{
	return this.owner;
}
public void setPolicyVersion(String policyVersion)
{
	this.policyVersion = policyVersion;
}
public String getPolicyVersion()
{
	return this.policyVersion;
}
public void setBlockId(String blockId)
{
	this.blockId = blockId;
}
public String getBlockId()
{
	return this.blockId;
}
public void setUpdatedAt(Long updatedAt)
{
	this.updatedAt = updatedAt;
}
public Long getUpdatedAt()
{
	return this.updatedAt;
}
public static Predicate getPKPredicate( Long policyId )
	{
		return PredicateUtils.allPredicate(new Predicate[]{policyIdEqual(policyId)});
	}
	
/**
 * Overwrites all six fields by column name, with no presence check, unlike the EntityRow overload.
 * A null row leaves the instance unchanged, a row from another table throws
 * IllegalArgumentException, and a value of the wrong Java type throws ClassCastException at its
 * cast.
 */
@Override 
public void update( Row row ) throws DataAccessException, IllegalArgumentException {
	if( row == null )
	{
		return;	
	}

	if( !(row.getOriginalTableName().equals( getTableNameInDataBase() ) ) )
	{
		throw new IllegalArgumentException( "Tablenames do not match" );
	}
	this.setPolicyId( (Long) row.get("POLICY_ID"));
	this.setPolicyName( (String) row.get("POLICY_NAME"));
	this.setOwner( (Long) row.get("OWNER"));
	this.setPolicyVersion( (String) row.get("POLICY_VERSION"));
	this.setBlockId( (String) row.get("BLOCK_ID"));
	this.setUpdatedAt( (Long) row.get("UPDATED_AT"));


	}
	/**
	 * Reads by position, with indices 0 to 5 mapped here to POLICY_ID, POLICY_NAME, OWNER,
	 * POLICY_VERSION, BLOCK_ID and UPDATED_AT, so these indices must stay in step with the row's
	 * column order. A null row is a no-op, and a table mismatch throws IllegalArgumentException.
	 */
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
		// When the row carries every column, all six are copied and the per-column checks below
		// are skipped.
		if( row.allColumnValuesPresent() ) {
			this.setPolicyId((Long) row.get( 0 ) );
			this.setPolicyName((String) row.get( 1 ) );
			this.setOwner((Long) row.get( 2 ) );
			this.setPolicyVersion((String) row.get( 3 ) );
			this.setBlockId((String) row.get( 4 ) );
			this.setUpdatedAt((Long) row.get( 5 ) );

			return;
		}
		// For a partial row, only the columns the row reports as present are overwritten: a row
		// holding just index 2 updates owner and keeps the other five fields.
		if( row.isColumnValuePresent( 0 ) == true) {
			this.setPolicyId((Long) row.get( 0 ) );
		}
		if( row.isColumnValuePresent( 1 ) == true) {
			this.setPolicyName((String) row.get( 1 ) );
		}
		if( row.isColumnValuePresent( 2 ) == true) {
			this.setOwner((Long) row.get( 2 ) );
		}
		if( row.isColumnValuePresent( 3 ) == true) {
			this.setPolicyVersion((String) row.get( 3 ) );
		}
		if( row.isColumnValuePresent( 4 ) == true) {
			this.setBlockId((String) row.get( 4 ) );
		}
		if( row.isColumnValuePresent( 5 ) == true) {
			this.setUpdatedAt((Long) row.get( 5 ) );
		}
	}
	/**
	 * Does nothing; calling it changes no state.
	 */
	@Override
public void updateRelations()
	{

	}

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 does not contain
	public boolean evaluate(String columnName, Object value, int operator)
	{
	
		// Compares the current field value with value under the operator code. Long columns
		// (POLICY_ID, OWNER, UPDATED_AT) handle codes 0, 1 and 4 to 9, and String columns also
		// handle 10 to 13. An unhandled code leaves its switch, an unknown column matches no
		// branch, and both cases return false; for example, evaluate("OWNER", 7L, 5) tests owner >
		// 7.
		if( "POLICY_ID".equals(columnName))
		{
			switch( operator )
			{
				case 0:
					return BeanPredicateUtil.equal( getPolicyId( ) , value );
				case 1:
					return BeanPredicateUtil.notEqual( getPolicyId( ) , value );
				case 4:
					// Ordering codes cast value to Long, so another type throws
					// ClassCastException. Codes 8 and 9 cast it to Collection, and codes 0 and 1
					// pass it uncast.
					return BeanPredicateUtil.greaterThanOrEqual( getPolicyId( ) , (Long) value );
				case 5:
					return BeanPredicateUtil.greaterThan( getPolicyId( ) , (Long) value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getPolicyId( ) , (Long) value );
				case 7:
					return BeanPredicateUtil.lessThan( getPolicyId( ) , (Long) value );
				case 8:
					return BeanPredicateUtil.in(getPolicyId( ) , (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getPolicyId( ) , (Collection) value);
				}
	}
		else if( "POLICY_NAME".equals(columnName))
		{
			switch( operator )
			{
				case 0:
					return BeanPredicateUtil.equal( getPolicyName( ) , value );
				case 1:
					return BeanPredicateUtil.notEqual( getPolicyName( ) , value );
				case 4:
					// On String columns the ordering and text codes cast value to String, so a
					// Long argument throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual( getPolicyName( ) , (String) value );
				case 5:
					return BeanPredicateUtil.greaterThan( getPolicyName( ) , (String) value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getPolicyName( ) , (String) value );
				case 7:
					return BeanPredicateUtil.lessThan( getPolicyName( ) , (String) value );
				case 8:
					return BeanPredicateUtil.in(getPolicyName( ) , (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getPolicyName( ) , (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith( getPolicyName( ), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith( getPolicyName( ), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getPolicyName( ), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getPolicyName( ), (String)value);
				}
	}
		else if( "OWNER".equals(columnName))
		{
			switch( operator )
			{
				case 0:
					return BeanPredicateUtil.equal( getOwner( ) , value );
				case 1:
					return BeanPredicateUtil.notEqual( getOwner( ) , value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getOwner( ) , (Long) value );
				case 5:
					return BeanPredicateUtil.greaterThan( getOwner( ) , (Long) value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getOwner( ) , (Long) value );
				case 7:
					return BeanPredicateUtil.lessThan( getOwner( ) , (Long) value );
				case 8:
					return BeanPredicateUtil.in(getOwner( ) , (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getOwner( ) , (Collection) value);
				}
	}
		else if( "POLICY_VERSION".equals(columnName))
		{
			switch( operator )
			{
				case 0:
					return BeanPredicateUtil.equal( getPolicyVersion( ) , value );
				case 1:
					return BeanPredicateUtil.notEqual( getPolicyVersion( ) , value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getPolicyVersion( ) , (String) value );
				case 5:
					return BeanPredicateUtil.greaterThan( getPolicyVersion( ) , (String) value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getPolicyVersion( ) , (String) value );
				case 7:
					return BeanPredicateUtil.lessThan( getPolicyVersion( ) , (String) value );
				case 8:
					return BeanPredicateUtil.in(getPolicyVersion( ) , (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getPolicyVersion( ) , (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith( getPolicyVersion( ), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith( getPolicyVersion( ), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getPolicyVersion( ), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getPolicyVersion( ), (String)value);
				}
	}
		else if( "BLOCK_ID".equals(columnName))
		{
			switch( operator )
			{
				case 0:
					return BeanPredicateUtil.equal( getBlockId( ) , value );
				case 1:
					return BeanPredicateUtil.notEqual( getBlockId( ) , value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getBlockId( ) , (String) value );
				case 5:
					return BeanPredicateUtil.greaterThan( getBlockId( ) , (String) value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getBlockId( ) , (String) value );
				case 7:
					return BeanPredicateUtil.lessThan( getBlockId( ) , (String) value );
				case 8:
					return BeanPredicateUtil.in(getBlockId( ) , (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getBlockId( ) , (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith( getBlockId( ), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith( getBlockId( ), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getBlockId( ), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getBlockId( ), (String)value);
				}
	}
		else if( "UPDATED_AT".equals(columnName))
		{
			switch( operator )
			{
				case 0:
					return BeanPredicateUtil.equal( getUpdatedAt( ) , value );
				case 1:
					return BeanPredicateUtil.notEqual( getUpdatedAt( ) , value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getUpdatedAt( ) , (Long) value );
				case 5:
					return BeanPredicateUtil.greaterThan( getUpdatedAt( ) , (Long) value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getUpdatedAt( ) , (Long) value );
				case 7:
					return BeanPredicateUtil.lessThan( getUpdatedAt( ) , (Long) value );
				case 8:
					return BeanPredicateUtil.in(getUpdatedAt( ) , (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getUpdatedAt( ) , (Collection) value);
				}
	}
		return false;
	}
	/**
	 * Equality uses only policyId. Two instances with the same id are equal whatever their other
	 * columns hold, two with null ids are equal, and a null id never equals a non-null one.
	 * Instances of any subclass pass the instanceof check.
	 */
	@Override
public boolean equals(Object object)
	{
		if(object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if( !(object instanceof AccessPolicies)) {
			return false;
		}
		AccessPolicies passedAccessPolicies = (AccessPolicies) object;
	boolean isPassedPolicyIdNull= passedAccessPolicies.getPolicyId()==null;
	boolean isThisPolicyIdNull = this.policyId == null;
	if( !isPassedPolicyIdNull && !isThisPolicyIdNull ) {
		if( ! (passedAccessPolicies.getPolicyId().equals( this.policyId )) ){
			return false;
		}
	}else{
		if( isPassedPolicyIdNull != isThisPolicyIdNull ){
			return false;
		}
	}


	return true;
	}

 
	/**
	 * Adds the Long hash of policyId to the -1 sentinel and keeps the sum: id 5 gives -1 + 5 = 4.
	 * A null id leaves -1, and id 0 (hash 0) also yields -1, so those cases redo the check on each
	 * call but still return -1, which keeps null ids consistent with equals.
	 */
	@Override 
	public int hashCode()
	{
		if( hashCode == -1) {
			if(this.policyId != null) {
				hashCode += this.policyId.hashCode();
			}
		
		}
		return hashCode;
	}

	/**
	 * Produces text such as
	 * AccessPolicies={POLICY_ID=7,POLICY_NAME=read,OWNER=3,POLICY_VERSION=null,BLOCK_ID=null,UPDATED_AT=null},
	 * with no spaces. StringBuilder.append(Object) writes null fields as the text null.
	 */
	@Override 
	public String toString()
	{
		String EQUAL = "=";
		String COMMA = ",";


		StringBuilder sb = new StringBuilder();
		sb.append( getTableNameInDataBase() );
		sb.append( EQUAL );
		sb.append( "{");
		sb.append( "POLICY_ID");
		sb.append( EQUAL );
		sb.append( this.getPolicyId( ) );
		sb.append( COMMA );
		sb.append( "POLICY_NAME");
		sb.append( EQUAL );
		sb.append( this.getPolicyName( ) );
		sb.append( COMMA );
		sb.append( "OWNER");
		sb.append( EQUAL );
		sb.append( this.getOwner( ) );
		sb.append( COMMA );
		sb.append( "POLICY_VERSION");
		sb.append( EQUAL );
		sb.append( this.getPolicyVersion( ) );
		sb.append( COMMA );
		sb.append( "BLOCK_ID");
		sb.append( EQUAL );
		sb.append( this.getBlockId( ) );
		sb.append( COMMA );
		sb.append( "UPDATED_AT");
		sb.append( EQUAL );
		sb.append( this.getUpdatedAt( ) );
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the six fields in a fixed order, each as a marker byte: a lone 'p' for null, or 's'
	 * followed by the value, via writeLong for Long fields and writeUTF for String fields.
	 * readExternal must read in exactly this order. writeUTF throws UTFDataFormatException for a
	 * string whose encoded form exceeds 65535 bytes.
	 */
	@Override 
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		if(policyId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong( policyId );
		}
		if(policyName == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF( policyName );
		}
		if(owner == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong( owner );
		}
		if(policyVersion == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF( policyVersion );
		}
		if(blockId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF( blockId );
		}
		if(updatedAt == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong( updatedAt );
		}
	}

 
	/**
	 * Mirrors writeExternal field by field. Any marker other than 'p' is taken as a present value,
	 * while 'p' leaves the field untouched, which on an instance from the no-argument constructor
	 * means null.
	 */
	@Override 
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		if(in.readByte() != 'p') {
			this.policyId = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.policyName = in.readUTF();
		}
		if(in.readByte() != 'p') {
			this.owner = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.policyVersion = in.readUTF();
		}
		if(in.readByte() != 'p') {
			this.blockId = in.readUTF();
		}
		if(in.readByte() != 'p') {
			this.updatedAt = in.readLong();
		}
	}
	
	/**
	 * Each factory fixes the table, the column and one operator code from the list above evaluate,
	 * so the same code drives both these predicates and evaluate.
	 */
	public static BeanPredicate policyIdEqual(Long policyId)
	{
		return new BeanPredicate("AccessPolicies", "POLICY_ID", policyId, 0 );
	}
	
	public static BeanPredicate policyIdGreaterThanOrEqual(Long policyId)
	{
		return new BeanPredicate("AccessPolicies", "POLICY_ID", policyId, 4 );
	}
	
	public static BeanPredicate policyIdGreaterThan(Long policyId)
	{
		return new BeanPredicate("AccessPolicies", "POLICY_ID", policyId, 5 );
	}
	
	/**
	 * The In and NotIn variants take a List, which satisfies the Collection cast evaluate applies
	 * for codes 8 and 9.
	 */
	public static BeanPredicate policyIdIn(List<Long> policyId)
	{
		return new BeanPredicate("AccessPolicies", "POLICY_ID", policyId, 8 );
	}
	
	public static BeanPredicate policyIdLessThanOrEqual(Long policyId)
	{
		return new BeanPredicate("AccessPolicies", "POLICY_ID", policyId, 6 );
	}
	
	public static BeanPredicate policyIdLessThan(Long policyId)
	{
		return new BeanPredicate("AccessPolicies", "POLICY_ID", policyId, 7 );
	}
	
	public static BeanPredicate policyIdNotEqual(Long policyId)
	{
		return new BeanPredicate("AccessPolicies", "POLICY_ID", policyId, 1 );
	}
	
	public static BeanPredicate policyIdNotIn(List<Long> policyId)
	{
		return new BeanPredicate("AccessPolicies", "POLICY_ID", policyId, 9 );
	}
	
	/**
	 * String columns also get the text operators 10 to 13; the Long columns have no such
	 * factories, matching evaluate, which returns false for those codes on Long columns.
	 */
	public static BeanPredicate policyNameContains(String policyName)
	{
		return new BeanPredicate("AccessPolicies", "POLICY_NAME", policyName, 12 );
	}
	
	public static BeanPredicate policyNameEndsWith(String policyName)
	{
		return new BeanPredicate("AccessPolicies", "POLICY_NAME", policyName, 11 );
	}
	
	public static BeanPredicate policyNameNotContains(String policyName)
	{
		return new BeanPredicate("AccessPolicies", "POLICY_NAME", policyName, 13 );
	}
	
	public static BeanPredicate policyNameStartsWith(String policyName)
	{
		return new BeanPredicate("AccessPolicies", "POLICY_NAME", policyName, 10 );
	}
	
	public static BeanPredicate policyNameEqual(String policyName)
	{
		return new BeanPredicate("AccessPolicies", "POLICY_NAME", policyName, 0 );
	}
	
	public static BeanPredicate policyNameIn(List<String> policyName)
	{
		return new BeanPredicate("AccessPolicies", "POLICY_NAME", policyName, 8 );
	}
	
	public static BeanPredicate policyNameNotEqual(String policyName)
	{
		return new BeanPredicate("AccessPolicies", "POLICY_NAME", policyName, 1 );
	}
	
	public static BeanPredicate policyNameNotIn(List<String> policyName)
	{
		return new BeanPredicate("AccessPolicies", "POLICY_NAME", policyName, 9 );
	}
	
	/**
	 * OWNER offers the same eight operators as POLICY_ID.
	 */
	public static BeanPredicate ownerEqual(Long owner)
	{
		return new BeanPredicate("AccessPolicies", "OWNER", owner, 0 );
	}
	
	public static BeanPredicate ownerGreaterThanOrEqual(Long owner)
	{
		return new BeanPredicate("AccessPolicies", "OWNER", owner, 4 );
	}
	
	public static BeanPredicate ownerGreaterThan(Long owner)
	{
		return new BeanPredicate("AccessPolicies", "OWNER", owner, 5 );
	}
	
	public static BeanPredicate ownerIn(List<Long> owner)
	{
		return new BeanPredicate("AccessPolicies", "OWNER", owner, 8 );
	}
	
	public static BeanPredicate ownerLessThanOrEqual(Long owner)
	{
		return new BeanPredicate("AccessPolicies", "OWNER", owner, 6 );
	}
	
	public static BeanPredicate ownerLessThan(Long owner)
	{
		return new BeanPredicate("AccessPolicies", "OWNER", owner, 7 );
	}
	
	public static BeanPredicate ownerNotEqual(Long owner)
	{
		return new BeanPredicate("AccessPolicies", "OWNER", owner, 1 );
	}
	
	public static BeanPredicate ownerNotIn(List<Long> owner)
	{
		return new BeanPredicate("AccessPolicies", "OWNER", owner, 9 );
	}
	
	public static BeanPredicate policyVersionContains(String policyVersion)
	{
		return new BeanPredicate("AccessPolicies", "POLICY_VERSION", policyVersion, 12 );
	}
	
	public static BeanPredicate policyVersionEndsWith(String policyVersion)
	{
		return new BeanPredicate("AccessPolicies", "POLICY_VERSION", policyVersion, 11 );
	}
	
	public static BeanPredicate policyVersionNotContains(String policyVersion)
	{
		return new BeanPredicate("AccessPolicies", "POLICY_VERSION", policyVersion, 13 );
	}
	
	public static BeanPredicate policyVersionStartsWith(String policyVersion)
	{
		return new BeanPredicate("AccessPolicies", "POLICY_VERSION", policyVersion, 10 );
	}
	
	public static BeanPredicate policyVersionEqual(String policyVersion)
	{
		return new BeanPredicate("AccessPolicies", "POLICY_VERSION", policyVersion, 0 );
	}
	
	public static BeanPredicate policyVersionIn(List<String> policyVersion)
	{
		return new BeanPredicate("AccessPolicies", "POLICY_VERSION", policyVersion, 8 );
	}
	
	public static BeanPredicate policyVersionNotEqual(String policyVersion)
	{
		return new BeanPredicate("AccessPolicies", "POLICY_VERSION", policyVersion, 1 );
	}
	
	public static BeanPredicate policyVersionNotIn(List<String> policyVersion)
	{
		return new BeanPredicate("AccessPolicies", "POLICY_VERSION", policyVersion, 9 );
	}
	
	public static BeanPredicate blockIdContains(String blockId)
	{
		return new BeanPredicate("AccessPolicies", "BLOCK_ID", blockId, 12 );
	}
	
	public static BeanPredicate blockIdEndsWith(String blockId)
	{
		return new BeanPredicate("AccessPolicies", "BLOCK_ID", blockId, 11 );
	}
	
	public static BeanPredicate blockIdNotContains(String blockId)
	{
		return new BeanPredicate("AccessPolicies", "BLOCK_ID", blockId, 13 );
	}
	
	public static BeanPredicate blockIdStartsWith(String blockId)
	{
		return new BeanPredicate("AccessPolicies", "BLOCK_ID", blockId, 10 );
	}
	
	public static BeanPredicate blockIdEqual(String blockId)
	{
		return new BeanPredicate("AccessPolicies", "BLOCK_ID", blockId, 0 );
	}
	
	public static BeanPredicate blockIdIn(List<String> blockId)
	{
		return new BeanPredicate("AccessPolicies", "BLOCK_ID", blockId, 8 );
	}
	
	public static BeanPredicate blockIdNotEqual(String blockId)
	{
		return new BeanPredicate("AccessPolicies", "BLOCK_ID", blockId, 1 );
	}
	
	public static BeanPredicate blockIdNotIn(List<String> blockId)
	{
		return new BeanPredicate("AccessPolicies", "BLOCK_ID", blockId, 9 );
	}
	
	/**
	 * UPDATED_AT, like the other Long columns, has factories for codes 0, 1 and 4 to 9 only.
	 */
	public static BeanPredicate updatedAtEqual(Long updatedAt)
	{
		return new BeanPredicate("AccessPolicies", "UPDATED_AT", updatedAt, 0 );
	}
	
	public static BeanPredicate updatedAtGreaterThanOrEqual(Long updatedAt)
	{
		return new BeanPredicate("AccessPolicies", "UPDATED_AT", updatedAt, 4 );
	}
	
	public static BeanPredicate updatedAtGreaterThan(Long updatedAt)
	{
		return new BeanPredicate("AccessPolicies", "UPDATED_AT", updatedAt, 5 );
	}
	
	public static BeanPredicate updatedAtIn(List<Long> updatedAt)
	{
		return new BeanPredicate("AccessPolicies", "UPDATED_AT", updatedAt, 8 );
	}
	
	public static BeanPredicate updatedAtLessThanOrEqual(Long updatedAt)
	{
		return new BeanPredicate("AccessPolicies", "UPDATED_AT", updatedAt, 6 );
	}
	
	public static BeanPredicate updatedAtLessThan(Long updatedAt)
	{
		return new BeanPredicate("AccessPolicies", "UPDATED_AT", updatedAt, 7 );
	}
	
	public static BeanPredicate updatedAtNotEqual(Long updatedAt)
	{
		return new BeanPredicate("AccessPolicies", "UPDATED_AT", updatedAt, 1 );
	}
	
	public static BeanPredicate updatedAtNotIn(List<Long> updatedAt)
	{
		return new BeanPredicate("AccessPolicies", "UPDATED_AT", updatedAt, 9 );
	}
	
}

/*
 * Holds one row of the CR_Query_Details table as a Java object with seven column fields and moves
 * that row between forms. Database Row and EntityRow objects fill it through update; get and
 * evaluate read columns by their upper-case names; writeExternal and readExternal carry it through
 * Java serialization in a fixed field order. Identity rests only on the primary-key column
 * CR_QUERY_DETAILS_ID, which drives getPrimaryKey, the key Criteria, equals and a lazily cached
 * hashCode. The static factories build BeanPredicate filters whose integer operator codes are the
 * same codes evaluate switches on, so the two sets must stay in step.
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
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.ByteArrayInputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class CR_Query_Details implements Entity, Externalizable
{
	/**
	 * Java serialization reads this value through Externalizable, which still checks it. Changing
	 * it makes streams written under the old value unreadable.
	 */
	static final long serialVersionUID = -90480337L;

	/**
	 * Cached result of hashCode(). The value -1 means "not yet computed". It is not written by
	 * writeExternal, so a deserialized object starts again at -1 from the no-arg constructor.
	 */
	private int hashCode = -1;

	/**
	 * The set this entity belongs to. It is not serialized, so after readExternal it stays null
	 * until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet  ;

	/**
	 * Java serialization needs this public no-arg constructor: readExternal fills the instance it
	 * creates. Column fields start null and parentDataSet starts null.
	 */
	public CR_Query_Details()
	{
		hashCode = -1;
	}

	public CR_Query_Details( EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet; 
		hashCode = -1;
	}

	/**
	 * Copies the seven column values from sourceEntity and attaches the copy to the given set. The
	 * getters return the field objects themselves, so both entities share the same
	 * ByteArrayInputStream and Timestamp instances. Reading a stream through one entity moves its
	 * position for the other as well.
	 */
	public CR_Query_Details( EntityDataSet parentDataSet, CR_Query_Details sourceEntity )
	{
		this.parentDataSet = parentDataSet; 
		hashCode = -1;

		// The hash is left at -1 rather than copied, so the copy computes its own on first use.
		this.crQueryDetailsId = sourceEntity.getCrQueryDetailsId( );
		this.creatorSpaceId = sourceEntity.getCreatorSpaceId( );
		this.queryIdentifier = sourceEntity.getQueryIdentifier( );
		this.accessToken = sourceEntity.getAccessToken( );
		this.queryComponents = sourceEntity.getQueryComponents( );
		this.requestData = sourceEntity.getRequestData( );
		this.expiryDatetime = sourceEntity.getExpiryDatetime( );
	}

	/**
	 * Used to place this row into another EntityDataSet; sharing of stream and timestamp objects
	 * is as described for the copying constructor.
	 */
	public Entity getCopy( EntityDataSet parentDataSet )
	{
		return new CR_Query_Details( parentDataSet, this );
	}

	public String getTableNameInDataBase()
	{
 		return "CR_Query_Details";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Wraps the single key column in an EntityKey. A null id yields a key that wraps null rather
	 * than an exception.
	 */
	public EntityKey getPrimaryKey()
	{
		Object pkValue=crQueryDetailsId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	/**
	 * Builds a Row that carries only the key column. It is enough to locate this row but holds
	 * none of the other six values.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row( "CR_Query_Details" );

		row.set( "CR_QUERY_DETAILS_ID", this.crQueryDetailsId );

		return row;
	}
	
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column CR_QUERY_DETAILS_IDColumn = new Column( "CR_Query_Details", "CR_QUERY_DETAILS_ID" );
		// Operator code 0 is the same code the equality predicates in this class use for "equal",
		// so this matches the one row whose id equals crQueryDetailsId.
		pkCriteria = new Criteria( CR_QUERY_DETAILS_IDColumn, this.crQueryDetailsId, 0 );

		return pkCriteria;
	}

	/**
	 * Single-column key. isPrimaryKey and getPKColumnDetails both read this same array.
	 */
	private static String[] pkColumns = { "CR_QUERY_DETAILS_ID" };

	/**
	 * Returns the array itself, not a copy. A write into it changes what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column. The match is exact and case-sensitive. With
	 * one key column, ("CR_QUERY_DETAILS_ID") gives true and ("CR_QUERY_DETAILS_ID",
	 * "ACCESS_TOKEN") gives false. An empty argument list skips the loop and gives true, and a
	 * null element never matches.
	 */
	public static boolean isPrimaryKey( String... columnNames )
	{
		for( int i=0;i<columnNames.length;i++ )
		{
			if( !ArrayUtils.contains( pkColumns, columnNames[i] ) )
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Column fields in table order. Their positions 0 to 6 are the indexes update(EntityRow)
	 * reads, and their order is also the order writeExternal writes them.
	 */
	private Long crQueryDetailsId  ;
	private Long creatorSpaceId  ;
	private String queryIdentifier  ;
	private Long accessToken  ;
	/**
	 * Binary columns are held as streams rather than byte arrays. writeExternal copies their
	 * remaining bytes out without moving their read position.
	 */
	private ByteArrayInputStream queryComponents  ;
	private ByteArrayInputStream requestData  ;
	private Timestamp expiryDatetime  ;

	/**
	 * Looks up a value by its exact upper-case column name. An unknown name returns null, the same
	 * result as a known column whose value is null, so null alone does not show whether the name
	 * was valid.
	 */
	public Object get( String columnName )
	{
 		if( "CR_QUERY_DETAILS_ID".equals( columnName ))
 		{
 			return getCrQueryDetailsId();
 		}
 		else if( "CREATOR_SPACE_ID".equals( columnName ))
 		{
 			return getCreatorSpaceId();
 		}
 		else if( "QUERY_IDENTIFIER".equals( columnName ))
 		{
 			return getQueryIdentifier();
 		}
 		else if( "ACCESS_TOKEN".equals( columnName ))
 		{
 			return getAccessToken();
 		}
 		else if( "QUERY_COMPONENTS".equals( columnName ))
 		{
 			return getQueryComponents();
 		}
 		else if( "REQUEST_DATA".equals( columnName ))
 		{
 			return getRequestData();
 		}
 		else if( "EXPIRY_DATETIME".equals( columnName ))
 		{
 			return getExpiryDatetime();
 		}

		return null;
	}

	public void setCrQueryDetailsId(Long crQueryDetailsId)
	{
		this.crQueryDetailsId=crQueryDetailsId;
	}
	
	public Long getCrQueryDetailsId()
	{
		return this.crQueryDetailsId;
	}

	public void setCreatorSpaceId(Long creatorSpaceId)
	{
		this.creatorSpaceId=creatorSpaceId;
	}
	
	public Long getCreatorSpaceId()
	{
		return this.creatorSpaceId;
	}

	public void setQueryIdentifier(String queryIdentifier)
	{
		this.queryIdentifier=queryIdentifier;
	}
	
	public String getQueryIdentifier()
	{
		return this.queryIdentifier;
	}

	public void setAccessToken(Long accessToken)
	{
		this.accessToken=accessToken;
	}
	
	public Long getAccessToken()
	{
		return this.accessToken;
	}

	public void setQueryComponents(ByteArrayInputStream queryComponents)
	{
		this.queryComponents=queryComponents;
	}
	
	public ByteArrayInputStream getQueryComponents()
	{
		return this.queryComponents;
	}

	public void setRequestData(ByteArrayInputStream requestData)
	{
		this.requestData=requestData;
	}
	
	public ByteArrayInputStream getRequestData()
	{
		return this.requestData;
	}

	public void setExpiryDatetime(Timestamp expiryDatetime)
	{
		this.expiryDatetime=expiryDatetime;
	}
	
	public Timestamp getExpiryDatetime()
	{
		return this.expiryDatetime;
	}

	/**
	 * Wraps the single id-equality predicate in an all-of predicate. The result is true exactly
	 * when that one predicate holds.
	 */
	public static Predicate getPKPredicate( Long crQueryDetailsId )
	{
		return PredicateUtils.allPredicate( new Predicate[]{ crQueryDetailsIdEqual(crQueryDetailsId) } );
	}

	/**
	 * A null row is ignored. A row from another table is rejected by comparing its original table
	 * name with CR_Query_Details. Every one of the seven fields is then overwritten, so the row
	 * must hold values of the cast types; a value of another type throws ClassCastException
	 * partway through and leaves earlier fields already changed.
	 */
	public void update( Row row ) throws DataAccessException, IllegalArgumentException
	{
		if ( row == null )
			return;

		if ( ! row.getOriginalTableName().equals( this.getTableNameInDataBase() ) )
		{
			throw new IllegalArgumentException( "Tablenames do not match" );
		}

		this.setCrQueryDetailsId( ( Long )row.get( "CR_QUERY_DETAILS_ID" ) );
		this.setCreatorSpaceId( ( Long )row.get( "CREATOR_SPACE_ID" ) );
		this.setQueryIdentifier( ( String )row.get( "QUERY_IDENTIFIER" ) );
		this.setAccessToken( ( Long )row.get( "ACCESS_TOKEN" ) );
		this.setQueryComponents( ( ByteArrayInputStream )row.get( "QUERY_COMPONENTS" ) );
		this.setRequestData( ( ByteArrayInputStream )row.get( "REQUEST_DATA" ) );
		this.setExpiryDatetime( ( Timestamp )row.get( "EXPIRY_DATETIME" ) );
	}

	/**
	 * Reads columns by position rather than by name, using the field order above. When the row
	 * holds every column, all seven fields are replaced. Otherwise only the columns the row
	 * reports as present are set, and the rest keep their current values. This is how a partial
	 * select updates an entity without clearing unselected fields.
	 */
	public void update( EntityRow row ) throws SQLException
	{
		if ( row == null )
			return;

		if( ! row.getTableName().equals( this.getTableNameInDataBase() ) )
		{
			throw new IllegalArgumentException( "Table names do not match" );
		}

		if(row.allColumnValuesPresent())
		{
			this.setCrQueryDetailsId( (Long)row.get( 0 ) );
			this.setCreatorSpaceId( (Long)row.get( 1 ) );
			this.setQueryIdentifier( (String)row.get( 2 ) );
			this.setAccessToken( (Long)row.get( 3 ) );
			this.setQueryComponents( (ByteArrayInputStream)row.get( 4 ) );
			this.setRequestData( (ByteArrayInputStream)row.get( 5 ) );
			this.setExpiryDatetime( (Timestamp)row.get( 6 ) );
		}
		else
		{
			if(row.isColumnValuePresent( 0 ))
			{
				this.setCrQueryDetailsId( (Long)row.get( 0 ) );
			}
			if(row.isColumnValuePresent( 1 ))
			{
				this.setCreatorSpaceId( (Long)row.get( 1 ) );
			}
			if(row.isColumnValuePresent( 2 ))
			{
				this.setQueryIdentifier( (String)row.get( 2 ) );
			}
			if(row.isColumnValuePresent( 3 ))
			{
				this.setAccessToken( (Long)row.get( 3 ) );
			}
			if(row.isColumnValuePresent( 4 ))
			{
				this.setQueryComponents( (ByteArrayInputStream)row.get( 4 ) );
			}
			if(row.isColumnValuePresent( 5 ))
			{
				this.setRequestData( (ByteArrayInputStream)row.get( 5 ) );
			}
			if(row.isColumnValuePresent( 6 ))
			{
				this.setExpiryDatetime( (Timestamp)row.get( 6 ) );
			}
		}
	}

	/**
	 * The table has no related entities to refresh, so there is nothing to do here.
	 */
	public void updateRelations()
	{
 	}

	/**
	 * Tests one column against a value using the same operator codes as the factory methods below:
	 * 0 equal, 1 not equal, 4 greater-or-equal, 5 greater, 6 less-or-equal, 7 less, 8 in, 9 not
	 * in, and 10 to 13 starts-with, ends-with, contains and not-contains. An unknown column, or an
	 * operator the column has no case for, falls through to false. For example, operator 4 on
	 * QUERY_COMPONENTS returns false without comparing.
	 */
	public boolean evaluate( String columnName, Object value, int operator )
	{
		if( "CR_QUERY_DETAILS_ID".equals( columnName ))
		{
			switch( operator )
			{
				case 0: return BeanPredicateUtil.equal( this.getCrQueryDetailsId(), value );
				case 1: return BeanPredicateUtil.notEqual( this.getCrQueryDetailsId(), value );
				// Ordering and membership cases cast value, so the caller must pass a Long here,
				// or a Collection for 8 and 9. A wrong type throws ClassCastException instead of
				// returning false.
				case 4: return BeanPredicateUtil.greaterThanOrEqual( this.getCrQueryDetailsId(), ( Long )value );
				case 5: return BeanPredicateUtil.greaterThan( this.getCrQueryDetailsId(), ( Long )value );
				case 6: return BeanPredicateUtil.lessThanOrEqual( this.getCrQueryDetailsId(), ( Long )value );
				case 7: return BeanPredicateUtil.lessThan( this.getCrQueryDetailsId(), ( Long )value );
				case 8: return BeanPredicateUtil.in( this.getCrQueryDetailsId(), ( Collection )value );
				case 9: return BeanPredicateUtil.notIn( this.getCrQueryDetailsId(), ( Collection )value );
			}
		}
		else if( "CREATOR_SPACE_ID".equals( columnName ))
		{
			switch( operator )
			{
				case 0: return BeanPredicateUtil.equal( this.getCreatorSpaceId(), value );
				case 1: return BeanPredicateUtil.notEqual( this.getCreatorSpaceId(), value );
				case 4: return BeanPredicateUtil.greaterThanOrEqual( this.getCreatorSpaceId(), ( Long )value );
				case 5: return BeanPredicateUtil.greaterThan( this.getCreatorSpaceId(), ( Long )value );
				case 6: return BeanPredicateUtil.lessThanOrEqual( this.getCreatorSpaceId(), ( Long )value );
				case 7: return BeanPredicateUtil.lessThan( this.getCreatorSpaceId(), ( Long )value );
				case 8: return BeanPredicateUtil.in( this.getCreatorSpaceId(), ( Collection )value );
				case 9: return BeanPredicateUtil.notIn( this.getCreatorSpaceId(), ( Collection )value );
			}
		}
		else if( "QUERY_IDENTIFIER".equals( columnName ))
		{
			switch( operator )
			{
				case 0: return BeanPredicateUtil.equal( this.getQueryIdentifier(), value );
				case 1: return BeanPredicateUtil.notEqual( this.getQueryIdentifier(), value );
				// Only this text column also accepts the string-matching codes 10 to 13.
				case 4: return BeanPredicateUtil.greaterThanOrEqual( this.getQueryIdentifier(), ( String )value );
				case 5: return BeanPredicateUtil.greaterThan( this.getQueryIdentifier(), ( String )value );
				case 6: return BeanPredicateUtil.lessThanOrEqual( this.getQueryIdentifier(), ( String )value );
				case 7: return BeanPredicateUtil.lessThan( this.getQueryIdentifier(), ( String )value );
				case 8: return BeanPredicateUtil.in( this.getQueryIdentifier(), ( Collection )value );
				case 9: return BeanPredicateUtil.notIn( this.getQueryIdentifier(), ( Collection )value );
				case 10: return BeanPredicateUtil.startsWith( this.getQueryIdentifier(), ( String )value );
				case 11: return BeanPredicateUtil.endsWith( this.getQueryIdentifier(), ( String )value );
				case 12: return BeanPredicateUtil.contains( this.getQueryIdentifier(), ( String )value );
				case 13: return BeanPredicateUtil.notContains( this.getQueryIdentifier(), ( String )value );
			}
		}
		else if( "ACCESS_TOKEN".equals( columnName ))
		{
			switch( operator )
			{
				case 0: return BeanPredicateUtil.equal( this.getAccessToken(), value );
				case 1: return BeanPredicateUtil.notEqual( this.getAccessToken(), value );
				case 4: return BeanPredicateUtil.greaterThanOrEqual( this.getAccessToken(), ( Long )value );
				case 5: return BeanPredicateUtil.greaterThan( this.getAccessToken(), ( Long )value );
				case 6: return BeanPredicateUtil.lessThanOrEqual( this.getAccessToken(), ( Long )value );
				case 7: return BeanPredicateUtil.lessThan( this.getAccessToken(), ( Long )value );
				case 8: return BeanPredicateUtil.in( this.getAccessToken(), ( Collection )value );
				case 9: return BeanPredicateUtil.notIn( this.getAccessToken(), ( Collection )value );
			}
		}
		else if( "QUERY_COMPONENTS".equals( columnName ))
		{
			// The binary columns accept only equality and membership codes 0, 1, 8 and 9; ordering
			// and text codes return false.
			switch( operator )
			{
				case 0: return BeanPredicateUtil.equal( this.getQueryComponents(), value );
				case 1: return BeanPredicateUtil.notEqual( this.getQueryComponents(), value );
				case 8: return BeanPredicateUtil.in( this.getQueryComponents(), ( Collection )value );
				case 9: return BeanPredicateUtil.notIn( this.getQueryComponents(), ( Collection )value );
			}
		}
		else if( "REQUEST_DATA".equals( columnName ))
		{
			switch( operator )
			{
				case 0: return BeanPredicateUtil.equal( this.getRequestData(), value );
				case 1: return BeanPredicateUtil.notEqual( this.getRequestData(), value );
				case 8: return BeanPredicateUtil.in( this.getRequestData(), ( Collection )value );
				case 9: return BeanPredicateUtil.notIn( this.getRequestData(), ( Collection )value );
			}
		}
		else if( "EXPIRY_DATETIME".equals( columnName ))
		{
			switch( operator )
			{
				case 0: return BeanPredicateUtil.equal( this.getExpiryDatetime(), value );
				case 1: return BeanPredicateUtil.notEqual( this.getExpiryDatetime(), value );
				case 4: return BeanPredicateUtil.greaterThanOrEqual( this.getExpiryDatetime(), ( Timestamp )value );
				case 5: return BeanPredicateUtil.greaterThan( this.getExpiryDatetime(), ( Timestamp )value );
				case 6: return BeanPredicateUtil.lessThanOrEqual( this.getExpiryDatetime(), ( Timestamp )value );
				case 7: return BeanPredicateUtil.lessThan( this.getExpiryDatetime(), ( Timestamp )value );
				case 8: return BeanPredicateUtil.in( this.getExpiryDatetime(), ( Collection )value );
				case 9: return BeanPredicateUtil.notIn( this.getExpiryDatetime(), ( Collection )value );
			}
		}

		return false;
	}

	/**
	 * Equality looks only at the primary key and ignores the other six columns and the parent set.
	 * Two entities with id 7 but different access tokens are equal, and two entities whose ids are
	 * both null are also equal.
	 */
	public boolean equals( Object object )
	{
		if( object == null )
		{
			return false;
		}
		else if( this == object )
		{
			return true;
		}
		else if( !( object instanceof CR_Query_Details ) )
		{
			return false;
		}

		CR_Query_Details tableBean = ( CR_Query_Details )object;

		boolean isPassedCrQueryDetailsIdNull  = tableBean.getCrQueryDetailsId() == null ;
		boolean isThisCrQueryDetailsIdNull = this.crQueryDetailsId == null ;
		if( ( !isPassedCrQueryDetailsIdNull ) && ( ! isThisCrQueryDetailsIdNull ) )
		{
			if( !( tableBean.getCrQueryDetailsId().equals( this.crQueryDetailsId ) ) ) { return false; }
		}
		else if( isPassedCrQueryDetailsIdNull != isThisCrQueryDetailsIdNull )
		{
			return false;
		}

		return true;
	}

	/**
	 * Computed once from the id present at the first call. With id 5L, Long.hashCode gives 5, so
	 * the stored value becomes -1 + 5 = 4. A null id leaves it at -1. Once computed, the stored
	 * value stays as is even if setCrQueryDetailsId later changes the id.
	 */
	public int hashCode()
	{
		if( this.hashCode == -1 )
		{
			if(this.crQueryDetailsId != null)
			{
				this.hashCode += this.crQueryDetailsId.hashCode();
			}
		}

		return this.hashCode;
	}

	/**
	 * Produces text such as CR_Query_Details={CR_QUERY_DETAILS_ID=7,CREATOR_SPACE_ID=null,...}.
	 * The access token is printed as is, and the two stream columns print the stream object's own
	 * toString, not their bytes.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		
		StringBuilder sb = new StringBuilder();
		sb.append( getTableNameInDataBase() );
		sb.append( equal );
		sb.append( "{" );
		sb.append( "CR_QUERY_DETAILS_ID" ).append( equal ).append( getCrQueryDetailsId() );
		sb.append( comma );
		sb.append( "CREATOR_SPACE_ID" ).append( equal ).append( getCreatorSpaceId() );
		sb.append( comma );
		sb.append( "QUERY_IDENTIFIER" ).append( equal ).append( getQueryIdentifier() );
		sb.append( comma );
		sb.append( "ACCESS_TOKEN" ).append( equal ).append( getAccessToken() );
		sb.append( comma );
		sb.append( "QUERY_COMPONENTS" ).append( equal ).append( getQueryComponents() );
		sb.append( comma );
		sb.append( "REQUEST_DATA" ).append( equal ).append( getRequestData() );
		sb.append( comma );
		sb.append( "EXPIRY_DATETIME" ).append( equal ).append( getExpiryDatetime() );
		sb.append( "}" );

		return sb.toString();
	}

	/**
	 * Each field is written as a one-byte marker, 'p' for null or 's' for present, followed by the
	 * value when present. The field order here must match readExternal exactly, or every later
	 * field is read from the wrong bytes.
	 */
	public void writeExternal( ObjectOutput out ) throws IOException
	{
		if(crQueryDetailsId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong( this.crQueryDetailsId );
		}
		if(creatorSpaceId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong( this.creatorSpaceId );
		}
		if(queryIdentifier == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF( this.queryIdentifier );
		}
		if(accessToken == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong( this.accessToken );
		}
		if(queryComponents == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			ByteArrayInputStream queryComponents_BAIS = this.queryComponents;
			// available() on a ByteArrayInputStream is the count of bytes not yet read. Only bytes
			// from the current position onward are saved; bytes already consumed are dropped.
			byte[] queryComponents_bytes = new byte[queryComponents_BAIS.available()];
			// copy the remaining bytes and restore the stream position
			queryComponents_BAIS.mark( 0 );
			queryComponents_BAIS.read( queryComponents_bytes, 0, queryComponents_bytes.length );
			queryComponents_BAIS.reset();
			// Written as a byte[] object so readExternal can cast it back and wrap it in a new
			// stream.
			out.writeObject( queryComponents_bytes );
		}
		if(requestData == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			ByteArrayInputStream requestData_BAIS = this.requestData;
			byte[] requestData_bytes = new byte[requestData_BAIS.available()];
			// copy the remaining bytes and restore the stream position
			requestData_BAIS.mark( 0 );
			requestData_BAIS.read( requestData_bytes, 0, requestData_bytes.length );
			requestData_BAIS.reset();
			out.writeObject( requestData_bytes );
		}
		if(expiryDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// Written as a whole Timestamp object, so its nanoseconds survive the round trip.
			out.writeObject( this.expiryDatetime );
		}
	}

	/**
	 * Any marker byte other than 'p' is taken as "value follows". Absent fields are not assigned,
	 * so they keep the null from the no-arg constructor.
	 */
	public void readExternal( ObjectInput in ) throws IOException , ClassNotFoundException
	{
		if( in.readByte() != 'p' )
		{
			this.crQueryDetailsId = in.readLong();
		}
		if( in.readByte() != 'p' )
		{
			this.creatorSpaceId = in.readLong();
		}
		if( in.readByte() != 'p' )
		{
			this.queryIdentifier = in.readUTF();
		}
		if( in.readByte() != 'p' )
		{
			this.accessToken = in.readLong();
		}
		if( in.readByte() != 'p' )
		{
			byte[] queryComponents_bytes= ( byte[] )in.readObject();
			// The rebuilt stream starts at position 0 and holds only the bytes that remained
			// unread when the object was written.
			this.queryComponents = new ByteArrayInputStream(queryComponents_bytes);
		}
		if( in.readByte() != 'p' )
		{
			byte[] requestData_bytes= ( byte[] )in.readObject();
			this.requestData = new ByteArrayInputStream(requestData_bytes);
		}
		if( in.readByte() != 'p' )
		{
			this.expiryDatetime = ( Timestamp )in.readObject();
		}
	}

	/**
	 * Each factory below builds a filter on one column. The trailing integer is the operator code
	 * that evaluate switches on, and the method name gives its meaning. A method and its evaluate
	 * case must agree on the code.
	 */
	public static BeanPredicate crQueryDetailsIdEqual( Long crQueryDetailsId )
	{
		return new BeanPredicate( "CR_Query_Details", "CR_QUERY_DETAILS_ID", crQueryDetailsId, 0 );
   	}

	public static BeanPredicate crQueryDetailsIdGreaterThanOrEqual( Long crQueryDetailsId )
	{
		return new BeanPredicate( "CR_Query_Details", "CR_QUERY_DETAILS_ID", crQueryDetailsId, 4 );
   	}

	public static BeanPredicate crQueryDetailsIdGreaterThan( Long crQueryDetailsId )
	{
		return new BeanPredicate( "CR_Query_Details", "CR_QUERY_DETAILS_ID", crQueryDetailsId, 5 );
   	}

	/**
	 * The In and NotIn forms take a List, which is why evaluate casts the value for codes 8 and 9
	 * to a Collection.
	 */
	public static BeanPredicate crQueryDetailsIdIn( List<Long> crQueryDetailsId )
	{
		return new BeanPredicate( "CR_Query_Details", "CR_QUERY_DETAILS_ID", crQueryDetailsId, 8 );
   	}

	public static BeanPredicate crQueryDetailsIdLessThanOrEqual( Long crQueryDetailsId )
	{
		return new BeanPredicate( "CR_Query_Details", "CR_QUERY_DETAILS_ID", crQueryDetailsId, 6 );
   	}

	public static BeanPredicate crQueryDetailsIdLessThan( Long crQueryDetailsId )
	{
		return new BeanPredicate( "CR_Query_Details", "CR_QUERY_DETAILS_ID", crQueryDetailsId, 7 );
   	}

	public static BeanPredicate crQueryDetailsIdNotEqual( Long crQueryDetailsId )
	{
		return new BeanPredicate( "CR_Query_Details", "CR_QUERY_DETAILS_ID", crQueryDetailsId, 1 );
   	}

	public static BeanPredicate crQueryDetailsIdNotIn( List<Long> crQueryDetailsId )
	{
		return new BeanPredicate( "CR_Query_Details", "CR_QUERY_DETAILS_ID", crQueryDetailsId, 9 );
   	}

	public static BeanPredicate creatorSpaceIdEqual( Long creatorSpaceId )
	{
		return new BeanPredicate( "CR_Query_Details", "CREATOR_SPACE_ID", creatorSpaceId, 0 );
   	}

	public static BeanPredicate creatorSpaceIdGreaterThanOrEqual( Long creatorSpaceId )
	{
		return new BeanPredicate( "CR_Query_Details", "CREATOR_SPACE_ID", creatorSpaceId, 4 );
   	}

	public static BeanPredicate creatorSpaceIdGreaterThan( Long creatorSpaceId )
	{
		return new BeanPredicate( "CR_Query_Details", "CREATOR_SPACE_ID", creatorSpaceId, 5 );
   	}

	public static BeanPredicate creatorSpaceIdIn( List<Long> creatorSpaceId )
	{
		return new BeanPredicate( "CR_Query_Details", "CREATOR_SPACE_ID", creatorSpaceId, 8 );
   	}

	public static BeanPredicate creatorSpaceIdLessThanOrEqual( Long creatorSpaceId )
	{
		return new BeanPredicate( "CR_Query_Details", "CREATOR_SPACE_ID", creatorSpaceId, 6 );
   	}

	public static BeanPredicate creatorSpaceIdLessThan( Long creatorSpaceId )
	{
		return new BeanPredicate( "CR_Query_Details", "CREATOR_SPACE_ID", creatorSpaceId, 7 );
   	}

	public static BeanPredicate creatorSpaceIdNotEqual( Long creatorSpaceId )
	{
		return new BeanPredicate( "CR_Query_Details", "CREATOR_SPACE_ID", creatorSpaceId, 1 );
   	}

	public static BeanPredicate creatorSpaceIdNotIn( List<Long> creatorSpaceId )
	{
		return new BeanPredicate( "CR_Query_Details", "CREATOR_SPACE_ID", creatorSpaceId, 9 );
   	}

	/**
	 * Only QUERY_IDENTIFIER has text-matching factories, using codes 12, 11, 13 and 10, which
	 * match the extra cases evaluate has for this column.
	 */
	public static BeanPredicate queryIdentifierContains( String queryIdentifier )
	{
		return new BeanPredicate( "CR_Query_Details", "QUERY_IDENTIFIER", queryIdentifier, 12 );
   	}

	public static BeanPredicate queryIdentifierEndsWith( String queryIdentifier )
	{
		return new BeanPredicate( "CR_Query_Details", "QUERY_IDENTIFIER", queryIdentifier, 11 );
   	}

	public static BeanPredicate queryIdentifierNotContains( String queryIdentifier )
	{
		return new BeanPredicate( "CR_Query_Details", "QUERY_IDENTIFIER", queryIdentifier, 13 );
   	}

	public static BeanPredicate queryIdentifierStartsWith( String queryIdentifier )
	{
		return new BeanPredicate( "CR_Query_Details", "QUERY_IDENTIFIER", queryIdentifier, 10 );
   	}

	public static BeanPredicate queryIdentifierEqual( String queryIdentifier )
	{
		return new BeanPredicate( "CR_Query_Details", "QUERY_IDENTIFIER", queryIdentifier, 0 );
   	}

	public static BeanPredicate queryIdentifierIn( List<String> queryIdentifier )
	{
		return new BeanPredicate( "CR_Query_Details", "QUERY_IDENTIFIER", queryIdentifier, 8 );
   	}

	public static BeanPredicate queryIdentifierNotEqual( String queryIdentifier )
	{
		return new BeanPredicate( "CR_Query_Details", "QUERY_IDENTIFIER", queryIdentifier, 1 );
   	}

	public static BeanPredicate queryIdentifierNotIn( List<String> queryIdentifier )
	{
		return new BeanPredicate( "CR_Query_Details", "QUERY_IDENTIFIER", queryIdentifier, 9 );
   	}

	public static BeanPredicate accessTokenEqual( Long accessToken )
	{
		return new BeanPredicate( "CR_Query_Details", "ACCESS_TOKEN", accessToken, 0 );
   	}

	public static BeanPredicate accessTokenGreaterThanOrEqual( Long accessToken )
	{
		return new BeanPredicate( "CR_Query_Details", "ACCESS_TOKEN", accessToken, 4 );
   	}

	public static BeanPredicate accessTokenGreaterThan( Long accessToken )
	{
		return new BeanPredicate( "CR_Query_Details", "ACCESS_TOKEN", accessToken, 5 );
   	}

	public static BeanPredicate accessTokenIn( List<Long> accessToken )
	{
		return new BeanPredicate( "CR_Query_Details", "ACCESS_TOKEN", accessToken, 8 );
   	}

	public static BeanPredicate accessTokenLessThanOrEqual( Long accessToken )
	{
		return new BeanPredicate( "CR_Query_Details", "ACCESS_TOKEN", accessToken, 6 );
   	}

	public static BeanPredicate accessTokenLessThan( Long accessToken )
	{
		return new BeanPredicate( "CR_Query_Details", "ACCESS_TOKEN", accessToken, 7 );
   	}

	public static BeanPredicate accessTokenNotEqual( Long accessToken )
	{
		return new BeanPredicate( "CR_Query_Details", "ACCESS_TOKEN", accessToken, 1 );
   	}

	public static BeanPredicate accessTokenNotIn( List<Long> accessToken )
	{
		return new BeanPredicate( "CR_Query_Details", "ACCESS_TOKEN", accessToken, 9 );
   	}

	/**
	 * Stream columns get only equality and membership factories, the same four codes evaluate
	 * accepts for them.
	 */
	public static BeanPredicate queryComponentsEqual( ByteArrayInputStream queryComponents )
	{
		return new BeanPredicate( "CR_Query_Details", "QUERY_COMPONENTS", queryComponents, 0 );
   	}

	public static BeanPredicate queryComponentsIn( List<ByteArrayInputStream> queryComponents )
	{
		return new BeanPredicate( "CR_Query_Details", "QUERY_COMPONENTS", queryComponents, 8 );
   	}

	public static BeanPredicate queryComponentsNotEqual( ByteArrayInputStream queryComponents )
	{
		return new BeanPredicate( "CR_Query_Details", "QUERY_COMPONENTS", queryComponents, 1 );
   	}

	public static BeanPredicate queryComponentsNotIn( List<ByteArrayInputStream> queryComponents )
	{
		return new BeanPredicate( "CR_Query_Details", "QUERY_COMPONENTS", queryComponents, 9 );
   	}

	public static BeanPredicate requestDataEqual( ByteArrayInputStream requestData )
	{
		return new BeanPredicate( "CR_Query_Details", "REQUEST_DATA", requestData, 0 );
   	}

	public static BeanPredicate requestDataIn( List<ByteArrayInputStream> requestData )
	{
		return new BeanPredicate( "CR_Query_Details", "REQUEST_DATA", requestData, 8 );
   	}

	public static BeanPredicate requestDataNotEqual( ByteArrayInputStream requestData )
	{
		return new BeanPredicate( "CR_Query_Details", "REQUEST_DATA", requestData, 1 );
   	}

	public static BeanPredicate requestDataNotIn( List<ByteArrayInputStream> requestData )
	{
		return new BeanPredicate( "CR_Query_Details", "REQUEST_DATA", requestData, 9 );
   	}

	public static BeanPredicate expiryDatetimeEqual( Timestamp expiryDatetime )
	{
		return new BeanPredicate( "CR_Query_Details", "EXPIRY_DATETIME", expiryDatetime, 0 );
   	}

	public static BeanPredicate expiryDatetimeGreaterThanOrEqual( Timestamp expiryDatetime )
	{
		return new BeanPredicate( "CR_Query_Details", "EXPIRY_DATETIME", expiryDatetime, 4 );
   	}

	public static BeanPredicate expiryDatetimeGreaterThan( Timestamp expiryDatetime )
	{
		return new BeanPredicate( "CR_Query_Details", "EXPIRY_DATETIME", expiryDatetime, 5 );
   	}

	public static BeanPredicate expiryDatetimeIn( List<Timestamp> expiryDatetime )
	{
		return new BeanPredicate( "CR_Query_Details", "EXPIRY_DATETIME", expiryDatetime, 8 );
   	}

	public static BeanPredicate expiryDatetimeLessThanOrEqual( Timestamp expiryDatetime )
	{
		return new BeanPredicate( "CR_Query_Details", "EXPIRY_DATETIME", expiryDatetime, 6 );
   	}

	public static BeanPredicate expiryDatetimeLessThan( Timestamp expiryDatetime )
	{
		return new BeanPredicate( "CR_Query_Details", "EXPIRY_DATETIME", expiryDatetime, 7 );
   	}

	public static BeanPredicate expiryDatetimeNotEqual( Timestamp expiryDatetime )
	{
		return new BeanPredicate( "CR_Query_Details", "EXPIRY_DATETIME", expiryDatetime, 1 );
   	}

	public static BeanPredicate expiryDatetimeNotIn( List<Timestamp> expiryDatetime )
	{
		return new BeanPredicate( "CR_Query_Details", "EXPIRY_DATETIME", expiryDatetime, 9 );
   	}

	/**
	 * Passes any number of key values to EntityKey unchanged. getPrimaryKey in this class builds a
	 * plain EntityKey from the single id instead.
	 */
	public static class CRQueryDetailsEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public CRQueryDetailsEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}

/*
 * Holds one row of the Throttle table as an object with a Long THROTTLE_ID key and an Integer TYPE
 * column. Values come in through setters, the two update methods or readExternal, and go out
 * through get by column name, toString or writeExternal. Equality, hashing, the entity key and the
 * key criteria all depend on the id alone; the cached hash is reset whenever the id changes.
 * Static factories build BeanPredicate objects over both columns, using the same operator codes
 * that evaluate switches on.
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

public class Throttle implements Entity,Externalizable{ 
	static final long serialVersionUID = -1468733762L ;
	/**
	 * Cached result of hashCode(); -1 means not yet computed. Only setThrottleId resets it,
	 * because TYPE plays no part in the hash.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;


	/**
	 * Lightweight key that compares by id only. The hash is computed once, since the id is final.
	 */
	public static class  ThrottleEntityKey implements Entity.EntityKey {


		private final int hashCode;
		private final long throttleId;

		public ThrottleEntityKey( long throttleId )
		{
			this.throttleId = throttleId;
			hashCode = Long.hashCode(throttleId);
		}
		@Override
		public boolean equals( Object object )
		{
			if( this == object )
			{
				return true;
			}
			// Requires the exact same class, so a subclass key never equals this one.
			if( ( object == null ) || ( getClass() != object.getClass() ) )
			{
				return false;
			}
			ThrottleEntityKey passedEntityKey = (ThrottleEntityKey) object;
			if( throttleId != passedEntityKey.throttleId )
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
			return "[" + throttleId + "]";
		}

	}
	public Throttle()
	{
		hashCode = -1;
	}

	public Throttle( EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the id and type from source but not its cached hash, which starts again at -1 for the
	 * new parent data set.
	 */
	public Throttle( EntityDataSet parentDataSet , Throttle source ) 
	{
		Throttle throttle = source;
		this.parentDataSet= parentDataSet;
		hashCode = -1;
		throttleId = throttle.getThrottleId();
		type = throttle.getType();
	}
	public Entity getCopy( EntityDataSet parentDataSet )
	{
		return new Throttle( parentDataSet , this );
	}

	public String getTableNameInDataBase()
	{
		return "Throttle" ;
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet( EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The Long id is unboxed here, so this needs a non-null id or it throws NullPointerException.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		return new ThrottleEntityKey( throttleId );
	}

	public Row getRowWithPK()
	{
		Row row = new Row( "Throttle" );
		row.set( "THROTTLE_ID" , throttleId );
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column THROTTLE_IDColumn = new Column( "Throttle", "THROTTLE_ID" ); 
		// Code 0 is the same code that evaluate treats as equality.
		pkCriteria = new Criteria( THROTTLE_IDColumn, throttleId, 0 );
		return pkCriteria;
	}

	/**
	 * getPKColumnDetails hands out this same array, so any change a caller makes to it also
	 * changes isPrimaryKey.
	 */
	private static String[] pkColumns = {"THROTTLE_ID"};

	private Long throttleId;
	private Integer type;
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Every name given must be a key column, so an empty call returns true. For example,
	 * ("THROTTLE_ID") gives true and ("THROTTLE_ID","TYPE") gives false.
	 */
	public static boolean isPrimaryKey( String ... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if( !ArrayUtils.contains(pkColumns, keys[i]) )
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Column names are matched case-sensitively, and an unknown name gives null, the same as a
	 * column whose value is null.
	 */
	public Object get(String columnName)
	{
		if( "THROTTLE_ID".equals(columnName) )
		{
			return getThrottleId();
		}
		if( "TYPE".equals(columnName) )
		{
			return getType();
		}
		return null;
	}

	public void setThrottleId(Long throttleId)
	{
		this.throttleId = throttleId;
		hashCode = -1;
	}


	public Long getThrottleId()
	{
		return this.throttleId;
	}


	public void setType(Integer type)
	{
		this.type = type;
	}


	public Integer getType()
	{
		return this.type;
	}


	/**
	 * Wraps the single id predicate in an all-of predicate, so more key columns could be added to
	 * the array without changing callers.
	 */
	public static Predicate getPKPredicate( Long throttleId )
	{
		return 	PredicateUtils.allPredicate( new Predicate[]{ Throttle.throttleIdEqual( throttleId ) } );
	}

	/**
	 * A null row is ignored. Any other row must come from the Throttle table. Its values are cast
	 * directly, so a column holding another type throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if( row == null )
		{
			return;
		}
		else if( !(row.getOriginalTableName().equals( getTableNameInDataBase() ) )  )
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setThrottleId( (Long) row.get("THROTTLE_ID") );
		setType( (Integer) row.get("TYPE") );
	}

	public void update( EntityRow row ) throws SQLException
	{
		if( row != null )
		{
			if( !row.getTableName().equals( getTableNameInDataBase() ) )
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// A partial row overwrites only the columns it carries and keeps the current values of
			// the rest. Index 0 is THROTTLE_ID and index 1 is TYPE.
			if( row.allColumnValuesPresent() )
			{ 
				setThrottleId( (Long)row.get(0) );
				setType( (Integer)row.get(1) );
			}
			else 
			{ 
				if( row.isColumnValuePresent(0) )
				{ 
					setThrottleId( (Long)row.get(0) );
				}
				if( row.isColumnValuePresent(1) )
				{ 
					setType( (Integer)row.get(1) );
				}
			}
		}
	}

	public void updateRelations()
	{
	}

	/**
	 * Codes 0 and 1 compare with any value. Codes 4 to 7 cast the value to the column's type, and
	 * 8 and 9 cast it to a Collection. Any other code, such as 2 or 3, or an unknown column
	 * returns false.
	 */
	public boolean evaluate( String columnName , Object value , int operator )
	{
		if( "THROTTLE_ID".equals( columnName ) )
		{
			switch( operator )
			{ 
				case 0 : return BeanPredicateUtil.equal( getThrottleId() , value ); 
				case 1 : return BeanPredicateUtil.notEqual( getThrottleId() , value ); 
				case 4 : return BeanPredicateUtil.greaterThanOrEqual( getThrottleId() , (Long) value );
				case 5 : return BeanPredicateUtil.greaterThan( getThrottleId() , (Long) value );
				case 6 : return BeanPredicateUtil.lessThanOrEqual( getThrottleId() ,(Long) value );
				case 7 : return BeanPredicateUtil.lessThan( getThrottleId() , (Long) value );
				case 8 : return BeanPredicateUtil.in( getThrottleId() , (Collection<Long>)value );
				case 9 : return BeanPredicateUtil.notIn( getThrottleId() , (Collection<Long> )value );
				default : break; 
			}
		}
		else if( "TYPE".equals( columnName ) )
		{
			switch( operator )
			{ 
				case 0 : return BeanPredicateUtil.equal( getType() , value ); 
				case 1 : return BeanPredicateUtil.notEqual( getType() , value ); 
				case 4 : return BeanPredicateUtil.greaterThanOrEqual( getType() , (Integer) value );
				case 5 : return BeanPredicateUtil.greaterThan( getType() , (Integer) value );
				case 6 : return BeanPredicateUtil.lessThanOrEqual( getType() ,(Integer) value );
				case 7 : return BeanPredicateUtil.lessThan( getType() , (Integer) value );
				case 8 : return BeanPredicateUtil.in( getType() , (Collection<Integer>)value );
				case 9 : return BeanPredicateUtil.notIn( getType() , (Collection<Integer> )value );
				default : break; 
			}
		}
		return false;
	}

	public boolean equals( Object  object )
	{
		if( object == null )
		{
			return false;
		}
		else if( this == object )
		{
			return true;
		}
		else if( !(object instanceof Throttle ) )
		{
			return false;
		}
		Throttle passedThrottle = (Throttle) object;
		// Two throttles whose ids are both null count as equal. TYPE is never compared.
		boolean isPassedThrottleIdNull = passedThrottle.getThrottleId() == null ;
		boolean isThisThrottleIdNull = throttleId == null ;
		if( !isPassedThrottleIdNull && !isThisThrottleIdNull )
		{
			if( !passedThrottle.getThrottleId().equals( throttleId ) )
			{
				return false;
			}
		}
		else if( isPassedThrottleIdNull != isThisThrottleIdNull )
		{
			return false;
		}
		return true;
	}

	/**
	 * Computed from the id and cached until the id is set again, with -1 meaning not yet computed. Id 7 gives -1 + 7 =
	 * 6. TYPE is ignored, which keeps the hash consistent with equals.
	 */
	public int hashCode()
	{
		// An id whose hash is 0 gives -1 + 0 = -1, so the sum is recomputed on every call but the
		// result stays -1.
		if( ( hashCode == -1 ) && ( throttleId != null ) )
		{
			hashCode += throttleId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Produces, for example, Throttle={THROTTLE_ID=7,TYPE=null}.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append( getTableNameInDataBase() ).append(equal).append("{");
		sb.append("THROTTLE_ID").append( equal ).append( getThrottleId() ).append( comma );
		sb.append("TYPE").append( equal ).append( getType() );
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written as a marker byte, followed by its value only when it is non-null.
	 * readExternal must read the fields in the same order: id, then type.
	 */
	public void writeExternal( ObjectOutput out )throws IOException
	{
		if(throttleId == null)
		{
			out.writeByte( 0x70 );
		}
		else
		{
			out.writeByte( 0x73 );
			out.writeLong( throttleId );
		}
		if(type == null)
		{
			out.writeByte( 0x70 );
		}
		else
		{
			out.writeByte( 0x73 );
			out.writeInt( type );
		}
	}

	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {
		// Only the null marker is tested. Any other byte is taken to mean a value follows. On the
		// null marker the field is left as it was.
		if( in.readByte() == 0x70 )
		{
		}
		else
		{
			throttleId = in.readLong(); 
		}
		if( in.readByte() == 0x70 )
		{
		}
		else
		{
			type = in.readInt(); 
		}
	}
	/**
	 * Each factory pairs the table, a column, a value and the operator code that evaluate uses for
	 * that comparison. For example, 4 is greater-than-or-equal and 8 is membership in a list.
	 */
	public static BeanPredicate throttleIdEqual( Long throttleId )
	{
		return new BeanPredicate( "Throttle","THROTTLE_ID", throttleId, 0 );
	}

	public static BeanPredicate throttleIdGreaterThanOrEqual( Long throttleId )
	{
		return new BeanPredicate( "Throttle","THROTTLE_ID" , throttleId , 4 );
	}

	public static BeanPredicate throttleIdGreaterThan( Long throttleId )
	{
		return new BeanPredicate( "Throttle","THROTTLE_ID" , throttleId , 5 );
	}

	/**
	 * Takes a List as the value, which evaluate reads back as a Collection for codes 8 and 9.
	 */
	public static BeanPredicate throttleIdIn( List< Long> throttleId )
	{
		return new BeanPredicate( "Throttle","THROTTLE_ID" , throttleId , 8 );
	}

	public static BeanPredicate throttleIdLessThanOrEqual( Long throttleId )
	{
		return new BeanPredicate( "Throttle","THROTTLE_ID" , throttleId , 6 );
	}

	public static BeanPredicate throttleIdLessThan( Long throttleId )
	{
		return new BeanPredicate( "Throttle","THROTTLE_ID" , throttleId , 7 );
	}

	public static BeanPredicate throttleIdNotEqual( Long throttleId )
	{
		return new BeanPredicate( "Throttle","THROTTLE_ID" , throttleId , 1 );
	}

	public static BeanPredicate throttleIdNotIn( List< Long> throttleId )
	{
		return new BeanPredicate( "Throttle","THROTTLE_ID" , throttleId , 9 );
	}

	/**
	 * These TYPE factories mirror the id factories, with Integer values and the same operator
	 * codes.
	 */
	public static BeanPredicate typeEqual( Integer type )
	{
		return new BeanPredicate( "Throttle","TYPE", type, 0 );
	}

	public static BeanPredicate typeGreaterThanOrEqual( Integer type )
	{
		return new BeanPredicate( "Throttle","TYPE" , type , 4 );
	}

	public static BeanPredicate typeGreaterThan( Integer type )
	{
		return new BeanPredicate( "Throttle","TYPE" , type , 5 );
	}

	/**
	 * Passes the whole list as the value, matched by the Collection cast that evaluate applies
	 * under code 8.
	 */
	public static BeanPredicate typeIn( List< Integer> type )
	{
		return new BeanPredicate( "Throttle","TYPE" , type , 8 );
	}

	public static BeanPredicate typeLessThanOrEqual( Integer type )
	{
		return new BeanPredicate( "Throttle","TYPE" , type , 6 );
	}

	public static BeanPredicate typeLessThan( Integer type )
	{
		return new BeanPredicate( "Throttle","TYPE" , type , 7 );
	}

	public static BeanPredicate typeNotEqual( Integer type )
	{
		return new BeanPredicate( "Throttle","TYPE" , type , 1 );
	}

	/**
	 * Code 9 is the negated membership test, the counterpart of typeIn.
	 */
	public static BeanPredicate typeNotIn( List< Integer> type )
	{
		return new BeanPredicate( "Throttle","TYPE" , type , 9 );
	}

}

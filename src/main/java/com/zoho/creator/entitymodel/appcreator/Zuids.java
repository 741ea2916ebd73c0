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
 * Entity class for <code>Zuids</code>.
 */
public class Zuids implements Entity, Externalizable
{
	/**
	 * To store the serialVersionUID
	 */
	static final long serialVersionUID = -433559927;

	/**
	 * Cached entity hash. While creatorUserId is null nothing is cached and hashCode reports -1.
	 */
	private int hashCode = -1;
	
	private EntityDataSet parentDataSet;
	
	/**
	 * Creates an instance of <code>Zuids</code>.
	 */
	public Zuids()
	{
		hashCode = -1;
	}
	/**
	 * Creates an instance of <code>Zuids</code>.
	 *
	 * @param parentDataSet The parent data sets in which this entity is present.
	 */
	public Zuids( EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Creates an instance of <code>Zuids</code>.
	 *
	 * @param parentDataSet The parent data sets in which this entity is present.
	 * @param zuids The <code>Zuids</code> entity that has to be copied to this entity.
	 */
	public Zuids( EntityDataSet parentDataSet, Zuids zuids )
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		// Only column values are copied. The relation bean stays null and the cached hash is
		// reset, so the copy holds no link into the source entity's data set.
		this.creatorUserId = zuids.getCreatorUserId();
		this.isActive = zuids.getIsActive();
	}
	
	/**
	 * Internal class to represent the primary key of 
	 * an instance of <code>Zuids</code>.
	 */
	public static class ZuidsEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
				
		private final long creatorUserId;

		/**
		 * Creates an instance of <code>ZuidsEntityKey</code>.
		 * 
		 * @param creatorUserId The primary key column value.
		 */
		public ZuidsEntityKey( long creatorUserId )
		{
			this.creatorUserId = creatorUserId;
			// The key is immutable, so its hash is computed once. It is the plain Long hash of the
			// id and differs from the entity's hash: id 5 gives 5 here but 4 from Zuids.hashCode.
			this.hashCode = Long.hashCode( creatorUserId );
		}
		
		@Override
		public boolean equals( final Object object )
		{
			if( this == object )
			{
				return true;
			}
			else if( ( object == null ) || ( getClass() != object.getClass() ) )
			{
				// The getClass comparison means an instance of a subclass is never equal to a
				// plain key.
				return false;
			}
			else
			{
				final ZuidsEntityKey passedEntityKey = (ZuidsEntityKey) object;
				if( ( this.creatorUserId != passedEntityKey.creatorUserId ) )
				{
					return false;
				}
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
			return "[" +this.creatorUserId + "]";
		}
	}
	
	@Override
	public Entity getCopy( EntityDataSet parentDataSet )
	{
		return new Zuids( parentDataSet, this );
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Zuids";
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
	public Entity.EntityKey getPrimaryKey()
	{
		// The key holds a primitive long, so unboxing throws NullPointerException when
		// creatorUserId is null. The id must be set first.
		return new ZuidsEntityKey( creatorUserId );
	}
	
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row( "Zuids" );
		
		row.set( "CREATOR_USER_ID", creatorUserId );
		
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
		{
			Column CREATOR_USER_IDColumn = new Column( "Zuids", "CREATOR_USER_ID" );
			
			// Operator 0 is the same equality code that creatorUserIdEqual uses.
			pkCriteria = new Criteria( CREATOR_USER_IDColumn, creatorUserId, 0 );
		}
		
		return pkCriteria;
	}
	
	private static String[] pkColumns = { "CREATOR_USER_ID" };
	
	private Long creatorUserId;
	
	private Boolean isActive;
	
	//Relation fields
	private Creator_Zids creatorUserIdBean;
	
	/**
	 * Returns an array that represents the column names of the primary key for 
	 * the table represented by this entity.
	 * 
	 * @return A <code>String</code> array that represents the column names of the primary key 
	 * for the table represented by this entity.
	 */
	public static String[] getPKColumnDetails()
	{
		// Returns the shared static array itself. Changing its contents changes what isPrimaryKey
		// accepts for every caller.
		return pkColumns;
	}
	
	/**
	 * Returns a boolean value specifying whether the column is the primary key column 
	 * of an instance of <code>Zuids</code>.
	 * 
	 * @param columns The columns to be checked for.
	 * @return boolean as True or False.
	 */
	public static boolean isPrimaryKey( String... columns )
	{
		// Every name given must be a key column. Duplicates are accepted, and an empty argument
		// list returns true.
		for( int i = 0; i < columns.length; i++ )
		{
			if( !ArrayUtils.contains( pkColumns, columns[ i ] ) )
			{
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get( String columnName )
	{
		if( "CREATOR_USER_ID".equals( columnName ) )
		{
			return getCreatorUserId();
		}
		else if( "IS_ACTIVE".equals( columnName ) )
		{
			return getIsActive();
		}
		// Unknown column names yield null, the same as a column whose value is null.
		return null;
	}
	
	/**
	 * Sets the value for the <code>CREATOR_USER_ID</code> column.
	 * 
	 * @param creatorUserId The value that has to be set.
	 */
	public void setCreatorUserId( Long creatorUserId )
	{
		this.creatorUserId = creatorUserId;
	}
	
	/**
	 * Returns value for the <code>CREATOR_USER_ID</code> column.
	 * 
	 * @return The column value.
	 */
	public Long getCreatorUserId()
	{
		return creatorUserId;
	}
	
	/**
	 * Sets the value for the <code>IS_ACTIVE</code> column.
	 * 
	 * @param isActive The value that has to be set.
	 */
	public void setIsActive( Boolean isActive )
	{
		this.isActive = isActive;
	}
	
	/**
	 * Returns value for the <code>IS_ACTIVE</code> column.
	 * 
	 * @return The column value.
	 */
	public Boolean getIsActive()
	{
		return isActive;
	}
	
	/**
	 * Sets the value for the <code>Creator_Zids</code> relation field.
	 * 
	 * @param creatorUserIdBean The value that has to be set.
	 */
	public void setCreatorUserIdBean( Creator_Zids creatorUserIdBean )
	{
		this.creatorUserIdBean = creatorUserIdBean;
	}
	
	/**
	 * Returns value for the <code>Creator_Zids</code> relation field.
	 * 
	 * @return The relation field value.
	 */
	public Creator_Zids getCreatorUserIdBean()
	{
		return creatorUserIdBean;
	}
	
	/**
	 * Returns a predicate to check whether instances of <code>Zuids</code> are equal or not.
	 * @param creatorUserId The primary column value of the entity that has to be checked against.
	 * @return A predicate instance.
	 */
	public static Predicate getPKPredicate( Long creatorUserId )
	{
		// The key has one column, so the conjunction holds exactly when creatorUserIdEqual holds.
		return PredicateUtils.allPredicate( new Predicate[]{
			creatorUserIdEqual( creatorUserId )
		});
	}
	
	@Override
	public void update( Row row ) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored. A row of another table is rejected before any field changes.
		if( row == null )
		{
			return;
		}
		
		if( !row.getOriginalTableName().equals( getTableNameInDataBase() ) )
		{
			throw new IllegalArgumentException( "Tablenames do not match" );
		}
		
		// Both fields are overwritten, so a null value in the row clears the matching field.
		setCreatorUserId( (Long) row.get( "CREATOR_USER_ID" ) );
		setIsActive( (Boolean) row.get( "IS_ACTIVE" ) );
	}
	
	@Override
	public void update( EntityRow entityRow ) throws SQLException
	{
		if( entityRow == null )
		{
			return;
		}
		
		if( !entityRow.getTableName().equals( getTableNameInDataBase() ) )
		{
			throw new IllegalArgumentException( "Table names do not match" );
		}
		
		// Position 0 is CREATOR_USER_ID and position 1 is IS_ACTIVE.
		if( entityRow.allColumnValuesPresent() )
		{
			setCreatorUserId( (Long) entityRow.get( 0 ) );
			setIsActive( (Boolean) entityRow.get( 1 ) );
			
		}
		else
		{
			// With a partial row only the present columns are written. The others keep their
			// earlier values.
			if( entityRow.isColumnValuePresent( 0 ) )
			{
				setCreatorUserId( (Long) entityRow.get( 0 ) );
			}
			if( entityRow.isColumnValuePresent( 1 ) )
			{
				setIsActive( (Boolean) entityRow.get( 1 ) );
			}
		}
	}
	
	@Override
	public void updateRelations()
	{
		Creator_Zids zuidsFk1Entity = null;
		
		// A null id leaves the relation untouched. So does an id with no matching Creator_Zids:
		// the earlier bean is not cleared.
		if( creatorUserId != null )
		{
			// When CREATOR_USER_ID is the whole key of Creator_Zids, a direct key lookup is used.
			// Otherwise the set is searched with an equality predicate.
			if( Creator_Zids.isPrimaryKey( "CREATOR_USER_ID" ) )
			{
				Creator_Zids.CreatorZidsEntityKey key = new Creator_Zids.CreatorZidsEntityKey( creatorUserId );
				// parentDataSet must be set whenever creatorUserId is non-null, or this call
				// throws NullPointerException.
				zuidsFk1Entity = (Creator_Zids) parentDataSet.getEntity( "Creator_Zids", key );
			}
			else
			{
				BeanPredicate zuidsFk1Predicate = Creator_Zids.creatorUserIdEqual( creatorUserId );
				zuidsFk1Entity = (Creator_Zids) parentDataSet.getEntity( zuidsFk1Predicate );
			}
		}
		
		if( zuidsFk1Entity != null )
		{
			setCreatorUserIdBean( zuidsFk1Entity );
			parentDataSet.updateRelationIndex( zuidsFk1Entity, this, "CREATOR_USER_ID" );
		}
	}
	
	@Override
	public boolean evaluate( String columnName, Object value, int operator )
	{
		// Operator codes match the BeanPredicate factories below: 0 equal, 1 not equal, 4 at
		// least, 5 greater, 6 at most, 7 less, 8 IN, 9 NOT IN.
		if( "CREATOR_USER_ID".equals( columnName ) )
		{
			switch( operator )
			{
				case 0:
				{
					return BeanPredicateUtil.equal( getCreatorUserId(), value );
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual( getCreatorUserId(), value );
				}
				// Ordering operators cast value to Long, so any other type throws
				// ClassCastException.
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual( getCreatorUserId(), (Long)value );
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan( getCreatorUserId(),  (Long)value );
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual( getCreatorUserId(),  (Long)value );
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan( getCreatorUserId(),  (Long)value );
				}
				case 8:
				{
					// IN and NOT IN cast value to a Collection.
					return BeanPredicateUtil.in( getCreatorUserId(), (Collection)value );	
				}
				case 9:
				{
					return BeanPredicateUtil.notIn( getCreatorUserId(), (Collection)value );	
				}
				default:
				{
					break;
				}
			}
		}
		else if( "IS_ACTIVE".equals( columnName ) )
		{
			// IS_ACTIVE supports only equality and membership. Ordering operators fall through to
			// false.
			switch( operator )
			{
				case 0:
				{
					return BeanPredicateUtil.equal( getIsActive(), value );
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual( getIsActive(), value );
				}
				case 8:
				{
					return BeanPredicateUtil.in( getIsActive(), (Collection)value );	
				}
				case 9:
				{
					return BeanPredicateUtil.notIn( getIsActive(), (Collection)value );	
				}
				default:
				{
					break;
				}
			}
		}
		// Unknown columns and unsupported operators evaluate to false instead of throwing.
		return false;
	}
	
	@Override
	public boolean equals( final Object object )
	{
		if( object == null )
		{
			return false;
		}
		if( this == object )
		{
			return true;
		}
		else if( !( object instanceof Zuids ) )
		{
			return false;
		}
		else
		{
			final Zuids passedZuids = (Zuids) object;
			// Equality rests on creatorUserId alone. isActive and the relation bean are ignored,
			// and two entities whose ids are both null are equal, which agrees with both hashing
			// to -1.
			boolean isPassedCreatorUserIdNull = passedZuids.getCreatorUserId() == null;
			boolean isThisCreatorUserIdNull = creatorUserId == null;
			if( !isPassedCreatorUserIdNull && !isThisCreatorUserIdNull )
			{
				if( !passedZuids.getCreatorUserId().equals( creatorUserId ) )
				{
					return false;
				}				
			}
			else if( isPassedCreatorUserIdNull != isThisCreatorUserIdNull )
			{
				// Exactly one of the two ids is null.
				return false;
			}

		}
		return true;
	}
	
	@Override
	public int hashCode()
	{
		// The value -1 marks the hash as not yet computed, so the sum is cached on first call and
		// never recomputed. If creatorUserId changes afterwards the old hash stays, so the id must
		// not change while the entity sits in a hashed collection.
		if( ( hashCode == -1 ) && ( creatorUserId != null ) )
		{
			// Adds to the -1 marker instead of replacing it: an id of 5 gives 4. An id whose hash
			// is 0 leaves -1, which is then recomputed on every call with the same result.
			hashCode = hashCode + creatorUserId.hashCode();
		}
		return hashCode;
	}
	
	@Override
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		
		StringBuilder sb = new StringBuilder();
		// Produces, for example, Zuids={CREATOR_USER_ID=5,IS_ACTIVE=true}. Null fields print as
		// null.
		sb.append( getTableNameInDataBase() ).append( equal ).append( "{" );
		sb.append( "CREATOR_USER_ID" ).append( equal ).append( getCreatorUserId() ).append( comma );
		sb.append( "IS_ACTIVE" ).append( equal ).append( getIsActive() );
		sb.append( "}" );
		
		return sb.toString();
	}
	
	/**
	 * Only the two column values are written. The parent data set, the relation bean and the
	 * cached hash are not, so an instance read back has no parent and computes its hash afresh.
	 */
	@Override
	public void writeExternal( ObjectOutput output ) throws IOException
	{
		// 'p' marks a null value, 's' a value that follows
		if( creatorUserId == null )
		{
			output.writeByte( 'p' );
		}
		else
		{
			output.writeByte( 's' );
			output.writeLong( creatorUserId );
		}
		
		if( isActive == null )
		{
			output.writeByte( 'p' );
		}
		else
		{
			output.writeByte( 's' );
			output.writeBoolean( isActive );
		}
	}
	
	@Override
	public void readExternal( ObjectInput input ) throws IOException, ClassNotFoundException
	{
		// Fields must be read in the same order writeExternal writes them. Any marker byte other
		// than 'p' is taken to mean a value follows. On 'p' the field keeps whatever it already
		// holds.
		if( input.readByte() != 'p' )
		{
			creatorUserId = input.readLong();
		}
		
		if( input.readByte() != 'p' )
		{
			isActive = input.readBoolean();
		}
	}
	
	/**
	 * Returns a bean predicate for the "<code>=</code>" logical condition on 
	 * the column <code>CREATOR_USER_ID</code>.
	 * 
	 * @param creatorUserId The column's value that is used as the operand.
	 * @return A bean predicate instance.
	 */
	public static BeanPredicate creatorUserIdEqual( Long creatorUserId )
	{
		return new BeanPredicate( "Zuids", "CREATOR_USER_ID", creatorUserId, 0 );
	}
	
	/**
	 * Returns a bean predicate for the "<code>&gt;=</code>" logical condition on 
	 * the column <code>CREATOR_USER_ID</code>.
	 * 
	 * @param creatorUserId The column's value that is used as the operand.
	 * @return A bean predicate instance.
	 */
	public static BeanPredicate creatorUserIdGreaterThanOrEqual( Long creatorUserId )
	{
		return new BeanPredicate( "Zuids", "CREATOR_USER_ID", creatorUserId, 4 );
	}
	
	/**
	 * Returns a bean predicate for the "<code>&gt;</code>" logical condition on 
	 * the column <code>CREATOR_USER_ID</code>.
	 * 
	 * @param creatorUserId The column's value that is used as the operand.
	 * @return A bean predicate instance.
	 */
	public static BeanPredicate creatorUserIdGreaterThan( Long creatorUserId )
	{
		return new BeanPredicate( "Zuids", "CREATOR_USER_ID", creatorUserId, 5 );
	}
	
	/**
	 * Returns a bean predicate for the "<code>IN</code>" logical condition on 
	 * the column <code>CREATOR_USER_ID</code>.
	 * 
	 * @param creatorUserId A <code>List</code> of column values of type <code>Long</code> 
	 * used as the operands.
	 * @return A bean predicate instance.
	 */
	public static BeanPredicate creatorUserIdIn( List<Long> creatorUserId )
	{
		return new BeanPredicate( "Zuids", "CREATOR_USER_ID", creatorUserId, 8 );
	}
	
	/**
	 * Returns a bean predicate for the "<code>&lt;=</code>" logical condition on 
	 * the column <code>CREATOR_USER_ID</code>.
	 * 
	 * @param creatorUserId The column's value that is used as the operand.
	 * @return A bean predicate instance.
	 */
	public static BeanPredicate creatorUserIdLessThanOrEqual( Long creatorUserId )
	{
		return new BeanPredicate( "Zuids", "CREATOR_USER_ID", creatorUserId, 6 );
	}
	
	/**
	 * Returns a bean predicate for the "<code>&lt;</code>" logical condition on 
	 * the column <code>CREATOR_USER_ID</code>.
	 * 
	 * @param creatorUserId The column's value that is used as the operand.
	 * @return A bean predicate instance.
	 */
	public static BeanPredicate creatorUserIdLessThan( Long creatorUserId )
	{
		return new BeanPredicate( "Zuids", "CREATOR_USER_ID", creatorUserId, 7 );
	}
	
	/**
	 * Returns a bean predicate for the "<code>&lt;&gt;</code>" logical condition on 
	 * the column <code>CREATOR_USER_ID</code>.
	 * 
	 * @param creatorUserId The column's value that is used as the operand.
	 * @return A bean predicate instance.
	 */
	public static BeanPredicate creatorUserIdNotEqual( Long creatorUserId )
	{
		return new BeanPredicate( "Zuids", "CREATOR_USER_ID", creatorUserId, 1 );
	}
	
	/**
	 * Returns a bean predicate for the "<code>NOT IN</code>" logical condition on 
	 * the column <code>CREATOR_USER_ID</code>.
	 * 
	 * @param creatorUserId A <code>List</code> of column values of type <code>Long</code> 
	 * used as the operands.
	 * @return A bean predicate instance.
	 */
	public static BeanPredicate creatorUserIdNotIn( List<Long> creatorUserId )
	{
		return new BeanPredicate( "Zuids", "CREATOR_USER_ID", creatorUserId, 9 );
	}
	
	/**
	 * Returns a bean predicate for the "<code>=</code>" logical condition on 
	 * the column <code>IS_ACTIVE</code>.
	 * 
	 * @param isActive The column's value that is used as the operand.
	 * @return A bean predicate instance.
	 */
	public static BeanPredicate isActiveEqual( Boolean isActive )
	{
		return new BeanPredicate( "Zuids", "IS_ACTIVE", isActive, 0 );
	}
	
	/**
	 * Returns a bean predicate for the "<code>IN</code>" logical condition on 
	 * the column <code>IS_ACTIVE</code>.
	 * 
	 * @param isActive A <code>List</code> of column values of type <code>Boolean</code> 
	 * used as the operands.
	 * @return A bean predicate instance.
	 */
	public static BeanPredicate isActiveIn( List<Boolean> isActive )
	{
		return new BeanPredicate( "Zuids", "IS_ACTIVE", isActive, 8 );
	}
	
	/**
	 * Returns a bean predicate for the "<code>&lt;&gt;</code>" logical condition on 
	 * the column <code>IS_ACTIVE</code>.
	 * 
	 * @param isActive The column's value that is used as the operand.
	 * @return A bean predicate instance.
	 */
	public static BeanPredicate isActiveNotEqual( Boolean isActive )
	{
		return new BeanPredicate( "Zuids", "IS_ACTIVE", isActive, 1 );
	}
	
	/**
	 * Returns a bean predicate for the "<code>NOT IN</code>" logical condition on 
	 * the column <code>IS_ACTIVE</code>.
	 * 
	 * @param isActive A <code>List</code> of column values of type <code>Boolean</code> 
	 * used as the operands.
	 * @return A bean predicate instance.
	 */
	public static BeanPredicate isActiveNotIn( List<Boolean> isActive )
	{
		return new BeanPredicate( "Zuids", "IS_ACTIVE", isActive, 9 );
	}
	
	/**
	 * Returns a <code>Join</code> instance for the given join type to perform a join on <code>Creator_Zids</code>'s <code>CREATOR_USER_ID</code>
	 * column with <code>Zuids</code>'s <code>CREATOR_USER_ID</code> column.
	 *
	 * @params joinType The join type which has to be used for the join.
	 * @return Join The resulted join instance.
	 */
	public static Join getCreatorUserIdJoin( int joinType )
	{
		String[] baseColumns = new String[] { "CREATOR_USER_ID" };
		String[] refColumns = new String[] { "CREATOR_USER_ID" };
		return new Join( "Creator_Zids", "Zuids", baseColumns, refColumns, joinType );
	}
	
	/**
	 * Returns a reversed <code>Join</code> instance for the given join type which will be used to perform a join on <code>Zuids</code>'s <code>CREATOR_USER_ID</code>
	 * column with <code>Creator_Zids</code>'s <code>CREATOR_USER_ID</code> column.
	 *
	 * @params joinType The join type which has to be used for the join.
	 * @return Join The resulted join instance.
	 */
	public static Join getReversedCreatorUserIdJoin( int joinType )
	{
		String[] refColumns = new String[] { "CREATOR_USER_ID" };
		String[] baseColumns = new String[] { "CREATOR_USER_ID" };
		// Same columns as getCreatorUserIdJoin, but here Zuids is the base table and Creator_Zids
		// the referenced one.
		return new Join( "Zuids", "Creator_Zids", baseColumns, refColumns, joinType );
	}
	
	/**
	 * Returns a <code>Join</code> instance for the given join type from <code>Creator_Zids</code>'s <code>CREATOR_USER_ID</code>
	 * column to the <code>Zuids</code>'s <code>CREATOR_USER_ID</code> column with the given table aliases.
	 * @param joinType The join type which has to be used for the join.
	 * @param baseTableAlias The table alias which has to be used for <code>Creator_Zids</code> table.
	 * @param refTableAlias The table alias which has to be used for <code>Zuids</code> table.
	 * @return Join The resulted join instance.
	 */
	public static Join getCreatorUserIdJoin( int joinType, String baseTableAlias, String refTableAlias )
	{
		String[] baseColumns = new String[] { "CREATOR_USER_ID" };
		String[] refColumns = new String[] { "CREATOR_USER_ID" };
		// A null or empty alias falls back to the plain table name.
		Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table( "Creator_Zids", baseTableAlias ) : new Table( "Creator_Zids" );
		Table refTable = ( refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table( "Zuids", refTableAlias ) : new Table( "Zuids" );
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}
	
	/**
	 * Returns a reversed <code>Join</code> instance for the given join type from <code>Zuids</code>'s <code>CREATOR_USER_ID</code>
	 * column to the <code>Creator_Zids</code>'s <code>CREATOR_USER_ID</code> column with the given table aliases.
	 * @param joinType The join type which has to be used for the join.
	 * @param baseTableAlias The table alias which has to be used for <code>Zuids</code> table.
	 * @param refTableAlias The table alias which has to be used for <code>Creator_Zids</code> table.
	 * @return Join The resulted join instance.
	 */
	public static Join getReversedCreatorUserIdJoin( int joinType, String baseTableAlias, String refTableAlias )
	{
		String[] refColumns = new String[] { "CREATOR_USER_ID" };
		String[] baseColumns = new String[] { "CREATOR_USER_ID" };
		Table refTable = ( refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table( "Creator_Zids", refTableAlias ) : new Table( "Creator_Zids" );
		Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table( "Zuids", baseTableAlias ) : new Table( "Zuids" );
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}
}

/*
 * Holds one Transition_Destination row in memory as two nullable Long columns: TRANSITION_ID,
 * which is the only primary key column, and DESTINATION_STAGE_ID. It also links the row to its
 * Transition and Blueprint_Stage entities. Values arrive through update, from a named Row or a
 * positional EntityRow, or through readExternal. updateRelations then resolves both ids against
 * the owning EntityDataSet and records the links there. Identity rests on TRANSITION_ID alone,
 * used by equals, hashCode, the EntityKey, the key Row and the key Criteria. Static factories
 * build BeanPredicates that evaluate answers in memory, and Joins that tie this table to
 * Blueprint_Stage and Transition in queries.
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
 * Implements Entity so an EntityDataSet can hold, copy, key and filter it. Implements
 * Externalizable so that only the two id columns are written to a stream; the related beans and
 * the data set are not.
 */
public class Transition_Destination implements Entity, Externalizable
{
	
	static final long serialVersionUID = 2063919256L;
	/**
	 * Cached result of hashCode, where -1 means not yet computed; every constructor resets it to
	 * -1.
	 */
	private int hashCode = -1;
	/**
	 * Data set that updateRelations searches for the related Blueprint_Stage and Transition
	 * entities. It must be set before updateRelations runs with either id non-null.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Externalizable deserialization needs before it calls
	 * readExternal.
	 */
	public Transition_Destination()
	{
		hashCode = -1;
	}


	public Transition_Destination(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the two id values from e. The related beans are not carried over, so the copy
	 * has no links until updateRelations runs against the new data set.
	 */
	public Transition_Destination(EntityDataSet parentDataSet, Transition_Destination e)
	{
		this.parentDataSet=parentDataSet;
		hashCode = -1;
		this.transitionId = e.getTransitionId();
		this.destinationStageId = e.getDestinationStageId();
	}

	
	/**
	 * Key under which the data set indexes these entities. Its hash is fixed at construction from
	 * the primitive id, so transitionId 10 gives hash 10.
	 */
	public static class TransitionDestinationEntityKey implements Entity.EntityKey
	{
		private final long transitionId;
		private final int hashCode;
		public TransitionDestinationEntityKey( long transitionId )
		{
			this.transitionId = transitionId;
			hashCode = Long.hashCode( transitionId );
		}
		
		@Override
		public boolean equals( Object obj )
		{
			if( this == obj )
			{
				return  true;
			}
			
			// Comparing exact classes means an instance of a subclass never equals this key.
			if( obj == null || getClass() != obj.getClass() )
			{
				return false;
			}
			
			TransitionDestinationEntityKey passedEntityKey = (TransitionDestinationEntityKey) obj;
			
			if( transitionId != passedEntityKey.transitionId )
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
			return "[" + transitionId + "]";
		}
	}
	
	/**
	 * Builds the copy through the copy constructor, so it shares the id values but belongs to the
	 * given data set.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Transition_Destination( parentDataSet, this );
	}


	@Override
	public String getTableNameInDataBase()
	{
		return "Transition_Destination";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
	    // The key constructor takes a primitive long, so transitionId must be set; a null value
	    // throws NullPointerException on unboxing.
	    return new TransitionDestinationEntityKey( transitionId );
 	}
	

	@Override
	public Row getRowWithPK()
	{
		// The Row carries only the primary key column, which is enough to name this row for a
		// lookup or delete.
		Row row = new Row( "Transition_Destination" );
		row.set( "TRANSITION_ID", this.transitionId );
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
	    Criteria pkCriteria=null;
		Column TRANSITION_IDColumn = new Column( "Transition_Destination", "TRANSITION_ID" );
 		// Operator 0 is the same code that evaluate treats as equality, so the criteria matches
 		// TRANSITION_ID equal to this entity's value.
 		pkCriteria = new Criteria( TRANSITION_IDColumn, this.transitionId, 0 );
 		return pkCriteria;
 	}
	
	
	private static String[] pkColumns={
		"TRANSITION_ID"
	};
	
	
	private Long transitionId;
	private Long destinationStageId;
	private Blueprint_Stage destinationStageIdBean;
	private Transition transitionIdBean;
	
	/**
	 * Gets an array of the primary key fields of TRANSITION_DESTINATION
	 * @return String[] */
	public static String[] getPKColumnDetails()
	{
		// Returns the shared static array itself, so writing into it changes what isPrimaryKey
		// checks for every caller.
		return pkColumns;
	}
	
	/**checks whether the given details are all primary key columns
	 *returns boolean value accordingly 
	 * @param details */
	 public static boolean isPrimaryKey(String ...details)
	{
		// True only if every given name is in pkColumns. For example, ("TRANSITION_ID") gives true
		// and ("TRANSITION_ID", "DESTINATION_STAGE_ID") gives false. With no arguments the loop
		// never runs and the result is true.
		for ( int i = 0; i < details.length; i++ )
		{
			if( ArrayUtils.contains(pkColumns,details[i] ) == false )
			{
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName)
	{
	    if( "TRANSITION_ID".equals( columnName ) )
		{
			return getTransitionId();
		}
		if( "DESTINATION_STAGE_ID".equals( columnName ) )
		{
			return getDestinationStageId();
		}
		
		
		// An unknown column name also yields null, so a caller cannot tell it apart from a column
		// whose value is null.
		return null;
	}
	
	
	
	/**
	 * Does not reset the cached hashCode, so a hash already computed keeps the old id's value.
	 */
	public void setTransitionId( Long transitionId )
	{
	    this.transitionId = transitionId;
	}
	/**get The Primary key field  TRANSITION_ID from the column 
		and returns Long ;
	@return Long
	 **/ 
	public Long getTransitionId()
	{
	    return this.transitionId;
	}
	
	public void setDestinationStageId( Long destinationStageId )
	{
	    this.destinationStageId = destinationStageId;
	}
	/**get The Foreign key field  DESTINATION_STAGE_ID from the column 
		and returns Long ;
	@return Long
	 **/ 
	public Long getDestinationStageId()
	{
	    return this.destinationStageId;
	}
	
	public void setDestinationStageIdBean( Blueprint_Stage destinationStageIdBean )
	{
		this.destinationStageIdBean = destinationStageIdBean;
	}
	/**get The Foreign Entity relation field  DESTINATION_STAGE_ID from the column 
		and returns DESTINATION_STAGE_IDBean ;
	@return Blueprint_Stage
	 **/ 
	public Blueprint_Stage getDestinationStageIdBean()
	{
		return this.destinationStageIdBean;
	}
		public void setTransitionIdBean( Transition transitionIdBean )
	{
		this.transitionIdBean = transitionIdBean;
	}
	/**get The Foreign Entity relation field  TRANSITION_ID from the column 
		and returns TRANSITION_IDBean ;
	@return Transition
	 **/ 
	public Transition getTransitionIdBean()
	{
		return this.transitionIdBean;
	}


    public static Predicate getPKPredicate( Long transitionId )
    {
        Predicate pkPredicate = null;
        // With a single predicate, allPredicate matches exactly when transitionIdEqual matches.
        pkPredicate = PredicateUtils.allPredicate( new Predicate[] { transitionIdEqual( transitionId ) } );
        return pkPredicate;
    }
    
    /**Updates the Corresponding properties,this Bean is Bean with given Row
		@param row of AdventNet*/ 
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null) 
		{
			return ;
		}
		
		// Compares the Row's original table name, so a Row under another table name is rejected
		// before any field changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
	    // Both columns are overwritten, even with null, and a value that is not a Long fails the
	    // cast with ClassCastException.
	    setTransitionId( (Long)row.get( "TRANSITION_ID" ) );
	
	    setDestinationStageId( (Long)row.get( "DESTINATION_STAGE_ID" ) );
	}
	
	/**Updates the Corresponding properties,this Bean is Bean with given EntityRow object
	@param row EntityRow object*/ 
	public void update(EntityRow row) throws SQLException{
		if(row == null) 
		{
			return ;
		}
		if(! row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// EntityRow values are read by position: index 0 is TRANSITION_ID and index 1 is
		// DESTINATION_STAGE_ID.
		if(row.allColumnValuesPresent())
		{
			setTransitionId((Long)row.get(0));
			
			setDestinationStageId((Long)row.get(1));
			
		}else{
			// For a partial row, only the columns present are set. An absent column keeps its
			// current value instead of becoming null.
			if(row.isColumnValuePresent(0))
			{
				setTransitionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setDestinationStageId((Long)row.get(1));
			}
		}
	}
	
	/**Update the corresponding entity of this bean with the relation property which it comes from
	 		with reference of this current object affected entity*/
	public void updateRelations()
	{
		// Resolves DESTINATION_STAGE_ID to its Blueprint_Stage. A null id leaves the bean
		// untouched and records no relation.
		Blueprint_Stage transitionDestinationFk1Entity=null;
	    if( destinationStageId != null )
		{
			// When STAGE_ID alone is Blueprint_Stage's primary key, a direct lookup by EntityKey
			// is used. Otherwise the data set is searched with an equality predicate on STAGE_ID.
			if( Blueprint_Stage.isPrimaryKey( "STAGE_ID" ) )
			{
				Blueprint_Stage.BlueprintStageEntityKey blueprintStageEntityKey = new Blueprint_Stage.BlueprintStageEntityKey( destinationStageId );
				transitionDestinationFk1Entity = (Blueprint_Stage) this.parentDataSet.getEntity( "Blueprint_Stage", blueprintStageEntityKey );
			}
			else
			{
				BeanPredicate predicateFortransitionDestinationFk1Entity = Blueprint_Stage.stageIdEqual( destinationStageId );
				transitionDestinationFk1Entity = (Blueprint_Stage) this.parentDataSet.getEntity( predicateFortransitionDestinationFk1Entity );
			}
		}

		// The bean is set and the relation indexed only when a match is found; on a miss, any
		// earlier bean stays as it was.
		if(transitionDestinationFk1Entity!=null){
			setDestinationStageIdBean( transitionDestinationFk1Entity);
			this.parentDataSet.updateRelationIndex( transitionDestinationFk1Entity, this, "DESTINATION_STAGE_ID");
		}

		// Resolves TRANSITION_ID to its Transition in the same way; this step does not depend on
		// the stage lookup above.
		Transition transitionDestinationFk2Entity=null;
	    if( transitionId != null )
		{
			if( Transition.isPrimaryKey( "TRANSITION_ID" ) )
			{
				Transition.TransitionEntityKey transitionEntityKey = new Transition.TransitionEntityKey( transitionId );
				transitionDestinationFk2Entity = (Transition) this.parentDataSet.getEntity( "Transition", transitionEntityKey );
			}
			else
			{
				BeanPredicate predicateFortransitionDestinationFk2Entity = Transition.transitionIdEqual( transitionId );
				transitionDestinationFk2Entity = (Transition) this.parentDataSet.getEntity( predicateFortransitionDestinationFk2Entity );
			}
		}

		if(transitionDestinationFk2Entity!=null){
			setTransitionIdBean( transitionDestinationFk2Entity);
			// The relation index is keyed by this table's column name, so the stage and transition
			// links are recorded separately.
			this.parentDataSet.updateRelationIndex( transitionDestinationFk2Entity, this, "TRANSITION_ID");
		}

	}
		
    @Override
    public boolean evaluate( String columnName, Object columnValue, int operator )
	{
		// Answers a BeanPredicate built by the factories below. An unknown column, or an operator
		// code other than 0, 1 and 4 to 9, falls through to false.
		if( "TRANSITION_ID".equals( columnName ))
		{
			switch( operator )
			{
				case 0 :
					return BeanPredicateUtil.equal( getTransitionId(), columnValue );
				case 1 :
					return BeanPredicateUtil.notEqual( getTransitionId(), columnValue );
				case 4 :
					// Range operators cast columnValue to Long, so a value of another type throws
					// ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual( getTransitionId(), (Long) columnValue );
				case 5 :
					return BeanPredicateUtil.greaterThan( getTransitionId(), (Long) columnValue );
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual( getTransitionId(), (Long) columnValue );
				case 7 :
					return BeanPredicateUtil.lessThan( getTransitionId(), (Long) columnValue );
				case 8 :
					// Operators 8 and 9 expect a Collection, matching the List taken by the In and
					// NotIn factories.
					return BeanPredicateUtil.in( getTransitionId(), (Collection) columnValue );
				case 9 :
					return BeanPredicateUtil.notIn( getTransitionId(), (Collection) columnValue );
				default:
					break;
			}
		}
		else if( "DESTINATION_STAGE_ID".equals( columnName ))
		{
			switch( operator )
			{
				case 0 :
					return BeanPredicateUtil.equal( getDestinationStageId(), columnValue );
				case 1 :
					return BeanPredicateUtil.notEqual( getDestinationStageId(), columnValue );
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual( getDestinationStageId(), (Long) columnValue );
				case 5 :
					return BeanPredicateUtil.greaterThan( getDestinationStageId(), (Long) columnValue );
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual( getDestinationStageId(), (Long) columnValue );
				case 7 :
					return BeanPredicateUtil.lessThan( getDestinationStageId(), (Long) columnValue );
				case 8 :
					return BeanPredicateUtil.in( getDestinationStageId(), (Collection) columnValue );
				case 9 :
					return BeanPredicateUtil.notIn( getDestinationStageId(), (Collection) columnValue );
				default:
					break;
			}
		}
		
		return false;
 	}


	public boolean equals(Object obj)
	{
		if( obj == null )
		{
			return false;
		}

		if( this == obj )
		{
			return  true;
		}

		if( !(obj instanceof Transition_Destination))
		{
			return false;
		}

		Transition_Destination passedTransition_Destination = (Transition_Destination) obj;
		// Only TRANSITION_ID is compared. Two nulls count as equal, one null against a value does
		// not, and DESTINATION_STAGE_ID is ignored.
		boolean isPassedTransitionIdNull = passedTransition_Destination.getTransitionId()==null;
		boolean isThisTransitionIdNull = this.transitionId==null;
		if( !isPassedTransitionIdNull && !isThisTransitionIdNull )
		{
			if( ! passedTransition_Destination.getTransitionId().equals( this.transitionId ) )
			{
				return false;					
			}
		}
		else if( isPassedTransitionIdNull != isThisTransitionIdNull )
		{
			return false;
		}


		return true;

	}

	@Override
	public int hashCode()
	{
		// Computed once, while hashCode is -1. The result is -1 plus the id's hash, so
		// transitionId 10 caches 9. With a null id the value stays -1 and is checked again on the
		// next call.
		if( hashCode == -1 )
		{
			if( transitionId != null )
			{
				hashCode += transitionId.hashCode();
			}
		}
		return hashCode;
	}

	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		// Produces text such as
		// Transition_Destination={TRANSITION_ID=10,DESTINATION_STAGE_ID=null}.
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TRANSITION_ID");
		sb.append(equal);
		sb.append(getTransitionId());
		sb.append(comma);
		sb.append("DESTINATION_STAGE_ID");
		sb.append(equal);
		sb.append(getDestinationStageId());
		sb.append("}");
		return sb.toString();
		
	}
	
	/**writes the BeanObject to the ObjectOutput stream
	 @param out of objectOutput type
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
	    
		// Each column is written as one marker byte: 112 for null, or 115 followed by the long
		// value. readExternal reads the columns back in this same order.
		if(transitionId == null)
		{
			out.writeByte(112);    
		}
		else
		{
			out.writeByte(115);
	    	out.writeLong(transitionId);
		}
	    
		if(destinationStageId == null)
		{
			out.writeByte(112);    
		}
		else
		{
			out.writeByte(115);
	    	out.writeLong(destinationStageId);
		}
	}
   
    /**Reads the BeanObject from the ObjectInput stream
			@param in of objectInput type
	 */
		@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
	    
		// Any marker other than 112 is followed by a long. On 112 the field is left as it is,
		// which is null on an instance made by the no-argument constructor.
		if(in.readByte() != 112)
		{
		    transitionId = in.readLong();
		}
	    
		if(in.readByte() != 112)
		{
		    destinationStageId = in.readLong();
		}
	}
	/**
	 * Each factory builds a BeanPredicate on this table with the operator code that evaluate
	 * dispatches on: 0 for equal, 1 for not equal, 4 for greater or equal, 5 for greater, 6 for
	 * less or equal, 7 for less, 8 for in and 9 for not in.
	 */
	public static BeanPredicate transitionIdEqual( Long transitionId )
	{
	    return new BeanPredicate( "Transition_Destination", "TRANSITION_ID", transitionId, 0 );
	}
	public static BeanPredicate transitionIdGreaterThanOrEqual( Long transitionId )
	{
	    return new BeanPredicate( "Transition_Destination", "TRANSITION_ID", transitionId, 4 );
	}
	public static BeanPredicate transitionIdGreaterThan( Long transitionId )
	{
	    return new BeanPredicate( "Transition_Destination", "TRANSITION_ID", transitionId, 5 );
	}
	/**
	 * The In and NotIn factories take a list, which evaluate reads as a Collection.
	 */
	public static BeanPredicate transitionIdIn( List<Long> transitionId )
	{
	    return new BeanPredicate( "Transition_Destination", "TRANSITION_ID", transitionId, 8 );
	}
	public static BeanPredicate transitionIdLessThanOrEqual( Long transitionId )
	{
	    return new BeanPredicate( "Transition_Destination", "TRANSITION_ID", transitionId, 6 );
	}
	public static BeanPredicate transitionIdLessThan( Long transitionId )
	{
	    return new BeanPredicate( "Transition_Destination", "TRANSITION_ID", transitionId, 7 );
	}
	public static BeanPredicate transitionIdNotEqual( Long transitionId )
	{
	    return new BeanPredicate( "Transition_Destination", "TRANSITION_ID", transitionId, 1 );
	}
	public static BeanPredicate transitionIdNotIn( List<Long> transitionId )
	{
	    return new BeanPredicate( "Transition_Destination", "TRANSITION_ID", transitionId, 9 );
	}
	/**
	 * Same operator codes as the TRANSITION_ID factories, applied to DESTINATION_STAGE_ID.
	 */
	public static BeanPredicate destinationStageIdEqual( Long destinationStageId )
	{
	    return new BeanPredicate( "Transition_Destination", "DESTINATION_STAGE_ID", destinationStageId, 0 );
	}
	public static BeanPredicate destinationStageIdGreaterThanOrEqual( Long destinationStageId )
	{
	    return new BeanPredicate( "Transition_Destination", "DESTINATION_STAGE_ID", destinationStageId, 4 );
	}
	public static BeanPredicate destinationStageIdGreaterThan( Long destinationStageId )
	{
	    return new BeanPredicate( "Transition_Destination", "DESTINATION_STAGE_ID", destinationStageId, 5 );
	}
	public static BeanPredicate destinationStageIdIn( List<Long> destinationStageId )
	{
	    return new BeanPredicate( "Transition_Destination", "DESTINATION_STAGE_ID", destinationStageId, 8 );
	}
	public static BeanPredicate destinationStageIdLessThanOrEqual( Long destinationStageId )
	{
	    return new BeanPredicate( "Transition_Destination", "DESTINATION_STAGE_ID", destinationStageId, 6 );
	}
	public static BeanPredicate destinationStageIdLessThan( Long destinationStageId )
	{
	    return new BeanPredicate( "Transition_Destination", "DESTINATION_STAGE_ID", destinationStageId, 7 );
	}
	public static BeanPredicate destinationStageIdNotEqual( Long destinationStageId )
	{
	    return new BeanPredicate( "Transition_Destination", "DESTINATION_STAGE_ID", destinationStageId, 1 );
	}
	public static BeanPredicate destinationStageIdNotIn( List<Long> destinationStageId )
	{
	    return new BeanPredicate( "Transition_Destination", "DESTINATION_STAGE_ID", destinationStageId, 9 );
	}
	
	/**
	 * Joins Blueprint_Stage, as the base table, on STAGE_ID to Transition_Destination on
	 * DESTINATION_STAGE_ID.
	 */
	public static Join getDestinationStageIdJoin( int joinType )
	{
		String[] baseColumns = new String[] { "STAGE_ID" };
		String[] refColumns = new String[] { "DESTINATION_STAGE_ID" };
		return new Join( "Blueprint_Stage", "Transition_Destination", baseColumns, refColumns, joinType );
	}
	
	/**
	 * Same column pairing with the tables swapped, so Transition_Destination becomes the base
	 * table of the join.
	 */
	public static Join getReversedDestinationStageIdJoin( int joinType )
	{
		String[] refColumns = new String[] { "STAGE_ID" };
		String[] baseColumns = new String[] { "DESTINATION_STAGE_ID" };
		return new Join( "Transition_Destination", "Blueprint_Stage", baseColumns, refColumns, joinType );
	}
		
	public static Join getDestinationStageIdJoin( int joinType, String baseTableAlias, String refTableAlias )
	{
		String[] baseColumns = new String[] { "STAGE_ID" };
		String[] refColumns = new String[] { "DESTINATION_STAGE_ID" };
		// A null or empty alias gives the plain table, and any other alias is attached to the
		// Table.
		Table baseTable=(baseTableAlias == null || baseTableAlias.isEmpty())?new Table( "Blueprint_Stage" ):new Table( "Blueprint_Stage", baseTableAlias );
		Table refTable=(refTableAlias == null || refTableAlias.isEmpty())?new Table( "Transition_Destination" ):new Table( "Transition_Destination", refTableAlias );
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}
	
	public static Join getReversedDestinationStageIdJoin( int joinType, String baseTableAlias, String refTableAlias )
	{
		String[] refColumns = new String[] { "STAGE_ID" };
		String[] baseColumns = new String[] { "DESTINATION_STAGE_ID" };
		// Here refTableAlias applies to Blueprint_Stage and baseTableAlias to
		// Transition_Destination, following the swapped roles.
		Table refTable=(refTableAlias == null || refTableAlias.isEmpty())?new Table( "Blueprint_Stage" ):new Table( "Blueprint_Stage", refTableAlias );
		Table baseTable=(baseTableAlias == null || baseTableAlias.isEmpty())?new Table( "Transition_Destination" ):new Table( "Transition_Destination", baseTableAlias );
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}	
	
	/**
	 * Joins Transition to Transition_Destination on TRANSITION_ID, the column name used on both
	 * sides.
	 */
	public static Join getTransitionIdJoin( int joinType )
	{
		String[] baseColumns = new String[] { "TRANSITION_ID" };
		String[] refColumns = new String[] { "TRANSITION_ID" };
		return new Join( "Transition", "Transition_Destination", baseColumns, refColumns, joinType );
	}
	
	public static Join getReversedTransitionIdJoin( int joinType )
	{
		String[] refColumns = new String[] { "TRANSITION_ID" };
		String[] baseColumns = new String[] { "TRANSITION_ID" };
		return new Join( "Transition_Destination", "Transition", baseColumns, refColumns, joinType );
	}
		
	public static Join getTransitionIdJoin( int joinType, String baseTableAlias, String refTableAlias )
	{
		String[] baseColumns = new String[] { "TRANSITION_ID" };
		String[] refColumns = new String[] { "TRANSITION_ID" };
		// Aliases follow the same rule as the stage joins, where null or empty means no alias.
		Table baseTable=(baseTableAlias == null || baseTableAlias.isEmpty())?new Table( "Transition" ):new Table( "Transition", baseTableAlias );
		Table refTable=(refTableAlias == null || refTableAlias.isEmpty())?new Table( "Transition_Destination" ):new Table( "Transition_Destination", refTableAlias );
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}
	
	public static Join getReversedTransitionIdJoin( int joinType, String baseTableAlias, String refTableAlias )
	{
		String[] refColumns = new String[] { "TRANSITION_ID" };
		String[] baseColumns = new String[] { "TRANSITION_ID" };
		// In the reversed form, Transition takes refTableAlias and Transition_Destination takes
		// baseTableAlias.
		Table refTable=(refTableAlias == null || refTableAlias.isEmpty())?new Table( "Transition" ):new Table( "Transition", refTableAlias );
		Table baseTable=(baseTableAlias == null || baseTableAlias.isEmpty())?new Table( "Transition_Destination" ):new Table( "Transition_Destination", baseTableAlias );
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}	
	
}

/*
 * Maps one row of the PlanDowngrade_Task table to a bean held in an EntityDataSet; the row's
 * primary key is the pair INSTANCE_ID and ZC_MANUAL_TRANS_ID. Values arrive through update from a
 * Row or an EntityRow and can be read back by column name through get. evaluate tests them against
 * BeanPredicate conditions, using the same operator codes that the static predicate factories
 * emit. updateRelations follows INSTANCE_ID to the matching Scheduler_Task_Input in the parent
 * data set, so the parent set must be assigned before it runs. The nested key class, the criteria
 * and join builders and the Externalizable methods all use the two key columns in the same order.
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

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class PlanDowngrade_Task implements Entity, java.io.Externalizable{

static final long serialVersionUID = 338248012L;


/**
 * Cached hash; -1 means not yet computed, and hashCode adds the key hashes onto this starting
 * value.
 */
private int hashCode = -1;

/**
 * Data set this bean belongs to; updateRelations looks up the related Scheduler_Task_Input through
 * it, and writeExternal does not write it.
 */
private EntityDataSet parentDataSet;

/**
 * Public no-argument constructor that Externalizable needs to rebuild a bean before readExternal
 * fills it; the parent data set stays null.
 */
public PlanDowngrade_Task()
{
	 this.hashCode = -1;
	
}

public PlanDowngrade_Task( EntityDataSet parentDataSet )
{
	this.parentDataSet = parentDataSet;
	this.hashCode = -1;
}
/**
 * Copies only the two key values into a bean for another data set; the related instanceIdBean is
 * not carried over and the cached hash starts again at -1.
 */
public PlanDowngrade_Task(EntityDataSet parentDataSet,PlanDowngrade_Task source )
{
	PlanDowngrade_Task plandowngradeTask = source; 
	this.parentDataSet = parentDataSet;
	this.hashCode = -1;
	this.instanceId = plandowngradeTask.getInstanceId();
	this.zcManualTransId = plandowngradeTask.getZcManualTransId();
}
/**
 * Value key over the two primary key columns, used to find entities by key; it stores primitive
 * longs, so both values must be present when it is built.
 */
public static class PlanDowngradeTaskEntityKey implements EntityKey
{
	private final long instanceId;
	private final long zcManualTransId;
	/**
	 * Takes values in pkColumns order, INSTANCE_ID then ZC_MANUAL_TRANS_ID; a wrong count throws
	 * RuntimeException, and each element is cast to long, so a null element throws as well.
	 */
	protected PlanDowngradeTaskEntityKey( Object... pkColArray )
	{
		if( pkColArray.length != 2 )
		{
			throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
		}
		this.instanceId = (long) pkColArray[0];
		this.zcManualTransId = (long) pkColArray[1];
		// Same sum the entity's hashCode builds: keys 3 and 5 give -1 + 3 + 5 = 7, so a bean and
		// its key hash alike.
		int hashValue = -1;
		hashValue +=  ( Long.hashCode( this.instanceId ) );
		hashValue +=  ( Long.hashCode( this.zcManualTransId ) );
		hashcode = hashValue;
	}

	public PlanDowngradeTaskEntityKey(long instanceId , long zcManualTransId )
	{
		this.instanceId = instanceId;
		this.zcManualTransId = zcManualTransId;
		int hashValue = -1;
		hashValue +=  ( Long.hashCode( this.instanceId ) );
		hashValue +=  ( Long.hashCode( this.zcManualTransId ) );
		hashcode = hashValue;
	}
	
	private final int hashcode;

	@Override
	public boolean equals( Object object )
	{
		if( object == null )
		{
			return false;
		}
		if( this == object )
		{
			return true;
		}
		if( !(object instanceof PlanDowngradeTaskEntityKey) )
		{
			return false;
		}
		PlanDowngradeTaskEntityKey passedEntityKey = (PlanDowngradeTaskEntityKey) object;
		// Plain long comparison, since the key holds primitives and no nulls can occur here.
		if( this.instanceId != passedEntityKey.instanceId   )
		{
			return false;
		}
		if( this.zcManualTransId != passedEntityKey.zcManualTransId   )
		{
			return false;
		}
		return true;		
	}
	@Override
	public int hashCode()
	{
		return hashcode;
	}

	@Override
	public String toString()
	{
		StringBuilder sb  = new StringBuilder();
		String leftBrace = "[";
		String rightBrace = "]";
		String comma = ",";
		
		// Keys 3 and 5 print as [3,5].
		sb.append(leftBrace)
		.append(this.instanceId)
		.append(comma)
		.append(this.zcManualTransId)
		.append(rightBrace);
		return sb.toString();
	}
}

/**
 * Goes through the copy constructor, so the copy has the same key but no related bean.
 */
public Entity getCopy( EntityDataSet parentDataSet )
	{
		return new PlanDowngrade_Task(parentDataSet, this);
	}
public String getTableNameInDataBase() 
	{
		return "PlanDowngrade_Task";
	}
public EntityDataSet getParentDataSet() 
	{
		return this.parentDataSet;
	}
	/**
	 * @param parentDataSet : DataSet that this entity belongs to
	 */
public void setParentDataSet( EntityDataSet parentDataSet ) 
{
		this.parentDataSet = parentDataSet;
}
/**
 * Both fields must be set: the boxed Longs are unboxed inside the key constructor, so a null value
 * throws there.
 */
public EntityKey getPrimaryKey()
	{
		Object[] pkValues = 
						{	
								this.instanceId,
								this.zcManualTransId

						};
		return new PlanDowngradeTaskEntityKey(pkValues);
	}

/**
 * Row holding only the two key columns, enough to identify this record.
 */
public Row getRowWithPK() // To get row with pk values
	{
		Row row = new Row("PlanDowngrade_Task");
		
		row.set("INSTANCE_ID" , this.instanceId);
		row.set("ZC_MANUAL_TRANS_ID" , this.zcManualTransId);

		return row;
	}
/**
 * Condition for exactly this record: each key column is compared with code 0 against this bean's
 * value, and the two parts are joined with and.
 */
public Criteria getPrimaryKeyCriteria()  // To get crieteria with pk values
	{
		Criteria pkCriteria = null;
			Predicate[] pkPredicates = new Predicate[2];
				 Column INSTANCE_IDColumn = new Column("PlanDowngrade_Task","INSTANCE_ID");
				pkCriteria = new Criteria(INSTANCE_IDColumn,this.instanceId,0);
				 Column ZC_MANUAL_TRANS_IDColumn = new Column("PlanDowngrade_Task","ZC_MANUAL_TRANS_ID");
				pkCriteria = pkCriteria.and(new Criteria(ZC_MANUAL_TRANS_IDColumn,this.zcManualTransId,0));

			return pkCriteria;
		
	}

	/**
	 * Primary key column names of the table
	 */
private static String[] pkColumns =
									{	
										"INSTANCE_ID" ,
										"ZC_MANUAL_TRANS_ID" 

									};


	/**
	 * Returns the same array that isPrimaryKey checks against.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 *
	 * @param keys : column names to check
	 * @return  : true if every given column is a primary key column
	 */

	public static boolean isPrimaryKey( String... keys )
	{
		// With no arguments the loop never runs and the result is true;
		// isPrimaryKey("INSTANCE_ID") is true, while isPrimaryKey("INSTANCE_ID", "NAME") is false
		// because the second name is not a key column.
		for( int i=0; i< keys.length; i++ )
		{
			if( !ArrayUtils.contains( pkColumns, keys[i] ) )
					{
							return false;
						}
		}
		return true;
	}

private Long instanceId;
private Long zcManualTransId;
/**
 * Related Scheduler_Task_Input set by updateRelations; equals, hashCode and serialization all
 * leave it out.
 */
private Scheduler_Task_Input instanceIdBean;
/**
 * To get the value of the given column
 * @param columnName
 * @return  Object
 */
public Object get(String columnName)
{

	if("INSTANCE_ID".equals( columnName ))
	{
		return getInstanceId();
	}
	else if("ZC_MANUAL_TRANS_ID".equals( columnName ))
	{
		return getZcManualTransId();
	}
	
	// Unknown column names also give null, so a null result alone does not tell an unset value
	// from a wrong name.
	return null;
}
/**
  * To set the value for instanceId
  * @param Long instanceId
*/
public void setInstanceId(Long instanceId)
	{

		this.instanceId = instanceId;
	}
/**
 * To get the value of instanceId
 * @return Long instanceId
 */
public Long getInstanceId()
	{
		return instanceId;
	}
/**
  * To set the value for zcManualTransId
  * @param Long zcManualTransId
*/
public void setZcManualTransId(Long zcManualTransId)
	{

		this.zcManualTransId = zcManualTransId;
	}
/**
 * To get the value of zcManualTransId
 * @return Long zcManualTransId
 */
public Long getZcManualTransId()
	{
		return zcManualTransId;
	}

public void setInstanceIdBean(Scheduler_Task_Input instanceIdBean)
{
	this.instanceIdBean = instanceIdBean;
}
public Scheduler_Task_Input getInstanceIdBean()
{
		return this.instanceIdBean;
}
/**
 * To get the primary key predicate
 * @param Long instanceId
 * @param Long zcManualTransId
 * @return Predicate
 */
public static Predicate getPKPredicate( Long instanceId, Long zcManualTransId)
	{
		// Matches only when both equality predicates hold, that is, the bean with exactly this
		// key.
		return PredicateUtils.allPredicate(
							new Predicate[]	{	
										instanceIdEqual( instanceId),
										zcManualTransIdEqual( zcManualTransId)
										});
	}

	public void update(Row row) throws DataAccessException, IllegalArgumentException 
	{
		// A null row is ignored and leaves the bean unchanged.
		if(row != null)
		{
			// A row from another table is rejected before any field is touched.
			if(!( row.getOriginalTableName().equals(getTableNameInDataBase())))
			{
				throw new IllegalArgumentException("Tablenames do not match");
			}
				else
				{
					// Values are cast to Long, so a column holding another type throws
					// ClassCastException.
					setInstanceId((Long) row.get("INSTANCE_ID"));
					setZcManualTransId((Long) row.get("ZC_MANUAL_TRANS_ID"));

					
				}
		}
	
	}
	public void update( EntityRow row ) throws SQLException 
	{
		if(row != null)
		{
			if( !( row.getTableName().equals(getTableNameInDataBase() ) ) )
			{
				throw new IllegalArgumentException( "Table names do not match" );
			}
			
			// Column indexes 0 and 1 follow pkColumns order, INSTANCE_ID then ZC_MANUAL_TRANS_ID.
			if( row.allColumnValuesPresent() )
			{
				setInstanceId((Long) row.get( 0 ));
				setZcManualTransId((Long) row.get( 1 ));

					
			}
			else
			{
				// For a partial row only the present columns are written; the others keep their
				// current values.
				if( row.isColumnValuePresent( 0 ) )
				{
					setInstanceId((Long) row.get( 0 ));
				}			
	
				if( row.isColumnValuePresent( 1 ) )
				{
					setZcManualTransId((Long) row.get( 1 ));
				}
			
				
			}
			
		}
	
	}

public void updateRelations() 
{
	
	Scheduler_Task_Input plandowngradeTaskFk1Entity = null ;
	BeanPredicate plandowngradeTaskFk1Predicate;
	// Without an INSTANCE_ID there is nothing to look up, and the bean keeps any earlier relation.
	if( instanceId != null )
	{
		// When SCHEDULE_ID is a key column of Scheduler_Task_Input a direct key lookup is used;
		// otherwise the data set is searched with a scheduleIdEqual predicate.
		if( Scheduler_Task_Input.isPrimaryKey( "SCHEDULE_ID" ) )
		{
			Scheduler_Task_Input.SchedulerTaskInputEntityKey key = new Scheduler_Task_Input.SchedulerTaskInputEntityKey( instanceId );
			plandowngradeTaskFk1Entity = (Scheduler_Task_Input) this.parentDataSet.getEntity( "Scheduler_Task_Input", key );
		}
		else
		{
			plandowngradeTaskFk1Predicate = Scheduler_Task_Input.scheduleIdEqual( instanceId );
			plandowngradeTaskFk1Entity = ( Scheduler_Task_Input ) this.parentDataSet.getEntity( plandowngradeTaskFk1Predicate );
		}
	}
	
	// When no match is found, instanceIdBean is left as it was and no relation index entry is
	// added.
	if( plandowngradeTaskFk1Entity != null )
	{
		this.setInstanceIdBean( plandowngradeTaskFk1Entity );
		// Records the link in the parent set's relation index under the INSTANCE_ID column.
		this.parentDataSet.updateRelationIndex( plandowngradeTaskFk1Entity, this, "INSTANCE_ID");
	}
	
			
}
		
	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName, Object value,int operator)
	{		
		if("INSTANCE_ID".equals( columnName ))
		{ 
			switch( operator  )
			{
				case 0 :
					return BeanPredicateUtil.equal( this.getInstanceId(), value );
				case 1 :
					return BeanPredicateUtil.notEqual( this.getInstanceId(), value );
				case 4 :
					// Range operators cast value to Long and set operators 8 and 9 cast it to
					// Collection, so callers must pass those types or get ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual( this.getInstanceId(), (Long) value );
				case 5 :
					return BeanPredicateUtil.greaterThan( this.getInstanceId(), (Long) value );
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual( this.getInstanceId(), (Long) value );
				case 7 :
					return BeanPredicateUtil.lessThan( this.getInstanceId(), (Long) value );
				case 8 :
					return BeanPredicateUtil.in( this.getInstanceId(), (Collection) value );
				case 9 :
					return BeanPredicateUtil.notIn( this.getInstanceId(), (Collection) value );
			}
		}
		else if("ZC_MANUAL_TRANS_ID".equals( columnName ))
		{ 
			switch( operator  )
			{
				case 0 :
					return BeanPredicateUtil.equal( this.getZcManualTransId(), value );
				case 1 :
					return BeanPredicateUtil.notEqual( this.getZcManualTransId(), value );
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual( this.getZcManualTransId(), (Long) value );
				case 5 :
					return BeanPredicateUtil.greaterThan( this.getZcManualTransId(), (Long) value );
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual( this.getZcManualTransId(), (Long) value );
				case 7 :
					return BeanPredicateUtil.lessThan( this.getZcManualTransId(), (Long) value );
				case 8 :
					return BeanPredicateUtil.in( this.getZcManualTransId(), (Collection) value );
				case 9 :
					return BeanPredicateUtil.notIn( this.getZcManualTransId(), (Collection) value );
			}
		}
		
		// Reached for an unknown column, for codes 2 and 3, or for any other code outside the
		// switch; all of these give false.
		return false;
	}
	public boolean equals( Object object )
	{
		if( object == null )
		{
			return false;
		}
		if( this == object )
		{
			return true;
		}
		
		if( !(object instanceof PlanDowngrade_Task) )
		{
			return false;
		}
	
		// Only the two key fields are compared, not the parent set or related bean; two nulls
		// count as equal, while null against a value does not.
		PlanDowngrade_Task passedPlanDowngrade_Task = (PlanDowngrade_Task) object;
		boolean isPassedInstanceIdNull = (passedPlanDowngrade_Task.getInstanceId() == null);
		boolean isThisInstanceIdNull = (this.instanceId == null);
		if( !isPassedInstanceIdNull  &&  !isThisInstanceIdNull )
		{
			if( !( passedPlanDowngrade_Task.getInstanceId().equals( this.instanceId ) ) )
				{
						return false;
				}
		}
		else if( (isPassedInstanceIdNull != isThisInstanceIdNull) ) 
		{
			return false;
		}
		boolean isPassedZcManualTransIdNull = (passedPlanDowngrade_Task.getZcManualTransId() == null);
		boolean isThisZcManualTransIdNull = (this.zcManualTransId == null);
		if( !isPassedZcManualTransIdNull  &&  !isThisZcManualTransIdNull )
		{
			if( !( passedPlanDowngrade_Task.getZcManualTransId().equals( this.zcManualTransId ) ) )
				{
						return false;
				}
		}
		else if( (isPassedZcManualTransIdNull != isThisZcManualTransIdNull) ) 
		{
			return false;
		}

		
		return true;
		
	}
	public int hashCode()
	{
		// Computed on first use and then reused. Example: keys 3 and 5 give -1 + 3 + 5 = 7. If
		// both fields are null the sum stays -1, so the check fails again and it is recalculated
		// on every call.
		if( this.hashCode == -1 )
		{
			if( this.instanceId != null )
			{
				this.hashCode += this.instanceId.hashCode();
			}							
			if( this.zcManualTransId != null )
			{
				this.hashCode += this.zcManualTransId.hashCode();
			}							

			
		}
		return this.hashCode;
	}
	
	
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		
		StringBuilder sb  = new StringBuilder();
				
		// Keys 3 and 5 print as PlanDowngrade_Task={INSTANCE_ID=3,ZC_MANUAL_TRANS_ID=5}; a null
		// field prints as null.
		sb.append( getTableNameInDataBase() ) ;
		sb.append( equal ).append("{");
		sb.append(  "INSTANCE_ID" ) ;
		sb.append( equal ).append(this.getInstanceId());
		sb.append(comma);							
		sb.append(  "ZC_MANUAL_TRANS_ID" ) ;
		sb.append( equal ).append(this.getZcManualTransId());
		sb.append("}");							


			
		
		return sb.toString();
	}

		
	public void writeExternal( java.io.ObjectOutput out ) throws java.io.IOException
	{
		// Each field is written as a marker byte, 'p' for null or 's' followed by the long value;
		// readExternal must read the fields in this same order.
		if( this.instanceId == null )
		{
			out.writeByte( 'p' );
		}
		else
		{	
			out.writeByte( 's' );
			out.writeLong( this.instanceId );						
		}
		if( this.zcManualTransId == null )
		{
			out.writeByte( 'p' );
		}
		else
		{	
			out.writeByte( 's' );
			out.writeLong( this.zcManualTransId );						
		}
	}
		
		public void readExternal( java.io.ObjectInput in ) throws java.io.IOException, ClassNotFoundException
	{
		// Any marker other than 'p' is taken to be followed by a long; a 'p' leaves the field
		// null.
		if( in.readByte() != 'p' )
		{
			this.instanceId = in.readLong();
		}
		if( in.readByte() != 'p' )
		{
			this.zcManualTransId = in.readLong();
		}
	
	}
	
	/**
	 * Factories for single-column conditions; the last argument is the operator code that evaluate
	 * switches on, for example 4 for greater than or equal.
	 */
	public static BeanPredicate instanceIdEqual(Long instanceId)
	{
		return new BeanPredicate( "PlanDowngrade_Task","INSTANCE_ID" , instanceId ,  0 );
	}
	public static BeanPredicate instanceIdGreaterThanOrEqual(Long instanceId)
	{
		return new BeanPredicate( "PlanDowngrade_Task","INSTANCE_ID" , instanceId ,  4 );
	}	
	public static BeanPredicate instanceIdGreaterThan(Long instanceId)
	{
		return new BeanPredicate( "PlanDowngrade_Task","INSTANCE_ID" , instanceId , 5 );
	}
	/**
	 * The List passed for codes 8 and 9 is the value evaluate later casts to Collection.
	 */
	public static BeanPredicate instanceIdIn(List<Long> instanceId)
	{
		return new BeanPredicate( "PlanDowngrade_Task","INSTANCE_ID" , instanceId , 8 );
	}
	public static BeanPredicate instanceIdLessThanOrEqual(Long instanceId)
	{
		return new BeanPredicate("PlanDowngrade_Task", "INSTANCE_ID", instanceId, 6);
	}
	public static BeanPredicate instanceIdLessThan(Long instanceId)
	{
		return new BeanPredicate("PlanDowngrade_Task", "INSTANCE_ID", instanceId, 7);
	}
	public static BeanPredicate instanceIdNotEqual(Long instanceId)
	{
		return new BeanPredicate("PlanDowngrade_Task", "INSTANCE_ID", instanceId, 1);
	}
	public static BeanPredicate instanceIdNotIn(List<Long> instanceId)
	{
		return new BeanPredicate("PlanDowngrade_Task", "INSTANCE_ID", instanceId, 9);
	}
	/**
	 * Same set of factories for ZC_MANUAL_TRANS_ID, with the same operator codes.
	 */
	public static BeanPredicate zcManualTransIdEqual(Long zcManualTransId)
	{
		return new BeanPredicate( "PlanDowngrade_Task","ZC_MANUAL_TRANS_ID" , zcManualTransId ,  0 );
	}
	public static BeanPredicate zcManualTransIdGreaterThanOrEqual(Long zcManualTransId)
	{
		return new BeanPredicate( "PlanDowngrade_Task","ZC_MANUAL_TRANS_ID" , zcManualTransId ,  4 );
	}	
	public static BeanPredicate zcManualTransIdGreaterThan(Long zcManualTransId)
	{
		return new BeanPredicate( "PlanDowngrade_Task","ZC_MANUAL_TRANS_ID" , zcManualTransId , 5 );
	}
	public static BeanPredicate zcManualTransIdIn(List<Long> zcManualTransId)
	{
		return new BeanPredicate( "PlanDowngrade_Task","ZC_MANUAL_TRANS_ID" , zcManualTransId , 8 );
	}
	public static BeanPredicate zcManualTransIdLessThanOrEqual(Long zcManualTransId)
	{
		return new BeanPredicate("PlanDowngrade_Task", "ZC_MANUAL_TRANS_ID", zcManualTransId, 6);
	}
	public static BeanPredicate zcManualTransIdLessThan(Long zcManualTransId)
	{
		return new BeanPredicate("PlanDowngrade_Task", "ZC_MANUAL_TRANS_ID", zcManualTransId, 7);
	}
	public static BeanPredicate zcManualTransIdNotEqual(Long zcManualTransId)
	{
		return new BeanPredicate("PlanDowngrade_Task", "ZC_MANUAL_TRANS_ID", zcManualTransId, 1);
	}
	public static BeanPredicate zcManualTransIdNotIn(List<Long> zcManualTransId)
	{
		return new BeanPredicate("PlanDowngrade_Task", "ZC_MANUAL_TRANS_ID", zcManualTransId, 9);
	}
	
/**
 * Join from Scheduler_Task_Input to this table, with SCHEDULE_ID as primaryKeys and INSTANCE_ID as
 * foreignKeys; joinType is passed through unchanged.
 */
public static Join getInstanceIdJoin( int joinType )
{
	String relatedEntityName = "Scheduler_Task_Input";
	String relatedTableName = "PlanDowngrade_Task";
	String[] primaryKeys = new String[]{"SCHEDULE_ID"};
	String[] foreignKeys = new String[]{"INSTANCE_ID"};  
	return new Join( relatedEntityName , relatedTableName , primaryKeys , foreignKeys , joinType );
}

/**
 * Same link with the table roles swapped in the Join call: this table comes first, INSTANCE_ID is
 * given as primaryKeys and SCHEDULE_ID as foreignKeys.
 */
public static Join getReversedInstanceIdJoin( int joinType )
{

	String relatedEntityName = "Scheduler_Task_Input";
	String relatedTableName = "PlanDowngrade_Task";
	String[] foreignKeys = new String[]{"SCHEDULE_ID"}; 
	String[] primaryKeys = new String[]{"INSTANCE_ID"};
	return new Join( relatedTableName , relatedEntityName , primaryKeys , foreignKeys , joinType );
}

public static Join getInstanceIdJoin( int joinType , String baseTableAlias , String refTableAlias )
{
	String relatedEntityName = "Scheduler_Task_Input";
	String relatedTableName = "PlanDowngrade_Task";
	String[] primaryKeys = new String[]{"SCHEDULE_ID"};
	String[] foreignKeys = new String[]{"INSTANCE_ID"};  
	// A null or empty alias means the table is used under its plain name.
	Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ?
						new Table( relatedEntityName , baseTableAlias )
						: new Table( relatedEntityName ); 
	Table refTable = ( refTableAlias != null && !refTableAlias.isEmpty() ) ?
						new Table( relatedTableName , refTableAlias )
						: new Table( relatedTableName );
	return new Join( baseTable , refTable , primaryKeys , foreignKeys , joinType );
}

public static Join getReversedInstanceIdJoin( int joinType , String baseTableAlias , String refTableAlias )
{

	String relatedEntityName = "Scheduler_Task_Input";
	String relatedTableName = "PlanDowngrade_Task";
	String[] foreignKeys = new String[]{"SCHEDULE_ID"}; 
	String[] primaryKeys = new String[]{"INSTANCE_ID"};
	// Aliases follow the swapped roles: baseTableAlias applies to this table and refTableAlias to
	// Scheduler_Task_Input.
	Table refTable = ( refTableAlias != null && !refTableAlias.isEmpty() ) ?
						new Table( relatedEntityName , refTableAlias )
						: new Table( relatedEntityName ); 
	Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ?
						new Table( relatedTableName , baseTableAlias )
						: new Table( relatedTableName ); 
	return new Join( baseTable , refTable , primaryKeys , foreignKeys , joinType );
}


}

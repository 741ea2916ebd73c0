/*
 * Holds one row of the Blocked_ZFS_Ids table in memory, keyed by its single column ZFS_ID and
 * attached to a parent EntityDataSet. Persistence rows fill it through the update overloads. The
 * id is exposed again as a primary-key Row, a Criteria or a hashable EntityKey. Static
 * BeanPredicate factories encode comparisons on ZFS_ID with the operator numbering that evaluate
 * applies in memory. The hash is cached in a field that the setter clears, and Externalizable
 * support writes a null marker byte before the optional long id.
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

public class Blocked_ZFS_Ids implements Entity, Externalizable
{
	

	 static final long serialVersionUID =  -1710747751L ; 

	/**
	 * Lazily filled hash cache; -1 marks it stale, and the setter and every constructor reset it
	 * so a changed id is never hashed from an old value.
	 */
	private  int  hashCode = -1 ;
	
	/**
	 * Copy constructor used by getCopy: it takes the id from source, which must be non-null, and
	 * attaches the copy to the supplied data set.
	 */
	public Blocked_ZFS_Ids(EntityDataSet parentDataSet , Blocked_ZFS_Ids source  ) 
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.zfsId=source.getZfsId(); 
		
	}
	
	public Blocked_ZFS_Ids(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	public Blocked_ZFS_Ids()
	{
		hashCode = -1;
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Blocked_ZFS_Ids";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	/**
	 * Value key wrapping the id as a primitive long; its hash is fixed at construction, and two
	 * keys are equal only when they have the same class and the same id.
	 */
	public static class BlockedZFSIdsEntityKey implements EntityKey
	{
		private final long zfsId;
		private final int hashCode;
		
		public BlockedZFSIdsEntityKey(long zfsId)
		{
			this.zfsId = zfsId;
			hashCode = Long.hashCode(zfsId);
		}
		
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			
			if ((object == null) || (getClass() != object.getClass()))
			{
				return false;
			}
			
			BlockedZFSIdsEntityKey passedEntityKey = (BlockedZFSIdsEntityKey) object;
			
			if(zfsId != passedEntityKey.zfsId )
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
		
		public String toString(){
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append('[').append(zfsId).append(']');
			return stringBuilder.toString();
		}
	}
	
	/**
	 * The id is unboxed here, so it must be non-null when the key is requested.
	 */
	public EntityKey getPrimaryKey()
	{
		return new BlockedZFSIdsEntityKey(zfsId);
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Blocked_ZFS_Ids(parentDataSet,this);
	}
	
	
	/**
	 * Returns a Row naming this table with just ZFS_ID set, which is all the primary key needs.
	 */
	@Override
	public Row getRowWithPK()
	{
			Row row = new Row(getTableNameInDataBase());
	
			row.set("ZFS_ID", zfsId);
		

		return row;
	}

	private EntityDataSet parentDataSet;


	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
		Column ZFS_IDColumn = new Column(getTableNameInDataBase(), "ZFS_ID");
		// 0 is the equality comparator
		pkCriteria = new Criteria(ZFS_IDColumn, zfsId, 0 );

		return pkCriteria;
	}
	
	private static String pkColumns[] = {"ZFS_ID" };
	private Long zfsId;
	
	/**
	 * Gives callers the static array itself, not a copy.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Every argument must appear among the primary-key columns: ("ZFS_ID") is true, ("ZFS_ID",
	 * "OTHER") is false, and no arguments at all is true.
	 */
	public static boolean isPrimaryKey(String... keys) 
	{
		for(int i = 0; i < keys.length; i++) 
		{
			if(!(ArrayUtils.contains(pkColumns, keys[i]))) 
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns the id for ZFS_ID and null for any other name.
	 */
	public Object get(String name) 
	{
		if("ZFS_ID".equals(name))
		{
			return getZfsId();
		}

		return null;
	}
	
	public void setZfsId(Long zfsId)
	{
		this.zfsId=zfsId;
		hashCode = -1;
	}

	public Long getZfsId()
	{
		return zfsId;
	}

	/**
	 * An all-of predicate around one equality test, so it accepts exactly the entities whose
	 * ZFS_ID equals the argument.
	 */
	public static Predicate getPKPredicate( Long zfsId ){
		return PredicateUtils.allPredicate(new Predicate[]{zfsIdEqual(zfsId)});
	}

	/**
	 * Null input is a no-op; a mismatched table name throws before anything changes, and a
	 * non-Long ZFS_ID value fails on the cast.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setZfsId((Long)row.get("ZFS_ID"));
	}

	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row == null)
		{
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Column index 0 is copied if all values are present or if that one value is present; when
		// it is absent the existing id is left alone.
		if (row.allColumnValuesPresent())
		{
			this.setZfsId((Long)row.get(0));
		}
		else
		{
			if (row.isColumnValuePresent(0))
			{
				this.setZfsId((Long)row.get(0));
			}
		}

	}

	@Override
	public void updateRelations(){
	}

	
	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	@Override
	public boolean evaluate(String columnName, Object object, int operator)
	{
		// Other column names and operator codes outside the listed set, such as 2 or 3, give
		// false. The range operators expect a Long argument and the membership operators a
		// collection of Long, or the casts throw.
		if("ZFS_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getZfsId(),object);
				case 1:
					return BeanPredicateUtil.notEqual(this.getZfsId(),object);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getZfsId(),(Long) object);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getZfsId(),(Long) object);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getZfsId(),(Long) object);
				case 7:
					return BeanPredicateUtil.lessThan(this.getZfsId(),(Long) object);
				case 8:
					return BeanPredicateUtil.in(this.getZfsId(),(Collection<Long> ) object);
				case 9:
					return BeanPredicateUtil.notIn(this.getZfsId(),(Collection<Long> ) object);
			}
		}
		return false;
	}

	/**
	 * Equal when both ids are null or both hold equal values; the data set is ignored, and
	 * instanceof admits subclasses.
	 */
	public boolean equals(Object other) 
	{
		boolean isEqual = true;

		if(other == null) 
		{
			return false;
		}

		if(this == other) 
		{
			return true;
		}

		if (!(other instanceof Blocked_ZFS_Ids)) 
		{
			return false;
		}

		Blocked_ZFS_Ids that = (Blocked_ZFS_Ids)other;
		
		boolean anyZfsIdNull = (that.getZfsId() == null) || (this.zfsId == null);
		
		if (anyZfsIdNull) 
		{
			if(!((that.getZfsId() == null ) && ( this.zfsId == null )))
			{
				return false;
			}
		}
		else if(!that.getZfsId().equals(this.zfsId))
		{
			return false;
		}
		return isEqual;
	}

	/**
	 * The first computation adds the id's hash to -1 and caches the result, so id 42 gives 41. A
	 * null id keeps -1, so the check repeats on every call, as it does for any sum equal to -1.
	 */
	public int hashCode() 
	{
		if(hashCode == -1)
		{
			if( zfsId != null )
			{
				hashCode += zfsId.hashCode();
			}
		}

		return hashCode;
	}
	
	
	
	/**
	 * Yields text such as Blocked_ZFS_Ids={ZFS_ID=42}, with null when no id is set.
	 */
	@Override
	public String toString() 
	{
		String equal    = "=";
		String comma    = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("ZFS_ID") .append(equal).append(getZfsId());
		sb.append("}");

		return sb.toString();

	}

	
	
	/**
	 * Stream format is a marker byte, 'p' when the id is null, otherwise 's' and then the long;
	 * readExternal relies on exactly this order, and nothing else is written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		
		if(zfsId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zfsId);
		}
		
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		
		// Only 'p' skips the long; the id then keeps the null value from the no-arg constructor.
		byte zfsIdMarker = in.readByte();
		if(zfsIdMarker != 'p')
		{
			this.zfsId = in.readLong();
		}
		
	}


	
	/**
	 * Factories build predicates on this table's ZFS_ID column, each with the operator code that
	 * evaluate maps to the same comparison; the in and not-in variants take a list of ids.
	 */
	public static BeanPredicate zfsIdEqual(  Long value ) 
	{
		return  new BeanPredicate( "Blocked_ZFS_Ids", "ZFS_ID" , value , 0 ) ;
	}

	public static BeanPredicate zfsIdGreaterThanOrEqual(  Long value ) 
	{
		return  new BeanPredicate( "Blocked_ZFS_Ids", "ZFS_ID" , value , 4 ) ;
	}
	
	public static BeanPredicate zfsIdGreaterThan(  Long value ) 
	{
		return  new BeanPredicate( "Blocked_ZFS_Ids", "ZFS_ID" , value , 5 ) ;
	}
	
	public static BeanPredicate zfsIdIn(   List<Long>  value ) 
	{
		return  new BeanPredicate( "Blocked_ZFS_Ids", "ZFS_ID" , value , 8 ) ;
	}
	
	public static BeanPredicate zfsIdLessThanOrEqual(  Long value ) 
	{
		return  new BeanPredicate( "Blocked_ZFS_Ids", "ZFS_ID" , value , 6 ) ;
	}	
	
	
	public static BeanPredicate zfsIdLessThan(  Long value ) 
	{
		return  new BeanPredicate( "Blocked_ZFS_Ids", "ZFS_ID" , value , 7 ) ;
	}	
	
	public static BeanPredicate zfsIdNotEqual(  Long value ) 
	{
		return  new BeanPredicate( "Blocked_ZFS_Ids", "ZFS_ID" , value , 1 ) ;
	}	
	
	public static BeanPredicate zfsIdNotIn(   List<Long>  value ) 
	{
		return  new BeanPredicate( "Blocked_ZFS_Ids", "ZFS_ID" , value , 9 ) ;
	}

}

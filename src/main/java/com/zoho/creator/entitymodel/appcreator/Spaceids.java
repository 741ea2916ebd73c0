/*
 * Holds one row of the Spaceids table as a mutable bean keyed by the single column
 * CREATOR_USER_ID. It moves the eight column values between persistence Row objects, positional
 * EntityRow objects, Java serialization and strings. Rows come in through update(Row) or
 * update(EntityRow). The owning EntityDataSet reads columns by name with get and tests them with
 * evaluate against BeanPredicate objects from the static factories, whose integer codes evaluate
 * interprets. Identity rests on the key alone: equals, hashCode, getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria use creatorUserId only, while updateRelations needs the key set and a
 * parent data set attached before it links the matching Creator_Zids bean.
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
 * Implements Externalizable, so serialization goes only through writeExternal and readExternal and
 * relies on the public no-argument constructor to create the instance first.
 */
public class Spaceids implements Entity, Externalizable
{
	 /**
	  * Java serialization still compares this value between stream and class for Externalizable
	  * types, so changing it breaks reading previously written streams.
	  */
	 static final long serialVersionUID = -904717434L;

	 /**
	  * Cached hash of the key, where -1 means not yet computed; see hashCode().
	  */
	 private int hashCode = -1;


	/**
	 * Data set this bean belongs to; updateRelations looks up related beans and updates the
	 * relation index through it, so it must be non-null before that call whenever the key is set.
	 */
	private EntityDataSet parentDataSet;

	
	
	
	
	/**
	 * Required public no-argument constructor for Externalizable; leaves every column, the parent
	 * data set and the linked bean null.
	 */
	public Spaceids()
	{	hashCode=-1;}

	public Spaceids(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}
	
	
	/**
	 * Copies the eight column values from bean into a new bean attached to parentDataSet. The
	 * linked creatorUserIdBean is not carried over, so the copy has no relation until
	 * updateRelations runs on it, and its hash cache starts again at -1.
	 */
	public Spaceids(EntityDataSet parentDataSet, Spaceids bean)
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		this.creatorUserId = bean.getCreatorUserId();
		this.status = bean.getStatus();
		this.type = bean.getType();
		this.isMarkedForDeleted = bean.getIsMarkedForDeleted();
		this.accessStatus = bean.getAccessStatus();
		this.version = bean.getVersion();
		this.accessStatusModifiedTime = bean.getAccessStatusModifiedTime();
		this.bundleType = bean.getBundleType();
	}
	
	/**
	 * Immutable key for a Spaceids row built from the single key column; equals and hashCode both
	 * depend only on creatorUserId, so it works as a hash map key.
	 */
	public static class SpaceidsEntityKey  implements Entity.EntityKey
	{
		
		
		
		
		
		private final long creatorUserId;
		

		private final int hashCode;
		public SpaceidsEntityKey(long creatorUserId)
		{
			this.creatorUserId =creatorUserId;
			
			// The field is final, so the hash is computed once here; for key 5 it is
			// Long.hashCode(5) = 5.
			this.hashCode = Long.hashCode(creatorUserId);
		}
		/**
		 * Uses getClass rather than instanceof, so only another SpaceidsEntityKey can be equal,
		 * never a key of a different entity holding the same number.
		 */
		public boolean equals(Object obj)
		{
			if (this == obj)
			{
				return true;
			}
			else if (obj == null || getClass() != obj.getClass())
			{
				return false;
			}
			else
			{
				SpaceidsEntityKey passedEntityKey = (SpaceidsEntityKey) obj;
				if (this.creatorUserId != passedEntityKey.creatorUserId)
				{
					return false;
				}
				return true;
			}
		}
	
	
		public int hashCode()
		{
			return hashCode;
		}
	
	
	
	
		/**
		 * Prints the key in brackets, e.g. [5].
		 */
		public String toString()
		{
			return "[" +   creatorUserId + "]";
		}
	}
	/**
	 * Returns a copy bound to the given data set; see the copy constructor for what is not carried
	 * over.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Spaceids(parentDataSet, this);
	}
	/**
	 * Name compared by both update methods against the incoming row's table and printed first by
	 * toString.
	 */
	public String getTableNameInDataBase(){
		return "Spaceids";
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
	/**
	 * Unboxes creatorUserId into the key's primitive long, so calling this while the key is null
	 * throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new SpaceidsEntityKey(creatorUserId);
	}
	/**
	 * Builds a Spaceids Row that carries only CREATOR_USER_ID; the other columns are left unset.
	 */
	public Row getRowWithPK()
	{
		Row rowWithPK = new Row("Spaceids");
		rowWithPK.set("CREATOR_USER_ID", this.creatorUserId);
		return rowWithPK;
	}
	/**
	 * With a single key column the criteria is one condition on CREATOR_USER_ID using this bean's
	 * current key value, with no parts to combine.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		{

			Column CREATOR_USER_IDColumn = new Column("Spaceids", "CREATOR_USER_ID");
			pkCriteria = new Criteria(CREATOR_USER_IDColumn, this.creatorUserId, 0);

		}
		return pkCriteria;

	}
	
	/**
	 * Shared array returned as is by getPKColumnDetails and read by isPrimaryKey, so callers must
	 * not modify it.
	 */
	private static String[] pkColumns = {"CREATOR_USER_ID"};

	
	/**
	 * Boxed so an unset key stays null; equals treats two null keys as equal and hashCode leaves
	 * the cache at -1 for it.
	 */
	private Long creatorUserId;


	private Integer status;


	private Integer type;


	private Boolean isMarkedForDeleted;


	private Integer accessStatus;


	private Integer version;


	private Long accessStatusModifiedTime;


	private Integer bundleType;



	
	/**
	 * Related Creator_Zids bean filled in by updateRelations; it takes no part in equals,
	 * hashCode, toString or serialization.
	 */
	private Creator_Zids creatorUserIdBean;




	
	
	
	
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * True only if every given name is a key column: ("CREATOR_USER_ID") gives true,
	 * ("CREATOR_USER_ID", "STATUS") gives false at the second name, and an empty argument list
	 * gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... column)
	{
		for(int i =0;i<column.length; i++)
		{
			if(ArrayUtils.contains(pkColumns, column[i]) == false)
					return false;
		}
		return true;
	}
	
	/**
	 * Reads a column by its exact, case-sensitive database name; an unknown name returns null,
	 * which a caller cannot tell apart from a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("CREATOR_USER_ID".equals(columnName))
			return getCreatorUserId();
		else 
		if("STATUS".equals(columnName))
			return getStatus();
		else 
		if("TYPE".equals(columnName))
			return getType();
		else 
		if("IS_MARKED_FOR_DELETED".equals(columnName))
			return getIsMarkedForDeleted();
		else 
		if("ACCESS_STATUS".equals(columnName))
			return getAccessStatus();
		else 
		if("VERSION".equals(columnName))
			return getVersion();
		else 
		if("ACCESS_STATUS_MODIFIED_TIME".equals(columnName))
			return getAccessStatusModifiedTime();
		else 
		if("BUNDLE_TYPE".equals(columnName))
			return getBundleType();
		else
			return null;
	}
	public void  setCreatorUserId(Long creatorUserId)
	{
		this.creatorUserId = creatorUserId;
	}
	
	public Long getCreatorUserId( ) 
	{
		return this.creatorUserId;
	}
	public void  setStatus(Integer status)
	{
		this.status = status;
	}
	
	public Integer getStatus( ) 
	{
		return this.status;
	}
	public void  setType(Integer type)
	{
		this.type = type;
	}
	
	public Integer getType( ) 
	{
		return this.type;
	}
	public void  setIsMarkedForDeleted(Boolean isMarkedForDeleted)
	{
		this.isMarkedForDeleted = isMarkedForDeleted;
	}
	
	public Boolean getIsMarkedForDeleted( ) 
	{
		return this.isMarkedForDeleted;
	}
	public void  setAccessStatus(Integer accessStatus)
	{
		this.accessStatus = accessStatus;
	}
	
	public Integer getAccessStatus( ) 
	{
		return this.accessStatus;
	}
	public void  setVersion(Integer version)
	{
		this.version = version;
	}
	
	public Integer getVersion( ) 
	{
		return this.version;
	}
	public void  setAccessStatusModifiedTime(Long accessStatusModifiedTime)
	{
		this.accessStatusModifiedTime = accessStatusModifiedTime;
	}
	
	public Long getAccessStatusModifiedTime( ) 
	{
		return this.accessStatusModifiedTime;
	}
	public void  setBundleType(Integer bundleType)
	{
		this.bundleType = bundleType;
	}
	
	public Integer getBundleType( ) 
	{
		return this.bundleType;
	}
	
	/**
	 * Sets only the object link; it changes neither creatorUserId nor the data set's relation
	 * index.
	 */
	public void setCreatorUserIdBean(Creator_Zids creatorUserIdBean)
	{
		this.creatorUserIdBean = creatorUserIdBean;
	}
	
	public Creator_Zids getCreatorUserIdBean()
	{
		return this.creatorUserIdBean;
	}
	




	/**
	 * Wraps the one key-equality predicate in an all-of predicate, so it matches exactly when
	 * CREATOR_USER_ID equals the given value.
	 */
	public static Predicate getPKPredicate( Long creatorUserId)
	{
	
		return PredicateUtils.allPredicate(new Predicate[]{creatorUserIdEqual(creatorUserId)});
	
	}
	/**
	 * Assigns all eight fields from the Row by column name, so none keeps its previous value. A
	 * null row is ignored, and a column holding a different boxed type than the field fails its
	 * cast with ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		
		if(row == null)
		{
			return ;
		}
		// Uses the row's original table name, so a row from any other table is rejected before any
		// field changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
			throw new IllegalArgumentException("Tablenames do not match");

		
	
	
		setCreatorUserId((Long)row.get("CREATOR_USER_ID"));
	
	
		setStatus((Integer)row.get("STATUS"));
	
	
		setType((Integer)row.get("TYPE"));
	
	
		setIsMarkedForDeleted((Boolean)row.get("IS_MARKED_FOR_DELETED"));
	
	
		setAccessStatus((Integer)row.get("ACCESS_STATUS"));
	
	
		setVersion((Integer)row.get("VERSION"));
	
	
		setAccessStatusModifiedTime((Long)row.get("ACCESS_STATUS_MODIFIED_TIME"));
	
	
		setBundleType((Integer)row.get("BUNDLE_TYPE"));
	
	
	}

	/**
	 * Reads columns by position: 0 CREATOR_USER_ID, 1 STATUS, 2 TYPE, 3 IS_MARKED_FOR_DELETED, 4
	 * ACCESS_STATUS, 5 VERSION, 6 ACCESS_STATUS_MODIFIED_TIME, 7 BUNDLE_TYPE. This is the same
	 * order used by toString and the serialized form, so a column change must keep all three in
	 * step.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
			return ;
		// A null row is ignored and a row of another table is rejected before any field changes.
		if(!(row.getTableName().equals(getTableNameInDataBase())))
            throw new IllegalArgumentException("Table names do not match");

		// When every column is present, all eight fields are overwritten with no per-column
		// checks.
		if(row.allColumnValuesPresent())
		{
		 	
		 	
		 		
				setCreatorUserId((Long)row.get(0));
			 		

			 		
				setStatus((Integer)row.get(1));
			 		

			 		
				setType((Integer)row.get(2));
			 		

			 		
				setIsMarkedForDeleted((Boolean)row.get(3));
			 		

			 		
				setAccessStatus((Integer)row.get(4));
			 		

			 		
				setVersion((Integer)row.get(5));
			 		

			 		
				setAccessStatusModifiedTime((Long)row.get(6));
			 		

			 		
				setBundleType((Integer)row.get(7));
			 		

			 
		}
		else
		{
			 		
		 		
		 	// Partial row: only the columns present are set and the rest keep their current
		 	// values; e.g. a row with just positions 0 and 4 changes only creatorUserId and
		 	// accessStatus.
		 	if(row.isColumnValuePresent(0))
			{
		 	
				setCreatorUserId((Long)row.get(0));
			}
		 	
		
			 		
		 		
		 	if(row.isColumnValuePresent(1))
			{
		 	
				setStatus((Integer)row.get(1));
			}
		 	
		
			 		
		 		
		 	if(row.isColumnValuePresent(2))
			{
		 	
				setType((Integer)row.get(2));
			}
		 	
		
			 		
		 		
		 	if(row.isColumnValuePresent(3))
			{
		 	
				setIsMarkedForDeleted((Boolean)row.get(3));
			}
		 	
		
			 		
		 		
		 	if(row.isColumnValuePresent(4))
			{
		 	
				setAccessStatus((Integer)row.get(4));
			}
		 	
		
			 		
		 		
		 	if(row.isColumnValuePresent(5))
			{
		 	
				setVersion((Integer)row.get(5));
			}
		 	
		
			 		
		 		
		 	if(row.isColumnValuePresent(6))
			{
		 	
				setAccessStatusModifiedTime((Long)row.get(6));
			}
		 	
		
			 		
		 		
		 	if(row.isColumnValuePresent(7))
			{
		 	
				setBundleType((Integer)row.get(7));
			}
		 	
		
			 
		}
		
	}
	
	/**
	 * Resolves CREATOR_USER_ID to a Creator_Zids bean in the parent data set. A null key skips the
	 * lookup, and when no bean is found the existing link is left as it was rather than cleared.
	 */
	public void updateRelations()
	{
		Creator_Zids tempspaceidsFk1Entity = null;
		
		if (this.creatorUserId != null )
		{
			// If CREATOR_USER_ID is the key of Creator_Zids, the lookup goes straight by entity
			// key. Otherwise it searches with an equality predicate on that column.
			if(Creator_Zids.isPrimaryKey("CREATOR_USER_ID"))
			{
				Creator_Zids.CreatorZidsEntityKey entityKey = new Creator_Zids.CreatorZidsEntityKey(this.creatorUserId);
				tempspaceidsFk1Entity = (Creator_Zids) this.parentDataSet.getEntity("Creator_Zids", entityKey);				
			}
			else
			{
				BeanPredicate spaceidsFk1Predicate = Creator_Zids.creatorUserIdEqual(this.creatorUserId);
				tempspaceidsFk1Entity = (Creator_Zids) this.parentDataSet.getEntity(spaceidsFk1Predicate);
			}
		}
		if(tempspaceidsFk1Entity != null)
		{
			this.setCreatorUserIdBean(tempspaceidsFk1Entity);
			// Besides the direct object link, records the pair in the data set's relation index
			// under the column name.
			this.parentDataSet.updateRelationIndex(tempspaceidsFk1Entity, this,   "CREATOR_USER_ID");
		}
	}

	/**
	 * Tests one column using the same codes as the static factories: 0 equal, 1 not equal, 4 at
	 * least, 5 greater, 6 at most, 7 less, 8 in, 9 not in. Range codes cast value to the column's
	 * boxed type and codes 8 and 9 cast it to Collection, so a value of the wrong type throws
	 * ClassCastException. An unknown column or code returns false.
	 */
	public boolean evaluate(String columnName, Object value, int predicateType)
	{

		
		if("CREATOR_USER_ID".equals(columnName))
		{		
			switch(predicateType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getCreatorUserId(), value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getCreatorUserId(),value);
	
	
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatorUserId(), (Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreatorUserId(), (Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatorUserId(), (Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getCreatorUserId(), (Long)value);
				
				case 8:
					return BeanPredicateUtil.in(this.getCreatorUserId(), (Collection) value );
					
				case 9:
					return BeanPredicateUtil.notIn(this.getCreatorUserId(), (Collection) value );
				
			}
		}
		else if("STATUS".equals(columnName))
		{		
			switch(predicateType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getStatus(), value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getStatus(),value);
	
	
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(), (Integer)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getStatus(), (Integer)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getStatus(), (Integer)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getStatus(), (Integer)value);
				
				case 8:
					return BeanPredicateUtil.in(this.getStatus(), (Collection) value );
					
				case 9:
					return BeanPredicateUtil.notIn(this.getStatus(), (Collection) value );
				
			}
		}
		else if("TYPE".equals(columnName))
		{		
			switch(predicateType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getType(), value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getType(),value);
	
	
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getType(), (Integer)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getType(), (Integer)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getType(), (Integer)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getType(), (Integer)value);
				
				case 8:
					return BeanPredicateUtil.in(this.getType(), (Collection) value );
					
				case 9:
					return BeanPredicateUtil.notIn(this.getType(), (Collection) value );
				
			}
		}
		else if("IS_MARKED_FOR_DELETED".equals(columnName))
		{		
			// Boolean column: only the equality and membership codes are handled, so codes 4 to 7
			// fall out of the switch and return false.
			switch(predicateType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getIsMarkedForDeleted(), value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getIsMarkedForDeleted(),value);
	
	
				
				case 8:
					return BeanPredicateUtil.in(this.getIsMarkedForDeleted(), (Collection) value );
					
				case 9:
					return BeanPredicateUtil.notIn(this.getIsMarkedForDeleted(), (Collection) value );
				
			}
		}
		else if("ACCESS_STATUS".equals(columnName))
		{		
			switch(predicateType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getAccessStatus(), value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getAccessStatus(),value);
	
	
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAccessStatus(), (Integer)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getAccessStatus(), (Integer)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAccessStatus(), (Integer)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getAccessStatus(), (Integer)value);
				
				case 8:
					return BeanPredicateUtil.in(this.getAccessStatus(), (Collection) value );
					
				case 9:
					return BeanPredicateUtil.notIn(this.getAccessStatus(), (Collection) value );
				
			}
		}
		else if("VERSION".equals(columnName))
		{		
			switch(predicateType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getVersion(), value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getVersion(),value);
	
	
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getVersion(), (Integer)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getVersion(), (Integer)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getVersion(), (Integer)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getVersion(), (Integer)value);
				
				case 8:
					return BeanPredicateUtil.in(this.getVersion(), (Collection) value );
					
				case 9:
					return BeanPredicateUtil.notIn(this.getVersion(), (Collection) value );
				
			}
		}
		else if("ACCESS_STATUS_MODIFIED_TIME".equals(columnName))
		{		
			switch(predicateType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getAccessStatusModifiedTime(), value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getAccessStatusModifiedTime(),value);
	
	
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAccessStatusModifiedTime(), (Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getAccessStatusModifiedTime(), (Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAccessStatusModifiedTime(), (Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getAccessStatusModifiedTime(), (Long)value);
				
				case 8:
					return BeanPredicateUtil.in(this.getAccessStatusModifiedTime(), (Collection) value );
					
				case 9:
					return BeanPredicateUtil.notIn(this.getAccessStatusModifiedTime(), (Collection) value );
				
			}
		}
		else if("BUNDLE_TYPE".equals(columnName))
		{		
			switch(predicateType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getBundleType(), value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getBundleType(),value);
	
	
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getBundleType(), (Integer)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getBundleType(), (Integer)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getBundleType(), (Integer)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getBundleType(), (Integer)value);
				
				case 8:
					return BeanPredicateUtil.in(this.getBundleType(), (Collection) value );
					
				case 9:
					return BeanPredicateUtil.notIn(this.getBundleType(), (Collection) value );
				
			}
		}
		
		
		return false;
	}
	
	
	
	
	/**
	 * Compares only the key, so beans that share a creatorUserId but differ in other columns are
	 * equal, and so are two beans whose keys are both null. Uses instanceof, unlike
	 * SpaceidsEntityKey.equals, so a subclass instance can also compare equal.
	 */
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		else if (this == obj)
		{
			return true;
		}
		else if (!(obj instanceof Spaceids))
		{
			return false;
		}
		else
		{
			Spaceids spaceidsEntity = (Spaceids)obj;
			// Compare by primary key values.
		
			boolean isPassedCreatorUserIdNull = spaceidsEntity.getCreatorUserId() == null;
			boolean isThisCreatorUserIdNull = this.creatorUserId == null;	
			if( isPassedCreatorUserIdNull  || isThisCreatorUserIdNull)
			{
				if(isPassedCreatorUserIdNull != isThisCreatorUserIdNull)
					return false;
			}
			else if( ! spaceidsEntity.getCreatorUserId().equals(this.creatorUserId))
			{
				return false;
			}	
		
			
		}
		return true;
	}
	
	
	/**
	 * Computed once and cached: with key 5 the cache becomes -1 + 5 = 4 and later calls return 4
	 * directly. With a null key, or a key whose hash is 0, it stays -1 and is recomputed to the
	 * same value on each call. Nothing clears the cache when the key changes, so set the key
	 * before hashing the bean or putting it in a hash-based collection.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			
		
			if(this.creatorUserId != null)
			{
				this.hashCode += this.creatorUserId.hashCode();
			}
		
		}
		return this.hashCode;
	}
	
	
	
	/**
	 * Lists every column in position order with null values printed as null, e.g.
	 * Spaceids={CREATOR_USER_ID=5,STATUS=1,TYPE=null,...,BUNDLE_TYPE=2}.
	 */
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("CREATOR_USER_ID");
		sb.append(equal);
		sb.append(this.getCreatorUserId());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(this.getStatus());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(this.getType());
		sb.append(comma);
		sb.append("IS_MARKED_FOR_DELETED");
		sb.append(equal);
		sb.append(this.getIsMarkedForDeleted());
		sb.append(comma);
		sb.append("ACCESS_STATUS");
		sb.append(equal);
		sb.append(this.getAccessStatus());
		sb.append(comma);
		sb.append("VERSION");
		sb.append(equal);
		sb.append(this.getVersion());
		sb.append(comma);
		sb.append("ACCESS_STATUS_MODIFIED_TIME");
		sb.append(equal);
		sb.append(this.getAccessStatusModifiedTime());
		sb.append(comma);
		sb.append("BUNDLE_TYPE");
		sb.append(equal);
		sb.append(this.getBundleType());
		sb.append("}");
		
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 'p' for null, 's' for a present value.
	public void writeExternal(ObjectOutput objOut) throws IOException
	{
		// Fields go out in the fixed column order. readExternal must read them back in exactly
		// this order and width, long for the key and ACCESS_STATUS_MODIFIED_TIME, boolean for
		// IS_MARKED_FOR_DELETED and int for the rest, or every later field is misread. The parent
		// data set, linked bean and hash cache are not written.
		if (creatorUserId == null ) 
		{
			objOut.writeByte('p');
		}
		else
		{
			objOut.writeByte('s' );
		
			objOut.writeLong(this.creatorUserId);
		
		}
		
		if (status == null ) 
		{
			objOut.writeByte('p');
		}
		else
		{
			objOut.writeByte('s' );
		
			objOut.writeInt(this.status);
		
		}
		
		if (type == null ) 
		{
			objOut.writeByte('p');
		}
		else
		{
			objOut.writeByte('s' );
		
			objOut.writeInt(this.type);
		
		}
		
		if (isMarkedForDeleted == null ) 
		{
			objOut.writeByte('p');
		}
		else
		{
			objOut.writeByte('s' );
		
			objOut.writeBoolean(this.isMarkedForDeleted);
		
		}
		
		if (accessStatus == null ) 
		{
			objOut.writeByte('p');
		}
		else
		{
			objOut.writeByte('s' );
		
			objOut.writeInt(this.accessStatus);
		
		}
		
		if (version == null ) 
		{
			objOut.writeByte('p');
		}
		else
		{
			objOut.writeByte('s' );
		
			objOut.writeInt(this.version);
		
		}
		
		if (accessStatusModifiedTime == null ) 
		{
			objOut.writeByte('p');
		}
		else
		{
			objOut.writeByte('s' );
		
			objOut.writeLong(this.accessStatusModifiedTime);
		
		}
		
		if (bundleType == null ) 
		{
			objOut.writeByte('p');
		}
		else
		{
			objOut.writeByte('s' );
		
			objOut.writeInt(this.bundleType);
		
		}
		
	}
	/**
	 * Any marker other than 'p' counts as present. An absent field is left untouched, so on a bean
	 * from the no-argument constructor it stays null. For a null key only its one marker byte is
	 * consumed, and reading moves straight on to the STATUS marker.
	 */
	public void readExternal(ObjectInput objIn) throws IOException, ClassNotFoundException
	{
		
		if(objIn.readByte() != 'p')
		{
			this.creatorUserId = objIn.readLong();
		}
		
		if(objIn.readByte() != 'p')
		{
			this.status = objIn.readInt();
		}
		
		if(objIn.readByte() != 'p')
		{
			this.type = objIn.readInt();
		}
		
		if(objIn.readByte() != 'p')
		{
			this.isMarkedForDeleted = objIn.readBoolean();
		}
		
		if(objIn.readByte() != 'p')
		{
			this.accessStatus = objIn.readInt();
		}
		
		if(objIn.readByte() != 'p')
		{
			this.version = objIn.readInt();
		}
		
		if(objIn.readByte() != 'p')
		{
			this.accessStatusModifiedTime = objIn.readLong();
		}
		
		if(objIn.readByte() != 'p')
		{
			this.bundleType = objIn.readInt();
		}
		
	}	
	
	/**
	 * Each factory passes the table name, the column name, the value and the comparison code that
	 * evaluate dispatches on; code 0 here means equality.
	 */
	public static BeanPredicate creatorUserIdEqual(Long creatorUserId)
	{
		return new BeanPredicate("Spaceids", "CREATOR_USER_ID",creatorUserId, 0);
	}
	
	public static BeanPredicate creatorUserIdGreaterThanOrEqual(Long creatorUserId)
	{
		return new BeanPredicate("Spaceids", "CREATOR_USER_ID",creatorUserId, 4);
	}
	
	public static BeanPredicate creatorUserIdGreaterThan(Long creatorUserId)
	{
		return new BeanPredicate("Spaceids", "CREATOR_USER_ID",creatorUserId, 5);
	}
	
	/**
	 * List factories use code 8 for in and 9 for not in; evaluate then casts the value to
	 * Collection.
	 */
	public static BeanPredicate creatorUserIdIn(List<Long> creatorUserId)
	{
		return new BeanPredicate("Spaceids", "CREATOR_USER_ID",creatorUserId, 8);
	}
	
	public static BeanPredicate creatorUserIdLessThanOrEqual(Long creatorUserId)
	{
		return new BeanPredicate("Spaceids", "CREATOR_USER_ID",creatorUserId, 6);
	}
	
	public static BeanPredicate creatorUserIdLessThan(Long creatorUserId)
	{
		return new BeanPredicate("Spaceids", "CREATOR_USER_ID",creatorUserId, 7);
	}
	
	public static BeanPredicate creatorUserIdNotEqual(Long creatorUserId)
	{
		return new BeanPredicate("Spaceids", "CREATOR_USER_ID",creatorUserId, 1);
	}
	
	public static BeanPredicate creatorUserIdNotIn(List<Long> creatorUserId)
	{
		return new BeanPredicate("Spaceids", "CREATOR_USER_ID",creatorUserId, 9);
	}
	
	public static BeanPredicate statusEqual(Integer status)
	{
		return new BeanPredicate("Spaceids", "STATUS",status, 0);
	}
	
	public static BeanPredicate statusGreaterThanOrEqual(Integer status)
	{
		return new BeanPredicate("Spaceids", "STATUS",status, 4);
	}
	
	public static BeanPredicate statusGreaterThan(Integer status)
	{
		return new BeanPredicate("Spaceids", "STATUS",status, 5);
	}
	
	public static BeanPredicate statusIn(List<Integer> status)
	{
		return new BeanPredicate("Spaceids", "STATUS",status, 8);
	}
	
	public static BeanPredicate statusLessThanOrEqual(Integer status)
	{
		return new BeanPredicate("Spaceids", "STATUS",status, 6);
	}
	
	public static BeanPredicate statusLessThan(Integer status)
	{
		return new BeanPredicate("Spaceids", "STATUS",status, 7);
	}
	
	public static BeanPredicate statusNotEqual(Integer status)
	{
		return new BeanPredicate("Spaceids", "STATUS",status, 1);
	}
	
	public static BeanPredicate statusNotIn(List<Integer> status)
	{
		return new BeanPredicate("Spaceids", "STATUS",status, 9);
	}
	
	public static BeanPredicate typeEqual(Integer type)
	{
		return new BeanPredicate("Spaceids", "TYPE",type, 0);
	}
	
	public static BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		return new BeanPredicate("Spaceids", "TYPE",type, 4);
	}
	
	public static BeanPredicate typeGreaterThan(Integer type)
	{
		return new BeanPredicate("Spaceids", "TYPE",type, 5);
	}
	
	public static BeanPredicate typeIn(List<Integer> type)
	{
		return new BeanPredicate("Spaceids", "TYPE",type, 8);
	}
	
	public static BeanPredicate typeLessThanOrEqual(Integer type)
	{
		return new BeanPredicate("Spaceids", "TYPE",type, 6);
	}
	
	public static BeanPredicate typeLessThan(Integer type)
	{
		return new BeanPredicate("Spaceids", "TYPE",type, 7);
	}
	
	public static BeanPredicate typeNotEqual(Integer type)
	{
		return new BeanPredicate("Spaceids", "TYPE",type, 1);
	}
	
	public static BeanPredicate typeNotIn(List<Integer> type)
	{
		return new BeanPredicate("Spaceids", "TYPE",type, 9);
	}
	
	/**
	 * Only equality and membership factories exist for this boolean column, matching the codes
	 * evaluate accepts for it.
	 */
	public static BeanPredicate isMarkedForDeletedEqual(Boolean isMarkedForDeleted)
	{
		return new BeanPredicate("Spaceids", "IS_MARKED_FOR_DELETED",isMarkedForDeleted, 0);
	}
	
	public static BeanPredicate isMarkedForDeletedIn(List<Boolean> isMarkedForDeleted)
	{
		return new BeanPredicate("Spaceids", "IS_MARKED_FOR_DELETED",isMarkedForDeleted, 8);
	}
	
	public static BeanPredicate isMarkedForDeletedNotEqual(Boolean isMarkedForDeleted)
	{
		return new BeanPredicate("Spaceids", "IS_MARKED_FOR_DELETED",isMarkedForDeleted, 1);
	}
	
	public static BeanPredicate isMarkedForDeletedNotIn(List<Boolean> isMarkedForDeleted)
	{
		return new BeanPredicate("Spaceids", "IS_MARKED_FOR_DELETED",isMarkedForDeleted, 9);
	}
	
	public static BeanPredicate accessStatusEqual(Integer accessStatus)
	{
		return new BeanPredicate("Spaceids", "ACCESS_STATUS",accessStatus, 0);
	}
	
	public static BeanPredicate accessStatusGreaterThanOrEqual(Integer accessStatus)
	{
		return new BeanPredicate("Spaceids", "ACCESS_STATUS",accessStatus, 4);
	}
	
	public static BeanPredicate accessStatusGreaterThan(Integer accessStatus)
	{
		return new BeanPredicate("Spaceids", "ACCESS_STATUS",accessStatus, 5);
	}
	
	public static BeanPredicate accessStatusIn(List<Integer> accessStatus)
	{
		return new BeanPredicate("Spaceids", "ACCESS_STATUS",accessStatus, 8);
	}
	
	public static BeanPredicate accessStatusLessThanOrEqual(Integer accessStatus)
	{
		return new BeanPredicate("Spaceids", "ACCESS_STATUS",accessStatus, 6);
	}
	
	public static BeanPredicate accessStatusLessThan(Integer accessStatus)
	{
		return new BeanPredicate("Spaceids", "ACCESS_STATUS",accessStatus, 7);
	}
	
	public static BeanPredicate accessStatusNotEqual(Integer accessStatus)
	{
		return new BeanPredicate("Spaceids", "ACCESS_STATUS",accessStatus, 1);
	}
	
	public static BeanPredicate accessStatusNotIn(List<Integer> accessStatus)
	{
		return new BeanPredicate("Spaceids", "ACCESS_STATUS",accessStatus, 9);
	}
	
	public static BeanPredicate versionEqual(Integer version)
	{
		return new BeanPredicate("Spaceids", "VERSION",version, 0);
	}
	
	public static BeanPredicate versionGreaterThanOrEqual(Integer version)
	{
		return new BeanPredicate("Spaceids", "VERSION",version, 4);
	}
	
	public static BeanPredicate versionGreaterThan(Integer version)
	{
		return new BeanPredicate("Spaceids", "VERSION",version, 5);
	}
	
	public static BeanPredicate versionIn(List<Integer> version)
	{
		return new BeanPredicate("Spaceids", "VERSION",version, 8);
	}
	
	public static BeanPredicate versionLessThanOrEqual(Integer version)
	{
		return new BeanPredicate("Spaceids", "VERSION",version, 6);
	}
	
	public static BeanPredicate versionLessThan(Integer version)
	{
		return new BeanPredicate("Spaceids", "VERSION",version, 7);
	}
	
	public static BeanPredicate versionNotEqual(Integer version)
	{
		return new BeanPredicate("Spaceids", "VERSION",version, 1);
	}
	
	public static BeanPredicate versionNotIn(List<Integer> version)
	{
		return new BeanPredicate("Spaceids", "VERSION",version, 9);
	}
	
	/**
	 * Time bounds are Long to match the field, so range codes in evaluate cast the value to Long.
	 */
	public static BeanPredicate accessStatusModifiedTimeEqual(Long accessStatusModifiedTime)
	{
		return new BeanPredicate("Spaceids", "ACCESS_STATUS_MODIFIED_TIME",accessStatusModifiedTime, 0);
	}
	
	public static BeanPredicate accessStatusModifiedTimeGreaterThanOrEqual(Long accessStatusModifiedTime)
	{
		return new BeanPredicate("Spaceids", "ACCESS_STATUS_MODIFIED_TIME",accessStatusModifiedTime, 4);
	}
	
	public static BeanPredicate accessStatusModifiedTimeGreaterThan(Long accessStatusModifiedTime)
	{
		return new BeanPredicate("Spaceids", "ACCESS_STATUS_MODIFIED_TIME",accessStatusModifiedTime, 5);
	}
	
	public static BeanPredicate accessStatusModifiedTimeIn(List<Long> accessStatusModifiedTime)
	{
		return new BeanPredicate("Spaceids", "ACCESS_STATUS_MODIFIED_TIME",accessStatusModifiedTime, 8);
	}
	
	public static BeanPredicate accessStatusModifiedTimeLessThanOrEqual(Long accessStatusModifiedTime)
	{
		return new BeanPredicate("Spaceids", "ACCESS_STATUS_MODIFIED_TIME",accessStatusModifiedTime, 6);
	}
	
	public static BeanPredicate accessStatusModifiedTimeLessThan(Long accessStatusModifiedTime)
	{
		return new BeanPredicate("Spaceids", "ACCESS_STATUS_MODIFIED_TIME",accessStatusModifiedTime, 7);
	}
	
	public static BeanPredicate accessStatusModifiedTimeNotEqual(Long accessStatusModifiedTime)
	{
		return new BeanPredicate("Spaceids", "ACCESS_STATUS_MODIFIED_TIME",accessStatusModifiedTime, 1);
	}
	
	public static BeanPredicate accessStatusModifiedTimeNotIn(List<Long> accessStatusModifiedTime)
	{
		return new BeanPredicate("Spaceids", "ACCESS_STATUS_MODIFIED_TIME",accessStatusModifiedTime, 9);
	}
	
	public static BeanPredicate bundleTypeEqual(Integer bundleType)
	{
		return new BeanPredicate("Spaceids", "BUNDLE_TYPE",bundleType, 0);
	}
	
	public static BeanPredicate bundleTypeGreaterThanOrEqual(Integer bundleType)
	{
		return new BeanPredicate("Spaceids", "BUNDLE_TYPE",bundleType, 4);
	}
	
	public static BeanPredicate bundleTypeGreaterThan(Integer bundleType)
	{
		return new BeanPredicate("Spaceids", "BUNDLE_TYPE",bundleType, 5);
	}
	
	public static BeanPredicate bundleTypeIn(List<Integer> bundleType)
	{
		return new BeanPredicate("Spaceids", "BUNDLE_TYPE",bundleType, 8);
	}
	
	public static BeanPredicate bundleTypeLessThanOrEqual(Integer bundleType)
	{
		return new BeanPredicate("Spaceids", "BUNDLE_TYPE",bundleType, 6);
	}
	
	public static BeanPredicate bundleTypeLessThan(Integer bundleType)
	{
		return new BeanPredicate("Spaceids", "BUNDLE_TYPE",bundleType, 7);
	}
	
	public static BeanPredicate bundleTypeNotEqual(Integer bundleType)
	{
		return new BeanPredicate("Spaceids", "BUNDLE_TYPE",bundleType, 1);
	}
	
	public static BeanPredicate bundleTypeNotIn(List<Integer> bundleType)
	{
		return new BeanPredicate("Spaceids", "BUNDLE_TYPE",bundleType, 9);
	}
	
	/**
	 * Joins Creator_Zids as the base table to Spaceids on CREATOR_USER_ID in both tables; joinType
	 * is handed to Join unchanged.
	 */
	public static Join getCreatorUserIdJoin(int joinType)
	{
		String[] baseColumns = {"CREATOR_USER_ID"};
		String[] refColumns  = {"CREATOR_USER_ID"};
		return new Join("Creator_Zids", "Spaceids", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same column pairing with the roles swapped: Spaceids is the base table and Creator_Zids the
	 * referenced one.
	 */
	public static Join getReversedCreatorUserIdJoin(int joinType)
	{
		String[] refColumns  = {"CREATOR_USER_ID"};
		String[] baseColumns = {"CREATOR_USER_ID"};
		return new Join("Spaceids", "Creator_Zids", baseColumns, refColumns, joinType);
	}

	/**
	 * Aliased variant: a null or empty alias leaves that table unaliased, e.g. (joinType, "c",
	 * null) aliases only Creator_Zids.
	 */
	public static Join getCreatorUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"CREATOR_USER_ID"};
		String[] refColumns  = {"CREATOR_USER_ID"};
		Table baseTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
			baseTable = new Table("Creator_Zids");
		else
			baseTable = new Table("Creator_Zids", baseTableAlias);
		Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty())
			refTable = new Table("Spaceids");
		else
			refTable = new Table("Spaceids", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here baseTableAlias applies to Spaceids and refTableAlias to Creator_Zids, the reverse of
	 * the non-reversed aliased method.
	 */
	public static Join getReversedCreatorUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns  = {"CREATOR_USER_ID"};
		String[] baseColumns = {"CREATOR_USER_ID"};
		Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty())
			refTable = new Table("Creator_Zids");
		else
			refTable = new Table("Creator_Zids", refTableAlias);
		Table baseTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
			baseTable = new Table("Spaceids");
		else
			baseTable = new Table("Spaceids", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}

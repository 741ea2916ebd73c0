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
 * Entity for the Group_Workspaces table. It is keyed by three Long columns and has foreign keys to
 * ZC_Account and Spaceids.
 */
public class Group_Workspaces implements Entity,Externalizable
{
	/** The serialVersionUID of this class file */
	static final long serialVersionUID = 248427506;

	/** The reference to parent data set */
	private EntityDataSet parentDataSet;

	/** The hashCode of this class file */
	private int hashCode=-1;

	/** Default constructor
	 * The created entity is not associated with any data set
	 */
	public Group_Workspaces( )
	{
		// Externalizable needs a public no-arg constructor to rebuild instances before
		// readExternal runs. Entities made this way have no parent data set until setParentDataSet
		// is called.
		hashCode=-1;
	}

	/** Creates an entity instance associated with the passed data set
	 * 
	 * @param parentDataSet  The reference of the parent data set object
	 */

	public Group_Workspaces(EntityDataSet parentDataSet)
	{
	    this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * This constructor is invoked when data set object wants to create a cloned entity
	 * 
	 * @param  dataSet The reference of the parent data set object
	 * @param entity   Entity instance whose properties have to copied to the instance of this class
	 */
	public Group_Workspaces(EntityDataSet dataSet,Group_Workspaces entity)
	{
	    // Only the three column values are copied. The bean references are not copied and the hash
	    // is left to be recomputed. The copy belongs to the given data set, not the source
	    // entity's.
	    this.parentDataSet=dataSet;
		hashCode=-1;
		this.zcAccountId = entity.getZcAccountId();
		this.zohoGroupId = entity.getZohoGroupId();
		this.spaceIdCreatorUserId = entity.getSpaceIdCreatorUserId();
	}

	/**
	 * The PrimaryKey class for this entity.
	 */

	 public static class GroupWorkspacesEntityKey implements EntityKey
	 {
		 /**
		  * All fields are final and the hash is fixed at construction, so a key is safe to use in
		  * hashed collections.
		  */
		 private final int hashcode;
		 private final long zcAccountId;
		 private final long zohoGroupId;
		 private final long spaceIdCreatorUserId;

		/**
		 * Expects exactly three values in primary key column order (ZC_ACCOUNT_ID, ZOHO_GROUP_ID,
		 * SPACE_ID_CREATOR_USER_ID). Any other count throws. A non-Long element fails the cast,
		 * and a null element fails on unboxing.
		 */
		protected GroupWorkspacesEntityKey(Object... pkColArray){
			if(pkColArray.length!=3){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.zcAccountId = (((Long)pkColArray[0]).longValue());
			this.zohoGroupId = (((Long)pkColArray[1]).longValue());
			this.spaceIdCreatorUserId = (((Long)pkColArray[2]).longValue());
			// Same formula as the entity's hashCode: -1 plus Long.hashCode of each column. For
			// (1,2,3) this is 5. For large ids, Long.hashCode folds the high 32 bits into the low
			// ones and the int sum wraps on overflow.
			int hashValue=-1;
			hashValue += Long.hashCode(zcAccountId);
			hashValue += Long.hashCode(zohoGroupId);
			hashValue += Long.hashCode(spaceIdCreatorUserId);
			this.hashcode=hashValue;
		 }


		public GroupWorkspacesEntityKey( long zcAccountId, long zohoGroupId, long spaceIdCreatorUserId)
		{
			this.zcAccountId = zcAccountId;
			this.zohoGroupId = zohoGroupId;
			this.spaceIdCreatorUserId = spaceIdCreatorUserId;
			int hashValue=-1;
			hashValue += Long.hashCode(zcAccountId);
			hashValue += Long.hashCode(zohoGroupId);
			hashValue += Long.hashCode(spaceIdCreatorUserId);
			this.hashcode=hashValue;
		}




		/**
		 * Returns the boolean status of comparison of this primaryKey with passed Object
		 * @param  object the object with which the primaryKey has to be compared
		 * @return boolean  returns true if properties are equal else it returns false
		 */

		public boolean equals(Object object)
		{
			if(object == null)
			{
				return false;
			}
			if(this == object)
			{
				return true;
			}
			if(!(object instanceof GroupWorkspacesEntityKey))
			{
				return false;
			}
			GroupWorkspacesEntityKey  passedEntityKey= (GroupWorkspacesEntityKey)object;
			if(this.zcAccountId!=passedEntityKey.zcAccountId)
			{
				return false;
			}
			if(this.zohoGroupId!=passedEntityKey.zohoGroupId)
			{
				return false;
			}
			if(this.spaceIdCreatorUserId!=passedEntityKey.spaceIdCreatorUserId)
			{
				return false;
			}
			return true;
		}
		/**
		 * Returns the hashCode of this class
		 */
		public int hashCode()
		{
			return hashcode;
		}
		/**
		 * Returns the String representation of this class object the String representation consists ofall the properties of this class object
		 */
		public String toString()
		{
			StringBuilder sb=new StringBuilder();
			String leftBrace="[";
			String rightBrace="]";
			String comma=",";
			// Format is the three values in key order, for example "[1,2,3]".
			sb.append(leftBrace).append(zcAccountId).append(comma).append(zohoGroupId).append(comma).append(spaceIdCreatorUserId).append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * This method returns the clone of this entity object.
	 * This method invokes constructor with the parameters as the parent dataset object and this class object
	 * @return entity
	 */
	public Entity getCopy(EntityDataSet dataSet)
	{
		// The copy belongs to the given data set, and its related beans are unset until
		// updateRelations runs there.
		return new Group_Workspaces(dataSet,this);
	}

	/**
	 * Returns the name of the table to which this Entity is mapped
	 */
	public String getTableNameInDataBase()
	{
		return "Group_Workspaces";
	}

	/**
	 * Returns the parent instance to which this entity is associated
	 */
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	/**
	 * Sets the parent dataset instance to which this entity instance has to be associated
	 * @param  dataSet the parent dataset object for this entity instance
	 */
	public void setParentDataSet(EntityDataSet dataSet)
	{
		// Changing the data set does not refresh bean references. Call updateRelations again
		// against the new set.
		parentDataSet=dataSet;
	}

	/**
	 * Returns the primary key of this entity
	 */
	public EntityKey getPrimaryKey()
	{
		// All three key fields must be non-null here, since the key constructor unboxes each one
		// and throws on null.
		Object [] pkValues = new Object[]{zcAccountId,zohoGroupId,spaceIdCreatorUserId};
		return new GroupWorkspacesEntityKey(pkValues);

	}

	/** Returns the DataObject row for this table
	 * @return row The DataObject row
	 */
	public Row getRowWithPK( )
	{
		Row row;
		row= new Row("Group_Workspaces");
		row.set("ZC_ACCOUNT_ID",zcAccountId);
		row.set("ZOHO_GROUP_ID",zohoGroupId);
		row.set("SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId);
		return row;
	}

	/**
	 * The method returns the Criteria instance for the primary key fields of this entity
	 * @return Criteria
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Predicate[] pkPredicates=new Predicate[3];
		Column ZC_ACCOUNT_IDColumn = new Column("Group_Workspaces","ZC_ACCOUNT_ID");
		// Uses operator code 0, the same code the equality predicates below use. The three
		// conditions are ANDed, so the criteria matches at most the one row with this key.
		pkCriteria=new Criteria(ZC_ACCOUNT_IDColumn,zcAccountId,0);
		Column ZOHO_GROUP_IDColumn = new Column("Group_Workspaces","ZOHO_GROUP_ID");
		pkCriteria=pkCriteria.and(new Criteria(ZOHO_GROUP_IDColumn,zohoGroupId,0));
		Column SPACE_ID_CREATOR_USER_IDColumn = new Column("Group_Workspaces","SPACE_ID_CREATOR_USER_ID");
		pkCriteria=pkCriteria.and(new Criteria(SPACE_ID_CREATOR_USER_IDColumn,spaceIdCreatorUserId,0));
		return pkCriteria;
	}
	/** Private array consisting of pk column names*/
	private static  String[] pkColumns = new String[]{"ZC_ACCOUNT_ID","ZOHO_GROUP_ID","SPACE_ID_CREATOR_USER_ID"};

	/** The ZC_ACCOUNT_ID field mapped to the database table*/

	private Long zcAccountId ;
	/** The ZOHO_GROUP_ID field mapped to the database table*/

	private Long zohoGroupId ;
	/** The SPACE_ID_CREATOR_USER_ID field mapped to the database table*/

	private Long spaceIdCreatorUserId ;

	/** The bean instance referenced by the ZC_ACCOUNT_ID column*/
	private ZC_Account zcAccountIdBean;/** The bean instance referenced by the SPACE_ID_CREATOR_USER_ID column*/
	private Spaceids spaceIdCreatorUserIdBean;

	/** Getter method to fetch the pk columns.*/

	public static String[] getPKColumnDetails()

	{
		// Returns the shared static array itself. Callers must not modify it, because isPrimaryKey
		// reads the same array.
		return pkColumns;
	}

	/**
	 * This method checks whether the passed strings denote the primary key field of this table
	 * @returns true if all the passed strings denote the primary key field of this table else it returns false
	 */

	 public static boolean isPrimaryKey(String...keys)
	 {
		 // Returns true when every given name is one of the key columns. A single column,
		 // duplicates, or an empty argument list all return true.
		 for (int i = 0; i < keys.length; i++)
	 	{
	 		if(!ArrayUtils.contains(pkColumns,keys[i]))
	 		{
	 			return false;
	 		}
	 	}
		 return true;
	 }
	/**
	 * This method returns the value object of the specified column
	 * @param columnName  the column whose value is needed
	 * @return columnValue
	 */
	public Object get(String columnName){
		// Returns null both for an unknown column name and for a column whose value is null, so
		// callers cannot tell the two apart.
		if("ZC_ACCOUNT_ID".equals(columnName))
		{
			return getZcAccountId();
		}
		else if("ZOHO_GROUP_ID".equals(columnName))
		{
			return getZohoGroupId();
		}
		else if("SPACE_ID_CREATOR_USER_ID".equals(columnName))
		{
			return getSpaceIdCreatorUserId();
		}
		else
		{
			return null;
		}
	}

	/**
	 * This is the setter method for zcAccountId
	 */
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId=zcAccountId;
		hashCode=-1;
	}
	/** This is the getter method for zcAccountId*/
	public Long getZcAccountId()
	{
		return this.zcAccountId;
	}
	/**
	 * This is the setter method for zohoGroupId
	 */
	public void setZohoGroupId(Long zohoGroupId)
	{
		this.zohoGroupId=zohoGroupId;
		hashCode=-1;
	}
	/** This is the getter method for zohoGroupId*/
	public Long getZohoGroupId()
	{
		return this.zohoGroupId;
	}
	/**
	 * This is the setter method for spaceIdCreatorUserId
	 */
	public void setSpaceIdCreatorUserId(Long spaceIdCreatorUserId)
	{
		this.spaceIdCreatorUserId=spaceIdCreatorUserId;
		hashCode=-1;
	}
	/** This is the getter method for spaceIdCreatorUserId*/
	public Long getSpaceIdCreatorUserId()
	{
		return this.spaceIdCreatorUserId;
	}
	/**
	 * This is the setter method for zcAccountIdBean
	 */
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean=zcAccountIdBean;
	}
	/** This is the getter method for zcAccountIdBean*/
	public ZC_Account getZcAccountIdBean()
	{
		return  zcAccountIdBean;
	}
	/**
	 * This is the setter method for spaceIdCreatorUserIdBean
	 */
	public void setSpaceIdCreatorUserIdBean(Spaceids spaceIdCreatorUserIdBean)
	{
		this.spaceIdCreatorUserIdBean=spaceIdCreatorUserIdBean;
	}
	/** This is the getter method for spaceIdCreatorUserIdBean*/
	public Spaceids getSpaceIdCreatorUserIdBean()
	{
		return  spaceIdCreatorUserIdBean;
	}


	/**
	 * This method returns the primaryKey Predicate for arguments passed
	 * @return predicate
	 */
	public static Predicate getPKPredicate(Long zcAccountId, Long zohoGroupId, Long spaceIdCreatorUserId)
	{
		// A row matches only if all three columns equal the given values. A null argument is
		// passed through to the equality predicate unchanged.
		return PredicateUtils.allPredicate(new Predicate[]{zcAccountIdEqual(zcAccountId),zohoGroupIdEqual(zohoGroupId),spaceIdCreatorUserIdEqual(spaceIdCreatorUserId)});
	}


	/**
	 * Populates the column values of this entity from the passed DataObject row
	 *
	 */
	public void update(Row row) throws DataAccessException ,IllegalArgumentException
	{
		if(row==null)
		{
		return;
		}
		// The row must come from this entity's own table, otherwise IllegalArgumentException is
		// thrown. A null row is ignored without change.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to Long, so a row holding another type throws ClassCastException
		// partway through, leaving the earlier fields already set.
		setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
		setZohoGroupId((Long)row.get("ZOHO_GROUP_ID"));
		setSpaceIdCreatorUserId((Long)row.get("SPACE_ID_CREATOR_USER_ID"));
		return;
	}
	/**
	 * Populates the column values present in the passed entity row
	 *
	 */

	public void update(EntityRow row) throws SQLException
	{
		if(row!=null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0, 1 and 2 follow the pkColumns order. When every value is present, all
			// three fields are overwritten at once.
			if(row.allColumnValuesPresent())
			{
				setZcAccountId((Long)row.get(0));
				setZohoGroupId((Long)row.get(1));
				setSpaceIdCreatorUserId((Long)row.get(2));
				return;
			}
			else
			{
				// On a partial row, only the columns present are copied and the rest keep their
				// current values. This differs from update(Row), which overwrites all three.
				boolean isColumnValuePresent=row.isColumnValuePresent(0);
				if(isColumnValuePresent)
				{
					setZcAccountId((Long)row.get(0));
				}
				isColumnValuePresent=row.isColumnValuePresent(1);
				if(isColumnValuePresent)
				{
					setZohoGroupId((Long)row.get(1));
				}
				isColumnValuePresent=row.isColumnValuePresent(2);
				if(isColumnValuePresent)
				{
					setSpaceIdCreatorUserId((Long)row.get(2));
				}
			}
		}
		return;
	}

	/**
	 * This method is used for setting the relation between two entity objects
	 * The foreign key values of this object are looked up in the parent data set and the relations are set correspondingly
	 *
	 */
	public void updateRelations()
	{
		// The parent data set must be set before this runs whenever a foreign key field is
		// non-null, since lookups go through it. ZOHO_GROUP_ID has no related bean here.
		ZC_Account groupWorkspacesFkEntity=null;
		if(this.zcAccountId!=null)
		{
			// If the referenced column is the primary key of ZC_Account, lookup is by key.
			// Otherwise it falls back to a predicate search over the data set.
			boolean isPrimaryKey=ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID");
			if(isPrimaryKey)
			{
				ZC_Account.ZCAccountEntityKey primaryKey=new ZC_Account.ZCAccountEntityKey(zcAccountId);
				groupWorkspacesFkEntity=(ZC_Account)parentDataSet.getEntity("ZC_Account",primaryKey);
			}
			else
			{
				BeanPredicate groupWorkspacesFkPredicate=ZC_Account.zcAccountIdEqual(zcAccountId);
				groupWorkspacesFkEntity=(ZC_Account)parentDataSet.getEntity(groupWorkspacesFkPredicate);
			}
		}
		// When the key is null or no match is found, the existing bean reference is kept, not
		// cleared, and no relation index entry is added.
		if(groupWorkspacesFkEntity!=null)
		{
			setZcAccountIdBean(groupWorkspacesFkEntity);
			parentDataSet.updateRelationIndex(groupWorkspacesFkEntity,this,"ZC_ACCOUNT_ID");
		}
		Spaceids groupWorkspacesFk2Entity=null;
		if(this.spaceIdCreatorUserId!=null)
		{
			// Same choice between key lookup and predicate search, using Spaceids' CREATOR_USER_ID
			// as the referenced column.
			boolean isPrimaryKey=Spaceids.isPrimaryKey("CREATOR_USER_ID");
			if(isPrimaryKey)
			{
				Spaceids.SpaceidsEntityKey primaryKey=new Spaceids.SpaceidsEntityKey(spaceIdCreatorUserId);
				groupWorkspacesFk2Entity=(Spaceids)parentDataSet.getEntity("Spaceids",primaryKey);
			}
			else
			{
				BeanPredicate groupWorkspacesFk2Predicate=Spaceids.creatorUserIdEqual(spaceIdCreatorUserId);
				groupWorkspacesFk2Entity=(Spaceids)parentDataSet.getEntity(groupWorkspacesFk2Predicate);
			}
		}
		if(groupWorkspacesFk2Entity!=null)
		{
			setSpaceIdCreatorUserIdBean(groupWorkspacesFk2Entity);
			parentDataSet.updateRelationIndex(groupWorkspacesFk2Entity,this,"SPACE_ID_CREATOR_USER_ID");
		}
		return;
	}
	/**
	 * Returns the boolean result of comparison of properties of this entity object
	 * @param columnName  the column to compare
	 * @param columnValue  the value to compare with
	 * @param operator  the comparison operator
	 */
	public boolean evaluate( String columnName,Object columnValue,int operator )
	{
		if("ZC_ACCOUNT_ID".equals(columnName))
		{
			// Operator codes match the static predicate factories below: 0 equal, 1 not equal, 4
			// greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Ordering
			// operators cast the value to Long and in/not-in cast it to Collection, so a wrong
			// type throws ClassCastException.
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getZcAccountId(),columnValue);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getZcAccountId(),columnValue);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getZcAccountId(),(Long)columnValue) ;
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(Long)columnValue);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getZcAccountId(),(Long)columnValue) ;
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(Long)columnValue) ;
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getZcAccountId(), (Collection) columnValue);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getZcAccountId(), (Collection) columnValue);
				}
			}
		}
		else if("ZOHO_GROUP_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getZohoGroupId(),columnValue);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getZohoGroupId(),columnValue);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getZohoGroupId(),(Long)columnValue) ;
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getZohoGroupId(),(Long)columnValue);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getZohoGroupId(),(Long)columnValue) ;
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getZohoGroupId(),(Long)columnValue) ;
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getZohoGroupId(), (Collection) columnValue);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getZohoGroupId(), (Collection) columnValue);
				}
			}
		}
		else if("SPACE_ID_CREATOR_USER_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getSpaceIdCreatorUserId(),columnValue);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getSpaceIdCreatorUserId(),columnValue);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getSpaceIdCreatorUserId(),(Long)columnValue) ;
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getSpaceIdCreatorUserId(),(Long)columnValue);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getSpaceIdCreatorUserId(),(Long)columnValue) ;
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getSpaceIdCreatorUserId(),(Long)columnValue) ;
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getSpaceIdCreatorUserId(), (Collection) columnValue);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getSpaceIdCreatorUserId(), (Collection) columnValue);
				}
			}
		}
		// An unknown column name, or an operator code not listed, evaluates to false rather than
		// throwing.
		return false;
	}
	/**
	 * Returns the boolean status  of comparison of this entity class instance with another object
	 * @param  object the object with which the comparison has to be done
	 * @return true if all column values are equal else false
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Group_Workspaces))
		{
			return false;
		}
		Group_Workspaces  passedGroup_Workspaces= (Group_Workspaces)object;
		// Two null values count as equal, and null never equals non-null. Only the three column
		// values are compared. The parent data set and bean references play no part, so copies in
		// different data sets are equal.
		boolean isPassedZcAccountIdNull=passedGroup_Workspaces.getZcAccountId()==null;
		boolean isZcAccountIdNull=this.zcAccountId==null;
		if(!isPassedZcAccountIdNull&&!isZcAccountIdNull)
		{
			if(!passedGroup_Workspaces.getZcAccountId().equals(this.zcAccountId))
			{
				return false;
			}
		}
		else if(isPassedZcAccountIdNull!=isZcAccountIdNull)
		{
			return false;
		}
		boolean isPassedZohoGroupIdNull=passedGroup_Workspaces.getZohoGroupId()==null;
		boolean isZohoGroupIdNull=this.zohoGroupId==null;
		if(!isPassedZohoGroupIdNull&&!isZohoGroupIdNull)
		{
			if(!passedGroup_Workspaces.getZohoGroupId().equals(this.zohoGroupId))
			{
				return false;
			}
		}
		else if(isPassedZohoGroupIdNull!=isZohoGroupIdNull)
		{
			return false;
		}
		boolean isPassedSpaceIdCreatorUserIdNull=passedGroup_Workspaces.getSpaceIdCreatorUserId()==null;
		boolean isSpaceIdCreatorUserIdNull=this.spaceIdCreatorUserId==null;
		if(!isPassedSpaceIdCreatorUserIdNull&&!isSpaceIdCreatorUserIdNull)
		{
			if(!passedGroup_Workspaces.getSpaceIdCreatorUserId().equals(this.spaceIdCreatorUserId))
			{
				return false;
			}
		}
		else if(isPassedSpaceIdCreatorUserIdNull!=isSpaceIdCreatorUserIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * The method used by collections(HashMap,Hashtable, etc) which use hashing technique
	 * Returns the hashCode of this class
	 */
	public int hashCode()
	{
		// The hash is computed once and cached in the field, starting from -1 and adding each
		// non-null value's hash. For values 1, 2 and 3 it is -1+1+2+3 = 5, which matches the hash
		// of GroupWorkspacesEntityKey for the same values. The setters of the three fields reset the
		// cache.
		// If the sum is itself -1 (for example, all fields null), it is recomputed on every call
		// but gives the same result.
		if(this.hashCode==-1)
		{
			if(this.zcAccountId!=null)
			{
				this.hashCode =  this.hashCode+this.zcAccountId.hashCode();
			}
			if(this.zohoGroupId!=null)
			{
				this.hashCode =  this.hashCode+this.zohoGroupId.hashCode();
			}
			if(this.spaceIdCreatorUserId!=null)
			{
				this.hashCode =  this.hashCode+this.spaceIdCreatorUserId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 *Returns  the String object of this entity object
	*/

	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		// Produces, for example,
		// "Group_Workspaces={ZC_ACCOUNT_ID=1,ZOHO_GROUP_ID=2,SPACE_ID_CREATOR_USER_ID=3}". A null
		// value prints as "null".
		sb.append(getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("ZC_ACCOUNT_ID").append(equal).append(getZcAccountId());
		sb.append(comma);
		sb.append("ZOHO_GROUP_ID").append(equal).append(getZohoGroupId());
		sb.append(comma);
		sb.append("SPACE_ID_CREATOR_USER_ID").append(equal).append(getSpaceIdCreatorUserId());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Externalizable interface implementation method
	 *
	 */
	public void writeExternal(ObjectOutput out)throws IOException
	{
		// Each column is written as one marker byte, followed by an 8-byte long only when the
		// value is non-null. That is 3 bytes when all are null and 27 when none are. readExternal
		// reads in the same order, so the two methods must change together. The parent data set,
		// the bean references and the cached hash are not written.
		if(zcAccountId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}
		if(zohoGroupId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zohoGroupId);
		}
		if(spaceIdCreatorUserId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(spaceIdCreatorUserId);
		}
	}
	/**
	 * Externalizable interface implementation method
	 *
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{
		// Any marker other than 'p' is read as "value follows". A null column leaves its field
		// untouched, which is null on an instance made by the no-arg constructor.
		if(in.readByte()!='p')
		{
			zcAccountId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			zohoGroupId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			spaceIdCreatorUserId=in.readLong();
		}
	}
	/**
	 * This method returns the Predicate Object for the ZC_ACCOUNT_ID field for equality operator
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("Group_Workspaces","ZC_ACCOUNT_ID",zcAccountId,0);
	}
	/**
	 * This method returns the Predicate Object for the ZC_ACCOUNT_ID field for greaterThanOrEqual operator
	 */
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Group_Workspaces","ZC_ACCOUNT_ID",zcAccountId,4);
	}
	/**
	 * This method returns the Predicate Object for the ZC_ACCOUNT_ID field for greaterThan operator
	 */
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("Group_Workspaces","ZC_ACCOUNT_ID",zcAccountId,5);
	}
	/**
	 * This method returns the Predicate Object for the ZC_ACCOUNT_ID field for in operator
	 */
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Group_Workspaces","ZC_ACCOUNT_ID",zcAccountId,8);
	}
	/**
	 * This method returns the Predicate Object for the ZC_ACCOUNT_ID field for lessThanOrEqual operator
	 */
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Group_Workspaces","ZC_ACCOUNT_ID",zcAccountId,6);
	}
	/**
	 * This method returns the Predicate Object for the ZC_ACCOUNT_ID field for lessThan operator
	 */
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("Group_Workspaces","ZC_ACCOUNT_ID",zcAccountId,7);
	}
	/**
	 * This method returns the Predicate Object for the ZC_ACCOUNT_ID field for not_equal operator
	 */
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("Group_Workspaces","ZC_ACCOUNT_ID",zcAccountId,1);
	}
	/**
	 * This method returns the Predicate Object for the ZC_ACCOUNT_ID field for not_in operator
	 */
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Group_Workspaces","ZC_ACCOUNT_ID",zcAccountId,9);
	}
	/**
	 * This method returns the Predicate Object for the ZOHO_GROUP_ID field for equality operator
	 */
	public static BeanPredicate zohoGroupIdEqual(Long zohoGroupId)
	{
		return new BeanPredicate("Group_Workspaces","ZOHO_GROUP_ID",zohoGroupId,0);
	}
	/**
	 * This method returns the Predicate Object for the ZOHO_GROUP_ID field for greaterThanOrEqual operator
	 */
	public static BeanPredicate zohoGroupIdGreaterThanOrEqual(Long zohoGroupId)
	{
		return new BeanPredicate("Group_Workspaces","ZOHO_GROUP_ID",zohoGroupId,4);
	}
	/**
	 * This method returns the Predicate Object for the ZOHO_GROUP_ID field for greaterThan operator
	 */
	public static BeanPredicate zohoGroupIdGreaterThan(Long zohoGroupId)
	{
		return new BeanPredicate("Group_Workspaces","ZOHO_GROUP_ID",zohoGroupId,5);
	}
	/**
	 * This method returns the Predicate Object for the ZOHO_GROUP_ID field for in operator
	 */
	public static BeanPredicate zohoGroupIdIn(List<Long> zohoGroupId)
	{
		return new BeanPredicate("Group_Workspaces","ZOHO_GROUP_ID",zohoGroupId,8);
	}
	/**
	 * This method returns the Predicate Object for the ZOHO_GROUP_ID field for lessThanOrEqual operator
	 */
	public static BeanPredicate zohoGroupIdLessThanOrEqual(Long zohoGroupId)
	{
		return new BeanPredicate("Group_Workspaces","ZOHO_GROUP_ID",zohoGroupId,6);
	}
	/**
	 * This method returns the Predicate Object for the ZOHO_GROUP_ID field for lessThan operator
	 */
	public static BeanPredicate zohoGroupIdLessThan(Long zohoGroupId)
	{
		return new BeanPredicate("Group_Workspaces","ZOHO_GROUP_ID",zohoGroupId,7);
	}
	/**
	 * This method returns the Predicate Object for the ZOHO_GROUP_ID field for not_equal operator
	 */
	public static BeanPredicate zohoGroupIdNotEqual(Long zohoGroupId)
	{
		return new BeanPredicate("Group_Workspaces","ZOHO_GROUP_ID",zohoGroupId,1);
	}
	/**
	 * This method returns the Predicate Object for the ZOHO_GROUP_ID field for not_in operator
	 */
	public static BeanPredicate zohoGroupIdNotIn(List<Long> zohoGroupId)
	{
		return new BeanPredicate("Group_Workspaces","ZOHO_GROUP_ID",zohoGroupId,9);
	}
	/**
	 * This method returns the Predicate Object for the SPACE_ID_CREATOR_USER_ID field for equality operator
	 */
	public static BeanPredicate spaceIdCreatorUserIdEqual(Long spaceIdCreatorUserId)
	{
		return new BeanPredicate("Group_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,0);
	}
	/**
	 * This method returns the Predicate Object for the SPACE_ID_CREATOR_USER_ID field for greaterThanOrEqual operator
	 */
	public static BeanPredicate spaceIdCreatorUserIdGreaterThanOrEqual(Long spaceIdCreatorUserId)
	{
		return new BeanPredicate("Group_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,4);
	}
	/**
	 * This method returns the Predicate Object for the SPACE_ID_CREATOR_USER_ID field for greaterThan operator
	 */
	public static BeanPredicate spaceIdCreatorUserIdGreaterThan(Long spaceIdCreatorUserId)
	{
		return new BeanPredicate("Group_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,5);
	}
	/**
	 * This method returns the Predicate Object for the SPACE_ID_CREATOR_USER_ID field for in operator
	 */
	public static BeanPredicate spaceIdCreatorUserIdIn(List<Long> spaceIdCreatorUserId)
	{
		return new BeanPredicate("Group_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,8);
	}
	/**
	 * This method returns the Predicate Object for the SPACE_ID_CREATOR_USER_ID field for lessThanOrEqual operator
	 */
	public static BeanPredicate spaceIdCreatorUserIdLessThanOrEqual(Long spaceIdCreatorUserId)
	{
		return new BeanPredicate("Group_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,6);
	}
	/**
	 * This method returns the Predicate Object for the SPACE_ID_CREATOR_USER_ID field for lessThan operator
	 */
	public static BeanPredicate spaceIdCreatorUserIdLessThan(Long spaceIdCreatorUserId)
	{
		return new BeanPredicate("Group_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,7);
	}
	/**
	 * This method returns the Predicate Object for the SPACE_ID_CREATOR_USER_ID field for not_equal operator
	 */
	public static BeanPredicate spaceIdCreatorUserIdNotEqual(Long spaceIdCreatorUserId)
	{
		return new BeanPredicate("Group_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,1);
	}
	/**
	 * This method returns the Predicate Object for the SPACE_ID_CREATOR_USER_ID field for not_in operator
	 */
	public static BeanPredicate spaceIdCreatorUserIdNotIn(List<Long> spaceIdCreatorUserId)
	{
		return new BeanPredicate("Group_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,9);
	}

	/**
	  * Method for joining the ZC_Account table with Group_Workspaces table on foreign key field ZC_ACCOUNT_ID
	  * @param joinType the join type
	  *
	 */

	public static Join getZcAccountIdJoin(int joinType)
	{
	    String[] baseColumns=new String[]{"ZC_ACCOUNT_ID"};
	    String[] refColumns=new String[]{"ZC_ACCOUNT_ID"};
		// ZC_Account is the base table and Group_Workspaces the joined one. The base and
		// referenced column arrays pair up by position.
		Join join=new Join("ZC_Account","Group_Workspaces",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	  * Method for joining the Group_Workspaces with ZC_Account table on foreign key field ZC_ACCOUNT_ID
	  * @param joinType the join type
	  *
	 */
	public static Join getReversedZcAccountIdJoin(int joinType)
	{
	    String[] refColumns=new String[]{"ZC_ACCOUNT_ID"};
	    String[] baseColumns=new String[]{"ZC_ACCOUNT_ID"};
		// Same column pairing as getZcAccountIdJoin, but with Group_Workspaces as the base table.
		Join join=new Join("Group_Workspaces","ZC_Account",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	  * Method for joining the ZC_Account table with Group_Workspaces table on foreign key field ZC_ACCOUNT_ID
	  * @param joinType the join type
	  * @param tableBeanAlias The alias name for the ZC_Account table
	  * @param joinBeanAlias The alias name for the Group_Workspaces table
	 */

	public static Join getZcAccountIdJoin(int joinType,String tableBeanAlias,String joinBeanAlias)
	{
	    String[] baseColumns=new String[]{"ZC_ACCOUNT_ID"};
	    String[] refColumns=new String[]{"ZC_ACCOUNT_ID"};
	    Table realTableObject = null;
	    Table aliasTableObject = null;
	    // A null or empty alias falls back to the table's own name.
	    if(tableBeanAlias!=null && !tableBeanAlias.isEmpty()){
	      realTableObject = new Table("ZC_Account" , tableBeanAlias);
	    }
	    else{
	      realTableObject = new Table("ZC_Account");
	    }
	    if(joinBeanAlias!=null && !joinBeanAlias.isEmpty()){
	      aliasTableObject = new Table("Group_Workspaces" , joinBeanAlias);
	    }
	    else{
	      aliasTableObject = new Table("Group_Workspaces");
	    }
	    Join join=new Join(realTableObject,aliasTableObject,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	  * Method for joining the Group_Workspaces with ZC_Account table on foreign key field ZC_ACCOUNT_ID
	  * @param joinType the join type
	  * @param tableBeanAlias The alias name for the Group_Workspaces table
	  * @param joinBeanAlias The alias name for the ZC_Account table
	 */
	public static Join getReversedZcAccountIdJoin(int joinType,String tableBeanAlias,String joinBeanAlias)
	{
	    String[] refColumns=new String[]{"ZC_ACCOUNT_ID"};
	    String[] baseColumns=new String[]{"ZC_ACCOUNT_ID"};
	    Table realTableObject = null;
	    Table aliasTableObject = null;
	    // Here joinBeanAlias names ZC_Account and tableBeanAlias names Group_Workspaces, the
	    // reverse of getZcAccountIdJoin.
	    if(joinBeanAlias!=null && !joinBeanAlias.isEmpty()){
	      realTableObject = new Table("ZC_Account" , joinBeanAlias);
	    }
	    else{
	      realTableObject = new Table("ZC_Account");
	    }
	    if(tableBeanAlias!=null && !tableBeanAlias.isEmpty()){
	      aliasTableObject = new Table("Group_Workspaces" , tableBeanAlias);
	    }
	    else{
	      aliasTableObject = new Table("Group_Workspaces");
	    }
		Join join=new Join(aliasTableObject,realTableObject, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	  * Method for joining the Spaceids table with Group_Workspaces table on foreign key field SPACE_ID_CREATOR_USER_ID
	  * @param joinType the join type
	  *
	 */

	public static Join getSpaceIdCreatorUserIdJoin(int joinType)
	{
	    // The column names differ between the tables, so swapping these two arrays would join the
	    // wrong columns.
	    String[] baseColumns=new String[]{"CREATOR_USER_ID"};
	    String[] refColumns=new String[]{"SPACE_ID_CREATOR_USER_ID"};
		Join join=new Join("Spaceids","Group_Workspaces",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	  * Method for joining the Group_Workspaces with Spaceids table on foreign key field SPACE_ID_CREATOR_USER_ID
	  * @param joinType the join type
	  *
	 */
	public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType)
	{
	    String[] refColumns=new String[]{"CREATOR_USER_ID"};
	    String[] baseColumns=new String[]{"SPACE_ID_CREATOR_USER_ID"};
		// Base columns now come from Group_Workspaces, so SPACE_ID_CREATOR_USER_ID and
		// CREATOR_USER_ID trade places relative to getSpaceIdCreatorUserIdJoin.
		Join join=new Join("Group_Workspaces","Spaceids",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	  * Method for joining the Spaceids table with Group_Workspaces table on foreign key field SPACE_ID_CREATOR_USER_ID
	  * @param joinType the join type
	  * @param tableBeanAlias The alias name for the Spaceids table
	  * @param joinBeanAlias The alias name for the Group_Workspaces table
	 */

	public static Join getSpaceIdCreatorUserIdJoin(int joinType,String tableBeanAlias,String joinBeanAlias)
	{
	    String[] baseColumns=new String[]{"CREATOR_USER_ID"};
	    String[] refColumns=new String[]{"SPACE_ID_CREATOR_USER_ID"};
	    Table realTableObject = null;
	    Table aliasTableObject = null;
	    if(tableBeanAlias!=null && !tableBeanAlias.isEmpty()){
	      realTableObject = new Table("Spaceids" , tableBeanAlias);
	    }
	    else{
	      realTableObject = new Table("Spaceids");
	    }
	    if(joinBeanAlias!=null && !joinBeanAlias.isEmpty()){
	      aliasTableObject = new Table("Group_Workspaces" , joinBeanAlias);
	    }
	    else{
	      aliasTableObject = new Table("Group_Workspaces");
	    }
	    Join join=new Join(realTableObject,aliasTableObject,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	  * Method for joining the Group_Workspaces with Spaceids table on foreign key field SPACE_ID_CREATOR_USER_ID
	  * @param joinType the join type
	  * @param tableBeanAlias The alias name for the Group_Workspaces table
	  * @param joinBeanAlias The alias name for the Spaceids table
	 */
	public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType,String tableBeanAlias,String joinBeanAlias)
	{
	    String[] refColumns=new String[]{"CREATOR_USER_ID"};
	    String[] baseColumns=new String[]{"SPACE_ID_CREATOR_USER_ID"};
	    Table realTableObject = null;
	    Table aliasTableObject = null;
	    // As in the ZC_Account reversed join, joinBeanAlias applies to Spaceids and tableBeanAlias
	    // to Group_Workspaces.
	    if(joinBeanAlias!=null && !joinBeanAlias.isEmpty()){
	      realTableObject = new Table("Spaceids" , joinBeanAlias);
	    }
	    else{
	      realTableObject = new Table("Spaceids");
	    }
	    if(tableBeanAlias!=null && !tableBeanAlias.isEmpty()){
	      aliasTableObject = new Table("Group_Workspaces" , tableBeanAlias);
	    }
	    else{
	      aliasTableObject = new Table("Group_Workspaces");
	    }
		Join join=new Join(aliasTableObject,realTableObject, baseColumns, refColumns, joinType);
		return join;
	}

}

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
import com.zoho.creator.entitymodel.EntityKey;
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
 * The class <code>Account_Deletion_Tracking</code> is the Entity class for the table : Account_Deletion_Tracking
 */
public class Account_Deletion_Tracking implements Entity, Externalizable
{
	/**
	 * Externalizable streams still check this value; changing it makes previously written streams
	 * fail to read.
	 */
	static final long serialVersionUID = -1487644318;

	/**
	 * -1 marks the hash as not yet computed; see hashCode().
	 */
	private int hashCode = -1;

	/**
	 * This field is not written by writeExternal, so after deserialization it stays null until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Creates a new instance for the entity Account_Deletion_Tracking with null values.
	 */
	public Account_Deletion_Tracking()
	{
		hashCode = -1;
	}

	/**
	 * Creates a new instance for the entity Account_Deletion_Tracking with null values.
	 * @param parentDataSet {@linkplain EntityDataSet}
	 */
	public Account_Deletion_Tracking(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Creates a new instance for the entity Account_Deletion_Tracking with data provided from the Entity passed.
	 * @param parentDataSet {@linkplain EntityDataSet}
	 * @param original {@linkplain Account_Deletion_Tracking}
	 */
	public Account_Deletion_Tracking(EntityDataSet parentDataSet, Account_Deletion_Tracking original)
	{
		// Only column values are carried over. The related beans start null in the copy, so run
		// updateRelations in the new data set to link them again. The hash is recomputed on first
		// use.
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		this.spaceIdCreatorUserId = original.getSpaceIdCreatorUserId();
		this.currentStage = original.getCurrentStage();
		this.modifiedDateTime = original.getModifiedDateTime();
		this.zcAccountId = original.getZcAccountId();
		this.encodedDigest = original.getEncodedDigest();
	}

	/**
	 * Creates and returns a copy of this entity object
	 * @param parentDataSet {@linkplain EntityDataSet}
	 * @return {@linkplain Entity} a copy of this entity
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy belongs to the data set passed in, not to this entity's data set.
		return new Account_Deletion_Tracking(parentDataSet, this);
	}

	/**
	 * Returns the name of the table to which the entity corresponds.
	 * @return {@linkplain String}
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "Account_Deletion_Tracking";
	}

	/**
	 * Returns the parentDataSet of the entity.
	 * @return {@linkplain EntityDataSet}
	 */
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	/**
	 * Sets the parentDataSet for this entity.
	 * @param parentDataSet {@linkplain EntityDataSet}
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Returns the primaryKey of the entity.
	 * @return {@linkplain EntityKey}
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		EntityKey primaryKey = null;
		// The key wraps only SPACE_ID_CREATOR_USER_ID and wraps null if that value has not been
		// set.
		Object pkValue = this.spaceIdCreatorUserId;
		primaryKey = new com.zoho.creator.entitymodel.EntityKey(pkValue);
		return primaryKey;
	}

	/**
	 * @return a Row object containing only the values of the columns belonging to primary key.
	 */
	@Override
	public Row getRowWithPK()
	{
		// The row carries the key column only; other columns are not set on it.
		Row row = new Row("Account_Deletion_Tracking");
		row.set("SPACE_ID_CREATOR_USER_ID", this.spaceIdCreatorUserId);
		return row;
	}

	/**
	 * @return a <code>Criteria</code> with all columns belonging to primary key included in it.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria primaryKeyCriteria = null;

		Column SPACE_ID_CREATOR_USER_IDColumn = new Column("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID");
		// Operator 0 is equality, the same code spaceIdCreatorUserIdEqual gives its BeanPredicate.
		primaryKeyCriteria = new Criteria(SPACE_ID_CREATOR_USER_IDColumn, this.spaceIdCreatorUserId, 0);
		return primaryKeyCriteria;
	}

	/**
	 * getPKColumnDetails returns this array as is and isPrimaryKey reads it, so changing its
	 * contents changes both.
	 */
	private static String[] pkColumns = {"SPACE_ID_CREATOR_USER_ID"};

	/**
	 * Returns String Array of the columns in primary key.
	 * @return {@linkplain String[]}
	 */
	public static String[] getPKColumnDetails()
	{
		// Callers receive the shared array and must not modify it.
		return pkColumns;
	}

	/**
	 * Returns <code>true</code> if all columns belonging to primary key are included in the <code>String</code> array passed. else <code>false</code>.
	 * @param colums {@linkplain String[]} list of column names to check for primary key
	 * @return <code>boolean</code>
	 */
	public static boolean isPrimaryKey(String...colums)
	{
		// This checks that every passed name is a key column, not that every key column was
		// passed. With a single key column the two agree for a non-empty call. An empty call
		// returns true, duplicates are accepted, and a null array throws NullPointerException.
		for(int i=0;i<colums.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, colums[i]))
			{
				return false;
			}
		}
		return true;
	}

	private Long spaceIdCreatorUserId;

	private Integer currentStage;

	private Long modifiedDateTime;

	private Long zcAccountId;

	private String encodedDigest;

	/**
	 * Set only by updateRelations or the setter. Neither serialization nor the copy constructor
	 * carries it.
	 */
	private Spaceids spaceIdCreatorUserIdBean;

	private ZC_Account zcAccountIdBean;

	/**
	 * Returns the value of the columns belonging to this entity identified by the column names passed.
	 * @param columnName {@linkplain String} name of the column
	 */
	@Override
	public Object get(String columnName)
	{
		// Names are matched case-sensitively. An unknown name returns null, which cannot be told
		// apart from a column holding null.
		if("SPACE_ID_CREATOR_USER_ID".equals(columnName))
		{
			return getSpaceIdCreatorUserId();
		}
		else if("CURRENT_STAGE".equals(columnName))
		{
			return getCurrentStage();
		}
		else if("MODIFIED_DATE_TIME".equals(columnName))
		{
			return getModifiedDateTime();
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			return getZcAccountId();
		}
		else if("ENCODED_DIGEST".equals(columnName))
		{
			return getEncodedDigest();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Sets the value of <code>spaceIdCreatorUserId</code>
	 * <br>Creator User Id
	 * @param spaceIdCreatorUserId value to be set for <code>spaceIdCreatorUserId</code> {@linkplain Long}
	 */
	public void setSpaceIdCreatorUserId(Long spaceIdCreatorUserId)
	{
		this.spaceIdCreatorUserId = spaceIdCreatorUserId;
	}

	/**
	 * Returns the value of <code>spaceIdCreatorUserId</code>
	 * <br>Creator User Id
	 * @return {@linkplain Long} value of spaceIdCreatorUserId column
	 */
	public Long getSpaceIdCreatorUserId()
	{
		return this.spaceIdCreatorUserId ;
	}

	/**
	 * Sets the value of <code>currentStage</code>
	 * <br>Current Stage
	 * @param currentStage value to be set for <code>currentStage</code> {@linkplain Integer}
	 */
	public void setCurrentStage(Integer currentStage)
	{
		this.currentStage = currentStage;
	}

	/**
	 * Returns the value of <code>currentStage</code>
	 * <br>Current Stage
	 * @return {@linkplain Integer} value of currentStage column
	 */
	public Integer getCurrentStage()
	{
		return this.currentStage ;
	}

	/**
	 * Sets the value of <code>modifiedDateTime</code>
	 * <br>Modified Time
	 * @param modifiedDateTime value to be set for <code>modifiedDateTime</code> {@linkplain Long}
	 */
	public void setModifiedDateTime(Long modifiedDateTime)
	{
		this.modifiedDateTime = modifiedDateTime;
	}

	/**
	 * Returns the value of <code>modifiedDateTime</code>
	 * <br>Modified Time
	 * @return {@linkplain Long} value of modifiedDateTime column
	 */
	public Long getModifiedDateTime()
	{
		return this.modifiedDateTime ;
	}

	/**
	 * Sets the value of <code>zcAccountId</code>
	 * <br>Account ID
	 * @param zcAccountId value to be set for <code>zcAccountId</code> {@linkplain Long}
	 */
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId = zcAccountId;
	}

	/**
	 * Returns the value of <code>zcAccountId</code>
	 * <br>Account ID
	 * @return {@linkplain Long} value of zcAccountId column
	 */
	public Long getZcAccountId()
	{
		return this.zcAccountId ;
	}

	/**
	 * Sets the value of <code>encodedDigest</code>
	 * <br>Encoded Digest
	 * @param encodedDigest value to be set for <code>encodedDigest</code> {@linkplain String}
	 */
	public void setEncodedDigest(String encodedDigest)
	{
		this.encodedDigest = encodedDigest;
	}

	/**
	 * Returns the value of <code>encodedDigest</code>
	 * <br>Encoded Digest
	 * @return {@linkplain String} value of encodedDigest column
	 */
	public String getEncodedDigest()
	{
		return this.encodedDigest ;
	}

	/**
	 * Sets the <code>spaceIdCreatorUserId</code> entity bean object to this entity 
	 * @param spaceIdCreatorUserIdBean <code>spaceIdCreatorUserIdBean</code> entity bean object to be set {@linkplain Spaceids}
	 */
	public void setSpaceIdCreatorUserIdBean(Spaceids spaceIdCreatorUserIdBean)
	{
		this.spaceIdCreatorUserIdBean = spaceIdCreatorUserIdBean;
	}
	/**
	 * Returns the <code>spaceIdCreatorUserId</code> entity bean object
	 * @return {@linkplain Spaceids} <code>spaceIdCreatorUserId</code> entity bean object
	 */
	public Spaceids getSpaceIdCreatorUserIdBean()
	{
		return this.spaceIdCreatorUserIdBean;
	}
	/**
	 * Sets the <code>zcAccountId</code> entity bean object to this entity 
	 * @param zcAccountIdBean <code>zcAccountIdBean</code> entity bean object to be set {@linkplain ZC_Account}
	 */
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}
	/**
	 * Returns the <code>zcAccountId</code> entity bean object
	 * @return {@linkplain ZC_Account} <code>zcAccountId</code> entity bean object
	 */
	public ZC_Account getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}
	/**
	 * @param spaceIdCreatorUserId value of Account_Deletion_Tracking.spaceIdCreatorUserId {@linkplain Long} used to create {@linkplain Predicate}
	 * @return {@linkplain Predicate}
	 */
	public static Predicate getPKPredicate(Long spaceIdCreatorUserId)
	{
		// The key has one column, so the all-predicate wraps a single equality predicate.
		return PredicateUtils.allPredicate(new Predicate[]{spaceIdCreatorUserIdEqual(spaceIdCreatorUserId)});
	}

	/**
	 * Updates this entity object with details provided by the <code>Row</code> object passed
	 * @param row <code>Row</code> object providing details to update this entity {@linkplain Row}
	 * @throws DataAccessException thrown from underlying persistence service while updating this entity
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and the entity is left unchanged.
		if(row == null)
			return;
		// The row's original table name is compared, so a row from any other table is rejected
		// before any field is set.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each cast assumes the row holds that Java type. A value of another type throws
		// ClassCastException after the earlier setters have already run, leaving the entity partly
		// updated.
		this.setSpaceIdCreatorUserId( (Long) row.get("SPACE_ID_CREATOR_USER_ID"));
		this.setCurrentStage( (Integer) row.get("CURRENT_STAGE"));
		this.setModifiedDateTime( (Long) row.get("MODIFIED_DATE_TIME"));
		this.setZcAccountId( (Long) row.get("ZC_ACCOUNT_ID"));
		this.setEncodedDigest( (String) row.get("ENCODED_DIGEST"));
	}

	/**
	 * Updates this entity object with details provided by the <code>EntityRow</code> object passed
	 * @param row <code>EntityRow</code> object providing details to update this entity {@linkplain EntityRow}
	 * @throws SQLException thrown while getting values from {@linkplain EntityRow}
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		// A null row is ignored and the entity is left unchanged.
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Indexes 0 to 4 follow the column order SPACE_ID_CREATOR_USER_ID, CURRENT_STAGE,
			// MODIFIED_DATE_TIME, ZC_ACCOUNT_ID, ENCODED_DIGEST. The same order is used in the
			// partial branch below, so both must change together.
			if(row.allColumnValuesPresent())
			{
				this.setSpaceIdCreatorUserId(((Long)row.get(0)));
				this.setCurrentStage(((Integer)row.get(1)));
				this.setModifiedDateTime(((Long)row.get(2)));
				this.setZcAccountId(((Long)row.get(3)));
				this.setEncodedDigest(((String)row.get(4)));
			}
			else
			{
				// For a partial row, only the columns present overwrite fields; the others keep
				// their current values.
				if(row.isColumnValuePresent(0))
				{
					this.setSpaceIdCreatorUserId(((Long)row.get(0)));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setCurrentStage(((Integer)row.get(1)));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setModifiedDateTime(((Long)row.get(2)));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setZcAccountId(((Long)row.get(3)));
				}
				if(row.isColumnValuePresent(4))
				{
					this.setEncodedDigest(((String)row.get(4)));
				}
			}
		}
	}

	/**
	 * Updates the related fields of this entity object from the provided parent data set
	 */
	@Override
	public void updateRelations()
	{
		//foreign keys
		Spaceids accountDeletionTrackingFkEntity = null;
		// parentDataSet must be set whenever either foreign key value is non-null.
		if(this.spaceIdCreatorUserId != null)
		{
			// When CREATOR_USER_ID is the whole primary key of Spaceids, the parent is fetched by
			// key. Otherwise a predicate search on that column is used.
			if(Spaceids.isPrimaryKey("CREATOR_USER_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.spaceIdCreatorUserId);
				accountDeletionTrackingFkEntity = (Spaceids) parentDataSet.getEntity("Spaceids",key);
			}
			else
			{
				BeanPredicate accountDeletionTrackingFkPredicate = Spaceids.creatorUserIdEqual(this.spaceIdCreatorUserId);
				accountDeletionTrackingFkEntity = (Spaceids) parentDataSet.getEntity(accountDeletionTrackingFkPredicate);
			}
		}
		// If no parent is found, any bean set earlier is left in place and no relation index entry
		// is added.
		if(accountDeletionTrackingFkEntity != null)
		{
			this.setSpaceIdCreatorUserIdBean(accountDeletionTrackingFkEntity);
			// Records this entity against its parent under the column name, so the data set can
			// find children from the parent.
			parentDataSet.updateRelationIndex(accountDeletionTrackingFkEntity, this, "SPACE_ID_CREATOR_USER_ID");
		}
		ZC_Account accountDeletionTrackingFk1Entity = null;
		if(this.zcAccountId != null)
		{
			// This uses the same key-or-predicate lookup as for Spaceids, on the column
			// ZC_ACCOUNT_ID.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.zcAccountId);
				accountDeletionTrackingFk1Entity = (ZC_Account) parentDataSet.getEntity("ZC_Account",key);
			}
			else
			{
				BeanPredicate accountDeletionTrackingFk1Predicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
				accountDeletionTrackingFk1Entity = (ZC_Account) parentDataSet.getEntity(accountDeletionTrackingFk1Predicate);
			}
		}
		if(accountDeletionTrackingFk1Entity != null)
		{
			this.setZcAccountIdBean(accountDeletionTrackingFk1Entity);
			parentDataSet.updateRelationIndex(accountDeletionTrackingFk1Entity, this, "ZC_ACCOUNT_ID");
		}
	}

	/**
	 * Evaluates the value for the passed <code>columnName</code> and <code>operator</code>
	 * with reference value as <code>value</code>
	 * @param columnName {@link String}
	 * @param value {@link Object}
	 * @param operator <code>int</code>
	 * @return <code>true</code> if the condtion is satisfied, else <code>false</code>
	 */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal,
		// 7 less, 8 in and 9 not in. Codes 10 to 13 are string matches that only ENCODED_DIGEST
		// accepts. These are the same codes the BeanPredicate factory methods below pass. Any
		// other code, or an unknown column name, falls through to false.
		if("SPACE_ID_CREATOR_USER_ID".equals(columnName))
		{
		switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getSpaceIdCreatorUserId(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getSpaceIdCreatorUserId(), value);
				}
				case 4 :
				{
					// The ordering operators cast value to the column's type, so a value of
					// another type throws ClassCastException. Equal and not equal accept any
					// object.
					return BeanPredicateUtil.greaterThanOrEqual(this.getSpaceIdCreatorUserId(), (Long) value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getSpaceIdCreatorUserId(), (Long) value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getSpaceIdCreatorUserId(), (Long) value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getSpaceIdCreatorUserId(), (Long) value);
				}
				case 8 :
				{
					// In and not in require a Collection, matching the List that
					// spaceIdCreatorUserIdIn and spaceIdCreatorUserIdNotIn build.
					return BeanPredicateUtil.in(this.getSpaceIdCreatorUserId(), (Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getSpaceIdCreatorUserId(), (Collection) value);
				}
			}	
		}
		else if("CURRENT_STAGE".equals(columnName))
		{
		switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getCurrentStage(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getCurrentStage(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getCurrentStage(), (Integer) value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getCurrentStage(), (Integer) value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getCurrentStage(), (Integer) value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getCurrentStage(), (Integer) value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getCurrentStage(), (Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getCurrentStage(), (Collection) value);
				}
			}	
		}
		else if("MODIFIED_DATE_TIME".equals(columnName))
		{
		switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getModifiedDateTime(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getModifiedDateTime(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDateTime(), (Long) value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getModifiedDateTime(), (Long) value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDateTime(), (Long) value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getModifiedDateTime(), (Long) value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getModifiedDateTime(), (Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getModifiedDateTime(), (Collection) value);
				}
			}	
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
		switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getZcAccountId(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getZcAccountId(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(), (Long) value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getZcAccountId(), (Long) value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(), (Long) value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getZcAccountId(), (Long) value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getZcAccountId(), (Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getZcAccountId(), (Collection) value);
				}
			}	
		}
		else if("ENCODED_DIGEST".equals(columnName))
		{
		switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getEncodedDigest(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getEncodedDigest(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getEncodedDigest(), (String) value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getEncodedDigest(), (String) value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getEncodedDigest(), (String) value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getEncodedDigest(), (String) value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getEncodedDigest(), (Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getEncodedDigest(), (Collection) value);
				}
				// Codes 10 start, 11 end, 12 contains and 13 not contains exist only for this
				// String column. On the numeric columns they return false.
				case 10 :
				{
					return BeanPredicateUtil.startsWith(this.getEncodedDigest(), (String) value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(this.getEncodedDigest(), (String) value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(this.getEncodedDigest(), (String) value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(this.getEncodedDigest(), (String) value);
				}
			}	
		}
		// Reached for an unknown column, or for an operator code the column's switch does not
		// handle.
		return false;
	}

	/**
	 * Returns <code>true</code> if object passed is an entity with same primary key, else <code>false</code>.
	 * @param object {@linkplain Object}
	 * @return {@linkplain boolean}
	 */
	@Override
	public boolean equals(Object object)
	{
		// Equality depends on the primary key column alone; the other columns and the related
		// beans are not compared.
		if (object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Account_Deletion_Tracking))
		{
			return false;
		}
		Account_Deletion_Tracking passedAccount_Deletion_Tracking = (Account_Deletion_Tracking)object;
		boolean isPassedSpaceIdCreatorUserIdNull = passedAccount_Deletion_Tracking.getSpaceIdCreatorUserId() == null;
		boolean isThisSpaceIdCreatorUserIdNull = this.spaceIdCreatorUserId == null;
		// Both keys null counts as equal, so two entities without a key compare equal. One null
		// key and one set key count as different.
		if(!isPassedSpaceIdCreatorUserIdNull && !isThisSpaceIdCreatorUserIdNull)
		{
			if(!(passedAccount_Deletion_Tracking.getSpaceIdCreatorUserId().equals(this.spaceIdCreatorUserId)))
			{
				return false;
			}
		}
		else if(isPassedSpaceIdCreatorUserIdNull != isThisSpaceIdCreatorUserIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Generates Hashcode for this object using the primary attributes.
	 * @return  the hash code value for this entity.
	 */
	@Override
	public int hashCode()
	{
		// The value is cached on first call and setSpaceIdCreatorUserId does not reset it. Set the
		// key before the entity goes into a hash-based collection.
		if(this.hashCode == -1)
		{
			// The sum starts at -1 and adds the key's hash. For key 5L, Long.hashCode gives 5, so
			// the stored hash is 4. A null key leaves the sum at -1, which is the same as the "not
			// computed" marker, so it is recomputed on every call.
			int hashValue = -1;
			int compute = 0;
			if(this.spaceIdCreatorUserId != null)
			{
				compute += this.spaceIdCreatorUserId.hashCode();
			}
			hashValue += compute;
			this.hashCode = hashValue;
		}
		return this.hashCode;
	}

	/**
	 * Generates string representation of this entity object with column values.
	 * @return {@linkplain String}
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("SPACE_ID_CREATOR_USER_ID");
		sb.append(equal);
		sb.append(this.getSpaceIdCreatorUserId());
		sb.append(comma);
		sb.append("CURRENT_STAGE");
		sb.append(equal);
		sb.append(this.getCurrentStage());
		sb.append(comma);
		sb.append("MODIFIED_DATE_TIME");
		sb.append(equal);
		sb.append(this.getModifiedDateTime());
		sb.append(comma);
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(this.getZcAccountId());
		sb.append(comma);
		sb.append("ENCODED_DIGEST");
		sb.append(equal);
		sb.append(this.getEncodedDigest());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes entity details to ObjectOutput
	 * @param out ObjectOutput to which entity details to be written {@linkplain ObjectOutput}
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written as one marker byte, 'p' for null, or 's' followed by the value.
		// readExternal must read the fields in exactly this order: key, stage, modified time,
		// account id, digest.
		if(this.spaceIdCreatorUserId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// Unboxing is safe here only because the null case was written as 'p' above.
			out.writeLong((long) this.spaceIdCreatorUserId);
		}
		if(this.currentStage == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt((int) this.currentStage);
		}
		if(this.modifiedDateTime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long) this.modifiedDateTime);
		}
		if(this.zcAccountId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long) this.zcAccountId);
		}
		if(this.encodedDigest == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF writes modified UTF-8 behind a two-byte length, so a digest longer than
			// 65535 encoded bytes throws UTFDataFormatException.
			out.writeUTF((String) encodedDigest);
		}
	}

	/**
	 * Reads entity details from ObjectInput.
	 * @param in ObjectInput from which entity details to be read {@linkplain ObjectInput}
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		{
			// Any byte other than 'p' is taken to mean a value follows. On 'p' the field is left
			// unassigned and keeps its prior value, which is null when the instance comes from the
			// public no-arg constructor that Externalizable uses.
			if(in.readByte() != 'p')
			{
				this.spaceIdCreatorUserId = in.readLong();
			}
		}
		{
			if(in.readByte() != 'p')
			{
				this.currentStage = in.readInt();
			}
		}
		{
			if(in.readByte() != 'p')
			{
				this.modifiedDateTime = in.readLong();
			}
		}
		{
			if(in.readByte() != 'p')
			{
				this.zcAccountId = in.readLong();
			}
		}
		{
			if(in.readByte() != 'p')
			{
				this.encodedDigest = in.readUTF();
			}
		}
	}

	/**
	 * @param spaceIdCreatorUserId value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate spaceIdCreatorUserIdEqual(Long spaceIdCreatorUserId)
	{
		// The last argument is the operator code that evaluate switches on; here it is 0, equal.
		return new BeanPredicate("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 0);
	}

	/**
	 * @param spaceIdCreatorUserId value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate spaceIdCreatorUserIdGreaterThanOrEqual(Long spaceIdCreatorUserId)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 4);
	}

	/**
	 * @param spaceIdCreatorUserId value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate spaceIdCreatorUserIdGreaterThan(Long spaceIdCreatorUserId)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 5);
	}

	/**
	 * @param spaceIdCreatorUserId List of values used to create {@link BeanPredicate}
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate spaceIdCreatorUserIdIn(List<Long> spaceIdCreatorUserId)
	{
		// In and not in pass the whole List as the value; evaluate casts it to Collection for
		// codes 8 and 9.
		return new BeanPredicate("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 8);
	}

	/**
	 * @param spaceIdCreatorUserId value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate spaceIdCreatorUserIdLessThanOrEqual(Long spaceIdCreatorUserId)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 6);
	}

	/**
	 * @param spaceIdCreatorUserId value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate spaceIdCreatorUserIdLessThan(Long spaceIdCreatorUserId)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 7);
	}

	/**
	 * @param spaceIdCreatorUserId value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate spaceIdCreatorUserIdNotEqual(Long spaceIdCreatorUserId)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 1);
	}

	/**
	 * @param spaceIdCreatorUserId List of values used to create {@link BeanPredicate}
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate spaceIdCreatorUserIdNotIn(List<Long> spaceIdCreatorUserId)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 9);
	}

	/**
	 * @param currentStage value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate currentStageEqual(Integer currentStage)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "CURRENT_STAGE", currentStage, 0);
	}

	/**
	 * @param currentStage value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate currentStageGreaterThanOrEqual(Integer currentStage)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "CURRENT_STAGE", currentStage, 4);
	}

	/**
	 * @param currentStage value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate currentStageGreaterThan(Integer currentStage)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "CURRENT_STAGE", currentStage, 5);
	}

	/**
	 * @param currentStage List of values used to create {@link BeanPredicate}
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate currentStageIn(List<Integer> currentStage)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "CURRENT_STAGE", currentStage, 8);
	}

	/**
	 * @param currentStage value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate currentStageLessThanOrEqual(Integer currentStage)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "CURRENT_STAGE", currentStage, 6);
	}

	/**
	 * @param currentStage value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate currentStageLessThan(Integer currentStage)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "CURRENT_STAGE", currentStage, 7);
	}

	/**
	 * @param currentStage value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate currentStageNotEqual(Integer currentStage)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "CURRENT_STAGE", currentStage, 1);
	}

	/**
	 * @param currentStage List of values used to create {@link BeanPredicate}
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate currentStageNotIn(List<Integer> currentStage)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "CURRENT_STAGE", currentStage, 9);
	}

	/**
	 * @param modifiedDateTime value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate modifiedDateTimeEqual(Long modifiedDateTime)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "MODIFIED_DATE_TIME", modifiedDateTime, 0);
	}

	/**
	 * @param modifiedDateTime value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate modifiedDateTimeGreaterThanOrEqual(Long modifiedDateTime)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "MODIFIED_DATE_TIME", modifiedDateTime, 4);
	}

	/**
	 * @param modifiedDateTime value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate modifiedDateTimeGreaterThan(Long modifiedDateTime)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "MODIFIED_DATE_TIME", modifiedDateTime, 5);
	}

	/**
	 * @param modifiedDateTime List of values used to create {@link BeanPredicate}
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate modifiedDateTimeIn(List<Long> modifiedDateTime)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "MODIFIED_DATE_TIME", modifiedDateTime, 8);
	}

	/**
	 * @param modifiedDateTime value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate modifiedDateTimeLessThanOrEqual(Long modifiedDateTime)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "MODIFIED_DATE_TIME", modifiedDateTime, 6);
	}

	/**
	 * @param modifiedDateTime value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate modifiedDateTimeLessThan(Long modifiedDateTime)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "MODIFIED_DATE_TIME", modifiedDateTime, 7);
	}

	/**
	 * @param modifiedDateTime value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate modifiedDateTimeNotEqual(Long modifiedDateTime)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "MODIFIED_DATE_TIME", modifiedDateTime, 1);
	}

	/**
	 * @param modifiedDateTime List of values used to create {@link BeanPredicate}
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate modifiedDateTimeNotIn(List<Long> modifiedDateTime)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "MODIFIED_DATE_TIME", modifiedDateTime, 9);
	}

	/**
	 * @param zcAccountId value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "ZC_ACCOUNT_ID", zcAccountId, 0);
	}

	/**
	 * @param zcAccountId value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "ZC_ACCOUNT_ID", zcAccountId, 4);
	}

	/**
	 * @param zcAccountId value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "ZC_ACCOUNT_ID", zcAccountId, 5);
	}

	/**
	 * @param zcAccountId List of values used to create {@link BeanPredicate}
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "ZC_ACCOUNT_ID", zcAccountId, 8);
	}

	/**
	 * @param zcAccountId value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "ZC_ACCOUNT_ID", zcAccountId, 6);
	}

	/**
	 * @param zcAccountId value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "ZC_ACCOUNT_ID", zcAccountId, 7);
	}

	/**
	 * @param zcAccountId value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "ZC_ACCOUNT_ID", zcAccountId, 1);
	}

	/**
	 * @param zcAccountId List of values used to create {@link BeanPredicate}
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "ZC_ACCOUNT_ID", zcAccountId, 9);
	}

	/**
	 * @param encodedDigest value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate encodedDigestContains(String encodedDigest)
	{
		// The string-match factories exist only for ENCODED_DIGEST, matching codes 10 to 13 in
		// evaluate.
		return new BeanPredicate("Account_Deletion_Tracking", "ENCODED_DIGEST", encodedDigest, 12);
	}

	/**
	 * @param encodedDigest value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate encodedDigestEndsWith(String encodedDigest)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "ENCODED_DIGEST", encodedDigest, 11);
	}

	/**
	 * @param encodedDigest value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate encodedDigestNotContains(String encodedDigest)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "ENCODED_DIGEST", encodedDigest, 13);
	}

	/**
	 * @param encodedDigest value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate encodedDigestStartsWith(String encodedDigest)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "ENCODED_DIGEST", encodedDigest, 10);
	}

	/**
	 * @param encodedDigest value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate encodedDigestEqual(String encodedDigest)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "ENCODED_DIGEST", encodedDigest, 0);
	}

	/**
	 * @param encodedDigest List of values used to create {@link BeanPredicate}
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate encodedDigestIn(List<String> encodedDigest)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "ENCODED_DIGEST", encodedDigest, 8);
	}

	/**
	 * @param encodedDigest value used to create {@link BeanPredicate}.
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate encodedDigestNotEqual(String encodedDigest)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "ENCODED_DIGEST", encodedDigest, 1);
	}

	/**
	 * @param encodedDigest List of values used to create {@link BeanPredicate}
	 * @return {@linkplain BeanPredicate}
	 */
	public static BeanPredicate encodedDigestNotIn(List<String> encodedDigest)
	{
		return new BeanPredicate("Account_Deletion_Tracking", "ENCODED_DIGEST", encodedDigest, 9);
	}

	/**
	 * @param joinType type of join to Spaceids
	 * @return {@linkplain Join}
	 */
	public static Join getSpaceIdCreatorUserIdJoin(int joinType)
	{
		// Spaceids is the base side and this table the reference side, joined as
		// Spaceids.CREATOR_USER_ID = Account_Deletion_Tracking.SPACE_ID_CREATOR_USER_ID.
		String[] baseColumns = {"CREATOR_USER_ID"};
		String[] refColumns = {"SPACE_ID_CREATOR_USER_ID"};
		return new Join("Spaceids", "Account_Deletion_Tracking",baseColumns, refColumns, joinType);
	}

	/**
	 * @param joinType type of join to Account_Deletion_Tracking
	 * @return {@linkplain Join}
	 */
	public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType)
	{
		// The reversed form makes this table the base side and Spaceids the reference side, on the
		// same column pair.
		String[] refColumns = {"CREATOR_USER_ID"};
		String[] baseColumns = {"SPACE_ID_CREATOR_USER_ID"};
		return new Join("Account_Deletion_Tracking", "Spaceids", baseColumns, refColumns, joinType);
	}

	/**
	 * @param joinType type of join to Spaceids
	 * @param baseTableAlias alias of table in base side of join
	 * @param refTableAlias alias of table in reference side of join
	 * @return {@linkplain Join}
	 */
	public static Join getSpaceIdCreatorUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"CREATOR_USER_ID"};
		String[] refColumns = {"SPACE_ID_CREATOR_USER_ID"};
		// A null or empty alias falls back to the plain table name for that side.
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Spaceids") : new Table("Spaceids", baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Account_Deletion_Tracking") : new Table("Account_Deletion_Tracking", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * @param joinType type of join to Account_Deletion_Tracking
	 * @param baseTableAlias alias of table in base side of join
	 * @param refTableAlias alias of table in reference side of join
	 * @return {@linkplain Join}
	 */
	public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"CREATOR_USER_ID"};
		String[] baseColumns = {"SPACE_ID_CREATOR_USER_ID"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Spaceids") : new Table("Spaceids", refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Account_Deletion_Tracking") : new Table("Account_Deletion_Tracking", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * @param joinType type of join to ZC_Account
	 * @return {@linkplain Join}
	 */
	public static Join getZcAccountIdJoin(int joinType)
	{
		// The column has the same name on both sides; ZC_Account is the base and this table the
		// reference.
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account", "Account_Deletion_Tracking",baseColumns, refColumns, joinType);
	}

	/**
	 * @param joinType type of join to Account_Deletion_Tracking
	 * @return {@linkplain Join}
	 */
	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		// The reversed form makes this table the base side and ZC_Account the reference side.
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		return new Join("Account_Deletion_Tracking", "ZC_Account", baseColumns, refColumns, joinType);
	}

	/**
	 * @param joinType type of join to ZC_Account
	 * @param baseTableAlias alias of table in base side of join
	 * @param refTableAlias alias of table in reference side of join
	 * @return {@linkplain Join}
	 */
	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("ZC_Account") : new Table("ZC_Account", baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Account_Deletion_Tracking") : new Table("Account_Deletion_Tracking", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * @param joinType type of join to Account_Deletion_Tracking
	 * @param baseTableAlias alias of table in base side of join
	 * @param refTableAlias alias of table in reference side of join
	 * @return {@linkplain Join}
	 */
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("ZC_Account") : new Table("ZC_Account", refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Account_Deletion_Tracking") : new Table("Account_Deletion_Tracking", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}

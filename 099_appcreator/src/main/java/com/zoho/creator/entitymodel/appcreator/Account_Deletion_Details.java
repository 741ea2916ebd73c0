/*
 * Holds one row of the Account_Deletion_Details table as a Java object with ten nullable columns
 * keyed by SPACE_ID, so it can be loaded, matched, copied and serialized through the Entity
 * interface. Values come in through the setters or the two update methods: by column name from a
 * Row, or by position 0 to 9 from an EntityRow. They go out through get, the getters, toString and
 * writeExternal. The static factories build BeanPredicate objects from the table name, a column
 * name, a value and an integer condition code, and evaluate tests this instance's fields using
 * those same codes. Equality and the cached hash depend only on SPACE_ID, and one fixed column
 * order is shared by the EntityRow positions, toString and the external form.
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

/**
 * Implements Externalizable, so the stream layout is set by writeExternal and readExternal rather
 * than default field serialization, and deserialization needs the public no-arg constructor below.
 */
public class Account_Deletion_Details implements Entity, Externalizable
{

	/**
	 * Cached hash value, where -1 means not yet computed. hashCode() fills it from spaceId the
	 * first time it runs with a non-null key, and no setter or update method in this class resets
	 * it afterward.
	 */
	private int hashCode = -1;
    /**
     * Data set that owns this entity. It is null after the no-arg constructor, and readExternal
     * does not restore it, so a deserialized instance has no parent until setParentDataSet is
     * called.
     */
    private EntityDataSet parentDataSet = null;

	/**
	 * Used by deserialization, which calls this constructor before readExternal fills the columns;
	 * every column field starts null.
	 */
	public Account_Deletion_Details()
    {
		hashCode = -1;
	}

	/**
	 * Creates an empty entity attached to a data set; all columns stay null until a setter or
	 * update call fills them.
	 */
	public Account_Deletion_Details(EntityDataSet parentDataSet)
    {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

    /**
     * Copies the ten column values from another instance through its getters and attaches the copy
     * to the given data set. The hash cache starts at -1 instead of being copied. Values are
     * copied by reference, so the copy and the source share the same Timestamp object for
     * CREATION_DATE.
     */
    public Account_Deletion_Details(EntityDataSet parentDataSet, Account_Deletion_Details account_Deletion_Details)
    {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		setSpaceId(account_Deletion_Details.getSpaceId());
		setZuid(account_Deletion_Details.getZuid());
		setZuidCreatorUserId(account_Deletion_Details.getZuidCreatorUserId());
		setSpaceIdCreatorUserId(account_Deletion_Details.getSpaceIdCreatorUserId());
		setUserDetails(account_Deletion_Details.getUserDetails());
		setCreationDate(account_Deletion_Details.getCreationDate());
		setAccountType(account_Deletion_Details.getAccountType());
		setCleanupStatus(account_Deletion_Details.getCleanupStatus());
		setLastAccessedTime(account_Deletion_Details.getLastAccessedTime());
		setMarkedForDeletionTime(account_Deletion_Details.getMarkedForDeletionTime());
	}

    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
		// The copy may belong to a different data set than this instance, yet equals still treats
		// the two as equal because they carry the same SPACE_ID.
		return new Account_Deletion_Details(parentDataSet, this);
	}

    @Override
    public String getTableNameInDataBase()
    {
		// This literal is also the table name in every BeanPredicate built below, in getRowWithPK
		// and in getPrimaryKeyCriteria. Both update methods reject rows whose table name differs
		// from it.
		return "Account_Deletion_Details";
	}

    @Override
    public EntityDataSet getParentDataSet()
    {
		return parentDataSet;
	}

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
		// Only reassigns the reference held here; this call does nothing else to either the old or
		// the new data set.
		this.parentDataSet = parentDataSet;
	}

    @Override
    public EntityKey getPrimaryKey()
    {
		// SPACE_ID is the only key column, so the key wraps that single value. It is wrapped even
		// when null, as for an entity whose key has not been set yet.
		Object pkValue = spaceId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

    @Override
    public Row getRowWithPK()
    {
		// Builds a Row that holds just the key column SPACE_ID; no other column is put on it.
		Row row = new Row("Account_Deletion_Details");
		row.set("SPACE_ID", spaceId);
		return row;
	}

    @Override
    public Criteria getPrimaryKeyCriteria()
    {
		Criteria pkCriteria = null;
		// Criteria on this table's SPACE_ID column with the current key value, used to find the
		// stored row that matches this entity.
		Column SPACE_IDColumn = new Column("Account_Deletion_Details", "SPACE_ID");
		pkCriteria = new Criteria(SPACE_IDColumn, spaceId, 0);
		return pkCriteria;
	}


	/**
	 * The only key column. getPKColumnDetails returns this same array, not a copy, and
	 * isPrimaryKey checks names against it.
	 */
	private static String[] pkColumns = { "SPACE_ID" };
    /**
     * One field per table column, in the order SPACE_ID, ZUID, ZUID_CREATOR_USER_ID,
     * SPACE_ID_CREATOR_USER_ID, USER_DETAILS, CREATION_DATE, ACCOUNT_TYPE, CLEANUP_STATUS,
     * LAST_ACCESSED_TIME, MARKED_FOR_DELETION_TIME. EntityRow positions 0 to 9, toString and the
     * external form all use this order. Every field is a wrapper type, so null is a valid value
     * throughout.
     */
    private Long spaceId;
    private Long zuid;
    private Long zuidCreatorUserId;
    private Long spaceIdCreatorUserId;
    private String userDetails;
    private Timestamp creationDate;
    private Integer accountType;
    private Integer cleanupStatus;
    private Long lastAccessedTime;
    private Long markedForDeletionTime;
	
	/**
	 * Identifies the class in serialized streams; changing it makes streams written under the old
	 * value fail to read.
	 */
	static final long serialVersionUID = 1191654967L;

    public static String[] getPKColumnDetails()
    {
		return pkColumns;
	}

    /**
     * Returns true only if every given name is a key column, compared by exact, case-sensitive
     * match. With no arguments the loop never runs and the result is true.
     * isPrimaryKey("SPACE_ID") is true, while isPrimaryKey("SPACE_ID", "ZUID") stops at ZUID and
     * returns false.
     */
    public static boolean isPrimaryKey(String... columnNames)
    {
		for (int i = 0; i < columnNames.length; i++)
        {
			if (!ArrayUtils.contains(pkColumns, columnNames[i]))
            {
				return false;
			}
		}
		return true;
	}

    @Override
    public Object get(String attributeName)
    {
		if ("SPACE_ID".equals(attributeName))
        {
			return getSpaceId();
		}
		if ("ZUID".equals(attributeName))
        {
			return getZuid();
		}
		if ("ZUID_CREATOR_USER_ID".equals(attributeName))
        {
			return getZuidCreatorUserId();
		}
		if ("SPACE_ID_CREATOR_USER_ID".equals(attributeName))
        {
			return getSpaceIdCreatorUserId();
		}
		if ("USER_DETAILS".equals(attributeName))
        {
			return getUserDetails();
		}
		if ("CREATION_DATE".equals(attributeName))
        {
			return getCreationDate();
		}
		if ("ACCOUNT_TYPE".equals(attributeName))
        {
			return getAccountType();
		}
		if ("CLEANUP_STATUS".equals(attributeName))
        {
			return getCleanupStatus();
		}
		if ("LAST_ACCESSED_TIME".equals(attributeName))
        {
			return getLastAccessedTime();
		}
		if ("MARKED_FOR_DELETION_TIME".equals(attributeName))
        {
			return getMarkedForDeletionTime();
		}
		return null;
	}

	/**
	 * Method to set value for SPACE_ID column
	 *
	 * @param spaceId value for SPACE_ID column
	 * @return Nothing
	 */
    public void setSpaceId( Long spaceId )
    {
		// Changing the key after hashCode() has cached a value leaves that cached value as it was,
		// while equals sees the new key at once.
		this.spaceId = spaceId;
	}

	/**
	 * Method to get value for SPACE_ID column
	 *
	 * @param Nothing
	 * @return Long
	 */
	public Long getSpaceId(){
		return spaceId;
	}
	/**
	 * Method to set value for ZUID column
	 *
	 * @param zuid value for ZUID column
	 * @return Nothing
	 */
	    public void setZuid( Long zuid )
    {
		this.zuid = zuid;
	}

	/**
	 * Method to get value for ZUID column
	 *
	 * @param Nothing
	 * @return Long
	 */
	public Long getZuid(){
		return zuid;
	}
	/**
	 * Method to set value for ZUID_CREATOR_USER_ID column
	 *
	 * @param zuidCreatorUserId value for ZUID_CREATOR_USER_ID column
	 * @return Nothing
	 */
	    public void setZuidCreatorUserId( Long zuidCreatorUserId )
    {
		this.zuidCreatorUserId = zuidCreatorUserId;
	}

	/**
	 * Method to get value for ZUID_CREATOR_USER_ID column
	 *
	 * @param Nothing
	 * @return Long
	 */
	public Long getZuidCreatorUserId(){
		return zuidCreatorUserId;
	}
	/**
	 * Method to set value for SPACE_ID_CREATOR_USER_ID column
	 *
	 * @param spaceIdCreatorUserId value for SPACE_ID_CREATOR_USER_ID column
	 * @return Nothing
	 */
	    public void setSpaceIdCreatorUserId( Long spaceIdCreatorUserId )
    {
		this.spaceIdCreatorUserId = spaceIdCreatorUserId;
	}

	/**
	 * Method to get value for SPACE_ID_CREATOR_USER_ID column
	 *
	 * @param Nothing
	 * @return Long
	 */
	public Long getSpaceIdCreatorUserId(){
		return spaceIdCreatorUserId;
	}
	/**
	 * Method to set value for USER_DETAILS column
	 *
	 * @param userDetails value for USER_DETAILS column
	 * @return Nothing
	 */
	    public void setUserDetails( String userDetails )
    {
		this.userDetails = userDetails;
	}

	/**
	 * Method to get value for USER_DETAILS column
	 *
	 * @param Nothing
	 * @return String
	 */
	public String getUserDetails(){
		return userDetails;
	}
	/**
	 * Method to set value for CREATION_DATE column
	 *
	 * @param creationDate value for CREATION_DATE column
	 * @return Nothing
	 */
	    public void setCreationDate( Timestamp creationDate )
    {
		// Stores the given Timestamp object itself, and the getter returns that same object, so
		// changing it through either reference changes this entity's value.
		this.creationDate = creationDate;
	}

	/**
	 * Method to get value for CREATION_DATE column
	 *
	 * @param Nothing
	 * @return Timestamp
	 */
	public Timestamp getCreationDate(){
		return creationDate;
	}
	/**
	 * Method to set value for ACCOUNT_TYPE column
	 *
	 * @param accountType value for ACCOUNT_TYPE column
	 * @return Nothing
	 */
	    public void setAccountType( Integer accountType )
    {
		this.accountType = accountType;
	}

	/**
	 * Method to get value for ACCOUNT_TYPE column
	 *
	 * @param Nothing
	 * @return Integer
	 */
	public Integer getAccountType(){
		return accountType;
	}
	/**
	 * Method to set value for CLEANUP_STATUS column
	 *
	 * @param cleanupStatus value for CLEANUP_STATUS column
	 * @return Nothing
	 */
	    public void setCleanupStatus( Integer cleanupStatus )
    {
		this.cleanupStatus = cleanupStatus;
	}

	/**
	 * Method to get value for CLEANUP_STATUS column
	 *
	 * @param Nothing
	 * @return Integer
	 */
	public Integer getCleanupStatus(){
		return cleanupStatus;
	}
	/**
	 * Method to set value for LAST_ACCESSED_TIME column
	 *
	 * @param lastAccessedTime value for LAST_ACCESSED_TIME column
	 * @return Nothing
	 */
	    public void setLastAccessedTime( Long lastAccessedTime )
    {
		this.lastAccessedTime = lastAccessedTime;
	}

	/**
	 * Method to get value for LAST_ACCESSED_TIME column
	 *
	 * @param Nothing
	 * @return Long
	 */
	public Long getLastAccessedTime(){
		return lastAccessedTime;
	}
	/**
	 * Method to set value for MARKED_FOR_DELETION_TIME column
	 *
	 * @param markedForDeletionTime value for MARKED_FOR_DELETION_TIME column
	 * @return Nothing
	 */
	    public void setMarkedForDeletionTime( Long markedForDeletionTime )
    {
		this.markedForDeletionTime = markedForDeletionTime;
	}

	/**
	 * Method to get value for MARKED_FOR_DELETION_TIME column
	 *
	 * @param Nothing
	 * @return Long
	 */
	public Long getMarkedForDeletionTime(){
		return markedForDeletionTime;
	}

    public static Predicate getPKPredicate(Long spaceId)
    {
		// Wraps a single spaceIdEqual predicate in allPredicate, so the result is satisfied
		// exactly when that one equality predicate is. For example, getPKPredicate(42L) asks for
		// SPACE_ID equal to 42.
		return PredicateUtils.allPredicate( new Predicate[] { spaceIdEqual(spaceId) } );
	}

    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
		// A null row is ignored and leaves every field as it was.
		if (row == null)
        {
			return;
		}
        // The table name is checked before any setter runs, so a row from another table throws and
        // changes nothing.
        if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to its field's type. A column holding another type throws
		// ClassCastException partway through, after the earlier columns in this list have already
		// been set.
		setSpaceId((Long)row.get("SPACE_ID"));
		setZuid((Long)row.get("ZUID"));
		setZuidCreatorUserId((Long)row.get("ZUID_CREATOR_USER_ID"));
		setSpaceIdCreatorUserId((Long)row.get("SPACE_ID_CREATOR_USER_ID"));
		setUserDetails((String)row.get("USER_DETAILS"));
		setCreationDate((Timestamp)row.get("CREATION_DATE"));
		setAccountType((Integer)row.get("ACCOUNT_TYPE"));
		setCleanupStatus((Integer)row.get("CLEANUP_STATUS"));
		setLastAccessedTime((Long)row.get("LAST_ACCESSED_TIME"));
		setMarkedForDeletionTime((Long)row.get("MARKED_FOR_DELETION_TIME"));
	}

    @Override
    public void update(EntityRow row) throws SQLException
    {
		// A null row is ignored, as in the Row overload above.
		if (row == null)
        {
            return;
        }
        // Checked before any field is touched, so a mismatched row leaves this entity unchanged.
        if (!row.getTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        // When the row carries all ten columns, every field is overwritten by position, including
        // with any null values the row holds.
        if (row.allColumnValuesPresent())
        {
    		setSpaceId((Long)row.get(0)) ;
    		setZuid((Long)row.get(1)) ;
    		setZuidCreatorUserId((Long)row.get(2)) ;
    		setSpaceIdCreatorUserId((Long)row.get(3)) ;
    		setUserDetails((String)row.get(4)) ;
    		setCreationDate((Timestamp)row.get(5)) ;
    		setAccountType((Integer)row.get(6)) ;
    		setCleanupStatus((Integer)row.get(7)) ;
    		setLastAccessedTime((Long)row.get(8)) ;
    		setMarkedForDeletionTime((Long)row.get(9)) ;
        }
        else
        {
            // Otherwise only the positions the row reports as present are copied, and the rest
            // keep their current values. A row carrying only position 7 updates CLEANUP_STATUS and
            // nothing else.
            if ( row.isColumnValuePresent(0))
            {
	    		setSpaceId((Long)row.get(0)) ;
            }
            if ( row.isColumnValuePresent(1))
            {
	    		setZuid((Long)row.get(1)) ;
            }
            if ( row.isColumnValuePresent(2))
            {
	    		setZuidCreatorUserId((Long)row.get(2)) ;
            }
            if ( row.isColumnValuePresent(3))
            {
	    		setSpaceIdCreatorUserId((Long)row.get(3)) ;
            }
            if ( row.isColumnValuePresent(4))
            {
	    		setUserDetails((String)row.get(4)) ;
            }
            if ( row.isColumnValuePresent(5))
            {
	    		setCreationDate((Timestamp)row.get(5)) ;
            }
            if ( row.isColumnValuePresent(6))
            {
	    		setAccountType((Integer)row.get(6)) ;
            }
            if ( row.isColumnValuePresent(7))
            {
	    		setCleanupStatus((Integer)row.get(7)) ;
            }
            if ( row.isColumnValuePresent(8))
            {
	    		setLastAccessedTime((Long)row.get(8)) ;
            }
            if ( row.isColumnValuePresent(9))
            {
	    		setMarkedForDeletionTime((Long)row.get(9)) ;
            }
        }
	}

    /**
     * No field of this class refers to another entity, so this method has nothing to update.
     */
    @Override
    public void updateRelations()
    {
	}

    @Override
    public boolean evaluate(String attributeName,Object value , int condition)
    {
		// Stays false when the attribute name matches no column or the condition code has no case
		// for that column.
		boolean hasMatched = false;
        if ("SPACE_ID".equals(attributeName))
        {
            switch (condition)
            {
                case 0:
                    // The equality codes pass value to BeanPredicateUtil without a cast, so the
                    // caller's value goes through with whatever type it has.
                    hasMatched = BeanPredicateUtil.equal(getSpaceId(), value);
                    break;
                case 4:
                    // Ordering codes cast value to the column's type. evaluate("SPACE_ID", 5, 5)
                    // autoboxes 5 to Integer, and the cast to Long then throws ClassCastException
                    // instead of returning false.
                    hasMatched = BeanPredicateUtil.greaterThanOrEqual(getSpaceId(), (Long)value);
                    break;
                case 5:
                    hasMatched = BeanPredicateUtil.greaterThan(getSpaceId(), (Long)value);
                    break;
                case 6:
                    hasMatched = BeanPredicateUtil.lessThanOrEqual(getSpaceId(), (Long)value);
                    break;
                case 7:
                    hasMatched = BeanPredicateUtil.lessThan(getSpaceId(), (Long)value);
                    break;
                case 8:
                    // The in and notIn codes need a Collection, and the List passed by the In and
                    // NotIn factories below satisfies this cast.
                    hasMatched = BeanPredicateUtil.in(getSpaceId(), (Collection)value);
                    break;
                case 9:
                    hasMatched = BeanPredicateUtil.notIn(getSpaceId(), (Collection)value);
                    break;
                case 1:
                    hasMatched = BeanPredicateUtil.notEqual(getSpaceId(), value);
                    break;
            }
        }
		else if ("ZUID".equals(attributeName))
        {
            switch (condition)
            {
                case 0:
                    hasMatched = BeanPredicateUtil.equal(getZuid(), value);
                    break;
                case 4:
                    hasMatched = BeanPredicateUtil.greaterThanOrEqual(getZuid(), (Long)value);
                    break;
                case 5:
                    hasMatched = BeanPredicateUtil.greaterThan(getZuid(), (Long)value);
                    break;
                case 6:
                    hasMatched = BeanPredicateUtil.lessThanOrEqual(getZuid(), (Long)value);
                    break;
                case 7:
                    hasMatched = BeanPredicateUtil.lessThan(getZuid(), (Long)value);
                    break;
                case 8:
                    hasMatched = BeanPredicateUtil.in(getZuid(), (Collection)value);
                    break;
                case 9:
                    hasMatched = BeanPredicateUtil.notIn(getZuid(), (Collection)value);
                    break;
                case 1:
                    hasMatched = BeanPredicateUtil.notEqual(getZuid(), value);
                    break;
            }
        }
		else if ("ZUID_CREATOR_USER_ID".equals(attributeName))
        {
            switch (condition)
            {
                case 0:
                    hasMatched = BeanPredicateUtil.equal(getZuidCreatorUserId(), value);
                    break;
                case 4:
                    hasMatched = BeanPredicateUtil.greaterThanOrEqual(getZuidCreatorUserId(), (Long)value);
                    break;
                case 5:
                    hasMatched = BeanPredicateUtil.greaterThan(getZuidCreatorUserId(), (Long)value);
                    break;
                case 6:
                    hasMatched = BeanPredicateUtil.lessThanOrEqual(getZuidCreatorUserId(), (Long)value);
                    break;
                case 7:
                    hasMatched = BeanPredicateUtil.lessThan(getZuidCreatorUserId(), (Long)value);
                    break;
                case 8:
                    hasMatched = BeanPredicateUtil.in(getZuidCreatorUserId(), (Collection)value);
                    break;
                case 9:
                    hasMatched = BeanPredicateUtil.notIn(getZuidCreatorUserId(), (Collection)value);
                    break;
                case 1:
                    hasMatched = BeanPredicateUtil.notEqual(getZuidCreatorUserId(), value);
                    break;
            }
        }
		else if ("SPACE_ID_CREATOR_USER_ID".equals(attributeName))
        {
            switch (condition)
            {
                case 0:
                    hasMatched = BeanPredicateUtil.equal(getSpaceIdCreatorUserId(), value);
                    break;
                case 4:
                    hasMatched = BeanPredicateUtil.greaterThanOrEqual(getSpaceIdCreatorUserId(), (Long)value);
                    break;
                case 5:
                    hasMatched = BeanPredicateUtil.greaterThan(getSpaceIdCreatorUserId(), (Long)value);
                    break;
                case 6:
                    hasMatched = BeanPredicateUtil.lessThanOrEqual(getSpaceIdCreatorUserId(), (Long)value);
                    break;
                case 7:
                    hasMatched = BeanPredicateUtil.lessThan(getSpaceIdCreatorUserId(), (Long)value);
                    break;
                case 8:
                    hasMatched = BeanPredicateUtil.in(getSpaceIdCreatorUserId(), (Collection)value);
                    break;
                case 9:
                    hasMatched = BeanPredicateUtil.notIn(getSpaceIdCreatorUserId(), (Collection)value);
                    break;
                case 1:
                    hasMatched = BeanPredicateUtil.notEqual(getSpaceIdCreatorUserId(), value);
                    break;
            }
        }
		else if ("USER_DETAILS".equals(attributeName))
        {
            switch (condition)
            {
                case 0:
                    hasMatched = BeanPredicateUtil.equal(getUserDetails(), value);
                    break;
                case 4:
                    hasMatched = BeanPredicateUtil.greaterThanOrEqual(getUserDetails(), (String)value);
                    break;
                case 5:
                    hasMatched = BeanPredicateUtil.greaterThan(getUserDetails(), (String)value);
                    break;
                case 6:
                    hasMatched = BeanPredicateUtil.lessThanOrEqual(getUserDetails(), (String)value);
                    break;
                case 7:
                    hasMatched = BeanPredicateUtil.lessThan(getUserDetails(), (String)value);
                    break;
                case 8:
                    hasMatched = BeanPredicateUtil.in(getUserDetails(), (Collection)value);
                    break;
                case 9:
                    hasMatched = BeanPredicateUtil.notIn(getUserDetails(), (Collection)value);
                    break;
                case 10:
                    // Codes 10 to 13 are handled only for this String column; on any other column
                    // they leave the result false.
                    hasMatched = BeanPredicateUtil.startsWith(getUserDetails(), (String)value);
                    break;
                case 11:
                    hasMatched = BeanPredicateUtil.endsWith(getUserDetails(), (String)value);
                    break;
                case 1:
                    hasMatched = BeanPredicateUtil.notEqual(getUserDetails(), value);
                    break;
                case 12:
                    hasMatched = BeanPredicateUtil.contains(getUserDetails(), (String)value);
                    break;
                case 13:
                    hasMatched = BeanPredicateUtil.notContains(getUserDetails(), (String)value);
                    break;
            }
        }
		else if ("CREATION_DATE".equals(attributeName))
        {
            switch (condition)
            {
                case 0:
                    hasMatched = BeanPredicateUtil.equal(getCreationDate(), value);
                    break;
                case 4:
                    // CREATION_DATE comparisons need a Timestamp value; a java.util.Date that is
                    // not a Timestamp fails this cast.
                    hasMatched = BeanPredicateUtil.greaterThanOrEqual(getCreationDate(), (Timestamp)value);
                    break;
                case 5:
                    hasMatched = BeanPredicateUtil.greaterThan(getCreationDate(), (Timestamp)value);
                    break;
                case 6:
                    hasMatched = BeanPredicateUtil.lessThanOrEqual(getCreationDate(), (Timestamp)value);
                    break;
                case 7:
                    hasMatched = BeanPredicateUtil.lessThan(getCreationDate(), (Timestamp)value);
                    break;
                case 8:
                    hasMatched = BeanPredicateUtil.in(getCreationDate(), (Collection)value);
                    break;
                case 9:
                    hasMatched = BeanPredicateUtil.notIn(getCreationDate(), (Collection)value);
                    break;
                case 1:
                    hasMatched = BeanPredicateUtil.notEqual(getCreationDate(), value);
                    break;
            }
        }
		else if ("ACCOUNT_TYPE".equals(attributeName))
        {
            switch (condition)
            {
                case 0:
                    hasMatched = BeanPredicateUtil.equal(getAccountType(), value);
                    break;
                case 4:
                    // Integer columns cast to Integer, so a Long value such as 3L throws
                    // ClassCastException here even though the number would fit.
                    hasMatched = BeanPredicateUtil.greaterThanOrEqual(getAccountType(), (Integer)value);
                    break;
                case 5:
                    hasMatched = BeanPredicateUtil.greaterThan(getAccountType(), (Integer)value);
                    break;
                case 6:
                    hasMatched = BeanPredicateUtil.lessThanOrEqual(getAccountType(), (Integer)value);
                    break;
                case 7:
                    hasMatched = BeanPredicateUtil.lessThan(getAccountType(), (Integer)value);
                    break;
                case 8:
                    hasMatched = BeanPredicateUtil.in(getAccountType(), (Collection)value);
                    break;
                case 9:
                    hasMatched = BeanPredicateUtil.notIn(getAccountType(), (Collection)value);
                    break;
                case 1:
                    hasMatched = BeanPredicateUtil.notEqual(getAccountType(), value);
                    break;
            }
        }
		else if ("CLEANUP_STATUS".equals(attributeName))
        {
            switch (condition)
            {
                case 0:
                    hasMatched = BeanPredicateUtil.equal(getCleanupStatus(), value);
                    break;
                case 4:
                    hasMatched = BeanPredicateUtil.greaterThanOrEqual(getCleanupStatus(), (Integer)value);
                    break;
                case 5:
                    hasMatched = BeanPredicateUtil.greaterThan(getCleanupStatus(), (Integer)value);
                    break;
                case 6:
                    hasMatched = BeanPredicateUtil.lessThanOrEqual(getCleanupStatus(), (Integer)value);
                    break;
                case 7:
                    hasMatched = BeanPredicateUtil.lessThan(getCleanupStatus(), (Integer)value);
                    break;
                case 8:
                    hasMatched = BeanPredicateUtil.in(getCleanupStatus(), (Collection)value);
                    break;
                case 9:
                    hasMatched = BeanPredicateUtil.notIn(getCleanupStatus(), (Collection)value);
                    break;
                case 1:
                    hasMatched = BeanPredicateUtil.notEqual(getCleanupStatus(), value);
                    break;
            }
        }
		else if ("LAST_ACCESSED_TIME".equals(attributeName))
        {
            switch (condition)
            {
                case 0:
                    hasMatched = BeanPredicateUtil.equal(getLastAccessedTime(), value);
                    break;
                case 4:
                    // The two time columns hold Long numbers, not Timestamps, so their ordering
                    // comparisons need Long values like the ID columns.
                    hasMatched = BeanPredicateUtil.greaterThanOrEqual(getLastAccessedTime(), (Long)value);
                    break;
                case 5:
                    hasMatched = BeanPredicateUtil.greaterThan(getLastAccessedTime(), (Long)value);
                    break;
                case 6:
                    hasMatched = BeanPredicateUtil.lessThanOrEqual(getLastAccessedTime(), (Long)value);
                    break;
                case 7:
                    hasMatched = BeanPredicateUtil.lessThan(getLastAccessedTime(), (Long)value);
                    break;
                case 8:
                    hasMatched = BeanPredicateUtil.in(getLastAccessedTime(), (Collection)value);
                    break;
                case 9:
                    hasMatched = BeanPredicateUtil.notIn(getLastAccessedTime(), (Collection)value);
                    break;
                case 1:
                    hasMatched = BeanPredicateUtil.notEqual(getLastAccessedTime(), value);
                    break;
            }
        }
		else if ("MARKED_FOR_DELETION_TIME".equals(attributeName))
        {
            switch (condition)
            {
                case 0:
                    hasMatched = BeanPredicateUtil.equal(getMarkedForDeletionTime(), value);
                    break;
                case 4:
                    hasMatched = BeanPredicateUtil.greaterThanOrEqual(getMarkedForDeletionTime(), (Long)value);
                    break;
                case 5:
                    hasMatched = BeanPredicateUtil.greaterThan(getMarkedForDeletionTime(), (Long)value);
                    break;
                case 6:
                    hasMatched = BeanPredicateUtil.lessThanOrEqual(getMarkedForDeletionTime(), (Long)value);
                    break;
                case 7:
                    hasMatched = BeanPredicateUtil.lessThan(getMarkedForDeletionTime(), (Long)value);
                    break;
                case 8:
                    hasMatched = BeanPredicateUtil.in(getMarkedForDeletionTime(), (Collection)value);
                    break;
                case 9:
                    hasMatched = BeanPredicateUtil.notIn(getMarkedForDeletionTime(), (Collection)value);
                    break;
                case 1:
                    hasMatched = BeanPredicateUtil.notEqual(getMarkedForDeletionTime(), value);
                    break;
            }
        }
		return hasMatched;
	}
	
    @Override
    public boolean equals(Object object)
    {
		// Only SPACE_ID decides equality. Two instances with the same key are equal however their
		// other nine columns differ, and two instances whose keys are both null are equal too.
		if ( object == null )
        {
			return false;
		}
		if ( this == object )
        {
                  return true;
              }
        if ( !( object instanceof Account_Deletion_Details ) )
        {
                return false;
            }
        Account_Deletion_Details passedAccount_Deletion_Details = (Account_Deletion_Details)object;
		// Both keys non-null: compare them with Long.equals. Exactly one null: not equal. Both
		// null: falls through to true.
		boolean isPassedspaceIdNull = passedAccount_Deletion_Details.getSpaceId() == null;
        boolean isThisspaceIdNull = this.spaceId == null;
        if ( !( isPassedspaceIdNull || isThisspaceIdNull ))
        {
            if ( !passedAccount_Deletion_Details.getSpaceId().equals( this.spaceId ) )
            {
                return false;
            }
        }
        else if ( isPassedspaceIdNull != isThisspaceIdNull )
        {
            return false;
        }
        return true;
	}


    @Override
    public int hashCode()
    {
		// Computes the hash once and caches it. Starting from -1, a non-null key adds its Long
		// hash, so spaceId 5L gives -1 + 5 = 4, and every later call returns 4. With a null key
		// the field stays -1 and -1 is returned, which agrees with equals treating two null keys
		// as equal.
		if(hashCode == -1)
        {
			if(spaceId != null )
            {
				 // The addition wraps in int arithmetic. If the key's hash is 0, as for 0L, the
				 // sum is -1 again, so this branch runs on each call but always yields -1.
				 hashCode += spaceId.hashCode();
			}
		}
		return hashCode;
	}

    @Override
    public String toString()
    {
		// Produces text such as
		// Account_Deletion_Details={SPACE_ID=42,ZUID=null,...,MARKED_FOR_DELETION_TIME=null}, with
		// columns in field order. Nulls print as null, and no comma follows the last column.
		StringBuilder stringBuilder = new StringBuilder();
		String equalSymbol = "=";
		String comma = ",";
		stringBuilder.append(getTableNameInDataBase()).append(equalSymbol).append("{");
		stringBuilder.append("SPACE_ID").append(equalSymbol).append(getSpaceId()).append(comma);
		stringBuilder.append("ZUID").append(equalSymbol).append(getZuid()).append(comma);
		stringBuilder.append("ZUID_CREATOR_USER_ID").append(equalSymbol).append(getZuidCreatorUserId()).append(comma);
		stringBuilder.append("SPACE_ID_CREATOR_USER_ID").append(equalSymbol).append(getSpaceIdCreatorUserId()).append(comma);
		stringBuilder.append("USER_DETAILS").append(equalSymbol).append(getUserDetails()).append(comma);
		stringBuilder.append("CREATION_DATE").append(equalSymbol).append(getCreationDate()).append(comma);
		stringBuilder.append("ACCOUNT_TYPE").append(equalSymbol).append(getAccountType()).append(comma);
		stringBuilder.append("CLEANUP_STATUS").append(equalSymbol).append(getCleanupStatus()).append(comma);
		stringBuilder.append("LAST_ACCESSED_TIME").append(equalSymbol).append(getLastAccessedTime()).append(comma);
		stringBuilder.append("MARKED_FOR_DELETION_TIME").append(equalSymbol).append(getMarkedForDeletionTime());
		stringBuilder.append("}");
		return stringBuilder.toString();
	}


    /**
     * Writes the ten columns in field order, each as a marker byte followed by the value only when
     * it is non-null: 112 marks null and 115 marks a value. readExternal must read in exactly this
     * order and with the same types, so adding, removing or reordering a column here needs the
     * same change there. parentDataSet and the hash cache are not written.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
		// Write SPACE_ID column value
		if (spaceId == null)
        {
			out.writeByte(112);
		}
		else
        {
			// Example: spaceId 42 with every other column null writes the byte 115 and eight bytes
			// for the long, then nine single 112 bytes, eighteen bytes in all.
			out.writeByte(115);
			out.writeLong(spaceId);
		}
		// Write ZUID column value
		if (zuid == null)
        {
			out.writeByte(112);
		}
		else
        {
			out.writeByte(115);
			out.writeLong(zuid);
		}
		// Write ZUID_CREATOR_USER_ID column value
		if (zuidCreatorUserId == null)
        {
			out.writeByte(112);
		}
		else
        {
			out.writeByte(115);
			out.writeLong(zuidCreatorUserId);
		}
		// Write SPACE_ID_CREATOR_USER_ID column value
		if (spaceIdCreatorUserId == null)
        {
			out.writeByte(112);
		}
		else
        {
			out.writeByte(115);
			out.writeLong(spaceIdCreatorUserId);
		}
		// Write USER_DETAILS column value
		if (userDetails == null)
        {
			out.writeByte(112);
		}
		else
        {
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding of the text
			// is longer than 65535 bytes.
			out.writeUTF(userDetails);
		}
		// Write CREATION_DATE column value
		if (creationDate == null)
        {
			out.writeByte(112);
		}
		else
        {
			out.writeByte(115);
			// The Timestamp goes through writeObject, so it is written with Java serialization
			// inside this stream rather than as a fixed-size number, and readExternal reads it
			// back with readObject.
			out.writeObject(creationDate);
		}
		// Write ACCOUNT_TYPE column value
		if (accountType == null)
        {
			out.writeByte(112);
		}
		else
        {
			out.writeByte(115);
			// Integer columns are written as four-byte ints and Long columns as eight-byte longs;
			// the reader must use readInt and readLong in the same places.
			out.writeInt(accountType);
		}
		// Write CLEANUP_STATUS column value
		if (cleanupStatus == null)
        {
			out.writeByte(112);
		}
		else
        {
			out.writeByte(115);
			out.writeInt(cleanupStatus);
		}
		// Write LAST_ACCESSED_TIME column value
		if (lastAccessedTime == null)
        {
			out.writeByte(112);
		}
		else
        {
			out.writeByte(115);
			out.writeLong(lastAccessedTime);
		}
		// Write MARKED_FOR_DELETION_TIME column value
		if (markedForDeletionTime == null)
        {
			out.writeByte(112);
		}
		else
        {
			out.writeByte(115);
			out.writeLong(markedForDeletionTime);
		}
	}

    /**
     * Reads the layout written by writeExternal. Only the null marker 112 is tested, so any other
     * byte counts as present and a value is read after it. For a null column the field is left
     * untouched: null after the no-arg constructor, but a value already present on the instance
     * survives.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
		// Read SPACE_ID column value
		if (in.readByte() != 112)
        {
			spaceId = in.readLong();
		}
		// Read ZUID column value
		if (in.readByte() != 112)
        {
			zuid = in.readLong();
		}
		// Read ZUID_CREATOR_USER_ID column value
		if (in.readByte() != 112)
        {
			zuidCreatorUserId = in.readLong();
		}
		// Read SPACE_ID_CREATOR_USER_ID column value
		if (in.readByte() != 112)
        {
			spaceIdCreatorUserId = in.readLong();
		}
		// Read USER_DETAILS column value
		if (in.readByte() != 112)
        {
			userDetails = in.readUTF();
		}
		// Read CREATION_DATE column value
		if (in.readByte() != 112)
        {
			// readObject can throw ClassNotFoundException, which is why the method declares it;
			// its result is cast to Timestamp.
			creationDate = (Timestamp)in.readObject();
		}
		// Read ACCOUNT_TYPE column value
		if (in.readByte() != 112)
        {
			accountType = in.readInt();
		}
		// Read CLEANUP_STATUS column value
		if (in.readByte() != 112)
        {
			cleanupStatus = in.readInt();
		}
		// Read LAST_ACCESSED_TIME column value
		if (in.readByte() != 112)
        {
			lastAccessedTime = in.readLong();
		}
		// Read MARKED_FOR_DELETION_TIME column value
		if (in.readByte() != 112)
        {
			markedForDeletionTime = in.readLong();
		}
	}

	
	/**
	 * Each factory builds a BeanPredicate from this table's name, one column name, the given value
	 * and the condition code that evaluate uses for that operation, here 0 for equal. The
	 * parameter type fixes the value's type at compile time, matching the cast evaluate makes for
	 * that column.
	 */
	public static BeanPredicate spaceIdEqual(Long spaceId){
		return new BeanPredicate("Account_Deletion_Details", "SPACE_ID", spaceId, 0);
	}
	
	public static BeanPredicate spaceIdGreaterThanOrEqual(Long spaceId){
		return new BeanPredicate("Account_Deletion_Details", "SPACE_ID", spaceId, 4);
	}
	
	public static BeanPredicate spaceIdGreaterThan(Long spaceId){
		return new BeanPredicate("Account_Deletion_Details", "SPACE_ID", spaceId, 5);
	}
	
	/**
	 * The In and NotIn factories take a List, which satisfies the Collection cast evaluate applies
	 * for codes 8 and 9.
	 */
	public static BeanPredicate spaceIdIn(List<Long> spaceId){
		return new BeanPredicate("Account_Deletion_Details", "SPACE_ID", spaceId, 8);
	}
	
	public static BeanPredicate spaceIdLessThanOrEqual(Long spaceId){
		return new BeanPredicate("Account_Deletion_Details", "SPACE_ID", spaceId, 6);
	}
	
	public static BeanPredicate spaceIdLessThan(Long spaceId){
		return new BeanPredicate("Account_Deletion_Details", "SPACE_ID", spaceId, 7);
	}
	
	public static BeanPredicate spaceIdNotEqual(Long spaceId){
		return new BeanPredicate("Account_Deletion_Details", "SPACE_ID", spaceId, 1);
	}
	
	public static BeanPredicate spaceIdNotIn(List<Long> spaceId){
		return new BeanPredicate("Account_Deletion_Details", "SPACE_ID", spaceId, 9);
	}
	
	/**
	 * The ZUID factories use the same codes as the SPACE_ID ones: 4 greaterThanOrEqual, 5
	 * greaterThan, 6 lessThanOrEqual and 7 lessThan for ranges.
	 */
	public static BeanPredicate zuidEqual(Long zuid){
		return new BeanPredicate("Account_Deletion_Details", "ZUID", zuid, 0);
	}
	
	public static BeanPredicate zuidGreaterThanOrEqual(Long zuid){
		return new BeanPredicate("Account_Deletion_Details", "ZUID", zuid, 4);
	}
	
	public static BeanPredicate zuidGreaterThan(Long zuid){
		return new BeanPredicate("Account_Deletion_Details", "ZUID", zuid, 5);
	}
	
	public static BeanPredicate zuidIn(List<Long> zuid){
		return new BeanPredicate("Account_Deletion_Details", "ZUID", zuid, 8);
	}
	
	public static BeanPredicate zuidLessThanOrEqual(Long zuid){
		return new BeanPredicate("Account_Deletion_Details", "ZUID", zuid, 6);
	}
	
	public static BeanPredicate zuidLessThan(Long zuid){
		return new BeanPredicate("Account_Deletion_Details", "ZUID", zuid, 7);
	}
	
	public static BeanPredicate zuidNotEqual(Long zuid){
		return new BeanPredicate("Account_Deletion_Details", "ZUID", zuid, 1);
	}
	
	public static BeanPredicate zuidNotIn(List<Long> zuid){
		return new BeanPredicate("Account_Deletion_Details", "ZUID", zuid, 9);
	}
	
	public static BeanPredicate zuidCreatorUserIdEqual(Long zuidCreatorUserId){
		return new BeanPredicate("Account_Deletion_Details", "ZUID_CREATOR_USER_ID", zuidCreatorUserId, 0);
	}
	
	public static BeanPredicate zuidCreatorUserIdGreaterThanOrEqual(Long zuidCreatorUserId){
		return new BeanPredicate("Account_Deletion_Details", "ZUID_CREATOR_USER_ID", zuidCreatorUserId, 4);
	}
	
	public static BeanPredicate zuidCreatorUserIdGreaterThan(Long zuidCreatorUserId){
		return new BeanPredicate("Account_Deletion_Details", "ZUID_CREATOR_USER_ID", zuidCreatorUserId, 5);
	}
	
	public static BeanPredicate zuidCreatorUserIdIn(List<Long> zuidCreatorUserId){
		return new BeanPredicate("Account_Deletion_Details", "ZUID_CREATOR_USER_ID", zuidCreatorUserId, 8);
	}
	
	public static BeanPredicate zuidCreatorUserIdLessThanOrEqual(Long zuidCreatorUserId){
		return new BeanPredicate("Account_Deletion_Details", "ZUID_CREATOR_USER_ID", zuidCreatorUserId, 6);
	}
	
	public static BeanPredicate zuidCreatorUserIdLessThan(Long zuidCreatorUserId){
		return new BeanPredicate("Account_Deletion_Details", "ZUID_CREATOR_USER_ID", zuidCreatorUserId, 7);
	}
	
	public static BeanPredicate zuidCreatorUserIdNotEqual(Long zuidCreatorUserId){
		return new BeanPredicate("Account_Deletion_Details", "ZUID_CREATOR_USER_ID", zuidCreatorUserId, 1);
	}
	
	public static BeanPredicate zuidCreatorUserIdNotIn(List<Long> zuidCreatorUserId){
		return new BeanPredicate("Account_Deletion_Details", "ZUID_CREATOR_USER_ID", zuidCreatorUserId, 9);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdEqual(Long spaceIdCreatorUserId){
		return new BeanPredicate("Account_Deletion_Details", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 0);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdGreaterThanOrEqual(Long spaceIdCreatorUserId){
		return new BeanPredicate("Account_Deletion_Details", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 4);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdGreaterThan(Long spaceIdCreatorUserId){
		return new BeanPredicate("Account_Deletion_Details", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 5);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdIn(List<Long> spaceIdCreatorUserId){
		return new BeanPredicate("Account_Deletion_Details", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 8);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdLessThanOrEqual(Long spaceIdCreatorUserId){
		return new BeanPredicate("Account_Deletion_Details", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 6);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdLessThan(Long spaceIdCreatorUserId){
		return new BeanPredicate("Account_Deletion_Details", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 7);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdNotEqual(Long spaceIdCreatorUserId){
		return new BeanPredicate("Account_Deletion_Details", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 1);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdNotIn(List<Long> spaceIdCreatorUserId){
		return new BeanPredicate("Account_Deletion_Details", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 9);
	}
	
	/**
	 * Only USER_DETAILS has text factories, with codes 12 contains, 11 endsWith, 13 notContains
	 * and 10 startsWith. It has no ordering factories, although evaluate handles codes 4 to 7 for
	 * this column.
	 */
	public static BeanPredicate userDetailsContains(String userDetails){
		return new BeanPredicate("Account_Deletion_Details", "USER_DETAILS", userDetails, 12);
	}
	

	public static BeanPredicate userDetailsEndsWith(String userDetails){
		return new BeanPredicate("Account_Deletion_Details", "USER_DETAILS", userDetails, 11);
	}
	

	public static BeanPredicate userDetailsNotContains(String userDetails){
		return new BeanPredicate("Account_Deletion_Details", "USER_DETAILS", userDetails, 13);
	}
	

	public static BeanPredicate userDetailsStartsWith(String userDetails){
		return new BeanPredicate("Account_Deletion_Details", "USER_DETAILS", userDetails, 10);
	}
	
	
	public static BeanPredicate userDetailsEqual(String userDetails){
		return new BeanPredicate("Account_Deletion_Details", "USER_DETAILS", userDetails, 0);
	}
	
	public static BeanPredicate userDetailsIn(List<String> userDetails){
		return new BeanPredicate("Account_Deletion_Details", "USER_DETAILS", userDetails, 8);
	}
	
	public static BeanPredicate userDetailsNotEqual(String userDetails){
		return new BeanPredicate("Account_Deletion_Details", "USER_DETAILS", userDetails, 1);
	}
	
	public static BeanPredicate userDetailsNotIn(List<String> userDetails){
		return new BeanPredicate("Account_Deletion_Details", "USER_DETAILS", userDetails, 9);
	}
	
	/**
	 * CREATION_DATE predicates carry Timestamp values, the type evaluate casts to for this column.
	 */
	public static BeanPredicate creationDateEqual(Timestamp creationDate){
		return new BeanPredicate("Account_Deletion_Details", "CREATION_DATE", creationDate, 0);
	}
	
	public static BeanPredicate creationDateGreaterThanOrEqual(Timestamp creationDate){
		return new BeanPredicate("Account_Deletion_Details", "CREATION_DATE", creationDate, 4);
	}
	
	public static BeanPredicate creationDateGreaterThan(Timestamp creationDate){
		return new BeanPredicate("Account_Deletion_Details", "CREATION_DATE", creationDate, 5);
	}
	
	public static BeanPredicate creationDateIn(List<Timestamp> creationDate){
		return new BeanPredicate("Account_Deletion_Details", "CREATION_DATE", creationDate, 8);
	}
	
	public static BeanPredicate creationDateLessThanOrEqual(Timestamp creationDate){
		return new BeanPredicate("Account_Deletion_Details", "CREATION_DATE", creationDate, 6);
	}
	
	public static BeanPredicate creationDateLessThan(Timestamp creationDate){
		return new BeanPredicate("Account_Deletion_Details", "CREATION_DATE", creationDate, 7);
	}
	
	public static BeanPredicate creationDateNotEqual(Timestamp creationDate){
		return new BeanPredicate("Account_Deletion_Details", "CREATION_DATE", creationDate, 1);
	}
	
	public static BeanPredicate creationDateNotIn(List<Timestamp> creationDate){
		return new BeanPredicate("Account_Deletion_Details", "CREATION_DATE", creationDate, 9);
	}
	
	/**
	 * The ACCOUNT_TYPE and CLEANUP_STATUS factories take Integer, so a literal such as 2 boxes to
	 * Integer and matches evaluate's Integer cast.
	 */
	public static BeanPredicate accountTypeEqual(Integer accountType){
		return new BeanPredicate("Account_Deletion_Details", "ACCOUNT_TYPE", accountType, 0);
	}
	
	public static BeanPredicate accountTypeGreaterThanOrEqual(Integer accountType){
		return new BeanPredicate("Account_Deletion_Details", "ACCOUNT_TYPE", accountType, 4);
	}
	
	public static BeanPredicate accountTypeGreaterThan(Integer accountType){
		return new BeanPredicate("Account_Deletion_Details", "ACCOUNT_TYPE", accountType, 5);
	}
	
	public static BeanPredicate accountTypeIn(List<Integer> accountType){
		return new BeanPredicate("Account_Deletion_Details", "ACCOUNT_TYPE", accountType, 8);
	}
	
	public static BeanPredicate accountTypeLessThanOrEqual(Integer accountType){
		return new BeanPredicate("Account_Deletion_Details", "ACCOUNT_TYPE", accountType, 6);
	}
	
	public static BeanPredicate accountTypeLessThan(Integer accountType){
		return new BeanPredicate("Account_Deletion_Details", "ACCOUNT_TYPE", accountType, 7);
	}
	
	public static BeanPredicate accountTypeNotEqual(Integer accountType){
		return new BeanPredicate("Account_Deletion_Details", "ACCOUNT_TYPE", accountType, 1);
	}
	
	public static BeanPredicate accountTypeNotIn(List<Integer> accountType){
		return new BeanPredicate("Account_Deletion_Details", "ACCOUNT_TYPE", accountType, 9);
	}
	
	public static BeanPredicate cleanupStatusEqual(Integer cleanupStatus){
		return new BeanPredicate("Account_Deletion_Details", "CLEANUP_STATUS", cleanupStatus, 0);
	}
	
	public static BeanPredicate cleanupStatusGreaterThanOrEqual(Integer cleanupStatus){
		return new BeanPredicate("Account_Deletion_Details", "CLEANUP_STATUS", cleanupStatus, 4);
	}
	
	public static BeanPredicate cleanupStatusGreaterThan(Integer cleanupStatus){
		return new BeanPredicate("Account_Deletion_Details", "CLEANUP_STATUS", cleanupStatus, 5);
	}
	
	public static BeanPredicate cleanupStatusIn(List<Integer> cleanupStatus){
		return new BeanPredicate("Account_Deletion_Details", "CLEANUP_STATUS", cleanupStatus, 8);
	}
	
	public static BeanPredicate cleanupStatusLessThanOrEqual(Integer cleanupStatus){
		return new BeanPredicate("Account_Deletion_Details", "CLEANUP_STATUS", cleanupStatus, 6);
	}
	
	public static BeanPredicate cleanupStatusLessThan(Integer cleanupStatus){
		return new BeanPredicate("Account_Deletion_Details", "CLEANUP_STATUS", cleanupStatus, 7);
	}
	
	public static BeanPredicate cleanupStatusNotEqual(Integer cleanupStatus){
		return new BeanPredicate("Account_Deletion_Details", "CLEANUP_STATUS", cleanupStatus, 1);
	}
	
	public static BeanPredicate cleanupStatusNotIn(List<Integer> cleanupStatus){
		return new BeanPredicate("Account_Deletion_Details", "CLEANUP_STATUS", cleanupStatus, 9);
	}
	
	/**
	 * The time-column factories take Long, like the ID columns above.
	 */
	public static BeanPredicate lastAccessedTimeEqual(Long lastAccessedTime){
		return new BeanPredicate("Account_Deletion_Details", "LAST_ACCESSED_TIME", lastAccessedTime, 0);
	}
	
	public static BeanPredicate lastAccessedTimeGreaterThanOrEqual(Long lastAccessedTime){
		return new BeanPredicate("Account_Deletion_Details", "LAST_ACCESSED_TIME", lastAccessedTime, 4);
	}
	
	public static BeanPredicate lastAccessedTimeGreaterThan(Long lastAccessedTime){
		return new BeanPredicate("Account_Deletion_Details", "LAST_ACCESSED_TIME", lastAccessedTime, 5);
	}
	
	public static BeanPredicate lastAccessedTimeIn(List<Long> lastAccessedTime){
		return new BeanPredicate("Account_Deletion_Details", "LAST_ACCESSED_TIME", lastAccessedTime, 8);
	}
	
	public static BeanPredicate lastAccessedTimeLessThanOrEqual(Long lastAccessedTime){
		return new BeanPredicate("Account_Deletion_Details", "LAST_ACCESSED_TIME", lastAccessedTime, 6);
	}
	
	public static BeanPredicate lastAccessedTimeLessThan(Long lastAccessedTime){
		return new BeanPredicate("Account_Deletion_Details", "LAST_ACCESSED_TIME", lastAccessedTime, 7);
	}
	
	public static BeanPredicate lastAccessedTimeNotEqual(Long lastAccessedTime){
		return new BeanPredicate("Account_Deletion_Details", "LAST_ACCESSED_TIME", lastAccessedTime, 1);
	}
	
	public static BeanPredicate lastAccessedTimeNotIn(List<Long> lastAccessedTime){
		return new BeanPredicate("Account_Deletion_Details", "LAST_ACCESSED_TIME", lastAccessedTime, 9);
	}
	
	public static BeanPredicate markedForDeletionTimeEqual(Long markedForDeletionTime){
		return new BeanPredicate("Account_Deletion_Details", "MARKED_FOR_DELETION_TIME", markedForDeletionTime, 0);
	}
	
	public static BeanPredicate markedForDeletionTimeGreaterThanOrEqual(Long markedForDeletionTime){
		return new BeanPredicate("Account_Deletion_Details", "MARKED_FOR_DELETION_TIME", markedForDeletionTime, 4);
	}
	
	public static BeanPredicate markedForDeletionTimeGreaterThan(Long markedForDeletionTime){
		return new BeanPredicate("Account_Deletion_Details", "MARKED_FOR_DELETION_TIME", markedForDeletionTime, 5);
	}
	
	public static BeanPredicate markedForDeletionTimeIn(List<Long> markedForDeletionTime){
		return new BeanPredicate("Account_Deletion_Details", "MARKED_FOR_DELETION_TIME", markedForDeletionTime, 8);
	}
	
	public static BeanPredicate markedForDeletionTimeLessThanOrEqual(Long markedForDeletionTime){
		return new BeanPredicate("Account_Deletion_Details", "MARKED_FOR_DELETION_TIME", markedForDeletionTime, 6);
	}
	
	public static BeanPredicate markedForDeletionTimeLessThan(Long markedForDeletionTime){
		return new BeanPredicate("Account_Deletion_Details", "MARKED_FOR_DELETION_TIME", markedForDeletionTime, 7);
	}
	
	public static BeanPredicate markedForDeletionTimeNotEqual(Long markedForDeletionTime){
		return new BeanPredicate("Account_Deletion_Details", "MARKED_FOR_DELETION_TIME", markedForDeletionTime, 1);
	}
	
	/**
	 * Code 9 here, as in every NotIn factory, selects evaluate's notIn case.
	 */
	public static BeanPredicate markedForDeletionTimeNotIn(List<Long> markedForDeletionTime){
		return new BeanPredicate("Account_Deletion_Details", "MARKED_FOR_DELETION_TIME", markedForDeletionTime, 9);
	}
	
}

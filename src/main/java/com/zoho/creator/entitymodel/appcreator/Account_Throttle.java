/*
 * Maps one row of the Account_Throttle table (THROTTLE_ID, CREATOR_USER_ID and USER_BUCKET, keyed
 * on THROTTLE_ID) to a bean that lives inside an EntityDataSet. Rows come in through either update
 * method, and a later call to updateRelations uses the parent data set to link the bean to its
 * Throttle and Spaceids entities and record those links in the set's relation index. The parent
 * data set must be set before updateRelations runs whenever either foreign key is non-null. The
 * evaluate method tests a single column in memory against the numeric operator codes used by the
 * static BeanPredicate factories. The remaining members serialize the three column values
 * compactly and build query joins to the two referenced tables.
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
 * Equality, hashing and key lookups all rest on throttleId alone; the other two columns and the
 * linked beans play no part in them.
 */
public class Account_Throttle implements Entity, Externalizable {

	static final long serialVersionUID = -819314512L;

    /**
     * Holds the cached hash; -1 means it has not been computed yet, so every constructor resets
     * it.
     */
    private int hashCode = -1;

    /**
     * Owning data set, used by updateRelations to find the referenced entities; it can stay null
     * for a bean built with the no-argument constructor.
     */
    private EntityDataSet parentDataSet;

	/**
	 * Externalizable deserialization creates the object through this public no-argument
	 * constructor before readExternal fills in the fields.
	 */
	public Account_Throttle ()
	{
        this.hashCode = -1;
	}

	public Account_Throttle (EntityDataSet parentDataSet)
	{
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
	}

    /**
     * Copies only the three column values; the Throttle and Spaceids links are not carried over,
     * so the copy needs its own updateRelations call inside the new data set.
     */
    public Account_Throttle(EntityDataSet parentDataSet, Account_Throttle e)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.throttleId = e.getThrottleId();
        this.creatorUserId = e.getCreatorUserId();
        this.userBucket = e.getUserBucket();
    }

    /**
     * Gives a detached copy bound to the given data set, built through the copying constructor.
     */
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Account_Throttle(parentDataSet, this);
    }

	@Override
    public String getTableNameInDataBase() {
        return "Account_Throttle";
    }

	@Override
    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

	@Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

	/**
	 * Wraps the current throttleId, which may be null, in a single-value key.
	 */
	@Override
    public EntityKey getPrimaryKey()
	{
		EntityKey entitykey = null;
		Object pkValue = this.throttleId;
		entitykey = new com.zoho.creator.entitymodel.EntityKey(pkValue);

		return entitykey;
	}

	/**
	 * The row carries only the key column, which is enough to identify the record without the
	 * other column values.
	 */
	@Override
    public Row getRowWithPK()
    {
		Row row = null;
		row = new Row("Account_Throttle");

		row.set("THROTTLE_ID",this.throttleId);

		return row;
    }

	/**
	 * Builds a criteria that compares the THROTTLE_ID column with the current id; it reads the
	 * field at call time, so set the id first.
	 */
	@Override
    public Criteria getPrimaryKeyCriteria()
	{
		Criteria criteria = null;
		Column THROTTLE_IDColumn = new Column("Account_Throttle" , "THROTTLE_ID");
		criteria = new Criteria( THROTTLE_IDColumn ,this. throttleId , 0);

		return criteria;
	}

	/**
	 * Hands back the shared static array itself, so writing into the result changes it for every
	 * later caller, including isPrimaryKey.
	 */
	public static String[] getPKColumnDetails()
	{
       return pkColumns;
	}

	private static String[] pkColumns = {
			"THROTTLE_ID"
	};

    /**
     * True only when every given name is a key column; for example ("THROTTLE_ID") gives true,
     * ("THROTTLE_ID", "USER_BUCKET") gives false, and a call with no names skips the loop and
     * gives true.
     */
    public static boolean isPrimaryKey(String... ks)
    {
        for (int i = 0; i < ks.length; i++)
        {
            if (!ArrayUtils.contains(pkColumns, ks[i]))
            {
                return false;
            }
        }
        return true;
    }

	/**
	 * Returns null both for an unknown column name and for a known column whose value is null, so
	 * callers cannot tell the two cases apart.
	 */
	@Override
    public Object get( String colName )
	{
		if ("THROTTLE_ID".equals(colName))
		{
			return getThrottleId();
		}
		else if ("CREATOR_USER_ID".equals(colName))
		{
			return getCreatorUserId();
		}
		else if ("USER_BUCKET".equals(colName))
		{
			return getUserBucket();
		}
		return null;
	}

	private Long throttleId;

	private Long creatorUserId;

	private Integer userBucket;


	/**
	 * Linked entities filled only by updateRelations or the bean setters; none of the update
	 * methods touches them.
	 */
	private Throttle throttleIdBean;

	private Spaceids creatorUserIdBean;

	public void setThrottleId(Long throttleId)
	{
		this.throttleId = throttleId;
	}

	public Long getThrottleId()
	{
		return throttleId;
	}

	public void setCreatorUserId(Long creatorUserId)
	{
		this.creatorUserId = creatorUserId;
	}

	public Long getCreatorUserId()
	{
		return creatorUserId;
	}

	public void setUserBucket(Integer userBucket)
	{
		this.userBucket = userBucket;
	}

	public Integer getUserBucket()
	{
		return userBucket;
	}


	public void setThrottleIdBean(Throttle throttleIdBean)
	{
		this.throttleIdBean = throttleIdBean;
	}

	public Throttle getThrottleIdBean()
	{
		return this.throttleIdBean;
	}

	public void setCreatorUserIdBean(Spaceids creatorUserIdBean)
	{
		this.creatorUserIdBean = creatorUserIdBean;
	}

	public Spaceids getCreatorUserIdBean()
	{
		return this.creatorUserIdBean;
	}

	/**
	 * Wraps one equality predicate in an all-of predicate, so its result is the same as that
	 * single predicate's.
	 */
	public static Predicate getPKPredicate(Long throttleId)
    {
        return PredicateUtils.allPredicate(new Predicate[] { Account_Throttle.throttleIdEqual(throttleId) } );
    }

    /**
     * A null row is ignored, a row from another table throws, and otherwise all three columns are
     * overwritten.
     */
    @Override
	public void update(Row row) throws DataAccessException ,IllegalArgumentException
	{

		if(row == null)
		{
			return;
		}
		if( !row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each cast expects exactly Long or Integer; a row value of any other type raises
		// ClassCastException.
		setThrottleId((Long)row.get("THROTTLE_ID"));

		setCreatorUserId((Long)row.get("CREATOR_USER_ID"));

		setUserBucket((Integer)row.get("USER_BUCKET"));

	}

    /**
     * Reads columns by position in the order THROTTLE_ID, CREATOR_USER_ID, USER_BUCKET, the same
     * order as get and toString.
     */
    @Override
	public void update(EntityRow row)  throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if( !row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// With every column present, all three fields are set in one pass; otherwise only the
		// present positions are written and the rest keep their earlier values.
		if(row.allColumnValuesPresent())
		{
			setThrottleId((Long)row.get(0));
			setCreatorUserId((Long)row.get(1));
			setUserBucket((Integer)row.get(2));
		}
		else
		{
			// With only position 2 present, for example, the bucket changes while both ids stay as
			// they were.
			if(row.isColumnValuePresent(0))
			{
				setThrottleId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setCreatorUserId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setUserBucket((Integer)row.get(2));
			}
		}
	}

    /**
     * Call after the column values and parentDataSet are set. A non-null foreign key with no
     * parentDataSet raises NullPointerException. A key that finds no entity leaves any earlier
     * bean link unchanged.
     */
    @Override
	public void updateRelations()
	{
		Throttle accountThrottleFk1Entity = null;
		if(this.throttleId != null )
		{
			// The lookup path depends on how the referenced class declares the column: a key
			// column goes through a direct key lookup, any other column through a scan with an
			// equality predicate.
			if(!Throttle.isPrimaryKey("THROTTLE_ID"))
			{
				//Gets the corresponding entity using predicate
				com.zoho.creator.entitymodel.BeanPredicate accountThrottleFk1Predicate = Throttle.throttleIdEqual(this.throttleId);
				accountThrottleFk1Entity = (Throttle)this.parentDataSet.getEntity(accountThrottleFk1Predicate);
			}
			else
			{
				//Gets the corresponding entity using primary key
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.throttleId);
				accountThrottleFk1Entity = (Throttle)this.parentDataSet.getEntity("Throttle", key);
			}
		}
		// The relation index is updated only when a matching Throttle was found, so the data set's
		// index and the bean field stay in step.
		if(accountThrottleFk1Entity != null )
		{
			setThrottleIdBean(accountThrottleFk1Entity);
            this.parentDataSet.updateRelationIndex(accountThrottleFk1Entity, this, "THROTTLE_ID");
		}
		// Repeats the same lookup for the Spaceids entity, keyed on creatorUserId.
		Spaceids accountThrottleFk2Entity = null;
		if(this.creatorUserId != null )
		{
			if(!Spaceids.isPrimaryKey("CREATOR_USER_ID"))
			{
				//Gets the corresponding entity using predicate
				com.zoho.creator.entitymodel.BeanPredicate accountThrottleFk2Predicate = Spaceids.creatorUserIdEqual(this.creatorUserId);
				accountThrottleFk2Entity = (Spaceids)this.parentDataSet.getEntity(accountThrottleFk2Predicate);
			}
			else
			{
				//Gets the corresponding entity using primary key
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.creatorUserId);
				accountThrottleFk2Entity = (Spaceids)this.parentDataSet.getEntity("Spaceids", key);
			}
		}
		if(accountThrottleFk2Entity != null )
		{
			setCreatorUserIdBean(accountThrottleFk2Entity);
            this.parentDataSet.updateRelationIndex(accountThrottleFk2Entity, this, "CREATOR_USER_ID");
		}
	}

    /**
     * An unknown column or an operator code outside the handled set gives false rather than
     * throwing.
     */
    @SuppressWarnings("unchecked")
	public boolean evaluate(String colName, Object value, int operator)
	{
		// operators: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
		if("THROTTLE_ID".equals(colName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getThrottleId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getThrottleId(), value);
				case 4:
					// The ordering operators cast both sides, so value must be a Long here;
					// passing an Integer raises ClassCastException even when the numbers match.
					return BeanPredicateUtil.greaterThanOrEqual((Long)getThrottleId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan((Long)getThrottleId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual((Long)getThrottleId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan((Long)getThrottleId(), (Long)value);
				case 8:
					// For in and not in, value must be a Collection, which is what the List-taking
					// factories below supply.
					return BeanPredicateUtil.in(getThrottleId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getThrottleId(), (Collection)value);
				default:
					return false;
			}
		}
		else if("CREATOR_USER_ID".equals(colName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getCreatorUserId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getCreatorUserId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual((Long)getCreatorUserId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan((Long)getCreatorUserId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual((Long)getCreatorUserId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan((Long)getCreatorUserId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getCreatorUserId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getCreatorUserId(), (Collection)value);
				default:
					return false;
			}
		}
		else if("USER_BUCKET".equals(colName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getUserBucket(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getUserBucket(), value);
				case 4:
					// USER_BUCKET comparisons need an Integer value; a Long raises
					// ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual((Integer)getUserBucket(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan((Integer)getUserBucket(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual((Integer)getUserBucket(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan((Integer)getUserBucket(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(getUserBucket(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getUserBucket(), (Collection)value);
				default:
					return false;
			}
		}
		return false;
	}

    /**
     * Only throttleId is compared, so two beans with equal ids but different creator or bucket
     * values count as equal, and two beans with null ids are also equal.
     */
    @Override
	public boolean equals(Object obj)
	{
		if( obj == null)
		{
			return false;
		}
		if(obj == this)
		{
			return true;
		}
		if(!( obj instanceof  Account_Throttle) )
		{
			return false;
		}
		Account_Throttle anAccount_Throttle = (Account_Throttle) obj;
		boolean isanAccount_ThrottlethrottleIdNull = ( anAccount_Throttle.getThrottleId() == null);
		boolean isthrottleIdNull = ( this.throttleId == null);
		// When both ids are present they must match; when just one is null the method returns
		// false.
		if( !isanAccount_ThrottlethrottleIdNull && !isthrottleIdNull)
		{
			if( !anAccount_Throttle.getThrottleId().equals(this.throttleId))
			{
				return false;
			}
		}
		else if( isanAccount_ThrottlethrottleIdNull != isthrottleIdNull)
		{
			return false;
		}

		return true;
	}

    /**
     * The hash is -1 plus the id's hash; for example throttleId 5L hashes to 5, giving 4. A null
     * id returns -1 uncomputed. Once a value other than -1 is cached it stays even if the id later
     * changes. An id whose hash is 0, such as 0L, yields -1, so that result is recomputed on each
     * call.
     */
    @Override
	public int hashCode()
	{
		if(hashCode == -1 && this.throttleId != null)
		{
			hashCode += this.throttleId.hashCode();
		}
		return hashCode;
	}
    /**
     * Example output: Account_Throttle={THROTTLE_ID=5,CREATOR_USER_ID=null,USER_BUCKET=2}.
     */
    @Override
	public String toString()
	{
		StringBuilder str = new StringBuilder();
		String equalstr = "=";
		String commastr = ",";
		str.append(getTableNameInDataBase()).append(equalstr).append("{");
		str.append("THROTTLE_ID").append(equalstr).append(this.getThrottleId());
		str.append(commastr);
		str.append("CREATOR_USER_ID").append(equalstr).append(this.getCreatorUserId());
		str.append(commastr);
		str.append("USER_BUCKET").append(equalstr).append(this.getUserBucket());
		str.append("}");
		return str.toString();
	}

    // Each field is preceded by a marker byte: 112 for null, 115 for a present value
    @Override
	public void writeExternal(ObjectOutput objectOutput)throws IOException
	{
		// Only the three column values are written, in the fixed order that readExternal reads
		// them; parentDataSet, the linked beans and the cached hash are not written.
		if( this.throttleId == null)
		{
			objectOutput.writeByte(112);
		}
		else
		{
			objectOutput.writeByte(115);
			objectOutput.writeLong(this.throttleId);
		}
		if( this.creatorUserId == null)
		{
			objectOutput.writeByte(112);
		}
		else
		{
			objectOutput.writeByte(115);
			objectOutput.writeLong(this.creatorUserId);
		}
		if( this.userBucket == null)
		{
			objectOutput.writeByte(112);
		}
		else
		{
			objectOutput.writeByte(115);
			objectOutput.writeInt(this.userBucket);
		}
	}

    /**
     * Reads the fields back in the same order writeExternal wrote them. Any marker other than 112
     * is taken as a present value. A null marker leaves the field untouched, which on a freshly
     * constructed object means null.
     */
    @Override
	public void readExternal(ObjectInput objectInput)throws IOException ,ClassNotFoundException
	{
		if ( objectInput.readByte() != 112)
		{
			this.throttleId = objectInput.readLong();
		}
		if ( objectInput.readByte() != 112)
		{
			this.creatorUserId = objectInput.readLong();
		}
		if ( objectInput.readByte() != 112)
		{
			this.userBucket = objectInput.readInt();
		}
	}

    /**
     * Each factory pairs this table, one column, the given value and an operator code matching
     * those in evaluate; here code 0 tests equality.
     */
    public static BeanPredicate throttleIdEqual(Long throttleId)
    {
        return new BeanPredicate("Account_Throttle", "THROTTLE_ID" , throttleId , 0);
    }

    public static BeanPredicate throttleIdGreaterThanOrEqual(Long throttleId)
    {
        return new BeanPredicate("Account_Throttle", "THROTTLE_ID" , throttleId , 4);
    }

    public static BeanPredicate throttleIdGreaterThan(Long throttleId)
    {
        return new BeanPredicate("Account_Throttle", "THROTTLE_ID" , throttleId , 5);
    }

    /**
     * The list is passed as the value, so evaluate treats it as a Collection for code 8; code 9 in
     * the NotIn variant tests for absence.
     */
    public static BeanPredicate throttleIdIn(List<Long> throttleId)
    {
        return new BeanPredicate("Account_Throttle", "THROTTLE_ID" , throttleId , 8);
    }

    public static BeanPredicate throttleIdLessThanOrEqual(Long throttleId)
    {
        return new BeanPredicate("Account_Throttle", "THROTTLE_ID" , throttleId , 6);
    }

    public static BeanPredicate throttleIdLessThan(Long throttleId)
    {
        return new BeanPredicate("Account_Throttle", "THROTTLE_ID" , throttleId , 7);
    }

    public static BeanPredicate throttleIdNotEqual(Long throttleId)
    {
        return new BeanPredicate("Account_Throttle", "THROTTLE_ID" , throttleId , 1);
    }

    public static BeanPredicate throttleIdNotIn(List<Long> throttleId)
    {
        return new BeanPredicate("Account_Throttle", "THROTTLE_ID" , throttleId , 9);
    }

    /**
     * Same factory pattern for CREATOR_USER_ID, with values compared as Long in evaluate.
     */
    public static BeanPredicate creatorUserIdEqual(Long creatorUserId)
    {
        return new BeanPredicate("Account_Throttle", "CREATOR_USER_ID" , creatorUserId , 0);
    }

    public static BeanPredicate creatorUserIdGreaterThanOrEqual(Long creatorUserId)
    {
        return new BeanPredicate("Account_Throttle", "CREATOR_USER_ID" , creatorUserId , 4);
    }

    public static BeanPredicate creatorUserIdGreaterThan(Long creatorUserId)
    {
        return new BeanPredicate("Account_Throttle", "CREATOR_USER_ID" , creatorUserId , 5);
    }

    public static BeanPredicate creatorUserIdIn(List<Long> creatorUserId)
    {
        return new BeanPredicate("Account_Throttle", "CREATOR_USER_ID" , creatorUserId , 8);
    }

    public static BeanPredicate creatorUserIdLessThanOrEqual(Long creatorUserId)
    {
        return new BeanPredicate("Account_Throttle", "CREATOR_USER_ID" , creatorUserId , 6);
    }

    public static BeanPredicate creatorUserIdLessThan(Long creatorUserId)
    {
        return new BeanPredicate("Account_Throttle", "CREATOR_USER_ID" , creatorUserId , 7);
    }

    public static BeanPredicate creatorUserIdNotEqual(Long creatorUserId)
    {
        return new BeanPredicate("Account_Throttle", "CREATOR_USER_ID" , creatorUserId , 1);
    }

    public static BeanPredicate creatorUserIdNotIn(List<Long> creatorUserId)
    {
        return new BeanPredicate("Account_Throttle", "CREATOR_USER_ID" , creatorUserId , 9);
    }

    /**
     * Same factory pattern for USER_BUCKET; the ordering variants need Integer values, or
     * evaluate's casts fail.
     */
    public static BeanPredicate userBucketEqual(Integer userBucket)
    {
        return new BeanPredicate("Account_Throttle", "USER_BUCKET" , userBucket , 0);
    }

    public static BeanPredicate userBucketGreaterThanOrEqual(Integer userBucket)
    {
        return new BeanPredicate("Account_Throttle", "USER_BUCKET" , userBucket , 4);
    }

    public static BeanPredicate userBucketGreaterThan(Integer userBucket)
    {
        return new BeanPredicate("Account_Throttle", "USER_BUCKET" , userBucket , 5);
    }

    public static BeanPredicate userBucketIn(List<Integer> userBucket)
    {
        return new BeanPredicate("Account_Throttle", "USER_BUCKET" , userBucket , 8);
    }

    public static BeanPredicate userBucketLessThanOrEqual(Integer userBucket)
    {
        return new BeanPredicate("Account_Throttle", "USER_BUCKET" , userBucket , 6);
    }

    public static BeanPredicate userBucketLessThan(Integer userBucket)
    {
        return new BeanPredicate("Account_Throttle", "USER_BUCKET" , userBucket , 7);
    }

    public static BeanPredicate userBucketNotEqual(Integer userBucket)
    {
        return new BeanPredicate("Account_Throttle", "USER_BUCKET" , userBucket , 1);
    }

    public static BeanPredicate userBucketNotIn(List<Integer> userBucket)
    {
        return new BeanPredicate("Account_Throttle", "USER_BUCKET" , userBucket , 9);
    }

    /**
     * Joins with Throttle as the base table and Account_Throttle as the referenced table, matching
     * THROTTLE_ID on both sides.
     */
    public static Join getThrottleIdJoin(int joinType)
    {
        String[] baseColumns = {"THROTTLE_ID"};
        String[] referencedColumns = {"THROTTLE_ID"};

        return new Join("Throttle", "Account_Throttle", baseColumns, referencedColumns, joinType);
    }

    /**
     * Swaps the roles, so Account_Throttle is the base table and Throttle the referenced one.
     */
    public static Join getReversedThrottleIdJoin(int joinType)
    {
        String[] referencedColumns = {"THROTTLE_ID"};
        String[] baseColumns = {"THROTTLE_ID"};

        return new Join("Account_Throttle", "Throttle", baseColumns, referencedColumns, joinType);
    }

    /**
     * A null or empty alias falls back to the plain table name; baseTableAlias applies to Throttle
     * and refTableAlias to Account_Throttle.
     */
    public static Join getThrottleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = {"THROTTLE_ID"};
        String[] referencedColumns = {"THROTTLE_ID"};
        Table baseTable, refTable;

        if (baseTableAlias == null || baseTableAlias.isEmpty())
        {
            baseTable = new Table("Throttle");
        }
        else
        {
            baseTable = new Table("Throttle", baseTableAlias);
        }

        if (refTableAlias == null || refTableAlias.isEmpty())
        {
            refTable = new Table("Account_Throttle");
        }
        else
        {
            refTable = new Table("Account_Throttle", refTableAlias);
        }

        return new Join(baseTable, refTable, baseColumns, referencedColumns, joinType);
    }

    /**
     * In the reversed form baseTableAlias names Account_Throttle and refTableAlias names Throttle,
     * following the swapped roles.
     */
    public static Join getReversedThrottleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] referencedColumns = {"THROTTLE_ID"};
        String[] baseColumns = {"THROTTLE_ID"};
        Table baseTable, refTable;

        if (refTableAlias == null || refTableAlias.isEmpty())
        {
            refTable = new Table("Throttle");
        }
        else
        {
            refTable = new Table("Throttle", refTableAlias);
        }

        if (baseTableAlias == null || baseTableAlias.isEmpty())
        {
            baseTable = new Table("Account_Throttle");
        }
        else
        {
            baseTable = new Table("Account_Throttle", baseTableAlias);
        }

        return new Join(baseTable, refTable, baseColumns, referencedColumns, joinType);
    }

    /**
     * Joins with Spaceids as the base table and Account_Throttle as the referenced table on
     * CREATOR_USER_ID.
     */
    public static Join getCreatorUserIdJoin(int joinType)
    {
        String[] baseColumns = {"CREATOR_USER_ID"};
        String[] referencedColumns = {"CREATOR_USER_ID"};

        return new Join("Spaceids", "Account_Throttle", baseColumns, referencedColumns, joinType);
    }

    /**
     * Account_Throttle becomes the base table and Spaceids the referenced one.
     */
    public static Join getReversedCreatorUserIdJoin(int joinType)
    {
        String[] referencedColumns = {"CREATOR_USER_ID"};
        String[] baseColumns = {"CREATOR_USER_ID"};

        return new Join("Account_Throttle", "Spaceids", baseColumns, referencedColumns, joinType);
    }

    /**
     * Alias rules match the Throttle variant: an empty or null alias means no alias, with
     * baseTableAlias on Spaceids.
     */
    public static Join getCreatorUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = {"CREATOR_USER_ID"};
        String[] referencedColumns = {"CREATOR_USER_ID"};
        Table baseTable, refTable;

        if (baseTableAlias == null || baseTableAlias.isEmpty())
        {
            baseTable = new Table("Spaceids");
        }
        else
        {
            baseTable = new Table("Spaceids", baseTableAlias);
        }

        if (refTableAlias == null || refTableAlias.isEmpty())
        {
            refTable = new Table("Account_Throttle");
        }
        else
        {
            refTable = new Table("Account_Throttle", refTableAlias);
        }

        return new Join(baseTable, refTable, baseColumns, referencedColumns, joinType);
    }

    /**
     * Here baseTableAlias names Account_Throttle and refTableAlias names Spaceids, mirroring the
     * reversed Throttle join.
     */
    public static Join getReversedCreatorUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] referencedColumns = {"CREATOR_USER_ID"};
        String[] baseColumns = {"CREATOR_USER_ID"};
        Table baseTable, refTable;

        if (refTableAlias == null || refTableAlias.isEmpty())
        {
            refTable = new Table("Spaceids");
        }
        else
        {
            refTable = new Table("Spaceids", refTableAlias);
        }

        if (baseTableAlias == null || baseTableAlias.isEmpty())
        {
            baseTable = new Table("Account_Throttle");
        }
        else
        {
            baseTable = new Table("Account_Throttle", baseTableAlias);
        }

        return new Join(baseTable, refTable, baseColumns, referencedColumns, joinType);
    }

}

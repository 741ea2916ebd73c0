/*
 * Holds one User_Permission_Override record in memory, identified by the pair USER_ID and
 * PERMISSION_CODE, with six more nullable Long columns beside them. Values come in through
 * update(Row) or update(EntityRow), and go out as a key-only Row, a query Criteria, a nested key
 * object or an Externalizable byte stream. evaluate and the static BeanPredicate factories share
 * one set of numeric operation codes, so the owning EntityDataSet can filter instances by column
 * name. updateRelations resolves ZC_ACCOUNT_ID and USER_ID to ZC_Account and MyUsers objects in
 * the same data set, so parentDataSet must be set first. Identity, meaning equals, hashCode and
 * the nested key, rests only on the two key columns, and the hash is cached after first use.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class User_Permission_Override implements Entity,Externalizable {
    /**
     * Externalizable streams still carry the class descriptor, and Java rejects a stream whose
     * stored value differs from this one, so changing it makes earlier written data unreadable.
     */
    static final long serialVersionUID = 1586046300L;

	/**
	 * Set by the constructors or setParentDataSet and read by updateRelations. writeExternal does
	 * not write it, so an instance rebuilt by readExternal has null here until setParentDataSet is
	 * called.
	 */
	private EntityDataSet parentDataSet;
    
    /**
     * Externalizable needs this public no-argument constructor: readExternal fills a fresh
     * instance made by it, so every column starts null until the stream says otherwise.
     */
    public User_Permission_Override ()
    {
    	// -1 is the sentinel hashCode() checks to know the hash has not yet been computed.
    	hashCode=-1;
    }
    
    public User_Permission_Override(EntityDataSet dataSet)
    {
    	parentDataSet=dataSet;
        hashCode=-1;
    }
    
    /**
     * Copies the eight column values but not zcAccountIdBean or userIdBean, so a copy placed in
     * another data set needs updateRelations to get its related objects. The hash is reset so the
     * copy computes its own.
     */
    public User_Permission_Override(EntityDataSet parentDataSet, User_Permission_Override entity)
    {
    	this.parentDataSet=parentDataSet;
        hashCode=-1;
        userId=entity.getUserId();
		permissionCode=entity.getPermissionCode();
        expiryDatetime=entity.getExpiryDatetime();
        createdByZuid=entity.getCreatedByZuid();
        createdDatetime=entity.getCreatedDatetime();
        modifiedByZuid=entity.getModifiedByZuid();
        modifiedDatetime=entity.getModifiedDatetime();
        zcAccountId=entity.getZcAccountId();
    }
  
    /**
     * Immutable lookup key built from the two primary-key columns as primitives. Its hash uses the
     * same formula as the entity's hashCode(), so a key and an entity with equal key values hash
     * alike.
     */
    public static class UserPermissionOverrideEntityKey implements EntityKey
    {
    	/**
    	 * Computed once in the constructor, since both fields are final and the hash can never
    	 * change afterwards.
    	 */
    	private final int hashcode;
		private final long userId;	
			private final int permissionCode;	
        /**
         * Takes exactly two values in pkColumns order, USER_ID then PERMISSION_CODE. A non-Long
         * first or non-Integer second value throws ClassCastException, and a null element throws
         * NullPointerException when unboxed into the primitive field.
         */
        protected UserPermissionOverrideEntityKey(Object... pkColArray)
        {
            // Any count other than two, for example only a USER_ID, is rejected before casting, so
            // index 1 is never read out of range.
            if(pkColArray.length != 2)
            {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            userId=(Long)pkColArray[0];
				permissionCode=(Integer)pkColArray[1];
            // Starts at -1 and adds both component hashes. For userId 5 and permissionCode 3: -1 +
            // Long.hashCode(5) = 4, then + Integer.hashCode(3) = 7. Sums may overflow and wrap,
            // which is harmless for hashing.
            int hashValue =-1;
			hashValue+=Long.hashCode(userId);
        	hashValue+=Integer.hashCode(permissionCode);
            hashcode=hashValue;
        }

        /**
         * Public path for callers that already hold primitive values; it bypasses the length and
         * cast checks and yields the same hash as the varargs form.
         */
        public UserPermissionOverrideEntityKey(long userId, int permissionCode)
        {
			this.userId = userId;
			this.permissionCode = permissionCode;
            int hashValue=-1;
            hashValue+=Long.hashCode(userId);
            hashValue+=Integer.hashCode(permissionCode);
            hashcode=hashValue;
        }

        /**
         * Two keys are equal when both primitive fields match; the cached hash is not compared, as
         * it follows from the fields.
         */
        @Override
        public boolean equals(Object object)
        {
            if (object == null)
            {
                return false;
            }
            if (this == object)
            {
                return true;
            }
            if (!( object instanceof UserPermissionOverrideEntityKey))
            {
                return false;
            }
            UserPermissionOverrideEntityKey passedEntityKey=(UserPermissionOverrideEntityKey)object;
		if (this.userId != passedEntityKey.userId) {
			return false;
		}
		if (this.permissionCode != passedEntityKey.permissionCode) {
			return false;
		}
            return true;     
        }
        
        @Override 
        public int hashCode()
        {
            return hashcode;
        }

        /**
         * Renders the key values in brackets, for example userId 5 and permissionCode 3 give
         * "[5,3]".
         */
        @Override
        public String toString()
        {
        	StringBuilder sb = new StringBuilder();
        	final String leftBrace = "[";
        	final String rightBrace = "]";
        	final String comma=",";
        	sb.append(leftBrace);
        	sb.append(userId).append(comma);
        	sb.append(permissionCode);
        	sb.append(rightBrace);
        	return sb.toString();
        }
    }
    
    /**
     * Delegates to the copy constructor, so the same rule applies: column values are carried over,
     * related beans are not.
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new User_Permission_Override(parentDataSet, this);
    }

    /**
     * Matched exactly against incoming row table names in both update methods, and used to label
     * the key Row and the Criteria columns.
     */
    public String getTableNameInDataBase()
    {
        return "User_Permission_Override";
    }

    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet=parentDataSet;
    }

    /**
     * Builds a new key on each call from the current field values. Both userId and permissionCode
     * must be non-null, or the key constructor's unboxing throws NullPointerException.
     */
    public EntityKey getPrimaryKey()
    {
        Object[] pkValues={userId,permissionCode};
        return new UserPermissionOverrideEntityKey(pkValues);
    }

    /**
     * Only the two key columns are set, giving a Row that names exactly one record of this table.
     */
    public Row getRowWithPK()
    {
        Row row=new Row("User_Permission_Override");               
        row.set("USER_ID",userId);
		row.set("PERMISSION_CODE",permissionCode);
        return row;
    }

    /**
     * ANDs a USER_ID criterion with a PERMISSION_CODE criterion, both built with comparator code
     * 0, so the result targets the single record with this key.
     */
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria=null;
        Predicate[] pkPredicates=new Predicate[2];
        
            Column USER_IDColumn=new Column("User_Permission_Override","USER_ID");
            pkCriteria=new Criteria(USER_IDColumn,userId,0);
        
            Column PERMISSION_CODEColumn=new Column("User_Permission_Override","PERMISSION_CODE");
            pkCriteria=pkCriteria.and(new Criteria(PERMISSION_CODEColumn,permissionCode,0));
        return pkCriteria;
    }

    /**
     * Order matters: the varargs key constructor and getPrimaryKey rely on USER_ID coming before
     * PERMISSION_CODE.
     */
    private static String[] pkColumns={"USER_ID","PERMISSION_CODE"};

    /**
     * Column values use boxed types so null can stand for no value. Of these eight fields, only
     * userId and permissionCode feed equals and hashCode.
     */
    private Long userId;
	private Integer permissionCode;
	private Long expiryDatetime;
	private Long createdByZuid;
	private Long createdDatetime;
	private Long modifiedByZuid;
	private Long modifiedDatetime;
	private Long zcAccountId;	
	/**
	 * Filled only by updateRelations or setZcAccountIdBean; neither the copy constructor nor
	 * serialization carries it.
	 */
	private ZC_Account zcAccountIdBean;	
	/**
	 * Filled only by updateRelations or setUserIdBean, and likewise not carried by copying or
	 * serialization.
	 */
	private MyUsers userIdBean;	
	
	/**
	 * Returns the shared static array itself, so writing into it would change what isPrimaryKey
	 * accepts for every caller.
	 */
	public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * True only when every given name appears in pkColumns. isPrimaryKey("USER_ID") and
     * isPrimaryKey("PERMISSION_CODE","USER_ID") give true,
     * isPrimaryKey("USER_ID","EXPIRY_DATETIME") gives false, and no arguments at all gives true,
     * since the loop never runs.
     */
    public static boolean isPrimaryKey(String... keys)
    {
        for(int i=0;i<keys.length;i++)
        {
            if(!ArrayUtils.contains(pkColumns, keys[i]))
            {
                return false; 
            }
        }
        return true;
    }

	/**
	 * Looks a column up by its exact upper-case name; matching is case-sensitive, so "user_id"
	 * returns null. An unknown or null name also returns null, which callers cannot tell apart
	 * from a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("USER_ID".equals(columnName))
		{
			return getUserId();
		}
		else if("PERMISSION_CODE".equals(columnName))
		{
			return getPermissionCode();
		}
		else if("EXPIRY_DATETIME".equals(columnName))
		{
			return getExpiryDatetime();
		}
		else if("CREATED_BY_ZUID".equals(columnName))
		{
			return getCreatedByZuid();
		}
		else if("CREATED_DATETIME".equals(columnName))
		{
			return getCreatedDatetime();
		}
		else if("MODIFIED_BY_ZUID".equals(columnName))
		{
			return getModifiedByZuid();
		}
		else if("MODIFIED_DATETIME".equals(columnName))
		{
			return getModifiedDatetime();
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			return getZcAccountId();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Setters only assign. The cached hash is not cleared here, so the key columns should be set
	 * before the instance is first hashed, for example before it goes into a hash-based
	 * collection.
	 */
	public void setUserId(Long userId)
	{
		 this.userId =  userId;
	}

	public Long getUserId()
	{
		return  userId;
	}
	/**
	 * Unlike the other columns this is an Integer, so writeExternal stores it as a 4-byte int, and
	 * evaluate casts range operands to Integer.
	 */
	public void setPermissionCode(Integer permissionCode)
	{
		 this.permissionCode =  permissionCode;
	}

	public Integer getPermissionCode()
	{
		return  permissionCode;
	}
	/**
	 * Plain assignment; this column, like the remaining ones, takes no part in equals or hashCode.
	 */
	public void setExpiryDatetime(Long expiryDatetime)
	{
		 this.expiryDatetime =  expiryDatetime;
	}

	public Long getExpiryDatetime()
	{
		return  expiryDatetime;
	}
	public void setCreatedByZuid(Long createdByZuid)
	{
		 this.createdByZuid =  createdByZuid;
	}

	public Long getCreatedByZuid()
	{
		return  createdByZuid;
	}
	public void setCreatedDatetime(Long createdDatetime)
	{
		 this.createdDatetime =  createdDatetime;
	}

	public Long getCreatedDatetime()
	{
		return  createdDatetime;
	}
	public void setModifiedByZuid(Long modifiedByZuid)
	{
		 this.modifiedByZuid =  modifiedByZuid;
	}

	public Long getModifiedByZuid()
	{
		return  modifiedByZuid;
	}
	public void setModifiedDatetime(Long modifiedDatetime)
	{
		 this.modifiedDatetime =  modifiedDatetime;
	}

	public Long getModifiedDatetime()
	{
		return  modifiedDatetime;
	}
	/**
	 * Changing the id alone does not refresh zcAccountIdBean; updateRelations must run again to
	 * pick up the matching ZC_Account.
	 */
	public void setZcAccountId(Long zcAccountId)
	{
		 this.zcAccountId =  zcAccountId;
	}

	public Long getZcAccountId()
	{
		return  zcAccountId;
	}


	/**
	 * Sets only the object reference; zcAccountId is left as it is, so the id and bean can
	 * disagree if set separately.
	 */
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		 this.zcAccountIdBean =  zcAccountIdBean;
	}

	public ZC_Account getZcAccountIdBean()
	{
		return  zcAccountIdBean;
	}


	/**
	 * As with the account bean, userId is not updated to match the object passed here.
	 */
	public void setUserIdBean(MyUsers userIdBean)
	{
		 this.userIdBean =  userIdBean;
	}

	public MyUsers getUserIdBean()
	{
		return  userIdBean;
	}


	/**
	 * Combines the USER_ID and PERMISSION_CODE equality predicates with allPredicate, which is
	 * true only when both hold, so it matches the same single record as getPrimaryKeyCriteria.
	 */
	public static Predicate getPKPredicate(Long userId,Integer permissionCode)
	{
		Predicate pkPredicate = PredicateUtils.allPredicate(new Predicate[]{
				userIdEqual(userId),
				permissionCodeEqual(permissionCode)
		});
		return pkPredicate;
	}

    /**
     * A null row is ignored. Otherwise all eight columns are overwritten, so any column the row
     * returns null for clears the matching field. Each value is cast to the column's boxed type,
     * and a mismatch throws ClassCastException.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
    	if(row == null)
    	{
          return;
        }
        // The comparison is exact and case-sensitive, so a row from any other table is rejected
        // before any field changes.
        if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
          throw new IllegalArgumentException("Tablenames do not match");
        }
        setUserId((Long)row.get("USER_ID"));
		setPermissionCode((Integer)row.get("PERMISSION_CODE"));
		setExpiryDatetime((Long)row.get("EXPIRY_DATETIME"));
		setCreatedByZuid((Long)row.get("CREATED_BY_ZUID"));
		setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		setModifiedByZuid((Long)row.get("MODIFIED_BY_ZUID"));
		setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
		setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
    }
    
    /**
     * Reads columns by position, 0 to 7, in the same order as get, toString and the serialized
     * form. A null entityRow is ignored.
     */
    public void update(EntityRow entityRow) throws SQLException
    {
        if(entityRow != null )
        {
            if(! entityRow.getTableName().equals(this.getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            
            // When the row carries every column, all eight are assigned without per-index checks.
            if(entityRow.allColumnValuesPresent())
            {
                setUserId((Long)entityRow.get(0));
				setPermissionCode((Integer)entityRow.get(1));
				setExpiryDatetime((Long)entityRow.get(2));
				setCreatedByZuid((Long)entityRow.get(3));
				setCreatedDatetime((Long)entityRow.get(4));
				setModifiedByZuid((Long)entityRow.get(5));
				setModifiedDatetime((Long)entityRow.get(6));
				setZcAccountId((Long)entityRow.get(7));
            }
            else
            {
				// Otherwise only the positions the row marks as present are written, and the
				// others keep their old values. For example, a row carrying only index 2 changes
				// expiryDatetime and leaves the key and audit columns untouched.
				if(entityRow.isColumnValuePresent(0))
                {
                    setUserId((Long)entityRow.get(0));
                }
				if(entityRow.isColumnValuePresent(1))
                {
                    setPermissionCode((Integer)entityRow.get(1));
                }
				if(entityRow.isColumnValuePresent(2))
                {
                    setExpiryDatetime((Long)entityRow.get(2));
                }
				if(entityRow.isColumnValuePresent(3))
                {
                    setCreatedByZuid((Long)entityRow.get(3));
                }
				if(entityRow.isColumnValuePresent(4))
                {
                    setCreatedDatetime((Long)entityRow.get(4));
                }
				if(entityRow.isColumnValuePresent(5))
                {
                    setModifiedByZuid((Long)entityRow.get(5));
                }
				if(entityRow.isColumnValuePresent(6))
                {
                    setModifiedDatetime((Long)entityRow.get(6));
                }
				if(entityRow.isColumnValuePresent(7))
                {
                    setZcAccountId((Long)entityRow.get(7));
                }
            }
        }
    }

    /**
     * Resolves both foreign-key columns to objects held in parentDataSet and records each link in
     * the data set's relation index. It dereferences parentDataSet whenever a foreign key is
     * non-null.
     */
    @Override
    public void updateRelations()
    {
    	ZC_Account entity=null;
    	// A null ZC_ACCOUNT_ID skips the lookup entirely, so zcAccountIdBean keeps whatever it
    	// held before.
    	if(zcAccountId!=null)
        {
                // If ZC_ACCOUNT_ID is ZC_Account's whole primary key, the object is fetched
                // directly by key; otherwise a column-equality predicate is used to find it.
                if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
                {
                    ZC_Account.ZCAccountEntityKey entityKey=new ZC_Account.ZCAccountEntityKey(zcAccountId);
                    entity=(ZC_Account)parentDataSet.getEntity("ZC_Account",entityKey);
                }                                                  
                else
                {
                    BeanPredicate predicate= ZC_Account.zcAccountIdEqual (zcAccountId);
                    entity=(ZC_Account)parentDataSet.getEntity(predicate);
                }
            }

    	// A related object is stored and indexed only when found. If none is found, the earlier
    	// bean stays in place and no index entry is added.
    	if(entity!=null)
        {
    		setZcAccountIdBean(entity);
    		parentDataSet.updateRelationIndex(entity,this,"ZC_ACCOUNT_ID");
        }

    	// Repeats the same lookup for USER_ID against MyUsers, again by key when USER_ID is that
    	// table's primary key and by predicate otherwise.
    	MyUsers userPermissionOverrideFk1Entity = null; 
    	if(userId!=null)
        {
                if(MyUsers.isPrimaryKey("USER_ID"))
                {
                    MyUsers.MyUsersEntityKey entityKey=new MyUsers.MyUsersEntityKey(userId);
                    userPermissionOverrideFk1Entity=(MyUsers)parentDataSet.getEntity("MyUsers",entityKey);
                }                                                  
                else
                {
                    BeanPredicate predicate= MyUsers.userIdEqual(userId);
                    userPermissionOverrideFk1Entity=((MyUsers)parentDataSet.getEntity(predicate));
                }
            }

    	// As with the account, a missed lookup leaves userIdBean unchanged.
    	if(userPermissionOverrideFk1Entity!=null)
        {
    		setUserIdBean(userPermissionOverrideFk1Entity);
    		parentDataSet.updateRelationIndex(userPermissionOverrideFk1Entity,this,"USER_ID");
        }
    }


    /**
     * Tests one column against a value using the operation codes the factories below produce: 0
     * equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in. Codes 2 and 3,
     * any other code, and any unknown column name all give false.
     */
    public boolean evaluate(String columnName, Object value, int operation)
    {
        if("USER_ID".equals(columnName))
        {
            // Codes 4 to 7 cast the value to Long, so passing an Integer throws
            // ClassCastException. Codes 8 and 9 need a Collection. Codes 0 and 1 accept any
            // object.
            switch(operation)
            {
                case 0:
                    return BeanPredicateUtil.equal(getUserId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getUserId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getUserId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getUserId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getUserId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getUserId(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(getUserId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getUserId(), (Collection)value);
                default:
                    return false;
            }
        }
        else if("PERMISSION_CODE".equals(columnName))
        {
            // This column is the one Integer case: for codes 4 to 7 the value must be an Integer,
            // so a Long such as 3L throws ClassCastException. For permissionCode 7,
            // evaluate("PERMISSION_CODE", 3, 5) calls BeanPredicateUtil.greaterThan(7, 3).
            switch(operation)
            {
                case 0:
                    return BeanPredicateUtil.equal(getPermissionCode(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getPermissionCode(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getPermissionCode(), (Integer)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getPermissionCode(), (Integer)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getPermissionCode(), (Integer)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getPermissionCode(), (Integer)value);
                case 8:
                    return BeanPredicateUtil.in(getPermissionCode(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getPermissionCode(), (Collection)value);
                default:
                    return false;
            }
        }
        else if("EXPIRY_DATETIME".equals(columnName))
        {
            // From here on every branch follows the USER_ID pattern with Long operands; only the
            // getter differs.
            switch(operation)
            {
                case 0:
                    return BeanPredicateUtil.equal(getExpiryDatetime(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getExpiryDatetime(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getExpiryDatetime(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getExpiryDatetime(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getExpiryDatetime(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getExpiryDatetime(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(getExpiryDatetime(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getExpiryDatetime(), (Collection)value);
                default:
                    return false;
            }
        }
        else if("CREATED_BY_ZUID".equals(columnName))
        {
            switch(operation)
            {
                case 0:
                    return BeanPredicateUtil.equal(getCreatedByZuid(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getCreatedByZuid(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getCreatedByZuid(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getCreatedByZuid(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getCreatedByZuid(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getCreatedByZuid(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(getCreatedByZuid(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getCreatedByZuid(), (Collection)value);
                default:
                    return false;
            }
        }
        else if("CREATED_DATETIME".equals(columnName))
        {
            switch(operation)
            {
                case 0:
                    return BeanPredicateUtil.equal(getCreatedDatetime(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(getCreatedDatetime(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection)value);
                default:
                    return false;
            }
        }
        else if("MODIFIED_BY_ZUID".equals(columnName))
        {
            switch(operation)
            {
                case 0:
                    return BeanPredicateUtil.equal(getModifiedByZuid(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getModifiedByZuid(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getModifiedByZuid(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getModifiedByZuid(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getModifiedByZuid(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getModifiedByZuid(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(getModifiedByZuid(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getModifiedByZuid(), (Collection)value);
                default:
                    return false;
            }
        }
        else if("MODIFIED_DATETIME".equals(columnName))
        {
            switch(operation)
            {
                case 0:
                    return BeanPredicateUtil.equal(getModifiedDatetime(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getModifiedDatetime(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(getModifiedDatetime(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection)value);
                default:
                    return false;
            }
        }
        else if("ZC_ACCOUNT_ID".equals(columnName))
        {
            // The last branch covers ZC_ACCOUNT_ID; a name matching none of the eight columns
            // reaches the final return false.
            switch(operation)
            {
                case 0:
                    return BeanPredicateUtil.equal(getZcAccountId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getZcAccountId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getZcAccountId(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(getZcAccountId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getZcAccountId(), (Collection)value);
                default:
                    return false;
            }
        }
        // Reached only when columnName matches no column, including a null name.
        return false;
    }
    
    /**
     * Equality looks only at the two key columns, so two instances with the same USER_ID and
     * PERMISSION_CODE but different expiry or audit values are equal. The data set and the related
     * beans are not compared.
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
        if(!(object instanceof User_Permission_Override))
        {
            return false;
        }
        User_Permission_Override passedUser_Permission_Override = (User_Permission_Override) object;
        // Each key column counts as matching when both sides are null or both hold equal values;
        // one null and one non-null is a mismatch.
        boolean isPassedUserIdNull=(passedUser_Permission_Override.getUserId()==null);
        boolean isThisUserIdNull=(userId==null);
        if(!isPassedUserIdNull && !isThisUserIdNull)
        {
            if(!passedUser_Permission_Override.getUserId().equals(userId))
            {
                return false;
            }
        }
        else
        {
            if(isPassedUserIdNull != isThisUserIdNull)
            {
                return false;
            }
        } 
        // The same null rule applies to PERMISSION_CODE; only when both key columns pass is the
        // result true.
        boolean isPassedPermissionCodeNull=(passedUser_Permission_Override.getPermissionCode()==null);
        boolean isThisPermissionCodeNull=(permissionCode==null);
        if(!isPassedPermissionCodeNull && !isThisPermissionCodeNull)
        {
            if(!passedUser_Permission_Override.getPermissionCode().equals(permissionCode))
            {
                return false;
            }
        }
        else
        {
            if(isPassedPermissionCodeNull != isThisPermissionCodeNull)
            {
                return false;
            }
        } 
        return true;
    }

    /**
     * Cached hash with -1 meaning not yet computed. It is not serialized, so an instance rebuilt
     * by readExternal starts at the sentinel again.
     */
    private int hashCode =-1;

    /**
     * Computed on first call from the key columns with the same formula as the nested key. For
     * userId 5 and permissionCode 3: -1 + 5 + 3 = 7, matching UserPermissionOverrideEntityKey(5,
     * 3).hashCode(). With both key columns null the value stays -1.
     */
    @Override
    public int hashCode()
    {
        if(hashCode==-1)
        {
            if(userId!=null)
            {
              hashCode+=userId.hashCode();
            }
            if(permissionCode!=null)
            {
              hashCode+=permissionCode.hashCode();
            }
		}
        return hashCode;
    }

    /**
     * Lists every column in fixed order under the table name, for example
     * User_Permission_Override={USER_ID=5,PERMISSION_CODE=3,EXPIRY_DATETIME=null,...}; nulls print
     * as "null".
     */
    @Override
    public String toString()
    {
        final String equal="=";
        final String comma=",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase()).append(equal);
        sb.append("{");
        
        sb.append("USER_ID").append(equal).append(this.getUserId());
        sb.append(comma);
        sb.append("PERMISSION_CODE").append(equal).append(this.getPermissionCode());
        sb.append(comma);
        sb.append("EXPIRY_DATETIME").append(equal).append(this.getExpiryDatetime());
        sb.append(comma);
        sb.append("CREATED_BY_ZUID").append(equal).append(this.getCreatedByZuid());
        sb.append(comma);
        sb.append("CREATED_DATETIME").append(equal).append(this.getCreatedDatetime());
        sb.append(comma);
        sb.append("MODIFIED_BY_ZUID").append(equal).append(this.getModifiedByZuid());
        sb.append(comma);
        sb.append("MODIFIED_DATETIME").append(equal).append(this.getModifiedDatetime());
        sb.append(comma);
        sb.append("ZC_ACCOUNT_ID").append(equal).append(this.getZcAccountId());
        sb.append("}");
        return sb.toString();
    }

    // Each field is preceded by a marker byte: 112 for null, 115 for a value that follows
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
    	// Fields are written in a fixed order that readExternal must mirror exactly.
    	// PERMISSION_CODE takes 4 bytes and the others 8, so a record with every value present
    	// takes 8 markers + 7×8 + 4 = 68 bytes, and an all-null record takes 8.
    	if(userId == null) 
        {out.writeByte(112);}
		else
        {out.writeByte(115);out.writeLong(userId);}
		if(permissionCode == null) 
        {out.writeByte(112);}
		else
        {out.writeByte(115);out.writeInt(permissionCode);}
		if(expiryDatetime == null) 
        {out.writeByte(112);}
		else
        {out.writeByte(115);out.writeLong(expiryDatetime);}
		if(createdByZuid == null) 
        {out.writeByte(112);}
		else
        {out.writeByte(115);out.writeLong(createdByZuid);}
		if(createdDatetime == null) 
        {out.writeByte(112);}
		else
        {out.writeByte(115);out.writeLong(createdDatetime);}
		if(modifiedByZuid == null) 
        {out.writeByte(112);}
		else
        {out.writeByte(115);out.writeLong(modifiedByZuid);}
		if(modifiedDatetime == null) 
        {out.writeByte(112);}
		else
        {out.writeByte(115);out.writeLong(modifiedDatetime);}
		if(zcAccountId == null) 
        {out.writeByte(112);}
		else
        {out.writeByte(115);out.writeLong(zcAccountId);}
	}

    /**
     * Any marker other than 112 means a value follows. On 112 the field is left as it was, which
     * is null in an instance made by the no-argument constructor. parentDataSet and both beans are
     * not restored.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Reads must follow writeExternal's order and widths; reading PERMISSION_CODE as a long
        // would misalign every field after it.
        if(in.readByte() != 112)
        {userId = in.readLong();}
        if(in.readByte() != 112)
        {permissionCode = in.readInt();}
        if(in.readByte() != 112)
        {expiryDatetime = in.readLong();}
        if(in.readByte() != 112)
        {createdByZuid = in.readLong();}
        if(in.readByte() != 112)
        {createdDatetime = in.readLong();}
        if(in.readByte() != 112)
        {modifiedByZuid = in.readLong();}
        if(in.readByte() != 112)
        {modifiedDatetime = in.readLong();}
        if(in.readByte() != 112)
        {zcAccountId = in.readLong();}
	}

	/**
	 * Each factory below wraps table name, column name, operand and one of evaluate's operation
	 * codes in a BeanPredicate; this USER_ID set covers codes 0, 4, 5, 8, 6, 7, 1 and 9 in that
	 * order.
	 */
	public static BeanPredicate userIdEqual(Long userId)
	{
		return new BeanPredicate("User_Permission_Override","USER_ID",userId,0);
	}
	
	public static BeanPredicate userIdGreaterThanOrEqual(Long userId)
	{
		return new BeanPredicate("User_Permission_Override","USER_ID",userId,4);
	}
	
	public static BeanPredicate userIdGreaterThan(Long userId)
	{
		return new BeanPredicate("User_Permission_Override","USER_ID",userId,5);
	}
	
	/**
	 * The list becomes the operand for code 8, and evaluate casts that operand to Collection and
	 * passes it to BeanPredicateUtil.in.
	 */
	public static BeanPredicate userIdIn(List<Long> userId)
	{
		return new BeanPredicate("User_Permission_Override","USER_ID",userId,8);
	}
	
	public static BeanPredicate userIdLessThanOrEqual(Long userId)
	{
		return new BeanPredicate("User_Permission_Override","USER_ID",userId,6);
	}
	
	public static BeanPredicate userIdLessThan(Long userId)
	{
		return new BeanPredicate("User_Permission_Override","USER_ID",userId,7);
	}
	
	public static BeanPredicate userIdNotEqual(Long userId)
	{
		return new BeanPredicate("User_Permission_Override","USER_ID",userId,1);
	}
	
	/**
	 * Code 9 pairs with BeanPredicateUtil.notIn in evaluate; the list is used as given.
	 */
	public static BeanPredicate userIdNotIn(List<Long> userId)
	{
		return new BeanPredicate("User_Permission_Override","USER_ID",userId,9);
	}
	
	/**
	 * PERMISSION_CODE factories take Integer operands, matching the Integer casts in evaluate's
	 * PERMISSION_CODE branch.
	 */
	public static BeanPredicate permissionCodeEqual(Integer permissionCode)
	{
		return new BeanPredicate("User_Permission_Override","PERMISSION_CODE",permissionCode,0);
	}
	
	public static BeanPredicate permissionCodeGreaterThanOrEqual(Integer permissionCode)
	{
		return new BeanPredicate("User_Permission_Override","PERMISSION_CODE",permissionCode,4);
	}
	
	public static BeanPredicate permissionCodeGreaterThan(Integer permissionCode)
	{
		return new BeanPredicate("User_Permission_Override","PERMISSION_CODE",permissionCode,5);
	}
	
	/**
	 * For code 8 the operand is a list of Integer values, to match this column's type.
	 */
	public static BeanPredicate permissionCodeIn(List<Integer> permissionCode)
	{
		return new BeanPredicate("User_Permission_Override","PERMISSION_CODE",permissionCode,8);
	}
	
	public static BeanPredicate permissionCodeLessThanOrEqual(Integer permissionCode)
	{
		return new BeanPredicate("User_Permission_Override","PERMISSION_CODE",permissionCode,6);
	}
	
	public static BeanPredicate permissionCodeLessThan(Integer permissionCode)
	{
		return new BeanPredicate("User_Permission_Override","PERMISSION_CODE",permissionCode,7);
	}
	
	public static BeanPredicate permissionCodeNotEqual(Integer permissionCode)
	{
		return new BeanPredicate("User_Permission_Override","PERMISSION_CODE",permissionCode,1);
	}
	
	public static BeanPredicate permissionCodeNotIn(List<Integer> permissionCode)
	{
		return new BeanPredicate("User_Permission_Override","PERMISSION_CODE",permissionCode,9);
	}
	
	/**
	 * EXPIRY_DATETIME factories use Long operands and the same code layout as USER_ID.
	 */
	public static BeanPredicate expiryDatetimeEqual(Long expiryDatetime)
	{
		return new BeanPredicate("User_Permission_Override","EXPIRY_DATETIME",expiryDatetime,0);
	}
	
	public static BeanPredicate expiryDatetimeGreaterThanOrEqual(Long expiryDatetime)
	{
		return new BeanPredicate("User_Permission_Override","EXPIRY_DATETIME",expiryDatetime,4);
	}
	
	public static BeanPredicate expiryDatetimeGreaterThan(Long expiryDatetime)
	{
		return new BeanPredicate("User_Permission_Override","EXPIRY_DATETIME",expiryDatetime,5);
	}
	
	public static BeanPredicate expiryDatetimeIn(List<Long> expiryDatetime)
	{
		return new BeanPredicate("User_Permission_Override","EXPIRY_DATETIME",expiryDatetime,8);
	}
	
	public static BeanPredicate expiryDatetimeLessThanOrEqual(Long expiryDatetime)
	{
		return new BeanPredicate("User_Permission_Override","EXPIRY_DATETIME",expiryDatetime,6);
	}
	
	public static BeanPredicate expiryDatetimeLessThan(Long expiryDatetime)
	{
		return new BeanPredicate("User_Permission_Override","EXPIRY_DATETIME",expiryDatetime,7);
	}
	
	public static BeanPredicate expiryDatetimeNotEqual(Long expiryDatetime)
	{
		return new BeanPredicate("User_Permission_Override","EXPIRY_DATETIME",expiryDatetime,1);
	}
	
	public static BeanPredicate expiryDatetimeNotIn(List<Long> expiryDatetime)
	{
		return new BeanPredicate("User_Permission_Override","EXPIRY_DATETIME",expiryDatetime,9);
	}
	
	/**
	 * CREATED_BY_ZUID factories follow the same code layout with Long operands.
	 */
	public static BeanPredicate createdByZuidEqual(Long createdByZuid)
	{
		return new BeanPredicate("User_Permission_Override","CREATED_BY_ZUID",createdByZuid,0);
	}
	
	public static BeanPredicate createdByZuidGreaterThanOrEqual(Long createdByZuid)
	{
		return new BeanPredicate("User_Permission_Override","CREATED_BY_ZUID",createdByZuid,4);
	}
	
	public static BeanPredicate createdByZuidGreaterThan(Long createdByZuid)
	{
		return new BeanPredicate("User_Permission_Override","CREATED_BY_ZUID",createdByZuid,5);
	}
	
	public static BeanPredicate createdByZuidIn(List<Long> createdByZuid)
	{
		return new BeanPredicate("User_Permission_Override","CREATED_BY_ZUID",createdByZuid,8);
	}
	
	public static BeanPredicate createdByZuidLessThanOrEqual(Long createdByZuid)
	{
		return new BeanPredicate("User_Permission_Override","CREATED_BY_ZUID",createdByZuid,6);
	}
	
	public static BeanPredicate createdByZuidLessThan(Long createdByZuid)
	{
		return new BeanPredicate("User_Permission_Override","CREATED_BY_ZUID",createdByZuid,7);
	}
	
	public static BeanPredicate createdByZuidNotEqual(Long createdByZuid)
	{
		return new BeanPredicate("User_Permission_Override","CREATED_BY_ZUID",createdByZuid,1);
	}
	
	public static BeanPredicate createdByZuidNotIn(List<Long> createdByZuid)
	{
		return new BeanPredicate("User_Permission_Override","CREATED_BY_ZUID",createdByZuid,9);
	}
	
	/**
	 * CREATED_DATETIME factories follow the same pattern.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		return new BeanPredicate("User_Permission_Override","CREATED_DATETIME",createdDatetime,0);
	}
	
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("User_Permission_Override","CREATED_DATETIME",createdDatetime,4);
	}
	
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		return new BeanPredicate("User_Permission_Override","CREATED_DATETIME",createdDatetime,5);
	}
	
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("User_Permission_Override","CREATED_DATETIME",createdDatetime,8);
	}
	
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("User_Permission_Override","CREATED_DATETIME",createdDatetime,6);
	}
	
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		return new BeanPredicate("User_Permission_Override","CREATED_DATETIME",createdDatetime,7);
	}
	
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		return new BeanPredicate("User_Permission_Override","CREATED_DATETIME",createdDatetime,1);
	}
	
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("User_Permission_Override","CREATED_DATETIME",createdDatetime,9);
	}
	
	/**
	 * MODIFIED_BY_ZUID factories follow the same pattern.
	 */
	public static BeanPredicate modifiedByZuidEqual(Long modifiedByZuid)
	{
		return new BeanPredicate("User_Permission_Override","MODIFIED_BY_ZUID",modifiedByZuid,0);
	}
	
	public static BeanPredicate modifiedByZuidGreaterThanOrEqual(Long modifiedByZuid)
	{
		return new BeanPredicate("User_Permission_Override","MODIFIED_BY_ZUID",modifiedByZuid,4);
	}
	
	public static BeanPredicate modifiedByZuidGreaterThan(Long modifiedByZuid)
	{
		return new BeanPredicate("User_Permission_Override","MODIFIED_BY_ZUID",modifiedByZuid,5);
	}
	
	public static BeanPredicate modifiedByZuidIn(List<Long> modifiedByZuid)
	{
		return new BeanPredicate("User_Permission_Override","MODIFIED_BY_ZUID",modifiedByZuid,8);
	}
	
	public static BeanPredicate modifiedByZuidLessThanOrEqual(Long modifiedByZuid)
	{
		return new BeanPredicate("User_Permission_Override","MODIFIED_BY_ZUID",modifiedByZuid,6);
	}
	
	public static BeanPredicate modifiedByZuidLessThan(Long modifiedByZuid)
	{
		return new BeanPredicate("User_Permission_Override","MODIFIED_BY_ZUID",modifiedByZuid,7);
	}
	
	public static BeanPredicate modifiedByZuidNotEqual(Long modifiedByZuid)
	{
		return new BeanPredicate("User_Permission_Override","MODIFIED_BY_ZUID",modifiedByZuid,1);
	}
	
	public static BeanPredicate modifiedByZuidNotIn(List<Long> modifiedByZuid)
	{
		return new BeanPredicate("User_Permission_Override","MODIFIED_BY_ZUID",modifiedByZuid,9);
	}
	
	/**
	 * MODIFIED_DATETIME factories follow the same pattern.
	 */
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("User_Permission_Override","MODIFIED_DATETIME",modifiedDatetime,0);
	}
	
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("User_Permission_Override","MODIFIED_DATETIME",modifiedDatetime,4);
	}
	
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
	{
		return new BeanPredicate("User_Permission_Override","MODIFIED_DATETIME",modifiedDatetime,5);
	}
	
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("User_Permission_Override","MODIFIED_DATETIME",modifiedDatetime,8);
	}
	
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("User_Permission_Override","MODIFIED_DATETIME",modifiedDatetime,6);
	}
	
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
	{
		return new BeanPredicate("User_Permission_Override","MODIFIED_DATETIME",modifiedDatetime,7);
	}
	
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("User_Permission_Override","MODIFIED_DATETIME",modifiedDatetime,1);
	}
	
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("User_Permission_Override","MODIFIED_DATETIME",modifiedDatetime,9);
	}
	
	/**
	 * ZC_ACCOUNT_ID factories follow the same pattern; zcAccountIdEqual is the kind of predicate
	 * ZC_Account offers for the non-key lookup in updateRelations.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("User_Permission_Override","ZC_ACCOUNT_ID",zcAccountId,0);
	}
	
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("User_Permission_Override","ZC_ACCOUNT_ID",zcAccountId,4);
	}
	
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("User_Permission_Override","ZC_ACCOUNT_ID",zcAccountId,5);
	}
	
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("User_Permission_Override","ZC_ACCOUNT_ID",zcAccountId,8);
	}
	
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("User_Permission_Override","ZC_ACCOUNT_ID",zcAccountId,6);
	}
	
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("User_Permission_Override","ZC_ACCOUNT_ID",zcAccountId,7);
	}
	
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("User_Permission_Override","ZC_ACCOUNT_ID",zcAccountId,1);
	}
	
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("User_Permission_Override","ZC_ACCOUNT_ID",zcAccountId,9);
	}
	/**
	 * Links ZC_Account, given first, to User_Permission_Override on ZC_ACCOUNT_ID equal to
	 * ZC_ACCOUNT_ID; joinType is passed to Join unchanged.
	 */
	public static Join getZcAccountIdJoin(int joinType)
    {
      String[] baseColumns={"ZC_ACCOUNT_ID"};
      String[] refColumns={"ZC_ACCOUNT_ID"};
      return new Join("ZC_Account", "User_Permission_Override", baseColumns, refColumns, joinType);
    }
    
    /**
     * Same column pairing with the two table names in swapped order, for queries that start from
     * this table.
     */
    public static Join getReversedZcAccountIdJoin(int joinType)
    {
      String[] refColumns={"ZC_ACCOUNT_ID"};
      String[] baseColumns={"ZC_ACCOUNT_ID"};
      return new Join("User_Permission_Override", "ZC_Account", baseColumns, refColumns, joinType);
    }
    
    /**
     * A null or empty alias gives the plain table, so either side can be left unaliased;
     * baseTableAlias names ZC_Account and refTableAlias names this table.
     */
    public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
      String[] baseColumns={"ZC_ACCOUNT_ID"};
      String[] refColumns={"ZC_ACCOUNT_ID"};
      Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("ZC_Account",baseTableAlias):new Table("ZC_Account");
      Table refTable=refTableAlias!=null && !refTableAlias.isEmpty()?new Table("User_Permission_Override",refTableAlias):new Table("User_Permission_Override");
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    /**
     * Here the roles are swapped: baseTableAlias applies to User_Permission_Override and
     * refTableAlias to ZC_Account, while null or empty still means no alias.
     */
    public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
      String[] refColumns={"ZC_ACCOUNT_ID"};
      String[] baseColumns={"ZC_ACCOUNT_ID"};
      Table refTable=refTableAlias!=null && !refTableAlias.isEmpty()?new Table("ZC_Account",refTableAlias):new Table("ZC_Account");
      Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("User_Permission_Override",baseTableAlias):new Table("User_Permission_Override");
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
	/**
	 * Links MyUsers, given first, to User_Permission_Override on USER_ID equal to USER_ID, the
	 * same column updateRelations resolves to userIdBean.
	 */
	public static Join getUserIdJoin(int joinType)
    {
      String[] baseColumns={"USER_ID"};
      String[] refColumns={"USER_ID"};
      return new Join("MyUsers", "User_Permission_Override", baseColumns, refColumns, joinType);
    }
    
    /**
     * Swapped table order for queries that start from this table, with the same single-column
     * pairing.
     */
    public static Join getReversedUserIdJoin(int joinType)
    {
      String[] refColumns={"USER_ID"};
      String[] baseColumns={"USER_ID"};
      return new Join("User_Permission_Override", "MyUsers", baseColumns, refColumns, joinType);
    }
    
    /**
     * baseTableAlias names MyUsers and refTableAlias names this table; a null or empty alias
     * leaves that side unaliased.
     */
    public static Join getUserIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
      String[] baseColumns={"USER_ID"};
      String[] refColumns={"USER_ID"};
      Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("MyUsers",baseTableAlias):new Table("MyUsers");
      Table refTable=refTableAlias!=null && !refTableAlias.isEmpty()?new Table("User_Permission_Override",refTableAlias):new Table("User_Permission_Override");
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    /**
     * As in the reversed account join, baseTableAlias now applies to User_Permission_Override and
     * refTableAlias to MyUsers.
     */
    public static Join getReversedUserIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
      String[] refColumns={"USER_ID"};
      String[] baseColumns={"USER_ID"};
      Table refTable=refTableAlias!=null && !refTableAlias.isEmpty()?new Table("MyUsers",refTableAlias):new Table("MyUsers");
      Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("User_Permission_Override",baseTableAlias):new Table("User_Permission_Override");
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

 }

/*
 * Maps one row of the MyUsers table onto a Java object with sixteen nullable column fields keyed
 * by USER_ID, and gives the persistence layer ways to load, query, serialize and link it. Values
 * come in through update, either from a Row keyed by column name or from an EntityRow keyed by
 * position. They go out through get, toString and writeExternal. updateRelations uses the shared
 * parentDataSet to find the User_Registry and ZC_Account entities named by REGISTRY_ID and
 * ZC_ACCOUNT_ID, and records those links both locally and in the data set. The static factories
 * build BeanPredicate and Join objects whose integer operator codes are the same codes evaluate
 * switches on, so the two sides must stay in step.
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

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Externalizable, so serialization goes only through writeExternal and readExternal
 * below. The public no-argument constructor must remain, because the runtime uses it to create the
 * empty instance before reading.
 */
public class MyUsers implements Entity, java.io.Externalizable
{
	/**
	 * Java serialization checks this value when an instance is read back; changing it makes
	 * streams written under the old value unreadable by this class.
	 */
	static final long serialVersionUID = 1404575144;
	/**
	 * Cache for hashCode(); -1 means not yet computed. Every constructor resets it to -1, and
	 * hashCode() replaces it on first use with -1 plus the hash of userId.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to. updateRelations reads related entities from it and
	 * registers links in it, so it must be set before that method runs with a non-null foreign
	 * key.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Used by deserialization and by plain construction; leaves parentDataSet and every column
	 * field null until update or the setters fill them.
	 */
	public MyUsers()
	{
		hashCode = -1;
	}
	
	/**
	 * Creates an empty entity already attached to a data set, ready to be filled by update and
	 * then linked by updateRelations.
	 */
	public MyUsers(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copy constructor behind getCopy. It attaches the copy to the given data set and copies the
	 * sixteen column values through the getters. The registryIdBean and zcAccountIdBean links are
	 * not copied, so the copy holds no related entities until updateRelations runs against the new
	 * data set.
	 */
	public MyUsers(EntityDataSet parentDataSet, MyUsers source)
	{
		this.parentDataSet = parentDataSet;
		// The cached hash is not carried over; the copy computes its own from userId on first use.
		hashCode = -1;
		
		// The values are wrapper and String objects, which are immutable, so a later setter call
		// on either instance never changes the other.
		userId = source.getUserId();
		userName = source.getUserName();
		firstName = source.getFirstName();
		lastName = source.getLastName();
		emailId = source.getEmailId();
		status = source.getStatus();
		createPerm = source.getCreatePerm();
		role = source.getRole();
		zuid = source.getZuid();
		confirmationStatus = source.getConfirmationStatus();
		mobileEditionStatus = source.getMobileEditionStatus();
		services = source.getServices();
		serviceStatus = source.getServiceStatus();
		currentStatus = source.getCurrentStatus();
		registryId = source.getRegistryId();
		zcAccountId = source.getZcAccountId();
	}

	/**
	 * Returns a new instance bound to the given data set rather than to this object's own, so the
	 * same row can live in a second data set without sharing the link fields.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new MyUsers(parentDataSet, this);
	}

	/**
	 * Incoming rows are checked against this name in both update methods, and it names the table
	 * in the primary-key Row and Criteria. The predicate factories and joins repeat the same
	 * literal, so a rename must touch all of them.
	 */
	public String getTableNameInDataBase()
	{
		return "MyUsers";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	/**
	 * Only the back-reference changes here; bean links and relation-index entries made through an
	 * earlier data set stay as they were.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Wraps the current userId, passed as is even when null, as the entity key. The value is read
	 * at call time, so a key taken before setUserId does not follow later changes.
	 */
	public EntityKey getPrimaryKey()
	{
		Object pkValue;
		pkValue =  userId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	/**
	 * Builds a Row holding only USER_ID, which is enough to identify this record to the
	 * persistence layer without its other columns.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row(getTableNameInDataBase());
		row.set("USER_ID", userId);
		return row;
	}
	
	/**
	 * Builds a USER_ID match on the MyUsers table. Operator 0 is the same code evaluate maps to
	 * BeanPredicateUtil.equal and the *Equal factories pass.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Column USER_IDColumn = new Column(getTableNameInDataBase(), "USER_ID");
		pkCriteria = new Criteria(USER_IDColumn, userId, 0);

		return pkCriteria;
	}

	/* ### primarykey generics begin ### */
	private static String[] pkColumns = new String[] { "USER_ID" };
	/* ### primarykey generics end ### */

	private Long userId;
	/**
	 * The sixteen column fields, including userId above, hold one MyUsers column each. All use
	 * wrapper types so null can stand for an absent value. Their order is the order of EntityRow
	 * positions 0 to 15 in update, of toString, and of the external form.
	 */
	private String userName;
	private String firstName;
	private String lastName;
	private String emailId;
	private String status;
	private String createPerm;
	private Integer role;
	private Long zuid;
	private String confirmationStatus;
	private Integer mobileEditionStatus;
	private String services;
	private String serviceStatus;
	private Integer currentStatus;
	private Long registryId;
	private Long zcAccountId;
	
	/**
	 * Related entities resolved by updateRelations from registryId and zcAccountId. The update
	 * methods do not fill them, the copy constructor does not copy them, and writeExternal does
	 * not write them.
	 */
	private User_Registry registryIdBean;
	private ZC_Account zcAccountIdBean;

	/* ### primarykey generics begin ### */
	public static String[] getPKColumnDetails()
	{
		// Returns the shared static array itself rather than a copy, so a caller that writes into
		// it changes what isPrimaryKey accepts for every instance.
		return pkColumns;
	}
	/**
	 * Returns true only when every name passed is a primary-key column. ArrayUtils.contains
	 * compares with equals, so names are case-sensitive. With no arguments the loop never runs and
	 * the result is true. For example, isPrimaryKey("USER_ID") is true, while
	 * isPrimaryKey("USER_ID", "ZUID") returns false at the second name.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	/* ### primarykey generics end ### */

	public Object get(String columnName)
	{
		// Looks a column up by its exact database name, testing each name in turn. An unknown name
		// and a column whose value is null both return null, so callers cannot tell them apart
		// from the result. Only the sixteen column fields are reachable; the related-entity fields
		// are not.
		if ("USER_ID".equals(columnName))
		{
			return getUserId();
		}

		if ("USER_NAME".equals(columnName))
		{
			return getUserName();
		}

		if ("FIRST_NAME".equals(columnName))
		{
			return getFirstName();
		}

		if ("LAST_NAME".equals(columnName))
		{
			return getLastName();
		}

		if ("EMAIL_ID".equals(columnName))
		{
			return getEmailId();
		}

		if ("STATUS".equals(columnName))
		{
			return getStatus();
		}

		if ("CREATE_PERM".equals(columnName))
		{
			return getCreatePerm();
		}

		if ("ROLE".equals(columnName))
		{
			return getRole();
		}

		if ("ZUID".equals(columnName))
		{
			return getZuid();
		}

		if ("CONFIRMATION_STATUS".equals(columnName))
		{
			return getConfirmationStatus();
		}

		if ("MOBILE_EDITION_STATUS".equals(columnName))
		{
			return getMobileEditionStatus();
		}

		if ("SERVICES".equals(columnName))
		{
			return getServices();
		}

		if ("SERVICE_STATUS".equals(columnName))
		{
			return getServiceStatus();
		}

		if ("CURRENT_STATUS".equals(columnName))
		{
			return getCurrentStatus();
		}

		if ("REGISTRY_ID".equals(columnName))
		{
			return getRegistryId();
		}

		if ("ZC_ACCOUNT_ID".equals(columnName))
		{
			return getZcAccountId();
		}

		return null;
	}

	/**
	 * Setting userId changes equals and the key given by getPrimaryKey at once, but a hash already
	 * cached by hashCode() is kept.
	 */
	public void setUserId(Long userId)
	{
		this.userId = userId;
	}

	public Long getUserId()
	{
		return this.userId;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getUserName()
	{
		return this.userName;
	}

	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public String getFirstName()
	{
		return this.firstName;
	}

	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

	public String getLastName()
	{
		return this.lastName;
	}

	public void setEmailId(String emailId)
	{
		this.emailId = emailId;
	}

	public String getEmailId()
	{
		return this.emailId;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getStatus()
	{
		return this.status;
	}

	public void setCreatePerm(String createPerm)
	{
		this.createPerm = createPerm;
	}

	public String getCreatePerm()
	{
		return this.createPerm;
	}

	public void setRole(Integer role)
	{
		this.role = role;
	}

	public Integer getRole()
	{
		return this.role;
	}

	public void setZuid(Long zuid)
	{
		this.zuid = zuid;
	}

	public Long getZuid()
	{
		return this.zuid;
	}

	public void setConfirmationStatus(String confirmationStatus)
	{
		this.confirmationStatus = confirmationStatus;
	}

	public String getConfirmationStatus()
	{
		return this.confirmationStatus;
	}

	public void setMobileEditionStatus(Integer mobileEditionStatus)
	{
		this.mobileEditionStatus = mobileEditionStatus;
	}

	public Integer getMobileEditionStatus()
	{
		return this.mobileEditionStatus;
	}

	public void setServices(String services)
	{
		this.services = services;
	}

	public String getServices()
	{
		return this.services;
	}

	public void setServiceStatus(String serviceStatus)
	{
		this.serviceStatus = serviceStatus;
	}

	public String getServiceStatus()
	{
		return this.serviceStatus;
	}

	public void setCurrentStatus(Integer currentStatus)
	{
		this.currentStatus = currentStatus;
	}

	public Integer getCurrentStatus()
	{
		return this.currentStatus;
	}

	/**
	 * Changing registryId neither clears nor refreshes registryIdBean; the link changes only when
	 * updateRelations runs and finds a matching entity.
	 */
	public void setRegistryId(Long registryId)
	{
		this.registryId = registryId;
	}

	public Long getRegistryId()
	{
		return this.registryId;
	}

	/**
	 * As with registryId, zcAccountIdBean is left alone here until updateRelations runs.
	 */
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId = zcAccountId;
	}

	public Long getZcAccountId()
	{
		return this.zcAccountId;
	}

	/**
	 * Sets only the local link; the data set's relation index is updated by updateRelations, not
	 * by this setter.
	 */
	public void setRegistryIdBean(User_Registry registryIdBean)
	{
		this.registryIdBean = registryIdBean;
	}

	public User_Registry getRegistryIdBean()
	{
		return registryIdBean;
	}

	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}

	public ZC_Account getZcAccountIdBean()
	{
		return zcAccountIdBean;
	}

	/**
	 * Wraps the single USER_ID equality predicate in PredicateUtils.allPredicate, which is true
	 * only when all its members are. With one member it accepts exactly what userIdEqual(userId)
	 * accepts.
	 */
	public static Predicate getPKPredicate(Long userId)
	{
		return PredicateUtils.allPredicate(new Predicate[] {userIdEqual(userId)});
	}

	/**
	 * Assigns all sixteen fields from a Row looked up by column name, with no check for absent
	 * values. The result is a full replace rather than a merge.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the entity unchanged.
		if (row == null)
		{
			return;
		}

		// Compares against the row's original table name. A row from any other table is rejected
		// before any field is touched, so the failed call leaves the entity as it was.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Each cast must match the type the row stores: Long for USER_ID, ZUID and the two foreign
		// keys; Integer for ROLE, MOBILE_EDITION_STATUS and CURRENT_STATUS; String for the rest. A
		// mismatch throws ClassCastException part way through, and fields set before it keep their
		// new values.
		setUserId((Long) row.get("USER_ID"));
		setUserName((String) row.get("USER_NAME"));
		setFirstName((String) row.get("FIRST_NAME"));
		setLastName((String) row.get("LAST_NAME"));
		setEmailId((String) row.get("EMAIL_ID"));
		setStatus((String) row.get("STATUS"));
		setCreatePerm((String) row.get("CREATE_PERM"));
		setRole((Integer) row.get("ROLE"));
		setZuid((Long) row.get("ZUID"));
		setConfirmationStatus((String) row.get("CONFIRMATION_STATUS"));
		setMobileEditionStatus((Integer) row.get("MOBILE_EDITION_STATUS"));
		setServices((String) row.get("SERVICES"));
		setServiceStatus((String) row.get("SERVICE_STATUS"));
		setCurrentStatus((Integer) row.get("CURRENT_STATUS"));
		setRegistryId((Long) row.get("REGISTRY_ID"));
		setZcAccountId((Long) row.get("ZC_ACCOUNT_ID"));

	}

	/**
	 * Loads from an EntityRow by column position, where positions 0 to 15 follow the field order
	 * USER_ID through ZC_ACCOUNT_ID. It applies the same null-row and table-name rules as the Row
	 * overload, but reads the name with getTableName.
	 */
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

		// When every column is present, all fields are replaced in one pass. Otherwise each
		// position is tested and only present columns are written, so a partial row merges into
		// the current values. For example, a row with only positions 0 and 4 present updates
		// userId and emailId and leaves the other fourteen fields untouched.
		if(row.allColumnValuesPresent())
		{
			setUserId((Long) row.get(0));
			setUserName((String) row.get(1));
			setFirstName((String) row.get(2));
			setLastName((String) row.get(3));
			setEmailId((String) row.get(4));
			setStatus((String) row.get(5));
			setCreatePerm((String) row.get(6));
			setRole((Integer) row.get(7));
			setZuid((Long) row.get(8));
			setConfirmationStatus((String) row.get(9));
			setMobileEditionStatus((Integer) row.get(10));
			setServices((String) row.get(11));
			setServiceStatus((String) row.get(12));
			setCurrentStatus((Integer) row.get(13));
			setRegistryId((Long) row.get(14));
			setZcAccountId((Long) row.get(15));

		}
		else
		{
			// A present position is assigned whatever row.get returns, null included. An absent
			// position keeps the field's earlier content.
			if(row.isColumnValuePresent(0))
			{
				setUserId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setUserName((String) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setFirstName((String) row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setLastName((String) row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				setEmailId((String) row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				setStatus((String) row.get(5));
			}
			if(row.isColumnValuePresent(6))
			{
				setCreatePerm((String) row.get(6));
			}
			if(row.isColumnValuePresent(7))
			{
				setRole((Integer) row.get(7));
			}
			if(row.isColumnValuePresent(8))
			{
				setZuid((Long) row.get(8));
			}
			if(row.isColumnValuePresent(9))
			{
				setConfirmationStatus((String) row.get(9));
			}
			if(row.isColumnValuePresent(10))
			{
				setMobileEditionStatus((Integer) row.get(10));
			}
			if(row.isColumnValuePresent(11))
			{
				setServices((String) row.get(11));
			}
			if(row.isColumnValuePresent(12))
			{
				setServiceStatus((String) row.get(12));
			}
			if(row.isColumnValuePresent(13))
			{
				setCurrentStatus((Integer) row.get(13));
			}
			if(row.isColumnValuePresent(14))
			{
				setRegistryId((Long) row.get(14));
			}
			if(row.isColumnValuePresent(15))
			{
				setZcAccountId((Long) row.get(15));
			}

		}
	}

	/**
	 * Resolves the two foreign keys against parentDataSet and links each entity it finds: the
	 * local bean field is set, and the data set's relation index records the pair under the
	 * foreign-key column name. It reads registryId and zcAccountId as they stand, so call it after
	 * update has loaded them. parentDataSet must be set whenever either key is non-null.
	 */
	public void updateRelations()
	{
		User_Registry myusersFkEntity = null;

		// With a null registryId no lookup happens, and registryIdBean keeps whatever value it
		// already had.
		if (registryId != null)
		{
			// If REGISTRY_ID is the User_Registry primary key, a direct key lookup by table name
			// is used. Otherwise the data set is searched with an equality predicate on that
			// column.
			if(User_Registry.isPrimaryKey("REGISTRY_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(registryId);
				myusersFkEntity = (User_Registry)parentDataSet.getEntity("User_Registry", key);
			}
			else
			{
				BeanPredicate myusersFkPredicate = User_Registry.registryIdEqual(registryId);
				myusersFkEntity = (User_Registry)parentDataSet.getEntity(myusersFkPredicate);
			}
		}

		// A lookup that finds nothing leaves registryIdBean as it was and adds no relation entry,
		// so the entity stays unlinked instead of failing.
		if (myusersFkEntity != null)
		{
			setRegistryIdBean(myusersFkEntity);
			// Records this entity against the found User_Registry, tagged with the REGISTRY_ID
			// column name, in the shared data set.
			parentDataSet.updateRelationIndex(myusersFkEntity, this, "REGISTRY_ID");
		}
		// The ZC_ACCOUNT_ID link follows the same steps and runs whether or not the first lookup
		// found anything.
		ZC_Account myusersFk1Entity = null;

		if (zcAccountId != null)
		{
			// Same choice as for the registry: a key lookup when ZC_ACCOUNT_ID is the ZC_Account
			// primary key, and a predicate search otherwise.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(zcAccountId);
				myusersFk1Entity = (ZC_Account)parentDataSet.getEntity("ZC_Account", key);
			}
			else
			{
				BeanPredicate myusersFk1Predicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				myusersFk1Entity = (ZC_Account)parentDataSet.getEntity(myusersFk1Predicate);
			}
		}

		if (myusersFk1Entity != null)
		{
			setZcAccountIdBean(myusersFk1Entity);
			parentDataSet.updateRelationIndex(myusersFk1Entity, this, "ZC_ACCOUNT_ID");
		}
	}

	/**
	 * Tests one column of this entity against value using an integer operator code. The codes are
	 * 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not
	 * in. String columns also take 10 starts with, 11 ends with, 12 contains and 13 not contains.
	 * Codes 2 and 3 have no case for any column.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// For ordering codes, value is cast to the column's type, here Long, and for codes 8 and 9
		// it is cast to Collection. A value of the wrong type throws ClassCastException. Codes 0
		// and 1 pass value uncast.
		if ("USER_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getUserId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getUserId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getUserId(), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getUserId(), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getUserId(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getUserId(), (Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getUserId(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getUserId(), (Collection) value);
				}
			}
		}

		else if ("USER_NAME".equals(columnName))
		{
			// String columns add the pattern codes 10 to 13. The ordering codes 4 to 7 compare
			// strings through BeanPredicateUtil, with value cast to String.
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getUserName(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getUserName(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getUserName(), (String) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getUserName(), (String) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getUserName(), (String) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getUserName(), (String) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getUserName(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getUserName(), (Collection) value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(getUserName(), (String) value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getUserName(), (String) value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getUserName(), (String) value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getUserName(), (String) value);
				}

			}
		}

		else if ("FIRST_NAME".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getFirstName(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getFirstName(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getFirstName(), (String) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getFirstName(), (String) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getFirstName(), (String) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getFirstName(), (String) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getFirstName(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getFirstName(), (Collection) value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(getFirstName(), (String) value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getFirstName(), (String) value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getFirstName(), (String) value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getFirstName(), (String) value);
				}

			}
		}

		else if ("LAST_NAME".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getLastName(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getLastName(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getLastName(), (String) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getLastName(), (String) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getLastName(), (String) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getLastName(), (String) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getLastName(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getLastName(), (Collection) value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(getLastName(), (String) value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getLastName(), (String) value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getLastName(), (String) value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getLastName(), (String) value);
				}

			}
		}

		else if ("EMAIL_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getEmailId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getEmailId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getEmailId(), (String) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getEmailId(), (String) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getEmailId(), (String) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getEmailId(), (String) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getEmailId(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getEmailId(), (Collection) value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(getEmailId(), (String) value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getEmailId(), (String) value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getEmailId(), (String) value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getEmailId(), (String) value);
				}

			}
		}

		else if ("STATUS".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getStatus(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getStatus(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (String) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getStatus(), (String) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getStatus(), (String) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getStatus(), (String) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getStatus(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getStatus(), (Collection) value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(getStatus(), (String) value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getStatus(), (String) value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getStatus(), (String) value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getStatus(), (String) value);
				}

			}
		}

		else if ("CREATE_PERM".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getCreatePerm(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getCreatePerm(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getCreatePerm(), (String) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getCreatePerm(), (String) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getCreatePerm(), (String) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getCreatePerm(), (String) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getCreatePerm(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getCreatePerm(), (Collection) value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(getCreatePerm(), (String) value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getCreatePerm(), (String) value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getCreatePerm(), (String) value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getCreatePerm(), (String) value);
				}

			}
		}

		else if ("ROLE".equals(columnName))
		{
			// Integer columns such as ROLE support only codes 0, 1 and 4 to 9, so a pattern code
			// like 12 falls through and returns false.
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getRole(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getRole(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getRole(), (Integer) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getRole(), (Integer) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getRole(), (Integer) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getRole(), (Integer) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getRole(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getRole(), (Collection) value);
				}
			}
		}

		else if ("ZUID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getZuid(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getZuid(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getZuid(), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getZuid(), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getZuid(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getZuid(), (Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getZuid(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getZuid(), (Collection) value);
				}
			}
		}

		else if ("CONFIRMATION_STATUS".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getConfirmationStatus(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getConfirmationStatus(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getConfirmationStatus(), (String) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getConfirmationStatus(), (String) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getConfirmationStatus(), (String) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getConfirmationStatus(), (String) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getConfirmationStatus(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getConfirmationStatus(), (Collection) value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(getConfirmationStatus(), (String) value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getConfirmationStatus(), (String) value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getConfirmationStatus(), (String) value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getConfirmationStatus(), (String) value);
				}

			}
		}

		else if ("MOBILE_EDITION_STATUS".equals(columnName))
		{
			// MOBILE_EDITION_STATUS follows the Integer pattern of ROLE, so the value for ordering
			// codes must be an Integer, not a Long.
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getMobileEditionStatus(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getMobileEditionStatus(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getMobileEditionStatus(), (Integer) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getMobileEditionStatus(), (Integer) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getMobileEditionStatus(), (Integer) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getMobileEditionStatus(), (Integer) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getMobileEditionStatus(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getMobileEditionStatus(), (Collection) value);
				}
			}
		}

		else if ("SERVICES".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getServices(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getServices(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getServices(), (String) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getServices(), (String) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getServices(), (String) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getServices(), (String) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getServices(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getServices(), (Collection) value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(getServices(), (String) value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getServices(), (String) value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getServices(), (String) value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getServices(), (String) value);
				}

			}
		}

		else if ("SERVICE_STATUS".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getServiceStatus(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getServiceStatus(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getServiceStatus(), (String) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getServiceStatus(), (String) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getServiceStatus(), (String) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getServiceStatus(), (String) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getServiceStatus(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getServiceStatus(), (Collection) value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(getServiceStatus(), (String) value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getServiceStatus(), (String) value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getServiceStatus(), (String) value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getServiceStatus(), (String) value);
				}

			}
		}

		else if ("CURRENT_STATUS".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getCurrentStatus(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getCurrentStatus(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getCurrentStatus(), (Integer) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getCurrentStatus(), (Integer) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getCurrentStatus(), (Integer) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getCurrentStatus(), (Integer) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getCurrentStatus(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getCurrentStatus(), (Collection) value);
				}
			}
		}

		else if ("REGISTRY_ID".equals(columnName))
		{
			// Foreign-key columns are compared by their own stored value only; the linked
			// registryIdBean is not consulted.
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getRegistryId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getRegistryId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getRegistryId(), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getRegistryId(), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getRegistryId(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getRegistryId(), (Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getRegistryId(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getRegistryId(), (Collection) value);
				}
			}
		}

		else if ("ZC_ACCOUNT_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getZcAccountId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getZcAccountId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getZcAccountId(), (Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getZcAccountId(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getZcAccountId(), (Collection) value);
				}
			}
		}

		// Reached for an unknown column name, or for a known column with an operator its switch
		// has no case for. An unsupported pair therefore reads as no match rather than as an
		// error.
		return false;
	}

	/**
	 * Identity rests on the primary key alone: two instances are equal when both userId values are
	 * equal or both are null, whatever their other columns hold. For example, two users with null
	 * userId and different names compare equal.
	 */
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
		// instanceof also accepts subclasses of MyUsers, so equality with a subclass instance
		// again depends only on userId.
		if (!(object instanceof MyUsers))
		{
			return false;
		}

		MyUsers passedMyUsers = (MyUsers) object;

		boolean isPassedUserIdNull = passedMyUsers.getUserId() == null;
		boolean isThisUserIdNull = this.userId == null;
		// equals is called on the ids only when both are present. When exactly one is null the
		// objects differ, and when both are null the method falls through to true.
		if ( (!isPassedUserIdNull && !isThisUserIdNull))
		{
			if (!passedMyUsers.getUserId().equals(this.userId))
			{
				return false;
			}
		}
		else if (isPassedUserIdNull != isThisUserIdNull)
		{
			return false;
		}

		return true;
	}

	/**
	 * Computes the hash once from userId and caches it in the hashCode field. For example, userId
	 * 42 gives -1 + 42 = 41 on the first call, and later calls return 41 without reading userId
	 * again.
	 */
	public int hashCode()
	{
		if (hashCode == -1)
		{
			// With a null userId nothing is added, the field stays -1, and each later call repeats
			// the check and returns -1. A userId whose hash is 0 likewise leaves -1, so repeating
			// the step only adds 0 again.
			if (this.userId != null)
			{
				this.hashCode += this.userId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Writes the table name, then every column as NAME=value in field order, separated by commas
	 * inside braces; null values print as null. For example:
	 * MyUsers={USER_ID=7,USER_NAME=null,...,ZC_ACCOUNT_ID=null}. The related-entity fields are
	 * left out.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("USER_ID");
		sb.append(equal);
		sb.append(getUserId());
		sb.append(comma);
		sb.append("USER_NAME");
		sb.append(equal);
		sb.append(getUserName());
		sb.append(comma);
		sb.append("FIRST_NAME");
		sb.append(equal);
		sb.append(getFirstName());
		sb.append(comma);
		sb.append("LAST_NAME");
		sb.append(equal);
		sb.append(getLastName());
		sb.append(comma);
		sb.append("EMAIL_ID");
		sb.append(equal);
		sb.append(getEmailId());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(getStatus());
		sb.append(comma);
		sb.append("CREATE_PERM");
		sb.append(equal);
		sb.append(getCreatePerm());
		sb.append(comma);
		sb.append("ROLE");
		sb.append(equal);
		sb.append(getRole());
		sb.append(comma);
		sb.append("ZUID");
		sb.append(equal);
		sb.append(getZuid());
		sb.append(comma);
		sb.append("CONFIRMATION_STATUS");
		sb.append(equal);
		sb.append(getConfirmationStatus());
		sb.append(comma);
		sb.append("MOBILE_EDITION_STATUS");
		sb.append(equal);
		sb.append(getMobileEditionStatus());
		sb.append(comma);
		sb.append("SERVICES");
		sb.append(equal);
		sb.append(getServices());
		sb.append(comma);
		sb.append("SERVICE_STATUS");
		sb.append(equal);
		sb.append(getServiceStatus());
		sb.append(comma);
		sb.append("CURRENT_STATUS");
		sb.append(equal);
		sb.append(getCurrentStatus());
		sb.append(comma);
		sb.append("REGISTRY_ID");
		sb.append(equal);
		sb.append(getRegistryId());
		sb.append(comma);
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(getZcAccountId());
		sb.append("}");

		return sb.toString();
	}

	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
	{
		// Fields are written in the fixed order userId through zcAccountId: Long fields with
		// writeLong, Integer fields with writeInt and String fields with writeUTF. readExternal
		// reads them back in exactly this order with the matching methods, so a change to one
		// method must be mirrored in the other. writeUTF throws UTFDataFormatException for a
		// string whose modified UTF-8 form exceeds 65535 bytes. parentDataSet, the cached hash and
		// the two related-entity fields are not written.
		if (userId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(userId);
		}
		if (userName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(userName);
		}
		if (firstName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(firstName);
		}
		if (lastName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(lastName);
		}
		if (emailId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(emailId);
		}
		if (status == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(status);
		}
		if (createPerm == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(createPerm);
		}
		if (role == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(role);
		}
		if (zuid == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zuid);
		}
		if (confirmationStatus == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(confirmationStatus);
		}
		if (mobileEditionStatus == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(mobileEditionStatus);
		}
		if (services == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(services);
		}
		if (serviceStatus == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(serviceStatus);
		}
		if (currentStatus == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(currentStatus);
		}
		if (registryId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(registryId);
		}
		if (zcAccountId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}
	}

	/**
	 * Reads the layout written by writeExternal, taking any marker byte other than 'p' as a sign
	 * that a value follows, not only 's'. A field whose marker is 'p' is left untouched, which
	 * means null on the fresh instance built by the no-argument constructor.
	 */
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, java.lang.ClassNotFoundException
	{
		// Each marker is read before its value, even for null fields, so the stream stays aligned.
		// A type or order mismatch with writeExternal shifts every later field.
		if (in.readByte() != 'p')
		{
			this.userId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.userName = in.readUTF();
		}
		if (in.readByte() != 'p')
		{
			this.firstName = in.readUTF();
		}
		if (in.readByte() != 'p')
		{
			this.lastName = in.readUTF();
		}
		if (in.readByte() != 'p')
		{
			this.emailId = in.readUTF();
		}
		if (in.readByte() != 'p')
		{
			this.status = in.readUTF();
		}
		if (in.readByte() != 'p')
		{
			this.createPerm = in.readUTF();
		}
		if (in.readByte() != 'p')
		{
			this.role = in.readInt();
		}
		if (in.readByte() != 'p')
		{
			this.zuid = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.confirmationStatus = in.readUTF();
		}
		if (in.readByte() != 'p')
		{
			this.mobileEditionStatus = in.readInt();
		}
		if (in.readByte() != 'p')
		{
			this.services = in.readUTF();
		}
		if (in.readByte() != 'p')
		{
			this.serviceStatus = in.readUTF();
		}
		if (in.readByte() != 'p')
		{
			this.currentStatus = in.readInt();
		}
		if (in.readByte() != 'p')
		{
			this.registryId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.zcAccountId = in.readLong();
		}
	}

	/**
	 * The factories from here on build BeanPredicate objects on the MyUsers table, one per column
	 * and operator code, using the same codes evaluate handles. The value is stored as given, null
	 * included.
	 */
	public static BeanPredicate userIdEqual(Long userId)
	{
		return new BeanPredicate("MyUsers", "USER_ID", userId, 0);
	}

	public static BeanPredicate userIdGreaterThanOrEqual(Long userId)
	{
		return new BeanPredicate("MyUsers", "USER_ID", userId, 4);
	}

	public static BeanPredicate userIdGreaterThan(Long userId)
	{
		return new BeanPredicate("MyUsers", "USER_ID", userId, 5);
	}

	/**
	 * In and NotIn take a List, which fits the Collection cast evaluate applies for codes 8 and 9.
	 */
	public static BeanPredicate userIdIn(List<Long> userId)
	{
		return new BeanPredicate("MyUsers", "USER_ID", userId, 8);
	}

	public static BeanPredicate userIdLessThanOrEqual(Long userId)
	{
		return new BeanPredicate("MyUsers", "USER_ID", userId, 6);
	}

	public static BeanPredicate userIdLessThan(Long userId)
	{
		return new BeanPredicate("MyUsers", "USER_ID", userId, 7);
	}

	public static BeanPredicate userIdNotEqual(Long userId)
	{
		return new BeanPredicate("MyUsers", "USER_ID", userId, 1);
	}

	public static BeanPredicate userIdNotIn(List<Long> userId)
	{
		return new BeanPredicate("MyUsers", "USER_ID", userId, 9);
	}

	/**
	 * String columns also get the pattern codes 10 to 13. Numeric columns have no such factories,
	 * which matches evaluate returning false for those codes on them.
	 */
	public static BeanPredicate userNameContains(String userName)
	{
		return new BeanPredicate("MyUsers", "USER_NAME", userName, 12);
	}

	public static BeanPredicate userNameEndsWith(String userName)
	{
		return new BeanPredicate("MyUsers", "USER_NAME", userName, 11);
	}

	public static BeanPredicate userNameNotContains(String userName)
	{
		return new BeanPredicate("MyUsers", "USER_NAME", userName, 13);
	}

	public static BeanPredicate userNameStartsWith(String userName)
	{
		return new BeanPredicate("MyUsers", "USER_NAME", userName, 10);
	}

	public static BeanPredicate userNameEqual(String userName)
	{
		return new BeanPredicate("MyUsers", "USER_NAME", userName, 0);
	}

	public static BeanPredicate userNameIn(List<String> userName)
	{
		return new BeanPredicate("MyUsers", "USER_NAME", userName, 8);
	}

	public static BeanPredicate userNameNotEqual(String userName)
	{
		return new BeanPredicate("MyUsers", "USER_NAME", userName, 1);
	}

	public static BeanPredicate userNameNotIn(List<String> userName)
	{
		return new BeanPredicate("MyUsers", "USER_NAME", userName, 9);
	}

	public static BeanPredicate firstNameContains(String firstName)
	{
		return new BeanPredicate("MyUsers", "FIRST_NAME", firstName, 12);
	}

	public static BeanPredicate firstNameEndsWith(String firstName)
	{
		return new BeanPredicate("MyUsers", "FIRST_NAME", firstName, 11);
	}

	public static BeanPredicate firstNameNotContains(String firstName)
	{
		return new BeanPredicate("MyUsers", "FIRST_NAME", firstName, 13);
	}

	public static BeanPredicate firstNameStartsWith(String firstName)
	{
		return new BeanPredicate("MyUsers", "FIRST_NAME", firstName, 10);
	}

	public static BeanPredicate firstNameEqual(String firstName)
	{
		return new BeanPredicate("MyUsers", "FIRST_NAME", firstName, 0);
	}

	public static BeanPredicate firstNameIn(List<String> firstName)
	{
		return new BeanPredicate("MyUsers", "FIRST_NAME", firstName, 8);
	}

	public static BeanPredicate firstNameNotEqual(String firstName)
	{
		return new BeanPredicate("MyUsers", "FIRST_NAME", firstName, 1);
	}

	public static BeanPredicate firstNameNotIn(List<String> firstName)
	{
		return new BeanPredicate("MyUsers", "FIRST_NAME", firstName, 9);
	}

	public static BeanPredicate lastNameContains(String lastName)
	{
		return new BeanPredicate("MyUsers", "LAST_NAME", lastName, 12);
	}

	public static BeanPredicate lastNameEndsWith(String lastName)
	{
		return new BeanPredicate("MyUsers", "LAST_NAME", lastName, 11);
	}

	public static BeanPredicate lastNameNotContains(String lastName)
	{
		return new BeanPredicate("MyUsers", "LAST_NAME", lastName, 13);
	}

	public static BeanPredicate lastNameStartsWith(String lastName)
	{
		return new BeanPredicate("MyUsers", "LAST_NAME", lastName, 10);
	}

	public static BeanPredicate lastNameEqual(String lastName)
	{
		return new BeanPredicate("MyUsers", "LAST_NAME", lastName, 0);
	}

	public static BeanPredicate lastNameIn(List<String> lastName)
	{
		return new BeanPredicate("MyUsers", "LAST_NAME", lastName, 8);
	}

	public static BeanPredicate lastNameNotEqual(String lastName)
	{
		return new BeanPredicate("MyUsers", "LAST_NAME", lastName, 1);
	}

	public static BeanPredicate lastNameNotIn(List<String> lastName)
	{
		return new BeanPredicate("MyUsers", "LAST_NAME", lastName, 9);
	}

	public static BeanPredicate emailIdContains(String emailId)
	{
		return new BeanPredicate("MyUsers", "EMAIL_ID", emailId, 12);
	}

	public static BeanPredicate emailIdEndsWith(String emailId)
	{
		return new BeanPredicate("MyUsers", "EMAIL_ID", emailId, 11);
	}

	public static BeanPredicate emailIdNotContains(String emailId)
	{
		return new BeanPredicate("MyUsers", "EMAIL_ID", emailId, 13);
	}

	public static BeanPredicate emailIdStartsWith(String emailId)
	{
		return new BeanPredicate("MyUsers", "EMAIL_ID", emailId, 10);
	}

	public static BeanPredicate emailIdEqual(String emailId)
	{
		return new BeanPredicate("MyUsers", "EMAIL_ID", emailId, 0);
	}

	public static BeanPredicate emailIdIn(List<String> emailId)
	{
		return new BeanPredicate("MyUsers", "EMAIL_ID", emailId, 8);
	}

	public static BeanPredicate emailIdNotEqual(String emailId)
	{
		return new BeanPredicate("MyUsers", "EMAIL_ID", emailId, 1);
	}

	public static BeanPredicate emailIdNotIn(List<String> emailId)
	{
		return new BeanPredicate("MyUsers", "EMAIL_ID", emailId, 9);
	}

	public static BeanPredicate statusContains(String status)
	{
		return new BeanPredicate("MyUsers", "STATUS", status, 12);
	}

	public static BeanPredicate statusEndsWith(String status)
	{
		return new BeanPredicate("MyUsers", "STATUS", status, 11);
	}

	public static BeanPredicate statusNotContains(String status)
	{
		return new BeanPredicate("MyUsers", "STATUS", status, 13);
	}

	public static BeanPredicate statusStartsWith(String status)
	{
		return new BeanPredicate("MyUsers", "STATUS", status, 10);
	}

	public static BeanPredicate statusEqual(String status)
	{
		return new BeanPredicate("MyUsers", "STATUS", status, 0);
	}

	public static BeanPredicate statusIn(List<String> status)
	{
		return new BeanPredicate("MyUsers", "STATUS", status, 8);
	}

	public static BeanPredicate statusNotEqual(String status)
	{
		return new BeanPredicate("MyUsers", "STATUS", status, 1);
	}

	public static BeanPredicate statusNotIn(List<String> status)
	{
		return new BeanPredicate("MyUsers", "STATUS", status, 9);
	}

	public static BeanPredicate createPermContains(String createPerm)
	{
		return new BeanPredicate("MyUsers", "CREATE_PERM", createPerm, 12);
	}

	public static BeanPredicate createPermEndsWith(String createPerm)
	{
		return new BeanPredicate("MyUsers", "CREATE_PERM", createPerm, 11);
	}

	public static BeanPredicate createPermNotContains(String createPerm)
	{
		return new BeanPredicate("MyUsers", "CREATE_PERM", createPerm, 13);
	}

	public static BeanPredicate createPermStartsWith(String createPerm)
	{
		return new BeanPredicate("MyUsers", "CREATE_PERM", createPerm, 10);
	}

	public static BeanPredicate createPermEqual(String createPerm)
	{
		return new BeanPredicate("MyUsers", "CREATE_PERM", createPerm, 0);
	}

	public static BeanPredicate createPermIn(List<String> createPerm)
	{
		return new BeanPredicate("MyUsers", "CREATE_PERM", createPerm, 8);
	}

	public static BeanPredicate createPermNotEqual(String createPerm)
	{
		return new BeanPredicate("MyUsers", "CREATE_PERM", createPerm, 1);
	}

	public static BeanPredicate createPermNotIn(List<String> createPerm)
	{
		return new BeanPredicate("MyUsers", "CREATE_PERM", createPerm, 9);
	}

	/**
	 * ROLE factories use codes 0, 1 and 4 to 9 with Integer values, the type evaluate casts to for
	 * the ordering codes on this column.
	 */
	public static BeanPredicate roleEqual(Integer role)
	{
		return new BeanPredicate("MyUsers", "ROLE", role, 0);
	}

	public static BeanPredicate roleGreaterThanOrEqual(Integer role)
	{
		return new BeanPredicate("MyUsers", "ROLE", role, 4);
	}

	public static BeanPredicate roleGreaterThan(Integer role)
	{
		return new BeanPredicate("MyUsers", "ROLE", role, 5);
	}

	public static BeanPredicate roleIn(List<Integer> role)
	{
		return new BeanPredicate("MyUsers", "ROLE", role, 8);
	}

	public static BeanPredicate roleLessThanOrEqual(Integer role)
	{
		return new BeanPredicate("MyUsers", "ROLE", role, 6);
	}

	public static BeanPredicate roleLessThan(Integer role)
	{
		return new BeanPredicate("MyUsers", "ROLE", role, 7);
	}

	public static BeanPredicate roleNotEqual(Integer role)
	{
		return new BeanPredicate("MyUsers", "ROLE", role, 1);
	}

	public static BeanPredicate roleNotIn(List<Integer> role)
	{
		return new BeanPredicate("MyUsers", "ROLE", role, 9);
	}

	public static BeanPredicate zuidEqual(Long zuid)
	{
		return new BeanPredicate("MyUsers", "ZUID", zuid, 0);
	}

	public static BeanPredicate zuidGreaterThanOrEqual(Long zuid)
	{
		return new BeanPredicate("MyUsers", "ZUID", zuid, 4);
	}

	public static BeanPredicate zuidGreaterThan(Long zuid)
	{
		return new BeanPredicate("MyUsers", "ZUID", zuid, 5);
	}

	public static BeanPredicate zuidIn(List<Long> zuid)
	{
		return new BeanPredicate("MyUsers", "ZUID", zuid, 8);
	}

	public static BeanPredicate zuidLessThanOrEqual(Long zuid)
	{
		return new BeanPredicate("MyUsers", "ZUID", zuid, 6);
	}

	public static BeanPredicate zuidLessThan(Long zuid)
	{
		return new BeanPredicate("MyUsers", "ZUID", zuid, 7);
	}

	public static BeanPredicate zuidNotEqual(Long zuid)
	{
		return new BeanPredicate("MyUsers", "ZUID", zuid, 1);
	}

	public static BeanPredicate zuidNotIn(List<Long> zuid)
	{
		return new BeanPredicate("MyUsers", "ZUID", zuid, 9);
	}

	public static BeanPredicate confirmationStatusContains(String confirmationStatus)
	{
		return new BeanPredicate("MyUsers", "CONFIRMATION_STATUS", confirmationStatus, 12);
	}

	public static BeanPredicate confirmationStatusEndsWith(String confirmationStatus)
	{
		return new BeanPredicate("MyUsers", "CONFIRMATION_STATUS", confirmationStatus, 11);
	}

	public static BeanPredicate confirmationStatusNotContains(String confirmationStatus)
	{
		return new BeanPredicate("MyUsers", "CONFIRMATION_STATUS", confirmationStatus, 13);
	}

	public static BeanPredicate confirmationStatusStartsWith(String confirmationStatus)
	{
		return new BeanPredicate("MyUsers", "CONFIRMATION_STATUS", confirmationStatus, 10);
	}

	public static BeanPredicate confirmationStatusEqual(String confirmationStatus)
	{
		return new BeanPredicate("MyUsers", "CONFIRMATION_STATUS", confirmationStatus, 0);
	}

	public static BeanPredicate confirmationStatusIn(List<String> confirmationStatus)
	{
		return new BeanPredicate("MyUsers", "CONFIRMATION_STATUS", confirmationStatus, 8);
	}

	public static BeanPredicate confirmationStatusNotEqual(String confirmationStatus)
	{
		return new BeanPredicate("MyUsers", "CONFIRMATION_STATUS", confirmationStatus, 1);
	}

	public static BeanPredicate confirmationStatusNotIn(List<String> confirmationStatus)
	{
		return new BeanPredicate("MyUsers", "CONFIRMATION_STATUS", confirmationStatus, 9);
	}

	public static BeanPredicate mobileEditionStatusEqual(Integer mobileEditionStatus)
	{
		return new BeanPredicate("MyUsers", "MOBILE_EDITION_STATUS", mobileEditionStatus, 0);
	}

	public static BeanPredicate mobileEditionStatusGreaterThanOrEqual(Integer mobileEditionStatus)
	{
		return new BeanPredicate("MyUsers", "MOBILE_EDITION_STATUS", mobileEditionStatus, 4);
	}

	public static BeanPredicate mobileEditionStatusGreaterThan(Integer mobileEditionStatus)
	{
		return new BeanPredicate("MyUsers", "MOBILE_EDITION_STATUS", mobileEditionStatus, 5);
	}

	public static BeanPredicate mobileEditionStatusIn(List<Integer> mobileEditionStatus)
	{
		return new BeanPredicate("MyUsers", "MOBILE_EDITION_STATUS", mobileEditionStatus, 8);
	}

	public static BeanPredicate mobileEditionStatusLessThanOrEqual(Integer mobileEditionStatus)
	{
		return new BeanPredicate("MyUsers", "MOBILE_EDITION_STATUS", mobileEditionStatus, 6);
	}

	public static BeanPredicate mobileEditionStatusLessThan(Integer mobileEditionStatus)
	{
		return new BeanPredicate("MyUsers", "MOBILE_EDITION_STATUS", mobileEditionStatus, 7);
	}

	public static BeanPredicate mobileEditionStatusNotEqual(Integer mobileEditionStatus)
	{
		return new BeanPredicate("MyUsers", "MOBILE_EDITION_STATUS", mobileEditionStatus, 1);
	}

	public static BeanPredicate mobileEditionStatusNotIn(List<Integer> mobileEditionStatus)
	{
		return new BeanPredicate("MyUsers", "MOBILE_EDITION_STATUS", mobileEditionStatus, 9);
	}

	public static BeanPredicate servicesContains(String services)
	{
		return new BeanPredicate("MyUsers", "SERVICES", services, 12);
	}

	public static BeanPredicate servicesEndsWith(String services)
	{
		return new BeanPredicate("MyUsers", "SERVICES", services, 11);
	}

	public static BeanPredicate servicesNotContains(String services)
	{
		return new BeanPredicate("MyUsers", "SERVICES", services, 13);
	}

	public static BeanPredicate servicesStartsWith(String services)
	{
		return new BeanPredicate("MyUsers", "SERVICES", services, 10);
	}

	public static BeanPredicate servicesEqual(String services)
	{
		return new BeanPredicate("MyUsers", "SERVICES", services, 0);
	}

	public static BeanPredicate servicesIn(List<String> services)
	{
		return new BeanPredicate("MyUsers", "SERVICES", services, 8);
	}

	public static BeanPredicate servicesNotEqual(String services)
	{
		return new BeanPredicate("MyUsers", "SERVICES", services, 1);
	}

	public static BeanPredicate servicesNotIn(List<String> services)
	{
		return new BeanPredicate("MyUsers", "SERVICES", services, 9);
	}

	public static BeanPredicate serviceStatusContains(String serviceStatus)
	{
		return new BeanPredicate("MyUsers", "SERVICE_STATUS", serviceStatus, 12);
	}

	public static BeanPredicate serviceStatusEndsWith(String serviceStatus)
	{
		return new BeanPredicate("MyUsers", "SERVICE_STATUS", serviceStatus, 11);
	}

	public static BeanPredicate serviceStatusNotContains(String serviceStatus)
	{
		return new BeanPredicate("MyUsers", "SERVICE_STATUS", serviceStatus, 13);
	}

	public static BeanPredicate serviceStatusStartsWith(String serviceStatus)
	{
		return new BeanPredicate("MyUsers", "SERVICE_STATUS", serviceStatus, 10);
	}

	public static BeanPredicate serviceStatusEqual(String serviceStatus)
	{
		return new BeanPredicate("MyUsers", "SERVICE_STATUS", serviceStatus, 0);
	}

	public static BeanPredicate serviceStatusIn(List<String> serviceStatus)
	{
		return new BeanPredicate("MyUsers", "SERVICE_STATUS", serviceStatus, 8);
	}

	public static BeanPredicate serviceStatusNotEqual(String serviceStatus)
	{
		return new BeanPredicate("MyUsers", "SERVICE_STATUS", serviceStatus, 1);
	}

	public static BeanPredicate serviceStatusNotIn(List<String> serviceStatus)
	{
		return new BeanPredicate("MyUsers", "SERVICE_STATUS", serviceStatus, 9);
	}

	public static BeanPredicate currentStatusEqual(Integer currentStatus)
	{
		return new BeanPredicate("MyUsers", "CURRENT_STATUS", currentStatus, 0);
	}

	public static BeanPredicate currentStatusGreaterThanOrEqual(Integer currentStatus)
	{
		return new BeanPredicate("MyUsers", "CURRENT_STATUS", currentStatus, 4);
	}

	public static BeanPredicate currentStatusGreaterThan(Integer currentStatus)
	{
		return new BeanPredicate("MyUsers", "CURRENT_STATUS", currentStatus, 5);
	}

	public static BeanPredicate currentStatusIn(List<Integer> currentStatus)
	{
		return new BeanPredicate("MyUsers", "CURRENT_STATUS", currentStatus, 8);
	}

	public static BeanPredicate currentStatusLessThanOrEqual(Integer currentStatus)
	{
		return new BeanPredicate("MyUsers", "CURRENT_STATUS", currentStatus, 6);
	}

	public static BeanPredicate currentStatusLessThan(Integer currentStatus)
	{
		return new BeanPredicate("MyUsers", "CURRENT_STATUS", currentStatus, 7);
	}

	public static BeanPredicate currentStatusNotEqual(Integer currentStatus)
	{
		return new BeanPredicate("MyUsers", "CURRENT_STATUS", currentStatus, 1);
	}

	public static BeanPredicate currentStatusNotIn(List<Integer> currentStatus)
	{
		return new BeanPredicate("MyUsers", "CURRENT_STATUS", currentStatus, 9);
	}

	/**
	 * These predicates test the foreign-key value held in MyUsers itself, not any column of the
	 * User_Registry row.
	 */
	public static BeanPredicate registryIdEqual(Long registryId)
	{
		return new BeanPredicate("MyUsers", "REGISTRY_ID", registryId, 0);
	}

	public static BeanPredicate registryIdGreaterThanOrEqual(Long registryId)
	{
		return new BeanPredicate("MyUsers", "REGISTRY_ID", registryId, 4);
	}

	public static BeanPredicate registryIdGreaterThan(Long registryId)
	{
		return new BeanPredicate("MyUsers", "REGISTRY_ID", registryId, 5);
	}

	public static BeanPredicate registryIdIn(List<Long> registryId)
	{
		return new BeanPredicate("MyUsers", "REGISTRY_ID", registryId, 8);
	}

	public static BeanPredicate registryIdLessThanOrEqual(Long registryId)
	{
		return new BeanPredicate("MyUsers", "REGISTRY_ID", registryId, 6);
	}

	public static BeanPredicate registryIdLessThan(Long registryId)
	{
		return new BeanPredicate("MyUsers", "REGISTRY_ID", registryId, 7);
	}

	public static BeanPredicate registryIdNotEqual(Long registryId)
	{
		return new BeanPredicate("MyUsers", "REGISTRY_ID", registryId, 1);
	}

	public static BeanPredicate registryIdNotIn(List<Long> registryId)
	{
		return new BeanPredicate("MyUsers", "REGISTRY_ID", registryId, 9);
	}

	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("MyUsers", "ZC_ACCOUNT_ID", zcAccountId, 0);
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("MyUsers", "ZC_ACCOUNT_ID", zcAccountId, 4);
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("MyUsers", "ZC_ACCOUNT_ID", zcAccountId, 5);
	}

	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("MyUsers", "ZC_ACCOUNT_ID", zcAccountId, 8);
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("MyUsers", "ZC_ACCOUNT_ID", zcAccountId, 6);
	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("MyUsers", "ZC_ACCOUNT_ID", zcAccountId, 7);
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("MyUsers", "ZC_ACCOUNT_ID", zcAccountId, 1);
	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("MyUsers", "ZC_ACCOUNT_ID", zcAccountId, 9);
	}

	/**
	 * Builds a join with User_Registry as the base table and MyUsers as the referenced table,
	 * matching REGISTRY_ID on both sides. joinType is passed to Join unchanged.
	 */
	public static Join getRegistryIdJoin(int joinType)
	{
		String[] baseColumns = new String[] {"REGISTRY_ID"};
		String[] refColumns = new String[] {"REGISTRY_ID"};

		return new Join("User_Registry", "MyUsers", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pair with the sides swapped: MyUsers is the base table and User_Registry the
	 * referenced one.
	 */
	public static Join getReversedRegistryIdJoin(int joinType)
	{
		String baseTableName = "MyUsers";
		String[] baseColumns = new String[] {"REGISTRY_ID"};

		String refTableName = "User_Registry";
		String[] refColumns = new String[] {"REGISTRY_ID"};

		return new Join(baseTableName, refTableName, baseColumns, refColumns, joinType);
	}

	/**
	 * Aliased form of getRegistryIdJoin, where baseTableAlias names User_Registry and
	 * refTableAlias names MyUsers. A null or empty alias leaves that table unaliased, so two nulls
	 * give the same tables as the plain overload, built through Table objects.
	 */
	public static Join getRegistryIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[] {"REGISTRY_ID"};
		String[] refColumns = new String[] {"REGISTRY_ID"};

		Table baseTableInstance = new Table("User_Registry");
		// The isEmpty test makes an empty alias behave like null, so no Table is built with a
		// blank alias.
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTableInstance = new Table("User_Registry", baseTableAlias);
		}

		Table refTableInstance = new Table("MyUsers");
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTableInstance = new Table("MyUsers", refTableAlias);
		}

		return new Join(baseTableInstance, refTableInstance, baseColumns, refColumns, joinType);
	}

	/**
	 * In the reversed aliased form the roles swap as well: baseTableAlias applies to MyUsers and
	 * refTableAlias to User_Registry, so callers pass aliases in the order of the reversed
	 * direction.
	 */
	public static Join getReversedRegistryIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[] {"REGISTRY_ID"};
		String[] baseColumns = new String[] {"REGISTRY_ID"};

		Table refTableInstance = new Table("User_Registry");
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTableInstance = new Table("User_Registry", refTableAlias);
		}

		Table baseTableInstance = new Table("MyUsers");
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTableInstance = new Table("MyUsers", baseTableAlias);
		}

		return new Join(baseTableInstance, refTableInstance, baseColumns, refColumns, joinType);
	}

	/**
	 * ZC_ACCOUNT_ID counterpart of getRegistryIdJoin, with ZC_Account as the base table and
	 * MyUsers as the referenced table.
	 */
	public static Join getZcAccountIdJoin(int joinType)
	{
		String[] baseColumns = new String[] {"ZC_ACCOUNT_ID"};
		String[] refColumns = new String[] {"ZC_ACCOUNT_ID"};

		return new Join("ZC_Account", "MyUsers", baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed direction: MyUsers is the base table and ZC_Account the referenced one, again on
	 * ZC_ACCOUNT_ID.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		String baseTableName = "MyUsers";
		String[] baseColumns = new String[] {"ZC_ACCOUNT_ID"};

		String refTableName = "ZC_Account";
		String[] refColumns = new String[] {"ZC_ACCOUNT_ID"};

		return new Join(baseTableName, refTableName, baseColumns, refColumns, joinType);
	}

	/**
	 * baseTableAlias names ZC_Account and refTableAlias names MyUsers; a null or empty alias
	 * leaves that table unaliased.
	 */
	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[] {"ZC_ACCOUNT_ID"};
		String[] refColumns = new String[] {"ZC_ACCOUNT_ID"};

		Table baseTableInstance = new Table("ZC_Account");
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTableInstance = new Table("ZC_Account", baseTableAlias);
		}

		Table refTableInstance = new Table("MyUsers");
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTableInstance = new Table("MyUsers", refTableAlias);
		}

		return new Join(baseTableInstance, refTableInstance, baseColumns, refColumns, joinType);
	}

	/**
	 * For example, getReversedZcAccountIdJoin(t, "u", "a") joins MyUsers aliased as u to
	 * ZC_Account aliased as a on ZC_ACCOUNT_ID.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[] {"ZC_ACCOUNT_ID"};
		String[] baseColumns = new String[] {"ZC_ACCOUNT_ID"};

		Table refTableInstance = new Table("ZC_Account");
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTableInstance = new Table("ZC_Account", refTableAlias);
		}

		Table baseTableInstance = new Table("MyUsers");
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTableInstance = new Table("MyUsers", baseTableAlias);
		}

		return new Join(baseTableInstance, refTableInstance, baseColumns, refColumns, joinType);
	}

}

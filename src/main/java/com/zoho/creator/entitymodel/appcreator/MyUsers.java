/*
 * Maps one row of the MyUsers table to an object with 26 nullable column fields, so the
 * entity-model layer can load, match, copy and link it. Rows come in through the two update
 * methods: by column name from a persistence Row, or by position 0 to 25 from an EntityRow.
 * Identity rests on USER_ID alone, which equals, hashCode, the nested key class and the
 * primary-key Row and Criteria all use. After loading, updateRelations resolves the four
 * foreign-key columns against the owning data set and caches the entities it finds. Static
 * factories build predicates and joins whose operator codes match the branches of evaluate.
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
 * Implements both the entity contract and Externalizable, so serialization goes only through
 * writeExternal and readExternal. The public no-argument constructor is required for that, because
 * Java builds an empty instance first and then fills it from the stream.
 */
public class MyUsers implements Entity, Externalizable {
	/**
	 * Even for an Externalizable class, Java serialization compares this value with the one
	 * recorded in the stream. Changing it makes streams written earlier unreadable, even when the
	 * field layout is unchanged.
	 */
	static final long serialVersionUID = 1404575144;
	/**
	 * Caches the result of hashCode(). The value -1 means "not computed yet", and every
	 * constructor resets it to -1. It is never serialized or copied.
	 */
	private int hashCode = -1;
	/**
	 * The data set this entity belongs to. updateRelations looks up related entities here and
	 * records the links in its relation index. It takes no part in equality, copying of values, or
	 * serialization.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Leaves parentDataSet null. Externalizable uses this constructor before readExternal runs.
	 * Call setParentDataSet before updateRelations if any foreign-key column is non-null, or the
	 * lookup dereferences null.
	 */
	public MyUsers() {
		hashCode = -1;
	}

	/**
	 * Binds the entity to its data set. All column fields stay null until update, a setter or
	 * readExternal fills them.
	 */
	public MyUsers(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the 26 column values through the source's getters. String, Long and Integer are
	 * immutable, so sharing these references between the two objects is harmless. The four
	 * relation beans are not copied, and the cached hash restarts at -1. Call updateRelations on
	 * the copy to relink it against the new data set.
	 */
	public MyUsers(EntityDataSet parentDataSet, MyUsers source) {
		MyUsers myUsers = source;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		// Column values are copied in declaration order, which is also the index order that
		// update(EntityRow) uses.
		userId = myUsers.getUserId();
		userName = myUsers.getUserName();
		firstName = myUsers.getFirstName();
		lastName = myUsers.getLastName();
		emailId = myUsers.getEmailId();
		status = myUsers.getStatus();
		createPerm = myUsers.getCreatePerm();
		role = myUsers.getRole();
		zuid = myUsers.getZuid();
		confirmationStatus = myUsers.getConfirmationStatus();
		mobileEditionStatus = myUsers.getMobileEditionStatus();
		services = myUsers.getServices();
		serviceStatus = myUsers.getServiceStatus();
		currentStatus = myUsers.getCurrentStatus();
		registryId = myUsers.getRegistryId();
		zcAccountId = myUsers.getZcAccountId();
		mobileNumber = myUsers.getMobileNumber();
		createdBy = myUsers.getCreatedBy();
		modifiedBy = myUsers.getModifiedBy();
		createdDatetime = myUsers.getCreatedDatetime();
		modifiedDatetime = myUsers.getModifiedDatetime();
		tempEmailId = myUsers.getTempEmailId();
		iamZuid = myUsers.getIamZuid();
		name = myUsers.getName();
		userStatus = myUsers.getUserStatus();
		userConfirmationStatus = myUsers.getUserConfirmationStatus();
	}

	/**
	 * Immutable lookup key holding the primary key as a primitive long, with its hash computed
	 * once in the constructor. updateRelations builds these keys to fetch MyUsers entities from
	 * the data set by identity instead of scanning with a predicate.
	 */
	public static class MyUsersEntityKey implements EntityKey {
		private final long userId;
		private final int hashCode;

		/**
		 * Long.hashCode folds the high 32 bits into the low 32 bits with XOR. For userId 5 the
		 * hash is 5. For userId 4294967296 (2^32) the high part 1 is XORed into a low part of 0,
		 * giving 1.
		 */
		public MyUsersEntityKey(long userId) {
			this.userId = userId;
			hashCode = Long.hashCode(userId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}

			// Exact class comparison, so a subclass key never equals this key. This is stricter
			// than MyUsers.equals, which uses instanceof.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}

			MyUsersEntityKey passedEntityKey = (MyUsersEntityKey) object;
			// Compares primitive longs, so there is no null case to handle here.
			if (userId != passedEntityKey.userId) {
				return false;
			}

			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		@Override
		public String toString() {
			// Prints the key in brackets, for example "[5]" for userId 5.
			return "[" + userId + "]";
		}
	}

	/**
	 * Delegates to the copy constructor. The copy is attached to the data set that is passed in,
	 * and the original keeps its own data set and beans.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new MyUsers(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		// The table name that both update methods check against, that getRowWithPK and toString
		// use, and that the predicate factories and joins hard-code.
		return "MyUsers";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Builds a new key on each call. The Long userId is unboxed into the key's primitive long, so
	 * calling this while userId is null throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new MyUsersEntityKey(userId);
	}

	@Override
	public Row getRowWithPK() {
		// Returns a Row with only USER_ID set, which is enough to identify this entity's row. No
		// other column is filled in.
		Row row = new Row("MyUsers");
		row.set("USER_ID", userId);

		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria criteria = null;

		Column columnUserId = new Column("MyUsers", "USER_ID");
		criteria = new Criteria(columnUserId, userId, 0);

		return criteria;
	}

	/**
	 * Static and shared by all instances. The static block fills it with the single primary-key
	 * column USER_ID, and isPrimaryKey reads it.
	 */
	private static String[] pkColumns;
	/**
	 * The primary-key column. equals, hashCode, MyUsersEntityKey, getRowWithPK and
	 * getPrimaryKeyCriteria all read only this field.
	 */
	private Long userId;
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
	/**
	 * Foreign-key value that updateRelations resolves to a User_Registry entity stored in
	 * registryIdBean.
	 */
	private Long registryId;
	/**
	 * Foreign-key value that updateRelations resolves to a ZC_Account entity stored in
	 * zcAccountIdBean.
	 */
	private Long zcAccountId;
	private String mobileNumber;
	/**
	 * Self-reference to another MyUsers row's USER_ID. updateRelations resolves it into
	 * createdByBean. modifiedBy below works the same way.
	 */
	private Long createdBy;
	private Long modifiedBy;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private String tempEmailId;
	private Long iamZuid;
	private String name;
	private Integer userStatus;
	private Integer userConfirmationStatus;
	/**
	 * Holds the User_Registry entity that updateRelations found for registryId. The relation beans
	 * are not copied, serialized, compared or printed. setRegistryId does not clear this field, so
	 * it keeps the earlier entity until updateRelations runs again and finds a new one.
	 */
	private User_Registry registryIdBean;
	private ZC_Account zcAccountIdBean;
	/**
	 * Can end up holding this same instance when createdBy equals this entity's own userId. Code
	 * that walks these beans recursively must stop on such a cycle.
	 */
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;

	static {
		// Runs once when the class loads, before any static method can read pkColumns.
		pkColumns = new String[] { "USER_ID" };
	}

	/**
	 * Returns the shared static array itself. Any change a caller makes to it alters
	 * isPrimaryKey's answers for the whole process.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only when every name is in pkColumns. ArrayUtils.contains uses equals, so the
	 * match is exact and case-sensitive. ("USER_ID") gives true, ("USER_ID", "NAME") stops false
	 * at NAME, and ("user_id") is false. A call with no arguments returns true because the loop
	 * never runs. The method checks membership, not that the full key is covered.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}

		return true;
	}

	@Override
	public Object get(String columnName) {
		if ("USER_ID".equals(columnName)) {
			return getUserId();
		} else if ("USER_NAME".equals(columnName)) {
			return getUserName();
		} else if ("FIRST_NAME".equals(columnName)) {
			return getFirstName();
		} else if ("LAST_NAME".equals(columnName)) {
			return getLastName();
		} else if ("EMAIL_ID".equals(columnName)) {
			return getEmailId();
		} else if ("STATUS".equals(columnName)) {
			return getStatus();
		} else if ("CREATE_PERM".equals(columnName)) {
			return getCreatePerm();
		} else if ("ROLE".equals(columnName)) {
			return getRole();
		} else if ("ZUID".equals(columnName)) {
			return getZuid();
		} else if ("CONFIRMATION_STATUS".equals(columnName)) {
			return getConfirmationStatus();
		} else if ("MOBILE_EDITION_STATUS".equals(columnName)) {
			return getMobileEditionStatus();
		} else if ("SERVICES".equals(columnName)) {
			return getServices();
		} else if ("SERVICE_STATUS".equals(columnName)) {
			return getServiceStatus();
		} else if ("CURRENT_STATUS".equals(columnName)) {
			return getCurrentStatus();
		} else if ("REGISTRY_ID".equals(columnName)) {
			return getRegistryId();
		} else if ("ZC_ACCOUNT_ID".equals(columnName)) {
			return getZcAccountId();
		} else if ("MOBILE_NUMBER".equals(columnName)) {
			return getMobileNumber();
		} else if ("CREATED_BY".equals(columnName)) {
			return getCreatedBy();
		} else if ("MODIFIED_BY".equals(columnName)) {
			return getModifiedBy();
		} else if ("CREATED_DATETIME".equals(columnName)) {
			return getCreatedDatetime();
		} else if ("MODIFIED_DATETIME".equals(columnName)) {
			return getModifiedDatetime();
		} else if ("TEMP_EMAIL_ID".equals(columnName)) {
			return getTempEmailId();
		} else if ("IAM_ZUID".equals(columnName)) {
			return getIamZuid();
		} else if ("NAME".equals(columnName)) {
			return getName();
		} else if ("USER_STATUS".equals(columnName)) {
			return getUserStatus();
		} else if ("USER_CONFIRMATION_STATUS".equals(columnName)) {
			return getUserConfirmationStatus();
		}

		// Reached for any name not listed above, including null.
		return null;
	}

	/**
	 * Plain assignment with no validation. Changing userId does not reset the cached hashCode once
	 * a value other than -1 is stored, and it does not touch the entity's entry in its data set.
	 */
	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setCreatePerm(String createPerm) {
		this.createPerm = createPerm;
	}

	public String getCreatePerm() {
		return createPerm;
	}

	public void setRole(Integer role) {
		this.role = role;
	}

	public Integer getRole() {
		return role;
	}

	public void setZuid(Long zuid) {
		this.zuid = zuid;
	}

	public Long getZuid() {
		return zuid;
	}

	public void setConfirmationStatus(String confirmationStatus) {
		this.confirmationStatus = confirmationStatus;
	}

	public String getConfirmationStatus() {
		return confirmationStatus;
	}

	public void setMobileEditionStatus(Integer mobileEditionStatus) {
		this.mobileEditionStatus = mobileEditionStatus;
	}

	public Integer getMobileEditionStatus() {
		return mobileEditionStatus;
	}

	public void setServices(String services) {
		this.services = services;
	}

	public String getServices() {
		return services;
	}

	public void setServiceStatus(String serviceStatus) {
		this.serviceStatus = serviceStatus;
	}

	public String getServiceStatus() {
		return serviceStatus;
	}

	public void setCurrentStatus(Integer currentStatus) {
		this.currentStatus = currentStatus;
	}

	public Integer getCurrentStatus() {
		return currentStatus;
	}

	/**
	 * Does not clear registryIdBean. The bean and the id can disagree until updateRelations runs
	 * again.
	 */
	public void setRegistryId(Long registryId) {
		this.registryId = registryId;
	}

	public Long getRegistryId() {
		return registryId;
	}

	/**
	 * Does not clear zcAccountIdBean. Run updateRelations again after changing this id.
	 */
	public void setZcAccountId(Long zcAccountId) {
		this.zcAccountId = zcAccountId;
	}

	public Long getZcAccountId() {
		return zcAccountId;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	/**
	 * Does not clear createdByBean. The same holds for setModifiedBy and modifiedByBean.
	 */
	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public Long getModifiedBy() {
		return modifiedBy;
	}

	public void setCreatedDatetime(Long createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

	public Long getCreatedDatetime() {
		return createdDatetime;
	}

	public void setModifiedDatetime(Long modifiedDatetime) {
		this.modifiedDatetime = modifiedDatetime;
	}

	public Long getModifiedDatetime() {
		return modifiedDatetime;
	}

	public void setTempEmailId(String tempEmailId) {
		this.tempEmailId = tempEmailId;
	}

	public String getTempEmailId() {
		return tempEmailId;
	}

	public void setIamZuid(Long iamZuid) {
		this.iamZuid = iamZuid;
	}

	public Long getIamZuid() {
		return iamZuid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setUserStatus(Integer userStatus) {
		this.userStatus = userStatus;
	}

	public Integer getUserStatus() {
		return userStatus;
	}

	public void setUserConfirmationStatus(Integer userConfirmationStatus) {
		this.userConfirmationStatus = userConfirmationStatus;
	}

	public Integer getUserConfirmationStatus() {
		return userConfirmationStatus;
	}

	/**
	 * Sets only the field. Unlike updateRelations, it does not call updateRelationIndex, so the
	 * data set's relation index is not told about this link.
	 */
	public void setRegistryIdBean(User_Registry registryIdBean) {
		this.registryIdBean = registryIdBean;
	}

	public User_Registry getRegistryIdBean() {
		return registryIdBean;
	}

	public void setZcAccountIdBean(ZC_Account zcAccountIdBean) {
		this.zcAccountIdBean = zcAccountIdBean;
	}

	public ZC_Account getZcAccountIdBean() {
		return zcAccountIdBean;
	}

	public void setCreatedByBean(MyUsers createdByBean) {
		this.createdByBean = createdByBean;
	}

	public MyUsers getCreatedByBean() {
		return createdByBean;
	}

	public void setModifiedByBean(MyUsers modifiedByBean) {
		this.modifiedByBean = modifiedByBean;
	}

	public MyUsers getModifiedByBean() {
		return modifiedByBean;
	}

	/**
	 * Wraps one userIdEqual predicate in a commons-collections all-predicate, so it holds only
	 * when the USER_ID equality holds. A null userId is passed through as the comparison value.
	 */
	public static Predicate getPKPredicate(Long userId) {
		Predicate tablePK = PredicateUtils.allPredicate(new Predicate[] { userIdEqual(userId) });

		return tablePK;
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}

		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Overwrites all 26 fields by column name, including the primary key, in declaration
		// order. Each value is cast to its field type. A value of another Java type throws
		// ClassCastException partway through, after the earlier fields have already been
		// overwritten.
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
		setMobileNumber((String) row.get("MOBILE_NUMBER"));
		setCreatedBy((Long) row.get("CREATED_BY"));
		setModifiedBy((Long) row.get("MODIFIED_BY"));
		setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
		setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));
		setTempEmailId((String) row.get("TEMP_EMAIL_ID"));
		setIamZuid((Long) row.get("IAM_ZUID"));
		setName((String) row.get("NAME"));
		setUserStatus((Integer) row.get("USER_STATUS"));
		setUserConfirmationStatus((Integer) row.get("USER_CONFIRMATION_STATUS"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}

		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}

		// When every column is present, all 26 fields are copied directly. Otherwise only the
		// flagged positions are written and the rest keep their current values. This lets a row
		// from a partial select merge into an entity that is already loaded.
		if (row.allColumnValuesPresent()) {
			// The index-to-field mapping here must stay identical to the one in the partial branch
			// below and to the order in toString.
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
			setMobileNumber((String) row.get(16));
			setCreatedBy((Long) row.get(17));
			setModifiedBy((Long) row.get(18));
			setCreatedDatetime((Long) row.get(19));
			setModifiedDatetime((Long) row.get(20));
			setTempEmailId((String) row.get(21));
			setIamZuid((Long) row.get(22));
			setName((String) row.get(23));
			setUserStatus((Integer) row.get(24));
			setUserConfirmationStatus((Integer) row.get(25));
		} else {
			// Example: a row that holds only positions 0 and 4 updates userId and emailId, and
			// leaves userName, names, statuses and all the other fields untouched.
			if (row.isColumnValuePresent(0)) {
				setUserId((Long) row.get(0));
			}

			if (row.isColumnValuePresent(1)) {
				setUserName((String) row.get(1));
			}

			if (row.isColumnValuePresent(2)) {
				setFirstName((String) row.get(2));
			}

			if (row.isColumnValuePresent(3)) {
				setLastName((String) row.get(3));
			}

			if (row.isColumnValuePresent(4)) {
				setEmailId((String) row.get(4));
			}

			if (row.isColumnValuePresent(5)) {
				setStatus((String) row.get(5));
			}

			if (row.isColumnValuePresent(6)) {
				setCreatePerm((String) row.get(6));
			}

			if (row.isColumnValuePresent(7)) {
				setRole((Integer) row.get(7));
			}

			if (row.isColumnValuePresent(8)) {
				setZuid((Long) row.get(8));
			}

			if (row.isColumnValuePresent(9)) {
				setConfirmationStatus((String) row.get(9));
			}

			if (row.isColumnValuePresent(10)) {
				setMobileEditionStatus((Integer) row.get(10));
			}

			if (row.isColumnValuePresent(11)) {
				setServices((String) row.get(11));
			}

			if (row.isColumnValuePresent(12)) {
				setServiceStatus((String) row.get(12));
			}

			if (row.isColumnValuePresent(13)) {
				setCurrentStatus((Integer) row.get(13));
			}

			if (row.isColumnValuePresent(14)) {
				setRegistryId((Long) row.get(14));
			}

			if (row.isColumnValuePresent(15)) {
				setZcAccountId((Long) row.get(15));
			}

			if (row.isColumnValuePresent(16)) {
				setMobileNumber((String) row.get(16));
			}

			if (row.isColumnValuePresent(17)) {
				setCreatedBy((Long) row.get(17));
			}

			if (row.isColumnValuePresent(18)) {
				setModifiedBy((Long) row.get(18));
			}

			if (row.isColumnValuePresent(19)) {
				setCreatedDatetime((Long) row.get(19));
			}

			if (row.isColumnValuePresent(20)) {
				setModifiedDatetime((Long) row.get(20));
			}

			if (row.isColumnValuePresent(21)) {
				setTempEmailId((String) row.get(21));
			}

			if (row.isColumnValuePresent(22)) {
				setIamZuid((Long) row.get(22));
			}

			if (row.isColumnValuePresent(23)) {
				setName((String) row.get(23));
			}

			if (row.isColumnValuePresent(24)) {
				setUserStatus((Integer) row.get(24));
			}

			if (row.isColumnValuePresent(25)) {
				setUserConfirmationStatus((Integer) row.get(25));
			}
		}
	}

	@Override
	public void updateRelations() {
		User_Registry myusersFkEntity = null;

		if (registryId != null) {
			// If REGISTRY_ID is the full primary key of User_Registry, the lookup is a direct
			// keyed fetch. Otherwise a REGISTRY_ID equality predicate built by User_Registry, not
			// by this class, searches the data set.
			if (User_Registry.isPrimaryKey("REGISTRY_ID")) {
				User_Registry.UserRegistryEntityKey key = new User_Registry.UserRegistryEntityKey(registryId);
				myusersFkEntity = (User_Registry) parentDataSet.getEntity("User_Registry", key);
			} else {
				BeanPredicate myusersFkPredicate = User_Registry.registryIdEqual(registryId);
				myusersFkEntity = (User_Registry) parentDataSet.getEntity(myusersFkPredicate);
			}
		}

		// Only a successful lookup changes state, so an earlier bean survives when the referenced
		// row is not loaded in this data set.
		if (myusersFkEntity != null) {
			setRegistryIdBean(myusersFkEntity);
			// Records this entity as a referrer of the found entity under the column name. The
			// name must be the foreign-key column of this table, not the referenced one.
			parentDataSet.updateRelationIndex(myusersFkEntity, this, "REGISTRY_ID");
		}

		ZC_Account myusersFk1Entity = null;

		// Same resolution as above, for the ZC_Account row that zcAccountId points to.
		if (zcAccountId != null) {
			if (ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
				ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
				myusersFk1Entity = (ZC_Account) parentDataSet.getEntity("ZC_Account", key);
			} else {
				BeanPredicate myusersFk1Predicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				myusersFk1Entity = (ZC_Account) parentDataSet.getEntity(myusersFk1Predicate);
			}
		}

		// Sets zcAccountIdBean and registers the link under ZC_ACCOUNT_ID, but only when the
		// account entity was found.
		if (myusersFk1Entity != null) {
			setZcAccountIdBean(myusersFk1Entity);
			parentDataSet.updateRelationIndex(myusersFk1Entity, this, "ZC_ACCOUNT_ID");
		}

		MyUsers myusersFk2Entity = null;

		// CREATED_BY refers back to this same table. pkColumns holds USER_ID, so the keyed branch
		// runs: for createdBy 7 it fetches the MyUsers entity with key [7].
		if (createdBy != null) {
			if (isPrimaryKey("USER_ID")) {
				MyUsersEntityKey key = new MyUsersEntityKey(createdBy);
				myusersFk2Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
			} else {
				// The fallback searches on USER_ID with the creator's id, using userIdEqual rather
				// than createdByEqual, because it is looking for the creator's row and not for the
				// rows that creator made.
				BeanPredicate myusersFk2Predicate = userIdEqual(createdBy);
				myusersFk2Entity = (MyUsers) parentDataSet.getEntity(myusersFk2Predicate);
			}
		}

		if (myusersFk2Entity != null) {
			setCreatedByBean(myusersFk2Entity);
			// Registered under CREATED_BY, so the index can later list every user that a given
			// user created.
			parentDataSet.updateRelationIndex(myusersFk2Entity, this, "CREATED_BY");
		}

		MyUsers myusersFk3Entity = null;

		// Same steps as for CREATED_BY. When createdBy and modifiedBy hold the same id, both beans
		// end up pointing at one instance.
		if (modifiedBy != null) {
			if (isPrimaryKey("USER_ID")) {
				MyUsersEntityKey key = new MyUsersEntityKey(modifiedBy);
				myusersFk3Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
			} else {
				BeanPredicate myusersFk3Predicate = userIdEqual(modifiedBy);
				myusersFk3Entity = (MyUsers) parentDataSet.getEntity(myusersFk3Predicate);
			}
		}

		if (myusersFk3Entity != null) {
			setModifiedByBean(myusersFk3Entity);
			parentDataSet.updateRelationIndex(myusersFk3Entity, this, "MODIFIED_BY");
		}

	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("USER_ID".equals(columnName)) {
			switch (operator) {
				// Equality codes 0 and 1 pass the raw Object. Codes 4 to 7 cast it to Long, so
				// evaluate("USER_ID", 5, 4) throws ClassCastException because an int literal boxes
				// to Integer. Use 5L.
				case 0 : {
					return BeanPredicateUtil.equal(getUserId(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getUserId(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getUserId(), (Long) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getUserId(), (Long) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getUserId(), (Long) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getUserId(), (Long) value);
				}
				case 8 : {
					// Codes 8 and 9 cast the value to a raw Collection. The List that userIdIn or
					// userIdNotIn stores satisfies this, and a non-collection value throws
					// ClassCastException.
					return BeanPredicateUtil.in(getUserId(), (Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getUserId(), (Collection) value);
				}
			}
		} else if ("USER_NAME".equals(columnName)) {
			// A String column, so it supports all twelve codes. Codes 4 to 7 cast the value to
			// String, and how strings are ordered is left to BeanPredicateUtil.
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getUserName(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getUserName(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getUserName(), (String) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getUserName(), (String) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getUserName(), (String) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getUserName(), (String) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getUserName(), (Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getUserName(), (Collection) value);
				}
				case 10 : {
					// Codes 10 to 13 exist only in the String-column branches. On the numeric
					// columns these codes fall out of the switch and return false.
					return BeanPredicateUtil.startsWith(getUserName(), (String) value);
				}
				case 11 : {
					return BeanPredicateUtil.endsWith(getUserName(), (String) value);
				}
				case 12 : {
					return BeanPredicateUtil.contains(getUserName(), (String) value);
				}
				case 13 : {
					return BeanPredicateUtil.notContains(getUserName(), (String) value);
				}
			}
		} else if ("FIRST_NAME".equals(columnName)) {
			// Same twelve codes and casts as USER_NAME. Every non-equality code requires a String
			// value, or a Collection for codes 8 and 9.
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getFirstName(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getFirstName(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getFirstName(), (String) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getFirstName(), (String) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getFirstName(), (String) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getFirstName(), (String) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getFirstName(), (Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getFirstName(), (Collection) value);
				}
				case 10 : {
					return BeanPredicateUtil.startsWith(getFirstName(), (String) value);
				}
				case 11 : {
					return BeanPredicateUtil.endsWith(getFirstName(), (String) value);
				}
				case 12 : {
					return BeanPredicateUtil.contains(getFirstName(), (String) value);
				}
				case 13 : {
					return BeanPredicateUtil.notContains(getFirstName(), (String) value);
				}
			}
		} else if ("LAST_NAME".equals(columnName)) {
			// Same handling as FIRST_NAME. evaluate("LAST_NAME", "son", 11) passes the field and
			// "son" to BeanPredicateUtil.endsWith.
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getLastName(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getLastName(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getLastName(), (String) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getLastName(), (String) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getLastName(), (String) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getLastName(), (String) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getLastName(), (Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getLastName(), (Collection) value);
				}
				case 10 : {
					return BeanPredicateUtil.startsWith(getLastName(), (String) value);
				}
				case 11 : {
					return BeanPredicateUtil.endsWith(getLastName(), (String) value);
				}
				case 12 : {
					return BeanPredicateUtil.contains(getLastName(), (String) value);
				}
				case 13 : {
					return BeanPredicateUtil.notContains(getLastName(), (String) value);
				}
			}
		} else if ("EMAIL_ID".equals(columnName)) {
			// String column with all twelve codes. For code 12, a value of "@" is handed to
			// BeanPredicateUtil.contains along with the field.
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getEmailId(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getEmailId(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getEmailId(), (String) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getEmailId(), (String) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getEmailId(), (String) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getEmailId(), (String) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getEmailId(), (Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getEmailId(), (Collection) value);
				}
				case 10 : {
					return BeanPredicateUtil.startsWith(getEmailId(), (String) value);
				}
				case 11 : {
					return BeanPredicateUtil.endsWith(getEmailId(), (String) value);
				}
				case 12 : {
					return BeanPredicateUtil.contains(getEmailId(), (String) value);
				}
				case 13 : {
					return BeanPredicateUtil.notContains(getEmailId(), (String) value);
				}
			}
		} else if ("STATUS".equals(columnName)) {
			// String column. Because STATUS is a String, ordering codes 4 to 7 compare text, not
			// numbers.
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getStatus(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getStatus(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (String) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getStatus(), (String) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getStatus(), (String) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getStatus(), (String) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getStatus(), (Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getStatus(), (Collection) value);
				}
				case 10 : {
					return BeanPredicateUtil.startsWith(getStatus(), (String) value);
				}
				case 11 : {
					return BeanPredicateUtil.endsWith(getStatus(), (String) value);
				}
				case 12 : {
					return BeanPredicateUtil.contains(getStatus(), (String) value);
				}
				case 13 : {
					return BeanPredicateUtil.notContains(getStatus(), (String) value);
				}
			}
		} else if ("CREATE_PERM".equals(columnName)) {
			// String column with the same twelve codes.
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getCreatePerm(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getCreatePerm(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getCreatePerm(), (String) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getCreatePerm(), (String) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getCreatePerm(), (String) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getCreatePerm(), (String) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getCreatePerm(), (Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getCreatePerm(), (Collection) value);
				}
				case 10 : {
					return BeanPredicateUtil.startsWith(getCreatePerm(), (String) value);
				}
				case 11 : {
					return BeanPredicateUtil.endsWith(getCreatePerm(), (String) value);
				}
				case 12 : {
					return BeanPredicateUtil.contains(getCreatePerm(), (String) value);
				}
				case 13 : {
					return BeanPredicateUtil.notContains(getCreatePerm(), (String) value);
				}
			}
		} else if ("ROLE".equals(columnName)) {
			// An Integer column, so only codes 0, 1 and 4 to 9 are handled. evaluate("ROLE", 3, 5)
			// compares role with Integer 3. evaluate("ROLE", 3L, 5) throws ClassCastException
			// because a Long is not an Integer. evaluate("ROLE", 3, 10) returns false.
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getRole(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getRole(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getRole(), (Integer) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getRole(), (Integer) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getRole(), (Integer) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getRole(), (Integer) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getRole(), (Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getRole(), (Collection) value);
				}
			}
		} else if ("ZUID".equals(columnName)) {
			// A Long column. Range codes 4 to 7 need a Long value such as 5L. Text codes 10 to 13
			// return false.
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getZuid(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getZuid(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getZuid(), (Long) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getZuid(), (Long) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getZuid(), (Long) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getZuid(), (Long) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getZuid(), (Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getZuid(), (Collection) value);
				}
			}
		} else if ("CONFIRMATION_STATUS".equals(columnName)) {
			// A String column with the same twelve codes as the other text fields. It is separate
			// from USER_CONFIRMATION_STATUS, which is an Integer column.
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getConfirmationStatus(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getConfirmationStatus(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getConfirmationStatus(), (String) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getConfirmationStatus(), (String) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getConfirmationStatus(), (String) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getConfirmationStatus(), (String) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getConfirmationStatus(), (Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getConfirmationStatus(), (Collection) value);
				}
				case 10 : {
					return BeanPredicateUtil.startsWith(getConfirmationStatus(), (String) value);
				}
				case 11 : {
					return BeanPredicateUtil.endsWith(getConfirmationStatus(), (String) value);
				}
				case 12 : {
					return BeanPredicateUtil.contains(getConfirmationStatus(), (String) value);
				}
				case 13 : {
					return BeanPredicateUtil.notContains(getConfirmationStatus(), (String) value);
				}
			}
		} else if ("MOBILE_EDITION_STATUS".equals(columnName)) {
			// Integer column, so range values must be Integer. Text codes return false.
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getMobileEditionStatus(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getMobileEditionStatus(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getMobileEditionStatus(), (Integer) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getMobileEditionStatus(), (Integer) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getMobileEditionStatus(), (Integer) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getMobileEditionStatus(), (Integer) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getMobileEditionStatus(), (Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getMobileEditionStatus(), (Collection) value);
				}
			}
		} else if ("SERVICES".equals(columnName)) {
			// String column with all twelve codes.
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getServices(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getServices(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getServices(), (String) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getServices(), (String) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getServices(), (String) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getServices(), (String) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getServices(), (Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getServices(), (Collection) value);
				}
				case 10 : {
					return BeanPredicateUtil.startsWith(getServices(), (String) value);
				}
				case 11 : {
					return BeanPredicateUtil.endsWith(getServices(), (String) value);
				}
				case 12 : {
					return BeanPredicateUtil.contains(getServices(), (String) value);
				}
				case 13 : {
					return BeanPredicateUtil.notContains(getServices(), (String) value);
				}
			}
		} else if ("SERVICE_STATUS".equals(columnName)) {
			// String column with all twelve codes. Unlike CURRENT_STATUS and USER_STATUS, it
			// compares text.
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getServiceStatus(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getServiceStatus(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getServiceStatus(), (String) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getServiceStatus(), (String) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getServiceStatus(), (String) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getServiceStatus(), (String) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getServiceStatus(), (Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getServiceStatus(), (Collection) value);
				}
				case 10 : {
					return BeanPredicateUtil.startsWith(getServiceStatus(), (String) value);
				}
				case 11 : {
					return BeanPredicateUtil.endsWith(getServiceStatus(), (String) value);
				}
				case 12 : {
					return BeanPredicateUtil.contains(getServiceStatus(), (String) value);
				}
				case 13 : {
					return BeanPredicateUtil.notContains(getServiceStatus(), (String) value);
				}
			}
		} else if ("CURRENT_STATUS".equals(columnName)) {
			// Integer column handling codes 0, 1 and 4 to 9.
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getCurrentStatus(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getCurrentStatus(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getCurrentStatus(), (Integer) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getCurrentStatus(), (Integer) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getCurrentStatus(), (Integer) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getCurrentStatus(), (Integer) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getCurrentStatus(), (Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getCurrentStatus(), (Collection) value);
				}
			}
		} else if ("REGISTRY_ID".equals(columnName)) {
			// Long foreign-key column. It is filtered against this entity's own registryId and not
			// against the resolved registryIdBean.
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getRegistryId(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getRegistryId(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getRegistryId(), (Long) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getRegistryId(), (Long) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getRegistryId(), (Long) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getRegistryId(), (Long) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getRegistryId(), (Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getRegistryId(), (Collection) value);
				}
			}
		} else if ("ZC_ACCOUNT_ID".equals(columnName)) {
			// Long foreign-key column. Range and membership checks take Long values or a
			// Collection.
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getZcAccountId(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getZcAccountId(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getZcAccountId(), (Long) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getZcAccountId(), (Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getZcAccountId(), (Collection) value);
				}
			}
		} else if ("MOBILE_NUMBER".equals(columnName)) {
			// Stored as a String, so codes 10 to 13 work. For example, code 10 with "+91" tests
			// the prefix, and code 4 compares text, not numeric value.
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getMobileNumber(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getMobileNumber(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getMobileNumber(), (String) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getMobileNumber(), (String) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getMobileNumber(), (String) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getMobileNumber(), (String) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getMobileNumber(), (Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getMobileNumber(), (Collection) value);
				}
				case 10 : {
					return BeanPredicateUtil.startsWith(getMobileNumber(), (String) value);
				}
				case 11 : {
					return BeanPredicateUtil.endsWith(getMobileNumber(), (String) value);
				}
				case 12 : {
					return BeanPredicateUtil.contains(getMobileNumber(), (String) value);
				}
				case 13 : {
					return BeanPredicateUtil.notContains(getMobileNumber(), (String) value);
				}
			}
		} else if ("CREATED_BY".equals(columnName)) {
			// Long column holding another user's USER_ID. Only codes 0, 1 and 4 to 9 are handled.
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getCreatedBy(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getCreatedBy(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getCreatedBy(), (Long) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getCreatedBy(), (Long) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getCreatedBy(), (Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getCreatedBy(), (Collection) value);
				}
			}
		} else if ("MODIFIED_BY".equals(columnName)) {
			// Long column with the same codes as CREATED_BY.
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getModifiedBy(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getModifiedBy(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getModifiedBy(), (Long) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getModifiedBy(), (Long) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getModifiedBy(), (Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getModifiedBy(), (Collection) value);
				}
			}
		} else if ("CREATED_DATETIME".equals(columnName)) {
			// Long column. A time window can be expressed as two predicates, code 4 with the lower
			// bound and code 7 with the upper bound, each given as a Long.
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getCreatedDatetime(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getCreatedDatetime(), (Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection) value);
				}
			}
		} else if ("MODIFIED_DATETIME".equals(columnName)) {
			// Long column with the same range handling as CREATED_DATETIME.
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getModifiedDatetime(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getModifiedDatetime(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getModifiedDatetime(), (Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection) value);
				}
			}
		} else if ("TEMP_EMAIL_ID".equals(columnName)) {
			// String column with all twelve codes.
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getTempEmailId(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getTempEmailId(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getTempEmailId(), (String) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getTempEmailId(), (String) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getTempEmailId(), (String) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getTempEmailId(), (String) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getTempEmailId(), (Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getTempEmailId(), (Collection) value);
				}
				case 10 : {
					return BeanPredicateUtil.startsWith(getTempEmailId(), (String) value);
				}
				case 11 : {
					return BeanPredicateUtil.endsWith(getTempEmailId(), (String) value);
				}
				case 12 : {
					return BeanPredicateUtil.contains(getTempEmailId(), (String) value);
				}
				case 13 : {
					return BeanPredicateUtil.notContains(getTempEmailId(), (String) value);
				}
			}
		} else if ("IAM_ZUID".equals(columnName)) {
			// Long column handling codes 0, 1 and 4 to 9.
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getIamZuid(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getIamZuid(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getIamZuid(), (Long) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getIamZuid(), (Long) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getIamZuid(), (Long) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getIamZuid(), (Long) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getIamZuid(), (Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getIamZuid(), (Collection) value);
				}
			}
		} else if ("NAME".equals(columnName)) {
			// String column with all twelve codes. It is a separate field from FIRST_NAME and
			// LAST_NAME and is not derived from them here.
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getName(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getName(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getName(), (String) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getName(), (String) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getName(), (String) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getName(), (String) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getName(), (Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getName(), (Collection) value);
				}
				case 10 : {
					return BeanPredicateUtil.startsWith(getName(), (String) value);
				}
				case 11 : {
					return BeanPredicateUtil.endsWith(getName(), (String) value);
				}
				case 12 : {
					return BeanPredicateUtil.contains(getName(), (String) value);
				}
				case 13 : {
					return BeanPredicateUtil.notContains(getName(), (String) value);
				}
			}
		} else if ("USER_STATUS".equals(columnName)) {
			// Integer column handling codes 0, 1 and 4 to 9.
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getUserStatus(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getUserStatus(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getUserStatus(), (Integer) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getUserStatus(), (Integer) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getUserStatus(), (Integer) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getUserStatus(), (Integer) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getUserStatus(), (Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getUserStatus(), (Collection) value);
				}
			}
		} else if ("USER_CONFIRMATION_STATUS".equals(columnName)) {
			// Integer column handling codes 0, 1 and 4 to 9. The last branch: any name not matched
			// by now falls through to the final return.
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getUserConfirmationStatus(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getUserConfirmationStatus(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getUserConfirmationStatus(), (Integer) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getUserConfirmationStatus(), (Integer) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getUserConfirmationStatus(), (Integer) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getUserConfirmationStatus(), (Integer) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getUserConfirmationStatus(), (Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getUserConfirmationStatus(), (Collection) value);
				}
			}
		}

		// Reached for an unknown column name, a null name, or an operator code that the column's
		// switch does not handle.
		return false;
	}

	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}

		if (this == object) {
			return true;
		}

		if (!(object instanceof MyUsers)) {
			return false;
		}

		MyUsers passedMyUsers = (MyUsers) object;

		{
			// Both ids non-null: they are compared with Long.equals. Exactly one null: not equal.
			// Both null: the block falls through to true.
			boolean isPassedUserIdNull = (passedMyUsers.getUserId() == null);
			boolean isThisUserIdNull = (userId == null);

			if (!isPassedUserIdNull && !isThisUserIdNull) {
				if (!passedMyUsers.getUserId().equals(userId)) {
					return false;
				}
			} else if (isPassedUserIdNull != isThisUserIdNull) {
				return false;
			}
		}

		return true;
	}

	@Override
	public int hashCode() {
		if (hashCode == -1) {
			// Once a value other than -1 is cached, later changes to userId no longer affect it.
			// Do not change the id of an instance that is already held in a hash-based collection.
			if (userId != null) {
				hashCode += userId.hashCode();
			}
		}

		return hashCode;
	}

	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase());
		sb.append(equal);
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
		sb.append(comma);
		sb.append("MOBILE_NUMBER");
		sb.append(equal);
		sb.append(getMobileNumber());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY");
		sb.append(equal);
		sb.append(getModifiedBy());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(getModifiedDatetime());
		sb.append(comma);
		sb.append("TEMP_EMAIL_ID");
		sb.append(equal);
		sb.append(getTempEmailId());
		sb.append(comma);
		sb.append("IAM_ZUID");
		sb.append(equal);
		sb.append(getIamZuid());
		sb.append(comma);
		sb.append("NAME");
		sb.append(equal);
		sb.append(getName());
		sb.append(comma);
		sb.append("USER_STATUS");
		sb.append(equal);
		sb.append(getUserStatus());
		sb.append(comma);
		sb.append("USER_CONFIRMATION_STATUS");
		sb.append(equal);
		sb.append(getUserConfirmationStatus());
		// No comma before the closing brace, because the comma is only written between pairs.
		sb.append("}");

		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if (userId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(userId);
		}

		if (userName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			// writeUTF uses modified UTF-8 with a two-byte length prefix. A string longer than
			// 65535 encoded bytes makes it throw UTFDataFormatException after the earlier fields
			// are already written.
			out.writeUTF(userName);
		}

		if (firstName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(firstName);
		}

		if (lastName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(lastName);
		}

		if (emailId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(emailId);
		}

		if (status == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(status);
		}

		if (createPerm == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(createPerm);
		}

		if (role == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			// Unboxing happens here only after the null check above, so a null Integer never
			// reaches writeInt.
			out.writeInt(role);
		}

		if (zuid == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(zuid);
		}

		if (confirmationStatus == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(confirmationStatus);
		}

		if (mobileEditionStatus == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(mobileEditionStatus);
		}

		if (services == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(services);
		}

		if (serviceStatus == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(serviceStatus);
		}

		if (currentStatus == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(currentStatus);
		}

		if (registryId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(registryId);
		}

		if (zcAccountId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}

		if (mobileNumber == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(mobileNumber);
		}

		if (createdBy == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(createdBy);
		}

		if (modifiedBy == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(modifiedBy);
		}

		if (createdDatetime == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(createdDatetime);
		}

		if (modifiedDatetime == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(modifiedDatetime);
		}

		if (tempEmailId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(tempEmailId);
		}

		if (iamZuid == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(iamZuid);
		}

		if (name == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(name);
		}

		if (userStatus == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(userStatus);
		}

		if (userConfirmationStatus == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			// The data set, relation beans and cached hash are not written. A deserialized copy
			// has to be reattached and relinked.
			out.writeInt(userConfirmationStatus);
		}

	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if (in.readByte() != 'p') {
			// A 'p' marker leaves the field as it was, which is null on the fresh instance that
			// Externalizable creates. The primitive read is autoboxed into the Long field.
			userId = in.readLong();
		}

		if (in.readByte() != 'p') {
			userName = in.readUTF();
		}

		if (in.readByte() != 'p') {
			firstName = in.readUTF();
		}

		if (in.readByte() != 'p') {
			lastName = in.readUTF();
		}

		if (in.readByte() != 'p') {
			emailId = in.readUTF();
		}

		if (in.readByte() != 'p') {
			status = in.readUTF();
		}

		if (in.readByte() != 'p') {
			createPerm = in.readUTF();
		}

		if (in.readByte() != 'p') {
			// readInt matches the writeInt used for Integer fields. Reading it with readLong would
			// consume 4 extra bytes and shift every field after it.
			role = in.readInt();
		}

		if (in.readByte() != 'p') {
			zuid = in.readLong();
		}

		if (in.readByte() != 'p') {
			confirmationStatus = in.readUTF();
		}

		if (in.readByte() != 'p') {
			mobileEditionStatus = in.readInt();
		}

		if (in.readByte() != 'p') {
			services = in.readUTF();
		}

		if (in.readByte() != 'p') {
			serviceStatus = in.readUTF();
		}

		if (in.readByte() != 'p') {
			currentStatus = in.readInt();
		}

		if (in.readByte() != 'p') {
			registryId = in.readLong();
		}

		if (in.readByte() != 'p') {
			zcAccountId = in.readLong();
		}

		if (in.readByte() != 'p') {
			mobileNumber = in.readUTF();
		}

		if (in.readByte() != 'p') {
			createdBy = in.readLong();
		}

		if (in.readByte() != 'p') {
			modifiedBy = in.readLong();
		}

		if (in.readByte() != 'p') {
			createdDatetime = in.readLong();
		}

		if (in.readByte() != 'p') {
			modifiedDatetime = in.readLong();
		}

		if (in.readByte() != 'p') {
			tempEmailId = in.readUTF();
		}

		if (in.readByte() != 'p') {
			iamZuid = in.readLong();
		}

		if (in.readByte() != 'p') {
			name = in.readUTF();
		}

		if (in.readByte() != 'p') {
			userStatus = in.readInt();
		}

		if (in.readByte() != 'p') {
			// The last field. Afterwards parentDataSet is still null, so call setParentDataSet
			// before updateRelations.
			userConfirmationStatus = in.readInt();
		}

	}

	/**
	 * Each factory packs table, column, value and an operator code into a new BeanPredicate. The
	 * code matches the branch of evaluate that performs the same comparison. updateRelations and
	 * getPKPredicate use this equality factory.
	 */
	public static BeanPredicate userIdEqual(Long userId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_ID", userId, 0);

		return predicate;
	}

	public static BeanPredicate userIdGreaterThanOrEqual(Long userId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_ID", userId, 4);

		return predicate;
	}

	public static BeanPredicate userIdGreaterThan(Long userId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_ID", userId, 5);

		return predicate;
	}

	/**
	 * In and NotIn take a List, which fits the Collection cast that evaluate applies for codes 8
	 * and 9. A null list is passed through.
	 */
	public static BeanPredicate userIdIn(List<Long> userId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_ID", userId, 8);

		return predicate;
	}

	public static BeanPredicate userIdLessThanOrEqual(Long userId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_ID", userId, 6);

		return predicate;
	}

	public static BeanPredicate userIdLessThan(Long userId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_ID", userId, 7);

		return predicate;
	}

	public static BeanPredicate userIdNotEqual(Long userId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_ID", userId, 1);

		return predicate;
	}

	public static BeanPredicate userIdNotIn(List<Long> userId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_ID", userId, 9);

		return predicate;
	}

	/**
	 * Codes 10 to 13 are offered only for String columns, matching the branches in evaluate that
	 * handle them.
	 */
	public static BeanPredicate userNameContains(String userName) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_NAME", userName, 12);

		return predicate;
	}

	public static BeanPredicate userNameEndsWith(String userName) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_NAME", userName, 11);

		return predicate;
	}

	public static BeanPredicate userNameNotContains(String userName) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_NAME", userName, 13);

		return predicate;
	}

	public static BeanPredicate userNameStartsWith(String userName) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_NAME", userName, 10);

		return predicate;
	}

	/**
	 * Equality on USER_NAME uses code 0. The value is stored as it is, so null passes through as
	 * the comparison value.
	 */
	public static BeanPredicate userNameEqual(String userName) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_NAME", userName, 0);

		return predicate;
	}

	public static BeanPredicate userNameIn(List<String> userName) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_NAME", userName, 8);

		return predicate;
	}

	public static BeanPredicate userNameNotEqual(String userName) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_NAME", userName, 1);

		return predicate;
	}

	public static BeanPredicate userNameNotIn(List<String> userName) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_NAME", userName, 9);

		return predicate;
	}

	/**
	 * Same eight String factories as USER_NAME, aimed at FIRST_NAME.
	 */
	public static BeanPredicate firstNameContains(String firstName) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "FIRST_NAME", firstName, 12);

		return predicate;
	}

	public static BeanPredicate firstNameEndsWith(String firstName) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "FIRST_NAME", firstName, 11);

		return predicate;
	}

	public static BeanPredicate firstNameNotContains(String firstName) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "FIRST_NAME", firstName, 13);

		return predicate;
	}

	public static BeanPredicate firstNameStartsWith(String firstName) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "FIRST_NAME", firstName, 10);

		return predicate;
	}

	public static BeanPredicate firstNameEqual(String firstName) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "FIRST_NAME", firstName, 0);

		return predicate;
	}

	public static BeanPredicate firstNameIn(List<String> firstName) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "FIRST_NAME", firstName, 8);

		return predicate;
	}

	public static BeanPredicate firstNameNotEqual(String firstName) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "FIRST_NAME", firstName, 1);

		return predicate;
	}

	public static BeanPredicate firstNameNotIn(List<String> firstName) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "FIRST_NAME", firstName, 9);

		return predicate;
	}

	/**
	 * String factories for LAST_NAME.
	 */
	public static BeanPredicate lastNameContains(String lastName) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "LAST_NAME", lastName, 12);

		return predicate;
	}

	public static BeanPredicate lastNameEndsWith(String lastName) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "LAST_NAME", lastName, 11);

		return predicate;
	}

	public static BeanPredicate lastNameNotContains(String lastName) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "LAST_NAME", lastName, 13);

		return predicate;
	}

	public static BeanPredicate lastNameStartsWith(String lastName) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "LAST_NAME", lastName, 10);

		return predicate;
	}

	public static BeanPredicate lastNameEqual(String lastName) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "LAST_NAME", lastName, 0);

		return predicate;
	}

	public static BeanPredicate lastNameIn(List<String> lastName) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "LAST_NAME", lastName, 8);

		return predicate;
	}

	public static BeanPredicate lastNameNotEqual(String lastName) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "LAST_NAME", lastName, 1);

		return predicate;
	}

	public static BeanPredicate lastNameNotIn(List<String> lastName) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "LAST_NAME", lastName, 9);

		return predicate;
	}

	/**
	 * String factories for EMAIL_ID. The contains form uses code 12.
	 */
	public static BeanPredicate emailIdContains(String emailId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "EMAIL_ID", emailId, 12);

		return predicate;
	}

	public static BeanPredicate emailIdEndsWith(String emailId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "EMAIL_ID", emailId, 11);

		return predicate;
	}

	public static BeanPredicate emailIdNotContains(String emailId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "EMAIL_ID", emailId, 13);

		return predicate;
	}

	public static BeanPredicate emailIdStartsWith(String emailId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "EMAIL_ID", emailId, 10);

		return predicate;
	}

	public static BeanPredicate emailIdEqual(String emailId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "EMAIL_ID", emailId, 0);

		return predicate;
	}

	public static BeanPredicate emailIdIn(List<String> emailId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "EMAIL_ID", emailId, 8);

		return predicate;
	}

	public static BeanPredicate emailIdNotEqual(String emailId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "EMAIL_ID", emailId, 1);

		return predicate;
	}

	public static BeanPredicate emailIdNotIn(List<String> emailId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "EMAIL_ID", emailId, 9);

		return predicate;
	}

	/**
	 * String factories for STATUS.
	 */
	public static BeanPredicate statusContains(String status) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "STATUS", status, 12);

		return predicate;
	}

	public static BeanPredicate statusEndsWith(String status) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "STATUS", status, 11);

		return predicate;
	}

	public static BeanPredicate statusNotContains(String status) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "STATUS", status, 13);

		return predicate;
	}

	public static BeanPredicate statusStartsWith(String status) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "STATUS", status, 10);

		return predicate;
	}

	public static BeanPredicate statusEqual(String status) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "STATUS", status, 0);

		return predicate;
	}

	public static BeanPredicate statusIn(List<String> status) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "STATUS", status, 8);

		return predicate;
	}

	public static BeanPredicate statusNotEqual(String status) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "STATUS", status, 1);

		return predicate;
	}

	public static BeanPredicate statusNotIn(List<String> status) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "STATUS", status, 9);

		return predicate;
	}

	/**
	 * String factories for CREATE_PERM.
	 */
	public static BeanPredicate createPermContains(String createPerm) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CREATE_PERM", createPerm, 12);

		return predicate;
	}

	public static BeanPredicate createPermEndsWith(String createPerm) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CREATE_PERM", createPerm, 11);

		return predicate;
	}

	public static BeanPredicate createPermNotContains(String createPerm) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CREATE_PERM", createPerm, 13);

		return predicate;
	}

	public static BeanPredicate createPermStartsWith(String createPerm) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CREATE_PERM", createPerm, 10);

		return predicate;
	}

	public static BeanPredicate createPermEqual(String createPerm) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CREATE_PERM", createPerm, 0);

		return predicate;
	}

	public static BeanPredicate createPermIn(List<String> createPerm) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CREATE_PERM", createPerm, 8);

		return predicate;
	}

	public static BeanPredicate createPermNotEqual(String createPerm) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CREATE_PERM", createPerm, 1);

		return predicate;
	}

	public static BeanPredicate createPermNotIn(List<String> createPerm) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CREATE_PERM", createPerm, 9);

		return predicate;
	}

	/**
	 * The Integer parameter makes the value's type match the Integer cast in evaluate's ROLE
	 * branch. There are no text factories for numeric columns.
	 */
	public static BeanPredicate roleEqual(Integer role) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "ROLE", role, 0);

		return predicate;
	}

	public static BeanPredicate roleGreaterThanOrEqual(Integer role) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "ROLE", role, 4);

		return predicate;
	}

	public static BeanPredicate roleGreaterThan(Integer role) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "ROLE", role, 5);

		return predicate;
	}

	public static BeanPredicate roleIn(List<Integer> role) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "ROLE", role, 8);

		return predicate;
	}

	public static BeanPredicate roleLessThanOrEqual(Integer role) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "ROLE", role, 6);

		return predicate;
	}

	public static BeanPredicate roleLessThan(Integer role) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "ROLE", role, 7);

		return predicate;
	}

	public static BeanPredicate roleNotEqual(Integer role) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "ROLE", role, 1);

		return predicate;
	}

	public static BeanPredicate roleNotIn(List<Integer> role) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "ROLE", role, 9);

		return predicate;
	}

	/**
	 * The Long parameter means roleEqual-style int literals do not compile here. Callers must
	 * write zuidEqual(5L), which matches evaluate's Long cast.
	 */
	public static BeanPredicate zuidEqual(Long zuid) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "ZUID", zuid, 0);

		return predicate;
	}

	public static BeanPredicate zuidGreaterThanOrEqual(Long zuid) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "ZUID", zuid, 4);

		return predicate;
	}

	public static BeanPredicate zuidGreaterThan(Long zuid) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "ZUID", zuid, 5);

		return predicate;
	}

	public static BeanPredicate zuidIn(List<Long> zuid) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "ZUID", zuid, 8);

		return predicate;
	}

	public static BeanPredicate zuidLessThanOrEqual(Long zuid) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "ZUID", zuid, 6);

		return predicate;
	}

	public static BeanPredicate zuidLessThan(Long zuid) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "ZUID", zuid, 7);

		return predicate;
	}

	public static BeanPredicate zuidNotEqual(Long zuid) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "ZUID", zuid, 1);

		return predicate;
	}

	public static BeanPredicate zuidNotIn(List<Long> zuid) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "ZUID", zuid, 9);

		return predicate;
	}

	/**
	 * String factories for CONFIRMATION_STATUS.
	 */
	public static BeanPredicate confirmationStatusContains(String confirmationStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CONFIRMATION_STATUS", confirmationStatus, 12);

		return predicate;
	}

	public static BeanPredicate confirmationStatusEndsWith(String confirmationStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CONFIRMATION_STATUS", confirmationStatus, 11);

		return predicate;
	}

	public static BeanPredicate confirmationStatusNotContains(String confirmationStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CONFIRMATION_STATUS", confirmationStatus, 13);

		return predicate;
	}

	public static BeanPredicate confirmationStatusStartsWith(String confirmationStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CONFIRMATION_STATUS", confirmationStatus, 10);

		return predicate;
	}

	public static BeanPredicate confirmationStatusEqual(String confirmationStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CONFIRMATION_STATUS", confirmationStatus, 0);

		return predicate;
	}

	public static BeanPredicate confirmationStatusIn(List<String> confirmationStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CONFIRMATION_STATUS", confirmationStatus, 8);

		return predicate;
	}

	public static BeanPredicate confirmationStatusNotEqual(String confirmationStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CONFIRMATION_STATUS", confirmationStatus, 1);

		return predicate;
	}

	public static BeanPredicate confirmationStatusNotIn(List<String> confirmationStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CONFIRMATION_STATUS", confirmationStatus, 9);

		return predicate;
	}

	/**
	 * Integer factories for MOBILE_EDITION_STATUS.
	 */
	public static BeanPredicate mobileEditionStatusEqual(Integer mobileEditionStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MOBILE_EDITION_STATUS", mobileEditionStatus, 0);

		return predicate;
	}

	public static BeanPredicate mobileEditionStatusGreaterThanOrEqual(Integer mobileEditionStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MOBILE_EDITION_STATUS", mobileEditionStatus, 4);

		return predicate;
	}

	public static BeanPredicate mobileEditionStatusGreaterThan(Integer mobileEditionStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MOBILE_EDITION_STATUS", mobileEditionStatus, 5);

		return predicate;
	}

	public static BeanPredicate mobileEditionStatusIn(List<Integer> mobileEditionStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MOBILE_EDITION_STATUS", mobileEditionStatus, 8);

		return predicate;
	}

	public static BeanPredicate mobileEditionStatusLessThanOrEqual(Integer mobileEditionStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MOBILE_EDITION_STATUS", mobileEditionStatus, 6);

		return predicate;
	}

	public static BeanPredicate mobileEditionStatusLessThan(Integer mobileEditionStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MOBILE_EDITION_STATUS", mobileEditionStatus, 7);

		return predicate;
	}

	public static BeanPredicate mobileEditionStatusNotEqual(Integer mobileEditionStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MOBILE_EDITION_STATUS", mobileEditionStatus, 1);

		return predicate;
	}

	public static BeanPredicate mobileEditionStatusNotIn(List<Integer> mobileEditionStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MOBILE_EDITION_STATUS", mobileEditionStatus, 9);

		return predicate;
	}

	/**
	 * String factories for SERVICES.
	 */
	public static BeanPredicate servicesContains(String services) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "SERVICES", services, 12);

		return predicate;
	}

	public static BeanPredicate servicesEndsWith(String services) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "SERVICES", services, 11);

		return predicate;
	}

	public static BeanPredicate servicesNotContains(String services) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "SERVICES", services, 13);

		return predicate;
	}

	public static BeanPredicate servicesStartsWith(String services) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "SERVICES", services, 10);

		return predicate;
	}

	public static BeanPredicate servicesEqual(String services) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "SERVICES", services, 0);

		return predicate;
	}

	public static BeanPredicate servicesIn(List<String> services) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "SERVICES", services, 8);

		return predicate;
	}

	public static BeanPredicate servicesNotEqual(String services) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "SERVICES", services, 1);

		return predicate;
	}

	public static BeanPredicate servicesNotIn(List<String> services) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "SERVICES", services, 9);

		return predicate;
	}

	/**
	 * String factories for SERVICE_STATUS.
	 */
	public static BeanPredicate serviceStatusContains(String serviceStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "SERVICE_STATUS", serviceStatus, 12);

		return predicate;
	}

	public static BeanPredicate serviceStatusEndsWith(String serviceStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "SERVICE_STATUS", serviceStatus, 11);

		return predicate;
	}

	public static BeanPredicate serviceStatusNotContains(String serviceStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "SERVICE_STATUS", serviceStatus, 13);

		return predicate;
	}

	public static BeanPredicate serviceStatusStartsWith(String serviceStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "SERVICE_STATUS", serviceStatus, 10);

		return predicate;
	}

	public static BeanPredicate serviceStatusEqual(String serviceStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "SERVICE_STATUS", serviceStatus, 0);

		return predicate;
	}

	public static BeanPredicate serviceStatusIn(List<String> serviceStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "SERVICE_STATUS", serviceStatus, 8);

		return predicate;
	}

	public static BeanPredicate serviceStatusNotEqual(String serviceStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "SERVICE_STATUS", serviceStatus, 1);

		return predicate;
	}

	public static BeanPredicate serviceStatusNotIn(List<String> serviceStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "SERVICE_STATUS", serviceStatus, 9);

		return predicate;
	}

	/**
	 * Integer factories for CURRENT_STATUS.
	 */
	public static BeanPredicate currentStatusEqual(Integer currentStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CURRENT_STATUS", currentStatus, 0);

		return predicate;
	}

	public static BeanPredicate currentStatusGreaterThanOrEqual(Integer currentStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CURRENT_STATUS", currentStatus, 4);

		return predicate;
	}

	public static BeanPredicate currentStatusGreaterThan(Integer currentStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CURRENT_STATUS", currentStatus, 5);

		return predicate;
	}

	public static BeanPredicate currentStatusIn(List<Integer> currentStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CURRENT_STATUS", currentStatus, 8);

		return predicate;
	}

	public static BeanPredicate currentStatusLessThanOrEqual(Integer currentStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CURRENT_STATUS", currentStatus, 6);

		return predicate;
	}

	public static BeanPredicate currentStatusLessThan(Integer currentStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CURRENT_STATUS", currentStatus, 7);

		return predicate;
	}

	public static BeanPredicate currentStatusNotEqual(Integer currentStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CURRENT_STATUS", currentStatus, 1);

		return predicate;
	}

	public static BeanPredicate currentStatusNotIn(List<Integer> currentStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CURRENT_STATUS", currentStatus, 9);

		return predicate;
	}

	/**
	 * Filters MyUsers rows by their REGISTRY_ID column. It differs from
	 * User_Registry.registryIdEqual, which updateRelations uses to find the referenced registry
	 * row.
	 */
	public static BeanPredicate registryIdEqual(Long registryId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "REGISTRY_ID", registryId, 0);

		return predicate;
	}

	public static BeanPredicate registryIdGreaterThanOrEqual(Long registryId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "REGISTRY_ID", registryId, 4);

		return predicate;
	}

	public static BeanPredicate registryIdGreaterThan(Long registryId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "REGISTRY_ID", registryId, 5);

		return predicate;
	}

	public static BeanPredicate registryIdIn(List<Long> registryId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "REGISTRY_ID", registryId, 8);

		return predicate;
	}

	public static BeanPredicate registryIdLessThanOrEqual(Long registryId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "REGISTRY_ID", registryId, 6);

		return predicate;
	}

	public static BeanPredicate registryIdLessThan(Long registryId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "REGISTRY_ID", registryId, 7);

		return predicate;
	}

	public static BeanPredicate registryIdNotEqual(Long registryId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "REGISTRY_ID", registryId, 1);

		return predicate;
	}

	public static BeanPredicate registryIdNotIn(List<Long> registryId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "REGISTRY_ID", registryId, 9);

		return predicate;
	}

	/**
	 * Filters MyUsers rows by ZC_ACCOUNT_ID, for example all users of one account.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "ZC_ACCOUNT_ID", zcAccountId, 0);

		return predicate;
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "ZC_ACCOUNT_ID", zcAccountId, 4);

		return predicate;
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "ZC_ACCOUNT_ID", zcAccountId, 5);

		return predicate;
	}

	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "ZC_ACCOUNT_ID", zcAccountId, 8);

		return predicate;
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "ZC_ACCOUNT_ID", zcAccountId, 6);

		return predicate;
	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "ZC_ACCOUNT_ID", zcAccountId, 7);

		return predicate;
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "ZC_ACCOUNT_ID", zcAccountId, 1);

		return predicate;
	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "ZC_ACCOUNT_ID", zcAccountId, 9);

		return predicate;
	}

	/**
	 * String factories for MOBILE_NUMBER, so prefix and substring codes apply to the stored text.
	 */
	public static BeanPredicate mobileNumberContains(String mobileNumber) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MOBILE_NUMBER", mobileNumber, 12);

		return predicate;
	}

	public static BeanPredicate mobileNumberEndsWith(String mobileNumber) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MOBILE_NUMBER", mobileNumber, 11);

		return predicate;
	}

	public static BeanPredicate mobileNumberNotContains(String mobileNumber) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MOBILE_NUMBER", mobileNumber, 13);

		return predicate;
	}

	public static BeanPredicate mobileNumberStartsWith(String mobileNumber) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MOBILE_NUMBER", mobileNumber, 10);

		return predicate;
	}

	public static BeanPredicate mobileNumberEqual(String mobileNumber) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MOBILE_NUMBER", mobileNumber, 0);

		return predicate;
	}

	public static BeanPredicate mobileNumberIn(List<String> mobileNumber) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MOBILE_NUMBER", mobileNumber, 8);

		return predicate;
	}

	public static BeanPredicate mobileNumberNotEqual(String mobileNumber) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MOBILE_NUMBER", mobileNumber, 1);

		return predicate;
	}

	public static BeanPredicate mobileNumberNotIn(List<String> mobileNumber) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MOBILE_NUMBER", mobileNumber, 9);

		return predicate;
	}

	/**
	 * Finds the users that a given user created, by matching CREATED_BY. To find the creator row
	 * itself, match USER_ID with userIdEqual, as updateRelations does.
	 */
	public static BeanPredicate createdByEqual(Long createdBy) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CREATED_BY", createdBy, 0);

		return predicate;
	}

	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CREATED_BY", createdBy, 4);

		return predicate;
	}

	public static BeanPredicate createdByGreaterThan(Long createdBy) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CREATED_BY", createdBy, 5);

		return predicate;
	}

	public static BeanPredicate createdByIn(List<Long> createdBy) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CREATED_BY", createdBy, 8);

		return predicate;
	}

	public static BeanPredicate createdByLessThanOrEqual(Long createdBy) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CREATED_BY", createdBy, 6);

		return predicate;
	}

	public static BeanPredicate createdByLessThan(Long createdBy) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CREATED_BY", createdBy, 7);

		return predicate;
	}

	public static BeanPredicate createdByNotEqual(Long createdBy) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CREATED_BY", createdBy, 1);

		return predicate;
	}

	public static BeanPredicate createdByNotIn(List<Long> createdBy) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CREATED_BY", createdBy, 9);

		return predicate;
	}

	/**
	 * Matches MODIFIED_BY, the mirror of the CREATED_BY factories.
	 */
	public static BeanPredicate modifiedByEqual(Long modifiedBy) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MODIFIED_BY", modifiedBy, 0);

		return predicate;
	}

	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MODIFIED_BY", modifiedBy, 4);

		return predicate;
	}

	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MODIFIED_BY", modifiedBy, 5);

		return predicate;
	}

	public static BeanPredicate modifiedByIn(List<Long> modifiedBy) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MODIFIED_BY", modifiedBy, 8);

		return predicate;
	}

	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MODIFIED_BY", modifiedBy, 6);

		return predicate;
	}

	public static BeanPredicate modifiedByLessThan(Long modifiedBy) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MODIFIED_BY", modifiedBy, 7);

		return predicate;
	}

	public static BeanPredicate modifiedByNotEqual(Long modifiedBy) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MODIFIED_BY", modifiedBy, 1);

		return predicate;
	}

	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MODIFIED_BY", modifiedBy, 9);

		return predicate;
	}

	/**
	 * Long factories for CREATED_DATETIME. A range needs two predicates, for example
	 * GreaterThanOrEqual with the start and LessThan with the end.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CREATED_DATETIME", createdDatetime, 0);

		return predicate;
	}

	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CREATED_DATETIME", createdDatetime, 4);

		return predicate;
	}

	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CREATED_DATETIME", createdDatetime, 5);

		return predicate;
	}

	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CREATED_DATETIME", createdDatetime, 8);

		return predicate;
	}

	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CREATED_DATETIME", createdDatetime, 6);

		return predicate;
	}

	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CREATED_DATETIME", createdDatetime, 7);

		return predicate;
	}

	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CREATED_DATETIME", createdDatetime, 1);

		return predicate;
	}

	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "CREATED_DATETIME", createdDatetime, 9);

		return predicate;
	}

	/**
	 * Long factories for MODIFIED_DATETIME.
	 */
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MODIFIED_DATETIME", modifiedDatetime, 0);

		return predicate;
	}

	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MODIFIED_DATETIME", modifiedDatetime, 4);

		return predicate;
	}

	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MODIFIED_DATETIME", modifiedDatetime, 5);

		return predicate;
	}

	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MODIFIED_DATETIME", modifiedDatetime, 8);

		return predicate;
	}

	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MODIFIED_DATETIME", modifiedDatetime, 6);

		return predicate;
	}

	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MODIFIED_DATETIME", modifiedDatetime, 7);

		return predicate;
	}

	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MODIFIED_DATETIME", modifiedDatetime, 1);

		return predicate;
	}

	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "MODIFIED_DATETIME", modifiedDatetime, 9);

		return predicate;
	}

	/**
	 * String factories for TEMP_EMAIL_ID.
	 */
	public static BeanPredicate tempEmailIdContains(String tempEmailId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "TEMP_EMAIL_ID", tempEmailId, 12);

		return predicate;
	}

	public static BeanPredicate tempEmailIdEndsWith(String tempEmailId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "TEMP_EMAIL_ID", tempEmailId, 11);

		return predicate;
	}

	public static BeanPredicate tempEmailIdNotContains(String tempEmailId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "TEMP_EMAIL_ID", tempEmailId, 13);

		return predicate;
	}

	public static BeanPredicate tempEmailIdStartsWith(String tempEmailId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "TEMP_EMAIL_ID", tempEmailId, 10);

		return predicate;
	}

	public static BeanPredicate tempEmailIdEqual(String tempEmailId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "TEMP_EMAIL_ID", tempEmailId, 0);

		return predicate;
	}

	public static BeanPredicate tempEmailIdIn(List<String> tempEmailId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "TEMP_EMAIL_ID", tempEmailId, 8);

		return predicate;
	}

	public static BeanPredicate tempEmailIdNotEqual(String tempEmailId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "TEMP_EMAIL_ID", tempEmailId, 1);

		return predicate;
	}

	public static BeanPredicate tempEmailIdNotIn(List<String> tempEmailId) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "TEMP_EMAIL_ID", tempEmailId, 9);

		return predicate;
	}

	/**
	 * Long factories for IAM_ZUID.
	 */
	public static BeanPredicate iamZuidEqual(Long iamZuid) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "IAM_ZUID", iamZuid, 0);

		return predicate;
	}

	public static BeanPredicate iamZuidGreaterThanOrEqual(Long iamZuid) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "IAM_ZUID", iamZuid, 4);

		return predicate;
	}

	public static BeanPredicate iamZuidGreaterThan(Long iamZuid) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "IAM_ZUID", iamZuid, 5);

		return predicate;
	}

	public static BeanPredicate iamZuidIn(List<Long> iamZuid) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "IAM_ZUID", iamZuid, 8);

		return predicate;
	}

	public static BeanPredicate iamZuidLessThanOrEqual(Long iamZuid) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "IAM_ZUID", iamZuid, 6);

		return predicate;
	}

	public static BeanPredicate iamZuidLessThan(Long iamZuid) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "IAM_ZUID", iamZuid, 7);

		return predicate;
	}

	public static BeanPredicate iamZuidNotEqual(Long iamZuid) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "IAM_ZUID", iamZuid, 1);

		return predicate;
	}

	public static BeanPredicate iamZuidNotIn(List<Long> iamZuid) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "IAM_ZUID", iamZuid, 9);

		return predicate;
	}

	/**
	 * String factories for NAME.
	 */
	public static BeanPredicate nameContains(String name) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "NAME", name, 12);

		return predicate;
	}

	public static BeanPredicate nameEndsWith(String name) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "NAME", name, 11);

		return predicate;
	}

	public static BeanPredicate nameNotContains(String name) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "NAME", name, 13);

		return predicate;
	}

	public static BeanPredicate nameStartsWith(String name) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "NAME", name, 10);

		return predicate;
	}

	public static BeanPredicate nameEqual(String name) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "NAME", name, 0);

		return predicate;
	}

	public static BeanPredicate nameIn(List<String> name) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "NAME", name, 8);

		return predicate;
	}

	public static BeanPredicate nameNotEqual(String name) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "NAME", name, 1);

		return predicate;
	}

	public static BeanPredicate nameNotIn(List<String> name) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "NAME", name, 9);

		return predicate;
	}

	/**
	 * Integer factories for USER_STATUS.
	 */
	public static BeanPredicate userStatusEqual(Integer userStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_STATUS", userStatus, 0);

		return predicate;
	}

	public static BeanPredicate userStatusGreaterThanOrEqual(Integer userStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_STATUS", userStatus, 4);

		return predicate;
	}

	public static BeanPredicate userStatusGreaterThan(Integer userStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_STATUS", userStatus, 5);

		return predicate;
	}

	public static BeanPredicate userStatusIn(List<Integer> userStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_STATUS", userStatus, 8);

		return predicate;
	}

	public static BeanPredicate userStatusLessThanOrEqual(Integer userStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_STATUS", userStatus, 6);

		return predicate;
	}

	public static BeanPredicate userStatusLessThan(Integer userStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_STATUS", userStatus, 7);

		return predicate;
	}

	public static BeanPredicate userStatusNotEqual(Integer userStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_STATUS", userStatus, 1);

		return predicate;
	}

	public static BeanPredicate userStatusNotIn(List<Integer> userStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_STATUS", userStatus, 9);

		return predicate;
	}

	/**
	 * Integer factories for USER_CONFIRMATION_STATUS, the last group of predicate factories.
	 */
	public static BeanPredicate userConfirmationStatusEqual(Integer userConfirmationStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_CONFIRMATION_STATUS", userConfirmationStatus, 0);

		return predicate;
	}

	public static BeanPredicate userConfirmationStatusGreaterThanOrEqual(Integer userConfirmationStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_CONFIRMATION_STATUS", userConfirmationStatus, 4);

		return predicate;
	}

	public static BeanPredicate userConfirmationStatusGreaterThan(Integer userConfirmationStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_CONFIRMATION_STATUS", userConfirmationStatus, 5);

		return predicate;
	}

	public static BeanPredicate userConfirmationStatusIn(List<Integer> userConfirmationStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_CONFIRMATION_STATUS", userConfirmationStatus, 8);

		return predicate;
	}

	public static BeanPredicate userConfirmationStatusLessThanOrEqual(Integer userConfirmationStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_CONFIRMATION_STATUS", userConfirmationStatus, 6);

		return predicate;
	}

	public static BeanPredicate userConfirmationStatusLessThan(Integer userConfirmationStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_CONFIRMATION_STATUS", userConfirmationStatus, 7);

		return predicate;
	}

	public static BeanPredicate userConfirmationStatusNotEqual(Integer userConfirmationStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_CONFIRMATION_STATUS", userConfirmationStatus, 1);

		return predicate;
	}

	public static BeanPredicate userConfirmationStatusNotIn(List<Integer> userConfirmationStatus) {
		BeanPredicate predicate = new BeanPredicate("MyUsers", "USER_CONFIRMATION_STATUS", userConfirmationStatus, 9);

		return predicate;
	}

	/**
	 * Lists User_Registry first, paired with the references array, and MyUsers second, paired with
	 * the columns array. Both tables join on their REGISTRY_ID column, and the caller chooses the
	 * join type.
	 */
	public static Join getRegistryIdJoin(int joinType) {
		String[] references = {"REGISTRY_ID"};
		String[] columns = {"REGISTRY_ID"};
		return new Join("User_Registry", "MyUsers", references, columns, joinType);
	}

	/**
	 * Swaps both the tables and the column arrays, so MyUsers comes first and User_Registry
	 * second, still matching REGISTRY_ID to REGISTRY_ID.
	 */
	public static Join getReversedRegistryIdJoin(int joinType) {
		String[] references = {"REGISTRY_ID"};
		String[] columns = {"REGISTRY_ID"};
		return new Join("MyUsers", "User_Registry", columns, references, joinType);
	}

	/**
	 * A null or empty alias gives an unaliased Table. tableAlias always names the first table of
	 * the join and referredTableAlias the second. For example, (t, "r", "u") gives User_Registry
	 * as r joined to MyUsers as u.
	 */
	public static Join getRegistryIdJoin(int joinType, String tableAlias, String referredTableAlias) {
		String[] references = {"REGISTRY_ID"};
		String[] columns = {"REGISTRY_ID"};
		Table table = tableAlias != null && !tableAlias.isEmpty() ? new Table("User_Registry", tableAlias) : new Table("User_Registry");
		Table referredTable = referredTableAlias != null && !referredTableAlias.isEmpty() ? new Table("MyUsers", referredTableAlias) : new Table("MyUsers");
		return new Join(table, referredTable, references, columns, joinType);
	}

	/**
	 * The locals carry swapped roles, but the net result is that MyUsers comes first with
	 * tableAlias and User_Registry comes second with referredTableAlias. For example, (t, "u",
	 * "r") gives MyUsers as u joined to User_Registry as r.
	 */
	public static Join getReversedRegistryIdJoin(int joinType, String tableAlias, String referredTableAlias) {
		String[] references = {"REGISTRY_ID"};
		String[] columns = {"REGISTRY_ID"};
		Table table = referredTableAlias != null && !referredTableAlias.isEmpty() ? new Table("User_Registry", referredTableAlias) : new Table("User_Registry");
		Table referredTable = tableAlias != null && !tableAlias.isEmpty() ? new Table("MyUsers", tableAlias) : new Table("MyUsers");
		return new Join(referredTable, table, columns, references, joinType);
	}

	/**
	 * Same form as the registry join: ZC_Account first, MyUsers second, matched on ZC_ACCOUNT_ID.
	 */
	public static Join getZcAccountIdJoin(int joinType) {
		String[] references = {"ZC_ACCOUNT_ID"};
		String[] columns = {"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account", "MyUsers", references, columns, joinType);
	}

	public static Join getReversedZcAccountIdJoin(int joinType) {
		String[] references = {"ZC_ACCOUNT_ID"};
		String[] columns = {"ZC_ACCOUNT_ID"};
		return new Join("MyUsers", "ZC_Account", columns, references, joinType);
	}

	/**
	 * Aliased form: tableAlias names ZC_Account, the first table, and referredTableAlias names
	 * MyUsers.
	 */
	public static Join getZcAccountIdJoin(int joinType, String tableAlias, String referredTableAlias) {
		String[] references = {"ZC_ACCOUNT_ID"};
		String[] columns = {"ZC_ACCOUNT_ID"};
		Table table = tableAlias != null && !tableAlias.isEmpty() ? new Table("ZC_Account", tableAlias) : new Table("ZC_Account");
		Table referredTable = referredTableAlias != null && !referredTableAlias.isEmpty() ? new Table("MyUsers", referredTableAlias) : new Table("MyUsers");
		return new Join(table, referredTable, references, columns, joinType);
	}

	/**
	 * Reversed aliased form: MyUsers comes first under tableAlias, and ZC_Account comes second
	 * under referredTableAlias.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType, String tableAlias, String referredTableAlias) {
		String[] references = {"ZC_ACCOUNT_ID"};
		String[] columns = {"ZC_ACCOUNT_ID"};
		Table table = referredTableAlias != null && !referredTableAlias.isEmpty() ? new Table("ZC_Account", referredTableAlias) : new Table("ZC_Account");
		Table referredTable = tableAlias != null && !tableAlias.isEmpty() ? new Table("MyUsers", tableAlias) : new Table("MyUsers");
		return new Join(referredTable, table, columns, references, joinType);
	}

	/**
	 * Self join: the first MyUsers side provides USER_ID (the creator) and the second provides
	 * CREATED_BY (the created row). Without aliases both sides carry the plain table name, so use
	 * the aliased overload to tell them apart.
	 */
	public static Join getCreatedByJoin(int joinType) {
		String[] references = {"USER_ID"};
		String[] columns = {"CREATED_BY"};
		return new Join("MyUsers", "MyUsers", references, columns, joinType);
	}

	/**
	 * Swaps the sides, so the created row's CREATED_BY comes first and the creator's USER_ID
	 * second.
	 */
	public static Join getReversedCreatedByJoin(int joinType) {
		String[] references = {"USER_ID"};
		String[] columns = {"CREATED_BY"};
		return new Join("MyUsers", "MyUsers", columns, references, joinType);
	}

	/**
	 * Give distinct aliases, for example (t, "creator", "u"), so the creator side and the created
	 * side of the same table can each be named in the query.
	 */
	public static Join getCreatedByJoin(int joinType, String tableAlias, String referredTableAlias) {
		String[] references = {"USER_ID"};
		String[] columns = {"CREATED_BY"};
		Table table = tableAlias != null && !tableAlias.isEmpty() ? new Table("MyUsers", tableAlias) : new Table("MyUsers");
		Table referredTable = referredTableAlias != null && !referredTableAlias.isEmpty() ? new Table("MyUsers", referredTableAlias) : new Table("MyUsers");
		return new Join(table, referredTable, references, columns, joinType);
	}

	/**
	 * MyUsers under tableAlias comes first with CREATED_BY, and MyUsers under referredTableAlias
	 * comes second with USER_ID.
	 */
	public static Join getReversedCreatedByJoin(int joinType, String tableAlias, String referredTableAlias) {
		String[] references = {"USER_ID"};
		String[] columns = {"CREATED_BY"};
		Table table = referredTableAlias != null && !referredTableAlias.isEmpty() ? new Table("MyUsers", referredTableAlias) : new Table("MyUsers");
		Table referredTable = tableAlias != null && !tableAlias.isEmpty() ? new Table("MyUsers", tableAlias) : new Table("MyUsers");
		return new Join(referredTable, table, columns, references, joinType);
	}

	/**
	 * Same self join as for CREATED_BY, but matching USER_ID to MODIFIED_BY.
	 */
	public static Join getModifiedByJoin(int joinType) {
		String[] references = {"USER_ID"};
		String[] columns = {"MODIFIED_BY"};
		return new Join("MyUsers", "MyUsers", references, columns, joinType);
	}

	public static Join getReversedModifiedByJoin(int joinType) {
		String[] references = {"USER_ID"};
		String[] columns = {"MODIFIED_BY"};
		return new Join("MyUsers", "MyUsers", columns, references, joinType);
	}

	/**
	 * Aliased MODIFIED_BY self join. tableAlias names the USER_ID side, which comes first.
	 */
	public static Join getModifiedByJoin(int joinType, String tableAlias, String referredTableAlias) {
		String[] references = {"USER_ID"};
		String[] columns = {"MODIFIED_BY"};
		Table table = tableAlias != null && !tableAlias.isEmpty() ? new Table("MyUsers", tableAlias) : new Table("MyUsers");
		Table referredTable = referredTableAlias != null && !referredTableAlias.isEmpty() ? new Table("MyUsers", referredTableAlias) : new Table("MyUsers");
		return new Join(table, referredTable, references, columns, joinType);
	}

	/**
	 * Reversed aliased MODIFIED_BY join. The MODIFIED_BY side comes first under tableAlias, and
	 * the USER_ID side comes second under referredTableAlias.
	 */
	public static Join getReversedModifiedByJoin(int joinType, String tableAlias, String referredTableAlias) {
		String[] references = {"USER_ID"};
		String[] columns = {"MODIFIED_BY"};
		Table table = referredTableAlias != null && !referredTableAlias.isEmpty() ? new Table("MyUsers", referredTableAlias) : new Table("MyUsers");
		Table referredTable = tableAlias != null && !tableAlias.isEmpty() ? new Table("MyUsers", tableAlias) : new Table("MyUsers");
		return new Join(referredTable, table, columns, references, joinType);
	}

}

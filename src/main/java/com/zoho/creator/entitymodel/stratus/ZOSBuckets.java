/*
 * Represents one row of the ZOSBuckets table as a mutable bean holding eighteen nullable column
 * fields and two resolved related beans. Values come in through update(Row), which reads by column
 * name, or update(EntityRow), which reads by position. They go out through get and evaluate by
 * column name, through toString, and through the writeExternal/readExternal pair, which must keep
 * the same field order. Equality, hashing and the primary key all rest on ZOSB_ID alone.
 * updateRelations needs parentDataSet set and links the AccessPolicies and ZOSBucketLifecycle
 * entities it finds there.
 */
package com.zoho.creator.entitymodel.stratus;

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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Entity for the ZOSBuckets table that a data set can copy, key, filter in memory and serialize.
 * Every column field is a boxed type, so null means no value, and that null is carried through
 * update, evaluate, toString and serialization alike.
 */
public class ZOSBuckets implements Entity, Externalizable {
	/**
	 * With Externalizable, only what writeExternal emits is stored. This number and the field
	 * order in writeExternal and readExternal must match between the writing side and the reading
	 * side.
	 */
	static final long serialVersionUID = 1612897766L;

	/**
	 * Lazily computed hash cache where -1 marks "not yet computed"; hashCode adds the id's hash
	 * onto this starting value of -1.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, through which updateRelations resolves foreign keys. writeExternal does not
	 * store it, so a deserialized instance has it null until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor, which Java serialization needs to create the instance before
	 * calling readExternal; all columns start null.
	 */
	public ZOSBuckets() {
		hashCode = -1;
	}

	/**
	 * Creates an empty entity bound to a data set, ready for one of the update methods to fill its
	 * columns from a row.
	 */
	public ZOSBuckets(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies all eighteen column values from source into a new entity bound to the given data set.
	 * The related beans accessPolicyIdBean and lcIdBean are not copied, so updateRelations must
	 * run on the copy to link them again. Fields are assigned by reference, so the copy and the
	 * source share the same createdAt Timestamp object.
	 */
	public ZOSBuckets(EntityDataSet parentDataSet, ZOSBuckets source) {
		ZOSBuckets zOSBuckets = (ZOSBuckets) source;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.zosbId = zOSBuckets.getZosbId();
		this.bucketId = zOSBuckets.getBucketId();
		this.bucketGuid = zOSBuckets.getBucketGuid();
		this.bucketName = zOSBuckets.getBucketName();
		this.owner = zOSBuckets.getOwner();
		this.dataspaceId = zOSBuckets.getDataspaceId();
		this.versionEnabled = zOSBuckets.getVersionEnabled();
		this.defaultEncryption = zOSBuckets.getDefaultEncryption();
		this.grid = zOSBuckets.getGrid();
		this.objectAutoExpiration = zOSBuckets.getObjectAutoExpiration();
		this.expirationTime = zOSBuckets.getExpirationTime();
		this.accessPolicyId = zOSBuckets.getAccessPolicyId();
		this.lcId = zOSBuckets.getLcId();
		this.createdAt = zOSBuckets.getCreatedAt();
		this.updatedAt = zOSBuckets.getUpdatedAt();
		this.deletedAt = zOSBuckets.getDeletedAt();
		this.activePartitions = zOSBuckets.getActivePartitions();
		this.maxPartitions = zOSBuckets.getMaxPartitions();
	}

	/**
	 * Hash key for the single-column ZOSB_ID primary key. It holds a primitive long so that the
	 * data set can find entities by id, and its hash is fixed at construction.
	 */
	static public class ZOSBucketsEntityKey implements EntityKey {
		private final int hashCode;
		private final long zosbId;

		/**
		 * Precomputes the hash with Long.hashCode, so a key for id 5 hashes to 5 and two keys with
		 * equal ids always land in the same bucket.
		 */
		public ZOSBucketsEntityKey(long zosbId) {
			this.zosbId = zosbId;
			this.hashCode = Long.hashCode(zosbId);
		}

		/**
		 * Equal only to another key of exactly this class with the same id; because getClass is
		 * compared rather than instanceof, a subclass instance never matches.
		 */
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			ZOSBucketsEntityKey passedEntityKey = (ZOSBucketsEntityKey) object;
			if (zosbId != passedEntityKey.zosbId) {
				return false;
			}
			return true;
		}

		public int hashCode() {
			return hashCode;
		}

		/**
		 * Prints the id in brackets, for example [5], for log output of data set lookups.
		 */
		public String toString() {
			return "[" + this.zosbId + "]";
		}
	}

	/**
	 * Entity contract for cloning into another data set. It delegates to the copy constructor, so
	 * the copy also starts without related beans and with an uncomputed hash.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new ZOSBuckets(parentDataSet, this);
	}

	/**
	 * Table name used by Row, Column and the table-name checks in both update methods. The
	 * predicate and join factories spell the same name out literally, so a rename must change
	 * those strings too.
	 */
	public String getTableNameInDataBase() {
		return "ZOSBuckets";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Builds a new key object on every call. zosbId is unboxed into the key's primitive long, so
	 * calling this while zosbId is null throws NullPointerException.
	 */
	public EntityKey getPrimaryKey() {
		return new ZOSBucketsEntityKey(zosbId);
	}

	/**
	 * Row carrying only ZOSB_ID, which is enough to address this record by primary key without
	 * sending the other seventeen columns.
	 */
	public Row getRowWithPK() {
		Row row = new Row(getTableNameInDataBase());
		row.set("ZOSB_ID", zosbId);
		return row;
	}
	
	/**
	 * Criteria on the ZOSBuckets.ZOSB_ID column, with this entity's current id as the compared
	 * value and operator code 0. It addresses the same single row that getRowWithPK does.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column ZOSB_IDColumn = new Column(getTableNameInDataBase(), "ZOSB_ID");
		pkCriteria = new Criteria(ZOSB_IDColumn, this.zosbId, 0);
		return pkCriteria;
	}

	/**
	 * Names of the primary key columns. Because ZOSB_ID is the only entry, isPrimaryKey and
	 * getPKColumnDetails treat the key as a single column.
	 */
	private static String[] pkColumns = { "ZOSB_ID" };
	/**
	 * Column fields are declared in the same order as EntityRow indices 0 to 17 in update and as
	 * the write order in writeExternal; keep these three orders aligned when adding a column.
	 */
	private Long zosbId;
	private Long bucketId;
	private String bucketGuid;
	private String bucketName;
	private Long owner;
	private String dataspaceId;
	private Boolean versionEnabled;
	private Boolean defaultEncryption;
	private String grid;
	private Boolean objectAutoExpiration;
	private Long expirationTime;
	private Long accessPolicyId;
	private Long lcId;
	/**
	 * The only Timestamp column. The other time-like columns, expirationTime, updatedAt and
	 * deletedAt, are held as Long values and compared as numbers.
	 */
	private Timestamp createdAt;
	private Long updatedAt;
	private Long deletedAt;
	private String activePartitions;
	private Long maxPartitions;
	/**
	 * AccessPolicies entity resolved for accessPolicyId and set by updateRelations. It takes no
	 * part in equals, toString, the copy constructor or serialization.
	 */
	private AccessPolicies accessPolicyIdBean;
	/**
	 * ZOSBucketLifecycle entity resolved for lcId. It is filled by updateRelations in the same way
	 * and is left out of the same methods.
	 */
	private ZOSBucketLifecycle lcIdBean;

	/**
	 * Returns the static array itself rather than a copy, so a caller that writes into it changes
	 * what isPrimaryKey accepts for every instance.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True when each given name is a primary key column, using exact case-sensitive matching.
	 * isPrimaryKey("ZOSB_ID") is true, while isPrimaryKey("ZOSB_ID", "BUCKET_ID") fails at the
	 * second name. With no arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a column value by its database column name, with exact case-sensitive matching. An
	 * unknown or null name falls through every branch and returns null, which a caller cannot tell
	 * apart from a column whose value is null.
	 */
	public Object get(String columnName) {
		if (("ZOSB_ID").equals(columnName)) {
			return getZosbId();
		} else if (("BUCKET_ID").equals(columnName)) {
			return getBucketId();
		} else if (("BUCKET_GUID").equals(columnName)) {
			return getBucketGuid();
		} else if (("BUCKET_NAME").equals(columnName)) {
			return getBucketName();
		} else if (("OWNER").equals(columnName)) {
			return getOwner();
		} else if (("DATASPACE_ID").equals(columnName)) {
			return getDataspaceId();
		} else if (("VERSION_ENABLED").equals(columnName)) {
			return getVersionEnabled();
		} else if (("DEFAULT_ENCRYPTION").equals(columnName)) {
			return getDefaultEncryption();
		} else if (("GRID").equals(columnName)) {
			return getGrid();
		} else if (("OBJECT_AUTO_EXPIRATION").equals(columnName)) {
			return getObjectAutoExpiration();
		} else if (("EXPIRATION_TIME").equals(columnName)) {
			return getExpirationTime();
		} else if (("ACCESS_POLICY_ID").equals(columnName)) {
			return getAccessPolicyId();
		} else if (("LC_ID").equals(columnName)) {
			return getLcId();
		} else if (("CREATED_AT").equals(columnName)) {
			return getCreatedAt();
		} else if (("UPDATED_AT").equals(columnName)) {
			return getUpdatedAt();
		} else if (("DELETED_AT").equals(columnName)) {
			return getDeletedAt();
		} else if (("ACTIVE_PARTITIONS").equals(columnName)) {
			return getActivePartitions();
		} else if (("MAX_PARTITIONS").equals(columnName)) {
			return getMaxPartitions();
		}
		return null;
	}

	public void setZosbId(Long zosbId) {
		this.zosbId = zosbId;
	}

	public Long getZosbId() {
		return this.zosbId;
	}

	public void setBucketId(Long bucketId) {
		this.bucketId = bucketId;
	}

	public Long getBucketId() {
		return this.bucketId;
	}

	public void setBucketGuid(String bucketGuid) {
		this.bucketGuid = bucketGuid;
	}

	public String getBucketGuid() {
		return this.bucketGuid;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public String getBucketName() {
		return this.bucketName;
	}

	public void setOwner(Long owner) {
		this.owner = owner;
	}

	public Long getOwner() {
		return this.owner;
	}

	public void setDataspaceId(String dataspaceId) {
		this.dataspaceId = dataspaceId;
	}

	public String getDataspaceId() {
		return this.dataspaceId;
	}

	public void setVersionEnabled(Boolean versionEnabled) {
		this.versionEnabled = versionEnabled;
	}

	public Boolean getVersionEnabled() {
		return this.versionEnabled;
	}

	public void setDefaultEncryption(Boolean defaultEncryption) {
		this.defaultEncryption = defaultEncryption;
	}

	public Boolean getDefaultEncryption() {
		return this.defaultEncryption;
	}

	public void setGrid(String grid) {
		this.grid = grid;
	}

	public String getGrid() {
		return this.grid;
	}

	public void setObjectAutoExpiration(Boolean objectAutoExpiration) {
		this.objectAutoExpiration = objectAutoExpiration;
	}

	public Boolean getObjectAutoExpiration() {
		return this.objectAutoExpiration;
	}

	public void setExpirationTime(Long expirationTime) {
		this.expirationTime = expirationTime;
	}

	public Long getExpirationTime() {
		return this.expirationTime;
	}

	/**
	 * Changing the foreign key does not touch accessPolicyIdBean; the old bean stays until
	 * updateRelations resolves the new id.
	 */
	public void setAccessPolicyId(Long accessPolicyId) {
		this.accessPolicyId = accessPolicyId;
	}

	public Long getAccessPolicyId() {
		return this.accessPolicyId;
	}

	/**
	 * Likewise, lcIdBean keeps pointing at the previous lifecycle entity until updateRelations
	 * runs again.
	 */
	public void setLcId(Long lcId) {
		this.lcId = lcId;
	}

	public Long getLcId() {
		return this.lcId;
	}

	public void setCreatedAt(Timestamp createdAt) {
		this.createdAt = createdAt;
	}

	public Timestamp getCreatedAt() {
		return this.createdAt;
	}

	public void setUpdatedAt(Long updatedAt) {
		this.updatedAt = updatedAt;
	}

	public Long getUpdatedAt() {
		return this.updatedAt;
	}

	public void setDeletedAt(Long deletedAt) {
		this.deletedAt = deletedAt;
	}

	public Long getDeletedAt() {
		return this.deletedAt;
	}

	public void setActivePartitions(String activePartitions) {
		this.activePartitions = activePartitions;
	}

	public String getActivePartitions() {
		return this.activePartitions;
	}

	public void setMaxPartitions(Long maxPartitions) {
		this.maxPartitions = maxPartitions;
	}

	public Long getMaxPartitions() {
		return this.maxPartitions;
	}

	public void setAccessPolicyIdBean(AccessPolicies accessPolicyIdBean) {
		this.accessPolicyIdBean = accessPolicyIdBean;
	}

	public AccessPolicies getAccessPolicyIdBean() {
		return this.accessPolicyIdBean;
	}

	public void setLcIdBean(ZOSBucketLifecycle lcIdBean) {
		this.lcIdBean = lcIdBean;
	}

	public ZOSBucketLifecycle getLcIdBean() {
		return this.lcIdBean;
	}

	/**
	 * Wraps the single ZOSB_ID equality predicate in an all-of predicate; with one member, it
	 * accepts exactly the objects zosbIdEqual accepts.
	 */
	public static Predicate getPKPredicate(Long zosbId) {
		return PredicateUtils.allPredicate(new Predicate[] { zosbIdEqual(zosbId) });
	}

	/**
	 * Overwrites every column from a persistence Row, looking each one up by column name. A null
	 * row is ignored, and a row from another table throws IllegalArgumentException before any
	 * field changes. Each value is cast to the field type, so a row holding an Integer for a Long
	 * column throws ClassCastException partway through, after the earlier columns are already set.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Unlike update(EntityRow), this path has no presence check. Whatever row.get returns for
		// a column, null included, replaces the current value.
		setZosbId((Long) row.get("ZOSB_ID"));
		setBucketId((Long) row.get("BUCKET_ID"));
		setBucketGuid((String) row.get("BUCKET_GUID"));
		setBucketName((String) row.get("BUCKET_NAME"));
		setOwner((Long) row.get("OWNER"));
		setDataspaceId((String) row.get("DATASPACE_ID"));
		setVersionEnabled((Boolean) row.get("VERSION_ENABLED"));
		setDefaultEncryption((Boolean) row.get("DEFAULT_ENCRYPTION"));
		setGrid((String) row.get("GRID"));
		setObjectAutoExpiration((Boolean) row.get("OBJECT_AUTO_EXPIRATION"));
		setExpirationTime((Long) row.get("EXPIRATION_TIME"));
		setAccessPolicyId((Long) row.get("ACCESS_POLICY_ID"));
		setLcId((Long) row.get("LC_ID"));
		setCreatedAt((Timestamp) row.get("CREATED_AT"));
		setUpdatedAt((Long) row.get("UPDATED_AT"));
		setDeletedAt((Long) row.get("DELETED_AT"));
		setActivePartitions((String) row.get("ACTIVE_PARTITIONS"));
		setMaxPartitions((Long) row.get("MAX_PARTITIONS"));
	}

	/**
	 * Fills columns from an EntityRow by position, where index 0 is ZOSB_ID and index 17 is
	 * MAX_PARTITIONS, following the field declaration order. A null row is ignored, and a
	 * different table name throws IllegalArgumentException.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// When the row carries every column, all eighteen fields are assigned directly without
		// checking each position.
		if (row.allColumnValuesPresent()) {
			setZosbId((Long) row.get(0));
			setBucketId((Long) row.get(1));
			setBucketGuid((String) row.get(2));
			setBucketName((String) row.get(3));
			setOwner((Long) row.get(4));
			setDataspaceId((String) row.get(5));
			setVersionEnabled((Boolean) row.get(6));
			setDefaultEncryption((Boolean) row.get(7));
			setGrid((String) row.get(8));
			setObjectAutoExpiration((Boolean) row.get(9));
			setExpirationTime((Long) row.get(10));
			setAccessPolicyId((Long) row.get(11));
			setLcId((Long) row.get(12));
			setCreatedAt((Timestamp) row.get(13));
			setUpdatedAt((Long) row.get(14));
			setDeletedAt((Long) row.get(15));
			setActivePartitions((String) row.get(16));
			setMaxPartitions((Long) row.get(17));
		} else {
			// For a partial row, only the positions the row reports as present are copied, and
			// absent columns keep their current values. For example, a row holding only positions
			// 0 and 3 changes zosbId and bucketName and leaves the other sixteen fields as they
			// were.
			if (row.isColumnValuePresent(0)) {
				setZosbId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setBucketId((Long) row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				setBucketGuid((String) row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				setBucketName((String) row.get(3));
			}
			if (row.isColumnValuePresent(4)) {
				setOwner((Long) row.get(4));
			}
			if (row.isColumnValuePresent(5)) {
				setDataspaceId((String) row.get(5));
			}
			if (row.isColumnValuePresent(6)) {
				setVersionEnabled((Boolean) row.get(6));
			}
			if (row.isColumnValuePresent(7)) {
				setDefaultEncryption((Boolean) row.get(7));
			}
			if (row.isColumnValuePresent(8)) {
				setGrid((String) row.get(8));
			}
			if (row.isColumnValuePresent(9)) {
				setObjectAutoExpiration((Boolean) row.get(9));
			}
			if (row.isColumnValuePresent(10)) {
				setExpirationTime((Long) row.get(10));
			}
			if (row.isColumnValuePresent(11)) {
				setAccessPolicyId((Long) row.get(11));
			}
			if (row.isColumnValuePresent(12)) {
				setLcId((Long) row.get(12));
			}
			if (row.isColumnValuePresent(13)) {
				setCreatedAt((Timestamp) row.get(13));
			}
			if (row.isColumnValuePresent(14)) {
				setUpdatedAt((Long) row.get(14));
			}
			if (row.isColumnValuePresent(15)) {
				setDeletedAt((Long) row.get(15));
			}
			if (row.isColumnValuePresent(16)) {
				setActivePartitions((String) row.get(16));
			}
			if (row.isColumnValuePresent(17)) {
				setMaxPartitions((Long) row.get(17));
			}
		}
	}

	/**
	 * Links this bucket to its related entities inside parentDataSet, one foreign key at a time:
	 * ACCESS_POLICY_ID to AccessPolicies, then LC_ID to ZOSBucketLifecycle. A null foreign key, or
	 * a miss in the data set, leaves the existing bean as it was rather than clearing it.
	 * parentDataSet must be set whenever either id is non-null, because it is dereferenced for the
	 * lookup.
	 */
	public void updateRelations() {
		AccessPolicies zosbucketsFk1Entity = null;
		if (accessPolicyId != null) {
			// When POLICY_ID is a primary key column of AccessPolicies, the entity is fetched by a
			// direct key lookup on the table name. Otherwise the data set is searched with an
			// equality predicate on POLICY_ID.
			if (AccessPolicies.isPrimaryKey("POLICY_ID")) {
				AccessPolicies.AccessPoliciesEntityKey key = new AccessPolicies.AccessPoliciesEntityKey(
						accessPolicyId);
				zosbucketsFk1Entity = (AccessPolicies) parentDataSet.getEntity("AccessPolicies", key);
			} else {
				BeanPredicate zosbucketsFk1Predicate = AccessPolicies.policyIdEqual(accessPolicyId);
				zosbucketsFk1Entity = (AccessPolicies) parentDataSet.getEntity(zosbucketsFk1Predicate);
			}
		}
		// On a hit, the bean is stored here and the data set's relation index records the link
		// under the ACCESS_POLICY_ID column name.
		if (zosbucketsFk1Entity != null) {
			setAccessPolicyIdBean(zosbucketsFk1Entity);
			parentDataSet.updateRelationIndex(zosbucketsFk1Entity, this, "ACCESS_POLICY_ID");
		}
		ZOSBucketLifecycle zosbucketsFk2Entity = null;
		if (lcId != null) {
			// Makes the same choice between key lookup and predicate search for the lifecycle
			// entity, keyed on its LC_ID column.
			if (ZOSBucketLifecycle.isPrimaryKey("LC_ID")) {
				ZOSBucketLifecycle.ZOSBucketLifecycleEntityKey key = new ZOSBucketLifecycle.ZOSBucketLifecycleEntityKey(
						lcId);
				zosbucketsFk2Entity = (ZOSBucketLifecycle) parentDataSet.getEntity("ZOSBucketLifecycle", key);
			} else {
				BeanPredicate zosbucketsFk2Predicate = ZOSBucketLifecycle.lcIdEqual(lcId);
				zosbucketsFk2Entity = (ZOSBucketLifecycle) parentDataSet.getEntity(zosbucketsFk2Predicate);
			}
		}
		// The link is recorded under LC_ID, the column name that both tables share.
		if (zosbucketsFk2Entity != null) {
			setLcIdBean(zosbucketsFk2Entity);
			parentDataSet.updateRelationIndex(zosbucketsFk2Entity, this, "LC_ID");
		}
	}

	/**
	 * In-memory filter test that uses the same operator codes the static BeanPredicate factories
	 * pass: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9
	 * not in, and, for String columns, 10 starts with, 11 ends with, 12 contains, 13 not contains.
	 * A column name with no branch, or an operator missing from that column's switch, returns
	 * false. Codes 2 and 3 appear in no switch.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if (("ZOSB_ID").equals(columnName)) {
			// Long columns such as this one accept the eight comparison and set codes but none of
			// 10 to 13. Range codes cast value to Long, so a wrong type throws ClassCastException.
			switch (operator) {
			case 0:
				return (BeanPredicateUtil.equal(getZosbId(), value));
			case 1:
				return (BeanPredicateUtil.notEqual(getZosbId(), value));
			case 4:
				return (BeanPredicateUtil.greaterThanOrEqual(getZosbId(), (Long) value));
			case 5:
				return (BeanPredicateUtil.greaterThan(getZosbId(), (Long) value));
			case 6:
				return (BeanPredicateUtil.lessThanOrEqual(getZosbId(), (Long) value));
			case 7:
				return (BeanPredicateUtil.lessThan(getZosbId(), (Long) value));
			case 8:
				return (BeanPredicateUtil.in(getZosbId(), (Collection) value));
			case 9:
				return (BeanPredicateUtil.notIn(getZosbId(), (Collection) value));
			}
		} else if (("BUCKET_ID").equals(columnName)) {
			// BUCKET_ID follows the same Long pattern; in and not in cast value to Collection,
			// matching the List taken by bucketIdIn and bucketIdNotIn.
			switch (operator) {
			case 0:
				return (BeanPredicateUtil.equal(getBucketId(), value));
			case 1:
				return (BeanPredicateUtil.notEqual(getBucketId(), value));
			case 4:
				return (BeanPredicateUtil.greaterThanOrEqual(getBucketId(), (Long) value));
			case 5:
				return (BeanPredicateUtil.greaterThan(getBucketId(), (Long) value));
			case 6:
				return (BeanPredicateUtil.lessThanOrEqual(getBucketId(), (Long) value));
			case 7:
				return (BeanPredicateUtil.lessThan(getBucketId(), (Long) value));
			case 8:
				return (BeanPredicateUtil.in(getBucketId(), (Collection) value));
			case 9:
				return (BeanPredicateUtil.notIn(getBucketId(), (Collection) value));
			}
		} else if (("BUCKET_GUID").equals(columnName)) {
			// String columns add the four substring codes 10 to 13 on top of the comparison and
			// set codes, casting value to String.
			switch (operator) {
			case 0:
				return (BeanPredicateUtil.equal(getBucketGuid(), value));
			case 1:
				return (BeanPredicateUtil.notEqual(getBucketGuid(), value));
			case 4:
				return (BeanPredicateUtil.greaterThanOrEqual(getBucketGuid(), (String) value));
			case 5:
				return (BeanPredicateUtil.greaterThan(getBucketGuid(), (String) value));
			case 6:
				return (BeanPredicateUtil.lessThanOrEqual(getBucketGuid(), (String) value));
			case 7:
				return (BeanPredicateUtil.lessThan(getBucketGuid(), (String) value));
			case 8:
				return (BeanPredicateUtil.in(getBucketGuid(), (Collection) value));
			case 9:
				return (BeanPredicateUtil.notIn(getBucketGuid(), (Collection) value));
			case 10:
				return (BeanPredicateUtil.startsWith(getBucketGuid(), (String)value));
			case 11:
				return (BeanPredicateUtil.endsWith(getBucketGuid(), (String)value));
			case 12:
				return (BeanPredicateUtil.contains(getBucketGuid(), (String)value));
			case 13:
				return (BeanPredicateUtil.notContains(getBucketGuid(), (String)value));
			}
		} else if (("BUCKET_NAME").equals(columnName)) {
			switch (operator) {
			case 0:
				return (BeanPredicateUtil.equal(getBucketName(), value));
			case 1:
				return (BeanPredicateUtil.notEqual(getBucketName(), value));
			case 4:
				return (BeanPredicateUtil.greaterThanOrEqual(getBucketName(), (String) value));
			case 5:
				return (BeanPredicateUtil.greaterThan(getBucketName(), (String) value));
			case 6:
				return (BeanPredicateUtil.lessThanOrEqual(getBucketName(), (String) value));
			case 7:
				return (BeanPredicateUtil.lessThan(getBucketName(), (String) value));
			case 8:
				return (BeanPredicateUtil.in(getBucketName(), (Collection) value));
			case 9:
				return (BeanPredicateUtil.notIn(getBucketName(), (Collection) value));
			case 10:
				return (BeanPredicateUtil.startsWith(getBucketName(), (String)value));
			case 11:
				return (BeanPredicateUtil.endsWith(getBucketName(), (String)value));
			case 12:
				return (BeanPredicateUtil.contains(getBucketName(), (String)value));
			case 13:
				return (BeanPredicateUtil.notContains(getBucketName(), (String)value));
			}
		} else if (("OWNER").equals(columnName)) {
			// OWNER is a Long column with the same eight codes as ZOSB_ID.
			switch (operator) {
			case 0:
				return (BeanPredicateUtil.equal(getOwner(), value));
			case 1:
				return (BeanPredicateUtil.notEqual(getOwner(), value));
			case 4:
				return (BeanPredicateUtil.greaterThanOrEqual(getOwner(), (Long) value));
			case 5:
				return (BeanPredicateUtil.greaterThan(getOwner(), (Long) value));
			case 6:
				return (BeanPredicateUtil.lessThanOrEqual(getOwner(), (Long) value));
			case 7:
				return (BeanPredicateUtil.lessThan(getOwner(), (Long) value));
			case 8:
				return (BeanPredicateUtil.in(getOwner(), (Collection) value));
			case 9:
				return (BeanPredicateUtil.notIn(getOwner(), (Collection) value));
			}
		} else if (("DATASPACE_ID").equals(columnName)) {
			switch (operator) {
			case 0:
				return (BeanPredicateUtil.equal(getDataspaceId(), value));
			case 1:
				return (BeanPredicateUtil.notEqual(getDataspaceId(), value));
			case 4:
				return (BeanPredicateUtil.greaterThanOrEqual(getDataspaceId(), (String) value));
			case 5:
				return (BeanPredicateUtil.greaterThan(getDataspaceId(), (String) value));
			case 6:
				return (BeanPredicateUtil.lessThanOrEqual(getDataspaceId(), (String) value));
			case 7:
				return (BeanPredicateUtil.lessThan(getDataspaceId(), (String) value));
			case 8:
				return (BeanPredicateUtil.in(getDataspaceId(), (Collection) value));
			case 9:
				return (BeanPredicateUtil.notIn(getDataspaceId(), (Collection) value));
			case 10:
				return (BeanPredicateUtil.startsWith(getDataspaceId(), (String)value));
			case 11:
				return (BeanPredicateUtil.endsWith(getDataspaceId(), (String)value));
			case 12:
				return (BeanPredicateUtil.contains(getDataspaceId(), (String)value));
			case 13:
				return (BeanPredicateUtil.notContains(getDataspaceId(), (String)value));
			}
		} else if (("VERSION_ENABLED").equals(columnName)) {
			// Boolean columns support only equality and set membership. For example,
			// evaluate("VERSION_ENABLED", Boolean.TRUE, 4) finds no case and returns false.
			switch (operator) {
			case 0:
				return (BeanPredicateUtil.equal(getVersionEnabled(), value));
			case 1:
				return (BeanPredicateUtil.notEqual(getVersionEnabled(), value));
			case 8:
				return (BeanPredicateUtil.in(getVersionEnabled(), (Collection) value));
			case 9:
				return (BeanPredicateUtil.notIn(getVersionEnabled(), (Collection) value));
			}
		} else if (("DEFAULT_ENCRYPTION").equals(columnName)) {
			switch (operator) {
			case 0:
				return (BeanPredicateUtil.equal(getDefaultEncryption(), value));
			case 1:
				return (BeanPredicateUtil.notEqual(getDefaultEncryption(), value));
			case 8:
				return (BeanPredicateUtil.in(getDefaultEncryption(), (Collection) value));
			case 9:
				return (BeanPredicateUtil.notIn(getDefaultEncryption(), (Collection) value));
			}
		} else if (("GRID").equals(columnName)) {
			// GRID is held as text, so it accepts the full set of String codes, including the
			// substring tests.
			switch (operator) {
			case 0:
				return (BeanPredicateUtil.equal(getGrid(), value));
			case 1:
				return (BeanPredicateUtil.notEqual(getGrid(), value));
			case 4:
				return (BeanPredicateUtil.greaterThanOrEqual(getGrid(), (String) value));
			case 5:
				return (BeanPredicateUtil.greaterThan(getGrid(), (String) value));
			case 6:
				return (BeanPredicateUtil.lessThanOrEqual(getGrid(), (String) value));
			case 7:
				return (BeanPredicateUtil.lessThan(getGrid(), (String) value));
			case 8:
				return (BeanPredicateUtil.in(getGrid(), (Collection) value));
			case 9:
				return (BeanPredicateUtil.notIn(getGrid(), (Collection) value));
			case 10:
				return (BeanPredicateUtil.startsWith(getGrid(), (String)value));
			case 11:
				return (BeanPredicateUtil.endsWith(getGrid(), (String)value));
			case 12:
				return (BeanPredicateUtil.contains(getGrid(), (String)value));
			case 13:
				return (BeanPredicateUtil.notContains(getGrid(), (String)value));
			}
		} else if (("OBJECT_AUTO_EXPIRATION").equals(columnName)) {
			switch (operator) {
			case 0:
				return (BeanPredicateUtil.equal(getObjectAutoExpiration(), value));
			case 1:
				return (BeanPredicateUtil.notEqual(getObjectAutoExpiration(), value));
			case 8:
				return (BeanPredicateUtil.in(getObjectAutoExpiration(), (Collection) value));
			case 9:
				return (BeanPredicateUtil.notIn(getObjectAutoExpiration(), (Collection) value));
			}
		} else if (("EXPIRATION_TIME").equals(columnName)) {
			// EXPIRATION_TIME is compared as a Long, so a range filter needs a Long value, not a
			// Timestamp.
			switch (operator) {
			case 0:
				return (BeanPredicateUtil.equal(getExpirationTime(), value));
			case 1:
				return (BeanPredicateUtil.notEqual(getExpirationTime(), value));
			case 4:
				return (BeanPredicateUtil.greaterThanOrEqual(getExpirationTime(), (Long) value));
			case 5:
				return (BeanPredicateUtil.greaterThan(getExpirationTime(), (Long) value));
			case 6:
				return (BeanPredicateUtil.lessThanOrEqual(getExpirationTime(), (Long) value));
			case 7:
				return (BeanPredicateUtil.lessThan(getExpirationTime(), (Long) value));
			case 8:
				return (BeanPredicateUtil.in(getExpirationTime(), (Collection) value));
			case 9:
				return (BeanPredicateUtil.notIn(getExpirationTime(), (Collection) value));
			}
		} else if (("ACCESS_POLICY_ID").equals(columnName)) {
			// Filters on the raw foreign key value, not on the resolved accessPolicyIdBean, so
			// this works even before updateRelations has run.
			switch (operator) {
			case 0:
				return (BeanPredicateUtil.equal(getAccessPolicyId(), value));
			case 1:
				return (BeanPredicateUtil.notEqual(getAccessPolicyId(), value));
			case 4:
				return (BeanPredicateUtil.greaterThanOrEqual(getAccessPolicyId(), (Long) value));
			case 5:
				return (BeanPredicateUtil.greaterThan(getAccessPolicyId(), (Long) value));
			case 6:
				return (BeanPredicateUtil.lessThanOrEqual(getAccessPolicyId(), (Long) value));
			case 7:
				return (BeanPredicateUtil.lessThan(getAccessPolicyId(), (Long) value));
			case 8:
				return (BeanPredicateUtil.in(getAccessPolicyId(), (Collection) value));
			case 9:
				return (BeanPredicateUtil.notIn(getAccessPolicyId(), (Collection) value));
			}
		} else if (("LC_ID").equals(columnName)) {
			// LC_ID is likewise tested on the stored id, independent of lcIdBean.
			switch (operator) {
			case 0:
				return (BeanPredicateUtil.equal(getLcId(), value));
			case 1:
				return (BeanPredicateUtil.notEqual(getLcId(), value));
			case 4:
				return (BeanPredicateUtil.greaterThanOrEqual(getLcId(), (Long) value));
			case 5:
				return (BeanPredicateUtil.greaterThan(getLcId(), (Long) value));
			case 6:
				return (BeanPredicateUtil.lessThanOrEqual(getLcId(), (Long) value));
			case 7:
				return (BeanPredicateUtil.lessThan(getLcId(), (Long) value));
			case 8:
				return (BeanPredicateUtil.in(getLcId(), (Collection) value));
			case 9:
				return (BeanPredicateUtil.notIn(getLcId(), (Collection) value));
			}
		} else if (("CREATED_AT").equals(columnName)) {
			// CREATED_AT range codes cast to Timestamp, so they need a Timestamp value, unlike the
			// Long used for UPDATED_AT and DELETED_AT.
			switch (operator) {
			case 0:
				return (BeanPredicateUtil.equal(getCreatedAt(), value));
			case 1:
				return (BeanPredicateUtil.notEqual(getCreatedAt(), value));
			case 4:
				return (BeanPredicateUtil.greaterThanOrEqual(getCreatedAt(), (Timestamp) value));
			case 5:
				return (BeanPredicateUtil.greaterThan(getCreatedAt(), (Timestamp) value));
			case 6:
				return (BeanPredicateUtil.lessThanOrEqual(getCreatedAt(), (Timestamp) value));
			case 7:
				return (BeanPredicateUtil.lessThan(getCreatedAt(), (Timestamp) value));
			case 8:
				return (BeanPredicateUtil.in(getCreatedAt(), (Collection) value));
			case 9:
				return (BeanPredicateUtil.notIn(getCreatedAt(), (Collection) value));
			}
		} else if (("UPDATED_AT").equals(columnName)) {
			// UPDATED_AT is a Long column with the same eight codes.
			switch (operator) {
			case 0:
				return (BeanPredicateUtil.equal(getUpdatedAt(), value));
			case 1:
				return (BeanPredicateUtil.notEqual(getUpdatedAt(), value));
			case 4:
				return (BeanPredicateUtil.greaterThanOrEqual(getUpdatedAt(), (Long) value));
			case 5:
				return (BeanPredicateUtil.greaterThan(getUpdatedAt(), (Long) value));
			case 6:
				return (BeanPredicateUtil.lessThanOrEqual(getUpdatedAt(), (Long) value));
			case 7:
				return (BeanPredicateUtil.lessThan(getUpdatedAt(), (Long) value));
			case 8:
				return (BeanPredicateUtil.in(getUpdatedAt(), (Collection) value));
			case 9:
				return (BeanPredicateUtil.notIn(getUpdatedAt(), (Collection) value));
			}
		} else if (("DELETED_AT").equals(columnName)) {
			switch (operator) {
			case 0:
				return (BeanPredicateUtil.equal(getDeletedAt(), value));
			case 1:
				return (BeanPredicateUtil.notEqual(getDeletedAt(), value));
			case 4:
				return (BeanPredicateUtil.greaterThanOrEqual(getDeletedAt(), (Long) value));
			case 5:
				return (BeanPredicateUtil.greaterThan(getDeletedAt(), (Long) value));
			case 6:
				return (BeanPredicateUtil.lessThanOrEqual(getDeletedAt(), (Long) value));
			case 7:
				return (BeanPredicateUtil.lessThan(getDeletedAt(), (Long) value));
			case 8:
				return (BeanPredicateUtil.in(getDeletedAt(), (Collection) value));
			case 9:
				return (BeanPredicateUtil.notIn(getDeletedAt(), (Collection) value));
			}
		} else if (("ACTIVE_PARTITIONS").equals(columnName)) {
			// ACTIVE_PARTITIONS is a String, so range codes compare it as text through
			// BeanPredicateUtil rather than as a number.
			switch (operator) {
			case 0:
				return (BeanPredicateUtil.equal(getActivePartitions(), value));
			case 1:
				return (BeanPredicateUtil.notEqual(getActivePartitions(), value));
			case 4:
				return (BeanPredicateUtil.greaterThanOrEqual(getActivePartitions(), (String) value));
			case 5:
				return (BeanPredicateUtil.greaterThan(getActivePartitions(), (String) value));
			case 6:
				return (BeanPredicateUtil.lessThanOrEqual(getActivePartitions(), (String) value));
			case 7:
				return (BeanPredicateUtil.lessThan(getActivePartitions(), (String) value));
			case 8:
				return (BeanPredicateUtil.in(getActivePartitions(), (Collection) value));
			case 9:
				return (BeanPredicateUtil.notIn(getActivePartitions(), (Collection) value));
			case 10:
				return (BeanPredicateUtil.startsWith(getActivePartitions(), (String)value));
			case 11:
				return (BeanPredicateUtil.endsWith(getActivePartitions(), (String)value));
			case 12:
				return (BeanPredicateUtil.contains(getActivePartitions(), (String)value));
			case 13:
				return (BeanPredicateUtil.notContains(getActivePartitions(), (String)value));
			}
		} else if (("MAX_PARTITIONS").equals(columnName)) {
			// MAX_PARTITIONS is the last branch, a Long column with the standard eight codes.
			switch (operator) {
			case 0:
				return (BeanPredicateUtil.equal(getMaxPartitions(), value));
			case 1:
				return (BeanPredicateUtil.notEqual(getMaxPartitions(), value));
			case 4:
				return (BeanPredicateUtil.greaterThanOrEqual(getMaxPartitions(), (Long) value));
			case 5:
				return (BeanPredicateUtil.greaterThan(getMaxPartitions(), (Long) value));
			case 6:
				return (BeanPredicateUtil.lessThanOrEqual(getMaxPartitions(), (Long) value));
			case 7:
				return (BeanPredicateUtil.lessThan(getMaxPartitions(), (Long) value));
			case 8:
				return (BeanPredicateUtil.in(getMaxPartitions(), (Collection) value));
			case 9:
				return (BeanPredicateUtil.notIn(getMaxPartitions(), (Collection) value));
			}
		}
		// Reached for unknown column names and for operators outside the column's switch.
		return false;
	}

	/**
	 * Equality by ZOSB_ID alone. Two buckets with zosbId 7 are equal even if every other column
	 * differs, two buckets both lacking an id are equal, and a bucket with an id never equals one
	 * without. Subclass instances are accepted through instanceof.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof ZOSBuckets)) {
			return false;
		}
		ZOSBuckets passedZOSBuckets = (ZOSBuckets) object;
		// The null flags settle the mixed cases first, so Long.equals is only called when both ids
		// are present.
		boolean isPassedZosbIdNull = passedZOSBuckets.getZosbId() == null;
		boolean isThisZosbIdNull = this.zosbId == null;
		if (isPassedZosbIdNull || isThisZosbIdNull) {
			if (isPassedZosbIdNull != isThisZosbIdNull) {
				return false;
			}
		} else if (!(passedZOSBuckets.getZosbId().equals(this.zosbId))) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		// The hash is computed once and cached as the id's hash added to the starting -1, so
		// zosbId 5 gives Long hash 5 and a cached value of 4. With a null id the cache stays -1
		// and -1 is returned, which fits equals treating all id-less buckets as equal.
		if (this.hashCode == -1) {
			if (zosbId != null) {
				this.hashCode = this.hashCode + (this.zosbId.hashCode());
			}
		}
		return this.hashCode;
	}

	/**
	 * Renders the table name and every column in declaration order, for example
	 * ZOSBuckets={ZOSB_ID=5,BUCKET_ID=null,...}, with null printed as the word null. The related
	 * beans are not included.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ZOSB_ID");
		sb.append(equal);
		sb.append(getZosbId());
		sb.append(comma);
		sb.append("BUCKET_ID");
		sb.append(equal);
		sb.append(getBucketId());
		sb.append(comma);
		sb.append("BUCKET_GUID");
		sb.append(equal);
		sb.append(getBucketGuid());
		sb.append(comma);
		sb.append("BUCKET_NAME");
		sb.append(equal);
		sb.append(getBucketName());
		sb.append(comma);
		sb.append("OWNER");
		sb.append(equal);
		sb.append(getOwner());
		sb.append(comma);
		sb.append("DATASPACE_ID");
		sb.append(equal);
		sb.append(getDataspaceId());
		sb.append(comma);
		sb.append("VERSION_ENABLED");
		sb.append(equal);
		sb.append(getVersionEnabled());
		sb.append(comma);
		sb.append("DEFAULT_ENCRYPTION");
		sb.append(equal);
		sb.append(getDefaultEncryption());
		sb.append(comma);
		sb.append("GRID");
		sb.append(equal);
		sb.append(getGrid());
		sb.append(comma);
		sb.append("OBJECT_AUTO_EXPIRATION");
		sb.append(equal);
		sb.append(getObjectAutoExpiration());
		sb.append(comma);
		sb.append("EXPIRATION_TIME");
		sb.append(equal);
		sb.append(getExpirationTime());
		sb.append(comma);
		sb.append("ACCESS_POLICY_ID");
		sb.append(equal);
		sb.append(getAccessPolicyId());
		sb.append(comma);
		sb.append("LC_ID");
		sb.append(equal);
		sb.append(getLcId());
		sb.append(comma);
		sb.append("CREATED_AT");
		sb.append(equal);
		sb.append(getCreatedAt());
		sb.append(comma);
		sb.append("UPDATED_AT");
		sb.append(equal);
		sb.append(getUpdatedAt());
		sb.append(comma);
		sb.append("DELETED_AT");
		sb.append(equal);
		sb.append(getDeletedAt());
		sb.append(comma);
		sb.append("ACTIVE_PARTITIONS");
		sb.append(equal);
		sb.append(getActivePartitions());
		sb.append(comma);
		sb.append("MAX_PARTITIONS");
		sb.append(equal);
		sb.append(getMaxPartitions());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the eighteen columns in declaration order, each as one marker byte: 'p' for null, or
	 * 's' followed by the value. Long values use writeLong, Strings writeUTF, Booleans
	 * writeBoolean, and the Timestamp writeObject. A null zosbId takes one byte and zosbId 5 takes
	 * nine, the marker plus eight. parentDataSet, the hash cache and the related beans are not
	 * written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if (zosbId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(zosbId);
		}
		if (bucketId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(bucketId);
		}
		// writeUTF stores a two-byte length before the modified UTF-8 bytes and throws
		// UTFDataFormatException when that encoded form exceeds 65535 bytes; the same applies to
		// every String column below.
		if (bucketGuid == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(bucketGuid);
		}
		if (bucketName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(bucketName);
		}
		if (owner == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(owner);
		}
		if (dataspaceId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(dataspaceId);
		}
		// A present Boolean costs two bytes, the marker plus the single byte writeBoolean emits.
		if (versionEnabled == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeBoolean(versionEnabled);
		}
		if (defaultEncryption == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeBoolean(defaultEncryption);
		}
		if (grid == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(grid);
		}
		if (objectAutoExpiration == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeBoolean(objectAutoExpiration);
		}
		if (expirationTime == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(expirationTime);
		}
		if (accessPolicyId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(accessPolicyId);
		}
		if (lcId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(lcId);
		}
		// The Timestamp goes through writeObject, the only field written as a full serialized
		// object rather than a primitive value.
		if (createdAt == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeObject(createdAt);
		}
		if (updatedAt == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(updatedAt);
		}
		if (deletedAt == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(deletedAt);
		}
		if (activePartitions == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(activePartitions);
		}
		if (maxPartitions == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(maxPartitions);
		}
	}

	/**
	 * Mirror of writeExternal. It reads one marker byte per column in the same order, and reads
	 * the value whenever the marker is anything other than 'p'. A skipped column keeps its current
	 * value, which is null on an instance made by the no-argument constructor. Changing the order
	 * in either method without the other shifts every later field onto the wrong bytes.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if (in.readByte() != 'p') {
			zosbId = in.readLong();
		}
		if (in.readByte() != 'p') {
			bucketId = in.readLong();
		}
		if (in.readByte() != 'p') {
			bucketGuid = in.readUTF();
		}
		if (in.readByte() != 'p') {
			bucketName = in.readUTF();
		}
		if (in.readByte() != 'p') {
			owner = in.readLong();
		}
		if (in.readByte() != 'p') {
			dataspaceId = in.readUTF();
		}
		if (in.readByte() != 'p') {
			versionEnabled = in.readBoolean();
		}
		if (in.readByte() != 'p') {
			defaultEncryption = in.readBoolean();
		}
		if (in.readByte() != 'p') {
			grid = in.readUTF();
		}
		if (in.readByte() != 'p') {
			objectAutoExpiration = in.readBoolean();
		}
		if (in.readByte() != 'p') {
			expirationTime = in.readLong();
		}
		if (in.readByte() != 'p') {
			accessPolicyId = in.readLong();
		}
		if (in.readByte() != 'p') {
			lcId = in.readLong();
		}
		if (in.readByte() != 'p') {
			// The object is cast back to Timestamp; readObject can throw ClassNotFoundException,
			// which this method declares.
			createdAt = (Timestamp) in.readObject();
		}
		if (in.readByte() != 'p') {
			updatedAt = in.readLong();
		}
		if (in.readByte() != 'p') {
			deletedAt = in.readLong();
		}
		if (in.readByte() != 'p') {
			activePartitions = in.readUTF();
		}
		if (in.readByte() != 'p') {
			maxPartitions = in.readLong();
		}
	}

	/**
	 * Static filter factories follow. Each builds a BeanPredicate naming this table, one column,
	 * the comparison value and the operator code that evaluate interprets, here 0 for equality on
	 * ZOSB_ID.
	 */
	public static BeanPredicate zosbIdEqual(Long zosbId) {
		return new BeanPredicate("ZOSBuckets", "ZOSB_ID", zosbId, 0);
	}

	public static BeanPredicate zosbIdGreaterThanOrEqual(Long zosbId) {
		return new BeanPredicate("ZOSBuckets", "ZOSB_ID", zosbId, 4);
	}

	public static BeanPredicate zosbIdGreaterThan(Long zosbId) {
		return new BeanPredicate("ZOSBuckets", "ZOSB_ID", zosbId, 5);
	}

	/**
	 * The In and NotIn factories take a List, which matches the Collection cast evaluate applies
	 * for codes 8 and 9.
	 */
	public static BeanPredicate zosbIdIn(List<Long> zosbId) {
		return new BeanPredicate("ZOSBuckets", "ZOSB_ID", zosbId, 8);
	}

	public static BeanPredicate zosbIdLessThanOrEqual(Long zosbId) {
		return new BeanPredicate("ZOSBuckets", "ZOSB_ID", zosbId, 6);
	}

	public static BeanPredicate zosbIdLessThan(Long zosbId) {
		return new BeanPredicate("ZOSBuckets", "ZOSB_ID", zosbId, 7);
	}

	public static BeanPredicate zosbIdNotEqual(Long zosbId) {
		return new BeanPredicate("ZOSBuckets", "ZOSB_ID", zosbId, 1);
	}

	public static BeanPredicate zosbIdNotIn(List<Long> zosbId) {
		return new BeanPredicate("ZOSBuckets", "ZOSB_ID", zosbId, 9);
	}

	/**
	 * BUCKET_ID gets the same eight Long factories as ZOSB_ID, with codes 0, 4, 5, 8, 6, 7, 1 and
	 * 9 in this order.
	 */
	public static BeanPredicate bucketIdEqual(Long bucketId) {
		return new BeanPredicate("ZOSBuckets", "BUCKET_ID", bucketId, 0);
	}

	public static BeanPredicate bucketIdGreaterThanOrEqual(Long bucketId) {
		return new BeanPredicate("ZOSBuckets", "BUCKET_ID", bucketId, 4);
	}

	public static BeanPredicate bucketIdGreaterThan(Long bucketId) {
		return new BeanPredicate("ZOSBuckets", "BUCKET_ID", bucketId, 5);
	}

	public static BeanPredicate bucketIdIn(List<Long> bucketId) {
		return new BeanPredicate("ZOSBuckets", "BUCKET_ID", bucketId, 8);
	}

	public static BeanPredicate bucketIdLessThanOrEqual(Long bucketId) {
		return new BeanPredicate("ZOSBuckets", "BUCKET_ID", bucketId, 6);
	}

	public static BeanPredicate bucketIdLessThan(Long bucketId) {
		return new BeanPredicate("ZOSBuckets", "BUCKET_ID", bucketId, 7);
	}

	public static BeanPredicate bucketIdNotEqual(Long bucketId) {
		return new BeanPredicate("ZOSBuckets", "BUCKET_ID", bucketId, 1);
	}

	public static BeanPredicate bucketIdNotIn(List<Long> bucketId) {
		return new BeanPredicate("ZOSBuckets", "BUCKET_ID", bucketId, 9);
	}

	/**
	 * String columns get Contains, EndsWith, NotContains and StartsWith factories, using codes 12,
	 * 11, 13 and 10, which the numeric and Boolean columns lack.
	 */
	public static BeanPredicate bucketGuidContains(String bucketGuid) {
		return new BeanPredicate("ZOSBuckets", "BUCKET_GUID", bucketGuid, 12);
	}

	public static BeanPredicate bucketGuidEndsWith(String bucketGuid) {
		return new BeanPredicate("ZOSBuckets", "BUCKET_GUID", bucketGuid, 11);
	}

	public static BeanPredicate bucketGuidNotContains(String bucketGuid) {
		return new BeanPredicate("ZOSBuckets", "BUCKET_GUID", bucketGuid, 13);
	}

	public static BeanPredicate bucketGuidStartsWith(String bucketGuid) {
		return new BeanPredicate("ZOSBuckets", "BUCKET_GUID", bucketGuid, 10);
	}

	public static BeanPredicate bucketGuidEqual(String bucketGuid) {
		return new BeanPredicate("ZOSBuckets", "BUCKET_GUID", bucketGuid, 0);
	}

	public static BeanPredicate bucketGuidIn(List<String> bucketGuid) {
		return new BeanPredicate("ZOSBuckets", "BUCKET_GUID", bucketGuid, 8);
	}

	public static BeanPredicate bucketGuidNotEqual(String bucketGuid) {
		return new BeanPredicate("ZOSBuckets", "BUCKET_GUID", bucketGuid, 1);
	}

	public static BeanPredicate bucketGuidNotIn(List<String> bucketGuid) {
		return new BeanPredicate("ZOSBuckets", "BUCKET_GUID", bucketGuid, 9);
	}

	public static BeanPredicate bucketNameContains(String bucketName) {
		return new BeanPredicate("ZOSBuckets", "BUCKET_NAME", bucketName, 12);
	}

	public static BeanPredicate bucketNameEndsWith(String bucketName) {
		return new BeanPredicate("ZOSBuckets", "BUCKET_NAME", bucketName, 11);
	}

	public static BeanPredicate bucketNameNotContains(String bucketName) {
		return new BeanPredicate("ZOSBuckets", "BUCKET_NAME", bucketName, 13);
	}

	public static BeanPredicate bucketNameStartsWith(String bucketName) {
		return new BeanPredicate("ZOSBuckets", "BUCKET_NAME", bucketName, 10);
	}

	public static BeanPredicate bucketNameEqual(String bucketName) {
		return new BeanPredicate("ZOSBuckets", "BUCKET_NAME", bucketName, 0);
	}

	public static BeanPredicate bucketNameIn(List<String> bucketName) {
		return new BeanPredicate("ZOSBuckets", "BUCKET_NAME", bucketName, 8);
	}

	public static BeanPredicate bucketNameNotEqual(String bucketName) {
		return new BeanPredicate("ZOSBuckets", "BUCKET_NAME", bucketName, 1);
	}

	public static BeanPredicate bucketNameNotIn(List<String> bucketName) {
		return new BeanPredicate("ZOSBuckets", "BUCKET_NAME", bucketName, 9);
	}

	/**
	 * OWNER factories take Long values and use the numeric codes only.
	 */
	public static BeanPredicate ownerEqual(Long owner) {
		return new BeanPredicate("ZOSBuckets", "OWNER", owner, 0);
	}

	public static BeanPredicate ownerGreaterThanOrEqual(Long owner) {
		return new BeanPredicate("ZOSBuckets", "OWNER", owner, 4);
	}

	public static BeanPredicate ownerGreaterThan(Long owner) {
		return new BeanPredicate("ZOSBuckets", "OWNER", owner, 5);
	}

	public static BeanPredicate ownerIn(List<Long> owner) {
		return new BeanPredicate("ZOSBuckets", "OWNER", owner, 8);
	}

	public static BeanPredicate ownerLessThanOrEqual(Long owner) {
		return new BeanPredicate("ZOSBuckets", "OWNER", owner, 6);
	}

	public static BeanPredicate ownerLessThan(Long owner) {
		return new BeanPredicate("ZOSBuckets", "OWNER", owner, 7);
	}

	public static BeanPredicate ownerNotEqual(Long owner) {
		return new BeanPredicate("ZOSBuckets", "OWNER", owner, 1);
	}

	public static BeanPredicate ownerNotIn(List<Long> owner) {
		return new BeanPredicate("ZOSBuckets", "OWNER", owner, 9);
	}

	/**
	 * DATASPACE_ID is a String column, so it has the substring factories as well as the comparison
	 * ones.
	 */
	public static BeanPredicate dataspaceIdContains(String dataspaceId) {
		return new BeanPredicate("ZOSBuckets", "DATASPACE_ID", dataspaceId, 12);
	}

	public static BeanPredicate dataspaceIdEndsWith(String dataspaceId) {
		return new BeanPredicate("ZOSBuckets", "DATASPACE_ID", dataspaceId, 11);
	}

	public static BeanPredicate dataspaceIdNotContains(String dataspaceId) {
		return new BeanPredicate("ZOSBuckets", "DATASPACE_ID", dataspaceId, 13);
	}

	public static BeanPredicate dataspaceIdStartsWith(String dataspaceId) {
		return new BeanPredicate("ZOSBuckets", "DATASPACE_ID", dataspaceId, 10);
	}

	public static BeanPredicate dataspaceIdEqual(String dataspaceId) {
		return new BeanPredicate("ZOSBuckets", "DATASPACE_ID", dataspaceId, 0);
	}

	public static BeanPredicate dataspaceIdIn(List<String> dataspaceId) {
		return new BeanPredicate("ZOSBuckets", "DATASPACE_ID", dataspaceId, 8);
	}

	public static BeanPredicate dataspaceIdNotEqual(String dataspaceId) {
		return new BeanPredicate("ZOSBuckets", "DATASPACE_ID", dataspaceId, 1);
	}

	public static BeanPredicate dataspaceIdNotIn(List<String> dataspaceId) {
		return new BeanPredicate("ZOSBuckets", "DATASPACE_ID", dataspaceId, 9);
	}

	/**
	 * Boolean columns have only Equal, In, NotEqual and NotIn factories, matching the four codes
	 * evaluate accepts for them.
	 */
	public static BeanPredicate versionEnabledEqual(Boolean versionEnabled) {
		return new BeanPredicate("ZOSBuckets", "VERSION_ENABLED", versionEnabled, 0);
	}

	public static BeanPredicate versionEnabledIn(List<Boolean> versionEnabled) {
		return new BeanPredicate("ZOSBuckets", "VERSION_ENABLED", versionEnabled, 8);
	}

	public static BeanPredicate versionEnabledNotEqual(Boolean versionEnabled) {
		return new BeanPredicate("ZOSBuckets", "VERSION_ENABLED", versionEnabled, 1);
	}

	public static BeanPredicate versionEnabledNotIn(List<Boolean> versionEnabled) {
		return new BeanPredicate("ZOSBuckets", "VERSION_ENABLED", versionEnabled, 9);
	}

	public static BeanPredicate defaultEncryptionEqual(Boolean defaultEncryption) {
		return new BeanPredicate("ZOSBuckets", "DEFAULT_ENCRYPTION", defaultEncryption, 0);
	}

	public static BeanPredicate defaultEncryptionIn(List<Boolean> defaultEncryption) {
		return new BeanPredicate("ZOSBuckets", "DEFAULT_ENCRYPTION", defaultEncryption, 8);
	}

	public static BeanPredicate defaultEncryptionNotEqual(Boolean defaultEncryption) {
		return new BeanPredicate("ZOSBuckets", "DEFAULT_ENCRYPTION", defaultEncryption, 1);
	}

	public static BeanPredicate defaultEncryptionNotIn(List<Boolean> defaultEncryption) {
		return new BeanPredicate("ZOSBuckets", "DEFAULT_ENCRYPTION", defaultEncryption, 9);
	}

	/**
	 * GRID factories mirror those of the other String columns, codes 0, 1 and 8 to 13.
	 */
	public static BeanPredicate gridContains(String grid) {
		return new BeanPredicate("ZOSBuckets", "GRID", grid, 12);
	}

	public static BeanPredicate gridEndsWith(String grid) {
		return new BeanPredicate("ZOSBuckets", "GRID", grid, 11);
	}

	public static BeanPredicate gridNotContains(String grid) {
		return new BeanPredicate("ZOSBuckets", "GRID", grid, 13);
	}

	public static BeanPredicate gridStartsWith(String grid) {
		return new BeanPredicate("ZOSBuckets", "GRID", grid, 10);
	}

	public static BeanPredicate gridEqual(String grid) {
		return new BeanPredicate("ZOSBuckets", "GRID", grid, 0);
	}

	public static BeanPredicate gridIn(List<String> grid) {
		return new BeanPredicate("ZOSBuckets", "GRID", grid, 8);
	}

	public static BeanPredicate gridNotEqual(String grid) {
		return new BeanPredicate("ZOSBuckets", "GRID", grid, 1);
	}

	public static BeanPredicate gridNotIn(List<String> grid) {
		return new BeanPredicate("ZOSBuckets", "GRID", grid, 9);
	}

	/**
	 * OBJECT_AUTO_EXPIRATION is Boolean, so it has the same four factories as VERSION_ENABLED.
	 */
	public static BeanPredicate objectAutoExpirationEqual(Boolean objectAutoExpiration) {
		return new BeanPredicate("ZOSBuckets", "OBJECT_AUTO_EXPIRATION", objectAutoExpiration, 0);
	}

	public static BeanPredicate objectAutoExpirationIn(List<Boolean> objectAutoExpiration) {
		return new BeanPredicate("ZOSBuckets", "OBJECT_AUTO_EXPIRATION", objectAutoExpiration, 8);
	}

	public static BeanPredicate objectAutoExpirationNotEqual(Boolean objectAutoExpiration) {
		return new BeanPredicate("ZOSBuckets", "OBJECT_AUTO_EXPIRATION", objectAutoExpiration, 1);
	}

	public static BeanPredicate objectAutoExpirationNotIn(List<Boolean> objectAutoExpiration) {
		return new BeanPredicate("ZOSBuckets", "OBJECT_AUTO_EXPIRATION", objectAutoExpiration, 9);
	}

	/**
	 * EXPIRATION_TIME factories take Long values, matching the Long casts in evaluate.
	 */
	public static BeanPredicate expirationTimeEqual(Long expirationTime) {
		return new BeanPredicate("ZOSBuckets", "EXPIRATION_TIME", expirationTime, 0);
	}

	public static BeanPredicate expirationTimeGreaterThanOrEqual(Long expirationTime) {
		return new BeanPredicate("ZOSBuckets", "EXPIRATION_TIME", expirationTime, 4);
	}

	public static BeanPredicate expirationTimeGreaterThan(Long expirationTime) {
		return new BeanPredicate("ZOSBuckets", "EXPIRATION_TIME", expirationTime, 5);
	}

	public static BeanPredicate expirationTimeIn(List<Long> expirationTime) {
		return new BeanPredicate("ZOSBuckets", "EXPIRATION_TIME", expirationTime, 8);
	}

	public static BeanPredicate expirationTimeLessThanOrEqual(Long expirationTime) {
		return new BeanPredicate("ZOSBuckets", "EXPIRATION_TIME", expirationTime, 6);
	}

	public static BeanPredicate expirationTimeLessThan(Long expirationTime) {
		return new BeanPredicate("ZOSBuckets", "EXPIRATION_TIME", expirationTime, 7);
	}

	public static BeanPredicate expirationTimeNotEqual(Long expirationTime) {
		return new BeanPredicate("ZOSBuckets", "EXPIRATION_TIME", expirationTime, 1);
	}

	public static BeanPredicate expirationTimeNotIn(List<Long> expirationTime) {
		return new BeanPredicate("ZOSBuckets", "EXPIRATION_TIME", expirationTime, 9);
	}

	/**
	 * These filter on the stored foreign key value, not on the resolved AccessPolicies bean.
	 */
	public static BeanPredicate accessPolicyIdEqual(Long accessPolicyId) {
		return new BeanPredicate("ZOSBuckets", "ACCESS_POLICY_ID", accessPolicyId, 0);
	}

	public static BeanPredicate accessPolicyIdGreaterThanOrEqual(Long accessPolicyId) {
		return new BeanPredicate("ZOSBuckets", "ACCESS_POLICY_ID", accessPolicyId, 4);
	}

	public static BeanPredicate accessPolicyIdGreaterThan(Long accessPolicyId) {
		return new BeanPredicate("ZOSBuckets", "ACCESS_POLICY_ID", accessPolicyId, 5);
	}

	public static BeanPredicate accessPolicyIdIn(List<Long> accessPolicyId) {
		return new BeanPredicate("ZOSBuckets", "ACCESS_POLICY_ID", accessPolicyId, 8);
	}

	public static BeanPredicate accessPolicyIdLessThanOrEqual(Long accessPolicyId) {
		return new BeanPredicate("ZOSBuckets", "ACCESS_POLICY_ID", accessPolicyId, 6);
	}

	public static BeanPredicate accessPolicyIdLessThan(Long accessPolicyId) {
		return new BeanPredicate("ZOSBuckets", "ACCESS_POLICY_ID", accessPolicyId, 7);
	}

	public static BeanPredicate accessPolicyIdNotEqual(Long accessPolicyId) {
		return new BeanPredicate("ZOSBuckets", "ACCESS_POLICY_ID", accessPolicyId, 1);
	}

	public static BeanPredicate accessPolicyIdNotIn(List<Long> accessPolicyId) {
		return new BeanPredicate("ZOSBuckets", "ACCESS_POLICY_ID", accessPolicyId, 9);
	}

	/**
	 * LC_ID factories likewise compare the stored lifecycle id.
	 */
	public static BeanPredicate lcIdEqual(Long lcId) {
		return new BeanPredicate("ZOSBuckets", "LC_ID", lcId, 0);
	}

	public static BeanPredicate lcIdGreaterThanOrEqual(Long lcId) {
		return new BeanPredicate("ZOSBuckets", "LC_ID", lcId, 4);
	}

	public static BeanPredicate lcIdGreaterThan(Long lcId) {
		return new BeanPredicate("ZOSBuckets", "LC_ID", lcId, 5);
	}

	public static BeanPredicate lcIdIn(List<Long> lcId) {
		return new BeanPredicate("ZOSBuckets", "LC_ID", lcId, 8);
	}

	public static BeanPredicate lcIdLessThanOrEqual(Long lcId) {
		return new BeanPredicate("ZOSBuckets", "LC_ID", lcId, 6);
	}

	public static BeanPredicate lcIdLessThan(Long lcId) {
		return new BeanPredicate("ZOSBuckets", "LC_ID", lcId, 7);
	}

	public static BeanPredicate lcIdNotEqual(Long lcId) {
		return new BeanPredicate("ZOSBuckets", "LC_ID", lcId, 1);
	}

	public static BeanPredicate lcIdNotIn(List<Long> lcId) {
		return new BeanPredicate("ZOSBuckets", "LC_ID", lcId, 9);
	}

	/**
	 * CREATED_AT factories take Timestamp values, because evaluate casts to Timestamp for this
	 * column.
	 */
	public static BeanPredicate createdAtEqual(Timestamp createdAt) {
		return new BeanPredicate("ZOSBuckets", "CREATED_AT", createdAt, 0);
	}

	public static BeanPredicate createdAtGreaterThanOrEqual(Timestamp createdAt) {
		return new BeanPredicate("ZOSBuckets", "CREATED_AT", createdAt, 4);
	}

	public static BeanPredicate createdAtGreaterThan(Timestamp createdAt) {
		return new BeanPredicate("ZOSBuckets", "CREATED_AT", createdAt, 5);
	}

	public static BeanPredicate createdAtIn(List<Timestamp> createdAt) {
		return new BeanPredicate("ZOSBuckets", "CREATED_AT", createdAt, 8);
	}

	public static BeanPredicate createdAtLessThanOrEqual(Timestamp createdAt) {
		return new BeanPredicate("ZOSBuckets", "CREATED_AT", createdAt, 6);
	}

	public static BeanPredicate createdAtLessThan(Timestamp createdAt) {
		return new BeanPredicate("ZOSBuckets", "CREATED_AT", createdAt, 7);
	}

	public static BeanPredicate createdAtNotEqual(Timestamp createdAt) {
		return new BeanPredicate("ZOSBuckets", "CREATED_AT", createdAt, 1);
	}

	public static BeanPredicate createdAtNotIn(List<Timestamp> createdAt) {
		return new BeanPredicate("ZOSBuckets", "CREATED_AT", createdAt, 9);
	}

	/**
	 * UPDATED_AT and DELETED_AT factories take Long values, not Timestamps.
	 */
	public static BeanPredicate updatedAtEqual(Long updatedAt) {
		return new BeanPredicate("ZOSBuckets", "UPDATED_AT", updatedAt, 0);
	}

	public static BeanPredicate updatedAtGreaterThanOrEqual(Long updatedAt) {
		return new BeanPredicate("ZOSBuckets", "UPDATED_AT", updatedAt, 4);
	}

	public static BeanPredicate updatedAtGreaterThan(Long updatedAt) {
		return new BeanPredicate("ZOSBuckets", "UPDATED_AT", updatedAt, 5);
	}

	public static BeanPredicate updatedAtIn(List<Long> updatedAt) {
		return new BeanPredicate("ZOSBuckets", "UPDATED_AT", updatedAt, 8);
	}

	public static BeanPredicate updatedAtLessThanOrEqual(Long updatedAt) {
		return new BeanPredicate("ZOSBuckets", "UPDATED_AT", updatedAt, 6);
	}

	public static BeanPredicate updatedAtLessThan(Long updatedAt) {
		return new BeanPredicate("ZOSBuckets", "UPDATED_AT", updatedAt, 7);
	}

	public static BeanPredicate updatedAtNotEqual(Long updatedAt) {
		return new BeanPredicate("ZOSBuckets", "UPDATED_AT", updatedAt, 1);
	}

	public static BeanPredicate updatedAtNotIn(List<Long> updatedAt) {
		return new BeanPredicate("ZOSBuckets", "UPDATED_AT", updatedAt, 9);
	}

	public static BeanPredicate deletedAtEqual(Long deletedAt) {
		return new BeanPredicate("ZOSBuckets", "DELETED_AT", deletedAt, 0);
	}

	public static BeanPredicate deletedAtGreaterThanOrEqual(Long deletedAt) {
		return new BeanPredicate("ZOSBuckets", "DELETED_AT", deletedAt, 4);
	}

	public static BeanPredicate deletedAtGreaterThan(Long deletedAt) {
		return new BeanPredicate("ZOSBuckets", "DELETED_AT", deletedAt, 5);
	}

	public static BeanPredicate deletedAtIn(List<Long> deletedAt) {
		return new BeanPredicate("ZOSBuckets", "DELETED_AT", deletedAt, 8);
	}

	public static BeanPredicate deletedAtLessThanOrEqual(Long deletedAt) {
		return new BeanPredicate("ZOSBuckets", "DELETED_AT", deletedAt, 6);
	}

	public static BeanPredicate deletedAtLessThan(Long deletedAt) {
		return new BeanPredicate("ZOSBuckets", "DELETED_AT", deletedAt, 7);
	}

	public static BeanPredicate deletedAtNotEqual(Long deletedAt) {
		return new BeanPredicate("ZOSBuckets", "DELETED_AT", deletedAt, 1);
	}

	public static BeanPredicate deletedAtNotIn(List<Long> deletedAt) {
		return new BeanPredicate("ZOSBuckets", "DELETED_AT", deletedAt, 9);
	}

	/**
	 * ACTIVE_PARTITIONS is a String column, so it has the full String factory set.
	 */
	public static BeanPredicate activePartitionsContains(String activePartitions) {
		return new BeanPredicate("ZOSBuckets", "ACTIVE_PARTITIONS", activePartitions, 12);
	}

	public static BeanPredicate activePartitionsEndsWith(String activePartitions) {
		return new BeanPredicate("ZOSBuckets", "ACTIVE_PARTITIONS", activePartitions, 11);
	}

	public static BeanPredicate activePartitionsNotContains(String activePartitions) {
		return new BeanPredicate("ZOSBuckets", "ACTIVE_PARTITIONS", activePartitions, 13);
	}

	public static BeanPredicate activePartitionsStartsWith(String activePartitions) {
		return new BeanPredicate("ZOSBuckets", "ACTIVE_PARTITIONS", activePartitions, 10);
	}

	public static BeanPredicate activePartitionsEqual(String activePartitions) {
		return new BeanPredicate("ZOSBuckets", "ACTIVE_PARTITIONS", activePartitions, 0);
	}

	public static BeanPredicate activePartitionsIn(List<String> activePartitions) {
		return new BeanPredicate("ZOSBuckets", "ACTIVE_PARTITIONS", activePartitions, 8);
	}

	public static BeanPredicate activePartitionsNotEqual(String activePartitions) {
		return new BeanPredicate("ZOSBuckets", "ACTIVE_PARTITIONS", activePartitions, 1);
	}

	public static BeanPredicate activePartitionsNotIn(List<String> activePartitions) {
		return new BeanPredicate("ZOSBuckets", "ACTIVE_PARTITIONS", activePartitions, 9);
	}

	/**
	 * MAX_PARTITIONS is the last column, with the standard eight Long factories.
	 */
	public static BeanPredicate maxPartitionsEqual(Long maxPartitions) {
		return new BeanPredicate("ZOSBuckets", "MAX_PARTITIONS", maxPartitions, 0);
	}

	public static BeanPredicate maxPartitionsGreaterThanOrEqual(Long maxPartitions) {
		return new BeanPredicate("ZOSBuckets", "MAX_PARTITIONS", maxPartitions, 4);
	}

	public static BeanPredicate maxPartitionsGreaterThan(Long maxPartitions) {
		return new BeanPredicate("ZOSBuckets", "MAX_PARTITIONS", maxPartitions, 5);
	}

	public static BeanPredicate maxPartitionsIn(List<Long> maxPartitions) {
		return new BeanPredicate("ZOSBuckets", "MAX_PARTITIONS", maxPartitions, 8);
	}

	public static BeanPredicate maxPartitionsLessThanOrEqual(Long maxPartitions) {
		return new BeanPredicate("ZOSBuckets", "MAX_PARTITIONS", maxPartitions, 6);
	}

	public static BeanPredicate maxPartitionsLessThan(Long maxPartitions) {
		return new BeanPredicate("ZOSBuckets", "MAX_PARTITIONS", maxPartitions, 7);
	}

	public static BeanPredicate maxPartitionsNotEqual(Long maxPartitions) {
		return new BeanPredicate("ZOSBuckets", "MAX_PARTITIONS", maxPartitions, 1);
	}

	public static BeanPredicate maxPartitionsNotIn(List<Long> maxPartitions) {
		return new BeanPredicate("ZOSBuckets", "MAX_PARTITIONS", maxPartitions, 9);
	}

	/**
	 * Join from AccessPolicies as the base table on POLICY_ID to ZOSBuckets on ACCESS_POLICY_ID,
	 * with the join type passed through unchanged to Join.
	 */
	public static Join getAccessPolicyIdJoin(int joinType) {
		String[] baseColumns = { "POLICY_ID" };
		String[] refColumns = { "ACCESS_POLICY_ID" };
		return new Join("AccessPolicies", "ZOSBuckets", baseColumns, refColumns, joinType);
	}

	/**
	 * The same link with the sides swapped: ZOSBuckets becomes the base table on ACCESS_POLICY_ID
	 * and AccessPolicies the referenced table on POLICY_ID.
	 */
	public static Join getReversedAccessPolicyIdJoin(int joinType) {
		String[] refColumns = { "POLICY_ID" };
		String[] baseColumns = { "ACCESS_POLICY_ID" };
		return new Join("ZOSBuckets", "AccessPolicies", baseColumns, refColumns, joinType);
	}

	/**
	 * Aliased form of getAccessPolicyIdJoin, where baseTableAlias applies to AccessPolicies and
	 * refTableAlias to ZOSBuckets. A null or empty alias yields the plain table name.
	 */
	public static Join getAccessPolicyIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "POLICY_ID" };
		String[] refColumns = { "ACCESS_POLICY_ID" };
		Table baseTable = null;
		if (baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("AccessPolicies");
		} else {
			baseTable = new Table("AccessPolicies", baseTableAlias);
		}
		Table refTable = null;
		if (refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("ZOSBuckets");
		} else {
			refTable = new Table("ZOSBuckets", refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * In the reversed aliased form, baseTableAlias applies to ZOSBuckets and refTableAlias to
	 * AccessPolicies, following which table is the base.
	 */
	public static Join getReversedAccessPolicyIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "POLICY_ID" };
		String[] baseColumns = { "ACCESS_POLICY_ID" };
		Table refTable = null;
		if (refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("AccessPolicies");
		} else {
			refTable = new Table("AccessPolicies", refTableAlias);
		}
		Table baseTable = null;
		if (baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("ZOSBuckets");
		} else {
			baseTable = new Table("ZOSBuckets", baseTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Join from ZOSBucketLifecycle as the base table to ZOSBuckets; both sides use a column named
	 * LC_ID.
	 */
	public static Join getLcIdJoin(int joinType) {
		String[] baseColumns = { "LC_ID" };
		String[] refColumns = { "LC_ID" };
		return new Join("ZOSBucketLifecycle", "ZOSBuckets", baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed lifecycle join, with ZOSBuckets as the base table and ZOSBucketLifecycle as the
	 * referenced table.
	 */
	public static Join getReversedLcIdJoin(int joinType) {
		String[] refColumns = { "LC_ID" };
		String[] baseColumns = { "LC_ID" };
		return new Join("ZOSBuckets", "ZOSBucketLifecycle", baseColumns, refColumns, joinType);
	}

	/**
	 * Aliased lifecycle join, where baseTableAlias applies to ZOSBucketLifecycle and refTableAlias
	 * to ZOSBuckets; a null or empty alias means no alias.
	 */
	public static Join getLcIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "LC_ID" };
		String[] refColumns = { "LC_ID" };
		Table baseTable = null;
		if (baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("ZOSBucketLifecycle");
		} else {
			baseTable = new Table("ZOSBucketLifecycle", baseTableAlias);
		}
		Table refTable = null;
		if (refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("ZOSBuckets");
		} else {
			refTable = new Table("ZOSBuckets", refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Aliased reversed lifecycle join, where baseTableAlias applies to ZOSBuckets and
	 * refTableAlias to ZOSBucketLifecycle.
	 */
	public static Join getReversedLcIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "LC_ID" };
		String[] baseColumns = { "LC_ID" };
		Table refTable = null;
		if (refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("ZOSBucketLifecycle");
		} else {
			refTable = new Table("ZOSBucketLifecycle", refTableAlias);
		}
		Table baseTable = null;
		if (baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("ZOSBuckets");
		} else {
			baseTable = new Table("ZOSBuckets", baseTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}

/*
 * Maps one record of the ZOSObjects table, keyed by ZOS_OBJECT_ID, onto a mutable object with 29
 * column fields, a link to its parent EntityDataSet and a resolved ZOSBuckets bean. Values arrive
 * through the constructors, the setters, or the two update methods that copy a persistence Row or
 * a positional EntityRow. They leave through get, toString and a hand-written Externalizable byte
 * format. evaluate tests one named column in memory against a numeric operator code, and the
 * static factories build BeanPredicate objects tagged with this table, a column name and the same
 * codes. updateRelations needs a parent data set and a non-null ZOSB_ID to attach the bucket bean,
 * and the static Join helpers relate ZOSObjects and ZOSBuckets on ZOSB_ID for queries.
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
import java.util.Collection;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Implements Entity for the ZOSObjects table and Externalizable, so serialization goes through
 * writeExternal and readExternal field by field rather than through default field serialization.
 * Deserialization first builds an instance with the public no-argument constructor and then fills
 * it.
 */
public class ZOSObjects implements Entity,Externalizable{

	/**
	 * Kept fixed so that streams written earlier still match this class. The byte layout of the
	 * columns is set by writeExternal and readExternal, not by this value.
	 */
	static final long serialVersionUID = -272126159L;
	/**
	 * Cached result of hashCode. -1 means not computed yet, and every constructor starts it there
	 * so the first hashCode call computes it from zosObjectId.
	 */
	private int hashCode;
	/**
	 * Owning data set. updateRelations uses it to look up the bucket and to record the link. It is
	 * not serialized, so it is null after readExternal until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor required by Externalizable. readExternal fills the column
	 * fields on an instance built here, and the parent data set stays null.
	 */
	public ZOSObjects()
	{
		hashCode = -1;
	}

	/**
	 * Creates an empty record bound to a data set. Every column field stays null until it is set,
	 * updated from a row, or read from a stream.
	 */
	public ZOSObjects(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies all 29 column values from e, but binds the copy to the given data set and resets the
	 * hash cache to -1. zosbIdBean is not copied, so the copy has no bucket until updateRelations
	 * runs on it. Fields are copied by reference, so the copy and e share the same Timestamp
	 * object in createdAt.
	 */
	public ZOSObjects(EntityDataSet parentDataSet,com.zoho.creator.entitymodel.stratus.ZOSObjects e)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.zosObjectId = e.getZosObjectId();
		this.zosbId = e.getZosbId();
		this.bucketId = e.getBucketId();
		this.bucketGuid = e.getBucketGuid();
		this.bucketName = e.getBucketName();
		this.partitionId = e.getPartitionId();
		this.resourceId = e.getResourceId();
		this.key = e.getKey();
		this.version = e.getVersion();
		this.blockId = e.getBlockId();
		this.owner = e.getOwner();
		this.uploadedBy = e.getUploadedBy();
		this.encrypted = e.getEncrypted();
		this.encryptionType = e.getEncryptionType();
		this.contentType = e.getContentType();
		this.contentLength = e.getContentLength();
		this.contentLanguage = e.getContentLanguage();
		this.userMetaLength = e.getUserMetaLength();
		this.compressed = e.getCompressed();
		this.compressionType = e.getCompressionType();
		this.compressedLength = e.getCompressedLength();
		this.contentChecksum = e.getContentChecksum();
		this.storageClass = e.getStorageClass();
		this.ttl = e.getTtl();
		this.createdAt = e.getCreatedAt();
		this.uploadedAt = e.getUploadedAt();
		this.updatedAt = e.getUpdatedAt();
		this.bigFile = e.getBigFile();
		this.deletedAt = e.getDeletedAt();
	}

	/**
	 * Immutable value key around the single primary-key column. Equality and hash depend only on
	 * zosObjectId, so two keys built from the same id are interchangeable in hash-based lookups
	 * such as the parent data set's getEntity.
	 */
	public static class ZOSObjectsEntityKey implements Entity.EntityKey
	{
		/**
		 * Computed once in the constructor, because the id it depends on is final.
		 */
		private final int hashCode;
		private final long zosObjectId;

		/**
		 * Takes a primitive long. A caller passing a null Long has it auto-unboxed at the call
		 * site, which throws NullPointerException before the key exists.
		 */
		public ZOSObjectsEntityKey(long zosObjectId)
		{
			this.zosObjectId = zosObjectId;
			// Long.hashCode XORs the upper and lower 32 bits. Id 42 gives 42, while id 4294967297
			// (2^32 + 1) gives 0. This differs from ZOSObjects.hashCode, which subtracts one from
			// the same value.
			this.hashCode = Long.hashCode(zosObjectId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// Uses getClass instead of instanceof, so only keys of exactly this class can be
			// equal; a null argument is rejected here too.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			com.zoho.creator.entitymodel.stratus.ZOSObjects.ZOSObjectsEntityKey passedEntityKey = (com.zoho.creator.entitymodel.stratus.ZOSObjects.ZOSObjectsEntityKey) object;
			// Compares primitives, so there is no null case once the cast has succeeded.
			if (zosObjectId != passedEntityKey.zosObjectId)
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

		/**
		 * Renders just the id in brackets, for example [42]. This is shorter than the row's own
		 * toString.
		 */
		public String toString()
		{
			return "[" + this.zosObjectId + "]";
		}
	}

	/**
	 * Delegates to the copy constructor, so the result carries the given parent data set, every
	 * column value and no bucket bean.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new com.zoho.creator.entitymodel.stratus.ZOSObjects(parentDataSet, this);
	}

	/**
	 * Returns the same literal that the Row, Column, Criteria, BeanPredicate and Join builders in
	 * this class pass. Both update methods compare incoming rows against it, and toString prints
	 * it as a prefix.
	 */
	public String getTableNameInDataBase()
	{
		return "ZOSObjects";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Unboxes zosObjectId into the key constructor, so calling this before an id has been set or
	 * read throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new com.zoho.creator.entitymodel.stratus.ZOSObjects.ZOSObjectsEntityKey(zosObjectId);
	}

	/**
	 * Builds a Row that carries only ZOS_OBJECT_ID. This is enough to identify the record; every
	 * other column is left unset in the returned Row.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("ZOSObjects");
		row.set("ZOS_OBJECT_ID", zosObjectId);
		return row;
	}

	/**
	 * A single criterion on ZOSObjects.ZOS_OBJECT_ID, because the key has one column. The id is
	 * captured when this runs, so setting a new id later does not change a Criteria that was
	 * already built.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column ZOS_OBJECT_IDColumn = new Column("ZOSObjects","ZOS_OBJECT_ID");
		pkCriteria = new Criteria(ZOS_OBJECT_IDColumn,zosObjectId,0);
		return pkCriteria;
	}

		/**
		 * Column names that make up the primary key. getPKColumnDetails returns this same array,
		 * so a change a caller makes to it changes what isPrimaryKey accepts.
		 */
		private static String[] pkColumns = { "ZOS_OBJECT_ID" };
		/**
		 * Primary key. It drives equals, hashCode, getPrimaryKey, getRowWithPK and
		 * getPrimaryKeyCriteria, and it is position 0 for update(EntityRow) and the first value in
		 * the stream.
		 */
		private Long zosObjectId;
		/**
		 * Foreign key to ZOSBuckets. updateRelations resolves it into zosbIdBean, and every Join
		 * helper below matches it against ZOSBuckets.ZOSB_ID.
		 */
		private Long zosbId;
		/**
		 * Stored beside zosbId but not used by updateRelations or by any Join, so it plays no part
		 * in linking the bucket bean.
		 */
		private Long bucketId;
		private String bucketGuid;
		private String bucketName;
		/**
		 * Held as Integer, so evaluate and the partition predicates compare it as an Integer and
		 * the stream encodes it with writeInt.
		 */
		private Integer partitionId;
		private String resourceId;
		/**
		 * Column KEY. It shares its Java name with no other member; get and evaluate look it up by
		 * the string "KEY".
		 */
		private String key;
		private String version;
		private String blockId;
		private Long owner;
		private String uploadedBy;
		/**
		 * Boolean column. evaluate accepts only equality and membership codes for it, and there
		 * are no ordering factories for it.
		 */
		private Boolean encrypted;
		private Integer encryptionType;
		private String contentType;
		private Long contentLength;
		private String contentLanguage;
		private Integer userMetaLength;
		private Boolean compressed;
		private Integer compressionType;
		private Long compressedLength;
		private String contentChecksum;
		private String storageClass;
		private Long ttl;
		/**
		 * The only column held as java.sql.Timestamp. The other time columns are Long, and only
		 * this one is serialized with writeObject instead of a primitive write.
		 */
		private java.sql.Timestamp createdAt;
		/**
		 * Held as a Long rather than a Timestamp, unlike createdAt, so it is compared and
		 * serialized as a plain number.
		 */
		private Long uploadedAt;
		private Long updatedAt;
		private Boolean bigFile;
		private Long deletedAt;
		/**
		 * Bucket resolved by updateRelations. It is never filled by the update methods, the copy
		 * constructor or readExternal, and it is not written by writeExternal.
		 */
		private com.zoho.creator.entitymodel.stratus.ZOSBuckets zosbIdBean;
	/**
	 * Returns the shared static array itself, not a copy.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a primary-key column. isPrimaryKey("ZOS_OBJECT_ID") is
	 * true, isPrimaryKey("ZOS_OBJECT_ID", "KEY") is false at "KEY", and a call with no arguments
	 * skips the loop and returns true.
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

	/**
	 * Reads a column by its exact, case-sensitive upper-case name. An unknown name, a lower-case
	 * name or a null name all fall through to null, and so does a column whose value is null, so
	 * the result alone does not tell those cases apart.
	 */
	public Object get(String columnName)
	{
		// The names tested here are the same strings that update(Row), evaluate, toString and the
		// predicate factories use for each column.
		if ("ZOS_OBJECT_ID".equals(columnName))
		{
			return getZosObjectId();
		}
		if ("ZOSB_ID".equals(columnName))
		{
			return getZosbId();
		}
		if ("BUCKET_ID".equals(columnName))
		{
			return getBucketId();
		}
		if ("BUCKET_GUID".equals(columnName))
		{
			return getBucketGuid();
		}
		if ("BUCKET_NAME".equals(columnName))
		{
			return getBucketName();
		}
		if ("PARTITION_ID".equals(columnName))
		{
			return getPartitionId();
		}
		if ("RESOURCE_ID".equals(columnName))
		{
			return getResourceId();
		}
		if ("KEY".equals(columnName))
		{
			return getKey();
		}
		if ("VERSION".equals(columnName))
		{
			return getVersion();
		}
		if ("BLOCK_ID".equals(columnName))
		{
			return getBlockId();
		}
		if ("OWNER".equals(columnName))
		{
			return getOwner();
		}
		if ("UPLOADED_BY".equals(columnName))
		{
			return getUploadedBy();
		}
		if ("ENCRYPTED".equals(columnName))
		{
			return getEncrypted();
		}
		if ("ENCRYPTION_TYPE".equals(columnName))
		{
			return getEncryptionType();
		}
		if ("CONTENT_TYPE".equals(columnName))
		{
			return getContentType();
		}
		if ("CONTENT_LENGTH".equals(columnName))
		{
			return getContentLength();
		}
		if ("CONTENT_LANGUAGE".equals(columnName))
		{
			return getContentLanguage();
		}
		if ("USER_META_LENGTH".equals(columnName))
		{
			return getUserMetaLength();
		}
		if ("COMPRESSED".equals(columnName))
		{
			return getCompressed();
		}
		if ("COMPRESSION_TYPE".equals(columnName))
		{
			return getCompressionType();
		}
		if ("COMPRESSED_LENGTH".equals(columnName))
		{
			return getCompressedLength();
		}
		if ("CONTENT_CHECKSUM".equals(columnName))
		{
			return getContentChecksum();
		}
		if ("STORAGE_CLASS".equals(columnName))
		{
			return getStorageClass();
		}
		if ("TTL".equals(columnName))
		{
			return getTtl();
		}
		// CREATED_AT comes back as a Timestamp, while UPLOADED_AT, UPDATED_AT and DELETED_AT come
		// back as Long.
		if ("CREATED_AT".equals(columnName))
		{
			return getCreatedAt();
		}
		if ("UPLOADED_AT".equals(columnName))
		{
			return getUploadedAt();
		}
		if ("UPDATED_AT".equals(columnName))
		{
			return getUpdatedAt();
		}
		if ("BIG_FILE".equals(columnName))
		{
			return getBigFile();
		}
		if ("DELETED_AT".equals(columnName))
		{
			return getDeletedAt();
		}
		// Reached for any name not matched above, including names of other tables' columns.
		return null;
	}

	/**
	 * Not validated. After hashCode has cached a value, a new id leaves the cached hash unchanged,
	 * while equals reads the new id at once.
	 */
	public void setZosObjectId(Long zosObjectId)
	{
		this.zosObjectId = zosObjectId;
	}

	/**
	 * Returns the boxed value, which may be null; get, evaluate, toString, equals and the copy
	 * constructor all read the id through here.
	 */
	public Long getZosObjectId()
	{
		return this.zosObjectId;
	}

	/**
	 * Changes only the id. zosbIdBean keeps whatever bucket was resolved before until
	 * updateRelations runs again, and a null here makes updateRelations skip the lookup.
	 */
	public void setZosbId(Long zosbId)
	{
		this.zosbId = zosbId;
	}

	public Long getZosbId()
	{
		return this.zosbId;
	}

	public void setBucketId(Long bucketId)
	{
		this.bucketId = bucketId;
	}

	public Long getBucketId()
	{
		return this.bucketId;
	}

	public void setBucketGuid(String bucketGuid)
	{
		this.bucketGuid = bucketGuid;
	}

	public String getBucketGuid()
	{
		return this.bucketGuid;
	}

	public void setBucketName(String bucketName)
	{
		this.bucketName = bucketName;
	}

	public String getBucketName()
	{
		return this.bucketName;
	}

	public void setPartitionId(Integer partitionId)
	{
		this.partitionId = partitionId;
	}

	public Integer getPartitionId()
	{
		return this.partitionId;
	}

	public void setResourceId(String resourceId)
	{
		this.resourceId = resourceId;
	}

	public String getResourceId()
	{
		return this.resourceId;
	}

	/**
	 * Plain assignment. The stream writes this with writeUTF, so a value longer than 65535 encoded
	 * bytes makes writeExternal fail with UTFDataFormatException.
	 */
	public void setKey(String key)
	{
		this.key = key;
	}

	public String getKey()
	{
		return this.key;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public String getVersion()
	{
		return this.version;
	}

	public void setBlockId(String blockId)
	{
		this.blockId = blockId;
	}

	public String getBlockId()
	{
		return this.blockId;
	}

	public void setOwner(Long owner)
	{
		this.owner = owner;
	}

	public Long getOwner()
	{
		return this.owner;
	}

	public void setUploadedBy(String uploadedBy)
	{
		this.uploadedBy = uploadedBy;
	}

	public String getUploadedBy()
	{
		return this.uploadedBy;
	}

	/**
	 * Accepts null as a third state besides true and false. writeExternal writes a null as the
	 * marker byte alone, and evaluate passes it unchanged to BeanPredicateUtil.
	 */
	public void setEncrypted(Boolean encrypted)
	{
		this.encrypted = encrypted;
	}

	public Boolean getEncrypted()
	{
		return this.encrypted;
	}

	public void setEncryptionType(Integer encryptionType)
	{
		this.encryptionType = encryptionType;
	}

	public Integer getEncryptionType()
	{
		return this.encryptionType;
	}

	public void setContentType(String contentType)
	{
		this.contentType = contentType;
	}

	public String getContentType()
	{
		return this.contentType;
	}

	public void setContentLength(Long contentLength)
	{
		this.contentLength = contentLength;
	}

	public Long getContentLength()
	{
		return this.contentLength;
	}

	public void setContentLanguage(String contentLanguage)
	{
		this.contentLanguage = contentLanguage;
	}

	public String getContentLanguage()
	{
		return this.contentLanguage;
	}

	public void setUserMetaLength(Integer userMetaLength)
	{
		this.userMetaLength = userMetaLength;
	}

	public Integer getUserMetaLength()
	{
		return this.userMetaLength;
	}

	public void setCompressed(Boolean compressed)
	{
		this.compressed = compressed;
	}

	public Boolean getCompressed()
	{
		return this.compressed;
	}

	public void setCompressionType(Integer compressionType)
	{
		this.compressionType = compressionType;
	}

	public Integer getCompressionType()
	{
		return this.compressionType;
	}

	public void setCompressedLength(Long compressedLength)
	{
		this.compressedLength = compressedLength;
	}

	public Long getCompressedLength()
	{
		return this.compressedLength;
	}

	public void setContentChecksum(String contentChecksum)
	{
		this.contentChecksum = contentChecksum;
	}

	public String getContentChecksum()
	{
		return this.contentChecksum;
	}

	public void setStorageClass(String storageClass)
	{
		this.storageClass = storageClass;
	}

	public String getStorageClass()
	{
		return this.storageClass;
	}

	public void setTtl(Long ttl)
	{
		this.ttl = ttl;
	}

	public Long getTtl()
	{
		return this.ttl;
	}

	/**
	 * Keeps the caller's Timestamp object itself, so later changes made to that object through its
	 * setters also change this record's value.
	 */
	public void setCreatedAt(java.sql.Timestamp createdAt)
	{
		this.createdAt = createdAt;
	}

	public java.sql.Timestamp getCreatedAt()
	{
		return this.createdAt;
	}

	/**
	 * A plain Long with no unit checks. Ordering in evaluate and in the uploadedAt predicates
	 * compares it numerically.
	 */
	public void setUploadedAt(Long uploadedAt)
	{
		this.uploadedAt = uploadedAt;
	}

	public Long getUploadedAt()
	{
		return this.uploadedAt;
	}

	public void setUpdatedAt(Long updatedAt)
	{
		this.updatedAt = updatedAt;
	}

	public Long getUpdatedAt()
	{
		return this.updatedAt;
	}

	public void setBigFile(Boolean bigFile)
	{
		this.bigFile = bigFile;
	}

	public Boolean getBigFile()
	{
		return this.bigFile;
	}

	/**
	 * A plain Long, null by default. Setting null is written to the stream as the marker byte
	 * alone.
	 */
	public void setDeletedAt(Long deletedAt)
	{
		this.deletedAt = deletedAt;
	}

	public Long getDeletedAt()
	{
		return this.deletedAt;
	}

	/**
	 * Normally filled by updateRelations. Setting it directly changes neither zosbId nor the
	 * parent data set's relation index.
	 */
	public void setZosbIdBean(com.zoho.creator.entitymodel.stratus.ZOSBuckets zosbIdBean)
	{
		this.zosbIdBean = zosbIdBean;
	}

	/**
	 * Stays null until updateRelations finds a bucket for zosbId, including after a copy or after
	 * readExternal.
	 */
	public com.zoho.creator.entitymodel.stratus.ZOSBuckets getZosbIdBean()
	{
		return this.zosbIdBean;
	}
	/**
	 * Wraps the single key-equality predicate in an all-of predicate. With one key column the
	 * array has one member, so the result matches exactly what zosObjectIdEqual(zosObjectId)
	 * matches.
	 */
	public static Predicate getPKPredicate(Long zosObjectId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{zosObjectIdEqual(zosObjectId)});
	}

	/**
	 * Loads every column from a persistence Row by column name. A null row returns without any
	 * change, a Row for another table throws IllegalArgumentException, and zosbIdBean and
	 * parentDataSet are not touched.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// Compares the Row's original table name, so a Row from another table is rejected before
		// any field has been written.
		if (row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			// Every column is overwritten, with null where the Row holds none. Each cast throws
			// ClassCastException if the Row holds another type, and fields written before that
			// point keep their new values.
			this.setZosObjectId((Long)row.get("ZOS_OBJECT_ID"));
			this.setZosbId((Long)row.get("ZOSB_ID"));
			this.setBucketId((Long)row.get("BUCKET_ID"));
			this.setBucketGuid((String)row.get("BUCKET_GUID"));
			this.setBucketName((String)row.get("BUCKET_NAME"));
			this.setPartitionId((Integer)row.get("PARTITION_ID"));
			this.setResourceId((String)row.get("RESOURCE_ID"));
			this.setKey((String)row.get("KEY"));
			this.setVersion((String)row.get("VERSION"));
			this.setBlockId((String)row.get("BLOCK_ID"));
			this.setOwner((Long)row.get("OWNER"));
			this.setUploadedBy((String)row.get("UPLOADED_BY"));
			this.setEncrypted((Boolean)row.get("ENCRYPTED"));
			this.setEncryptionType((Integer)row.get("ENCRYPTION_TYPE"));
			this.setContentType((String)row.get("CONTENT_TYPE"));
			this.setContentLength((Long)row.get("CONTENT_LENGTH"));
			this.setContentLanguage((String)row.get("CONTENT_LANGUAGE"));
			this.setUserMetaLength((Integer)row.get("USER_META_LENGTH"));
			this.setCompressed((Boolean)row.get("COMPRESSED"));
			this.setCompressionType((Integer)row.get("COMPRESSION_TYPE"));
			this.setCompressedLength((Long)row.get("COMPRESSED_LENGTH"));
			this.setContentChecksum((String)row.get("CONTENT_CHECKSUM"));
			this.setStorageClass((String)row.get("STORAGE_CLASS"));
			this.setTtl((Long)row.get("TTL"));
			// The only column expected as a Timestamp in the Row; the three other time columns are
			// cast to Long.
			this.setCreatedAt((java.sql.Timestamp)row.get("CREATED_AT"));
			this.setUploadedAt((Long)row.get("UPLOADED_AT"));
			this.setUpdatedAt((Long)row.get("UPDATED_AT"));
			this.setBigFile((Boolean)row.get("BIG_FILE"));
			this.setDeletedAt((Long)row.get("DELETED_AT"));
		}
		else
		{
			// Thrown before any field is changed, so the object keeps all its previous values.
			throw new IllegalArgumentException("Tablenames do not match");
		}
	}

	/**
	 * Loads columns by position 0 to 28, which follows the field declaration order from
	 * ZOS_OBJECT_ID to DELETED_AT. A null row is ignored, and a row for another table throws
	 * IllegalArgumentException.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if (row.getTableName().equals(getTableNameInDataBase()))
			{
				// Full rows overwrite every field, including with nulls. Partial rows go to the
				// else branch and touch only the positions the row reports as present, so absent
				// columns keep their current values.
				if (row.allColumnValuesPresent())
				{
					// Positions match the declaration order: 0 is the id, 1 ZOSB_ID, 2 BUCKET_ID,
					// on through 24 CREATED_AT and 28 DELETED_AT. Changing the column order in the
					// EntityRow means changing these indexes.
					this.setZosObjectId((Long)row.get(0));
					this.setZosbId((Long)row.get(1));
					this.setBucketId((Long)row.get(2));
					this.setBucketGuid((String)row.get(3));
					this.setBucketName((String)row.get(4));
					this.setPartitionId((Integer)row.get(5));
					this.setResourceId((String)row.get(6));
					this.setKey((String)row.get(7));
					this.setVersion((String)row.get(8));
					this.setBlockId((String)row.get(9));
					this.setOwner((Long)row.get(10));
					this.setUploadedBy((String)row.get(11));
					this.setEncrypted((Boolean)row.get(12));
					this.setEncryptionType((Integer)row.get(13));
					this.setContentType((String)row.get(14));
					this.setContentLength((Long)row.get(15));
					this.setContentLanguage((String)row.get(16));
					this.setUserMetaLength((Integer)row.get(17));
					this.setCompressed((Boolean)row.get(18));
					this.setCompressionType((Integer)row.get(19));
					this.setCompressedLength((Long)row.get(20));
					this.setContentChecksum((String)row.get(21));
					this.setStorageClass((String)row.get(22));
					this.setTtl((Long)row.get(23));
					this.setCreatedAt((java.sql.Timestamp)row.get(24));
					this.setUploadedAt((Long)row.get(25));
					this.setUpdatedAt((Long)row.get(26));
					this.setBigFile((Boolean)row.get(27));
					this.setDeletedAt((Long)row.get(28));
				}
				else
				{
					// From here on, each column is copied only if present. For example, a row that
					// holds only positions 0 and 15 changes zosObjectId and contentLength and
					// leaves the other 27 fields as they were.
					if(row.isColumnValuePresent(0))
					{
						this.setZosObjectId((Long)row.get(0));
					}
					if(row.isColumnValuePresent(1))
					{
						this.setZosbId((Long)row.get(1));
					}
					if(row.isColumnValuePresent(2))
					{
						this.setBucketId((Long)row.get(2));
					}
					if(row.isColumnValuePresent(3))
					{
						this.setBucketGuid((String)row.get(3));
					}
					if(row.isColumnValuePresent(4))
					{
						this.setBucketName((String)row.get(4));
					}
					if(row.isColumnValuePresent(5))
					{
						this.setPartitionId((Integer)row.get(5));
					}
					if(row.isColumnValuePresent(6))
					{
						this.setResourceId((String)row.get(6));
					}
					if(row.isColumnValuePresent(7))
					{
						this.setKey((String)row.get(7));
					}
					if(row.isColumnValuePresent(8))
					{
						this.setVersion((String)row.get(8));
					}
					if(row.isColumnValuePresent(9))
					{
						this.setBlockId((String)row.get(9));
					}
					if(row.isColumnValuePresent(10))
					{
						// Position 10 is OWNER, cast to Long like the other identifier columns.
						this.setOwner((Long)row.get(10));
					}
					if(row.isColumnValuePresent(11))
					{
						this.setUploadedBy((String)row.get(11));
					}
					if(row.isColumnValuePresent(12))
					{
						this.setEncrypted((Boolean)row.get(12));
					}
					if(row.isColumnValuePresent(13))
					{
						this.setEncryptionType((Integer)row.get(13));
					}
					if(row.isColumnValuePresent(14))
					{
						this.setContentType((String)row.get(14));
					}
					if(row.isColumnValuePresent(15))
					{
						this.setContentLength((Long)row.get(15));
					}
					if(row.isColumnValuePresent(16))
					{
						this.setContentLanguage((String)row.get(16));
					}
					if(row.isColumnValuePresent(17))
					{
						this.setUserMetaLength((Integer)row.get(17));
					}
					if(row.isColumnValuePresent(18))
					{
						this.setCompressed((Boolean)row.get(18));
					}
					if(row.isColumnValuePresent(19))
					{
						this.setCompressionType((Integer)row.get(19));
					}
					if(row.isColumnValuePresent(20))
					{
						this.setCompressedLength((Long)row.get(20));
					}
					if(row.isColumnValuePresent(21))
					{
						this.setContentChecksum((String)row.get(21));
					}
					if(row.isColumnValuePresent(22))
					{
						this.setStorageClass((String)row.get(22));
					}
					if(row.isColumnValuePresent(23))
					{
						this.setTtl((Long)row.get(23));
					}
					if(row.isColumnValuePresent(24))
					{
						// Position 24 is CREATED_AT and is the only one cast to Timestamp.
						this.setCreatedAt((java.sql.Timestamp)row.get(24));
					}
					if(row.isColumnValuePresent(25))
					{
						this.setUploadedAt((Long)row.get(25));
					}
					if(row.isColumnValuePresent(26))
					{
						this.setUpdatedAt((Long)row.get(26));
					}
					if(row.isColumnValuePresent(27))
					{
						this.setBigFile((Boolean)row.get(27));
					}
					if(row.isColumnValuePresent(28))
					{
						// Position 28, DELETED_AT, is the last column. An EntityRow built for more
						// columns than this has its extra positions ignored.
						this.setDeletedAt((Long)row.get(28));
					}
				}
			}
			else
			{
				// Thrown only for a non-null row, because the whole block is inside the null
				// check.
				throw new IllegalArgumentException("Table names do not match");
			}
		}
	}

	/**
	 * Resolves zosbId into a ZOSBuckets bean through the parent data set and records the link in
	 * that set's relation index. When zosbId is null or no bucket is found, nothing changes, so an
	 * earlier bean is not cleared.
	 */
	public void updateRelations()
	{
		EntityKey zosobjectsFk1PKKey = null;
		com.zoho.creator.entitymodel.stratus.ZOSBuckets zosobjectsFk1Entity = null;
		// A null foreign key skips the lookup entirely, and parentDataSet is not read in that
		// case.
		if(this.zosbId != null)
		{
			// Asks ZOSBuckets whether ZOSB_ID alone is its primary key. If so, the bucket is
			// fetched by key; otherwise it is fetched through an equality predicate on that
			// column.
			if(com.zoho.creator.entitymodel.stratus.ZOSBuckets.isPrimaryKey("ZOSB_ID"))
			{
				zosobjectsFk1PKKey = new com.zoho.creator.entitymodel.stratus.ZOSBuckets.ZOSBucketsEntityKey(zosbId);
				// parentDataSet must be set by this point. With a null parent this call throws
				// NullPointerException, which is the usual case right after readExternal.
				zosobjectsFk1Entity = (com.zoho.creator.entitymodel.stratus.ZOSBuckets) parentDataSet.getEntity("ZOSBuckets",zosobjectsFk1PKKey);
			}
			else
			{
				// The predicate is built by ZOSBuckets' own factory for its ZOSB_ID column, with
				// the same id value used for the key lookup.
				BeanPredicate zosobjectsFk1Predicate = com.zoho.creator.entitymodel.stratus.ZOSBuckets.zosbIdEqual(zosbId);
				zosobjectsFk1Entity = (com.zoho.creator.entitymodel.stratus.ZOSBuckets) parentDataSet.getEntity(zosobjectsFk1Predicate);
			}
		}
		// When no bucket is found, zosbIdBean and the relation index are left untouched.
		if(zosobjectsFk1Entity != null)
		{
			this.setZosbIdBean(zosobjectsFk1Entity);
			// The bean is set before the parent data set records the link under the ZOSB_ID
			// column, so both sides agree once the call returns.
			this.parentDataSet.updateRelationIndex(zosobjectsFk1Entity, this, "ZOSB_ID");
		}
	}

	/**
	 * Tests one column of this record against value using an operator code. An unknown column, a
	 * code the column does not support, or a code with no case below all return false. Casts of
	 * value throw ClassCastException when its type does not match the column.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("ZOS_OBJECT_ID".equals(columnName))
		{
			// Codes handled here: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
			// equal, 7 less, 8 in, 9 not in. Codes 2 and 3 have no case for any column.
			switch(operator)
			{
				case 0 :
				{
					// Equality passes value uncast, so a value of another type reaches
					// BeanPredicateUtil.equal instead of failing here.
					return BeanPredicateUtil.equal(this.getZosObjectId(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getZosObjectId(), value);
				}
				case 4 :
				{
					// The Long cast means evaluate("ZOS_OBJECT_ID", 5, 4) with an int literal
					// boxed as Integer throws ClassCastException; the caller must pass 5L.
					return BeanPredicateUtil.greaterThanOrEqual(this.getZosObjectId(), (Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getZosObjectId(), (Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getZosObjectId(), (Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getZosObjectId(), (Long)value);
				}
				case 8 :
				{
					// Membership casts value to a raw Collection, so a List of ids works, but a
					// single Long throws ClassCastException.
					return BeanPredicateUtil.in(this.getZosObjectId(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getZosObjectId(), (Collection)value);
				}
			}
		}
		else if("ZOSB_ID".equals(columnName))
		{
			// ZOSB_ID supports the same eight numeric codes as the primary key, with value cast to
			// Long for the ordering codes.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getZosbId(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getZosbId(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getZosbId(), (Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getZosbId(), (Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getZosbId(), (Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getZosbId(), (Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getZosbId(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getZosbId(), (Collection)value);
				}
			}
		}
		else if("BUCKET_ID".equals(columnName))
		{
			// BUCKET_ID takes the same numeric code set, and it is compared independently of
			// zosbId.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getBucketId(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getBucketId(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getBucketId(), (Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getBucketId(), (Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getBucketId(), (Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getBucketId(), (Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getBucketId(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getBucketId(), (Collection)value);
				}
			}
		}
		else if("BUCKET_GUID".equals(columnName))
		{
			// String columns add four text codes to the numeric set: 10 starts with, 11 ends with,
			// 12 contains, and 13 not contains. Ordering codes compare the strings with value cast
			// to String.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getBucketGuid(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getBucketGuid(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getBucketGuid(), (String)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getBucketGuid(), (String)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getBucketGuid(), (String)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getBucketGuid(), (String)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getBucketGuid(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getBucketGuid(), (Collection)value);
				}
				// Text matching is delegated to BeanPredicateUtil with value cast to String, so a
				// non-String value throws ClassCastException here as well.
				case 10 :
				{
					return BeanPredicateUtil.startsWith(this.getBucketGuid(), (String)value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(this.getBucketGuid(), (String)value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(this.getBucketGuid(), (String)value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(this.getBucketGuid(), (String)value);
				}
			}
		}
		else if("BUCKET_NAME".equals(columnName))
		{
			// BUCKET_NAME uses the full string code set 0, 1 and 4 to 13.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getBucketName(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getBucketName(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getBucketName(), (String)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getBucketName(), (String)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getBucketName(), (String)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getBucketName(), (String)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getBucketName(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getBucketName(), (Collection)value);
				}
				case 10 :
				{
					return BeanPredicateUtil.startsWith(this.getBucketName(), (String)value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(this.getBucketName(), (String)value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(this.getBucketName(), (String)value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(this.getBucketName(), (String)value);
				}
			}
		}
		else if("PARTITION_ID".equals(columnName))
		{
			// PARTITION_ID casts value to Integer for ordering, so a Long argument throws
			// ClassCastException even for small values.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getPartitionId(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getPartitionId(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getPartitionId(), (Integer)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getPartitionId(), (Integer)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getPartitionId(), (Integer)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getPartitionId(), (Integer)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getPartitionId(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getPartitionId(), (Collection)value);
				}
			}
		}
		else if("RESOURCE_ID".equals(columnName))
		{
			// RESOURCE_ID uses the full string code set, the same as the other text columns.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getResourceId(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getResourceId(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getResourceId(), (String)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getResourceId(), (String)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getResourceId(), (String)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getResourceId(), (String)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getResourceId(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getResourceId(), (Collection)value);
				}
				case 10 :
				{
					return BeanPredicateUtil.startsWith(this.getResourceId(), (String)value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(this.getResourceId(), (String)value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(this.getResourceId(), (String)value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(this.getResourceId(), (String)value);
				}
			}
		}
		else if("KEY".equals(columnName))
		{
			// The KEY column uses the full string code set; for example, code 10 with "img/" tests
			// whether the key starts with that prefix.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getKey(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getKey(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getKey(), (String)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getKey(), (String)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getKey(), (String)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getKey(), (String)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getKey(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getKey(), (Collection)value);
				}
				case 10 :
				{
					return BeanPredicateUtil.startsWith(this.getKey(), (String)value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(this.getKey(), (String)value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(this.getKey(), (String)value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(this.getKey(), (String)value);
				}
			}
		}
		else if("VERSION".equals(columnName))
		{
			// VERSION is a String, so codes 4 to 7 compare it as text rather than by numeric
			// version order.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getVersion(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getVersion(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getVersion(), (String)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getVersion(), (String)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getVersion(), (String)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getVersion(), (String)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getVersion(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getVersion(), (Collection)value);
				}
				case 10 :
				{
					return BeanPredicateUtil.startsWith(this.getVersion(), (String)value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(this.getVersion(), (String)value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(this.getVersion(), (String)value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(this.getVersion(), (String)value);
				}
			}
		}
		else if("BLOCK_ID".equals(columnName))
		{
			// BLOCK_ID uses the full string code set.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getBlockId(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getBlockId(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getBlockId(), (String)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getBlockId(), (String)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getBlockId(), (String)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getBlockId(), (String)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getBlockId(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getBlockId(), (Collection)value);
				}
				case 10 :
				{
					return BeanPredicateUtil.startsWith(this.getBlockId(), (String)value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(this.getBlockId(), (String)value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(this.getBlockId(), (String)value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(this.getBlockId(), (String)value);
				}
			}
		}
		else if("OWNER".equals(columnName))
		{
			// OWNER is numeric; codes 10 to 13 have no case here and return false.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getOwner(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getOwner(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getOwner(), (Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getOwner(), (Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getOwner(), (Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getOwner(), (Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getOwner(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getOwner(), (Collection)value);
				}
			}
		}
		else if("UPLOADED_BY".equals(columnName))
		{
			// UPLOADED_BY is text and supports codes 0, 1 and 4 to 13.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getUploadedBy(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getUploadedBy(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getUploadedBy(), (String)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getUploadedBy(), (String)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getUploadedBy(), (String)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getUploadedBy(), (String)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getUploadedBy(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getUploadedBy(), (Collection)value);
				}
				case 10 :
				{
					return BeanPredicateUtil.startsWith(this.getUploadedBy(), (String)value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(this.getUploadedBy(), (String)value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(this.getUploadedBy(), (String)value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(this.getUploadedBy(), (String)value);
				}
			}
		}
		else if("ENCRYPTED".equals(columnName))
		{
			// Boolean columns handle only codes 0, 1, 8 and 9. Ordering codes 4 to 7 and the text
			// codes fall out of the switch and return false.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getEncrypted(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getEncrypted(), value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getEncrypted(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getEncrypted(), (Collection)value);
				}
			}
		}
		else if("ENCRYPTION_TYPE".equals(columnName))
		{
			// ENCRYPTION_TYPE is an Integer, so ordering casts value to Integer.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getEncryptionType(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getEncryptionType(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getEncryptionType(), (Integer)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getEncryptionType(), (Integer)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getEncryptionType(), (Integer)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getEncryptionType(), (Integer)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getEncryptionType(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getEncryptionType(), (Collection)value);
				}
			}
		}
		else if("CONTENT_TYPE".equals(columnName))
		{
			// CONTENT_TYPE uses the full string code set; code 10 with "image/" tests a prefix.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getContentType(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getContentType(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getContentType(), (String)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getContentType(), (String)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getContentType(), (String)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getContentType(), (String)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getContentType(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getContentType(), (Collection)value);
				}
				case 10 :
				{
					return BeanPredicateUtil.startsWith(this.getContentType(), (String)value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(this.getContentType(), (String)value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(this.getContentType(), (String)value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(this.getContentType(), (String)value);
				}
			}
		}
		else if("CONTENT_LENGTH".equals(columnName))
		{
			// CONTENT_LENGTH is a Long, so a size limit such as 1048576 must be passed as a Long
			// for codes 4 to 7.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getContentLength(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getContentLength(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getContentLength(), (Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getContentLength(), (Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getContentLength(), (Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getContentLength(), (Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getContentLength(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getContentLength(), (Collection)value);
				}
			}
		}
		else if("CONTENT_LANGUAGE".equals(columnName))
		{
			// CONTENT_LANGUAGE uses the full string code set.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getContentLanguage(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getContentLanguage(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getContentLanguage(), (String)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getContentLanguage(), (String)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getContentLanguage(), (String)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getContentLanguage(), (String)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getContentLanguage(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getContentLanguage(), (Collection)value);
				}
				case 10 :
				{
					return BeanPredicateUtil.startsWith(this.getContentLanguage(), (String)value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(this.getContentLanguage(), (String)value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(this.getContentLanguage(), (String)value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(this.getContentLanguage(), (String)value);
				}
			}
		}
		else if("USER_META_LENGTH".equals(columnName))
		{
			// USER_META_LENGTH is an Integer and casts value to Integer for ordering.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getUserMetaLength(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getUserMetaLength(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getUserMetaLength(), (Integer)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getUserMetaLength(), (Integer)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getUserMetaLength(), (Integer)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getUserMetaLength(), (Integer)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getUserMetaLength(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getUserMetaLength(), (Collection)value);
				}
			}
		}
		else if("COMPRESSED".equals(columnName))
		{
			// COMPRESSED is Boolean and accepts only codes 0, 1, 8 and 9.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getCompressed(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getCompressed(), value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getCompressed(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getCompressed(), (Collection)value);
				}
			}
		}
		else if("COMPRESSION_TYPE".equals(columnName))
		{
			// COMPRESSION_TYPE is an Integer and uses the numeric code set.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getCompressionType(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getCompressionType(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getCompressionType(), (Integer)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getCompressionType(), (Integer)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getCompressionType(), (Integer)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getCompressionType(), (Integer)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getCompressionType(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getCompressionType(), (Collection)value);
				}
			}
		}
		else if("COMPRESSED_LENGTH".equals(columnName))
		{
			// COMPRESSED_LENGTH is a Long and uses the numeric code set.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getCompressedLength(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getCompressedLength(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getCompressedLength(), (Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getCompressedLength(), (Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getCompressedLength(), (Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getCompressedLength(), (Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getCompressedLength(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getCompressedLength(), (Collection)value);
				}
			}
		}
		else if("CONTENT_CHECKSUM".equals(columnName))
		{
			// CONTENT_CHECKSUM is text, so codes 4 to 7 order the strings lexically.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getContentChecksum(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getContentChecksum(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getContentChecksum(), (String)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getContentChecksum(), (String)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getContentChecksum(), (String)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getContentChecksum(), (String)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getContentChecksum(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getContentChecksum(), (Collection)value);
				}
				case 10 :
				{
					return BeanPredicateUtil.startsWith(this.getContentChecksum(), (String)value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(this.getContentChecksum(), (String)value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(this.getContentChecksum(), (String)value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(this.getContentChecksum(), (String)value);
				}
			}
		}
		else if("STORAGE_CLASS".equals(columnName))
		{
			// STORAGE_CLASS uses the full string code set.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getStorageClass(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getStorageClass(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getStorageClass(), (String)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getStorageClass(), (String)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getStorageClass(), (String)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getStorageClass(), (String)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getStorageClass(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getStorageClass(), (Collection)value);
				}
				case 10 :
				{
					return BeanPredicateUtil.startsWith(this.getStorageClass(), (String)value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(this.getStorageClass(), (String)value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(this.getStorageClass(), (String)value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(this.getStorageClass(), (String)value);
				}
			}
		}
		else if("TTL".equals(columnName))
		{
			// TTL is a Long and uses the numeric code set.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getTtl(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getTtl(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getTtl(), (Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getTtl(), (Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getTtl(), (Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getTtl(), (Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getTtl(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getTtl(), (Collection)value);
				}
			}
		}
		else if("CREATED_AT".equals(columnName))
		{
			// CREATED_AT casts value to Timestamp for codes 4 to 7, so a Long epoch value throws
			// ClassCastException here, unlike the three Long time columns.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getCreatedAt(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getCreatedAt(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedAt(), (java.sql.Timestamp)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getCreatedAt(), (java.sql.Timestamp)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedAt(), (java.sql.Timestamp)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getCreatedAt(), (java.sql.Timestamp)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getCreatedAt(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getCreatedAt(), (Collection)value);
				}
			}
		}
		else if("UPLOADED_AT".equals(columnName))
		{
			// UPLOADED_AT is a Long, so ordering compares raw numbers and value must be a Long.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getUploadedAt(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getUploadedAt(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getUploadedAt(), (Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getUploadedAt(), (Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getUploadedAt(), (Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getUploadedAt(), (Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getUploadedAt(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getUploadedAt(), (Collection)value);
				}
			}
		}
		else if("UPDATED_AT".equals(columnName))
		{
			// UPDATED_AT is a Long and uses the numeric code set.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getUpdatedAt(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getUpdatedAt(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getUpdatedAt(), (Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getUpdatedAt(), (Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getUpdatedAt(), (Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getUpdatedAt(), (Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getUpdatedAt(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getUpdatedAt(), (Collection)value);
				}
			}
		}
		else if("BIG_FILE".equals(columnName))
		{
			// BIG_FILE is Boolean and accepts only codes 0, 1, 8 and 9.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getBigFile(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getBigFile(), value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getBigFile(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getBigFile(), (Collection)value);
				}
			}
		}
		else if("DELETED_AT".equals(columnName))
		{
			// DELETED_AT is a Long. Code 0 with a null value passes the null on to
			// BeanPredicateUtil.equal.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getDeletedAt(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getDeletedAt(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getDeletedAt(), (Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getDeletedAt(), (Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getDeletedAt(), (Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getDeletedAt(), (Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getDeletedAt(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getDeletedAt(), (Collection)value);
				}
			}
		}
		// Reached for an unknown column name, for a null column name, and for any code a known
		// column does not handle.
		return false;
	}

	/**
	 * Equality uses zosObjectId only; the other columns, the parent data set and the bucket bean
	 * are ignored. Because of instanceof, a subclass instance with the same id also compares
	 * equal.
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
		if (!(object instanceof com.zoho.creator.entitymodel.stratus.ZOSObjects))
		{
			return false;
		}
		com.zoho.creator.entitymodel.stratus.ZOSObjects passedZOSObjects = (com.zoho.creator.entitymodel.stratus.ZOSObjects) object;
		boolean isPassedZosObjectIdNull = passedZOSObjects.getZosObjectId() == null;
		boolean isThisZosObjectIdNull = this.zosObjectId == null;
		// When both ids are set, they are compared with Long.equals.
		if(!isPassedZosObjectIdNull && !isThisZosObjectIdNull)
		{
			if (!passedZOSObjects.getZosObjectId().equals(this.zosObjectId))
			{
				return false;
			}
		}
		else if(isPassedZosObjectIdNull != isThisZosObjectIdNull)
		{
			// Reached when exactly one id is null. When both are null the method falls through to
			// true, so two unsaved records without ids are equal.
			return false;
		}
		return true;
	}

	/**
	 * Lazily derives the hash as zosObjectId.hashCode() plus the initial -1 and caches it. Id 10
	 * gives 9, and a null id returns -1 without caching. Id 0 also gives -1, so it is recomputed
	 * on each call with the same result.
	 */
	public int hashCode()
	{
		// The cache check means that once a value has been stored, later changes to zosObjectId no
		// longer change the result.
		if(this.hashCode == -1 && this.zosObjectId != null)
		{
			this.hashCode += this.zosObjectId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Produces the table name, then every column as NAME=value in declaration order, separated by
	 * commas and wrapped in braces. An example is
	 * ZOSObjects={ZOS_OBJECT_ID=7,ZOSB_ID=null,...,DELETED_AT=null}. Nulls print as null, and the
	 * bucket bean is not included.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ZOS_OBJECT_ID");
		sb.append(equal);
		sb.append(getZosObjectId());
		sb.append(comma);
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
		sb.append("PARTITION_ID");
		sb.append(equal);
		sb.append(getPartitionId());
		sb.append(comma);
		sb.append("RESOURCE_ID");
		sb.append(equal);
		sb.append(getResourceId());
		sb.append(comma);
		sb.append("KEY");
		sb.append(equal);
		sb.append(getKey());
		sb.append(comma);
		sb.append("VERSION");
		sb.append(equal);
		sb.append(getVersion());
		sb.append(comma);
		sb.append("BLOCK_ID");
		sb.append(equal);
		sb.append(getBlockId());
		sb.append(comma);
		sb.append("OWNER");
		sb.append(equal);
		sb.append(getOwner());
		sb.append(comma);
		sb.append("UPLOADED_BY");
		sb.append(equal);
		sb.append(getUploadedBy());
		sb.append(comma);
		sb.append("ENCRYPTED");
		sb.append(equal);
		sb.append(getEncrypted());
		sb.append(comma);
		sb.append("ENCRYPTION_TYPE");
		sb.append(equal);
		sb.append(getEncryptionType());
		sb.append(comma);
		sb.append("CONTENT_TYPE");
		sb.append(equal);
		sb.append(getContentType());
		sb.append(comma);
		sb.append("CONTENT_LENGTH");
		sb.append(equal);
		sb.append(getContentLength());
		sb.append(comma);
		sb.append("CONTENT_LANGUAGE");
		sb.append(equal);
		sb.append(getContentLanguage());
		sb.append(comma);
		sb.append("USER_META_LENGTH");
		sb.append(equal);
		sb.append(getUserMetaLength());
		sb.append(comma);
		sb.append("COMPRESSED");
		sb.append(equal);
		sb.append(getCompressed());
		sb.append(comma);
		sb.append("COMPRESSION_TYPE");
		sb.append(equal);
		sb.append(getCompressionType());
		sb.append(comma);
		sb.append("COMPRESSED_LENGTH");
		sb.append(equal);
		sb.append(getCompressedLength());
		sb.append(comma);
		sb.append("CONTENT_CHECKSUM");
		sb.append(equal);
		sb.append(getContentChecksum());
		sb.append(comma);
		sb.append("STORAGE_CLASS");
		sb.append(equal);
		sb.append(getStorageClass());
		sb.append(comma);
		sb.append("TTL");
		sb.append(equal);
		sb.append(getTtl());
		sb.append(comma);
		sb.append("CREATED_AT");
		sb.append(equal);
		sb.append(getCreatedAt());
		sb.append(comma);
		sb.append("UPLOADED_AT");
		sb.append(equal);
		sb.append(getUploadedAt());
		sb.append(comma);
		sb.append("UPDATED_AT");
		sb.append(equal);
		sb.append(getUpdatedAt());
		sb.append(comma);
		sb.append("BIG_FILE");
		sb.append(equal);
		sb.append(getBigFile());
		sb.append(comma);
		sb.append("DELETED_AT");
		sb.append(equal);
		sb.append(getDeletedAt());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the 29 columns in declaration order, each as a one-byte marker, followed by the value
	 * only when it is present. Long uses writeLong, Integer writeInt, Boolean writeBoolean, String
	 * writeUTF and the Timestamp writeObject. parentDataSet, zosbIdBean and the cached hash are
	 * not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.zosObjectId == null) 
		{
			// A null column writes only the marker byte. A record with only zosObjectId set
			// therefore writes 1 + 8 bytes for the id plus 28 single bytes, 37 bytes of data in
			// all.
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// Eight bytes follow the present marker. readExternal must read this with readLong in
			// the same position.
			out.writeLong((Long)this.zosObjectId);
		}
		if(this.zosbId == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong((Long)this.zosbId);
		}
		if(this.bucketId == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong((Long)this.bucketId);
		}
		if(this.bucketGuid == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF limits a string to 65535 bytes of modified UTF-8; a longer bucket GUID
			// throws UTFDataFormatException, and part of the record will already have been
			// written.
			out.writeUTF((String)this.bucketGuid);
		}
		if(this.bucketName == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF((String)this.bucketName);
		}
		if(this.partitionId == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// Integer columns take four bytes after the marker.
			out.writeInt((Integer)this.partitionId);
		}
		if(this.resourceId == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF((String)this.resourceId);
		}
		if(this.key == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF((String)this.key);
		}
		if(this.version == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF((String)this.version);
		}
		if(this.blockId == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF((String)this.blockId);
		}
		if(this.owner == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong((Long)this.owner);
		}
		if(this.uploadedBy == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF((String)this.uploadedBy);
		}
		if(this.encrypted == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// Boolean columns take one byte after the marker.
			out.writeBoolean(this.encrypted);
		}
		if(this.encryptionType == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt((Integer)this.encryptionType);
		}
		if(this.contentType == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF((String)this.contentType);
		}
		if(this.contentLength == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong((Long)this.contentLength);
		}
		if(this.contentLanguage == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF((String)this.contentLanguage);
		}
		if(this.userMetaLength == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt((Integer)this.userMetaLength);
		}
		if(this.compressed == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeBoolean(this.compressed);
		}
		if(this.compressionType == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt((Integer)this.compressionType);
		}
		if(this.compressedLength == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong((Long)this.compressedLength);
		}
		if(this.contentChecksum == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF((String)this.contentChecksum);
		}
		if(this.storageClass == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF((String)this.storageClass);
		}
		if(this.ttl == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong((Long)this.ttl);
		}
		if(this.createdAt == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// The Timestamp is written as a whole serialized object, so it carries class
			// information, unlike the fixed-width primitives around it.
			out.writeObject((java.sql.Timestamp)this.createdAt);
		}
		if(this.uploadedAt == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong((Long)this.uploadedAt);
		}
		if(this.updatedAt == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong((Long)this.updatedAt);
		}
		if(this.bigFile == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeBoolean(this.bigFile);
		}
		if(this.deletedAt == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// The last column. Any column added later has to be appended here and read at the same
			// place in readExternal for the streams to stay aligned.
			out.writeLong((Long)this.deletedAt);
		}
	}

	/**
	 * Reads the columns in exactly the order writeExternal wrote them. A marker of 112 means the
	 * column was null, and the field keeps its current value, which is null on a freshly built
	 * instance. Any other marker byte is treated as present and the value is read.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte() == 112)
		{
		}
		else
		{
			// The hash cache is not touched here. On an instance from the no-argument constructor
			// it is still -1, so hashCode later computes it from this id.
			zosObjectId = (Long)in.readLong();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			zosbId = (Long)in.readLong();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			bucketId = (Long)in.readLong();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			// readUTF expects the length-prefixed modified UTF-8 that writeUTF produced; a
			// misaligned stream surfaces here as a wrong string or an EOFException.
			bucketGuid = (String)in.readUTF();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			bucketName = (String)in.readUTF();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			// Reads four bytes and boxes them into an Integer.
			partitionId = (Integer)in.readInt();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			resourceId = (String)in.readUTF();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			key = (String)in.readUTF();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			version = (String)in.readUTF();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			blockId = (String)in.readUTF();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			owner = (Long)in.readLong();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			uploadedBy = (String)in.readUTF();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			// Reads one byte and boxes it into a Boolean.
			encrypted = (Boolean)in.readBoolean();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			encryptionType = (Integer)in.readInt();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			contentType = (String)in.readUTF();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			contentLength = (Long)in.readLong();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			contentLanguage = (String)in.readUTF();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			userMetaLength = (Integer)in.readInt();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			compressed = (Boolean)in.readBoolean();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			compressionType = (Integer)in.readInt();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			compressedLength = (Long)in.readLong();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			contentChecksum = (String)in.readUTF();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			storageClass = (String)in.readUTF();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			ttl = (Long)in.readLong();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			// readObject can throw ClassNotFoundException, which is why the method declares it. A
			// non-Timestamp object here throws ClassCastException.
			createdAt = (java.sql.Timestamp)in.readObject();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			uploadedAt = (Long)in.readLong();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			updatedAt = (Long)in.readLong();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			bigFile = (Boolean)in.readBoolean();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			// After the last column the object has values but no parent data set and no bucket
			// bean; setParentDataSet and updateRelations restore those.
			deletedAt = (Long)in.readLong();
		}
	}

	/**
	 * Factories from here on build a BeanPredicate on table ZOSObjects with one column, one value
	 * and an operator code. Each code matches the case evaluate handles for that column; here 0 is
	 * equality on the primary key.
	 */
	public static BeanPredicate zosObjectIdEqual(Long zosObjectId)
	{
		return new BeanPredicate("ZOSObjects","ZOS_OBJECT_ID",zosObjectId,0);
	}

	/**
	 * Code 4 is the case evaluate treats as greater-or-equal.
	 */
	public static BeanPredicate zosObjectIdGreaterThanOrEqual(Long zosObjectId)
	{
		return new BeanPredicate("ZOSObjects","ZOS_OBJECT_ID",zosObjectId,4);
	}

	public static BeanPredicate zosObjectIdGreaterThan(Long zosObjectId)
	{
		return new BeanPredicate("ZOSObjects","ZOS_OBJECT_ID",zosObjectId,5);
	}

	/**
	 * The In and NotIn factories take a List, matching the Collection cast that evaluate applies
	 * for codes 8 and 9.
	 */
	public static BeanPredicate zosObjectIdIn(java.util.List<Long> zosObjectId)
	{
		return new BeanPredicate("ZOSObjects","ZOS_OBJECT_ID",zosObjectId,8);
	}

	public static BeanPredicate zosObjectIdLessThanOrEqual(Long zosObjectId)
	{
		return new BeanPredicate("ZOSObjects","ZOS_OBJECT_ID",zosObjectId,6);
	}

	public static BeanPredicate zosObjectIdLessThan(Long zosObjectId)
	{
		return new BeanPredicate("ZOSObjects","ZOS_OBJECT_ID",zosObjectId,7);
	}

	public static BeanPredicate zosObjectIdNotEqual(Long zosObjectId)
	{
		return new BeanPredicate("ZOSObjects","ZOS_OBJECT_ID",zosObjectId,1);
	}

	/**
	 * Code 9, not in; evaluate answers it through BeanPredicateUtil.notIn.
	 */
	public static BeanPredicate zosObjectIdNotIn(java.util.List<Long> zosObjectId)
	{
		return new BeanPredicate("ZOSObjects","ZOS_OBJECT_ID",zosObjectId,9);
	}

	/**
	 * Predicates on the ZOSB_ID foreign key use the same numeric codes as the id.
	 */
	public static BeanPredicate zosbIdEqual(Long zosbId)
	{
		return new BeanPredicate("ZOSObjects","ZOSB_ID",zosbId,0);
	}

	public static BeanPredicate zosbIdGreaterThanOrEqual(Long zosbId)
	{
		return new BeanPredicate("ZOSObjects","ZOSB_ID",zosbId,4);
	}

	public static BeanPredicate zosbIdGreaterThan(Long zosbId)
	{
		return new BeanPredicate("ZOSObjects","ZOSB_ID",zosbId,5);
	}

	/**
	 * Selects records whose ZOSB_ID is one of the listed bucket ids.
	 */
	public static BeanPredicate zosbIdIn(java.util.List<Long> zosbId)
	{
		return new BeanPredicate("ZOSObjects","ZOSB_ID",zosbId,8);
	}

	public static BeanPredicate zosbIdLessThanOrEqual(Long zosbId)
	{
		return new BeanPredicate("ZOSObjects","ZOSB_ID",zosbId,6);
	}

	public static BeanPredicate zosbIdLessThan(Long zosbId)
	{
		return new BeanPredicate("ZOSObjects","ZOSB_ID",zosbId,7);
	}

	public static BeanPredicate zosbIdNotEqual(Long zosbId)
	{
		return new BeanPredicate("ZOSObjects","ZOSB_ID",zosbId,1);
	}

	public static BeanPredicate zosbIdNotIn(java.util.List<Long> zosbId)
	{
		return new BeanPredicate("ZOSObjects","ZOSB_ID",zosbId,9);
	}

	/**
	 * BUCKET_ID predicates, with the numeric code set.
	 */
	public static BeanPredicate bucketIdEqual(Long bucketId)
	{
		return new BeanPredicate("ZOSObjects","BUCKET_ID",bucketId,0);
	}

	public static BeanPredicate bucketIdGreaterThanOrEqual(Long bucketId)
	{
		return new BeanPredicate("ZOSObjects","BUCKET_ID",bucketId,4);
	}

	public static BeanPredicate bucketIdGreaterThan(Long bucketId)
	{
		return new BeanPredicate("ZOSObjects","BUCKET_ID",bucketId,5);
	}

	public static BeanPredicate bucketIdIn(java.util.List<Long> bucketId)
	{
		return new BeanPredicate("ZOSObjects","BUCKET_ID",bucketId,8);
	}

	public static BeanPredicate bucketIdLessThanOrEqual(Long bucketId)
	{
		return new BeanPredicate("ZOSObjects","BUCKET_ID",bucketId,6);
	}

	public static BeanPredicate bucketIdLessThan(Long bucketId)
	{
		return new BeanPredicate("ZOSObjects","BUCKET_ID",bucketId,7);
	}

	public static BeanPredicate bucketIdNotEqual(Long bucketId)
	{
		return new BeanPredicate("ZOSObjects","BUCKET_ID",bucketId,1);
	}

	public static BeanPredicate bucketIdNotIn(java.util.List<Long> bucketId)
	{
		return new BeanPredicate("ZOSObjects","BUCKET_ID",bucketId,9);
	}

	/**
	 * String columns also get Contains (12), EndsWith (11), NotContains (13) and StartsWith (10),
	 * matching the text cases in evaluate.
	 */
	public static BeanPredicate bucketGuidContains(String bucketGuid)
	{
		return new BeanPredicate("ZOSObjects","BUCKET_GUID",bucketGuid,12);
	}

	public static BeanPredicate bucketGuidEndsWith(String bucketGuid)
	{
		return new BeanPredicate("ZOSObjects","BUCKET_GUID",bucketGuid,11);
	}

	public static BeanPredicate bucketGuidNotContains(String bucketGuid)
	{
		return new BeanPredicate("ZOSObjects","BUCKET_GUID",bucketGuid,13);
	}

	public static BeanPredicate bucketGuidStartsWith(String bucketGuid)
	{
		return new BeanPredicate("ZOSObjects","BUCKET_GUID",bucketGuid,10);
	}

	/**
	 * Equality on BUCKET_GUID, code 0.
	 */
	public static BeanPredicate bucketGuidEqual(String bucketGuid)
	{
		return new BeanPredicate("ZOSObjects","BUCKET_GUID",bucketGuid,0);
	}

	public static BeanPredicate bucketGuidIn(java.util.List<String> bucketGuid)
	{
		return new BeanPredicate("ZOSObjects","BUCKET_GUID",bucketGuid,8);
	}

	public static BeanPredicate bucketGuidNotEqual(String bucketGuid)
	{
		return new BeanPredicate("ZOSObjects","BUCKET_GUID",bucketGuid,1);
	}

	public static BeanPredicate bucketGuidNotIn(java.util.List<String> bucketGuid)
	{
		return new BeanPredicate("ZOSObjects","BUCKET_GUID",bucketGuid,9);
	}

	/**
	 * BUCKET_NAME predicates, with the full string code set.
	 */
	public static BeanPredicate bucketNameContains(String bucketName)
	{
		return new BeanPredicate("ZOSObjects","BUCKET_NAME",bucketName,12);
	}

	public static BeanPredicate bucketNameEndsWith(String bucketName)
	{
		return new BeanPredicate("ZOSObjects","BUCKET_NAME",bucketName,11);
	}

	public static BeanPredicate bucketNameNotContains(String bucketName)
	{
		return new BeanPredicate("ZOSObjects","BUCKET_NAME",bucketName,13);
	}

	public static BeanPredicate bucketNameStartsWith(String bucketName)
	{
		return new BeanPredicate("ZOSObjects","BUCKET_NAME",bucketName,10);
	}

	public static BeanPredicate bucketNameEqual(String bucketName)
	{
		return new BeanPredicate("ZOSObjects","BUCKET_NAME",bucketName,0);
	}

	public static BeanPredicate bucketNameIn(java.util.List<String> bucketName)
	{
		return new BeanPredicate("ZOSObjects","BUCKET_NAME",bucketName,8);
	}

	public static BeanPredicate bucketNameNotEqual(String bucketName)
	{
		return new BeanPredicate("ZOSObjects","BUCKET_NAME",bucketName,1);
	}

	public static BeanPredicate bucketNameNotIn(java.util.List<String> bucketName)
	{
		return new BeanPredicate("ZOSObjects","BUCKET_NAME",bucketName,9);
	}

	/**
	 * PARTITION_ID predicates take Integer values, consistent with the Integer casts in evaluate.
	 */
	public static BeanPredicate partitionIdEqual(Integer partitionId)
	{
		return new BeanPredicate("ZOSObjects","PARTITION_ID",partitionId,0);
	}

	public static BeanPredicate partitionIdGreaterThanOrEqual(Integer partitionId)
	{
		return new BeanPredicate("ZOSObjects","PARTITION_ID",partitionId,4);
	}

	public static BeanPredicate partitionIdGreaterThan(Integer partitionId)
	{
		return new BeanPredicate("ZOSObjects","PARTITION_ID",partitionId,5);
	}

	public static BeanPredicate partitionIdIn(java.util.List<Integer> partitionId)
	{
		return new BeanPredicate("ZOSObjects","PARTITION_ID",partitionId,8);
	}

	public static BeanPredicate partitionIdLessThanOrEqual(Integer partitionId)
	{
		return new BeanPredicate("ZOSObjects","PARTITION_ID",partitionId,6);
	}

	public static BeanPredicate partitionIdLessThan(Integer partitionId)
	{
		return new BeanPredicate("ZOSObjects","PARTITION_ID",partitionId,7);
	}

	public static BeanPredicate partitionIdNotEqual(Integer partitionId)
	{
		return new BeanPredicate("ZOSObjects","PARTITION_ID",partitionId,1);
	}

	public static BeanPredicate partitionIdNotIn(java.util.List<Integer> partitionId)
	{
		return new BeanPredicate("ZOSObjects","PARTITION_ID",partitionId,9);
	}

	/**
	 * RESOURCE_ID predicates, with the full string code set.
	 */
	public static BeanPredicate resourceIdContains(String resourceId)
	{
		return new BeanPredicate("ZOSObjects","RESOURCE_ID",resourceId,12);
	}

	public static BeanPredicate resourceIdEndsWith(String resourceId)
	{
		return new BeanPredicate("ZOSObjects","RESOURCE_ID",resourceId,11);
	}

	public static BeanPredicate resourceIdNotContains(String resourceId)
	{
		return new BeanPredicate("ZOSObjects","RESOURCE_ID",resourceId,13);
	}

	public static BeanPredicate resourceIdStartsWith(String resourceId)
	{
		return new BeanPredicate("ZOSObjects","RESOURCE_ID",resourceId,10);
	}

	public static BeanPredicate resourceIdEqual(String resourceId)
	{
		return new BeanPredicate("ZOSObjects","RESOURCE_ID",resourceId,0);
	}

	public static BeanPredicate resourceIdIn(java.util.List<String> resourceId)
	{
		return new BeanPredicate("ZOSObjects","RESOURCE_ID",resourceId,8);
	}

	public static BeanPredicate resourceIdNotEqual(String resourceId)
	{
		return new BeanPredicate("ZOSObjects","RESOURCE_ID",resourceId,1);
	}

	public static BeanPredicate resourceIdNotIn(java.util.List<String> resourceId)
	{
		return new BeanPredicate("ZOSObjects","RESOURCE_ID",resourceId,9);
	}

	/**
	 * KEY predicates, with the full string code set; for example keyStartsWith("docs/") uses code
	 * 10.
	 */
	public static BeanPredicate keyContains(String key)
	{
		return new BeanPredicate("ZOSObjects","KEY",key,12);
	}

	public static BeanPredicate keyEndsWith(String key)
	{
		return new BeanPredicate("ZOSObjects","KEY",key,11);
	}

	public static BeanPredicate keyNotContains(String key)
	{
		return new BeanPredicate("ZOSObjects","KEY",key,13);
	}

	public static BeanPredicate keyStartsWith(String key)
	{
		return new BeanPredicate("ZOSObjects","KEY",key,10);
	}

	public static BeanPredicate keyEqual(String key)
	{
		return new BeanPredicate("ZOSObjects","KEY",key,0);
	}

	public static BeanPredicate keyIn(java.util.List<String> key)
	{
		return new BeanPredicate("ZOSObjects","KEY",key,8);
	}

	public static BeanPredicate keyNotEqual(String key)
	{
		return new BeanPredicate("ZOSObjects","KEY",key,1);
	}

	public static BeanPredicate keyNotIn(java.util.List<String> key)
	{
		return new BeanPredicate("ZOSObjects","KEY",key,9);
	}

	/**
	 * VERSION is a String, so the text predicates match substrings of it.
	 */
	public static BeanPredicate versionContains(String version)
	{
		return new BeanPredicate("ZOSObjects","VERSION",version,12);
	}

	public static BeanPredicate versionEndsWith(String version)
	{
		return new BeanPredicate("ZOSObjects","VERSION",version,11);
	}

	public static BeanPredicate versionNotContains(String version)
	{
		return new BeanPredicate("ZOSObjects","VERSION",version,13);
	}

	public static BeanPredicate versionStartsWith(String version)
	{
		return new BeanPredicate("ZOSObjects","VERSION",version,10);
	}

	public static BeanPredicate versionEqual(String version)
	{
		return new BeanPredicate("ZOSObjects","VERSION",version,0);
	}

	public static BeanPredicate versionIn(java.util.List<String> version)
	{
		return new BeanPredicate("ZOSObjects","VERSION",version,8);
	}

	public static BeanPredicate versionNotEqual(String version)
	{
		return new BeanPredicate("ZOSObjects","VERSION",version,1);
	}

	public static BeanPredicate versionNotIn(java.util.List<String> version)
	{
		return new BeanPredicate("ZOSObjects","VERSION",version,9);
	}

	/**
	 * BLOCK_ID predicates, with the full string code set.
	 */
	public static BeanPredicate blockIdContains(String blockId)
	{
		return new BeanPredicate("ZOSObjects","BLOCK_ID",blockId,12);
	}

	public static BeanPredicate blockIdEndsWith(String blockId)
	{
		return new BeanPredicate("ZOSObjects","BLOCK_ID",blockId,11);
	}

	public static BeanPredicate blockIdNotContains(String blockId)
	{
		return new BeanPredicate("ZOSObjects","BLOCK_ID",blockId,13);
	}

	public static BeanPredicate blockIdStartsWith(String blockId)
	{
		return new BeanPredicate("ZOSObjects","BLOCK_ID",blockId,10);
	}

	public static BeanPredicate blockIdEqual(String blockId)
	{
		return new BeanPredicate("ZOSObjects","BLOCK_ID",blockId,0);
	}

	public static BeanPredicate blockIdIn(java.util.List<String> blockId)
	{
		return new BeanPredicate("ZOSObjects","BLOCK_ID",blockId,8);
	}

	public static BeanPredicate blockIdNotEqual(String blockId)
	{
		return new BeanPredicate("ZOSObjects","BLOCK_ID",blockId,1);
	}

	public static BeanPredicate blockIdNotIn(java.util.List<String> blockId)
	{
		return new BeanPredicate("ZOSObjects","BLOCK_ID",blockId,9);
	}

	/**
	 * OWNER predicates take Long values and the numeric codes.
	 */
	public static BeanPredicate ownerEqual(Long owner)
	{
		return new BeanPredicate("ZOSObjects","OWNER",owner,0);
	}

	public static BeanPredicate ownerGreaterThanOrEqual(Long owner)
	{
		return new BeanPredicate("ZOSObjects","OWNER",owner,4);
	}

	public static BeanPredicate ownerGreaterThan(Long owner)
	{
		return new BeanPredicate("ZOSObjects","OWNER",owner,5);
	}

	public static BeanPredicate ownerIn(java.util.List<Long> owner)
	{
		return new BeanPredicate("ZOSObjects","OWNER",owner,8);
	}

	public static BeanPredicate ownerLessThanOrEqual(Long owner)
	{
		return new BeanPredicate("ZOSObjects","OWNER",owner,6);
	}

	public static BeanPredicate ownerLessThan(Long owner)
	{
		return new BeanPredicate("ZOSObjects","OWNER",owner,7);
	}

	public static BeanPredicate ownerNotEqual(Long owner)
	{
		return new BeanPredicate("ZOSObjects","OWNER",owner,1);
	}

	public static BeanPredicate ownerNotIn(java.util.List<Long> owner)
	{
		return new BeanPredicate("ZOSObjects","OWNER",owner,9);
	}

	/**
	 * UPLOADED_BY predicates, with the full string code set.
	 */
	public static BeanPredicate uploadedByContains(String uploadedBy)
	{
		return new BeanPredicate("ZOSObjects","UPLOADED_BY",uploadedBy,12);
	}

	public static BeanPredicate uploadedByEndsWith(String uploadedBy)
	{
		return new BeanPredicate("ZOSObjects","UPLOADED_BY",uploadedBy,11);
	}

	public static BeanPredicate uploadedByNotContains(String uploadedBy)
	{
		return new BeanPredicate("ZOSObjects","UPLOADED_BY",uploadedBy,13);
	}

	public static BeanPredicate uploadedByStartsWith(String uploadedBy)
	{
		return new BeanPredicate("ZOSObjects","UPLOADED_BY",uploadedBy,10);
	}

	public static BeanPredicate uploadedByEqual(String uploadedBy)
	{
		return new BeanPredicate("ZOSObjects","UPLOADED_BY",uploadedBy,0);
	}

	public static BeanPredicate uploadedByIn(java.util.List<String> uploadedBy)
	{
		return new BeanPredicate("ZOSObjects","UPLOADED_BY",uploadedBy,8);
	}

	public static BeanPredicate uploadedByNotEqual(String uploadedBy)
	{
		return new BeanPredicate("ZOSObjects","UPLOADED_BY",uploadedBy,1);
	}

	public static BeanPredicate uploadedByNotIn(java.util.List<String> uploadedBy)
	{
		return new BeanPredicate("ZOSObjects","UPLOADED_BY",uploadedBy,9);
	}

	/**
	 * Boolean columns get only Equal, In, NotEqual and NotIn, the same four codes 0, 8, 1 and 9
	 * that evaluate supports for them.
	 */
	public static BeanPredicate encryptedEqual(Boolean encrypted)
	{
		return new BeanPredicate("ZOSObjects","ENCRYPTED",encrypted,0);
	}

	public static BeanPredicate encryptedIn(java.util.List<Boolean> encrypted)
	{
		return new BeanPredicate("ZOSObjects","ENCRYPTED",encrypted,8);
	}

	public static BeanPredicate encryptedNotEqual(Boolean encrypted)
	{
		return new BeanPredicate("ZOSObjects","ENCRYPTED",encrypted,1);
	}

	public static BeanPredicate encryptedNotIn(java.util.List<Boolean> encrypted)
	{
		return new BeanPredicate("ZOSObjects","ENCRYPTED",encrypted,9);
	}

	/**
	 * ENCRYPTION_TYPE predicates take Integer values.
	 */
	public static BeanPredicate encryptionTypeEqual(Integer encryptionType)
	{
		return new BeanPredicate("ZOSObjects","ENCRYPTION_TYPE",encryptionType,0);
	}

	public static BeanPredicate encryptionTypeGreaterThanOrEqual(Integer encryptionType)
	{
		return new BeanPredicate("ZOSObjects","ENCRYPTION_TYPE",encryptionType,4);
	}

	public static BeanPredicate encryptionTypeGreaterThan(Integer encryptionType)
	{
		return new BeanPredicate("ZOSObjects","ENCRYPTION_TYPE",encryptionType,5);
	}

	public static BeanPredicate encryptionTypeIn(java.util.List<Integer> encryptionType)
	{
		return new BeanPredicate("ZOSObjects","ENCRYPTION_TYPE",encryptionType,8);
	}

	public static BeanPredicate encryptionTypeLessThanOrEqual(Integer encryptionType)
	{
		return new BeanPredicate("ZOSObjects","ENCRYPTION_TYPE",encryptionType,6);
	}

	public static BeanPredicate encryptionTypeLessThan(Integer encryptionType)
	{
		return new BeanPredicate("ZOSObjects","ENCRYPTION_TYPE",encryptionType,7);
	}

	public static BeanPredicate encryptionTypeNotEqual(Integer encryptionType)
	{
		return new BeanPredicate("ZOSObjects","ENCRYPTION_TYPE",encryptionType,1);
	}

	public static BeanPredicate encryptionTypeNotIn(java.util.List<Integer> encryptionType)
	{
		return new BeanPredicate("ZOSObjects","ENCRYPTION_TYPE",encryptionType,9);
	}

	/**
	 * CONTENT_TYPE predicates, with the full string code set.
	 */
	public static BeanPredicate contentTypeContains(String contentType)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_TYPE",contentType,12);
	}

	public static BeanPredicate contentTypeEndsWith(String contentType)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_TYPE",contentType,11);
	}

	public static BeanPredicate contentTypeNotContains(String contentType)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_TYPE",contentType,13);
	}

	public static BeanPredicate contentTypeStartsWith(String contentType)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_TYPE",contentType,10);
	}

	public static BeanPredicate contentTypeEqual(String contentType)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_TYPE",contentType,0);
	}

	public static BeanPredicate contentTypeIn(java.util.List<String> contentType)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_TYPE",contentType,8);
	}

	public static BeanPredicate contentTypeNotEqual(String contentType)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_TYPE",contentType,1);
	}

	public static BeanPredicate contentTypeNotIn(java.util.List<String> contentType)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_TYPE",contentType,9);
	}

	/**
	 * CONTENT_LENGTH predicates take Long values; for example contentLengthGreaterThan(1024L) uses
	 * code 5.
	 */
	public static BeanPredicate contentLengthEqual(Long contentLength)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_LENGTH",contentLength,0);
	}

	public static BeanPredicate contentLengthGreaterThanOrEqual(Long contentLength)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_LENGTH",contentLength,4);
	}

	public static BeanPredicate contentLengthGreaterThan(Long contentLength)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_LENGTH",contentLength,5);
	}

	public static BeanPredicate contentLengthIn(java.util.List<Long> contentLength)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_LENGTH",contentLength,8);
	}

	public static BeanPredicate contentLengthLessThanOrEqual(Long contentLength)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_LENGTH",contentLength,6);
	}

	public static BeanPredicate contentLengthLessThan(Long contentLength)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_LENGTH",contentLength,7);
	}

	public static BeanPredicate contentLengthNotEqual(Long contentLength)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_LENGTH",contentLength,1);
	}

	public static BeanPredicate contentLengthNotIn(java.util.List<Long> contentLength)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_LENGTH",contentLength,9);
	}

	/**
	 * CONTENT_LANGUAGE predicates, with the full string code set.
	 */
	public static BeanPredicate contentLanguageContains(String contentLanguage)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_LANGUAGE",contentLanguage,12);
	}

	public static BeanPredicate contentLanguageEndsWith(String contentLanguage)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_LANGUAGE",contentLanguage,11);
	}

	public static BeanPredicate contentLanguageNotContains(String contentLanguage)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_LANGUAGE",contentLanguage,13);
	}

	public static BeanPredicate contentLanguageStartsWith(String contentLanguage)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_LANGUAGE",contentLanguage,10);
	}

	public static BeanPredicate contentLanguageEqual(String contentLanguage)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_LANGUAGE",contentLanguage,0);
	}

	public static BeanPredicate contentLanguageIn(java.util.List<String> contentLanguage)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_LANGUAGE",contentLanguage,8);
	}

	public static BeanPredicate contentLanguageNotEqual(String contentLanguage)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_LANGUAGE",contentLanguage,1);
	}

	public static BeanPredicate contentLanguageNotIn(java.util.List<String> contentLanguage)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_LANGUAGE",contentLanguage,9);
	}

	/**
	 * USER_META_LENGTH predicates take Integer values.
	 */
	public static BeanPredicate userMetaLengthEqual(Integer userMetaLength)
	{
		return new BeanPredicate("ZOSObjects","USER_META_LENGTH",userMetaLength,0);
	}

	public static BeanPredicate userMetaLengthGreaterThanOrEqual(Integer userMetaLength)
	{
		return new BeanPredicate("ZOSObjects","USER_META_LENGTH",userMetaLength,4);
	}

	public static BeanPredicate userMetaLengthGreaterThan(Integer userMetaLength)
	{
		return new BeanPredicate("ZOSObjects","USER_META_LENGTH",userMetaLength,5);
	}

	public static BeanPredicate userMetaLengthIn(java.util.List<Integer> userMetaLength)
	{
		return new BeanPredicate("ZOSObjects","USER_META_LENGTH",userMetaLength,8);
	}

	public static BeanPredicate userMetaLengthLessThanOrEqual(Integer userMetaLength)
	{
		return new BeanPredicate("ZOSObjects","USER_META_LENGTH",userMetaLength,6);
	}

	public static BeanPredicate userMetaLengthLessThan(Integer userMetaLength)
	{
		return new BeanPredicate("ZOSObjects","USER_META_LENGTH",userMetaLength,7);
	}

	public static BeanPredicate userMetaLengthNotEqual(Integer userMetaLength)
	{
		return new BeanPredicate("ZOSObjects","USER_META_LENGTH",userMetaLength,1);
	}

	public static BeanPredicate userMetaLengthNotIn(java.util.List<Integer> userMetaLength)
	{
		return new BeanPredicate("ZOSObjects","USER_META_LENGTH",userMetaLength,9);
	}

	/**
	 * COMPRESSED predicates, limited to the four Boolean codes.
	 */
	public static BeanPredicate compressedEqual(Boolean compressed)
	{
		return new BeanPredicate("ZOSObjects","COMPRESSED",compressed,0);
	}

	public static BeanPredicate compressedIn(java.util.List<Boolean> compressed)
	{
		return new BeanPredicate("ZOSObjects","COMPRESSED",compressed,8);
	}

	public static BeanPredicate compressedNotEqual(Boolean compressed)
	{
		return new BeanPredicate("ZOSObjects","COMPRESSED",compressed,1);
	}

	public static BeanPredicate compressedNotIn(java.util.List<Boolean> compressed)
	{
		return new BeanPredicate("ZOSObjects","COMPRESSED",compressed,9);
	}

	/**
	 * COMPRESSION_TYPE predicates take Integer values.
	 */
	public static BeanPredicate compressionTypeEqual(Integer compressionType)
	{
		return new BeanPredicate("ZOSObjects","COMPRESSION_TYPE",compressionType,0);
	}

	public static BeanPredicate compressionTypeGreaterThanOrEqual(Integer compressionType)
	{
		return new BeanPredicate("ZOSObjects","COMPRESSION_TYPE",compressionType,4);
	}

	public static BeanPredicate compressionTypeGreaterThan(Integer compressionType)
	{
		return new BeanPredicate("ZOSObjects","COMPRESSION_TYPE",compressionType,5);
	}

	public static BeanPredicate compressionTypeIn(java.util.List<Integer> compressionType)
	{
		return new BeanPredicate("ZOSObjects","COMPRESSION_TYPE",compressionType,8);
	}

	public static BeanPredicate compressionTypeLessThanOrEqual(Integer compressionType)
	{
		return new BeanPredicate("ZOSObjects","COMPRESSION_TYPE",compressionType,6);
	}

	public static BeanPredicate compressionTypeLessThan(Integer compressionType)
	{
		return new BeanPredicate("ZOSObjects","COMPRESSION_TYPE",compressionType,7);
	}

	public static BeanPredicate compressionTypeNotEqual(Integer compressionType)
	{
		return new BeanPredicate("ZOSObjects","COMPRESSION_TYPE",compressionType,1);
	}

	public static BeanPredicate compressionTypeNotIn(java.util.List<Integer> compressionType)
	{
		return new BeanPredicate("ZOSObjects","COMPRESSION_TYPE",compressionType,9);
	}

	/**
	 * COMPRESSED_LENGTH predicates take Long values.
	 */
	public static BeanPredicate compressedLengthEqual(Long compressedLength)
	{
		return new BeanPredicate("ZOSObjects","COMPRESSED_LENGTH",compressedLength,0);
	}

	public static BeanPredicate compressedLengthGreaterThanOrEqual(Long compressedLength)
	{
		return new BeanPredicate("ZOSObjects","COMPRESSED_LENGTH",compressedLength,4);
	}

	public static BeanPredicate compressedLengthGreaterThan(Long compressedLength)
	{
		return new BeanPredicate("ZOSObjects","COMPRESSED_LENGTH",compressedLength,5);
	}

	public static BeanPredicate compressedLengthIn(java.util.List<Long> compressedLength)
	{
		return new BeanPredicate("ZOSObjects","COMPRESSED_LENGTH",compressedLength,8);
	}

	public static BeanPredicate compressedLengthLessThanOrEqual(Long compressedLength)
	{
		return new BeanPredicate("ZOSObjects","COMPRESSED_LENGTH",compressedLength,6);
	}

	public static BeanPredicate compressedLengthLessThan(Long compressedLength)
	{
		return new BeanPredicate("ZOSObjects","COMPRESSED_LENGTH",compressedLength,7);
	}

	public static BeanPredicate compressedLengthNotEqual(Long compressedLength)
	{
		return new BeanPredicate("ZOSObjects","COMPRESSED_LENGTH",compressedLength,1);
	}

	public static BeanPredicate compressedLengthNotIn(java.util.List<Long> compressedLength)
	{
		return new BeanPredicate("ZOSObjects","COMPRESSED_LENGTH",compressedLength,9);
	}

	/**
	 * CONTENT_CHECKSUM predicates, with the full string code set.
	 */
	public static BeanPredicate contentChecksumContains(String contentChecksum)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_CHECKSUM",contentChecksum,12);
	}

	public static BeanPredicate contentChecksumEndsWith(String contentChecksum)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_CHECKSUM",contentChecksum,11);
	}

	public static BeanPredicate contentChecksumNotContains(String contentChecksum)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_CHECKSUM",contentChecksum,13);
	}

	public static BeanPredicate contentChecksumStartsWith(String contentChecksum)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_CHECKSUM",contentChecksum,10);
	}

	public static BeanPredicate contentChecksumEqual(String contentChecksum)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_CHECKSUM",contentChecksum,0);
	}

	public static BeanPredicate contentChecksumIn(java.util.List<String> contentChecksum)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_CHECKSUM",contentChecksum,8);
	}

	public static BeanPredicate contentChecksumNotEqual(String contentChecksum)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_CHECKSUM",contentChecksum,1);
	}

	public static BeanPredicate contentChecksumNotIn(java.util.List<String> contentChecksum)
	{
		return new BeanPredicate("ZOSObjects","CONTENT_CHECKSUM",contentChecksum,9);
	}

	/**
	 * STORAGE_CLASS predicates, with the full string code set.
	 */
	public static BeanPredicate storageClassContains(String storageClass)
	{
		return new BeanPredicate("ZOSObjects","STORAGE_CLASS",storageClass,12);
	}

	public static BeanPredicate storageClassEndsWith(String storageClass)
	{
		return new BeanPredicate("ZOSObjects","STORAGE_CLASS",storageClass,11);
	}

	public static BeanPredicate storageClassNotContains(String storageClass)
	{
		return new BeanPredicate("ZOSObjects","STORAGE_CLASS",storageClass,13);
	}

	public static BeanPredicate storageClassStartsWith(String storageClass)
	{
		return new BeanPredicate("ZOSObjects","STORAGE_CLASS",storageClass,10);
	}

	public static BeanPredicate storageClassEqual(String storageClass)
	{
		return new BeanPredicate("ZOSObjects","STORAGE_CLASS",storageClass,0);
	}

	public static BeanPredicate storageClassIn(java.util.List<String> storageClass)
	{
		return new BeanPredicate("ZOSObjects","STORAGE_CLASS",storageClass,8);
	}

	public static BeanPredicate storageClassNotEqual(String storageClass)
	{
		return new BeanPredicate("ZOSObjects","STORAGE_CLASS",storageClass,1);
	}

	public static BeanPredicate storageClassNotIn(java.util.List<String> storageClass)
	{
		return new BeanPredicate("ZOSObjects","STORAGE_CLASS",storageClass,9);
	}

	/**
	 * TTL predicates take Long values.
	 */
	public static BeanPredicate ttlEqual(Long ttl)
	{
		return new BeanPredicate("ZOSObjects","TTL",ttl,0);
	}

	public static BeanPredicate ttlGreaterThanOrEqual(Long ttl)
	{
		return new BeanPredicate("ZOSObjects","TTL",ttl,4);
	}

	public static BeanPredicate ttlGreaterThan(Long ttl)
	{
		return new BeanPredicate("ZOSObjects","TTL",ttl,5);
	}

	public static BeanPredicate ttlIn(java.util.List<Long> ttl)
	{
		return new BeanPredicate("ZOSObjects","TTL",ttl,8);
	}

	public static BeanPredicate ttlLessThanOrEqual(Long ttl)
	{
		return new BeanPredicate("ZOSObjects","TTL",ttl,6);
	}

	public static BeanPredicate ttlLessThan(Long ttl)
	{
		return new BeanPredicate("ZOSObjects","TTL",ttl,7);
	}

	public static BeanPredicate ttlNotEqual(Long ttl)
	{
		return new BeanPredicate("ZOSObjects","TTL",ttl,1);
	}

	public static BeanPredicate ttlNotIn(java.util.List<Long> ttl)
	{
		return new BeanPredicate("ZOSObjects","TTL",ttl,9);
	}

	/**
	 * CREATED_AT predicates take Timestamp values, matching the Timestamp casts in evaluate.
	 */
	public static BeanPredicate createdAtEqual(java.sql.Timestamp createdAt)
	{
		return new BeanPredicate("ZOSObjects","CREATED_AT",createdAt,0);
	}

	public static BeanPredicate createdAtGreaterThanOrEqual(java.sql.Timestamp createdAt)
	{
		return new BeanPredicate("ZOSObjects","CREATED_AT",createdAt,4);
	}

	public static BeanPredicate createdAtGreaterThan(java.sql.Timestamp createdAt)
	{
		return new BeanPredicate("ZOSObjects","CREATED_AT",createdAt,5);
	}

	public static BeanPredicate createdAtIn(java.util.List<java.sql.Timestamp> createdAt)
	{
		return new BeanPredicate("ZOSObjects","CREATED_AT",createdAt,8);
	}

	public static BeanPredicate createdAtLessThanOrEqual(java.sql.Timestamp createdAt)
	{
		return new BeanPredicate("ZOSObjects","CREATED_AT",createdAt,6);
	}

	public static BeanPredicate createdAtLessThan(java.sql.Timestamp createdAt)
	{
		return new BeanPredicate("ZOSObjects","CREATED_AT",createdAt,7);
	}

	public static BeanPredicate createdAtNotEqual(java.sql.Timestamp createdAt)
	{
		return new BeanPredicate("ZOSObjects","CREATED_AT",createdAt,1);
	}

	public static BeanPredicate createdAtNotIn(java.util.List<java.sql.Timestamp> createdAt)
	{
		return new BeanPredicate("ZOSObjects","CREATED_AT",createdAt,9);
	}

	/**
	 * UPLOADED_AT predicates take Long values, unlike CREATED_AT.
	 */
	public static BeanPredicate uploadedAtEqual(Long uploadedAt)
	{
		return new BeanPredicate("ZOSObjects","UPLOADED_AT",uploadedAt,0);
	}

	public static BeanPredicate uploadedAtGreaterThanOrEqual(Long uploadedAt)
	{
		return new BeanPredicate("ZOSObjects","UPLOADED_AT",uploadedAt,4);
	}

	public static BeanPredicate uploadedAtGreaterThan(Long uploadedAt)
	{
		return new BeanPredicate("ZOSObjects","UPLOADED_AT",uploadedAt,5);
	}

	public static BeanPredicate uploadedAtIn(java.util.List<Long> uploadedAt)
	{
		return new BeanPredicate("ZOSObjects","UPLOADED_AT",uploadedAt,8);
	}

	public static BeanPredicate uploadedAtLessThanOrEqual(Long uploadedAt)
	{
		return new BeanPredicate("ZOSObjects","UPLOADED_AT",uploadedAt,6);
	}

	public static BeanPredicate uploadedAtLessThan(Long uploadedAt)
	{
		return new BeanPredicate("ZOSObjects","UPLOADED_AT",uploadedAt,7);
	}

	public static BeanPredicate uploadedAtNotEqual(Long uploadedAt)
	{
		return new BeanPredicate("ZOSObjects","UPLOADED_AT",uploadedAt,1);
	}

	public static BeanPredicate uploadedAtNotIn(java.util.List<Long> uploadedAt)
	{
		return new BeanPredicate("ZOSObjects","UPLOADED_AT",uploadedAt,9);
	}

	/**
	 * UPDATED_AT predicates take Long values.
	 */
	public static BeanPredicate updatedAtEqual(Long updatedAt)
	{
		return new BeanPredicate("ZOSObjects","UPDATED_AT",updatedAt,0);
	}

	public static BeanPredicate updatedAtGreaterThanOrEqual(Long updatedAt)
	{
		return new BeanPredicate("ZOSObjects","UPDATED_AT",updatedAt,4);
	}

	public static BeanPredicate updatedAtGreaterThan(Long updatedAt)
	{
		return new BeanPredicate("ZOSObjects","UPDATED_AT",updatedAt,5);
	}

	public static BeanPredicate updatedAtIn(java.util.List<Long> updatedAt)
	{
		return new BeanPredicate("ZOSObjects","UPDATED_AT",updatedAt,8);
	}

	public static BeanPredicate updatedAtLessThanOrEqual(Long updatedAt)
	{
		return new BeanPredicate("ZOSObjects","UPDATED_AT",updatedAt,6);
	}

	public static BeanPredicate updatedAtLessThan(Long updatedAt)
	{
		return new BeanPredicate("ZOSObjects","UPDATED_AT",updatedAt,7);
	}

	public static BeanPredicate updatedAtNotEqual(Long updatedAt)
	{
		return new BeanPredicate("ZOSObjects","UPDATED_AT",updatedAt,1);
	}

	public static BeanPredicate updatedAtNotIn(java.util.List<Long> updatedAt)
	{
		return new BeanPredicate("ZOSObjects","UPDATED_AT",updatedAt,9);
	}

	/**
	 * BIG_FILE predicates, limited to the four Boolean codes.
	 */
	public static BeanPredicate bigFileEqual(Boolean bigFile)
	{
		return new BeanPredicate("ZOSObjects","BIG_FILE",bigFile,0);
	}

	public static BeanPredicate bigFileIn(java.util.List<Boolean> bigFile)
	{
		return new BeanPredicate("ZOSObjects","BIG_FILE",bigFile,8);
	}

	public static BeanPredicate bigFileNotEqual(Boolean bigFile)
	{
		return new BeanPredicate("ZOSObjects","BIG_FILE",bigFile,1);
	}

	public static BeanPredicate bigFileNotIn(java.util.List<Boolean> bigFile)
	{
		return new BeanPredicate("ZOSObjects","BIG_FILE",bigFile,9);
	}

	/**
	 * DELETED_AT predicates take Long values and the numeric codes.
	 */
	public static BeanPredicate deletedAtEqual(Long deletedAt)
	{
		return new BeanPredicate("ZOSObjects","DELETED_AT",deletedAt,0);
	}

	public static BeanPredicate deletedAtGreaterThanOrEqual(Long deletedAt)
	{
		return new BeanPredicate("ZOSObjects","DELETED_AT",deletedAt,4);
	}

	public static BeanPredicate deletedAtGreaterThan(Long deletedAt)
	{
		return new BeanPredicate("ZOSObjects","DELETED_AT",deletedAt,5);
	}

	public static BeanPredicate deletedAtIn(java.util.List<Long> deletedAt)
	{
		return new BeanPredicate("ZOSObjects","DELETED_AT",deletedAt,8);
	}

	public static BeanPredicate deletedAtLessThanOrEqual(Long deletedAt)
	{
		return new BeanPredicate("ZOSObjects","DELETED_AT",deletedAt,6);
	}

	public static BeanPredicate deletedAtLessThan(Long deletedAt)
	{
		return new BeanPredicate("ZOSObjects","DELETED_AT",deletedAt,7);
	}

	public static BeanPredicate deletedAtNotEqual(Long deletedAt)
	{
		return new BeanPredicate("ZOSObjects","DELETED_AT",deletedAt,1);
	}

	public static BeanPredicate deletedAtNotIn(java.util.List<Long> deletedAt)
	{
		return new BeanPredicate("ZOSObjects","DELETED_AT",deletedAt,9);
	}

	/**
	 * Joins ZOSBuckets as the base table to ZOSObjects as the referenced table, matching ZOSB_ID
	 * on both sides, with the join type passed straight through.
	 */
	public static Join getZosbIdJoin(int joinType)
	{
		String[] baseColumns = {"ZOSB_ID"};
		String[] refColumns = {"ZOSB_ID"};
		return new Join("ZOSBuckets","ZOSObjects",baseColumns,refColumns,joinType);
	}

	/**
	 * Same column match with the tables swapped, so ZOSObjects is the base table and ZOSBuckets
	 * the referenced one.
	 */
	public static Join getReversedZosbIdJoin(int joinType)
	{
		String[] refColumns = {"ZOSB_ID"};
		String[] baseColumns = {"ZOSB_ID"};
		return new Join("ZOSObjects","ZOSBuckets",baseColumns,refColumns,joinType);
	}

	/**
	 * Same join as the two-table form, but with optional aliases. A null or empty alias gives the
	 * plain table, so getZosbIdJoin(t, "b", null) aliases only ZOSBuckets.
	 */
	public static Join getZosbIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"ZOSB_ID"};
		String[] refColumns = {"ZOSB_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty()? new Table("ZOSBuckets"):new Table("ZOSBuckets",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty()? new Table("ZOSObjects"):new Table("ZOSObjects",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Reversed join with aliases. Here baseTableAlias applies to ZOSObjects and refTableAlias to
	 * ZOSBuckets, the opposite of the non-reversed alias form.
	 */
	public static Join getReversedZosbIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"ZOSB_ID"};
		String[] baseColumns = {"ZOSB_ID"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("ZOSBuckets") : new Table("ZOSBuckets",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty()? new Table("ZOSObjects"):new Table("ZOSObjects",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}

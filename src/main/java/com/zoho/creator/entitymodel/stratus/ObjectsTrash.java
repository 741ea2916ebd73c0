/*
 * Holds one ObjectsTrash row as a bean inside an EntityDataSet, with one nullable field per column
 * and ZOS_OBJECT_ID as its single-column primary key. Values come in through the two update
 * overloads, by column name from a persistence Row or by index 0–28 from an EntityRow, and go out
 * through get(columnName), toString and the writeExternal/readExternal pair, which must handle the
 * 29 columns in the same order. For filtering in memory, the static factories build BeanPredicate
 * objects that carry an integer operator code, and evaluate maps those codes onto
 * BeanPredicateUtil comparisons for one column. updateRelations uses the parent data set to link
 * the bean to its ZOSBuckets parent through ZOSB_ID, and the join builders describe that same link
 * for queries.
 */
package com.zoho.creator.entitymodel.stratus;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;

import java.io.Externalizable;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.Timestamp;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Implements Entity so a data set can index the bean by getPrimaryKey, and Externalizable so the
 * stream form is whatever writeExternal writes rather than default field serialization.
 * Externalizable needs the public no-argument constructor below, because deserialization builds an
 * empty instance with it and then calls readExternal.
 */
@SuppressWarnings ({"PMD.ExcessiveParameterList", "PMD.UnusedPrivateMethod"})
public class ObjectsTrash implements Entity,Externalizable
{
    
    // Fixed stream version for the class; a stream written under a different value fails to
    // deserialize with InvalidClassException, so change it only when old serialized beans must be
    // rejected.
    static final long serialVersionUID =  358177695l;
    // Hash cache for hashCode(); -1 means not yet computed, and it stays -1 while zosObjectId is
    // null, so each such call recomputes.
    private  int hashCode = -1;
    // Owning data set; updateRelations reads it whenever zosbId is non-null, so it must be set
    // first, either by a constructor or by setParentDataSet.
    private EntityDataSet parentDataSet;
    // Used by deserialization before readExternal; the bean has no data set and all columns null
    // until they are filled in.
    public ObjectsTrash()
    {
        hashCode = -1;
    }

    // Creates an empty bean already attached to a data set, so updateRelations can run once the
    // update methods have filled zosbId.
    public ObjectsTrash(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    // Copies all 29 column values from source through its getters, but not zosbIdBean or the
    // cached hash. The copy therefore starts with hash -1 and no resolved bucket, and needs
    // updateRelations against its own data set. createdAt is a mutable Timestamp that is assigned
    // by reference, so both beans share that one object.
    public ObjectsTrash(EntityDataSet parentDataSet, ObjectsTrash source)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.zosObjectId = source.getZosObjectId();
        this.zosbId = source.getZosbId();
        this.bucketId = source.getBucketId();
        this.bucketGuid = source.getBucketGuid();
        this.bucketName = source.getBucketName();
        this.partitionId = source.getPartitionId();
        this.resourceId = source.getResourceId();
        this.key = source.getKey();
        this.version = source.getVersion();
        this.blockId = source.getBlockId();
        this.owner = source.getOwner();
        this.uploadedBy = source.getUploadedBy();
        this.encrypted = source.getEncrypted();
        this.encryptionType = source.getEncryptionType();
        this.contentType = source.getContentType();
        this.contentLength = source.getContentLength();
        this.contentLanguage = source.getContentLanguage();
        this.userMetaLength = source.getUserMetaLength();
        this.compressed = source.getCompressed();
        this.compressionType = source.getCompressionType();
        this.compressedLength = source.getCompressedLength();
        this.contentChecksum = source.getContentChecksum();
        this.storageClass = source.getStorageClass();
        this.ttl = source.getTtl();
        this.createdAt = source.getCreatedAt();
        this.uploadedAt = source.getUploadedAt();
        this.updatedAt = source.getUpdatedAt();
        this.bigFile = source.getBigFile();
        this.deletedAt = source.getDeletedAt();
    }

    // Key type for the data set's entity index. It holds only the primary-key value and computes
    // its hash once in the constructor, so two keys built from the same zosObjectId are equal and
    // hash alike regardless of the bean they came from.
    public static class ObjectsTrashEntityKey implements Entity.EntityKey
    {
        private final int hashCode;
        private final long zosObjectId;

        /**
         * Takes a primitive long: getPrimaryKey unboxes the bean's Long id into this parameter, so
         * asking a bean with a null id for its key throws NullPointerException.
         */
        public ObjectsTrashEntityKey(long zosObjectId)
        {
            this.zosObjectId = zosObjectId;
            // Long.hashCode computes (int)(v ^ (v >>> 32)); for example 5 hashes to 5, and
            // 4294967296 (2^32) becomes 2^32 ^ 1 and truncates to 1.
            this.hashCode = Long.hashCode(zosObjectId);
        }

        @Override
        public boolean equals(Object object)
        {
            if(this == object)
                return true;
            // getClass() rather than instanceof: a key of a subclass never equals a key of this
            // exact class, even with the same id, which keeps equals symmetric.
            if(object == null || getClass() != object.getClass())
                return false;
            ObjectsTrashEntityKey passedEntityKey = (ObjectsTrashEntityKey)object;
            if(this.zosObjectId != passedEntityKey.zosObjectId)
                return false;
            return true;
        }

        @Override
        public int hashCode()
        {
            return this.hashCode;
        }

        @Override
        public String toString()
        {
            // Prints only the id in brackets, e.g. [42], so two keys with the same id look the
            // same in logs.
            return "[" + this.zosObjectId + "]";
        }
    }

    // Makes a column copy bound to parentDataSet through the copy constructor, so the copy has no
    // resolved bucket and a fresh hash cache.
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new ObjectsTrash(parentDataSet,this);
    }

    @Override
    public String getTableNameInDataBase()
    {
        // The one table name used across the class: both update overloads compare incoming rows
        // against it and reject a mismatch, and toString prints it first.
        return "ObjectsTrash";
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

    @Override
    public EntityKey getPrimaryKey()
    {
        // Builds a new key on every call, keyed only by zosObjectId; two beans with the same id
        // give equal keys, so a data set treats them as the same entity.
        return new ObjectsTrashEntityKey(this.zosObjectId);
    }

    @Override
    public com.adventnet.persistence.Row getRowWithPK()
    {
        // Builds a row carrying only the primary-key column, enough to identify the record without
        // the other 28 values; a null id is set as null.
        Row row = new Row("ObjectsTrash");
        row.set("ZOS_OBJECT_ID",this.zosObjectId);
        return row;
    }

    // Builds a query criterion on ObjectsTrash.ZOS_OBJECT_ID with the current id and comparator
    // code 0; the null that pkCriteria starts with is always replaced before the return.
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        com.adventnet.ds.query.Column ZOS_OBJECT_IDColumn =  new com.adventnet.ds.query.Column("ObjectsTrash", "ZOS_OBJECT_ID");
        pkCriteria = new Criteria(ZOS_OBJECT_IDColumn,this.zosObjectId, 0);
        return pkCriteria;
    }

    // Single list of primary-key column names that getPKColumnDetails and isPrimaryKey share.
    @SuppressWarnings ("unchecked")
    private static String[] pkColumns = {"ZOS_OBJECT_ID"};

    // Returns the shared array itself, not a copy, so callers must treat it as read-only; a write
    // into it would change what isPrimaryKey answers.
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    // True only when every name given is in pkColumns, matched exactly and case-sensitively. With
    // no arguments the loop never runs and the answer is true. Example:
    // isPrimaryKey("ZOS_OBJECT_ID") is true, but isPrimaryKey("ZOS_OBJECT_ID", "KEY") is false
    // because KEY fails the contains test. updateRelations calls the same-named method on
    // ZOSBuckets to pick its lookup path.
    public static boolean isPrimaryKey(String... columns)
    {
        for (int i = 0; i < columns.length; i++)
        {
             if(!ArrayUtils.contains(pkColumns ,columns[i]))
                 return false;
        }
        return true;
    }

    // Primary-key value; equals, hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria
    // all derive from this field alone.
    private Long zosObjectId;

    // Foreign key to ZOSBuckets; updateRelations resolves it into zosbIdBean, and the join
    // builders use the same ZOSB_ID column.
    private  Long zosbId;
    // Every column from here on is a nullable wrapper type: null passes through get unchanged,
    // prints as the text null in toString, and is written as the 'p' marker with no payload by
    // writeExternal.
    private  Long bucketId;
    private  String bucketGuid;
    private  String bucketName;
    private  Integer partitionId;
    private  String resourceId;
    private  String key;
    private  String version;
    private  String blockId;
    private  Long owner;
    private  String uploadedBy;
    private  Boolean encrypted;
    private  Integer encryptionType;
    private  String contentType;
    private  Long contentLength;
    private  String contentLanguage;
    private  Integer userMetaLength;
    private  Boolean compressed;
    private  Integer compressionType;
    private  Long compressedLength;
    private  String contentChecksum;
    private  String storageClass;
    private  Long ttl;
    // The only column held as a Timestamp; UPLOADED_AT, UPDATED_AT and DELETED_AT are Longs. That
    // is why writeExternal stores this one with writeObject and the others with writeLong.
    private  Timestamp createdAt;
    private  Long uploadedAt;
    private  Long updatedAt;
    private  Boolean bigFile;
    private  Long deletedAt;

    // Resolved ZOSBuckets parent for zosbId. Only setZosbIdBean sets it, and updateRelations calls
    // that. The copy constructor and writeExternal skip it, so it is null after a copy or a
    // deserialization until updateRelations runs again.
    private ZOSBuckets zosbIdBean;

    // Looks up a value by database column name, using exact, case-sensitive matches on the
    // upper-case names. A name in another case, an unknown name or a null name all reach the final
    // return null, which the caller cannot tell apart from a column whose value is null.
    public Object get(String columnName)
    {
        if("ZOS_OBJECT_ID".equals(columnName))
        {
            return getZosObjectId();
        }
        else if("ZOSB_ID".equals(columnName))
        {
            return getZosbId();
        }
        else if("BUCKET_ID".equals(columnName))
        {
            return getBucketId();
        }
        else if("BUCKET_GUID".equals(columnName))
        {
            return getBucketGuid();
        }
        else if("BUCKET_NAME".equals(columnName))
        {
            return getBucketName();
        }
        else if("PARTITION_ID".equals(columnName))
        {
            return getPartitionId();
        }
        else if("RESOURCE_ID".equals(columnName))
        {
            return getResourceId();
        }
        else if("KEY".equals(columnName))
        {
            return getKey();
        }
        else if("VERSION".equals(columnName))
        {
            return getVersion();
        }
        else if("BLOCK_ID".equals(columnName))
        {
            return getBlockId();
        }
        else if("OWNER".equals(columnName))
        {
            return getOwner();
        }
        else if("UPLOADED_BY".equals(columnName))
        {
            return getUploadedBy();
        }
        else if("ENCRYPTED".equals(columnName))
        {
            return getEncrypted();
        }
        else if("ENCRYPTION_TYPE".equals(columnName))
        {
            return getEncryptionType();
        }
        else if("CONTENT_TYPE".equals(columnName))
        {
            return getContentType();
        }
        else if("CONTENT_LENGTH".equals(columnName))
        {
            return getContentLength();
        }
        else if("CONTENT_LANGUAGE".equals(columnName))
        {
            return getContentLanguage();
        }
        else if("USER_META_LENGTH".equals(columnName))
        {
            return getUserMetaLength();
        }
        else if("COMPRESSED".equals(columnName))
        {
            return getCompressed();
        }
        else if("COMPRESSION_TYPE".equals(columnName))
        {
            return getCompressionType();
        }
        else if("COMPRESSED_LENGTH".equals(columnName))
        {
            return getCompressedLength();
        }
        else if("CONTENT_CHECKSUM".equals(columnName))
        {
            return getContentChecksum();
        }
        else if("STORAGE_CLASS".equals(columnName))
        {
            return getStorageClass();
        }
        else if("TTL".equals(columnName))
        {
            return getTtl();
        }
        else if("CREATED_AT".equals(columnName))
        {
            return getCreatedAt();
        }
        else if("UPLOADED_AT".equals(columnName))
        {
            return getUploadedAt();
        }
        else if("UPDATED_AT".equals(columnName))
        {
            return getUpdatedAt();
        }
        else if("BIG_FILE".equals(columnName))
        {
            return getBigFile();
        }
        else if("DELETED_AT".equals(columnName))
        {
            return getDeletedAt();
        }
        return null;
    }

    // hashCode() caches its first result for a non-null id and this setter does not clear that
    // cache, so set the id before the bean goes into a hash-based collection.
    public void setZosObjectId(Long zosObjectId)
    {
        this.zosObjectId = zosObjectId;
    }

    public Long getZosObjectId()
    {
        return this.zosObjectId;
    }

    // Changes only the foreign-key value; zosbIdBean still points at the previously resolved
    // bucket until updateRelations runs again.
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

    public void setKey(String key)
    {
        this.key = key;
    }

    // Returns the KEY column value, which has nothing to do with getPrimaryKey; that method builds
    // the entity key from zosObjectId.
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

    // Stores the caller's Timestamp object as given, so later changes to that object show up in
    // this bean.
    public void setCreatedAt(Timestamp createdAt)
    {
        this.createdAt = createdAt;
    }

    public Timestamp getCreatedAt()
    {
        return this.createdAt;
    }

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

    public void setDeletedAt(Long deletedAt)
    {
        this.deletedAt = deletedAt;
    }

    public Long getDeletedAt()
    {
        return this.deletedAt;
    }

    // Sets only this bean's side of the link; updateRelations also records the link in the data
    // set's relation index, and this setter alone does not.
    public void setZosbIdBean(ZOSBuckets zosbIdBean)
    {
        this.zosbIdBean = zosbIdBean;
    }

    public ZOSBuckets getZosbIdBean()
    {
        return this.zosbIdBean;
    }

    // Wraps the single equality predicate from zosObjectIdEqual in PredicateUtils.allPredicate,
    // which is true only when every member is true; with one member it matches exactly when that
    // equality does.
    public static Predicate getPKPredicate(Long zosObjectId)
    {
        Predicate pkPredicate = PredicateUtils.allPredicate(new Predicate[] { zosObjectIdEqual(zosObjectId) });
        return pkPredicate;
    }

    // Overwrites all 29 fields from a persistence Row by column name, so a null in the row
    // replaces the field with null. A null row is ignored. A row whose original table name is not
    // exactly ObjectsTrash throws IllegalArgumentException before any field changes. Each cast
    // must match the class the row holds for that column; a mismatch throws ClassCastException
    // partway through, with the earlier fields already overwritten.
    @SuppressWarnings ("unchecked")
    public void update(Row row) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException
    {
        if(row == null)
        {
            return;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Fields are set in column order through the setters; zosbIdBean and the hash cache are
        // left alone, so after a new ZOSB_ID call updateRelations, and after a new ZOS_OBJECT_ID
        // do not rely on an earlier hashCode.
        this.setZosObjectId((Long) row.get("ZOS_OBJECT_ID"));
        this.setZosbId((Long) row.get("ZOSB_ID"));
        this.setBucketId((Long) row.get("BUCKET_ID"));
        this.setBucketGuid((String) row.get("BUCKET_GUID"));
        this.setBucketName((String) row.get("BUCKET_NAME"));
        this.setPartitionId((Integer) row.get("PARTITION_ID"));
        this.setResourceId((String) row.get("RESOURCE_ID"));
        this.setKey((String) row.get("KEY"));
        this.setVersion((String) row.get("VERSION"));
        this.setBlockId((String) row.get("BLOCK_ID"));
        this.setOwner((Long) row.get("OWNER"));
        this.setUploadedBy((String) row.get("UPLOADED_BY"));
        this.setEncrypted((Boolean) row.get("ENCRYPTED"));
        this.setEncryptionType((Integer) row.get("ENCRYPTION_TYPE"));
        this.setContentType((String) row.get("CONTENT_TYPE"));
        this.setContentLength((Long) row.get("CONTENT_LENGTH"));
        this.setContentLanguage((String) row.get("CONTENT_LANGUAGE"));
        this.setUserMetaLength((Integer) row.get("USER_META_LENGTH"));
        this.setCompressed((Boolean) row.get("COMPRESSED"));
        this.setCompressionType((Integer) row.get("COMPRESSION_TYPE"));
        this.setCompressedLength((Long) row.get("COMPRESSED_LENGTH"));
        this.setContentChecksum((String) row.get("CONTENT_CHECKSUM"));
        this.setStorageClass((String) row.get("STORAGE_CLASS"));
        this.setTtl((Long) row.get("TTL"));
        this.setCreatedAt((Timestamp) row.get("CREATED_AT"));
        this.setUploadedAt((Long) row.get("UPLOADED_AT"));
        this.setUpdatedAt((Long) row.get("UPDATED_AT"));
        this.setBigFile((Boolean) row.get("BIG_FILE"));
        this.setDeletedAt((Long) row.get("DELETED_AT"));
    }

    // Positional variant. Index 0 is ZOS_OBJECT_ID and index 28 is DELETED_AT, following the
    // column order used across this class, so the EntityRow must list the columns in that order. A
    // null row is ignored, and a row from another table throws IllegalArgumentException before any
    // field changes.
    public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException
    {
        if(row == null)
        {
            return;
        }
        if(!row.getTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        // Complete rows skip the 29 separate presence checks and overwrite every field, nulls
        // included.
        if(row.allColumnValuesPresent())
        {
            this.setZosObjectId((Long) row.get(0));
            this.setZosbId((Long) row.get(1));
            this.setBucketId((Long) row.get(2));
            this.setBucketGuid((String) row.get(3));
            this.setBucketName((String) row.get(4));
            this.setPartitionId((Integer) row.get(5));
            this.setResourceId((String) row.get(6));
            this.setKey((String) row.get(7));
            this.setVersion((String) row.get(8));
            this.setBlockId((String) row.get(9));
            this.setOwner((Long) row.get(10));
            this.setUploadedBy((String) row.get(11));
            this.setEncrypted((Boolean) row.get(12));
            this.setEncryptionType((Integer) row.get(13));
            this.setContentType((String) row.get(14));
            this.setContentLength((Long) row.get(15));
            this.setContentLanguage((String) row.get(16));
            this.setUserMetaLength((Integer) row.get(17));
            this.setCompressed((Boolean) row.get(18));
            this.setCompressionType((Integer) row.get(19));
            this.setCompressedLength((Long) row.get(20));
            this.setContentChecksum((String) row.get(21));
            this.setStorageClass((String) row.get(22));
            this.setTtl((Long) row.get(23));
            this.setCreatedAt((Timestamp) row.get(24));
            this.setUploadedAt((Long) row.get(25));
            this.setUpdatedAt((Long) row.get(26));
            this.setBigFile((Boolean) row.get(27));
            this.setDeletedAt((Long) row.get(28));
        }
        else
        {
            // Partial row: each index is tested on its own, and an index reported absent leaves
            // its field's old value in place. Example: a row with only indexes 0 and 15 present
            // updates zosObjectId and contentLength and keeps the other 27 fields as they were.
            if(row.isColumnValuePresent(0))
                this.setZosObjectId((Long) row.get(0));
            if(row.isColumnValuePresent(1))
                this.setZosbId((Long) row.get(1));
            if(row.isColumnValuePresent(2))
                this.setBucketId((Long) row.get(2));
            if(row.isColumnValuePresent(3))
                this.setBucketGuid((String) row.get(3));
            if(row.isColumnValuePresent(4))
                this.setBucketName((String) row.get(4));
            if(row.isColumnValuePresent(5))
                this.setPartitionId((Integer) row.get(5));
            if(row.isColumnValuePresent(6))
                this.setResourceId((String) row.get(6));
            if(row.isColumnValuePresent(7))
                this.setKey((String) row.get(7));
            if(row.isColumnValuePresent(8))
                this.setVersion((String) row.get(8));
            if(row.isColumnValuePresent(9))
                this.setBlockId((String) row.get(9));
            if(row.isColumnValuePresent(10))
                this.setOwner((Long) row.get(10));
            if(row.isColumnValuePresent(11))
                this.setUploadedBy((String) row.get(11));
            if(row.isColumnValuePresent(12))
                this.setEncrypted((Boolean) row.get(12));
            if(row.isColumnValuePresent(13))
                this.setEncryptionType((Integer) row.get(13));
            if(row.isColumnValuePresent(14))
                this.setContentType((String) row.get(14));
            if(row.isColumnValuePresent(15))
                this.setContentLength((Long) row.get(15));
            if(row.isColumnValuePresent(16))
                this.setContentLanguage((String) row.get(16));
            if(row.isColumnValuePresent(17))
                this.setUserMetaLength((Integer) row.get(17));
            if(row.isColumnValuePresent(18))
                this.setCompressed((Boolean) row.get(18));
            if(row.isColumnValuePresent(19))
                this.setCompressionType((Integer) row.get(19));
            if(row.isColumnValuePresent(20))
                this.setCompressedLength((Long) row.get(20));
            if(row.isColumnValuePresent(21))
                this.setContentChecksum((String) row.get(21));
            if(row.isColumnValuePresent(22))
                this.setStorageClass((String) row.get(22));
            if(row.isColumnValuePresent(23))
                this.setTtl((Long) row.get(23));
            if(row.isColumnValuePresent(24))
                this.setCreatedAt((Timestamp) row.get(24));
            if(row.isColumnValuePresent(25))
                this.setUploadedAt((Long) row.get(25));
            if(row.isColumnValuePresent(26))
                this.setUpdatedAt((Long) row.get(26));
            if(row.isColumnValuePresent(27))
                this.setBigFile((Boolean) row.get(27));
            if(row.isColumnValuePresent(28))
                this.setDeletedAt((Long) row.get(28));
        }
    }

    // Finds the ZOSBuckets bean whose ZOSB_ID equals this bean's zosbId in the parent data set,
    // then records the link on this bean and in the data set's relation index under the column
    // name ZOSB_ID. When zosbId is null, or no bucket is found, nothing changes and any earlier
    // zosbIdBean stays. A non-null zosbId with a null parentDataSet throws NullPointerException.
    public void updateRelations()
    {
        com.zoho.creator.entitymodel.BeanPredicate objectstrashFk1Predicate = null;
        ZOSBuckets objectstrashFk1Entity = null;

        if(this.zosbId != null )
        {
            // When ZOSB_ID is ZOSBuckets' whole primary key, the bucket is fetched with an entity
            // key built from zosbId; otherwise the data set is searched with an equality predicate
            // on that column.
            if(ZOSBuckets.isPrimaryKey("ZOSB_ID"))
            {
                ZOSBuckets.ZOSBucketsEntityKey key = new ZOSBuckets.ZOSBucketsEntityKey(this.zosbId);
                objectstrashFk1Entity =  (ZOSBuckets)(this.parentDataSet.getEntity("ZOSBuckets", key));
            }
            else
            {
                // Predicate path: ZOSBuckets.zosbIdEqual is the factory on the bucket class, not
                // this class's zosbIdEqual, which targets the ObjectsTrash table.
                objectstrashFk1Predicate = ZOSBuckets.zosbIdEqual(this.zosbId);
                objectstrashFk1Entity =  (ZOSBuckets)(this.parentDataSet.getEntity(objectstrashFk1Predicate));
            }
        }
        // The relation index is written only after a bucket has been found, so the field and the
        // index are updated together or not at all.
        if(objectstrashFk1Entity != null)
        {
            this.setZosbIdBean(objectstrashFk1Entity);
            this.parentDataSet.updateRelationIndex( objectstrashFk1Entity,this,"ZOSB_ID");
        }
    }


    // Tests one column against value using the code that a BeanPredicate carries: 0 equal, 1 not
    // equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, and on String
    // columns also 10 starts with, 11 ends with, 12 contains, 13 not contains. An unknown column,
    // or a code the column does not list (2, 3, or 10 on a Long), returns false instead of
    // throwing.
    public boolean evaluate(String columnName,Object value,int operator)
    {
        if("ZOS_OBJECT_ID".equals(columnName))
        {
            // Long column: codes 4–7 cast value to Long, so an Integer argument such as 7 throws
            // ClassCastException there, while codes 0 and 1 hand value on uncast.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getZosObjectId(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getZosObjectId(), value);
                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getZosObjectId(), (Long) value);
                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getZosObjectId(), (Long) value);
                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getZosObjectId(), (Long) value);
                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getZosObjectId(), (Long) value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getZosObjectId(), (java.util.Collection<Long>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getZosObjectId(), (java.util.Collection<Long>) value);
                default :
                    break;
            }
        }
        else if("ZOSB_ID".equals(columnName))
        {
            // Same Long handling as the primary key; this branch serves the zosbIdEqual/zosbIdIn
            // style factories that select trash rows by bucket.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getZosbId(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getZosbId(), value);
                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getZosbId(), (Long) value);
                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getZosbId(), (Long) value);
                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getZosbId(), (Long) value);
                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getZosbId(), (Long) value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getZosbId(), (java.util.Collection<Long>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getZosbId(), (java.util.Collection<Long>) value);
                default :
                    break;
            }
        }
        else if("BUCKET_ID".equals(columnName))
        {
            // Long column; for 8 and 9 value must be a Collection, and the generic cast checks
            // only that it is a Collection, not what it contains.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getBucketId(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getBucketId(), value);
                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getBucketId(), (Long) value);
                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getBucketId(), (Long) value);
                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getBucketId(), (Long) value);
                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getBucketId(), (Long) value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getBucketId(), (java.util.Collection<Long>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getBucketId(), (java.util.Collection<Long>) value);
                default :
                    break;
            }
        }
        else if("BUCKET_GUID".equals(columnName))
        {
            // String column, so all twelve codes apply; a non-String value for 4–7 or 10–13 throws
            // ClassCastException. The static factories offer no ordering predicate for this
            // column, so a code 4–7 test needs a BeanPredicate built directly.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getBucketGuid(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getBucketGuid(), value);
                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getBucketGuid(), (String) value);
                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getBucketGuid(), (String) value);
                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getBucketGuid(), (String) value);
                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getBucketGuid(), (String) value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getBucketGuid(), (java.util.Collection<String>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getBucketGuid(), (java.util.Collection<String>) value);
                case 10 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getBucketGuid(), (String) value);
                case 11 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getBucketGuid(), (String) value);
                case 12 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getBucketGuid(), (String) value);
                case 13 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getBucketGuid(), (String) value);
                default :
                    break;
            }
        }
        else if("BUCKET_NAME".equals(columnName))
        {
            // String column with the full code set; value is cast to String for every code except
            // 0, 1, 8 and 9.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getBucketName(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getBucketName(), value);
                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getBucketName(), (String) value);
                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getBucketName(), (String) value);
                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getBucketName(), (String) value);
                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getBucketName(), (String) value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getBucketName(), (java.util.Collection<String>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getBucketName(), (java.util.Collection<String>) value);
                case 10 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getBucketName(), (String) value);
                case 11 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getBucketName(), (String) value);
                case 12 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getBucketName(), (String) value);
                case 13 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getBucketName(), (String) value);
                default :
                    break;
            }
        }
        else if("PARTITION_ID".equals(columnName))
        {
            // Integer column: 4–7 cast to Integer, so passing a Long such as 3L throws
            // ClassCastException even though the number would fit.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getPartitionId(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getPartitionId(), value);
                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getPartitionId(), (Integer) value);
                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getPartitionId(), (Integer) value);
                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getPartitionId(), (Integer) value);
                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getPartitionId(), (Integer) value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getPartitionId(), (java.util.Collection<Integer>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getPartitionId(), (java.util.Collection<Integer>) value);
                default :
                    break;
            }
        }
        else if("RESOURCE_ID".equals(columnName))
        {
            // String column; text codes 10–13 are what resourceIdStartsWith, resourceIdEndsWith,
            // resourceIdContains and resourceIdNotContains produce.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getResourceId(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getResourceId(), value);
                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getResourceId(), (String) value);
                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getResourceId(), (String) value);
                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getResourceId(), (String) value);
                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getResourceId(), (String) value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getResourceId(), (java.util.Collection<String>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getResourceId(), (java.util.Collection<String>) value);
                case 10 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getResourceId(), (String) value);
                case 11 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getResourceId(), (String) value);
                case 12 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getResourceId(), (String) value);
                case 13 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getResourceId(), (String) value);
                default :
                    break;
            }
        }
        else if("KEY".equals(columnName))
        {
            // KEY column, handled like the other String columns, with codes 0–1 and 4–13 except 2
            // and 3.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getKey(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getKey(), value);
                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getKey(), (String) value);
                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getKey(), (String) value);
                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getKey(), (String) value);
                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getKey(), (String) value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getKey(), (java.util.Collection<String>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getKey(), (java.util.Collection<String>) value);
                case 10 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getKey(), (String) value);
                case 11 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getKey(), (String) value);
                case 12 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getKey(), (String) value);
                case 13 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getKey(), (String) value);
                default :
                    break;
            }
        }
        else if("VERSION".equals(columnName))
        {
            // VERSION is held as a String, so ordering codes 4–7 compare String values, not parsed
            // numbers.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getVersion(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getVersion(), value);
                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getVersion(), (String) value);
                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getVersion(), (String) value);
                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getVersion(), (String) value);
                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getVersion(), (String) value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getVersion(), (java.util.Collection<String>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getVersion(), (java.util.Collection<String>) value);
                case 10 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getVersion(), (String) value);
                case 11 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getVersion(), (String) value);
                case 12 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getVersion(), (String) value);
                case 13 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getVersion(), (String) value);
                default :
                    break;
            }
        }
        else if("BLOCK_ID".equals(columnName))
        {
            // String column; any code outside 0, 1 and 4–13 breaks out and reaches the final
            // return false.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getBlockId(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getBlockId(), value);
                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getBlockId(), (String) value);
                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getBlockId(), (String) value);
                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getBlockId(), (String) value);
                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getBlockId(), (String) value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getBlockId(), (java.util.Collection<String>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getBlockId(), (java.util.Collection<String>) value);
                case 10 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getBlockId(), (String) value);
                case 11 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getBlockId(), (String) value);
                case 12 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getBlockId(), (String) value);
                case 13 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getBlockId(), (String) value);
                default :
                    break;
            }
        }
        else if("OWNER".equals(columnName))
        {
            // Long column; value for codes 4–7 must already be a Long.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getOwner(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getOwner(), value);
                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getOwner(), (Long) value);
                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getOwner(), (Long) value);
                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getOwner(), (Long) value);
                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getOwner(), (Long) value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getOwner(), (java.util.Collection<Long>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getOwner(), (java.util.Collection<Long>) value);
                default :
                    break;
            }
        }
        else if("UPLOADED_BY".equals(columnName))
        {
            // String column with the full code set, including the text tests 10–13.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getUploadedBy(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getUploadedBy(), value);
                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getUploadedBy(), (String) value);
                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getUploadedBy(), (String) value);
                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getUploadedBy(), (String) value);
                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getUploadedBy(), (String) value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getUploadedBy(), (java.util.Collection<String>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getUploadedBy(), (java.util.Collection<String>) value);
                case 10 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getUploadedBy(), (String) value);
                case 11 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getUploadedBy(), (String) value);
                case 12 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getUploadedBy(), (String) value);
                case 13 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getUploadedBy(), (String) value);
                default :
                    break;
            }
        }
        else if("ENCRYPTED".equals(columnName))
        {
            // Boolean column: only 0, 1, 8 and 9 are listed, so an ordering code such as 5 returns
            // false, matching the factories, which offer only Equal, NotEqual, In and NotIn.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getEncrypted(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getEncrypted(), value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getEncrypted(), (java.util.Collection<Boolean>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getEncrypted(), (java.util.Collection<Boolean>) value);
                default :
                    break;
            }
        }
        else if("ENCRYPTION_TYPE".equals(columnName))
        {
            // Integer column; for codes 4–7 value must be an Integer, e.g. Integer.valueOf(2), not
            // 2L.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getEncryptionType(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getEncryptionType(), value);
                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getEncryptionType(), (Integer) value);
                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getEncryptionType(), (Integer) value);
                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getEncryptionType(), (Integer) value);
                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getEncryptionType(), (Integer) value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getEncryptionType(), (java.util.Collection<Integer>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getEncryptionType(), (java.util.Collection<Integer>) value);
                default :
                    break;
            }
        }
        else if("CONTENT_TYPE".equals(columnName))
        {
            // String column; text codes 10–13 cast value to String before the test.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getContentType(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getContentType(), value);
                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getContentType(), (String) value);
                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getContentType(), (String) value);
                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getContentType(), (String) value);
                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getContentType(), (String) value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getContentType(), (java.util.Collection<String>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getContentType(), (java.util.Collection<String>) value);
                case 10 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getContentType(), (String) value);
                case 11 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getContentType(), (String) value);
                case 12 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getContentType(), (String) value);
                case 13 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getContentType(), (String) value);
                default :
                    break;
            }
        }
        else if("CONTENT_LENGTH".equals(columnName))
        {
            // Long column; an in-list for 8 or 9 is cast to Collection<Long> without checking its
            // elements.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getContentLength(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getContentLength(), value);
                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getContentLength(), (Long) value);
                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getContentLength(), (Long) value);
                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getContentLength(), (Long) value);
                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getContentLength(), (Long) value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getContentLength(), (java.util.Collection<Long>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getContentLength(), (java.util.Collection<Long>) value);
                default :
                    break;
            }
        }
        else if("CONTENT_LANGUAGE".equals(columnName))
        {
            // String column with the full code set 0–1 and 4–13.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getContentLanguage(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getContentLanguage(), value);
                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getContentLanguage(), (String) value);
                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getContentLanguage(), (String) value);
                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getContentLanguage(), (String) value);
                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getContentLanguage(), (String) value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getContentLanguage(), (java.util.Collection<String>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getContentLanguage(), (java.util.Collection<String>) value);
                case 10 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getContentLanguage(), (String) value);
                case 11 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getContentLanguage(), (String) value);
                case 12 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getContentLanguage(), (String) value);
                case 13 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getContentLanguage(), (String) value);
                default :
                    break;
            }
        }
        else if("USER_META_LENGTH".equals(columnName))
        {
            // Integer column; only 0, 1 and 4–9 are accepted, and text codes fall through to
            // false.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getUserMetaLength(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getUserMetaLength(), value);
                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getUserMetaLength(), (Integer) value);
                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getUserMetaLength(), (Integer) value);
                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getUserMetaLength(), (Integer) value);
                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getUserMetaLength(), (Integer) value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getUserMetaLength(), (java.util.Collection<Integer>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getUserMetaLength(), (java.util.Collection<Integer>) value);
                default :
                    break;
            }
        }
        else if("COMPRESSED".equals(columnName))
        {
            // Boolean column limited to 0, 1, 8 and 9, like ENCRYPTED and BIG_FILE.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getCompressed(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getCompressed(), value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getCompressed(), (java.util.Collection<Boolean>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getCompressed(), (java.util.Collection<Boolean>) value);
                default :
                    break;
            }
        }
        else if("COMPRESSION_TYPE".equals(columnName))
        {
            // Integer column; ordering codes cast value to Integer.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getCompressionType(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getCompressionType(), value);
                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getCompressionType(), (Integer) value);
                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getCompressionType(), (Integer) value);
                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getCompressionType(), (Integer) value);
                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getCompressionType(), (Integer) value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getCompressionType(), (java.util.Collection<Integer>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getCompressionType(), (java.util.Collection<Integer>) value);
                default :
                    break;
            }
        }
        else if("COMPRESSED_LENGTH".equals(columnName))
        {
            // Long column; handled the same way as CONTENT_LENGTH.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getCompressedLength(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getCompressedLength(), value);
                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getCompressedLength(), (Long) value);
                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getCompressedLength(), (Long) value);
                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getCompressedLength(), (Long) value);
                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getCompressedLength(), (Long) value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getCompressedLength(), (java.util.Collection<Long>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getCompressedLength(), (java.util.Collection<Long>) value);
                default :
                    break;
            }
        }
        else if("CONTENT_CHECKSUM".equals(columnName))
        {
            // String column; all twelve codes apply, and each one other than 0, 1, 8 and 9 casts
            // value to String.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getContentChecksum(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getContentChecksum(), value);
                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getContentChecksum(), (String) value);
                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getContentChecksum(), (String) value);
                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getContentChecksum(), (String) value);
                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getContentChecksum(), (String) value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getContentChecksum(), (java.util.Collection<String>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getContentChecksum(), (java.util.Collection<String>) value);
                case 10 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getContentChecksum(), (String) value);
                case 11 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getContentChecksum(), (String) value);
                case 12 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getContentChecksum(), (String) value);
                case 13 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getContentChecksum(), (String) value);
                default :
                    break;
            }
        }
        else if("STORAGE_CLASS".equals(columnName))
        {
            // String column with text tests 10–13 available.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getStorageClass(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getStorageClass(), value);
                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getStorageClass(), (String) value);
                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getStorageClass(), (String) value);
                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getStorageClass(), (String) value);
                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getStorageClass(), (String) value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getStorageClass(), (java.util.Collection<String>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getStorageClass(), (java.util.Collection<String>) value);
                case 10 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getStorageClass(), (String) value);
                case 11 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getStorageClass(), (String) value);
                case 12 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getStorageClass(), (String) value);
                case 13 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getStorageClass(), (String) value);
                default :
                    break;
            }
        }
        else if("TTL".equals(columnName))
        {
            // Long column; ordering codes 4–7 compare the stored TTL value with a Long argument.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getTtl(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getTtl(), value);
                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getTtl(), (Long) value);
                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getTtl(), (Long) value);
                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getTtl(), (Long) value);
                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getTtl(), (Long) value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getTtl(), (java.util.Collection<Long>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getTtl(), (java.util.Collection<Long>) value);
                default :
                    break;
            }
        }
        else if("CREATED_AT".equals(columnName))
        {
            // Timestamp column: codes 4–7 cast value to Timestamp, so a plain java.util.Date that
            // is not a Timestamp throws ClassCastException there.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getCreatedAt(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getCreatedAt(), value);
                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getCreatedAt(), (Timestamp) value);
                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getCreatedAt(), (Timestamp) value);
                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getCreatedAt(), (Timestamp) value);
                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getCreatedAt(), (Timestamp) value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getCreatedAt(), (java.util.Collection<Timestamp>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getCreatedAt(), (java.util.Collection<Timestamp>) value);
                default :
                    break;
            }
        }
        else if("UPLOADED_AT".equals(columnName))
        {
            // Long column; this and UPDATED_AT and DELETED_AT are compared as raw Long values,
            // unlike CREATED_AT.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getUploadedAt(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getUploadedAt(), value);
                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getUploadedAt(), (Long) value);
                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getUploadedAt(), (Long) value);
                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getUploadedAt(), (Long) value);
                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getUploadedAt(), (Long) value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getUploadedAt(), (java.util.Collection<Long>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getUploadedAt(), (java.util.Collection<Long>) value);
                default :
                    break;
            }
        }
        else if("UPDATED_AT".equals(columnName))
        {
            // Long column handled like UPLOADED_AT.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getUpdatedAt(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getUpdatedAt(), value);
                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getUpdatedAt(), (Long) value);
                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getUpdatedAt(), (Long) value);
                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getUpdatedAt(), (Long) value);
                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getUpdatedAt(), (Long) value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getUpdatedAt(), (java.util.Collection<Long>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getUpdatedAt(), (java.util.Collection<Long>) value);
                default :
                    break;
            }
        }
        else if("BIG_FILE".equals(columnName))
        {
            // Boolean column; an ordering or text code reaches default and returns false.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getBigFile(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getBigFile(), value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getBigFile(), (java.util.Collection<Boolean>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getBigFile(), (java.util.Collection<Boolean>) value);
                default :
                    break;
            }
        }
        else if("DELETED_AT".equals(columnName))
        {
            // Last column; a code outside 0, 1 and 4–9 ends at the return false below.
            switch(operator)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getDeletedAt(), value);
                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getDeletedAt(), value);
                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getDeletedAt(), (Long) value);
                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getDeletedAt(), (Long) value);
                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getDeletedAt(), (Long) value);
                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getDeletedAt(), (Long) value);
                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getDeletedAt(), (java.util.Collection<Long>) value);
                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getDeletedAt(), (java.util.Collection<Long>) value);
                default :
                    break;
            }
        }
        // Reached for an unrecognised column name, including null, or for an operator code that
        // the column's switch does not list.
        return false;
    }


    // Compares beans only by zosObjectId, so two beans with the same id, or both with a null id,
    // are equal whatever their other 28 columns hold. It uses instanceof, so a subclass instance
    // can compare equal here, unlike the key class, which uses getClass.
    @Override
    public boolean equals(Object object)
    {
        if(object == null)
            return false;
        if(this == object)
            return true;
        if(!(object instanceof ObjectsTrash))
            return false;
        ObjectsTrash passedObjectsTrash = (ObjectsTrash)object;
        boolean isPassedZosObjectIdNull = passedObjectsTrash.getZosObjectId() == null;
        boolean isThisZosObjectIdNull = this.zosObjectId == null;
        // Both ids non-null: compare with Long.equals. Exactly one null: unequal. Both null: fall
        // through to true.
        if(!isPassedZosObjectIdNull && !isThisZosObjectIdNull)
        {
            if(!passedObjectsTrash.getZosObjectId().equals(this.zosObjectId))
                return false;
        }
        else if(isPassedZosObjectIdNull != isThisZosObjectIdNull)
            return false;

        return true;
    }

    // Computes the hash from zosObjectId and caches it, starting from the -1 marker. For id 10 the
    // first call stores -1 + 10 = 9, and later calls return 9 even if the id has changed since. A
    // null id stores nothing and gives -1 each time. Id 0 gives -1 + 0 = -1, so it is recomputed
    // on every call. The key class hashes the same id 10 to 10, so the two hashes differ.
    @Override
     public int hashCode()
     {
          if(this.hashCode == -1)
          {
                if(this.zosObjectId != null )
                  this.hashCode = this.hashCode  + this.zosObjectId.hashCode();

          }

          return this.hashCode;
    }

    // Prints the table name and then every column as NAME=value in the class's column order, e.g.
    // ObjectsTrash={ZOS_OBJECT_ID=7,ZOSB_ID=null,...,DELETED_AT=null}. StringBuilder.append writes
    // a null column as the text null, and string values go in unquoted.
    @Override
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
        sb.append(this.getZosObjectId());
        sb.append(comma);
        sb.append("ZOSB_ID");
        sb.append(equal);
        sb.append(this.getZosbId());
        sb.append(comma);
        sb.append("BUCKET_ID");
        sb.append(equal);
        sb.append(this.getBucketId());
        sb.append(comma);
        sb.append("BUCKET_GUID");
        sb.append(equal);
        sb.append(this.getBucketGuid());
        sb.append(comma);
        sb.append("BUCKET_NAME");
        sb.append(equal);
        sb.append(this.getBucketName());
        sb.append(comma);
        sb.append("PARTITION_ID");
        sb.append(equal);
        sb.append(this.getPartitionId());
        sb.append(comma);
        sb.append("RESOURCE_ID");
        sb.append(equal);
        sb.append(this.getResourceId());
        sb.append(comma);
        sb.append("KEY");
        sb.append(equal);
        sb.append(this.getKey());
        sb.append(comma);
        sb.append("VERSION");
        sb.append(equal);
        sb.append(this.getVersion());
        sb.append(comma);
        sb.append("BLOCK_ID");
        sb.append(equal);
        sb.append(this.getBlockId());
        sb.append(comma);
        sb.append("OWNER");
        sb.append(equal);
        sb.append(this.getOwner());
        sb.append(comma);
        sb.append("UPLOADED_BY");
        sb.append(equal);
        sb.append(this.getUploadedBy());
        sb.append(comma);
        sb.append("ENCRYPTED");
        sb.append(equal);
        sb.append(this.getEncrypted());
        sb.append(comma);
        sb.append("ENCRYPTION_TYPE");
        sb.append(equal);
        sb.append(this.getEncryptionType());
        sb.append(comma);
        sb.append("CONTENT_TYPE");
        sb.append(equal);
        sb.append(this.getContentType());
        sb.append(comma);
        sb.append("CONTENT_LENGTH");
        sb.append(equal);
        sb.append(this.getContentLength());
        sb.append(comma);
        sb.append("CONTENT_LANGUAGE");
        sb.append(equal);
        sb.append(this.getContentLanguage());
        sb.append(comma);
        sb.append("USER_META_LENGTH");
        sb.append(equal);
        sb.append(this.getUserMetaLength());
        sb.append(comma);
        sb.append("COMPRESSED");
        sb.append(equal);
        sb.append(this.getCompressed());
        sb.append(comma);
        sb.append("COMPRESSION_TYPE");
        sb.append(equal);
        sb.append(this.getCompressionType());
        sb.append(comma);
        sb.append("COMPRESSED_LENGTH");
        sb.append(equal);
        sb.append(this.getCompressedLength());
        sb.append(comma);
        sb.append("CONTENT_CHECKSUM");
        sb.append(equal);
        sb.append(this.getContentChecksum());
        sb.append(comma);
        sb.append("STORAGE_CLASS");
        sb.append(equal);
        sb.append(this.getStorageClass());
        sb.append(comma);
        sb.append("TTL");
        sb.append(equal);
        sb.append(this.getTtl());
        sb.append(comma);
        sb.append("CREATED_AT");
        sb.append(equal);
        sb.append(this.getCreatedAt());
        sb.append(comma);
        sb.append("UPLOADED_AT");
        sb.append(equal);
        sb.append(this.getUploadedAt());
        sb.append(comma);
        sb.append("UPDATED_AT");
        sb.append(equal);
        sb.append(this.getUpdatedAt());
        sb.append(comma);
        sb.append("BIG_FILE");
        sb.append(equal);
        sb.append(this.getBigFile());
        sb.append(comma);
        sb.append("DELETED_AT");
        sb.append(equal);
        sb.append(this.getDeletedAt());
        sb.append("}");

        return sb.toString(); 
    }

    // Writes the 29 columns in a fixed order, each as a one-byte marker: 'p' for null, or 's'
    // followed by the value. Longs take 8 bytes, Integers 4 and Booleans 1; Strings go through
    // writeUTF and createdAt through writeObject. Example: id 7 with every other column null takes
    // 's' plus 8 bytes, then 28 'p' bytes, 37 bytes in all. parentDataSet, zosbIdBean and the hash
    // cache are not written.
    @Override
    public void writeExternal(ObjectOutput out) throws java.io.IOException
    {
        // Primary key first; readExternal reads it first too, and any change to this order must be
        // made in both methods.
        if(this.zosObjectId == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeLong(this.zosObjectId);
        }
        // The null check comes before writeLong because writeLong unboxes the Long, which would
        // throw NullPointerException on null.
        if(this.zosbId == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeLong(this.zosbId);
        }
        if(this.bucketId == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeLong(this.bucketId);
        }
        // writeUTF adds a 2-byte length prefix and throws UTFDataFormatException when the modified
        // UTF-8 form is longer than 65535 bytes, which limits the size of every String column
        // written this way.
        if(this.bucketGuid == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeUTF(this.bucketGuid);
        }
        if(this.bucketName == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeUTF(this.bucketName);
        }
        // Integer column, written as 4 bytes with writeInt; the marker byte is what lets
        // readExternal tell null from 0.
        if(this.partitionId == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeInt(this.partitionId);
        }
        if(this.resourceId == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeUTF(this.resourceId);
        }
        // The KEY text value, written with writeUTF under the same 65535-byte limit as the other
        // strings.
        if(this.key == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeUTF(this.key);
        }
        if(this.version == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeUTF(this.version);
        }
        if(this.blockId == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeUTF(this.blockId);
        }
        if(this.owner == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeLong(this.owner);
        }
        if(this.uploadedBy == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeUTF(this.uploadedBy);
        }
        // A Boolean takes two bytes in all, marker plus writeBoolean, and three states stay
        // distinct: null, false and true.
        if(this.encrypted == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeBoolean(this.encrypted);
        }
        if(this.encryptionType == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeInt(this.encryptionType);
        }
        if(this.contentType == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeUTF(this.contentType);
        }
        if(this.contentLength == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeLong(this.contentLength);
        }
        if(this.contentLanguage == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeUTF(this.contentLanguage);
        }
        if(this.userMetaLength == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeInt(this.userMetaLength);
        }
        if(this.compressed == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeBoolean(this.compressed);
        }
        if(this.compressionType == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeInt(this.compressionType);
        }
        if(this.compressedLength == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeLong(this.compressedLength);
        }
        if(this.contentChecksum == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeUTF(this.contentChecksum);
        }
        if(this.storageClass == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeUTF(this.storageClass);
        }
        if(this.ttl == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeLong(this.ttl);
        }
        // Written as a serialized object, so the stream carries class data and the Timestamp's
        // nanoseconds, unlike the Long time columns, which are raw 8-byte values.
        if(this.createdAt == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeObject(this.createdAt);
        }
        if(this.uploadedAt == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeLong(this.uploadedAt);
        }
        if(this.updatedAt == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeLong(this.updatedAt);
        }
        if(this.bigFile == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeBoolean(this.bigFile);
        }
        // Last column written; readExternal ends after reading it, so any bytes written later
        // belong to whatever the caller writes next.
        if(this.deletedAt == null)
        {           
            out.writeByte('p');
        }
        else
        { 
            out.writeByte('s');
            out.writeLong(this.deletedAt);
        }
    }

    // Reads the stream that writeExternal produced, column by column in the same order. Any marker
    // byte other than 'p' counts as present, so the value is read. A 'p' leaves the field as it
    // was, which is null only on a fresh instance from the no-argument constructor. Primitive
    // reads are boxed by the casts, e.g. readLong returning 7 becomes Long 7.
    @Override
    public void readExternal(ObjectInput in) throws java.io.IOException,ClassNotFoundException
    {
        // Reads the primary key first, matching the first write in writeExternal; a stream written
        // with another column order would be misread from here on.
        if(in.readByte() != 'p')
        {
            this.zosObjectId = (Long)in.readLong();
        }
        if(in.readByte() != 'p')
        {
            this.zosbId = (Long)in.readLong();
        }
        if(in.readByte() != 'p')
        {
            this.bucketId = (Long)in.readLong();
        }
        // readUTF reads the 2-byte length written by writeUTF and then that many bytes.
        if(in.readByte() != 'p')
        {
            this.bucketGuid = (String)in.readUTF();
        }
        if(in.readByte() != 'p')
        {
            this.bucketName = (String)in.readUTF();
        }
        // Integer columns read exactly 4 bytes; a marker of 's' with a Long behind it would shift
        // every later column.
        if(in.readByte() != 'p')
        {
            this.partitionId = (Integer)in.readInt();
        }
        if(in.readByte() != 'p')
        {
            this.resourceId = (String)in.readUTF();
        }
        if(in.readByte() != 'p')
        {
            this.key = (String)in.readUTF();
        }
        if(in.readByte() != 'p')
        {
            this.version = (String)in.readUTF();
        }
        if(in.readByte() != 'p')
        {
            this.blockId = (String)in.readUTF();
        }
        if(in.readByte() != 'p')
        {
            this.owner = (Long)in.readLong();
        }
        if(in.readByte() != 'p')
        {
            this.uploadedBy = (String)in.readUTF();
        }
        // One byte for the Boolean value after its marker.
        if(in.readByte() != 'p')
        {
            this.encrypted = (Boolean)in.readBoolean();
        }
        if(in.readByte() != 'p')
        {
            this.encryptionType = (Integer)in.readInt();
        }
        if(in.readByte() != 'p')
        {
            this.contentType = (String)in.readUTF();
        }
        if(in.readByte() != 'p')
        {
            this.contentLength = (Long)in.readLong();
        }
        if(in.readByte() != 'p')
        {
            this.contentLanguage = (String)in.readUTF();
        }
        if(in.readByte() != 'p')
        {
            this.userMetaLength = (Integer)in.readInt();
        }
        if(in.readByte() != 'p')
        {
            this.compressed = (Boolean)in.readBoolean();
        }
        if(in.readByte() != 'p')
        {
            this.compressionType = (Integer)in.readInt();
        }
        if(in.readByte() != 'p')
        {
            this.compressedLength = (Long)in.readLong();
        }
        if(in.readByte() != 'p')
        {
            this.contentChecksum = (String)in.readUTF();
        }
        if(in.readByte() != 'p')
        {
            this.storageClass = (String)in.readUTF();
        }
        if(in.readByte() != 'p')
        {
            this.ttl = (Long)in.readLong();
        }
        // readObject may throw ClassNotFoundException, which the method declares; the cast fails
        // with ClassCastException if the object is not a Timestamp.
        if(in.readByte() != 'p')
        {
            this.createdAt = (Timestamp)in.readObject();
        }
        if(in.readByte() != 'p')
        {
            this.uploadedAt = (Long)in.readLong();
        }
        if(in.readByte() != 'p')
        {
            this.updatedAt = (Long)in.readLong();
        }
        if(in.readByte() != 'p')
        {
            this.bigFile = (Boolean)in.readBoolean();
        }
        // Last column read; the marker and value here pair with the last write in writeExternal.
        if(in.readByte() != 'p')
        {
            this.deletedAt = (Long)in.readLong();
        }
    }

    // Equality predicate on the primary-key column, the one getPKPredicate wraps; evaluate passes
    // code 0 to BeanPredicateUtil.equal with value uncast.
    public static com.zoho.creator.entitymodel.BeanPredicate zosObjectIdEqual(Long zosObjectId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ZOS_OBJECT_ID",zosObjectId,0);
    }

    // Code 4 on the primary key: evaluate casts the predicate value to Long and calls
    // greaterThanOrEqual.
    public static com.zoho.creator.entitymodel.BeanPredicate zosObjectIdGreaterThanOrEqual(Long zosObjectId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ZOS_OBJECT_ID",zosObjectId,4);
    }

    // Code 5, strict greater-than on zosObjectId; a bean whose id equals the argument does not
    // satisfy it.
    public static com.zoho.creator.entitymodel.BeanPredicate zosObjectIdGreaterThan(Long zosObjectId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ZOS_OBJECT_ID",zosObjectId,5);
    }

    // Code 8 with a list of ids; evaluate casts the list to Collection<Long> and calls
    // BeanPredicateUtil.in.
    public static com.zoho.creator.entitymodel.BeanPredicate zosObjectIdIn(java.util.List<Long> zosObjectId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ZOS_OBJECT_ID",zosObjectId,8);
    }

    // Code 6, less-than-or-equal on the primary key, cast to Long in evaluate.
    public static com.zoho.creator.entitymodel.BeanPredicate zosObjectIdLessThanOrEqual(Long zosObjectId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ZOS_OBJECT_ID",zosObjectId,6);
    }

    // Code 7, strict less-than on zosObjectId.
    public static com.zoho.creator.entitymodel.BeanPredicate zosObjectIdLessThan(Long zosObjectId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ZOS_OBJECT_ID",zosObjectId,7);
    }

    // Code 1, routed to BeanPredicateUtil.notEqual with the argument uncast.
    public static com.zoho.creator.entitymodel.BeanPredicate zosObjectIdNotEqual(Long zosObjectId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ZOS_OBJECT_ID",zosObjectId,1);
    }

    // Code 9, the negated form of zosObjectIdIn over the same list.
    public static com.zoho.creator.entitymodel.BeanPredicate zosObjectIdNotIn(java.util.List<Long> zosObjectId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ZOS_OBJECT_ID",zosObjectId,9);
    }

    // Selects trash rows that point at one bucket; it builds its predicate on this table, unlike
    // ZOSBuckets.zosbIdEqual, which updateRelations calls.
    public static com.zoho.creator.entitymodel.BeanPredicate zosbIdEqual(Long zosbId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ZOSB_ID",zosbId,0);
    }

    // Code 4 on the foreign key; the argument must be a Long when evaluate casts it.
    public static com.zoho.creator.entitymodel.BeanPredicate zosbIdGreaterThanOrEqual(Long zosbId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ZOSB_ID",zosbId,4);
    }

    // Code 5 on ZOSB_ID, strict greater-than.
    public static com.zoho.creator.entitymodel.BeanPredicate zosbIdGreaterThan(Long zosbId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ZOSB_ID",zosbId,5);
    }

    // Code 8: matches beans whose bucket id is in the list, e.g. trash from several buckets at
    // once.
    public static com.zoho.creator.entitymodel.BeanPredicate zosbIdIn(java.util.List<Long> zosbId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ZOSB_ID",zosbId,8);
    }

    // Code 6 on ZOSB_ID.
    public static com.zoho.creator.entitymodel.BeanPredicate zosbIdLessThanOrEqual(Long zosbId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ZOSB_ID",zosbId,6);
    }

    // Code 7 on ZOSB_ID.
    public static com.zoho.creator.entitymodel.BeanPredicate zosbIdLessThan(Long zosbId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ZOSB_ID",zosbId,7);
    }

    // Code 1: beans whose bucket id differs from the argument.
    public static com.zoho.creator.entitymodel.BeanPredicate zosbIdNotEqual(Long zosbId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ZOSB_ID",zosbId,1);
    }

    // Code 9: beans whose bucket id is outside the list.
    public static com.zoho.creator.entitymodel.BeanPredicate zosbIdNotIn(java.util.List<Long> zosbId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ZOSB_ID",zosbId,9);
    }

    // Code 0 on BUCKET_ID, a column separate from ZOSB_ID; updateRelations does not use it.
    public static com.zoho.creator.entitymodel.BeanPredicate bucketIdEqual(Long bucketId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BUCKET_ID",bucketId,0);
    }

    // Code 4 on BUCKET_ID, cast to Long in evaluate.
    public static com.zoho.creator.entitymodel.BeanPredicate bucketIdGreaterThanOrEqual(Long bucketId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BUCKET_ID",bucketId,4);
    }

    // Code 5 on BUCKET_ID.
    public static com.zoho.creator.entitymodel.BeanPredicate bucketIdGreaterThan(Long bucketId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BUCKET_ID",bucketId,5);
    }

    // Code 8 on BUCKET_ID with a list of Longs.
    public static com.zoho.creator.entitymodel.BeanPredicate bucketIdIn(java.util.List<Long> bucketId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BUCKET_ID",bucketId,8);
    }

    // Code 6 on BUCKET_ID.
    public static com.zoho.creator.entitymodel.BeanPredicate bucketIdLessThanOrEqual(Long bucketId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BUCKET_ID",bucketId,6);
    }

    // Code 7 on BUCKET_ID.
    public static com.zoho.creator.entitymodel.BeanPredicate bucketIdLessThan(Long bucketId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BUCKET_ID",bucketId,7);
    }

    // Code 1 on BUCKET_ID.
    public static com.zoho.creator.entitymodel.BeanPredicate bucketIdNotEqual(Long bucketId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BUCKET_ID",bucketId,1);
    }

    // Code 9 on BUCKET_ID.
    public static com.zoho.creator.entitymodel.BeanPredicate bucketIdNotIn(java.util.List<Long> bucketId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BUCKET_ID",bucketId,9);
    }

    // Code 12, a substring test on BUCKET_GUID; evaluate casts the argument to String.
    public static com.zoho.creator.entitymodel.BeanPredicate bucketGuidContains(String bucketGuid)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BUCKET_GUID",bucketGuid,12);
    }

    // Code 11, a suffix test on BUCKET_GUID.
    public static com.zoho.creator.entitymodel.BeanPredicate bucketGuidEndsWith(String bucketGuid)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BUCKET_GUID",bucketGuid,11);
    }

    // Code 13, the negated substring test.
    public static com.zoho.creator.entitymodel.BeanPredicate bucketGuidNotContains(String bucketGuid)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BUCKET_GUID",bucketGuid,13);
    }

    // Code 10, a prefix test on BUCKET_GUID.
    public static com.zoho.creator.entitymodel.BeanPredicate bucketGuidStartsWith(String bucketGuid)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BUCKET_GUID",bucketGuid,10);
    }

    // Code 0, whole-value equality on BUCKET_GUID.
    public static com.zoho.creator.entitymodel.BeanPredicate bucketGuidEqual(String bucketGuid)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BUCKET_GUID",bucketGuid,0);
    }

    // Code 8: the GUID must be one of the listed strings.
    public static com.zoho.creator.entitymodel.BeanPredicate bucketGuidIn(java.util.List<String> bucketGuid)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BUCKET_GUID",bucketGuid,8);
    }

    // Code 1 on BUCKET_GUID.
    public static com.zoho.creator.entitymodel.BeanPredicate bucketGuidNotEqual(String bucketGuid)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BUCKET_GUID",bucketGuid,1);
    }

    // Code 9 on BUCKET_GUID.
    public static com.zoho.creator.entitymodel.BeanPredicate bucketGuidNotIn(java.util.List<String> bucketGuid)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BUCKET_GUID",bucketGuid,9);
    }

    // Code 12 on BUCKET_NAME, a substring match.
    public static com.zoho.creator.entitymodel.BeanPredicate bucketNameContains(String bucketName)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BUCKET_NAME",bucketName,12);
    }

    // Code 11 on BUCKET_NAME, a suffix match.
    public static com.zoho.creator.entitymodel.BeanPredicate bucketNameEndsWith(String bucketName)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BUCKET_NAME",bucketName,11);
    }

    // Code 13 on BUCKET_NAME, true when the text is absent.
    public static com.zoho.creator.entitymodel.BeanPredicate bucketNameNotContains(String bucketName)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BUCKET_NAME",bucketName,13);
    }

    // Code 10 on BUCKET_NAME, a prefix match.
    public static com.zoho.creator.entitymodel.BeanPredicate bucketNameStartsWith(String bucketName)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BUCKET_NAME",bucketName,10);
    }

    // Code 0 on BUCKET_NAME.
    public static com.zoho.creator.entitymodel.BeanPredicate bucketNameEqual(String bucketName)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BUCKET_NAME",bucketName,0);
    }

    // Code 8 on BUCKET_NAME with a list of Strings.
    public static com.zoho.creator.entitymodel.BeanPredicate bucketNameIn(java.util.List<String> bucketName)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BUCKET_NAME",bucketName,8);
    }

    // Code 1 on BUCKET_NAME.
    public static com.zoho.creator.entitymodel.BeanPredicate bucketNameNotEqual(String bucketName)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BUCKET_NAME",bucketName,1);
    }

    // Code 9 on BUCKET_NAME.
    public static com.zoho.creator.entitymodel.BeanPredicate bucketNameNotIn(java.util.List<String> bucketName)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BUCKET_NAME",bucketName,9);
    }

    // Code 0 on PARTITION_ID; takes an Integer, matching the Integer field.
    public static com.zoho.creator.entitymodel.BeanPredicate partitionIdEqual(Integer partitionId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "PARTITION_ID",partitionId,0);
    }

    // Code 4 on PARTITION_ID; evaluate casts the value to Integer, so the Integer parameter type
    // keeps that cast from failing.
    public static com.zoho.creator.entitymodel.BeanPredicate partitionIdGreaterThanOrEqual(Integer partitionId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "PARTITION_ID",partitionId,4);
    }

    // Code 5 on PARTITION_ID.
    public static com.zoho.creator.entitymodel.BeanPredicate partitionIdGreaterThan(Integer partitionId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "PARTITION_ID",partitionId,5);
    }

    // Code 8 on PARTITION_ID with a list of Integers.
    public static com.zoho.creator.entitymodel.BeanPredicate partitionIdIn(java.util.List<Integer> partitionId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "PARTITION_ID",partitionId,8);
    }

    // Code 6 on PARTITION_ID.
    public static com.zoho.creator.entitymodel.BeanPredicate partitionIdLessThanOrEqual(Integer partitionId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "PARTITION_ID",partitionId,6);
    }

    // Code 7 on PARTITION_ID.
    public static com.zoho.creator.entitymodel.BeanPredicate partitionIdLessThan(Integer partitionId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "PARTITION_ID",partitionId,7);
    }

    // Code 1 on PARTITION_ID.
    public static com.zoho.creator.entitymodel.BeanPredicate partitionIdNotEqual(Integer partitionId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "PARTITION_ID",partitionId,1);
    }

    // Code 9 on PARTITION_ID.
    public static com.zoho.creator.entitymodel.BeanPredicate partitionIdNotIn(java.util.List<Integer> partitionId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "PARTITION_ID",partitionId,9);
    }

    // Code 12 on RESOURCE_ID, a substring test.
    public static com.zoho.creator.entitymodel.BeanPredicate resourceIdContains(String resourceId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "RESOURCE_ID",resourceId,12);
    }

    // Code 11 on RESOURCE_ID, a suffix test.
    public static com.zoho.creator.entitymodel.BeanPredicate resourceIdEndsWith(String resourceId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "RESOURCE_ID",resourceId,11);
    }

    // Code 13 on RESOURCE_ID.
    public static com.zoho.creator.entitymodel.BeanPredicate resourceIdNotContains(String resourceId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "RESOURCE_ID",resourceId,13);
    }

    // Code 10 on RESOURCE_ID, a prefix test.
    public static com.zoho.creator.entitymodel.BeanPredicate resourceIdStartsWith(String resourceId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "RESOURCE_ID",resourceId,10);
    }

    // Code 0 on RESOURCE_ID.
    public static com.zoho.creator.entitymodel.BeanPredicate resourceIdEqual(String resourceId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "RESOURCE_ID",resourceId,0);
    }

    // Code 8 on RESOURCE_ID.
    public static com.zoho.creator.entitymodel.BeanPredicate resourceIdIn(java.util.List<String> resourceId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "RESOURCE_ID",resourceId,8);
    }

    // Code 1 on RESOURCE_ID.
    public static com.zoho.creator.entitymodel.BeanPredicate resourceIdNotEqual(String resourceId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "RESOURCE_ID",resourceId,1);
    }

    // Code 9 on RESOURCE_ID.
    public static com.zoho.creator.entitymodel.BeanPredicate resourceIdNotIn(java.util.List<String> resourceId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "RESOURCE_ID",resourceId,9);
    }

    // Code 12 on the KEY column, not on the primary key.
    public static com.zoho.creator.entitymodel.BeanPredicate keyContains(String key)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "KEY",key,12);
    }

    // Code 11 on KEY, e.g. selecting by a file extension at the end of the text.
    public static com.zoho.creator.entitymodel.BeanPredicate keyEndsWith(String key)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "KEY",key,11);
    }

    // Code 13 on KEY.
    public static com.zoho.creator.entitymodel.BeanPredicate keyNotContains(String key)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "KEY",key,13);
    }

    // Code 10 on KEY, a prefix match such as a leading path segment.
    public static com.zoho.creator.entitymodel.BeanPredicate keyStartsWith(String key)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "KEY",key,10);
    }

    // Code 0 on KEY, exact text equality.
    public static com.zoho.creator.entitymodel.BeanPredicate keyEqual(String key)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "KEY",key,0);
    }

    // Code 8 on KEY with a list of Strings.
    public static com.zoho.creator.entitymodel.BeanPredicate keyIn(java.util.List<String> key)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "KEY",key,8);
    }

    // Code 1 on KEY.
    public static com.zoho.creator.entitymodel.BeanPredicate keyNotEqual(String key)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "KEY",key,1);
    }

    // Code 9 on KEY.
    public static com.zoho.creator.entitymodel.BeanPredicate keyNotIn(java.util.List<String> key)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "KEY",key,9);
    }

    // Code 12 on VERSION; the value is compared as text.
    public static com.zoho.creator.entitymodel.BeanPredicate versionContains(String version)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "VERSION",version,12);
    }

    // Code 11 on VERSION.
    public static com.zoho.creator.entitymodel.BeanPredicate versionEndsWith(String version)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "VERSION",version,11);
    }

    // Code 13 on VERSION.
    public static com.zoho.creator.entitymodel.BeanPredicate versionNotContains(String version)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "VERSION",version,13);
    }

    // Code 10 on VERSION.
    public static com.zoho.creator.entitymodel.BeanPredicate versionStartsWith(String version)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "VERSION",version,10);
    }

    // Code 0 on VERSION.
    public static com.zoho.creator.entitymodel.BeanPredicate versionEqual(String version)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "VERSION",version,0);
    }

    // Code 8 on VERSION.
    public static com.zoho.creator.entitymodel.BeanPredicate versionIn(java.util.List<String> version)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "VERSION",version,8);
    }

    // Code 1 on VERSION.
    public static com.zoho.creator.entitymodel.BeanPredicate versionNotEqual(String version)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "VERSION",version,1);
    }

    // Code 9 on VERSION.
    public static com.zoho.creator.entitymodel.BeanPredicate versionNotIn(java.util.List<String> version)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "VERSION",version,9);
    }

    // Code 12 on BLOCK_ID.
    public static com.zoho.creator.entitymodel.BeanPredicate blockIdContains(String blockId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BLOCK_ID",blockId,12);
    }

    // Code 11 on BLOCK_ID.
    public static com.zoho.creator.entitymodel.BeanPredicate blockIdEndsWith(String blockId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BLOCK_ID",blockId,11);
    }

    // Code 13 on BLOCK_ID.
    public static com.zoho.creator.entitymodel.BeanPredicate blockIdNotContains(String blockId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BLOCK_ID",blockId,13);
    }

    // Code 10 on BLOCK_ID.
    public static com.zoho.creator.entitymodel.BeanPredicate blockIdStartsWith(String blockId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BLOCK_ID",blockId,10);
    }

    // Code 0 on BLOCK_ID.
    public static com.zoho.creator.entitymodel.BeanPredicate blockIdEqual(String blockId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BLOCK_ID",blockId,0);
    }

    // Code 8 on BLOCK_ID.
    public static com.zoho.creator.entitymodel.BeanPredicate blockIdIn(java.util.List<String> blockId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BLOCK_ID",blockId,8);
    }

    // Code 1 on BLOCK_ID.
    public static com.zoho.creator.entitymodel.BeanPredicate blockIdNotEqual(String blockId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BLOCK_ID",blockId,1);
    }

    // Code 9 on BLOCK_ID.
    public static com.zoho.creator.entitymodel.BeanPredicate blockIdNotIn(java.util.List<String> blockId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BLOCK_ID",blockId,9);
    }

    // Code 0 on OWNER, held as a Long.
    public static com.zoho.creator.entitymodel.BeanPredicate ownerEqual(Long owner)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "OWNER",owner,0);
    }

    // Code 4 on OWNER, cast to Long in evaluate.
    public static com.zoho.creator.entitymodel.BeanPredicate ownerGreaterThanOrEqual(Long owner)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "OWNER",owner,4);
    }

    // Code 5 on OWNER.
    public static com.zoho.creator.entitymodel.BeanPredicate ownerGreaterThan(Long owner)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "OWNER",owner,5);
    }

    // Code 8 on OWNER with a list of Longs.
    public static com.zoho.creator.entitymodel.BeanPredicate ownerIn(java.util.List<Long> owner)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "OWNER",owner,8);
    }

    // Code 6 on OWNER.
    public static com.zoho.creator.entitymodel.BeanPredicate ownerLessThanOrEqual(Long owner)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "OWNER",owner,6);
    }

    // Code 7 on OWNER.
    public static com.zoho.creator.entitymodel.BeanPredicate ownerLessThan(Long owner)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "OWNER",owner,7);
    }

    // Code 1 on OWNER.
    public static com.zoho.creator.entitymodel.BeanPredicate ownerNotEqual(Long owner)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "OWNER",owner,1);
    }

    // Code 9 on OWNER.
    public static com.zoho.creator.entitymodel.BeanPredicate ownerNotIn(java.util.List<Long> owner)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "OWNER",owner,9);
    }

    // Code 12 on UPLOADED_BY; that column is a String, unlike OWNER.
    public static com.zoho.creator.entitymodel.BeanPredicate uploadedByContains(String uploadedBy)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "UPLOADED_BY",uploadedBy,12);
    }

    // Code 11 on UPLOADED_BY.
    public static com.zoho.creator.entitymodel.BeanPredicate uploadedByEndsWith(String uploadedBy)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "UPLOADED_BY",uploadedBy,11);
    }

    // Code 13 on UPLOADED_BY.
    public static com.zoho.creator.entitymodel.BeanPredicate uploadedByNotContains(String uploadedBy)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "UPLOADED_BY",uploadedBy,13);
    }

    // Code 10 on UPLOADED_BY.
    public static com.zoho.creator.entitymodel.BeanPredicate uploadedByStartsWith(String uploadedBy)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "UPLOADED_BY",uploadedBy,10);
    }

    // Code 0 on UPLOADED_BY.
    public static com.zoho.creator.entitymodel.BeanPredicate uploadedByEqual(String uploadedBy)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "UPLOADED_BY",uploadedBy,0);
    }

    // Code 8 on UPLOADED_BY.
    public static com.zoho.creator.entitymodel.BeanPredicate uploadedByIn(java.util.List<String> uploadedBy)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "UPLOADED_BY",uploadedBy,8);
    }

    // Code 1 on UPLOADED_BY.
    public static com.zoho.creator.entitymodel.BeanPredicate uploadedByNotEqual(String uploadedBy)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "UPLOADED_BY",uploadedBy,1);
    }

    // Code 9 on UPLOADED_BY.
    public static com.zoho.creator.entitymodel.BeanPredicate uploadedByNotIn(java.util.List<String> uploadedBy)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "UPLOADED_BY",uploadedBy,9);
    }

    // Code 0 on ENCRYPTED; Boolean columns get only this, NotEqual, In and NotIn, the codes
    // evaluate accepts for them.
    public static com.zoho.creator.entitymodel.BeanPredicate encryptedEqual(Boolean encrypted)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ENCRYPTED",encrypted,0);
    }

    // Code 8 on ENCRYPTED; a list holding both true and false matches every bean whose value is
    // non-null.
    public static com.zoho.creator.entitymodel.BeanPredicate encryptedIn(java.util.List<Boolean> encrypted)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ENCRYPTED",encrypted,8);
    }

    // Code 1 on ENCRYPTED.
    public static com.zoho.creator.entitymodel.BeanPredicate encryptedNotEqual(Boolean encrypted)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ENCRYPTED",encrypted,1);
    }

    // Code 9 on ENCRYPTED.
    public static com.zoho.creator.entitymodel.BeanPredicate encryptedNotIn(java.util.List<Boolean> encrypted)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ENCRYPTED",encrypted,9);
    }

    // Code 0 on ENCRYPTION_TYPE, an Integer.
    public static com.zoho.creator.entitymodel.BeanPredicate encryptionTypeEqual(Integer encryptionType)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ENCRYPTION_TYPE",encryptionType,0);
    }

    // Code 4 on ENCRYPTION_TYPE, cast to Integer in evaluate.
    public static com.zoho.creator.entitymodel.BeanPredicate encryptionTypeGreaterThanOrEqual(Integer encryptionType)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ENCRYPTION_TYPE",encryptionType,4);
    }

    // Code 5 on ENCRYPTION_TYPE.
    public static com.zoho.creator.entitymodel.BeanPredicate encryptionTypeGreaterThan(Integer encryptionType)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ENCRYPTION_TYPE",encryptionType,5);
    }

    // Code 8 on ENCRYPTION_TYPE.
    public static com.zoho.creator.entitymodel.BeanPredicate encryptionTypeIn(java.util.List<Integer> encryptionType)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ENCRYPTION_TYPE",encryptionType,8);
    }

    // Code 6 on ENCRYPTION_TYPE.
    public static com.zoho.creator.entitymodel.BeanPredicate encryptionTypeLessThanOrEqual(Integer encryptionType)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ENCRYPTION_TYPE",encryptionType,6);
    }

    // Code 7 on ENCRYPTION_TYPE.
    public static com.zoho.creator.entitymodel.BeanPredicate encryptionTypeLessThan(Integer encryptionType)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ENCRYPTION_TYPE",encryptionType,7);
    }

    // Code 1 on ENCRYPTION_TYPE.
    public static com.zoho.creator.entitymodel.BeanPredicate encryptionTypeNotEqual(Integer encryptionType)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ENCRYPTION_TYPE",encryptionType,1);
    }

    // Code 9 on ENCRYPTION_TYPE.
    public static com.zoho.creator.entitymodel.BeanPredicate encryptionTypeNotIn(java.util.List<Integer> encryptionType)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "ENCRYPTION_TYPE",encryptionType,9);
    }

    // Code 12 on CONTENT_TYPE, e.g. matching a subtype anywhere in the text.
    public static com.zoho.creator.entitymodel.BeanPredicate contentTypeContains(String contentType)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_TYPE",contentType,12);
    }

    // Code 11 on CONTENT_TYPE.
    public static com.zoho.creator.entitymodel.BeanPredicate contentTypeEndsWith(String contentType)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_TYPE",contentType,11);
    }

    // Code 13 on CONTENT_TYPE.
    public static com.zoho.creator.entitymodel.BeanPredicate contentTypeNotContains(String contentType)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_TYPE",contentType,13);
    }

    // Code 10 on CONTENT_TYPE, e.g. all values that share one leading type before the slash.
    public static com.zoho.creator.entitymodel.BeanPredicate contentTypeStartsWith(String contentType)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_TYPE",contentType,10);
    }

    // Code 0 on CONTENT_TYPE.
    public static com.zoho.creator.entitymodel.BeanPredicate contentTypeEqual(String contentType)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_TYPE",contentType,0);
    }

    // Code 8 on CONTENT_TYPE.
    public static com.zoho.creator.entitymodel.BeanPredicate contentTypeIn(java.util.List<String> contentType)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_TYPE",contentType,8);
    }

    // Code 1 on CONTENT_TYPE.
    public static com.zoho.creator.entitymodel.BeanPredicate contentTypeNotEqual(String contentType)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_TYPE",contentType,1);
    }

    // Code 9 on CONTENT_TYPE.
    public static com.zoho.creator.entitymodel.BeanPredicate contentTypeNotIn(java.util.List<String> contentType)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_TYPE",contentType,9);
    }

    // Code 0 on CONTENT_LENGTH, a Long.
    public static com.zoho.creator.entitymodel.BeanPredicate contentLengthEqual(Long contentLength)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_LENGTH",contentLength,0);
    }

    // Code 4 on CONTENT_LENGTH; with 1024L it keeps beans whose length is 1024 or more.
    public static com.zoho.creator.entitymodel.BeanPredicate contentLengthGreaterThanOrEqual(Long contentLength)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_LENGTH",contentLength,4);
    }

    // Code 5 on CONTENT_LENGTH; with 1024L a length of exactly 1024 does not match.
    public static com.zoho.creator.entitymodel.BeanPredicate contentLengthGreaterThan(Long contentLength)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_LENGTH",contentLength,5);
    }

    // Code 8 on CONTENT_LENGTH.
    public static com.zoho.creator.entitymodel.BeanPredicate contentLengthIn(java.util.List<Long> contentLength)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_LENGTH",contentLength,8);
    }

    // Code 6 on CONTENT_LENGTH.
    public static com.zoho.creator.entitymodel.BeanPredicate contentLengthLessThanOrEqual(Long contentLength)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_LENGTH",contentLength,6);
    }

    // Code 7 on CONTENT_LENGTH.
    public static com.zoho.creator.entitymodel.BeanPredicate contentLengthLessThan(Long contentLength)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_LENGTH",contentLength,7);
    }

    // Code 1 on CONTENT_LENGTH.
    public static com.zoho.creator.entitymodel.BeanPredicate contentLengthNotEqual(Long contentLength)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_LENGTH",contentLength,1);
    }

    // Code 9 on CONTENT_LENGTH.
    public static com.zoho.creator.entitymodel.BeanPredicate contentLengthNotIn(java.util.List<Long> contentLength)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_LENGTH",contentLength,9);
    }

    // Code 12 on CONTENT_LANGUAGE.
    public static com.zoho.creator.entitymodel.BeanPredicate contentLanguageContains(String contentLanguage)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_LANGUAGE",contentLanguage,12);
    }

    // Code 11 on CONTENT_LANGUAGE.
    public static com.zoho.creator.entitymodel.BeanPredicate contentLanguageEndsWith(String contentLanguage)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_LANGUAGE",contentLanguage,11);
    }

    // Code 13 on CONTENT_LANGUAGE.
    public static com.zoho.creator.entitymodel.BeanPredicate contentLanguageNotContains(String contentLanguage)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_LANGUAGE",contentLanguage,13);
    }

    // Code 10 on CONTENT_LANGUAGE.
    public static com.zoho.creator.entitymodel.BeanPredicate contentLanguageStartsWith(String contentLanguage)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_LANGUAGE",contentLanguage,10);
    }

    // Code 0 on CONTENT_LANGUAGE.
    public static com.zoho.creator.entitymodel.BeanPredicate contentLanguageEqual(String contentLanguage)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_LANGUAGE",contentLanguage,0);
    }

    // Code 8 on CONTENT_LANGUAGE.
    public static com.zoho.creator.entitymodel.BeanPredicate contentLanguageIn(java.util.List<String> contentLanguage)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_LANGUAGE",contentLanguage,8);
    }

    // Code 1 on CONTENT_LANGUAGE.
    public static com.zoho.creator.entitymodel.BeanPredicate contentLanguageNotEqual(String contentLanguage)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_LANGUAGE",contentLanguage,1);
    }

    // Code 9 on CONTENT_LANGUAGE.
    public static com.zoho.creator.entitymodel.BeanPredicate contentLanguageNotIn(java.util.List<String> contentLanguage)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_LANGUAGE",contentLanguage,9);
    }

    // Code 0 on USER_META_LENGTH, an Integer.
    public static com.zoho.creator.entitymodel.BeanPredicate userMetaLengthEqual(Integer userMetaLength)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "USER_META_LENGTH",userMetaLength,0);
    }

    // Code 4 on USER_META_LENGTH.
    public static com.zoho.creator.entitymodel.BeanPredicate userMetaLengthGreaterThanOrEqual(Integer userMetaLength)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "USER_META_LENGTH",userMetaLength,4);
    }

    // Code 5 on USER_META_LENGTH.
    public static com.zoho.creator.entitymodel.BeanPredicate userMetaLengthGreaterThan(Integer userMetaLength)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "USER_META_LENGTH",userMetaLength,5);
    }

    // Code 8 on USER_META_LENGTH.
    public static com.zoho.creator.entitymodel.BeanPredicate userMetaLengthIn(java.util.List<Integer> userMetaLength)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "USER_META_LENGTH",userMetaLength,8);
    }

    // Code 6 on USER_META_LENGTH.
    public static com.zoho.creator.entitymodel.BeanPredicate userMetaLengthLessThanOrEqual(Integer userMetaLength)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "USER_META_LENGTH",userMetaLength,6);
    }

    // Code 7 on USER_META_LENGTH.
    public static com.zoho.creator.entitymodel.BeanPredicate userMetaLengthLessThan(Integer userMetaLength)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "USER_META_LENGTH",userMetaLength,7);
    }

    // Code 1 on USER_META_LENGTH.
    public static com.zoho.creator.entitymodel.BeanPredicate userMetaLengthNotEqual(Integer userMetaLength)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "USER_META_LENGTH",userMetaLength,1);
    }

    // Code 9 on USER_META_LENGTH.
    public static com.zoho.creator.entitymodel.BeanPredicate userMetaLengthNotIn(java.util.List<Integer> userMetaLength)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "USER_META_LENGTH",userMetaLength,9);
    }

    // Code 0 on COMPRESSED, a Boolean.
    public static com.zoho.creator.entitymodel.BeanPredicate compressedEqual(Boolean compressed)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "COMPRESSED",compressed,0);
    }

    // Code 8 on COMPRESSED.
    public static com.zoho.creator.entitymodel.BeanPredicate compressedIn(java.util.List<Boolean> compressed)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "COMPRESSED",compressed,8);
    }

    // Code 1 on COMPRESSED.
    public static com.zoho.creator.entitymodel.BeanPredicate compressedNotEqual(Boolean compressed)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "COMPRESSED",compressed,1);
    }

    // Code 9 on COMPRESSED.
    public static com.zoho.creator.entitymodel.BeanPredicate compressedNotIn(java.util.List<Boolean> compressed)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "COMPRESSED",compressed,9);
    }

    // Code 0 on COMPRESSION_TYPE, an Integer.
    public static com.zoho.creator.entitymodel.BeanPredicate compressionTypeEqual(Integer compressionType)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "COMPRESSION_TYPE",compressionType,0);
    }

    // Code 4 on COMPRESSION_TYPE.
    public static com.zoho.creator.entitymodel.BeanPredicate compressionTypeGreaterThanOrEqual(Integer compressionType)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "COMPRESSION_TYPE",compressionType,4);
    }

    // Code 5 on COMPRESSION_TYPE.
    public static com.zoho.creator.entitymodel.BeanPredicate compressionTypeGreaterThan(Integer compressionType)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "COMPRESSION_TYPE",compressionType,5);
    }

    // Code 8 on COMPRESSION_TYPE.
    public static com.zoho.creator.entitymodel.BeanPredicate compressionTypeIn(java.util.List<Integer> compressionType)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "COMPRESSION_TYPE",compressionType,8);
    }

    // Code 6 on COMPRESSION_TYPE.
    public static com.zoho.creator.entitymodel.BeanPredicate compressionTypeLessThanOrEqual(Integer compressionType)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "COMPRESSION_TYPE",compressionType,6);
    }

    // Code 7 on COMPRESSION_TYPE.
    public static com.zoho.creator.entitymodel.BeanPredicate compressionTypeLessThan(Integer compressionType)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "COMPRESSION_TYPE",compressionType,7);
    }

    // Code 1 on COMPRESSION_TYPE.
    public static com.zoho.creator.entitymodel.BeanPredicate compressionTypeNotEqual(Integer compressionType)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "COMPRESSION_TYPE",compressionType,1);
    }

    // Code 9 on COMPRESSION_TYPE.
    public static com.zoho.creator.entitymodel.BeanPredicate compressionTypeNotIn(java.util.List<Integer> compressionType)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "COMPRESSION_TYPE",compressionType,9);
    }

    // Code 0 on COMPRESSED_LENGTH, a Long kept separate from CONTENT_LENGTH.
    public static com.zoho.creator.entitymodel.BeanPredicate compressedLengthEqual(Long compressedLength)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "COMPRESSED_LENGTH",compressedLength,0);
    }

    // Code 4 on COMPRESSED_LENGTH.
    public static com.zoho.creator.entitymodel.BeanPredicate compressedLengthGreaterThanOrEqual(Long compressedLength)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "COMPRESSED_LENGTH",compressedLength,4);
    }

    // Code 5 on COMPRESSED_LENGTH.
    public static com.zoho.creator.entitymodel.BeanPredicate compressedLengthGreaterThan(Long compressedLength)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "COMPRESSED_LENGTH",compressedLength,5);
    }

    // Code 8 on COMPRESSED_LENGTH.
    public static com.zoho.creator.entitymodel.BeanPredicate compressedLengthIn(java.util.List<Long> compressedLength)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "COMPRESSED_LENGTH",compressedLength,8);
    }

    // Code 6 on COMPRESSED_LENGTH.
    public static com.zoho.creator.entitymodel.BeanPredicate compressedLengthLessThanOrEqual(Long compressedLength)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "COMPRESSED_LENGTH",compressedLength,6);
    }

    // Code 7 on COMPRESSED_LENGTH.
    public static com.zoho.creator.entitymodel.BeanPredicate compressedLengthLessThan(Long compressedLength)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "COMPRESSED_LENGTH",compressedLength,7);
    }

    // Code 1 on COMPRESSED_LENGTH.
    public static com.zoho.creator.entitymodel.BeanPredicate compressedLengthNotEqual(Long compressedLength)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "COMPRESSED_LENGTH",compressedLength,1);
    }

    // Code 9 on COMPRESSED_LENGTH.
    public static com.zoho.creator.entitymodel.BeanPredicate compressedLengthNotIn(java.util.List<Long> compressedLength)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "COMPRESSED_LENGTH",compressedLength,9);
    }

    // Code 12 on CONTENT_CHECKSUM.
    public static com.zoho.creator.entitymodel.BeanPredicate contentChecksumContains(String contentChecksum)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_CHECKSUM",contentChecksum,12);
    }

    // Code 11 on CONTENT_CHECKSUM.
    public static com.zoho.creator.entitymodel.BeanPredicate contentChecksumEndsWith(String contentChecksum)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_CHECKSUM",contentChecksum,11);
    }

    // Code 13 on CONTENT_CHECKSUM.
    public static com.zoho.creator.entitymodel.BeanPredicate contentChecksumNotContains(String contentChecksum)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_CHECKSUM",contentChecksum,13);
    }

    // Code 10 on CONTENT_CHECKSUM.
    public static com.zoho.creator.entitymodel.BeanPredicate contentChecksumStartsWith(String contentChecksum)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_CHECKSUM",contentChecksum,10);
    }

    // Code 0 on CONTENT_CHECKSUM, whole-string equality, as when looking for beans with identical
    // content checksums.
    public static com.zoho.creator.entitymodel.BeanPredicate contentChecksumEqual(String contentChecksum)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_CHECKSUM",contentChecksum,0);
    }

    // Code 8 on CONTENT_CHECKSUM.
    public static com.zoho.creator.entitymodel.BeanPredicate contentChecksumIn(java.util.List<String> contentChecksum)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_CHECKSUM",contentChecksum,8);
    }

    // Code 1 on CONTENT_CHECKSUM.
    public static com.zoho.creator.entitymodel.BeanPredicate contentChecksumNotEqual(String contentChecksum)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_CHECKSUM",contentChecksum,1);
    }

    // Code 9 on CONTENT_CHECKSUM.
    public static com.zoho.creator.entitymodel.BeanPredicate contentChecksumNotIn(java.util.List<String> contentChecksum)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CONTENT_CHECKSUM",contentChecksum,9);
    }

    // Code 12 on STORAGE_CLASS.
    public static com.zoho.creator.entitymodel.BeanPredicate storageClassContains(String storageClass)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "STORAGE_CLASS",storageClass,12);
    }

    // Code 11 on STORAGE_CLASS.
    public static com.zoho.creator.entitymodel.BeanPredicate storageClassEndsWith(String storageClass)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "STORAGE_CLASS",storageClass,11);
    }

    // Code 13 on STORAGE_CLASS.
    public static com.zoho.creator.entitymodel.BeanPredicate storageClassNotContains(String storageClass)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "STORAGE_CLASS",storageClass,13);
    }

    // Code 10 on STORAGE_CLASS.
    public static com.zoho.creator.entitymodel.BeanPredicate storageClassStartsWith(String storageClass)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "STORAGE_CLASS",storageClass,10);
    }

    // Code 0 on STORAGE_CLASS.
    public static com.zoho.creator.entitymodel.BeanPredicate storageClassEqual(String storageClass)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "STORAGE_CLASS",storageClass,0);
    }

    // Code 8 on STORAGE_CLASS.
    public static com.zoho.creator.entitymodel.BeanPredicate storageClassIn(java.util.List<String> storageClass)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "STORAGE_CLASS",storageClass,8);
    }

    // Code 1 on STORAGE_CLASS.
    public static com.zoho.creator.entitymodel.BeanPredicate storageClassNotEqual(String storageClass)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "STORAGE_CLASS",storageClass,1);
    }

    // Code 9 on STORAGE_CLASS.
    public static com.zoho.creator.entitymodel.BeanPredicate storageClassNotIn(java.util.List<String> storageClass)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "STORAGE_CLASS",storageClass,9);
    }

    // Code 0 on TTL, a Long.
    public static com.zoho.creator.entitymodel.BeanPredicate ttlEqual(Long ttl)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "TTL",ttl,0);
    }

    // Code 4 on TTL.
    public static com.zoho.creator.entitymodel.BeanPredicate ttlGreaterThanOrEqual(Long ttl)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "TTL",ttl,4);
    }

    // Code 5 on TTL.
    public static com.zoho.creator.entitymodel.BeanPredicate ttlGreaterThan(Long ttl)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "TTL",ttl,5);
    }

    // Code 8 on TTL.
    public static com.zoho.creator.entitymodel.BeanPredicate ttlIn(java.util.List<Long> ttl)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "TTL",ttl,8);
    }

    // Code 6 on TTL.
    public static com.zoho.creator.entitymodel.BeanPredicate ttlLessThanOrEqual(Long ttl)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "TTL",ttl,6);
    }

    // Code 7 on TTL.
    public static com.zoho.creator.entitymodel.BeanPredicate ttlLessThan(Long ttl)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "TTL",ttl,7);
    }

    // Code 1 on TTL.
    public static com.zoho.creator.entitymodel.BeanPredicate ttlNotEqual(Long ttl)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "TTL",ttl,1);
    }

    // Code 9 on TTL.
    public static com.zoho.creator.entitymodel.BeanPredicate ttlNotIn(java.util.List<Long> ttl)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "TTL",ttl,9);
    }

    // Code 0 on CREATED_AT; takes a Timestamp, the one type evaluate accepts for this column's
    // ordering codes.
    public static com.zoho.creator.entitymodel.BeanPredicate createdAtEqual(Timestamp createdAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CREATED_AT",createdAt,0);
    }

    // Code 4 on CREATED_AT; evaluate casts the value to Timestamp.
    public static com.zoho.creator.entitymodel.BeanPredicate createdAtGreaterThanOrEqual(Timestamp createdAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CREATED_AT",createdAt,4);
    }

    // Code 5 on CREATED_AT.
    public static com.zoho.creator.entitymodel.BeanPredicate createdAtGreaterThan(Timestamp createdAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CREATED_AT",createdAt,5);
    }

    // Code 8 on CREATED_AT with a list of Timestamps.
    public static com.zoho.creator.entitymodel.BeanPredicate createdAtIn(java.util.List<Timestamp> createdAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CREATED_AT",createdAt,8);
    }

    // Code 6 on CREATED_AT.
    public static com.zoho.creator.entitymodel.BeanPredicate createdAtLessThanOrEqual(Timestamp createdAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CREATED_AT",createdAt,6);
    }

    // Code 7 on CREATED_AT.
    public static com.zoho.creator.entitymodel.BeanPredicate createdAtLessThan(Timestamp createdAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CREATED_AT",createdAt,7);
    }

    // Code 1 on CREATED_AT.
    public static com.zoho.creator.entitymodel.BeanPredicate createdAtNotEqual(Timestamp createdAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CREATED_AT",createdAt,1);
    }

    // Code 9 on CREATED_AT.
    public static com.zoho.creator.entitymodel.BeanPredicate createdAtNotIn(java.util.List<Timestamp> createdAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "CREATED_AT",createdAt,9);
    }

    // Code 0 on UPLOADED_AT, a Long rather than a Timestamp.
    public static com.zoho.creator.entitymodel.BeanPredicate uploadedAtEqual(Long uploadedAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "UPLOADED_AT",uploadedAt,0);
    }

    // Code 4 on UPLOADED_AT.
    public static com.zoho.creator.entitymodel.BeanPredicate uploadedAtGreaterThanOrEqual(Long uploadedAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "UPLOADED_AT",uploadedAt,4);
    }

    // Code 5 on UPLOADED_AT.
    public static com.zoho.creator.entitymodel.BeanPredicate uploadedAtGreaterThan(Long uploadedAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "UPLOADED_AT",uploadedAt,5);
    }

    // Code 8 on UPLOADED_AT.
    public static com.zoho.creator.entitymodel.BeanPredicate uploadedAtIn(java.util.List<Long> uploadedAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "UPLOADED_AT",uploadedAt,8);
    }

    // Code 6 on UPLOADED_AT.
    public static com.zoho.creator.entitymodel.BeanPredicate uploadedAtLessThanOrEqual(Long uploadedAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "UPLOADED_AT",uploadedAt,6);
    }

    // Code 7 on UPLOADED_AT.
    public static com.zoho.creator.entitymodel.BeanPredicate uploadedAtLessThan(Long uploadedAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "UPLOADED_AT",uploadedAt,7);
    }

    // Code 1 on UPLOADED_AT.
    public static com.zoho.creator.entitymodel.BeanPredicate uploadedAtNotEqual(Long uploadedAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "UPLOADED_AT",uploadedAt,1);
    }

    // Code 9 on UPLOADED_AT.
    public static com.zoho.creator.entitymodel.BeanPredicate uploadedAtNotIn(java.util.List<Long> uploadedAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "UPLOADED_AT",uploadedAt,9);
    }

    // Code 0 on UPDATED_AT, a Long.
    public static com.zoho.creator.entitymodel.BeanPredicate updatedAtEqual(Long updatedAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "UPDATED_AT",updatedAt,0);
    }

    // Code 4 on UPDATED_AT.
    public static com.zoho.creator.entitymodel.BeanPredicate updatedAtGreaterThanOrEqual(Long updatedAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "UPDATED_AT",updatedAt,4);
    }

    // Code 5 on UPDATED_AT.
    public static com.zoho.creator.entitymodel.BeanPredicate updatedAtGreaterThan(Long updatedAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "UPDATED_AT",updatedAt,5);
    }

    // Code 8 on UPDATED_AT.
    public static com.zoho.creator.entitymodel.BeanPredicate updatedAtIn(java.util.List<Long> updatedAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "UPDATED_AT",updatedAt,8);
    }

    // Code 6 on UPDATED_AT.
    public static com.zoho.creator.entitymodel.BeanPredicate updatedAtLessThanOrEqual(Long updatedAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "UPDATED_AT",updatedAt,6);
    }

    // Code 7 on UPDATED_AT.
    public static com.zoho.creator.entitymodel.BeanPredicate updatedAtLessThan(Long updatedAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "UPDATED_AT",updatedAt,7);
    }

    // Code 1 on UPDATED_AT.
    public static com.zoho.creator.entitymodel.BeanPredicate updatedAtNotEqual(Long updatedAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "UPDATED_AT",updatedAt,1);
    }

    // Code 9 on UPDATED_AT.
    public static com.zoho.creator.entitymodel.BeanPredicate updatedAtNotIn(java.util.List<Long> updatedAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "UPDATED_AT",updatedAt,9);
    }

    // Code 0 on BIG_FILE, a Boolean.
    public static com.zoho.creator.entitymodel.BeanPredicate bigFileEqual(Boolean bigFile)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BIG_FILE",bigFile,0);
    }

    // Code 8 on BIG_FILE.
    public static com.zoho.creator.entitymodel.BeanPredicate bigFileIn(java.util.List<Boolean> bigFile)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BIG_FILE",bigFile,8);
    }

    // Code 1 on BIG_FILE.
    public static com.zoho.creator.entitymodel.BeanPredicate bigFileNotEqual(Boolean bigFile)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BIG_FILE",bigFile,1);
    }

    // Code 9 on BIG_FILE.
    public static com.zoho.creator.entitymodel.BeanPredicate bigFileNotIn(java.util.List<Boolean> bigFile)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "BIG_FILE",bigFile,9);
    }

    // Code 0 on DELETED_AT, a Long.
    public static com.zoho.creator.entitymodel.BeanPredicate deletedAtEqual(Long deletedAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "DELETED_AT",deletedAt,0);
    }

    // Code 4 on DELETED_AT; with a Long cut-off it keeps beans whose value is at or past that
    // value.
    public static com.zoho.creator.entitymodel.BeanPredicate deletedAtGreaterThanOrEqual(Long deletedAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "DELETED_AT",deletedAt,4);
    }

    // Code 5 on DELETED_AT.
    public static com.zoho.creator.entitymodel.BeanPredicate deletedAtGreaterThan(Long deletedAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "DELETED_AT",deletedAt,5);
    }

    // Code 8 on DELETED_AT.
    public static com.zoho.creator.entitymodel.BeanPredicate deletedAtIn(java.util.List<Long> deletedAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "DELETED_AT",deletedAt,8);
    }

    // Code 6 on DELETED_AT; with a Long cut-off it keeps beans whose value is at or before that
    // value.
    public static com.zoho.creator.entitymodel.BeanPredicate deletedAtLessThanOrEqual(Long deletedAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "DELETED_AT",deletedAt,6);
    }

    // Code 7 on DELETED_AT.
    public static com.zoho.creator.entitymodel.BeanPredicate deletedAtLessThan(Long deletedAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "DELETED_AT",deletedAt,7);
    }

    // Code 1 on DELETED_AT.
    public static com.zoho.creator.entitymodel.BeanPredicate deletedAtNotEqual(Long deletedAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "DELETED_AT",deletedAt,1);
    }

    // Code 9 on DELETED_AT, the last column's factory.
    public static com.zoho.creator.entitymodel.BeanPredicate deletedAtNotIn(java.util.List<Long> deletedAt)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("ObjectsTrash", "DELETED_AT",deletedAt,9);
    }

    // Describes the ZOSB_ID link for a query, with ZOSBuckets as the first table and ObjectsTrash
    // as the second, matching ZOSB_ID on both sides; joinType is passed through unchanged.
    public static com.adventnet.ds.query.Join getZosbIdJoin(int joinType)
    {

        String[] baseColumns = new String[1];
        String[] refColumns = new String[1];
        baseColumns[0]="ZOSB_ID";
        refColumns[0]="ZOSB_ID";

        return new com.adventnet.ds.query.Join("ZOSBuckets","ObjectsTrash",baseColumns,refColumns,joinType);
    }

    // Same column pair with the table order swapped, ObjectsTrash first; because both sides name
    // ZOSB_ID, only the table order differs from getZosbIdJoin.
    public static com.adventnet.ds.query.Join getReversedZosbIdJoin(int joinType)
    {

        String[] refColumns = new String[1];
        String[] baseColumns = new String[1];
        refColumns[0]="ZOSB_ID";
        baseColumns[0]="ZOSB_ID";

        return new com.adventnet.ds.query.Join("ObjectsTrash","ZOSBuckets",baseColumns,refColumns,joinType);
    }
    // Aliased form: a null or empty alias falls back to the bare table. For example, aliases "b"
    // and null join ZOSBuckets aliased b with an unaliased ObjectsTrash. baseTableAlias applies to
    // ZOSBuckets here.
    public static com.adventnet.ds.query.Join getZosbIdJoin(int joinType, java.lang.String baseTableAlias, java.lang.String refTableAlias)
    {

        String[] baseColumns = new String[1];
        String[] refColumns = new String[1];
        baseColumns[0]="ZOSB_ID";
        refColumns[0]="ZOSB_ID";
        com.adventnet.ds.query.Table baseTable =( baseTableAlias == null || baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("ZOSBuckets") : new com.adventnet.ds.query.Table("ZOSBuckets", baseTableAlias);
        com.adventnet.ds.query.Table refTable =( refTableAlias == null || refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("ObjectsTrash") : new com.adventnet.ds.query.Table("ObjectsTrash", refTableAlias);

        return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    // Reversed aliased form: the aliases go by position, so baseTableAlias now names ObjectsTrash,
    // the first table, and refTableAlias names ZOSBuckets, the reverse of getZosbIdJoin's
    // three-argument form.
    public static com.adventnet.ds.query.Join getReversedZosbIdJoin(int joinType, java.lang.String baseTableAlias, java.lang.String refTableAlias)
    {

        String[] refColumns = new String[1];
        String[] baseColumns = new String[1];
        refColumns[0]="ZOSB_ID";
        baseColumns[0]="ZOSB_ID";
        com.adventnet.ds.query.Table refTable =( refTableAlias == null || refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("ZOSBuckets") : new com.adventnet.ds.query.Table("ZOSBuckets", refTableAlias);
        com.adventnet.ds.query.Table baseTable =( baseTableAlias == null || baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("ObjectsTrash") : new com.adventnet.ds.query.Table("ObjectsTrash", baseTableAlias);

        return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

}

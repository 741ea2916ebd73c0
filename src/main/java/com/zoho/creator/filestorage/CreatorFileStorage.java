/*
 * Abstract base that maps a caller's short key to a full storage key and hands each operation to a
 * file-storage client chosen from configuration. Subclasses give the bucket, the default create
 * config, the owner zuid and two key rules: constructObjectKey for the current layout and
 * constructOldObjectKey for the earlier one. Most keyed calls validate, prefix, then forward;
 * calls taking a versionId first require a versioned bucket, while plain trash calls require an
 * unversioned one. The methods ending in Old read creator.filestorage.newprefix.enable on each
 * call and either use only the old key or pass both keys to the client's Old variants.
 */
package com.zoho.creator.filestorage;

import com.google.common.base.Preconditions;
import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.conf.Configuration;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.filestorage.client.FileClientFactory;
import com.zoho.creator.filestorage.client.FileStorageClient;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public abstract class CreatorFileStorage
{
	private static final Logger LOGGER = Logger.getLogger(CreatorFileStorage.class.getName());

	/**
	 * getFileStorageClientType defaults to these same two literals, so changing a constant's
	 * string means changing those defaults too.
	 */
	public enum FileStorageClientType
	{
		STRATUS("stratus"), ON_PREMISE("onpremise");

		private final String fileClientName;

		private FileStorageClientType(String fileClientName)
		{
			this.fileClientName = fileClientName;
		}

		public static FileStorageClientType getClientType(String fileClientName)
		{
			for (FileStorageClientType fileStorageClientType : FileStorageClientType.values())
			{
				if (fileStorageClientType.fileClientName.equals(fileClientName))
				{
					return fileStorageClientType;
				}
			}

			throw new IllegalArgumentException("No enum constant with fileClientName " + fileClientName);
		}
	}

	public enum Bucket
	{
		COMMON("common", false, true),
		/**
		 * The only versioned constant, so the versionId methods work only on this bucket and the
		 * plain trash methods refuse it.
		 */
		COMMON_VERSIONED("common-versioned", true, true),
		ACCOUNT_LEVEL("account-level", false, true),
		PUBLIC_ACCESS("pa", false, false), //Resources that can be accessed publicly. Hence not Encrypted.
		/**
		 * Like PUBLIC_ACCESS, neither versioned nor encrypted.
		 */
		AI_AGENT("ai-agent", false, false);


		private final String bucketName;
		private final boolean isVersioned;
		private final boolean isEncrypted;

		private Bucket(String bucketName, boolean isVersioned, boolean isEncrypted)
		{
			this.bucketName = bucketName;
			this.isVersioned = isVersioned;
			this.isEncrypted = isEncrypted;
		}
		
		public String getBucketName()
		{
			return bucketName;
		}

		public boolean isVersioned()
		{
			return isVersioned;
		}

		public boolean isEncrypted()
		{
			return isEncrypted;
		}
	}

	/**
	 * Immutable holder of a key, its content length and update time, as returned in lists by
	 * getObjectsInternal.
	 */
	public static class ObjectInfo
	{
		private final String objectKey;
		private final long contentLength;
		private final long updatedAt;

		public ObjectInfo(String objectKey, long contentLength, long updatedAt)
		{
			this.objectKey = objectKey;
			this.contentLength = contentLength;
			this.updatedAt = updatedAt;
		}

		public String getObjectKey()
		{
			return objectKey;
		}

		public long getContentLength()
		{
			return contentLength;
		}

		public long getUpdatedAt()
		{
			return updatedAt;
		}
	}

	/**
	 * Immutable description of one version of an object, as returned by
	 * getAllObjectVersionsInternal; getLastModifiedTime returns the lastModifiedTimeInMillis
	 * field.
	 */
	public static class ObjectVersionDetail
	{
		private final String versionId;
		private final long contentLength;
		private final boolean isLatest;
		private final long lastModifiedTimeInMillis;

		public ObjectVersionDetail(String versionId, long contentLength, boolean isLatest, long lastModifiedTimeInMillis)
		{
			this.versionId = versionId;
			this.contentLength = contentLength;
			this.isLatest = isLatest;
			this.lastModifiedTimeInMillis = lastModifiedTimeInMillis;
		}

		public String getVersionId()
		{
			return versionId;
		}

		public long getContentLength()
		{
			return contentLength;
		}

		public boolean isLatest()
		{
			return isLatest;
		}

		public long getLastModifiedTime()
		{
			return lastModifiedTimeInMillis;
		}
	}

	/**
	 * Every client call in this class goes to this bucket, and its isVersioned flag decides which
	 * trash and versionId methods are allowed.
	 */
	protected abstract Bucket getBucket();

	/**
	 * Config used by the one-argument createObjectInternal and createObjectInternalOld.
	 */
	protected abstract CreateObjectConfig getDefaultObjectConfig();

	protected abstract long getBucketOwnerZuid();

	/**
	 * A blank or absent creator.filestorage.client.implementation falls back to "onpremise" on
	 * on-premise builds and "stratus" otherwise; a non-blank unknown value throws
	 * IllegalArgumentException from getClientType.
	 */
	protected FileStorageClientType getFileStorageClientType()
	{
		String clientImplType = StringUtils.defaultIfBlank(PropertiesUtil.ZCProperties.get("creator.filestorage.client.implementation"), PropertiesUtil.ZCProperties.isOnPremiseVersion() ? "onpremise" : "stratus");
		Preconditions.checkArgument(StringUtils.isNotBlank(clientImplType));

		return FileStorageClientType.getClientType(clientImplType);
	}

	/**
	 * Nothing is stored in a field, so the factory is asked for a client on every operation.
	 */
	private FileStorageClient getFileStorageClientFromFactory()
	{
		return FileClientFactory.constructFileClient(getFileStorageClientType());
	}
	
	//called for all the APIs having objectName as parameter
	private String validateAndConstructObjectKey(String objectKey)
	{
		//cant be null and empty
		Preconditions.checkArgument(objectKey != null && !objectKey.isBlank());

		//object key cannot contain '/' unless this is a RecordStorage
		if (!(this instanceof RecordStorage))
		{
			// RecordStorage subtypes may use '/' in keys, so nested names such as "dir/file.txt"
			// are allowed there; for other storages they throw IllegalArgumentException.
			Preconditions.checkArgument(!objectKey.contains("/"), "Object key should not contain the character '/'");
		}
		
		// Only a key that passed the checks is prefixed.
		return constructObjectKey(objectKey);
	}

	/**
	 * Throws UnsupportedOperationException naming the bucket; each versionId method calls this
	 * before any key check, so on an unversioned bucket the versioning error appears even for a
	 * blank key.
	 */
	private void validateVersioning()
	{
		if (!getBucket().isVersioned())
		{
			throw new UnsupportedOperationException("Versioned API called on non-versioned bucket: " + getBucket().getBucketName());
		}
	}

	/**
	 * Same checks as validateAndConstructObjectKey, but the key is prefixed with the old layout
	 * rule.
	 */
	private String validateAndConstructOldObjectKey(String objectKey)
	{
		Preconditions.checkArgument(objectKey != null && !objectKey.isBlank());
		if (!(this instanceof RecordStorage))
		{
			Preconditions.checkArgument(!objectKey.contains("/"), "Object key should not contain the character '/'");
		}
		return constructOldObjectKey(objectKey);
	}
	
	//every CreatorFileStorage will have construct objectKey method. Using this will help to construct objectKey.
	protected abstract String constructObjectKey(String objectKey);
	/**
	 * Key rule for the earlier layout, used only by the Old methods.
	 */
	protected abstract String constructOldObjectKey(String objectKey);

	/**
	 * Key checks happen in the two-argument form.
	 */
	protected final OutputStream createObjectInternal(String objectKey) throws FileAccessException
	{
		return createObjectInternal(objectKey, getDefaultObjectConfig());
	}

	protected final OutputStream createObjectInternal(String objectKey, CreateObjectConfig createObjectConfig) throws FileAccessException
	{
		objectKey = validateAndConstructObjectKey(objectKey);
		return getFileStorageClientFromFactory().createObject(getBucket(), objectKey, createObjectConfig);
	}

	/**
	 * Only objectKey is validated and prefixed; chunkKey is passed to the client as given.
	 */
	protected final OutputStream createChunkInternal(String objectKey, String chunkKey, CreateChunkConfig createChunkConfig) throws FileAccessException
	{		
		//First key is the object key, second is the chunk key
		return getFileStorageClientFromFactory().createChunk(getBucket(), validateAndConstructObjectKey(objectKey), chunkKey, createChunkConfig);
	}

	protected final InputStream mergeChunksInternal(String objectKey) throws FileAccessException
	{
		// The same constructed key fills both key positions of mergeChunks, and this form passes a
		// fresh CreateObjectConfig rather than getDefaultObjectConfig.
		return getFileStorageClientFromFactory().mergeChunks(getBucket(), validateAndConstructObjectKey(objectKey), validateAndConstructObjectKey(objectKey), CreateObjectConfig.newInstance());
	}

	/**
	 * Same as the form above, but with the caller's config.
	 */
	protected final InputStream mergeChunksInternal(String objectKey, CreateObjectConfig createObjectConfig) throws FileAccessException
	{
		return getFileStorageClientFromFactory().mergeChunks(getBucket(), validateAndConstructObjectKey(objectKey), validateAndConstructObjectKey(objectKey), createObjectConfig);
	}
	
	protected final InputStream getObjectInternal(String objectKey) throws FileAccessException
	{
		objectKey = validateAndConstructObjectKey(objectKey);
		return getFileStorageClientFromFactory().getObject(getBucket(), objectKey);
	}

	/**
	 * Versioned read; fails on any bucket other than COMMON_VERSIONED.
	 */
	protected final InputStream getObjectInternal(String objectKey, String versionId) throws FileAccessException
	{
		validateVersioning();
		objectKey = validateAndConstructObjectKey(objectKey);
		return getFileStorageClientFromFactory().getObject(getBucket(), objectKey, versionId);
	}

	protected final InputStream getObjectInternal(ObjectInfo objectInfo) throws FileAccessException
	{
		// A null ObjectInfo or blank key throws IllegalArgumentException.
		Preconditions.checkArgument(objectInfo != null && !objectInfo.getObjectKey().isBlank());
		// The key is sent exactly as held, with no constructObjectKey step and no '/' check, so it
		// must already be a full storage key.
		return getFileStorageClientFromFactory().getObject(getBucket(), objectInfo.getObjectKey());
	}

	protected final List<ObjectInfo> getObjectsInternal(String prefix) throws FileAccessException
	{
		// Only null is rejected; an empty prefix lists everything under constructObjectKey(""),
		// and '/' is allowed.
		Preconditions.checkNotNull(prefix);
		return getFileStorageClientFromFactory().getObjects(getBucket(), constructObjectKey(prefix));
	}

	/**
	 * Length of the current object; the versioned overload below needs a versioned bucket.
	 */
	protected final long getObjectContentLengthInternal(String objectKey) throws FileAccessException
	{
		objectKey = validateAndConstructObjectKey(objectKey);
		return getFileStorageClientFromFactory().getContentLength(getBucket(), objectKey);
	}

	protected final long getObjectContentLengthInternal(String objectKey, String versionId) throws FileAccessException
	{
		validateVersioning();
		objectKey = validateAndConstructObjectKey(objectKey);
		return getFileStorageClientFromFactory().getContentLength(getBucket(), objectKey, versionId);
	}
		
	/**
	 * Modified time from the client, in milliseconds by the method name.
	 */
	protected final long getObjectUpdatedTimeInMillisInternal(String objectKey) throws FileAccessException
	{
		objectKey = validateAndConstructObjectKey(objectKey);
		return getFileStorageClientFromFactory().getModifiedTimeInMillis(getBucket(), objectKey);
	}

	protected final long getObjectUpdatedTimeInMillisInternal(String objectKey, String versionId) throws FileAccessException
	{
		validateVersioning();
		objectKey = validateAndConstructObjectKey(objectKey);
		return getFileStorageClientFromFactory().getModifiedTimeInMillis(getBucket(), objectKey, versionId);
	}
	
	/**
	 * Existence check on the constructed key; the versioned overload below checks one version.
	 */
	protected final boolean isObjectExistsInternal(String objectKey) throws FileAccessException
	{
		objectKey = validateAndConstructObjectKey(objectKey);
		return getFileStorageClientFromFactory().doesObjectExists(getBucket(), objectKey);
	}

	protected final boolean isObjectExistsInternal(String objectKey, String versionId) throws FileAccessException
	{
		validateVersioning();
		objectKey = validateAndConstructObjectKey(objectKey);
		return getFileStorageClientFromFactory().doesObjectExists(getBucket(), objectKey, versionId);
	}

	/**
	 * Lists every version the client reports for the key; only allowed on a versioned bucket.
	 */
	protected final List<ObjectVersionDetail> getAllObjectVersionsInternal(String objectKey) throws FileAccessException
	{
		validateVersioning();
		objectKey = validateAndConstructObjectKey(objectKey);
		return getFileStorageClientFromFactory().getAllObjectVersions(getBucket(), objectKey);
	}
	
	/**
	 * Built from the empty key directly, since the key checks would reject "".
	 */
	private String constructStoragePrefix()
	{
		return constructObjectKey("");
	}

	/**
	 * Zips every object under this storage's prefix; the ignorePrefix and continuationToken are
	 * null, and any ZipObjectsResult from the client is not returned.
	 */
	protected final void zipAllObjectsInternal(boolean ignoreFolderStructure, OutputStream outputStream) throws FileAccessException
	{
		ArrayList<String> prefixList = new ArrayList<>(1);
		prefixList.add(constructStoragePrefix());
		getFileStorageClientFromFactory().zipAllObjects(getBucket(), prefixList, null, ignoreFolderStructure, null, outputStream);
	}

	/**
	 * Same single-prefix zip, but passes ignorePrefix and continuationToken through and returns
	 * the client's ZipObjectsResult; unlike most methods here it is not final, so a subclass may
	 * override it.
	 */
	protected ZipObjectsResult zipAllObjectsInternal(boolean ignoreFolderStructure, String ignorePrefix, String continuationToken, OutputStream outputStream) throws FileAccessException
	{
		ArrayList<String> prefixList = new ArrayList<>(1);
		prefixList.add(constructStoragePrefix());
		return getFileStorageClientFromFactory().zipAllObjects(getBucket(), prefixList, ignorePrefix, ignoreFolderStructure, continuationToken, outputStream);
	}

	/**
	 * expiryInSeconds goes to the client unchanged.
	 */
	protected final String getSignedPublicRESTApiDownloadURL(String objectKey, int expiryInSeconds) throws FileAccessException
	{
		objectKey = validateAndConstructObjectKey(objectKey);
		return getFileStorageClientFromFactory().getSignedPublicDownloadUrl(getBucket(), objectKey, expiryInSeconds);
	}

	protected final String getRESTApiDownloadUrl(String objectKey) throws FileAccessException
	{
		objectKey = validateAndConstructObjectKey(objectKey);
		return getFileStorageClientFromFactory().getDownloadUrl(getBucket(), objectKey);
	}

	/**
	 * Same key handling as getRESTApiDownloadUrl, but asks the client for its VHS download URL.
	 */
	protected final String getVHSRESTApiDownloadUrl(String objectKey) throws FileAccessException
	{		
		objectKey = validateAndConstructObjectKey(objectKey);
		return getFileStorageClientFromFactory().getVHSDownloadUrl(getBucket(), objectKey);
	}

	protected final void trashObjectInternal(String objectKey) throws FileAccessException
	{
		// On a versioned bucket a trash call must name a version, so this form throws
		// UnsupportedOperationException there.
		if (getBucket().isVersioned())
		{
			throw new UnsupportedOperationException("Trash API without versionId called on versioned bucket: " + getBucket().getBucketName());
		}

		objectKey = validateAndConstructObjectKey(objectKey);
		getFileStorageClientFromFactory().trashObject(getBucket(), objectKey);
	}

	/**
	 * Versioned counterpart: requires a versioned bucket and trashes only the given version.
	 */
	protected final void trashObjectInternal(String objectKey, String versionId) throws FileAccessException
	{
		validateVersioning();
		objectKey = validateAndConstructObjectKey(objectKey);
		getFileStorageClientFromFactory().trashObject(getBucket(), objectKey, versionId);
	}

	/**
	 * Same guards as trashObjectInternal, routed to the client's trashObjectInExistingTransaction.
	 */
	protected final void trashObjectInternalInExistingTransaction(String objectKey) throws FileAccessException
	{
		if (getBucket().isVersioned())
		{
			throw new UnsupportedOperationException("Trash API without versionId called on versioned bucket: " + getBucket().getBucketName());
		}

		objectKey = validateAndConstructObjectKey(objectKey);
		getFileStorageClientFromFactory().trashObjectInExistingTransaction(getBucket(), objectKey);
	}

	/**
	 * Same guards as the versionId trash, routed to the client's in-transaction variant.
	 */
	protected final void trashObjectInternalInExistingTransaction(String objectKey, String versionId) throws FileAccessException
	{
		validateVersioning();
		objectKey = validateAndConstructObjectKey(objectKey);
		getFileStorageClientFromFactory().trashObjectInExistingTransaction(getBucket(), objectKey, versionId);
	}

	
	protected final void deleteAllObjectsInternal() throws FileAccessException
	{
		// Empty key bypasses validation; the whole storage prefix goes to trashMultipleObjects,
		// with no versioning check.
		String objectKeyPrefix = constructObjectKey("");
		getFileStorageClientFromFactory().trashMultipleObjects(getBucket(), objectKeyPrefix);
	}

	// Deletes all buckets in the Account
	protected final void deleteAllBucketsInAccount() throws FileAccessException
	{
		// Passes all five Bucket constants, not only this storage's bucket.
		getFileStorageClientFromFactory().deleteBuckets(List.of(Bucket.values()));
	}

	/*-----------------CURRENT OLD APIS-------------------------*/

	protected final OutputStream createObjectInternalOld(String objectKey) throws FileAccessException
	{
		// Uses the subclass default config; the checks and flag handling are in the overload
		// below.
		return createObjectInternalOld(objectKey, getDefaultObjectConfig());
	}

	/**
	 * Example with "report.pdf": flag false sends only constructOldObjectKey("report.pdf") to
	 * createObject; flag true also builds constructObjectKey("report.pdf") and sends both to
	 * createObjectOld. The old key is validated first, so a bad key fails before the flag is read.
	 */
	protected final OutputStream createObjectInternalOld(String objectKey, CreateObjectConfig createObjectConfig) throws FileAccessException
	{
		String oldKey = validateAndConstructOldObjectKey(objectKey);
		// The flag is read on every call with default "false", so a changed setting takes effect
		// on the next call.
		if (!Configuration.getBoolean("creator.filestorage.newprefix.enable", "false"))
		{
			return getFileStorageClientFromFactory().createObject(getBucket(), oldKey, createObjectConfig);
		}
		else
		{
			// Runs the same checks again on the same input, so only the prefixing differs from the
			// old key.
			String newKey = validateAndConstructObjectKey(objectKey);
			return getFileStorageClientFromFactory().createObjectOld(getBucket(), newKey, oldKey, createObjectConfig);
		}
	}
	
	/**
	 * Flag false reads from the old key only; flag true hands both keys to getObjectOld.
	 */
	protected final InputStream getObjectInternalOld(String objectKey) throws FileAccessException
	{
		String oldKey = validateAndConstructOldObjectKey(objectKey);
		if (!Configuration.getBoolean("creator.filestorage.newprefix.enable", "false"))
		{
			return getFileStorageClientFromFactory().getObject(getBucket(), oldKey);
		}
		else
		{
			String newKey = validateAndConstructObjectKey(objectKey);
			return getFileStorageClientFromFactory().getObjectOld(getBucket(), newKey, oldKey);
		}
	}

	/**
	 * Same old/new key split as getObjectInternalOld, for content length.
	 */
	protected final long getObjectContentLengthInternalOld(String objectKey) throws FileAccessException
	{
		String oldKey = validateAndConstructOldObjectKey(objectKey);
		if (!Configuration.getBoolean("creator.filestorage.newprefix.enable", "false"))
		{
			return getFileStorageClientFromFactory().getContentLength(getBucket(), oldKey);
		}
		else
		{
			String newKey = validateAndConstructObjectKey(objectKey);
			return getFileStorageClientFromFactory().getContentLengthOld(getBucket(), newKey, oldKey);
		}
	}
	
	/**
	 * Same old/new key split, for modified time.
	 */
	protected final long getObjectUpdatedTimeInMillisInternalOld(String objectKey) throws FileAccessException
	{
		String oldKey = validateAndConstructOldObjectKey(objectKey);
		if (!Configuration.getBoolean("creator.filestorage.newprefix.enable", "false"))
		{
			return getFileStorageClientFromFactory().getModifiedTimeInMillis(getBucket(), oldKey);
		}
		else
		{
			String newKey = validateAndConstructObjectKey(objectKey);
			return getFileStorageClientFromFactory().getModifiedTimeInMillisOld(getBucket(), newKey, oldKey);
		}
	}
		
	/**
	 * Flag false checks the old key only; flag true passes both keys to doesObjectExistsOld.
	 */
	protected final boolean isObjectExistsInternalOld(String objectKey) throws FileAccessException
	{
		String oldKey = validateAndConstructOldObjectKey(objectKey);
		if (!Configuration.getBoolean("creator.filestorage.newprefix.enable", "false"))
		{
			return getFileStorageClientFromFactory().doesObjectExists(getBucket(), oldKey);
		}
		else
		{
			String newKey = validateAndConstructObjectKey(objectKey);
			return getFileStorageClientFromFactory().doesObjectExistsOld(getBucket(), newKey, oldKey);
		}
	}

	/**
	 * Same old/new key split; expiryInSeconds is passed unchanged in both branches.
	 */
	protected final String getSignedPublicRESTApiDownloadURLOld(String objectKey, int expiryInSeconds) throws FileAccessException
	{
		String oldKey = validateAndConstructOldObjectKey(objectKey);
		if (!Configuration.getBoolean("creator.filestorage.newprefix.enable", "false"))
		{
			return getFileStorageClientFromFactory().getSignedPublicDownloadUrl(getBucket(), oldKey, expiryInSeconds);
		}
		else
		{
			String newKey = validateAndConstructObjectKey(objectKey);
			return getFileStorageClientFromFactory().getSignedPublicDownloadUrlOld(getBucket(), newKey, oldKey, expiryInSeconds);
		}
	}

	/**
	 * Same old/new key split, for the REST download URL.
	 */
	protected final String getRESTApiDownloadUrlOld(String objectKey) throws FileAccessException
	{
		String oldKey = validateAndConstructOldObjectKey(objectKey);
		if (!Configuration.getBoolean("creator.filestorage.newprefix.enable", "false"))
		{
			return getFileStorageClientFromFactory().getDownloadUrl(getBucket(), oldKey);
		}
		else
		{
			String newKey = validateAndConstructObjectKey(objectKey);
			return getFileStorageClientFromFactory().getDownloadUrlOld(getBucket(), newKey, oldKey);
		}
	}

	/**
	 * Same old/new key split, for the VHS download URL.
	 */
	protected final String getVHSRESTApiDownloadUrlOld(String objectKey) throws FileAccessException
	{		
		String oldKey = validateAndConstructOldObjectKey(objectKey);
		if (!Configuration.getBoolean("creator.filestorage.newprefix.enable", "false"))
		{
			return getFileStorageClientFromFactory().getVHSDownloadUrl(getBucket(), oldKey);
		}
		else
		{
			String newKey = validateAndConstructObjectKey(objectKey);
			return getFileStorageClientFromFactory().getVHSDownloadUrlOld(getBucket(), newKey, oldKey);
		}
	}

	/**
	 * Unlike trashObjectInternal, there is no versioned-bucket check here; the key split is the
	 * same as in the other Old methods.
	 */
	protected final void trashObjectInternalOld(String objectKey) throws FileAccessException
	{
		String oldKey = validateAndConstructOldObjectKey(objectKey);
		if (!Configuration.getBoolean("creator.filestorage.newprefix.enable", "false"))
		{
			getFileStorageClientFromFactory().trashObject(getBucket(), oldKey);
		}
		else
		{
			String newKey = validateAndConstructObjectKey(objectKey);
			getFileStorageClientFromFactory().trashObjectOld(getBucket(), newKey, oldKey);
		}
	}
	
	/**
	 * In-transaction trash with the same old/new key split and no versioning check.
	 */
	protected final void trashObjectInternalInExistingTransactionOld(String objectKey) throws FileAccessException
	{
		String oldKey = validateAndConstructOldObjectKey(objectKey);
		if (!Configuration.getBoolean("creator.filestorage.newprefix.enable", "false"))
		{
			getFileStorageClientFromFactory().trashObjectInExistingTransaction(getBucket(), oldKey);
		}
		else
		{
			String newKey = validateAndConstructObjectKey(objectKey);
			getFileStorageClientFromFactory().trashObjectInExistingTransactionOld(getBucket(), newKey, oldKey);
		}
	}
	
	protected final void deleteAllObjectsInternalOld() throws FileAccessException
	{
		// Old prefix from the empty key, built without validation; it is needed in both branches.
		String oldKeyPrefix = constructOldObjectKey("");
		if (!Configuration.getBoolean("creator.filestorage.newprefix.enable", "false"))
		{
			getFileStorageClientFromFactory().trashMultipleObjects(getBucket(), oldKeyPrefix);
		}
		else
		{
			String objectKeyPrefix = constructObjectKey("");
			// With the flag on, both the new and old prefixes go to trashMultipleObjectsOld.
			getFileStorageClientFromFactory().trashMultipleObjectsOld(getBucket(), objectKeyPrefix, oldKeyPrefix);
		}
	}
}

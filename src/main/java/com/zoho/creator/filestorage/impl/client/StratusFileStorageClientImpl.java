/*
 * Serves the CreatorFileStorage client interface from an object store reached through
 * StratusAccessApi. Every call first maps the creator bucket to a store bucket through getBucket.
 * getBucket creates a missing bucket for most calls but raises FileAccessBucketNotFoundException
 * for size, modified-time, version-list and zip calls. Store errors (ZOSException) are rethrown as
 * FileAccessException, with KEY_CONFLICT and KEY_NOT_FOUND mapped to the already-exists and
 * not-found subclasses. The "Old" variants try the new key first, then a legacy key; when only the
 * legacy object exists, migrateOldToNewObjectKey renames it to the new key before the call
 * answers. Chunks are written into named containers that mergeChunks later turns into one object
 * through mergeElements.
 */
package com.zoho.creator.filestorage.impl.client;

import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.commons.file.ex.FileAccessBucketNotFoundException;
import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.commons.file.ex.FileAccessObjectAlreadyExistsException;
import com.zoho.commons.file.ex.FileAccessObjectNotFoundException;
import com.zoho.commons.file.stratus.Bucket;
import com.zoho.commons.file.stratus.Container;
import com.zoho.commons.file.stratus.ObjectInfo;
import com.zoho.commons.file.stratus.ObjectInfoWithContent;
import com.zoho.commons.file.stratus.StratusAccessApi;
import com.zoho.commons.file.stratus.VersionInfo;
import com.zoho.commons.file.stratus.config.ContainerCreateConfig;
import com.zoho.commons.file.stratus.config.ContainerFetchConfig;
import com.zoho.commons.file.stratus.config.ObjectCreateConfig;
import com.zoho.creator.filestorage.CreateChunkConfig;
import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.CreatorFileStorage;
import com.zoho.creator.filestorage.ZipObjectsResult;
import com.zoho.creator.filestorage.client.StratusFileClient;
import com.zoho.creator.filestorage.impl.CreateObjectConfigImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.zos.commons.entity.object.ZipMultipleObjectsSummary;
import com.zoho.zos.sdk.application.exception.ZOSException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StratusFileStorageClientImpl implements StratusFileClient {

	private static final Logger LOGGER = Logger.getLogger(StratusFileStorageClientImpl.class.getName());

	/**
	 * It returns a stratus bucket object which can be utilized to perform CRUD
	 * functions on the bucket.
	 * 
	 * @param bucket
	 *            - Bucket object
	 * @param createIfBucketNotExists
	 *            - if true, creates the bucket if it doesnot exists
	 * @return - the stratus bucket object
	 * @throws FileAccessBucketNotFoundException
	 *             - if the bucket doesnot exists and createIfBucketNotExists is
	 *             false
	 * @throws FileAccessException
	 */
	private Bucket getBucket(CreatorFileStorage.Bucket bucket, boolean createIfBucketNotExists) throws FileAccessException {
		String bucketName = bucket.getBucketName();
		try {
			// An existing bucket is returned at once, with no owner lookup and no creation.
			Bucket stratusBucket = StratusAccessApi.getBucket(bucketName);
			if (stratusBucket != null) {
				return stratusBucket;
			} else {
				// The owner id is read before the create flag is tested, so even a call that will
				// not create the bucket performs this read.
				long bucketOwnerZuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
				if (createIfBucketNotExists) {
					// Guava's checkState throws IllegalStateException when the id is 0 or
					// negative. The catch below handles only ZOSException and DataAccessException,
					// so that error reaches the caller unwrapped.
					Preconditions.checkState(bucketOwnerZuid > 0, "bucketOwnerZuid should be finite");

					StratusAccessApi.createBucket(bucketName, bucket.isVersioned(), bucket.isEncrypted(),
							bucketOwnerZuid);
					// After creation the bucket is fetched again, so the caller receives the
					// stored bucket object rather than the creation inputs. The new bucket is
					// logged at SEVERE level.
					Bucket createdBucket = StratusAccessApi.getBucket(bucketName);
					LOGGER.log(Level.SEVERE, "[CreatorStratusStorage] New bucket created : {0}",
							new Object[] { createdBucket.toString() });
					return createdBucket;
				} else {
					// Only callers that pass false reach this branch: the size, modified-time,
					// version-list and zip methods.
					throw new FileAccessBucketNotFoundException(
							"Bucket: " + bucket.getBucketName() + " doesn't exists and cannot be created");
				}
			}
		} catch (ZOSException | DataAccessException e) {
			throw new FileAccessException(e);
		}
	}

	private Container getContainer(Bucket stratusBucket, String containerName, CreateChunkConfig createChunkConfig,
			boolean createContainerIfNotExists) throws FileAccessException {
		try {
			// An existing container is returned whatever createChunkConfig holds.
			Container container = stratusBucket.getContainer(containerName, ContainerFetchConfig.newInstance());
			if (container != null) {
				return container;
			}
			// The flag is tested before the config is read. This is why mergeChunks can pass a
			// null config together with false.
			if (createContainerIfNotExists == false) {
				throw new FileAccessException("Container: " + containerName + " doesn't exists");
			}
			// A newly created container takes its TTL from the chunk config.
			return stratusBucket.createContainer(containerName,
					(ContainerCreateConfig) ContainerCreateConfig.newInstance().setTTL(createChunkConfig.getTtlInSeconds()));
		} catch (ZOSException e) {
			throw new FileAccessException(e);
		}
	}

	@Override
	public OutputStream createObject(CreatorFileStorage.Bucket bucket, String objectKey, CreateObjectConfig createObjectConfig)
			throws FileAccessException {
		// getBucket runs outside the try, so its FileAccessException, including bucket-creation
		// failures, propagates directly.
		Bucket stratusBucket = getBucket(bucket, true);
		CreateObjectConfigImpl createObjectConfigImpl = (CreateObjectConfigImpl) createObjectConfig;
		// The TTL is always copied from the config. Overwrite is enabled only when the flag is
		// set; otherwise an existing key fails with KEY_CONFLICT.
		ObjectCreateConfig obCreateConfig = (ObjectCreateConfig) ObjectCreateConfig.newInstance()
				.setTTL(createObjectConfigImpl.getTtlInSeconds());
		if (createObjectConfigImpl.isOverWriteExisting()) {
			obCreateConfig.overwriteExisting();
		}
		OutputStream objectOutputStream;
		try {
			objectOutputStream = stratusBucket.createObject(objectKey, obCreateConfig);
		} catch (ZOSException e) {
			// KEY_CONFLICT becomes FileAccessObjectAlreadyExistsException; every other store error
			// becomes a generic FileAccessException.
			if (ZOSException.ErrorCode.KEY_CONFLICT.equals(e.getErrorCode())) {
				throw new FileAccessObjectAlreadyExistsException("Object " + objectKey
						+ " already exists in the bucket " + bucket + " and cannot be overwritten");
			}
			throw new FileAccessException(e);
		}
		LOGGER.log(Level.INFO,
				"[StratusFileStorageClientImpl] New object creation called in the bucket: {0} and returned  OutputStream objectKey: {1}",
				new Object[] { stratusBucket.toString(), objectKey });
		return objectOutputStream;
	}
	
	@Override
	public OutputStream createObjectOld(CreatorFileStorage.Bucket bucket, String objectKey, String oldObjectKey, CreateObjectConfig createObjectConfig)
			throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, true);
		CreateObjectConfigImpl createObjectConfigImpl = (CreateObjectConfigImpl) createObjectConfig;
		ObjectCreateConfig obCreateConfig = (ObjectCreateConfig) ObjectCreateConfig.newInstance()
				.setTTL(createObjectConfigImpl.getTtlInSeconds());
		OutputStream objectOutputStream;
		try {
			// When overwriting is allowed and an object sits under the legacy key, it is first
			// renamed to the new key. The stream is then opened with overwriteExisting set.
			// Without the flag the legacy object is left untouched.
			if (createObjectConfigImpl.isOverWriteExisting()) {
				if (stratusBucket.doesObjectExists(oldObjectKey)) {
					// A failed rename raises FileAccessException, which this ZOSException handler
					// does not catch, so createObject is never attempted.
					migrateOldToNewObjectKey(stratusBucket, oldObjectKey, objectKey);
				}
				obCreateConfig.overwriteExisting();
			}
			objectOutputStream = stratusBucket.createObject(objectKey, obCreateConfig);
		} catch (ZOSException e) {
			if (ZOSException.ErrorCode.KEY_CONFLICT.equals(e.getErrorCode())) {
				throw new FileAccessObjectAlreadyExistsException(
						"Object " + objectKey + " already exists in the bucket " + bucket + " and cannot be overwritten");
			}
			throw new FileAccessException(e);
		}
		LOGGER.log(Level.INFO,
				"[StratusFileStorageClientImpl] New object creation called in the bucket: {0} and returned  OutputStream objectKey: {1}",
				new Object[] { stratusBucket.toString(), objectKey });
		return objectOutputStream;
	}

	@Override
	public OutputStream createChunk(CreatorFileStorage.Bucket bucket, String containerName, String chunkKey,
			CreateChunkConfig createChunkConfig) throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, true);
		// The container is created on demand, carrying the chunk TTL.
		Container container = getContainer(stratusBucket, containerName, createChunkConfig, true);
		try {
			return container.putElement(chunkKey);
		} catch (ZOSException exception) {
			// An existing chunk is replaced only when overwrite is set. Otherwise
			// ELEMENT_ALREADY_EXISTS is wrapped like any other store error.
			if (exception.getErrorCode().equals(ZOSException.ErrorCode.ELEMENT_ALREADY_EXISTS)
					&& createChunkConfig.isOverWriteExisting()) {
				try {
					return container.replaceElement(chunkKey);
				} catch (ZOSException e) {
					throw new FileAccessException(e);
				}
			}
			throw new FileAccessException(exception);
		}
	}

	@Override
	public InputStream getObject(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, true);
		try {
			ObjectInfoWithContent objectInfoWithContent = stratusBucket.getObjectInfoWithContent(objectKey);
			// A null result means the key is absent. The not-found exception is thrown as is
			// because the handler below catches only ZOSException.
			if (objectInfoWithContent == null) {
				throw new FileAccessObjectNotFoundException(
						objectKey + " is not found in the bucket " + bucket.getBucketName());
			}
			return objectInfoWithContent.getContentStream();
		} catch (ZOSException e) {
			throw new FileAccessException(e);
		}
	}

	@Override
	public InputStream getObject(CreatorFileStorage.Bucket bucket, String objectKey, String versionId) throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, true);
		try {
			// This reads a specific version. A null result names both the key and the version in
			// the not-found message.
			ObjectInfoWithContent objectInfoWithContent = stratusBucket.getObjectInfoWithContent(objectKey, versionId);
			if (objectInfoWithContent == null) {
				throw new FileAccessObjectNotFoundException(objectKey + " (version: " + versionId
						+ ") is not found in the bucket " + bucket.getBucketName());
			}
			return objectInfoWithContent.getContentStream();
		} catch (ZOSException e) {
			throw new FileAccessException(e);
		}
	}
	
	@Override
	public InputStream getObjectOld(CreatorFileStorage.Bucket bucket, String objectKey, String oldObjectKey) throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, true);
		try {
			// The new key is always tried first; the legacy key is consulted only when nothing is
			// stored under the new key.
			ObjectInfoWithContent objectInfoWithContent = stratusBucket.getObjectInfoWithContent(objectKey);
			if (objectInfoWithContent != null) {
				return objectInfoWithContent.getContentStream();
			}
			objectInfoWithContent = stratusBucket.getObjectInfoWithContent(oldObjectKey);
			if (objectInfoWithContent == null) {
				throw new FileAccessObjectNotFoundException("Object not found with key '" + objectKey + "' or legacy key '"
						+ oldObjectKey + "' in bucket " + bucket.getBucketName());
			}
			// The legacy object is renamed before returning. The stream returned comes from the
			// info fetched under the legacy key before the rename.
			migrateOldToNewObjectKey(stratusBucket, oldObjectKey, objectKey);
			return objectInfoWithContent.getContentStream();
		} catch (ZOSException e) {
			throw new FileAccessException(e);
		}
	}

	@Override
	public List<CreatorFileStorage.ObjectInfo> getObjects(CreatorFileStorage.Bucket bucket, String objectKeyPrefix)
			throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, true);
		try {
			// Each returned store entry becomes one CreatorFileStorage.ObjectInfo holding its key,
			// content length and updatedAt, in the order received.
			List<ObjectInfo> objectInfoList = stratusBucket.getMultiObjectsInfo(objectKeyPrefix);
			List<CreatorFileStorage.ObjectInfo> creatorObjectInfoList = new ArrayList<CreatorFileStorage.ObjectInfo>();
			for (ObjectInfo stratusObjectInfo : objectInfoList) {
				CreatorFileStorage.ObjectInfo creatorObjectInfo = new CreatorFileStorage.ObjectInfo(
						stratusObjectInfo.getObjectKey(), stratusObjectInfo.getContentLength(),
						stratusObjectInfo.getUpdatedAt());
				creatorObjectInfoList.add(creatorObjectInfo);
			}
			return creatorObjectInfoList;
		} catch (ZOSException e) {
			throw new FileAccessException(e);
		}
	}

	@Override
	public List<CreatorFileStorage.ObjectVersionDetail> getAllObjectVersions(CreatorFileStorage.Bucket bucket,
			String objectKey) throws FileAccessException {
		// A missing bucket is not created here. Because getBucket runs outside the try, its
		// FileAccessBucketNotFoundException reaches the caller unwrapped.
		Bucket stratusBucket = getBucket(bucket, false);
		try {
			ObjectInfo objectInfo = stratusBucket.getObjectInfo(objectKey);
			if (objectInfo == null) {
				throw new FileAccessObjectNotFoundException(
						objectKey + " is not found in the bucket " + bucket.getBucketName());
			}

			// Each version becomes one detail entry. The Long length is unboxed and the
			// last-modified Date becomes milliseconds through getTime.
			Iterator<VersionInfo> it = objectInfo.getAllVersionsInfo();
			List<CreatorFileStorage.ObjectVersionDetail> versionDetailList = new ArrayList<CreatorFileStorage.ObjectVersionDetail>();
			while (it.hasNext()) {
				VersionInfo versionInfo = it.next();
				versionDetailList.add(new CreatorFileStorage.ObjectVersionDetail(versionInfo.getVersionId(),
						versionInfo.getContentLength().longValue(), versionInfo.isLatest(),
						versionInfo.getLastModifiedDate().getTime()));
			}

			return versionDetailList;
		} catch (Exception e) {
			throw new FileAccessException(e);
		}
	}

	@Override
	public void trashObject(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, true);
		try {
			stratusBucket.trashObject(objectKey);
		} catch (ZOSException e) {
			// KEY_NOT_FOUND from the store becomes FileAccessObjectNotFoundException; other store
			// errors are wrapped.
			if (ZOSException.ErrorCode.KEY_NOT_FOUND.equals(e.getErrorCode())) {
				throw new FileAccessObjectNotFoundException(
						objectKey + " is not found in the bucket " + bucket.getBucketName());
			}
			throw new FileAccessException(e);
		}
		// The deletion is logged only after the store call succeeds.
		LOGGER.log(Level.INFO, "[CreatorStratusStorage] Object deleted in the bucket: {0} and objectKey: {1}",
				new Object[] { stratusBucket.toString(), objectKey });
	}

	@Override
	public void trashObject(CreatorFileStorage.Bucket bucket, String objectKey, String versionId)
			throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, true);
		try {
			stratusBucket.trashObject(objectKey, versionId);
		} catch (ZOSException e) {
			if (ZOSException.ErrorCode.KEY_NOT_FOUND.equals(e.getErrorCode())) {
				throw new FileAccessObjectNotFoundException(
						objectKey + " is not found in the bucket " + bucket.getBucketName());
			}
			throw new FileAccessException(e);
		}
		LOGGER.log(Level.INFO,
				"[CreatorStratusStorage] Object deleted in the bucket: {0} and objectKey: {1} versionId: {2}",
				new Object[] { stratusBucket.toString(), objectKey, versionId });
	}
	
	@Override
	public void trashObjectOld(CreatorFileStorage.Bucket bucket, String objectKey, String oldObjectKey) throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, true);
		try {
			// The legacy key is tried only when the new key gives KEY_NOT_FOUND. At most one of
			// the two objects is deleted per call.
			stratusBucket.trashObject(objectKey);
		} catch (ZOSException e) {
			if (ZOSException.ErrorCode.KEY_NOT_FOUND.equals(e.getErrorCode())) {
				try {
					stratusBucket.trashObject(oldObjectKey);
				} catch (ZOSException zosException) {
					if (ZOSException.ErrorCode.KEY_NOT_FOUND.equals(zosException.getErrorCode())) {
						// Reached only when both keys are missing; the message names both.
						throw new FileAccessObjectNotFoundException("Object not found with key '" + objectKey
								+ "' or legacy key '" + oldObjectKey + "' in bucket " + bucket.getBucketName());
					}
					throw new FileAccessException(zosException);
				}
			} else {
				throw new FileAccessException(e);
			}
		}
		LOGGER.log(Level.INFO,
				"[CreatorStratusStorage] Object deleted in the bucket: {0} and objectKey: {1} (or oldObjectKey: {2})",
				new Object[] { stratusBucket.toString(), objectKey, oldObjectKey });
	}

	@Override
	public void trashObjectInExistingTransaction(CreatorFileStorage.Bucket bucket, String objectKey)
			throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, true);
		try {
			// Follows the same flow as trashObject, but through
			// trashObjectBoundWithExistingTransaction.
			stratusBucket.trashObjectBoundWithExistingTransaction(objectKey);
		} catch (ZOSException e) {
			if (ZOSException.ErrorCode.KEY_NOT_FOUND.equals(e.getErrorCode())) {
				throw new FileAccessObjectNotFoundException(
						objectKey + " is not found in the bucket " + bucket.getBucketName());
			}
			throw new FileAccessException(e);
		}
		LOGGER.log(Level.INFO, "[CreatorStratusStorage] Object deleted in the bucket: {0} and objectKey: {1}",
				new Object[] { stratusBucket.toString(), objectKey });
	}

	@Override
	public void trashObjectInExistingTransaction(CreatorFileStorage.Bucket bucket, String objectKey, String versionId)
			throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, true);
		try {
			stratusBucket.trashObjectBoundWithExistingTransaction(objectKey, versionId);
		} catch (ZOSException e) {
			if (ZOSException.ErrorCode.KEY_NOT_FOUND.equals(e.getErrorCode())) {
				throw new FileAccessObjectNotFoundException(
						objectKey + " is not found in the bucket " + bucket.getBucketName());
			}
			throw new FileAccessException(e);
		}
		LOGGER.log(Level.INFO,
				"[CreatorStratusStorage] Object deleted in the bucket: {0} and objectKey: {1} versionId:{2}",
				new Object[] { stratusBucket.toString(), objectKey, versionId });
	}
	
	@Override
	public void trashObjectInExistingTransactionOld(CreatorFileStorage.Bucket bucket, String objectKey, String oldObjectKey)
			throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, true);
		try {
			// Uses the same new-then-legacy fallback as trashObjectOld, with both deletes going
			// through the transaction-bound call.
			stratusBucket.trashObjectBoundWithExistingTransaction(objectKey);
		} catch (ZOSException e) {
			if (ZOSException.ErrorCode.KEY_NOT_FOUND.equals(e.getErrorCode())) {
				try {
					stratusBucket.trashObjectBoundWithExistingTransaction(oldObjectKey);
				} catch (ZOSException zosException) {
					if (ZOSException.ErrorCode.KEY_NOT_FOUND.equals(zosException.getErrorCode())) {
						throw new FileAccessObjectNotFoundException("Object not found with key '" + objectKey
								+ "' or legacy key '" + oldObjectKey + "' in bucket " + bucket.getBucketName());
					}
					throw new FileAccessException(zosException);
				}
			} else {
				throw new FileAccessException(e);
			}
		}
		LOGGER.log(Level.INFO,
				"[CreatorStratusStorage] Object deleted (in transaction) in the bucket: {0} and objectKey: {1} (or oldObjectKey: {2})",
				new Object[] { stratusBucket.toString(), objectKey, oldObjectKey });
	}
	
	@Override
	public long getContentLength(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException {
		// A missing bucket raises FileAccessBucketNotFoundException instead of being created.
		Bucket stratusBucket = getBucket(bucket, false);
		try {
			ObjectInfo objectInfo = stratusBucket.getObjectInfo(objectKey);
			if (objectInfo == null) {
				throw new FileAccessObjectNotFoundException(
						objectKey + " is not found in the bucket " + bucket.getBucketName());
			}
			return objectInfo.getContentLength();
		} catch (ZOSException e) {
			throw new FileAccessException(e);
		}
	}

	@Override
	public long getContentLengthOld(CreatorFileStorage.Bucket bucket, String objectKey, String oldObjectKey)
			throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, false);
		try {
			ObjectInfo objectInfo = stratusBucket.getObjectInfo(objectKey);
			if (objectInfo != null) {
				return objectInfo.getContentLength();
			}
			// The legacy key is read only when the new key has no object. On a hit, the object is
			// renamed and the length comes from the info read before the rename.
			objectInfo = stratusBucket.getObjectInfo(oldObjectKey);
			if (objectInfo == null) {
				throw new FileAccessObjectNotFoundException("Object not found with key '" + objectKey
						+ "' or legacy key '" + oldObjectKey + "' in bucket " + bucket.getBucketName());
			}
			migrateOldToNewObjectKey(stratusBucket, oldObjectKey, objectKey);
			return objectInfo.getContentLength();
		} catch (ZOSException e) {
			throw new FileAccessException(e);
		}
	}

	@Override
	public long getContentLength(CreatorFileStorage.Bucket bucket, String objectKey, String versionId)
			throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, false);
		try {
			ObjectInfo objectInfo = stratusBucket.getObjectInfo(objectKey, versionId);
			if (objectInfo == null) {
				throw new FileAccessObjectNotFoundException(objectKey + " (version: " + versionId
						+ ") is not found in the bucket " + bucket.getBucketName());
			}
			return objectInfo.getContentLength();
		} catch (ZOSException e) {
			throw new FileAccessException(e);
		}
	}

	@Override
	public long getModifiedTimeInMillis(CreatorFileStorage.Bucket bucket, String objectKey)
			throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, false);
		try {
			ObjectInfo objectInfo = stratusBucket.getObjectInfo(objectKey);
			if (objectInfo == null) {
				throw new FileAccessObjectNotFoundException(
						objectKey + " is not found in the bucket " + bucket.getBucketName());
			}

			// A positive updatedAt wins; otherwise the creation time is used. For example,
			// updatedAt 0 with a createdAt of 1000 ms returns 1000.
			return objectInfo.getUpdatedAt() > 0 ? objectInfo.getUpdatedAt() : objectInfo.getCreatedAt().getTime();
		} catch (ZOSException e) {
			throw new FileAccessException(e);
		}
	}

	@Override
	public long getModifiedTimeInMillis(CreatorFileStorage.Bucket bucket, String objectKey, String versionId)
			throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, false);
		try {
			ObjectInfo objectInfo = stratusBucket.getObjectInfo(objectKey, versionId);
			if (objectInfo == null) {
				throw new FileAccessObjectNotFoundException(objectKey + " (version: " + versionId
						+ ") is not found in the bucket " + bucket.getBucketName());
			}

			return objectInfo.getUpdatedAt() > 0 ? objectInfo.getUpdatedAt() : objectInfo.getCreatedAt().getTime();
		} catch (ZOSException e) {
			throw new FileAccessException(e);
		}
	}

	@Override
	public long getModifiedTimeInMillisOld(CreatorFileStorage.Bucket bucket, String objectKey, String oldObjectKey)
			throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, false);
		try {
			ObjectInfo objectInfo = stratusBucket.getObjectInfo(objectKey);
			if (objectInfo != null) {
				return objectInfo.getUpdatedAt() > 0 ? objectInfo.getUpdatedAt() : objectInfo.getCreatedAt().getTime();
			}
			// After migration the object is read again under the new key. If that read returns
			// null, control falls through to the not-found exception, which names only the new
			// key.
			objectInfo = stratusBucket.getObjectInfo(oldObjectKey);
			if (objectInfo != null) {
				migrateOldToNewObjectKey(stratusBucket, oldObjectKey, objectKey);
				objectInfo = stratusBucket.getObjectInfo(objectKey);
				if (objectInfo != null) {
					return objectInfo.getUpdatedAt() > 0 ? objectInfo.getUpdatedAt() : objectInfo.getCreatedAt().getTime();
				}
			}
			throw new FileAccessObjectNotFoundException(
					"Object not found with key '" + objectKey + "' in bucket " + bucket.getBucketName());
		} catch (ZOSException e) {
			throw new FileAccessException(e);
		}
	}

	@Override
	public boolean doesObjectExists(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, true);
		try {
			return stratusBucket.doesObjectExists(objectKey);
		} catch (ZOSException e) {
			throw new FileAccessException(e);
		}
	}

	@Override
	public boolean doesObjectExists(CreatorFileStorage.Bucket bucket, String objectKey, String versionId)
			throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, true);
		try {
			return stratusBucket.doesObjectExists(objectKey, versionId);
		} catch (ZOSException e) {
			throw new FileAccessException(e);
		}
	}

	@Override
	public boolean doesObjectExistsOld(CreatorFileStorage.Bucket bucket, String objectKey, String oldObjectKey)
			throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, true);
		try {
			// An existence check can have a side effect: finding only the legacy object renames it
			// to the new key before true is returned.
			if (stratusBucket.doesObjectExists(objectKey)) {
				return true;
			}
			if (stratusBucket.doesObjectExists(oldObjectKey)) {
				migrateOldToNewObjectKey(stratusBucket, oldObjectKey, objectKey);
				return true;
			}
		} catch (ZOSException e) {
			throw new FileAccessException(e);
		}
		// Returns false only when neither key has an object.
		return false;
	}

	@Override
	public InputStream mergeChunks(CreatorFileStorage.Bucket bucket, String containerName, String objectKey,
			CreateObjectConfig createObjectConfig) throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, true);
		try {
			// The container must already exist. The null config is never read because the create
			// flag is false, and a missing container raises FileAccessException.
			Container container = getContainer(stratusBucket, containerName, null, false);
			CreateObjectConfigImpl createObjectConfigImpl = (CreateObjectConfigImpl) createObjectConfig;
			// A positive TTL selects the mergeElements overload that applies it. A TTL of 0 or
			// below uses the two-argument form; both forms pass the overwrite flag.
			if (createObjectConfigImpl.getTtlInSeconds() > 0) {
				return container.mergeElements(objectKey, ((CreateObjectConfigImpl) createObjectConfig).isOverWriteExisting(), ((CreateObjectConfigImpl) createObjectConfig).getTtlInSeconds()).getContentStream();
			}
			return container.mergeElements(objectKey, ((CreateObjectConfigImpl) createObjectConfig).isOverWriteExisting()).getContentStream();
		} catch (ZOSException exception) {
			throw new FileAccessException(exception);
		}
	}

	@Override
	public ZipObjectsResult zipAllObjects(CreatorFileStorage.Bucket bucket, ArrayList<String> prefixList,
			String ignorePrefix, boolean ignoreFolderStructure, String continuationToken, OutputStream outputStream)
			throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, false);
		try {
			ZipMultipleObjectsSummary zipMultipleObjectsSummary = stratusBucket.zipObjectsWithPrefixes(prefixList, ignorePrefix, ignoreFolderStructure, continuationToken, outputStream);
			// hasMore is true only for a non-null, non-blank continuation token, and a blank token
			// is returned as null. For example, null or "  " gives (false, null), while a
			// non-blank token gives (true, token).
			return ZipObjectsResult.newInstance(
					!(zipMultipleObjectsSummary.getNextContinuationToken() == null || zipMultipleObjectsSummary.getNextContinuationToken().isBlank()),
					zipMultipleObjectsSummary.getNextContinuationToken() != null ? (zipMultipleObjectsSummary.getNextContinuationToken().isBlank() ? null : zipMultipleObjectsSummary.getNextContinuationToken()) : null
					);
		} catch (ZOSException e) {
			throw new FileAccessException(e);
		}
	}

	@Override
	public String getDownloadUrl(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, true);
		// No existence check is made here, so a URL is built even for a missing key.
		return stratusBucket.getStratusResourceRESTApiObjectUrl(objectKey);
	}
	
	@Override
	public String getDownloadUrlOld(CreatorFileStorage.Bucket bucket, String objectKey, String oldObjectKey)
			throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, true);
		try {
			// The URL is always built for the new key. A legacy-only object is renamed to the new
			// key first.
			if (stratusBucket.doesObjectExists(objectKey)) {
				return stratusBucket.getStratusResourceRESTApiObjectUrl(objectKey);
			}
			if (stratusBucket.doesObjectExists(oldObjectKey)) {
				migrateOldToNewObjectKey(stratusBucket, oldObjectKey, objectKey);
				return stratusBucket.getStratusResourceRESTApiObjectUrl(objectKey);
			}
		} catch (ZOSException e) {
			throw new FileAccessException(e);
		}
		// Reached only when neither key exists.
		throw new FileAccessObjectNotFoundException(
				"Object not found with key '" + objectKey + "' or legacy key '"
						+ oldObjectKey + "' in bucket " + bucket.getBucketName());
	}

	@Override
	public String getVHSDownloadUrl(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, true);
		return stratusBucket.getVHSRESTApiObjectUrl(objectKey);
	}
	
	@Override
	public String getVHSDownloadUrlOld(CreatorFileStorage.Bucket bucket, String objectKey, String oldObjectKey)
			throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, true);
		try {
			if (stratusBucket.doesObjectExists(objectKey)) {
				return stratusBucket.getVHSRESTApiObjectUrl(objectKey);
			}
			if (stratusBucket.doesObjectExists(oldObjectKey)) {
				migrateOldToNewObjectKey(stratusBucket, oldObjectKey, objectKey);
				return stratusBucket.getVHSRESTApiObjectUrl(objectKey);
			}
		} catch (ZOSException e) {
			throw new FileAccessException(e);
		}
		throw new FileAccessObjectNotFoundException(
				"Object not found with key '" + objectKey + "' or legacy key '"
						+ oldObjectKey + "' in bucket " + bucket.getBucketName());
	}

	@Override
	public String getSignedPublicDownloadUrl(CreatorFileStorage.Bucket bucket, String objectKey, int expiryInSeconds)
			throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, true);
		try {
			// The expiry in seconds is passed through unchanged, with null as the third argument.
			return stratusBucket.getVHSignedPublicUrlForRESTApiObjectDownload(objectKey, expiryInSeconds, null);
		} catch (ZOSException e) {
			throw new FileAccessException(e);
		}
	}

	@Override
	public String getSignedPublicDownloadUrlOld(CreatorFileStorage.Bucket bucket, String objectKey,
			String oldObjectKey, int expiryInSeconds) throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, true);
		try {
			if (stratusBucket.doesObjectExists(objectKey)) {
				return stratusBucket.getVHSignedPublicUrlForRESTApiObjectDownload(objectKey, expiryInSeconds, null);
			}

			if (stratusBucket.doesObjectExists(oldObjectKey)) {
				migrateOldToNewObjectKey(stratusBucket, oldObjectKey, objectKey);
				return stratusBucket.getVHSignedPublicUrlForRESTApiObjectDownload(objectKey, expiryInSeconds, null);
			}
		} catch (ZOSException e) {
			throw new FileAccessException(e);
		}
		throw new FileAccessObjectNotFoundException("Object not found with key '" + objectKey + "' or legacy key '"
				+ oldObjectKey + "' in bucket " + bucket.getBucketName());
	}

	@Override
	public void trashMultipleObjects(CreatorFileStorage.Bucket bucket, String objectKeyPrefix) throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, true);
		try {
			// Every object matching the prefix is trashed in one store call. Success is logged
			// only afterwards.
			stratusBucket.trashMultiObjects(objectKeyPrefix);
		} catch (ZOSException e) {
			throw new FileAccessException(e);
		}
		LOGGER.log(Level.INFO,
				"[CreatorStratusStorage]  Multiple Objects deleted in the bucket: {0} and objectKeyPrefix: {1}",
				new Object[] { stratusBucket.toString(), objectKeyPrefix });
	}
	
	@Override
	public void trashMultipleObjectsOld(CreatorFileStorage.Bucket bucket, String objectKeyPrefix, String oldObjectKeyPrefix)
			throws FileAccessException {
		Bucket stratusBucket = getBucket(bucket, true);
		try {
			// The new prefix is trashed before the legacy one. If the first call fails, the second
			// is skipped and nothing is logged.
			stratusBucket.trashMultiObjects(objectKeyPrefix);
			stratusBucket.trashMultiObjects(oldObjectKeyPrefix);
		} catch (ZOSException e) {
			throw new FileAccessException(e);
		}
		LOGGER.log(Level.INFO,
				"[CreatorStratusStorage]  Multiple Objects deleted in the bucket: {0} and objectKeyPrefix: {1} oldObjectKeyPrefix: {2}",
				new Object[] { stratusBucket.toString(), objectKeyPrefix, oldObjectKeyPrefix });
	}

	@Override
	public void deleteBuckets(List<CreatorFileStorage.Bucket> buckets) throws FileAccessException {
		try {
			// The buckets list is never read; deleteAllBuckets is called regardless of its
			// contents.
			StratusAccessApi.deleteAllBuckets();
		} catch (ZOSException e) {
			throw new FileAccessException(e);
		}
	}

	private void migrateOldToNewObjectKey(Bucket bucket, String oldObjectKey, String newObjectKey)
			throws FileAccessException {
		try {
			// This is the only place legacy objects are moved. Every "Old" method that migrates
			// goes through this rename.
			bucket.renameObject(oldObjectKey, newObjectKey);
			// MessageFormat treats a single quote as an escape, so the doubled quotes print one
			// literal quote around each value, as in 'key'.
			LOGGER.log(Level.INFO, "[CreatorStratusStorage] Successfully migrated object from old key ''{0}'' to new key ''{1}''", new Object[] { oldObjectKey, newObjectKey });
		} catch (ZOSException zosException) {
			LOGGER.log(Level.SEVERE, "[CreatorStratusStorage] Exception during migration of object from old key ''{0}'' to new key ''{1}''", new Object[] { oldObjectKey, newObjectKey });
			// The wrapped exception names both keys and keeps the store error as its cause.
			// Callers catch only ZOSException, so a failed migration fails the whole call.
			throw new FileAccessException("Exception in migrating old object key '" + oldObjectKey
					+ "' to new object key '" + newObjectKey + "'", zosException);
		}
	}

}

/*
 * Maps the storage client operations onto Stratus buckets and objects. Every per-bucket operation
 * first obtains the Stratus bucket through getBucket, which creates a missing bucket for each of
 * them except zipAllObjects, so even a read or an existence check on an unknown bucket name
 * creates it. Checked ZOSException failures from Stratus are rethrown as RuntimeException, and
 * create, trash and multi-trash log the bucket and key at INFO once the call returns.
 */
package com.zoho.creator.filestorage.impl.client;

import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.commons.file.stratus.Bucket;
import com.zoho.commons.file.stratus.StratusAccessApi;
import com.zoho.commons.file.stratus.config.ObjectCreateConfig;
import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.CreatorFileStorage;
import com.zoho.creator.filestorage.client.StratusFileClient;
import com.zoho.creator.filestorage.impl.CreateObjectConfigImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.zos.sdk.application.exception.ZOSException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StratusFileStorageClientImpl implements StratusFileClient {

	private static final Logger LOGGER = Logger.getLogger(StratusFileStorageClientImpl.class.getName());

	/**
	 * Returns the existing bucket when the lookup by name finds one. Otherwise it throws
	 * IllegalStateException if creation is not allowed, or else requires a positive super-admin
	 * zuid as owner, creates the bucket with the requested versioning and encryption flags and
	 * looks it up again so the caller gets the stored bucket. Only ZOSException and
	 * DataAccessException are caught and wrapped, so the IllegalStateException from either check
	 * reaches the caller unwrapped.
	 */
	private Bucket getBucket(CreatorFileStorage.Bucket bucket, boolean createIfBucketNotExists) {
		String bucketName = bucket.getBucketName();
		try {
			Bucket stratusBucket = StratusAccessApi.getBucket(bucketName);
			if (stratusBucket != null) {
				return stratusBucket;
			}
			long bucketOwnerZuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
			if (!createIfBucketNotExists) {
				throw new IllegalStateException("Bucket: " + bucketName + " doesn't exists and cannot be created");
			}
			Preconditions.checkState(bucketOwnerZuid > 0, "bucketOwnerZuid should be finite");

			StratusAccessApi.createBucket(bucketName, bucket.isVersioned(), bucket.isEncrypted(), bucketOwnerZuid);
			Bucket createdBucket = StratusAccessApi.getBucket(bucketName);
			LOGGER.log(Level.SEVERE, "[CreatorStratusStorage] New bucket created : {0}", createdBucket.toString());
			return createdBucket;
		} catch (ZOSException | DataAccessException e) {
			throw new RuntimeException(e);

		}
	}

	@Override
	public OutputStream createObject(CreatorFileStorage.Bucket bucket, String objectKey, CreateObjectConfig createObjectConfig) {
		final Bucket stratusBucket = getBucket(bucket, true);
		// Requires a non-null CreateObjectConfigImpl: another implementation fails at this cast
		// and a null config fails on the next statement, both with unwrapped exceptions, since
		// neither step is inside the try.
		final CreateObjectConfigImpl createObjectConfigImpl = (CreateObjectConfigImpl) createObjectConfig;
		ObjectCreateConfig objectCreateConfig = ObjectCreateConfig.newInstance()
				.setTTL(createObjectConfigImpl.getTtlInSeconds());
		// Overwriting is switched on only when the config asks for it; otherwise
		// ObjectCreateConfig keeps its default.
		if (createObjectConfigImpl.isOverWriteExisting()) {
			objectCreateConfig.overwriteExisting();
		}
		final OutputStream outputStream;
		try {
			// The stream is returned unwritten and unclosed; the INFO log below records only that
			// creation was called, not that content was stored.
			outputStream = stratusBucket.createObject(objectKey, objectCreateConfig);
		} catch (ZOSException e) {
			throw new RuntimeException(e);
		}
		LOGGER.log(Level.INFO,
				"[StratusFileStorageClientImpl] New object creation called in the bucket: {0} and returned  OutputStream objectKey: {1}",
				new Object[] { stratusBucket.toString(), objectKey });
		return outputStream;
	}

	@Override
	public InputStream getObject(CreatorFileStorage.Bucket bucket, String objectKey) {
		final Bucket stratusBucket = getBucket(bucket, true);
		try {
			return stratusBucket.getObjectInfoWithContent(objectKey).getContentStream();
		} catch (ZOSException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void trashObject(CreatorFileStorage.Bucket bucket, String objectKey) {
		final Bucket stratusBucket = getBucket(bucket, true);
		try {
			stratusBucket.trashObject(objectKey);
		} catch (ZOSException e) {
			throw new RuntimeException(e);
		}
		LOGGER.log(Level.INFO, "[CreatorStratusStorage] Object deleted in the bucket: {0} and objectKey: {1}",
				new Object[] { stratusBucket.toString(), objectKey });
	}

	@Override
	public boolean doesObjectExists(CreatorFileStorage.Bucket bucket, String objectKey) {
		final Bucket stratusBucket = getBucket(bucket, true);
		try {
			return stratusBucket.doesObjectExists(objectKey);
		} catch (ZOSException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void zipAllObjects(CreatorFileStorage.Bucket bucket, ArrayList<String> prefixList, OutputStream outputStream) {
		// Passing false makes a missing bucket raise IllegalStateException rather than be created;
		// the zipped objects are written straight into the caller's stream.
		final Bucket stratusBucket = getBucket(bucket, false);
		try {
			stratusBucket.zipObjectsWithPrefixes(prefixList, outputStream);
		} catch (ZOSException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getDownloadUrl(CreatorFileStorage.Bucket bucket, String objectKey) {
		final Bucket stratusBucket = getBucket(bucket, true);
		// No try is needed here because this URL call declares no checked exception.
		return stratusBucket.getStratusResourceRESTApiObjectUrl(objectKey);
	}

	@Override
	public String getSignedPublicDownloadUrl(CreatorFileStorage.Bucket bucket, String objectKey, int expiryInSeconds) {
		final Bucket stratusBucket = getBucket(bucket, true);
		try {
			return stratusBucket.getVHSignedPublicUrlForRESTApiObjectDownload(objectKey, expiryInSeconds, null);
		} catch (ZOSException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void trashMultipleObjects(CreatorFileStorage.Bucket bucket, String objectKeyPrefix) {
		final Bucket stratusBucket = getBucket(bucket, true);
		try {
			stratusBucket.trashMultiObjects(objectKeyPrefix);
		} catch (ZOSException e) {
			throw new RuntimeException(e);
		}
		LOGGER.log(Level.INFO, "[CreatorStratusStorage]  Multiple Objects deleted in the bucket: {0} and objectKeyPrefix: {1}",
				new Object[] { stratusBucket.toString(), objectKeyPrefix });
	}

	@Override
	public void deleteBuckets(List<CreatorFileStorage.Bucket> buckets) {
		try {
			StratusAccessApi.deleteAllBuckets();
		} catch (ZOSException e) {
			throw new RuntimeException(e);
		}
	}
}

/*
 * Implements the Stratus file client by resolving a Stratus Bucket for each object request and
 * handing the operation to it. getBucket looks the bucket up by name and, when its flag allows,
 * creates it with the account's super admin as owner. Writes, reads, deletes, existence checks and
 * URL generation therefore create a missing bucket on demand. Size, modified time and zipping
 * instead require the bucket to exist already. ZOSException and DataAccessException are converted
 * to FileAccessException, with KEY_CONFLICT on create mapped to an already-exists error and
 * KEY_NOT_FOUND on delete mapped to a not-found error.
 */
package com.zoho.creator.filestorage.impl.client;

import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.commons.file.ex.FileAccessBucketNotFoundException;
import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.commons.file.ex.FileAccessObjectAlreadyExistsException;
import com.zoho.commons.file.ex.FileAccessObjectNotFoundException;
import com.zoho.commons.file.stratus.Bucket;
import com.zoho.commons.file.stratus.ObjectInfo;
import com.zoho.commons.file.stratus.ObjectInfoWithContent;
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

public class StratusFileStorageClientImpl implements StratusFileClient
{
	private static final Logger LOGGER = Logger.getLogger( StratusFileStorageClientImpl.class.getName() );

	/**
	 * Returns the bucket StratusAccessApi finds by name. If there is none, it either throws
	 * FileAccessBucketNotFoundException or creates the bucket with the caller's versioning and
	 * encryption flags and reads it back. ZOSException and DataAccessException from lookup, owner
	 * query or creation become FileAccessException.
	 */
	private Bucket getBucket(CreatorFileStorage.Bucket bucket, boolean createIfBucketNotExists) throws FileAccessException
	{
		String bucketName = bucket.getBucketName();
		try
		{
			Bucket stratusBucket = StratusAccessApi.getBucket( bucketName );
			if ( stratusBucket != null )
			{
				return stratusBucket;
			}
			// The super admin zuid is read before the create flag is checked, so a failure of this
			// lookup surfaces even when no bucket would be created.
			long bucketOwnerZuid = ZCAccountUsers.getInstance().getSuperAdminZuid();

			if (!createIfBucketNotExists)
			{
				throw new FileAccessBucketNotFoundException( "Bucket: " + bucket.getBucketName() + " doesn't exists and cannot be created" );
			}
			// Creation needs a positive owner id; a zero or negative zuid makes checkState throw
			// IllegalStateException, which the catch below does not convert.
			Preconditions.checkState( bucketOwnerZuid > 0, "bucketOwnerZuid should be finite" );
			StratusAccessApi.createBucket( bucketName, bucket.isVersioned(), bucket.isEncrypted(), bucketOwnerZuid );
			// The bucket is fetched again after creation so the caller gets the object Stratus
			// reports rather than one built locally.
			Bucket createdBucket = StratusAccessApi.getBucket( bucketName );
			LOGGER.log( Level.SEVERE, "[CreatorStratusStorage] New bucket created : {0}", new Object[] { createdBucket.toString() } );
			return createdBucket;
		}
		catch ( ZOSException | DataAccessException e )
		{
			throw new FileAccessException( e );
		}
	}

	@Override
	public OutputStream createObject(CreatorFileStorage.Bucket bucket, String objectKey, CreateObjectConfig createObjectConfig) throws FileAccessException
	{
		Bucket stratusBucket = getBucket( bucket,true );
		CreateObjectConfigImpl createObjectConfigImpl = (CreateObjectConfigImpl)createObjectConfig;
		// The TTL is always copied from the config, while overwriting is opt-in; without the flag,
		// a clash with an existing key is expected to come back as KEY_CONFLICT, handled below.
		ObjectCreateConfig objectCreateConfig = ObjectCreateConfig.newInstance().setTTL( createObjectConfigImpl.getTtlInSeconds() );
		if(createObjectConfigImpl.isOverWriteExisting())
		{
			objectCreateConfig.overwriteExisting();
		}
		OutputStream outputStream;
		try
		{
			outputStream = stratusBucket.createObject( objectKey, objectCreateConfig );
		}
		catch ( ZOSException e )
		{
			// KEY_CONFLICT is the only create error given its own type, which lets callers tell an
			// existing key apart from other storage failures.
			if ( ZOSException.ErrorCode.KEY_CONFLICT.equals( e.getErrorCode() ) )
			{
				throw new FileAccessObjectAlreadyExistsException( "Object "+ objectKey + " already exists in the bucket " + bucket +" and cannot be overwritten" );
			}
			else
			{
				throw new FileAccessException( e );
			}
		}
		LOGGER.log( Level.INFO, "[StratusFileStorageClientImpl] New object creation called in the bucket: {0} and returned  OutputStream objectKey: {1}", new Object[] { stratusBucket.toString(), objectKey } );
		return outputStream;
	}

	@Override
	public InputStream getObject(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException
	{
		Bucket stratusBucket = getBucket( bucket,true );
		try
		{
			ObjectInfoWithContent objectInfoWithContent = stratusBucket.getObjectInfoWithContent( objectKey );
			// A null result is read as an absent key and reported with the bucket name.
			if ( objectInfoWithContent == null )
			{
				throw new FileAccessObjectNotFoundException( objectKey + " is not found in the bucket " + bucket.getBucketName() );
			}
			return objectInfoWithContent.getContentStream();
		}
		catch ( ZOSException e )
		{
			throw new FileAccessException( e );
		}
	}

	@Override
	public void trashObject(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException
	{
		Bucket stratusBucket = getBucket( bucket, true );
		try
		{
			stratusBucket.trashObject( objectKey );
		}
		catch ( ZOSException e )
		{
			// Stratus signals a missing key on delete through the KEY_NOT_FOUND error code, which
			// is mapped here to the not-found type; every other code becomes a plain
			// FileAccessException.
			if ( ZOSException.ErrorCode.KEY_NOT_FOUND.equals( e.getErrorCode() ) )
			{
				throw new FileAccessObjectNotFoundException( objectKey + " is not found in the bucket " + bucket.getBucketName() );
			}
			else
			{
				throw new FileAccessException( e );
			}
		}
		LOGGER.log( Level.INFO, "[CreatorStratusStorage] Object deleted in the bucket: {0} and objectKey: {1}", new Object[] { stratusBucket.toString(), objectKey } );
	}

	@Override
	public void trashObjectInExistingTransaction(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException
	{
		Bucket stratusBucket = getBucket( bucket, true );
		try
		{
			// Uses the Stratus delete bound to an existing transaction; its error mapping and
			// logging match trashObject.
			stratusBucket.trashObjectBoundWithExistingTransaction( objectKey );
		}
		catch ( ZOSException e )
		{
			if ( ZOSException.ErrorCode.KEY_NOT_FOUND.equals( e.getErrorCode() ) )
			{
				throw new FileAccessObjectNotFoundException( objectKey + " is not found in the bucket " + bucket.getBucketName() );
			}
			else
			{
				throw new FileAccessException( e );
			}
		}
		LOGGER.log( Level.INFO, "[CreatorStratusStorage] Object deleted in the bucket: {0} and objectKey: {1}", new Object[] { stratusBucket.toString(), objectKey } );
	}

	@Override
	public long getContentLength(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException
	{
		// Passing false means a missing bucket raises FileAccessBucketNotFoundException instead of
		// creating a bucket.
		Bucket stratusBucket = getBucket( bucket, false );
		try
		{
			ObjectInfo objectInfo = stratusBucket.getObjectInfo( objectKey );
			if (objectInfo == null)
			{
				throw new FileAccessObjectNotFoundException( objectKey + " is not found in the bucket " + bucket.getBucketName() );
			}
			return objectInfo.getContentLength();
		}
		catch ( ZOSException e )
		{
			throw new FileAccessException( e );
		}
	}

	@Override
	public long getModifiedTimeInMillis(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException
	{
		Bucket stratusBucket = getBucket( bucket, false );
		try
		{
			ObjectInfo objectInfo = stratusBucket.getObjectInfo( objectKey );
			if ( objectInfo == null )
			{
				throw new FileAccessObjectNotFoundException( objectKey + " is not found in the bucket " + bucket.getBucketName() );
			}
			// Falls back to the creation time when no positive update time is recorded, e.g.
			// updatedAt 0 yields createdAt.getTime(), while updatedAt 5000 is returned as is.
			return objectInfo.getUpdatedAt() > 0 ? objectInfo.getUpdatedAt() : objectInfo.getCreatedAt().getTime();
		}
		catch ( ZOSException e )
		{
			throw new FileAccessException( e );
		}
	}

	@Override
	public boolean doesObjectExists(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException
	{
		Bucket stratusBucket = getBucket( bucket, true );
		try
		{
			return stratusBucket.doesObjectExists( objectKey );
		}
		catch ( ZOSException e )
		{
			throw new FileAccessException( e );
		}
	}

	@Override
	public void zipAllObjects( CreatorFileStorage.Bucket bucket, ArrayList<String> prefixList, OutputStream outputStream ) throws FileAccessException
	{
		Bucket stratusBucket = getBucket( bucket, false );
		try
		{
			// Writes a zip of the objects under the listed prefixes into the caller's
			// outputStream; the bucket must already exist because getBucket was called with false.
			stratusBucket.zipObjectsWithPrefixes(prefixList, outputStream);
		}
		catch ( ZOSException e )
		{
			throw new FileAccessException( e );
		}
	}

	@Override
	public String getDownloadUrl( CreatorFileStorage.Bucket bucket, String objectKey ) throws FileAccessException
	{
		Bucket stratusBucket = getBucket( bucket, true );
		// Builds the REST object URL with no expiry; getBucket may create the bucket first.
		return stratusBucket.getStratusResourceRESTApiObjectUrl(objectKey);
	}

	@Override
	public String getVHSDownloadUrl( CreatorFileStorage.Bucket bucket, String objectKey ) throws FileAccessException
	{
		Bucket stratusBucket = getBucket( bucket, true );
		// Same as getDownloadUrl but returns the VHS REST object URL.
		return stratusBucket.getVHSRESTApiObjectUrl(objectKey);
	}

	@Override
	public String getSignedPublicDownloadUrl( CreatorFileStorage.Bucket bucket, String objectKey, int expiryInSeconds ) throws FileAccessException
	{
		Bucket stratusBucket = getBucket( bucket, true );
		try
		{
			// expiryInSeconds is forwarded unchanged to Stratus to produce a signed public URL.
			return stratusBucket.getVHSignedPublicUrlForRESTApiObjectDownload( objectKey, expiryInSeconds, null );
		}
		catch ( ZOSException e )
		{
			throw new FileAccessException( e );
		}
	}

	@Override
	public void trashMultipleObjects( CreatorFileStorage.Bucket bucket, String objectKeyPrefix ) throws FileAccessException
	{
		Bucket stratusBucket = getBucket( bucket, true );
		try
		{
			// Deletes by prefix in one Stratus call, and the log entry is written only after it
			// returns, so a failed call leaves no deletion log.
			stratusBucket.trashMultiObjects( objectKeyPrefix );
		}
		catch ( ZOSException e )
		{
			throw new FileAccessException( e );
		}
		LOGGER.log( Level.INFO, "[CreatorStratusStorage]  Multiple Objects deleted in the bucket: {0} and objectKeyPrefix: {1}", new Object[] { stratusBucket.toString(), objectKeyPrefix } );
	}

	@Override
	public void deleteBuckets( List<CreatorFileStorage.Bucket> buckets) throws FileAccessException
	{
		try
		{
			// Removes buckets through StratusAccessApi.deleteAllBuckets, which takes no bucket
			// names; a ZOSException becomes FileAccessException.
			StratusAccessApi.deleteAllBuckets();
		}
		catch ( ZOSException e )
		{
			throw new FileAccessException( e );
		}
	}
}

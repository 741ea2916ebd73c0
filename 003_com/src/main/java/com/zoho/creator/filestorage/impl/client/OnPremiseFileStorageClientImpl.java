/*
 * Stores, reads, checks and deletes objects through the local file API (DLocalFileApiBean), keying
 * every call by the resolved scope id of the current metadata context plus the object key; the
 * bucket argument of each method plays no part. Each supported operation resolves the scope afresh
 * through getDefaultScopeId, then makes one delegated call, logging any failure and rethrowing it
 * wrapped in a RuntimeException. Zipping, both URL methods and bucket deletion throw
 * UnsupportedOperationException.
 */
package com.zoho.creator.filestorage.impl.client;

import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.CreatorFileStorage;
import com.zoho.creator.filestorage.client.OnPremiseFileClient;
import com.zoho.creator.filestorage.impl.CreateObjectConfigImpl;
import com.zoho.creator.filesystem.lfs.DLocalFileApiBean;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OnPremiseFileStorageClientImpl implements OnPremiseFileClient {
	private static final Logger LOGGER = Logger.getLogger(OnPremiseFileStorageClientImpl.class.getName());

	/**
	 * Reads the raw scope id from MetaDataProvider, turns it into a string with String.valueOf and
	 * maps it to its resolved form; a failure is logged with its stack trace and rethrown
	 * unchecked. Callers invoke this inside their own try, so such a failure is logged a second
	 * time there and wrapped once more.
	 */
	private static String getDefaultScopeId() {
		try {
			String actualScope = String.valueOf(MetaDataProvider.getInstance().getScopeId());
			String resolvedScope = MetaDataProvider.getInstance().getResolvedScopeId(actualScope);
			return resolvedScope;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while resolving scope for File Client :: " + e.getMessage(), e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public OutputStream createObject(CreatorFileStorage.Bucket bucket, String objectKey, CreateObjectConfig createObjectConfig) {
		// The cast requires a CreateObjectConfigImpl and sits outside the try, so any other
		// implementation fails with an unwrapped ClassCastException; only the TTL is read from the
		// config.
		final CreateObjectConfigImpl createObjectConfigImpl = (CreateObjectConfigImpl) createObjectConfig;
		try {
			// The returned stream is handed to the caller unwritten and unclosed.
			return DLocalFileApiBean.getInstance().addFile(getDefaultScopeId(), objectKey,
					createObjectConfigImpl.getTtlInSeconds());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while create object:: {0}", e.getMessage());
			throw new RuntimeException(e);
		}
	}

	@Override
	public InputStream getObject(CreatorFileStorage.Bucket bucket, String objectKey) {
		try {
			return DLocalFileApiBean.getInstance().getFile(getDefaultScopeId(), objectKey);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while get object:: {0}", e.getMessage());
			throw new RuntimeException(e);
		}
	}

	@Override
	public void trashObject(CreatorFileStorage.Bucket bucket, String objectKey) {
		try {
			DLocalFileApiBean.getInstance().deleteFile(getDefaultScopeId(), objectKey);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while delete object:: {0}", e.getMessage());
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean doesObjectExists(CreatorFileStorage.Bucket bucket, String objectKey) {
		try {
			return DLocalFileApiBean.getInstance().isFileExist(getDefaultScopeId(), objectKey);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while checking file exists :: {0}", e.getMessage());
			throw new RuntimeException(e);
		}
	}

	@Override
	public void zipAllObjects(CreatorFileStorage.Bucket bucket, ArrayList<String> prefixList, OutputStream outputStream) {
		// Not available for local storage; the same holds for getDownloadUrl,
		// getSignedPublicDownloadUrl and deleteBuckets.
		throw new UnsupportedOperationException();
	}

	@Override
	public String getDownloadUrl(CreatorFileStorage.Bucket bucket, String objectKey) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getSignedPublicDownloadUrl(CreatorFileStorage.Bucket bucket, String objectKey, int expiryInSeconds) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void trashMultipleObjects(CreatorFileStorage.Bucket bucket, String objectKeyPrefix) {
		try {
            DLocalFileApiBean.getInstance().deleteFilesWithPrefix(getDefaultScopeId(), objectKeyPrefix);
        } catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while delete multi objects:: {0}", e.getMessage());
			throw new RuntimeException(e);
		}
	}

	@Override
	public void deleteBuckets(List<CreatorFileStorage.Bucket> buckets) {
		throw new UnsupportedOperationException();
	}
}

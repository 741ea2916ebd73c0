/*
 * Declares the bucket-level object store operations that the storage classes build on. Every
 * method names a CreatorFileStorage.Bucket, most also take an object name, and each may throw
 * FileAccessException. Content is written through the returned OutputStream and read through the
 * returned InputStream, so callers hold those streams and close them.
 */
package com.zoho.creator.filestorage.client;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.commons.util.handler.Handles;
import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.CreatorFileStorage;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public interface FileStorageClient extends Handles {
	/**
	 * The config carries per-object options; the storage classes build it with overwriteExisting()
	 * or setTTL(...).
	 */
	public OutputStream createObject(CreatorFileStorage.Bucket bucket, String objectName, CreateObjectConfig config) throws FileAccessException;
	public InputStream getObject(CreatorFileStorage.Bucket bucket, String objectName) throws FileAccessException;
	public void trashObject(CreatorFileStorage.Bucket bucket, String objectName) throws FileAccessException;
	
	public void trashObjectInExistingTransaction(CreatorFileStorage.Bucket bucket, String objectName) throws FileAccessException;
	
	public long getContentLength(CreatorFileStorage.Bucket bucket, String objectName) throws FileAccessException;
	public long getModifiedTimeInMillis(CreatorFileStorage.Bucket bucket, String objectName) throws FileAccessException;
	public boolean doesObjectExists(CreatorFileStorage.Bucket bucket, String objectName) throws FileAccessException;
	
	/**
	 * The archive is written into the caller's stream rather than returned.
	 */
	public void zipAllObjects(CreatorFileStorage.Bucket bucket, ArrayList<String> objectNames, OutputStream out) throws FileAccessException;
	
	public String getDownloadUrl(CreatorFileStorage.Bucket bucket, String objectName) throws FileAccessException;
	
	/**
	 * expiryInSeconds sets how long the signed link stays usable.
	 */
	public String getSignedPublicDownloadUrl(CreatorFileStorage.Bucket bucket, String objectName, int expiryInSeconds) throws FileAccessException;
	
	/**
	 * Takes a name prefix instead of a single object name, so one call can cover many objects.
	 */
	public void trashMultipleObjects(CreatorFileStorage.Bucket bucket, String prefix) throws FileAccessException;

	public String getVHSDownloadUrl(CreatorFileStorage.Bucket bucket, String objectName) throws FileAccessException;
	public void deleteBuckets(List<CreatorFileStorage.Bucket> deletedBuckets) throws FileAccessException;
}

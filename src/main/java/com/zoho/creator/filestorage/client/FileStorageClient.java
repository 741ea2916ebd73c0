/*
 * Declares what a storage backend must offer for objects in a CreatorFileStorage.Bucket: create,
 * read and list objects, look up versions, trash objects, report size and modification time, check
 * existence, merge chunks, zip objects, give download URLs and delete buckets. Most operations
 * come as a group: a base form keyed by objectKey, an overload that adds a versionId or offset,
 * and an Old form that takes a separate prefix argument. Every method reports failure through
 * FileAccessException.
 */
package com.zoho.creator.filestorage.client;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.commons.util.handler.Handles;
import com.zoho.creator.filestorage.CreateChunkConfig;
import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.CreatorFileStorage;
import com.zoho.creator.filestorage.ZipObjectsResult;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Also extends Handles, so implementations must meet that interface's contract as well.
 */
public interface FileStorageClient extends Handles {
    OutputStream createObject(CreatorFileStorage.Bucket bucket, String objectKey , CreateObjectConfig createObjectConfig) throws FileAccessException;
    /**
     * Unlike createObject, the prefix is passed as its own argument after the key rather than
     * inside objectKey.
     */
    OutputStream createObjectOld(CreatorFileStorage.Bucket bucket, String objectKey, String prefix , CreateObjectConfig createObjectConfig) throws FileAccessException;
    /**
     * Chunks are addressed by form component id and file name, not by an object key. Their
     * settings come from a CreateChunkConfig, such as CreateChunkConfigImpl with its TTL and
     * overwrite flag.
     */
    OutputStream createChunk(CreatorFileStorage.Bucket bucket, String formComponentId ,String fileName, CreateChunkConfig createChunkConfig) throws FileAccessException;

    InputStream getObject(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException;
    /**
     * The offset comes before objectKey. Both are Strings, so swapping them still compiles.
     */
    InputStream getObject(CreatorFileStorage.Bucket bucket, String offset, String objectKey) throws FileAccessException;
    /**
     * Returns object descriptions for the key rather than a stream.
     */
    List<CreatorFileStorage.ObjectInfo> getObjects(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException;
    InputStream getObjectOld(CreatorFileStorage.Bucket bucket, String objectKey, String prefix) throws FileAccessException;
    List<CreatorFileStorage.ObjectVersionDetail> getAllObjectVersions(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException;

    void trashObject(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException;
    /**
     * In every versioned overload versionId precedes objectKey. A swapped pair of Strings is not
     * caught by the compiler, so check argument order at each call site.
     */
    void trashObject(CreatorFileStorage.Bucket bucket, String versionId, String objectKey) throws FileAccessException;
    void trashObjectOld(CreatorFileStorage.Bucket bucket, String objectKey, String prefix) throws FileAccessException;
    /**
     * Takes the same parameters as trashObject; only the method name tells the two apart.
     */
    void trashObjectInExistingTransaction(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException;
    void trashObjectInExistingTransaction(CreatorFileStorage.Bucket bucket, String versionId, String objectKey) throws FileAccessException;
    void trashObjectInExistingTransactionOld(CreatorFileStorage.Bucket bucket, String objectKey, String prefix) throws FileAccessException;

    long getContentLength(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException;
    long getContentLength(CreatorFileStorage.Bucket bucket, String versionId, String objectKey) throws FileAccessException;
    long getContentLengthOld(CreatorFileStorage.Bucket bucket, String objectKey, String prefix) throws FileAccessException;

    long getModifiedTimeInMillis(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException;
    long getModifiedTimeInMillis(CreatorFileStorage.Bucket bucket, String versionId, String objectKey) throws FileAccessException;
    long getModifiedTimeInMillisOld(CreatorFileStorage.Bucket bucket, String objectKey, String prefix) throws FileAccessException;

    boolean doesObjectExists(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException;
    boolean doesObjectExists(CreatorFileStorage.Bucket bucket, String versionId, String objectKey) throws FileAccessException;
    boolean doesObjectExistsOld(CreatorFileStorage.Bucket bucket, String objectKey, String prefix) throws FileAccessException;

    /**
     * Takes a prefix and a CreateObjectConfig as well as the key, and returns an InputStream
     * rather than an OutputStream.
     */
    InputStream mergeChunks(CreatorFileStorage.Bucket bucket, String objectKey, String prefix, CreateObjectConfig createObjectConfig) throws FileAccessException;
    /**
     * objectKeys is declared as ArrayList, not List, so callers must pass that concrete type. The
     * method takes an OutputStream and also returns a ZipObjectsResult.
     */
    ZipObjectsResult zipAllObjects(CreatorFileStorage.Bucket bucket, ArrayList<String> objectKeys, String objectKeyPrefix, boolean useLowMemory, String tempDir, OutputStream outputStream) throws FileAccessException;

    String getDownloadUrl(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException;
    String getDownloadUrlOld(CreatorFileStorage.Bucket bucket, String objectKey, String prefix) throws FileAccessException;

    /**
     * expiry is an int, passed after the key.
     */
    String getSignedPublicDownloadUrl(CreatorFileStorage.Bucket bucket, String objectKey, int expiry) throws FileAccessException;
    String getSignedPublicDownloadUrlOld(CreatorFileStorage.Bucket bucket, String objectKey, String prefix, int expiry) throws FileAccessException;

    void trashMultipleObjects(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException;
    void trashMultipleObjectsOld(CreatorFileStorage.Bucket bucket, String objectKey, String prefix) throws FileAccessException;

    /**
     * The only operation here that takes several buckets and no object key.
     */
    void deleteBuckets(List<CreatorFileStorage.Bucket> buckets) throws FileAccessException;

    String getVHSDownloadUrl(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException;
    /**
     * Here prefix comes before objectKey, the reverse of the other Old methods such as
     * getDownloadUrlOld. Keep that order when calling it.
     */
    String getVHSDownloadUrlOld(CreatorFileStorage.Bucket bucket, String prefix, String objectKey) throws FileAccessException;
}

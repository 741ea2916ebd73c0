/*
 * Declares the operations a storage backend must offer on objects addressed by a bucket and a key:
 * writing through a returned stream, reading, trashing, existence checks, zipping, URL generation,
 * and bulk removal by prefix or by bucket. FileClientFactory returns instances of it, choosing the
 * implementation by client type.
 */
package com.zoho.creator.filestorage.client;

import com.zoho.commons.util.handler.Handles;
import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.CreatorFileStorage;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Also extends Handles, so every backend implementation must meet that contract as well.
 */
public interface FileStorageClient extends Handles {

    public OutputStream createObject(CreatorFileStorage.Bucket bucket, String objectKey, CreateObjectConfig createObjectConfig);
    
    public InputStream getObject(CreatorFileStorage.Bucket bucket, String objectKey);
    
    public void trashObject(CreatorFileStorage.Bucket bucket, String objectKey);
    
    public boolean doesObjectExists(CreatorFileStorage.Bucket bucket, String objectKey);
    
    public void zipAllObjects(CreatorFileStorage.Bucket bucket, ArrayList<String> folderList, OutputStream binaryOutputStream);
    
    public String  getDownloadUrl(CreatorFileStorage.Bucket bucket, String objectKey);
    
    public String getSignedPublicDownloadUrl(CreatorFileStorage.Bucket bucket, String objectKey, int duration);
    
    public void trashMultipleObjects(CreatorFileStorage.Bucket bucket, String prefix);
    
    public void deleteBuckets(List<CreatorFileStorage.Bucket> buckets);
}

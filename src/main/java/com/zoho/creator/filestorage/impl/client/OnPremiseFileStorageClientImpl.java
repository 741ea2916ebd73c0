/*
 * Backs the on-premise storage client with the local file API, DLocalFileApiBean. Each supported
 * call resolves the current scope id through MetaDataProvider and passes it, with the object key,
 * to the file API; the bucket argument is never read. Supported calls are create, read, delete,
 * size, modified time, existence and prefix delete. Their failures are logged and rethrown as
 * FileAccessException, with FileAccessObjectNotFoundException kept distinct where a missing file
 * is detected. Every version-id, legacy-key ("Old"), chunk, merge, zip, listing, URL and
 * bucket-deletion method throws UnsupportedOperationException.
 */
package com.zoho.creator.filestorage.impl.client;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.commons.file.ex.FileAccessObjectNotFoundException;
import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.filestorage.CreateChunkConfig;
import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.CreatorFileStorage;
import com.zoho.creator.filestorage.ZipObjectsResult;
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
     * The scope is resolved on every call, so each operation uses the scope current at that
     * moment.
     */
    private static String getDefaultScopeId() throws FileAccessException {
			
        try {
            // The raw scope id is turned into a string before resolution. A failure in either step
            // is logged with its stack trace and rethrown as FileAccessException.
            String actualScope = String.valueOf(MetaDataProvider.getInstance().getScopeId());
			String resolvedScope = MetaDataProvider.getInstance().getResolvedScopeId(actualScope);
            return resolvedScope;
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while resolving scope for File Client :: "+e.getMessage(), e);
            throw new FileAccessException(e);
        }
    }
    
    @Override
    public OutputStream createObject(CreatorFileStorage.Bucket bucket, String objectKey, CreateObjectConfig createObjectConfig) throws FileAccessException {
        // This cast sits outside the try, so a config that is not a CreateObjectConfigImpl fails
        // with an unwrapped ClassCastException.
        CreateObjectConfigImpl createObjectConfigImpl = (CreateObjectConfigImpl)createObjectConfig;
        try {
            // Only a positive TTL is passed on. For example, a TTL of 0 or -5 reaches addFile as
            // null, while 3600 reaches it as 3600.
            return DLocalFileApiBean.getInstance().addFile(getDefaultScopeId(), objectKey, (createObjectConfigImpl.getTtlInSeconds() > 0 ? createObjectConfigImpl.getTtlInSeconds() : null));
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while create object:: {0}", e.getMessage());
            throw new FileAccessException(e);
        }
    }

    @Override
    public OutputStream createObjectOld(CreatorFileStorage.Bucket bucket, String objectKey, String oldObjectKey, CreateObjectConfig createObjectConfig) throws FileAccessException {
        // Legacy-key creation is not offered here. UnsupportedOperationException is unchecked, so
        // callers that catch only FileAccessException will not handle it.
        throw new UnsupportedOperationException();
    }

    @Override
    public OutputStream createChunk(CreatorFileStorage.Bucket bucket, String containerName, String chunkKey, CreateChunkConfig createChunkConfig) throws FileAccessException {
        // Chunked upload is not available on this client, so createChunk and mergeChunks both
        // throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public InputStream getObject(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException {
        try {
            return DLocalFileApiBean.getInstance().getFile(getDefaultScopeId(), objectKey);
        }
        catch(Exception e) {
            // Not-found is detected only by this exact message text. Any other text, including a
            // reworded not-found message, becomes a plain FileAccessException.
            if("File Not Found!".equals(e.getMessage())) {
                throw new FileAccessObjectNotFoundException(e);
            }
            LOGGER.log(Level.SEVERE, "Exception while get object:: {0}", e.getMessage());
            throw new FileAccessException(e);
        }
    }

    @Override
    public InputStream getObject(CreatorFileStorage.Bucket bucket, String objectKey, String versionId) throws FileAccessException {
        // Version ids cannot be honoured here, so each overload that takes a versionId throws
        // instead of falling back to the latest content.
        throw new UnsupportedOperationException();
    }

    @Override
    public List<CreatorFileStorage.ObjectInfo> getObjects(CreatorFileStorage.Bucket bucket, String objectKeyPrefix) throws FileAccessException {
        // Listing by prefix and listing versions are not available here.
        throw new UnsupportedOperationException();
    }

    @Override
    public List<CreatorFileStorage.ObjectVersionDetail> getAllObjectVersions(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public InputStream getObjectOld(CreatorFileStorage.Bucket bucket, String objectKey, String oldObjectKey) throws FileAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void trashObject(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException {
        try {
            // Existence is checked first, so a missing key is reported as not found before
            // deleteFile runs. The scope is resolved once for this check and again for the delete.
            if(!DLocalFileApiBean.getInstance().isFileExist(getDefaultScopeId(), objectKey)) {
                throw new FileAccessObjectNotFoundException(objectKey + " file not found");
            }
            // The boolean from deleteFile is not consulted here. Once the existence check passes,
            // only an exception from deleteFile counts as failure.
            DLocalFileApiBean.getInstance().deleteFile(getDefaultScopeId(), objectKey);
        }
        catch(FileAccessObjectNotFoundException e) {
            throw e;
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while delete object:: {0}", e.getMessage());
            throw new FileAccessException(e);
        }
    }

    @Override
    public void trashObject(CreatorFileStorage.Bucket bucket, String objectKey, String versionId) throws FileAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void trashObjectOld(CreatorFileStorage.Bucket bucket, String objectKey, String oldObjectKey) throws FileAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void trashObjectInExistingTransaction(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException {
        try {
            // This path makes no prior existence check. The boolean returned by deleteFile alone
            // decides whether not-found is raised.
            boolean deleted = DLocalFileApiBean.getInstance().deleteFile(getDefaultScopeId(), objectKey);
            if(!deleted) {
                throw new FileAccessObjectNotFoundException(objectKey + " file not found");
            }
        }
        catch(FileAccessObjectNotFoundException e) {
            throw e;
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while delete object:: {0}", e.getMessage());
            throw new FileAccessException(e);
        }
    }

    @Override
    public void trashObjectInExistingTransaction(CreatorFileStorage.Bucket bucket, String objectKey, String versionId) throws FileAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void trashObjectInExistingTransactionOld(CreatorFileStorage.Bucket bucket, String objectKey, String oldObjectKey) throws FileAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getContentLength(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException {
        try {
            DFileInfo dFileInfo = DLocalFileApiBean.getInstance().getDFileDetails(getDefaultScopeId(), objectKey);
            // A null DFileInfo is treated as a missing file and reported as not found.
            if(dFileInfo == null) {
                throw new FileAccessObjectNotFoundException(objectKey + " file not found");
            }
            // The size comes straight from DFileInfo.
            return dFileInfo.getFileSize();
        }
        catch(FileAccessObjectNotFoundException e) {
            // This keeps the not-found type; otherwise the generic catch below would log it and
            // wrap it as FileAccessException.
            throw e;
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while get object:: {0}", e.getMessage());
            throw new FileAccessException(e);
        }
    }

    @Override
    public long getContentLength(CreatorFileStorage.Bucket bucket, String objectKey, String versionId) throws FileAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getContentLengthOld(CreatorFileStorage.Bucket bucket, String objectKey, String oldObjectKey) throws FileAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getModifiedTimeInMillis(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException {
        try {
            DFileInfo dFileInfo = DLocalFileApiBean.getInstance().getDFileDetails(getDefaultScopeId(), objectKey);
            if(dFileInfo == null) {
                throw new FileAccessObjectNotFoundException(objectKey + " file not found");
            }
            // The modified time comes from DFileInfo with no fallback value.
            return dFileInfo.getModifiedTime();
        }
        catch(FileAccessObjectNotFoundException e) {
            throw e;
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while get object:: {0}", e.getMessage());
            throw new FileAccessException(e);
        }
    }

    @Override
    public long getModifiedTimeInMillis(CreatorFileStorage.Bucket bucket, String objectKey, String versionId) throws FileAccessException {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public long getModifiedTimeInMillisOld(CreatorFileStorage.Bucket bucket, String objectKey, String oldObjectKey) throws FileAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean doesObjectExists(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException {
        try {
            // Errors from the existence lookup are wrapped and rethrown, never reported as false.
            return DLocalFileApiBean.getInstance().isFileExist(getDefaultScopeId(), objectKey);
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while checking file exists :: {0}", e.getMessage());
            throw new FileAccessException(e);
        }
    }

    @Override
    public boolean doesObjectExists(CreatorFileStorage.Bucket bucket, String objectKey, String versionId) throws FileAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean doesObjectExistsOld(CreatorFileStorage.Bucket bucket, String objectKey, String oldObjectKey) throws FileAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public InputStream mergeChunks(CreatorFileStorage.Bucket bucket, String containerName, String objectKey, CreateObjectConfig createObjectConfig) throws FileAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public ZipObjectsResult zipAllObjects(CreatorFileStorage.Bucket bucket, ArrayList<String> prefixList, String ignorePrefix, boolean ignoreFolderStructure, String continuationToken, OutputStream outputStream) throws FileAccessException {
        // Zipping is not available here, so no ZipObjectsResult is ever produced.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDownloadUrl(CreatorFileStorage.Bucket bucket, String objectKey) {
        // This client builds no URL of any kind; every URL variant throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDownloadUrlOld(CreatorFileStorage.Bucket bucket, String objectKey, String oldObjectKey) throws FileAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getSignedPublicDownloadUrl(CreatorFileStorage.Bucket bucket, String objectKey, int expiryInSeconds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getSignedPublicDownloadUrlOld(CreatorFileStorage.Bucket bucket, String objectKey, String oldObjectKey, int expiryInSeconds) throws FileAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void trashMultipleObjects(CreatorFileStorage.Bucket bucket, String objectKeyPrefix) {
        try {
            // Deletion by prefix is delegated to deleteFilesWithPrefix within the resolved scope.
            DLocalFileApiBean.getInstance().deleteFilesWithPrefix(getDefaultScopeId(), objectKeyPrefix);
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while delete multi objects:: {0}", e.getMessage());
            // This method declares no checked exception, so failures, including scope-resolution
            // errors, leave as RuntimeException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void trashMultipleObjectsOld(CreatorFileStorage.Bucket bucket, String objectKeyPrefix, String oldObjectKeyPrefix) throws FileAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteBuckets(List<CreatorFileStorage.Bucket> buckets) {
        // Bucket deletion is not available because this client does not use buckets.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getVHSDownloadUrl(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getVHSDownloadUrlOld(CreatorFileStorage.Bucket bucket, String objectKey, String oldObjectKey) throws FileAccessException {
        throw new UnsupportedOperationException();
    }
}

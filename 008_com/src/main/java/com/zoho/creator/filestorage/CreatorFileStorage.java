package com.zoho.creator.filestorage;

import com.google.common.base.Preconditions;
import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.filestorage.client.FileClientFactory;
import com.zoho.creator.filestorage.client.FileStorageClient;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * Base class for all storage contexts. Every object-key operation goes through
 * validateAndConstructObjectKey before reaching the client, and getBucket picks the bucket.
 */
public abstract class CreatorFileStorage {
  private static final Logger LOGGER = Logger.getLogger(CreatorFileStorage.class.getName());

  /**
   * Maps a configured client name to a storage backend.
   */
  public enum FileStorageClientType {
    STRATUS("stratus"),
    ON_PREMISE("onpremise");

    private final String fileClientName;

    FileStorageClientType(String fileClientName) {
      this.fileClientName = fileClientName;
    }

    /**
     * Matching is exact and case-sensitive. A null or unknown name throws
     * IllegalArgumentException; it never falls back to a default.
     */
    public static FileStorageClientType getClientType(String fileClientName) {
      for (FileStorageClientType fileStorageClientType : values()) {
        if (fileStorageClientType.fileClientName.equals(fileClientName)) {
          return fileStorageClientType;
        }
      }

      throw new IllegalArgumentException("No enum constant with fileClientName " + fileClientName);
    }
  }

  /**
   * Buckets known to the client. deleteAllBucketsInAccount deletes every constant listed here, so
   * a new constant is included in account wipes.
   */
  public enum Bucket {
    COMMON("common", false, true),
    ACCOUNT_LEVEL("account-level", false, true),
    /**
     * This is the only bucket created unencrypted. No bucket is versioned.
     */
    PUBLIC_ACCESS("pa", false, false);

    private final String bucketName;
    private final boolean isVersioned;
    private final boolean isEncrypted;

    Bucket(String bucketName, boolean isVersioned, boolean isEncrypted) {
      this.bucketName = bucketName;
      this.isVersioned = isVersioned;
      this.isEncrypted = isEncrypted;
    }

    public String getBucketName() {
      return bucketName;
    }

    public boolean isVersioned() {
      return isVersioned;
    }

    public boolean isEncrypted() {
      return isEncrypted;
    }
  }

  /**
   * Returns the bucket for the current context.
   *
   * @return The bucket
   */
  protected abstract Bucket getBucket();

  /**
   * Returns the default config for creating an object in the current context.
   */
  protected abstract CreateObjectConfig getDefaultObjectConfig();

  /**
   * Returns the identifier of the bucket owner.
   */
  protected abstract long getBucketOwnerZuid();

  /**
   * Returns the type of the file storage client
   */
  protected FileStorageClientType getFileStorageClientType() {
    // A missing or blank property falls back to "onpremise" on on-premise builds and "stratus"
    // otherwise. Any other value must equal a fileClientName exactly.
    String clientImplType = (String) StringUtils.defaultIfBlank(PropertiesUtil.ZCProperties.get("creator.filestorage.client.implementation"),
        PropertiesUtil.ZCProperties.isOnPremiseVersion() ? "onpremise" : "stratus");
    Preconditions.checkArgument(StringUtils.isNotBlank(clientImplType));
    return FileStorageClientType.getClientType(clientImplType);
  }

  /**
   * This method returns the configured file storage client from the factory.
   */
  private FileStorageClient getFileStorageClientFromFactory() {
    // The client type is looked up again on every storage operation; nothing is cached in this
    // class.
    return FileClientFactory.constructFileClient(getFileStorageClientType());
  }

  /**
   * This method validates the supplied object key and returns the constructed object key.
   */
  private String validateAndConstructObjectKey(String objectKey) {
    // A null, empty or whitespace-only key is rejected with IllegalArgumentException before any
    // storage call is made.
    Preconditions.checkArgument(objectKey != null && !objectKey.isBlank());

    // Only record-level contexts may use '/' in keys. Other contexts cannot add path levels below
    // their own prefix.
    if (!(this instanceof RecordStorage)) {
      Preconditions.checkArgument(!objectKey.contains("/"), "Object key should not contain the character '/'");
    }
    return constructObjectKey(objectKey);
  }

  /**
   * This method constructs the object key.
   */
  protected abstract String constructObjectKey(String objectKey);

  /**
   * Creates the object with default config in the storage service with the supplied objectKey and returns an
   * OutputStream to which the contents can be written to.
   *
   * @param objectKey The name of the uploaded file.
   * @return The output stream to which the file contents can be written to.
   * @throws FileAccessException An exception occurred while accessing any underlying file/object.
   */
  protected final OutputStream createObjectInternal(String objectKey) throws FileAccessException {
    // Uses the subclass default config. The overload below lets a caller supply a different
    // CreateObjectConfig for one object.
    return createObjectInternal(objectKey, getDefaultObjectConfig());
  }

  /**
   * Creates the object with provided config in the storage service with the supplied objectKey and returns an
   * OutputStream to which the contents can be written to.
   *
   * @param objectKey The name of the uploaded file.
   * @return The output stream to which the file contents can be written to.
   * @throws FileAccessException An exception occurred while accessing any underlying file/object.
   */
  protected final OutputStream createObjectInternal(String objectKey, CreateObjectConfig createObjectConfig) throws FileAccessException {
    objectKey = validateAndConstructObjectKey(objectKey);
    return getFileStorageClientFromFactory().createObject(getBucket(), objectKey, createObjectConfig);
  }

  /**
   * Gets the object from the storage service matching the supplied objectKey and returns an InputStream through
   * which the contents can be read from.
   *
   * @param objectKey The name of the uploaded file.
   * @return The input stream through which the file contents can be read.
   * @throws FileAccessException An exception occurred while accessing any underlying file/object.
   */
  protected final InputStream getObjectInternal(String objectKey) throws FileAccessException {
    objectKey = validateAndConstructObjectKey(objectKey);
    return getFileStorageClientFromFactory().getObject(getBucket(), objectKey);
  }

  /**
   * Gets the size of the object matching the supplied objectKey.
   *
   * @param objectKey The name of the uploaded file.
   * @return The size of the file matching the supplied objectKey as bytes.
   * @throws FileAccessException An exception occurred while accessing any underlying file/object.
   */
  protected final long getObjectContentLengthInternal(String objectKey) throws FileAccessException {
    objectKey = validateAndConstructObjectKey(objectKey);
    return getFileStorageClientFromFactory().getContentLength(getBucket(), objectKey);
  }

  /**
   * Gets the last updated time of the object matching the supplied objectKey.
   *
   * @param objectKey The name of the uploaded file.
   * @return The last updated time of the object matching the supplied objectKey as milliseconds.
   * @throws FileAccessException An exception occurred while accessing any underlying file/object.
   */
  protected final long getObjectUpdatedTimeInMillisInternal(String objectKey) throws FileAccessException {
    objectKey = validateAndConstructObjectKey(objectKey);
    return getFileStorageClientFromFactory().getModifiedTimeInMillis(getBucket(), objectKey);
  }

  /**
   * Gets the object and returns if the object matching the supplied objectKey exists or not.
   *
   * @param objectKey The name of the uploaded file.
   * @return true if the objectKey exists else false.
   * @throws FileAccessException An exception occurred while accessing any underlying file/object.
   */
  protected final boolean isObjectExistsInternal(String objectKey) throws FileAccessException {
    objectKey = validateAndConstructObjectKey(objectKey);
    return getFileStorageClientFromFactory().doesObjectExists(getBucket(), objectKey);
  }

  /**
   * This method constructs the storage prefix.
   */
  private String constructStoragePrefix() {
    // An empty key yields the bare context prefix. It is passed straight to constructObjectKey
    // because validation would reject the empty string.
    return constructObjectKey("");
  }

  /**
   * Zips all the objects under the storage prefix of the current context and writes the zip contents to the
   * supplied OutputStream.
   *
   * @param outputStream The output stream to which the zip contents are written.
   * @throws FileAccessException An exception occurred while accessing any underlying file/object.
   */
  protected final void zipAllObjectsInternal(OutputStream outputStream) throws FileAccessException {
    // Exactly one prefix is zipped: the current context's, so objects outside this scope are not
    // included.
    ArrayList<String> prefixList = new ArrayList<String>(1);
    prefixList.add(constructStoragePrefix());

    getFileStorageClientFromFactory().zipAllObjects(getBucket(), prefixList, outputStream);
  }

  /**
   * This method returns the signed rest api download url of the given generated file entity.
   *
   * @param objectKey             The name of the uploaded file.
   * @param expiryInSeconds       Expiry time in seconds.
   * @return The public signed URL.
   * @throws FileAccessException An exception occurred while accessing any underlying file/object.
   */
  protected final String getSignedPublicRESTApiDownloadURL(String objectKey, int expiryInSeconds) throws FileAccessException {
    objectKey = validateAndConstructObjectKey(objectKey);
    // The expiry is passed to the client unchecked; this method places no bound on it.
    return getFileStorageClientFromFactory().getSignedPublicDownloadUrl(getBucket(), objectKey, expiryInSeconds);
  }

  /**
   * Returns the download link
   *
   * @param objectKey The name of the uploaded file.
   * @return The URL to access the given objectKey.
   * @throws FileAccessException An exception occurred while accessing any underlying file/object.
   */
  protected final String getRESTApiDownloadUrl(String objectKey) throws FileAccessException {
    objectKey = validateAndConstructObjectKey(objectKey);
    return getFileStorageClientFromFactory().getDownloadUrl(getBucket(), objectKey);
  }

  /**
   * Returns the download link for VHS services
   *
   * @param objectKey The name of the uploaded file.
   * @return The URL to access the given objectKey.
   * @throws FileAccessException An exception occurred while accessing any underlying file/object.
   */
  protected final String getVHSRESTApiDownloadUrl(String objectKey) throws FileAccessException {
    objectKey = validateAndConstructObjectKey(objectKey);
    return getFileStorageClientFromFactory().getVHSDownloadUrl(getBucket(), objectKey);
  }

  /**
   * Moves the object to Trash for the current context.
   *
   * @param objectKey The name of the file that needs to be deleted.
   * @throws FileAccessException An exception occurred while accessing any underlying file/object.
   */
  protected final void trashObjectInternal(String objectKey) throws FileAccessException {
    objectKey = validateAndConstructObjectKey(objectKey);
    // Moves the object to trash rather than deleting it permanently.
    getFileStorageClientFromFactory().trashObject(getBucket(), objectKey);
  }

  /**
   * Moves the object to Trash for the current context within the existing transaction.
   *
   * @param objectKey The name of the file that needs to be deleted.
   * @throws FileAccessException An exception occurred while accessing any underlying file/object.
   */
  protected final void trashObjectInternalInExistingTransaction(String objectKey) throws FileAccessException {
    objectKey = validateAndConstructObjectKey(objectKey);
    // Unlike trashObjectInternal, this calls the client method that joins the caller's existing
    // transaction.
    getFileStorageClientFromFactory().trashObjectInExistingTransaction(getBucket(), objectKey);
  }

  /**
   * Trashes all the objects inside the prefix path of the current context.
   *
   * @throws FileAccessException An exception occurred while accessing any underlying file/object.
   */
  protected final void deleteAllObjectsInternal() throws FileAccessException {
    // Trashes every object under the context prefix, despite the method name. The prefix comes
    // from an empty key, so it skips key validation.
    String objectKeyPrefix = constructObjectKey("");
    getFileStorageClientFromFactory().trashMultipleObjects(getBucket(), objectKeyPrefix);
  }

  /**
   * Deletes all the buckets in account
   *
   * @throws FileAccessException An exception occurred while accessing any underlying file/object.
   */
  protected final void deleteAllBucketsInAccount() throws FileAccessException {
    // Passes all Bucket constants, including PUBLIC_ACCESS, regardless of the current context's
    // own bucket.
    getFileStorageClientFromFactory().deleteBuckets(List.of(Bucket.values()));
  }
}

/*
 * Abstract base that turns a caller's short object key into a full storage key and hands each
 * operation to a file-storage client. Subclasses supply the bucket, the default create config, the
 * owner zuid and the prefixing rule in constructObjectKey. Each single-key operation validates the
 * key, prefixes it, then asks FileClientFactory for a client of the configured type. No client is
 * held in a field, so one is requested from the factory on every call and the type follows the
 * current property values.
 */
package com.zoho.creator.filestorage;

import com.google.common.base.Preconditions;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.filestorage.client.FileClientFactory;
import com.zoho.creator.filestorage.client.FileStorageClient;
import com.zoho.zos.sdk.application.exception.ZOSException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * <p> Direct access to this class can result in DATA LOSS. Use only if necessary. </p> 
 * 
 *
 */
public abstract class CreatorFileStorage {

	private static final Logger LOGGER = Logger.getLogger(CreatorFileStorage.class.getName());

	/**
	 * Pairs each client implementation with the lowercase name used in configuration.
	 */
	public enum FileStorageClientType {
		STRATUS("stratus"),
		ON_PREMISE("onpremise");

		private final String fileClientName;

		FileStorageClientType(String fileClientName) {
			this.fileClientName = fileClientName;
		}

		/**
		 * Exact, case-sensitive match against the configured name, so "Stratus" does not match
		 * "stratus" and ends in the exception below.
		 */
		public static FileStorageClientType getClientType(String fileClientName) {
			for (FileStorageClientType fileStorageClientType : FileStorageClientType.values()) {
				if (fileStorageClientType.fileClientName.equals(fileClientName)) {
					return fileStorageClientType;
				}
			}
			throw new IllegalArgumentException("No enum constant with fileClientName " + fileClientName);
		}
	}
	/**
	 * <p>
	 * Note that for production, the bucketNames once created must not be deleted or changed.
	 * 
	 * If they are needed to be changed for some reason, they must be backed up thoroughly
	 * </p>
	 * <br>
	 */
	public enum Bucket {

		/**
		 * Arguments are bucket name, versioned flag and encrypted flag; PUBLIC_ACCESS is the only
		 * unencrypted constant here.
		 */
		COMMON("common", false, true),
		ACCOUNT_LEVEL("account-level", false, true),
		PUBLIC_ACCESS("pa", false, false);

		private final String bucketName;

		private final boolean isVersioned;
		private final boolean isEncrypted;

		Bucket(String bucketName, boolean isVersioned, boolean isEncrypted) {
			this.bucketName = bucketName;
			this.isVersioned = isVersioned;
			this.isEncrypted = isEncrypted;
		}

		public String getBucketName(){
			return bucketName;
		}

		public boolean isVersioned(){
			return isVersioned;
		}

		public boolean isEncrypted(){
			return isEncrypted;
		}
	}

	/**
	 * Bucket that every client call in this class targets.
	 */
	protected abstract Bucket getBucket();

	/**
	 * Config used by the one-argument createObjectInternal.
	 */
	protected abstract CreateObjectConfig getDefaultObjectConfig();
	
	protected  abstract long getBucketOwnerZuid();

	/**
	 * A blank or absent creator.filestorage.client.implementation falls back to "onpremise" on
	 * on-premise builds and "stratus" otherwise. A non-blank unknown value reaches getClientType
	 * and throws IllegalArgumentException.
	 */
	protected FileStorageClientType getFileStorageClientType(){
		String clientImplType = StringUtils.defaultIfBlank(PropertiesUtil.ZCProperties.get("creator.filestorage.client.implementation"),
			PropertiesUtil.ZCProperties.isOnPremiseVersion() ? FileStorageClientType.ON_PREMISE.fileClientName : FileStorageClientType.STRATUS.fileClientName);
		Preconditions.checkArgument(StringUtils.isNotBlank(clientImplType));
		return FileStorageClientType.getClientType(clientImplType);
	}

	private FileStorageClient getFileStorageClientFromFactory() {
		return FileClientFactory.constructFileClient(getFileStorageClientType());
	}

	/**
	 * Rejects null, empty or whitespace-only keys and any key holding '/', both as
	 * IllegalArgumentException; only a key that passes reaches constructObjectKey. E.g.
	 * "favicon.png" passes, "icons/favicon.png" throws.
	 */
	private String validateAndConstructObjectKey(String objectKey) {
		Preconditions.checkArgument(objectKey != null && !objectKey.isBlank());
		Preconditions.checkArgument(!objectKey.contains("/"), "Object key should not contain the character '/'");

		return constructObjectKey(objectKey);
	}

	protected abstract String constructObjectKey(String objectKey);

	
	/**
	 * Validation happens in the two-argument form, so both entry points apply the same key checks.
	 */
	protected final OutputStream createObjectInternal(String objectKey) {
		return createObjectInternal(objectKey, getDefaultObjectConfig());
	}
	
	
	protected final OutputStream createObjectInternal(String objectKey, CreateObjectConfig createObjectConfig) {
		objectKey = validateAndConstructObjectKey(objectKey);
		return getFileStorageClientFromFactory().createObject(getBucket(), objectKey, createObjectConfig);
	}

	protected final InputStream getObjectInternal(String objectKey) {
		objectKey = validateAndConstructObjectKey(objectKey);
		return getFileStorageClientFromFactory().getObject(getBucket(), objectKey);
	}

	protected final boolean isObjectExistsInternal(String objectKey) {
		objectKey = validateAndConstructObjectKey(objectKey);
		return getFileStorageClientFromFactory().doesObjectExists(getBucket(), objectKey);
	}
	
	/**
	 * constructObjectKey is called with "" directly because validateAndConstructObjectKey would
	 * reject the empty key; the result is the prefix shared by this storage's objects.
	 */
	private String constructStoragePrefix() {
		return constructObjectKey("");
	}
	
	/**
	 * The list holds exactly one prefix, this storage's own, so the zip covers objects under it
	 * only.
	 */
	protected final void zipAllObjectsInternal(OutputStream outputStream) throws ZOSException{
		ArrayList<String> prefixList = new ArrayList<>(1);
		prefixList.add(constructStoragePrefix());
		
		getFileStorageClientFromFactory().zipAllObjects(getBucket(), prefixList, outputStream);
	}
	
	/**
	 * expiryInSeconds goes to the client unchanged.
	 */
	protected final String getSignedPublicRESTApiDownloadURL(String objectKey, int expiryInSeconds) {
		objectKey = validateAndConstructObjectKey(objectKey);
		return getFileStorageClientFromFactory().getSignedPublicDownloadUrl(getBucket(), objectKey, expiryInSeconds);
	}
	
	
	protected final String getRESTApiDownloadUrl(String objectKey) {
		 objectKey = validateAndConstructObjectKey(objectKey);
		 return getFileStorageClientFromFactory().getDownloadUrl(getBucket(), objectKey);
	}
	
	
	protected final void trashObjectInternal(String objectKey) {
		objectKey = validateAndConstructObjectKey(objectKey);
		getFileStorageClientFromFactory().trashObject(getBucket(), objectKey);
	}
	
	/**
	 * Trashes all objects under the key prefix of this storage.<br>
	 * 
	 * /!\ Highly undesirable operation. Deleting objects in this path WOULD RESULT IN DATA LOSS.<br>
	 * <br>
	 * 
	 */
	
	protected final void deleteAllObjectsInternal() {
		// The empty key would fail validation, so the bare prefix is built directly and handed to
		// trashObject in place of a single key.
		String objectKeyPrefix = constructObjectKey("");
		getFileStorageClientFromFactory().trashObject(getBucket(), objectKeyPrefix);
	}
	
	protected final void deleteAllBucketsInAccount(){
		// Passes every Bucket constant, not only this storage's bucket.
		getFileStorageClientFromFactory().deleteBuckets(List.of(Bucket.values()));
	}
}

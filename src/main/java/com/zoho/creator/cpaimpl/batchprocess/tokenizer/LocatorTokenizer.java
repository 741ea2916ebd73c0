/*
 * Builds, parses and encrypts batch locators, which name a form cache pool, a bucket within it and
 * the record id to resume from. The plain form is the pool id, a hash sign, the bucket id, an
 * underscore and the record id, in that order: pool 123_45, bucket 7 and record 900 give
 * 123_45#7_900. Like pool ids, locators are encrypted with the CURSOR service key before they
 * leave the program, and fromEncrypted decrypts and parses them.
 */
package com.zoho.creator.cpaimpl.batchprocess.tokenizer;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.cpa.batchprocess.exception.BatchProcessException;
import com.zoho.creator.cpa.exception.DataEncryptionException;
import com.zoho.creator.cpa.util.CPAUtil;

public class LocatorTokenizer {
	private final FormCachePoolTokenizer formCachePoolTokenizer;
	private final Long bucketId;
	private final Long nextRecordId;

	private LocatorTokenizer(String decLocator) throws BatchProcessException {
		try {
			// Splitting on the hash sign first keeps the underscore inside the pool id out of the
			// bucket and record split. Any failure here, including a malformed pool id, is
			// rethrown as INVALID_LOCATOR with the original exception as its cause.
			String[] components = decLocator.split("#");
			formCachePoolTokenizer = new FormCachePoolTokenizer(components[0]);
			String locatorComponent = components[1];
			String[] locatorComponents = locatorComponent.split("_");
			bucketId = Long.parseLong(locatorComponents[0]);
			nextRecordId = Long.parseLong(locatorComponents[1]);
		} catch (Exception ex) {
			throw new BatchProcessException(BatchProcessException.InternalErrorCode.INVALID_LOCATOR, ex);
		}
	}

	/**
	 * The pool id must already be in plain form. A malformed one raises INVALID_CACHE_POOL_ID
	 * directly rather than INVALID_LOCATOR.
	 */
	private LocatorTokenizer(String formCachePoolId, Long bucketId, Long nextRecordId) throws BatchProcessException {
		this.formCachePoolTokenizer = FormCachePoolTokenizer.fromDecrypted(formCachePoolId);
		this.bucketId = bucketId;
		this.nextRecordId = nextRecordId;
	}

	public static LocatorTokenizer fromEncrypted(String encLocator)
			throws BatchProcessException, DataEncryptionException {
		String decLocator;
		try {
			// A decryption failure is reported as DataEncryptionException, before any parsing is
			// tried.
			decLocator = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.CURSOR, encLocator, 1);
		} catch (Exception ex) {
			throw new DataEncryptionException(DataEncryptionException.InternalErrorCode.DECRYPT_EXCEPTION, "Locator",
					ex);
		}
		return new LocatorTokenizer(decLocator);
	}

	public static LocatorTokenizer fromDecrypted(String decLocator) throws BatchProcessException {
		return new LocatorTokenizer(decLocator);
	}

	public static LocatorTokenizer generateLocator(String formCachePoolId, Long bucketId, Long nextRecordId)
			throws BatchProcessException {
		return new LocatorTokenizer(formCachePoolId, bucketId, nextRecordId);
	}

	public String getEncrypted() throws DataEncryptionException {
		try {
			return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.CURSOR, this.toString(), 1);
		} catch (Exception ex) {
			throw new DataEncryptionException(DataEncryptionException.InternalErrorCode.ENCRYPT_EXCEPTION, "Locator",
					ex);
		}
	}

	public String getDecrypted() {
		return this.toString();
	}

	public FormCachePoolTokenizer getFormCachePoolTokenizer() {
		return formCachePoolTokenizer;
	}

	public Long getBucketId() {
		return bucketId;
	}

	/**
	 * IdentifierSetImpl sets this to -1 when the locator points at the start of a bucket rather
	 * than at a record inside it.
	 */
	public Long getNextRecordId() {
		return nextRecordId;
	}

	/**
	 * Produces exactly the form the parsing constructor reads, so a locator survives encryption
	 * and decryption unchanged.
	 */
	@Override
	public String toString() {
		return CPAUtil.concatenate(new String[] { formCachePoolTokenizer.toString(), "#", String.valueOf(bucketId), "_",
				String.valueOf(nextRecordId) });
	}
}

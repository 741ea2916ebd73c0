/*
 * Builds, parses and encrypts form cache pool ids, whose plain form is a time value and a random
 * number joined by an underscore. New ids come from generateFormCachePoolId. Ids coming back from
 * callers are decrypted with the CURSOR service key in fromEncrypted and then parsed by the
 * package-private constructor, which LocatorTokenizer also uses for the pool part of a locator.
 * toString produces the same plain form the constructor reads, so ids round-trip.
 */
package com.zoho.creator.cpaimpl.batchprocess.tokenizer;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.cpa.batchprocess.exception.BatchProcessException;
import com.zoho.creator.cpa.exception.DataEncryptionException;
import com.zoho.creator.cpa.util.CPAUtil;

import java.security.SecureRandom;

public class FormCachePoolTokenizer {

	private final Long formCachePoolIdCachedTime;
	private final Integer formCachePoolIdRandomInt;

	/**
	 * Any parse problem, such as a missing underscore or a non-numeric part, is reported as
	 * INVALID_CACHE_POOL_ID with the original exception as its cause. Any parts after the second
	 * are ignored.
	 */
	FormCachePoolTokenizer(String decFormCachePoolId) throws BatchProcessException {
		try {
			String[] cachePoolIdComponents = decFormCachePoolId.split("_");
			formCachePoolIdCachedTime = Long.parseLong(cachePoolIdComponents[0]);
			formCachePoolIdRandomInt = Integer.parseInt(cachePoolIdComponents[1]);
		} catch (Exception e) {
			throw new BatchProcessException(BatchProcessException.InternalErrorCode.INVALID_CACHE_POOL_ID, e);
		}
	}

	private FormCachePoolTokenizer() {
		// The current time in milliseconds minus a fixed offset.
		formCachePoolIdCachedTime = System.currentTimeMillis() - 1577817000000L;
		// A fresh SecureRandom value reduced modulo 100000 is added to the time value, so two
		// pools created in the same millisecond usually get different ids.
		formCachePoolIdRandomInt = (int) ( Math.abs(new SecureRandom().nextInt()) % 100000L);
	}

	public static FormCachePoolTokenizer fromEncrypted(String encPoolId)
			throws BatchProcessException, DataEncryptionException {
		String decFcpId;
		try {
			// A decryption failure surfaces as DataEncryptionException. This keeps it apart from
			// the BatchProcessException the parser throws when an id decrypts correctly but is
			// malformed.
			decFcpId = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.CURSOR, encPoolId, 1);
		} catch (Exception ex) {
			throw new DataEncryptionException(DataEncryptionException.InternalErrorCode.DECRYPT_EXCEPTION,
					"FormCachePoolId", ex);
		}
		return new FormCachePoolTokenizer(decFcpId);
	}

	public static FormCachePoolTokenizer fromDecrypted(String decPoolId) throws BatchProcessException {
		return new FormCachePoolTokenizer(decPoolId);
	}

	public static FormCachePoolTokenizer generateFormCachePoolId() {
		return new FormCachePoolTokenizer();
	}

	public String getEncrypted() throws DataEncryptionException {
		try {
			return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.CURSOR, this.toString(), 1);
		} catch (Exception ex) {
			throw new DataEncryptionException(DataEncryptionException.InternalErrorCode.ENCRYPT_EXCEPTION,
					"FormCachePoolId", ex);
		}
	}

	/**
	 * Returns the plain text form; nothing is decrypted here.
	 */
	public String getDecrypted() {
		return this.toString();
	}

	public Long getFormCachePoolIdCachedTime() {
		return formCachePoolIdCachedTime;
	}

	@Override
	public String toString() {
		return CPAUtil.concatenate(new String[] { String.valueOf(formCachePoolIdCachedTime), "_",
				String.valueOf(formCachePoolIdRandomInt) });
	}
}

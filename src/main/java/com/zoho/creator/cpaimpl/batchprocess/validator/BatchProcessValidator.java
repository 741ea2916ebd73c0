/*
 * Checks inputs for batch processing before any work runs. validateParamsForIdentifierQuery and
 * validateForm reject a missing form id or batch size. They also reject a form that is stateless
 * or fails the normal-form test, looking it up through CPAImplUtil.MMB.
 * validateAndGetFormCachePoolInfo turns a tokenizer into a pool record in a fixed order: decrypt
 * the id, reject a blank one, check its cached time has not expired, load the pool, match the
 * caller's token, then require an open pool for writes and a finalised one for reads. Failures
 * surface as validation, limitation, cache, authentication or batch-process exceptions.
 */
package com.zoho.creator.cpaimpl.batchprocess.validator;

import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.batchprocess.cache.FormCachePoolApi;
import com.zoho.creator.cpa.batchprocess.cache.FormCachePoolInfo;
import com.zoho.creator.cpa.batchprocess.exception.BatchProcessException;
import com.zoho.creator.cpa.batchprocess.util.BatchProcessEnums;
import com.zoho.creator.cpa.exception.AuthenticationException;
import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.CacheException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpaimpl.batchprocess.FormCachePoolApiImpl;
import com.zoho.creator.cpaimpl.batchprocess.tokenizer.FormCachePoolTokenizer;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Objects;

public class BatchProcessValidator {

	/**
	 * Throws on the first argument that is null, or that is an AccessToken whose zuid is null, and
	 * checks nothing after it; a call with no arguments passes.
	 */
	public static void checkForNull(Object... objects) throws Exception {
		for (Object obj : objects) {
			if (Objects.isNull(obj)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Parameter" });
			}
			if (obj instanceof AccessToken && Objects.isNull(((AccessToken) obj).getZuid())) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Zuid in AccessToken" });
			}
		}
	}

	public static void validateParamsForIdentifierQuery(Long formId, BatchProcessEnums.BatchSize batchSize) throws Exception {
		// The form is checked before the batch size, so when both are bad the form error is the
		// one reported.
		validateForm(formId);
		validateBatchSize(batchSize);
	}

	public static void validateForm(Long formId) throws Exception {
		if (Objects.isNull(formId)) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "FormId" });
		}
		// The null check above has to come first because the id goes straight into the metadata
		// lookup.
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		// Stateless forms are tested before the general normal-form test, so they get their own
		// message.
		if (zcForm.isStatelessForm()) {
			throw new LimitationException("Trying to query stateless form in BatchProcessing", ErrorCodeUtil.constructErrorInfo(new Object[] { "formId", formId }));
		}
		if (!ZCFormUtil.isNormalForm(zcForm)) {
			throw new LimitationException("Trying to query inline-subForm/hidden/third-party/bluePrint/nested form in BatchProcessing", ErrorCodeUtil.constructErrorInfo(new Object[] { "formId", formId }));
		}
	}

	/**
	 * isWrite picks both the finalisation rule and how low-level errors are mapped: a write needs
	 * a pool that is not yet finalised, a read needs a finalised one.
	 */
	public static FormCachePoolInfo validateAndGetFormCachePoolInfo(FormCachePoolTokenizer tokenizer, AccessToken accessToken, boolean isWrite) throws Exception {
		try {
			String formCachePoolId = tokenizer.getDecrypted();
			validateFormCachePoolId(formCachePoolId);
			// Expiry is checked before the pool is loaded, so a timed-out id fails without a cache
			// lookup.
			validateCacheExpiry(tokenizer.getFormCachePoolIdCachedTime());
			FormCachePoolApi formCachePoolAPI = FormCachePoolApiImpl.getInstance();
			FormCachePoolInfo formCachePoolInfo = formCachePoolAPI.getFormCachePoolInfo(formCachePoolId);
			// A token that differs from the one stored with the pool is rejected before the
			// finalisation state is even looked at.
			authenticateAccessToken(accessToken, formCachePoolInfo.getAccessToken());
			if (isWrite && formCachePoolInfo.isFinalised()) {
				throw new BatchProcessException(BatchProcessException.InternalErrorCode.INVALID_CACHE_POOL_ID_ACCESS, "Pool was already finalized");

			} else if (!isWrite && !formCachePoolInfo.isFinalised()) {
				throw new BatchProcessException(BatchProcessException.InternalErrorCode.INVALID_LOCATOR_ACCESS, "Trying to read unFinalised cache pool");
			}
			return formCachePoolInfo;

		} catch (CPAException e) {
			// On reads, a missing pool or a blank id becomes INVALID_LOCATOR; on writes only a
			// missing pool is remapped, to INVALID_CACHE_POOL_ID, so a blank id keeps its
			// validation error. Any other CPAException, such as a timeout, is rethrown unchanged.
			if (!isWrite && (e.getErrorCode().equals(CacheException.InternalErrorCode.CACHE_NOT_FOUND) || e.getErrorCode().equals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN))) {
				throw new BatchProcessException(BatchProcessException.InternalErrorCode.INVALID_LOCATOR, e);

			} else if (isWrite && e.getErrorCode().equals(CacheException.InternalErrorCode.CACHE_NOT_FOUND)) {
				throw new BatchProcessException(BatchProcessException.InternalErrorCode.INVALID_CACHE_POOL_ID, e);
			}
			throw e;
		}
	}

	private static void validateBatchSize(BatchProcessEnums.BatchSize batchSize) throws DataValidationException {
		if (Objects.isNull(batchSize)) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "BatchSize" });
		}
	}

	private static void authenticateAccessToken(AccessToken givenAccessToken, AccessToken expectedAccessToken) throws BatchProcessException, AuthenticationException {
		// Relies on AccessToken.equals, and the error carries both the given and the expected
		// token.
		if (!givenAccessToken.equals(expectedAccessToken)) {
			throw new AuthenticationException(AuthenticationException.InternalErrorCode.INVALID_ACCESS_TOKEN, new Object[] { givenAccessToken, expectedAccessToken });
		}
	}

	private static void validateFormCachePoolId(String formCachePoolId) throws DataValidationException {
		// Blank covers empty and whitespace-only ids, so "  " fails the same way as null.
		if (Objects.isNull(formCachePoolId) || formCachePoolId.isBlank()) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Cache pool id" });
		}
	}

	private static void validateCacheExpiry(Long cachedTime) throws CacheException {
		// cached time is stored relative to a fixed base; the pool expires one week after it was cached
		long actualCachedTime = cachedTime + 1577817000000L;
		// A pool cached seven days and one millisecond ago fails here, while one cached six days
		// ago passes.
		if (actualCachedTime + 604800000L < System.currentTimeMillis()) {
			throw new CacheException(CacheException.InternalErrorCode.CACHE_TIMED_OUT, new Object[] { actualCachedTime });
		}
	}
}

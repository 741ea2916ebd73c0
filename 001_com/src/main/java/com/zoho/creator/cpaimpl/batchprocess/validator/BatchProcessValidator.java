/*
 * Checks the inputs of batch-processing calls before they run: non-null arguments, a form that may
 * be queried, and access to a form cache pool. The pool check runs in a fixed order. It decrypts
 * the pool id, rejects a blank id, rejects an expired cached time, loads the pool info, compares
 * access tokens, then matches the finalised state to a read or a write. Errors from those steps
 * are mapped to batch-process codes that differ for readers (locator) and writers (pool id). All
 * methods are static and keep no state.
 */
package com.zoho.creator.cpaimpl.batchprocess.validator;

import static com.zoho.creator.cpa.batchprocess.exception.BatchProcessException.InternalErrorCode.INVALID_CACHE_POOL_ID;
import static com.zoho.creator.cpa.batchprocess.exception.BatchProcessException.InternalErrorCode.INVALID_CACHE_POOL_ID_ACCESS;
import static com.zoho.creator.cpa.batchprocess.exception.BatchProcessException.InternalErrorCode.INVALID_LOCATOR;
import static com.zoho.creator.cpa.batchprocess.exception.BatchProcessException.InternalErrorCode.INVALID_LOCATOR_ACCESS;
import static com.zoho.creator.cpa.exception.CacheException.InternalErrorCode.CACHE_NOT_FOUND;
import static com.zoho.creator.cpa.exception.CacheException.InternalErrorCode.CACHE_TIMED_OUT;
import static com.zoho.creator.cpa.exception.DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN;
import static com.zoho.creator.cpaimpl.batchprocess.util.BatchProcessConstants.BP_CACHE_TTL_SECONDS;
import static com.zoho.creator.cpaimpl.batchprocess.util.BatchProcessConstants.CACHE_POOL_ID_REFERENCE_TIME;

import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.batchprocess.cache.FormCachePoolApi;
import com.zoho.creator.cpa.batchprocess.cache.FormCachePoolInfo;
import com.zoho.creator.cpa.batchprocess.exception.BatchProcessException;
import com.zoho.creator.cpa.batchprocess.util.BatchProcessEnums.BatchSize;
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
	 * Checks each argument in order and stops at the first failure. Only AccessToken values get a
	 * deeper check, which requires a non-null zuid.
	 */
	public static void checkForNull(Object... params) throws Exception {
		for (Object param : params) {
			if (Objects.isNull(param)) {
				throw new DataValidationException(NULL_OR_EMPTY_IS_GIVEN, "Parameter");
			}
			if (param instanceof AccessToken) {
				if (Objects.isNull(((AccessToken) param).getZuid())) {
					throw new DataValidationException(NULL_OR_EMPTY_IS_GIVEN, "Zuid in AccessToken");
				}
			}
		}
	}

	public static void validateParamsForIdentifierQuery(Long formId, BatchSize batchSize) throws Exception {
		validateForm(formId);
		validateBatchSize(batchSize);
	}

	/**
	 * Rejects a null id first so the metadata lookup is never given one. It then refuses stateless
	 * forms and any form ZCFormUtil does not treat as normal, each with a LimitationException that
	 * carries the form id.
	 */
	public static void validateForm(Long formId) throws Exception {
		if (Objects.isNull(formId)) {
			throw new DataValidationException(NULL_OR_EMPTY_IS_GIVEN, "FormId");
		}
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		if (zcForm.isStatelessForm()) {
			throw new LimitationException("Trying to query stateless form in BatchProcessing",ErrorCodeUtil.constructErrorInfo(new Object[]{"formId",formId}));
		}
		
		if(!ZCFormUtil.isNormalForm(zcForm))
		{
			throw new LimitationException("Trying to query inline-subForm/hidden/third-party/bluePrint form in BatchProcessing",ErrorCodeUtil.constructErrorInfo(new Object[]{"formId",formId}));
		}
	}

	/**
	 * Writers may only add to a pool that is not finalised, and readers may only read one that is.
	 * The catch block turns a missing cache into INVALID_LOCATOR for reads or
	 * INVALID_CACHE_POOL_ID for writes. A blank id also becomes INVALID_LOCATOR for reads but is
	 * rethrown as is for writes, and any other error code propagates unchanged.
	 */
	public static FormCachePoolInfo validateAndGetFormCachePoolInfo(FormCachePoolTokenizer formCachePoolTokenizer, AccessToken accessToken, boolean isWrite) throws Exception {
		try {
			String formCachePoolId = formCachePoolTokenizer.getDecrypted();
			validateFormCachePoolId(formCachePoolId);
			// Expiry is checked before the pool is loaded, so a stale token fails with
			// CACHE_TIMED_OUT without a cache lookup.
			validateCacheExpiry(formCachePoolTokenizer.getFormCachePoolIdCachedTime());
			FormCachePoolApi formCachePoolAPI = FormCachePoolApiImpl.getInstance();
			FormCachePoolInfo fcpi = formCachePoolAPI.getFormCachePoolInfo(formCachePoolId);
			authenticateAccessToken(accessToken, fcpi.getAccessToken());
			if (isWrite && fcpi.isFinalised()) {
				throw new BatchProcessException(INVALID_CACHE_POOL_ID_ACCESS, "Pool was already finalized");
			}
			if (!isWrite && !fcpi.isFinalised()) {
				throw new BatchProcessException(INVALID_LOCATOR_ACCESS, "Trying to read unFinalised cache pool");
			}
			return fcpi;
		} catch (CPAException exp) {
			if (!isWrite && (exp.getErrorCode().equals(CACHE_NOT_FOUND) || exp.getErrorCode().equals(NULL_OR_EMPTY_IS_GIVEN))) {
				throw new BatchProcessException(INVALID_LOCATOR, exp);
			} else if (isWrite && exp.getErrorCode().equals(CACHE_NOT_FOUND)) {
				throw new BatchProcessException(INVALID_CACHE_POOL_ID, exp);
			}
			throw exp;
		}
	}

	private static void validateBatchSize(BatchSize batchSize) throws DataValidationException {
		if (Objects.isNull(batchSize)) {
			throw new DataValidationException(NULL_OR_EMPTY_IS_GIVEN, "BatchSize");
		}
	}

	/**
	 * Compares with AccessToken.equals and reports both the given and the expected token in the
	 * AuthenticationException.
	 */
	private static void authenticateAccessToken(AccessToken givenAccessToken, AccessToken expectedAccessToken) throws BatchProcessException, AuthenticationException {

		if(!givenAccessToken.equals(expectedAccessToken))
		{
			throw new AuthenticationException(AuthenticationException.InternalErrorCode.INVALID_ACCESS_TOKEN,givenAccessToken, expectedAccessToken);
		}
	}

	private static void validateFormCachePoolId(String formCachePoolId) throws DataValidationException {
		if (Objects.isNull(formCachePoolId) || formCachePoolId.isBlank()) {
			throw new DataValidationException(NULL_OR_EMPTY_IS_GIVEN, "Cache pool id");
		}
	}

	/**
	 * The cached time is an offset from CACHE_POOL_ID_REFERENCE_TIME, so adding it back gives
	 * epoch millis, and the pool expires BP_CACHE_TTL_SECONDS later. Example: an offset of 5000
	 * gives 1577817005000, and the id times out once now exceeds 1577817005000 + 86400000 =
	 * 1577903405000.
	 */
	private static void validateCacheExpiry(Long cachedTime) throws CacheException {
		long actualCachedTime = cachedTime + CACHE_POOL_ID_REFERENCE_TIME;
		// Multiplying by 1000L turns the TTL into milliseconds in long arithmetic before comparing
		// with the clock.
		if (actualCachedTime + (BP_CACHE_TTL_SECONDS * 1000L) < System.currentTimeMillis()) {
			throw new CacheException(CACHE_TIMED_OUT, actualCachedTime);
		}
	}

}

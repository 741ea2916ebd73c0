/*
 * Singleton entry point for batch processing over form records. Each public method checks its
 * arguments for null, validates them with BatchProcessValidator and hands the work to
 * BatchProcessHandler. Pool ids and locators pass to and from callers only in encrypted form.
 * generateFormCachePool returns an encrypted pool id, which insertRecordIds and
 * finaliseAndGetLocator decrypt through FormCachePoolTokenizer. getIdentifierSet decrypts a
 * locator through LocatorTokenizer before it validates the pool that locator names. Every failure
 * is logged and surfaced as a BatchProcessException through handleException.
 */
package com.zoho.creator.cpaimpl.batchprocess.impl;

import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.batchprocess.BatchProcessManager;
import com.zoho.creator.cpa.batchprocess.cache.FormCachePoolInfo;
import com.zoho.creator.cpa.batchprocess.exception.BatchProcessException;
import com.zoho.creator.cpa.batchprocess.identifier.IdentifierQuery;
import com.zoho.creator.cpa.batchprocess.identifier.IdentifierSet;
import com.zoho.creator.cpa.batchprocess.util.BatchProcessEnums;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.batchprocess.BatchProcessHandler;
import com.zoho.creator.cpaimpl.batchprocess.tokenizer.FormCachePoolTokenizer;
import com.zoho.creator.cpaimpl.batchprocess.tokenizer.LocatorTokenizer;
import com.zoho.creator.cpaimpl.batchprocess.validator.BatchProcessValidator;

import java.util.logging.Level;
import java.util.logging.Logger;

public class BatchProcessManagerImpl implements BatchProcessManager {

	/**
	 * Created eagerly; the private constructor makes getInstance the only way to obtain it.
	 */
	private static final BatchProcessManagerImpl INSTANCE = new BatchProcessManagerImpl();
	private static final Logger LOGGER = Logger.getLogger(BatchProcessManagerImpl.class.getName());

	private BatchProcessManagerImpl() {
	}

	public static BatchProcessManager getInstance() {
		return INSTANCE;
	}

	@Override
	public String getInitialLocator(IdentifierQuery identifierQuery, AccessToken accessToken)
			throws BatchProcessException {
		try {
			BatchProcessValidator.checkForNull(identifierQuery, accessToken);
			BatchProcessValidator.validateParamsForIdentifierQuery(identifierQuery.getFormId(),
					identifierQuery.getBatchSize());
			// Validation runs before any work is delegated, so the handler receives a non-null
			// query with a checked form id and batch size.
			return BatchProcessHandler.getInitialLocator(identifierQuery, accessToken);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,
					"Exception while getting Initial Locator, IdentifierQuery - {0}, Access Token - {1}, Exception : {2} , {3}",
					new Object[] { identifierQuery, accessToken, ex, CPAUtil.getStackTraces(ex.getStackTrace()) });
			// Whatever the cause, callers see only BatchProcessException from this method.
			throw handleException(ex);
		}

	}

	@Override
	public String generateFormCachePool(Long formId, BatchProcessEnums.BatchSize batchSize, AccessToken accessToken)
			throws BatchProcessException {
		try {
			BatchProcessValidator.checkForNull(formId, batchSize, accessToken);
			BatchProcessValidator.validateForm(formId);
			// The handler returns a tokenizer, and only its encrypted string leaves this class.
			return BatchProcessHandler.generateFormCachePool(formId, batchSize, accessToken).getEncrypted();
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,
					"Exception while generating the FormCachePoolId, FormId - {0}, BatchSize - {1}, Access Token - {2}, Exception : {3} , {4}",
					new Object[] { formId, batchSize, accessToken, ex, CPAUtil.getStackTraces(ex.getStackTrace()) });
			throw handleException(ex);
		}

	}

	@Override
	public void insertRecordIds(String formCachePoolId, FieldCriteria fieldCriteria, AccessToken accessToken)
			throws BatchProcessException {
		// Declared outside the try so the catch block can log how far decryption got. It holds the
		// plain id only after decryption succeeds, so the encrypted value the caller supplied is
		// never logged.
		String decryptedFormCachePoolId = null;
		try {
			BatchProcessValidator.checkForNull(formCachePoolId, fieldCriteria, accessToken);
			decryptedFormCachePoolId = "";
			FormCachePoolTokenizer tokenizer = FormCachePoolTokenizer.fromEncrypted(formCachePoolId);
			decryptedFormCachePoolId = tokenizer.getDecrypted();
			// Validation checks the pool against the access token and returns its info. That info
			// supplies the form id used for the insert, so callers never pass a form id here.
			FormCachePoolInfo formCachePoolInfo = BatchProcessValidator.validateAndGetFormCachePoolInfo(tokenizer,
					accessToken, true);
			BatchProcessHandler.insertRecordIds(tokenizer.getDecrypted(), formCachePoolInfo.getFormId(), fieldCriteria);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,
					"Exception while inserting record ids , FormCachePoolId - {0}, Access Token - {1}, Exception - {2}",
					new Object[] { decryptedFormCachePoolId, accessToken,
							CPAUtil.getStackTraces(ex.getStackTrace()) });
			throw handleException(ex);
		}
	}

	@Override
	public String finaliseAndGetLocator(String formCachePoolId, AccessToken accessToken)
			throws BatchProcessException {
		String decryptedFormCachePoolId = null;
		try {
			BatchProcessValidator.checkForNull(formCachePoolId, accessToken);
			decryptedFormCachePoolId = "";
			FormCachePoolTokenizer tokenizer = FormCachePoolTokenizer.fromEncrypted(formCachePoolId);
			decryptedFormCachePoolId = tokenizer.getDecrypted();
			// This call is made only for its checks; the returned info is not needed because the
			// handler works on the pool id alone. It passes the same true flag as insertRecordIds,
			// unlike getIdentifierSet.
			BatchProcessValidator.validateAndGetFormCachePoolInfo(tokenizer, accessToken, true);
			return BatchProcessHandler.finaliseAndGetLocator(tokenizer.getDecrypted());
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,
					"Exception while finalise and getting locator , FormCachePoolId - {0}, Access Token - {1}, Exception - {2}",
					new Object[] { decryptedFormCachePoolId, accessToken,
							CPAUtil.getStackTraces(ex.getStackTrace()) });
			throw handleException(ex);
		}
	}

	@Override
	public IdentifierSet getIdentifierSet(String locator, AccessToken accessToken)
			throws BatchProcessException {
		String decryptedLocator = null;
		try {
			BatchProcessValidator.checkForNull(locator, accessToken);
			decryptedLocator = "";
			LocatorTokenizer tokenizer = LocatorTokenizer.fromEncrypted(locator);
			decryptedLocator = tokenizer.getDecrypted();
			// The pool id embedded in the locator is validated with the flag set to false, unlike
			// the insert and finalise paths, which pass true.
			FormCachePoolInfo formCachePoolInfo = BatchProcessValidator
					.validateAndGetFormCachePoolInfo(tokenizer.getFormCachePoolTokenizer(), accessToken, false);
			// The whole locator tokenizer goes to the handler, so the bucket and record position
			// it carries decide where the returned set starts reading.
			return BatchProcessHandler.getIdentifierSet(tokenizer, formCachePoolInfo);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,
					"Exception while getting IdentifierSet from Locator , Locator - {0}, Access Token - {1}, Exception : {2} , {3}",
					new Object[] { decryptedLocator, accessToken, ex, CPAUtil.getStackTraces(ex.getStackTrace()) });

			throw handleException(ex);
		}
	}

	/**
	 * A BatchProcessException passes through unchanged, so specific codes such as INVALID_LOCATOR
	 * or INVALID_CACHE_POOL_ID reach the caller. Any other exception is wrapped under the generic
	 * BATCH_PROCESS_EXCEPTION code, with the original as its cause.
	 */
	private BatchProcessException handleException(Exception ex) {
		if (ex instanceof BatchProcessException) {
			return (BatchProcessException) ex;
		}
		return new BatchProcessException(BatchProcessException.InternalErrorCode.BATCH_PROCESS_EXCEPTION, ex);
	}
}

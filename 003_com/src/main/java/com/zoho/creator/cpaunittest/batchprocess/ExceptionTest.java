/*
 * Checks that BatchProcessManager.getIdentifierSet rejects bad input by throwing
 * BatchProcessException. Where the failure is wrapped, each test also checks the cause's type and
 * its internal error code. Each test builds an encrypted locator with
 * LocatorTokenizer.generateLocator from three parts: a pool id string, a bucket id and a next
 * record id. It then makes a single getIdentifierSet call inside assertThrows. Pool ids are the
 * current time minus fixed offsets plus "_1", and the expected error depends on which offsets are
 * subtracted.
 */
package com.zoho.creator.cpaunittest.batchprocess;

import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.batchprocess.BatchProcessManager;
import com.zoho.creator.cpa.batchprocess.exception.BatchProcessException;
import com.zoho.creator.cpa.exception.CacheException;
import com.zoho.creator.cpa.exception.DataEncryptionException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpaimpl.batchprocess.tokenizer.LocatorTokenizer;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class ExceptionTest {

	/**
	 * Failure messages shared by every assertion, so a failing run shows whether the wrong cause
	 * type or the wrong code came back.
	 */
	private final static String EXCEPTION_MISMATCH = "Exception mismatch";
	private final static String ERROR_CODE_MISMATCH = "Error code mismatch";

	/**
	 * Runs once before all tests and does nothing, so every test works only from the locator it
	 * builds itself.
	 */
	@BeforeAll
	public static void initialize() throws Exception {
	}

	@Test
	public void locatorNullTest() {
		// A null locator is expected to fail validation before any cache lookup, surfacing as a
		// DataValidationException cause.
		BatchProcessException actualException = Assertions.assertThrows(BatchProcessException.class, () -> {
			BatchProcessManager.getInstance().getIdentifierSet(null, AccessToken.PUBLIC_ACCESS);
		});

		Assertions.assertTrue(actualException.getCause() instanceof DataValidationException, EXCEPTION_MISMATCH);
		Assertions.assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, ((DataValidationException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	@Test
	public void readUsingExpiredLocatorTest() throws BatchProcessException, DataEncryptionException {
		// Subtracts the largest combined offset in this class, giving the smallest pool id number;
		// with that id the cause is expected to be CACHE_TIMED_OUT.
		String locator = LocatorTokenizer.generateLocator(System.currentTimeMillis() - 1577817000000L - 1209600000L + "_1", System.currentTimeMillis(), -1L).getEncrypted();

		BatchProcessException actualException = Assertions.assertThrows(BatchProcessException.class, () -> {
			BatchProcessManager.getInstance().getIdentifierSet(locator, AccessToken.PUBLIC_ACCESS);
		});

		Assertions.assertTrue(actualException.getCause() instanceof CacheException, EXCEPTION_MISMATCH);
		Assertions.assertEquals(CacheException.InternalErrorCode.CACHE_TIMED_OUT, ((CacheException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	@Test
	public void cacheNotFoundInFinaliseTest() throws BatchProcessException, DataEncryptionException {
		// Subtracts only the base offset, so the id number is larger than in the expired test;
		// here the expected cause is CACHE_NOT_FOUND rather than a timeout.
		String locator = LocatorTokenizer.generateLocator(System.currentTimeMillis() - 1577817000000L + "_1", System.currentTimeMillis(), -1L).getEncrypted();

		BatchProcessException actualException = Assertions.assertThrows(BatchProcessException.class, () -> {
			BatchProcessManager.getInstance().getIdentifierSet(locator, AccessToken.PUBLIC_ACCESS);
		});

		Assertions.assertTrue(actualException.getCause() instanceof CacheException, EXCEPTION_MISMATCH);
		Assertions.assertEquals(CacheException.InternalErrorCode.CACHE_NOT_FOUND, ((CacheException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	@Test
	public void accessTokenNullTest() throws BatchProcessException, DataEncryptionException {
		// Builds a well-formed locator with a smaller extra offset than the expired test, so the
		// null access token is what the test expects to trigger NULL_OR_EMPTY_IS_GIVEN.
		String locator = LocatorTokenizer.generateLocator(System.currentTimeMillis() - 1577817000000L - 604800000L + "_1", System.currentTimeMillis(), -1L).getEncrypted();

		BatchProcessException actualException = Assertions.assertThrows(BatchProcessException.class, () -> {
			BatchProcessManager.getInstance().getIdentifierSet(locator, null);
		});

		Assertions.assertTrue(actualException.getCause() instanceof DataValidationException, EXCEPTION_MISMATCH);
		Assertions.assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, ((DataValidationException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	@Test
	public void accessTokenEmptyTest() throws BatchProcessException, DataEncryptionException {
		String locator = LocatorTokenizer.generateLocator(System.currentTimeMillis() - 1577817000000L - 604800000L + "_1", System.currentTimeMillis(), -1L).getEncrypted();
		// An AccessToken wrapping null is expected to be treated the same as a null token and give
		// the same error code.
		AccessToken accessToken = new AccessToken(null);

		BatchProcessException actualException = Assertions.assertThrows(BatchProcessException.class, () -> {
			BatchProcessManager.getInstance().getIdentifierSet(locator, accessToken);
		});

		Assertions.assertTrue(actualException.getCause() instanceof DataValidationException, EXCEPTION_MISMATCH);
		Assertions.assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, ((DataValidationException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	@Test
	public void readUsingInvalidLocatorTest() throws BatchProcessException, DataEncryptionException {
		// Passes null instead of -1L as the next record id; the error is then expected on the
		// BatchProcessException itself as INVALID_LOCATOR, so no cause is checked.
		String invalidLocator = LocatorTokenizer.generateLocator(System.currentTimeMillis() - 1577817000000L + "_1", System.currentTimeMillis(), null).getEncrypted();

		BatchProcessException actualException = Assertions.assertThrows(BatchProcessException.class, () -> {
			BatchProcessManager.getInstance().getIdentifierSet(invalidLocator, AccessToken.PUBLIC_ACCESS);
		});

		Assertions.assertEquals(BatchProcessException.InternalErrorCode.INVALID_LOCATOR, actualException.getErrorCode(), ERROR_CODE_MISMATCH);
	}
}

/*
 * Checks that BatchProcessManager.getIdentifierSet reports bad input and cache failures as a
 * BatchProcessException with the expected cause and error code. The cases are a null locator, a
 * null access token, an access token built from null, locators for missing or expired cache pools,
 * and a locator built with a null third argument. Every locator comes from
 * LocatorTokenizer.generateLocator, with a pool id of a computed number followed by "_1" and the
 * current time as the bucket id.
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

	private static final String EXCEPTION_MISMATCH = "Exception mismatch";
	private static final String ERROR_CODE_MISMATCH = "Error code mismatch";
	
	@BeforeAll
	public static void initialize() throws Exception {
		
	}
	
	@Test
	public void locatorNullTest() {
		// assertThrows returns the thrown exception, so its cause and error code can be inspected
		// next.
		BatchProcessException actualException = Assertions.assertThrows(BatchProcessException.class,
				() -> BatchProcessManager.getInstance().getIdentifierSet(null, AccessToken.PUBLIC_ACCESS));
		Assertions.assertTrue(actualException.getCause() instanceof DataValidationException, EXCEPTION_MISMATCH);
		Assertions.assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN,
				((DataValidationException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	@Test
	public void readUsingExpiredLocatorTest() throws BatchProcessException, DataEncryptionException {
		// + is evaluated left to right, so the subtraction finishes as long arithmetic before "_"
		// and 1 are appended, giving a pool id like "N_1". This id differs from the not-found test
		// only by the extra subtraction, and the expected code is CACHE_TIMED_OUT instead of
		// CACHE_NOT_FOUND.
		String locator = LocatorTokenizer
				.generateLocator(System.currentTimeMillis() - 1577817000000L
						- 172800000L + "_" + 1,
						System.currentTimeMillis(), -1L)
				.getEncrypted();
		BatchProcessException actualException = Assertions.assertThrows(BatchProcessException.class,
				() -> BatchProcessManager.getInstance().getIdentifierSet(locator, AccessToken.PUBLIC_ACCESS));
		Assertions.assertTrue(actualException.getCause() instanceof CacheException, EXCEPTION_MISMATCH);
		Assertions.assertEquals(CacheException.InternalErrorCode.CACHE_TIMED_OUT,
				((CacheException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	@Test
	public void cacheNotFoundInFinaliseTest() throws BatchProcessException, DataEncryptionException {
		// The same pool-id formula without the extra subtraction is expected to report
		// CACHE_NOT_FOUND.
		String locator = LocatorTokenizer
				.generateLocator(System.currentTimeMillis() - 1577817000000L + "_" + 1, System.currentTimeMillis(), -1L)
				.getEncrypted();
		BatchProcessException actualException = Assertions.assertThrows(BatchProcessException.class,
				() -> BatchProcessManager.getInstance().getIdentifierSet(locator, AccessToken.PUBLIC_ACCESS));
		Assertions.assertTrue(actualException.getCause() instanceof CacheException, EXCEPTION_MISMATCH);
		Assertions.assertEquals(CacheException.InternalErrorCode.CACHE_NOT_FOUND,
				((CacheException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	@Test
	public void accessTokenNullTest() throws BatchProcessException, DataEncryptionException {
		// The locator is well formed, but the test expects the null token to be reported as
		// NULL_OR_EMPTY_IS_GIVEN rather than as a cache error for this locator.
		String locator = LocatorTokenizer
				.generateLocator(System.currentTimeMillis() - 1577817000000L
						- 86400000L + "_" + 1, System.currentTimeMillis(),
						-1L)
				.getEncrypted();
		BatchProcessException actualException = Assertions.assertThrows(BatchProcessException.class,
				() -> BatchProcessManager.getInstance().getIdentifierSet(locator, null));
		Assertions.assertTrue(actualException.getCause() instanceof DataValidationException, EXCEPTION_MISMATCH);
		Assertions.assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN,
				((DataValidationException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);

	}

	@Test
	public void accessTokenEmptyTest() throws BatchProcessException, DataEncryptionException {
		String locator = LocatorTokenizer
				.generateLocator(System.currentTimeMillis() - 1577817000000L
						- 86400000L + "_" + 1, System.currentTimeMillis(),
						-1L)
				.getEncrypted();
		// An AccessToken wrapping null is expected to get the same error code as a null token.
		AccessToken accessToken = new AccessToken(null);
		BatchProcessException actualException = Assertions.assertThrows(BatchProcessException.class,
				() -> BatchProcessManager.getInstance().getIdentifierSet(locator, accessToken));
		Assertions.assertTrue(actualException.getCause() instanceof DataValidationException, EXCEPTION_MISMATCH);
		Assertions.assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN,
				((DataValidationException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);

	}

	@Test
	public void readUsingInvalidLocatorTest() throws BatchProcessException, DataEncryptionException {
		// This locator differs from the not-found case only by its null third argument.
		String invalidLocator = LocatorTokenizer
				.generateLocator(System.currentTimeMillis() - 1577817000000L + "_" + 1, System.currentTimeMillis(), null)
				.getEncrypted();
		BatchProcessException actualException = Assertions.assertThrows(BatchProcessException.class,
				() -> BatchProcessManager.getInstance().getIdentifierSet(invalidLocator, AccessToken.PUBLIC_ACCESS));

		// Here the error code is read from the outer BatchProcessException itself, not from its
		// cause.
		Assertions.assertEquals(BatchProcessException.InternalErrorCode.INVALID_LOCATOR,
				actualException.getErrorCode(), ERROR_CODE_MISMATCH);
	}

}

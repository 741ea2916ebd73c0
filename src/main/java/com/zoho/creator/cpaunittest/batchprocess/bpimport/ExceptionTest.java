/*
 * Exercises the failure paths of the batch-process API: generating a form cache pool, inserting
 * record ids into it, finalising it into a locator, and reading an identifier set by locator. Each
 * test sets up one bad input or state and asserts that a BatchProcessException is thrown. It then
 * checks either that exception's own error code or the type and error code of the exception
 * wrapped as its cause. The only shared state is the employee form fixture, loaded once before all
 * tests. Several tests build pool ids by hand through the tokenizers or the encrypt agent, while
 * the stateful ones follow the manager's order: generate, insert, finalise, read.
 */
package com.zoho.creator.cpaunittest.batchprocess.bpimport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.batchprocess.BatchProcessManager;
import com.zoho.creator.cpa.batchprocess.cache.FormCachePoolInfo;
import com.zoho.creator.cpa.batchprocess.exception.BatchProcessException;
import com.zoho.creator.cpa.batchprocess.util.BatchProcessEnums;
import com.zoho.creator.cpa.exception.AuthenticationException;
import com.zoho.creator.cpa.exception.CacheException;
import com.zoho.creator.cpa.exception.DataEncryptionException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.batchprocess.FormCachePoolApiImpl;
import com.zoho.creator.cpaimpl.batchprocess.tokenizer.FormCachePoolTokenizer;
import com.zoho.creator.cpaimpl.batchprocess.tokenizer.LocatorTokenizer;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.CPABatchProcessTestApp;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each test builds its own pool id, pool or locator, so no test relies on state left behind by
 * another test.
 */
public class ExceptionTest {

	/**
	 * Message shown when the cause of the thrown BatchProcessException is not of the expected
	 * exception type.
	 */
	private static final String EXCEPTION_MISMATCH = "Exception mismatch";
	/**
	 * Message shown when the error code differs, whether it was read from the outer exception or
	 * from its cause.
	 */
	private static final String ERROR_CODE_MISMATCH = "Error code mismatch";
	/**
	 * Valid size passed to every pool generated here, so that in most calls the batch size is not
	 * the input under test; only batchSizeNullTest passes null instead.
	 */
	private static final BatchProcessEnums.BatchSize BATCH_SIZE = BatchProcessEnums.BatchSize.THOUSAND;

	/**
	 * Set once in initialize and read by every test for the form id, the empId field link name and
	 * the referenced form id, so a failure in initialize makes every test error out.
	 */
	private static CPABatchProcessTestApp.EmployeeForm employeeForm;

	@BeforeAll
	public static void initialize() throws Exception {
		// getInstance is called once, so all tests share the same EmployeeForm object.
		employeeForm = CPABatchProcessTestApp.EmployeeForm.getInstance();
	}

	// BatchProcessManager - generateFormCachePool

	/**
	 * Validate {@link DataValidationException} with
	 * {@link DataValidationException.InternalErrorCode#NULL_OR_EMPTY_IS_GIVEN} is
	 * thrown when formId is null
	 */
	@Test
	public void formIdNullTest() {
		// Only the form id is bad here, so the null check on it is the one that fires; the manager
		// wraps the DataValidationException as the cause, and the test checks that cause rather
		// than an outer code.
		BatchProcessException actualException = assertThrows(BatchProcessException.class, () -> BatchProcessManager.getInstance().generateFormCachePool(null, BATCH_SIZE, AccessToken.PUBLIC_ACCESS));
		assertTrue(actualException.getCause() instanceof DataValidationException, EXCEPTION_MISMATCH);
		assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, ((DataValidationException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	/**
	 * Validate {@link LimitationException} with
	 * {@link LimitationException.InternalErrorCode#LIMITATION_EXCEPTION} is thrown
	 * when the given form is hidden
	 */
	@Test
	public void hiddenFormTest() {
		// The fixture's referenced form id is the one this test treats as hidden, and generating a
		// pool for it is expected to fail with a LimitationException cause rather than a
		// validation error.
		Long refFormId = employeeForm.empExpertiseMSRefFormId;
		BatchProcessException actualException = assertThrows(BatchProcessException.class, () -> BatchProcessManager.getInstance().generateFormCachePool(refFormId, BATCH_SIZE, AccessToken.PUBLIC_ACCESS));
		assertTrue(actualException.getCause() instanceof LimitationException, EXCEPTION_MISMATCH);
		assertEquals(LimitationException.InternalErrorCode.LIMITATION_EXCEPTION, ((LimitationException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	/**
	 * Validate {@link DataValidationException} with
	 * {@link DataValidationException.InternalErrorCode#NULL_OR_EMPTY_IS_GIVEN} is
	 * thrown when batchSize is null
	 */
	@Test
	public void batchSizeNullTest() {
		// Valid form id and token with a null batch size, which is expected to give the same
		// null-or-empty code as a null form id.
		BatchProcessException actualException = assertThrows(BatchProcessException.class, () -> BatchProcessManager.getInstance().generateFormCachePool(employeeForm.form.getId(), null, AccessToken.PUBLIC_ACCESS));
		assertTrue(actualException.getCause() instanceof DataValidationException, EXCEPTION_MISMATCH);
		assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, ((DataValidationException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	/**
	 * Validate {@link DataValidationException} with
	 * {@link DataValidationException.InternalErrorCode#NULL_OR_EMPTY_IS_GIVEN} is
	 * thrown when accessToken is null for formId as input
	 */
	@Test
	public void accessTokenNullInFCPTest() {
		// Null token with otherwise valid arguments.
		BatchProcessException actualException = assertThrows(BatchProcessException.class,
				() -> BatchProcessManager.getInstance().generateFormCachePool(employeeForm.form.getId(), BATCH_SIZE, null));
		assertTrue(actualException.getCause() instanceof DataValidationException, EXCEPTION_MISMATCH);
		assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, ((DataValidationException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	/**
	 * Validate {@link DataValidationException} with
	 * {@link DataValidationException.InternalErrorCode#NULL_OR_EMPTY_IS_GIVEN} is
	 * thrown when accessToken is empty for formId as input
	 */
	@Test
	public void accessTokenEmptyInFCPTest() {
		// An AccessToken built around a null value counts as empty and must give the same code as
		// a null token, so both null and empty tokens are rejected before any pool is created.
		AccessToken accessToken = new AccessToken(null);
		BatchProcessException actualException = assertThrows(BatchProcessException.class,
				() -> BatchProcessManager.getInstance().generateFormCachePool(employeeForm.form.getId(), BATCH_SIZE, accessToken));
		assertTrue(actualException.getCause() instanceof DataValidationException, EXCEPTION_MISMATCH);
		assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, ((DataValidationException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	// BatchProcessManager - insertRecordIds

	/**
	 * Validate {@link DataValidationException} with
	 * {@link DataValidationException.InternalErrorCode#NULL_OR_EMPTY_IS_GIVEN} is
	 * thrown when formCachePoolId is null
	 */
	@Test
	public void fcpNullInInsertRecordIdsTest() {
		// Criteria on empId with value 100 and operator LESS_EQUAL; it is valid, so the null pool
		// id is the only bad argument.
		FieldCriteria fieldCriteria = new FieldCriteria(new FormField(employeeForm.empId.getLinkName()), 100, BasicFieldOperator.LESS_EQUAL);
		BatchProcessException actualException = assertThrows(BatchProcessException.class, () -> BatchProcessManager.getInstance().insertRecordIds(null, fieldCriteria, AccessToken.PUBLIC_ACCESS));
		assertTrue(actualException.getCause() instanceof DataValidationException, EXCEPTION_MISMATCH);
		assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, ((DataValidationException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	/**
	 * Validate {@link DataEncryptionException} with
	 * {@link DataEncryptionException.InternalErrorCode#DECRYPT_EXCEPTION} is thrown
	 * when formCachePoolId is empty
	 */
	@Test
	public void fcpEmptyInInsertRecordIdsTest() {
		FieldCriteria fieldCriteria = new FieldCriteria(new FormField(employeeForm.empId.getLinkName()), 100, BasicFieldOperator.LESS_EQUAL);
		// An empty string is not caught by the null-or-empty check here: it reaches decryption and
		// fails there, so the cause is a DataEncryptionException with DECRYPT_EXCEPTION.
		BatchProcessException actualException = assertThrows(BatchProcessException.class, () -> BatchProcessManager.getInstance().insertRecordIds("", fieldCriteria, AccessToken.PUBLIC_ACCESS));
		assertTrue(actualException.getCause() instanceof DataEncryptionException, EXCEPTION_MISMATCH);
		assertEquals(DataEncryptionException.InternalErrorCode.DECRYPT_EXCEPTION, ((DataEncryptionException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	/**
	 * Validate {@link BatchProcessException} with
	 * {@link BatchProcessException.InternalErrorCode#INVALID_CACHE_POOL_ID} is
	 * thrown when the decrypted formCachePoolId has nothing after the separator
	 */
	@Test
	public void invalidFcpInInsertRecordIdsTest() throws Exception {
		// Encrypts by hand, with the CURSOR service key, a value that ends in the separator with
		// nothing after it. Decryption then succeeds but parsing the id fails, and the
		// INVALID_CACHE_POOL_ID code sits on the outer exception itself, so no cause is checked.
		String formCachePoolId = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.CURSOR, (System.currentTimeMillis() - 1577817000000L) + "_", 1);
		FieldCriteria fieldCriteria = new FieldCriteria(new FormField(employeeForm.empId.getLinkName()), 100, BasicFieldOperator.LESS_EQUAL);
		BatchProcessException actualException = assertThrows(BatchProcessException.class, () -> BatchProcessManager.getInstance().insertRecordIds(formCachePoolId, fieldCriteria, AccessToken.PUBLIC_ACCESS));
		assertEquals(BatchProcessException.InternalErrorCode.INVALID_CACHE_POOL_ID, actualException.getErrorCode(), ERROR_CODE_MISMATCH);
	}

	/**
	 * Validate {@link CacheException} with
	 * {@link CacheException.InternalErrorCode#CACHE_NOT_FOUND} is thrown when the
	 * corresponding cache is not yet created
	 */
	@Test
	public void cacheNotFoundInInsertRecordIdsTest() throws BatchProcessException, DataEncryptionException {
		// Builds a well-formed id with suffix "_1" for a pool that was never created, so
		// decryption and parsing pass and the lookup yields CACHE_NOT_FOUND.
		String formCachePoolId = FormCachePoolTokenizer.fromDecrypted((System.currentTimeMillis()) + "_1").getEncrypted();
		FieldCriteria fieldCriteria = new FieldCriteria(new FormField(employeeForm.empId.getLinkName()), 100, BasicFieldOperator.LESS_EQUAL);
		BatchProcessException actualException = assertThrows(BatchProcessException.class, () -> BatchProcessManager.getInstance().insertRecordIds(formCachePoolId, fieldCriteria, AccessToken.PUBLIC_ACCESS));
		assertTrue(actualException.getCause() instanceof CacheException, EXCEPTION_MISMATCH);
		assertEquals(CacheException.InternalErrorCode.CACHE_NOT_FOUND, ((CacheException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	/**
	 * Validate {@link CacheException} with
	 * {@link CacheException.InternalErrorCode#CACHE_TIMED_OUT} is thrown when
	 * inserting records using already expired formCachePoolId
	 */
	@Test
	public void writeUsingExpiredPoolIdTest() throws BatchProcessException, DataEncryptionException {
		long timeDifference = System.currentTimeMillis() - System.currentTimeMillis() - 1577817000000L - 172800000L;
		// Encrypts "<timeDifference>_1". The test expects the timestamp part to be judged expired,
		// giving CACHE_TIMED_OUT rather than CACHE_NOT_FOUND even though no such pool exists.
		String formCachePoolId = FormCachePoolTokenizer.fromDecrypted((timeDifference) + "_1").getEncrypted();
		FieldCriteria fieldCriteria = new FieldCriteria(new FormField(employeeForm.empId.getLinkName()), 100, BasicFieldOperator.LESS_EQUAL);
		BatchProcessException actualException = assertThrows(BatchProcessException.class, () -> BatchProcessManager.getInstance().insertRecordIds(formCachePoolId, fieldCriteria, AccessToken.PUBLIC_ACCESS));
		assertTrue(actualException.getCause() instanceof CacheException, EXCEPTION_MISMATCH);
		assertEquals(CacheException.InternalErrorCode.CACHE_TIMED_OUT, ((CacheException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);

	}

	/**
	 * Validate {@link DataValidationException} with
	 * {@link DataValidationException.InternalErrorCode#NULL_OR_EMPTY_IS_GIVEN} is
	 * thrown when fieldCriteria is given null
	 */
	@Test
	public void fieldCriteriaNullTest() throws DataEncryptionException {
		// A freshly generated id that was never registered as a pool. Since the expected error is
		// about the null criteria and not CACHE_NOT_FOUND, the criteria must be validated before
		// the cache is looked up.
		String formCachePoolId = FormCachePoolTokenizer.generateFormCachePoolId().getEncrypted();
		BatchProcessException actualException = assertThrows(BatchProcessException.class, () -> BatchProcessManager.getInstance().insertRecordIds(formCachePoolId, null, AccessToken.PUBLIC_ACCESS));
		assertTrue(actualException.getCause() instanceof DataValidationException, EXCEPTION_MISMATCH);
		assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, ((DataValidationException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	/**
	 * Validate {@link DataValidationException} with
	 * {@link DataValidationException.InternalErrorCode#NULL_OR_EMPTY_IS_GIVEN} is
	 * thrown when the accessToken is not given (null)
	 */
	@Test
	public void accessTokenNullInInsertRecordIdsTest() throws DataEncryptionException {
		// Unregistered pool id with a null token; the expected null-or-empty code means the token
		// check runs before the cache lookup.
		String formCachePoolId = FormCachePoolTokenizer.generateFormCachePoolId().getEncrypted();
		FieldCriteria fieldCriteria = new FieldCriteria(new FormField(employeeForm.empId.getLinkName()), 100, BasicFieldOperator.LESS_EQUAL);
		BatchProcessException actualException = assertThrows(BatchProcessException.class, () -> BatchProcessManager.getInstance().insertRecordIds(formCachePoolId, fieldCriteria, null));
		assertTrue(actualException.getCause() instanceof DataValidationException, EXCEPTION_MISMATCH);
		assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, ((DataValidationException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	/**
	 * Validate {@link DataValidationException} with
	 * {@link DataValidationException.InternalErrorCode#NULL_OR_EMPTY_IS_GIVEN} is
	 * thrown when the accessToken is not given (empty)
	 */
	@Test
	public void accessTokenEmptyInInsertRecordIdsTest() throws DataEncryptionException {
		// Same as the null-token case but with a token wrapping null, which must be treated as
		// empty.
		String formCachePoolId = FormCachePoolTokenizer.generateFormCachePoolId().getEncrypted();
		FieldCriteria fieldCriteria = new FieldCriteria(new FormField(employeeForm.empId.getLinkName()), 100, BasicFieldOperator.LESS_EQUAL);
		AccessToken accessToken = new AccessToken(null);
		BatchProcessException actualException = assertThrows(BatchProcessException.class, () -> BatchProcessManager.getInstance().insertRecordIds(formCachePoolId, fieldCriteria, accessToken));
		assertTrue(actualException.getCause() instanceof DataValidationException, EXCEPTION_MISMATCH);
		assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, ((DataValidationException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	/**
	 * Validate {@link AuthenticationException} with
	 * {@link AuthenticationException.InternalErrorCode#INVALID_ACCESS_TOKEN} is
	 * thrown when the given accessToken doesn't have an access on corresponding
	 * formCachePool
	 */
	@Test
	public void atAuthenticationInInsertRecordIdsTest() throws BatchProcessException {
		FieldCriteria fieldCriteria = new FieldCriteria(new FormField(employeeForm.empId.getLinkName()), 100, BasicFieldOperator.LESS_EQUAL);
		// A real pool is generated with PUBLIC_ACCESS, so it exists and is not expired; only the
		// token used on the next call is wrong.
		String formCachePoolId = BatchProcessManager.getInstance().generateFormCachePool(employeeForm.form.getId(), BATCH_SIZE, AccessToken.PUBLIC_ACCESS);
		// A token with value -200 differs from the one the pool was created with, so the access
		// check on the pool fails with INVALID_ACCESS_TOKEN.
		AccessToken invalidAccessToken = new AccessToken(-200l);
		BatchProcessException actualException = assertThrows(BatchProcessException.class, () -> BatchProcessManager.getInstance().insertRecordIds(formCachePoolId, fieldCriteria, invalidAccessToken));
		assertTrue(actualException.getCause() instanceof AuthenticationException, EXCEPTION_MISMATCH);
		assertEquals(AuthenticationException.InternalErrorCode.INVALID_ACCESS_TOKEN, ((AuthenticationException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	/**
	 * Validate {@link BatchProcessException} with
	 * {@link BatchProcessException.InternalErrorCode#INVALID_CACHE_POOL_ID_ACCESS}
	 * is thrown when inserting records into already finalised formCachePool
	 */
	@Test
	public void writeIntoFinalizedPoolTest() throws Exception {
		BatchProcessManager batchProcessManager = BatchProcessManager.getInstance();
		// A real pool for the employee form; the insert and finalise below must run in this order
		// before the second insert is tried.
		String formCachePoolId = batchProcessManager.generateFormCachePool(employeeForm.form.getId(), BATCH_SIZE, AccessToken.PUBLIC_ACCESS);
		FieldCriteria fieldCriteria = new FieldCriteria(new FormField(employeeForm.empId.getLinkName()), 100, BasicFieldOperator.LESS_EQUAL);
		// This first insert succeeds, so the pool holds data before it is finalised.
		batchProcessManager.insertRecordIds(formCachePoolId, fieldCriteria, AccessToken.PUBLIC_ACCESS);
		// After finalising, the pool no longer accepts writes; the returned locator is not needed
		// here.
		batchProcessManager.finaliseAndGetLocator(formCachePoolId, AccessToken.PUBLIC_ACCESS);
		// The second insert on the same id is rejected with INVALID_CACHE_POOL_ID_ACCESS on the
		// outer exception, with no cause checked.
		BatchProcessException actualException = assertThrows(BatchProcessException.class, () -> batchProcessManager.insertRecordIds(formCachePoolId, fieldCriteria, AccessToken.PUBLIC_ACCESS));
		assertEquals(BatchProcessException.InternalErrorCode.INVALID_CACHE_POOL_ID_ACCESS, actualException.getErrorCode(), ERROR_CODE_MISMATCH);
	}

	// BatchProcessManager - finaliseAndGetLocator

	/**
	 * Validate {@link DataValidationException} with
	 * {@link DataValidationException.InternalErrorCode#NULL_OR_EMPTY_IS_GIVEN} is
	 * thrown when formCachePoolId is null
	 */
	@Test
	public void fcpNullInFinaliseTest() {
		// Null pool id on finalise, wrapped as a DataValidationException cause just as for
		// insertRecordIds.
		BatchProcessException actualException = assertThrows(BatchProcessException.class, () -> BatchProcessManager.getInstance().finaliseAndGetLocator(null, AccessToken.PUBLIC_ACCESS));
		assertTrue(actualException.getCause() instanceof DataValidationException, EXCEPTION_MISMATCH);
		assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, ((DataValidationException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	/**
	 * Validate {@link DataEncryptionException} with
	 * {@link DataEncryptionException.InternalErrorCode#DECRYPT_EXCEPTION} is thrown
	 * when formCachePoolId is empty
	 */
	@Test
	public void fcpEmptyInFinaliseTest() {
		// As with insertRecordIds, an empty id fails at decryption rather than at the
		// null-or-empty check.
		BatchProcessException actualException = assertThrows(BatchProcessException.class, () -> BatchProcessManager.getInstance().finaliseAndGetLocator("", AccessToken.PUBLIC_ACCESS));
		assertTrue(actualException.getCause() instanceof DataEncryptionException, EXCEPTION_MISMATCH);
		assertEquals(DataEncryptionException.InternalErrorCode.DECRYPT_EXCEPTION, ((DataEncryptionException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	/**
	 * Validate {@link BatchProcessException} with
	 * {@link BatchProcessException.InternalErrorCode#INVALID_CACHE_POOL_ID} is
	 * thrown when the decrypted formCachePoolId has nothing after the separator
	 */
	@Test
	public void invalidFormCachePoolIdInFinaliseTest() throws Exception {
		// Hand-encrypted id with nothing after the separator; finalise reports
		// INVALID_CACHE_POOL_ID directly on the BatchProcessException.
		String invalidFormCachePoolId = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.CURSOR, (System.currentTimeMillis() - 1577817000000L) + "_", 1);
		BatchProcessException actualException = assertThrows(BatchProcessException.class, () -> BatchProcessManager.getInstance().finaliseAndGetLocator(invalidFormCachePoolId, AccessToken.PUBLIC_ACCESS));
		assertEquals(BatchProcessException.InternalErrorCode.INVALID_CACHE_POOL_ID, actualException.getErrorCode(), ERROR_CODE_MISMATCH);
	}

	/**
	 * Validate {@link CacheException} with
	 * {@link CacheException.InternalErrorCode#CACHE_NOT_FOUND} is thrown when the
	 * corresponding cache is not yet created
	 */
	@Test
	public void cacheNotFoundInFinaliseTest() throws BatchProcessException, DataEncryptionException {
		// Well-formed encrypted id "<time>_1" for a pool that was never created, so finalise fails
		// with CACHE_NOT_FOUND as the cause.
		String formCachePoolId = FormCachePoolTokenizer.fromDecrypted((System.currentTimeMillis() - 1577817000000L) + "_1").getEncrypted();
		BatchProcessException actualException = assertThrows(BatchProcessException.class, () -> BatchProcessManager.getInstance().finaliseAndGetLocator(formCachePoolId, AccessToken.PUBLIC_ACCESS));
		assertTrue(actualException.getCause() instanceof CacheException, EXCEPTION_MISMATCH);
		assertEquals(CacheException.InternalErrorCode.CACHE_NOT_FOUND, ((CacheException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	/**
	 * Validate {@link DataValidationException} with
	 * {@link DataValidationException.InternalErrorCode#NULL_OR_EMPTY_IS_GIVEN} is
	 * thrown when the accessToken is not given (null)
	 */
	@Test
	public void accessTokenNullInFinaliseTest() throws DataEncryptionException {
		// Unregistered id with a null token; the expected validation error shows that the token is
		// checked before the pool is looked up on finalise as well.
		String formCachePoolId = FormCachePoolTokenizer.generateFormCachePoolId().getEncrypted();
		BatchProcessException actualException = assertThrows(BatchProcessException.class, () -> BatchProcessManager.getInstance().finaliseAndGetLocator(formCachePoolId, null));
		assertTrue(actualException.getCause() instanceof DataValidationException, EXCEPTION_MISMATCH);
		assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, ((DataValidationException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	/**
	 * Validate {@link DataValidationException} with
	 * {@link DataValidationException.InternalErrorCode#NULL_OR_EMPTY_IS_GIVEN} is
	 * thrown when the accessToken is not given (empty)
	 */
	@Test
	public void accessTokenEmptyInFinaliseTest() throws DataEncryptionException {
		String formCachePoolId = FormCachePoolTokenizer.generateFormCachePoolId().getEncrypted();
		// A token wrapping null counts as empty here too.
		AccessToken accessToken = new AccessToken(null);
		BatchProcessException actualException = assertThrows(BatchProcessException.class, () -> BatchProcessManager.getInstance().finaliseAndGetLocator(formCachePoolId, accessToken));
		assertTrue(actualException.getCause() instanceof DataValidationException, EXCEPTION_MISMATCH);
		assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, ((DataValidationException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	/**
	 * Validate {@link AuthenticationException} with
	 * {@link AuthenticationException.InternalErrorCode#INVALID_ACCESS_TOKEN} is
	 * thrown when the given accessToken doesn't have an access on corresponding
	 * formCachePool
	 */
	@Test
	public void atAuthenticationInFinaliseTest() throws BatchProcessException {
		// Creates a real pool under PUBLIC_ACCESS so that only the token differs on finalise.
		String formCachePoolId = BatchProcessManager.getInstance().generateFormCachePool(employeeForm.form.getId(), BATCH_SIZE, AccessToken.PUBLIC_ACCESS);
		AccessToken invalidAccessToken = new AccessToken(-200l);
		// Finalising with a token other than the pool's gives an AuthenticationException cause
		// with INVALID_ACCESS_TOKEN.
		BatchProcessException actualException = assertThrows(BatchProcessException.class, () -> BatchProcessManager.getInstance().finaliseAndGetLocator(formCachePoolId, invalidAccessToken));
		assertTrue(actualException.getCause() instanceof AuthenticationException, EXCEPTION_MISMATCH);
		assertEquals(AuthenticationException.InternalErrorCode.INVALID_ACCESS_TOKEN, ((AuthenticationException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	/**
	 * Validate {@link CacheException} with
	 * {@link CacheException.InternalErrorCode#CACHE_TIMED_OUT} is thrown when
	 * finalizing already expired formCachePoolId
	 */
	@Test
	public void finalizeUsingExpiredPoolIdTest() throws BatchProcessException, DataEncryptionException {
		// pool id time set two days in the past
		long timeDifference = System.currentTimeMillis() - 1577817000000L - 172800000L;
		// Encrypts a "<time>_1" id whose time part is in the past, and expects CACHE_TIMED_OUT
		// rather than CACHE_NOT_FOUND on finalise.
		String formCachePoolId = FormCachePoolTokenizer.fromDecrypted((timeDifference) + "_1").getEncrypted();
		BatchProcessException actualException = assertThrows(BatchProcessException.class, () -> BatchProcessManager.getInstance().finaliseAndGetLocator(formCachePoolId, AccessToken.PUBLIC_ACCESS));
		assertTrue(actualException.getCause() instanceof CacheException, EXCEPTION_MISMATCH);
		assertEquals(CacheException.InternalErrorCode.CACHE_TIMED_OUT, ((CacheException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	// BatchProcessManager - getIdentifierSet

	/**
	 * Validate {@link BatchProcessException} with
	 * {@link BatchProcessException.InternalErrorCode#INVALID_LOCATOR_ACCESS} is
	 * thrown when reading from un-finalized formCachePool
	 */
	@Test
	public void readFromUnFinalizedPoolTest() throws Exception {
		// Uses the decrypted form because FormCachePoolInfo, the pool API and LocatorTokenizer
		// below all take the plain id, unlike the manager methods, which take the encrypted
		// string.
		String formCachePoolId = FormCachePoolTokenizer.generateFormCachePoolId().getDecrypted();
		// Describes a pool for the employee form with the shared batch size and public token.
		FormCachePoolInfo formCachePoolInfo = new FormCachePoolInfo(formCachePoolId, employeeForm.form.getId(), BATCH_SIZE, AccessToken.PUBLIC_ACCESS);
		// Explicitly marks the pool as not finalised, which is the state under test.
		formCachePoolInfo.setIsFinalised(false);
		FormCachePoolApiImpl formCachePoolAPIImpl = FormCachePoolApiImpl.getInstance();
		// Registers the pool directly through the API implementation, skipping the manager's
		// generate and finalise steps, so a bucket can exist in a pool that was never finalised.
		formCachePoolAPIImpl.createFormCachePool(formCachePoolInfo);

		// Up to 100 real record ids from the form's table, so the bucket holds ids that exist.
		List<Long> recordIds = getRecordIdsFromDB();
		// The current time is used only as a bucket key; the locator below must use this same
		// value to point at the bucket.
		long bucketId = System.currentTimeMillis();
		// Stores the ids under that bucket in the pool registered above; the pool must already
		// exist, which is why createFormCachePool runs first.
		formCachePoolAPIImpl.putBucketData(formCachePoolId, bucketId, recordIds);
		// The local list is cleared only after putBucketData has been called with it.
		recordIds.clear();
		// locator built by hand for the bucket with an empty cursor (-1)
		String locator = LocatorTokenizer.generateLocator(formCachePoolId, bucketId, -1l).getEncrypted();
		// Reading by locator from a pool that is not finalised is rejected with
		// INVALID_LOCATOR_ACCESS on the outer exception.
		BatchProcessException actualException = assertThrows(BatchProcessException.class, () -> BatchProcessManager.getInstance().getIdentifierSet(locator, AccessToken.PUBLIC_ACCESS));
		assertEquals(BatchProcessException.InternalErrorCode.INVALID_LOCATOR_ACCESS, actualException.getErrorCode(), ERROR_CODE_MISMATCH);
	}

	/**
	 * Validate {@link BatchProcessException} with
	 * {@link BatchProcessException.InternalErrorCode#INVALID_CACHE_POOL_ID_ACCESS}
	 * is thrown when finalising already finalised formCachePool
	 */
	@Test
	public void finaliseFinalizedPoolTest() throws Exception {
		BatchProcessManager batchProcessManager = BatchProcessManager.getInstance();
		// Real pool that is filled and then finalised once before the second finalise is tried.
		String formCachePoolId = batchProcessManager.generateFormCachePool(employeeForm.form.getId(), BATCH_SIZE, AccessToken.PUBLIC_ACCESS);
		FieldCriteria fieldCriteria = new FieldCriteria(new FormField(employeeForm.empId.getLinkName()), 100, BasicFieldOperator.LESS_EQUAL);
		// Inserting empIds up to 100 gives the pool data before the first finalise.
		batchProcessManager.insertRecordIds(formCachePoolId, fieldCriteria, AccessToken.PUBLIC_ACCESS);

		// The first finalise succeeds; it is the one that changes the pool's state.
		batchProcessManager.finaliseAndGetLocator(formCachePoolId, AccessToken.PUBLIC_ACCESS);
		// A second finalise on the same id gives INVALID_CACHE_POOL_ID_ACCESS, the same code as
		// writing into a finalised pool.
		BatchProcessException actualException = assertThrows(BatchProcessException.class, () -> batchProcessManager.finaliseAndGetLocator(formCachePoolId, AccessToken.PUBLIC_ACCESS));
		assertEquals(BatchProcessException.InternalErrorCode.INVALID_CACHE_POOL_ID_ACCESS, actualException.getErrorCode(), ERROR_CODE_MISMATCH);
	}

	/**
	 * Validate {@link AuthenticationException} with
	 * {@link AuthenticationException.InternalErrorCode#INVALID_ACCESS_TOKEN} is
	 * thrown when the given accessToken doesn't have an access on corresponding
	 * formCachePool
	 */
	@Test
	public void readUsingInvalidAccessTokenTest() throws BatchProcessException {
		// Runs the full valid sequence (generate, insert, finalise) under PUBLIC_ACCESS so that a
		// real locator exists.
		String formCachePoolId = BatchProcessManager.getInstance().generateFormCachePool(employeeForm.form.getId(), BATCH_SIZE, AccessToken.PUBLIC_ACCESS);
		FieldCriteria fieldCriteria = new FieldCriteria(new FormField(employeeForm.empId.getLinkName()), 100, BasicFieldOperator.LESS_EQUAL);
		BatchProcessManager.getInstance().insertRecordIds(formCachePoolId, fieldCriteria, AccessToken.PUBLIC_ACCESS);
		// The locator returned by finalise is the one read below, so only the token is wrong on
		// that read.
		String locator = BatchProcessManager.getInstance().finaliseAndGetLocator(formCachePoolId, AccessToken.PUBLIC_ACCESS);
		AccessToken invalidAccessToken = new AccessToken(-200l);
		// Reading with token -200 is rejected with an AuthenticationException cause, so the pool's
		// token is checked on reads as well as on writes.
		BatchProcessException actualException = assertThrows(BatchProcessException.class, () -> BatchProcessManager.getInstance().getIdentifierSet(locator, invalidAccessToken));
		assertTrue(actualException.getCause() instanceof AuthenticationException, EXCEPTION_MISMATCH);
		assertEquals(AuthenticationException.InternalErrorCode.INVALID_ACCESS_TOKEN, ((AuthenticationException) actualException.getCause()).getErrorCode(), ERROR_CODE_MISMATCH);
	}

	/**
	 * Reads the first record link ids of the employee form straight from its database table. The
	 * result is a mutable ArrayList, which readFromUnFinalizedPoolTest later clears.
	 */
	private static List<Long> getRecordIdsFromDB() throws Exception {

		// Looks up the form's metadata to get its physical table name; the result is cast to
		// ZCForm to reach getTableName.
		ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		String tableName = form.getTableName();
		// Column name of the record link id system field, used both as the selected column and as
		// the sort key.
		String recordLinkIdColName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();
		Table table = Table.getTable(tableName);
		Column recordLinkIdCol = Column.getColumn(tableName, recordLinkIdColName);
		SelectQuery selQuery = new SelectQueryImpl(table);
		selQuery.addSelectColumn(recordLinkIdCol);
		// The Range with arguments 0 and 100 bounds the rows fetched, so the helper returns at
		// most 100 ids and the bucket stays small.
		selQuery.setRange(new Range(0, 100));
		// Ascending sort on the same column, so repeated runs fetch the same leading ids.
		selQuery.addSortColumn(new SortColumn(recordLinkIdCol, true));
		List<Long> recordIdsFromDB = new ArrayList<>();
		// getZCDataSet is given the query and 30000L; try-with-resources closes the data set even
		// if reading a row throws.
		try (ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(selQuery, 30000L)) {
			while (zcDataSet.next()) {
				// Index 1 is the only selected column, the record link id. Each value is cast to
				// Long, so a non-Long value would throw ClassCastException.
				recordIdsFromDB.add((Long) zcDataSet.getValue(1));
			}
		}
		// Returns an empty list if the table has no rows, in which case the bucket in
		// readFromUnFinalizedPoolTest is stored with no ids.
		return recordIdsFromDB;
	}
}

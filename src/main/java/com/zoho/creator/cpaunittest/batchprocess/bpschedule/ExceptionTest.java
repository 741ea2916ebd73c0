/*
 * JUnit tests that check how BatchProcessManager rejects bad input: each test calls
 * getInitialLocator or getIdentifierSet with one faulty argument and expects a
 * BatchProcessException. The test then checks the wrapped cause's exact type and its
 * InternalErrorCode. The employee form is loaded once before any test and is shared read-only by
 * all of them. The tests do not depend on each other's order.
 */
package com.zoho.creator.cpaunittest.batchprocess.bpschedule;

import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.batchprocess.BatchProcessManager;
import com.zoho.creator.cpa.batchprocess.exception.BatchProcessException;
import com.zoho.creator.cpa.batchprocess.identifier.IdentifierQuery;
import com.zoho.creator.cpa.batchprocess.util.BatchProcessEnums;
import com.zoho.creator.cpa.exception.AuthenticationException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpaunittest.app.CPABatchProcessTestApp;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class ExceptionTest {
	
	/**
	 * Failure messages shared by every cause-type and error-code assertion below.
	 */
	private static final String EXCEPTION_MISMATCH = "Exception mismatch";
	private static final String ERROR_CODE_MISMATCH = "Error code mismatch";
	/**
	 * Used only where a valid batch size must accompany a null form id.
	 */
	private static final BatchProcessEnums.BatchSize BATCH_SIZE = BatchProcessEnums.BatchSize.THOUSAND;
	
	private static CPABatchProcessTestApp.EmployeeForm employeeForm;
	
	/**
	 * Runs once before all tests, so employeeForm is set before any test reads employeeForm.form
	 * or its form ids.
	 */
	@BeforeAll
	public static void initialize() throws Exception {
		employeeForm = CPABatchProcessTestApp.EmployeeForm.getInstance();
	}
	
	@Test
	public void identifierQueryNullTest() {
		// A null query is the only bad input here; the access token is the valid public one.
		BatchProcessException actualException = Assertions.assertThrows(
			BatchProcessException.class, 
			() -> BatchProcessManager.getInstance().getInitialLocator(null, AccessToken.PUBLIC_ACCESS)
		);
	
		// The instanceof check runs before the cast in the next assertion, so a wrong cause fails
		// with EXCEPTION_MISMATCH rather than a ClassCastException.
		Assertions.assertTrue(actualException.getCause() instanceof DataValidationException, EXCEPTION_MISMATCH);
		Assertions.assertEquals(
			DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, 
			((DataValidationException) actualException.getCause()).getErrorCode(), 
			ERROR_CODE_MISMATCH
		);
	}
	
	@Test
	public void batchSizeNullTest() {
		// A valid form id with a null batch size isolates the batch-size check.
		IdentifierQuery identifierQuery = new IdentifierQuery(employeeForm.form.getId(), null);
		
		BatchProcessException actualException = Assertions.assertThrows(
			BatchProcessException.class, 
			() -> BatchProcessManager.getInstance().getInitialLocator(identifierQuery, AccessToken.PUBLIC_ACCESS)
		);
	
		Assertions.assertTrue(actualException.getCause() instanceof DataValidationException, EXCEPTION_MISMATCH);
		Assertions.assertEquals(
			DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, 
			((DataValidationException) actualException.getCause()).getErrorCode(), 
			ERROR_CODE_MISMATCH
		);
	}
	
	@Test
	public void formIdNullTest() {
		// A null form id with a valid batch size isolates the form-id check.
		IdentifierQuery identifierQuery = new IdentifierQuery(null, BATCH_SIZE);
		
		BatchProcessException actualException = Assertions.assertThrows(
			BatchProcessException.class, 
			() -> BatchProcessManager.getInstance().getInitialLocator(identifierQuery, AccessToken.PUBLIC_ACCESS)
		);
	
		Assertions.assertTrue(actualException.getCause() instanceof DataValidationException, EXCEPTION_MISMATCH);
		Assertions.assertEquals(
			DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, 
			((DataValidationException) actualException.getCause()).getErrorCode(), 
			ERROR_CODE_MISMATCH
		);
	}
	
	@Test
	public void accessTokenNullTest() {
		IdentifierQuery identifierQuery = new IdentifierQuery(employeeForm.form.getId(), BatchProcessEnums.BatchSize.FIFTY);
		
		// A valid query is paired with a null token, so only the token can trigger the rejection.
		BatchProcessException actualException = Assertions.assertThrows(
			BatchProcessException.class, 
			() -> BatchProcessManager.getInstance().getInitialLocator(identifierQuery, null)
		);
	
		Assertions.assertTrue(actualException.getCause() instanceof DataValidationException, EXCEPTION_MISMATCH);
		Assertions.assertEquals(
			DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, 
			((DataValidationException) actualException.getCause()).getErrorCode(), 
			ERROR_CODE_MISMATCH
		);
	}
	
	@Test
	public void accessTokenEmptyTest() {
		IdentifierQuery identifierQuery = new IdentifierQuery(employeeForm.form.getId(), BatchProcessEnums.BatchSize.FIFTY);
		// The token object exists but wraps a null value, which is expected to get the same
		// NULL_OR_EMPTY_IS_GIVEN code as a null token.
		AccessToken accessToken = new AccessToken(null);
		
		BatchProcessException actualException = Assertions.assertThrows(
			BatchProcessException.class, 
			() -> BatchProcessManager.getInstance().getInitialLocator(identifierQuery, accessToken)
		);
	
		Assertions.assertTrue(actualException.getCause() instanceof DataValidationException, EXCEPTION_MISMATCH);
		Assertions.assertEquals(
			DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, 
			((DataValidationException) actualException.getCause()).getErrorCode(), 
			ERROR_CODE_MISMATCH
		);
	}
	
	@Test
	public void hiddenFormTest() {
		// The query targets empExpertiseMSRefFormId rather than the main form. It expects a
		// LimitationException rather than a validation error.
		IdentifierQuery identifierQuery = new IdentifierQuery(employeeForm.empExpertiseMSRefFormId, BatchProcessEnums.BatchSize.FIFTY);
		
		BatchProcessException actualException = Assertions.assertThrows(
			BatchProcessException.class, 
			() -> {
				BatchProcessManager.getInstance().getInitialLocator(identifierQuery, AccessToken.PUBLIC_ACCESS);
			}
		);
	
		Assertions.assertTrue(actualException.getCause() instanceof LimitationException, EXCEPTION_MISMATCH);
		Assertions.assertEquals(
			LimitationException.InternalErrorCode.LIMITATION_EXCEPTION, 
			((LimitationException) actualException.getCause()).getErrorCode(), 
			ERROR_CODE_MISMATCH
		);
	}
	
	@Test
	public void readUsingInvalidAccessTokenTest() throws BatchProcessException {
		IdentifierQuery identifierQuery = new IdentifierQuery(employeeForm.form.getId(), BatchProcessEnums.BatchSize.FIFTY);
		// This call must succeed first, because the locator it returns is the input for the
		// failing read below; any exception here fails the test before the assertion.
		String locator = BatchProcessManager.getInstance().getInitialLocator(identifierQuery, AccessToken.PUBLIC_ACCESS);
		
		// The locator was issued under the public token, and the read then uses a different token.
		AccessToken invalidAccessToken = new AccessToken(-200L);
		BatchProcessException actualException = Assertions.assertThrows(
			BatchProcessException.class, 
			() -> BatchProcessManager.getInstance().getIdentifierSet(locator, invalidAccessToken)
		);
	
		Assertions.assertTrue(actualException.getCause() instanceof AuthenticationException, EXCEPTION_MISMATCH);
		Assertions.assertEquals(
			AuthenticationException.InternalErrorCode.INVALID_ACCESS_TOKEN, 
			((AuthenticationException) actualException.getCause()).getErrorCode(), 
			ERROR_CODE_MISMATCH
		);
	}
}

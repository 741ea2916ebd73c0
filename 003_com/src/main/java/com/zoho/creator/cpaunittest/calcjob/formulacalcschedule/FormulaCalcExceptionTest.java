/*
 * Checks that creating a formula calculation job through the utility manager rejects bad input
 * with the expected exception type, error code and exact message. It also checks that the
 * per-database exception helpers recognise missing-column and missing-table errors in batch update
 * messages, and that they pull a field id out of column errors. A one-time setup resolves the
 * account form and three field ids into static fields that every test reads. Each validation test
 * makes a single createFormulaCalculationJob call with exactly one argument made bad. Each regex
 * test feeds a fixed message string to one helper.
 */
package com.zoho.creator.cpaunittest.calcjob.formulacalcschedule;

import com.zoho.creator.cpa.exception.CalcJobException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exceptionhandler.DBExceptionHandlerAssist;
import com.zoho.creator.cpa.exceptionhandler.MSSQLDBExceptionHandlerAssist;
import com.zoho.creator.cpa.exceptionhandler.MySQLDBExceptionHandlerAssist;
import com.zoho.creator.cpa.exceptionhandler.PostgreSQLDBExceptionHandlerAssist;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class FormulaCalcExceptionTest {
	
	/**
	 * Listener class passed wherever a test targets some other argument, so that the listener
	 * check is not the one that fails.
	 */
	private static final String	CALC_JOB_LISTENER_NAME = "com.zoho.creator.cpaunittest.calcjob.listener.UnitTestCalcJobListener";
	/**
	 * Class name the tests expect not to resolve, giving the "does not exist" message.
	 */
	private static final String	INVALID_CLASS_NAME = "com.zoho.creator.cpaunittest.write.InvalidWriteTestCalcJobListener";
	/**
	 * Existing class that the expected message reports as not extending CalcJobListener.
	 */
	private static final String NON_LISTENER_CLASS_NAME = "com.zoho.creator.cpaimpl.util.CPAValidator";
	
	/**
	 * Failure texts passed as the last argument of the assertions, shown only when an assertion
	 * fails.
	 */
	private static final String ERROR_CODE_MISMATCH_ERROR_MSG = "Error code mismatch";
	private static final String ERROR_MSG_MISMATCH_ERROR_MSG = "Error msg mismatch";
	private static final String FIELD_ID_MISMATCH_ERROR_MSG = "Field Id mismatch";
	private static final String EXCEPTION_MISMATCH_ERROR_MSG = "Exception mismatch";
	
	private static ZCForm zcAccountForm;
	private static Long accountNoFieldId;
	private static Long accountMaturityAmountFieldId;
	private static Long empNoFieldId;

	@BeforeAll
	public static void init() throws Exception {
		CPAWriteApp.AccountForm accountForm = CPAWriteApp.AccountForm.getInstance();
		// The form is loaded again by id and cast to ZCForm; its getFormId supplies the form
		// argument for most tests below.
		zcAccountForm = (ZCForm) CPAImplUtil.MMB.getForm(accountForm.form.getId());
		accountNoFieldId = accountForm.accountNo.getId();
		accountMaturityAmountFieldId = accountForm.accountMaturityAmount.getId();

		CPAWriteApp.EmployeeForm employeeForm = CPAWriteApp.EmployeeForm.getInstance();
		// Id of a field from a different form, used only to trigger the "does not belong to the
		// form" check.
		empNoFieldId = employeeForm.employeeNo.getId();
	}

	@Test
	public void nullFormIdExceptionTest() {
		// The formula id set is also empty here, yet the error names the form id, so the form id
		// is checked before the formula ids.
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class, () -> UtilityManager.getInstance()
			.createFormulaCalculationJob(null, Set.of(), CALC_JOB_LISTENER_NAME, null));
		Assertions.assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, exception.getErrorCode(), ERROR_CODE_MISMATCH_ERROR_MSG);
		Assertions.assertEquals("<NULL_OR_EMPTY_IS_GIVEN> [Form Id for formula calculation] should not be null or empty", exception.getMessage(), ERROR_MSG_MISMATCH_ERROR_MSG);
	}

	@Test
	public void invalidFormIdExceptionTest() {
		// Id 1000 is expected not to match any form, and this yields CalcJobException
		// FORM_NOT_FOUND rather than a validation error. The formula set is empty again, so the
		// form lookup happens before the emptiness check on formula ids.
		CalcJobException exception = Assertions.assertThrows(CalcJobException.class, () -> UtilityManager.getInstance()
			.createFormulaCalculationJob(1000L, Set.of(), CALC_JOB_LISTENER_NAME, null));
		Assertions.assertEquals(CalcJobException.InternalErrorCode.FORM_NOT_FOUND, exception.getErrorCode(), ERROR_CODE_MISMATCH_ERROR_MSG);
		Assertions.assertEquals("<FORM_NOT_FOUND> The form on which the calculation should be performed is missing. Given Form Id : [1000].", exception.getMessage(), ERROR_MSG_MISMATCH_ERROR_MSG);
	}

	@Test
	public void nullFormulaFieldsExceptionTest() {
		// A null set and an empty set (next test) give the same code and the same message.
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class,  () -> UtilityManager.getInstance()
			.createFormulaCalculationJob(zcAccountForm.getFormId(), null, CALC_JOB_LISTENER_NAME, null));
		Assertions.assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, exception.getErrorCode(), ERROR_CODE_MISMATCH_ERROR_MSG);
		Assertions.assertEquals("<NULL_OR_EMPTY_IS_GIVEN> [Formula field ids for formula calculation] should not be null or empty", exception.getMessage(), ERROR_MSG_MISMATCH_ERROR_MSG);
	}

	@Test
	public void emptyFormulaFieldsExceptionTest() {
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class, () -> UtilityManager.getInstance()
			.createFormulaCalculationJob(zcAccountForm.getFormId(), Set.of(), CALC_JOB_LISTENER_NAME, null));
		Assertions.assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, exception.getErrorCode(), ERROR_CODE_MISMATCH_ERROR_MSG);
		Assertions.assertEquals("<NULL_OR_EMPTY_IS_GIVEN> [Formula field ids for formula calculation] should not be null or empty", exception.getMessage(), ERROR_MSG_MISMATCH_ERROR_MSG);
	}

	@Test
	public void nullFormulaFieldExceptionTest() {
		// HashSet is used because Set.of throws NullPointerException on a null element, so the
		// null id could not be passed that way.
		Set<Long> formulaFields = new HashSet<>();
		formulaFields.add(accountMaturityAmountFieldId);
		formulaFields.add(null);
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class, () -> UtilityManager.getInstance()
			.createFormulaCalculationJob(zcAccountForm.getFormId(), formulaFields, CALC_JOB_LISTENER_NAME, null));
		Assertions.assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, exception.getErrorCode(), ERROR_CODE_MISMATCH_ERROR_MSG);
		Assertions.assertEquals("<NULL_OR_EMPTY_IS_GIVEN> [Each formula field id for formula calculation] should not be null or empty", exception.getMessage(), ERROR_MSG_MISMATCH_ERROR_MSG);
	}

	@Test
	public void invalidFormulaFieldExceptionTest() {
		Set<Long> formulaFields = new HashSet<>();
		// Id 100 is expected to be absent from the form; the message carries both the form id and
		// the field id.
		formulaFields.add(100L);
		CalcJobException exception = Assertions.assertThrows(CalcJobException.class, () -> UtilityManager.getInstance()
			.createFormulaCalculationJob(zcAccountForm.getFormId(), formulaFields, CALC_JOB_LISTENER_NAME, null));
		Assertions.assertEquals(CalcJobException.InternalErrorCode.CALC_FIELD_NOT_FOUND, exception.getErrorCode(), ERROR_CODE_MISMATCH_ERROR_MSG);
		Assertions.assertEquals("<CALC_FIELD_NOT_FOUND> The field on which the calculation should be performed is missing. Form Id : [" + zcAccountForm.getFormId() + "], Formula Field : [100].", exception.getMessage(), ERROR_MSG_MISMATCH_ERROR_MSG);
	}

	@Test
	public void fieldNotPresentInFormExceptionTest() {
		Set<Long> formulaFields = new HashSet<>();
		// Only the message is asserted here, not an error code; it embeds formId and formCompId.
		formulaFields.add(empNoFieldId);
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class,  () -> UtilityManager.getInstance()
			.createFormulaCalculationJob(zcAccountForm.getFormId(), formulaFields, CALC_JOB_LISTENER_NAME, null));
		Assertions.assertEquals("<DATA_VALIDATION_EXCEPTION> Given Form Component Id does not belong to the form {formId=" + zcAccountForm.getFormId() + ", formCompId=" + empNoFieldId + "}", exception.getMessage(), ERROR_MSG_MISMATCH_ERROR_MSG);
	}

	@Test
	public void nonFormulaFieldExceptionTest() {
		Set<Long> formulaFields = new HashSet<>();
		formulaFields.add(accountNoFieldId);

		// The expected message shows that an existing non-formula field of the same form is
		// rejected as a DataValidationException.
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class, () -> {
			UtilityManager.getInstance()
				.createFormulaCalculationJob(zcAccountForm.getFormId(), formulaFields, CALC_JOB_LISTENER_NAME, null);
		});
		Assertions.assertEquals("<DATA_VALIDATION_EXCEPTION> Given Form Component Id is not a formula field. {formId=" + zcAccountForm.getFormId() + ", formCompId=" + accountNoFieldId + "}", exception.getMessage(), ERROR_MSG_MISMATCH_ERROR_MSG);
	}

	@Test
	public void invalidCalculationListenerExceptionTest() {
		// The field set is built inside the lambda, so the set itself is valid and only the
		// listener class name is bad.
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class, () -> {
			Set<Long> formulaFields = new HashSet<>();
			formulaFields.add(accountMaturityAmountFieldId);
			UtilityManager.getInstance()
				.createFormulaCalculationJob(zcAccountForm.getFormId(), formulaFields, INVALID_CLASS_NAME, null);
		});
		Assertions.assertEquals("<DATA_VALIDATION_EXCEPTION> Given class does not exist. Class name : " + INVALID_CLASS_NAME, exception.getMessage(), ERROR_MSG_MISMATCH_ERROR_MSG);
	}

	@Test
	public void nonCalculationListenerExceptionTest() {
		// The class exists but is not a listener, so this reaches a later check than the previous
		// test.
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class, () -> {
			Set<Long> formulaFields = new HashSet<>();
			formulaFields.add(accountMaturityAmountFieldId);
			UtilityManager.getInstance()
				.createFormulaCalculationJob(zcAccountForm.getFormId(), formulaFields, NON_LISTENER_CLASS_NAME, null);
		});
		Assertions.assertEquals("<DATA_VALIDATION_EXCEPTION> Given class does not extend CalcJobListener. Class name : " + NON_LISTENER_CLASS_NAME, exception.getMessage(), ERROR_MSG_MISMATCH_ERROR_MSG);
	}

	@Test
	public void additionalInfoSizeExceededExceptionTest() {
		CalcJobException calcJobException = Assertions.assertThrows(CalcJobException.class, () -> {
			UtilityManager.getInstance()
				.createFormulaCalculationJob(zcAccountForm.getFormId(), Set.of(accountMaturityAmountFieldId), CALC_JOB_LISTENER_NAME, new byte[500]);
		});

		Assertions.assertEquals(CalcJobException.InternalErrorCode.ADDITIONAL_INFO_SIZE_EXCEEDED, calcJobException.getErrorCode(), ERROR_CODE_MISMATCH_ERROR_MSG);
		Assertions.assertEquals("<ADDITIONAL_INFO_SIZE_EXCEEDED> Additional info size exceeded the max limit. Given size :[500] and Max size :[250]", calcJobException.getMessage(), ERROR_MSG_MISMATCH_ERROR_MSG);
	}

	@Test
	public void mysqlColumnNotFoundExceptionRegexTest() {
		// MySQL-style message; the field id expected is the digit run after the last underscore of
		// the quoted column name, e.g. 'Single_Line_1_2000000104132' gives "2000000104132".
		String errorMsg = "java.sql.BatchUpdateException: Unknown column 't_2000000104007.Single_Line_1_2000000104132' in 'field list'";
		DBExceptionHandlerAssist exceptionHandlerAssist = new MySQLDBExceptionHandlerAssist();

		Assertions.assertTrue(exceptionHandlerAssist.isUpdateColumnNotFoundException(errorMsg), EXCEPTION_MISMATCH_ERROR_MSG);
		Assertions.assertEquals("2000000104132", exceptionHandlerAssist.getFieldIdFromUpdateColumnNotFoundException(errorMsg), FIELD_ID_MISMATCH_ERROR_MSG);
	}

	@Test
	public void postgresqlColumnNotFoundExceptionRegexTest() {
		// The SET clause also names Single_Line_307 and Single_Line1_309, but the expected id,
		// "309", comes from the quoted column in the ERROR part.
		String errorMsg = "java.sql.BatchUpdateException: Batch entry 0 UPDATE t_1000000000300 SET Single_Line1_309='SS', Single_Line_307='SS' WHERE ( (t_1000000000300.RECORD_LINK_ID = 12) ) was aborted: ERROR: column \"single_line_1_309\" of relation \"t_1000000000300\" does not exist\n" +
			"  Position: 28  Call getNextException to see other errors in the batch.";
		DBExceptionHandlerAssist exceptionHandlerAssist = new PostgreSQLDBExceptionHandlerAssist();
		
		Assertions.assertTrue(exceptionHandlerAssist.isUpdateColumnNotFoundException(errorMsg), EXCEPTION_MISMATCH_ERROR_MSG);
		Assertions.assertEquals("309", exceptionHandlerAssist.getFieldIdFromUpdateColumnNotFoundException(errorMsg), FIELD_ID_MISMATCH_ERROR_MSG);
	}

	@Test
	public void mssqlColumnNotFoundExceptionRegexTest() {
		// For 'Single_Line_12_310' the expected id is "310", not "12", so only the final numeric
		// segment counts.
		String errorMsg = "java.sql.BatchUpdateException: Invalid column name 'Single_Line_12_310'.";
		DBExceptionHandlerAssist exceptionHandlerAssist = new MSSQLDBExceptionHandlerAssist();
		
		Assertions.assertTrue(exceptionHandlerAssist.isUpdateColumnNotFoundException(errorMsg), EXCEPTION_MISMATCH_ERROR_MSG);
		Assertions.assertEquals("310", exceptionHandlerAssist.getFieldIdFromUpdateColumnNotFoundException(errorMsg), FIELD_ID_MISMATCH_ERROR_MSG);

	}

	@Test
	public void mysqlTableNotFoundExceptionRegexTest() {
		// Table tests assert only the boolean check; no id is extracted from table errors.
		String errorMsg = "java.sql.BatchUpdateException: Table 'db2001db.t_2000000105007' doesn't exist";
		DBExceptionHandlerAssist exceptionHandlerAssist = new MySQLDBExceptionHandlerAssist();
		
		Assertions.assertTrue(exceptionHandlerAssist.isUpdateTableNotFoundException(errorMsg), EXCEPTION_MISMATCH_ERROR_MSG);
	}

	@Test
	public void postgresqlTableNotFoundExceptionRegexTest() {
		// This message still contains column names in its SET clause, yet it must be classified as
		// a table-not-found error.
		String errorMsg = "java.sql.BatchUpdateException: Batch entry 0 UPDATE t_1000000000300 SET Single_Line_307='SS', Single_Line1_309='SS' WHERE ( (t_1000000000300.RECORD_LINK_ID = 12) ) was aborted: ERROR: relation \"t_1000000000300\" does not exist " +
			"Position: 8  Call getNextException to see other errors in the batch.";
		DBExceptionHandlerAssist exceptionHandlerAssist = new PostgreSQLDBExceptionHandlerAssist();
		
		Assertions.assertTrue(exceptionHandlerAssist.isUpdateTableNotFoundException(errorMsg), EXCEPTION_MISMATCH_ERROR_MSG);
	}

	@Test
	public void mssqlTableNotFoundExceptionRegexTest() {
		String errorMsg = "java.sql.BatchUpdateException: Invalid object name 't_1000000000300'.";
		DBExceptionHandlerAssist exceptionHandlerAssist = new MSSQLDBExceptionHandlerAssist();
		
		Assertions.assertTrue(exceptionHandlerAssist.isUpdateTableNotFoundException(errorMsg), EXCEPTION_MISMATCH_ERROR_MSG);
	}
}

/*
 * Checks that UtilityManager.createFieldComputationJob rejects bad job parameters. Each rejection
 * must carry a specific error code, and also a message or error-info entries. It also checks that
 * each database-specific DBExceptionHandlerAssist recognises column-not-found and table-not-found
 * update errors in sample driver messages. The validation tests share form and field ids loaded
 * once in init, and each builds its own FieldComputationJobParams from them. Each validation test
 * makes every earlier parameter valid and breaks one, so a passing run also pins the order of the
 * checks: form id, job type, field ids, listener class, then additional-info size.
 */
package com.zoho.creator.cpaunittest.fieldcomputationjob.formulacalcschedule;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.FieldComputationJobException;
import com.zoho.creator.cpa.exceptionhandler.DBExceptionHandlerAssist;
import com.zoho.creator.cpa.exceptionhandler.MSSQLDBExceptionHandlerAssist;
import com.zoho.creator.cpa.exceptionhandler.MySQLDBExceptionHandlerAssist;
import com.zoho.creator.cpa.exceptionhandler.PostgreSQLDBExceptionHandlerAssist;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobParams;
import com.zoho.creator.cpa.fieldcomputationjob.listener.FieldComputationJobListener;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.CPAWriteApp.AccountForm;
import com.zoho.creator.cpaunittest.app.CPAWriteApp.EmployeeForm;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.HashSet;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class FormulaCalcExceptionTest {

	/**
	 * Listener class name that passes both the class lookup and the listener-type check, so the
	 * additional-info test reaches the size limit.
	 */
	private static final String FIELD_JOB_LISTENER_NAME = "com.zoho.creator.cpaunittest.fieldcomputationjob.listener.UTFieldComputationJobListener";
	/**
	 * Class name that must fail to load, giving CLASS_NOT_FOUND.
	 */
	private static final String INVALID_CLASS_NAME = "com.zoho.creator.cpaunittest.write.InvalidWriteTestCalcJobListener";
	/**
	 * A class that loads but is not a FieldComputationJobListener, giving INVALID_INSTANCE_GIVEN.
	 */
	private static final String NON_LISTENER_CLASS_NAME = "com.zoho.creator.cpaimpl.util.CPAValidator";
	
	/**
	 * Labels shown by JUnit when an assertion fails; they are not compared with anything.
	 */
	private static final String ERROR_CODE_MISMATCH_ERROR_MSG = "Error code mismatch";
	private static final String ERROR_MSG_MISMATCH_ERROR_MSG = "Error msg mismatch";
	private static final String ERROR_INFO_MISMATCH_ERROR_MSG = "Error info mismatch";
	private static final String FIELD_ID_MISMATCH_ERROR_MSG = "Field Id mismatch";
	private static final String EXCEPTION_MISMATCH_ERROR_MSG = "Exception mismatch";
	
	/**
	 * Set once by init and read by the validation tests. accountNo is rejected as a field for this
	 * job type, accountMaturityAmount passes the field checks, and empNo belongs to a different
	 * form.
	 */
	private static ZCForm zcAccountForm;
	private static Long accountNoFieldId;
	private static Long accountMaturityAmountFieldId;
	private static Long empNoFieldId;
	
	/**
	 * Runs once before any test, which is why the fields it fills are static. It fetches the
	 * ZCForm for the account form's id through CPAImplUtil.MMB, so its form id matches the one the
	 * manager validates against.
	 */
	@BeforeAll
	public static void init() throws Exception {
		AccountForm accountForm = AccountForm.getInstance();
		zcAccountForm = (ZCForm) CPAImplUtil.MMB.getForm(accountForm.form.getId());
		accountNoFieldId = accountForm.accountNo.getId();
		accountMaturityAmountFieldId = accountForm.accountMaturityAmount.getId();
		
		EmployeeForm employeeForm = EmployeeForm.getInstance();
		empNoFieldId = employeeForm.employeeNo.getId();
	}
	
	/**
	 * Both constructor arguments are null and the message names the form id, so the form id is
	 * checked before the job type.
	 */
	@Test
	public void nullFormIdExceptionTest() {
		DataValidationException exception = assertThrows(DataValidationException.class, () -> {
			UtilityManager.getInstance().createFieldComputationJob(new FieldComputationJobParams(null, null));
		});
		
		assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, exception.getErrorCode(), ERROR_CODE_MISMATCH_ERROR_MSG);
		assertEquals("<NULL_OR_EMPTY_IS_GIVEN> [Form Id for Field Job] should not be null or empty", exception.getMessage(), ERROR_MSG_MISMATCH_ERROR_MSG);
	}
	
	/**
	 * Id 1000 is assumed to match no form. The error info must carry that same Long under
	 * "formId", so the failing id can be read back.
	 */
	@Test
	public void invalidFormIdExceptionTest() {
		Long invalidFormId = 1000L;

		DataValidationException dataValidationException = assertThrows(DataValidationException.class, () -> {
			UtilityManager.getInstance().createFieldComputationJob(new FieldComputationJobParams(invalidFormId, null));
		});
		
		assertEquals(DataValidationException.InternalErrorCode.FORM_META_NOT_FOUND, dataValidationException.getErrorCode(), ERROR_CODE_MISMATCH_ERROR_MSG);
		assertEquals(invalidFormId, dataValidationException.getErrorInfo().get("formId"), ERROR_INFO_MISMATCH_ERROR_MSG);
	}
	
	/**
	 * A real form id with a null job type. The type check must fire before the empty field-id
	 * check that the next test reaches.
	 */
	@Test
	public void nullFieldJobTypeExceptionTest() {
		DataValidationException exception = assertThrows(DataValidationException.class, () -> {
			UtilityManager.getInstance().createFieldComputationJob(new FieldComputationJobParams(zcAccountForm.getFormId(), null));
		});
		
		assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, exception.getErrorCode(), ERROR_CODE_MISMATCH_ERROR_MSG);
		assertEquals("<NULL_OR_EMPTY_IS_GIVEN> [FieldJobType for Field Job] should not be null or empty", exception.getMessage(), ERROR_MSG_MISMATCH_ERROR_MSG);
	}
	
	/**
	 * Valid form and FORMULA_CALCULATION type but no addFieldIds call, so the field-id set is
	 * empty and rejected as NULL_OR_EMPTY_IS_GIVEN.
	 */
	@Test
	public void emptyFormulaFieldsExceptionTest() {
		DataValidationException exception = assertThrows(DataValidationException.class, () -> {
			UtilityManager.getInstance().createFieldComputationJob(new FieldComputationJobParams(zcAccountForm.getFormId(), CPAEnums.FieldComputationJobType.FORMULA_CALCULATION));
		});
		
		assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, exception.getErrorCode(), ERROR_CODE_MISMATCH_ERROR_MSG);
		assertEquals("<NULL_OR_EMPTY_IS_GIVEN> [Field ids for Field Job] should not be null or empty", exception.getMessage(), ERROR_MSG_MISMATCH_ERROR_MSG);
	}
	
	@Test
	public void nullFormulaFieldExceptionTest() {
		Set<Long> formulaFieldIds = new HashSet<Long>();
		formulaFieldIds.add(accountMaturityAmountFieldId);
		// HashSet accepts one null element. The manager must report NULL_VALUE_IN_COLLECTION even
		// though the other id in the set is valid.
		formulaFieldIds.add(null);
		
		FieldComputationJobParams fieldComputationJobParams = new FieldComputationJobParams(zcAccountForm.getFormId(), CPAEnums.FieldComputationJobType.FORMULA_CALCULATION);
		fieldComputationJobParams.addFieldIds(formulaFieldIds);
		
		DataValidationException exception = assertThrows(DataValidationException.class, () -> {
			UtilityManager.getInstance().createFieldComputationJob(fieldComputationJobParams);
		});
		
		assertEquals(DataValidationException.InternalErrorCode.NULL_VALUE_IN_COLLECTION, exception.getErrorCode(), ERROR_CODE_MISMATCH_ERROR_MSG);
		assertEquals("<NULL_VALUE_IN_COLLECTION> Null value should not be given in Collection / Array for [Field ids for Field Job]", exception.getMessage(), ERROR_MSG_MISMATCH_ERROR_MSG);
	}
	
	@Test
	public void invalidFormulaFieldExceptionTest() {
		// Id 100 is assumed to match no field. The lookup fails with FORM_FIELD_META_NOT_FOUND,
		// and the error info carries the id under "fieldId".
		Long invalidFieldId = 100L;
		
		Set<Long> formulaFieldIds = new HashSet<Long>();
		formulaFieldIds.add(invalidFieldId);
		
		FieldComputationJobParams fieldComputationJobParams = new FieldComputationJobParams(zcAccountForm.getFormId(), CPAEnums.FieldComputationJobType.FORMULA_CALCULATION);
		fieldComputationJobParams.addFieldIds(formulaFieldIds);

		DataValidationException dataValidationException = assertThrows(DataValidationException.class, () -> {
			UtilityManager.getInstance().createFieldComputationJob(fieldComputationJobParams);
		});
		
		assertEquals(DataValidationException.InternalErrorCode.FORM_FIELD_META_NOT_FOUND, dataValidationException.getErrorCode(), ERROR_CODE_MISMATCH_ERROR_MSG);
		assertEquals(invalidFieldId, dataValidationException.getErrorInfo().get("fieldId"), ERROR_INFO_MISMATCH_ERROR_MSG);
	}
	
	/**
	 * The employee number field exists but belongs to the employee form. The membership check
	 * therefore fails, and the error info holds both the account form id and the field id.
	 */
	@Test
	public void fieldNotPresentInFormExceptionTest() {
		Set<Long> formulaFieldIds = new HashSet<Long>();
		formulaFieldIds.add(empNoFieldId);
		
		FieldComputationJobParams fieldComputationJobParams = new FieldComputationJobParams(zcAccountForm.getFormId(), CPAEnums.FieldComputationJobType.FORMULA_CALCULATION);
		fieldComputationJobParams.addFieldIds(formulaFieldIds);
		
		DataValidationException dataValidationException = assertThrows(DataValidationException.class, () -> {
			UtilityManager.getInstance().createFieldComputationJob(fieldComputationJobParams);
		});
		
		assertEquals(DataValidationException.InternalErrorCode.FIELD_NOT_FOUND_IN_FORM, dataValidationException.getErrorCode(), ERROR_CODE_MISMATCH_ERROR_MSG);
		assertEquals(zcAccountForm.getFormId(), dataValidationException.getErrorInfo().get("formId"), ERROR_INFO_MISMATCH_ERROR_MSG);
		assertEquals(empNoFieldId, dataValidationException.getErrorInfo().get("fieldId"), ERROR_INFO_MISMATCH_ERROR_MSG);
	}
	
	/**
	 * Account number is a real field of the account form, yet FORMULA_CALCULATION rejects it with
	 * INVALID_FIELD_IS_GIVEN. The tests below use accountMaturityAmount, which passes the same
	 * check.
	 */
	@Test
	public void nonFormulaFieldExceptionTest() {
		Set<Long> formulaFieldIds = new HashSet<Long>();
		formulaFieldIds.add(accountNoFieldId);
		
		FieldComputationJobParams fieldComputationJobParams = new FieldComputationJobParams(zcAccountForm.getFormId(), CPAEnums.FieldComputationJobType.FORMULA_CALCULATION);
		fieldComputationJobParams.addFieldIds(formulaFieldIds);
		
		DataValidationException dataValidationException = assertThrows(DataValidationException.class, () -> {
			UtilityManager.getInstance().createFieldComputationJob(fieldComputationJobParams);
		});
		
		assertEquals(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, dataValidationException.getErrorCode(), ERROR_CODE_MISMATCH_ERROR_MSG);
		assertEquals(zcAccountForm.getFormId(), dataValidationException.getErrorInfo().get("formId"), ERROR_INFO_MISMATCH_ERROR_MSG);
		assertEquals(accountNoFieldId, dataValidationException.getErrorInfo().get("fieldId"), ERROR_INFO_MISMATCH_ERROR_MSG);
	}
	
	/**
	 * The field checks pass with accountMaturityAmount, so the failure comes from loading the
	 * listener class by name. The message quotes the name exactly as given.
	 */
	@Test
	public void invalidJobListenerExceptionTest() {
		Set<Long> formulaFieldIds = new HashSet<Long>();
		formulaFieldIds.add(accountMaturityAmountFieldId);
		
		FieldComputationJobParams fieldComputationJobParams = new FieldComputationJobParams(zcAccountForm.getFormId(), CPAEnums.FieldComputationJobType.FORMULA_CALCULATION);
		fieldComputationJobParams.addFieldIds(formulaFieldIds);
		fieldComputationJobParams.setListenerClassName(INVALID_CLASS_NAME);
		
		DataValidationException dataValidationException = assertThrows(DataValidationException.class, () -> {
			UtilityManager.getInstance().createFieldComputationJob(fieldComputationJobParams);
		});
		
		assertEquals(DataValidationException.InternalErrorCode.CLASS_NOT_FOUND, dataValidationException.getErrorCode(), ERROR_CODE_MISMATCH_ERROR_MSG);
		assertEquals(String.format("<CLASS_NOT_FOUND> [%s] class is not found.", INVALID_CLASS_NAME), dataValidationException.getMessage(), ERROR_MSG_MISMATCH_ERROR_MSG);
	}
	
	/**
	 * Here the class loads but has the wrong type. The message names the required interface, the
	 * label "FieldJobListener" and the given class.
	 */
	@Test
	public void nonJobListenerExceptionTest() {
		Set<Long> formulaFieldIds = new HashSet<Long>();
		formulaFieldIds.add(accountMaturityAmountFieldId);
		
		FieldComputationJobParams fieldComputationJobParams = new FieldComputationJobParams(zcAccountForm.getFormId(), CPAEnums.FieldComputationJobType.FORMULA_CALCULATION);
		fieldComputationJobParams.addFieldIds(formulaFieldIds);
		fieldComputationJobParams.setListenerClassName(NON_LISTENER_CLASS_NAME);
		
		DataValidationException dataValidationException = assertThrows(DataValidationException.class, () -> {
			UtilityManager.getInstance().createFieldComputationJob(fieldComputationJobParams);
		});
		
		assertEquals(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN, dataValidationException.getErrorCode(), ERROR_CODE_MISMATCH_ERROR_MSG);
		assertEquals(String.format("<INVALID_INSTANCE_GIVEN> Instance of [%s] should be provided for [%s]. Given instance is [%s]", FieldComputationJobListener.class.getName(), "FieldJobListener", NON_LISTENER_CLASS_NAME), dataValidationException.getMessage(), ERROR_MSG_MISMATCH_ERROR_MSG);
	}
	
	@Test
	public void additionalInfoSizeExceededExceptionTest() {
		Set<Long> formulaFieldIds = new HashSet<Long>();
		formulaFieldIds.add(accountMaturityAmountFieldId);
		
		FieldComputationJobParams fieldComputationJobParams = new FieldComputationJobParams(zcAccountForm.getFormId(), CPAEnums.FieldComputationJobType.FORMULA_CALCULATION);
		fieldComputationJobParams.addFieldIds(formulaFieldIds);
		fieldComputationJobParams.setListenerClassName(FIELD_JOB_LISTENER_NAME);
		// 500 bytes against the 250-byte maximum quoted in the expected message. This failure is
		// thrown as a FieldComputationJobException rather than a DataValidationException.
		fieldComputationJobParams.setAdditionalInfo(new byte[500]);
		
		FieldComputationJobException fieldComputationJobException = assertThrows(FieldComputationJobException.class, () -> {
			UtilityManager.getInstance().createFieldComputationJob(fieldComputationJobParams);
		});
		
		assertEquals(FieldComputationJobException.InternalErrorCode.ADDITIONAL_INFO_SIZE_EXCEEDED, fieldComputationJobException.getErrorCode(), ERROR_CODE_MISMATCH_ERROR_MSG);
		assertEquals("<ADDITIONAL_INFO_SIZE_EXCEEDED> Additional info size exceeded the max limit. Given size :[500] and Max size :[250]", fieldComputationJobException.getMessage(), ERROR_MSG_MISMATCH_ERROR_MSG);
	}
	
	/**
	 * The MySQL message qualifies the column with its table. The expected id 2000000104132 is the
	 * digits after the last underscore of the column name, so the table prefix and the "_1" part
	 * are ignored. The id comes back as a String.
	 */
	@Test
	public void mysqlColumnNotFoundExceptionRegexTest() {
		String errorMsg = "java.sql.BatchUpdateException: Unknown column 't_2000000104007.Single_Line_1_2000000104132' in 'field list'";
		DBExceptionHandlerAssist exceptionHandlerAssist = new MySQLDBExceptionHandlerAssist();
		
		assertTrue(exceptionHandlerAssist.isUpdateColumnNotFoundException(errorMsg), EXCEPTION_MISMATCH_ERROR_MSG);
		assertEquals("2000000104132", exceptionHandlerAssist.getFieldIdFromUpdateColumnNotFoundException(errorMsg), FIELD_ID_MISMATCH_ERROR_MSG);
	}
	
	/**
	 * The PostgreSQL message spans two lines and quotes the column in lower case as
	 * "single_line_1_309". The handler must still detect it and extract 309.
	 */
	@Test
	public void postgresqlColumnNotFoundExceptionRegexTest() {
		String errorMsg = "java.sql.BatchUpdateException: Batch entry 0 UPDATE t_1000000000300 SET Single_Line1_309='SS', Single_Line_307='SS' WHERE ( (t_1000000000300.RECORD_LINK_ID = 12) ) was aborted: ERROR: column \"single_line_1_309\" of relation \"t_1000000000300\" does not exist\n" + 
				"  Position: 28  Call getNextException to see other errors in the batch.";
		DBExceptionHandlerAssist exceptionHandlerAssist = new PostgreSQLDBExceptionHandlerAssist();
		
		assertTrue(exceptionHandlerAssist.isUpdateColumnNotFoundException(errorMsg), EXCEPTION_MISMATCH_ERROR_MSG);
		assertEquals("309", exceptionHandlerAssist.getFieldIdFromUpdateColumnNotFoundException(errorMsg), FIELD_ID_MISMATCH_ERROR_MSG);
	}
	
	/**
	 * For 'Single_Line_12_310' the expected id is 310, so extraction takes the final number group,
	 * not the 12 before it.
	 */
	@Test
	public void mssqlColumnNotFoundExceptionRegexTest() {
		String errorMsg = "java.sql.BatchUpdateException: Invalid column name 'Single_Line_12_310'.";
		DBExceptionHandlerAssist exceptionHandlerAssist = new MSSQLDBExceptionHandlerAssist();
		
		assertTrue(exceptionHandlerAssist.isUpdateColumnNotFoundException(errorMsg), EXCEPTION_MISMATCH_ERROR_MSG);
		assertEquals("310", exceptionHandlerAssist.getFieldIdFromUpdateColumnNotFoundException(errorMsg), FIELD_ID_MISMATCH_ERROR_MSG);
	}
	
	/**
	 * The table-not-found tests check detection only; no id is extracted from these messages.
	 */
	@Test
	public void mysqlTableNotFoundExceptionRegexTest() {
		String errorMsg = "java.sql.BatchUpdateException: Table 'db2001db.t_2000000105007' doesn't exist";
		DBExceptionHandlerAssist exceptionHandlerAssist = new MySQLDBExceptionHandlerAssist();
		
		assertTrue(exceptionHandlerAssist.isUpdateTableNotFoundException(errorMsg), EXCEPTION_MISMATCH_ERROR_MSG);
	}
	
	/**
	 * This PostgreSQL message reports a missing relation rather than a column, and the table check
	 * must match it.
	 */
	@Test
	public void postgresqlTableNotFoundExceptionRegexTest() {
		String errorMsg = "java.sql.BatchUpdateException: Batch entry 0 UPDATE t_1000000000300 SET Single_Line_307='SS', Single_Line1_309='SS' WHERE ( (t_1000000000300.RECORD_LINK_ID = 12) ) was aborted: ERROR: relation \"t_1000000000300\" does not exist Position: 8  Call getNextException to see other errors in the batch.";
		DBExceptionHandlerAssist exceptionHandlerAssist = new PostgreSQLDBExceptionHandlerAssist();
		
		assertTrue(exceptionHandlerAssist.isUpdateTableNotFoundException(errorMsg), EXCEPTION_MISMATCH_ERROR_MSG);
	}
	
	/**
	 * SQL Server reports a missing table as an invalid object name, and the table check must match
	 * that wording.
	 */
	@Test
	public void mssqlTableNotFoundExceptionRegexTest() {
		String errorMsg = "java.sql.BatchUpdateException: Invalid object name 't_1000000000300'.";
		DBExceptionHandlerAssist exceptionHandlerAssist = new MSSQLDBExceptionHandlerAssist();
		
		assertTrue(exceptionHandlerAssist.isUpdateTableNotFoundException(errorMsg), EXCEPTION_MISMATCH_ERROR_MSG);
	}
}

/*
 * Runs email write and read checks on the employee form with a plan feature switched on for the
 * whole class. enableProperty passes key 561 with value 1 to UpdatePlanBean.updateFeature before
 * any test runs, and disableProperty sends the same key with 0 after the last test. With it on,
 * null is still stored and read back as null, while the empty string is rejected with
 * EMAIL_FIELD_INVALID_VALUE on both insert and update. Each test inserts a record, may update it,
 * then either compares the stored value through getRecordSetForEmployee or expects a
 * DataValidationException code. clearFormData empties the form after every test.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.propertybased;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.DataValidationException.InternalErrorCode;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp.EmployeeForm;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.zoho.creator.cpaimpl.util.CPAImplUtil.MMB;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class NullAsDefaultPropertyEnabledTest 
{
	
	/**
	 * Static and shared by every test; only fillDefaultValues is used from it.
	 */
	private static final WriteTestFormHelper WRITE_HELPER = WriteTestFormHelper.INSTANCE;
	private final EmployeeForm employeeForm = EmployeeForm.getInstance();
	/**
	 * Form metadata looked up by form id for each test instance and passed to fillDefaultValues on
	 * every insert.
	 */
	private final ZCForm employeeZCForm = (ZCForm) MMB.getForm(employeeForm.form.getId());
	/**
	 * Link names are the keys used in record.set, record.get, the select list and the delete
	 * criteria.
	 */
	private final String emailFieldName = employeeForm.employeeEmail.getLinkName();
	private final String recLinkIdFieldName = employeeForm.recLinkId.getLinkName();
	
	public NullAsDefaultPropertyEnabledTest() throws Exception 
	{
		super();
	}
	
	@BeforeAll
	public static void enableProperty() throws Exception
	{
		Map<Integer, Integer> enablePropertiesToEnable = new HashMap<Integer, Integer>();
		enablePropertiesToEnable.put(561, 1);
		UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance();
		updatePlan.updateFeature(enablePropertiesToEnable);
	}
	
	/**
	 * Sends 0 for the same key once all tests finish, undoing the value enableProperty set.
	 */
	@AfterAll
	public static void disableProperty() throws Exception
	{
		Map<Integer, Integer> enablePropertiesToDisable = new HashMap<Integer, Integer>();
		enablePropertiesToDisable.put(561, 0);
		UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance();
		updatePlan.updateFeature(enablePropertiesToDisable);
	}
	
	/**
	 * Runs after every test, pass or fail, so the first record seen by updateEmployeeRecord and
	 * compare is always the one the current test wrote.
	 */
	@AfterEach
	public void clearFormData() throws Exception
	{
		// Matches records whose recLinkId is not equal to null, which covers the rows the tests
		// insert.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).delete(employeeForm.form.getId(), new FieldCriteria(new FormField(recLinkIdFieldName), null, BasicFieldOperator.NOT_EQUAL));
	}

	@Test
	public void insertValidEmailForEmailFieldTest() throws Exception
	{
		// The expected value comes from unit-test configuration, so this test depends on that
		// property being set.
		String emailId = PropertiesUtil.CPAUnitTestProperties.get("cpaAdminMailId");	
		writeEmployeeRecord(emailId);
		compare(emailId);
	}
	
	@Test
	public void insertNullValueForEmailFieldTest() throws Exception
	{
		String emailId = null;	
		// Null still passes validation with the feature on and must come back as null.
		writeEmployeeRecord(emailId);
		compare(emailId);
	}
	
	@Test
	public void insertEmptyValueForEmailFieldExceptionTest()
	{
		String emailId = "";
		// Unlike null, the empty string is rejected on insert with the invalid-value code, so
		// nothing is read back.
		DataValidationException thrown = assertThrows(DataValidationException.class, () -> writeEmployeeRecord(emailId));
		assertEquals(InternalErrorCode.EMAIL_FIELD_INVALID_VALUE, thrown.getErrorCode(), "Exception error code must be same");		
	}

	@Test
	public void insertInvalidValueForEmailFieldExceptionTest()
	{
		String emailId = "cpaunittest";
		// assertThrows wraps the whole helper, so the exception may come from record.set or from
		// persistRecordSet.
		DataValidationException thrown = assertThrows(DataValidationException.class, () -> writeEmployeeRecord(emailId));
		assertEquals(InternalErrorCode.EMAIL_FIELD_INVALID_VALUE , thrown.getErrorCode(), "Exception error code must be same");
	}
	
	@Test
	public void maxLengthExceededForEmailFieldExceptionTest()
	{
		String emailId = "a1234567890123456789012345678901234567890123456789012345678901@example123456789012344.com";
		// Only the length error code is accepted here, not EMAIL_FIELD_INVALID_VALUE, so the test
		// fixes which check reports this input.
		DataValidationException thrown = assertThrows(DataValidationException.class, () -> writeEmployeeRecord(emailId));
		assertEquals(InternalErrorCode.EMAIL_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, thrown.getErrorCode(), "Exception error code must be same");
	}
	
	@Test
	public void invalidDataTypeForEmailFieldExceptionTest()
	{
		// A Long rather than a String goes into the email field and is reported with the same code
		// as a malformed address.
		DataValidationException thrown = assertThrows(DataValidationException.class, () -> writeEmployeeRecord(Long.MAX_VALUE));
		assertEquals(InternalErrorCode.EMAIL_FIELD_INVALID_VALUE, thrown.getErrorCode(), "Exception error code must be same");
	}
	
	@Test
	public void updateValidEmailToValidEmailTest() throws Exception
	{
		String emailId = "test@sample.example";
		String emailToUpdate = PropertiesUtil.CPAUnitTestProperties.get("cpaAdminMailId");

		writeEmployeeRecord(emailId);
		// The update re-reads the row the insert created, so the insert must succeed for this step
		// to change anything.
		updateEmployeeRecord(emailToUpdate);		
		compare(emailToUpdate);
	}
	
	@Test
	public void updateNullValueToValidEmailTest() throws Exception	
	{
		String emailId = null;
		String emailToUpdate = PropertiesUtil.CPAUnitTestProperties.get("cpaAdminMailId");

		writeEmployeeRecord(emailId);
		// A row inserted with a null email can still be given an address by a later update.
		updateEmployeeRecord(emailToUpdate);		
		compare(emailToUpdate);
	}
	
	@Test
	public void updateValidEmailToNullValueTest() throws Exception
	{
		String emailId = "test@sample.example";
		String emailToUpdate = null;

		writeEmployeeRecord(emailId);
		// Clearing an existing address to null succeeds and compare then expects null.
		updateEmployeeRecord(emailToUpdate);		
		compare(emailToUpdate);
	}
	
	@Test
	public void updateValidEmailToEmptyValueTest() throws Exception
	{
		String emailId = "test@sample.example";
		String emailToUpdate = "";
		
		writeEmployeeRecord(emailId);
		// Clearing to the empty string is rejected, while clearing to null in
		// updateValidEmailToNullValueTest succeeds.
		DataValidationException thrown = assertThrows(DataValidationException.class, () -> updateEmployeeRecord(emailToUpdate));		
		assertEquals(InternalErrorCode.EMAIL_FIELD_INVALID_VALUE, thrown.getErrorCode(), "Exception error code must be same");
	}
	
	@Test
	public void updateValidEmailToInvalidValueTest() throws Exception 
	{
		String emailId = "cpaunittest@demo.example";
		String emailIdToUpdate = "cpaunittest";
		
		writeEmployeeRecord(emailId);
		// Only the error code is checked; the value kept after the rejected update is not read
		// back.
		DataValidationException thrown = assertThrows(DataValidationException.class, () -> updateEmployeeRecord(emailIdToUpdate));
		assertEquals(InternalErrorCode.EMAIL_FIELD_INVALID_VALUE, thrown.getErrorCode(), "Exception error code must be same");
	}
		
	@Test	
	public void updateMaxLengthExceedValueForEmailFieldExceptionTest() throws Exception
	{
		String emailId = "test@sample.example";
		String emailIdToUpdate = "a1234567890123456789012345678901234567890123456789012345678901@example123456789012344.com";
		
		writeEmployeeRecord(emailId);
		DataValidationException thrown = assertThrows(DataValidationException.class, () -> updateEmployeeRecord(emailIdToUpdate));
		// The assertion compares error codes even though its message text speaks of email ids.
		assertEquals(InternalErrorCode.EMAIL_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, thrown.getErrorCode(), "Expected email Id and actual email id must be same, After Update");
	}
	
	@Test
	public void updateInvalidDataTypeForEmailFieldExceptionTest() throws Exception 
	{
		String emailId = "test@sample.example";
		
		writeEmployeeRecord(emailId);		
		// The insert must succeed first so the update has a row to change before the Long is
		// rejected.
		DataValidationException thrown = assertThrows(DataValidationException.class, () -> updateEmployeeRecord(Long.MAX_VALUE));
		assertEquals(InternalErrorCode.EMAIL_FIELD_INVALID_VALUE, thrown.getErrorCode(), "Exception error code must be same");
	}
	
	/**
	 * Takes Object so tests can pass non-String values; builds a one-record RecordSet bound to the
	 * employee form and persists it.
	 */
	private void writeEmployeeRecord(Object emailId) throws Exception
	{
		FormRecordStore formRecordStore = new FormRecordStore(employeeForm.form.getId());
		RecordSet recordSet = RecordSet.getInstance(formRecordStore);
		Record record = Record.getInstance(formRecordStore);
		
		// The email is set before fillDefaultValues runs, so the test's value is already on the
		// record when the helper sees it.
		record.set(emailFieldName, emailId);
		WRITE_HELPER.fillDefaultValues(record, employeeZCForm);		
		recordSet.addRecord(record);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	}
	
	/**
	 * Re-reads the form, changes the email on the first record only, marks it with updateRecord
	 * and persists the same set. If no record or an empty Optional comes back, the set is
	 * persisted unchanged and no error is raised here.
	 */
	private void updateEmployeeRecord(Object emailId) throws Exception
	{		
		RecordSet recordSet = getRecordSetForEmployee();		
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		
		if(itr.hasNext()) 
		{
			Optional<Record> optionalRecord =  itr.next();
			if(optionalRecord.isPresent()) {
				
				Record record =  optionalRecord.get();
				record.set(emailFieldName, emailId);
				recordSet.updateRecord(record);
			}
		}
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	}
	
	/**
	 * Checks only the first record returned, so it depends on clearFormData leaving one record per
	 * test. If no record comes back, the test fails.
	 */
	private void compare(Object emailId) throws Exception 
	{
		RecordSet recordSet = getRecordSetForEmployee();
		
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		
		assertTrue(itr.hasNext(), "Expected a record to be read back");
		if(itr.hasNext()) 
		{
			Optional<Record> optionalRecord =  itr.next();
			assertTrue(optionalRecord.isPresent(), "Expected a record to be read back");
			if(optionalRecord.isPresent()) {
				
				Record record =  optionalRecord.get();
				// Comparison uses equals, so null, the empty string and a real address are all
				// told apart.
				assertEquals(emailId, record.get(emailFieldName), "Expected email Id and actual email id must be same");						
			}
		}
	}
	
	/**
	 * No criteria are added, so every record in the form is returned with only the email field
	 * selected; callers use just the first.
	 */
	private RecordSet getRecordSetForEmployee() throws Exception
	{
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(employeeForm.form.getId()));
		recordQuery.addSelectField(new FormFieldSet(emailFieldName));
		return QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
}

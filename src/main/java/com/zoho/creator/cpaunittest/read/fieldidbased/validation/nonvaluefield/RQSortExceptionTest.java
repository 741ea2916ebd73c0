/*
 * Checks that record queries on the employee form reject a sort on the name, address, section or
 * notes field with error code NON_VALUE_FIELD_GIVEN. Each test builds a fresh RecordQuery over the
 * shared FormRecordStore and selects a few fields. It then adds a sort on the target field, either
 * directly or wrapped in a CUSTOM_SORT expression, and runs the query through the shared
 * QueryManager. A passing test sees a DataValidationException whose error info gives the field's
 * component type and id. initialize must fill the static store and ids before any test runs; after
 * that the tests only read them, so they can run in any order.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.validation.nonvaluefield;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.ExpressionField.AdvancedFunction;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.metaobject.ZCDBFormField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class RQSortExceptionTest {
	/**
	 * Message for fail(), which throws AssertionFailedError. That is an Error rather than an
	 * Exception, so it escapes both catch blocks and marks the test failed whenever the query
	 * returns normally.
	 */
	private static final String DATA_VALIDATION_EXCEPTION_FAILURE_MSG = "DataValidationException is expected";
	private static final String ERROR_CODE_MISMATCH = "Error code mismatch";
	private static final String ERROR_INFO_MISMATCH_FOR_FIELD_TYPE = "Error info mismatch for fieldType";
	private static final String ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID = "Error info mismatch for formComponentId";
	private static final String EXCEPTION_MISMATCH = "Exception Mismatch";
	
	/**
	 * Keys into the map from getErrorInfo(). The validator must store the component type under
	 * "fieldType" and the field id under "formCompId", or the lookups return null and the
	 * assertions fail.
	 */
	private static final String FIELD_TYPE = "fieldType";
	private static final String FORM_COMP_ID = "formCompId";
	
	/**
	 * Set once in initialize and only read afterwards, so tests share them without affecting each
	 * other.
	 */
	private static QueryManager queryManager;
	private static FormRecordStore empFormRecordStore;
	
	/**
	 * Ids of the employee form's fields, plus subfields of the name and address fields. The
	 * subfield ids go into select lists, while the parent ids are the ones placed in sort clauses.
	 */
	private static Long empNoFieldId;
	private static Long empNameFieldId;
	private static Long empFirstNameId;
	private static Long empLastNameId;
	private static Long empAddressFieldId;
	private static Long empAddressLine1Id;
	private static Long empAddressLine2Id;
	private static Long empNickNameFieldId;
	private static Long empSalaryFieldId;
	private static Long empSectionFieldId;
	private static Long empNotesFieldId;
	
	@BeforeAll
	public static void initialize() throws Exception {
		ReadApp.EmployeeForm empForm = ReadApp.EmployeeForm.getInstance();
		// The data context picks the unit-test data set, and this one manager executes every query
		// below.
		queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		// Each test wraps this single store in its own RecordQuery, so select and sort settings
		// never carry over between tests.
		empFormRecordStore = new FormRecordStore(empForm.form.getId());
		
		empNoFieldId = empForm.empNo.getId();
		empNameFieldId = empForm.empName.getId();
		empFirstNameId = empForm.empName.getFirstNameId();
		empLastNameId = empForm.empName.getLastNameId();
		empAddressFieldId = empForm.empAddress.getId();
		empAddressLine1Id = empForm.empAddress.getAddressLine1();
		empAddressLine2Id = empForm.empAddress.getAddressLine2();
		empNickNameFieldId = empForm.empNickName.getId();
		empSalaryFieldId = empForm.empSalary.getId();
		empSectionFieldId = empForm.empSection.getId();
		empNotesFieldId = empForm.empNotes.getId();
	}
	
	/**
	 * Sorting directly on the name field, while its first and last name parts are selected, must
	 * fail with type NAME and the name field's id.
	 */
	@Test
	public void sortOnNameFieldTest() {
		
		try {
			RecordQuery recQuery = new RecordQuery(empFormRecordStore);
			
			recQuery.addSelectField(FormFieldSet.getInstance(empNoFieldId, empFirstNameId, empLastNameId));
			
			recQuery.addSortField(new SortField(FormField.getInstance(empNameFieldId), true));
			
			// The catch blocks check only the exception's contents. A matching
			// DataValidationException raised by any earlier call in the try block would also pass
			// the test.
			queryManager.getRecordSet(recQuery);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch(DataValidationException e) {
			assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals( ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			// assertEquals compares objects with equals, so the value stored under formCompId must
			// be a Long. An Integer holding the same number would not match.
			assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e) {
			// Any other exception type lands here and fails with its actual class in the report. A
			// DataValidationException never reaches this block because the earlier catch takes it
			// first.
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	/**
	 * The name field is wrapped in a CUSTOM_SORT expression and must be rejected with the same
	 * code and info as a plain sort. This requires validation to reach the field inside the
	 * expression.
	 */
	@Test
	public void customOnSortNameFieldTest() {
		
		try {
			RecordQuery recQuery = new RecordQuery(empFormRecordStore);
			
			recQuery.addSelectField(FormFieldSet.getInstance(empNoFieldId, empFirstNameId, empLastNameId));
		
			// The array gives the custom order of values. The test expects failure before any
			// records come back, so these values are never compared with stored data.
			CustomSortParams customSortParams = new CustomSortParams(FormField.getInstance(empNameFieldId), new Object[] {"Name1", "Name3", "Name5"});
			ExpressionField expressionField = ExpressionField.getInstance(AdvancedFunction.CUSTOM_SORT, customSortParams);
			// None of the assertions refer to the alias, so the expected error does not depend on
			// it.
			expressionField.setAlias("Custom Sort");
			recQuery.addSortField(new SortField(expressionField, true));
			
			queryManager.getRecordSet(recQuery);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch(DataValidationException e) {
			assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals( ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e) {
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	/**
	 * The address field is sorted with false as the second argument, while the plain name test
	 * uses true. The expected code is the same, now with type ADDRESS.
	 */
	@Test
	public void sortOnAddressFieldTest() {
		
		try {
			RecordQuery recQuery = new RecordQuery(empFormRecordStore);
			
			// Only the two address line subfields are selected; the parent address field appears
			// only in the sort clause.
			recQuery.addSelectField(FormFieldSet.getInstance(empAddressLine1Id, empAddressLine2Id));
			
			recQuery.addSortField(new SortField(FormField.getInstance(empAddressFieldId), false));
			
			queryManager.getRecordSet(recQuery);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch(DataValidationException e) {
			assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals( ZCDBFormField.ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e) {
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	@Test
	public void customOnSortAddressFieldTest() {
		
		try {
			RecordQuery recQuery = new RecordQuery(empFormRecordStore);
			
			recQuery.addSelectField(FormFieldSet.getInstance(empAddressLine1Id, empAddressLine2Id));
			
			// The expected error depends only on the wrapped address field, not on these listed
			// values or their order.
			CustomSortParams customSortParams = new CustomSortParams(FormField.getInstance(empAddressFieldId), new Object[] {"AddressLine4", "AddressLine1", "AddressLine2"});
			ExpressionField expressionField = ExpressionField.getInstance(AdvancedFunction.CUSTOM_SORT, customSortParams);
			expressionField.setAlias("Custom Sort");
			recQuery.addSortField(new SortField(expressionField, true));
			
			queryManager.getRecordSet(recQuery);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch(DataValidationException e) {
			assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals( ZCDBFormField.ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e) {
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	/**
	 * The section field is sorted while the name parts are selected, so the sort field is not
	 * among the selected ones. The expected type is SECTION.
	 */
	@Test
	public void sortOnSectionFieldTest() {
		
		try {
			RecordQuery recQuery = new RecordQuery(empFormRecordStore);
			
			recQuery.addSelectField(FormFieldSet.getInstance(empNoFieldId, empFirstNameId, empLastNameId));
			
			recQuery.addSortField(new SortField(FormField.getInstance(empSectionFieldId), true));
			
			queryManager.getRecordSet(recQuery);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch(DataValidationException e) {
			assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals(ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e) {
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	@Test
	public void customSortOnSectionFieldTest() {
		
		try {
			RecordQuery recQuery = new RecordQuery(empFormRecordStore);
			
			// The selection here is first name and salary, not the plain section test's choice,
			// yet the expected error is unchanged.
			recQuery.addSelectField(FormFieldSet.getInstance(empFirstNameId, empSalaryFieldId));
			
			CustomSortParams customSortParams = new CustomSortParams(FormField.getInstance(empSectionFieldId), new Object[] {"section1", "section2"});
			ExpressionField expressionField = ExpressionField.getInstance(AdvancedFunction.CUSTOM_SORT, customSortParams);
			expressionField.setAlias("Custom Sort");
			recQuery.addSortField(new SortField(expressionField, true));
			
			queryManager.getRecordSet(recQuery);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch(DataValidationException e) {
			assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals(ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e) {
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	/**
	 * The notes field reports PLAIN_TEXT as its component type in the error info.
	 */
	@Test
	public void sortOnNotesFieldTest() {
		
		try {
			RecordQuery recQuery = new RecordQuery(empFormRecordStore);
			
			recQuery.addSelectField(FormFieldSet.getInstance(empNoFieldId, empFirstNameId, empLastNameId));
			
			recQuery.addSortField(new SortField(FormField.getInstance(empNotesFieldId), true));
			
			queryManager.getRecordSet(recQuery);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch(DataValidationException e) {
			assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals( ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e) {
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	@Test
	public void customSortOnNotesFieldTest() {
		
		try {
			RecordQuery recQuery = new RecordQuery(empFormRecordStore);
			
			// Employee number and nick name are selected here; the rejection must still name the
			// notes field wrapped in the custom sort.
			recQuery.addSelectField(FormFieldSet.getInstance(empNoFieldId, empNickNameFieldId));
			
			// As in the other custom sort tests, the listed values take no part in the expected
			// outcome; only the wrapped field's type and id are checked.
			CustomSortParams customSortParams = new CustomSortParams(FormField.getInstance(empNotesFieldId), new Object[] {"notes1", "notes2"});
			ExpressionField expressionField = ExpressionField.getInstance(AdvancedFunction.CUSTOM_SORT, customSortParams);
			expressionField.setAlias("Custom Sort");
			recQuery.addSortField(new SortField(expressionField, true));
			
			queryManager.getRecordSet(recQuery);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch(DataValidationException e) {
			assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals( ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e) {
			// As in the other tests, any non-validation exception fails here with its actual class
			// shown in the mismatch report.
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	
}

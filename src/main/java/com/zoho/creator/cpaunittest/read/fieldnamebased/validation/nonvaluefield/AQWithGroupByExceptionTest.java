/*
 * Checks that an aggregate query over the employee form is rejected when its group-by names a
 * non-value field: name, address, section or notes. initialize fills the static fields once, and
 * each test builds its own AggregateQuery with one ordinary aggregate and one such group-by, with
 * no sort. The test passes only if getAggregateSet throws DataValidationException carrying
 * NON_VALUE_FIELD_GIVEN plus the field's component type and id in its error info.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.validation.nonvaluefield;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.metaobject.ZCDBFormField;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class AQWithGroupByExceptionTest {
	private static final String DATA_VALIDATION_EXCEPTION_FAILURE_MSG = "DataValidationException is expected";
	private static final String ERROR_CODE_MISMATCH = "Error code mismatch";
	private static final String ERROR_INFO_MISMATCH_FOR_FIELD_TYPE = "Error info mismatch for fieldType";
	private static final String ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID = "Error info mismatch for formComponentId";
	private static final String EXCEPTION_MISMATCH = "Exception Mismatch";
	private static final String FIELD_TYPE = "fieldType";
	/**
	 * Keys for the exception's error info map. They must equal the keys the validator writes for
	 * the type and id assertions to compare the right entries.
	 */
	private static final String FORM_COMP_ID = "formCompId";
	private static QueryManager queryManager;
	private static FormRecordStore empFormRecordStore;
	private static FormField empNoField;
	private static FormField empNameField;
	private static FormField empGenderField;
	private static FormField empAddressField;
	private static FormField empSalaryField;
	private static FormField empSectionField;
	private static FormField empNotesField;
	private static long empNameFieldId;
	private static long empAddressFieldId;
	private static long empSectionFieldId;
	private static long empNotesFieldId;
		
	@BeforeAll
    public static void initialize() throws Exception {
		ReadApp.EmployeeForm empForm = ReadApp.EmployeeForm.getInstance();
		// All queries run in the unit-test data context through this one manager.
		queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		empFormRecordStore = new FormRecordStore(empForm.form.getId());
		empNoField = new FormField(empForm.empNo.getLinkName());
		empNameField = new FormField(empForm.empName.getLinkName());
		empGenderField = new FormField(empForm.empGender.getLinkName());
		empAddressField = new FormField(empForm.empAddress.getLinkName());
		empSalaryField = new FormField(empForm.empSalary.getLinkName());
		empSectionField = new FormField(empForm.empSection.getLinkName());
		empNotesField = new FormField(empForm.empNotes.getLinkName());
		// These ids come from the same components as the link names above, so each expected id
		// matches the field placed in the group-by.
		empNameFieldId = empForm.empName.getId();
		empAddressFieldId = empForm.empAddress.getId();
		empSectionFieldId = empForm.empSection.getId();
		empNotesFieldId = empForm.empNotes.getId();
	}
	
	@Test
	public void groupByOnNameFieldTest() {
		try {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empSalaryField, AggregateField.Operation.SUM));
			// The SUM on salary is a valid aggregate, so grouping by the name field is the only
			// thing that can cause the rejection.
			aggQuery.addGroupByField(new GroupByField(empNameField));
			queryManager.getAggregateSet(aggQuery);
			// fail throws AssertionFailedError, an Error that neither catch clause intercepts, so
			// the test fails if the query succeeds.
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.NAME,e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			// The long id is boxed to Long, so the error info must hold an equal Long for the
			// check to pass.
			Assertions.assertEquals(empNameFieldId,e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			// Reached only by exceptions other than DataValidationException. The assertion then
			// fails and shows the actual class.
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	@Test
	public void groupByOnAddressFieldTest() {
		try {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empNoField, AggregateField.Operation.COUNT));
			// COUNT on the employee number is a valid aggregate, so any error should name the
			// address field.
			aggQuery.addGroupByField(new GroupByField(empAddressField));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.ADDRESS,e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empAddressFieldId,e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	@Test
	public void groupByOnSectionFieldTest() {
		try {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empNoField, AggregateField.Operation.COUNT));
			// Same aggregate as the address test, with only the grouped field changed, so only the
			// reported type and id differ.
			aggQuery.addGroupByField(new GroupByField(empSectionField));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION,e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empSectionFieldId,e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	@Test
	public void groupByOnNotesFieldTest() {
		try {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empGenderField, AggregateField.Operation.COUNT));
			// COUNT over gender keeps the aggregate ordinary, leaving the notes group-by as the
			// field that should be reported.
			aggQuery.addGroupByField(new GroupByField(empNotesField));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			// The notes field is reported as PLAIN_TEXT, which is the component type the validator
			// records for it.
			Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT,e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNotesFieldId,e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
}

/*
 * Checks that reading a record by field id returns the expected display values for the user-lookup
 * subfields of two approver fields, one on a single-select form and one on a multi-select form.
 * The subfields are name, email, customer email, selected email, first name, last name and
 * combined first-last name. Before each test, init queries each form for one named record and
 * copies every subfield's display value into its own list field. Each test then builds the
 * expected values and compares them with one of those lists through
 * UTUtil.assertEqualsIgnoreOrder. All data comes from the CPA_UNITTEST data context, so the
 * expected values depend on what that context holds.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.form.DeptMSForm;
import com.zoho.creator.cpaunittest.form.DeptSSForm;
import com.zoho.creator.cpaunittest.form.UsersFieldData;
import com.zoho.creator.cpaunittest.util.UTUtil;
import com.zoho.creator.edit.form.components.LookupComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class RQSelectSystemLookupFieldTest {

	private static final Logger LOGGER = Logger.getLogger(LookupComponent.class.getName());
	/**
	 * One list per subfield, each given one entry per present record returned by the multi-select
	 * query in init. JUnit Jupiter creates a new instance for each test method by default, so
	 * these lists start empty for every test and do not grow across tests.
	 */
	List<Object> multiSelectUserNameField = new ArrayList<>();
	List<Object> multiSelectUserEmailField = new ArrayList<>();
	List<Object> multiSelectCustomerEmailField = new ArrayList<>();
	List<Object> multiSelectSelectedEmailField = new ArrayList<>();
	List<Object> multiSelectFirstNameField = new ArrayList<>();
	List<Object> multiSelectLastNameField = new ArrayList<>();
	List<Object> multiSelectFirstLastNameField = new ArrayList<>();

	/**
	 * Same layout as the multi-select lists, filled from the single-select form's query.
	 */
	List<Object> singleSelectUserNameField = new ArrayList<>();
	List<Object> singleSelectUserEmailField = new ArrayList<>();
	List<Object> singleSelectCustomerEmailField = new ArrayList<>();
	List<Object> singleSelectSelectedEmailField = new ArrayList<>();
	List<Object> singleSelectFirstNameField = new ArrayList<>();
	List<Object> singleSelectLastNameField = new ArrayList<>();
	List<Object> singleSelectFirstLastNameField = new ArrayList<>();

	/**
	 * Fetched in init through getInstance; the tests also read usersFieldData for expected email
	 * values.
	 */
	private DeptSSForm deptSSForm;
	private DeptMSForm deptMSForm;
	private UsersFieldData usersFieldData;

	/**
	 * Passed unchanged to setRange for both queries in init, so both reads use the same result
	 * window.
	 */
	int startIndex = 1;
	int noOfRecords = 3;

	@BeforeEach
	public void init() throws Exception {
		// Any exception is logged and rethrown, so a setup failure is reported before the test
		// runs.
		try {
			deptSSForm = DeptSSForm.getInstance();
			deptMSForm = DeptMSForm.getInstance();
			usersFieldData = UsersFieldData.getInstance();

			// Targets the form held as deptSSApproverUsersFieldFormId, selects the seven subfield
			// ids and filters on the record name field equal to deptSSRecord1. Criteria, selected
			// fields, sort order and range are all set before getRecordSet runs the query.
			RecordQuery recordQuery = RecordQuery.getInstance(deptSSForm.deptSSApproverUsersFieldFormId);
			FormFieldSet formFieldSet = FormFieldSet
					.getInstance(new Long[] { deptSSForm.deptSSApproverUserNameFieldId,
							deptSSForm.deptSSApproverUserEmailFieldId, deptSSForm.deptSSApproverCustomerEmailFieldId,
							deptSSForm.deptSSApproverSelectedEmailFieldId, deptSSForm.deptSSApproverUserFirstNameFieldId,
							deptSSForm.deptSSApproverUserLastNameFieldId,
							deptSSForm.deptSSApproverUserFirstLastNameFieldId });
			FieldCriteria fieldCriteria = new FieldCriteria(
					FormField.getInstance(deptSSForm.deptSSApproverUsersRecordNameFieldId),
					usersFieldData.deptSSRecord1, BasicFieldOperator.EQUAL);
			recordQuery.setCriteria(fieldCriteria);
			recordQuery.addSelectField(formFieldSet);
			recordQuery.setDBSortOrder(true);
			recordQuery.setRange(startIndex, noOfRecords);
			RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
			// Empty Optionals are skipped, so each list holds one value per present record and all
			// seven single-select lists stay the same length.
			Iterator<Optional<Record>> iter = recordSet.getRecords();
			while (iter.hasNext()) {
				Optional<Record> optionalRecord = (iter.next());
				if (optionalRecord.isPresent()) {
					Record record = optionalRecord.get();
					// Each id read here is one of the ids placed in formFieldSet above, so every
					// value asked for was selected by the query.
					singleSelectUserNameField.add(record.getDisplayValue(deptSSForm.deptSSApproverUserNameFieldId));
					singleSelectUserEmailField.add(record.getDisplayValue(deptSSForm.deptSSApproverUserEmailFieldId));
					singleSelectCustomerEmailField
							.add(record.getDisplayValue(deptSSForm.deptSSApproverCustomerEmailFieldId));
					singleSelectSelectedEmailField
							.add(record.getDisplayValue(deptSSForm.deptSSApproverSelectedEmailFieldId));
					singleSelectFirstNameField
							.add(record.getDisplayValue(deptSSForm.deptSSApproverUserFirstNameFieldId));
					singleSelectLastNameField.add(record.getDisplayValue(deptSSForm.deptSSApproverUserLastNameFieldId));
					singleSelectFirstLastNameField
							.add(record.getDisplayValue(deptSSForm.deptSSApproverUserFirstLastNameFieldId));
				}
			}

			// The query, field set and criteria variables are reassigned from getInstance for the
			// multi-select form. The second read then repeats the same steps with deptMS field ids
			// and a filter on deptMSRecord1.
			recordQuery = RecordQuery.getInstance(deptMSForm.deptMSApproverUsersFieldFormId);
			formFieldSet = FormFieldSet.getInstance(new Long[] { deptMSForm.deptMSApproverUserNameFieldId,
					deptMSForm.deptMSApproverUserEmailFieldId, deptMSForm.deptMSApproverCustomerEmailFieldId,
					deptMSForm.deptMSApproverSelectedEmailFieldId, deptMSForm.deptMSApproverUserFirstNameFieldId,
					deptMSForm.deptMSApproverUserLastNameFieldId, deptMSForm.deptMSApproverUserFirstLastNameFieldId });
			List<Object> values = new ArrayList<>();
			values.add(usersFieldData.manager1);
			values.add(usersFieldData.manager2);
			values.add(usersFieldData.manager3);
			fieldCriteria = new FieldCriteria(FormField.getInstance(deptMSForm.deptMSApproverUsersRecordNameFieldId),
					usersFieldData.deptMSRecord1, BasicFieldOperator.EQUAL);
			recordQuery.setCriteria(fieldCriteria);
			recordQuery.addSelectField(formFieldSet);
			recordQuery.setDBSortOrder(true);
			recordQuery.setRange(startIndex, noOfRecords);
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
			iter = recordSet.getRecords();
			while (iter.hasNext()) {
				Optional<Record> optionalRecord = (iter.next());
				if (optionalRecord.isPresent()) {
					Record record = optionalRecord.get();
					// Filled the same way as the single-select lists, one entry per present
					// record, with values read by the deptMS ids selected above.
					multiSelectUserNameField.add(record.getDisplayValue(deptMSForm.deptMSApproverUserNameFieldId));
					multiSelectUserEmailField.add(record.getDisplayValue(deptMSForm.deptMSApproverUserEmailFieldId));
					multiSelectCustomerEmailField
							.add(record.getDisplayValue(deptMSForm.deptMSApproverCustomerEmailFieldId));
					multiSelectSelectedEmailField
							.add(record.getDisplayValue(deptMSForm.deptMSApproverSelectedEmailFieldId));
					multiSelectFirstNameField
							.add(record.getDisplayValue(deptMSForm.deptMSApproverUserFirstNameFieldId));
					multiSelectLastNameField.add(record.getDisplayValue(deptMSForm.deptMSApproverUserLastNameFieldId));
					multiSelectFirstLastNameField
							.add(record.getDisplayValue(deptMSForm.deptMSApproverUserFirstLastNameFieldId));
				}
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in Initializing User Field Data", e);
			throw e;

		}

	}

	/**
	 * Multi-select tests wrap the expected values in an outer list, so the collected list must
	 * hold a single element, for one record, whose display value is itself a list of the selected
	 * users' values.
	 */
	@Test
	public void multiSelectCheckReadNameField() {
		List<Object> values = new ArrayList<>();
		List<Object> expectedValues = new ArrayList<>();
		// For the name subfield the expected display values are email-style strings, one for each
		// of the three managers.
		values.add("manager1@company.example");
		values.add("manager2@company.example");
		values.add("manager3@company.example");
		expectedValues.add(values);
		UTUtil.assertEqualsIgnoreOrder(expectedValues, multiSelectUserNameField);
	}

	@Test
	public void multiSelectCheckReadEmailField() {
		List<Object> values = new ArrayList<>();
		List<Object> expectedValues = new ArrayList<>();
		// Expected emails come from usersFieldData rather than literals, so they follow whatever
		// that holder defines for each manager.
		values.add(usersFieldData.manager1Email);
		values.add(usersFieldData.manager2Email);
		values.add(usersFieldData.manager3Email);
		expectedValues.add(values);
		UTUtil.assertEqualsIgnoreOrder(expectedValues, multiSelectUserEmailField);
	}

	@Test
	public void multiSelectCheckReadCustomerEmailField() {
		List<Object> values = new ArrayList<>();
		List<Object> expectedValues = new ArrayList<>();
		// The customer email subfield of the three selected users is expected to yield customer4,
		// customer6 and customer5 emails from usersFieldData.
		values.add(usersFieldData.customer4Email);
		values.add(usersFieldData.customer6Email);
		values.add(usersFieldData.customer5Email);
		expectedValues.add(values);
		UTUtil.assertEqualsIgnoreOrder(expectedValues, multiSelectCustomerEmailField);
	}

	@Test
	public void multiSelectCheckReadSelectedEmailField() {
		List<Object> values = new ArrayList<>();
		List<Object> expectedValues = new ArrayList<>();
		// The selected email subfield is expected to yield the three ceo emails held by
		// usersFieldData.
		values.add(usersFieldData.ceo3Email);
		values.add(usersFieldData.ceo1Email);
		values.add(usersFieldData.ceo2Email);
		expectedValues.add(values);
		UTUtil.assertEqualsIgnoreOrder(expectedValues, multiSelectSelectedEmailField);
	}

	@Test
	public void multiSelectCheckReadFirstNameField() {
		List<Object> expectedValues = new ArrayList<>();
		List<Object> values = new ArrayList<>();
		values.add("ceo");
		values.add("smith");
		expectedValues.add(values);
		UTUtil.assertEqualsIgnoreOrder(expectedValues, multiSelectFirstNameField);
	}

	@Test
	public void multiSelectCheckReadLastNameField() {
		List<Object> expectedValues = new ArrayList<>();
		List<Object> values = new ArrayList<>();
		values.add("mathew");
		values.add("smith");
		expectedValues.add(values);
		UTUtil.assertEqualsIgnoreOrder(expectedValues, multiSelectLastNameField);
	}

	@Test
	public void multiSelectCheckReadFirstLastNameField() {
		List<Object> values = new ArrayList<>();
		List<Object> expectedValues = new ArrayList<>();
		// The combined subfield is expected as first and last name joined by one space; for
		// example, first name "ceo" and last name "smith" from the two tests above give "ceo
		// smith".
		values.add("john mathew");
		values.add("ceo smith");
		expectedValues.add(values);
		UTUtil.assertEqualsIgnoreOrder(expectedValues, multiSelectFirstLastNameField);
	}

	/**
	 * Single-select tests expect a flat list with one value, matching one record whose display
	 * value is a plain value rather than a list.
	 */
	@Test
	public void singleSelectCheckReadNameField() {
		List<Object> expectedValues = new ArrayList<>();
		expectedValues.add("employee1@company.example");
		UTUtil.assertEqualsIgnoreOrder(expectedValues, singleSelectUserNameField);
	}

	@Test
	public void singleSelectCheckReadEmailField() {
		List<Object> expectedValues = new ArrayList<>();
		// As in the multi-select email test, the expected value is taken from usersFieldData and
		// not written as a literal.
		expectedValues.add(usersFieldData.employee1Email);
		UTUtil.assertEqualsIgnoreOrder(expectedValues, singleSelectUserEmailField);
	}

	@Test
	public void singleSelectCheckReadCustomerEmailField() {
		List<Object> expectedValues = new ArrayList<>();
		expectedValues.add(usersFieldData.customer6Email);
		UTUtil.assertEqualsIgnoreOrder(expectedValues, singleSelectCustomerEmailField);
	}

	@Test
	public void singleSelectCheckReadSelectedEmailField() {
		List<Object> expectedValues = new ArrayList<>();
		expectedValues.add(usersFieldData.employee2Email);
		UTUtil.assertEqualsIgnoreOrder(expectedValues, singleSelectSelectedEmailField);
	}

	@Test
	public void singleSelectCheckReadFirstNameField() {
		List<Object> expectedValues = new ArrayList<>();
		// The expected name literals must match the values stored in the CPA_UNITTEST context for
		// the record filtered in init.
		expectedValues.add("Tomas");
		UTUtil.assertEqualsIgnoreOrder(expectedValues, singleSelectFirstNameField);
	}

	@Test
	public void singleSelectCheckReadLastNameField() {
		List<Object> expectedValues = new ArrayList<>();
		expectedValues.add("Spencer");
		UTUtil.assertEqualsIgnoreOrder(expectedValues, singleSelectLastNameField);
	}

	@Test
	public void singleSelectCheckReadFirstLastNameField() {
		List<Object> expectedValues = new ArrayList<>();
		expectedValues.add("Richard Spencer");
		UTUtil.assertEqualsIgnoreOrder(expectedValues, singleSelectFirstLastNameField);
	}

}

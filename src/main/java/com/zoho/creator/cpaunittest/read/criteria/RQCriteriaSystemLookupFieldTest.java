/*
 * Runs record queries whose criteria filter on a user-valued field, either on the form that holds
 * the field or through a lookup from another form. Each test builds a RecordQuery on a fixture
 * form and selects one name field. It attaches a criterion, runs the query through the
 * QueryManager in the unit-test data context, and collects the selected value from every present
 * record into a list. That list is compared, in order, with values held by UsersFieldData.
 * Criteria come in two kinds: FieldCriteria with a BasicFieldOperator or MultiSelectOperator, and
 * raw Criteria from CDACriteria on a USER_ID column of a table named by getRelTableName.
 */
package com.zoho.creator.cpaunittest.read.criteria;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.form.DeptMSForm;
import com.zoho.creator.cpaunittest.form.DeptSSForm;
import com.zoho.creator.cpaunittest.form.EmpMSForm;
import com.zoho.creator.cpaunittest.form.UsersFieldData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * The tests share only the fixture handles and the paging numbers below. Each builds its own query
 * and only reads data, so no test sets up state that another depends on.
 */
public class RQCriteriaSystemLookupFieldTest {

	/**
	 * Fixture singletons that supply form ids, field ids and expected values; init fetches them
	 * again before every test.
	 */
	private DeptSSForm deptSSForm;
	private DeptMSForm deptMSForm;
	private EmpMSForm empMSForm;
	private UsersFieldData usersFieldData;

	/**
	 * Paging window passed to setRange. Every test that applies it expects between one and three
	 * values, so changing either number can change the expected lists.
	 */
	int startIndex = 1;
	int noOfRecords = 3;

	/**
	 * JUnit runs this before each test, so each test method can use the fixture fields directly.
	 */
	@Before
	public void init() throws Exception {

		// The expected lists are fixed values from UsersFieldData, so the records these fixtures
		// hold must already match them before any query runs.
		deptSSForm = DeptSSForm.getInstance();
		deptMSForm = DeptMSForm.getInstance();
		empMSForm = EmpMSForm.getInstance();
		usersFieldData = UsersFieldData.getInstance();
	}

	/**
	 * EQUAL on the single-select user field with employee1 must return only deptSSRecord1 within
	 * the page.
	 */
	@Test
	public void queryOnSingleSelectUserNameEqualOperator() throws Exception {

		List<Object> actualValues = new ArrayList<Object>();
		// The query targets the form that holds the approver user field, and the one selected
		// field is the record-name field that each record is read for below.
		RecordQuery recordQuery = RecordQuery.getInstance(deptSSForm.deptSSApproverUsersFieldFormId);
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[] { deptSSForm.deptSSApproverRecordNameFieldId });

		// FormField.getInstance with a bare field id builds a criterion on a field of the queried
		// form itself, with no relationship path.
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(deptSSForm.deptSSApproverUserNameFieldId),
				usersFieldData.employee1, BasicFieldOperator.EQUAL);

		recordQuery.addSelectField(formFieldSet);
		// The results are asked for in database sort order because assertEquals on two lists
		// compares them element by element in order.
		recordQuery.setDBSortOrder(true);
		recordQuery.setCriteria(fieldCriteria);
		// Limits the result to the startIndex/noOfRecords window.
		recordQuery.setRange(startIndex, noOfRecords);

		// Every query runs in the CPA_UNITTEST data context, the same one the fixtures are read
		// from.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {

			Optional<Record> optionalRecord = iter.next();
			// Empty Optionals are skipped, so they neither add a value to the actual list nor fail
			// the test.
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(deptSSForm.deptSSApproverRecordNameFieldId));
			}
		}

		List<Object> expectedValues = new ArrayList<Object>();
		expectedValues.add(usersFieldData.deptSSRecord1);
		Assert.assertEquals("Comparing with Has any criteria", expectedValues, actualValues);
	}

	/**
	 * NOT_EQUAL with the same user expects deptSSRecord2 to 4. That leaves out deptSSRecord1, the
	 * single record the EQUAL test matches.
	 */
	@Test
	public void queryOnSingleSelectUserNameNotEqualOperator() throws Exception {

		List<Object> actualValues = new ArrayList<Object>();
		RecordQuery recordQuery = RecordQuery.getInstance(deptSSForm.deptSSApproverUsersFieldFormId);
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[] { deptSSForm.deptSSApproverRecordNameFieldId });

		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(deptSSForm.deptSSApproverUserNameFieldId),
				usersFieldData.employee1, BasicFieldOperator.NOT_EQUAL);

		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.setRange(startIndex, noOfRecords);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {

			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(deptSSForm.deptSSApproverRecordNameFieldId));
			}
		}

		List<Object> expectedValues = new ArrayList<Object>();
		expectedValues.add(usersFieldData.deptSSRecord2);
		expectedValues.add(usersFieldData.deptSSRecord3);
		expectedValues.add(usersFieldData.deptSSRecord4);
		Assert.assertEquals("Comparing with Has any criteria", expectedValues, actualValues);
	}

	/**
	 * Passing a list of three users to the basic EQUAL operator must throw somewhere between
	 * building the criterion and fetching records. actualValue turns from "FAIL" to "PASS" only in
	 * the catch, and any Exception subclass counts. If nothing throws, the assertion fails.
	 */
	@Test
	public void queryOnUserNameInvalidOperator() throws Exception {

		String actualValue = "FAIL";

		RecordQuery recordQuery = RecordQuery.getInstance(deptMSForm.deptMSApproverUsersFieldFormId);
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[] { deptMSForm.deptMSApproverUsersRecordNameFieldId });
		List<Object> values = new ArrayList<Object>();
		values.add(usersFieldData.manager1);
		values.add(usersFieldData.manager2);
		values.add(usersFieldData.manager3);

		try {

			// The criterion is built inside the try, so an exception from the FieldCriteria
			// constructor satisfies the test just as one raised when the query runs.
			FieldCriteria fieldCriteria = new FieldCriteria(
					FormField.getInstance(deptMSForm.deptMSApproverUserNameFieldId), values, BasicFieldOperator.EQUAL);

			recordQuery.setCriteria(fieldCriteria);
			recordQuery.setDBSortOrder(true);
			recordQuery.addSelectField(formFieldSet);
			recordQuery.setRange(startIndex, noOfRecords);

			RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
			// Records are requested but not iterated, so the test expects the exception by this
			// call at the latest.
			recordSet.getRecords();
		} catch (Exception e) {
			actualValue = "PASS";
		}
		Assert.assertEquals("Checking for exception", "PASS", actualValue);
	}

	/**
	 * HAS_ANY with manager1 and manager2 on the multi-select user field expects deptMSRecord1 to
	 * 3, the same list that HAS with manager1 alone expects.
	 */
	@Test
	public void queryOnUserNameTestHasAny() throws Exception {

		List<Object> actualValues = new ArrayList<Object>();
		RecordQuery recordQuery = RecordQuery.getInstance(deptMSForm.deptMSApproverUsersFieldFormId);
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[] { deptMSForm.deptMSApproverUsersRecordNameFieldId });
		List<Object> values = new ArrayList<Object>();
		values.add(usersFieldData.manager1);
		values.add(usersFieldData.manager2);

		// Multi-select operators take a List of users as the value, unlike the single value that
		// EQUAL takes.
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(deptMSForm.deptMSApproverUserNameFieldId),
				values, MultiSelectOperator.HAS_ANY);

		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.setRange(startIndex, noOfRecords);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {

			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(deptMSForm.deptMSApproverUsersRecordNameFieldId));
			}
		}

		List<Object> expectedValues = new ArrayList<Object>();
		expectedValues.add(usersFieldData.deptMSRecord1);
		expectedValues.add(usersFieldData.deptMSRecord2);
		expectedValues.add(usersFieldData.deptMSRecord3);
		Assert.assertEquals("Comparing with Has any criteria", expectedValues, actualValues);
	}

	/**
	 * HAS_ALL with managers 1, 2 and 3 expects only deptMSRecord1. NOT_HAS_ALL with the same three
	 * users expects records 2 to 4, which leaves record1 out.
	 */
	@Test
	public void queryOnUserNameTestHasAll() throws Exception {

		List<Object> actualValues = new ArrayList<Object>();
		RecordQuery recordQuery = RecordQuery.getInstance(deptMSForm.deptMSApproverUsersFieldFormId);
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[] { deptMSForm.deptMSApproverUsersRecordNameFieldId });

		List<Object> values = new ArrayList<Object>();
		values.add(usersFieldData.manager1);
		values.add(usersFieldData.manager2);
		values.add(usersFieldData.manager3);

		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(deptMSForm.deptMSApproverUserNameFieldId),
				values, MultiSelectOperator.HAS_ALL);

		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.setRange(startIndex, noOfRecords);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {

			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(deptMSForm.deptMSApproverUsersRecordNameFieldId));
			}
		}
		List<Object> expectedValues = new ArrayList<Object>();
		expectedValues.add(usersFieldData.deptMSRecord1);
		Assert.assertEquals("Comparing with Has all criteria", expectedValues, actualValues);
	}

	/**
	 * HAS takes a single user Object rather than a list and expects deptMSRecord1 to 3.
	 */
	@Test
	public void queryOnUserNameHas() throws Exception {

		List<Object> actualValues = new ArrayList<Object>();
		RecordQuery recordQuery = RecordQuery.getInstance(deptMSForm.deptMSApproverUsersFieldFormId);
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[] { deptMSForm.deptMSApproverUsersRecordNameFieldId });
		Object value = usersFieldData.manager1;

		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(deptMSForm.deptMSApproverUserNameFieldId),
				value, MultiSelectOperator.HAS);

		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.setRange(startIndex, noOfRecords);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {

			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(deptMSForm.deptMSApproverUsersRecordNameFieldId));
			}
		}
		List<Object> expectedValues = new ArrayList<Object>();
		expectedValues.add(usersFieldData.deptMSRecord1);
		expectedValues.add(usersFieldData.deptMSRecord2);
		expectedValues.add(usersFieldData.deptMSRecord3);
		Assert.assertEquals("Comparing with Has all criteria", expectedValues, actualValues);
	}

	/**
	 * NOT_HAS with manager1 expects deptMSRecord4 to 6, none of which appear in the HAS result for
	 * the same user.
	 */
	@Test
	public void queryOnUserNameNotHas() throws Exception {

		List<Object> actualValues = new ArrayList<Object>();
		RecordQuery recordQuery = RecordQuery.getInstance(deptMSForm.deptMSApproverUsersFieldFormId);
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[] { deptMSForm.deptMSApproverUsersRecordNameFieldId });
		Object values = usersFieldData.manager1;

		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(deptMSForm.deptMSApproverUserNameFieldId),
				values, MultiSelectOperator.NOT_HAS);

		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.setRange(startIndex, noOfRecords);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {

			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(deptMSForm.deptMSApproverUsersRecordNameFieldId));
			}
		}
		List<Object> expectedValues = new ArrayList<Object>();
		expectedValues.add(usersFieldData.deptMSRecord4);
		expectedValues.add(usersFieldData.deptMSRecord5);
		expectedValues.add(usersFieldData.deptMSRecord6);
		Assert.assertEquals("Comparing with Has all criteria", expectedValues, actualValues);
	}

	/**
	 * NOT_HAS_ANY with manager1 and manager3 expects deptMSRecord4 to 6, the same list that
	 * NOT_HAS with manager1 alone expects.
	 */
	@Test
	public void queryOnUserNameNotHasAny() throws Exception {

		List<Object> actualValues = new ArrayList<Object>();
		RecordQuery recordQuery = RecordQuery.getInstance(deptMSForm.deptMSApproverUsersFieldFormId);
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[] { deptMSForm.deptMSApproverUsersRecordNameFieldId });

		List<Object> values = new ArrayList<Object>();
		values.add(usersFieldData.manager1);
		values.add(usersFieldData.manager3);

		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(deptMSForm.deptMSApproverUserNameFieldId),
				values, MultiSelectOperator.NOT_HAS_ANY);

		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.setRange(startIndex, noOfRecords);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {

			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(deptMSForm.deptMSApproverUsersRecordNameFieldId));
			}
		}

		List<Object> expectedValues = new ArrayList<Object>();
		expectedValues.add(usersFieldData.deptMSRecord4);
		expectedValues.add(usersFieldData.deptMSRecord5);
		expectedValues.add(usersFieldData.deptMSRecord6);
		Assert.assertEquals("Comparing with Has all criteria", expectedValues, actualValues);
	}

	/**
	 * NOT_HAS_ALL with managers 1 to 3 expects deptMSRecord2 to 4. With the paging window those
	 * are the first three records, after deptMSRecord1 (the HAS_ALL match) is excluded.
	 */
	@Test
	public void queryOnUserNameTestNotHasAll() throws Exception {

		List<Object> actualValues = new ArrayList<Object>();
		RecordQuery recordQuery = RecordQuery.getInstance(deptMSForm.deptMSApproverUsersFieldFormId);
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[] { deptMSForm.deptMSApproverUsersRecordNameFieldId });

		List<Object> values = new ArrayList<Object>();
		values.add(usersFieldData.manager1);
		values.add(usersFieldData.manager2);
		values.add(usersFieldData.manager3);

		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(deptMSForm.deptMSApproverUserNameFieldId),
				values, MultiSelectOperator.NOT_HAS_ALL);

		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.setRange(startIndex, noOfRecords);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {

			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(deptMSForm.deptMSApproverUsersRecordNameFieldId));
			}
		}

		List<Object> expectedValues = new ArrayList<Object>();
		expectedValues.add(usersFieldData.deptMSRecord2);
		expectedValues.add(usersFieldData.deptMSRecord3);
		expectedValues.add(usersFieldData.deptMSRecord4);
		Assert.assertEquals("Comparing with Has all criteria", expectedValues, actualValues);
	}

	/**
	 * IS_EMPTY expects only deptMSRecord6, the one record missing from the NOT_HAS and NOT_HAS_ANY
	 * results that has no user at all in these expectations.
	 */
	@Test
	public void queryOnUserNameTestIsEmpty() throws Exception {

		List<Object> actualValues = new ArrayList<Object>();
		RecordQuery recordQuery = RecordQuery.getInstance(deptMSForm.deptMSApproverUsersFieldFormId);
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[] { deptMSForm.deptMSApproverUsersRecordNameFieldId });

		// The value is null because the emptiness operators compare against no user.
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(deptMSForm.deptMSApproverUserNameFieldId),
				null, MultiSelectOperator.IS_EMPTY);

		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.setRange(startIndex, noOfRecords);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {

			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(deptMSForm.deptMSApproverUsersRecordNameFieldId));
			}
		}

		List<Object> expectedValues = new ArrayList<Object>();
		expectedValues.add(usersFieldData.deptMSRecord6);
		Assert.assertEquals("Comparing with Has all criteria", expectedValues, actualValues);
	}

	/**
	 * IS_NOT_EMPTY expects deptMSRecord1 to 3 within the three-record page; deptMSRecord6, the
	 * IS_EMPTY match, must not appear.
	 */
	@Test
	public void queryOnUserNameTestIsNotEmpty() throws Exception {

		List<Object> actualValues = new ArrayList<Object>();
		RecordQuery recordQuery = RecordQuery.getInstance(deptMSForm.deptMSApproverUsersFieldFormId);
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[] { deptMSForm.deptMSApproverUsersRecordNameFieldId });

		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(deptMSForm.deptMSApproverUserNameFieldId),
				null, MultiSelectOperator.IS_NOT_EMPTY);

		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.setRange(startIndex, noOfRecords);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(deptMSForm.deptMSApproverUsersRecordNameFieldId));
			}
		}

		List<Object> expectedValues = new ArrayList<Object>();
		expectedValues.add(usersFieldData.deptMSRecord1);
		expectedValues.add(usersFieldData.deptMSRecord2);
		expectedValues.add(usersFieldData.deptMSRecord3);
		Assert.assertEquals("Comparing with Has all criteria", expectedValues, actualValues);
	}

	/**
	 * Filters employee records by the approver users of the department record each one looks up.
	 * No range is set, so all matches are returned, and the test expects empMSRecord1 and
	 * empMSRecord3.
	 */
	@Test
	public void queryUsersRelatedRecordWithCriteriaIsNotEmptyTest() throws Exception {
		List<Object> actualValues = new ArrayList<Object>();
		List<Object> expectedValues = new ArrayList<Object>();

		List<Object> searchTerms = new ArrayList<Object>();
		searchTerms.add(usersFieldData.manager1);
		searchTerms.add(usersFieldData.manager2);
		searchTerms.add(usersFieldData.manager3);

		// The base form is the employee form, so the selected and returned name field belongs to
		// the employee record, not the department record.
		RecordQuery recordQuery = RecordQuery.getInstance(empMSForm.empMSFormId);
		FormFieldSet baseFormField = FormFieldSet.getInstance(new Long[] { empMSForm.empMSNameId });
		recordQuery.addSelectField(baseFormField);

		// The RelationshipPath holding the lookup field id makes the criterion apply to the
		// approver user field of the looked-up department record instead of to a field on the
		// employee form.
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {
				empMSForm.empMSToDeptMSLookupNameId }), deptMSForm.deptMSApproverUserNameFieldId),
				null, MultiSelectOperator.IS_NOT_EMPTY);

		// Sort order is needed here because two values are compared in order.
		recordQuery.setDBSortOrder(true);
		recordQuery.setCriteria(fieldCriteria);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();

		while (iter.hasNext()) {

			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(empMSForm.empMSNameId));
			}
		}
		expectedValues.add(usersFieldData.empMSRecord1);
		expectedValues.add(usersFieldData.empMSRecord3);
		Assert.assertEquals("Comparing results of is not empty criteria", expectedValues, actualValues);
	}

	/**
	 * Uses HAS_ALL with a one-element list holding manager1 across the same lookup and expects
	 * only empMSRecord1.
	 */
	@Test
	public void queryUsersRelatedRecordWithCriteriaHasAnyTest() throws Exception {

		List<Object> actualValues = new ArrayList<Object>();
		List<Object> expectedValues = new ArrayList<Object>();

		List<Object> searchTerms = new ArrayList<Object>();
		searchTerms.add(usersFieldData.manager1);

		RecordQuery recordQuery = RecordQuery.getInstance(empMSForm.empMSFormId);
		FormFieldSet baseFormField = FormFieldSet.getInstance(new Long[] { empMSForm.empMSNameId });
		recordQuery.addSelectField(baseFormField);

		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {
				empMSForm.empMSToDeptMSLookupNameId }), deptMSForm.deptMSApproverUserNameFieldId),
				searchTerms, MultiSelectOperator.HAS_ALL);

		// Neither a sort order nor a range is set. With a single expected value, the order of
		// results cannot affect the comparison.
		recordQuery.setCriteria(fieldCriteria);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();

		while (iter.hasNext()) {

			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(empMSForm.empMSNameId));
			}
		}

		expectedValues.add(usersFieldData.empMSRecord1);
		Assert.assertEquals("Comparing result of has any criteria", expectedValues, actualValues);
	}

	/**
	 * Filters employees across the same lookup, but with a raw Criteria on the relation table's
	 * USER_ID column instead of a FieldCriteria. It expects empMSRecord2 and empMSRecord4 within
	 * the page, whereas the FieldCriteria IS_NOT_EMPTY test over the same relationship expects
	 * empMSRecord1 and empMSRecord3.
	 */
	@Test
	public void queryRelatedRecordUsersUsingMickeyCriteriaNotEmpty() throws Exception {

		List<Object> actualValues = new ArrayList<Object>();
		RecordQuery recordQuery = RecordQuery.getInstance(empMSForm.empMSFormId);
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[] { empMSForm.empMSNameId });

		// The column is addressed by table name and column name. For example, a lookup id 10 and
		// field id 20 give the table "10_rel_20".
		Column userIdColumn = Column.getColumn(getRelTableName(empMSForm.empMSToDeptMSLookupNameId,
				deptMSForm.deptMSApproverUserNameFieldId), "USER_ID");

		// CDACriteria.get takes the column, a comparison value and a numeric comparator code. Here
		// the value is null and the code is 0.
		Criteria mickeyCriteria = CDACriteria.get(userIdColumn, null, 0);

		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		// setCriteria accepts a plain Criteria as well as a FieldCriteria, so the raw condition
		// goes into the same query pipeline.
		recordQuery.setCriteria(mickeyCriteria);
		recordQuery.setRange(startIndex, noOfRecords);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {

			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(empMSForm.empMSNameId));
			}
		}

		List<Object> expectedValues = new ArrayList<Object>();
		expectedValues.add(usersFieldData.empMSRecord2);
		expectedValues.add(usersFieldData.empMSRecord4);
		Assert.assertEquals("Comparing result of not empty criteria", expectedValues, actualValues);
	}

	/**
	 * Raw-Criteria version of the lookup filter with manager1 as the only term. It expects
	 * empMSRecord1, the same result as the FieldCriteria test with that user.
	 */
	@Test
	public void queryRelatedRecordUsingMickeyCriteriaHasAny() throws Exception {
		List<Object> actualValues = new ArrayList<Object>();
		List<Object> expectedValues = new ArrayList<Object>();

		List<Object> searchTerms = new ArrayList<Object>();
		searchTerms.add(usersFieldData.manager1);

		RecordQuery recordQuery = RecordQuery.getInstance(empMSForm.empMSFormId);
		FormFieldSet baseFormFields = FormFieldSet.getInstance(new Long[] { empMSForm.empMSNameId });
		recordQuery.addSelectField(baseFormFields);

		Column userIdColumn = Column.getColumn(getRelTableName(empMSForm.empMSToDeptMSLookupNameId,
				deptMSForm.deptMSApproverUserNameFieldId), "USER_ID");

		// toArray turns the term list into an Object[] as the comparison value, paired with
		// comparator code 8.
		Criteria mickeyCriteria = CDACriteria.get(userIdColumn, searchTerms.toArray(), 8);

		// No sort order or range is set. A single expected value makes order irrelevant.
		recordQuery.setCriteria(mickeyCriteria);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();

		while (iter.hasNext()) {

			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(empMSForm.empMSNameId));
			}
		}

		expectedValues.add(usersFieldData.empMSRecord1);
		Assert.assertEquals("Comparing result of has any criteria", expectedValues, actualValues);
	}

	/**
	 * Raw-Criteria query on the department form itself. It expects only deptMSRecord6, the same
	 * record the IS_EMPTY field criterion returns.
	 */
	@Test
	public void queryUsersUsingMickeyCriteriaNotEmpty() throws Exception {

		List<Object> actualValues = new ArrayList<Object>();
		List<Long> searchTerms = new ArrayList<Long>();
		searchTerms.add(usersFieldData.manager1);

		RecordQuery recordQuery = RecordQuery.getInstance(deptMSForm.deptMSApproverUsersFieldFormId);
		// This test selects and reads back deptMSApproverRecordNameFieldId, while the other
		// department multi-select tests use deptMSApproverUsersRecordNameFieldId.
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[] { deptMSForm.deptMSApproverRecordNameFieldId });

		// Because the user field lives on the queried form, no lookup id is passed, and the table
		// name has no lookup prefix, for example "rel_20" for field id 20.
		Column userIdColumn = Column.getColumn(getRelTableName(null, deptMSForm.deptMSApproverUserNameFieldId),
				"USER_ID");

		Criteria mickeyCriteria = CDACriteria.get(userIdColumn, null, 0);

		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setCriteria(mickeyCriteria);
		recordQuery.setRange(startIndex, noOfRecords);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {

			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(deptMSForm.deptMSApproverRecordNameFieldId));
			}
		}

		List<Object> expectedValues = new ArrayList<Object>();
		expectedValues.add(usersFieldData.deptMSRecord6);
		Assert.assertEquals("Comparing with Has all criteria", expectedValues, actualValues);
	}

	// Relation table name: "<lookupId>_rel_<fieldId>" through a lookup, else "rel_<fieldId>"
	private String getRelTableName(Long lookupFormCompId, Long formCompId) throws Exception {
		// Without this check, a null lookup id would be concatenated as the text "null". With it,
		// (null, 20) gives "rel_20" and (10, 20) gives "10_rel_20".
		if (lookupFormCompId != null) {
			return lookupFormCompId + "_rel_" + formCompId;
		}
		return "rel_" + formCompId;
	}
}

/*
 * Runs record queries against the unit-test data context with criteria on user-name fields and
 * checks which record names come back. Each test builds a RecordQuery for one form, selects a
 * single name field, and attaches either a FieldCriteria with a single-select or multi-select
 * operator, or a raw Criteria from ZCCriteria on the USER_ID column of a relation table. It then
 * executes the query through QueryManager. Present records are read in iteration order into a list
 * that must equal, element by element, a list of fixture values from UsersFieldData. The tests
 * share only the fixture singletons set in init and the range fields.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.criteria;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * No test writes to any field, and init reassigns the fixture fields before every test, so the
 * tests can run in any order.
 */
public class RQCriteriaSystemLookupFieldTest {

	/**
	 * Fixture singletons that supply form ids, field ids and the user and record values that the
	 * tests compare against.
	 */
	private DeptSSForm deptSSForm;
	private DeptMSForm deptMSForm;
	private EmpMSForm empMSForm;
	private UsersFieldData usersFieldData;
	/**
	 * Passed unchanged to setRange by each test that limits its query. No such test expects more
	 * than three values, which matches noOfRecords.
	 */
	int startIndex = 1;
	int noOfRecords = 3;
	
	/**
	 * JUnit runs this before every test method, so the fixture fields are set on each fresh test
	 * instance before any query is built.
	 */
	@BeforeEach
	public void init() throws Exception {
		deptSSForm = DeptSSForm.getInstance();
		deptMSForm = DeptMSForm.getInstance();
		empMSForm = EmpMSForm.getInstance();
		usersFieldData = UsersFieldData.getInstance();
	}
	
	/*
	 * Single select User Name equal operator testing
	 */
	@Test
	public void queryOnSingleSelectUserNameEqualOperator() throws Exception {
		// Collects the selected record-name value of every present record, in the order the record
		// set yields them.
		List<Object> actualValues = new ArrayList<Object>();

		// Queries the form that owns the single-select approver field. Only the record-name field
		// is selected, and that same field id is read back in the loop.
		RecordQuery recordQuery = RecordQuery.getInstance(deptSSForm.deptSSApproverUsersFieldFormId);
		FormFieldSet formFieldSet = FormFieldSet
				.getInstance(new Long[] { deptSSForm.deptSSApproverRecordNameFieldId });
		// EQUAL with one user value. Of the department records, only deptSSRecord1 is expected to
		// carry employee1 in its single-select user name.
		FieldCriteria fieldCriteria = new FieldCriteria(
				FormField.getInstance(deptSSForm.deptSSApproverUserNameFieldId),
				usersFieldData.employee1,BasicFieldOperator.EQUAL);

		recordQuery.addSelectField(formFieldSet);
		// Each ranged query in this class sets the sort-order flag. The assertion compares lists
		// position by position, so the order of the records matters as much as which records come
		// back.
		recordQuery.setDBSortOrder(true);
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.setRange(startIndex, noOfRecords);

		// Hands the assembled query to the QueryManager for the CPA_UNITTEST data context and gets
		// back its record set.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		// getRecords yields Optional entries, so each one is checked before its value is read.
		Iterator<Optional<Record>> iter = recordSet.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			// Empty Optionals are skipped rather than added as null. A missing record therefore
			// shortens the actual list, and the comparison fails instead of matching a null.
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(deptSSForm.deptSSApproverRecordNameFieldId));
			}
		}

		List<Object> expectedValues = new ArrayList<Object>();

		// With one expected value, the test fails if any other department record in the window
		// also has employee1 as its user name.
		expectedValues.add(usersFieldData.deptSSRecord1);
		
		// assertEquals on two Lists checks size and each position with equals, so one extra,
		// missing or reordered record fails the test.
		Assertions.assertEquals(expectedValues,  actualValues,"Comparing with Has any criteria");
		
	}
	
	/*
	 * Single select User Name not equal operator testing
	 */
	@Test
	public void queryOnSingleSelectUserNameNotEqualOperator() throws Exception {
		List<Object> actualValues = new ArrayList<Object>();

		RecordQuery recordQuery = RecordQuery.getInstance(deptSSForm.deptSSApproverUsersFieldFormId);
		FormFieldSet formFieldSet = FormFieldSet
				.getInstance(new Long[] { deptSSForm.deptSSApproverRecordNameFieldId });
		// NOT_EQUAL on the same user expects the other three department records, 2 to 4, which
		// fill the whole three-record window.
		FieldCriteria fieldCriteria = new FieldCriteria(
				FormField.getInstance(deptSSForm.deptSSApproverUserNameFieldId),
				usersFieldData.employee1,BasicFieldOperator.NOT_EQUAL);

		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.setRange(startIndex, noOfRecords);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(deptSSForm.deptSSApproverRecordNameFieldId));
			}
		}

		List<Object> expectedValues = new ArrayList<Object>();

		expectedValues.add(usersFieldData.deptSSRecord2);
		expectedValues.add(usersFieldData.deptSSRecord3);
		expectedValues.add(usersFieldData.deptSSRecord4);
		
		Assertions.assertEquals(expectedValues,  actualValues,"Comparing with Has any criteria");
		
	}
	
	
	/*
	 * Check for invalid operator on User Name field
	 */
	@Test
	public void queryOnUserNameInvalidOperator() throws Exception {
		// Starts as FAIL and becomes PASS only inside the catch, so the assertion holds only when
		// some step of the query throws.
		String actualValue = "FAIL";
		RecordQuery recordQuery = RecordQuery.getInstance(deptMSForm.deptMSApproverUsersFieldFormId);
		FormFieldSet formFieldSet = FormFieldSet
				.getInstance(new Long[] { deptMSForm.deptMSApproverUsersRecordNameFieldId });

		List<Object> values = new ArrayList<Object>();
		// A list of three users is paired with BasicFieldOperator.EQUAL on the multi-select
		// user-name field. The test requires this pairing to be rejected somewhere between
		// building the criteria and reading the records.
		values.add(usersFieldData.manager1);
		values.add(usersFieldData.manager2);
		values.add(usersFieldData.manager3);

		// The try covers the criteria constructor, the query setup, execution and getRecords, so
		// an Exception from any of these steps counts as the expected rejection.
		try {
			FieldCriteria fieldCriteria = new FieldCriteria(
					FormField.getInstance(deptMSForm.deptMSApproverUserNameFieldId),
					values,BasicFieldOperator.EQUAL);

			recordQuery.setCriteria(fieldCriteria);
			recordQuery.setDBSortOrder(true);
			recordQuery.addSelectField(formFieldSet);
			recordQuery.setRange(startIndex, noOfRecords);

			RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

			// Only getRecords is called and the returned iterator is never advanced, so a failure
			// has to surface by this call to be caught.
			recordSet.getRecords();

		} catch (Exception e) {
			actualValue = "PASS";
		}
		// The message is reported only when nothing in the try threw.
		Assertions.assertEquals("PASS",actualValue,"Checking for exception");
	}
	
	/*
	 * Check for "Has any " operator for the multiple select user name field
	 */
	@Test
	public void queryOnUserNameTestHasAny() throws Exception {
		List<Object> actualValues = new ArrayList<Object>();

		RecordQuery recordQuery = RecordQuery.getInstance(deptMSForm.deptMSApproverUsersFieldFormId);
		// The field put in this FormFieldSet and the field id read in the loop must be the same,
		// deptMSApproverUsersRecordNameFieldId.
		FormFieldSet formFieldSet = FormFieldSet
				.getInstance(new Long[] { deptMSForm.deptMSApproverUsersRecordNameFieldId });

		// Two users with HAS_ANY. The expected result is deptMSRecord1 to deptMSRecord3, the same
		// three records the HAS test expects for manager1 alone.
		List<Object> values = new ArrayList<Object>();
		values.add(usersFieldData.manager1);
		values.add(usersFieldData.manager2);

		FieldCriteria fieldCriteria = new FieldCriteria(
				FormField.getInstance(deptMSForm.deptMSApproverUserNameFieldId),
				values, MultiSelectOperator.HAS_ANY);

		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.setRange(startIndex, noOfRecords);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(deptMSForm.deptMSApproverUsersRecordNameFieldId));
			}
		}

		List<Object> expectedValues = new ArrayList<Object>();

		expectedValues.add(usersFieldData.deptMSRecord1);
		expectedValues.add(usersFieldData.deptMSRecord2);
		expectedValues.add(usersFieldData.deptMSRecord3);
		
		Assertions.assertEquals(expectedValues,  actualValues,"Comparing with Has any criteria");
		
	}
	
	
	/*
	 * Check for "Has all" operator for the multiple select user name field
	 */
	@Test
	public void queryOnUserNameTestHasAll() throws Exception {
		List<Object> actualValues = new ArrayList<Object>();

		RecordQuery recordQuery = RecordQuery.getInstance(deptMSForm.deptMSApproverUsersFieldFormId);
		FormFieldSet formFieldSet = FormFieldSet
				.getInstance(new Long[] { deptMSForm.deptMSApproverUsersRecordNameFieldId });

		List<Object> values = new ArrayList<Object>();
		// HAS_ALL with all three managers expects only deptMSRecord1. NOT_HAS_ALL with the same
		// list expects records 2 to 4.
		values.add(usersFieldData.manager1);
		values.add(usersFieldData.manager2);
		values.add(usersFieldData.manager3);

		FieldCriteria fieldCriteria = new FieldCriteria(
				FormField.getInstance(deptMSForm.deptMSApproverUserNameFieldId),
				values,MultiSelectOperator.HAS_ALL);

		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.setRange(startIndex, noOfRecords);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(deptMSForm.deptMSApproverUsersRecordNameFieldId));
			}
		}

		List<Object> expectedValues = new ArrayList<Object>();

		expectedValues.add(usersFieldData.deptMSRecord1);
		
		Assertions.assertEquals(expectedValues,  actualValues,"Comparing with Has all criteria");
		
	}
	
	/*
	 * Check for "Has" operator for the multiple select user name field
	 */
	@Test
	public void queryOnUserNameHas() throws Exception {
		List<Object> actualValues = new ArrayList<Object>();

		RecordQuery recordQuery = RecordQuery.getInstance(deptMSForm.deptMSApproverUsersFieldFormId);
		FormFieldSet formFieldSet = FormFieldSet
				.getInstance(new Long[] { deptMSForm.deptMSApproverUsersRecordNameFieldId });

		// HAS takes one value as a plain Object rather than a list. With manager1 it expects the
		// same three records as the HAS_ANY test.
		Object value =  usersFieldData.manager1;

		FieldCriteria fieldCriteria = new FieldCriteria(
				FormField.getInstance(deptMSForm.deptMSApproverUserNameFieldId),
				value, MultiSelectOperator.HAS);

		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.setRange(startIndex, noOfRecords);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(deptMSForm.deptMSApproverUsersRecordNameFieldId));
			}
		}

		List<Object> expectedValues = new ArrayList<Object>();

		expectedValues.add(usersFieldData.deptMSRecord1);
		expectedValues.add(usersFieldData.deptMSRecord2);
		expectedValues.add(usersFieldData.deptMSRecord3);
		
		Assertions.assertEquals(expectedValues,  actualValues,"Comparing with Has all criteria");
		
	}
	
	
	/*
	 * Check for "Not Has" operator for the multiple select user name field
	 */
	@Test
	public void queryOnUserNameNotHas() throws Exception {
		List<Object> actualValues = new ArrayList<Object>();

		RecordQuery recordQuery = RecordQuery.getInstance(deptMSForm.deptMSApproverUsersFieldFormId);
		FormFieldSet formFieldSet = FormFieldSet
				.getInstance(new Long[] { deptMSForm.deptMSApproverUsersRecordNameFieldId });

		// NOT_HAS with manager1 expects deptMSRecord4 to deptMSRecord6, none of which appear in
		// the HAS result for the same user.
		Object values =  usersFieldData.manager1;

		FieldCriteria fieldCriteria = new FieldCriteria(
				FormField.getInstance(deptMSForm.deptMSApproverUserNameFieldId),
				values, MultiSelectOperator.NOT_HAS);

		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.setRange(startIndex, noOfRecords);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(deptMSForm.deptMSApproverUsersRecordNameFieldId));
			}
		}

		List<Object> expectedValues = new ArrayList<Object>();

		expectedValues.add(usersFieldData.deptMSRecord4);
		expectedValues.add(usersFieldData.deptMSRecord5);
		expectedValues.add(usersFieldData.deptMSRecord6);
		
		Assertions.assertEquals(expectedValues,  actualValues,"Comparing with Has all criteria");
		
	}
	
	
	/*
	 * Check for "Not Has Any" operator for the multiple select user name field
	 */
	@Test
	public void queryOnUserNameNotHasAny() throws Exception {
		List<Object> actualValues = new ArrayList<Object>();

		RecordQuery recordQuery = RecordQuery.getInstance(deptMSForm.deptMSApproverUsersFieldFormId);
		FormFieldSet formFieldSet = FormFieldSet
				.getInstance(new Long[] { deptMSForm.deptMSApproverUsersRecordNameFieldId });

		// NOT_HAS_ANY with manager1 and manager3 expects the same records 4 to 6 as NOT_HAS with
		// manager1 alone.
		List<Object> values =  new ArrayList<Object>();
		values.add(usersFieldData.manager1);
		values.add(usersFieldData.manager3);

		FieldCriteria fieldCriteria = new FieldCriteria(
				FormField.getInstance(deptMSForm.deptMSApproverUserNameFieldId),
				values, MultiSelectOperator.NOT_HAS_ANY);

		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.setRange(startIndex, noOfRecords);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(deptMSForm.deptMSApproverUsersRecordNameFieldId));
			}
		}

		List<Object> expectedValues = new ArrayList<Object>();

		expectedValues.add(usersFieldData.deptMSRecord4);
		expectedValues.add(usersFieldData.deptMSRecord5);
		expectedValues.add(usersFieldData.deptMSRecord6);
		
		Assertions.assertEquals(expectedValues,  actualValues,"Comparing with Has all criteria");
		
	}
	
	
	/*
	 * Check for "Not Has All" operator for the multiple select user name field
	 */
	@Test
	public void queryOnUserNameTestNotHasAll() throws Exception {
		List<Object> actualValues = new ArrayList<Object>();

		RecordQuery recordQuery = RecordQuery.getInstance(deptMSForm.deptMSApproverUsersFieldFormId);
		FormFieldSet formFieldSet = FormFieldSet
				.getInstance(new Long[] { deptMSForm.deptMSApproverUsersRecordNameFieldId });

		// Same three-user list as the HAS_ALL test. Here deptMSRecord2 to deptMSRecord4 are
		// expected, and deptMSRecord1, the only HAS_ALL match, is not among them.
		List<Object> values = new ArrayList<Object>();
		values.add(usersFieldData.manager1);
		values.add(usersFieldData.manager2);
		values.add(usersFieldData.manager3);

		FieldCriteria fieldCriteria = new FieldCriteria(
				FormField.getInstance(deptMSForm.deptMSApproverUserNameFieldId),
				values, MultiSelectOperator.NOT_HAS_ALL);

		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.setRange(startIndex, noOfRecords);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(deptMSForm.deptMSApproverUsersRecordNameFieldId));
			}
		}

		List<Object> expectedValues = new ArrayList<Object>();

		expectedValues.add(usersFieldData.deptMSRecord2);
		expectedValues.add(usersFieldData.deptMSRecord3);
		expectedValues.add(usersFieldData.deptMSRecord4);
		
		Assertions.assertEquals(expectedValues,  actualValues,"Comparing with Has all criteria");
		
	}
	
	/*
	 * Check for "Is Empty" operator for the multiple select user name field
	 */
	@Test
	public void queryOnUserNameTestIsEmpty() throws Exception {
		List<Object> actualValues = new ArrayList<Object>();

		RecordQuery recordQuery = RecordQuery.getInstance(deptMSForm.deptMSApproverUsersFieldFormId);
		FormFieldSet formFieldSet = FormFieldSet
				.getInstance(new Long[] { deptMSForm.deptMSApproverUsersRecordNameFieldId });

		// IS_EMPTY takes no operand, so null is passed as the value. Only deptMSRecord6 is
		// expected, which is also among the NOT_HAS results.
		FieldCriteria fieldCriteria = new FieldCriteria(
				FormField.getInstance(deptMSForm.deptMSApproverUserNameFieldId),
				null, MultiSelectOperator.IS_EMPTY);

		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.setRange(startIndex, noOfRecords);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(deptMSForm.deptMSApproverUsersRecordNameFieldId));
			}
		}

		List<Object> expectedValues = new ArrayList<Object>();

		expectedValues.add(usersFieldData.deptMSRecord6);
		
		Assertions.assertEquals(expectedValues,  actualValues,"Comparing with Has all criteria");
		
	}
	
	/*
	 * Check for "Is Not Empty" operator for the multiple select user name field
	 */
	@Test
	public void queryOnUserNameTestIsNotEmpty() throws Exception {
		List<Object> actualValues = new ArrayList<Object>();

		RecordQuery recordQuery = RecordQuery.getInstance(deptMSForm.deptMSApproverUsersFieldFormId);
		FormFieldSet formFieldSet = FormFieldSet
				.getInstance(new Long[] { deptMSForm.deptMSApproverUsersRecordNameFieldId });

		// IS_NOT_EMPTY, again with a null operand. The expected records 1 to 3 are the same as
		// those for HAS_ANY.
		FieldCriteria fieldCriteria = new FieldCriteria(
				FormField.getInstance(deptMSForm.deptMSApproverUserNameFieldId),
				null, MultiSelectOperator.IS_NOT_EMPTY);

		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.setRange(startIndex, noOfRecords);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(deptMSForm.deptMSApproverUsersRecordNameFieldId));
			}
		}

		List<Object> expectedValues = new ArrayList<Object>();

		expectedValues.add(usersFieldData.deptMSRecord1);
		expectedValues.add(usersFieldData.deptMSRecord2);
		expectedValues.add(usersFieldData.deptMSRecord3);
		
		Assertions.assertEquals(expectedValues,  actualValues,"Comparing with Has all criteria");
		
	}
	
	/*
	 * Query From Users With For Is Not Empty
	 * Related Record Users multiple select user name is not empty
	 */
	
	@Test
	public void queryUsersRelatedRecordWithCriteriaIsNotEmptyTest() throws Exception {	
		
		List<Object> actualValues = new ArrayList<>();
		List<Object> expectedValues = new ArrayList<>();
		List<Object> searchTerms = new ArrayList<>();
		searchTerms.add(usersFieldData.manager1);
		searchTerms.add(usersFieldData.manager2);
		searchTerms.add(usersFieldData.manager3);
		
		// Queries the employee form rather than a department form, so the returned values are
		// employee names read by empMSNameId.
		RecordQuery recordQuery =  RecordQuery.getInstance(empMSForm.empMSFormId);
		FormFieldSet baseFormField = FormFieldSet.getInstance(new Long[] {empMSForm.empMSNameId});
		recordQuery.addSelectField(baseFormField);
		
		// A RelationshipPath holding one lookup id makes the FormField address the department
		// approver user-name field as reached from each employee. IS_NOT_EMPTY on it expects
		// employees 1 and 3. This query sets neither the sort flag nor a range.
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empMSForm.empMSToDeptMSLookupNameId}),deptMSForm.deptMSApproverUserNameFieldId),null,MultiSelectOperator.IS_NOT_EMPTY);
		recordQuery.setCriteria(fieldCriteria);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()){
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(empMSForm.empMSNameId));
			}
		}
		expectedValues.add(usersFieldData.empMSRecord1);
		expectedValues.add(usersFieldData.empMSRecord3);
		
		Assertions.assertEquals(expectedValues, actualValues,"Comparing results of is not empty criteria");	
	}

	
	/*
	 * Query From Users with a single search term
	 * Related Record Users multiple select user name has all
	 */
	
	@Test
	public void queryUsersRelatedRecordWithCriteriaHasAnyTest() throws Exception {	
		
		List<Object> actualValues = new ArrayList<>();
		List<Object> expectedValues = new ArrayList<>();
		List<Object> searchTerms = new ArrayList<>();
		searchTerms.add(usersFieldData.manager1);
		
		RecordQuery recordQuery =  RecordQuery.getInstance(empMSForm.empMSFormId);
		FormFieldSet baseFormField = FormFieldSet.getInstance(new Long[] {empMSForm.empMSNameId});
		recordQuery.addSelectField(baseFormField);
		
		// HAS_ALL through the same lookup path with manager1 as its only term. Only empMSRecord1
		// is expected.
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empMSForm.empMSToDeptMSLookupNameId}),deptMSForm.deptMSApproverUserNameFieldId),searchTerms,MultiSelectOperator.HAS_ALL);
		recordQuery.setCriteria(fieldCriteria);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()){
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(empMSForm.empMSNameId));
			}
		}
		expectedValues.add(usersFieldData.empMSRecord1);
		
		Assertions.assertEquals(expectedValues, actualValues,"Comparing result of has any criteria");	
	}
	
	/*
	 * Query From Users with criteria is Not Empty
	 * Related Record id based 
	 */
	@Test
	public void queryRelatedRecordUsersUsingMickeyCriteriaNotEmpty() throws Exception{
		List<Object> actualValues = new ArrayList<>();
			
		RecordQuery recordQuery = RecordQuery.getInstance(empMSForm.empMSFormId);
		FormFieldSet formFieldSet = FormFieldSet
				.getInstance(new Long[] { empMSForm.empMSNameId });
		// Instead of a FieldCriteria, a Column is built on USER_ID of the relation table for the
		// approver field reached through the lookup. getRelTableName gives that table the
		// lookup-prefixed name.
		Column userIdColumn = Column.getColumn(getRelTableName(empMSForm.empMSToDeptMSLookupNameId,deptMSForm.deptMSApproverUserNameFieldId),"USER_ID");
		// The null value and the numeric comparator code go straight to ZCCriteria.get. The
		// expected employees 2 and 4 differ from the employees 1 and 3 that the IS_NOT_EMPTY
		// FieldCriteria test expects.
		Criteria mickeyCriteria = ZCCriteria.get(userIdColumn,null, 0);

		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		// setCriteria takes this raw Criteria in the same place the other tests pass a
		// FieldCriteria.
		recordQuery.setCriteria(mickeyCriteria);
		recordQuery.setRange(startIndex, noOfRecords);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(empMSForm.empMSNameId));
			}
		}

		List<Object> expectedValues = new ArrayList<Object>();

		expectedValues.add(usersFieldData.empMSRecord2);
		expectedValues.add(usersFieldData.empMSRecord4);
		
		Assertions.assertEquals(expectedValues,  actualValues,"Comparing result of not empty criteria");	
	}
	
	/*
	 * Query From Users using mickey criteria 
	 * with Has any operator
	 */
	@Test
	public void queryRelatedRecordUsingMickeyCriteriaHasAny() throws Exception{
		List<Object> actualValues = new ArrayList<>();
		List<Object> expectedValues = new ArrayList<>();
		List<Object> searchTerms = new ArrayList<>();
		searchTerms.add(usersFieldData.manager1);
		RecordQuery recordQuery = RecordQuery.getInstance(empMSForm.empMSFormId);
		FormFieldSet baseFormFields = FormFieldSet.getInstance(new Long[] {empMSForm.empMSNameId});
		recordQuery.addSelectField(baseFormFields);
		Column userIdColumn = Column.getColumn(getRelTableName(empMSForm.empMSToDeptMSLookupNameId,deptMSForm.deptMSApproverUserNameFieldId),"USER_ID");
		// searchTerms becomes an Object array for ZCCriteria.get, with a different numeric
		// comparator code. With manager1 alone only empMSRecord1 is expected, the same as in the
		// lookup HAS_ALL FieldCriteria test.
		Criteria mickeyCriteria = ZCCriteria.get(userIdColumn, searchTerms.toArray(), 8);
		recordQuery.setCriteria(mickeyCriteria);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(empMSForm.empMSNameId));
			}
		}

		
		expectedValues.add(usersFieldData.empMSRecord1	);
		
		Assertions.assertEquals(expectedValues, actualValues,"Comparing result of has any criteria");
	}
	
	/*
	 * Query From Users using mickey criteria
	 * with Not Empty operator
	 */
	@Test
	public void queryUsersUsingMickeyCriteriaNotEmpty() throws Exception{
		List<Object> actualValues = new ArrayList<>();
		List<Long> searchTerms = new ArrayList<>();
		searchTerms.add(usersFieldData.manager1);
		RecordQuery recordQuery = RecordQuery.getInstance(deptMSForm.deptMSApproverUsersFieldFormId);
		FormFieldSet formFieldSet = FormFieldSet
				.getInstance(new Long[] { deptMSForm.deptMSApproverRecordNameFieldId });
		// A null lookup id makes getRelTableName return the unprefixed rel_ name, because the
		// approver field sits on the department form being queried, not behind a lookup.
		Column userIdColumn = Column.getColumn(getRelTableName(null,deptMSForm.deptMSApproverUserNameFieldId),"USER_ID");
		// Same null value and comparator code as the employee-form variant. On the department form
		// only deptMSRecord6 is expected.
		Criteria mickeyCriteria = ZCCriteria.get(userIdColumn,null, 0);

		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setCriteria(mickeyCriteria);
		recordQuery.setRange(startIndex, noOfRecords);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualValues.add(record.getValue(deptMSForm.deptMSApproverRecordNameFieldId));
			}
		}

		List<Object> expectedValues = new ArrayList<Object>();

		expectedValues.add(usersFieldData.deptMSRecord6);
		
		Assertions.assertEquals(expectedValues,  actualValues,"Comparing with Has all criteria");	
	}
	
	/*
	 * Builds the relation table name of a users field,
	 * prefixed with the lookup field id when reached through a lookup
	 */
	private String getRelTableName(
            Long lookupFormCompId, Long formCompId)
            throws Exception {
        // With a lookup id, for example 101 and field 202, the name is 101_rel_202. Concatenating
        // a Long into a String uses its decimal text.
        if (lookupFormCompId != null) {
            return lookupFormCompId + "_rel_"
                    + formCompId;
        }
        // Without a lookup id, field 202 gives rel_202. A null formCompId is not checked and would
        // be concatenated as the text null.
        return "rel_" + formCompId;
    }
	
	
}

/*
 * Runs multi-select criteria operators (empty, not empty, has, has any, has all and their
 * negations) against fixed employee and student test data and checks which record ids come back.
 * The class setup builds field handles once from form component ids, some of them reaching through
 * lookup or subform paths. Each test pairs one of these handles with a value and an operator in a
 * FieldCriteria. The criteriaTester overloads all lead to one method, which builds a RecordQuery
 * sorted by id, runs it through QueryManager, collects each returned record's id and compares that
 * list, in order, with the expected ids. System-user fields are matched by user id, which
 * getUserIdsForEmails resolves from emails and keeps in a static cache, and several tests expect
 * an exception instead of a result list.
 */
package com.zoho.creator.cpaunittest.read.criteria.multiselectoperator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPACriteriaTestApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.IntStream;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

public class RQCriteriaMSRevampedOperatorTest {

	/**
	 * Form singletons are kept static so the helpers can read each form's id and id component
	 * after setup, not only inside initialize.
	 */
	private static CPACriteriaTestApp.EmployeeForm employeeForm;
	private static CPACriteriaTestApp.StudentForm studentForm;

	/**
	 * Field handles are static and set once in initialize, so every per-test instance JUnit
	 * creates reads the same objects.
	 */
	private static FormField empIdField;
	private static FormField empHobbyField;
	private static FormField empHobbyNameField;
	private static FormField empLanguageField;
	private static FormField empApproverField;
	private static FormField empChildSubformField;
	private static FormField empChildField;
	private static FormField empChildAgeField;
	private static FormField empChildFirstNameField;

	/**
	 * Handles that start at the employee's single-select device lookup make each criterion reach
	 * an employee through that employee's device.
	 */
	private static FormField empDeviceAccessoriesField;
	private static FormField empDeviceSalesAgentField;
	private static FormField empDeviceSellerField;
	private static FormField empDeviceSellerNameField;
	private static FormField empDeviceSellerAddressCityField;
	private static FormField studentDeviceTypeOldSSField;

	/**
	 * Holds email to user id. It stays null until the first getUserIdsForEmails call fills it, and
	 * being static it is filled at most once per class load and shared by all tests.
	 */
	private static Map<String, Long> emailVsUserId = null;

	/**
	 * Runs once before any test, and every test reads the static fields set here, so a field used
	 * by a new test must be initialised in this method.
	 */
	@BeforeClass
	public static void initialize() throws Exception {
		// The hobby, device and seller form singletons are kept only as locals, because only their
		// component ids are needed to build the path-based handles below.
		employeeForm = CPACriteriaTestApp.EmployeeForm.getInstance();
		studentForm = CPACriteriaTestApp.StudentForm.getInstance();
		CPACriteriaTestApp.HobbyForm hobbyForm = CPACriteriaTestApp.HobbyForm.getInstance();
		CPACriteriaTestApp.DeviceForm deviceForm = CPACriteriaTestApp.DeviceForm.getInstance();
		CPACriteriaTestApp.SellerForm sellerForm = CPACriteriaTestApp.SellerForm.getInstance();

		// Fields that sit directly on the employee form are built from their component id alone,
		// with no relationship path.
		empHobbyField = FormField.getInstance(employeeForm.employeeHobbyMSLookup.getId());
		empChildField = FormField.getInstance(employeeForm.employeeChildSubform.getId());
		empLanguageField = FormField.getInstance(employeeForm.employeeLanguageCheckbox.getId());
		empApproverField = FormField.getInstance(employeeForm.employeeApprover.getId());
		// One-hop paths go through the employee's single-select device lookup and end at a
		// component on the device form: the seller multi-select lookup, the accessories checkbox
		// and the sales agent user field.
		empDeviceSellerField = FormField.getInstance(RelationshipPath.getInstance(employeeForm.employeeDeviceSSLookup.getId()), deviceForm.deviceSellerMSLookup.getId());
		empDeviceAccessoriesField = FormField.getInstance(RelationshipPath.getInstance(employeeForm.employeeDeviceSSLookup.getId()), deviceForm.accessoriesCheckbox.getId());
		empDeviceSalesAgentField = FormField.getInstance(RelationshipPath.getInstance(employeeForm.employeeDeviceSSLookup.getId()), deviceForm.deviceSalesAgent.getId());

		// Built from the same component id as empChildField. The empty-subform test uses this
		// handle and the not-empty test uses the other, so the two handles are identical.
		empChildSubformField = FormField.getInstance(employeeForm.employeeChildSubform.getId());

		empIdField = FormField.getInstance(employeeForm.employeeId.getId());
		// Reaching the hobby name through the multi-select hobby lookup lets criteria compare
		// hobby names as strings instead of lookup ids.
		empHobbyNameField = FormField.getInstance(RelationshipPath.getInstance(employeeForm.employeeHobbyMSLookup.getId()), hobbyForm.hobbyName.getId());
		// Two hops: first the employee's device lookup, then the device's multi-select seller
		// lookup, ending at the seller name. The city handle below follows the same path but ends
		// at the city sub-component of the seller address.
		empDeviceSellerNameField = FormField.getInstance(RelationshipPath.getInstance(employeeForm.employeeDeviceSSLookup.getId(), deviceForm.deviceSellerMSLookup.getId()), sellerForm.sellerName.getId());
		empDeviceSellerAddressCityField = FormField.getInstance(RelationshipPath.getInstance(employeeForm.employeeDeviceSSLookup.getId(), deviceForm.deviceSellerMSLookup.getId()), sellerForm.sellerAddress.getAddressCity());
		// Subform handles use the subform id as the path, so conditions apply to child rows. The
		// first-name handle targets only the first-name sub-component of the child name.
		empChildAgeField = FormField.getInstance(RelationshipPath.getInstance(employeeForm.employeeChildSubform.getId()), employeeForm.employeeChildAge.getId());
		empChildFirstNameField = FormField.getInstance(RelationshipPath.getInstance(employeeForm.employeeChildSubform.getId()), employeeForm.employeeChildName.getFirstNameId());
		// The only handle that starts on the student form. It goes through the student's
		// multi-select device lookup to an older single-select field on the device form, and only
		// the student test uses it.
		studentDeviceTypeOldSSField = FormField.getInstance(RelationshipPath.getInstance(studentForm.studentDeviceMSLookup.getId()), deviceForm.deviceTypeOldSingleSelect.getId());
	}

	/**
	 * Prefixes the operator to the message so a failed assertion names the operator. The value may
	 * be null for emptiness checks, a single String, or a List for the any and all operators, and
	 * the employee form defaults apply.
	 */
	private void criteriaTester(String message, FormField formField, Object value, MultiSelectOperator multiSelectOperator, List<Long> expectedResult) throws Exception {
		message = multiSelectOperator + " [" + message + "]";
		FieldCriteria fieldCriteria = new FieldCriteria(formField, value, multiSelectOperator);
		criteriaTester(message, fieldCriteria, expectedResult);
	}

	/**
	 * Uses the employee form, employee id as select set, sort key and result value, and no extra
	 * raw criteria. Tests that combine criteria with and/or call this overload directly.
	 */
	private void criteriaTester(String message, FieldCriteria fieldCriteria, List<Long> expectedResult) throws Exception {
		criteriaTester(message, employeeForm.form.getId(), employeeForm.employeeId.getId(), fieldCriteria, null, expectedResult);
	}

	/**
	 * formCompId plays three roles here: it is the field set selected, the sort key and the value
	 * read from each record. The expected list must therefore hold values of that component,
	 * employee ids or student ids.
	 */
	private void criteriaTester(String message, Long formId, Long formCompId, FieldCriteria fieldCriteria, Criteria mickeyCriteria, List<Long> expectedResult) throws Exception {
		List<Long> actualResult = new ArrayList<>();

		FormFieldSet empFormFields = FormFieldSet.getInstance(formCompId);

		RecordQuery recordQuery = RecordQuery.getInstance(formId);
		// Assert.assertEquals on two lists checks order as well as content. The database sort on
		// the id component keeps the returned order the same on every run, and the expected lists
		// are written in ascending id order to match it.
		recordQuery.setDBSortOrder(true);
		recordQuery.addSelectField(empFormFields);
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(formCompId), true));
		// The field criteria is set first. A non-null raw criteria is then passed to a second
		// setCriteria call, and RecordQuery decides how the two apply together.
		recordQuery.setCriteria(fieldCriteria);

		if (mickeyCriteria != null) {
			recordQuery.setCriteria(mickeyCriteria);
		}

		// Runs in the unit-test data context. Any validation or limitation exception thrown while
		// building or running the query comes out of this call, which is how the exception tests
		// receive it.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIterator = recordSet.getRecords();

		// Records that arrive as empty Optionals are skipped and are not counted in the result.
		// The id value is cast to Long, so the component must yield a Long, or the cast throws
		// ClassCastException.
		while (empIterator.hasNext()) {
			Optional<Record> optRecord = empIterator.next();
			if (optRecord.isPresent()) {
				Record empRecord = optRecord.get();
				actualResult.add((Long) empRecord.getValue(formCompId));
			}
		}

		// Fails if the size, order or any id differs, and reports the operator-prefixed message.
		Assert.assertEquals(message, expectedResult, actualResult);
	}

	/**
	 * Emptiness operators take no operand, so the value is null. Only id 7 is expected, and the
	 * not-empty hobby test expects the other eleven ids from 1 to 12.
	 */
	@Test
	public void isEmptyLookupCriteriaTest() throws Exception {
		String message = "selecting employees having no hobby";
		List<Long> expectedResult = Collections.singletonList(7L);
		criteriaTester(message, empHobbyField, null, MultiSelectOperator.IS_EMPTY, expectedResult);
	}

	/**
	 * Path criteria through the single-select device and its multi-select sellers. Ids 4, 5 and 7
	 * together with the nine ids of the not-empty seller test cover 1 to 12 with no overlap.
	 */
	@Test
	public void isEmptyLookupSStoMSCriteriaTest() throws Exception {
		String message = "selecting employees having any device that is sold by no seller";
		List<Long> expectedResult = Arrays.asList(4L, 5L, 7L);
		criteriaTester(message, empDeviceSellerField, null, MultiSelectOperator.IS_EMPTY, expectedResult);
	}

	/**
	 * Checkbox field on the employee form itself. Ids 5 and 8 are exactly the ids missing from the
	 * not-empty language test.
	 */
	@Test
	public void isEmptyCheckboxCriteriaTest() throws Exception {
		String message = "selecting employees having no language";
		List<Long> expectedResult = Arrays.asList(5L, 8L);
		criteriaTester(message, empLanguageField, null, MultiSelectOperator.IS_EMPTY, expectedResult);
	}

	/**
	 * Checkbox on the device form, reached through the device lookup. Ids 4, 7, 8 and 10
	 * complement the not-empty accessories result.
	 */
	@Test
	public void isEmptyLookupCheckboxCriteriaTest() throws Exception {
		String message = "selecting employees having any device with no accessory";
		List<Long> expectedResult = Arrays.asList(4L, 7L, 8L, 10L);
		criteriaTester(message, empDeviceAccessoriesField, null, MultiSelectOperator.IS_EMPTY, expectedResult);
	}

	/**
	 * Approver is a multi-select system-user field on the employee. Ids 1 and 7 are the ones
	 * absent from the not-empty approver result.
	 */
	@Test
	public void isEmptyMSSystemLookupCriteriaTest() throws Exception {
		String message = "selecting employees having no approver";
		List<Long> expectedResult = Arrays.asList(1L, 7L);
		criteriaTester(message, empApproverField, null, MultiSelectOperator.IS_EMPTY, expectedResult);
	}

	/**
	 * Sales agent is reached through the device lookup. The expected ids 4, 5 and 7 are the same
	 * ones the empty-seller check expects.
	 */
	@Test
	public void isEmptySStoMSSystemLookupCriteriaTest() throws Exception {
		String message = "selecting employees having device with no sales agent";
		List<Long> expectedResult = Arrays.asList(4L, 5L, 7L);
		criteriaTester(message, empDeviceSalesAgentField, null, MultiSelectOperator.IS_EMPTY, expectedResult);
	}

	/**
	 * Uses empChildSubformField. Ids 3, 4 and 12 complement the nine ids in the not-empty subform
	 * test.
	 */
	@Test
	public void isEmptySubformCriteriaTest() throws Exception {
		String message = "selecting employees having no child";
		List<Long> expectedResult = Arrays.asList(3L, 4L, 12L);
		criteriaTester(message, empChildSubformField, null, MultiSelectOperator.IS_EMPTY, expectedResult);
	}

	/**
	 * Every id from 1 to 12 except 7, the one id the empty-hobby test returns.
	 */
	@Test
	public void isNotEmptyLookupCriteriaTest() throws Exception {
		String message = "selecting employees having at least 1 hobby selected";
		List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 8L, 9L, 10L, 11L, 12L);
		criteriaTester(message, empHobbyField, null, MultiSelectOperator.IS_NOT_EMPTY, expectedResult);
	}

	/**
	 * Together with the empty-seller ids 4, 5 and 7, this covers every id from 1 to 12.
	 */
	@Test
	public void isNotEmptySStoMSLookupCriteriaTest() throws Exception {
		String message = "selecting employees having any device that is sold by at least 1 seller";
		List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 6L, 8L, 9L, 10L, 11L, 12L);
		criteriaTester(message, empDeviceSellerField, null, MultiSelectOperator.IS_NOT_EMPTY, expectedResult);
	}

	@Test
	public void isNotEmptyCheckboxCriteriaTest() throws Exception {
		String message = "selecting employees having at least 1 language selected";
		List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 4L, 6L, 7L, 9L, 10L, 11L, 12L);
		criteriaTester(message, empLanguageField, null, MultiSelectOperator.IS_NOT_EMPTY, expectedResult);
	}

	/**
	 * The same eight ids are returned by the has-any accessories test, which uses two accessory
	 * values.
	 */
	@Test
	public void isNotEmptyLookupCheckboxCriteriaTest() throws Exception {
		String message = "selecting employees having any device with at least 1 accessory";
		List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 5L, 6L, 9L, 11L, 12L);
		criteriaTester(message, empDeviceAccessoriesField, null, MultiSelectOperator.IS_NOT_EMPTY, expectedResult);
	}

	@Test
	public void isNotEmptyMSSystemLookupCriteriaTest() throws Exception {
		String message = "selecting employees having at least 1 approver";
		List<Long> expectedResult = Arrays.asList(2L, 3L, 4L, 5L, 6L, 8L, 9L, 10L, 11L, 12L);
		criteriaTester(message, empApproverField, null, MultiSelectOperator.IS_NOT_EMPTY, expectedResult);
	}

	@Test
	public void isNotEmptySStoMSSystemLookupCriteriaTest() throws Exception {
		String message = "selecting employees having device with at least 1 sales agent";
		List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 6L, 8L, 9L, 10L, 11L, 12L);
		criteriaTester(message, empDeviceSalesAgentField, null, MultiSelectOperator.IS_NOT_EMPTY, expectedResult);
	}

	/**
	 * Uses empChildField, which shares its component id with empChildSubformField used in the
	 * empty-subform test.
	 */
	@Test
	public void isNotEmptySubformCriteriaTest() throws Exception {
		String message = "selecting employees having at least 1 child";
		List<Long> expectedResult = Arrays.asList(1L, 2L, 5L, 6L, 7L, 8L, 9L, 10L, 11L);
		criteriaTester(message, empChildField, null, MultiSelectOperator.IS_NOT_EMPTY, expectedResult);
	}

	/**
	 * HAS takes a single String instead of a list. The seller name is reached through two lookup
	 * hops, so a match on any seller of the employee's device selects the employee.
	 */
	@Test
	public void hasLookupCriteriaTest() throws Exception {
		String message = "selecting employees having any device that is sold by seller 'Poorvika'";
		List<Long> expectedResult = Arrays.asList(1L, 3L, 6L, 11L, 12L);
		criteriaTester(message, empDeviceSellerNameField, "Poorvika", MultiSelectOperator.HAS, expectedResult);
	}

	/**
	 * NOT_HAS with one city string on the seller address reached through the device and seller
	 * lookups.
	 */
	@Test
	public void notHasLookupCriteriaTest() throws Exception {
		String message = "selecting employees having any device that is not sold by seller in city 'Chennai'";
		List<Long> expectedResult = Arrays.asList(5L, 8L, 10L);
		criteriaTester(message, empDeviceSellerAddressCityField, "Chennai", MultiSelectOperator.NOT_HAS, expectedResult);
	}

	/**
	 * The hobby names are compared through the multi-select hobby lookup, and an employee with
	 * either name in the list is selected.
	 */
	@Test
	public void hasAnyLookupCriteriaTest() throws Exception {
		String message = "selecting employees having any hobby in <'Singing', 'Dancing'>";
		List<String> valueList = Arrays.asList("Singing", "Dancing");
		List<Long> expectedResult = Arrays.asList(3L, 4L, 5L, 8L, 9L, 10L);
		criteriaTester(message, empHobbyNameField, valueList, MultiSelectOperator.HAS_ANY, expectedResult);
	}

	/**
	 * The expected ids equal those of the not-empty seller test. The has-all seller test, using
	 * another pair of names, returns 8, 10, 11 and 12, all of which appear here.
	 */
	@Test
	public void hasAnySStoMSLookupCriteriaTest() throws Exception {
		String message = "selecting employees having any device that is sold by any seller <'Sangeetha', 'MD Computers'>";
		List<String> valueList = Arrays.asList("Sangeetha", "MD Computers");
		List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 6L, 8L, 9L, 10L, 11L, 12L);
		criteriaTester(message, empDeviceSellerNameField, valueList, MultiSelectOperator.HAS_ANY, expectedResult);
	}

	/**
	 * Checkbox values are passed as plain strings, the same way lookup names are.
	 */
	@Test
	public void hasAnyCheckboxCriteriaTest() throws Exception {
		String message = "selecting employees having any language in <'English', 'German'>";
		List<String> valueList = Arrays.asList("English", "German");
		List<Long> expectedResult = Arrays.asList(1L, 3L, 4L, 6L, 7L, 9L, 10L, 11L, 12L);
		criteriaTester(message, empLanguageField, valueList, MultiSelectOperator.HAS_ANY, expectedResult);
	}

	/**
	 * The has-all test with the same two accessories returns 1, 5, 6, 11 and 12, a subset of these
	 * ids, since having all values implies having any.
	 */
	@Test
	public void hasAnyLookupCheckboxCriteriaTest() throws Exception {
		String message = "selecting employees having any device with any accessory in <'Case', 'Headphones'>";
		List<String> valueList = Arrays.asList("Case", "Headphones");
		List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 5L, 6L, 9L, 11L, 12L);
		criteriaTester(message, empDeviceAccessoriesField, valueList, MultiSelectOperator.HAS_ANY, expectedResult);
	}

	/**
	 * System-user fields are compared by user id, so the emails are resolved to Long ids first, in
	 * argument order.
	 */
	@Test
	public void hasAnyMSSystemLookupCriteriaTest() throws Exception {
		String message = "selecting employees having any approver in <'user1@test.com', 'user5@test.com', 'user6@test.com'>";
		List<Long> valueList = getUserIdsForEmails("user1@test.com", "user5@test.com", "user6@test.com");
		List<Long> expectedResult = Arrays.asList(2L, 4L, 5L, 8L, 9L, 11L, 12L);
		criteriaTester(message, empApproverField, valueList, MultiSelectOperator.HAS_ANY, expectedResult);
	}

	/**
	 * The not-has-any test with the same three users returns 5, 8 and 10, which shares no id with
	 * this result.
	 */
	@Test
	public void hasAnySStoMSSystemLookupCriteriaTest() throws Exception {
		String message = "selecting employees having device with any sales agent in <'user4@test.com', 'user5@test.com', 'user6@test.com'>";
		List<Long> valueList = getUserIdsForEmails("user4@test.com", "user5@test.com", "user6@test.com");
		List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 6L, 9L, 11L, 12L);
		criteriaTester(message, empDeviceSalesAgentField, valueList, MultiSelectOperator.HAS_ANY, expectedResult);
	}

	/**
	 * Child ages are passed as Long values. Employee 8 appears here and is also the only result of
	 * the has-all test for ages 5 and 9.
	 */
	@Test
	public void hasAnySubformCriteriaTest() throws Exception {
		String message = "selecting employees having any child that is any of <8, 9, 10, 11> year old";
		List<Long> valueList = Arrays.asList(8L, 9L, 10L, 11L);
		List<Long> expectedResult = Arrays.asList(1L, 2L, 5L, 8L, 10L);
		criteriaTester(message, empChildAgeField, valueList, MultiSelectOperator.HAS_ANY, expectedResult);
	}

	/**
	 * The only student-form test. It calls the full overload with the student form id and student
	 * id component, so the returned values are student ids, not employee ids.
	 */
	@Test
	public void hasAnyMSLookupOldSSCriteriaTest() throws Exception {
		String message = "selecting students having any device type in <'Mobile' ,Tablet'>";
		List<String> valueList = Arrays.asList("Mobile", "Tablet");
		List<Long> expectedResult = Arrays.asList(1L, 2L, 4L, 5L, 7L, 9L, 10L);
		FieldCriteria fieldCriteria = new FieldCriteria(studentDeviceTypeOldSSField, valueList, MultiSelectOperator.HAS_ANY);
		criteriaTester(message, studentForm.form.getId(), studentForm.studentId.getId(), fieldCriteria, null, expectedResult);
	}

	/**
	 * NOT_HAS_ANY on hobby names through the multi-select lookup, with a two-element list.
	 */
	@Test
	public void notHasAnyLookupCriteriaTest() throws Exception {
		String message = "selecting employees having none of any hobby in <'Bird Watching', 'Cooking'>";
		List<String> valueList = Arrays.asList("Bird Watching'", "Cooking");
		List<Long> expectedResult = Arrays.asList(1L, 4L, 5L, 6L, 7L, 9L, 10L);
		criteriaTester(message, empHobbyNameField, valueList, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
	}

	/**
	 * NOT_HAS_ANY on seller city through two lookup hops.
	 */
	@Test
	public void notHasAnySStoMSLookupCriteriaTest() throws Exception {
		String message = "selecting employees having any device that is not sold by any seller in city <'Delhi', 'Mumbai'>";
		List<String> valueList = Arrays.asList("Delhi", "Mumbai");
		List<Long> expectedResult = Arrays.asList(1L, 5L, 6L);
		criteriaTester(message, empDeviceSellerAddressCityField, valueList, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
	}

	/**
	 * With the same two languages, has-all returns 6, 7, 10, 11 and 12, which shares no id with
	 * these three.
	 */
	@Test
	public void notHasAnyCheckboxCriteriaTest() throws Exception {
		String message = "selecting employees having none of any languages in <'French', 'German'>";
		List<String> valueList = Arrays.asList("French", "German");
		List<Long> expectedResult = Arrays.asList(4L, 5L, 8L);
		criteriaTester(message, empLanguageField, valueList, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
	}

	/**
	 * NOT_HAS_ANY on the device accessories checkbox, with two accessory values.
	 */
	@Test
	public void notHasAnyLookupCheckboxCriteriaTest() throws Exception {
		String message = "selecting employees having any device that does not have any accessories in <'Case', 'Charger'>";
		List<String> valueList = Arrays.asList("Case", "Charger");
		List<Long> expectedResult = Arrays.asList(8L, 10L);
		criteriaTester(message, empDeviceAccessoriesField, valueList, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
	}

	/**
	 * Approvers are matched by the resolved user ids of two emails.
	 */
	@Test
	public void notHasAnyMSSystemLookupCriteriaTest() throws Exception {
		String message = "selecting employees not having any approver in <'user5@test.com', 'user6@test.com'>";
		List<Long> valueList = getUserIdsForEmails("user5@test.com", "user6@test.com");
		List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 6L, 7L, 8L, 10L);
		criteriaTester(message, empApproverField, valueList, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
	}

	/**
	 * The has-any test on the same three users returns 1, 2, 3, 6, 9, 11 and 12, which shares no
	 * id with this result.
	 */
	@Test
	public void notHasAnySStoMSSystemLookupCriteriaTest() throws Exception {
		String message = "selecting employees not having any device with sales agent in <'user4@test.com', 'user5@test.com', 'user6@test.com'>";
		List<Long> valueList = getUserIdsForEmails("user4@test.com", "user5@test.com", "user6@test.com");
		List<Long> expectedResult = Arrays.asList(5L, 8L, 10L);
		criteriaTester(message, empDeviceSalesAgentField, valueList, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
	}

	/**
	 * Five ages are passed as Long values and checked against child rows in the subform.
	 */
	@Test
	public void notHasAnySubformCriteriaTest() throws Exception {
		String message = "selecting employees having any child that is not any of <7, 8, 10, 11, 12> year old";
		List<Long> valueList = Arrays.asList(7L, 8L, 10L, 11L, 12L);
		List<Long> expectedResult = Arrays.asList(3L, 4L, 6L, 7L, 8L, 9L, 11L, 12L);
		criteriaTester(message, empChildAgeField, valueList, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
	}

	/**
	 * Three values pass here without an exception. The limit test on the same field and operator
	 * with four values expects LimitationException, so the boundary it checks lies between three
	 * and four.
	 */
	@Test
	public void hasAllLookupCriteriaTest() throws Exception {
		String message = "selecting employees having all hobby in <'Bird Watching', 'Swimming', 'Singing'>";
		List<String> valueList = Arrays.asList("Bird Watching", "Swimming", "Singing");
		List<Long> expectedResult = Collections.singletonList(9L);
		criteriaTester(message, empHobbyNameField, valueList, MultiSelectOperator.HAS_ALL, expectedResult);
	}

	/**
	 * Ids 8, 10, 11 and 12 all appear in the has-any seller result.
	 */
	@Test
	public void hasAllSStoMSLookupCriteriaTest() throws Exception {
		String message = "selecting employees having any device that is sold by both sellers <'MD Computers', 'IT Depot'>";
		List<String> valueList = Arrays.asList("MD Computers", "IT Depot");
		List<Long> expectedResult = Arrays.asList(8L, 10L, 11L, 12L);
		criteriaTester(message, empDeviceSellerNameField, valueList, MultiSelectOperator.HAS_ALL, expectedResult);
	}

	/**
	 * HAS_ALL on the checkbox with two languages.
	 */
	@Test
	public void hasAllCheckboxCriteriaTest() throws Exception {
		String message = "selecting employees having all language in <'French', 'German'>";
		List<String> valueList = Arrays.asList("French", "German");
		List<Long> expectedResult = Arrays.asList(6L, 7L, 10L, 11L, 12L);
		criteriaTester(message, empLanguageField, valueList, MultiSelectOperator.HAS_ALL, expectedResult);
	}

	/**
	 * HAS_ALL on accessories reached through the device lookup.
	 */
	@Test
	public void hasAllLookupCheckboxCriteriaTest() throws Exception {
		String message = "selecting employees having any device with all accessory in <'Case', 'Headphones'>";
		List<String> valueList = Arrays.asList("Case", "Headphones");
		List<Long> expectedResult = Arrays.asList(1L, 5L, 6L, 11L, 12L);
		criteriaTester(message, empDeviceAccessoriesField, valueList, MultiSelectOperator.HAS_ALL, expectedResult);
	}

	/**
	 * The not-has-all test on the same two users expects every other id from 1 to 12. That
	 * includes 1 and 7, which have no approver at all.
	 */
	@Test
	public void hasAllMSSystemLookupCriteriaTest() throws Exception {
		String message = "selecting employees having all approvers in <'user4@test.com', 'user6@test.com'>";
		List<Long> valueList = getUserIdsForEmails("user4@test.com", "user6@test.com");
		List<Long> expectedResult = Arrays.asList(4L, 5L, 9L);
		criteriaTester(message, empApproverField, valueList, MultiSelectOperator.HAS_ALL, expectedResult);
	}

	/**
	 * The not-has-all test on the same two users expects 2, 3, 5, 9, 11 and 12, which shares no id
	 * with this result.
	 */
	@Test
	public void hasAllSStoMSSystemLookupCriteriaTest() throws Exception {
		String message = "selecting employees having any device with all sales agent in <'user2@test.com', 'user3@test.com'>";
		List<Long> valueList = getUserIdsForEmails("user2@test.com", "user3@test.com");
		List<Long> expectedResult = Arrays.asList(1L, 6L, 8L, 10L);
		criteriaTester(message, empDeviceSalesAgentField, valueList, MultiSelectOperator.HAS_ALL, expectedResult);
	}

	/**
	 * Both ages must be present among one employee's child rows, and only employee 8 qualifies.
	 */
	@Test
	public void hasAllSubformCriteriaTest() throws Exception {
		String message = "selecting employees having children that have all ages in <5, 9> year old";
		List<Long> valueList = Arrays.asList(5L, 9L);
		List<Long> expectedResult = Collections.singletonList(8L);
		criteriaTester(message, empChildAgeField, valueList, MultiSelectOperator.HAS_ALL, expectedResult);
	}

	/**
	 * Two values pass for NOT_HAS_ALL. The four-value limit test on the same field expects
	 * LimitationException.
	 */
	@Test
	public void notHasAllLookupCriteriaTest() throws Exception {
		String message = "selecting employees having none of hobby in <'Bird Watching', 'Swimming'>";
		List<String> valueList = Arrays.asList("Bird Watching", "Swimming");
		List<Long> expectedResult = Arrays.asList(2L, 3L, 4L, 5L, 6L, 7L, 8L, 10L);
		criteriaTester(message, empHobbyNameField, valueList, MultiSelectOperator.NOT_HAS_ALL, expectedResult);
	}

	/**
	 * NOT_HAS_ALL on two seller cities, reached through the device and seller lookups.
	 */
	@Test
	public void notHasAllSStoMSLookupCriteriaTest() throws Exception {
		String message = "selecting employees having any device that is not sold by sellers in both the city <'Delhi', 'Chennai'>";
		List<String> valueList = Arrays.asList("Delhi", "Chennai");
		List<Long> expectedResult = Arrays.asList(1L, 3L, 5L, 6L, 8L, 10L);
		criteriaTester(message, empDeviceSellerAddressCityField, valueList, MultiSelectOperator.NOT_HAS_ALL, expectedResult);
	}

	/**
	 * NOT_HAS_ALL with two languages on the employee checkbox.
	 */
	@Test
	public void notHasAllCheckboxCriteriaTest() throws Exception {
		String message = "selecting employees having none of all languages in <'English', 'German'>";
		List<String> valueList = Arrays.asList("English", "German");
		List<Long> expectedResult = Arrays.asList(2L, 3L, 4L, 5L, 7L, 8L, 9L, 10L);
		criteriaTester(message, empLanguageField, valueList, MultiSelectOperator.NOT_HAS_ALL, expectedResult);
	}

	/**
	 * NOT_HAS_ALL with two accessories on the device checkbox.
	 */
	@Test
	public void notHasAllCheckboxLookupCriteriaTest() throws Exception {
		String message = "selecting employees having any device that have none of all accessories in <'Headphones', 'Charger'>";
		List<String> valueList = Arrays.asList("Headphones", "Charger");
		List<Long> expectedResult = Arrays.asList(3L, 5L, 8L, 10L);
		criteriaTester(message, empDeviceAccessoriesField, valueList, MultiSelectOperator.NOT_HAS_ALL, expectedResult);
	}

	/**
	 * Complement of the has-all approver result 4, 5 and 9 over ids 1 to 12.
	 */
	@Test
	public void notHasAllMSSystemLookupCriteriaTest() throws Exception {
		String message = "selecting employees having none of all approver in <'user4@test.com', 'user6@test.com'>";
		List<Long> valueList = getUserIdsForEmails("user4@test.com", "user6@test.com");
		List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 6L, 7L, 8L, 10L, 11L, 12L);
		criteriaTester(message, empApproverField, valueList, MultiSelectOperator.NOT_HAS_ALL, expectedResult);
	}

	/**
	 * NOT_HAS_ALL on the sales agent field reached through the device lookup, with two resolved
	 * user ids.
	 */
	@Test
	public void notHasAllSStoMSSystemLookupCriteriaTest() throws Exception {
		String message = "selecting employees having none of all approver in <'user2@test.com', 'user3@test.com'>";
		List<Long> valueList = getUserIdsForEmails("user2@test.com", "user3@test.com");
		List<Long> expectedResult = Arrays.asList(2L, 3L, 5L, 9L, 11L, 12L);
		criteriaTester(message, empDeviceSalesAgentField, valueList, MultiSelectOperator.NOT_HAS_ALL, expectedResult);
	}

	/**
	 * The values are matched against the first-name sub-component of each child row in the
	 * subform.
	 */
	@Test
	public void notHasAllSubformCriteriaTest() throws Exception {
		String message = "selecting employees having no children that have both of the first name <'Thomas', 'Bill'>";
		List<String> valueList = Arrays.asList("Thomas", "Bill");
		List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 4L, 6L, 7L, 8L, 9L, 11L, 12L);
		criteriaTester(message, empChildFirstNameField, valueList, MultiSelectOperator.NOT_HAS_ALL, expectedResult);
	}

	/**
	 * The message is built by hand because two operators take part.
	 */
	@Test
	public void hasOrHasAllLookupCriteriaTest() throws Exception {
		String message = MultiSelectOperator.HAS + " or " + MultiSelectOperator.HAS_ALL + " [selecting employees having hobby 'Photography' or any device that is sold by both sellers <'MD Computers', 'IT Depot'>]";
		List<Long> expectedResult = Arrays.asList(2L, 5L, 8L, 10L, 11L, 12L);
		FieldCriteria fieldCriteria = new FieldCriteria(empHobbyNameField, "Photography", MultiSelectOperator.HAS);
		// or returns the combined criteria, so the result is reassigned. The has-all seller part
		// alone gives 8, 10, 11 and 12, so ids 2 and 5 come from the hobby side.
		fieldCriteria = fieldCriteria.or(new FieldCriteria(empDeviceSellerNameField, Arrays.asList("MD Computers", "IT Depot"), MultiSelectOperator.HAS_ALL));
		criteriaTester(message, fieldCriteria, expectedResult);
	}

	@Test
	public void isNotEmptyAndHasAnyLookupCriteriaTest() throws Exception {
		String message = MultiSelectOperator.IS_NOT_EMPTY + " and " + MultiSelectOperator.HAS_ANY + " [selecting employees having device with seller and any hobby in <'Cooking', 'Photography'>]";
		List<Long> expectedResult = Arrays.asList(2L, 3L, 8L, 10L, 11L, 12L);
		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceSellerField, null, MultiSelectOperator.IS_NOT_EMPTY);
		// and narrows the result: 2, 3, 8, 10, 11 and 12 all lie in the not-empty seller set of
		// nine ids.
		fieldCriteria = fieldCriteria.and(new FieldCriteria(empHobbyNameField, Arrays.asList("Cooking", "Photography"), MultiSelectOperator.HAS_ANY));
		criteriaTester(message, fieldCriteria, expectedResult);
	}

	/**
	 * Three criteria on the same hobby name field, joined with and, then or, are expected to raise
	 * DataValidationException. Once it is thrown the assertion is never reached, so expectedResult
	 * is never compared.
	 */
	@Test(expected = DataValidationException.class)
	public void threeOperatorOnSameFieldExceptionTest() throws Exception {
		String message = MultiSelectOperator.IS_NOT_EMPTY + " and " + MultiSelectOperator.HAS_ANY + " or " + MultiSelectOperator.NOT_HAS + " [selecting employees having at least one hobby, with any hobby in <'Cooking', 'Photography'> but not the hobby <'Swimming'>]";
		List<Long> expectedResult = Arrays.asList(2L, 3L, 8L, 10L);
		FieldCriteria fieldCriteria = new FieldCriteria(empHobbyNameField, null, MultiSelectOperator.IS_NOT_EMPTY);
		fieldCriteria = fieldCriteria.and(new FieldCriteria(empHobbyNameField, Arrays.asList("Cooking", "Photography"), MultiSelectOperator.HAS_ANY));
		fieldCriteria = fieldCriteria.or(new FieldCriteria(empHobbyNameField, Collections.singletonList("Swimming"), MultiSelectOperator.NOT_HAS));
		criteriaTester(message, fieldCriteria, expectedResult);
	}

	/**
	 * JUnit skips this test. It mixes and/or across three different fields, and the expected
	 * exception type is LimitationException, not the validation error of the same-field case.
	 */
	@Ignore("Ignored as exception is not thrown currently, it is only logged.")
	@Test(expected = LimitationException.class)
	public void threeOperatorOnDifferentFieldExceptionTest() throws Exception {
		String message = MultiSelectOperator.IS_NOT_EMPTY + " and " + MultiSelectOperator.HAS_ANY + " or " + MultiSelectOperator.NOT_HAS_ALL + " [selecting employees having at least one device with a seller and any hobby in <'Cooking', 'Photography'> but not having any children with the name <'Thomas', 'Bill'>]";
		List<Long> expectedResult = Arrays.asList(2L, 3L, 8L, 10L);
		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceSellerField, null, MultiSelectOperator.IS_NOT_EMPTY);
		fieldCriteria = fieldCriteria.and(new FieldCriteria(empHobbyNameField, Arrays.asList("Cooking", "Photography"), MultiSelectOperator.HAS_ANY));
		fieldCriteria = fieldCriteria.or(new FieldCriteria(empChildFirstNameField, Arrays.asList("Thomas", "Bill"), MultiSelectOperator.NOT_HAS_ALL));
		criteriaTester(message, fieldCriteria, expectedResult);
	}

	/**
	 * Four values for HAS_ALL on hobby names. The three-value case succeeds, so this test marks
	 * the upper side of the limit.
	 */
	@Test(expected = LimitationException.class)
	public void hasAllMoreThanAllowedLimitExceptionTest() throws Exception {
		String message = "selecting employees having all hobby in <'Bird Watching', 'Swimming', 'Singing', 'Reading'>";
		List<String> valueList = Arrays.asList("Bird Watching", "Swimming", "Singing", "Reading");
		List<Long> expectedResult = Collections.singletonList(9L);
		criteriaTester(message, empHobbyNameField, valueList, MultiSelectOperator.HAS_ALL, expectedResult);
	}

	@Test(expected = LimitationException.class)
	public void hasAllMoreThanAllowedLimitExceptionTest1() throws Exception {
		String message = "selecting employees having all hobby in 1000 Values";
		List<String> valueList = new ArrayList<>();
		// All 1000 entries are the same string. The test therefore expects the exception even
		// though only one distinct value is given.
		for (int i = 1; i <= 1000; i++) {
			valueList.add("Value");
		}
		List<Long> expectedResult = Collections.singletonList(9L);
		criteriaTester(message, empHobbyNameField, valueList, MultiSelectOperator.HAS_ALL, expectedResult);
	}

	/**
	 * Four values for NOT_HAS_ALL on hobby names are expected to exceed the limit.
	 */
	@Test(expected = LimitationException.class)
	public void notHasAllMoreThanAllowedLimitExceptionTest() throws Exception {
		String message = "selecting employees having none of hobby in <'Bird Watching', 'Swimming', 'Singing', 'Reading'>";
		List<String> valueList = Arrays.asList("Bird Watching", "Swimming", "Singing", "Reading");
		List<Long> expectedResult = Collections.singletonList(9L);
		criteriaTester(message, empHobbyNameField, valueList, MultiSelectOperator.NOT_HAS_ALL, expectedResult);
	}

	@Test(expected = LimitationException.class)
	public void notHasAllMoreThanAllowedLimitExceptionTest1() throws Exception {
		String message = "selecting employees having none of hobby in 1000 values";
		List<String> valueList = new ArrayList<>();
		// One thousand copies of the same value, as in the has-all case, expecting the limit for
		// NOT_HAS_ALL as well.
		for (int i = 1; i <= 1000; i++) {
			valueList.add("Value");
		}
		List<Long> expectedResult = Collections.singletonList(9L);
		criteriaTester(message, empHobbyNameField, valueList, MultiSelectOperator.NOT_HAS_ALL, expectedResult);
	}

	@Test
	public void msOperatorWithBasicCriteriaTest() throws Exception {
		String message = BasicFieldOperator.BETWEEN + " and " + MultiSelectOperator.NOT_HAS_ANY + " [selecting employees having any id in between  but not any hobby in <'Swimming', 'Dancing'>]";
		List<Long> expectedResult = Arrays.asList(2L, 5L, 7L);
		// BETWEEN takes a two-element Long array of bounds. Every expected id, 2, 5 and 7, falls
		// within 2 to 8.
		FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{2L, 8L}, BasicFieldOperator.BETWEEN);
		// A basic operator and a multi-select operator are joined with and in one FieldCriteria.
		fieldCriteria = fieldCriteria.and(new FieldCriteria(empHobbyNameField, Arrays.asList("Swimming", "Dancing"), MultiSelectOperator.NOT_HAS_ANY));
		criteriaTester(message, fieldCriteria, expectedResult);
	}

	@Test
	public void msOperatorWithMickeyCriteriaTest() throws Exception {
		String message = MultiSelectOperator.IS_NOT_EMPTY + " or " + MultiSelectOperator.HAS_ANY + " [selecting employees having  device with seller and any hobby in <'Cooking', 'Photography'> but not having any children with the name <'Thomas', 'Bill'>]";
		List<Long> expectedResult = Arrays.asList(3L, 5L, 8L, 10L, 11L, 12L);
		FieldCriteria fieldCriteria = new FieldCriteria(empHobbyNameField, Arrays.asList("Cooking", "Photography"), MultiSelectOperator.HAS_ANY);
		// The raw criteria is built on the employee table and id column names held by the form
		// wrapper, and the operator code is passed to ZCCriteria.get as it stands.
		Column empIdColumn = new Column(employeeForm.tableName, employeeForm.employeeIdColumnName);
		Criteria mickeyCriteria = ZCCriteria.get(empIdColumn, 3L, 4);
		// The full overload is needed because only it accepts the extra raw criteria.
		criteriaTester(message, employeeForm.form.getId(), employeeForm.employeeId.getId(), fieldCriteria, mickeyCriteria, expectedResult);
	}

	/**
	 * Maps each email to its user id in argument order, so a test's value list lines up with the
	 * emails it names.
	 */
	private List<Long> getUserIdsForEmails(String... emails) throws DataAccessException {
		// The MyUsers table is queried on the first call only; later calls read the cached map.
		if (emailVsUserId == null) {
			emailVsUserId = new HashMap<>();
			List<String> emailIds = new ArrayList<>();
			// IntStream.range excludes its end, so this builds six emails numbered 1 to 6. An
			// email outside that set is never loaded into the map.
			IntStream.range(1, 7).forEach(i -> emailIds.add("user" + i + "@test.com"));
			SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
			selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
			selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
			// One query fetches email and user id for all six emails at once, with the email array
			// as a single operand.
			selectQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailIds.toArray(), 8));
			DataObject dobj = DataAccess.get(selectQuery);
			Iterator<Row> iterator = dobj.getRows("MyUsers");
			while (iterator.hasNext()) {
				Row row = iterator.next();
				// EMAIL_ID is read as a String and USER_ID as a Long, and the casts throw if the
				// columns hold other types.
				emailVsUserId.put((String) row.get("EMAIL_ID"), (Long) row.get("USER_ID"));
			}
		}

		List<Long> userIds = new ArrayList<>();
		// HashMap.get returns null for an email not in the map, and that null is added to the list
		// in its position.
		Arrays.stream(emails).forEach(email -> userIds.add(emailVsUserId.get(email)));
		return userIds;
	}

}

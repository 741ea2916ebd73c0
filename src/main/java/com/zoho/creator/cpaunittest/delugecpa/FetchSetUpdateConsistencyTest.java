/*
 * Verifies that FetchSet queries made through DataManager agree with RecordSet reads made through
 * DelugeLayerTestUtil, both before and after a value is changed through a DelugeEntity. The static
 * initializer resolves form and field handles once. Before each test, setup deletes the employee,
 * department, certification, designation and emergency contact records, seeds ten linked
 * employees, and then opens a transaction through TestTransactionUtil, which the after-each hook
 * ends. Most tests filter on a value that no seeded row holds and assert that both readers agree.
 * They then change the first entity of an entity set over all employees, compare a one-row entity
 * set with a CompositeMap of expected values, and assert that both readers agree again.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.clib.CompositeMap;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.sanitizer.DelugeDataSanitizer;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.delugecpa.moderator.DelugeDataModerator;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The static fields are shared by all tests and are filled only by initialize. The non-static
 * lists and maps are per-instance seed inputs whose positions line up with the loop counter in
 * initializeData. Employee i+1 takes entry i of every list, so changing a list's length or order
 * changes what each test's filters match.
 */
public class FetchSetUpdateConsistencyTest {
	/**
	 * Every FormField handle below wraps a component id taken from the DelugeCPATestApp form
	 * singletons. The handles are passed to FieldCriteria, SortField and FormFieldSet, and their
	 * getFormCompId values serve as field keys for Record.set, DelugeEntity.setValue and the
	 * expected-value maps.
	 */
	private static DelugeCPATestApp.EmployeeForm employeeForm;
	private static FormField empRecordLinkIdField;
	private static FormField empIdField;
	private static FormField empNickNameField;
	private static FormField empAddressLine1Field;

	private static FormField empAddressCityField;
	private static FormField empNationalityField;
	private static FormField empWorkLocationField;
	private static FormField empPhoneNoField;
	private static FormField empSalaryField;
	private static FormField empExpertiseMSField;
	private static FormField empDeptSSLookupField;
	private static FormField empCertMSLookupField;
	/**
	 * The inline subform field belongs to the employee form. The blood-group field on the next
	 * line belongs to the subform's own form, so initialize has to resolve that one through the
	 * subform's ZCForm rather than through employeeForm.
	 */
	private static FormField empPersonalDetailsInlineSubformField;
	private static FormField empPersonalDetailsInlineSubFormBloodGroupField;
	private static FormField empDesgBidirectionalLookupField;
	private static FormField empEmergencyContactSubFormField;
	private static FormField empCurrManagerSSSelfLookupField;
	private static FormField empPrevManagerMSSelfLookupField;
	private static FormField empCurrApproverSSUserField;
	private static FormField empPrevApproverMSUserField;

	private static DelugeCPATestApp.DepartmentForm departmentForm;
	private static FormField deptRecordLinkIdField;
	private static FormField deptIdField;
	private static FormField deptNameField;

	private static DelugeCPATestApp.CertificationsForm certificationsForm;
	private static FormField certRecordLinkIdField;
	private static FormField certCourseCodeField;
	private static FormField certNameField;

	private static DelugeCPATestApp.DesignationForm designationForm;
	private static FormField desgRecordLinkIdField;
	private static FormField desgIdField;
	private static FormField desgNameField;

	private static DelugeCPATestApp.EmergencyContactForm emergencyContactForm;
	private static FormField emergencyContactRecordLinkId;
	private static FormField emerContactNameField;
	private static FormField emerContactphoneNumberField;

	/**
	 * These ZCForm metadata objects supply the form ids for queries and persistence. They also
	 * support label lookups such as "ID" and "Record_Status", which return component ids that the
	 * DelugeCPATestApp singletons do not expose directly.
	 */
	private static ZCForm empForm;
	private static ZCForm empPersonalDetailsInlineSubform;
	private static ZCForm deptForm;
	private static ZCForm certForm;
	private static ZCForm desgForm;
	private static ZCForm emerForm;

	/**
	 * Index i gives both the department id and the designation id of employee i+1, so employee 1
	 * gets 101 and employee 10 gets 110. The tests depend on this range. For example, BETWEEN 101
	 * and 110 selects all ten departments, while 111 lies outside it and so matches no seeded
	 * department.
	 */
	List<Long> idsList = new ArrayList<>(
			Arrays.asList(101l, 102l, 103l, 104l, 105l, 106l, 107l, 108l, 109l, 110l));

	/**
	 * Department names line up with idsList. They are stored on each department record but no test
	 * filters on them, so they only need to stay ten entries long to match the seeding loop.
	 */
	List<String> departmentNamesList = new ArrayList<>(Arrays.asList("General", "Marketing", "Finance", "Operations",
			"Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));

	/**
	 * Certification course codes run from 1001 to 1010. msLookupFetchSetTest selects all ten
	 * certifications with BETWEEN 1001 and 1010, so adding codes outside that range would leave
	 * them out of its record-id list.
	 */
	List<Long> courseCodeList = new ArrayList<>(Arrays.asList(1001l, 1002l, 1003l, 1004l, 1005l, 1006l, 1007l, 1008l,
			1009l, 1010l));

	/**
	 * None of these names equals "OCE", the value msLookupRelFetchSetTest writes. Its filter
	 * therefore matches no employee until the update has renamed employee 1's certification.
	 */
	List<String> certificationNamesList = new ArrayList<>(Arrays.asList("OCP", "PMP", "Cloudera",
			"AWS solution Architect", "Google Certified Professional Cloud Architect", "ITIL Foundation",
			"Citrix Certified Associate", "OCAJP", "Spring Professional Certification",
			"Project Management Professional"));

	/**
	 * Some groups repeat: O+ appears at positions 0 and 6 and B+ at 5 and 9.
	 * inlineSubformFetchSetTest passes the whole list to an IN filter, where repeats do not change
	 * which rows match. The value "Rb+" written by inlineSubformRelFetchSetTest is not in the
	 * list.
	 */
	List<String> bloodGroupList = new ArrayList<>(
			Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));

	/**
	 * None of these names equals "Admin", so the related-field filter in
	 * bidirectionalLookupRelFetchSetTest starts with no matching employee.
	 */
	List<String> designationNamesList = new ArrayList<>(
			Arrays.asList("PAT", "PA", "Associate", "Senior Associate", "Manager", "Senior Manager", "Associate Director",
					"Director","VC", "CEO"));

	/**
	 * Each employee gets one expertise string. Employees 1 to 4 get JAVA, 5 to 7 get C and 8 to 10
	 * get Cobol, so no seeded row holds both C and "Data Analytics", which msFieldFetchSetTest
	 * requires with HAS_ALL.
	 */
	List<String> expertiseList = new ArrayList<>(
			Arrays.asList("JAVA", "JAVA", "JAVA", "JAVA", "C", "C", "C", "Cobol", "Cobol", "Cobol"));

	/**
	 * At the end of initializeData this list receives the department record ids, read from a query
	 * sorted on deptId. It is appended to, never cleared, so it only holds one set of ids if each
	 * test runs on a fresh instance.
	 */
	List<Long> deptIdsList = new ArrayList<>();
	/**
	 * Both maps stay null until initializeData assigns them. Each maps the entries of usersList to
	 * the user ids returned by getUserFieldDetails. The user-field tests call get with
	 * usersList.get(0) and usersList.get(1) and receive null for any entry the lookup did not
	 * return.
	 */
	Map<String, Long> ssUsers = null;
	Map<String, Long> msUsers = null;
	/**
	 * Setup stores the id of entry 0 in both user fields of every employee. The user-field tests
	 * use entry 1 as their new value, so their filters start with no matching row.
	 */
	List<String> usersList = new ArrayList<>(Arrays.asList("approver1@corp.com", "approver2@corp.com"));
	/**
	 * This helper is per instance. beginTransaction is called as the last step of initializeData
	 * and endTransaction in the after-each hook, so each test's body runs between the two.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

	/**
	 * JUnit requires a before-all method to be static, and it runs once before any test. It fills
	 * only the static handles and writes no data, which leaves all seeding to initializeData.
	 */
	@BeforeAll
	public static void initialize() throws Exception {
		employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
		empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());

		departmentForm = DelugeCPATestApp.DepartmentForm.getInstance();
		deptRecordLinkIdField = FormField.getInstance(departmentForm.deptRecordLinkId.getId());
		deptIdField = FormField.getInstance(departmentForm.deptId.getId());
		deptNameField = FormField.getInstance(departmentForm.deptName.getId());

		certificationsForm = DelugeCPATestApp.CertificationsForm.getInstance();
		certRecordLinkIdField = FormField.getInstance(certificationsForm.certRecordLinkId.getId());
		certCourseCodeField = FormField.getInstance(certificationsForm.certCourseCode.getId());
		certNameField = FormField.getInstance(certificationsForm.certName.getId());

		designationForm = DelugeCPATestApp.DesignationForm.getInstance();
		desgRecordLinkIdField = FormField.getInstance(designationForm.desgRecordLinkId.getId());
		desgIdField = FormField.getInstance(designationForm.desgId.getId());
		desgNameField = FormField.getInstance(designationForm.desgName.getId());

		empIdField = FormField.getInstance(employeeForm.empId.getId());
		empNickNameField = FormField.getInstance(employeeForm.empNickName.getId());
		empAddressLine1Field = FormField.getInstance(employeeForm.empAddress.getAddressLine1());
		empAddressCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
		empNationalityField = FormField.getInstance(employeeForm.empNationality.getId());
		empWorkLocationField = FormField.getInstance(employeeForm.empWorkLocation.getId());
		empPhoneNoField = FormField.getInstance(employeeForm.empPhoneNo.getId());
		empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
		empExpertiseMSField = FormField.getInstance(employeeForm.empExpertiseMS.getId());
		empDeptSSLookupField = FormField.getInstance(employeeForm.empDeptSSLookup.getId());
		empCertMSLookupField = FormField.getInstance(employeeForm.empCertMSLookup.getId());
		empPersonalDetailsInlineSubformField = FormField.getInstance(employeeForm.empPersonalDetailsInlineSubform.getId());
		empDesgBidirectionalLookupField = FormField.getInstance(employeeForm.empDesgBidirectionalLookup.getId());
		empEmergencyContactSubFormField = FormField.getInstance(employeeForm.empEmergencyContactSubForm.getId());
		empCurrManagerSSSelfLookupField = FormField.getInstance(employeeForm.empCurrManagerSSSelfLookup.getId());
		empPrevManagerMSSelfLookupField = FormField.getInstance(employeeForm.empPrevManagerMSSelfLookup.getId());
		empCurrApproverSSUserField = FormField.getInstance(employeeForm.empCurrApproverSSUser.getId());
		empPrevApproverMSUserField = FormField.getInstance(employeeForm.empPrevApproverMSUser.getId());

		emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
		emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
		emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
		emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());

		// Each form id is resolved to its ZCForm through CPAImplUtil.MMB and cast. These objects
		// supply the ids passed to QueryManager, Record.getInstance and the fetch calls.
		empForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		deptForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
		certForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
		desgForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
		emerForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());

		// The inline subform's form is reached through the employee form's field, found by link
		// name, and then getRefForm. This must run after empForm is assigned above, or
		// getFormField would be called on null.
		empPersonalDetailsInlineSubform = empForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName())
				.getRefForm();

		// The blood-group component id is looked up on the subform's form because that field does
		// not live on the employee form. FormField.getInstance then wraps that id like any other
		// handle.
		empPersonalDetailsInlineSubFormBloodGroupField = FormField
				.getInstance(empPersonalDetailsInlineSubform
						.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName())
						.getFormComponentId());
	}

	// Clears all forms and creates 10 employee records, each linked to its own
	// department, certification, designation, emergency contact and inline subform
	// record. Every employee is then set as its own current and previous manager.
	@SuppressWarnings("unchecked")
	@BeforeEach
	public void initializeData() throws Exception {

		// A NOT_EQUAL null criterion on each form's record link id field matches every stored
		// record whose link id is set, so each delete empties its form before reseeding. Employees
		// are deleted first, then the forms their lookups and subform point to.
		QueryManager queryManagerTemp = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		queryManagerTemp.delete(empForm.getFormId(),
				new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null,
						BasicFieldOperator.NOT_EQUAL));
		queryManagerTemp.delete(deptForm.getFormId(),
				new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null,
						BasicFieldOperator.NOT_EQUAL));
		queryManagerTemp.delete(certForm.getFormId(),
				new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()), null,
						BasicFieldOperator.NOT_EQUAL));
		queryManagerTemp.delete(desgForm.getFormId(),
				new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()), null,
						BasicFieldOperator.NOT_EQUAL));
		queryManagerTemp.delete(emerForm.getFormId(),
				new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null,
						BasicFieldOperator.NOT_EQUAL));

		// Only employee records are added to this set. The department, certification, designation,
		// contact and inline rows reach storage as values of employee fields, and the tests' later
		// reads of those forms depend on persistRecordSet storing them that way.
		RecordSet wr = RecordSet.getInstance(empForm.getFormId());
		for (int i = 0; i < 10; i++) {
			// Every record built in this loop is passed, along with its ZCForm, to
			// DelugeLayerTestUtil.fillRecordStatus. The one exception is the inline subform row,
			// whose Record_Status component is set directly further down.
			Record deptRelRecord = Record.getInstance(deptForm.getFormId());
			deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
			deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
			DelugeLayerTestUtil.fillRecordStatus(deptRelRecord, deptForm);

			Record certRelRecord = Record.getInstance(certForm.getFormId());
			certRelRecord.set(certCourseCodeField.getFormCompId(), courseCodeList.get(i));
			certRelRecord.set(certNameField.getFormCompId(), certificationNamesList.get(i));
			DelugeLayerTestUtil.fillRecordStatus(certRelRecord, certForm);

			Record desgRelRecord = Record.getInstance(desgForm.getFormId());
			desgRelRecord.set(desgIdField.getFormCompId(), idsList.get(i));
			desgRelRecord.set(desgNameField.getFormCompId(), designationNamesList.get(i));
			DelugeLayerTestUtil.fillRecordStatus(desgRelRecord, desgForm);

			Record baseEmpRecord = Record.getInstance(empForm.getFormId());
			// Employee ids run from 1 to 10 (i+1), and nicknames run Person1 to Person10. The
			// tests' BETWEEN 1 and 10 filters select exactly these rows, and the expected-value
			// key 1 identifies employee 1.
			baseEmpRecord.set(empIdField.getFormCompId(), Long.valueOf(i + 1));
			baseEmpRecord.set(empNickNameField.getFormCompId(), "Person" + (i + 1));
			baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 " + (i + 1));
			baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City " + (i + 1));
			baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
			baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
			baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
			// The salary falls by 1000 per employee: i=0 gives 25000 and i=9 gives 16000. The long
			// value is wrapped in a BigDecimal before being set.
			long salary = 25000 - (i * 1000);
			baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
			// The multi-select expertise field receives a single String rather than a list, so
			// each seeded employee holds exactly one expertise value.
			baseEmpRecord.set(empExpertiseMSField.getFormCompId(), expertiseList.get(i));

			// Whole Record objects, not ids, are assigned to the lookup fields. The multi-select
			// certification lookup also receives a single record, so every employee links to
			// exactly one certification and one department of its own.
			baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
			baseEmpRecord.set(empCertMSLookupField.getFormCompId(), certRelRecord);
			baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);

			// The user-id map is fetched again on each pass with the same field and list, and the
			// field keeps the result of the last call. The employee stores the id of usersList
			// entry 0 in the single-user field.
			ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(), usersList);
			baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(usersList.get(0)));

			// The multi-user field is also given a single id, not a list. That is why
			// msUsersFieldFetchSetTest's HAS filter on entry 1's id matches nobody until employee
			// 1 is given both ids.
			msUsers =  UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(), usersList);
			baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), msUsers.get(usersList.get(0)));

			DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord, empForm);

			// Contacts are named Contact1 to Contact10 and share one phone number. No seeded
			// contact is named Contact11, the value subformRelFetchSetTest filters on.
			Record subFormRelRecord = Record.getInstance(emerForm.getFormId());
			subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i + 1));
			subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");
			DelugeLayerTestUtil.fillRecordStatus(subFormRelRecord, emerForm);
			baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), subFormRelRecord);

			// The inline row is created on the subform's form. Its Record_Status component, found
			// by label on that form, is set to 0L directly instead of through fillRecordStatus.
			Record inlineSubFormRelRecord = Record.getInstance(empPersonalDetailsInlineSubform.getFormId());
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(),
					bloodGroupList.get(i));
			inlineSubFormRelRecord.set(
					empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(),
					0l);
			baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), inlineSubFormRelRecord);

			wr.addRecord(baseEmpRecord);
		}
		// One persistRecordSet call stores all ten employees together with their linked records.
		// The record ids assigned here do not exist before this call, and the manager pass below
		// needs them.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);

		// The second pass reads back employees 1 to 10 with empId and both manager fields. It can
		// only run after the first persist, because each self-lookup needs the employee's own
		// stored record id.
		FieldCriteria fieldCriteriaInit = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
				BasicFieldOperator.BETWEEN);
		List<FormFieldSet> managerFormFieldSets = new ArrayList<FormFieldSet>();

		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] { empCurrManagerSSSelfLookupField.getFormCompId() }));
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] { empPrevManagerMSSelfLookupField.getFormCompId() }));
		RecordSet wrsInit = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), managerFormFieldSets, fieldCriteriaInit,
				null, Range.getInstance(1, 10));
		Iterator<Optional<Record>> initRecIditerator = wrsInit.getRecords();
		while (initRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = initRecIditerator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				// The record's own id is read through the form's "ID" component. Storing it in
				// both manager fields makes every employee its own current manager and the only
				// entry in its previous-manager list. The self-lookup tests build on this.
				Long empRecordLinkId = (Long) record.getValue(empForm.getFormComponentByLabelName("ID").getFormComponentId());
				record.set(empCurrManagerSSSelfLookupField.getFormCompId(), empRecordLinkId);
				record.set(empPrevManagerMSSelfLookupField.getFormCompId(), empRecordLinkId);
				// updateRecord registers the changed record in wrsInit, and the persistRecordSet
				// call after the loop writes all ten updates at once.
				wrsInit.updateRecord(record);
			}
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrsInit);

		// BETWEEN 100 and 120 covers all seeded department ids, 101 to 110. The results are sorted
		// on deptId, and each record's link id is appended to deptIdsList in the order returned.
		FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[] { 100l, 120l },
				BasicFieldOperator.BETWEEN);
		SortField[] sortFieldsDept = { SortField.getInstance(deptIdField, true) };
		List<FormFieldSet> deptFormFieldSets = new ArrayList<FormFieldSet>();
		deptFormFieldSets.add(FormFieldSet.getInstance(new Long[] { deptIdField.getFormCompId() }));
		RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept,
				sortFieldsDept, Range.getInstance(1, 10));
		Iterator<Optional<Record>> deptRecIditerator = wrsDept.getRecords();
		while (deptRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = deptRecIditerator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				deptIdsList.add((Long) record.getValue(departmentForm.deptRecordLinkId.getId()));
			}
		}

		// The transaction is opened only after every seed write has been persisted. Any exception
		// thrown earlier in setup means it is never begun.
		delugeTransactionUtil.beginTransaction();
	}

	/**
	 * JUnit runs this after each test, even when an assertion failed. In that case the test never
	 * reached its TestTransactionUtil.IS_COMMITTABLE.set(true) line.
	 */
	@AfterEach
	public void endTransaction() throws Exception {
		delugeTransactionUtil.endTransaction();

	}

// Test fetchSet and changes in entitySet are consistent
	@Test
	public void singleLineFieldFetchSetTest() throws Exception {
		// No seeded nickname (Person1 to Person10) equals "Employee1". The filter below therefore
		// matches no row before the update and only employee 1 after it.
		String newValue = "Employee1";

		// Entries are keyed by a row key and a field. The row key here is empId 1, because
		// compareEntitySetWithExpectedValue is later given empIdField as the key field. The stored
		// value is what that row's field must hold after the update.
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1l, FormField.getInstance(empNickNameField.getFormCompId()), newValue);

		FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
				BasicFieldOperator.BETWEEN);
		// and combines the range with an equality on nickname, so both readers are asked for
		// employees 1 to 10 whose nickname is "Employee1".
		fieldCriteria = fieldCriteria.and(new FieldCriteria(empNickNameField, newValue, BasicFieldOperator.EQUAL));

		// As strings, Person1 sorts before Person10 and Person2, and "Employee1" sorts before all
		// of them. In ascending order, employee 1 is the first entity both before and after its
		// nickname changes.
		SortField[] sortFields = { SortField.getInstance(empNickNameField, true) };

		// empId is fetched alongside the changed field because the entity-set comparison finds
		// each row by that field's value.
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { empNickNameField.getFormCompId() }));
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

		// This criterion has no value filter, so the entity set spans all ten employees and its
		// first entity is whichever one the sort puts first.
		FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
				BasicFieldOperator.BETWEEN);

		// try-with-resources closes the manager after the final assertion. If an assertion throws,
		// the manager is still closed, and the committable flag is never set.
		try (DataManager manager = new DataManager();) {
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,
					sortFields, Range.getInstance(1, 10));
			// The third argument here is false; checkSortOrderOnUpdateInES also passes false,
			// while every other test passes true.
			Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));

			// Both fetch sets use the same criteria and sort and differ only in the last argument,
			// 10 versus 1. The one-row set is the one checked against expectedValues after the
			// change.
			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 1);
			// Both entity sets are opened in one resource list and closed in reverse order after
			// the comparison inside the block has run.
			try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {
				// Only the first entity is changed. If the iterator is empty or returns an empty
				// Optional, nothing is written, and employee 1 keeps its seeded nickname when the
				// expected value is checked.
				Iterator<Optional<DelugeEntity>> iterator = es.getEntities();
				if (iterator.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iterator.next();
					if (optionalEntity.isPresent()) {
						// The inner try closes the changed entity before
						// compareEntitySetWithExpectedValue runs, so the comparison sees the state
						// after that close.
						try (DelugeEntity employeeEntity = optionalEntity.get()) {
							employeeEntity.setValue(empNickNameField.getFormCompId(), newValue);
						}
					}
				}
				// The one-row entity set is matched against expectedValues by empId: row 1 must
				// now hold "Employee1" in the nickname field.
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
			}
			// The filtered query is run again after both entity sets are closed. Employee 1 now
			// carries the new nickname, so this checks that both readers return the same updated
			// row.
			FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,
					sortFields, Range.getInstance(1, 10));
			Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, false));
			// This line is reached only when no assertion above has thrown, so the flag is set
			// only for a test that passed.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void ssUsersFieldFetchSetTest() throws Exception {
		// The new value is entry 1's user id. Setup gave every employee entry 0's id, so the EQUAL
		// filter below starts with no match and should select only employee 1 afterwards.
		Long newValue = ssUsers.get(usersList.get(1));

		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1l, FormField.getInstance(empCurrApproverSSUserField.getFormCompId()),
				newValue);

		FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
				BasicFieldOperator.BETWEEN);
		fieldCriteria = fieldCriteria
				.and(new FieldCriteria(empCurrApproverSSUserField, ssUsers.get(usersList.get(1)),
						BasicFieldOperator.EQUAL));

		// Sorting on empId puts employee 1 first, ascending, so the entity changed below is the
		// one keyed 1 in expectedValues.
		SortField[] sortFields = { SortField.getInstance(empIdField, true) };

		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { empCurrApproverSSUserField.getFormCompId() }));
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

		FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
				BasicFieldOperator.BETWEEN);

		try (DataManager manager = new DataManager();) {
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,
					sortFields, Range.getInstance(1, 10));
			// Checking whether fetchSet is giving appropriate result
			Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));

			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 1);
			try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iterator = es.getEntities();
				if (iterator.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iterator.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntity = optionalEntity.get()) {
							employeeEntity.setValue(empCurrApproverSSUserField.getFormCompId(), newValue);
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
			}
			FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,
					sortFields, Range.getInstance(1, 10));
			// Checking whether fetchSet is giving appropriate result
			Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msUsersFieldFetchSetTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		// Employee 1 is given both users' ids. Before the update, every employee holds only entry
		// 0's id, so HAS on entry 1's id matches nothing; afterwards it matches employee 1.
		List<Long> usersToUpdate = Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)));
		expectedValues.put(1l, FormField.getInstance(empPrevApproverMSUserField.getFormCompId()),
				usersToUpdate);

		FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
				BasicFieldOperator.BETWEEN);
		fieldCriteria = fieldCriteria
				.and(new FieldCriteria(empPrevApproverMSUserField, msUsers.get(usersList.get(1)),
						MultiSelectOperator.HAS));

		SortField[] sortFields = { SortField.getInstance(empIdField, true) };

		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { empPrevApproverMSUserField.getFormCompId() }));
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

		FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
				BasicFieldOperator.BETWEEN);

		try (DataManager manager = new DataManager();) {
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,
					sortFields, Range.getInstance(1, 10));
			// Checking whether fetchSet is giving appropriate result
			Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));

			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 1);
			try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iterator = es.getEntities();
				if (iterator.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iterator.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntity = optionalEntity.get()) {
							employeeEntity.setValue(empPrevApproverMSUserField.getFormCompId(), usersToUpdate);
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
			}
			FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,
					sortFields, Range.getInstance(1, 10));
			// Checking whether fetchSet is giving appropriate result
			Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
// Test fetchSet and changes in entitySet are consistent for multiselect field
	@Test
	public void msFieldFetchSetTest() throws Exception {
		// This list pairs a value seeded on employees 5 to 7, C, with one no employee holds, "Data
		// Analytics". HAS_ALL therefore matches no row until employee 1 receives both.
		List<String> expertise = Arrays.asList("C", "Data Analytics");

		// Changing employeeForm.empExpertiseMS
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1l, FormField.getInstance(empExpertiseMSField.getFormCompId()), expertise);

		// Criteria for getting only single row which got changed
		FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
				BasicFieldOperator.BETWEEN);
		// HAS_ALL needs every listed value to be present. A seeded row that holds only C, such as
		// employee 5, fails it because "Data Analytics" is missing.
		fieldCriteria = fieldCriteria
				.and(new FieldCriteria(empExpertiseMSField, expertise, MultiSelectOperator.HAS_ALL));

		SortField[] sortFields = { SortField.getInstance(empIdField, true) };

		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { empExpertiseMSField.getFormCompId() }));
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

		// Criteria for getting all the employee records
		FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
				BasicFieldOperator.BETWEEN);

		try (DataManager manager = new DataManager();) {

			// fetchSet in deluge having only single row to check changes
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,
					sortFields, Range.getInstance(1, 10));
			// Checking whether fetchSet is giving appropriate result
			Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			// fetchSet in deluge having all records
			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
			// fetchSet in deluge having only single row to compare with our expected values
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 1);
			try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iterator = es.getEntities();
				if (iterator.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iterator.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntity = optionalEntity.get()) {
							employeeEntity.setValue(empExpertiseMSField.getFormCompId(), expertise);
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
			}
			FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,
					sortFields, Range.getInstance(1, 10));
			// Checking whether fetchSet is giving appropriate result
			Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

// Test fetchSet and changes in entitySet are consistent for singleSelect lookup 
	@Test
	public void ssLookupFetchSetTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		try (DataManager manager = new DataManager();) {

			// BETWEEN 101 and 110 selects all ten departments. With no sort, deptRecordIds follows
			// whatever order the query returns, so position 4 is the fifth id returned, not
			// necessarily employee 5's department.
			FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[] { 101l, 110l },
					BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsDept = null;
			List<FormFieldSet> formFieldSetsDept = new ArrayList<FormFieldSet>();
			formFieldSetsDept.add(FormFieldSet.getInstance(new Long[] { departmentForm.deptId.getId() }));
			RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), formFieldSetsDept,
					fieldCriteriaDept, sortFieldsDept, Range.getInstance(1, 10));

			Iterator<Optional<Record>> deptIditerator = wrsDept.getRecords();
			List<Long> deptRecordIds = new ArrayList<>();
			while (deptIditerator.hasNext()) {
				Optional<Record> optionalRecord = deptIditerator.next();
				if (optionalRecord.isPresent()) {
					Record record = optionalRecord.get();
					deptRecordIds.add((Long) record.getValue(departmentForm.deptRecordLinkId.getId()));
				}
			}

			// Criteria for fetchSet to check changes
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
					BasicFieldOperator.BETWEEN);
			// Each employee links its own department, so before the update this IN matches exactly
			// the one employee seeded with that department. After employee 1 is pointed at it,
			// employee 1 matches as well, unless it was that employee to begin with.
			fieldCriteriaEmp = fieldCriteriaEmp
					.and(new FieldCriteria(empDeptSSLookupField, new Long[] { deptRecordIds.get(4) }, BasicFieldOperator.IN));
			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSetsEmp = new ArrayList<FormFieldSet>();
			formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }));
			formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			// Checking whether fetchSet is giving appropriate result
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 10));
			Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true));

			// Criteria for fetchSet to check all records
			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
					BasicFieldOperator.BETWEEN);

			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 1);
			try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSetsEmp);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSetsEmp)) {
				Iterator<Optional<DelugeEntity>> iterator = es.getEntities();
				// The new lookup value is the same department id the filter above uses, so the
				// update moves employee 1 into the filtered result.
				Long newValue = deptRecordIds.get(4);
				// Creating expected value for the changed single row
				expectedValues.put(1l, FormField.getInstance(empDeptSSLookupField.getFormCompId()), newValue);
				if (iterator.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iterator.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntity = optionalEntity.get()) {
							employeeEntity.setValue(empDeptSSLookupField.getFormCompId(), newValue);
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
			}
			// Checking in queryTable whether update is happened as expected in entityset
			// Also asserting whether all records records are same after changes also
			FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp,
					fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
// Test fetchSet and changes in entitySet are consistent for singleSelect lookup related fields
	@Test
	public void ssLookupRelFetchSetTest() throws Exception {
		// 111 lies just past the seeded department ids, 101 to 110, so the related-field filter
		// starts empty.
		Long newValue = 111l;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		// The expected field is addressed through a RelationshipPath over the department lookup
		// plus deptId. This names the department's id as seen from the employee row, not a field
		// of the employee form itself.
		expectedValues.put(1l, FormField.getInstance(
				RelationshipPath.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }), deptIdField.getFormCompId()),
				newValue);

		try (DataManager manager = new DataManager();) {
			// Criteria for fetchSet to check changes
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
					BasicFieldOperator.BETWEEN);
			fieldCriteriaEmp = fieldCriteriaEmp
					.and(new FieldCriteria(FormField.getInstance(
							RelationshipPath.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }),
							deptIdField.getFormCompId()), 111l, BasicFieldOperator.EQUAL));

			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSetsEmp = new ArrayList<FormFieldSet>();
			formFieldSetsEmp.add(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }),
					new Long[] { deptIdField.getFormCompId() }));
			formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			// Checking whether fetchSet is giving appropriate result
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 10));
			Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true));

			// Criteria for fetchSet to check all records
			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
					BasicFieldOperator.BETWEEN);

			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 1);
			try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSetsEmp);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSetsEmp)) {
				Iterator<Optional<DelugeEntity>> iterator = es.getEntities();
				if (iterator.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iterator.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntity = optionalEntity.get()) {
							// getRelatedEntity opens the department linked to employee 1, and the
							// nested try closes it before the employee. The change is made on that
							// department record, which only employee 1 links to, so afterwards the
							// filter should select employee 1.
							try (DelugeEntity relDeptEntity = employeeEntity.getRelatedEntity(empDeptSSLookupField.getFormCompId())) {
								relDeptEntity.setValue(deptIdField.getFormCompId(), newValue);
							}
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
			}
			FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp,
					fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
// Test fetchSet and changes in entitySet are consistent for singleSelect self lookup
	@Test
	public void ssSelfLookupFetchSetTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		try (DataManager manager = new DataManager();) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
					BasicFieldOperator.BETWEEN);
			// A null sort means empRecordIds follows the order of this query's results. Position 4
			// therefore names whichever employee record came fifth.
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { employeeForm.empId.getId() }));
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,
					Range.getInstance(1, 10));

			Iterator<Optional<Record>> empIditerator = wrs.getRecords();
			List<Long> empRecordIds = new ArrayList<>();
			while (empIditerator.hasNext()) {
				Optional<Record> optionalRecord = empIditerator.next();
				if (optionalRecord.isPresent()) {
					Record record = optionalRecord.get();
					empRecordIds.add((Long) record.getValue(employeeForm.empRecordLinkId.getId()));
				}
			}

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
					BasicFieldOperator.BETWEEN);
			// Setup made every employee its own current manager. Before the update, this IN
			// matches only the employee whose own record id is at position 4; once employee 1 is
			// given that manager, it matches too.
			fieldCriteriaEmp = fieldCriteriaEmp.and(new FieldCriteria(empCurrManagerSSSelfLookupField, new Long[] { empRecordIds.get(4) }, BasicFieldOperator.IN));

			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSetsEmp = new ArrayList<FormFieldSet>();
			formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empCurrManagerSSSelfLookupField.getFormCompId() }));
			formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 10));
			Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true));

			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
					BasicFieldOperator.BETWEEN);

			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 1);
			try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSetsEmp);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSetsEmp)) {
				Iterator<Optional<DelugeEntity>> iterator = es.getEntities();
				Long newValue = empRecordIds.get(4);
				expectedValues.put(1L, FormField.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), newValue);
				if (iterator.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iterator.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntity = optionalEntity.get()) {
							employeeEntity.setValue(empCurrManagerSSSelfLookupField.getFormCompId(), newValue);
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
			}
			FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp,
					fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	@Test
	public void ssSelfLookupRelFetchSetTest() throws Exception {
		// 11 is one past the highest seeded empId, so no employee's manager has it and the
		// related-field filter starts empty.
		Long newValue = 11l;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		try (DataManager manager = new DataManager();) {

			// The range extends to 20 because the update below turns an empId into 11. With
			// BETWEEN 1 and 10, the changed row would fall out of both the filtered and the
			// all-employee queries.
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1l, 20l },
					BasicFieldOperator.BETWEEN);
			fieldCriteriaEmp = fieldCriteriaEmp
					.and(new FieldCriteria(FormField.getInstance(
							RelationshipPath.getInstance(new Long[] { empCurrManagerSSSelfLookupField.getFormCompId() }),empIdField.getFormCompId()),
						11l, BasicFieldOperator.EQUAL));

			// The rows are sorted and keyed on the record link id, which the update does not
			// touch. empId itself becomes 11, so it cannot serve as the key.
			SortField[] sortFieldsEmp = { SortField.getInstance(empRecordLinkIdField, true) };

			List<FormFieldSet> formFieldSetsEmp = new ArrayList<FormFieldSet>();
			formFieldSetsEmp.add(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[] { empCurrManagerSSSelfLookupField.getFormCompId() }),
					new Long[] { empIdField.getFormCompId() }));
			formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empRecordLinkIdField.getFormCompId() }));

			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 10));
			Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true));

			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 20l },
					BasicFieldOperator.BETWEEN);

			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 1);
			try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSetsEmp);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSetsEmp)) {
				Iterator<Optional<DelugeEntity>> iterator = es.getEntities();
				if (iterator.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iterator.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntity = optionalEntity.get()) {
							// The first entity's current manager is itself, from setup. Setting
							// empId on the related entity therefore changes this same employee's
							// empId to 11, which is why its record link id is read as the
							// expected-value key before setValue runs.
							try (DelugeEntity relEmpEntity = employeeEntity.getRelatedEntity(empCurrManagerSSSelfLookupField.getFormCompId())) {
								expectedValues.put((Long) employeeEntity.getValue(empRecordLinkIdField.getFormCompId()),
										FormField.getInstance(
												RelationshipPath
														.getInstance(new Long[] { empCurrManagerSSSelfLookupField.getFormCompId() }),
												empIdField.getFormCompId()),
										newValue);
								relEmpEntity.setValue(empIdField.getFormCompId(), newValue);
							}
						}
					}
				}
				// The record link id is the key field here, matching the key put into
				// expectedValues above. An empId key of 1 would no longer find the changed row.
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);
			}
			FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp,
					fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true));

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	// Test fetchSet and changes in entitySet are consistent for multiSelect lookup
	@Test
	public void msLookupFetchSetTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		try (DataManager manager = new DataManager();) {
			// BETWEEN 1001 and 1010 selects all ten certifications. With a null sort,
			// certRecordIds follows the query's result order.
			FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[] { 1001l, 1010l },
					BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsCert = null;
			List<FormFieldSet> formFieldSetsCert = new ArrayList<FormFieldSet>();
			formFieldSetsCert.add(FormFieldSet.getInstance(new Long[] { certificationsForm.certCourseCode.getId() }));
			RecordSet wrsCert = DelugeLayerTestUtil.getRecordSet(certForm.getFormId(), formFieldSetsCert, fieldCriteriaCert,
					sortFieldsCert, Range.getInstance(1, 10));

			Iterator<Optional<Record>> courseCodeiterator = wrsCert.getRecords();
			List<Long> certRecordIds = new ArrayList<>();

			while (courseCodeiterator.hasNext()) {
				Optional<Record> optionalRecord = courseCodeiterator.next();
				if (optionalRecord.isPresent()) {
					Record record = optionalRecord.get();
					certRecordIds.add((Long) record.getValue(certificationsForm.certRecordLinkId.getId()));
				}
			}

			// Creating criteria for checking changes
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
					BasicFieldOperator.BETWEEN);
			// Creating criteria for getting only single row which got changed
			fieldCriteria = fieldCriteria
					.and(new FieldCriteria(empCertMSLookupField, new ArrayList<>(Arrays.asList(certRecordIds.get(0), certRecordIds.get(1))),
							MultiSelectOperator.HAS_ALL));

			SortField[] sortFields = { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empCertMSLookupField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			// Checking whether fetchSet is giving appropriate result
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,
					Range.getInstance(1, 10));
			Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));

			// Criteria for fetchSet to check changes for all appropriate rows
			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
					BasicFieldOperator.BETWEEN);

			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 1);
			try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iterator = es.getEntities();
				// The same two-id list is used both as the expected value and as the value written
				// to employee 1.
				List<Long> certifications = new ArrayList<>();
				certifications.add(certRecordIds.get(0));
				certifications.add(certRecordIds.get(1));
				expectedValues.put(1l, FormField.getInstance(empCertMSLookupField.getFormCompId()), certifications);
				if (iterator.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iterator.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntity = optionalEntity.get()) {
							employeeEntity.setValue(empCertMSLookupField.getFormCompId(), certifications);
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
			}
			// Checking in queryTable whether update is happened as expected in entityset
			// Also asserting whether all records records are same after changes also
			FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,
					sortFields, Range.getInstance(1, 10));
			Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
// Test fetchSet and changes in entitySet are consistent for multiSelect lookup related fields
	@Test
	public void msLookupRelFetchSetTest() throws Exception {
		// "OCE" is not one of the seeded certification names, so the filter below matches nothing
		// until employee 1's linked certification is renamed.
		String newValue = "OCE";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1l, FormField.getInstance(
				RelationshipPath.getInstance(new Long[] { empCertMSLookupField.getFormCompId() }), certNameField.getFormCompId()),
				newValue);

		try (DataManager manager = new DataManager();) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
					BasicFieldOperator.BETWEEN);

			fieldCriteriaEmp = fieldCriteriaEmp
					.and(new FieldCriteria(FormField.getInstance(
							RelationshipPath.getInstance(new Long[] { empCertMSLookupField.getFormCompId() }),
							certNameField.getFormCompId()), "OCE", MultiSelectOperator.HAS));

			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSetsEmp = new ArrayList<FormFieldSet>();
			formFieldSetsEmp.add(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[] { empCertMSLookupField.getFormCompId() }),
					new Long[] { certNameField.getFormCompId() }));
			formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			// Checking whether fetchSet is giving appropriate result
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 10));
			Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true));

			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
					BasicFieldOperator.BETWEEN);

			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 1);
			try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSetsEmp);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSetsEmp)) {
				Iterator<Optional<DelugeEntity>> iterator = es.getEntities();
				if (iterator.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iterator.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntity = optionalEntity.get()) {
							// The name is changed on the certification record itself. Setup gave
							// each employee its own certification, so the rename should add only
							// employee 1 to the filtered result.
							try (DelugeEntity relCertEntity = employeeEntity.getRelatedEntity(empCertMSLookupField.getFormCompId())) {
								relCertEntity.setValue(certNameField.getFormCompId(), newValue);
							}
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
			}
			FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp,
					fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			// Checking whether fetchSet is giving appropriate result
			Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	// Test fetchSet and changes in entitySet are consistent for multiSelect self lookup
	@Test
	public void msSelfLookupFetchSetTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		try (DataManager manager = new DataManager();) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
					BasicFieldOperator.BETWEEN);
			// A null sort leaves empRecordIds in this query's result order, so positions 0 and 1
			// are simply the first two employee records returned.
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { employeeForm.empId.getId() }));
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,
					Range.getInstance(1, 10));

			Iterator<Optional<Record>> empIditerator = wrs.getRecords();
			List<Long> empRecordIds = new ArrayList<>();
			while (empIditerator.hasNext()) {
				Optional<Record> optionalRecord = empIditerator.next();
				if (optionalRecord.isPresent()) {
					Record record = optionalRecord.get();
					empRecordIds.add((Long) record.getValue(employeeForm.empRecordLinkId.getId()));
				}
			}

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
					BasicFieldOperator.BETWEEN);
			// After setup, every employee's previous-manager list holds only its own record id, so
			// no row contains two ids and HAS_ALL matches nothing. Afterwards employee 1 holds
			// both listed ids.
			fieldCriteriaEmp = fieldCriteriaEmp.and(new FieldCriteria(empPrevManagerMSSelfLookupField,
					new ArrayList<>(Arrays.asList(empRecordIds.get(0), empRecordIds.get(1))),
					MultiSelectOperator.HAS_ALL));

			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSetsEmp = new ArrayList<FormFieldSet>();
			formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empPrevManagerMSSelfLookupField.getFormCompId() }));
			formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 10));
			Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrsEmp, true));

			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
					BasicFieldOperator.BETWEEN);

			// Sorted by empId and carrying the self-lookup field, like fsToCompare, so the first
			// entity of both is employee 1.
			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 1);
			try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSetsEmp);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSetsEmp)) {
				Iterator<Optional<DelugeEntity>> iterator = es.getEntities();
				// The same list serves as the expected value and as the new content of employee
				// 1's previous-manager field.
				List<Long> prevManagers = new ArrayList<>();
				prevManagers.add(empRecordIds.get(0));
				prevManagers.add(empRecordIds.get(1));
				expectedValues.put(1l, FormField.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()), prevManagers);
				if (iterator.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iterator.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntity = optionalEntity.get()) {
							employeeEntity.setValue(empPrevManagerMSSelfLookupField.getFormCompId(), prevManagers);
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
			}
			// Uses the same filtered criteria, sort and fields as the first check, so it should
			// now hold employee 1 with both previous managers.
			FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 10));
			Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	@Test
	public void msSelfLookupRelFetchSetTest() throws Exception {
		// 11 is outside the seeded empIds, 1 to 10, so the HAS filter on a previous manager's
		// empId starts empty.
		Long newValue = 11l;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		
		try (DataManager manager = new DataManager();) {

			// The range runs to 20 for the same reason as in the current-manager test: the update
			// turns an empId into 11.
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1l, 20l },
					BasicFieldOperator.BETWEEN);
			fieldCriteriaEmp = fieldCriteriaEmp
					.and(new FieldCriteria(FormField.getInstance(
							RelationshipPath.getInstance(new Long[] { empPrevManagerMSSelfLookupField.getFormCompId() }),empIdField.getFormCompId()),
							11l, MultiSelectOperator.HAS));

			// The rows are sorted and keyed on the record link id, which stays fixed while the
			// update changes an empId.
			SortField[] sortFieldsEmp = { SortField.getInstance(empRecordLinkIdField, true) };

			List<FormFieldSet> formFieldSetsEmp = new ArrayList<FormFieldSet>();
			formFieldSetsEmp.add(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[] { empPrevManagerMSSelfLookupField.getFormCompId() }),
					new Long[] { empIdField.getFormCompId() }));
			formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 10));
			Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true));

			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 20l },
					BasicFieldOperator.BETWEEN);

			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 1);
			try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSetsEmp);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSetsEmp)) {
				Iterator<Optional<DelugeEntity>> iterator = es.getEntities();
				if (iterator.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iterator.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntity = optionalEntity.get()) {
							// From setup, the employee's previous-manager list holds only itself,
							// so the related entity is the same employee. Setting its empId to 11
							// changes the employee's own empId, and the key is therefore read
							// before the change.
							try (DelugeEntity relEmpEntity = employeeEntity.getRelatedEntity(empPrevManagerMSSelfLookupField.getFormCompId())) {
								expectedValues.put((Long) employeeEntity.getValue(empRecordLinkIdField.getFormCompId()),
										FormField.getInstance(
												RelationshipPath.getInstance(
														new Long[] { empPrevManagerMSSelfLookupField.getFormCompId() }),
												empIdField.getFormCompId()),
										newValue);
								relEmpEntity.setValue(empIdField.getFormCompId(), newValue);
							}
						}
					}
				}
				// The key is the record link id captured above, so the comparison still finds the
				// row after its empId has become 11.
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);
			}
			FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp,
					fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true));

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
		// Test fetchSet and changes in entitySet are consistent
		@Test
		public void bidirectionallookupFetchSetTest() throws Exception {
			CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
			try (DataManager manager = new DataManager();) {
				// BETWEEN 101 and 110 returns all ten designations sorted on desgId. In ascending
				// order, position 0 is desgId 101, which setup gave employee 1, and position 1 is
				// 102, which it gave employee 2.
				FieldCriteria fieldCriteriaDesg = new FieldCriteria(desgIdField, new Long[] { 101l, 110l },
						BasicFieldOperator.BETWEEN);
				SortField[] sortFieldsDesg = { SortField.getInstance(desgIdField, true) };
				List<FormFieldSet> formFieldSetsDesg = new ArrayList<FormFieldSet>();
				formFieldSetsDesg.add(FormFieldSet.getInstance(new Long[] { desgIdField.getFormCompId() }));
				RecordSet wrsDesg = DelugeLayerTestUtil.getRecordSet(desgForm.getFormId(), formFieldSetsDesg, fieldCriteriaDesg,
						sortFieldsDesg, Range.getInstance(1, 10));

				Iterator<Optional<Record>> desgIterator = wrsDesg.getRecords();
				List<Long> desgRecordIds = new ArrayList<>();
				while (desgIterator.hasNext()) {
					Optional<Record> optionalRecord = desgIterator.next();
					if (optionalRecord.isPresent()) {
						Record record = optionalRecord.get();
						desgRecordIds.add((Long) record.getValue(designationForm.desgRecordLinkId.getId()));
					}
				}

				// Employee 1 is switched to the designation at position 1, while the filter below
				// selects on the one at position 0.
				Long newValue = desgRecordIds.get(1);
				// Creating expected value for the changed single row
				expectedValues.put(1l, FormField.getInstance(empDesgBidirectionalLookupField.getFormCompId()), newValue);

				// Criteria for fetchSet to check changes
				FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
						BasicFieldOperator.BETWEEN);
				// Before the update, this IN on the position-0 designation matches the employee
				// linked to it in setup. The check after the update runs the same filter once
				// employee 1 has moved to the other designation.
				fieldCriteria = fieldCriteria.and(
						new FieldCriteria(empDesgBidirectionalLookupField, new Long[] { desgRecordIds.get(0) }, BasicFieldOperator.IN));
				SortField[] sortFields = { SortField.getInstance(empIdField, true) };

				List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
				formFieldSets.add(FormFieldSet.getInstance(new Long[] { empDesgBidirectionalLookupField.getFormCompId() }));
				formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

				// Checking whether fetchSet is giving appropriate result
				FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
				RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,
						Range.getInstance(1, 10));
				Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));

				// Criteria for fetchSet to check all records
				FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
						BasicFieldOperator.BETWEEN);

				FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
				FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 1);
				try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSets);
						DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {
					Iterator<Optional<DelugeEntity>> iterator = es.getEntities();

					if (iterator.hasNext()) {
						Optional<DelugeEntity> optionalEntity = iterator.next();
						if (optionalEntity.isPresent()) {
							try (DelugeEntity employeeEntity = optionalEntity.get()) {
								employeeEntity.setValue(empDesgBidirectionalLookupField.getFormCompId(), newValue);
							}
						}
					}
					DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				}
				// Checking in queryTable whether update is happened as expected in entityset
				// Also asserting whether all records records are same after changes also
				FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
				RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,
						sortFields, Range.getInstance(1, 10));
				Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true));
				TestTransactionUtil.IS_COMMITTABLE.set(true);

			}
		}

		// Test fetchSet and changes in entitySet are consistent
		@Test
		public void bidirectionalLookupRelFetchSetTest() throws Exception {
			// "Admin" is not among the seeded designation names, so the related-field filter
			// starts with no matching employee.
			String newValue = "Admin";
			CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
			expectedValues.put(1l, FormField.getInstance(
					RelationshipPath.getInstance(new Long[] { empDesgBidirectionalLookupField.getFormCompId() }),
					desgNameField.getFormCompId()), newValue);

			try (DataManager manager = new DataManager();) {
				FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
						BasicFieldOperator.BETWEEN);

				fieldCriteriaEmp = fieldCriteriaEmp
						.and(new FieldCriteria(FormField.getInstance(
								RelationshipPath.getInstance(new Long[] { empDesgBidirectionalLookupField.getFormCompId() }),
								desgNameField.getFormCompId()), "Admin", BasicFieldOperator.EQUAL));

				SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };

				List<FormFieldSet> formFieldSetsEmp = new ArrayList<FormFieldSet>();
				formFieldSetsEmp.add(FormFieldSet.getInstance(
						RelationshipPath.getInstance(new Long[] { empDesgBidirectionalLookupField.getFormCompId() }),
						new Long[] { desgNameField.getFormCompId() }));
				formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

				// Checking whether fetchSet is giving appropriate result
				FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
				RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp,
						sortFieldsEmp, Range.getInstance(1, 10));
				Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true));

				FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
						BasicFieldOperator.BETWEEN);

				FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
				FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 1);
				try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSetsEmp);
						DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSetsEmp)) {
					Iterator<Optional<DelugeEntity>> iterator = es.getEntities();

					if (iterator.hasNext()) {
						Optional<DelugeEntity> optionalEntity = iterator.next();
						if (optionalEntity.isPresent()) {
							try (DelugeEntity employeeEntity = optionalEntity.get()) {
								// The name is written on the designation record that employee 1
								// links to. Each seeded designation has one employee, so only that
								// employee should match "Admin" afterwards.
								try (DelugeEntity relDesgEntity = employeeEntity.getRelatedEntity(empDesgBidirectionalLookupField.getFormCompId())) {
									relDesgEntity.setValue(desgNameField.getFormCompId(), newValue);
								}
							}
						}
					}
					DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				}
				FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
				RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp,
						fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
				Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}

		// Test fetchSet and changes in entitySet are consistent
		@Test
		public void compositeFieldFetchSetTest() throws Exception {
			String newValue = "AddressLineChange1 1";

			// Expected value for the row whose composite address line is changed
			CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
			expectedValues.put(1l, FormField.getInstance(empAddressLine1Field.getFormCompId()), newValue);

			try (DataManager manager = new DataManager()) {
				// Creating criteria to check changes
				FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
						BasicFieldOperator.BETWEEN);
				fieldCriteria = fieldCriteria
						.and(new FieldCriteria(empAddressLine1Field, new String[] { newValue }, BasicFieldOperator.IN));

				List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
				formFieldSets.add(FormFieldSet.getInstance(new Long[] { empAddressLine1Field.getFormCompId() }));
				formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
				// Sorting on empId puts employee 1 first, so the changed entity is the row keyed 1
				// in expectedValues.
				SortField[] sortFields = { SortField.getInstance(empIdField, true) };

				// Checking whether fetchSet is giving appropriate result
				FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
				RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,
						Range.getInstance(1, 10));
				Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));

				// Criteria for getting all the employee records
				FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
						BasicFieldOperator.BETWEEN);

				FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
				FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 1);
				try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSets);
						DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {
					Iterator<Optional<DelugeEntity>> iterator = es.getEntities();
					if (iterator.hasNext()) {
						Optional<DelugeEntity> optionalEntity = iterator.next();
						if (optionalEntity.isPresent()) {
							try (DelugeEntity employeeEntity = optionalEntity.get()) {
								employeeEntity.setValue(empAddressLine1Field.getFormCompId(), newValue);
							}
						}
					}
					DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				}
				// Checking in queryTable whether update is happened as expected in entityset
				// Also asserting whether all records records are same after changes also
				FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
				RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,
						sortFields, Range.getInstance(1, 10));
				Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}

		// Test fetchSet and changes in entitySet are consistent
		@Test
		public void userdefinedSSFieldFetchSetTest() throws Exception {
			// Every employee was seeded with the nationality "Indian", so IN over this single
			// value selects no row before the update.
			String newValue = "NRI";

			// Expected value for the row whose user defined single select is changed
			CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
			expectedValues.put(1l, FormField.getInstance(empNationalityField.getFormCompId()), newValue);

			try (DataManager manager = new DataManager()) {

				FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
						BasicFieldOperator.BETWEEN);
				fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, new String[] { newValue },
						BasicFieldOperator.IN));

				SortField[] sortFields = { SortField.getInstance(empIdField, true) };

				List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
				formFieldSets.add(FormFieldSet.getInstance(new Long[] { empNationalityField.getFormCompId() }));
				formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

				// Checking whether fetchSet is giving appropriate result
				FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
				RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,
						Range.getInstance(1, 10));
				Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));

				// Criteria for getting all the employee records
				FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
						BasicFieldOperator.BETWEEN);

				FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
				FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 1);
				try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSets);
						DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {
					Iterator<Optional<DelugeEntity>> iterator = es.getEntities();
					if (iterator.hasNext()) {
						Optional<DelugeEntity> optionalEntity = iterator.next();
						if (optionalEntity.isPresent()) {
							try (DelugeEntity employeeEntity = optionalEntity.get()) {
								employeeEntity.setValue(empNationalityField.getFormCompId(), newValue);
							}

						}
					}
					DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				}
				// Checking in queryTable whether update is happened as expected in entityset
				// Also asserting whether all records records are same after changes also
				FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
				RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,
						sortFields, Range.getInstance(1, 10));
				Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}

		/*
		 * Test fetchSet and changes in entitySet are consistent for subform.
		 * Changes are done in the subform field of the employee entity
		 */
		@Test
		public void subformFetchSetTest() throws Exception {
			// Expected value for the row whose subform is changed
			CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();

			try (DataManager manager = new DataManager()) {
				// NOT_EQUAL null on the contact name selects every contact that has a name, which
				// covers all ten seeded ones. With no sort, emerRecordIds follows result order.
				FieldCriteria fieldCriteriaEmer = new FieldCriteria(emerContactNameField, null,
						BasicFieldOperator.NOT_EQUAL);
				SortField[] sortFieldsEmer = null;
				List<FormFieldSet> formFieldSetsEmer = new ArrayList<FormFieldSet>();
				formFieldSetsEmer.add(FormFieldSet.getInstance(new Long[] { emerContactNameField.getFormCompId() }));
				RecordSet wrsEmer = DelugeLayerTestUtil.getRecordSet(emerForm.getFormId(), formFieldSetsEmer,
						fieldCriteriaEmer, sortFieldsEmer, Range.getInstance(1, 10));

				Iterator<Optional<Record>> emerIditerator = wrsEmer.getRecords();
				List<Long> emerRecordIds = new ArrayList<>();
				while (emerIditerator.hasNext()) {
					Optional<Record> optionalRecord = emerIditerator.next();
					if (optionalRecord.isPresent()) {
						Record record = optionalRecord.get();
						emerRecordIds.add((Long) record.getValue(emergencyContactForm.emerContactRecordLinkId.getId()));
					}
				}

				FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
						BasicFieldOperator.BETWEEN);
				// Each employee has one contact of its own, so before the update HAS on the
				// contact at position 4 matches only the employee seeded with it.
				fieldCriteriaEmp = fieldCriteriaEmp
						.and(new FieldCriteria(empEmergencyContactSubFormField, emerRecordIds.get(4), MultiSelectOperator.HAS));

				SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };

				List<FormFieldSet> formFieldSetsEmp = new ArrayList<FormFieldSet>();
				formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empEmergencyContactSubFormField.getFormCompId() }));
				formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

				// Checking whether fetchSet is giving appropriate result
				FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
				RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp,
						sortFieldsEmp, Range.getInstance(1, 10));
				Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true));

				// Criteria for getting all the employee records
				FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
						BasicFieldOperator.BETWEEN);

				FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
				FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 1);
				try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSetsEmp);
						DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSetsEmp)) {
					Iterator<Optional<DelugeEntity>> iterator = es.getEntities();
					// singletonList gives an unmodifiable one-element list. The same list is
					// stored as the expected value and written as employee 1's new subform
					// content.
					List<Long> emergencyRecordIDList = Collections.singletonList(emerRecordIds.get(4));
					expectedValues.put(1l, FormField.getInstance(empEmergencyContactSubFormField.getFormCompId()),
							emergencyRecordIDList);
					if (iterator.hasNext()) {
						Optional<DelugeEntity> optionalEntity = iterator.next();
						if (optionalEntity.isPresent()) {
							try (DelugeEntity employeeEntity = optionalEntity.get()) {
								employeeEntity.setValue(empEmergencyContactSubFormField.getFormCompId(), emergencyRecordIDList);
							}
						}
					}
					DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				}
				FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
				RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp,
						fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
				Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
		/*
		 * Test fetchSet and changes in entitySet are consistent for subform related
		 * fields. Changes are done in the related subform entity
		 */
		@Test
		public void subformRelFetchSetTest() throws Exception {
			// No seeded contact is named Contact11 (the names run Contact1 to Contact10), so the
			// HAS filter below starts empty.
			String newValue = "Contact11";

			// Expected value for the row whose subform is changed
			CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
			expectedValues
					.put(1l,
							FormField.getInstance(
									RelationshipPath
											.getInstance(new Long[] { empEmergencyContactSubFormField.getFormCompId() }),
									emerContactNameField.getFormCompId()),
							newValue);

			try (DataManager manager = new DataManager()) {
				// Creating criteria to check changes
				FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
						BasicFieldOperator.BETWEEN);
				fieldCriteriaEmp = fieldCriteriaEmp
						.and(new FieldCriteria(
								FormField.getInstance(
										RelationshipPath
												.getInstance(new Long[] { empEmergencyContactSubFormField.getFormCompId() }),
										emerContactNameField.getFormCompId()),
								"Contact11", MultiSelectOperator.HAS));

				SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };

				List<FormFieldSet> formFieldSetsEmp = new ArrayList<FormFieldSet>();
				formFieldSetsEmp.add(FormFieldSet.getInstance(
						RelationshipPath.getInstance(new Long[] { empEmergencyContactSubFormField.getFormCompId() }),
						new Long[] { emerContactNameField.getFormCompId() }));
				formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

				// Checking whether fetchSet is giving appropriate result
				FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
				RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp,
						sortFieldsEmp, Range.getInstance(1, 10));
				Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true));

				// Criteria for getting all the employee records
				FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
						BasicFieldOperator.BETWEEN);

				FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
				FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 1);
				try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSetsEmp);
						DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSetsEmp)) {
					Iterator<Optional<DelugeEntity>> iterator = es.getEntities();
					if (iterator.hasNext()) {
						Optional<DelugeEntity> optionalEntity = iterator.next();
						if (optionalEntity.isPresent()) {
							try (DelugeEntity employeeEntity = optionalEntity.get()) {
								// The new name is written on the contact record linked to employee
								// 1, so afterwards the related-field filter should select that
								// employee.
								try (DelugeEntity relDesgEntity = employeeEntity.getRelatedEntity(empEmergencyContactSubFormField.getFormCompId())) {
									relDesgEntity.setValue(emerContactNameField.getFormCompId(), newValue);
								}
							}
						}
					}
					DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				}
				FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
				RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp,
						fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
				Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}

		/*
		 * Test fetchSet and changes in entitySet are consistent for inline subform.
		 * Changes are done in the inline subform field of the employee entity
		 */
		@Test
		public void inlineSubformFetchSetTest() throws Exception {
			// Expected value for the row whose inline subform is changed
			CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();

			try (DataManager manager = new DataManager()) {
				// IN over the whole blood-group list selects every seeded inline row, and the
				// repeated groups do not change the result. toArray supplies the values as an
				// Object array.
				FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField,
						bloodGroupList.toArray(), BasicFieldOperator.IN);
				SortField[] inlineSubformSortFields = null;
				List<FormFieldSet> inlineSubformFieldSets = new ArrayList<FormFieldSet>();
				inlineSubformFieldSets
						.add(FormFieldSet.getInstance(new Long[] { empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId() }));
				RecordSet wrsInline = DelugeLayerTestUtil.getRecordSet(empPersonalDetailsInlineSubform.getFormId(),
						inlineSubformFieldSets, inlineSubformFieldCriteria, inlineSubformSortFields, Range.getInstance(1, 10));

				Iterator<Optional<Record>> emerIditerator = wrsInline.getRecords();
				List<Long> inlineRecordIds = new ArrayList<>();
				while (emerIditerator.hasNext()) {
					Optional<Record> optionalRecord = emerIditerator.next();
					if (optionalRecord.isPresent()) {
						Record record = optionalRecord.get();
						// Each inline row's link id is read through
						// employeeForm.inlineRecordLinkId, and positions follow this unsorted
						// query's result order.
						inlineRecordIds.add((Long) record.getValue(employeeForm.inlineRecordLinkId.getId()));
					}
				}

				FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
						BasicFieldOperator.BETWEEN);
				// Every employee has one inline row of its own, so before the update HAS on the
				// row at position 4 matches only the employee that owns it.
				fieldCriteriaEmp = fieldCriteriaEmp.and(new FieldCriteria(empPersonalDetailsInlineSubformField, inlineRecordIds.get(4),
						MultiSelectOperator.HAS));

				SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };

				List<FormFieldSet> formFieldSetsEmp = new ArrayList<FormFieldSet>();
				formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empPersonalDetailsInlineSubformField.getFormCompId() }));
				formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

				// Checking whether fetchSet is giving appropriate result
				FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
				RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp,
						sortFieldsEmp, Range.getInstance(1, 10));
				Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true));

				// Criteria for getting all the employee records
				FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
						BasicFieldOperator.BETWEEN);

				FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
				FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 1);
				try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSetsEmp);
						DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSetsEmp)) {
					Iterator<Optional<DelugeEntity>> iterator = es.getEntities();
					// The single-element list is shared as the expected value and as the content
					// written into employee 1's inline subform field.
					List<Long> inLineRecordIdList = Collections.singletonList(inlineRecordIds.get(4));
					expectedValues.put(1l, FormField.getInstance(empPersonalDetailsInlineSubformField.getFormCompId()),
							inLineRecordIdList);
					if (iterator.hasNext()) {
						Optional<DelugeEntity> optionalEntity = iterator.next();
						if (optionalEntity.isPresent()) {
							try (DelugeEntity employeeEntity = optionalEntity.get()) {
								employeeEntity.setValue(empPersonalDetailsInlineSubformField.getFormCompId(), inLineRecordIdList);
							}
						}
					}
					DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				}
				FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
				RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp,
						fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
				Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}

		/*
		 * Test fetchSet and changes in entitySet are consistent for inline subform
		 * related fields. Changes are done in the related inline subform entity
		 */
		@Test
		public void inlineSubformRelFetchSetTest() throws Exception {
			// "Rb+" is not one of the seeded blood groups, so no row matches the related-field
			// filter until employee 1's inline row is changed.
			String newValue = "Rb+";
			// Expected value for the row whose inline subform is changed
			CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
			expectedValues
					.put(1l,
							FormField.getInstance(
									RelationshipPath.getInstance(new Long[] { empPersonalDetailsInlineSubformField.getFormCompId() }),
									empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId()),
							newValue);

			// This is the only test that builds its DataManager with an explicit
			// DelugeDataModerator. It combines SimpleDataFormatter, DelugeDataSanitizer and the
			// ALLOW_OTHER_OPTION persistence option, while the others use the no-argument
			// constructor.
			try (DataManager manager = new DataManager(
					new DelugeDataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(),
							new PersistenceOption[] { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION }))) {
				FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
						BasicFieldOperator.BETWEEN);
				fieldCriteriaEmp = fieldCriteriaEmp
						.and(new FieldCriteria(
								FormField.getInstance(
										RelationshipPath.getInstance(new Long[] { empPersonalDetailsInlineSubformField.getFormCompId() }),
										empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId()),
								"Rb+", MultiSelectOperator.HAS));

				SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };

				List<FormFieldSet> formFieldSetsEmp = new ArrayList<FormFieldSet>();
				formFieldSetsEmp.add(FormFieldSet.getInstance(
						RelationshipPath.getInstance(new Long[] { empPersonalDetailsInlineSubformField.getFormCompId() }),
						new Long[] { empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId() }));
				formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

				// Checking whether fetchSet is giving appropriate result
				FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
				RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp,
						sortFieldsEmp, Range.getInstance(1, 10));
				Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true));

				// Criteria for getting all the employee records
				FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
						BasicFieldOperator.BETWEEN);

				FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
				FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 1);
				try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSetsEmp);
						DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSetsEmp)) {
					Iterator<Optional<DelugeEntity>> iterator = es.getEntities();
					if (iterator.hasNext()) {
						Optional<DelugeEntity> optionalEntity = iterator.next();
						if (optionalEntity.isPresent()) {
							try (DelugeEntity employeeEntity = optionalEntity.get()) {
								try (DelugeEntity relDesgEntity = employeeEntity.getRelatedEntity(empPersonalDetailsInlineSubformField.getFormCompId())) {
									// The blood group is changed on the inline row linked to
									// employee 1, so the HAS filter on "Rb+" should then select
									// that employee.
									relDesgEntity.setValue(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), newValue);
								}
							}

						}
					}
					DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				}
				FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
				RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp,
						fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
				Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}

		@Test
		public void updateMultipleFieldsFetchSetTest() throws Exception {
			// Two fields are changed on the same entity: the nickname to a value no seeded row
			// holds, and empId to 11, which is one past the seeded range.
			String newName = "Employee1";
			Long newId = 11l;

			// Changing employee name and id
			CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();

			try (DataManager manager = new DataManager()) {
				FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
						BasicFieldOperator.BETWEEN);
				fieldCriteria = fieldCriteria.and(new FieldCriteria(empNickNameField, "Employee1", BasicFieldOperator.EQUAL));

				// The rows are sorted on the record link id, and the expectations below are keyed
				// by it, because empId is one of the two fields being changed.
				SortField[] sortFields = { SortField.getInstance(empRecordLinkIdField, true) };
				List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
				formFieldSets.add(FormFieldSet.getInstance(new Long[] { empNickNameField.getFormCompId() }));
				formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

				// Checking whether fetchSet is giving appropriate result
				FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
				RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,
						Range.getInstance(1, 10));
				Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));

				// Criteria for getting all the employee records
				FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l },
						BasicFieldOperator.BETWEEN);

				FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
				FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 1);
				try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSets);
						DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {
					Iterator<Optional<DelugeEntity>> iterator = es.getEntities();
					if (iterator.hasNext()) {
						Optional<DelugeEntity> optionalEntity = iterator.next();
						if (optionalEntity.isPresent()) {
							try (DelugeEntity employeeEntity = optionalEntity.get()) {
								// The key is read from the entity before either setValue call. Two
								// entries share that key, one for the nickname and one for empId,
								// so the one-row check covers both changes.
								expectedValues.put((Long) employeeEntity.getValue(empRecordLinkIdField.getFormCompId()),
										FormField.getInstance(empNickNameField.getFormCompId()), "Employee1");
								expectedValues.put((Long) employeeEntity.getValue(empRecordLinkIdField.getFormCompId()),
										FormField.getInstance(empIdField.getFormCompId()), 11l);
								// Both setValue calls hit the same open entity before the try
								// block closes it, so the comparison below sees the two changes
								// together.
								employeeEntity.setValue(empNickNameField.getFormCompId(), newName);
								employeeEntity.setValue(empIdField.getFormCompId(), newId);
							}
						}
					}
					DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);
				}
				FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
				RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,
						sortFields, Range.getInstance(1, 10));
				Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true));
				TestTransactionUtil.IS_COMMITTABLE.set(true);

			}
		}
	/*
	 * If an entity is changed in ES,and check the FS sorting is updated as per updated
	 * value
	 */
	@Test 
	public void checkSortOrderOnUpdateInES() throws Exception{
		// 11 is one past the seeded empIds, so after the update the changed row holds an id that
		// no other employee has.
		Long newValue = 11l;
		//Changing forms employee ID sorted on RecordLinkId
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();

		try (DataManager manager = new DataManager()) {
			// The range 1 to 20 keeps the changed row, now empId 11, inside both the entity-set
			// query and the final query.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 20l },
					BasicFieldOperator.BETWEEN);

			// Sorting is on the record link id, which the update leaves unchanged. empId and the
			// record link id are both fetched so the final comparison sees the changed id
			// alongside the sort key.
			SortField[] sortFields = {SortField.getInstance(empRecordLinkIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empRecordLinkIdField.getFormCompId() }));

			// Both fetch sets share criteria and sort, and the second takes 1 instead of 10 as its
			// last argument. Its single entity is the one compared with expectedValues.
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							// The record link id is captured before setValue so it can serve as
							// the key, and the expectation is that this row now holds empId 11.
							expectedValues.put((Long) employeeEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()),
										newValue);
								employeeEntityToUpdate.setValue(empIdField.getFormCompId(), newValue);
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);
			}
			// New fetch and record sets are built only after the entity sets are closed, with the
			// same criteria, sort and field sets. This lets the final assertion check that both
			// readers order and report the updated rows alike.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,
					sortFields, Range.getInstance(1, 10));
			//Test whether sorting order is updated in FetchSet after changes in ES
			Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
			// The committable flag is set only after the final assertion passes, in line with
			// every other test here.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
}

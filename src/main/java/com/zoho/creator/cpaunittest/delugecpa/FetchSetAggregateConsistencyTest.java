/*
 * Checks that aggregates computed by the Deluge DataManager over a FetchSet equal those the CPA
 * QueryManager computes from an AggregateQuery with the same criteria, and that disallowed field
 * types are rejected with DataValidationException. The @BeforeAll hook resolves field handles and
 * form metadata once into static fields. The @BeforeEach hook clears five forms, seeds ten
 * employees with their linked department, certification, designation, emergency-contact and
 * inline-subform rows, reads back the certification and department record ids, and then begins a
 * transaction that the @AfterEach hook ends. Each test builds criteria, opens a DataManager in
 * try-with-resources, fetches up to ten rows and aggregates one field. It then compares the result
 * with the first aggregate row's column 1, or with the full list of rows for DISTINCT.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeLayerTestUtil;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Static field handles are shared by every test, while the seed lists are instance fields; JUnit
 * Jupiter's default per-method lifecycle creates a fresh instance per test, so certIdsList and
 * deptIdsList start empty each time initializeData runs.
 */
public class FetchSetAggregateConsistencyTest {

	/**
	 * Employee-form field handles filled once by initialize; their getFormCompId values are the
	 * keys for Record.set, for criteria and for the aggregate calls in every test.
	 */
	private static FormField empRecordLinkIdField, empIdField, empNickNameField, empAddressLine1Field, empAddressCityField, empNationalityField, empWorkLocationField, empPhoneNoField, empEmailField, empContactInfoOldMultilineFF, empContactInfoNewMultilineFF, empContactInfoNewVarcharFF, empSalaryField, empExpertiseMSField, empDeptSSLookupField, empCertMSLookupField, empPersonalDetailsInlineSubformField, empPersonalDetailsInlineSubFormBloodGroupField, empDesgBidirectionalLookupField, empEmergencyContactSubFormField, empIncentivePercentageField, empCTCField;
	/**
	 * Descriptor kept static because initializeData reads its deptRecordLinkId component id again
	 * when collecting department record ids.
	 */
	private static DelugeCPATestApp.DepartmentForm departmentForm;
	/**
	 * Department handles: the link id keys the clearing delete, while id and name are written per
	 * seed row and the id also drives the read-back query.
	 */
	private static FormField deptRecordLinkIdField, deptIdField, deptNameField;
	/**
	 * Descriptor kept static because initializeData reads its certRecordLinkId component id when
	 * collecting certification record ids.
	 */
	private static DelugeCPATestApp.CertificationsForm certificationsForm;
	/**
	 * Certification handles: course code is both written on seed rows and used for the BETWEEN
	 * read-back and its ascending sort.
	 */
	private static FormField certRecordLinkIdField, certCourseCodeField, certNameField;
	/**
	 * Designation descriptor, read inside initialize to resolve the designation field handles
	 * below.
	 */
	private static DelugeCPATestApp.DesignationForm designationForm;
	/**
	 * Designation handles; id and name are set on each seeded designation record, and the link id
	 * keys the clearing delete.
	 */
	private static FormField desgRecordLinkIdField, desgIdField, desgNameField, desgEmpEmployeeIdField;
	/**
	 * Emergency-contact descriptor, read inside initialize to resolve the subform row's handles.
	 */
	private static DelugeCPATestApp.EmergencyContactForm emergencyContactForm;
	/**
	 * Emergency-contact handles: name and phone are set on each subform row, and the link id keys
	 * the clearing delete.
	 */
	private static FormField emergencyContactRecordLinkId, emerContactNameField, emerContactphoneNumberField;
	/**
	 * Form metadata from CPAImplUtil.MMB; their getFormId values address the delete, insert and
	 * query calls, and empForm also yields the inline subform form.
	 */
	private static ZCForm empForm, empPersonalDetailsInlineSubform, deptForm, certForm, desgForm, emerForm;
	
	/**
	 * Begins a transaction at the end of initializeData and ends it in endTransaction, so each
	 * test's DataManager work runs inside it.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();
	
	//Seed data for the test records
	List<Long> idsList = new ArrayList<>(Arrays.asList((long) 101, (long) 102, (long) 103, (long) 104, (long) 105, (long) 106, (long) 107, (long) 108, (long) 109, (long) 110));
	/**
	 * Paired with idsList by index: the i-th department record gets id idsList[i] and this name.
	 */
	List<String> departmentNamesList = new ArrayList<>(Arrays.asList("General", "Marketing", "Finance", "Operations", "Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));
	/**
	 * Course codes 1001–1010, all inside the 1000–1020 BETWEEN used later to read certification
	 * ids back, so all ten can be collected in course-code order.
	 */
	List<Long> courseCodeList = new ArrayList<>(Arrays.asList((long) 1001, (long) 1002, (long) 1003, (long) 1004, (long) 1005, (long) 1006, (long) 1007, (long) 1008, (long) 1009, (long) 1010));
	/**
	 * Paired with courseCodeList by index for the i-th certification record.
	 */
	List<String> certificationNamesList = new ArrayList<>(Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect", "ITIL Foundation", "Citrix Certified Associate", "OCAJP", "Spring Professional Certification", "Project Management Professional"));
	/**
	 * One blood group per inline subform row; repeated values are fine because no test aggregates
	 * this field.
	 */
	List<String> bloodGroupList = new ArrayList<>(Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
	/**
	 * Paired with idsList by index for the i-th designation record.
	 */
	List<String> designationNamesList = new ArrayList<>(Arrays.asList("PAT", "PA", "Associate", "Senior Associate", "Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO"));
	
	//Record ids of the inserted certification and department records
	List<Long> certIdsList = new ArrayList<>();
	/**
	 * Filled by the department read-back sorted by department id, so index i holds the record id
	 * of the department linked to employee i+1.
	 */
	List<Long> deptIdsList = new ArrayList<>();

	/**
	 * Runs once before all tests, resolving every FormField handle from the app descriptors'
	 * component ids and loading the five forms' ZCForm metadata into static fields for the setup
	 * and tests to share.
	 */
	@BeforeAll
	public static void initialize() throws Exception {

		DelugeCPATestApp.EmployeeForm employeeForm=DelugeCPATestApp.EmployeeForm.getInstance();
		empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());
		
		departmentForm=DelugeCPATestApp.DepartmentForm.getInstance();
		deptRecordLinkIdField = FormField.getInstance(departmentForm.deptRecordLinkId.getId());
		deptIdField = FormField.getInstance(departmentForm.deptId.getId());
		deptNameField = FormField.getInstance(departmentForm.deptName.getId());
		
		certificationsForm=DelugeCPATestApp.CertificationsForm.getInstance();
		certRecordLinkIdField = FormField.getInstance(certificationsForm.certRecordLinkId.getId());
		certCourseCodeField = FormField.getInstance(certificationsForm.certCourseCode.getId());
		certNameField = FormField.getInstance(certificationsForm.certName.getId());
		
		designationForm=DelugeCPATestApp.DesignationForm.getInstance();
		desgRecordLinkIdField = FormField.getInstance(designationForm.desgRecordLinkId.getId());
		desgIdField = FormField.getInstance(designationForm.desgId.getId());
		desgNameField = FormField.getInstance(designationForm.desgName.getId());
		desgEmpEmployeeIdField = FormField.getInstance(designationForm.desgEmpEmployeeId.getId());
		
		empIdField = FormField.getInstance(employeeForm.empId.getId());
		empNickNameField = FormField.getInstance(employeeForm.empNickName.getId());
		// The address is a composite field, so its line-1 and city parts are resolved through
		// getAddressLine1 and getAddressCity instead of getId.
		empAddressLine1Field = FormField.getInstance(employeeForm.empAddress.getAddressLine1());
		empAddressCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
		empNationalityField = FormField.getInstance(employeeForm.empNationality.getId());
		empWorkLocationField = FormField.getInstance(employeeForm.empWorkLocation.getId());
		empPhoneNoField = FormField.getInstance(employeeForm.empPhoneNo.getId());
		empEmailField = FormField.getInstance(employeeForm.empEmail.getId());
		empContactInfoOldMultilineFF = FormField.getInstance(employeeForm.empContactInfoOldMultilineFF.getId());
		empContactInfoNewMultilineFF = FormField.getInstance(employeeForm.empContactInfoNewMultilineFF.getId());
		empContactInfoNewVarcharFF = FormField.getInstance(employeeForm.empContactInfoNewVarcharFF.getId());
		empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
		empExpertiseMSField = FormField.getInstance(employeeForm.empExpertiseMS.getId());
		empDeptSSLookupField = FormField.getInstance(employeeForm.empDeptSSLookup.getId());
		empCertMSLookupField = FormField.getInstance(employeeForm.empCertMSLookup.getId());
		empPersonalDetailsInlineSubformField = FormField.getInstance(employeeForm.empPersonalDetailsInlineSubform.getId());
		
		empDesgBidirectionalLookupField = FormField.getInstance(employeeForm.empDesgBidirectionalLookup.getId());
		empIncentivePercentageField = FormField.getInstance(employeeForm.empIncentivePercentage.getId());
		empCTCField = FormField.getInstance(employeeForm.empCTC.getId());
		empEmergencyContactSubFormField = FormField.getInstance(employeeForm.empEmergencyContactSubForm.getId());
		
		emergencyContactForm=DelugeCPATestApp.EmergencyContactForm.getInstance();
		emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
		emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
		emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());
		
		// The cast to ZCForm exposes getFormId, getFormField and getFormComponentByLabelName,
		// which the setup relies on.
		empForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		deptForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
		certForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
		desgForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
		emerForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
		
		// The inline subform's fields live on its ref form, so that form is taken from the
		// employee field's getRefForm and the blood-group component id is resolved through it by
		// link name.
		empPersonalDetailsInlineSubform = empForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
		empPersonalDetailsInlineSubFormBloodGroupField = FormField.getInstance(empPersonalDetailsInlineSubform.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());

	}
	
	/**
	 * Before each test, empties the five forms, inserts ten employees with linked records in one
	 * persist call, collects the certification and department record ids needed by the criteria,
	 * and only then begins the test transaction.
	 */
	@BeforeEach
	public void initializeData() throws Exception {
		
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		// Deleting every row whose record-link id is not null clears the form, so each test sees
		// exactly the ten employees seeded below; leftover rows would shift every count, sum and
		// distinct list.
		queryManager.delete(empForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), (Long) null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(deptForm.getFormId(), new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), (Long) null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(certForm.getFormId(), new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()), (Long) null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(desgForm.getFormId(), new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()), (Long) null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(emerForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), (Long) null, BasicFieldOperator.NOT_EQUAL));
		
		// All ten employees are collected into one RecordSet and stored with a single
		// persistRecordSet call after the loop.
		RecordSet wr = RecordSet.getInstance(empForm.getFormId());
		// Iteration i seeds employee i+1 with its own fresh department, certification and
		// designation record, so no two employees share a related row.
		for (int i = 0; i < 10; i++) {
			
			Record deptRelRecord = Record.getInstance(new FormRecordStore(deptForm.getFormId()));
			deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
			deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
			// fillRecordStatus is applied to each related record and to the employee record before
			// anything is persisted.
			DelugeLayerTestUtil.fillRecordStatus(deptRelRecord, deptForm);

			Record certRelRecord = Record.getInstance(new FormRecordStore(certForm.getFormId()));
			certRelRecord.set(certCourseCodeField.getFormCompId(), courseCodeList.get(i));
			certRelRecord.set(certNameField.getFormCompId(), certificationNamesList.get(i));
			DelugeLayerTestUtil.fillRecordStatus(certRelRecord, certForm);
			
			Record desgRelRecord = Record.getInstance(new FormRecordStore(desgForm.getFormId()));
			desgRelRecord.set(desgIdField.getFormCompId(), idsList.get(i));
			desgRelRecord.set(desgNameField.getFormCompId(), designationNamesList.get(i));
			DelugeLayerTestUtil.fillRecordStatus(desgRelRecord, desgForm);

			Record baseEmpRecord = Record.getInstance(new FormRecordStore(empForm.getFormId()));
			DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord, empForm);
			// Employee ids run 1 through 10; the BETWEEN {1, 10} tests use the lowest and highest
			// seeded ids as bounds, and the GREATER_THAN 1 criteria exclude only employee 1.
			baseEmpRecord.set(empIdField.getFormCompId(), (long) (i + 1));
			baseEmpRecord.set(empNickNameField.getFormCompId(), "Person" + (i + 1));
			baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 " + (i + 1));
			baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City " + (i + 1));
			// Every employee gets nationality Indian, so the STARTS_WITH "Indi" term in the count
			// and min tests never removes a row on its own.
			baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
			baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
			baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
			baseEmpRecord.set(empEmailField.getFormCompId(), "Email" + (i + 1) + "@abc.com");
			// Salary drops by 1000 per row: i=0 gives 25000 and i=9 gives 16000, so only employees
			// 7–10 (19000 down to 16000) are under the 20000 threshold; over all ten the total is
			// 205000 and the mean 20500.
			long salary = 25000 - (i * 1000);
			baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
			// Multi-select expertise holds the single value JAVA; the raw List cast lets it pass
			// Record.set, and tests on this field expect MAX and MEDIAN to be rejected.
			baseEmpRecord.set(empExpertiseMSField.getFormCompId(), (List) List.of("JAVA"));
			// The department record itself is stored as the lookup value; it is not persisted on
			// its own, so the department read-back below depends on persistRecordSet storing it
			// along with the employee row.
			baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
			// Each employee links only to the certification built in the same iteration, so
			// employee k's certification has course code 1000+k and sits at certIdsList index k-1.
			baseEmpRecord.set(empCertMSLookupField.getFormCompId(), (List) List.of(certRelRecord));
			baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);
			// Integer arithmetic: 25000*4/1000 = 100 and 16000*4/1000 = 64, stepping down by 4, so
			// the ten percentages are all different.
			long incentive = (((salary * 4) / 1000));
			baseEmpRecord.set(empIncentivePercentageField.getFormCompId(), new BigDecimal(incentive));
			
			// One emergency-contact row per employee, built on emerForm, given a record status and
			// attached as a one-element subform list.
			Record subFormRelRecord = Record.getInstance(new FormRecordStore(emerForm.getFormId()));
			subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i + 1));
			subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");
			DelugeLayerTestUtil.fillRecordStatus(subFormRelRecord, emerForm);
			baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), (List) List.of(subFormRelRecord));

			// The inline subform row's status is set directly by finding the Record_Status
			// component by label and assigning 0L, instead of going through fillRecordStatus.
			Record inlineSubFormRelRecord = Record.getInstance(new FormRecordStore(empPersonalDetailsInlineSubform.getFormId()));
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), bloodGroupList.get(i));
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(), (Long) 0L);
			baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), (List) List.of(inlineSubFormRelRecord));
			
			wr.addRecord(baseEmpRecord);
		}
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
		
		// Reads certification ids back: 1000–1020 covers every seeded course code, the ascending
		// sort fixes their order, and Range 1..10 takes the ten rows.
		FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[]{(long) 1000, (long) 1020}, BasicFieldOperator.BETWEEN);
		SortField[] sortFieldsCert = { SortField.getInstance(certCourseCodeField, true)};
		List<FormFieldSet> certFormFieldSets = new ArrayList<FormFieldSet>();
		// Only the course code is requested, while the loop below reads the record-link id from
		// each returned record; the collected ids feed the HAS_ANY criteria in several tests.
		certFormFieldSets.add(FormFieldSet.getInstance(new Long[] {certCourseCodeField.getFormCompId()}));
		RecordSet wrsCert = DelugeLayerTestUtil.getRecordSet(certForm.getFormId(), certFormFieldSets, fieldCriteriaCert, sortFieldsCert, Range.getInstance(1, 10));
		
		// Absent Optionals are skipped, so certIdsList can end up shorter than ten; the tests read
		// indexes 0 to 5 and would throw IndexOutOfBoundsException with fewer than six ids.
		Iterator<Optional<Record>> certRecIditerator = wrsCert.getRecords();
		while (certRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = certRecIditerator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				certIdsList.add((Long) record.getValue(certificationsForm.certRecordLinkId.getId()));
			}
		}
		
		// Same read-back for departments: 100–120 covers seeded ids 101–110, sorted ascending so
		// deptIdsList index matches the employee order.
		FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[]{(long) 100, (long) 120}, BasicFieldOperator.BETWEEN);
		SortField[] sortFieldsDept = {SortField.getInstance(deptIdField, true)};
		List<FormFieldSet> deptFormFieldSets = new ArrayList<FormFieldSet>();
		deptFormFieldSets.add(FormFieldSet.getInstance(new Long[] {deptIdField.getFormCompId()}));
		RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept, sortFieldsDept, Range.getInstance(1, 10));
		
		Iterator<Optional<Record>> deptRecIditerator = wrsDept.getRecords();
		while (deptRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = deptRecIditerator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				deptIdsList.add((Long) record.getValue(departmentForm.deptRecordLinkId.getId()));
			}
		}
		// The transaction begins only after seeding and id collection, so the seed writes through
		// QueryManager come before it and each test's work runs inside it.
		delugeTransactionUtil.beginTransaction();
	}
	
	/**
	 * JUnit runs this after every test, including failed ones, so the transaction opened in
	 * initializeData is always ended.
	 */
	@AfterEach
	public void endTransaction() throws Exception {
		delugeTransactionUtil.endTransaction();
	}
	
	/**
	 * Counts the single-line nickname over the fetch set and checks it against a QueryManager
	 * COUNT for the same criteria. In the seed data, the id-and-certification pair matches
	 * employees 2–6, the salary term matches employees 7–10, and the nationality term matches
	 * everyone.
	 */
	@Test
	public void checkSingleLineCountFromFS() throws Exception {
		// try-with-resources closes the DataManager even when an assertion or the aggregate call
		// throws.
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1l, BasicFieldOperator.GREATER_THAN);
			// HAS_ANY against the first six certification ids keeps employees whose one
			// certification has course code 1001–1006, which are employees 1–6 before the id
			// filter applies.
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList<Long>(Arrays.asList(certIdsList.get(0), certIdsList.get(1), certIdsList.get(2), certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
			fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000L), BasicFieldOperator.LESS_THAN));
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, "Indi", BasicFieldOperator.STARTS_WITH));
			
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			// The fetch limit of 10 equals the seeded row count, so the fetch set cannot drop
			// matching rows that the aggregate query, built without a limit argument, would still
			// count.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			// COUNT is cast to Integer; if the return type changes, the test fails with
			// ClassCastException instead of an assertion message.
			Integer actualAggregateValue = (Integer) manager.aggregate(AggregateField.Operation.COUNT, fs, empNickNameField.getFormCompId());
			
			// The expected side passes null as the field, so the test requires counting the
			// nickname field to equal the helper's field-less COUNT under the same criteria.
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, AggregateField.Operation.COUNT);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			// Only column 1 of the first aggregate row is read; an empty aggregate set would make
			// next() throw NoSuchElementException.
			Integer expectedAggregateValue = (Integer) expectedSetIterator.next().getValue(1);
			Assertions.assertEquals(expectedAggregateValue, actualAggregateValue);

			// Reached only when the assertion passes; a failed assertion skips it.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Same criteria and COUNT as the single-line test, but on the old multiline formula field;
	 * here the expected query is built on that field as well, not on null.
	 */
	@Test
	public void checkOldMultilineFFCountFromFS() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1l, BasicFieldOperator.GREATER_THAN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList<Long>(Arrays.asList(certIdsList.get(0), certIdsList.get(1), certIdsList.get(2), certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
			fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000L), BasicFieldOperator.LESS_THAN));
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, "Indi", BasicFieldOperator.STARTS_WITH));
			
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			Integer actualAggregateValue = (Integer) dataManager.aggregate(AggregateField.Operation.COUNT, fs, empContactInfoOldMultilineFF.getFormCompId());
			
			// Passing the formula field makes the QueryManager side count that field, so both
			// sides count the same column.
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empContactInfoOldMultilineFF, fieldCriteria, AggregateField.Operation.COUNT);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Integer expectedAggregateValue = (Integer) expectedSetIterator.next().getValue(1);
			Assertions.assertEquals(expectedAggregateValue, actualAggregateValue, "Aggregated Value mismatch for Count(oldMultilineFF)");

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * COUNT on the new varchar formula field, with the expected query built on the same field;
	 * compare newMultilineFFCountExceptionTest, where the multiline variant is rejected.
	 */
	@Test
	public void checkNewVarcharFFCountFromFS() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1l, BasicFieldOperator.GREATER_THAN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList<Long>(Arrays.asList(certIdsList.get(0), certIdsList.get(1), certIdsList.get(2), certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
			fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000L), BasicFieldOperator.LESS_THAN));
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, "Indi", BasicFieldOperator.STARTS_WITH));
			
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			Integer actualAggregateValue = (Integer) dataManager.aggregate(AggregateField.Operation.COUNT, fs, empContactInfoNewVarcharFF.getFormCompId());
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empContactInfoNewVarcharFF, fieldCriteria, AggregateField.Operation.COUNT);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Integer expectedAggregateValue = (Integer) expectedSetIterator.next().getValue(1);
			Assertions.assertEquals(expectedAggregateValue, actualAggregateValue, "Aggregated Value mismatch for Count(newVarcharFF)");

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * COUNT over the city part of the composite address field, checked against the helper's
	 * field-less COUNT for the same criteria.
	 */
	@Test
	public void checkCompositeFieldCountFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1l, BasicFieldOperator.GREATER_THAN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList<Long>(Arrays.asList(certIdsList.get(0), certIdsList.get(1), certIdsList.get(2), certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
			fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000L), BasicFieldOperator.LESS_THAN));
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, "Indi", BasicFieldOperator.STARTS_WITH));
			
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			// The aggregate targets the city subfield's own component id, not the composite
			// address field.
			Integer actualAggregateValue = (Integer) manager.aggregate(AggregateField.Operation.COUNT, fs, empAddressCityField.getFormCompId());
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, AggregateField.Operation.COUNT);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Integer expectedAggregateValue = (Integer) expectedSetIterator.next().getValue(1);
			Assertions.assertEquals(expectedAggregateValue, actualAggregateValue);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * COUNT over the single-select department lookup, checked against the field-less COUNT; each
	 * seeded employee holds exactly one department.
	 */
	@Test
	public void checkLookupFieldCountFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1l, BasicFieldOperator.GREATER_THAN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList<Long>(Arrays.asList(certIdsList.get(0), certIdsList.get(1), certIdsList.get(2), certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
			fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000L), BasicFieldOperator.LESS_THAN));
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, "Indi", BasicFieldOperator.STARTS_WITH));
			
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			Integer actualAggregateValue = (Integer) manager.aggregate(AggregateField.Operation.COUNT, fs, empDeptSSLookupField.getFormCompId());
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, AggregateField.Operation.COUNT);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Integer expectedAggregateValue = (Integer) expectedSetIterator.next().getValue(1);
			Assertions.assertEquals(expectedAggregateValue, actualAggregateValue);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * MIN of the currency salary under the count tests' criteria. Employee 10 (16000) meets both
	 * the salary and nationality terms, so the seed puts the expected minimum at 16000.
	 */
	@Test
	public void checkMinValueForCurrencyFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1l, BasicFieldOperator.GREATER_THAN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList<Long>(Arrays.asList(certIdsList.get(0), certIdsList.get(1), certIdsList.get(2), certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
			fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000L), BasicFieldOperator.LESS_THAN));
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, "Indi", BasicFieldOperator.STARTS_WITH));
			
			SortField[] sortFields = {SortField.getInstance(empAddressLine1Field, false), SortField.getInstance(empIdField, true), SortField.getInstance(empSalaryField, false)};
			
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			// Salary was stored as BigDecimal, yet MIN over the fetch set is cast to Double, as is
			// the QueryManager value below.
			Double actualAggregateValue = (Double) manager.aggregate(AggregateField.Operation.MIN, fsToUpdate, empSalaryField.getFormCompId());
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.MIN);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);
			Assertions.assertEquals(expectedAggregateValue, actualAggregateValue);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * MIN of the number field under the same criteria, with Long on both sides. Employee 1 fails
	 * id > 1 and earns 25000, so the lowest seeded id that can match is 2.
	 */
	@Test
	public void checkMinValueForNumberFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1l, BasicFieldOperator.GREATER_THAN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList<Long>(Arrays.asList(certIdsList.get(0), certIdsList.get(1), certIdsList.get(2), certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
			fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000L), BasicFieldOperator.LESS_THAN));
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, "Indi", BasicFieldOperator.STARTS_WITH));
			
			SortField[] sortFields = {SortField.getInstance(empAddressLine1Field, false), SortField.getInstance(empIdField, true), SortField.getInstance(empSalaryField, false)};
			
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			Long actualAggregateValue = (Long) manager.aggregate(AggregateField.Operation.MIN, fsToUpdate, empIdField.getFormCompId());
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.MIN);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Long expectedAggregateValue = (Long) expectedSetIterator.next().getValue(1);
			Assertions.assertEquals(expectedAggregateValue, actualAggregateValue);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * MIN of the CTC formula field under the same criteria and three-key sort; both sides are read
	 * as Double.
	 */
	@Test
	public void checkMinValueForFormulaFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1l, BasicFieldOperator.GREATER_THAN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList<Long>(Arrays.asList(certIdsList.get(0), certIdsList.get(1), certIdsList.get(2), certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
			fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000L), BasicFieldOperator.LESS_THAN));
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, "Indi", BasicFieldOperator.STARTS_WITH));
			
			SortField[] sortFields = {SortField.getInstance(empAddressLine1Field, false), SortField.getInstance(empIdField, true), SortField.getInstance(empSalaryField, false)};
			
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			Double actualAggregateValue = (Double) manager.aggregate(AggregateField.Operation.MIN, fsToUpdate, empCTCField.getFormCompId());
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.MIN);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);
			Assertions.assertEquals(expectedAggregateValue, actualAggregateValue);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * MAX of the employee id over the BETWEEN {1, 10} range, whose bounds are the smallest and
	 * largest seeded ids; both sides are Long.
	 */
	@Test
	public void checkMaxValueForNumberFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 
					new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			Long actualAggregateValue = (Long) manager.aggregate(AggregateField.Operation.MAX, fs, empIdField.getFormCompId());
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.MAX);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Long expectedAggregateValue = (Long) expectedSetIterator.next().getValue(1);
			Assertions.assertEquals(expectedAggregateValue, actualAggregateValue );

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * MAX of the currency salary over the id range, cast to Double; employee 1's 25000 is the
	 * highest seeded salary.
	 */
	@Test
	public void checkMaxValueForCurrencyFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 
					new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			Double actualAggregateValue = (Double) manager.aggregate(AggregateField.Operation.MAX, fs, empSalaryField.getFormCompId());
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.MAX);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);
			Assertions.assertEquals(expectedAggregateValue, actualAggregateValue); 

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * MAX of the CTC formula field over the id range, compared as Double.
	 */
	@Test
	public void checkMaxValueForFormulaFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 
					new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			Double actualAggregateValue = (Double) manager.aggregate(AggregateField.Operation.MAX, fs, empCTCField.getFormCompId());
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.MAX);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);
			Assertions.assertEquals(expectedAggregateValue, actualAggregateValue); 

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * SUM of the employee id as Long; with all ten rows in range that is 1+2+…+10 = 55.
	 */
	@Test
	public void checkSumForNumberFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 
					new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			Long actualAggregateValue = (Long) manager.aggregate(AggregateField.Operation.SUM, fsToUpdate, empIdField.getFormCompId());
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.SUM);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Long expectedAggregateValue = (Long) expectedSetIterator.next().getValue(1);
			Assertions.assertEquals(expectedAggregateValue, actualAggregateValue);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * SUM of salary as Double; over all ten seeded rows that is 25000+24000+…+16000 = 205000.
	 */
	@Test
	public void checkSumForCurrencyFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 
					new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			Double actualAggregateValue = (Double) manager.aggregate(AggregateField.Operation.SUM, fsToUpdate, empSalaryField.getFormCompId());
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.SUM);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);
			Assertions.assertEquals(expectedAggregateValue, actualAggregateValue);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * SUM of the CTC formula field over the id range, compared as Double.
	 */
	@Test
	public void checkSumForFormulaFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 
					new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			Double actualAggregateValue = (Double) manager.aggregate(AggregateField.Operation.SUM, fsToUpdate, empCTCField.getFormCompId());
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.SUM);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);
			Assertions.assertEquals(expectedAggregateValue, actualAggregateValue); 

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * AVG of the whole-number id field still comes back as Double on both sides; with all ten
	 * rows, 55/10 = 5.5.
	 */
	@Test
	public void checkAvgForNumberFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 
					new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			Double actualAggregateValue = (Double) manager.aggregate(AggregateField.Operation.AVG, fsToUpdate, empIdField.getFormCompId());
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.AVG);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);
			Assertions.assertEquals(expectedAggregateValue, actualAggregateValue); 
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * AVG of salary as Double; 205000 over ten rows gives 20500.
	 */
	@Test
	public void checkAvgForCurrencyFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 
					new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			Double actualAggregateValue = (Double) manager.aggregate(AggregateField.Operation.AVG, fsToUpdate, empSalaryField.getFormCompId());
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.AVG);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);
			Assertions.assertEquals(expectedAggregateValue, actualAggregateValue); 
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * AVG of the CTC formula field over the id range, compared as Double.
	 */
	@Test
	public void checkAvgForFormulaFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 
					new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			Double actualAggregateValue = (Double) manager.aggregate(AggregateField.Operation.AVG, fsToUpdate, empCTCField.getFormCompId());
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.AVG);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);
			Assertions.assertEquals(expectedAggregateValue, actualAggregateValue); 
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * DISTINCT returns a list; the expected list is built from every aggregate row's column 1 in
	 * iteration order. ArrayList.equals compares element by element in order, so both sides must
	 * list the same values in the same order.
	 */
	@Test
	public void checkDistinctValuesForNumberFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 
					new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			// The result is cast to ArrayList, so DISTINCT returning another List type would fail
			// here with ClassCastException.
			ArrayList<Long> actualAggregateValue = (ArrayList<Long>) manager.aggregate(AggregateField.Operation.DISTINCT, fs, empIdField.getFormCompId());
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria , AggregateField.Operation.DISTINCT );
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			ArrayList<Long> expectedAggregateValue = new ArrayList<Long>();
			for(AggregateRow aggregateRow : aggregateSet) {
				expectedAggregateValue.add((Long)aggregateRow.getValue(1));
			}
			Assertions.assertEquals(expectedAggregateValue, actualAggregateValue); 

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * DISTINCT over the old multiline formula field, compared as ordered String lists.
	 */
	@Test
	public void checkDistinctValuesForOldMultilineFFFromFS() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 
					new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			ArrayList<String> actualAggregateValue = (ArrayList<String>) dataManager.aggregate(AggregateField.Operation.DISTINCT, fs, empContactInfoOldMultilineFF.getFormCompId());
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empContactInfoOldMultilineFF, fieldCriteria , AggregateField.Operation.DISTINCT );
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			ArrayList<String> expectedAggregateValue = new ArrayList<String>();
			for(AggregateRow aggregateRow : aggregateSet) {
				expectedAggregateValue.add((String)aggregateRow.getValue(1));
			}
			Assertions.assertEquals(expectedAggregateValue, actualAggregateValue, "Distinct OldMultilineFF values mismatch");
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * DISTINCT over the new varchar formula field, compared as ordered String lists.
	 */
	@Test
	public void checkDistinctValuesForNewVarcharFFFromFS() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 
					new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			ArrayList<String> actualAggregateValue = (ArrayList<String>) dataManager.aggregate(AggregateField.Operation.DISTINCT, fs, empContactInfoNewVarcharFF.getFormCompId());
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empContactInfoNewVarcharFF, fieldCriteria , AggregateField.Operation.DISTINCT );
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			ArrayList<String> expectedAggregateValue = new ArrayList<String>();
			for(AggregateRow aggregateRow : aggregateSet) {
				expectedAggregateValue.add((String)aggregateRow.getValue(1));
			}
			Assertions.assertEquals(expectedAggregateValue, actualAggregateValue, "Distinct NewVarcharFF values mismatch");
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * DISTINCT over the percentage field, read as Double although stored as BigDecimal; the seed
	 * gives ten different values, 100 down to 64 in steps of 4.
	 */
	@Test
	public void checkDistinctValuesForPercentageFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 
					new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			ArrayList<Double> actualAggregateValue = (ArrayList<Double>) manager.aggregate(AggregateField.Operation.DISTINCT, fs, empIncentivePercentageField.getFormCompId());
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIncentivePercentageField, fieldCriteria , AggregateField.Operation.DISTINCT );
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			ArrayList<Double> expectedAggregateValue = new ArrayList<Double>();
			for(AggregateRow aggregateRow : aggregateSet) {
				expectedAggregateValue.add((Double)aggregateRow.getValue(1));
			}
			Assertions.assertEquals(expectedAggregateValue, actualAggregateValue); 

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * MAX on the expertise multi-select field must throw DataValidationException; only the
	 * aggregate call sits inside the lambda, so a failure in getFetchSet is not counted as the
	 * expected exception.
	 */
	@Test
	public void checkMaxForMSFieldFromFS() throws CPAException {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 
					new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			Assertions.assertThrows(DataValidationException.class , () -> manager.aggregate(AggregateField.Operation.MAX, fs, empExpertiseMSField.getFormCompId()));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Median on the number field; the comparison against the query layer is done by
	 * DelugeLayerTestUtil.testMedianUsingFS with this label, manager, fetch set, field and
	 * criteria.
	 */
	@Test
	public void checkMedianForNumberField() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 
					new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			// Built with the SortField constructor, not getInstance as in the other tests.
			SortField[] sortFields = {new SortField(empIdField, true)};
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			DelugeLayerTestUtil.testMedianUsingFS("Typical Median Test on Number field",manager, fs, empIdField, fieldCriteria);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Median on the currency salary; the fetch set is built with null sort fields.
	 */
	@Test
	public void checkMedianForCurrencyField() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 
					new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
			DelugeLayerTestUtil.testMedianUsingFS("Typical Median Test on Currency field",manager, fs, empSalaryField, fieldCriteria);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Median on the CTC formula field, with an ascending id sort.
	 */
	@Test
	public void checkMedianForFormulaField() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 
					new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = {new SortField(empIdField, true)};
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			DelugeLayerTestUtil.testMedianUsingFS("Typical Median Test on Formula field",manager, fs, empCTCField, fieldCriteria);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Median on the single-select department lookup goes through the normal comparison, while the
	 * multi-select lookup in medianOnMSLookupExceptionTest must be rejected.
	 */
	@Test
	public void checkMedianForSSLookup() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 
					new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
			DelugeLayerTestUtil.testMedianUsingFS("Typical Median Test on SS Lookup field",manager, fs, empDeptSSLookupField, fieldCriteria);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Ids 1500–1510 lie outside the seeded 1–10, so the fetch set is empty; MEDIAN must then
	 * return 0.0 rather than null or an exception.
	 */
	@Test
	public void checkMedianOnEmptyFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 
					new Long[]{1500l, 1510l}, BasicFieldOperator.BETWEEN);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
			Double actualMedianValue = (Double) manager.aggregate(AggregateField.Operation.MEDIAN , fs , empIdField.getFormCompId());
			Assertions.assertEquals(actualMedianValue, Double.valueOf(0.0d), "Typical Median Test on Empty FS");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * MEDIAN on the text nationality field must throw DataValidationException.
	 */
	@Test
	public void medianOnVarcharFieldExceptionTest() throws CPAException {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 
					new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
			Assertions.assertThrows(DataValidationException.class , () -> manager.aggregate(AggregateField.Operation.MEDIAN , fs , empNationalityField.getFormCompId()));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * MEDIAN on the expertise multi-select field must throw DataValidationException, as MAX does
	 * in checkMaxForMSFieldFromFS.
	 */
	@Test
	public void medianOnSelectionMSFieldExceptionTest() throws CPAException {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 
					new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
			Assertions.assertThrows(DataValidationException.class , () -> manager.aggregate(AggregateField.Operation.MEDIAN , fs , empExpertiseMSField.getFormCompId()));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * MEDIAN on the multi-select certification lookup must throw DataValidationException.
	 */
	@Test
	public void medianOnMSLookupExceptionTest() throws CPAException {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 
					new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
			Assertions.assertThrows(DataValidationException.class , () -> manager.aggregate(AggregateField.Operation.MEDIAN , fs , empCertMSLookupField.getFormCompId()));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * COUNT on the new multiline formula field must fail with GIVEN_FIELD_NOT_ALLOWED and a
	 * message naming the field type and Aggregation. Id > 1 leaves nine employees, so the
	 * rejection cannot come from an empty fetch set.
	 */
	@Test
	public void newMultilineFFCountExceptionTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1l, BasicFieldOperator.GREATER_THAN);
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
			// assertThrows returns the thrown exception so that its error code and message can be
			// checked next.
			DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class,
					() -> dataManager.aggregate(AggregateField.Operation.COUNT, fs, empContactInfoNewMultilineFF.getFormCompId()),
					"Exception mismatch");
			Assertions.assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, dataValidationException.getErrorCode(),
					"Error Code mismatch");
			// The message is checked with contains, so text around the quoted fragment does not
			// break the test.
			Assertions.assertTrue(
					dataValidationException.getMessage().contains(
							"[New Multiline Formula] field is not allowed in [Aggregation]"),
					"Exception message mismatch");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * DISTINCT on the new multiline formula field fails with the same code and message fragment,
	 * which shows the restriction is not limited to COUNT.
	 */
	@Test
	public void distinctNewMultilineFFExceptionTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1l, BasicFieldOperator.GREATER_THAN);

			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
			DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class,
					() -> dataManager.aggregate(AggregateField.Operation.DISTINCT, fs, empContactInfoNewMultilineFF.getFormCompId()),
					"Exception mismatch");
			Assertions.assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, dataValidationException.getErrorCode(),
					"Error Code mismatch");
			Assertions.assertTrue(
					dataValidationException.getMessage().contains(
							"[New Multiline Formula] field is not allowed in [Aggregation]"),
					"Exception message mismatch");
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

}

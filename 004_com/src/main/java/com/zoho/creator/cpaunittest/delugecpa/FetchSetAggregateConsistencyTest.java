/*
 * Checks that aggregates computed by DataManager over a FetchSet agree with the same aggregates
 * computed directly by QueryManager from an AggregateQuery built on the same criteria. Before each
 * test the employee, department, certification, designation and emergency contact forms are
 * emptied and ten employee rows are written, each carrying its own related rows. The ids of the
 * new certification and department rows are then read back, and a transaction is opened that the
 * @After method closes. Most tests aggregate one field with COUNT, MIN, MAX, SUM, AVG or DISTINCT
 * and assert equality with the QueryManager result; median tests delegate the comparison to
 * DelugeLayerTestUtil, and some tests expect a DataValidationException for field types an
 * operation rejects.
 */
package com.zoho.creator.cpaunittest.delugecpa;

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
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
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

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Static FormField and ZCForm handles are resolved once per class and shared by all tests. The
 * list fields belong to each instance, and JUnit 4 builds a new instance for every test method, so
 * certIdsList and deptIdsList start empty before each run of initializeData.
 */
public class FetchSetAggregateConsistencyTest {

	/**
	 * Employee form handle and FormField wrappers for its fields, each built from a component id
	 * in initialize(). Tests pass them to criteria, sorts and aggregates, mostly through
	 * getFormCompId().
	 */
	private static DelugeCPATestApp.EmployeeForm employeeForm;
	private static FormField empRecordLinkIdField;
	private static FormField empIdField;
	private static FormField empNameField;
	private static FormField empAddressLine1Field;
	private static FormField empAddressCityField;
	private static FormField empNationalityField;
	private static FormField empWorkLocationField;
	private static FormField empPhoneNoField;
	private static FormField empSalaryField;
	private static FormField empExpertiseMSField;
	private static FormField empDeptSSLookupField;
	private static FormField empCertMSLookupField;
	private static FormField empPersonalDetailsInlineSubformField;
	private static FormField empPersonalDetailsInlineSubFormBloodGroupField;
	private static FormField empDesgBidirectionalLookupField;
	private static FormField empEmergencyContactSubFormField;
	private static FormField empIncentivePercentageField;
	private static FormField empCTCField;

	/**
	 * Handles for the department, certification, designation and emergency contact forms; only the
	 * fields needed to fill the seed rows or read them back are resolved.
	 */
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
	private static FormField desgEmpEmployeeIdField;
	private static DelugeCPATestApp.EmergencyContactForm emergencyContactForm;
	private static FormField emergencyContactRecordLinkId;
	private static FormField emerContactNameField;
	private static FormField emerContactphoneNumberField;

	/**
	 * Form metadata fetched from CPAImplUtil.MMB. Their form ids key every delete, record and
	 * query, and empForm also supplies the inline subform definition.
	 */
	private static ZCForm empForm;
	private static ZCForm empPersonalDetailsInlineSubform;

	private static ZCForm deptForm;
	private static ZCForm certForm;
	private static ZCForm desgForm;
	private static ZCForm emerForm;

	/**
	 * Seed values are read by index i in the setup loop, so each list must hold at least ten
	 * entries. idsList feeds both department ids and designation ids (101 to 110).
	 */
	List<Long> idsList = new ArrayList<Long>(
			Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L));
	List<String> departmentNamesList = new ArrayList<String>(Arrays.asList("General", "Marketing", "Finance",
			"Operations", "Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));
	/**
	 * Course codes 1001 to 1010 lie inside the 1000 to 1020 range that the certification read-back
	 * in setup queries.
	 */
	List<Long> courseCodeList = new ArrayList<Long>(
			Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L));
	List<String> certificationNamesList = new ArrayList<String>(
			Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect", "ITIL Foundation", "Citrix Certified Associate", "OCAJP", "Spring Professional Certification", "Project Management Professional"));
	/**
	 * The list holds repeats ("O+" at indexes 0 and 6, "B+" at 4 and 9); no test aggregates this
	 * field, so the repeats reach no assertion.
	 */
	List<String> bloodGroupList = new ArrayList<String>(
			Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-","O+", "A+", "A-", "B+"));
	List<String> designationNamesList = new ArrayList<String>(
			Arrays.asList("PAT", "PA", "Associate", "Senior Associate", "Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO"));
	/**
	 * Filled in setup with the record link ids of the seeded certification and department rows, in
	 * the order the sorted query returns them. The COUNT and MIN tests read certIdsList entries 0
	 * to 5, so setup must find at least six certifications or get throws
	 * IndexOutOfBoundsException.
	 */
	List<Long> certIdsList = new ArrayList<Long>();
	List<Long> deptIdsList = new ArrayList<Long>();
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();


	/**
	 * Resolves every FormField wrapper and ZCForm once for the class; initializeData and all tests
	 * depend on these statics, so this must run first. Address subfields are reached through
	 * getAddressLine1 and getAddressCity rather than getId.
	 */
	@BeforeClass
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
		desgEmpEmployeeIdField = FormField.getInstance(designationForm.desgEmpEmployeeId.getId());

		empIdField = FormField.getInstance(employeeForm.empId.getId());
		empNameField = FormField.getInstance(employeeForm.empName.getId());
		empAddressLine1Field = FormField.getInstance(employeeForm.empAddress.getAddressLine1());
		empAddressCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
		empNationalityField = FormField.getInstance(employeeForm.empNationality.getId());
		empWorkLocationField = FormField.getInstance(employeeForm.empWorkLocation.getId());
		empPhoneNoField = FormField.getInstance(employeeForm.empPhoneNo.getId());
		empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
		empExpertiseMSField = FormField.getInstance(employeeForm.empExpertiseMS.getId());
		empDeptSSLookupField = FormField.getInstance(employeeForm.empDeptSSLookup.getId());
		empCertMSLookupField = FormField.getInstance(employeeForm.empCertMSLookup.getId());
		empPersonalDetailsInlineSubformField = FormField
				.getInstance(employeeForm.empPersonalDetailsInlineSubform.getId());
		empDesgBidirectionalLookupField = FormField.getInstance(employeeForm.empDesgBidirectionalLookup.getId());
		empIncentivePercentageField = FormField.getInstance(employeeForm.empIncentivePercentage.getId());
		empCTCField = FormField.getInstance(employeeForm.empCTC.getId());
		empEmergencyContactSubFormField = FormField.getInstance(employeeForm.empEmergencyContactSubForm.getId());

		emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
		emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
		emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
		emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());

		// The casts assume MMB returns ZCForm instances for these form ids; any other type fails
		// here with ClassCastException before any test runs.
		empForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		deptForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
		certForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
		desgForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
		emerForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());

		// The inline subform's ZCForm is taken from the employee form's subform field through
		// getRefForm. It must be resolved before the next statement, which looks up the blood
		// group field by link name inside it.
		empPersonalDetailsInlineSubform = empForm
				.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
		empPersonalDetailsInlineSubFormBloodGroupField = FormField.getInstance(empPersonalDetailsInlineSubform
				.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName())
				.getFormComponentId());
	}

	/**
	 * Runs before each test. It clears the five forms, writes ten fresh employees with their
	 * related rows, and reads back the ids of the seeded certifications and departments. Only then
	 * does it open the test transaction, so seeding and read-backs happen before beginTransaction.
	 */
	@Before
	public void initializeData() throws Exception {

		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		// A NOT_EQUAL null criterion on the record link id matches each row that has an id. Each
		// delete therefore empties its form, and the tests see only the ten rows written below,
		// whatever earlier runs left behind.
		queryManager.delete(empForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()),
				null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(deptForm.getFormId(), new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()),
				null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(certForm.getFormId(), new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()),
				null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(desgForm.getFormId(), new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()),
				null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(emerForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()),
				null, BasicFieldOperator.NOT_EQUAL));

		// Only employee records are added to this RecordSet. Department, certification,
		// designation, emergency contact and inline subform rows reach persistRecordSet only as
		// values set on each employee record.
		RecordSet wr = RecordSet.getInstance(empForm.getFormId());
		for (int i = 0; i < 10; i++) {
			long salary;
			Record deptRelRecord = Record.getInstance(deptForm.getFormId());
			deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
			deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
			// fillRecordStatus is applied to each related record with its own form before the
			// record is attached to the employee.
			DelugeLayerTestUtil.fillRecordStatus(deptRelRecord, deptForm);

			Record certRelRecord = Record.getInstance(certForm.getFormId());
			certRelRecord.set(certCourseCodeField.getFormCompId(), courseCodeList.get(i));
			certRelRecord.set(certNameField.getFormCompId(), certificationNamesList.get(i));
			DelugeLayerTestUtil.fillRecordStatus(certRelRecord, certForm);

			Record desgRelRecord = Record.getInstance(desgForm.getFormId());
			desgRelRecord.set(desgIdField.getFormCompId(), idsList.get(i));
			desgRelRecord.set(desgNameField.getFormCompId(), designationNamesList.get(i));
			DelugeLayerTestUtil.fillRecordStatus(desgRelRecord, desgForm);

			// The employee record receives its status fields first, then its data fields below.
			Record baseEmpRecord = Record.getInstance(empForm.getFormId());
			DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord, empForm);

			// Employee ids run from 1 to 10, one per loop pass; the BETWEEN 1 and 10 criteria in
			// later tests are built to cover all of them.
			baseEmpRecord.set(empIdField.getFormCompId(), (long) (i+1));
			baseEmpRecord.set(empNameField.getFormCompId(), "Person" + (i+1));
			baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 " + (i+1));
			baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City " + (i+1));
			baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
			baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
			baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
			// Salary drops by 1000 per row: i = 0 gives 25000 and i = 9 gives 16000. The ten
			// salaries sum to 205000 with a mean of 20500, and ids 7 to 10 (19000 down to 16000)
			// are the only ones under 20000.
			salary = (25000L - (i*1000L));
			baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
			baseEmpRecord.set(empExpertiseMSField.getFormCompId(), "JAVA");
			baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
			baseEmpRecord.set(empCertMSLookupField.getFormCompId(), certRelRecord);
			baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);
			// This is integer division on longs: 25000 * 4 / 1000 = 100 and 16000 * 4 / 1000 = 64.
			// Incentives step down by 4 from 100 to 64, giving ten distinct values for the
			// DISTINCT percentage test.
			long incentive = ((salary * 4L)/1000L);
			baseEmpRecord.set(empIncentivePercentageField.getFormCompId(), new BigDecimal(incentive));

			// Each employee gets exactly one emergency contact record, set directly as the subform
			// field's value.
			Record subFormRelRecord = Record.getInstance(emerForm.getFormId());
			subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i + 1));
			subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");
			DelugeLayerTestUtil.fillRecordStatus(subFormRelRecord, emerForm);
			baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), subFormRelRecord);

			// The inline subform row carries only a blood group and a record status.
			Record inlineSubFormRelRecord = Record.getInstance(empPersonalDetailsInlineSubform.getFormId());
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), bloodGroupList.get(i));
			// Status is set by looking up the component labelled Record_Status on the inline
			// subform and storing 0L, rather than by calling fillRecordStatus as for the other
			// records.
			inlineSubFormRelRecord.set(
					empPersonalDetailsInlineSubform
							.getFormComponentByLabelName("Record_Status")
							.getFormComponentId(),
					0L
			);
			baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), inlineSubFormRelRecord);
			// The record is added only after all its fields and related records are set.
			wr.addRecord(baseEmpRecord);
		}
		// A single persist call writes all ten employees with their nested rows, before the test
		// transaction is opened.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);

		// BETWEEN 1000 and 1020 covers the seeded course codes 1001 to 1010. Only the course code
		// column is requested, yet the record link id is still read from each returned record
		// below.
		FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[]{1000L, 1020L},
				BasicFieldOperator.BETWEEN);

		SortField[] sortFieldsCert = {
				SortField.getInstance(certCourseCodeField,true)
		};

		List<FormFieldSet> certFormFieldSets = new ArrayList<FormFieldSet>();
		certFormFieldSets.add(FormFieldSet.getInstance(new Long[]{
				certCourseCodeField.getFormCompId()
		}));

		// The sort on course code with flag true fixes the order of certIdsList, and that order
		// decides which six certifications the HAS_ANY criteria in the tests name.
		RecordSet wrsCert = DelugeLayerTestUtil.getRecordSet(certForm.getFormId(), certFormFieldSets, fieldCriteriaCert, sortFieldsCert, Range.getInstance(1,10));

		// Records arrive wrapped in Optional and empty entries are skipped, so certIdsList can
		// hold fewer ids than there are rows.
		Iterator<Optional<Record>> certRecIditerator = wrsCert.getRecords();
		while(certRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = certRecIditerator.next();

			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				// The link id is read with the component id taken from certificationsForm and cast
				// to Long; a non-Long value would throw ClassCastException during setup.
				certIdsList.add((Long) record.getValue(certificationsForm.certRecordLinkId.getId()));
			}
		}

		// Department ids 101 to 110 all fall within 100 to 120, so the same read-back pattern
		// fills deptIdsList, sorted by department id.
		FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[]{100L, 120L},
				BasicFieldOperator.BETWEEN);

		SortField[] sortFieldsDept = {
				SortField.getInstance(deptIdField,true)
		};

		List<FormFieldSet> deptFormFieldSets = new ArrayList<FormFieldSet>();
		deptFormFieldSets.add(FormFieldSet.getInstance(new Long[]{
				deptIdField.getFormCompId()
		}));

		RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept, sortFieldsDept, Range.getInstance(1,10));

		Iterator<Optional<Record>> deptRecIditerator = wrsDept.getRecords();
		while(deptRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = deptRecIditerator.next();

			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				deptIdsList.add((Long) record.getValue(departmentForm.deptRecordLinkId.getId()));
			}
		}

		// Opened last, so the deletes, the seeding and the read-backs are not part of the
		// transaction each test runs in.
		delugeTransactionUtil.beginTransaction();
	}

	/**
	 * Closes the transaction opened in initializeData after every test, including tests that
	 * throw.
	 */
	@After
	public void endTransaction() throws Exception {
		delugeTransactionUtil.endTransaction();
	}

	/**
	 * COUNT over the single-line name field, taken from a FetchSet, must equal the row count
	 * QueryManager gives for the same criteria. This test and the next two differ only in the
	 * field that is counted.
	 */
	@Test
	public void checkSingleLineCountFromFS() throws Exception {
		// try-with-resources closes the DataManager at the end of the test, even when an assertion
		// or aggregate call throws.
		try (DataManager manager = new DataManager()) {
			// The chain applies and, then or, then and; how the groups nest is left to
			// FieldCriteria. Suppose the six certification ids belong to course codes 1001 to 1006
			// and the chain nests left to right. Ids 2 to 6 pass the first pair and ids 7 to 10
			// pass the salary test, so nine rows match.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1L, BasicFieldOperator.GREATER_THAN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList<>(Arrays.asList(certIdsList.get(0),
							certIdsList.get(1), certIdsList.get(2), certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))),
					MultiSelectOperator.HAS_ANY));
			// LESS_THAN 20000 matches ids 7 to 10, whose salaries run from 19000 down to 16000.
			fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000L), BasicFieldOperator.LESS_THAN));
			// STARTS_WITH "Indi" matches the seeded "Indian" on every row, so with the seed data
			// this last term removes nothing.
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, new String("Indi"), BasicFieldOperator.STARTS_WITH));

			SortField[] sortFields = {
					SortField.getInstance(empIdField, true)
			};

			// The same fieldCriteria object is reused for the expected query below, so both sides
			// filter identically. The FetchSet also takes the sort and the value 10.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			// COUNT is cast to Integer, and the expected value below is cast the same way. A
			// change to either return type makes the test fail with ClassCastException rather than
			// with an assertion.
			Integer actualAggregateValue = (Integer)manager.aggregate(AggregateField.Operation.COUNT, fs, empNameField.getFormCompId());

			// A null field is passed, so the expected COUNT is built without naming the counted
			// field. The test thus checks that the FetchSet COUNT on the name field skips no row;
			// every seeded employee has a name.
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria,
					AggregateField.Operation.COUNT);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			// Only the first aggregate row is read, at column 1; an empty AggregateSet would make
			// next() throw NoSuchElementException.
			Integer expectedAggregateValue = (Integer) expectedSetIterator.next().getValue(1);

			Assert.assertEquals(actualAggregateValue, expectedAggregateValue);

			// Set only after the assertion passes, so a failing test leaves IS_COMMITTABLE
			// untouched.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Same as the name COUNT test, but counts the city subfield of the composite address field.
	 * Every seeded row has a city, from "Address City 1" to "Address City 10".
	 */
	@Test
	public void checkCompositeFieldCountFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1L, BasicFieldOperator.GREATER_THAN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList<>(Arrays.asList(certIdsList.get(0),
							certIdsList.get(1), certIdsList.get(2), certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))),
					MultiSelectOperator.HAS_ANY));
			fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000L), BasicFieldOperator.LESS_THAN));
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, new String("Indi"), BasicFieldOperator.STARTS_WITH));

			SortField[] sortFields = {
					SortField.getInstance(empIdField, true)
			};

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			// The city subfield is addressed by its own component id from getAddressCity, not by
			// the address field as a whole.
			Integer actualAggregateValue = (Integer)manager.aggregate(AggregateField.Operation.COUNT, fs, empAddressCityField.getFormCompId());

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria,
					AggregateField.Operation.COUNT);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Integer expectedAggregateValue = (Integer) expectedSetIterator.next().getValue(1);

			Assert.assertEquals(actualAggregateValue, expectedAggregateValue);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Counts the single-select department lookup. Each seeded employee links one department
	 * record, so this count is again compared with the plain row count.
	 */
	@Test
	public void checkLookupFieldCountFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1L, BasicFieldOperator.GREATER_THAN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList<>(Arrays.asList(certIdsList.get(0),
							certIdsList.get(1), certIdsList.get(2), certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))),
					MultiSelectOperator.HAS_ANY));
			fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000L), BasicFieldOperator.LESS_THAN));
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, new String("Indi"), BasicFieldOperator.STARTS_WITH));

			SortField[] sortFields = {
					SortField.getInstance(empIdField, true)
			};

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			Integer actualAggregateValue = (Integer)manager.aggregate(AggregateField.Operation.COUNT, fs, empDeptSSLookupField.getFormCompId());

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria,
					AggregateField.Operation.COUNT);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Integer expectedAggregateValue = (Integer) expectedSetIterator.next().getValue(1);

			Assert.assertEquals(actualAggregateValue, expectedAggregateValue);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * MIN over the currency salary field, with a three-key sort that must not change the result;
	 * MIN returns a Double here even though salaries are written as BigDecimal. Under the nine-row
	 * reading of the criteria, the smallest salary is 16000, at id 10.
	 */
	@Test
	public void checkMinValueForCurrencyFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1L, BasicFieldOperator.GREATER_THAN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList<>(Arrays.asList(certIdsList.get(0),
							certIdsList.get(1), certIdsList.get(2), certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))),
					MultiSelectOperator.HAS_ANY));
			fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000L), BasicFieldOperator.LESS_THAN));
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, new String("Indi"), BasicFieldOperator.STARTS_WITH));

			SortField[] sortFields = {
					SortField.getInstance(empAddressLine1Field, false),
					SortField.getInstance(empIdField, true),
					SortField.getInstance(empSalaryField, false)
			};

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			// fsToUpdate is only read here; no record in it is changed.
			Double actualAggregateValue = (Double)manager.aggregate(AggregateField.Operation.MIN, fsToUpdate, empSalaryField.getFormCompId());

			// Unlike COUNT, MIN names the salary field in the expected query.
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria,
					AggregateField.Operation.MIN);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);

			Assert.assertEquals(actualAggregateValue, expectedAggregateValue);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * MIN over the number field empId returns a Long. Under the nine-row reading of the criteria
	 * the answer is 2, because id 1 fails both the id > 1 test and the salary < 20000 test.
	 */
	@Test
	public void checkMinValueForNumberFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1L, BasicFieldOperator.GREATER_THAN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList<>(Arrays.asList(certIdsList.get(0),
							certIdsList.get(1), certIdsList.get(2), certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))),
					MultiSelectOperator.HAS_ANY));
			fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000L), BasicFieldOperator.LESS_THAN));
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, new String("Indi"), BasicFieldOperator.STARTS_WITH));

			SortField[] sortFields = {
					SortField.getInstance(empAddressLine1Field, false),
					SortField.getInstance(empIdField, true),
					SortField.getInstance(empSalaryField, false)
			};

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			Long actualAggregateValue = (Long)manager.aggregate(AggregateField.Operation.MIN, fsToUpdate, empIdField.getFormCompId());

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria,
					AggregateField.Operation.MIN);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Long expectedAggregateValue = (Long) expectedSetIterator.next().getValue(1);

			Assert.assertEquals(actualAggregateValue, expectedAggregateValue);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * MIN over empCTC, which the test name calls a formula field, compared as Double. Setup never
	 * writes this field, so both sides aggregate whatever values the stored rows carry for it.
	 */
	@Test
	public void checkMinValueForFormulaFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1L, BasicFieldOperator.GREATER_THAN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList<>(Arrays.asList(certIdsList.get(0),
							certIdsList.get(1), certIdsList.get(2), certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))),
					MultiSelectOperator.HAS_ANY));
			fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000L), BasicFieldOperator.LESS_THAN));
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, new String("Indi"), BasicFieldOperator.STARTS_WITH));

			SortField[] sortFields = {
					SortField.getInstance(empAddressLine1Field, false),
					SortField.getInstance(empIdField, true),
					SortField.getInstance(empSalaryField, false)
			};

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			Double actualAggregateValue = (Double)manager.aggregate(AggregateField.Operation.MIN, fsToUpdate, empCTCField.getFormCompId());

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria,
					AggregateField.Operation.MIN);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);

			Assert.assertEquals(actualAggregateValue, expectedAggregateValue);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * The MAX tests filter on id BETWEEN 1 and 10, which spans all ten seeded ids if the bounds
	 * are inclusive; the largest id is then 10.
	 */
	@Test
	public void checkMaxValueForNumberFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

			SortField[] sortFields = {
					SortField.getInstance(empIdField, true)
			};

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			// Cast to Long because empId is a number field; the expected row value is cast the
			// same way.
			Long actualAggregateValue = (Long)manager.aggregate(AggregateField.Operation.MAX, fs, empIdField.getFormCompId());

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria,
					AggregateField.Operation.MAX);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Long expectedAggregateValue = (Long) expectedSetIterator.next().getValue(1);

			Assert.assertEquals(actualAggregateValue, expectedAggregateValue);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * MAX on salary returns a Double; over ids 1 to 10 it is 25000, held by id 1.
	 */
	@Test
	public void checkMaxValueForCurrencyFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

			SortField[] sortFields = {
					SortField.getInstance(empIdField, true)
			};

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			Double actualAggregateValue = (Double)manager.aggregate(AggregateField.Operation.MAX, fs, empSalaryField.getFormCompId());

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria,
					AggregateField.Operation.MAX);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);

			Assert.assertEquals(actualAggregateValue, expectedAggregateValue);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * MAX on empCTC, compared as Double; both sides read stored values that setup does not write.
	 */
	@Test
	public void checkMaxValueForFormulaFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

			SortField[] sortFields = {
					SortField.getInstance(empIdField, true)
			};

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			Double actualAggregateValue = (Double)manager.aggregate(AggregateField.Operation.MAX, fs, empCTCField.getFormCompId());

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria,
					AggregateField.Operation.MAX);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);

			Assert.assertEquals(actualAggregateValue, expectedAggregateValue);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * SUM on the number field returns a Long; ids 1 to 10 sum to 55.
	 */
	@Test
	public void checkSumForNumberFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

			SortField[] sortFields = {
					SortField.getInstance(empIdField, true)
			};

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			Long actualAggregateValue = (Long)manager.aggregate(AggregateField.Operation.SUM, fsToUpdate, empIdField.getFormCompId());

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria,
					AggregateField.Operation.SUM);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Long expectedAggregateValue = (Long) expectedSetIterator.next().getValue(1);

			Assert.assertEquals(actualAggregateValue, expectedAggregateValue);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * SUM on the currency field returns a Double: 25000 + 24000 + ... + 16000 = 205000.
	 */
	@Test
	public void checkSumForCurrencyFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

			SortField[] sortFields = {
					SortField.getInstance(empIdField, true)
			};

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			Double actualAggregateValue = (Double)manager.aggregate(AggregateField.Operation.SUM, fsToUpdate, empSalaryField.getFormCompId());

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria,
					AggregateField.Operation.SUM);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);

			Assert.assertEquals(actualAggregateValue, expectedAggregateValue);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * SUM on empCTC, compared as Double.
	 */
	@Test
	public void checkSumForFormulaFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

			SortField[] sortFields = {
					SortField.getInstance(empIdField, true)
			};

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			Double actualAggregateValue = (Double)manager.aggregate(AggregateField.Operation.SUM, fsToUpdate, empCTCField.getFormCompId());

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria,
					AggregateField.Operation.SUM);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);

			Assert.assertEquals(actualAggregateValue, expectedAggregateValue);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * AVG returns a Double even for the Long id field; ids 1 to 10 average 55 / 10 = 5.5.
	 */
	@Test
	public void checkAvgForNumberFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

			SortField[] sortFields = {
					SortField.getInstance(empIdField, true)
			};

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			Double actualAggregateValue = (Double)manager.aggregate(AggregateField.Operation.AVG, fsToUpdate, empIdField.getFormCompId());

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria,
					AggregateField.Operation.AVG);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);

			Assert.assertEquals(actualAggregateValue, expectedAggregateValue);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * AVG on salary gives 205000 / 10 = 20500, returned as a Double.
	 */
	@Test
	public void checkAvgForCurrencyFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

			SortField[] sortFields = {
					SortField.getInstance(empIdField, true)
			};

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			Double actualAggregateValue = (Double)manager.aggregate(AggregateField.Operation.AVG, fsToUpdate, empSalaryField.getFormCompId());

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria,
					AggregateField.Operation.AVG);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);

			Assert.assertEquals(actualAggregateValue, expectedAggregateValue);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * AVG on empCTC, compared as Double.
	 */
	@Test
	public void checkAvgForFormulaFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

			SortField[] sortFields = {
					SortField.getInstance(empIdField, true)
			};

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			Double actualAggregateValue = (Double)manager.aggregate(AggregateField.Operation.AVG, fsToUpdate, empCTCField.getFormCompId());

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria,
					AggregateField.Operation.AVG);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);

			Assert.assertEquals(actualAggregateValue, expectedAggregateValue);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * DISTINCT returns a whole list of values rather than one number, so the expected side
	 * collects column 1 of every aggregate row.
	 */
	@Test
	public void checkDistinctValuesForNumberFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

			SortField[] sortFields = {
					SortField.getInstance(empIdField, true)
			};

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);


			// Unchecked cast: the result must be an ArrayList, but its element type is checked
			// only when assertEquals compares elements with equals.
			ArrayList<Long> actualAggregateValue = (ArrayList<Long>)manager.aggregate(AggregateField.Operation.DISTINCT, fs, empIdField.getFormCompId());

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria,
					AggregateField.Operation.DISTINCT);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			// assertEquals on two lists compares size, order and each element. DataManager and
			// QueryManager must therefore return the distinct ids 1 to 10 in the same order, with
			// the same boxed type.
			ArrayList<Long> expectedAggregateValue = new ArrayList();

			for(AggregateRow aggregateRow : aggregateSet){
				expectedAggregateValue.add((Long)aggregateRow.getValue(1));
			}

			Assert.assertEquals(actualAggregateValue, expectedAggregateValue);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * DISTINCT on the percentage field. Seeding gives the ten values 100, 96, ..., 64, and the
	 * elements are compared as Double even though they were written as BigDecimal.
	 */
	@Test
	public void checkDistinctValuesForPercentageFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

			SortField[] sortFields = {
					SortField.getInstance(empIdField, true)
			};

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);


			ArrayList<Double> actualAggregateValue = (ArrayList<Double>)manager.aggregate(AggregateField.Operation.DISTINCT, fs, empIncentivePercentageField.getFormCompId());

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIncentivePercentageField, fieldCriteria,
					AggregateField.Operation.DISTINCT);
			AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			ArrayList<Double> expectedAggregateValue = new ArrayList();

			for(AggregateRow aggregateRow : aggregateSet){
				expectedAggregateValue.add((Double)aggregateRow.getValue(1));
			}

			Assert.assertEquals(actualAggregateValue, expectedAggregateValue);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * MAX on a multi-select field must be rejected with DataValidationException; the test passes
	 * only if that exception propagates out of the try block.
	 */
	@Test(expected = DataValidationException.class)
	public void checkMaxForMSFieldFromFS() throws Exception {
		try (DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

			SortField[] sortFields = {
					SortField.getInstance(empIdField, true)
			};

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			// The aggregate call is expected to throw, so when the test passes the IS_COMMITTABLE
			// line after it is never reached.
			manager.aggregate(AggregateField.Operation.MAX, fs, empExpertiseMSField.getFormCompId());

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * The median tests hand the comparison to DelugeLayerTestUtil.testMedianUsingFS, passing the
	 * message, manager, FetchSet, field and criteria. Here the sort is built with the SortField
	 * constructor instead of getInstance.
	 */
	@Test
	public void checkMedianForNumberField() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

			SortField[] sortFields = {
					new SortField(empIdField, true)
			};
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			DelugeLayerTestUtil.testMedianUsingFS("Typical Median Test on Number field", manager, fs, empIdField, fieldCriteria);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}


	/**
	 * No sort is passed (null), so this salary median is checked on a FetchSet in whatever order
	 * getFetchSet returns.
	 */
	@Test
	public void checkMedianForCurrencyField() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
			DelugeLayerTestUtil.testMedianUsingFS("Typical Median Test on Currency field", manager, fs, empSalaryField, fieldCriteria);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Median on empCTC over ids 1 to 10, with an id sort.
	 */
	@Test
	public void checkMedianForFormulaField() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = {
					new SortField(empIdField, true)
			};
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			DelugeLayerTestUtil.testMedianUsingFS("Typical Median Test on Formula field", manager, fs, empCTCField,
					fieldCriteria);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Median on the single-select department lookup, again with no sort. Unlike the multi-select
	 * lookup below, this field type is expected to succeed.
	 */
	@Test
	public void checkMedianForSSLookup() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
			DelugeLayerTestUtil.testMedianUsingFS("Typical Median Test on SS Lookup field", manager, fs, empDeptSSLookupField,
					fieldCriteria);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Ids 1500 to 1510 match none of the seeded ids 1 to 10. The FetchSet is therefore empty, and
	 * MEDIAN must return 0.0 as a Double rather than null or an exception.
	 */
	@Test
	public void checkMedianOnEmptyFS() throws Exception {
		try (DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1500L, 1510L}, BasicFieldOperator.BETWEEN);

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);

			Double actualMedianValue = (Double) manager.aggregate(AggregateField.Operation.MEDIAN, fs, empIdField.getFormCompId());
			Assert.assertEquals("Typical Median Test on Empty FS", actualMedianValue, Double.valueOf(0.0));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}


	/**
	 * MEDIAN on the text field empNationality must throw DataValidationException.
	 */
	@Test(expected = DataValidationException.class)
	public void medianOnVarcharFieldExceptionTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
			// Nationality is "Indian" on every row and ids 1 to 10 all match, so the exception
			// cannot be caused by an empty set.
			manager.aggregate(AggregateField.Operation.MEDIAN, fs, empNationalityField.getFormCompId());
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * MEDIAN on the multi-select expertise field must throw DataValidationException, just as MAX
	 * does on the same field.
	 */
	@Test(expected = DataValidationException.class)
	public void medianOnSelectionMSFieldExceptionTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
			manager.aggregate(AggregateField.Operation.MEDIAN, fs, empExpertiseMSField.getFormCompId());
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * MEDIAN on the multi-select certification lookup must throw, while the median on the
	 * single-select department lookup above succeeds.
	 */
	@Test(expected = DataValidationException.class)
	public void medianOnMSLookupExceptionTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
			manager.aggregate(AggregateField.Operation.MEDIAN, fs, empCertMSLookupField.getFormCompId());
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
}

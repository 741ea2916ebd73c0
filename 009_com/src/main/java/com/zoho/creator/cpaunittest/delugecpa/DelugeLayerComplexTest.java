/*
 * Runs integration tests on the DataManager layer (FetchSet, EntitySet, Entity, FreshEntity)
 * across linked employee, department, certification, designation and emergency-contact forms. Each
 * test mixes inserts, updates, deletes and aggregates, then checks the result against the
 * lower-level QueryManager and RecordSet path using DelugeLayerTestUtil comparison helpers.
 * initialize runs once and stores every FormField and ZCForm handle in static fields.
 * initializeData runs before each test: it empties all five forms and reseeds ten employees, each
 * with its own department, certification and designation. Each test closes its entities, then its
 * entity sets, then its DataManager in a finally block.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.field.AggregateField.Operation;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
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
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.FreshEntity;
import com.zoho.creator.delugecpa.interfaces.Entity;
import com.zoho.creator.delugecpa.interfaces.EntitySet;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Static fields hold metadata handles shared by all tests, while instance fields hold seed data;
 * JUnit 4 builds a new instance per test method, so the instance lists start fresh each time.
 */
public class DelugeLayerComplexTest {
	// Form field variables
	private static DelugeCPATestApp.EmployeeForm employeeForm;
	/**
	 * Handle for the employee record link id; initializeData only uses it in a NOT_EQUAL-null
	 * criteria that matches every stored employee.
	 */
	private static FormField empRecordLinkIdField;
	private static FormField empIdField;
	private static FormField empNameField;
	private static FormField empAddressLine1Field;
	private static FormField empAddressLine2Field;
	private static FormField empAddressCityField;
	private static FormField empAddressStateField;
	private static FormField empAddressPostalCodeField;
	private static FormField empNationalityField;
	private static FormField empWorkLocationField;
	private static FormField empPhoneNoField;
	/**
	 * Seeded as 25000 minus 1000 per seed index, so the ten employees have distinct salaries from
	 * 25000 down to 16000; several tests pick rows by these exact values.
	 */
	private static FormField empSalaryField;
	private static FormField empExpertiseMSField;
	/**
	 * Single-select lookup to the department form; seeded with a Record object and later set by
	 * tests to department record ids or FreshEntity objects.
	 */
	private static FormField empDeptSSLookupField;
	/**
	 * Multi-select lookup to the certification form; tests query it with HAS_ANY and append to it
	 * with addValues.
	 */
	private static FormField empCertMSLookupField;
	/**
	 * Inline subform field whose rows belong to the form stored in
	 * empPersonalDetailsInlineSubform.
	 */
	private static FormField empPersonalDetailsInlineSubformField;
	private static FormField empPersonalDetailsInlineSubFormBloodGroupField;
	/**
	 * Lookup to the designation form; tests set it to designation record ids taken from a sorted
	 * fetch.
	 */
	private static FormField empDesgBidirectionalLookupField;
	private static FormField empEmergencyContactSubFormField;
	private static FormField empIncentivePercentageField;
	private static FormField empCTCField;
	/**
	 * Self lookup that initializeData points at each employee's own record link id.
	 */
	private static FormField empCurrManagerSSSelfLookupField;
	/**
	 * Multi-select self lookup that initializeData also points at the employee's own record, so
	 * following it reaches the same employee.
	 */
	private static FormField empPrevManagerMSSelfLookupField;
	/**
	 * User field filled from the ssUsers map during seeding.
	 */
	private static FormField empCurrApproverSSUserField;
	private static FormField empPrevApproverMSUserField;

	private static DelugeCPATestApp.DepartmentForm departmentForm;
	/**
	 * Department record link id; its value is what the department lookup on an employee stores.
	 */
	private static FormField deptRecordLinkIdField;
	private static FormField deptIdField;
	private static FormField deptNameField;

	private static DelugeCPATestApp.CertificationsForm certificationsForm;
	/**
	 * Record link id of the certification form, used only to empty that form before each test.
	 */
	private static FormField certRecordLinkIdField;
	private static FormField certCourseCodeField;
	private static FormField certNameField;

	private static DelugeCPATestApp.DesignationForm designationForm;
	private static FormField desgRecordLinkIdField;
	private static FormField desgIdField;
	private static FormField desgNameField;
	/**
	 * Resolved in initialize but not read by any test in this class.
	 */
	private static FormField desgEmpEmployeeIdField;

	private static DelugeCPATestApp.EmergencyContactForm emergencyContactForm;
	private static FormField emergencyContactRecordLinkId;
	private static FormField emerContactNameField;
	private static FormField emerContactphoneNumberField;

	/**
	 * Form metadata objects from CPAImplUtil.MMB, used for form ids, label lookups and
	 * fillDefaultValues.
	 */
	private static ZCForm empForm = null;
	/**
	 * Metadata of the inline subform, found through the employee form's subform field instead of
	 * through the CPA test app.
	 */
	private static ZCForm empPersonalDetailsInlineSubform = null;
	private static ZCForm deptForm = null;
	private static ZCForm certForm = null;
	private static ZCForm desgForm = null;
	private static ZCForm emerForm = null;

	/**
	 * Used as both department ids and designation ids, so seed index i gives id 101+i for both;
	 * lookups by id 103 or 110 rely on this.
	 */
	List<Long> idsList = new ArrayList<>(
			Arrays.asList(101l, 102l, 103l, 104l, 105l, 106l, 107l, 108l, 109l, 110l));
	/**
	 * Department names paired by index with idsList, so id 101 is "General" and id 110 is
	 * "Accounting".
	 */
	List<String> departmentNamesList = new ArrayList<>(
			Arrays.asList("General", "Marketing", "Finance", "Operations", "Sales", "HR", "Purchase", "Tech",
					"Production", "Accounting"));
	/**
	 * Course codes 1001–1010; tests that add 1011 and 1012 rely on a 1000–1020 range query, sorted
	 * ascending, returning these ten first.
	 */
	List<Long> courseCodeList = new ArrayList<>(
			Arrays.asList(1001l, 1002l, 1003l, 1004l, 1005l, 1006l, 1007l, 1008l, 1009l, 1010l));
	/**
	 * Certification names, paired by index with courseCodeList.
	 */
	List<String> certificationNamesList = new ArrayList<>(Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect",
			"Google Certified Professional Cloud Architect", "ITIL Foundation", "Citrix Certified Associate", "OCAJP",
			"Spring Professional Certification", "Project Management Professional"));
	/**
	 * Read by seed index, so the values repeat across employees.
	 */
	List<String> bloodGroupList = new ArrayList<>(
			Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
	/**
	 * Designation names paired by index with idsList.
	 */
	List<String> designationNamesList = new ArrayList<>(Arrays.asList("PAT", "PA", "Associate", "Senior Associate",
			"Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO"));
	/**
	 * Filled by initializeData with department record link ids in ascending department-id order,
	 * so index 2 is the department whose id is 103.
	 */
	List<Long> deptIdsList = new ArrayList<>();
	/**
	 * Maps each address in usersList to the Long value stored in the single-select user field;
	 * only the first address's value is used.
	 */
	Map<String, Long> ssUsers = null;
	Map<String, Long> msUsers = null;
	/**
	 * Addresses passed to getUserFieldDetails; index 0 is the one written into both user fields.
	 */
	List<String> usersList = new ArrayList<>(
			Arrays.asList("approver1@company.example", "approver2@company.example", "approver3@company.example"));

	/**
	 * Runs once before any test; every later method depends on these statics being set.
	 */
	@BeforeClass
	public static void initialize() throws Exception {
		// Form singletons supply component ids, which FormField.getInstance turns into the handles
		// used in queries.
		employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
		empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());
		departmentForm = DelugeCPATestApp.DepartmentForm.getInstance();
		deptRecordLinkIdField = FormField.getInstance(departmentForm.deptRecordLinkId.getId());
		deptIdField = FormField.getInstance(departmentForm.deptId.getId());
		deptNameField = FormField.getInstance(departmentForm.deptName.getId());
		certificationsForm = DelugeCPATestApp.CertificationsForm
				.getInstance();
		certRecordLinkIdField = FormField
				.getInstance(certificationsForm.certRecordLinkId.getId());
		certCourseCodeField = FormField
				.getInstance(certificationsForm.certCourseCode.getId());
		certNameField = FormField
				.getInstance(certificationsForm.certName.getId());
		designationForm = DelugeCPATestApp.DesignationForm.getInstance();
		desgRecordLinkIdField = FormField
				.getInstance(designationForm.desgRecordLinkId.getId());
		desgIdField = FormField
				.getInstance(designationForm.desgId.getId());
		desgNameField = FormField.getInstance(designationForm.desgName.getId());
		desgEmpEmployeeIdField = FormField.getInstance(designationForm.desgEmpEmployeeId.getId());

		empIdField = FormField
				.getInstance(employeeForm.empId.getId());
		empNameField = FormField.getInstance(employeeForm.empName.getId());
		// Address is a composite field: each part has its own component id, read from the address
		// getters instead of getId.
		empAddressLine1Field = FormField
				.getInstance(employeeForm.empAddress.getAddressLine1());
		empAddressLine2Field = FormField
				.getInstance(employeeForm.empAddress.getAddressLine2());
		empAddressCityField = FormField
				.getInstance(employeeForm.empAddress.getAddressCity());
		empAddressStateField = FormField
				.getInstance(employeeForm.empAddress.getAddressState());
		empAddressPostalCodeField = FormField
				.getInstance(employeeForm.empAddress.getAddressPostal());
		empNationalityField = FormField.getInstance(employeeForm.empNationality.getId());
		empWorkLocationField = FormField.getInstance(employeeForm.empWorkLocation.getId());
		empPhoneNoField = FormField.getInstance(employeeForm.empPhoneNo.getId());
		empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
		empExpertiseMSField = FormField.getInstance(employeeForm.empExpertiseMS.getId());
		empDeptSSLookupField = FormField.getInstance(employeeForm.empDeptSSLookup.getId());
		empCertMSLookupField = FormField.getInstance(employeeForm.empCertMSLookup.getId());
		empPersonalDetailsInlineSubformField = FormField
				.getInstance(employeeForm.empPersonalDetailsInlineSubform.getId());
		empDesgBidirectionalLookupField = FormField
				.getInstance(employeeForm.empDesgBidirectionalLookup.getId());
		empIncentivePercentageField = FormField
				.getInstance(employeeForm.empIncentivePercentage.getId());
		empCTCField = FormField
				.getInstance(employeeForm.empCTC.getId());
		empCurrManagerSSSelfLookupField = FormField
				.getInstance(employeeForm.empCurrManagerSSSelfLookup.getId());
		empPrevManagerMSSelfLookupField = FormField
				.getInstance(employeeForm.empPrevManagerMSSelfLookup.getId());
		empCurrApproverSSUserField = FormField
				.getInstance(employeeForm.empCurrApproverSSUser.getId());
		empPrevApproverMSUserField = FormField
				.getInstance(employeeForm.empPrevApproverMSUser.getId());

		empEmergencyContactSubFormField = FormField
				.getInstance(employeeForm.empEmergencyContactSubForm.getId());
		emergencyContactForm = DelugeCPATestApp.EmergencyContactForm
				.getInstance();
		emergencyContactRecordLinkId = FormField
				.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
		emerContactNameField = FormField
				.getInstance(emergencyContactForm.emerContactName.getId());
		emerContactphoneNumberField = FormField
				.getInstance(emergencyContactForm.emerPhoneNumber.getId());
		// Loads full form metadata by id, which is needed for form ids, label lookups and default
		// filling.
		empForm = CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		deptForm = CPAImplUtil.MMB.getForm(departmentForm.form.getId());
		certForm = CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
		desgForm = CPAImplUtil.MMB.getForm(designationForm.form.getId());
		emerForm = CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
		// Must follow the empForm lookup, because the subform's form is found through empForm's
		// field metadata.
		empPersonalDetailsInlineSubform = empForm
				.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
		// The blood-group handle uses the component id from the subform's own metadata, not one
		// from employeeForm.
		empPersonalDetailsInlineSubFormBloodGroupField = FormField
				.getInstance(empPersonalDetailsInlineSubform
						.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName())
						.getFormComponentId());
	}

	/**
	 * Runs before each test, so every test starts from the same ten employees and ten related
	 * records per form.
	 */
	@Before
	public void initializeData() throws Exception {
		// NOT_EQUAL with a null value on the record link id matches every record, so each delete
		// below empties one whole form, including rows that earlier tests inserted.
		QueryManager queryManager = QueryManager.getInstance(DataContext.CPA_UNITTEST);
		queryManager.delete(empForm.getFormId(), new FieldCriteria(
				FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(deptForm.getFormId(), new FieldCriteria(
				FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(certForm.getFormId(), new FieldCriteria(
				FormField.getInstance(certRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(desgForm.getFormId(), new FieldCriteria(
				FormField.getInstance(desgRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(emerForm.getFormId(), new FieldCriteria(
				FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));

		// One RecordSet gathers all ten employees and is persisted once after the loop; related
		// and subform records are only attached to the employee, never persisted on their own, yet
		// the department query below finds them afterwards.
		RecordSet wr = RecordSet.getInstance(empForm.getFormId());
		// Ten passes, with i from 0 to 9, indexing all the seed lists.
		for (int i = 0; i < 10; i++) {

			Record deptRelRecord = Record.getInstance(deptForm.getFormId());
			// Department ids come from idsList, so seed index i gives department 101+i.
			deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
			deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
			DelugeLayerTestUtil.fillDefaultValues(deptRelRecord, deptForm);

			Record certRelRecord = Record.getInstance(certForm.getFormId());
			certRelRecord.set(certCourseCodeField.getFormCompId(), courseCodeList.get(i));
			certRelRecord.set(certNameField.getFormCompId(), certificationNamesList.get(i));
			DelugeLayerTestUtil.fillDefaultValues(certRelRecord, certForm);

			Record desgRelRecord = Record.getInstance(desgForm.getFormId());
			desgRelRecord.set(desgIdField.getFormCompId(), idsList.get(i));
			desgRelRecord.set(desgNameField.getFormCompId(), designationNamesList.get(i));
			DelugeLayerTestUtil.fillDefaultValues(desgRelRecord, desgForm);

			Record baseEmpRecord = Record.getInstance(empForm.getFormId());
			// Employee ids run from 1 to 10 (i+1), separate from the 101–110 ids of the related
			// records.
			baseEmpRecord.set(empIdField.getFormCompId(),Long.valueOf(i + 1));
			baseEmpRecord.set(empNameField.getFormCompId(), "Person" + (i + 1));
			baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 " + (i + 1));
			baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City " + (i + 1));
			baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
			baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
			baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
			// Example: i = 3 gives 25000 − 3000 = 22000; i = 9 gives the lowest salary, 16000.
			long salary = 25000 - (i * 1000);
			baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
			baseEmpRecord.set(empExpertiseMSField.getFormCompId(), "JAVA");
			// Lookups are set to unsaved Record objects rather than ids, tying each new
			// department, certification and designation to exactly one employee.
			baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
			baseEmpRecord.set(empCertMSLookupField.getFormCompId(), certRelRecord);
			baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);
			// Integer arithmetic: 22000 × 4 / 1000 = 88; 25000 gives 100 and 16000 gives 64.
			long incentive = (salary * 4)/1000;
			baseEmpRecord.set(empIncentivePercentageField.getFormCompId(),new BigDecimal(incentive));
			// Looked up again on every pass with the same list; the value for the first address
			// goes into the current-approver field.
			ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(),usersList);
			baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(),ssUsers.get(usersList.get(0)));
			msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(),usersList);
			baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(),msUsers.get(usersList.get(0)));
			// Runs after the explicit sets so the util can fill the remaining fields for empForm.
			DelugeLayerTestUtil.fillDefaultValues(baseEmpRecord, empForm);
			
			// Emergency-contact row for this employee, named Contact1 to Contact10; a later delete
			// matches "Contact5", which is employee 5's row.
			Record subFormRelRecord = Record.getInstance(emerForm.getFormId());
			subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i + 1));
			subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");
			DelugeLayerTestUtil.fillDefaultValues(subFormRelRecord, emerForm);
			baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), subFormRelRecord);
			Record inlineSubFormRelRecord = Record.getInstance(empPersonalDetailsInlineSubform.getFormId());
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(),
					bloodGroupList.get(i));
			// The inline subform row also gets its Record_Status component, found by label, set to
			// 0.
			inlineSubFormRelRecord
					.set(empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status")
							.getFormComponentId(), Long.valueOf(0l));
			baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), inlineSubFormRelRecord);
			wr.addRecord(baseEmpRecord);
		}
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wr);

		// Point each employee's manager self lookups at its own record
		FieldCriteria fieldCriteriaInit = new FieldCriteria(empIdField,
				new Long[] { Long.valueOf(1l), Long.valueOf(10l) }, BasicFieldOperator.BETWEEN);
		// Only the id and the two manager self lookups are fetched, because only those are
		// rewritten below.
		List<FormFieldSet> managerFormFieldSets = new ArrayList<>();
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] { empCurrManagerSSSelfLookupField.getFormCompId() }));
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] { empPrevManagerMSSelfLookupField.getFormCompId() }));
		// Re-read after persisting, since record link ids exist only once the records are stored;
		// the range 1–10 covers all ten seeded employees.
		RecordSet wrsInit = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), managerFormFieldSets,
				fieldCriteriaInit, null, Range.getInstance(1, 10));
		Iterator<Optional<Record>> initRecIditerator = wrsInit.getRecords();
		while (initRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = initRecIditerator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				// The component labelled "ID" holds the record link id that a self lookup stores.
				Long empRecordLinkId = (Long) record
						.getValue(empForm.getFormComponentByLabelName("ID").getFormComponentId());
				// Both manager lookups get the employee's own id, so a relationship path through
				// them leads back to the same row.
				record.set(empCurrManagerSSSelfLookupField.getFormCompId(), empRecordLinkId);
				record.set(empPrevManagerMSSelfLookupField.getFormCompId(), empRecordLinkId);
				// Changes are only queued in wrsInit and reach storage through the persist that
				// follows the loop.
				wrsInit.updateRecord(record);
			}
		}
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrsInit);
		// The id range 100–130 covers the seeded departments 101–110; sorting ascending fixes the
		// order of deptIdsList.
		FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField,
				new Long[] { Long.valueOf(100l), Long.valueOf(130l) }, BasicFieldOperator.BETWEEN);
		SortField[] sortFieldsDept = { SortField.getInstance(deptIdField, true) };
		List<FormFieldSet> deptFormFieldSets = new ArrayList<>();
		deptFormFieldSets.add(FormFieldSet.getInstance(new Long[] { deptIdField.getFormCompId() }));
		RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept,
				sortFieldsDept, Range.getInstance(1, 10));
		Iterator<Optional<Record>> deptRecIditerator = wrsDept.getRecords();

		while (deptRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = deptRecIditerator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				// The list's order follows the ascending sort, so index k is the department whose
				// id is 101+k.
				deptIdsList.add((Long) record.getValue(departmentForm.deptRecordLinkId.getId()));
			}
		}
	}

	/**
	 * Inserts three employees, reassigns departments for a filtered group, changes the top
	 * earner's designation and managers, deletes low earners, then checks counts, CTC averages and
	 * entity contents against QueryManager.
	 */
	@Test
	public void complexTest1() throws Exception {
		DataManager dataManager = null;
		Entity employeeEntity1 = null, employeeEntity2 = null;
		EntitySet empEs1 = null;
		EntitySet empEs2 = null;
		EntitySet empEs3 = null;

		try {
			// A fresh DataManager per test; every FetchSet, EntitySet and insert below goes
			// through it, and it is closed last.
			dataManager = new DataManager();
			FreshEntity emp1FreshEntity = DelugeLayerTestUtil.getFreshEntity(empForm.getFormId());

			// Adds ids 11–13 with salaries 21000, 24000 and 23000; only 13 works in Tenkasi, so it
			// fails the Chennai filter below.
			emp1FreshEntity.updateValue(empIdField.getFormCompId(), 11l);
			emp1FreshEntity.updateValue(empNameField.getFormCompId(), "Person11");
			emp1FreshEntity.updateValue(empSalaryField.getFormCompId(), new BigDecimal(21000));
			emp1FreshEntity.updateValue(empWorkLocationField.getFormCompId(),"Chennai");
			DelugeLayerTestUtil.fillDefaultValues(emp1FreshEntity, empForm);

			dataManager.insert(emp1FreshEntity);

			FreshEntity emp2FreshEntity = DelugeLayerTestUtil.getFreshEntity(empForm.getFormId());
			emp2FreshEntity.updateValue(empIdField.getFormCompId(), 12l);
			emp2FreshEntity.updateValue(empNameField.getFormCompId(), "Person12");
			emp2FreshEntity.updateValue(empSalaryField.getFormCompId(), new BigDecimal(24000));
			emp2FreshEntity.updateValue(empWorkLocationField.getFormCompId(),"Chennai");
			DelugeLayerTestUtil.fillDefaultValues(emp2FreshEntity, empForm);

			dataManager.insert(emp2FreshEntity);

			FreshEntity emp3FreshEntity = DelugeLayerTestUtil.getFreshEntity(empForm.getFormId());
			emp3FreshEntity.updateValue(empIdField.getFormCompId(), 13l);
			emp3FreshEntity.updateValue(empNameField.getFormCompId(), "Person13");
			emp3FreshEntity.updateValue(empSalaryField.getFormCompId(), new BigDecimal(23000));
			emp3FreshEntity.updateValue(empWorkLocationField.getFormCompId(), "Tenkasi");
			DelugeLayerTestUtil.fillDefaultValues(emp3FreshEntity, empForm);

			dataManager.insert(emp3FreshEntity);

			// Salary ≥ 20000 AND location Chennai: seeded employees 1–6 (25000 down to 20000) plus
			// inserted 11 and 12, so eight rows.
			FieldCriteria empFieldCriteria1 = new FieldCriteria(empSalaryField, new BigDecimal(20000),
					BasicFieldOperator.GREATER_EQUAL);
			empFieldCriteria1 = empFieldCriteria1
					.and(new FieldCriteria(empWorkLocationField, "Chennai", BasicFieldOperator.EQUAL));
			List<FormFieldSet> empFormFieldSets1 = new ArrayList<>();
			// Only the department lookup is loaded, since it is the only field updated in the
			// loop.
			empFormFieldSets1.add(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }));

			FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField,
					new Long[] { Long.valueOf(100l), Long.valueOf(130l) }, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsDept = { SortField.getInstance(deptIdField, true) };
			FetchSet fsDept = dataManager.getFetchSet(deptForm.getFormId(), fieldCriteriaDept, sortFieldsDept, 10);
			// This local list shadows the deptIdsList field but is built the same way, so index 1
			// is the department whose id is 102.
			List<Long> deptIdsList = fsDept.getRecordIds();

			FieldCriteria fieldCriteriaDesg = new FieldCriteria(desgIdField,
					new Long[] { Long.valueOf(100l), Long.valueOf(130l) }, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsDesg = { SortField.getInstance(desgIdField, true) };
			FetchSet fsDesg = dataManager.getFetchSet(desgForm.getFormId(), fieldCriteriaDesg, sortFieldsDesg, 10);
			// Designation record ids in ascending designation-id order; index 9 is the designation
			// whose id is 110.
			List<Long> desgIdsList = fsDesg.getRecordIds();

			// The limit of 20 covers all eight matching rows.
			FetchSet empFs1 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria1, null, 20);
			empEs1 = dataManager.getEntitySet(empFs1, empFormFieldSets1);
			Iterator<Optional<Entity>> iterator1 = empEs1.getEntities();
			while (iterator1.hasNext()) {
				Optional<Entity> optionalEntity1 = iterator1.next();
				if (optionalEntity1.isPresent()) {
					employeeEntity1 = optionalEntity1.get();
					// Each matching employee gets the department with id 102, replacing its seeded
					// department.
					employeeEntity1.updateValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(1));
					// Each entity is closed as soon as its updates are set, before moving on to
					// the next row.
					employeeEntity1.close();
				}
			}

			// NOT_EQUAL with a null id matches every employee; the aggregates and comparisons
			// below reuse this criteria.
			FieldCriteria empFieldCriteria2 = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			List<FormFieldSet> empFormFieldSets2 = new ArrayList<>();
			empFormFieldSets2.add(FormFieldSet.getInstance(new Long[] { empSalaryField.getFormCompId() }));
			empFormFieldSets2.add(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }));
			// The set includes both manager lookups and incentive, which are all read or written
			// for the max-salary row.
			empFormFieldSets2.add(FormFieldSet.getInstance(new Long[] { empDesgBidirectionalLookupField.getFormCompId() }));
			empFormFieldSets2.add(FormFieldSet.getInstance(new Long[] { empPrevManagerMSSelfLookupField.getFormCompId() }));
			empFormFieldSets2.add(FormFieldSet.getInstance(new Long[] { empCurrManagerSSSelfLookupField.getFormCompId() }));
			empFormFieldSets2.add(FormFieldSet.getInstance(new Long[] { empIncentivePercentageField.getFormCompId() }));
			empFormFieldSets2.add(FormFieldSet.getInstance(new Long[] { empCTCField.getFormCompId() }));
			FetchSet empFs2 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria2, null, 20);
			empEs2 = dataManager.getEntitySet(empFs2, empFormFieldSets2);
			// The MAX result is cast to Double and then compared with equals against each entity's
			// salary value.
			Double maxSalary = (Double) dataManager.aggregate(Operation.MAX, empFs2, empSalaryField.getFormCompId());
			Iterator<Optional<Entity>> iterator2 = empEs2.getEntities();
			while (iterator2.hasNext()) {
				Optional<Entity> optionalEntity2 = iterator2.next();
				if (optionalEntity2.isPresent()) {
					employeeEntity2 = optionalEntity2.get();
					// Only an entity whose salary value equals maxSalary under equals gets the
					// designation and manager changes; all others are just closed.
					if(employeeEntity2.getValue(empSalaryField.getFormCompId()).equals(maxSalary)){
					employeeEntity2.updateValue(empDesgBidirectionalLookupField.getFormCompId(), desgIdsList.get(9));
					// The current manager is copied into the previous-manager list before being
					// cleared; swapping these two steps would append null instead.
					employeeEntity2.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), employeeEntity2.getValue(empCurrManagerSSSelfLookupField.getFormCompId()));
					employeeEntity2.updateValue(empCurrManagerSSSelfLookupField.getFormCompId(), null);
					employeeEntity2.updateValue(empIncentivePercentageField.getFormCompId(),new BigDecimal(200));
					}
					employeeEntity2.close();
				}
			}

			// Removes seeded employees 7–10 (19000 down to 16000); the inserted 11–13 all earn at
			// least 21000 and stay.
			dataManager.delete(empForm.getFormId(),
					new FieldCriteria(empSalaryField, new BigDecimal(20000), BasicFieldOperator.LESS_THAN));

			// A null field with COUNT counts rows; the same query runs through DataManager and
			// QueryManager so that both paths see the same data after the changes.
			AggregateQuery countAggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null,
					empFieldCriteria2, Operation.COUNT);
			assertTrue(DelugeLayerTestUtil.compareAggregateSets(dataManager.getAggregateSet(countAggregateQuery),
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(countAggregateQuery)));

			// Averages CTC over all remaining employees; the CTC field is never set in this test.
			AggregateQuery avgAggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField,
					empFieldCriteria2, Operation.AVG);
			assertTrue(DelugeLayerTestUtil.compareAggregateSets(dataManager.getAggregateSet(avgAggregateQuery),
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(avgAggregateQuery)));

			// A new fetch after the delete, so the entity set reflects the remaining rows and the
			// field values written above.
			FetchSet empfs3 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria2, null, 20);
			empEs3 = dataManager.getEntitySet(empfs3, empFormFieldSets2);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), empFormFieldSets2, empFieldCriteria2,
					null, Range.getInstance(1, 20));

			// Compares the two paths field by field over empFormFieldSets2.
			assertTrue(DelugeLayerTestUtil.compareEntitySet(empEs3, wrs, empFormFieldSets2));

		}

		finally {

			if (employeeEntity1 != null) {
				employeeEntity1.close();
			}
			if (employeeEntity2 != null) {
				employeeEntity2.close();
			}
			if (empEs1 != null) {
				empEs1.close();
			}
			if (empEs2 != null) {
				empEs2.close();
			}
			if (empEs3 != null) {
				empEs3.close();
			}
			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	/**
	 * Deletes the top five earners one at a time, inserts three employees sharing one designation,
	 * adds 10 to related department ids, then checks aggregates and lookup values through both
	 * paths.
	 */
	@Test
	public void complexTest2() throws Exception {
		DataManager dataManager = null;
		Entity employeeEntity1 = null, employeeEntity2 = null;
		EntitySet empEs1 = null;
		EntitySet empEs2 = null;
		EntitySet empEs3 = null;

		try {
			dataManager = new DataManager();

			// Matches every employee; reused for the refetches and the final comparison.
			FieldCriteria empFieldCriteria1 = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			// Sorts by salary, descending.
			SortField[] empSortFields1 = { SortField.getInstance(empSalaryField, false) };
			List<FormFieldSet> empFormFieldSets1 = new ArrayList<>();
			empFormFieldSets1.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			empFormFieldSets1.add(FormFieldSet.getInstance(new Long[] { empSalaryField.getFormCompId() }));
			empFormFieldSets1.add(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }));
			// This field set reads the department id through the department lookup's relationship
			// path, so related department entities are loaded.
			empFormFieldSets1
					.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }), new Long[] { deptIdField.getFormCompId() }));

			// Limit 5 with descending salary selects seeded employees 1–5 (25000 to 21000).
			FetchSet empFs1 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria1, empSortFields1, 5);
			empEs1 = dataManager.getEntitySet(empFs1, empFormFieldSets1);
			Iterator<Optional<Entity>> iterator1 = empEs1.getEntities();
			while (iterator1.hasNext()) {
				Optional<Entity> optionalEntity1 = iterator1.next();
				if (optionalEntity1.isPresent()) {
					employeeEntity1 = optionalEntity1.get();
					// Deletes by exact salary while iterating the same entity set; seeded salaries
					// are distinct, so each delete removes one employee.
					dataManager.delete(empForm.getFormId(),
							new FieldCriteria(empSalaryField, (employeeEntity1.getValue(empSalaryField.getFormCompId())),
									BasicFieldOperator.EQUAL));
					employeeEntity1.close();
				}
			}

			FieldCriteria fieldCriteriaDesg = new FieldCriteria(desgIdField,
					new Long[] { Long.valueOf(100l), Long.valueOf(130l) }, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsDesg = { SortField.getInstance(desgIdField, true) };
			FetchSet fsDesg = dataManager.getFetchSet(desgForm.getFormId(), fieldCriteriaDesg, sortFieldsDesg, 10);
			// Index 0 is the designation whose id is 101, which seeded employee 1 used and which
			// that employee no longer holds after the deletes.
			List<Long> desgIdsList = fsDesg.getRecordIds();

			// Ids 11–13 with salaries 17000, 18000 and 19000, all pointing at designation 101.
			FreshEntity emp1FreshEntity = DelugeLayerTestUtil.getFreshEntity(empForm.getFormId());

			emp1FreshEntity.updateValue(empIdField.getFormCompId(), 11l);
			emp1FreshEntity.updateValue(empNameField.getFormCompId(), "Person11");
			emp1FreshEntity.updateValue(empSalaryField.getFormCompId(), new BigDecimal(17000));
			emp1FreshEntity.updateValue(empDesgBidirectionalLookupField.getFormCompId(), desgIdsList.get(0));
			DelugeLayerTestUtil.fillDefaultValues(emp1FreshEntity, empForm);

			dataManager.insert(emp1FreshEntity);

			FreshEntity emp2FreshEntity = DelugeLayerTestUtil.getFreshEntity(empForm.getFormId());
			emp2FreshEntity.updateValue(empIdField.getFormCompId(), 12l);
			emp2FreshEntity.updateValue(empNameField.getFormCompId(), "Person12");
			emp2FreshEntity.updateValue(empSalaryField.getFormCompId(), new BigDecimal(18000));
			emp2FreshEntity.updateValue(empDesgBidirectionalLookupField.getFormCompId(), desgIdsList.get(0));
			DelugeLayerTestUtil.fillDefaultValues(emp2FreshEntity, empForm);

			dataManager.insert(emp2FreshEntity);

			FreshEntity emp3FreshEntity = DelugeLayerTestUtil.getFreshEntity(empForm.getFormId());
			emp3FreshEntity.updateValue(empIdField.getFormCompId(), 13l);
			emp3FreshEntity.updateValue(empNameField.getFormCompId(), "Person13");
			emp3FreshEntity.updateValue(empSalaryField.getFormCompId(), new BigDecimal(19000));
			emp3FreshEntity.updateValue(empDesgBidirectionalLookupField.getFormCompId(), desgIdsList.get(0));
			DelugeLayerTestUtil.fillDefaultValues(emp3FreshEntity, empForm);

			dataManager.insert(emp3FreshEntity);

			// Matches employees whose designation lookup holds the designation with id 101.
			FieldCriteria empFieldCriteria2 = new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(0),
					BasicFieldOperator.EQUAL);

			AggregateQuery countAggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null,
					empFieldCriteria2, Operation.COUNT);
			assertTrue(DelugeLayerTestUtil.compareAggregateSets(dataManager.getAggregateSet(countAggregateQuery),
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(countAggregateQuery)));

			// If only the three inserted employees match, the average is (17000+18000+19000)/3 =
			// 18000.
			AggregateQuery avgAggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField,
					empFieldCriteria2, Operation.AVG);
			assertTrue(DelugeLayerTestUtil.compareAggregateSets(dataManager.getAggregateSet(avgAggregateQuery),
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(avgAggregateQuery)));

			// Reuses the five-row criteria and sort but with limit 20, so every remaining employee
			// is visited.
			FetchSet empFs2 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria1, empSortFields1, 20);
			empEs2 = dataManager.getEntitySet(empFs2, empFormFieldSets1);
			Iterator<Optional<Entity>> iterator2 = empEs2.getEntities();
			while (iterator2.hasNext()) {
				Optional<Entity> optionalEntity2 = iterator2.next();
				if (optionalEntity2.isPresent()) {
					employeeEntity2 = optionalEntity2.get();
					// Iterates the departments related through the lookup; the inserted employees
					// 11–13 have no department set here.
					Iterator<Entity> relIterator = employeeEntity2.getRelatedEntities(empDeptSSLookupField.getFormCompId());
					while (relIterator.hasNext()) {
						Entity relEntity = relIterator.next();
						// Adds 10 to each related department id, so the department with id 106
						// becomes 116.
						relEntity.updateValue(deptIdField.getFormCompId(),
								(Long) relEntity.getValue(deptIdField.getFormCompId()) + 10L);
						relEntity.close();
					}
					employeeEntity2.close();
				}
			}
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 20);
			List<FormFieldSet> empFormFieldSets2 = new ArrayList<>();
			empFormFieldSets2.add(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }));
			// Reads raw department lookup values for every employee and compares them with a
			// RecordQuery over the same criteria and range.
			List<Object> deptValues = dataManager.getValues(fs,
					FormField.getInstance(empDeptSSLookupField.getFormCompId()));
			RecordQuery empRecordQuery1 = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), empFormFieldSets2, fieldCriteria, null, Range.getInstance(1, 20));
			assertTrue(DelugeLayerTestUtil.compareValues(deptValues,empRecordQuery1));
			
			// Aggregates over the empFs2 fetch set; MAX is read as Long, while COUNT is read as an
			// Integer and widened.
			Long maxEmpId = (Long) dataManager.aggregate(Operation.MAX, empFs2,
					empIdField.getFormCompId());
			
			Long countEmpId = Long.valueOf((int) dataManager.aggregate(Operation.COUNT, empFs2,
					empIdField.getFormCompId()));
			
			// Example: with employees 6–13 left, the max id is 13 and the count is 8, so 13 − 8 =
			// 5.
			Long employeesLeftExpected = maxEmpId - countEmpId;
			
			AggregateQuery empIdMaxAggQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField,
					fieldCriteria, Operation.MAX);
			
			AggregateQuery empIdCountAggQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField,
					fieldCriteria, Operation.COUNT);
			
			AggregateSet empIdMaxAggSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(empIdMaxAggQuery);
			
			AggregateSet empIdCountAggSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(empIdCountAggQuery);
			
			// Same arithmetic from QueryManager rows: column 1 of the MAX row as Long minus column
			// 1 of the COUNT row as Integer.
			Long employeesLeftActual = (Long)(empIdMaxAggSet.iterator().next().getValue(1)) -  ((Integer)(empIdCountAggSet.iterator().next().getValue(1))).longValue();
			
			assertEquals(employeesLeftExpected,employeesLeftActual);
			
			// A final refetch after all changes, compared with a RecordSet over the same criteria
			// and fields.
			FetchSet empFs3 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria1, null, 20);
			empEs3 = dataManager.getEntitySet(empFs3, empFormFieldSets1);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), empFormFieldSets1, empFieldCriteria1,
					null, Range.getInstance(1, 20));
			assertTrue(DelugeLayerTestUtil.compareEntitySet(empEs3, wrs, empFormFieldSets1));

		}

		finally {

			if (employeeEntity1 != null) {
				employeeEntity1.close();
			}
			if (employeeEntity2 != null) {
				employeeEntity2.close();
			}
			if (empEs1 != null) {
				empEs1.close();
			}
			if (empEs2 != null) {
				empEs2.close();
			}
			if (empEs3 != null) {
				empEs3.close();
			}
			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	/**
	 * Adds certifications, appends them to filtered employees, inserts employees sharing a
	 * department, renames that department through related entities, deletes Tenkasi workers and
	 * rewrites expertise, then compares entities and counts.
	 */
	@Test
	public void multipleESComplexOperationsTest() throws Exception {

		DataManager dataManager = null;
		Entity employeeEntity1 = null, employeeEntity2 = null, employeeEntity3 = null;
		EntitySet empEs1 = null;
		EntitySet empEs2 = null;
		EntitySet empEs3 = null;
		EntitySet empEs4 = null;
		Entity relDeptEntity = null;

		try {
			dataManager = new DataManager();
			// Built with the FreshEntity constructor rather than
			// DelugeLayerTestUtil.getFreshEntity, which the first two tests use.
			FreshEntity cert1FreshEntity = new FreshEntity(certForm.getFormId());
			cert1FreshEntity.updateValue(certCourseCodeField.getFormCompId(), 1011l);
			cert1FreshEntity.updateValue(certNameField.getFormCompId(), "Java Certification");
			DelugeLayerTestUtil.fillDefaultValues(cert1FreshEntity, certForm);

			FreshEntity cert2FreshEntity = new FreshEntity(certForm.getFormId());
			cert2FreshEntity.updateValue(certCourseCodeField.getFormCompId(), 1012l);
			cert2FreshEntity.updateValue(certNameField.getFormCompId(), "Python Certification");
			DelugeLayerTestUtil.fillDefaultValues(cert2FreshEntity, certForm);

			dataManager.insert(cert1FreshEntity);
			dataManager.insert(cert2FreshEntity);

			// The range covers 1001–1012, so the ascending list holds twelve ids and indexes 10
			// and 11 are the two new certifications.
			FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField,
					new Long[] { Long.valueOf(1000l), Long.valueOf(1020l) }, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsCert = { SortField.getInstance(certCourseCodeField, true) };
			FetchSet fsCert = dataManager.getFetchSet(certForm.getFormId(), fieldCriteriaCert, sortFieldsCert, 20);
			List<Long> certIdsList = fsCert.getRecordIds();

			FieldCriteria empFieldCriteria1 = new FieldCriteria(empIdField, Long.valueOf(1l),
					BasicFieldOperator.GREATER_THAN);
			// HAS_ANY matches an employee holding at least one of the first six certifications,
			// course codes 1001–1006.
			empFieldCriteria1 = empFieldCriteria1.and(new FieldCriteria(empCertMSLookupField,
					new ArrayList(Arrays.asList(certIdsList.get(0), certIdsList.get(1), certIdsList.get(2),
							certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))),
					MultiSelectOperator.HAS_ANY));
			// The clauses are chained in the order and, or, and; how they group is up to
			// FieldCriteria.
			empFieldCriteria1 = empFieldCriteria1.or(new FieldCriteria(empSalaryField,
					new BigDecimal(17000), BasicFieldOperator.LESS_THAN));
			empFieldCriteria1 = empFieldCriteria1.and(new FieldCriteria(empNationalityField,
					new String("Indi"), BasicFieldOperator.STARTS_WITH));
			SortField[] empSortFields1 = {  SortField.getInstance(empSalaryField, false) };
			List<FormFieldSet> empFormFieldSets1 = new ArrayList<>();
			empFormFieldSets1.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			empFormFieldSets1.add(FormFieldSet.getInstance(new Long[] { empCertMSLookupField.getFormCompId() }));
			// Salary descending with limit 4 keeps at most four of the matching employees.
			FetchSet empFs1 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria1, empSortFields1, 4);
			empEs1 = dataManager.getEntitySet(empFs1, empFormFieldSets1);

			List<Object> certifications = new ArrayList<>();
			// Course codes 1011 and 1012, the certifications inserted above.
			certifications.add(certIdsList.get(10));
			certifications.add(certIdsList.get(11));
			Iterator<Optional<Entity>> iterator1 = empEs1.getEntities();
			while (iterator1.hasNext()) {
				Optional<Entity> optionalEntity1 = iterator1.next();
				if (optionalEntity1.isPresent()) {
					employeeEntity1 = optionalEntity1.get();
					// addValues adds both certifications to the multi-select instead of replacing
					// its current list.
					employeeEntity1.addValues(empCertMSLookupField.getFormCompId(), certifications);
					employeeEntity1.close();
				}
			}

			FreshEntity emp1FreshEntity = new FreshEntity(empForm.getFormId());
			emp1FreshEntity.updateValue(empIdField.getFormCompId(), 11l);
			// Index 2 of the field list is the department with id 103, which seeded employee 3
			// also uses, so four employees share it after these inserts.
			emp1FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(2));
			DelugeLayerTestUtil.fillDefaultValues(emp1FreshEntity, empForm);

			FreshEntity emp2FreshEntity = new FreshEntity(empForm.getFormId());
			emp2FreshEntity.updateValue(empIdField.getFormCompId(), 12l);
			emp2FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(2));
			DelugeLayerTestUtil.fillDefaultValues(emp2FreshEntity, empForm);

			FreshEntity emp3FreshEntity = new FreshEntity(empForm.getFormId());
			emp3FreshEntity.updateValue(empIdField.getFormCompId(), 13l);
			emp3FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(2));
			DelugeLayerTestUtil.fillDefaultValues(emp3FreshEntity, empForm);

			dataManager.insert(emp1FreshEntity);
			dataManager.insert(emp2FreshEntity);
			dataManager.insert(emp3FreshEntity);

			// Ids 1–20 cover the seed and the inserted 11–13.
			FieldCriteria empFieldCriteria2 = new FieldCriteria(empIdField,
					new Long[] { Long.valueOf(1l), Long.valueOf(20l) }, BasicFieldOperator.BETWEEN);
			SortField[] empSortFields2 = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> empformFieldSets2 = new ArrayList<>();
			// The department id and name are loaded through the lookup's relationship path, so
			// getRelatedEntity can return a department entity.
			empformFieldSets2.add(
					FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }),
							new Long[] { deptIdField.getFormCompId() }));
			empformFieldSets2.add(
					FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }),
							new Long[] { deptNameField.getFormCompId() }));
			empformFieldSets2.add(FormFieldSet.getInstance(new Long[] { empExpertiseMSField.getFormCompId() }));
			empformFieldSets2.add(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }));
			FetchSet empFs2 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria2, empSortFields2, 20);
			empEs2 = dataManager.getEntitySet(empFs2, empformFieldSets2);
			Iterator<Optional<Entity>> iterator2 = empEs2.getEntities();
			while (iterator2.hasNext()) {
				Optional<Entity> optionalEntity2 = iterator2.next();
				if (optionalEntity2.isPresent()) {
					employeeEntity2 = optionalEntity2.get();
					relDeptEntity = employeeEntity2.getRelatedEntity(empDeptSSLookupField.getFormCompId());
					// The stored id is compared with a Long literal, so only the department whose
					// id is 103 is renamed to 111 "ECE".
					if (relDeptEntity.getValue(deptIdField.getFormCompId()).equals(103l)) {
						relDeptEntity.updateValue(deptIdField.getFormCompId(), 111l);
						relDeptEntity.updateValue(deptNameField.getFormCompId(), "ECE");
					}
					// Every related entity is closed, whether or not it was changed, before its
					// employee is closed.
					relDeptEntity.close();
					employeeEntity2.close();
				}
			}

			// This entity set is fetched before the delete, and its entities are updated after it.
			FetchSet empFs3 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria2, empSortFields2, 20);
			empEs3 = dataManager.getEntitySet(empFs3, empformFieldSets2);

			// Deletes employees whose work location is Tenkasi.
			dataManager.delete(empForm.getFormId(),
					new FieldCriteria(empWorkLocationField, "Tenkasi", BasicFieldOperator.EQUAL));

			List<String> expertise = new ArrayList<>();
			expertise.add("C");
			expertise.add("Data Analytics");
			Iterator<Optional<Entity>> iterator3 = empEs3.getEntities();
			while (iterator3.hasNext()) {
				Optional<Entity> optionalEntity3 = iterator3.next();
				if (optionalEntity3.isPresent()) {
					employeeEntity3 = optionalEntity3.get();
					// updateValue with a list replaces the whole multi-select value with "C" and
					// "Data Analytics".
					employeeEntity3.updateValue(empExpertiseMSField.getFormCompId(), expertise);
					employeeEntity3.close();
				}
			}

			// Adds the id and certification lookup to the earlier fields, so the final comparison
			// also covers the certifications added in the first loop.
			List<FormFieldSet> empFormFieldSets4 = new ArrayList<>();
			empFormFieldSets4.add(
					FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }),
							new Long[] { deptIdField.getFormCompId() }));
			empFormFieldSets4.add(
					FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }),
							new Long[] { deptNameField.getFormCompId() }));
			empFormFieldSets4.add(FormFieldSet.getInstance(new Long[] { empExpertiseMSField.getFormCompId() }));
			empFormFieldSets4.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			empFormFieldSets4.add(FormFieldSet.getInstance(new Long[] { empCertMSLookupField.getFormCompId() }));
			empFormFieldSets4.add(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }));
			FetchSet empFs4 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria2, empSortFields2, 20);
			empEs4 = dataManager.getEntitySet(empFs4, empFormFieldSets4);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), empFormFieldSets4, empFieldCriteria2,
					null, Range.getInstance(1, 20));
			assertTrue(DelugeLayerTestUtil.compareEntitySet(empEs4, wrs, empFormFieldSets4));
			
			// COUNT through DataManager is unboxed as an int and boxed to Integer, to match the
			// Integer read from column 1 of the QueryManager row.
			Integer actualCount =  (int) dataManager.aggregate(Operation.COUNT, empFs4,	empIdField.getFormCompId());
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(),null,empFieldCriteria2, Operation.COUNT);
			AggregateSet aggregateSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
			Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
			Integer expectedCount = (Integer) expectedSetIterator.next().getValue(1);
			assertEquals(actualCount, expectedCount);

		}

		finally {
			if (employeeEntity1 != null) {
				employeeEntity1.close();
			}
			if (employeeEntity2 != null) {
				employeeEntity2.close();
			}
			if (employeeEntity3 != null) {
				employeeEntity3.close();
			}
			if (relDeptEntity != null) {
				relDeptEntity.close();
			}
			if (empEs1 != null) {
				empEs1.close();
			}
			if (empEs2 != null) {
				empEs2.close();
			}
			if (empEs3 != null) {
				empEs3.close();
			}
			if (empEs4 != null) {
				empEs4.close();
			}
			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	/**
	 * Rewrites name, phone, location and address parts on the two lowest-id employees, changes an
	 * id through a self lookup, inserts three employees, deletes one filtered group and compares
	 * every listed field.
	 */
	@Test
	public void multipleFormFieldsComplexOperationsTest() throws Exception {
		DataManager dataManager = null;
		Entity employeeEntity1 = null;
		EntitySet empEs1 = null;
		EntitySet empEs2 = null;
		Entity relDeptEntity = null;

		try {
			dataManager = new DataManager();
			// Ascending by id, so limit 2 below selects seeded employees 1 and 2.
			FieldCriteria empFieldCriteria1 = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] empSortFields1 = { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empNameField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empWorkLocationField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empPhoneNoField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empSalaryField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empAddressLine1Field.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empAddressLine2Field.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empAddressCityField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empAddressStateField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empAddressPostalCodeField.getFormCompId() }));
			// The employee id is read through the previous-manager self lookup; after
			// initializeData that path leads back to the same employee.
			formFieldSets.add(FormFieldSet
					.getInstance(RelationshipPath.getInstance(new Long[] { empPrevManagerMSSelfLookupField.getFormCompId() }), new Long[] { empIdField.getFormCompId() }));
			FetchSet empFs1 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria1, empSortFields1, 2);
			empEs1 = dataManager.getEntitySet(empFs1, formFieldSets);

			Iterator<Optional<Entity>> iterator1 = empEs1.getEntities();
			int count = 0;
			while (iterator1.hasNext()) {
				Optional<Entity> optionalEntity1 = iterator1.next();
				if (optionalEntity1.isPresent()) {
					employeeEntity1 = optionalEntity1.get();
					count++;
					// count makes the values differ per row: Employee1/AddressLine11 for the first
					// row and Employee2/AddressLine12 for the second.
					employeeEntity1.updateValue(empNameField.getFormCompId(), "Employee" + count);
					employeeEntity1.updateValue(empPhoneNoField.getFormCompId(), "0000000000");
					employeeEntity1.updateValue(empWorkLocationField.getFormCompId(), "Tenkasi");
					employeeEntity1.updateValue(empAddressLine1Field.getFormCompId(), "AddressLine1" + count);
					employeeEntity1.updateValue(empAddressLine2Field.getFormCompId(), "AddressLine2" + count);
					employeeEntity1.updateValue(empAddressCityField.getFormCompId(), "Chennai");
					employeeEntity1.updateValue(empAddressStateField.getFormCompId(), "TamilNadu");
					employeeEntity1.updateValue(empAddressPostalCodeField.getFormCompId(), "600028");
					// Because the self lookup points at the employee itself, this related entity
					// is the same employee, and 11 is written into its own id; the variable holds
					// an employee-form entity here.
					relDeptEntity = employeeEntity1.getRelatedEntity(empPrevManagerMSSelfLookupField.getFormCompId());
					relDeptEntity.updateValue(empIdField.getFormCompId(), 11l);
					relDeptEntity.close();
					employeeEntity1.close();
				}
			}

			// Employee 11 gets three expertise values and a full address, employee 12 gets two
			// values and no postal code, and employee 13 gets only defaults.
			FreshEntity emp1FreshEntity = new FreshEntity(empForm.getFormId());
			emp1FreshEntity.updateValue(empIdField.getFormCompId(), 11l);
			List<String> emp1Values = new ArrayList<>();
			emp1Values.add("C");
			emp1Values.add("JAVA");
			emp1Values.add("Data Analytics");
			emp1FreshEntity.updateValue(empExpertiseMSField.getFormCompId(), emp1Values);
			emp1FreshEntity.updateValue(empAddressLine1Field.getFormCompId(), "AddressLine1");
			emp1FreshEntity.updateValue(empAddressLine2Field.getFormCompId(), "AddressLine2");
			emp1FreshEntity.updateValue(empAddressCityField.getFormCompId(), "Chennai");
			emp1FreshEntity.updateValue(empAddressStateField.getFormCompId(), "TamilNadu");
			emp1FreshEntity.updateValue(empAddressPostalCodeField.getFormCompId(), "600028");
			DelugeLayerTestUtil.fillDefaultValues(emp1FreshEntity, empForm);

			FreshEntity emp2FreshEntity = new FreshEntity(empForm.getFormId());
			emp2FreshEntity.updateValue(empIdField.getFormCompId(), 12l);
			List<String> emp2Values = new ArrayList<>();
			emp2Values.add("Data Analytics");
			emp2Values.add("JAVA");
			emp2FreshEntity.updateValue(empExpertiseMSField.getFormCompId(), emp2Values);
			emp2FreshEntity.updateValue(empAddressLine1Field.getFormCompId(), "AddressLine21");
			emp2FreshEntity.updateValue(empAddressLine2Field.getFormCompId(), "AddressLine22");
			emp2FreshEntity.updateValue(empAddressCityField.getFormCompId(), "Bangalore");
			emp2FreshEntity.updateValue(empAddressStateField.getFormCompId(), "Karnataka");
			DelugeLayerTestUtil.fillDefaultValues(emp2FreshEntity, empForm);

			FreshEntity emp3FreshEntity = new FreshEntity(empForm.getFormId());
			emp3FreshEntity.updateValue(empIdField.getFormCompId(), 13l);
			DelugeLayerTestUtil.fillDefaultValues(emp3FreshEntity, empForm);

			// Inserted in the order 12, 11, 13, not in id order; the final fetch sorts by id.
			dataManager.insert(emp2FreshEntity);
			dataManager.insert(emp1FreshEntity);
			dataManager.insert(emp3FreshEntity);

			// id > 1 AND salary < 17000 AND nationality starting with "Indi"; among seeded rows
			// only employee 10 (16000) has salary below 17000.
			FieldCriteria empFieldCriteria2 = new FieldCriteria(empIdField, Long.valueOf(1l),
					BasicFieldOperator.GREATER_THAN);
			empFieldCriteria2 = empFieldCriteria2.and(new FieldCriteria(empSalaryField,
					new BigDecimal(17000), BasicFieldOperator.LESS_THAN));
			empFieldCriteria2 = empFieldCriteria2.and(new FieldCriteria(empNationalityField,
					new String("Indi"), BasicFieldOperator.STARTS_WITH));
			dataManager.delete(empForm.getFormId(), empFieldCriteria2);

			// Refetches all employees in ascending id order and compares them with a RecordSet
			// using the same fields, criteria and sort.
			FetchSet empFs2 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria1, empSortFields1, 20);
			empEs2 = dataManager.getEntitySet(empFs2, formFieldSets);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, empFieldCriteria1,
					empSortFields1, Range.getInstance(1, 20));
			assertTrue(DelugeLayerTestUtil.compareEntitySet(empEs2, wrs, formFieldSets));
		} finally {
			if (employeeEntity1 != null) {
				employeeEntity1.close();
			}

			if (relDeptEntity != null) {
				relDeptEntity.close();
			}
			if (empEs1 != null) {
				empEs1.close();
			}
			if (empEs2 != null) {
				empEs2.close();
			}
			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	/**
	 * Changes an id, inserts a department and an employee, deletes even ids, and checks that the
	 * FetchSet keeps the same order as a direct query.
	 */
	@Test
	public void checkSortOrderOnComplexOperationsInFS() throws Exception {

		DataManager dataManager = null;
		Entity employeeEntityToUpdate = null;
		EntitySet esToUpdate = null;

		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,
					new Long[] { Long.valueOf(1l), Long.valueOf(20l) }, BasicFieldOperator.BETWEEN);
			// Sorted by id, descending, so the first entity returned is the highest id in range.
			SortField[] sortFields = { SortField.getInstance(empIdField, false) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			FetchSet fsToUpdate = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			esToUpdate = dataManager.getEntitySet(fsToUpdate, formFieldSets);
			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			// Only the first entity is taken: seeded employee 10, whose id is set to 13.
			if (iteratorToUpdate.hasNext()) {
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent()) {
					employeeEntityToUpdate = optionalEntity.get();
					// This entity stays open through the inserts, the delete and the comparison,
					// and is closed only in the finally block.
					employeeEntityToUpdate.updateValue(empIdField.getFormCompId(), 13l);
				}
			}

			FreshEntity freshDeptEntity = new FreshEntity(deptForm.getFormId());
			freshDeptEntity.updateValue(deptIdField.getFormCompId(), 11l);
			freshDeptEntity.updateValue(deptNameField.getFormCompId(), "Cse");
			DelugeLayerTestUtil.fillDefaultValues(freshDeptEntity, deptForm);
			dataManager.insert(freshDeptEntity);

			FreshEntity freshEmpEntity = new FreshEntity(empForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 14l);
			// The department's record link id is read from the FreshEntity after insert and stored
			// as the lookup value.
			freshEmpEntity.updateValue(empDeptSSLookupField.getFormCompId(),
					freshDeptEntity.getValue(deptRecordLinkIdField.getFormCompId()));
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empForm);
			dataManager.insert(freshEmpEntity);

			// Deletes seeded employees 2, 4, 6 and 8.
			Long[] deletedEmpIds = { 2l, 4l, 6l, 8l };
			dataManager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));

			// Fetched with the same criteria and descending sort as the RecordSet below, so the
			// comparison checks row order as well as membership.
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 20);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,
					sortFields, Range.getInstance(1, 20));
			assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
		}

		finally {
			if (employeeEntityToUpdate != null) {
				employeeEntityToUpdate.close();
			}
			if (esToUpdate != null) {
				esToUpdate.close();
			}
			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	/**
	 * Updates related subform and self-lookup rows on two employees, inserts departments and
	 * employees linked through FreshEntity lookups, deletes by related-record criteria and
	 * compares the result.
	 */
	@Test
	public void multipleRelRecordComplexOperationsTest() throws Exception {
		DataManager dataManager = null;
		Entity employeeEntityToUpdate = null;
		Entity relEmerEntity = null, relPrevMgrEntity = null;
		EntitySet esToUpdate = null;
		EntitySet esEmp = null;

		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField,
					new Long[] { Long.valueOf(1l), Long.valueOf(10l) }, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// Both fields are read through relationship paths: the contact name through the
			// emergency-contact subform, and the employee id through the previous-manager self
			// lookup.
			formFieldSets.add(FormFieldSet
					.getInstance(RelationshipPath.getInstance(new Long[] { empEmergencyContactSubFormField.getFormCompId() }), new Long[] { emerContactNameField.getFormCompId() }));
			formFieldSets.add(FormFieldSet
					.getInstance(RelationshipPath.getInstance(new Long[] { empPrevManagerMSSelfLookupField.getFormCompId() }), new Long[] { empIdField.getFormCompId() }));
			// Ascending by id with limit 2: seeded employees 1 and 2.
			FetchSet fsEmpToUpdate = dataManager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 2);
			esToUpdate = dataManager.getEntitySet(fsEmpToUpdate, formFieldSets);

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			while (iteratorToUpdate.hasNext()) {
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent()) {
					employeeEntityToUpdate = optionalEntity.get();
					// The subform entity for this employee gets its contact name changed to
					// Contact11.
					relEmerEntity = employeeEntityToUpdate.getRelatedEntity(empEmergencyContactSubFormField.getFormCompId());
					relEmerEntity.updateValue(emerContactNameField.getFormCompId(), "Contact11");
					relEmerEntity.close();
					// The self lookup leads back to the same employee, so 11 is written into its
					// own id.
					relPrevMgrEntity = employeeEntityToUpdate.getRelatedEntity(empPrevManagerMSSelfLookupField.getFormCompId());
					relPrevMgrEntity.updateValue(empIdField.getFormCompId(), 11l);
					relPrevMgrEntity.close();
					employeeEntityToUpdate.close();
				}
			}

			FreshEntity dept1FreshEntity = new FreshEntity(deptForm.getFormId());
			dept1FreshEntity.updateValue(deptIdField.getFormCompId(), 111l);
			dept1FreshEntity.updateValue(deptNameField.getFormCompId(), "Cse");
			DelugeLayerTestUtil.fillDefaultValues(dept1FreshEntity, deptForm);

			dataManager.insert(dept1FreshEntity);

			FreshEntity dept2FreshEntity = new FreshEntity(deptForm.getFormId());
			dept2FreshEntity.updateValue(deptIdField.getFormCompId(), 112l);
			dept2FreshEntity.updateValue(deptNameField.getFormCompId(), "Eee");
			DelugeLayerTestUtil.fillDefaultValues(dept2FreshEntity, deptForm);

			dataManager.insert(dept2FreshEntity);

			// The two certifications are never inserted directly; they only reach the employees as
			// FreshEntity lookup values.
			FreshEntity cert1FreshEntity = new FreshEntity(certForm.getFormId());
			cert1FreshEntity.updateValue(certCourseCodeField.getFormCompId(), 1011l);
			cert1FreshEntity.updateValue(certNameField.getFormCompId(), "JAVA certification");
			DelugeLayerTestUtil.fillDefaultValues(cert1FreshEntity, certForm);

			FreshEntity cert2FreshEntity = new FreshEntity(certForm.getFormId());
			cert2FreshEntity.updateValue(certCourseCodeField.getFormCompId(), 1012l);
			cert2FreshEntity.updateValue(certNameField.getFormCompId(), "Python Certification");
			DelugeLayerTestUtil.fillDefaultValues(cert2FreshEntity, certForm);

			FreshEntity emp1FreshEntity = new FreshEntity(empForm.getFormId());
			emp1FreshEntity.updateValue(empIdField.getFormCompId(), 11l);
			// The lookups take FreshEntity objects rather than record ids; employees 12 and 13
			// share dept2FreshEntity (id 112).
			emp1FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(), dept1FreshEntity);
			emp1FreshEntity.updateValue(empCertMSLookupField.getFormCompId(), cert1FreshEntity);
			DelugeLayerTestUtil.fillDefaultValues(emp1FreshEntity, empForm);

			FreshEntity emp2FreshEntity = new FreshEntity(empForm.getFormId());
			emp2FreshEntity.updateValue(empIdField.getFormCompId(), 12l);
			emp2FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(), dept2FreshEntity);
			emp2FreshEntity.updateValue(empCertMSLookupField.getFormCompId(), cert2FreshEntity);
			DelugeLayerTestUtil.fillDefaultValues(emp2FreshEntity, empForm);

			FreshEntity emp3FreshEntity = new FreshEntity(empForm.getFormId());
			emp3FreshEntity.updateValue(empIdField.getFormCompId(), 13l);
			emp3FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(), dept2FreshEntity);
			DelugeLayerTestUtil.fillDefaultValues(emp3FreshEntity, empForm);

			dataManager.insert(emp1FreshEntity);
			dataManager.insert(emp2FreshEntity);
			dataManager.insert(emp3FreshEntity);

			// HAS on a path through the emergency-contact subform matches an employee with a
			// contact named "Contact5", which is seeded employee 5.
			FieldCriteria deleteFieldCriteria = new FieldCriteria(FormField.getInstance(
					RelationshipPath.getInstance(new Long[] { empEmergencyContactSubFormField.getFormCompId() }),
					emerContactNameField.getFormCompId()), "Contact5", MultiSelectOperator.HAS);
			// OR an employee whose related department id equals "110", given as a String; seeded
			// employee 10 is linked to department 110.
			deleteFieldCriteria = deleteFieldCriteria.or(
					new FieldCriteria(FormField.getInstance(
							RelationshipPath.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }),
							deptIdField.getFormCompId()),
							"110", BasicFieldOperator.EQUAL));
			dataManager.delete(empForm.getFormId(), deleteFieldCriteria);

			// Range 1–10 matches the id criteria, so the comparison covers the remaining rows with
			// ids 1–10.
			FetchSet fsEmp = dataManager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			esEmp = dataManager.getEntitySet(fsEmp, formFieldSets);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp,
					Range.getInstance(1, 10));
			assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
		} finally {
			if (relEmerEntity != null) {
				relEmerEntity.close();
			}
			if (relPrevMgrEntity != null) {
				relPrevMgrEntity.close();
			}
			if (employeeEntityToUpdate != null) {
				employeeEntityToUpdate.close();
			}
			if (esToUpdate != null) {
				esToUpdate.close();
			}
			if (esEmp != null) {
				esEmp.close();
			}
			if (dataManager != null) {
				dataManager.close();
			}
		}

	}

	/**
	 * Updates rows chosen by a compound criteria and a three-key sort, inserts an employee,
	 * deletes by the same criteria, and compares a refetch using that criteria through both paths.
	 */
	@Test
	public void complexFieldCriteriaTest() throws Exception {
		Entity employeeEntity1 = null;
		DataManager dataManager = null;
		EntitySet empEs1 = null;

		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField,
					new Long[] { Long.valueOf(1000l), Long.valueOf(1020l) }, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsCert = { SortField.getInstance(certCourseCodeField, true) };
			// Only the ten seeded certifications exist here, so indexes 0–5 are course codes
			// 1001–1006.
			FetchSet fsCert = dataManager.getFetchSet(certForm.getFormId(), fieldCriteriaCert, sortFieldsCert, 20);
			List<Long> certIdsList = fsCert.getRecordIds();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, Long.valueOf(1l),
					BasicFieldOperator.GREATER_THAN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField,
					new ArrayList(Arrays.asList(certIdsList.get(0), certIdsList.get(1), certIdsList.get(2),
							certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))),
					MultiSelectOperator.HAS_ANY));
			fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField,
					new BigDecimal(20000), BasicFieldOperator.LESS_THAN));
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField,
					new String("Indi"), BasicFieldOperator.STARTS_WITH));
			SortField[] sortFields = { SortField.getInstance(empAddressLine1Field, false),
					SortField.getInstance(empIdField, true), SortField.getInstance(empSalaryField, false) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empNameField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			// Limit 3 keeps the first three rows in that sort order.
			FetchSet empFs1 = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 3);
			empEs1 = dataManager.getEntitySet(empFs1, formFieldSets);

			Iterator<Optional<Entity>> iterator1 = empEs1.getEntities();
			while (iterator1.hasNext()) {
				Optional<Entity> optionalEntity1 = iterator1.next();
				if (optionalEntity1.isPresent()) {
					employeeEntity1 = optionalEntity1.get();
					// Every selected entity gets the same name and the same id, 11.
					employeeEntity1.updateValue(empNameField.getFormCompId(), "Employee11");
					employeeEntity1.updateValue(empIdField.getFormCompId(), 11l);
					employeeEntity1.close();
				}
			}

			FreshEntity freshEmpEntity = DelugeLayerTestUtil.getFreshEntity(empForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 12l);
			freshEmpEntity.updateValue(empNameField.getFormCompId(), "Employee12");
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empForm);
			dataManager.insert(freshEmpEntity);

			// Deletes with the same criteria that selected the rows above.
			dataManager.delete(empForm.getFormId(), fieldCriteria);

			// Queries again with the criteria just used for the delete, through both DataManager
			// and RecordSet, with the same sort and a range of 10.
			FetchSet fsAfter = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,
					sortFields, Range.getInstance(1, 10));

			// Compares the FetchSet with the RecordSet, passing true where
			// checkSortOrderOnComplexOperationsInFS passes false.
			assertTrue(DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true));
		}

		finally {
			if (employeeEntity1 != null) {
				employeeEntity1.close();
			}
			if (empEs1 != null) {
				empEs1.close();
			}
			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

}

/*
 * Checks that field changes made through one DelugeEntitySet of a DataManager show up in the
 * manager's other entity sets and in record sets read with getRecordSet. Before every test, all
 * five forms are emptied and reseeded with ten employees, each linked to its own department,
 * certification, designation, emergency contact and inline subform record. A second pass then
 * points each employee's two self lookups at the employee itself, and a transaction is begun. Each
 * test edits the first entity of one entity set, checks a one-record entity set against a
 * CompositeMap of expected values, and compares a wider entity set with a RecordSet fetched
 * through the same criteria, sort and range.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import static com.zoho.creator.cpaunittest.delugecpa.DelugeLayerTestUtil.compareEntitySet;
import static com.zoho.creator.cpaunittest.delugecpa.DelugeLayerTestUtil.compareEntitySetWithExpectedValue;
import static com.zoho.creator.cpaunittest.delugecpa.DelugeLayerTestUtil.fillRecordStatus;
import static com.zoho.creator.cpaunittest.delugecpa.DelugeLayerTestUtil.getRecordSet;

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
 * The unchecked warning comes from the cast of getValue's result to List<Long> in
 * addValueMSLookupFieldTest, where the current multi-select lookup value is copied before a value
 * is appended.
 */
@SuppressWarnings("unchecked")
public class EntitySetUpdateConsistency2Test
{
	/**
	 * Static handles resolved once in initialize and shared by every test. setValue, getValue,
	 * addValue and the FormFieldSet builders are given their getFormCompId values, while
	 * FieldCriteria and SortField are given the FormField objects themselves.
	 * RelationshipPath-based FormField instances are built from these ids when a test reads a
	 * field through a lookup or subform.
	 */
	private static FormField empRecordLinkIdField;
	private static FormField empIdField;
	private static FormField empNameField;
	private static FormField empAddressLine1Field;
	private static FormField empAddressCityField;
	private static FormField empNationalityField;
	private static FormField empWorkLocationField;
	private static FormField empPhoneNoField;
	private static FormField empSalaryField;
	private static FormField empExpenditureZiaIP;
	private static FormField empSavingsZiaPrediction;
	private static FormField empSkillSetDescZiaIPField;
	private static FormField empSkillSetDescKeywordExtractionField;
	private static FormField empIncentivePercentageField;
	private static FormField empCTCField;
	private static FormField empExpertiseMSField;
	private static FormField empDeptSSLookupField;
	private static FormField empCertMSLookupField;
	private static FormField empPersonalDetailsInlineSubformField;
	private static FormField empPersonalDetailsInlineSubFormBloodGroupField;
	private static FormField empDesgBidirectionalLookupField;
	private static FormField empEmergencyContactSubFormField;
	private static FormField empCurrManagerSSSelfLookupField;
	private static FormField empPrevManagerMSSelfLookupField;
	private static FormField empCurrApproverSSUserField;
	private static FormField empPrevApproverMSUserField;
	/**
	 * Department fields: the record link id is the key used to clear the form and to sort it in
	 * updateSSLookupRefFormTest, while deptId carries the seeded values 101 to 110.
	 */
	private static FormField deptRecordLinkIdField;
	private static FormField deptIdField;
	private static FormField deptNameField;
	/**
	 * Certification fields: certCourseCode holds 1001 to 1010 and is what the certification fetch
	 * sets filter and sort on.
	 */
	private static FormField certRecordLinkIdField;
	private static FormField certCourseCodeField;
	private static FormField certNameField;
	/**
	 * Designation fields, including desgEmpEmployeeIdField, which
	 * updateBidirectionalLookupFieldTest reads on the designation side after an employee's
	 * bidirectional lookup changes.
	 */
	private static FormField desgRecordLinkIdField;
	private static FormField desgIdField;
	private static FormField desgNameField;
	private static FormField desgEmpEmployeeIdField;
	/**
	 * Emergency contact subform fields; the contact names seeded as "Contact1" to "Contact10" are
	 * what the LIKE criteria in updateSubformFieldTest matches.
	 */
	private static FormField emergencyContactRecordLinkId;
	private static FormField emerContactNameField;
	private static FormField emerContactphoneNumberField;

	/**
	 * Form metadata loaded in initialize. Their getFormId values are used for the deletes, for
	 * creating Record and RecordSet instances and for every getFetchSet call.
	 * empPersonalDetailsInlineSubform is not loaded by id like the rest but taken from the
	 * employee form's inline subform field through getRefForm.
	 */
	private static ZCForm empForm;
	private static ZCForm empPersonalDetailsInlineSubform;
	private static ZCForm deptForm;
	private static ZCForm certForm;
	private static ZCForm desgForm;
	private static ZCForm emerForm;

	/**
	 * Seed values read by index i, from 0 to 9, in initializeData. idsList supplies both the
	 * department and the designation ids, so department i and designation i share an id. Example:
	 * i = 4 gives department 105 "Sales" and designation 105 "Manager".
	 */
	List<Long> idsList = new ArrayList<>(Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L));
	/**
	 * Department names paired by index with idsList; the lookup tests pick departments by position
	 * in a list sorted by deptId, so position 4 is "Sales".
	 */
	List<String> departmentNamesList = new ArrayList<>(
			Arrays.asList("General", "Marketing", "Finance", "Operations", "Sales", "HR", "Purchase", "Tech",
					"Production", "Accounting"));

	/**
	 * Course codes paired by index with certificationNamesList. The certification queries use
	 * BETWEEN 1000 and 1010, which covers all ten codes, so positions 3 and 4 in that ascending
	 * list are codes 1004 and 1005.
	 */
	List<Long> courseCodeList = new ArrayList<>(
			Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L));
	List<String> certificationNamesList = new ArrayList<>(
			Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect",
					"Google Certified Professional Cloud Architect", "ITIL Foundation", "Citrix Certified Associate",
					"OCAJP", "Spring Professional Certification", "Project Management Professional"));

	/**
	 * One blood group per employee's inline subform record. Values repeat ("O+" and "B+" appear
	 * twice), so the IN criteria built from this whole list in updateInlineSubformTest matches all
	 * ten seeded subform records.
	 */
	List<String> bloodGroupList = new ArrayList<>(
			Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));

	/**
	 * Designation names paired by index with idsList; designation 101 is "PAT", the record
	 * updateBidirectionalLookupRefFormTest expects to edit first.
	 */
	List<String> designationNamesList = new ArrayList<>(Arrays.asList("PAT", "PA", "Associate",
			"Senior Associate", "Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO"));

	Map<String, Long> ssUsers = null;
	Map<String, Long> msUsers = null;

	/**
	 * Three user entries. The seed stores entry 0 in both user fields; the user tests then use
	 * entries 1 and 2 as replacement or added values.
	 */
	List<String> usersList = new ArrayList<>(
			Arrays.asList("approver1@corp.com", "approver2@corp.com", "approver3@corp.com"));

	/**
	 * beginTransaction is called only after both persistRecordSet calls of the seed, and
	 * endTransaction after each test, so the seeding always happens before the test's transaction
	 * is begun.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

	/**
	 * Resolves every FormField and ZCForm handle once, before any test, from the form singletons
	 * of DelugeCPATestApp. Most fields are built from their component's getId, but the inline
	 * subform's blood group field can only be resolved after empForm is loaded, because it is
	 * looked up by link name on the subform returned by getRefForm and built from
	 * getFormComponentId. The statics set here are read by initializeData and by all tests.
	 */
	@BeforeAll
	public static void initialize() throws Exception {
		DelugeCPATestApp.EmployeeForm employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
		empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());

		DelugeCPATestApp.DepartmentForm departmentForm = DelugeCPATestApp.DepartmentForm.getInstance();
		deptRecordLinkIdField = FormField.getInstance(departmentForm.deptRecordLinkId.getId());
		deptIdField = FormField.getInstance(departmentForm.deptId.getId());
		deptNameField = FormField.getInstance(departmentForm.deptName.getId());

		DelugeCPATestApp.CertificationsForm certificationsForm = DelugeCPATestApp.CertificationsForm.getInstance();
		certRecordLinkIdField = FormField.getInstance(certificationsForm.certRecordLinkId.getId());
		certCourseCodeField = FormField.getInstance(certificationsForm.certCourseCode.getId());
		certNameField = FormField.getInstance(certificationsForm.certName.getId());

		DelugeCPATestApp.DesignationForm designationForm = DelugeCPATestApp.DesignationForm.getInstance();
		desgRecordLinkIdField = FormField.getInstance(designationForm.desgRecordLinkId.getId());
		desgIdField = FormField.getInstance(designationForm.desgId.getId());
		desgNameField = FormField.getInstance(designationForm.desgName.getId());
		desgEmpEmployeeIdField = FormField.getInstance(designationForm.desgEmpEmployeeId.getId());

		empIdField = FormField.getInstance(employeeForm.empId.getId());
		// empNameField is resolved from the empNickName component, so every "name" read or written
		// in the tests goes to that component; seeded values are "Person1" to "Person10".
		empNameField = FormField.getInstance(employeeForm.empNickName.getId());
		empAddressLine1Field = FormField.getInstance(employeeForm.empAddress.getAddressLine1());
		empAddressCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
		empNationalityField = FormField.getInstance(employeeForm.empNationality.getId());
		empWorkLocationField = FormField.getInstance(employeeForm.empWorkLocation.getId());
		empPhoneNoField = FormField.getInstance(employeeForm.empPhoneNo.getId());
		empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
		empExpenditureZiaIP = FormField.getInstance(employeeForm.empExpenditureZiaIP.getId());
		empSavingsZiaPrediction = FormField.getInstance(employeeForm.empSavingsZiaPrediction.getId());
		empSkillSetDescZiaIPField = FormField.getInstance(employeeForm.empSkillSetDescZiaIP.getId());
		empSkillSetDescKeywordExtractionField = FormField.getInstance(employeeForm.empSkillSetZiaKeywordExtraction.getId());
		empIncentivePercentageField = FormField.getInstance(employeeForm.empIncentivePercentage.getId());
		empCTCField = FormField.getInstance(employeeForm.empCTC.getId());

		empExpertiseMSField = FormField.getInstance(employeeForm.empExpertiseMS.getId());

		empDeptSSLookupField = FormField.getInstance(employeeForm.empDeptSSLookup.getId());

		empCertMSLookupField = FormField.getInstance(employeeForm.empCertMSLookup.getId());

		empPersonalDetailsInlineSubformField = FormField
				.getInstance(employeeForm.empPersonalDetailsInlineSubform.getId());

		empDesgBidirectionalLookupField = FormField.getInstance(employeeForm.empDesgBidirectionalLookup.getId());

		empEmergencyContactSubFormField = FormField.getInstance(employeeForm.empEmergencyContactSubForm.getId());

		empCurrManagerSSSelfLookupField = FormField.getInstance(employeeForm.empCurrManagerSSSelfLookup.getId());

		empPrevManagerMSSelfLookupField = FormField.getInstance(employeeForm.empPrevManagerMSSelfLookup.getId());

		empCurrApproverSSUserField = FormField.getInstance(employeeForm.empCurrApproverSSUser.getId());

		empPrevApproverMSUserField = FormField.getInstance(employeeForm.empPrevApproverMSUser.getId());

		DelugeCPATestApp.EmergencyContactForm emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
		emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
		emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
		emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());

		// Forms are fetched by id through CPAImplUtil.MMB and cast to ZCForm, which supplies
		// getFormId, getFormField and getFormComponentByLabelName for the seeding code.
		empForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());

		deptForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());

		certForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());

		desgForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());

		emerForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());

		// The inline subform has no form singleton of its own here; it is reached through the
		// employee form's field with the subform's link name and then getRefForm.
		empPersonalDetailsInlineSubform = empForm
				.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
		// Built from getFormComponentId of the subform's field rather than a getId call, since the
		// field is located on the subform's ZCForm by link name.
		empPersonalDetailsInlineSubFormBloodGroupField = FormField
				.getInstance(empPersonalDetailsInlineSubform
						.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName())
						.getFormComponentId());
	}

	/**
	 * Clears and reseeds all five forms before each test, so edits persisted by one test cannot
	 * affect the values or record positions another test relies on. The seed is persisted in two
	 * steps: first the employees with their related records, then the self lookups, which need the
	 * employees' own ids.
	 */
	@BeforeEach
	public void initializeData() throws Exception {
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		// Each form is cleared with criteria record link id NOT_EQUAL null. The tests choose
		// related records by position in lists of ten ids, such as index 4 of the department ids,
		// which assumes only the reseeded records remain.
		queryManager.delete(empForm.getFormId(),
				new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null,
						BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(deptForm.getFormId(),
				new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null,
						BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(certForm.getFormId(),
				new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()), null,
						BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(desgForm.getFormId(),
				new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()), null,
						BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(emerForm.getFormId(),
				new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null,
						BasicFieldOperator.NOT_EQUAL));

		// Collects the ten employee records. Department, certification, designation and subform
		// records are never added to a RecordSet of their own here; they are attached to each
		// employee record and persisted with it in the single persistRecordSet call after the
		// loop.
		RecordSet wr = RecordSet.getInstance(empForm.getFormId());
		// Iteration i seeds employee i + 1 and one record of each related form from index i of the
		// seed lists.
		for (int i = 0; i < 10; i++) {
			Record deptRelRecord = Record.getInstance(deptForm.getFormId());
			deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
			deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
			// Each related record gets its status filled through fillRecordStatus against its own
			// form before it is attached to the employee.
			fillRecordStatus(deptRelRecord, deptForm);

			Record certRelRecord = Record.getInstance(certForm.getFormId());
			certRelRecord.set(certCourseCodeField.getFormCompId(), courseCodeList.get(i));
			certRelRecord.set(certNameField.getFormCompId(), certificationNamesList.get(i));
			fillRecordStatus(certRelRecord, certForm);

			Record desgRelRecord = Record.getInstance(desgForm.getFormId());
			desgRelRecord.set(desgIdField.getFormCompId(), idsList.get(i));
			desgRelRecord.set(desgNameField.getFormCompId(), designationNamesList.get(i));
			fillRecordStatus(desgRelRecord, desgForm);

			Record baseEmpRecord = Record.getInstance(empForm.getFormId());
			// The employee record's status is filled first; the field values follow.
			fillRecordStatus(baseEmpRecord, empForm);
			// Employee ids run 1 to 10, so BETWEEN 1 and 10 matches all of them and IN 1 to 6
			// matches six.
			baseEmpRecord.set(empIdField.getFormCompId(), Long.valueOf(i + 1));
			baseEmpRecord.set(empNameField.getFormCompId(), "Person" + (i + 1));
			baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 " + (i + 1));
			baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City " + (i + 1));
			baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
			baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
			baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
			// Salary falls by 1000 per employee: i = 0 gives 25000 and i = 9 gives 16000. It is
			// stored as a BigDecimal, while empExpenditureZiaIP gets the double 0.7 times salary,
			// about 17500 for the first employee.
			long salary = 25000 - (i * 1000);
			baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
			baseEmpRecord.set(empExpenditureZiaIP.getFormCompId(), salary * 0.7);

			// Every employee starts with the single expertise "JAVA"; the add tests therefore
			// expect "JAVA" first, followed by the added values.
			baseEmpRecord.set(empExpertiseMSField.getFormCompId(), "JAVA");

			// The lookups are set with the related Record objects themselves, not ids; the lookup
			// tests later read and set them as record ids.
			baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);

			// The multi-select certification lookup starts with just this one certification record
			// per employee.
			baseEmpRecord.set(empCertMSLookupField.getFormCompId(), certRelRecord);

			baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);

			// Called on every iteration with the same field and usersList, so the map held after
			// the loop is the one from the last iteration, which the user tests read.
			ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(), usersList);
			// The single-select approver starts as user entry 0; updateSSUsersFieldTest replaces
			// it with entry 1.
			baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(usersList.get(0)));
			
			msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(), usersList);
			// The multi-select approver starts with user entry 0 alone, which is why the add tests
			// expect entry 0 at the head of the list.
			baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), msUsers.get(usersList.get(0)));

			// One emergency contact per employee, named "Contact1" to "Contact10", all with the
			// same phone number.
			Record subFormRelRecord = Record.getInstance(emerForm.getFormId());
			subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i + 1));
			subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");
			fillRecordStatus(subFormRelRecord, emerForm);
			baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), subFormRelRecord);

			Record inlineSubFormRelRecord = Record.getInstance(empPersonalDetailsInlineSubform.getFormId());
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(),
					bloodGroupList.get(i));
			// The inline subform record's Record_Status is found by its label on the subform and
			// set to 0 directly, where the other related records go through fillRecordStatus.
			inlineSubFormRelRecord.set(
					empPersonalDetailsInlineSubform
							.getFormComponentByLabelName("Record_Status")
							.getFormComponentId(),
					Long.valueOf(0));
			baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), inlineSubFormRelRecord);
			wr.addRecord(baseEmpRecord);
		}

		// Persists all ten employees together with their attached related records in one call.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);

		// The self lookups need the employees' own record ids, which only exist after the first
		// persist, so they are filled in a second read-modify-persist pass over ids 1 to 10.
		FieldCriteria fieldCriteriaInit = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
				BasicFieldOperator.BETWEEN);

		// each employee's manager lookups point to its own record
		List<FormFieldSet> managerFormFieldSets = new ArrayList<>();
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] { empCurrManagerSSSelfLookupField.getFormCompId() }));
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] { empPrevManagerMSSelfLookupField.getFormCompId() }));
		// Reads all ten seeded employees, Range 1 to 10 with no sort, carrying only the id and the
		// two self-lookup fields.
		RecordSet wrsInit = getRecordSet(empForm.getFormId(), managerFormFieldSets, fieldCriteriaInit, null,
				Range.getInstance(1, 10));
		Iterator<Optional<Record>> initRecIditerator = wrsInit.getRecords();
		while (initRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = initRecIditerator.next();
			// Empty Optionals are skipped; only present records are updated.
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				// The "ID" component holds the record's own id, which is stored into both self
				// lookups, so each employee's current and previous manager is itself. The
				// self-lookup Rel and RefForm tests depend on this: editing the related entity
				// edits the employee itself.
				Long empRecordLinkId = (Long) record
						.getValue(empForm.getFormComponentByLabelName("ID").getFormComponentId());
				record.set(empCurrManagerSSSelfLookupField.getFormCompId(), empRecordLinkId);
				record.set(empPrevManagerMSSelfLookupField.getFormCompId(), empRecordLinkId);
				// updateRecord registers the change in wrsInit; nothing reaches storage until the
				// persistRecordSet call after the loop.
				wrsInit.updateRecord(record);
			}
		}

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrsInit);

		// The test transaction begins only once the seed is fully persisted.
		delugeTransactionUtil.beginTransaction();
	}

	@AfterEach
	public void endTransaction() throws Exception {
		delugeTransactionUtil.endTransaction();
	}

	/**
	 * Changes the name of employee 1 through one entity set, then checks that a separately opened
	 * one-record entity set sees "Employee1" and that a five-entity set matches the record set
	 * read with the same query. This shape, three fetch sets over identical criteria and sort, one
	 * edit, two checks, repeats in most tests below.
	 */
	@Test
	public void updateBasicFieldTest() throws Exception {
		String newValue = "Employee1";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		// The CompositeMap key pairs the key field value passed to
		// compareEntitySetWithExpectedValue (here empId 1) with the field to check, mapping them
		// to the expected value.
		expectedValues.put(1L, FormField.getInstance(empNameField.getFormCompId()), newValue);

		try (DataManager manager = new DataManager()) {
			// IN 1 to 6 matches six employees, but the update and read fetch sets hold five and
			// the record set uses Range 1 to 5, so both sides cover empIds 1 to 5 in ascending
			// order.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,
					new Long[] { 1L, 2L, 3L, 4L, 5L, 6L }, BasicFieldOperator.IN);

			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empNameField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			// The update and read fetch sets take five records; the compare fetch set takes one,
			// which under ascending empId order is employee 1, the record edited below.
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

			// All three entity sets are opened before the edit, so the checks require a change
			// made through esToUpdate to be visible in entity sets that were already open.
			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet es = manager.getEntitySet(fs, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						// The entity is closed by try-with-resources right after setValue, before
						// either check runs.
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empNameField.getFormCompId(), newValue);
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				// The record set is built with the same field sets, criteria and sort as es; Range
				// 1 to 5 lines up with the five-entity fetch set so compareEntitySet compares the
				// same records.
				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,
						Range.getInstance(1, 5));
				Assertions.assertTrue(compareEntitySet(es, wrs, formFieldSets));

				// Reached only when both assertions have passed, since a failing assertion throws
				// first.
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Writes calculation-related fields of employee 1: the salary, empExpenditureZiaIP and the
	 * skill-set text, and checks that both views agree.
	 */
	@Test
	public void updateCalcFieldTest() throws Exception {
		// The new salary is a Double although the seed stored a BigDecimal; the expected map holds
		// the same Double.
		Double newSalary = 123456.20;
		Double newZiaIp = 123456.20;
		String newSkillSet = "Well experienced in Front End Development";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1L, FormField.getInstance(empSalaryField.getFormCompId()), newSalary);
		expectedValues.put(1L, FormField.getInstance(empExpenditureZiaIP.getFormCompId()), newZiaIp);
		expectedValues.put(1L, FormField.getInstance(empSkillSetDescZiaIPField.getFormCompId()), newSkillSet);

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,
					new Long[] { 1L, 2L, 3L, 4L, 5L, 6L }, BasicFieldOperator.IN);

			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// Some field sets group several fields, including empIdField twice and fields the test
			// never writes, so compareEntitySet must agree on empIncentivePercentageField,
			// empCTCField, empSavingsZiaPrediction and empSkillSetDescKeywordExtractionField as
			// well after the edit.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empExpenditureZiaIP.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empSkillSetDescZiaIPField.getFormCompId() }));
			formFieldSets
					.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId(),
							empIncentivePercentageField.getFormCompId(), empSalaryField.getFormCompId(),
							empSkillSetDescZiaIPField.getFormCompId() }));
			formFieldSets
					.add(FormFieldSet.getInstance(new Long[] { empCTCField.getFormCompId(),
							empSavingsZiaPrediction.getFormCompId(),
							empSkillSetDescKeywordExtractionField.getFormCompId() }));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet es = manager.getEntitySet(fs, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							// All three writes go through the same entity before it is closed.
							employeeEntityToUpdate.setValue(empSalaryField.getFormCompId(), newSalary);
							employeeEntityToUpdate.setValue(empExpenditureZiaIP.getFormCompId(), newZiaIp);
							employeeEntityToUpdate.setValue(empSkillSetDescZiaIPField.getFormCompId(), newSkillSet);
						}
					}
				}

				// Only the three written fields are listed for employee 1; the other fields in the
				// field sets are covered by the compareEntitySet check below.
				compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,
						Range.getInstance(1, 5));
				Assertions.assertTrue(compareEntitySet(es, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	@Test
	public void updateCompositeFieldTest() throws Exception {
		String newValue = "AddressLine";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1L, FormField.getInstance(empAddressLine1Field.getFormCompId()), newValue);

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,
					new Long[] { 1L, 2L, 3L, 4L, 5L, 6L }, BasicFieldOperator.IN);

			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empAddressLine1Field.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet es = manager.getEntitySet(fs, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empAddressLine1Field.getFormCompId(), newValue);
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,
						Range.getInstance(1, 5));
				Assertions.assertTrue(compareEntitySet(es, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Two entity sets over the same query each edit a different employee: the first changes
	 * employee 1's name and phone, the second finds "Person3" and changes that employee's name and
	 * salary. A compare set over empIds 1 and 3 must then show all four changes.
	 */
	@Test
	public void updateRecordsInMultipleFieldsTest() throws Exception {
		String newName1 = "Employee1";
		String newName2 = "Employee3";
		String newPhoneNumber = "0000000000";
		Double newSalary = 60000.0;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1L, FormField.getInstance(empNameField.getFormCompId()), newName1);
		expectedValues.put(1L, FormField.getInstance(empPhoneNoField.getFormCompId()), newPhoneNumber);
		expectedValues.put(3L, FormField.getInstance(empNameField.getFormCompId()), newName2);
		expectedValues.put(3L, FormField.getInstance(empSalaryField.getFormCompId()), newSalary);

		try (DataManager manager = new DataManager()) {
			// BETWEEN 1 and 10 matches all ten employees; the five-record fetch sets and Range 1
			// to 5 cover empIds 1 to 5.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
					BasicFieldOperator.BETWEEN);

			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empNameField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empWorkLocationField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empPhoneNoField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empSalaryField.getFormCompId() }));

			FetchSet fsToUpdateFirst = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			FetchSet fsToUpdateSecond = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			// The compare set is built with its own IN criteria for empIds 1 and 3 and a size of
			// 2, so it holds exactly the two edited employees.
			FieldCriteria fieldCriteriaToCompare = new FieldCriteria(empIdField, new Long[] { 1L, 3L },
					BasicFieldOperator.IN);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaToCompare, sortFields, 2);

			// All four entity sets are opened before either edit, including esToUpdateSecond,
			// which therefore was opened before employee 1 was renamed.
			try (DelugeEntitySet esToUpdateFirst = manager.getEntitySet(fsToUpdateFirst, formFieldSets);
					DelugeEntitySet es = manager.getEntitySet(fs, formFieldSets);
					DelugeEntitySet esToUpdateSecond = manager.getEntitySet(fsToUpdateSecond, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdateFirst = esToUpdateFirst.getEntities();
				if (iteratorToUpdateFirst.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdateFirst.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdateFirst = optionalEntity.get()) {
							employeeEntityToUpdateFirst.setValue(empNameField.getFormCompId(), newName1);
							employeeEntityToUpdateFirst.setValue(empPhoneNoField.getFormCompId(), newPhoneNumber);
						}
					}
				}

				// Unlike the other tests, this loop visits every entity of the set rather than
				// only the first.
				Iterator<Optional<DelugeEntity>> iteratorToUpdateSecond = esToUpdateSecond.getEntities();
				while (iteratorToUpdateSecond.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdateSecond.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdateSecond = optionalEntity.get()) {
							// The null check guards the equals call. Only "Person3" matches:
							// employee 1 no longer carries "Person1" once renamed, and the other
							// seeded names differ.
							if (employeeEntityToUpdateSecond.getValue(empNameField.getFormCompId()) != null) {
								if (employeeEntityToUpdateSecond.getValue(empNameField.getFormCompId())
										.equals("Person3")) {
									employeeEntityToUpdateSecond.setValue(empNameField.getFormCompId(), newName2);
									employeeEntityToUpdateSecond.setValue(empSalaryField.getFormCompId(), newSalary);
								}
							}
						}
					}
				}

				// Expected values are keyed by empIds 1 and 3, matching the two records in
				// esToCompare.
				compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,
						Range.getInstance(1, 5));
				Assertions.assertTrue(compareEntitySet(es, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Replaces the multi-select expertise of employee 1, seeded as "JAVA", with the list "C",
	 * "Data Analytics"; setValue replaces the whole list, whereas the add tests append.
	 */
	@Test
	public void updateUserDefinedMSFieldTest() throws Exception {
		List<String> expertise = Arrays.asList("C", "Data Analytics");
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1L, FormField.getInstance(empExpertiseMSField.getFormCompId()), expertise);

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
					BasicFieldOperator.BETWEEN);

			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empExpertiseMSField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet es = manager.getEntitySet(fs, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empExpertiseMSField.getFormCompId(), expertise);
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,
						Range.getInstance(1, 5));
				Assertions.assertTrue(compareEntitySet(es, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Points employee 1's single-select department lookup at a different department, chosen by
	 * record id.
	 */
	@Test
	public void updateSSLookupFieldTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
					BasicFieldOperator.BETWEEN);

			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			// getting Department record ids list to update in fetch set
			FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[] { 100L, 120L },
					BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsDept = new SortField[] { SortField.getInstance(deptIdField, true) };
			FetchSet fsDept = manager.getFetchSet(deptForm.getFormId(), fieldCriteriaDept, sortFieldsDept, 10);
			// The record ids are read from the department fetch set before any entity set exists,
			// so the new value and the expected value are the same id.
			List<Long> deptIdsList = fsDept.getRecordIds();
			Long newValue = deptIdsList.get(4);
			expectedValues.put(1L, FormField.getInstance(empDeptSSLookupField.getFormCompId()), newValue);

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empDeptSSLookupField.getFormCompId(), newValue);
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				// The check reads the lookup field as its raw record id, not through the related
				// department.
				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp,
						Range.getInstance(1, 5));
				Assertions.assertTrue(compareEntitySet(esEmp, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Changes a field of the department that employee 1 looks up, by going through the employee
	 * entity to its related department entity, and checks the value read through the lookup path.
	 */
	@Test
	public void updateSSLookupRelTest() throws Exception {
		// 111 lies outside the seeded department ids 101 to 110.
		Long newValue = 111L;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		// The expected FormField is built from a RelationshipPath over the department lookup plus
		// deptId, the same shape as the first field set, so the check reads deptId through
		// employee 1's lookup.
		expectedValues.put(1L,
				FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()),
						deptIdField.getFormCompId()),
				newValue);

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
					BasicFieldOperator.BETWEEN);

			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(
					FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()),
							new Long[] { deptIdField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							// getRelatedEntity gives the department entity behind the lookup; it
							// is closed before its parent entity.
							try (DelugeEntity relDeptEntity = employeeEntityToUpdate
									.getRelatedEntity(empDeptSSLookupField.getFormCompId())) {
								relDeptEntity.setValue(deptIdField.getFormCompId(), newValue);
							}
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp,
						Range.getInstance(1, 5));
				Assertions.assertTrue(compareEntitySet(esEmp, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Changes a department directly through a department entity set and checks that an employee
	 * entity set reading deptId through the lookup path agrees with the record set.
	 */
	@Test
	public void updateSSLookupRefFormTest() throws Exception {
		Long newValue = 111L;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

		try (DataManager manager = new DataManager()) {
			// NOT_EQUAL null matches every department with a deptId, so all ten seeded departments
			// are candidates.
			FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, null, BasicFieldOperator.NOT_EQUAL);

			List<FormFieldSet> deptFormFieldSets = new ArrayList<>();
			deptFormFieldSets.add(FormFieldSet.getInstance(new Long[] { deptIdField.getFormCompId() }));
			deptFormFieldSets.add(FormFieldSet.getInstance(new Long[] { deptRecordLinkIdField.getFormCompId() }));

			// Departments are sorted by record link id, so the first edited department is also the
			// one record in the compare set.
			SortField[] deptSortFields = new SortField[] { SortField.getInstance(deptRecordLinkIdField, true) };

			FetchSet fsDeptToUpdate = manager.getFetchSet(deptForm.getFormId(), fieldCriteriaDept, deptSortFields, 5);
			FetchSet fsDept = manager.getFetchSet(deptForm.getFormId(), fieldCriteriaDept, deptSortFields, 1);

			// The employee side uses NOT_EQUAL null and no sort; it checks whatever five employees
			// come first, not a chosen one.
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()),
					new Long[] { deptIdField.getFormCompId() }));

			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, null, 5);

			// The employee entity set is opened before the department edit, so the lookup path
			// must reflect a change made through another entity set.
			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsDeptToUpdate,
					deptFormFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsDept,
							deptFormFieldSets);
					DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity deptEntityToUpdate = optionalEntity.get()) {
							// The expected key is the department's record link id, read before
							// setValue; the compare check below keys on the same field.
							expectedValues.put((Long) deptEntityToUpdate.getValue(deptRecordLinkIdField.getFormCompId()),
									FormField.getInstance(deptIdField.getFormCompId()), newValue);
							deptEntityToUpdate.setValue(deptIdField.getFormCompId(), newValue);
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, deptRecordLinkIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, null,
						Range.getInstance(1, 5));
				Assertions.assertTrue(compareEntitySet(esEmp, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Replaces employee 1's single-select approver, seeded as user entry 0, with user entry 1.
	 */
	@Test
	public void updateSSUsersFieldTest() throws Exception {
		// Reads ssUsers, filled by initializeData on this same test instance.
		Long newValue = ssUsers.get(usersList.get(1));

		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1L, FormField.getInstance(empCurrApproverSSUserField.getFormCompId()), newValue);

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
					BasicFieldOperator.BETWEEN);

			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empCurrApproverSSUserField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			
			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empCurrApproverSSUserField.getFormCompId(), newValue);
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp,
						Range.getInstance(1, 5));

				Assertions.assertTrue(compareEntitySet(esEmp, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Replaces employee 1's multi-select approvers, seeded as user entry 0 alone, with entries 0
	 * and 1.
	 */
	@Test
	public void updateMSUsersFieldTest() throws Exception {
		// Entry 0 is already present; the new list keeps it first and adds entry 1, so the whole
		// list is replaced with a superset.
		List<Long> usersToUpdate = Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)));

		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1L, FormField.getInstance(empPrevApproverMSUserField.getFormCompId()), usersToUpdate);

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
					BasicFieldOperator.BETWEEN);

			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empPrevApproverMSUserField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empPrevApproverMSUserField.getFormCompId(), usersToUpdate);
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp,
						Range.getInstance(1, 5));

				Assertions.assertTrue(compareEntitySet(esEmp, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Points employee 1's current-manager self lookup, seeded to employee 1 itself, at another
	 * employee.
	 */
	@Test
	public void updateSSSelfLookupTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
					BasicFieldOperator.BETWEEN);

			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empCurrManagerSSSelfLookupField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			// getting Employee record ids list which are related to themselves as SSlookup
			// field to update in fetch set
			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			List<Long> empRecIdsList = fsEmpToUpdate.getRecordIds();
			Long newValue = empRecIdsList.get(4);
			expectedValues.put(1L, FormField.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), newValue);

			// The compare and read fetch sets are created after getRecordIds; all three share the
			// same criteria and sort.
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empCurrManagerSSSelfLookupField.getFormCompId(), newValue);
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp,
						Range.getInstance(1, 5));

				Assertions.assertTrue(compareEntitySet(esEmp, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Changes the empId of the employee that employee records point to through the current-manager
	 * self lookup. Since the seed points every employee at itself, editing the related entity
	 * changes the first employee's own empId to 11.
	 */
	@Test
	public void updateSSSelfLookupRelTest() throws Exception {
		Long newValue = 11L;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

		try (DataManager manager = new DataManager()) {
			// BETWEEN 1 and 11 still includes the edited record after its empId becomes 11.
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 11L },
					BasicFieldOperator.BETWEEN);

			// Sorting on the record link id instead of empId keeps the record order unchanged when
			// an empId is edited.
			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empRecordLinkIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(
					RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()),
					new Long[] { empIdField.getFormCompId() }));
			// The plain record link id field set provides the key value for the expected map and
			// the compare check.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empRecordLinkIdField.getFormCompId() }));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							try (DelugeEntity relDeptEntity = employeeEntityToUpdate
									.getRelatedEntity(empCurrManagerSSSelfLookupField.getFormCompId())) {
								// The expected key is the employee's own record link id, read
								// before the edit; because the self lookup points at the same
								// record, its path value is the one being changed.
								expectedValues.put(
										(Long) employeeEntityToUpdate
												.getValue(empRecordLinkIdField.getFormCompId()),
										FormField.getInstance(RelationshipPath
												.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()),
												empIdField.getFormCompId()),
										newValue);
								relDeptEntity.setValue(empIdField.getFormCompId(), newValue);
							}
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp,
						Range.getInstance(1, 5));
				Assertions.assertTrue(compareEntitySet(esEmp, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Changes an employee's own empId directly and checks that the current-manager self lookup
	 * path, which points back at the same record, reports the new value.
	 */
	@Test
	public void updateSSSelfLookupRefFormTest() throws Exception {
		Long newValue = 11L;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

		try (DataManager manager = new DataManager()) {
			// NOT_EQUAL null matches every employee with an empId, so the edited record still
			// matches after its empId changes to 11.
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(
					RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()),
					new Long[] { empIdField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empRecordLinkIdField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empRecordLinkIdField, true) };

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);

			// The read fetch set has no sort, unlike the update and compare sets, which use the
			// record link id.
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, null, 5);
			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity empEntityToUpdate = optionalEntity.get()) {
							// The key is read before the edit, and the expected field is the
							// lookup path rather than the plain empId field, so the check covers
							// the value seen through the self reference.
							expectedValues.put((Long) empEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId()),
									FormField.getInstance(
											RelationshipPath
													.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()),
											empIdField.getFormCompId()),
									newValue);
							empEntityToUpdate.setValue(empIdField.getFormCompId(), newValue);
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, null,
						Range.getInstance(1, 5));
				Assertions.assertTrue(compareEntitySet(esEmp, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Changes employee 1's single-select nationality from the seeded "Indian" to "NRI".
	 */
	@Test
	public void updateUserDefinedSSFieldTest() throws Exception {
		String nationality = "NRI";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1L, FormField.getInstance(empNationalityField.getFormCompId()), nationality);

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
					BasicFieldOperator.BETWEEN);

			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empNationalityField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet es = manager.getEntitySet(fs, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empNationalityField.getFormCompId(), nationality);
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,
						Range.getInstance(1, 5));
				Assertions.assertTrue(compareEntitySet(es, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Replaces employee 1's multi-select certification lookup, seeded with one certification, by
	 * two other certifications chosen by record id.
	 */
	@Test
	public void updateMSLookupFieldTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
					BasicFieldOperator.BETWEEN);

			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empCertMSLookupField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			// getting Certification record ids list to update in fetch set
			FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[] { 1000L, 1010L },
					BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsCert = new SortField[] { SortField.getInstance(certCourseCodeField, true) };
			FetchSet fsCert = manager.getFetchSet(certForm.getFormId(), fieldCriteriaCert, sortFieldsCert, 10);
			List<Long> certIdsList = fsCert.getRecordIds();
			List<Long> certifications = Arrays.asList(certIdsList.get(3), certIdsList.get(4));
			expectedValues.put(1L, FormField.getInstance(empCertMSLookupField.getFormCompId()), certifications);

			// This test uses ten-record fetch sets and Range 1 to 10, so all ten employees are
			// compared.
			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);

			try (DelugeEntitySet esEmpToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esEmpToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empCertMSLookupField.getFormCompId(), certifications);
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp,
						Range.getInstance(1, 10));

				Assertions.assertTrue(compareEntitySet(esEmp, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Renames the certification that employee 1 looks up, going through the multi-select lookup's
	 * related entity, and checks the name seen through the lookup path.
	 */
	@Test
	public void updateMSLookupRelTest() throws Exception {
		String newValue = "Oracle Certified Expert";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		// The expected value is keyed by employee 1 and the lookup-path FormField over certName,
		// not by the certification's own key.
		expectedValues.put(1L,
				FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()),
						certNameField.getFormCompId()),
				newValue);

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
					BasicFieldOperator.BETWEEN);

			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()),
					new Long[] { certNameField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							// Each employee was seeded with exactly one certification, so the
							// related entity refers to that single record.
							try (DelugeEntity relDeptEntity = employeeEntityToUpdate
									.getRelatedEntity(empCertMSLookupField.getFormCompId())) {
								relDeptEntity.setValue(certNameField.getFormCompId(), newValue);
							}
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp,
						Range.getInstance(1, 5));
				Assertions.assertTrue(compareEntitySet(esEmp, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Renames a certification directly and checks that an employee entity set, reading
	 * certification names through the lookup path, matches the record set.
	 */
	@Test
	public void updateMSLookupRefFormTest() throws Exception {
		String newValue = "Oracle Certified Expert";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

		try (DataManager manager = new DataManager()) {

			// NOT_EQUAL null on the course code matches all ten certifications; they are sorted by
			// record link id.
			FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, null, BasicFieldOperator.NOT_EQUAL);

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { certNameField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { certRecordLinkIdField.getFormCompId() }));

			SortField[] sortFieldsCert = new SortField[] { SortField.getInstance(certRecordLinkIdField, true) };

			FetchSet fsCertToUpdate = manager.getFetchSet(certForm.getFormId(), fieldCriteriaCert, sortFieldsCert, 5);
			FetchSet fsCert = manager.getFetchSet(certForm.getFormId(), fieldCriteriaCert, sortFieldsCert, 1);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsCertToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsCert, formFieldSets);) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity certEntityToUpdate = optionalEntity.get()) {
							// Keyed by the certification's record link id, read before the rename.
							expectedValues.put((Long) certEntityToUpdate.getValue(certRecordLinkIdField.getFormCompId()),
									FormField.getInstance(certNameField.getFormCompId()), newValue);
							certEntityToUpdate.setValue(certNameField.getFormCompId(), newValue);
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, certRecordLinkIdField.getFormCompId(), expectedValues);

				// Unlike the other RefForm tests, the employee entity set is created after the
				// edit, inside the block; it uses NOT_EQUAL null and no sort, covering the first
				// five employees returned.
				FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

				List<FormFieldSet> formFieldSetsForEmp = new ArrayList<>();
				formFieldSetsForEmp.add(FormFieldSet
						.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()),
								new Long[] { certNameField.getFormCompId() }));

				FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, null, 5);

				try (DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSetsForEmp)) {
					RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSetsForEmp, fieldCriteriaEmp, null,
							Range.getInstance(1, 5));
					Assertions.assertTrue(compareEntitySet(esEmp, wrs, formFieldSetsForEmp));
				}

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Replaces employee 1's previous-manager self lookup, seeded with employee 1 alone, with two
	 * other employees.
	 */
	@Test
	public void updateMSSelfLookupTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
					BasicFieldOperator.BETWEEN);

			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empPrevManagerMSSelfLookupField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			// getting Employee record ids list which are related to themselves as MSlookup
			// field to update in fetch set
			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			List<Long> empRecIdsList = fsEmpToUpdate.getRecordIds();
			List<Long> prevManager = Arrays.asList(empRecIdsList.get(3), empRecIdsList.get(4));
			expectedValues.put(1L, FormField.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()), prevManager);

			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);

			try (DelugeEntitySet esEmpToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp = manager.getEntitySet(fs, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esEmpToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empPrevManagerMSSelfLookupField.getFormCompId(), prevManager);
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp,
						Range.getInstance(1, 10));

				Assertions.assertTrue(compareEntitySet(esEmp, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Same as updateSSSelfLookupRelTest but through the multi-select previous-manager lookup: the
	 * related entity of the first employee is that employee itself, so its empId becomes 11.
	 */
	@Test
	public void updateMSSelfLookupRelTest() throws Exception {
		Long newValue = 11L;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

		try (DataManager manager = new DataManager()) {
			// BETWEEN 1 and 11 keeps the edited record inside the criteria after its empId becomes
			// 11.
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 11L },
					BasicFieldOperator.BETWEEN);

			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empRecordLinkIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(
					RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()),
					new Long[] { empIdField.getFormCompId() }));
			// Both the plain empId and the record link id are read, beside the lookup path, so the
			// compare check sees the key and the new value.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empRecordLinkIdField.getFormCompId() }));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							try (DelugeEntity relDeptEntity = employeeEntityToUpdate
									.getRelatedEntity(empPrevManagerMSSelfLookupField.getFormCompId())) {
								// The key is read from the parent entity before the edit; the
								// expected field is the lookup path over empId.
								expectedValues.put(
										(Long) employeeEntityToUpdate
												.getValue(empRecordLinkIdField.getFormCompId()),
										FormField.getInstance(RelationshipPath
												.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()),
												empIdField.getFormCompId()),
										newValue);
								relDeptEntity.setValue(empIdField.getFormCompId(), newValue);
							}
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp,
						Range.getInstance(1, 5));
				Assertions.assertTrue(compareEntitySet(esEmp, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Changes an employee's own empId directly and checks that the previous-manager lookup path,
	 * which the seed pointed back at each employee, matches the record set.
	 */
	@Test
	public void updateMSSelfLookupRefFormTest() throws Exception {
		Long newValue = 11L;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			// The update and compare sets read only the plain empId and the record link id; the
			// lookup path is read by a separate entity set with its own field set.
			List<FormFieldSet> formFieldSetsToCompare = new ArrayList<>();
			formFieldSetsToCompare.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			formFieldSetsToCompare.add(FormFieldSet.getInstance(new Long[] { empRecordLinkIdField.getFormCompId() }));

			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empRecordLinkIdField, true) };

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(
					RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()),
					new Long[] { empIdField.getFormCompId() }));

			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, null, 5);
			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSetsToCompare);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSetsToCompare);
					DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity empEntityToUpdate = optionalEntity.get()) {
							// The expected field here is the plain empId keyed by the record link
							// id, since esToCompare does not read the lookup path.
							expectedValues.put((Long) empEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId()),
									FormField.getInstance(empIdField.getFormCompId()), newValue);
							empEntityToUpdate.setValue(empIdField.getFormCompId(), newValue);
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, null,
						Range.getInstance(1, 5));
				Assertions.assertTrue(compareEntitySet(esEmp, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Replaces employee 1's inline subform rows with a single existing inline subform record
	 * chosen by record id.
	 */
	@Test
	public void updateInlineSubformTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
					BasicFieldOperator.BETWEEN);

			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empPersonalDetailsInlineSubformField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			// getting inline subform record ids list to update in fetch set
			FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField,
					bloodGroupList.toArray(), BasicFieldOperator.IN);

			SortField[] inlineSubformSortFields = new SortField[] {
					SortField.getInstance(empPersonalDetailsInlineSubFormBloodGroupField, true) };
			FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(),
					inlineSubformFieldCriteria, inlineSubformSortFields, 10);
			// Index 3 of the ten inline subform records, sorted by blood group, becomes the only
			// row; singletonList gives the one-element list setValue receives.
			List<Long> subFormIdsList = subFormfs.getRecordIds();
			List<Long> personalDetails = Collections.singletonList(subFormIdsList.get(3));
			expectedValues.put(1L, FormField.getInstance(empPersonalDetailsInlineSubformField.getFormCompId()),
					personalDetails);

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);

			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);

			try (DelugeEntitySet esEmpToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esEmpToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empPersonalDetailsInlineSubformField.getFormCompId(),
									personalDetails);
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp,
						Range.getInstance(1, 10));

				Assertions.assertTrue(compareEntitySet(esEmp, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Changes the blood group of employee 1's inline subform row through the related entity and
	 * checks the value seen through the subform path.
	 */
	@Test
	public void updateInlineSubformRelTest() throws Exception {
		// "Rb+" is not one of the seeded blood groups.
		String newValue = "Rb+";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1L,
				FormField.getInstance(
						RelationshipPath.getInstance(empPersonalDetailsInlineSubformField.getFormCompId()),
						empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId()),
				"Rb+");

		// Unlike most tests, the manager is built with a DelugeDataModerator whose selection
		// option is ALLOW_OTHER_OPTION, which is the setting this test writes the unlisted "Rb+"
		// under.
		try (DataManager manager = new DataManager(new DelugeDataModerator(new SimpleDataFormatter(),
				new DelugeDataSanitizer(), PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION))) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
					BasicFieldOperator.BETWEEN);

			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets
					.add(FormFieldSet.getInstance(
							RelationshipPath.getInstance(empPersonalDetailsInlineSubformField.getFormCompId()),
							new Long[] { empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							// getRelatedEntity over the inline subform field gives the subform row
							// entity, closed before the employee entity.
							try (DelugeEntity relDeptEntity = employeeEntityToUpdate
									.getRelatedEntity(empPersonalDetailsInlineSubformField.getFormCompId())) {
								relDeptEntity.setValue(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(),
										newValue);
							}
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp,
						Range.getInstance(1, 5));
				Assertions.assertTrue(compareEntitySet(esEmp, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Points employee 1's bidirectional designation lookup at another designation and checks both
	 * the employee side and, through desgEmpEmployeeIdField, the designation side.
	 */
	@Test
	public void updateBidirectionalLookupFieldTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
					BasicFieldOperator.BETWEEN);

			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empDesgBidirectionalLookupField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			// getting Designation record ids list to update in fetch set
			FieldCriteria fieldCriteriaDesg = new FieldCriteria(desgIdField, new Long[] { 100L, 120L },
					BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsDesg = new SortField[] { SortField.getInstance(desgIdField, true) };

			// The designation side reads only desgEmpEmployeeIdField, the field checked after the
			// employee's lookup changes.
			List<FormFieldSet> formFieldSetsDesg = new ArrayList<>();
			formFieldSetsDesg.add(FormFieldSet.getInstance(new Long[] { desgEmpEmployeeIdField.getFormCompId() }));

			FetchSet fsDept = manager.getFetchSet(desgForm.getFormId(), fieldCriteriaDesg, sortFieldsDesg, 10);
			List<Long> desgIdsList = fsDept.getRecordIds();
			Long newValue = desgIdsList.get(4);
			expectedValues.put(1L, FormField.getInstance(empDesgBidirectionalLookupField.getFormCompId()), newValue);

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			// A five-record designation fetch set over the same criteria and sort; its entity set
			// is opened before the edit like the employee sets.
			FetchSet fsDesgUpdated = manager.getFetchSet(desgForm.getFormId(), fieldCriteriaDesg, sortFieldsDesg, 5);

			try (DelugeEntitySet esEmpToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets);
					DelugeEntitySet esDesgUpdated = manager.getEntitySet(fsDesgUpdated, formFieldSetsDesg)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esEmpToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empDesgBidirectionalLookupField.getFormCompId(),
									newValue);
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordSet wrsEmp = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp,
						Range.getInstance(1, 5));

				Assertions.assertTrue(compareEntitySet(esEmp, wrsEmp, formFieldSets));

				// The second comparison covers designations 101 to 105 only, which include the new
				// target 105 and employee 1's original designation 101.
				RecordSet wrsDesg = getRecordSet(desgForm.getFormId(), formFieldSetsDesg, fieldCriteriaDesg,
						sortFieldsDesg, Range.getInstance(1, 5));
				Assertions.assertTrue(compareEntitySet(esDesgUpdated, wrsDesg, formFieldSetsDesg));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Renames the designation that employee 1 looks up through the bidirectional lookup's related
	 * entity and checks the name seen through the lookup path.
	 */
	@Test
	public void updateBidirectionalLookupRelTest() throws Exception {
		String newValue = "Admin";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1L,
				FormField.getInstance(
						RelationshipPath.getInstance(empDesgBidirectionalLookupField.getFormCompId()),
						desgNameField.getFormCompId()),
				newValue);

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
					BasicFieldOperator.BETWEEN);

			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(
					FormFieldSet.getInstance(RelationshipPath.getInstance(empDesgBidirectionalLookupField.getFormCompId()),
							new Long[] { desgNameField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							try (DelugeEntity relDeptEntity = employeeEntityToUpdate
									.getRelatedEntity(empDesgBidirectionalLookupField.getFormCompId())) {
								relDeptEntity.setValue(desgNameField.getFormCompId(), newValue);
							}
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp,
						Range.getInstance(1, 5));
				Assertions.assertTrue(compareEntitySet(esEmp, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Renames a designation directly and checks that employees reading designation names through
	 * the bidirectional lookup path agree with the record set.
	 */
	@Test
	public void updateBidirectionalLookupRefFormTest() throws Exception {
		String newValue = "Admin";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		// Keyed by 101 because the compare check uses desgId as the key field, and the first
		// designation by ascending desgId is 101 ("PAT"), the one edited below.
		expectedValues.put(101L, FormField.getInstance(desgNameField.getFormCompId()), newValue);

		try (DataManager manager = new DataManager()) {
			// NOT_EQUAL null on the name matches all ten designations.
			FieldCriteria fieldCriteriaDesg = new FieldCriteria(desgNameField, null, BasicFieldOperator.NOT_EQUAL);

			List<FormFieldSet> formFieldSetsDesg = new ArrayList<>();
			formFieldSetsDesg.add(FormFieldSet.getInstance(new Long[] { desgNameField.getFormCompId() }));
			formFieldSetsDesg.add(FormFieldSet.getInstance(new Long[] { desgIdField.getFormCompId() }));

			SortField[] sortFieldsDept = new SortField[] { SortField.getInstance(desgIdField, true) };

			FetchSet fsDeptToUpdate = manager.getFetchSet(desgForm.getFormId(), fieldCriteriaDesg, sortFieldsDept, 5);
			FetchSet fsDept = manager.getFetchSet(desgForm.getFormId(), fieldCriteriaDesg, sortFieldsDept, 1);

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(
					RelationshipPath.getInstance(empDesgBidirectionalLookupField.getFormCompId()),
					new Long[] { desgNameField.getFormCompId() }));

			// The employee set has no sort; it covers whichever five employees come first, so it
			// may not include the employee linked to designation 101.
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, null, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsDeptToUpdate, formFieldSetsDesg);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsDept, formFieldSetsDesg);
					DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity deptEntityToUpdate = optionalEntity.get()) {
							deptEntityToUpdate.setValue(desgNameField.getFormCompId(), newValue);
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, desgIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, null,
						Range.getInstance(1, 5));
				Assertions.assertTrue(compareEntitySet(esEmp, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Replaces employee 1's emergency contact subform rows with one existing contact record chosen
	 * by record id.
	 */
	@Test
	public void updateSubformFieldTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
					BasicFieldOperator.BETWEEN);

			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empEmergencyContactSubFormField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			// getting emergency contact subform record ids list to update in fetch set
			FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField, "Contact*", BasicFieldOperator.LIKE);

			// No sort is given, so index 3 is whichever contact the fetch set returns fourth; the
			// test needs only a valid record id.
			SortField[] subformSortFields = null;

			FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria,
					subformSortFields, 10);
			List<Long> subFormIdsList = subFormfs.getRecordIds();
			List<Long> personalDetails = Collections.singletonList(subFormIdsList.get(3));
			expectedValues.put(1L, FormField.getInstance(empEmergencyContactSubFormField.getFormCompId()),
					personalDetails);

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);

			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);

			try (DelugeEntitySet esEmpToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esEmpToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empEmergencyContactSubFormField.getFormCompId(),
									personalDetails);
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp,
						Range.getInstance(1, 10));

				Assertions.assertTrue(compareEntitySet(esEmp, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Renames employee 1's emergency contact through the subform's related entity and checks the
	 * name seen through the subform path.
	 */
	@Test
	public void updateSubformRelTest() throws Exception {
		// "Contact11" follows the seeded pattern but is not among the seeded names.
		String newValue = "Contact11";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1L,
				FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()),
						emerContactNameField.getFormCompId()),
				newValue);

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
					BasicFieldOperator.BETWEEN);

			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets
					.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()),
							new Long[] { emerContactNameField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							try (DelugeEntity relDeptEntity = employeeEntityToUpdate
									.getRelatedEntity(empEmergencyContactSubFormField.getFormCompId())) {
								relDeptEntity.setValue(emerContactNameField.getFormCompId(), newValue);
							}
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp,
						Range.getInstance(1, 5));
				Assertions.assertTrue(compareEntitySet(esEmp, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Renames an emergency contact directly and checks that employees reading contact names
	 * through the subform path agree with the record set.
	 */
	@Test
	public void updateSubformRefFormTest() throws Exception {
		String newValue = "Contact11";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

		try (DataManager manager = new DataManager()) {
			// NOT_EQUAL null on the contact name matches all ten contacts; they are sorted by
			// record link id.
			FieldCriteria fieldCriteria = new FieldCriteria(emerContactNameField, null, BasicFieldOperator.NOT_EQUAL);

			List<FormFieldSet> formFieldSetsEmer = new ArrayList<>();
			formFieldSetsEmer.add(FormFieldSet.getInstance(new Long[] { emerContactNameField.getFormCompId() }));
			formFieldSetsEmer.add(FormFieldSet.getInstance(new Long[] { emergencyContactRecordLinkId.getFormCompId() }));

			SortField[] sortFieldsEmer = new SortField[] {
					SortField.getInstance(emergencyContactRecordLinkId, true) };

			// Named fsEmpToUpdate but built over the emergency contact form; it supplies the
			// contact entity to rename.
			FetchSet fsEmpToUpdate = manager.getFetchSet(emerForm.getFormId(), fieldCriteria, sortFieldsEmer, 5);
			FetchSet fsToCompare = manager.getFetchSet(emerForm.getFormId(), fieldCriteria, sortFieldsEmer, 1);

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets
					.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()),
							new Long[] { emerContactNameField.getFormCompId() }));

			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, null, 5);
			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSetsEmer);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSetsEmer);
					DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity empEntityToUpdate = optionalEntity.get()) {
							// Keyed by the contact's record link id, read before the rename.
							expectedValues.put(
									(Long) empEntityToUpdate.getValue(emergencyContactRecordLinkId.getFormCompId()),
									FormField.getInstance(emerContactNameField.getFormCompId()), newValue);
							empEntityToUpdate.setValue(emerContactNameField.getFormCompId(), newValue);
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, emergencyContactRecordLinkId.getFormCompId(),
						expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, null,
						Range.getInstance(1, 5));
				Assertions.assertTrue(compareEntitySet(esEmp, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Changes the empId of the first employee by record link id to 11 and checks that sets opened
	 * after the edit still agree, with the record link id as the sort, which the edit does not
	 * change.
	 */
	@Test
	public void checkSortOrderOnUpdateNumberFieldInES() throws Exception {
		Long newValue = 11L;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

		try (DataManager manager = new DataManager()) {
			// BETWEEN 1 and 20 keeps the edited record, whose empId becomes 11, inside the
			// criteria.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 20L },
					BasicFieldOperator.BETWEEN);

			SortField[] sortFields = new SortField[] { SortField.getInstance(empRecordLinkIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empRecordLinkIdField.getFormCompId() }));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			// Stays null if the update set yields no entity; otherwise it carries the edited
			// record's link id to the compare criteria.
			Long recId = null;

			// The update entity set is closed before the compare and read sets are created, so
			// this test checks entity sets opened after the edit.
			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							recId = (Long) employeeEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId());
							expectedValues.put(recId, FormField.getInstance(empIdField.getFormCompId()), newValue);
							employeeEntityToUpdate.setValue(empIdField.getFormCompId(), newValue);
						}
					}
				}
			}

			// The compare set selects the edited record by its link id, the key the expected map
			// uses.
			FieldCriteria fieldCriteriaToCompare = new FieldCriteria(empRecordLinkIdField, recId, BasicFieldOperator.EQUAL);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaToCompare, sortFields, 1);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			try (DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet es = manager.getEntitySet(fs, formFieldSets)) {

				compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,
						Range.getInstance(1, 10));

				Assertions.assertTrue(compareEntitySet(es, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Renames the employee first in descending empId order and checks that the descending entity
	 * set agrees with the record set.
	 */
	@Test
	public void checkSortOrderOnUpdateCompositeFieldInES() throws Exception {
		String newValue = "Employee10";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		// Keyed by 10 because the sort is descending and empId 10 is the highest seeded id, so it
		// is both the edited entity and the one record in the compare set.
		expectedValues.put(10L, FormField.getInstance(empNameField.getFormCompId()), newValue);

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 20L },
					BasicFieldOperator.BETWEEN);

			// false selects descending order, the only descending sort in these tests.
			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, false) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empNameField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet es = manager.getEntitySet(fs, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empNameField.getFormCompId(), newValue);
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,
						Range.getInstance(1, 10));

				Assertions.assertTrue(compareEntitySet(es, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Appends one value to employee 1's multi-select expertise with addValue instead of replacing
	 * it.
	 */
	@Test
	public void addValueToMSFieldTest() throws Exception {
		String newValue = "Data Analytics";
		// The seed stored "JAVA", so appending "Data Analytics" should give "JAVA", "Data
		// Analytics", in that order.
		List<String> expertise = Arrays.asList("JAVA", "Data Analytics");
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1L, FormField.getInstance(empExpertiseMSField.getFormCompId()), expertise);

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
					BasicFieldOperator.BETWEEN);

			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empNameField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empExpertiseMSField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

			try (DelugeEntitySet esEmpToAdd = manager.getEntitySet(fsToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esEmpToAdd.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToAdd = optionalEntity.get()) {
							employeeEntityToAdd.addValue(empExpertiseMSField.getFormCompId(), newValue);
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,
						Range.getInstance(1, 5));

				Assertions.assertTrue(compareEntitySet(esEmp, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Appends two values at once with addValues; the expected list is the seeded "JAVA" followed
	 * by both, in the order given.
	 */
	@Test
	public void addValuesMSFieldTest() throws Exception {
		List<Object> expertise = Arrays.asList("Data Analytics", "Python");
		List<Object> expectedExpertise = Arrays.asList("JAVA", "Data Analytics", "Python");

		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1L, FormField.getInstance(empExpertiseMSField.getFormCompId()), expectedExpertise);

		// Built with the ALLOW_OTHER_OPTION moderator like updateInlineSubformRelTest.
		try (DataManager manager = new DataManager(new DelugeDataModerator(new SimpleDataFormatter(),
				new DelugeDataSanitizer(), PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION))) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
					BasicFieldOperator.BETWEEN);

			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empNameField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empExpertiseMSField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

			try (DelugeEntitySet esEmpToAdd = manager.getEntitySet(fsToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToAdd = esEmpToAdd.getEntities();
				if (iteratorToAdd.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToAdd.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToAdd = optionalEntity.get()) {
							employeeEntityToAdd.addValues(empExpertiseMSField.getFormCompId(), expertise);
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,
						Range.getInstance(1, 5));

				Assertions.assertTrue(compareEntitySet(esEmp, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Appends one certification record id to employee 1's multi-select lookup with addValue,
	 * building the expected list from the value present before the append.
	 */
	@Test
	public void addValueMSLookupFieldTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
					BasicFieldOperator.BETWEEN);

			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empCertMSLookupField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			// getting Certification record ids list to update in fetch set
			FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[] { 1000L, 1010L },
					BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsCert = new SortField[] { SortField.getInstance(certCourseCodeField, true) };
			FetchSet fsCert = manager.getFetchSet(certForm.getFormId(), fieldCriteriaCert, sortFieldsCert, 10);
			// All ten certifications sorted by course code; index 3 is code 1004, whose record id
			// is appended.
			List<Long> certIdsList = fsCert.getRecordIds();

			FetchSet fsEmpToAdd = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);

			try (DelugeEntitySet esEmpToAdd = manager.getEntitySet(fsEmpToAdd, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToAdd = esEmpToAdd.getEntities();
				Long newValue = certIdsList.get(3);
				if (iteratorToAdd.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToAdd.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToAdd = optionalEntity.get()) {
							// The current value is copied into a fresh list before the append, so
							// the expectation is built from the state before addValue and the list
							// returned by getValue is not modified.
							List<Long> certIds = new ArrayList<>();
							certIds.addAll(
									(List<Long>) employeeEntityToAdd.getValue(empCertMSLookupField.getFormCompId()));
							certIds.add(newValue);
							expectedValues.put(1L, FormField.getInstance(empCertMSLookupField.getFormCompId()),
									certIds);
							// The expected map holds the seeded certification followed by the new
							// id; addValue must produce that order.
							employeeEntityToAdd.addValue(empCertMSLookupField.getFormCompId(), newValue);
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp,
						Range.getInstance(1, 10));

				Assertions.assertTrue(compareEntitySet(esEmp, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Appends user entry 1 to employee 1's multi-select approvers, which start with entry 0, using
	 * addValue.
	 */
	@Test
	public void addValueMSUsersFieldTest() throws Exception {
		Long newValue = msUsers.get(usersList.get(1));

		// The expected order is the seeded entry 0 followed by the appended entry 1.
		List<Long> expectedUsers = Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)));

		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1L, FormField.getInstance(empPrevApproverMSUserField.getFormCompId()), expectedUsers);

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
					BasicFieldOperator.BETWEEN);

			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empPrevApproverMSUserField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToAdd = esToUpdate.getEntities();
				if (iteratorToAdd.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToAdd.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToAdd = optionalEntity.get()) {
							employeeEntityToAdd.addValue(empPrevApproverMSUserField.getFormCompId(), newValue);
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp,
						Range.getInstance(1, 5));

				Assertions.assertTrue(compareEntitySet(esEmp, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}
	/**
	 * Appends user entries 1 and 2 with addValues to the seeded entry 0; the result is expected in
	 * the order 0, 1, 2.
	 */
	@Test
	public void addValuesMSUsersFieldTest() throws Exception {
		// Typed as List<Object>, the element type addValues is called with here, unlike the
		// List<Long> used with setValue in updateMSUsersFieldTest.
		List<Object> msUsersList = Arrays.asList(msUsers.get(usersList.get(1)), msUsers.get(usersList.get(2)));

		List<Object> expectedUsers = Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)), msUsers.get(usersList.get(2)));

		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1L, FormField.getInstance(empPrevApproverMSUserField.getFormCompId()), expectedUsers);

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
					BasicFieldOperator.BETWEEN);

			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empPrevApproverMSUserField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToAdd = esToUpdate.getEntities();
				if (iteratorToAdd.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToAdd.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToAdd = optionalEntity.get()) {
							employeeEntityToAdd.addValues(empPrevApproverMSUserField.getFormCompId(), msUsersList);
						}
					}
				}

				compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordSet wrs = getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp,
						Range.getInstance(1, 5));

				Assertions.assertTrue(compareEntitySet(esEmp, wrs, formFieldSets));

				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}
}

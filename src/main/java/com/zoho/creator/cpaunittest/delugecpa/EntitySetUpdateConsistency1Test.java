/*
 * Checks that a change written through one Deluge entity set shows up in other entity sets taken
 * from the same DataManager, and that those sets agree with a direct record query. Class setup
 * resolves the field and form handles once. Before each test, five forms are cleared, ten linked
 * employees are seeded, their manager self lookups are pointed at their own IDs, and only then is
 * a test transaction opened. Each test builds three or four entity sets over shared criteria and
 * writes through one or two of them. It then checks a one-record set against an expected map and a
 * fresh set against a RecordQuery, and marks the transaction committable.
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
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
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
 * JUnit's default lifecycle gives each test method a fresh instance, so the instance lists and the
 * ssUsers and msUsers maps below are rebuilt for every test. The static FormField and ZCForm
 * handles are shared across tests and assigned once by initialize.
 */
public class EntitySetUpdateConsistency1Test {

	/**
	 * Employee-form field handles, filled in initialize from the test app's form descriptors.
	 * Tests pass their getFormCompId values as keys to Record.set, FormFieldSet, setValue and
	 * addValue.
	 */
	private static FormField empRecordLinkIdField;
	private static FormField empIdField;
	private static FormField empNickNameField;
	private static FormField empAddressLine1Field;
	private static FormField empAddressCityField;
	private static FormField empNationalityField;
	private static FormField empWorkLocationField;
	private static FormField empPhoneNoField;
	private static FormField empSalaryField;
	private static FormField empTaxPredictionField;
	private static FormField empExpertiseMSField;
	private static FormField empDeptSSLookupField;
	private static FormField empCertMSLookupField;
	private static FormField empPersonalDetailsInlineSubformField;
	/**
	 * Resolved differently from the other handles: the inline subform's referenced form is reached
	 * from the employee form by link name, and this field is then found on that form by its form
	 * component id.
	 */
	private static FormField empPersonalDetailsInlineSubFormBloodGroupField;
	private static FormField empDesgBidirectionalLookupField;
	private static FormField empEmergencyContactSubFormField;
	private static FormField empCurrManagerSSSelfLookupField;
	private static FormField empPrevManagerMSSelfLookupField;
	private static FormField empCurrApproverSSUserField;
	private static FormField empPrevApproverMSUserField;
	
	/**
	 * Department handles; department records carry deptId values 101 to 110 from idsList, seeded
	 * in initializeData.
	 */
	private static FormField deptRecordLinkIdField;
	private static FormField deptIdField;
	private static FormField deptNameField;

	/**
	 * Certification handles; certification records carry course codes 1001 to 1010, seeded in
	 * initializeData.
	 */
	private static FormField certRecordLinkIdField;
	private static FormField certCourseCodeField;
	private static FormField certNameField;

	/**
	 * Designation handles; designation records reuse idsList, so desgId also runs from 101 to 110.
	 */
	private static FormField desgRecordLinkIdField;
	private static FormField desgIdField;
	private static FormField desgNameField;
	/**
	 * The employee field on the designation form, fetched only in the bidirectional lookup test to
	 * check the designation end of the employee link.
	 */
	private static FormField desgEmpEmployeeIdField;

	/**
	 * Emergency-contact handles; contact records are attached to employees through the
	 * emergency-contact subform field.
	 */
	private static FormField emergencyContactRecordLinkId;
	private static FormField emerContactNameField;
	private static FormField emerContactphoneNumberField;
	
	/**
	 * Forms taken from CPAImplUtil.MMB in initialize. Their getFormId values pick the target form
	 * for deletes, record sets, fetch sets and record queries.
	 */
	private static ZCForm empForm;
	private static ZCForm empPersonalDetailsInlineSubform;
	private static ZCForm deptForm;
	private static ZCForm certForm;
	private static ZCForm desgForm;
	private static ZCForm emerForm;

	/**
	 * Index i of each list below feeds the i-th seeded employee, with i from 0 to 9. For example,
	 * i = 4 gives department 105 Sales, course 1005, designation 105 Manager and blood group B+.
	 */
	List<Long> idsList = new ArrayList<Long>(
			Arrays.asList((long)101, (long)102, (long)103, (long)104, (long)105, (long)106, (long)107, (long)108, (long)109, (long)110));
	List<String> departmentNamesList = new ArrayList<String>(
			Arrays.asList("General", "Marketing", "Finance", "Operations", "Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));
	/**
	 * Course codes 1001 to 1010. The certification tests select them with BETWEEN 1000 and 1010,
	 * which covers all ten.
	 */
	List<Long> courseCodeList = new ArrayList<Long>(
			Arrays.asList((long)1001, (long)1002, (long)1003, (long)1004, (long)1005, (long)1006, (long)1007, (long)1008, (long)1009, (long)1010));
	List<String> certificationNamesList = new ArrayList<String>(
			Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect", 
					"ITIL Foundation", "Citrix Certified Associate", "OCAJP", "Spring Professional Certification", "Project Management Professional"));
	/**
	 * The list holds repeats: O+ at indexes 0 and 6, and B+ at 4 and 9. Some employees therefore
	 * share a blood group, and the inline subform test filters on this whole list with IN.
	 */
	List<String> bloodGroupList = new ArrayList<String>(
			Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
	List<String> designationNamesList = new ArrayList<String>(
			Arrays.asList("PAT", "PA", "Associate", "Senior Associate", "Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO"));

	/**
	 * Filled in initializeData by getUserFieldDetails for the single-user and multi-user approver
	 * fields, and read by the user-field tests. Both stay null until that setup has run for the
	 * current instance.
	 */
	Map<String, Long> ssUsers = null;
	Map<String, Long> msUsers = null;
	/**
	 * Keys into ssUsers and msUsers. Seeding gives every employee the id for index 0, and the user
	 * tests swap in or add the ids for indexes 1 and 2.
	 */
	List<String> usersList = new ArrayList<String>(
			Arrays.asList("approver1@corp.com", "approver2@corp.com", "approver3@corp.com"));

	/**
	 * Opens the transaction at the end of initializeData and closes it in endTransaction, so
	 * seeding runs outside it and each test body runs inside it.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

	/**
	 * Runs once before any test in the class. It assigns every static handle used by
	 * initializeData and the tests, so those handles are null until it has run.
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
		empNickNameField = FormField.getInstance(employeeForm.empNickName.getId());
		empAddressLine1Field = FormField.getInstance(employeeForm.empAddress.getAddressLine1());
		empAddressCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
		empNationalityField = FormField.getInstance(employeeForm.empNationality.getId());
		empWorkLocationField = FormField.getInstance(employeeForm.empWorkLocation.getId());
		empPhoneNoField = FormField.getInstance(employeeForm.empPhoneNo.getId());
		empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
		// Built from the savings Zia prediction component. Only the prediction test reads it,
		// grouped with salary in one FormFieldSet.
		empTaxPredictionField = FormField.getInstance(employeeForm.empSavingsZiaPrediction.getId());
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
		
		DelugeCPATestApp.EmergencyContactForm emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
		emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
		emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
		emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());
		
		// The employee form must be set before the inline subform is resolved from it a few lines
		// below.
		empForm = (ZCForm)CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		deptForm = (ZCForm)CPAImplUtil.MMB.getForm(departmentForm.form.getId());
		certForm = (ZCForm)CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
		desgForm = (ZCForm)CPAImplUtil.MMB.getForm(designationForm.form.getId());
		emerForm = (ZCForm)CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
		
		// The inline subform is reached through the employee form's subform field and its
		// referenced form, and its blood-group field is then found on that form; both lookups go
		// by link name.
		empPersonalDetailsInlineSubform = empForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
		empPersonalDetailsInlineSubFormBloodGroupField = FormField.getInstance(empPersonalDetailsInlineSubform.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
		
	}

	/**
	 * Runs before every test. It clears the forms, seeds ten employees with their related records,
	 * then fills their self lookups, and opens the test transaction last.
	 */
	@BeforeEach
	public void initializeData() throws Exception {
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		
		// Each delete compares the form's record-link id field with null under NOT_EQUAL. It is
		// used here to clear the form, so every test starts from the same ten employees. The
		// inline subform's own form is not cleared by this list.
		queryManager.delete(empForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(deptForm.getFormId(), new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(certForm.getFormId(), new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(desgForm.getFormId(), new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(emerForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		
		// Collects the ten employee records so they are persisted together by one persistRecordSet
		// call after the loop.
		RecordSet wr = RecordSet.getInstance(empForm.getFormId());

		// Each iteration builds one department, certification, designation, contact and inline
		// subform record and attaches them to that iteration's employee. The related records are
		// never added to wr themselves; they travel only as values of employee fields.
		for (int i = 0; i < 10; i++) {
			Record deptRelRecord = Record.getInstance(deptForm.getFormId());
			deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
			deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
			// fillRecordStatus is given each related record with its own form. The inline subform
			// record further down gets its status set directly instead.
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
			DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord, empForm);

			// Employee ids run from 1 to 10 (i + 1), separate from idsList's 101 to 110. The tests
			// key their expected values on these small ids.
			baseEmpRecord.set(empIdField.getFormCompId(), (long)(i + 1));
			baseEmpRecord.set(empNickNameField.getFormCompId(), "Person" + (i + 1));
			baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 " + (i + 1));
			baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City " + (i + 1));
			baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
			baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
			baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
			// Salary falls by 1000 per employee: i = 0 gives 25000 for employee 1, and i = 9 gives
			// 16000 for employee 10.
			long salary = 25000 - (i * 1000);
			baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
			// Every employee starts with the single expertise JAVA. The add-value tests expect it
			// to stay first, ahead of the added options.
			baseEmpRecord.set(empExpertiseMSField.getFormCompId(), "JAVA");
			// The lookup fields receive the Record objects built above rather than ids. This links
			// each employee to its own department, certification and designation: employee 1 gets
			// department 101, course 1001 and designation 101.
			baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
			baseEmpRecord.set(empCertMSLookupField.getFormCompId(), certRelRecord);
			baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);
			
			// The same user lookup repeats on every iteration, and each field keeps the map from
			// the last call. Both approver fields get the id mapped for usersList index 0.
			ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(), usersList);
			baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(usersList.get(0)));
			msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(), usersList);
			baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), msUsers.get(usersList.get(0)));
			
			// One emergency contact per employee, named Contact1 to Contact10. The subform test
			// later matches these names with LIKE Contact*.
			Record subFormRelRecord = Record.getInstance(emerForm.getFormId());
			subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i + 1));
			subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");
			DelugeLayerTestUtil.fillRecordStatus(subFormRelRecord, emerForm);
			baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), subFormRelRecord);

			Record inlineSubFormRelRecord = Record.getInstance(empPersonalDetailsInlineSubform.getFormId());
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), bloodGroupList.get(i));
			// Record_Status is looked up by label on the inline subform's form and set to 0
			// directly, instead of through fillRecordStatus.
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(), (long)0);
			baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), inlineSubFormRelRecord);
			
			// Only the employee record joins wr; everything built above reaches the store through
			// this record's fields.
			wr.addRecord(baseEmpRecord);
		}
		// Stores the batch before the self-lookup step, which needs each employee's stored ID
		// value and reads it back from a fresh fetch.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);

		// BETWEEN 1 and 10 covers all ten seeded employees; most tests reuse the same bounds.
		FieldCriteria fieldCriteriaInit = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
		// Three single-field sets: empId, plus the two manager lookups that the loop below writes.
		List<FormFieldSet> managerFormFieldSets = new ArrayList<FormFieldSet>();
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));
		
		// Range 1 to 10 asks for all ten employees, so every one of them gets its self reference.
		RecordSet wrsInit = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), managerFormFieldSets, fieldCriteriaInit, null, Range.getInstance(1, 10));
		
		Iterator<Optional<Record>> initRecIditerator = wrsInit.getRecords();
		// An absent Optional is skipped, and that employee's manager lookups keep their seeded
		// empty value.
		while (initRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = initRecIditerator.next();

			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				
				// The component labelled ID is copied into both manager lookups, so each
				// employee's current and previous manager hold that employee's own ID. The
				// self-lookup relation tests build on this.
				Long empRecordLinkId = (Long)record.getValue(empForm.getFormComponentByLabelName("ID").getFormComponentId());
				record.set(empCurrManagerSSSelfLookupField.getFormCompId(), empRecordLinkId);
				record.set(empPrevManagerMSSelfLookupField.getFormCompId(), empRecordLinkId);
				
				// updateRecord registers the change in wrsInit, so the second persistRecordSet
				// writes the lookup values.
				wrsInit.updateRecord(record);
			}
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrsInit);

		// Started last, so the clearing, seeding and self-lookup updates above are not part of the
		// test transaction.
		delugeTransactionUtil.beginTransaction();
	}

	@AfterEach
	public void endTransaction() throws Exception {
		delugeTransactionUtil.endTransaction();
	}
	
	/**
	 * Renames employee 1 from the seeded Person1 to Employee1 through fsToUpdate's entity set. The
	 * change is then checked in a one-record set and in a set compared against a RecordQuery. All
	 * three fetch sets share the criteria and the ascending empId sort, so the first entity of
	 * each is employee 1, which is why the expected map is keyed 1L.
	 */
	@Test
	public void updateBasicFieldESConsistencyTest() throws Exception {
		String newValue = "Employee1";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(empNickNameField.getFormCompId()), newValue);
		
		try(DataManager manager = new DataManager()) {

			// The IN list names six ids, but fs is given 2 and the record query below uses Range 1
			// to 2. The consistency check therefore looks at two rows.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 2L, 3L, 4L, 5L, 6L}, BasicFieldOperator.IN);
			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNickNameField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			
			// Three sets come from one query, and only esToUpdate is written. The other two are
			// only read, so any new nickname they report must have come from that single write.
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 2);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 2);	
					
			// Resources in this block close in reverse order of declaration: es first, then
			// esToCompare, then esToUpdate, all after the checks below.
			try (DelugeEntitySet esToUpdate  = manager.getEntitySet(fsToUpdate, formFieldSets);
				DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets);
				DelugeEntitySet es = manager.getEntitySet(fs, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				// Only the first entity is taken, using if rather than while; in ascending empId
				// order that entity is employee 1. An empty set or an absent Optional skips the
				// write, while the expected map still says Employee1.
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

					if (optionalEntity.isPresent()) {
						// try-with-resources closes the entity right after setValue, before either
						// comparison runs.
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empNickNameField.getFormCompId(), newValue);
						} 
					}
				}
				
				// Reads esToCompare keyed by empId and pairs it with expectedValues, whose only
				// entry maps employee 1's nickname to Employee1.
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				// The RecordQuery reuses the entity sets' field sets, criteria and sort, and Range
				// 1 to 2 matches the count given to fs, so both sides are built from the same
				// numbers.
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 2));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(es, recordQuery));
				
				// Reached only when nothing above threw. A failed assertion leaves the flag unset
				// when endTransaction runs.
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	@Test
	public void updateCompositeFieldESConsistencyTest() throws Exception {
		String newValue = "AddressLine";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(empAddressLine1Field.getFormCompId()), newValue);
		
		try(DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 2L, 3L, 4L, 5L, 6L}, BasicFieldOperator.IN);
			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			
			// Count 5 here and Range 1 to 5 below cover five rows, although the IN list names six
			// employees.
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

			try (DelugeEntitySet esToUpdate  = manager.getEntitySet(fsToUpdate, formFieldSets);
				DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets);
				DelugeEntitySet es = manager.getEntitySet(fs, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							// setValue targets the line-1 component id, not the address field as a
							// whole.
							employeeEntityToUpdate.setValue(empAddressLine1Field.getFormCompId(), newValue);
						} 
					}
				}
				
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(es, recordQuery));
				
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Writes only salary. Employee 1's salary, seeded as BigDecimal 25000, is set to the Double
	 * 1234.56, and the prediction field is fetched with it so both comparisons include it.
	 */
	@Test
	public void updateZiaPredictionFieldESConsistencyTest() throws Exception {
		Double newValue = 1234.56;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(empSalaryField.getFormCompId()), newValue);
		
		try(DataManager manager = new DataManager()) {


			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 2L, 3L, 4L, 5L, 6L}, BasicFieldOperator.IN);
			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// Salary and the prediction field share one FormFieldSet, while empId has its own; the
			// RecordQuery receives the same list.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId(), empTaxPredictionField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 2);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 2);	
					
			try (DelugeEntitySet esToUpdate  = manager.getEntitySet(fsToUpdate, formFieldSets);
				DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets);
				DelugeEntitySet es = manager.getEntitySet(fs, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							// The prediction field is not written here; only salary receives
							// newValue.
							employeeEntityToUpdate.setValue(empSalaryField.getFormCompId(), newValue);
						} 
					}
				}
				
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 2));
				// Range 1 to 2 mirrors the count 2 given to fs, as in the nickname test.
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(es, recordQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Writes two employees through two separate entity sets over the same query. Employee 1 gets a
	 * new nickname and phone number, and employee 3 (seeded as Person3) gets a new nickname and a
	 * salary of 60000.00. The compare set is limited to ids 1 and 3, so expectedValues holds two
	 * keys with two fields each.
	 */
	@Test
	public void updateRecordsInMultipleFieldsESConsistencyTest() throws Exception {
		String firstNewName = "Employee1";
		String secondNewName = "Employee3";
		String newPhoneNumber = "0000000000";
		Double newSalary = 60000.00;

		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(empNickNameField.getFormCompId()), firstNewName);
		expectedValues.put(1L, FormField.getInstance(empPhoneNoField.getFormCompId()), newPhoneNumber);
		expectedValues.put(3L, FormField.getInstance(empNickNameField.getFormCompId()), secondNewName);
		expectedValues.put(3L, FormField.getInstance(empSalaryField.getFormCompId()), newSalary);

		try(DataManager manager = new DataManager()) {


			// BETWEEN 1 and 10 applies to every set except esToCompare, which uses
			// fieldCriteriaToCompare (IN 1, 3) with count 2.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// Five single-field sets: empId, nickname, work location, phone and salary. Work
			// location is fetched but never written, so the checks also cover a field that did not
			// change.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));

			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNickNameField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empWorkLocationField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPhoneNoField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));

			// fs is created before the two write sets here, unlike the other tests; it is still
			// only read.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			
			FetchSet fsToUpdateFirst = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			
			// Used only by fsToCompare two lines down; fsToUpdateSecond still uses the BETWEEN
			// criteria.
			FieldCriteria fieldCriteriaToCompare = new FieldCriteria(empIdField, new Long[] {1L, 3L}, BasicFieldOperator.IN);
			FetchSet fsToUpdateSecond = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaToCompare, sortFields, 2);
			
			try (DelugeEntitySet es  = manager.getEntitySet(fs, formFieldSets);
				DelugeEntitySet esToUpdateFirst  = manager.getEntitySet(fsToUpdateFirst, formFieldSets);
				DelugeEntitySet esToUpdateSecond  = manager.getEntitySet(fsToUpdateSecond, formFieldSets);
				DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdateFirst = esToUpdateFirst.getEntities();
				// Only the first entity, employee 1, is changed; both setValue calls happen before
				// the entity closes.
				if (iteratorToUpdateFirst.hasNext()) {
					Optional<DelugeEntity> optionalEntity1 = iteratorToUpdateFirst.next();

					if (optionalEntity1.isPresent()) {
						try (DelugeEntity employeeEntityToUpdateFirst = optionalEntity1.get()) {
							employeeEntityToUpdateFirst.setValue(empNickNameField.getFormCompId(), firstNewName);
							employeeEntityToUpdateFirst.setValue(empPhoneNoField.getFormCompId(), newPhoneNumber);
						}
					}
				}
				
				Iterator<Optional<DelugeEntity>> iteratorToUpdateSecond = esToUpdateSecond.getEntities();
				// Walks every entity of the second set and changes only the one whose nickname
				// equals Person3. The null check skips entities whose nickname reads back null
				// before equals is called on the value.
				while (iteratorToUpdateSecond.hasNext()) {
					Optional<DelugeEntity> optionalEntity2 = iteratorToUpdateSecond.next();

					if (optionalEntity2.isPresent()) {
						try (DelugeEntity employeeEntityToUpdateSecond = optionalEntity2.get()) {
							if (employeeEntityToUpdateSecond.getValue(empNickNameField.getFormCompId()) != null) {
								if (employeeEntityToUpdateSecond.getValue(empNickNameField.getFormCompId()).equals("Person3")) {
									// Nickname and salary change together inside this branch,
									// matching the two expected entries for key 3L.
									employeeEntityToUpdateSecond.setValue(empNickNameField.getFormCompId(), secondNewName);
									employeeEntityToUpdateSecond.setValue(empSalaryField.getFormCompId(), newSalary);
								}
							}
						}
					}
				}

				// Both updates, made through two different sets, are checked in one pass, because
				// the compare set holds employees 1 and 3.
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				
				// The RecordQuery keeps BETWEEN 1 and 10 with Range 1 to 5, like fs, rather than
				// the IN 1, 3 used by the compare set.
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(es, recordQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Replaces employee 1's multi-select expertise, seeded as JAVA alone, with the list C and Data
	 * Analytics, passed as a List to setValue. The expected value is that same list object.
	 */
	@Test
	public void updateUserDefinedMSFieldESConsistencyTest() throws Exception {

		List<String> newExpertise = Arrays.asList("C", "Data Analytics");
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(empExpertiseMSField.getFormCompId()), newExpertise);
		
		try(DataManager manager = new DataManager()) {


			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			
			// Counts of 8 here and Range 1 to 8 below put eight employees into the consistency
			// check.
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 8);	
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 8);	
			
			try (DelugeEntitySet esToUpdate  = manager.getEntitySet(fsToUpdate, formFieldSets);
				DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets);
				DelugeEntitySet es = manager.getEntitySet(fs, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							// The whole list replaces the seeded value; the add-value tests
							// further down append instead.
							employeeEntityToUpdate.setValue(empExpertiseMSField.getFormCompId(), newExpertise);
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 8));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(es, recordQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		} 

	}

	/**
	 * Points employee 1's department lookup at another department by record id. Departments with
	 * deptId 100 to 120 are fetched in ascending deptId order, and index 4 is the one with deptId
	 * 105 (Sales); employee 1 was seeded with 101 (General).
	 */
	@Test
	public void updateSSLookupESConsistencyTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();

		try(DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
				
			// The bounds 100 to 120 cover all ten seeded department ids, 101 to 110.
			FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[] {100L, 120L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsDept = new SortField[] { SortField.getInstance(deptIdField, true) };
			FetchSet fsDept = manager.getFetchSet(deptForm.getFormId(), fieldCriteriaDept, sortFieldsDept, 10);
			
			// The expected value is a record id taken from getRecordIds, not deptId 105 itself. It
			// is copied into an ArrayList before indexing.
			List<Long> fetchIds = fsDept.getRecordIds();
			List<Long> deptIdsList = new ArrayList<Long>(fetchIds);
			Long newValue = deptIdsList.get(4);
			// Filled after fsDept is read, because the target record id is only known at this
			// point.
			expectedValues.put(1L, FormField.getInstance(empDeptSSLookupField.getFormCompId()), newValue);
			
			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
	
			try (DelugeEntitySet esToUpdate  = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp  = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empDeptSSLookupField.getFormCompId(), newValue);
						} 
					}
				}
				
				// The compare set holds employee 1 alone, and its lookup must now hold the record
				// id chosen above.
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Edits the department through employee 1's lookup instead of re-pointing it: the department
	 * linked to employee 1 (deptId 101) gets deptId 111. The expected key pairs a RelationshipPath
	 * through the department lookup with deptIdField, matching the field set that fetches deptId
	 * across the lookup.
	 */
	@Test
	public void updateSSLookupRelEntitySetConsistencyTest() throws Exception {
		Long newValue = 111L;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), deptIdField.getFormCompId()), newValue);

		try(DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// A FormFieldSet built with a RelationshipPath fetches deptId from the related
			// department rather than from the employee form.
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), new Long[] {deptIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empRecordLinkIdField.getFormCompId()}));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);

			try (DelugeEntitySet esToUpdate  = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp  = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {

							// getRelatedEntity follows the single-select department lookup. The
							// related entity closes before the employee entity that encloses it.
							try (DelugeEntity relDeptEntity = employeeEntityToUpdate.getRelatedEntity(empDeptSSLookupField.getFormCompId())) {
								// 111 lies outside the seeded 101 to 110, so no other department
								// holds the new deptId.
								relDeptEntity.setValue(deptIdField.getFormCompId(), newValue);

							}
						}
					}
				}
				
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Swaps employee 1's single-user approver from the id for usersList index 0 to the id for
	 * index 1. newValue reads ssUsers at the top of the method, which relies on initializeData
	 * having filled it for this instance.
	 */
	@Test
	public void updateSSUsersESConsistencyTest() throws Exception {
		Long newValue = ssUsers.get(usersList.get(1));
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(empCurrApproverSSUserField.getFormCompId()), newValue);
		
		try(DataManager manager = new DataManager()) {


			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrApproverSSUserField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			
			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
					
			try (DelugeEntitySet esToUpdate  = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp  = manager.getEntitySet(fsEmp, formFieldSets)) {
					
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							// The user field takes the id from ssUsers directly, not the address
							// string from usersList.
							employeeEntityToUpdate.setValue(empCurrApproverSSUserField.getFormCompId(), newValue);
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Sets the multi-user previous approver to the ids of users 0 and 1 together. Because seeding
	 * stored user 0, the result matches what addValueMSUsersFieldESConsistencyTest reaches by
	 * appending, but here it is done with setValue.
	 */
	@Test
	public void updateMSUsersESConsistencyTest() throws Exception {
		List<Long> usersToUpdate = Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)));
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(empPrevApproverMSUserField.getFormCompId()), usersToUpdate);
		
		try(DataManager manager = new DataManager()) {


			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevApproverMSUserField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			
			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
					
			try (DelugeEntitySet esToUpdate  = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp  = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							// The whole list replaces the seeded single user.
							employeeEntityToUpdate.setValue(empPrevApproverMSUserField.getFormCompId(), usersToUpdate);
						} 
					}
				}
				
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Re-points employee 1's current-manager self lookup, which seeding set to employee 1's own
	 * ID, at another employee's record id. In ascending empId order, index 4 of fsToUpdate's
	 * record ids is employee 5.
	 */
	@Test
	public void updateSSSelfLookupESConsistencyTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();

		try(DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
					
			// The record ids are read from fsToUpdate itself, before any entity set is built from
			// it.
			List<Long> fetchIds = fsToUpdate.getRecordIds();
			List<Long> empRecIdsList = new ArrayList<Long>(fetchIds);
			Long newValue = empRecIdsList.get(4);
			
			expectedValues.put(1L, FormField.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), newValue);

			try (DelugeEntitySet esToUpdate  = manager.getEntitySet(fsToUpdate, formFieldSets);
					DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp  = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							// The lookup now holds employee 5's record id instead of the self
							// reference.
							employeeEntityToUpdate.setValue(empCurrManagerSSSelfLookupField.getFormCompId(), newValue);
						} 
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}			
		}
	}

	/**
	 * Changes an employee's empId through its own current-manager lookup. Seeding pointed that
	 * lookup at the employee's own ID, so the related entity reached here is the record that ID
	 * names. Its empId is set to 11, and expectations are keyed on the record-link id instead of
	 * empId.
	 */
	@Test
	public void updateSSSelfLookupRelEntitySetConsistencyTest() throws Exception {
		Long newValue = 11L;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();

		try(DataManager manager = new DataManager()) {

			// The upper bound is 20 rather than 10. After the write changes an empId to 11, that
			// record still satisfies BETWEEN 1 and 20, so it stays inside every set and query
			// here.
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 20L}, BasicFieldOperator.BETWEEN);
			// Sorting on the record-link id instead of empId keeps the row order fixed when an
			// empId changes from its seeded value to 11.
			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empRecordLinkIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}), new Long[] {empIdField.getFormCompId()}));
			// The record-link id is fetched because it serves as the expected-value key and as the
			// compare key below.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empRecordLinkIdField.getFormCompId()}));

			// Count 15 and Range 1 to 15 below, while ten employees exist.
			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 15);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 15);

			try (DelugeEntitySet esToUpdate  = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp  = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {

							try (DelugeEntity relDeptEntity = employeeEntityToUpdate.getRelatedEntity(empCurrManagerSSSelfLookupField.getFormCompId())) {

								relDeptEntity.setValue(empIdField.getFormCompId(), newValue);				
								// The key is the record-link id read from the entity, not 1L,
								// because the write changes the empId. This entry is added only
								// when the related entity was reached; otherwise expectedValues
								// stays empty.
								expectedValues.put((Long)employeeEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId()), 
										FormField.getInstance(RelationshipPath.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), newValue);
							}
						}
					}
				}
				// Keyed on empRecordLinkIdField, matching how the expected entry was keyed above.
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 15));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Changes employee 1's single-select work location from the seeded Chennai to Tenkasi.
	 */
	@Test
	public void updateUserDefinedSSFieldESConsistencyTest() throws Exception {
		String newValue = "Tenkasi";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(empWorkLocationField.getFormCompId()), newValue);

		try(DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empWorkLocationField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

			try (DelugeEntitySet esToUpdate  = manager.getEntitySet(fsToUpdate, formFieldSets);
				DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets);
				DelugeEntitySet es = manager.getEntitySet(fs, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							// A plain String is passed; the single-select stores one option rather
							// than a list.
							employeeEntityToUpdate.setValue(empWorkLocationField.getFormCompId(), newValue);
						} 
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(es, recordQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			} 
		} 
	}

	/**
	 * Replaces employee 1's certification list with two certification record ids. In ascending
	 * course-code order, indexes 3 and 4 are the records with codes 1004 and 1005 (AWS solution
	 * Architect and Google Certified Professional Cloud Architect). Employee 1 was seeded with
	 * code 1001.
	 */
	@Test
	public void updateMSLookupFieldESConsistencyTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();

		try(DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empCertMSLookupField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));

			FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[] {1000L, 1010L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsCert = new SortField[] { SortField.getInstance(certCourseCodeField, true) };
			// Course codes 1000 to 1010 cover all ten certifications, and count 10 matches that
			// total.
			FetchSet fsCert = manager.getFetchSet(certForm.getFormId(), fieldCriteriaCert, sortFieldsCert, 10);

			List<Long> fetchIds = fsCert.getRecordIds();
			List<Long> certIdsList = new ArrayList<Long>(fetchIds);

			List<Long> certifications = new ArrayList<Long>();
			certifications.add(certIdsList.get(3));
			certifications.add(certIdsList.get(4));
			
			// The same certifications list object is stored as the expected value and passed to
			// setValue below.
			expectedValues.put(1L, FormField.getInstance(empCertMSLookupField.getFormCompId()), certifications);
			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);

			try (DelugeEntitySet esEmpToUpdate  = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp  = manager.getEntitySet(fsEmp, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esEmpToUpdate.getEntities();

				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							// The list replaces the single certification linked at seeding.
							employeeEntityToUpdate.setValue(empCertMSLookupField.getFormCompId(), certifications);	
						} 
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Renames the certification reached through employee 1's multi-select lookup to Oracle
	 * Certified Expert. Seeding linked employee 1 to one certification, OCP (code 1001), and
	 * getRelatedEntity is called here on that multi-select field.
	 */
	@Test
	public void updateMSLookupRelEntitySetConsistencyTest() throws Exception {
		String newValue = "Oracle Certified Expert";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(RelationshipPath.getInstance(new Long[] {empCertMSLookupField.getFormCompId()}), certNameField.getFormCompId()), newValue);

		try(DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// Only the certification name is fetched across the lookup, plus empId on the employee
			// form.
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empCertMSLookupField.getFormCompId()}), new Long[] {certNameField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			
			try (DelugeEntitySet esToUpdate  = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp  = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {

							try (DelugeEntity relDeptEntity = employeeEntityToUpdate.getRelatedEntity(empCertMSLookupField.getFormCompId())) {
								relDeptEntity.setValue(certNameField.getFormCompId(), newValue);
							}
						}
					}
				}
				
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		} 
	}

	/**
	 * Sets employee 1's previous-manager list to the record ids of employees 4 and 5, which are
	 * indexes 3 and 4 in ascending empId order. This replaces the single self reference from
	 * seeding.
	 */
	@Test
	public void updateMSSelfLookupFieldESConsistencyTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();

		try(DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			
			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);

			// The ids come from fsEmpToUpdate before its entity set is built, so the target
			// managers belong to the same ten employees being compared.
			List<Long> fetchIds = fsEmpToUpdate.getRecordIds();
			List<Long> empRecIdsList = new ArrayList<Long>(fetchIds);

			List<Long> prevManager = new ArrayList<Long>();
			prevManager.add(empRecIdsList.get(3));
			prevManager.add(empRecIdsList.get(4));
			
			expectedValues.put(1L, FormField.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()), prevManager);
			
			try (DelugeEntitySet esEmpToUpdate  = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp  = manager.getEntitySet(fsEmp, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esEmpToUpdate.getEntities();

				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							// A List of record ids replaces the lookup's seeded value.
							employeeEntityToUpdate.setValue(empPrevManagerMSSelfLookupField.getFormCompId(), prevManager);	
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues); 
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		} 
	}

	/**
	 * Changes an empId through the multi-select previous-manager lookup. Seeding pointed that
	 * lookup at the employee's own ID, so the related entity is the record that ID names, and its
	 * empId becomes 11. Expectations are keyed on the record-link id, as in the single-select
	 * version.
	 */
	@Test
	public void updateMSSelfLookupRelEntitySetConsistencyTest() throws Exception {
		Long newValue = 11L;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		
		try(DataManager manager = new DataManager()) {

			// Bounds 1 to 20 keep the record in range after its empId becomes 11.
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 20L}, BasicFieldOperator.BETWEEN);
			// Sorting by record-link id keeps row order independent of the empId being changed.
			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empRecordLinkIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}), new Long[] {empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empRecordLinkIdField.getFormCompId()}));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 15);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 15);

			try (DelugeEntitySet esToUpdate  = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp  = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							
							try (DelugeEntity relDeptEntity = employeeEntityToUpdate.getRelatedEntity(empPrevManagerMSSelfLookupField.getFormCompId())) {
								
								// The record-link id is read before setValue. The key does not
								// depend on the order, because the write changes empId, not the
								// record-link id.
								expectedValues.put((Long)employeeEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId()),  
										FormField.getInstance(RelationshipPath.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), newValue);
								relDeptEntity.setValue(empIdField.getFormCompId(), newValue);						
							}
						}
					}
				}

				// Compared on empRecordLinkIdField so the changed empId does not affect which row
				// is matched.
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 15));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
				
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Replaces employee 1's inline subform rows with one existing row from the subform form. Rows
	 * are fetched with IN over bloodGroupList, sorted by blood group, and the id at index 3 is
	 * used. There are ten rows, one per employee, and the repeats in the list mean equal blood
	 * groups appear more than once in that order.
	 */
	@Test
	public void updateInlineSubformESConsistencyTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();

		try(DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));

			// toArray yields an Object[] holding all ten seeded values, repeats included, as the
			// IN operands.
			FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
			SortField[] inlineSubformSortFields = new SortField[] { SortField.getInstance(empPersonalDetailsInlineSubFormBloodGroupField, true) };
			// The fetch targets the inline subform's own form id, not the employee form.
			FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);

			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<Long>(fetchIds);

			List<Long> personalDetails = new ArrayList<Long>();
			personalDetails.add(subFormIdsList.get(3));
			
			// The expected value is the one-element list of that row id.
			expectedValues.put(1L, FormField.getInstance(empPersonalDetailsInlineSubformField.getFormCompId()), personalDetails);
			
			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);

			try (DelugeEntitySet esEmpToUpdate  = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp  = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esEmpToUpdate.getEntities();

				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							// Setting the subform field to a list of row ids replaces the
							// employee's seeded row.
							employeeEntityToUpdate.setValue(empPersonalDetailsInlineSubformField.getFormCompId(), personalDetails);	
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		} 
	}

	/**
	 * Edits the blood group of employee 1's inline subform row to Rb+, which is not among the
	 * seeded groups. This test builds its DataManager with a DelugeDataModerator given
	 * SimpleDataFormatter, DelugeDataSanitizer and ALLOW_OTHER_OPTION, while most tests use the
	 * no-argument constructor.
	 */
	@Test
	public void updateInlineSubformRelESConsistencyTest() throws Exception {
		String newValue = "Rb+";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(
				RelationshipPath.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}), empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId())
				, newValue);

		try(DataManager manager = new DataManager(new DelugeDataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(),PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION))) {

			// Bound 20 with count 15 and Range 1 to 15, over ten employees; no empId changes in
			// this test.
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 20L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}), new Long[] {empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 15);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 15);

			try (DelugeEntitySet esToUpdate  = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp  = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {

							try (DelugeEntity relDeptEntity = employeeEntityToUpdate.getRelatedEntity(empPersonalDetailsInlineSubformField.getFormCompId())) {
								// The related entity is the inline subform row, and its
								// blood-group field takes the new value.
								relDeptEntity.setValue(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), newValue);
							}
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 15));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}		
		}
	}

	/**
	 * Re-points employee 1's designation lookup to desgId 105, which is index 4 in ascending order
	 * over 100 to 120. The employee side is checked as in the other tests. The designation side is
	 * checked too, through esDesgUpdated, which fetches the designation's employee field.
	 */
	@Test
	public void updateBidirectionalLookupFieldESConsistencyTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();

		try(DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
					
			FieldCriteria fieldCriteriaDesg = new FieldCriteria(desgIdField, new Long[] {100L, 120L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsDesg = new SortField[] { SortField.getInstance(desgIdField, true) };
			
			List<FormFieldSet> formFieldSetsDesg = new ArrayList<FormFieldSet>();
			// The designation side fetches only its employee field, so its check looks at the
			// other end of the same link.
			formFieldSetsDesg.add(FormFieldSet.getInstance(new Long[] {desgEmpEmployeeIdField.getFormCompId()}));
				
			FetchSet fsDesg = manager.getFetchSet(desgForm.getFormId(), fieldCriteriaDesg, sortFieldsDesg, 10);
			List<Long> fetchIds = fsDesg.getRecordIds();
			List<Long> desgIdsList = new ArrayList<Long>(fetchIds);
			
			Long newValue = desgIdsList.get(4);
			expectedValues.put(1L, FormField.getInstance(empDesgBidirectionalLookupField.getFormCompId()), newValue);
			
			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			// Built with the same criteria and sort as fsDesg, with count 5 and Range 1 to 5
			// below. The first five designations, desgId 101 to 105, include both employee 1's old
			// designation (101) and its new one (105).
			FetchSet fsDesgUpdated = manager.getFetchSet(desgForm.getFormId(), fieldCriteriaDesg, sortFieldsDesg, 5);
			
			try (DelugeEntitySet esEmpToUpdate  = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
				DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets);
				DelugeEntitySet esEmp  = manager.getEntitySet(fsEmp, formFieldSets);
				DelugeEntitySet esDesgUpdated  = manager.getEntitySet(fsDesgUpdated, formFieldSetsDesg)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esEmpToUpdate.getEntities();

				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

					if (optionalEntity.isPresent()) {
					   try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
						   // Only the employee side is written; the designation set is never
						   // written by the test.
						   employeeEntityToUpdate.setValue(empDesgBidirectionalLookupField.getFormCompId(), newValue);	
						} 
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
				
				// Second consistency check: the designations as read through esDesgUpdated are
				// compared with a direct query over the same five designations.
				RecordQuery desgRecordQuery = DelugeLayerTestUtil.getRecordQuery(desgForm.getFormId(), formFieldSetsDesg, fieldCriteriaDesg, sortFieldsDesg, Range.getInstance(1, 5));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esDesgUpdated, desgRecordQuery));
				
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Renames employee 1's linked designation, seeded as PAT with desgId 101, to Admin through
	 * getRelatedEntity. Only the employee side is checked here.
	 */
	@Test
	public void updateBidirectionalLookupRelEntitySetConsistencyTest() throws Exception {
		String newValue = "Admin";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), desgNameField.getFormCompId()), newValue);

		try(DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// The designation name is fetched across the bidirectional lookup by way of a
			// RelationshipPath.
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), new Long[] {desgNameField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);

			try (DelugeEntitySet esToUpdate  = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp  = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();

				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {

							try (DelugeEntity relDeptEntity = employeeEntityToUpdate.getRelatedEntity(empDesgBidirectionalLookupField.getFormCompId())) {
								relDeptEntity.setValue(desgNameField.getFormCompId(), newValue);
							}
						}
					}	
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery)); 
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Sets employee 1's emergency-contact subform to a single existing contact record. Contacts
	 * named Contact* are fetched with no sort fields, and whichever id sits at index 3 is used.
	 */
	@Test
	public void updateSubformFieldESConsistencyTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();

		try(DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));

			FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField, "Contact*", BasicFieldOperator.LIKE);
			// With null sort fields, the order of getRecordIds, and so which contact sits at index
			// 3, is left to getFetchSet.
			SortField[] subformSortFields = null;
			FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);

			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<Long>(fetchIds);
			
			List<Long> personalDetails = new ArrayList<Long>();
			// The list is named personalDetails, but it holds an emergency-contact record id.
			personalDetails.add(subFormIdsList.get(3));

			expectedValues.put(1L, FormField.getInstance(empEmergencyContactSubFormField.getFormCompId()), personalDetails);

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);

			try (DelugeEntitySet esEmpToUpdate  = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp  = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esEmpToUpdate.getEntities();

				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							// A list of contact record ids replaces employee 1's seeded Contact1
							// row.
							employeeEntityToUpdate.setValue(empEmergencyContactSubFormField.getFormCompId(), personalDetails);	
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Renames employee 1's emergency contact from Contact1 to Contact11 through getRelatedEntity.
	 * Contact11 still matches Contact* but is not one of the ten seeded names.
	 */
	@Test
	public void updateSubformRelEntitySetConsistencyTest() throws Exception {
		String newValue = "Contact11";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(RelationshipPath.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}), emerContactNameField.getFormCompId()), newValue);

		try(DataManager manager = new DataManager()) {

			// Bounds 1 to 20 with count 15, matching the other relation tests, over ten employees.
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 20L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}), new Long[] {emerContactNameField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 15);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 15);

			try (DelugeEntitySet esToUpdate  = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp  = manager.getEntitySet(fsEmp, formFieldSets)) {	

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();

				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {

							try (DelugeEntity relDeptEntity = employeeEntityToUpdate.getRelatedEntity(empEmergencyContactSubFormField.getFormCompId())) {
								// The related entity is the contact record reached through the
								// subform field.
								relDeptEntity.setValue(emerContactNameField.getFormCompId(), newValue);
							}
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 15));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}
	
	/**
	 * addValue appends to the multi-select instead of replacing it: employee 1's seeded JAVA plus
	 * Data Analytics gives the expected [JAVA, Data Analytics]. The nickname is fetched too,
	 * alongside expertise and empId.
	 */
	@Test
	public void addValueToMSFieldESConsistencyTest() throws Exception {
		String newValue = "Data Analytics";
		List<Object> expectedExpertise = Arrays.asList("JAVA", newValue);
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(empExpertiseMSField.getFormCompId()), expectedExpertise);
		
		try(DataManager manager = new DataManager()) {


			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNickNameField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
					
			try (DelugeEntitySet esEmpToAdd  = manager.getEntitySet(fsToUpdate, formFieldSets);
					DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp = manager.getEntitySet(fs, formFieldSets)) {		

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esEmpToAdd.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToAdd = optionalEntity.get()) {
							// A single option String is appended, not a list.
							employeeEntityToAdd.addValue(empExpertiseMSField.getFormCompId(), newValue);
						} 
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		} 

	}

	/**
	 * addValues appends a list: JAVA plus Data Analytics and Python gives three options in that
	 * order. Like the inline subform relation test, it uses the moderator built with
	 * ALLOW_OTHER_OPTION.
	 */
	@Test
	public void addValuesMSFieldESConsistencyTest() throws Exception {
		List<Object> expertise = Arrays.asList("Data Analytics", "Python");
		List<Object> expectedExpertise = Arrays.asList("JAVA", "Data Analytics", "Python");
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(empExpertiseMSField.getFormCompId()), expectedExpertise);
		
		try(DataManager manager = new DataManager(new DelugeDataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(),PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION))) {

			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNickNameField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
					
			try (DelugeEntitySet esEmpToAdd  = manager.getEntitySet(fsToUpdate, formFieldSets);
					DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp = manager.getEntitySet(fs, formFieldSets)) {		

				Iterator<Optional<DelugeEntity>> iteratorToAdd = esEmpToAdd.getEntities();
				if (iteratorToAdd.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToAdd.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToAdd = optionalEntity.get()) {
							// The whole list is appended in one call, after the seeded JAVA.
							employeeEntityToAdd.addValues(empExpertiseMSField.getFormCompId(), expertise);
						} 
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		} 
	}

	/**
	 * Adds one certification, index 3 in ascending course-code order (code 1004), to employee 1's
	 * list without removing the seeded one. The expected list is built from the entity's current
	 * value, so it does not depend on which certification seeding linked.
	 */
	@Test
	public void addValueToMSLookupFieldESConsistencyTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();

		try(DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empCertMSLookupField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));

			FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[] {1000L, 1010L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsCert = new SortField[] { SortField.getInstance(certCourseCodeField, true) };
			FetchSet fsCert = manager.getFetchSet(certForm.getFormId(), fieldCriteriaCert, sortFieldsCert, 10);

			List<Long> fetchIds = fsCert.getRecordIds();
			List<Long> certIdsList = new ArrayList<Long>(fetchIds);

			Long newValue = certIdsList.get(3);
			FetchSet fsEmpToAdd = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);

			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			
			try (DelugeEntitySet esEmpToAdd  = manager.getEntitySet(fsEmpToAdd, formFieldSets);
					DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp  = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToAdd = esEmpToAdd.getEntities();

				if (iteratorToAdd.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToAdd.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToAdd = optionalEntity.get()) {
							
							// The expected list is copied from getValue before addValue runs. Read
							// afterwards, it would already contain newValue, and adding it again
							// would expect a duplicate.
							List<Long> expectedCertIds = new ArrayList<Long>();
							expectedCertIds.addAll((List<Long>)employeeEntityToAdd.getValue(empCertMSLookupField.getFormCompId()));
							expectedCertIds.add(newValue);

							// expectedValues is filled only inside this block; if no entity is
							// reached, the map stays empty.
							expectedValues.put(1L, FormField.getInstance(empCertMSLookupField.getFormCompId()), expectedCertIds);
							employeeEntityToAdd.addValue(empCertMSLookupField.getFormCompId(), newValue);
						} 
					}
				}
			
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery)); 
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			} 
		} 
	}

	/**
	 * Adds two certifications, codes 1004 and 1005, with addValues in one call. Here the field
	 * sets fetch the certification name across the lookup plus empId.
	 */
	@Test
	public void addValuesToMSLookupFieldESConsistencyTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();

		try(DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empCertMSLookupField.getFormCompId()}), new Long[] {certNameField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));

			FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[] {1000L, 1010L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsCert = new SortField[] { SortField.getInstance(certCourseCodeField, true) };
			FetchSet fsCert = manager.getFetchSet(certForm.getFormId(), fieldCriteriaCert, sortFieldsCert, 10);

			List<Long> fetchIds = fsCert.getRecordIds();
			List<Long> certIdsList = new ArrayList<Long>(fetchIds);

			List<Object> certIds = new ArrayList<Object>();
			certIds.add(certIdsList.get(3));
			certIds.add(certIdsList.get(4));
			
			// fsEmp is created before fsToCompare here, and esEmp is declared second below; each
			// set is still used only in its own role.
			FetchSet fsEmpToAdd = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);

			try (DelugeEntitySet esEmpToAdd  = manager.getEntitySet(fsEmpToAdd, formFieldSets);
					DelugeEntitySet esEmp  = manager.getEntitySet(fsEmp, formFieldSets);
					DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToAdd = esEmpToAdd.getEntities();

				if (iteratorToAdd.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToAdd.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToAdd = optionalEntity.get()) {
							
							// As in the single-add test, the current ids are copied before
							// addValues runs, and the two new ids are appended after them.
							List<Object> expectedCertIds = new ArrayList<Object>();
							expectedCertIds.addAll((List<Object>)employeeEntityToAdd.getValue(empCertMSLookupField.getFormCompId()));
							expectedCertIds.addAll(certIds);

							expectedValues.put(1L, FormField.getInstance(empCertMSLookupField.getFormCompId()), expectedCertIds);
							employeeEntityToAdd.addValues(empCertMSLookupField.getFormCompId(), certIds);
						} 
					}
				}
			
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery)); 
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			} 
		} 
	}

	/**
	 * Adds user 1 to the multi-user approver that seeding set to user 0, and expects [user 0, user
	 * 1]. updateMSUsersESConsistencyTest reaches the same list by replacing the value.
	 */
	@Test
	public void addValueMSUsersFieldESConsistencyTest() throws Exception {
		Long newValue = msUsers.get(usersList.get(1));
		List<Long> users = Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)));
		
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(empPrevApproverMSUserField.getFormCompId()), users);
		
		try(DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevApproverMSUserField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);

			try (DelugeEntitySet esToUpdate  = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp  = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToAdd = esToUpdate.getEntities();

				if (iteratorToAdd.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToAdd.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToAdd = optionalEntity.get()) {
							// One user id is appended to the seeded one.
							employeeEntityToAdd.addValue(empPrevApproverMSUserField.getFormCompId(), newValue);
						} 
					}
				}	
				
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues); 
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		} 
	}
	
	/**
	 * Adds users 1 and 2 in one addValues call and expects users 0, 1 and 2 in that order, after
	 * the seeded user 0.
	 */
	@Test 
	public void addValuesMSUsersFieldESConsistencyTest() throws Exception {
		List<Object> msUsersList = Arrays.asList(msUsers.get(usersList.get(1)), msUsers.get(usersList.get(2)));
		List<Object> users = Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)), msUsers.get(usersList.get(2)));
		
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(empPrevApproverMSUserField.getFormCompId()), users);
		
		try(DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevApproverMSUserField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);

			try (DelugeEntitySet esToUpdate  = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
					DelugeEntitySet esToCompare  = manager.getEntitySet(fsToCompare, formFieldSets);
					DelugeEntitySet esEmp  = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToAdd = esToUpdate.getEntities();

				if (iteratorToAdd.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToAdd.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToAdd = optionalEntity.get()) {
							// The two ids are appended after the seeded user 0, giving three
							// entries.
							employeeEntityToAdd.addValues(empPrevApproverMSUserField.getFormCompId(), msUsersList);
						} 
					}
				}	
				
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues); 
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
				Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		} 
	}
}

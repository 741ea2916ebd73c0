/*
 * Checks that a DelugeEntitySet opened over the employee form before a delete still agrees with a
 * RecordQuery built from the same criteria, sort and fields after records are deleted, either from
 * the employee form or from a form it links to. initialize resolves form and field handles once
 * into static fields. initializeData wipes and reseeds five forms before each test and then opens
 * a transaction, which endTransaction closes. Each test opens a FetchSet and an entity set, runs
 * one or more DataManager deletes, and passes both to DelugeLayerTestUtil. It asserts a match flag
 * and, for deletes of fetched employee records, a count equal to the number of those records
 * removed, worked out from the index-aligned seed lists declared as instance fields.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.sanitizer.SimpleDataSanitizer;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * TestCase to verify the consistency of the deleted Records.
 *
 * This class tests and verifies whether same number of Records are accessed
 * or not.
 */
public class EntitySetDeleteConsistencyTest {

	// ZCForms
	private static ZCForm empZCForm;
	/**
	 * Inline subform form; it is read from the employee form's personal-details field through
	 * getRefForm, not from a descriptor of its own, so its blood-group field id must be looked up
	 * inside it as well.
	 */
	private static ZCForm personalInLineSubForm;
	private static ZCForm deptZCForm;
	private static ZCForm certZCForm;
	private static ZCForm designationZCForm;
	private static ZCForm emergencyContactZCForm;

	// FormFields
	private static FormField empRecordLinkIdField;
	/**
	 * Employee id field. Every fetch here sorts on it and most fetches filter on it, and the
	 * self-lookup paths read it again on the linked manager record.
	 */
	private static FormField empIdField;
	private static FormField empNickNameField;
	private static FormField empAddressLine1Field;
	private static FormField empAddressCityField;
	private static FormField empNationalitySSField;
	private static FormField empWorkLocationField;
	private static FormField empPhoneNoField;
	private static FormField empSalaryField;
	private static FormField empExpertiseMSField;
	private static FormField empCurrManagerSSSelfLookupField;
	private static FormField empPrevManagerMSSelfLookupField;
	private static FormField empDeptSSLookupField;
	private static FormField empCurrApproverSSUserField;
	private static FormField empPrevApproverMSUserField;
	private static FormField empCertificationMSLookupField;
	private static FormField personalDetailsSubformField;
	private static FormField personalDetailsSubformBloodGroupField;
	private static FormField empDesignationBidirectionalLookupField;
	private static FormField empEmergencyContactSubFormField;
	/**
	 * Record link id of the emergency contact form, used only as the wipe criterion in
	 * initializeData.
	 */
	private static FormField emergencyContactRecordLinkId;
	private static FormField deptRecordLinkIdField;
	private static FormField deptIdField;
	private static FormField deptNameField;
	private static FormField certificationRecordLinkIdField;
	private static FormField courseCodeField;
	private static FormField certificationNameField;
	private static FormField designationRecordLinkIdField;
	private static FormField designationIdField;
	private static FormField designationNameField;
	private static FormField emerContactNameField;
	private static FormField emerContactPhoneNumberField;

	/**
	 * Mail ids for the two user-field values. Index 0 and index 1 serve as approver1 and approver2
	 * throughout initializeData, so reordering them changes which employees carry which approver
	 * and breaks the expected counts of 6 and 8.
	 */
	private static final List<String> USER_MAIL_ID_LIST = new ArrayList<>(
			Arrays.asList("approver1@corp.com", "approver2@corp.com"));

	/**
	 * Maps a mail id to the stored value for the single-select approver field; msUsers does the
	 * same for the multi-select field. Both are refilled on every initializeData call.
	 */
	private static Map<String, Long> ssUsers = null;
	private static Map<String, Long> msUsers = null;

	// Department Constants
	List<Long> departmentIdsList = new ArrayList<>(
			Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L));

	// Employee Constants
	List<Long> employeeIdsList = new ArrayList<>(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L));
	/**
	 * Employee ids of the four current-manager records, which are stored in the employee form
	 * itself so the single-select self lookup can point at them. Because they lie outside 1 to 10,
	 * a delete by employee id picks out either employees or managers, never both.
	 */
	List<Long> empCurrManagerList = new ArrayList<>(Arrays.asList(11L, 12L, 13L, 14L));
	/**
	 * Employee ids of the four previous-manager records that the multi-select self lookup targets.
	 */
	List<Long> empPrevManagerList = new ArrayList<>(Arrays.asList(15L, 16L, 17L, 18L));

	/**
	 * Department names share an index with departmentIdsList. Employee i+1 links to the department
	 * built at index i, so "HR" at index 5 belongs to employee 6.
	 */
	List<String> departmentNamesList = new ArrayList<>(Arrays.asList("General", "Marketing", "Finance", "Operations",
			"Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));

	// Certification Constants
	List<Long> courseCodeList = new ArrayList<>(
			Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L));
	/**
	 * Certification names, index-aligned with courseCodeList. Each employee is linked only to the
	 * certification at its own index.
	 */
	List<String> certificationNamesList = new ArrayList<>(Arrays.asList("OCP", "PMP", "Cloudera",
			"AWS solution Architect", "Google Certified Professional Cloud Architect", "ITIL Foundation",
			"Citrix Certified Associate", "OCAJP", "Spring Professional Certification", "Project Management Professional"));

	// Employee Constants
	List<String> bloodGroupList = new ArrayList<>(
			Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
	/**
	 * Designation names. Employee i+1 links to the designation at index i through the
	 * bidirectional lookup.
	 */
	List<String> designationNamesList = new ArrayList<>(Arrays.asList("PAT", "PA", "Associate", "Senior Associate",
			"Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO"));
	/**
	 * Expertise per employee, with repeats: four JAVA, three C and three Cobol. A delete of JAVA
	 * and C therefore removes seven employees, not two.
	 */
	List<String> expertiseList = new ArrayList<>(
			Arrays.asList("JAVA", "JAVA", "JAVA", "JAVA", "C", "C", "C", "Cobol", "Cobol", "Cobol"));
	/**
	 * Nationality per employee. "NRI" sits at indexes 0, 3 and 4, which gives the count of 3 that
	 * the single-select delete expects.
	 */
	List<String> empNationalityList = new ArrayList<>(
			Arrays.asList("NRI", "Indian", "Indian", "NRI", "NRI", "Indian", "India", "India", "India", "India"));

	/**
	 * Per-test transaction helper, begun as the last step of initializeData and ended in
	 * endTransaction.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

	/**
	 * Runs once for the class. It turns the DelugeCPATestApp form descriptors into FormField
	 * handles by component id and into ZCForm metadata from CPAImplUtil.MMB. It then sets
	 * CURRENT_APP_LINK_NAME to the app's link name, which removeAppLinkName clears after all
	 * tests.
	 */
	@BeforeAll
	public static void initialize() throws Exception {

		String appLinkName = "delugecpatestapp";

		DelugeCPATestApp.EmployeeForm empForm = DelugeCPATestApp.EmployeeForm.getInstance();
		DelugeCPATestApp.DepartmentForm deptForm = DelugeCPATestApp.DepartmentForm.getInstance();
		DelugeCPATestApp.CertificationsForm certForm = DelugeCPATestApp.CertificationsForm.getInstance();
		DelugeCPATestApp.DesignationForm designationForm = DelugeCPATestApp.DesignationForm.getInstance();

		// Each handle is built from a component id taken from the descriptor singletons, so the
		// static fields are valid only after this method has run.
		empRecordLinkIdField = FormField.getInstance(empForm.empRecordLinkId.getId());
		deptRecordLinkIdField = FormField.getInstance(deptForm.deptRecordLinkId.getId());
		deptIdField = FormField.getInstance(deptForm.deptId.getId());
		deptNameField = FormField.getInstance(deptForm.deptName.getId());
		certificationRecordLinkIdField = FormField.getInstance(certForm.certRecordLinkId.getId());
		courseCodeField = FormField.getInstance(certForm.certCourseCode.getId());
		certificationNameField = FormField.getInstance(certForm.certName.getId());
		designationRecordLinkIdField = FormField.getInstance(designationForm.desgRecordLinkId.getId());
		designationIdField = FormField.getInstance(designationForm.desgId.getId());
		designationNameField = FormField.getInstance(designationForm.desgName.getId());
		empIdField = FormField.getInstance(empForm.empId.getId());
		empNickNameField = FormField.getInstance(empForm.empNickName.getId());
		empAddressLine1Field = FormField.getInstance(empForm.empAddress.getAddressLine1());
		empAddressCityField = FormField.getInstance(empForm.empAddress.getAddressCity());
		empNationalitySSField = FormField.getInstance(empForm.empNationality.getId());
		empWorkLocationField = FormField.getInstance(empForm.empWorkLocation.getId());
		empPhoneNoField = FormField.getInstance(empForm.empPhoneNo.getId());
		empSalaryField = FormField.getInstance(empForm.empSalary.getId());
		empExpertiseMSField = FormField.getInstance(empForm.empExpertiseMS.getId());
		empDeptSSLookupField = FormField.getInstance(empForm.empDeptSSLookup.getId());
		empCurrApproverSSUserField = FormField.getInstance(empForm.empCurrApproverSSUser.getId());
		empPrevApproverMSUserField = FormField.getInstance(empForm.empPrevApproverMSUser.getId());
		empCertificationMSLookupField = FormField.getInstance(empForm.empCertMSLookup.getId());
		personalDetailsSubformField = FormField.getInstance(empForm.empPersonalDetailsInlineSubform.getId());
		empDesignationBidirectionalLookupField = FormField.getInstance(empForm.empDesgBidirectionalLookup.getId());
		empEmergencyContactSubFormField = FormField.getInstance(empForm.empEmergencyContactSubForm.getId());
		empCurrManagerSSSelfLookupField = FormField.getInstance(empForm.empCurrManagerSSSelfLookup.getId());
		empPrevManagerMSSelfLookupField = FormField.getInstance(empForm.empPrevManagerMSSelfLookup.getId());

		DelugeCPATestApp.EmergencyContactForm emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
		emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
		emerContactPhoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());
		emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());

		// The forms are fetched by form id and cast to ZCForm. Their getFormId and
		// getFormComponentByLabelName values drive all seeding and deletes below.
		empZCForm = (ZCForm) CPAImplUtil.MMB.getForm(empForm.form.getId());
		deptZCForm = (ZCForm) CPAImplUtil.MMB.getForm(deptForm.form.getId());
		certZCForm = (ZCForm) CPAImplUtil.MMB.getForm(certForm.form.getId());
		designationZCForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
		emergencyContactZCForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());

		// The inline subform form is reached through the employee form's subform field, and the
		// blood-group component is found by link name inside that form.
		personalInLineSubForm = empZCForm.getFormField(empForm.empPersonalDetailsInlineSubform.getLinkName())
				.getRefForm();
		personalDetailsSubformBloodGroupField = FormField
				.getInstance(personalInLineSubForm.getFormField(empForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName())
						.getFormComponentId());

		// Set once for the whole class and removed again in removeAppLinkName.
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
	}

	/**
	 * Counts how many entries of allData appear anywhere in deletedData, keeping repeats from
	 * allData. retainAll runs on a copy, so the caller's list stays intact. Example:
	 * bloodGroupList against B-, O+, A+, A-, B+ keeps O+, B+, B-, O+, A+, A-, B+ and returns 7.
	 * Each seed list holds one value per employee, so the result is the number of employees a
	 * delete on those values should remove; values that occur in no employee add nothing.
	 */
	private int getExpectedOptionalEntityNotPresentCount(List<String> allData, List<String> deletedData) {
		List<String> allDataCopy = new ArrayList<>(allData);
		allDataCopy.retainAll(deletedData);
		return allDataCopy.size();
	}

	/**
	 * Wipes every form, then seeds 8 manager records and 10 employees with their linked
	 * department, certification, designation, emergency contact and inline subform records. It
	 * persists the whole graph with one persistRecordSet call and begins the transaction last,
	 * after the seed data is written.
	 */
	@BeforeEach
	public void initializeData() throws Exception {
		// Each of the five forms is cleared with a record link id NOT_EQUAL null criterion before
		// any seeding, so records left over from an earlier test cannot enter the fetched set or
		// shift the expected counts.
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);

		// clean existing data of all forms
		queryManager.delete(empZCForm.getFormId(),
				new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));

		queryManager.delete(deptZCForm.getFormId(),
				new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));

		queryManager.delete(certZCForm.getFormId(), new FieldCriteria(
				FormField.getInstance(certificationRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));

		queryManager.delete(designationZCForm.getFormId(),
				new FieldCriteria(FormField.getInstance(designationRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));

		queryManager.delete(emergencyContactZCForm.getFormId(),
				new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));

		// Manager records are built before the employees because employees refer to them as Record
		// objects through the two self-lookup fields.
		List<Record> empCurrManagerRecordList = new ArrayList<>();
		List<Record> empPrevManagerRecordList = new ArrayList<>();

		for (Long id : empCurrManagerList) {
			Record record = Record.getInstance(empZCForm.getFormId());
			record.set(empIdField.getFormCompId(), id);
			// Managers get their record status from fillRecordStatus, whereas every other seeded
			// record sets its Record_Status component to 0 directly below.
			DelugeLayerTestUtil.fillRecordStatus(record, empZCForm);
			empCurrManagerRecordList.add(record);
		}

		for (Long id : empPrevManagerList) {
			Record record = Record.getInstance(empZCForm.getFormId());
			record.set(empIdField.getFormCompId(), id);
			DelugeLayerTestUtil.fillRecordStatus(record, empZCForm);
			empPrevManagerRecordList.add(record);
		}

		// Managers and employees, all in the employee form, share this single RecordSet with a
		// WriteModerator built from SimpleDataSanitizer and ALLOW_OTHER_OPTION. The related
		// department, certification, designation and subform records are never added to wr; they
		// only hang off employee fields.
		RecordSet wr = RecordSet.getInstance(empZCForm.getFormId());
		wr.setWriteModerator(
				new WriteModerator(new SimpleDataSanitizer(), PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION));

		// add current manager reference list data to wr
		for (Record record : empCurrManagerRecordList) {
			wr.addRecord(record);
		}

		// add previous manager reference list data to wr
		for (Record record : empPrevManagerRecordList) {
			wr.addRecord(record);
		}

		// Each user field resolves the same two mail ids separately, which yields one map per
		// field, keyed by mail id.
		ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(),
				USER_MAIL_ID_LIST);
		msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(),
				USER_MAIL_ID_LIST);

		// Loop index i seeds employee i+1, so every seed list read here must hold at least 10
		// entries or get(i) throws.
		for (int i = 0; i < 10; i++) {
			// Add Department Record
			Record deptRelRecord = Record.getInstance(deptZCForm.getFormId());
			deptRelRecord.set(deptIdField.getFormCompId(), departmentIdsList.get(i));
			deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
			// Record_Status is found by its label name on each form, so the label must exist on
			// the department, certification, designation, emergency contact and inline subform
			// forms alike.
			deptRelRecord.set(deptZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);

			// Add Certification Record
			Record certRelRecord = Record.getInstance(certZCForm.getFormId());
			certRelRecord.set(courseCodeField.getFormCompId(), courseCodeList.get(i));
			certRelRecord.set(certificationNameField.getFormCompId(), certificationNamesList.get(i));
			certRelRecord.set(certZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);

			// Add Designation Record
			Record desgRelRecord = Record.getInstance(designationZCForm.getFormId());
			// Designation ids reuse the department id values 101 to 110.
			desgRelRecord.set(designationIdField.getFormCompId(), departmentIdsList.get(i));
			desgRelRecord.set(designationNameField.getFormCompId(), designationNamesList.get(i));
			desgRelRecord.set(designationZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);

			// Add Employee Record
			Record baseEmpRecord = Record.getInstance(empZCForm.getFormId());
			baseEmpRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
			baseEmpRecord.set(empIdField.getFormCompId(), employeeIdsList.get(i));
			baseEmpRecord.set(empNickNameField.getFormCompId(), "Person" + (i + 1));
			baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1" + (i + 1));
			baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City" + (i + 1));
			baseEmpRecord.set(empNationalitySSField.getFormCompId(), empNationalityList.get(i));
			baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
			baseEmpRecord.set(empPhoneNoField.getFormCompId(), "123410678900");
			// Salary drops by 1000 per employee: i = 0 gives 210000 and i = 9 gives 201000. The
			// long converts to BigDecimal exactly.
			long salary = 210000L - (i * 1000);
			baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
			baseEmpRecord.set(empExpertiseMSField.getFormCompId(), expertiseList.get(i));

			// The lookup and subform fields receive the related Record objects themselves, not
			// ids, and those related records are added nowhere else.
			baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
			baseEmpRecord.set(empCertificationMSLookupField.getFormCompId(), certRelRecord);
			baseEmpRecord.set(empDesignationBidirectionalLookupField.getFormCompId(), desgRelRecord);

			Record subFormRelRecord = Record.getInstance(emergencyContactZCForm.getFormId());
			subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i + 1));
			subFormRelRecord.set(emerContactPhoneNumberField.getFormCompId(), "123410678901");
			subFormRelRecord.set(emergencyContactZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
			baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), subFormRelRecord);

			Record InlineSubFormRelRecord = Record.getInstance(personalInLineSubForm.getFormId());
			InlineSubFormRelRecord.set(personalDetailsSubformBloodGroupField.getFormCompId(), bloodGroupList.get(i));
			InlineSubFormRelRecord.set(personalInLineSubForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
			baseEmpRecord.set(personalDetailsSubformField.getFormCompId(), InlineSubFormRelRecord);

			// The record enters wr here, before its manager and approver values are set below;
			// those later values go onto the same Record object.
			wr.addRecord(baseEmpRecord);

			// Employees 1 to 3: current manager 11, previous managers 15 and 16, and approver1 on
			// both user fields.
			if (i < 3) {
				baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(0));
				baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(0));
				// set writes the first value of a multi-select field and addValue appends each
				// further one, so employees 1 to 3 end with two previous managers.
				baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(1));
				baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(USER_MAIL_ID_LIST.get(0)));
				baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), msUsers.get(USER_MAIL_ID_LIST.get(0)));
			} else if (i < 6) {
				baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(1));
				baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(0));
				baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(1));
				baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(2));
				baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(USER_MAIL_ID_LIST.get(0)));
				baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), msUsers.get(USER_MAIL_ID_LIST.get(0)));
				baseEmpRecord.addValue(empPrevApproverMSUserField.getFormCompId(), msUsers.get(USER_MAIL_ID_LIST.get(1)));
			} else if (i < 8) {
				baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(2));
				baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(2));
				baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(3));
				baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(USER_MAIL_ID_LIST.get(1)));
				baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), msUsers.get(USER_MAIL_ID_LIST.get(1)));
			} else {
				baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(3));
				baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(3));
				baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(USER_MAIL_ID_LIST.get(1)));
				baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), msUsers.get(USER_MAIL_ID_LIST.get(0)));
				baseEmpRecord.addValue(empPrevApproverMSUserField.getFormCompId(), msUsers.get(USER_MAIL_ID_LIST.get(1)));
			}
		}

		// A single persist call writes the managers, the employees and every record linked from
		// them.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);

		// Opened only after seeding; each test then runs inside it until endTransaction.
		delugeTransactionUtil.beginTransaction();
	}

	@AfterEach
	public void endTransaction() throws Exception {
		delugeTransactionUtil.endTransaction();
	}

	@AfterAll
	public static void removeAppLinkName() {
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
	}

	@Test
	public void basicFieldConsistencyTest() throws Exception {
		DataManager dataManager = null;
		DelugeEntitySet entitySetToCompare = null;
		try {

			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));

			// Both the FetchSet and the entity set over it are obtained before the delete. The
			// RecordQuery built next repeats the same form, criteria, sort and fields with range 1
			// to 20, so the helper compares like with like.
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, sortFields, Range.getInstance(1, 20));

			Long[] deletedEmpIds = { 2L, 4L, 6L, 8L };

			// The delete runs through the same DataManager that owns the open entity set.
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));

			// The left value is the match flag; the right value is the count of optional entities,
			// which the assertion expects to equal the number of fetched records deleted.
			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare,
					recordQuery);

			Assertions.assertTrue(resultPair.getLeft());
			Assertions.assertEquals(deletedEmpIds.length, resultPair.getRight().intValue(), "Mismatch in number of Optional Entities");

			// Reached only when both assertions pass.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally {
			// The entity set is closed before the DataManager that created it; the null checks
			// cover a failure before either variable was assigned.
			if (entitySetToCompare != null) {
				entitySetToCompare.close();
			}

			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	@Test
	public void compositeFieldConsistencyTest() throws Exception {
		DataManager dataManager = null;
		DelugeEntitySet entitySetToCompare = null;
		try {

			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empAddressLine1Field.getFormCompId()));

			// The fetch criterion here is the address line rather than the employee id; only the
			// sort stays on employee id.
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, sortFields, Range.getInstance(1, 20));

			String[] empNamesToDel = { "AddressLine12", "AddressLine14", "AddressLine16", "AddressLine18" };

			// perform delete operation
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empAddressLine1Field, empNamesToDel,
					BasicFieldOperator.IN));

			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare,
					recordQuery);

			Assertions.assertTrue(resultPair.getLeft());
			Assertions.assertEquals(empNamesToDel.length, resultPair.getRight().intValue(), "Mismatch in number of Optional Entities");

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally {
			if (entitySetToCompare != null) {
				entitySetToCompare.close();
			}

			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	@Test
	public void singleSelectFieldConsistencyTest() throws Exception {
		DataManager dataManager = null;
		DelugeEntitySet entitySetToCompare = null;
		try {

			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, sortFields, Range.getInstance(1, 20));

			// Values that no employee carries leave the expected count unchanged, because
			// getExpectedOptionalEntityNotPresentCount counts only seeded entries.
			String[] empNationalityToDel = { "NRI", "Australian", "American", "Chinese" };

			// perform delete operation
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empNationalitySSField, empNationalityToDel,
					BasicFieldOperator.IN));

			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare,
					recordQuery);

			Assertions.assertTrue(resultPair.getLeft());
			// The expected count comes from the seed list rather than a literal, so editing
			// empNationalityList moves it automatically.
			Assertions.assertEquals(getExpectedOptionalEntityNotPresentCount(empNationalityList, Arrays.asList(empNationalityToDel)), resultPair.getRight().intValue(), "Mismatch in number of Optional Entities");

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally {
			if (entitySetToCompare != null) {
				entitySetToCompare.close();
			}

			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	@Test
	public void multiSelectFieldConsistencyTest() throws Exception {
		DataManager dataManager = null;
		DelugeEntitySet entitySetToCompare = null;
		try {

			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, sortFields, Range.getInstance(1, 20));

			// A List is passed to HAS_ANY here, where the IN deletes elsewhere pass arrays.
			List<String> empExpertiseToDelete = Arrays.asList("JAVA", "C", "Python");

			// perform delete operation
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empExpertiseMSField, empExpertiseToDelete,
					MultiSelectOperator.HAS_ANY));

			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare,
					recordQuery);

			Assertions.assertTrue(resultPair.getLeft());
			Assertions.assertEquals(getExpectedOptionalEntityNotPresentCount(expertiseList, empExpertiseToDelete),
					resultPair.getRight().intValue(), "Mismatch in number of Optional Entities");

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if (entitySetToCompare != null) {
				entitySetToCompare.close();
			}

			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	@Test
	public void singleSelectLookupBaseRecordDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		DelugeEntitySet entitySetToCompare = null;
		try {

			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// The RelationshipPath plus field pair reads the name on the linked department record;
			// the same pair is rebuilt as a FormField for the delete criterion.
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()),
					deptNameField.getFormCompId()));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, sortFields, Range.getInstance(1, 20));

			String[] empDeptToDelete = new String[] { "General", "Marketing", "Operations", "HR", "Purchase" };

			// perform delete operation
			dataManager.delete(empZCForm.getFormId(),
					new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()),
							deptNameField.getFormCompId()), empDeptToDelete, BasicFieldOperator.IN));

			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare,
					recordQuery);

			Assertions.assertTrue(resultPair.getLeft());
			Assertions.assertEquals(getExpectedOptionalEntityNotPresentCount(departmentNamesList, Arrays.asList(empDeptToDelete)), resultPair.getRight().intValue(), "Mismatch in number of Optional Entities");

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if (entitySetToCompare != null) {
				entitySetToCompare.close();
			}

			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	@Test
	public void singleSelectLookupRelatedRecordDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		DelugeEntitySet entitySetToCompare = null;
		try {

			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()),
					deptNameField.getFormCompId()));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			// The entity set reads the department name through the lookup, so its values depend on
			// the linked records this method deletes.
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, sortFields, Range.getInstance(1, 20));

			String[] empDeptToDelete = new String[] { "General", "Marketing", "Operations", "HR", "Purchase" };

			// perform delete operation
			dataManager.delete(
					deptZCForm.getFormId(),
					new FieldCriteria(deptNameField, empDeptToDelete, BasicFieldOperator.IN));

			// No count is asserted here; compareEntitySet only reports whether the open entity set
			// and a fresh run of the query still agree.
			Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySet(entitySetToCompare, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally {
			if (entitySetToCompare != null) {
				entitySetToCompare.close();
			}

			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	@Test
	public void multiSelectLookupBaseRecordDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		DelugeEntitySet entitySetToCompare = null;
		try {

			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empCertificationMSLookupField.getFormCompId()),
					certificationNameField.getFormCompId()));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, sortFields, Range.getInstance(1, 20));

			// A List is used here because MultiSelectOperator.HAS_ANY receives it as the criterion
			// value.
			List<String> empCertificationsToDelete = new ArrayList<>(
					Arrays.asList("OCP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect"));

			// perform delete operation
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(
					FormField.getInstance(RelationshipPath.getInstance(empCertificationMSLookupField.getFormCompId()),
							certificationNameField.getFormCompId()), empCertificationsToDelete, MultiSelectOperator.HAS_ANY));

			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare,
					recordQuery);

			Assertions.assertTrue(resultPair.getLeft());
			Assertions.assertEquals(getExpectedOptionalEntityNotPresentCount(certificationNamesList, empCertificationsToDelete), resultPair.getRight().intValue(), "Mismatch in number of Optional Entities");

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if (entitySetToCompare != null) {
				entitySetToCompare.close();
			}

			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	@Test
	public void multiSelectLookupRelatedRecordDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		DelugeEntitySet entitySetToCompare = null;
		try {

			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empCertificationMSLookupField.getFormCompId()),
					certificationNameField.getFormCompId()));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, sortFields, Range.getInstance(1, 20));

			String[] empCertificationsToDelete = new String[] { "OCP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect" };

			// perform delete operation
			dataManager.delete(certZCForm.getFormId(), new FieldCriteria(certificationNameField,
					empCertificationsToDelete, BasicFieldOperator.IN));

			// Only the boolean agreement between the entity set and the query is asserted.
			Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySet(entitySetToCompare, recordQuery));

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally {
			if (entitySetToCompare != null) {
				entitySetToCompare.close();
			}

			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	@Test
	public void singleSelectSelfLookupBaseRecordDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		DelugeEntitySet entitySetToCompare = null;
		try {

			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// The path starts and ends in the employee form: it follows the self lookup and reads
			// empId on the linked manager record.
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()),
					empIdField.getFormCompId()));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, sortFields, Range.getInstance(1, 20));

			// Deleting two Manager among the four Manager
			Long[] empCurrManagerIdsToDelete = new Long[] { 11L, 12L };

			// perform delete operation
			dataManager.delete(
					empZCForm.getFormId(),
					new FieldCriteria(FormField.getInstance(
							RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()),
							empIdField.getFormCompId()), empCurrManagerIdsToDelete, BasicFieldOperator.IN));

			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare,
					recordQuery);

			Assertions.assertTrue(resultPair.getLeft());
			Assertions.assertEquals(6, resultPair.getRight().intValue(), "Mismatch in number of Optional Entities");

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if (entitySetToCompare != null) {
				entitySetToCompare.close();
			}

			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	@Test
	public void singleSelectSelfLookupRelatedRecordDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		DelugeEntitySet entitySetToCompare = null;
		try {

			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()),
					empIdField.getFormCompId()));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, sortFields, Range.getInstance(1, 20));

			// Deleting two Manager among the four Manager
			long[] empCurrManagerIdToDelete = new long[] { 11L, 12L };

			// perform delete operation
			dataManager.delete(empZCForm.getFormId(),
					new FieldCriteria(empIdField, empCurrManagerIdToDelete,
							BasicFieldOperator.IN));

			// The count covers only the two manager rows; the employees that referenced them stay
			// in the set.
			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare,
					recordQuery);

			Assertions.assertTrue(resultPair.getLeft());
			Assertions.assertEquals(2, resultPair.getRight().intValue(), "Mismatch in number of Optional Entities");

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if (entitySetToCompare != null) {
				entitySetToCompare.close();
			}

			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	@Test
	public void multiSelectSelfLookupBaseRecordDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		DelugeEntitySet entitySetToCompare = null;
		try {

			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()),
					empIdField.getFormCompId()));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, sortFields, Range.getInstance(1, 20));

			// The ids are passed as a List of Long, which HAS_ANY compares against each employee's
			// previous-manager ids.
			List<Long> empPrevManagersToDelete = Arrays.asList(15L, 16L);

			dataManager.delete(
					empZCForm.getFormId(),
					new FieldCriteria(FormField.getInstance(
							RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()),
							empIdField.getFormCompId()), empPrevManagersToDelete, MultiSelectOperator.HAS_ANY));

			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare,
					recordQuery);

			Assertions.assertTrue(resultPair.getLeft());
			Assertions.assertEquals(6, resultPair.getRight().intValue(), "Mismatch in number of Optional Entities");

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if (entitySetToCompare != null) {
				entitySetToCompare.close();
			}

			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	@Test
	public void multiSelectSelfLookupRelatedRecordDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		DelugeEntitySet entitySetToCompare = null;
		try {

			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()),
					empIdField.getFormCompId()));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, sortFields, Range.getInstance(1, 20));

			Long[] empPrevManagersToDelete = new Long[] { 15L, 16L };

			dataManager.delete(empZCForm.getFormId(),
					new FieldCriteria(empIdField, empPrevManagersToDelete, BasicFieldOperator.IN));

			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare,
					recordQuery);

			Assertions.assertTrue(resultPair.getLeft());
			Assertions.assertEquals(2, resultPair.getRight().intValue(), "Mismatch in number of Optional Entities");

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if (entitySetToCompare != null) {
				entitySetToCompare.close();
			}

			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	@Test
	public void multipleFieldDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		DelugeEntitySet entitySetToCompare = null;
		try {

			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, sortFields, Range.getInstance(1, 20));

			// HR, Purchase, Tech, Production and Accounting sit at indexes 5 to 9, so they belong
			// to employees 6 to 10.
			String[] empDeptToDelete = new String[] { "HR", "Purchase", "Tech", "Production", "Accounting" };

			// perform delete operation
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empIdField, 10L, BasicFieldOperator.EQUAL));

			// Seeded address lines read "AddressLine" plus a number and none equals "Address19",
			// so no further employee is removed here.
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empAddressLine1Field, "Address19", BasicFieldOperator.EQUAL));

			// No employee was seeded with "Chinese", so nothing is removed.
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empNationalitySSField, "Chinese", BasicFieldOperator.EQUAL));

			// The seeded expertise values are JAVA, C and Cobol, and none equals "Cobal", so
			// nothing is removed.
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empExpertiseMSField, "Cobal", MultiSelectOperator.HAS));

			// This removes employees 6 to 10, but employee 10 is already gone, so it adds 6, 7, 8
			// and 9 and brings the total to 5.
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()),
					deptNameField.getFormCompId()), empDeptToDelete, BasicFieldOperator.IN));

			// OCAJP is at index 7 and belongs to employee 8, who is already deleted, so the total
			// stays at 5.
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(
					FormField.getInstance(RelationshipPath.getInstance(empCertificationMSLookupField.getFormCompId()),
							certificationNameField.getFormCompId()),
					"OCAJP", MultiSelectOperator.HAS));

			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare,
					recordQuery);

			Assertions.assertTrue(resultPair.getLeft());
			// The count is 5 rather than the sum of the six deletes, because each removed employee
			// is counted once.
			Assertions.assertEquals(5, resultPair.getRight().intValue(), "Mismatch in number of Optional Entities");

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if (entitySetToCompare != null) {
				entitySetToCompare.close();
			}

			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	@Test
	public void multipleEntitySetDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		DelugeEntitySet es1FromFs1 = null, es2FromFs1 = null, es1FromFs3 = null, es1FromFs2 = null;
		try {

			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));

			FetchSet fs1 = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			FetchSet fs2 = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			es1FromFs1 = dataManager.getEntitySet(fs1, formFieldSets);
			// A second entity set on fs1 checks that two entity sets can share one FetchSet and
			// both report the delete.
			es2FromFs1 = dataManager.getEntitySet(fs1, formFieldSets);

			// A single RecordQuery, built before the delete, serves all four comparisons.
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, sortFields, Range.getInstance(1, 20));

			Long[] deletedEmpIds = { 2L, 4L, 6L, 8L };

			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));

			// fs3 is taken after the delete, so it is expected to hold only the remaining 14
			// records and report no deleted ones.
			FetchSet fs3 = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			es1FromFs3 = dataManager.getEntitySet(fs3, formFieldSets);
			// This entity set is opened after the delete but over fs2, which was taken before it.
			es1FromFs2 = dataManager.getEntitySet(fs2, formFieldSets);

			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(es1FromFs1,
					recordQuery);

			Assertions.assertTrue(resultPair.getLeft());
			Assertions.assertEquals(deletedEmpIds.length, resultPair.getRight().intValue(), "Mismatch in number of Optional Entities");

			resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(es2FromFs1,
					recordQuery);

			Assertions.assertTrue(resultPair.getLeft());
			Assertions.assertEquals(deletedEmpIds.length, resultPair.getRight().intValue(), "Mismatch in number of Optional Entities");

			resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(es1FromFs2,
					recordQuery);

			Assertions.assertTrue(resultPair.getLeft());
			Assertions.assertEquals(deletedEmpIds.length, resultPair.getRight().intValue(), "Mismatch in number of Optional Entities");

			resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(es1FromFs3,
					recordQuery);

			Assertions.assertTrue(resultPair.getLeft());
			// An expected count of 0 marks the set on fs3 as holding no deleted records.
			Assertions.assertEquals(0, resultPair.getRight().intValue(), "Mismatch in number of Optional Entities");

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			// Each of the four entity sets is closed separately and before the DataManager; any
			// left null because of an earlier failure is skipped.
			if (es1FromFs1 != null) {
				es1FromFs1.close();
			}

			if (es2FromFs1 != null) {
				es2FromFs1.close();
			}

			if (es1FromFs3 != null) {
				es1FromFs3.close();
			}

			if (es1FromFs2 != null) {
				es1FromFs2.close();
			}

			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	@Test
	public void multiSelectUserFieldConsistencyTest() throws Exception {
		DataManager dataManager = null;
		DelugeEntitySet entitySetToCompare = null;
		try {

			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empPrevApproverMSUserField.getFormCompId()));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, sortFields, Range.getInstance(1, 20));

			// A singleton List is the HAS_ANY value here.
			List<Long> empMSApproverToDel = Collections.singletonList(ssUsers.get("approver1@corp.com"));

			// perform delete operation
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(
					FormField.getInstance(empPrevApproverMSUserField.getFormCompId()),
					empMSApproverToDel, MultiSelectOperator.HAS_ANY));

			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare,
					recordQuery);

			Assertions.assertTrue(resultPair.getLeft());
			// Eight of the ten employees go, with no effect on the eight manager rows, which have
			// no approver set.
			Assertions.assertEquals(8, resultPair.getRight().intValue(), "Mismatch in number of Optional Entities");

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if (entitySetToCompare != null) {
				entitySetToCompare.close();
			}

			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	@Test
	public void singleSelectUserFieldDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		DelugeEntitySet entitySetToCompare = null;
		try {

			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empCurrApproverSSUserField.getFormCompId()));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, sortFields, Range.getInstance(1, 20));

			// perform delete operation
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(
					FormField.getInstance(empCurrApproverSSUserField.getFormCompId()),
					msUsers.get("approver1@corp.com"), BasicFieldOperator.EQUAL));

			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare,
					recordQuery);

			Assertions.assertTrue(resultPair.getLeft());
			// Six employees go, leaving employees 7 to 10 and the eight manager rows.
			Assertions.assertEquals(6, resultPair.getRight().intValue(), "Mismatch in number of Optional Entities");

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if (entitySetToCompare != null) {
				entitySetToCompare.close();
			}

			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	@Test
	public void bidirectionalLookupFieldDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		DelugeEntitySet entitySetToCompare = null;
		try {

			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// The fields read are the designation name on the linked record, reached through the
			// bidirectional lookup path.
			formFieldSets.add(FormFieldSet.getInstance(
					RelationshipPath.getInstance(empDesignationBidirectionalLookupField.getFormCompId()),
					designationNameField.getFormCompId()));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, sortFields, Range.getInstance(1, 20));

			String[] empDesignationNameToDelete = new String[] { "Senior Manager", "Associate Director", "Director", "VC", "CEO" };

			// perform delete operation
			dataManager.delete(empZCForm.getFormId(),
					new FieldCriteria(
							FormField.getInstance(
									RelationshipPath.getInstance(empDesignationBidirectionalLookupField.getFormCompId()),
									designationNameField.getFormCompId()),
							empDesignationNameToDelete, BasicFieldOperator.IN));

			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare,
					recordQuery);

			Assertions.assertTrue(resultPair.getLeft());
			Assertions.assertEquals(getExpectedOptionalEntityNotPresentCount(designationNamesList, Arrays.asList(empDesignationNameToDelete)), resultPair.getRight().intValue(), "Mismatch in number of Optional Entities");

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if (entitySetToCompare != null) {
				entitySetToCompare.close();
			}

			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	@Test
	public void bidirectionalLookupFieldRelRecordDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		DelugeEntitySet entitySetToCompare = null;
		try {

			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(
					RelationshipPath.getInstance(empDesignationBidirectionalLookupField.getFormCompId()),
					designationNameField.getFormCompId()));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, sortFields, Range.getInstance(1, 20));

			String[] empDesignationNameToDelete = new String[] { "Senior Manager", "Associate Director", "Director", "VC", "CEO" };

			// perform delete operation
			dataManager.delete(designationZCForm.getFormId(),
					new FieldCriteria(FormField.getInstance(designationNameField.getFormCompId()),
							empDesignationNameToDelete, BasicFieldOperator.IN));

			// Only the agreement between the open entity set and the fresh query is asserted.
			Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySet(entitySetToCompare, recordQuery));

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if (entitySetToCompare != null) {
				entitySetToCompare.close();
			}

			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	@Test
	public void inlineSubFormFieldBaseRecordDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		DelugeEntitySet entitySetToCompare = null;
		try {

			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(personalDetailsSubformField.getFormCompId()),
					personalDetailsSubformBloodGroupField.getFormCompId()));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, sortFields, Range.getInstance(1, 20));

			// O- at index 1 and AB+ and AB- at indexes 2 and 3 are not listed, so employees 2, 3
			// and 4 stay.
			List<String> empBloodGroupsToDelete = Arrays.asList("B-", "O+", "A+", "A-", "B+");

			// perform delete operation
			dataManager.delete(empZCForm.getFormId(),
					new FieldCriteria(
							FormField.getInstance(RelationshipPath.getInstance(personalDetailsSubformField.getFormCompId()),
									personalDetailsSubformBloodGroupField.getFormCompId()),
							empBloodGroupsToDelete, MultiSelectOperator.HAS_ANY));

			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare,
					recordQuery);

			Assertions.assertTrue(resultPair.getLeft());
			Assertions.assertEquals(getExpectedOptionalEntityNotPresentCount(bloodGroupList, empBloodGroupsToDelete), resultPair.getRight().intValue(), "Mismatch in number of Optional Entities");

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if (entitySetToCompare != null) {
				entitySetToCompare.close();
			}

			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	@Test
	public void inlineSubFormFieldRelRecordDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		DelugeEntitySet entitySetToCompare = null;
		try {

			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(personalDetailsSubformField.getFormCompId()),
					personalDetailsSubformBloodGroupField.getFormCompId()));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, sortFields, Range.getInstance(1, 20));

			String[] empBloodGroupsToDelete = new String[]{"B-", "O+", "A+", "A-", "B+"};

			// The delete targets personalInLineSubForm's form id and its own blood-group field,
			// not the path from the employee form.
			dataManager.delete(personalInLineSubForm.getFormId(), new FieldCriteria(
					FormField.getInstance(personalDetailsSubformBloodGroupField.getFormCompId()),
					empBloodGroupsToDelete, BasicFieldOperator.IN));

			Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySet(entitySetToCompare, recordQuery));

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if (entitySetToCompare != null) {
				entitySetToCompare.close();
			}

			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	@Test
	public void subFormFieldBaseRecordDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		DelugeEntitySet entitySetToCompare = null;
		try {

			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(
					FormFieldSet.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()),
							emerContactNameField.getFormCompId()));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, sortFields, Range.getInstance(1, 20));

			// The list holds contact names, matched against each employee's linked emergency
			// contact.
			List<String> empBloodGroupsToDelete = Arrays.asList("Contact2", "Contact3", "Contact5", "Contact7");

			// perform delete operation
			dataManager.delete(empZCForm.getFormId(),
					new FieldCriteria(
							FormField.getInstance(
									RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()),
									emerContactNameField.getFormCompId()),
							empBloodGroupsToDelete, MultiSelectOperator.HAS_ANY));

			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare,
					recordQuery);

			Assertions.assertTrue(resultPair.getLeft());
			Assertions.assertEquals(4, resultPair.getRight().intValue(), "Mismatch in number of Optional Entities");

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if (entitySetToCompare != null) {
				entitySetToCompare.close();
			}

			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	@Test
	public void subFormFieldRelRecordDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		DelugeEntitySet entitySetToCompare = null;
		try {

			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(
					FormFieldSet.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()),
							emerContactNameField.getFormCompId()));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, sortFields, Range.getInstance(1, 20));

			String[] empBloodGroupsToDelete = new String[]{"Contact2", "Contact3", "Contact5", "Contact7"};

			// The criterion uses the contact name field directly on the emergency contact form,
			// with no relationship path.
			dataManager.delete(emergencyContactZCForm.getFormId(),
					new FieldCriteria(FormField.getInstance(emerContactNameField.getFormCompId()),
							empBloodGroupsToDelete, BasicFieldOperator.IN));

			// The flag is set right after the single assertion, the last step before the finally
			// block closes both resources.
			Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySet(entitySetToCompare, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally {
			if (entitySetToCompare != null) {
				entitySetToCompare.close();
			}

			if (dataManager != null) {
				dataManager.close();
			}
		}
	}
}

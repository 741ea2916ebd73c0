/*
 * Exercises DataManager.getValues, which reads one field's value from each record of a FetchSet of
 * employee records. A one-time setup clears five forms and persists 18 employee records in a
 * single RecordSet, with related department, certification, designation, emergency contact and
 * inline subform records attached as field values. Each test opens a DataManager and builds a
 * FetchSet with the criteria "employee id not null". It then either checks getValues against a
 * RecordQuery or raw SQL read of the same rows, or asserts that getValues throws
 * DataValidationException. Every test runs inside a transaction opened before it and closed after
 * it.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.DataValidationException;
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
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Tests share the static field handles and stored data built once in initialize, so the tests only
 * read. Any test that wrote rows would change what later tests compare against.
 */
public class GetValuesRoutineTest {

	
	/**
	 * Resolved once in initialize and reused by every test. Nothing here is set before initialize
	 * runs, so these fields must not be read from a static initializer.
	 */
	private static DelugeCPATestApp.EmployeeForm employeeForm;
	private static ZCForm empZCForm;
	
	/**
	 * Field handles of the employee form. Each is created with FormField.getInstance from a
	 * component id in initialize, and later wrapped again with getFormCompId when a test needs a
	 * fresh handle.
	 */
	private static FormField empRecordLinkIdField;
	private static FormField empIdField ;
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
	private static FormField empCertificationMSLookupField;
	private static FormField personalDetailsSubformField;
	private static FormField personalDetailsSubformBloodGroupField;
	private static FormField empDesignationLookupField;
	private static FormField empCurrApproverSSUserField;
	private static FormField empPrevApproverMSUserField;
	private static FormField empEmergencyContactSubFormField;
	
	/**
	 * Handles of the forms the employee form links to. Setup uses them to fill related records,
	 * and tests use them as the end field of a one-step RelationshipPath.
	 */
	private static FormField departmentRecordLinkIdField;
	private static FormField departmentIdField;
	private static FormField departmentNameField;
	
	private static FormField certificationRecordLinkIdField;
	private static FormField courseCodeField;
	private static FormField certificationNameField;
	
	
	private static FormField designationRecordLinkIdField;
	private static FormField designationIdField;
	private static FormField designationNameField;
	
	private static FormField emerContactNameField;
	private static FormField emerContactphoneNumberField;
	private static FormField emergencyContactRecordLinkId;
	
	/**
	 * Parallel lists read by the setup loop at the same index i, 0 to 9, so each must hold at
	 * least ten entries. The manager id lists hold four, one per manager record.
	 */
	private static final List<Long> DEPARTMENT_IDS_LIST ;
	private static final List<Long> EMPLOYEE_IDS_LIST ;
	private static final List<Long> EMP_CURR_MANAGER_LIST;
	private static final List<Long> EMP_PREV_MANAGER_LIST;
	private static final List<String> DEPARTMENT_NAMES_LIST ;
	
	private static final List<Long> COURSE_CODE_LIST ;
	
	private static final List<String> CERTIFICATION_NAMES_LIST ;
	private static final List<String> BLOOD_GROUP_LIST ;
	private static final List<String> DESIGNATION_NAMES_LIST ;
	private static final List<String> EXPERTISE_LIST ;
	private static final List<String> EMP_NATIONALITY_LIST ;
	private static final List<String> USER_MAIL_ID_LIST ;
	

	/**
	 * Overwritten on every pass of the setup loop with the same lookup result. Only the entry for
	 * the first mail id is ever stored into a record.
	 */
	private static Map<String, Long> ssUsers = null;
	private static Map<String, Long> msUsers = null;
    
	/**
	 * Instance field, so under JUnit's default per-method lifecycle each test gets its own util
	 * object for the begin and end calls.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();
	
	
	static {
			// Runs during class initialization, before the @BeforeAll method, so the lists are
			// filled by the time setup indexes into them.
			DEPARTMENT_IDS_LIST= new ArrayList<>(Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L));
			EMPLOYEE_IDS_LIST = new ArrayList<Long>(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L));
			EMP_CURR_MANAGER_LIST = new ArrayList<Long>(Arrays.asList(11L, 12L, 13L ,14L));
			EMP_PREV_MANAGER_LIST = new ArrayList<Long>(Arrays.asList(15L, 16L, 17L, 18L));
			DEPARTMENT_NAMES_LIST =  new ArrayList<String>(Arrays.asList("General", "Marketing", "Finance", "Operations", "Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));
			COURSE_CODE_LIST =   new ArrayList<Long>(Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L));
			CERTIFICATION_NAMES_LIST = new ArrayList<String>(Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect", "ITIL Foundation", "Citrix Certified Associate", "OCAJP", "Spring Professional Certification", "Project Management Professional"));
			BLOOD_GROUP_LIST =  new ArrayList<String>(Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
			DESIGNATION_NAMES_LIST =  new ArrayList<String>(Arrays.asList("PAT", "PA", "Associate", "Senior Associate", "Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO"));
			// Values repeat, for example "JAVA" at indexes 0 to 3. Several employees therefore
			// share an expertise value, and the same holds for some blood groups and nationalities
			// below.
			EXPERTISE_LIST = new ArrayList<String>(Arrays.asList("JAVA", "JAVA", "JAVA", "JAVA", "C", "C", "C", "Cobol", "Cobol", "Cobol"));
			EMP_NATIONALITY_LIST = new ArrayList<String>(Arrays.asList("NRI", "Indian", "Indian", "NRI", "NRI", "Indian", "India", "India", "India", "India"));
			USER_MAIL_ID_LIST = new ArrayList<String>(Arrays.asList("approver1@corp.com", "approver2@corp.com"));
	}
	
	/**
	 * Runs once before any test and outside the per-test transactions opened in beginTransaction.
	 * The rows it persists are what every test reads.
	 */
	@BeforeAll
	public static void initialize() throws Exception {

			// Form descriptors come from getInstance, and field component ids are taken from them
			// to build the FormField handles used for record values and queries.
			employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
	 		DelugeCPATestApp.DepartmentForm departmentForm = DelugeCPATestApp.DepartmentForm.getInstance();
	 		DelugeCPATestApp.CertificationsForm certificationsForm = DelugeCPATestApp.CertificationsForm.getInstance();
	 		DelugeCPATestApp.DesignationForm designationForm = DelugeCPATestApp.DesignationForm.getInstance();
			
			empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());
			departmentRecordLinkIdField = FormField.getInstance(departmentForm.deptRecordLinkId.getId());
			
			departmentIdField = FormField.getInstance(departmentForm.deptId.getId());
			departmentNameField = FormField.getInstance(departmentForm.deptName.getId());
			
			certificationRecordLinkIdField = FormField.getInstance(certificationsForm.certRecordLinkId.getId());
			courseCodeField = FormField.getInstance(certificationsForm.certCourseCode.getId());
			certificationNameField = FormField.getInstance(certificationsForm.certName.getId());
			
			designationRecordLinkIdField = FormField.getInstance(designationForm.desgName.getId());
			designationIdField = FormField.getInstance(designationForm.desgId.getId());
			designationNameField = FormField.getInstance(designationForm.desgName.getId());
			
			empIdField = FormField.getInstance(employeeForm.empId.getId());
			empNickNameField = FormField.getInstance(employeeForm.empNickName.getId());
			empAddressLine1Field = FormField.getInstance(employeeForm.empAddress.getAddressLine1());
			empAddressCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
			empNationalitySSField = FormField.getInstance(employeeForm.empNationality.getId());
			empWorkLocationField = FormField.getInstance(employeeForm.empWorkLocation.getId());
			empPhoneNoField = FormField.getInstance(employeeForm.empPhoneNo.getId());
			empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
			empExpertiseMSField = FormField.getInstance(employeeForm.empExpertiseMS.getId());
			empDeptSSLookupField = FormField.getInstance(employeeForm.empDeptSSLookup.getId());
			empCertificationMSLookupField = FormField.getInstance(employeeForm.empCertMSLookup.getId());
			empCurrApproverSSUserField = FormField.getInstance(employeeForm.empCurrApproverSSUser.getId());
			empPrevApproverMSUserField = FormField.getInstance(employeeForm.empPrevApproverMSUser.getId());
			personalDetailsSubformField = FormField.getInstance(employeeForm.empPersonalDetailsInlineSubform.getId());
			empDesignationLookupField = FormField.getInstance(employeeForm.empDesgBidirectionalLookup.getId());
			empEmergencyContactSubFormField = FormField.getInstance(employeeForm.empEmergencyContactSubForm.getId());
			
			empCurrManagerSSSelfLookupField = FormField.getInstance(employeeForm.empCurrManagerSSSelfLookup.getId());
			empPrevManagerMSSelfLookupField = FormField.getInstance(employeeForm.empPrevManagerMSSelfLookup.getId());
			
			DelugeCPATestApp.EmergencyContactForm emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
			emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
			emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());
			emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
			
			
			// The metadata objects give form ids, table and column names, and components looked up
			// by label, such as Record_Status, that the descriptors do not expose here.
			empZCForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
			ZCForm deptZCForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
			ZCForm certZCForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
			ZCForm designationZCForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
			ZCForm emerZCForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
			// The blood group field lives in the form referenced by the inline subform field, so
			// its component id is resolved through that form and not through the employee form.
			ZCForm personalInLineSubForm =  empZCForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
			personalDetailsSubformBloodGroupField = FormField.getInstance(personalInLineSubForm.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
						
			// Each delete removes records whose record link id is not null from one form, so the
			// rows the tests fetch come from the inserts below.
			QueryManager queryManager	= QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
			queryManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()),null,BasicFieldOperator.NOT_EQUAL));
			queryManager.delete(deptZCForm.getFormId(), new FieldCriteria(FormField.getInstance(departmentRecordLinkIdField.getFormCompId()),null,BasicFieldOperator.NOT_EQUAL));
			queryManager.delete(certZCForm.getFormId(), new FieldCriteria(FormField.getInstance(certificationRecordLinkIdField.getFormCompId()),null,BasicFieldOperator.NOT_EQUAL));
			queryManager.delete(designationZCForm.getFormId(), new FieldCriteria(FormField.getInstance(designationRecordLinkIdField.getFormCompId()),null,BasicFieldOperator.NOT_EQUAL));
			queryManager.delete(emerZCForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()),null,BasicFieldOperator.NOT_EQUAL));
			
				// Manager records are built first so the ten base employees can point their
				// self-lookup fields at them.
				List<Record> empCurrManagerRecordList = new ArrayList<Record>();
				List<Record> empPrevManagerRecordList = new ArrayList<Record>();
			
			// Manager records carry only an employee id, 11 to 14, plus whatever fillRecordStatus
			// sets. Their other fields stay unset.
			for (Long id : EMP_CURR_MANAGER_LIST) {
				Record record = Record.getInstance(empZCForm.getFormId());
				record.set(empIdField.getFormCompId(), id);
				DelugeLayerTestUtil.fillRecordStatus(record, empZCForm);
				empCurrManagerRecordList.add(record);
			}
			
			for (Long id : EMP_PREV_MANAGER_LIST) {
				Record record = Record.getInstance(empZCForm.getFormId());
				record.set(empIdField.getFormCompId(), id);
				DelugeLayerTestUtil.fillRecordStatus(record, empZCForm);
				empPrevManagerRecordList.add(record);
			}
			
			// One RecordSet collects every employee record, both managers and base employees, and
			// is persisted once at the end of setup.
			RecordSet wr = RecordSet.getInstance(empZCForm.getFormId());
			wr.setWriteModerator(
					new WriteModerator(new SimpleDataSanitizer(), PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION));
			
			// Current managers go in first, then previous managers. Together with the ten base
			// employees this makes 18 employee records, all with a non-null employee id.
			for(Record record : empCurrManagerRecordList) {
				wr.addRecord(record);
			}
			
			for(Record record : empPrevManagerRecordList) {
				wr.addRecord(record);
			}
		
		// Each pass builds one base employee, id i+1, together with its department, certification,
		// designation, emergency contact and inline subform records. Only the employee record is
		// added to wr; the others are attached as its field values.
		for (int i = 0; i < 10; i++) {

			// Record_Status is set to 0L on every related record, found by its label on each form.
			Record deptRelRecord = Record.getInstance(deptZCForm.getFormId());
			deptRelRecord.set(departmentIdField.getFormCompId(), DEPARTMENT_IDS_LIST.get(i));
			deptRelRecord.set(departmentNameField.getFormCompId(), DEPARTMENT_NAMES_LIST.get(i));
			deptRelRecord.set(deptZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
			
			Record certRelRecord = Record.getInstance(certZCForm.getFormId());
			certRelRecord.set(courseCodeField.getFormCompId(), COURSE_CODE_LIST.get(i));
			certRelRecord.set(certificationNameField.getFormCompId(), CERTIFICATION_NAMES_LIST.get(i));
			certRelRecord.set(certZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
			
			Record desgRelRecord = Record.getInstance(designationZCForm.getFormId());
			// Designation ids reuse DEPARTMENT_IDS_LIST, so designations get ids 101 to 110, the
			// same as departments.
			desgRelRecord.set(designationIdField.getFormCompId(), DEPARTMENT_IDS_LIST.get(i));
			desgRelRecord.set(designationNameField.getFormCompId(), DESIGNATION_NAMES_LIST.get(i));
			desgRelRecord.set(designationZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
			
			// Field values follow the loop index. For example, at i=0 the nickname is "Person1",
			// the city is "Address City1" and the nationality is "NRI".
			Record baseEmpRecord = Record.getInstance(empZCForm.getFormId());
			baseEmpRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
			baseEmpRecord.set(empIdField.getFormCompId(), EMPLOYEE_IDS_LIST.get(i));
			baseEmpRecord.set(empNickNameField.getFormCompId(), "Person" + (i+1));
			baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1" + (i+1));
			baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City" + (i+1));
			baseEmpRecord.set(empNationalitySSField.getFormCompId(), EMP_NATIONALITY_LIST.get(i));
			baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
			baseEmpRecord.set(empPhoneNoField.getFormCompId(), "123410678900");
			// Salary falls by 1000 per employee: i=0 gives 210000 and i=9 gives 201000.
			long salary = 210000l - i*1000;
			baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
			baseEmpRecord.set(empExpertiseMSField.getFormCompId(), EXPERTISE_LIST.get(i));
			baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
			baseEmpRecord.set(empCertificationMSLookupField.getFormCompId(), certRelRecord);
			baseEmpRecord.set(empDesignationLookupField.getFormCompId(), desgRelRecord);

			// The emergency contact record is stored in the subform field as a related record of
			// its own form.
			Record subFormRelRecord = Record.getInstance(emerZCForm.getFormId());
			subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i+1));
			subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "123410678901");
			subFormRelRecord.set(emerZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
			baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), subFormRelRecord);
			
			// The inline subform record belongs to the form reached through the subform field, not
			// to the employee form, and holds the blood group at the same index i.
			Record InlineSubFormRelRecord = Record.getInstance(personalInLineSubForm.getFormId());
			InlineSubFormRelRecord.set(personalDetailsSubformBloodGroupField.getFormCompId(), BLOOD_GROUP_LIST.get(i));
			InlineSubFormRelRecord.set(personalInLineSubForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
			baseEmpRecord.set(personalDetailsSubformField.getFormCompId(), InlineSubFormRelRecord);
			
		    // Both user fields get the user mapped to the first mail id, so every base employee
		    // has the same single approver and the same single previous approver.
		    ssUsers =UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(), USER_MAIL_ID_LIST);
			baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(USER_MAIL_ID_LIST.get(0)));
			msUsers =UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(), USER_MAIL_ID_LIST);
			baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), msUsers.get(USER_MAIL_ID_LIST.get(0)));
			
			// The manager lookups below are set on the same Record object after addRecord.
			// Persistence happens only after the loop, once all of them are set.
			wr.addRecord(baseEmpRecord);
			// Employees 1 to 3 get current manager 11 and previous managers 15 and 16. The set
			// call replaces the value and addValue appends to it.
			if (i < 3) {
				baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(0));
				baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(0));
				baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(1));
			} else if (i < 6) {
				baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(1));
				baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(0));
				baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(1));
				baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(2));
			} else if (i < 8) {
				baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(2));
				baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(2));
				baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(3));
			} else {
				baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(3));
				baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(3));
			}
		}

		// A single persist call for the whole RecordSet. The unit-test data context matches the
		// one used for the deletes above.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
	}

	
	/**
	 * Opens a transaction per test. Tests mark it committable through the shared IS_COMMITTABLE
	 * flag only after their checks pass.
	 */
	@BeforeEach
	public void beginTransaction() throws Exception {
		delugeTransactionUtil.beginTransaction();
	}
	
	/**
	 * Closes the transaction opened in beginTransaction. It runs whether the test passed or
	 * failed.
	 */
	@AfterEach
	public void endTransaction() throws Exception {
		delugeTransactionUtil.endTransaction();
	}

	/**
	 * Checks a plain field. Values read through the FetchSet must match those from a RecordQuery
	 * with the same criteria over rows 1 to 20.
	 */
	@Test
	public void basicFieldTest() throws Exception {
		
		DataManager dataManager = null;
	
		try {
			
			dataManager = new DataManager();

			// A null value with NOT_EQUAL selects every record that has an employee id, which is
			// all 18 persisted employees.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));

			// No sort fields are passed, and at most 20 records are fetched, which covers all 18
			// employees.
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null,
					20);
			// Returns one value per record in the FetchSet for the given field.
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empIdField.getFormCompId()));

			// Range 1 to 20 mirrors the FetchSet limit, so both sides cover the same records.
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, null, Range.getInstance(1, 20));

			Assertions.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
			// Set only after the assertion passes, since a failed assertion throws before reaching
			// it.
			TestTransactionUtil.IS_COMMITTABLE.set(true);

		} finally {
			// The finally block closes the DataManager even when the assertion fails. A
			// constructor failure leaves it null.
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	
	/**
	 * Same as basicFieldTest, but the FetchSet and the RecordQuery share one sortFields array, so
	 * both read the records in the same order.
	 */
	@Test
	public void basicFieldSortAppliedTest() throws Exception {
		
		DataManager dataManager = null;
	
		try {
			
			dataManager = new DataManager();

			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));

			// Sorts on employee id with the flag true. The same array goes to both the FetchSet
			// and the query.
			SortField[] sortFields = {
					SortField.getInstance(FormField.getInstance(empIdField.getFormCompId()), true) };
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields,
					20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empIdField.getFormCompId()));

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, sortFields, Range.getInstance(1, 20));

			Assertions.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);

		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	@Test
	public void compositeComponentFieldTest() throws Exception {
		
		DataManager dataManager = null;
	
		try {
			
			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field,null,BasicFieldOperator.NOT_EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empAddressLine1Field.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null,20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empAddressLine1Field.getFormCompId()));
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, null,
					Range.getInstance(1, 20));

			Assertions.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);

		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	/**
	 * Reads the composite address parent field and checks it against a direct SQL select of that
	 * field's column for the same primary keys.
	 */
	@Test
	public void compositeParentFieldTest() throws Exception {
		
		DataManager dataManager = null;
	
		try {
			
			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,null,BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null,20);
			// Uses the address parent field's own id, not one of its line or city components.
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(employeeForm.empAddress.getId()));
			
			// Builds a select on the employee table restricted to the primary keys held by the
			// FetchSet.
			Table table = Table.getTable(empZCForm.getTableName());
			SelectQuery selQuery = new SelectQueryImpl(table);
			Column pkColumn = new Column(empZCForm.getTableName(),empZCForm.getPKColumnName());
			// The criteria match the primary key column against every key in the FetchSet.
			selQuery.setCriteria(ZCCriteria.get(pkColumn, fs.getRecordPks().toArray(), 8));
			// Selects only the column mapped to the address parent field, so getValue(1) below
			// reads that column.
			selQuery.addSelectColumn(new Column(empZCForm.getTableName(),CPAImplUtil.MMB.getFormField(employeeForm.empAddress.getId()).getColumnName()));

			List<Object> values = new ArrayList<>();
			// The try-with-resources closes the data set after the rows are read.
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selQuery) ) {
				while(dataSet.next()) {
					values.add(dataSet.getValue(1));
				}
			}
			// The fetch set has no sort, so neither getValues nor this query gives a fixed row
			// order. Both lists are sorted by their text first, so the same values must come back
			// the same number of times.
			List<Object> sortedResultValue = new ArrayList<>(resultValue);
			sortedResultValue.sort(Comparator.comparing(value -> String.valueOf(value)));
			values.sort(Comparator.comparing(value -> String.valueOf(value)));
			Assertions.assertEquals(sortedResultValue,values);
			TestTransactionUtil.IS_COMMITTABLE.set(true);

		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	/**
	 * Reads the single-select nationality field. The lists contain repeated values, so several
	 * records return the same nationality.
	 */
	@Test
	public void singleSelectFieldTest() throws Exception {
		
		DataManager dataManager = null;
	
		try {
			
			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,null,BasicFieldOperator.NOT_EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empNationalitySSField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null,20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empNationalitySSField.getFormCompId()));
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, null,
					Range.getInstance(1, 20));

			Assertions.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);

		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	/**
	 * Reads the single-select department lookup from each employee and compares it with a
	 * RecordQuery over the same field.
	 */
	@Test
	public void singleSelectLookupBaseFieldTest() throws Exception {
		
		DataManager dataManager = null;
	
		try {
			
			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,null,BasicFieldOperator.NOT_EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null,20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empDeptSSLookupField.getFormCompId()));
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, null,
					Range.getInstance(1, 20));

			Assertions.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);

		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	/**
	 * Same lookup read, but records are ordered by the related department's name through a
	 * one-step RelationshipPath.
	 */
	@Test
	public void singleSelectLookupBaseFieldSortAppliedTest() throws Exception {
		
		DataManager dataManager = null;
	
		try {
			
			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,null,BasicFieldOperator.NOT_EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
			
			// The sort field lives in the department form and is reached through the lookup, not
			// stored on the employee record.
			SortField[] sortFields = {
					SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()),departmentNameField.getFormCompId()), true) };
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields,20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empDeptSSLookupField.getFormCompId()));
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields,
					Range.getInstance(1, 20));

			Assertions.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);

		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	/**
	 * Reads the department name reached through the lookup: a one-step path with the department
	 * name as the end field.
	 */
	@Test
	public void singleSelectLookupRelatedFieldTest() throws Exception {
		
		DataManager dataManager = null;
	
		try {
			
			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,null,BasicFieldOperator.NOT_EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// The FormFieldSet uses the same path and end field as the one given to getValues, so
			// both sides read the same related value.
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()),departmentNameField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null,20);
			List<Object> resultValue = dataManager.getValues(fs, 
					FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()),departmentNameField.getFormCompId()));
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, null,
					Range.getInstance(1, 20));

			Assertions.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);

		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	/**
	 * Reads the single-select self lookup that points each employee at a manager record in the
	 * same form.
	 */
	@Test
	public void singleSelectSelfLookupBaseFieldTest() throws Exception {
		
		DataManager dataManager = null;
	
		try {
			
			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,null,BasicFieldOperator.NOT_EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null,20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, null,
					Range.getInstance(1, 20));

			Assertions.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);

		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	/**
	 * Follows the current manager self lookup one step and reads the employee id of the manager
	 * record.
	 */
	@Test
	public void singleSelectSelfLookupRelatedFieldTest() throws Exception {
		
		DataManager dataManager = null;
	
		try {
			
			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,null,BasicFieldOperator.NOT_EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// With the setup data, employees 1 to 3 map to 11, 4 to 6 to 12, 7 and 8 to 13, and 9
			// and 10 to 14.
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()),empIdField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null,20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()),empIdField.getFormCompId()));
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, null,
					Range.getInstance(1, 20));

			Assertions.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);

		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	/**
	 * Reads the single user field, which every base employee holds for the first mail id.
	 */
	@Test
	public void singleSelectUserFieldTest() throws Exception {
		
		DataManager dataManager = null;
	
		try {
			
			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,null,BasicFieldOperator.NOT_EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCurrApproverSSUserField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null,20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empCurrApproverSSUserField.getFormCompId()));
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, null,
					Range.getInstance(1, 20));

			Assertions.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);

		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	/**
	 * Reads the bidirectional designation lookup from the employee side.
	 */
	@Test
	public void bidirectionalLookupFieldTest() throws Exception {
		
		DataManager dataManager = null;
	
		try {
			
			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,null,BasicFieldOperator.NOT_EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empDesignationLookupField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null,20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empDesignationLookupField.getFormCompId()));
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, null,
					Range.getInstance(1, 20));

			Assertions.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);

		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	/**
	 * Follows the designation lookup one step and reads the designation name, for example "PAT"
	 * for employee 1.
	 */
	@Test
	public void bidirectionalLookupFieldRelFieldTest() throws Exception {
		
		DataManager dataManager = null;
	
		try {
			
			dataManager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,null,BasicFieldOperator.NOT_EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empDesignationLookupField.getFormCompId()),designationNameField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null,20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(RelationshipPath.getInstance(empDesignationLookupField.getFormCompId()),designationNameField.getFormCompId()));
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, null,
					Range.getInstance(1, 20));

			Assertions.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);

		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	/**
	 * getValues must throw DataValidationException for the multi-select certification lookup.
	 */
	@Test
	public void multiSelectLookupBaseFieldTest() throws CPAException {

		// The try-with-resources closes the DataManager whether the assertion passes or fails.
		try (DataManager dataManager = new DataManager()) {

			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null,20);
			// Only getValues runs inside the lambda, so an exception from building the FetchSet
			// would fail the test and not satisfy the assertion.
			Assertions.assertThrows(DataValidationException.class, () -> {
				dataManager
						.getValues(fs, FormField.getInstance(empCertificationMSLookupField.getFormCompId()));
			});
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Asks for a related certification name through the multi-select lookup, and getValues must
	 * throw DataValidationException.
	 */
	@Test
	public void multiSelectLookupRelatedFieldTest() throws CPAException {

		try (DataManager dataManager = new DataManager()) {

			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null,20);
			Assertions.assertThrows(DataValidationException.class, () -> {
				dataManager.getValues(fs, FormField.getInstance(
						RelationshipPath.getInstance(empCertificationMSLookupField.getFormCompId()), certificationNameField.getFormCompId()));
			});
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * getValues must throw DataValidationException for the multi-select previous manager self
	 * lookup, which holds one to three managers per employee.
	 */
	@Test
	public void multiSelectSelfLookupBaseFieldTest() throws CPAException {

		try (DataManager dataManager = new DataManager()) {

			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			// The FetchSet limit here is 10, not 20. The test checks only for the exception, not
			// for values.
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null,10);
			Assertions.assertThrows(DataValidationException.class, () -> {
				dataManager
						.getValues(fs, FormField.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()));
			});
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Following the multi-select self lookup to the manager's employee id must throw
	 * DataValidationException.
	 */
	@Test
	public void multiSelectSelfLookupRelatedFieldTest() throws CPAException {

		try (DataManager dataManager = new DataManager()) {

			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null,10);
			Assertions.assertThrows(DataValidationException.class, () -> {
				dataManager.getValues(fs, FormField.getInstance(
						RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()), empIdField.getFormCompId()));
			});
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * The multi-select expertise field must make getValues throw DataValidationException.
	 */
	@Test
	public void multiSelectFieldTest() throws CPAException {

		try (DataManager dataManager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null,20);
			Assertions.assertThrows(DataValidationException.class, () -> {
				dataManager.getValues(fs, FormField.getInstance(empExpertiseMSField.getFormCompId()));
			});
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * The multi-select user field must make getValues throw DataValidationException.
	 */
	@Test
	public void multiSelectUserFieldTest() throws CPAException {

		try (DataManager dataManager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null,20);
			Assertions.assertThrows(DataValidationException.class, () -> {
				dataManager.getValues(fs, FormField.getInstance(empPrevApproverMSUserField.getFormCompId()));
			});
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * The path has two steps, current manager then department, and getValues must throw
	 * DataValidationException.
	 */
	@Test
	public void relationshipPathGreaterLengthExceptionTestTest() throws CPAException {

		try (DataManager dataManager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null,20);
			// The path is built from two component ids, and the end field is the department name.
			Assertions.assertThrows(DataValidationException.class, () -> {
				dataManager.getValues(fs,
						FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId(),
								empDeptSSLookupField.getFormCompId()), departmentNameField.getFormCompId()));
			});
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * The path goes through the current manager, but the end field is the department lookup
	 * itself, and getValues must throw DataValidationException.
	 */
	@Test
	public void relatedFieldAlongWithRelationshipPathExceptionTestTest() throws CPAException {

		try (DataManager dataManager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null,20);
			Assertions.assertThrows(DataValidationException.class, () -> {
				dataManager.getValues(fs,
						FormField.getInstance(
								RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()),
								empDeptSSLookupField.getFormCompId()));
			});
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Reads the personal details subform field directly and expects DataValidationException.
	 */
	@Test
	public void subFormFieldBaseRecordTest() throws CPAException {
		try (DataManager dataManager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null,20);
			Assertions.assertThrows(DataValidationException.class, () -> {
				dataManager.getValues(fs, FormField.getInstance(personalDetailsSubformField.getFormCompId()));
			});
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Reads the blood group through a path over the personal details subform and expects
	 * DataValidationException.
	 */
	@Test
	public void inlineSubFormFieldRelRecordTest() throws CPAException {
		try (DataManager dataManager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null,20);
			Assertions.assertThrows(DataValidationException.class, () -> {
				dataManager.getValues(fs,
						FormField.getInstance(RelationshipPath.getInstance(personalDetailsSubformField.getFormCompId()),
								personalDetailsSubformBloodGroupField.getFormCompId()));
			});
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Reads the emergency contact subform field directly and expects DataValidationException.
	 */
	@Test
	public void inlineSubFormFieldBaseRecordTest() throws CPAException {
		try (DataManager dataManager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null,20);
			Assertions.assertThrows(DataValidationException.class, () -> {
				dataManager.getValues(fs, FormField.getInstance(empEmergencyContactSubFormField.getFormCompId()));
			});
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Reads the contact name through a path over the emergency contact subform and expects
	 * DataValidationException.
	 */
	@Test
	public void subFormFieldRelRecordTest() throws CPAException {
		try (DataManager dataManager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null,20);
			Assertions.assertThrows(DataValidationException.class, () -> {
				dataManager
						.getValues(fs, FormField.getInstance(RelationshipPath
								.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()));
			});
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
}

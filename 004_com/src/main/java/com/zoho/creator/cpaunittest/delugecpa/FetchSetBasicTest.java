package com.zoho.creator.cpaunittest.delugecpa;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.BeforeClass;

// Test fixture: loads the test forms and their fields once before the tests run,
// and holds the sample data lists used by the fetch-and-set tests.
public class FetchSetBasicTest {

	/**
	 * The generated form wrappers are kept next to the ZCForm metadata objects loaded from them in
	 * initialize().
	 */
	static DelugeCPATestApp.EmployeeForm employeeForm;
	static DelugeCPATestApp.DepartmentForm departmentForm;
	static DelugeCPATestApp.CertificationsForm certificationsForm;
	static DelugeCPATestApp.DesignationForm designationForm;
	static DelugeCPATestApp.EmergencyContactForm emergencyContactForm;
	static DelugeCPATestApp.StatelessForm statelessForm;

	static ZCForm empForm;
	static ZCForm empPersonalDetailsInlineSubform;
	static ZCForm deptForm;
	static ZCForm certForm;
	static ZCForm desgForm;
	static ZCForm emerForm;
	static ZCForm statForm;

	/**
	 * Runs once per class before any test, so every static field here must be assigned in this
	 * method. Each form singleton is fetched before any of its fields are read, and empForm must
	 * be set before the inline subform lookup below.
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
		empIdField = FormField.getInstance(employeeForm.empId.getId());
		empNameField = FormField.getInstance(employeeForm.empName.getId());
		// The address field is a composite, so its line-1 and city sub-fields are resolved through
		// their own accessors rather than getId().
		empAddressLine1Field = FormField.getInstance(employeeForm.empAddress.getAddressLine1());
		empAddressCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
		empNationalityField = FormField.getInstance(employeeForm.empNationality.getId());
		empWorkLocationField = FormField.getInstance(employeeForm.empWorkLocation.getId());
		empPhoneNoField = FormField.getInstance(employeeForm.empPhoneNo.getId());
		empDOBField = FormField.getInstance(employeeForm.empDOB.getId());
		empResumeField = FormField.getInstance(employeeForm.empResume.getId());
		empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
		empExpertiseMSField = FormField.getInstance(employeeForm.empExpertiseMS.getId());
		empDeptSSLookupField = FormField.getInstance(employeeForm.empDeptSSLookup.getId());
		empCertMSLookupField = FormField.getInstance(employeeForm.empCertMSLookup.getId());
		empPersonalDetailsInlineSubformField = FormField.getInstance(employeeForm.empPersonalDetailsInlineSubform.getId());
		empDesgBidirectionalLookupField = FormField.getInstance(employeeForm.empDesgBidirectionalLookup.getId());
		empEmergencyContactSubFormField = FormField.getInstance(employeeForm.empEmergencyContactSubForm.getId());
		empCurrManagerSSSelfLookupField = FormField.getInstance(employeeForm.empCurrManagerSSSelfLookup.getId());
		empPrevManagerMSSelfLookupField = FormField.getInstance((employeeForm.empPrevManagerMSSelfLookup.getId()));
		empCurrApproverSSUserField = FormField.getInstance(employeeForm.empCurrApproverSSUser.getId());
		empPrevApproverMSUserField = FormField.getInstance(employeeForm.empPrevApproverMSUser.getId());
		emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
		emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
		emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
		emerContactphoneNumberField = FormField
				.getInstance(emergencyContactForm.emerPhoneNumber.getId());
		statelessForm = DelugeCPATestApp.StatelessForm.getInstance();
		ssField = FormField.getInstance(statelessForm.ssField.getId());
		
		// The cast to ZCForm gives access to metadata lookups such as getFormField, which the
		// inline subform resolution below relies on.
		empForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		deptForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
		certForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
		desgForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
		emerForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
		statForm = (ZCForm) CPAImplUtil.MMB.getForm(statelessForm.form.getId());
		
		// The inline subform is a separate form reached through the parent field's referenced
		// form. It is looked up by link name, so this needs empForm from above.
		empPersonalDetailsInlineSubform = empForm.getFormField(
				employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();

		// A subform child field is resolved through the subform's own metadata using its component
		// id. This must run after empPersonalDetailsInlineSubform is set.
		empPersonalDetailsInlineSubFormBloodGroupField = FormField.getInstance(empPersonalDetailsInlineSubform
				.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
	}

	static FormField empRecordLinkIdField;
	static FormField empIdField;
	static FormField empNameField;
	static FormField empDOBField;
	static FormField empAddressLine1Field;
	static FormField empAddressCityField;
	static FormField empNationalityField;
	static FormField empWorkLocationField;
	static FormField empPhoneNoField;
	static FormField empResumeField;
	static FormField empSalaryField;
	static FormField empExpertiseMSField;
	static FormField empDeptSSLookupField;
	static FormField empCertMSLookupField;
	static FormField empPersonalDetailsInlineSubformField;
	static FormField empPersonalDetailsInlineSubFormBloodGroupField;
	static FormField empDesgBidirectionalLookupField;
	static FormField empEmergencyContactSubFormField;
	static FormField empCurrManagerSSSelfLookupField;
	static FormField empPrevManagerMSSelfLookupField;
	static FormField empCurrApproverSSUserField;
	static FormField empPrevApproverMSUserField;

	static FormField deptRecordLinkIdField;
	static FormField deptIdField;
	static FormField deptNameField;
	static FormField departmentId;

	static FormField certRecordLinkIdField;
	static FormField certCourseCodeField;
	static FormField certNameField;

	static FormField desgRecordLinkIdField;
	static FormField desgIdField;
	static FormField desgNameField;
	static FormField emergencyContactRecordLinkId;
	static FormField emerContactNameField;
	static FormField emerContactphoneNumberField;

	static FormField ssField;

	/**
	 * Instance fields, so JUnit builds fresh copies for each test method. They are wrapped in
	 * ArrayList because a bare Arrays.asList list cannot grow or shrink. Each sample list holds
	 * ten entries, one per record.
	 */
	List<Long> idsList = new ArrayList<Long>(
			Arrays.asList(101l, 102l, 103l, 104l, 105l, 106l, 107l, 108l, 109l, 110l));
	List<String> departmentNamesList = new ArrayList<String>(
			Arrays.asList("General", "Marketing", "Finance", "Operations", "Sales", "HR", "Purchase", "Tech",
					"Production", "Accounting"));
	List<Long> courseCodeList = new ArrayList<Long>(
			Arrays.asList(1001l, 1002l, 1003l, 1004l, 1005l, 1006l, 1007l, 1008l, 1009l, 1010l));
	List<String> certificationNamesList = new ArrayList<String>(
			Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect",
					"ITIL Foundation", "Citrix Certified Associate",
					"OCAJP", "Spring Professional Certification", "Project Management Professional"));
	/**
	 * Values repeat on purpose: "O+" appears at index 0 and 6, and "B+" at 4 and 9.
	 */
	List<String> bloodGroupList = new ArrayList<String>(
			Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
	List<String> designationNamesList = new ArrayList<String>(
			Arrays.asList("PAT", "PA", "Associate", "Senior Associate", "Manager", "Senior Manager",
					"Associate Director", "Director", "VC",
					"CEO"));
	/**
	 * Ten values in three groups: JAVA appears 4 times, C 3 times and Cobol 3 times.
	 */
	List<String> expertiseList = new ArrayList<String>(
			Arrays.asList("JAVA", "JAVA", "JAVA", "JAVA", "C", "C", "C", "Cobol", "Cobol", "Cobol"));

	/**
	 * These start empty and hold only the ids that tests add after inserting records, so they are
	 * empty at the start of every test.
	 */
	List<Long> deptIdsList = new ArrayList<Long>();;
	List<Long> certIdsList = new ArrayList<Long>();;
	List<Long> desgIdsList = new ArrayList<Long>();;

	List<Long> ssEmpIdsList = new ArrayList<Long>();;
	List<Long> msEmpIdsList = new ArrayList<Long>();;
	/**
	 * Stays null until a test assigns it. Code reading it must run after that assignment.
	 */
	Map<String,Long> ssUsers = null;
	Map<String,Long> msUsers = null;


	/**
	 * Two user entries, one for each approver value.
	 */
	List<String> usersList = new ArrayList<>(
			Arrays.asList("approver1@mail.example", "approver2@mail.example"));

	/**
	 * Per test instance, so transaction state is not shared across test methods.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();
}

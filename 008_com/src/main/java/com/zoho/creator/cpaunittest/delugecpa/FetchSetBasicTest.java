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
import org.junit.jupiter.api.BeforeAll;

/**
 * Shared fixture for fetch/set tests on the employee form and the department, certification,
 * designation, emergency contact and stateless forms. The static fields hold field and form
 * handles that are resolved once in initialize.
 */
public class FetchSetBasicTest {
	
	static DelugeCPATestApp.EmployeeForm employeeForm;
	static FormField empRecordLinkIdField;
	static FormField empIdField;
	static FormField empNickNameField;
	static FormField empDOBField;
	static FormField empAddressLine1Field;
	static FormField empAddressCityField;
	static FormField empNationalityField;
	static FormField empWorkLocationField;
	static FormField empPhoneNoField;
	static FormField empEmailField;
	static FormField empPhoto;
	static FormField empContactInfoOldMultilineFF;
	static FormField empContactInfoNewMultilineFF;
	static FormField empContactInfoNewVarcharFF;
	static FormField empResumeField;
	static FormField empSalaryField;
	static FormField empExpertiseMSField;
	static FormField empDeptSSLookupField;
	static FormField empCertMSLookupField;
	static FormField empPersonalDetailsInlineSubformField;
	/**
	 * Assigned last in initialize, because it can only be resolved after the inline subform it
	 * belongs to.
	 */
	static FormField empPersonalDetailsInlineSubFormBloodGroupField;
	static FormField empDesgBidirectionalLookupField;
	static FormField empEmergencyContactSubFormField;
	static FormField empCurrManagerSSSelfLookupField;
	static FormField empPrevManagerMSSelfLookupField;
	static FormField empCurrApproverSSUserField;
	static FormField empPrevApproverMSUserField;
	static DelugeCPATestApp.DepartmentForm departmentForm;
	static FormField deptRecordLinkIdField;
	static FormField deptIdField;
	static FormField deptNameField;
	static FormField departmentId;
	static FormField deptDescriptionField;
	static DelugeCPATestApp.CertificationsForm certificationsForm;
	static FormField certRecordLinkIdField;
	static FormField certCourseCodeField;
	static FormField certNameField;
	static DelugeCPATestApp.DesignationForm designationForm;
	static FormField desgRecordLinkIdField;
	static FormField desgIdField;
	static FormField desgNameField;
	static DelugeCPATestApp.EmergencyContactForm emergencyContactForm;
	static FormField emergencyContactRecordLinkId;
	static FormField emerContactNameField;
	static FormField emerContactphoneNumberField;
	static DelugeCPATestApp.StatelessForm statelessForm;
	static FormField ssField;

	/**
	 * Form objects for the same forms as the FormField handles above, looked up by the same form
	 * ids.
	 */
	static ZCForm empForm;
	static ZCForm empPersonalDetailsInlineSubform;
	static ZCForm deptForm;
	static ZCForm certForm;
	static ZCForm desgForm;
	static ZCForm emerForm;
	static ZCForm statForm;
	/**
	 * Instance fields are rebuilt for each test method under JUnit's default per-method lifecycle,
	 * so the lists below start fresh in every test.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();
	/**
	 * The fixed-value lists below each hold ten entries, one per index. Keep their lengths equal
	 * when adding or removing values.
	 */
	List<Long> idsList = new ArrayList<>(Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L));
	List<String> departmentNamesList = new ArrayList<>(Arrays.asList("General", "Marketing", "Finance", "Operations", "Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));
	List<String> deptDescList = new ArrayList<>(Arrays.asList("General Description", "Marketing Description", "Finance Description", "Operations Description", "Sales Description", "HR Description", "Purchase Description", "Tech Description", "Production Description", "Accounting Description"));
	List<Long> courseCodeList = new ArrayList<>(Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L));
	List<String> certificationNamesList = new ArrayList<>(Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect", "ITIL Foundation", "Citrix Certified Associate", "OCAJP", "Spring Professional Certification", "Project Management Professional"));
	/**
	 * Values repeat ("O+" and "B+" appear twice), so a search on blood group can match more than
	 * one record.
	 */
	List<String> bloodGroupList = new ArrayList<>(Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
	List<String> designationNamesList = new ArrayList<>(Arrays.asList("PAT", "PA", "Associate", "Senior Associate", "Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO"));
	/**
	 * Only three distinct values, so a search on expertise matches three or four records.
	 */
	List<String> expertiseList = new ArrayList<>(Arrays.asList("JAVA", "JAVA", "JAVA", "JAVA", "C", "C", "C", "Cobol", "Cobol", "Cobol"));
	/**
	 * These record id lists start empty in every test instance.
	 */
	List<Long> deptIdsList = new ArrayList<Long>();
	List<Long> certIdsList = new ArrayList<Long>();
	List<Long> desgIdsList = new ArrayList<Long>();
	List<Long> ssEmpIdsList = new ArrayList<Long>();
	List<Long> msEmpIdsList = new ArrayList<Long>();
	/**
	 * Null until a test assigns them, so reading them first needs a null check.
	 */
	Map<String, Long> ssUsers = null;
	Map<String, Long> msUsers = null;
	List<String> usersList = new ArrayList<>(Arrays.asList("approver1@testorg.example", "approver2@testorg.example"));

	
	@BeforeAll
	public static void initialize() throws Exception {
			employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
			empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());
			departmentForm = DelugeCPATestApp.DepartmentForm.getInstance();
			deptRecordLinkIdField = FormField.getInstance(departmentForm.deptRecordLinkId.getId());
			deptIdField = FormField.getInstance(departmentForm.deptId.getId());
			deptNameField = FormField.getInstance(departmentForm.deptName.getId());
			deptDescriptionField = FormField.getInstance(departmentForm.deptDescription.getId());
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
			// The address is a composite field. Each part has its own component id, taken from
			// getAddressLine1 and getAddressCity instead of getId.
			empAddressLine1Field = FormField.getInstance(employeeForm.empAddress.getAddressLine1());
			empAddressCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
			empNationalityField = FormField.getInstance(employeeForm.empNationality.getId());
			empWorkLocationField = FormField.getInstance(employeeForm.empWorkLocation.getId());
			empPhoneNoField = FormField.getInstance(employeeForm.empPhoneNo.getId());
			empEmailField = FormField.getInstance(employeeForm.empEmail.getId());
			empPhoto = FormField.getInstance(employeeForm.empProfilePhoto.getId());
			empContactInfoOldMultilineFF = FormField.getInstance(employeeForm.empContactInfoOldMultilineFF.getId());
			empContactInfoNewMultilineFF = FormField.getInstance(employeeForm.empContactInfoNewMultilineFF.getId());
			empContactInfoNewVarcharFF = FormField.getInstance(employeeForm.empContactInfoNewVarcharFF.getId());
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
			empPrevManagerMSSelfLookupField = FormField.getInstance(employeeForm.empPrevManagerMSSelfLookup.getId());
			empCurrApproverSSUserField = FormField.getInstance(employeeForm.empCurrApproverSSUser.getId());
			empPrevApproverMSUserField = FormField.getInstance(employeeForm.empPrevApproverMSUser.getId());
			emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
			emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
			emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
			emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());
			statelessForm = DelugeCPATestApp.StatelessForm.getInstance();
			ssField = FormField.getInstance(statelessForm.ssField.getId());

			// This resolves the form definitions from the same ids that the CPA test app exposes.
			// The cast assumes MMB returns ZCForm instances.
			empForm = (ZCForm)CPAImplUtil.MMB.getForm(employeeForm.form.getId());
			deptForm = (ZCForm)CPAImplUtil.MMB.getForm(departmentForm.form.getId());
			certForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
			desgForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
			emerForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
			statForm = (ZCForm) CPAImplUtil.MMB.getForm(statelessForm.form.getId());
			
			// Must run after empForm is set above, because the subform is reached through the
			// employee form's subform field by link name.
			empPersonalDetailsInlineSubform = empForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
			// The blood group field exists only inside the subform. Its component id comes from
			// the subform's own field lookup, not from the employee form.
			empPersonalDetailsInlineSubFormBloodGroupField = FormField.getInstance(empPersonalDetailsInlineSubform.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
		}

}

package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.BeforeClass;

/**
 * Shared fixture for tests on the DelugeCPATestApp forms. The static fields are filled once by
 * initialize and shared by every test, while the instance lists below are rebuilt for each test.
 */
public class FetchSetBasicTest {


	/**
	 * Null until initialize runs, so nothing that runs earlier, such as a static initializer, can
	 * use these fields.
	 */
	static DelugeCPATestApp.EmployeeForm employeeForm;
	static FormField empRecordLinkIdField;
	static FormField empIdField,empNameField,empDOBField,empAddressLine1Field,empAddressCityField,empNationalityField;
	static FormField empWorkLocationField,empPhoneNoField,empResumeField,empSalaryField,empExpertiseMSField;
	static FormField empDeptSSLookupField;
	static FormField empCertMSLookupField;
	static FormField empPersonalDetailsInlineSubformField;
	static FormField empPersonalDetailsInlineSubFormBloodGroupField;
	static FormField empDesgBidirectionalLookupField;
	static FormField empEmergencyContactSubFormField;
	static FormField empCurrManagerSSSelfLookupField,empPrevManagerMSSelfLookupField;
	static FormField empCurrApproverSSUserField,empPrevApproverMSUserField;
	static DelugeCPATestApp.DepartmentForm departmentForm;
	static FormField deptRecordLinkIdField;
	static FormField deptIdField;
	static FormField deptNameField;
	static FormField departmentId;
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
	static FormField emerContactNameField,emerContactphoneNumberField;
	static DelugeCPATestApp.StatelessForm statelessForm;
	static FormField ssField;
	
    static ZCForm empForm,empPersonalDetailsInlineSubform,deptForm,certForm,desgForm,emerForm,statForm;
	
	
	
	/**
	 * JUnit 4 makes a new instance for each test method, so these lists start from the same values
	 * in every test. Any change a test makes to them is not seen by other tests.
	 */
	List<Long> idsList = new ArrayList<>(Arrays.asList(101L,102L,103L,104L,105L,106L,107L,108L,109L,110L));
	List<String> departmentNamesList = new ArrayList<>(Arrays.asList("General","Marketing","Finance","Operations","Sales","HR","Purchase","Tech","Production","Accounting"));
	List<Long> courseCodeList = new ArrayList<>(Arrays.asList(1001L,1002L,1003L,1004L,1005L,1006L,1007L,1008L,1009L,1010L));
	List<String> certificationNamesList = new ArrayList<>(Arrays.asList("OCP","PMP","Cloudera","AWS solution Architect","Google Certified Professional Cloud Architect","ITIL Foundation","Citrix Certified Associate","OCAJP","Spring Professional Certification","Project Management Professional"));
	/**
	 * This list has repeats ("O+" and "B+" twice each), so a blood group does not identify a
	 * single entry.
	 */
	List<String> bloodGroupList = new ArrayList<>(Arrays.asList("O+","O-","AB+","AB-","B+","B-","O+","A+","A-","B+"));
	List<String> designationNamesList = new ArrayList<>(Arrays.asList("PAT","PA","Associate","Senior Associate","Manager","Senior Manager","Associate Director","Director","VC","CEO"));
	/**
	 * Only three distinct values spread over ten entries, so a value here is not a unique key.
	 */
	List<String> expertiseList = new ArrayList<>(Arrays.asList("JAVA","JAVA","JAVA","JAVA","C","C","C","Cobol","Cobol","Cobol"));
	
	/**
	 * These lists start empty in every test and hold only what that test adds to them.
	 */
	List<Long> deptIdsList = new ArrayList<>();
	List<Long> certIdsList = new ArrayList<>();
	List<Long> desgIdsList = new ArrayList<>();
	List<Long> ssEmpIdsList = new ArrayList<>();
	List<Long> msEmpIdsList = new ArrayList<>();
	/**
	 * Null rather than empty, so code must assign these maps before it reads from them.
	 */
	Map<String,Long> ssUsers = null;
	Map<String,Long> msUsers = null;
	List<String> usersList = new ArrayList<>(Arrays.asList("approver1@corp.example","approver2@corp.example"));
	
	
	
	/**
	 * JUnit requires this method to be public static. It runs once before any test in the class,
	 * and if it throws, every test in the class fails.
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
    	empPrevManagerMSSelfLookupField = FormField.getInstance(employeeForm.empPrevManagerMSSelfLookup.getId());
    	empCurrApproverSSUserField = FormField.getInstance(employeeForm.empCurrApproverSSUser.getId());
    	empPrevApproverMSUserField = FormField.getInstance(employeeForm.empPrevApproverMSUser.getId());
    	
    	emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
    	emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
    	emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
    	emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());
    	
    	statelessForm = DelugeCPATestApp.StatelessForm.getInstance();
    	ssField = FormField.getInstance(statelessForm.ssField.getId());
    	
    	// These are the metadata forms, looked up by the ids of the test-app wrappers. They are
    	// needed to reach components inside subforms.
    	empForm = CPAImplUtil.MMB.getForm(employeeForm.form.getId());
    	deptForm = CPAImplUtil.MMB.getForm(departmentForm.form.getId());
    	certForm = CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
    	desgForm = CPAImplUtil.MMB.getForm(designationForm.form.getId());
    	emerForm = CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
    	statForm = CPAImplUtil.MMB.getForm(statelessForm.form.getId());
    	
    	// The inline subform's fields live on the subform's own referenced form
    	empPersonalDetailsInlineSubform = empForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
    	// Uses the component id of the field found on the referenced form. This depends on empForm
    	// and the subform being assigned just above.
    	empPersonalDetailsInlineSubFormBloodGroupField = FormField.getInstance(empPersonalDetailsInlineSubform.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
	}
}

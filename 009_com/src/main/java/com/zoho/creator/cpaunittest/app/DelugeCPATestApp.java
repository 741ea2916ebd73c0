/*
 * Gives tests lazily built handles to six forms of the application named by APP_NAME: Employee,
 * Department, EmergencyContactInfo, Certifications, Designation and StatelessForm. Each is a
 * nested class holding a UTForm and field wrappers named by link name. Every getInstance
 * constructs the class, then calls init, and caches the result. init looks the application up
 * through getZCApplication, fetches the ZCForm by the form's link name, initializes the UTForm
 * with the application and binds each field to that ZCForm. EmployeeForm also binds fields of its
 * inline subform, resolved through the subform field's referenced form, and getApplicationId reads
 * the id through the same application lookup.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class DelugeCPATestApp
{
	public static final String APP_NAME = "delugecpatestapp";
	
	/**
	 * Throwing makes even reflective instantiation fail, so only the static members and nested
	 * classes are usable.
	 */
	private DelugeCPATestApp() throws Exception
	{
		throw new Exception("Constructor to this class is forbidden");
	}
	
	/**
	 * Every caller, including each nested init and getApplicationId, repeats this lookup by
	 * APP_NAME, because nothing here caches the application.
	 */
	private static ZCApplication getZCApplication() throws Exception 
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(APP_NAME);
		return app;
	}
	
	/**
	 * Because it goes through getZCApplication, each call repeats the application lookup instead
	 * of reading a stored id.
	 */
	public static Long getApplicationId() throws Exception 
	{
		Long id = DelugeCPATestApp.getZCApplication().getApplicationId();
		return id;
	}
	
	/**
	 * Fields are declared without initializers and assigned in the private constructor, so init
	 * can only work on an instance that has been constructed first, which getInstance ensures.
	 */
	public static class EmployeeForm {
		
		private static EmployeeForm instance;
    	
    	public UTForm form = new UTForm("Employee");
    	public UTFormField empRecordLinkId;
		public UTFormField empId ;
		public UTFormField empName ;
		public UTAddressField empAddress;
		public UTFormField empNationality ;
		public UTFormField empWorkLocation ;
		public UTFormField empPhoneNo ;
		public UTFormField empDOB ;
		public UTFormField empResume ;
		public UTFormField empSalary ;
		public UTFormField empIncentivePercentage ;
		public UTFormField empCTC ;
		public UTFormField empExpertiseMS ;
		public UTFormField empDeptSSLookup ;
		public UTFormField empCertMSLookup ;
		
		public UTFormField empPersonalDetailsInlineSubform ;
		/**
		 * Declared as UTFormField but built as a UTNameField, which compiles because UTNameField
		 * is a UTFormField. Unlike its neighbours, it is bound to the inline subform's form, not
		 * to Employee.
		 */
		public UTFormField empPersonalDetailsInlineSubFormBloodGroup ;
		public UTFormField empDesgBidirectionalLookup ;
		public UTFormField empEmergencyContactSubForm ;
		
		public UTFormField empCurrManagerSSSelfLookup ;
		public UTFormField empPrevManagerMSSelfLookup ;
		public UTFormField empCurrApproverSSUser ;
		public UTFormField empPrevApproverMSUser ;	
		
		/**
		 * It shares the link name "ID" with empRecordLinkId but is bound to the personal-details
		 * subform's form, so the two wrappers refer to the ID fields of different forms.
		 */
		public UTFormField inlineRecordLinkId;
    	
		/**
		 * The subform step has to come after the Employee form is fetched, because the subform's
		 * form is reached only through the Employee form's field named by
		 * empPersonalDetailsInlineSubform.linkName.
		 */
		private void init() throws Exception {
			ZCApplication app = DelugeCPATestApp.getZCApplication();
			ZCForm employeeForm = app.getForm(form.getLinkName());
			form.init(app);
			empRecordLinkId.init(employeeForm);
			empId.init(employeeForm);
			empName.init(employeeForm);
			empAddress.init(employeeForm);
			empNationality.init(employeeForm);
			empWorkLocation.init(employeeForm);
			empPhoneNo.init(employeeForm);
			empDOB.init(employeeForm);
			empResume.init(employeeForm);
			empSalary.init(employeeForm);
			empExpertiseMS.init(employeeForm);
			empDeptSSLookup.init(employeeForm);
			empCertMSLookup.init(employeeForm);
			
			empPersonalDetailsInlineSubform.init(employeeForm);
			empDesgBidirectionalLookup.init(employeeForm);
			empEmergencyContactSubForm.init(employeeForm);
			
			empCurrManagerSSSelfLookup.init(employeeForm);
			empPrevManagerMSSelfLookup.init(employeeForm);
			empCurrApproverSSUser.init(employeeForm);
			empPrevApproverMSUser.init(employeeForm);	
			
			empIncentivePercentage.init(employeeForm);
			empCTC.init(employeeForm);
			
			// Subform fields are resolved against the inline subform's referenced form
			ZCForm personalDetailsSubForm = employeeForm.getFormField(empPersonalDetailsInlineSubform.linkName).getRefForm();
			// For example, the Employee form's field "Emp_Personal_Details_InlineSubform" yields
			// its referenced form, and "Personal_Details_Blood_Group" is looked up there and not
			// in Employee.
			empPersonalDetailsInlineSubFormBloodGroup.init(personalDetailsSubForm);
			
			empPersonalDetailsInlineSubFormBloodGroup.init(personalDetailsSubForm);
			
			inlineRecordLinkId.init(personalDetailsSubForm);
		}
		
		/**
		 * Only wrappers are created here. No application metadata is touched until init runs.
		 */
		private EmployeeForm() {
			empRecordLinkId = new UTFormField("ID");
			empId = new UTFormField("Employee_ID");
			empName = new UTFormField("Employee_Name");
			// This is the only member typed UTAddressField. Every other top-level member is a
			// plain UTFormField.
			empAddress = new UTAddressField("Emp_Address_Composite");
			empNationality = new UTFormField("Emp_Nationality_Inline_SS");
			empWorkLocation = new UTFormField("Emp_Work_Location_Inline_SS");
			empPhoneNo = new UTFormField("Emp_Phone");
			empDOB = new UTFormField("Emp_DOB");
			empResume = new UTFormField("Emp_Resume");
			empSalary = new UTFormField("Emp_Salary");
			empIncentivePercentage = new UTFormField("Emp_Incentive_percentage");
			empCTC = new UTFormField("Emp_CTC");
			empExpertiseMS = new UTFormField("Emp_Expertise_MS");
			empDeptSSLookup = new UTFormField("Emp_Dept_SS_Lookup");
			empCertMSLookup = new UTFormField("Emp_Certifications_MS_Lookup");
			
			empPersonalDetailsInlineSubform = new UTFormField("Emp_Personal_Details_InlineSubform");
			empPersonalDetailsInlineSubFormBloodGroup = new UTNameField("Personal_Details_Blood_Group");
			empDesgBidirectionalLookup = new UTFormField("Emp_Desg_Bidirectionallookup");
			empEmergencyContactSubForm = new UTFormField("Emergency_Contact_Info_Subform");
			
			empCurrManagerSSSelfLookup = new UTFormField("Emp_Curr_Manager_SS_Selflookup");
			empPrevManagerMSSelfLookup = new UTFormField("Emp_Prev_Manager_MS_Selflookup");
			empCurrApproverSSUser = new UTFormField("Emp_Curr_Approver_SS_User");
			empPrevApproverMSUser = new UTFormField("Emp_Prev_Approver_MS_User");	
			
			inlineRecordLinkId = new UTFormField("ID");
		}
		
		/**
		 * Publishing the instance only after init succeeds means a failed lookup is retried on the
		 * next call instead of leaving unbound fields cached.
		 */
		public static EmployeeForm getInstance() throws Exception {
			if(instance == null) {
				EmployeeForm created = new EmployeeForm();
				created.init();
				instance = created;
			}
			return instance;
		}
	}
	
	/**
	 * Unlike EmployeeForm, its fields get their link names at declaration, so the empty
	 * constructor is enough before init binds them.
	 */
	public static class DepartmentForm {
		
		private static DepartmentForm instance;
    	
    	public UTForm form = new UTForm("Department");
    	public UTFormField deptRecordLinkId = new UTFormField("ID");
		public UTFormField deptId = new UTFormField("Dept_ID");
		public UTFormField deptName = new UTFormField("Dept_Name");
    	
		private void init() throws Exception {
			ZCApplication app = DelugeCPATestApp.getZCApplication();
			ZCForm departmentForm = app.getForm(form.getLinkName());
			form.init(app);
			deptRecordLinkId.init(departmentForm);
			deptId.init(departmentForm);
			deptName.init(departmentForm);
		}
		
		private DepartmentForm() {
			
		}
		
		public static DepartmentForm getInstance() throws Exception {
			if(instance == null) {
				DepartmentForm created = new DepartmentForm();
				created.init();
				instance = created;
			}
			return instance;
		}
	}
	
	public static class EmergencyContactForm {
		
		private static EmergencyContactForm instance;
    	
    	/**
    	 * The lookup key is this link name, "EmergencyContactInfo", not the class name.
    	 */
    	public UTForm form = new UTForm("EmergencyContactInfo");
    	public UTFormField emerContactRecordLinkId = new UTFormField("ID");
		public UTFormField emerContactName = new UTFormField("Emergency_Contact_Name");
		public UTFormField emerPhoneNumber = new UTFormField("Emergency_Contact_Phone_Number");
    	
		public void init() throws Exception {
			ZCApplication app = DelugeCPATestApp.getZCApplication();
			ZCForm emergencyContactForm = app.getForm(form.getLinkName());
			form.init(app);
			emerContactRecordLinkId.init(emergencyContactForm);
			emerContactName.init(emergencyContactForm);
			emerPhoneNumber.init(emergencyContactForm);
		}
		
		private EmergencyContactForm() {
			
		}
		
		public static EmergencyContactForm getInstance() throws Exception {
			if(instance == null) {
				EmergencyContactForm created = new EmergencyContactForm();
				created.init();
				instance = created;
			}
			return instance;
		}
	}
	
	public static class CertificationsForm {
		
		private static CertificationsForm instance;
    	
    	public UTForm form = new UTForm("Certifications");
    	/**
    	 * The record-ID wrapper uses the link name "ID", as in the other forms, but it binds to
    	 * the Certifications form fetched in init.
    	 */
    	public UTFormField certRecordLinkId = new UTFormField("ID");
		public UTFormField certCourseCode = new UTFormField("Certifications_Course_code");
		public UTFormField certName = new UTFormField("Certification_Name");
    	
		private void init() throws Exception {
			ZCApplication app = DelugeCPATestApp.getZCApplication();
			ZCForm certificationsForm = app.getForm(form.getLinkName());
			form.init(app);
			certRecordLinkId.init(certificationsForm);
			certCourseCode.init(certificationsForm);
			certName.init(certificationsForm);
		}
		
		private CertificationsForm() {
			
		}
		
		public static CertificationsForm getInstance() throws Exception {
			if(instance == null) {
				CertificationsForm created = new CertificationsForm();
				created.init();
				instance = created;
			}
			return instance;
		}
	}
	
	public static class DesignationForm {
		
		private static DesignationForm instance;
    	
    	public UTForm form = new UTForm("Designation");
    	public UTFormField desgRecordLinkId = new UTFormField("ID");
		public UTFormField desgId = new UTFormField("Designation_ID");
		public UTFormField desgName = new UTFormField("Designation_Name");
		/**
		 * It resolves by the link name "Designation_Emp_MS_Lookup", whatever its Java name
		 * suggests.
		 */
		public UTFormField desgEmpEmployeeId = new UTFormField("Designation_Emp_MS_Lookup");
    	
		private void init() throws Exception {
			ZCApplication app = DelugeCPATestApp.getZCApplication();
			// The local named departmentForm holds the form fetched by Designation's link name.
			ZCForm departmentForm = app.getForm(form.getLinkName());
			form.init(app);
			desgRecordLinkId.init(departmentForm);
			desgId.init(departmentForm);
			desgName.init(departmentForm);
			desgEmpEmployeeId.init(departmentForm);
		}
		
		private DesignationForm() {
			
		}
		
		public static DesignationForm getInstance() throws Exception {
			if(instance == null) {
				DesignationForm created = new DesignationForm();
				created.init();
				instance = created;
			}
			return instance;
		}
	}
	
	public static class StatelessForm {
		
		private static StatelessForm instance;
    	
    	/**
    	 * With a single field, this form shows the shared pattern at its smallest: fetch the form,
    	 * init the UTForm, bind one wrapper.
    	 */
    	public UTForm form = new UTForm("StatelessForm");
		public UTFormField ssField = new UTFormField("Stateless_Form_Single_Line");
    	
		private void init() throws Exception {
			ZCApplication app = DelugeCPATestApp.getZCApplication();
			ZCForm statelessForm = app.getForm(form.getLinkName());
			form.init(app);
			ssField.init(statelessForm);
		}
		
		private StatelessForm() {
			
		}
		
		/**
		 * Each nested class keeps its own static instance, so the six forms are resolved
		 * independently and only when first requested.
		 */
		public static StatelessForm getInstance() throws Exception {
			if(instance == null) {
				StatelessForm created = new StatelessForm();
				created.init();
				instance = created;
			}
			return instance;
		}
	}
}

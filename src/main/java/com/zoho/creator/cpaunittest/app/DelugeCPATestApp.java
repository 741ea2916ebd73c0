/*
 * Lazily built singleton holders, one nested class per form of the Creator application found under
 * APP_LINK_NAME, each exposing public UTForm and UTFormField members bound to that application's
 * metadata. A holder's getInstance constructs the object, runs init, and only then stores it in
 * the holder's static instance field, so later calls reuse the bound object. Each init fetches the
 * application through getZCApplication, resolves the ZCForm, calls the UTForm's init with the
 * application, then passes the ZCForm to each field's init. The holders share no state with each
 * other; only getZCApplication and APP_LINK_NAME are common to them.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

/**
 * Not instantiable; every member is static, and the nested holders are reached through their own
 * getInstance methods.
 */
public class DelugeCPATestApp 
{
	public static final String APP_NAME="DelugeCPATestApp";

	/**
	 * Key used by getZCApplication to find the application, and also handed to UTIntegrationForm
	 * for the CRM integration form.
	 */
	public static final String APP_LINK_NAME="delugecpatestapp";

	private DelugeCPATestApp() throws Exception
	{
		// Throwing here, not just keeping the constructor private, means even a reflective call
		// cannot produce an instance.
		throw new Exception("Constructor to this class is forbidden");
	}

	/**
	 * Asks the MetaManagerBeanImpl instance for the application on every call and keeps no copy,
	 * so each holder's init does its own lookup.
	 */
	private static ZCApplication getZCApplication() throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return mmb.getApplication(APP_LINK_NAME);
	}

	/**
	 * Goes through the same application lookup as the holders, so it reflects whatever application
	 * is registered under APP_LINK_NAME at call time.
	 */
	public static Long getApplicationId() throws Exception
	{
		return getZCApplication().getApplicationId();
	}


	/**
	 * Binds the ID, the name and phone fields and six system fields of the form named
	 * "EmergencyContactInfo".
	 */
	public static class EmergencyContactForm
	{

		/**
		 * Stays null until an init has finished without throwing.
		 */
		private static EmergencyContactForm instance; 

		public UTForm form= new UTForm("EmergencyContactInfo");

		/**
		 * The literal "ID" is used here, while the system audit fields below take their names from
		 * CPAEnums.SystemField label names.
		 */
		public UTFormField emerContactRecordLinkId = new UTFormField("ID");

		public UTFormField emerContactName = new UTFormField("Emergency_Contact_Name");

		public UTFormField emerPhoneNumber = new UTFormField("Emergency_Contact_Phone_Number"); 

		/**
		 * Added and modified user, IP address and time all come from
		 * CPAEnums.SystemField.getLabelName(), so these names follow that enum, not a string typed
		 * here.
		 */
		public UTFormField emerContactAddedUser = new UTFormField(CPAEnums.SystemField.ADDED_USER.getLabelName());

		public UTFormField emerContactModifiedUser = new UTFormField(CPAEnums.SystemField.MODIFIED_USER.getLabelName());

		public UTFormField emerContactAddedUserIPAddress = new UTFormField(CPAEnums.SystemField.ADDED_USER_IP_ADDRESS.getLabelName());

		public UTFormField emerContactModifiedUserIPAddress = new UTFormField(CPAEnums.SystemField.MODIFIED_USER_IP_ADDRESS.getLabelName());

		public UTFormField emerContactAddedTime = new UTFormField(CPAEnums.SystemField.ADDED_TIME.getLabelName());

		public UTFormField emerContactModifiedTime = new UTFormField(CPAEnums.SystemField.MODIFIED_TIME.getLabelName());


		/**
		 * Fields are created with their names here but are not bound until init runs; code that
		 * wants bound fields goes through getInstance.
		 */
		private EmergencyContactForm()
		{

		}

		/**
		 * The new object is assigned to instance only after init returns; if init throws, instance
		 * stays null and the next call builds and binds a new object.
		 */
		public static EmergencyContactForm getInstance() throws Exception
		{
			if(instance==null)
			{
				EmergencyContactForm created=new EmergencyContactForm(); 
				created.init(); 
				instance=created;
			}
			return instance;
		}


		/**
		 * Public, unlike the init of every other holder, so callers can bind the fields of an
		 * existing instance again.
		 */
		public void init() throws Exception
		{
			ZCApplication app=DelugeCPATestApp.getZCApplication();
			// The ZCForm is fetched by the UTForm's link name before form.init is called; the
			// field inits below all use this same ZCForm.
			ZCForm EmergencyContactForm1=app.getForm(form.getLinkName());
			form.init(app);
			emerContactRecordLinkId.init(EmergencyContactForm1);
			emerContactName.init(EmergencyContactForm1);			 
			emerPhoneNumber.init(EmergencyContactForm1);			 
			emerContactAddedUser.init(EmergencyContactForm1);			 
			emerContactModifiedUser.init(EmergencyContactForm1);		 
			emerContactAddedUserIPAddress.init(EmergencyContactForm1);
			emerContactModifiedUserIPAddress.init(EmergencyContactForm1);
			emerContactAddedTime.init(EmergencyContactForm1);
			emerContactModifiedTime.init(EmergencyContactForm1);		

		}

	}

	/**
	 * Holds the largest field set, covering fields on the "Employee" form and two fields that live
	 * on its personal details inline subform.
	 */
	public static class EmployeeForm
	{

		private static EmployeeForm instance; 

		public UTForm form= new UTForm("Employee");


		public UTFormField empSection = new UTFormField("Emp_Section");

		public UTFormField empRecordLinkId = new UTFormField("ID");

		public UTFormField empId = new UTFormField("Employee_ID");

		/**
		 * Typed as UTNameField instead of UTFormField, as the address field below is typed as
		 * UTAddressField.
		 */
		public UTNameField empName =new UTNameField("Emp_Name_Composite");

		public UTFormField empNickName = new UTFormField("Emp_Nick_Name");

		public UTAddressField empAddress = new UTAddressField("Emp_Address_Composite");

		public UTFormField empNationality = new UTFormField("Emp_Nationality_Inline_SS");

		public UTFormField empWorkLocation = new UTFormField("Emp_Work_Location_Inline_SS");

		public UTFormField empPhoneNo = new UTFormField("Emp_Phone"); 

		public UTFormField empProfilePhoto = new UTFormField("Emp_Profile_Photo");

		public UTFormField empIntroVideo = new UTFormField("Emp_Intro_Video");

		public UTFormField empIntroAudio = new UTFormField("Emp_Intro_Audio");

		public UTFormField empEmail = new UTFormField("Emp_Email");

		public UTFormField empContactInfoOldMultilineFF = new UTFormField("Emp_Contact_Info_Old_Multiline_FF");

		public UTFormField empContactInfoNewMultilineFF = new UTFormField("Emp_Contact_Info_New_Multiline_FF");

		public UTFormField empContactInfoNewVarcharFF = new UTFormField("Emp_Contact_Info_New_Varchar_FF");

		public UTFormField empStatus = new UTFormField("Record_Status");

		public UTFormField empDOB = new UTFormField("Emp_DOB");

		public UTFormField empDOJ = new UTFormField("Emp_DOJ");

		public UTFormField empShiftTime = new UTFormField("Emp_Shift_Time");

		public UTFormField empProbationEndsOn = new UTFormField("Probation_Ends_On");

		public UTFormField empResume = new UTFormField("Emp_Resume");

		public UTFormField empSalary = new UTFormField("Emp_Salary");

		public UTFormField empExpenditureZiaIP = new UTFormField("Emp_Expenditure_Zia_IP");

		public UTFormField empSavingsZiaOP = new UTFormField("Emp_Savings_Zia_OP");

		public UTFormField empSavingsZiaPrediction = new UTFormField("Emp_Savings_Zia_Prediction");

		public UTFormField empSkillSetDescZiaIP = new UTFormField("Emp_Skill_Set_Desc_Zia_IP");
		
		public UTFormField empSkillSetZiaKeywordExtraction = new UTFormField("Emp_Skill_Set_Zia_Keyword_Extraction");

		public UTFormField empIncentivePercentage = new UTFormField("Emp_Incentive_percentage");

		public UTFormField empCTC = new UTFormField("Emp_CTC");

		public UTFormField empExpertiseMS = new UTFormField("Emp_Expertise_MS");

		public UTFormField empDeptSSLookup = new UTFormField("Emp_Dept_SS_Lookup");

		public UTFormField empNotes = new UTFormField("Emp_Notes");

		public UTFormField empCertMSLookup = new UTFormField("Emp_Certifications_MS_Lookup"); 

		public UTFormField empPersonalDetailsInlineSubform = new UTFormField("Emp_Personal_Details_InlineSubform");

		/**
		 * Bound to the subform's ZCForm in init, not to the Employee form, although it sits among
		 * the Employee fields.
		 */
		public UTFormField empPersonalDetailsInlineSubFormBloodGroup = new UTFormField("Personal_Details_Blood_Group");

		public UTFormField empDesgBidirectionalLookup = new UTFormField("Emp_Desg_Bidirectionallookup");

		public UTFormField empEmergencyContactSubForm = new UTFormField("Emergency_Contact_Info_Subform");

		public UTFormField empCurrManagerSSSelfLookup = new UTFormField("Emp_Curr_Manager_SS_Selflookup");

		public UTFormField empPrevManagerMSSelfLookup = new UTFormField("Emp_Prev_Manager_MS_Selflookup");

		public UTFormField empCurrApproverSSUser = new UTFormField("Emp_Curr_Approver_SS_User");

		public UTFormField empPrevApproverMSUser = new UTFormField("Emp_Prev_Approver_MS_User");

		/**
		 * Has the same name "ID" as empRecordLinkId but is bound to the personal details subform,
		 * so the two refer to different forms.
		 */
		public UTFormField inlineRecordLinkId = new UTFormField("ID");

		public UTFormField empAddedUser = new UTFormField(CPAEnums.SystemField.ADDED_USER.getLabelName());

		public UTFormField empModifiedUser = new UTFormField(CPAEnums.SystemField.MODIFIED_USER.getLabelName());

		public UTFormField empAddedUserIPAddress = new UTFormField(CPAEnums.SystemField.ADDED_USER_IP_ADDRESS.getLabelName());

		public UTFormField empModifiedUserIPAddress = new UTFormField(CPAEnums.SystemField.MODIFIED_USER_IP_ADDRESS.getLabelName());

		public UTFormField empAddedTime = new UTFormField(CPAEnums.SystemField.ADDED_TIME.getLabelName());

		public UTFormField empModifiedTime = new UTFormField(CPAEnums.SystemField.MODIFIED_TIME.getLabelName());

		/**
		 * The main form's fields are bound first, then the subform is resolved from one of them,
		 * then the remaining system fields and the status field are bound against the main form.
		 */
		private void init() throws Exception
		{
			ZCApplication app=DelugeCPATestApp.getZCApplication();
			// Lookup happens before form.init(app); the call order here matches the other holders
			// that look forms up by link name.
			ZCForm employeeForm=app.getForm(form.getLinkName()); 
			form.init(app);
			empSection.init(employeeForm);
			empRecordLinkId.init(employeeForm);
			empId.init(employeeForm);
			empName.init(employeeForm);
			empNickName.init(employeeForm);
			empSkillSetDescZiaIP.init(employeeForm);
			empSkillSetZiaKeywordExtraction.init(employeeForm);
			empAddress.init(employeeForm);
			empNationality.init(employeeForm);
			empWorkLocation.init(employeeForm);
			empPhoneNo.init(employeeForm);
			empProfilePhoto.init(employeeForm);
			empIntroVideo.init(employeeForm);
			empIntroAudio.init(employeeForm);

			empEmail.init(employeeForm);

			empContactInfoOldMultilineFF.init(employeeForm);

			empContactInfoNewMultilineFF.init(employeeForm);

			empContactInfoNewVarcharFF.init(employeeForm);

			empDOB.init(employeeForm);

			empDOJ.init(employeeForm);

			empShiftTime.init(employeeForm);

			empProbationEndsOn.init(employeeForm);

			empResume.init(employeeForm);

			empSalary.init(employeeForm);

			empExpenditureZiaIP.init(employeeForm);
			empSavingsZiaOP.init(employeeForm);			 
			empSavingsZiaPrediction.init(employeeForm);	  
			empExpertiseMS.init(employeeForm);	  
			empDeptSSLookup.init(employeeForm);	   
			empNotes.init(employeeForm);	    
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
			// Reads the subform field's linkName directly and follows getRefForm on the matching
			// ZCForm field, so the Employee form must have that field and it must reference a form
			// for the next lines to bind.
			ZCForm personalDetailsSubForm=employeeForm.getFormField(empPersonalDetailsInlineSubform.linkName).getRefForm();
			empPersonalDetailsInlineSubFormBloodGroup.init(personalDetailsSubForm);
			empPersonalDetailsInlineSubFormBloodGroup.init(personalDetailsSubForm);
			// Binding this "ID" field to the subform form gives the subform's own record id,
			// separate from the Employee record id bound earlier.
			inlineRecordLinkId.init(personalDetailsSubForm);		
			empAddedUser.init(employeeForm);
			empModifiedUser.init(employeeForm);
			empAddedUserIPAddress.init(employeeForm);
			empModifiedUserIPAddress.init(employeeForm);
			empAddedTime.init(employeeForm);
			empModifiedTime.init(employeeForm);
			empStatus.init(employeeForm);

		}



		private EmployeeForm()
		{

		}

		public static EmployeeForm getInstance() throws Exception
		{
			if(instance==null)
			{
				EmployeeForm created=new EmployeeForm(); 
				created.init(); 
				instance=created;
			}
			return instance;
		}

	}

	/**
	 * Binds four fields of an integration form built from the application link name and
	 * "crm_contacts", found by id instead of by link name.
	 */
	public static class CRMContactIntegForm
	{
		private static CRMContactIntegForm instance; 

		/**
		 * Declared as UTForm but created as UTIntegrationForm, so init and getId run that
		 * subclass's code.
		 */
		public UTForm form= new UTIntegrationForm(APP_LINK_NAME,"crm_contacts");

		public UTFormField contactEmail = new UTFormField("email");

		public UTFormField contactDateOfBirth = new UTFormField("date_of_birth");

		public UTFormField contactIdMasterKey = new UTFormField("contactid");

		/**
		 * Uses the RECORD_LINK_ID label from CPAEnums, where the other holders use the literal
		 * "ID" for the record id field.
		 */
		public UTFormField contactRecordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());

		/**
		 * Public, unlike the other holders' constructors, so callers can build instances outside
		 * getInstance; such instances are not bound, since only getInstance calls the private
		 * init.
		 */
		public CRMContactIntegForm() throws Exception
		{
			super();
		}

		/**
		 * Same publish-after-init pattern as the other holders: a failed init leaves instance null
		 * so the next call tries again.
		 */
		public static CRMContactIntegForm getInstance() throws Exception
		{
			if(instance==null)
			{
				CRMContactIntegForm created=new CRMContactIntegForm(); 
				created.init(); 
				instance=created;
			}
			return instance;
		}

		/**
		 * Order differs from the other holders: form.init(app) runs first and only then is getId
		 * read to fetch the form through CPAImplUtil.MMB.
		 */
		private void init() throws Exception
		{
			ZCApplication app=DelugeCPATestApp.getZCApplication();
			form.init(app);
			// getForm's result is cast to ZCForm because the field inits below take a ZCForm; if
			// the object returned is not a ZCForm the cast throws ClassCastException and the
			// holder is not published.
			ZCForm crmContactIntegForm=(ZCForm)CPAImplUtil.MMB.getForm(form.getId());
			contactEmail.init(crmContactIntegForm);
			contactDateOfBirth.init(crmContactIntegForm);				
			contactIdMasterKey.init(crmContactIntegForm);
			contactRecordLinkId.init(crmContactIntegForm);	

		}
	}

	/**
	 * Binds the ID, name and employee subform fields of the "Team" form.
	 */
	public static class TeamForm
	{
		private static TeamForm instance; 

		public UTForm form= new UTForm("Team");

		public UTFormField teamRecordLinkId = new UTFormField("ID");

		public UTFormField teamName = new UTFormField("Team_Name");

		public UTFormField teamEmployeeSubform = new UTFormField("Team_Employee_Subform");

		/**
		 * Same order as the other link-name holders: look up the ZCForm, init the UTForm with the
		 * application, then init each field against that ZCForm.
		 */
		private void init() throws Exception
		{
			ZCApplication app=DelugeCPATestApp.getZCApplication();
			ZCForm teamForm=app.getForm(form.getLinkName());
			form.init(app);
			teamRecordLinkId.init(teamForm);
			teamName.init(teamForm);			 
			teamEmployeeSubform.init(teamForm);			 
		}

		private TeamForm()
		{

		}

		public static TeamForm getInstance() throws Exception
		{
			if(instance==null)
			{
				TeamForm created=new TeamForm(); 
				created.init(); 
				instance=created;
			}
			return instance;
		}

	}


	/**
	 * Binds the "Department" form's ID, identifiers, description variants, employee lookup and the
	 * six audit system fields.
	 */
	public static class DepartmentForm
	{
		private static DepartmentForm instance; 

		public UTForm form= new UTForm("Department");

		public UTFormField deptRecordLinkId = new UTFormField("ID");

		public UTFormField deptId = new UTFormField("Dept_ID");

		public UTFormField deptName = new UTFormField("Dept_Name");

		public UTFormField deptDescription = new UTFormField("Dept_Description");

		public UTFormField deptEmpSSLookup = new UTFormField("Dept_Emp_SS_Lookup");

		public UTFormField deptDescriptionOldMultilineFF = new UTFormField("Dept_Description_Old_Multiline_FF"); 

		public UTFormField deptDescriptionNewVarcharFF = new UTFormField("Dept_Description_New_Varchar_FF");

		public UTFormField deptDescriptionNewMultilineFF = new UTFormField("Dept_Description_New_Multiline_FF");

		public UTFormField deptAddedUser = new UTFormField(CPAEnums.SystemField.ADDED_USER.getLabelName());

		public UTFormField deptModifiedUser = new UTFormField(CPAEnums.SystemField.MODIFIED_USER.getLabelName());

		public UTFormField deptAddedUserIPAddress = new UTFormField(CPAEnums.SystemField.ADDED_USER_IP_ADDRESS.getLabelName());

		public UTFormField deptModifiedUserIPAddress = new UTFormField(CPAEnums.SystemField.MODIFIED_USER_IP_ADDRESS.getLabelName());

		public UTFormField deptAddedTime = new UTFormField(CPAEnums.SystemField.ADDED_TIME.getLabelName());

		public UTFormField deptModifiedTime = new UTFormField(CPAEnums.SystemField.MODIFIED_TIME.getLabelName());

		/**
		 * Every field is bound against the single departmentForm lookup, so one missing field name
		 * stops init part way and getInstance does not publish the object.
		 */
		private void init() throws Exception
		{
			ZCApplication app=DelugeCPATestApp.getZCApplication();
			ZCForm departmentForm=app.getForm(form.getLinkName());
			form.init(app);
			deptRecordLinkId.init(departmentForm);
			deptId.init(departmentForm);
			deptName.init(departmentForm);
			deptDescription.init(departmentForm);
			deptEmpSSLookup.init(departmentForm);
			deptDescriptionOldMultilineFF.init(departmentForm);
			deptDescriptionNewVarcharFF.init(departmentForm);
			deptDescriptionNewMultilineFF.init(departmentForm);
			deptAddedUser.init(departmentForm);
			deptModifiedUser.init(departmentForm);
			deptAddedUserIPAddress.init(departmentForm);
			deptModifiedUserIPAddress.init(departmentForm);
			deptAddedTime.init(departmentForm);
			deptModifiedTime.init(departmentForm);

		}

		private DepartmentForm()
		{

		}

		public static DepartmentForm getInstance() throws Exception
		{
			if(instance==null)
			{
				DepartmentForm created=new DepartmentForm(); 
				created.init(); 
				instance=created;
			}
			return instance;
		}


	}


	/**
	 * Binds the "Certifications" form's ID, course code, name and three description variants; it
	 * has no audit system fields.
	 */
	public static class CertificationsForm
	{
		private static CertificationsForm instance; 

		public UTForm form= new UTForm("Certifications");

		public UTFormField certRecordLinkId = new UTFormField("ID");

		public UTFormField certCourseCode = new UTFormField("Certifications_Course_code");

		public UTFormField certName = new UTFormField("Certification_Name");

		public UTFormField certDescriptionOldMultilineFF = new UTFormField("Certification_Description_Old_Multiline_FF"); 

		public UTFormField certDescriptionNewVarcharFF = new UTFormField("Certification_Description_New_Varchar_FF");

		public UTFormField certDescriptionNewMultilineFF = new UTFormField("Certification_Description_New_Multiline_FF");

		private void init() throws Exception
		{
			ZCApplication app=DelugeCPATestApp.getZCApplication();
			ZCForm certificationsForm=app.getForm(form.getLinkName());
			form.init(app);
			certRecordLinkId.init(certificationsForm);
			certCourseCode.init(certificationsForm);
			certName.init(certificationsForm);
			certDescriptionOldMultilineFF.init(certificationsForm);
			certDescriptionNewVarcharFF.init(certificationsForm);
			certDescriptionNewMultilineFF.init(certificationsForm);
		}

		private CertificationsForm()
		{

		}

		public static CertificationsForm getInstance() throws Exception
		{
			if(instance==null)
			{
				CertificationsForm created=new CertificationsForm(); 
				created.init(); 
				instance=created;
			}
			return instance;
		}


	}

	/**
	 * Binds four fields of the "Designation" form.
	 */
	public static class DesignationForm
	{
		private static DesignationForm instance; 

		public UTForm form= new UTForm("Designation");

		public UTFormField desgRecordLinkId = new UTFormField("ID");

		public UTFormField desgId = new UTFormField("Designation_ID");

		public UTFormField desgName = new UTFormField("Designation_Name");

		public UTFormField desgEmpEmployeeId = new UTFormField("Designation_Emp_MS_Lookup"); 

		/**
		 * The local ZCForm is named departmentForm but holds the form looked up by this holder's
		 * "Designation" link name.
		 */
		private void init() throws Exception
		{
			ZCApplication app=DelugeCPATestApp.getZCApplication();
			ZCForm departmentForm=app.getForm(form.getLinkName());
			form.init(app);
			desgRecordLinkId.init(departmentForm);
			desgId.init(departmentForm);
			desgName.init(departmentForm);
			desgEmpEmployeeId.init(departmentForm);

		}

		private DesignationForm()
		{

		}

		public static DesignationForm getInstance() throws Exception
		{
			if(instance==null)
			{
				DesignationForm created=new DesignationForm(); 
				created.init(); 
				instance=created;
			}
			return instance;
		}
	}

	/**
	 * Binds a single single-line field of the "StatelessForm" form.
	 */
	public static class StatelessForm
	{

		private static StatelessForm instance; 

		public UTForm form= new UTForm("StatelessForm");
		public UTFormField ssField = new UTFormField("Stateless_Form_Single_Line");

		/**
		 * With only one field, a missing "Stateless_Form_Single_Line" field is the only
		 * field-level case that can stop init after the form lookup.
		 */
		private void init() throws Exception
		{
			ZCApplication app =DelugeCPATestApp.getZCApplication();
			ZCForm statelessForm=app.getForm(form.getLinkName());
			form.init(app);
			ssField.init(statelessForm);
		}

		private StatelessForm()
		{
		}

		public static StatelessForm getInstance() throws Exception
		{
			if(instance==null)
			{
				StatelessForm created=new StatelessForm(); 
				created.init(); 
				instance=created;
			}
			return instance;
		}

	}

	/**
	 * Binds the many fields of the "PreFilled_Values" form, named by data type and by which kind
	 * of prefilled value each covers.
	 */
	public static class PreFilledValuesForm
	{
		private static PreFilledValuesForm instance; 

		public UTForm form= new UTForm("PreFilled_Values");

		public UTFormField pFVRecordLinkId = new UTFormField("ID");

		public UTFormField pFVEmailLoginUserId = new UTFormField("Email_LoginUserId");

		public UTFormField pFVEmailAdminUserId = new UTFormField("Email_AdminUserId");

		/**
		 * Typed as UTAddressField although its name matches the other email fields, which are
		 * plain UTFormField.
		 */
		public UTAddressField pFVEmailCustom = new UTAddressField("Email_CustomValue");

		public UTFormField pFVEmailNull = new UTFormField("Email_NullValue");

		public UTFormField pFVPhoneNumberCustomValue = new UTFormField("PhoneNumber_CustomValue");

		public UTFormField pFVPhoneNumberNullValue = new UTFormField("PhoneNumber_NullValue");

		public UTFormField pFVSingleLineLoginUserId = new UTFormField("SingleLine_LoginUserId");

		public UTFormField pFVSingleLineLoginUser = new UTFormField("SingleLine_LoginUser");

		public UTFormField pFVSingleLineAdminUserId = new UTFormField("SingleLine_AdminUserId");

		public UTFormField pFVSingleLineAdminUser = new UTFormField("SingleLine_AdminUser");

		public UTFormField pFVSingleLineCurrentDate = new UTFormField("SingleLine_CurrentDate");

		public UTFormField pFVSingleLineCurrentTime = new UTFormField("SingleLine_CurrentTime");

		public UTFormField pFVSingleLineIPAddress = new UTFormField("SingleLine_IPAddress");

		public UTFormField pFVSingleLineAppName = new UTFormField("SingleLine_AppName");

		public UTFormField pFVSingleLineAppURI = new UTFormField("SingleLine_AppURI");

		public UTFormField pFVSingleLineCustom = new UTFormField("SingleLine_CustomValue");

		public UTFormField pFVSingleLineNull = new UTFormField("SingleLine_NullValue");

		public UTFormField pFVNumberCustom = new UTFormField("Number_CustomValue");

		public UTFormField pFVNumberNull = new UTFormField("Number_NullValue");

		public UTFormField pFVDateCurrentDate = new UTFormField("Date_CurrentDate");

		public UTFormField pFVDateCustom = new UTFormField("Date_CustomValue");

		public UTFormField pFVDateNull = new UTFormField("Date_NullValue");

		public UTFormField pFVTimeCurrentTime = new UTFormField("Time_CurrentTime");

		public UTFormField pFVTimeCustom = new UTFormField("Time_CustomValue");

		public UTFormField pFVTimeNull = new UTFormField("Time_NullValue");

		public UTFormField pFVMultiSelectCustom = new UTFormField("MultiSelect_CustomValue");

		public UTFormField pFVMultiSelectNull = new UTFormField("MultiSelect_NullValue");

		public UTFormField pFVCheckBoxCustom = new UTFormField("CheckBox_CustomValue");

		public UTFormField pFVCheckBoxNull = new UTFormField("CheckBox_NullValue");

		public UTFormField pFVDecisionBoxChecked = new UTFormField("DecisionBox_Checked");

		public UTFormField pFVDecisionBoxUnchecked = new UTFormField("DecisionBox_Unchecked");

		public UTFormField pFVPercentCustom = new UTFormField("Percent_CustomValue");

		public UTFormField pFVPercentNull = new UTFormField("Percent_NullValue");

		public UTFormField pFVCurrencyCustom = new UTFormField("Currency_CustomValue");

		public UTFormField pFVCurrencyNull = new UTFormField("Currency_NullValue");

		public UTFormField pFVDecimalCustom = new UTFormField("Decimal_CustomValue");

		public UTFormField pFVDecimalNull = new UTFormField("Decimal_NullValue");

		public UTFormField pFVDateTimeCurrentDate = new UTFormField("DateTime_CurrentDate");

		public UTFormField pFVDateTimeCurrentTime = new UTFormField("DateTime_CurrentTime");

		public UTFormField pFVDateTimeCustom = new UTFormField("DateTime_CustomValue");

		public UTFormField pFVDateTimeNull = new UTFormField("DateTime_NullValue");		

		/**
		 * Fields are bound in a different order from their declarations, the DateTime fields
		 * coming before MultiSelect; each call takes the same ZCForm.
		 */
		private void init() throws Exception
		{
			ZCApplication app =DelugeCPATestApp.getZCApplication();
			ZCForm preFilledValuesForm=app.getForm(form.getLinkName());
			form.init(app);
			pFVRecordLinkId.init(preFilledValuesForm);

			pFVEmailLoginUserId.init(preFilledValuesForm);

			pFVEmailAdminUserId.init(preFilledValuesForm);

			pFVEmailCustom.init(preFilledValuesForm);

			pFVEmailNull.init(preFilledValuesForm);

			pFVPhoneNumberCustomValue.init(preFilledValuesForm);

			pFVPhoneNumberNullValue.init(preFilledValuesForm);

			pFVSingleLineLoginUserId.init(preFilledValuesForm);

			pFVSingleLineLoginUser.init(preFilledValuesForm);

			pFVSingleLineAdminUserId.init(preFilledValuesForm);

			pFVSingleLineAdminUser.init(preFilledValuesForm);

			pFVSingleLineCurrentDate.init(preFilledValuesForm);

			pFVSingleLineCurrentTime.init(preFilledValuesForm);

			pFVSingleLineIPAddress.init(preFilledValuesForm);

			pFVSingleLineAppName.init(preFilledValuesForm);

			pFVSingleLineAppURI.init(preFilledValuesForm);

			pFVSingleLineCustom.init(preFilledValuesForm);

			pFVSingleLineNull.init(preFilledValuesForm);

			pFVNumberCustom.init(preFilledValuesForm);

			pFVNumberNull.init(preFilledValuesForm);

			pFVDateCurrentDate.init(preFilledValuesForm);

			pFVDateCustom.init(preFilledValuesForm);

			pFVDateNull.init(preFilledValuesForm);

			pFVTimeCurrentTime.init(preFilledValuesForm);

			pFVTimeCustom.init(preFilledValuesForm);

			pFVTimeNull.init(preFilledValuesForm);

			pFVDateTimeCurrentDate.init(preFilledValuesForm);

			pFVDateTimeCurrentTime.init(preFilledValuesForm);

			pFVDateTimeCustom.init(preFilledValuesForm);

			pFVDateTimeNull.init(preFilledValuesForm);

			pFVMultiSelectCustom.init(preFilledValuesForm);

			pFVMultiSelectNull.init(preFilledValuesForm);

			pFVCheckBoxCustom.init(preFilledValuesForm);

			pFVCheckBoxNull.init(preFilledValuesForm);

			pFVDecisionBoxChecked.init(preFilledValuesForm);

			pFVDecisionBoxUnchecked.init(preFilledValuesForm);

			pFVPercentCustom.init(preFilledValuesForm);

			pFVPercentNull.init(preFilledValuesForm);

			pFVCurrencyCustom.init(preFilledValuesForm);

			pFVCurrencyNull.init(preFilledValuesForm);

			pFVDecimalCustom.init(preFilledValuesForm);

			pFVDecimalNull.init(preFilledValuesForm);

		}

		private PreFilledValuesForm()
		{

		}

		public static PreFilledValuesForm getInstance() throws Exception
		{
			if(instance==null)
			{
				PreFilledValuesForm created=new PreFilledValuesForm();
				created.init();
				instance=created;
			}
			return instance;
		}
	}

	/**
	 * Builds its lookup fields in a loop, so their count comes from DEPT_SS_LOOKUP_ARRAY_SIZE
	 * instead of one declaration per field.
	 */
	public static class MaxJoinTestForm
	{
		private static MaxJoinTestForm instance; 

		/**
		 * Named maxJoinUTForm, not form as in the other holders, so callers reach it by this name.
		 */
		public UTForm maxJoinUTForm= new UTForm("Max_Join_Test_Form");

		/**
		 * Null until init runs; init allocates a new array each time, so a second init replaces
		 * the array and its fields.
		 */
		public UTFormField[]deptSSLookupArray;

		/**
		 * Sets both the array length and the loop bound; changing it changes which numbered field
		 * names init looks for.
		 */
		public static final int DEPT_SS_LOOKUP_ARRAY_SIZE=26;

		private MaxJoinTestForm()
		{

		}

		public static MaxJoinTestForm getInstance() throws Exception
		{
			if(instance==null)
			{
				MaxJoinTestForm created=new MaxJoinTestForm();
				created.init();
				instance=created;
			}
			return instance;
		}

		private void init() throws Exception 
		{
			ZCApplication zcApp = DelugeCPATestApp.getZCApplication();
			ZCForm maxJoinZCForm = zcApp.getForm(maxJoinUTForm.getLinkName());
			maxJoinUTForm.init(zcApp);
			// Allocated here, not at declaration, so the array's size always matches the constant
			// at the time init runs.
			deptSSLookupArray = new UTFormField[DEPT_SS_LOOKUP_ARRAY_SIZE];
			for(int i=0;i<DEPT_SS_LOOKUP_ARRAY_SIZE;i++)
			{
				// Names are one-based while indexes are zero-based: index 0 gets
				// "Dept_SS_Lookup_1" and index 25, the last for a size of 26, gets
				// "Dept_SS_Lookup_26".
				deptSSLookupArray[i]=new UTFormField("Dept_SS_Lookup_" + (i+1));
				// Each field is bound right after it is created; if a numbered field is absent the
				// exception leaves the rest of the array null and instance unset.
				deptSSLookupArray[i].init(maxJoinZCForm);
			}	
		}

	}

	/**
	 * Binds one field of "RelPath_Form_1"; its link name points by name at the next RelPath form,
	 * and RelPathForm2 to RelPathForm5 follow the same numbered pattern.
	 */
	public static class RelPathForm1
	{

		private static RelPathForm1 instance; 

		public UTForm form= new UTForm("RelPath_Form_1");
		public UTFormField ssField = new UTFormField("SS_Lookup_RelPath_Form_2");

		/**
		 * The local ZCForm keeps the name statelessForm but holds the "RelPath_Form_1" form;
		 * RelPathForm2 to RelPathForm5 reuse that name for their own forms.
		 */
		private void init() throws Exception
		{
			ZCApplication app =DelugeCPATestApp.getZCApplication();
			ZCForm statelessForm=app.getForm(form.getLinkName());
			form.init(app);
			ssField.init(statelessForm);
		}

		private RelPathForm1()
		{
		}

		/**
		 * Only this holder is built here; none of the RelPath holders calls another's getInstance,
		 * so each is bound only when asked for.
		 */
		public static RelPathForm1 getInstance() throws Exception
		{
			if(instance==null)
			{
				RelPathForm1 created=new RelPathForm1(); 
				created.init(); 
				instance=created;
			}
			return instance;
		}

	}

	/**
	 * Binds the single field "SS_Lookup_RelPath_Form_3" of "RelPath_Form_2".
	 */
	public static class RelPathForm2
	{

		private static RelPathForm2 instance; 

		public UTForm form= new UTForm("RelPath_Form_2");
		public UTFormField ssField = new UTFormField("SS_Lookup_RelPath_Form_3");

		private void init() throws Exception
		{
			ZCApplication app =DelugeCPATestApp.getZCApplication();
			ZCForm statelessForm=app.getForm(form.getLinkName());
			form.init(app);
			ssField.init(statelessForm);
		}

		private RelPathForm2()
		{
		}

		public static RelPathForm2 getInstance() throws Exception
		{
			if(instance==null)
			{
				RelPathForm2 created=new RelPathForm2(); 
				created.init(); 
				instance=created;
			}
			return instance;
		}

	}

	/**
	 * Binds the single field "SS_Lookup_RelPath_Form_4" of "RelPath_Form_3".
	 */
	public static class RelPathForm3
	{

		private static RelPathForm3 instance; 

		public UTForm form= new UTForm("RelPath_Form_3");
		public UTFormField ssField = new UTFormField("SS_Lookup_RelPath_Form_4");

		private void init() throws Exception
		{
			ZCApplication app =DelugeCPATestApp.getZCApplication();
			ZCForm statelessForm=app.getForm(form.getLinkName());
			form.init(app);
			ssField.init(statelessForm);
		}

		private RelPathForm3()
		{
		}

		public static RelPathForm3 getInstance() throws Exception
		{
			if(instance==null)
			{
				RelPathForm3 created=new RelPathForm3(); 
				created.init(); 
				instance=created;
			}
			return instance;
		}

	}

	/**
	 * Binds the single field "SS_Lookup_RelPath_Form_5" of "RelPath_Form_4".
	 */
	public static class RelPathForm4
	{

		private static RelPathForm4 instance; 

		public UTForm form= new UTForm("RelPath_Form_4");
		public UTFormField ssField = new UTFormField("SS_Lookup_RelPath_Form_5");

		private void init() throws Exception
		{
			ZCApplication app =DelugeCPATestApp.getZCApplication();
			ZCForm statelessForm=app.getForm(form.getLinkName());
			form.init(app);
			ssField.init(statelessForm);
		}

		private RelPathForm4()
		{
		}

		public static RelPathForm4 getInstance() throws Exception
		{
			if(instance==null)
			{
				RelPathForm4 created=new RelPathForm4(); 
				created.init(); 
				instance=created;
			}
			return instance;
		}

	}
	
	/**
	 * Last holder in the numbered pattern: it binds a field named "Name" instead of another
	 * "SS_Lookup_RelPath_Form_" field.
	 */
	public static class RelPathForm5
	{

		private static RelPathForm5 instance; 

		public UTForm form= new UTForm("RelPath_Form_5");
		public UTFormField nameField = new UTFormField("Name");

		/**
		 * Same three steps as the other RelPath holders, with nameField as the only field passed
		 * the ZCForm.
		 */
		private void init() throws Exception
		{
			ZCApplication app =DelugeCPATestApp.getZCApplication();
			ZCForm statelessForm=app.getForm(form.getLinkName());
			form.init(app);
			nameField.init(statelessForm);
		}

		private RelPathForm5()
		{
		}

		public static RelPathForm5 getInstance() throws Exception
		{
			if(instance==null)
			{
				RelPathForm5 created=new RelPathForm5(); 
				created.init(); 
				instance=created;
			}
			return instance;
		}

	}
	
	
}

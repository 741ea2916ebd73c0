/*
 * Builds lazily cached descriptors for the forms of the one application named by APP_LINK_NAME,
 * pairing each form's UTForm wrapper with UTFormField objects created from fixed field names. On
 * the first getInstance call, a descriptor fetches the application through getZCApplication, looks
 * up the matching ZCForm and calls init on the wrapper and on each field. CustomerForm also
 * reaches into an inline sub form and into the form referenced by a multi-select field, setting
 * some ids directly from those forms. The two CRM descriptors build an integration wrapper and
 * find their ZCForm by the wrapper's id instead of a link name. Every descriptor's public fields
 * are shared by all callers through its cached static instance.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;

/**
 * Serves only as a namespace: APP_LINK_NAME and getZCApplication are shared by all the nested
 * descriptors, and the constructor below throws, so no outer instance can exist.
 */
public class CPAWriteApp
{
	public static final String APP_NAME = "CPAWriteTest";
	/**
	 * The application lookup in getZCApplication uses this link name, and both UTIntegrationForm
	 * wrappers take it as their first argument, so changing it points every descriptor at another
	 * application.
	 */
	public static final String APP_LINK_NAME  = "cpawritetest";
	
	//Utility classes should have default private constructor
	private CPAWriteApp() throws Exception
	{
		//Utility classes should have default private constructor.
		throw new Exception("Constructor to this class is forbidden");
	}
	
	/**
	 * Fetches the application again on every call, and each descriptor's setup calls it once, so
	 * building several descriptors makes several lookups by APP_LINK_NAME. Any exception from the
	 * lookup passes unchanged out through init and getInstance.
	 */
	private static ZCApplication getZCApplication() throws Exception
	{
		return CPAImplUtil.MMB.getApplication(APP_LINK_NAME);
	}
	
	/**
	 * Descriptor whose fields hold their final state only after getInstance has run init; building
	 * one any other way is blocked by the private constructor.
	 */
	public static class AccountForm
	{
		/**
		 * Wrapper for the form itself; init fetches the ZCForm for all the fields below using this
		 * wrapper's getLinkName result.
		 */
		public UTForm form = new UTForm("Account");
		public UTFormField accountRecordLinkId = new UTFormField("ID");
		public UTFormField accountNo = new UTFormField("Account_No");
		public UTFormField accountCreationDate = new UTFormField("Account_Creation_Date");
		public UTFormField accountBalance = new UTFormField("Account_Balance");
		public UTFormField accountInterestRate = new UTFormField("Account_Interest_Rate");
		public UTFormField accountMaturityAmount = new UTFormField("Account_Maturity_Amount");
		public UTFormField accountBranchSSLookUp = new UTFormField("Account_Branch_SS_Lookup");
		public UTFormField accountBranchSSLookUp1 = new UTFormField("Account_Branch_SS_Lookup1");
		public UTFormField accountAutoNumber = new UTFormField("Account_Auto_Number");
		
		/**
		 * A static field of the nested class, so the one cached descriptor is shared by every
		 * caller; because its fields are public and not final, any caller can reassign them for
		 * everyone.
		 */
		private static AccountForm instance = null;
		
		
		private AccountForm(){}
		 
		   
		/**
		 * Assigns instance before calling init, so if init throws, the partly initialized object
		 * stays cached and later calls return it without running init again.
		 */
		public static AccountForm getInstance() throws Exception
			{
				if (instance == null) 
					{
						instance = new AccountForm();
						instance.init();
					}
					return instance;
				}
		
		private void init() throws Exception
		{
			ZCApplication app = getZCApplication();
			
			// The ZCForm is looked up by the wrapper's link name before form.init(app) runs, so
			// that link name must be usable straight from the constructor argument.
			ZCForm customerForm = app.getForm(form.getLinkName());
			form.init(app);
			// Every field is initialized against the same ZCForm; a field added to the class needs
			// its own init call here, or it stays in its constructed state.
			accountRecordLinkId.init(customerForm);
			accountNo.init(customerForm);
			accountCreationDate.init(customerForm);
			accountBalance.init(customerForm);
			accountInterestRate.init(customerForm);
			accountMaturityAmount.init(customerForm);
			accountBranchSSLookUp.init(customerForm);
			accountBranchSSLookUp1.init(customerForm);
			accountAutoNumber.init(customerForm);
		}
	}

	/**
	 * Same pattern as AccountForm, with three fields initialized against the form named by its
	 * wrapper.
	 */
	public static class StateForm
	{
		public UTForm form = new UTForm("State");
		public UTFormField stateId = new UTFormField("State_Id");
		public UTFormField stateName = new UTFormField("State_Name");
		public UTFormField stateDummyLookup = new UTFormField("State_Dummy_SS_Lookup");
		
		private static StateForm instance = null;
		
		private StateForm(){}
		 
		   
		/**
		 * Same caching as AccountForm.getInstance: the instance is stored before init, so a failed
		 * init is not retried.
		 */
		public static StateForm getInstance() throws Exception
			{
				if (instance == null) 
					{
						instance = new StateForm();
						instance.init();
					}
					return instance;
				}
		
		/**
		 * Fetches the application, looks up the ZCForm by link name, initializes the wrapper and
		 * then each field in declaration order.
		 */
		private void init() throws Exception
		{
			ZCApplication app = getZCApplication();
			ZCForm stateForm = app.getForm(form.getLinkName());
			form.init(app);
			stateId.init(stateForm);
			stateName.init(stateForm);
			stateDummyLookup.init(stateForm);
		}
	}

	/**
	 * Covers top-level fields and also fields of an inline sub form and of the form referenced by
	 * the banking-option multi-select; those nested fields get their ids from lookups in init
	 * rather than from init calls.
	 */
	public static class CustomerForm 
	{
		public UTForm form = new UTForm("Customer");
		/**
		 * This wrapper never gets an init call; init only sets its id from the sub form it reaches
		 * through customerLoanInLineSubFormField.
		 */
		public UTForm loanInLineSubForm = new UTForm("Customer_Loan_Inline_SubForm");
		/**
		 * Like loanInLineSubForm, this wrapper only receives setId, with the id of the form
		 * referenced by customerBankingOptionMS.
		 */
		public UTForm bankingOptionRefForm = new UTForm("Customer_Banking_Option_MS");
		
		/**
		 * Built from the RECORD_LINK_ID label, as customerBankingOptionRecLinkID is; this one is
		 * initialized against the Customer form, while the other gets its id from the referenced
		 * form's field labelled "ID".
		 */
		public UTFormField customerRecordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		public UTFormField customerAddedTime = new UTFormField(CPAEnums.SystemField.ADDED_TIME.getLabelName());
		public UTFormField customerModifiedTime = new UTFormField(CPAEnums.SystemField.MODIFIED_TIME.getLabelName());
		public UTFormField customerId = new UTFormField("Customer_Id");
		public UTNameField customerNameComposite = new UTNameField("Customer_Name_Composite");
		public UTAddressField customerAddressComposite = new UTAddressField("Customer_Address_Composite");
		public UTFormField customerNationality = new UTFormField("Customer_Nationality_Inline_SS");
		/**
		 * Takes its name from bankingOptionRefForm, so that field must stay declared above this
		 * one, because Java rejects a forward reference to an instance field by simple name inside
		 * an initializer.
		 */
		public UTFormField customerBankingOptionMS = new UTFormField(bankingOptionRefForm.getLinkName());
		public UTFormField customerFacilityMSLookUp = new UTFormField("Customer_Facility_MS_Lookup");
		public UTFormField customerAccountIntegField = new UTFormField("Customer_Account_C5_Integ");
		public UTFormField customerContactIntegField = new UTFormField("Customer_Contact_C5_Integ");
		public UTFormField customerAccountSubForm = new UTFormField("Customer_Account_SubForm");
		/**
		 * Depends on loanInLineSubForm being declared first, for the same forward-reference reason
		 * as customerBankingOptionMS.
		 */
		public UTFormField customerLoanInLineSubFormField = new UTFormField(loanInLineSubForm.getLinkName());
		/**
		 * This field and the next four are initialized against the inline sub form, not against
		 * the Customer form.
		 */
		public UTFormField customerLoanAccNo = new UTFormField("Loan_Account_No");
		public UTFormField customerLoanTotalAmount = new UTFormField("Loan_Total_Amount");
		public UTFormField customerLoanAmountBalance = new UTFormField("Loan_Amount_Balance");
		public UTFormField customerLoanDueAmount = new UTFormField("Loan_Due_Amount");
		public UTFormField customerLoanPaymentType = new UTFormField("Loan_Payment_Type");
		public UTFormField customerPassportSSLookUp = new UTFormField("Customer_Passport_SS_Lookup");
		public UTFormField customerFacilityDiffValue = new UTFormField("Customer_Facility_Diff_Value_MS_Lookup");
		/**
		 * Never passed to init; its id comes only from the loop in init, and only if the
		 * referenced form has a field labelled "ID".
		 */
		public UTFormField customerBankingOptionRecLinkID = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		public UTFormField customerBankingOptionSeqNo = new UTFormField(CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName());
		/**
		 * Stays null until init finds a field in the referenced form whose label is neither
		 * "SEQUENCE_NUMBER" nor "ID". If there are several such fields, each one replaces the
		 * last, so the last in iteration order wins; if there are none, it stays null.
		 */
		public UTFormField customerBankingOptionValue;
		public UTFormField customerAddedUserField = new UTFormField(CPAEnums.SystemField.ADDED_USER.getLabelName());
		
		private static CustomerForm instance = null;
		
		private CustomerForm(){}
		 
		   
		/**
		 * Stores the instance before init, as AccountForm does, so a throw during the nested
		 * lookups leaves a partly filled descriptor cached.
		 */
		public static CustomerForm getInstance() throws Exception
		{
			if (instance == null) 
				{
					instance = new CustomerForm();
					instance.init();
				}
			return instance;
			}
		
		private void init() throws Exception
		{
			ZCApplication app = getZCApplication();
			
			// The top-level fields come first because two of them, customerLoanInLineSubFormField
			// and customerBankingOptionMS, supply the link names that the nested lookups further
			// down follow.
			ZCForm customerForm = app.getForm(form.getLinkName());
			form.init(app);
			customerRecordLinkId.init(customerForm);
			customerAddedTime.init(customerForm);
			customerModifiedTime.init(customerForm);
			customerId.init(customerForm);
			customerNameComposite.init(customerForm);
			customerAddressComposite.init(customerForm);
			customerNationality.init(customerForm);
			customerBankingOptionMS.init(customerForm);
			customerFacilityMSLookUp.init(customerForm);
			customerAccountIntegField.init(customerForm);
			customerContactIntegField.init(customerForm);
			customerAccountSubForm.init(customerForm);
			customerLoanInLineSubFormField.init(customerForm);
			customerPassportSSLookUp.init(customerForm);
			customerFacilityDiffValue.init(customerForm);
			customerAddedUserField.init(customerForm);
			
			// Follows the Customer form's field named by the sub form field's linkName to its
			// referenced ZCForm, so that field must exist on the Customer form before any loan
			// field can be initialized.
			ZCForm customerLoanInlineSF = customerForm.getFormField(customerLoanInLineSubFormField.linkName).getRefForm();
			customerLoanAccNo.init(customerLoanInlineSF);
			customerLoanTotalAmount.init(customerLoanInlineSF);
			customerLoanAmountBalance.init(customerLoanInlineSF);
			customerLoanDueAmount.init(customerLoanInlineSF);
			customerLoanPaymentType.init(customerLoanInlineSF);			
			// The sub form wrapper gets only the form id of the ZCForm found above.
			loanInLineSubForm.setId(customerLoanInlineSF.getFormId());

			// Same route for the multi-select: its field on the Customer form leads to the
			// referenced form, whose fields the loop below maps onto the three banking-option
			// fields.
			ZCForm customerBankingOptionRefForm = customerForm.getFormField(customerBankingOptionMS.linkName).getRefForm();
			bankingOptionRefForm.setId(customerBankingOptionRefForm.getFormId());
			// Visits every field of the referenced form once, sending each to exactly one of the
			// three branches by its label.
			Iterator<ZCFormField> refFormIter = customerBankingOptionRefForm.getFormFields();
			while(refFormIter.hasNext())
			{
				ZCFormField formField = refFormIter.next();
				// Labels are compared with equals, so they must match exactly, case included; any
				// label other than these two falls into the last branch.
				if(formField.getLabelName().equals("SEQUENCE_NUMBER"))
				{
					// Sets the form component id directly instead of calling init; if no field has
					// this label, nothing here sets this field's id.
					customerBankingOptionSeqNo.setId(formField.getFormComponentId());
				}
				else if(formField.getLabelName().equals("ID"))
				{
					customerBankingOptionRecLinkID.setId(formField.getFormComponentId());
				}
				else
				{
					// With fields labelled SEQUENCE_NUMBER, ID and Option_A in that order, the
					// first two set ids on the sequence-number and record-link-id fields, and this
					// branch builds customerBankingOptionValue named Option_A carrying Option_A's
					// component id.
					customerBankingOptionValue = new UTFormField(formField.getLabelName());
					customerBankingOptionValue.setId(formField.getFormComponentId());
				}
			}
		}
	}
	
	/**
	 * Same pattern as AccountForm, covering branch fields that include single- and multi-select
	 * lookups.
	 */
	public static class BranchForm
	{
		public UTForm form = new UTForm("Branch");
		public UTFormField branchId = new UTFormField("Branch_Id");
		public UTFormField branchName = new UTFormField("Branch_Name");
		public UTFormField branchStateSSLookUp = new UTFormField("Branch_State_SS_Lookup");
		public UTFormField branchAccountBiDirMSLookUp = new UTFormField("Branch_Account_Bidir_MS_Lookup");
		public UTFormField branchAccountBiDirMSLookUp1 = new UTFormField("Branch_Account_Bidir_MS_Lookup1");
		public UTFormField branchStateDiffValueSSLookup = new UTFormField("Branch_State_Diff_Value_SS_Lookup");
		
		private static BranchForm instance = null;
		
		private BranchForm(){}
		 
		   
		/**
		 * Caches the instance before init, so a failed init is not retried on later calls.
		 */
		public static BranchForm getInstance() throws Exception
			{
				if (instance == null) 
					{
						instance = new BranchForm();
						instance.init();
					}
					return instance;
				}
		
		/**
		 * Looks up the ZCForm by link name before form.init(app), then initializes every field
		 * against it in declaration order.
		 */
		private void init() throws Exception
		{
			ZCApplication app = getZCApplication();
			ZCForm branchForm = app.getForm(form.getLinkName());
			form.init(app);
			branchId.init(branchForm);
			branchName.init(branchForm);
			branchStateSSLookUp.init(branchForm);
			branchAccountBiDirMSLookUp.init(branchForm);
			branchAccountBiDirMSLookUp1.init(branchForm);
			branchStateDiffValueSSLookup.init(branchForm);
		}
	}
	
	/**
	 * Unlike the plain descriptors, its wrapper is an integration form built from APP_LINK_NAME
	 * and a fixed name, and its ZCForm is found by id instead of by link name.
	 */
	public static class CRMAccountForm 
	{
		/**
		 * Declared as UTForm but built as UTIntegrationForm, so calls such as init and getId on it
		 * run the subtype's versions wherever it overrides them.
		 */
		public UTForm form = new UTIntegrationForm(APP_LINK_NAME, "crm_accounts");
		
		public UTFormField accountName = new UTFormField("account_name");
		public UTFormField accountSite = new UTFormField("account_site");
		public UTFormField accountDescription = new UTFormField("description");
		public UTFormField accountNumber = new UTFormField("account_number");
		public UTFormField accountAnnualRevenue = new UTFormField("annual_revenue");	
		public UTFormField accountAccountType = new UTFormField("account_type");
		public UTFormField accountIdMasterKey = new UTFormField("accountid");	
		public UTFormField accountRecordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
							
		private static CRMAccountForm instance = null;
		
		/**
		 * Public, unlike most descriptors, so callers can build their own instance; such an
		 * instance is separate from the cached one and has nothing initialized until init is
		 * called.
		 */
		public CRMAccountForm() throws Exception {}
		
		public static CRMAccountForm getInstance() throws Exception
		{
			if (instance == null) 
			{
				instance = new CRMAccountForm();
				instance.init();
			}
			return instance;
		}
		
		/**
		 * Public, so it can be run again on any instance; each call fetches the application and
		 * ZCForm again and initializes every field again.
		 */
		public void init() throws Exception
		{
			ZCApplication app = getZCApplication();
			// form.init(app) runs before form.getId() is read on the next line; keep that order
			// when editing this method.
			form.init(app);
			// The result is cast to ZCForm, so a lookup that returns an object of another type
			// fails here with a ClassCastException.
			ZCForm crmAccountForm = (ZCForm) CPAImplUtil.MMB.getForm(form.getId());
			
			accountName.init(crmAccountForm);
			accountSite.init(crmAccountForm);
			accountDescription.init(crmAccountForm);
			accountNumber.init(crmAccountForm);
			accountAnnualRevenue.init(crmAccountForm);
			accountAccountType.init(crmAccountForm);
			accountIdMasterKey.init(crmAccountForm);
			accountRecordLinkId.init(crmAccountForm);
		}
		
	}

	/**
	 * Integration descriptor with the same shape as CRMAccountForm, covering four contact fields.
	 */
	public static class CRMContactForm
	{
		public UTForm form = new UTIntegrationForm(APP_LINK_NAME, "crm_contacts");
		
		/**
		 * The constructor is public but init is private, so an instance built directly is never
		 * initialized; only getInstance runs init.
		 */
		public CRMContactForm() throws Exception {}
		
		public UTFormField contactEmail = new UTFormField("email");
		public UTFormField contactDateOfBirth = new UTFormField("date_of_birth");
		public UTFormField contactIdMasterKey = new UTFormField("contactid");
		public UTFormField contactRecordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		
		private static CRMContactForm instance = null;

		public static CRMContactForm getInstance() throws Exception
			{
				if (instance == null) 
					{
						instance = new CRMContactForm();
						instance.init();
					}
					return instance;
				}
		
		private void init() throws Exception
			{
				ZCApplication app = getZCApplication();
				// As in CRMAccountForm, the wrapper's init runs before its id is used to find the
				// ZCForm.
				form.init(app);
				ZCForm crmContactForm = (ZCForm) CPAImplUtil.MMB.getForm(form.getId());
				
				contactEmail.init(crmContactForm);
				contactDateOfBirth.init(crmContactForm);
				contactIdMasterKey.init(crmContactForm);
				contactRecordLinkId.init(crmContactForm);
			}
	}

	
	/**
	 * Descriptor with many fields, all initialized against the one ZCForm named by its wrapper.
	 */
	public static class EmployeeForm
	{
		public UTForm form = new UTForm("Employee");
		
		public UTFormField employeeNo = new UTFormField("Employee_No");
		public UTNameField employeeName = new UTNameField("Employee_Name");
		public UTFormField employeeEmail = new UTFormField("Employee_Email");
		public UTFormField employeePhoneNumber = new UTFormField("Employee_Phone_Number");
		public UTFormField employeeDescZiaIP = new UTFormField("Employee_Desc_Zia_IP");
		public UTFormField employeeImageZiaIP = new UTFormField("Employee_Image_Zia_IP");
		/**
		 * Built from the same name string as employeeImageZiaOCR further down, so both are
		 * initialized against the same field name.
		 */
		public UTFormField employeeZiaImageOCR = new UTFormField("Employee_Image_Zia_OCR");
		public UTFormField employeeSSSelf = new UTFormField("Employee_SS_Self_Lookup");
		public UTFormField employeeMSSelf = new UTFormField("Employee_MS_Self_Lookup");
		public UTFormField employeeCheckInTimeField = new UTFormField("Employee_Checkin_Time");
		public UTFormField employeeCheckoutTimeField = new UTFormField("Employee_Checkout_Time");
		public UTFormField employeeCheckInTimeEncryptedField = new UTFormField("Employee_Checkin_Time_ENC");
		public UTFormField employeeCheckoutTimeEncryptedField = new UTFormField("Employee_Checkout_Time_ENC");
		public UTFormField employeeSalaryZiaIP = new UTFormField("Employee_Salary_Zia_IP");
		public UTFormField employeeTaxZiaIP = new UTFormField("Employee_Tax_Zia_IP");
		public UTFormField employeeTaxZiaPrediction = new UTFormField("Employee_Tax_Zia_Prediction");
		public UTFormField employeeSavingsZiaPrediction = new UTFormField("Employee_Savings_Zia_Prediction");
		public UTFormField employeeDescZiaKeywordExtraction = new UTFormField("Employee_Desc_Zia_Keyword_Extraction");
		public UTFormField employeeDescZiaSentiAnalysis = new UTFormField("Employee_Desc_Zia_Senti_Analysis");
		public UTFormField employeeImageZiaOCR = new UTFormField("Employee_Image_Zia_OCR");
		public UTFormField employeeImageZiaObjectDetection = new UTFormField("Employee_Image_Zia_Object_Detection");
		public UTFormField employeeContactInfoOldMultilineFF = new UTFormField("Employee_Contact_Info_Old_Multiline_FF");
		public UTFormField employeeContactInfoNewVarcharFF = new UTFormField("Employee_Contact_Info_New_Varchar_FF");
		public UTFormField employeeContactInfoNewMultilineFF = new UTFormField("Employee_Contact_Info_New_Multiline_FF");
		
		public UTFormField recLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());	
		
		private static EmployeeForm instance = null;
		
		private EmployeeForm()
		{
		}
		 
		/**
		 * Stores the instance only after init returns, so if init throws, instance stays null and
		 * the next call builds and initializes a fresh descriptor.
		 */
		public static EmployeeForm getInstance() throws Exception
		{
			if (instance == null) 
			{
				EmployeeForm created = new EmployeeForm();
				created.init();
				instance = created;
			}
			return instance;
		}
		
		private void init() throws Exception
		{
			ZCApplication app = getZCApplication();
			
			ZCForm employeeForm = app.getForm(form.getLinkName());
			// The ZCForm is fetched by link name before the wrapper's init, as in the other plain
			// descriptors.
			form.init(app);
			
			employeeNo.init(employeeForm);
			employeeName.init(employeeForm);
			employeeEmail.init(employeeForm);
			employeePhoneNumber.init(employeeForm);
			employeeDescZiaIP.init(employeeForm);
			employeeImageZiaIP.init(employeeForm);
			employeeZiaImageOCR.init(employeeForm);
			employeeSSSelf.init(employeeForm);
			employeeMSSelf.init(employeeForm);
			employeeCheckInTimeField.init(employeeForm);
			employeeCheckoutTimeField.init(employeeForm);
			employeeCheckInTimeEncryptedField.init(employeeForm);
			employeeCheckoutTimeEncryptedField.init(employeeForm);
			employeeSalaryZiaIP.init(employeeForm);
			employeeTaxZiaIP.init(employeeForm);
			employeeTaxZiaPrediction.init(employeeForm);
			employeeSavingsZiaPrediction.init(employeeForm);
			employeeDescZiaKeywordExtraction.init(employeeForm);
			employeeDescZiaSentiAnalysis.init(employeeForm);
			employeeImageZiaOCR.init(employeeForm);
			employeeImageZiaObjectDetection.init(employeeForm);
			employeeContactInfoOldMultilineFF.init(employeeForm);
			employeeContactInfoNewVarcharFF.init(employeeForm);
			employeeContactInfoNewMultilineFF.init(employeeForm);
			recLinkId.init(employeeForm);
			
		}
	}

	/**
	 * Small descriptor that follows the AccountForm pattern with three fields.
	 */
	public static class FacilityForm
	{
		public UTForm form = new UTForm("Facility");
		
		public UTFormField facilityId = new UTFormField("Facility_Id");
		public UTFormField facilityType = new UTFormField("Facility_Type");
		public UTFormField facilityDescription = new UTFormField("Facility_Description");
		
		private static FacilityForm instance = null;
		 
		   
		private FacilityForm()
		{
		}
		 
		   
		/**
		 * Stores the instance before init, so a failed init is not retried.
		 */
		public static FacilityForm getInstance() throws Exception
		{
			if (instance == null) 
			{
				instance = new FacilityForm();
				instance.init();
			}
			return instance;
		}
		
		private void init() throws Exception
		{
			ZCApplication app = getZCApplication();
			
			ZCForm facilityForm = app.getForm(form.getLinkName());
			form.init(app);
			
			facilityId.init(facilityForm);
			facilityType.init(facilityForm);
			facilityDescription.init(facilityForm);
		}
	}

	/**
	 * Descriptor with two fields, one of them a single-select lookup, set up the same way as
	 * AccountForm.
	 */
	public static class PassportForm 
	{
		public UTForm form = new UTForm("Passport");
		
		public UTFormField passportNumber = new UTFormField("Passport_No");
		public UTFormField passportCustomerSSLookup = new UTFormField("Passport_Customer_SS_Lookup");
		
		private static PassportForm instance = null;
		 
		   
		private PassportForm()
		{
		}
		 
		public static PassportForm getInstance() throws Exception
		{
			if (instance == null) 
			{
				instance = new PassportForm();
				instance.init();
			}
			return instance;
		}
		
		/**
		 * Looks up the ZCForm by the wrapper's link name, then initializes the wrapper and both
		 * fields.
		 */
		private void init() throws Exception
		{
			ZCApplication app = getZCApplication();
			
			ZCForm passportForm = app.getForm(form.getLinkName());
			form.init(app);
			
			passportNumber.init(passportForm);
			passportCustomerSSLookup.init(passportForm);
		}
	}


	/**
	 * Descriptor with five named fields plus the record link id field, set up like the other plain
	 * forms.
	 */
	public static class ExitFeedbackForm 
	{
		public UTForm form = new UTForm("Exit_Feedback");
		
		public UTFormField empNoLookup = new UTFormField("Emp_No");
		public UTFormField manager = new UTFormField("Manager");
		public UTFormField jobTitle = new UTFormField("Job_Title");
		public UTFormField reasonForLeaving = new UTFormField("Reason_For_Leaving");
		public UTFormField suggestion = new UTFormField("Suggestion");
		public UTFormField recLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		
		private static ExitFeedbackForm instance = null;

		private ExitFeedbackForm()
		{
		}
		 
		/**
		 * Stores the instance before init, so a partly initialized descriptor remains cached if
		 * init throws.
		 */
		public static ExitFeedbackForm getInstance() throws Exception
		{
			if (instance == null) 
			{
				instance = new ExitFeedbackForm();
				instance.init();
			}
			return instance;
		}
		
		private void init() throws Exception
		{
			ZCApplication app = getZCApplication();
			
			ZCForm exitFeedbackZCForm = app.getForm(form.getLinkName());
			form.init(app);
			
			empNoLookup.init(exitFeedbackZCForm);
			manager.init(exitFeedbackZCForm);
			jobTitle.init(exitFeedbackZCForm);
			reasonForLeaving.init(exitFeedbackZCForm);
			suggestion.init(exitFeedbackZCForm);
			recLinkId.init(exitFeedbackZCForm);
			
		}
	}
	
	/**
	 * Descriptor covering numeric, text and multi-line input fields along with many fields named
	 * as operand combinations; all are initialized against one ZCForm.
	 */
	public static class FormulaForm
	{
		public UTForm form = new UTForm("Formula_Field_Form");
		
		public UTFormField recordLinkId = new UTFormField("ID");
		public UTFormField numberInputField = new UTFormField("Number_Input_Field");
		public UTNameField decimalInputField = new UTNameField("Decimal_Input_Field");
		public UTFormField singleLineInputField = new UTFormField("SingleLine_Input_Field");
		public UTFormField multiLineInputField = new UTFormField("MultiLine_Input_Field");
		public UTFormField numericConstantOperandFF = new UTFormField("NumericConstant_Operand_FF");
		public UTFormField numericFieldOperandFF = new UTFormField("NumericField_Operand_FF");
		public UTFormField numericCombinedOperandFF = new UTFormField("NumericCombined_Operand_FF");
		public UTFormField textConstantOperandFF = new UTFormField("TextConstant_Operand_FF");
		public UTFormField textFieldOperandFF = new UTFormField("TextField_Operand_FF");
		public UTFormField textFieldAndTextConstOperandFF = new UTFormField("TextField_And_TextConst_Operand_FF");
		public UTFormField textFieldAndNumericConstOperandFF = new UTFormField("TextField_And_NumericConst_Operand_FF");
		public UTFormField numericFieldAndTextConstOperandFF = new UTFormField("NumericField_And_TextConst_Operand_FF");
		public UTFormField adminUserZVOperandFF = new UTFormField("AdminUser_ZV_Operand_FF");
		public UTFormField adminUserIdZVOperandFF = new UTFormField("AdminUserId_ZV_Operand_FF");
		public UTFormField loginUserZVOperandFF = new UTFormField("LoginUser_ZV_Operand_FF");
		public UTFormField loginUserIdZVOperandFF = new UTFormField("LoginUserId_ZV_Operand_FF");
		public UTFormField currentDateZVOperandFF = new UTFormField("CurrentDate_ZV_Operand_FF");
		public UTFormField currentTimeZVOperandFF = new UTFormField("CurrentTime_ZV_Operand_FF");
		public UTFormField ipAddressZVOperandFF = new UTFormField("IpAddress_ZV_Operand_FF");
		public UTFormField appNameZVOperandFF = new UTFormField("AppName_ZV_Operand_FF");
		public UTFormField appURIZVOperandFF = new UTFormField("AppURI_ZV_Operand_FF");
		public UTFormField textZVAndTextFieldOperandFF = new UTFormField("TextZV_And_TextField_Operand_FF");
		public UTFormField textZVAndTextConstOperandFF = new UTFormField("TextZV_And_TextConst_Operand_FF");
		public UTFormField textZVAndNumericFieldOperandFF = new UTFormField("TextZV_And_NumericField_Operand_FF");
		public UTFormField textZVAndNumericConstOperandFF = new UTFormField("TextZV_And_NumericConst_Operand_FF");
		public UTFormField dateZVAndTextFieldOperandFF = new UTFormField("DateZV_And_TextField_Operand_FF");
		public UTFormField dateZVAndTextConstOperandFF = new UTFormField("DateZV_And_TextConst_Operand_FF");
		public UTFormField dateZVAndNumericFieldOperandFF = new UTFormField("DateZV_And_NumericField_Operand_FF");
		public UTFormField dateZVAndNumericConstOperandFF = new UTFormField("DateZV_And_NumericConst_Operand_FF");
		public UTFormField complexOperandFF = new UTFormField("Complex_Operand_FF");
		
		private static FormulaForm instance = null;
		 
		private FormulaForm()
		{
		}
		 
		/**
		 * Caches only after init succeeds, so a failed init leaves instance null and the next call
		 * tries again.
		 */
		public static FormulaForm getInstance() throws Exception
		{
			if (instance == null) 
			{
				FormulaForm created = new FormulaForm();
				created.init();
				instance = created;
			}
			return instance;
		}
		
		/**
		 * Initializes the wrapper, then every field in declaration order against the ZCForm found
		 * by link name.
		 */
		private void init() throws Exception
		{
			ZCApplication app = getZCApplication();
			
			ZCForm formulaForm = app.getForm(form.getLinkName());
			form.init(app);
			
			recordLinkId.init(formulaForm);
			numberInputField.init(formulaForm);
			decimalInputField.init(formulaForm);
			singleLineInputField.init(formulaForm);
			multiLineInputField.init(formulaForm);
			numericConstantOperandFF.init(formulaForm);
			numericFieldOperandFF.init(formulaForm);
			numericCombinedOperandFF.init(formulaForm);
			textConstantOperandFF.init(formulaForm);
			textFieldOperandFF.init(formulaForm);
			textFieldAndTextConstOperandFF.init(formulaForm);
			textFieldAndNumericConstOperandFF.init(formulaForm);
			numericFieldAndTextConstOperandFF.init(formulaForm);
			adminUserZVOperandFF.init(formulaForm);
			adminUserIdZVOperandFF.init(formulaForm);
			loginUserZVOperandFF.init(formulaForm);
			loginUserIdZVOperandFF.init(formulaForm);
			currentDateZVOperandFF.init(formulaForm);
			currentTimeZVOperandFF.init(formulaForm);
			ipAddressZVOperandFF.init(formulaForm);
			appNameZVOperandFF.init(formulaForm);
			appURIZVOperandFF.init(formulaForm);
			textZVAndTextFieldOperandFF.init(formulaForm);
			textZVAndTextConstOperandFF.init(formulaForm);
			textZVAndNumericFieldOperandFF.init(formulaForm);
			textZVAndNumericConstOperandFF.init(formulaForm);
			dateZVAndTextFieldOperandFF.init(formulaForm);
			dateZVAndTextConstOperandFF.init(formulaForm);
			dateZVAndNumericFieldOperandFF.init(formulaForm);
			dateZVAndNumericConstOperandFF.init(formulaForm);
			complexOperandFF.init(formulaForm);
			
		}
	}

	/**
	 * Declares no constructor, so Java supplies a public no-argument one; an instance made that
	 * way skips init, which is private and run only by getInstance.
	 */
	public static class UniqueValueForm 
	{
		public UTForm form = new UTForm("Unique_Value");
		
		public UTFormField singleLineField = new UTFormField("Single_Line_Field");
		public UTFormField phoneNumberField = new UTFormField("Phone_Number_Field");
		public UTFormField numberField = new UTFormField("Number_Field");
		public UTFormField dateField = new UTFormField("Date_Field");
		public UTFormField timeField = new UTFormField("Time_Field");
		public UTFormField percentageField = new UTFormField("Percentage_Field");
		public UTFormField currencyField = new UTFormField("Currency_Field");
		public UTFormField decimalField = new UTFormField("Decimal_Field");
		public UTFormField dateTimeField = new UTFormField("Date_Time_Field");
		public UTFormField recLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());	
		
		private static UniqueValueForm instance = null;
		 
		/**
		 * Stores the instance before init, so a failed init is not retried.
		 */
		public static UniqueValueForm getInstance() throws Exception
		{
			if (instance == null) 
			{
				instance = new UniqueValueForm();
				instance.init();
			}
			return instance;
		}
		
		/**
		 * Initializes the wrapper and the nine value fields, then the record link id field, all
		 * against the same ZCForm.
		 */
		private void init() throws Exception
		{
			ZCApplication app = getZCApplication();
			
			ZCForm uniqueValueForm = app.getForm(form.getLinkName());
			form.init(app);
			
			singleLineField.init(uniqueValueForm);
			phoneNumberField.init(uniqueValueForm);
			numberField.init(uniqueValueForm);
			dateField.init(uniqueValueForm);
			timeField.init(uniqueValueForm);
			percentageField.init(uniqueValueForm);
			currencyField.init(uniqueValueForm);
			decimalField.init(uniqueValueForm);
			dateTimeField.init(uniqueValueForm);

			recLinkId.init(uniqueValueForm);
			
		}
	}
	
	
	/**
	 * Does all of its lookups in the constructor instead of a separate init method.
	 */
	public static class DefaultValueForm 
	{
		public UTForm form = new UTForm("DefaultValueForm");
		
		public UTFormField recLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		public UTFormField modifiedTimeField = new UTFormField(CPAEnums.SystemField.MODIFIED_TIME.getLabelName());

		public UTNameField name = new UTNameField("Name");
		public UTFormField email = new UTFormField("Email");
		public UTAddressField address = new UTAddressField("Address");
		public UTFormField phone = new UTFormField("Phone_Number");
		public UTFormField singleLine = new UTFormField("Single_Line");
		public UTFormField multiLine = new UTFormField("Multi_Line");
		public UTFormField number = new UTFormField("Number");
		public UTFormField date = new UTFormField("Date_field");
		public UTFormField time = new UTFormField("Time");
		public UTFormField dropDown = new UTFormField("Dropdown");
		public UTFormField radio = new UTFormField("Radio");
		public UTFormField decisionBox = new UTFormField("Decision_box");
		public UTFormField richText = new UTFormField("Rich_Text");
		public UTFormField url = new UTFormField("Url");
		public UTFormField image= new UTFormField("Image");
		public UTFormField percent = new UTFormField("Percent");
		public UTFormField currency = new UTFormField("Currency");
		public UTFormField decimal = new UTFormField("Decimal");
		public UTFormField dateTime = new UTFormField("Date_Time");
		public UTFormField signature = new UTFormField("Signature");
		public UTFormField fileUpload = new UTFormField("File_upload");
		public UTFormField audio = new UTFormField("Audio");
		public UTFormField video = new UTFormField("Video");
		public UTFormField dropDownPrediction = new UTFormField("Drop_Down_Field_Prediction");
		public UTFormField keyword = new UTFormField("Keyword");
		public UTFormField sentiment = new UTFormField("Sentiment");
		public UTFormField ocr = new UTFormField("OCR");
		public UTFormField objectDetection = new UTFormField("Object_Detection");
		public UTFormField users = new UTFormField("users");
		public UTFormField ar = new UTFormField("AR");
		
		private static DefaultValueForm instance = null;
		
		/**
		 * Has no separate init step, so if the constructor throws, the assignment never happens,
		 * instance stays null and the next call tries again.
		 */
		public static DefaultValueForm getInstance() throws Exception
		{
			if (instance == null) 
			{
				instance = new DefaultValueForm();
			}
			return instance;
		}
		
		/**
		 * Runs the same sequence the other descriptors keep in init: fetch the application, look
		 * up the ZCForm by link name, initialize the wrapper, then each field.
		 */
		private DefaultValueForm() throws Exception
		{
			ZCApplication app = getZCApplication();
			
			ZCForm defaultValueForm = app.getForm(form.getLinkName());
			
			form.init(app);
			// Each line holds two calls that run left to right, so fields are initialized in the
			// order recLinkId, modifiedTimeField, name, email and onward row by row.
			recLinkId.init(defaultValueForm);   modifiedTimeField.init(defaultValueForm);	
			name.init(defaultValueForm);  		email.init(defaultValueForm); 
			address.init(defaultValueForm);		phone.init(defaultValueForm);
			singleLine.init(defaultValueForm);	multiLine.init(defaultValueForm);
			number.init(defaultValueForm); 		date.init(defaultValueForm);
			time.init(defaultValueForm);		dropDown.init(defaultValueForm);
			radio.init(defaultValueForm);		decisionBox.init(defaultValueForm);
			richText.init(defaultValueForm);	url.init(defaultValueForm);
			image.init(defaultValueForm);		percent.init(defaultValueForm);
			currency.init(defaultValueForm);	decimal.init(defaultValueForm);
			dateTime.init(defaultValueForm);	signature.init(defaultValueForm);
			fileUpload.init(defaultValueForm);	audio.init(defaultValueForm);
			video.init(defaultValueForm);		dropDownPrediction.init(defaultValueForm);
			keyword.init(defaultValueForm);		sentiment.init(defaultValueForm);
			ocr.init(defaultValueForm);			objectDetection.init(defaultValueForm);
			users.init(defaultValueForm);		ar.init(defaultValueForm);
			
		}
	}	
}

/*
 * Holds test-side handles to the Employee and Formula_Field_Form forms of the application whose
 * link name is cpawritetest. Each nested class builds its wrapper objects from fixed link names in
 * a private constructor. Its init then looks up the application through MetaManagerBeanImpl and
 * fetches the form by the wrapper's link name. It passes the application to the form wrapper and
 * the fetched ZCForm to each field wrapper. getInstance runs construction, then init, and caches
 * the result in a static field, so callers share one bound set of wrappers per form.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class CPAWriteApp {
	/**
	 * Link name that getZCApplication uses to look up the application; both nested forms resolve
	 * against it.
	 */
	public static final String APP_LINK_NAME= "cpawritetest";
	public static final String APP_NAME = "CPAWriteTest";

	/**
	 * Private and always throwing, so the class cannot be instantiated, even through reflection;
	 * it serves only as a holder for constants and nested form classes.
	 */
	private CPAWriteApp() throws Exception {
		throw new Exception("Constructor to this class is forbidden");
	}

	/**
	 * Fetches the application afresh on each call through the MetaManagerBean singleton; each
	 * nested init calls it once, so a form and its fields bind against the same ZCApplication
	 * object.
	 */
	private static ZCApplication getZCApplication() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return mmb.getApplication(APP_LINK_NAME);
	}

	/**
	 * Handle set for the Employee form; each public field wraps one field link name, and the set
	 * is usable only after getInstance has run init.
	 */
	public static class EmployeeForm {
		/**
		 * Assigned only after init returns, so it is either null or fully bound.
		 */
		private static EmployeeForm instance;

		/**
		 * Form wrapper whose link name "Employee" keys both the ZCForm lookup and form.init in
		 * init.
		 */
		public UTForm form;
		
		public UTFormField employeeNo;
		public UTNameField employeeName;
		
		public UTFormField employeeDescZiaIP, employeeImageZiaIP;
		public UTFormField employeeSSSelf, employeeMSSelf;
		
		public UTFormField employeeCheckInTimeField, employeeCheckoutTimeField;
		public UTFormField employeeCheckInTimeEncryptedField, employeeCheckoutTimeEncryptedField;
		public UTFormField employeeSalaryZiaIP, employeeTaxZiaIP;
		public UTFormField employeeTaxZiaPrediction,employeeSavingsZiaPrediction,employeeDescZiaKeywordExtraction,employeeDescZiaSentiAnalysis,employeeZiaImageOCR,employeeImageZiaObjectDetection;
		/**
		 * Only records link names; no application lookup happens here, so construction cannot fail
		 * on missing metadata.
		 */
		private EmployeeForm() {
			form = new UTForm("Employee");
			employeeNo = new UTFormField("Employee_No");
			employeeName = new UTNameField("Employee_Name");
			employeeDescZiaIP = new UTFormField("Employee_Desc_Zia_IP");
			employeeImageZiaIP = new UTFormField("Employee_Image_Zia_IP");
			employeeSSSelf = new UTFormField("Employee_SS_Self_Lookup");
			employeeMSSelf = new UTFormField("Employee_MS_Self_Lookup");
			employeeCheckInTimeField = new UTFormField("Employee_Checkin_Time");
			employeeCheckoutTimeField = new UTFormField("Employee_Checkout_Time");
			employeeCheckInTimeEncryptedField = new UTFormField("Employee_Checkin_Time_ENC");
			employeeCheckoutTimeEncryptedField = new UTFormField("Employee_Checkout_Time_ENC");
			employeeSalaryZiaIP = new UTFormField("Employee_Salary_Zia_IP");
			employeeTaxZiaIP = new UTFormField("Employee_Tax_Zia_IP");
			employeeTaxZiaPrediction = new UTFormField("Employee_Tax_Zia_Prediction");
			employeeSavingsZiaPrediction = new UTFormField("Employee_Savings_Zia_Prediction");
			employeeDescZiaKeywordExtraction = new UTFormField("Employee_Desc_Zia_Keyword_Extraction");
			employeeDescZiaSentiAnalysis = new UTFormField("Employee_Desc_Zia_Senti_Analysis");
			employeeZiaImageOCR = new UTFormField("Employee_Image_Zia_OCR");
			employeeImageZiaObjectDetection = new UTFormField("Employee_Image_Zia_Object_Detection");
		}

		/**
		 * Builds and binds the wrappers until one call succeeds; later calls return the same
		 * object.
		 */
		public static EmployeeForm getInstance() throws Exception {
			if(instance == null) {
				// Kept in a local until init completes: if init throws, the partly bound object is
				// dropped, instance stays null, and the next call rebuilds from scratch.
				EmployeeForm created = new EmployeeForm();
				created.init();
				instance = created;
			}
			return instance;
		}
		
		/**
		 * The ZCForm is fetched with form.getLinkName() before form.init(app) runs, which works
		 * because the link name was fixed in the constructor. Any failing lookup or field init
		 * throws out of here and skips the remaining steps.
		 */
		private void init() throws Exception {
			ZCApplication app = CPAWriteApp.getZCApplication();
			ZCForm employeeForm = app.getForm(form.getLinkName());
			form.init(app);
			// Every field wrapper gets the same ZCForm, so each resolves its link name within the
			// Employee form only; a field added to the constructor must also be initialised here
			// or it stays unbound.
			employeeNo.init(employeeForm);
			employeeName.init(employeeForm);
			employeeDescZiaIP.init(employeeForm);
			employeeImageZiaIP.init(employeeForm);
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
			employeeZiaImageOCR.init(employeeForm);
			employeeImageZiaObjectDetection.init(employeeForm);
		}
	}
	
	/**
	 * Handle set for Formula_Field_Form: input fields, plus formula fields grouped by operand kind
	 * (constants, fields, their mixes, ZV values, ZV combined with fields or constants, and one
	 * complex case).
	 */
	public static class FormulaForm {
		private static FormulaForm instance;
		
		public UTForm form;
		/**
		 * Wraps the field named "ID" of this form and is bound like the other fields.
		 */
		public UTFormField recordLinkId;
		
		public UTFormField numberInputField;
		public UTNameField decimalInputField;
		public UTFormField singleLineInputField;
		public UTFormField multiLineInputField;
		
		public UTFormField numericConstantOperandFF;
		public UTFormField numericFieldOperandFF;
		public UTFormField numericCombinedOperandFF;
		
		public UTFormField textConstantOperandFF;
		public UTFormField textFieldOperandFF;
		
		public UTFormField textFieldAndTextConstOperandFF;
		public UTFormField textFieldAndNumericConstOperandFF;
		public UTFormField numericFieldAndTextConstOperandFF;
		
		public UTFormField adminUserZVOperandFF;
		public UTFormField adminUserIdZVOperandFF;
		public UTFormField loginUserZVOperandFF;
		public UTFormField loginUserIdZVOperandFF;
		public UTFormField currentDateZVOperandFF;
		public UTFormField currentTimeZVOperandFF;
		public UTFormField ipAddressZVOperandFF;
		public UTFormField appNameZVOperandFF;
		public UTFormField appURIZVOperandFF;
		
		public UTFormField textZVAndTextFieldOperandFF;
		public UTFormField textZVAndTextConstOperandFF;
		public UTFormField textZVAndNumericFieldOperandFF;
		public UTFormField textZVAndNumericConstOperandFF;
		
		public UTFormField dateZVAndTextFieldOperandFF;
		public UTFormField dateZVAndTextConstOperandFF;
		public UTFormField dateZVAndNumericFieldOperandFF;
		public UTFormField dateZVAndNumericConstOperandFF;
		
		public UTFormField complexOperandFF;
		
		/**
		 * As in EmployeeForm, only assigns link names; all binding is deferred to init.
		 */
		private FormulaForm() {
			form = new UTForm("Formula_Field_Form");
			recordLinkId = new UTFormField("ID");
			
			numberInputField = new UTFormField("Number_Input_Field");
			decimalInputField = new UTNameField("Decimal_Input_Field");
			singleLineInputField = new UTFormField("SingleLine_Input_Field");
			multiLineInputField = new UTFormField("MultiLine_Input_Field");
			
			numericConstantOperandFF = new UTFormField("NumericConstant_Operand_FF");
			numericFieldOperandFF = new UTFormField("NumericField_Operand_FF");
			numericCombinedOperandFF = new UTFormField("NumericCombined_Operand_FF");
			
			textConstantOperandFF = new UTFormField("TextConstant_Operand_FF");
			textFieldOperandFF = new UTFormField("TextField_Operand_FF");
			
			textFieldAndTextConstOperandFF = new UTFormField("TextField_And_TextConst_Operand_FF");
			textFieldAndNumericConstOperandFF = new UTFormField("TextField_And_NumericConst_Operand_FF");
			numericFieldAndTextConstOperandFF = new UTFormField("NumericField_And_TextConst_Operand_FF");
			
			adminUserZVOperandFF = new UTFormField("AdminUser_ZV_Operand_FF");
			adminUserIdZVOperandFF = new UTFormField("AdminUserId_ZV_Operand_FF");
			loginUserZVOperandFF = new UTFormField("LoginUser_ZV_Operand_FF");
			loginUserIdZVOperandFF = new UTFormField("LoginUserId_ZV_Operand_FF");
			currentDateZVOperandFF = new UTFormField("CurrentDate_ZV_Operand_FF");
			currentTimeZVOperandFF = new UTFormField("CurrentTime_ZV_Operand_FF");
			ipAddressZVOperandFF = new UTFormField("IpAddress_ZV_Operand_FF");
			appNameZVOperandFF = new UTFormField("AppName_ZV_Operand_FF");
			appURIZVOperandFF = new UTFormField("AppURI_ZV_Operand_FF");
			
			textZVAndTextFieldOperandFF = new UTFormField("TextZV_And_TextField_Operand_FF");
			textZVAndTextConstOperandFF = new UTFormField("TextZV_And_TextConst_Operand_FF");
			textZVAndNumericFieldOperandFF = new UTFormField("TextZV_And_NumericField_Operand_FF");
			textZVAndNumericConstOperandFF = new UTFormField("TextZV_And_NumericConst_Operand_FF");
			
			dateZVAndTextFieldOperandFF = new UTFormField("DateZV_And_TextField_Operand_FF");
			dateZVAndTextConstOperandFF = new UTFormField("DateZV_And_TextConst_Operand_FF");
			dateZVAndNumericFieldOperandFF = new UTFormField("DateZV_And_NumericField_Operand_FF");
			dateZVAndNumericConstOperandFF = new UTFormField("DateZV_And_NumericConst_Operand_FF");
			
			complexOperandFF = new UTFormField("Complex_Operand_FF");
		}

		/**
		 * The new object is published to instance only after init succeeds, so a failure leaves
		 * the cache empty and a later call rebuilds everything.
		 */
		public static FormulaForm getInstance() throws Exception {
			if(instance == null) {
				FormulaForm created = new FormulaForm();
				created.init();
				instance = created;
			}
			return instance;
		}
		
		/**
		 * Looks up Formula_Field_Form in the same application and binds each wrapper in
		 * declaration order; the grouping mirrors the constructor, and any new field needs a
		 * matching call here.
		 */
		private void init() throws Exception {
			ZCApplication app = CPAWriteApp.getZCApplication();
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
			
			// ZV operand fields are bound like any other field; init passes only the ZCForm, with
			// nothing specific to the operand kind.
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
}

/*
 * Gives tests a single, lazily built handle to the "Employee" form of the application named by
 * APP_NAME, with every field wrapper bound to that form's metadata. The nested EmployeeForm's
 * constructor creates the wrappers from link names. Its init fetches the application through
 * getZCApplication, then the form, and binds each wrapper. getInstance runs that sequence once and
 * caches the result, after which callers use the public fields directly.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class CPAWriteApp 
{
	public static final String APP_NAME = "cpawritetest";
	
	/**
	 * Throwing here, rather than leaving the private constructor empty, makes even reflective
	 * instantiation fail, so the class only ever serves its static members.
	 */
	private CPAWriteApp() throws Exception
	{
		throw new Exception("Constructor to this class is forbidden");
	}
	
	/**
	 * The application is looked up by APP_NAME on every call, with no caching.
	 */
	private static ZCApplication getZCApplication() throws Exception 
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(APP_NAME);
		return app;
	}
	
	public static class EmployeeForm
	{
		private static EmployeeForm instance;
		
		public UTForm form = new UTForm("Employee");
		public UTFormField employeeNo;
		public UTNameField employeeName;
		public UTFormField employeeSSSelf;
		public UTFormField employeeMSSelf;
		public UTFormField employeeCheckInTimeField;
		public UTFormField employeeCheckoutTimeField;
		public UTFormField employeeCheckInTimeEncryptedField;
		public UTFormField employeeCheckoutTimeEncryptedField;
		
		private EmployeeForm()
		{
			employeeNo = new UTFormField("Employee_No");
			employeeName = new UTNameField("Employee_Name");
			employeeSSSelf = new UTFormField("Employee_SS_Self_Lookup");
			employeeMSSelf = new UTFormField("Employee_MS_Self_Lookup");
			employeeCheckInTimeField = new UTFormField("Employee_Checkin_Time");
			employeeCheckoutTimeField = new UTFormField("Employee_Checkout_Time");
			employeeCheckInTimeEncryptedField = new UTFormField("Employee_Checkin_Time_ENC");
			employeeCheckoutTimeEncryptedField = new UTFormField("Employee_Checkout_Time_ENC");
		}
		
		public static EmployeeForm getInstance() throws Exception
		{
			// The instance is stored only after init returns, so a failing lookup leaves it null
			// and the next call tries again instead of handing out half-bound fields.
			if(instance == null)
			{
				EmployeeForm created = new EmployeeForm();
				created.init();
				instance = created;
			}
			return instance;
		}
		
		private void init() throws Exception
		{
			ZCApplication app = CPAWriteApp.getZCApplication();
			// The ZCForm is fetched by the UTForm's link name, "Employee", and that one form is
			// then passed to every field's init.
			ZCForm employeeForm = app.getForm(form.getLinkName());
			form.init(app);
			
			employeeNo.init(employeeForm);
			employeeName.init(employeeForm);
			employeeSSSelf.init(employeeForm);
			employeeMSSelf.init(employeeForm);
			employeeCheckInTimeField.init(employeeForm);
			employeeCheckoutTimeField.init(employeeForm);
			employeeCheckInTimeEncryptedField.init(employeeForm);
			employeeCheckoutTimeEncryptedField.init(employeeForm);
		}
	}
}

/*
 * Looks up the EmpSSForm form in cpausersfieldtestapp once and stores its form id with the
 * component ids of the name field and the single-select lookup field. A single instance, built
 * lazily, exposes them.
 */
package com.zoho.creator.cpaunittest.form;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class EmpSSForm {
	
	public String empSSFormStr = "EmpSSForm";
	public String empSSNameStr = "Emp_Name";
	public String empSSToDeptSSLookupNameStr = "Emp_Dept_SS_Lookup";
	public Long empSSNameId;
	public Long empSSToDeptSSLookupNameId;
	
	ZCForm empSSForm;
	public Long empSSFormId;
	public String appName = "cpausersfieldtestapp";
	
	/**
	 * Because field initializers run in order before the constructor body, appName must precede
	 * app, and app must be set before getForm is called.
	 */
	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	ZCApplication app = mmb.getApplication(appName);
	
	private static EmpSSForm singletonInstance;

	private EmpSSForm() throws Exception{
		empSSForm = app.getForm(empSSFormStr);
		empSSFormId = empSSForm.getFormId();
		
		empSSNameId = empSSForm.getFormField(empSSNameStr).getFormComponentId();
		empSSToDeptSSLookupNameId = empSSForm.getFormField(empSSToDeptSSLookupNameStr).getFormComponentId();
	}
	
	public static EmpSSForm getInstance() throws Exception{
		if(singletonInstance == null) {
			singletonInstance = new EmpSSForm();
		}
		return singletonInstance;
	}
}

/*
 * Looks up the EmpMSForm form in cpausersfieldtestapp once and keeps its form id and the component
 * ids of its name field and its lookup field. The values are served through a lazily created
 * single instance.
 */
package com.zoho.creator.cpaunittest.form;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class EmpMSForm {
	
	public String empMSFormStr = "EmpMSForm";
	public String empMSNameStr = "Emp_Name";
	public String empMSToDeptMSLookupNameStr = "Emp_Dept_MS_Lookup";
	public Long empMSNameId;
	public Long empMSToDeptMSLookupNameId;
	
	ZCForm empMSForm;
	public Long empMSFormId;
	public String appName = "cpausersfieldtestapp";
	
	/**
	 * These initializers run before the constructor, so app is ready when the form is fetched;
	 * appName must stay declared above them.
	 */
	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	ZCApplication app = mmb.getApplication(appName);
	
	private static EmpMSForm singletonInstance;

	private EmpMSForm() throws Exception{
		empMSForm = app.getForm(empMSFormStr);
		empMSFormId = empMSForm.getFormId();
		
		empMSNameId = empMSForm.getFormField(empMSNameStr).getFormComponentId();
		empMSToDeptMSLookupNameId = empMSForm.getFormField(empMSToDeptMSLookupNameStr).getFormComponentId();
	}
	
	public static EmpMSForm getInstance() throws Exception{
		if(singletonInstance == null) {
			singletonInstance = new EmpMSForm();
		}
		return singletonInstance;
	}
}

/*
 * Loads the DeptMSForm form of the cpausersfieldtestapp application once and records its form id
 * plus the component ids of nine fields, keyed by the label strings declared at the top. Field
 * initializers fetch the meta-manager and the application before the constructor body runs. The
 * constructor then resolves the form and each label in turn. Callers reach the values through
 * getInstance, which builds the object on first use.
 */
package com.zoho.creator.cpaunittest.form;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class DeptMSForm {
	public String recordNameFieldStr = "Dept_Name";
	public String userNameFieldStr = "Dept_Approver_User_MS_Name";
	public String userEmailFieldStr = "Dept_Approver_MS_User_Email";
	public String userFirstNameFieldStr = "Dept_Approver_MS_User_First_Name";
	public String userLastNameFieldStr = "Dept_Approver_MS_User_Last_Name";
	public String userFirstLastNameFieldStr = "Dept_Approver_MS_User_First_Last_Name";
	public String customerEmailFieldStr = "Dept_Customer_MS_User_Email";
	public String selectedEmailFieldStr = "Dept_Selected_Approver_MS_Users_Email";
	public String usersRecordNameFieldStr = "Dept_Name";
	
	public Long deptMSApproverUsersRecordNameFieldId;
	public Long deptMSApproverRecordNameFieldId;
	public Long deptMSApproverUserNameFieldId;
	public Long deptMSApproverUserEmailFieldId;
	public Long deptMSApproverUserFirstNameFieldId;
	public Long deptMSApproverUserLastNameFieldId;
	public Long deptMSApproverUserFirstLastNameFieldId;
	public Long deptMSApproverCustomerEmailFieldId;
	public Long deptMSApproverSelectedEmailFieldId;
	
	public String deptMSApproverUsersFieldFormStr = "DeptMSForm";
	public String appName = "cpausersfieldtestapp";
	
	public ZCForm deptMSApproverUsersFieldForm;
	public Long deptMSApproverUsersFieldFormId;
	
	/**
	 * Instance initializers run in textual order before the constructor body, so appName must stay
	 * declared above app for getApplication to receive it.
	 */
	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	public ZCApplication app = mmb.getApplication(appName);

	private static DeptMSForm singletonInstance;
	
	private DeptMSForm() throws Exception {
		deptMSApproverUsersFieldForm = app.getForm(deptMSApproverUsersFieldFormStr);
		deptMSApproverUsersFieldFormId = deptMSApproverUsersFieldForm.getFormId();
		
		// Each lookup chains getFormComponentId onto getFormField. If getFormField returns null
		// for a label, the chained call throws a NullPointerException and no instance is stored.
		deptMSApproverRecordNameFieldId = deptMSApproverUsersFieldForm.getFormField(recordNameFieldStr).getFormComponentId();
		deptMSApproverUserNameFieldId = deptMSApproverUsersFieldForm.getFormField(userNameFieldStr).getFormComponentId();
		deptMSApproverUserEmailFieldId = deptMSApproverUsersFieldForm.getFormField(userEmailFieldStr).getFormComponentId();
		deptMSApproverCustomerEmailFieldId = deptMSApproverUsersFieldForm.getFormField(customerEmailFieldStr).getFormComponentId();
		deptMSApproverSelectedEmailFieldId = deptMSApproverUsersFieldForm.getFormField(selectedEmailFieldStr).getFormComponentId();
		deptMSApproverUserFirstNameFieldId = deptMSApproverUsersFieldForm.getFormField(userFirstNameFieldStr).getFormComponentId();
		deptMSApproverUserLastNameFieldId = deptMSApproverUsersFieldForm.getFormField(userLastNameFieldStr).getFormComponentId();
		deptMSApproverUserFirstLastNameFieldId = deptMSApproverUsersFieldForm.getFormField(userFirstLastNameFieldStr).getFormComponentId();
		
		// usersRecordNameFieldStr holds the same label as recordNameFieldStr, so this repeats the
		// record-name lookup above and yields the same id.
		deptMSApproverUsersRecordNameFieldId = deptMSApproverUsersFieldForm.getFormField(usersRecordNameFieldStr).getFormComponentId();
	}
	
	/**
	 * A failed construction leaves singletonInstance null, so a later call retries every lookup.
	 */
	public static DeptMSForm getInstance() throws Exception {
		if(singletonInstance == null) {
			singletonInstance = new DeptMSForm();
		}
		return singletonInstance;
	}
	
	
}

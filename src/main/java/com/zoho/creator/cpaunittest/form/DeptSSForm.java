/*
 * Loads the DeptSSForm form of cpausersfieldtestapp once and stores its form id plus the component
 * ids of nine single-select approver fields, each found by the label strings listed first. The
 * meta-manager and application come from field initializers, which run before the constructor
 * body. The constructor fetches the form and then resolves each label. getInstance creates the
 * object on first call and returns the same one afterwards.
 */
package com.zoho.creator.cpaunittest.form;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class DeptSSForm {
	public String recordNameFieldStr = "Dept_Name";
	public String userNameFieldStr = "Dept_Approver_SS_User_Name"; 
	public String userEmailFieldStr = "Dept_Approver_SS_User_Email";
	public String userFirstNameFieldStr = "Dept_Approver_SS_User_First_Name";
	public String userLastNameFieldStr = "Dept_Approver_SS_User_Last_Name";
	public String userFirstLastNameFieldStr = "Dept_Approver_SS_User_First_Last_Name";
	public String customerEmailFieldStr = "Dept_Customer_SS_User_Email";
	public String selectedEmailFieldStr = "Dept_Selected_Approver_SS_User_Email";
	public String usersRecordNameFieldStr = "Dept_Name";
	
	public Long deptSSApproverUsersRecordNameFieldId;
	public Long deptSSApproverRecordNameFieldId;
	public Long deptSSApproverUserNameFieldId;
	public Long deptSSApproverUserEmailFieldId;
	public Long deptSSApproverUserFirstNameFieldId;
	public Long deptSSApproverUserLastNameFieldId;
	public Long deptSSApproverUserFirstLastNameFieldId;
	public Long deptSSApproverCustomerEmailFieldId;
	public Long deptSSApproverSelectedEmailFieldId;
	
	public String deptSSApproverUsersFieldFormStr = "DeptSSForm";
	public String appName = "cpausersfieldtestapp";
	
	public ZCForm deptSSApproverUsersFieldForm;
	public Long deptSSApproverUsersFieldFormId;
	
	/**
	 * These initializers run in declaration order ahead of the constructor, so appName has to
	 * remain above app.
	 */
	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	ZCApplication app = mmb.getApplication(appName);
	
	private static DeptSSForm singletonInstance;
	
	private DeptSSForm() throws Exception {
		deptSSApproverUsersFieldForm = app.getForm(deptSSApproverUsersFieldFormStr);
		deptSSApproverUsersFieldFormId = deptSSApproverUsersFieldForm.getFormId();
		
		// No null check guards these chains. A label that getFormField cannot return a field for
		// ends construction with a NullPointerException.
		deptSSApproverRecordNameFieldId = deptSSApproverUsersFieldForm.getFormField(recordNameFieldStr).getFormComponentId();
		deptSSApproverUserNameFieldId = deptSSApproverUsersFieldForm.getFormField(userNameFieldStr).getFormComponentId();
		deptSSApproverUserEmailFieldId = deptSSApproverUsersFieldForm.getFormField(userEmailFieldStr).getFormComponentId();
		deptSSApproverCustomerEmailFieldId = deptSSApproverUsersFieldForm.getFormField(customerEmailFieldStr).getFormComponentId();
		deptSSApproverSelectedEmailFieldId = deptSSApproverUsersFieldForm.getFormField(selectedEmailFieldStr).getFormComponentId();
		deptSSApproverUserFirstNameFieldId = deptSSApproverUsersFieldForm.getFormField(userFirstNameFieldStr).getFormComponentId();
		deptSSApproverUserLastNameFieldId = deptSSApproverUsersFieldForm.getFormField(userLastNameFieldStr).getFormComponentId();
		deptSSApproverUserFirstLastNameFieldId = deptSSApproverUsersFieldForm.getFormField(userFirstLastNameFieldStr).getFormComponentId();
		
		// This label is identical to recordNameFieldStr, so the id matches the record-name id
		// fetched above.
		deptSSApproverUsersRecordNameFieldId = deptSSApproverUsersFieldForm.getFormField(usersRecordNameFieldStr).getFormComponentId();
	}
	
	/**
	 * If the constructor throws, singletonInstance is left null and the next call attempts
	 * construction again.
	 */
	public static DeptSSForm getInstance() throws Exception {
		if(singletonInstance == null) {
			singletonInstance = new DeptSSForm();
		}
		return singletonInstance;
	}
	
}

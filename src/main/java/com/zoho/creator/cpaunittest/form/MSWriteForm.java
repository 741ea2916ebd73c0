/*
 * Holds the ids of MSWriteForm and two of its fields in the users-field test application, resolved
 * by a lazily built shared instance.
 */
package com.zoho.creator.cpaunittest.form;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class MSWriteForm {

	/**
	 * Runs after the field initializers, so app is already fetched; the form is read from it and
	 * its id and field component ids are taken.
	 */
	private MSWriteForm() throws Exception {
		msWriteForm = app.getForm(msWriteFormStr);
		msWriteFormId = msWriteForm.getFormId();
		msUsersFieldId = msWriteForm.getFormField(msUsersFieldStr).getFormComponentId();
		msUsersRecordNameFieldId = msWriteForm.getFormField(msUsersRecordNameFieldStr).getFormComponentId();
	}

	private static MSWriteForm singletonInstance;

	public static MSWriteForm getInstance() throws Exception {
		if (singletonInstance == null) {
			singletonInstance = new MSWriteForm();
		}
		return singletonInstance;
	}
	public String appName = "cpausersfieldtestapp";
	public String msWriteFormStr = "MSWriteForm";
	public ZCForm msWriteForm;
	public Long msWriteFormId;
	
	public String msUsersRecordNameFieldStr = "MS_Write_Record_Name";
	public Long msUsersRecordNameFieldId;
	
	public String msUsersFieldStr = "MS_Write_MS_User";
	public Long msUsersFieldId;
	
	/**
	 * Must stay above app, because field initializers run in textual order and app is built from
	 * mmb.
	 */
	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	public ZCApplication app = mmb.getApplication(appName);
}

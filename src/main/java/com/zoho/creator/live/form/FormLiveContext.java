/*
 * Holds the per-request settings for rendering one form live. The constructor keeps the form meta
 * and attribute and computes the builder, mobile, deluge-execution and publish flags once from the
 * current request variables. Callers then set the parent field, time zone, date format and 24-hour
 * flag, and the live record is created on first request and then reused.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class FormLiveContext {

	private ZCForm formMeta;
	private FormAttribute formAttr;
	private boolean isParentForm = true;
	private ZCFormField parentField;
	private String timeZone;
	private String dateFormat;
	private FormLiveRecord record;
	private boolean is24HrFormat;
	private boolean isFromSheetController=false;
	private boolean isNFB;
	private boolean isMobile;
	private boolean isC5DelugeExecution;
	private boolean isPublish;

	public boolean isFromSheetController() {
		return isFromSheetController;
	}

	public void setFromSheetController(boolean isFromSheetController) {
		this.isFromSheetController = isFromSheetController;
	}


	public FormLiveContext(FormAttribute formAttr) throws Exception {
		formMeta = formAttr.getMeta();
		this.formAttr = formAttr;
		initConfigs();
	}

	private void initConfigs() throws Exception {
		// True when the form builder is enabled for the current application or C5 eval mode is on;
		// exposed as isNFB_Or_C5.
		isNFB = BusinessUtil.isFormBuilderEnabled(((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName()) || ZohoCreatorUtil.isC5EvalMode();
		isMobile = LiveUtil.isMobileOrTablet(((Variables) AuthUtil.variables.get()).getRequest());
		isC5DelugeExecution = CommonUtil.isC5DelugeExecution(formMeta.getApplicationMeta());
		// Both the component and the domain must be public.
		isPublish = ((Variables) AuthUtil.variables.get()).isPublicComponent() && ((Variables) AuthUtil.variables.get()).isPublicDomain();
	}

	public ZCForm getForm() {
		return formMeta;
	}

	public FormAttribute getFormAttr() {
		return formAttr;
	}

	public boolean isParentForm() {
		return isParentForm;
	}

	public ZCFormField getParentField() {
		return parentField;
	}

	/**
	 * Setting a parent field marks this context as a subform; nothing resets it to a parent form.
	 */
	public void setParentField(ZCFormField parentField) {
		this.isParentForm = false;
		this.parentField = parentField;
	}

	/**
	 * Valid only after setParentField; before that parentField is null.
	 */
	public String getParentFieldName() {
		return this.parentField.getLabelName();
	}

	public String getTimeZone() {
		return timeZone;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public boolean getIs24HrFormat() {
		return is24HrFormat;
	}

	public void setIs24HrFormat(boolean is24HrFormat) {
		this.is24HrFormat= is24HrFormat;
	}

	/**
	 * Built from formAttr alone on the first call; later calls return the same record.
	 */
	public FormLiveRecord getLiveRecord() throws Exception {
		if(this.record == null) {
			this.record = FormLiveRecord.Factory.create(formAttr);
		}
		return this.record;
	}
	
	public boolean isNFB_Or_C5() {
		return isNFB;
	}
	
	public boolean isMobileReq() {
		return isMobile;
	}
	
	public boolean isC5DelugeExecution() {
		return isC5DelugeExecution;
	}
	
	public boolean isPublishForm() {
		return isPublish;
	}
	
}

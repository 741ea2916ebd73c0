/*
 * Resolves the id of a fixed test application's MedianForm and the component ids of seven of its
 * fields, looking each field up by its link name. Field initializers fetch the application and
 * then the form. The constructor then reads the form id and each field's component id from that
 * form. Callers get the shared object only through getInstance.
 */
package com.zoho.creator.cpaunittest.form;

import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class MedianForm {

	/**
	 * Runs after every field initializer, so medianForm is already loaded when these lookups
	 * start.
	 */
	private MedianForm() throws Exception{
		medianFormId = medianForm.getFormId();
		netWorthFieldFormCompId = medianForm.getFormField(netWorthFieldStr).getFormComponentId();
		salaryFieldFormCompId = medianForm.getFormField(salaryFieldStr).getFormComponentId();		
		deptFieldFormCompId = medianForm.getFormField(deptFieldStr).getFormComponentId();
		hobbyFieldFormCompId = medianForm.getFormField(hobbyFieldStr).getFormComponentId();
		empNickNameLookupFieldFormCompId = medianForm.getFormField(empNickNameLookupFieldStr).getFormComponentId();
		grossSalaryFieldFormCompId = medianForm.getFormField(grossSalaryFieldStr).getFormComponentId();
		bonusFieldFormCompId = medianForm.getFormField(bonusFieldStr).getFormComponentId();
	}

	public String appNameStr = "cpareadtestapp";
	
	public String medianFormStr = "MedianForm";
	protected String gRecordLinkIdStr = "ID";
	
	public String netWorthFieldStr = "Meidan_Net_Worth";
	public String salaryFieldStr = "Median_Salary";
	public String deptFieldStr = "Median_Dept_Inline_SS";
	public String hobbyFieldStr = "Median_Hobby_MS";
	public String empNickNameLookupFieldStr = "Median_Emp_SS_Lookup";
	public String grossSalaryFieldStr = "Median_Gross_Salary";
	public String bonusFieldStr = "Median_Bonus";
	
	public Long netWorthFieldFormCompId;
	public Long salaryFieldFormCompId;
	public Long deptFieldFormCompId;
	public Long hobbyFieldFormCompId;
	public Long empNickNameLookupFieldFormCompId;
	public Long grossSalaryFieldFormCompId;
	public Long bonusFieldFormCompId;
	
	public Long medianFormId;

	/**
	 * Fields initialize in textual order: appNameStr sits above and is set before this line, and
	 * medianForm below is built from app.
	 */
	public ZCApplication app = CPAImplUtil.MMB.getApplication(appNameStr);
	public ZCForm medianForm = app.getForm(medianFormStr);
	private static MedianForm singletonClassObject = null;
	
	/**
	 * Lazily creates the shared instance; if the constructor throws, the field stays null and the
	 * next call tries again.
	 */
	public static MedianForm getInstance() throws Exception {
		if (singletonClassObject == null) {
			singletonClassObject = new MedianForm();
		}
		return singletonClassObject;
	}
	
	
}

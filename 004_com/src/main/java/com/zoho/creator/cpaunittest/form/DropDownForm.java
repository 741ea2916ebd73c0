/*
 * Resolves the component ids of five drop-down fields on one form of a fixed application and keeps
 * them in a lazily built single instance. The constructor looks up the application and form
 * through CPAImplUtil.MMB, then passes each field label to Helper.getFieldId.
 */
package com.zoho.creator.cpaunittest.form;

import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class DropDownForm {
	private static DropDownForm singleInstance;

	public final String appLinkName = "CPAFieldOptionsTestApp";
	public final String formLinkName = "DropDownForm";
	public final String unsortedSSDropDown = "DD_Unsorted_SS_Drop_Down";
	public final String unsortedMSDropDown = "DD_Unsorted_MS_Drop_Down";
	public final String sortedSSDropDown = "DD_Sorted_SS_Drop_Down";
	public final String sortedMSDropDown = "DD_Sorted_MS_Drop_Down";
	public final String dropDownWithMoreThan200Options = "DD_More_Than_200_Options_Drop_Down";

	public final Long unsortedSSDropDownId;
	public final Long unsortedMSDropDownId;
	public final Long sortedSSDropDownId;
	public final Long sortedMSDropDownId;
	public final Long dropDownWithMoreThan200OptionsId;

	/**
	 * All five ids are final, so each is assigned here exactly once; a label missing from the form
	 * makes Helper.getFieldId throw, and then no instance is kept.
	 */
	private DropDownForm() throws Exception{

		MetaManagerBean mmb = CPAImplUtil.MMB;
		ZCApplication app = mmb.getApplication(appLinkName);
		ZCForm fieldTypeForm = app.getForm(formLinkName);

		unsortedSSDropDownId = Helper.getFieldId(fieldTypeForm, unsortedSSDropDown);
		unsortedMSDropDownId = Helper.getFieldId(fieldTypeForm, unsortedMSDropDown);
		sortedSSDropDownId = Helper.getFieldId(fieldTypeForm, sortedSSDropDown);
		sortedMSDropDownId = Helper.getFieldId(fieldTypeForm, sortedMSDropDown);
		dropDownWithMoreThan200OptionsId = Helper.getFieldId(fieldTypeForm, dropDownWithMoreThan200Options);

	}
	/**
	 * If construction throws, singleInstance stays null and the next call tries again.
	 */
	public static DropDownForm getInstance() throws Exception{
		if(singleInstance == null) {
			singleInstance = new DropDownForm();
		}
		return singleInstance;
	}
}

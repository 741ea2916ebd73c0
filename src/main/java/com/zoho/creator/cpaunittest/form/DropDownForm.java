/*
 * Resolves the component ids of the five drop-down fields on DropDownForm in
 * cpafieldoptionstestapp and holds them in final public fields. The private constructor looks each
 * label up through Helper.getFieldId, and getInstance builds the object on its first call and then
 * returns that same object.
 */
package com.zoho.creator.cpaunittest.form;

import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class DropDownForm {
    private static DropDownForm singleInstance;

    public final String appLinkName = "cpafieldoptionstestapp";
    public final String formLinkName = "DropDownForm";

    /**
     * Final, so each id must be assigned exactly once in the constructor; Helper.getFieldId never
     * returns null and throws instead.
     */
    public final Long unsortedSSDropDownId;
    public final Long unsortedMSDropDownId;
    public final Long sortedSSDropDownId;
    public final Long sortedMSDropDownId;
    public final Long dropDownWithMoreThan200OptionsId;

    public final String unsortedSSDropDown = "DD_Unsorted_SS_Drop_Down";
    public final String unsortedMSDropDown = "DD_Unsorted_MS_Drop_Down";
    public final String sortedSSDropDown = "DD_Sorted_SS_Drop_Down";
    public final String sortedMSDropDown = "DD_Sorted_MS_Drop_Down";
    public final String dropDownWithMoreThan200Options = "DD_More_Than_200_Options_Drop_Down";

    /**
     * A label missing from the form throws, so no instance is stored and a later getInstance call
     * tries again.
     */
    private DropDownForm() throws Exception {
        MetaManagerBean mmb = CPAImplUtil.MMB;
        ZCApplication zcDropDownForm = mmb.getApplication(appLinkName);
        ZCForm dropDownForm = zcDropDownForm.getForm(this.formLinkName);

        unsortedSSDropDownId = Helper.getFieldId(dropDownForm, this.unsortedSSDropDown);
        unsortedMSDropDownId = Helper.getFieldId(dropDownForm, this.unsortedMSDropDown);
        sortedSSDropDownId = Helper.getFieldId(dropDownForm, this.sortedSSDropDown);
        sortedMSDropDownId = Helper.getFieldId(dropDownForm, this.sortedMSDropDown);
        dropDownWithMoreThan200OptionsId = Helper.getFieldId(dropDownForm, this.dropDownWithMoreThan200Options);
    }

    /**
     * Lazy single instance; the null check and the assignment are not synchronized.
     */
    public static DropDownForm getInstance() throws Exception {
        if (singleInstance == null) {
            singleInstance = new DropDownForm();
        }

        return singleInstance;
    }
}

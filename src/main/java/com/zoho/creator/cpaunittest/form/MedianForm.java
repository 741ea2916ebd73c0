/*
 * Looks up MedianForm in cpareadtestapp and caches the form, its id and the component ids of seven
 * of its fields in public fields. The private constructor does all the lookups in one pass, and
 * getInstance builds the object on its first call and returns that same object afterwards.
 */
package com.zoho.creator.cpaunittest.form;

import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class MedianForm {

    public String appNameStr = "cpareadtestapp";
    public String medianFormStr = "MedianForm";
    protected String gRecordLinkIdStr = "ID";
    public String netWorthFieldStr = "Median_Net_Worth";
    public String salaryFieldStr = "Median_Salary";
    public String deptFieldStr = "Median_Dept_Inline_SS";
    public String hobbyFieldStr = "Median_Hobby_MS";
    public String empNickNameLookupFieldStr = "Median_Emp_SS_Lookup";
    public String grossSalaryFieldStr = "Median_Gross_Salary";
    public String bonusFieldStr = "Median_Bonus";

    /**
     * Filled by the constructor from the matching label strings above; gRecordLinkIdStr is not
     * resolved, so there is no ID-field id here.
     */
    public Long netWorthFieldFormCompId;
    public Long salaryFieldFormCompId;
    public Long deptFieldFormCompId;
    public Long hobbyFieldFormCompId;
    public Long empNickNameLookupFieldFormCompId;
    public Long grossSalaryFieldFormCompId;
    public Long bonusFieldFormCompId;
    public Long medianFormId;

    public ZCApplication app;
    public ZCForm medianForm;

    /**
     * Each chained getFormField(...).getFormComponentId() call requires the label to exist; a
     * lookup that throws aborts construction and leaves getInstance without an instance.
     */
    private MedianForm() throws Exception{
        // The application is resolved in the constructor through CPAImplUtil.MMB, after all field
        // initializers have run, so appNameStr is already set.
        app = CPAImplUtil.MMB.getApplication(appNameStr);
        medianForm = app.getForm(medianFormStr);

        medianFormId = medianForm.getFormId();
        netWorthFieldFormCompId = medianForm.getFormField(netWorthFieldStr).getFormComponentId();
        salaryFieldFormCompId = medianForm.getFormField(salaryFieldStr).getFormComponentId();
        deptFieldFormCompId = medianForm.getFormField(deptFieldStr).getFormComponentId();
        hobbyFieldFormCompId = medianForm.getFormField(hobbyFieldStr).getFormComponentId();
        empNickNameLookupFieldFormCompId = medianForm.getFormField(empNickNameLookupFieldStr).getFormComponentId();
        grossSalaryFieldFormCompId = medianForm.getFormField(grossSalaryFieldStr).getFormComponentId();
        bonusFieldFormCompId = medianForm.getFormField(bonusFieldStr).getFormComponentId();

    }

    private static MedianForm singletonClassObject = null;
    /**
     * Lazy single instance; the null check and the assignment are not synchronized.
     */
    public static MedianForm getInstance () throws Exception {
        if (singletonClassObject == null) {
            singletonClassObject = new MedianForm();
        }
        return singletonClassObject;
    }
}

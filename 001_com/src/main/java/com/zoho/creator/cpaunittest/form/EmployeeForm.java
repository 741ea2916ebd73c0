/*
 * Looks up the Employee form of the cpareadtestapp application and caches the numeric component
 * ids of its fields in public fields, so tests can refer to fields by id. The private constructor
 * does every lookup once: plain fields by exact label, then the subfields of the address and name
 * composites by label prefix. getInstance builds the object on its first call and returns that
 * same object afterwards.
 */
package com.zoho.creator.cpaunittest.form;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class EmployeeForm {

    /**
     * Label names passed to getFormField; each one must match a field on the Employee form or the
     * constructor fails.
     */
    protected String gRecordLinkIdStr = "ID";
    protected String empChildrenSubFormFieldStr = "Emp_Children_Subform";

    protected String appNameStr = "cpareadtestapp";
    protected String empFormStr = "Employee";
    protected String empFirstNameStr = "first_name";
    protected String empLastNameStr = "last_name";
    protected String empPrefixStr = "prefix";
    protected String empSuffixStr = "suffix";
    protected String empAddressLine1Str = "address_line_1";
    protected String empAddressLine2Str = "address_line_2";
    protected String empCityStr = "district_city";
    protected String empStateStr = "state_province";
    protected String empPostalCodeStr = "postal_Code";
    protected String empCountryStr = "country";
    protected String empNickNameStr = "Emp_Nick_Name";
    protected String empSalaryStr = "Emp_Salary";
    protected String empLatitudeStr = "latitude";
    protected String empLongitudeStr = "longitude";
    protected String empDOBStr = "Emp_DOB";
    protected String empGrossIncomeStr = "Emp_Gross_Income";
    protected String empDeptLookupFieldStr = "Emp_Dept_SS_Lookup";
    protected String empHobbyLookupFieldStr = "Emp_Hobby_MS_Lookup";
    protected String empDeviceStr = "Emp_Devices_MS";
    protected String empNoStr = "Emp_No";
    protected String empGenderStr = "Emp_Gender_Inline_SS";
    protected String empPrevDeptLookUpStr = "Emp_Prev_Department_SS_Lookup";
    protected String empBonusStr = "Emp_Bonus";
    /**
     * These two composites are looked up directly; their subfield labels above are only matched by
     * prefix inside the composite loops.
     */
    protected String empAddressFieldStr = "Emp_Address_Composite";
    protected String empNameFieldStr = "Emp_Name_Composite";
    protected String employeeConsultancyLookUpStr = "Employee_Consultancy_SS_Lookup";
    protected String empWorkingCityStr = "Emp_Working_City";
    protected String empAddedUserIdStr = "Added_User";
    protected String empModifiedUserIdStr = "Modified_User";
    protected String empDeptSSLookupDiffValueDeptNoStr = "Emp_Dept_Diff_Value_Dept_No_SS_Lookup";
    protected String empDeptMSLookupDiffValueStr = "Emp_Dept_Diff_Value_MS_Lookup";
    protected String empDeptLinkIdStr = "ID";
    protected String empUsersByUserNameStr = "Emp_User_Name_SS_Users";
    protected String empUsersByEmailIdStr = "Emp_Email_Id_SS_Users";

    /**
     * Filled by the constructor; an id whose label never matches stays null.
     */
    public Long empFormId;
    public Long empGrossIncomeId;
    public Long empFirstNameId;
    public Long empLastNameId;
    public Long empPrefixId;
    public Long empSuffixId;
    public Long empAddressLine1Id;
    public Long empAddressLine2Id;
    public Long empCityId;
    public Long empStateId;
    public Long empPostalCodeId;
    public Long empCountryId;
    public Long empSalaryId;
    public Long empLatitudeId;
    public Long empLongitudeId;
    public Long empDOBId;
    public Long empDeptLookupFieldId;
    public Long empHobbyLookupFieldId;
    public Long empDeviceId;
    public Long empNickNameId;
    public Long empGenderId;
    public Long empNoId;
    public Long empPrevDeptLookUpId;
    public Long empWorkingCityId;
    public Long empBonusId;
    public Long empAddressFieldId;
    public Long empNameFieldId;
    public Long employeeConsultancyLookUpId;
    public Long empAddedUserId;
    public Long empModifiedUserId;
    public Long empDeptSSLookupDiffValueDeptNoId;
    public Long empDeptMSLookupDiffValueId;
    public Long empRecordLinkId;
    public Long empUsersByUserNameId;
    public Long empUsersByEmailIdId;
    public Long empChildrenSubFormFieldId;
    public ZCForm empForm;

    /**
     * Instance initializers run in textual order before the constructor body, so appNameStr is
     * already set when app is resolved here; moving app above appNameStr would pass null to
     * getApplication.
     */
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication app = mmb.getApplication(appNameStr);

    /**
     * Each chained getFormField(...).getFormComponentId() call assumes the label exists; if any
     * lookup throws, construction aborts and getInstance keeps no instance, so the next call tries
     * again.
     */
    private EmployeeForm() throws Exception{
        empForm = app.getForm(empFormStr);
        empFormId = empForm.getFormId();
        empNickNameId = empForm.getFormField(empNickNameStr).getFormComponentId();
        empSalaryId = empForm.getFormField(empSalaryStr).getFormComponentId();
        empDOBId = empForm.getFormField(empDOBStr).getFormComponentId();
        empGrossIncomeId = empForm.getFormField(empGrossIncomeStr).getFormComponentId();
        empChildrenSubFormFieldId = empForm.getFormField(empChildrenSubFormFieldStr).getFormComponentId();
        empDeptLookupFieldId = empForm.getFormField(empDeptLookupFieldStr).getFormComponentId();
        empDeviceId = empForm.getFormField(empDeviceStr).getFormComponentId();
        empHobbyLookupFieldId = empForm.getFormField(empHobbyLookupFieldStr).getFormComponentId();
        empNoId = empForm.getFormField(empNoStr).getFormComponentId();
        empGenderId = empForm.getFormField(empGenderStr).getFormComponentId();
        empPrevDeptLookUpId = empForm.getFormField(empPrevDeptLookUpStr).getFormComponentId();
        empWorkingCityId = empForm.getFormField(empWorkingCityStr).getFormComponentId();
        empBonusId = empForm.getFormField(empBonusStr).getFormComponentId();
        employeeConsultancyLookUpId = empForm.getFormField(employeeConsultancyLookUpStr).getFormComponentId();
        empAddedUserId = empForm.getFormField(empAddedUserIdStr).getFormComponentId();
        empModifiedUserId = empForm.getFormField(empModifiedUserIdStr).getFormComponentId();

        // The address subfields are not looked up by label on the form; they are reached through
        // the composite's group fields.
        ZCFormField empAddressField = empForm.getFormField(empAddressFieldStr);
        empAddressFieldId = empAddressField.getFormComponentId();
        // Each subfield goes to the first branch whose prefix its label starts with, so a subfield
        // labeled address_line_2 skips the address_line_1 branch and sets empAddressLine2Id. If
        // two subfields match one prefix, the one visited later wins.
        for(ZCFormField zcFormField :empAddressField.getCompositeGroupFields().values()){
            if(zcFormField.getLabelName().startsWith(empAddressLine1Str)){
                empAddressLine1Id=zcFormField.getFormComponentId();
            }else if(zcFormField.getLabelName().startsWith(empAddressLine2Str)){
                empAddressLine2Id=zcFormField.getFormComponentId();
            }else if(zcFormField.getLabelName().startsWith(empCityStr)){
                empCityId=zcFormField.getFormComponentId();
            }else if(zcFormField.getLabelName().startsWith(empCountryStr)){
                empCountryId=zcFormField.getFormComponentId();
            }else if(zcFormField.getLabelName().startsWith(empStateStr)){
                empStateId=zcFormField.getFormComponentId();
            }else if(zcFormField.getLabelName().startsWith(empLatitudeStr)){
                empLatitudeId=zcFormField.getFormComponentId();
            }else if(zcFormField.getLabelName().startsWith(empLongitudeStr)){
                empLongitudeId=zcFormField.getFormComponentId();
            }else if(zcFormField.getLabelName().startsWith(empPostalCodeStr)){
                empPostalCodeId=zcFormField.getFormComponentId();
            }
        }
        // Same prefix matching as the address loop, for the name parts; a name part that matches
        // no subfield keeps its id null.
        ZCFormField empNameField = empForm.getFormField(empNameFieldStr);
        empNameFieldId = empNameField.getFormComponentId();
        for(ZCFormField zcFormField :empNameField.getCompositeGroupFields().values()){
            if(zcFormField.getLabelName().startsWith(empPrefixStr)){
                empPrefixId=zcFormField.getFormComponentId();
            }else if(zcFormField.getLabelName().startsWith(empSuffixStr)){
                empSuffixId=zcFormField.getFormComponentId();
            }else if(zcFormField.getLabelName().startsWith(empFirstNameStr)){
                empFirstNameId=zcFormField.getFormComponentId();
            }else if(zcFormField.getLabelName().startsWith(empLastNameStr)){
                empLastNameId=zcFormField.getFormComponentId();
            }
        }
        empDeptSSLookupDiffValueDeptNoId = empForm.getFormField(empDeptSSLookupDiffValueDeptNoStr).getFormComponentId();
        empDeptMSLookupDiffValueId = empForm.getFormField(empDeptMSLookupDiffValueStr).getFormComponentId();
        // gRecordLinkIdStr is "ID", so this resolves the form's ID field rather than a
        // user-defined one.
        empRecordLinkId = empForm.getFormField(gRecordLinkIdStr).getFormComponentId();
        empUsersByUserNameId = empForm.getFormField(empUsersByUserNameStr).getFormComponentId();
        empUsersByEmailIdId = empForm.getFormField(empUsersByEmailIdStr).getFormComponentId();
    }

    private static EmployeeForm singletonClassObject = null;
    /**
     * The first call builds the instance and later calls return the same object; the check and the
     * assignment are not synchronized.
     */
    public static EmployeeForm getInstance () throws Exception {
        if (singletonClassObject == null) {
            singletonClassObject = new EmployeeForm();
        }
        return singletonClassObject;
    }
}

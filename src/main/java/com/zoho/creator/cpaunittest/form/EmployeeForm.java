/*
 * Looks up the Employee form of the "cpareadtestapp" application through the metadata manager and
 * stores the numeric component id of each of its fields in public fields for other code to read.
 * Field initializers fetch the application first, then the private constructor fetches the form,
 * resolves top-level fields by exact name and walks the address and name composites to resolve
 * their subfields by label prefix. getInstance builds one shared instance on its first successful
 * call and returns it afterwards.
 */
package com.zoho.creator.cpaunittest.form;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;

public class EmployeeForm{
	
	/**
	 * Name of the record link field, resolved last in the constructor into empRecordLinkId.
	 */
	protected String gRecordLinkIdStr = "ID";

	
	/**
	 * These strings are passed to getFormField as exact field names, except the composite subfield
	 * ones (first_name, address_line_1 and so on), which are only compared as label prefixes
	 * inside the composite loops.
	 */
	protected String empChildrenSubFormFieldStr = "Emp_Children_Subform" ;
	protected String appNameStr = "cpareadtestapp";
	protected String employeeAddressFieldStr = "Emp_Address";
	protected String empFormStr = "Employee";
	protected String empFirstNameStr = "first_name";
	protected String empMiddleNameStr = "middle_name";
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
	 * Every id starts as null and is filled by the constructor; a composite subfield id stays null
	 * if no label in its composite starts with the matching string.
	 */
	public Long empFormId;
	public Long empGrossIncomeId;
	public Long empFirstNameId;
	public Long empMiddleNameId;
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
	 * Instance initializers run in declaration order before the constructor body, so mmb and app
	 * exist by the time the constructor reads app.
	 */
	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	/**
	 * appNameStr is declared above this line and so is already set here; if it were declared
	 * below, getApplication would receive null.
	 */
	ZCApplication app = mmb.getApplication(appNameStr);	

				/**
				 * empForm must be fetched first because every later step reads from it. Any
				 * exception thrown here propagates out of getInstance before singletonClassObject
				 * is assigned, so a failed build leaves it null and the next call tries again.
				 */
				private EmployeeForm() throws Exception{
					empForm = app.getForm(empFormStr);
					empFormId = empForm.getFormId();
					empNickNameId = empForm.getFormField(empNickNameStr).getFormComponentId();
					empSalaryId = empForm.getFormField(empSalaryStr).getFormComponentId();
					empDOBId = empForm.getFormField(empDOBStr).getFormComponentId();
					// Top-level fields are resolved by exact name, one getFormField call each.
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
					empAddressFieldId = empForm.getFormField(empAddressFieldStr).getFormComponentId();
					// The address composite is fetched as an object (its id was taken on the line
					// above) so its subfields can be walked.
					ZCFormField empAddressField = empForm.getFormField(empAddressFieldStr);	
					Iterator<ZCFormField> addressIterator = empAddressField.getCompositeGroupFields().values().iterator();
					ZCFormField zcFormField;
					// Subfields are visited in whatever order getCompositeGroupFields().values()
					// yields. The first branch whose prefix matches wins, and labels matching no
					// branch are skipped. A later subfield with a matching prefix overwrites an
					// earlier id; for example, labels "country" and "country_2" both set
					// empCountryId, and the one visited last is kept.
					while(addressIterator.hasNext()){
						zcFormField = addressIterator.next();
						// startsWith lets a label carry a suffix after the base name.
						// "address_line_1" is not a prefix of "address_line_2", so the two
						// branches never capture each other's labels.
						if(zcFormField.getLabelName().startsWith(empAddressLine1Str)){
							empAddressLine1Id = zcFormField.getFormComponentId();
						}
						else if(zcFormField.getLabelName().startsWith(empAddressLine2Str)){
							empAddressLine2Id = zcFormField.getFormComponentId();
						}
						else if(zcFormField.getLabelName().startsWith(empCityStr)){
							empCityId = zcFormField.getFormComponentId();
						}
						else if(zcFormField.getLabelName().startsWith(empCountryStr)){
							empCountryId = zcFormField.getFormComponentId();
						}
						else if(zcFormField.getLabelName().startsWith(empStateStr)){
							empStateId = zcFormField.getFormComponentId();
						}
						else if(zcFormField.getLabelName().startsWith(empLatitudeStr)){
							empLatitudeId = zcFormField.getFormComponentId();
						}
						else if(zcFormField.getLabelName().startsWith(empLongitudeStr)){
							empLongitudeId = zcFormField.getFormComponentId();
						}
						else if(zcFormField.getLabelName().startsWith(empPostalCodeStr)){
							empPostalCodeId = zcFormField.getFormComponentId();
						}
					}
					// The name composite is handled like the address one: its own id is taken
					// first, then the field object is fetched for its subfields.
					empNameFieldId = empForm.getFormField(empNameFieldStr).getFormComponentId();
					ZCFormField empNameField = empForm.getFormField(empNameFieldStr);	
					// The name composite uses the same prefix matching as the address loop. Only
					// prefix, suffix, first_name, middle_name and last_name have branches here.
					Iterator<ZCFormField> nameIterator = empNameField.getCompositeGroupFields().values().iterator();
					while(nameIterator.hasNext()){
						zcFormField = nameIterator.next();
						if(zcFormField.getLabelName().startsWith(empPrefixStr)){
							empPrefixId = zcFormField.getFormComponentId();
						}
						else if(zcFormField.getLabelName().startsWith(empSuffixStr)){
							empSuffixId = zcFormField.getFormComponentId();
						}
						else if(zcFormField.getLabelName().startsWith(empFirstNameStr)){
							empFirstNameId = zcFormField.getFormComponentId();
						}
						else if(zcFormField.getLabelName().startsWith(empLastNameStr)){
							empLastNameId = zcFormField.getFormComponentId();
						}
						else if(zcFormField.getLabelName().startsWith(empMiddleNameStr)){
							empMiddleNameId = zcFormField.getFormComponentId();
						}
					}
					// The remaining top-level lookups run after both composites. A failure here
					// still aborts the whole build, even though the composite ids above were
					// already set on the discarded object.
					empDeptSSLookupDiffValueDeptNoId = empForm.getFormField(empDeptSSLookupDiffValueDeptNoStr).getFormComponentId();
					empDeptMSLookupDiffValueId = empForm.getFormField(empDeptMSLookupDiffValueStr).getFormComponentId();
					empRecordLinkId = empForm.getFormField(gRecordLinkIdStr).getFormComponentId();
					empUsersByUserNameId = empForm.getFormField(empUsersByUserNameStr).getFormComponentId();
					empUsersByEmailIdId = empForm.getFormField(empUsersByEmailIdStr).getFormComponentId();
				}							

		/**
		 * Holds the one shared instance; it stays null until a constructor call completes.
		 */
		private static EmployeeForm singletonClassObject = null;
		/**
		 * The first call builds the instance and later calls return that same object, so all ids
		 * reflect the form metadata as it was when the instance was built.
		 */
		public static EmployeeForm getInstance() throws Exception{
		if(singletonClassObject == null){
			singletonClassObject = new EmployeeForm();
		}
		return singletonClassObject;
	}
}

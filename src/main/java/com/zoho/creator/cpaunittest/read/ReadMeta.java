/*
 * Resolves the numeric ids of the forms and fields of one test application, so that subclasses can
 * refer to them by id instead of by label. The constructor loads the application by name. For each
 * form it fetches the form object and reads listed field component ids into matching protected
 * Long fields. Composite address and name fields are walked to find their subfields by label
 * prefix, and the Employee blueprint job form and its two log sub-forms are reached through
 * references. It also sets the acting user's name, email and id from a configured admin address,
 * and everything runs in one try block, so ids after a failing step stay null.
 */
package com.zoho.creator.cpaunittest.read;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Built to be extended: apart from the logger every field is protected or package-private, and the
 * constructor is the only code, so a subclass can read the resolved ids once super() has run.
 */
public class ReadMeta {
	/**
	 * Logger.getLogger returns the same logger for the same name, so both constructor messages
	 * reach any other code using this name; they are logged at SEVERE.
	 */
	private static final Logger LOGGER = Logger.getLogger("CPAReadTestLogger");
	/**
	 * Application label passed to getApplication; every form fetched by the constructor comes from
	 * this application.
	 */
	protected String appNameStr = "cpareadtestapp";
	//recordlinkid for all forms 
	protected String gRecordLinkIdStr = "ID";
	/**
	 * Label names for forms and fields; those the constructor looks up must match the
	 * application's labels exactly for their ids to resolve.
	 */
	protected String empFormStr = "Employee";
	protected String empBPJobFormStr = "Employee_BlueprintJob";
	/**
	 * Name and address entries from here down are prefixes of subfield labels inside the two
	 * composite fields, matched with startsWith, so a subfield label may carry extra text after
	 * the prefix.
	 */
	protected String empFirstNameStr = "first_name";
	protected String empMiddleNameStr = "middle_name";
	protected String empLastNameStr = "last_name";
	protected String empPrefixStr = "prefix";
	protected String empSuffixStr = "suffix";
	protected String empAddressLine1Str = "address_line_1";
	protected String empAddressLine2Str = "address_line_2";
	protected String empCityStr = "district_city";
	protected String empStateStr = "state_province";
	/**
	 * startsWith is case-sensitive, so the capital C has to match the subfield label.
	 */
	protected String empPostalCodeStr = "postal_Code";
	protected String empCountryStr = "country";
	protected String empNickNameStr = "Emp_Nick_Name";
	protected String empSalaryStr = "Emp_Salary";
	/**
	 * Latitude and longitude are searched among the address composite's subfields, not as
	 * top-level Employee fields.
	 */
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
	protected String empShiftTimeStr = "Emp_Shift_Time";
	protected String employeeConsultancyLookUpStr = "Employee_Consultancy_SS_Lookup";
	protected String empWorkingCityStr = "Emp_Working_City";			
	/**
	 * Added_User and Modified_User are resolved as ordinary Employee fields through these labels.
	 */
	protected String empAddedUserIdStr = "Added_User";
	protected String empModifiedUserIdStr = "Modified_User";
	protected String empDeptSSLookupDiffValueDeptNoStr = "Emp_Dept_Diff_Value_Dept_No_SS_Lookup";
	protected String empDeptDiffValueMSLookupStr = "Emp_Dept_Diff_Value_MS_Lookup";
	protected String empDeptLinkIdStr = "ID";
	protected String empUsersByUserNameStr = "Emp_User_Name_SS_Users";
	protected String empUsersByEmailIdStr = "Emp_Email_Id_SS_Users";
	protected String empMSLookupCompositeNameStr = "Emp_Composite_Field_Form_Name_MS_Lookup";
	protected String empMSLookupCompositeAddressStr = "Emp_Composite_Field_Form_Address_MS_Lookup";
	protected String empCurManagerSelfLookupFieldStr = "Emp_Cur_Manager_SS_Self_Lookup";
	protected String empPreManagersSelfLookupFieldStr = "Emp_Prev_Managers_MS_Self_Lookup";
	protected String empAboutStr = "Emp_About";
	protected String empARLinkFieldStr = "Emp_Favourite_Car";
	protected String empBlueprintTypeSSStr = "Emp_Blueprint_Type";			
	protected String empBlueprintStageLFStr = "Blueprint_Stage";
	protected String empBlueprintJobSSLookupStr = "Blueprint";
	/**
	 * These labels are not literals but come from getLabelname() on BlueprintConstants enum
	 * values; JOB_FIELDS labels are looked up on the blueprint job form, STAGE_LOGS and
	 * TRANSITION_LOGS labels on the forms behind its two log sub-form fields.
	 */
	protected String empBlueprintIdLinkFieldStr = BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname();
	protected String empBPJobMainFormStr = BlueprintConstants.JOB_FIELDS.PARENT_RECORD_ID.getLabelname();
	protected String empStageLogsSubFormStr = BlueprintConstants.JOB_FIELDS.STAGE_LOGS.getLabelname();
	protected String empStageLogsToStageLFStr = BlueprintConstants.STAGE_LOGS.TO_STAGE.getLabelname();
	protected String empStageLogsParentBPJobStr = BlueprintConstants.STAGE_LOGS.PARENT_RECORD_ID.getLabelname();
	protected String empTransitionLogsSubFormStr = BlueprintConstants.JOB_FIELDS.TRANSITION_LOGS.getLabelname();
	protected String empTransLogsTransitionIdLFStr = BlueprintConstants.TRANSITION_LOGS.TRANSITION.getLabelname();
	protected String empTransLogsParentBPJobStr = BlueprintConstants.TRANSITION_LOGS.PARENT_RECORD_ID.getLabelname();
	protected String deptFormStr = "Department";
	protected String deptNoStr = "Department_No";
	protected String deptNameStr = "Department_Name";
	protected String deptLocationStr = "Department_Location";
	protected String deptRevenuePerHead = "Department_Revenue_PerHead";
	protected String deptBiLookStr = "Department_Employee_MS_Lookup";
	protected String hobbyFormStr = "Hobby";
	protected String hobbyNoStr = "Hobby_No";
	protected String hobbyNameStr = "Hobby_Name";
	protected String hobbyFrequencyStr = "Hobby_Frequency_Inline_SS";
	protected String hobbyRecordLinkIdFieldStr = "ID";
	protected String childrenFormStr = "Children";
	protected String childNameStr = "Child_Name";
	protected String childAgeStr = "Child_Age";
	protected String childGenderStr = "Child_Gender_Inline_SS";
	/**
	 * Label of the sub-form field on Employee; the Children form itself is fetched separately
	 * through childrenFormStr.
	 */
	protected String empChildrenSubFormFieldStr = "Emp_Children_Subform";
	protected String childrenRecordLinkIdFieldStr = "ID";
	/**
	 * Looked up on the Children form, not on Employee.
	 */
	protected String addedTimeStr = "Added_Time";
	protected String consultancyFormStr = "Consultancy";
	protected String consultancySponserLookUpStr = "Consultancy_Sponser_SS_Lookup";
	protected String consultancyNameStr = "Consultancy_Name";
	protected String sponserFormStr = "Sponser";
	protected String sponserNameStr = "Sponser_Name";
	protected String sponserEquityTypeLookUpStr = "Sponser_Equity_Type_SS_Lookup";
	protected String equityTypeFormStr = "Equity_Type";
	protected String equityModeStr = "Equity_Mode";
	protected String equity_Dummy_SS_Lookup = "Equity_Dummy_SS_Lookup";
	protected String salaryAccountFormStr = "Salary_Account";
	protected String salaryAccountNoStr = "Salary_Account_No";
	protected String salaryAccountOwnerStr = "Salary_Account_Owner_Emp_SS_Lookup";
	protected String jEmployeeNo = "JEmployee_No";
	protected String jEConsSponsEqT = "JEConsSponsEqT";
	protected String jEConsSpons = "JEConsSpons";
	protected String jECons = "JECons";
	protected String jEmployeeFormStr = "JEmployee";
	protected String jEConsultancyAddressStr = "JE_Consultancy_Address";
	protected String chfSuperFormStr = "Cheif_Supervisor";
	protected String chfSuperIdStr ="Cheif_Supervisor_Id";
	protected String chfSuperNameStr ="Cheif_Supervisor_Name";
	protected String chfSuperRegSuperLookupStr ="Chief_Supervisor_Regional_Supervisors_MS_Lookup";
	protected String regSuperFormStr = "Regional_Supervisor";
	protected String regSuperIdStr = "Regional_Supervisor_Id";
	protected String regSuperNameStr = "Regional_Supervisor_Name";
	protected String areaSuperListStr = "Reg_Supr_Area_Supr_MS_Lookup";
	protected String drtWrkrListStr = "Reg_Supr_Direct_Worker_MS_Lookup";
	protected String areaSuperFormStr = "AreaSupervisor";
	protected String areaSuperNameStr ="Area_Supervisor_Name";
	protected String areaSuperIdStr = "Area_Supervisor_Id";
	protected String wrkrListStr = "Area_Supervisor_Workers_MS_Lookup";
	protected String workerFormStr =  "Worker";
	protected String workerNameStr =  "Worker_Name";	
	protected String workerIdStr =  "Worker_Id";
	protected String drtWrkrFormStr = "Direct_Worker";	
	protected String drtWrkrNameStr ="Direct_Worker_Name";
	protected String drtWrkrIdStr = "Direct_Worker_Id";
	protected String setDefaultValueMethodName = "setDefaultValue";
	protected String expressionTestFormStr = "ExpressionTestForm";
	protected String expLatitudeStr = "Exp_Latitude";
	protected String expLongitudeStr = "Exp_Longitude";
	protected String expCityStr = "Exp_Test_City";
	
	
	/**
	 * Ids filled in by the constructor; each stays null until its assignment runs, and stays null
	 * for good if an exception stops the constructor first.
	 */
	protected Long expressionTestFormId;
	protected Long expLatitudeId;
	protected Long expLongitudeId;
	protected Long expCityId;
	
	
	/**
	 * Employee ids: the form id comes from getFormId, each field id from getFormComponentId on the
	 * field found by its label.
	 */
	protected Long empFormId;
	protected Long empBPJobFormId;
	protected Long empGrossIncomeId;
	protected Long empFirstNameId;
	protected Long empMiddleNameId;
	protected Long empLastNameId;
	protected Long empAboutId;
	protected Long empPrefixId;
	protected Long empSuffixId;
	protected Long empAddressLine1Id;
	protected Long empAddressLine2Id;
	protected Long empCityId;
	protected Long empStateId;
	protected Long empPostalCodeId;
	protected Long empCountryId;
	protected Long empSalaryId;
	protected Long empLatitudeId;
	protected Long empLongitudeId;
	protected Long empDOBId;
	protected Long empDeptLookupFieldId;
	protected Long empHobbyLookupFieldId;
	protected Long empDeviceId;
	protected Long empNickNameId;
	protected Long empGenderId;
	protected Long empNoId;
	protected Long empPrevDeptLookUpId;
	protected Long empWorkingCityId;
	protected Long empBonusId;
	protected Long empAddressFieldId; 
	protected Long empNameFieldId;
	protected Long empShiftTimeId;
	protected Long employeeConsultancyLookUpId; 
	protected Long empAddedUserId;
	protected Long empModifiedUserId;
	protected Long empDeptSSLookupDiffValueDeptNoId;
	protected Long empDeptMSLookupDiffValueId;
	protected Long empRecordLinkId;
	protected Long empUsersByUserNameId;
	protected Long empUsersByEmailIdId;
	protected Long empMSLookupCompositeNameId;
	protected Long empMSLookupCompositeAddressId;
	protected Long empCurManagerSelfLookupFieldId;
	protected Long empPreManagersSelfLookupFieldId;
	protected Long empARLinkFieldId;
	protected Long empBlueprintTypeSSId;
	protected Long empBlueprintStageLFId;
	protected Long empBlueprintJobSSLookupId;
	protected Long empBlueprintIdLinkFieldId;	
	protected Long empBPJobMainFormFieldId;
	/**
	 * Component id of the sub-form field on the job form, as opposed to empStageLogsSubFormId,
	 * which is the id of the form that field refers to; the transition log pair works the same
	 * way.
	 */
	protected Long empStageLogsSubFormFieldId;
	protected Long empStageLogsSubFormId;
	protected Long empStageLogsToStageLFId;
	protected Long empStageLogsParentBPJobFieldId;
	protected Long empTransitionLogsSubFormFieldId;
	protected Long empTransitionLogsSubFormId;
	protected Long empTransLogsTransitionIdLFId;
	protected Long empTransLogsParentBPJobFieldId;
	protected Long deptFormId;
	protected Long deptNoId;
	protected Long deptNameId;
	protected Long deptLocationId;
	protected Long deptRevenuePerHeadId;
	protected Long depBiLookId;
	protected Long deptRecordLinkId;
	protected Long hobbyFormId;
	protected Long childrenFormId;
	protected Long hobbyRecordLinkIdFieldId;
	protected Long hobbyNoId;
	protected Long hobbyNameId;
	protected Long hobbyFrequencyId;
	protected Long childNameId;
	protected Long childAgeId;
	protected Long childGenderId;
	protected Long empChildrenSubFormFieldId;
	protected Long childrenRecordLinkIdFieldId;
	protected Long addedTimeId;
	protected Long consultancySponserLookUpId;
	protected Long consultancyNameId;
	protected Long sponserNameId;
	protected Long sponserEquityTypeLookUpId;
	protected Long equityModeId;
	protected Long equity_Dummy_LookupId;
	protected Long salaryAccountFormId;
	protected Long salaryAccountNoId;
	protected Long salaryAccountOwnerId;
	/**
	 * Supervisor hierarchy ids, one group per form, resolved in the same order as declared.
	 */
	protected Long chfSuprFrmId; 
	protected Long chfSuprIdId;
	protected Long chfSuprNameId; 
	protected Long chfSuprRegSuprLookupId;
	protected Long regSuprFrmId; 
	protected Long regSuprNameId; 
	protected Long regSuprIdId;
	protected Long areaSuprListId; 
	protected Long drtWrkrListId;
	protected Long areaSuprFrmId; 
	protected Long areaSuprNameId; 
	protected Long areaSuprIdId; 
	protected Long wrkListId;
	protected Long wrkrFrmId; 
	protected Long wrkrIdId;
	protected Long wrkrNameId; 
	protected Long drtWrkrFrmId; 
	protected Long drtWrkrIdId;
	protected Long drtWrkrNameId; 
	/**
	 * Labels for the three concurrent forms; their field ids are resolved with
	 * getFormComponentByLabelName instead of getFormField.
	 */
	protected String concurrentEmployeeFormStr = "ConcurrentEmployee";
	protected String conEmployeeIdStr = "Conc_Employee_Id";
	protected String conEmployeeNameStr = "Conc_Employee_Name";
	protected String conEmployeeDeptLookupStr = "Conc_Employee_Dept_SS_Lookup";
	protected String concurrentDepartmentStr = "ConcurrentDepartment";
	protected String conDepartIdStr = "Conc_Department_No";
	protected String conDepartNameStr = "Conc_Department_Single_Line";
	protected String conDeptBranchLookupStr = "Conc_Dept_Branch_Lookup"; 
	protected String concurrentBranchStr = "ConcurrentBranch";
	protected String conBranchIdStr = "Conc_Branch_Number";
	protected String conBranchNameStr = "Conc_Branch_Single_Line";
	/**
	 * Visible only inside this package, unlike the protected forms below.
	 */
	ZCForm conEmployeeForm ;
	ZCForm conDeptForm;
	ZCForm conBranchForm ;
	protected Long conEmpFormId;
	protected Long conEmpIdId;
	protected Long conEmpNameId;
	protected Long conEmployeeDeptLookupId;
	protected Long conDeptFormId;
	protected Long conDeptIdId;
	protected Long conDeptNameId;
	protected Long conDeptBranchLookUpId;
	protected Long conBranchFormId;
	protected Long conBranchId;
	protected Long conBranchNameId ;
	/**
	 * Acting user details; the constructor first sets these from the application's super admin,
	 * then overwrites all three, so after construction userName, emailId and userId equal
	 * cpaUserName, cpaEmailId and cpaUserId.
	 */
	protected String userName;
	protected String emailId;
	protected Long userId;
	protected String cpaUserName;
	protected String cpaEmailId;
	protected Long cpaUserId;
   	/**
   	 * Meta manager and application handles; app is the source of every form the constructor
   	 * fetches.
   	 */
   	MetaManagerBean mmb;
  	ZCApplication app;
  	protected ZCForm empForm;
  	protected ZCForm empBPJobForm;
	protected ZCForm hobbyForm;
	protected ZCForm deptForm;
	protected ZCForm childrenForm;
	protected ZCForm consultancyForm;
	protected ZCForm sponserForm;
	protected ZCForm equityTypeForm;
	protected ZCForm salaryAccountForm;
	protected ZCForm jEmployeeForm;
	protected ZCForm chfSuprForm;
	protected ZCForm regSuprForm;
	protected ZCForm areaSuprForm;
	protected ZCForm wrkrForm;
	protected ZCForm drtWrkrForm;
	protected ZCForm expressionTestForm;
	/**
	 * Runs all lookups in a fixed order: users, Employee with its composite subfields and
	 * blueprint forms, then the other forms one block each. Any exception from a lookup skips
	 * every later assignment; the catch logs it and construction still returns normally.
	 */
	public ReadMeta(){
		try{
			LOGGER.log(Level.SEVERE, "before meta initialization");
			 // The meta manager comes from the static getInstance; app must resolve here because
			 // every later step reads from it.
			 mmb = MetaManagerBeanImpl.getInstance();
			 app = mmb.getApplication(appNameStr);
			 // These owner values are replaced a few steps below by the CPA admin's, but if any of
			 // these lookups throws, the rest of the setup is skipped.
			 Long zuidOfOwner = mmb.getSuperAdminZuid();
			 emailId = ZCAccountUsers.getInstance().getEmailFromZuid(zuidOfOwner);
			 userName = ZCAccountUsers.getInstance().getUserNameFromZuid(zuidOfOwner);
			 userId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuidOfOwner);
			 // The CPA admin address is read from the cpaAdminMailId property; the user id comes
			 // straight from the email, while the user name needs the zuid first, so the zuid
			 // lookup has to run before getUserNameFromZuid.
			 cpaEmailId = PropertiesUtil.CPAUnitTestProperties.get("cpaAdminMailId");
			 cpaUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(cpaEmailId);
			 Long cpaZuid = ZCAccountUsers.getInstance().getZuidFromEmailid(cpaEmailId);
			 cpaUserName = ZCAccountUsers.getInstance().getUserNameFromZuid(cpaZuid);
			 userName = cpaUserName;
			 emailId = cpaEmailId;
			 userId = cpaUserId;
			 // Employee is loaded first because the blueprint job form is reached through it with
			 // getRefBlueprintJobForm rather than by name.
			 empForm = app.getForm(empFormStr);
			 empBPJobForm = empForm.getRefBlueprintJobForm();
			 empFormId = empForm.getFormId();
			 empBPJobFormId = empBPJobForm.getFormId();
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
			 empAddressFieldId = empForm.getFormField(empAddressFieldStr).getFormComponentId();
			 empMSLookupCompositeNameId = empForm.getFormField(empMSLookupCompositeNameStr).getFormComponentId();
			 empMSLookupCompositeAddressId = empForm.getFormField(empMSLookupCompositeAddressStr).getFormComponentId();
			 empCurManagerSelfLookupFieldId = empForm.getFormField(empCurManagerSelfLookupFieldStr).getFormComponentId();
			 empPreManagersSelfLookupFieldId = empForm.getFormField(empPreManagersSelfLookupFieldStr).getFormComponentId();
			 empAboutId = empForm.getFormField(empAboutStr).getFormComponentId();
			 // Address subfields are not fetched by label but found by walking
			 // getCompositeGroupFields() and testing each label against the prefixes. The else-if
			 // chain gives a subfield at most one match; a subfield matching none is skipped, and
			 // if two start with the same prefix the one iterated last wins. For example a label
			 // postal_Code_1 sets empPostalCodeId, while postal_code_1 matches nothing.
			 ZCFormField zcFormField = empForm.getFormField(empAddressFieldStr);
			 // zcFormField is reused as the loop variable, so after the loop it holds the last
			 // subfield visited, not the composite.
			 Iterator<ZCFormField> fieldItr = zcFormField.getCompositeGroupFields().values().iterator();
			 while(fieldItr.hasNext()){
				 zcFormField = fieldItr.next();
				 if(zcFormField.getLabelName().startsWith(empAddressLine1Str)){
					 empAddressLine1Id = zcFormField.getFormComponentId();
				 }else if(zcFormField.getLabelName().startsWith(empAddressLine2Str)){
					 empAddressLine2Id = zcFormField.getFormComponentId();
				 }else if(zcFormField.getLabelName().startsWith(empCityStr)){
					 empCityId = zcFormField.getFormComponentId();
				 }else if(zcFormField.getLabelName().startsWith(empCountryStr)){
					 empCountryId = zcFormField.getFormComponentId();
				 }else if(zcFormField.getLabelName().startsWith(empStateStr)){
					 empStateId = zcFormField.getFormComponentId();
				 }else if(zcFormField.getLabelName().startsWith(empLatitudeStr)){
					 empLatitudeId = zcFormField.getFormComponentId();
				 }else if(zcFormField.getLabelName().startsWith(empLongitudeStr)){
					 empLongitudeId = zcFormField.getFormComponentId();
				 }else if(zcFormField.getLabelName().startsWith(empPostalCodeStr)){
					 empPostalCodeId = zcFormField.getFormComponentId();
				 }
			 }
			 empNameFieldId = empForm.getFormField(empNameFieldStr).getFormComponentId();
			 // Refetched because the address loop left zcFormField pointing at a subfield; the
			 // name composite is then walked the same way with its own prefixes.
			 zcFormField = empForm.getFormField(empNameFieldStr);
			  fieldItr = zcFormField.getCompositeGroupFields().values().iterator();
			 while(fieldItr.hasNext()){
				 zcFormField = fieldItr.next();
				 if(zcFormField.getLabelName().startsWith(empPrefixStr)){
					 empPrefixId = zcFormField.getFormComponentId();
				 }else if(zcFormField.getLabelName().startsWith(empSuffixStr)){
					 empSuffixId = zcFormField.getFormComponentId();
				 }else if(zcFormField.getLabelName().startsWith(empFirstNameStr)){
					 empFirstNameId = zcFormField.getFormComponentId();
				 }else if(zcFormField.getLabelName().startsWith(empLastNameStr)){
					 empLastNameId = zcFormField.getFormComponentId();
				 }
			 }
			 empDeptSSLookupDiffValueDeptNoId = empForm.getFormField(empDeptSSLookupDiffValueDeptNoStr).getFormComponentId();
			 empDeptMSLookupDiffValueId = empForm.getFormField(empDeptDiffValueMSLookupStr).getFormComponentId();
			 // The shared gRecordLinkIdStr label is used here; the Department form resolves its
			 // own link id with the same label.
			 empRecordLinkId = empForm.getFormField(gRecordLinkIdStr).getFormComponentId(); 
			 empUsersByUserNameId = empForm.getFormField(empUsersByUserNameStr).getFormComponentId(); 
			 empUsersByEmailIdId = empForm.getFormField(empUsersByEmailIdStr).getFormComponentId();
			 empShiftTimeId = empForm.getFormField(empShiftTimeStr).getFormComponentId();
			 empARLinkFieldId = empForm.getFormField(empARLinkFieldStr).getFormComponentId();
			 empBlueprintTypeSSId = empForm.getFormField(empBlueprintTypeSSStr).getFormComponentId();
			 empBlueprintStageLFId = empForm.getFormField(empBlueprintStageLFStr).getFormComponentId();
			 empBlueprintJobSSLookupId = empForm.getFormField(empBlueprintJobSSLookupStr).getFormComponentId();
			 // These four labels are looked up on the job form, not on Employee.
			 empBlueprintIdLinkFieldId = empBPJobForm.getFormField(empBlueprintIdLinkFieldStr).getFormComponentId();
			 empBPJobMainFormFieldId = empBPJobForm.getFormField(empBPJobMainFormStr).getFormComponentId();
			 empStageLogsSubFormFieldId = empBPJobForm.getFormField(empStageLogsSubFormStr).getFormComponentId();
			 empTransitionLogsSubFormFieldId = empBPJobForm.getFormField(empTransitionLogsSubFormStr).getFormComponentId();
			 // getRefForm on the stage log sub-form field gives the form behind it; its form id
			 // and two field ids are read, then zcForm is reused for the transition log form, so
			 // the stage log reads must finish first.
			 ZCForm zcForm = empBPJobForm.getFormField(empStageLogsSubFormStr).getRefForm();
			 empStageLogsSubFormId = zcForm.getFormId();
			 empStageLogsToStageLFId = zcForm.getFormField(empStageLogsToStageLFStr).getFormComponentId();
			 empStageLogsParentBPJobFieldId = zcForm.getFormField(empStageLogsParentBPJobStr).getFormComponentId();
			 zcForm = empBPJobForm.getFormField(empTransitionLogsSubFormStr).getRefForm();
			 empTransitionLogsSubFormId = zcForm.getFormId();
			 empTransLogsTransitionIdLFId = zcForm.getFormField(empTransLogsTransitionIdLFStr).getFormComponentId();
			 empTransLogsParentBPJobFieldId = zcForm.getFormField(empTransLogsParentBPJobStr).getFormComponentId();
			  
			 
			 
			 // Department block, including its own record link id through gRecordLinkIdStr.
			 deptForm = app.getForm(deptFormStr);
			 deptFormId = deptForm.getFormId();
			 deptNoId = deptForm.getFormField(deptNoStr).getFormComponentId();
			 deptNameId = deptForm.getFormField(deptNameStr).getFormComponentId();
			 deptLocationId = deptForm.getFormField(deptLocationStr).getFormComponentId();
			 deptRevenuePerHeadId = deptForm.getFormField(deptRevenuePerHead).getFormComponentId();
			 depBiLookId = deptForm.getFormField(deptBiLookStr).getFormComponentId();
			 deptRecordLinkId = deptForm.getFormField(gRecordLinkIdStr).getFormComponentId();
			 
			 hobbyForm = app.getForm(hobbyFormStr);
			 hobbyFormId = hobbyForm.getFormId();
			 hobbyNoId = hobbyForm.getFormField(hobbyNoStr).getFormComponentId();
			 hobbyNameId = hobbyForm.getFormField(hobbyNameStr).getFormComponentId();
			 hobbyFrequencyId = hobbyForm.getFormField(hobbyFrequencyStr).getFormComponentId();
			 hobbyRecordLinkIdFieldId = hobbyForm.getFormField(hobbyRecordLinkIdFieldStr).getFormComponentId();
			 
			 childrenForm = app.getForm(childrenFormStr);
			 childrenFormId = childrenForm.getFormId();
			 childNameId = childrenForm.getFormField(childNameStr).getFormComponentId();
			 childAgeId = childrenForm.getFormField(childAgeStr).getFormComponentId();
			 childGenderId = childrenForm.getFormField(childGenderStr).getFormComponentId();
			 childrenRecordLinkIdFieldId = childrenForm.getFormField(childrenRecordLinkIdFieldStr).getFormComponentId();
			 addedTimeId = childrenForm.getFormField(addedTimeStr).getFormComponentId();
			 
			 // Consultancy, Sponser and Equity_Type keep the form objects and field ids but store
			 // no form id, unlike the forms above.
			 consultancyForm = app.getForm(consultancyFormStr);
			 consultancyNameId = consultancyForm.getFormField(consultancyNameStr).getFormComponentId();
			 consultancySponserLookUpId = consultancyForm.getFormField(consultancySponserLookUpStr).getFormComponentId();
			 
			 sponserForm = app.getForm(sponserFormStr);
			 sponserNameId = sponserForm.getFormField(sponserNameStr).getFormComponentId();
			 sponserEquityTypeLookUpId = sponserForm.getFormField(sponserEquityTypeLookUpStr).getFormComponentId();
			 
			 equityTypeForm = app.getForm(equityTypeFormStr);
			 equityModeId = equityTypeForm.getFormField(equityModeStr).getFormComponentId();
			 equity_Dummy_LookupId = equityTypeForm.getFormField(equity_Dummy_SS_Lookup).getFormComponentId();
			 salaryAccountForm = app.getForm(salaryAccountFormStr);
			 salaryAccountFormId = salaryAccountForm.getFormId();
			 salaryAccountNoId = salaryAccountForm.getFormField(salaryAccountNoStr).getFormComponentId();
			 salaryAccountOwnerId = salaryAccountForm.getFormField(salaryAccountOwnerStr).getFormComponentId();
			 // JEmployee is only fetched as a form object; no ids are read from it here.
			 jEmployeeForm = app.getForm(jEmployeeFormStr);
					 
			 // All three concurrent forms are fetched before any of their ids are read.
			 conEmployeeForm = app.getForm(concurrentEmployeeFormStr);
			 conDeptForm = app.getForm(concurrentDepartmentStr);
			 conBranchForm = app.getForm(concurrentBranchStr);
			 
			 conEmpFormId = conEmployeeForm.getFormId();
			 conEmpIdId = conEmployeeForm.getFormComponentByLabelName(conEmployeeIdStr).getFormComponentId();
			 conEmpNameId = conEmployeeForm.getFormComponentByLabelName(conEmployeeNameStr).getFormComponentId();
			 conEmployeeDeptLookupId = conEmployeeForm.getFormComponentByLabelName(conEmployeeDeptLookupStr).getFormComponentId();
			
			 conDeptFormId = conDeptForm.getFormId();
			 conDeptIdId = conDeptForm.getFormComponentByLabelName(conDepartIdStr).getFormComponentId();
			 conDeptNameId = conDeptForm.getFormComponentByLabelName(conDepartNameStr).getFormComponentId();
			 conDeptBranchLookUpId = conDeptForm.getFormComponentByLabelName(conDeptBranchLookupStr).getFormComponentId();
			 
			 conBranchFormId = conBranchForm.getFormId();
			 conBranchId = conBranchForm.getFormComponentByLabelName(conBranchIdStr).getFormComponentId();
			 conBranchNameId = conBranchForm.getFormComponentByLabelName(conBranchNameStr).getFormComponentId();
			 
			 
			 // Supervisor hierarchy: each block stores the form id and its id and name field ids;
			 // the chief, regional and area blocks also store the ids of their list lookup fields.
			 chfSuprForm = app.getForm(chfSuperFormStr);
			 chfSuprFrmId = chfSuprForm.getFormId();
			 chfSuprIdId = chfSuprForm.getFormField(chfSuperIdStr).getFormComponentId();
			 chfSuprNameId = chfSuprForm.getFormField(chfSuperNameStr).getFormComponentId();
			 chfSuprRegSuprLookupId = chfSuprForm.getFormField(chfSuperRegSuperLookupStr).getFormComponentId();
			 
			 
			 regSuprForm = app.getForm(regSuperFormStr);
			 regSuprFrmId = regSuprForm.getFormId();
			 regSuprIdId = regSuprForm.getFormField(regSuperIdStr).getFormComponentId();
			 regSuprNameId = regSuprForm.getFormField(regSuperNameStr).getFormComponentId();
			 areaSuprListId = regSuprForm.getFormField(areaSuperListStr).getFormComponentId();
			 drtWrkrListId = regSuprForm.getFormField(drtWrkrListStr).getFormComponentId();
			 
			 areaSuprForm = app.getForm(areaSuperFormStr);
			 areaSuprFrmId = areaSuprForm.getFormId();
			 areaSuprIdId = areaSuprForm.getFormField(areaSuperIdStr).getFormComponentId();
			 areaSuprNameId = areaSuprForm.getFormField(areaSuperNameStr).getFormComponentId();
			 wrkListId = areaSuprForm.getFormField(wrkrListStr).getFormComponentId();
			 
			 wrkrForm = app.getForm(workerFormStr);
			 wrkrFrmId = wrkrForm.getFormId();
			 wrkrIdId = wrkrForm.getFormField(workerIdStr).getFormComponentId();
			 wrkrNameId = wrkrForm.getFormField(workerNameStr).getFormComponentId();
			
			 drtWrkrForm = app.getForm(drtWrkrFormStr);
			 drtWrkrFrmId = drtWrkrForm.getFormId();
			 drtWrkrIdId = drtWrkrForm.getFormField(drtWrkrIdStr).getFormComponentId();
			 drtWrkrNameId = drtWrkrForm.getFormField(drtWrkrNameStr).getFormComponentId();
		
			 // Expression test form comes last, so its ids are the first left null when any
			 // earlier step throws.
			 expressionTestForm = app.getForm(expressionTestFormStr);
			 expressionTestFormId = expressionTestForm.getFormId();
			 expLatitudeId = expressionTestForm.getFormField(expLatitudeStr).getFormComponentId();
			 expLongitudeId = expressionTestForm.getFormField(expLongitudeStr).getFormComponentId();
			 expCityId = expressionTestForm.getFormField(expCityStr).getFormComponentId();
			 // Reached only when every lookup above has succeeded.
			 LOGGER.log(Level.SEVERE, "successfully initialized all Form Component Ids.......");			 
		 }catch(Exception exp){
			// Logs the exception with its stack trace and returns normally; the object is still
			// built, with every field assigned before the failure set, the remaining Long and form
			// fields null and the label strings at their initial values.
			LOGGER.log(Level.SEVERE,"exception while initializing Form component Ids using ReadMeta....."+exp.toString(), exp);
		}
	  }
}

/*
 * Builds a snapshot of one application's form metadata for read tests, all of it in the
 * constructor. It fetches the application by name through MetaManagerBean, then each form by label
 * name, then each field's form component id, and stores the results in fields visible to
 * subclasses and the package. The label strings are set by field initializers, which Java runs
 * before the constructor body, so every lookup sees them. The acting user fields are filled first
 * from the super admin and then overwritten with the CPA admin named in the unit test properties.
 * Any exception is logged and swallowed, so every field not yet reached stays null.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds no static state besides the logger, so each new instance repeats every metadata and user
 * lookup.
 */
public class ReadMeta {
	
	/**
	 * Both progress messages in the constructor log at SEVERE, so they appear even when the level
	 * for this named logger filters out lower levels.
	 */
	private static final Logger LOGGER = Logger.getLogger("CPAReadTestLogger");
	
	//Applications
	protected String appNameStr= "cpareadtestapp";
	
	//Form and field names
	protected String gRecordLinkIdStr = "ID";
	/**
	 * Form and field label names must match the application's definitions. When a lookup yields
	 * null, the chained getFormComponentId or getFormId call throws a NullPointerException, and
	 * the constructor's catch then skips every later lookup.
	 */
	protected String empFormStr = "Employee";
	protected String empBPJobFormStr = "Employee_BlueprintJob";
	/**
	 * The prefix, name and address part labels are never looked up directly; they are matched with
	 * startsWith against the label names of sub-fields inside a composite field.
	 */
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
	protected String empAddressFieldStr = "Emp_Address_Composite";
	protected String empNameFieldStr = "Emp_Name_Composite";
	protected String empShiftTimeStr = "Emp_Shift_Time";
	protected String employeeConsultancyLookUpStr = "Employee_Consultancy_SS_Lookup";
	protected String empWorkingCityStr = "Emp_Working_City";
	protected String empWorkDescriptionNewMultilineFFStr = "Emp_Work_Description_New_Multiline_FF";
	protected String empSectionFieldStr = "Emp_Section";
	protected String empNotesFieldStr = "Emp_Notes";
	/**
	 * The system field labels come from CPAEnums rather than literals, so they follow the
	 * platform's own label names.
	 */
	protected String empAddedUserIdStr = CPAEnums.SystemField.ADDED_USER.getLabelName();
	protected String empModifiedUserIdStr = CPAEnums.SystemField.MODIFIED_USER.getLabelName();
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
	 * These blueprint labels come from BlueprintConstants and are resolved on the blueprint job
	 * form and its stage and transition log subforms, not on the Employee form.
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
	protected String childNameCompositeStr = "Child_Name_Composite";
	protected String childNickNameStr = "Child_Nick_Name";
	protected String childAgeStr = "Child_Age";
	protected String childGenderStr = "Child_Gender_Inline_SS";
	/**
	 * Although it sits among the Children labels, this subform field is looked up on the Employee
	 * form.
	 */
	protected String empChildrenSubFormFieldStr = "Emp_Children_Subform";
	protected String childrenRecordLinkIdFieldStr = "ID";
	/**
	 * Looked up on the Children form, so addedTimeId is that form's added time field.
	 */
	protected String addedTimeStr = CPAEnums.SystemField.ADDED_TIME.getLabelName();
	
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
	protected String chfSuperIdStr = "Cheif_Supervisor_Id";
	protected String chfSuperNameStr = "Cheif_Supervisor_Name";
	protected String chfSuperRegSuperLookupStr = "Chief_Supervisor_Regional_Supervisors_MS_Lookup";

	protected String regSuperFormStr = "Regional_Supervisor";
	protected String regSuperIdStr = "Regional_Supervisor_Id";
	protected String regSuperNameStr = "Regional_Supervisor_Name";
	protected String areaSuperListStr = "Reg_Supr_Area_Supr_MS_Lookup";
	protected String drtWrkrListStr = "Reg_Supr_Direct_Worker_MS_Lookup";
	
	protected String areaSuperFormStr = "AreaSupervisor";
	protected String areaSuperNameStr = "Area_Supervisor_Name";
	protected String areaSuperIdStr = "Area_Supervisor_Id";
	protected String wrkrListStr = "Area_Supervisor_Workers_MS_Lookup";
	
	protected String workerFormStr = "Worker";
	protected String workerNameStr = "Worker_Name";
	protected String workerIdStr = "Worker_Id";
	
	protected String drtWrkrFormStr = "Direct_Worker";
	protected String drtWrkrNameStr = "Direct_Worker_Name";
	protected String drtWrkrIdStr = "Direct_Worker_Id";
	
	protected String setDefaultValueMethodName = "setDefaultValue";
	
	protected String expressionTestFormStr = "ExpressionTestForm";
	protected String expLatitudeStr = "Exp_Latitude";
	protected String expLongitudeStr = "Exp_Longitude";
	protected String expCityStr = "Exp_Test_City";

	/**
	 * Filled from ExpressionTestForm at the end of the constructor, so they are the first ids left
	 * null when any earlier lookup throws.
	 */
	protected Long expressionTestFormId;
	protected Long expLatitudeId;
	protected Long expLongitudeId;
	protected Long expCityId;
	//Ids of Form, Fields Declaration
	protected Long empFormId, empBPJobFormId, empGrossIncomeId, empFirstNameId, empLastNameId, empAboutId, empPrefixId, empSuffixId, empAddressLine1Id, empAddressLine2Id, empCityId, empStateId, empPostalCodeId, empCountryId, empSalaryId;
	protected Long empWorkDescriptionNewMultilineFFId;
	protected Long empLatitudeId, empLongitudeId, empDOBId, empDeptLookupFieldId, empHobbyLookupFieldId, empDeviceId, empNickNameId, empGenderId, empNoId, empPrevDeptLookUpId, empWorkingCityId, empSectionFieldId;
	protected Long empNotesFieldId, empBonusId, empAddressFieldId, empNameFieldId, empShiftTimeId, employeeConsultancyLookUpId, empAddedUserId, empModifiedUserId, empDeptSSLookupDiffValueDeptNoId, empDeptMSLookupDiffValueId;
	protected Long empRecordLinkId, empUsersByUserNameId, empUsersByEmailIdId, empMSLookupCompositeNameId, empMSLookupCompositeAddressId, empCurManagerSelfLookupFieldId, empPreManagersSelfLookupFieldId, empARLinkFieldId;
	protected Long empBlueprintTypeSSId, empBlueprintStageLFId, empBlueprintJobSSLookupId;
	protected Long empBlueprintIdLinkFieldId, empBPJobMainFormFieldId, empStageLogsSubFormFieldId, empStageLogsSubFormId, empStageLogsToStageLFId, empStageLogsParentBPJobFieldId;
	protected Long empTransitionLogsSubFormFieldId, empTransitionLogsSubFormId, empTransLogsTransitionIdLFId, empTransLogsParentBPJobFieldId;
	
	protected Long deptFormId, deptNoId, deptNameId, deptLocationId, deptRevenuePerHeadId, depBiLookId, deptRecordLinkId;
	protected Long hobbyFormId, childrenFormId,
			hobbyRecordLinkIdFieldId, hobbyNoId, hobbyNameId, hobbyFrequencyId, 
			childNameCompositeId, childNickNameId, childAgeId, childGenderId, empChildrenSubFormFieldId, childrenRecordLinkIdFieldId, addedTimeId;
	
	/**
	 * Only field ids are kept for Consultancy, Sponser and Equity_Type; their form ids are never
	 * stored, though the forms themselves are.
	 */
	protected Long consultancySponserLookUpId, consultancyNameId, sponserNameId, sponserEquityTypeLookUpId, equityModeId, equity_Dummy_LookupId, salaryAccountFormId, salaryAccountNoId, salaryAccountOwnerId;
	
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
	 * Package-private, unlike the protected forms below, so they are reachable from this package
	 * but not from subclasses in other packages.
	 */
	ZCForm conEmployeeForm;
	ZCForm conDeptForm;
	ZCForm conBranchForm;
	
	protected Long conEmpFormId, conEmpIdId, conEmpNameId, conEmployeeDeptLookupId, conDeptFormId, conDeptIdId, conDeptNameId, conDeptBranchLookUpId, conBranchFormId, conBranchId, conBranchNameId;
	/**
	 * After construction these hold the CPA admin's values, not the super admin's, because the
	 * constructor overwrites them.
	 */
	protected String userName, emailId;
	protected Long userId;
	protected String cpaUserName, cpaEmailId;
	protected Long cpaUserId;


	/**
	 * The metadata manager and application handle are kept after construction, so code in the
	 * package can make further lookups on the same application.
	 */
	MetaManagerBean mmb;
	ZCApplication app;
	
	/**
	 * Form objects are stored alongside their ids, so callers can reach form metadata that the
	 * constructor does not extract.
	 */
	protected ZCForm empForm, empBPJobForm, hobbyForm, deptForm, childrenForm, consultancyForm, sponserForm, equityTypeForm, salaryAccountForm, jEmployeeForm, chfSuprForm, regSuprForm, areaSuprForm, wrkrForm, drtWrkrForm, expressionTestForm;
	
	/**
	 * The supervisor hierarchy ids use abbreviated names that differ from their label fields, for
	 * example chfSuprFrmId against chfSuperFormStr.
	 */
	protected Long chfSuprFrmId, chfSuprNameId, chfSuprIdId, chfSuprRegSuprLookupId, regSuprFrmId, regSuprNameId, regSuprIdId, areaSuprListId, drtWrkrListId, areaSuprFrmId, areaSuprNameId, areaSuprIdId, wrkListId, wrkrFrmId, wrkrIdId, wrkrNameId, drtWrkrFrmId, drtWrkrIdId, drtWrkrNameId;

	/**
	 * Runs every lookup in a fixed order: application, user identity, Employee with its blueprint
	 * job and log subforms, then the remaining forms. The order only decides which fields are left
	 * null when a step fails partway.
	 */
	public ReadMeta() {
		
		try {
			// Logged before any lookup, so a log showing this line but not the success line points
			// to a failure inside the try block.
			LOGGER.log(Level.SEVERE,"before meta initialization");
			mmb = MetaManagerBeanImpl.getInstance();
			// Every later form lookup goes through this application object; if it is null, the
			// next line that dereferences it throws and nothing further is filled.
			app = mmb.getApplication(appNameStr);

			// The super admin's zuid gives the initial email, user name and user id. All three are
			// replaced a few lines below.
			Long zuidOfOwner = mmb.getSuperAdminZuid();
			emailId = ZCAccountUsers.getInstance().getEmailFromZuid(zuidOfOwner);
			userName = ZCAccountUsers.getInstance().getUserNameFromZuid(zuidOfOwner);
			userId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuidOfOwner);
			
			//use the cpa admin user in place of the super admin
			cpaEmailId = PropertiesUtil.CPAUnitTestProperties.get("cpaAdminMailId");
			// The CPA admin's email is read from the unit test properties under key
			// cpaAdminMailId. The user id and zuid are then resolved from that email, and the user
			// name from the zuid.
			cpaUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(cpaEmailId);
			Long cpaZuid = ZCAccountUsers.getInstance().getZuidFromEmailid(cpaEmailId);
			cpaUserName = ZCAccountUsers.getInstance().getUserNameFromZuid(cpaZuid);
			// Overwrites the super admin identity so that later test code acting as userName,
			// emailId and userId uses the CPA admin account.
			userName = cpaUserName;
			emailId = cpaEmailId;
			userId = cpaUserId;
			
			empForm = app.getForm(empFormStr);
			// The blueprint job form is reached through the Employee form's reference rather than
			// looked up by its label name, so it is always the job form tied to Employee.
			empBPJobForm = empForm.getRefBlueprintJobForm();
			empFormId = empForm.getFormId();
			empBPJobFormId = empBPJobForm.getFormId();
			// Each direct Employee field is fetched by label, and only its form component id is
			// kept.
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
			empWorkDescriptionNewMultilineFFId = empForm.getFormField(empWorkDescriptionNewMultilineFFStr).getFormComponentId();
			empSectionFieldId = empForm.getFormField(empSectionFieldStr).getFormComponentId();
			empNotesFieldId = empForm.getFormField(empNotesFieldStr).getFormComponentId();
			empBonusId = empForm.getFormField(empBonusStr).getFormComponentId();
			employeeConsultancyLookUpId = empForm.getFormField(employeeConsultancyLookUpStr).getFormComponentId();
			empAddedUserId = empForm.getFormField(empAddedUserIdStr).getFormComponentId();
			empModifiedUserId = empForm.getFormField(empModifiedUserIdStr).getFormComponentId();
			empMSLookupCompositeNameId = empForm.getFormField(empMSLookupCompositeNameStr).getFormComponentId();
			empMSLookupCompositeAddressId = empForm.getFormField(empMSLookupCompositeAddressStr).getFormComponentId();
			empCurManagerSelfLookupFieldId = empForm.getFormField(empCurManagerSelfLookupFieldStr).getFormComponentId();
			empPreManagersSelfLookupFieldId = empForm.getFormField(empPreManagersSelfLookupFieldStr).getFormComponentId();
			empAboutId = empForm.getFormField(empAboutStr).getFormComponentId();
			
			// The composite address field itself has an id, and its parts have separate ids taken
			// from its composite group.
			ZCFormField empAddressField = empForm.getFormField(empAddressFieldStr);
			empAddressFieldId = empAddressField.getFormComponentId();
			
			// Walks every sub-field of the composite and assigns the id of the first prefix that
			// matches its label. For example, a label starting with district_city sets empCityId.
			// Sub-fields matching no prefix are ignored, and a prefix with no matching sub-field
			// leaves its id null. The map's iteration order does not matter, because each branch
			// writes a different field.
			for( ZCFormField zcFormField : empAddressField.getCompositeGroupFields().values()) {
				if (zcFormField.getLabelName().startsWith(empAddressLine1Str) ) {
					empAddressLine1Id = zcFormField.getFormComponentId();
				} else if (zcFormField.getLabelName().startsWith(empAddressLine2Str) ) {
					empAddressLine2Id = zcFormField.getFormComponentId();					
				} else if (zcFormField.getLabelName().startsWith(empCityStr) ) {
					empCityId = zcFormField.getFormComponentId();					
				} else if (zcFormField.getLabelName().startsWith(empCountryStr) ) {
					empCountryId = zcFormField.getFormComponentId();					
				} else if (zcFormField.getLabelName().startsWith(empStateStr) ) {
					empStateId = zcFormField.getFormComponentId();					
				} else if (zcFormField.getLabelName().startsWith(empLatitudeStr) ) {
					empLatitudeId = zcFormField.getFormComponentId();					
				} else if (zcFormField.getLabelName().startsWith(empLongitudeStr) ) {
					empLongitudeId = zcFormField.getFormComponentId();					
				} else if (zcFormField.getLabelName().startsWith(empPostalCodeStr) ) {
					empPostalCodeId = zcFormField.getFormComponentId();					
				}
			}
			
			// The name composite is handled like the address composite: the parent id first, then
			// its parts by label prefix.
			ZCFormField empNameField = empForm.getFormField(empNameFieldStr);
			empNameFieldId = empNameField.getFormComponentId();
			
			// Matches prefix, suffix, first_name and last_name against sub-field labels. A later
			// sub-field with the same prefix would overwrite an earlier one's id.
			for( ZCFormField zcFormField : empNameField.getCompositeGroupFields().values()) {
				if (zcFormField.getLabelName().startsWith(empPrefixStr) ) {
					empPrefixId = zcFormField.getFormComponentId();
				} else if (zcFormField.getLabelName().startsWith(empSuffixStr) ) {
					empSuffixId = zcFormField.getFormComponentId();					
				} else if (zcFormField.getLabelName().startsWith(empFirstNameStr) ) {
					empFirstNameId = zcFormField.getFormComponentId();					
				} else if (zcFormField.getLabelName().startsWith(empLastNameStr) ) {
					empLastNameId = zcFormField.getFormComponentId();					
				}
			} 	
			
			empDeptSSLookupDiffValueDeptNoId = empForm.getFormField(empDeptSSLookupDiffValueDeptNoStr).getFormComponentId();
			empDeptMSLookupDiffValueId = empForm.getFormField(empDeptDiffValueMSLookupStr).getFormComponentId();
			// Resolves the record link field labelled ID on Employee, using the shared
			// gRecordLinkIdStr.
			empRecordLinkId = empForm.getFormField(gRecordLinkIdStr).getFormComponentId();
			empUsersByUserNameId = empForm.getFormField(empUsersByUserNameStr).getFormComponentId();
			empUsersByEmailIdId = empForm.getFormField(empUsersByEmailIdStr).getFormComponentId();
			empShiftTimeId = empForm.getFormField(empShiftTimeStr).getFormComponentId();
			empARLinkFieldId = empForm.getFormField(empARLinkFieldStr).getFormComponentId();
			empBlueprintTypeSSId = empForm.getFormField(empBlueprintTypeSSStr).getFormComponentId();
			empBlueprintStageLFId = empForm.getFormField(empBlueprintStageLFStr).getFormComponentId();
			empBlueprintJobSSLookupId = empForm.getFormField(empBlueprintJobSSLookupStr).getFormComponentId();
			// These four fields live on the blueprint job form. The stage and transition log
			// subform fields are fetched again below to reach the forms they reference.
			empBlueprintIdLinkFieldId = empBPJobForm.getFormField(empBlueprintIdLinkFieldStr).getFormComponentId();
			empBPJobMainFormFieldId = empBPJobForm.getFormField(empBPJobMainFormStr).getFormComponentId();
			empStageLogsSubFormFieldId = empBPJobForm.getFormField(empStageLogsSubFormStr).getFormComponentId();
			empTransitionLogsSubFormFieldId = empBPJobForm.getFormField(empTransitionLogsSubFormStr).getFormComponentId();
			// The stage logs subform field's referenced form is the subform itself. Its form id
			// and its to-stage and parent job link fields come from that referenced form.
			ZCForm empStageLogsSubForm = empBPJobForm.getFormField(empStageLogsSubFormStr).getRefForm();
			empStageLogsSubFormId = empStageLogsSubForm.getFormId();
			empStageLogsToStageLFId = empStageLogsSubForm.getFormField(empStageLogsToStageLFStr).getFormComponentId();	
			empStageLogsParentBPJobFieldId = empStageLogsSubForm.getFormField(empStageLogsParentBPJobStr).getFormComponentId();
			
			// Same steps as for stage logs, this time for the transition logs subform and its
			// transition and parent job fields.
			ZCForm empTransitionLogsSubForm = empBPJobForm.getFormField(empTransitionLogsSubFormStr).getRefForm();
			empTransitionLogsSubFormId = empTransitionLogsSubForm.getFormId();
			empTransLogsTransitionIdLFId = empTransitionLogsSubForm.getFormField(empTransLogsTransitionIdLFStr).getFormComponentId();	
			empTransLogsParentBPJobFieldId = empTransitionLogsSubForm.getFormField(empTransLogsParentBPJobStr).getFormComponentId();			

			// Department lookups include the bidirectional multi-select lookup field and the
			// shared ID record link.
			deptForm = app.getForm(deptFormStr);
			deptFormId = deptForm.getFormId();
			deptNoId = deptForm.getFormField(deptNoStr).getFormComponentId();
			deptNameId = deptForm.getFormField(deptNameStr).getFormComponentId();
			deptLocationId = deptForm.getFormField(deptLocationStr).getFormComponentId();
			deptRevenuePerHeadId = deptForm.getFormField(deptRevenuePerHead).getFormComponentId();
			depBiLookId = deptForm.getFormField(deptBiLookStr).getFormComponentId();
			deptRecordLinkId = deptForm.getFormField(gRecordLinkIdStr).getFormComponentId();
			
			// Hobby uses its own ID label field for the record link, with the same value as the
			// shared one.
			hobbyForm = app.getForm(hobbyFormStr);
			hobbyFormId = hobbyForm.getFormId();
			hobbyNoId = hobbyForm.getFormField(hobbyNoStr).getFormComponentId();
			hobbyNameId = hobbyForm.getFormField(hobbyNameStr).getFormComponentId();
			hobbyFrequencyId = hobbyForm.getFormField(hobbyFrequencyStr).getFormComponentId();
			hobbyRecordLinkIdFieldId = hobbyForm.getFormField(hobbyRecordLinkIdFieldStr ).getFormComponentId();
			
			// Children gets its form id, its composite name field's id only (its parts are not
			// resolved) and its added time system field.
			childrenForm = app.getForm(childrenFormStr);
			childrenFormId = childrenForm.getFormId();
			childNameCompositeId = childrenForm.getFormField(childNameCompositeStr).getFormComponentId();
			childNickNameId = childrenForm.getFormField(childNickNameStr).getFormComponentId();
			childAgeId = childrenForm.getFormField(childAgeStr).getFormComponentId();
			childGenderId = childrenForm.getFormField(childGenderStr).getFormComponentId();
			childrenRecordLinkIdFieldId = childrenForm.getFormField(childrenRecordLinkIdFieldStr ).getFormComponentId();
			addedTimeId = childrenForm.getFormField(addedTimeStr).getFormComponentId();  
			
			// Consultancy, Sponser and Equity_Type yield only field ids; their lookup fields chain
			// Employee to Consultancy to Sponser to Equity_Type.
			consultancyForm = app.getForm(consultancyFormStr);
			consultancyNameId = consultancyForm.getFormField(consultancyNameStr).getFormComponentId();
			consultancySponserLookUpId = consultancyForm.getFormField(consultancySponserLookUpStr).getFormComponentId();
			
			sponserForm = app.getForm(sponserFormStr);
			sponserNameId = sponserForm.getFormField(sponserNameStr).getFormComponentId();
			sponserEquityTypeLookUpId = sponserForm.getFormField(sponserEquityTypeLookUpStr).getFormComponentId();
			
			equityTypeForm = app.getForm(equityTypeFormStr);
			equityModeId = equityTypeForm.getFormField(equityModeStr).getFormComponentId();
			equity_Dummy_LookupId = equityTypeForm.getFormField(equity_Dummy_SS_Lookup).getFormComponentId();

			// Salary_Account stores its form id, account number and the owner field that looks up
			// Employee.
			salaryAccountForm = app.getForm(salaryAccountFormStr);
			salaryAccountFormId = salaryAccountForm.getFormId();
			salaryAccountNoId = salaryAccountForm.getFormField(salaryAccountNoStr).getFormComponentId();
			salaryAccountOwnerId = salaryAccountForm.getFormField(salaryAccountOwnerStr).getFormComponentId();
			
			// JEmployee is fetched as a form only; none of its field ids are resolved here.
			jEmployeeForm = app.getForm(jEmployeeFormStr);
			
			// The three concurrent forms are fetched first, then their ids. Fetching them together
			// means all three are looked up before any of their fields are read.
			conEmployeeForm = app.getForm(concurrentEmployeeFormStr);
			conDeptForm = app.getForm(concurrentDepartmentStr);
			conBranchForm = app.getForm(concurrentBranchStr);
			
			conEmpFormId = conEmployeeForm.getFormId();
			// Concurrent form fields are resolved with getFormComponentByLabelName instead of
			// getFormField, which the other forms use.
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
			
			// The supervisor forms chain through multi-select lookups. The chief links to regional
			// supervisors, each regional supervisor links to area supervisors and direct workers,
			// and each area supervisor links to workers.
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
			
			// Worker and Direct_Worker are the leaf forms of that chain, so only their id and name
			// fields are resolved.
			wrkrForm = app.getForm(workerFormStr);
			wrkrFrmId = wrkrForm.getFormId();
			wrkrIdId = wrkrForm.getFormField(workerIdStr).getFormComponentId();
			wrkrNameId = wrkrForm.getFormField(workerNameStr).getFormComponentId();
			
			drtWrkrForm = app.getForm(drtWrkrFormStr);
			drtWrkrFrmId = drtWrkrForm.getFormId();
			drtWrkrIdId = drtWrkrForm.getFormField(drtWrkrIdStr).getFormComponentId();
			drtWrkrNameId = drtWrkrForm.getFormField(drtWrkrNameStr).getFormComponentId();

			// This is the last group resolved, so it is filled only when every earlier lookup
			// succeeded.
			expressionTestForm = app.getForm(expressionTestFormStr);
			expressionTestFormId = expressionTestForm.getFormId();
			expLatitudeId = expressionTestForm.getFormField(expLatitudeStr).getFormComponentId();
			expLongitudeId = expressionTestForm.getFormField(expLongitudeStr).getFormComponentId();
			expCityId = expressionTestForm.getFormField(expCityStr).getFormComponentId();

			// Reached only when no exception occurred, which makes it the single sign in the log
			// that every id was set.
			LOGGER.log(Level.SEVERE, "successfully initialized all Form Component Ids.......");

		} catch(Exception  exp){
			// Catches every Exception and logs it with its stack trace. The constructor still
			// returns normally, so the caller gets an object whose fields after the failing step
			// are null and cannot tell this apart except from the log or by checking for null.
			LOGGER.log(Level.SEVERE, "exception while initializing Form component Ids using ReadMeta.....", exp);
		}
	}
}

/*
 * Gives the unit tests resolved handles to the forms and fields of one application, fetched by
 * APP_NAME. Each nested holder names a UTForm and its UTFormField, UTNameField or UTAddressField
 * members by link name when it is constructed. On the first getInstance call the holder fetches
 * the application, looks up its ZCForm, passes the app to the UTForm's init and passes the ZCForm
 * to each field's init. The holder caches itself in a static field, so later calls return the same
 * resolved objects without reading metadata again. EmployeeForm also walks from the Employee form
 * into its blueprint job form, that form's log subforms and the vehicle subform.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.List;

public class ReadApp {

    /**
     * Every holder passes this name to MetaManagerBean.getApplication, so changing it points all
     * holders at another application at once.
     */
    public static final String APP_NAME = "cpareadtestapp";

    /**
     * Runs a fresh lookup through the MetaManagerBean singleton on each call. Each holder's init
     * calls it once, so resolving five holders means five lookups. Any exception from the lookup
     * propagates out of the caller's getInstance.
     */
    private static ZCApplication getZCApplication() throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        return mmb.getApplication(APP_NAME);
    }

    /**
     * Throws on every call, so not even code inside ReadApp can create an instance. The class is
     * used only through its static members and nested holders.
     */
    private ReadApp() throws Exception {
        throw new Exception("Constructor to this class is forbidden");
    }

    /**
     * Readies the order and expression forms, which the older form of this app set up in one call.
     */
    public static void init() throws Exception {
        // Each getInstance call builds and resolves its holder only if it has not been built yet.
        // If OrderForm fails, ExpressionTestForm is never loaded. Every other holder stays
        // unresolved until a test asks for it.
        OrderForm.getInstance();
        ExpressionTestForm.getInstance();
    }

	public static class OrderForm {
		/**
		 * Null until the first getInstance call, then holds the one cached holder.
		 */
		private static OrderForm instance;
		
		/**
		 * These objects are created with link names only, before any metadata is read; init
		 * resolves them later against the Order form.
		 */
		public UTForm form = new UTForm("Order");
		public UTFormField orderId = new UTFormField("Order_Id");
		public UTFormField orderDate = new UTFormField("Order_Date");
		public UTFormField orderProductId = new UTFormField("Order_Product_Id_Inline_SS");
		public UTFormField orderAddress = new UTFormField("Order_Address_Composite");
		public UTFormField orderPrice = new UTFormField("Order_Price");
		
		/**
		 * Built from the system record link ID's label name rather than a name specific to this
		 * form, so the same name is resolved on each form that declares it.
		 */
		public UTFormField orderRecordLinkID = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());

		private OrderForm() {
		}
		
		public static OrderForm getInstance() throws Exception {
			// The instance is stored before init runs. If init throws, the next call finds it
			// non-null and returns the partly resolved holder without retrying.
			if (instance == null) {
				instance = new OrderForm();
				instance.init();
			}
			return instance;
		}
		
		/**
		 * Public, so it can be called again on the cached instance, which repeats every lookup
		 * against the same field objects. The ZCForm is found by the link name the UTForm already
		 * holds before its own init call.
		 */
		public void init() throws Exception {
			ZCApplication app = getZCApplication();
			ZCForm orderForm = app.getForm(form.getLinkName());
			form.init(app);
			orderId.init(orderForm);
			orderDate.init(orderForm);
			orderProductId.init(orderForm);
			orderAddress.init(orderForm);
			orderPrice.init(orderForm);
			orderRecordLinkID.init(orderForm);
		}
	}
	
	public static class ExpressionTestForm {
		/**
		 * Public and non-final, so tests can read or replace it directly. getInstance treats any
		 * non-null value as already resolved, and setting it back to null makes the next call
		 * build a new holder.
		 */
		public static ExpressionTestForm instance;
		
		public UTForm form = new UTForm("ExpressionTestForm");
		public UTFormField city = new UTFormField("Exp_Test_City");
		public UTFormField latitude = new UTFormField("Exp_Latitude");
		public UTFormField longitude = new UTFormField("Exp_Longitude");
		
		private ExpressionTestForm() {
			
		}
		
		/**
		 * Same lazy pattern as OrderForm: creation and init happen together on the first call
		 * only.
		 */
		public static ExpressionTestForm getInstance() throws Exception {
			if (instance == null) {
				instance = new ExpressionTestForm();
				instance.init();
			}
			return instance;
		}
		
		public void init() throws Exception {
			ZCApplication app = getZCApplication();
			// Latitude, longitude and city all resolve against this one ZCForm.
			ZCForm expTestForm = app.getForm(form.getLinkName());
			form.init(app);
			city.init(expTestForm);
			latitude.init(expTestForm);
			longitude.init(expTestForm);
		}
	}
	
	public static class DepartmentForm {
		private static DepartmentForm instance;
		
		public UTForm form = new UTForm("Department");
		public UTFormField deptNo = new UTFormField("Department_No");
		public UTFormField deptName = new UTFormField("Department_Name");
		public UTFormField deptLoc = new UTFormField("Department_Location");
		public UTFormField deptEmpLookup = new UTFormField("Department_Employee_MS_Lookup");
		public UTFormField deptRevenuePerHead = new UTFormField("Department_Revenue_PerHead");
		public UTFormField deptRecordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		/**
		 * Together with the three description fields below, each field here gets its own init call
		 * against the Department form.
		 */
		public UTFormField deptAccountC4Integ = new UTFormField("Department_Account_C4_Integ");

		/**
		 * The old multiline, new varchar and new multiline description variants are kept as
		 * separate fields of the same form, and each is resolved independently.
		 */
		public UTFormField deptDescriptionOldMultilineFF = new UTFormField("Department_Description_Old_Multiline_FF");
		public UTFormField deptDescriptionNewVarcharFF = new UTFormField("Department_Description_New_Varchar_FF");
		public UTFormField deptDescriptionNewMultilineFF = new UTFormField("Department_Description_New_Multiline_FF");
		
		private DepartmentForm() {
			
		}
		
		public static DepartmentForm getInstance() throws Exception {
			if (instance == null) {
				// Builds and resolves into a local variable and publishes to instance only after
				// init returns. A failed init leaves instance null, so the next call tries again
				// from scratch.
				DepartmentForm created = new DepartmentForm();
				created.init();
				instance = created;
			}
			return instance;
		}
		
		public void init() throws Exception {
			ZCApplication app = getZCApplication();
			ZCForm deptForm = app.getForm(form.getLinkName());
			form.init(app);
			deptNo.init(deptForm);
			deptName.init(deptForm);
			deptLoc.init(deptForm);
			deptEmpLookup.init(deptForm);
			deptRevenuePerHead.init(deptForm);
			deptRecordLinkId.init(deptForm);
			deptAccountC4Integ.init(deptForm);
			deptDescriptionOldMultilineFF.init(deptForm);
			deptDescriptionNewVarcharFF.init(deptForm);
			deptDescriptionNewMultilineFF.init(deptForm);
		}
	}
	
	public static class ChildrenForm {
		private static ChildrenForm instance;
		
		public UTForm form = new UTForm("Children");
		/**
		 * A UTNameField rather than a plain UTFormField, yet it resolves through the same
		 * init(ZCForm) call as the plain fields.
		 */
		public UTNameField childNameComposite = new UTNameField("Child_Name_Composite"); 
		public UTFormField childNickName = new UTFormField("Child_Nick_Name");
		public UTFormField childAge = new UTFormField("Child_Age");
		public UTFormField childAddedTime = new UTFormField("Added_Time");
		public UTFormField childGender = new UTFormField("Child_Gender_Inline_SS");
		public UTFormField childDOB = new UTFormField("Child_DOB");
		public UTFormField childSchoolSSLookup = new UTFormField("Child_School_SS_Lookup");
		public UTFormField childCollegeSSLookup = new UTFormField("Child_College_SS_Lookup");
		public UTFormField childHobbyMSLookup = new UTFormField("Child_Hobby_MS_Lookup");
		public UTFormField recordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());

		
		private ChildrenForm() {
			
		}

		public static ChildrenForm getInstance() throws Exception {
			if (instance == null) {
				instance = new ChildrenForm();
				instance.init();
			}
			return instance;
		}
		/**
		 * Resolves the fields in an order that differs from their declaration order; each call
		 * takes only the shared children ZCForm.
		 */
		public void init() throws Exception {
			ZCApplication app = getZCApplication();
			ZCForm childrenForm = app.getForm(form.getLinkName());
			form.init(app);
			childNameComposite.init(childrenForm);
			childNickName.init(childrenForm);
			childAge.init(childrenForm);
			childGender.init(childrenForm);
			childDOB.init(childrenForm);
			recordLinkId.init(childrenForm);
			childAddedTime.init(childrenForm);
			childSchoolSSLookup.init(childrenForm);
			childCollegeSSLookup.init(childrenForm);
			childHobbyMSLookup.init(childrenForm);
		}
	}
	
	public static class SchoolForm {
		private static SchoolForm instance;
		
		public UTForm form = new UTForm("School");
		public UTFormField schoolName = new UTFormField("School_Name");
		public UTFormField schoolCity = new UTFormField("School_City");
		/**
		 * This lookup is resolved on the School form; the Teacher form's own fields are resolved
		 * only through TeacherForm.
		 */
		public UTFormField schoolTeacherSSLookup = new UTFormField("School_Teacher_Principal_SS_Lookup");
		
		private SchoolForm() {
			
		}

		public static SchoolForm getInstance() throws Exception {
			if (instance == null) {
				instance = new SchoolForm();
				instance.init();
			}
			return instance;
		}
		
		public void init() throws Exception {
			ZCApplication app = getZCApplication();
			// Three fields in total, all resolved against the School ZCForm found by the UTForm's
			// link name.
			ZCForm schoolForm = app.getForm(form.getLinkName());
			form.init(app);
			schoolName.init(schoolForm);
			schoolCity.init(schoolForm);
			schoolTeacherSSLookup.init(schoolForm);
		}
	}
	
	public static class CollegeForm {
		private static CollegeForm instance;
		
		public UTForm form = new UTForm("College");
		public UTFormField collegeName = new UTFormField("College_Name");
		
		private CollegeForm() {
			
		}

		public static CollegeForm getInstance() throws Exception {
			if (instance == null) {
				instance = new CollegeForm();
				instance.init();
			}
			return instance;
		}
		
		/**
		 * One field only, so init is a single form lookup plus one field call.
		 */
		public void init() throws Exception {
			ZCApplication app = getZCApplication();
			ZCForm collegeForm = app.getForm(form.getLinkName());
			form.init(app);
			collegeName.init(collegeForm);
		}
	}
	
	public static class TeacherForm {
		private static TeacherForm instance;
		
		public UTForm form = new UTForm("Teacher");
		public UTFormField teacherName = new UTFormField("Teacher_Name");
		
		private TeacherForm() {
			
		}
		
		public static TeacherForm getInstance() throws Exception {
			if (instance == null) {
				instance = new TeacherForm();
				instance.init();
			}
			return instance;
		}
		
		/**
		 * Mirrors CollegeForm: one form lookup, then one field resolved on it.
		 */
		public void init() throws Exception {
			ZCApplication app = getZCApplication();
			ZCForm teacherForm = app.getForm(form.getLinkName());
			form.init(app);
			teacherName.init(teacherForm);
		}
	}
	
	/**
	 * Largest holder. Besides the Employee form's own fields, it resolves fields on the blueprint
	 * job form linked to Employee, on that form's stage log and transition log subforms, and on
	 * the vehicle subform. The nested constant classes only carry string values, and nothing here
	 * resolves them against metadata.
	 */
	public static class EmployeeForm {

    	/**
    	 * Plain display values containing spaces, not link names.
    	 */
    	public static class CarModel {
    	    public static final String HYUNDAI_TUSCON = "Hyundai Tuscon";
    	    public static final String LAMBORGHINI_COUNTACH = "Lamborghini Countach";
    	    public static final String LAMBORGHINI_URUS = "Lamborghini Urus";
    	    public static final String SUZUKI_VITARA = "Suzuki Vitara";
    	    public static final String TOYOTA_FORTUNER = "Toyota Fortuner";
    	}
    	
    	/**
    	 * Blueprint names use underscores, while the stage values below use spaces, so each value
    	 * must be passed exactly as written.
    	 */
    	public static class Blueprint {
    		public static final String LEAVE_APPLICATION = "Leave_Application";
    		public static final String ASSERT_REQUEST = "Assert_Request";
    	}
    	
    	/**
    	 * Stage values for both blueprints sit in one class; no code here ties a stage to its
    	 * blueprint.
    	 */
    	public static class BlueprintStage {
    		public static final String APPLIED = "Applied";
    		public static final String MANAGER_APPROVED = "Manager Approved";
    		public static final String HR_APPROVED = "HR Approved";
    		public static final String LEAVE_GRANTED = "Leave Granted";
    		public static final String REQUESTED = "Requested";
    		public static final String OPEN = "Open";
    		public static final String ASSIGNED_TO_PITSTOP = "Assigned to Pitstop";
    		public static final String ASSIGNED_TO_TECHNICIAN = "Assigned to Technician";
    		public static final String IN_PROGRESS = "In Progress";
    		public static final String CLOSED = "Closed";
    	}
    	
    	public static class Transition {
    		public static final String LEAVE_APP_APPROVE_BY_MANAGER = "Approve_by_Manager";
    		public static final String APPROVE_BY_HR = "Approve_by_HR";
    		public static final String GRANT_LEAVE = "Grant_Leave";
    		/**
    		 * Same value as LEAVE_APP_APPROVE_BY_MANAGER, so code that maps the string back to a
    		 * constant cannot tell the two apart; only the blueprint in use says which one is
    		 * meant.
    		 */
    		public static final String ASSERT_REQ_APPROVE_BY_MANAGER = "Approve_by_Manager";
    		public static final String OPEN_REQUEST = "Open_Request";
    		public static final String ASSIGN_TO_PITSTOP = "Assign_to_Pitstop";
    		public static final String ASSIGN_TO_TECHNICIAN = "Assign_to_Technician";
    		public static final String ACCEPT_TICKET = "Accept_Ticket";
    		public static final String CLOSE_REQUEST = "Close_Request";
    		
    	}
    	
    	private static EmployeeForm instance;
        
        public UTForm form = new UTForm("Employee");
        /**
         * Named after the blueprint job form, but it is never passed to init; its id is set
         * directly from the job form linked to Employee.
         */
        public UTForm blueprintJobForm = new UTForm("Employee_BlueprintJob");
        /**
         * Named by the platform's stage log label. Like transitionLogsSubForm below, it gets its
         * id from the subform reached through the job form rather than from an init call.
         */
        public UTForm stageLogsSubForm = new UTForm(BlueprintConstants.JOB_FIELDS.STAGE_LOGS.getLabelname());
        public UTForm transitionLogsSubForm = new UTForm(BlueprintConstants.JOB_FIELDS.TRANSITION_LOGS.getLabelname());
        
        /**
         * Both empRecordLinkId and recordLinkId below are separate objects for the same system
         * field, and each is resolved on the Employee form.
         */
        public UTFormField empRecordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        public UTFormField empSection = new UTFormField("Emp_Section");
        public UTFormField empChildrenSubFormField = new UTFormField("Emp_Children_Subform");
        public UTFormField empChildSSLookup = new UTFormField("Emp_Child_SS_Lookup");
        public UTFormField empHobbyLookupField = new UTFormField("Emp_Hobby_MS_Lookup");
        public UTFormField empHobbyMSCheckBox = new UTFormField("Emp_Hobby_MS");
        public UTFormField empDevicesMSCheckBox = new UTFormField("Emp_Devices_MS");
        public UTFormField empWorkingCity = new UTFormField("Emp_Working_City");
        public UTFormField empBonus = new UTFormField("Emp_Bonus");
        public UTFormField empNo = new UTFormField("Emp_No");
        public UTFormField empSalary = new UTFormField("Emp_Salary");
        public UTFormField empMSLookupCompositeName = new UTFormField("Emp_Composite_Field_Form_Name_MS_Lookup");
        public UTFormField empMSLookupCompositeAddress = new UTFormField("Emp_Composite_Field_Form_Address_MS_Lookup");
        /** Earlier names of the two lookups above; they refer to the same fields. */
        public UTFormField empMSLookupCompositeNameStr = empMSLookupCompositeName;
        public UTFormField empMSLookupCompositeAddressStr = empMSLookupCompositeAddress;
        public UTFormField empDeviceMSLookup = new UTFormField("Emp_Device_MS_Lookup");
        public UTFormField empVehicleSubform = new UTFormField("Emp_Vehicle_Subform");
        /**
         * Vehicle number and name belong to the vehicle subform, so init resolves them on that
         * subform's own ZCForm, not on Employee.
         */
        public UTFormField empVehicleSubformNumber = new UTFormField("Vehicle_Number");
        public UTNameField empVehicleSubformName = new UTNameField("Vehicle_Name");
        public UTFormField empSeatingFloor = new UTFormField("Emp_Seating_Floor");
        public UTNameField empName = new UTNameField("Emp_Name_Composite");
        public UTFormField empDeptSSLookup = new UTFormField("Emp_Dept_SS_Lookup");
        public UTFormField empLastNameOldMultilineFF = new UTFormField("Emp_Last_Name_Old_Multiline_FF");
        public UTFormField empLastNameNewVarcharFF = new UTFormField("Emp_Last_Name_New_Varchar_FF");
        public UTFormField empShiftTime = new UTFormField("Emp_Shift_Time");
        public UTFormField empWorkDescriptionNewMultilineFF = new UTFormField("Emp_Work_Description_New_Multiline_FF");
        public UTFormField empCurrManagerSelfLookup = new UTFormField("Emp_Cur_Manager_SS_Self_Lookup");
        public UTFormField empPrevManagersSelfLookup = new UTFormField("Emp_Prev_Managers_MS_Self_Lookup");
        public UTFormField empTaskLookup = new UTFormField("Emp_Task_SS_Lookup");
        public UTFormField empNickName = new UTFormField("Emp_Nick_Name");
        public UTFormField empGender = new UTFormField("Emp_Gender_Inline_SS");
        public UTAddressField empAddress = new UTAddressField("Emp_Address_Composite");
        public UTFormField empCityOldMultilineFF = new UTFormField("Emp_City_Old_Multiline_FF");
        public UTFormField empCityNewVarcharFF = new UTFormField("Emp_City_New_Varchar_FF");
        public UTFormField empAbout = new UTFormField("Emp_About");
        public UTFormField empDOB = new UTFormField("Emp_DOB");
        public UTFormField empGrossIncome = new UTFormField("Emp_Gross_Income");
        public UTFormField empPrevDeptLookup = new UTFormField("Emp_Prev_Department_SS_Lookup");
        public UTFormField empDeptSSLookupDiffValueDeptNo = new UTFormField("Emp_Dept_Diff_Value_Dept_No_SS_Lookup");
        public UTFormField empDeptSSLookupDiffValueDeptName = new UTFormField("Emp_Dept_Diff_Value_Dept_Name_SS_Lookup");
        public UTFormField empDeptMSLookupDiffValue = new UTFormField("Emp_Dept_Diff_Value_MS_Lookup");
        public UTFormField empStatusOldSS = new UTFormField("Emp_Status_Old_SS");
        public UTFormField empDeviceCodeMSUniqueRefField = new UTFormField("Emp_Device_Device_Code_MS_Lookup");
        public UTFormField empDeviceSSLookupField = new UTFormField("Emp_Device_SS_Lookup");
        public UTFormField empPrevManagersMSUserField = new UTFormField("Emp_Prev_Managers_MS_Users");
        public UTFormField empColleaguesMSUserField = new UTFormField("Emp_Colleagues_MS_Users");
        public UTFormField empUsersByUserName = new UTFormField("Emp_User_Name_SS_Users");
        public UTFormField empUsersByEmailId = new UTFormField("Emp_Email_Id_SS_Users");
        public UTFormField empNotes = new UTFormField("Emp_Notes");
        public UTFormField recordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        public UTFormField empARLinkField = new UTFormField("Emp_Favourite_Car");
        
        /**
         * These three blueprint-related fields are plain Employee fields and resolve on the
         * Employee form like the others.
         */
        public UTFormField empBlueprintTypeSS = new UTFormField("Emp_Blueprint_Type");
        public UTFormField empBlueprintStageLF = new UTFormField("Blueprint_Stage");
        public UTFormField empBlueprintJobSSLookup = new UTFormField("Blueprint");
        
        /**
         * Built from BlueprintConstants label names: the job-field entries resolve on the
         * blueprint job form, and the stage and transition log entries resolve on their own
         * subforms.
         */
        public UTFormField empBlueprintIdLinkField = new UTFormField(BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname());
        public UTFormField empBPJobMainFormField = new UTFormField(BlueprintConstants.JOB_FIELDS.PARENT_RECORD_ID.getLabelname());
        public UTFormField empStageLogsSubFormField = new UTFormField(BlueprintConstants.JOB_FIELDS.STAGE_LOGS.getLabelname());
        public UTFormField empStageLogsToStageLF = new UTFormField(BlueprintConstants.STAGE_LOGS.TO_STAGE.getLabelname());
        public UTFormField empStageLogsParentBPJobField = new UTFormField(BlueprintConstants.STAGE_LOGS.PARENT_RECORD_ID.getLabelname());
        
        public UTFormField empTransitionLogsSubFormField = new UTFormField(BlueprintConstants.JOB_FIELDS.TRANSITION_LOGS.getLabelname());
        public UTFormField empTransLogsTransitionIdLF = new UTFormField(BlueprintConstants.TRANSITION_LOGS.TRANSITION.getLabelname());
        public UTFormField empTransLogsParentBPJobField = new UTFormField(BlueprintConstants.TRANSITION_LOGS.PARENT_RECORD_ID.getLabelname());
        
        private EmployeeForm() {

        }

        /**
         * Publishes only after init succeeds, like DepartmentForm, so a failure anywhere in the
         * long init leaves instance null and allows a retry.
         */
        public static EmployeeForm getInstance() throws Exception {
            if (instance == null) {
            	EmployeeForm created = new EmployeeForm();
            	created.init();
            	instance = created;
            }
            return instance;
        }
        
        /**
         * The steps follow a chain: the Employee ZCForm leads to its job form, the job form's log
         * subform fields lead to the log subforms, and the vehicle subform field on Employee leads
         * to the vehicle subform.
         */
        private void init() throws Exception {
        	ZCApplication app = getZCApplication();
            ZCForm employeeForm = app.getForm(form.getLinkName());
            // If Employee has no linked job form and this returns null, the getFormId call below
            // throws a NullPointerException and the holder is never published.
            ZCForm empBlueprintJobForm = employeeForm.getRefBlueprintJobForm();
            form.init(app);
            // The job form's UTForm receives only this id; it is never passed to init.
            blueprintJobForm.setId(empBlueprintJobForm.getFormId());
            
            empRecordLinkId.init(employeeForm);
            empSection.init(employeeForm);
            empCurrManagerSelfLookup.init(employeeForm);
            empChildSSLookup.init(employeeForm);
            empPrevManagersSelfLookup.init(employeeForm);
            empNickName.init(employeeForm);
            empChildrenSubFormField.init(employeeForm);
            empHobbyLookupField.init(employeeForm);
            empHobbyMSCheckBox.init(employeeForm);
            empDevicesMSCheckBox.init(employeeForm);
            empWorkingCity.init(employeeForm);
            empBonus.init(employeeForm);
            empNo.init(employeeForm);
            empSalary.init(employeeForm);
            empMSLookupCompositeName.init(employeeForm);
            empMSLookupCompositeAddress.init(employeeForm);
            empDeviceMSLookup.init(employeeForm);
            empVehicleSubform.init(employeeForm);
            empSeatingFloor.init(employeeForm);
            empName.init(employeeForm);
            empLastNameOldMultilineFF.init(employeeForm);
            empLastNameNewVarcharFF.init(employeeForm);
            empDeptSSLookup.init(employeeForm);
            empTaskLookup.init(employeeForm);
            empShiftTime.init(employeeForm);
            empWorkDescriptionNewMultilineFF.init(employeeForm);
            empGender.init(employeeForm);
            empAddress.init(employeeForm);
            empCityOldMultilineFF.init(employeeForm);
            empCityNewVarcharFF.init(employeeForm);
            empAbout.init(employeeForm);
            empDOB.init(employeeForm);
            empGrossIncome.init(employeeForm);
            empPrevDeptLookup.init(employeeForm);
            empDeptSSLookupDiffValueDeptNo.init(employeeForm);
            empDeptSSLookupDiffValueDeptName.init(employeeForm);
            empDeptMSLookupDiffValue.init(employeeForm);
            empStatusOldSS.init(employeeForm);
            empDeviceCodeMSUniqueRefField.init(employeeForm);
            empDeviceSSLookupField.init(employeeForm);
            empPrevManagersMSUserField.init(employeeForm);
            empColleaguesMSUserField.init(employeeForm);
            empUsersByUserName.init(employeeForm);
            empUsersByEmailId.init(employeeForm);
            empNotes.init(employeeForm);
            empARLinkField.init(employeeForm);
            empBlueprintTypeSS.init(employeeForm);
            empBlueprintStageLF.init(employeeForm);
            empBlueprintJobSSLookup.init(employeeForm);
            // These two subform fields belong to the job form, not to Employee, so they resolve
            // against empBlueprintJobForm.
            empStageLogsSubFormField.init(empBlueprintJobForm);
            empTransitionLogsSubFormField.init(empBlueprintJobForm);
            recordLinkId.init(employeeForm);
            
            // Reads the public linkName of the vehicle subform field to fetch its definition from
            // Employee, then follows getRefForm to the form that holds the vehicle rows.
            ZCForm empVehicleSubForm = employeeForm.getFormField(empVehicleSubform.linkName).getRefForm();
            empVehicleSubformName.init(empVehicleSubForm);
            empVehicleSubformNumber.init(empVehicleSubForm);
            
            // The blueprint id and parent record fields also belong to the job form.
            empBlueprintIdLinkField.init(empBlueprintJobForm);
            empBPJobMainFormField.init(empBlueprintJobForm);
            // Same walk for the stage log subform: the job form's subform field leads to the child
            // ZCForm, whose fields and form id are taken next.
            ZCForm stageLogsSubForm = empBlueprintJobForm.getFormField(empStageLogsSubFormField.linkName).getRefForm();
            empStageLogsToStageLF.init(stageLogsSubForm);
            empStageLogsParentBPJobField.init(stageLogsSubForm);
            // The local ZCForm has the same name as the UTForm field, so this. is required;
            // without it the call would target the local ZCForm.
            this.stageLogsSubForm.setId(stageLogsSubForm.getFormId());
            
            // Repeats the stage log walk for the transition log subform, ending with its id set on
            // the matching UTForm.
            ZCForm transitionLogsSubForm = empBlueprintJobForm.getFormField(empTransitionLogsSubFormField.linkName)
                    .getRefForm();
            empTransLogsTransitionIdLF.init(transitionLogsSubForm);
            empTransLogsParentBPJobField.init(transitionLogsSubForm);
            this.transitionLogsSubForm.setId(transitionLogsSubForm.getFormId());
            
        }
    }
	
	public static class TaskForm {
		private static TaskForm instance;
		public UTForm form = new UTForm("Task");
		public UTFormField taskNoField = new UTFormField("Task_No");
		public UTFormField taskNameField = new UTFormField("Task_Name");
		/**
		 * A multi-select lookup back to this same Task form, resolved like any other field.
		 */
		public UTFormField dependentTaskLookupField = new UTFormField("Dependent_Task_Self_MS_Lookup");
		public UTFormField taskDescriptionField = new UTFormField("Task_Description");
		
		private TaskForm() {
			
		}
		
		public static TaskForm getInstance() throws Exception {
			if (instance == null) {
				instance = new TaskForm();
				instance.init();
			}
			return instance;
		}
		
		private void init() throws Exception {
			ZCApplication app = getZCApplication();
			// Resolves its four fields in an order that differs from their declaration order, all
			// against the one Task ZCForm.
			ZCForm taskForm = app.getForm(form.getLinkName());
			form.init(app);
			taskNoField.init(taskForm);
			dependentTaskLookupField.init(taskForm);
			taskDescriptionField.init(taskForm);
			taskNameField.init(taskForm);
		}
	}
	
	public static class HobbyForm {
		private static HobbyForm instance;
		public UTForm form = new UTForm("Hobby");
		public UTFormField hobbyNo = new UTFormField("Hobby_No");
		public UTFormField hobbyName = new UTFormField("Hobby_Name");
		public UTFormField hobbyFrequency = new UTFormField("Hobby_Frequency_Inline_SS");
		public UTFormField hobbyDescriptionOldMultilineFF = new UTFormField("Hobby_Description_Old_Multiline_FF");
		public UTFormField hobbyDescriptionNewVarcharFF = new UTFormField("Hobby_Description_New_Varchar_FF");
		public UTFormField hobbyDescriptionNewMultilineFF = new UTFormField("Hobby_Description_New_Multiline_FF");
		public UTFormField recordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		
		private HobbyForm() {
			
		}
		
		public static HobbyForm getInstance() throws Exception {
			if (instance == null) {
				instance = new HobbyForm();
				instance.init();
			}
			return instance;
		}
		
		private void init() throws Exception {
			ZCApplication app = getZCApplication();
			// Resolves every declared field, including the three description variants and the
			// record link ID, against the Hobby ZCForm.
			ZCForm hobbyForm = app.getForm(form.getLinkName());
			form.init(app);
			hobbyNo.init(hobbyForm);
			hobbyName.init(hobbyForm);
			hobbyFrequency.init(hobbyForm);
			hobbyDescriptionOldMultilineFF.init(hobbyForm);
			hobbyDescriptionNewVarcharFF.init(hobbyForm);
			hobbyDescriptionNewMultilineFF.init(hobbyForm);
			recordLinkId.init(hobbyForm);
		}
	}
	
	public static class RecordStatusForm {
		private static RecordStatusForm instance;
		public UTForm form = new UTForm("RecordStatusForm");
		public UTFormField name = new UTFormField("Rec_Status_Name");
		public UTFormField recordStatus = new UTFormField("Record_Status");
		
		private RecordStatusForm() {
			
		}
		
		public static RecordStatusForm getInstance() throws Exception {
			if (instance == null) {
				instance = new RecordStatusForm();
				instance.init();
			}
			return instance;
		}
		
		private void init() throws Exception {
			ZCApplication app = getZCApplication();
			// Two fields, both on the form named RecordStatusForm.
			ZCForm recordStatusForm = app.getForm(form.getLinkName());
			form.init(app);
			name.init(recordStatusForm);
			recordStatus.init(recordStatusForm);
		}
	}
	
	public static class CompositeFieldForm {
		private static CompositeFieldForm instance;
		public UTForm form = new UTForm("CompositeFieldForm");
		/**
		 * The four ...Str fields are plain UTFormField wrappers. Two of them share link names with
		 * nameField and addressField, so those form fields are resolved twice: once untyped and
		 * once through the typed composite classes.
		 */
		public UTFormField recordIdStr = new UTFormField("Composite_Field_Form_Record_Id");
		public UTFormField recordNameStr = new UTFormField("Composite_Field_Form_Record_Name");
		public UTFormField compositeNameFieldStr = new UTFormField("Composite_Name_field");
		public UTFormField compositeAddressFieldStr = new UTFormField("Composite_Address_Field");
		public UTNameField nameField = new UTNameField("Composite_Name_field");
		public UTAddressField addressField = new UTAddressField("Composite_Address_Field");
		
		private CompositeFieldForm() {
			
		}
		
		public static CompositeFieldForm getInstance() throws Exception {
			if (instance == null) {
				instance = new CompositeFieldForm();
				instance.init();
			}
			return instance;
		}
		
		private void init() throws Exception {
			ZCApplication app = getZCApplication();
			ZCForm compositeFieldForm = app.getForm(form.getLinkName());
			form.init(app);
			recordIdStr.init(compositeFieldForm);
			recordNameStr.init(compositeFieldForm);
			compositeNameFieldStr.init(compositeFieldForm);
			compositeAddressFieldStr.init(compositeFieldForm);
			// The typed wrappers are resolved last, on the same ZCForm as the plain wrappers with
			// the same names.
			nameField.init(compositeFieldForm);
			addressField.init(compositeFieldForm);
		}
	}
	
	public static class BulkLoaderEmployeeForm {
		private static BulkLoaderEmployeeForm instance;
		public UTForm form = new UTForm("BulkLoaderEmployeeForm");
		public UTFormField employeeId = new UTFormField("Employee_ID");
		public UTFormField employeeName = new UTFormField("Employee_Name");
		
		private BulkLoaderEmployeeForm () {
			
		}
		
		public static BulkLoaderEmployeeForm getInstance() throws Exception {
			if (instance == null) {
				instance = new BulkLoaderEmployeeForm();
				instance.init();
			}
			return instance;
		}
		
		private void init() throws Exception {
			ZCApplication app = getZCApplication();
			// Two fields, both resolved against the BulkLoaderEmployeeForm ZCForm.
			ZCForm bulkLoaderEmployeeForm = app.getForm(form.getLinkName());
			form.init(app);
			employeeId.init(bulkLoaderEmployeeForm);
			employeeName.init(bulkLoaderEmployeeForm);
		}
	}
	
	public static class EmployeeGetRecordsForm {
		private static EmployeeGetRecordsForm instance;
		public UTForm form = new UTForm("EmployeeGetRecordsForm");
		public UTFormField employeeNo = new UTFormField("Employee_No");
		public UTFormField employeeName = new UTFormField("Employee_Name");
		/**
		 * A single-select lookup back into this same form, alongside a lookup to a department
		 * form.
		 */
		public UTFormField employeeManagerSelfLookupField = new UTFormField("Employee_Manager_SS_Self_Lookup");
		public UTFormField employeeDeptSSLookupField = new UTFormField("Employee_Dept_SS_Lookup");
		
		private EmployeeGetRecordsForm() {
			
		}
		
		public static EmployeeGetRecordsForm getInstance() throws Exception {
			if (instance == null) {
				instance = new EmployeeGetRecordsForm();
				instance.init();
			}
			return instance;
		}
		
		private void init() throws Exception {
			ZCApplication app = getZCApplication();
			ZCForm employeeGetRecordsForm = app.getForm(form.getLinkName());
			form.init(app);
			employeeNo.init(employeeGetRecordsForm);
			employeeName.init(employeeGetRecordsForm);
			employeeManagerSelfLookupField.init(employeeGetRecordsForm);
			employeeDeptSSLookupField.init(employeeGetRecordsForm);
		}
	}
	
	public static class DepartmentGetRecordsForm {
		private static DepartmentGetRecordsForm instance;
		public UTForm form = new UTForm("DepartmentGetRecordsForm");
		public UTFormField deptId = new UTFormField("Dept_Id");
		public UTFormField deptName = new UTFormField("Dept_Name");
		
		private DepartmentGetRecordsForm() {
			
		}
		
		public static DepartmentGetRecordsForm getInstance() throws Exception {
			if (instance == null) {
				instance = new DepartmentGetRecordsForm();
				instance.init();
			}
			return instance;
		}
		
		private void init() throws Exception {
			ZCApplication app = getZCApplication();
			// Mirrors the employee holder above, with two fields on its own form.
			ZCForm departmentGetRecordsForm = app.getForm(form.getLinkName());
			form.init(app);
			deptId.init(departmentGetRecordsForm);
			deptName.init(departmentGetRecordsForm);
		}
	}
	
	public static class DevicesForm {
		private static DevicesForm instance;
		public UTForm form = new UTForm("Devices");
		public UTFormField deviceId = new UTFormField("Device_ID");
		public UTFormField deviceCode = new UTFormField("Device_Code");
		public UTFormField deviceName = new UTFormField("Device_Name");
		/**
		 * Device_Name and Device_Name_Composite are distinct fields on the form; only the
		 * composite one uses UTNameField.
		 */
		public UTNameField deviceNameComposite = new UTNameField("Device_Name_Composite");
		public UTFormField deviceBrandSSLookup = new UTFormField("Device_Brand_SS_Lookup");
		public UTFormField deviceBrandSecondSSLookup = new UTFormField("Device_Brand_Second_SS_Lookup");
		public UTFormField deviceBrandCodeSSUniqueRefField = new UTFormField("Device_Brand_Brand_Code_SS_Lookup");
		public UTFormField recordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		
		private DevicesForm() {
			
		}
		
		public static DevicesForm getInstance() throws Exception {
			if (instance == null) {
				instance = new DevicesForm();
				instance.init();
			}
			return instance;
		}
		
		private void init() throws Exception {
			ZCApplication app = getZCApplication();
			// Resolves in a different order from the declarations, with the record link ID last.
			ZCForm devicesForm = app.getForm(form.getLinkName());
			form.init(app);
			deviceId.init(devicesForm);
			deviceName.init(devicesForm);
			deviceNameComposite.init(devicesForm);
			deviceBrandSSLookup.init(devicesForm);
			deviceBrandSecondSSLookup.init(devicesForm);
			deviceCode.init(devicesForm);
			deviceBrandCodeSSUniqueRefField.init(devicesForm);
			recordLinkId.init(devicesForm);
		}
	}
	
	public static class BrandForm {
		private static BrandForm instance;
		public UTForm form = new UTForm("Brand");
		public UTFormField recordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		public UTFormField brandId = new UTFormField("Brand_Id");
		/**
		 * The link name is used exactly as written, lowercase n included, when the field is
		 * resolved.
		 */
		public UTNameField brandName = new UTNameField("Brand_name");
		public UTFormField brandCode = new UTFormField("Brand_Code");
		
		private BrandForm() {
			
		}
		
		public static BrandForm getInstance() throws Exception {
			if (instance == null) {
				instance = new BrandForm();
				instance.init();
			}
			return instance;
		}
		
		private void init() throws Exception {
			ZCApplication app = getZCApplication();
			ZCForm brandForm = app.getForm(form.getLinkName());
			form.init(app);
			recordLinkId.init(brandForm);
			brandId.init(brandForm);
			brandName.init(brandForm);
			brandCode.init(brandForm);
		}
	}
	
	public static class StudentForm {
		private static StudentForm instance;
		public UTForm form = new UTForm("Student");
		public UTFormField recordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		public UTFormField studentId = new UTFormField("Student_Id");
		public UTFormField studentName = new UTFormField("Student_Name");
		public UTFormField studentAddress = new UTFormField("Student_Address");
		public UTFormField studentDOB = new UTFormField("Student_DOB");
		
		private StudentForm() {
			
		}
		
		public static StudentForm getInstance() throws Exception {
			if (instance == null) {
				instance = new StudentForm();
				instance.init();
			}
			return instance;
		}
		
		private void init() throws Exception {
			ZCApplication app = getZCApplication();
			// The record link ID resolves first here, then the four student fields, all on the
			// Student ZCForm.
			ZCForm studentForm = app.getForm(form.getLinkName());
			form.init(app);
			recordLinkId.init(studentForm);
			studentId.init(studentForm);
			studentName.init(studentForm);
			studentAddress.init(studentForm);
			studentDOB.init(studentForm);
		}
	}
	
	public static class SalaryAccountForm {
		private static SalaryAccountForm instance;
		public UTForm form = new UTForm("Salary_Account");
		public UTFormField salaryAccNo = new UTFormField("Salary_Account_No");
		/**
		 * A lookup from this form to employee records; it resolves on the Salary_Account form like
		 * its sibling field.
		 */
		public UTFormField salaryAccOwnerEmpSSLookup = new UTFormField("Salary_Account_Owner_Emp_SS_Lookup");
		
		private SalaryAccountForm() {
			
		}
		
		public static SalaryAccountForm getInstance() throws Exception {
			if (instance == null) {
				instance = new SalaryAccountForm();
				instance.init();
			}
			return instance;
		}
		
		private void init() throws Exception {
			ZCApplication app = getZCApplication();
			ZCForm salaryAccForm = app.getForm(form.getLinkName());
			form.init(app);
			salaryAccNo.init(salaryAccForm);
			salaryAccOwnerEmpSSLookup.init(salaryAccForm);
		}
	}
	
	/**
	 * Declares no constructor, so unlike the other holders its default constructor is public;
	 * getInstance still caches a single instance.
	 */
	public static class MaxJoinForm {
		private static MaxJoinForm instance;
		public UTForm form = new UTForm("Max_Join_Form");
		
		public UTFormField basicFieldSingleLine = new UTFormField("Basic_Field_Single_Line");
		public UTFormField multiSelectField = new UTFormField("Multi_Select");
		
		public UTFormField ssSelfLookupField1 = new UTFormField("SS_Self_Lookup1");
		public UTFormField ssSelfLookupField2 = new UTFormField("SS_Self_Lookup2");
		public UTFormField ssSelfLookupField3 = new UTFormField("SS_Self_Lookup3");
		public UTFormField ssSelfLookupField4 = new UTFormField("SS_Self_Lookup4");
		public UTFormField ssSelfLookupField5 = new UTFormField("SS_Self_Lookup5");
		public UTFormField ssSelfLookupField6 = new UTFormField("SS_Self_Lookup6");
		public UTFormField ssSelfLookupField7 = new UTFormField("SS_Self_Lookup7");
		public UTFormField ssSelfLookupField8 = new UTFormField("SS_Self_Lookup8");
		public UTFormField ssSelfLookupField9 = new UTFormField("SS_Self_Lookup9");
		public UTFormField ssSelfLookupField10 = new UTFormField("SS_Self_Lookup10");
		public UTFormField ssSelfLookupField11 = new UTFormField("SS_Self_Lookup11");
		public UTFormField ssSelfLookupField12 = new UTFormField("SS_Self_Lookup12");
		public UTFormField ssSelfLookupField13 = new UTFormField("SS_Self_Lookup13");
		public UTFormField ssSelfLookupField14 = new UTFormField("SS_Self_Lookup14");
		public UTFormField ssSelfLookupField15 = new UTFormField("SS_Self_Lookup15");
		public UTFormField ssSelfLookupField16 = new UTFormField("SS_Self_Lookup16");
		public UTFormField ssSelfLookupField17 = new UTFormField("SS_Self_Lookup17");
		public UTFormField ssSelfLookupField18 = new UTFormField("SS_Self_Lookup18");
		
		public UTNameField nameCompositeField1 = new UTNameField("Name_Composite1");
		public UTNameField nameCompositeField2 = new UTNameField("Name_Composite2");
		public UTNameField nameCompositeField3 = new UTNameField("Name_Composite3");
		public UTNameField nameCompositeField4 = new UTNameField("Name_Composite4");
		public UTNameField nameCompositeField5 = new UTNameField("Name_Composite5");
		public UTNameField nameCompositeField6 = new UTNameField("Name_Composite6");
		public UTNameField nameCompositeField7 = new UTNameField("Name_Composite7");
		public UTNameField nameCompositeField8 = new UTNameField("Name_Composite8");
		
		public UTAddressField addressCompositeField1 = new UTAddressField("Address_Composite1");
		public UTAddressField addressCompositeField2 = new UTAddressField("Address_Composite2");
		public UTAddressField addressCompositeField3 = new UTAddressField("Address_Composite3");
		public UTAddressField addressCompositeField4 = new UTAddressField("Address_Composite4");
		public UTAddressField addressCompositeField5 = new UTAddressField("Address_Composite5");
		public UTAddressField addressCompositeField6 = new UTAddressField("Address_Composite6");
		public UTAddressField addressCompositeField7 = new UTAddressField("Address_Composite7");
		public UTAddressField addressCompositeField8 = new UTAddressField("Address_Composite8");

		/**
		 * Declared after the fields they list because field initializers run in source order;
		 * moved above them, List.of would receive nulls and throw NullPointerException. The lists
		 * are immutable and hold the same objects as the named fields, so resolving through a list
		 * also resolves the named field.
		 */
		public List<UTFormField> ssLookupFields = List.of(ssSelfLookupField1,ssSelfLookupField2,ssSelfLookupField3,ssSelfLookupField4,ssSelfLookupField5,ssSelfLookupField6,ssSelfLookupField7,ssSelfLookupField8,ssSelfLookupField9,ssSelfLookupField10,ssSelfLookupField11,ssSelfLookupField12,ssSelfLookupField13,ssSelfLookupField14,ssSelfLookupField15,ssSelfLookupField16,ssSelfLookupField17,ssSelfLookupField18);
		public List<UTNameField> nameCompositeFields = List.of(nameCompositeField1,nameCompositeField2,nameCompositeField3,nameCompositeField4,nameCompositeField5,nameCompositeField6,nameCompositeField7,nameCompositeField8);
		public List<UTAddressField> addressCompositeFields = List.of(addressCompositeField1,addressCompositeField2,addressCompositeField3,addressCompositeField4,addressCompositeField5,addressCompositeField6,addressCompositeField7,addressCompositeField8);
		
		public static MaxJoinForm getInstance() throws Exception{
			if(instance == null) {
				instance = new MaxJoinForm();
				instance.init();
			}
			
			return instance;
		}
		
		/**
		 * Resolves 2 plain fields, then 18 lookups, 8 name composites and 8 address composites in
		 * list order, 36 init calls in all, each against the same ZCForm.
		 */
		private void init() throws Exception {
			ZCApplication zcApp = getZCApplication();
			ZCForm zcForm = zcApp.getForm(form.getLinkName());
			form.init(zcApp);
			basicFieldSingleLine.init(zcForm);
			multiSelectField.init(zcForm);
			
			for(UTFormField utFormField : ssLookupFields) {
				utFormField.init(zcForm);
			}
			
			for(UTNameField utNameField : nameCompositeFields) {
				utNameField.init(zcForm);
			}
			
			for(UTAddressField utAddressField : addressCompositeFields) {
				utAddressField.init(zcForm);
			}
		}
		
	}
	
	
	/**
	 * Holds two UTNameField composites on one form, Name and Contact_Person_Name, plus the record
	 * link ID.
	 */
	public static class DuplicateSubFieldLabelNameTest {
        private static DuplicateSubFieldLabelNameTest instance;
        
        public UTForm form = new UTForm("DuplicateSubFieldLabelNameTest");
        public UTNameField name = new UTNameField("Name");
        public UTNameField contactPersonName = new UTNameField("Contact_Person_Name");
        public UTFormField recordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());

        private DuplicateSubFieldLabelNameTest() {

        }

        public static DuplicateSubFieldLabelNameTest getInstance() throws Exception {
            if (instance == null) {
            	instance = new DuplicateSubFieldLabelNameTest();
            	instance.init();
            }
            return instance;
        }
        
        private void init() throws Exception {
        	ZCApplication app = getZCApplication();
            // The local ZCForm is called form and shadows the UTForm field, so this.form is needed
            // both to read the link name and to init the UTForm.
            ZCForm form = app.getForm(this.form.getLinkName());
            this.form.init(app);
            name.init(form);
            contactPersonName.init(form);
            recordLinkId.init(form);
        }
    }
}

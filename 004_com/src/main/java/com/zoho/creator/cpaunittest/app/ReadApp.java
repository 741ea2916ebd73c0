/*
 * Resolves the forms and fields of the test application named by APP_NAME from the application
 * metadata, so tests can read their ids and wrappers. Every lookup goes through getZCApplication,
 * which asks the MetaManagerBean singleton for the application by name. Order and
 * ExpressionFieldForm are enum singletons whose Long ids stay null until ReadApp.init runs. The
 * other nested classes are lazy singletons that build and initialise themselves on their first
 * getInstance call. Each init fetches its ZCForm by link name and hands it to every field wrapper
 * it declares; subforms and the blueprint job form are reached through a parent form instead.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

/**
 * Static holder only: it exposes the application name, the shared application lookup and one
 * nested singleton per form.
 */
public class ReadApp {
	
	/**
	 * Link name of the application that every init in this class reads from; each form named below
	 * is fetched from it with getForm.
	 */
	public static final String APP_NAME = "cpareadtestapp";
	
	/**
	 * Throwing here, on top of the private modifier, means even a reflective constructor call
	 * fails, so the class is reachable only through its statics.
	 */
	private ReadApp() throws Exception {
		throw new Exception("Constructor to this class is forbidden");
	}
	
	/**
	 * Asks the MetaManagerBean singleton for the application on every call rather than storing it
	 * in a field, and every nested init calls it.
	 */
	private static ZCApplication getZCApplication() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return mmb.getApplication(APP_NAME);
	}
	
	/**
	 * Must run before any id is read from Order or ExpressionFieldForm, whose Long fields start
	 * null. It fetches the application once and passes it to both enums. The class-based
	 * singletons below neither need nor use it. Calling it again runs both enum inits again and
	 * overwrites their ids.
	 */
	public static void init() throws Exception {
		ZCApplication app = getZCApplication();
		Order.INSTANCE.init(app);
		ExpressionFieldForm.INSTANCE.init(app);
	}
	
	/**
	 * Enum singleton whose one INSTANCE keeps its state in public fields, in pairs of a link name
	 * and the component id resolved from it.
	 */
	public enum ExpressionFieldForm {
		INSTANCE;
		
		public String formStr = "ExpressionTestForm";
		/**
		 * Null until init runs; the same holds for the other Long ids in this enum.
		 */
		public Long formId;
		
		public String cityStr = "Exp_Test_City";
		public Long cityId;
		
		public String latitudeStr = "Exp_Latitude";
		public Long latitudeId;
		
		public String longitudeStr = "Exp_Longitude";
		public Long longitudeId;
		
		/**
		 * Gets the form id from the form found by formStr, then each field's component id through
		 * getFormField on that same form. The Str fields are public and not final, so changing one
		 * before init changes which field is looked up.
		 */
		public void init(ZCApplication app) throws Exception {
			ZCForm exprFieldForm = app.getForm(formStr);
			formId = exprFieldForm.getFormId();
			cityId = exprFieldForm.getFormField(cityStr).getFormComponentId();
			latitudeId = exprFieldForm.getFormField(latitudeStr).getFormComponentId();
			longitudeId = exprFieldForm.getFormField(longitudeStr).getFormComponentId();
		}
	}
	
	/**
	 * Same pattern as ExpressionFieldForm, except that the composite address field has no id field
	 * of its own and is kept as a UTAddressField wrapper instead.
	 */
	public enum Order {
		INSTANCE;
		
		public String orderFormStr = "Order";
		public Long orderFormId;
		
		
		public String orderDateStr = "Order_Date";
		public Long orderDateId;
		
		public String orderIdStr = "Order_Id";
		public Long orderIdId;
		
		public String orderProductIdStr = "Order_Product_Id_Inline_SS";
		public Long orderProductIdId;
		
		/**
		 * Only the link name is stored here; init wraps it in orderAddressWrapped rather than
		 * resolving one component id.
		 */
		public String orderAddressStr = "Order_Address_Composite";
		public String orderPriceStr = "Order_Price";
		public Long orderPriceId;
		
		public UTAddressField orderAddressWrapped;
		
		/**
		 * Ids are assigned one after another. If a lookup throws partway, fields assigned earlier
		 * keep their new values and later ones keep their old values, which are null on the first
		 * run.
		 */
		public void init(ZCApplication app) throws Exception {
			ZCForm orderForm = app.getForm(orderFormStr);
			orderFormId = orderForm.getFormId();
			orderDateId = orderForm.getFormField(orderDateStr).getFormComponentId();
			orderProductIdId = orderForm.getFormField(orderProductIdStr).getFormComponentId();
			orderIdId = orderForm.getFormField(orderIdStr).getFormComponentId();
			// A new wrapper is built on every init, so a reference to orderAddressWrapped taken
			// before a later init still points at the older wrapper.
			orderAddressWrapped = new UTAddressField(orderAddressStr);
			orderAddressWrapped.init(orderForm);
			orderPriceId = orderForm.getFormField(orderPriceStr).getFormComponentId();
		}
	}
	
	/**
	 * Lazy singleton of wrappers for the Department form; the form and field link names are fixed
	 * when the fields are constructed and are used in init.
	 */
	public static class DepartmentForm {
		private static DepartmentForm instance;
		
		public UTForm form = new UTForm("Department");
		public UTFormField deptNo = new UTFormField("Department_No");
		public UTFormField deptName = new UTFormField("Department_Name");
		public UTFormField deptLoc = new UTFormField("Department_Location");
		public UTFormField deptEmpLookup = new UTFormField("Department_Employee_MS_Lookup");
		public UTFormField deptRevenuePerHead = new UTFormField("Department_Revenue_PerHead");
		/**
		 * Wraps the system record-link field, whose label comes from CPAEnums rather than a
		 * literal; several forms below declare the same wrapper.
		 */
		public UTFormField deptRecordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		public UTFormField deptAccountC4Integ = new UTFormField("Department_Account_C4_Integ");
		
		private DepartmentForm() {}
		
		/**
		 * Builds and initialises a local instance and publishes it only after init returns, so a
		 * failed init leaves instance null and the next call retries. Example: if the Department
		 * lookup throws on the first call, the exception reaches the caller and a second call runs
		 * the whole init again.
		 */
		public static DepartmentForm getInstance() throws Exception {
			if (instance == null) {
				DepartmentForm created = new DepartmentForm();
				created.init();
				instance = created;
			}
			return instance;
		}


		/**
		 * Public, so a caller can run it again on the cached instance. The ZCForm is fetched by
		 * the form wrapper's link name, form.init receives the application, and each field wrapper
		 * receives that ZCForm.
		 */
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
		}
	}
	
	
	/**
	 * Lazy singleton of wrappers for the Children form, including its inline single-select and
	 * lookup fields and the Added_Time field.
	 */
	public static class ChildrenForm {
		private static ChildrenForm instance;
		
		public UTForm form = new UTForm("Children");
		public UTFormField childName = new UTFormField("Child_Name");
		public UTFormField childAge = new UTFormField("Child_Age");
		public UTFormField childAddedTime = new UTFormField("Added_Time");
		public UTFormField childGender = new UTFormField("Child_Gender_Inline_SS");
		public UTFormField childDOB = new UTFormField("Child_DOB");
		public UTFormField childSchoolSSLookup = new UTFormField("Child_School_SS_Lookup");
		public UTFormField childCollegeSSLookup = new UTFormField("Child_College_SS_Lookup");
		public UTFormField childHobbyMSLookup = new UTFormField("Child_Hobby_MS_Lookup");
		public UTFormField recordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		
		private ChildrenForm() {}
		
		/**
		 * Unlike DepartmentForm, assigns instance before init. If init throws, the
		 * half-initialised object stays cached and later calls return it without retrying.
		 */
		public static ChildrenForm getInstance() throws Exception {
			if (instance == null) {
				instance = new ChildrenForm();
				instance.init();
			}
			return instance;
		}

		/**
		 * Public like DepartmentForm.init; every field wrapper receives the same childrenForm,
		 * fetched once by link name.
		 */
		public void init() throws Exception {
			ZCApplication app = getZCApplication();
			ZCForm childrenForm = app.getForm(form.getLinkName());
			form.init(app);
			childName.init(childrenForm);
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
	
	/**
	 * Lazy singleton of wrappers for the School form, with the same publish-before-init behaviour
	 * as ChildrenForm.
	 */
	public static class SchoolForm {
		private static SchoolForm instance;
		
		public UTForm form = new UTForm("School");
		public UTFormField schoolName = new UTFormField("School_Name");
		public UTFormField schoolCity = new UTFormField("School_City");
		public UTFormField schoolTeacherSSLookup = new UTFormField("School_Teacher_Principal_SS_Lookup");
		
		private SchoolForm() {}
		
		public static SchoolForm getInstance() throws Exception {
			if (instance == null) {
				instance = new SchoolForm();
				instance.init();
			}
			return instance;
		}

		/**
		 * Fetches the School form once and hands it to all three field wrappers after form.init.
		 */
		public void init() throws Exception {
			ZCApplication app = getZCApplication();
			ZCForm schoolForm = app.getForm(form.getLinkName());
			form.init(app);
			schoolName.init(schoolForm);
			schoolCity.init(schoolForm);
			schoolTeacherSSLookup.init(schoolForm);
		}
	}
	
	/**
	 * Lazy singleton for the College form, holding one field wrapper.
	 */
	public static class CollegeForm {
		
		private static CollegeForm instance;
		
		public UTForm form = new UTForm("College");
		public UTFormField collegeName = new UTFormField("College_Name");
		
		private CollegeForm() {}
		
		public static CollegeForm getInstance() throws Exception {
			if (instance == null) {
				instance = new CollegeForm();
				instance.init();
			}
			return instance;
		}

		/**
		 * Same steps as the other inits: fetch by link name, init the form wrapper with the
		 * application, then the field wrapper with the form.
		 */
		public void init() throws Exception {
			ZCApplication app = getZCApplication();
			ZCForm collegeForm = app.getForm(form.getLinkName());
			form.init(app);
			collegeName.init(collegeForm);
		}
	}
	
	/**
	 * Lazy singleton for the Teacher form, holding one field wrapper.
	 */
	public static class TeacherForm {
		
		private static TeacherForm instance;
		
		public UTForm form = new UTForm("Teacher");
		
		public UTFormField teacherName = new UTFormField("Teacher_Name");
		
		private TeacherForm() {}
		
		public static TeacherForm getInstance() throws Exception {
			if (instance == null) {
				instance = new TeacherForm();
				instance.init();
			}
			return instance;
		}

		public void init() throws Exception {
			ZCApplication app = getZCApplication();
			ZCForm teacherForm = app.getForm(form.getLinkName());
			form.init(app);
			teacherName.init(teacherForm);
		}
	}
	
	/**
	 * Wrappers for the Employee form and for forms reached from it: its blueprint job form, that
	 * job form's stage-log and transition-log subforms, and the vehicle subform. The nested
	 * constant classes hold plain strings that init never reads.
	 */
	public static class EmployeeForm {
		private static EmployeeForm instance;
		
		public UTForm form = new UTForm("Employee");
		public UTForm blueprintJobForm = new UTForm("Employee_BlueprintJob");
		/**
		 * Label comes from BlueprintConstants; init sets this wrapper's id directly from the
		 * resolved subform instead of calling its init with the application.
		 */
		public UTForm stageLogsSubForm = new UTForm(BlueprintConstants.JOB_FIELDS.STAGE_LOGS.getLabelname());
		public UTForm transitionLogsSubForm = new UTForm(BlueprintConstants.JOB_FIELDS.TRANSITION_LOGS.getLabelname());
		
		/**
		 * String constants only; nothing in this class resolves them against the metadata.
		 */
		public static class CarModel {
			public static final String HYUNDAI_TUSCON = "Hyundai Tuscon";
			public static final String LAMBORGHINI_COUNTACH = "Lamborghini Countach";
			public static final String LAMBORGHINI_URUS = "Lamborghini Urus";
			public static final String SUZUKI_VITARA = "Suzuki Vitara";
			public static final String TOYOTA_FORTUNER = "Toyota Fortuner";
		}
		
		/**
		 * Link names of the two blueprints; empBlueprintTypeSS holds one of these per record, per
		 * its comment.
		 */
		public static class Blueprint {
			public static final String LEAVE_APPLICATION = "Leave_Application";
			public static final String ASSERT_REQUEST = "Assert_Request";
		}
		
		/**
		 * Stage names of both blueprints kept in one class; none is looked up by init.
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
		
		/**
		 * Both approve-by-manager constants hold the same string, so this value alone does not
		 * tell the two blueprints apart.
		 */
		public static class Transition {
			public static final String LEAVE_APP_APPROVE_BY_MANAGER = "Approve_by_Manager";
			public static final String APPROVE_BY_HR = "Approve_by_HR";
			public static final String GRANT_LEAVE = "Grant_Leave";
			public static final String ASSERT_REQ_APPROVE_BY_MANAGER = "Approve_by_Manager";
			public static final String OPEN_REQUEST = "Open_Request";
			public static final String ASSIGN_TO_PITSTOP = "Assign_to_Pitstop";
			public static final String ASSIGN_TO_TECHNICIAN = "Assign_to_Technician";
			public static final String ACCEPT_TICKET = "Accept_Ticket";
			public static final String CLOSE_REQUEST = "Close_Request";
		
		}
		
		/**
		 * empRecordLinkId and recordLinkId wrap the same system field label, and init initialises
		 * both against the Employee form.
		 */
		public UTFormField empRecordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
			
		public UTFormField empChildrenSubFormField = new UTFormField("Emp_Children_Subform");
		public UTFormField empChildSSLookup = new UTFormField("Emp_Child_SS_Lookup");
		public UTFormField empHobbyLookupField = new UTFormField("Emp_Hobby_MS_Lookup");
		public UTFormField empDevicesMSCheckBox = new UTFormField("Emp_Devices_MS");
		public UTFormField empBonus = new UTFormField("Emp_Bonus");
		public UTFormField empNo = new UTFormField("Emp_No");
		public UTFormField empSalary = new UTFormField("Emp_Salary");
		public UTFormField empMSLookupCompositeNameStr = new UTFormField("Emp_Composite_Field_Form_Name_MS_Lookup");
		public UTFormField empMSLookupCompositeAddressStr = new UTFormField("Emp_Composite_Field_Form_Address_MS_Lookup");
		public UTFormField empDeviceMSLookup = new UTFormField("Emp_Device_MS_Lookup");
		public UTFormField empVehicleSubform = new UTFormField("Emp_Vehicle_Subform");
		
		/**
		 * Fields of the vehicle subform, not of Employee; init resolves them against the form that
		 * the Emp_Vehicle_Subform field refers to.
		 */
		public UTFormField empVehicleSubformNumber = new UTFormField("Vehicle_Number");
		public UTNameField empVehicleSubformName = new UTNameField("Vehicle_Name");
		public UTFormField empSeatingFloor = new UTFormField("Emp_Seating_Floor");
		public UTNameField empName = new UTNameField("Emp_Name_Composite"); //Name Field
		public UTFormField empDeptSSLookup = new UTFormField("Emp_Dept_SS_Lookup");
		public UTFormField empShiftTime = new UTFormField("Emp_Shift_Time");
		public UTFormField empCurrManagerSelfLookup = new UTFormField("Emp_Cur_Manager_SS_Self_Lookup");
		public UTFormField empPrevManagersSelfLookup = new UTFormField("Emp_Prev_Managers_MS_Self_Lookup");
		public UTFormField empTaskLookup = new UTFormField("Emp_Task_SS_Lookup");
		public UTFormField empNickName = new UTFormField("Emp_Nick_Name");
		public UTFormField empGender = new UTFormField("Emp_Gender_Inline_SS");
		public UTAddressField empAddress = new UTAddressField("Emp_Address_Composite"); //Address Field
		public UTFormField empAbout = new UTFormField("Emp_About");
		public UTFormField empDOB = new UTFormField("Emp_DOB");
		public UTFormField empPrevDeptLookup = new UTFormField("Emp_Prev_Department_SS_Lookup");
		public UTFormField empDeptSSLookupDiffValueDeptNo = new UTFormField("Emp_Dept_Diff_Value_Dept_No_SS_Lookup");
		public UTFormField empDeptSSLookupDiffValueDeptName = new UTFormField("Emp_Dept_Diff_Value_Dept_Name_SS_Lookup");
		public UTFormField empDeptMSLookupDiffValue = new UTFormField("Emp_Dept_Diff_Value_MS_Lookup");
		public UTFormField empStatusOldSS = new UTFormField("Emp_Status_Old_SS");
		public UTFormField empDeviceCodeMSUniqueRefField = new UTFormField("Emp_Device_Device_Code_MS_Lookup");
		public UTFormField empPrevManagersMSUserField = new UTFormField("Emp_Prev_Managers_MS_Users");
		public UTFormField recordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		
		public UTFormField empARLinkField = new UTFormField("Emp_Favourite_Car");
		
		//Blueprint Fields
		public UTFormField empBlueprintTypeSS = new UTFormField("Emp_Blueprint_Type"); //Leave_Application or Assert_Request
		public UTFormField empBlueprintStageLF = new UTFormField("Blueprint_Stage");
		public UTFormField empBlueprintJobSSLookup = new UTFormField("Blueprint");
		
		//Blueprint job fields
		public UTFormField empBlueprintIdLinkField = new UTFormField(BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname());
		/**
		 * Lives on the blueprint job form; init uses its linkName to reach the stage-log subform.
		 */
		public UTFormField empStageLogsSubFormField = new UTFormField(BlueprintConstants.JOB_FIELDS.STAGE_LOGS.getLabelname());
		/**
		 * Fields of the stage-log subform itself, given that subform in init rather than the job
		 * form.
		 */
		public UTFormField empStageLogsToStageLF = new UTFormField(BlueprintConstants.STAGE_LOGS.TO_STAGE.getLabelname());
		public UTFormField empStageLogsParentBPJobField = new UTFormField(BlueprintConstants.STAGE_LOGS.PARENT_RECORD_ID.getLabelname());
		
		/**
		 * Transition-log counterpart of the stage-log group above: the subform field on the job
		 * form, then two fields of the subform.
		 */
		public UTFormField empTransitionLogsSubFormField = new UTFormField(BlueprintConstants.JOB_FIELDS.TRANSITION_LOGS.getLabelname());
		public UTFormField empTransLogsTransitionIdLF = new UTFormField(BlueprintConstants.TRANSITION_LOGS.TRANSITION.getLabelname());
		public UTFormField empTransLogsParentBPJobField = new UTFormField(BlueprintConstants.TRANSITION_LOGS.PARENT_RECORD_ID.getLabelname());
		

		private EmployeeForm() {
		}
		
		/**
		 * Publishes only after init returns, like DepartmentForm, so a failed lookup anywhere in
		 * this long init is retried on the next call.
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
		 * Private, so it runs only through getInstance. Works on three levels: the Employee form
		 * found by name, the job form obtained from it with getRefBlueprintJobForm, and subforms
		 * reached by following a parent field's getRefForm.
		 */
		private void init() throws Exception {
			
			ZCApplication app = getZCApplication();
			ZCForm employeeForm = app.getForm(form.getLinkName());
			// The job form used for the job fields comes from the Employee form itself, not from
			// an app.getForm call, even though blueprintJobForm is also initialised with the
			// application below.
			ZCForm empBlueprintJobForm = employeeForm.getRefBlueprintJobForm();
			
			form.init(app);
			blueprintJobForm.init(app);
			
			// Every wrapper from here through empBlueprintJobSSLookup is given the Employee form
			// itself.
			empRecordLinkId.init(employeeForm);
			empCurrManagerSelfLookup.init(employeeForm);
			empChildSSLookup.init(employeeForm);
			empPrevManagersSelfLookup.init(employeeForm);
			empNickName.init(employeeForm);
			empChildrenSubFormField.init(employeeForm);
			empHobbyLookupField.init(employeeForm);
			empDevicesMSCheckBox.init(employeeForm);
			empBonus.init(employeeForm);
			empNo.init(employeeForm);
			empSalary.init(employeeForm);
			empMSLookupCompositeNameStr.init(employeeForm);
			empMSLookupCompositeAddressStr.init(employeeForm);
			empDeviceMSLookup.init(employeeForm);
			empVehicleSubform.init(employeeForm);
			empSeatingFloor.init(employeeForm);
			empName.init(employeeForm);
			empDeptSSLookup.init(employeeForm);
			empTaskLookup.init(employeeForm);
			empShiftTime.init(employeeForm);
			empGender.init(employeeForm);
			empAddress.init(employeeForm);
			empAbout.init(employeeForm);
			empDOB.init(employeeForm);
			empPrevDeptLookup.init(employeeForm);
			empDeptSSLookupDiffValueDeptNo.init(employeeForm);
			empDeptSSLookupDiffValueDeptName.init(employeeForm);
			empDeptMSLookupDiffValue.init(employeeForm);
			empStatusOldSS.init(employeeForm);
			empDeviceCodeMSUniqueRefField.init(employeeForm);
			empPrevManagersMSUserField.init(employeeForm);
			empARLinkField.init(employeeForm);
			empBlueprintTypeSS.init(employeeForm);
			empBlueprintStageLF.init(employeeForm);
			empBlueprintJobSSLookup.init(employeeForm);
			
			// These two fields sit on the job form; their linkName values are read further down to
			// reach the subforms.
			empStageLogsSubFormField.init(empBlueprintJobForm);
			empTransitionLogsSubFormField.init(empBlueprintJobForm);
			
			recordLinkId.init(employeeForm);
			
			// Follows the vehicle subform field to the form it refers to; the name and number
			// wrappers are given that form, not Employee.
			ZCForm empVehicleSubForm = employeeForm.getFormField(empVehicleSubform.linkName).getRefForm();
			empVehicleSubformName.init(empVehicleSubForm);
			empVehicleSubformNumber.init(empVehicleSubForm);
			
			// Blueprint id field of the job form, given the same job form as the two subform
			// fields above.
			empBlueprintIdLinkField.init(empBlueprintJobForm);
			
			// The local variable shadows the stageLogsSubForm field, hence the this. prefix on
			// setId, which copies the subform's id straight into the UTForm wrapper.
			ZCForm stageLogsSubForm = empBlueprintJobForm.getFormField(empStageLogsSubFormField.linkName).getRefForm();
			empStageLogsToStageLF.init(stageLogsSubForm);
			empStageLogsParentBPJobField.init(stageLogsSubForm);
			this.stageLogsSubForm.setId(stageLogsSubForm.getFormId());
			
			// Same three steps for the transition-log subform: resolve it through the job form,
			// give it its two field wrappers, then copy its id.
			ZCForm transitionLogsSubForm = empBlueprintJobForm.getFormField(empTransitionLogsSubFormField.linkName).getRefForm();
			empTransLogsTransitionIdLF.init(transitionLogsSubForm);
			empTransLogsParentBPJobField.init(transitionLogsSubForm);
			this.transitionLogsSubForm.setId(transitionLogsSubForm.getFormId());
		}
	}

	/**
	 * Lazy singleton for the Task form; like ChildrenForm, it publishes the instance before init
	 * runs.
	 */
	public static class TaskForm {
		
		private static TaskForm instance;
		
		public UTForm form = new UTForm("Task");
		public UTFormField taskNoField = new UTFormField("Task_No");
		public UTFormField taskNameField = new UTFormField("Task_Name");
		public UTFormField dependentTaskLookupField = new UTFormField("Dependent_Task_Self_MS_Lookup");
		public UTFormField taskDescriptionField = new UTFormField("Task_Description");
		
		
		private TaskForm() {}
		
		public static TaskForm getInstance() throws Exception {
			if (instance == null) {
				instance = new TaskForm();
				instance.init();
			}
			return instance;
		}

		/**
		 * Private, so only getInstance runs it; every field wrapper receives the taskForm fetched
		 * by link name.
		 */
		private void init() throws Exception {
			ZCApplication app = ReadApp.getZCApplication();
			ZCForm taskForm = app.getForm(form.getLinkName());
			
			form.init(app);
			
			taskNoField.init(taskForm);
			dependentTaskLookupField.init(taskForm);
			taskDescriptionField.init(taskForm);
			taskNameField.init(taskForm);
		}
	}
	
	/**
	 * Lazy singleton for the Hobby form, including the shared record-link wrapper; publishes
	 * before init.
	 */
	public static class HobbyForm {
		
		private static HobbyForm instance;
		
		public UTForm form = new UTForm("Hobby");
		public UTFormField hobbyNo = new UTFormField("Hobby_No");
		public UTFormField hobbyName = new UTFormField("Hobby_Name");
		public UTFormField hobbyFrequency = new UTFormField("Hobby_Frequency_Inline_SS");
		public UTFormField recordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		
		private HobbyForm() {}
		
		public static HobbyForm getInstance() throws Exception {
			if (instance == null) {
				instance = new HobbyForm();
				instance.init();
			}
			return instance;
		}

		/**
		 * Fetches the Hobby form once and gives it to all four field wrappers after form.init.
		 */
		private void init() throws Exception {
			ZCApplication app = ReadApp.getZCApplication();
			ZCForm hobbyForm = app.getForm(form.getLinkName());
			form.init(app);
			hobbyNo.init(hobbyForm);
			hobbyName.init(hobbyForm);
			hobbyFrequency.init(hobbyForm);
			recordLinkId.init(hobbyForm);
		}
	}
	
	
	/**
	 * Lazy singleton for RecordStatusForm, holding a name field and a record status field.
	 */
	public static class RecordStatusForm {
		
		private static RecordStatusForm instance;
		
		public UTForm form = new UTForm("RecordStatusForm");
		public UTFormField name = new UTFormField("Rec_Status_Name");
		public UTFormField recordStatus = new UTFormField("Record_Status");
		
		
		private RecordStatusForm() {}
		
		public static RecordStatusForm getInstance() throws Exception {
			if (instance == null) {
				instance = new RecordStatusForm();
				instance.init();
			}
			return instance;
		}
		
		/**
		 * Same sequence as the other private inits: application, form by link name, form wrapper,
		 * then field wrappers.
		 */
		private void init() throws Exception {
			ZCApplication app = getZCApplication();
			
			ZCForm recordStatusForm = app.getForm(form.getLinkName());
			
			form.init(app);
			
			name.init(recordStatusForm);
			recordStatus.init(recordStatusForm);
		}
	}
	
	/**
	 * The name and address fields are each wrapped twice under one link name, once as a plain
	 * UTFormField and once as the typed UTNameField or UTAddressField.
	 */
	public static class CompositeFieldForm {
	
		private static CompositeFieldForm instance;

		public UTForm form = new UTForm("CompositeFieldForm");
		public UTFormField recordIdStr = new UTFormField("Composite_Field_Form_Record_Id");
		public UTFormField recordNameStr = new UTFormField("Composite_Field_Form_Record_Name");
		
		public UTFormField compositeNameFieldStr = new UTFormField("Composite_Name_field");
		public UTFormField compositeAddressFieldStr = new UTFormField("Composite_Address_Field");
		
		public UTNameField nameField = new UTNameField("Composite_Name_field");
		public UTAddressField addressField = new UTAddressField("Composite_Address_Field");
		
		private CompositeFieldForm() {}

		public static CompositeFieldForm getInstance() throws Exception {
			if (instance == null) {
				instance = new CompositeFieldForm();
				instance.init();
			}
			return instance;
		}

		/**
		 * All six field wrappers, both copies of the composite fields included, are given the same
		 * compositeFieldForm.
		 */
		private void init() throws Exception {
			ZCApplication app = getZCApplication();
			ZCForm compositeFieldForm = app.getForm(form.getLinkName());
			form.init(app);
			
			recordIdStr.init(compositeFieldForm);
			recordNameStr.init(compositeFieldForm);
			compositeNameFieldStr.init(compositeFieldForm);
			compositeAddressFieldStr.init(compositeFieldForm);
			
			nameField.init(compositeFieldForm);
			addressField.init(compositeFieldForm);
		}
	}
	
	/**
	 * Lazy singleton for BulkLoaderEmployeeForm with an id field and a name field; publishes
	 * before init.
	 */
	public static class BulkLoaderEmployeeForm {
		private static BulkLoaderEmployeeForm instance;
		
		public UTForm form = new UTForm("BulkLoaderEmployeeForm");
		public UTFormField employeeId = new UTFormField("Employee_ID");
		public UTFormField employeeName = new UTFormField("Employee_Name");
		
		private BulkLoaderEmployeeForm() {}
		
		public static BulkLoaderEmployeeForm getInstance() throws Exception {
			if (instance == null) {
				instance = new BulkLoaderEmployeeForm();
				instance.init();
			}
			return instance;
		}
		
		private void init() throws Exception {
			ZCApplication app = getZCApplication();
			ZCForm bulkLoaderEmployeeForm = app.getForm(form.getLinkName());
			form.init(app);
			employeeId.init(bulkLoaderEmployeeForm);
			employeeName.init(bulkLoaderEmployeeForm);
		}
	}
	
	/**
	 * Lazy singleton for EmployeeGetRecordsForm, including its self lookup and department lookup
	 * fields.
	 */
	public static class EmployeeGetRecordsForm {
		
		private static EmployeeGetRecordsForm instance;
		
		public UTForm form = new UTForm("EmployeeGetRecordsForm");
		public UTFormField employeeNo = new UTFormField("Employee_No");
		public UTFormField employeeName = new UTFormField("Employee_Name");
		public UTFormField employeeManagerSelfLookupField = new UTFormField("Employee_Manager_SS_Self_Lookup");
		public UTFormField employeeDeptSSLookupField = new UTFormField("Employee_Dept_SS_Lookup");
		
		private EmployeeGetRecordsForm() {}
		
		public static EmployeeGetRecordsForm getInstance() throws Exception {
			if (instance == null) {
				instance = new EmployeeGetRecordsForm();
				instance.init();
			}
			return instance;
		}
		
		/**
		 * Fetches the form once and gives it to all four field wrappers after form.init.
		 */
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
	
	/**
	 * Lazy singleton for DepartmentGetRecordsForm with an id field and a name field.
	 */
	public static class DepartmentGetRecordsForm {
		
		private static DepartmentGetRecordsForm instance;
		
		public UTForm form = new UTForm("DepartmentGetRecordsForm");
		public UTFormField deptId = new UTFormField("Dept_Id");
		public UTFormField deptName = new UTFormField("Dept_Name");
		
		private DepartmentGetRecordsForm() {}
		
		public static DepartmentGetRecordsForm getInstance() throws Exception {
			if (instance == null) {
				instance = new DepartmentGetRecordsForm();
				instance.init();
			}
			return instance;
		}
		
		private void init() throws Exception {
			ZCApplication app = getZCApplication();
			ZCForm departmentGetRecordsForm = app.getForm(form.getLinkName());
			form.init(app);
			deptId.init(departmentGetRecordsForm);
			deptName.init(departmentGetRecordsForm);
		}
	}
	
	/**
	 * Lazy singleton for the Devices form, including its brand lookup and the brand-code reference
	 * field.
	 */
	public static class DevicesForm {
		
		private static DevicesForm instance;
		
		public UTForm form = new UTForm("Devices");
		public UTFormField deviceId = new UTFormField("Device_ID");
		public UTFormField deviceCode = new UTFormField("Device_Code");
		public UTFormField deviceName = new UTFormField("Device_Name");
		public UTFormField deviceBrandSSLookup = new UTFormField("Device_Brand_SS_Lookup");
		public UTFormField deviceBrandCodeSSUniqueRefField = new UTFormField("Device_Brand_Brand_Code_SS_Lookup");
		public UTFormField recordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		
		private DevicesForm() {}
		
		public static DevicesForm getInstance() throws Exception {
			if (instance == null) {
				instance = new DevicesForm();
				instance.init();
			}
			return instance;
		}
		
		/**
		 * The wrappers are initialised in a different order from their declarations, each given
		 * the same devicesForm.
		 */
		private void init() throws Exception {
			ZCApplication app = getZCApplication();
			ZCForm devicesForm = app.getForm(form.getLinkName());
			form.init(app);
			deviceId.init(devicesForm);
			deviceName.init(devicesForm);
			deviceBrandSSLookup.init(devicesForm);
			deviceCode.init(devicesForm);
			deviceBrandCodeSSUniqueRefField.init(devicesForm);
			recordLinkId.init(devicesForm);
		}
	}
	
	/**
	 * Lazy singleton for the Brand form; brandName and brandCode are UTNameField wrappers.
	 */
	public static class BrandForm {
		
		private static BrandForm instance;
		
		public UTForm form = new UTForm("Brand");
		public UTFormField recordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		public UTNameField brandName = new UTNameField("Brand_name");
		public UTNameField brandCode = new UTNameField("Brand_Code");
		
		private BrandForm() {}
		
		public static BrandForm getInstance() throws Exception {
			if (instance == null) {
				instance = new BrandForm();
				instance.init();
			}
			return instance;
		}
		/**
		 * Fetches the Brand form once and gives it to the record-link and both name-field
		 * wrappers.
		 */
		private void init() throws Exception {
			ZCApplication app = getZCApplication();
			ZCForm brandForm = app.getForm(form.getLinkName());
			form.init(app);
			recordLinkId.init(brandForm);
			brandName.init(brandForm);
			brandCode.init(brandForm);
		}
	}
	
	/**
	 * Lazy singleton for the Student form; all four data fields are declared as UTNameField
	 * wrappers.
	 */
	public static class StudentForm {
		
		private static StudentForm instance;
		
		public UTForm form = new UTForm("Student");
		public UTFormField recordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		public UTNameField studentId = new UTNameField("Student_Id");
		public UTNameField studentName = new UTNameField("Student_Name");
		public UTNameField studentAddress = new UTNameField("Student_Address");
		public UTNameField studentDOB = new UTNameField("Student_DOB");
		
		private StudentForm() {}
		
		public static StudentForm getInstance() throws Exception {
			if (instance == null) {
				instance = new StudentForm();
				instance.init();
			}
			return instance;
		}
		
		/**
		 * Fetches the Student form once and gives it to the record-link wrapper and the four
		 * UTNameField wrappers after form.init.
		 */
		private void init() throws Exception {
			ZCApplication app = getZCApplication();
			ZCForm studentForm = app.getForm(form.getLinkName());
			form.init(app);
			recordLinkId.init(studentForm);
			studentId.init(studentForm);
			studentName.init(studentForm);
			studentAddress.init(studentForm);
			studentDOB.init(studentForm);
		}
	}
}

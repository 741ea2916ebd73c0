/*
 * Gives tests lazily built, cached handles on the forms and fields of the application named by
 * APP_NAME. Each nested class declares wrappers for one form and its fields, created from link
 * names, and its getInstance builds the object, runs init, and caches it only once init returns.
 * init looks up the application through getZCApplication and fetches the ZCForm matching the form
 * wrapper's link name. It then runs form.init(app) and each field's init against that ZCForm.
 * EmployeeForm also reads its table and column names, and resolves its subform's child fields
 * against the form the subform refers to.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class CPACriteriaTestApp {
	
	/**
	 * Name passed to MetaManagerBean.getApplication; every nested init resolves its form from the
	 * application found under this name.
	 */
	public static final String APP_NAME = "cpacriteriatestapp";

	/**
	 * Throws rather than only being private, so even a reflective call cannot produce an instance;
	 * the class is used only through its static members.
	 */
	private CPACriteriaTestApp() throws Exception {
		throw new Exception("Constructor to this class is forbidden");
	}
	
	/**
	 * Looks up the application again on each call through the MetaManagerBeanImpl singleton; each
	 * nested init calls it once, so initialising several holders performs one lookup per holder.
	 */
	private static ZCApplication getZCApplication() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return mmb.getApplication(APP_NAME);
	}
	
	public static class EmployeeForm {
		
		/**
		 * Cached singleton, null until the first getInstance call whose init completes; nothing
		 * resets it afterwards, so later calls return the same object.
		 */
		private static EmployeeForm instance;
		
		/**
		 * Wrappers are created with their link names when the object is built, but are not run
		 * against any ZCForm until init.
		 */
		public UTForm form = new UTForm("Employee");
		
		/**
		 * Record link id is a system field, so its name comes from the label of
		 * CPAEnums.SystemField.RECORD_LINK_ID rather than from a literal link name.
		 */
		public UTFormField employeeRecordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		public UTFormField employeeId = new UTFormField("Employee_ID");
		public UTNameField employeeName = new UTNameField("Employee_Name_Composite");
		public UTFormField employeeHobbyMSLookup = new UTFormField("Employee_Hobby_MS_Lookup");
		public UTFormField employeeDeviceSSLookup = new UTFormField("Employee_Device_SS_Lookup");
		public UTFormField employeeLanguageCheckbox = new UTFormField("Employee_Language_MS");
		public UTFormField employeeApprover = new UTFormField("Employee_Approver_SS_User");
		// Subform
		public UTFormField employeeChildSubform = new UTFormField("Employee_Child_Subform");
		/**
		 * Child_Name and Child_Age belong to the subform's own form, not to Employee, and init
		 * resolves them there.
		 */
		public UTNameField employeeChildName = new UTNameField("Child_Name");
		public UTFormField employeeChildAge = new UTFormField("Child_Age");
		
		/**
		 * Both strings stay null until init fills them from the resolved Employee form; because
		 * getInstance returns only after init, callers see them set.
		 */
		public String tableName;
		public String employeeIdColumnName;
		
		/**
		 * Private, so getInstance is the only way to obtain an EmployeeForm, and every obtained
		 * object has been through init.
		 */
		private EmployeeForm() {
			
		}
		
		public static EmployeeForm getInstance() throws Exception {
			if (instance == null) {
				// instance is assigned only after init succeeds, so a failed init is run again on
				// the next call.
				EmployeeForm created = new EmployeeForm();
				created.init();
				instance = created;
			}
			
			return instance;
		}
		
		private void init() throws Exception {
			ZCApplication app = CPACriteriaTestApp.getZCApplication();
			// Fetched once and shared by every field init below; any exception from these steps
			// leaves the holder uncached.
			ZCForm employeeForm = app.getForm(form.getLinkName());
			
			form.init(app);
			employeeRecordLinkId.init(employeeForm);
			employeeId.init(employeeForm);
			employeeName.init(employeeForm);
			employeeHobbyMSLookup.init(employeeForm);
			employeeDeviceSSLookup.init(employeeForm);
			
			employeeChildSubform.init(employeeForm);
			
			employeeLanguageCheckbox.init(employeeForm);
			
			employeeApprover.init(employeeForm);
			
			// Read after the field inits: the table name comes straight from the form, and the
			// column name comes from the field whose id is employeeId.id, read only after
			// employeeId.init has run.
			tableName = employeeForm.getTableName();
			employeeIdColumnName = employeeForm.getFormField(employeeId.id).getColumnName();
			
			// employeeChildSubform.init runs earlier, so its id is read only after that call;
			// getRefForm gives the form the subform points to, and the two child fields below must
			// stay after this line because they are resolved against that form rather than
			// employeeForm.
			ZCForm empChildForm = employeeForm.getFormField(employeeChildSubform.id).getRefForm();
			
			employeeChildName.init(empChildForm);
			employeeChildAge.init(empChildForm);
		}
	}
	
	public static class HobbyForm {
		
		private static HobbyForm instance;
		
		/**
		 * Smallest holder: one form wrapper and two plain fields, each resolved in init against
		 * the Hobby ZCForm.
		 */
		public UTForm form = new UTForm("Hobby");
		public UTFormField hobbyId = new UTFormField("Hobby_Id");
		public UTFormField hobbyName = new UTFormField("Hobby_Name");
		
		private HobbyForm(){
			
		}
		
		/**
		 * Same lazy pattern as EmployeeForm. An exception from init leaves nothing cached, so the
		 * next call runs init again.
		 */
		public static HobbyForm getInstance() throws Exception {
			if (instance == null) {
				HobbyForm created = new HobbyForm();
				created.init();
				instance = created;
			}
			
			return instance;
		}
		
		/**
		 * Same order as the other holders: fetch the application and the form, init the form
		 * wrapper with the application, then init each field with the form.
		 */
		private void init() throws Exception {
			ZCApplication app = CPACriteriaTestApp.getZCApplication();
			ZCForm hobbyForm = app.getForm(form.getLinkName());
			
			form.init(app);
			
			hobbyId.init(hobbyForm);
			hobbyName.init(hobbyForm);
		}
	}
	
	/**
	 * Holds two formula fields and an older single-select among its ten field wrappers; init
	 * resolves all ten against the Device form.
	 */
	public static class DeviceForm {
		
		private static DeviceForm instance;
		
		public UTForm form = new UTForm("Device");
		public UTFormField deviceId = new UTFormField("Device_Id");
		public UTFormField deviceName = new UTFormField("Device_Name");
		public UTFormField deviceSellerMSLookup = new UTFormField("Device_Seller_MS_Lookup");
		public UTFormField deviceBrandSSLookup = new UTFormField("Device_Brand_SS_Lookup");
		
		public UTFormField accessoriesCheckbox = new UTFormField("Device_Accessories_MS");
		public UTFormField deviceSalesAgent = new UTFormField("Device_Sales_Agent_SS_User");
		
		public UTFormField devicePrice = new UTFormField("Device_Price");
		
		public UTFormField deviceTypeOldSingleSelect = new UTFormField("Device_Type_Old_SS");
		
		public UTFormField deviceDiscountedPriceFormulaField = new UTFormField("Device_Price_After_Discount_Formula_Field");
		public UTFormField deviceDescriptionFormulaField = new UTFormField("Device_Description_Formula_Field");
		
		private DeviceForm(){
			
		}
		
		/**
		 * Same lazy pattern. instance is set after init, so a failed init is retried.
		 */
		public static DeviceForm getInstance() throws Exception {
			if (instance == null) {
				DeviceForm created = new DeviceForm();
				created.init();
				instance = created;
			}
			
			return instance;
		}
		
		/**
		 * The field inits run in an order that differs from declaration order; no field's init
		 * here uses another field's result.
		 */
		private void init() throws Exception {
			ZCApplication app = CPACriteriaTestApp.getZCApplication();
			ZCForm deviceForm = app.getForm(form.getLinkName());
			
			form.init(app);
			
			deviceId.init(deviceForm);
			deviceName.init(deviceForm);
			
			deviceSellerMSLookup.init(deviceForm);
			
			accessoriesCheckbox.init(deviceForm);
			deviceSalesAgent.init(deviceForm);

			deviceBrandSSLookup.init(deviceForm);
			devicePrice.init(deviceForm);
			deviceTypeOldSingleSelect.init(deviceForm);
			
			deviceDescriptionFormulaField.init(deviceForm);
			deviceDiscountedPriceFormulaField.init(deviceForm);
		}
	}
	
	/**
	 * sellerAddress is a UTAddressField, yet it is resolved with the same init call against the
	 * Seller form as the plain fields.
	 */
	public static class SellerForm {
		private static SellerForm instance;
		
		public UTForm form = new UTForm("Seller");
		public UTFormField sellerId = new UTFormField("Seller_Id");
		public UTFormField sellerName = new UTFormField("Seller_Name");
		public UTAddressField sellerAddress = new UTAddressField("Seller_Address");
		
		private SellerForm() {
			
		}
		
		public static SellerForm getInstance() throws Exception {
			if (instance == null) {
				SellerForm created = new SellerForm();
				created.init();
				instance = created;
			}
			
			return instance;
		}
		
		private void init() throws Exception {
			ZCApplication app = CPACriteriaTestApp.getZCApplication();
			ZCForm sellerForm = app.getForm(form.getLinkName());
			
			form.init(app);
			
			sellerId.init(sellerForm);
			sellerName.init(sellerForm);
			sellerAddress.init(sellerForm);
		}
	}
	
	/**
	 * Mixes plain fields with a UTNameField for the ambassador; init resolves all six against the
	 * Brand form.
	 */
	public static class BrandForm {
		private static BrandForm instance;
		
		public UTForm form = new UTForm("Brand");
		public UTFormField brandId = new UTFormField("Brand_Id");
		public UTFormField brandName = new UTFormField("Brand_Name");
		
		public UTFormField brandRating = new UTFormField("Brand_Rating");
		public UTFormField brandAgentSSUserField = new UTFormField("Brand_Agent_SS_User");
		
		public UTFormField brandEst = new UTFormField("Brand_Est");
		public UTNameField brandAmbassador = new UTNameField("Brand_Ambassador");
		
		private BrandForm() {
			
		}
		
		/**
		 * Same lazy pattern. A failed init leaves nothing cached.
		 */
		public static BrandForm getInstance() throws Exception {
			if (instance == null) {
				BrandForm created = new BrandForm();
				created.init();
				instance = created;
			}
			
			return instance;
		}
		
		private void init() throws Exception {
			ZCApplication app = CPACriteriaTestApp.getZCApplication();
			ZCForm brandForm = app.getForm(form.getLinkName());
			
			form.init(app);
			
			brandId.init(brandForm);
			brandName.init(brandForm);
			
			brandRating.init(brandForm);
			brandAgentSSUserField.init(brandForm);
			
			brandEst.init(brandForm);
			brandAmbassador.init(brandForm);
		}
	}
	
	/**
	 * Lookup, checkbox and user fields here are plain UTFormField wrappers; only the address uses
	 * UTAddressField.
	 */
	public static class StudentForm {
		
		private static StudentForm instance;
		
		public UTForm form = new UTForm("Student");
		public UTFormField studentId = new UTFormField("Student_Id");
		public UTFormField studentName = new UTFormField("Student_Name");
		public UTAddressField studentAddress = new UTAddressField("Student_Address_Composite");
		
		public UTFormField studentClassSSLookup = new UTFormField("Student_Class_SS_Lookup");
		
		public UTFormField studentDeviceMSLookup = new UTFormField("Student_Device_MS_Lookup");
		
		public UTFormField studentExtracurricularActivitiesCheckBok = new UTFormField("Student_Extracurricular_Activities_MS");
		public UTFormField studentProctor = new UTFormField("Student_Proctor_SS_User");
		
		private StudentForm() {
			
		}
		
		public static StudentForm getInstance() throws Exception {
			if (instance == null) {
				StudentForm created = new StudentForm();
				created.init();
				instance = created;
			}
			
			return instance;
		}
		
		private void init() throws Exception {
			ZCApplication app = CPACriteriaTestApp.getZCApplication();
			ZCForm studentForm = app.getForm(form.getLinkName());
			
			form.init(app);
			
			studentId.init(studentForm);
			studentName.init(studentForm);
			studentAddress.init(studentForm);
			
			studentClassSSLookup.init(studentForm);
			studentDeviceMSLookup.init(studentForm);
			studentExtracurricularActivitiesCheckBok.init(studentForm);
			studentProctor.init(studentForm);
		}
	}
	
	/**
	 * classInchargeSystemLookup wraps the field linked as Class_Incharge_SS_User, so the Java name
	 * and the link name differ; match it to the application by the link name.
	 */
	public static class ClassForm {
		
		private static ClassForm instance;
		
		public UTForm form = new UTForm("Class");
		public UTFormField classId = new UTFormField("Class_Id");
		public UTFormField className = new UTFormField("Class_Name");
		public UTFormField classCourseMSLookup = new UTFormField("Class_Course_MS_Lookup");
		public UTFormField classInchargeSystemLookup = new UTFormField("Class_Incharge_SS_User");
		
		private ClassForm() {
			
		}
		
		public static ClassForm getInstance() throws Exception {
			if (instance == null) {
				ClassForm created = new ClassForm();
				created.init();
				instance = created;
			}
			
			return instance;
		}
		
		private void init() throws Exception {
			ZCApplication app = CPACriteriaTestApp.getZCApplication();
			ZCForm classForm = app.getForm(form.getLinkName());
			
			form.init(app);
			
			classId.init(classForm);
			className.init(classForm);
			classCourseMSLookup.init(classForm);
			classInchargeSystemLookup.init(classForm);
		}
	}
	
	/**
	 * Six field wrappers, including two average values and an inline single-select, all resolved
	 * against the Course form in init.
	 */
	public static class CourseForm {
	
		private static CourseForm instance;
		
		public UTForm form = new UTForm("Course");
		public UTFormField courseId = new UTFormField("Course_Id");
		public UTFormField courseName = new UTFormField("Course_Name");
		
		public UTFormField courseAvgPassPercent = new UTFormField("Course_Avg_Pass_Percent");
		public UTFormField courseAvgMark = new UTFormField("Course_Avg_Mark");
		
		public UTFormField courseTeacherSSLookup = new UTFormField("Course_Teacher_SS_Lookup");
		public UTFormField courseDifficultyDropDown = new UTFormField("Course_Difficulty_Inline_SS");
		
		private CourseForm() {
			
		}
		
		public static CourseForm getInstance() throws Exception {
			if (instance == null) {
				CourseForm created = new CourseForm();
				created.init();
				instance = created;
			}
			
			return instance;
		}
		
		private void init() throws Exception {
			ZCApplication app = CPACriteriaTestApp.getZCApplication();
			ZCForm courseForm = app.getForm(form.getLinkName());
			
			form.init(app);
			
			courseId.init(courseForm);
			courseName.init(courseForm);
			
			courseAvgPassPercent.init(courseForm);
			courseAvgMark.init(courseForm);
			
			courseTeacherSSLookup.init(courseForm);
			
			courseDifficultyDropDown.init(courseForm);
		}
	}
	
	/**
	 * teacherAddress wraps Teacher_Address_Composition as a UTAddressField; init resolves it
	 * before teacherEmail, so the order in init differs from declaration order.
	 */
	public static class TeacherForm {
		private static TeacherForm instance;
		
		public UTForm form = new UTForm("Teacher");
		public UTFormField teacherId = new UTFormField("Teacher_Id");
		public UTFormField teacherName = new UTFormField("Teacher_Name");
		
		public UTFormField teacherEmail = new UTFormField("Teacher_Email");
		public UTAddressField teacherAddress = new UTAddressField("Teacher_Address_Composition");
		
		public UTFormField teacherPhoneNumber = new UTFormField("Teacher_Phone_Number");
		
		public UTFormField aboutTeacher = new UTFormField("Teacher_About");

		private TeacherForm() {
			
		}
		
		public static TeacherForm getInstance() throws Exception {
			if (instance == null) {
				TeacherForm created = new TeacherForm();
				created.init();
				instance = created;
			}
			
			return instance;
		}
		
		private void init() throws Exception {
			ZCApplication app = CPACriteriaTestApp.getZCApplication();
			ZCForm teacherForm = app.getForm(form.getLinkName());
			
			form.init(app);
			
			teacherId.init(teacherForm);
			teacherName.init(teacherForm);
			teacherAddress.init(teacherForm);
			teacherEmail.init(teacherForm);
			teacherPhoneNumber.init(teacherForm);
			
			aboutTeacher.init(teacherForm);
		}
	}
	
}

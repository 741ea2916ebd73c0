/*
 * Holds lazily built, cached handles to the forms and fields of one test application, which is
 * looked up through the metadata manager by a fixed name. Each nested holder keeps a single static
 * instance, and its getInstance creates the holder, runs init and only then stores it. Each init
 * resolves the application, fetches its form by the link name held in the UTForm, passes the
 * application to that form wrapper, and passes the fetched ZCForm to every field wrapper. The
 * Employee holder also records the table name and the ID column name. It then follows its subform
 * field to the referenced child form and binds the child field wrappers to that form.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class CPACriteriaTestApp
{
	/**
	 * Name under which getZCApplication asks the metadata manager for the application, so every
	 * holder's init resolves its form inside this one application.
	 */
	public static final String APP_NAME = "cpacriteriatestapp";
	
	/**
	 * Throwing here means no instance can be made, not even through reflection; the class serves
	 * only as a namespace for the nested holders and the shared application lookup.
	 */
	private CPACriteriaTestApp() throws Exception
	{
		throw new Exception("Constructor to this class is forbidden");
	}
	
	/**
	 * The lookup is not cached, so it runs again on each holder's init. Each holder calls it once
	 * per creation attempt.
	 */
	private static ZCApplication getZCApplication() throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(APP_NAME);
		
		return app;
	}
	
	
	/**
	 * Holder for the Employee form together with the fields of its child subform, which live on a
	 * different form.
	 */
	public static class EmployeeForm
	{
		private EmployeeForm() {}
		
		/**
		 * Static, so every caller shares one holder; it stays null until a call to getInstance
		 * gets through init without an exception.
		 */
		private static EmployeeForm instance;

		/**
		 * The wrappers receive only link names at construction; init later binds each one to the
		 * fetched metadata form.
		 */
		public UTForm form = new UTForm("Employee");

		public UTFormField employeeId = new UTFormField("Employee_ID");
		public UTNameField employeeName = new UTNameField("Employee_Name_Composite");
		public UTFormField employeeHobbyMSLookup = new UTFormField("Employee_Hobby_MS_Lookup");
		public UTFormField employeeDeviceSSLookup = new UTFormField("Employee_Device_SS_Lookup");
		public UTFormField employeeLanguageCheckbox = new UTFormField("Employee_Language_MS");
		public UTFormField employeeApprover = new UTFormField("Employee_Approver_SS_User");
		public UTFormField employeeChildSubform = new UTFormField("Employee_Child_Subform");

		/**
		 * Child name and age belong to the form the subform refers to, not to Employee, so init
		 * binds them to that form.
		 */
		public UTNameField employeeChildName = new UTNameField("Child_Name");
		public UTFormField employeeChildAge = new UTFormField("Child_Age");

		/**
		 * Both values are filled in by init from the form metadata and stay null on any holder
		 * whose init has not run.
		 */
		public String tableName;
		public String employeeIdColumnName;

		/**
		 * The new holder is stored only after init returns, so an exception leaves instance null
		 * and the next call starts over with a fresh holder instead of returning a half-bound one.
		 */
		public static EmployeeForm getInstance() throws Exception
		{
			if( instance == null )
			{
				EmployeeForm newInstance = new EmployeeForm();
				newInstance.init();
				instance = newInstance;
			}

			return instance;
		}

		private void init() throws Exception
		{
			ZCApplication app = getZCApplication();
			// The form is fetched by the wrapper's link name before any field is bound, because
			// every field init below needs this ZCForm. form.init receives the application rather
			// than the form.
			ZCForm employeeForm = app.getForm(form.getLinkName());
			form.init(app);
			employeeId.init(employeeForm);
			employeeName.init(employeeForm);
			employeeHobbyMSLookup.init(employeeForm);
			employeeDeviceSSLookup.init(employeeForm);
			employeeChildSubform.init(employeeForm);
			employeeLanguageCheckbox.init(employeeForm);
			employeeApprover.init(employeeForm);
			tableName = employeeForm.getTableName();
			// Has to follow employeeId.init; the column name comes from the metadata field that
			// matches employeeId.id on the fetched form.
			employeeIdColumnName = employeeForm.getFormField(employeeId.id).getColumnName();

			// The subform field's referenced form is the child form, and the two child wrappers
			// are bound against it in the following lines.
			ZCForm empChildForm = employeeForm.getFormField(employeeChildSubform.id).getRefForm();

			employeeChildName.init(empChildForm);
			employeeChildAge.init(empChildForm);
		}
	}

	/**
	 * Holder for the Hobby form, which has an ID and a name field. It follows the same lazy
	 * create-then-init pattern as the Employee holder.
	 */
	public static class HobbyForm
	{
		private HobbyForm() {}
		
		private static HobbyForm instance;

		public UTForm form = new UTForm("Hobby");

		public UTFormField hobbyId = new UTFormField("Hobby_Id");
		public UTFormField hobbyName = new UTFormField("Hobby_Name");

		/**
		 * Like every holder here, the instance is published only after init succeeds, so a failed
		 * lookup can be retried by calling again.
		 */
		public static HobbyForm getInstance() throws Exception
		{
			if( instance == null )
			{
				HobbyForm newInstance = new HobbyForm();
				newInstance.init();
				instance = newInstance;
			}

			return instance;
		}

		private void init() throws Exception
		{
			ZCApplication app = getZCApplication();
			ZCForm hobbyForm = app.getForm(form.getLinkName());
			form.init(app);
			hobbyId.init(hobbyForm);
			hobbyName.init(hobbyForm);
		}
	}
	
	/**
	 * Holder for the Device form. It has the most fields here, including lookups, a user field, a
	 * price and two formula fields.
	 */
	public static class DeviceForm
	{
		private DeviceForm() {}
		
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
		

		public static DeviceForm getInstance() throws Exception
		{
			if( instance == null )
			{
				DeviceForm newInstance = new DeviceForm();
				newInstance.init();
				instance = newInstance;
			}

			return instance;
		}

		/**
		 * The fields are bound in an order that differs from their declaration order; each call
		 * receives the same deviceForm fetched above.
		 */
		private void init() throws Exception
		{
			ZCApplication app = getZCApplication();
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
	 * Holder for the Seller form, which has an address wrapper bound alongside the ID and name
	 * fields.
	 */
	public static class SellerForm
	{
		private SellerForm() {}
		
		private static SellerForm instance;

		public UTForm form = new UTForm("Seller");

		public UTFormField sellerId = new UTFormField("Seller_Id");
		public UTFormField sellerName = new UTFormField("Seller_Name");
		public UTAddressField sellerAddress = new UTAddressField("Seller_Address");

		

		public static SellerForm getInstance() throws Exception
		{
			if( instance == null )
			{
				SellerForm newInstance = new SellerForm();
				newInstance.init();
				instance = newInstance;
			}

			return instance;
		}

		/**
		 * The address wrapper is initialised with the same Seller ZCForm as the plain fields.
		 */
		private void init() throws Exception
		{
			ZCApplication app = getZCApplication();
			ZCForm sellerForm = app.getForm(form.getLinkName());
			form.init(app);
			sellerId.init(sellerForm);
			sellerName.init(sellerForm);
			sellerAddress.init(sellerForm);
		}
	}
	
	/**
	 * Holder for the Brand form; it has a name wrapper for the ambassador in addition to the plain
	 * field wrappers.
	 */
	public static class BrandForm
	{
		private BrandForm() {}
		
		private static BrandForm instance;

		public UTForm form = new UTForm("Brand");

		public UTFormField brandId = new UTFormField("Brand_Id");
		public UTFormField brandName = new UTFormField("Brand_Name");
		public UTFormField brandRating = new UTFormField("Brand_Rating");
		public UTFormField brandAgentSSUserField = new UTFormField("Brand_Agent_SS_User");
		public UTFormField brandEst = new UTFormField("Brand_Est");
		public UTNameField brandAmbassador = new UTNameField("Brand_Ambassador");

		

		public static BrandForm getInstance() throws Exception
		{
			if( instance == null )
			{
				BrandForm newInstance = new BrandForm();
				newInstance.init();
				instance = newInstance;
			}

			return instance;
		}

		/**
		 * All six wrappers are bound to the one Brand ZCForm fetched by the form's link name.
		 */
		private void init() throws Exception
		{
			ZCApplication app = getZCApplication();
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
	 * Holder for the Student form, with an address wrapper, lookups, a checkbox-style field and a
	 * user field.
	 */
	public static class StudentForm
	{
		private StudentForm() {}
		
		private static StudentForm instance;

		public UTForm form = new UTForm("Student");

		public UTFormField studentId = new UTFormField("Student_Id");
		public UTFormField studentName = new UTFormField("Student_Name");
		public UTAddressField studentAddress = new UTAddressField("Student_Address_Composite");
		public UTFormField studentClassSSLookup = new UTFormField("Student_Class_SS_Lookup");
		public UTFormField studentDeviceMSLookup = new UTFormField("Student_Device_MS_Lookup");
		public UTFormField studentExtracurricularActivitiesCheckBok = new UTFormField("Student_Extracurricular_Activities_MS");
		public UTFormField studentProctor = new UTFormField("Student_Proctor_SS_User");		

		public static StudentForm getInstance() throws Exception
		{
			if( instance == null )
			{
				StudentForm newInstance = new StudentForm();
				newInstance.init();
				instance = newInstance;
			}

			return instance;
		}

		/**
		 * The Student form is fetched once, and all seven wrappers are then bound to it in
		 * declaration order.
		 */
		private void init() throws Exception
		{
			ZCApplication app = getZCApplication();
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
	 * Holder for the Class form. Its multi-select course lookup and user field are bound like the
	 * plain fields.
	 */
	public static class ClassForm
	{
		private ClassForm() {}
		
		private static ClassForm instance;

		public UTForm form = new UTForm("Class");

		public UTFormField classId = new UTFormField("Class_Id");
		public UTFormField className = new UTFormField("Class_Name");
		public UTFormField classCourseMSLookup = new UTFormField("Class_Course_MS_Lookup");
		public UTFormField classInchargeSystemLookup = new UTFormField("Class_Incharge_SS_User");		

		public static ClassForm getInstance() throws Exception
		{
			if( instance == null )
			{
				ClassForm newInstance = new ClassForm();
				newInstance.init();
				instance = newInstance;
			}

			return instance;
		}

		private void init() throws Exception
		{
			ZCApplication app = getZCApplication();
			ZCForm classForm = app.getForm(form.getLinkName());
			form.init(app);
			classId.init(classForm);
			className.init(classForm);
			classCourseMSLookup.init(classForm);
			classInchargeSystemLookup.init(classForm);
		}
	}

	/**
	 * Holder for the Course form, with numeric average fields, a teacher lookup and an inline
	 * dropdown.
	 */
	public static class CourseForm
	{
		private CourseForm() {}
		
		private static CourseForm instance;

		public UTForm form = new UTForm("Course");

		public UTFormField courseId = new UTFormField("Course_Id");
		public UTFormField courseName = new UTFormField("Course_Name");
		public UTFormField courseAvgPassPercent = new UTFormField("Course_Avg_Pass_Percent");
		public UTFormField courseAvgMark = new UTFormField("Course_Avg_Mark");
		public UTFormField courseTeacherSSLookup = new UTFormField("Course_Teacher_SS_Lookup");
		public UTFormField courseDifficultyDropDown = new UTFormField("Course_Difficulty_Inline_SS");

		public static CourseForm getInstance() throws Exception
		{
			if( instance == null )
			{
				CourseForm newInstance = new CourseForm();
				newInstance.init();
				instance = newInstance;
			}

			return instance;
		}

		/**
		 * Every Course wrapper is initialised against the single ZCForm fetched from the shared
		 * application.
		 */
		private void init() throws Exception
		{
			ZCApplication app = getZCApplication();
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
	 * Holder for the Teacher form, with contact fields and an address wrapper.
	 */
	public static class TeacherForm
	{
		private TeacherForm() {}
		
		private static TeacherForm instance;

		public UTForm form = new UTForm("Teacher");

		public UTFormField teacherId = new UTFormField("Teacher_Id");
		public UTFormField teacherName = new UTFormField("Teacher_Name");
		public UTFormField teacherEmail = new UTFormField("Teacher_Email");
		public UTAddressField teacherAddress = new UTAddressField("Teacher_Address_Composition");
		public UTFormField teacherPhoneNumber = new UTFormField("Teacher_Phone_Number");
		public UTFormField aboutTeacher = new UTFormField("Teacher_About");

		public static TeacherForm getInstance() throws Exception
		{
			if( instance == null )
			{
				TeacherForm newInstance = new TeacherForm();
				newInstance.init();
				instance = newInstance;
			}

			return instance;
		}

		/**
		 * The address wrapper is bound before the email field, unlike the declaration order; all
		 * of them use the same teacherForm.
		 */
		private void init() throws Exception
		{
			ZCApplication app = getZCApplication();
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

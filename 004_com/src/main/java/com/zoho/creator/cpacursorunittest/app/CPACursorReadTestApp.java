/*
 * Defines lazily created, per-form holders of field handles for the form-read test application
 * named by APP_NAME. Each nested holder first builds a UTForm from a fixed link name and fetches
 * the matching ZCForm from the application found by getZCApplication. It then initialises the
 * UTForm against the application and each UTFormField or UTNameField against that ZCForm. Callers
 * reach a holder only through its getInstance, which builds it once and reuses it afterwards.
 * Every holder includes the system record link id field alongside its own fields.
 */
package com.zoho.creator.cpacursorunittest.app;

import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.UTForm;
import com.zoho.creator.cpaunittest.app.UTFormField;
import com.zoho.creator.cpaunittest.app.UTNameField;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

/**
 * Only a namespace for the nested form holders and the shared application lookup; it has no
 * instance state of its own.
 */
public class CPACursorReadTestApp {

	private static final String APP_NAME = "cpacursorreadtestapp";

	/**
	 * Throws on every call, including reflective ones, so the class is usable only through its
	 * static members.
	 */
	private CPACursorReadTestApp() throws Exception {
		throw new Exception("Constructor to this class is forbidden");
	}

	/**
	 * Resolves the test application by APP_NAME through the MetaManagerBean singleton; every
	 * holder constructor calls this once, before any field is initialised.
	 */
	private static ZCApplication getZCApplication() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return mmb.getApplication(APP_NAME);
	}

	/**
	 * Field handles for the Employee form, covering plain, composite-name, single-select and
	 * multi-select lookup fields.
	 */
	public static class EmployeeForm {
		/**
		 * Stays null until the first successful getInstance call; if the constructor throws, it
		 * stays null and the next call tries again.
		 */
		private static EmployeeForm instance;
		public UTForm form;
		/**
		 * Uses the label name of the system record link id field rather than a literal, so it
		 * follows whatever CPAEnums defines.
		 */
		public UTFormField recLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		public UTFormField empNo = new UTFormField("Emp_No");
		/**
		 * A UTNameField rather than a UTFormField, because this composite field is handled by its
		 * own type.
		 */
		public UTNameField empName = new UTNameField("Emp_Name_Composite");
		public UTFormField empDOJ = new UTFormField("Emp_DOJ");
		public UTFormField empSalary = new UTFormField("Emp_Salary");
		public UTFormField empSavings = new UTFormField("Emp_Savings");
		public UTFormField empNoOfLeavesTaken = new UTFormField("Emp_No_Leaves_Taken");
		public UTFormField empAddress = new UTFormField("Emp_Address");
		public UTFormField empAttendanceStatus = new UTFormField("Emp_Attendance_Status");
		public UTFormField empCompanySSLookup = new UTFormField("Emp_Company_SS_Lookup");
		public UTFormField empJobSSLookup = new UTFormField("Emp_Job_SS_Lookup");
		public UTFormField empCarMSLookup = new UTFormField("Emp_Car_MS_Lookup");
		public UTFormField empPetMSLookup = new UTFormField("Emp_Pet_MS_Lookup");
		public UTFormField empDOB = new UTFormField("Emp_DOB");
		public UTFormField empCheckInTime = new UTFormField("Emp_Checkin_Time");

		/**
		 * Field initialisers have already run when this body starts, so every handle exists before
		 * its init call.
		 */
		private EmployeeForm() throws Exception {
			form = new UTForm("Employee");
			ZCApplication app = getZCApplication();
			// Looks the ZCForm up by the UTForm's link name, which is why the UTForm must be built
			// before this line.
			ZCForm empForm = app.getForm(form.getLinkName());
			form.init(app);
			// Each field binds to the same ZCForm; a field name the form lacks surfaces here and
			// the holder is not cached.
			recLinkId.init(empForm);
			empNo.init(empForm);
			empName.init(empForm);
			empDOJ.init(empForm);
			empSalary.init(empForm);
			empSavings.init(empForm);
			empNoOfLeavesTaken.init(empForm);
			empAddress.init(empForm);
			empAttendanceStatus.init(empForm);
			empCompanySSLookup.init(empForm);
			empJobSSLookup.init(empForm);
			empCarMSLookup.init(empForm);
			empPetMSLookup.init(empForm);
			empDOB.init(empForm);
			empCheckInTime.init(empForm);
		}

		/**
		 * Builds the holder on first call and returns the same object afterwards, so the
		 * application and form lookups run once per holder type.
		 */
		public static EmployeeForm getInstance() throws Exception {
			if(instance == null) {
				instance = new EmployeeForm();
			}
			return instance;
		}
	}

	/**
	 * Field handles for the Company form, built the same way as the Employee holder.
	 */
	public static class CompanyForm {
		private static CompanyForm instance;
		public UTForm form;
		public UTFormField recLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		public UTFormField companyName = new UTFormField("Company_Name");
		public UTFormField catchPhrase = new UTFormField("Company_Catch_Phrase");
		public UTFormField companySuffix = new UTFormField("Company_Suffix");
		public UTFormField companyDesc = new UTFormField("Company_Desc");
		public UTFormField companyBranchMSLookup = new UTFormField("Company_Branch_MS_Lookup");

		private CompanyForm() throws Exception {
			form = new UTForm("Company");
			ZCApplication app = getZCApplication();
			// In this holder the local named empForm holds the Company form.
			ZCForm empForm = app.getForm(form.getLinkName());
			form.init(app);
			recLinkId.init(empForm);
			companyName.init(empForm);
			catchPhrase.init(empForm);
			companySuffix.init(empForm);
			companyDesc.init(empForm);
			companyBranchMSLookup.init(empForm);
		}

		public static CompanyForm getInstance() throws Exception {
			if(instance == null) {
				instance = new CompanyForm();
			}
			return instance;
		}
	}

	/**
	 * Field handles for the Branch form: record link id, id and name.
	 */
	public static class BranchForm {
		private static BranchForm instance;
		public UTForm form;
		public UTFormField recLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		public UTFormField branchId = new UTFormField("Branch_Id");
		public UTFormField branchName = new UTFormField("Branch_Name");

		private BranchForm() throws Exception {
			form = new UTForm("Branch");
			ZCApplication app = getZCApplication();
			ZCForm empForm = app.getForm(form.getLinkName());
			form.init(app);
			recLinkId.init(empForm);
			branchId.init(empForm);
			branchName.init(empForm);
		}

		public static BranchForm getInstance() throws Exception {
			if(instance == null) {
				instance = new BranchForm();
			}
			return instance;
		}
	}

	/**
	 * Field handles for the Job form: record link id, id, name and revenue.
	 */
	public static class JobForm {
		private static JobForm instance;
		public UTForm form;
		public UTFormField recLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		public UTFormField jobId = new UTFormField("Job_Id");
		public UTFormField jobName = new UTFormField("Job_Name");
		public UTFormField jobRevenue = new UTFormField("Job_Revenue");

		private JobForm() throws Exception {
			form = new UTForm("Job");
			ZCApplication app = getZCApplication();
			ZCForm empForm = app.getForm(form.getLinkName());
			form.init(app);
			recLinkId.init(empForm);
			jobId.init(empForm);
			jobName.init(empForm);
			jobRevenue.init(empForm);
		}

		public static JobForm getInstance() throws Exception {
			if(instance == null) {
				instance = new JobForm();
			}
			return instance;
		}
	}

	/**
	 * Field handles for the Car form, including a single-select lookup to the manufacturer.
	 */
	public static class CarForm {
		private static CarForm instance;
		public UTForm form;
		public UTFormField recLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		public UTFormField carLicensePlate = new UTFormField("Car_License_Plate");
		public UTFormField carType = new UTFormField("Car_Type");
		public UTFormField carColor = new UTFormField("Car_Color");
		public UTFormField manufacturerSSLookup = new UTFormField("Car_Manufacturer_SS_Lookup");

		private CarForm() throws Exception {
			form = new UTForm("Car");
			ZCApplication app = getZCApplication();
			ZCForm carForm = app.getForm(form.getLinkName());
			form.init(app);
			recLinkId.init(carForm);
			// Fields are initialised in a different order from their declarations; each init call
			// takes only the shared carForm.
			carType.init(carForm);
			carLicensePlate.init(carForm);
			carColor.init(carForm);
			manufacturerSSLookup.init(carForm);
		}

		public static CarForm getInstance() throws Exception {
			if(instance == null) {
				instance = new CarForm();
			}
			return instance;
		}
	}

	/**
	 * Field handles for the CarManufacturer form, which the Car form's lookup field refers to.
	 */
	public static class CarManufacturerForm {
		private static CarManufacturerForm instance;
		public UTForm form;
		public UTFormField recLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		public UTFormField manufacturerId = new UTFormField("Manufacturer_Id");
		public UTFormField manufacturerName = new UTFormField("Manufacturer_Name");

		private CarManufacturerForm() throws Exception {
			form = new UTForm("CarManufacturer");
			ZCApplication app = getZCApplication();
			ZCForm empForm = app.getForm(form.getLinkName());
			form.init(app);
			recLinkId.init(empForm);
			manufacturerId.init(empForm);
			manufacturerName.init(empForm);
		}

		public static CarManufacturerForm getInstance() throws Exception {
			if(instance == null) {
				instance = new CarManufacturerForm();
			}
			return instance;
		}
	}

	/**
	 * Field handles for the Pet form: record link id, name and date of birth.
	 */
	public static class PetForm {
		private static PetForm instance;
		public UTForm form;
		public UTFormField recLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		public UTFormField petName = new UTFormField("Pet_Name");
		public UTFormField petDob = new UTFormField("Pet_DOB");

		private PetForm() throws Exception {
			form = new UTForm("Pet");
			ZCApplication app = getZCApplication();
			ZCForm empForm = app.getForm(form.getLinkName());
			form.init(app);
			recLinkId.init(empForm);
			petName.init(empForm);
			petDob.init(empForm);
		}

		public static PetForm getInstance() throws Exception {
			if(instance == null) {
				instance = new PetForm();
			}
			return instance;
		}

	}

}

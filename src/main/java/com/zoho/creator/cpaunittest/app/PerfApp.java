/*
 * Wraps five forms of the application named by APP_NAME (Employee, Company, Job, Car and Pet),
 * each as a lazily created singleton. Each singleton holds a UTForm, its field wrappers and a list
 * of field link names. Employee also keeps its name field as two compound sub-fields. Each
 * constructor creates the wrappers, resolves the platform form by the UTForm's link name,
 * initialises the UTForm against the application and then initialises every field against that
 * form.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Arrays;
import java.util.List;

public class PerfApp {

	private static final String APP_NAME = "cpaperftestapp";

	private PerfApp() throws Exception {
		throw new Exception("Constructor to this class is forbidden");
	}

	private static ZCApplication getZCApplication() throws Exception {
		return MetaManagerBeanImpl.getInstance().getApplication(APP_NAME);
	}

	public static class Employee {

		private static Employee instance;

		public UTForm form;
		public UTFormField empId;
		public UTNameField empName;
		public UTFormField empDoj;
		public UTFormField empAddress;
		public UTFormField companySSLookup;
		public UTFormField jobSSLookup;
		public UTFormField carMSLookup;
		public UTFormField petMSLookup;
		/**
		 * Link names of the Employee fields other than the name field. The name field is left out
		 * here and is carried by empCompoundSubFields instead.
		 */
		public List<String> empFields;
		/**
		 * One entry per name part: each pairs the name field's link name with a sub-field name,
		 * first name then last name.
		 */
		public List<CompoundSubField> empCompoundSubFields;

		/**
		 * All wrappers are created before the application is fetched. Both lists are built only
		 * after every init call, so the sub-field names are read from empName once it has been
		 * initialised.
		 */
		private Employee() throws Exception {
			this.form = new UTForm("Employee");
			this.empId = new UTFormField("Emp_Id");
			this.empName = new UTNameField("Emp_Name");
			this.empDoj = new UTFormField("Emp_Doj");
			this.empAddress = new UTFormField("Emp_Address");
			this.companySSLookup = new UTFormField("Emp_Company_SS_Lookup");
			this.jobSSLookup = new UTFormField("Emp_Job_SS_Lookup");
			this.carMSLookup = new UTFormField("Emp_Car_MS_Lookup");
			this.petMSLookup = new UTFormField("Emp_Pet_MS_Lookup");
			ZCApplication app = PerfApp.getZCApplication();
			ZCForm empForm = app.getForm(this.form.getLinkName());
			this.form.init(app);
			this.empId.init(empForm);
			this.empName.init(empForm);
			this.empDoj.init(empForm);
			this.empAddress.init(empForm);
			this.companySSLookup.init(empForm);
			this.jobSSLookup.init(empForm);
			this.carMSLookup.init(empForm);
			this.petMSLookup.init(empForm);
			// Seven entries: id, date of joining, address and the four lookup fields, in that
			// order. Arrays.asList gives a fixed-size list, so add or remove throws
			// UnsupportedOperationException.
			this.empFields = Arrays.asList(empId.getLinkName(), empDoj.getLinkName(), empAddress.getLinkName(),
					companySSLookup.getLinkName(), jobSSLookup.getLinkName(), carMSLookup.getLinkName(),
					petMSLookup.getLinkName());
			this.empCompoundSubFields = Arrays.asList(
					new CompoundSubField(empName.getLinkName(), empName.getFirstNameFieldName()),
					new CompoundSubField(empName.getLinkName(), empName.getLastNameFieldName()));
		}

		/**
		 * The constructor runs to completion before the assignment, so a failure leaves instance
		 * null and the next call retries.
		 */
		public static Employee getInstance() throws Exception {
			if (Employee.instance == null) {
				Employee.instance = new Employee();
			}
			return Employee.instance;
		}
	}

	public static class Company {

		private static Company instance;

		public UTForm form;
		public UTFormField companyName;
		public UTFormField catchPhrase;
		public UTFormField companySuffix;
		public UTFormField companyDesc;
		public List<String> companyFields;

		private Company() throws Exception {
			this.form = new UTForm("Company");
			this.companyName = new UTFormField("Company_Name");
			this.catchPhrase = new UTFormField("Company_Catch_Phrase");
			this.companySuffix = new UTFormField("Company_Suffix");
			this.companyDesc = new UTFormField("Company_Desc");
			// Here, and likewise in Job, Car and Pet, the name list is built from getLinkName
			// before any init call. Employee does the reverse, building its lists after
			// initialising.
			this.companyFields = Arrays.asList(companyName.getLinkName(), catchPhrase.getLinkName(),
					companySuffix.getLinkName(), companyDesc.getLinkName());
			ZCApplication app = PerfApp.getZCApplication();
			ZCForm carForm = app.getForm(this.form.getLinkName());
			this.form.init(app);
			this.companyName.init(carForm);
			this.catchPhrase.init(carForm);
			this.companySuffix.init(carForm);
			this.companyDesc.init(carForm);
		}

		public static Company getInstance() throws Exception {
			if (Company.instance == null) {
				Company.instance = new Company();
			}
			return Company.instance;
		}
	}

	public static class Job {

		private static Job instance;

		public UTForm form;
		public UTFormField jobName;
		public UTFormField jobId;
		public UTFormField jobRevenue;
		public List<String> jobFields;

		private Job() throws Exception {
			this.form = new UTForm("Job");
			this.jobName = new UTFormField("Job_Name");
			this.jobId = new UTFormField("Job_Id");
			this.jobRevenue = new UTFormField("Job_Revenue");
			this.jobFields = Arrays.asList(jobName.getLinkName(), jobId.getLinkName(), jobRevenue.getLinkName());
			ZCApplication app = PerfApp.getZCApplication();
			ZCForm carForm = app.getForm(this.form.getLinkName());
			this.form.init(app);
			this.jobName.init(carForm);
			this.jobId.init(carForm);
			this.jobRevenue.init(carForm);
		}

		public static Job getInstance() throws Exception {
			if (Job.instance == null) {
				Job.instance = new Job();
			}
			return Job.instance;
		}
	}

	public static class Car {

		private static Car instance;

		public UTForm form;
		public UTFormField carType;
		public UTFormField licensePlate;
		public UTFormField carColor;
		public List<String> carFields;

		private Car() throws Exception {
			this.form = new UTForm("Car");
			this.carType = new UTFormField("Car_Type");
			this.licensePlate = new UTFormField("Car_License_Plate");
			this.carColor = new UTFormField("Car_Color");
			this.carFields = Arrays.asList(carType.getLinkName(), licensePlate.getLinkName(), carColor.getLinkName());
			ZCApplication app = PerfApp.getZCApplication();
			ZCForm carForm = app.getForm(this.form.getLinkName());
			this.form.init(app);
			this.carType.init(carForm);
			this.licensePlate.init(carForm);
			this.carColor.init(carForm);
		}

		public static Car getInstance() throws Exception {
			if (Car.instance == null) {
				Car.instance = new Car();
			}
			return Car.instance;
		}
	}

	public static class Pet {

		private static Pet instance;

		public UTForm form;
		public UTFormField petName;
		public UTFormField petDob;
		public List<String> petFields;

		private Pet() throws Exception {
			this.form = new UTForm("Pet");
			this.petName = new UTFormField("Pet_Name");
			this.petDob = new UTFormField("Pet_Dob");
			this.petFields = Arrays.asList(petName.getLinkName(), petDob.getLinkName());
			ZCApplication app = PerfApp.getZCApplication();
			ZCForm carForm = app.getForm(this.form.getLinkName());
			this.form.init(app);
			this.petName.init(carForm);
			this.petDob.init(carForm);
		}

		public static Pet getInstance() throws Exception {
			if (Pet.instance == null) {
				Pet.instance = new Pet();
			}
			return Pet.instance;
		}
	}
}

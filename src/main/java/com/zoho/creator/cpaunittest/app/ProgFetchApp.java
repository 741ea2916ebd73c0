/*
 * Builds one wrapper object on first use for each of five forms of the app progfetchapp: emp,
 * Company, Job, car and Pet. Inside its private constructor, each nested class first creates its
 * form and field wrappers from link names. It then fetches the application through
 * getZCApplication and looks the form up. Finally it passes the application to the form wrapper
 * and the form to every field wrapper. The record ID field takes its link name from
 * CPAEnums.SystemField.RECORD_LINK_ID rather than a literal. A constructor that throws leaves
 * instance null, so the next getInstance call starts over.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class ProgFetchApp {
	private static final String APP_NAME= "progfetchapp";

	private ProgFetchApp() throws Exception {
		throw new Exception("Constructor to this class is forbidden");
	}

	/**
	 * Each form class calls this from its constructor, so building all five wrappers performs five
	 * separate application lookups.
	 */
	private static ZCApplication getZCApplication() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return mmb.getApplication(APP_NAME);
	}

	/**
	 * Besides plain fields, it wraps four lookup fields named for Company, Job, car and Pet, whose
	 * forms have their own classes below. Nothing here links those wrapper objects to one another.
	 */
	public static class EmployeeForm {

		private static EmployeeForm instance;
		public UTForm form;

		public UTFormField recLinkId;

		public UTFormField empId;
		public UTNameField empName;
		public UTFormField empDoj;
		public UTFormField empAddress;
		public UTFormField empCompany;
		public UTFormField empJob;
		public UTFormField empCars;
		public UTFormField empPets;

		/**
		 * All wrappers are created before any lookup, so the application is fetched only once the
		 * field list is complete. Adding a field needs both a creation line and an init line.
		 */
		private EmployeeForm() throws Exception {
			form = new UTForm("emp");
			// Uses the label name of the RECORD_LINK_ID system field as this wrapper's link name,
			// as each form class below also does.
			recLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
			empId = new UTFormField("emp_id");
			empName = new UTNameField("emp_name");
			empDoj = new UTFormField("emp_doj");
			empAddress = new UTFormField("emp_address");
			empCompany = new UTFormField("Company_SS_Lookup");
			empJob = new UTFormField("Job_SS_Lookup");
			empCars = new UTFormField("Car_MS_Lookup");
			empPets = new UTFormField("Pet_MS_Lookup");
			
			ZCApplication app = getZCApplication();
			ZCForm empForm = app.getForm(form.getLinkName());
			form.init(app);

			recLinkId.init(empForm);
			empId.init(empForm);
			empName.init(empForm);
			empDoj.init(empForm);
			empAddress.init(empForm);
			empCompany.init(empForm);
			empJob.init(empForm);
			empCars.init(empForm);
			empPets.init(empForm);
		}

		/**
		 * If the constructor throws, instance stays null, and a later call repeats every lookup.
		 */
		public static EmployeeForm getInstance() throws Exception {
			if(instance == null) {
				instance = new EmployeeForm();
			}
			return instance;
		}
	}
	
	/**
	 * Wrapper for the Company form, built in the same two halves as EmployeeForm: create all
	 * wrappers first, then look up and initialise.
	 */
	public static class CompanyForm {

		private static CompanyForm instance;
		public UTForm form;

		public UTFormField recLinkId;

		public UTFormField companyName;
		public UTFormField catchPhrase;
		public UTFormField companySuffix;
		public UTFormField companyDesc;

		private CompanyForm() throws Exception {
			form = new UTForm("Company");
			recLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
			companyName = new UTFormField("company_name");
			catchPhrase = new UTFormField("catch_phrase");
			companySuffix = new UTFormField("company_suffix");
			companyDesc = new UTFormField("company_desc");
			
			ZCApplication app = getZCApplication();
			ZCForm empForm = app.getForm(form.getLinkName());
			form.init(app);

			recLinkId.init(empForm);
			companyName.init(empForm);
			catchPhrase.init(empForm);
			companySuffix.init(empForm);
			companyDesc.init(empForm);
		}

		/**
		 * Returns the same object on every call once construction has succeeded.
		 */
		public static CompanyForm getInstance() throws Exception {
			if(instance == null) {
				instance = new CompanyForm();
			}
			return instance;
		}
	}
	
	/**
	 * Wrapper for the Job form, with ID, name and revenue fields besides the record ID.
	 */
	public static class JobForm {

		private static JobForm instance;
		public UTForm form;

		public UTFormField recLinkId;

		public UTFormField jobId;
		public UTFormField jobName;
		public UTFormField jobRevenue;

		private JobForm() throws Exception {
			form = new UTForm("Job");
			recLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
			jobId = new UTFormField("job_id");
			jobName = new UTFormField("job_name");
			jobRevenue = new UTFormField("job_revenue");
			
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
	 * Wrapper for the car form, with type, plate and colour fields besides the record ID.
	 */
	public static class CarForm {

		private static CarForm instance;
		public UTForm form;

		public UTFormField recLinkId;

		public UTFormField carType;
		public UTFormField licensePlate;
		public UTFormField carColor;

		private CarForm() throws Exception {
			form = new UTForm("car");
			recLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
			carType = new UTFormField("car_type");
			licensePlate = new UTFormField("license_plate");
			carColor = new UTFormField("car_color");
			
			ZCApplication app = getZCApplication();
			ZCForm empForm = app.getForm(form.getLinkName());
			form.init(app);

			recLinkId.init(empForm);
			carType.init(empForm);
			licensePlate.init(empForm);
			carColor.init(empForm);
		}

		public static CarForm getInstance() throws Exception {
			if(instance == null) {
				instance = new CarForm();
			}
			return instance;
		}
	}
	
	/**
	 * The smallest wrapper here: besides the record ID it holds only pet_name and pet_dob.
	 */
	public static class PetForm {

		private static PetForm instance;
		public UTForm form;

		public UTFormField recLinkId;

		public UTFormField petName;
		public UTFormField petDob;


		private PetForm() throws Exception {
			form = new UTForm("Pet");
			recLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
			petName = new UTFormField("pet_name");
			petDob = new UTFormField("pet_dob");
			
			ZCApplication app = getZCApplication();
			ZCForm empForm = app.getForm(form.getLinkName());
			form.init(app);

			recLinkId.init(empForm);
			petName.init(empForm);
			petDob.init(empForm);
		}

		/**
		 * Same scheme as the other getInstance methods: a failed construction leaves instance null
		 * and is retried on the next call.
		 */
		public static PetForm getInstance() throws Exception {
			if(instance == null) {
				instance = new PetForm();
			}
			return instance;
		}
	}
}

/*
 * Gives unit tests the forms and fields of the test application named by APP_NAME. Each nested
 * class stands for one form and holds UTFormField or UTNameField objects named by the strings
 * given to their constructors. Its private constructor resolves the application through the meta
 * manager and fetches the ZCForm matching its UTForm's link name. It then initialises the UTForm
 * with the application and every field with that form. Each class keeps one instance, built on its
 * first successful getInstance call and cached in a static field, and the outer class itself can
 * never be instantiated.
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

public class CPACursorReadTestApp {
    /**
     * Throwing here blocks construction even through reflection, so only the static members and
     * nested classes can be used.
     */
    private CPACursorReadTestApp() throws Exception{
        throw new Exception("Constructor to this class is forbidden");
    }
    /**
     * Name under which the application is looked up, and every form class below reads its form
     * from this application.
     */
    private static final String APP_NAME = "cpacursorreadtestapp";

    /**
     * The application is looked up on every call rather than cached, so each form constructor
     * resolves it anew.
     */
    private static ZCApplication getZCApplication() throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(APP_NAME);
        return app;
    }

    /**
     * Holder for the Employee form, the form with the most fields in this class.
     */
    public static class EmployeeForm {
        /**
         * Stays null until a constructor call completes inside getInstance.
         */
        private static EmployeeForm instance;
        public UTForm form;
        /**
         * This field is named from the system field's label in CPAEnums rather than from a
         * literal, so it follows that enum.
         */
        public UTFormField recLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        public UTFormField empNo = new UTFormField("Emp_No");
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
         * The UTForm is created first because its link name selects the ZCForm that every field is
         * initialised against. The field objects already exist here, created with the instance
         * before this body runs, and only their init calls happen now.
         */
        private EmployeeForm() throws Exception {
            this.form = new UTForm("Employee");
            ZCApplication app = getZCApplication();
            ZCForm empForm = app.getForm(this.form.getLinkName());

            // The form is initialised with the application, while each field below is initialised
            // with the ZCForm.
            this.form.init(app);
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
         * Lazily builds the single instance. If the constructor throws, instance stays null and
         * the next call tries again.
         */
        public static EmployeeForm getInstance() throws Exception {
            if (CPACursorReadTestApp.EmployeeForm.instance == null) {
                CPACursorReadTestApp.EmployeeForm.instance = new EmployeeForm();
            }
            return CPACursorReadTestApp.EmployeeForm.instance;
        }
    }

    /**
     * Holder for the Company form, built the same way as EmployeeForm.
     */
    public static class CompanyForm {
        private static CompanyForm instance;
        public UTForm form;
        /**
         * Like the other holders, this names the record link id field from the system field label.
         */
        public UTFormField recLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        public UTFormField companyName = new UTFormField("Company_Name");
        public UTFormField catchPhrase = new UTFormField("Company_Catch_Phrase");
        public UTFormField companySuffix = new UTFormField("Company_Suffix");
        public UTFormField companyDesc = new UTFormField("Company_Desc");
        public UTFormField companyBranchMSLookup = new UTFormField("Company_Branch_MS_Lookup");

        /**
         * Resolves the Company ZCForm by link name and initialises the UTForm and then each field
         * against it.
         */
        private CompanyForm() throws Exception {
            this.form = new UTForm("Company");
            ZCApplication app = getZCApplication();
            ZCForm companyForm = app.getForm(this.form.getLinkName());

            this.form.init(app);
            recLinkId.init(companyForm);
            companyName.init(companyForm);
            catchPhrase.init(companyForm);
            companySuffix.init(companyForm);
            companyDesc.init(companyForm);
            companyBranchMSLookup.init(companyForm);
        }

        /**
         * Built once on first success, and a failed build is retried on the next call.
         */
        public static CompanyForm getInstance() throws Exception {
            if (CPACursorReadTestApp.CompanyForm.instance == null) {
                CPACursorReadTestApp.CompanyForm.instance = new CompanyForm();
            }
            return CPACursorReadTestApp.CompanyForm.instance;
        }
    }

    /**
     * Holder for the Branch form, which has only two fields besides the record link id.
     */
    public static class BranchForm {
        private static BranchForm instance;
        public UTForm form;
        public UTFormField recLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        public UTFormField branchId = new UTFormField("Branch_Id");
        public UTFormField branchName = new UTFormField("Branch_Name");

        /**
         * Uses the same sequence as the other holders: resolve the form by link name, init the
         * UTForm with the app, then init each field.
         */
        private BranchForm() throws Exception {
            this.form = new UTForm("Branch");
            ZCApplication app = getZCApplication();
            ZCForm branchForm = app.getForm(this.form.getLinkName());

            this.form.init(app);
            recLinkId.init(branchForm);
            branchId.init(branchForm);
            branchName.init(branchForm);
        }

        /**
         * Returns the cached instance and builds it only while instance is null.
         */
        public static BranchForm getInstance() throws Exception {
            if (CPACursorReadTestApp.BranchForm.instance == null) {
                CPACursorReadTestApp.BranchForm.instance = new BranchForm();
            }
            return CPACursorReadTestApp.BranchForm.instance;
        }
    }

    /**
     * Holder for the Job form.
     */
    public static class JobForm {
        private static JobForm instance;
        public UTForm form;
        public UTFormField recLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        public UTFormField jobId = new UTFormField("Job_Id");
        public UTFormField jobName = new UTFormField("Job_Name");
        public UTFormField jobRevenue = new UTFormField("Job_Revenue");
        public UTFormField jobDescNewMultilineFF = new UTFormField("Job_Desc_New_Multiline_FF");

        /**
         * Resolves the Job ZCForm and initialises the UTForm and its fields in declaration order.
         */
        private JobForm() throws Exception {
            this.form = new UTForm("Job");
            ZCApplication app = getZCApplication();
            ZCForm jobForm = app.getForm(this.form.getLinkName());

            this.form.init(app);
            recLinkId.init(jobForm);
            jobId.init(jobForm);
            jobName.init(jobForm);
            jobRevenue.init(jobForm);
            jobDescNewMultilineFF.init(jobForm);
        }

        /**
         * Returns the cached instance, building it on the first successful call.
         */
        public static JobForm getInstance() throws Exception {
            if (CPACursorReadTestApp.JobForm.instance == null) {
                CPACursorReadTestApp.JobForm.instance = new JobForm();
            }
            return CPACursorReadTestApp.JobForm.instance;
        }
    }

    /**
     * Holder for the Car form.
     */
    public static class CarForm {
        private static CarForm instance;
        public UTForm form;
        public UTFormField recLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        public UTFormField carLicensePlate = new UTFormField("Car_License_Plate");
        public UTFormField carType = new UTFormField("Car_Type");
        public UTFormField carColor = new UTFormField("Car_Color");
        public UTFormField carDescNewMultilineFF = new UTFormField("Car_Desc_New_Multiline_FF");
        public UTFormField manufacturerSSLookup = new UTFormField("Car_Manufacturer_SS_Lookup");

        private CarForm() throws Exception {
            this.form = new UTForm("Car");
            ZCApplication app = getZCApplication();
            ZCForm carForm = app.getForm(this.form.getLinkName());

            this.form.init(app);
            recLinkId.init(carForm);
            // Here carType is initialised before carLicensePlate, unlike the declaration order,
            // but every field is still initialised against the same carForm.
            carType.init(carForm);
            carLicensePlate.init(carForm);
            carColor.init(carForm);
            carDescNewMultilineFF.init(carForm);
            manufacturerSSLookup.init(carForm);
        }

        /**
         * Returns the cached instance, building it on the first successful call.
         */
        public static CarForm getInstance() throws Exception {
            if (CPACursorReadTestApp.CarForm.instance == null) {
                CPACursorReadTestApp.CarForm.instance = new CarForm();
            }
            return CPACursorReadTestApp.CarForm.instance;
        }
    }

    /**
     * Holder for the form whose link name is CarManufacturer.
     */
    public static class CarManufacturerForm {
        private static CarManufacturerForm instance;
        public UTForm form;
        public UTFormField recLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        public UTFormField manufacturerId = new UTFormField("Manufacturer_Id");
        public UTFormField manufacturerName = new UTFormField("Manufacturer_Name");

        /**
         * Resolves the CarManufacturer ZCForm and initialises the UTForm and then each field.
         */
        private CarManufacturerForm() throws Exception {
            this.form = new UTForm("CarManufacturer");
            ZCApplication app = getZCApplication();
            ZCForm manufacturerForm = app.getForm(this.form.getLinkName());

            this.form.init(app);
            recLinkId.init(manufacturerForm);
            manufacturerId.init(manufacturerForm);
            manufacturerName.init(manufacturerForm);
        }

        /**
         * Returns the cached instance, building it on the first successful call.
         */
        public static CarManufacturerForm getInstance() throws Exception {
            if (CPACursorReadTestApp.CarManufacturerForm.instance == null) {
                CPACursorReadTestApp.CarManufacturerForm.instance = new CarManufacturerForm();
            }
            return CPACursorReadTestApp.CarManufacturerForm.instance;
        }
    }

    /**
     * Holder for the Pet form.
     */
    public static class PetForm {
        private static PetForm instance;
        public UTForm form;
        public UTFormField recLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        public UTFormField petName = new UTFormField("Pet_Name");
        public UTFormField petDob = new UTFormField("Pet_DOB");
        public UTFormField petDescription = new UTFormField("Pet_Description");

        /**
         * Resolves the Pet ZCForm and initialises the UTForm and then each field against it.
         */
        private PetForm() throws Exception {
            this.form = new UTForm("Pet");
            ZCApplication app = getZCApplication();
            ZCForm petForm = app.getForm(this.form.getLinkName());

            this.form.init(app);
            recLinkId.init(petForm);
            petName.init(petForm);
            petDob.init(petForm);
            petDescription.init(petForm);
        }

        /**
         * Returns the cached instance, building it on the first successful call.
         */
        public static PetForm getInstance() throws Exception {
            if (CPACursorReadTestApp.PetForm.instance == null) {
                CPACursorReadTestApp.PetForm.instance = new PetForm();
            }
            return CPACursorReadTestApp.PetForm.instance;
        }
    }
}

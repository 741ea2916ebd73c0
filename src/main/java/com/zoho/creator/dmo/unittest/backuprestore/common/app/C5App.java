/*
 * Builds test handles for the forms and fields of two Creator applications: a source app named
 * "c5-source" and a target app named "c5-target". Each nested holder class keeps one cached holder
 * per app. Its getInstance or getTargetInstance builds the holder on first use by resolving the
 * app through MetaManagerBeanImpl and binding a UTForm and its UTFormField objects to the matching
 * ZCForm. initAppMeta clears every cache and then sets up both apps through the AppBean looked up
 * in each scope. The id list methods read the holders in a fixed order, so index i names the same
 * form in the source and target lists.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.app;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpaunittest.app.UTAddressField;
import com.zoho.creator.cpaunittest.app.UTForm;
import com.zoho.creator.cpaunittest.app.UTFormField;
import com.zoho.creator.cpaunittest.app.UTNameField;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.bean.interfaces.AppBean;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Arrays;
import java.util.List;

/**
 * Static entry point for the source and target apps; a private constructor blocks instances, so
 * all state lives in the static caches of the nested holders.
 */
public class C5App {

    /**
     * Name passed to MetaManagerBean.getApplication for every holder built with isTarget false.
     */
    public static final String APP_NAME = "c5-source";
    /**
     * Name used for every holder built with isTarget true, through getTargetZCApplication.
     */
    public static final String TARGET_APP_NAME = "c5-target";

    /**
     * Empty and private because the class only offers static members and nested types.
     */
    private C5App() {

    }

    /**
     * Looks the source app up again on each call, with no caching here. Each holder constructor
     * therefore sees whatever app is registered under APP_NAME at the moment it runs.
     */
    private static ZCApplication getZCApplication() throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        return mmb.getApplication(APP_NAME);
    }

    /**
     * Target counterpart of getZCApplication. Lookup failures propagate as the checked Exception
     * that every holder constructor declares.
     */
    private static ZCApplication getTargetZCApplication() throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        return mmb.getApplication(TARGET_APP_NAME);
    }

    /**
     * Sets up both apps in a fixed order. The caches are cleared first, then the source scope's
     * AppBean runs initC5App(false), then the target scope's runs initC5App(true). This is the
     * same false/true split the holder constructors use for isTarget.
     */
    public static void initAppMeta(String sourceScopeId, String targetScopeId) throws Exception {

        // Runs before the beans so that no holder cached from an earlier setup is still handed out
        // afterwards. The next getInstance or getTargetInstance call then binds to the freshly
        // initialised forms.
        killAppMeta();

        // The same bean name "AppBean-ST" is resolved under two different scope ids. The returned
        // proxy and the flag passed to initC5App are the only things that differ between the two
        // calls.
        AppBean appBean = (AppBean)BeanUtil.lookup("AppBean-ST", sourceScopeId);
        appBean.initC5App(false);

        appBean = (AppBean)BeanUtil.lookup("AppBean-ST", targetScopeId);
        appBean.initC5App(true);
    }

    /**
     * Nulls both cache slots of all eleven holder classes without touching the apps. It is legal
     * to call at any time: the next getter call simply rebuilds the holder. A new holder class
     * needs its two slots reset here, or it keeps stale handles across setups.
     */
    public static void killAppMeta() {

        EmployeeForm.instance = null;
        DependentForm.instance = null;
        VehiclePassForm.instance = null;
        DepartmentForm.instance = null;
        ClubForm.instance = null;
        MonthlyPerformanceForm.instance = null;
        ShippingForm.instance = null;
        SalesCallForm.instance = null;
        CaseStudyForm.instance = null;
        EmployeeComplaintForm.instance = null;
        CandidateApplicationForm.instance = null;

        // Target slots are kept separate from source slots, so clearing only one group would leave
        // the other app's handles cached.
        EmployeeForm.targetInstance = null;
        DependentForm.targetInstance = null;
        VehiclePassForm.targetInstance = null;
        DepartmentForm.targetInstance = null;
        ClubForm.targetInstance = null;
        MonthlyPerformanceForm.targetInstance = null;
        ShippingForm.targetInstance = null;
        SalesCallForm.targetInstance = null;
        CaseStudyForm.targetInstance = null;
        EmployeeComplaintForm.targetInstance = null;
        CandidateApplicationForm.targetInstance = null;
    }

    /**
     * Returns the ids of the eleven source forms in a fixed order, building any holder not yet
     * cached along the way. If one constructor throws, the whole call fails and no list is
     * returned. Arrays.asList yields a fixed-size list, so callers cannot add or remove entries.
     * The Dependent id comes from setId rather than from form.init.
     */
    public static List<Long> getSourceFormIds() throws Exception {

        return Arrays.asList(
                EmployeeForm.getInstance().form.getId(),
                DependentForm.getInstance().form.getId(),
                VehiclePassForm.getInstance().form.getId(),
                DepartmentForm.getInstance().form.getId(),
                ClubForm.getInstance().form.getId(),
                MonthlyPerformanceForm.getInstance().form.getId(),
                ShippingForm.getInstance().form.getId(),
                SalesCallForm.getInstance().form.getId(),
                CaseStudyForm.getInstance().form.getId(),
                EmployeeComplaintForm.getInstance().form.getId(),
                CandidateApplicationForm.getInstance().form.getId()
        );
    }

    /**
     * Uses exactly the same class order as getSourceFormIds. Entry i here therefore pairs with
     * entry i there, for example index 1 is the Dependent subform in both. Reordering one list
     * without the other breaks that pairing.
     */
    public static List<Long> getTargetFormIds() throws Exception {

        return Arrays.asList(
                EmployeeForm.getTargetInstance().form.getId(),
                DependentForm.getTargetInstance().form.getId(),
                VehiclePassForm.getTargetInstance().form.getId(),
                DepartmentForm.getTargetInstance().form.getId(),
                ClubForm.getTargetInstance().form.getId(),
                MonthlyPerformanceForm.getTargetInstance().form.getId(),
                ShippingForm.getTargetInstance().form.getId(),
                SalesCallForm.getTargetInstance().form.getId(),
                CaseStudyForm.getTargetInstance().form.getId(),
                EmployeeComplaintForm.getTargetInstance().form.getId(),
                CandidateApplicationForm.getTargetInstance().form.getId()
        );
    }

    /**
     * Holder for the "Employee" form and its 35 fields, including name and address fields and the
     * subform field that DependentForm navigates through.
     */
    public static class EmployeeForm {

        /**
         * Cache for the source-app holder; only getInstance fills it and only killAppMeta clears
         * it.
         */
        private static EmployeeForm instance;
        /**
         * Cache for the target-app holder, filled by getTargetInstance independently of the source
         * cache.
         */
        private static EmployeeForm targetInstance;
        /**
         * Form handle whose id is what getSourceFormIds and getTargetFormIds report for this
         * holder.
         */
        public UTForm form;

        public UTNameField employeeName;
        public UTFormField empId;
        public UTFormField employeeAutoNumber;
        public UTFormField employeeNickName;
        public UTFormField employeeEmail;
        public UTFormField employeePhone;
        public UTAddressField employeeAddress;
        public UTFormField employeeBio;
        public UTFormField employeeAadhaarNumber;
        public UTFormField employeeDob;
        public UTFormField employeeGender;
        public UTFormField employeeShift;
        public UTFormField employeeShiftTime;
        public UTFormField languagesKnown;
        public UTFormField foodPreference;
        public UTFormField employeeObjectives;
        public UTFormField internetProfile;
        public UTFormField profilePhoto;
        public UTFormField salary;
        public UTFormField employeeHeightInCm;
        public UTFormField employeeWeightInKg;
        public UTFormField employeeBodyFatPercent;
        public UTFormField bmi;
        public UTFormField employeeDeptSsLookUp;
        public UTFormField employeeSignature;
        public UTFormField employeeResumeFile;
        public UTFormField employeeSelfIntroAudio;
        public UTFormField employeeSelfIntroVideo;
        public UTFormField employeeClubsMsLookup;
        public UTFormField lastCheckoutTime;
        public UTFormField hrManagerSUser;
        public UTFormField approversMUser;
        public UTFormField isMarried;
        public UTFormField dependentsInlineSub;
        public UTFormField vehiclePassSub;

        /**
         * Chooses the app from isTarget, initialises the UTForm against it, and then fetches the
         * ZCForm by the link name the UTForm reports. Each field handle is built from a literal
         * link name and then initialised against that ZCForm. A missing form or field makes the
         * constructor throw, so the cache slot stays unset.
         */
        private EmployeeForm(boolean isTarget) throws Exception {

            ZCApplication app = isTarget ? getTargetZCApplication() : getZCApplication();

            form = new UTForm("Employee");
            form.init(app);
            // The lookup uses form.getLinkName() after form.init(app) has run, rather than
            // repeating the literal.
            ZCForm employeeForm = app.getForm(form.getLinkName());

            // Name-type fields use UTNameField and the address field uses UTAddressField; every
            // other field here uses the plain UTFormField.
            employeeName = new UTNameField("Employee_Name");
            employeeName.init(employeeForm);

            empId = new UTFormField("Emp_Id");
            empId.init(employeeForm);

            employeeAutoNumber = new UTFormField("Employee_Auto_Number");
            employeeAutoNumber.init(employeeForm);

            employeeNickName = new UTFormField("Employee_Nick_Name");
            employeeNickName.init(employeeForm);

            employeeEmail = new UTFormField("Employee_Email");
            employeeEmail.init(employeeForm);

            employeePhone = new UTFormField("Employee_Phone");
            employeePhone.init(employeeForm);

            employeeAddress = new UTAddressField("Employee_Address");
            employeeAddress.init(employeeForm);

            employeeBio = new UTFormField("Employee_Bio");
            employeeBio.init(employeeForm);

            employeeAadhaarNumber = new UTFormField("Employee_Aadhaar_Number");
            employeeAadhaarNumber.init(employeeForm);

            employeeDob = new UTFormField("Employee_DOB");
            employeeDob.init(employeeForm);

            employeeGender = new UTFormField("Employee_Gender");
            employeeGender.init(employeeForm);

            employeeShift = new UTFormField("Employee_Shift");
            employeeShift.init(employeeForm);

            employeeShiftTime = new UTFormField("Employee_Shift_Time");
            employeeShiftTime.init(employeeForm);

            languagesKnown = new UTFormField("Languages_Known");
            languagesKnown.init(employeeForm);

            foodPreference = new UTFormField("Food_Preferences");
            foodPreference.init(employeeForm);

            employeeObjectives = new UTFormField("Employee_Objectives");
            employeeObjectives.init(employeeForm);

            internetProfile = new UTFormField("Internet_Profile");
            internetProfile.init(employeeForm);

            profilePhoto = new UTFormField("Profile_Photo");
            profilePhoto.init(employeeForm);

            salary = new UTFormField("Salary");
            salary.init(employeeForm);

            employeeHeightInCm = new UTFormField("Employee_Height_in_cm");
            employeeHeightInCm.init(employeeForm);

            employeeWeightInKg = new UTFormField("Employee_Weight_in_Kg");
            employeeWeightInKg.init(employeeForm);

            employeeBodyFatPercent = new UTFormField("Employee_Body_Fat_Percent");
            employeeBodyFatPercent.init(employeeForm);

            // Java field names mostly track the link names, but not always. For example,
            // foodPreference maps to "Food_Preferences" and isMarried maps to "Married".
            bmi = new UTFormField("BMI");
            bmi.init(employeeForm);

            employeeDeptSsLookUp = new UTFormField("Employee_Dept_SSLook_Up");
            employeeDeptSsLookUp.init(employeeForm);

            employeeSignature = new UTFormField("Employee_Signature");
            employeeSignature.init(employeeForm);

            employeeResumeFile = new UTFormField("Employee_Resume_File");
            employeeResumeFile.init(employeeForm);

            employeeSelfIntroAudio = new UTFormField("Employee_Self_Intro_Audio");
            employeeSelfIntroAudio.init(employeeForm);

            employeeSelfIntroVideo = new UTFormField("Employee_Self_Intro_Video");
            employeeSelfIntroVideo.init(employeeForm);

            employeeClubsMsLookup = new UTFormField("Employee_Clubs_MS_Lookup");
            employeeClubsMsLookup.init(employeeForm);

            lastCheckoutTime = new UTFormField("Last_Checkout_Time");
            lastCheckoutTime.init(employeeForm);

            // hrManagerSUser and approversMUser bind to "HR_Manager" and "Approvers"; the suffixes
            // on the Java names do not appear in the link names.
            hrManagerSUser = new UTFormField("HR_Manager");
            hrManagerSUser.init(employeeForm);

            approversMUser = new UTFormField("Approvers");
            approversMUser.init(employeeForm);

            isMarried = new UTFormField("Married");
            isMarried.init(employeeForm);

            // DependentForm reaches its form through this same link name on the "Employee" form
            // via getRefForm, so renaming it here alone leaves DependentForm still using the old
            // name.
            dependentsInlineSub = new UTFormField("Dependents_Inline_Sub");
            dependentsInlineSub.init(employeeForm);

            // The Java name is vehiclePassSub, but the link name bound is "Vehicle".
            vehiclePassSub = new UTFormField("Vehicle");
            vehiclePassSub.init(employeeForm);
        }

        /**
         * Builds the source holder on the first call and returns the cached one afterwards, until
         * killAppMeta nulls it. If the constructor throws, instance stays null and the next call
         * tries again.
         */
        public static EmployeeForm getInstance() throws Exception {

            if (instance == null) {
                instance = new EmployeeForm(false);
            }

            return instance;
        }

        /**
         * Same lazy pattern for the target app; a cached source holder has no effect on whether
         * this one is built.
         */
        public static EmployeeForm getTargetInstance() throws Exception {

            if (targetInstance == null) {
                targetInstance = new EmployeeForm(true);
            }

            return targetInstance;
        }
    }

    /**
     * Holder for the form behind the Employee form's "Dependents_Inline_Sub" field. It is reached
     * through that field's referenced form instead of by a form link name of its own.
     */
    public static class DependentForm {

        private static DependentForm instance;
        private static DependentForm targetInstance;
        public UTForm form;

        public UTFormField dependentRelation;
        public UTFormField dependentName;
        public UTFormField dependentPhoneNumber;

        /**
         * Fetches "Employee" by literal name and follows the subform field's getRefForm to the
         * dependent form. The form handle is then filled in from that ZCForm, and the three field
         * handles are initialised against it.
         */
        private DependentForm(boolean isTarget) throws Exception {

            ZCApplication app = isTarget ? getTargetZCApplication() : getZCApplication();

            // Does not go through EmployeeForm, so building this holder does not build or cache an
            // EmployeeForm.
            ZCForm parentForm = app.getForm("Employee");
            ZCForm dependentInlineForm = parentForm.getFormField("Dependents_Inline_Sub").getRefForm();

            form = new UTForm(dependentInlineForm.getLinkName());  // This is the form link name for dependents
            // form.init is never called for this holder, so the id reported by the id lists is the
            // one copied here from the referenced form.
            form.setId(dependentInlineForm.getFormId());

            dependentRelation = new UTFormField("Dependent_Relation");
            dependentRelation.init(dependentInlineForm);

            dependentName = new UTFormField("Dependent_Name");
            dependentName.init(dependentInlineForm);

            dependentPhoneNumber = new UTFormField("Dependent_Phone_Number");
            dependentPhoneNumber.init(dependentInlineForm);
        }

        /**
         * Lazy source getter; each build repeats the Employee lookup and the ref-form navigation.
         */
        public static DependentForm getInstance() throws Exception {

            if (instance == null) {
                instance = new DependentForm(false);
            }

            return instance;
        }

        public static DependentForm getTargetInstance() throws Exception {

            if (targetInstance == null) {
                targetInstance = new DependentForm(true);
            }

            return targetInstance;
        }
    }

    /**
     * Holder for the "Vehicle_Pass" form with its number-plate and type fields.
     */
    public static class VehiclePassForm {

        private static VehiclePassForm instance;
        private static VehiclePassForm targetInstance;
        public UTForm form;

        public UTFormField vehicleNumberPlate;
        public UTFormField vehicleType;

        private VehiclePassForm(boolean isTarget) throws Exception {

            ZCApplication app = isTarget ? getTargetZCApplication() : getZCApplication();

            // As in EmployeeForm, form.init(app) runs before the ZCForm is fetched by
            // form.getLinkName().
            form = new UTForm("Vehicle_Pass");
            form.init(app);
            ZCForm vehiclePassForm = app.getForm(form.getLinkName());

            vehicleNumberPlate = new UTFormField("Vehicle_Number_Plate");
            vehicleNumberPlate.init(vehiclePassForm);

            vehicleType = new UTFormField("Vehicle_Type");
            vehicleType.init(vehiclePassForm);
        }

        /**
         * Lazy source getter; a failed build leaves instance null so a later call retries.
         */
        public static VehiclePassForm getInstance() throws Exception {

            if (instance == null) {
                instance = new VehiclePassForm(false);
            }

            return instance;
        }

        public static VehiclePassForm getTargetInstance() throws Exception {

            if (targetInstance == null) {
                targetInstance = new VehiclePassForm(true);
            }

            return targetInstance;
        }
    }

    /**
     * Holder for the "Department" form; two of its four fields are address fields, each bound
     * through UTAddressField.
     */
    public static class DepartmentForm {

        private static DepartmentForm instance;
        private static DepartmentForm targetInstance;
        public UTForm form;

        public UTFormField departmentName;
        public UTFormField departmentPhone;
        public UTAddressField departmentAddress;
        public UTAddressField departmentLabAddress;

        private DepartmentForm(boolean isTarget) throws Exception {

            ZCApplication app = isTarget ? getTargetZCApplication() : getZCApplication();

            // Follows the init-then-lookup order, so the ZCForm comes from the link name the
            // initialised UTForm reports.
            form = new UTForm("Department");
            form.init(app);
            ZCForm departmentForm = app.getForm(form.getLinkName());

            departmentName = new UTFormField("Department_Name");
            departmentName.init(departmentForm);

            departmentPhone = new UTFormField("Department_Phone");
            departmentPhone.init(departmentForm);

            departmentAddress = new UTAddressField("Department_Address");
            departmentAddress.init(departmentForm);

            departmentLabAddress = new UTAddressField("Department_Lab_Address");
            departmentLabAddress.init(departmentForm);
        }

        public static DepartmentForm getInstance() throws Exception {

            if (instance == null) {
                instance = new DepartmentForm(false);
            }

            return instance;
        }

        public static DepartmentForm getTargetInstance() throws Exception {

            if (targetInstance == null) {
                targetInstance = new DepartmentForm(true);
            }

            return targetInstance;
        }
    }

    /**
     * Holder for the "Club" form, with two name-type fields for the person in charge and the
     * assistant.
     */
    public static class ClubForm {

        private static ClubForm instance;
        private static ClubForm targetInstance;
        public UTForm form;

        public UTFormField clubName;
        public UTNameField clubInchargeName;
        public UTNameField clubInchargeAssistantName;
        public UTFormField phone;
        public UTFormField email;

        private ClubForm(boolean isTarget) throws Exception {

            ZCApplication app = isTarget ? getTargetZCApplication() : getZCApplication();

            // Unlike EmployeeForm, the ZCForm is fetched before form.init(app), using the link
            // name the UTForm carries from its constructor.
            form = new UTForm("Club");
            ZCForm clubForm = app.getForm(form.getLinkName());
            form.init(app);

            clubName = new UTFormField("Club_Name");
            clubName.init(clubForm);

            clubInchargeName = new UTNameField("Club_Incharge_Name");
            clubInchargeName.init(clubForm);

            clubInchargeAssistantName = new UTNameField("Club_Incharge_Assistant_Name");
            clubInchargeAssistantName.init(clubForm);

            phone = new UTFormField("Phone_Number");
            phone.init(clubForm);

            email = new UTFormField("Email");
            email.init(clubForm);
        }

        /**
         * Lazy source getter; the cached holder is reused across calls until killAppMeta runs.
         */
        public static ClubForm getInstance() throws Exception {

            if (instance == null) {
                instance = new ClubForm(false);
            }

            return instance;
        }

        public static ClubForm getTargetInstance() throws Exception {

            if (targetInstance == null) {
                targetInstance = new ClubForm(true);
            }

            return targetInstance;
        }
    }

    /**
     * Holder for the "Monthly_Performance" form with an employee field, a date field and a report
     * field.
     */
    public static class MonthlyPerformanceForm {

        private static MonthlyPerformanceForm instance;
        private static MonthlyPerformanceForm targetInstance;
        public UTForm form;

        public UTFormField employee;
        public UTFormField date;
        public UTFormField performanceReport;

        private MonthlyPerformanceForm(boolean isTarget) throws Exception {

            ZCApplication app = isTarget ? getTargetZCApplication() : getZCApplication();

            form = new UTForm("Monthly_Performance");
            ZCForm monthlyPerformanceForm = app.getForm(form.getLinkName());
            form.init(app);

            employee = new UTFormField("Employee");
            employee.init(monthlyPerformanceForm);

            // The date field's link name is "Date_field"; SalesCallForm binds the same link name
            // on its own form.
            date = new UTFormField("Date_field");
            date.init(monthlyPerformanceForm);

            performanceReport = new UTFormField("Performance_Report");
            performanceReport.init(monthlyPerformanceForm);
        }

        /**
         * Lazy source getter using the same null-check caching as the other holders.
         */
        public static MonthlyPerformanceForm getInstance() throws Exception {

            if (instance == null) {
                instance = new MonthlyPerformanceForm(false);
            }

            return instance;
        }

        public static MonthlyPerformanceForm getTargetInstance() throws Exception {

            if (targetInstance == null) {
                targetInstance = new MonthlyPerformanceForm(true);
            }

            return targetInstance;
        }
    }

    /**
     * Holder for the "Shipping" form, including an address field for delivery and fields for
     * invoice and signature.
     */
    public static class ShippingForm {

        private static ShippingForm instance;
        private static ShippingForm targetInstance;
        public UTForm form;

        public UTFormField companyName;
        public UTFormField numberOfReams;
        public UTAddressField deliveryAddress;
        public UTFormField invoice;
        public UTFormField receiverSignature;

        private ShippingForm(boolean isTarget) throws Exception {

            ZCApplication app = isTarget ? getTargetZCApplication() : getZCApplication();

            form = new UTForm("Shipping");
            // The ZCForm is fetched before form.init(app), as in ClubForm. The local is named
            // shippingFrom and is what all five field handles bind to.
            ZCForm shippingFrom = app.getForm(form.getLinkName());
            form.init(app);

            companyName = new UTFormField("Company_Name");
            companyName.init(shippingFrom);

            numberOfReams = new UTFormField("Number_of_Reams");
            numberOfReams.init(shippingFrom);

            deliveryAddress = new UTAddressField("Delivery_Address");
            deliveryAddress.init(shippingFrom);

            invoice = new UTFormField("Invoice");
            invoice.init(shippingFrom);

            receiverSignature = new UTFormField("Receiver_Signature");
            receiverSignature.init(shippingFrom);
        }

        /**
         * Lazy source getter; a thrown constructor leaves the slot empty.
         */
        public static ShippingForm getInstance() throws Exception {

            if (instance == null) {
                instance = new ShippingForm(false);
            }

            return instance;
        }

        public static ShippingForm getTargetInstance() throws Exception {

            if (targetInstance == null) {
                targetInstance = new ShippingForm(true);
            }

            return targetInstance;
        }
    }

    /**
     * Holder for the "Sales_Call" form with an on-duty employees field, a date, a prospect name
     * and an address.
     */
    public static class SalesCallForm {

        private static SalesCallForm instance;
        private static SalesCallForm targetInstance;
        public UTForm form;

        public UTFormField employeesOnDuty;
        public UTFormField date;
        public UTFormField prospectName;
        public UTAddressField  salesCallAddress;

        private SalesCallForm(boolean isTarget) throws Exception {

            ZCApplication app = isTarget ? getTargetZCApplication() : getZCApplication();

            form = new UTForm("Sales_Call");
            ZCForm salesCallForm = app.getForm(form.getLinkName());
            form.init(app);

            // The link name is "Employee_s_On_Duty", with the underscore-s spelling as bound here.
            employeesOnDuty = new UTFormField("Employee_s_On_Duty");
            employeesOnDuty.init(salesCallForm);

            date = new UTFormField("Date_field");
            date.init(salesCallForm);

            prospectName = new UTFormField("Prospect_Name");
            prospectName.init(salesCallForm);

            salesCallAddress = new UTAddressField("Sales_Call_Address");
            salesCallAddress.init(salesCallForm);
        }

        /**
         * Lazy source getter following the shared pattern.
         */
        public static SalesCallForm getInstance() throws Exception {

            if (instance == null) {
                instance = new SalesCallForm(false);
            }

            return instance;
        }

        public static SalesCallForm getTargetInstance() throws Exception {

            if (targetInstance == null) {
                targetInstance = new SalesCallForm(true);
            }

            return targetInstance;
        }
    }

    /**
     * Holder for the "Case_Study" form with company name, abstract and file fields.
     */
    public static class CaseStudyForm {

        private static CaseStudyForm instance;
        private static CaseStudyForm targetInstance;
        public UTForm form;

        public UTFormField companyName;
        public UTFormField abstractMultiLine;
        public UTFormField caseStudyFile;

        private CaseStudyForm(boolean isTarget) throws Exception {

            ZCApplication app = isTarget ? getTargetZCApplication() : getZCApplication();

            form = new UTForm("Case_Study");
            ZCForm caseStudyForm = app.getForm(form.getLinkName());
            form.init(app);

            companyName = new UTFormField("Company_Name");
            companyName.init(caseStudyForm);

            // The Java name abstractMultiLine binds to the link name "Abstract".
            abstractMultiLine = new UTFormField("Abstract");
            abstractMultiLine.init(caseStudyForm);

            caseStudyFile = new UTFormField("Case_Study_File");
            caseStudyFile.init(caseStudyForm);
        }

        /**
         * Lazy source getter; rebuilt only after killAppMeta clears the slot.
         */
        public static CaseStudyForm getInstance() throws Exception {

            if (instance == null) {
                instance = new CaseStudyForm(false);
            }

            return instance;
        }

        public static CaseStudyForm getTargetInstance() throws Exception {

            if (targetInstance == null) {
                targetInstance = new CaseStudyForm(true);
            }

            return targetInstance;
        }
    }

    /**
     * Holder for the "Employee_Complaint" form with six fields, including a date-time field and a
     * "Blueprint_Stage" field.
     */
    public static class EmployeeComplaintForm {

        private static EmployeeComplaintForm instance;
        private static EmployeeComplaintForm targetInstance;
        public UTForm form;

        public UTFormField employee;
        public UTFormField dateTime;
        public UTFormField specialCharsSingleLine;
        public UTFormField complaint;
        public UTFormField complaintRegistrar;
        public UTFormField blueprintStage;

        private EmployeeComplaintForm(boolean isTarget) throws Exception {

            ZCApplication app = isTarget ? getTargetZCApplication() : getZCApplication();

            form = new UTForm("Employee_Complaint");
            // The ZCForm lookup precedes form.init(app), matching the order used from ClubForm
            // onward.
            ZCForm employeeComplaintForm = app.getForm(form.getLinkName());
            form.init(app);

            employee = new UTFormField("Employee");
            employee.init(employeeComplaintForm);

            dateTime = new UTFormField("Date_Time");
            dateTime.init(employeeComplaintForm);

            // Binds "Special_Chars_Single_Line" like any other field; nothing in this class treats
            // its contents differently.
            specialCharsSingleLine = new UTFormField("Special_Chars_Single_Line");
            specialCharsSingleLine.init(employeeComplaintForm);

            complaint = new UTFormField("Complaint");
            complaint.init(employeeComplaintForm);

            complaintRegistrar = new UTFormField("Complaint_Registrar");
            complaintRegistrar.init(employeeComplaintForm);

            // The link name "Blueprint_Stage" also appears in CandidateApplicationForm, but each
            // is initialised against its own form.
            blueprintStage = new UTFormField("Blueprint_Stage");
            blueprintStage.init(employeeComplaintForm);
        }

        /**
         * Lazy source getter for the complaint holder.
         */
        public static EmployeeComplaintForm getInstance() throws Exception {

            if (instance == null) {
                instance = new EmployeeComplaintForm(false);
            }

            return instance;
        }

        public static EmployeeComplaintForm getTargetInstance() throws Exception {

            if (targetInstance == null) {
                targetInstance = new EmployeeComplaintForm(true);
            }

            return targetInstance;
        }
    }

    /**
     * Holder for the "Candidates_Application" form, with an id field, a name field, an address
     * field and a "Blueprint_Stage" field. The Java class name drops the plural, but the link name
     * keeps it.
     */
    public static class CandidateApplicationForm {

        private static CandidateApplicationForm instance;
        private static CandidateApplicationForm targetInstance;
        public UTForm form;

        public UTFormField applicationId;
        public UTNameField applicantName;
        public UTAddressField applicantAddress;
        public UTFormField blueprintStage;

        private CandidateApplicationForm(boolean isTarget) throws Exception {

            ZCApplication app = isTarget ? getTargetZCApplication() : getZCApplication();

            form = new UTForm("Candidates_Application");
            ZCForm candidateApplicationForm = app.getForm(form.getLinkName());
            form.init(app);

            // The Java name applicationId binds to the link name "Applicant_Id".
            applicationId = new UTFormField("Applicant_Id");
            applicationId.init(candidateApplicationForm);

            applicantName = new UTNameField("Applicant_Name");
            applicantName.init(candidateApplicationForm);

            applicantAddress = new UTAddressField("Applicant_Address");
            applicantAddress.init(candidateApplicationForm);

            blueprintStage = new UTFormField("Blueprint_Stage");
            blueprintStage.init(candidateApplicationForm);
        }

        /**
         * Lazy source getter. This class is the last entry in both id lists, so its id sits at
         * index 10.
         */
        public static CandidateApplicationForm getInstance() throws Exception {

            if (instance == null) {
                instance = new CandidateApplicationForm(false);
            }

            return instance;
        }

        /**
         * Lazy target getter; killAppMeta clears this slot along with the others.
         */
        public static CandidateApplicationForm getTargetInstance() throws Exception {

            if (targetInstance == null) {
                targetInstance = new CandidateApplicationForm(true);
            }

            return targetInstance;
        }
    }
}

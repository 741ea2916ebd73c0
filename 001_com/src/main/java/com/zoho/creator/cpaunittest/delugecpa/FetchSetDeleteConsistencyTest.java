/*
 * Tests that after a delete made through DataManager, the employee fetch set from
 * DataManager.getFetchSet still matches the record set that DelugeLayerTestUtil.getRecordSet reads
 * with the same criteria, sort and limit. The static setup resolves form and field handles once,
 * and initializeData then wipes five forms and seeds eighteen employee rows with their related
 * department, certification, designation, emergency contact and inline subform records. A test
 * transaction begins only after seeding. Each test compares the two reads, deletes by one kind of
 * field, re-reads both and compares again. It sets the committable flag only once both comparisons
 * pass.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.sanitizer.SimpleDataSanitizer;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class FetchSetDeleteConsistencyTest {
    /**
     * Form metadata handles, filled once in initialize and shared by every test; they supply form
     * ids for deletes and the component ids used to look up the Record_Status field by label.
     */
    private static ZCForm empZCForm;
    /**
     * The form behind the employee form's inline personal-details subform, taken from that subform
     * field's reference form rather than loaded by id.
     */
    private static ZCForm personalInLineSubForm;

    private static ZCForm deptZCForm;
    private static ZCForm certZCForm;
    private static ZCForm designationZCForm;
    private static ZCForm emergencyContactZCForm;

    /**
     * Field handles for employee form components, built from component ids in initialize; tests
     * pair them with RelationshipPath to reach fields of related forms.
     */
    private static FormField empRecordLinkIdField;
    private static FormField empIdField;
    private static FormField empNickNameField;
    private static FormField empAddressLine1Field;
    private static FormField empAddressCityField;
    private static FormField empNationalitySSField;
    private static FormField empWorkLocationField;
    private static FormField empPhoneNoField;
    private static FormField empSalaryField;
    private static FormField empExpertiseMSField;
    private static FormField empCurrManagerSSSelfLookupField;
    private static FormField empPrevManagerMSSelfLookupField;
    private static FormField empDeptSSLookupField;
    private static FormField empCurrApproverSSUserField;
    private static FormField empPrevApproverMSUserField;
    private static FormField empCertificationMSLookupField;
    private static FormField personalDetailsSubformField;
    /**
     * This field belongs to the inline subform's form, not the employee form, so it is resolved
     * through personalInLineSubForm.
     */
    private static FormField personalDetailsSubformBloodGroupField;
    private static FormField empDesignationBidirectionalLookupField;
    private static FormField empEmergencyContactSubFormField;

    /**
     * Handles for fields of the related forms; criteria on them either reach through an employee
     * lookup or target the related form directly.
     */
    private static FormField deptRecordLinkIdField;
    private static FormField deptIdField;
    private static FormField deptNameField;
    private static FormField certificationRecordLinkIdField;
    private static FormField courseCodeField;
    private static FormField certificationNameField;
    private static FormField designationRecordLinkIdField;
    private static FormField designationIdField;
    private static FormField designationNameField;
    private static FormField emerContactNameField;
    private static FormField emerContactPhoneNumberField;
    private static FormField emergencyContactRecordLinkId;

    /**
     * Mail ids passed to getUserFieldDetails; only the first entry is assigned to the seeded
     * employees' user fields.
     */
    private static final List<String> USER_MAIL_ID_LIST = new ArrayList<>(Arrays.asList("approver1@corp.com", "approver2@corp.com"));
    /**
     * Filled on each setup run from getUserFieldDetails and read by the user-field tests, so those
     * tests depend on initializeData having run first.
     */
    private static Map<String, Long> ssUsers = null;
    private static Map<String, Long> msUsers = null;

    /**
     * Per-test seed lists, each indexed by the loop counter i from 0 to 9, so entry i goes to
     * employee i + 1. The department ids are also reused as designation ids.
     */
    List<Long> departmentIdsList = new ArrayList<>(Arrays.asList((long) 101, (long) 102, (long) 103, (long) 104, (long) 105, (long) 106, (long) 107, (long) 108, (long) 109, (long) 110));
    List<Long> employeeIdsList = new ArrayList<>(Arrays.asList((long) 1, (long) 2, (long) 3, (long) 4, (long) 5, (long) 6, (long) 7, (long) 8, (long) 9, (long) 10));
    /**
     * Employee ids for the manager rows that the self-lookups point to: 11 to 14 for the
     * single-select field, 15 to 18 for the multi-select one.
     */
    List<Long> empCurrManagerList = new ArrayList<>(Arrays.asList((long) 11, (long) 12, (long) 13, (long) 14));
    List<Long> empPrevManagerList = new ArrayList<>(Arrays.asList((long) 15, (long) 16, (long) 17, (long) 18));
    List<String> departmentNamesList = new ArrayList<>(Arrays.asList("General", "Marketing", "Finance", "Operations", "Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));
    List<Long> courseCodeList = new ArrayList<>(Arrays.asList((long) 1001, (long) 1002, (long) 1003, (long) 1004, (long) 1005, (long) 1006, (long) 1007, (long) 1008, (long) 1009, (long) 1010));
    List<String> certificationNamesList = new ArrayList<>(Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect", "ITIL Foundation", "Citrix Certified Associate", "OCAJP", "Spring Professional Certification", "Project Management Professional"));
    /**
     * Blood groups repeat (O+ at indexes 0 and 6, B+ at 4 and 9), so a delete by one value can
     * remove more than one employee.
     */
    List<String> bloodGroupList = new ArrayList<>(Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
    List<String> designationNamesList = new ArrayList<>(Arrays.asList("PAT", "PA", "Associate", "Senior Associate", "Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO"));
    /**
     * Indexes 0 to 3 hold JAVA, 4 to 6 hold C, and 7 to 9 hold Cobol, which gives the multi-select
     * delete three groups to tell apart.
     */
    List<String> expertiseList = new ArrayList<>(Arrays.asList("JAVA", "JAVA", "JAVA", "JAVA", "C", "C", "C", "Cobol", "Cobol", "Cobol"));
    /**
     * Only indexes 0, 3 and 4 hold NRI, so a delete on that value matches employees 1, 4 and 5.
     */
    List<String> empNationalityList = new ArrayList<>(Arrays.asList("NRI", "Indian", "Indian", "NRI", "NRI", "Indian", "India", "India", "India", "India"));

    /**
     * Per-instance transaction helper; setup begins its transaction after seeding and
     * endTransaction ends it after each test.
     */
    private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

    /**
     * Runs once before all tests: it turns the test app's component ids into FormField handles and
     * loads the ZCForm metadata that setup and tests share.
     */
    @BeforeAll
    public static void initialize() throws Exception {

        DelugeCPATestApp.EmployeeForm empForm = DelugeCPATestApp.EmployeeForm.getInstance();
        DelugeCPATestApp.DepartmentForm deptForm = DelugeCPATestApp.DepartmentForm.getInstance();
        DelugeCPATestApp.CertificationsForm certForm = DelugeCPATestApp.CertificationsForm.getInstance();
        DelugeCPATestApp.DesignationForm designationForm = DelugeCPATestApp.DesignationForm.getInstance();

        empRecordLinkIdField = FormField.getInstance(empForm.empRecordLinkId.getId());
        empIdField = FormField.getInstance(empForm.empId.getId());
        empNickNameField = FormField.getInstance(empForm.empNickName.getId());
        empAddressLine1Field = FormField.getInstance(empForm.empAddress.getAddressLine1());
        empAddressCityField = FormField.getInstance(empForm.empAddress.getAddressCity());
        empNationalitySSField = FormField.getInstance(empForm.empNationality.getId());
        empWorkLocationField = FormField.getInstance(empForm.empWorkLocation.getId());
        empPhoneNoField = FormField.getInstance(empForm.empPhoneNo.getId());
        empSalaryField = FormField.getInstance(empForm.empSalary.getId());
        empExpertiseMSField = FormField.getInstance(empForm.empExpertiseMS.getId());
        empDeptSSLookupField = FormField.getInstance(empForm.empDeptSSLookup.getId());
        empCurrApproverSSUserField = FormField.getInstance(empForm.empCurrApproverSSUser.getId());
        empPrevApproverMSUserField = FormField.getInstance(empForm.empPrevApproverMSUser.getId());
        empCertificationMSLookupField = FormField.getInstance(empForm.empCertMSLookup.getId());
        personalDetailsSubformField = FormField.getInstance(empForm.empPersonalDetailsInlineSubform.getId());
        empDesignationBidirectionalLookupField = FormField.getInstance(empForm.empDesgBidirectionalLookup.getId());
        empEmergencyContactSubFormField = FormField.getInstance(empForm.empEmergencyContactSubForm.getId());
        empCurrManagerSSSelfLookupField = FormField.getInstance(empForm.empCurrManagerSSSelfLookup.getId());
        empPrevManagerMSSelfLookupField = FormField.getInstance(empForm.empPrevManagerMSSelfLookup.getId());
        deptRecordLinkIdField = FormField.getInstance(deptForm.deptRecordLinkId.getId());
        deptIdField = FormField.getInstance(deptForm.deptId.getId());
        deptNameField = FormField.getInstance(deptForm.deptName.getId());
        certificationRecordLinkIdField = FormField.getInstance(certForm.certRecordLinkId.getId());
        courseCodeField = FormField.getInstance(certForm.certCourseCode.getId());
        certificationNameField = FormField.getInstance(certForm.certName.getId());
        designationRecordLinkIdField = FormField.getInstance(designationForm.desgRecordLinkId.getId());
        designationIdField = FormField.getInstance(designationForm.desgId.getId());
        designationNameField = FormField.getInstance(designationForm.desgName.getId());

        DelugeCPATestApp.EmergencyContactForm emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
        emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
        emerContactPhoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());
        emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());

        // Form metadata is fetched by form id and cast to ZCForm, because later steps need
        // getFormComponentByLabelName and getFormField, which the test app's form wrappers do not
        // expose here.
        empZCForm = (ZCForm) CPAImplUtil.MMB.getForm(empForm.form.getId());
        deptZCForm = (ZCForm) CPAImplUtil.MMB.getForm(deptForm.form.getId());
        certZCForm = (ZCForm) CPAImplUtil.MMB.getForm(certForm.form.getId());
        designationZCForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
        emergencyContactZCForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
        // The blood group field can only be found after the subform's form is known, so these two
        // lines must come after empZCForm is loaded.
        personalInLineSubForm = empZCForm.getFormField(empForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
        personalDetailsSubformBloodGroupField = FormField.getInstance(personalInLineSubForm.getFormField(empForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
        // Sets the current app link name before any test runs; removeAppLinkName clears it after
        // the last test.
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");
    }

    /**
     * Runs before each test. It clears every record in the five forms, rebuilds the same eighteen
     * employee rows with their related data and persists them in one call, then opens the test
     * transaction, so each test starts from identical data.
     */
    @BeforeEach
    public void initializeData() throws Exception {
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);

        // A NOT_EQUAL criterion against null on the record link id matches every record whose link
        // id is set, which wipes the form. The employee form goes first, before the forms its
        // lookups and subforms refer to.
        queryManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(deptZCForm.getFormId(), new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(certZCForm.getFormId(), new FieldCriteria(FormField.getInstance(certificationRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(designationZCForm.getFormId(), new FieldCriteria(FormField.getInstance(designationRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(emergencyContactZCForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));

        // Manager rows are built first so the seeded employees below can reference them through
        // the self-lookup fields.
        List<Record> empCurrManagerRecordList = new ArrayList<>();
        List<Record> empPrevManagerRecordList = new ArrayList<>();

        for (Long id : empCurrManagerList) {
            Record record = Record.getInstance(empZCForm.getFormId());
            record.set(empIdField.getFormCompId(), id);

            // Manager rows carry only an employee id, with their status filled by the helper; the
            // main loop instead sets each form's Record_Status component to 0L directly.
            DelugeLayerTestUtil.fillRecordStatus(record, empZCForm);

            empCurrManagerRecordList.add(record);
        }

        for (Long id : empPrevManagerList) {
            Record record = Record.getInstance(empZCForm.getFormId());
            record.set(empIdField.getFormCompId(), id);

            DelugeLayerTestUtil.fillRecordStatus(record, empZCForm);

            empPrevManagerRecordList.add(record);
        }

        // One record set collects every employee row, managers included, and is persisted once at
        // the end of this method.
        RecordSet wr = RecordSet.getInstance(empZCForm.getFormId());
        // The write moderator set here governs how the whole set is written when persistRecordSet
        // runs.
        wr.setWriteModerator(new WriteModerator(new SimpleDataSanitizer(), PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION));

        // Managers are added ahead of the regular employees. With a limit of 20 all eighteen rows
        // are read whatever the order, since there are 8 managers and 10 employees.
        for (Record record : empCurrManagerRecordList) {
            wr.addRecord(record);
        }

        for (Record record : empPrevManagerRecordList) {
            wr.addRecord(record);
        }

        Record deptRelRecord;
        Record certRelRecord;
        Record desgRelRecord;
        Record emerContactRelRecord;
        Record baseEmpRecord;
        Record InlineSubFormRelRecord;
        long salary;

        // Builds employees 1 to 10. Each gets its own new department, certification, designation,
        // emergency contact and subform record, all taken from index i of the seed lists.
        for (int i = 0; i < 10; i++) {
            deptRelRecord = Record.getInstance(deptZCForm.getFormId());
            deptRelRecord.set(deptIdField.getFormCompId(), departmentIdsList.get(i));
            deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
            deptRelRecord.set(deptZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);

            certRelRecord = Record.getInstance(certZCForm.getFormId());
            certRelRecord.set(courseCodeField.getFormCompId(), courseCodeList.get(i));
            certRelRecord.set(certificationNameField.getFormCompId(), certificationNamesList.get(i));
            certRelRecord.set(certZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);

            desgRelRecord = Record.getInstance(designationZCForm.getFormId());
            // The designation id comes from the department id list, so designation i has id 101 +
            // i, the same number as department i.
            desgRelRecord.set(designationIdField.getFormCompId(), departmentIdsList.get(i));
            desgRelRecord.set(designationNameField.getFormCompId(), designationNamesList.get(i));
            desgRelRecord.set(designationZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);

            baseEmpRecord = Record.getInstance(empZCForm.getFormId());
            baseEmpRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
            baseEmpRecord.set(empIdField.getFormCompId(), employeeIdsList.get(i));
            baseEmpRecord.set(empNickNameField.getFormCompId(), "Person" + (i + 1));
            baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1" + (i + 1));
            baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City" + (i + 1));
            baseEmpRecord.set(empNationalitySSField.getFormCompId(), empNationalityList.get(i));
            baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
            baseEmpRecord.set(empPhoneNoField.getFormCompId(), "123410678900");
            // Salary steps down by 1000 per employee: i = 0 gives 210000 and i = 9 gives 201000.
            salary = 210000 - (i * 1000);
            baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
            baseEmpRecord.set(empExpertiseMSField.getFormCompId(), expertiseList.get(i));

            // The related records are not added to wr; the employee record carries them as the
            // values of its lookup and subform fields.
            baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
            baseEmpRecord.set(empCertificationMSLookupField.getFormCompId(), certRelRecord);
            baseEmpRecord.set(empDesignationBidirectionalLookupField.getFormCompId(), desgRelRecord);

            emerContactRelRecord = Record.getInstance(emergencyContactZCForm.getFormId());
            emerContactRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i + 1));
            emerContactRelRecord.set(emerContactPhoneNumberField.getFormCompId(), "123410678901");
            emerContactRelRecord.set(emergencyContactZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
            baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), emerContactRelRecord);


            InlineSubFormRelRecord = Record.getInstance(personalInLineSubForm.getFormId());
            InlineSubFormRelRecord.set(personalDetailsSubformBloodGroupField.getFormCompId(), bloodGroupList.get(i));
            InlineSubFormRelRecord.set(personalInLineSubForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
            baseEmpRecord.set(personalDetailsSubformField.getFormCompId(), InlineSubFormRelRecord);

            // Both user maps are rebuilt on every pass with the same arguments, and the static
            // fields keep the last result for the tests to read.
            ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(), USER_MAIL_ID_LIST);
            baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(USER_MAIL_ID_LIST.get(0)));

            msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(), USER_MAIL_ID_LIST);
            baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), msUsers.get(USER_MAIL_ID_LIST.get(0)));
            wr.addRecord(baseEmpRecord);

            // Self-lookup groups by index. Employees 1 to 3 get current manager 11 and previous
            // managers 15 and 16. Employees 4 to 6 get 12 and 15, 16, 17. Employees 7 and 8 get 13
            // and 17, 18. Employees 9 and 10 get 14 and 18 only. These values are set after
            // addRecord, on the same record object.
            if (i < 3) {
                baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(0));
                baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(0));
                baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(1));
            } else if (i < 6) {
                baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(1));
                baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(0));
                baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(1));
                baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(2));
            } else if (i < 8) {
                baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(2));
                baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(2));
                baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(3));
            } else {
                baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(3));
                baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(3));
            }
        }

        // The one persist call stores all eighteen employee rows in a single write, before the
        // test transaction exists.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);

        // The transaction begins only after seeding, so only the test's own deletes and reads run
        // inside it.
        delugeTransactionUtil.beginTransaction();
    }

    /**
     * Ends the transaction opened in initializeData after every test, whether the test passed or
     * failed.
     */
    @AfterEach
    public void endTransaction() throws Exception {
        delugeTransactionUtil.endTransaction();
    }

    /**
     * Clears the app link name set in initialize once all tests have run.
     */
    @AfterAll
    public static void removeAppLinkName() {
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
    }

    /**
     * Deletes by a plain number field. The NOT_EQUAL-null criterion on employee id matches all
     * eighteen seeded rows, and both reads sort on employee id and stop at 20, so the whole form
     * is compared before and after the delete.
     */
    @Test
    public void basicFieldConsistencyTest() throws Exception {
        // The DataManager is opened in try-with-resources, so it is closed when the test body ends
        // or throws.
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            // The first comparison confirms the two reads agree on untouched data; the second can
            // then pin any mismatch on the delete.
            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            // Removes employees 2, 4, 6 and 8, leaving fourteen rows for the second comparison.
            Long[] deletedEmpIds = {2L, 4L, 6L, 8L};

            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));

            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            // The fetch set is requested again after the delete instead of reusing the first one,
            // so this checks that a fresh fetch reflects the delete.
            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));
            
            // Reached only when both assertions pass, because a failed assertion throws before
            // this line.
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Same pattern on one part of the composite address field. The criterion keeps only rows with
     * a non-null address line, so the ten seeded employees are compared, not the eight manager
     * rows.
     */
    @Test
    public void compositeFieldConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(empAddressLine1Field.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            // Address line values are "AddressLine1" followed by i + 1, so these four match i = 1,
            // 3, 5 and 7, which are employees 2, 4, 6 and 8.
            String[] empNamesToDel = {"AddressLine12", "AddressLine14", "AddressLine16", "AddressLine18"};

            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empAddressLine1Field, empNamesToDel, BasicFieldOperator.IN));

            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));
            
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes by a single-select field while both reads still filter and project only the employee
     * id.
     */
    @Test
    public void singleSelectFieldConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            // Of these four values, only NRI occurs in the seed data, at indexes 0, 3 and 4, so
            // employees 1, 4 and 5 are removed and fifteen rows remain.
            String[] empNationalityToDel = {"NRI", "Australian", "American", "Chinese"};

            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empNationalitySSField, empNationalityToDel, BasicFieldOperator.IN));

            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes by a multi-select field. Both reads stop at 10 rows, so only the first ten in sort
     * order are compared, not all eighteen.
     */
    @Test
    public void multiSelectFieldConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 10);

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            // HAS_ANY matches a row holding any of these values. JAVA covers indexes 0 to 3 and C
            // covers 4 to 6, and Python is not seeded, so employees 1 to 7 are removed.
            List<String> empExpertiseToDelete = Arrays.asList("JAVA", "C", "Python");

            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empExpertiseMSField, empExpertiseToDelete, MultiSelectOperator.HAS_ANY));

            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 10);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes employees by a field reached through the department lookup. Both reads project the
     * looked-up department name and stop at 7 rows.
     */
    @Test
    public void singleSelectLookupBaseRecordDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptNameField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 7));

            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 7);

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            // These names sit at department indexes 0, 1, 3, 5 and 6, so the delete below removes
            // employees 1, 2, 4, 6 and 7.
            String[] empDeptToDelete = {"General", "Marketing", "Operations", "HR", "Purchase"};

            // The criterion runs on the employee form but names a department field through the
            // lookup's RelationshipPath, so employee rows are deleted and departments stay.
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptNameField.getFormCompId()), empDeptToDelete, BasicFieldOperator.IN));

            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 7);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 7));

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes the related department records themselves, then checks that both reads of the
     * surviving employees, who now point at removed departments, still agree.
     */
    @Test
    public void singleSelectLookupRelatedRecordDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptNameField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            String[] empDeptToDelete = {"General", "Marketing", "Operations", "HR", "Purchase"};

            // This delete targets the department form directly, so all eighteen employee rows
            // remain and only their looked-up department name can change.
            dataManager.delete(deptZCForm.getFormId(), new FieldCriteria(deptNameField, empDeptToDelete, BasicFieldOperator.IN));

            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes employees by a multi-select lookup, matching on the certification name reached
     * through that lookup.
     */
    @Test
    public void multiSelectLookupBaseRecordDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empCertificationMSLookupField.getFormCompId()), certificationNameField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            // These names are certifications 0, 2, 3 and 4, each linked only to the employee with
            // the same index, so HAS_ANY removes employees 1, 3, 4 and 5.
            List<String> empCertificationsToDelete = new ArrayList<>(Arrays.asList("OCP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect"));

            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertificationMSLookupField.getFormCompId()), certificationNameField.getFormCompId()), empCertificationsToDelete, MultiSelectOperator.HAS_ANY));

            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes the certification records instead of the employees who reference them, then compares
     * the looked-up certification names.
     */
    @Test
    public void multiSelectLookupRelatedRecordDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empCertificationMSLookupField.getFormCompId()), certificationNameField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            String[] empCertificationsToDelete = {"OCP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect"};

            // Runs on the certification form, so the employee rows stay and only the multi-select
            // lookup's targets disappear.
            dataManager.delete(certZCForm.getFormId(), new FieldCriteria(certificationNameField, empCertificationsToDelete, BasicFieldOperator.IN));

            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes through the single-select self-lookup: employee rows whose current manager's
     * employee id matches are removed from the same form they point into.
     */
    @Test
    public void singleSelectSelfLookupBaseRecordDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            // Manager 11 is assigned to employees 1 to 3 and manager 12 to employees 4 to 6, so
            // six rows go. The manager rows themselves do not match and remain.
            Long[] empCurrManagerIdsToDelete = {11L, 12L};

            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), empCurrManagerIdsToDelete, BasicFieldOperator.IN));

            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes the manager rows 11 and 12 directly, leaving employees 1 to 6 with a current-manager
     * lookup that points at removed records.
     */
    @Test
    public void singleSelectSelfLookupRelatedRecordDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            // A primitive long array carries the ids here, where the other tests use Long arrays
            // or lists.
            long[] empCurrManagerIdToDelete = {11, 12};

            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empIdField, empCurrManagerIdToDelete, BasicFieldOperator.IN));

            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes through the multi-select self-lookup on previous managers, matching on the
     * referenced rows' employee id.
     */
    @Test
    public void multiSelectSelfLookupBaseRecordDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()), empIdField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            // Managers 15 and 16 are both listed for employees 1 to 6 and neither is listed for
            // employees 7 to 10, so HAS_ANY removes employees 1 to 6.
            List<Long> empPrevManagersToDelete = Arrays.asList(15L, 16L);

            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), empPrevManagersToDelete, MultiSelectOperator.HAS_ANY));

            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes previous-manager rows 15 and 16 directly; employees 1 to 6 keep lookups to them, and
     * the comparison projects the referenced employee ids.
     */
    @Test
    public void multiSelectSelfLookupRelatedRecordDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()), empIdField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            // Only the two manager rows match, so sixteen rows remain for the second comparison.
            Long[] empPrevManagersToDelete = {15L, 16L};

            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empIdField, empPrevManagersToDelete, BasicFieldOperator.IN));

            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Runs six deletes on different field kinds in sequence and compares only once at the end, so
     * the reads must reflect every delete made earlier in the same DataManager.
     */
    @Test
    public void multipleFieldDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            // These are department indexes 5 to 9, which link to employees 6 to 10.
            String[] empDeptToDelete = {"HR", "Purchase", "Tech", "Production", "Accounting"};

            // Each delete applies to what the earlier ones left. Employee 10 goes here, so the
            // department delete below removes only employees 6 to 9.
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empIdField, 10L, BasicFieldOperator.EQUAL));
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empAddressLine1Field, "Address19", BasicFieldOperator.EQUAL));
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empNationalitySSField, "Chinese", BasicFieldOperator.EQUAL));
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empExpertiseMSField, "Cobal", MultiSelectOperator.HAS));
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptNameField.getFormCompId()), empDeptToDelete, BasicFieldOperator.IN));
            // OCAJP is certification index 7, which belongs to employee 8; the department delete
            // above has already removed that employee.
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertificationMSLookupField.getFormCompId()), certificationNameField.getFormCompId()), "OCAJP", MultiSelectOperator.HAS));

            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes by the multi-select user field and compares that field's values before and after.
     */
    @Test
    public void multiSelectUserFieldConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(empPrevApproverMSUserField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            // The user id is read from the map that setup filled, so this test depends on
            // initializeData having run in the same class before it.
            List<Long> empMSApproverToDel = Collections.singletonList(ssUsers.get("approver1@corp.com"));

            // The single id is wrapped in a list because HAS_ANY takes a collection of candidate
            // values here.
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(empPrevApproverMSUserField.getFormCompId()), empMSApproverToDel, MultiSelectOperator.HAS_ANY));

            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes by the single-select user field with EQUAL on one user id taken from the setup map.
     */
    @Test
    public void singleSelectUserFieldDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(empCurrApproverSSUserField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(empCurrApproverSSUserField.getFormCompId()), msUsers.get("approver1@corp.com"), BasicFieldOperator.EQUAL));

            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes employees through the bidirectional designation lookup, matching on the looked-up
     * designation name.
     */
    @Test
    public void bidirectionalLookupFieldDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empDesignationBidirectionalLookupField.getFormCompId()), designationNameField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            // These names are designation indexes 5 to 9, one per employee, so employees 6 to 10
            // are removed and thirteen rows remain.
            String[] empDesignationNameToDelete = {"Senior Manager", "Associate Director", "Director", "VC", "CEO"};

            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDesignationBidirectionalLookupField.getFormCompId()), designationNameField.getFormCompId()), empDesignationNameToDelete, BasicFieldOperator.IN));

            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes designation records rather than employees, then compares the designation names seen
     * through the bidirectional lookup.
     */
    @Test
    public void bidirectionalLookupFieldRelRecordDeleteConsistencyConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empDesignationBidirectionalLookupField.getFormCompId()), designationNameField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            String[] empDesignationNameToDelete = {"Senior Manager", "Associate Director", "Director", "VC", "CEO"};

            // Runs on the designation form. No employee row is deleted, but employees 6 to 10 lose
            // the records their lookup points to.
            dataManager.delete(designationZCForm.getFormId(), new FieldCriteria(FormField.getInstance(designationNameField.getFormCompId()), empDesignationNameToDelete, BasicFieldOperator.IN));

            // The record set is read again here, so this asserts that the employee fetch set
            // matches the post-delete view after designation records are removed.
            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes employees through a field of the inline personal-details subform, reached with that
     * subform field's RelationshipPath.
     */
    @Test
    public void inlineSubFormFieldBaseRecordDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(personalDetailsSubformField.getFormCompId()), personalDetailsSubformBloodGroupField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            // Blood groups at indexes 0, 4, 5, 6, 7, 8 and 9 are in this list, so HAS_ANY removes
            // employees 1 and 5 to 10 and keeps 2, 3 and 4 among the seeded employees.
            List<String> empBloodGroupsToDelete = Arrays.asList("B-", "O+", "A+", "A-", "B+");

            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(personalDetailsSubformField.getFormCompId()), personalDetailsSubformBloodGroupField.getFormCompId()), empBloodGroupsToDelete, MultiSelectOperator.HAS_ANY));

            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes rows of the inline subform's own form and checks that the employee reads agree
     * afterwards.
     */
    @Test
    public void inlineSubFormFieldRelRecordDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(personalDetailsSubformField.getFormCompId()), personalDetailsSubformBloodGroupField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            String[] empBloodGroupsToDelete = {"B-", "O+", "A+", "A-", "B+"};

            // The delete uses the subform's form id, with the blood group field as a plain
            // criterion on that form and no relationship path.
            dataManager.delete(personalInLineSubForm.getFormId(), new FieldCriteria(FormField.getInstance(personalDetailsSubformBloodGroupField.getFormCompId()), empBloodGroupsToDelete, BasicFieldOperator.IN));

            // The record set is read again, so this asserts that the employee fetch set matches
            // what is read after the subform rows were deleted.
            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes employees through the emergency-contact subform field, matching on the contact name.
     */
    @Test
    public void subFormFieldBaseRecordDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            // Contact names are "Contact" followed by i + 1, so these match employees 2, 3, 5 and
            // 7, and those four rows are removed.
            List<String> empBloodGroupsToDelete = Arrays.asList("Contact2", "Contact3", "Contact5", "Contact7");

            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()), empBloodGroupsToDelete, MultiSelectOperator.HAS_ANY));

            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes the emergency-contact records themselves on their own form, leaving all eighteen
     * employee rows in place.
     */
    @Test
    public void subFormFieldRelRecordDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            String[] empBloodGroupsToDelete = {"Contact2", "Contact3", "Contact5", "Contact7"};

            // Contacts 2, 3, 5 and 7 are removed, so employees 2, 3, 5 and 7 keep subform links to
            // records that no longer exist.
            dataManager.delete(emergencyContactZCForm.getFormId(), new FieldCriteria(FormField.getInstance(emerContactNameField.getFormCompId()), empBloodGroupsToDelete, BasicFieldOperator.IN));

            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            // The comparison projects the contact name through the subform path, so it checks how
            // both reads show the removed contacts.
            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }
}

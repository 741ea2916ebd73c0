/*
 * Checks that Deluge entity sets built from a fetch stay consistent when records are deleted after
 * that fetch. Before each test, initializeData empties five forms and seeds eighteen employee
 * records: ten full ones plus eight bare manager records. The full records carry department,
 * certification, designation, sub-form and user links. All of this is persisted, and only then
 * does the test transaction open. Each test fetches employees, builds an entity set and a
 * reference RecordQuery from the same inputs, deletes records on the employee form or a related
 * form, and passes both to DelugeLayerTestUtil for comparison.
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
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.sanitizer.SimpleDataSanitizer;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeLayerTestUtil;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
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
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Every test has the same shape: open a DataManager, fetch with a page size of 20, build the
 * entity set before the delete, delete, compare, flag the transaction committable, and close
 * everything in finally. The page size of 20 is larger than the 18 seeded employee records, so no
 * seeded employee falls outside the first page.
 */
public class EntitySetDeleteConsistencyTest {

    /**
     * Form metadata loaded once in initialize. Their getFormId values drive the clean-up deletes
     * in initializeData and the deletes in the tests.
     */
    private static ZCForm empZCForm;
    /**
     * Form behind the employee's inline personal-details sub-form field. It is found through
     * empZCForm's field metadata, not through a test app handle.
     */
    private static ZCForm personalInLineSubForm;
    private static ZCForm deptZCForm;
    private static ZCForm certZCForm;
    private static ZCForm designationZCForm;
    private static ZCForm emergencyContactZCForm;

    /**
     * Record link id handles. initializeData deletes every record whose link id is NOT_EQUAL null,
     * which empties each form before seeding.
     */
    private static FormField empRecordLinkIdField;
    /**
     * Sort key of every fetch and the most common NOT_EQUAL null criteria. All eighteen seeded
     * employee records have an id, so that criteria matches each of them.
     */
    private static FormField empIdField;
    private static FormField empNickNameField;
    private static FormField empAddressLine1Field;
    private static FormField empAddressCityField;
    private static FormField empNationalitySSField;
    private static FormField empWorkLocationField;
    private static FormField empPhoneNoField;
    private static FormField empEmailField;
    private static FormField empContactInfoOldMultilineFF;
    private static FormField empContactInfoNewVarcharFF;
    private static FormField empSalaryField;
    /**
     * Multi-select field; each seeded employee gets a one-option list taken from expertiseList.
     */
    private static FormField empExpertiseMSField;
    /**
     * Self lookups into the employee form. They point at the bare manager records: ids 11 to 14
     * for current managers and 15 to 18 for previous ones.
     */
    private static FormField empCurrManagerSSSelfLookupField;
    private static FormField empPrevManagerMSSelfLookupField;
    private static FormField empDeptSSLookupField;
    /**
     * User fields hold ids taken from ssUsers and msUsers, not email strings.
     */
    private static FormField empCurrApproverSSUserField;
    private static FormField empPrevApproverMSUserField;
    private static FormField empCertificationMSLookupField;
    private static FormField personalDetailsSubformField;
    /**
     * Resolved from personalInLineSubForm's own component id, because the blood group field
     * belongs to the sub-form's form rather than the employee form.
     */
    private static FormField personalDetailsSubformBloodGroupField;
    private static FormField empDesignationBidirectionalLookupField;
    /**
     * Sub-form field whose rows are records of emergencyContactZCForm; each seeded employee has
     * one row.
     */
    private static FormField empEmergencyContactSubFormField;

    private static FormField emergencyContactRecordLinkId;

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

    /**
     * Two emails whose user ids are looked up before each test. Index 0 or 1 decides which
     * approver each band of seeded employees receives.
     */
    private static final List<String> USER_MAIL_ID_LIST = new ArrayList<>(Arrays.asList("approver1@corp.com", "approver2@corp.com"));

    /**
     * Email to user id maps, refilled in every initializeData call. Tests read ids from them to
     * build user-field criteria.
     */
    private static Map<String, Long> ssUsers = null;
    private static Map<String, Long> msUsers = null;

    /**
     * Parallel lists indexed by the seeding loop variable i from 0 to 9, so entry i belongs to
     * employee i+1. departmentIdsList also supplies the designation ids.
     */
    List<Long> departmentIdsList = new ArrayList<>(Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L));
    List<Long> employeeIdsList = new ArrayList<>(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L));
    /**
     * Ids of the eight bare employee records that serve as current and previous managers. They
     * count toward the 18 employees a fetch on empId returns.
     */
    List<Long> empCurrManagerList = new ArrayList<>(Arrays.asList(11L, 12L, 13L, 14L));
    List<Long> empPrevManagerList = new ArrayList<>(Arrays.asList(15L, 16L, 17L, 18L));

    List<String> departmentNamesList = new ArrayList<>(Arrays.asList("General", "Marketing", "Finance", "Operations", "Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));
    List<Long> courseCodeList = new ArrayList<>(Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L));
    List<String> certificationNamesList = new ArrayList<>(Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect",
        "Google Certified Professional Cloud Architect", "ITIL Foundation", "Citrix Certified Associate", "OCAJP",
        "Spring Professional Certification", "Project Management Professional"));

    /**
     * Holds repeats (O+ and B+ twice each), so deleting by blood group can remove more employees
     * than values listed. The expected-count helper counts each occurrence.
     */
    List<String> bloodGroupList = new ArrayList<>(Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
    List<String> designationNamesList = new ArrayList<>(Arrays.asList("PAT", "PA", "Associate", "Senior Associate", "Manager", 
        "Senior Manager", "Associate Director", "Director", "VC", "CEO"));

    /**
     * JAVA goes to employees 1 to 4, C to 5 to 7 and Cobol to 8 to 10. Deletes by expertise rely
     * on these repeats.
     */
    List<String> expertiseList = new ArrayList<>(Arrays.asList("JAVA", "JAVA", "JAVA", "JAVA", "C", "C", "C", "Cobol", "Cobol", "Cobol"));
    /**
     * NRI goes to employees 1, 4 and 5; the others get Indian or India.
     */
    List<String> empNationalityList = new ArrayList<>(Arrays.asList("NRI", "Indian", "Indian", "NRI", "NRI", "Indian", "India", "India", "India", "India"));

    /**
     * One instance per test object. beginTransaction runs at the end of initializeData and
     * endTransaction runs after each test; tests set IS_COMMITTABLE just before returning.
     */
    private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

    /**
     * Runs once for the class. It turns the test app's field handles into FormField instances and
     * loads ZCForm metadata through CPAImplUtil.MMB, so initializeData and every test share these
     * statics.
     */
    @BeforeAll
    public static void initialize() throws Exception {

        DelugeCPATestApp.EmployeeForm empForm = DelugeCPATestApp.EmployeeForm.getInstance();
        DelugeCPATestApp.DepartmentForm deptForm = DelugeCPATestApp.DepartmentForm.getInstance();
        DelugeCPATestApp.CertificationsForm certForm = DelugeCPATestApp.CertificationsForm.getInstance();
        DelugeCPATestApp.DesignationForm designationForm = DelugeCPATestApp.DesignationForm.getInstance();

        empRecordLinkIdField = FormField.getInstance(empForm.empRecordLinkId.getId());
        deptRecordLinkIdField = FormField.getInstance(deptForm.deptRecordLinkId.getId());
        deptIdField = FormField.getInstance(deptForm.deptId.getId());
        deptNameField = FormField.getInstance(deptForm.deptName.getId());

        certificationRecordLinkIdField = FormField.getInstance(certForm.certRecordLinkId.getId());
        courseCodeField = FormField.getInstance(certForm.certCourseCode.getId());
        certificationNameField = FormField.getInstance(certForm.certName.getId());

        designationRecordLinkIdField = FormField.getInstance(designationForm.desgRecordLinkId.getId());
        designationIdField = FormField.getInstance(designationForm.desgId.getId());
        designationNameField = FormField.getInstance(designationForm.desgName.getId());

        empIdField = FormField.getInstance(empForm.empId.getId());
        empNickNameField = FormField.getInstance(empForm.empNickName.getId());
        empAddressLine1Field = FormField.getInstance(empForm.empAddress.getAddressLine1());
        empAddressCityField = FormField.getInstance(empForm.empAddress.getAddressCity());
        empNationalitySSField = FormField.getInstance(empForm.empNationality.getId());
        empWorkLocationField = FormField.getInstance(empForm.empWorkLocation.getId());
        empPhoneNoField = FormField.getInstance(empForm.empPhoneNo.getId());
        empEmailField = FormField.getInstance(empForm.empEmail.getId());
        empContactInfoOldMultilineFF = FormField.getInstance(empForm.empContactInfoOldMultilineFF.getId());
        empContactInfoNewVarcharFF = FormField.getInstance(empForm.empContactInfoNewVarcharFF.getId());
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

        DelugeCPATestApp.EmergencyContactForm emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
        emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
        emerContactPhoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());
        emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());

        // Each test app form id is resolved to its ZCForm, whose getFormId is what the queries and
        // deletes below receive.
        empZCForm = (ZCForm) CPAImplUtil.MMB.getForm(empForm.form.getId());
        deptZCForm = (ZCForm) CPAImplUtil.MMB.getForm(deptForm.form.getId());
        certZCForm = (ZCForm) CPAImplUtil.MMB.getForm(certForm.form.getId());
        designationZCForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
        emergencyContactZCForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
        // The inline sub-form's form comes from the ref form of the employee's sub-form field. The
        // next line needs it to resolve the blood group component.
        personalInLineSubForm = empZCForm.getFormField(empForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
        personalDetailsSubformBloodGroupField = FormField.getInstance(personalInLineSubForm.getFormField(empForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
        // Set here and cleared in removeAppLinkName once all tests have run.
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");
    }

    /**
     * Runs before every test, so each test starts from the same freshly seeded data. A delete in
     * one test cannot change what another test sees.
     */
    @BeforeEach
    public void initializeData() throws Exception {

        // Clean-up and seeding go through the CPA_UNITTEST QueryManager, not the DataManager the
        // tests exercise. Both happen before the transaction opens.
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);

        // NOT_EQUAL null on the link id matches any record that has one, so each of the five forms
        // is emptied. This includes related and sub-form records left by the previous test.
        queryManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(deptZCForm.getFormId(), new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(certZCForm.getFormId(), new FieldCriteria(FormField.getInstance(certificationRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(designationZCForm.getFormId(), new FieldCriteria(FormField.getInstance(designationRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(emergencyContactZCForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));

        // Kept as two separate lists so the branches below can pick a manager record by index.
        List<Record> empCurrManagerRecordList = new ArrayList<>();
        List<Record> empPrevManagerRecordList = new ArrayList<>();

        // Bare employee records that carry only an id and what fillRecordStatus sets. They become
        // the self-lookup targets, and the tests fetch them like any other employee.
        for(Long id: empCurrManagerList){

            Record record = Record.getInstance(new FormRecordStore(empZCForm.getFormId()));
            record.set(empIdField.getFormCompId(), id);
            DelugeLayerTestUtil.fillRecordStatus(record, empZCForm);
            empCurrManagerRecordList.add(record);
        }
        for(Long id: empPrevManagerList){

            Record record = Record.getInstance(new FormRecordStore(empZCForm.getFormId()));
            record.set(empIdField.getFormCompId(), id);
            DelugeLayerTestUtil.fillRecordStatus(record, empZCForm);
            empPrevManagerRecordList.add(record);
        }

        // One RecordSet gathers all eighteen employee records for a single persist. The moderator
        // passes values through SimpleDataSanitizer under the ALLOW_OTHER_OPTION selection
        // setting.
        RecordSet wr = RecordSet.getInstance(empZCForm.getFormId());
        wr.setWriteModerator(new WriteModerator(new SimpleDataSanitizer(), PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION));
        for(Record record: empCurrManagerRecordList){
            wr.addRecord(record);
        }
        for(Record record: empPrevManagerRecordList){
            wr.addRecord(record);
        }

        // Looked up once per field, since the single- and multi-select user fields each get their
        // own email to id map.
        ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(), USER_MAIL_ID_LIST);
        msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(), USER_MAIL_ID_LIST);

        // Ten passes, one per full employee. i indexes every parallel list, and employee i+1 gets
        // id i+1.
        for(int i = 0 ; i < 10; i++){

            // Related records get Record_Status 0 set directly instead of going through
            // fillRecordStatus.
            Record deptRelRecord = Record.getInstance(new FormRecordStore(deptZCForm.getFormId()));
            deptRelRecord.set(deptIdField.getFormCompId(), departmentIdsList.get(i));
            deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
            deptRelRecord.set(deptZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);

            Record certRelRecord = Record.getInstance(new FormRecordStore(certZCForm.getFormId()));
            certRelRecord.set(courseCodeField.getFormCompId(), courseCodeList.get(i));
            certRelRecord.set(certificationNameField.getFormCompId(), certificationNamesList.get(i));
            certRelRecord.set(certZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);

            Record desgRelRecord = Record.getInstance(new FormRecordStore(designationZCForm.getFormId()));
            desgRelRecord.set(designationIdField.getFormCompId(), departmentIdsList.get(i));
            desgRelRecord.set(designationNameField.getFormCompId(), designationNamesList.get(i));
            desgRelRecord.set(designationZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);

            Record baseEmpRecord = Record.getInstance(new FormRecordStore(empZCForm.getFormId()));


            // Status is set first, the same as on the related records above.
            baseEmpRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
            baseEmpRecord.set(empIdField.getFormCompId(), employeeIdsList.get(i));
            baseEmpRecord.set(empNickNameField.getFormCompId(), "Person"+(i+1));
            baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1"+(i+1));
            baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City"+(i+1));
            baseEmpRecord.set(empNationalitySSField.getFormCompId(), empNationalityList.get(i));
            baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
            baseEmpRecord.set(empPhoneNoField.getFormCompId(), "123410678900");
            baseEmpRecord.set(empEmailField.getFormCompId(), "Email"+(i+1)+"@abc.com");
            // Salary falls by 1000 per employee: i=0 gives 210000 and i=9 gives 201000. It is
            // wrapped as a BigDecimal built from the long.
            long salary = 210000 - (i * 1000);
            baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));

            // Multi-select values are given as a list even when they hold a single option.
            baseEmpRecord.set(empExpertiseMSField.getFormCompId(), List.of(expertiseList.get(i)));
            // The lookup is set to the new related Record object itself, not an id. Department,
            // certification and designation records are never added to wr on their own.
            baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
            baseEmpRecord.set(empCertificationMSLookupField.getFormCompId(), List.of(certRelRecord));

            baseEmpRecord.set(empDesignationBidirectionalLookupField.getFormCompId(), desgRelRecord);

            // One emergency contact row per employee, named Contact1 to Contact10 in step with the
            // employee id.
            Record subFormRelRecord = Record.getInstance(new FormRecordStore(emergencyContactZCForm.getFormId()));
            subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact"+(i+1));
            subFormRelRecord.set(emerContactPhoneNumberField.getFormCompId(), "123410678901");
            subFormRelRecord.set(emergencyContactZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);

            baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), List.of(subFormRelRecord));

            // Inline sub-form row carrying the blood group at index i.
            Record InlineSubFormRelRecord = Record.getInstance(new FormRecordStore(personalInLineSubForm.getFormId()));
            InlineSubFormRelRecord.set(personalDetailsSubformBloodGroupField.getFormCompId(), bloodGroupList.get(i));
            InlineSubFormRelRecord.set(personalInLineSubForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);

            baseEmpRecord.set(personalDetailsSubformField.getFormCompId(), List.of(InlineSubFormRelRecord));

            // Added before the manager and approver values below are set. Those later calls still
            // act on this same Record object that was passed to addRecord.
            wr.addRecord(baseEmpRecord);

            // Links are assigned in bands. Employees 1 to 3 get current manager 11, previous
            // managers 15 and 16, and approver1 in both user fields. Employees 4 to 6 get manager
            // 12, previous 15 to 17, approver1, and both approvers in the multi field. Employees 7
            // and 8 get 13, previous 17 and 18, and approver2. Employees 9 and 10 get 14, previous
            // 18, approver2, and both approvers in the multi field.
            if(i < 3){

                // set starts the multi-select list with manager 15, and addValue, keyed by field
                // name, appends 16.
                baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(0));
                baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), List.of(empPrevManagerRecordList.get(0)));
                baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFieldName(), empPrevManagerRecordList.get(1));

                baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(USER_MAIL_ID_LIST.get(0)));
                baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), List.of(msUsers.get(USER_MAIL_ID_LIST.get(0))));

            } else if(i < 6){

                // Manager 12, plus previous managers 15, 16 and 17 appended one at a time.
                baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(1));
                baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), List.of(empPrevManagerRecordList.get(0)));
                baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFieldName(), empPrevManagerRecordList.get(1));
                baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFieldName(), empPrevManagerRecordList.get(2));

                baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(USER_MAIL_ID_LIST.get(0)));
                baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), List.of(msUsers.get(USER_MAIL_ID_LIST.get(0))));
                // The second approver is appended, so employees 4 to 6 list both approvers.
                baseEmpRecord.addValue(empPrevApproverMSUserField.getFieldName(), msUsers.get(USER_MAIL_ID_LIST.get(1)));

            } else if(i < 8){

                baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(2));
                baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), List.of(empPrevManagerRecordList.get(2)));
                baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFieldName(), empPrevManagerRecordList.get(3));
                
                baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(USER_MAIL_ID_LIST.get(1)));
                baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), List.of(msUsers.get(USER_MAIL_ID_LIST.get(1))));

            } else {
                // Only this band has a single previous manager, 18.
                baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(3));
                baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), List.of(empPrevManagerRecordList.get(3)));
                
                baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(USER_MAIL_ID_LIST.get(1)));
                baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), List.of(msUsers.get(USER_MAIL_ID_LIST.get(0))));
                baseEmpRecord.addValue(empPrevApproverMSUserField.getFieldName(), msUsers.get(USER_MAIL_ID_LIST.get(1)));

            }
        }

        // Everything is persisted before beginTransaction, so only the test's own deletes fall
        // inside the test transaction.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
        delugeTransactionUtil.beginTransaction();
    }

    /**
     * Ends the transaction opened in initializeData after each test, whether it passed or failed.
     */
    @AfterEach
    public void endTransaction() throws Exception {
        delugeTransactionUtil.endTransaction();
    }

    /**
     * Undoes the app link name set in initialize.
     */
    @AfterAll
    public static void removeAppLinkName() {
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
    }
    /*
     *  Test BasicFieldEntity refresh on delete
     */
    @Test
    public void basicFieldConsistencyTest() throws Exception {

        // Both start null so the finally block closes only what was actually created if an earlier
        // step throws.
        DataManager dataManager = null;
        DelugeEntitySet entitySetToCompare = null;
        try{
            dataManager = new DataManager();

            // NOT_EQUAL null on empId matches all 18 employee records, and the page size of 20
            // holds them all.
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            // The reference query below uses the same sort, so both sides order records by empId
            // with the same flag.
            SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));

            // The fetch and the entity set are taken before the delete, so the entity set holds
            // rows that the delete then removes.
            FetchSet fs =  dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

            // Reference query built from the same form, field sets, criteria and sort, with range
            // 1 to 20 matching the page size. It goes to the comparison alongside the entity set.
            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            Long[] deletedEmpIds = new Long[]{2L, 4L, 6L, 8L};
            // Deletes employees 2, 4, 6 and 8 by id through the same DataManager that owns the
            // entity set.
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));

            // The third argument is how many entities in the set should now lack a record in the
            // store. Here it is 4, one per deleted id.
            DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery, deletedEmpIds.length);

            // Reached only when nothing above threw.
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {

            // Entity sets are closed before the DataManager that produced them.
            if (entitySetToCompare != null) {
                entitySetToCompare.close();
            }

            if (dataManager != null) {
                dataManager.close();
            }
        }
    }

    /*
     *  Test OldMultiline field with multi field entity refresh on delete
     */
    @Test
    public void oldMultilineFFConsistencyTest() throws Exception {

        DataManager dataManager = null;
        DelugeEntitySet entitySetToCompare = null;
        try{
            dataManager = new DataManager();

            // The criteria is on the field under test rather than empId, so only records with a
            // value in that field are fetched.
            FieldCriteria fieldCriteria = new FieldCriteria(empContactInfoOldMultilineFF, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};

            FetchSet fs =  dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(empContactInfoOldMultilineFF.getFormCompId()));
            entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            // Each value joins the nickname, phone and email of employees 3, 6 and 9. The expected
            // missing count is therefore the array length, 3.
            String[] empContactInfoToBeDeleted = {"Person3-123410678900-Email3@abc.com", "Person6-123410678900-Email6@abc.com", "Person9-123410678900-Email9@abc.com"};
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empContactInfoOldMultilineFF, empContactInfoToBeDeleted, BasicFieldOperator.IN));

            // Array length again serves as the count, because each listed value matches exactly
            // one seeded employee.
            DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery, empContactInfoToBeDeleted.length);

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        } finally {

            if (entitySetToCompare != null) {
                entitySetToCompare.close();
            }

            if (dataManager != null) {
                dataManager.close();
            }
        }
    }

    /*
     *  Test NewVarchar field with multi field entity refresh on delete
     */
    @Test
    public void newVarcharFFConsistencyTest() throws Exception {

        DataManager dataManager = null;
        DelugeEntitySet entitySetToCompare = null;
        try{
            dataManager = new DataManager();

            // Same shape as the previous test, but on the second contact-info field.
            FieldCriteria fieldCriteria = new FieldCriteria(empContactInfoNewVarcharFF, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
            FetchSet fs =  dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(empContactInfoNewVarcharFF.getFormCompId()));
            entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            // The same nickname-phone-email pattern picks employees 2, 4, 6 and 8, giving 4
            // missing.
            String[] empContactInfoToBeDeleted = {"Person2-123410678900-Email2@abc.com", "Person4-123410678900-Email4@abc.com", "Person6-123410678900-Email6@abc.com", "Person8-123410678900-Email8@abc.com"};
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empContactInfoNewVarcharFF, empContactInfoToBeDeleted, BasicFieldOperator.IN));

            DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery, empContactInfoToBeDeleted.length);

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        } finally {

            if (entitySetToCompare != null) {
                entitySetToCompare.close();
            }

            if (dataManager != null) {
                dataManager.close();
            }
        }
    }

    /*
     *  Test Composite field with multi field entity refresh on delete
     */
    @Test
    public void compositeFieldConsistencyTest() throws Exception {

        DataManager dataManager = null;
        DelugeEntitySet entitySetToCompare = null;
        try{
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(empAddressLine1Field.getFormCompId()));

            FetchSet fs =  dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            String[] empNamesToDel = new String[]{"AddressLine12", "AddressLine14", "AddressLine16", "AddressLine18"};
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empAddressLine1Field, empNamesToDel, BasicFieldOperator.IN));

            DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery, empNamesToDel.length);

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        } finally {

            if (entitySetToCompare != null) {
                entitySetToCompare.close();
            }

            if (dataManager != null) {
                dataManager.close();
            }
        }
    }

    /*
     *  Test Single select field with multi field entity refresh on delete
     */
    @Test
    public void singleSelectFieldConsistencyTest() throws Exception {

        DataManager dataManager = null;
        DelugeEntitySet entitySetToCompare = null;
        try{
            dataManager = new DataManager();

            // The entity set holds only empId, while the delete below filters on nationality, a
            // field the set never fetched.
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));

            FetchSet fs =  dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            // Of these values only NRI was seeded. The helper counts its three occurrences, for
            // employees 1, 4 and 5.
            String[] empNationalityToDel = new String[]{"NRI", "Australian", "American", "Chinese"};
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empNationalitySSField, empNationalityToDel, BasicFieldOperator.IN));

            // The count comes from the helper rather than the array length, since the listed
            // values and matched employees differ in number.
            DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery, getExpectedOptionalEntityNotPresentCount(empNationalityList, Arrays.asList(empNationalityToDel)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        } finally {

            if (entitySetToCompare != null) {
                entitySetToCompare.close();
            }

            if (dataManager != null) {
                dataManager.close();
            }
        }
    }

    /*
     *  Test Multi select field with multi field entity refresh on delete
     */
    @Test
    public void multiSelectFieldConsistencyTest() throws Exception {

        DataManager dataManager = null;
        DelugeEntitySet entitySetToCompare = null;
        try{
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));

            FetchSet fs =  dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            // HAS_ANY matches an employee whose expertise includes any listed option. JAVA covers
            // 1 to 4 and C covers 5 to 7, seven in all, as the helper returns.
            List<String> empExpertiseToDelete = Arrays.asList(new String[]{"JAVA", "C", "Python"});
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empExpertiseMSField, empExpertiseToDelete, MultiSelectOperator.HAS_ANY));

            DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery, getExpectedOptionalEntityNotPresentCount(expertiseList, empExpertiseToDelete));

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        } finally {

            if (entitySetToCompare != null) {
                entitySetToCompare.close();
            }

            if (dataManager != null) {
                dataManager.close();
            }
        }
    }

    /*
     *  Test Single select lookup base record delete with multi field entity refresh on delete
     */
    @Test
    public void singleSelectLookupBaseRecordDeleteConsistencyTest() throws Exception {

        DataManager dataManager = null;
        DelugeEntitySet entitySetToCompare = null;
        try{
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            // The field set reaches the department name through the employee's department lookup
            // path.
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptNameField.getFormCompId()));

            FetchSet fs =  dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            // Each name belongs to one department and each department to one employee, so
            // employees 1, 2, 4, 6 and 7 match.
            String[] empDeptToDelete = new String[]{"General", "Marketing", "Operations", "HR", "Purchase"};
            // The criteria runs on the employee form through the lookup path, so employee records
            // are deleted, not departments.
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptNameField.getFormCompId()), empDeptToDelete, BasicFieldOperator.IN));

            DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery, getExpectedOptionalEntityNotPresentCount(departmentNamesList, Arrays.asList(empDeptToDelete)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        } finally {

            if (entitySetToCompare != null) {
                entitySetToCompare.close();
            }

            if (dataManager != null) {
                dataManager.close();
            }
        }
    }

    /*
     *  Test Single select lookup related record delete with multi field entity refresh on delete
     */
    @Test
    public void singleSelectLookupRelatedRecordDeleteConsistencyTest() throws Exception {

        DataManager dataManager = null;
        DelugeEntitySet entitySetToCompare = null;
        try{
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptNameField.getFormCompId()));

            FetchSet fs =  dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            String[] empDeptToDelete = new String[]{"General", "Marketing", "Operations", "HR", "Purchase"};
            // This time the department records themselves are deleted from the department form.
            // The criteria names no employee record, so the comparison below takes no missing
            // count.
            dataManager.delete(deptZCForm.getFormId(), new FieldCriteria(deptNameField, empDeptToDelete, BasicFieldOperator.IN));

            DelugeLayerTestUtil.compareEntitySet(entitySetToCompare, recordQuery);

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        } finally {

            if (entitySetToCompare != null) {
                entitySetToCompare.close();
            }

            if (dataManager != null) {
                dataManager.close();
            }
        }
    }

    /*
     *  Test Multi select lookup base record delete with multi field entity refresh on delete
     */
    @Test
    public void multiSelectLookupBaseRecordDeleteConsistencyTest() throws Exception {

        DataManager dataManager = null;
        DelugeEntitySet entitySetToCompare = null;
        try{
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            // Path through the multi-select certification lookup to the certification name.
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empCertificationMSLookupField.getFormCompId()), certificationNameField.getFormCompId()));

            FetchSet fs =  dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            // These names belong to employees 1, 3, 4 and 5. HAS_ANY on the lookup path deletes
            // those four, matching the helper's count.
            List<String> empCertificationsToDelete = new ArrayList<>(Arrays.asList("OCP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect"));
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertificationMSLookupField.getFormCompId()), certificationNameField.getFormCompId()), 
                                                                                                                                        empCertificationsToDelete, MultiSelectOperator.HAS_ANY));

            DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery, getExpectedOptionalEntityNotPresentCount(certificationNamesList , empCertificationsToDelete));

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        } finally {

            if (entitySetToCompare != null) {
                entitySetToCompare.close();
            }

            if (dataManager != null) {
                dataManager.close();
            }
        }
    }

    /*
     *  Test Multi select lookup related record delete with multi field entity refresh on delete
     */
    @Test
    public void multiSelectLookupRelatedRecordDeleteConsistencyTest() throws Exception {

        DataManager dataManager = null;
        DelugeEntitySet entitySetToCompare = null;
        try{
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empCertificationMSLookupField.getFormCompId()), certificationNameField.getFormCompId()));

            FetchSet fs =  dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            String[] empCertificationsToDelete = new String[]{"OCP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect"};
            // Deletes certification records from their own form; the criteria touches no employee
            // record.
            dataManager.delete(certZCForm.getFormId(), new FieldCriteria(certificationNameField, empCertificationsToDelete, BasicFieldOperator.IN));
            DelugeLayerTestUtil.compareEntitySet(entitySetToCompare, recordQuery);

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        } finally {

            if (entitySetToCompare != null) {
                entitySetToCompare.close();
            }

            if (dataManager != null) {
                dataManager.close();
            }
        }
    }

    /*
     *  Test Single select self lookup base record delete with multi field entity refresh on delete
     */
    @Test
    public void singleSelectSelfLookupBaseRecordDeleteConsistencyTest() throws Exception {

        DataManager dataManager = null;
        DelugeEntitySet entitySetToCompare = null;
        try{
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            // Path through the current-manager self lookup back to the manager's empId.
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()));

            FetchSet fs =  dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            // Manager 11 heads employees 1 to 3 and manager 12 heads 4 to 6, so six employees
            // match. That is the 6 passed below.
            Long[] empCurrManagerIdsToDelete = new Long[]{11L, 12L};
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 
                                                                                                                                            empCurrManagerIdsToDelete, BasicFieldOperator.IN));

            DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery ,6);

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        } finally {

            if (entitySetToCompare != null) {
                entitySetToCompare.close();
            }

            if (dataManager != null) {
                dataManager.close();
            }
        }
    }

    /*
     *  Test Single select self lookup related record delete with multi field entity refresh on delete
     */
    @Test
    public void singleSelectSelfLookupRelatedRecordDeleteConsistencyTest() throws Exception {

        DataManager dataManager = null;
        DelugeEntitySet entitySetToCompare = null;
        try{
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()));

            FetchSet fs =  dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            // Deletes manager records 11 and 12 themselves by id. Both are among the 18 fetched
            // rows, hence 2 missing below.
            long[] empCurrManagerIdToDelete = new long[]{11L, 12L};
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empIdField, empCurrManagerIdToDelete, BasicFieldOperator.IN));

            DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery, 2);

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        } finally {

            if (entitySetToCompare != null) {
                entitySetToCompare.close();
            }

            if (dataManager != null) {
                dataManager.close();
            }
        }
    }

    /*
     *  Test Multi select self lookup base record delete with multi field entity refresh on delete
     */
    @Test
    public void multiSelectSelfLookupBaseRecordDeleteConsistencyTest() throws Exception {

        DataManager dataManager = null;
        DelugeEntitySet entitySetToCompare = null;
        try{
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()), empIdField.getFormCompId()));
            
            FetchSet fs =  dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            // Previous-manager lists that include 15 or 16 belong to employees 1 to 6, so 6 match.
            List<Long> empPrevManagersToDelete = Arrays.asList(new Long[]{15L, 16L});
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 
                                                                                                                                        empPrevManagersToDelete, MultiSelectOperator.HAS_ANY));
            
            DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery, 6);

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        } finally {

            if (entitySetToCompare != null) {
                entitySetToCompare.close();
            }

            if (dataManager != null) {
                dataManager.close();
            }
        }
    }

    /*
     *  Test Multi select self lookup related record delete with multi field entity refresh on delete
     */
    @Test
    public void multiSelectSelfLookupRelatedRecordDeleteConsistencyTest() throws Exception {

        DataManager dataManager = null;
        DelugeEntitySet entitySetToCompare = null;
        try{
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
            
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()), empIdField.getFormCompId()));

            FetchSet fs =  dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            // Deletes previous-manager records 15 and 16 themselves. Both were fetched, hence 2.
            Long[] empPrevManagersToDelete = new Long[]{15L, 16L};
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empIdField, empPrevManagersToDelete, BasicFieldOperator.IN));
            
            DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery, 2);

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        } finally {

            if (entitySetToCompare != null) {
                entitySetToCompare.close();
            }

            if (dataManager != null) {
                dataManager.close();
            }
        }
    }

    /*
     * Test multiple field delete consistency on a single entity set
     */
    @Test
    public void multipleFieldDeleteConsistencyTest() throws Exception {

        DataManager dataManager = null;
        DelugeEntitySet entitySetToCompare = null;
        try{
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));

            FetchSet fs =  dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            // Six deletes run in turn against one entity set. Employee 10 goes by id. HR,
            // Purchase, Tech and Production then remove employees 6 to 9, since Accounting
            // belonged to employee 10. OCAJP belonged to employee 8, already removed. That makes
            // the 5 passed below.
            String[] empDeptToDelete = new String[]{"HR", "Purchase", "Tech", "Production", "Accounting"};
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empIdField, 10L, BasicFieldOperator.EQUAL));
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empAddressLine1Field, "Address19", BasicFieldOperator.EQUAL));
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empNationalitySSField, "Chinese", BasicFieldOperator.EQUAL));
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empExpertiseMSField, "Cobal", MultiSelectOperator.HAS));
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptNameField.getFormCompId()), 
                                                                                                                                                empDeptToDelete, BasicFieldOperator.IN));
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertificationMSLookupField.getFormCompId()), certificationNameField.getFormCompId()), 
                                                                                                                                                "OCAJP", MultiSelectOperator.HAS));

            DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery, 5);

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        } finally {

            if (entitySetToCompare != null) {
                entitySetToCompare.close();
            }

            if (dataManager != null) {
                dataManager.close();
            }
        }
    }

    /*
     * Test multiple entity set consistency on delete
     */
    @Test
    public void multipleEntitySetDeleteConsistencyTest() throws Exception {

        DataManager dataManager = null;
        // Four entity sets built from three fetches taken at different moments around a single
        // delete.
        DelugeEntitySet es1FromFs1 = null;
        DelugeEntitySet es2FromFs1 = null;
        DelugeEntitySet es1FromFs3 = null;
        DelugeEntitySet es1FromFs2 = null;
        try{
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));

            // fs1 and fs2 are both fetched before the delete.
            FetchSet fs1 =  dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            FetchSet fs2 =  dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            es1FromFs1 = dataManager.getEntitySet(fs1, formFieldSets);
            // Two independent entity sets over the same fetch.
            es2FromFs1 = dataManager.getEntitySet(fs1, formFieldSets);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            Long[] deletedEmpIds = new Long[]{2L, 4L, 6L, 8L};
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));

            // fs3 is fetched after the delete, while es1FromFs2 is built after it from a fetch
            // taken before.
            FetchSet fs3 =  dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            es1FromFs3 = dataManager.getEntitySet(fs3, formFieldSets);
            es1FromFs2 = dataManager.getEntitySet(fs2, formFieldSets);

            // Expected counts follow the fetch, not the entity set. Sets from fs1 and fs2 expect 4
            // missing, even es1FromFs2 built after the delete, while the set from fs3, fetched
            // afterwards, expects 0.
            DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(es1FromFs1, recordQuery, deletedEmpIds.length);
            DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(es2FromFs1, recordQuery, deletedEmpIds.length);
            DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(es1FromFs2, recordQuery,deletedEmpIds.length);
            DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(es1FromFs3, recordQuery, 0);

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        } finally {

            // Each of the four sets is closed separately, and all before the DataManager.
            if (es1FromFs1 != null) {
                es1FromFs1.close();
            }

            if (es2FromFs1 != null) {
                es2FromFs1.close();
            }

            if (es1FromFs3 != null) {
                es1FromFs3.close();
            }

            if (es1FromFs2 != null) {
                es1FromFs2.close();
            }

            if(dataManager != null) {
                dataManager.close();
            }
        }
    }

    /*
     * Test consistency for multi select user field
     */
    @Test
    public void multiSelectUserFieldConsistencyTest() throws Exception {

        DataManager dataManager = null;
        DelugeEntitySet entitySetToCompare = null;
        try{
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            // The entity set reads the multi-select approver field directly.
            formFieldSets.add(FormFieldSet.getInstance(empPrevApproverMSUserField.getFormCompId()));

            FetchSet fs =  dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            // approver1 is in the previous-approver lists of employees 1 to 6, 9 and 10, eight in
            // all. That is the count passed below.
            List<Long> empMSApproverToDel = Collections.singletonList(ssUsers.get("approver1@corp.com"));
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(empPrevApproverMSUserField.getFormCompId()), empMSApproverToDel, MultiSelectOperator.HAS_ANY));

            DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery, 8);

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        } finally {

            if (entitySetToCompare != null) {
                entitySetToCompare.close();
            }

            if (dataManager != null) {
                dataManager.close();
            }
        }

    }

    /*
     * Test consistent delete with Single select user field
     */
    @Test
    public void singleSelectUserFieldDeleteConsistencyTest() throws Exception {

        DataManager dataManager = null;
        DelugeEntitySet entitySetToCompare = null;
        try{
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(empCurrApproverSSUserField.getFormCompId()));

            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            // Employees 1 to 6 were given approver1 as current approver, which matches the 6
            // passed below.
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(empCurrApproverSSUserField.getFormCompId()), msUsers.get("approver1@corp.com"), BasicFieldOperator.EQUAL));

            DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery, 6);

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        } finally {

            if (entitySetToCompare != null) {
                entitySetToCompare.close();
            }
            if (dataManager != null) {
                dataManager.close();
            }
        }
    }

    /*
     * Test consistent delete with bidirectional lookup field
     */
    @Test
    public void bidirectionalLookupFieldDeleteConsistencyTest() throws Exception {

        DataManager dataManager = null;
        DelugeEntitySet entitySetToCompare = null;
        try{
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            // Path through the bidirectional lookup to the designation name.
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empDesignationBidirectionalLookupField.getFormCompId()), designationNameField.getFormCompId()));

            FetchSet fs =  dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            // The last five designations, one per employee, so employees 6 to 10 match and the
            // helper returns 5.
            String[] empDesignationNameToDelete = new String[]{"Senior Manager", "Associate Director", "Director", "VC", "CEO"};
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDesignationBidirectionalLookupField.getFormCompId()), designationNameField.getFormCompId()), 
                                                                                                                                                    empDesignationNameToDelete, BasicFieldOperator.IN));

            DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery, getExpectedOptionalEntityNotPresentCount(designationNamesList, Arrays.asList(empDesignationNameToDelete)));
            
            TestTransactionUtil.IS_COMMITTABLE.set(true);

        } finally {

            if (entitySetToCompare != null) {
                entitySetToCompare.close();
            }
            if (dataManager != null) {
                dataManager.close();
            }
        }
    }

    /*
     * Test consistent delete related record with bidirectional lookup field
     */
    @Test
    public void bidirectionalLookupFieldRelRecordDeleteConsistencyTest() throws Exception {

        DataManager dataManager = null;
        DelugeEntitySet entitySetToCompare = null;
        try{
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empDesignationBidirectionalLookupField.getFormCompId()), designationNameField.getFormCompId()));

            FetchSet fs =  dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            String[] empDesignationNameToDelete = new String[]{"Senior Manager", "Associate Director", "Director", "VC", "CEO"};
            // Deletes designation records in their own form. No employee is named by the criteria,
            // so no missing count is passed.
            dataManager.delete(designationZCForm.getFormId(), new FieldCriteria(FormField.getInstance(designationNameField.getFormCompId()), empDesignationNameToDelete, BasicFieldOperator.IN));

            DelugeLayerTestUtil.compareEntitySet(entitySetToCompare, recordQuery);
            
            TestTransactionUtil.IS_COMMITTABLE.set(true);

        } finally {

            if (entitySetToCompare != null) {
                entitySetToCompare.close();
            }
            if (dataManager != null) {
                dataManager.close();
            }
        }
    }
    
    /*
     * Test consistent delete base record with fields in inline sub form field
     */
    @Test
    public void inlineSubFormFieldBaseRecordDeleteConsistencyTest() throws Exception {

        DataManager dataManager = null;
        DelugeEntitySet entitySetToCompare = null;
        try{
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            // Path through the inline sub-form field to the row's blood group.
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(personalDetailsSubformField.getFormCompId()), personalDetailsSubformBloodGroupField.getFormCompId()));

            FetchSet fs =  dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            // Counted per occurrence in bloodGroupList: O+ twice, B+ twice, and B-, A+ and A- once
            // each. That makes seven employees, which the helper returns.
            List<String> empBloodGroupsToDelete = Arrays.asList("B-", "O+", "A+", "A-", "B+");
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(personalDetailsSubformField.getFormCompId()), 
                                                                                    personalDetailsSubformBloodGroupField.getFormCompId()), empBloodGroupsToDelete, MultiSelectOperator.HAS_ANY));

            DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery, getExpectedOptionalEntityNotPresentCount(bloodGroupList, empBloodGroupsToDelete));

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        } finally {

            if (entitySetToCompare != null) {
                entitySetToCompare.close();
            }
            if (dataManager != null) {
                dataManager.close();
            }
        }
    }

    /*
     * Test consistent delete with field in inline sub form
     */
    @Test
    public void inlineSubFormFieldRelRecordDeleteConsistencyTest() throws Exception {

        DataManager dataManager = null;
        DelugeEntitySet entitySetToCompare = null;
        try{
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(personalDetailsSubformField.getFormCompId()), personalDetailsSubformBloodGroupField.getFormCompId()));

            FetchSet fs =  dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            String[] empBloodGroupsToDelete = {"B-", "O+", "A+", "A-", "B+"};
            // Deletes rows of the inline sub-form's own form by blood group, with no employee
            // criteria, so the plain compare is used.
            dataManager.delete(personalInLineSubForm.getFormId(), new FieldCriteria(FormField.getInstance(personalDetailsSubformBloodGroupField.getFormCompId()), 
                                                                                                                                            empBloodGroupsToDelete, BasicFieldOperator.IN));
            DelugeLayerTestUtil.compareEntitySet(entitySetToCompare, recordQuery);

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        } finally {

            if (entitySetToCompare != null) {
                entitySetToCompare.close();
            }
            if (dataManager != null) {
                dataManager.close();
            }
        }
    }
    
    /*
     * Test consistent delete with field in sub form field
     */
    @Test
    public void subFormFieldBaseRecordDeleteConsistencyTest() throws Exception {

        DataManager dataManager = null;
        DelugeEntitySet entitySetToCompare = null;
        try{
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            // Path through the emergency contact sub-form to the contact name.
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()));

            FetchSet fs =  dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            // Contact names follow Contact plus n, so HAS_ANY matches employees 2, 3, 5 and 7.
            // That is the 4 passed below.
            List<String> empBloodGroupsToDelete = Arrays.asList("Contact2", "Contact3", "Contact5", "Contact7");
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), 
                                                                                                                                        emerContactNameField.getFormCompId()), empBloodGroupsToDelete, MultiSelectOperator.HAS_ANY));

            DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery, 4);

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        } finally {

            if (entitySetToCompare != null) {
                entitySetToCompare.close();
            }
            if (dataManager != null) {
                dataManager.close();
            }
        }
    }

    /*
     * Test consistent delete with field in sub form
     */
    @Test
    public void subFormFieldRelRecordDeleteConsistencyTest() throws Exception {

        DataManager dataManager = null;
        DelugeEntitySet entitySetToCompare = null;
        try{
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()));

            FetchSet fs =  dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            String[] empBloodGroupsToDelete = {"Contact2", "Contact3", "Contact5", "Contact7"};
            // Deletes emergency contact records from their own form; employees are not named by
            // the criteria.
            dataManager.delete(emergencyContactZCForm.getFormId(), new FieldCriteria(FormField.getInstance(emerContactNameField.getFormCompId()), 
                                                                                                                                    empBloodGroupsToDelete, BasicFieldOperator.IN));
            
            DelugeLayerTestUtil.compareEntitySet(entitySetToCompare, recordQuery);

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        } finally {

            if (entitySetToCompare != null) {
                entitySetToCompare.close();
            }
            if (dataManager != null) {
                dataManager.close();
            }
        }
    }

    /**
     * Method to get expected no. of optional entity which have their FormFieldEntity records not present in
     * database. This occurs when a record which is part of the current fetch is deleted.
     */
    private int getExpectedOptionalEntityNotPresentCount(List<String> allData, List<String> deletedData) {

        // Works on a copy so retainAll leaves the caller's list untouched. retainAll keeps every
        // copy element found in deletedData, duplicates included, so the count follows allData.
        // For example, nationalities against NRI, Australian, American and Chinese keep three NRI
        // entries and return 3. Deleted values absent from allData add nothing, and an empty
        // deletedData gives 0.
        List<String> allDataCopy = new ArrayList<>(allData);
        allDataCopy.retainAll(deletedData);
        return allDataCopy.size();
    }
}

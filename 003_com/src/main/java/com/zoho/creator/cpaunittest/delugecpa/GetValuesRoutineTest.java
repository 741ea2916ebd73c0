/*
 * Tests that DataManager.getValues returns one field's values for a FetchSet of employee records.
 * Each test either checks those values against a reference RecordQuery built with the same
 * criteria, sort and range, or asserts a DataValidationException for fields or paths the call
 * rejects. The static initialize method runs once before any test. It clears five forms, builds
 * ten fully populated employee records with related department, certification, designation,
 * emergency-contact and inline-subform records plus eight id-only manager records, and persists
 * them all in one RecordSet. Each test runs inside a transaction that beginTransaction opens and
 * endTransaction closes, and a test sets TestTransactionUtil.IS_COMMITTABLE to true only after its
 * checks pass.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.DataValidationException;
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
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class GetValuesRoutineTest {

    private static FormField empRecordLinkIdField;
    private static FormField departmentRecordLinkIdField;
    private static FormField departmentIdField;
    private static FormField departmentNameField;
    private static FormField deptDescriptionOldMultilineFF;
    private static FormField deptDescriptionNewVarcharFF;
    private static FormField deptDescriptionNewMultilineFF;
    private static FormField certificationRecordLinkIdField;
    private static FormField courseCodeField;
    private static FormField certificationNameField;
    private static FormField designationRecordLinkIdField;
    private static FormField designationIdField;
    private static FormField designationNameField;
    private static FormField empIdField;
    private static FormField empNickNameField;
    private static FormField empAddressLine1Field;
    private static FormField empAddressCityField;
    private static FormField empNationalitySSField;
    private static FormField empWorkLocationField;
    private static FormField empPhoneNoField;
    private static FormField empEmailField;
    private static FormField empContactInfoOldMultilineFF;
    private static FormField empContactInfoNewMultilineFF;
    private static FormField empContactInfoNewVarcharFF;
    private static FormField empSalaryField;
    private static FormField empExpertiseMSField;
    private static FormField empDesignationLookupField;
    private static FormField empCurrApproverSSUserField;
    private static FormField empPrevApproverMSUserField;
    private static FormField empEmergencyContactSubFormField;
    private static FormField empCurrManagerSSSelfLookupField;
    private static FormField empPrevManagerMSSelfLookupField;
    private static FormField empDeptSSLookupField;
    private static FormField empCertificationMSLookupField;
    private static FormField personalDetailsSubformField;
    private static FormField personalDetailsSubformBloodGroupField;
    private static FormField emerContactNameField;
    private static FormField emerContactphoneNumberField;
    private static FormField emergencyContactRecordLinkId;

    /**
     * Test-app description of the employee form, kept so tests can reach component ids that have
     * no FormField here, such as the address parent field.
     */
    private static DelugeCPATestApp.EmployeeForm employeeForm;

    /**
     * Metadata form for employees, used by every test for its form id. The composite parent test
     * also uses it for the table name and primary-key column.
     */
    private static ZCForm empZCForm;
    /**
     * Ten department ids, read by loop index 0 to 9 in initialize. The designation records reuse
     * this same list for their ids, so designations also get ids 101 to 110.
     */
    private static final List<Long> DEPARTMENT_IDS_LIST = new ArrayList<>(Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L));
    /**
     * Ids for the ten fully populated employees. They do not overlap the manager ids 11 to 18, so
     * all 18 persisted employee records have distinct ids.
     */
    private static final List<Long> EMPLOYEE_IDS_LIST = new ArrayList<>(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L));
    /**
     * Ids of the four records the current-manager single-select self lookup points at. Each is
     * stored as an employee record that carries only its id and record status.
     */
    private static final List<Long> EMP_CURR_MANAGER_LIST = new ArrayList<>(Arrays.asList(11L, 12L, 13L, 14L));
    /**
     * Ids of the four records the previous-manager multi-select self lookup points at. Each
     * employee gets one to three of them, depending on its loop index.
     */
    private static final List<Long> EMP_PREV_MANAGER_LIST = new ArrayList<>(Arrays.asList(15L, 16L, 17L, 18L));
    /**
     * Department names, paired by index with DEPARTMENT_IDS_LIST. This is the field the
     * related-field and sort-by-related-field tests read through the department lookup.
     */
    private static final List<String> DEPARTMENT_NAMES_LIST = new ArrayList<>(Arrays.asList("General", "Marketing", "Finance", "Operations", "Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));
    private static final List<Long> COURSE_CODE_LIST = new ArrayList<>(Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L));
    private static final List<String> CERTIFICATION_NAMES_LIST = new ArrayList<>(Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect",
            "ITIL Foundation", "Citrix Certified Associate", "OCAJP", "Spring Professional Certification", "Project Management Professional"));
    /**
     * Blood group per employee, indexed by loop position, stored in the inline subform record.
     * Repeated entries such as "O+" at indexes 0 and 6 are allowed because each value sits in its
     * own row.
     */
    private static final List<String> BLOOD_GROUP_LIST = new ArrayList<>(Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
    private static final List<String> DESIGNATION_NAMES_LIST = new ArrayList<>(Arrays.asList("PAT", "PA", "Associate", "Senior Associate", "Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO"));
    /**
     * One expertise value per employee, wrapped in a single-element list because the field is
     * multi-select. Indexes 0 to 3 get "JAVA", 4 to 6 get "C" and 7 to 9 get "Cobol".
     */
    private static final List<String> EXPERTISE_LIST = new ArrayList<>(Arrays.asList("JAVA", "JAVA", "JAVA", "JAVA", "C", "C", "C", "Cobol", "Cobol", "Cobol"));
    /**
     * Single-select nationality value per employee, written as the plain string at the same loop
     * index.
     */
    private static final List<String> EMP_NATIONALITY_LIST = new ArrayList<>(Arrays.asList("NRI", "Indian", "Indian", "NRI", "NRI", "Indian", "India", "India", "India", "India"));

    /**
     * Email ids that getUserFieldDetails maps to user ids for the two user fields. Only the first
     * entry is ever stored on a record.
     */
    private static final List<String> USER_MAIL_ID_LIST = new ArrayList<>(Arrays.asList("approver1@corp.com", "approver2@corp.com"));
    /**
     * Email-to-user-id map for the single-select user field. It is reassigned on every loop
     * iteration with the same arguments, and its entry for the first email becomes each employee's
     * current approver.
     */
    private static Map<String, Long> ssUsers = null;
    /**
     * Same lookup as ssUsers but for the multi-select user field. Its first-email entry is stored
     * in a one-element list.
     */
    private static Map<String, Long> msUsers = null;
    private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

    /**
     * Runs once before all tests. It resolves field handles, deletes every existing record in the
     * employee, department, certification, designation and emergency-contact forms, then builds
     * and persists the shared fixture. The deletes must come before the inserts so the fixture is
     * the only data and the 20-record fetch limit covers all of it.
     */
    @BeforeAll
    public static void initialize() throws Exception {

        // Singleton test-app form descriptions supply the component ids and link names used to
        // build the FormField handles below.
        employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();

        DelugeCPATestApp.DepartmentForm departmentForm = DelugeCPATestApp.DepartmentForm.getInstance();
        DelugeCPATestApp.CertificationsForm certificationsForm = DelugeCPATestApp.CertificationsForm.getInstance();
        DelugeCPATestApp.DesignationForm designationForm = DelugeCPATestApp.DesignationForm.getInstance();

        // Each handle is built from a component id taken from the test-app description, and the
        // same handle is used later both to set values and to query them.
        empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());
        departmentRecordLinkIdField = FormField.getInstance(departmentForm.deptRecordLinkId.getId());
        departmentIdField = FormField.getInstance(departmentForm.deptId.getId());
        departmentNameField = FormField.getInstance(departmentForm.deptName.getId());
        deptDescriptionOldMultilineFF = FormField.getInstance(departmentForm.deptDescriptionOldMultilineFF.getId());
        deptDescriptionNewVarcharFF = FormField.getInstance(departmentForm.deptDescriptionNewVarcharFF.getId());
        deptDescriptionNewMultilineFF = FormField.getInstance(departmentForm.deptDescriptionNewMultilineFF.getId());
        certificationRecordLinkIdField = FormField.getInstance(certificationsForm.certRecordLinkId.getId());
        courseCodeField = FormField.getInstance(certificationsForm.certCourseCode.getId());
        certificationNameField = FormField.getInstance(certificationsForm.certName.getId());
        designationRecordLinkIdField = FormField.getInstance(designationForm.desgName.getId());
        designationIdField = FormField.getInstance(designationForm.desgId.getId());
        designationNameField = FormField.getInstance(designationForm.desgName.getId());

        empIdField = FormField.getInstance(employeeForm.empId.getId());
        empNickNameField = FormField.getInstance(employeeForm.empNickName.getId());
        // The address is a composite field, so its line-1 and city parts are built from their own
        // component ids, not from empAddress.getId(). The parent id is used only in
        // compositeParentFieldTest.
        empAddressLine1Field = FormField.getInstance(employeeForm.empAddress.getAddressLine1());
        empAddressCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
        empNationalitySSField = FormField.getInstance(employeeForm.empNationality.getId());
        empWorkLocationField = FormField.getInstance(employeeForm.empWorkLocation.getId());
        empPhoneNoField = FormField.getInstance(employeeForm.empPhoneNo.getId());
        empEmailField = FormField.getInstance(employeeForm.empEmail.getId());
        empContactInfoOldMultilineFF = FormField.getInstance(employeeForm.empContactInfoOldMultilineFF.getId());
        empContactInfoNewMultilineFF = FormField.getInstance(employeeForm.empContactInfoNewMultilineFF.getId());
        empContactInfoNewVarcharFF = FormField.getInstance(employeeForm.empContactInfoNewVarcharFF.getId());
        empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
        empExpertiseMSField = FormField.getInstance(employeeForm.empExpertiseMS.getId());
        empDeptSSLookupField = FormField.getInstance(employeeForm.empDeptSSLookup.getId());
        empCertificationMSLookupField = FormField.getInstance(employeeForm.empCertMSLookup.getId());
        empCurrApproverSSUserField = FormField.getInstance(employeeForm.empCurrApproverSSUser.getId());
        empPrevApproverMSUserField = FormField.getInstance(employeeForm.empPrevApproverMSUser.getId());
        personalDetailsSubformField = FormField.getInstance(employeeForm.empPersonalDetailsInlineSubform.getId());
        empDesignationLookupField = FormField.getInstance(employeeForm.empDesgBidirectionalLookup.getId());
        empEmergencyContactSubFormField = FormField.getInstance(employeeForm.empEmergencyContactSubForm.getId());
        empCurrManagerSSSelfLookupField = FormField.getInstance(employeeForm.empCurrManagerSSSelfLookup.getId());
        empPrevManagerMSSelfLookupField = FormField.getInstance(employeeForm.empPrevManagerMSSelfLookup.getId());

        DelugeCPATestApp.EmergencyContactForm emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
        emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
        emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());
        emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());

        // Metadata lookups cast to ZCForm, which gives the form ids for records and criteria,
        // label-based component lookup for Record_Status, and table and primary-key names for the
        // raw SQL check.
        empZCForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
        ZCForm deptZCForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
        ZCForm certZCForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
        ZCForm designationZCForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
        ZCForm emerZCForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());

        // The inline subform's own form comes from the employee field's referenced form. The
        // blood-group field must be resolved by link name inside that form, because its component
        // id is not in the test-app description.
        ZCForm personalInLineSubForm = empZCForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();

        personalDetailsSubformBloodGroupField = FormField.getInstance(personalInLineSubForm.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());

        // Each delete removes every record whose record-link-id field is not equal to null. This
        // clears data left by earlier runs, so the counts and orders the tests compare depend only
        // on what initialize writes.
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        queryManager.delete(
                empZCForm.getFormId(),
                new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL)
        );
        queryManager.delete(
                deptZCForm.getFormId(),
                new FieldCriteria(FormField.getInstance(departmentRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL)
        );

        queryManager.delete(
                certZCForm.getFormId(),
                new FieldCriteria(FormField.getInstance(certificationRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL)
        );

        queryManager.delete(
                designationZCForm.getFormId(),
                new FieldCriteria(FormField.getInstance(designationRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL)
        );

        queryManager.delete(
                emerZCForm.getFormId(),
                new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL)
        );

        // Manager records are built before the ten base employees, so the base loop can point its
        // self lookups at them by list index.
        List<Record> empCurrManagerRecordList = new ArrayList<>();
        List<Record> empPrevManagerRecordList = new ArrayList<>();

        Record record;

        // Manager records set only the employee id plus whatever fillRecordStatus adds. Their
        // address, lookups and other fields stay unset, which shows up as empty values in several
        // tests.
        for (Long id : EMP_CURR_MANAGER_LIST) {
            record = Record.getInstance(new FormRecordStore(empZCForm.getFormId()));
            record.set(empIdField.getFormCompId(), id);

            DelugeLayerTestUtil.fillRecordStatus(record, empZCForm);

            empCurrManagerRecordList.add(record);
        }

        for (Long id : EMP_PREV_MANAGER_LIST) {
            record = Record.getInstance(new FormRecordStore(empZCForm.getFormId()));
            record.set(empIdField.getFormCompId(), id);

            DelugeLayerTestUtil.fillRecordStatus(record, empZCForm);

            empPrevManagerRecordList.add(record);
        }

        // A single RecordSet on the employee form collects managers and base employees, so one
        // persistRecordSet call at the end writes them and their related records together.
        RecordSet wr = RecordSet.getInstance(empZCForm.getFormId());

        // The write moderator is set before any record is added. It combines a SimpleDataSanitizer
        // with the ALLOW_OTHER_OPTION selection-field option.
        wr.setWriteModerator(new WriteModerator(new SimpleDataSanitizer(), PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION));

        // Managers go in first; the base employees added later in the same set refer to these
        // Record objects through their self lookups.
        for (Record record1 : empCurrManagerRecordList) {
            wr.addRecord(record1);
        }
        for (Record record1 : empPrevManagerRecordList) {
            wr.addRecord(record1);
        }

        Record baseEmpRecord;
        Record deptRelRecord;
        Record certRelRecord;
        Record desgRelRecord;
        Record subFormRelRecord;
        Record InlineSubFormRelRecord;

        // Each of the ten iterations i builds one department, certification and designation
        // record, one emergency contact, one inline-subform row and one employee that links to all
        // of them. So every related form also ends up with exactly ten records.
        for (int i = 0; i < 10; i++) {

            deptRelRecord = Record.getInstance(new FormRecordStore(deptZCForm.getFormId()));
            deptRelRecord.set(departmentIdField.getFormCompId(), DEPARTMENT_IDS_LIST.get(i));
            deptRelRecord.set(departmentNameField.getFormCompId(), DEPARTMENT_NAMES_LIST.get(i));
            // Record_Status is found by label name in each form, because no test-app field handle
            // exists for it, and is set to 0L on every related record built here.
            deptRelRecord.set(deptZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);

            certRelRecord = Record.getInstance(new FormRecordStore(certZCForm.getFormId()));
            certRelRecord.set(courseCodeField.getFormCompId(), COURSE_CODE_LIST.get(i));
            certRelRecord.set(certificationNameField.getFormCompId(), CERTIFICATION_NAMES_LIST.get(i));
            certRelRecord.set(certZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);

            desgRelRecord = Record.getInstance(new FormRecordStore(designationZCForm.getFormId()));
            desgRelRecord.set(designationIdField.getFormCompId(), DEPARTMENT_IDS_LIST.get(i));
            desgRelRecord.set(designationNameField.getFormCompId(), DESIGNATION_NAMES_LIST.get(i));
            desgRelRecord.set(designationZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);

            // Base employee for index i. For example, i = 0 gives id 1, nickname Person1,
            // department 101 "General" and designation "PAT".
            baseEmpRecord = Record.getInstance(new FormRecordStore(empZCForm.getFormId()));

            baseEmpRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
            baseEmpRecord.set(empIdField.getFormCompId(), EMPLOYEE_IDS_LIST.get(i));
            baseEmpRecord.set(empNickNameField.getFormCompId(), "Person" + (i + 1));
            baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1" + (i + 1));
            baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City" + (i + 1));
            baseEmpRecord.set(empNationalitySSField.getFormCompId(), EMP_NATIONALITY_LIST.get(i));
            baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
            baseEmpRecord.set(empPhoneNoField.getFormCompId(), "123410678900");
            baseEmpRecord.set(empEmailField.getFormCompId(), "Email" + (i + 1) + "@abc.com");

            // Salary falls by 1000 per index: i = 0 gives 210000 and i = 9 gives 201000, stored as
            // BigDecimal.
            long salary = (210000 - (i * 1000));
            baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
            // Multi-select values are given as lists even with one element. getValues rejects this
            // field in multiSelectFieldTest.
            baseEmpRecord.set(empExpertiseMSField.getFormCompId(), List.of(EXPERTISE_LIST.get(i)));
            // Lookup fields take the related Record object itself, not an id. The single-select
            // department and bidirectional designation lookups take a single record, and the
            // multi-select certification lookup takes a list.
            baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
            baseEmpRecord.set(empCertificationMSLookupField.getFormCompId(), List.of(certRelRecord));
            baseEmpRecord.set(empDesignationLookupField.getFormCompId(), desgRelRecord);

            subFormRelRecord = Record.getInstance(new FormRecordStore(emerZCForm.getFormId()));
            subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i + 1));
            subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "123410678901");
            subFormRelRecord.set(emerZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
            // The emergency-contact subform holds one row per employee, set as a one-element list
            // of records on the emergency-contact form.
            baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), List.of(subFormRelRecord));

            // The inline subform row is built on the referenced form resolved earlier, with its
            // blood group taken from the same index i.
            InlineSubFormRelRecord = Record.getInstance(new FormRecordStore(personalInLineSubForm.getFormId()));
            InlineSubFormRelRecord.set(personalDetailsSubformBloodGroupField.getFormCompId(), BLOOD_GROUP_LIST.get(i));
            InlineSubFormRelRecord.set(personalInLineSubForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);

            baseEmpRecord.set(personalDetailsSubformField.getFormCompId(), List.of(InlineSubFormRelRecord));

            // The map is keyed by email. Only the id for the first email is stored, as a single
            // value for the single-select user field.
            ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(), USER_MAIL_ID_LIST);
            baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(USER_MAIL_ID_LIST.get(0)));

            msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(), USER_MAIL_ID_LIST);
            baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), List.of(msUsers.get(USER_MAIL_ID_LIST.get(0))));

            // The record joins the set before the manager self lookups are assigned below, so
            // those assignments act on a record that is already in the set.
            wr.addRecord(baseEmpRecord);

            // Managers are spread by index. i = 0 to 2 get current manager 11 and previous
            // managers 15 and 16. i = 3 to 5 get current 12 and previous 15, 16 and 17. i = 6 and
            // 7 get current 13 and previous 17 and 18. i = 8 and 9 get current 14 and previous 18.
            if (i < 3) {
                baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(0));
                baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), List.of(empPrevManagerRecordList.get(0)));
                // addValue, keyed by field name rather than component id, appends a second manager
                // to the one-element list just set, giving two previous managers here.
                baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFieldName(), empPrevManagerRecordList.get(1));
            } else if (i < 6) {
                baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(1));
                baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), List.of(empPrevManagerRecordList.get(0)));
                baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFieldName(), empPrevManagerRecordList.get(1));
                // A third previous manager is appended only in this branch, so indexes 3 to 5 hold
                // the longest multi-select list.
                baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFieldName(), empPrevManagerRecordList.get(2));
            } else if (i < 8) {
                baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(2));
                baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), List.of(empPrevManagerRecordList.get(2)));
                baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFieldName(), empPrevManagerRecordList.get(3));
            } else {
                baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(3));
                baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), List.of(empPrevManagerRecordList.get(3)));
            }
        }
        // Single write of the whole fixture in the unit-test data context. Nothing is persisted
        // before this line, so an exception while building records leaves the forms empty.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
    }

    /**
     * Starts the per-test transaction; every test body runs inside it.
     */
    @BeforeEach
    public void beginTransaction() throws Exception {
        delugeTransactionUtil.beginTransaction();
    }

    /**
     * Closes the transaction opened in beginTransaction. Tests signal success by setting
     * IS_COMMITTABLE before returning.
     */
    @AfterEach
    public void endTransaction() throws Exception {
        delugeTransactionUtil.endTransaction();
    }

    /**
     * Reads the plain employee id field and compares it with the reference query. The criteria
     * matches all 18 persisted employees (10 base plus 8 managers), which fits within the fetch
     * limit of 20.
     */
    @Test
    public void basicFieldTest() throws Exception {
        DataManager dataManager = null;
        try {
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(
                    empIdField, null, BasicFieldOperator.NOT_EQUAL
            );
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));

            // getFetchSet takes the form id, criteria, sort fields (null here) and a record limit
            // of 20. The returned FetchSet is what getValues reads from.
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
            List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empIdField.getFormCompId()));
            // Reference query with the same field set, criteria, no sort, and a range starting at
            // 1 that spans the same 20 records, so both sides should select the same rows.
            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, null, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareValues(resultValue, recordQuery);

            // Reached only if compareValues did not throw, so only a passing comparison marks the
            // transaction as committable.
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            // Runs even when the DataManager constructor threw, in which case dataManager is still
            // null at this point.
            assert dataManager != null;
            dataManager.close();
        }
    }

    /**
     * Same check as basicFieldTest but with an explicit sort on employee id, passed identically to
     * both the FetchSet and the reference query, so the two value lists can be compared in that
     * order.
     */
    @Test
    public void basicFieldSortAppliedTest() throws Exception {
        DataManager dataManager = null;
        try {
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(
                    empIdField, null, BasicFieldOperator.NOT_EQUAL
            );

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));

            // A one-element sort array; the same array object is reused for the reference query
            // below.
            SortField[] sortFields = new SortField[]{SortField.getInstance(FormField.getInstance(empIdField.getFormCompId()), true)};

            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empIdField.getFormCompId()));

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            DelugeLayerTestUtil.compareValues(resultValue, recordQuery);

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            assert dataManager != null;
            dataManager.close();
        }
    }

    /**
     * Shared body for the three formula tests on the employee form. It fetches the given formula
     * field for all employees sorted by id and compares it with the reference query. The
     * try-with-resources closes the DataManager even when the comparison fails.
     */
    private void formulaCharFieldTest(FormField formulaField) throws Exception {

        try (DataManager dataManager = new DataManager()) {
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{formulaField.getFormCompId()}));

            FieldCriteria fieldCriteria = new FieldCriteria(
                    empIdField, null, BasicFieldOperator.NOT_EQUAL
            );

            SortField[] sortFields = new SortField[]{SortField.getInstance(FormField.getInstance(empIdField.getFormCompId()), true)};

            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(formulaField.getFormCompId()));

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            DelugeLayerTestUtil.compareValues(resultValue, recordQuery);

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Formula field variant checked through formulaCharFieldTest.
     */
    @Test
    public void oldMultilineFFTest() throws Exception {
        formulaCharFieldTest(empContactInfoOldMultilineFF);
    }

    /**
     * Formula field variant checked through formulaCharFieldTest.
     */
    @Test
    public void newVarcharFFTest() throws Exception {
        formulaCharFieldTest(empContactInfoNewVarcharFF);
    }

    /**
     * Formula field variant checked through formulaCharFieldTest.
     */
    @Test
    public void newMultilineFFTest() throws Exception {
        formulaCharFieldTest(empContactInfoNewMultilineFF);
    }

    /**
     * Like formulaCharFieldTest, but the given formula field is on the department form and is
     * reached through a one-hop path over the employee's single-select department lookup. The
     * reference FormFieldSet uses the same path, so both sides resolve the value through the
     * lookup.
     */
    private void formulaCharRelatedFieldTest(FormField formulaField) throws Exception {

        try (DataManager dataManager = new DataManager()) {
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}), new Long[]{formulaField.getFormCompId()}));

            FieldCriteria fieldCriteria = new FieldCriteria(
                    empIdField, null, BasicFieldOperator.NOT_EQUAL
            );

            SortField[] sortFields = new SortField[]{SortField.getInstance(FormField.getInstance(empIdField.getFormCompId()), true)};

            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            // The FormField carries the relationship path plus the target component id. The path
            // must match the one in formFieldSets for compareValues to line up.
            List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}), formulaField.getFormCompId()));

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            DelugeLayerTestUtil.compareValues(resultValue, recordQuery);

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Department-form formula field, read through the department lookup.
     */
    @Test
    public void oldMultilineRelatedFFTest() throws Exception {
        formulaCharRelatedFieldTest(deptDescriptionOldMultilineFF);
    }

    /**
     * Department-form formula field, read through the department lookup.
     */
    @Test
    public void newVarcharRelatedFFTest() throws Exception {
        formulaCharRelatedFieldTest(deptDescriptionNewVarcharFF);
    }

    /**
     * Department-form formula field, read through the department lookup.
     */
    @Test
    public void newMultilineRelatedFFTest() throws Exception {
        formulaCharRelatedFieldTest(deptDescriptionNewMultilineFF);
    }

    @Test
    public void compositeComponentFieldTest() throws Exception {
        DataManager dataManager = null;
        try {
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(
                    empAddressLine1Field, null, BasicFieldOperator.NOT_EQUAL
            );
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));

            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
            List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empAddressLine1Field.getFormCompId()));
            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, null, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareValues(resultValue, recordQuery);

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            assert dataManager != null;
            dataManager.close();
        }
    }

    /**
     * Reads the composite address parent field. No RecordQuery is built; instead, the address
     * column is selected with raw SQL for the primary keys in the FetchSet and checked directly
     * against the getValues result.
     */
    @Test
    public void compositeParentFieldTest() throws Exception {
        DataManager dataManager = null;
        try {
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(
                    empIdField, null, BasicFieldOperator.NOT_EQUAL
            );
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
            List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(employeeForm.empAddress.getId()));

            // The query runs on the employee form's own table, so the parent column is read
            // exactly as stored.
            Table table = Table.getTable(empZCForm.getTableName());
            SelectQuery selQuery = new SelectQueryImpl(table);

            Column pkColumn = new Column(empZCForm.getTableName(), empZCForm.getPKColumnName());
            // Limits the query to rows whose primary key is among the FetchSet's record keys, so
            // only the fetched records are compared.
            selQuery.setCriteria(ZCCriteria.get(pkColumn, fs.getRecordPks().toArray(), 8));
            selQuery.addSelectColumn(new Column(empZCForm.getTableName(),
                    CPAImplUtil.MMB.getFormField(employeeForm.empAddress.getId()).getColumnName()));

            // Collects the single selected column row by row. getValue(1) reads the first, and
            // only, select column.
            List<Object> values = new ArrayList<>();
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selQuery)) {
                while (dataSet.next()) {
                    values.add(dataSet.getValue(1));
                }
            }

            // List equality checks order as well as content, so the SQL rows must come back in the
            // same order as getValues returned them.
            Assertions.assertEquals(resultValue, values);

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            assert dataManager != null;
            dataManager.close();
        }
    }

    /**
     * Single-select field read directly from the base form. Each base employee holds its
     * nationality string; the managers have none set.
     */
    @Test
    public void singleSelectFieldTest() throws Exception {
        DataManager dataManager = null;
        try {
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(
                    empIdField, null, BasicFieldOperator.NOT_EQUAL
            );
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empNationalitySSField.getFormCompId()}));

            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
            List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empNationalitySSField.getFormCompId()));
            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, null, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareValues(resultValue, recordQuery);

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            assert dataManager != null;
            dataManager.close();
        }
    }

    /**
     * Reads the department lookup field itself, not a field behind it. The base employees each
     * point at their own department record; the managers have none.
     */
    @Test
    public void singleSelectLookupBaseFieldTest() throws Exception {
        DataManager dataManager = null;
        try {
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(
                    empIdField, null, BasicFieldOperator.NOT_EQUAL
            );
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));

            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
            List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empDeptSSLookupField.getFormCompId()));
            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, null, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareValues(resultValue, recordQuery);

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            assert dataManager != null;
            dataManager.close();
        }
    }

    /**
     * The values read are the department lookup itself, while the sort is on the related
     * department name reached through the lookup path. This checks that getValues follows a sort
     * defined on another form.
     */
    @Test
    public void singleSelectLookupBaseFieldSortAppliedTest() throws Exception {
        DataManager dataManager = null;
        try {
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(
                    empIdField, null, BasicFieldOperator.NOT_EQUAL
            );

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));

            // Sort field built from the one-hop path over the department lookup plus the
            // department name component.
            SortField[] sortFields = new SortField[]{SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}), departmentNameField.getFormCompId()), true)};

            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empDeptSSLookupField.getFormCompId()));

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

            DelugeLayerTestUtil.compareValues(resultValue, recordQuery);

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            assert dataManager != null;
            dataManager.close();
        }
    }

    /**
     * Reads the department name through the one-hop lookup path. For example, employee 1 should
     * give "General" and employee 10 "Accounting".
     */
    @Test
    public void singleSelectLookupRelatedFieldTest() throws Exception {
        DataManager dataManager = null;
        try {
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(
                    empIdField, null, BasicFieldOperator.NOT_EQUAL
            );

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}), new Long[]{departmentNameField.getFormCompId()}));

            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
            List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}), departmentNameField.getFormCompId()));
            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, null, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareValues(resultValue, recordQuery);

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            assert dataManager != null;
            dataManager.close();
        }
    }

    /**
     * Reads the single-select self lookup on the employee form. Of the 18 matching records, the 10
     * base employees point at managers 11 to 14, and the 8 manager records carry no value.
     */
    @Test
    public void singleSelectSelfLookupBaseFieldTest() throws Exception {
        DataManager dataManager = null;
        try {
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(
                    empIdField, null, BasicFieldOperator.NOT_EQUAL
            );
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}));

            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
            List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));
            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, null, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareValues(resultValue, recordQuery);

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            assert dataManager != null;
            dataManager.close();
        }
    }

    /**
     * Follows the current-manager self lookup back into the employee form and reads the manager's
     * employee id. Base employees should give 11, 12, 13 or 14, following the index split set up
     * in initialize.
     */
    @Test
    public void singleSelectSelfLookupRelatedFieldTest() throws Exception {
        DataManager dataManager = null;
        try {
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(
                    empIdField, null, BasicFieldOperator.NOT_EQUAL
            );

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}), new Long[]{empIdField.getFormCompId()}));

            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
            List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()));
            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, null, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareValues(resultValue, recordQuery);

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            assert dataManager != null;
            dataManager.close();
        }
    }

    /**
     * Single-select user field. Every base employee holds the user id mapped from the first email.
     */
    @Test
    public void singleSelectUserFieldTest() throws Exception {
        DataManager dataManager = null;
        try {
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(
                    empIdField, null, BasicFieldOperator.NOT_EQUAL
            );
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrApproverSSUserField.getFormCompId()}));

            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
            List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empCurrApproverSSUserField.getFormCompId()));
            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, null, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareValues(resultValue, recordQuery);

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            assert dataManager != null;
            dataManager.close();
        }
    }

    /**
     * Reads the designation lookup field as stored on the employee record.
     */
    @Test
    public void bidirectionalLookupFieldTest() throws Exception {
        DataManager dataManager = null;
        try {
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(
                    empIdField, null, BasicFieldOperator.NOT_EQUAL
            );
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesignationLookupField.getFormCompId()}));

            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
            List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empDesignationLookupField.getFormCompId()));
            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, null, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareValues(resultValue, recordQuery);

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            assert dataManager != null;
            dataManager.close();
        }
    }

    /**
     * Reads the designation name through the one-hop designation lookup path. Index 0 should give
     * "PAT" and index 9 "CEO".
     */
    @Test
    public void bidirectionalLookupFieldRelFieldTest() throws Exception {
        DataManager dataManager = null;
        try {
            dataManager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(
                    empIdField, null, BasicFieldOperator.NOT_EQUAL
            );
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empDesignationLookupField.getFormCompId()}), new Long[]{designationNameField.getFormCompId()}));

            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
            List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDesignationLookupField.getFormCompId()}), designationNameField.getFormCompId()));
            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, null, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareValues(resultValue, recordQuery);


            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            assert dataManager != null;
            dataManager.close();
        }
    }

    /**
     * getValues must reject a multi-select lookup field with DataValidationException. Here the
     * flag is set inside the lambda after getValues, so it runs only if getValues returns
     * normally.
     */
    @Test
    public void multiSelectLookupBaseFieldTest() throws CPAException {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(
                    empIdField, null, BasicFieldOperator.NOT_EQUAL
            );
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
            Assertions.assertThrows(DataValidationException.class,
                    () -> {
                        dataManager.getValues(fs, FormField.getInstance(empCertificationMSLookupField.getFormCompId()));

                        TestTransactionUtil.IS_COMMITTABLE.set(true);
                    }
            );
        }
    }

    /**
     * A related field reached through the multi-select certification lookup must also be rejected.
     * The flag is set after assertThrows, so it runs only when the expected exception was thrown.
     */
    @Test
    public void multiSelectLookupRelatedFieldTest() throws CPAException {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(
                    empIdField, null, BasicFieldOperator.NOT_EQUAL
            );
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
            Assertions.assertThrows(DataValidationException.class,
                    () -> dataManager.getValues(fs, FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCertificationMSLookupField.getFormCompId()}), certificationNameField.getFormCompId()))
            );
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * The multi-select self lookup must be rejected. This test fetches with a limit of 10 instead
     * of 20, so only part of the 18 matching records are in the FetchSet.
     */
    @Test
    public void multiSelectSelfLookupBaseFieldTest() throws CPAException {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(
                    empIdField, null, BasicFieldOperator.NOT_EQUAL
            );
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 10);
            Assertions.assertThrows(DataValidationException.class,
                    () -> dataManager.getValues(fs, FormField.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()))
            );
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * A field reached through the multi-select previous-manager self lookup must be rejected,
     * again with a fetch limit of 10.
     */
    @Test
    public void multiSelectSelfLookupRelatedFieldTest() throws CPAException {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(
                    empIdField, null, BasicFieldOperator.NOT_EQUAL
            );
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 10);
            Assertions.assertThrows(DataValidationException.class,
                    () -> dataManager.getValues(fs, FormField.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()))
            );
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * A plain multi-select field must be rejected, even though each base employee stores just one
     * expertise value.
     */
    @Test
    public void multiSelectFieldTest() throws CPAException {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(
                    empIdField, null, BasicFieldOperator.NOT_EQUAL
            );
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
            Assertions.assertThrows(DataValidationException.class,
                    () -> dataManager.getValues(fs, FormField.getInstance(empExpertiseMSField.getFormCompId()))
            );
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * The multi-select user field must be rejected, even though each base employee holds a
     * single-element list.
     */
    @Test
    public void multiSelectUserFieldTest() throws CPAException {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(
                    empIdField, null, BasicFieldOperator.NOT_EQUAL
            );
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
            Assertions.assertThrows(DataValidationException.class,
                    () -> dataManager.getValues(fs, FormField.getInstance(empPrevApproverMSUserField.getFormCompId()))
            );
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * A path with two hops, from the current-manager self lookup into the department lookup, must
     * be rejected, while every one-hop path in the tests above is accepted.
     */
    @Test
    public void relationshipPathGreaterLengthExceptionTestTest() throws CPAException {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(
                    empIdField, null, BasicFieldOperator.NOT_EQUAL
            );
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
            Assertions.assertThrows(DataValidationException.class,
                    () -> dataManager.getValues(fs, FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId(), empDeptSSLookupField.getFormCompId()}), departmentNameField.getFormCompId()))
            );
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * The path is valid with one hop, but the target is itself a lookup field on the related form,
     * and getValues must reject that combination.
     */
    @Test
    public void relatedFieldAlongWithRelationshipPathExceptionTestTest() throws CPAException {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(
                    empIdField, null, BasicFieldOperator.NOT_EQUAL
            );
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
            Assertions.assertThrows(DataValidationException.class,
                    () -> dataManager.getValues(fs, FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}), empDeptSSLookupField.getFormCompId()))
            );
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Targets the field built from the inline personal-details subform on the employee form, which
     * getValues must reject.
     */
    @Test
    public void subFormFieldBaseRecordTest() throws CPAException {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(
                    empIdField, null, BasicFieldOperator.NOT_EQUAL
            );
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
            Assertions.assertThrows(DataValidationException.class,
                    () -> dataManager.getValues(fs, FormField.getInstance(personalDetailsSubformField.getFormCompId()))
            );
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * The blood-group field reached through the inline subform as a relationship path must be
     * rejected.
     */
    @Test
    public void inlineSubFormFieldRelRecordTest() throws CPAException {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(
                    empIdField, null, BasicFieldOperator.NOT_EQUAL
            );
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
            Assertions.assertThrows(DataValidationException.class,
                    () -> dataManager.getValues(fs, FormField.getInstance(RelationshipPath.getInstance(new Long[]{personalDetailsSubformField.getFormCompId()}), personalDetailsSubformBloodGroupField.getFormCompId()))
            );
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Targets the emergency-contact subform field, which references the separate emergency-contact
     * form, and expects it to be rejected.
     */
    @Test
    public void inlineSubFormFieldBaseRecordTest() throws CPAException {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(
                    empIdField, null, BasicFieldOperator.NOT_EQUAL
            );
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
            Assertions.assertThrows(DataValidationException.class,
                    () -> dataManager.getValues(fs, FormField.getInstance(empEmergencyContactSubFormField.getFormCompId()))
            );
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * The contact name reached through the emergency-contact subform as a relationship path must
     * be rejected, like the inline-subform path above.
     */
    @Test
    public void subFormFieldRelRecordTest() throws CPAException {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(
                    empIdField, null, BasicFieldOperator.NOT_EQUAL
            );
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
            Assertions.assertThrows(DataValidationException.class,
                    () -> dataManager.getValues(fs, FormField.getInstance(RelationshipPath.getInstance(new Long[]{empEmergencyContactSubFormField.getFormCompId()}), emerContactNameField.getFormCompId()))
            );
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }
}

/*
 * Integration tests that drive the Deluge data layer (DataManager, FetchSet, DelugeEntitySet and
 * DelugeEntity) through mixed inserts, field edits, related-record edits, deletes and aggregates
 * on linked forms. After each run, the test checks the result against QueryManager's view of the
 * same data. A static @BeforeAll step resolves form and field ids once. @BeforeEach wipes the five
 * forms, seeds ten linked employees, points each employee's manager lookups at itself and collects
 * department record ids, then opens a transaction that @AfterEach ends. Each test opens its own
 * DataManager, closes its entities and sets in finally, and sets
 * TestTransactionUtil.IS_COMMITTABLE only after every assertion has passed.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Static fields hold metadata resolved once for the whole class. Instance fields hold the seed
 * values and are rebuilt for every test, because JUnit Jupiter creates a new test instance per
 * test method by default.
 */
public class DelugeLayerComplexTest {

    /**
     * Employee form handles. Every static FormField here is assigned only in initialize and only
     * read later, through getFormCompId(), when setting record or entity values and building
     * criteria.
     */
    private static DelugeCPATestApp.EmployeeForm employeeForm;
    private static FormField  empRecordLinkIdField;
    private static FormField empIdField;
    private static FormField empNickNameField;
    private static FormField empAddressLine1Field;
    private static FormField empAddressLine2Field;
    private static FormField empAddressCityField;
    private static FormField empAddressStateField;
    private static FormField empAddressPostalCodeField;
    private static FormField empNationalityField;
    private static FormField empWorkLocationField;
    private static FormField empPhoneNoField;
    private static FormField empSalaryField;
    private static FormField empSkillSetDesc;
    private static FormField empSkillSetDescKeywordExtraction;
    private static FormField empExpertiseMSField;
    private static FormField empDeptSSLookupField;
    private static FormField empCertMSLookupField;
    /**
     * The inline subform field belongs to the employee form, but the blood-group field is resolved
     * inside the subform's own ZCForm.
     */
    private static FormField empPersonalDetailsInlineSubformField;
    private static FormField empPersonalDetailsInlineSubFormBloodGroupField;
    private static FormField empDesgBidirectionalLookupField;
    private static FormField empEmergencyContactSubFormField;
    private static FormField empIncentivePercentageField;
    private static FormField empCTCField;
    private static FormField empCurrManagerSSSelfLookupField;
    private static FormField empPrevManagerMSSelfLookupField;
    private static FormField empCurrApproverSSUserField;
    private static FormField empPrevApproverMSUserField;


    /**
     * Department form handles; deptIdField is the numeric business id (101 to 110 once seeded),
     * unlike the record link id.
     */
    private static DelugeCPATestApp.DepartmentForm departmentForm;
    private static FormField deptRecordLinkIdField;
    private static FormField deptIdField;
    private static FormField deptNameField;


    /**
     * Certification form handles; the course code is the value the certification range filters
     * select on.
     */
    private static DelugeCPATestApp.CertificationsForm certificationsForm;
    private static FormField certRecordLinkIdField;
    private static FormField certCourseCodeField;
    private static FormField certNameField;


    /**
     * Designation form handles; designations are reached from employees through the bidirectional
     * lookup.
     */
    private static DelugeCPATestApp.DesignationForm designationForm;
    private static FormField desgRecordLinkIdField;
    private static FormField desgIdField;
    private static FormField desgNameField;
    private static FormField desgEmpEmployeeIdField;

    /**
     * Emergency-contact form handles; each seeded employee gets one contact through the subform
     * field.
     */
    private static DelugeCPATestApp.EmergencyContactForm emergencyContactForm;
    private static FormField emergencyContactRecordLinkId;
    private static FormField emerContactNameField;
    private static FormField emerContactphoneNumberField;

    /**
     * ZCForm objects looked up from CPAImplUtil.MMB; they supply form ids for every query and the
     * label lookups for the Record_Status and ID components.
     */
    private static ZCForm empForm;
    private static ZCForm empPersonalDetailsInlineSubform;
    private static ZCForm deptForm;
    private static ZCForm certForm;
    private static ZCForm desgForm;
    private static ZCForm emerForm;

    /**
     * Shared by departments and designations: the i-th seeded department and designation both get
     * idsList.get(i), so both span 101 to 110, which the BETWEEN 100..130 filters in the tests
     * fully cover.
     */
    List<Long> idsList = new ArrayList<>(Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L));

    /**
     * Paired by index with idsList, so deptId 101 is "General" and deptId 103 is "Finance".
     */
    List<String> departmentNamesList = new ArrayList<>(Arrays.asList("General", "Marketing", "Finance", "Operations", "Sales",
                                                                      "HR", "Purchase", "Tech", "Production", "Accounting"));

    /**
     * Seeded course codes 1001 to 1010; the certification filters use BETWEEN 1000..1020, so they
     * also pick up the 1011 and 1012 certifications that some tests insert.
     */
    List<Long> courseCodeList = new ArrayList<>(Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L));

    List<String> certificationNamesList = new ArrayList<>(Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect",
            "Google Certified Professional Cloud Architect", "ITIL Foundation", "Citrix Certified Associate",
            "OCAJP", "Spring Professional Certification", "Project Management Professional"));

    /**
     * One blood group per seeded employee by index; values repeat, so they cannot identify an
     * employee.
     */
    List<String> bloodGroupList = new ArrayList<>(Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));

    /**
     * Designation names paired by index with idsList, so desgId 101 is "PAT" and desgId 110 is
     * "CEO".
     */
    List<String> designationNamesList = new ArrayList<>(Arrays.asList("PAT", "PA", "Associate", "Senior Associate", "Manager",
            "Senior Manager", "Associate Director", "Director", "VC", "CEO"));

    /**
     * Record ids of the seeded departments in ascending deptId order, appended at the end of
     * initializeData. It starts empty for every test, and index 2 is the department with deptId
     * 103.
     */
    List<Long> deptIdsList = new ArrayList<>();

    /**
     * Map from each identifier in usersList to the id getUserFieldDetails returns for the
     * single-user field; overwritten on every seeding iteration.
     */
    Map<String, Long> ssUsers = null;

    /**
     * Same lookup for the multi-user field; only the entry for the first identifier is ever read.
     */
    Map<String, Long> msUsers = null;

    /**
     * Three user identifiers passed to getUserFieldDetails; only the first is written into
     * employee records.
     */
    List<String> usersList = new ArrayList<>(Arrays.asList("approver1@corp.com", "approver2@corp.com", "approver3@corp.com"));

    /**
     * Per-instance transaction helper, begun as the last step of initializeData and ended in
     * endTransaction.
     */
    private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

    @BeforeAll
    public static void initialize() throws Exception {
        // Wraps each metadata component id in a FormField once for the class. Later code passes
        // getFormCompId() of these handles to records, entities, criteria and field sets.
        employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
        empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());

        departmentForm = DelugeCPATestApp.DepartmentForm.getInstance();
        deptRecordLinkIdField = FormField.getInstance(departmentForm.deptRecordLinkId.getId());
        deptIdField = FormField.getInstance(departmentForm.deptId.getId());
        deptNameField = FormField.getInstance(departmentForm.deptName.getId());

        certificationsForm = DelugeCPATestApp.CertificationsForm.getInstance();
        certRecordLinkIdField = FormField.getInstance(certificationsForm.certRecordLinkId.getId());
        certCourseCodeField = FormField.getInstance(certificationsForm.certCourseCode.getId());
        certNameField = FormField.getInstance(certificationsForm.certName.getId());

        designationForm = DelugeCPATestApp.DesignationForm.getInstance();
        desgRecordLinkIdField = FormField.getInstance(designationForm.desgRecordLinkId.getId());
        desgIdField = FormField.getInstance(designationForm.desgId.getId());
        desgNameField = FormField.getInstance(designationForm.desgName.getId());
        desgEmpEmployeeIdField = FormField.getInstance(designationForm.desgEmpEmployeeId.getId());

        empIdField = FormField.getInstance(employeeForm.empId.getId());
        empNickNameField = FormField.getInstance(employeeForm.empNickName.getId());
        // The address is split into five handles, one per part, each built from that part's own id
        // getter rather than from a single getId().
        empAddressLine1Field = FormField.getInstance(employeeForm.empAddress.getAddressLine1());
        empAddressLine2Field = FormField.getInstance(employeeForm.empAddress.getAddressLine2());
        empAddressCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
        empAddressStateField = FormField.getInstance(employeeForm.empAddress.getAddressState());
        empAddressPostalCodeField = FormField.getInstance(employeeForm.empAddress.getAddressPostal());
        empNationalityField = FormField.getInstance(employeeForm.empNationality.getId());
        empWorkLocationField = FormField.getInstance(employeeForm.empWorkLocation.getId());
        empPhoneNoField = FormField.getInstance(employeeForm.empPhoneNo.getId());
        empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
        empSkillSetDesc = FormField.getInstance(employeeForm.empSkillSetDescZiaIP.getId());
        empSkillSetDescKeywordExtraction = FormField.getInstance(employeeForm.empSkillSetZiaKeywordExtraction.getId());
        empExpertiseMSField = FormField.getInstance(employeeForm.empExpertiseMS.getId());
        empDeptSSLookupField = FormField.getInstance(employeeForm.empDeptSSLookup.getId());
        empCertMSLookupField = FormField.getInstance(employeeForm.empCertMSLookup.getId());
        empPersonalDetailsInlineSubformField = FormField.getInstance(employeeForm.empPersonalDetailsInlineSubform.getId());

        empDesgBidirectionalLookupField = FormField.getInstance(employeeForm.empDesgBidirectionalLookup.getId());
        empIncentivePercentageField = FormField.getInstance(employeeForm.empIncentivePercentage.getId());
        empCTCField = FormField.getInstance(employeeForm.empCTC.getId());
        empCurrManagerSSSelfLookupField = FormField.getInstance(employeeForm.empCurrManagerSSSelfLookup.getId());
        empPrevManagerMSSelfLookupField = FormField.getInstance(employeeForm.empPrevManagerMSSelfLookup.getId());
        empCurrApproverSSUserField = FormField.getInstance(employeeForm.empCurrApproverSSUser.getId());
        empPrevApproverMSUserField = FormField.getInstance(employeeForm.empPrevApproverMSUser.getId());

        empEmergencyContactSubFormField = FormField.getInstance(employeeForm.empEmergencyContactSubForm.getId());
        emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
        emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
        emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
        emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());

        // Form metadata fetched once; the tests rely on these objects for getFormId() and for
        // finding components by label.
        empForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
        deptForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
        certForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
        desgForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
        emerForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());

        // The inline subform is a form of its own, reached through the parent field's getRefForm.
        // The blood-group component id must therefore be looked up inside that subform, by link
        // name, not in the employee form.
        empPersonalDetailsInlineSubform = empForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
        empPersonalDetailsInlineSubFormBloodGroupField = FormField.getInstance(empPersonalDetailsInlineSubform.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
        // Sets the current app link name for everything that follows; removeAppLinkName clears it
        // after all tests.
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");
    }

    /**
     * Rebuilds identical data before every test. It clears the forms, persists ten employees with
     * embedded related records, makes every employee its own current and previous manager, records
     * department ids, and finally begins the transaction.
     */
    @BeforeEach
    public void initializeData() throws Exception {
        // NOT_EQUAL null on the record link id matches every row that has one, so each delete
        // empties its form. Emergency contacts are cleared explicitly as well as employees.
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        queryManager.delete(empForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(deptForm.getFormId(), new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(certForm.getFormId(), new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(desgForm.getFormId(), new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(emerForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));


        // All ten employees go into one RecordSet and are persisted together after the loop. Their
        // related department, certification, designation, contact and subform records are set
        // directly as Record values on the employee, with no separate persist call for them here.
        RecordSet wr = RecordSet.getInstance(empForm.getFormId());
        for(int i = 0; i < 10; i++)
        {
            Record deptRelRecord = Record.getInstance(deptForm.getFormId());
            // Index i drives every related value; for i = 2 this is department 103 "Finance",
            // course 1003 "Cloudera" and designation 103 "Associate".
            deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
            deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));

            // fillRecordStatus is applied to every newly built record and entity in this class
            // before it is stored, except the inline subform record, which gets its status set by
            // label below.
            DelugeLayerTestUtil.fillRecordStatus(deptRelRecord, deptForm);

            Record certRelRecord = Record.getInstance(certForm.getFormId());
            certRelRecord.set(certCourseCodeField.getFormCompId(), courseCodeList.get(i));
            certRelRecord.set(certNameField.getFormCompId(), certificationNamesList.get(i));

            DelugeLayerTestUtil.fillRecordStatus(certRelRecord, certForm);

            Record desgRelRecord = Record.getInstance(desgForm.getFormId());
            desgRelRecord.set(desgIdField.getFormCompId(), idsList.get(i));
            desgRelRecord.set(desgNameField.getFormCompId(), designationNamesList.get(i));

            DelugeLayerTestUtil.fillRecordStatus(desgRelRecord, desgForm);

            Record baseEmpRecord = Record.getInstance(empForm.getFormId());
            // Employee ids 1 to 10 and nicknames Person1 to Person10 come from i + 1, so employee
            // id k pairs with department and designation 100 + k.
            baseEmpRecord.set(empIdField.getFormCompId(), (long)(i + 1));
            baseEmpRecord.set(empNickNameField.getFormCompId(), "Person" + (i + 1));
            baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 " + (i + 1));
            baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City " + (i + 1));
            baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
            baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
            baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
            // Salary drops by 1000 per row: i = 0 gives 25000 and i = 9 gives 16000. The
            // thresholds used later (17000, 20000) cut this range at known points.
            long salary = 25000 - i * 1000;
            baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));

            baseEmpRecord.set(empExpertiseMSField.getFormCompId(), "JAVA");
            baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
            baseEmpRecord.set(empCertMSLookupField.getFormCompId(), certRelRecord);
            baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);
            // Integer arithmetic with no remainder, because every salary is a multiple of 1000:
            // 25000 * 4 / 1000 = 100 and 16000 * 4 / 1000 = 64.
            long incentive = salary * 4 / 1000;
            baseEmpRecord.set(empIncentivePercentageField.getFormCompId(), new BigDecimal(incentive));

            // Resolves user ids for all three identifiers per user field. Both fields receive the
            // id of the first identifier, and the lookup repeats on every iteration with the same
            // arguments.
            ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(), usersList);
            baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(usersList.get(0)));
            msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(), usersList);
            baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), msUsers.get(usersList.get(0)));

            DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord, empForm);

            // One contact per employee, named "Contact1" to "Contact10";
            // multipleRelRecordComplexOperationsTest deletes by the name "Contact5".
            Record subFormRelRecord = Record.getInstance(emerForm.getFormId());
            subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i + 1));
            subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");

            DelugeLayerTestUtil.fillRecordStatus(subFormRelRecord, emerForm);
            baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), subFormRelRecord);

            Record inlineSubFormRelRecord = Record.getInstance(empPersonalDetailsInlineSubform.getFormId());
            inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), bloodGroupList.get(i));

            // The Record_Status component is found by label in the subform and set to 0L directly,
            // instead of going through fillRecordStatus.
            inlineSubFormRelRecord.set(empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
            baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), inlineSubFormRelRecord);
            wr.addRecord(baseEmpRecord);
        }

        // A single persist writes all ten employees; the self-lookup pass below depends on them
        // already having system ids.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);

        {
            // Second pass over the employees, which needs the ids assigned by the persist above.
            // Range 1..10 with BETWEEN 1 and 10 takes all ten seeds.
            FieldCriteria fieldCriteriaInit = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            List<FormFieldSet> managerFormFieldSets = new ArrayList<>();
            managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
            managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
            managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));

            RecordSet wrsInit = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), managerFormFieldSets, fieldCriteriaInit, null, Range.getInstance(1, 10));
            Iterator<Optional<Record>> initRecIditerator = wrsInit.getRecords();
            while (initRecIditerator.hasNext()) {
                Optional<Record> optionalRecord = initRecIditerator.next();
                if(optionalRecord.isPresent())
                {
                    Record record = optionalRecord.get();
                    // Reads the system ID through the "ID" label and writes it into both manager
                    // lookups. Each seeded employee becomes its own current manager (single
                    // select) and previous manager (multi select), so relationship paths through
                    // the previous-manager lookup return the same employee.
                    Long empRecordLinkId = (Long) record.getValue(empForm.getFormComponentByLabelName("ID").getFormComponentId());
                    record.set(empCurrManagerSSSelfLookupField.getFormCompId(), empRecordLinkId);
                    record.set(empPrevManagerMSSelfLookupField.getFormCompId(), empRecordLinkId);
                    // updateRecord records the change in the set; the persist after the loop
                    // writes the changes.
                    wrsInit.updateRecord(record);
                }
            }

            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrsInit);
        }



        {
            // BETWEEN 100 and 130 covers all ten departments. Sorting ascending on deptId with a
            // range of 10 makes deptIdsList index k the department with deptId 101 + k.
            FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[]{100L, 130L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsDept = {SortField.getInstance(deptIdField, true)};
            List<FormFieldSet> deptFormFieldSets = new ArrayList<>();
            deptFormFieldSets.add(FormFieldSet.getInstance(new Long[] {deptIdField.getFormCompId()}));

            RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept, sortFieldsDept, Range.getInstance(1, 10));
            Iterator<Optional<Record>> deptRecIditerator = wrsDept.getRecords();
            while (deptRecIditerator.hasNext()) {
                Optional<Record> optionalRecord = deptRecIditerator.next();
                if(optionalRecord.isPresent())
                {
                    Record record = optionalRecord.get();
                    // Reads the record link id by metadata id, which is the value the department
                    // lookup expects in multipleESComplexOperationsTest.
                    deptIdsList.add((Long) record.getValue(departmentForm.deptRecordLinkId.getId()));
                }
            }
        }

        // Begun last, so the seeding above stays outside the transaction and everything the test
        // does through DataManager runs inside it.
        delugeTransactionUtil.beginTransaction();
    }

    /**
     * Runs after each test, whether it passed or failed, closing the transaction opened in
     * initializeData.
     */
    @AfterEach
    public void endTransaction() throws Exception {
        delugeTransactionUtil.endTransaction();
    }

    @AfterAll
    public static void removeAppLinkName() {
        // Clears the app link name set in initialize, once all tests have run.
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
    }

    /**
     * Inserts three employees, repoints the department of the salary and location filtered set,
     * and edits the top earner's designation, managers, incentive and skill text. It then deletes
     * low earners and checks count, average CTC and the full entity set against QueryManager.
     */
    @Test
    public void complexTest1() throws Exception {
        // Declared outside try so finally can close them when a call or assertion throws. Each
        // loop already closes its current entity, so finally closes the last one again.
        DataManager dataManager = null;
        DelugeEntity employeeEntity1 = null, employeeEntity2 = null;
        DelugeEntitySet empEs1 = null,  empEs2 = null,  empEs3 = null;

        try {
            dataManager = new DataManager();
            DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empForm.getFormId());
            emp1FreshEntity.setValue(empIdField.getFormCompId(),11L);
            emp1FreshEntity.setValue(empNickNameField.getFormCompId(), "Person11");
            // The three new salaries (21000, 24000, 23000) sit between the seeded maximum and the
            // 20000 delete threshold, so the delete later in this test keeps all three.
            emp1FreshEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(21000L));
            emp1FreshEntity.setValue(empWorkLocationField.getFormCompId(), "Chennai");
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empForm);
            dataManager.insert(emp1FreshEntity);

            DelugeEntity emp2FreshEntity = dataManager.getNewEntity(empForm.getFormId());
            emp2FreshEntity.setValue(empIdField.getFormCompId(), 12L);
            emp2FreshEntity.setValue(empNickNameField.getFormCompId(), "Person12");
            emp2FreshEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(24000L));
            emp2FreshEntity.setValue(empWorkLocationField.getFormCompId(), "Chennai");
            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empForm);
            dataManager.insert(emp2FreshEntity);

            DelugeEntity emp3FreshEntity = dataManager.getNewEntity(empForm.getFormId());
            emp3FreshEntity.setValue(empIdField.getFormCompId(), 13L);
            emp3FreshEntity.setValue(empNickNameField.getFormCompId(), "Person13");
            emp3FreshEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(23000L));
            emp3FreshEntity.setValue(empWorkLocationField.getFormCompId(), "Tenkasi");
            DelugeLayerTestUtil.fillRecordStatus(emp3FreshEntity, empForm);
            dataManager.insert(emp3FreshEntity);

            // Salary >= 20000 AND location "Chennai" matches seeded ids 1 to 6 (25000 down to
            // 20000) plus new ids 11 and 12; id 13 is excluded by its "Tenkasi" location.
            FieldCriteria empFieldCriteria1 = new FieldCriteria(empSalaryField, new BigDecimal(20000L), BasicFieldOperator.GREATER_EQUAL);
            empFieldCriteria1  = empFieldCriteria1.and(new FieldCriteria(empWorkLocationField, "Chennai", BasicFieldOperator.EQUAL));

            List<FormFieldSet> empFormFieldSets1 = new ArrayList<>();
            empFormFieldSets1.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));

            FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[]{100L, 130L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsDept = {SortField.getInstance(deptIdField, true)};
            FetchSet fsDept = dataManager.getFetchSet(deptForm.getFormId(), fieldCriteriaDept, sortFieldsDept, 10);
            // Local list that hides the field of the same name. It holds department record ids in
            // ascending deptId order, so get(1) is the department with deptId 102.
            List<Long> deptIdsList = fsDept.getRecordIds();

            FieldCriteria fieldCriteriaDesg = new FieldCriteria(desgIdField, new Long[]{100L, 130L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsDesg = {SortField.getInstance(desgIdField, true)};
            FetchSet fsDesg = dataManager.getFetchSet(desgForm.getFormId(), fieldCriteriaDesg, sortFieldsDesg, 10);
            // Designation record ids in ascending desgId order; get(9) is desgId 110.
            List<Long> desgIdsList = fsDesg.getRecordIds();

            // A limit of 20 exceeds the eight matching employees, so all of them are iterated.
            FetchSet empFs1 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria1, null, 20);
            empEs1 = dataManager.getEntitySet(empFs1, empFormFieldSets1);
            Iterator<Optional<DelugeEntity>> iterator1 = empEs1.getEntities();
            while(iterator1.hasNext())
            {
                Optional<DelugeEntity> optionalEntity1 = iterator1.next();
                if(optionalEntity1.isPresent())
                {
                    employeeEntity1 = optionalEntity1.get();
                    // Every matching employee is pointed at the same department. Each entity is
                    // closed right after its edit, before the next one is taken.
                    employeeEntity1.setValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(1));
                    employeeEntity1.close();
                }
            }

            // NOT_EQUAL null on the employee id matches every employee that has an id: the ten
            // seeds plus 11, 12 and 13.
            FieldCriteria empFieldCriteria2 = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            List<FormFieldSet> empFormFieldSets2 = new ArrayList<>();
            // Salary is fetched so it can be compared with the maximum. Every field edited in the
            // loop below is included, as is CTC for the average check.
            empFormFieldSets2.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));

            empFormFieldSets2.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
            empFormFieldSets2.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));

            empFormFieldSets2.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));
            empFormFieldSets2.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
            empFormFieldSets2.add(FormFieldSet.getInstance(new Long[] {empIncentivePercentageField.getFormCompId()}));

            empFormFieldSets2.add(FormFieldSet.getInstance(new Long[] {empSkillSetDesc.getFormCompId()}));
            empFormFieldSets2.add(FormFieldSet.getInstance(new Long[] {empSkillSetDescKeywordExtraction.getFormCompId()}));
            empFormFieldSets2.add(FormFieldSet.getInstance(new Long[] {empCTCField.getFormCompId()}));

            FetchSet empFs2 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria2, null, 20);
            empEs2 = dataManager.getEntitySet(empFs2, empFormFieldSets2);
            // MAX over the same fetch set yields 25000 from seeded employee 1, since no inserted
            // salary exceeds 24000. Only an entity whose salary value equals this object is
            // edited.
            Double maxSalary = (Double) dataManager.aggregate(AggregateField.Operation.MAX, empFs2 ,empSalaryField.getFormCompId());
            Iterator<Optional<DelugeEntity>> iterator2 = empEs2.getEntities();
            while(iterator2.hasNext())
            {
                Optional<DelugeEntity> optionalEntity2 = iterator2.next();
                if(optionalEntity2.isPresent())
                {
                    employeeEntity2 = optionalEntity2.get();
                    if(employeeEntity2.getValue(empSalaryField.getFormCompId()).equals(maxSalary))
                    {
                        employeeEntity2.setValue(empDesgBidirectionalLookupField.getFormCompId(), desgIdsList.get(9));
                        // Appends the current manager (the employee's own id from seeding) to the
                        // previous-manager multi-select. This must run before the next line clears
                        // the current manager, or the value read here would already be null.
                        employeeEntity2.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), employeeEntity2.getValue(empCurrManagerSSSelfLookupField.getFormCompId()));
                        employeeEntity2.setValue(empCurrManagerSSSelfLookupField.getFormCompId(), null);
                        employeeEntity2.setValue(empIncentivePercentageField.getFormCompId(), new BigDecimal(200L));
                        employeeEntity2.setValue(empSkillSetDesc.getFormCompId(), "Employee Knows well about Full Stack Development");
                    }
                    employeeEntity2.close();
                }
            }

            // Salary < 20000 matches seeded ids 7 to 10 (19000 down to 16000), leaving nine
            // employees: ids 1 to 6 and 11 to 13.
            dataManager.delete(empForm.getFormId(), new FieldCriteria(empSalaryField, new BigDecimal(20000L), BasicFieldOperator.LESS_THAN));

            {
                // The same AggregateQuery goes to both layers. A null field with COUNT counts rows
                // under empFieldCriteria2 after the delete.
                AggregateQuery countAggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, empFieldCriteria2, AggregateField.Operation.COUNT);
                Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(dataManager.getAggregateSet(countAggregateQuery),
                                                                        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(countAggregateQuery)));

                // Average CTC over the remaining employees, computed independently by DataManager
                // and QueryManager and compared.
                AggregateQuery avgAggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, empFieldCriteria2, AggregateField.Operation.AVG);
                Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(dataManager.getAggregateSet(avgAggregateQuery),
                                                                        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(avgAggregateQuery)));
            }

            // A fresh fetch set taken after the delete and edits. The record set is built with the
            // same criteria, field sets and range 1..20, so both sides describe the same rows.
            FetchSet empfs3 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria2, null, 20);
            empEs3 = dataManager.getEntitySet(empfs3, empFormFieldSets2);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), empFormFieldSets2, empFieldCriteria2, null, Range.getInstance(1, 20));

            Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySet(empEs3, wrs, empFormFieldSets2));
            // Reached only when every assertion above has passed.
            TestTransactionUtil.IS_COMMITTABLE.set(true);

        } finally {
            // Closes the last entities, then the sets, then the DataManager, skipping any variable
            // that was never assigned.
            if(employeeEntity1 != null)
            {
                employeeEntity1.close();
            }
            if(employeeEntity2 != null)
            {
                employeeEntity2.close();
            }
            if(empEs1 != null)
            {
                empEs1.close();
            }
            if(empEs2 != null)
            {
                empEs2.close();
            }
            if(empEs3 != null)
            {
                empEs3.close();
            }
            if(dataManager != null){
                dataManager.close();
            }
        }
    }


    /**
     * Deletes five employees while iterating their entity set and inserts three new ones on one
     * designation. It then shifts related department ids, and compares counts, averages, lookup
     * values, the max-minus-count figure and the final entity set across both layers.
     */
    @Test
    public void complexTest2() throws Exception {
        DataManager dataManager = null;
        DelugeEntity employeeEntity1 = null, employeeEntity2 = null;
        DelugeEntitySet empEs1 = null,  empEs2 = null,  empEs3 = null;

        try {
            dataManager = new DataManager();

            FieldCriteria empFieldCriteria1 = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            // Salary sort with the false flag; the fetch of 5 below takes the first five employees
            // in that order.
            SortField[] empSortFields1 = {SortField.getInstance(empSalaryField, false)};

            List<FormFieldSet> empFormFieldSets1 = new ArrayList<>();
            empFormFieldSets1.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
            empFormFieldSets1.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
            empFormFieldSets1.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
            // Besides the lookup itself, fetches the related department's deptId through a
            // one-step RelationshipPath over the department lookup.
            empFormFieldSets1.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), new Long[] {deptIdField.getFormCompId()}));

            FetchSet empFs1 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria1, empSortFields1, 5);
            empEs1 = dataManager.getEntitySet(empFs1, empFormFieldSets1);
            Iterator<Optional<DelugeEntity>> iterator1 = empEs1.getEntities();
            while(iterator1.hasNext()) {
                Optional<DelugeEntity> optionalEntity1 = iterator1.next();
                if(optionalEntity1.isPresent())
                {
                    employeeEntity1 = optionalEntity1.get();

                    // Deletes every employee whose salary equals this entity's salary while the
                    // set is still being iterated. Seeded salaries are all distinct, so each pass
                    // removes exactly one record, five in total.
                    dataManager.delete(empForm.getFormId(), new FieldCriteria(empSalaryField, employeeEntity1.getValue(empSalaryField.getFormCompId()), BasicFieldOperator.EQUAL));
                    employeeEntity1.close();
                }
            }

            FieldCriteria fieldCriteriaDesg = new FieldCriteria(desgIdField, new Long[]{100L, 130L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsDesg = {SortField.getInstance(desgIdField, true)};
            FetchSet fsDesg = dataManager.getFetchSet(desgForm.getFormId(), fieldCriteriaDesg, sortFieldsDesg, 10);
            // Designation record ids in ascending desgId order; get(0) is desgId 101, which all
            // three new employees receive.
            List<Long> desgIdsList = fsDesg.getRecordIds();

            // New salaries 17000, 18000 and 19000 with no department lookup set, so these
            // employees have no related department.
            DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empForm.getFormId());
            emp1FreshEntity.setValue(empIdField.getFormCompId(),11L);
            emp1FreshEntity.setValue(empNickNameField.getFormCompId(), "Person11");
            emp1FreshEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(17000L));
            emp1FreshEntity.setValue(empDesgBidirectionalLookupField.getFormCompId(), desgIdsList.get(0));
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empForm);
            dataManager.insert(emp1FreshEntity);

            DelugeEntity emp2FreshEntity = dataManager.getNewEntity(empForm.getFormId());
            emp2FreshEntity.setValue(empIdField.getFormCompId(), 12L);
            emp2FreshEntity.setValue(empNickNameField.getFormCompId(), "Person12");
            emp2FreshEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(18000L));
            emp2FreshEntity.setValue(empDesgBidirectionalLookupField.getFormCompId(), desgIdsList.get(0));
            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empForm);
            dataManager.insert(emp2FreshEntity);

            DelugeEntity emp3FreshEntity = dataManager.getNewEntity(empForm.getFormId());
            emp3FreshEntity.setValue(empIdField.getFormCompId(), 13L);
            emp3FreshEntity.setValue(empNickNameField.getFormCompId(), "Person13");
            emp3FreshEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(19000L));
            emp3FreshEntity.setValue(empDesgBidirectionalLookupField.getFormCompId(), desgIdsList.get(0));
            DelugeLayerTestUtil.fillRecordStatus(emp3FreshEntity, empForm);
            dataManager.insert(emp3FreshEntity);

            // Selects employees linked to the first designation: the three new ones and seeded
            // employee 1 if it survived the delete.
            FieldCriteria empFieldCriteria2 = new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(0), BasicFieldOperator.EQUAL);

            // COUNT and then AVG of salary over that designation filter, each checked against
            // QueryManager with the same query object.
            AggregateQuery countAggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, empFieldCriteria2, AggregateField.Operation.COUNT);
            Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(dataManager.getAggregateSet(countAggregateQuery),
                                                                    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(countAggregateQuery)));

            AggregateQuery avgAggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, empFieldCriteria2, AggregateField.Operation.AVG);
            Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(dataManager.getAggregateSet(avgAggregateQuery),
                                                                    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(avgAggregateQuery)));

            FetchSet empFs2 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria1, empSortFields1, 20);
            empEs2 = dataManager.getEntitySet(empFs2, empFormFieldSets1);
            Iterator<Optional<DelugeEntity>> iterator2 = empEs2.getEntities();
            while(iterator2.hasNext())
            {
                Optional<DelugeEntity> optionalEntity2 = iterator2.next();
                if(optionalEntity2.isPresent())
                {
                    employeeEntity2 = optionalEntity2.get();
                    // Iterates the departments related through the lookup. New employees have
                    // none, so their loop body never runs; each seeded department has one employee
                    // and is shifted once, e.g. 101 becomes 111.
                    Iterator<DelugeEntity> relIterator = employeeEntity2.getRelatedEntities(empDeptSSLookupField.getFormCompId());
                    while(relIterator.hasNext()) {
                        DelugeEntity relEntity = relIterator.next();
                        relEntity.setValue(deptIdField.getFormCompId(), (Long) relEntity.getValue(deptIdField.getFormCompId()) + 10L);
                        relEntity.close();
                    }
                    employeeEntity2.close();
                }
            }

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria , null, 20);

            List<FormFieldSet> empFormFieldSets2 = new ArrayList<>();
            empFormFieldSets2.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
            // getValues returns the department lookup value for each employee in fs. The
            // RecordQuery uses the same criteria and range so compareValues sees matching rows.
            List<Object> deptValues = dataManager.getValues(fs, FormField.getInstance(empDeptSSLookupField.getFormCompId()));

            RecordQuery empRecordQuery1 = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), empFormFieldSets2, fieldCriteria, null, Range.getInstance(1, 20));
            Assertions.assertTrue(DelugeLayerTestUtil.compareValues(deptValues, empRecordQuery1));

            // MAX of the id is 13 and COUNT is 8 (10 seeded − 5 deleted + 3 inserted), so the
            // expected figure is 5 whichever five employees were deleted.
            Long maxEmpId = (Long) dataManager.aggregate(AggregateField.Operation.MAX, empFs2, empIdField.getFormCompId());
            // COUNT comes back as Integer and MAX of the id as Long, hence the different casts
            // before the subtraction.
            Long countEmpId = ((Integer)dataManager.aggregate(AggregateField.Operation.COUNT, empFs2, empIdField.getFormCompId())).longValue();
            Long employeesLeftExpected = maxEmpId - countEmpId;

            AggregateQuery empIdMaxAggQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.MAX);
            AggregateQuery empIdCountAggQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.COUNT);
            AggregateSet empIdMaxAggSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(empIdMaxAggQuery);
            AggregateSet empIdCountAggSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(empIdCountAggQuery);

            // getValue(1) reads the aggregate value from the first row of each QueryManager
            // aggregate set.
            Long employeesLeftActual = (Long) empIdMaxAggSet.iterator().next().getValue(1) - ((Integer) empIdCountAggSet.iterator().next().getValue(1)).longValue();

            Assertions.assertEquals(employeesLeftExpected, employeesLeftActual);

            // No sort on this fetch, and none on the record set, so both sides use the same
            // ordering rules.
            FetchSet empFs3 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria1, null, 20);
            empEs3 = dataManager.getEntitySet(empFs3, empFormFieldSets1);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), empFormFieldSets1, empFieldCriteria1, null, Range.getInstance(1, 20));

            Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySet(empEs3, wrs, empFormFieldSets1));
            // Marked committable only after all assertions pass.
            TestTransactionUtil.IS_COMMITTABLE.set(true);

        } finally {

            if(employeeEntity1 != null)
            {
                employeeEntity1.close();
            }
            if(employeeEntity2 != null)
            {
                employeeEntity2.close();
            }

            if(empEs1 != null)
            {
                empEs1.close();
            }
            if(empEs2 != null)
            {
                empEs2.close();
            }
            if(empEs3 != null)
            {
                empEs3.close();
            }
            if(dataManager != null){
                dataManager.close();
            }

        }
    }

    /**
     * Works with up to four entity sets over the same data. It adds certifications to filtered
     * employees, renames a shared department through a related entity, and runs a delete while
     * another set is open. Finally it compares a wide field set and a count with QueryManager.
     */
    @Test
    public void multipleESComplexOperationsTest() throws Exception {
        DataManager dataManager = null;
        DelugeEntity employeeEntity1 = null, employeeEntity2 = null, employeeEntity3 = null;
        DelugeEntitySet empEs1 = null,  empEs2 = null,  empEs3 = null, empEs4 = null;
        DelugeEntity relDeptEntity = null;

        try {
            dataManager = new DataManager();

            {
                DelugeEntity cert1FreshEntity = dataManager.getNewEntity(certForm.getFormId());
                cert1FreshEntity.setValue(certCourseCodeField.getFormCompId(),1011L);
                cert1FreshEntity.setValue(certNameField.getFormCompId(), "Java Certification");
                DelugeLayerTestUtil.fillRecordStatus(cert1FreshEntity, certForm);

                DelugeEntity cert2FreshEntity = dataManager.getNewEntity(certForm.getFormId());
                cert2FreshEntity.setValue(certCourseCodeField.getFormCompId(), 1012L);
                cert2FreshEntity.setValue(certNameField.getFormCompId(), "Python Certification");
                DelugeLayerTestUtil.fillRecordStatus(cert2FreshEntity, certForm);

                // After these inserts twelve certifications fall in course range 1000..1020.
                dataManager.insert(cert1FreshEntity);
                dataManager.insert(cert2FreshEntity);

                FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[]{1000L, 1020L}, BasicFieldOperator.BETWEEN);
                SortField[] sortFieldsCert = {SortField.getInstance(certCourseCodeField, true)};
                FetchSet fsCert = dataManager.getFetchSet(certForm.getFormId(), fieldCriteriaCert, sortFieldsCert, 20);
                // Ascending course codes place the seeded certifications 1001 to 1010 at indexes 0
                // to 9, and the two new ones (1011, 1012) at indexes 10 and 11.
                List<Long> certIdsList = fsCert.getRecordIds();

                // Chained criteria: id > 1 and HAS_ANY of the certifications with course codes
                // 1001 to 1006, or salary < 17000 (only seeded id 10 at 16000), and a nationality
                // starting "Indi" (every seed is "Indian"). Grouping follows the order of the
                // and/or calls.
                FieldCriteria empFieldCriteria1 = new FieldCriteria(empIdField, 1L, BasicFieldOperator.GREATER_THAN);
                empFieldCriteria1  = empFieldCriteria1.and(new FieldCriteria(empCertMSLookupField,
                        new ArrayList<>(Arrays.asList(certIdsList.get(0), certIdsList.get(1), certIdsList.get(2), certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))),
                        MultiSelectOperator.HAS_ANY));
                empFieldCriteria1 = empFieldCriteria1.or(new FieldCriteria(empSalaryField, new BigDecimal(17000L), BasicFieldOperator.LESS_THAN));
                empFieldCriteria1 = empFieldCriteria1.and(new FieldCriteria(empNationalityField, "Indi", BasicFieldOperator.STARTS_WITH));

                SortField[] empSortFields1 = {SortField.getInstance(empSalaryField, false)};
                List<FormFieldSet> empFormFieldSets1 = new ArrayList<>();
                empFormFieldSets1.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
                empFormFieldSets1.add(FormFieldSet.getInstance(new Long[] {empCertMSLookupField.getFormCompId()}));

                // Salary sort with the false flag and a limit of 4, so at most four employees
                // receive the new certifications.
                FetchSet empFs1 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria1, empSortFields1, 4);
                empEs1 = dataManager.getEntitySet(empFs1, empFormFieldSets1);

                List<Object> certifications = new ArrayList<>();
                certifications.add(certIdsList.get(10));
                certifications.add(certIdsList.get(11));

                Iterator<Optional<DelugeEntity>> iterator1 = empEs1.getEntities();
                while(iterator1.hasNext()) {
                    Optional<DelugeEntity> optionalEntity1 = iterator1.next();
                    if(optionalEntity1.isPresent())
                    {
                        employeeEntity1 = optionalEntity1.get();
                        // addValues appends both new certifications to each entity's multi-select
                        // while keeping its existing entries.
                        employeeEntity1.addValues(empCertMSLookupField.getFormCompId(), certifications);
                        employeeEntity1.close();
                    }
                }
            }


            {
                DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empForm.getFormId());
                emp1FreshEntity.setValue(empIdField.getFormCompId(), 11L);
                // All three new employees share the department at deptIdsList index 2, deptId 103,
                // the same department seeded employee 3 points to.
                emp1FreshEntity.setValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(2));
                DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empForm);

                DelugeEntity emp2FreshEntity = dataManager.getNewEntity(empForm.getFormId());
                emp2FreshEntity.setValue(empIdField.getFormCompId(), 12L);
                emp2FreshEntity.setValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(2));
                DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empForm);

                DelugeEntity emp3FreshEntity = dataManager.getNewEntity(empForm.getFormId());
                emp3FreshEntity.setValue(empIdField.getFormCompId(), 13L);
                emp3FreshEntity.setValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(2));
                DelugeLayerTestUtil.fillRecordStatus(emp3FreshEntity, empForm);

                dataManager.insert(emp1FreshEntity);
                dataManager.insert(emp2FreshEntity);
                dataManager.insert(emp3FreshEntity);

                FieldCriteria empFieldCriteria2 = new FieldCriteria(empIdField, new Long[]{1L, 20L}, BasicFieldOperator.BETWEEN);
                SortField[] empSortFields2 = {SortField.getInstance(empIdField, true)};
                List<FormFieldSet> empformFieldSets2 = new ArrayList<>();
                // The related department's deptId and name, plus the lookup itself, let the loop
                // below read and edit the department through each employee.
                empformFieldSets2.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), new Long[] {deptIdField.getFormCompId()}));
                empformFieldSets2.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), new Long[] {deptNameField.getFormCompId()}));
                empformFieldSets2.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
                empformFieldSets2.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));

                FetchSet empFs2 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria2, empSortFields2, 20);
                empEs2 = dataManager.getEntitySet(empFs2, empformFieldSets2);

                Iterator<Optional<DelugeEntity>> iterator2 = empEs2.getEntities();
                while(iterator2.hasNext()) {
                    Optional<DelugeEntity> optionalEntity2 = iterator2.next();
                    if(optionalEntity2.isPresent())
                    {
                        employeeEntity2 = optionalEntity2.get();

                        //Checking the dept of employee and update
                        relDeptEntity = employeeEntity2.getRelatedEntity(empDeptSSLookupField.getFormCompId());
                        // Only a related department whose deptId equals 103 is changed, to deptId
                        // 111 and name "ECE"; other departments are closed unchanged.
                        if(relDeptEntity.getValue(deptIdField.getFormCompId()).equals(103L)) {
                            relDeptEntity.setValue(deptIdField.getFormCompId(),111L);
                            relDeptEntity.setValue(deptNameField.getFormCompId(),"ECE");
                        }
                        // The related entity is closed before its owning employee entity.
                        relDeptEntity.close();
                        employeeEntity2.close();
                    }
                }

                // This set is built before the delete below and iterated after it, so edits go
                // through a set taken before the delete.
                FetchSet empFs3 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria2, empSortFields2, 20);
                empEs3 = dataManager.getEntitySet(empFs3, empformFieldSets2);

                // No employee in this test has location "Tenkasi": seeds use "Chennai" and the new
                // ones set none, so the delete matches nothing while empEs3 is open.
                dataManager.delete(empForm.getFormId(), new FieldCriteria(empWorkLocationField, "Tenkasi", BasicFieldOperator.EQUAL));


                List<String> expertise = new ArrayList<>();
                expertise.add("C");
                expertise.add("Data Analytics");

                Iterator<Optional<DelugeEntity>> iterator3 = empEs3.getEntities();
                while(iterator3.hasNext()) {
                    Optional<DelugeEntity> optionalEntity3 = iterator3.next();
                    if(optionalEntity3.isPresent())
                    {
                        employeeEntity3 = optionalEntity3.get();
                        // setValue with a list replaces the whole multi-select, turning the seeded
                        // "JAVA" into "C" and "Data Analytics" for every employee with id 1 to 20.
                        employeeEntity3.setValue(empExpertiseMSField.getFormCompId(), expertise);
                        employeeEntity3.close();
                    }
                }


                // Adds the id and certification fields to the earlier ones, so the compare also
                // covers the certifications added in the first block.
                List<FormFieldSet> empFormFieldSets4 = new ArrayList<>();
                empFormFieldSets4.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), new Long[] {deptIdField.getFormCompId()}));
                empFormFieldSets4.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), new Long[] {deptNameField.getFormCompId()}));
                empFormFieldSets4.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
                empFormFieldSets4.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
                empFormFieldSets4.add(FormFieldSet.getInstance(new Long[] {empCertMSLookupField.getFormCompId()}));
                empFormFieldSets4.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));

                FetchSet empFs4 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria2, empSortFields2, 20);
                empEs4 = dataManager.getEntitySet(empFs4, empFormFieldSets4);

                RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), empFormFieldSets4, empFieldCriteria2, null, Range.getInstance(1, 20));

                Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySet(empEs4, wrs, empFormFieldSets4));

                // Counts the fetch set through DataManager and compares the result with the first
                // row of the QueryManager COUNT.
                Integer actualCount = (Integer)dataManager.aggregate(AggregateField.Operation.COUNT,empFs4, empIdField.getFormCompId());
                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null,empFieldCriteria2, AggregateField.Operation.COUNT);

                AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
                Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
                Integer expectedCount = (Integer)expectedSetIterator.next().getValue(1);
                Assertions.assertEquals(actualCount, expectedCount);

                TestTransactionUtil.IS_COMMITTABLE.set(true);
            }

        } finally {
            if(employeeEntity1 != null)
            {
                employeeEntity1.close();
            }
            if(employeeEntity2 != null)
            {
                employeeEntity2.close();
            }
            if(employeeEntity3 != null)
            {
                employeeEntity3.close();
            }
            if(relDeptEntity != null)
            {
                relDeptEntity.close();
            }

            if(empEs1 != null)
            {
                empEs1.close();
            }
            if(empEs2 != null)
            {
                empEs2.close();
            }
            if(empEs3 != null)
            {
                empEs3.close();
            }
            if(empEs4 != null)
            {
                empEs4.close();
            }
            if(dataManager != null){
                dataManager.close();
            }
        }
    }


    /**
     * Edits many plain and address fields on two employees, and changes an id through the
     * previous-manager relationship. It then inserts three employees in a shuffled order, deletes
     * with an AND criteria, and compares the full field list with QueryManager.
     */
    @Test
    public void multipleFormFieldsComplexOperationsTest() throws Exception {
        DataManager dataManager = null;
        DelugeEntity employeeEntity1 = null;
        DelugeEntitySet empEs1 = null,  empEs2 = null;
        DelugeEntity relDeptEntity = null;

        try {
            dataManager = new DataManager();

            {
                FieldCriteria empFieldCriteria1 = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
                SortField[] empSortFields1 = {SortField.getInstance(empIdField, true)};
                List<FormFieldSet> formFieldSets = new ArrayList<>();
                formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
                formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNickNameField.getFormCompId()}));
                formFieldSets.add(FormFieldSet.getInstance(new Long[] {empWorkLocationField.getFormCompId()}));
                formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPhoneNoField.getFormCompId()}));
                formFieldSets.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
                formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
                formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine2Field.getFormCompId()}));
                formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressCityField.getFormCompId()}));
                formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressStateField.getFormCompId()}));
                formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressPostalCodeField.getFormCompId()}));
                // The related previous manager's id through a one-step RelationshipPath; after
                // seeding, each employee's previous manager is itself.
                formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}), new Long[] {empIdField.getFormCompId()}));


                // Ascending id sort with a limit of 2 takes the first two employees.
                FetchSet empFs1 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria1, empSortFields1, 2);
                empEs1 = dataManager.getEntitySet(empFs1, formFieldSets);
                Iterator<Optional<DelugeEntity>> iterator1 = empEs1.getEntities();
                int count = 0;
                while(iterator1.hasNext()) {
                    Optional<DelugeEntity> optionalEntity1 = iterator1.next();
                    if(optionalEntity1.isPresent())
                    {
                        employeeEntity1 = optionalEntity1.get();
                        count++;
                        // count numbers the entities as they are visited, so the first gets
                        // "Employee1" and "AddressLine11", the second "Employee2" and
                        // "AddressLine12".
                        employeeEntity1.setValue(empNickNameField.getFormCompId(), "Employee" + count);
                        employeeEntity1.setValue(empPhoneNoField.getFormCompId(), "0000000000");
                        employeeEntity1.setValue(empWorkLocationField.getFormCompId(), "Tenkasi");
                        employeeEntity1.setValue(empAddressLine1Field.getFormCompId(), "AddressLine1" + count);
                        employeeEntity1.setValue(empAddressLine2Field.getFormCompId(), "AddressLine2" + count);
                        employeeEntity1.setValue(empAddressCityField.getFormCompId(), "Chennai");
                        employeeEntity1.setValue(empAddressStateField.getFormCompId(), "TamilNadu");
                        employeeEntity1.setValue(empAddressPostalCodeField.getFormCompId(), "600028");


                        // Follows the previous-manager lookup to the related employee (the
                        // employee itself after seeding) and sets that employee's id to 11.
                        relDeptEntity = employeeEntity1.getRelatedEntity(empPrevManagerMSSelfLookupField.getFormCompId());
                        relDeptEntity.setValue(empIdField.getFormCompId(),11L);

                        relDeptEntity.close();
                        employeeEntity1.close();
                    }
                }


                DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empForm.getFormId());
                emp1FreshEntity.setValue(empIdField.getFormCompId(), 11L);
                List<String> emp1Values = new ArrayList<>();
                emp1Values.add("C");
                emp1Values.add("JAVA");
                emp1Values.add("Data Analytics");
                // setValue with a three-element list fills the expertise multi-select; emp2 gets
                // two values and emp3 none.
                emp1FreshEntity.setValue(empExpertiseMSField.getFormCompId(), emp1Values);
                emp1FreshEntity.setValue(empAddressLine1Field.getFormCompId(), "AddressLine1");
                emp1FreshEntity.setValue(empAddressLine2Field.getFormCompId(), "AddressLine2");
                emp1FreshEntity.setValue(empAddressCityField.getFormCompId(), "Chennai");
                emp1FreshEntity.setValue(empAddressStateField.getFormCompId(), "TamilNadu");
                emp1FreshEntity.setValue(empAddressPostalCodeField.getFormCompId(), "600028");
                DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empForm);

                DelugeEntity emp2FreshEntity = dataManager.getNewEntity(empForm.getFormId());
                emp2FreshEntity.setValue(empIdField.getFormCompId(), 12L);
                List<String> emp2Values = new ArrayList<>();
                emp2Values.add("Data Analytics");
                emp2Values.add("JAVA");
                emp2FreshEntity.setValue(empExpertiseMSField.getFormCompId(), emp2Values);
                emp2FreshEntity.setValue(empAddressLine1Field.getFormCompId(), "AddressLine21");
                emp2FreshEntity.setValue(empAddressLine2Field.getFormCompId(), "AddressLine22");
                emp2FreshEntity.setValue(empAddressCityField.getFormCompId(), "Bangalore");
                emp2FreshEntity.setValue(empAddressStateField.getFormCompId(), "Karnataka");
                DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empForm);

                DelugeEntity emp3FreshEntity = dataManager.getNewEntity(empForm.getFormId());
                emp3FreshEntity.setValue(empIdField.getFormCompId(), 13L);
                DelugeLayerTestUtil.fillRecordStatus(emp3FreshEntity, empForm);

                // Inserted in the order 12, 11, 13; the comparison below sorts by id on both
                // sides.
                dataManager.insert(emp2FreshEntity);
                dataManager.insert(emp1FreshEntity);
                dataManager.insert(emp3FreshEntity);

                // All three conditions must hold. Among the seeds, only id 10 (salary 16000) is
                // under 17000, and the new employees set neither salary nor nationality.
                FieldCriteria empFieldCriteria2 = new FieldCriteria(empIdField, 1L, BasicFieldOperator.GREATER_THAN);
                empFieldCriteria2 = empFieldCriteria2.and(new FieldCriteria(empSalaryField, new BigDecimal(17000L), BasicFieldOperator.LESS_THAN));
                empFieldCriteria2 = empFieldCriteria2.and(new FieldCriteria(empNationalityField, "Indi", BasicFieldOperator.STARTS_WITH));

                dataManager.delete(empForm.getFormId(), empFieldCriteria2);

                FetchSet empFs2 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria1, empSortFields1, 20);
                empEs2 = dataManager.getEntitySet(empFs2, formFieldSets);

                // The same sort fields go to both sides, so compareEntitySet sees rows in the same
                // order.
                RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, empFieldCriteria1, empSortFields1, Range.getInstance(1, 20));

                Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySet(empEs2, wrs, formFieldSets));
                TestTransactionUtil.IS_COMMITTABLE.set(true);
            }

        } finally {
            if(employeeEntity1 != null)
            {
                employeeEntity1.close();
            }
            if(relDeptEntity != null)
            {
                relDeptEntity.close();
            }
            if(empEs1 != null)
            {
                empEs1.close();
            }
            if(empEs2 != null)
            {
                empEs2.close();
            }
            if(dataManager != null){
                dataManager.close();
            }
        }
    }

    /**
     * Changes one employee's id, inserts a department and an employee that looks it up, and
     * deletes four ids. It then checks that a fetch set with an id sort matches the sorted
     * QueryManager record set.
     */
    @Test
    public void checkSortOrderOnComplexOperationsInFS() throws Exception {
        DataManager dataManager = null;
        DelugeEntity employeeEntityToUpdate = null;
        DelugeEntitySet esToUpdate = null;
        try {
            dataManager = new DataManager();
            {
                FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 20L}, BasicFieldOperator.BETWEEN);
                // Id sort with the false flag; only the first entity of this set is edited, and it
                // stays open until finally.
                SortField[] sortFields = {SortField.getInstance(empIdField, false)};
                List<FormFieldSet> formFieldSets = new ArrayList<>();
                formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));

                FetchSet fsToUpdate = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
                esToUpdate = dataManager.getEntitySet(fsToUpdate, formFieldSets);
                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
                if(iteratorToUpdate.hasNext())
                {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
                    if(optionalEntity.isPresent())
                    {
                        employeeEntityToUpdate = optionalEntity.get();
                        // Moves that employee's id to 13, inside the BETWEEN 1 and 20 filter, so
                        // the re-sorted fetch must place it by its new id.
                        employeeEntityToUpdate.setValue(empIdField.getFormCompId(), 13L);
                    }
                }


                DelugeEntity freshDeptEntity = dataManager.getNewEntity(deptForm.getFormId());
                freshDeptEntity.setValue(deptIdField.getFormCompId(), 11L);
                freshDeptEntity.setValue(deptNameField.getFormCompId(), "Cse");
                DelugeLayerTestUtil.fillRecordStatus(freshDeptEntity, deptForm);
                dataManager.insert(freshDeptEntity);


                DelugeEntity freshEmpEntity = dataManager.getNewEntity(empForm.getFormId());
                freshEmpEntity.setValue(empIdField.getFormCompId(), 14L);
                // Reads the new department's record link id after its insert and uses it as the
                // lookup value.
                freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), freshDeptEntity.getValue(deptRecordLinkIdField.getFormCompId()));
                DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
                dataManager.insert(freshEmpEntity);

                Long[] deletedEmpIds = {2L, 4L, 6L, 8L};
                // IN removes seeded employees 2, 4, 6 and 8.
                dataManager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));

                FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 20);

                RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

                // Fetch set and record set use the same criteria, sort and limit of 20; this call
                // passes false as the last argument of compareFetchSet.
                Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
                TestTransactionUtil.IS_COMMITTABLE.set(true);
            }
        } finally {

            if(employeeEntityToUpdate != null)
            {
                employeeEntityToUpdate.close();
            }
            if(esToUpdate != null)
            {
                esToUpdate.close();
            }
            if(dataManager != null){
                dataManager.close();
            }
        }
    }

    /**
     * Edits two related records of each of the first two employees: the subform contact name and
     * the previous manager's id. It then inserts departments, certifications and employees linked
     * by entity objects, deletes on related-field criteria, and compares the first ten ids.
     */
    @Test
    public void multipleRelRecordComplexOperationsTest() throws Exception {
        DataManager dataManager = null;
        DelugeEntity employeeEntityToUpdate = null;
        DelugeEntity relEmerEntity = null, relPrevMgrEntity = null;
        DelugeEntitySet esToUpdate = null, esEmp = null;

        try {
            dataManager = new DataManager();
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            // The subform contact's name and the previous manager's id, both reached through
            // one-step RelationshipPaths.
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}), new Long[] {emerContactNameField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}), new Long[] {empIdField.getFormCompId()}));

            // Ascending id sort with a limit of 2 takes the first two employees.
            FetchSet fsEmpToUpdate = dataManager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 2);
            esToUpdate = dataManager.getEntitySet(fsEmpToUpdate, formFieldSets);
            Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
            while(iteratorToUpdate.hasNext())
            {
                Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent())
                {
                    employeeEntityToUpdate = optionalEntity.get();
                    // Renames the employee's emergency contact, reached as a related entity
                    // through the subform field, to "Contact11".
                    relEmerEntity = employeeEntityToUpdate.getRelatedEntity(empEmergencyContactSubFormField.getFormCompId());
                    relEmerEntity.setValue(emerContactNameField.getFormCompId(), "Contact11");
                    relEmerEntity.close();

                    // The previous manager is the employee itself after seeding, so this sets that
                    // employee's id to 11.
                    relPrevMgrEntity = employeeEntityToUpdate.getRelatedEntity(empPrevManagerMSSelfLookupField.getFormCompId());
                    relPrevMgrEntity.setValue(empIdField.getFormCompId(), 11L);
                    relPrevMgrEntity.close();

                    employeeEntityToUpdate.close();
                }
            }

            DelugeEntity dept1FreshEntity = dataManager.getNewEntity(deptForm.getFormId());
            dept1FreshEntity.setValue(deptIdField.getFormCompId(), 111L);
            dept1FreshEntity.setValue(deptNameField.getFormCompId(), "Cse");
            DelugeLayerTestUtil.fillRecordStatus(dept1FreshEntity, deptForm);
            dataManager.insert(dept1FreshEntity);

            DelugeEntity dept2FreshEntity = dataManager.getNewEntity(deptForm.getFormId());
            dept2FreshEntity.setValue(deptIdField.getFormCompId(), 112L);
            dept2FreshEntity.setValue(deptNameField.getFormCompId(), "Eee");
            DelugeLayerTestUtil.fillRecordStatus(dept2FreshEntity, deptForm);
            dataManager.insert(dept2FreshEntity);

            // These certification entities are never passed to insert; they are only set as lookup
            // values on the new employees.
            DelugeEntity cert1FreshEntity = dataManager.getNewEntity(certForm.getFormId());
            cert1FreshEntity.setValue(certCourseCodeField.getFormCompId(), 1011L);
            cert1FreshEntity.setValue(certNameField.getFormCompId(), "JAVA certification");
            DelugeLayerTestUtil.fillRecordStatus(cert1FreshEntity, certForm);

            DelugeEntity cert2FreshEntity = dataManager.getNewEntity(certForm.getFormId());
            cert2FreshEntity.setValue(certCourseCodeField.getFormCompId(), 1012L);
            cert2FreshEntity.setValue(certNameField.getFormCompId(), "Python Certification");
            DelugeLayerTestUtil.fillRecordStatus(cert2FreshEntity, certForm);

            DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empForm.getFormId());
            emp1FreshEntity.setValue(empIdField.getFormCompId(), 11L);
            // Lookups here receive entity objects, a single entity for the department and a
            // singleton list for certifications, rather than the record ids used in other tests.
            emp1FreshEntity.setValue(empDeptSSLookupField.getFormCompId(), dept1FreshEntity);
            emp1FreshEntity.setValue(empCertMSLookupField.getFormCompId(), Collections.singletonList(cert1FreshEntity));
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empForm);

            DelugeEntity emp2FreshEntity = dataManager.getNewEntity(empForm.getFormId());
            emp2FreshEntity.setValue(empIdField.getFormCompId(), 12L);
            emp2FreshEntity.setValue(empDeptSSLookupField.getFormCompId(), dept2FreshEntity);
            emp2FreshEntity.setValue(empCertMSLookupField.getFormCompId(), Collections.singletonList(cert2FreshEntity));
            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empForm);

            DelugeEntity emp3FreshEntity = dataManager.getNewEntity(empForm.getFormId());
            emp3FreshEntity.setValue(empIdField.getFormCompId(), 13L);
            // Employee 13 shares department 112 with employee 12 and gets no certification.
            emp3FreshEntity.setValue(empDeptSSLookupField.getFormCompId(), dept2FreshEntity);
            DelugeLayerTestUtil.fillRecordStatus(emp3FreshEntity, empForm);

            dataManager.insert(emp1FreshEntity);
            dataManager.insert(emp2FreshEntity);
            dataManager.insert(emp3FreshEntity);

            // HAS "Contact5" on the subform contact name matches seeded employee 5. The OR branch
            // compares the related deptId with the string "110", which is seeded employee 10's
            // department.
            FieldCriteria deleteFieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}), emerContactNameField.getFormCompId()), "Contact5", MultiSelectOperator.HAS);
            deleteFieldCriteria = deleteFieldCriteria.or(new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), deptIdField.getFormCompId()), "110", BasicFieldOperator.EQUAL));

            dataManager.delete(empForm.getFormId(), deleteFieldCriteria);

            // A fresh fetch with the original id filter and sort; the compare checks the edited
            // contact names and manager ids along with the deletions.
            FetchSet fsEmp = dataManager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
            esEmp = dataManager.getEntitySet(fsEmp, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));

            Assertions.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {

            if(relEmerEntity != null)
            {
                relEmerEntity.close();
            }

            if(relPrevMgrEntity != null)
            {
                relPrevMgrEntity.close();
            }
            if(employeeEntityToUpdate != null)
            {
                employeeEntityToUpdate.close();
            }
            if(esToUpdate != null)
            {
                esToUpdate.close();
            }
            if(esEmp != null)
            {
                esEmp.close();
            }
            if(dataManager != null) {
                dataManager.close();
            }
        }
    }


    /**
     * Runs a compound AND/OR criteria through fetch, edit, insert and delete, with a three-key
     * sort. It then checks that the fetch set under the same criteria matches QueryManager.
     */
    @Test
    public void complexFieldCriteriaTest() throws Exception {
        DelugeEntity employeeEntity1 = null;
        DataManager dataManager = null;
        DelugeEntitySet empEs1 = null;

        try {
            dataManager = new DataManager();

            FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[]{1000L, 1020L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsCert = {SortField.getInstance(certCourseCodeField, true)};
            FetchSet fsCert = dataManager.getFetchSet(certForm.getFormId(), fieldCriteriaCert, sortFieldsCert, 20);
            // No certifications are inserted here, so the list holds the ten seeded ids in
            // ascending course order.
            List<Long> certIdsList = fsCert.getRecordIds();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField,1L, BasicFieldOperator.GREATER_THAN);
            fieldCriteria  = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList<>(Arrays.asList(certIdsList.get(0), certIdsList.get(1), certIdsList.get(2), certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))), MultiSelectOperator.HAS_ANY));

            // Salary < 20000 matches seeded ids 7 to 10 in the OR branch; the STARTS_WITH "Indi"
            // condition is then chained on with and.
            fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000L), BasicFieldOperator.LESS_THAN));

            fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, "Indi", BasicFieldOperator.STARTS_WITH));

            SortField[] sortFields = {SortField.getInstance(empAddressLine1Field, false),  SortField.getInstance(empIdField, true), SortField.getInstance(empSalaryField, false)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNickNameField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));

            // The first three matches are each given nickname "Employee11" and id 11, so three
            // records end up sharing id 11.
            FetchSet empFs1 = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 3);
            empEs1 = dataManager.getEntitySet(empFs1, formFieldSets);
            Iterator<Optional<DelugeEntity>> iterator1 = empEs1.getEntities();
            while(iterator1.hasNext()) {
                Optional<DelugeEntity> optionalEntity1 = iterator1.next();
                if(optionalEntity1.isPresent())
                {
                    employeeEntity1 = optionalEntity1.get();
                    employeeEntity1.setValue(empNickNameField.getFormCompId(), "Employee11");
                    employeeEntity1.setValue(empIdField.getFormCompId(), 11L);
                    employeeEntity1.close();
                }
            }

            DelugeEntity freshEmpEntity = dataManager.getNewEntity(empForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 12L);
            freshEmpEntity.setValue(empNickNameField.getFormCompId(), "Employee12");
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            // The inserted employee sets neither salary nor nationality.
            dataManager.insert(freshEmpEntity);

            // Deletes with the same criteria used for the fetch, after the edits and the insert
            // above.
            dataManager.delete(empForm.getFormId(), fieldCriteria);

            // Re-applies the unchanged criteria after the delete; this call passes true as the
            // last argument of compareFetchSet.
            FetchSet fsAfter = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

            RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
            Assertions.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            if(employeeEntity1 != null)
            {
                employeeEntity1.close();
            }
            if(empEs1 != null)
            {
                empEs1.close();
            }
            if(dataManager != null){
                dataManager.close();
            }
        }
    }

}

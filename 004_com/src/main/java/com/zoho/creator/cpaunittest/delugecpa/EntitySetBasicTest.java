/*
 * Checks that the DataManager's EntitySet returns the same field values as a RecordSet read
 * through DelugeLayerTestUtil.getRecordSet, using the same criteria, sort order and range. The
 * static @BeforeClass method resolves form and field handles once into static fields. The @Before
 * method then empties the employee and related forms, inserts ten employees with linked
 * department, certification, designation, emergency-contact and inline-subform rows, points the
 * self-lookups back at each employee, collects record IDs and finally begins a transaction that
 * @After ends. Each test builds a FieldCriteria, a SortField array and a FormFieldSet list, opens
 * a FetchSet with a record limit, and compares the EntitySet against a RecordSet whose Range
 * matches that limit. It sets IS_COMMITTABLE only after the assertion has passed.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.EntitySet;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.zoho.creator.cpaunittest.delugecpa.DelugeLayerTestUtil.compareEntitySet;
import static com.zoho.creator.cpaunittest.delugecpa.DelugeLayerTestUtil.fillRecordStatus;
import static com.zoho.creator.cpaunittest.util.TestTransactionUtil.IS_COMMITTABLE;

public class EntitySetBasicTest {


    private static FormField empIdField;
    private static FormField empRecordLinkIdField;
    private static FormField empNameField;
    private static FormField addressField;
    private static FormField empAddressLine1Field;
    private static FormField empAddressCityField;
    private static FormField empNationalityField;
    private static FormField empWorkLocationField;
    private static FormField empPhoneNoField;
    private static FormField empSalaryField;
    private static FormField empExpertiseMSField;
    private static FormField empDeptSSLookupField;
    private static FormField empCertMSLookupField;
    private static FormField empPersonalDetailsInlineSubformField;
    private static FormField empPersonalDetailsInlineSubFormBloodGroupField;
    private static FormField empDesgBidirectionalLookupField;
    private static FormField empEmergencyContactSubFormField;
    private static FormField empCurrManagerSSSelfLookupField;
    private static FormField empPrevManagerMSSelfLookupField;
    private static FormField empCurrApproverSSUserField;
    private static FormField empPrevApproverMSUserField;

    private static DelugeCPATestApp.TeamForm teamForm;
    private static FormField teamRecordLinkIdField;
    /**
     * Kept as raw component IDs rather than FormField handles because they are only ever placed
     * straight into FormFieldSet ID arrays in the team test.
     */
    private static Long teamNameFieldId;
    private static Long teamEmpSubformFieldId;

    private static DelugeCPATestApp.DepartmentForm departmentForm;
    private static FormField deptRecordLinkIdField;
    private static FormField deptIdField;
    private static FormField deptNameField;

    private static DelugeCPATestApp.CertificationsForm certificationsForm;
    private static FormField certRecordLinkIdField;
    private static FormField certCourseCodeField;
    private static FormField certNameField;

    private static FormField desgRecordLinkIdField;
    private static FormField desgIdField;
    private static FormField desgNameField;

    private static FormField emergencyContactRecordLinkId;
    private static FormField emerContactNameField;
    private static FormField emerContactphoneNumberField;


    /**
     * Form metadata objects loaded through CPAImplUtil.MMB. They supply form IDs for delete,
     * persist and fetch calls, and components looked up by label, such as "ID" and
     * "Record_Status".
     */
    private static ZCForm empForm;
    private static ZCForm empPersonalDetailsInlineSubform;
    private static ZCForm deptForm;
    private static ZCForm certForm;
    private static ZCForm desgForm;
    private static ZCForm emerForm;
    private static ZCForm teamZCForm;

    /**
     * Values 101–110, used as both the department ID and the designation ID of employee i+1. The
     * 100–120 department criterion in setup covers all of them.
     */
    List<Long> idsList = new ArrayList(Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L));
    List<String> departmentNamesList = new ArrayList(Arrays.asList("General", "Marketing", "Finance", "Operations", "Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));
    /**
     * Course codes 1001–1010, one per employee, all inside the 1000–1020 range used to read the
     * certification IDs back.
     */
    List<Long> courseCodeList = new ArrayList(Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L));
    List<String> certificationNamesList = new ArrayList(Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect", "ITIL Foundation", "Citrix Certified Associate", "OCAJP", "Spring Professional Certification", "Project Management Professional"));
    /**
     * One blood group per employee by index. Duplicates are allowed ("O+" and "B+" each appear
     * twice), since the values are stored in separate inline-subform rows.
     */
    List<String> bloodGroupList = new ArrayList(Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
    List<String> designationNamesList = new ArrayList(Arrays.asList("PAT", "PA", "Associate", "Senior Associate", "Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO"));
    /**
     * Expertise by index: employees 1–4 hold JAVA, 5–7 hold C and 8–10 hold Cobol. The
     * multi-select criteria in the tests depend on this split.
     */
    List<String> expertiseList = new ArrayList(Arrays.asList("JAVA", "JAVA", "JAVA", "JAVA", "C", "C", "C", "Cobol", "Cobol", "Cobol"));
    /**
     * Filled by initializeData with record IDs in ascending key order. JUnit 4 creates a new
     * instance for every test method, so these lists start empty each time and never accumulate
     * across tests.
     */
    List<Long> empIdsList = new ArrayList<>();
    List<Long> deptIdsList = new ArrayList<>();
    List<Long> certIdsList = new ArrayList<>();
    /**
     * Maps from user address to user ID returned by getUserFieldDetails. They are reassigned on
     * every loop pass, and only the entry for the first address is stored.
     */
    Map<String, Long> ssUsers = null;
    Map<String, Long> msUsers = null;
    /**
     * Both user fields of every employee receive the ID of the first address; the second address
     * only takes part in the lookup call.
     */
    List<String> usersList = new ArrayList<>(Arrays.asList("approver1@corp.example", "approver2@corp.example"));

    /**
     * Begun as the last step of initializeData and ended in endTransaction, so the seeding writes
     * come before the transaction and each test body runs inside it.
     */
    private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();


    /**
     * Resolves every form and field handle from the DelugeCPATestApp form definitions before any
     * test runs. Address sub-fields come from getAddressLine1 and getAddressCity rather than
     * getId. The inline subform's blood-group field belongs to the referenced subform, so it can
     * only be resolved after empForm is loaded and its subform obtained through getRefForm; that
     * is why these lookups come last.
     */
    @BeforeClass
    public static void initialize() throws Exception {
        DelugeCPATestApp.EmployeeForm employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
        empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());

        departmentForm = DelugeCPATestApp.DepartmentForm.getInstance();
        deptRecordLinkIdField = FormField.getInstance(departmentForm.deptRecordLinkId.getId());
        deptIdField = FormField.getInstance(departmentForm.deptId.getId());
        deptNameField = FormField.getInstance(departmentForm.deptName.getId());

        certificationsForm = DelugeCPATestApp.CertificationsForm.getInstance();
        certRecordLinkIdField = FormField.getInstance(certificationsForm.certRecordLinkId.getId());
        certCourseCodeField = FormField.getInstance(certificationsForm.certCourseCode.getId());
        certNameField = FormField.getInstance(certificationsForm.certName.getId());

        DelugeCPATestApp.DesignationForm designationForm = DelugeCPATestApp.DesignationForm.getInstance();
        desgRecordLinkIdField = FormField.getInstance(designationForm.desgRecordLinkId.getId());
        desgIdField = FormField.getInstance(designationForm.desgId.getId());
        desgNameField = FormField.getInstance(designationForm.desgName.getId());

        teamForm = DelugeCPATestApp.TeamForm.getInstance();
        teamRecordLinkIdField = FormField.getInstance(teamForm.teamRecordLinkId.getId());
        teamNameFieldId = teamForm.teamName.getId();
        teamEmpSubformFieldId = teamForm.teamEmployeeSubform.getId();

        empIdField = FormField.getInstance(employeeForm.empId.getId());
        empNameField = FormField.getInstance(employeeForm.empName.getId());

        addressField = FormField.getInstance(employeeForm.empAddress.getId());
        empAddressLine1Field = FormField.getInstance(employeeForm.empAddress.getAddressLine1());
        empAddressCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
        empNationalityField = FormField.getInstance(employeeForm.empNationality.getId());
        empWorkLocationField = FormField.getInstance(employeeForm.empWorkLocation.getId());
        empPhoneNoField = FormField.getInstance(employeeForm.empPhoneNo.getId());
        empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
        empExpertiseMSField = FormField.getInstance(employeeForm.empExpertiseMS.getId());
        empDeptSSLookupField = FormField.getInstance(employeeForm.empDeptSSLookup.getId());
        empCertMSLookupField = FormField.getInstance(employeeForm.empCertMSLookup.getId());
        empPersonalDetailsInlineSubformField = FormField.getInstance(employeeForm.empPersonalDetailsInlineSubform.getId());
        empDesgBidirectionalLookupField = FormField.getInstance(employeeForm.empDesgBidirectionalLookup.getId());
        empEmergencyContactSubFormField = FormField.getInstance(employeeForm.empEmergencyContactSubForm.getId());
        empCurrApproverSSUserField = FormField.getInstance(employeeForm.empCurrApproverSSUser.getId());
        empPrevApproverMSUserField = FormField.getInstance(employeeForm.empPrevApproverMSUser.getId());

        DelugeCPATestApp.EmergencyContactForm emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
        emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
        emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
        emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());

        empCurrManagerSSSelfLookupField = FormField.getInstance(employeeForm.empCurrManagerSSSelfLookup.getId());
        empPrevManagerMSSelfLookupField = FormField.getInstance(employeeForm.empPrevManagerMSSelfLookup.getId());

        // getForm returns the generic form type, which is cast to ZCForm so that link-name and
        // label lookups are available.
        empForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
        deptForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
        certForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
        desgForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
        emerForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
        teamZCForm = (ZCForm) CPAImplUtil.MMB.getForm(teamForm.form.getId());
        // The subform field is looked up by link name on the employee form, and getRefForm yields
        // the subform's own ZCForm. Its blood-group component is then resolved on that form, not
        // on empForm.
        empPersonalDetailsInlineSubform = empForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
        empPersonalDetailsInlineSubFormBloodGroupField = FormField.getInstance(empPersonalDetailsInlineSubform.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
    }

    /**
     * Rebuilds the fixture before each test. It deletes existing rows, persists ten employees with
     * their related records in one call, then re-reads them to set the self-lookups. Next it
     * collects employee, department and certification record IDs in ascending key order. Only
     * after all of that does it open the test transaction. The team form is not cleared here; the
     * team test clears it itself.
     */
    @Before
    public void initializeData() throws Exception {

        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        // A NOT_EQUAL criterion against null on the record link ID matches every row with an ID,
        // so each call empties the whole form.
        queryManager.delete(empForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(deptForm.getFormId(), new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(certForm.getFormId(), new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(desgForm.getFormId(), new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(emerForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));

        // The ten employees are gathered in one set and persisted together after the loop. Related
        // department, certification, designation and subform records are attached as field values
        // instead of being added to the set, and the department and certification reads further
        // down find them afterwards.
        RecordSet wr = RecordSet.getInstance(empForm.getFormId());
        for (int i = 0; i < 10; i++) {
            Record deptRelRecord = Record.getInstance(deptForm.getFormId());
            deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
            deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
            // Fills the status values the department form expects before the record is attached as
            // a lookup value. The same helper is used for the certification, designation, employee
            // and emergency-contact records.
            fillRecordStatus(deptRelRecord, deptForm);

            Record certRelRecord = Record.getInstance(certForm.getFormId());
            certRelRecord.set(certCourseCodeField.getFormCompId(), courseCodeList.get(i));
            certRelRecord.set(certNameField.getFormCompId(), certificationNamesList.get(i));
            fillRecordStatus(certRelRecord, certForm);

            Record desgRelRecord = Record.getInstance(desgForm.getFormId());
            desgRelRecord.set(desgIdField.getFormCompId(), idsList.get(i));
            desgRelRecord.set(desgNameField.getFormCompId(), designationNamesList.get(i));
            fillRecordStatus(desgRelRecord, desgForm);

            Record baseEmpRecord = Record.getInstance(empForm.getFormId());
            fillRecordStatus(baseEmpRecord, empForm);
            // Employee keys run 1 to 10 (i + 1), so a BETWEEN 1..10 criterion selects every seeded
            // employee.
            baseEmpRecord.set(empIdField.getFormCompId(), Long.valueOf(i + 1));
            baseEmpRecord.set(empNameField.getFormCompId(), "Person" + (i + 1));
            baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 " + (i + 1));
            baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City " + (i + 1));
            baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
            baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
            baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
            // Salaries fall by 1000 per employee: employee 1 earns 25000 and employee 10 earns
            // 16000. Employees 1–5 are above 20000, employee 6 is exactly 20000, and employees
            // 7–10 are below 20000, which the salary criteria in the tests rely on.
            long salary = 25000 - (i * 1000);
            baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
            baseEmpRecord.set(empExpertiseMSField.getFormCompId(), this.expertiseList.get(i));
            baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
            baseEmpRecord.set(empCertMSLookupField.getFormCompId(), certRelRecord);
            baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);
            // The lookup runs on every pass with the same field and address list. It maps each
            // address to the user ID valid for that field, and the ID is then read back by
            // address.
            ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(), usersList);
            baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(usersList.get(0)));
            msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(), usersList);
            baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), msUsers.get(usersList.get(0)));


            // Each employee gets one emergency-contact row named Contact1 to Contact10, in step
            // with its key.
            Record subFormRelRecord = Record.getInstance(emerForm.getFormId());
            subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i + 1));
            subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");
            fillRecordStatus(subFormRelRecord, emerForm);
            baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), subFormRelRecord);

            Record inlineSubFormRelRecord = Record.getInstance(empPersonalDetailsInlineSubform.getFormId());
            inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), bloodGroupList.get(i));
            // The inline subform's status is set directly through its "Record_Status" component,
            // found by label, instead of through fillRecordStatus.
            inlineSubFormRelRecord.set(empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);

            baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), inlineSubFormRelRecord);

            wr.addRecord(baseEmpRecord);


        }
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);

        // Covers all ten employees so the loop below can set the self-lookups on each of them.
        FieldCriteria fieldCriteriaInit = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

        // Only the key and the two self-lookup fields are fetched, since those are all the update
        // loop reads or writes.
        List<FormFieldSet> managerFormFieldSets = new ArrayList<>();
        managerFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
        managerFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}));
        managerFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

        // Point both manager self-lookups of every employee at the employee's own record
        RecordSet wrsInit = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), managerFormFieldSets, fieldCriteriaInit, null, Range.getInstance(1,10));
        Iterator<Optional<Record>> initRecIditerator = wrsInit.getRecords();
        while (initRecIditerator.hasNext()) {
            Optional<Record> optionalRecord = initRecIditerator.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                // The "ID" component holds the record's own system ID, which is the value a
                // self-lookup stores to reference a record.
                Long empRecordLinkId = (Long) record.getValue(empForm.getFormComponentByLabelName("ID").getFormComponentId());
                record.set(empCurrManagerSSSelfLookupField.getFormCompId(), empRecordLinkId);
                record.set(empPrevManagerMSSelfLookupField.getFormCompId(), empRecordLinkId);
                // The changed record is handed back to the set so that the single persistRecordSet
                // call after the loop writes all ten updates.
                wrsInit.updateRecord(record);
            }
        }
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrsInit);

        FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
        SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
        List<FormFieldSet> empFormFieldSets = new ArrayList<>();
        empFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
        // Sorting ascending by key makes empIdsList.get(k) the record ID of the employee with key
        // k + 1. The team test depends on that order.
        RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), empFormFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1,10));
        Iterator<Optional<Record>> empRecIdIterator = wrsEmp.getRecords();
        while (empRecIdIterator.hasNext()) {
            Optional<Record> optionalRecord = empRecIdIterator.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                empIdsList.add((Long) record.getValue(empRecordLinkIdField.getFormCompId()));
            }
        }
        // The 100–120 range covers department IDs 101–110, and the ascending sort keeps
        // deptIdsList in the same order as idsList.
        FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[]{100L, 120L}, BasicFieldOperator.BETWEEN);
        SortField[] sortFieldsDept = {SortField.getInstance(deptIdField, true)};
        List<FormFieldSet> deptFormFieldSets = new ArrayList<>();
        deptFormFieldSets.add(FormFieldSet.getInstance(new Long[]{deptIdField.getFormCompId()}));
        RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept, sortFieldsDept, Range.getInstance(1,10));
        Iterator<Optional<Record>> deptRecIditerator = wrsDept.getRecords();
        while (deptRecIditerator.hasNext()) {
            Optional<Record> optionalRecord = deptRecIditerator.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                deptIdsList.add((Long) record.getValue(departmentForm.deptRecordLinkId.getId()));
            }
        }
        // Certification rows are read back sorted by course code, so certIdsList.get(k) is the
        // certification attached to employee k + 1. Indices 0–5 therefore belong to employees 1–6.
        FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[]{1000L, 1020L}, BasicFieldOperator.BETWEEN);
        SortField[] sortFieldsCert = {SortField.getInstance(certCourseCodeField, true)};
        List<FormFieldSet> certFormFieldSets = new ArrayList<>();
        certFormFieldSets.add(FormFieldSet.getInstance(new Long[]{certCourseCodeField.getFormCompId()}));
        RecordSet wrsCert = DelugeLayerTestUtil.getRecordSet(certForm.getFormId(), certFormFieldSets, fieldCriteriaCert, sortFieldsCert, Range.getInstance(1,10));
        Iterator<Optional<Record>> certRecIditerator = wrsCert.getRecords();
        while (certRecIditerator.hasNext()) {
            Optional<Record> optionalRecord = certRecIditerator.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                certIdsList.add((Long) record.getValue(certificationsForm.certRecordLinkId.getId()));
            }
        }
        // Opened last, so the deletes, inserts and ID reads above all come before it and the test
        // body runs inside the transaction.
        delugeTransactionUtil.beginTransaction();
    }

    /**
     * Closes the transaction begun at the end of initializeData. It runs even when a test throws.
     */
    @After
    public void endTransaction() throws Exception {
        delugeTransactionUtil.endTransaction();
    }

    /**
     * Compares a plain text field: the fetch limit of 7 matches Range 1..7, so both sides should
     * hold employees 1–7 in ascending key order with their Person names.
     */
    @Test
    public void basicFieldEntitySetTest() throws Exception {

        DataManager manager = null;
        EntitySet es = null;
        try {
            manager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();

            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empNameField.getFormCompId()}));

            // The last argument caps the fetched records. Each test keeps it equal to the upper
            // bound of the Range passed to getRecordSet, so both sides cover the same rows.
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 7);

            es = manager.getEntitySet(fs, formFieldSets);

            // The reference RecordSet is read with the very same criteria, sort fields and field
            // sets, so any difference points at the EntitySet path.
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,7));

            // compareEntitySet receives the field sets too, so only the requested fields take part
            // in the comparison.
            Assert.assertTrue(compareEntitySet(es, wrs, formFieldSets));

            // A failed assertion throws before this line, so the flag is set only when the
            // comparison has passed.
            IS_COMMITTABLE.set(true);

        } finally {
            // The EntitySet is closed before the DataManager that produced it. Both null checks
            // cover an exception thrown before either was created.
            if (es != null) {
                es.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * Fetches a single sub-field of the address composite. With limit 10 all employees take part,
     * carrying values "AddressLine1 1" to "AddressLine1 10".
     */
    @Test
    public void compositeFieldEntitySetTest() throws Exception {

        DataManager manager = null;
        EntitySet es = null;
        try {

            manager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();

            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));

            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,10));

            Assert.assertTrue(compareEntitySet(es, wrs, formFieldSets));
            IS_COMMITTABLE.set(true);

        } finally {
            if (es != null) {
                es.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * Requesting the address composite's parent field, rather than one of its parts, is expected
     * to make getEntitySet throw DataValidationException. Try-with-resources still closes the
     * manager on that exception.
     */
    @Test (expected = DataValidationException.class)
    public void compositeParentFieldEntitySetTest() throws Exception {

        try (DataManager manager = new DataManager()) {

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();

            formFieldSets.add(FormFieldSet.getInstance(new Long[]{addressField.getFormCompId()}));

            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

            manager.getEntitySet(fs, formFieldSets);

            // This line runs only if no exception was raised, and in that case the
            // expected-exception rule fails the test.
            IS_COMMITTABLE.set(true);

        }
    }

    /**
     * The IN list matches six employees (1, 2, 3, 8, 9, 10). The limit of 8 is above that count,
     * so both sides return all six, every one with nationality "Indian".
     */
    @Test
    public void ssFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        EntitySet es = null;
        try {
            manager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 2L, 3L, 8L, 9L, 10L}, BasicFieldOperator.IN);

            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();

            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()}));

            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 8);

            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,8));

            Assert.assertTrue(compareEntitySet(es, wrs, formFieldSets));

            IS_COMMITTABLE.set(true);

        } finally {
            if (es != null) {
                es.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    @Test
    public void msFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        EntitySet es = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            // The BETWEEN criterion is combined through and with a multi-select criterion on
            // expertise. The value is passed as a list holding a single inner list.
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empExpertiseMSField, Collections.singletonList(new ArrayList<>(Collections.singletonList("COBOL"))), MultiSelectOperator.NOT_HAS_ANY));

            // With an empty sort array, both sides rely on the same default ordering, so the rows
            // are compared in whatever order each query returns.
            SortField[] sortFields = new SortField[]{};

            List<FormFieldSet> formFieldSets = new ArrayList<>();

            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empExpertiseMSField.getFormCompId()}));

            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 8);

            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,8));

            Assert.assertTrue(compareEntitySet(es, wrs, formFieldSets));
            IS_COMMITTABLE.set(true);

        } finally {
            if (es != null) {
                es.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * The 1..20 range matches only keys 1–10, since no higher key is seeded. The limit of 12
     * exceeds ten, so all employees come back, sorted descending from employee 10.
     */
    @Test
    public void sslookupFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        EntitySet es = null;
        try {
            manager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 20L}, BasicFieldOperator.BETWEEN);

            SortField[] sortFields = {SortField.getInstance(empIdField, false)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();

            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));


            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 12);

            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,12));

            Assert.assertTrue(compareEntitySet(es, wrs, formFieldSets));
            IS_COMMITTABLE.set(true);


        } finally {
            if (es != null) {
                es.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * The relationship path follows the department lookup and reads the department ID from the
     * related record. In descending key order, employee 10 yields 110 and employee 1 yields 101.
     */
    @Test
    public void sslookupRelFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        EntitySet es = null;
        try {
            manager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 20L}, BasicFieldOperator.BETWEEN);

            SortField[] sortFields = {SortField.getInstance(empIdField, false)};


            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}), new Long[]{deptIdField.getFormCompId()}));

            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 12);

            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,12));

            Assert.assertTrue(compareEntitySet(es, wrs, formFieldSets));
            IS_COMMITTABLE.set(true);

        } finally {
            if (es != null) {
                es.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * The limit of 2 with a descending sort selects employees 10 and 9. After setup, their
     * current-manager lookup references their own records.
     */
    @Test
    public void ssSelflookupFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        EntitySet es = null;
        try {
            manager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            SortField[] sortFields = {SortField.getInstance(empIdField, false)};


            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}));

            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 2);

            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,2));

            Assert.assertTrue(compareEntitySet(es, wrs, formFieldSets));
            IS_COMMITTABLE.set(true);


        } finally {
            if (es != null) {
                es.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * Follows the self-lookup and reads the key of the referenced employee. Since each employee
     * references itself, employee 10 should show 10 and employee 9 should show 9.
     */
    @Test
    public void ssSelfLookupRelFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        EntitySet es = null;
        try {
            manager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            SortField[] sortFields = {SortField.getInstance(empIdField, false)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}), new Long[]{empIdField.getFormCompId()}));

            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 2);

            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,2));

            Assert.assertTrue(compareEntitySet(es, wrs, formFieldSets));
            IS_COMMITTABLE.set(true);

        } finally {
            if (es != null) {
                es.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * The limit of 5 with an ascending sort selects employees 1–5. Each holds the one
     * certification record attached at setup.
     */
    @Test
    public void msLookupFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        EntitySet es = null;
        try {
            manager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();

            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));


            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,5));

            Assert.assertTrue(compareEntitySet(es, wrs, formFieldSets));
            IS_COMMITTABLE.set(true);

        } finally {
            if (es != null) {
                es.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * Reads the course code through the certification lookup, so employees 1–5 should show 1001 to
     * 1005.
     */
    @Test
    public void msLookupRelFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        EntitySet es = null;
        try {
            manager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}), new Long[]{certCourseCodeField.getFormCompId()}));

            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,5));

            Assert.assertTrue(compareEntitySet(es, wrs, formFieldSets));
            IS_COMMITTABLE.set(true);

        } finally {
            if (es != null) {
                es.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * The multi-select self-lookup was set in setup to the employee's own record ID, so each of
     * employees 1–5 references itself.
     */
    @Test
    public void msSelfLookupFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        EntitySet es = null;
        try {
            manager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();

            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));


            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,5));

            Assert.assertTrue(compareEntitySet(es, wrs, formFieldSets));
            IS_COMMITTABLE.set(true);

        } finally {
            if (es != null) {
                es.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * Reads the key through the multi-select self-lookup. The values should equal each row's own
     * key, 1 to 5.
     */
    @Test
    public void msSelfLookupRelFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        EntitySet es = null;
        try {
            manager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), new Long[]{empIdField.getFormCompId()}));

            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,5));

            Assert.assertTrue(compareEntitySet(es, wrs, formFieldSets));
            IS_COMMITTABLE.set(true);

        } finally {
            if (es != null) {
                es.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * Fetches the designation lookup itself for employees 1–5, each linked to the designation
     * record created in the same setup loop pass.
     */
    @Test
    public void bidirectionalLookupFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        EntitySet es = null;
        try {
            manager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));


            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,5));

            Assert.assertTrue(compareEntitySet(es, wrs, formFieldSets));
            IS_COMMITTABLE.set(true);

        } finally {
            if (es != null) {
                es.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * Reads the designation ID across the lookup, so employees 1–5 should show 101 to 105.
     */
    @Test
    public void bidirectionalLookupRelFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        EntitySet es = null;
        try {
            manager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();

            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}), new Long[]{desgIdField.getFormCompId()}));

            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,5));

            Assert.assertTrue(compareEntitySet(es, wrs, formFieldSets));
            IS_COMMITTABLE.set(true);

        } finally {
            if (es != null) {
                es.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * Fetches the inline-subform field itself for employees 1–5. Each holds one subform row built
     * during setup.
     */
    @Test
    public void inlineSubformFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        EntitySet es = null;
        try {
            manager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();

            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPersonalDetailsInlineSubformField.getFormCompId()}));


            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,5));

            Assert.assertTrue(compareEntitySet(es, wrs, formFieldSets));
            IS_COMMITTABLE.set(true);

        } finally {
            if (es != null) {
                es.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * Reads blood group through the inline subform. Employees 1–5 should show O+, O-, AB+, AB- and
     * B+.
     */
    @Test
    public void inlineSubformRelFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        EntitySet es = null;
        try {
            manager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();

            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empPersonalDetailsInlineSubformField.getFormCompId()}), new Long[]{empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId()}));

            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,5));

            Assert.assertTrue(compareEntitySet(es, wrs, formFieldSets));
            IS_COMMITTABLE.set(true);

        } finally {
            if (es != null) {
                es.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * Fetches the emergency-contact subform field for employees 1–5, each holding one contact row.
     */
    @Test
    public void subformFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        EntitySet es = null;
        try {
            manager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();

            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empEmergencyContactSubFormField.getFormCompId()}));


            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,5));

            Assert.assertTrue(compareEntitySet(es, wrs, formFieldSets));
            IS_COMMITTABLE.set(true);

        } finally {
            if (es != null) {
                es.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * Reads contact names through the subform path, so employees 1–5 should show Contact1 to
     * Contact5.
     */
    @Test
    public void subformRelFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        EntitySet es = null;
        try {
            manager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();

            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empEmergencyContactSubFormField.getFormCompId()}), new Long[]{emerContactNameField.getFormCompId()}));

            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,5));

            Assert.assertTrue(compareEntitySet(es, wrs, formFieldSets));
            IS_COMMITTABLE.set(true);

        } finally {
            if (es != null) {
                es.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * Builds six team records whose employee subform references the seeded employees. It then
     * fetches team name, employee key through the subform, and contact name through a two-step
     * path team → employee → emergency contact. The team form is not cleared in initializeData, so
     * it is emptied here, inside the test transaction.
     */
    @Test
    public void subformToSubformRelFieldEntitySetTest() throws Exception {
        Long teamFormId = teamZCForm.getFormId();

        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        // Team rows are addressed by link name through a new FormField, rather than through a
        // component-ID handle.
        queryManager.delete(teamFormId, new FieldCriteria(new FormField(teamForm.teamRecordLinkId.getLinkName()), null, BasicFieldOperator.NOT_EQUAL));

        String teamEmpSubformFieldLinkName = teamForm.teamEmployeeSubform.getLinkName();

        // Six teams: the first four get two employees each, the last two get one
        RecordSet wr = RecordSet.getInstance(new FormRecordStore(teamFormId));
        // Teams 1–4 take indices 0–7, two each, and teams 5 and 6 take indices 8 and 9. That
        // consumes all ten entries of empIdsList exactly; one more two-employee team would run
        // past the end of the list.
        int empCountIndex = 0;
        for (int i = 0; i < 6; i++) {
            // Team records are built on a FormRecordStore and filled by link name, unlike the
            // employee setup, which uses form IDs and component IDs.
            Record baseTeamRecord = Record.getInstance(new FormRecordStore(teamFormId));
            fillRecordStatus(baseTeamRecord, teamZCForm);
            baseTeamRecord.set(teamForm.teamName.getLinkName(), "Team" + (i + 1));
            // set stores the first employee reference, and addValue below appends a second value
            // to the same multi-valued subform field.
            baseTeamRecord.set(teamEmpSubformFieldLinkName, empIdsList.get(empCountIndex++));
            if (i != 4 && i != 5) {
                baseTeamRecord.addValue(teamEmpSubformFieldLinkName, empIdsList.get(empCountIndex++));
            }
            wr.addRecord(baseTeamRecord);


        }
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);



        try(DataManager dataManager = new DataManager()) {
            // NOT_EQUAL against null matches every team, and the ascending record-ID sort keeps
            // both sides in the same order.
            FieldCriteria fieldCriteria = new FieldCriteria(teamRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(teamRecordLinkIdField, true)};

            // The limit of 6 equals the number of teams inserted, so every team is compared.
            FetchSet fs = dataManager.getFetchSet(teamFormId, fieldCriteria, sortFields, 6);

            List<FormFieldSet> formFieldSets = new ArrayList<>();

            formFieldSets.add(FormFieldSet.getInstance(new Long[]{teamNameFieldId}));
            // A one-step path from the team's employee subform to the employee key. Team 1 should
            // show keys 1 and 2, because empIdsList is in ascending key order.
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{teamEmpSubformFieldId}), new Long[]{empIdField.getFormCompId()}));
            // A two-step path through the employee's emergency-contact subform. Team 1 should
            // yield Contact1 and Contact2, while team 6 yields only Contact10.
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{teamEmpSubformFieldId, empEmergencyContactSubFormField.getFormCompId()}), new Long[]{emerContactNameField.getFormCompId()}));

            // Nested try-with-resources closes the EntitySet before the DataManager, in the same
            // order the other tests use in their finally blocks.
            try(EntitySet es = dataManager.getEntitySet(fs, formFieldSets)) {
                RecordSet wrs = DelugeLayerTestUtil.getRecordSet(teamFormId, formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,6));

                Assert.assertTrue(compareEntitySet(es, wrs, formFieldSets));
                IS_COMMITTABLE.set(true);
            }


        }

    }


    /**
     * Every employee stores the same single-select user ID, taken from the first address, so
     * employees 1–5 should all carry that one value.
     */
    @Test
    public void ssUsersFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        EntitySet es = null;
        try {
            manager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();

            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrApproverSSUserField.getFormCompId()}));


            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,5));

            Assert.assertTrue(compareEntitySet(es, wrs, formFieldSets));
            IS_COMMITTABLE.set(true);

        } finally {
            if (es != null) {
                es.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * The multi-select user field also holds only the first address's ID for each of employees
     * 1–5.
     */
    @Test
    public void msUsersFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        EntitySet es = null;
        try {
            manager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();

            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevApproverMSUserField.getFormCompId()}));


            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,5));

            Assert.assertTrue(compareEntitySet(es, wrs, formFieldSets));
            IS_COMMITTABLE.set(true);

        } finally {
            if (es != null) {
                es.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * With the seeded data, JAVA or C is held by employees 1–7, and a salary above 20000 by
     * employees 1–5 (25000 down to 21000; employee 6 sits at exactly 20000). All three conditions
     * are joined with and, so five rows qualify, matching the limit of 5.
     */
    @Test
    public void complexFieldCriteriaTest() throws Exception {
        DataManager manager = null;
        EntitySet es = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            fieldCriteria = fieldCriteria.and(new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA", "C")), MultiSelectOperator.HAS_ANY));
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empSalaryField, new BigDecimal(20000), BasicFieldOperator.GREATER_THAN));

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empExpertiseMSField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));

            // No sort is given, so the comparison depends on both queries returning the five
            // matches in the same default order.
            SortField[] sortFields = new SortField[]{};

            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,5));

            Assert.assertTrue(compareEntitySet(es, wrs, formFieldSets));
            IS_COMMITTABLE.set(true);

        } finally {
            if (es != null) {
                es.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * The conditions are chained as and, then or, then and; how they group follows FieldCriteria's
     * and/or methods. From the data: keys above 1 are employees 2–10, certifications 0–5 belong to
     * employees 1–6, and salaries below 20000 belong to employees 7–10.
     */
    @Test
    public void complexFieldCriteriaWithSimpleSortTest() throws Exception {
        DataManager manager = null;
        EntitySet es = null;
        try {
            manager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1L, BasicFieldOperator.GREATER_THAN);

            // The first six entries of certIdsList are the certification record IDs of employees
            // 1–6, in course-code order.
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList(Arrays.asList(certIdsList.get(0), certIdsList.get(1), certIdsList.get(2), certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
            fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000), BasicFieldOperator.LESS_THAN));

            // Every employee has nationality "Indian", which the "Indi*" LIKE pattern is meant to
            // match, so this condition should not remove any seeded row.
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, new String("Indi*"), BasicFieldOperator.LIKE));

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()}));

            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,5));

            Assert.assertTrue(compareEntitySet(es, wrs, formFieldSets));
            IS_COMMITTABLE.set(true);

        } finally {
            if (es != null) {
                es.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * Uses the same chained criteria as the previous test, but with a STARTS_WITH "Indi" condition
     * and a three-key sort. Address lines are unique per employee, so the empId and salary keys
     * never act as tie-breakers. If compared as text, descending order runs "AddressLine1 9", 8, …
     * 2, then "AddressLine1 10", then "AddressLine1 1".
     */
    @Test
    public void complexSortFieldTest() throws Exception {
        DataManager manager = null;
        EntitySet es = null;
        try {
            manager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1L, BasicFieldOperator.GREATER_THAN);
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList(Arrays.asList(certIdsList.get(0), certIdsList.get(1), certIdsList.get(2), certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
            fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000), BasicFieldOperator.LESS_THAN));
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, new String("Indi"), BasicFieldOperator.STARTS_WITH));

            // Sort keys apply in array order: address line descending first, then key ascending,
            // then salary descending.
            SortField[] sortFields = {SortField.getInstance(empAddressLine1Field, false), SortField.getInstance(empIdField, true), SortField.getInstance(empSalaryField, false)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()}));
            // The address line is fetched as well as sorted on, so the compared values show the
            // order the sort produced.
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));

            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,5));

            // Both sides receive the same multi-key sort, so the check covers matching order as
            // well as matching values for the first five rows.
            Assert.assertTrue(compareEntitySet(es, wrs, formFieldSets));
            IS_COMMITTABLE.set(true);

        } finally {
            if (es != null) {
                es.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }
}

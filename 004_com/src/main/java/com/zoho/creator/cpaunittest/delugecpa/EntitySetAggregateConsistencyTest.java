/*
 * Checks that aggregate queries answered by a DataManager agree with QueryManager after inserts,
 * updates and deletes made through that DataManager. Aggregates covered are count, min, max,
 * distinct, sum, avg and median, over number, address, lookup, currency, percentage and CTC
 * fields. Before each test every record of the employee, department, certification, designation
 * and emergency-contact forms is deleted. Ten employees with empIds 1 to 10 and salaries 25000
 * down to 16000 are then stored, each linked to its own department, certification, designation,
 * contact and inline row, and the department record ids are collected in deptId order into
 * deptIdsList. A TestTransactionUtil transaction brackets each test, and a test sets
 * IS_COMMITTABLE only after its assertions pass. The median tests also read stored values back
 * through record queries, some compute the median through a FetchSet taken before the change, and
 * several tests expect DataValidationException for unsupported fields or criteria.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.Entity;
import com.zoho.creator.delugecpa.interfaces.EntitySet;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.zoho.creator.cpa.field.AggregateField.Operation.AVG;
import static com.zoho.creator.cpa.field.AggregateField.Operation.COUNT;
import static com.zoho.creator.cpa.field.AggregateField.Operation.DISTINCT;
import static com.zoho.creator.cpa.field.AggregateField.Operation.MAX;
import static com.zoho.creator.cpa.field.AggregateField.Operation.MEDIAN;
import static com.zoho.creator.cpa.field.AggregateField.Operation.MIN;
import static com.zoho.creator.cpa.field.AggregateField.Operation.SUM;
import static com.zoho.creator.cpa.operator.BasicFieldOperator.EQUAL;
import static com.zoho.creator.cpa.operator.BasicFieldOperator.IN;
import static com.zoho.creator.cpa.operator.BasicFieldOperator.NOT_EQUAL;
import static com.zoho.creator.cpa.util.CPAEnums.DataContext.CPA_UNITTEST;

/**
 * Static fields are shared by every test and filled once in initialize. Instance fields are
 * rebuilt per test because JUnit 4 creates a new instance for each test method, so deptIdsList
 * starts empty each time initializeData runs.
 */
public class EntitySetAggregateConsistencyTest {


    /**
     * Employee form descriptor and FormField handles, resolved once by id; tests pass
     * getFormCompId() of these to Record.set, Entity.updateValue, FieldCriteria and aggregate
     * queries.
     */
    private static DelugeCPATestApp.EmployeeForm employeeForm;
    private static FormField empRecordLinkIdField;
    private static FormField empIdField;
    private static FormField empNameField;
    /**
     * The address is handled as two separate FormFields, built from getAddressLine1 and
     * getAddressCity rather than from getId, so each sub-part can be set and filtered on its own.
     */
    private static FormField empAddressLine1Field;
    private static FormField empAddressCityField;
    private static FormField empNationalityField;
    private static FormField empWorkLocationField;
    private static FormField empPhoneNoField;
    private static FormField empSalaryField;
    private static FormField empExpertiseMSField;
    private static FormField empDeptSSLookupField;
    private static FormField empCertMSLookupField;
    /**
     * The inline subform field on the employee form and the blood group field inside that subform;
     * the second is resolved through the subform's own ZCForm in initialize.
     */
    private static FormField empPersonalDetailsInlineSubformField;
    private static FormField empPersonalDetailsInlineSubFormBloodGroupField;
    private static FormField empDesgBidirectionalLookupField;
    private static FormField empEmergencyContactSubFormField;
    private static FormField empIncentivePercentageField;
    private static FormField empCTCField;

    /**
     * Department form handles; deptIdField holds the numbers 101 to 110, which the related-field
     * aggregates read through the employee's department lookup.
     */
    private static DelugeCPATestApp.DepartmentForm departmentForm;
    private static FormField deptRecordLinkIdField;
    private static FormField deptIdField;
    private static FormField deptNameField;

    /**
     * Certification form handles, used only to build the certification row linked from each seeded
     * employee.
     */
    private static DelugeCPATestApp.CertificationsForm certificationsForm;
    private static FormField certRecordLinkIdField;
    private static FormField certCourseCodeField;
    private static FormField certNameField;

    /**
     * Designation form handles, used to build the designation row linked from each seeded
     * employee.
     */
    private static DelugeCPATestApp.DesignationForm designationForm;
    private static FormField desgRecordLinkIdField;
    private static FormField desgIdField;
    private static FormField desgNameField;
    private static FormField desgEmpEmployeeIdField;

    /**
     * Emergency contact form handles; each seeded employee gets one contact row with name
     * ContactN.
     */
    private static DelugeCPATestApp.EmergencyContactForm emergencyContactForm;
    private static FormField emergencyContactRecordLinkId;
    private static FormField emerContactNameField;
    private static FormField emerContactphoneNumberField;

    /**
     * ZCForm metadata for the same forms, fetched through CPAImplUtil.MMB; it supplies form ids
     * for Record.getInstance, deletes and queries, and is passed to fillRecordStatus.
     */
    private static ZCForm empForm;
    private static ZCForm empPersonalDetailsInlineSubform;
    private static ZCForm deptForm;
    private static ZCForm certForm;
    private static ZCForm desgForm;
    private static ZCForm emerForm;

    /**
     * Seed values indexed by the loop counter i in initializeData. idsList serves as both deptId
     * and desgId, so department i and designation i share the value 101 + i.
     */
    List<Long> idsList = new ArrayList<>(Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L));
    List<String> departmentNamesList = new ArrayList<>(Arrays.asList("General", "Marketing", "Finance", "Operations", "Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));
    /**
     * Course codes 1001 to 1010 for the certification rows, one per employee.
     */
    List<Long> courseCodeList = new ArrayList<>(Arrays.asList(1001l, 1002l, 1003l, 1004l, 1005l, 1006l, 1007l, 1008l, 1009l, 1010l));
    List<String> certificationNamesList = new ArrayList<>(Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect", "ITIL Foundation", "Citrix Certified Associate", "OCAJP", "Spring Professional Certification", "Project Management Professional"));
    /**
     * One blood group per inline row; values repeat ("O+" and "B+" twice), which the code does not
     * restrict.
     */
    List<String> bloodGroupList = new ArrayList<>(Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
    List<String> designationNamesList = new ArrayList<>(Arrays.asList("PAT", "PA", "Associate", "Senior Associate", "Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO"));

    /**
     * Record link ids of the ten departments in ascending deptId order, so index k belongs to
     * deptId 101 + k and to the employee with empId k + 1. Filled at the end of initializeData and
     * read by index in the lookup tests; get(9) needs all ten to be found.
     */
    List<Long> deptIdsList = new ArrayList<>();

    private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();


    /**
     * Resolves every FormField and ZCForm used by the tests once for the whole class. The blood
     * group field is reached in two steps: the subform ZCForm comes from getRefForm on the
     * employee form's subform field, and the field is then looked up in it by link name.
     * CURRENT_APP_LINK_NAME is set last and removed again in removeAppLinkName after all tests.
     */
    @BeforeClass
    public static void initialize() throws Exception {

        employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
        empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());
        departmentForm = DelugeCPATestApp.DepartmentForm.getInstance();
        deptRecordLinkIdField = FormField.getInstance(departmentForm.deptRecordLinkId.getId());
        certificationsForm = DelugeCPATestApp.CertificationsForm.getInstance();
        certRecordLinkIdField = FormField.getInstance(certificationsForm.certRecordLinkId.getId());
        designationForm = DelugeCPATestApp.DesignationForm.getInstance();
        desgRecordLinkIdField = FormField.getInstance(designationForm.desgRecordLinkId.getId());

        empIdField = FormField.getInstance(employeeForm.empId.getId());
        empNameField = FormField.getInstance(employeeForm.empName.getId());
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
        empIncentivePercentageField = FormField.getInstance(employeeForm.empIncentivePercentage.getId());
        empCTCField = FormField.getInstance(employeeForm.empCTC.getId());
        empEmergencyContactSubFormField = FormField.getInstance(employeeForm.empEmergencyContactSubForm.getId());

        emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
        emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
        emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
        emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());

        deptIdField = FormField.getInstance(departmentForm.deptId.getId());
        deptNameField = FormField.getInstance(departmentForm.deptName.getId());

        certCourseCodeField = FormField.getInstance(certificationsForm.certCourseCode.getId());
        certNameField = FormField.getInstance(certificationsForm.certName.getId());

        desgIdField = FormField.getInstance(designationForm.desgId.getId());
        desgNameField = FormField.getInstance(designationForm.desgName.getId());
        desgEmpEmployeeIdField = FormField.getInstance(designationForm.desgEmpEmployeeId.getId());

        // The casts to ZCForm assume MMB.getForm returns that type for these ids; a different type
        // would fail here with ClassCastException before any test runs.
        empForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
        deptForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
        certForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
        desgForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
        emerForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());

        // The subform field is found by link name on the employee ZCForm, and getRefForm gives the
        // form whose records are the inline rows built in initializeData.
        empPersonalDetailsInlineSubform = empForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
        empPersonalDetailsInlineSubFormBloodGroupField = FormField.getInstance(empPersonalDetailsInlineSubform.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());

        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");
    }

    /**
     * Rebuilds the same data before every test: clears the five forms, stores ten employees with
     * their linked records, then reads back the department record ids in deptId order. Every
     * assertion in the tests depends on these values: empId i + 1, salary 25000 - 1000 i,
     * incentive salary * 4 / 1000, and department deptId 101 + i linked only from that employee.
     */
    @Before
    public void initializeData() throws Exception {

        QueryManager queryManager = QueryManager.getInstance(CPA_UNITTEST);

        // Each delete uses record link id NOT_EQUAL null, which matches every record of the form
        // that has a link id. All five forms therefore start empty, and counts and sums in the
        // tests see only the ten seeded employees.
        queryManager.delete(empForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));

        queryManager.delete(deptForm.getFormId(), new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));

        queryManager.delete(certForm.getFormId(), new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));

        queryManager.delete(desgForm.getFormId(), new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));

        queryManager.delete(emerForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));

        // Only employee records are added to this RecordSet; the department, certification,
        // designation, contact and inline rows are attached to them as field values and never
        // added on their own.
        RecordSet wr = RecordSet.getInstance(empForm.getFormId());

        // Trace for i = 0: empId 1, salary 25000, incentive 100, deptId 101. For i = 9: empId 10,
        // salary 16000, incentive 64, deptId 110. The deletes on salary 16000, 17000 and 24000 and
        // on incentive 64 rely on these pairs.
        for (int i = 0; i < 10; i++) {
            Record deptRelRecord = Record.getInstance(deptForm.getFormId());
            deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
            deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
            // Each related record gets fillRecordStatus with its own form before it is linked to
            // the employee.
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
            // On the employee record fillRecordStatus runs before any field is set, unlike the
            // related records, where it runs after their fields are set.
            DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord, empForm);
            baseEmpRecord.set(empIdField.getFormCompId(), Long.valueOf(i + 1));
            baseEmpRecord.set(empNameField.getFormCompId(), "Person" + (i + 1));
            baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 " + (i + 1));
            baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City " + (i + 1));
            baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
            baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
            baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
            // Salaries fall by 1000 per employee: 25000, 24000, ..., 16000, each value held by
            // exactly one employee, so a delete by salary removes one record.
            long salary = 25000L - (i * 1000);
            baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
            baseEmpRecord.set(empExpertiseMSField.getFormCompId(), "JAVA");
            // Each employee links to freshly built department, certification and designation
            // records, so every department is referenced by exactly one employee until a test
            // changes a lookup.
            baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
            baseEmpRecord.set(empCertMSLookupField.getFormCompId(), certRelRecord);
            baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);
            // Long division: 25000 * 4 / 1000 = 100 and 17000 * 4 / 1000 = 68. Every seeded salary
            // is a multiple of 1000, so no remainder is dropped and incentives run 100 down to 64
            // in steps of 4.
            long incentive = (salary * 4) / 1000;
            baseEmpRecord.set(empIncentivePercentageField.getFormCompId(), new BigDecimal(incentive));

            // Contact rows are attached through the emergency contact subform field with names
            // Contact1 to Contact10 and one shared phone number.
            Record subFormRelRecord = Record.getInstance(emerForm.getFormId());
            subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i + 1));
            subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");
            DelugeLayerTestUtil.fillRecordStatus(subFormRelRecord, emerForm);
            baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), subFormRelRecord);

            // Inline rows get their Record_Status component set to 0 directly, found by label on
            // the subform, instead of going through fillRecordStatus as the other records do.
            Record inlineSubFormRelRecord = Record.getInstance(empPersonalDetailsInlineSubform.getFormId());
            inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), bloodGroupList.get(i));
            inlineSubFormRelRecord.set(empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(), Long.valueOf(0L));
            baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), inlineSubFormRelRecord);

            wr.addRecord(baseEmpRecord);
        }
        // One persist call stores all ten employees. The department query below expects to find
        // departments afterwards, so it relies on the attached related records being stored with
        // them.
        QueryManager.getInstance(CPA_UNITTEST).persistRecordSet(wr);

        // deptId BETWEEN 100 and 120 takes in all seeded values 101 to 110. The ascending sort
        // fixes the order of deptIdsList, so that index k maps to deptId 101 + k.
        FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[]{100L, 120L}, BasicFieldOperator.BETWEEN);
        SortField[] sortFieldsDept = new SortField[]{SortField.getInstance(deptIdField, true)};
        List<FormFieldSet> deptFormFieldSets = new ArrayList<>();
        // Only deptIdField is requested in the field set, yet the loop reads the record link id
        // from each record.
        deptFormFieldSets.add(FormFieldSet.getInstance(new Long[]{deptIdField.getFormCompId()}));
        RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept, sortFieldsDept, Range.getInstance(1, 10));
        Iterator<Optional<Record>> deptRecIditerator = wrsDept.getRecords();
        while (deptRecIditerator.hasNext()) {
            Optional<Record> optionalRecord = deptRecIditerator.next();
            // Absent entries are skipped, so deptIdsList would come up short and a later get(9)
            // would throw IndexOutOfBoundsException.
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                deptIdsList.add((Long) record.getValue(departmentForm.deptRecordLinkId.getId()));
            }
        }

        // Begun only after all seeding and the department read-back, so everything each test does
        // through DataManager happens inside this transaction.
        delugeTransactionUtil.beginTransaction();
    }

    /**
     * Runs after every test, including failing ones, so the transaction begun in initializeData is
     * always ended.
     */
    @After
    public void endTransaction() throws Exception {
        delugeTransactionUtil.endTransaction();
    }

    /**
     * Undoes the set in initialize once all tests of the class have run.
     */
    @AfterClass
    public static void removeAppLinkName() {
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
    }

    /**
     * Loads employees with empId 1 to 10, sorted ascending, and moves the first one (empId 1) to
     * empId 11, outside the range. COUNT over empId 1 to 10 from the DataManager must equal the
     * QueryManager count; with the update counted, 10 becomes 9. The entity, entity set and
     * manager are closed in finally in that order, even if the assertion fails.
     */
    @Test
    public void checkNumberFieldCountAfterUpdateInES() throws Exception {

        DataManager manager = null;
        Entity employeeEntityToUpdate = null;
        EntitySet esToUpdate = null;

        try {
            manager = new DataManager();
            // Inclusive range 1 to 10; the same criteria drives both the fetch and the aggregate,
            // so the updated record leaves the aggregate's scope.
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));

            // Fetch set over the employee form with the range and ascending empId sort; the entity
            // set on it loads only the empId field, which is the field being updated.
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            // Only the first entity is touched, which under the ascending sort is empId 1. If the
            // iterator is empty or the Optional is absent, nothing is updated and the comparison
            // runs on unchanged data.
            if (iteratorToUpdate.hasNext()) {
                Optional<Entity> optionalEntity = iteratorToUpdate.next();
                if (optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    employeeEntityToUpdate.updateValue(empIdField.getFormCompId(), 11L);
                }
            }

            // COUNT gets a null field argument. The same query object goes to both layers, so any
            // difference comes from how each one sees the pending update.
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, COUNT);
            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            // Reached only when the assertion passed; a failing or throwing test leaves
            // IS_COMMITTABLE unset for endTransaction.
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            if (employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * Inserts a new employee, empId 11 named Person11, through the manager. Its empId lies outside
     * 1 to 10, so COUNT over that range stays 10, and the DataManager result must not include the
     * new record either.
     */
    @Test
    public void checkNumberFieldCountAfterInsertInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            // getNewEntity gives an empty employee entity; only empId, name and record status are
            // set before insert.
            Entity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 11L);
            freshEmpEntity.updateValue(empNameField.getFormCompId(), "Person11");
            // fillRecordStatus is applied to the entity before insert, as it is for every seeded
            // record.
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);

            manager.insert(freshEmpEntity);

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, COUNT);
            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes empIds 2, 4, 6 and 8 with one IN criteria. COUNT over 1 to 10 should fall from 10 to
     * 6 in both layers.
     */
    @Test
    public void checkNumberFieldCountAfterDeleteInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            // Four even ids, all seeded and all inside the aggregate range, so each one removed
            // lowers the count by one.
            Long[] deletedEmpIds = {2L, 4L, 6L, 8L};
            manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, IN));

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, COUNT);
            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * The criteria ANDs empId 1 to 10 with city LIKE "Address*"; all seeded cities read "Address
     * City n", so all ten match. Changing the first one's city (empId 1) to "City 1" makes it fail
     * the LIKE, so the count becomes 9. The entity set loads only the city field, the one being
     * changed.
     */
    @Test
    public void checkCompositeFieldCountAfterUpdateInES() throws Exception {

        DataManager manager = null;
        Entity employeeEntityToUpdate = null;
        EntitySet esToUpdate = null;

        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            // and() returns the combined criteria, which replaces the variable and is then used
            // both for the fetch and for the aggregate.
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empAddressCityField, new String("Address*"), BasicFieldOperator.LIKE));
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressCityField.getFormCompId()}));

            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            if (iteratorToUpdate.hasNext()) {
                Optional<Entity> optionalEntity = iteratorToUpdate.next();
                if (optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    // "City 1" does not start with "Address", so after this change the record no
                    // longer satisfies the second half of the criteria.
                    employeeEntityToUpdate.updateValue(empAddressCityField.getFormCompId(), "City 1");
                }
            }

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, AggregateField.Operation.COUNT);
            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            if (employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * The range is widened to 1 to 20, so the new empId 11 is inside it. Its city "City 1" fails
     * LIKE "Address*", so the count stays at the ten seeded employees; the test thus exercises the
     * city half of the criteria on an inserted record.
     */
    @Test
    public void checkCompositeFieldCountAfterInsertInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            // Upper bound 20 instead of 10, so the empId half of the criteria alone would admit
            // the insert.
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 20L}, BasicFieldOperator.BETWEEN);
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empAddressCityField, new String("Address*"), BasicFieldOperator.LIKE));

            Entity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 11L);
            freshEmpEntity.updateValue(empAddressCityField.getFormCompId(), "City 1");
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);

            manager.insert(freshEmpEntity);

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, COUNT);
            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes by the exact city "Address City 5", which only empId 5 has. The count criteria here
     * is empId 1 to 10 without the LIKE, so it drops to 9.
     */
    @Test
    public void checkCompositeFieldCountAfterDeleteInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            // EQUAL on the composite city part; the seeded values differ by their trailing number,
            // so one record matches.
            manager.delete(empForm.getFormId(), new FieldCriteria(empAddressCityField, "Address City 5", EQUAL));

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, COUNT);
            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Two entity sets are opened on the same criteria, sort and size 5; only the first is updated,
     * switching empId 1's department to the record of deptId 105. A lookup change does not affect
     * COUNT over empId 1 to 10, so both layers should report 10 while a second entity set over the
     * same records is open. Both sets, the entity and the manager are closed in finally.
     */
    @Test
    public void checkLookupFieldCountAfterUpdateInES() throws Exception {

        DataManager manager = null;
        Entity employeeEntityToUpdate = null;
        EntitySet esToUpdate = null;
        EntitySet esEmp = null;

        try {
            manager = new DataManager();
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsEmp = new SortField[]{SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));

            // The fourth argument is 5 here, while the other tests pass 10.
            FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);

            // Built from the same arguments as fsEmpToUpdate and opened before the update; it is
            // closed in finally after esToUpdate.
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);

            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            if (iteratorToUpdate.hasNext()) {
                Optional<Entity> optionalEntity = iteratorToUpdate.next();
                if (optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    // deptIdsList.get(4) is the record id of deptId 105, which empId 5 already
                    // links to, so after this update two employees share that department.
                    employeeEntityToUpdate.updateValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(4));
                }
            }

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteriaEmp, COUNT);
            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            // Resources are closed in reverse order of use: the updated entity, then each entity
            // set, then the manager.
            if (employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * Inserts empId 11 linked to the department with deptId 105. With the range widened to 1 to 20
     * the new record counts, so COUNT becomes 11.
     */
    @Test
    public void checkLookupFieldCountAfterInsertInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 20L}, BasicFieldOperator.BETWEEN);

            Entity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 11L);
            freshEmpEntity.updateValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(4));
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);

            manager.insert(freshEmpEntity);

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, COUNT);
            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes every employee whose department lookup holds the record id of deptId 105; after
     * seeding only empId 5 does. COUNT over 1 to 20 becomes 9.
     */
    @Test
    public void checkLookupFieldCountAfterDeleteInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 20L}, BasicFieldOperator.BETWEEN);

            manager.delete(empForm.getFormId(), new FieldCriteria(empDeptSSLookupField, deptIdsList.get(4), EQUAL));

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, COUNT);
            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * empId 1's salary goes from 25000 to 20. MIN of salary over empId 1 to 10 then falls from
     * 16000 (empId 10) to 20, and both layers must agree.
     */
    @Test
    public void checkCurrencyMinValueAfterUpdateInES() throws Exception {

        DataManager manager = null;
        Entity employeeEntityToUpdate = null;
        EntitySet esToUpdate = null;

        try {
            manager = new DataManager();

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSet = new ArrayList<>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));

            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            if (iteratorToUpdate.hasNext()) {
                Optional<Entity> optionalEntity = iteratorToUpdate.next();
                if (optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    // BigDecimal to match the type the seed stores for salary.
                    employeeEntityToUpdate.updateValue(empSalaryField.getFormCompId(), new BigDecimal(20L));
                }
            }

            // MIN is taken on the salary field itself, the same field that was updated.
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, MIN);

            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            if (employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * Inserts a second record with empId 10 and salary 2500. It is inside the range, so MIN over 1
     * to 10 becomes 2500; the seeded empId 10 remains alongside it.
     */
    @Test
    public void checKCurrencyMinValueAfterInsertInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            Entity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            // Reuses empId 10, so two records in range now share that id.
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 10L);
            freshEmpEntity.updateValue(empSalaryField.getFormCompId(), new BigDecimal(2500L));
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);

            manager.insert(freshEmpEntity);

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, MIN);

            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes salary 16000, held only by empId 10 (i = 9), so MIN over the remaining nine becomes
     * 17000 from empId 9.
     */
    @Test
    public void checkCurrencyMinValueAfterDeleteInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            // EQUAL with a BigDecimal of 16000; exactly one seeded salary has that value.
            manager.delete(empForm.getFormId(), new FieldCriteria(empSalaryField, new BigDecimal(16000L), EQUAL));

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, MIN);

            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Aggregates the deptId of each employee's department, reached through a RelationshipPath on
     * the department lookup, rather than the lookup value. Moving empId 1 from deptId 101 to 105
     * raises MIN from 101 to 102.
     */
    @Test
    public void checkLookupFieldMinValueAfterUpdateInES() throws Exception {

        DataManager manager = null;
        Entity employeeEntityToUpdate = null;
        EntitySet esToUpdate = null;

        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSet = new ArrayList<>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));

            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            if (iteratorToUpdate.hasNext()) {
                Optional<Entity> optionalEntity = iteratorToUpdate.next();
                if (optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    employeeEntityToUpdate.updateValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(4));
                }
            }

            // FormField.getInstance(path, fieldId) names deptId as seen from an employee through
            // its lookup; the same construction is used in every related-field aggregate below.
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(employeeForm.empDeptSSLookup.getId()), deptIdField.getFormCompId()), fieldCriteria, MIN);

            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            if (employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * Inserts empId 10 linked to deptIdsList.get(1), deptId 102. MIN of the related deptId stays
     * 101 because empId 1 still links to 101.
     */
    @Test
    public void checkLookupFieldMinValueAfterInsertInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            Entity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 10L);
            freshEmpEntity.updateValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(1));
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);

            manager.insert(freshEmpEntity);

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(employeeForm.empDeptSSLookup.getId()), deptIdField.getFormCompId()), fieldCriteria, MIN);

            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes the employees whose lookup holds the record id of deptId 101, which is only empId 1;
     * MIN of the related deptId rises to 102.
     */
    @Test
    public void checkLookupMinValueAfterDeleteInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            manager.delete(empForm.getFormId(), new FieldCriteria(empDeptSSLookupField, deptIdsList.get(0), EQUAL));

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(employeeForm.empDeptSSLookup.getId()), deptIdField.getFormCompId()), fieldCriteria, MIN);

            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * empId 1's incentive goes from 100 to 8, below the seeded minimum 64, so MIN over 1 to 10
     * becomes 8. The entity set loads only the incentive field.
     */
    @Test
    public void checkPercentageFieldMinValueAfterUpdateInES() throws Exception {

        DataManager manager = null;
        Entity employeeEntityToUpdate = null;
        EntitySet esToUpdate = null;

        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSet = new ArrayList<>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empIncentivePercentageField.getFormCompId()}));

            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            if (iteratorToUpdate.hasNext()) {
                Optional<Entity> optionalEntity = iteratorToUpdate.next();
                if (optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    employeeEntityToUpdate.updateValue(empIncentivePercentageField.getFormCompId(), new BigDecimal(8));
                }
            }

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIncentivePercentageField, fieldCriteria, MIN);

            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            if (employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * Adds another empId 10 with incentive 8 and nothing else but record status. It is in range,
     * so MIN becomes 8; its salary is left unset.
     */
    @Test
    public void checkPercentageFieldMinValueAfterInsertInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            Entity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 10L);
            freshEmpEntity.updateValue(empIncentivePercentageField.getFormCompId(), new BigDecimal(8L));
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);

            manager.insert(freshEmpEntity);

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIncentivePercentageField, fieldCriteria, MIN);

            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Incentive 64 belongs only to empId 10 (16000 * 4 / 1000). Deleting it leaves 68 from empId 9
     * as the MIN.
     */
    @Test
    public void checkPercentageMinValueAfterDeleteInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            manager.delete(empForm.getFormId(), new FieldCriteria(empIncentivePercentageField, new BigDecimal(64l), EQUAL));

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIncentivePercentageField, fieldCriteria, MIN);

            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Raises empId 1's salary from 25000 to 40000 but takes MAX of empCTCField, a field the test
     * never writes. The two layers must give the same MAX after the salary change.
     */
    @Test
    public void checkFormulaMaxValueAfterUpdateInES() throws Exception {

        DataManager manager = null;
        Entity employeeEntityToUpdate = null;
        EntitySet esToUpdate = null;

        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSet = new ArrayList<>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));

            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            if (iteratorToUpdate.hasNext()) {
                Optional<Entity> optionalEntity = iteratorToUpdate.next();
                if (optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    employeeEntityToUpdate.updateValue(empSalaryField.getFormCompId(), new BigDecimal(40000));
                }
            }

            // The aggregated field differs from the updated one; only salary appears in the loaded
            // field set.
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, MAX);

            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            if (employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * Inserts another empId 10 with salary 40000 and compares MAX of empCTCField over 1 to 10,
     * which now includes the new record.
     */
    @Test
    public void checkFormulaMaxValueAfterInsertInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            Entity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 10L);
            freshEmpEntity.updateValue(empSalaryField.getFormCompId(), new BigDecimal(40000L));
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);

            manager.insert(freshEmpEntity);

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, MAX);

            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes salary 25000, which is only empId 1, and compares MAX of empCTCField over the nine
     * remaining employees.
     */
    @Test
    public void checkFormulaMaxValueAfterDeleteInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            manager.delete(empForm.getFormId(), new FieldCriteria(empSalaryField, new BigDecimal(25000l), EQUAL));

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, MAX);

            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * empId 1 moves to deptIdsList.get(9), deptId 110, which empId 10 already has. MAX of the
     * related deptId stays 110, now held by two employees.
     */
    @Test
    public void checkLookupFieldMaxValueAfterUpdateInES() throws Exception {

        DataManager manager = null;
        Entity employeeEntityToUpdate = null;
        EntitySet esToUpdate = null;

        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSet = new ArrayList<>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));

            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            if (iteratorToUpdate.hasNext()) {
                Optional<Entity> optionalEntity = iteratorToUpdate.next();
                if (optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    employeeEntityToUpdate.updateValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(9));
                }
            }

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(employeeForm.empDeptSSLookup.getId()), deptIdField.getFormCompId()), fieldCriteria, MAX);

            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            if (employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * Inserts another empId 10 linked to deptId 110; MAX stays 110 and is held by both empId 10
     * records.
     */
    @Test
    public void checkLookupFieldMaxValueAfterInsertInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            Entity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 10L);
            freshEmpEntity.updateValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(9));
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);

            manager.insert(freshEmpEntity);

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(employeeForm.empDeptSSLookup.getId()), deptIdField.getFormCompId()), fieldCriteria, MAX);

            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Only empId 10 links to deptId 110, so deleting by that lookup removes one employee and MAX
     * of the related deptId drops to 109.
     */
    @Test
    public void checkLookupFieldMaxValueAfterDeleteInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            manager.delete(empForm.getFormId(), new FieldCriteria(empDeptSSLookupField, deptIdsList.get(9), EQUAL));

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(employeeForm.empDeptSSLookup.getId()), deptIdField.getFormCompId()), fieldCriteria, MAX);

            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * The entity set loads only salary, yet the field changed is empId: empId 1 becomes 6. Ten
     * records stay in range but hold only nine different empId values, 2 to 10, with 6 twice, and
     * DISTINCT over empId must agree in both layers.
     */
    @Test
    public void checkDistinctNumberValueAfterUpdateInES() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdate = null;
        EntitySet esToUpdate = null;

        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            // The field set lists salary while the update below writes empId; the test keeps this
            // pairing.
            List<FormFieldSet> formFieldSet = new ArrayList<>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));

            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            if (iteratorToUpdate.hasNext()) {
                Optional<Entity> optionalEntity = iteratorToUpdate.next();
                if (optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    // 6 is already held by a seeded employee, so the update creates a duplicate
                    // inside the range.
                    employeeEntityToUpdate.updateValue(empIdField.getFormCompId(), 6L);
                }
            }

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, DISTINCT);
            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            if (employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * Adds another empId 10 with salary 25000, the same as empId 1. Eleven records in range then
     * hold ten different salary values, and DISTINCT over salary is compared.
     */
    @Test
    public void checkDistinctNumberValueAfterInsertInES() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            Entity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 10L);
            freshEmpEntity.updateValue(empSalaryField.getFormCompId(), new BigDecimal(25000L));
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);

            manager.insert(freshEmpEntity);

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, DISTINCT);
            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * SUM of empId over 1 to 10 is 55 after seeding. Moving empId 1 to 6 keeps the record in
     * range: 55 - 1 + 6 = 60.
     */
    @Test
    public void checkSumAfterUpdateInES() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdate = null;
        EntitySet esToUpdate = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSet = new ArrayList<>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));

            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            if (iteratorToUpdate.hasNext()) {
                Optional<Entity> optionalEntity = iteratorToUpdate.next();
                if (optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    employeeEntityToUpdate.updateValue(empIdField.getFormCompId(), 6L);
                }
            }

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, SUM);
            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            if (employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * A new empId 10 inside the range adds 10: 55 + 10 = 65. The salary set on it does not enter
     * this sum.
     */
    @Test
    public void checkSumAfterInsertInES() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            Entity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 10L);
            freshEmpEntity.updateValue(empSalaryField.getFormCompId(), new BigDecimal(40000L));
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);

            manager.insert(freshEmpEntity);

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, SUM);
            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Removing 2, 4, 6 and 8 (together 20) leaves 55 - 20 = 35.
     */
    @Test
    public void checkSumAfterDeleteInES() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            Long[] deletedEmpIds = {2L, 4L, 6L, 8L};
            manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, IN));

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, SUM);
            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Related deptIds 101 to 110 sum to 1055. Switching empId 1 from 101 to 105 gives 1055 - 101 +
     * 105 = 1059.
     */
    @Test
    public void checkLookupSumAfterUpdateInES() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdate = null;
        EntitySet esToUpdate = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSet = new ArrayList<>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));

            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            if (iteratorToUpdate.hasNext()) {
                Optional<Entity> optionalEntity = iteratorToUpdate.next();
                if (optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    employeeEntityToUpdate.updateValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(4));
                }
            }

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(employeeForm.empDeptSSLookup.getId()), deptIdField.getFormCompId()), fieldCriteria, SUM);
            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            if (employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * A new empId 10 linked to deptId 105 adds 105: 1055 + 105 = 1160.
     */
    @Test
    public void checkLookupSumAfterInsertInES() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            Entity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 10L);
            freshEmpEntity.updateValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(4));
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);

            manager.insert(freshEmpEntity);

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(employeeForm.empDeptSSLookup.getId()), deptIdField.getFormCompId()), fieldCriteria, SUM);
            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Only empId 5 links to deptId 105; deleting it gives 1055 - 105 = 950.
     */
    @Test
    public void checkLookupSumAfterDeleteInES() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            manager.delete(empForm.getFormId(), new FieldCriteria(empDeptSSLookupField, deptIdsList.get(4), EQUAL));

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(employeeForm.empDeptSSLookup.getId()), deptIdField.getFormCompId()), fieldCriteria, SUM);
            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * The range is only empId 1 to 2, so the fetch yields two employees. Moving empId 1 to 6 takes
     * it out of range: AVG goes from (1 + 2) / 2 = 1.5 to 2, from empId 2 alone.
     */
    @Test
    public void checkAvgAfterUpdateInES() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdate = null;
        EntitySet esToUpdate = null;
        try {
            manager = new DataManager();
            // Narrower than the other tests' range; with 1 to 10, moving to 6 would not remove the
            // record from the average.
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 2L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSet = new ArrayList<>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));

            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            if (iteratorToUpdate.hasNext()) {
                Optional<Entity> optionalEntity = iteratorToUpdate.next();
                if (optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    employeeEntityToUpdate.updateValue(empIdField.getFormCompId(), 6L);
                }
            }

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AVG);
            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            if (employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * In-range empIds become 1 to 10 plus another 10: AVG = 65 / 11, about 5.91.
     */
    @Test
    public void checkAvgAfterInsertInES() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            Entity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 10L);
            freshEmpEntity.updateValue(empSalaryField.getFormCompId(), new BigDecimal(40000L));
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);

            manager.insert(freshEmpEntity);

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AVG);
            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Left in range are 1, 3, 5, 7, 9 and 10: AVG = 35 / 6, about 5.83.
     */
    @Test
    public void checkAvgAfterDeleteInES() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            Long[] deletedEmpIds = {2L, 4L, 6L, 8L};
            manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, IN));

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AVG);
            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }


    /**
     * Chains an update, an insert and a delete inside one DataManager before comparing. empId 1
     * becomes 9, a new empId 10 with salary 40000 is inserted, then every empId 9 or 10 is
     * deleted. If the delete sees both pending changes it removes four records (the moved one,
     * seeded 9 and 10, and the new 10), leaving 2 to 8: AVG = 35 / 7 = 5.
     */
    @Test
    public void checkAvgConsistencyComplexCase() throws Exception {

        DataManager manager = null;
        Entity employeeEntityToUpdate = null;
        EntitySet esToUpdate = null;

        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSet = new ArrayList<>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));

            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            if (iteratorToUpdate.hasNext()) {
                Optional<Entity> optionalEntity = iteratorToUpdate.next();
                if (optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    employeeEntityToUpdate.updateValue(empIdField.getFormCompId(), 9L);
                }
            }

            Entity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 10L);
            freshEmpEntity.updateValue(empSalaryField.getFormCompId(), new BigDecimal(40000L));
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);

            // The insert happens while the updated entity is still open, before the finally block
            // closes it.
            manager.insert(freshEmpEntity);

            // Evaluated after the update and insert above, so its result depends on whether it
            // matches the entity moved to 9 and the newly inserted 10.
            Long[] deletedEmpIds = {9l, 10L};
            manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, IN));

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AVG);
            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            if (employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * Expects DataValidationException for MAX on the multi-select expertise field. The criteria
     * empId NOT_EQUAL null matches every employee. The exception may come from either
     * getAggregateSet call; when it does, the assertion and IS_COMMITTABLE are never reached.
     */
    @Test(expected = DataValidationException.class)
    public void checkMultiSelectFieldMaxValueInES() throws Exception {

        try (DataManager manager = new DataManager()) {

            // NOT_EQUAL null is the same match-all form used to clear the forms in initializeData.
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, NOT_EQUAL);

            // A fresh FormField built from the component id is passed instead of
            // empExpertiseMSField itself.
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(empExpertiseMSField.getFormCompId()), fieldCriteria, MAX);
            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    // A raw table-column criteria on an aggregate query is expected to be rejected
    @Test(expected = DataValidationException.class)
    public void checkUsingMickeyCriteriaInAQ() throws Exception {

        // Passes as soon as any DataValidationException is thrown inside this block, whether while
        // building the query or when either layer evaluates it.
        try (DataManager manager = new DataManager()) {
            // Built by hand with one COUNT on empId instead of through
            // DelugeLayerTestUtil.getAggregateQuery; only setCriteria departs from what the
            // helper-based tests use.
            AggregateQuery aggregateQuery = AggregateQuery.getInstance(empForm.getFormId());
            FormField empNoField = FormField.getInstance(empIdField.getFormCompId());
            AggregateField countField = AggregateField.getInstance(empNoField, COUNT);
            aggregateQuery.addAggregateField(countField);
            // The Criteria names a table and column directly instead of a FormField.
            aggregateQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), null, 0));

            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(
                    manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery)));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * empId 1 (first under the ascending sort) becomes 50, outside the range, so in-range values
     * are 2 to 10 and the median is 6. Both checks run while the entity is still open.
     * testAggregateQuery must return true, and reading back empId 50 must give exactly [50].
     */
    @Test
    public void checkNumberFieldMedianValueAfterUpdate() throws Exception {
        Long newValue = 50L;
        try (DataManager manager = new DataManager()) {
            // Retrieve existing records (with empId from 1 to 10) of EmployeeForm and update the first one (empId 1)
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            SortField[] sortFields = {new SortField(empIdField, true)};
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            // Nested try-with-resources close the entity, then the entity set, then the manager,
            // in reverse order of opening, replacing the finally blocks of the earlier tests.
            try (EntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets)) {
                Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
                if (iteratorToUpdate.hasNext()) {
                    Optional<Entity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        // The entity is closed only after both assertions inside this block have
                        // run.
                        try (Entity entityToUpdate = optionalEntity.get()) {
                            entityToUpdate.updateValue(empIdField.getFormCompId(), newValue);
                            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, MEDIAN);
                            Assert.assertTrue("Median Consistency Test after update on Number field", DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));
                            // Null sort and range. One match is expected because no seeded
                            // employee had empId 50.
                            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empIdField, newValue, EQUAL), null, null);
                            Assert.assertTrue("Persistence Test after update on Number field", DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery));
                        }
                    }
                }
            }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * empId 50 is outside 1 to 10, so the median over that range still comes from the ten seeded
     * values, middle pair 5 and 6. The insert is read back first, and that check must pass before
     * the median is compared.
     */
    @Test
    public void checkNumberFieldMedianValueAfterInsert() throws Exception {
        Long newValue = 50L;
        try (DataManager manager = new DataManager()) {
            Entity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), newValue);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);
            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
                    Collections.singletonList(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()})),
                    new FieldCriteria(empIdField, newValue, EQUAL), null, null);
            Assert.assertTrue("Persistence Test after insert on Number field",
                    DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery));

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, MEDIAN);
            Assert.assertTrue("Median Consistency Test after insert on Number field",
                    DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Remaining in range after removing 2, 4, 6 and 8 are 1, 3, 5, 7, 9 and 10, middle pair 5 and
     * 7.
     */
    @Test
    public void checkNumberFieldMedianValueAfterDelete() throws Exception {
        try (DataManager manager = new DataManager()) {
            // Delete four records of EmployeeForm (empIds 2, 4, 6 and 8) and
            // test median query based on empId.
            Long[] deletedEmpIds = {2L, 4L, 6L, 8L};
            FieldCriteria deleteCriteria = new FieldCriteria(empIdField, deletedEmpIds, IN);
            manager.delete(empForm.getFormId(), deleteCriteria);
            // The IN criteria used for the delete is reused as a query; zero rows confirms all
            // four records are gone before the median is compared.
            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),
                    Collections.singletonList(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()})),
                    deleteCriteria, null, null);
            Assert.assertEquals("Persistence Test after delete on Number field", 0, recordSet.size());

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, MEDIAN);
            Assert.assertTrue("Median Consistency Test after delete on Number field",
                    DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Same update as in the non-FetchSet median test, empId 1 to 50, but the median goes through
     * testMedianUsingFS with fsToUpdate. The FetchSet was built with the 1 to 10 criteria, while
     * the criteria passed alongside it is 1 to 50, so in-range values are 2 to 10 and 50, middle
     * pair 6 and 7.
     */
    @Test
    public void checkNumberFieldMedianValueAfterUpdateUsingFS() throws Exception {
        Long newValue = 50L;
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            SortField[] sortFields = {new SortField(empIdField, true)};
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            try (EntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets)) {
                Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
                if (iteratorToUpdate.hasNext()) {
                    Optional<Entity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        try (Entity entityToUpdate = optionalEntity.get()) {
                            entityToUpdate.updateValue(empIdField.getFormCompId(), newValue);
                            // The criteria passed here differs from the one the FetchSet was built
                            // with; a narrower one would drop the updated record.
                            DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after update on Number field Using FS", manager, fsToUpdate, empIdField, new FieldCriteria(empIdField, new Long[]{1L, 50L}, BasicFieldOperator.BETWEEN));
                            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empIdField, newValue, EQUAL), null, null);
                            Assert.assertTrue("Persistence Test after update on Number field Using FS", DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery));
                        }
                    }
                }
            }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * The FetchSet is taken before the insert, with no sort. testMedianUsingFS then gets it with
     * the 1 to 10 criteria, which leaves out the inserted empId 50.
     */
    @Test
    public void checkNumberFieldMedianValueAfterInsertUsingFS() throws Exception {
        Long newValue = 50L;
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            // Null sort field array, unlike the update variants, which sort by empId.
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
            Entity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), newValue);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
                    Collections.singletonList(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()})),
                    new FieldCriteria(empIdField, newValue, EQUAL), null, null);
            Assert.assertTrue("Persistence Test after insert on Number field Using FS",
                    DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery));

            DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after insert on Number field Using FS", manager, fs, empIdField, fieldCriteria);

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * The FetchSet is built before deleting empIds 2, 4, 6 and 8 and handed unchanged to
     * testMedianUsingFS after the delete, with the same 1 to 10 criteria.
     */
    @Test
    public void checkNumberFieldMedianValueAfterDeleteUsingFS() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
            // Delete four records of EmployeeForm (empIds 2, 4, 6 and 8) and
            // test median value using FS
            Long[] deletedEmpIds = {2L, 4L, 6L, 8L};
            FieldCriteria deleteCriteria = new FieldCriteria(empIdField, deletedEmpIds, IN);
            manager.delete(empForm.getFormId(), deleteCriteria);
            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),
                    Collections.singletonList(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()})),
                    deleteCriteria, null, null);
            Assert.assertEquals("Persistence Test after delete on Number field Using FS", 0, recordSet.size());

            DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after delete on Number field Using FS", manager, fs, empIdField, fieldCriteria);

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * The fetch has no sort, so which employee's salary becomes 26000 is not fixed by this code.
     * 26000 is above every seeded salary (maximum 25000), so the read-back by salary 26000 must
     * return exactly one value. The new value is a Double, where the seed used BigDecimal.
     */
    @Test
    public void checkCurrencyFieldMedianValueAfterUpdate() throws Exception {
        Double newValue = 26000.0;
        try (DataManager manager = new DataManager()) {
            // Retrieve existing records (with empId from 1 to 10) of EmployeeForm and update one record's salary to 26000
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            // No sort is passed, so the entity updated below is whichever the entity set yields
            // first.
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
            try (EntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets)) {
                Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
                if (iteratorToUpdate.hasNext()) {
                    Optional<Entity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        try (Entity entityToUpdate = optionalEntity.get()) {
                            // A Double goes to updateValue here; the read-back compares against
                            // the same Double.
                            entityToUpdate.updateValue(empSalaryField.getFormCompId(), newValue);
                            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, MEDIAN);
                            Assert.assertTrue("Median Consistency Test after update on Currency field", DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));
                            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empSalaryField, newValue, EQUAL), null, null);
                            Assert.assertTrue("Persistence Test after update on Currency field", DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery));
                        }
                    }
                }
            }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Inserts empIds 11 and 12 with salaries 2500 and 2200, both outside 1 to 10, so the median
     * over that range stays that of 16000 to 25000, middle pair 20000 and 21000. The read-back
     * over empId 11 to 12 passes the expected salaries in insert order.
     */
    @Test
    public void checkCurrencyFieldMedianValueAfterInsert() throws Exception {
        Double firstValue = 2500.0;
        Double secondValue = 2200.0;
        try (DataManager manager = new DataManager()) {
            // Insert two records into EmployeeForm (with empIds 11 and 12) and test the median value
            Entity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 11L);
            freshEmpEntity.updateValue(empSalaryField.getFormCompId(), firstValue);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);

            freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 12L);
            freshEmpEntity.updateValue(empSalaryField.getFormCompId(), secondValue);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);

            // BETWEEN 11 and 12 selects just the two inserted records; seeded empIds stop at 10.
            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
                    Collections.singletonList(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()})),
                    new FieldCriteria(empIdField, new Long[]{11L, 12L}, BasicFieldOperator.BETWEEN), null, null);
            Assert.assertTrue("Persistence Test after insert on Currency field",
                    DelugeLayerTestUtil.compareValues(Arrays.asList(firstValue, secondValue), recordQuery));

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, MEDIAN);
            Assert.assertTrue("Median Consistency Test after insert on Currency field",
                    DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Salaries 16000 and 17000 belong to empIds 10 and 9. The eight left in range run 18000 to
     * 25000, middle pair 21000 and 22000. Double values are used in the IN criteria.
     */
    @Test
    public void checkCurrencyFieldMedianValueAfterDelete() throws Exception {
        Double[] deletedSalaries = {16000.0, 17000.0};
        try (DataManager manager = new DataManager()) {
            // Delete two records of EmployeeForm having the salaries 16000 and 17000
            FieldCriteria deleteCriteria = new FieldCriteria(empSalaryField, deletedSalaries, IN);
            manager.delete(empForm.getFormId(), deleteCriteria);
            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),
                    Collections.singletonList(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()})),
                    deleteCriteria, null, null);
            Assert.assertEquals("Persistence Test after delete on Currency field", 0, recordSet.size());

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, MEDIAN);
            Assert.assertTrue("Median Consistency Test after delete on Currency field",
                    DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Same unsorted update of one salary to 26000 as the non-FetchSet currency test, but the
     * median goes through testMedianUsingFS with fsToUpdate and the unchanged 1 to 10 criteria.
     */
    @Test
    public void checkCurrencyFieldMedianValueAfterUpdateUsingFS() throws Exception {
        Double newValue = 26000.0;
        try (DataManager manager = new DataManager()) {
            // Retrieve existing records (with empId from 1 to 10) of EmployeeForm and update one record's salary to 26000
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
            try (EntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets)) {
                Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
                if (iteratorToUpdate.hasNext()) {
                    Optional<Entity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        try (Entity entityToUpdate = optionalEntity.get()) {
                            entityToUpdate.updateValue(empSalaryField.getFormCompId(), newValue);
                            // Called while the updated entity is still open inside its try block.
                            DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after update on Currency field Using FS", manager, fsToUpdate, empSalaryField, fieldCriteria);
                            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empSalaryField, newValue, EQUAL), null, null);
                            Assert.assertTrue("Persistence Test after update on Currency field Using FS", DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery));
                        }
                    }
                }
            }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * The FetchSet is taken before empIds 11 and 12 are inserted; both fall outside its 1 to 10
     * criteria, so the median is still taken over the ten seeded salaries.
     */
    @Test
    public void checkCurrencyFieldMedianValueAfterInsertUsingFS() throws Exception {
        Double firstValue = 2500.0;
        Double secondValue = 2200.0;
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
            Entity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 11L);
            freshEmpEntity.updateValue(empSalaryField.getFormCompId(), firstValue);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);

            freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 12L);
            freshEmpEntity.updateValue(empSalaryField.getFormCompId(), secondValue);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
                    Collections.singletonList(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()})),
                    new FieldCriteria(empIdField, new Long[]{11L, 12L}, BasicFieldOperator.BETWEEN), null, null);
            Assert.assertTrue("Persistence Test after insert on Currency field using FS",
                    DelugeLayerTestUtil.compareValues(Arrays.asList(firstValue, secondValue), recordQuery));

            DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after insert on Currency field using FS", manager, fs, empSalaryField, fieldCriteria);

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * The FetchSet is built before salaries 16000 and 17000 (empIds 10 and 9) are deleted; zero
     * rows must remain for those salaries before the FetchSet median is compared.
     */
    @Test
    public void checkCurrencyFieldMedianValueAfterDeleteUsingFS() throws Exception {
        Double[] deletedSalaries = {16000.0, 17000.0};
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
            // Delete (using delete API) two records with the salaries 16000 and 17000
            FieldCriteria deleteCriteria = new FieldCriteria(empSalaryField, deletedSalaries, IN);
            manager.delete(empForm.getFormId(), deleteCriteria);
            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),
                    Collections.singletonList(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()})),
                    deleteCriteria, null, null);
            Assert.assertEquals("Persistence Test after delete on Currency field using FS", 0, recordSet.size());

            DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after delete on Currency field Using FS", manager, fs, empSalaryField, fieldCriteria);

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Sorted by empId, so the first two entities are empIds 1 and 2. Their salaries 25000 and
     * 24000 become 36000 and 40000. Each entity is closed by its own try block before the next is
     * read, and the median of empCTCField is compared after both changes while the entity set is
     * still open.
     */
    @Test
    public void checkFormulaFieldMedianValueAfterUpdate() throws Exception {
        Double firstValue = 36000.0;
        Double secondValue = 40000.0;
        try (DataManager manager = new DataManager()) {
            // Retrieve existing records (with empId from 1 to 10) of EmployeeForm and update the salaries of the first two records
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            SortField[] sortFields = {new SortField(empIdField, true)};
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            try (EntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets)) {
                Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
                if (iteratorToUpdate.hasNext()) {
                    Optional<Entity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        try (Entity entityToUpdate = optionalEntity.get()) {
                            entityToUpdate.updateValue(empSalaryField.getFormCompId(), firstValue);
                        }
                    }
                }
                // A second, independent step on the same iterator; if only one entity exists, just
                // one salary is changed.
                if (iteratorToUpdate.hasNext()) {
                    Optional<Entity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        try (Entity entityToUpdate = optionalEntity.get()) {
                            entityToUpdate.updateValue(empSalaryField.getFormCompId(), secondValue);
                        }
                    }
                }
                // Median on empCTCField, while the changes touched only salary.
                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, MEDIAN);
                Assert.assertTrue("Median Consistency Test after update on Formula field", DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));
                // IN on both new salaries; the expected list holds them in update order, 36000
                // then 40000.
                RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empSalaryField, new Double[]{firstValue, secondValue}, IN), null, null);
                Assert.assertTrue("Persistence Test after update on Formula field", DelugeLayerTestUtil.compareValues(Arrays.asList(firstValue, secondValue), recordQuery));
            }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Three new employees, empIds 11 to 13, with salaries 14000, 23000 and 40000. The read-back
     * over 11 to 13 must return them in insert order, then the median of empCTCField is compared
     * over all thirteen.
     */
    @Test
    public void checkFormulaFieldMedianValueAfterInsert() throws Exception {
        Double firstValue = 14000.0;
        Double secondValue = 23000.0;
        Double thirdValue = 40000.0;
        try (DataManager manager = new DataManager()) {
            // Insert three records into EmployeeForm (with empIds 11, 12, and 13) with salaries 14000, 23000, and 40000 and test the median value
            Entity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 11L);
            freshEmpEntity.updateValue(empSalaryField.getFormCompId(), firstValue);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);

            freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 12L);
            freshEmpEntity.updateValue(empSalaryField.getFormCompId(), secondValue);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);

            freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 13L);
            freshEmpEntity.updateValue(empSalaryField.getFormCompId(), thirdValue);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
                    Collections.singletonList(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()})),
                    new FieldCriteria(empIdField, new Long[]{11L, 13L}, BasicFieldOperator.BETWEEN), null, null);
            Assert.assertTrue("Persistence Test after insert on Formula field",
                    DelugeLayerTestUtil.compareValues(Arrays.asList(firstValue, secondValue, thirdValue), recordQuery));

            // Widened to 1 to 13 so that all three inserts join the ten seeded employees in the
            // median.
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 13L}, BasicFieldOperator.BETWEEN);
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, MEDIAN);
            Assert.assertTrue("Median Consistency Test after insert on Formula field",
                    DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Salary 16000 belongs only to empId 10. The delete must leave no match, and the median of
     * empCTCField is compared over the nine others.
     */
    @Test
    public void checkFormulaFieldMedianValueAfterDelete() throws Exception {
        Double deletedSalary = 16000.0;
        try (DataManager manager = new DataManager()) {
            // Delete one record of EmployeeForm having the salary 16000
            FieldCriteria deleteCriteria = new FieldCriteria(empSalaryField, deletedSalary, EQUAL);
            manager.delete(empForm.getFormId(), deleteCriteria);
            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),
                    Collections.singletonList(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()})),
                    deleteCriteria, null, null);
            Assert.assertEquals("Persistence Test after delete on Formula field", 0, recordSet.size());

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, MEDIAN);
            Assert.assertTrue("Median Consistency Test after delete on Formula field",
                    DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * With the ascending sort the updated entity is empId 1, salary 25000 to 40000. The median of
     * empCTCField is computed through fsToUpdate while the entity is still open, and reading back
     * salary 40000 must give exactly one row.
     */
    @Test
    public void checkFormulaFieldMedianValueAfterUpdateUsingFS() throws Exception {
        Double newValue = 40000.0;
        try (DataManager manager = new DataManager()) {
            // Retrieve existing records (with empId from 1 to 10) of EmployeeForm and update the first record's salary to 40000
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            SortField[] sortFields = {new SortField(empIdField, true)};
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            try (EntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets)) {
                Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
                if (iteratorToUpdate.hasNext()) {
                    Optional<Entity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        try (Entity entityToUpdate = optionalEntity.get()) {
                            entityToUpdate.updateValue(empSalaryField.getFormCompId(), newValue);
                            DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after update on Formula field Using FS", manager, fsToUpdate, empCTCField, fieldCriteria);
                            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empSalaryField, newValue, EQUAL), null, null);
                            Assert.assertTrue("Persistence Test after update on Formula field Using FS", DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery));
                        }
                    }
                }
            }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * empId 11 with salary 40000 is outside the FetchSet's 1 to 10 criteria. No seeded salary
     * equals 40000, so the read-back expects one row.
     */
    @Test
    public void checkFormulaFieldMedianValueAfterInsertUsingFS() throws Exception {
        Double newValue = 40000.0;
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
            Entity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 11L);
            freshEmpEntity.updateValue(empSalaryField.getFormCompId(), newValue);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
                    Collections.singletonList(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()})),
                    new FieldCriteria(empSalaryField, newValue, EQUAL), null, null);
            Assert.assertTrue("Persistence Test after insert on Formula field Using FS",
                    DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery));

            DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after insert on Formula field Using FS", manager, fs, empCTCField, fieldCriteria);

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Salaries 16000, 17000 and 24000 belong to empIds 10, 9 and 2; after the delete, seven
     * employees remain in range for the FetchSet median of empCTCField.
     */
    @Test
    public void checkFormulaFieldMedianValueAfterDeleteUsingFS() throws Exception {
        Double[] deletedSalaries = {16000.0, 17000.0, 24000.0};
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
            // Delete the records whose salaries are 16000, 17000 and 24000
            FieldCriteria deleteCriteria = new FieldCriteria(empSalaryField, deletedSalaries, IN);
            manager.delete(empForm.getFormId(), deleteCriteria);
            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),
                    Collections.singletonList(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()})),
                    deleteCriteria, null, null);
            Assert.assertEquals("Persistence Test after delete on Formula field Using FS", 0, recordSet.size());

            DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after delete on Formula field Using FS", manager, fs, empCTCField, fieldCriteria);

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * MEDIAN on the lookup field itself, over the record ids it holds, rather than on deptId. No
     * sort is given, so the two updated employees are the first two the entity set yields. They
     * get the record ids of deptId 105 and 106, and the read-back expects each id twice: once from
     * the seeded employee already linked (empId 5 or 6) and once from the update.
     */
    @Test
    public void checkSSLookupMedianValueAfterUpdate() throws Exception {
        // Retrieve existing records (with empId from 1 to 10) and update two records with existing department record ids
        Long firstValue = deptIdsList.get(4);
        Long secondValue = deptIdsList.get(5);
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            List<FormFieldSet> formFieldSet = new ArrayList<>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
            try (EntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet)) {
                Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
                if (iteratorToUpdate.hasNext()) {
                    Optional<Entity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        try (Entity entityToUpdate = optionalEntity.get()) {
                            entityToUpdate.updateValue(empDeptSSLookupField.getFormCompId(), firstValue);
                        }
                    }
                }
                if (iteratorToUpdate.hasNext()) {
                    Optional<Entity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        try (Entity entityToUpdate = optionalEntity.get()) {
                            entityToUpdate.updateValue(empDeptSSLookupField.getFormCompId(), secondValue);
                        }
                    }
                }
                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empDeptSSLookupField, fieldCriteria, MEDIAN);
                Assert.assertTrue("Median Consistency Test after update on SSLookup field", DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));
                // Sorted ascending on the lookup, with the expected values passed in the order
                // first, first, second, second.
                RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSet,
                        new FieldCriteria(empDeptSSLookupField, new Long[]{firstValue, secondValue}, IN),
                        new SortField[]{SortField.getInstance(empDeptSSLookupField, true)}, null);
                Assert.assertTrue("Persistence Test after update on SSLookup field",
                        DelugeLayerTestUtil.compareValues(
                                Arrays.asList(firstValue, firstValue, secondValue, secondValue), recordQuery));
            }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Inserts another empId 10 linked to the record of deptId 102. It is in range, so eleven
     * employees feed the median, and reading back that lookup value finds two rows, seeded empId 2
     * and the new one.
     */
    @Test
    public void checkSSLookupMedianValueAfterInsert() throws Exception {
        Long newValue = deptIdsList.get(1);
        try (DataManager manager = new DataManager()) {
            // Insert a record into EmployeeForm with empId = 10 and empDeptLookup = the department record id (deptIdsList.get(1))
            // and test the median value
            Entity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 10L);
            freshEmpEntity.updateValue(empDeptSSLookupField.getFormCompId(), newValue);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);



            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
                    Collections.singletonList(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()})),
                    new FieldCriteria(empDeptSSLookupField, newValue, EQUAL), null, null);
            Assert.assertTrue("Persistence Test after insert on SSLookup field",
                    DelugeLayerTestUtil.compareValues(Arrays.asList(newValue, newValue), recordQuery));

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empDeptSSLookupField, fieldCriteria, MEDIAN);
            Assert.assertTrue("Median Consistency Test after insert on SSLookup field",
                    DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Only empId 1 links to deptId 101, so the delete removes one record, and the query with the
     * same criteria must be empty before the median is compared.
     */
    @Test
    public void checkSSLookupMedianValueAfterDelete() throws Exception {
        Long deletedDeptId = deptIdsList.get(0);
        try (DataManager manager = new DataManager()) {
            // Delete record from EmployeeForm with empId = 1 and test the median value
            FieldCriteria deleteCriteria = new FieldCriteria(empDeptSSLookupField, deletedDeptId, EQUAL);
            manager.delete(empForm.getFormId(), deleteCriteria);
            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),
                    Collections.singletonList(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()})),
                    deleteCriteria, null, null);
            Assert.assertEquals("Persistence Test after delete on SSLookup field", 0, recordSet.size());

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empDeptSSLookupField, fieldCriteria, MEDIAN);
            Assert.assertTrue("Median Consistency Test after delete on SSLookup field",
                    DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * One unsorted entity gets the record id of deptId 105, so reading back that value finds two
     * rows (it and seeded empId 5). The median goes through fsToUpdate while the entity is still
     * open.
     */
    @Test
    public void checkSSLookupMedianValueAfterUpdateUsingFS() throws Exception {
        Long newValue = deptIdsList.get(4);
        try (DataManager manager = new DataManager()) {
            // Retrieve existing records (with empId from 1 to 10) and update one record with an existing department record id (deptIdsList.get(4))
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            List<FormFieldSet> formFieldSet = new ArrayList<>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
            try (EntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet)) {
                Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
                if (iteratorToUpdate.hasNext()) {
                    Optional<Entity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        try (Entity entityToUpdate = optionalEntity.get()) {
                            entityToUpdate.updateValue(empDeptSSLookupField.getFormCompId(), newValue);
                            DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after update on SSLookup field Using FS", manager, fsToUpdate, empDeptSSLookupField, fieldCriteria);
                            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSet, new FieldCriteria(empDeptSSLookupField, newValue, EQUAL), null, null);
                            Assert.assertTrue("Persistence Test after update on SSLookup field Using FS", DelugeLayerTestUtil.compareValues(Arrays.asList(newValue, newValue), recordQuery));
                        }
                    }
                }
            }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * The FetchSet is taken before inserting empId 11; that id is outside the 1 to 10 criteria, so
     * only the read-back, which finds two rows for deptId 102, reflects the insert.
     */
    @Test
    public void checkSSLookupMedianValueAfterInsertUsingFS() throws Exception {
        Long newValue = deptIdsList.get(1);
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
            // Insert a record into EmployeeForm with empId = 11 and empDeptLookup = the department record id (deptIdsList.get(1)), and test the median value using FS
            Entity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 11L);
            freshEmpEntity.updateValue(empDeptSSLookupField.getFormCompId(), newValue);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);



            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
                    Collections.singletonList(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()})),
                    new FieldCriteria(empDeptSSLookupField, newValue, EQUAL), null, null);
            Assert.assertTrue("Persistence Test after insert on SSLookup field Using FS",
                    DelugeLayerTestUtil.compareValues(Arrays.asList(newValue, newValue), recordQuery));

            DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after insert on SSLookup field Using FS", manager, fs, empDeptSSLookupField, fieldCriteria);

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * The departments with deptId 101 and 105 are linked from empIds 1 and 5, so the IN delete
     * removes those two. The FetchSet taken beforehand is then used for the median.
     */
    @Test
    public void checkSSLookupMedianValueAfterDeleteUsingFS() throws Exception {
        Long[] deletedDeptIds = {deptIdsList.get(0), deptIdsList.get(4)};
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
            // Delete two records (with empIds 1 and 5) from the EmployeeForm and test the median value using FS
            FieldCriteria deleteCriteria = new FieldCriteria(empDeptSSLookupField, deletedDeptIds, IN);
            manager.delete(empForm.getFormId(), deleteCriteria);
            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),
                    Collections.singletonList(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()})),
                    deleteCriteria, null, null);
            Assert.assertEquals("Persistence Test after delete on SSLookup field Using FS", 0, recordSet.size());

            DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after delete on SSLookup field Using FS", manager, fs, empDeptSSLookupField, fieldCriteria);

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * MEDIAN on deptId through the department lookup. With the ascending sort the updated employee
     * is empId 1, moved from deptId 101 to 105, so the in-range related deptIds become 102 to 110
     * plus a second 105.
     */
    @Test
    public void checkSSLookupNumberRefFieldMedianValueAfterUpdate() throws Exception {
        // Retrieve existing records(with empId from 1 to 10) and update one record (with an existing deptFormRecID)
        Long newValue = deptIdsList.get(4);
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            List<FormFieldSet> formFieldSet = new ArrayList<>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
            SortField[] sortFields = {new SortField(empIdField, true)};
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            try (EntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet)) {
                Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
                if (iteratorToUpdate.hasNext()) {
                    Optional<Entity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        try (Entity entityToUpdate = optionalEntity.get()) {
                            entityToUpdate.updateValue(empDeptSSLookupField.getFormCompId(), newValue);
                            // The path is built from empDeptSSLookupField's component id, where
                            // the earlier related-field tests use
                            // employeeForm.empDeptSSLookup.getId().
                            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), fieldCriteria, MEDIAN);
                            Assert.assertTrue("Median Consistency Test after update on SSLookup Number ref field", DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));
                            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSet, new FieldCriteria(empDeptSSLookupField, newValue, EQUAL), null, null);
                            Assert.assertTrue("Persistence Test after update on SSLookup Number ref field", DelugeLayerTestUtil.compareValues(Arrays.asList(newValue, newValue), recordQuery));
                        }
                    }
                }
            }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * empId 10 (in range) links to deptId 102 and empId 11 (out of range) to deptId 104, so only
     * the first insert joins the median over 1 to 10, eleven values in all.
     */
    @Test
    public void checkSSLookupNumberRefFieldMedianValueAfterInsert() throws Exception {
        Long firstValue = deptIdsList.get(1);
        Long secondValue = deptIdsList.get(3);
        try (DataManager manager = new DataManager()) {
            // Insert two records with deptRecID having the Number field "DepartmentId" as 102 and 104 and test the median value
            Entity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 10L);
            freshEmpEntity.updateValue(empDeptSSLookupField.getFormCompId(), firstValue);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);

            freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 11L);
            freshEmpEntity.updateValue(empDeptSSLookupField.getFormCompId(), secondValue);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);

            // Sorted on the lookup; each record id is expected twice, from seeded empIds 2 and 4
            // and from the two inserts.
            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
                    Collections.singletonList(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()})),
                    new FieldCriteria(empDeptSSLookupField, new Long[]{firstValue, secondValue}, IN),
                    new SortField[]{SortField.getInstance(empDeptSSLookupField, true)}, null);
            Assert.assertTrue("Persistence Test after insert on SSLookup Number ref field",
                    DelugeLayerTestUtil.compareValues(Arrays.asList(firstValue, firstValue, secondValue, secondValue), recordQuery));

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), fieldCriteria, MEDIAN);
            Assert.assertTrue("Median Consistency Test after insert on SSLookup Number ref field",
                    DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Only empId 1 links to deptId 101. Deleting it leaves related deptIds 102 to 110 in range,
     * middle value 106, for the median comparison.
     */
    @Test
    public void checkSSLookupNumberRefFieldMedianValueAfterDelete() throws Exception {
        Long deletedDeptId = deptIdsList.get(0);
        try (DataManager manager = new DataManager()) {
            // Delete a record from EmployeeForm with empId = 1 and test the median value
            FieldCriteria deleteCriteria = new FieldCriteria(empDeptSSLookupField, deletedDeptId, EQUAL);
            manager.delete(empForm.getFormId(), deleteCriteria);
            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),
                    Collections.singletonList(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()})),
                    deleteCriteria, null, null);
            Assert.assertEquals("Persistence Test after delete on SSLookup Number ref field", 0, recordSet.size());

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), fieldCriteria, MEDIAN);
            Assert.assertTrue("Median Consistency Test after delete on SSLookup Number ref field",
                    DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Starting from empIds 1 to 10, empId 1 becomes 9, records 10 and 12 are inserted, then IN (9,
     * 10) removes the moved record, seeded 9 and 10, and the new 10. Of 1, 9, 10 and 12 only 12
     * should remain, hence size 1, and the median over 1 to 10 comes from 2 to 8, middle value 5.
     */
    @Test
    public void checkMedianConsistencyComplexCase() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{new SortField(empIdField, true)};
            List<FormFieldSet> formFieldSet = new ArrayList<>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            try (EntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet)) {
                // Retrieve existing records (with empId from 1 to 10) of EmployeeForm, change the first one's empId to 9,
                // insert two records (with empIds 10 and 12), delete the records with empIds 9 and 10
                // and test the median value based on the empId field
                Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
                if (iteratorToUpdate.hasNext()) {
                    Optional<Entity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        try (Entity entityToUpdate = optionalEntity.get()) {
                            entityToUpdate.updateValue(empIdField.getFormCompId(), 9L);

                            Entity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
                            freshEmpEntity.updateValue(empIdField.getFormCompId(), 10L);
                            freshEmpEntity.updateValue(empSalaryField.getFormCompId(), 40000.0);
                            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
                            manager.insert(freshEmpEntity);

                            freshEmpEntity = manager.getNewEntity(empForm.getFormId());
                            freshEmpEntity.updateValue(empIdField.getFormCompId(), 12L);
                            freshEmpEntity.updateValue(empSalaryField.getFormCompId(), 36000.0);
                            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
                            manager.insert(freshEmpEntity);

                            // Runs while the updated entity is still open, so the delete must see
                            // its pending empId 9 to remove it.
                            Long[] deletedEmpIds = {9L, 10L};
                            manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, IN));
                            // Queries all four ids involved; empId 12 is the only one expected to
                            // survive, so the expected size is 1.
                            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),
                                    Collections.singletonList(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()})),
                                    new FieldCriteria(empIdField, new Long[]{1L, 9L, 10L, 12L}, IN), null, null);
                            Assert.assertEquals("Persistence Test for complex case on Number field", 1, recordSet.size());

                            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, MEDIAN);
                            Assert.assertTrue("Median Consistency Test complex case on Number field",
                                    DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));
                        }
                    }
                }
            }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Same sequence without the empId 12 insert, so none of 1, 9 and 10 should remain and the
     * query must be empty. The median then goes through fsToUpdate, which was built before any of
     * the changes.
     */
    @Test
    public void checkMedianConsistencyComplexCaseUsingFS() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{new SortField(empIdField, true)};
            List<FormFieldSet> formFieldSet = new ArrayList<>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            try (EntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet)) {
                // Retrieve existing records (with empId from 1 to 10) of EmployeeForm, change the first one's empId to 9,
                // insert one record (with empId 10), delete the records with empIds 9 and 10
                // and test the median value using the FS
                Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
                if (iteratorToUpdate.hasNext()) {
                    Optional<Entity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        try (Entity entityToUpdate = optionalEntity.get()) {
                            entityToUpdate.updateValue(empIdField.getFormCompId(), 9L);

                            Entity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
                            freshEmpEntity.updateValue(empIdField.getFormCompId(), 10L);
                            freshEmpEntity.updateValue(empSalaryField.getFormCompId(), 40000.0);
                            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
                            manager.insert(freshEmpEntity);

                            Long[] deletedEmpIds = {9L, 10L};
                            manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, IN));
                            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),
                                    Collections.singletonList(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()})),
                                    new FieldCriteria(empIdField, new Long[]{1L, 9L, 10L}, IN), null, null);
                            // Zero means the moved record, the seeded 9 and 10, and the inserted
                            // 10 are all gone.
                            Assert.assertEquals("Persistence Test for complex case on Number field Using FS", 0, recordSet.size());

                            DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test complex case on Number field Using FS", manager, fsToUpdate, empIdField, fieldCriteria);
                        }
                    }
                }
            }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * MEDIAN on the nationality text field, "Indian" for all ten employees, is expected to throw
     * DataValidationException. When it does, the assert and IS_COMMITTABLE are never reached, and
     * the manager is still closed by try-with-resources.
     */
    @Test(expected = DataValidationException.class)
    public void medianOnVarcharBaseFieldExceptionTest() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empNationalityField, fieldCriteria, MEDIAN);
            Assert.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * MEDIAN on deptName, a text field reached through the department lookup path, is expected to
     * throw DataValidationException, whereas the same path to the number field deptId succeeds in
     * the tests above.
     */
    @Test(expected = DataValidationException.class)
    public void medianOnSSLookupVarcharRefFieldExceptionTest() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptNameField.getFormCompId()), fieldCriteria, MEDIAN);
            Assert.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * MEDIAN on the multi-select expertise field, "JAVA" for every employee, is expected to throw
     * DataValidationException.
     */
    @Test(expected = DataValidationException.class)
    public void medianOnSelectionMSFieldExceptionTest() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empExpertiseMSField, fieldCriteria, MEDIAN);
            Assert.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * MEDIAN on the multi-select certification lookup is expected to throw
     * DataValidationException, unlike MEDIAN on the single-select department lookup tested above.
     */
    @Test(expected = DataValidationException.class)
    public void medianOnMSLookupExceptionTest() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCertMSLookupField, fieldCriteria, MEDIAN);
            Assert.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }
}

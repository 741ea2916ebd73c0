/*
 * Seeds ten employee records and checks that aggregates computed through a DataManager match those
 * from the QueryManager after updates, inserts and deletes made through that DataManager. Each
 * seeded employee is linked to its own department, certification, designation, emergency contact
 * and inline subform row. Static setup resolves form and field handles once. initializeData clears
 * every involved form, persists the seed data in one record set, gathers department link ids into
 * deptIdsList, and only then opens the transaction that endTransaction closes. Each test changes
 * data and compares the two aggregate sets through DelugeLayerTestUtil, setting
 * TestTransactionUtil.IS_COMMITTABLE last, so it is reached only when every earlier assertion
 * passed.
 */
package com.zoho.creator.cpaunittest.delugecpa;
import com.zoho.creator.cpa.clib.CompositeMap;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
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
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.query.RecordQuery;
import java.util.Collections;

/**
 * Checks that aggregate results seen through a DataManager agree with those of the
 * QueryManager after entities are updated or inserted.
 */
public class EntitySetAggregateConsistencyTest {

    /**
     * Resolved once in initialize and shared by every test. Its per-field accessors supply the
     * component ids from which the FormField handles below are built.
     */
    private static DelugeCPATestApp.EmployeeForm employeeForm;

    /**
     * Handle on the employee record link id. Several tests sort on it so the first entity they
     * update and the key of its expected value refer to the same record. initializeData deletes
     * every employee whose link id is not null through it.
     */
    private static FormField empRecordLinkIdField;

    /**
     * Built from component ids in initialize. The two address handles come from the address parts
     * getAddressLine1 and getAddressCity rather than getId. The blood group handle is resolved
     * later through the inline subform's own form metadata, not through employeeForm.
     */
    private static FormField empIdField, empNickNameField, empAddressLine1Field, empAddressCityField, empNationalityField, empWorkLocationField, 
                             empPhoneNoField, empSalaryField, empExpertiseMSField, empDeptSSLookupField, empCertMSLookupField, empPersonalDetailsInlineSubformField, empPersonalDetailsInlineSubFormBloodGroupField,
                             empDesgBidirectionalLookupField, empEmergencyContactSubFormField,empIncentivePercentageField,empCTCField;

    /**
     * Department form accessor; its fields give the deptId that lookup aggregates reach through a
     * RelationshipPath.
     */
    private static DelugeCPATestApp.DepartmentForm departmentForm;

    /**
     * deptRecordLinkIdField drives the clean-up delete and is the value read back into
     * deptIdsList. deptIdField is both the seed value and the related field aggregated by the MIN,
     * MAX, SUM and MEDIAN lookup tests. deptNameField is the text field used to provoke a MEDIAN
     * failure.
     */
    private static FormField deptRecordLinkIdField, deptIdField, deptNameField;

    /**
     * Certification form accessor; each seeded employee gets one certification record through the
     * multi-select lookup.
     */
    private static DelugeCPATestApp.CertificationsForm certificationsForm;

    /**
     * Certification handles used only while seeding, plus the link id used to clear the form
     * before each test.
     */
    private static FormField certRecordLinkIdField, certCourseCodeField, certNameField;

    /**
     * Designation form accessor; each employee is linked to one designation through the
     * bidirectional lookup.
     */
    private static DelugeCPATestApp.DesignationForm designationForm;

    /**
     * desgEmpEmployeeIdField is resolved here but no test in this class reads or writes it.
     */
    private static FormField desgRecordLinkIdField, desgIdField, desgNameField, desgEmpEmployeeIdField;

    /**
     * Emergency contact form accessor; its records are attached to employees through the emergency
     * contact subform field.
     */
    private static DelugeCPATestApp.EmergencyContactForm emergencyContactForm;

    /**
     * The link id handle clears the form before each test; the name and phone handles are written
     * once per seeded employee.
     */
    private static FormField emergencyContactRecordLinkId, emerContactNameField, emerContactphoneNumberField;

    /**
     * Metadata forms fetched through CPAImplUtil.MMB. Their form ids address deletes, new records,
     * fetch sets and aggregate queries. empForm also yields the inline subform form.
     */
    private static ZCForm empForm, empPersonalDetailsInlineSubform, deptForm, certForm, desgForm, emerForm;

    /**
     * Per-instance helper. beginTransaction runs at the end of initializeData and endTransaction
     * after each test, so seed data is persisted before the transaction a test works in begins.
     */
    private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

    /**
     * Values 101..110. Index i supplies both the deptId and the desgId of the i-th seeded
     * employee, so employee n gets deptId 100 + n. Every seed list here must hold at least ten
     * entries because initializeData reads indexes 0 through 9.
     */
    List<Long> idsList = new ArrayList<Long>(Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L,
            107L, 108L, 109L, 110L));

    /**
     * Department names by the same index. They are text, which is why a MEDIAN over the name
     * reached through the lookup is expected to be refused.
     */
    List<String> departmentNamesList = new ArrayList<String>(Arrays.asList("General", "Marketing", "Finance",
            "Operations", "Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));

    /**
     * Course codes 1001..1010, one per seeded certification record, indexed like the other seed
     * lists.
     */
    List<Long> courseCodeList = new ArrayList<Long>(Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L,
            1008L, 1009L, 1010L));

    /**
     * Certification names paired with the course codes by index.
     */
    List<String> certificationNamesList = new ArrayList<String>(Arrays.asList("OCP", "PMP", "Cloudera",
            "AWS solution Architect", "Google Certified Professional Cloud Architect", "ITIL Foundation",
            "Citrix Certified Associate", "OCAJP", "Spring Professional Certification", "Project Management Professional"));

    /**
     * Blood groups by index. Repeated entries such as O+ at positions 0 and 6 and B+ at 4 and 9
     * are fine, since each value goes into a separate employee's subform row.
     */
    List<String> bloodGroupList = new ArrayList<String>(Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+",
            "A+", "A-", "B+"));

    /**
     * Designation names paired with desgIds 101..110 by index.
     */
    List<String> designationNamesList = new ArrayList<String>(Arrays.asList("PAT", "PA", "Associate", "Senior Associate",
            "Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO"));

    /**
     * Filled in initializeData with department record link ids in the order of the deptId sort.
     * Tests pass its entries as lookup values; for example, deptIdsList.get(4) points an employee
     * at the fifth department in that order.
     */
    List<Long> deptIdsList = new ArrayList<Long>();

    /**
     * Runs once before any test. Component handles are resolved first because the ZCForm lookups
     * need the form ids, and the blood group field can be resolved only after empForm and the
     * inline subform form exist. The order of these statements therefore matters.
     */
    @BeforeAll
    public static void initialize() throws Exception {
        employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
        // Every FormField handle is built by passing a component id from the test app accessors to
        // FormField.getInstance.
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
        // Address handles use the address sub-part getters, not getId, so they aggregate and
        // filter on a single part of the composite address.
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
        // Metadata forms are fetched after all component handles, so their form ids are ready for
        // initializeData's deletes and record builders.
        empForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
        deptForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
        certForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
        desgForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
        emerForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
        // The inline subform has no accessor of its own. Its form is reached through the
        // referenced form of the employee form field, looked up by link name.
        empPersonalDetailsInlineSubform = 
                empForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
        // Blood group is found in the subform's metadata by link name, then turned into a
        // FormField through its form component id.
        empPersonalDetailsInlineSubFormBloodGroupField = 
                FormField.getInstance(empPersonalDetailsInlineSubform
                        .getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
        // Set after all metadata lookups; removeAppLinkName undoes it once every test in the class
        // has run.
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");
    }

    /**
     * Clears the app link name set at the end of initialize, after the whole class has run.
     */
    @AfterAll
    public static void removeAppLinkName() {
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
    }

    /**
     * Runs before every test. It wipes the five forms, seeds ten employees with their related
     * records, collects department link ids, and only then opens a transaction. Seeding and
     * clean-up therefore happen outside the transaction that each test ends.
     */
    @BeforeEach
    public void initializeData() throws Exception {
        //Clean up all sets to avoid conflict with other tests
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        // A NOT_EQUAL against null on the record link id matches any record that has a link id.
        // This clears leftovers from earlier tests before reseeding. Employees are cleared first,
        // then departments, certifications, designations and emergency contacts.
        queryManager.delete(empForm.getFormId(),
                new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null,
                        BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(deptForm.getFormId(),
                new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null,
                        BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(certForm.getFormId(),
                new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()), null,
                        BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(desgForm.getFormId(),
                new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()), null,
                        BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(emerForm.getFormId(),
                new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null,
                        BasicFieldOperator.NOT_EQUAL));
        // One RecordSet collects all ten employees so they are persisted by a single
        // persistRecordSet call.
        RecordSet wr = RecordSet.getInstance(empForm.getFormId());
        // i runs 0..9 and selects the i-th entry of each seed list. Employee i gets empId i + 1,
        // so the seeded ids are 1..10, and the tests' BETWEEN 1 and 10 criteria start out matching
        // all of them.
        for (int i = 0; i < 10; i++) {
            // Each employee gets a department record of its own (deptId 101 + i) rather than a
            // shared one, so every department is referenced by exactly one seeded employee. The
            // lookup tests count on this when they expect a department link id back once or twice.
            Record deptRelRecord = Record.getInstance(deptForm.getFormId());
            deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
            deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
            // fillRecordStatus is applied to every related record and to the employee itself; the
            // inline subform row instead sets its status field directly below.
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
            DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord, empForm);
            // empId is stored as a Long starting at 1, which the empId range criteria and the SUM,
            // AVG and MEDIAN tests over empId depend on.
            baseEmpRecord.set(empIdField.getFormCompId(), i + 1L);
            baseEmpRecord.set(empNickNameField.getFormCompId(), "Person" + (i + 1));
            baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 " + (i + 1));
            baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City " + (i + 1));
            baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
            baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
            baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
            // Salaries step down by 1000, from 25000 for employee 1 to 16000 for employee 10.
            // Before any change MIN is 16000 and MAX is 25000. The median of the ten values is
            // (20000 + 21000) / 2 = 20500.
            long salary = 25000L - i * 1000;
            baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
            baseEmpRecord.set(empExpertiseMSField.getFormCompId(), "JAVA");
            // The lookup and subform fields are given the related Record objects built in this
            // iteration, not link ids. Those records have no link ids yet, which is why department
            // ids are read back from the store after persisting.
            baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
            baseEmpRecord.set(empCertMSLookupField.getFormCompId(), certRelRecord);
            baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);
            // Long arithmetic. Each salary is a multiple of 1000, so salary * 4 / 1000 is exact:
            // 25000 gives 100 for employee 1, and the values fall by 4 per employee, down to 64
            // for employee 10.
            long incentive = salary * 4 /1000;
            baseEmpRecord.set(empIncentivePercentageField.getFormCompId(), new BigDecimal(incentive));
            // Each employee gets one emergency contact row, named Contact1 to Contact10, attached
            // through the subform field.
            Record subFormRelRecord = Record.getInstance(emerForm.getFormId());
            subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i + 1));
            subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");
            DelugeLayerTestUtil.fillRecordStatus(subFormRelRecord, emerForm);
            baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), subFormRelRecord);
            Record inlineSubFormRelRecord = Record.getInstance(empPersonalDetailsInlineSubform.getFormId());
            inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(),
                    bloodGroupList.get(i));
            // The inline subform row sets Record_Status to 0 through a label lookup, while the
            // other related records go through fillRecordStatus.
            inlineSubFormRelRecord.set(empPersonalDetailsInlineSubform
                    .getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
            baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), inlineSubFormRelRecord);
            wr.addRecord(baseEmpRecord);
        }
        // Employees and their attached related records are written in one call through the
        // unit-test data context, before department ids are read back.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
        //Collecting record ids of dept form for later use
        FieldCriteria fieldCriteriaDept =
                new FieldCriteria(deptIdField, new Long[] { 100L, 120L }, BasicFieldOperator.BETWEEN);
        // Sorting on deptId with the flag true fixes the order of deptIdsList, so a given index
        // names the same department in every test.
        SortField[] sortFieldsDept = { SortField.getInstance(deptIdField, true) };
        List<FormFieldSet> deptFormFieldSets = new ArrayList<FormFieldSet>();
        // Only the deptId field set is requested; the link id is read from each returned record
        // below.
        deptFormFieldSets.add(FormFieldSet.getInstance(new Long[] { deptIdField.getFormCompId() }));
        RecordSet wrsDept =
                DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept,
                        sortFieldsDept, Range.getInstance(1, 10));
        // Entries are Optional, and empty ones are skipped. deptIdsList can therefore end up
        // shorter than ten, in which case later get(9) calls would throw
        // IndexOutOfBoundsException.
        Iterator<Optional<Record>> deptRecIditerator = wrsDept.getRecords();
        while (deptRecIditerator.hasNext()) {
            Optional<Record> optionalRecord = deptRecIditerator.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                // The department's record link id, not its deptId, is stored, because the employee
                // lookup field takes link ids as values.
                deptIdsList.add((Long) record.getValue(departmentForm.deptRecordLinkId.getId()));
            }
        }
        // Opened last, after seeding and id collection, so only each test's own work happens
        // inside this transaction.
        delugeTransactionUtil.beginTransaction();
    }

    @AfterEach
    public void endTransaction() throws Exception {
        delugeTransactionUtil.endTransaction();
    }

    /**
     * Updates empId on the first entity of one entity set and reads it back through a second set
     * built on a fetch set created with 1 instead of 10. It then compares COUNT over empId 1..10
     * between the DataManager and the QueryManager.
     */
    @Test
    public void checkNumberFieldCountAfterUpdateInES() throws Exception {
        // 11 lies just outside 1..10. Once the update is applied, the updated record drops out of
        // the count, so ten matches become nine.
        Long newValue = 11L;
        //Sets expected value
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
        try (DataManager manager = new DataManager()) {
            //query criteria
            FieldCriteria fieldCriteria =
                    new FieldCriteria(empIdField, new Long[] { 1L, 10L }, BasicFieldOperator.BETWEEN);
            // Sorting on record link id makes both fetch sets start from the same record, the one
            // with the lowest link id, which the expected-value key relies on.
            SortField[] sortFields = { SortField.getInstance(empRecordLinkIdField, true) };
            List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
            // Each field gets its own FormFieldSet. The link id must be fetched because its value
            // becomes the key for expectedValues and for the comparison.
            formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
            formFieldSets.add(FormFieldSet.getInstance(new Long[] { empRecordLinkIdField.getFormCompId() }));
            //Getting FetchSet
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
            //Getting EntitySet
            try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
                    DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);) {
                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
                // Only the first entity is touched. On an empty set nothing is updated and the
                // comparison runs against an empty map.
                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        //First entity is fetched and updated
                        try (DelugeEntity employeeEntityToUpdate = optionalEntity.get();) {
                            // The key is read before setValue from that same entity, so the
                            // expected entry names the record whose empId becomes 11.
                            expectedValues.put((Long) employeeEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId()),
                                    FormField.getInstance(empIdField.getFormCompId()), newValue);
                            employeeEntityToUpdate.setValue(empIdField.getFormCompId(), newValue);
                        }
                    }
                }
                // Runs after the updated entity's try block has closed it. esToCompare rows are
                // matched by link id against expectedValues.
                DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(),
                        expectedValues);
                // No aggregate field is given for COUNT. The same query object goes to both
                // managers, so only the data path differs between the two results.
                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null,
                        fieldCriteria, AggregateField.Operation.COUNT);
                // The DataManager result is fetched first, then the QueryManager result in the
                // CPA_UNITTEST context. The test fails if compareAggregateSets returns false.
                Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
                        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
                //Marks the transaction as committable
                TestTransactionUtil.IS_COMMITTABLE.set(true);
            }
        }
    }

    /**
     * Inserts a new employee with empId 11 through the DataManager, then compares COUNT over
     * 1..10. Since 11 lies outside the range, both sides still see only the ten seeded employees.
     */
    @Test
    public void checkNumberFieldCountAfterInsertInES() throws Exception {
        try (DataManager manager = new DataManager()) {
            //query criteria
            FieldCriteria fieldCriteria =
                    new FieldCriteria(empIdField, new Long[] { 1L, 10L }, BasicFieldOperator.BETWEEN);
            // getNewEntity yields a blank employee entity. Only empId and nick name are set, and
            // fillRecordStatus is applied as it was for the seed records.
            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 11L);
            freshEmpEntity.setValue(empNickNameField.getFormCompId(), "Person11");
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            //Inserts the new entity
            manager.insert(freshEmpEntity);
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null,
                    fieldCriteria, AggregateField.Operation.COUNT);
            Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

	/*
	 * Aggregate query after delete multiple records in entityset
	 */
	@Test
	public void checkNumberFieldCountAfterDeleteInES() throws Exception {
		// Deletes employees 2, 4, 6 and 8 with an IN criteria. COUNT over 1..10 then drops from
		// ten to six on both sides.
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
			Long[] deletedEmpIds = new Long[] {2L, 4L, 6L, 8L};
			FieldCriteria deleteCriteria = new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN);
			// The delete goes through the same DataManager whose getAggregateSet is compared next,
			// so its result is taken after its own delete.
			manager.delete(empForm.getFormId(), deleteCriteria);
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, AggregateField.Operation.COUNT);
    		Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
	}
	
    /**
	 * Aggregate query on fetchset populate from entity set after single field update in entity set
	 */
	@Test
	public void checkCompositeFieldCountAfterUpdateInES() throws Exception {
		// The new city does not begin with "Address", so employee 1 stops matching the LIKE part
		// of the criteria and nine of the ten seeded records still match.
		String newValue = "City 1";
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        // Key 1L is employee 1's empId, not a link id, because this test sorts and compares on
        // empIdField.
        expectedValues.put(1L, FormField.getInstance(empAddressCityField.getFormCompId()), newValue);
        
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
			// ANDs the empId range with a LIKE on city. Every seeded city, "Address City n",
			// begins with "Address".
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empAddressCityField, "Address*", BasicFieldOperator.LIKE));
            // Sorting on empId puts employee 1 first in both fetch sets, which matches the 1L key.
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            
            List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressCityField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            
	        FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
	        FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
	        
	        // Both entity sets are opened in one try, so both are closed together after the
	        // aggregate check.
	        try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {
	            Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
	            if (iteratorToUpdate.hasNext()) {
	                Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
	                if (optionalEntity.isPresent()) {
	                    try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
	                        employeeEntityToUpdate.setValue(empAddressCityField.getFormCompId(), newValue);
	                    }
	                }
	            }
	            
	            // Compared by empIdField, so the single row of esToCompare, employee 1, is checked
	            // for the city "City 1".
	            DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
	            // The aggregate uses the same combined criteria, so the changed city takes
	            // employee 1 out of the COUNT.
	            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, AggregateField.Operation.COUNT);
	    		Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
	            TestTransactionUtil.IS_COMMITTABLE.set(true);
	        }
		}
	}
	
	/*
	 * Aggregate query after inserting new record in entityset
	 */
	@Test
	public void checkCompositeFieldCountAfterInsertInES() throws Exception {
		// The range is widened to 1..20 to take in the new empId 11, but its city "City 1" fails
		// the LIKE. The COUNT under the combined criteria therefore stays at the ten seeded
		// employees.
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 20L}, BasicFieldOperator.BETWEEN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empAddressCityField, "Address*", BasicFieldOperator.LIKE));
			
	        DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 11L);
            freshEmpEntity.setValue(empAddressCityField.getFormCompId(), "City 1");
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            // Inserted through the manager whose aggregate is compared next; the record's status
            // is filled before the insert, as for the seed data.
            manager.insert(freshEmpEntity);
            
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, AggregateField.Operation.COUNT);
    		Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/*
	 * Aggregate query after delete single record in entityset
	 */
	@Test
	public void checkCompositeFieldCountAfterDeleteInES() throws Exception {
		// Deletes by exact city. Only employee 5 has "Address City 5", so the count over 1..10
		// drops to nine.
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
			FieldCriteria deleteCriteria = new FieldCriteria(empAddressCityField, "Address City 5", BasicFieldOperator.EQUAL);
			manager.delete(empForm.getFormId(), deleteCriteria);
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, AggregateField.Operation.COUNT);
    		Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
	}
	
	/**
	 * Aggregate query after saving changes in entity set
	 */
	@Test
	public void checkLookupFieldCountAfterUpdateInES() throws Exception {
		// The fifth department in the deptId sort. Employee 1 starts on the first, so after the
		// update two employees share the new department.
		Long newValue  = deptIdsList.get(4);

		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		// The expected lookup value is the department link id, keyed by empId 1.
		expectedValues.put(1L, FormField.getInstance(empDeptSSLookupField.getFormCompId()), newValue);
		
		try (DataManager manager = new DataManager()) {
			// Suffixed criteria and sort names refer to the employee form; only the employee side
			// is fetched here.
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = new SortField[]{SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
			
			// This fetch set is created with 5 rather than 10. Only its first entity is changed,
			// so the difference does not touch the update.
			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			
			try(DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {
			
		        Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
		        if (iteratorToUpdate.hasNext()) {
		            Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
		            if (optionalEntity.isPresent()) {
		                try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
		                    employeeEntityToUpdate.setValue(empDeptSSLookupField.getFormCompId(), newValue);
		                }
		            }
		        }
		        
		        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
		        // COUNT uses no field and only the empId range, so changing the department leaves
		        // it at ten on both sides.
		        AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteriaEmp, AggregateField.Operation.COUNT);
	    		Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}
	
	/*
	 * Aggregate query after inserting new record in entityset
	 */
	@Test
	public void checkLookupFieldCountAfterInsertInES() throws Exception {
		// The range 1..20 includes the new empId 11, so the count rises from ten to eleven. The
		// lookup value gives the inserted row a department shared with a seeded employee.
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 20L}, BasicFieldOperator.BETWEEN);
			
	        DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
	        freshEmpEntity.setValue(empIdField.getFormCompId(), 11L);
	        // Lookup values are department link ids taken from deptIdsList, not deptIds.
	        freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(4));
	        DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
	        manager.insert(freshEmpEntity);
            
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, AggregateField.Operation.COUNT);
    		Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
	}
	
	/*
	 * Aggregate query after delete single record in entityset
	 */
	@Test
	public void checkLookupFieldCountAfterDeleteInES() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 20L}, BasicFieldOperator.BETWEEN);
			// Removes every employee whose lookup equals deptIdsList.get(4). With one seeded
			// employee per department, that is one record, so the count over 1..20 drops to nine.
			manager.delete(empForm.getFormId(), new FieldCriteria(empDeptSSLookupField, deptIdsList.get(4), BasicFieldOperator.EQUAL));
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, AggregateField.Operation.COUNT);
    		Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
	}
	
	/*
	 * Aggregate query after getting minimum value just after updating in entityset for aggregate field = currency field
	 */
	@Test
	public void checkCurrencyMinValueAfterUpdateInES() throws Exception {
		// Employee 1's salary becomes 20, below the seeded minimum of 16000, so MIN over 1..10
		// becomes 20.
		Double newValue = 20.0;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        // The expected value is the same Double passed to setValue, keyed by empId 1.
        expectedValues.put(1L, FormField.getInstance(empSalaryField.getFormCompId()), newValue);

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
		    SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
		    
		    List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
		    formFieldSet.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
		    formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
		    
		    // The update set and the compare set share criteria and empId sort; they differ only
		    // in the last argument.
		    FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		    FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
		    
		    try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet)) {
	            Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
	            if (iteratorToUpdate.hasNext()) {
	                Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
	                if (optionalEntity.isPresent()) {
	                    try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
	                        employeeEntityToUpdate.setValue(empSalaryField.getFormCompId(), newValue);
	                    }
	                }
	            }
	            
	            DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
		    	// MIN is taken over empSalaryField itself, so the query reads the salary that was
		    	// just changed.
		    	AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.MIN);
	    		Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
		    }
		}
	}
	
	/*
	 * Aggregate query after inserting new record in entityset for aggregate field = currency field
	 */
	@Test
	public void checkCurrencyMinValueAfterInsertInES() throws Exception {
		// The new record reuses empId 10, which seeded employee 10 already has, so it falls inside
		// 1..10. Its salary of 2500 becomes the new MIN.
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
	        DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
	        freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
	        freshEmpEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(2500L));
	        DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
	        manager.insert(freshEmpEntity);

	    	AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.MIN);
    		Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/*
	 * Aggregate query after delete single record in entityset for aggregate field = currency field
	 */
	@Test
	public void checkCurrencyMinValueAfterDeleteInES() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
			// Deletes the one seeded employee earning 16000, employee 10. MIN over the remaining
			// employees becomes 17000.
			manager.delete(empForm.getFormId(), new FieldCriteria(empSalaryField, new BigDecimal(16000L), BasicFieldOperator.EQUAL));

	    	AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.MIN);
    		Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/*
	 * Aggregate query after getting minimum value just after updating in entityset for aggregate field = lookup field
	 */
	@Test
	public void checkLookupFieldMinValueAfterUpdateInES() throws Exception {
		// Employee 1 starts on deptId 101, the lowest. Moving it to a different department leaves
		// 102 as the smallest deptId still referenced, so MIN over the related deptId changes.
		Long newValue = deptIdsList.get(4);
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1L, FormField.getInstance(empDeptSSLookupField.getFormCompId()), newValue);

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			
			// Both entity sets are opened together and closed together once the aggregate check
			// has run.
			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
	            if (iteratorToUpdate.hasNext()) {
	                Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
	                if (optionalEntity.isPresent()) {
	                    try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
	                        employeeEntityToUpdate.setValue(empDeptSSLookupField.getFormCompId(), newValue);
	                    }
	                }
	            }
	            
	            DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				// The aggregate field is the department's deptId, reached through the lookup by a
				// one-step RelationshipPath. The result is therefore a deptId, not a link id.
				AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MIN);
		    	Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		    	TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

  @Test
  public void checkLookupFieldMinValueAfterInsertInES() throws Exception {
    // Inserts a second empId 10 on the second department in the deptId sort. Whichever end of the
    // sort that is, its deptId is not below the existing minimum of 101.
    try (DataManager manager = new DataManager()) {
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L},
          BasicFieldOperator.BETWEEN);
      DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
      // empId 10 duplicates a seeded id so that the new row falls inside the 1..10 aggregate
      // range.
      freshEmpEntity.setValue(empIdField.getFormCompId(), Long.valueOf(10L));
      freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(1));
      DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
      manager.insert(freshEmpEntity);
      AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), 
          FormField.getInstance(
              RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}),
              deptIdField.getFormCompId()), fieldCriteria, 
              AggregateField.Operation.MIN);
      Assertions.assertTrue(
          DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
              QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void checkLookupMinValueAfterDeleteInES() throws Exception {
    try (DataManager manager = new DataManager()) {
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L},
          BasicFieldOperator.BETWEEN);
      // Deletes employees whose lookup equals the first department in the deptId sort. With one
      // employee per department, this removes one record.
      manager.delete(empForm.getFormId(), new FieldCriteria(empDeptSSLookupField,
          deptIdsList.get(0), BasicFieldOperator.EQUAL));
      // MIN is over the deptId reached through the lookup, the same path as in the update and
      // insert variants.
      AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), 
          FormField.getInstance(
              RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}),
              deptIdField.getFormCompId()), fieldCriteria, 
              AggregateField.Operation.MIN);
      Assertions.assertTrue(
          DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
              QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  @Test
  public void checkPercentageFieldMinValueAfterUpdateInES() throws Exception {
    // Employee 1's incentive drops from 100 to 8, under the seeded minimum of 64, so MIN over
    // 1..10 becomes 8.
    Double newValue = 8.0D;
    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
    expectedValues.put(1L, FormField.getInstance(empIncentivePercentageField.getFormCompId()),
        newValue);
    
    try (DataManager manager = new DataManager()) {
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L},
          BasicFieldOperator.BETWEEN);
      // Boolean.valueOf(true) passes the same flag as the literal true used elsewhere.
      SortField sortFields[] = {SortField.getInstance(empIdField, Boolean.valueOf(true))};
      List<FormFieldSet> formFieldSet = new ArrayList<>();
      formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIncentivePercentageField.getFormCompId()}));
      formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
      FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, 
          sortFields, 10);
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, 
          sortFields, 1);

      try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate,formFieldSet);
          DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare,formFieldSet)) {
        Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
        if (iteratorToUpdate.hasNext()) {
          Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
          if (optionalEntity.isPresent()) {
            try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
              employeeEntityToUpdate.setValue(empIncentivePercentageField.getFormCompId(),
                  newValue);
            }
          }
        }
        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare,
            empIdField.getFormCompId(),expectedValues);
        // MIN over the percentage field itself, the field that was just changed.
        AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), 
            empIncentivePercentageField, fieldCriteria, 
            AggregateField.Operation.MIN);
        Assertions.assertTrue(
            DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
                QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
      TestTransactionUtil.IS_COMMITTABLE.set(true);
      }
    }
  }

  @Test
  public void checkPercentageFieldMinValueAfterInsertInES() throws Exception {
    // Adds a second empId 10 whose percentage of 8 is below every seeded value, 64..100, so MIN
    // becomes 8.
    try (DataManager manager = new DataManager()) {
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField,
          new Long[] {1L, 10L},
          BasicFieldOperator.BETWEEN);
      DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
      freshEmpEntity.setValue(empIdField.getFormCompId(), Long.valueOf(10L));
      freshEmpEntity.setValue(empIncentivePercentageField.getFormCompId(),
          new BigDecimal(8L));
      DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
      manager.insert(freshEmpEntity);
      AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), 
          empIncentivePercentageField,fieldCriteria, AggregateField.Operation.MIN);
      Assertions.assertTrue(
          DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
              QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  @Test
  public void checkPercentageMinValueAfterDeleteInES() throws Exception {
    // MIN over percentage after the delete. The remaining seeded values are 68..100, so both sides
    // should report 68.
    try (DataManager manager = new DataManager()) {
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 
          new Long[] {1L, 10L},
          BasicFieldOperator.BETWEEN);
      // The delete matches records whose percentage equals 64, the lowest seeded value (employee
      // 10), independent of the empId range used for the aggregate.
      manager.delete(empForm.getFormId(), new FieldCriteria(
          empIncentivePercentageField,new BigDecimal(64L),
          BasicFieldOperator.EQUAL));
      AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), 
          empIncentivePercentageField,fieldCriteria, AggregateField.Operation.MIN);
      Assertions.assertTrue(
          DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
                  QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * Only salary is written, to 40000 for employee 1. The aggregate runs over empCTCField, so the
   * check covers whatever value the store holds for that field after the salary change.
   */
  @Test
  public void checkFormulaMaxValueAfterUpdateInES() throws Exception {
    Double newValue = 40000.0D;
    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
    // Expected on the salary field, the only field this test writes.
    expectedValues.put(1L, FormField.getInstance(empSalaryField.getFormCompId()),
        newValue);
    try (DataManager manager = new DataManager()) {
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L},
          BasicFieldOperator.BETWEEN);
      SortField sortFields[] = {SortField.getInstance(empIdField, Boolean.valueOf(true))};
      List<FormFieldSet> formFieldSet = new ArrayList<>();
      formFieldSet.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
      formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
      FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, 
          sortFields, 10);
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, 
          sortFields, 1);
      try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate,formFieldSet);
          DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare,formFieldSet)) {
        Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
        if (iteratorToUpdate.hasNext()) {
          Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
          if (optionalEntity.isPresent()) {
          try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
            employeeEntityToUpdate.setValue(empSalaryField.getFormCompId(), newValue);
            }
          }
        }
 
        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare,
            empIdField.getFormCompId(),expectedValues);
        // MAX is taken over empCTCField, not over the salary just written.
        AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), 
            empCTCField,fieldCriteria, AggregateField.Operation.MAX);
        Assertions.assertTrue(
            DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
                QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
        TestTransactionUtil.IS_COMMITTABLE.set(true);
      }
    }
  }

  @Test
  public void checkFormulaMaxValueAfterInsertInES() throws Exception {
    // Adds a second empId 10 with salary 40000, above the seeded maximum of 25000, then compares
    // MAX over empCTCField.
    try (DataManager manager = new DataManager()) {
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField,
          new Long[] {1L, 10L},
          BasicFieldOperator.BETWEEN);
      DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
      freshEmpEntity.setValue(empIdField.getFormCompId(), Long.valueOf(10L));
      freshEmpEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(40000L));
      DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
      manager.insert(freshEmpEntity);
      AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), 
          empCTCField, fieldCriteria, AggregateField.Operation.MAX);
      Assertions.assertTrue(
          DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
              QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  @Test
  public void checkFormulaMaxValueAfterDeleteInES() throws Exception {
    // Deletes employee 1, the only seeded record with salary 25000, then compares MAX over
    // empCTCField for the other nine.
    try (DataManager manager = new DataManager()) {
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L},
          BasicFieldOperator.BETWEEN);
      manager.delete(empForm.getFormId(), new FieldCriteria(empSalaryField,
          new BigDecimal(25000L), BasicFieldOperator.EQUAL));
      AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), 
          empCTCField,fieldCriteria, AggregateField.Operation.MAX);
      Assertions.assertTrue(
          DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
              QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  @Test
  public void checkLookupFieldMaxValueAfterUpdateInES() throws Exception {
    // The last department in the deptId sort, already referenced by employee 10. Employee 1 is
    // moved onto it, so that department is referenced twice.
    Long newValue = deptIdsList.get(9);
    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
    expectedValues.put(1L, FormField.getInstance(empDeptSSLookupField.getFormCompId()),newValue);
    
    try (DataManager manager = new DataManager()) {
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L},
          BasicFieldOperator.BETWEEN);
      SortField sortFields[] = {SortField.getInstance(empIdField, Boolean.valueOf(true))};
      List<FormFieldSet> formFieldSet = new ArrayList<>();
      formFieldSet.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
      formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
      FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, 
          sortFields, 10);
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, 
          sortFields, 1);
      
      try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate,formFieldSet);
          DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare,formFieldSet)) {
        Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
        if (iteratorToUpdate.hasNext()) {
          Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
          if (optionalEntity.isPresent()) {
            try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
              employeeEntityToUpdate.setValue(empDeptSSLookupField.getFormCompId(), newValue);
            }
          }
        }
        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
        // MAX over the related deptId through the lookup. The moved employee now points at an end
        // of the sort, so the maximum itself may not change.
        AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), 
            FormField.getInstance(
                RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}),
                deptIdField.getFormCompId()), 
            fieldCriteria, AggregateField.Operation.MAX);
        Assertions.assertTrue(
            DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
                QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
        TestTransactionUtil.IS_COMMITTABLE.set(true);
      }
    }
  }
  
  @Test
  public void checkLookupFieldMaxValueAfterInsertInES() throws Exception {
    // Adds a second empId 10 on the last department in the sort, so that department is referenced
    // twice inside 1..10.
    try (DataManager manager = new DataManager()) {
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L},
          BasicFieldOperator.BETWEEN);
      DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
      freshEmpEntity.setValue(empIdField.getFormCompId(), Long.valueOf(10L));
      freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(9));
      DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
      manager.insert(freshEmpEntity);
      AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), 
          FormField.getInstance(
              RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}), 
              deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MAX);
      Assertions.assertTrue(
          DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
              QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  @Test
  public void checkLookupFieldMaxValueAfterDeleteInES() throws Exception {
    // Deletes employees whose lookup is the last department in the sort, one seeded record, then
    // compares MAX over the deptIds still referenced.
    try (DataManager manager = new DataManager()) {
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 
          new Long[] {1L, 10L},
          BasicFieldOperator.BETWEEN);
      manager.delete(empForm.getFormId(), new FieldCriteria(
          empDeptSSLookupField,deptIdsList.get(9), BasicFieldOperator.EQUAL));
      AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), 
          FormField.getInstance(
              RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}),
              deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MAX);
      Assertions.assertTrue(
          DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
              QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

    /**
     * Changing the first entity's empId to 6 duplicates an existing id unless that entity was
     * employee 6. DISTINCT over empId then lists one value fewer.
     */
    @Test
    public void checkDistinctNumberValueAfterUpdateInES() throws Exception {
        Long newValue = 6L;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            // Sorting on link id keeps the update target and the single compare row the same
            // record, as in the count test.
            SortField[] sortFields = {SortField.getInstance(empRecordLinkIdField, true)};

            List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empRecordLinkIdField.getFormCompId()}));

            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
            try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet)) {
                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
                            // The link id is read before the update and becomes the key under
                            // which the new empId 6 is expected.
                            expectedValues.put((Long) employeeEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()), newValue);
                            employeeEntityToUpdate.setValue(empIdField.getFormCompId(), newValue);

                        }
                    }
                }

                DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);

                // DISTINCT runs over empIdField, the field just changed.
                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.DISTINCT);

                Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
                TestTransactionUtil.IS_COMMITTABLE.set(true);
            }

        }
    }

    /**
     * Adds a row with empId 10 and salary 25000. Both values already occur among the seeded
     * employees (employee 10 and employee 1), so DISTINCT over salary gains no new value.
     */
    @Test
    public void checkDistinctNumberValueAfterInsertInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
            freshEmpEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(25000));

            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);

            // DISTINCT is over salary here, not over the empId used in the range.
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.DISTINCT);
            Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Seeded ids 1..10 sum to 55. The first entity's old id is replaced by 6, so SUM shifts by 6
     * minus that old id, for example to 60 if it was employee 1.
     */
    @Test
    public void checkSumAfterUpdateInES() throws Exception {

        Long newValue = 6L;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            SortField[] sortFields = {SortField.getInstance(empRecordLinkIdField, true)};

            List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empRecordLinkIdField.getFormCompId()}));

            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
            try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet)) {
                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();

                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
                            // Key taken from the entity's own link id before setValue, so the
                            // comparison targets the updated record.
                            expectedValues.put((Long) employeeEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()), newValue);
                            employeeEntityToUpdate.setValue(empIdField.getFormCompId(), newValue);
                        }
                    }
                }

                DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);

                // SUM is over empIdField, the same field the update changed.
                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.SUM);

                Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
                TestTransactionUtil.IS_COMMITTABLE.set(true);
            }
        }
    }

    /**
     * Adds a second empId 10, so SUM over 1..10 becomes 55 + 10 = 65. The salary is set but not
     * aggregated.
     */
    @Test
    public void checkSumAfterInsertInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
            freshEmpEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(40000));

            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.SUM);
            Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Removing 2, 4, 6 and 8 leaves 1, 3, 5, 7, 9 and 10, whose SUM is 35.
     */
    @Test
    public void checkSumAfterDeleteInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            Long[] deletedEmpIds = {2L, 4L, 6L, 8L};
            manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.SUM);
            Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Seeded deptIds 101..110 total 1055 through the lookup. Moving employee 1 from deptId 101 to
     * another department changes the total by the difference; for example, it becomes 1059 if the
     * new department is deptId 105.
     */
    @Test
    public void checkLookupSumAfterUpdateInES() throws Exception {

        Long newValue = deptIdsList.get(4);

        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        expectedValues.put(1L, FormField.getInstance(empDeptSSLookupField.getFormCompId()), newValue);

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));

            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);

            try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet)) {
                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();

                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

                    if (optionalEntity.isPresent()) {
                        try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
                            employeeEntityToUpdate.setValue(empDeptSSLookupField.getFormCompId(), newValue);
                        }
                    }
                }

                DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

                // SUM over the related deptId through a one-step RelationshipPath on the lookup.
                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.empDeptSSLookup.getId()}), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.SUM);

                Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
                TestTransactionUtil.IS_COMMITTABLE.set(true);
            }
        }
    }

    /**
     * Adds empId 10 on the fifth department in the sort. The 1..10 range includes it, so that
     * department's deptId is counted twice in the SUM.
     */
    @Test
    public void checkLookupSumAfterInsertInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
            freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(4));

            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.empDeptSSLookup.getId()}), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.SUM);

            Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes the one seeded employee on the fifth department, so its deptId leaves the SUM over
     * the lookup path.
     */
    @Test
    public void checkLookupSumAfterDeleteInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            manager.delete(empForm.getFormId(), new FieldCriteria(empDeptSSLookupField, deptIdsList.get(4), BasicFieldOperator.EQUAL));

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.empDeptSSLookup.getId()}), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.SUM);

            Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * The range is only 1..2, so AVG starts over ids 1 and 2, giving 1.5. The fetch set holds at
     * most these two records even though it is created with 10. The first entity then gets empId 6
     * and leaves the range.
     */
    @Test
    public void checkAvgAfterUpdateInES() throws Exception {

        Long newValue = 6L;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

        try (DataManager manager = new DataManager()) {
            // Narrow range chosen so that moving one record out changes the average from two
            // values to one.
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 2L}, BasicFieldOperator.BETWEEN);

            SortField[] sortFields = {SortField.getInstance(empRecordLinkIdField, true)};

            List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empRecordLinkIdField.getFormCompId()}));

            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
            try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet)) {
                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
                            // The key is read before setValue, so it names the record that moves
                            // to empId 6.
                            expectedValues.put((Long) employeeEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()), newValue);
                            employeeEntityToUpdate.setValue(empIdField.getFormCompId(), newValue);

                        }
                    }
                }

                DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);

                // AVG over empIdField under the 1..2 range used for the fetch sets.
                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.AVG);

                Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
                TestTransactionUtil.IS_COMMITTABLE.set(true);
            }
        }
    }

    /**
     * AVG over 1..10 after adding another empId 10: 65 over eleven records, about 5.91.
     */
    @Test
    public void checkAvgAfterInsertInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
            freshEmpEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(40000));

            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.AVG);
            Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * AVG over the remaining ids 1, 3, 5, 7, 9 and 10 is 35 / 6, about 5.83.
     */
    @Test
    public void checkAvgAfterDeleteInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            Long[] deletedEmpIds = {2L, 4L, 6L, 8L};
            manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.AVG);
            Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Chains an update, an insert and a delete through one DataManager before a single AVG
     * comparison, so the aggregate has to reflect all three steps in order.
     */
    @Test
    public void checkAvgConsistencyComplexCase() throws Exception {
        // 9 is chosen so the updated record is caught by the later delete of 9 and 10.
        Long newValue = 9L;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

        try (DataManager manager = new DataManager()) {

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empRecordLinkIdField, true)};
            List<FormFieldSet> formFieldSet = new ArrayList<>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empRecordLinkIdField.getFormCompId()}));

            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);

            try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);
                 DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet)) {
                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();

                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

                    if (optionalEntity.isPresent()) {
                        try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
                            expectedValues.put((Long) employeeEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()), newValue);
                            employeeEntityToUpdate.setValue(empIdField.getFormCompId(), newValue);
                        }
                    }
                }

                // Compared inside the entity-set try, before the sets close and before the insert
                // and delete below.
                DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);
            }
            // The insert runs after both entity sets are closed. Its empId of 10 also matches the
            // delete below.
            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
            freshEmpEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(40000L));
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);

            // Removes the updated record (now 9), seeded employee 9 and both records with empId
            // 10. If the updated entity was employee 1, ids 2..8 remain and AVG is 5.
            Long[] deletedEmpIds = new Long[]{9L, 10L};
            manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.AVG);

            Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * MAX over the multi-select expertise field is expected to be refused by the DataManager with
     * a DataValidationException.
     */
    @Test
    public void checkMultiSelectFieldMaxValueInES() throws Exception {
        try (DataManager manager = new DataManager()) {
            // NOT_EQUAL against null on empId matches every record that has an empId, so the
            // criteria does not narrow the query.
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(empExpertiseMSField.getFormCompId()), fieldCriteria, AggregateField.Operation.MAX);

            // The lambda calls only the DataManager; the QueryManager is not consulted in this
            // test.
            Assertions.assertThrows(DataValidationException.class, () -> manager.getAggregateSet(aggregateQuery));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Puts a Criteria from the com.adventnet.ds.query package on the aggregate query instead of a
     * FieldCriteria, and expects a DataValidationException.
     */
    @Test
    public void checkUsingMickeyCriteriaInAQ() {
        try (DataManager manager = new DataManager()) {
            // The query is built by hand rather than through getAggregateQuery so that its
            // criteria can be replaced with the raw Criteria below.
            AggregateQuery aggregateQuery = AggregateQuery.getInstance(empForm.getFormId());
            FormField empNoField = FormField.getInstance(empIdField.getFormCompId());
            AggregateField countField = AggregateField.getInstance(empNoField, AggregateField.Operation.COUNT);
            aggregateQuery.addAggregateField(countField);
            Criteria universalCriteria = new Criteria(new Column("WebApplication", "APPLICATION_ID"), null, 0);
            // setCriteria runs outside assertThrows, so the exception is expected only from the
            // aggregate calls inside the lambda.
            aggregateQuery.setCriteria(universalCriteria);

            // Either aggregate call throwing satisfies assertThrows. The DataManager call is
            // evaluated first, so the QueryManager call runs only if the first one does not throw.
            Assertions.assertThrows(DataValidationException.class, () -> DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Every check here runs inside the updated entity's try block, while it is still open, unlike
     * the earlier count, min and sum update tests.
     */
    @Test
    public void checkNumberFieldMedianValueAfterUpdate() throws Exception {
        // 50 lies outside 1..10, so the updated record leaves the MEDIAN range. If it was employee
        // 1, the remaining ids 2..10 have a median of 6.
        Long newValue = 50L;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        try (DataManager manager = new DataManager()) {

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empRecordLinkIdField.getFormCompId()}));

            // Uses the SortField constructor directly instead of getInstance, with the same field
            // and flag.
            SortField[] sortFields = new SortField[]{new SortField(empRecordLinkIdField, true)};

            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);

            try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
                 DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {

                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();

                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

                    if (optionalEntity.isPresent()) {
                        try (DelugeEntity entityToUpdate = optionalEntity.get()) {
                            entityToUpdate.setValue(empIdField.getFormCompId(), newValue);
                            // Here the key is read after setValue. That still works because only
                            // empId changed, not the link id.
                            expectedValues.put((Long) entityToUpdate.getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()), newValue);
                            DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);

                            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.MEDIAN);
                            // testAggregateQuery receives the manager and the query and returns
                            // the boolean asserted here; the message names the case on failure.
                            Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery), "Median Consistency Test after update on Number field");

                            // Queries records whose empId equals 50 and expects the value list
                            // [50].
                            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empIdField, newValue, BasicFieldOperator.EQUAL), null, null);
                            Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery), "Persistence Test after update on Number field");
                        }
                    }
                }
            }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * The new row's empId of 50 is outside the 1..10 median range, so the median over the seeded
     * ids stays 5.5, while the RecordQuery confirms the row was stored.
     */
    @Test
    public void checkNumberFieldMedianValueAfterInsert() throws Exception {
        Long newValue = 50L;

        try (DataManager manager = new DataManager()) {
            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), newValue);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);

            // Persistence is checked before the median; no sort or range is passed to the
            // RecordQuery.
            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()})), new FieldCriteria(empIdField, newValue, BasicFieldOperator.EQUAL), null, null);
            Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery), "Persistence Test after insert on Number field");

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.MEDIAN);
            Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery), "Median Consistency Test after insert on Number field");
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * The record set queried with the delete criteria must be empty. The median over the remaining
     * ids 1, 3, 5, 7, 9 and 10 is (5 + 7) / 2 = 6.
     */
    @Test
    public void checkNumberFieldMedianValueAfterDelete() throws Exception {

        try (DataManager manager = new DataManager()) {
            Long[] deletedEmpIds = new Long[]{2L, 4L, 6L, 8L};
            FieldCriteria deleteCriteria = new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN);
            manager.delete(empForm.getFormId(), deleteCriteria);

            // The delete criteria is reused as the query criteria, so any survivor among 2, 4, 6
            // or 8 would make the size non-zero.
            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()})), deleteCriteria, null, null);
            Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on Number field");

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.MEDIAN);
            Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery), "Median Consistency Test after delete on Number field");
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Same update as checkNumberFieldMedianValueAfterUpdate, but the median is checked through
     * testMedianUsingFS with the fetch set that produced the updated entity.
     */
    @Test
    public void checkNumberFieldMedianValueAfterUpdateUsingFS() throws Exception {
        Long newValue = 50L;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        try (DataManager manager = new DataManager()) {

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empRecordLinkIdField.getFormCompId()}));

            SortField[] sortFields = new SortField[]{new SortField(empRecordLinkIdField, true)};

            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);

            try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
                 DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {

                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();

                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

                    if (optionalEntity.isPresent()) {
                        try (DelugeEntity entityToUpdate = optionalEntity.get()) {
                            entityToUpdate.setValue(empIdField.getFormCompId(), newValue);
                            expectedValues.put((Long) entityToUpdate.getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()), newValue);
                            DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);

                            // The range passed here widens to 1..50 so that the record updated to
                            // 50 is still included, unlike the fieldCriteria the fetch set was
                            // built with.
                            DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after update on Number field Using FS", manager, fsToUpdate, empIdField, new FieldCriteria(empIdField, new Long[]{1L, 50L}, BasicFieldOperator.BETWEEN));

                            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empIdField, newValue, BasicFieldOperator.EQUAL), null, null);
                            Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery), "Persistence Test after update on Number field Using FS");
                        }
                    }
                }
            }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * The fetch set is built before the insert, with no sort, and handed to testMedianUsingFS
     * afterwards. The new row's empId of 50 lies outside its 1..10 criteria.
     */
    @Test
    public void checkNumberFieldMedianValueAfterInsertUsingFS() throws Exception {
        Long newValue = 50L;

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            // Built before any change so that the later median check works against a fetch set
            // created from the pre-insert state.
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);

            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), newValue);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()})), new FieldCriteria(empIdField, newValue, BasicFieldOperator.EQUAL), null, null);
            Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery), "Persistence Test after insert on Number field Using FS");

            DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after insert on Number field Using FS", manager, fs, empIdField, fieldCriteria);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * The fetch set is created before the delete of ids 2, 4, 6 and 8 and checked afterwards, when
     * its criteria match six records.
     */
    @Test
    public void checkNumberFieldMedianValueAfterDeleteUsingFS() throws Exception {

        try (DataManager manager = new DataManager()) {

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);

            Long[] deletedEmpIds = new Long[]{2L, 4L, 6L, 8L};
            FieldCriteria deleteCriteria = new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN);
            manager.delete(empForm.getFormId(), deleteCriteria);

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()})), deleteCriteria, null, null);
            Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on Number field Using FS");

            DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after delete on Number field Using FS", manager, fs, empIdField, fieldCriteria);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Employee 1's salary goes from 25000 to 26000 and remains the highest value. The median of
     * the ten salaries therefore stays (20000 + 21000) / 2 = 20500.
     */
    @Test
    public void checkCurrencyFieldMedianValueAfterUpdate() throws Exception {
        Double newValue = 26000D;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        // Keyed by empId 1 because the comparison below runs on empIdField.
        expectedValues.put(1L, FormField.getInstance(empSalaryField.getFormCompId()), newValue);
        try (DataManager manager = new DataManager()) {

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));

            SortField[] sortFields = new SortField[]{new SortField(empIdField, true)};

            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);

            try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
                 DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {

                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();

                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

                    if (optionalEntity.isPresent()) {
                        try (DelugeEntity entityToUpdate = optionalEntity.get()) {
                            entityToUpdate.setValue(empSalaryField.getFormCompId(), newValue);
                            DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

                            // MEDIAN over salary with the same 1..10 criteria used to fetch.
                            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.MEDIAN);
                            Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery), "Median Consistency Test after update on Currency field");

                            // Finds the record by its new salary. No seeded salary equals 26000,
                            // so the expected list holds just that one value.
                            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empSalaryField, newValue, BasicFieldOperator.EQUAL), null, null);
                            Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery), "Persistence Test after update on Currency field");
                        }
                    }
                }
            }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

	/**
	 * Inserts rows with ids 11 and 12, outside the 1..10 median criteria, so the median over the
	 * seeded salaries stays 20500. The RecordQuery over 11..12 confirms that both salaries were
	 * stored.
	 */
	@Test
	public void checkCurrencyFieldMedianValueAfterInsert() throws Exception{
		Double firstValue= 2500d;
		Double secondValue = 2200d;
		try (DataManager manager = new DataManager()) {
			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 11L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(), firstValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);
			
			freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 12L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(), secondValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			// The second insert reuses the freshEmpEntity variable for a new entity; the first
			// entity was already handed to insert.
			manager.insert(freshEmpEntity);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()})), 
					new FieldCriteria(empIdField, new Long[] {11L,12L},BasicFieldOperator.BETWEEN), null, null);
			// The expected list follows insert order, 2500 then 2200; the query passes no sort.
			Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Arrays.asList(firstValue,secondValue), recordQuery), "Persistence Test after insert on Currency field");
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.MEDIAN);
			Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery),"Median Consistency Test after insert on Currency field");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Deletes salaries 16000 and 17000 (employees 10 and 9). The remaining 18000..25000 have a
	 * median of (21000 + 22000) / 2 = 21500.
	 */
	@Test
	public void checkCurrencyFieldMedianValueAfterDelete() throws Exception{
		Double[] deletedSalaries = {16000d,17000d};
		try (DataManager manager = new DataManager()) {
			// IN with two Double salaries; the same criteria later proves that neither record
			// survived.
			FieldCriteria deleteCriteria = new FieldCriteria(empSalaryField, deletedSalaries, BasicFieldOperator.IN);
			manager.delete(empForm.getFormId(), deleteCriteria);
			
			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()})), 
					deleteCriteria, null, null);
			Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on Currency field");
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.MEDIAN);
			Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery),"Median Consistency Test after delete on Currency field");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Fetch-set variant of the currency update. The median check runs while the updated entity is
	 * still open, against fsToUpdate with its unchanged 1..10 criteria.
	 */
	@Test
	public void checkCurrencyFieldMedianValueAfterUpdateUsingFS() throws Exception{
		Double newValue = 26000d;	//salary of record with empId=1
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1L, FormField.getInstance(empSalaryField.getFormCompId()), newValue);
		
		try (DataManager manager = new DataManager()) {	
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			
			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
				DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
				){
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity entityToUpdate = optionalEntity.get();){
							entityToUpdate.setValue(empSalaryField.getFormCompId(), newValue);
							DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
							// Employee 1's new salary stays inside the 1..10 empId range, so the
							// range passed here does not need widening as in the number update
							// test.
							DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after update on Currency field Using FS", manager, fsToUpdate, empSalaryField, fieldCriteria);
							RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empSalaryField, newValue, BasicFieldOperator.EQUAL), null, null);
							Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery), "Persistence Test after update on Currency field Using FS");
						}
					}
				}
			}
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * fs is built before two inserts with empIds 11 and 12; its 1..10 criteria leaves both out of
	 * the median.
	 */
	@Test
	public void checkCurrencyFieldMedianValueAfterInsertUsingFS() throws Exception{
		Double firstValue= 2500d;
		Double secondValue = 2200d;
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
			
			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 11L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(), firstValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);
			
			freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 12L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(), secondValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()})), 
					new FieldCriteria(empIdField, new Long[] {11L,12L},BasicFieldOperator.BETWEEN), null, null);
			// Persistence of the two new rows is confirmed before the median check through fs.
			Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Arrays.asList(firstValue,secondValue), recordQuery), "Persistence Test after insert on Currency field using FS");
			
			DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after insert on Currency field using FS", manager, fs, empSalaryField, fieldCriteria);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * fs is created before deleting the employees with salaries 16000 and 17000; the median check
	 * then runs over the eight salaries left in 1..10.
	 */
	@Test
	public void checkCurrencyFieldMedianValueAfterDeleteUsingFS() throws Exception{
		Double[] deletedSalaries = {16000d,17000d};
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
			FieldCriteria deleteCriteria = new FieldCriteria(empSalaryField, deletedSalaries, BasicFieldOperator.IN);
			manager.delete(empForm.getFormId(), deleteCriteria);
			
			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()})), 
					deleteCriteria, null, null);
			Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on Currency field using FS");
			DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after delete on Currency field Using FS", manager, fs, empSalaryField, fieldCriteria);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Changes the salaries of employees 1 and 2 (the first two in empId order) to 36000 and 40000,
	 * then compares MEDIAN over empCTCField.
	 */
	@Test
	public void checkFormulaFieldMedianValueAfterUpdate() throws Exception{
		Double firstValue = 36000d;
		Double secondValue = 40000d;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1L, FormField.getInstance(empSalaryField.getFormCompId()), firstValue);
		expectedValues.put(2L, FormField.getInstance(empSalaryField.getFormCompId()), secondValue);
		
		try (DataManager manager = new DataManager()) {	
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			
			SortField[] sortFields = {new SortField(empIdField, true)};
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			// Created with 2, matching the two entries in expectedValues.
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 2);
			
			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
				DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
				){
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity entityToUpdate = optionalEntity.get();){
							entityToUpdate.setValue(empSalaryField.getFormCompId(), firstValue);
						}
					}
				}
				// A second hasNext/next pair picks the following entity, employee 2. If only one
				// entity existed, the second update would be skipped.
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity entityToUpdate = optionalEntity.get();){
							entityToUpdate.setValue(empSalaryField.getFormCompId(), secondValue);
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
			
				// MEDIAN is over empCTCField, while the updates wrote salary only.
				AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.MEDIAN);
				Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery),"Median Consistency Test after update on Formula field");
				// IN over both new salaries. No seeded salary equals 36000 or 40000, so only these
				// two rows match.
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empSalaryField, new Double[] {firstValue,secondValue}, BasicFieldOperator.IN), null, null);
				Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Arrays.asList(firstValue,secondValue), recordQuery), "Persistence Test after update on Formula field");
			}
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Inserts ids 11..13 and widens the median range to 1..13 so all three new rows count, unlike
	 * the other insert tests.
	 */
	@Test
	public void checkFormulaFieldMedianValueAfterInsert() throws Exception{
		Double firstValue = 14000d;
		Double secondValue = 23000d;
		Double thirdValue = 40000d;
		try (DataManager manager = new DataManager()) {
			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 11L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(), firstValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);
			
			freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 12L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(), secondValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);
			
			freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 13L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(), thirdValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()})), 
					new FieldCriteria(empIdField, new Long[] {11L,13L},BasicFieldOperator.BETWEEN), null, null);
			// The three salaries are expected in insert order; the query passes no sort.
			Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Arrays.asList(firstValue,secondValue,thirdValue), recordQuery), "Persistence Test after insert on Formula field");
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,13L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.MEDIAN);
			Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery),"Median Consistency Test after insert on Formula field");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Deletes employee 10 by its salary of 16000, confirms it is gone, and checks the median over
	 * empCTCField for the other nine.
	 */
	@Test
	public void checkFormulaFieldMedianValueAfterDelete() throws Exception{
		Double deletedSalary = 16000d;
		try (DataManager manager = new DataManager()) {
			FieldCriteria deleteCriteria = new FieldCriteria(empSalaryField, deletedSalary, BasicFieldOperator.EQUAL);
			manager.delete(empForm.getFormId(), deleteCriteria);
			
			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()})), 
					deleteCriteria, null, null);
			Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on Formula field");
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.MEDIAN);
			Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery),"Median Consistency Test after delete on Formula field");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Fetch-set variant of the formula update: employee 1's salary becomes 40000 and the median of
	 * empCTCField is checked through fsToUpdate while the entity is still open.
	 */
	@Test
	public void checkFormulaFieldMedianValueAfterUpdateUsingFS() throws Exception
	{
		Double newValue = 40000.00D;
		CompositeMap<Long,FormField,Object> expectedValues= new CompositeMap<Long,FormField,Object>();
		expectedValues.put(1L, FormField.getInstance(empSalaryField.getFormCompId()), newValue);
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			SortField[] sortFields = {new SortField(empIdField, true)};
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			try(DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets))
			{
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if(iteratorToUpdate.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent())
					{
						try(DelugeEntity entityToUpdate = optionalEntity.get())
						{
							entityToUpdate.setValue(empSalaryField.getFormCompId(), newValue);
							DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
							// The field passed for the median is empCTCField, not the salary that
							// was written.
							DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after update on Formula field Using FS", manager, fsToUpdate, empCTCField, fieldCriteria);
							RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empSalaryField, newValue, BasicFieldOperator.EQUAL), null, null);
							Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery), "Persistence Test after update on Formula field Using FS");
						}
					}
				}
			}
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Inserts empId 11 with salary 40000 after building fs. The 1..10 criteria of fs leaves the
	 * new row out of the median.
	 */
	@Test
	public void checkFormulaFieldMedianValueAfterInsertUsingFS() throws Exception
	{
		Double newValue = 40000.00D;
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 11L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(), newValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
			manager.insert(freshEmpEntity);
			// Located by salary because 40000 does not occur among the seeded salaries.
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()})), new FieldCriteria(empSalaryField, newValue, BasicFieldOperator.EQUAL), null, null);
			Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery), "Persistence Test after insert on Formula field Using FS");
			DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after insert on Formula field Using FS", manager, fs, empCTCField, fieldCriteria);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Deletes three employees by salary: 16000, 17000 and 24000 belong to employees 10, 9 and 2.
	 */
	@Test
	public void checkFormulaFieldMedianValueAfterDeleteUsingFS() throws Exception
	{
		Double[] deletedSalaries = {16000.00D, 17000.00D, 24000.00D};
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
			FieldCriteria deleteCriteria = new FieldCriteria(empSalaryField, deletedSalaries, BasicFieldOperator.IN);
			manager.delete(empForm.getFormId(), deleteCriteria);
			// The delete criteria doubles as the query criteria; an empty result means all three
			// were removed.
			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()})), deleteCriteria, null, null);
			Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on Formula field Using FS");
			DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after delete on Formula field Using FS", manager, fs, empCTCField, fieldCriteria);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Moves employees 1 and 2 onto the fifth and sixth departments in the deptId sort. Each of
	 * those departments already has one seeded employee, so each now has two.
	 */
	@Test
	public void checkSSLookupMedianValueAfterUpdate() throws Exception
	{
		Long firstValue = deptIdsList.get(4);
		Long secondValue = deptIdsList.get(5);
		CompositeMap<Long,FormField,Object> expectedValues= new CompositeMap<Long,FormField,Object>();
		expectedValues.put(1L, FormField.getInstance(empDeptSSLookupField.getFormCompId()), firstValue);
		expectedValues.put(2L, FormField.getInstance(empDeptSSLookupField.getFormCompId()), secondValue);
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			// Created with 2 so that both updated rows are compared against expectedValues.
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 2);
			try(DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet))
			{
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if(iteratorToUpdate.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent())
					{
						try(DelugeEntity entityToUpdate = optionalEntity.get())
						{
							entityToUpdate.setValue(empDeptSSLookupField.getFormCompId(), firstValue);
						}
					}
					
				}
				if(iteratorToUpdate.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent())
					{
						try(DelugeEntity entityToUpdate = optionalEntity.get())
						{
							entityToUpdate.setValue(empDeptSSLookupField.getFormCompId(), secondValue);
						}
					}
					
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				// MEDIAN here is over the lookup field itself, not through a RelationshipPath as
				// in the number-ref tests below.
				AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empDeptSSLookupField, fieldCriteria, AggregateField.Operation.MEDIAN);
				Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager,aggregateQuery),"Median Consistency Test after update on SSLookup field");
				// Sorted on the lookup so the expected list can group the duplicates: two rows for
				// each department, in the order the sort returns them.
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSet, new FieldCriteria(empDeptSSLookupField, new Long[] {firstValue, secondValue}, BasicFieldOperator.IN), new SortField[] {SortField.getInstance(empDeptSSLookupField, true)}, null);
				Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Arrays.asList(new Object[] {firstValue, firstValue, secondValue, secondValue}), recordQuery), "Persistence Test after update on SSLookup field");
			}
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Adds a second empId 10 on the second department in the sort. Together with that department's
	 * seeded employee, the RecordQuery returns its link id twice.
	 */
	@Test
	public void checkSSLookupMedianValueAfterInsert() throws Exception
	{
		Long newValue = deptIdsList.get(1);
		try(DataManager manager = new DataManager())
		{
			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
			freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), newValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
			manager.insert(freshEmpEntity);
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()})), new FieldCriteria(empDeptSSLookupField, newValue, BasicFieldOperator.EQUAL), null, null);
			Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Arrays.asList(new Object[] {newValue, newValue}), recordQuery), "Persistence Test after insert on SSLookup field");
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empDeptSSLookupField, fieldCriteria, AggregateField.Operation.MEDIAN);
			Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager,aggregateQuery),"Median Consistency Test after insert on SSLookup field");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Deletes employees on the first department in the sort, which holds one seeded employee, then
	 * checks that none remain before the median.
	 */
	@Test
	public void checkSSLookupMedianValueAfterDelete() throws Exception
	{
		Long deletedDeptId = deptIdsList.get(0);
		try(DataManager manager = new DataManager())
		{
			FieldCriteria deleteCriteria = new FieldCriteria(empDeptSSLookupField, deletedDeptId, BasicFieldOperator.EQUAL);
			manager.delete(empForm.getFormId(), deleteCriteria);
			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()})), deleteCriteria, null, null);
			Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on SSLookup field");
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empDeptSSLookupField, fieldCriteria, AggregateField.Operation.MEDIAN);
			Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager,aggregateQuery),"Median Consistency Test after delete on SSLookup field");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Fetch-set variant of the lookup update: employee 1 joins the fifth department, so that link
	 * id is expected twice, and the median check runs through fsToUpdate.
	 */
	@Test
	public void checkSSLookupMedianValueAfterUpdateUsingFS() throws Exception
	{
		Long newValue = deptIdsList.get(4);
		CompositeMap<Long,FormField,Object> expectedValues= new CompositeMap<Long,FormField,Object>();
		expectedValues.put(1L, FormField.getInstance(empDeptSSLookupField.getFormCompId()), newValue);
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			try(DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet))
			{
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if(iteratorToUpdate.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent())
					{
						try(DelugeEntity entityToUpdate = optionalEntity.get())
						{
							entityToUpdate.setValue(empDeptSSLookupField.getFormCompId(), newValue);
							DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
							DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after update on SSLookup field Using FS", manager, fsToUpdate, empDeptSSLookupField, fieldCriteria);
							RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSet, new FieldCriteria(empDeptSSLookupField, newValue, BasicFieldOperator.EQUAL), null, null);
							// Two entries: the seeded employee on that department plus employee 1
							// after the update.
							Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Arrays.asList(new Object[] {newValue, newValue}), recordQuery),"Persistence Test after update on SSLookup field Using FS");
						}
					}
				}
			}
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		
	}
	
	/**
	 * Inserts empId 11 on the second department after fs is built; the department's link id is
	 * then expected twice in the RecordQuery.
	 */
	@Test
	public void checkSSLookupMedianValueAfterInsertUsingFS() throws Exception
	{
		Long newValue = deptIdsList.get(1);
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 11L);
			freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), newValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
			manager.insert(freshEmpEntity);
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()})), new FieldCriteria(empDeptSSLookupField, newValue, BasicFieldOperator.EQUAL), null, null);
			Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Arrays.asList(new Object[] {newValue, newValue}), recordQuery),"Persistence Test after insert on SSLookup field Using FS");
			DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after insert on SSLookup field Using FS", manager, fs, empDeptSSLookupField, fieldCriteria);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Deletes employees on the first and fifth departments in the sort, two records, after
	 * building fs.
	 */
	@Test
	public void checkSSLookupMedianValueAfterDeleteUsingFS() throws Exception
	{
		Long[] deletedDeptIds = {deptIdsList.get(0), deptIdsList.get(4)};
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
			FieldCriteria deleteCriteria = new FieldCriteria(empDeptSSLookupField, deletedDeptIds, BasicFieldOperator.IN);
			manager.delete(empForm.getFormId(), deleteCriteria);
			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()})), deleteCriteria, null, null);
			Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on SSLookup field Using FS");
			DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after delete on SSLookup field Using FS", manager, fs, empDeptSSLookupField, fieldCriteria);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

//    Summarry Calculation on SSLokup Number Ref Field
    @Test
    public void checkSSLookupNumberRefFieldMedianValueAfterUpdate() throws Exception{
        // The RelationshipPath here is built from empDeptSSLookupField.getFormCompId(), while the
        // earlier MIN, MAX and SUM tests used employeeForm.empDeptSSLookup.getId(). Both form a
        // one-step path to deptId.
        Long newValue = deptIdsList.get(4);
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        expectedValues.put(1L,FormField.getInstance(empDeptSSLookupField.getFormCompId()), newValue);
        try(DataManager manager= new DataManager()) {
                FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
                List<FormFieldSet> formFieldSet = new ArrayList<>();
                formFieldSet.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
                formFieldSet.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
                SortField sortFields[] = {new SortField(empIdField, true)};
                FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
                FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
                try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet es = manager.getEntitySet(fs, formFieldSet)){
                    Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
                    if (iteratorToUpdate.hasNext()) {
                        Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
                        if (optionalEntity.isPresent()) {
                            try (DelugeEntity entityToUpdate = optionalEntity.get()) {
                                entityToUpdate.setValue(empDeptSSLookupField.getFormCompId(), newValue);
                                DelugeLayerTestUtil.compareEntitySetWithExpectedValue(es, empIdField.getFormCompId(), expectedValues);

                                // MEDIAN over the related deptId rather than over the lookup link
                                // id used in the preceding median tests.
                                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MEDIAN);
                                Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery), "Median Consistency Test after update on SSLookup Number ref field");

                                RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSet, new FieldCriteria(empDeptSSLookupField, newValue, BasicFieldOperator.EQUAL), null, null);
                                // Two occurrences: the department's seeded employee and employee 1
                                // after the move.
                                Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Arrays.asList(newValue, newValue), recordQuery), "Persistence Test after update on SSLookup Number ref field");
                            }
                        }
                    }
                }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Inserts empId 10, inside the 1..10 median range, and empId 11, outside it. Only the first
     * new row affects the median, while both appear in the RecordQuery.
     */
    @Test
    public void checkSSLookupNumberRefFieldMedianValueAfterInsert() throws Exception{
        Long firstValue = deptIdsList.get(1);
        Long secondValue = deptIdsList.get(3);
        try(DataManager manager= new DataManager()) {
            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId()	);
            freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
            freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), firstValue);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity );

            freshEmpEntity = manager.getNewEntity(empForm.getFormId()	);
            freshEmpEntity.setValue(empIdField.getFormCompId(), 11L);
            freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), secondValue);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity );


            // Sorted on the lookup so that both link ids appear in grouped pairs, each department
            // having its seeded employee plus one new row.
            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()})), new FieldCriteria(empDeptSSLookupField, new Long[]{firstValue, secondValue}, BasicFieldOperator.IN), new SortField[]{SortField.getInstance(empDeptSSLookupField, true)}, null);
            Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Arrays.asList(firstValue, firstValue, secondValue, secondValue), recordQuery), "Persistence Test after insert on SSLookup Number ref field");

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MEDIAN);
            Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery), "Median Consistency Test after insert on SSLookup Number ref field");
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void checkSSLookupNumberRefFieldMedianValueAfterDelete() throws Exception{
        // Deletes the one seeded employee on the first department, then compares the median of the
        // related deptId over the rest.
        Long deletedDeptId = deptIdsList.get(0);
        try(DataManager manager= new DataManager()) {
                FieldCriteria deleteCriteria = new FieldCriteria(empDeptSSLookupField, deletedDeptId, BasicFieldOperator.EQUAL);
                manager.delete(empForm.getFormId(), deleteCriteria);

                RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()})), deleteCriteria, null, null);
                Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on SSLookup Number ref field");

                FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MEDIAN);
                Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery), "Median Consistency Test after delete on SSLookup Number ref field");
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Unlike the AVG complex case, the inserts and the delete run while the updated entity is
     * still open, and a second insert with empId 12 stays outside both the delete and the 1..10
     * range.
     */
    @Test
    public void checkMedianConsistencyComplexCase() throws Exception{
        Long newValue = 9l;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        try(DataManager manager= new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            SortField sortFields[] = {new SortField(empRecordLinkIdField, true)};
            List<FormFieldSet> formFieldSet = new ArrayList<>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empRecordLinkIdField.getFormCompId()}));
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
            try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet)) {
                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        try (DelugeEntity entityToUpdate = optionalEntity.get()) {
                            // The key is read from the entity before setValue, so it names the
                            // record that becomes empId 9.
                            expectedValues.put((Long) entityToUpdate.getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()), newValue);
                            entityToUpdate.setValue(empIdField.getFormCompId(), newValue);
                            DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);

                            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId()	);
                            freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
                            freshEmpEntity.setValue(empSalaryField.getFormCompId(), 40000d);
                            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
                            manager.insert(freshEmpEntity);
                            freshEmpEntity = manager.getNewEntity(empForm.getFormId()	);
                            freshEmpEntity.setValue(empIdField.getFormCompId(), 12L);
                            freshEmpEntity.setValue(empSalaryField.getFormCompId(), 36000d);
                            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
                            manager.insert(freshEmpEntity);

                            Long[] deletedEmpIds = {9l, 10l};
                            manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));
                            // Of ids 1, 9, 10 and 12, only the row with 12 remains when the
                            // updated entity was employee 1: that entity became 9 and was deleted
                            // along with seeded 9 and both 10s. Hence a size of 1.
                            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()})), new FieldCriteria(empIdField, new Long[]{1l, 9l, 10l, 12l}, BasicFieldOperator.IN), null, null);
                            Assertions.assertEquals(1, recordSet.size(), "Persistence Test for complex case on Number field");

                            // The median over 1..10 runs after all three steps, inside the
                            // still-open entity.
                            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.MEDIAN);
                            Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery), "Median Consistency Test complex case on Number field");
                        }
                    }
                }
            }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Fetch-set variant of the complex case without the empId 12 insert, so no row among 1, 9 and
     * 10 survives.
     */
    @Test
    public void checkMedianConsistencyComplexCaseUsingFS() throws Exception{
        Long newValue = 9l;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        try(DataManager manager= new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            SortField sortFields[] = {new SortField(empRecordLinkIdField, true)};
            List<FormFieldSet> formFieldSet = new ArrayList<>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empRecordLinkIdField.getFormCompId()}));
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
            try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet)) {
                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        try (DelugeEntity entityToUpdate = optionalEntity.get()) {
                            expectedValues.put((Long) entityToUpdate.getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()), newValue);
                            entityToUpdate.setValue(empIdField.getFormCompId(), newValue);
                            DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);

                            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId()	);
                            freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
                            freshEmpEntity.setValue(empSalaryField.getFormCompId(), 40000d);
                            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
                            manager.insert(freshEmpEntity);

                            Long[] deletedEmpIds = {9l, 10l};
                            manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));
                            // The expected size of 0 holds when the updated entity was employee 1:
                            // ids 1, 9 and 10 have all been renamed or deleted.
                            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()})), new FieldCriteria(empIdField, new Long[]{1l, 9l, 10l}, BasicFieldOperator.IN), null, null);
                            Assertions.assertEquals(0, recordSet.size(), "Persistence Test for complex case on Number field Using FS");

                        // Called at the end of the entity's try block with fsToUpdate, after the
                        // update, the insert and the delete.
                        DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test complex case on Number field Using FS", manager, fsToUpdate, empIdField, fieldCriteria);
                        }
                    }
                }
            }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * MEDIAN over the text nationality field, where every seeded value is "Indian", is expected to
     * be refused with a DataValidationException.
     */
    @Test
    public void medianOnVarcharBaseFieldExceptionTest() throws Exception{
        try(DataManager manager= new DataManager()) {
                FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);

                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empNationalityField, fieldCriteria, AggregateField.Operation.MEDIAN);
                Assertions.assertThrows(DataValidationException.class, () -> DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * MEDIAN over the department name reached through the lookup. Names are text, so the same
     * exception is expected.
     */
    @Test
    public void medianOnSSLookupVarcharRefFieldExceptionTest() throws Exception{
        try(DataManager manager= new DataManager()) {

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);

                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}), deptNameField.getFormCompId()), fieldCriteria, AggregateField.Operation.MEDIAN);
                Assertions.assertThrows(DataValidationException.class, () -> DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * MEDIAN over the multi-select expertise field, seeded with "JAVA" on every employee, is
     * expected to raise a DataValidationException.
     */
    @Test
    public void medianOnSelectionMSFieldExceptionTest() throws Exception{
        try(DataManager manager= new DataManager()) {
                FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);

                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empExpertiseMSField, fieldCriteria, AggregateField.Operation.MEDIAN);
                Assertions.assertThrows(DataValidationException.class, () -> DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * MEDIAN over the multi-select certification lookup is expected to be refused in the same way.
     */
    @Test
    public void medianOnMSLookupExceptionTest() throws Exception{
        try(DataManager manager= new DataManager()) {
                FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);

                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCertMSLookupField, fieldCriteria, AggregateField.Operation.MEDIAN);
                Assertions.assertThrows(DataValidationException.class, () -> DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }
}

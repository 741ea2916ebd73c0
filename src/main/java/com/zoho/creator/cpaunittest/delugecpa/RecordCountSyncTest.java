/*
 * Checks that the record count reported by RecordCountUtil follows inserts, updates and deletes
 * made through the Deluge DataManager, including records created through single-select and
 * multi-select lookups, a subform and an inline subform. initialize resolves the form and field
 * ids once into static fields. initializeData then clears every form and seeds employees 1 to 10
 * through QueryManager before opening a transaction, so each test reads its baseline count after
 * seeding. Each test builds Employee values, passes them to the insert, update or delete helpers,
 * commits through commitAndEndTransaction, and compares the new count with the baseline plus the
 * records it expects to be added or removed. The expectations encode the counting rules: lookup
 * targets and subform rows count once per distinct entity, while inline subform rows and plain
 * field updates add nothing.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.delugecpa.formpojo.Employee;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * All state the tests share is static and set once. The only instance field is the transaction
 * helper, and JUnit's default per-method lifecycle gives each test its own instance of it.
 */
public class RecordCountSyncTest {

    /**
     * Form metadata resolved once in initialize. initializeData reads their form ids to clear and
     * seed data, and the entity helpers create new entities against them.
     */
    private static ZCForm empZCForm;
    private static ZCForm deptZCForm;
    private static ZCForm certZCForm;
    private static ZCForm personalDetailsZCForm;
    private static ZCForm emergencyContactZCForm;
    /**
     * Record link id field of the employee form, built from its link name. It is used only as the
     * not-null criteria that clears the form before each test.
     */
    private static FormField employeeRecordLinkIdField;
    /**
     * Employee id field built from its component id. It drives the IN criteria of the delete and
     * update helpers and the sort of the update fetch, and its component id is the key under which
     * employee ids are set on entities.
     */
    private static FormField employeeIdField;
    /**
     * Component ids of the employee form's lookup and subform fields. They are used as keys for
     * setValue and to build the field sets loaded when updating.
     */
    private static Long empDeptSSLookupFieldId;
    private static Long empCertificationsMSLookupFieldId;
    private static Long empPersonalDetailsSubFormFieldId;
    private static Long empEmergencyContactSubFormFieldId;
    /**
     * Link name of the employee id field. The seeding in initializeData needs it because it sets
     * values on Record by link name, not by component id.
     */
    private static String employeeIdLinkName;
    /**
     * Each related form has a link-id field and a key field id. The link-id fields serve only as
     * clearing criteria, and the ids serve as keys when building new entities.
     */
    private static FormField departmentRecordLinkIdField;
    private static Long departmentIdFieldId;
    private static FormField certificationsRecordLinkIdField;
    private static Long courseCodeFieldId;
    /**
     * The personal details form is the inline subform's referenced form. Its link-id field and
     * blood group id therefore come through the employee form, not through a standalone form
     * descriptor.
     */
    private static FormField personalDetailsSubFormRecordLinkIdField;
    private static Long personalDetailsSubFormBloodGroupFieldId;
    private static FormField emergencyContactRecordLinkIdField;
    private static Long emergencyContactNameFieldId;
    /**
     * Ten seeded employee ids, and the seeding loop runs exactly ten times, once per entry. Tests
     * update and delete among ids 1 to 10, and new employees mostly take ids from 11 upward.
     */
    private static final List<Long> EMPLOYEE_IDS = Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L);
    /**
     * Key values for new related entities. Tests take a prefix with subList, and for lookups and
     * the regular subform that prefix length is what they add to the expected count.
     */
    private static final List<Long> DEPARTMENT_IDS = Arrays.asList(101L, 102L, 103L, 104L, 105L);
    private final static List<Long> COURSE_CODES = Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L);
    /**
     * Blood groups for inline subform rows. Tests attach these rows but never add their number to
     * the expected count.
     */
    private final static List<String> BLOOD_GROUPS = Arrays.asList("O+", "O-", "AB+", "AB-", "B+");
    private final static List<String> EMERGENCY_CONTACTS = Arrays.asList("Contact1", "Contact2", "Contact3", "Contact4");

    /**
     * Opens and ends the Deluge transaction around each test. initializeData, endTransaction and
     * commitAndEndTransaction all use this one instance.
     */
    private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

    /**
     * Loads the forms and field ids of the test app and sets the current app link name
     */
    @BeforeAll
    public static void initialize() throws Exception {

        // Each form's ids come from the test app's singleton descriptor, then the live ZCForm is
        // fetched by form id through CPAImplUtil.MMB and cast.
        DelugeCPATestApp.EmployeeForm employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();

        empZCForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
        // The link-id field is built from a link name, while the employee id field below is built
        // from its component id. Both end up as FormField instances passed to FieldCriteria.
        employeeRecordLinkIdField = new FormField(employeeForm.empRecordLinkId.getLinkName());
        employeeIdField = FormField.getInstance(employeeForm.empId.getId());
        employeeIdLinkName = employeeForm.empId.getLinkName();
        empDeptSSLookupFieldId = employeeForm.empDeptSSLookup.getId();
        empCertificationsMSLookupFieldId = employeeForm.empCertMSLookup.getId();
        empEmergencyContactSubFormFieldId = employeeForm.empEmergencyContactSubForm.getId();
        empPersonalDetailsSubFormFieldId = employeeForm.empPersonalDetailsInlineSubform.getId();

        DelugeCPATestApp.DepartmentForm departmentForm = DelugeCPATestApp.DepartmentForm.getInstance();

        deptZCForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
        departmentRecordLinkIdField = new FormField(departmentForm.deptRecordLinkId.getLinkName());
        departmentIdFieldId = departmentForm.deptId.getId();

        DelugeCPATestApp.CertificationsForm certificationsForm = DelugeCPATestApp.CertificationsForm.getInstance();

        certZCForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
        certificationsRecordLinkIdField = new FormField(certificationsForm.certRecordLinkId.getLinkName());
        courseCodeFieldId = certificationsForm.certCourseCode.getId();

        DelugeCPATestApp.EmergencyContactForm emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();

        emergencyContactZCForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
        emergencyContactRecordLinkIdField = new FormField(emergencyContactForm.emerContactRecordLinkId.getLinkName());
        emergencyContactNameFieldId = emergencyContactForm.emerContactName.getId();

        // The inline subform's form is reached through the employee form field's referenced form,
        // so this step needs empZCForm to be loaded first.
        personalDetailsZCForm = empZCForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
        personalDetailsSubFormRecordLinkIdField = new FormField(employeeForm.inlineRecordLinkId.getLinkName());
        // The blood group key is the component id of the field inside that referenced form, looked
        // up by its link name.
        personalDetailsSubFormBloodGroupFieldId = personalDetailsZCForm
                .getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId();

        // Sets the current app link name for the whole class run. removeAppLinkName clears it once
        // all tests have finished.
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");

    }

    @AfterAll
    public static void removeAppLinkName() {
        // Pairs with the set in initialize so the app link name does not outlive this class's
        // tests.
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
    }

    /**
     * Initial data is cleared and created for each test case before start of
     * transaction
     */
    @BeforeEach
    public void initializeData() throws Exception {

        // Form ids are read from the loaded forms, so cleanup and seeding target the same forms
        // the entity helpers write to.
        Long empFormId = empZCForm.getFormId();
        Long deptFormId = deptZCForm.getFormId();
        Long certFormId = certZCForm.getFormId();
        Long personalDetailsSFId = personalDetailsZCForm.getFormId();
        Long emerContactFormId = emergencyContactZCForm.getFormId();

        // Clearing runs through QueryManager in the unit-test data context, before any Deluge
        // transaction opens. Its effect is therefore already part of the baseline each test reads.
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        // A not-equal-to-null criteria on the record link id selects the rows that carry a link
        // id. The same pattern clears each of the five forms, including the inline subform's form.
        queryManager.delete(empFormId, new FieldCriteria(employeeRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(deptFormId, new FieldCriteria(departmentRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(certFormId, new FieldCriteria(certificationsRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(emerContactFormId, new FieldCriteria(emergencyContactRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(personalDetailsSFId, new FieldCriteria(personalDetailsSubFormRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL));

        // Ten seed records are built on one FormRecordStore and collected into a single RecordSet,
        // so one persist call stores them all.
        RecordStore empRecordStore = new FormRecordStore(empFormId);
        RecordSet recordSet = RecordSet.getInstance(empRecordStore);

        for (int i = 0; i < 10; i++) {
            Record baseEmpRecord = Record.getInstance(empRecordStore);
            // Values are set on Record by link name, unlike the Deluge entities in the helpers,
            // which are keyed by component id.
            baseEmpRecord.set(employeeIdLinkName, EMPLOYEE_IDS.get(i));
            // fillRecordStatus is applied to every record this class creates, seeded or inserted,
            // before it is stored.
            DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord, empZCForm);
            recordSet.addRecord(baseEmpRecord);
        }
        // Seeding is persisted before beginTransaction, so the ten employees already exist when
        // each test reads its baseline count.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        // The transaction opened here is the one each test works in. commitAndEndTransaction ends
        // it inside the test, and endTransaction runs after it.
        delugeTransactionUtil.beginTransaction();
    }

    @AfterEach
    public void endTransaction() throws Exception {
        // Runs after every test, including those that already ended their transaction through
        // commitAndEndTransaction.
        delugeTransactionUtil.endTransaction();
    }

    /**
     * Inserts one employee record with the values set on the given Employee
     */
    private void insertEmployeeRecord(DataManager dataManager, Employee employeeToInsert) throws Exception {

        // Builds one employee entity. Each field is set only when the Employee reports it has a
        // value, so an Employee built from an id alone inserts just that id. Related entities are
        // passed as they are, whether or not a helper already inserted them. The expected counts
        // rely on this insert to account for new lookup and subform records.
        DelugeEntity newEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
        if (employeeToInsert.hasEmployeeId()) {
            newEmpEntity.setValue(employeeIdField.getFormCompId(), employeeToInsert.getEmployeeId());
        }
        if (employeeToInsert.hasDeptEntity()) {
            newEmpEntity.setValue(empDeptSSLookupFieldId, employeeToInsert.getDeptSSLookup());
        }
        if (employeeToInsert.hasCertificationsEntity()) {
            newEmpEntity.setValue(empCertificationsMSLookupFieldId, employeeToInsert.getCertificationsMSLookup());
        }
        if (employeeToInsert.hasEmergencyContactEntity()) {
            newEmpEntity.setValue(empEmergencyContactSubFormFieldId, employeeToInsert.getEmergencyContactSubform());
        }
        if (employeeToInsert.hasPersonalDetailsEntity()) {
            newEmpEntity.setValue(empPersonalDetailsSubFormFieldId, employeeToInsert.getPersonalDetailsInlineSubform());
        }
        // Status fields are filled after all values are set and just before the insert.
        DelugeLayerTestUtil.fillRecordStatus(newEmpEntity, empZCForm);
        dataManager.insert(newEmpEntity);
    }

    /**
     * Inserts one employee per list entry, in list order, through the caller's DataManager, inside
     * the transaction already open for the test.
     */
    private void insertEmployeeRecords(DataManager dataManager, List<Employee> employeesToInsert) throws Exception {
        for (Employee employee : employeesToInsert) {
            insertEmployeeRecord(dataManager, employee);
        }
    }

    /**
     * Deletes every employee whose id is in the list, using a single IN criteria. The criteria
     * matches ids as they stand at that moment in the transaction. In complexTest2, id 12 matches
     * employee 1 after it was renamed to 12, so that call removes three rows.
     */
    private void deleteEmployeeRecords(DataManager dataManager, List<Long> empIdsToDelete) throws Exception {
        dataManager.delete(empZCForm.getFormId(), new FieldCriteria(employeeIdField, empIdsToDelete.toArray(), BasicFieldOperator.IN));
    }

    /**
     * Applies one Employee's values to every employee whose id is in the list. It fetches the
     * matching rows sorted on employee id, opens them as entities with the five employee fields
     * loaded, and sets each value the Employee has. No separate update call is made. The counts
     * expected after commit, such as the deletes in complexTest2 matching renamed ids, depend on
     * these setValue calls taking effect.
     */
    private void updateEmployeeRecords(DataManager dataManager, List<Long> empIdsToUpdate, Employee employeeUpdateValue) throws Exception {

        FieldCriteria fieldCriteria = new FieldCriteria(employeeIdField, empIdsToUpdate.toArray(), BasicFieldOperator.IN);
        SortField[] sortFields = {new SortField(employeeIdField, true)};
        // The fetch size is the number of ids given. In every call in this class, each id matches
        // one row.
        FetchSet fsToUpdate = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, empIdsToUpdate.size());

        // Loading all five fields keeps each of them settable on the fetched entities, whichever
        // ones the Employee carries.
        List<FormFieldSet> formFieldSets = new ArrayList<>();
        formFieldSets.add(FormFieldSet.getInstance(employeeIdField.getFormCompId()));
        formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupFieldId));
        formFieldSets.add(FormFieldSet.getInstance(empCertificationsMSLookupFieldId));
        formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormFieldId));
        formFieldSets.add(FormFieldSet.getInstance(empPersonalDetailsSubFormFieldId));

        // The entity set is closed by try-with-resources once iteration ends.
        try (DelugeEntitySet esToUpdate = dataManager.getEntitySet(fsToUpdate, formFieldSets)) {

            Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();

            while (iteratorToUpdate.hasNext()) {
                Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
                // An empty Optional is skipped, so that position changes nothing.
                if (optionalEntity.isPresent()) {
                    // Each entity is closed at the end of its block, after all of its values are
                    // set.
                    try (DelugeEntity entityToUpdate = optionalEntity.get()) {
                        // The same Employee value goes to every fetched row. With an employee id
                        // set, all matched rows receive that one id: updateBaseEntityTest gives id
                        // 33 to five rows.
                        if (employeeUpdateValue.hasEmployeeId()) {
                            entityToUpdate.setValue(employeeIdField.getFormCompId(), employeeUpdateValue.getEmployeeId());
                        }
                        if (employeeUpdateValue.hasDeptEntity()) {
                            entityToUpdate.setValue(empDeptSSLookupFieldId, employeeUpdateValue.getDeptSSLookup());
                        }
                        if (employeeUpdateValue.hasCertificationsEntity()) {
                            entityToUpdate.setValue(empCertificationsMSLookupFieldId, employeeUpdateValue.getCertificationsMSLookup());
                        }
                        if (employeeUpdateValue.hasEmergencyContactEntity()) {
                            entityToUpdate.setValue(empEmergencyContactSubFormFieldId, employeeUpdateValue.getEmergencyContactSubform());
                        }
                        if (employeeUpdateValue.hasPersonalDetailsEntity()) {
                            entityToUpdate.setValue(empPersonalDetailsSubFormFieldId, employeeUpdateValue.getPersonalDetailsInlineSubform());
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates a department entity with the given id and filled status, and returns it either way.
     * When persist is true it is also inserted on its own first. That lets tests check that a
     * record inserted directly and then linked from an employee is counted once. When persist is
     * false, it is counted only through the employee insert or update it is attached to.
     */
    private DelugeEntity getNewDepartmentEntity(DataManager dataManager, Long deptId, boolean persist) throws Exception {
        DelugeEntity newDeptEntity = dataManager.getNewEntity(deptZCForm.getFormId());
        newDeptEntity.setValue(departmentIdFieldId, deptId);
        DelugeLayerTestUtil.fillRecordStatus(newDeptEntity, deptZCForm);
        if (persist) {
            dataManager.insert(newDeptEntity);
        }
        return newDeptEntity;
    }

    /**
     * Same pattern for certificates keyed by course code. The returned entity is added to an
     * Employee's multi-select lookup.
     */
    private DelugeEntity getNewCertificatesEntity(DataManager dataManager, Long courseCode, boolean persist) throws Exception {
        DelugeEntity newCertEntity = dataManager.getNewEntity(certZCForm.getFormId());
        newCertEntity.setValue(courseCodeFieldId, courseCode);
        DelugeLayerTestUtil.fillRecordStatus(newCertEntity, certZCForm);
        if (persist) {
            dataManager.insert(newCertEntity);
        }
        return newCertEntity;
    }

    /**
     * Same pattern for inline subform rows keyed by blood group. These rows are created against
     * the referenced form's id, not the employee form's.
     */
    private DelugeEntity getNewPersonalDetailsEntity(DataManager dataManager, String bloodGroup, boolean persist) throws Exception {
        DelugeEntity newPersonalDetailsEntity = dataManager.getNewEntity(personalDetailsZCForm.getFormId());
        newPersonalDetailsEntity.setValue(personalDetailsSubFormBloodGroupFieldId, bloodGroup);
        DelugeLayerTestUtil.fillRecordStatus(newPersonalDetailsEntity, personalDetailsZCForm);
        if (persist) {
            dataManager.insert(newPersonalDetailsEntity);
        }
        return newPersonalDetailsEntity;
    }

    /**
     * Same pattern for emergency contact rows, which an Employee carries in its subform field.
     */
    private DelugeEntity getNewEmergencyContactEntity(DataManager dataManager, String emergencyContactName, boolean persist) throws Exception {
        DelugeEntity newEmergencyContactEntity = dataManager.getNewEntity(emergencyContactZCForm.getFormId());
        newEmergencyContactEntity.setValue(emergencyContactNameFieldId, emergencyContactName);
        DelugeLayerTestUtil.fillRecordStatus(newEmergencyContactEntity, emergencyContactZCForm);
        if (persist) {
            dataManager.insert(newEmergencyContactEntity);
        }
        return newEmergencyContactEntity;
    }

    /**
     * Builds one Employee per id with only the id set. The array is copied into a new ArrayList
     * because Arrays.asList is fixed-size, and callers such as complexTest1 append another
     * Employee to the returned list.
     */
    private ArrayList<Employee> getEmployees(List<Long> employeeIds) {
        Employee[] employees = new Employee[employeeIds.size()];
        for (int i = 0; i < employees.length; i++) {
            employees[i] = new Employee(employeeIds.get(i));
        }
        return new ArrayList<>(Arrays.asList(employees));
    }

    /**
     * Sets the committable flag before ending the transaction. Every test calls this before
     * reading the new count, so the assertion compares against the work this method ends.
     */
    private void commitAndEndTransaction() throws Exception {
        TestTransactionUtil.IS_COMMITTABLE.set(true);
        delugeTransactionUtil.endTransaction();
    }

    /**
     * ___________________Basic_and_Relationships___________________
     */
    @Test
    public void insertBaseEntityTest() throws Exception {

        // The baseline is read after seeding, and five base-only inserts must raise it by exactly
        // five: a count of B becomes B + 5.
        List<Long> empIdsToInsert = Arrays.asList(11L, 12L, 13L, 14L, 15L);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsert.size();

        // The DataManager is closed by try-with-resources after the assertion, while the
        // transaction has already been ended inside the block.
        try (DataManager dataManager = new DataManager()) {
            insertEmployeeRecords(dataManager, getEmployees(empIdsToInsert));
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly while inserting basic field");
        }
    }

    /**
     * Two employees, each linking a new unsaved department. The expected count is base + 2
     * employees + 2 departments, so the linked departments must be counted through the employee
     * inserts.
     */
    @Test
    public void insertBaseWithNewSSRelEntityTest() throws Exception {

        List<Long> empIdsToInsert = Arrays.asList(11L, 12L);
        List<Long> deptIdsToInsert = DEPARTMENT_IDS.subList(0, 2);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsert.size() + deptIdsToInsert.size();

        try (DataManager dataManager = new DataManager()) {

            List<Employee> employeesToInsert = new ArrayList<>();
            Employee empToInsert = new Employee(empIdsToInsert.get(0));
            empToInsert.setDeptSSLookup(getNewDepartmentEntity(dataManager, deptIdsToInsert.get(0), false));
            employeesToInsert.add(empToInsert);
            empToInsert = new Employee(empIdsToInsert.get(1));
            empToInsert.setDeptSSLookup(getNewDepartmentEntity(dataManager, deptIdsToInsert.get(1), false));
            employeesToInsert.add(empToInsert);

            insertEmployeeRecords(dataManager, employeesToInsert);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly while inserting SS Lookup");
        }
    }

    /**
     * Same as the previous test, but each department is inserted on its own first. The expected
     * base + 4 shows that a department inserted directly and then linked is counted once, not
     * twice.
     */
    @Test
    public void insertBaseWithPersistedNewSSRelEntityTest() throws Exception {

        List<Long> empIdsToInsert = Arrays.asList(11L, 12L);
        List<Long> deptIdsToInsert = DEPARTMENT_IDS.subList(0, 2);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsert.size() + deptIdsToInsert.size();

        try (DataManager dataManager = new DataManager()) {

            List<Employee> employeesToInsert = new ArrayList<>();
            Employee empToInsert = new Employee(empIdsToInsert.get(0));
            empToInsert.setDeptSSLookup(getNewDepartmentEntity(dataManager, deptIdsToInsert.get(0), true));
            employeesToInsert.add(empToInsert);
            empToInsert = new Employee(empIdsToInsert.get(1));
            empToInsert.setDeptSSLookup(getNewDepartmentEntity(dataManager, deptIdsToInsert.get(1), true));
            employeesToInsert.add(empToInsert);

            insertEmployeeRecords(dataManager, employeesToInsert);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly while inserting persisted SS Lookup");
        }
    }

    /**
     * One unsaved department is linked from both employees. The expected base + 2 + 1 shows that a
     * shared related entity is counted once.
     */
    @Test
    public void insertBaseEntitiesWithSameNewSSRelEntityTest() throws Exception {

        List<Long> empIdsToInsert = Arrays.asList(11L, 12L);
        List<Long> deptIdsToInsert = DEPARTMENT_IDS.subList(0, 1);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsert.size() + deptIdsToInsert.size();

        try (DataManager dataManager = new DataManager()) {

            List<Employee> employeesToInsert = new ArrayList<>();
            DelugeEntity newDeptEntity = getNewDepartmentEntity(dataManager, deptIdsToInsert.get(0), false);
            Employee empToInsert = new Employee(empIdsToInsert.get(0));
            empToInsert.setDeptSSLookup(newDeptEntity);
            employeesToInsert.add(empToInsert);
            empToInsert = new Employee(empIdsToInsert.get(1));
            empToInsert.setDeptSSLookup(newDeptEntity);
            employeesToInsert.add(empToInsert);

            insertEmployeeRecords(dataManager, employeesToInsert);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly while inserting persisted SS Lookup");
        }
    }

    /**
     * Four new certificates, two per employee, through the multi-select lookup: the expected count
     * is base + 2 + 4.
     */
    @Test
    public void insertBaseWithNewMSRelEntityTest() throws Exception {

        List<Long> empIdsToInsert = Arrays.asList(11L, 12L);
        List<Long> courseCodesToInsert = COURSE_CODES.subList(0, 4);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsert.size() + courseCodesToInsert.size();

        try (DataManager dataManager = new DataManager()) {

            List<Employee> employeesToInsert = new ArrayList<>();
            Employee empToInsert = new Employee(empIdsToInsert.get(0));
            empToInsert.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(0), false));
            empToInsert.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(1), false));
            employeesToInsert.add(empToInsert);
            empToInsert = new Employee(empIdsToInsert.get(1));
            empToInsert.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(2), false));
            empToInsert.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(3), false));
            employeesToInsert.add(empToInsert);

            insertEmployeeRecords(dataManager, employeesToInsert);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly while inserting MS Lookup");
        }
    }

    /**
     * The same four certificates, each inserted on its own first. The expected count stays base +
     * 6, so there is no double count.
     */
    @Test
    public void insertBaseWithPersistedNewMSRelEntityTest() throws Exception {

        List<Long> empIdsToInsert = Arrays.asList(11L, 12L);
        List<Long> courseCodesToInsert = COURSE_CODES.subList(0, 4);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsert.size() + courseCodesToInsert.size();

        try (DataManager dataManager = new DataManager()) {

            List<Employee> employeesToInsert = new ArrayList<>();
            Employee empToInsert = new Employee(empIdsToInsert.get(0));
            empToInsert.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(0), true));
            empToInsert.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(1), true));
            employeesToInsert.add(empToInsert);
            empToInsert = new Employee(empIdsToInsert.get(1));
            empToInsert.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(2), true));
            empToInsert.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(3), true));
            employeesToInsert.add(empToInsert);

            insertEmployeeRecords(dataManager, employeesToInsert);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly while inserting persisted MS Lookup");
        }
    }

    /**
     * Both employees list the same two certificates. The expected base + 2 + 2 counts each
     * distinct certificate once.
     */
    @Test
    public void insertBaseEntitiesWithSameNewMSRelEntityTest() throws Exception {

        List<Long> empIdsToInsert = Arrays.asList(11L, 12L);
        List<Long> courseCodesToInsert = COURSE_CODES.subList(0, 2);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsert.size() + courseCodesToInsert.size();

        try (DataManager dataManager = new DataManager()) {

            List<Employee> employeesToInsert = new ArrayList<>();
            DelugeEntity newCertEntity1 = getNewCertificatesEntity(dataManager, courseCodesToInsert.get(0), false);
            DelugeEntity newCertEntity2 = getNewCertificatesEntity(dataManager, courseCodesToInsert.get(1), false);
            Employee empToInsert = new Employee(empIdsToInsert.get(0));
            empToInsert.addCertificationsMSLookup(newCertEntity1);
            empToInsert.addCertificationsMSLookup(newCertEntity2);
            employeesToInsert.add(empToInsert);
            empToInsert = new Employee(empIdsToInsert.get(1));
            empToInsert.addCertificationsMSLookup(newCertEntity1);
            empToInsert.addCertificationsMSLookup(newCertEntity2);
            employeesToInsert.add(empToInsert);

            insertEmployeeRecords(dataManager, employeesToInsert);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly while inserting persisted MS Lookup");
        }
    }

    /**
     * Four new inline rows are attached, but the expected count is only base + 2 for the two
     * employees, so inline rows must not change the count.
     */
    @Test
    public void insertBaseWithNewInlineSFEntityTest() throws Exception {

        List<Long> empIdsToInsert = Arrays.asList(11L, 12L);
        List<String> bloodGroupsToInsert = BLOOD_GROUPS.subList(0, 4);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsert.size();

        try (DataManager dataManager = new DataManager()) {

            List<Employee> employeesToInsert = new ArrayList<>();
            Employee empToInsert = new Employee(empIdsToInsert.get(0));
            empToInsert.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(0), false));
            empToInsert.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(1), false));
            employeesToInsert.add(empToInsert);
            empToInsert = new Employee(empIdsToInsert.get(1));
            empToInsert.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(2), false));
            empToInsert.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(3), false));
            employeesToInsert.add(empToInsert);

            insertEmployeeRecords(dataManager, employeesToInsert);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly while inserting Inline subform");
        }
    }

    /**
     * Two of the four inline rows are inserted on their own first. The count still rises only by
     * the two employees.
     */
    @Test
    public void insertBaseWithPersistedNewInlineSFEntityTest() throws Exception {

        List<Long> empIdsToInsert = Arrays.asList(11L, 12L);
        List<String> bloodGroupsToInsert = BLOOD_GROUPS.subList(0, 4);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsert.size();

        try (DataManager dataManager = new DataManager()) {

            List<Employee> employeesToInsert = new ArrayList<>();
            Employee empToInsert = new Employee(empIdsToInsert.get(0));
            empToInsert.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(0), true));
            empToInsert.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(1), false));
            employeesToInsert.add(empToInsert);
            empToInsert = new Employee(empIdsToInsert.get(1));
            empToInsert.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(2), false));
            empToInsert.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(3), true));
            employeesToInsert.add(empToInsert);

            insertEmployeeRecords(dataManager, employeesToInsert);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly while inserting inline subform");
        }
    }

    /**
     * Row one is attached to both employees and row two only to the second. The expected count is
     * still base + 2.
     */
    @Test
    public void insertBaseEntitiesWithSameNewInlineSFEntityTest() throws Exception {

        List<Long> empIdsToInsert = Arrays.asList(11L, 12L);
        List<String> bloodGroupsToInsert = BLOOD_GROUPS.subList(0, 2);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsert.size();

        try (DataManager dataManager = new DataManager()) {

            List<Employee> employeesToInsert = new ArrayList<>();
            DelugeEntity newPersonalDetailsEntity1 = getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(0), false);
            DelugeEntity newPersonalDetailsEntity2 = getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(1), false);
            Employee empToInsert = new Employee(empIdsToInsert.get(0));
            empToInsert.addPersonalDetailsInlineSubform(newPersonalDetailsEntity1);
            employeesToInsert.add(empToInsert);
            empToInsert = new Employee(empIdsToInsert.get(1));
            empToInsert.addPersonalDetailsInlineSubform(newPersonalDetailsEntity1);
            empToInsert.addPersonalDetailsInlineSubform(newPersonalDetailsEntity2);
            employeesToInsert.add(empToInsert);

            insertEmployeeRecords(dataManager, employeesToInsert);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly while inserting inline subform");
        }
    }

    /**
     * Four new emergency contact rows, two per employee, through the subform. The expected count
     * is base + 2 + 4, so, unlike inline rows, these count as records.
     */
    @Test
    public void insertBaseWithNewSFEntityTest() throws Exception {

        List<Long> empIdsToInsert = Arrays.asList(11L, 12L);
        List<String> emergencyContactsToInsert = EMERGENCY_CONTACTS.subList(0, 4);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsert.size() + emergencyContactsToInsert.size();

        try (DataManager dataManager = new DataManager()) {

            List<Employee> employeesToInsert = new ArrayList<>();
            Employee empToInsert = new Employee(empIdsToInsert.get(0));
            empToInsert.addEmergencyContactSubform(getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(0), false));
            empToInsert.addEmergencyContactSubform(getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(1), false));
            employeesToInsert.add(empToInsert);
            empToInsert = new Employee(empIdsToInsert.get(1));
            empToInsert.addEmergencyContactSubform(getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(2), false));
            empToInsert.addEmergencyContactSubform(getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(3), false));
            employeesToInsert.add(empToInsert);

            insertEmployeeRecords(dataManager, employeesToInsert);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly while inserting subform");
        }
    }

    /**
     * Contacts two and three are inserted on their own first and the other two are not. The
     * expected count remains base + 6.
     */
    @Test
    public void insertBaseWithPersistedNewSFEntityTest() throws Exception {

        List<Long> empIdsToInsert = Arrays.asList(11L, 12L);
        List<String> emergencyContactsToInsert = EMERGENCY_CONTACTS.subList(0, 4);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsert.size() + emergencyContactsToInsert.size();

        try (DataManager dataManager = new DataManager()) {

            List<Employee> employeesToInsert = new ArrayList<>();
            Employee empToInsert = new Employee(empIdsToInsert.get(0));
            empToInsert.addEmergencyContactSubform(getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(0), false));
            empToInsert.addEmergencyContactSubform(getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(1), true));
            employeesToInsert.add(empToInsert);
            empToInsert = new Employee(empIdsToInsert.get(1));
            empToInsert.addEmergencyContactSubform(getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(2), true));
            empToInsert.addEmergencyContactSubform(getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(3), false));
            employeesToInsert.add(empToInsert);

            insertEmployeeRecords(dataManager, employeesToInsert);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly while inserting subform");
        }
    }

    /**
     * Contact two is attached to both employees and contact one only to the second, giving two
     * distinct rows and base + 2 + 2.
     */
    @Test
    public void insertBaseEntitiesWithSameNewSFEntityTest() throws Exception {

        List<Long> empIdsToInsert = Arrays.asList(11L, 12L);
        List<String> emergencyContactsToInsert = EMERGENCY_CONTACTS.subList(0, 2);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsert.size() + emergencyContactsToInsert.size();

        try (DataManager dataManager = new DataManager()) {

            List<Employee> employeesToInsert = new ArrayList<>();
            DelugeEntity newEmergencyContactEntity1 = getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(0), false);
            DelugeEntity newEmergencyContactEntity2 = getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(1), false);
            Employee empToInsert = new Employee(empIdsToInsert.get(0));
            empToInsert.addEmergencyContactSubform(newEmergencyContactEntity2);
            employeesToInsert.add(empToInsert);
            empToInsert = new Employee(empIdsToInsert.get(1));
            empToInsert.addEmergencyContactSubform(newEmergencyContactEntity1);
            empToInsert.addEmergencyContactSubform(newEmergencyContactEntity2);
            employeesToInsert.add(empToInsert);

            insertEmployeeRecords(dataManager, employeesToInsert);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly while inserting subform");
        }
    }

    /**
     * Sets employee id 33 on rows 1, 3, 5, 7 and 9. Changing a basic field must leave the count at
     * the baseline.
     */
    @Test
    public void updateBaseEntityTest() throws Exception {

        Long expectedRecordCount = RecordCountUtil.getRecordCount();

        try (DataManager dataManager = new DataManager()) {
            updateEmployeeRecords(dataManager, Arrays.asList(1L, 3L, 5L, 7L, 9L), new Employee(33L));
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count should not be changed while updating Basic Field");
        }
    }

    /**
     * Employee 1 gets department 101 and employee 2 gets 102, in separate updates: base + 2
     * departments, with no employees added. The same Employee value is reused for both calls.
     */
    @Test
    public void updateBaseWithNewSSRelEntityTest() throws Exception {

        List<Long> empIdsToUpdate = Arrays.asList(1L, 2L);
        List<Long> deptIdsToInsert = DEPARTMENT_IDS.subList(0, 2);

        Long expectedRecordCount = RecordCountUtil.getRecordCount() + deptIdsToInsert.size();

        try (DataManager dataManager = new DataManager()) {

            Employee employeeUpdateValue = new Employee();
            employeeUpdateValue.setDeptSSLookup(getNewDepartmentEntity(dataManager, deptIdsToInsert.get(0), false));
            updateEmployeeRecords(dataManager, Collections.singletonList(empIdsToUpdate.get(0)), employeeUpdateValue);
            // Replaces the department on the reused update value before the second call.
            employeeUpdateValue.setDeptSSLookup(getNewDepartmentEntity(dataManager, deptIdsToInsert.get(1), false));
            updateEmployeeRecords(dataManager, Collections.singletonList(empIdsToUpdate.get(1)), employeeUpdateValue);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly while updating SS Lookup");
        }
    }

    /**
     * Same, with each department inserted before it is linked. The expected count is still base +
     * 2.
     */
    @Test
    public void updateBaseWithPersistedNewSSRelEntityTest() throws Exception {

        List<Long> empIdsToUpdate = Arrays.asList(1L, 2L);
        List<Long> deptIdsToInsert = DEPARTMENT_IDS.subList(0, 2);

        Long expectedRecordCount = RecordCountUtil.getRecordCount() + deptIdsToInsert.size();

        try (DataManager dataManager = new DataManager()) {

            Employee employeeUpdateValue = new Employee();
            employeeUpdateValue.setDeptSSLookup(getNewDepartmentEntity(dataManager, deptIdsToInsert.get(0), true));
            updateEmployeeRecords(dataManager, Collections.singletonList(empIdsToUpdate.get(0)), employeeUpdateValue);
            employeeUpdateValue.setDeptSSLookup(getNewDepartmentEntity(dataManager, deptIdsToInsert.get(1), true));
            updateEmployeeRecords(dataManager, Collections.singletonList(empIdsToUpdate.get(1)), employeeUpdateValue);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly while updating SS Lookup");
        }
    }

    /**
     * One unsaved department is set on both employees in a single update call: base + 1.
     */
    @Test
    public void updateBaseEntitiesWithSameNewSSRelEntityTest() throws Exception {

        List<Long> empIdsToUpdate = Arrays.asList(1L, 2L);
        List<Long> deptIdsToInsert = DEPARTMENT_IDS.subList(0, 1);

        Long expectedRecordCount = RecordCountUtil.getRecordCount() + deptIdsToInsert.size();

        try (DataManager dataManager = new DataManager()) {

            Employee employeeUpdateValue = new Employee();
            employeeUpdateValue.setDeptSSLookup(getNewDepartmentEntity(dataManager, deptIdsToInsert.get(0), false));
            updateEmployeeRecords(dataManager, empIdsToUpdate, employeeUpdateValue);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly while updating SS Lookup");
        }
    }

    /**
     * Two new certificates per employee, four in total: base + 4.
     */
    @Test
    public void updateBaseWithNewMSRelEntityTest() throws Exception {

        List<Long> empIdsToUpdate = Arrays.asList(1L, 2L);
        List<Long> courseCodesToInsert = COURSE_CODES.subList(0, 4);

        Long expectedRecordCount = RecordCountUtil.getRecordCount() + courseCodesToInsert.size();

        try (DataManager dataManager = new DataManager()) {

            Employee employeeUpdateValue = new Employee();
            employeeUpdateValue.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(0), false));
            employeeUpdateValue.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(1), false));
            updateEmployeeRecords(dataManager, Collections.singletonList(empIdsToUpdate.get(0)), employeeUpdateValue);
            // A new Employee is built here, so only the entities added after this point go to
            // employee 2.
            employeeUpdateValue = new Employee();
            employeeUpdateValue.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(2), false));
            employeeUpdateValue.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(3), false));
            updateEmployeeRecords(dataManager, Collections.singletonList(empIdsToUpdate.get(1)), employeeUpdateValue);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly while updating MS Lookup");
        }
    }

    /**
     * Each employee gets one pre-inserted and one unsaved certificate. The expected count is still
     * base + 4.
     */
    @Test
    public void updateBaseWithPersistedNewMSRelEntityTest() throws Exception {

        List<Long> empIdsToUpdate = Arrays.asList(1L, 2L);
        List<Long> courseCodesToInsert = COURSE_CODES.subList(0, 4);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + courseCodesToInsert.size();

        try (DataManager dataManager = new DataManager()) {

            Employee employeeUpdateValue = new Employee();
            employeeUpdateValue.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(0), true));
            employeeUpdateValue.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(1), false));
            updateEmployeeRecords(dataManager, Collections.singletonList(empIdsToUpdate.get(0)), employeeUpdateValue);
            employeeUpdateValue = new Employee();
            employeeUpdateValue.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(2), false));
            employeeUpdateValue.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(3), true));
            updateEmployeeRecords(dataManager, Collections.singletonList(empIdsToUpdate.get(1)), employeeUpdateValue);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly while updating MS Lookup");
        }
    }

    /**
     * Both employees get the same two certificates in one update: base + 2.
     */
    @Test
    public void updateBaseEntitiesWithSameNewMSRelEntityTest() throws Exception {

        List<Long> empIdsToUpdate = Arrays.asList(1L, 2L);
        List<Long> courseCodesToInsert = COURSE_CODES.subList(0, 2);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + courseCodesToInsert.size();

        try (DataManager dataManager = new DataManager()) {

            Employee employeeUpdateValue = new Employee();
            employeeUpdateValue.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(0), false));
            employeeUpdateValue.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(1), false));
            updateEmployeeRecords(dataManager, empIdsToUpdate, employeeUpdateValue);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly while updating MS Lookup");
        }
    }

    /**
     * Four new inline rows are added by update, and the expected count is unchanged from the
     * baseline.
     */
    @Test
    public void updateBaseWithNewInlineSFEntityTest() throws Exception {

        List<Long> empIdsToUpdate = Arrays.asList(1L, 2L);
        List<String> bloodGroupsToInsert = BLOOD_GROUPS.subList(0, 4);
        Long expectedRecordCount = RecordCountUtil.getRecordCount();

        try (DataManager dataManager = new DataManager()) {

            Employee employeeUpdateValue = new Employee();
            employeeUpdateValue.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(0), false));
            employeeUpdateValue.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(1), false));
            updateEmployeeRecords(dataManager, Collections.singletonList(empIdsToUpdate.get(0)), employeeUpdateValue);
            employeeUpdateValue = new Employee();
            employeeUpdateValue.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(2), false));
            employeeUpdateValue.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(3), false));
            updateEmployeeRecords(dataManager, Collections.singletonList(empIdsToUpdate.get(1)), employeeUpdateValue);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count should not be changed while updating Inline subform");
        }
    }

    /**
     * All four inline rows are inserted on their own first. The count must still not change, so
     * even direct inserts into the inline subform's form are not counted.
     */
    @Test
    public void updateBaseWithPersistedNewInlineSFEntityTest() throws Exception {

        List<Long> empIdsToUpdate = Arrays.asList(1L, 2L);
        List<String> bloodGroupsToInsert = BLOOD_GROUPS.subList(0, 4);
        Long expectedRecordCount = RecordCountUtil.getRecordCount();

        try (DataManager dataManager = new DataManager()) {

            Employee employeeUpdateValue = new Employee();
            employeeUpdateValue.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(0), true));
            employeeUpdateValue.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(1), true));
            updateEmployeeRecords(dataManager, Collections.singletonList(empIdsToUpdate.get(0)), employeeUpdateValue);
            employeeUpdateValue = new Employee();
            employeeUpdateValue.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(2), true));
            employeeUpdateValue.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(3), true));
            updateEmployeeRecords(dataManager, Collections.singletonList(empIdsToUpdate.get(1)), employeeUpdateValue);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count should not be changed while updating Inline subform");
        }
    }

    /**
     * The same two inline rows are set on both employees in one update, and the count is
     * unchanged.
     */
    @Test
    public void updateBaseEntitiesWithSameNewInlineSFEntityTest() throws Exception {

        List<Long> empIdsToUpdate = Arrays.asList(1L, 2L);
        List<String> bloodGroupsToInsert = BLOOD_GROUPS.subList(0, 2);
        Long expectedRecordCount = RecordCountUtil.getRecordCount();

        try (DataManager dataManager = new DataManager()) {

            Employee employeeUpdateValue = new Employee();
            employeeUpdateValue.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(0), false));
            employeeUpdateValue.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(1), false));
            updateEmployeeRecords(dataManager, empIdsToUpdate, employeeUpdateValue);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count should not be changed while updating Inline subform");
        }
    }

    /**
     * Uses the first three contacts: contact zero goes to employee 1, and contacts two and one go
     * to employee 2. That is three new rows, so the expected count is base + 3.
     */
    @Test
    public void updateBaseWithNewSFEntityTest() throws Exception {

        List<Long> empIdsToUpdate = Arrays.asList(1L, 2L);
        List<String> emergencyContactsToInsert = EMERGENCY_CONTACTS.subList(0, 3);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + emergencyContactsToInsert.size();

        try (DataManager dataManager = new DataManager()) {

            Employee employeeUpdateValue = new Employee();
            employeeUpdateValue.addEmergencyContactSubform(getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(0), false));
            updateEmployeeRecords(dataManager, Collections.singletonList(empIdsToUpdate.get(0)), employeeUpdateValue);
            employeeUpdateValue = new Employee();
            employeeUpdateValue.addEmergencyContactSubform(getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(2), false));
            employeeUpdateValue.addEmergencyContactSubform(getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(1), false));
            updateEmployeeRecords(dataManager, Collections.singletonList(empIdsToUpdate.get(1)), employeeUpdateValue);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly while updating subform");
        }
    }

    /**
     * Four contacts, two of them inserted first: base + 4.
     */
    @Test
    public void updateBaseWithPersistedNewSFEntityTest() throws Exception {

        List<Long> empIdsToUpdate = Arrays.asList(1L, 2L);
        List<String> emergencyContactsToInsert = EMERGENCY_CONTACTS.subList(0, 4);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + emergencyContactsToInsert.size();

        try (DataManager dataManager = new DataManager()) {

            Employee employeeUpdateValue = new Employee();
            employeeUpdateValue.addEmergencyContactSubform(getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(0), false));
            employeeUpdateValue.addEmergencyContactSubform(getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(1), true));
            updateEmployeeRecords(dataManager, Collections.singletonList(empIdsToUpdate.get(0)), employeeUpdateValue);
            employeeUpdateValue = new Employee();
            employeeUpdateValue.addEmergencyContactSubform(getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(2), true));
            employeeUpdateValue.addEmergencyContactSubform(getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(3), false));
            updateEmployeeRecords(dataManager, Collections.singletonList(empIdsToUpdate.get(1)), employeeUpdateValue);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly while updating subform");
        }
    }

    /**
     * Contact two is shared by both employees and contact zero goes only to employee 2. The
     * subList of two gives base + 2, counting each distinct row once.
     */
    @Test
    public void updateBaseEntitiesWithSameNewSFEntityTest() throws Exception {

        List<Long> empIdsToUpdate = Arrays.asList(1L, 2L);
        List<String> emergencyContactsToInsert = EMERGENCY_CONTACTS.subList(0, 2);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + emergencyContactsToInsert.size();

        try (DataManager dataManager = new DataManager()) {

            DelugeEntity newEmergencyContactEntity2 = getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(1), false);
            Employee employeeUpdateValue = new Employee();
            employeeUpdateValue.addEmergencyContactSubform(newEmergencyContactEntity2);
            updateEmployeeRecords(dataManager, Collections.singletonList(empIdsToUpdate.get(0)), employeeUpdateValue);
            employeeUpdateValue = new Employee();
            employeeUpdateValue.addEmergencyContactSubform(getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(0), false));
            employeeUpdateValue.addEmergencyContactSubform(newEmergencyContactEntity2);
            updateEmployeeRecords(dataManager, Collections.singletonList(empIdsToUpdate.get(1)), employeeUpdateValue);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly while updating subform");
        }
    }

    /**
     * Links an existing department. It is inserted and committed first, a new transaction is
     * begun, and only then is the baseline read, so the department is already in it. Setting it on
     * employee 1 must leave the count unchanged.
     */
    @Test
    public void updateBaseWithExistingSSRelEntityTest() throws Exception {

        DelugeEntity deptEntity = null;

        try (DataManager dataManager = new DataManager()) {

            getNewDepartmentEntity(dataManager, DEPARTMENT_IDS.get(0), true);
            commitAndEndTransaction();
            // A fresh transaction is needed because commitAndEndTransaction ended the one opened
            // by initializeData.
            delugeTransactionUtil.beginTransaction();
            // Read after the commit, so the department is already part of the baseline.
            Long expectedRecordCount = RecordCountUtil.getRecordCount();

            FormField deptIdField = FormField.getInstance(departmentIdFieldId);
            FieldCriteria fieldCriteria = new FieldCriteria(deptIdField, DEPARTMENT_IDS.get(0), BasicFieldOperator.EQUAL);
            SortField[] sortFields = {new SortField(deptIdField, true)};

            // Fetches departments whose id equals 101, sorted on the id field, with a fetch size
            // of one.
            FetchSet fsToRead = dataManager.getFetchSet(deptZCForm.getFormId(), fieldCriteria, sortFields, 1);

            try (DelugeEntitySet esToRead = dataManager.getEntitySet(fsToRead, Collections.singletonList(FormFieldSet.getInstance(departmentIdFieldId)))) {

                Iterator<Optional<DelugeEntity>> iteratorToRead = esToRead.getEntities();
                // The loop keeps the last present entity in deptEntity. With a fetch size of one,
                // that is the department inserted above.
                while (iteratorToRead.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToRead.next();
                    if (optionalEntity.isPresent()) {
                        try (DelugeEntity entityToRead = optionalEntity.get()) {
                            deptEntity = entityToRead;
                        }
                    }
                }
            }
            Employee employeeUpdateValue = new Employee();
            employeeUpdateValue.setDeptSSLookup(deptEntity);
            updateEmployeeRecords(dataManager, Collections.singletonList(1L), employeeUpdateValue);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly");
        }
    }

    /**
     * Deletes seeded employees 3, 6 and 9: base − 3.
     */
    @Test
    public void deleteBaseEntityTest() throws Exception {

        List<Long> empIdsToDelete = Arrays.asList(3L, 6L, 9L);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() - empIdsToDelete.size();

        try (DataManager dataManager = new DataManager()) {
            deleteEmployeeRecords(dataManager, empIdsToDelete);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly while deleting");
        }
    }

    /**
     * ___________________Complex_DML_Applications___________________
     */
    @Test
    public void complexTest1() throws Exception {

        // The expected count is base + 3 first inserts + 5 second inserts + 2 emergency contacts =
        // base + 10. The updates and the inline rows add nothing.
        List<Long> empIdsToInsertFirst = Arrays.asList(11L, 12L, 13L);
        List<String> bloodGroupsToInsert = BLOOD_GROUPS.subList(0, 3);
        List<String> emergencyContactsToInsert = EMERGENCY_CONTACTS.subList(0, 2);
        List<Long> empIdsToInsertSecond = new ArrayList<>(Arrays.asList(14L, 15L, 16L, 17L, 18L));

        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsertFirst.size() + empIdsToInsertSecond.size() + emergencyContactsToInsert.size();

        try (DataManager dataManager = new DataManager()) {

            insertEmployeeRecords(dataManager, getEmployees(empIdsToInsertFirst));
            // Rows 7, 8 and 10 are seeded, and 11 was inserted just above in the same transaction.
            // All four get id 24, which leaves the count unchanged.
            updateEmployeeRecords(dataManager, Arrays.asList(7L, 8L, 10L, 11L), new Employee(24L));

            // This inline row is inserted on its own and later attached both to employee 13 and to
            // the new employee 18. As an inline row, it still adds nothing.
            DelugeEntity newPersonalDetailsEntity = getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(2), true);
            Employee employee = new Employee();
            employee.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(0), false));
            employee.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(1), true));
            employee.addPersonalDetailsInlineSubform(newPersonalDetailsEntity);
            updateEmployeeRecords(dataManager, Collections.singletonList(13L), employee);

            List<Employee> employeesToInsert = getEmployees(empIdsToInsertSecond.subList(0, 4));
            employee = new Employee(empIdsToInsertSecond.get(4));
            // Employee 18's two contacts, one unsaved and one inserted first, are the + 2 in the
            // expected count.
            employee.addEmergencyContactSubform(getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(0), false));
            employee.addEmergencyContactSubform(getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(1), true));
            employee.addPersonalDetailsInlineSubform(newPersonalDetailsEntity);
            employeesToInsert.add(employee);
            insertEmployeeRecords(dataManager, employeesToInsert);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly");
        }
    }

    /**
     * Trace: ten seeded rows; delete 3 and 6, leaving eight; rename 1 to 12, and rename both 2 and
     * 5 to 18; insert department 101 and link it to 7 and 9; then delete ids 4, 8 and 12. Id 12
     * now matches the renamed employee 1, so three rows go and five employees remain. The + 1 is
     * the department, giving base − 2 − 3 + 1.
     */
    @Test
    public void complexTest2() throws Exception {

        List<Long> empIdsToDeleteFirst = new ArrayList<>(Arrays.asList(3L, 6L));
        List<Long> empIdsToDeleteSecond = new ArrayList<>(Arrays.asList(4L, 8L, 12L));

        Long expectedRecordCount = RecordCountUtil.getRecordCount() - empIdsToDeleteFirst.size() - empIdsToDeleteSecond.size() + 1;

        try (DataManager dataManager = new DataManager()) {

            deleteEmployeeRecords(dataManager, empIdsToDeleteFirst);
            // Renaming employee 1 to 12 is what lets the later delete of id 12 match a row.
            updateEmployeeRecords(dataManager, Collections.singletonList(1L), new Employee(12L));
            updateEmployeeRecords(dataManager, Arrays.asList(2L, 5L), new Employee(18L));
            Employee employeeUpdateValue = new Employee();
            // This department is inserted on its own, then linked to employees 7 and 9, and
            // counted once.
            employeeUpdateValue.setDeptSSLookup(getNewDepartmentEntity(dataManager, DEPARTMENT_IDS.get(0), true));
            updateEmployeeRecords(dataManager, Arrays.asList(7L, 9L), employeeUpdateValue);
            deleteEmployeeRecords(dataManager, empIdsToDeleteSecond);

            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly");
        }
    }

    /**
     * Trace: insert 11 to 16 (+6), where 16 carries two new certificates (+2). Delete the odd ids
     * 1 to 15, all present by then (−8). Insert 3 and 6 (+2). Employee 6 links a certificate
     * already linked from 16, so it is not counted again. Seeded employee 6 is never deleted, so
     * two rows carry id 6 afterwards. The net result is base + 2.
     */
    @Test
    public void countComplexTest3() throws Exception {

        List<Long> empIdsToInsertFirst = new ArrayList<>(Arrays.asList(11L, 12L, 13L, 14L, 15L, 16L));
        List<Long> empIdsToDelete = new ArrayList<>(Arrays.asList(1L, 3L, 5L, 7L, 9L, 11L, 13L, 15L));
        List<Long> empIdsToInsertSecond = new ArrayList<>(Arrays.asList(3L, 6L));
        List<Long> courseCodesToInsert = COURSE_CODES.subList(0, 2);

        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsertFirst.size()
                - empIdsToDelete.size() + empIdsToInsertSecond.size() + courseCodesToInsert.size();

        try (DataManager dataManager = new DataManager()) {

            List<Employee> employeesToInsert = getEmployees(empIdsToInsertFirst.subList(0, 5));
            DelugeEntity newCertificationsEntity = getNewCertificatesEntity(dataManager, courseCodesToInsert.get(1), false);
            Employee empToInsert = new Employee(empIdsToInsertFirst.get(5));
            empToInsert.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(0), false));
            empToInsert.addCertificationsMSLookup(newCertificationsEntity);
            employeesToInsert.add(empToInsert);
            insertEmployeeRecords(dataManager, employeesToInsert);
            deleteEmployeeRecords(dataManager, empIdsToDelete);
            employeesToInsert = getEmployees(empIdsToInsertSecond.subList(0, 1));
            empToInsert = new Employee(empIdsToInsertSecond.get(1));
            // Reuses the certificate entity already linked from employee 16 earlier in this
            // transaction.
            empToInsert.addCertificationsMSLookup(newCertificationsEntity);
            employeesToInsert.add(empToInsert);
            insertEmployeeRecords(dataManager, employeesToInsert);

            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count is not updated properly");
        }
    }

    /**
     * Trace: insert 11 to 17 (+7), with 17 linking a new department and two inline rows. Delete 6,
     * 9 and 16 (−3). Insert 6, 18, 19 and 20 (+4), with 20 carrying two new certificates (+2).
     * Give 3, 6, 10 and 13 id 0. Link the same department to 19 and add one pre-inserted contact.
     * Delete 1, 4, 7, 11, 15 and 18 (−6). The trailing + 2 matches the department and the contact,
     * giving base + 6.
     */
    @Test
    public void complexTest4() throws Exception {

        List<Long> empIdsToInsertFirst = new ArrayList<>(Arrays.asList(11L, 12L, 13L, 14L, 15L, 16L, 17L));
        List<Long> empIdsToDeleteFirst = new ArrayList<>(Arrays.asList(6L, 9L, 16L));
        List<Long> empIdsToInsertSecond = new ArrayList<>(Arrays.asList(6L, 18L, 19L, 20L));
        List<Long> empIdsToDeleteSecond = new ArrayList<>(Arrays.asList(1L, 4L, 7L, 11L, 15L, 18L));
        List<String> bloodGroupsToInsert = BLOOD_GROUPS.subList(0, 2);
        List<Long> courseCodesToInsert = COURSE_CODES.subList(0, 2);

        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsertFirst.size() - empIdsToDeleteFirst.size()
                + empIdsToInsertSecond.size() - empIdsToDeleteSecond.size() + courseCodesToInsert.size() + 2;

        try (DataManager dataManager = new DataManager()) {

            List<Employee> employeesToInsert = getEmployees(empIdsToInsertFirst.subList(0, 6));
            DelugeEntity newDeptEntity = getNewDepartmentEntity(dataManager, DEPARTMENT_IDS.get(0), false);
            Employee employee = new Employee(empIdsToInsertFirst.get(6));
            employee.setDeptSSLookup(newDeptEntity);
            employee.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(0), true));
            employee.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(1), false));
            employeesToInsert.add(employee);
            insertEmployeeRecords(dataManager, employeesToInsert);
            deleteEmployeeRecords(dataManager, empIdsToDeleteFirst);
            employeesToInsert = getEmployees(empIdsToInsertSecond.subList(0, 3));
            employee = new Employee(empIdsToInsertSecond.get(3));
            employee.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(0), false));
            employee.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(1), false));
            employeesToInsert.add(employee);
            insertEmployeeRecords(dataManager, employeesToInsert);
            // Id 6 here is the employee re-inserted above, since the seeded 6 was deleted earlier
            // in this test.
            updateEmployeeRecords(dataManager, Arrays.asList(3L, 6L, 10L, 13L), new Employee(0L));
            employee = new Employee();
            // The department is the same entity already linked from employee 17, so it is counted
            // once.
            employee.setDeptSSLookup(newDeptEntity);
            employee.addEmergencyContactSubform(getNewEmergencyContactEntity(dataManager, EMERGENCY_CONTACTS.get(0), true));
            // Employee 19 exists only because of the second insert in this transaction.
            updateEmployeeRecords(dataManager, Collections.singletonList(19L), employee);
            deleteEmployeeRecords(dataManager, empIdsToDeleteSecond);
            commitAndEndTransaction();
            Assertions.assertEquals(expectedRecordCount, RecordCountUtil.getRecordCount(), "Record Count not updated properly updated");
        }
    }
}

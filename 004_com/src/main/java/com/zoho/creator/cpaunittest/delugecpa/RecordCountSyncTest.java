/*
 * Checks that the record count reported by RecordCountUtil stays in step with inserts, updates and
 * deletes made through the Deluge DataManager. The forms involved are an employee form and its
 * related forms: a department single-select lookup, a certification multi-select lookup, an
 * emergency-contact subform and a personal-details inline subform. Before each test all five forms
 * are emptied and ten employee rows are persisted directly through QueryManager, and only then
 * does a test transaction begin. Each test reads the count as a baseline and adds or subtracts the
 * rows it expects to create or remove. It then runs its operations through the private insert,
 * update and delete helpers, commits and compares. The expectations encode the rules under test:
 * new lookup targets and subform rows add to the count, inline subform rows and plain field
 * updates do not, and a related entity shared by several records counts once.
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
import com.zoho.creator.delugecpa.interfaces.Entity;
import com.zoho.creator.delugecpa.interfaces.EntitySet;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;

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

//record count sync tests
public class RecordCountSyncTest {

    /**
     * Employee form metadata, cached once per class; its form id is passed to every employee
     * insert, fetch and delete, and its inline subform field is where initialize finds
     * personalDetailsZCForm.
     */
    private static ZCForm empZCForm;
    //lookup related forms
    private static ZCForm deptZCForm;
    /**
     * Certifications form metadata; new certification entities are created against its form id and
     * attached through the employee's multi-select lookup.
     */
    private static ZCForm certZCForm;
    //inline subform related forms
    private static ZCForm personalDetailsZCForm;
    //subform related forms
    private static ZCForm emergencyContactZCForm;

    /**
     * Record-link-id field of the employee form, built from its link name; it is used only in the
     * cleanup criteria of initializeData.
     */
    private static FormField employeeRecordLinkIdField;
    /**
     * Employee id field resolved by component id; it is the criteria field for every update and
     * delete helper, the sort field for update fetches, and supplies the component id used when an
     * id is written to an entity.
     */
    private static FormField employeeIdField;
    /**
     * Component id of the department single-select lookup on the employee form, passed to
     * Entity.updateValue and wrapped in its own FormFieldSet when employees are fetched for
     * update.
     */
    private static Long empDeptSSLookupFieldId;
    /**
     * Component id of the certifications multi-select lookup; the value written to it comes from
     * Employee.getCertificationsMSLookup, which can hold several certification entities.
     */
    private static Long empCertificationsMSLookupFieldId;
    /**
     * Component id of the personal-details inline subform field; rows written through it are
     * expected to leave the record count unchanged.
     */
    private static Long empPersonalDetailsSubFormFieldId;
    /**
     * Component id of the emergency-contact subform field; unlike the inline subform, each row
     * written through it is expected to add one to the count.
     */
    private static Long empEmergencyContactSubFormFieldId;
    /**
     * Link name of the employee id field, needed because the QueryManager seeding path sets values
     * by link name while the DataManager helpers set them by component id.
     */
    private static String employeeIdLinkName;

    /**
     * Record-link-id field of the department form, used only by the cleanup delete in
     * initializeData.
     */
    private static FormField departmentRecordLinkIdField;
    /**
     * Component id of the department id field, written on each new department entity and used to
     * build the read-back criteria in updateBaseWithExistingSSRelEntityTest.
     */
    private static Long departmentIdFieldId;

    /**
     * Record-link-id field of the certifications form, used only by the cleanup delete.
     */
    private static FormField certificationsRecordLinkIdField;
    /**
     * Component id of the course code field, the single value set on each new certification
     * entity.
     */
    private static Long courseCodeFieldId;

    /**
     * Record-link-id field of the inline subform's referenced form, used only by the cleanup
     * delete.
     */
    private static FormField personalDetailsSubFormRecordLinkIdField;
    /**
     * Component id of the blood group field, looked up on the inline subform's referenced form
     * rather than on the employee form.
     */
    private static Long personalDetailsSubFormBloodGroupFieldId;

    /**
     * Record-link-id field of the emergency-contact form, used only by the cleanup delete.
     */
    private static FormField emergencyContactRecordLinkIdField;
    /**
     * Component id of the emergency contact name field, the single value set on each new
     * emergency-contact entity.
     */
    private static Long emergencyContactNameFieldId;

    /**
     * The ten employee ids seeded before every test; tests insert new employees from 11 upward,
     * though some complex tests insert ids 3 or 6 again.
     */
    private static final List<Long> EMPLOYEE_IDS = Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L);
    /**
     * Department ids; tests take a sublist and add its size to the expected count, so sublist(0,
     * 2) stands for two new department rows.
     */
    private static final List<Long> DEPARTMENT_IDS = Arrays.asList(101L, 102L, 103L, 104L, 105L);
    /**
     * Course codes for new certification entities; as with departments, the sublist size is the
     * number of new rows expected.
     */
    private static final List<Long> COURSE_CODES = Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L);
    /**
     * Blood group values for inline subform entries; tests take sublists of these but never add
     * their size to the expected count.
     */
    private static final List<String> BLOOD_GROUPS = Arrays.asList("O+", "O-", "AB+", "AB-", "B+");
    /**
     * Emergency contact names; four is the most any test uses, so sublist(0, 4) consumes the whole
     * list.
     */
    private static final List<String> EMERGENCY_CONTACTS = Arrays.asList("Contact1", "Contact2", "Contact3", "Contact4");

    /**
     * JUnit 4 creates a fresh test instance per test method, so each test has its own helper;
     * initializeData begins its transaction and endTransaction ends it.
     */
    private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

    /**
     * Runs once before all tests: resolves each form's metadata through CPAImplUtil.MMB, caches
     * the field handles and component ids the helpers need, and sets
     * FunctionBeanConfig.CURRENT_APP_LINK_NAME, which removeAppLinkName clears after the last
     * test.
     */
    @BeforeClass
    public static void initialize() throws Exception {
        DelugeCPATestApp.EmployeeForm employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
        // The metadata comes back as a general form type and is cast to ZCForm so getFormId and
        // getFormField are available to the helpers.
        empZCForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
        // Record-link-id fields are built from link names, while the employee id field is resolved
        // from its component id, because the cleanup criteria and the DataManager criteria each
        // use the handle built here.
        employeeRecordLinkIdField = new FormField(employeeForm.empRecordLinkId.getLinkName());
        employeeIdField = FormField.getInstance(employeeForm.empId.getId());
        employeeIdLinkName = employeeForm.empId.getLinkName();
        empDeptSSLookupFieldId = employeeForm.empDeptSSLookup.getId();
        empCertificationsMSLookupFieldId = employeeForm.empCertMSLookup.getId();
        empEmergencyContactSubFormFieldId = employeeForm.empEmergencyContactSubForm.getId();
        empPersonalDetailsSubFormFieldId = employeeForm.empPersonalDetailsInlineSubform.getId();

        // Department form setup follows the same pattern: metadata, record-link-id field for
        // cleanup, and the component id of the value each new department carries.
        DelugeCPATestApp.DepartmentForm departmentForm = DelugeCPATestApp.DepartmentForm.getInstance();
        deptZCForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
        departmentRecordLinkIdField = new FormField(departmentForm.deptRecordLinkId.getLinkName());
        departmentIdFieldId = departmentForm.deptId.getId();

        // Certifications form setup: metadata, cleanup field, and the course code component id.
        DelugeCPATestApp.CertificationsForm certificationsForm = DelugeCPATestApp.CertificationsForm.getInstance();
        certZCForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
        certificationsRecordLinkIdField = new FormField(certificationsForm.certRecordLinkId.getLinkName());
        courseCodeFieldId = certificationsForm.certCourseCode.getId();

        // Emergency-contact form setup: metadata, cleanup field, and the contact name component
        // id.
        DelugeCPATestApp.EmergencyContactForm emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
        emergencyContactZCForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
        emergencyContactRecordLinkIdField = new FormField(emergencyContactForm.emerContactRecordLinkId.getLinkName());
        emergencyContactNameFieldId = emergencyContactForm.emerContactName.getId();

        // The inline subform has no form entry of its own in the test app class here, so its form
        // is taken as the referenced form of the inline subform field on the employee form; this
        // must run after empZCForm is set above.
        personalDetailsZCForm = empZCForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
        personalDetailsSubFormRecordLinkIdField = new FormField(employeeForm.inlineRecordLinkId.getLinkName());
        // The blood group id is read from the referenced form's field as a form component id,
        // matching how the other ids are passed to Entity.updateValue.
        personalDetailsSubFormBloodGroupFieldId = personalDetailsZCForm.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId();

        // Set last, after all metadata lookups, and paired with the remove call in
        // removeAppLinkName.
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");
    }

    /**
     * Clears the app link name set in initialize so the value does not outlive this class's tests.
     */
    @AfterClass
    public static void removeAppLinkName() {
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
    }

    /**
     * Resets data before every test: empties all five forms, seeds the ten base employees outside
     * any test transaction, and only then begins the transaction the test runs in.
     */
    @Before
    public void initializeData() throws Exception {
        // Form ids are read once so each cleanup delete and the seeding record store use the same
        // ids.
        Long empFormId = empZCForm.getFormId();
        Long deptFormId = deptZCForm.getFormId();
        Long certFormId = certZCForm.getFormId();
        Long personalDetailsSFId = personalDetailsZCForm.getFormId();
        Long emerContactFormId = emergencyContactZCForm.getFormId();

        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        // Each cleanup delete uses a NOT_EQUAL-null criteria on the form's record-link-id field;
        // the employee form is cleared first, then its lookup targets and subform forms.
        queryManager.delete(empFormId, new FieldCriteria(employeeRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(deptFormId, new FieldCriteria(departmentRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(certFormId, new FieldCriteria(certificationsRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(emerContactFormId, new FieldCriteria(emergencyContactRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(personalDetailsSFId, new FieldCriteria(personalDetailsSubFormRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL));

        // Seeding goes through QueryManager and a FormRecordStore rather than DataManager, so
        // these rows are written before and apart from the transaction each test commits.
        RecordStore empRecordStore = new FormRecordStore(empFormId);

        RecordSet recordSet = RecordSet.getInstance(empRecordStore);
        // The bound of 10 matches the size of EMPLOYEE_IDS; changing the list without changing the
        // bound would seed the wrong number of rows or throw on get.
        for (int i = 0; i < 10; i++) {
            Record baseEmpRecord = Record.getInstance(empRecordStore);
            baseEmpRecord.set(employeeIdLinkName, EMPLOYEE_IDS.get(i));
            // Record status is filled on each seeded row just as the DataManager helpers do before
            // insert.
            DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord, empZCForm);
            recordSet.addRecord(baseEmpRecord);
        }

        // All ten rows are persisted in one call, so they are in place before any test reads its
        // baseline count.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        // Begun only after seeding, so every DataManager call a test makes falls inside this
        // transaction.
        delugeTransactionUtil.beginTransaction();
    }

    /**
     * Ends the test's transaction; tests that already called commitAndEndTransaction reach this a
     * second time.
     */
    @After
    public void endTransaction() throws Exception {
        delugeTransactionUtil.endTransaction();
    }

    /**
     * Builds one new employee entity and inserts it, writing only the fields whose has-check on
     * the Employee value is true, so an Employee with just an id yields a plain base record.
     */
    private void insertEmployeeRecord(DataManager dataManager, Employee employeeToInsert) throws Exception {
        // The entity is created against the employee form id, and the related entities below are
        // attached to it before the single insert call.
        Entity newEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
        // Each field is written by component id; an absent field is left as the new entity's
        // default rather than set to null.
        if (employeeToInsert.hasEmployeeId()) {
            newEmpEntity.updateValue(employeeIdField.getFormCompId(), employeeToInsert.getEmployeeId());
        }
        if (employeeToInsert.hasDeptEntity()) {
            newEmpEntity.updateValue(empDeptSSLookupFieldId, employeeToInsert.getDeptSSLookup());
        }
        if (employeeToInsert.hasCertificationsEntity()) {
            newEmpEntity.updateValue(empCertificationsMSLookupFieldId, employeeToInsert.getCertificationsMSLookup());
        }
        if (employeeToInsert.hasEmergencyContactEntity()) {
            newEmpEntity.updateValue(empEmergencyContactSubFormFieldId, employeeToInsert.getEmergencyContactSubform());
        }
        if (employeeToInsert.hasPersonalDetailsEntity()) {
            newEmpEntity.updateValue(empPersonalDetailsSubFormFieldId, employeeToInsert.getPersonalDetailsInlineSubform());
        }
        // Record status is filled after the values are set and before the insert, matching the
        // order used for every related entity built below.
        DelugeLayerTestUtil.fillRecordStatus(newEmpEntity, empZCForm);
        dataManager.insert(newEmpEntity);
    }

    /**
     * Inserts the employees in list order with one insert call each; an exception on one stops the
     * loop, leaving the earlier inserts in the open transaction.
     */
    private void insertEmployeeRecords(DataManager dataManager, List<Employee> employeesToInsert) throws Exception {
        for (Employee employee : employeesToInsert) {
            insertEmployeeRecord(dataManager, employee);
        }
    }

    /**
     * Deletes with one DataManager call whose IN criteria on the employee id matches every row
     * whose id is in the list, including rows given that id by an earlier update in the same
     * transaction, as complexTest2 relies on.
     */
    private void deleteEmployeeRecords(DataManager dataManager, List<Long> empIdsToDelete) throws Exception {
        dataManager.delete(empZCForm.getFormId(), new FieldCriteria(employeeIdField, empIdsToDelete.toArray(), BasicFieldOperator.IN));
    }

    /**
     * Fetches every employee whose id is in the list and writes the update value's present fields
     * onto each, so one Employee value can change several rows at once, as the shared-entity
     * update tests do.
     */
    private void updateEmployeeRecords(DataManager dataManager, List<Long> empIdsToUpdate, Employee employeeUpdateValue) throws Exception {
        // The id list is turned into an array for the IN operator; the same criteria shape is used
        // by deleteEmployeeRecords.
        FieldCriteria fieldCriteria = new FieldCriteria(employeeIdField, empIdsToUpdate.toArray(), BasicFieldOperator.IN);
        SortField[] sortFields = new SortField[]{new SortField(employeeIdField, true)};
        // The fetch is sorted on the employee id, and the size of the id list is passed as the
        // last argument.
        FetchSet fsToUpdate = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, empIdsToUpdate.size());
        // Five single-field sets cover every field the update value may write, so each fetched
        // entity exposes the id, both lookups and both subforms.
        List<FormFieldSet> formFieldSets = new ArrayList<>();
        formFieldSets.add(FormFieldSet.getInstance(new Long[]{employeeIdField.getFormCompId()}));
        formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupFieldId}));
        formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertificationsMSLookupFieldId}));
        formFieldSets.add(FormFieldSet.getInstance(new Long[]{empEmergencyContactSubFormFieldId}));
        formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPersonalDetailsSubFormFieldId}));
        // try-with-resources closes the EntitySet after all entities have been visited, including
        // when an update throws.
        try (EntitySet esToUpdate = dataManager.getEntitySet(fsToUpdate, formFieldSets)) {
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            while (iteratorToUpdate.hasNext()) {
                Optional<Entity> optionalEntity = iteratorToUpdate.next();
                // Empty Optionals from the iterator are skipped, so a position with no entity is
                // not updated.
                if (optionalEntity.isPresent()) {
                    // Each entity is closed as soon as its fields are written; fields the update
                    // value lacks are left untouched.
                    try (Entity entityToUpdate = optionalEntity.get()) {
                        if (employeeUpdateValue.hasEmployeeId()) {
                            entityToUpdate.updateValue(employeeIdField.getFormCompId(), employeeUpdateValue.getEmployeeId());
                        }
                        if (employeeUpdateValue.hasDeptEntity()) {
                            entityToUpdate.updateValue(empDeptSSLookupFieldId, employeeUpdateValue.getDeptSSLookup());
                        }
                        if (employeeUpdateValue.hasCertificationsEntity()) {
                            entityToUpdate.updateValue(empCertificationsMSLookupFieldId, employeeUpdateValue.getCertificationsMSLookup());
                        }
                        if (employeeUpdateValue.hasEmergencyContactEntity()) {
                            entityToUpdate.updateValue(empEmergencyContactSubFormFieldId, employeeUpdateValue.getEmergencyContactSubform());
                        }
                        if (employeeUpdateValue.hasPersonalDetailsEntity()) {
                            entityToUpdate.updateValue(empPersonalDetailsSubFormFieldId, employeeUpdateValue.getPersonalDetailsInlineSubform());
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a department entity with the given id; when persist is true it is inserted at once
     * through the same DataManager, otherwise it is only built and the tests expect it to reach
     * storage through the employee that references it.
     */
    private Entity getNewDepartmentEntity(DataManager dataManager, Long deptId, boolean persist) throws Exception {
        Entity newDeptEntity = dataManager.getNewEntity(deptZCForm.getFormId());
        newDeptEntity.updateValue(departmentIdFieldId, deptId);
        DelugeLayerTestUtil.fillRecordStatus(newDeptEntity, deptZCForm);
        // Both branches return the same entity object, so the caller can attach it to employees
        // whether or not it was inserted here.
        if (persist) {
            dataManager.insert(newDeptEntity);
        }
        return newDeptEntity;
    }

    /**
     * Builds a certification entity with the given course code, inserting it immediately only when
     * persist is true; the tests expect the same count either way.
     */
    private Entity getNewCertificatesEntity(DataManager dataManager, Long courseCode, boolean persist) throws Exception {
        Entity newCertEntity = dataManager.getNewEntity(certZCForm.getFormId());
        newCertEntity.updateValue(courseCodeFieldId, courseCode);
        DelugeLayerTestUtil.fillRecordStatus(newCertEntity, certZCForm);
        if (persist) {
            dataManager.insert(newCertEntity);
        }
        return newCertEntity;
    }

    /**
     * Builds a personal-details inline subform entity with the given blood group, inserting it on
     * its own only when persist is true; the tests expect no count change in either case.
     */
    private Entity getNewPersonalDetailsEntity(DataManager dataManager, String bloodGroup, boolean persist) throws Exception {
        Entity newPersonalDetailsEntity = dataManager.getNewEntity(personalDetailsZCForm.getFormId());
        newPersonalDetailsEntity.updateValue(personalDetailsSubFormBloodGroupFieldId, bloodGroup);
        DelugeLayerTestUtil.fillRecordStatus(newPersonalDetailsEntity, personalDetailsZCForm);
        if (persist) {
            dataManager.insert(newPersonalDetailsEntity);
        }
        return newPersonalDetailsEntity;
    }

    /**
     * Builds an emergency-contact entity with the given name, inserting it immediately only when
     * persist is true; the tests expect each distinct contact to add one row either way.
     */
    private Entity getNewEmergencyContactEntity(DataManager dataManager, String emergencyContactName, boolean persist) throws Exception {
        Entity newEmergencyContactEntity = dataManager.getNewEntity(emergencyContactZCForm.getFormId());
        newEmergencyContactEntity.updateValue(emergencyContactNameFieldId, emergencyContactName);
        DelugeLayerTestUtil.fillRecordStatus(newEmergencyContactEntity, emergencyContactZCForm);
        if (persist) {
            dataManager.insert(newEmergencyContactEntity);
        }
        return newEmergencyContactEntity;
    }

    /**
     * Builds one Employee per id, in list order, each carrying only an id.
     */
    private ArrayList<Employee> getEmployees(List<Long> employeeIds) {
        Employee[] employees = new Employee[employeeIds.size()];
        for (int i = 0; i < employees.length; i++) {
            employees[i] = new Employee(employeeIds.get(i));
        }
        // The result is wrapped in a new ArrayList because Arrays.asList is fixed-size, and
        // complexTest1, countComplexTest3 and complexTest4 append a further Employee to the
        // returned list.
        return new ArrayList<>(Arrays.asList(employees));
    }

    /**
     * Commits the test's work before the assertion reads the count.
     */
    private void commitAndEndTransaction() throws Exception {
        // The flag is set before endTransaction, so the transaction is ended as committable.
        TestTransactionUtil.IS_COMMITTABLE.set(true);
        delugeTransactionUtil.endTransaction();
    }

    //INSERTION TESTCASES

    @Test
    public void insertBaseEntityTest() throws Exception {
        // Five plain employees with ids 11 to 15, clear of the seeded 1 to 10; the expected count
        // is the baseline plus 5.
        List<Long> empIdsToInsert = Arrays.asList(11L, 12L, 13L, 14L, 15L);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsert.size();
        // The commit and the assertion both happen inside the try block, so the count is read
        // before the DataManager is closed.
        try (DataManager dataManager = new DataManager()) {
            insertEmployeeRecords(dataManager, getEmployees(empIdsToInsert));
            commitAndEndTransaction();

            Assert.assertEquals("Record Count is not updated properly while inserting basic field", expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    /**
     * Two employees each get their own unsaved department; the expected count is 2 employees plus
     * 2 departments, baseline plus 4, so departments inserted through the lookup are expected to
     * be counted.
     */
    @Test
    public void insertBaseWithNewSSRelEntityTest() throws Exception {
        List<Long> empIdsToInsert = Arrays.asList(11L, 12L);
        List<Long> deptIdsToInsert = DEPARTMENT_IDS.subList(0, 2);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsert.size() + deptIdsToInsert.size();
        try (DataManager dataManager = new DataManager()) {
            List<Employee> employeesToInsert = new ArrayList<>();
            Employee empToInsert = new Employee(empIdsToInsert.get(0));
            // persist is false, so this department is only built here and reaches storage through
            // the employee insert.
            empToInsert.setDeptSSLookup(getNewDepartmentEntity(dataManager, deptIdsToInsert.get(0), false));
            employeesToInsert.add(empToInsert);
            empToInsert = new Employee(empIdsToInsert.get(1));
            empToInsert.setDeptSSLookup(getNewDepartmentEntity(dataManager, deptIdsToInsert.get(1), false));
            employeesToInsert.add(empToInsert);
            insertEmployeeRecords(dataManager, employeesToInsert);
            commitAndEndTransaction();

            Assert.assertEquals("Record Count is not updated properly while inserting SS Lookup", expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    /**
     * Same as the previous test, but each department is inserted before the employee that
     * references it; the expectation stays at baseline plus 4, so an inserted department must not
     * be counted again when the employee is saved.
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

            Assert.assertEquals("Record Count is not updated properly while inserting persisted SS Lookup", expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    /**
     * One unsaved department is shared by both employees; the expected count is 2 plus 1, baseline
     * plus 3, because a shared lookup target is one row.
     */
    @Test
    public void insertBaseEntitiesWithSameNewSSRelEntityTest() throws Exception {
        List<Long> empIdsToInsert = Arrays.asList(11L, 12L);
        List<Long> deptIdsToInsert = DEPARTMENT_IDS.subList(0, 1);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsert.size() + deptIdsToInsert.size();
        try (DataManager dataManager = new DataManager()) {
            List<Employee> employeesToInsert = new ArrayList<>();
            Entity newDeptEntity = getNewDepartmentEntity(dataManager, deptIdsToInsert.get(0), false);
            Employee empToInsert = new Employee(empIdsToInsert.get(0));
            empToInsert.setDeptSSLookup(newDeptEntity);
            employeesToInsert.add(empToInsert);
            empToInsert = new Employee(empIdsToInsert.get(1));
            empToInsert.setDeptSSLookup(newDeptEntity);
            employeesToInsert.add(empToInsert);
            insertEmployeeRecords(dataManager, employeesToInsert);
            commitAndEndTransaction();

            Assert.assertEquals("Record Count is not updated properly while inserting persisted SS Lookup", expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    /**
     * Each of two employees gets two distinct unsaved certifications, four in all; the expected
     * count is 2 plus 4, baseline plus 6.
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

            Assert.assertEquals("Record Count is not updated properly while inserting MS Lookup", expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    /**
     * The four certifications are inserted before being attached; the expectation is still
     * baseline plus 6.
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

            Assert.assertEquals("Record Count is not updated properly while inserting persisted MS Lookup", expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    /**
     * Both employees reference the same two certification entities; the expected count is 2
     * employees plus 2 certifications, baseline plus 4.
     */
    @Test
    public void insertBaseEntitiesWithSameNewMSRelEntityTest() throws Exception {
        List<Long> empIdsToInsert = Arrays.asList(11L, 12L);
        List<Long> courseCodesToInsert = COURSE_CODES.subList(0, 2);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsert.size() + courseCodesToInsert.size();
        try (DataManager dataManager = new DataManager()) {
            List<Employee> employeesToInsert = new ArrayList<>();
            Entity newCertEntity1 = getNewCertificatesEntity(dataManager, courseCodesToInsert.get(0), false);
            Entity newCertEntity2 = getNewCertificatesEntity(dataManager, courseCodesToInsert.get(1), false);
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

            Assert.assertEquals("Record Count is not updated properly while inserting persisted MS Lookup", expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    /**
     * Four inline subform entries are split over two employees, but only the two employees are
     * expected, baseline plus 2, because inline subform rows are not counted.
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

            Assert.assertEquals("Record Count is not updated properly while inserting Inline subform", expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    /**
     * The first and last inline entries are inserted on their own before attachment, yet the
     * expectation is still baseline plus 2, so even directly inserted inline rows must not raise
     * the count.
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

            Assert.assertEquals("Record Count is not updated properly while inserting inline subform", expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    /**
     * Entry 1 is attached to both employees and entry 2 only to the second; the expected count is
     * still baseline plus 2.
     */
    @Test
    public void insertBaseEntitiesWithSameNewInlineSFEntityTest() throws Exception {
        List<Long> empIdsToInsert = Arrays.asList(11L, 12L);
        List<String> bloodGroupsToInsert = BLOOD_GROUPS.subList(0, 2);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsert.size();
        try (DataManager dataManager = new DataManager()) {
            List<Employee> employeesToInsert = new ArrayList<>();
            Entity newPersonalDetailsEntity1 = getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(0), false);
            Entity newPersonalDetailsEntity2 = getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(1), false);
            Employee empToInsert = new Employee(empIdsToInsert.get(0));
            empToInsert.addPersonalDetailsInlineSubform(newPersonalDetailsEntity1);
            employeesToInsert.add(empToInsert);
            empToInsert = new Employee(empIdsToInsert.get(1));
            empToInsert.addPersonalDetailsInlineSubform(newPersonalDetailsEntity1);
            empToInsert.addPersonalDetailsInlineSubform(newPersonalDetailsEntity2);
            employeesToInsert.add(empToInsert);
            insertEmployeeRecords(dataManager, employeesToInsert);
            commitAndEndTransaction();

            Assert.assertEquals("Record Count is not updated properly while inserting inline subform", expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    /**
     * Four unsaved emergency contacts over two employees; unlike inline rows these are counted, so
     * the expected count is 2 plus 4, baseline plus 6.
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

            Assert.assertEquals("Record Count is not updated properly while inserting subform", expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    /**
     * The second and third contacts are inserted before attachment, the others are not; the
     * expectation stays at baseline plus 6, so each contact counts once however it is saved.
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

            Assert.assertEquals("Record Count is not updated properly while inserting subform", expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    /**
     * Contact2 is attached to both employees and Contact1 only to the second; two distinct
     * contacts give 2 plus 2, baseline plus 4.
     */
    @Test
    public void insertBaseEntitiesWithSameNewSFEntityTest() throws Exception {
        List<Long> empIdsToInsert = Arrays.asList(11L, 12L);
        List<String> emergencyContactsToInsert = EMERGENCY_CONTACTS.subList(0, 2);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsert.size() + emergencyContactsToInsert.size();
        try (DataManager dataManager = new DataManager()) {
            List<Employee> employeesToInsert = new ArrayList<>();
            Entity newEmergencyContactEntity1 = getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(0), false);
            Entity newEmergencyContactEntity2 = getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(1), false);
            Employee empToInsert = new Employee(empIdsToInsert.get(0));
            empToInsert.addEmergencyContactSubform(newEmergencyContactEntity2);
            employeesToInsert.add(empToInsert);
            empToInsert = new Employee(empIdsToInsert.get(1));
            empToInsert.addEmergencyContactSubform(newEmergencyContactEntity1);
            empToInsert.addEmergencyContactSubform(newEmergencyContactEntity2);
            employeesToInsert.add(empToInsert);
            insertEmployeeRecords(dataManager, employeesToInsert);
            commitAndEndTransaction();

            Assert.assertEquals("Record Count is not updated properly while inserting subform", expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    //UPDATIONS TESTCASES

    @Test
    public void updateBaseEntityTest() throws Exception {
        // Rewrites the employee id of seeded rows 1, 3, 5, 7 and 9 to 33; only a base field
        // changes, so the count is expected to stay at the baseline.
        Long expectedRecordCount = RecordCountUtil.getRecordCount();
        try (DataManager dataManager = new DataManager()) {
            updateEmployeeRecords(dataManager, Arrays.asList(1L, 3L, 5L, 7L, 9L), new Employee(33L));
            commitAndEndTransaction();

            Assert.assertEquals("Record Count should not be changed while updating Basic Field",
                    expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    /**
     * Each of employees 1 and 2 is updated to reference a new unsaved department; no employee rows
     * are added, so the expected count is baseline plus 2 departments.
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
            // The same Employee value object is reused, and this second setDeptSSLookup call gives
            // it department 102 for the update of employee 2.
            employeeUpdateValue.setDeptSSLookup(getNewDepartmentEntity(dataManager, deptIdsToInsert.get(1), false));
            updateEmployeeRecords(dataManager, Collections.singletonList(empIdsToUpdate.get(1)), employeeUpdateValue);
            commitAndEndTransaction();

            Assert.assertEquals("Record Count is not updated properly while updating SS Lookup", expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    /**
     * The two departments are inserted before the updates that reference them; the expectation
     * stays at baseline plus 2.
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

            Assert.assertEquals("Record Count is not updated properly while updating SS Lookup", expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    /**
     * One update call passes both ids, so both employees get the same unsaved department; the
     * expected count is baseline plus 1.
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

            Assert.assertEquals("Record Count is not updated properly while updating SS Lookup", expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    /**
     * A fresh Employee value is built for the second update, so employee 2 receives only codes
     * 1003 and 1004; four new certifications give baseline plus 4.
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
            employeeUpdateValue = new Employee();
            employeeUpdateValue.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(2), false));
            employeeUpdateValue.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(3), false));
            updateEmployeeRecords(dataManager, Collections.singletonList(empIdsToUpdate.get(1)), employeeUpdateValue);
            commitAndEndTransaction();

            Assert.assertEquals("Record Count is not updated properly while updating MS Lookup", expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    /**
     * Codes 1001 and 1004 are inserted before attachment, the other two are not; the expectation
     * stays at baseline plus 4.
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

            Assert.assertEquals("Record Count is not updated properly while updating MS Lookup", expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    /**
     * Both employees are updated in one call with the same two certifications; the expected count
     * is baseline plus 2.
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

            Assert.assertEquals("Record Count is not updated properly while updating MS Lookup", expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    /**
     * Employees 1 and 2 each get two new inline entries; inline rows are not counted and no
     * employee is added, so the baseline must hold.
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

            Assert.assertEquals("Record Count should not be changed while updating Inline subform",
                    expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    /**
     * All four inline entries are inserted on their own before attachment, and the count is still
     * expected to stay at the baseline.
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

            Assert.assertEquals("Record Count should not be changed while updating Inline subform",
                    expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    /**
     * One update call gives employees 1 and 2 the same two inline entries; the count is expected
     * to stay at the baseline.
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

            Assert.assertEquals("Record Count should not be changed while updating Inline subform",
                    expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    /**
     * The sublist has three contacts: employee 1 gets Contact1, and employee 2 gets Contact3 and
     * then Contact2; three new subform rows give baseline plus 3.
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

            Assert.assertEquals("Record Count is not updated properly while updating subform", expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    /**
     * Contact2 and Contact3 are inserted before attachment, Contact1 and Contact4 are not; four
     * contacts give baseline plus 4.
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

            Assert.assertEquals("Record Count is not updated properly while updating subform", expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    /**
     * Contact2 is built once and attached to employee 1 and then to employee 2 alongside a new
     * Contact1; two distinct contacts give baseline plus 2.
     */
    @Test
    public void updateBaseEntitiesWithSameNewSFEntityTest() throws Exception {
        List<Long> empIdsToUpdate = Arrays.asList(1L, 2L);
        List<String> emergencyContactsToInsert = EMERGENCY_CONTACTS.subList(0, 2);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + emergencyContactsToInsert.size();
        try (DataManager dataManager = new DataManager()) {
            Entity newEmergencyContactEntity2 = getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(1), false);
            Employee employeeUpdateValue = new Employee();
            employeeUpdateValue.addEmergencyContactSubform(newEmergencyContactEntity2);
            updateEmployeeRecords(dataManager, Collections.singletonList(empIdsToUpdate.get(0)), employeeUpdateValue);
            employeeUpdateValue = new Employee();
            employeeUpdateValue.addEmergencyContactSubform(getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(0), false));
            employeeUpdateValue.addEmergencyContactSubform(newEmergencyContactEntity2);
            updateEmployeeRecords(dataManager, Collections.singletonList(empIdsToUpdate.get(1)), employeeUpdateValue);
            commitAndEndTransaction();

            Assert.assertEquals("Record Count is not updated properly while updating subform", expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    /**
     * First commits a department on its own, then in a new transaction reads it back and points
     * employee 1 at it. The baseline is read after that commit, so linking to an existing record
     * is expected to leave the count unchanged.
     */
    @Test
    public void updateBaseWithExistingSSRelEntityTest() throws Exception {
        Entity deptEntity = null;
        try (DataManager dataManager = new DataManager()) {
            getNewDepartmentEntity(dataManager, DEPARTMENT_IDS.get(0), true);
            commitAndEndTransaction();
            // A new transaction is needed because commitAndEndTransaction ended the one begun in
            // initializeData.
            delugeTransactionUtil.beginTransaction();
            // Read after the commit, so the committed department is already part of this baseline.
            Long expectedRecordCount = RecordCountUtil.getRecordCount();
            FormField deptIdField = FormField.getInstance(departmentIdFieldId);
            FieldCriteria fieldCriteria = new FieldCriteria(deptIdField, DEPARTMENT_IDS.get(0), BasicFieldOperator.EQUAL);
            SortField[] sortFields = new SortField[]{new SortField(deptIdField, true)};
            // The fetch selects departments whose id equals 101, sorted on that id, with 1 as the
            // last argument.
            FetchSet fsToRead = dataManager.getFetchSet(deptZCForm.getFormId(), fieldCriteria, sortFields, 1);
            try (EntitySet esToRead = dataManager.getEntitySet(fsToRead, Collections.singletonList(FormFieldSet.getInstance(new Long[]{departmentIdFieldId})))) {
                Iterator<Optional<Entity>> iteratorToRead = esToRead.getEntities();
                while (iteratorToRead.hasNext()) {
                    Optional<Entity> optionalEntity = iteratorToRead.next();
                    if (optionalEntity.isPresent()) {
                        try (Entity entityToRead = optionalEntity.get()) {
                            // After the loop, deptEntity holds the last present entity the
                            // iterator returned.
                            deptEntity = entityToRead;
                        }
                    }
                }
            }
            Employee employeeUpdateValue = new Employee();
            employeeUpdateValue.setDeptSSLookup(deptEntity);
            updateEmployeeRecords(dataManager, Collections.singletonList(EMPLOYEE_IDS.get(0)), employeeUpdateValue);
            commitAndEndTransaction();

            Assert.assertEquals("Record Count is not updated properly",
                    expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    //DELETE TESTCASES

    @Test
    public void deleteBaseEntityTest() throws Exception {
        // Deletes seeded employees 3, 6 and 9; the expected count is baseline minus 3.
        List<Long> empIdsToDelete = Arrays.asList(3L, 6L, 9L);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() - empIdsToDelete.size();
        try (DataManager dataManager = new DataManager()) {
            deleteEmployeeRecords(dataManager, empIdsToDelete);
            commitAndEndTransaction();

            Assert.assertEquals("Record Count is not updated properly while deleting",
                    expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    //COMPLEX RECORD COUNT SYNC TESTCASES

    @Test
    public void complexTest1() throws Exception {
        // Mixes inserts and updates in one transaction: three plain inserts, base-field updates,
        // inline entries on employee 13, then five more employees, the last with two emergency
        // contacts and a reused inline entry.
        List<Long> empIdsToInsertFirst = Arrays.asList(11L, 12L, 13L);
        List<String> bloodGroupsToInsert = BLOOD_GROUPS.subList(0, 3);
        List<String> emergencyContactsToInsert = EMERGENCY_CONTACTS.subList(0, 2);
        List<Long> empIdsToInsertSecond = new ArrayList<>(Arrays.asList(14L, 15L, 16L, 17L, 18L));
        // Expected is baseline plus 3 plus 5 plus 2 contacts, that is baseline plus 10; the three
        // inline entries and the id updates add nothing.
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsertFirst.size() + empIdsToInsertSecond.size() + emergencyContactsToInsert.size();
        try (DataManager dataManager = new DataManager()) {
            insertEmployeeRecords(dataManager, getEmployees(empIdsToInsertFirst));
            // The ids include 11, which exists only because of the insert just above in the same
            // transaction.
            updateEmployeeRecords(dataManager, Arrays.asList(7L, 8L, 10L, 11L), new Employee(24L));
            // This inline entry is inserted on its own here, attached to employee 13 below and
            // again to employee 18, yet adds nothing to the expected count.
            Entity newPersonalDetailsEntity = getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(2), true);
            Employee employee = new Employee();
            employee.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(0), false));
            employee.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(1), true));
            employee.addPersonalDetailsInlineSubform(newPersonalDetailsEntity);
            // Employee 13 was also inserted earlier in this transaction.
            updateEmployeeRecords(dataManager, Collections.singletonList(13L), employee);
            // The first four ids, 14 to 17, become plain employees; 18 is built separately with
            // its subform rows and appended to the list.
            List<Employee> employeesToInsert = getEmployees(empIdsToInsertSecond.subList(0, 4));
            employee = new Employee(empIdsToInsertSecond.get(4));
            employee.addEmergencyContactSubform(getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(0), false));
            employee.addEmergencyContactSubform(getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(1), true));
            employee.addPersonalDetailsInlineSubform(newPersonalDetailsEntity);
            employeesToInsert.add(employee);
            insertEmployeeRecords(dataManager, employeesToInsert);
            commitAndEndTransaction();

            Assert.assertEquals("Record Count is not updated properly",
                    expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    @Test
    public void complexTest2() throws Exception {
        // Interleaves deletes and updates: two deletes, id rewrites, a persisted department shared
        // by two employees, then a delete whose ids include one created by an update.
        List<Long> empIdsToDeleteFirst = new ArrayList<>(Arrays.asList(3L, 6L));
        List<Long> empIdsToDeleteSecond = new ArrayList<>(Arrays.asList(4L, 8L, 12L));
        // Trace: minus 2 for ids 3 and 6, minus 3 for ids 4, 8 and 12, plus 1 for the new
        // department, so baseline minus 4.
        Long expectedRecordCount = RecordCountUtil.getRecordCount() - empIdsToDeleteFirst.size() - empIdsToDeleteSecond.size() + 1L;
        try (DataManager dataManager = new DataManager()) {
            deleteEmployeeRecords(dataManager, empIdsToDeleteFirst);
            // Employee 1 becomes 12, so the later delete of id 12 finds a row even though seeding
            // stops at 10.
            updateEmployeeRecords(dataManager, Collections.singletonList(1L), new Employee(12L));
            // Employees 2 and 5 both take id 18 in one call; the count is unaffected.
            updateEmployeeRecords(dataManager, Arrays.asList(2L, 5L), new Employee(18L));
            Employee employeeUpdateValue = new Employee();
            // The department is inserted here and attached to employees 7 and 9; it is the single
            // addition behind the literal 1 above.
            employeeUpdateValue.setDeptSSLookup(getNewDepartmentEntity(dataManager, DEPARTMENT_IDS.get(0), true));
            updateEmployeeRecords(dataManager, Arrays.asList(7L, 9L), employeeUpdateValue);
            // Runs after the updates, so 12 matches the row that was employee 1.
            deleteEmployeeRecords(dataManager, empIdsToDeleteSecond);
            commitAndEndTransaction();

            Assert.assertEquals("Record Count is not updated properly",
                    expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    @Test
    public void countComplexTest3() throws Exception {
        // Inserts six employees, one with two new certifications, deletes eight ids, then inserts
        // ids 3 and 6, the latter reusing one certification entity.
        List<Long> empIdsToInsertFirst = new ArrayList<>(Arrays.asList(11L, 12L, 13L, 14L, 15L, 16L));
        List<Long> empIdsToDelete = new ArrayList<>(Arrays.asList(1L, 3L, 5L, 7L, 9L, 11L, 13L, 15L));
        List<Long> empIdsToInsertSecond = new ArrayList<>(Arrays.asList(3L, 6L));
        List<Long> courseCodesToInsert = COURSE_CODES.subList(0, 2);
        // Trace: plus 6, minus 8, plus 2, plus 2 certifications gives baseline plus 2.
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsertFirst.size() - empIdsToDelete.size() + empIdsToInsertSecond.size() + courseCodesToInsert.size();
        try (DataManager dataManager = new DataManager()) {
            List<Employee> employeesToInsert = getEmployees(empIdsToInsertFirst.subList(0, 5));
            // Course code 1002 is built once, attached to employee 16 and later to the second
            // employee 6, and counted once.
            Entity newCertificationsEntity = getNewCertificatesEntity(dataManager, courseCodesToInsert.get(1), false);
            Employee empToInsert = new Employee(empIdsToInsertFirst.get(5));
            empToInsert.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(0), false));
            empToInsert.addCertificationsMSLookup(newCertificationsEntity);
            employeesToInsert.add(empToInsert);
            insertEmployeeRecords(dataManager, employeesToInsert);
            // The delete ids include 11, 13 and 15, inserted earlier in this transaction, plus
            // seeded 1, 3, 5, 7 and 9.
            deleteEmployeeRecords(dataManager, empIdsToDelete);
            // Id 3 is inserted again after its row was deleted; id 6 still has its seeded row, so
            // two rows then carry id 6.
            employeesToInsert = getEmployees(empIdsToInsertSecond.subList(0, 1));
            empToInsert = new Employee(empIdsToInsertSecond.get(1));
            empToInsert.addCertificationsMSLookup(newCertificationsEntity);
            employeesToInsert.add(empToInsert);
            insertEmployeeRecords(dataManager, employeesToInsert);
            commitAndEndTransaction();

            Assert.assertEquals("Record Count is not updated properly",
                    expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }

    @Test
    public void complexTest4() throws Exception {
        // The longest mix: two rounds of insert then delete, id rewrites, and an update that
        // reuses a department already attached during insert and adds a persisted emergency
        // contact.
        List<Long> empIdsToInsertFirst = new ArrayList<>(Arrays.asList(11L, 12L, 13L, 14L, 15L, 16L, 17L));
        List<Long> empIdsToDeleteFirst = new ArrayList<>(Arrays.asList(6L, 9L, 16L));
        List<Long> empIdsToInsertSecond = new ArrayList<>(Arrays.asList(6L, 18L, 19L, 20L));
        List<Long> empIdsToDeleteSecond = new ArrayList<>(Arrays.asList(1L, 4L, 7L, 11L, 15L, 18L));
        List<String> bloodGroupsToInsert = BLOOD_GROUPS.subList(0, 2);
        List<Long> courseCodesToInsert = COURSE_CODES.subList(0, 2);
        // Trace: plus 7, minus 3, plus 4, minus 6, plus 2 certifications, plus 2 for the one
        // department and the one emergency contact, giving baseline plus 6; the two inline entries
        // add nothing.
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsertFirst.size() - empIdsToDeleteFirst.size() + empIdsToInsertSecond.size() - empIdsToDeleteSecond.size() + courseCodesToInsert.size() + 2L;
        try (DataManager dataManager = new DataManager()) {
            List<Employee> employeesToInsert = getEmployees(empIdsToInsertFirst.subList(0, 6));
            // Built unsaved and attached to employee 17 on insert and to employee 19 on update,
            // yet counted once in the literal 2.
            Entity newDeptEntity = getNewDepartmentEntity(dataManager, DEPARTMENT_IDS.get(0), false);
            Employee employee = new Employee(empIdsToInsertFirst.get(6));
            employee.setDeptSSLookup(newDeptEntity);
            // The first inline entry is inserted on its own and the second is not; neither is
            // counted.
            employee.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(0), true));
            employee.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(1), false));
            employeesToInsert.add(employee);
            insertEmployeeRecords(dataManager, employeesToInsert);
            // Deletes seeded 6 and 9 and employee 16 from the insert just above.
            deleteEmployeeRecords(dataManager, empIdsToDeleteFirst);
            // Ids 6, 18 and 19 become plain employees, 6 reusing an id deleted just above; 20 is
            // built separately with two new certifications.
            employeesToInsert = getEmployees(empIdsToInsertSecond.subList(0, 3));
            employee = new Employee(empIdsToInsertSecond.get(3));
            employee.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(0), false));
            employee.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(1), false));
            employeesToInsert.add(employee);
            insertEmployeeRecords(dataManager, employeesToInsert);
            // Sets id 0 on rows 3, 6, 10 and 13, where 6 is the reinserted row; base-field changes
            // leave the count alone.
            updateEmployeeRecords(dataManager, Arrays.asList(3L, 6L, 10L, 13L), new Employee(0L));
            employee = new Employee();
            employee.setDeptSSLookup(newDeptEntity);
            // This contact is inserted on its own and then attached to employee 19; it is counted
            // once.
            employee.addEmergencyContactSubform(getNewEmergencyContactEntity(dataManager, EMERGENCY_CONTACTS.get(0), true));
            updateEmployeeRecords(dataManager, Collections.singletonList(19L), employee);
            // Deletes seeded 1, 4 and 7, employees 11 and 15 from the first insert round, and 18
            // from the second.
            deleteEmployeeRecords(dataManager, empIdsToDeleteSecond);
            commitAndEndTransaction();

            Assert.assertEquals("Record Count not updated properly updated",
                    expectedRecordCount, RecordCountUtil.getRecordCount());
        }
    }
}

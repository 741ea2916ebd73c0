/*
 * JUnit tests that check the app's record count, as read from RecordCountUtil, moves by exactly
 * the expected amount after DataManager inserts, updates and deletes on an employee form and the
 * forms related to it. A one-time setup caches form and field handles for the employee form and
 * for its department SS lookup, certification MS lookup, emergency-contact subform and
 * personal-details inline subform. Before each test every record in these forms is removed, ten
 * employees with ids 1 to 10 are seeded and a transaction is begun. Each test reads a baseline
 * count, makes its changes through the private helpers, commits with commitAndEndTransaction and
 * compares the new count against the baseline plus or minus the records it expects to be counted.
 * Taken together, the expected counts require that new related records count once each even when
 * shared, that emergency-contact subform rows count, that inline subform rows do not, that plain
 * field updates change nothing and that deletes subtract.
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

public class RecordCountSyncTest {
    /**
     * Form handles resolved once in initialize and shared by every test. Their form ids decide
     * which forms initializeData clears and where the helpers create new entities.
     */
    private static ZCForm empZCForm;
    private static ZCForm deptZCForm;
    private static ZCForm certZCForm;
    private static ZCForm personalDetailsZCForm;
    private static ZCForm emergencyContactZCForm;
    /**
     * Employee fields: the record-link-id field only selects rows to clear, employeeIdField serves
     * both criteria and entity updates, and the Long ids name the lookup and subform fields
     * written through Entity.updateValue.
     */
    private static FormField employeeRecordLinkIdField;
    private static FormField employeeIdField;
    private static Long empDeptSSLookupFieldId;
    private static Long empCertificationsMSLookupFieldId;
    private static Long empPersonalDetailsSubFormFieldId;
    private static Long empEmergencyContactSubFormFieldId;
    /**
     * Link name of the employee id field, used as the key for Record.set when the ten base
     * employees are seeded.
     */
    private static String employeeIdLinkName;

    /**
     * For each related form there is a record-link-id field used to clear that form, and the id of
     * the single field the helpers set on a new entity of that form.
     */
    private static FormField departmentRecordLinkIdField;
    private static Long departmentIdFieldId;
    private static FormField certificationsRecordLinkIdField;
    private static Long courseCodeFieldId;
    private static FormField personalDetailsSubFormRecordLinkIdField;
    private static Long personalDetailsSubFormBloodGroupFieldId;
    private static FormField emergencyContactRecordLinkIdField;
    private static Long emergencyContactNameFieldId;

    /**
     * Seed ids for the ten employees created before each test. Inserting tests mostly use ids from
     * 11 up, but some complex tests reuse seeded ids after deleting or updating them.
     */
    private static final List<Long> EMPLOYEE_IDS = Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L);
    /**
     * Values for new related entities. Tests take prefixes with subList, and the prefix length is
     * the amount their expected counts add, so lengthening a prefix in a test changes its
     * expectation.
     */
    private static final List<Long> DEPARTMENT_IDS = Arrays.asList(101L, 102L, 103L, 104L, 105L);
    private static final List<Long> COURSE_CODES = Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L);
    private static final List<String> BLOOD_GROUPS = Arrays.asList("O+", "O-", "AB+", "AB-", "B+");
    private static final List<String> EMERGENCY_CONTACTS = Arrays.asList("Contact1", "Contact2", "Contact3", "Contact4");

    /**
     * One per test instance. It begins the transaction in initializeData and ends it in
     * endTransaction and in commitAndEndTransaction.
     */
    private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

    /**
     * Runs once before any test. It resolves each form through CPAImplUtil.MMB and caches the
     * field ids and FormField objects the helpers need, so tests refer to fields by these statics.
     * Employee id is kept three ways: as a FormField for criteria and sorting, as a component id
     * through getFormCompId for entity updates, and as a link name for the Record API used in
     * seeding.
     */
    @BeforeClass
    public static void initialize() throws Exception {
        DelugeCPATestApp.EmployeeForm employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
        empZCForm = CPAImplUtil.MMB.getForm(employeeForm.form.getId());
        // Each record-link-id FormField is built from a link name and is used only in
        // initializeData, where a NOT_EQUAL null criterion on it selects the rows to remove.
        employeeRecordLinkIdField = new FormField(employeeForm.empRecordLinkId.getLinkName());
        employeeIdField = FormField.getInstance(employeeForm.empId.getId());
        employeeIdLinkName = employeeForm.empId.getLinkName();
        empDeptSSLookupFieldId = employeeForm.empDeptSSLookup.getId();
        empCertificationsMSLookupFieldId = employeeForm.empCertMSLookup.getId();
        empEmergencyContactSubFormFieldId = employeeForm.empEmergencyContactSubForm.getId();
        empPersonalDetailsSubFormFieldId = employeeForm.empPersonalDetailsInlineSubform.getId();

        DelugeCPATestApp.DepartmentForm departmentForm = DelugeCPATestApp.DepartmentForm.getInstance();
        deptZCForm = CPAImplUtil.MMB.getForm(departmentForm.form.getId());
        departmentRecordLinkIdField = new FormField(departmentForm.deptRecordLinkId.getLinkName());
        departmentIdFieldId = departmentForm.deptId.getId();

        DelugeCPATestApp.CertificationsForm certificationsForm = DelugeCPATestApp.CertificationsForm.getInstance();
        certZCForm = CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
        certificationsRecordLinkIdField = new FormField(certificationsForm.certRecordLinkId.getLinkName());
        courseCodeFieldId = certificationsForm.certCourseCode.getId();

        DelugeCPATestApp.EmergencyContactForm emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
        emergencyContactZCForm = CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
        emergencyContactRecordLinkIdField = new FormField(emergencyContactForm.emerContactRecordLinkId.getLinkName());
        emergencyContactNameFieldId = emergencyContactForm.emerContactName.getId();

        // The personal-details inline subform is not resolved through its own app form handle. Its
        // ZCForm is taken from the employee form's subform field via getRefForm, and its
        // blood-group field id is then read from that referenced form.
        personalDetailsZCForm = empZCForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
        personalDetailsSubFormRecordLinkIdField = new FormField(employeeForm.inlineRecordLinkId.getLinkName());
        personalDetailsSubFormBloodGroupFieldId = personalDetailsZCForm.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId();
        // The app link name is set for the whole class here and removed in removeAppLinkName after
        // the last test.
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");
    }

    /**
     * Clears the app link name set at the end of initialize, once after every test in the class
     * has run.
     */
    @AfterClass
    public static void removeAppLinkName() {
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
    }

    /**
     * Resets the data before each test so counts start from a known state: every form the tests
     * touch is emptied, ten employees are seeded, and only then is the test transaction begun.
     */
    @Before
    public void initializeData() throws Exception {
        Long empFormId = empZCForm.getFormId();
        Long deptFormId = deptZCForm.getFormId();
        Long certFormId = certZCForm.getFormId();
        Long personalDetailsSFId = personalDetailsZCForm.getFormId();
        Long emerContactFormId = emergencyContactZCForm.getFormId();
        
        // Each delete uses a NOT_EQUAL null criterion on the form's record link id, matching every
        // row that has one. The personal-details subform form is cleared too, because several
        // tests insert inline subform entities into it directly.
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST); 
        queryManager.delete(empFormId, new FieldCriteria(employeeRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(deptFormId, new FieldCriteria(departmentRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(certFormId, new FieldCriteria(certificationsRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(emerContactFormId, new FieldCriteria(emergencyContactRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(personalDetailsSFId, new FieldCriteria(personalDetailsSubFormRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL)); 

        // Seeding goes through QueryManager's Record and RecordSet API rather than DataManager,
        // building ten records whose ids come by index from EMPLOYEE_IDS. The loop bound of 10
        // must not exceed that list's size.
        RecordStore empRecordStore = new FormRecordStore(empFormId);
        RecordSet recordSet = RecordSet.getInstance(empRecordStore);
        for (int i = 0; i < 10; i++) {
            Record baseEmpRecord = Record.getInstance(empRecordStore);
            baseEmpRecord.set(employeeIdLinkName, EMPLOYEE_IDS.get(i));
            // Each seeded record gets the same record-status filling that the helpers apply to new
            // entities before inserting them.
            DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord, empZCForm);
            recordSet.addRecord(baseEmpRecord);
        }
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        // The transaction starts after seeding, so the baseline each test reads already includes
        // the ten seeded employees, and tests can update or delete ids 1 to 10 from the start.
        delugeTransactionUtil.beginTransaction();
    }

    /**
     * Ends the transaction after every test, including tests that already ended it through
     * commitAndEndTransaction and tests that failed before reaching that call.
     */
    @After
    public void endTransaction() throws Exception {
        delugeTransactionUtil.endTransaction();
    }

    /**
     * Builds one new employee entity and sets only the fields the Employee value carries, as
     * reported by its has methods, so an Employee made with just an id writes the id field alone.
     * Related department, certification, emergency-contact and personal-details values are passed
     * to updateValue as the Employee holds them, whether those entities were inserted already or
     * not. Record status is filled after all field values, and the entity is then inserted through
     * the DataManager the caller supplies.
     */
    private void insertEmployeeRecord(DataManager dataManager, Employee employeeToInsert) throws Exception {
        Entity newEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
        if(employeeToInsert.hasEmployeeId()) {
            // Entity updates take the field's component id, hence getFormCompId on the cached
            // FormField rather than a stored Long.
            newEmpEntity.updateValue(employeeIdField.getFormCompId(), employeeToInsert.getEmployeeId());
        }
        if(employeeToInsert.hasDeptEntity()) {
            newEmpEntity.updateValue(empDeptSSLookupFieldId, employeeToInsert.getDeptSSLookup());
        }
        if(employeeToInsert.hasCertificationsEntity()) {
            newEmpEntity.updateValue(empCertificationsMSLookupFieldId, employeeToInsert.getCertificationsMSLookup());
        }
        if(employeeToInsert.hasEmergencyContactEntity()) {
            newEmpEntity.updateValue(empEmergencyContactSubFormFieldId, employeeToInsert.getEmergencyContactSubform());
        }
        if(employeeToInsert.hasPersonalDetailsEntity()) {
            newEmpEntity.updateValue(empPersonalDetailsSubFormFieldId, employeeToInsert.getPersonalDetailsInlineSubform());
        }
        DelugeLayerTestUtil.fillRecordStatus(newEmpEntity, empZCForm);
        dataManager.insert(newEmpEntity);
    }

    /**
     * Inserts in list order with one insert per Employee. An empty list inserts nothing.
     */
    private void insertEmployeeRecords(DataManager dataManager, List<Employee> employeesToInsert) throws Exception {
        for(Employee employee : employeesToInsert) {
            insertEmployeeRecord(dataManager, employee);
        }
    }

    /**
     * Deletes through a single IN criterion on employee id, so every employee whose id is in the
     * list is matched. That includes records whose id was changed to a listed value earlier in the
     * same transaction. Ids with no record match nothing.
     */
    private void deleteEmployeeRecords(DataManager dataManager, List<Long> empIdsToDelete) throws Exception {
        dataManager.delete(empZCForm.getFormId(), new FieldCriteria(employeeIdField, empIdsToDelete.toArray(), BasicFieldOperator.IN));
    }

    /**
     * Fetches the employees whose id is in the list and writes onto each the fields carried by
     * employeeUpdateValue, the same has-checked set that insertEmployeeRecord writes. One value
     * object is applied to every fetched entity, so any related entity it holds is given to all
     * the updated employees.
     */
    private void updateEmployeeRecords(DataManager dataManager, List<Long> empIdsToUpdate, Employee employeeUpdateValue) throws Exception {
        FieldCriteria fieldCriteria = new FieldCriteria(employeeIdField, empIdsToUpdate.toArray(), BasicFieldOperator.IN);
        SortField[] sortFields = { new SortField(employeeIdField, true) };
        // The fetch limit is the list's size. For ids 1 and 2 at most two entities come back, and
        // if more records share the listed ids, only that many are fetched, in the order given by
        // the sort field.
        FetchSet fsToUpdate = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, empIdsToUpdate.size());
        List<FormFieldSet> formFieldSets = new ArrayList<>();
        // One FormFieldSet per field is requested, covering every field the update may write, so
        // each of them is available on the fetched entity.
        formFieldSets.add(FormFieldSet.getInstance(new Long[]{employeeIdField.getFormCompId()}));
        formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupFieldId}));
        formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertificationsMSLookupFieldId}));
        formFieldSets.add(FormFieldSet.getInstance(new Long[]{empEmergencyContactSubFormFieldId}));
        formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPersonalDetailsSubFormFieldId}));
        try (EntitySet esToUpdate =  dataManager.getEntitySet(fsToUpdate, formFieldSets)) {
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            while (iteratorToUpdate.hasNext()) {
                Optional<Entity> optionalEntity = iteratorToUpdate.next();
                // Empty Optionals from the iterator are skipped and leave no trace in the update.
                if (optionalEntity.isPresent()) {
                    // No separate save call follows the updateValue calls. Each entity is closed
                    // when its try block ends, and the EntitySet is closed when the loop finishes.
                    try (Entity entityToUpdate = optionalEntity.get()) {
                        if(employeeUpdateValue.hasEmployeeId()) {
                            entityToUpdate.updateValue(employeeIdField.getFormCompId(), employeeUpdateValue.getEmployeeId());
                        }
                        if(employeeUpdateValue.hasDeptEntity()) {
                            entityToUpdate.updateValue(empDeptSSLookupFieldId, employeeUpdateValue.getDeptSSLookup());
                        }
                        if(employeeUpdateValue.hasCertificationsEntity()) {
                            entityToUpdate.updateValue(empCertificationsMSLookupFieldId, employeeUpdateValue.getCertificationsMSLookup());
                        }
                        if(employeeUpdateValue.hasEmergencyContactEntity()) {
                            entityToUpdate.updateValue(empEmergencyContactSubFormFieldId, employeeUpdateValue.getEmergencyContactSubform());
                        }
                        if(employeeUpdateValue.hasPersonalDetailsEntity()) {
                            entityToUpdate.updateValue(empPersonalDetailsSubFormFieldId, employeeUpdateValue.getPersonalDetailsInlineSubform());
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates a department entity with the given department id and filled record status. With
     * persist true it is inserted at once. With false it stays in memory and reaches the store
     * only through an employee field that refers to it, which is the difference the New and
     * PersistedNew tests compare. Either way the entity is returned so it can be set as a lookup
     * value.
     */
    private Entity getNewDepartmentEntity(DataManager dataManager, Long deptId, boolean persist) throws Exception {
        Entity newDeptEntity = dataManager.getNewEntity(deptZCForm.getFormId());
        newDeptEntity.updateValue(departmentIdFieldId, deptId);
        DelugeLayerTestUtil.fillRecordStatus(newDeptEntity, deptZCForm);
        if(persist) {
            dataManager.insert(newDeptEntity);
        }
        return newDeptEntity;
    }

    /**
     * Same pattern as the department helper, for one certification with the given course code.
     * Tests pass it to the employee's MS lookup, sometimes sharing one entity between employees.
     */
    private Entity getNewCertificatesEntity(DataManager dataManager, Long courseCode, boolean persist) throws Exception {
        Entity newCertEntity = dataManager.getNewEntity(certZCForm.getFormId());
        newCertEntity.updateValue(courseCodeFieldId, courseCode);
        DelugeLayerTestUtil.fillRecordStatus(newCertEntity, certZCForm);
        if(persist) {
            dataManager.insert(newCertEntity);
        }
        return newCertEntity;
    }

    /**
     * The personal-details entity belongs to the inline subform's referenced form. The tests
     * expect its rows not to change the record count whether or not persist is true.
     */
    private Entity getNewPersonalDetailsEntity(DataManager dataManager, String bloodGroup, boolean persist) throws Exception {
        Entity newPersonalDetailsEntity = dataManager.getNewEntity(personalDetailsZCForm.getFormId());
        newPersonalDetailsEntity.updateValue(personalDetailsSubFormBloodGroupFieldId, bloodGroup);
        DelugeLayerTestUtil.fillRecordStatus(newPersonalDetailsEntity, personalDetailsZCForm);
        if(persist) {
            dataManager.insert(newPersonalDetailsEntity);
        }
        return newPersonalDetailsEntity;
    }
    
    /**
     * Emergency-contact entities, unlike personal-details ones, are expected to add one each to
     * the count, exactly once, whether inserted here or through the employee's subform field.
     */
    private Entity getNewEmergencyContactEntity(DataManager dataManager, String emergencyContactName, boolean persist) throws Exception {
        Entity newEmergencyContactEntity = dataManager.getNewEntity(emergencyContactZCForm.getFormId());
        newEmergencyContactEntity.updateValue(emergencyContactNameFieldId, emergencyContactName);
        DelugeLayerTestUtil.fillRecordStatus(newEmergencyContactEntity, emergencyContactZCForm);
        if(persist) {
            dataManager.insert(newEmergencyContactEntity);
        }
        return newEmergencyContactEntity;
    } 
    
    /**
     * Makes one Employee per id, carrying only that id. The result is wrapped in a new ArrayList
     * because Arrays.asList returns a fixed-size list, and the complex tests append an extra
     * Employee to it before inserting.
     */
    private ArrayList<Employee> getEmployees(List<Long> employeeIds) {
        Employee[] employees = new Employee[employeeIds.size()];
        for (int i=0; i<employees.length; i++) {
            employees[i] = new Employee(employeeIds.get(i));
        }
        return new ArrayList<>(Arrays.asList(employees));
    }

    private void commitAndEndTransaction() throws Exception {
        TestTransactionUtil.IS_COMMITTABLE.set(true);
        delugeTransactionUtil.endTransaction();
    }

    /**
     * Inserting five employees that carry only an id, 11 to 15, must raise the count by exactly
     * five: baseline plus 5.
     */
    @Test
    public void insertBaseEntityTest() throws Exception {
        List<Long> empIdsToInsert = Arrays.asList(11L, 12L, 13L, 14L, 15L);
        // The baseline is read before the DataManager is opened and before any change, so it
        // already holds the ten seeded employees.
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsert.size();

        try (DataManager dataManager = new DataManager()) {
            insertEmployeeRecords(dataManager, getEmployees(empIdsToInsert));
            
            commitAndEndTransaction();
            Assert.assertEquals(
                "Record Count is not updated properly while inserting basic field",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * Two employees, each with its own unsaved department entity as the SS lookup value. The test
     * expects both departments to be stored with the employees and counted: baseline plus 2
     * employees plus 2 departments.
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
            Assert.assertEquals(
                "Record Count is not updated properly while inserting SS Lookup",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }


    /**
     * Same shape as the previous test, but each department is inserted by getNewDepartmentEntity
     * before the employee refers to it. The expected count is still baseline plus 4, so each
     * department must be counted once and not again when the employee is inserted.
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
            Assert.assertEquals(
                "Record Count is not updated properly while inserting persisted SS Lookup",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * One unsaved department is shared as the SS lookup of employees 11 and 12. The expected count
     * is baseline plus 2 plus 1, so the shared department must be counted once, not once per
     * employee.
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
            Assert.assertEquals(
                "Record Count is not updated properly while inserting persisted SS Lookup",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * Each employee gets two unsaved certification entities in its MS lookup, four in all with
     * course codes 1001 to 1004. The expected count is baseline plus 2 employees plus 4
     * certifications.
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
            Assert.assertEquals(
                "Record Count is not updated properly while inserting MS Lookup",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * The same four certifications are inserted before the employees reference them. The expected
     * count stays at baseline plus 6, so a certification inserted first must not be counted again
     * through the MS lookup.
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
            Assert.assertEquals(
                "Record Count is not updated properly while inserting persisted MS Lookup",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * Both employees share the same two unsaved certification entities. The expected count is
     * baseline plus 2 employees plus 2 certifications, so each shared entity counts once.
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
            Assert.assertEquals(
                "Record Count is not updated properly while inserting persisted MS Lookup",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * Inline subform rows are expected not to count: four personal-details rows under two
     * employees leave the expected count at baseline plus the 2 employees.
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
            Assert.assertEquals(
                "Record Count is not updated properly while inserting Inline subform",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * Mixes inserted and unsaved personal-details entities, the first and last being persisted.
     * The expected count stays at baseline plus 2, so even rows inserted directly into the inline
     * subform's form must not be counted.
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
            Assert.assertEquals(
                "Record Count is not updated properly while inserting inline subform",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * Entity1 goes to both employees' inline subform and Entity2 only to the second. The expected
     * count is still just baseline plus the 2 employees.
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
            Assert.assertEquals(
                "Record Count is not updated properly while inserting inline subform",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * Emergency-contact subform rows are expected to count, unlike inline ones: four unsaved
     * contacts over two employees give baseline plus 2 plus 4.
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
            Assert.assertEquals(
                "Record Count is not updated properly while inserting subform",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * Contact2 and Contact3 are inserted first, while Contact1 and Contact4 go in through the
     * employees. Expected is baseline plus 6, with each contact counted once.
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
            Assert.assertEquals(
                "Record Count is not updated properly while inserting subform",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * Employee 11 gets Contact2 and employee 12 gets Contact1 and Contact2, so Contact2 is shared.
     * Expected is baseline plus 2 plus 2, counting each contact entity once.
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
            Assert.assertEquals(
                "Record Count is not updated properly while inserting subform",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * Sets the employee id of seeded records 1, 3, 5, 7 and 9 to 33. Changing a plain field must
     * leave the count at its baseline.
     */
    @Test
    public void updateBaseEntityTest() throws Exception {
        Long expectedRecordCount = RecordCountUtil.getRecordCount();

        try (DataManager dataManager = new DataManager()) {
            // new Employee(33L) carries only an id, so updateEmployeeRecords writes nothing but
            // the id field on the five fetched records.
            updateEmployeeRecords(dataManager, Arrays.asList(1L, 3L, 5L, 7L, 9L), new Employee(33L));
            
            commitAndEndTransaction();
            Assert.assertEquals(
                "Record Count should not be changed while updating Basic Field",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * Updates employee 1 and then employee 2, each with a new unsaved department. No employee is
     * added, so the expected rise is only the 2 departments.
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

            // The same Employee value object is reused, with setDeptSSLookup called again with the
            // second department before employee 2 is updated.
            employeeUpdateValue.setDeptSSLookup(getNewDepartmentEntity(dataManager, deptIdsToInsert.get(1), false));
            updateEmployeeRecords(dataManager, Collections.singletonList(empIdsToUpdate.get(1)), employeeUpdateValue);

            commitAndEndTransaction();
            Assert.assertEquals(
                "Record Count is not updated properly while updating SS Lookup",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * Departments are inserted before being linked. Expected is baseline plus 2, so linking an
     * already inserted department through an update must not add to the count again.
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
            Assert.assertEquals(
                "Record Count is not updated properly while updating SS Lookup",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * One unsaved department is set on both employees 1 and 2 in a single updateEmployeeRecords
     * call. Expected is baseline plus 1.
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
            Assert.assertEquals(
                "Record Count is not updated properly while updating SS Lookup",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * Two unsaved certifications go to employee 1 and two more to employee 2. A fresh Employee
     * value is built for the second update, so it carries only certifications 1003 and 1004.
     * Expected is baseline plus the 4 certifications.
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
            Assert.assertEquals(
                "Record Count is not updated properly while updating MS Lookup",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * Certifications 1001 and 1004 are inserted before linking, while 1002 and 1003 are not.
     * Expected is baseline plus 4 either way.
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
            Assert.assertEquals(
                "Record Count is not updated properly while updating MS Lookup",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * Both employees receive the same two unsaved certifications in one update call. Expected is
     * baseline plus 2.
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
            Assert.assertEquals(
                "Record Count is not updated properly while updating MS Lookup",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * Adding inline subform rows through an update is expected to leave the count unchanged, so
     * the expected value equals the baseline.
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
            Assert.assertEquals(
                "Record Count should not be changed while updating Inline subform",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * All four personal-details entities are inserted before linking, and the count must still
     * equal the baseline afterwards.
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
            Assert.assertEquals(
                "Record Count should not be changed while updating Inline subform",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * The same two inline rows are applied to employees 1 and 2 in one update call. The count must
     * stay at the baseline.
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
            Assert.assertEquals(
                "Record Count should not be changed while updating Inline subform",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * Employee 1 gets Contact1, and employee 2 gets Contact3 and then Contact2. subList(0, 3)
     * holds three contacts, so the expected count is baseline plus 3.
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
            Assert.assertEquals(
                "Record Count is not updated properly while updating subform",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * Contact2 and Contact3 are inserted first, while Contact1 and Contact4 come in through the
     * updates. Expected is baseline plus 4.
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
            Assert.assertEquals(
                "Record Count is not updated properly while updating subform",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * Contact2 is created once and given to both employee 1 and employee 2, while Contact1 goes
     * only to employee 2. Expected is baseline plus the 2 distinct contacts.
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
            Assert.assertEquals(
                "Record Count is not updated properly while updating subform",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * Checks that linking a department committed in an earlier transaction adds nothing. The
     * department is inserted and committed, a new transaction is begun, and only then is the
     * baseline read. The department is therefore part of the baseline, and the expected count
     * equals it.
     */
    @Test
    public void updateBaseWithExistingSSRelEntityTest() throws Exception {
        Entity deptEntity = null;

        try (DataManager dataManager = new DataManager()) {
            getNewDepartmentEntity(dataManager, DEPARTMENT_IDS.get(0), true);
            commitAndEndTransaction();
            // A new transaction is begun because commitAndEndTransaction ended the one from
            // initializeData. The later update and the second commit run inside this one.
            delugeTransactionUtil.beginTransaction();

            Long expectedRecordCount = RecordCountUtil.getRecordCount();
            FormField deptIdField = FormField.getInstance(departmentIdFieldId);
            FieldCriteria fieldCriteria = new FieldCriteria(deptIdField, DEPARTMENT_IDS.get(0), BasicFieldOperator.EQUAL);
            SortField[] sortFields = { new SortField(deptIdField, true) };
            // Fetches at most one department with id 101, reading only its department-id field.
            FetchSet fsToRead = dataManager.getFetchSet(deptZCForm.getFormId(), fieldCriteria, sortFields, 1);

            try (EntitySet esToRead = dataManager.getEntitySet(fsToRead, Collections.singletonList(FormFieldSet.getInstance(new Long[]{departmentIdFieldId})))) {
                Iterator<Optional<Entity>> iteratorToRead = esToRead.getEntities();
                // With a limit of one, at most one present entity comes back. The last present one
                // seen is kept in deptEntity.
                while (iteratorToRead.hasNext()) {
                    Optional<Entity> optionalEntity = iteratorToRead.next();
                    if (optionalEntity.isPresent()) {
                        try (Entity entityToRead = optionalEntity.get()) {
                            deptEntity = entityToRead;
                        }
                    }
                }
            }

            Employee employeeUpdateValue = new Employee();
            employeeUpdateValue.setDeptSSLookup(deptEntity);
            // Only employee 1 is updated, with its SS lookup set to the department read back from
            // the store.
            updateEmployeeRecords(dataManager, Collections.singletonList(1L), employeeUpdateValue);

            commitAndEndTransaction();
            Assert.assertEquals(
                "Record Count is not updated properly",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * Deletes seeded employees 3, 6 and 9, so the count must fall by 3.
     */
    @Test
    public void deleteBaseEntityTest() throws Exception {
        List<Long> empIdsToDelete = Arrays.asList(3L, 6L, 9L);
        Long expectedRecordCount = RecordCountUtil.getRecordCount() - empIdsToDelete.size();

        try (DataManager dataManager = new DataManager()) {
            deleteEmployeeRecords(dataManager, empIdsToDelete);
            
            commitAndEndTransaction();
            Assert.assertEquals(
                "Record Count is not updated properly while deleting",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * Mixes inserts and updates in one transaction. Employees 11, 12 and 13 are inserted (+3).
     * Employees 7, 8, 10 and 11 get id 24 (no change). Employee 13 gets three personal-details
     * rows, two of them inserted directly; these are inline and not expected to count. Employees
     * 14 to 18 are inserted (+5), with 18 carrying two emergency contacts (+2) and the inline
     * entity already used. Expected is baseline plus 10.
     */
    @Test
    public void complexTest1() throws Exception {
        List<Long> empIdsToInsertFirst = Arrays.asList(11L, 12L, 13L);
        List<String> bloodGroupsToInsert = BLOOD_GROUPS.subList(0, 3);
        List<String> emergencyContactsToInsert = EMERGENCY_CONTACTS.subList(0, 2);
        List<Long> empIdsToInsertSecond = new ArrayList<>(Arrays.asList(14L, 15L, 16L, 17L, 18L));
        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsertFirst.size() + empIdsToInsertSecond.size() + emergencyContactsToInsert.size();

        try (DataManager dataManager = new DataManager()) {
            insertEmployeeRecords(dataManager, getEmployees(empIdsToInsertFirst));

            // Record 11 was inserted earlier in this same transaction, so the update covers a new
            // record as well as seeded records 7, 8 and 10.
            updateEmployeeRecords(dataManager, Arrays.asList(7L, 8L, 10L, 11L), new Employee(24L));

            Entity newPersonalDetailsEntity = getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(2), true);
            Employee employee = new Employee(); 
            employee.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(0), false));
            employee.addPersonalDetailsInlineSubform(getNewPersonalDetailsEntity(dataManager, bloodGroupsToInsert.get(1), true));
            employee.addPersonalDetailsInlineSubform(newPersonalDetailsEntity);
            updateEmployeeRecords(dataManager, Collections.singletonList(13L), employee);

            // getEmployees returns a growable list, so employee 18 can be appended after 14 to 17.
            List<Employee> employeesToInsert = getEmployees(empIdsToInsertSecond.subList(0, 4));
            employee = new Employee(empIdsToInsertSecond.get(4)); 
            employee.addEmergencyContactSubform(getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(0), false));
            employee.addEmergencyContactSubform(getNewEmergencyContactEntity(dataManager, emergencyContactsToInsert.get(1), true));
            employee.addPersonalDetailsInlineSubform(newPersonalDetailsEntity);
            employeesToInsert.add(employee);
            insertEmployeeRecords(dataManager, employeesToInsert);

            commitAndEndTransaction();
            Assert.assertEquals(
                "Record Count is not updated properly",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * Employees 3 and 6 are deleted (-2). Employee 1 takes id 12, and employees 2 and 5 take id
     * 18. A department is inserted directly (+1) and set on employees 7 and 9. Then ids 4, 8 and
     * 12 are deleted (-3). Expected is baseline minus 2, minus 3, plus 1.
     */
    @Test
    public void complexTest2() throws Exception {
        List<Long> empIdsToDeleteFirst = new ArrayList<>(Arrays.asList(3L, 6L));
        List<Long> empIdsToDeleteSecond = new ArrayList<>(Arrays.asList(4L, 8L, 12L));
        Long expectedRecordCount = RecordCountUtil.getRecordCount() - empIdsToDeleteFirst.size() - empIdsToDeleteSecond.size() + 1;

        try (DataManager dataManager = new DataManager()) {
                deleteEmployeeRecords(dataManager, empIdsToDeleteFirst);

                updateEmployeeRecords(dataManager, Collections.singletonList(1L), new Employee(12L));
                updateEmployeeRecords(dataManager, Arrays.asList(2L, 5L), new Employee(18L));
                Employee employeeUpdateValue = new Employee();
                employeeUpdateValue.setDeptSSLookup(getNewDepartmentEntity(dataManager, DEPARTMENT_IDS.get(0), true));
                updateEmployeeRecords(dataManager, Arrays.asList(7L, 9L), employeeUpdateValue);

                // Id 12 matches only because employee 1 was given that id above. Without that
                // update this criterion would match two records, not three, and the expected count
                // would be off by one.
                deleteEmployeeRecords(dataManager, empIdsToDeleteSecond);

                commitAndEndTransaction();
                Assert.assertEquals(
                    "Record Count is not updated properly",
                    expectedRecordCount,
                    RecordCountUtil.getRecordCount()
                );
        }
    }

    /**
     * Employees 11 to 16 are inserted (+6), with 16 carrying two unsaved certifications (+2). Ids
     * 1, 3, 5, 7, 9, 11, 13 and 15 are deleted (-8), four of them inserted earlier in this
     * transaction. Ids 3 and 6 are inserted again (+2), the new 6 reusing certification 1002 that
     * came in with employee 16. Expected is baseline +6 -8 +2 +2, a rise of 2.
     */
    @Test
    public void countComplexTest3() throws Exception {
        List<Long> empIdsToInsertFirst = new ArrayList<>(Arrays.asList(11L, 12L, 13L, 14L, 15L, 16L)); 
        List<Long> empIdsToDelete = new ArrayList<>(Arrays.asList(1L, 3L, 5L, 7L, 9L, 11L, 13L, 15L)); 
        List<Long> empIdsToInsertSecond = new ArrayList<>(Arrays.asList(3L, 6L)); 
        List<Long> courseCodesToInsert = COURSE_CODES.subList(0, 2);

        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsertFirst.size() - empIdsToDelete.size() + empIdsToInsertSecond.size() + courseCodesToInsert.size();

        try (DataManager dataManager = new DataManager()) {
            List<Employee> employeesToInsert = getEmployees(empIdsToInsertFirst.subList(0, 5));
            // newCertificationsEntity is kept so the second batch can refer to the same
            // certification after it has been inserted through employee 16.
            Entity newCertificationsEntity = getNewCertificatesEntity(dataManager, courseCodesToInsert.get(1), false);
            Employee empToInsert = new Employee(empIdsToInsertFirst.get(5));
            empToInsert.addCertificationsMSLookup(getNewCertificatesEntity(dataManager, courseCodesToInsert.get(0), false));
            empToInsert.addCertificationsMSLookup(newCertificationsEntity);
            employeesToInsert.add(empToInsert);
            insertEmployeeRecords(dataManager, employeesToInsert);
                
            deleteEmployeeRecords(dataManager, empIdsToDelete);

            // Id 6 is still held by a seeded record, so after this insert two records carry id 6.
            // Id 3 was freed by the delete above.
            employeesToInsert = getEmployees(empIdsToInsertSecond.subList(0, 1));
            empToInsert = new Employee(empIdsToInsertSecond.get(1));
            empToInsert.addCertificationsMSLookup(newCertificationsEntity);
            employeesToInsert.add(empToInsert);
            insertEmployeeRecords(dataManager, employeesToInsert);

            commitAndEndTransaction();
            Assert.assertEquals(
                "Record Count is not updated properly",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }

    /**
     * Employees 11 to 17 are inserted (+7), with 17 carrying an unsaved department (+1) and two
     * inline rows (not counted). Ids 6, 9 and 16 are deleted (-3). Ids 6, 18, 19 and 20 are
     * inserted (+4), with 20 carrying two unsaved certifications (+2). Ids 3, 6, 10 and 13 get id
     * 0. Employee 19 gets the same department and one directly inserted emergency contact (+1).
     * Ids 1, 4, 7, 11, 15 and 18 are deleted (-6). Expected is baseline plus 6, where the trailing
     * 2 covers the department and the contact.
     */
    @Test
    public void complexTest4() throws Exception {
        List<Long> empIdsToInsertFirst = new ArrayList<>(Arrays.asList(11L, 12L, 13L, 14L, 15L, 16L, 17L)); 
        List<Long> empIdsToDeleteFirst = new ArrayList<>(Arrays.asList(6L, 9L, 16L)); 
        List<Long> empIdsToInsertSecond = new ArrayList<>(Arrays.asList(6L, 18L, 19L, 20L)); 
        List<Long> empIdsToDeleteSecond = new ArrayList<>(Arrays.asList(1L, 4L, 7L, 11L, 15L, 18L));
        List<String> bloodGroupsToInsert = BLOOD_GROUPS.subList(0, 2);
        List<Long> courseCodesToInsert = COURSE_CODES.subList(0, 2);

        Long expectedRecordCount = RecordCountUtil.getRecordCount() + empIdsToInsertFirst.size() - empIdsToDeleteFirst.size() + empIdsToInsertSecond.size() - empIdsToDeleteSecond.size() + courseCodesToInsert.size() + 2;

        try (DataManager dataManager = new DataManager()) {
            List<Employee> employeesToInsert = getEmployees(empIdsToInsertFirst.subList(0, 6));
            Entity newDeptEntity = getNewDepartmentEntity(dataManager, DEPARTMENT_IDS.get(0), false);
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

            // The re-inserted 6 is the only record with id 6 at this point, since the seeded 6 was
            // deleted above. All four fetched records take id 0, which no later delete matches.
            updateEmployeeRecords(dataManager, Arrays.asList(3L, 6L, 10L, 13L), new Employee(0L));

            employee = new Employee();
            // newDeptEntity was already inserted with employee 17, so reusing it here is expected
            // to add nothing. Only the emergency contact adds one.
            employee.setDeptSSLookup(newDeptEntity);
            employee.addEmergencyContactSubform(getNewEmergencyContactEntity(dataManager, EMERGENCY_CONTACTS.get(0), true));
            updateEmployeeRecords(dataManager, Collections.singletonList(19L), employee);

            // Each of these six ids exists once at this point: 1, 4 and 7 are seeded, 11 and 15
            // came from the first batch, and 18 from the second.
            deleteEmployeeRecords(dataManager, empIdsToDeleteSecond);

            commitAndEndTransaction();
            Assert.assertEquals(
                "Record Count not updated properly updated",
                expectedRecordCount,
                RecordCountUtil.getRecordCount()
            );
        }
    }
}

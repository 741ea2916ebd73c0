/*
 * Exercises DataManager inserts on an employee form and its related department, certification,
 * designation and emergency-contact forms, then reads the stored rows back to check them. A
 * @BeforeAll step resolves each needed form field and form once into static fields that every test
 * reads. Each test builds entities with getNewEntity and setValue or addValue, and runs
 * DelugeLayerTestUtil.fillRecordStatus on each one. It then inserts and asserts, mostly through
 * DelugeLayerTestUtil.compare against a RecordQuery. Before each test the five forms are emptied
 * and a transaction is begun; after each test it is ended. Every test sets
 * TestTransactionUtil.IS_COMMITTABLE to true as its last step, so only a test whose assertions all
 * passed reaches it.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp.CertificationsForm;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp.DepartmentForm;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp.DesignationForm;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp.EmergencyContactForm;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp.EmployeeForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

import static com.zoho.creator.cpaimpl.util.CPAImplUtil.MMB;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class InsertRoutineTest {

    /**
     * Field handles set once in initialize and read by every test. Tests pass their getFormCompId
     * values to setValue, addValue, getValue, FormFieldSet and RelationshipPath to name the field
     * being written or read.
     */
    private static FormField empRecordLinkIdField;
    private static FormField empIdField;
    private static FormField empNickNameField;
    private static FormField empAddressLine1Field;
    private static FormField empAddressLine2Field;
    private static FormField empAddressCityField;
    private static FormField empAddressStateField;
    private static FormField empAddressCountryField;
    private static FormField empAddressPostalCodeField;
    private static FormField empSalaryField;
    private static FormField empExpenditureZiaIPField;
    private static FormField empSavingsZiaPredictionField;
    private static FormField empSkillSetDescField;
    private static FormField empSkillSetDescZiaKeywordExtractionField;
    private static FormField empIncentivePercentageField;
    private static FormField empCTCField;
    private static FormField empNationalitySSField;
    private static FormField empExpertiseMSField;
    private static FormField empCurrManagerSSSelfLookupField;
    private static FormField empPrevManagerMSSelfLookupField;
    private static FormField empDeptSSLookupField;
    private static FormField empCertificationsMSLookupField;
    private static FormField empPersonalDetailsSubFormField;
    private static FormField personalDetailsSubFormBloodGroupField;
    private static FormField empDesignationBidirectionalLookupField;
    private static FormField empEmergencyContactSubFormField;
    private static FormField deptRecordLinkIdField;
    private static FormField deptIdField;
    private static FormField deptNameField;
    private static FormField certificationRecordLinkIdField;
    private static FormField courseCodeField;
    private static FormField certificationNameField;
    private static FormField designationRecordLinkIdField;
    private static FormField designationIdField;
    private static FormField designationNameField;
    private static FormField emergencyContactRecordLinkId;
    private static FormField emergencyContactNameField;
    private static FormField empProbationEndsOnField;
    private static FormField empDOJField;
    private static FormField empShiftTimeField;
    /**
     * Forms resolved in initialize. Their getFormId values choose which form getNewEntity,
     * RecordQuery, getFetchSet and the cleanup deletes act on.
     */
    private static ZCForm empZCForm;
    private static ZCForm personalDetailsZCForm;
    private static ZCForm deptZCForm;
    private static ZCForm certZCForm;
    private static ZCForm designationZCForm;
    private static ZCForm emergencyContactZCForm;

    /**
     * Per-instance helper. initializeData begins its transaction before each test and
     * endTransaction ends it afterwards, so the begin/end pair always runs on this same object.
     */
    private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

    /**
     * Parse patterns for the date and date-time tests: day first, then month, then a four-digit
     * year, and in the date-time pattern a 24-hour clock. SimpleDateFormat keeps mutable parse
     * state, so one instance must not be used from several threads at once.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    /**
     * Runs once before any test. It fills the static field and form handles from the test-app
     * descriptors, then sets the app link name that stays in force for the whole class.
     */
    @BeforeAll
    public static void initialize() throws Exception {
        EmployeeForm employeeForm = EmployeeForm.getInstance();
        // Each FormField is built from the component id the descriptor exposes. Later code uses
        // getFormCompId on these objects, not the descriptor ids directly.
        empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());
        DepartmentForm departmentForm = DepartmentForm.getInstance();
        deptRecordLinkIdField = FormField.getInstance(departmentForm.deptRecordLinkId.getId());
        deptIdField = FormField.getInstance(departmentForm.deptId.getId());
        deptNameField = FormField.getInstance(departmentForm.deptName.getId());
        CertificationsForm certificationsForm = CertificationsForm.getInstance();
        certificationRecordLinkIdField = FormField.getInstance(certificationsForm.certRecordLinkId.getId());
        courseCodeField = FormField.getInstance(certificationsForm.certCourseCode.getId());
        certificationNameField = FormField.getInstance(certificationsForm.certName.getId());
        DesignationForm designationForm = DesignationForm.getInstance();
        designationRecordLinkIdField = FormField.getInstance(designationForm.desgRecordLinkId.getId());
        designationIdField = FormField.getInstance(designationForm.desgId.getId());
        designationNameField = FormField.getInstance(designationForm.desgName.getId());
        empIdField = FormField.getInstance(employeeForm.empId.getId());
        empNickNameField = FormField.getInstance(employeeForm.empNickName.getId());
        empAddressLine1Field = FormField.getInstance(employeeForm.empAddress.getAddressLine1());
        empAddressLine2Field = FormField.getInstance(employeeForm.empAddress.getAddressLine2());
        empAddressCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
        empAddressStateField = FormField.getInstance(employeeForm.empAddress.getAddressState());
        empAddressCountryField = FormField.getInstance(employeeForm.empAddress.getAddressCountry());
        empAddressPostalCodeField = FormField.getInstance(employeeForm.empAddress.getAddressPostal());
        empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
        empExpenditureZiaIPField = FormField.getInstance(employeeForm.empExpenditureZiaIP.getId());
        empSavingsZiaPredictionField = FormField.getInstance(employeeForm.empSavingsZiaPrediction.getId());
        empSkillSetDescField = FormField.getInstance(employeeForm.empSkillSetDescZiaIP.getId());
        empSkillSetDescZiaKeywordExtractionField = FormField.getInstance(employeeForm.empSkillSetZiaKeywordExtraction.getId());
        empIncentivePercentageField = FormField.getInstance(employeeForm.empIncentivePercentage.getId());
        empCTCField = FormField.getInstance(employeeForm.empCTC.getId());
        empNationalitySSField = FormField.getInstance(employeeForm.empNationality.getId());
        empExpertiseMSField = FormField.getInstance(employeeForm.empExpertiseMS.getId());
        empDeptSSLookupField = FormField.getInstance(employeeForm.empDeptSSLookup.getId());
        empCertificationsMSLookupField = FormField.getInstance(employeeForm.empCertMSLookup.getId());
        empPersonalDetailsSubFormField = FormField.getInstance(employeeForm.empPersonalDetailsInlineSubform.getId());
        empDesignationBidirectionalLookupField = FormField.getInstance(employeeForm.empDesgBidirectionalLookup.getId());
        empEmergencyContactSubFormField = FormField.getInstance(employeeForm.empEmergencyContactSubForm.getId());
        empCurrManagerSSSelfLookupField = FormField.getInstance(employeeForm.empCurrManagerSSSelfLookup.getId());
        empPrevManagerMSSelfLookupField = FormField.getInstance(employeeForm.empPrevManagerMSSelfLookup.getId());
        EmergencyContactForm emergencyContactForm = EmergencyContactForm.getInstance();
        emergencyContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
        emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
        // MMB.getForm looks a form up by the descriptor's form id. The cast to ZCForm gives access
        // to getFormId and to getFormField, which the subform lookup below needs.
        empZCForm = (ZCForm) MMB.getForm(employeeForm.form.getId());
        deptZCForm = (ZCForm) MMB.getForm(departmentForm.form.getId());
        certZCForm = (ZCForm) MMB.getForm(certificationsForm.form.getId());
        designationZCForm = (ZCForm) MMB.getForm(designationForm.form.getId());
        emergencyContactZCForm = (ZCForm) MMB.getForm(emergencyContactForm.form.getId());
        empProbationEndsOnField = FormField.getInstance(employeeForm.empProbationEndsOn.getId());
        empDOJField = FormField.getInstance(employeeForm.empDOJ.getId());
        empShiftTimeField = FormField.getInstance(employeeForm.empShiftTime.getId());
        // The personal-details subform has no descriptor form of its own here. Its ZCForm is
        // reached through the employee form: the subform field is found by link name, and
        // getRefForm returns the form it points at. The blood-group field is then found inside
        // that form by link name, and its component id becomes a FormField. This must run after
        // empZCForm is assigned.
        personalDetailsZCForm = empZCForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
        personalDetailsSubFormBloodGroupField = FormField.getInstance(personalDetailsZCForm.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
        // Set once for the class and cleared in removeAppLinkName after the last test.
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");
    }

    /**
     * Runs before every test. It deletes the rows of the employee, department, certification,
     * designation and emergency-contact forms, so the ids 1L to 6L each test assigns only meet
     * rows that test creates itself.
     */
    @BeforeEach
    public void initializeData() throws Exception {
        QueryManager queryManager = QueryManager.getInstance(DataContext.CPA_UNITTEST);
        // The delete filter is record link id NOT_EQUAL null, built on a FormField freshly
        // resolved from that field's component id. The same shape is repeated for each of the five
        // forms.
        queryManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(deptZCForm.getFormId(), new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(certZCForm.getFormId(), new FieldCriteria(FormField.getInstance(certificationRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(designationZCForm.getFormId(), new FieldCriteria(FormField.getInstance(designationRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(emergencyContactZCForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        // The deletes above run before beginTransaction, so they are not part of the transaction
        // that endTransaction closes after the test.
        delugeTransactionUtil.beginTransaction();
    }

    /**
     * JUnit runs this after every test, failed ones included, so the transaction begun in
     * initializeData is always ended.
     */
    @AfterEach
    public void endTransaction() throws Exception {
        delugeTransactionUtil.endTransaction();
    }

    /**
     * Clears the app link name set in initialize once all tests in the class have finished.
     */
    @AfterAll
    public static void removeAppLinkName() {
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
    }

    /**
     * Inserts one employee carrying only an id and a nick name, then checks the stored row through
     * compare.
     */
    @Test
    public void insertBasicFieldSingleRecordInsertTest() throws Exception {
        // DataManager is used as an AutoCloseable. Try-with-resources closes it when the block
        // ends, including when an assertion throws.
        try(DataManager dataManager = new DataManager()) {

            // A new entity bound to the employee form. The values set next are the expected values
            // that compare later checks.
            DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());

            freshEmpEntity.setValue(empIdField.getFormCompId(), 1L);
            freshEmpEntity.setValue(empNickNameField.getFormCompId(), "Employee1");

            // Every entity in this class goes through fillRecordStatus with its own form before it
            // is handed to insert. What it adds is up to DelugeLayerTestUtil.
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);

            dataManager.insert(freshEmpEntity);
            RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
            // The select list is exactly the two fields set above.
            recordQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empNickNameField.getFormCompId()));
            recordQuery.setDBSortOrder(true);

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(freshEmpEntity);

            // Passes only if compare returns true for the one expected entity against the rows
            // this query selects.
            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, recordQuery));

            // Reached only when the assertion passed. A failing assertion throws first, so the
            // flag stays unset for that test.
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Sets several numeric and text inputs, then checks them together with CTC, savings prediction
     * and keyword extraction, three fields the test never sets. Each value read from the row is
     * compared with the entity's value after insert, so the entity must hold matching values for
     * those three fields as well.
     */
    @Test
    public void insertCalcFieldSingleRecordInsertTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());

            freshEmpEntity.setValue(empIdField.getFormCompId(), 1L);
            // The double literals are boxed as Double when passed in. This matters for the
            // equals-based checks below.
            freshEmpEntity.setValue(empIncentivePercentageField.getFormCompId(), 123456.20D);
            freshEmpEntity.setValue(empSalaryField.getFormCompId(), 123456.20D);
            freshEmpEntity.setValue(empExpenditureZiaIPField.getFormCompId(), 123456.20D);
            freshEmpEntity.setValue(empSkillSetDescField.getFormCompId(), "Well experienced in Front End Development");

            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);

            dataManager.insert(freshEmpEntity);
            RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
            // The five inputs set above.
            recordQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empIncentivePercentageField.getFormCompId(), empSalaryField.getFormCompId(), empExpenditureZiaIPField.getFormCompId(), empSkillSetDescField.getFormCompId()));
            // A second FormFieldSet adds the three fields the test never set, so their stored
            // values are read in the same query as the inputs.
            recordQuery.addSelectField(FormFieldSet.getInstance(empCTCField.getFormCompId(), empSavingsZiaPredictionField.getFormCompId(), empSkillSetDescZiaKeywordExtractionField.getFormCompId()));
            recordQuery.setDBSortOrder(true);

            // Reads through QueryManager instead of compare and uses only the first record
            // returned. Nothing checks that a record exists before next and get are called.
            Record actualRecord = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery).getRecords().next().get();

            // assertEquals on Objects uses equals. A Long only matches a stored Long, not an
            // Integer with the same number.
            assertEquals(freshEmpEntity.getValue(empIdField.getFormCompId()), actualRecord.getValue(empIdField.getFormCompId()));
            assertEquals(freshEmpEntity.getValue(empIncentivePercentageField.getFormCompId()), actualRecord.getValue(empIncentivePercentageField.getFormCompId()));
            assertEquals(freshEmpEntity.getValue(empExpenditureZiaIPField.getFormCompId()), actualRecord.getValue(empExpenditureZiaIPField.getFormCompId()));
            assertEquals(freshEmpEntity.getValue(empSkillSetDescField.getFormCompId()), actualRecord.getValue(empSkillSetDescField.getFormCompId()));

            // Holds the entity's CTC value, the expected side of the assertion below. A BigDecimal
            // is converted because BigDecimal.equals never matches a Double. For example,
            // BigDecimal 10.5 becomes the double 10.5, which then equals a stored Double 10.5.
            Object actualCTCValue = freshEmpEntity.getValue(empCTCField.getFormCompId());
            if(actualCTCValue instanceof BigDecimal) {
                actualCTCValue = ((BigDecimal) actualCTCValue).doubleValue();
            }
            assertEquals(actualCTCValue, actualRecord.getValue(empCTCField.getFormCompId()));
            // Savings prediction and keyword extraction are compared with no type conversion, so
            // the entity and the row must already hold the same type.
            assertEquals(freshEmpEntity.getValue(empSavingsZiaPredictionField.getFormCompId()), actualRecord.getValue(empSavingsZiaPredictionField.getFormCompId()));
            assertEquals(freshEmpEntity.getValue(empSkillSetDescZiaKeywordExtractionField.getFormCompId()), actualRecord.getValue(empSkillSetDescZiaKeywordExtractionField.getFormCompId()));
            assertEquals(freshEmpEntity.getValue(empSalaryField.getFormCompId()), actualRecord.getValue(empSalaryField.getFormCompId()));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Inserts one employee with every address part except country, then reads all six parts back.
     */
    @Test
    public void insertCompositeFieldSingleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());

            // The id is the only non-address value, so the row is told apart by it alone.
            freshEmpEntity.setValue(empIdField.getFormCompId(), 1L);

            freshEmpEntity.setValue(empAddressLine1Field.getFormCompId(), "AddressLine1");
            freshEmpEntity.setValue(empAddressLine2Field.getFormCompId(), "AddressLine2");
            freshEmpEntity.setValue(empAddressCityField.getFormCompId(), "Chennai");
            freshEmpEntity.setValue(empAddressStateField.getFormCompId(), "TamilNadu");
            // The postal code is stored as a String, not a number. Country is never set, yet the
            // query below still selects it, so the comparison includes an address part the entity
            // left empty.
            freshEmpEntity.setValue(empAddressPostalCodeField.getFormCompId(), "600028");

            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);

            dataManager.insert(freshEmpEntity);
            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            // The select list names all six address parts individually plus the id. Country is
            // included although it was not set.
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empAddressLine1Field.getFormCompId(), empAddressLine2Field.getFormCompId(), empAddressCityField.getFormCompId(), empAddressStateField.getFormCompId(), empAddressCountryField.getFormCompId(), empAddressPostalCodeField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(freshEmpEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Stores a single-select value as a plain String and checks it through compare.
     */
    @Test
    public void insertUserDefinedSSSingleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());

            freshEmpEntity.setValue(empIdField.getFormCompId(), 1L);
            // The single-select value is passed directly as a String, not wrapped in a list.
            freshEmpEntity.setValue(empNationalitySSField.getFormCompId(), "NRI");

            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);

            dataManager.insert(freshEmpEntity);
            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empNationalitySSField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(freshEmpEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Stores a multi-select value as a List of three strings and checks it through compare.
     */
    @Test
    public void insertUserDefinedMSSingleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());

            freshEmpEntity.setValue(empIdField.getFormCompId(), 1L);
            // The entity holds the values in the order C, JAVA, Data Analytics. Whether order
            // matters depends on compare.
            List<String> values = new ArrayList<>();
            values.add("C");
            values.add("JAVA");
            values.add("Data Analytics");
            // setValue receives the whole list at once. No addValue call follows for this field.
            freshEmpEntity.setValue(empExpertiseMSField.getFormCompId(), values);

            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);

            dataManager.insert(freshEmpEntity);
            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empExpertiseMSField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(freshEmpEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Links an employee to a department entity that is never passed to insert itself. Only the
     * employee goes to insert, with the department handed over as its single-select lookup value.
     */
    @Test
    public void insertSSLookupSingleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity freshDeptEntity = dataManager.getNewEntity(deptZCForm.getFormId());
            freshDeptEntity.setValue(deptIdField.getFormCompId(), 1L);
            freshDeptEntity.setValue(deptNameField.getFormCompId(), "Cse");

            DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 1L);
            // The lookup value is the DelugeEntity object itself, not an id.
            freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), freshDeptEntity);

            // Both entities get fillRecordStatus with their own form before the single insert
            // call.
            DelugeLayerTestUtil.fillRecordStatus(freshDeptEntity, deptZCForm);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);

            dataManager.insert(freshEmpEntity);
            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            // A RelationshipPath on the lookup field makes this FormFieldSet select the
            // department's id and name through the employee's row. The department's values are
            // checked only by way of the employee.
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId(), deptNameField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            // Only the employee is listed. The department is reached through the relationship path
            // in the query.
            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(freshEmpEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Same link as insertSSLookupSingleRecordTest, but the department is inserted first, so the
     * employee's lookup refers to an entity that has already gone through insert.
     */
    @Test
    public void insertSSLookupPersistedRelRecordSingleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity freshDeptEntity = dataManager.getNewEntity(deptZCForm.getFormId());
            freshDeptEntity.setValue(deptIdField.getFormCompId(), 1L);
            freshDeptEntity.setValue(deptNameField.getFormCompId(), "Cse");
            // Here fillRecordStatus runs before the department's own insert rather than before the
            // employee's.
            DelugeLayerTestUtil.fillRecordStatus(freshDeptEntity, deptZCForm);

            // Inserting the department before the employee is what separates this test from the
            // unpersisted one.
            dataManager.insert(freshDeptEntity);

            DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 1L);
            freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), freshDeptEntity);

            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);

            dataManager.insert(freshEmpEntity);
            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId(), deptNameField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(freshEmpEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Links the employee to the department by the department's record link id value instead of the
     * entity.
     */
    @Test
    public void insertSSLookupUsingRecLinkIdSingleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity freshDeptEntity = dataManager.getNewEntity(deptZCForm.getFormId());
            freshDeptEntity.setValue(deptIdField.getFormCompId(), 1L);
            freshDeptEntity.setValue(deptNameField.getFormCompId(), "Cse");
            DelugeLayerTestUtil.fillRecordStatus(freshDeptEntity, deptZCForm);

            // The department must be inserted before its record link id is read below.
            dataManager.insert(freshDeptEntity);

            DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 1L);
            // The lookup is given the raw value read from the department's record link id field
            // after the insert, not the entity.
            freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), freshDeptEntity.getValue(deptRecordLinkIdField.getFormCompId()));
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);

            dataManager.insert(freshEmpEntity);
            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            // Only the department's record link id is selected through the path, the same kind of
            // value the lookup was set with.
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptRecordLinkIdField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(freshEmpEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Gives one employee two certification entities in its multi-select lookup, without inserting
     * either certification on its own.
     */
    @Test
    public void insertMSLookupSingleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity cert1FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert1FreshEntity.setValue(courseCodeField.getFormCompId(), 1L);
            cert1FreshEntity.setValue(certificationNameField.getFormCompId(), "OCA");
            DelugeLayerTestUtil.fillRecordStatus(cert1FreshEntity, certZCForm);

            DelugeEntity cert2FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert2FreshEntity.setValue(courseCodeField.getFormCompId(), 2L);
            cert2FreshEntity.setValue(certificationNameField.getFormCompId(), "OCAJP");
            DelugeLayerTestUtil.fillRecordStatus(cert2FreshEntity, certZCForm);

            DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1FreshEntity.setValue(empIdField.getFormCompId(), 1L);
            // setValue starts the lookup with a one-element list holding cert1. addValue then
            // appends cert2 to that field.
            emp1FreshEntity.setValue(empCertificationsMSLookupField.getFormCompId(), Collections.singletonList(cert1FreshEntity));
            emp1FreshEntity.addValue(empCertificationsMSLookupField.getFormCompId(), cert2FreshEntity);

            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

            dataManager.insert(emp1FreshEntity);
            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            // Course code and name are selected through the lookup's relationship path. The rows
            // reached this way are the certifications attached above.
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empCertificationsMSLookupField.getFormCompId()), courseCodeField.getFormCompId(), certificationNameField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(emp1FreshEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Same as insertMSLookupSingleRecordTest, except that each certification is inserted before
     * the employee refers to it.
     */
    @Test
    public void insertMSLookupPersistedRelRecordSingleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity cert1FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert1FreshEntity.setValue(courseCodeField.getFormCompId(), 1L);
            cert1FreshEntity.setValue(certificationNameField.getFormCompId(), "OCA");
            DelugeLayerTestUtil.fillRecordStatus(cert1FreshEntity, certZCForm);
            // Each certification is inserted right after fillRecordStatus, before the next entity
            // is built.
            dataManager.insert(cert1FreshEntity);

            DelugeEntity cert2FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert2FreshEntity.setValue(courseCodeField.getFormCompId(), 2L);
            cert2FreshEntity.setValue(certificationNameField.getFormCompId(), "OCAJP");
            DelugeLayerTestUtil.fillRecordStatus(cert2FreshEntity, certZCForm);
            dataManager.insert(cert2FreshEntity);

            DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1FreshEntity.setValue(empIdField.getFormCompId(), 1L);
            // cert1 goes in through setValue as a one-element list and cert2 through addValue, so
            // both persisted entities end up in the lookup.
            emp1FreshEntity.setValue(empCertificationsMSLookupField.getFormCompId(), Collections.singletonList(cert1FreshEntity));
            emp1FreshEntity.addValue(empCertificationsMSLookupField.getFormCompId(), cert2FreshEntity);

            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

            dataManager.insert(emp1FreshEntity);
            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empCertificationsMSLookupField.getFormCompId()), courseCodeField.getFormCompId(), certificationNameField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(emp1FreshEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Fills the multi-select lookup with the record link ids of two certifications that were
     * inserted first, instead of with the entities.
     */
    @Test
    public void insertMSLookupUsingRecordLinkIdSingleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity cert1FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert1FreshEntity.setValue(courseCodeField.getFormCompId(), 1L);
            cert1FreshEntity.setValue(certificationNameField.getFormCompId(), "OCA");
            DelugeLayerTestUtil.fillRecordStatus(cert1FreshEntity, certZCForm);
            dataManager.insert(cert1FreshEntity);

            DelugeEntity cert2FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert2FreshEntity.setValue(courseCodeField.getFormCompId(), 2L);
            cert2FreshEntity.setValue(certificationNameField.getFormCompId(), "OCAJP");
            DelugeLayerTestUtil.fillRecordStatus(cert2FreshEntity, certZCForm);
            dataManager.insert(cert2FreshEntity);

            DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1FreshEntity.setValue(empIdField.getFormCompId(), 1L);
            // The first id is set as a one-element list and the second is added with addValue,
            // mirroring the entity-based tests but with raw id values.
            emp1FreshEntity.setValue(empCertificationsMSLookupField.getFormCompId(), Collections.singletonList(cert1FreshEntity.getValue(certificationRecordLinkIdField.getFormCompId())));
            emp1FreshEntity.addValue(empCertificationsMSLookupField.getFormCompId(), cert2FreshEntity.getValue(certificationRecordLinkIdField.getFormCompId()));

            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

            dataManager.insert(emp1FreshEntity);
            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            // Only the certification record link id is selected through the path, matching the
            // values given to the lookup.
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empCertificationsMSLookupField.getFormCompId()), certificationRecordLinkIdField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(emp1FreshEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * The annotation stops JUnit from running this test, so none of the steps below run.
     */
    @Disabled("Ignored as modified or added user is of varchar type in subform")
    @Test
    public void insertSubFormSingleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            // The subform row comes from the personal-details form resolved through getRefForm in
            // initialize.
            DelugeEntity freshPersonalDetailsEntity = dataManager.getNewEntity(personalDetailsZCForm.getFormId());
            freshPersonalDetailsEntity.setValue(personalDetailsSubFormBloodGroupField.getFormCompId(), "O+");
            DelugeLayerTestUtil.fillRecordStatus(freshPersonalDetailsEntity, personalDetailsZCForm);

            DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            // The subform field is given a single entity, not a list. No employee id is set in
            // this test.
            freshEmpEntity.setValue(empPersonalDetailsSubFormField.getFormCompId(), freshPersonalDetailsEntity);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);

            dataManager.insert(freshEmpEntity);
            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            // The blood group is selected through the subform field's relationship path.
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empPersonalDetailsSubFormField.getFormCompId()), personalDetailsSubFormBloodGroupField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(freshEmpEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        }
    }

    /**
     * Links an employee to a designation through the bidirectional lookup. Only the employee is
     * passed to insert.
     */
    @Test
    public void insertBidirectionalSingleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity freshDesignationEntity = dataManager.getNewEntity(designationZCForm.getFormId());
            freshDesignationEntity.setValue(designationIdField.getFormCompId(), 1L);
            freshDesignationEntity.setValue(designationNameField.getFormCompId(), "Desg1");

            DelugeLayerTestUtil.fillRecordStatus(freshDesignationEntity, designationZCForm);

            DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 1L);
            // The designation goes in as the entity itself. It has not been inserted at this
            // point.
            freshEmpEntity.setValue(empDesignationBidirectionalLookupField.getFormCompId(), freshDesignationEntity);

            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);

            dataManager.insert(freshEmpEntity);
            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            // Designation id and name are selected through the lookup path. The lookup field
            // itself is not in this select list.
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empDesignationBidirectionalLookupField.getFormCompId()), designationIdField.getFormCompId(), designationNameField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(freshEmpEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Uses the employee form's single-select self lookup. Employee 2 names employee 1 as its
     * current manager, and only employee 2 is passed to insert.
     */
    @Test
    public void insertSSSelfLookupSingleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity empRelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            empRelFreshEntity.setValue(empIdField.getFormCompId(), 1L);
            DelugeLayerTestUtil.fillRecordStatus(empRelFreshEntity, empZCForm);

            DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 2L);
            // The lookup value is another entity of the same employee form, not yet inserted.
            freshEmpEntity.setValue(empCurrManagerSSSelfLookupField.getFormCompId(), empRelFreshEntity);

            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);

            dataManager.insert(freshEmpEntity);
            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            // The lookup field itself is selected together with the id, and the second
            // FormFieldSet reads the referenced employee's id through the same field.
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empCurrManagerSSSelfLookupField.getFormCompId()));
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            // The inserted employee comes first and the referenced manager after it. The persisted
            // variant below lists them the other way round, following its insert order.
            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(freshEmpEntity);
            expectedEntityList.add(empRelFreshEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Like insertSSSelfLookupSingleRecordTest, but employee 1 is inserted before employee 2 refers
     * to it.
     */
    @Test
    public void insertSSSelfLookupPersistedRelRecordSingleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity empRelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            empRelFreshEntity.setValue(empIdField.getFormCompId(), 1L);
            DelugeLayerTestUtil.fillRecordStatus(empRelFreshEntity, empZCForm);
            // The manager entity is inserted on its own before it becomes a lookup value.
            dataManager.insert(empRelFreshEntity);

            DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 2L);
            freshEmpEntity.setValue(empCurrManagerSSSelfLookupField.getFormCompId(), empRelFreshEntity);

            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);

            dataManager.insert(freshEmpEntity);
            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empCurrManagerSSSelfLookupField.getFormCompId()));
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            // Listed in insert order: the manager with id 1, then the employee with id 2.
            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(empRelFreshEntity);
            expectedEntityList.add(freshEmpEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Employee 2 refers to employee 1 through employee 1's record link id, read after employee 1
     * was inserted.
     */
    @Test
    public void insertSSSelfLookupUsingRecLinkIdSingleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity empRelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            empRelFreshEntity.setValue(empIdField.getFormCompId(), 1L);
            DelugeLayerTestUtil.fillRecordStatus(empRelFreshEntity, empZCForm);
            dataManager.insert(empRelFreshEntity);

            DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 2L);
            // The raw record link id goes into the self lookup instead of the entity.
            freshEmpEntity.setValue(empCurrManagerSSSelfLookupField.getFormCompId(), empRelFreshEntity.getValue(empRecordLinkIdField.getFormCompId()));

            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);

            dataManager.insert(freshEmpEntity);
            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            // The referenced employee's record link id is selected through the self-lookup path to
            // match the value stored above.
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empRecordLinkIdField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(empRelFreshEntity);
            expectedEntityList.add(freshEmpEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Uses the multi-select self lookup with related employees 1 and 3, but calls setValue twice
     * on the field.
     */
    @Test
    public void insertMSSelfLookupSingleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity emp1RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1RelFreshEntity.setValue(empIdField.getFormCompId(), 1L);
            DelugeLayerTestUtil.fillRecordStatus(emp1RelFreshEntity, empZCForm);

            DelugeEntity emp2RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp2RelFreshEntity.setValue(empIdField.getFormCompId(), 3L);
            DelugeLayerTestUtil.fillRecordStatus(emp2RelFreshEntity, empZCForm);

            DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 2L);
            freshEmpEntity.setValue(empPrevManagerMSSelfLookupField.getFormCompId(), Collections.singletonList(emp1RelFreshEntity));
            // This second setValue call, not addValue, carries only emp2RelFreshEntity. The
            // expected list below names that entity and not emp1RelFreshEntity.
            freshEmpEntity.setValue(empPrevManagerMSSelfLookupField.getFormCompId(), Collections.singletonList(emp2RelFreshEntity));

            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);

            dataManager.insert(freshEmpEntity);
            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            // The related employees' ids are read through the multi-select self-lookup path.
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()), empIdField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            // Expected: the inserted employee, id 2, then the one related entity that remains in
            // its lookup, id 3.
            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(freshEmpEntity);
            expectedEntityList.add(emp2RelFreshEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Employees 1 and 3 are inserted first. Employee 2 then references both through the
     * multi-select self lookup.
     */
    @Test
    public void insertMSSelfLookupPersistedRelRecordSingleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity emp1RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1RelFreshEntity.setValue(empIdField.getFormCompId(), 1L);
            DelugeLayerTestUtil.fillRecordStatus(emp1RelFreshEntity, empZCForm);
            dataManager.insert(emp1RelFreshEntity);

            DelugeEntity emp2RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp2RelFreshEntity.setValue(empIdField.getFormCompId(), 3L);
            DelugeLayerTestUtil.fillRecordStatus(emp2RelFreshEntity, empZCForm);
            dataManager.insert(emp2RelFreshEntity);

            DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 2L);
            freshEmpEntity.setValue(empPrevManagerMSSelfLookupField.getFormCompId(), Collections.singletonList(emp1RelFreshEntity));
            // setValue puts employee 1 in first and addValue appends employee 3, so the lookup
            // holds two previously inserted entities.
            freshEmpEntity.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), emp2RelFreshEntity);

            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);

            dataManager.insert(freshEmpEntity);
            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()), empIdField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            // Listed in insert order: ids 1, 3, then 2.
            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(emp1RelFreshEntity);
            expectedEntityList.add(emp2RelFreshEntity);
            expectedEntityList.add(freshEmpEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Same as the persisted variant, but employee 2's lookup is filled with the record link ids of
     * employees 1 and 3.
     */
    @Test
    public void insertMSSelfLookupUsingRecLinkIdSingleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity emp1RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1RelFreshEntity.setValue(empIdField.getFormCompId(), 1L);
            DelugeLayerTestUtil.fillRecordStatus(emp1RelFreshEntity, empZCForm);
            dataManager.insert(emp1RelFreshEntity);

            DelugeEntity emp2RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp2RelFreshEntity.setValue(empIdField.getFormCompId(), 3L);
            DelugeLayerTestUtil.fillRecordStatus(emp2RelFreshEntity, empZCForm);
            dataManager.insert(emp2RelFreshEntity);

            DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 2L);
            // Both ids are read after their entities were inserted above. The first goes in as a
            // one-element list, the second through addValue.
            freshEmpEntity.setValue(empPrevManagerMSSelfLookupField.getFormCompId(), Collections.singletonList(emp1RelFreshEntity.getValue(empRecordLinkIdField.getFormCompId())));
            freshEmpEntity.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), emp2RelFreshEntity.getValue(empRecordLinkIdField.getFormCompId()));
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);

            dataManager.insert(freshEmpEntity);
            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            // The related employees' record link ids are selected through the lookup path to match
            // the values stored.
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()), empRecordLinkIdField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(emp1RelFreshEntity);
            expectedEntityList.add(emp2RelFreshEntity);
            expectedEntityList.add(freshEmpEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Inserts two employees with distinct ids and nick names and checks both with the compare
     * overload that also takes field ids.
     */
    @Test
    public void insertBasicFieldMultipleRecordInsertTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1FreshEntity.setValue(empIdField.getFormCompId(), 1L);
            emp1FreshEntity.setValue(empNickNameField.getFormCompId(), "Employee1");

            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

            DelugeEntity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp2FreshEntity.setValue(empIdField.getFormCompId(), 2L);
            emp2FreshEntity.setValue(empNickNameField.getFormCompId(), "Employee2");

            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empZCForm);

            // Two separate insert calls, one per entity, in the same order as the expected list
            // below.
            dataManager.insert(emp1FreshEntity);
            dataManager.insert(emp2FreshEntity);

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(emp1FreshEntity);
            expectedEntityList.add(emp2FreshEntity);
            RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
            recordQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empNickNameField.getFormCompId()));
            recordQuery.setDBSortOrder(true);

            // The extra arguments are the id and nick name component ids, the same two fields the
            // query selects.
            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, recordQuery, empIdField.getFormCompId(), empNickNameField.getFormCompId()));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Inserts two employees with different addresses. The second has no postal code, and neither
     * has a country, so the comparison covers unset parts as well as set ones.
     */
    @Test
    public void insertCompositeFieldMultipleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1FreshEntity.setValue(empIdField.getFormCompId(), 1L);
            emp1FreshEntity.setValue(empAddressLine1Field.getFormCompId(), "AddressLine1");
            emp1FreshEntity.setValue(empAddressLine2Field.getFormCompId(), "AddressLine2");
            emp1FreshEntity.setValue(empAddressCityField.getFormCompId(), "Chennai");
            emp1FreshEntity.setValue(empAddressStateField.getFormCompId(), "TamilNadu");
            emp1FreshEntity.setValue(empAddressPostalCodeField.getFormCompId(), "600028");
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

            DelugeEntity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp2FreshEntity.setValue(empIdField.getFormCompId(), 2L);
            emp2FreshEntity.setValue(empAddressLine1Field.getFormCompId(), "AddressLine21");
            emp2FreshEntity.setValue(empAddressLine2Field.getFormCompId(), "AddressLine22");
            emp2FreshEntity.setValue(empAddressCityField.getFormCompId(), "Bangalore");
            emp2FreshEntity.setValue(empAddressStateField.getFormCompId(), "Karnataka");
            // No postal code is set for this employee, unlike the first.
            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empZCForm);

            dataManager.insert(emp1FreshEntity);
            dataManager.insert(emp2FreshEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empAddressLine1Field.getFormCompId(), empAddressLine2Field.getFormCompId(), empAddressCityField.getFormCompId(), empAddressStateField.getFormCompId(), empAddressCountryField.getFormCompId(), empAddressPostalCodeField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            // Expected order follows the insert order.
            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(emp1FreshEntity);
            expectedEntityList.add(emp2FreshEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Three employees: two with expertise lists holding overlapping values in different orders,
     * and a third with no expertise at all.
     */
    @Test
    public void insertUserDefinedMSMultipleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1FreshEntity.setValue(empIdField.getFormCompId(), 1L);
            List<String> emp1Values = new ArrayList<>();
            emp1Values.add("C");
            emp1Values.add("JAVA");
            emp1Values.add("Data Analytics");
            emp1FreshEntity.setValue(empExpertiseMSField.getFormCompId(), emp1Values);
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

            DelugeEntity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp2FreshEntity.setValue(empIdField.getFormCompId(), 2L);
            List<String> emp2Values = new ArrayList<>();
            emp2Values.add("Data Analytics");
            emp2Values.add("JAVA");
            // This list shares two values with emp1's list but puts them in a different order.
            emp2FreshEntity.setValue(empExpertiseMSField.getFormCompId(), emp2Values);
            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empZCForm);

            // No expertise value is set, so this row checks the empty multi-select case.
            DelugeEntity emp3FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp3FreshEntity.setValue(empIdField.getFormCompId(), 3L);
            DelugeLayerTestUtil.fillRecordStatus(emp3FreshEntity, empZCForm);

            // Inserted in the order 2, 1, 3, and the expected list repeats that order rather than
            // sorting by id.
            dataManager.insert(emp2FreshEntity);
            dataManager.insert(emp1FreshEntity);
            dataManager.insert(emp3FreshEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empExpertiseMSField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(emp2FreshEntity);
            expectedEntityList.add(emp1FreshEntity);
            expectedEntityList.add(emp3FreshEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Two departments, each referenced by one employee. Neither department is inserted on its own.
     */
    @Test
    public void insertSSLookupMultipleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity dept1FreshEntity = dataManager.getNewEntity(deptZCForm.getFormId());
            dept1FreshEntity.setValue(deptIdField.getFormCompId(), 1L);
            dept1FreshEntity.setValue(deptNameField.getFormCompId(), "Cse");
            DelugeLayerTestUtil.fillRecordStatus(dept1FreshEntity, deptZCForm);

            DelugeEntity dept2FreshEntity = dataManager.getNewEntity(deptZCForm.getFormId());
            dept2FreshEntity.setValue(deptIdField.getFormCompId(), 2L);
            dept2FreshEntity.setValue(deptNameField.getFormCompId(), "Eee");
            DelugeLayerTestUtil.fillRecordStatus(dept2FreshEntity, deptZCForm);

            DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1FreshEntity.setValue(empIdField.getFormCompId(), 1L);
            emp1FreshEntity.setValue(empDeptSSLookupField.getFormCompId(), dept1FreshEntity);
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

            DelugeEntity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp2FreshEntity.setValue(empIdField.getFormCompId(), 2L);
            emp2FreshEntity.setValue(empDeptSSLookupField.getFormCompId(), dept2FreshEntity);
            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empZCForm);

            // Only the employees go to insert. Each carries its department entity as the lookup
            // value.
            dataManager.insert(emp1FreshEntity);
            dataManager.insert(emp2FreshEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            // Department id and name are reached through each employee's lookup path.
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId(), deptNameField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(emp1FreshEntity);
            expectedEntityList.add(emp2FreshEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Both departments are inserted first. Employees 2 and 3 then both point at dept2, so one
     * department entity is the lookup value of two inserted rows.
     */
    @Test
    public void insertSSLookupPersistedRelRecMultipleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity dept1FreshEntity = dataManager.getNewEntity(deptZCForm.getFormId());
            dept1FreshEntity.setValue(deptIdField.getFormCompId(), 1L);
            dept1FreshEntity.setValue(deptNameField.getFormCompId(), "Cse");
            DelugeLayerTestUtil.fillRecordStatus(dept1FreshEntity, deptZCForm);
            dataManager.insert(dept1FreshEntity);

            DelugeEntity dept2FreshEntity = dataManager.getNewEntity(deptZCForm.getFormId());
            dept2FreshEntity.setValue(deptIdField.getFormCompId(), 2L);
            dept2FreshEntity.setValue(deptNameField.getFormCompId(), "Eee");
            DelugeLayerTestUtil.fillRecordStatus(dept2FreshEntity, deptZCForm);
            dataManager.insert(dept2FreshEntity);

            DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1FreshEntity.setValue(empIdField.getFormCompId(), 1L);
            emp1FreshEntity.setValue(empDeptSSLookupField.getFormCompId(), dept1FreshEntity);
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

            DelugeEntity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp2FreshEntity.setValue(empIdField.getFormCompId(), 2L);
            emp2FreshEntity.setValue(empDeptSSLookupField.getFormCompId(), dept2FreshEntity);
            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empZCForm);

            DelugeEntity emp3FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp3FreshEntity.setValue(empIdField.getFormCompId(), 3L);
            // This is the same dept2 entity that emp2 already references.
            emp3FreshEntity.setValue(empDeptSSLookupField.getFormCompId(), dept2FreshEntity);
            DelugeLayerTestUtil.fillRecordStatus(emp3FreshEntity, empZCForm);

            dataManager.insert(emp1FreshEntity);
            dataManager.insert(emp2FreshEntity);
            dataManager.insert(emp3FreshEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId(), deptNameField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            // Three employees are expected. The departments are not listed; they are reached
            // through the path in the query.
            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(emp1FreshEntity);
            expectedEntityList.add(emp2FreshEntity);
            expectedEntityList.add(emp3FreshEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Same shape as insertSSLookupPersistedRelRecMultipleRecordTest, but each lookup is given the
     * department's record link id. Employees 2 and 3 share dept2's id.
     */
    @Test
    public void insertSSLookupUsingRecLinkIdMultipleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity dept1FreshEntity = dataManager.getNewEntity(deptZCForm.getFormId());
            dept1FreshEntity.setValue(deptIdField.getFormCompId(), 1L);
            dept1FreshEntity.setValue(deptNameField.getFormCompId(), "Cse");
            DelugeLayerTestUtil.fillRecordStatus(dept1FreshEntity, deptZCForm);

            dataManager.insert(dept1FreshEntity);

            DelugeEntity dept2FreshEntity = dataManager.getNewEntity(deptZCForm.getFormId());
            dept2FreshEntity.setValue(deptIdField.getFormCompId(), 2L);
            dept2FreshEntity.setValue(deptNameField.getFormCompId(), "Eee");
            DelugeLayerTestUtil.fillRecordStatus(dept2FreshEntity, deptZCForm);

            dataManager.insert(dept2FreshEntity);

            DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1FreshEntity.setValue(empIdField.getFormCompId(), 1L);
            emp1FreshEntity.setValue(empDeptSSLookupField.getFormCompId(), dept1FreshEntity.getValue(deptRecordLinkIdField.getFormCompId()));
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

            DelugeEntity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp2FreshEntity.setValue(empIdField.getFormCompId(), 2L);
            emp2FreshEntity.setValue(empDeptSSLookupField.getFormCompId(), dept2FreshEntity.getValue(deptRecordLinkIdField.getFormCompId()));
            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empZCForm);

            DelugeEntity emp3FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp3FreshEntity.setValue(empIdField.getFormCompId(), 3L);
            // The same record link id as emp2's lookup, so two rows refer to one department.
            emp3FreshEntity.setValue(empDeptSSLookupField.getFormCompId(), dept2FreshEntity.getValue(deptRecordLinkIdField.getFormCompId()));
            DelugeLayerTestUtil.fillRecordStatus(emp3FreshEntity, empZCForm);

            dataManager.insert(emp1FreshEntity);
            dataManager.insert(emp2FreshEntity);
            dataManager.insert(emp3FreshEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            // Only the department record link id is selected through the path.
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptRecordLinkIdField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(emp1FreshEntity);
            expectedEntityList.add(emp2FreshEntity);
            expectedEntityList.add(emp3FreshEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Inserts one employee only, with the same steps as insertUserDefinedSSSingleRecordTest.
     */
    @Test
    public void insertUserDefinedSSMultipleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());

            freshEmpEntity.setValue(empIdField.getFormCompId(), 1L);
            freshEmpEntity.setValue(empNationalitySSField.getFormCompId(), "NRI");

            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);

            // One insert call, so the query below returns a single employee row.
            dataManager.insert(freshEmpEntity);
            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empNationalitySSField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(freshEmpEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * emp1 takes cert1 and cert2 through Arrays.asList and emp2 takes cert3. None of the
     * certifications is inserted directly.
     */
    @Test
    public void insertMSLookupMultipleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity cert1FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert1FreshEntity.setValue(courseCodeField.getFormCompId(), 1L);
            cert1FreshEntity.setValue(certificationNameField.getFormCompId(), "OCA");
            DelugeLayerTestUtil.fillRecordStatus(cert1FreshEntity, certZCForm);

            DelugeEntity cert2FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert2FreshEntity.setValue(courseCodeField.getFormCompId(), 2L);
            cert2FreshEntity.setValue(certificationNameField.getFormCompId(), "OCAJP");
            DelugeLayerTestUtil.fillRecordStatus(cert2FreshEntity, certZCForm);

            DelugeEntity cert3FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert3FreshEntity.setValue(courseCodeField.getFormCompId(), 3L);
            cert3FreshEntity.setValue(certificationNameField.getFormCompId(), "Spring Professional");
            DelugeLayerTestUtil.fillRecordStatus(cert3FreshEntity, certZCForm);

            DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1FreshEntity.setValue(empIdField.getFormCompId(), 1L);
            // Arrays.asList gives the lookup both certifications in one setValue call, with no
            // addValue.
            emp1FreshEntity.setValue(empCertificationsMSLookupField.getFormCompId(), Arrays.asList(cert1FreshEntity, cert2FreshEntity));
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

            DelugeEntity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp2FreshEntity.setValue(empIdField.getFormCompId(), 2L);
            emp2FreshEntity.setValue(empCertificationsMSLookupField.getFormCompId(), Collections.singletonList(cert3FreshEntity));
            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empZCForm);

            dataManager.insert(emp1FreshEntity);
            dataManager.insert(emp2FreshEntity);
            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            // The lookup field itself is selected, not the certification fields through a
            // RelationshipPath as in the single-record tests.
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empCertificationsMSLookupField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(emp1FreshEntity);
            expectedEntityList.add(emp2FreshEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Inserts three certifications, links two employees to them by entity, then fetches the
     * certifications back from the form and links a third employee to every fetched record link
     * id.
     */
    @Test
    public void insertMSLookupRelRecordMultipleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity cert1FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert1FreshEntity.setValue(courseCodeField.getFormCompId(), 1L);
            cert1FreshEntity.setValue(certificationNameField.getFormCompId(), "OCA");
            DelugeLayerTestUtil.fillRecordStatus(cert1FreshEntity, certZCForm);

            DelugeEntity cert2FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert2FreshEntity.setValue(courseCodeField.getFormCompId(), 2L);
            cert2FreshEntity.setValue(certificationNameField.getFormCompId(), "OCAJP");
            DelugeLayerTestUtil.fillRecordStatus(cert2FreshEntity, certZCForm);

            DelugeEntity cert3FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert3FreshEntity.setValue(courseCodeField.getFormCompId(), 3L);
            cert3FreshEntity.setValue(certificationNameField.getFormCompId(), "Spring Professional");
            DelugeLayerTestUtil.fillRecordStatus(cert3FreshEntity, certZCForm);

            // The certifications are inserted before any employee refers to them, so the fetch
            // below reads them from the certification form.
            dataManager.insert(cert1FreshEntity);
            dataManager.insert(cert2FreshEntity);
            dataManager.insert(cert3FreshEntity);

            DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1FreshEntity.setValue(empIdField.getFormCompId(), 1L);
            emp1FreshEntity.setValue(empCertificationsMSLookupField.getFormCompId(), Arrays.asList(cert1FreshEntity, cert2FreshEntity));
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

            DelugeEntity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp2FreshEntity.setValue(empIdField.getFormCompId(), 2L);
            emp2FreshEntity.setValue(empCertificationsMSLookupField.getFormCompId(), Collections.singletonList(cert3FreshEntity));
            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empZCForm);

            // Sort on course code for the fetch below.
            SortField[] sortFields = new SortField[] {
                    SortField.getInstance(courseCodeField, true)
            };

            // emp1 and emp2 are inserted before the fetch, so they keep their entity-based links
            // unaffected by it.
            dataManager.insert(emp1FreshEntity);
            dataManager.insert(emp2FreshEntity);

            // The fetch covers each certification whose course code is not null, sorted on course
            // code. With the form cleared before the test, those are the three certifications
            // inserted above.
            FetchSet fs = dataManager.getFetchSet(certZCForm.getFormId(), new FieldCriteria(courseCodeField, null, BasicFieldOperator.NOT_EQUAL), sortFields, 5);
            // getEntitySet loads course code and record link id for each fetched row. The loop
            // uses only the record link id.
            DelugeEntitySet entitySet = dataManager.getEntitySet(fs, Collections.singletonList(FormFieldSet.getInstance(new Long[] { courseCodeField.getFormCompId(), certificationRecordLinkIdField.getFormCompId()})));
            Iterator<Optional<DelugeEntity>> iterator = entitySet.getEntities();

            DelugeEntity emp3FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp3FreshEntity.setValue(empIdField.getFormCompId(), 3L);
            List<Object> recordLinkIds = new ArrayList<>();
            // Copies each fetched record link id into the list and closes the entity right after.
            // Optional.get throws if an element is empty.
            while (iterator.hasNext()) {
                DelugeEntity entity = iterator.next().get();
                recordLinkIds.add(entity.getValue(certificationRecordLinkIdField.getFormCompId()));
                entity.close();
            }
            // The set is closed after its iterator has been drained by the loop.
            entitySet.close();
            // addValues attaches every collected id at once, so emp3 refers to all fetched
            // certifications, including the ones already linked to emp1 and emp2.
            emp3FreshEntity.addValues(empCertificationsMSLookupField.getFormCompId(), recordLinkIds);
            DelugeLayerTestUtil.fillRecordStatus(emp3FreshEntity, empZCForm);

            dataManager.insert(emp3FreshEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empCertificationsMSLookupField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            // Listed in insert order: emp1, emp2, then emp3, which was built and inserted last.
            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(emp1FreshEntity);
            expectedEntityList.add(emp2FreshEntity);
            expectedEntityList.add(emp3FreshEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Same flow as insertMSLookupRelRecordMultipleRecordTest, but emp1 and emp2 are also linked by
     * record link id values, so no employee's lookup holds an entity.
     */
    @Test
    public void insertMSLookupUsingRecordLinkIdMultipleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity cert1FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert1FreshEntity.setValue(courseCodeField.getFormCompId(), 1L);
            cert1FreshEntity.setValue(certificationNameField.getFormCompId(), "OCA");
            DelugeLayerTestUtil.fillRecordStatus(cert1FreshEntity, certZCForm);

            DelugeEntity cert2FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert2FreshEntity.setValue(courseCodeField.getFormCompId(), 2L);
            cert2FreshEntity.setValue(certificationNameField.getFormCompId(), "OCAJP");
            DelugeLayerTestUtil.fillRecordStatus(cert2FreshEntity, certZCForm);

            DelugeEntity cert3FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert3FreshEntity.setValue(courseCodeField.getFormCompId(), 3L);
            cert3FreshEntity.setValue(certificationNameField.getFormCompId(), "Spring Professional");
            DelugeLayerTestUtil.fillRecordStatus(cert3FreshEntity, certZCForm);

            dataManager.insert(cert1FreshEntity);
            dataManager.insert(cert2FreshEntity);
            dataManager.insert(cert3FreshEntity);

            DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1FreshEntity.setValue(empIdField.getFormCompId(), 1L);
            // Arrays.asList carries cert1's and cert2's record link ids in one setValue call.
            emp1FreshEntity.setValue(empCertificationsMSLookupField.getFormCompId(), Arrays.asList(cert1FreshEntity.getValue(certificationRecordLinkIdField.getFormCompId()), cert2FreshEntity.getValue(certificationRecordLinkIdField.getFormCompId())));
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

            DelugeEntity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp2FreshEntity.setValue(empIdField.getFormCompId(), 2L);
            emp2FreshEntity.setValue(empCertificationsMSLookupField.getFormCompId(), Collections.singletonList(cert3FreshEntity.getValue(certificationRecordLinkIdField.getFormCompId())));
            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empZCForm);

            SortField[] sortFields = new SortField[] {
                    SortField.getInstance(courseCodeField, true)
            };

            dataManager.insert(emp1FreshEntity);
            dataManager.insert(emp2FreshEntity);

            // Fetches every certification with a non-null course code, sorted on course code,
            // after both employees are inserted.
            FetchSet fs = dataManager.getFetchSet(certZCForm.getFormId(), new FieldCriteria(courseCodeField, null, BasicFieldOperator.NOT_EQUAL), sortFields, 5);
            DelugeEntitySet entitySet = dataManager.getEntitySet(fs, Collections.singletonList(FormFieldSet.getInstance(new Long[] { courseCodeField.getFormCompId(), certificationRecordLinkIdField.getFormCompId()})));
            Iterator<Optional<DelugeEntity>> iterator = entitySet.getEntities();

            DelugeEntity emp3FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp3FreshEntity.setValue(empIdField.getFormCompId(), 3L);
            List<Object> entities = new ArrayList<>();
            // Collects each fetched record link id and closes each entity once its value is
            // copied.
            while (iterator.hasNext()) {
                DelugeEntity entity = iterator.next().get();
                entities.add(entity.getValue(certificationRecordLinkIdField.getFormCompId()));
                entity.close();
            }
            entitySet.close();
            // All collected ids go into emp3's lookup through a single addValues call.
            emp3FreshEntity.addValues(empCertificationsMSLookupField.getFormCompId(), entities);
            DelugeLayerTestUtil.fillRecordStatus(emp3FreshEntity, empZCForm);

            dataManager.insert(emp3FreshEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empCertificationsMSLookupField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(emp1FreshEntity);
            expectedEntityList.add(emp2FreshEntity);
            expectedEntityList.add(emp3FreshEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * The annotation stops JUnit from running this test, so none of its steps run.
     */
    @Disabled("Ignored as modified or added user is of varchar type in subform")
    @Test
    public void insertInlineSubFormMultipleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity freshPersonalDetailsEntity = dataManager.getNewEntity(personalDetailsZCForm.getFormId());
            freshPersonalDetailsEntity.setValue(personalDetailsSubFormBloodGroupField.getFormCompId(), "O+");
            DelugeLayerTestUtil.fillRecordStatus(freshPersonalDetailsEntity, personalDetailsZCForm);

            DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 2L);
            // A single personal-details entity is given to the inline subform field, the same as
            // in insertSubFormSingleRecordTest but with employee id 2 set.
            freshEmpEntity.setValue(empPersonalDetailsSubFormField.getFormCompId(), freshPersonalDetailsEntity);

            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);

            dataManager.insert(freshEmpEntity);
            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            // The blood group is read through the inline subform path alongside the employee id.
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empPersonalDetailsSubFormField.getFormCompId()), personalDetailsSubFormBloodGroupField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(freshEmpEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Adds one emergency-contact row, as a one-element list, to the employee's subform field and
     * checks it through the subform path.
     */
    @Test
    public void insertSubFormMultipleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity freshEmergencyContactEntity = dataManager.getNewEntity(emergencyContactZCForm.getFormId());
            freshEmergencyContactEntity.setValue(emergencyContactNameField.getFormCompId(),"Emergency Test Contact Name");
            DelugeLayerTestUtil.fillRecordStatus(freshEmergencyContactEntity, emergencyContactZCForm);

            DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            // The subform value is a list even with one row, unlike the inline personal-details
            // subform tests that pass a single entity.
            freshEmpEntity.setValue(empEmergencyContactSubFormField.getFormCompId(), Collections.singletonList(freshEmergencyContactEntity));
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
            // The id is set after fillRecordStatus here, the reverse of most tests in this class.
            freshEmpEntity.setValue(empIdField.getFormCompId(), 2L);

            dataManager.insert(freshEmpEntity);
            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            // Only the contact name is selected, through the subform path. The employee id is not
            // part of this query.
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emergencyContactNameField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(freshEmpEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        }
    }

    /**
     * Same entities as insertBidirectionalSingleRecordTest, but the query also selects the lookup
     * field itself next to the designation fields reached through it.
     */
    @Test
    public void insertBidirectionalMultipleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity freshDesignationEntity = dataManager.getNewEntity(designationZCForm.getFormId());
            freshDesignationEntity.setValue(designationIdField.getFormCompId(), 1L);
            freshDesignationEntity.setValue(designationNameField.getFormCompId(), "Desg1");

            DelugeLayerTestUtil.fillRecordStatus(freshDesignationEntity, designationZCForm);

            DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 1L);
            // The designation entity is attached without being inserted itself. Only the employee
            // is passed to insert.
            freshEmpEntity.setValue(empDesignationBidirectionalLookupField.getFormCompId(), freshDesignationEntity);

            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);

            dataManager.insert(freshEmpEntity);
            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            // The bidirectional lookup field sits in the same FormFieldSet as the id, so its own
            // stored value is selected along with the path fields below.
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empDesignationBidirectionalLookupField.getFormCompId()));
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empDesignationBidirectionalLookupField.getFormCompId()), designationIdField.getFormCompId(), designationNameField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(freshEmpEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Employee 1 names employee 2 as its current manager. The ids are the reverse of
     * insertSSSelfLookupSingleRecordTest.
     */
    @Test
    public void insertSSSelfLookupMultipleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity empSelfRelRecord = dataManager.getNewEntity(empZCForm.getFormId());
            empSelfRelRecord.setValue(empIdField.getFormCompId(), 2L);
            DelugeLayerTestUtil.fillRecordStatus(empSelfRelRecord, empZCForm);

            DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 1L);
            // The manager entity is passed only as this lookup value. It is never inserted
            // directly.
            freshEmpEntity.setValue(empCurrManagerSSSelfLookupField.getFormCompId(), empSelfRelRecord);

            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);

            dataManager.insert(freshEmpEntity);
            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            // The inserted employee first, then the referenced one, the same order as the
            // single-record variant.
            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(freshEmpEntity);
            expectedEntityList.add(empSelfRelRecord);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Builds two employees whose multi-select self lookups each reference two others, with emp6
     * also referencing itself, and inserts only those two.
     */
    @Test
    public void insertMSSelfLookupMultipleRecordTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity emp1RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1RelFreshEntity.setValue(empIdField.getFormCompId(), 1L);
            DelugeLayerTestUtil.fillRecordStatus(emp1RelFreshEntity, empZCForm);

            DelugeEntity emp3RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp3RelFreshEntity.setValue(empIdField.getFormCompId(), 3L);
            DelugeLayerTestUtil.fillRecordStatus(emp3RelFreshEntity, empZCForm);

            DelugeEntity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp2FreshEntity.setValue(empIdField.getFormCompId(), 2L);
            emp2FreshEntity.setValue(empPrevManagerMSSelfLookupField.getFormCompId(), Collections.singletonList(emp1RelFreshEntity));
            // emp2's lookup holds emp1 from setValue and emp3 from addValue.
            emp2FreshEntity.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), emp3RelFreshEntity);

            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empZCForm);

            DelugeEntity emp4RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp4RelFreshEntity.setValue(empIdField.getFormCompId(), 4L);
            DelugeLayerTestUtil.fillRecordStatus(emp4RelFreshEntity, empZCForm);

            DelugeEntity emp5RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp5RelFreshEntity.setValue(empIdField.getFormCompId(), 5L);
            DelugeLayerTestUtil.fillRecordStatus(emp5RelFreshEntity, empZCForm);

            DelugeEntity emp6FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp6FreshEntity.setValue(empIdField.getFormCompId(), 6L);
            emp6FreshEntity.setValue(empPrevManagerMSSelfLookupField.getFormCompId(), Collections.singletonList(emp4RelFreshEntity));
            emp6FreshEntity.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), emp5RelFreshEntity);
            // emp6 adds itself to its own previous-manager list, so the value handed to insert
            // contains the entity being inserted.
            emp6FreshEntity.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), emp6FreshEntity);

            DelugeLayerTestUtil.fillRecordStatus(emp6FreshEntity, empZCForm);

            // Only emp2 and emp6 go to insert. The other four employees are passed solely as
            // lookup values.
            dataManager.insert(emp2FreshEntity);
            dataManager.insert(emp6FreshEntity);
            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            // The lookup field itself is selected with the id, and the second FormFieldSet reads
            // the referenced employees' ids through the same field.
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empPrevManagerMSSelfLookupField.getFormCompId()));
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()), empIdField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            // Each inserted employee is followed by the entities it references: 2, then 1 and 3;
            // then 6, then 4 and 5. emp6 appears once even though it refers to itself.
            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(emp2FreshEntity);
            expectedEntityList.add(emp1RelFreshEntity);
            expectedEntityList.add(emp3RelFreshEntity);
            expectedEntityList.add(emp6FreshEntity);
            expectedEntityList.add(emp4RelFreshEntity);
            expectedEntityList.add(emp5RelFreshEntity);


            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Sets only the joining date, parsed day-first, before fillRecordStatus, then inserts and
     * reads that one field back.
     */
    @Test
    public void dateFieldValueInAllowedDaysTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity employeeEntity = dataManager.getNewEntity(empZCForm.getFormId());

            // dateFormat parses in the JVM default time zone, so the resulting Date is local
            // midnight of that day.
            employeeEntity.setValue(empDOJField.getFormCompId(), dateFormat.parse("12-10-2022"));

            DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empZCForm);

            dataManager.insert(employeeEntity);
            RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
            // No setDBSortOrder call here. With one row inserted into a freshly cleared form, row
            // order cannot change which row is compared.
            recordQuery.addSelectField(FormFieldSet.getInstance(empDOJField.getFormCompId()));

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(employeeEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, recordQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Same steps as dateFieldValueInAllowedDaysTest with a different date, except that the value
     * is set after fillRecordStatus. compare is still expected to return true.
     */
    @Test
    public void dateFieldValueNotInAllowedDaysTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity employeeEntity = dataManager.getNewEntity(empZCForm.getFormId());

            DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empZCForm);

            // The date is set after fillRecordStatus has already run on this entity.
            employeeEntity.setValue(empDOJField.getFormCompId(), dateFormat.parse("14-10-2022"));

            dataManager.insert(employeeEntity);
            RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
            recordQuery.addSelectField(FormFieldSet.getInstance(empDOJField.getFormCompId()));

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(employeeEntity);

            // The assertion is the same as in the other date test: the stored value must compare
            // equal to the entity's.
            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, recordQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Sets a shift time built with Time.from after fillRecordStatus, inserts, and checks that the
     * stored time compares equal.
     */
    @Test
    public void timeFieldValueInAllowedDurationTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity employeeEntity = dataManager.getNewEntity(empZCForm.getFormId());

            DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empZCForm);

            // The Time value is set after fillRecordStatus, so that call sees the entity without a
            // shift time.
            employeeEntity.setValue(empShiftTimeField.getFormCompId(), Time.from(8,30, 33));

            dataManager.insert(employeeEntity);
            RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
            recordQuery.addSelectField(FormFieldSet.getInstance(empShiftTimeField.getFormCompId()));

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(employeeEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, recordQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Same steps as timeFieldValueInAllowedDurationTest with different Time.from arguments, and
     * compare is again expected to return true.
     */
    @Test
    public void timeFieldValueNotInAllowedDurationTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity employeeEntity = dataManager.getNewEntity(empZCForm.getFormId());

            DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empZCForm);

            // As in the other time test, this is set after fillRecordStatus.
            employeeEntity.setValue(empShiftTimeField.getFormCompId(), Time.from(16,30, 0));

            dataManager.insert(employeeEntity);
            RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
            recordQuery.addSelectField(FormFieldSet.getInstance(empShiftTimeField.getFormCompId()));

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(employeeEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, recordQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Sets the probation end date-time after fillRecordStatus, inserts, and checks that the stored
     * value compares equal.
     */
    @Test
    public void dateTimeFieldValueInAllowedValueTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity employeeEntity = dataManager.getNewEntity(empZCForm.getFormId());

            DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empZCForm);

            // dateTimeFormat uses HH, a 24-hour clock, and the JVM default time zone, so the
            // parsed hour is taken as written with no AM/PM step.
            employeeEntity.setValue(empProbationEndsOnField.getFormCompId(), dateTimeFormat.parse("18-10-2022 10:30:59"));

            dataManager.insert(employeeEntity);
            RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
            recordQuery.addSelectField(FormFieldSet.getInstance(empProbationEndsOnField.getFormCompId()));

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(employeeEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, recordQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Same steps as dateTimeFieldValueInAllowedValueTest with a different day and time, still
     * expecting compare to return true.
     */
    @Test
    public void dateTimeFieldValueNotInAllowedDaysTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity employeeEntity = dataManager.getNewEntity(empZCForm.getFormId());

            DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empZCForm);

            // Set after fillRecordStatus, like the other date-time value in
            // dateTimeFieldValueInAllowedValueTest.
            employeeEntity.setValue(empProbationEndsOnField.getFormCompId(), dateTimeFormat.parse("15-10-2022 10:00:00"));

            dataManager.insert(employeeEntity);
            RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
            recordQuery.addSelectField(FormFieldSet.getInstance(empProbationEndsOnField.getFormCompId()));

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(employeeEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, recordQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Sets a date-time with an evening hour before fillRecordStatus, inserts, and checks that the
     * stored value compares equal.
     */
    @Test
    public void dateTimeFieldValueTimeNotInAllowedDurationTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity employeeEntity = dataManager.getNewEntity(empZCForm.getFormId());

            // Here the value is set before fillRecordStatus, the reverse of the two date-time
            // tests above. HH reads the hour 20 as 20.
            employeeEntity.setValue(empProbationEndsOnField.getFormCompId(), dateTimeFormat.parse("18-10-2022 20:00:00"));

            DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empZCForm);

            dataManager.insert(employeeEntity);
            RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
            recordQuery.addSelectField(FormFieldSet.getInstance(empProbationEndsOnField.getFormCompId()));

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(employeeEntity);

            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, recordQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Combines the different day used in dateTimeFieldValueNotInAllowedDaysTest with the evening
     * hour of dateTimeFieldValueTimeNotInAllowedDurationTest, setting the value before
     * fillRecordStatus.
     */
    @Test
    public void dateTimeFieldNotInAllowedListTest() throws Exception {
        try(DataManager dataManager = new DataManager()) {

            DelugeEntity employeeEntity = dataManager.getNewEntity(empZCForm.getFormId());

            employeeEntity.setValue(empProbationEndsOnField.getFormCompId(), dateTimeFormat.parse("15-10-2022 20:00:00"));

            DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empZCForm);

            dataManager.insert(employeeEntity);
            RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
            recordQuery.addSelectField(FormFieldSet.getInstance(empProbationEndsOnField.getFormCompId()));

            List<DelugeEntity> expectedEntityList = new ArrayList<>();
            expectedEntityList.add(employeeEntity);

            // As in the other date-time tests, the assertion expects the stored value to compare
            // equal to the value set on the entity.
            assertTrue(DelugeLayerTestUtil.compare(expectedEntityList, recordQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }
}

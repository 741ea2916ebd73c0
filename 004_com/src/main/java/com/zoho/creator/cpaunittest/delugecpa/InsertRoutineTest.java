/*
 * Checks that records built through the DataManager entity layer and passed to insert can be read
 * back unchanged through a RecordQuery on the CPA unit-test data context. Each test sets field
 * values on a new Entity, calls DelugeLayerTestUtil.fillRecordStatus, and inserts it. It then
 * builds a query over the same fields, often through a RelationshipPath into a looked-up or
 * subform record, and asserts that DelugeLayerTestUtil.compare matches the expected entities
 * against the query. The static setup resolves field handles and form metadata once for the class
 * and sets the current app link name. Before each test every row is deleted from five forms and a
 * transaction is opened through TestTransactionUtil; after each test that transaction is ended. A
 * test sets TestTransactionUtil.IS_COMMITTABLE to true only as its last step, after all of its
 * assertions have passed.
 */
package com.zoho.creator.cpaunittest.delugecpa;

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
import org.junit.Ignore;
import org.junit.Test;

/**
 * JUnit 4 makes a new instance of this class for every test method, so the only per-test state is
 * delugeTransactionUtil. Everything the tests share sits in static fields that initialize fills
 * before any test runs.
 */
public class InsertRoutineTest {

    /**
     * FormField handles for the employee form, each built in initialize from a component id of the
     * test app's EmployeeForm. Tests pass these handles' getFormCompId values to
     * Entity.updateValue, Entity.getValue and FormFieldSet.getInstance, so any of them left null
     * would fail the first test that touches it.
     */
    private static FormField	                         empRecordLinkIdField;
    private static FormField                             empIdField;
    private static FormField                             empNameField;
    private static FormField                             empAddressLine1Field;
    private static FormField                             empAddressLine2Field;
    private static FormField                             empAddressCityField;
    private static FormField                             empAddressStateField;
    private static FormField                             empAddressCountryField;
    private static FormField                             empAddressPostalCodeField;
    private static FormField                             empSalaryField;
    private static FormField                             empExpenditureZiaIPField;
    private static FormField                             empSavingsZiaPredictionField;
    private static FormField                             empSkillSetDescField;
    private static FormField                             empSkillSetDescZiaKeywordExtractionField;
    private static FormField                             empIncentivePercentageField;
    private static FormField                             empCTCField;
    private static FormField                             empNationalitySSField;
    private static FormField                             empExpertiseMSField;
    private static FormField	                         empCurrManagerSSSelfLookupField;
    private static FormField	                         empPrevManagerMSSelfLookupField;
    private static FormField                             empDeptSSLookupField;
    private static FormField                             empCertificationsMSLookupField;
    private static FormField                             empPersonalDetailsSubFormField;
    private static FormField                             personalDetailsSubFormBloodGroupField;
    private static FormField                             empDesignationBidirectionalLookupField;
    private static FormField                             empEmergencyContactSubFormField;
	
    /**
     * Department handles. The record link id handle feeds both the delete criteria in
     * initializeData and the record-link-id lookup tests.
     */
    private static FormField                             deptRecordLinkIdField;
    private static FormField						     deptIdField;
    private static FormField						     deptNameField;
	
    /**
     * Certification handles. The multi-select lookup tests use courseCodeField as a FormField in
     * its own right, not only through its component id, when they build a FieldCriteria and a
     * SortField.
     */
    private static FormField                             certificationRecordLinkIdField;
    private static FormField						     courseCodeField;
    private static FormField						     certificationNameField;
	
    /**
     * Designation handles, used only as the target of the employee's bidirectional lookup.
     */
    private static FormField                             designationRecordLinkIdField;
    private static FormField						     designationIdField;
    private static FormField						     designationNameField;
	
    /**
     * Emergency contact handles, for the subform that holds a list of rows. The record link id
     * handle is used only by the delete step in initializeData.
     */
    private static FormField                             emergencyContactRecordLinkId;
    private static FormField						     emergencyContactNameField;

    /**
     * Form metadata, looked up once by id. The tests use each form's getFormId to create new
     * entities, build queries and target deletes, so these must be set before initializeData runs.
     */
    private static ZCForm                                empZCForm;
    private static ZCForm						         personalDetailsZCForm;
    private static ZCForm								 deptZCForm;
    private static ZCForm                                certZCForm;
    private static ZCForm								 designationZCForm;
    private static ZCForm								 emergencyContactZCForm;

    /**
     * Opens the transaction in initializeData and closes it in endTransaction. Because it is an
     * instance field, each test method gets its own copy.
     */
    private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();
	
    /**
     * Runs once before any instance is created, which is why every field it fills is static. Field
     * handles are resolved first and form metadata after. The subform metadata must come last
     * because it is found through the employee form's metadata.
     */
    @BeforeClass
    public static void initialize() throws Exception {

        // Each DelugeCPATestApp form is reached through getInstance. Its members supply the
        // component ids that FormField.getInstance turns into handles.
        DelugeCPATestApp.EmployeeForm employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
        // The record link id handle for each form is taken here. initializeData builds its delete
        // criteria from these handles, and the record-link-id lookup tests read values through
        // them.
        empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());
        DelugeCPATestApp.DepartmentForm departmentForm = DelugeCPATestApp.DepartmentForm.getInstance();
        deptRecordLinkIdField = FormField.getInstance(departmentForm.deptRecordLinkId.getId());
        deptIdField = FormField.getInstance(departmentForm.deptId.getId());
        deptNameField = FormField.getInstance(departmentForm.deptName.getId());
		
        DelugeCPATestApp.CertificationsForm certificationsForm = DelugeCPATestApp.CertificationsForm.getInstance();
        certificationRecordLinkIdField = FormField.getInstance(certificationsForm.certRecordLinkId.getId());
        courseCodeField = FormField.getInstance(certificationsForm.certCourseCode.getId());
        certificationNameField = FormField.getInstance(certificationsForm.certName.getId());
		
        DelugeCPATestApp.DesignationForm designationForm = DelugeCPATestApp.DesignationForm.getInstance();
        designationRecordLinkIdField = FormField.getInstance(designationForm.desgRecordLinkId.getId());
        designationIdField = FormField.getInstance(designationForm.desgId.getId());
        designationNameField = FormField.getInstance(designationForm.desgName.getId());
		
        empIdField = FormField.getInstance(employeeForm.empId.getId());
        empNameField = FormField.getInstance(employeeForm.empName.getId());
        // The address is a single composite field, so each part has its own component id through
        // the empAddress getters rather than getId. The tests set and select these parts one by
        // one.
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
		
        DelugeCPATestApp.EmergencyContactForm emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
        emergencyContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
        emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
		
        // CPAImplUtil.MMB.getForm is cast to ZCForm because the tests need getFormId, getFormField
        // and getRefForm, which are used below and throughout the tests.
        empZCForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
        deptZCForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
        certZCForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
        designationZCForm =  (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
        emergencyContactZCForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
        // The inline personal-details subform has no form object of its own in the test app. Its
        // metadata is reached by finding the employee form's subform field by link name and taking
        // the form that field refers to.
        personalDetailsZCForm = empZCForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
        // The blood group field is looked up inside the subform's metadata by link name, and its
        // component id is wrapped as a FormField. This needs personalDetailsZCForm to be set on
        // the line above.
        personalDetailsSubFormBloodGroupField = FormField.getInstance(personalDetailsZCForm.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
        // Sets the app link name once for the whole class. removeAppLinkName clears it in the
        // @AfterClass step, so it stays set across every test in between.
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");

    }

    /**
     * Runs before every test and wipes the same five forms each time, so each test starts with
     * empty tables and can predict exactly which rows its read query returns.
     */
    @Before
    public void initializeData() throws Exception {
        // Each delete uses a criteria of record link id NOT_EQUAL null, which matches every row
        // that has a record link id. Employees are deleted first, then departments,
        // certifications, designations and emergency contacts.
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        // The criteria's field is rebuilt from the handle's own component id, not passed as the
        // static handle directly. This pattern repeats on each delete line.
        queryManager.delete(empZCForm.getFormId() , new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(deptZCForm.getFormId()    , new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId())    , null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(certZCForm.getFormId()    , new FieldCriteria(FormField.getInstance(certificationRecordLinkIdField.getFormCompId())    , null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(designationZCForm.getFormId()    , new FieldCriteria(FormField.getInstance(designationRecordLinkIdField.getFormCompId())    , null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(emergencyContactZCForm.getFormId()    , new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId())    , null, BasicFieldOperator.NOT_EQUAL));
        // The transaction begins only after the deletes, so the clean-up runs before it and is not
        // part of the work the test marks as committable.
        delugeTransactionUtil.beginTransaction();
    }
	
    /**
     * Runs after every test, including failed ones. It closes the transaction opened in
     * initializeData, whatever value IS_COMMITTABLE holds at that point.
     */
    @After
    public void endTransaction() throws Exception {
        delugeTransactionUtil.endTransaction();
    }
	
    /**
     * Pairs with the set at the end of initialize. It runs once after the last test of the class.
     */
    @AfterClass
    public static void removeAppLinkName() {
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
    }

    //Single record Tests

    @Test
    public void insertBasicFieldSingleRecordInsertTest() throws Exception {

        // Inserts one employee with only an id and a name, then checks that a query over those two
        // fields returns a matching row. Every later test follows the same order of steps: create
        // the entity, set values, fill record status, insert, then query and compare.
        try(DataManager dataManager = new DataManager()) {

            // getNewEntity is given the form id, so the entity belongs to the employee form.
            // updateValue is keyed by component id, not by the FormField handle.
            Entity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 1L);
            freshEmpEntity.updateValue(empNameField.getFormCompId(), "Employee1");
            // Record status is filled on every entity before insert in every test, including
            // related entities that are only reached through a lookup.
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
            dataManager.insert(freshEmpEntity);


            //Validate
            RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
            // The query selects only the fields the test set. The compare therefore covers exactly
            // the values written on the entity.
            recordQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(),empNameField.getFormCompId()));
            // Every read query in this class turns on DB sort order before the compare. In each
            // test the expected list is built in a matching order.
            recordQuery.setDBSortOrder(true);

            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(freshEmpEntity);
            // compare receives the entities exactly as they stand after insert, so any values that
            // insert added to them are part of what is matched.
            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, recordQuery));

            // This line is reached only if the assertion above passed. Otherwise endTransaction
            // runs with the flag left as it was.
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Sets salary, incentive percentage, the expenditure value and the skill-set text, then reads
     * one row back. It compares these values, plus three fields it never sets (CTC, the savings
     * prediction and the keyword extraction), one by one against the stored record.
     */
    @Test
    public void insertCalcFieldSingleRecordInsertTest() throws Exception {

        // Unlike most tests, this one reads a Record straight from QueryManager instead of calling
        // DelugeLayerTestUtil.compare, so each field's value is checked with its own assertEquals.
        try(DataManager dataManager = new DataManager()) {

            Entity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 1L);
            // The same double, 123456.2, is written to several numeric fields. Each assertion
            // below therefore compares the entity's value for a field with that field's value on
            // the stored record.
            freshEmpEntity.updateValue(empIncentivePercentageField.getFormCompId(), 123456.2);
            freshEmpEntity.updateValue(empSalaryField.getFormCompId(), 123456.2);
            freshEmpEntity.updateValue(empExpenditureZiaIPField.getFormCompId(),123456.2);
            freshEmpEntity.updateValue(empSkillSetDescField.getFormCompId(),"Well experienced in Front End Development");
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
            dataManager.insert(freshEmpEntity);


            //Validate
            RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
            // Two FormFieldSets are added to one query. The first holds the fields the test set;
            // the second holds CTC, the savings prediction and the keyword extraction, which the
            // test never sets on the entity.
            recordQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(),empIncentivePercentageField.getFormCompId(),empSalaryField.getFormCompId(),empExpenditureZiaIPField.getFormCompId(),empSkillSetDescField.getFormCompId()));
            recordQuery.addSelectField(FormFieldSet.getInstance(empCTCField.getFormCompId(),empSavingsZiaPredictionField.getFormCompId(),empSkillSetDescZiaKeywordExtractionField.getFormCompId()));
            recordQuery.setDBSortOrder(true);

            // Takes the first row of the record set only. With no rows, the call fails here
            // instead of at an assertion. The employee form was cleared beforehand, so the
            // inserted row is the only candidate.
            Record actualRecord = (Record) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery).getRecords().next().get();

            // assertEquals(Object, Object) uses equals, so the entity's value and the stored value
            // must be of the same boxed type as well as equal.
            Assert.assertEquals(freshEmpEntity.getValue(empIdField.getFormCompId()),actualRecord.getValue(empIdField.getFormCompId()));
            Assert.assertEquals(freshEmpEntity.getValue(empIncentivePercentageField.getFormCompId()),actualRecord.getValue(empIncentivePercentageField.getFormCompId()));
            Assert.assertEquals(freshEmpEntity.getValue(empExpenditureZiaIPField.getFormCompId()),actualRecord.getValue(empExpenditureZiaIPField.getFormCompId()));
            Assert.assertEquals(freshEmpEntity.getValue(empSkillSetDescField.getFormCompId()),actualRecord.getValue(empSkillSetDescField.getFormCompId()));
            // actualCTCValue is read from the entity, not from the stored record, even though the
            // stored value is compared with it below.
            Object actualCTCValue = freshEmpEntity.getValue(empCTCField.getFormCompId());
            // A BigDecimal never equals a Double under equals, even at the same amount. Converting
            // the entity's CTC with doubleValue lets the assertion on the next line match a Double
            // held by the record.
            if(actualCTCValue instanceof BigDecimal) {
                actualCTCValue = ((BigDecimal) actualCTCValue).doubleValue();
            }
            Assert.assertEquals(actualCTCValue,actualRecord.getValue(empCTCField.getFormCompId()));
            // The savings prediction and keyword extraction values come from the entity as it
            // stands after insert. They match only if the entity and the stored record hold equal
            // values, or both hold null.
            Assert.assertEquals(freshEmpEntity.getValue(empSavingsZiaPredictionField.getFormCompId()),actualRecord.getValue(empSavingsZiaPredictionField.getFormCompId()));
            Assert.assertEquals(freshEmpEntity.getValue(empSkillSetDescZiaKeywordExtractionField.getFormCompId()),actualRecord.getValue(empSkillSetDescZiaKeywordExtractionField.getFormCompId()));
            Assert.assertEquals(freshEmpEntity.getValue(empSalaryField.getFormCompId()),actualRecord.getValue(empSalaryField.getFormCompId()));

            // Placed after the last assertion, like in every test.
            TestTransactionUtil.IS_COMMITTABLE.set(true);

        }
    }

    @Test
    public void insertCompositeFieldSingleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            // Country is never set here, but the read query selects it, so compare sees whatever
            // the entity and the stored row hold for it.
            Entity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 1L);
            freshEmpEntity.updateValue(empAddressLine1Field.getFormCompId(), "AddressLine1");
            freshEmpEntity.updateValue(empAddressLine2Field.getFormCompId(), "AddressLine2");
            freshEmpEntity.updateValue(empAddressCityField.getFormCompId(), "Chennai");
            freshEmpEntity.updateValue(empAddressStateField.getFormCompId(), "TamilNadu");
            // The postal code is passed as the string "600028", not as a number.
            freshEmpEntity.updateValue(empAddressPostalCodeField.getFormCompId(), "600028");
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
            dataManager.insert(freshEmpEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            // The select set is built from the separate address part component ids resolved in
            // initialize, not from one composite field.
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(),empAddressLine1Field.getFormCompId(),empAddressLine1Field.getFormCompId(),empAddressCityField.getFormCompId(),empAddressStateField.getFormCompId(),empAddressCountryField.getFormCompId(),empAddressPostalCodeField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(freshEmpEntity);

            // One expected entity, because initializeData left the employee table empty.
            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        }
    }

    /**
     * Stores the single-select value "NRI" in the nationality field and reads back the id and
     * nationality.
     */
    @Test
    public void insertUserDefinedSSSingleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            Entity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 1L);
            // The option is passed as a plain string.
            freshEmpEntity.updateValue(empNationalitySSField.getFormCompId(), "NRI");
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
            dataManager.insert(freshEmpEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(),empNationalitySSField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(freshEmpEntity);

            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        }
    }

    /**
     * Stores three options in the multi-select expertise field and checks that the query returns
     * them for the one employee.
     */
    @Test
    public void insertUserDefinedMSSingleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            Entity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 1L);
            // A multi-select value is passed to updateValue as a whole List of option strings.
            List<String> values = new ArrayList<>();
            values.add("C");
            values.add("JAVA");
            values.add("Data Analytics");
            // One updateValue call sets all three options together. Compare the lookup tests,
            // which use updateValue and then addValue to build a list.
            freshEmpEntity.updateValue(empExpertiseMSField.getFormCompId(), values);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
            dataManager.insert(freshEmpEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(),empExpertiseMSField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(freshEmpEntity);

            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        }
    }

    /**
     * Links an employee to a department that is created in the same DataManager but never inserted
     * on its own, then inserts only the employee.
     */
    @Test
    public void insertSSLookupSingleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            // The department entity gets its id and name but is not passed to insert. The read
            // query expects these values to be reachable through the employee's lookup.
            Entity freshDeptEntity = dataManager.getNewEntity(deptZCForm.getFormId());
            freshDeptEntity.updateValue(deptIdField.getFormCompId(), 1L);
            freshDeptEntity.updateValue(deptNameField.getFormCompId(), "Cse");

            Entity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 1L);
            // The lookup value is the unsaved department Entity object itself, not an id.
            freshEmpEntity.updateValue(empDeptSSLookupField.getFormCompId(), freshDeptEntity);
            // Record status is filled on the department even though only the employee is inserted,
            // just as for a record that is inserted directly.
            DelugeLayerTestUtil.fillRecordStatus(freshDeptEntity, deptZCForm);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
            // The single insert is expected to persist both the employee and the department it
            // points to.
            dataManager.insert(freshEmpEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            // RelationshipPath on the lookup field makes the query return the department's id and
            // name as part of the employee's row.
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()),deptIdField.getFormCompId(),deptNameField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(freshEmpEntity);

            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        }
    }

    /**
     * Same check as insertSSLookupSingleRecordTest, except the department is inserted before the
     * employee that points to it. This covers a lookup to an already persisted record.
     */
    @Test
    public void insertSSLookupPersistedRelRecordSingleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            Entity freshDeptEntity = dataManager.getNewEntity(deptZCForm.getFormId());
            freshDeptEntity.updateValue(deptIdField.getFormCompId(), 1L);
            freshDeptEntity.updateValue(deptNameField.getFormCompId(), "Cse");
            DelugeLayerTestUtil.fillRecordStatus(freshDeptEntity, deptZCForm);
            // The department is inserted first. The employee's insert below then refers to a
            // record that already exists instead of a fresh one.
            dataManager.insert(freshDeptEntity);

            Entity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 1L);
            // The lookup still holds the Entity object, now one that has already been inserted.
            freshEmpEntity.updateValue(empDeptSSLookupField.getFormCompId(), freshDeptEntity);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
            dataManager.insert(freshEmpEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()),deptIdField.getFormCompId(),deptNameField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(freshEmpEntity);

            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Links the employee to its department by the department's record link id value instead of by
     * the Entity object.
     */
    @Test
    public void insertSSLookupUsingRecLinkIdSingleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            Entity freshDeptEntity = dataManager.getNewEntity(deptZCForm.getFormId());
            freshDeptEntity.updateValue(deptIdField.getFormCompId(), 1L);
            freshDeptEntity.updateValue(deptNameField.getFormCompId(), "Cse");
            DelugeLayerTestUtil.fillRecordStatus(freshDeptEntity, deptZCForm);
            // The department must be inserted before its record link id is read on the next group
            // of lines.
            dataManager.insert(freshDeptEntity);

            Entity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 1L);
            // The record link id is read from the department entity after its insert. Whatever
            // value insert left on the entity is what the lookup stores.
            freshEmpEntity.updateValue(empDeptSSLookupField.getFormCompId(), freshDeptEntity.getValue(deptRecordLinkIdField.getFormCompId()));
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empZCForm);
            dataManager.insert(freshEmpEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            // Only the department's record link id is selected through the path, because that is
            // the only department value this test puts into the lookup.
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()),deptRecordLinkIdField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(freshEmpEntity);

            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Links one employee to two new certifications through the multi-select lookup and inserts
     * only the employee. It then reads each certification's course code and name through the
     * lookup.
     */
    @Test
    public void insertMSLookupSingleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            Entity cert1FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert1FreshEntity.updateValue(courseCodeField.getFormCompId(), 1L);
            cert1FreshEntity.updateValue(certificationNameField.getFormCompId(), "OCA");
            DelugeLayerTestUtil.fillRecordStatus(cert1FreshEntity,certZCForm);

            Entity cert2FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert2FreshEntity.updateValue(courseCodeField.getFormCompId(), 2L);
            cert2FreshEntity.updateValue(certificationNameField.getFormCompId(), "OCAJP");
            DelugeLayerTestUtil.fillRecordStatus(cert2FreshEntity, certZCForm);

            Entity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1FreshEntity.updateValue(empIdField.getFormCompId(), 1L);

            // updateValue sets the lookup to a one-element list holding the first certification.
            emp1FreshEntity.updateValue(empCertificationsMSLookupField.getFormCompId(), Collections.singletonList(cert1FreshEntity));
            // addValue appends the second certification, so the lookup holds both. The self-lookup
            // tests below instead call updateValue twice, and there the second call replaces the
            // first list.
            emp1FreshEntity.addValue(empCertificationsMSLookupField.getFormCompId(), cert2FreshEntity);
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);
            dataManager.insert(emp1FreshEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            // The query joins through the multi-select lookup, so both linked certifications are
            // expected to come back for the single employee row.
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empCertificationsMSLookupField.getFormCompId()),courseCodeField.getFormCompId(),certificationNameField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(emp1FreshEntity);

            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Same as insertMSLookupSingleRecordTest, but both certifications are inserted first, so the
     * lookup points to persisted records.
     */
    @Test
    public void insertMSLookupPersistedRelRecordSingleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            Entity cert1FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert1FreshEntity.updateValue(courseCodeField.getFormCompId(), 1L);
            cert1FreshEntity.updateValue(certificationNameField.getFormCompId(), "OCA");
            DelugeLayerTestUtil.fillRecordStatus(cert1FreshEntity,certZCForm);
            // Each certification is inserted right after its record status is filled, before the
            // employee is even created.
            dataManager.insert(cert1FreshEntity);

            Entity cert2FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert2FreshEntity.updateValue(courseCodeField.getFormCompId(), 2L);
            cert2FreshEntity.updateValue(certificationNameField.getFormCompId(), "OCAJP");
            DelugeLayerTestUtil.fillRecordStatus(cert2FreshEntity,certZCForm);
            dataManager.insert(cert2FreshEntity);

            Entity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1FreshEntity.updateValue(empIdField.getFormCompId(), 1L);
            // The persisted Entity objects are used as lookup values, as in the non-persisted
            // variant.
            emp1FreshEntity.updateValue(empCertificationsMSLookupField.getFormCompId(), Collections.singletonList(cert1FreshEntity));
            emp1FreshEntity.addValue(empCertificationsMSLookupField.getFormCompId(), cert2FreshEntity);
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);
            dataManager.insert(emp1FreshEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empCertificationsMSLookupField.getFormCompId()),courseCodeField.getFormCompId(),certificationNameField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(emp1FreshEntity);

            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Links the employee to two already inserted certifications using their record link id values
     * instead of the Entity objects.
     */
    @Test
    public void insertMSLookupUsingRecordLinkIdSingleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            Entity cert1FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert1FreshEntity.updateValue(courseCodeField.getFormCompId(), 1L);
            cert1FreshEntity.updateValue(certificationNameField.getFormCompId(), "OCA");
            DelugeLayerTestUtil.fillRecordStatus(cert1FreshEntity,certZCForm);
            dataManager.insert(cert1FreshEntity);

            Entity cert2FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert2FreshEntity.updateValue(courseCodeField.getFormCompId(), 2L);
            cert2FreshEntity.updateValue(certificationNameField.getFormCompId(), "OCAJP");
            DelugeLayerTestUtil.fillRecordStatus(cert2FreshEntity,certZCForm);
            dataManager.insert(cert2FreshEntity);

            Entity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1FreshEntity.updateValue(empIdField.getFormCompId(), 1L);
            // The first record link id goes in through updateValue as a one-element list, read
            // from the certification after its insert.
            emp1FreshEntity.updateValue(empCertificationsMSLookupField.getFormCompId(), Collections.singletonList(cert1FreshEntity.getValue(certificationRecordLinkIdField.getFormCompId())));
            // The second id is appended with addValue, leaving the lookup with two ids.
            emp1FreshEntity.addValue(empCertificationsMSLookupField.getFormCompId(), cert2FreshEntity.getValue(certificationRecordLinkIdField.getFormCompId()));
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);
            dataManager.insert(emp1FreshEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            // Only the certification record link id is selected through the path, matching the
            // values that were set.
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empCertificationsMSLookupField.getFormCompId()),certificationRecordLinkIdField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(emp1FreshEntity);

            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Would store a blood group on a personal-details subform row linked from a new employee, then
     * read it back through the subform path.
     */
    @Ignore("Ignored as modified or added user is of varchar type in subform")
    @Test
    public void insertSubFormSingleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            // The subform row is created from personalDetailsZCForm, the form found through the
            // employee's subform field in initialize.
            Entity freshPersonalDetailsEntity = dataManager.getNewEntity(personalDetailsZCForm.getFormId());
            freshPersonalDetailsEntity.updateValue(personalDetailsSubFormBloodGroupField.getFormCompId(), "O+");
            DelugeLayerTestUtil.fillRecordStatus(freshPersonalDetailsEntity, personalDetailsZCForm);

            Entity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            // The inline subform takes a single Entity here, not a list. Compare
            // insertSubFormMultipleRecordTest, which passes a list to the emergency contact
            // subform.
            freshEmpEntity.updateValue(empPersonalDetailsSubFormField.getFormCompId(), freshPersonalDetailsEntity);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
            dataManager.insert(freshEmpEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            // The blood group handle is resolved inside the subform's own metadata, so it is
            // combined with a RelationshipPath through the subform field.
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empPersonalDetailsSubFormField.getFormCompId()),personalDetailsSubFormBloodGroupField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(freshEmpEntity);

            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Links an employee to a new, uninserted designation through a bidirectional lookup and
     * inserts only the employee.
     */
    @Test
    public void insertBidirectionalSingleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            Entity freshDesignationEntity = dataManager.getNewEntity(designationZCForm.getFormId());
            freshDesignationEntity.updateValue(designationIdField.getFormCompId(), 1L);
            freshDesignationEntity.updateValue(designationNameField.getFormCompId(), "Desg1");
            DelugeLayerTestUtil.fillRecordStatus(freshDesignationEntity, designationZCForm);

            Entity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 1L);
            // As with the single-select lookup, the value is the Entity object itself.
            freshEmpEntity.updateValue(empDesignationBidirectionalLookupField.getFormCompId(), freshDesignationEntity);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
            dataManager.insert(freshEmpEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            // The designation's id and name are read through the bidirectional lookup from the
            // employee side only.
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empDesignationBidirectionalLookupField.getFormCompId()),designationIdField.getFormCompId(),designationNameField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(freshEmpEntity);

            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Employee 2 points to employee 1 as its current manager, with both in the same employee form.
     * Only employee 2 is passed to insert.
     */
    @Test
	public void insertSSSelfLookupSingleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            // The manager is an employee entity that is not inserted on its own. It is expected to
            // be stored through employee 2's insert.
            Entity empRelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            empRelFreshEntity.updateValue(empIdField.getFormCompId(), 1L);
            DelugeLayerTestUtil.fillRecordStatus(empRelFreshEntity, empZCForm);
            Entity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 2L);
            // A self lookup stores another entity of the same form.
            freshEmpEntity.updateValue(empCurrManagerSSSelfLookupField.getFormCompId(), empRelFreshEntity);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
            dataManager.insert(freshEmpEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            // The select set includes the lookup field itself, alongside the employee id read
            // through the path.
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empCurrManagerSSSelfLookupField.getFormCompId()));
            // This path selects empIdField on the far side of the lookup, which is the same field
            // as the top-level empIdField in the first set.
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()),empIdField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            // Both employees are expected as rows, since the manager is stored too. The
            // referencing employee, the one actually inserted, comes first in the list.
            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(freshEmpEntity);
            expectedEntities.add(empRelFreshEntity);
            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        }
	}

    /**
     * Same as insertSSSelfLookupSingleRecordTest, but the manager is inserted first, so the lookup
     * points to a persisted employee.
     */
    @Test
    public void insertSSSelfLookupPersistedRelRecordSingleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {
            Entity empRelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            empRelFreshEntity.updateValue(empIdField.getFormCompId(), 1L);
            DelugeLayerTestUtil.fillRecordStatus(empRelFreshEntity, empZCForm);
            // The manager is inserted here, before employee 2 exists.
            dataManager.insert(empRelFreshEntity);

            Entity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 2L);
            freshEmpEntity.updateValue(empCurrManagerSSSelfLookupField.getFormCompId(), empRelFreshEntity);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
            dataManager.insert(freshEmpEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empCurrManagerSSSelfLookupField.getFormCompId()));
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()),empIdField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            // The list order is reversed from the non-persisted variant: the manager comes first
            // because it was inserted first.
            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(empRelFreshEntity);
            expectedEntities.add(freshEmpEntity);
            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        }
    }
		
    /**
     * Points employee 2's current manager lookup at employee 1 by record link id instead of by
     * Entity.
     */
    @Test
    public void insertSSSelfLookupUsingRecLinkIdSingleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            Entity empRelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            empRelFreshEntity.updateValue(empIdField.getFormCompId(), 1L);
            DelugeLayerTestUtil.fillRecordStatus(empRelFreshEntity, empZCForm);
            dataManager.insert(empRelFreshEntity);

            Entity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 2L);
            // The record link id is read from employee 1 after its insert.
            freshEmpEntity.updateValue(empCurrManagerSSSelfLookupField.getFormCompId(), empRelFreshEntity.getValue(empRecordLinkIdField.getFormCompId()));
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
            dataManager.insert(freshEmpEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            // Only the manager's record link id is selected through the path.
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()),empRecordLinkIdField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(empRelFreshEntity);
            expectedEntities.add(freshEmpEntity);
            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Gives employee 2 a previous-manager list, but the second updateValue replaces the first
     * list. Only employee 3 remains linked.
     */
    @Test
    public void insertMSSelfLookupSingleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            Entity emp1RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1RelFreshEntity.updateValue(empIdField.getFormCompId(), 1L);
            DelugeLayerTestUtil.fillRecordStatus(emp1RelFreshEntity, empZCForm);

            Entity emp2RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp2RelFreshEntity.updateValue(empIdField.getFormCompId(), 3L);
            DelugeLayerTestUtil.fillRecordStatus(emp2RelFreshEntity, empZCForm);

            Entity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 2L);
            // Sets the lookup to a list holding only the employee with id 1.
            freshEmpEntity.updateValue(empPrevManagerMSSelfLookupField.getFormCompId(), Collections.singletonList(emp1RelFreshEntity));
            // updateValue replaces the list set on the line above. Afterwards the lookup holds
            // only the employee with id 3, which is why employee 1 never appears among the
            // expected rows.
            freshEmpEntity.updateValue(empPrevManagerMSSelfLookupField.getFormCompId(), Collections.singletonList(emp2RelFreshEntity));
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
            dataManager.insert(freshEmpEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()),empIdField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            // Two rows are expected: the inserted employee and the one manager still referenced.
            // The employee with id 1 is neither inserted nor referenced.
            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(freshEmpEntity);
            expectedEntities.add(emp2RelFreshEntity);
            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Both previous managers are inserted first, then employee 2 is given a list that, after the
     * replacing updateValue, holds only employee 3.
     */
    @Test
    public void insertMSSelfLookupPersistedRelRecordSingleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            Entity emp1RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1RelFreshEntity.updateValue(empIdField.getFormCompId(), 1L);
            DelugeLayerTestUtil.fillRecordStatus(emp1RelFreshEntity, empZCForm);
            dataManager.insert(emp1RelFreshEntity);

            Entity emp2RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp2RelFreshEntity.updateValue(empIdField.getFormCompId(), 3L);
            DelugeLayerTestUtil.fillRecordStatus(emp2RelFreshEntity, empZCForm);
            dataManager.insert(emp2RelFreshEntity);

            Entity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 2L);
            // As in the non-persisted variant, the second updateValue on the next line replaces
            // this one-element list.
            freshEmpEntity.updateValue(empPrevManagerMSSelfLookupField.getFormCompId(), Collections.singletonList(emp1RelFreshEntity));
            freshEmpEntity.updateValue(empPrevManagerMSSelfLookupField.getFormCompId(), Collections.singletonList(emp2RelFreshEntity));
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
            dataManager.insert(freshEmpEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()),empIdField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            // Three rows are expected, because employee 1 was inserted on its own even though the
            // lookup no longer points to it. The order follows the inserts: 1, 3, then 2.
            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(emp1RelFreshEntity);
            expectedEntities.add(emp2RelFreshEntity);
            expectedEntities.add(freshEmpEntity);
            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Same as the persisted multi-select self-lookup test, but the lookup values are record link
     * ids read from the inserted managers.
     */
    @Test
    public void insertMSSelfLookupUsingRecLinkIdSingleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            Entity emp1RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1RelFreshEntity.updateValue(empIdField.getFormCompId(), 1L);
            DelugeLayerTestUtil.fillRecordStatus(emp1RelFreshEntity, empZCForm);
            dataManager.insert(emp1RelFreshEntity);

            Entity emp2RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp2RelFreshEntity.updateValue(empIdField.getFormCompId(), 3L);
            DelugeLayerTestUtil.fillRecordStatus(emp2RelFreshEntity,empZCForm);
            dataManager.insert(emp2RelFreshEntity);

            Entity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 2L);
            // Each value is a one-element list of a record link id. The next line replaces it, so
            // only employee 3's id stays.
            freshEmpEntity.updateValue(empPrevManagerMSSelfLookupField.getFormCompId(), Collections.singletonList(emp1RelFreshEntity.getValue(empRecordLinkIdField.getFormCompId())));
            freshEmpEntity.updateValue(empPrevManagerMSSelfLookupField.getFormCompId(), Collections.singletonList(emp2RelFreshEntity.getValue(empRecordLinkIdField.getFormCompId())));
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
            dataManager.insert(freshEmpEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            // Only the manager's record link id is read through the path.
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()),empRecordLinkIdField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            // All three inserted employees are expected, in the order they were inserted.
            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(emp1RelFreshEntity);
            expectedEntities.add(emp2RelFreshEntity);
            expectedEntities.add(freshEmpEntity);
            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    //Multiple Record Tests

    @Test
    public void insertBasicFieldMultipleRecordInsertTest() throws Exception {

        // Inserts two employees with ids and names through separate insert calls and compares both
        // rows.
        try(DataManager dataManager = new DataManager()) {

            Entity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1FreshEntity.updateValue(empIdField.getFormCompId(), 1L);
            emp1FreshEntity.updateValue(empNameField.getFormCompId(), "Employee1");
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity,empZCForm);

            Entity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp2FreshEntity.updateValue(empIdField.getFormCompId(), 2L);
            emp2FreshEntity.updateValue(empNameField.getFormCompId(), "Employee2");
            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity,empZCForm);

            // Both entities are fully prepared before either insert. The inserts are then made in
            // id order, and the expected list follows the same order.
            dataManager.insert(emp1FreshEntity);
            dataManager.insert(emp2FreshEntity);

            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(emp1FreshEntity);
            expectedEntities.add(emp2FreshEntity);

            RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
            recordQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(),empNameField.getFormCompId()));
            recordQuery.setDBSortOrder(true);
            // This compare overload also takes the component ids of the id and name fields. The
            // other tests call the two-argument form.
            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, recordQuery, empIdField.getFormCompId(), empNameField.getFormCompId()));


            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Inserts two employees with different addresses. The second has no postal code, so one row
     * holds a postal code and one does not.
     */
    @Test
    public void insertCompositeFieldMultipleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            Entity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1FreshEntity.updateValue(empIdField.getFormCompId(), 1L);
            emp1FreshEntity.updateValue(empAddressLine1Field.getFormCompId(), "AddressLine1");
            emp1FreshEntity.updateValue(empAddressLine2Field.getFormCompId(), "AddressLine2");
            emp1FreshEntity.updateValue(empAddressCityField.getFormCompId(), "Chennai");
            emp1FreshEntity.updateValue(empAddressStateField.getFormCompId(), "TamilNadu");
            emp1FreshEntity.updateValue(empAddressPostalCodeField.getFormCompId(), "600028");
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity,empZCForm);

            Entity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp2FreshEntity.updateValue(empIdField.getFormCompId(), 2L);
            emp2FreshEntity.updateValue(empAddressLine1Field.getFormCompId(), "AddressLine21");
            emp2FreshEntity.updateValue(empAddressLine2Field.getFormCompId(), "AddressLine22");
            emp2FreshEntity.updateValue(empAddressCityField.getFormCompId(), "Bangalore");
            emp2FreshEntity.updateValue(empAddressStateField.getFormCompId(), "Karnataka");
            // The second employee skips the postal code, so the two rows differ in which address
            // parts are set.
            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity,empZCForm);
            dataManager.insert(emp1FreshEntity);
            dataManager.insert(emp2FreshEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(),empAddressLine1Field.getFormCompId(),empAddressLine1Field.getFormCompId(),empAddressCityField.getFormCompId(),empAddressStateField.getFormCompId(),empAddressCountryField.getFormCompId(),empAddressPostalCodeField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(emp1FreshEntity);
            expectedEntities.add(emp2FreshEntity);
            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Inserts three employees with a three-option, a two-option and an unset expertise field. They
     * are inserted in the order 2, 1, 3.
     */
    @Test
    public void insertUserDefinedMSMultipleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            Entity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1FreshEntity.updateValue(empIdField.getFormCompId(), 1L);
            List<String> emp1Values = new ArrayList<>();
            emp1Values.add("C");
            emp1Values.add("JAVA");
            emp1Values.add("Data Analytics");
            emp1FreshEntity.updateValue(empExpertiseMSField.getFormCompId(), emp1Values);
            // Employee 1 gets three options, and employee 2 gets two of the same options in a
            // different order.
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

            Entity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp2FreshEntity.updateValue(empIdField.getFormCompId(), 2L);
            List<String> emp2Values = new ArrayList<>();
            emp2Values.add("Data Analytics");
            emp2Values.add("JAVA");
            emp2FreshEntity.updateValue(empExpertiseMSField.getFormCompId(), emp2Values);
            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empZCForm);

            Entity emp3FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp3FreshEntity.updateValue(empIdField.getFormCompId(), 3L);
            // Employee 3 never has expertise set, so the compare also covers a row with an empty
            // multi-select.
            DelugeLayerTestUtil.fillRecordStatus(emp3FreshEntity, empZCForm);

            // The insert order is deliberately not id order, and the expected list below repeats
            // exactly this order.
            dataManager.insert(emp2FreshEntity);
            dataManager.insert(emp1FreshEntity);
            dataManager.insert(emp3FreshEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(),empExpertiseMSField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            // The expected list is 2, 1, 3, matching the inserts, not the employee ids.
            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(emp2FreshEntity);
            expectedEntities.add(emp1FreshEntity);
            expectedEntities.add(emp3FreshEntity);

            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Two employees, each linked to its own unsaved department. Only the employees are inserted.
     */
    @Test
    public void insertSSLookupMultipleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            Entity dept1FreshEntity = dataManager.getNewEntity(deptZCForm.getFormId());
            dept1FreshEntity.updateValue(deptIdField.getFormCompId(), 1L);
            dept1FreshEntity.updateValue(deptNameField.getFormCompId(), "Cse");
            DelugeLayerTestUtil.fillRecordStatus(dept1FreshEntity,deptZCForm);

            Entity dept2FreshEntity = dataManager.getNewEntity(deptZCForm.getFormId());
            dept2FreshEntity.updateValue(deptIdField.getFormCompId(), 2L);
            dept2FreshEntity.updateValue(deptNameField.getFormCompId(), "Eee");
            DelugeLayerTestUtil.fillRecordStatus(dept2FreshEntity,deptZCForm);

            Entity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1FreshEntity.updateValue(empIdField.getFormCompId(), 1L);
            // Each employee carries a different department Entity, so each insert must store a
            // separate department.
            emp1FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(), dept1FreshEntity);
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

            Entity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp2FreshEntity.updateValue(empIdField.getFormCompId(), 2L);
            emp2FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(), dept2FreshEntity);
            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empZCForm);

            // Both departments reach storage only through these two employee inserts.
            dataManager.insert(emp1FreshEntity);
            dataManager.insert(emp2FreshEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()),deptIdField.getFormCompId(),deptNameField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(emp1FreshEntity);
            expectedEntities.add(emp2FreshEntity);

            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Two persisted departments and three employees, where employees 2 and 3 both point to the
     * second department.
     */
    @Test
    public void insertSSLookupPersistedRelRecMultipleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            Entity dept1FreshEntity = dataManager.getNewEntity(deptZCForm.getFormId());
            dept1FreshEntity.updateValue(deptIdField.getFormCompId(), 1L);
            dept1FreshEntity.updateValue(deptNameField.getFormCompId(), "Cse");
            DelugeLayerTestUtil.fillRecordStatus(dept1FreshEntity, deptZCForm);
            dataManager.insert(dept1FreshEntity);

            Entity dept2FreshEntity = dataManager.getNewEntity(deptZCForm.getFormId());
            dept2FreshEntity.updateValue(deptIdField.getFormCompId(), 2L);
            dept2FreshEntity.updateValue(deptNameField.getFormCompId(), "Eee");
            DelugeLayerTestUtil.fillRecordStatus(dept2FreshEntity, deptZCForm);
            dataManager.insert(dept2FreshEntity);

            Entity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1FreshEntity.updateValue(empIdField.getFormCompId(), 1L);
            emp1FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(), dept1FreshEntity);
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

            Entity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp2FreshEntity.updateValue(empIdField.getFormCompId(), 2L);
            emp2FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(), dept2FreshEntity);
            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empZCForm);

            // Employee 3 reuses the department already linked from employee 2, so two employee
            // rows share one persisted department.
            Entity emp3FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp3FreshEntity.updateValue(empIdField.getFormCompId(), 3L);
            // The same Entity object is set on two different employees.
            emp3FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(), dept2FreshEntity);
            DelugeLayerTestUtil.fillRecordStatus(emp3FreshEntity, empZCForm);

            dataManager.insert(emp1FreshEntity);
            dataManager.insert(emp2FreshEntity);
            dataManager.insert(emp3FreshEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()),deptIdField.getFormCompId(),deptNameField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(emp1FreshEntity);
            expectedEntities.add(emp2FreshEntity);
            expectedEntities.add(emp3FreshEntity);

            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Same shape as insertSSLookupPersistedRelRecMultipleRecordTest, but each lookup holds a
     * department's record link id instead of the Entity.
     */
    @Test
    public void insertSSLookupUsingRecLinkIdMultipleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            Entity dept1FreshEntity = dataManager.getNewEntity(deptZCForm.getFormId());
            dept1FreshEntity.updateValue(deptIdField.getFormCompId(), 1L);
            dept1FreshEntity.updateValue(deptNameField.getFormCompId(), "Cse");
            DelugeLayerTestUtil.fillRecordStatus(dept1FreshEntity,deptZCForm);
            dataManager.insert(dept1FreshEntity);

            Entity dept2FreshEntity = dataManager.getNewEntity(deptZCForm.getFormId());
            dept2FreshEntity.updateValue(deptIdField.getFormCompId(), 2L);
            dept2FreshEntity.updateValue(deptNameField.getFormCompId(), "Eee");
            DelugeLayerTestUtil.fillRecordStatus(dept2FreshEntity,deptZCForm);
            dataManager.insert(dept2FreshEntity);

            Entity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1FreshEntity.updateValue(empIdField.getFormCompId(), 1L);
            // Each id is read from a department entity after that department's insert.
            emp1FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(), dept1FreshEntity.getValue(deptRecordLinkIdField.getFormCompId()));
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

            Entity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp2FreshEntity.updateValue(empIdField.getFormCompId(), 2L);
            emp2FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(), dept2FreshEntity.getValue(deptRecordLinkIdField.getFormCompId()));
            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empZCForm);

            // Employee 3 takes the second department's id, just like employee 2.
            Entity emp3FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp3FreshEntity.updateValue(empIdField.getFormCompId(), 3L);
            emp3FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(), dept2FreshEntity.getValue(deptRecordLinkIdField.getFormCompId()));
            DelugeLayerTestUtil.fillRecordStatus(emp3FreshEntity, empZCForm);

            dataManager.insert(emp1FreshEntity);
            dataManager.insert(emp2FreshEntity);
            dataManager.insert(emp3FreshEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()),deptRecordLinkIdField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(emp1FreshEntity);
            expectedEntities.add(emp2FreshEntity);
            expectedEntities.add(emp3FreshEntity);

            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Inserts one employee with the nationality "NRI" and checks it with the same steps as
     * insertUserDefinedSSSingleRecordTest.
     */
    @Test
    public void insertUserDefinedSSMultipleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            Entity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 1L);
            freshEmpEntity.updateValue(empNationalitySSField.getFormCompId(), "NRI");
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
            dataManager.insert(freshEmpEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(),empNationalitySSField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(freshEmpEntity);

            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Employee 1 links to two unsaved certifications and employee 2 to a third. The read query
     * selects the lookup field itself instead of going through a relationship path.
     */
    @Test
    public void insertMSLookupMultipleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            Entity cert1FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert1FreshEntity.updateValue(courseCodeField.getFormCompId(), 1L);
            cert1FreshEntity.updateValue(certificationNameField.getFormCompId(), "OCA");
            DelugeLayerTestUtil.fillRecordStatus(cert1FreshEntity, certZCForm);

            Entity cert2FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert2FreshEntity.updateValue(courseCodeField.getFormCompId(), 2L);
            cert2FreshEntity.updateValue(certificationNameField.getFormCompId(), "OCAJP");
            DelugeLayerTestUtil.fillRecordStatus(cert2FreshEntity, certZCForm);

            Entity cert3FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert3FreshEntity.updateValue(courseCodeField.getFormCompId(), 3L);
            cert3FreshEntity.updateValue(certificationNameField.getFormCompId(), "Spring Professional");
            DelugeLayerTestUtil.fillRecordStatus(cert3FreshEntity, certZCForm);

            Entity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1FreshEntity.updateValue(empIdField.getFormCompId(), 1L);
            // Arrays.asList passes both certifications in one updateValue call, rather than using
            // updateValue and then addValue.
            emp1FreshEntity.updateValue(empCertificationsMSLookupField.getFormCompId(), Arrays.asList(cert1FreshEntity,cert2FreshEntity));
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity,empZCForm);

            Entity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp2FreshEntity.updateValue(empIdField.getFormCompId(), 2L);
            // Employee 2 gets a one-element list holding the third certification.
            emp2FreshEntity.updateValue(empCertificationsMSLookupField.getFormCompId(), Collections.singletonList(cert3FreshEntity));
            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity,empZCForm);

            dataManager.insert(emp1FreshEntity);
            dataManager.insert(emp2FreshEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            // Unlike the single-record lookup tests, this query selects the lookup field directly,
            // with no RelationshipPath to the certification fields.
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(),empCertificationsMSLookupField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(emp1FreshEntity);
            expectedEntities.add(emp2FreshEntity);

            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Inserts three certifications and links employees 1 and 2 to them by Entity. Employee 3 is
     * linked to every certification a FetchSet query returns, using their record link ids.
     */
    @Test
    public void insertMSLookupRelRecordMultipleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            Entity cert1FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert1FreshEntity.updateValue(courseCodeField.getFormCompId(), 1L);
            cert1FreshEntity.updateValue(certificationNameField.getFormCompId(), "OCA");
            DelugeLayerTestUtil.fillRecordStatus(cert1FreshEntity,certZCForm);

            Entity cert2FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert2FreshEntity.updateValue(courseCodeField.getFormCompId(), 2L);
            cert2FreshEntity.updateValue(certificationNameField.getFormCompId(), "OCAJP");
            DelugeLayerTestUtil.fillRecordStatus(cert2FreshEntity,certZCForm);

            Entity cert3FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert3FreshEntity.updateValue(courseCodeField.getFormCompId(), 3L);
            cert3FreshEntity.updateValue(certificationNameField.getFormCompId(), "Spring Professional");
            DelugeLayerTestUtil.fillRecordStatus(cert3FreshEntity,certZCForm);

            // All three certifications are inserted before any employee, so the FetchSet below can
            // find them.
            dataManager.insert(cert1FreshEntity);
            dataManager.insert(cert2FreshEntity);
            dataManager.insert(cert3FreshEntity);

            Entity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1FreshEntity.updateValue(empIdField.getFormCompId(), 1L);
            emp1FreshEntity.updateValue(empCertificationsMSLookupField.getFormCompId(), Arrays.asList(cert1FreshEntity,cert2FreshEntity));
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity,empZCForm);

            Entity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp2FreshEntity.updateValue(empIdField.getFormCompId(), 2L);
            emp2FreshEntity.updateValue(empCertificationsMSLookupField.getFormCompId(), Collections.singletonList(cert3FreshEntity));
            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity,empZCForm);

            // One sort field on courseCodeField, passed as the handle itself. It is built before
            // the employee inserts but used only in the FetchSet call.
            SortField[] sortFields = {SortField.getInstance(courseCodeField, true)};

            dataManager.insert(emp1FreshEntity);
            dataManager.insert(emp2FreshEntity);

            // The criteria of course code NOT_EQUAL null matches every certification that has a
            // course code. initializeData emptied the certification form, so only the three
            // inserted above can match.
            FetchSet fs = dataManager.getFetchSet(certZCForm.getFormId(), new FieldCriteria(courseCodeField, null, BasicFieldOperator.NOT_EQUAL), sortFields, 5);
            // Each fetched certification entity carries only the course code and record link id
            // fields, which is all the loop reads.
            EntitySet entitySet = dataManager.getEntitySet(fs, Collections.singletonList(FormFieldSet.getInstance(courseCodeField.getFormCompId(), certificationRecordLinkIdField.getFormCompId())));
            Iterator<Optional<Entity>> iterator = entitySet.getEntities();
            Entity emp3FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp3FreshEntity.updateValue(empIdField.getFormCompId(), 3L);
            List<Object> recordLinkIds = new ArrayList<>();
            // Collects the record link id of each fetched certification, in the order the entity
            // set returns them.
            while(iterator.hasNext()) {
                // Optional.get throws NoSuchElementException if the iterator returns an empty
                // Optional.
                Entity entity = iterator.next().get();
                recordLinkIds.add(entity.getValue(certificationRecordLinkIdField.getFormCompId()));
                // Each fetched entity is closed once its id is copied out, and the set is closed
                // after the loop, before the ids are used.
                entity.close();
            }
            // The ids in recordLinkIds are plain values copied from the entities, so they are
            // still usable after the set is closed.
            entitySet.close();
            // addValues adds the whole collected list in one call, leaving employee 3 linked to
            // every fetched certification.
            emp3FreshEntity.addValues(empCertificationsMSLookupField.getFormCompId(), recordLinkIds);
            DelugeLayerTestUtil.fillRecordStatus(emp3FreshEntity, empZCForm);

            // Employee 3 is inserted after employees 1 and 2, and the expected list keeps that
            // order.
            dataManager.insert(emp3FreshEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(),empCertificationsMSLookupField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(emp1FreshEntity);
            expectedEntities.add(emp2FreshEntity);
            // Employee 3's expected entity holds the record link ids added through addValues,
            // while employees 1 and 2 hold Entity objects.
            expectedEntities.add(emp3FreshEntity);
            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Same as insertMSLookupRelRecordMultipleRecordTest, except employees 1 and 2 also receive
     * record link ids rather than Entity objects.
     */
    @Test
    public void insertMSLookupUsingRecordLinkIdMultipleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            Entity cert1FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert1FreshEntity.updateValue(courseCodeField.getFormCompId(), 1L);
            cert1FreshEntity.updateValue(certificationNameField.getFormCompId(), "OCA");
            DelugeLayerTestUtil.fillRecordStatus(cert1FreshEntity,certZCForm);

            Entity cert2FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert2FreshEntity.updateValue(courseCodeField.getFormCompId(), 2L);
            cert2FreshEntity.updateValue(certificationNameField.getFormCompId(), "OCAJP");
            DelugeLayerTestUtil.fillRecordStatus(cert2FreshEntity,certZCForm);

            Entity cert3FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
            cert3FreshEntity.updateValue(courseCodeField.getFormCompId(), 3L);
            cert3FreshEntity.updateValue(certificationNameField.getFormCompId(), "Spring Professional");
            DelugeLayerTestUtil.fillRecordStatus(cert3FreshEntity,certZCForm);

            dataManager.insert(cert1FreshEntity);
            dataManager.insert(cert2FreshEntity);
            dataManager.insert(cert3FreshEntity);

            Entity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1FreshEntity.updateValue(empIdField.getFormCompId(), 1L);
            // Both record link ids are read from the inserted certifications and passed together
            // through Arrays.asList.
            emp1FreshEntity.updateValue(empCertificationsMSLookupField.getFormCompId(), Arrays.asList(cert1FreshEntity.getValue(certificationRecordLinkIdField.getFormCompId()),cert2FreshEntity.getValue(certificationRecordLinkIdField.getFormCompId())));
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity,empZCForm);

            Entity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp2FreshEntity.updateValue(empIdField.getFormCompId(), 2L);
            emp2FreshEntity.updateValue(empCertificationsMSLookupField.getFormCompId(), Collections.singletonList(cert3FreshEntity.getValue(certificationRecordLinkIdField.getFormCompId())));
            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity,empZCForm);

            SortField[] sortFields = {SortField.getInstance(courseCodeField, true)};

            dataManager.insert(emp1FreshEntity);
            dataManager.insert(emp2FreshEntity);
            // The same FetchSet as in the previous test: certifications with a course code, sorted
            // by course code.
            FetchSet fs = dataManager.getFetchSet(certZCForm.getFormId(), new FieldCriteria(courseCodeField, null, BasicFieldOperator.NOT_EQUAL), sortFields, 5);
            EntitySet entitySet = dataManager.getEntitySet(fs, Collections.singletonList(FormFieldSet.getInstance(courseCodeField.getFormCompId(), certificationRecordLinkIdField.getFormCompId())));
            Iterator<Optional<Entity>> iterator = entitySet.getEntities();
            Entity emp3FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp3FreshEntity.updateValue(empIdField.getFormCompId(), 3L);
            List<Object> entities = new ArrayList<>();
            while(iterator.hasNext()) {
                Entity entity = iterator.next().get();
                // The list is named entities but holds record link id values, not Entity objects.
                entities.add(entity.getValue(certificationRecordLinkIdField.getFormCompId()));
                entity.close();
            }
            entitySet.close();
            // Employee 3 is linked to every certification the fetch returned, through their record
            // link ids.
            emp3FreshEntity.addValues(empCertificationsMSLookupField.getFormCompId(), entities);
            DelugeLayerTestUtil.fillRecordStatus(emp3FreshEntity, empZCForm);

            dataManager.insert(emp3FreshEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(),empCertificationsMSLookupField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(emp1FreshEntity);
            expectedEntities.add(emp2FreshEntity);
            expectedEntities.add(emp3FreshEntity);
            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Would insert employee 2 with an inline personal-details subform row carrying a blood group,
     * then read it back through the subform path.
     */
    @Ignore("Ignored as modified or added user is of varchar type in subform")
    @Test
    public void insertInlineSubFormMultipleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            // The subform row is built against personalDetailsZCForm, like in
            // insertSubFormSingleRecordTest.
            Entity freshPersonalDetailsEntity = dataManager.getNewEntity(personalDetailsZCForm.getFormId());
            freshPersonalDetailsEntity.updateValue(personalDetailsSubFormBloodGroupField.getFormCompId(), "O+");
            DelugeLayerTestUtil.fillRecordStatus(freshPersonalDetailsEntity, personalDetailsZCForm);

            Entity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 2L);
            // The inline subform value is one Entity, not a list.
            freshEmpEntity.updateValue(empPersonalDetailsSubFormField.getFormCompId(), freshPersonalDetailsEntity);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
            dataManager.insert(freshEmpEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empPersonalDetailsSubFormField.getFormCompId()),personalDetailsSubFormBloodGroupField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(freshEmpEntity);

            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Inserts an employee whose emergency contact subform holds one row with a name. It then reads
     * that name back through the subform path.
     */
    @Test
    public void insertSubFormMultipleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            Entity freshEmergencyContactEntity = dataManager.getNewEntity(emergencyContactZCForm.getFormId());
            // The emergency contact row is created from its own form, not from a referenced form
            // found through the employee field.
            freshEmergencyContactEntity.updateValue(emergencyContactNameField.getFormCompId(), "Emergency Test Contact Name");
            DelugeLayerTestUtil.fillRecordStatus(freshEmergencyContactEntity, emergencyContactZCForm);

            Entity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            // The subform takes a list of row entities, here a one-element list.
            freshEmpEntity.updateValue(empEmergencyContactSubFormField.getFormCompId(), Collections.singletonList(freshEmergencyContactEntity));
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
            // The id is set after fillRecordStatus but before insert, so it is still part of what
            // insert writes.
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 2L);
            dataManager.insert(freshEmpEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            // The query selects only the contact name through the subform path, with no top-level
            // employee field.
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()),emergencyContactNameField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(freshEmpEntity);

            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Links one employee to an unsaved designation through the bidirectional lookup. It reads back
     * both the lookup field and the designation's id and name.
     */
    @Test
    public void insertBidirectionalMultipleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {
            Entity freshDesignationEntity = dataManager.getNewEntity(designationZCForm.getFormId());
            freshDesignationEntity.updateValue(designationIdField.getFormCompId(), 1L);
            freshDesignationEntity.updateValue(designationNameField.getFormCompId(), "Desg1");
            DelugeLayerTestUtil.fillRecordStatus(freshDesignationEntity, designationZCForm);

            Entity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 1L);
            freshEmpEntity.updateValue(empDesignationBidirectionalLookupField.getFormCompId(), freshDesignationEntity);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
            dataManager.insert(freshEmpEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            // Besides the id, this set selects the bidirectional lookup field itself, which
            // insertBidirectionalSingleRecordTest does not select.
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(),empDesignationBidirectionalLookupField.getFormCompId()));
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empDesignationBidirectionalLookupField.getFormCompId()),designationIdField.getFormCompId(),designationNameField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(freshEmpEntity);

            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Employee 1 names employee 2 as current manager, with the manager only created in memory.
     * Only employee 1 is inserted.
     */
    @Test
    public void insertSSSelfLookupMultipleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            // The manager takes id 2 and the referencing employee id 1, the reverse of
            // insertSSSelfLookupSingleRecordTest.
            Entity empSelfRelRecord = dataManager.getNewEntity(empZCForm.getFormId());
            empSelfRelRecord.updateValue(empIdField.getFormCompId(), 2L);
            DelugeLayerTestUtil.fillRecordStatus(empSelfRelRecord,empZCForm);
            Entity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 1L);
            // The manager reaches storage only through this lookup when employee 1 is inserted.
            freshEmpEntity.updateValue(empCurrManagerSSSelfLookupField.getFormCompId(), empSelfRelRecord);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
            dataManager.insert(freshEmpEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()),empIdField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            List<Entity> expectedEntities = new ArrayList<>();
            // The inserted employee comes first in the list, and the manager reached through its
            // lookup comes second.
            expectedEntities.add(freshEmpEntity);
            expectedEntities.add(empSelfRelRecord);

            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Two employees, 2 and 6, each get a list of previous managers built with updateValue then
     * addValue. Employee 6 also lists itself. Only employees 2 and 6 are inserted.
     */
    @Test
    public void insertMSSelfLookupMultipleRecordTest() throws Exception {

        try(DataManager dataManager = new DataManager()) {

            Entity emp1RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp1RelFreshEntity.updateValue(empIdField.getFormCompId(), 1L);
            DelugeLayerTestUtil.fillRecordStatus(emp1RelFreshEntity,empZCForm);

            Entity emp3RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp3RelFreshEntity.updateValue(empIdField.getFormCompId(), 3L);
            DelugeLayerTestUtil.fillRecordStatus(emp3RelFreshEntity,empZCForm);

            Entity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp2FreshEntity.updateValue(empIdField.getFormCompId(), 2L);
            // Starts employee 2's list with employee 1.
            emp2FreshEntity.updateValue(empPrevManagerMSSelfLookupField.getFormCompId(), Collections.singletonList(emp1RelFreshEntity));
            // addValue appends employee 3, so employee 2 keeps both managers, unlike the
            // self-lookup tests that call updateValue twice.
            emp2FreshEntity.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), emp3RelFreshEntity);
            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empZCForm);

            Entity emp4RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp4RelFreshEntity.updateValue(empIdField.getFormCompId(), 4L);
            DelugeLayerTestUtil.fillRecordStatus(emp4RelFreshEntity,empZCForm);

            Entity emp5RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp5RelFreshEntity.updateValue(empIdField.getFormCompId(), 5L);
            DelugeLayerTestUtil.fillRecordStatus(emp5RelFreshEntity,empZCForm);

            Entity emp6FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
            emp6FreshEntity.updateValue(empIdField.getFormCompId(), 6L);
            emp6FreshEntity.updateValue(empPrevManagerMSSelfLookupField.getFormCompId(), Collections.singletonList(emp4RelFreshEntity));
            emp6FreshEntity.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), emp5RelFreshEntity);
            // Employee 6 appends itself to its own previous-manager list, so this insert stores a
            // record that refers to itself.
            emp6FreshEntity.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), emp6FreshEntity);
            DelugeLayerTestUtil.fillRecordStatus(emp6FreshEntity, empZCForm);

            // Only these two inserts run. Employees 1, 3, 4 and 5 are stored only through the
            // lookups.
            dataManager.insert(emp2FreshEntity);
            dataManager.insert(emp6FreshEntity);

            RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
            readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(),empPrevManagerMSSelfLookupField.getFormCompId()));
            readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()),empIdField.getFormCompId()));
            readQuery.setDBSortOrder(true);

            // Each inserted employee is followed by the managers it lists, in the order they were
            // added. Employee 6 appears once, even though it is also in its own list.
            List<Entity> expectedEntities = new ArrayList<>();
            expectedEntities.add(emp2FreshEntity);
            expectedEntities.add(emp1RelFreshEntity);
            expectedEntities.add(emp3RelFreshEntity);
            expectedEntities.add(emp6FreshEntity);
            expectedEntities.add(emp4RelFreshEntity);
            expectedEntities.add(emp5RelFreshEntity);
            Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }
}

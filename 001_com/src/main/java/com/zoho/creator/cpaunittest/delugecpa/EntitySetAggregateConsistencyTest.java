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

/**
 * Checks that aggregate results seen through a DataManager agree with those of the
 * QueryManager after entities are updated or inserted.
 */
public class EntitySetAggregateConsistencyTest {

    /**
     * The static form handles and fields are filled once in initialize and shared by all tests.
     */
    private static DelugeCPATestApp.EmployeeForm employeeForm;

    private static FormField empRecordLinkIdField;

    private static FormField empIdField, empNickNameField, empAddressLine1Field, empAddressCityField, empNationalityField, empWorkLocationField, 
                             empPhoneNoField, empSalaryField, empExpertiseMSField, empDeptSSLookupField, empCertMSLookupField, empPersonalDetailsInlineSubformField, empPersonalDetailsInlineSubFormBloodGroupField,
                             empDesgBidirectionalLookupField, empEmergencyContactSubFormField,empIncentivePercentageField,empCTCField;

    private static DelugeCPATestApp.DepartmentForm departmentForm;

    private static FormField deptRecordLinkIdField, deptIdField, deptNameField;

    private static DelugeCPATestApp.CertificationsForm certificationsForm;

    private static FormField certRecordLinkIdField, certCourseCodeField, certNameField;

    private static DelugeCPATestApp.DesignationForm designationForm;

    private static FormField desgRecordLinkIdField, desgIdField, desgNameField, desgEmpEmployeeIdField;

    private static DelugeCPATestApp.EmergencyContactForm emergencyContactForm;

    private static FormField emergencyContactRecordLinkId, emerContactNameField, emerContactphoneNumberField;

    private static ZCForm empForm, empPersonalDetailsInlineSubform, deptForm, certForm, desgForm, emerForm;

    private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

    /**
     * The same ids, 101 to 110, are used for both the department and the designation records.
     */
    List<Long> idsList = new ArrayList<Long>(Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L,
            107L, 108L, 109L, 110L));

    List<String> departmentNamesList = new ArrayList<String>(Arrays.asList("General", "Marketing", "Finance",
            "Operations", "Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));

    List<Long> courseCodeList = new ArrayList<Long>(Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L,
            1008L, 1009L, 1010L));

    List<String> certificationNamesList = new ArrayList<String>(Arrays.asList("OCP", "PMP", "Cloudera",
            "AWS solution Architect", "Google Certified Professional Cloud Architect", "ITIL Foundation",
            "Citrix Certified Associate", "OCAJP", "Spring Professional Certification", "Project Management Professional"));

    /**
     * The blood groups repeat, with O+ and B+ each appearing twice, so these values are not unique
     * per employee.
     */
    List<String> bloodGroupList = new ArrayList<String>(Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+",
            "A+", "A-", "B+"));

    List<String> designationNamesList = new ArrayList<String>(Arrays.asList("PAT", "PA", "Associate", "Senior Associate",
            "Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO"));

    List<Long> deptIdsList = new ArrayList<Long>();

    @BeforeAll
    public static void initialize() throws Exception {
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
        empForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
        deptForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
        certForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
        desgForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
        emerForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
        // The inline subform is reached through the employee form's field. Its blood group field
        // id must come from that subform, not from the employee form.
        empPersonalDetailsInlineSubform = 
                empForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
        empPersonalDetailsInlineSubFormBloodGroupField = 
                FormField.getInstance(empPersonalDetailsInlineSubform
                        .getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
        // The app link name is set once for the whole class and removed in the AfterAll method
        // below.
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");
    }

    @AfterAll
    public static void removeAppLinkName() {
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
    }

    @BeforeEach
    public void initializeData() throws Exception {
        //Clean up all sets to avoid conflict with other tests
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        // A NOT_EQUAL null criteria on the record link id matches every stored record, so each
        // form is emptied before seeding. Counts then start from exactly the ten records built
        // below.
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
        RecordSet wr = RecordSet.getInstance(empForm.getFormId());
        // Ten iterations index every seed list by i, so each list needs at least ten entries or
        // get() throws IndexOutOfBoundsException.
        for (int i = 0; i < 10; i++) {
            Record deptRelRecord = Record.getInstance(deptForm.getFormId());
            deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
            deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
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
            // Employee ids run from 1 to 10, which is what the BETWEEN 1..10 criteria in the tests
            // is built to cover.
            baseEmpRecord.set(empIdField.getFormCompId(), i + 1L);
            baseEmpRecord.set(empNickNameField.getFormCompId(), "Person" + (i + 1));
            baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 " + (i + 1));
            baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City " + (i + 1));
            baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
            baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
            baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
            // Salaries fall by 1000 per employee, from 25000 for employee 1 down to 16000 for
            // employee 10.
            long salary = 25000L - i * 1000;
            baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
            baseEmpRecord.set(empExpertiseMSField.getFormCompId(), "JAVA");
            baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
            baseEmpRecord.set(empCertMSLookupField.getFormCompId(), certRelRecord);
            baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);
            // Long arithmetic with the division last. Since salary is a multiple of 1000, the
            // result is exact: 25000 gives 100, and 16000 gives 64.
            long incentive = salary * 4 /1000;
            baseEmpRecord.set(empIncentivePercentageField.getFormCompId(), new BigDecimal(incentive));
            Record subFormRelRecord = Record.getInstance(emerForm.getFormId());
            subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i + 1));
            subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");
            DelugeLayerTestUtil.fillRecordStatus(subFormRelRecord, emerForm);
            baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), subFormRelRecord);
            Record inlineSubFormRelRecord = Record.getInstance(empPersonalDetailsInlineSubform.getFormId());
            inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(),
                    bloodGroupList.get(i));
            // The inline subform row gets its Record_Status component found by label and set to 0L
            // directly, rather than through fillRecordStatus.
            inlineSubFormRelRecord.set(empPersonalDetailsInlineSubform
                    .getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
            baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), inlineSubFormRelRecord);
            wr.addRecord(baseEmpRecord);
        }
        // All ten employees are persisted in one call, with their lookup and subform records set
        // on them inside the loop.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
        //Collecting record ids of dept form for later use
        FieldCriteria fieldCriteriaDept =
                new FieldCriteria(deptIdField, new Long[] { 100L, 120L }, BasicFieldOperator.BETWEEN);
        SortField[] sortFieldsDept = { SortField.getInstance(deptIdField, true) };
        List<FormFieldSet> deptFormFieldSets = new ArrayList<FormFieldSet>();
        deptFormFieldSets.add(FormFieldSet.getInstance(new Long[] { deptIdField.getFormCompId() }));
        RecordSet wrsDept =
                DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept,
                        sortFieldsDept, Range.getInstance(1, 10));
        Iterator<Optional<Record>> deptRecIditerator = wrsDept.getRecords();
        while (deptRecIditerator.hasNext()) {
            Optional<Record> optionalRecord = deptRecIditerator.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                // deptIdsList is an instance field. Under JUnit's default per-method lifecycle it
                // starts empty for every test and ends up holding the ten link ids in department
                // id order.
                deptIdsList.add((Long) record.getValue(departmentForm.deptRecordLinkId.getId()));
            }
        }
        // The transaction begins only after the seed data is persisted and the department ids are
        // collected, so that setup is not part of the transaction the test works in.
        delugeTransactionUtil.beginTransaction();
    }

    @AfterEach
    public void endTransaction() throws Exception {
        // This closes the transaction opened in initializeData after every test.
        delugeTransactionUtil.endTransaction();
    }

    @Test
    public void checkNumberFieldCountAfterUpdateInES() throws Exception {
        // The new id 11 lies outside the BETWEEN 1..10 criteria used below, so the updated
        // employee leaves the filtered set and its COUNT changes. Both the DataManager and the
        // QueryManager aggregates must report that same change.
        Long newValue = 11L;
        //Sets expected value
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
        try (DataManager manager = new DataManager()) {
            //query criteria
            FieldCriteria fieldCriteria =
                    new FieldCriteria(empIdField, new Long[] { 1L, 10L }, BasicFieldOperator.BETWEEN);
            // Ascending record link id order makes the first entity taken below the one with the
            // lowest link id.
            SortField[] sortFields = { SortField.getInstance(empRecordLinkIdField, true) };
            List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
            formFieldSets.add(FormFieldSet.getInstance(new Long[] { empRecordLinkIdField.getFormCompId() }));
            //Getting FetchSet
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
            //Getting EntitySet
            try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
                    DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);) {
                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        //First entity is fetched and updated
                        try (DelugeEntity employeeEntityToUpdate = optionalEntity.get();) {
                            // The link id is read before the update and serves as the key of the
                            // expected value, so the comparison can find the same record in the
                            // other entity set.
                            expectedValues.put((Long) employeeEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId()),
                                    FormField.getInstance(empIdField.getFormCompId()), newValue);
                            employeeEntityToUpdate.setValue(empIdField.getFormCompId(), newValue);
                        }
                    }
                }
                // The comparison runs after the update, against the separately fetched entity set.
                DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(),
                        expectedValues);
                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null,
                        fieldCriteria, AggregateField.Operation.COUNT);
                // The same aggregate query runs through the DataManager and through the
                // QueryManager, and the two results must agree.
                Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
                        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
                //Marks the transaction as committable
                TestTransactionUtil.IS_COMMITTABLE.set(true);
            }
        }
    }

    @Test
    public void checkNumberFieldCountAfterInsertInES() throws Exception {
        try (DataManager manager = new DataManager()) {
            //query criteria
            FieldCriteria fieldCriteria =
                    new FieldCriteria(empIdField, new Long[] { 1L, 10L }, BasicFieldOperator.BETWEEN);
            // Id 11 is outside the BETWEEN 1..10 criteria, so the inserted entity must not be
            // counted. Both aggregates should still report the ten seeded employees.
            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 11L);
            freshEmpEntity.setValue(empNickNameField.getFormCompId(), "Person11");
            // The record status is filled before insert, as it is for every seeded record.
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            //Inserts the new entity
            manager.insert(freshEmpEntity);
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null,
                    fieldCriteria, AggregateField.Operation.COUNT);
            Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
                    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
            // This is set only after the assertion passes, as in the update test.
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

}

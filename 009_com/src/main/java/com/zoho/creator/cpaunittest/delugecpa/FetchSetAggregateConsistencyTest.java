/*
 * Checks that aggregates computed by DataManager over a FetchSet of employee records equal the
 * values QueryManager returns for an AggregateQuery built from the same criteria. A class-level
 * setup resolves FormField handles and ZCForm metadata once into static fields. A per-test setup
 * clears the employee, department, certification, designation and emergency contact forms, seeds
 * ten employees with linked related rows, persists them in one call, and reads certification and
 * department record ids back into instance lists. Most tests build criteria, fetch through a
 * DataManager opened in try-with-resources, aggregate one field, run the matching AggregateQuery,
 * and assert that column 1 of the expected result equals the FetchSet result. Two tests instead
 * expect the library's IllegalArgumentException for an unsupported field and operation pair.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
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
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp.CertificationsForm;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp.DepartmentForm;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp.DesignationForm;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp.EmergencyContactForm;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp.EmployeeForm;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.zoho.creator.cpa.operator.BasicFieldOperator.NOT_EQUAL;
import static com.zoho.creator.cpa.util.CPAEnums.DataContext.CPA_UNITTEST;
import static com.zoho.creator.cpaunittest.delugecpa.DelugeLayerTestUtil.fillDefaultValues;
import static com.zoho.creator.cpaunittest.delugecpa.DelugeLayerTestUtil.getAggregateQuery;
import static com.zoho.creator.cpaunittest.delugecpa.DelugeLayerTestUtil.getRecordSet;
import static org.junit.Assert.assertEquals;

/**
 * JUnit 4 runs initialize once before any test and initializeData before every test. The static
 * handles are therefore shared by all tests, while the seeded data and the two id lists are
 * rebuilt each time.
 */
public class FetchSetAggregateConsistencyTest {
    private static EmployeeForm employeeForm;
    private static FormField empRecordLinkIdField; //Field to identify the created employee record rows.
    private static FormField empIdField;
    private static FormField empNameField;
    private static FormField empAddressLine1Field;
    private static FormField empAddressCityField;
    private static FormField empNationalityField;
    private static FormField empWorkLocationField;
    private static FormField empPhoneNoField;
    private static FormField empSalaryField;
    private static FormField empExpertiseMSField;
    /**
     * Single-select lookup to the department form; each seeded employee gets exactly one
     * department record.
     */
    private static FormField empDeptSSLookupField;
    /**
     * Multi-select lookup to the certification form; each seeded employee gets one certification
     * record, and the count and minimum tests filter it with HAS_ANY over ids taken from
     * certIdsList.
     */
    private static FormField empCertMSLookupField;
    /**
     * Inline subform on the employee form; each seeded employee gets one row holding a blood group
     * and a Record_Status of 0.
     */
    private static FormField empPersonalDetailsInlineSubformField;
    /**
     * Blood group field inside the inline subform, resolved in initialize from the subform's own
     * metadata rather than from the employee form.
     */
    private static FormField empPersonalDetailsInlineSubFormBloodGroupField;
    /**
     * Lookup to the designation form; each seeded employee links one designation record built from
     * the same index.
     */
    private static FormField empDesgBidirectionalLookupField;
    private static FormField empEmergencyContactSubFormField;

    private static FormField empIncentivePercentageField; //percentage field
    private static FormField empCTCField;//formula field

    private static DepartmentForm departmentForm;
    private static FormField deptRecordLinkIdField; //Field to identify the created department record rows.
    private static FormField deptIdField;
    private static FormField deptNameField;

    private static CertificationsForm certificationsForm;
    private static FormField certRecordLinkIdField; //Field to identify the created certification record rows.
    private static FormField certCourseCodeField;
    private static FormField certNameField;

    private static DesignationForm designationForm;
    private static FormField desgRecordLinkIdField; //Field to identify the created designation record rows.
    private static FormField desgIdField;
    private static FormField desgNameField;
    private static FormField desgEmpEmployeeIdField;

    private static EmergencyContactForm emergencyContactForm;
    private static FormField emergencyContactRecordLinkId; //Field to identify the created emergency contact record rows.
    private static FormField emerContactNameField;
    private static FormField emerContactphoneNumberField;

    /**
     * ZCForm metadata for the same forms, loaded through CPAImplUtil.MMB; their form ids drive the
     * deletes, record creation and queries below.
     */
    private static ZCForm empForm;
    /**
     * Form referenced by the inline subform field; its form id is used when creating the subform
     * rows.
     */
    private static ZCForm empPersonalDetailsInlineSubform;
    private static ZCForm deptForm;
    private static ZCForm certForm;
    private static ZCForm desgForm;
    private static ZCForm emerForm;


    /**
     * Values 101 to 110, used for both department ids and designation ids, so department i and
     * designation i carry the same numeric id.
     */
    List<Long> idsList = new ArrayList<>(
            Arrays.asList(101l, 102l, 103l, 104l, 105l, 106l, 107l, 108l, 109l, 110l));
    /**
     * Department names, indexed the same way as idsList so that row i pairs id 101 + i with one
     * name.
     */
    List<String> departmentNamesList = new ArrayList<>(
            Arrays.asList("General", "Marketing", "Finance", "Operations", "Sales", "HR","Purchase", "Tech", "Production", "Accounting"));
    /**
     * Course codes 1001 to 1010, all inside the BETWEEN 1000 and 1020 filter that initializeData
     * uses to read the certifications back.
     */
    List<Long> courseCodeList = new ArrayList<>(
            Arrays.asList(1001l, 1002l, 1003l, 1004l, 1005l, 1006l, 1007l, 1008l, 1009l, 1010l));
    List<String> certificationNamesList = new ArrayList<>(
            Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect", "ITIL Foundation", "Citrix Certified Associate", "OCAJP", "Spring Professional Certification", "Project Management Professional"));
    /**
     * One blood group per employee; O+ and B+ each appear twice, so blood group values are not
     * unique across rows.
     */
    List<String> bloodGroupList = new ArrayList<>(
            Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
    /**
     * Designation names paired by index with idsList, the same way as departments.
     */
    List<String> designationNamesList = new ArrayList<>(
            Arrays.asList("PAT", "PA", "Associate", "Senior Associate", "Manager", "Senior Manager", "Associate Director", "Director", "VC","CEO"));
    /**
     * A new test instance is created for each test method, so this list starts empty each time;
     * initializeData fills it with certification record ids in the order given by the course code
     * sort.
     */
    List<Long> certIdsList = new ArrayList<>();
    /**
     * Filled in initializeData with department record ids in the order given by the department id
     * sort.
     */
    List<Long> deptIdsList = new ArrayList<>();

    /**
     * Resolves each form singleton, wraps its component ids as FormField handles, and loads ZCForm
     * metadata into static fields read by every later setup and test.
     */
    @BeforeClass
    public static void initialize() throws Exception {
        employeeForm = EmployeeForm.getInstance();
        // FormField.getInstance takes a form component id; every handle below is built the same
        // way.
        empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());

        departmentForm = DepartmentForm.getInstance();
        deptRecordLinkIdField = FormField.getInstance(departmentForm.deptRecordLinkId.getId());
        deptIdField = FormField.getInstance(departmentForm.deptId.getId());
        deptNameField = FormField.getInstance(departmentForm.deptName.getId());

        certificationsForm = CertificationsForm.getInstance();
        certRecordLinkIdField = FormField.getInstance(certificationsForm.certRecordLinkId.getId());
        certCourseCodeField = FormField.getInstance(certificationsForm.certCourseCode.getId());
        certNameField = FormField.getInstance(certificationsForm.certName.getId());

        designationForm = DesignationForm.getInstance();
        desgRecordLinkIdField = FormField.getInstance(designationForm.desgRecordLinkId.getId());
        desgIdField = FormField.getInstance(designationForm.desgId.getId());
        desgNameField = FormField.getInstance(designationForm.desgName.getId());
        desgEmpEmployeeIdField = FormField.getInstance(designationForm.desgEmpEmployeeId.getId());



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

        // Handle for the emergency contact subform field on the employee form; its rows are
        // records of the emergency contact form resolved just below.
        empEmergencyContactSubFormField = FormField.getInstance(employeeForm.empEmergencyContactSubForm.getId());

        emergencyContactForm = EmergencyContactForm.getInstance();
        emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
        emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
        emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());

        // Each ZCForm is looked up by the form id of its CPA form singleton, so these lines must
        // run after the singletons are obtained.
        empForm = CPAImplUtil.MMB.getForm(employeeForm.form.getId());
        deptForm = CPAImplUtil.MMB.getForm(departmentForm.form.getId());
        certForm = CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
        desgForm = CPAImplUtil.MMB.getForm(designationForm.form.getId());
        emerForm = CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());

        // The inline subform is reached through the referenced form of the employee form's subform
        // field; that form's id is needed to create subform rows.
        empPersonalDetailsInlineSubform = empForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
        // The blood group handle is resolved through the subform's field lookup by link name and
        // then getFormComponentId, because the field lives on the subform and not on the employee
        // form.
        empPersonalDetailsInlineSubFormBloodGroupField = FormField.getInstance(empPersonalDetailsInlineSubform.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());

    }

    /**
     * Runs before every test. Clearing and then reseeding lets each test start from the same ten
     * employee records, whatever earlier tests did.
     */
    @Before
    public void initializeData() throws Exception {
        // One QueryManager for the CPA_UNITTEST context performs all five deletes.
        QueryManager queryManager = QueryManager.getInstance(CPA_UNITTEST);
        // Each of the five forms is cleared with a NOT_EQUAL null criterion on its record link id
        // field. This runs before seeding, so the aggregates below see the rows added in this
        // setup.
        queryManager.delete(empForm.getFormId(),
                new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, NOT_EQUAL));
        queryManager.delete(deptForm.getFormId(),
                new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null, NOT_EQUAL));
        queryManager.delete(certForm.getFormId(),
                new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()), null, NOT_EQUAL));
        queryManager.delete(desgForm.getFormId(),
                new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()), null, NOT_EQUAL));
        queryManager.delete(emerForm.getFormId(),
                new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, NOT_EQUAL));

        // One RecordSet collects all ten employee records, which are then stored together by the
        // single persistRecordSet call after the loop.
        RecordSet wr = RecordSet.getInstance(empForm.getFormId());
        Record deptRelRecord;
        Record certRelRecord;
        Record desgRelRecord;
        Record subFormRelRecord;
        Record inlineSubFormRelRecord;
        Record baseEmpRecord;
        // Row i (0 to 9) pairs employee id i+1 with department and designation id idsList[i],
        // course code courseCodeList[i] and blood group bloodGroupList[i]. For example, i = 0
        // gives employee 1, department 101 General, course 1001 OCP and designation 101 PAT.
        for (int i = 0; i < 10; i++) {
            // The department, certification and designation records are not added to any RecordSet
            // of their own here; they are attached below as lookup values of the employee record.
            deptRelRecord = Record.getInstance(deptForm.getFormId());
            deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
            deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
            fillDefaultValues(deptRelRecord, deptForm);

            // Certification i is built from course code and name lists that share the same index,
            // so course 1001 belongs to employee 1.
            certRelRecord = Record.getInstance(certForm.getFormId());
            certRelRecord.set(certCourseCodeField.getFormCompId(), courseCodeList.get(i));
            certRelRecord.set(certNameField.getFormCompId(), certificationNamesList.get(i));
            fillDefaultValues(certRelRecord, certForm);

            desgRelRecord = Record.getInstance(desgForm.getFormId());
            desgRelRecord.set(desgIdField.getFormCompId(), idsList.get(i));
            desgRelRecord.set(desgNameField.getFormCompId(), designationNamesList.get(i));
            fillDefaultValues(desgRelRecord, desgForm);

            baseEmpRecord = Record.getInstance(empForm.getFormId());
            // Defaults are filled before the explicit sets on the employee record, so a field set
            // below keeps the value set below.
            fillDefaultValues(baseEmpRecord, empForm);
            // Employee ids run from 1 to 10, which the BETWEEN 1 and 10 criteria in the tests
            // span, and the greater-than-1 term leaves ids 2 to 10.
            baseEmpRecord.set(empIdField.getFormCompId(), Long.valueOf(i+1));
            baseEmpRecord.set(empNameField.getFormCompId(),  "Person" + (i + 1));
            baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 " + (i + 1));
            baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City " + (i + 1));
            // Every employee gets nationality Indian, so the STARTS_WITH Indi term matches all ten
            // records.
            baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
            baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
            baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
            // Salary falls by 1000 per row: i = 0 gives 25000 and i = 9 gives 16000. Over all ten
            // rows the sum is 205000 and the mean 20500. Salary below 20000 holds for i = 6 to 9,
            // that is employee ids 7 to 10.
            long salary = 25000l - ((long) i * 1000);
            baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
            // Every employee's multi-select expertise is JAVA; the last test aggregates this field
            // with MAX.
            baseEmpRecord.set(empExpertiseMSField.getFormCompId(), "JAVA");

            // The related records are set as lookup values on the employee rather than as ids,
            // since their ids are only known after persisting.
            baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
            baseEmpRecord.set(empCertMSLookupField.getFormCompId(), certRelRecord);
            baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);
            // Incentive is salary * 4 / 1000 in long arithmetic, exact for these salaries: 25000
            // gives 100, 24000 gives 96, down to 16000 giving 64. The step of 4 makes all ten
            // percentage values distinct.
            long incentive = ((salary * 4) / 1000);
            baseEmpRecord.set(empIncentivePercentageField.getFormCompId(), new BigDecimal(incentive));

            // One emergency contact row per employee, named Contact1 to Contact10, set into the
            // subform field.
            subFormRelRecord = Record.getInstance(emerForm.getFormId());
            subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i + 1));
            subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");
            fillDefaultValues(subFormRelRecord, emerForm);
            baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), subFormRelRecord);

            inlineSubFormRelRecord = Record.getInstance(empPersonalDetailsInlineSubform.getFormId());
            inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), bloodGroupList.get(i));
            // The inline subform row's Record_Status component is found by its label name and set
            // to 0.
            inlineSubFormRelRecord.set(empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0l);
            baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), inlineSubFormRelRecord);
            wr.addRecord(baseEmpRecord);
        }
        // A single persist stores all ten employees together with their nested rows; the read-back
        // queries that follow need it to have run first.
        QueryManager.getInstance(CPA_UNITTEST).persistRecordSet(wr);

        // Reads the certifications back with course code BETWEEN 1000 and 1020, which spans all
        // seeded codes 1001 to 1010. The rows are sorted on course code and limited to Range 1 to
        // 10, and the loop records the record link id assigned to each.
        FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[]{1000l, 1020l}, BasicFieldOperator.BETWEEN);
        SortField[] sortFieldsCert = {SortField.getInstance(certCourseCodeField, true)};
        List<FormFieldSet> certFormFieldSets = new ArrayList<>();
        // Only the course code component is named in the field set, while the loop reads the
        // record link id value from each returned record.
        certFormFieldSets.add(FormFieldSet.getInstance(new Long[]{certCourseCodeField.getFormCompId()}));
        RecordSet wrsCert = getRecordSet(certForm.getFormId(), certFormFieldSets, fieldCriteriaCert, sortFieldsCert, Range.getInstance(1,10));
        Iterator<Optional<Record>> certRecIditerator = wrsCert.getRecords();
        while (certRecIditerator.hasNext()) {
            Optional<Record> optionalRecord = certRecIditerator.next();
            // Empty Optionals are skipped, so certIdsList can hold fewer than ten ids; the tests
            // index it up to position 5 and need at least six entries.
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                // The value is cast to Long; a record whose link id is not a Long would fail here
                // with ClassCastException.
                certIdsList.add((Long)record.getValue(certificationsForm.certRecordLinkId.getId()));
            }
        }

        // Same read-back for departments: BETWEEN 100 and 120 spans the seeded ids 101 to 110,
        // sorted on department id.
        FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[]{100l, 120l}, BasicFieldOperator.BETWEEN);
        SortField[] sortFieldsDept = {SortField.getInstance(deptIdField, true)};
        List<FormFieldSet> deptFormFieldSets = new ArrayList<>();
        deptFormFieldSets.add(FormFieldSet.getInstance(new Long[]{deptIdField.getFormCompId()}));
        RecordSet wrsDept = getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept, sortFieldsDept, Range.getInstance(1,10));
        Iterator<Optional<Record>> deptRecIditerator = wrsDept.getRecords();
        while (deptRecIditerator.hasNext()) {
            Optional<Record> optionalRecord = deptRecIditerator.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                // Department record link ids are collected in the order the department id sort
                // returns them.
                deptIdsList.add((Long)record.getValue(departmentForm.deptRecordLinkId.getId()));
            }
        }
    }

    /**
     * Shared four-term criteria used by the count and minimum tests: empId greater than 1, AND
     * certification HAS_ANY of the first six ids in certIdsList, OR salary below 20000, AND
     * nationality starts with Indi. In the seeded data, salary below 20000 matches ids 7 to 10 and
     * every record matches the nationality term; how the chained and/or calls group decides the
     * final row set.
     */
    @Test
    public void checkSingleLineCountFromFS() throws Exception {
        // DataManager is opened in try-with-resources and closed when the block ends, after both
        // the FetchSet aggregate and the expected query have run.
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1L, BasicFieldOperator.GREATER_THAN);
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList(Arrays.asList(certIdsList.get(0), certIdsList.get(1), certIdsList.get(2), certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
            fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000l), BasicFieldOperator.LESS_THAN));
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, new String("Indi"), BasicFieldOperator.STARTS_WITH));
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            // getFetchSet is given the criteria, the sort and 10, which equals the number of
            // seeded employees.
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            // COUNT comes back as Integer. The FetchSet side names the single-line name field,
            // while the expected AggregateQuery passes null as its field, and the test asserts the
            // two counts agree.
            Integer actualAggregateValue = (Integer) manager.aggregate(AggregateField.Operation.COUNT, fs, empNameField.getFormCompId());

            // getAggregateQuery receives the same criteria object but no sort, so both sides
            // filter the same way while only the FetchSet is ordered.
            AggregateQuery aggregateQuery = getAggregateQuery(empForm.getFormId(), null,fieldCriteria, AggregateField.Operation.COUNT);
            AggregateSet aggregateSet = QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery);
            Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
            // Only the first row is read, and column 1 holds the aggregate; an empty AggregateSet
            // would make next() throw NoSuchElementException.
            Integer expectedAggregateValue = (Integer) expectedSetIterator.next().getValue(1);
            // With Integer arguments this resolves to assertEquals(Object, Object), so the two
            // boxed values are compared with equals.
            assertEquals(actualAggregateValue, expectedAggregateValue);
        }
    }

    /**
     * Same criteria as the single-line count, but counts the address city component, so a part of
     * a composite address field is counted and compared against the same null-field query.
     */
    @Test
    public void checkCompositeFieldCountFromFS() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1L, BasicFieldOperator.GREATER_THAN);
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList(Arrays.asList(certIdsList.get(0), certIdsList.get(1), certIdsList.get(2), certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
            fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000l), BasicFieldOperator.LESS_THAN));
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, new String("Indi"), BasicFieldOperator.STARTS_WITH));
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            // Every seeded employee has a city of the form Address City N, so no matching row
            // lacks this component.
            Integer actualAggregateValue = (Integer) manager.aggregate(AggregateField.Operation.COUNT, fs, empAddressCityField.getFormCompId());

            AggregateQuery aggregateQuery = getAggregateQuery(empForm.getFormId(), null,fieldCriteria, AggregateField.Operation.COUNT);
            AggregateSet aggregateSet = QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery);
            Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
            Integer expectedAggregateValue = (Integer) expectedSetIterator.next().getValue(1);
            assertEquals(actualAggregateValue, expectedAggregateValue);
        }
    }

    /**
     * Counts the department single-select lookup; every seeded employee has one department set,
     * and the expected side again passes null as its field.
     */
    @Test
    public void checkLookupFieldCountFromFS() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1L, BasicFieldOperator.GREATER_THAN);
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList(Arrays.asList(certIdsList.get(0), certIdsList.get(1), certIdsList.get(2), certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
            fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000l), BasicFieldOperator.LESS_THAN));
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, new String("Indi"), BasicFieldOperator.STARTS_WITH));
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            Integer actualAggregateValue = (Integer) manager.aggregate(AggregateField.Operation.COUNT, fs, empDeptSSLookupField.getFormCompId());

            AggregateQuery aggregateQuery = getAggregateQuery(empForm.getFormId(), null,fieldCriteria, AggregateField.Operation.COUNT);
            AggregateSet aggregateSet = QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery);
            Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
            Integer expectedAggregateValue = (Integer) expectedSetIterator.next().getValue(1);
            assertEquals(actualAggregateValue, expectedAggregateValue);
        }
    }

    @Test
    public void checkMinValueForCurrencyFieldFromFS() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1L, BasicFieldOperator.GREATER_THAN);
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList(Arrays.asList(certIdsList.get(0), certIdsList.get(1), certIdsList.get(2), certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
            fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000l), BasicFieldOperator.LESS_THAN));
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, new String("Indi"), BasicFieldOperator.STARTS_WITH));
            SortField[] sortFields = new SortField[]{SortField.getInstance(empAddressLine1Field, false), SortField.getInstance(empIdField, true), SortField.getInstance(empSalaryField, false)};
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            // MIN over the currency field is read as Double, although salaries were stored as
            // BigDecimal; a different returned type would fail the cast.
            Double actualAggregateValue = (Double) manager.aggregate(AggregateField.Operation.MIN, fsToUpdate, empSalaryField.getFormCompId());

            // Here the salary field is passed to getAggregateQuery, unlike the count tests which
            // pass null.
            AggregateQuery aggregateQuery = getAggregateQuery(empForm.getFormId(), empSalaryField,fieldCriteria, AggregateField.Operation.MIN);
            AggregateSet aggregateSet = QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery);
            Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
            Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);
            assertEquals(actualAggregateValue, expectedAggregateValue);
        }
    }

    /**
     * Same criteria and three-key sort as the currency minimum, applied to the employee id number
     * field.
     */
    @Test
    public void checkMinValueForNumberFieldFromFS() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1L, BasicFieldOperator.GREATER_THAN);
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList(Arrays.asList(certIdsList.get(0), certIdsList.get(1), certIdsList.get(2), certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
            fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000l), BasicFieldOperator.LESS_THAN));
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, new String("Indi"), BasicFieldOperator.STARTS_WITH));

            SortField[] sortFields = new SortField[]{SortField.getInstance(empAddressLine1Field, false), SortField.getInstance(empIdField, true), SortField.getInstance(empSalaryField, false)};
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            // MIN over the number field is read as Long on both sides.
            Long actualAggregateValue = (Long) manager.aggregate(AggregateField.Operation.MIN, fsToUpdate, empIdField.getFormCompId());

            AggregateQuery aggregateQuery = getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.MIN);
            AggregateSet aggregateSet = QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery);
            Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
            Long expectedAggregateValue = (Long) expectedSetIterator.next().getValue(1);
            assertEquals(actualAggregateValue, expectedAggregateValue);
        }
    }

    /**
     * Minimum of the CTC formula field. CTC is never set in initializeData, so its values come
     * from the form's formula; only agreement between the two paths is asserted, not a specific
     * number.
     */
    @Test
    public void checkMinValueForFormulaFieldFromFS() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1L, BasicFieldOperator.GREATER_THAN);
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList(Arrays.asList(certIdsList.get(0), certIdsList.get(1), certIdsList.get(2), certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
            fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000l), BasicFieldOperator.LESS_THAN));
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, new String("Indi"), BasicFieldOperator.STARTS_WITH));
            SortField[] sortFields = new SortField[]{SortField.getInstance(empAddressLine1Field, false), SortField.getInstance(empIdField, true), SortField.getInstance(empSalaryField, false)};
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            // Formula results are read as Double on both sides.
            Double actualAggregateValue = (Double) manager.aggregate(AggregateField.Operation.MIN, fsToUpdate, empCTCField.getFormCompId());

            AggregateQuery aggregateQuery = getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.MIN);
            AggregateSet aggregateSet = QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery);
            Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
            Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);
            assertEquals(actualAggregateValue, expectedAggregateValue);
        }
    }

    /**
     * Filters empId BETWEEN 1 and 10, which covers every seeded employee id; with all ten rows
     * included, the maximum id is 10.
     */
    @Test
    public void checkMaxValueForNumberFieldFromFS() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            Long actualAggregateValue = (Long) manager.aggregate(AggregateField.Operation.MAX, fs, empIdField.getFormCompId());

            AggregateQuery aggregateQuery = getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.MAX);
            AggregateSet aggregateSet = QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery);
            Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
            Long expectedAggregateValue = (Long) expectedSetIterator.next().getValue(1);
            assertEquals(actualAggregateValue, expectedAggregateValue);
        }
    }

    /**
     * With all ten rows included, the maximum salary is 25000, from employee 1; the result is read
     * as Double.
     */
    @Test
    public void checkMaxValueForCurrencyFieldFromFS() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            Double actualAggregateValue = (Double) manager.aggregate(AggregateField.Operation.MAX, fs, empSalaryField.getFormCompId());

            AggregateQuery aggregateQuery = getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.MAX);
            AggregateSet aggregateSet = QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery);
            Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
            Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);
            assertEquals(actualAggregateValue, expectedAggregateValue);
        }
    }

    /**
     * Maximum of the CTC formula field over the same BETWEEN 1 and 10 range, compared as Double.
     */
    @Test
    public void checkMaxValueForFormulaFieldFromFS() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            Double actualAggregateValue = (Double) manager.aggregate(AggregateField.Operation.MAX, fs, empCTCField.getFormCompId());

            AggregateQuery aggregateQuery = getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.MAX);
            AggregateSet aggregateSet = QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery);
            Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
            Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);
            assertEquals(actualAggregateValue, expectedAggregateValue);
        }
    }

    /**
     * SUM over the number field stays Long; for ids 1 to 10 the sum is 1 + 2 + ... + 10 = 55.
     */
    @Test
    public void checkSumForNumberFieldFromFS() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            Long actualAggregateValue = (Long) manager.aggregate(AggregateField.Operation.SUM, fsToUpdate, empIdField.getFormCompId());

            AggregateQuery aggregateQuery = getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.SUM);
            AggregateSet aggregateSet = QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery);
            Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
            Long expectedAggregateValue = (Long) expectedSetIterator.next().getValue(1);
            assertEquals(actualAggregateValue, expectedAggregateValue);
        }
    }

    /**
     * The salary sum over all ten rows is 25000 + 24000 + ... + 16000 = 205000, read as Double.
     */
    @Test
    public void checkSumForCurrencyFieldFromFS() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            Double actualAggregateValue = (Double) manager.aggregate(AggregateField.Operation.SUM, fsToUpdate, empSalaryField.getFormCompId());

            AggregateQuery aggregateQuery = getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.SUM);
            AggregateSet aggregateSet = QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery);
            Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
            Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);
            assertEquals(actualAggregateValue, expectedAggregateValue);
        }
    }

    /**
     * Sum of the CTC formula field, read as Double; only agreement between the two paths is
     * checked.
     */
    @Test
    public void checkSumForFormulaFieldFromFS() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            Double actualAggregateValue = (Double) manager.aggregate(AggregateField.Operation.SUM, fsToUpdate, empCTCField.getFormCompId());

            AggregateQuery aggregateQuery = getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.SUM);
            AggregateSet aggregateSet = QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery);
            Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
            Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);
            assertEquals(actualAggregateValue, expectedAggregateValue);
        }
    }

    /**
     * AVG over the number field is read as Double even though the field holds Long values; ids 1
     * to 10 average 55 / 10 = 5.5.
     */
    @Test
    public void checkAvgForNumberFieldFromFS() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            Double actualAggregateValue = (Double)manager.aggregate(AggregateField.Operation.AVG, fsToUpdate, empIdField.getFormCompId());

            AggregateQuery aggregateQuery = getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.AVG);
            AggregateSet aggregateSet = QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery);
            Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
            Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);
            // Comparing two Double objects uses Double.equals, so the two averages must match
            // exactly, with no tolerance.
            assertEquals(actualAggregateValue, expectedAggregateValue);
        }
    }

    /**
     * The average salary over all ten rows is 205000 / 10 = 20500.
     */
    @Test
    public void checkAvgForCurrencyFieldFromFS() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            Double actualAggregateValue = (Double)manager.aggregate(AggregateField.Operation.AVG, fsToUpdate, empSalaryField.getFormCompId());

            AggregateQuery aggregateQuery = getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.AVG);
            AggregateSet aggregateSet = QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery);
            Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
            Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);
            assertEquals(actualAggregateValue, expectedAggregateValue);
        }
    }

    /**
     * Average of the CTC formula field; as with the other averages, the Double values must match
     * exactly.
     */
    @Test
    public void checkAvgForFormulaFieldFromFS() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            Double actualAggregateValue =(Double)manager.aggregate(AggregateField.Operation.AVG, fsToUpdate, empCTCField.getFormCompId());

            AggregateQuery aggregateQuery = getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.AVG);
            AggregateSet aggregateSet = QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery);
            Iterator<AggregateRow> expectedSetIterator = aggregateSet.iterator();
            Double expectedAggregateValue = (Double) expectedSetIterator.next().getValue(1);
            assertEquals(actualAggregateValue, expectedAggregateValue);
        }
    }

    /**
     * DISTINCT returns an ArrayList. The expected list is built from column 1 of every
     * AggregateSet row in iteration order, and ArrayList.equals compares by position, so the same
     * values in the same order are needed.
     */
    @Test
    public void checkDistinctValuesForNumberFieldFromFS() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            ArrayList<Long> actualAggregateValue = (ArrayList<Long>)manager.aggregate(AggregateField.Operation.DISTINCT, fs, empIdField.getFormCompId());

            AggregateQuery aggregateQuery = getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.DISTINCT);
            AggregateSet aggregateSet = QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery);
            ArrayList<Long> expectedAggregateValue = new ArrayList<Long>();
            // Unlike the scalar tests, every row of the AggregateSet is read here, one distinct
            // value per row.
            for (AggregateRow aggregateRow : aggregateSet) {
                expectedAggregateValue.add((Long)aggregateRow.getValue(1));
            }
            assertEquals(actualAggregateValue, expectedAggregateValue);
        }
    }

    /**
     * The seeded incentive percentages 100, 96, ..., 64 are all different, so ten values are
     * expected, read as Double on both sides and compared in order.
     */
    @Test
    public void checkDistinctValuesForPercentageFieldFromFS() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            ArrayList<Double> actualAggregateValue = (ArrayList<Double>) manager.aggregate(AggregateField.Operation.DISTINCT, fs, empIncentivePercentageField.getFormCompId());

            AggregateQuery aggregateQuery = getAggregateQuery(empForm.getFormId(), empIncentivePercentageField, fieldCriteria, AggregateField.Operation.DISTINCT);
            AggregateSet aggregateSet = QueryManager.getInstance(CPA_UNITTEST).getAggregateSet(aggregateQuery);
            ArrayList<Double> expectedAggregateValue = new ArrayList<Double>();
            for (AggregateRow aggregateRow : aggregateSet) {
                expectedAggregateValue.add((Double)aggregateRow.getValue(1));
            }
            assertEquals(actualAggregateValue, expectedAggregateValue);
        }
    }

    /**
     * Passes only if the library's own IllegalArgumentException, not the java.lang one, escapes.
     * MEDIAN on the percentage field is the call expected to raise it, though any earlier step
     * throwing that type would also pass.
     */
    @Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
    public void checkMedianForPercentageFieldFromFS() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            manager.aggregate(AggregateField.Operation.MEDIAN, fs, empIncentivePercentageField.getFormCompId());
        }
    }

    /**
     * MAX on the multi-select expertise field, which every seeded record sets to JAVA, is expected
     * to raise the library's IllegalArgumentException. The return value is not read.
     */
    @Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
    public void checkMaxForMSFieldFromFS() throws Exception {
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            manager.aggregate(AggregateField.Operation.MAX, fs, empExpertiseMSField.getFormCompId());
        }
    }

}

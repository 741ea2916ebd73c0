/*
 * Seeds an employee form and its related department, certification, designation, emergency-contact
 * and inline-subform records, then checks that the DataManager fetch and entity-set path returns
 * the same data as a RecordSet read through DelugeLayerTestUtil. Form and field handles are
 * resolved once into static fields in initialize(). initializeData() clears and rebuilds the data
 * before every test and collects the generated record ids. Each test builds one criteria, one sort
 * and a list of FormFieldSets, and hands the same values to both read paths so that
 * compareEntitySet can match them row by row. The transaction is opened at the end of
 * initializeData() and closed in endTransaction(), and a test sets IS_COMMITTABLE only after its
 * assertion has passed.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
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
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SuppressWarnings("checkstyle:MagicNumber")
public class EntitySetBasicTest {

    /**
     * Employee-form field handles, resolved once by component id in initialize() and shared by
     * every test. The address line and city entries are sub-fields of the composite address field,
     * which is held separately in addressField.
     */
    private static FormField empIdField, empRecordLinkIdField, empNickNameField, addressField, empAddressLine1Field, empAddressCityField, empNationalityField, empWorkLocationField,
        empPhoneNoField, empSalaryField, empExpertiseMSField, empDeptSSLookupField, empCertMSLookupField, empPersonalDetailsInlineSubformField, empPersonalDetailsInlineSubFormBloodGroupField,
        empDesgBidirectionalLookupField, empEmergencyContactSubFormField, empCurrManagerSSSelfLookupField, empPrevManagerMSSelfLookupField, empCurrApproverSSUserField, empPrevApproverMSUserField;

    /**
     * Team-form handles are used only by the subform-to-subform test. Of these, only the record
     * link id is wrapped as a FormField; the name and subform ids stay raw Longs because they go
     * straight into FormFieldSet arrays.
     */
    private static DelugeCPATestApp.TeamForm teamForm;
    private static FormField teamRecordLinkIdField;
    private static Long teamNameFieldId;
    private static Long teamEmpSubformFieldId;

    /**
     * Department handles: the record link id field is used to clear the form, and the id and name
     * fields are used for seeding and for the relationship-path test.
     */
    private static DelugeCPATestApp.DepartmentForm departmentForm;
    private static FormField deptRecordLinkIdField, deptIdField, deptNameField;

    /**
     * Certification handles; the course code field seeds the data and also drives the BETWEEN
     * query that fills certIdsList.
     */
    private static DelugeCPATestApp.CertificationsForm certificationsForm;
    private static FormField certRecordLinkIdField, certCourseCodeField, certNameField;

    /**
     * Designation handles, reached from employees through the bidirectional lookup field.
     */
    private static FormField desgRecordLinkIdField, desgIdField, desgNameField;

    /**
     * Emergency-contact handles; the name field is the target of both the single-hop and the
     * two-hop subform relationship paths.
     */
    private static FormField emergencyContactRecordLinkId, emerContactNameField, emerContactphoneNumberField;

    /**
     * Form metadata objects looked up in initialize(); their form ids key every delete, insert and
     * fetch in this class.
     */
    private static ZCForm empForm, empPersonalDetailsInlineSubform, deptForm, certForm, desgForm, emerForm, teamZCForm;

    /**
     * One helper per test instance. initializeData() begins its transaction and endTransaction()
     * ends it.
     */
    private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

    /**
     * Ten values, one for each seed iteration i from 0 to 9. The same value becomes both the
     * department id and the designation id, so i = 0 gives 101 to each.
     */
    List<Long> idsList = new ArrayList<>(Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L));
    /**
     * Department names matched by index to idsList, so department 101 is "General" and department
     * 110 is "Accounting".
     */
    List<String> departmentNamesList = new ArrayList<>(Arrays.asList("General", "Marketing", "Finance", "Operations", "Sales",
        "HR", "Purchase", "Tech", "Production", "Accounting"));
    /**
     * Certification course codes 1001 to 1010. They all fall inside the 1000 to 1020 BETWEEN range
     * that initializeData() uses to read the certification ids back.
     */
    List<Long> courseCodeList = new ArrayList<>(Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L, 1008L,
        1009L, 1010L));
    List<String> certificationNamesList = new ArrayList<>(Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect",
        "Google Certified Professional Cloud Architect", "ITIL Foundation", "Citrix Certified Associate", "OCAJP",
        "Spring Professional Certification", "Project Management Professional"));

    /**
     * Blood group for each employee's inline subform row. Duplicate entries are allowed because
     * nothing here queries by blood group.
     */
    List<String> bloodGroupList = new ArrayList<>(Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
    List<String> designationNamesList = new ArrayList<>(Arrays.asList("PAT", "PA", "Associate", "Senior Associate", "Manager",
        "Senior Manager", "Associate Director", "Director", "VC", "CEO"));

    /**
     * Multi-select expertise values. Employees 1 to 4 get JAVA, employees 5 to 7 get C and
     * employees 8 to 10 get Cobol, so criteria on expertise split the ten rows into these bands.
     */
    List<String> expertiseList = new ArrayList<>(Arrays.asList("JAVA", "JAVA", "JAVA", "JAVA", "C", "C", "C", "Cobol",
        "Cobol", "Cobol"));

    /**
     * These lists start empty for every test because JUnit Jupiter builds a new instance for each
     * test method by default. initializeData() then fills them in sort order with the record link
     * ids that were saved.
     */
    List<Long> empIdsList = new ArrayList<>();
    List<Long> deptIdsList = new ArrayList<>();
    List<Long> certIdsList = new ArrayList<>();
    /**
     * Maps each user address in usersList to the value stored in the user fields. They are
     * reassigned on each pass of the seed loop.
     */
    Map<String, Long> ssUsers = null, msUsers = null;
    /**
     * Both addresses are resolved, but only the first one is stored in the single-user and
     * multi-user approver fields of every employee.
     */
    List<String> usersList = new ArrayList<>(Arrays.asList("approver1@corp.example", "approver2@corp.example"));

    /**
     * Runs once before any test. It turns the test app's field descriptors into FormField
     * instances by component id and loads the ZCForm objects that the static handles depend on.
     */
    @BeforeAll
    public static void initialize() throws Exception {

        // The employee form descriptor is kept local; only the FormField instances derived from it
        // and its ZCForm are stored in fields.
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
        empNickNameField = FormField.getInstance(employeeForm.empNickName.getId());
        addressField = FormField.getInstance(employeeForm.empAddress.getId());
        // The address line and city are obtained from the composite address descriptor's sub-field
        // accessors rather than from getId(). Tests can therefore fetch a sub-field directly,
        // which the composite-parent test contrasts with fetching the parent.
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

        // Each form id from the descriptors is converted to its ZCForm. The casts assume that the
        // returned metadata is a ZCForm instance.
        empForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
        deptForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
        certForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
        desgForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
        emerForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
        teamZCForm = (ZCForm) CPAImplUtil.MMB.getForm(teamForm.form.getId());
        // The inline subform has no descriptor form of its own here, so its ZCForm is reached
        // through the employee form's subform field and that field's referenced form.
        empPersonalDetailsInlineSubform = empForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
        // The blood group field is looked up by link name inside the inline subform. Its component
        // id is then wrapped, so the field handle belongs to the subform and not to the employee
        // form.
        empPersonalDetailsInlineSubFormBloodGroupField = FormField.getInstance(empPersonalDetailsInlineSubform.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.
            getLinkName()).getFormComponentId());

    }

    /**
     * Runs before every test. It empties the five forms, seeds ten employees with related records,
     * links each employee's manager lookups to itself, and collects the employee and certification
     * ids. The transaction begins only at the very end.
     */
    @BeforeEach
    public void initializeData() throws Exception {
        // The unit-test data context is used for every direct QueryManager call, including the
        // later persistRecordSet calls.
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        // A NOT_EQUAL null criteria on the record link id matches every stored record, so each
        // delete empties its form. The team form is not cleared here; its own test clears it.
        queryManager.delete(empForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(deptForm.getFormId(), new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(certForm.getFormId(), new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(desgForm.getFormId(), new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(emerForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));

        /* Create Emp records */
        RecordSet wr = RecordSet.getInstance(empForm.getFormId());
        // These locals are reassigned on every loop pass, so each employee gets fresh related
        // records rather than shared ones.
        Record baseEmpRecord, deptRelRecord, certRelRecord, desgRelRecord, subFormRelRecord, inlineSubFormRelRecord;
        // Builds ten employees. For i = 3, for example, this produces department 104 "Operations",
        // certification 1004 "AWS solution Architect", designation 104 "Senior Associate", and
        // employee 4 "Person4" with salary 22000, expertise JAVA and blood group AB-.
        for (int i = 0; i < 10; i++) {
            deptRelRecord = Record.getInstance(deptForm.getFormId());
            deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
            deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
            DelugeLayerTestUtil.fillRecordStatus(deptRelRecord, deptForm);

            certRelRecord = Record.getInstance(certForm.getFormId());
            certRelRecord.set(certCourseCodeField.getFormCompId(), courseCodeList.get(i));
            certRelRecord.set(certNameField.getFormCompId(), certificationNamesList.get(i));
            DelugeLayerTestUtil.fillRecordStatus(certRelRecord, certForm);

            desgRelRecord = Record.getInstance(desgForm.getFormId());
            desgRelRecord.set(desgIdField.getFormCompId(), idsList.get(i));
            desgRelRecord.set(desgNameField.getFormCompId(), designationNamesList.get(i));
            DelugeLayerTestUtil.fillRecordStatus(desgRelRecord, desgForm);

            baseEmpRecord = Record.getInstance(empForm.getFormId());
            // The status is filled before the field values. The emp id then ends up as i + 1, so
            // ids run from 1 to 10 and match the BETWEEN 1 to 10 criteria used throughout.
            DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord, empForm);
            baseEmpRecord.set(empIdField.getFormCompId(), (long) (i + 1));
            baseEmpRecord.set(empNickNameField.getFormCompId(), "Person" + (i + 1));
            baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 " + (i + 1));
            baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City " + (i + 1));
            baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
            baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
            baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
            // Salaries fall by 1000 per employee, from 25000 for employee 1 down to 16000 for
            // employee 10. This is why "salary > 20000" selects employees 1 to 5 and "salary <
            // 20000" selects employees 7 to 10.
            long salary = 25000 - i * 1000;
            baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
            baseEmpRecord.set(empExpertiseMSField.getFormCompId(), expertiseList.get(i));
            // The department, certification and designation records are attached as Record objects
            // and are never added to a RecordSet of their own. They are saved only through the
            // employee record that holds them, and the later department and certification id
            // lookups rely on that.
            baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
            baseEmpRecord.set(empCertMSLookupField.getFormCompId(), certRelRecord);
            baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);

            // The user lookup runs once per employee inside the loop, and its result map is keyed
            // by the addresses that were passed in.
            ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(), usersList);
            baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(usersList.get(0)));

            msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(), usersList);
            baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), msUsers.get(usersList.get(0)));

            // One emergency-contact row per employee, named Contact1 to Contact10. The subform
            // relationship tests read these names back through the employee.
            subFormRelRecord = Record.getInstance(emerForm.getFormId());
            subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i + 1));
            subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");
            DelugeLayerTestUtil.fillRecordStatus(subFormRelRecord, emerForm);
            baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), subFormRelRecord);

            // The inline subform record is created against the subform's own form id, and its
            // status component is found by the label "Record_Status".
            inlineSubFormRelRecord = Record.getInstance(empPersonalDetailsInlineSubform.getFormId());
            inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), bloodGroupList.get(i));
            inlineSubFormRelRecord.set(empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
            baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), inlineSubFormRelRecord);

            wr.addRecord(baseEmpRecord);
        }
        // All ten employees and their nested records are saved in one call. Record ids exist only
        // after this point, which is why the self-lookups are set in a second pass.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);

        /* Create Self Lookup Relationships for Managers - This has to be done after initial save
         * itself since id wouldn't be present before hand */
        FieldCriteria fieldCriteriaInit = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
        // Only the emp id and the two manager self-lookup fields are requested. That is the
        // minimum needed to read each row and write the lookups back.
        List<FormFieldSet> managerFormFieldSets = new ArrayList<>();
        managerFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
        managerFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}));
        managerFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
        // The Range of 1 to 10 covers all ten seeded employees.
        RecordSet wrsInit = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), managerFormFieldSets, fieldCriteriaInit, null, Range.getInstance(1, 10));

        // Rows come back as Optionals, and an empty Optional is skipped without error.
        Iterator<Optional<Record>> initRecIditerator = wrsInit.getRecords();
        while (initRecIditerator.hasNext()) {
            Optional<Record> optionalRecord = initRecIditerator.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                // The record's own ID is found through the component labelled "ID" and then stored
                // in both manager lookups. After this pass every employee is its own current and
                // previous manager.
                Long empRecordLinkId = (Long) record.getValue(empForm.getFormComponentByLabelName("ID").getFormComponentId());
                record.set(empCurrManagerSSSelfLookupField.getFormCompId(), empRecordLinkId);
                record.set(empPrevManagerMSSelfLookupField.getFormCompId(), empRecordLinkId);
                // Changed rows are registered with updateRecord before the set is persisted below;
                // setting the values alone is not treated as enough here.
                wrsInit.updateRecord(record);
            }
        }
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrsInit);

        // Reads the employee record link ids back in emp-id sort order. Index 0 of empIdsList
        // therefore belongs to the first employee in that order, which the team test uses to
        // assign employees to teams.
        FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
        SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
        List<FormFieldSet> empFormFieldSets = new ArrayList<>();
        empFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
        RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), empFormFieldSets, fieldCriteriaEmp,
            sortFieldsEmp, Range.getInstance(1, 10));
        Iterator<Optional<Record>> empRecIdIterator = wrsEmp.getRecords();
        while (empRecIdIterator.hasNext()) {
            Optional<Record> optionalRecord = empRecIdIterator.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                empIdsList.add((Long) record.getValue(empRecordLinkIdField.getFormCompId()));
            }
        }

        // The range 100 to 120 includes all the department ids 101 to 110 seeded above.
        FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[]{100l, 120l}, BasicFieldOperator.BETWEEN);
        SortField[] sortFieldsDept = {SortField.getInstance(deptIdField, true)};
        List<FormFieldSet> deptFormFieldSets = new ArrayList<>();
        deptFormFieldSets.add(FormFieldSet.getInstance(new Long[]{deptIdField.getFormCompId()}));
        RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept,
            sortFieldsDept, Range.getInstance(1, 10));
        Iterator<Optional<Record>> deptRecIditerator = wrsDept.getRecords();
        while (deptRecIditerator.hasNext()) {
            Optional<Record> optionalRecord = deptRecIditerator.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                // The department id is read with the descriptor id directly, whereas the employee
                // read above goes through the FormField's component id.
                deptIdsList.add((Long) record.getValue(departmentForm.deptRecordLinkId.getId()));
            }
        }

        // Course codes 1001 to 1010 fall within 1000 to 1020. certIdsList ends up with ten
        // entries, and the complex criteria tests need at least six of them.
        FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[]{1000l, 1020l}, BasicFieldOperator.BETWEEN);
        SortField[] sortFieldsCert = {SortField.getInstance(certCourseCodeField, true)};
        List<FormFieldSet> certFormFieldSets = new ArrayList<>();
        certFormFieldSets.add(FormFieldSet.getInstance(new Long[]{certCourseCodeField.getFormCompId()}));
        RecordSet wrsCert = DelugeLayerTestUtil.getRecordSet(certForm.getFormId(), certFormFieldSets, fieldCriteriaCert,
            sortFieldsCert, Range.getInstance(1, 10));
        Iterator<Optional<Record>> certRecIditerator = wrsCert.getRecords();
        while (certRecIditerator.hasNext()) {
            Optional<Record> optionalRecord = certRecIditerator.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                certIdsList.add((Long) record.getValue(certificationsForm.certRecordLinkId.getId()));
            }
        }

        /* Begin transaction before each test is run */
        delugeTransactionUtil.beginTransaction();
    }

    /**
     * Ends the transaction begun in initializeData(). Each test sets
     * TestTransactionUtil.IS_COMMITTABLE to true only as its last statement in the try body, so a
     * failed assertion or an exception leaves that flag unset for this call.
     */
    @AfterEach
    public void endTransaction() throws Exception {
        delugeTransactionUtil.endTransaction();
    }

    /**
     * Fetches a single plain field, the nickname, for employees 1 to 10 with a limit of 7. It
     * checks that the entity set matches the first seven rows of the reference read.
     */
    @Test
    public void basicFieldEntitySetTest() throws Exception {
        // Both locals start as null so the finally block can tell whether construction happened
        // before an exception.
        DataManager manager = null;
        DelugeEntitySet es = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);

            SortField[] sortFields = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empNickNameField.getFormCompId()}));
            // The last argument is the row limit. The reference read below uses
            // Range.getInstance(1, 7) so that both sides cover the same seven rows.
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 7);
            // The FetchSet fixes which rows are read, and the FormFieldSet list given here fixes
            // which fields the entity set exposes for those rows.
            es = manager.getEntitySet(fs, formFieldSets);

            // The reference read takes the same criteria, sort and field sets as the DataManager
            // path, so any difference that compareEntitySet reports comes from the entity-set
            // layer alone.
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 7));
            assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            // Reached only when the comparison returned true, because assertTrue throws before
            // this line otherwise.
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            // The entity set is closed before the DataManager that created it. The null checks
            // cover an exception thrown before either was assigned.
            if (es != null) {
                es.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }

    @Test
    public void compositeFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        DelugeEntitySet es = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            // Only the sub-field's component id is listed, not the parent address field.
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
            assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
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
     * Requesting the composite parent address field itself must make getEntitySet throw
     * DataValidationException. The sub-field test above succeeds with the same criteria.
     */
    @Test
    public void compositeParentFieldEntitySetTest() throws CPAException {
        // try-with-resources closes the DataManager even when the assertion fails.
        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{addressField.getFormCompId()}));
            // fs is captured by the lambda passed to assertThrows, so it must be final or
            // effectively final.
            final FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            assertThrows(DataValidationException.class, () -> manager.getEntitySet(fs, formFieldSets));
            // This line runs only if assertThrows saw the expected exception type.
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Fetches the single-select nationality field for the six employees listed in an IN criteria.
     */
    @Test
    public void ssFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        DelugeEntitySet es = null;
        try {
            manager = new DataManager();
            // Six ids match, and the limit of 8 is above that, so the fetch is not cut short by
            // the limit.
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 2l, 3l, 8l, 9l, 10l}, BasicFieldOperator.IN);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()}));
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 8);
            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 8));
            assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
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
     * Fetches the multi-select expertise field under a combined criteria, with no sort order.
     */
    @Test
    public void msFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        DelugeEntitySet es = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            // The NOT_HAS_ANY value is a list that contains a single-element list, and it is ANDed
            // onto the id range.
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empExpertiseMSField, Collections.singletonList(new ArrayList<>(Collections.singletonList("COBOL")))
                , MultiSelectOperator.NOT_HAS_ANY));
            // An empty SortField array passes no ordering to either read path.
            SortField[] sortFields = new SortField[0];
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empExpertiseMSField.getFormCompId()}));
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 8);
            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 8));
            assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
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
     * Fetches the single-select department lookup field for ids 1 to 20, using the opposite sort
     * flag from most tests.
     */
    @Test
    public void sslookupFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        DelugeEntitySet es = null;
        try {
            manager = new DataManager();
            // Only ten employees exist, so the 1 to 20 range and the limit of 12 both run past the
            // data. This checks that both paths agree when fewer rows match than the limit allows.
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 20l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = {SortField.getInstance(empIdField, false)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 12);
            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 12));
            assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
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
     * Follows the department lookup one hop and fetches the related department's id instead of the
     * lookup value itself.
     */
    @Test
    public void sslookupRelFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        DelugeEntitySet es = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 20l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = {SortField.getInstance(empIdField, false)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            // The RelationshipPath lists the lookup field to traverse, and the Long array lists
            // the fields to read on the department form at the end of it.
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}),
                new Long[]{deptIdField.getFormCompId()}));
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 12);
            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 12));
            assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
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
     * Fetches the current-manager self-lookup with a limit of 2. After the seeding pass, each
     * value points back to the employee's own record.
     */
    @Test
    public void ssSelflookupFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        DelugeEntitySet es = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = {SortField.getInstance(empIdField, false)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}));
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 2);
            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 2));
            assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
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
     * Follows the current-manager self-lookup back into the employee form and reads emp id.
     * Because each employee is its own manager, each row's value is that employee's own id.
     */
    @Test
    public void ssSelfLookupRelFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        DelugeEntitySet es = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = {SortField.getInstance(empIdField, false)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}),
                new Long[]{empIdField.getFormCompId()}));
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 2);
            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 2));
            assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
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
     * Fetches the multi-select certification lookup for the first five rows. Each employee holds
     * exactly one certification, added during seeding.
     */
    @Test
    public void msLookupFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        DelugeEntitySet es = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
            assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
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
     * Follows the certification lookup and reads each related certification's course code, one of
     * 1001 to 1010.
     */
    @Test
    public void msLookupRelFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        DelugeEntitySet es = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            // The path has one hop through the multi-select lookup. The target field is the course
            // code on the certification form.
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}),
                new Long[]{certCourseCodeField.getFormCompId()}));
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
            assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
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
     * Fetches the previous-manager multi-select self-lookup. The seeding pass set it to the
     * employee's own record link id.
     */
    @Test
    public void msSelfLookupFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        DelugeEntitySet es = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
            assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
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
     * Follows the multi-select self-lookup back into the employee form and reads emp id, which
     * gives each employee's own id.
     */
    @Test
    public void msSelfLookupRelFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        DelugeEntitySet es = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}),
                new Long[]{empIdField.getFormCompId()}));
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
            assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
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
     * Fetches the bidirectional designation lookup as a whole field for the first five employees.
     */
    @Test
    public void bidirectionalLookupFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        DelugeEntitySet es = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
            assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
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
     * Follows the bidirectional lookup to the designation form and reads the designation id.
     * Employee n was given designation id 100 + n during seeding.
     */
    @Test
    public void bidirectionalLookupRelFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        DelugeEntitySet es = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}),
                new Long[]{desgIdField.getFormCompId()}));
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
            assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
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
     * Fetches the inline subform field as a whole. Each employee has exactly one inline row,
     * holding a blood group.
     */
    @Test
    public void inlineSubformFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        DelugeEntitySet es = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPersonalDetailsInlineSubformField.getFormCompId()}));
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
            assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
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
     * Follows the inline subform and reads the blood group field. That field handle was resolved
     * in initialize() through the subform's own ZCForm.
     */
    @Test
    public void inlineSubformRelFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        DelugeEntitySet es = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empPersonalDetailsInlineSubformField.getFormCompId()}),
                new Long[]{empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId()}));
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
            assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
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
     * Fetches the emergency-contact subform field as a whole for the first five employees.
     */
    @Test
    public void subformFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        DelugeEntitySet es = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empEmergencyContactSubFormField.getFormCompId()}));
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
            assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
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
     * Follows the emergency-contact subform and reads the contact name, which is Contact1 to
     * Contact5 for the rows in range.
     */
    @Test
    public void subformRelFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        DelugeEntitySet es = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empEmergencyContactSubFormField.getFormCompId()}),
                new Long[]{emerContactNameField.getFormCompId()}));
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
            assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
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
     * Seeds six team records whose subform holds employee record ids, then fetches two levels
     * down: team → employee → emergency contact name. It compares this with the reference read.
     */
    @Test
    public void subformToSubformRelFieldEntitySetTest() throws Exception {
        Long teamFormId = teamZCForm.getFormId();
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        // The explicit casts choose the FieldCriteria constructor that takes (Field, Object,
        // FieldOperator). Without the (Object) cast, the bare null argument could match more than
        // one overload.
        queryManager.delete(teamFormId, new FieldCriteria((Field) new FormField(teamForm.teamRecordLinkId.getLinkName()), (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL));
        Record baseTeamRecord;
        String teamEmpSubformFieldLinkName = teamForm.teamEmployeeSubform.getLinkName();
        // This record set and its records are built from a FormRecordStore, and their values are
        // set by link name instead of by component id.
        RecordSet wr = RecordSet.getInstance(new FormRecordStore(teamFormId));
        int empCountIndex = 0;
        // The index advances through empIdsList: teams 1 to 4 take two employees each (positions 0
        // and 1, 2 and 3, 4 and 5, 6 and 7), and teams 5 and 6 take one each (positions 8 and 9).
        // That is ten in total, exactly the ten ids collected in initializeData().
        for (int i = 0; i < 6; i++) {
            baseTeamRecord = Record.getInstance(new FormRecordStore(teamFormId));
            DelugeLayerTestUtil.fillRecordStatus(baseTeamRecord, teamZCForm);
            baseTeamRecord.set(teamForm.teamName.getLinkName(), "Team" + (i + 1));
            baseTeamRecord.set(teamEmpSubformFieldLinkName, empIdsList.get(empCountIndex++));
            if (i != 4 && i != 5) {
                baseTeamRecord.addValue(teamEmpSubformFieldLinkName, empIdsList.get(empCountIndex++));
            }
            wr.addRecord(baseTeamRecord);
        }
        // The teams are persisted before the DataManager opens, so both read paths can see them.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);

        try (DataManager dm = new DataManager()) {
            // The NOT_EQUAL null criteria matches every team, and the limit of 6 equals the number
            // of teams created.
            FieldCriteria fieldCriteria = new FieldCriteria((Field) teamRecordLinkIdField, (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(teamRecordLinkIdField, true)};
            FetchSet fs = dm.getFetchSet(teamFormId, fieldCriteria, sortFields, 6);

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{teamNameFieldId}));
            // This path has one hop through the team's employee subform and reads each linked
            // employee's emp id.
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{teamEmpSubformFieldId}), new Long[]{empIdField.getFormCompId()}));
            // This path has two hops, the team's employee subform and then the employee's
            // emergency-contact subform, and reads the contact name at the end.
            formFieldSets.add(FormFieldSet.getInstance(
                RelationshipPath.getInstance(new Long[]{teamEmpSubformFieldId, empEmergencyContactSubFormField.getFormCompId()}), new Long[]{emerContactNameField.getFormCompId()}));
            // The nested try-with-resources closes the entity set before the outer DataManager.
            try (DelugeEntitySet es = dm.getEntitySet(fs, formFieldSets)) {
                RecordSet wrs = DelugeLayerTestUtil.getRecordSet(teamFormId, formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 6));
                assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
                TestTransactionUtil.IS_COMMITTABLE.set(true);
            }
        }
    }

    /**
     * Fetches the single-user approver field. Seeding gave every employee the value resolved for
     * the first address in usersList.
     */
    @Test
    public void ssUsersFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        DelugeEntitySet es = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrApproverSSUserField.getFormCompId()}));
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
            assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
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
     * Fetches the multi-user previous-approver field, which holds the same first-user value for
     * every employee.
     */
    @Test
    public void msUsersFieldEntitySetTest() throws Exception {
        DataManager manager = null;
        DelugeEntitySet es = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevApproverMSUserField.getFormCompId()}));
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
            assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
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
     * Combines an id range, a multi-select HAS_ANY and a salary bound, with no sort order. On the
     * seed data, expertise JAVA or C covers employees 1 to 7, and salary > 20000 covers employees
     * 1 to 5.
     */
    @Test
    public void complexFieldCriteriaTest() throws Exception {
        DataManager manager = null;
        DelugeEntitySet es = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            // The ANDs are chained by reassignment, and each call returns the criteria that the
            // next call builds on.
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empExpertiseMSField, new ArrayList<>(Arrays.asList("JAVA", "C")), MultiSelectOperator.HAS_ANY));
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empSalaryField, new BigDecimal(20000), BasicFieldOperator.GREATER_THAN));
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empExpertiseMSField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            // An empty array literal; the ordering is left to both read paths alike.
            SortField[] sortFields = new SortField[]{};
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
            assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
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
     * Chains AND, OR and then AND across the emp id, certification lookup, salary and nationality
     * fields, and sorts by emp id. The single criteria object goes to both read paths, so whatever
     * grouping the chain produces is applied to each.
     */
    @Test
    public void complexFieldCriteriaWithSimpleSortTest() throws Exception {
        DataManager manager = null;
        DelugeEntitySet es = null;
        try {
            manager = new DataManager();
            // GREATER_THAN 1 leaves employee 1 out of this part of the criteria.
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1l, BasicFieldOperator.GREATER_THAN);
            // The certification ids come from certIdsList, which initializeData() filled. Index 5
            // requires at least six certifications to exist, and seeding creates ten.
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField,
                new ArrayList<>(Arrays.asList(certIdsList.get(0), certIdsList.get(1), certIdsList.get(2), certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
            // Salary below 20000 covers employees 7 to 10, since employee 6 earns exactly 20000.
            fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000), BasicFieldOperator.LESS_THAN));
            // The pattern "Indi*" is meant to match the "Indian" nationality given to every
            // employee.
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, "Indi*", BasicFieldOperator.LIKE));
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()}));
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
            assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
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
    public void complexSortFieldTest() throws Exception {
        DataManager manager = null;
        DelugeEntitySet es = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1l, BasicFieldOperator.GREATER_THAN);
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField,
                new ArrayList<>(Arrays.asList(certIdsList.get(0), certIdsList.get(1), certIdsList.get(2), certIdsList.get(3), certIdsList.get(4), certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
            fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000), BasicFieldOperator.LESS_THAN));
            // Every seeded nationality is "Indian", so this prefix test is true for all ten
            // employees.
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, "Indi", BasicFieldOperator.STARTS_WITH));
            // Sort keys are applied in array order. The address lines "AddressLine1 1" to
            // "AddressLine1 10" are all distinct, so the emp id and salary keys never break a tie.
            SortField[] sortFields = {SortField.getInstance(empAddressLine1Field, false), SortField.getInstance(empIdField, true),
                SortField.getInstance(empSalaryField, false)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            es = manager.getEntitySet(fs, formFieldSets);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
            assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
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

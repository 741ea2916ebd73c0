/*
 * Checks that changes made through the entity layer (DataManager, FetchSet, EntitySet, Entity)
 * show up the same way when the data is read again through two different paths. initialize
 * resolves the field handles and forms once for all tests. initializeData then empties five forms
 * and seeds ten employees, each with its own department, certification, designation, emergency
 * contact and inline subform row, and makes every employee its own current and previous manager.
 * Each test changes one field through the first entity of an entity set, builds a fresh entity set
 * with the same query, and asserts that it matches a record set read through DelugeLayerTestUtil.
 * The transaction begun at the end of initializeData is ended in endTransaction, and each test
 * sets TestTransactionUtil.IS_COMMITTABLE only after its assertions pass.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.Entity;
import com.zoho.creator.delugecpa.interfaces.EntitySet;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * JUnit builds a new instance for every test method, so the instance lists, user maps and
 * transaction helper are fresh each time. The static handles and forms are filled once by
 * initialize and shared by every test.
 */
public class EntitySetUpdateConsistency2Test {
    
    /**
     * Field handles built once from the test app's form definitions. Tests pass their
     * getFormCompId() as keys for values, field sets, criteria and sorts. The emp* handles belong
     * to the employee form, and the dept*, cert*, desg* and emer* handles belong to the related
     * forms. empPersonalDetailsInlineSubFormBloodGroupField belongs to the form the inline subform
     * refers to.
     */
    private static FormField empRecordLinkIdField, empIdField, empNameField, empAddressLine1Field, empAddressCityField, empNationalityField, empWorkLocationField, empPhoneNoField, empSalaryField, empExpenditureZiaIP, empSavingsZiaPrediction,
                            empSkillSetDescZiaIPField, empSkillSetDescKeywordExtractionField, empIncentivePercentageField, empCTCField, empExpertiseMSField, empDeptSSLookupField, empCertMSLookupField, empPersonalDetailsInlineSubformField,
                            empPersonalDetailsInlineSubFormBloodGroupField, empDesgBidirectionalLookupField, empEmergencyContactSubFormField, empCurrManagerSSSelfLookupField, empPrevManagerMSSelfLookupField, empCurrApproverSSUserField, 
                            empPrevApproverMSUserField, deptRecordLinkIdField, deptIdField, deptNameField, certRecordLinkIdField, certCourseCodeField, certNameField, desgRecordLinkIdField, desgIdField, desgNameField, desgEmpEmployeeIdField,
                            emergencyContactRecordLinkId, emerContactNameField, emerContactphoneNumberField;

    /**
     * Loaded form metadata. Setup and tests take getFormId() from these for every fetch, delete
     * and Record.getInstance call, and getFormComponentByLabelName for the status and ID
     * components.
     */
    private static ZCForm empForm, empPersonalDetailsInlineSubform, deptForm, certForm, desgForm, emerForm;
     
    /**
     * Used for both deptId and desgId. Department and designation i+1 each get 101+i, so the
     * 100..120 ranges in the lookup tests match all ten of each, and 111 is outside every seeded
     * id.
     */
    List<Long> idsList = new ArrayList<>(Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L));
    List<String> departmentNamesList = new ArrayList<>(Arrays.asList("General", "Marketing", "Finance", "Operations","Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));
    /**
     * Course codes 1001..1010, paired by index with certificationNamesList. The 1000..1010 range
     * used in the certification tests covers all ten.
     */
    List<Long> courseCodeList = new ArrayList<>(Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L));
    /**
     * Certification names by index; the record built at index 0 pairs OCP with course code 1001.
     */
    List<String> certificationNamesList = new ArrayList<>(Arrays.asList("OCP",
        "PMP",
        "Cloudera",
        "AWS solution Architect",
        "Google Certified Professional Cloud Architect",
        "ITIL Foundation",
        "Citrix Certified Associate",
        "OCAJP",
        "Spring Professional Certification",
        "Project Management Professional"));
    /**
     * Blood groups of the inline subform rows, one per employee by index. O+ and B+ each appear
     * twice, so the IN criterion built from this list has eight distinct values but still matches
     * all ten rows.
     */
    List<String> bloodGroupList = new ArrayList<>(Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
    /**
     * Designation names by index, paired with desgId 101+i; index 4 gives Manager with desgId 105.
     */
    List<String> designationNamesList = new ArrayList<>(Arrays.asList("PAT", "PA", "Associate", "Senior Associate", "Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO"));
    /**
     * Maps each address in usersList to its value for the single-select user field. It is filled
     * in initializeData for this instance and read by updateSSUsersFieldTest, so it stays null
     * until setup has run.
     */
    Map<String,Long> ssUsers = null;
    /**
     * Same mapping for the multi-select user field. The MS user tests read their values from here,
     * not from ssUsers.
     */
    Map<String,Long> msUsers = null;
    /**
     * Three user addresses. Setup gives every employee the first one in both user fields, and the
     * user tests switch to or add the second and third.
     */
    List<String> usersList = new ArrayList<>(Arrays.asList("approver1@corp.com","approver2@corp.com", "approver3@corp.com"));

    /**
     * Begins the per-test transaction at the end of initializeData and ends it in endTransaction.
     */
    private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();
   
    /**
     * Runs once before any test. It turns each field of the test app's form definitions into a
     * FormField handle and loads the six forms, which every test then shares.
     */
    @BeforeClass
    public static void initialize() throws Exception {
        // Each form definition comes from a getInstance singleton. Its field descriptors supply
        // the component ids passed to FormField.getInstance.
        DelugeCPATestApp.EmployeeForm employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
        empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());
        DelugeCPATestApp.DepartmentForm departmentForm = DelugeCPATestApp.DepartmentForm.getInstance();
        deptRecordLinkIdField = FormField.getInstance(departmentForm.deptRecordLinkId.getId());
        deptIdField = FormField.getInstance(departmentForm.deptId.getId());
        deptNameField = FormField.getInstance(departmentForm.deptName.getId());
        DelugeCPATestApp.CertificationsForm certificationsForm = DelugeCPATestApp.CertificationsForm.getInstance();
        certRecordLinkIdField = FormField.getInstance(certificationsForm.certRecordLinkId.getId());
        certCourseCodeField = FormField.getInstance(certificationsForm.certCourseCode.getId());
        certNameField = FormField.getInstance(certificationsForm.certName.getId());
        DelugeCPATestApp.DesignationForm designationForm = DelugeCPATestApp.DesignationForm.getInstance();
        desgRecordLinkIdField = FormField.getInstance(designationForm.desgRecordLinkId.getId());
        desgIdField = FormField.getInstance(designationForm.desgId.getId());
        desgNameField = FormField.getInstance(designationForm.desgName.getId());
        desgEmpEmployeeIdField = FormField.getInstance(designationForm.desgEmpEmployeeId.getId());
        empIdField = FormField.getInstance(employeeForm.empId.getId());
        empNameField = FormField.getInstance(employeeForm.empName.getId());
        // The address field is composite, so its line-1 and city parts each get a handle from
        // getAddressLine1 and getAddressCity instead of from getId.
        empAddressLine1Field = FormField.getInstance(employeeForm.empAddress.getAddressLine1());        
        empAddressCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
        empNationalityField = FormField.getInstance(employeeForm.empNationality.getId());
        empWorkLocationField = FormField.getInstance(employeeForm.empWorkLocation.getId());
        empPhoneNoField = FormField.getInstance(employeeForm.empPhoneNo.getId());
        empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
        empExpenditureZiaIP = FormField.getInstance(employeeForm.empExpenditureZiaIP.getId());
        empSavingsZiaPrediction = FormField.getInstance(employeeForm.empSavingsZiaPrediction.getId());
        empSkillSetDescZiaIPField = FormField.getInstance(employeeForm.empSkillSetDescZiaIP.getId());
        empSkillSetDescKeywordExtractionField = FormField.getInstance(employeeForm.empSkillSetZiaKeywordExtraction.getId());
        empIncentivePercentageField = FormField.getInstance(employeeForm.empIncentivePercentage.getId());
        empCTCField = FormField.getInstance(employeeForm.empCTC.getId());
        empExpertiseMSField = FormField.getInstance(employeeForm.empExpertiseMS.getId());
        empDeptSSLookupField = FormField.getInstance(employeeForm.empDeptSSLookup.getId());
        empCertMSLookupField = FormField.getInstance(employeeForm.empCertMSLookup.getId());
        empPersonalDetailsInlineSubformField = FormField.getInstance(employeeForm.empPersonalDetailsInlineSubform.getId());
        empDesgBidirectionalLookupField = FormField.getInstance(employeeForm.empDesgBidirectionalLookup.getId());
        empEmergencyContactSubFormField = FormField.getInstance(employeeForm.empEmergencyContactSubForm.getId());
        empCurrManagerSSSelfLookupField = FormField.getInstance(employeeForm.empCurrManagerSSSelfLookup.getId());
        empPrevManagerMSSelfLookupField = FormField.getInstance(employeeForm.empPrevManagerMSSelfLookup.getId());
        empCurrApproverSSUserField = FormField.getInstance(employeeForm.empCurrApproverSSUser.getId());
        empPrevApproverMSUserField = FormField.getInstance(employeeForm.empPrevApproverMSUser.getId());
        DelugeCPATestApp.EmergencyContactForm emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
        emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
        emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
        emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());
        // The forms are loaded through CPAImplUtil.MMB and cast to ZCForm so that getFormId,
        // getFormField and getFormComponentByLabelName can be called on them.
        empForm = (ZCForm)CPAImplUtil.MMB.getForm(employeeForm.form.getId());
        deptForm = (ZCForm)CPAImplUtil.MMB.getForm(departmentForm.form.getId());
        certForm = (ZCForm)CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
        desgForm = (ZCForm)CPAImplUtil.MMB.getForm(designationForm.form.getId());
        emerForm = (ZCForm)CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
        // The inline subform's rows live in the form referenced by that field, found by link name
        // on the loaded employee form. This step reads empForm, so it must stay after the getForm
        // calls above.
        empPersonalDetailsInlineSubform = empForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
        // The blood group handle is resolved inside the referenced subform form, by link name then
        // component id. That is why it comes last rather than with the other employee fields.
        empPersonalDetailsInlineSubFormBloodGroupField = FormField.getInstance(empPersonalDetailsInlineSubform.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
    }
    
    
    /**
     * Runs before every test. It empties the five forms, persists ten fresh employees with their
     * related rows, links each employee's self lookups to itself in a second persist, and only
     * then begins the transaction.
     */
    @Before
    public void initializeData() throws Exception {
        // All setup deletes, reads and writes use the CPA_UNITTEST data context.
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        // A NOT_EQUAL null criterion on the record link id matches every stored row, so each
        // delete empties its form. Without this, rows persisted by earlier tests would shift the
        // counts and list positions the tests depend on.
        queryManager.delete(empForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(deptForm.getFormId(), new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(certForm.getFormId(), new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(desgForm.getFormId(), new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(emerForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        // Collects the ten new employee records so they are persisted together by one
        // persistRecordSet call after the loop.
        RecordSet wr = RecordSet.getInstance(empForm.getFormId());
        // Iteration i builds employee i+1. Each employee gets its own department, certification,
        // designation, emergency contact and inline subform row, so at the start no related row is
        // shared between employees.
        for(int i=0;i<10;i++){
            // Department i+1 gets deptId idsList[i] and the name at the same index; i = 0 gives
            // deptId 101, General.
            Record deptRelRecord = Record.getInstance(deptForm.getFormId());
            deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
            deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
            // fillRecordStatus is applied to each related record, and to the employee, before the
            // record is attached or filled.
            DelugeLayerTestUtil.fillRecordStatus(deptRelRecord, deptForm);
            Record certRelRecord = Record.getInstance(certForm.getFormId());
            certRelRecord.set(certCourseCodeField.getFormCompId(),courseCodeList.get(i));
            certRelRecord.set(certNameField.getFormCompId(),certificationNamesList.get(i));
            DelugeLayerTestUtil.fillRecordStatus(certRelRecord, certForm);
            // Designations reuse idsList, so for each index the designation id equals the
            // department id.
            Record desgRelRecord = Record.getInstance(desgForm.getFormId());
            desgRelRecord.set(desgIdField.getFormCompId(), idsList.get(i));
            desgRelRecord.set(desgNameField.getFormCompId(), designationNamesList.get(i));
            DelugeLayerTestUtil.fillRecordStatus(desgRelRecord, desgForm);
            Record baseEmpRecord = Record.getInstance(empForm.getFormId());
            DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord, empForm);
            // Employee ids run 1..10. The IN 1..6 and BETWEEN 1..10 criteria in the tests select
            // from these.
            baseEmpRecord.set(empIdField.getFormCompId(), (long)(i+1));
            // Names are Person1..Person10. In plain character order Person10 falls between Person1
            // and Person2, which matters for the name-sorted test.
            baseEmpRecord.set(empNameField.getFormCompId(), "Person" + (i+1));
            baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 " + (i+1));
            baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City " + (i+1));
            baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
            baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
            baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
            // Salary drops by 1000 per index: i = 0 gives 25000 and i = 9 gives 16000. It is
            // stored as a BigDecimal.
            long salary = 25000 - (i*1000); 
            baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
            // salary*0.7 is a double; for employee 1 it is 25000 * 0.7 = 17500.0.
            baseEmpRecord.set(empExpenditureZiaIP.getFormCompId(), salary*0.7);
            // Every employee starts with the single expertise value JAVA, which the add-value
            // tests build on.
            baseEmpRecord.set(empExpertiseMSField.getFormCompId(), "JAVA");
            // The department, certification and designation records are set as lookup values and
            // are never added to wr. The later tests fetch ten rows from each of those forms, so
            // they depend on these records being saved through the employee's values.
            baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
            baseEmpRecord.set(empCertMSLookupField.getFormCompId(), certRelRecord);
            baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);
            // Resolves the user values for all three addresses for this field. It runs on every
            // pass with the same arguments, so the map left after the loop comes from the last
            // pass.
            ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(), usersList);
            // Every employee starts with the first user as its single-select approver.
            baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(usersList.get(0)));
            msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(), usersList);
            // The multi-select user field likewise starts with only the first user.
            baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), msUsers.get(usersList.get(0)));
            // Contact rows are named Contact1..Contact10, all starting with Contact, which is the
            // pattern used in updateSubformFieldTest.
            Record subFormRelRecord = Record.getInstance(emerForm.getFormId());
            subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i+1));
            subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");
            DelugeLayerTestUtil.fillRecordStatus(subFormRelRecord, emerForm);
            baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), subFormRelRecord);
            Record inlineSubFormRelRecord = Record.getInstance(empPersonalDetailsInlineSubform.getFormId());
            inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), bloodGroupList.get(i));
            // The inline subform row gets its Record_Status component, found by label, set
            // directly to 0L instead of going through fillRecordStatus.
            inlineSubFormRelRecord.set(empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
            baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), inlineSubFormRelRecord);
            wr.addRecord(baseEmpRecord);
        }
        // This first persist gives every employee a record ID, which the self lookups below need
        // as their values.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
        // Second pass: re-reads all ten employees with the ID and both self-lookup fields. The
        // lookup targets are the employees' own record IDs, which do not exist until the first
        // persist.
        FieldCriteria fieldCriteriaInit = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
        List<FormFieldSet> managerFormFieldSets = new ArrayList<>();
        managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
        managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
        managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));
        // Range 1..10 with no sort covers all ten seeded employees.
        RecordSet wrsInit = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), managerFormFieldSets, fieldCriteriaInit, null, Range.getInstance(1, 10));
        Iterator<Optional<Record>> initRecIditerator = wrsInit.getRecords();
        Optional<Record> optionalRecord;
        Record record;
        Long empRecordLinkId;
        // Absent Optionals are skipped, so those records keep empty self lookups.
        while(initRecIditerator.hasNext()) {
            optionalRecord = initRecIditerator.next();
            if (optionalRecord.isPresent()) {
                record = optionalRecord.get();
                // Reads the record ID through the component labelled ID.
                empRecordLinkId = (Long)record.getValue(empForm.getFormComponentByLabelName("ID").getFormComponentId());
                // Each employee becomes its own current manager and its only previous manager. The
                // self-lookup relation and ref-form tests rely on the related entity being the
                // employee itself.
                record.set(empCurrManagerSSSelfLookupField.getFormCompId(), empRecordLinkId);
                record.set(empPrevManagerMSSelfLookupField.getFormCompId(), empRecordLinkId);
                // updateRecord records the change in wrsInit so that the persist after the loop
                // writes it.
                wrsInit.updateRecord(record);
            }
        }
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrsInit);
        // The transaction begins only after both persists finish, so only the test body runs
        // inside it.
        delugeTransactionUtil.beginTransaction();
    }
    
    /**
     * Ends the transaction begun in initializeData. Tests set IS_COMMITTABLE only after their
     * assertions pass, so a failing or throwing test reaches this point without having set it.
     */
    @After
    public void endTransaction() throws Exception {
        delugeTransactionUtil.endTransaction();
    }
    
    
    /**
     * Renames the first fetched employee, then checks that a second entity set built afterwards on
     * the same manager with the same query agrees with a record set read through
     * DelugeLayerTestUtil. The other tests follow this same shape and vary only the field or the
     * relationship changed.
     */
    @Test
    public void updateBasicFieldTest() throws Exception {
        // These are declared before the try so the finally block can close whatever was opened.
        // Each stays null if an earlier step throws, and the entity also stays null when no
        // present entity is returned.
        DataManager manager = null;
        Entity employeeEntityToUpdate = null;
        EntitySet es = null;
        EntitySet esToUpdate = null;
        try {
            manager = new DataManager();
            // IN 1..6 matches six employees, and the fetch size of 5 used below keeps five of
            // them, in the order of the empId sort.
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,2L, 3L, 4L, 5L, 6L}, BasicFieldOperator.IN);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            // Only the name field is loaded, so the comparison covers just that field.
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNameField.getFormCompId()}));;
            // getFetchSet takes the form, criteria, sort and a fetch size of 5. getEntitySet then
            // loads the listed field sets for the records it selected.
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
            // Only the first entity is used. If the iterator is empty or yields an absent
            // Optional, nothing is updated, and the test still compares the two later reads.
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    // This updateValue call is the change under test. esToUpdate stays open until
                    // finally, so the later entity set is built while this one is still open.
                    employeeEntityToUpdate.updateValue(empNameField.getFormCompId(), "Employee1");
                }
            }
            // A new fetch set and entity set with the same criteria, sort and size are built after
            // the update, on the same manager.
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            es = manager.getEntitySet(fs, formFieldSets);
            // Range 1..5 matches the fetch size of 5, so the record set covers the same records in
            // the same sort as the entity set.
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
            // compareEntitySet receives the field set list, which decides the values compared. The
            // test fails if it returns false.
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            // This is reached only when the assertion passes; any exception or failed assertion
            // above skips it.
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            // The entity is closed before the entity set it came from, and the manager is closed
            // last. The null checks skip anything that was never opened.
            if(employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (es != null) {
                es.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Writes salary, expenditure and skill-set description on the first fetched employee. The
     * three field sets also load id, incentive percentage, CTC, savings and keyword-extraction
     * fields, so the comparison checks those alongside the written ones.
     */
    @Test
    public void updateCalcFieldTest() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdate = null;
        EntitySet es = null;
        EntitySet esToUpdate = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,2L, 3L, 4L, 5L, 6L}, BasicFieldOperator.IN);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            // empIdField appears in the first two field sets, so field sets may overlap.
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
            // This field set holds four components at once, so one entry can load several fields
            // together.
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empIncentivePercentageField.getFormCompId(), empSalaryField.getFormCompId(), empSkillSetDescZiaIPField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empCTCField.getFormCompId(), empSavingsZiaPrediction.getFormCompId(), empSkillSetDescKeywordExtractionField.getFormCompId()}));
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    // Salary is given here as the double 123456.2, whereas setup stored a
                    // BigDecimal.
                    employeeEntityToUpdate.updateValue(empSalaryField.getFormCompId(), 123456.2);
                    // Expenditure is written even though none of the three loaded field sets
                    // contains it, so only the loaded fields take part in the comparison.
                    employeeEntityToUpdate.updateValue(empExpenditureZiaIP.getFormCompId(), 123456.2);
                    employeeEntityToUpdate.updateValue(empSkillSetDescZiaIPField.getFormCompId(), "Well experienced in Front End Development");
                }
            }
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            es = manager.getEntitySet(fs, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (es != null) {
                es.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Changes only the line-1 part of the first fetched employee's composite address and checks
     * that the sub-field reads back consistently.
     */
    @Test
    public void updateCompositeFieldTest() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdate = null;
        EntitySet esToUpdate = null;
        EntitySet es = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,2L, 3L, 4L, 5L, 6L}, BasicFieldOperator.IN);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            // The field set names the line-1 sub-field handle, not the whole address.
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));;
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    employeeEntityToUpdate.updateValue(empAddressLine1Field.getFormCompId(), "AddressLine");
                }
            }
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            es = manager.getEntitySet(fs, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (es != null) {
                es.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    
    /**
     * Changes two employees through two entity sets that are open at once on one manager, then
     * checks a third read against the record set.
     */
    @Test
    public void updateRecordsInMultipleFieldsTest() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdateFirst = null; 
        Entity employeeEntityToUpdateSecond = null;
        EntitySet esToUpdateFirst = null;
        EntitySet esToUpdateSecond = null;
        EntitySet es = null;
        try {
            manager = new DataManager();
            // BETWEEN 1..10 matches all ten employees; the fetch size of 5 limits each entity set
            // to five of them.
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNameField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empWorkLocationField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPhoneNoField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
            //To update name and phone number
            FetchSet fsToUpdateFirst = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            // The first entity set stays open while the second is built from its own fetch set.
            esToUpdateFirst = manager.getEntitySet(fsToUpdateFirst, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdateFirst = esToUpdateFirst.getEntities();
            Optional<Entity> optionalEntity1 = null;
            if(iteratorToUpdateFirst.hasNext()) {
                optionalEntity1 = iteratorToUpdateFirst.next();
                if(optionalEntity1.isPresent()) {
                    employeeEntityToUpdateFirst = optionalEntity1.get();
                    employeeEntityToUpdateFirst.updateValue(empNameField.getFormCompId(), "Employee1");
                    employeeEntityToUpdateFirst.updateValue(empPhoneNoField.getFormCompId(), "0000000000");
                }
            }
            //To update name and salary
            FetchSet fsToUpdateSecond = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            esToUpdateSecond = manager.getEntitySet(fsToUpdateSecond, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdateSecond = esToUpdateSecond.getEntities();
            Optional<Entity> optionalEntity2 = null;
            // Unlike the other tests, this loop walks every entity of the second set instead of
            // stopping at the first.
            while(iteratorToUpdateSecond.hasNext()) {
                optionalEntity2 = iteratorToUpdateSecond.next();
                if(optionalEntity2.isPresent()) {
                    employeeEntityToUpdateSecond = optionalEntity2.get();
                    // The null check guards the equals call. Only the entity named Person3 gets
                    // the name Employee3 and salary 60000.0, and only if employee 3 is among the
                    // five fetched; otherwise the loop changes nothing.
                    if(employeeEntityToUpdateSecond.getValue(empNameField.getFormCompId()) != null && employeeEntityToUpdateSecond.getValue(empNameField.getFormCompId()).equals("Person3")) {
                        employeeEntityToUpdateSecond.updateValue(empNameField.getFormCompId(), "Employee3");
                        employeeEntityToUpdateSecond.updateValue(empSalaryField.getFormCompId(), new BigDecimal("60000.0"));
                    }
                    // Each entity is closed inside the loop once it has been checked, whether or
                    // not it was changed.
                    employeeEntityToUpdateSecond.close();
                }
            }     
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            es = manager.getEntitySet(fs, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
            // Both the name and phone change from the first set and the name and salary change
            // from the second must read back alike through both paths.
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(employeeEntityToUpdateFirst != null) {
                employeeEntityToUpdateFirst.close();
            }
            if(employeeEntityToUpdateSecond != null) {
                employeeEntityToUpdateSecond.close();
            }
            if (esToUpdateFirst != null) {
                esToUpdateFirst.close();
            }
            if (esToUpdateSecond != null) {
                esToUpdateSecond.close();
            }
            if (es != null) {
                es.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Replaces the first fetched employee's multi-select expertise, seeded as JAVA, with the two
     * values C and Data Analytics.
     */
    @Test
    public void updateUserDefinedMSFieldTest() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdate = null; 
        EntitySet esToUpdate = null;
        EntitySet es = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
            List<String> expertise = new ArrayList<>();
            expertise.add("C");
            expertise.add("Data Analytics");
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    // The whole list is passed as the field's new value through updateValue.
                    employeeEntityToUpdate.updateValue(empExpertiseMSField.getFormCompId(), expertise);
                }
            }     
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            es = manager.getEntitySet(fs, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (es != null) {
                es.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Points the first fetched employee's single-select department lookup at a department chosen
     * by position in a department fetch.
     */
    @Test
    public void updateSSLookupFieldTest() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdate = null; 
        EntitySet esToUpdate = null;
        EntitySet esEmp = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
            // deptId values 101..110 all fall inside 100..120, so this fetch of size 10 holds
            // every department.
            FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[] {100L,120L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsDept = {SortField.getInstance(deptIdField, true)};
            FetchSet fsDept = manager.getFetchSet(deptForm.getFormId(), fieldCriteriaDept, sortFieldsDept, 10);
            // getRecordIds yields record ids, so the lookup value set below is a department record
            // id, not a deptId. The get(4) call needs at least five departments in the fetch set.
            List<Long> deptIdsList = fsDept.getRecordIds();
            FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    // The single-select lookup is set by passing the target department's record
                    // id.
                    employeeEntityToUpdate.updateValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(4));
                }
            }     
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Changes the deptId of the department reached from the first fetched employee, then reads
     * deptId back through the same lookup path.
     */
    @Test
    public void updateSSLookupRelTest() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdate = null; 
        Entity relDeptEntity = null;
        EntitySet esToUpdate = null;
        EntitySet esEmp = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField,new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            // The field set follows the department lookup as a RelationshipPath and loads deptId
            // on the related department.
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), new Long[] {deptIdField.getFormCompId()}));
            FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    // getRelatedEntity returns the entity across the lookup. That entity is closed
                    // separately in finally, before the employee entity.
                    relDeptEntity = employeeEntityToUpdate.getRelatedEntity(empDeptSSLookupField.getFormCompId());
                    // 111 lies outside the seeded ids 101..110, so the changed value cannot be
                    // confused with another department's.
                    relDeptEntity.updateValue(deptIdField.getFormCompId(), 111L);
                }
            }     
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(relDeptEntity != null) {
                relDeptEntity.close();
            }
            if(employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }

    
    /**
     * Changes a department directly in its own form, then checks that employees reading deptId
     * through their lookup agree with the record set.
     */
    @Test
    public void updateSSLookupRefFormTest() throws Exception {
        DataManager manager = null;
        EntitySet esToUpdate = null;
        EntitySet esEmp = null;
        Entity deptEntityToUpdate = null;
        try {
            manager = new DataManager();
            // NOT_EQUAL null on deptId matches every department. With no sort, which department
            // comes first is not fixed, so the changed one may or may not belong to one of the
            // five employees read later.
            FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, null, BasicFieldOperator.NOT_EQUAL);
            FetchSet fsDeptToUpdate = manager.getFetchSet(deptForm.getFormId(), fieldCriteriaDept, null, 5);
            // Only deptId is loaded, passed as a single-element field set list.
            esToUpdate = manager.getEntitySet(fsDeptToUpdate, Collections.singletonList(FormFieldSet.getInstance(new Long[] {deptIdField.getFormCompId()})));
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    deptEntityToUpdate = optionalEntity.get();
                    deptEntityToUpdate.updateValue(deptIdField.getFormCompId(), 111L);
                }
            }     
            // Employees are read unsorted with NOT_EQUAL null; the fetch set and the record set
            // both use a null sort and five records.
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), new Long[] {deptIdField.getFormCompId()}));
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, null, 5);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, null, Range.getInstance(1, 5));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(deptEntityToUpdate != null) {
                deptEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Switches the first fetched employee's single-select approver from the first user to the
     * second.
     */
    @Test
    public void updateSSUsersFieldTest() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdate = null; 
        EntitySet esToUpdate = null;
        EntitySet esEmp = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrApproverSSUserField.getFormCompId()}));
            FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    // ssUsers was filled by this instance's initializeData, and the key
                    // usersList.get(1) selects the second user's value.
                    employeeEntityToUpdate.updateValue(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(usersList.get(1)));
                }
            }
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Replaces the first fetched employee's multi-select approvers, seeded as the first user
     * alone, with the first and second users.
     */
    @Test
    public void updateMSUsersFieldTest() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdate = null; 
        EntitySet esToUpdate = null;
        EntitySet esEmp = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevApproverMSUserField.getFormCompId()}));
            FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            // The values come from msUsers, the map resolved for the multi-select user field.
            List<Long> usersToUpdate = new ArrayList<>();
            usersToUpdate.add(msUsers.get(usersList.get(0)));
            usersToUpdate.add(msUsers.get(usersList.get(1)));
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    employeeEntityToUpdate.updateValue(empPrevApproverMSUserField.getFormCompId(), usersToUpdate);
                }
            }
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Points the first fetched employee's current manager, seeded as itself, at another employee
     * chosen by position.
     */
    @Test
    public void updateSSSelfLookupTest() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdate = null;
        EntitySet esToUpdate = null;
        EntitySet esEmp = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
            FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            // The ids come from the same fetch set the entity set is built on, so index 4 is the
            // last of the five employees in this set. The get(4) call needs all five to be
            // present.
            List<Long> empRecIdsList = fsEmpToUpdate.getRecordIds();
            esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    employeeEntityToUpdate.updateValue(empCurrManagerSSSelfLookupField.getFormCompId(), empRecIdsList.get(4));
                }
            }
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Reaches the first fetched employee's current manager through the self lookup and changes
     * that manager's empId to 11.
     */
    @Test
    public void updateSSSelfLookupRelTest() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdate = null; 
        Entity relDeptEntity = null;
        EntitySet esToUpdate = null;
        EntitySet esEmp = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField,new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            // The path leads from the self lookup back into the employee form and loads empId on
            // the manager.
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}), new Long[] {empIdField.getFormCompId()}));
            FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    // Setup made every employee its own manager, so the related entity is the same
                    // record as employeeEntityToUpdate.
                    relDeptEntity = employeeEntityToUpdate.getRelatedEntity(empCurrManagerSSSelfLookupField.getFormCompId());
                    // Because the manager is the employee itself, its own empId becomes 11, which
                    // lies outside BETWEEN 1..10. The later reads therefore pick five of the nine
                    // employees still in range.
                    relDeptEntity.updateValue(empIdField.getFormCompId(), 11L);
                }
            }     
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(relDeptEntity != null) {
                relDeptEntity.close();
            }
            if(employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Changes an employee's empId directly, then reads empId through every employee's
     * current-manager self lookup.
     */
    @Test
    public void updateSSSelfLookupRefFormTest() throws Exception {
        DataManager manager = null;
        EntitySet esToUpdate = null;
        EntitySet esEmp = null;
        Entity empEntityToUpdate = null;
        try {
            manager = new DataManager();
            // NOT_EQUAL null keeps the changed employee selectable after its empId becomes 11,
            // unlike the BETWEEN 1..10 criterion in the relation test.
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, null, 5);
            esToUpdate = manager.getEntitySet(fsEmpToUpdate, Collections.singletonList(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()})));
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    empEntityToUpdate = optionalEntity.get();
                    empEntityToUpdate.updateValue(empIdField.getFormCompId(), 11L);
                }
            }     
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            // Each employee manages itself, so the empId seen through this path is the employee's
            // own. The changed employee shows 11 here if it is among the five read.
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}), new Long[] {empIdField.getFormCompId()}));
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, null, 5);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, null, Range.getInstance(1, 5));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(empEntityToUpdate != null) {
                empEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Changes the first fetched employee's single-select nationality from the seeded Indian to
     * NRI.
     */
    @Test
    public void updateUserDefinedSSFieldTest() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdate = null; 
        EntitySet esToUpdate = null;
        EntitySet es = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            String nationality = "NRI";
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    employeeEntityToUpdate.updateValue(empNationalityField.getFormCompId(), nationality);
                }
            }     
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            es = manager.getEntitySet(fs, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (es != null) {
                es.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Replaces the first fetched employee's certifications, one each from setup, with two other
     * certifications chosen by position.
     */
    @Test
    public void updateMSLookupFieldTest() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdate = null; 
        EntitySet esEmpToUpdate = null;
        EntitySet esEmp = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empCertMSLookupField.getFormCompId()}));
            // Course codes 1001..1010 all fall inside 1000..1010, so the fetch of size 10 holds
            // every certification.
            FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[] {1000L, 1010L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsCert = {SortField.getInstance(certCourseCodeField, true)};
            FetchSet fsCert = manager.getFetchSet(certForm.getFormId(), fieldCriteriaCert, sortFieldsCert, 10);
            List<Long> certIdsList = fsCert.getRecordIds();
            // Employees are fetched with size 10 here, and the record set read later uses range
            // 1..10 to match.
            FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
            esEmpToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esEmpToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            List<Long> certifications = new ArrayList<>();
            // Indexes 3 and 4 take the fourth and fifth certification record ids in course-code
            // sort order.
            certifications.add(certIdsList.get(3));
            certifications.add(certIdsList.get(4));

            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    employeeEntityToUpdate.updateValue(empCertMSLookupField.getFormCompId(), certifications);
                }
            }     
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esEmpToUpdate != null) {
                esEmpToUpdate.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Renames the certification reached from the first fetched employee's multi-select lookup.
     * Every seeded employee links to exactly one certification.
     */
    @Test
    public void updateMSLookupRelTest() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdate = null; 
        Entity relDeptEntity = null;
        EntitySet esToUpdate = null;
        EntitySet esEmp = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField,new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empCertMSLookupField.getFormCompId()}), new Long[] {certNameField.getFormCompId()}));
            FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    // The same getRelatedEntity call used for single-select lookups is used here
                    // on the multi-select lookup.
                    relDeptEntity = employeeEntityToUpdate.getRelatedEntity(empCertMSLookupField.getFormCompId());
                    relDeptEntity.updateValue(certNameField.getFormCompId(), "Oracle Certified Expert");
                }
            }     
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(relDeptEntity != null) {
                relDeptEntity.close();
            }
            if(employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Renames a certification in its own form, then checks the names employees see through their
     * certification lookup.
     */
    @Test
    public void updateMSLookupRefFormTest() throws Exception {
        DataManager manager = null;
        EntitySet esToUpdate = null;
        EntitySet esEmp = null;
        Entity certEntityToUpdate = null;
        try {
            manager = new DataManager();
            // NOT_EQUAL null on course code matches every certification; with no sort, the first
            // one returned is not fixed.
            FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, null, BasicFieldOperator.NOT_EQUAL);
            FetchSet fsCertToUpdate = manager.getFetchSet(certForm.getFormId(), fieldCriteriaCert, null, 5);
            esToUpdate = manager.getEntitySet(fsCertToUpdate, Collections.singletonList(FormFieldSet.getInstance(new Long[] {certNameField.getFormCompId()})));
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    certEntityToUpdate = optionalEntity.get();
                    certEntityToUpdate.updateValue(certNameField.getFormCompId(), "Oracle Certified Expert");
                }
            }     
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empCertMSLookupField.getFormCompId()}), new Long[] {certNameField.getFormCompId()}));
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, null, 5);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, null, Range.getInstance(1, 5));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(certEntityToUpdate != null) {
                certEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Sets the first fetched employee's previous managers, seeded as the employee itself alone, to
     * two employees chosen by position.
     */
    @Test
    public void updateMSSelfLookupTest() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdate = null;
        EntitySet esEmpToUpdate = null;
        EntitySet esEmp = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));
            // Size 10 makes all ten employee record ids available. Indexes 3 and 4 give the fourth
            // and fifth in empId sort order.
            FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
            List<Long> empRecIdsList = fsEmpToUpdate.getRecordIds();
            esEmpToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esEmpToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            List<Long> prevManager = new ArrayList<>();
            prevManager.add(empRecIdsList.get(3));
            prevManager.add(empRecIdsList.get(4));
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    employeeEntityToUpdate.updateValue(empPrevManagerMSSelfLookupField.getFormCompId(), prevManager);
                }
            }
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esEmpToUpdate != null) {
                esEmpToUpdate.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Reaches the previous manager through the multi-select self lookup and sets its empId to 11.
     * Each employee is its own previous manager, so the first fetched employee itself leaves
     * BETWEEN 1..10.
     */
    @Test
    public void updateMSSelfLookupRelTest() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdate = null; 
        Entity relDeptEntity = null;
        EntitySet esToUpdate = null;
        EntitySet esEmp = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField,new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            // The path follows the multi-select self lookup and loads empId on each previous
            // manager.
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}), new Long[] {empIdField.getFormCompId()}));
            FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    relDeptEntity = employeeEntityToUpdate.getRelatedEntity(empPrevManagerMSSelfLookupField.getFormCompId());
                    relDeptEntity.updateValue(empIdField.getFormCompId(), 11L);
                }
            }     
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(relDeptEntity != null) {
                relDeptEntity.close();
            }
            if(employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Changes an unsorted first employee's empId to 11, then reads empId through the
     * previous-manager self lookup. NOT_EQUAL null keeps the changed employee selectable.
     */
    @Test
    public void updateMSSelfLookupRefFormTest() throws Exception {
        DataManager manager = null;
        EntitySet esToUpdate = null;
        EntitySet esEmp = null;
        Entity empEntityToUpdate = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, null, 5);
            esToUpdate = manager.getEntitySet(fsEmpToUpdate, Collections.singletonList(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()})));
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    empEntityToUpdate = optionalEntity.get();
                    empEntityToUpdate.updateValue(empIdField.getFormCompId(), 11L);
                }
            }     
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            // Because each employee lists only itself as previous manager, the empId seen through
            // the path is the employee's own.
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}), new Long[] {empIdField.getFormCompId()}));
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, null, 5);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, null, Range.getInstance(1, 5));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(empEntityToUpdate != null) {
                empEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Replaces the first fetched employee's inline subform rows with a single row picked from the
     * subform's form by blood group order.
     */
    @Test
    public void updateInlineSubformTest() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdate = null;
        EntitySet esEmpToUpdate = null;
        EntitySet esEmp = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}));
            // bloodGroupList.toArray() supplies the ten values as an Object[]. The duplicates
            // leave eight distinct groups, and every row's group is among them.
            FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
            SortField[] inlineSubformSortFields = {SortField.getInstance(empPersonalDetailsInlineSubFormBloodGroupField, true)};
            // The rows are sorted by blood group with size 10. Two rows share O+ and two share B+,
            // so the order among equal values is not fixed.
            FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);
            List<Long> subFormIdsList = subFormfs.getRecordIds();
            List<Long> personalDetails = new ArrayList<>();
            // Index 3 is the fourth row in blood-group order. The list holds that row's record id,
            // which may belong to a different employee's subform.
            personalDetails.add(subFormIdsList.get(3));
            FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
            esEmpToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esEmpToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    // The inline subform field is set by passing a list of row record ids.
                    employeeEntityToUpdate.updateValue(empPersonalDetailsInlineSubformField.getFormCompId(), personalDetails);
                }
            }     
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esEmpToUpdate != null) {
                esEmpToUpdate.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Changes the blood group of the inline subform row reached from the first fetched employee to
     * Rb+, a value that appears nowhere in bloodGroupList.
     */
    @Test
    public void updateInlineSubformRelTest() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdate = null; 
        Entity relDeptEntity = null;
        EntitySet esToUpdate = null;
        EntitySet esEmp = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField,new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            // The path goes through the inline subform field and loads the blood group field on
            // its row.
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}), new Long[] {empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId()}));
            FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    relDeptEntity = employeeEntityToUpdate.getRelatedEntity(empPersonalDetailsInlineSubformField.getFormCompId());
                    relDeptEntity.updateValue(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), "Rb+");
                }
            }     
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(relDeptEntity != null) {
                relDeptEntity.close();
            }
            if(employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Relinks the first fetched employee's designation, then checks both the employee side and the
     * designation side. On the designation side, desgEmpEmployeeIdField is read for five
     * designations.
     */
    @Test
    public void updateBidirectionalLookupFieldTest() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdate = null;
        EntitySet esEmpToUpdate = null;
        EntitySet esEmp = null;
        EntitySet esDesgUpdated = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
            // desgId values 101..110 all fall inside 100..120, so the size-10 fetch below holds
            // every designation.
            FieldCriteria fieldCriteriaDesg = new FieldCriteria(desgIdField, new Long[] {100L,120L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsDesg = {SortField.getInstance(desgIdField, true)};
            List<FormFieldSet> formFieldSetsDesg = new ArrayList<>();
            // The designation-side field set loads desgEmpEmployeeIdField; the second assertion
            // compares it after the change made from the employee form.
            formFieldSetsDesg.add(FormFieldSet.getInstance(new Long[] {desgEmpEmployeeIdField.getFormCompId()}));
            FetchSet fsDept = manager.getFetchSet(desgForm.getFormId(), fieldCriteriaDesg, sortFieldsDesg, 10);
            // Despite its name, fsDept reads the designation form, and index 4 of its ids is used
            // as the new lookup value.
            List<Long> desgIdsList = fsDept.getRecordIds();
            FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esEmpToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esEmpToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    employeeEntityToUpdate.updateValue(empDesgBidirectionalLookupField.getFormCompId(), desgIdsList.get(4));
                }
            }     
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);
            // The designation read uses size 5 and range 1..5, while the id list above came from a
            // size-10 fetch.
            FetchSet fsDesgUpdated = manager.getFetchSet(desgForm.getFormId(), fieldCriteriaDesg, sortFieldsDesg, 5);
            esDesgUpdated = manager.getEntitySet(fsDesgUpdated, formFieldSetsDesg);
            RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrsEmp, formFieldSets));
            RecordSet wrsDesg = DelugeLayerTestUtil.getRecordSet(desgForm.getFormId(), formFieldSetsDesg, fieldCriteriaDesg, sortFieldsDesg, Range.getInstance(1, 5));
            // Both assertions must pass before the commit flag is set.
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esDesgUpdated, wrsDesg, formFieldSetsDesg));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esEmpToUpdate != null) {
                esEmpToUpdate.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if (esDesgUpdated != null) {
                esDesgUpdated.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Renames the designation reached from the first fetched employee's lookup to Admin, then
     * reads the name back through the same path.
     */
    @Test
    public void updateBidirectionalLookupRelTest() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdate = null; 
        Entity relDeptEntity = null;
        EntitySet esToUpdate = null;
        EntitySet esEmp = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField,new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), new Long[] {desgNameField.getFormCompId()}));
            FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    relDeptEntity = employeeEntityToUpdate.getRelatedEntity(empDesgBidirectionalLookupField.getFormCompId());
                    relDeptEntity.updateValue(desgNameField.getFormCompId(), "Admin");
                }
            }     
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(relDeptEntity != null) {
                relDeptEntity.close();
            }
            if(employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Renames a designation directly to Admin in its own form, then checks the names employees see
     * through their designation lookup.
     */
    @Test
    public void updateBidirectionalLookupRefFormTest() throws Exception {
        DataManager manager = null;
        EntitySet esToUpdate = null;
        EntitySet esEmp = null;
        Entity deptEntityToUpdate = null;
        try {
            manager = new DataManager();
            // NOT_EQUAL null on the name matches every designation; with no sort, the first one
            // returned is not fixed.
            FieldCriteria fieldCriteriaDesg = new FieldCriteria(desgNameField, null, BasicFieldOperator.NOT_EQUAL);
            FetchSet fsDeptToUpdate = manager.getFetchSet(desgForm.getFormId(), fieldCriteriaDesg, null, 5);
            esToUpdate = manager.getEntitySet(fsDeptToUpdate, Collections.singletonList(FormFieldSet.getInstance(new Long[] {desgNameField.getFormCompId()})));
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    deptEntityToUpdate = optionalEntity.get();
                    deptEntityToUpdate.updateValue(desgNameField.getFormCompId(), "Admin");
                }
            }     
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), new Long[] {desgNameField.getFormCompId()}));
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, null, 5);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, null, Range.getInstance(1, 5));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(deptEntityToUpdate != null) {
                deptEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Replaces the first fetched employee's emergency contact rows with one contact record taken
     * from the contact form.
     */
    @Test
    public void updateSubformFieldTest() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdate = null; 
        EntitySet esEmpToUpdate = null;
        EntitySet esEmp = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}));
            // The seeded contact names all start with Contact. No sort is given, so the later
            // index 3 is not tied to a particular contact.
            FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField, "Contact*", BasicFieldOperator.LIKE);
            SortField[] subformSortFields = null;
            FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
            List<Long> subFormIdsList = subFormfs.getRecordIds();
            List<Long> personalDetails = new ArrayList<>();
            // The list holds one contact record id and is passed whole as the subform field's new
            // value.
            personalDetails.add(subFormIdsList.get(3));
            FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
            esEmpToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esEmpToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    employeeEntityToUpdate.updateValue(empEmergencyContactSubFormField.getFormCompId(), personalDetails);
                }
            }     
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esEmpToUpdate != null) {
                esEmpToUpdate.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    
    /**
     * Renames the emergency contact reached from the first fetched employee to Contact11, a name
     * no seeded contact has, since they run Contact1..Contact10.
     */
    @Test
    public void updateSubformRelTest() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdate = null;
        Entity relDeptEntity = null;
        EntitySet esToUpdate = null;
        EntitySet esEmp = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField,new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}), new Long[] {emerContactNameField.getFormCompId()}));
            FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    relDeptEntity = employeeEntityToUpdate.getRelatedEntity(empEmergencyContactSubFormField.getFormCompId());
                    relDeptEntity.updateValue(emerContactNameField.getFormCompId(), "Contact11");
                }
            }     
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(relDeptEntity != null) {
                relDeptEntity.close();
            }
            if(employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Renames a contact directly in the contact form, then reads contact names through every
     * employee's subform path.
     */
    @Test
    public void updateSubformRefFormTest() throws Exception {
        DataManager manager = null;
        EntitySet esToUpdate = null;
        EntitySet esEmp = null;
        Entity empEntityToUpdate = null;
        try {
            manager = new DataManager();
            // NOT_EQUAL null on the contact name matches every seeded contact; with no sort, the
            // first one returned is not fixed.
            FieldCriteria fieldCriteria = new FieldCriteria(emerContactNameField, null, BasicFieldOperator.NOT_EQUAL);
            FetchSet fsEmpToUpdate = manager.getFetchSet(emerForm.getFormId(), fieldCriteria, null, 5);
            esToUpdate = manager.getEntitySet(fsEmpToUpdate, Collections.singletonList(FormFieldSet.getInstance(new Long[] {emerContactNameField.getFormCompId()})));
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    empEntityToUpdate = optionalEntity.get();
                    empEntityToUpdate.updateValue(emerContactNameField.getFormCompId(), "Contact11");
                }
            }
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}), new Long[] {emerContactNameField.getFormCompId()}));
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, null, 5);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, null, Range.getInstance(1, 5));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(empEntityToUpdate != null) {
                empEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Changes the sort key itself: the first employee in empId order gets empId 11, and the fresh
     * read must order the records the same way the record set does.
     */
    @Test
    public void checkSortOrderOnUpdateNumberFieldInES() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdate = null; 
        EntitySet esToUpdate = null;
        EntitySet es = null;
        try {
            manager = new DataManager();
            // BETWEEN 1..20 admits all ten employees and still admits 11 after the update, so the
            // changed entity stays in the result and only its position can move.
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 20L }, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = { SortField.getInstance(empIdField, true) };
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            if (iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if (optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    // 11 is larger than every seeded id 1..10, so the changed employee moves to
                    // the far end of the empId order.
                    employeeEntityToUpdate.updateValue(empIdField.getFormCompId(), 11L);
                }
            }
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            es = manager.getEntitySet(fs, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        } finally {
            if (employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (es != null) {
                es.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Changes the name of the first employee in name order and checks that the re-read order and
     * values match the record set.
     */
    @Test
    public void checkSortOrderOnUpdateCompositeFieldInES() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToUpdate = null; 
        EntitySet esToUpdate = null;
        EntitySet es = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 20L }, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = { SortField.getInstance(empNameField, false) };
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] { empNameField.getFormCompId() }));
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            if (iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if (optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    // In character order Employee10 comes before every Person name, and Person10
                    // falls between Person1 and Person2. The renamed entity therefore lands at one
                    // end of the name order.
                    employeeEntityToUpdate.updateValue(empNameField.getFormCompId(), "Employee10");
                }
            }
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            es = manager.getEntitySet(fs, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        } finally {
            if (employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (es != null) {
                es.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Adds Data Analytics to the first fetched employee's expertise, seeded as JAVA, through
     * addValue rather than replacing the value with updateValue.
     */
    @Test
    public void addValueToMSFieldTest() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToAdd = null; 
        EntitySet esEmpToAdd = null;
        EntitySet esEmp = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            // Name is loaded too, so the comparison also covers a field that is not changed.
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNameField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            esEmpToAdd = manager.getEntitySet(fsToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esEmpToAdd.getEntities();
            Optional<Entity> optionalEntity = null;
            if(iteratorToUpdate.hasNext()) {
                optionalEntity = iteratorToUpdate.next();
                if(optionalEntity.isPresent()) {
                    employeeEntityToAdd = optionalEntity.get();
                    employeeEntityToAdd.addValue(empExpertiseMSField.getFormCompId(), "Data Analytics");
                }
            }     
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            esEmp = manager.getEntitySet(fs, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(employeeEntityToAdd != null) {
                employeeEntityToAdd.close();
            }
            if (esEmpToAdd != null) {
                esEmpToAdd.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Adds Data Analytics and COBOL to the first fetched employee's expertise in a single
     * addValues call.
     */
    @Test
    public void addValuesMSFieldTest() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToAdd = null; 
        EntitySet esEmpToAdd = null;
        EntitySet esEmp = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNameField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            esEmpToAdd = manager.getEntitySet(fsToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToAdd = esEmpToAdd.getEntities();
            Optional<Entity> optionalEntity = null;
            // The values are collected as a List<Object>, the list type passed to addValues.
            List<Object> expertise = new ArrayList<>();
            expertise.add("Data Analytics");
            expertise.add("COBOL");
            if(iteratorToAdd.hasNext()) {
                optionalEntity = iteratorToAdd.next();
                if(optionalEntity.isPresent()) {
                    employeeEntityToAdd = optionalEntity.get();
                    employeeEntityToAdd.addValues(empExpertiseMSField.getFormCompId(), expertise);
                }
            }     
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
            esEmp = manager.getEntitySet(fs, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(employeeEntityToAdd != null) {
                employeeEntityToAdd.close();
            }
            if (esEmpToAdd != null) {
                esEmpToAdd.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Adds one certification, chosen by position, to the first fetched employee's multi-select
     * lookup, which already holds that employee's own certification.
     */
    @Test
    public void addValueMSLookupFieldTest() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToAdd = null; 
        EntitySet esEmpToAdd = null;
        EntitySet esEmp = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField,new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empCertMSLookupField.getFormCompId()}));
            FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[] {1000L, 1010L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsCert = {SortField.getInstance(certCourseCodeField, true)};
            FetchSet fsCert = manager.getFetchSet(certForm.getFormId(), fieldCriteriaCert, sortFieldsCert, 10);
            List<Long> certIdsList = fsCert.getRecordIds();
            FetchSet fsEmpToAdd = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
            esEmpToAdd = manager.getEntitySet(fsEmpToAdd, formFieldSets);
            Iterator<Optional<Entity>> iteratorToAdd = esEmpToAdd.getEntities();
            Optional<Entity> optionalEntity = null;
            if(iteratorToAdd.hasNext()) {
                optionalEntity = iteratorToAdd.next();
                if(optionalEntity.isPresent()) {
                    employeeEntityToAdd = optionalEntity.get();
                    // Index 3 is the fourth certification record id in course-code order, added
                    // alongside the existing link.
                    employeeEntityToAdd.addValue(empCertMSLookupField.getFormCompId(), certIdsList.get(3));
                }
            }     
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(employeeEntityToAdd != null) {
                employeeEntityToAdd.close();
            }
            if (esEmpToAdd != null) {
                esEmpToAdd.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Adds the second user to the first fetched employee's multi-select approvers, which were
     * seeded with the first user.
     */
    @Test
    public void addValueMSUsersFieldTest() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToAdd = null; 
        EntitySet esToUpdate = null;
        EntitySet esEmp = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevApproverMSUserField.getFormCompId()}));
            FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToAdd = esToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            if(iteratorToAdd.hasNext()) {
                optionalEntity = iteratorToAdd.next();
                if(optionalEntity.isPresent()) {
                    employeeEntityToAdd = optionalEntity.get();
                    // The added value comes from msUsers, keyed by the second address in
                    // usersList.
                    employeeEntityToAdd.addValue(empPrevApproverMSUserField.getFormCompId(), msUsers.get(usersList.get(1)));
                }
            }
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(employeeEntityToAdd != null) {
                employeeEntityToAdd.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
    /**
     * Adds the second and third users to the first fetched employee's multi-select approvers in a
     * single addValues call.
     */
    @Test
    public void addValuesMSUsersFieldTest() throws Exception {
        DataManager manager = null;
        Entity employeeEntityToAdd = null; 
        EntitySet esToUpdate = null;
        EntitySet esEmp = null;
        try {
            manager = new DataManager();
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevApproverMSUserField.getFormCompId()}));
            FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToAdd = esToUpdate.getEntities();
            Optional<Entity> optionalEntity = null;
            // Built as a List<Object> from msUsers, with the values for the second and third
            // addresses in usersList.
            List<Object> msUsersList = new ArrayList<>();
            msUsersList.add(msUsers.get(usersList.get(1)));
            msUsersList.add(msUsers.get(usersList.get(2)));
            if(iteratorToAdd.hasNext()) {
                optionalEntity = iteratorToAdd.next();
                if(optionalEntity.isPresent()) {
                    employeeEntityToAdd = optionalEntity.get();
                    employeeEntityToAdd.addValues(empPrevApproverMSUserField.getFormCompId(), msUsersList);
                }
            }
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));
            TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
        }
        finally {
            if(employeeEntityToAdd != null) {
                employeeEntityToAdd.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if(manager != null) {
                manager.close();
            }
        }
    }
    
}

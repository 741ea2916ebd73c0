/*
 * Integration tests that run mixed sequences of insert, update, delete and aggregate calls through
 * DataManager, FetchSet, EntitySet and Entity on five linked forms: employee, department,
 * certification, designation and emergency contact. Each test then compares the result with a
 * direct QueryManager or DelugeLayerTestUtil read over the same criteria. The class setup resolves
 * form and field handles into static fields once. Before each test, initializeData empties all
 * five forms, seeds ten linked employees whose manager lookups point at themselves, records the
 * department record ids, and only then opens the transaction that the after-test hook ends. Each
 * test builds its own DataManager, sets TestTransactionUtil.IS_COMMITTABLE as its last step, and
 * closes its entities, entity sets and manager in a finally block.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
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
import com.zoho.creator.cpa.query.RecordQuery;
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
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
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
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Static handles are filled once per class by initialize, while the instance lists and maps are
 * rebuilt for each test, because JUnit 4 creates a new instance for every test method.
 */
public class DelugeLayerComplexTest {

    /**
     * Employee form wrapper and its field descriptors, all null until initialize runs. Every
     * descriptor wraps a component id in FormField.getInstance, and the tests pass either the
     * descriptor (criteria, sorts) or its getFormCompId() (values, field sets).
     */
    private static DelugeCPATestApp.EmployeeForm employeeForm = null;
    private static FormField empRecordLinkIdField = null;
    private static FormField empIdField = null;
    private static FormField empNameField = null;
    /**
     * The five address parts are built from the sub-ids of the single composite address field, so
     * criteria, sorts and updates can address each part on its own.
     */
    private static FormField empAddressLine1Field = null;
    private static FormField empAddressLine2Field = null;
    private static FormField empAddressCityField = null;
    private static FormField empAddressStateField = null;
    private static FormField empAddressPostalCodeField = null;
    private static FormField empNationalityField = null;
    private static FormField empWorkLocationField = null;
    private static FormField empPhoneNoField = null;
    private static FormField empSalaryField = null;
    /**
     * Both skill-set descriptors are read through the field sets of complexTest1, and the first is
     * also written there for the employee matching the MAX salary.
     */
    private static FormField empSkillSetDesc = null;
    private static FormField empSkillSetDescKeywordExtraction=null;
    private static FormField empExpertiseMSField = null;
    private static FormField empDeptSSLookupField = null;
    private static FormField empCertMSLookupField = null;
    /**
     * The blood-group descriptor belongs to the inline subform's own form, not the employee form,
     * so initialize can resolve it only after that subform's ZCForm has been obtained.
     */
    private static FormField empPersonalDetailsInlineSubformField = null;
    private static FormField empPersonalDetailsInlineSubFormBloodGroupField = null;
    private static FormField empDesgBidirectionalLookupField = null;
    /**
     * Subform field holding each employee's emergency-contact record. Tests use it as a
     * RelationshipPath to read, rename or filter on contact names.
     */
    private static FormField empEmergencyContactSubFormField=null;
    private static FormField empIncentivePercentageField = null;
    private static FormField empCTCField=null;
    /**
     * Self lookups on the employee form. initializeData points both of them at each employee's own
     * record ID, so following either one from an employee lands on that same employee.
     */
    private static FormField empCurrManagerSSSelfLookupField=null;
    private static FormField empPrevManagerMSSelfLookupField=null;
    /**
     * Approver user fields, single-select and multi-select. Each seeded employee gets the user id
     * that the lookup maps to the first entry of usersList.
     */
    private static FormField empCurrApproverSSUserField=null;
    private static FormField empPrevApproverMSUserField=null;

    /**
     * Department form handles: the system record-link field, which lookups refer to, plus the
     * department number and name.
     */
    private static DelugeCPATestApp.DepartmentForm departmentForm = null;
    private static FormField deptRecordLinkIdField=null;
    private static FormField deptIdField = null;
    private static FormField deptNameField = null;

    /**
     * Certification form handles. Course codes 1001 to 1010 are seeded, and tests insert 1011 and
     * 1012.
     */
    private static DelugeCPATestApp.CertificationsForm certificationsForm = null;
    private static FormField certRecordLinkIdField = null;
    private static FormField certCourseCodeField = null;
    private static FormField certNameField = null;

    /**
     * Designation form handles. Designation numbers 101 to 110 are seeded, one per employee.
     */
    private static DelugeCPATestApp.DesignationForm designationForm = null;
    private static FormField desgRecordLinkIdField = null;
    private static FormField desgIdField = null;
    private static FormField desgNameField = null;
    private static FormField desgEmpEmployeeIdField = null;

    /**
     * Emergency-contact form handles. These records are stored as the employee subform value
     * rather than on their own.
     */
    private static DelugeCPATestApp.EmergencyContactForm emergencyContactForm = null;
    private static FormField emergencyContactRecordLinkId = null;
    private static FormField emerContactNameField = null;
    private static FormField emerContactphoneNumberField = null;

    /**
     * Metadata forms from CPAImplUtil.MMB. They supply the numeric form ids passed to
     * QueryManager, Record, RecordSet and DataManager, and they allow the label lookups of the ID
     * and Record_Status components.
     */
    private static ZCForm empForm = null;
    private static ZCForm empPersonalDetailsInlineSubform = null;
    private static ZCForm deptForm = null;
    private static ZCForm certForm = null;
    private static ZCForm desgForm = null;
    private static ZCForm emerForm = null;

    /**
     * Used for both the department number and the designation number of row i, so employee i+1
     * links to department 101+i and to designation 101+i.
     */
    List<Long> idsList=new ArrayList<>(Arrays.asList(101L,102L,103L,104L,105L,106L,107L,108L,109L,110L));
    /**
     * Parallel lists read at index i for i from 0 to 9. Each must hold at least ten entries, or
     * the seeding loop throws IndexOutOfBoundsException.
     */
    List<String> departmentNamesList = new ArrayList<>(Arrays.asList("General","Marketing","Finance","Operations","Sales","HR","Purchase","Tech","Production","Accounting"));
    List<Long> courseCodeList = new ArrayList<>(Arrays.asList(1001L,1002L,1003L,1004L,1005L,1006L,1007L,1008L,1009L,1010L));
    List<String> certificationNamesList= new ArrayList<>(Arrays.asList("OCP","PMP","Cloudera","AWS solution Architect","Google Certified Professional Cloud Architect","ITIL Foundation","Citrix Certified Associate","OCAJP","Spring Professional Certification","Project Management Professional"));
    /**
     * Blood groups are plain values and may repeat: "O+" appears at indexes 0 and 6, and "B+" at 4
     * and 9.
     */
    List<String> bloodGroupList= new ArrayList<>(Arrays.asList("O+","O-","AB+","AB-","B+","B-","O+","A+","A-","B+"));
    List<String> designationNamesList=new ArrayList<>(Arrays.asList("PAT","PA","Associate","Senior Associate","Manager","Senior Manager","Associate Director","Director","VC","CEO"));
    /**
     * initializeData fills this list with department record-link ids in the order of its sorted
     * fetch. The list is an instance field created fresh for every test, so it never keeps ids
     * from an earlier run.
     */
    List<Long> deptIdsList=new ArrayList<Long>();

    /**
     * Login-to-user-id maps returned for the two approver fields. Each seeding pass reassigns
     * them, and only the value for the first login in usersList is used.
     */
    Map<String,Long> ssUsers = null;
    Map<String,Long> msUsers = null;
    /**
     * Logins resolved into user ids for the approver fields. Only index 0 is ever assigned to an
     * employee.
     */
    List<String> usersList=new ArrayList<>(Arrays.asList("approver1@corp.com","approver2@corp.com","approver3@corp.com"));

    /**
     * Opens a transaction at the end of initializeData and ends it in endTransaction. The seeding
     * therefore runs before that transaction, and everything a test does runs inside it.
     */
    private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

    /**
     * Resolves every form, field and ZCForm handle from the test-app singletons, then sets the app
     * link name read by the layer under test. The order matters in one place: the inline subform's
     * blood-group field is looked up only after empForm is known.
     */
    @BeforeClass
    public static void initialize() throws Exception {
        employeeForm=DelugeCPATestApp.EmployeeForm.getInstance();
        empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());
        departmentForm=DelugeCPATestApp.DepartmentForm.getInstance();

        deptRecordLinkIdField=FormField.getInstance(departmentForm.deptRecordLinkId.getId());
        deptIdField=FormField.getInstance(departmentForm.deptId.getId());
        deptNameField=FormField.getInstance(departmentForm.deptName.getId());

        certificationsForm=DelugeCPATestApp.CertificationsForm.getInstance();
        certRecordLinkIdField=FormField.getInstance(certificationsForm.certRecordLinkId.getId());
        certCourseCodeField=FormField.getInstance(certificationsForm.certCourseCode.getId());
        certNameField=FormField.getInstance(certificationsForm.certName.getId());

        designationForm=DelugeCPATestApp.DesignationForm.getInstance();
        desgRecordLinkIdField=FormField.getInstance(designationForm.desgRecordLinkId.getId());
        desgIdField=FormField.getInstance(designationForm.desgId.getId());
        desgNameField=FormField.getInstance(designationForm.desgName.getId());
        desgEmpEmployeeIdField=FormField.getInstance(designationForm.desgEmpEmployeeId.getId());

        empIdField = FormField.getInstance(employeeForm.empId.getId());
        empNameField = FormField.getInstance(employeeForm.empName.getId());
        empAddressLine1Field = FormField.getInstance(employeeForm.empAddress.getAddressLine1());
        empAddressLine2Field = FormField.getInstance(employeeForm.empAddress.getAddressLine2());
        empAddressCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
        empAddressStateField = FormField.getInstance(employeeForm.empAddress.getAddressState());
        empAddressPostalCodeField = FormField.getInstance(employeeForm.empAddress.getAddressPostal());
        empNationalityField = FormField.getInstance(employeeForm.empNationality.getId());
        empWorkLocationField = FormField.getInstance(employeeForm.empWorkLocation.getId());
        empPhoneNoField = FormField.getInstance(employeeForm.empPhoneNo.getId());
        empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
        empSkillSetDesc = FormField.getInstance(employeeForm.empSkillSetDescZiaIP.getId());
        empSkillSetDescKeywordExtraction = FormField.getInstance(employeeForm.empSkillSetZiaKeywordExtraction.getId());
        empExpertiseMSField = FormField.getInstance(employeeForm.empExpertiseMS.getId());
        empDeptSSLookupField = FormField.getInstance(employeeForm.empDeptSSLookup.getId());
        empCertMSLookupField = FormField.getInstance(employeeForm.empCertMSLookup.getId());
        empPersonalDetailsInlineSubformField= FormField.getInstance(employeeForm.empPersonalDetailsInlineSubform.getId());

        empDesgBidirectionalLookupField = FormField.getInstance(employeeForm.empDesgBidirectionalLookup.getId());
        empIncentivePercentageField = FormField.getInstance(employeeForm.empIncentivePercentage.getId());
        empCTCField = FormField.getInstance(employeeForm.empCTC.getId());
        empCurrManagerSSSelfLookupField = FormField.getInstance(employeeForm.empCurrManagerSSSelfLookup.getId());
        empPrevManagerMSSelfLookupField = FormField.getInstance(employeeForm.empPrevManagerMSSelfLookup.getId());
        empCurrApproverSSUserField = FormField.getInstance(employeeForm.empCurrApproverSSUser.getId());
        empPrevApproverMSUserField = FormField.getInstance(employeeForm.empPrevApproverMSUser.getId());

        empEmergencyContactSubFormField=FormField.getInstance(employeeForm.empEmergencyContactSubForm.getId());
        emergencyContactForm=DelugeCPATestApp.EmergencyContactForm.getInstance();
        emergencyContactRecordLinkId=FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
        emerContactNameField=FormField.getInstance(emergencyContactForm.emerContactName.getId());
        emerContactphoneNumberField=FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());

        // Each cast requires MMB.getForm to return a ZCForm for these ids. If it does not,
        // initialize fails with ClassCastException and no test runs.
        empForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
        deptForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
        certForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
        desgForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
        emerForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());

        // The inline subform has no wrapper of its own. Its ZCForm is reached through the employee
        // form's subform field with getRefForm, and the blood-group component id is then found by
        // link name inside that subform.
        empPersonalDetailsInlineSubform = empForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
        empPersonalDetailsInlineSubFormBloodGroupField=FormField.getInstance(empPersonalDetailsInlineSubform.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());

        // Set once for the class and cleared by removeAppLinkName after the last test.
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");
    }

    /**
     * Per-test fixture, run in this order. It empties all five forms, persists ten employees with
     * their related records, re-reads them to make each employee its own current and previous
     * manager, and collects department record ids. Only then does it begin the transaction.
     */
    @Before
    public void initializeData() throws Exception {
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        // A criteria of record-link id NOT_EQUAL null matches every stored record of the form, so
        // each test starts from empty forms whatever an earlier test left committed.
        queryManager.delete(empForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(deptForm.getFormId(), new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(certForm.getFormId(),new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()),null,BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(desgForm.getFormId(), new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(emerForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));

        // Only employee records are added to this set. The department, certification, designation,
        // emergency-contact and inline-subform records are never added to a set of their own and
        // are reachable only as lookup or subform values of their employee.
        RecordSet wr = RecordSet.getInstance(empForm.getFormId());

        // Row i links employee i+1 to one new record of each related form, built from index i of
        // the lists. For i = 3 that gives department 104 "Operations", course 1004, designation
        // 104 "Senior Associate" and employee "Person4".
        for (int i = 0; i < 10; i++) {

            Record deptRelRecord = Record.getInstance(deptForm.getFormId());
            deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
            deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
            // fillRecordStatus is applied to each related record before it is linked. The
            // inline-subform row below does not get it: its Record_Status component is set to 0
            // directly.
            DelugeLayerTestUtil.fillRecordStatus(deptRelRecord, deptForm);

            Record certRelRecord = Record.getInstance(certForm.getFormId());
            certRelRecord.set(certCourseCodeField.getFormCompId(),courseCodeList.get(i));
            certRelRecord.set(certNameField.getFormCompId(),certificationNamesList.get(i));
            DelugeLayerTestUtil.fillRecordStatus(certRelRecord, certForm);

            Record desgRelRecord=Record.getInstance(desgForm.getFormId());
            desgRelRecord.set(desgIdField.getFormCompId(),idsList.get(i));
            desgRelRecord.set(desgNameField.getFormCompId(),designationNamesList.get(i));
            DelugeLayerTestUtil.fillRecordStatus(desgRelRecord,desgForm);

            Record baseEmpRecord = Record.getInstance(empForm.getFormId());
            // Employee ids run from 1 to 10, matching the BETWEEN 1 and 10 window and Range 1..10
            // used in the second pass below.
            baseEmpRecord.set(empIdField.getFormCompId(), Long.valueOf(i + 1));
            baseEmpRecord.set(empNameField.getFormCompId(), "Person" + (i + 1));
            baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 "+(i+1));
            baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City "+(i+1));
            baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
            baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
            baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
            // Salary falls by 1000 per row, so employee 1 earns 25000 and employee 10 earns 16000.
            // Every seeded salary is distinct, so the delete by exact salary in complexTest2
            // removes one seeded employee per match.
            long salary = 25000 - (i * 1000);
            baseEmpRecord.set(empSalaryField.getFormCompId(),new BigDecimal(salary));
            baseEmpRecord.set(empExpertiseMSField.getFormCompId(),"JAVA");
            baseEmpRecord.set(empDeptSSLookupField.getFormCompId(),deptRelRecord);
            baseEmpRecord.set(empCertMSLookupField.getFormCompId(),certRelRecord);
            baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(),desgRelRecord);

            // Long arithmetic with truncating division: employee 1 gets 25000*4/1000 = 100 and
            // employee 10 gets 16000*4/1000 = 64. No remainder is lost, because every salary is a
            // multiple of 1000.
            long incentive=(salary*4)/1000;
            baseEmpRecord.set(empIncentivePercentageField.getFormCompId(),new BigDecimal(incentive));
            // The map is rebuilt on every pass from the same login list. Every seeded employee
            // stores the same first-login user id as both current and previous approver.
            ssUsers=UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(),usersList);
            baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(),ssUsers.get(usersList.get(0)));
            msUsers=UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(),usersList);
            baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(),msUsers.get(usersList.get(0)));

            // Status is filled after all employee fields are set but before the subform and
            // inline-subform values are attached.
            DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord, empForm);

            // Contact names run from "Contact1" to "Contact10" in employee order.
            // multipleRelRecordComplexOperationsTest targets employee 5 through "Contact5".
            Record subFormRelRecord=Record.getInstance(emerForm.getFormId());
            subFormRelRecord.set(emerContactNameField.getFormCompId(),"Contact"+(i+1));
            subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(),"12345678901");
            DelugeLayerTestUtil.fillRecordStatus(subFormRelRecord,emerForm);
            baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(),subFormRelRecord);

            Record inlineSubFormRelRecord = Record.getInstance(empPersonalDetailsInlineSubform.getFormId());
            inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(),bloodGroupList.get(i));
            // The inline subform's Record_Status component is found by label on the subform's own
            // form and set to the long 0.
            inlineSubFormRelRecord.set(empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0l);
            baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(),inlineSubFormRelRecord);

            wr.addRecord(baseEmpRecord);
        }
        // One persist call writes all ten employees. The self-lookup pass below needs their
        // generated IDs, so it can only run after this call.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);

        // Re-reads exactly the ten seeded employees, ids 1 to 10 in Range 1..10, loading only the
        // id and the two manager lookups that this pass rewrites.
        FieldCriteria fieldCriteriaInit = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
        List<FormFieldSet> managerFormFieldSets = new ArrayList<>();
        managerFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
        managerFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}));
        managerFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

        RecordSet wrsInit = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),managerFormFieldSets,fieldCriteriaInit,null,Range.getInstance(1,10));

        Iterator<Optional<Record>> initRecIditerator=wrsInit.getRecords();
        while (initRecIditerator.hasNext()){
            Optional<Record> optionalRecord=initRecIditerator.next();
            if(optionalRecord.isPresent()){
                Record record=optionalRecord.get();
                // The system ID is read by its "ID" label and written into both manager lookups,
                // so each employee becomes its own current manager and its own previous manager.
                // Tests that follow either lookup therefore edit the employee they started from.
                Long empRecordLinkId= (Long) record.getValue(empForm.getFormComponentByLabelName("ID").getFormComponentId());
                    record.set(empCurrManagerSSSelfLookupField.getFormCompId(),empRecordLinkId);
                    record.set(empPrevManagerMSSelfLookupField.getFormCompId(),empRecordLinkId);
                // updateRecord registers the edited record with wrsInit, and the persist call
                // below writes the changes.
                wrsInit.updateRecord(record);
            }
        }
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrsInit);

        // Departments 101 to 110 all fall in the 100 to 130 window, and Range 1..10 covers them,
        // so deptIdsList receives ten record-link ids ordered by the sort on department number.
        FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[]{100L, 130L}, BasicFieldOperator.BETWEEN);
        SortField[] sortFieldsDept = {SortField.getInstance(deptIdField, true)};
        List<FormFieldSet> deptFormFieldSets = new ArrayList<FormFieldSet>();
        deptFormFieldSets.add(FormFieldSet.getInstance(new Long[]{deptIdField.getFormCompId()}));

        RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept, sortFieldsDept, Range.getInstance(1, 10));
        Iterator<Optional<Record>> deptRecIditerator=wrsDept.getRecords();
        while (deptRecIditerator.hasNext()){
            Optional<Record> optionalRecord=deptRecIditerator.next();
            if(optionalRecord.isPresent()){
                Record record=optionalRecord.get();
                // Stores the record-link id rather than the department number, because tests later
                // assign deptIdsList.get(2) directly to an employee's department lookup.
                deptIdsList.add((Long) record.getValue(departmentForm.deptRecordLinkId.getId()));
            }
        }
        // The transaction starts after all seeding, so only the test body runs inside it.
        delugeTransactionUtil.beginTransaction();
    }

    /**
     * Runs after every test, whether it passed or failed, and closes the transaction opened in
     * initializeData.
     */
    @After
    public void endTransaction() throws Exception {
        delugeTransactionUtil.endTransaction();
    }

    /**
     * Clears the app link name set in initialize once all tests in the class have run.
     */
    @AfterClass
    public static void removeAppLinkName() {
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
    }

    /**
     * Inserts three employees, points every Chennai employee earning at least 20000 at one
     * department, and rewrites the employee whose salary equals the MAX aggregate. It then deletes
     * everyone under 20000 and checks COUNT, AVG of CTC and a full entity read against direct
     * queries.
     */
    @Test
    public void complexTest1() throws Exception {

        // Declared before the try so the finally block can close whatever was opened, including
        // the last entity handed out by each loop, which that loop has already closed once.
        DataManager dataManager = null;
        Entity employeeEntity1 = null;
        Entity employeeEntity2 = null;
        EntitySet empEs1 = null;
        EntitySet empEs2 = null;
        EntitySet empEs3 = null;

        try {
            dataManager = new DataManager();

            Entity emp1FreshEntity = dataManager.getNewEntity(empForm.getFormId());
            // Employees 11 and 12 (21000 and 24000, Chennai) satisfy the fetch criteria below.
            // Employee 13 (23000) is in Tenkasi and fails the location condition.
            emp1FreshEntity.updateValue(empIdField.getFormCompId(), 11L);
            emp1FreshEntity.updateValue(empNameField.getFormCompId(), "Person11");
            emp1FreshEntity.updateValue(empSalaryField.getFormCompId(), new BigDecimal(21000L));
            emp1FreshEntity.updateValue(empWorkLocationField.getFormCompId(),"Chennai");
            // The Entity overload of fillRecordStatus is called before insert, the same way the
            // Record overload is used during seeding.
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empForm);
            dataManager.insert(emp1FreshEntity);

            Entity emp2FreshEntity = dataManager.getNewEntity(empForm.getFormId());
            emp2FreshEntity.updateValue(empIdField.getFormCompId(), 12L);
            emp2FreshEntity.updateValue(empNameField.getFormCompId(), "Person12");
            emp2FreshEntity.updateValue(empSalaryField.getFormCompId(), new BigDecimal(24000L));
            emp2FreshEntity.updateValue(empWorkLocationField.getFormCompId(),"Chennai");
            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empForm);
            dataManager.insert(emp2FreshEntity);

            Entity emp3FreshEntity = dataManager.getNewEntity(empForm.getFormId());
            emp3FreshEntity.updateValue(empIdField.getFormCompId(), 13L);
            emp3FreshEntity.updateValue(empNameField.getFormCompId(), "Person13");
            emp3FreshEntity.updateValue(empSalaryField.getFormCompId(), new BigDecimal(23000L));
            emp3FreshEntity.updateValue(empWorkLocationField.getFormCompId(),"Tenkasi");
            DelugeLayerTestUtil.fillRecordStatus(emp3FreshEntity, empForm);
            dataManager.insert(emp3FreshEntity);

            // Fetch SET

            FieldCriteria empFieldCriteria1 = new FieldCriteria(empSalaryField, new BigDecimal(20000), BasicFieldOperator.GREATER_EQUAL);
            // The criteria is salary >= 20000 AND location = Chennai. Every seeded employee is in
            // Chennai, so the seeded matches are employees 1 to 6, with salaries 25000 down to
            // 20000.
            empFieldCriteria1 = empFieldCriteria1.and(new FieldCriteria(empWorkLocationField, "Chennai", BasicFieldOperator.EQUAL));
            List<FormFieldSet> empFormFieldSets1 = new ArrayList<>();
            empFormFieldSets1.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));

            FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[]{100l, 130l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsDept = {SortField.getInstance(deptIdField, true)};
            FetchSet fsDept = dataManager.getFetchSet(deptForm.getFormId(),fieldCriteriaDept,sortFieldsDept,10);
            // This local list shadows the instance field deptIdsList for the rest of the method.
            // The get(1) below reads the second id of this DataManager fetch, not an entry of the
            // setup list.
            List<Long> deptIdsList = fsDept.getRecordIds();

            FieldCriteria fieldCriteriaDesg=new FieldCriteria(desgIdField,new Long[]{100l, 130l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsDesg = {SortField.getInstance(desgIdField, true)};
            FetchSet fsDesg = dataManager.getFetchSet(desgForm.getFormId(),fieldCriteriaDesg,sortFieldsDesg,10);
            // Designations 101 to 110 fill the 100 to 130 window exactly. The later get(9) needs
            // all ten of them in this list.
            List<Long> desgIdsList = fsDesg.getRecordIds();

            FetchSet empFs1 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria1, null, 20);

            // Loads only the department lookup for each matched employee, the one field the loop
            // below changes.
            empEs1 = dataManager.getEntitySet(empFs1, empFormFieldSets1);
            Iterator<Optional<Entity>> iterator1 = empEs1.getEntities();
            while (iterator1.hasNext()) {
                Optional<Entity> optionalEntity1 = iterator1.next();
                if (optionalEntity1.isPresent()) {
                    employeeEntity1 = optionalEntity1.get();
                    // Every matched employee is pointed at the same department, the second record
                    // id of fsDept. Each entity is closed as soon as its update is made.
                    employeeEntity1.updateValue(empDeptSSLookupField.getFormCompId(),deptIdsList.get(1));
                    employeeEntity1.close();
                }
            }

            // AGGREGATE

            FieldCriteria empFieldCriteria2= new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            List<FormFieldSet> empFormFieldSets2 = new ArrayList<>();
            empFormFieldSets2.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            empFormFieldSets2.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
            empFormFieldSets2.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
            empFormFieldSets2.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
            empFormFieldSets2.add(FormFieldSet.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}));
            empFormFieldSets2.add(FormFieldSet.getInstance(new Long[]{empIncentivePercentageField.getFormCompId()}));
            empFormFieldSets2.add(FormFieldSet.getInstance(new Long[]{empSkillSetDesc.getFormCompId()}));
            empFormFieldSets2.add(FormFieldSet.getInstance(new Long[]{empSkillSetDescKeywordExtraction.getFormCompId()}));
            empFormFieldSets2.add(FormFieldSet.getInstance(new Long[]{empCTCField.getFormCompId()}));

            FetchSet empFs2 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria2, null, 20);

            empEs2 = dataManager.getEntitySet(empFs2, empFormFieldSets2);
            // The MAX is taken once, before the loop, and the cast requires it to be a Double. The
            // equals test below therefore matches an entity only when its salary value equals that
            // Double object, since Java equals needs the same type.
            Double maxSalary=(Double)dataManager.aggregate(AggregateField.Operation.MAX,empFs2,empSalaryField.getFormCompId());

            Iterator<Optional<Entity>> iterator2 = empEs2.getEntities();
            while (iterator2.hasNext()) {
                Optional<Entity> optionalEntity2 = iterator2.next();
                if (optionalEntity2.isPresent()) {
                    employeeEntity2 = optionalEntity2.get();
                    if ((employeeEntity2.getValue(empSalaryField.getFormCompId())).equals(maxSalary)) {
                        // For the matching employee, the designation becomes the tenth fetched
                        // designation. The current manager, which is the employee itself after
                        // setup, is appended to the previous-manager list, and the current manager
                        // is then cleared. The addValue must read the current manager before the
                        // null update, or nothing would be carried over.
                        employeeEntity2.updateValue(empDesgBidirectionalLookupField.getFormCompId(),desgIdsList.get(9));
                        employeeEntity2.addValue(empPrevManagerMSSelfLookupField.getFormCompId(),employeeEntity2.getValue(empCurrManagerSSSelfLookupField.getFormCompId()));
                        employeeEntity2.updateValue(empCurrManagerSSSelfLookupField.getFormCompId(),null);
                        employeeEntity2.updateValue(empIncentivePercentageField.getFormCompId(),new BigDecimal(200));
                        employeeEntity2.updateValue(empSkillSetDesc.getFormCompId(),"Employee Knows well about Full Stack Development");
                    }
                    // Each entity is closed whether or not it was changed.
                    employeeEntity2.close();
                }
            }

            // DELETE
            dataManager.delete(empForm.getFormId(), new FieldCriteria(empSalaryField, new BigDecimal(20000), BasicFieldOperator.LESS_THAN));

            // getAggregateQuery builds a COUNT with no field over all employees. The same query
            // object is run by DataManager and by QueryManager, and compareAggregateSets must find
            // the two results equal after the inserts, updates and delete above.
            AggregateQuery countAggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, empFieldCriteria2, AggregateField.Operation.COUNT);

            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(dataManager.getAggregateSet(countAggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(countAggregateQuery)));

            // The same comparison for AVG of the CTC field.
            AggregateQuery avgAggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, empFieldCriteria2, AggregateField.Operation.AVG);

            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(dataManager.getAggregateSet(avgAggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(avgAggregateQuery)));

            // A fresh fetch made after all changes. Its entities are compared, over the nine field
            // sets of empFormFieldSets2, with a RecordSet read directly using the same criteria
            // and Range 1..20.
            FetchSet empfs3 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria2, null, 20);

            empEs3 = dataManager.getEntitySet(empfs3, empFormFieldSets2);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), empFormFieldSets2, empFieldCriteria2, null, Range.getInstance(1, 20));

            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(empEs3, wrs, empFormFieldSets2));

            // Reached only when every assertion passed. An exception or failed assertion skips
            // this line.
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {

            // The closes run in dependency order: entities first, then entity sets, then the
            // DataManager that created them.
            if (employeeEntity1 != null) {
                employeeEntity1.close();
            }
            if (employeeEntity2 != null) {
                employeeEntity2.close();
            }
            if (empEs1 != null) {
                empEs1.close();
            }
            if (empEs2!= null) {
                empEs2.close();
            }
            if (empEs3 != null) {
                empEs3.close();
            }
            if (dataManager != null) {
                dataManager.close();
            }

        }
    }

    /**
     * Deletes employees one salary at a time while iterating a sorted, limited entity set, and
     * inserts three employees sharing one designation. It checks COUNT and AVG for that
     * designation, raises each related department's number by 10, compares lookup values, and
     * checks the MAX-minus-COUNT id gap and a final entity read.
     */
    @Test
    public void complexTest2() throws Exception {

        DataManager dataManager = null;
        Entity employeeEntity1 = null;
        Entity employeeEntity2 = null;
        EntitySet empEs1 = null;
        EntitySet empEs2 = null;
        EntitySet empEs3 = null;

        try {
            dataManager = new DataManager();

            FieldCriteria empFieldCriteria1 = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            // The false flag is passed to the salary sort here and again for empFs2, so both
            // fetches use the same order.
            SortField[] empSortFields1 = {SortField.getInstance(empSalaryField, false)};
            List<FormFieldSet> empFormFieldSets1 = new ArrayList<>();

            empFormFieldSets1.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            empFormFieldSets1.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            empFormFieldSets1.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
            // The fourth field set reaches through the department lookup to the department number.
            // Each employee entity therefore carries its related department, which the update loop
            // reads with getRelatedEntities.
            empFormFieldSets1.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}), new Long[]{deptIdField.getFormCompId()}));

            // DELETE

            FetchSet empFs1 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria1, empSortFields1, 5);

            empEs1 = dataManager.getEntitySet(empFs1,empFormFieldSets1);
            Iterator<Optional<Entity>> iterator1 = empEs1.getEntities();
            while (iterator1.hasNext()) {
                Optional<Entity> optionalEntity1 = iterator1.next();
                if (optionalEntity1.isPresent()) {
                    employeeEntity1 = optionalEntity1.get();
                    // Deletes every employee whose salary equals this entity's salary, while the
                    // set is still being iterated. Seeded salaries are all distinct and nothing
                    // has been inserted yet, so each delete removes only the employee being
                    // visited.
                    dataManager.delete(empForm.getFormId(),new FieldCriteria(empSalaryField, employeeEntity1.getValue(empSalaryField.getFormCompId()),BasicFieldOperator.EQUAL));
                    employeeEntity1.close();
                }
            }

            // INSERT

            FieldCriteria fieldCriteriaDesg=new FieldCriteria(desgIdField,new Long[]{100l, 130l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsDesg = {SortField.getInstance(desgIdField, true)};
            FetchSet fsDesg = dataManager.getFetchSet(desgForm.getFormId(),fieldCriteriaDesg,sortFieldsDesg,10);
            // Only get(0) is used: all three inserted employees take the first fetched
            // designation.
            List<Long> desgIdsList = fsDesg.getRecordIds();

            Entity emp1FreshEntity = dataManager.getNewEntity(empForm.getFormId());
            emp1FreshEntity.updateValue(empIdField.getFormCompId(), 11L);
            emp1FreshEntity.updateValue(empNameField.getFormCompId(), "Person11");
            emp1FreshEntity.updateValue(empSalaryField.getFormCompId(), new BigDecimal(17000));
            // Salaries 17000, 18000 and 19000 are set on employees 11, 12 and 13. Each seeded
            // employee has its own designation, so at most one surviving seeded employee shares
            // this one.
            emp1FreshEntity.updateValue(empDesgBidirectionalLookupField.getFormCompId(),desgIdsList.get(0));

            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empForm);
            dataManager.insert(emp1FreshEntity);

            Entity emp2FreshEntity = dataManager.getNewEntity(empForm.getFormId());
            emp2FreshEntity.updateValue(empIdField.getFormCompId(), 12L);
            emp2FreshEntity.updateValue(empNameField.getFormCompId(), "Person12");
            emp2FreshEntity.updateValue(empSalaryField.getFormCompId(), new BigDecimal(18000));
            emp2FreshEntity.updateValue(empDesgBidirectionalLookupField.getFormCompId(),desgIdsList.get(0));
            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empForm);
            dataManager.insert(emp2FreshEntity);

            Entity emp3FreshEntity = dataManager.getNewEntity(empForm.getFormId());
            emp3FreshEntity.updateValue(empIdField.getFormCompId(), 13L);
            emp3FreshEntity.updateValue(empNameField.getFormCompId(), "Person13");
            emp3FreshEntity.updateValue(empSalaryField.getFormCompId(), new BigDecimal(19000));
            emp3FreshEntity.updateValue(empDesgBidirectionalLookupField.getFormCompId(),desgIdsList.get(0));
            DelugeLayerTestUtil.fillRecordStatus(emp3FreshEntity, empForm);
            dataManager.insert(emp3FreshEntity);

            // AGGREGATE

            FieldCriteria empFieldCriteria2= new FieldCriteria(empDesgBidirectionalLookupField,desgIdsList.get(0), BasicFieldOperator.EQUAL);

            AggregateQuery countAggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, empFieldCriteria2, AggregateField.Operation.COUNT);

            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(dataManager.getAggregateSet(countAggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(countAggregateQuery)));

            AggregateQuery avgAggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, empFieldCriteria2, AggregateField.Operation.AVG);

            Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(dataManager.getAggregateSet(avgAggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(avgAggregateQuery)));

            // Same criteria and sort as the delete pass, but with a limit of 20, so all remaining
            // employees are read, the three inserted ones included.
            FetchSet empFs2 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria1, empSortFields1, 20);

            empEs2 = dataManager.getEntitySet(empFs2, empFormFieldSets1);

            // UPDATE

            Iterator<Optional<Entity>> iterator2 = empEs2.getEntities();
            while (iterator2.hasNext()) {
                Optional<Entity> optionalEntity2 = iterator2.next();
                if (optionalEntity2.isPresent()) {
                    employeeEntity2 = optionalEntity2.get();
                    // Each seeded employee has its own department and employees 11 to 13 were
                    // inserted without one, so no department is reached through two employees and
                    // none is raised twice.
                    Iterator<Entity> relIterator=employeeEntity2.getRelatedEntities(empDeptSSLookupField.getFormCompId());
                    while (relIterator.hasNext()){
                        Entity relEntity= relIterator.next();
                        // The cast requires the department number to be a Long. Department 101,
                        // for example, becomes 111.
                        relEntity.updateValue(deptIdField.getFormCompId(),(Long)relEntity.getValue(deptIdField.getFormCompId())+ 10);
                        relEntity.close();
                    }
                    employeeEntity2.close();
                }
            }

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 20);
            List<FormFieldSet> empFormFieldSets2 = new ArrayList<>();
            empFormFieldSets2.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));

            // getValues returns the department lookup value of every employee in fs. compareValues
            // checks that list against a RecordQuery with the same criteria and Range 1..20.
            List<Object> deptValues = dataManager.getValues(fs, FormField.getInstance(empDeptSSLookupField.getFormCompId()));
            RecordQuery empRecordQuery1 = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),empFormFieldSets2,fieldCriteria,null,Range.getInstance(1,20));
            Assert.assertTrue(DelugeLayerTestUtil.compareValues(deptValues,empRecordQuery1));

            // AGGREGATE

            Long maxEmpId=(Long)dataManager.aggregate(AggregateField.Operation.MAX,empFs2,empIdField.getFormCompId());
            Long countEmpId = Long.valueOf((int)dataManager.aggregate(AggregateField.Operation.COUNT,empFs2,empIdField.getFormCompId()));
            Long employeesLeftExpected=maxEmpId-countEmpId;

            // QueryManager computes the same two aggregates. value 1 of the first row of each set
            // is read, cast to Long for MAX and int for COUNT, and then subtracted.
            AggregateQuery empIdMaxAggQuery=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(),empIdField,fieldCriteria,AggregateField.Operation.MAX);
            AggregateQuery empIdCountAggQuery=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(),empIdField,fieldCriteria,AggregateField.Operation.COUNT);
            AggregateSet empIdMaxAggSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(empIdMaxAggQuery);
            AggregateSet empIdCountAggSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(empIdCountAggQuery);

            Long employeesLeftActual=(Long)empIdMaxAggSet.iterator().next().getValue(1)-(int)empIdCountAggSet.iterator().next().getValue(1);
            Assert.assertEquals(employeesLeftExpected,employeesLeftActual);

            // The final fetch has no sort, and the RecordSet read below has none either, so both
            // sides are compared without an ordering.
            FetchSet empFs3 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria1, null, 20);

            empEs3 = dataManager.getEntitySet(empFs3, empFormFieldSets1);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), empFormFieldSets1, empFieldCriteria1, null, Range.getInstance(1, 20));

            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(empEs3, wrs, empFormFieldSets1));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {

            if (employeeEntity1 != null) {
                employeeEntity1.close();
            }
            if (employeeEntity2 != null) {
                employeeEntity2.close();
            }
            if (empEs1 != null) {
                empEs1.close();
            }
            if (empEs2!= null) {
                empEs2.close();
            }
            if (empEs3 != null) {
                empEs3.close();
            }
            if (dataManager != null) {
                dataManager.close();
            }

        }
    }

    /**
     * Uses several entity sets from one DataManager. It adds certifications under a compound
     * criteria, inserts employees into one department, renames department 103 through a
     * relationship, and updates expertise on an entity set fetched before a delete. It then checks
     * a full read and COUNT against direct queries.
     */
    @Test
    public void multipleESComplexOperationsTest() throws Exception {

        DataManager dataManager = null;
        Entity employeeEntity1 = null;
        Entity employeeEntity2 = null;
        Entity employeeEntity3 = null;

        EntitySet empEs1 = null;
        EntitySet empEs2 = null;
        EntitySet empEs3 = null;
        EntitySet empEs4 = null;

        Entity relDeptEntity = null;

        try {
            dataManager = new DataManager();

            // INSERTION
            Entity cert1FreshEntity = dataManager.getNewEntity(certForm.getFormId());
            // Course codes 1011 and 1012 lie inside the 1000 to 1020 window used by the fetch
            // below.
            cert1FreshEntity.updateValue(certCourseCodeField.getFormCompId(), 1011L);
            cert1FreshEntity.updateValue(certNameField.getFormCompId(), "Java Certification");
            DelugeLayerTestUtil.fillRecordStatus(cert1FreshEntity, certForm);

            Entity cert2FreshEntity = dataManager.getNewEntity(certForm.getFormId());
            cert2FreshEntity.updateValue(certCourseCodeField.getFormCompId(), 1012L);
            cert2FreshEntity.updateValue(certNameField.getFormCompId(), "Python Certification");
            DelugeLayerTestUtil.fillRecordStatus(cert2FreshEntity, certForm);

            dataManager.insert(cert1FreshEntity);
            dataManager.insert(cert2FreshEntity);

            // The window covers the ten seeded codes and the two just inserted. The get(10) and
            // get(11) calls below need all twelve ids in this list, or they throw
            // IndexOutOfBoundsException.
            FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[]{1000l, 1020l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsCert = {SortField.getInstance(certCourseCodeField, true)};
            FetchSet fsCert = dataManager.getFetchSet(certForm.getFormId(),fieldCriteriaCert,sortFieldsCert,20);
            List<Long> certIdsList = fsCert.getRecordIds();

            // UPDATE
            FieldCriteria empFieldCriteria1 = new FieldCriteria(empIdField, 1L, BasicFieldOperator.GREATER_THAN);
            empFieldCriteria1 = empFieldCriteria1.and(new FieldCriteria(empCertMSLookupField, new ArrayList(Arrays.asList(certIdsList.get(0), certIdsList.get(1),certIdsList.get(2),certIdsList.get(3),certIdsList.get(4),certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
            empFieldCriteria1 = empFieldCriteria1.or(new FieldCriteria(empSalaryField, new BigDecimal(17000), BasicFieldOperator.LESS_THAN));
            empFieldCriteria1 = empFieldCriteria1.and(new FieldCriteria(empNationalityField, new String("Indi"), BasicFieldOperator.STARTS_WITH));

            SortField[] empSortFields1 = {SortField.getInstance(empSalaryField, false)};

            List<FormFieldSet> empFormFieldSets1 = new ArrayList<>();
            empFormFieldSets1.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            empFormFieldSets1.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));

            // Sorted by salary with the false flag and limited to four employees. Only those four
            // receive the new certifications.
            FetchSet empFs1 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria1, empSortFields1, 4);
            empEs1 = dataManager.getEntitySet(empFs1,empFormFieldSets1);

            List<Object> certifications=new ArrayList<>();
            certifications.add(certIdsList.get(10));
            certifications.add(certIdsList.get(11));
            Iterator<Optional<Entity>> iterator1 =empEs1.getEntities();
            while (iterator1.hasNext()){
                Optional<Entity> optionalEntity1=iterator1.next();
                if(optionalEntity1.isPresent()){
                    employeeEntity1=optionalEntity1.get();
                    // addValues is used to add the two new certification ids, in contrast to the
                    // updateValue of the expertise list later in this test.
                    employeeEntity1.addValues(empCertMSLookupField.getFormCompId(),certifications);
                    employeeEntity1.close();
                }
            }

            Entity emp1FreshEntity = dataManager.getNewEntity(empForm.getFormId());
            emp1FreshEntity.updateValue(empIdField.getFormCompId(), 11L);
            // Uses the instance list from initializeData, not a local fetch. get(2) is the
            // record-link id of the third department in that sorted fetch, and all three new
            // employees share it.
            emp1FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(2));
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empForm);

            Entity emp2FreshEntity = dataManager.getNewEntity(empForm.getFormId());
            emp2FreshEntity.updateValue(empIdField.getFormCompId(), 12L);
            emp2FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(2));
            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empForm);

            Entity emp3FreshEntity = dataManager.getNewEntity(empForm.getFormId());
            emp3FreshEntity.updateValue(empIdField.getFormCompId(), 13L);
            emp3FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(2));
            DelugeLayerTestUtil.fillRecordStatus(emp3FreshEntity, empForm);

            dataManager.insert(emp1FreshEntity);
            dataManager.insert(emp2FreshEntity);
            dataManager.insert(emp3FreshEntity);

            // RELATED DEPARTMENT UPDATE
            FieldCriteria empFieldCriteria2 = new FieldCriteria(empIdField, new Long[]{1l, 20l}, BasicFieldOperator.BETWEEN);
            SortField[] empSortFields2 = {SortField.getInstance(empIdField, true)};

            // Department number and name are loaded through the lookup's RelationshipPath so
            // getRelatedEntity can return a department entity carrying those values.
            List<FormFieldSet> empformFieldSets2 = new ArrayList<>();
            empformFieldSets2.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}), new Long[]{deptIdField.getFormCompId()}));
            empformFieldSets2.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}), new Long[]{deptNameField.getFormCompId()}));
            empformFieldSets2.add(FormFieldSet.getInstance(new Long[]{empExpertiseMSField.getFormCompId()}));
            empformFieldSets2.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));

            FetchSet empFs2 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria2, empSortFields2, 20);

            empEs2 = dataManager.getEntitySet(empFs2, empformFieldSets2);

            Iterator<Optional<Entity>> iterator2 = empEs2.getEntities();
            while (iterator2.hasNext()) {
                Optional<Entity> optionalEntity2 = iterator2.next();
                if (optionalEntity2.isPresent()) {
                    employeeEntity2 = optionalEntity2.get();
                    relDeptEntity = employeeEntity2.getRelatedEntity(empDeptSSLookupField.getFormCompId());
                    // equals(103l) compares with a Long, so only a department whose number is the
                    // Long 103 is changed to 111 and "ECE". In the seeded data, department 103
                    // "Finance" is linked to employee 3.
                    if (relDeptEntity.getValue(deptIdField.getFormCompId()).equals(103l)) {
                        relDeptEntity.updateValue(deptIdField.getFormCompId(), 111L);
                        relDeptEntity.updateValue(deptNameField.getFormCompId(), "ECE");
                    }
                    // The related entity is closed before its owning employee entity.
                    relDeptEntity.close();
                    employeeEntity2.close();
                }
            }

            // Fetched before the delete below, so empEs3 holds entities read before that delete
            // ran.
            FetchSet empFs3 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria2, empSortFields2, 20);

            empEs3 = dataManager.getEntitySet(empFs3, empformFieldSets2);

            // DELETE

            dataManager.delete(empForm.getFormId(),new FieldCriteria(empWorkLocationField,"Tenkasi",BasicFieldOperator.EQUAL));

            List<String> expertise=new ArrayList<>();
            expertise.add("C");
            expertise.add("Data Analytics");
            Iterator<Optional<Entity>> iterator3 = empEs3.getEntities();
            while (iterator3.hasNext()){
                Optional<Entity> optionalEntity3=iterator3.next();
                if(optionalEntity3.isPresent()){
                    employeeEntity3=optionalEntity3.get();
                    // updateValue with a list sets each entity's multi-select expertise to exactly
                    // "C" and "Data Analytics".
                    employeeEntity3.updateValue(empExpertiseMSField.getFormCompId(),expertise);
                    employeeEntity3.close();
                }
            }

            // COUNT AGGREGATE
            List<FormFieldSet> empFormFieldSets4=new ArrayList<>();
            empFormFieldSets4.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}), new Long[]{deptIdField.getFormCompId()}));
            empFormFieldSets4.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}), new Long[]{deptNameField.getFormCompId()}));
            empFormFieldSets4.add(FormFieldSet.getInstance(new Long[]{empExpertiseMSField.getFormCompId()}));
            empFormFieldSets4.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            empFormFieldSets4.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
            empFormFieldSets4.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));

            FetchSet empFs4 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria2, empSortFields2, 20);

            empEs4 = dataManager.getEntitySet(empFs4, empFormFieldSets4);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), empFormFieldSets4, empFieldCriteria2, null, Range.getInstance(1, 20));

            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(empEs4, wrs, empFormFieldSets4));

            // DataManager's COUNT is cast to Integer, and QueryManager's COUNT over the same
            // criteria is read as value 1 of its first row. assertEquals then compares the two
            // Integer objects with equals.
            Integer actualCount=(Integer)dataManager.aggregate(AggregateField.Operation.COUNT,empFs4,empIdField.getFormCompId());
            AggregateQuery aggregateQuery=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(),null,empFieldCriteria2,AggregateField.Operation.COUNT);
            AggregateSet aggregateSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

            Iterator<AggregateRow> expectedSetIterator=aggregateSet.iterator();

            Integer expectedCount=(Integer)expectedSetIterator.next().getValue(1);
            Assert.assertEquals(actualCount,expectedCount);

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {

            // The finally block also closes relDeptEntity and the fourth entity set, which are
            // opened only in this test.
            if (employeeEntity1 != null) {
                employeeEntity1.close();
            }
            if (employeeEntity2 != null) {
                employeeEntity2.close();
            }
            if (employeeEntity3 != null) {
                employeeEntity3.close();
            }
            if(relDeptEntity!=null){
                relDeptEntity.close();
            }
            if (empEs1 != null) {
                empEs1.close();
            }
            if (empEs2!= null) {
                empEs2.close();
            }
            if (empEs3 != null) {
                empEs3.close();
            }
            if(empEs4 != null){
                empEs4.close();
            }
            if (dataManager != null) {
                dataManager.close();
            }
        }
    }

    /**
     * Rewrites names, phone, location and address parts of the first two employees, and edits an
     * employee id through the previous-manager self lookup. It inserts three employees with varied
     * address and expertise values, deletes by a three-part criteria, and compares a sorted full
     * read with a direct RecordSet.
     */
    @Test
    public void multipleFormFieldsComplexOperationsTest() throws Exception {

        DataManager dataManager = null;
        Entity employeeEntity1 = null;

        EntitySet empEs1 = null;
        EntitySet empEs2 = null;

        Entity relDeptEntity = null;

        try {
            dataManager = new DataManager();

            FieldCriteria empFieldCriteria1 = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] empSortFields1 = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empNameField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empWorkLocationField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPhoneNoField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine2Field.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressCityField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressStateField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressPostalCodeField.getFormCompId()}));
            // The previous-manager self lookup leads to the related employee's id. After
            // initializeData, that related employee is the employee itself.
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), new Long[]{empIdField.getFormCompId()}));

           //UPDATE
            FetchSet empFs1 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria1, empSortFields1, 2);

            empEs1 = dataManager.getEntitySet(empFs1, formFieldSets);

            int count = 0;
            Iterator<Optional<Entity>> iterator1 = empEs1.getEntities();
            while (iterator1.hasNext()) {
                Optional<Entity> optionalEntity1 = iterator1.next();
                if (optionalEntity1.isPresent()) {
                    employeeEntity1 = optionalEntity1.get();
                    count++;
                    // count is incremented before use, so the two entities become "Employee1" and
                    // "Employee2" and get address lines with the same numeric suffix.
                    employeeEntity1.updateValue(empNameField.getFormCompId(), "Employee" + count);
                    employeeEntity1.updateValue(empPhoneNoField.getFormCompId(), "0000000000");
                    employeeEntity1.updateValue(empWorkLocationField.getFormCompId(), "Tenkasi");
                    employeeEntity1.updateValue(empAddressLine1Field.getFormCompId(), "AddressLine1" + count);
                    employeeEntity1.updateValue(empAddressLine2Field.getFormCompId(), "AddressLine2" + count);
                    employeeEntity1.updateValue(empAddressCityField.getFormCompId(), "Chennai");
                    employeeEntity1.updateValue(empAddressStateField.getFormCompId(), "TamilNadu");
                    employeeEntity1.updateValue(empAddressPostalCodeField.getFormCompId(), "600028");
                    // The related previous-manager entity is the same employee, because of the
                    // setup self lookup. Setting its id to 11 changes the updated employee's own
                    // id, so both updated employees can end up with id 11.
                    relDeptEntity = employeeEntity1.getRelatedEntity(empPrevManagerMSSelfLookupField.getFormCompId());
                    relDeptEntity.updateValue(empIdField.getFormCompId(), 11L);
                    relDeptEntity.close();
                    employeeEntity1.close();
                }
            }

            //INSERT
            Entity emp1FreshEntity = dataManager.getNewEntity(empForm.getFormId());
            emp1FreshEntity.updateValue(empIdField.getFormCompId(), 11L);
            List<String> emp1Values=new ArrayList<>();
            emp1Values.add("C");
            emp1Values.add("JAVA");
            emp1Values.add("Data Analytics");
            emp1FreshEntity.updateValue(empExpertiseMSField.getFormCompId(),emp1Values);
            emp1FreshEntity.updateValue(empAddressLine1Field.getFormCompId(), "AddressLine1");
            emp1FreshEntity.updateValue(empAddressLine2Field.getFormCompId(), "AddressLine2");
            emp1FreshEntity.updateValue(empAddressCityField.getFormCompId(), "Chennai");
            emp1FreshEntity.updateValue(empAddressStateField.getFormCompId(), "TamilNadu");
            emp1FreshEntity.updateValue(empAddressPostalCodeField.getFormCompId(), "600028");
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empForm);

            Entity emp2FreshEntity = dataManager.getNewEntity(empForm.getFormId());
            emp2FreshEntity.updateValue(empIdField.getFormCompId(), 12L);
            List<String> emp2Values=new ArrayList<>();
            emp2Values.add("Data Analytics");
            emp2Values.add("JAVA");
            emp2FreshEntity.updateValue(empExpertiseMSField.getFormCompId(),emp2Values);
            emp2FreshEntity.updateValue(empAddressLine1Field.getFormCompId(), "AddressLine21");
            emp2FreshEntity.updateValue(empAddressLine2Field.getFormCompId(), "AddressLine22");
            emp2FreshEntity.updateValue(empAddressCityField.getFormCompId(), "Bangalore");
            emp2FreshEntity.updateValue(empAddressStateField.getFormCompId(), "Karnataka");
            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empForm);

            Entity emp3FreshEntity = dataManager.getNewEntity(empForm.getFormId());
            emp3FreshEntity.updateValue(empIdField.getFormCompId(), 13L);
            DelugeLayerTestUtil.fillRecordStatus(emp3FreshEntity, empForm);

            dataManager.insert(emp2FreshEntity);
            dataManager.insert(emp1FreshEntity);
            dataManager.insert(emp3FreshEntity);

            //DELETE
            FieldCriteria empFieldCriteria2 = new FieldCriteria(empIdField, 1L, BasicFieldOperator.GREATER_THAN);
            empFieldCriteria2 = empFieldCriteria2.and(new FieldCriteria(empSalaryField, new BigDecimal(17000), BasicFieldOperator.LESS_THAN));
            empFieldCriteria2 = empFieldCriteria2.and(new FieldCriteria(empNationalityField, new String("Indi"), BasicFieldOperator.STARTS_WITH));
            dataManager.delete(empForm.getFormId(), empFieldCriteria2);

            FetchSet empFs2 = dataManager.getFetchSet(empForm.getFormId(), empFieldCriteria1, empSortFields1, 20);
            empEs2 = dataManager.getEntitySet(empFs2, formFieldSets);

            // The direct read uses the same criteria, the same id sort and a range matching the
            // fetch limit of 20, so the two sides cover the same rows in the same order.
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, empFieldCriteria1, empSortFields1, Range.getInstance(1, 20));

            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(empEs2, wrs, formFieldSets));

            TestTransactionUtil.IS_COMMITTABLE.set(true);

        } finally {
            if (employeeEntity1 != null) {
                employeeEntity1.close();
            }
            if(relDeptEntity!=null){
                relDeptEntity.close();
            }
            if (empEs1 != null) {
                empEs1.close();
            }
            if (empEs2!= null) {
                empEs2.close();
            }
            if (dataManager != null) {
                dataManager.close();
            }
        }
    }

    /**
     * Changes one employee's id, inserts a department and an employee linked to it, and deletes by
     * an IN list. It then compares a fetch sorted on employee id with the false flag against a
     * direct RecordSet read using the same criteria and sort.
     */
    @Test
    public void checkSortOrderOnComplexOperationsInFS() throws Exception{
        DataManager dataManager = null;
        Entity employeeEntityToUpdate = null;
        EntitySet esToUpdate = null;

        try {
            dataManager = new DataManager();

            // UPDATE
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 20L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = {SortField.getInstance(empIdField, false)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));

            FetchSet fsToUpdate = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

            esToUpdate = dataManager.getEntitySet(fsToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            // Only the first entity the iterator yields is changed, to id 13. It is not closed
            // here, and the finally block closes it.
            if (iteratorToUpdate.hasNext()) {
                Optional<Entity> optionalEntity = iteratorToUpdate.next();
                if (optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    employeeEntityToUpdate.updateValue(empIdField.getFormCompId(), 13L);
                }
            }

            // INSERT
            Entity freshDeptEntity = dataManager.getNewEntity(deptForm.getFormId());
            freshDeptEntity.updateValue(deptIdField.getFormCompId(), 11L);
            freshDeptEntity.updateValue(deptNameField.getFormCompId(), "Cse");
            DelugeLayerTestUtil.fillRecordStatus(freshDeptEntity, deptForm);
            dataManager.insert(freshDeptEntity);

            Entity freshEmpEntity = dataManager.getNewEntity(empForm.getFormId());
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 14L);
            // The lookup value is the department's record-link id, read from the department entity
            // after dataManager.insert has run on it.
            freshEmpEntity.updateValue(empDeptSSLookupField.getFormCompId(), freshDeptEntity.getValue(deptRecordLinkIdField.getFormCompId()));
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            dataManager.insert(freshEmpEntity);

            // DELETE
            Long[] deletedEmpIds={2l,4l,6l,8l};
            // Removes employees whose id is 2, 4, 6 or 8. If the first entity updated above had
            // one of these ids, it now holds 13 and is no longer matched.
            dataManager.delete(empForm.getFormId(),new FieldCriteria(empIdField,deletedEmpIds, BasicFieldOperator.IN));

            // Fetch limit 20 matches Range 1..20 on the direct read, so both sides are bounded the
            // same way.
            FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 20);

            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));


            Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs,false));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }finally {
            if (employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if(esToUpdate!=null){
                esToUpdate.close();
            }
            if (dataManager != null) {
                dataManager.close();
            }
        }

    }

    /**
     * Edits related records through the subform and the self lookup of the first two employees,
     * and inserts departments and employees with lookup values given as Entity objects. It deletes
     * by criteria on related fields and compares a read of employees 1 to 10 against a direct
     * RecordSet.
     */
    @Test
    public void multipleRelRecordComplexOperationsTest() throws Exception {
        DataManager dataManager = null;
        Entity employeeEntityToUpdate = null;
        Entity relEmerEntity = null;
        Entity relPrevMgrEntity = null;
        EntitySet esToUpdate = null;
        EntitySet esEmp = null;
        try {
            dataManager = new DataManager();

            // ADDING RELATED FIELDS TO FORM FIELDSET AND UPDATING
            FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            // The emergency-contact name is loaded through the subform's RelationshipPath, and the
            // employee id through the previous-manager self lookup. Both can then be edited with
            // getRelatedEntity.
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empEmergencyContactSubFormField.getFormCompId()}), new Long[]{emerContactNameField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), new Long[]{empIdField.getFormCompId()}));

            // Limit 2 restricts the related-record edits to two employees in id order with the
            // true flag.
            FetchSet fsEmpToUpdate = dataManager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp,2);

            esToUpdate = dataManager.getEntitySet(fsEmpToUpdate, formFieldSets);
            Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
            while (iteratorToUpdate.hasNext()) {
                Optional<Entity> optionalEntity = iteratorToUpdate.next();
                if (optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
                    // The employee's emergency contact is renamed "Contact11" through the subform.
                    // The previous manager's id is then set to 11, and with the setup self lookups
                    // that change lands on the employee being iterated.
                    relEmerEntity=employeeEntityToUpdate.getRelatedEntity(empEmergencyContactSubFormField.getFormCompId());
                    relEmerEntity.updateValue(emerContactNameField.getFormCompId(),"Contact11");
                    relEmerEntity.close();
                    relPrevMgrEntity=employeeEntityToUpdate.getRelatedEntity(empPrevManagerMSSelfLookupField.getFormCompId());
                    relPrevMgrEntity.updateValue(empIdField.getFormCompId(), 11L);
                    relPrevMgrEntity.close();
                    employeeEntityToUpdate.close();
                }
            }

            // INSERT
            Entity dept1FreshEntity = dataManager.getNewEntity(deptForm.getFormId());
            dept1FreshEntity.updateValue(deptIdField.getFormCompId(), 111L);
            dept1FreshEntity.updateValue(deptNameField.getFormCompId(), "Cse");
            DelugeLayerTestUtil.fillRecordStatus(dept1FreshEntity, deptForm);
            dataManager.insert(dept1FreshEntity);

            Entity dept2FreshEntity = dataManager.getNewEntity(deptForm.getFormId());
            dept2FreshEntity.updateValue(deptIdField.getFormCompId(), 112L);
            dept2FreshEntity.updateValue(deptNameField.getFormCompId(), "Eee");
            DelugeLayerTestUtil.fillRecordStatus(dept2FreshEntity, deptForm);
            dataManager.insert(dept2FreshEntity);

            Entity cert1FreshEntity= dataManager.getNewEntity(certForm.getFormId());
            cert1FreshEntity.updateValue(certCourseCodeField.getFormCompId(),1011L);
            cert1FreshEntity.updateValue(certNameField.getFormCompId(),"JAVA certification");
            DelugeLayerTestUtil.fillRecordStatus(cert1FreshEntity,certForm);

            Entity cert2FreshEntity= dataManager.getNewEntity(certForm.getFormId());
            cert2FreshEntity.updateValue(certCourseCodeField.getFormCompId(),1012L);
            cert2FreshEntity.updateValue(certNameField.getFormCompId(),"Python Certification");
            DelugeLayerTestUtil.fillRecordStatus(cert2FreshEntity,certForm);

            Entity emp1FreshEntity = dataManager.getNewEntity(empForm.getFormId());
            emp1FreshEntity.updateValue(empIdField.getFormCompId(), 11L);
            // The department lookups take department entities already passed to insert. The
            // certification lookups take entities that are never inserted on their own, each
            // wrapped in a one-element list for the multi-select.
            emp1FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(),dept1FreshEntity);
            emp1FreshEntity.updateValue(empCertMSLookupField.getFormCompId(),Collections.singletonList(cert1FreshEntity));
            DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empForm);

            Entity emp2FreshEntity = dataManager.getNewEntity(empForm.getFormId());
            emp2FreshEntity.updateValue(empIdField.getFormCompId(), 12L);
            emp2FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(),dept2FreshEntity);
            emp2FreshEntity.updateValue(empCertMSLookupField.getFormCompId(),Collections.singletonList(cert2FreshEntity));
            DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empForm);

            Entity emp3FreshEntity = dataManager.getNewEntity(empForm.getFormId());
            emp3FreshEntity.updateValue(empIdField.getFormCompId(), 13L);
            emp3FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(),dept2FreshEntity);
            // Employee 13 shares the second new department with employee 12 and has no
            // certification.
            DelugeLayerTestUtil.fillRecordStatus(emp3FreshEntity, empForm);

            dataManager.insert(emp1FreshEntity);
            dataManager.insert(emp2FreshEntity);
            dataManager.insert(emp3FreshEntity);

            // DELETE
            FieldCriteria deleteFieldCriteria=new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empEmergencyContactSubFormField.getFormCompId()}),emerContactNameField.getFormCompId()),"Contact5",MultiSelectOperator.HAS);
            deleteFieldCriteria=deleteFieldCriteria.or(new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}),deptIdField.getFormCompId()),"110",BasicFieldOperator.EQUAL));
            dataManager.delete(empForm.getFormId(),deleteFieldCriteria);

            // The read window is employees 1 to 10 with limit 10, matching Range 1..10 on the
            // direct read.
            FetchSet fsEmp = dataManager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
            esEmp = dataManager.getEntitySet(fsEmp, formFieldSets);
            RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteriaEmp,sortFieldsEmp,Range.getInstance(1,10));

            Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(esEmp, wrs, formFieldSets));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {
            if (relEmerEntity != null) {
                relEmerEntity.close();
            }
            if (relPrevMgrEntity != null) {
                relPrevMgrEntity.close();
            }
            if (employeeEntityToUpdate != null) {
                employeeEntityToUpdate.close();
            }
            if (esToUpdate != null) {
                esToUpdate.close();
            }
            if (esEmp != null) {
                esEmp.close();
            }
            if (dataManager != null) {
                dataManager.close();
            }
        }
    }

    /**
     * Uses one compound criteria to pick employees for update, then deletes by that same criteria.
     * It checks that a fetch with it afterwards agrees with a direct RecordSet read under a
     * three-key sort.
     */
    @Test
    public void complexFieldCriteriaTest() throws Exception {
        Entity employeeEntity1 = null;
        DataManager dataManager = null;
        EntitySet empEs1 = null;

        try {
            dataManager = new DataManager();
            FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[]{1000l, 1020l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsCert = {SortField.getInstance(certCourseCodeField, true)};
            // Only the ten seeded certifications exist here. The get(0) to get(5) calls below need
            // at least six ids in this list.
            FetchSet fsCert = dataManager.getFetchSet(certForm.getFormId(), fieldCriteriaCert, sortFieldsCert, 20);
            List<Long> certIdsList = fsCert.getRecordIds();
            // Same shape as in multipleESComplexOperationsTest, but with a salary threshold of
            // 20000. Seeded employees 7 to 10 (19000 to 16000) satisfy the salary branch.
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1L, BasicFieldOperator.GREATER_THAN);
            fieldCriteria = fieldCriteria.and((new FieldCriteria(empCertMSLookupField, new ArrayList(Arrays.asList(certIdsList.get(0), certIdsList.get(1),certIdsList.get(2),certIdsList.get(3),certIdsList.get(4),certIdsList.get(5))), MultiSelectOperator.HAS_ANY)));
            fieldCriteria = fieldCriteria.or((new FieldCriteria(empSalaryField, new BigDecimal(20000), BasicFieldOperator.LESS_THAN)));
            fieldCriteria = fieldCriteria.and((new FieldCriteria(empNationalityField, new String("Indi"), BasicFieldOperator.STARTS_WITH)));
            SortField[] sortFields = {SortField.getInstance(empAddressLine1Field, false), SortField.getInstance(empIdField, true), SortField.getInstance(empSalaryField, false)};
            List<FormFieldSet> formFieldSets = new ArrayList<>();

            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empNameField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));

            // Limit 3, so at most three matching employees are updated.
            FetchSet empFs1 = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 3);

            empEs1 = dataManager.getEntitySet(empFs1, formFieldSets);

            Iterator<Optional<Entity>> iterator1 = empEs1.getEntities();
            while (iterator1.hasNext()) {
                Optional<Entity> optionalEntity1 = iterator1.next();
                if (optionalEntity1.isPresent()) {
                    employeeEntity1 = optionalEntity1.get();
                    // Every updated entity gets the same name "Employee11" and id 11, so several
                    // rows may end up sharing id 11.
                    employeeEntity1.updateValue(empNameField.getFormCompId(), "Employee11");
                    employeeEntity1.updateValue(empIdField.getFormCompId(), 11L);
                    employeeEntity1.close();
                }
            }

            Entity freshEmpEntity = dataManager.getNewEntity(empForm.getFormId());
            // Employee 12 gets only an id, a name and a status. It has no nationality, so it does
            // not satisfy the STARTS_WITH "Indi" condition.
            freshEmpEntity.updateValue(empIdField.getFormCompId(), 12L);
            freshEmpEntity.updateValue(empNameField.getFormCompId(), "Employee12");
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            dataManager.insert(freshEmpEntity);

            // Deletes whatever still matches the criteria after the updates and insert. The fetch
            // that follows runs the same criteria on data from which every match was just deleted.
            dataManager.delete(empForm.getFormId(), fieldCriteria);

            FetchSet fsAfter = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
            // Compares the post-delete fetch with a direct read using the same criteria, sort and
            // range.
            Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true));

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } finally {

            if (employeeEntity1 != null) {
                employeeEntity1.close();
            }
            if (empEs1 != null) {
                empEs1.close();
            }

            if (dataManager != null) {
                dataManager.close();
            }
        }
    }
}

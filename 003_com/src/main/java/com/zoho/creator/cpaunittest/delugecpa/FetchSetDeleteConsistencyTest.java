/*
 * Checks that a FetchSet returned by DataManager matches a RecordSet read through the query layer,
 * both before and after records are deleted by criteria on many kinds of field. A one-time setup
 * resolves form fields and form metadata. Before every test, five forms are cleared and eighteen
 * employee records are written, with department, certification, designation, subform and user
 * values and manager links. A transaction is then opened for the test. Each test reads the same
 * criteria, sort and row limit both ways, compares, deletes, reads both again and compares again,
 * then marks the transaction committable. One test instead expects a delete on a formula field to
 * be rejected.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.sanitizer.SimpleDataSanitizer;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeLayerTestUtil;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The class <b>FetchSetDeleteConsistencyTest</b> checks that
 * FetchSets stay consistent with the stored records after deletes
 */
public class FetchSetDeleteConsistencyTest {

    /**
     * Form metadata resolved once in initialize. Setup and tests use the form ids of these objects
     * as the target of every delete, read and new record. The clearing step in initializeData also
     * needs them before any record is written.
     */
    private static ZCForm empZCForm;
    /**
     * Form behind the inline personal-details subform. It is taken from the employee form's
     * subform field rather than from the test app, so it can only be set after empZCForm has been
     * loaded.
     */
    private static ZCForm personalInLineSubForm;
    private static ZCForm deptZCForm;
    private static ZCForm certZCForm;
    private static ZCForm designationZCForm;
    private static ZCForm emergencyContactZCForm;

    /**
     * Employee form field handles built from component ids in initialize. Tests pass the handles
     * to criteria, sort fields and FormFieldSets, while setup uses their component ids as keys
     * when filling records.
     */
    private static FormField empRecordLinkIdField;
    private static FormField empIdField;
    private static FormField empNickNameField;
    private static FormField empAddressLine1Field;
    private static FormField empAddressCityField;
    private static FormField empNationalitySSField;
    private static FormField empWorkLocationField;
    private static FormField empPhoneNoField;
    private static FormField empEmailField;
    /**
     * Three contact-info formula fields. The old multiline and new varchar kinds serve as filters
     * and delete criteria. The new multiline kind is only used to check that a delete criterion on
     * it is rejected.
     */
    private static FormField empContactInfoOldMultilineFF;
    private static FormField empContactInfoNewMultilineFF;
    private static FormField empContactInfoNewVarcharFF;
    private static FormField empSalaryField;
    private static FormField empExpertiseMSField;
    /**
     * Self-lookups that point from an employee record to other records of the same employee form.
     * Setup points them at the eight manager records, and tests reach the manager's id through a
     * RelationshipPath.
     */
    private static FormField empCurrManagerSSSelfLookupField;
    private static FormField empPrevManagerMSSelfLookupField;
    private static FormField empDeptSSLookupField;
    private static FormField empCurrApproverSSUserField;
    private static FormField empPrevApproverMSUserField;
    private static FormField empCertificationMSLookupField;
    /**
     * The inline subform field on the employee form and the blood group field inside that
     * subform's own form. Tests pair them in a RelationshipPath to reach an employee's blood
     * group.
     */
    private static FormField personalDetailsSubformField;
    private static FormField personalDetailsSubformBloodGroupField;
    private static FormField empDesignationBidirectionalLookupField;
    private static FormField empEmergencyContactSubFormField;

    /**
     * Department form handles. The record link id only drives the clearing delete, and the name is
     * the value read and deleted on through the employee's single-select lookup.
     */
    private static FormField deptRecordLinkIdField;
    private static FormField deptIdField;
    private static FormField deptNameField;

    /**
     * Certification form handles. The name is reached through the employee's multi-select lookup
     * in the certification tests, and the record link id is used only for clearing.
     */
    private static FormField certificationRecordLinkIdField;
    private static FormField courseCodeField;
    private static FormField certificationNameField;

    /**
     * Designation form handles. The name is reached through the bidirectional lookup, and the
     * record link id is used only for clearing.
     */
    private static FormField designationRecordLinkIdField;
    private static FormField designationIdField;
    private static FormField designationNameField;

    /**
     * Emergency contact form handles. The contact name is reached through the employee's
     * emergency-contact subform, and the record link id is used only to clear that form before
     * setup.
     */
    private static FormField emerContactNameField;
    private static FormField emerContactPhoneNumberField;
    private static FormField emergencyContactRecordLinkId;

    /**
     * Two user addresses that setup passes to getUserFieldDetails to obtain user ids. Only index 0
     * is ever written into records; both entries are looked up.
     */
    private static final List<String> USER_MAIL_ID_LIST = new ArrayList<>(Arrays.asList("approver1@corp.com", "approver2@corp.com"));
    /**
     * Maps from user address to user id for the two user fields, refilled on every pass of the
     * setup loop. They are static so tests can read the ids that the most recent setup stored.
     */
    private static Map<String, Long> ssUsers = null;
    private static Map<String, Long> msUsers = null;

    /**
     * Ten department ids, where index i gives the department of employee i+1. Setup also reuses
     * this list for designation ids.
     */
    List<Long> departmentIdsList = new ArrayList<>(Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L));
    /**
     * Ids 1 to 10 for the fully populated employee records. Sorting ascending by id places them
     * ahead of the manager records, which have ids 11 to 18.
     */
    List<Long> employeeIdsList = new ArrayList<>(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L));
    /**
     * Ids 11 to 14 and 15 to 18 become extra employee records holding only an id plus what
     * fillRecordStatus adds. They serve as current and previous managers, so the employee form
     * holds 8 + 10 = 18 records in all.
     */
    List<Long> empCurrManagerList = new ArrayList<>(Arrays.asList(11L, 12L, 13L, 14L));
    List<Long> empPrevManagerList = new ArrayList<>(Arrays.asList(15L, 16L, 17L, 18L));
    /**
     * Index i names the department of employee i+1, from General for employee 1 through Accounting
     * for employee 10. The department lookup tests delete by these names, so a delete list maps
     * back to employee ids through this order.
     */
    List<String> departmentNamesList = new ArrayList<>(Arrays.asList("General", "Marketing", "Finance", "Operations", "Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));
    /**
     * Course codes and certification names by index. Employee i+1 gets a one-element certification
     * list holding certification i+1, so, for example, the eighth name belongs to employee 8.
     */
    List<Long> courseCodeList = new ArrayList<>(Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L));
    List<String> certificationNamesList = new ArrayList<>(Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect", "ITIL Foundation", "Citrix Certified Associate", "OCAJP", "Spring Professional Certification", "Project Management Professional"));
    /**
     * Blood group per employee. O+ appears at indexes 0 and 6 and B+ at 4 and 9, so deleting by
     * one of these values removes two employees.
     */
    List<String> bloodGroupList = new ArrayList<>(Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
    /**
     * Designation name per employee, from the first entry for employee 1 to the last for employee
     * 10. The bidirectional lookup tests delete the last five, which belong to employees 6 to 10.
     */
    List<String> designationNamesList = new ArrayList<>(Arrays.asList("PAT", "PA", "Associate", "Senior Associate", "Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO"));
    /**
     * Expertise per employee: JAVA for employees 1 to 4, C for 5 to 7 and Cobol for 8 to 10. Each
     * employee stores its value as a one-element multi-select list.
     */
    List<String> expertiseList = new ArrayList<>(Arrays.asList("JAVA", "JAVA", "JAVA", "JAVA", "C", "C", "C", "Cobol", "Cobol", "Cobol"));
    /**
     * Nationality per employee. NRI appears at indexes 0, 3 and 4, so it marks employees 1, 4 and
     * 5, the only ones the single-select delete test removes.
     */
    List<String> empNationalityList = new ArrayList<>(Arrays.asList("NRI", "Indian", "Indian", "NRI", "NRI", "Indian", "India", "India", "India", "India"));

    /**
     * Held per test instance. JUnit creates a new instance for each test method by default, so the
     * transaction begun in initializeData is ended by the same helper in endTransaction.
     */
    private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

    /**
     * Runs once before all tests. It turns the test app's component ids into FormField handles and
     * loads the ZCForm metadata that setup and tests share. It also stores the app link name,
     * which removeAppLinkName clears at the end.
     */
    @BeforeAll
    public static void initialize() throws Exception {

        DelugeCPATestApp.EmployeeForm empForm = DelugeCPATestApp.EmployeeForm.getInstance();
        DelugeCPATestApp.DepartmentForm deptForm = DelugeCPATestApp.DepartmentForm.getInstance();
        DelugeCPATestApp.CertificationsForm certForm = DelugeCPATestApp.CertificationsForm.getInstance();
        DelugeCPATestApp.DesignationForm designationForm = DelugeCPATestApp.DesignationForm.getInstance();

        empRecordLinkIdField = FormField.getInstance(empForm.empRecordLinkId.getId());
        empIdField = FormField.getInstance(empForm.empId.getId());
        empNickNameField = FormField.getInstance(empForm.empNickName.getId());
        // The address is a composite field, so its line and city parts take their component ids
        // from getAddressLine1 and getAddressCity instead of getId. Tests then filter and delete
        // on the line part alone.
        empAddressLine1Field = FormField.getInstance(empForm.empAddress.getAddressLine1());
        empAddressCityField = FormField.getInstance(empForm.empAddress.getAddressCity());
        empNationalitySSField = FormField.getInstance(empForm.empNationality.getId());
        empWorkLocationField = FormField.getInstance(empForm.empWorkLocation.getId());
        empPhoneNoField = FormField.getInstance(empForm.empPhoneNo.getId());
        empEmailField = FormField.getInstance(empForm.empEmail.getId());
        empContactInfoOldMultilineFF = FormField.getInstance(empForm.empContactInfoOldMultilineFF.getId());
        empContactInfoNewMultilineFF = FormField.getInstance(empForm.empContactInfoNewMultilineFF.getId());
        empContactInfoNewVarcharFF = FormField.getInstance(empForm.empContactInfoNewVarcharFF.getId());
        empSalaryField = FormField.getInstance(empForm.empSalary.getId());
        empExpertiseMSField = FormField.getInstance(empForm.empExpertiseMS.getId());
        empDeptSSLookupField = FormField.getInstance(empForm.empDeptSSLookup.getId());
        empCurrApproverSSUserField = FormField.getInstance(empForm.empCurrApproverSSUser.getId());
        empPrevApproverMSUserField = FormField.getInstance(empForm.empPrevApproverMSUser.getId());
        empCertificationMSLookupField = FormField.getInstance(empForm.empCertMSLookup.getId());
        personalDetailsSubformField = FormField.getInstance(empForm.empPersonalDetailsInlineSubform.getId());
        empDesignationBidirectionalLookupField = FormField.getInstance(empForm.empDesgBidirectionalLookup.getId());
        empEmergencyContactSubFormField = FormField.getInstance(empForm.empEmergencyContactSubForm.getId());
        // Both self-lookups live on the employee form and point back into it. Setup can only fill
        // them with records built for that same form.
        empCurrManagerSSSelfLookupField = FormField.getInstance(empForm.empCurrManagerSSSelfLookup.getId());
        empPrevManagerMSSelfLookupField = FormField.getInstance(empForm.empPrevManagerMSSelfLookup.getId());

        deptRecordLinkIdField = FormField.getInstance(deptForm.deptRecordLinkId.getId());
        deptIdField = FormField.getInstance(deptForm.deptId.getId());
        deptNameField = FormField.getInstance(deptForm.deptName.getId());

        certificationRecordLinkIdField = FormField.getInstance(certForm.certRecordLinkId.getId());
        courseCodeField = FormField.getInstance(certForm.certCourseCode.getId());
        certificationNameField = FormField.getInstance(certForm.certName.getId());

        designationRecordLinkIdField = FormField.getInstance(designationForm.desgRecordLinkId.getId());
        designationIdField = FormField.getInstance(designationForm.desgId.getId());
        designationNameField = FormField.getInstance(designationForm.desgName.getId());

        DelugeCPATestApp.EmergencyContactForm emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
        emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
        emerContactPhoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());
        emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());

        // Loads each form's metadata by the test app's form id and casts it to ZCForm. Every
        // clearing delete, new record and test call depends on the getFormId of these objects.
        empZCForm = (ZCForm) CPAImplUtil.MMB.getForm(empForm.form.getId());
        deptZCForm = (ZCForm) CPAImplUtil.MMB.getForm(deptForm.form.getId());
        certZCForm = (ZCForm) CPAImplUtil.MMB.getForm(certForm.form.getId());
        designationZCForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
        emergencyContactZCForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());

        // Must run after empZCForm is loaded. The subform's own form comes from the employee
        // form's subform field found by link name. The blood group component is then found inside
        // that subform form by link name and wrapped as a FormField through its component id.
        personalInLineSubForm = empZCForm.getFormField(empForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
        personalDetailsSubformBloodGroupField = FormField.getInstance(personalInLineSubForm.getFormField(empForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());

        // Stores the test app's link name before any test runs. removeAppLinkName clears it after
        // the last test.
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");//No I18N
    }

    /**
     * Rebuilds identical data before every test, so each test starts from the same 18 employee
     * records whatever earlier tests deleted. The data is persisted first, and only then is a
     * transaction begun for the test body.
     */
    @BeforeEach
    public void initializeData() throws Exception {
        // Clears each of the five forms in the CPA_UNITTEST data context. The criterion compares
        // the record link id with null using NOT_EQUAL, so it targets records where that field
        // holds a value.
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        queryManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(deptZCForm.getFormId(), new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(certZCForm.getFormId(), new FieldCriteria(FormField.getInstance(certificationRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(designationZCForm.getFormId(), new FieldCriteria(FormField.getInstance(designationRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(emergencyContactZCForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));

        // Manager records are built before the main loop, so the employee records created in it
        // can point at them through the two self-lookup fields.
        List<Record> empCurrManagerRecordList = new ArrayList<>();
        List<Record> empPrevManagerRecordList = new ArrayList<>();

        // Each manager record gets only an employee id plus what fillRecordStatus adds, giving ids
        // 11 to 14 here and 15 to 18 in the next loop.
        for(Long id : empCurrManagerList){
            Record record = Record.getInstance(new FormRecordStore(empZCForm.getFormId()));
            record.set(empIdField.getFormCompId(), id);
            DelugeLayerTestUtil.fillRecordStatus(record, empZCForm);
            empCurrManagerRecordList.add(record);
        }
        for(Long id : empPrevManagerList){
            Record record = Record.getInstance(new FormRecordStore(empZCForm.getFormId()));
            record.set(empIdField.getFormCompId(), id);
            DelugeLayerTestUtil.fillRecordStatus(record, empZCForm);
            empPrevManagerRecordList.add(record);
        }
        // One RecordSet for the employee form receives the eight manager records first and then
        // the ten employees, and it is persisted once after the loop. The WriteModerator pairs a
        // SimpleDataSanitizer with the ALLOW_OTHER_OPTION selection option.
        RecordSet wr = RecordSet.getInstance(empZCForm.getFormId());
        wr.setWriteModerator(new WriteModerator(new SimpleDataSanitizer(), PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION));
        for(Record record : empCurrManagerRecordList){
            wr.addRecord(record);
        }
        for(Record record : empPrevManagerRecordList){
            wr.addRecord(record);
        }
        // Builds employee i+1 along with its department, certification, designation and two
        // subform records. i runs from 0 to 9, which matches the ten entries in each data list.
        for(int i=0; i<10; i++){
            // Each related record sets Record_Status to 0, locating that field by label name in
            // its own form. The department takes its id and name from index i, so employee 3 gets
            // id 103 and Finance.
            Record deptRelRecord = Record.getInstance(new FormRecordStore(deptZCForm.getFormId()));
            deptRelRecord.set(deptIdField.getFormCompId(), departmentIdsList.get(i));
            deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
            deptRelRecord.set(deptZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);

            Record certRelRecord = Record.getInstance(new FormRecordStore(certZCForm.getFormId()));
            certRelRecord.set(courseCodeField.getFormCompId(),courseCodeList.get(i));
            certRelRecord.set(certificationNameField.getFormCompId(),certificationNamesList.get(i));
            certRelRecord.set(certZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(),0L);

            Record desgRelRecord = Record.getInstance(new FormRecordStore(designationZCForm.getFormId()));
            // Designation ids reuse the department id list, so designation i+1 has id 101+i while
            // its name comes from designationNamesList.
            desgRelRecord.set(designationIdField.getFormCompId(), departmentIdsList.get(i));
            desgRelRecord.set(designationNameField.getFormCompId(), designationNamesList.get(i));
            desgRelRecord.set(designationZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);


            Record baseEmpRecord = Record.getInstance(new FormRecordStore(empZCForm.getFormId()));

            // Record_Status is found by label name in the employee form and set to 0 on all ten
            // employees. Manager records instead go through fillRecordStatus.
            baseEmpRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
            baseEmpRecord.set(empIdField.getFormCompId(), employeeIdsList.get(i));
            // String values are numbered from 1, so i = 0 gives Person1 and AddressLine11. The
            // tests' delete lists rely on this numbering; for example, AddressLine12 belongs to
            // employee 2.
            baseEmpRecord.set(empNickNameField.getFormCompId(), "Person"+(i+1));
            baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1"+(i+1));
            baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City"+(i+1));
            baseEmpRecord.set(empNationalitySSField.getFormCompId(), empNationalityList.get((i)));
            // Work location and phone number are identical on all ten employees, so no test can
            // tell employees apart by them.
            baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
            baseEmpRecord.set(empPhoneNoField.getFormCompId(), "123410678900");
            baseEmpRecord.set(empEmailField.getFormCompId(), "Email"+(i+1)+"@abc.com");
            // Salary falls by 1000 per index and is stored as a BigDecimal. i = 0 gives 210000,
            // and i = 9 gives 210000 - 9000 = 201000.
            long salary = 210000L -(i*1000);
            baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
            // Multi-select values are set as lists even when they hold one entry. Here it is the
            // single expertise taken from index i.
            baseEmpRecord.set(empExpertiseMSField.getFormCompId(), List.of(expertiseList.get((i))));
            // Lookups take the related Record objects themselves. The department, certification
            // and designation records are never added to a RecordSet in this method, and no
            // separate persist call is made for them.
            baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
            baseEmpRecord.set(empCertificationMSLookupField.getFormCompId(), List.of(certRelRecord));
            baseEmpRecord.set(empDesignationBidirectionalLookupField.getFormCompId(), desgRelRecord);


            // One emergency-contact row per employee, named Contact followed by i+1, so employee 2
            // holds Contact2. The subform tests delete by these names.
            Record subFormRelRecord = Record.getInstance(new FormRecordStore(emergencyContactZCForm.getFormId()));
            subFormRelRecord.set(emerContactNameField.getFormCompId(),"Contact"+(i+1));
            subFormRelRecord.set(emerContactPhoneNumberField.getFormCompId(), "123410678901"); //No I18N
            subFormRelRecord.set(emergencyContactZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);

            baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), List.of(subFormRelRecord));

            // One inline personal-details row per employee, carrying the blood group at index i
            // and its own Record_Status of 0.
            Record InlineSubFormRelRecord = Record.getInstance(new FormRecordStore(personalInLineSubForm.getFormId()));
            InlineSubFormRelRecord.set(personalDetailsSubformBloodGroupField.getFormCompId(), bloodGroupList.get(i));
            InlineSubFormRelRecord.set(personalInLineSubForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);

            baseEmpRecord.set(personalDetailsSubformField.getFormCompId(), List.of(InlineSubFormRelRecord));


            //SSUserField
            ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(), USER_MAIL_ID_LIST);
            // Every employee stores the same single user id in the single-select user field: the
            // id mapped from the first address.
            baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(USER_MAIL_ID_LIST.get(0)));

            //MSUserField
            msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(), USER_MAIL_ID_LIST);
            // The multi-select user field holds a one-element list with the first address's id,
            // which is the same on all ten employees.
            baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), List.of(msUsers.get(USER_MAIL_ID_LIST.get(0))));

            // The employee is added to the set before its manager links are set below. All of this
            // happens before persistRecordSet, which runs once after the loop.
            wr.addRecord(baseEmpRecord);

            // Groups employees by index so the self-lookups have a known shape. i 0 to 2 (ids 1 to
            // 3) get current manager 11 and previous managers 15 and 16, where addValue appends
            // the second entry to the one-element list set just before it.
            if (i < 3) {
                baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(0));
                baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), List.of(empPrevManagerRecordList.get(0)));
                baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFieldName(), empPrevManagerRecordList.get(1));

            }else if (i < 6){
                baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(1));
                baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), List.of(empPrevManagerRecordList.get(0)));
                baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFieldName(), empPrevManagerRecordList.get(1));
                baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFieldName(), empPrevManagerRecordList.get(2));

            }else if (i < 8){
                baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(2));
                baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), List.of(empPrevManagerRecordList.get(2)));
                baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFieldName(), empPrevManagerRecordList.get(3));

            }else {
                baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(3));
                baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), List.of(empPrevManagerRecordList.get(3)));
            }
        }
        // Persists managers and employees in one call before the transaction begins, so the setup
        // writes happen outside the transaction the test body runs in.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
        // Opens the transaction that the test body's reads and deletes run in. endTransaction
        // closes it after each test.
        delugeTransactionUtil.beginTransaction();
    }

    /**
     * Ends the transaction begun in initializeData. Tests set IS_COMMITTABLE only as their last
     * step, so a test that throws earlier never reaches that call.
     */
    @AfterEach
    public void endTransaction() throws Exception {
        delugeTransactionUtil.endTransaction();
    }

    /**
     * Clears the app link name stored in initialize once every test in the class has run.
     */
    @AfterAll
    public static void removeAppLinkName() {
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
    }

    /**
     * Deletes employees by a plain numeric id and checks that the FetchSet still agrees with a
     * query-layer read of the same selection.
     */
    @Test
    public void basicFieldConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            // NOT_EQUAL against null on the employee id selects every employee-form record that
            // has an id, which covers all 18 setup records. Sorting ascending by id fixes the
            // order that both reads must agree on.
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));

            // The query-layer read covers rows 1 to 20, and the FetchSet is requested with size
            // 20. Both use the same criteria and sort, so 18 records fit in each window and
            // compareFetchSet checks them against each other.
            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);

            //delete test

            Long[] deletedEmpIds = {2L, 4L, 6L, 8L};
            // IN removes four of the ten employees, leaving 14 records. Both reads are then
            // repeated so the second comparison sees the store after the delete, not the earlier
            // results.
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));
            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);
            // Marks the transaction committable only once both comparisons have passed;
            // endTransaction runs afterwards.
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Filters and sorts on the old multiline formula field itself, then deletes three employees
     * through their formula values.
     */
    @Test
    public void oldMultilineFFConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empContactInfoOldMultilineFF, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empContactInfoOldMultilineFF, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(empContactInfoOldMultilineFF.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);

            //delete test

            String[] empContactInfoToBeDeleted = {"Person3-123410678900-Email3@abc.com", "Person6-123410678900-Email6@abc.com", "Person9-123410678900-Email9@abc.com"};
            // The three strings line up with the nickname, phone and email that setup gives
            // employees 3, 6 and 9. IN deletes records whose formula value equals one of them.
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empContactInfoOldMultilineFF, empContactInfoToBeDeleted, BasicFieldOperator.IN));
            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Follows the same pattern on the new varchar formula field, but the delete uses NOT_IN, so it
     * targets records whose formula value lies outside the listed strings.
     */
    @Test
    public void newVarcharFFConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empContactInfoNewVarcharFF, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empContactInfoNewVarcharFF, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(empContactInfoNewVarcharFF.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);

            //delete test

            String[] empContactInfoToBeDeleted = {"Person2-123410678900-Email2@abc.com", "Person4-123410678900-Email4@abc.com", "Person6-123410678900-Email6@abc.com", "Person8-123410678900-Email8@abc.com"};
            // The four strings line up with employees 2, 4, 6 and 8. Under NOT_IN those are the
            // values the delete leaves alone.
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empContactInfoNewVarcharFF, empContactInfoToBeDeleted, BasicFieldOperator.NOT_IN));
            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Filters on the address line part of the composite address but sorts by employee id. The
     * ordering therefore matches the id-sorted tests, while the selection depends on the address
     * part.
     */
    @Test
    public void compositeFieldConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(empAddressLine1Field.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);

            //delete test

            String[] empNamesToDel = {"AddressLine12", "AddressLine14", "AddressLine16", "AddressLine18"};
            // The four address lines are those of employees 2, 4, 6 and 8, so the delete goes
            // through a single part of the composite field.
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empAddressLine1Field, empNamesToDel, BasicFieldOperator.IN));
            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes by the single-select nationality field while reading and sorting by employee id.
     */
    @Test
    public void singleSelectFieldConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);

            //delete test

            String[] empNationalityToDel = {"NRI", "Australian", "American", "Chinese"};
            // Of the four listed values, setup uses only NRI, so employees 1, 4 and 5 are the
            // records this delete removes.
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empNationalitySSField, empNationalityToDel, BasicFieldOperator.IN));
            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Uses a window of 10 instead of 20, so only the first ten records by id take part in each
     * comparison: ids 1 to 10 before the delete.
     */
    @Test
    public void multiSelectFieldConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 10);
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);

            //delete test

            List<String> empExpertiseToDelete = Arrays.asList("JAVA", "C", "Python");
            // HAS_ANY deletes records whose expertise list contains any listed value. JAVA matches
            // employees 1 to 4, C matches 5 to 7 and Python matches none, so the ten-row window
            // afterwards spans ids 8 to 17.
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empExpertiseMSField, empExpertiseToDelete, MultiSelectOperator.HAS_ANY));
            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 10);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Reads the department name through the single-select lookup and deletes employees by that
     * related value, using a seven-row window.
     */
    @Test
    public void singleSelectLookupBaseRecordDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            // The FormFieldSet pairs a RelationshipPath over the lookup with the department name.
            // Both reads therefore carry the related value, not the lookup's own value.
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptNameField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 7));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 7);
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);

            //delete test

            String[] empDeptToDelete = {"General", "Marketing", "Operations", "HR", "Purchase"};
            // The criterion field follows the same path, so the delete targets employee records.
            // The five names belong to employees 1, 2, 4, 6 and 7, which moves the seven-row
            // window from ids 1 to 7 to ids 3, 5, 8, 9, 10, 11 and 12.
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptNameField.getFormCompId()), empDeptToDelete, BasicFieldOperator.IN));

            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 7);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 7));
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes the same five departments from the department form instead of deleting employees.
     * All 18 employee records stay, but five of them point at departments that are removed.
     */
    @Test
    public void singleSelectLookupRelatedRecordDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptNameField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);

            //delete related records

            String[] empDeptToDelete = {"General", "Marketing", "Operations", "HR", "Purchase"};
            // The delete runs on the department form id with a plain name criterion, not a
            // relationship path. It removes the departments of employees 1, 2, 4, 6 and 7.
            dataManager.delete(deptZCForm.getFormId(), new FieldCriteria(deptNameField, empDeptToDelete, BasicFieldOperator.IN));
            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Reads the certification name through the multi-select lookup and deletes employees whose
     * certification list contains any of four names.
     */
    @Test
    public void multiSelectLookupBaseRecordDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empCertificationMSLookupField.getFormCompId()), certificationNameField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);

            //delete test

            List<String> empCertificationsToDelete = new ArrayList<>(Arrays.asList("OCP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect"));
            // HAS_ANY over the certification names reached through the lookup path. The four
            // listed names are the certifications of employees 1, 3, 4 and 5, so those employees
            // are deleted.
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertificationMSLookupField.getFormCompId()), certificationNameField.getFormCompId()), empCertificationsToDelete, MultiSelectOperator.HAS_ANY));
            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes the same four certifications from the certification form, so employees 1, 3, 4 and 5
     * remain while the records in their certification lists are removed.
     */
    @Test
    public void multiSelectLookupRelatedRecordDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empCertificationMSLookupField.getFormCompId()), certificationNameField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);

            //delete related records

            String[] empCertificationsToDelete = {"OCP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect"};
            // A plain IN on the certification form's name field; only certification records are
            // targeted here.
            dataManager.delete(certZCForm.getFormId(), new FieldCriteria(certificationNameField, empCertificationsToDelete, BasicFieldOperator.IN));
            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * The path runs from an employee through the current-manager self-lookup to the id field of
     * the same form, so one read carries both records' ids from one form.
     */
    @Test
    public void singleSelectSelfLookupBaseRecordDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);

            //delete test

            Long[] empCurrManagerIdsToDelete = {11L, 12L};
            // IN on manager ids 11 and 12 removes employees 1 to 6, whose current manager is one
            // of those two. The manager records carry no current-manager link in setup, so the
            // window drops from 18 records to 12.
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), empCurrManagerIdsToDelete, BasicFieldOperator.IN));
            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes manager records 11 and 12 themselves by plain id. Employees 1 to 6 stay while the
     * records their current-manager lookup pointed at are removed, and the window drops from 18
     * records to 16.
     */
    @Test
    public void singleSelectSelfLookupRelatedRecordDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);

            //delete related records

            long[] empCurrManagerIdToDelete = {11L, 12L};
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empIdField, empCurrManagerIdToDelete, BasicFieldOperator.IN));
            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes employees through the previous-manager multi-select self-lookup, reading each
     * employee's previous managers' ids.
     */
    @Test
    public void multiSelectSelfLookupBaseRecordDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()), empIdField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);

            //delete test

            List<Long> empPrevManagersToDelete = Arrays.asList(15L, 16L);
            // HAS_ANY with 15 and 16 matches employees 1 to 3 (15, 16) and 4 to 6 (15, 16, 17).
            // Employees 7 to 10 hold only 17 or 18, so six employees are deleted.
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), empPrevManagersToDelete, MultiSelectOperator.HAS_ANY));
            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes previous-manager records 15 and 16 themselves. Employees 1 to 3 lose both of their
     * previous managers, while employees 4 to 6 keep only 17.
     */
    @Test
    public void multiSelectSelfLookupRelatedRecordDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()), empIdField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);

            //delete related records

            Long[] empPrevManagersToDelete = {15L, 16L};
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empIdField, empPrevManagersToDelete, BasicFieldOperator.IN));
            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Issues six deletes on different kinds of field one after another and compares only once,
     * after the last one, so the check covers their combined effect.
     */
    @Test
    public void multipleFieldDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);

            //delete by several field types

            String[] empDeptToDelete = {"HR", "Purchase", "Tech", "Production", "Accounting"}; // rl lookup

            // EQUAL on id 10 removes employee 10 before the other deletes run.
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empIdField, 10L, BasicFieldOperator.EQUAL)); // basic field
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empAddressLine1Field, "Address19", BasicFieldOperator.EQUAL)); //composite field
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empNationalitySSField, "Chinese", BasicFieldOperator.EQUAL)); // single select field
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empExpertiseMSField, "Cobal", MultiSelectOperator.HAS)); // multi select field
            // Removes employees whose department, reached through the lookup path, is one of the
            // five names, meaning employees 6 to 10 among those still present.
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptNameField.getFormCompId()), empDeptToDelete, BasicFieldOperator.IN));
            // HAS with a single value on the multi-select lookup path; the name given is the
            // certification of employee 8.
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertificationMSLookupField.getFormCompId()), certificationNameField.getFormCompId()), "OCAJP", MultiSelectOperator.HAS));

            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Reads the multi-select user field and deletes by HAS_ANY with a one-element list of user
     * ids.
     */
    @Test
    public void multiSelectUserFieldConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(empPrevApproverMSUserField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);

            //delete test

            List<Long> empMSApproverToDel = Collections.singletonList(ssUsers.get("approver1@corp.com"));
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(empPrevApproverMSUserField.getFormCompId()), empMSApproverToDel, MultiSelectOperator.HAS_ANY));
            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Reads the single-select user field and deletes by EQUAL against one user id, the value setup
     * wrote on all ten employees.
     */
    @Test
    public void singleSelectUserFieldDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(empCurrApproverSSUserField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);

            //delete test

            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(empCurrApproverSSUserField.getFormCompId()), msUsers.get("approver1@corp.com"), BasicFieldOperator.EQUAL));
            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);

            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Reads the designation name through the bidirectional lookup and deletes employees through
     * it.
     */
    @Test
    public void bidirectionalLookupFieldDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empDesignationBidirectionalLookupField.getFormCompId()), designationNameField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);

            //delete test

            String[] empDesignationNameToDelete = {"Senior Manager", "Associate Director", "Director", "VC", "CEO"};
            // The five names are the designations of employees 6 to 10, so those employees are
            // deleted through the relationship path.
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDesignationBidirectionalLookupField.getFormCompId()), designationNameField.getFormCompId()), empDesignationNameToDelete, BasicFieldOperator.IN));
            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes the same five designations from the designation form, so employees 6 to 10 remain
     * while the designation records they point at are removed.
     */
    @Test
    public void bidirectionalLookupFieldRelRecordDeleteConsistencyConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empDesignationBidirectionalLookupField.getFormCompId()), designationNameField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);

            //delete related records

            String[] empDesignationNameToDelete = {"Senior Manager", "Associate Director", "Director", "VC", "CEO"};
            // Targets the designation form id with a plain name criterion; only designation
            // records are removed here.
            dataManager.delete(designationZCForm.getFormId(), new FieldCriteria(FormField.getInstance(designationNameField.getFormCompId()), empDesignationNameToDelete, BasicFieldOperator.IN));
            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            // Compared against a fresh read taken after the delete.
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Reads the blood group from the inline subform through a RelationshipPath and deletes
     * employees by HAS_ANY over it.
     */
    @Test
    public void inlineSubFormFieldBaseRecordDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(personalDetailsSubformField.getFormCompId()), personalDetailsSubformBloodGroupField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);

            //delete test

            List<String>  empBloodGroupsToDelete = Arrays.asList("B-", "O+", "A+", "A-", "B+");
            // B- matches employee 6, O+ matches 1 and 7, A+ matches 8, A- matches 9 and B+ matches
            // 5 and 10. Seven employees go, leaving 2, 3 and 4 plus the eight managers.
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(personalDetailsSubformField.getFormCompId()), personalDetailsSubformBloodGroupField.getFormCompId()), empBloodGroupsToDelete, MultiSelectOperator.HAS_ANY));
            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes the matching inline subform rows from the subform's own form instead of deleting
     * employees, so all 18 employee records stay.
     */
    @Test
    public void inlineSubFormFieldRelRecordDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(personalDetailsSubformField.getFormCompId()), personalDetailsSubformBloodGroupField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);

            //delete related records

            String[] empBloodGroupsToDelete = {"B-", "O+", "A+", "A-", "B+"};
            // A plain IN on the subform form's blood group field removes the rows belonging to
            // employees 1, 5, 6, 7, 8, 9 and 10.
            dataManager.delete(personalInLineSubForm.getFormId(), new FieldCriteria(FormField.getInstance(personalDetailsSubformBloodGroupField.getFormCompId()), empBloodGroupsToDelete, BasicFieldOperator.IN));
            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            // Compared against a fresh read taken after the delete.
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Reads each employee's emergency contact name through the subform path and deletes employees
     * by HAS_ANY over those names.
     */
    @Test
    public void subFormFieldBaseRecordDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);

            //delete test

            List<String>  empBloodGroupsToDelete = Arrays.asList("Contact2", "Contact3", "Contact5", "Contact7");
            // The four names are the contacts of employees 2, 3, 5 and 7, so those employees are
            // deleted and 14 records remain.
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()), empBloodGroupsToDelete, MultiSelectOperator.HAS_ANY));
            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Deletes the four contact records from the emergency contact form, so every employee remains
     * and employees 2, 3, 5 and 7 lose their only subform row.
     */
    @Test
    public void subFormFieldRelRecordDeleteConsistencyTest() throws Exception {
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()));

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);

            //delete related records

            String[] empBloodGroupsToDelete = {"Contact2", "Contact3", "Contact5", "Contact7"};
            // A plain IN on the contact name field of the emergency contact form; the criterion
            // targets only contact records.
            dataManager.delete(emergencyContactZCForm.getFormId(), new FieldCriteria(FormField.getInstance(emerContactNameField.getFormCompId()), empBloodGroupsToDelete, BasicFieldOperator.IN));
            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Expects the delete itself to be rejected: a criterion on the new multiline formula field
     * must raise DataValidationException, and no FetchSet is read.
     */
    @Test
    public void newMultilineFFExceptionTest() {
        try (DataManager dataManager = new DataManager()) {

            String[] empContactInfoToBeDeleted = {"Person3-123410678900-Email3@abc.com", "Person6-123410678900-Email6@abc.com", "Person9-123410678900-Email9@abc.com"};
            // assertThrows runs the delete inside the lambda and returns the thrown exception, so
            // its error code and message can be checked below.
            DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empContactInfoNewMultilineFF, empContactInfoToBeDeleted, BasicFieldOperator.IN)), "Exception Mismatch");
            // The error code must be GIVEN_FIELD_NOT_ALLOWED, and the message must name the field
            // label and the Criteria context.
            Assertions.assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, dataValidationException.getErrorCode(), "ErrorCode Mismatch");
            Assertions.assertTrue(dataValidationException.getMessage().contains("[New Multiline Formula] field is not allowed in [Criteria]"), "Exception message mismatch");
            // Reached only after all three assertions pass, and it marks the transaction
            // committable like the other tests.
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

}

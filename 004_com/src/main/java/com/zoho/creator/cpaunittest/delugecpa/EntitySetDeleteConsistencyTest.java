/*
 * Checks that an EntitySet opened over the employee form stays consistent with a fresh RecordQuery
 * when records are deleted after the set was opened. It covers plain, composite, choice, lookup,
 * self-lookup, user, bidirectional lookup and subform fields. Before each test, initializeData
 * wipes the five forms and persists eighteen employee-form rows in one RecordSet: eight manager
 * rows plus ten employees, each with its own related department, certification, designation and
 * subform rows. It then begins a transaction that endTransaction closes after the test. Most tests
 * open a DataManager, build a FetchSet and EntitySet plus a matching RecordQuery, delete through
 * the DataManager, compare through DelugeLayerTestUtil, and close both resources in finally.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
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
import com.zoho.creator.delugecpa.interfaces.EntitySet;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Static fields hold form and field handles resolved once per class. Instance fields hold the seed
 * values, which initializeData reads by row index.
 */
public class EntitySetDeleteConsistencyTest {

	/**
	 * Form metadata used for form ids and for finding each form's Record_Status component by label
	 * when seed records are built.
	 */
	private static ZCForm empZCForm;
	private static ZCForm personalInLineSubForm;
	private static ZCForm deptZCForm;
	private static ZCForm certZCForm;
	private static ZCForm designationZCForm;
	private static ZCForm emergencyContactZCForm;
	/**
	 * Field handles built from component ids. The record-link-id fields of each form feed the wipe
	 * criteria in initializeData; the rest are used to fill seed records and to build fetch, sort
	 * and delete criteria.
	 */
	private static FormField empRecordLinkIdField;
	private static FormField empIdField;
	private static FormField empNameField;
	private static FormField empAddressLine1Field;
	private static FormField empAddressCityField;
	private static FormField empNationalitySSField;
	private static FormField empWorkLocationField;
	private static FormField empPhoneNoField;
	private static FormField empSalaryField;
	private static FormField empExpertiseMSField;
	private static FormField empCurrManagerSSSelfLookupField;
	private static FormField empPrevManagerMSSelfLookupField;
	private static FormField empDeptSSLookupField;
	private static FormField empCurrApproverSSUserField;
	private static FormField empPrevApproverMSUserField;
	private static FormField empCertificationMSLookupField;
	/**
	 * The inline subform field on the employee form; its blood group field below belongs to the
	 * subform's referenced form, not to the employee form.
	 */
	private static FormField personalDetailsSubformField;
	private static FormField personalDetailsSubformBloodGroupField;
	private static FormField empDesignationBidirectionalLookupField;
	private static FormField empEmergencyContactSubFormField;
	private static FormField emergencyContactRecordLinkId;
	private static FormField deptRecordLinkIdField;
	private static FormField deptIdField;
	private static FormField deptNameField;
	private static FormField certificationRecordLinkIdField;
	private static FormField courseCodeField;
	private static FormField certificationNameField;
	private static FormField designationRecordLinkIdField;
	private static FormField designationIdField;
	private static FormField designationNameField;
	private static FormField emerContactNameField;
	private static FormField emerContactPhoneNumberField;
	/**
	 * Two approver addresses. Index 0 and index 1 are given to the approver fields in fixed
	 * patterns by employee row index.
	 */
	private static List<String> userMailIdList = new ArrayList<String>(Arrays.asList("approver1@test.example", "approver2@test.example"));
	/**
	 * Maps from approver address to the user id resolved for that field; refilled in every
	 * initializeData call and read as raw values for the user fields.
	 */
	private static Map<String, Long> ssUsers = null;
	private static Map<String, Long> msUsers = null;
	
	/**
	 * Seed lists share one index i: row i of every list belongs to the employee with id i+1. JUnit
	 * 4 builds a new test instance per test method, so each test starts with its own copy of these
	 * lists.
	 */
	List<Long> departmentIdsList = new ArrayList<Long>(Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L));
	List<Long> employeeIdsList = new ArrayList<Long>(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L));
	/**
	 * Manager ids 11–14 (current) and 15–18 (previous) do not overlap employee ids 1–10, so a
	 * delete by id hits only one group.
	 */
	List<Long> empCurrManagerList = new ArrayList<Long>(Arrays.asList(11L, 12L, 13L, 14L));
	List<Long> empPrevManagerList = new ArrayList<Long>(Arrays.asList(15L, 16L, 17L, 18L));
	List<String> departmentNamesList = new ArrayList<String>(Arrays.asList("General", "Marketing", "Finance", "Operations", "Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));
	List<Long> courseCodeList = new ArrayList<Long>(Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L));
	List<String> certificationNamesList = new ArrayList<String>(Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect", 
			"ITIL Foundation", "Citrix Certified Associate", "OCAJP", "Spring Professional Certification", "Project Management Professional"));
	/**
	 * O+ and B+ each appear twice. getExpectedOptionalEntityNotPresentCount counts both rows of a
	 * repeated value.
	 */
	List<String> bloodGroupList = new ArrayList<String>(Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
	List<String> designationNamesList = new ArrayList<String>(Arrays.asList("PAT", "PA", "Associate", "Senior Associate", 
			"Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO"));
	/**
	 * Four JAVA, three C and three Cobol rows. Each employee gets a single value in the
	 * multi-select field.
	 */
	List<String> expertiseList = new ArrayList<String>(Arrays.asList("JAVA", "JAVA", "JAVA", "JAVA", "C", "C", "C", "Cobol", "Cobol", "Cobol"));
	/**
	 * Values are compared as whole strings, so "Indian" and "India" are distinct values, and each
	 * matches only its own rows.
	 */
	List<String> empNationalityList = new ArrayList<String>(Arrays.asList("NRI", "Indian", "Indian", "NRI", "NRI", "Indian", "India", "India", "India", "India"));
	/**
	 * Per-instance transaction helper: initializeData begins its transaction and endTransaction
	 * ends it.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();
	
	/**
	 * Runs once before all tests. It resolves every FormField from the DelugeCPATestApp form
	 * definitions by component id, and the ZCForm metadata through CPAImplUtil.MMB.
	 */
	@BeforeClass
	public static void initialize() throws Exception {
		DelugeCPATestApp.EmployeeForm empForm = DelugeCPATestApp.EmployeeForm.getInstance();
		DelugeCPATestApp.DepartmentForm deptForm = DelugeCPATestApp.DepartmentForm.getInstance();
		DelugeCPATestApp.CertificationsForm certForm = DelugeCPATestApp.CertificationsForm.getInstance();
		DelugeCPATestApp.DesignationForm designationForm = DelugeCPATestApp.DesignationForm.getInstance();
		
		empRecordLinkIdField = FormField.getInstance(empForm.empRecordLinkId.getId());
		deptRecordLinkIdField = FormField.getInstance(deptForm.deptRecordLinkId.getId());
		deptIdField = FormField.getInstance(deptForm.deptId.getId());
		deptNameField = FormField.getInstance(deptForm.deptName.getId());
		certificationRecordLinkIdField = FormField.getInstance(certForm.certRecordLinkId.getId());
		courseCodeField = FormField.getInstance(certForm.certCourseCode.getId());
		certificationNameField = FormField.getInstance(certForm.certName.getId());
		designationRecordLinkIdField = FormField.getInstance(designationForm.desgRecordLinkId.getId());
		designationIdField = FormField.getInstance(designationForm.desgId.getId());
		designationNameField = FormField.getInstance(designationForm.desgName.getId());
		empIdField = FormField.getInstance(empForm.empId.getId());
		empNameField = FormField.getInstance(empForm.empName.getId());
		// Address sub-fields are resolved through getAddressLine1 and getAddressCity rather than
		// getId, so criteria and fetches can target one part of the composite address.
		empAddressLine1Field = FormField.getInstance(empForm.empAddress.getAddressLine1());
		empAddressCityField = FormField.getInstance(empForm.empAddress.getAddressCity());
		empNationalitySSField = FormField.getInstance(empForm.empNationality.getId());
		empWorkLocationField = FormField.getInstance(empForm.empWorkLocation.getId());
		empPhoneNoField = FormField.getInstance(empForm.empPhoneNo.getId());
		empSalaryField = FormField.getInstance(empForm.empSalary.getId());
		empExpertiseMSField = FormField.getInstance(empForm.empExpertiseMS.getId());
		empDeptSSLookupField = FormField.getInstance(empForm.empDeptSSLookup.getId());
		empCurrApproverSSUserField = FormField.getInstance(empForm.empCurrApproverSSUser.getId());
		empPrevApproverMSUserField = FormField.getInstance(empForm.empPrevApproverMSUser.getId());
		empCertificationMSLookupField = FormField.getInstance(empForm.empCertMSLookup.getId());
		personalDetailsSubformField = FormField.getInstance(empForm.empPersonalDetailsInlineSubform.getId());
		empDesignationBidirectionalLookupField = FormField.getInstance(empForm.empDesgBidirectionalLookup.getId());
		empEmergencyContactSubFormField = FormField.getInstance(empForm.empEmergencyContactSubForm.getId());
		empCurrManagerSSSelfLookupField = FormField.getInstance(empForm.empCurrManagerSSSelfLookup.getId());
		empPrevManagerMSSelfLookupField = FormField.getInstance(empForm.empPrevManagerMSSelfLookup.getId());
		DelugeCPATestApp.EmergencyContactForm emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
		emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
		emerContactPhoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());
		emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
		
		empZCForm = (ZCForm) CPAImplUtil.MMB.getForm(empForm.form.getId());
		deptZCForm = (ZCForm) CPAImplUtil.MMB.getForm(deptForm.form.getId());
		certZCForm = (ZCForm) CPAImplUtil.MMB.getForm(certForm.form.getId());
		designationZCForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
		emergencyContactZCForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
		// The inline subform's own form is reached as the referenced form of the subform field.
		// Its blood group component is then looked up by link name on that form.
		personalInLineSubForm = empZCForm.getFormField(empForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
		personalDetailsSubformBloodGroupField = FormField.getInstance(personalInLineSubForm.getFormField(empForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
		
		// App link name set for the whole class; removeAppLinkName clears it after the last test.
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");
	}
	
	/**
	 * Runs before each test so every test sees the same eighteen-row data set, whatever earlier
	 * tests deleted or committed.
	 */
	@Before
	public void initializeData() throws Exception {
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		// NOT_EQUAL against null on each record-link-id field matches rows with a value there,
		// clearing leftovers from earlier runs before reseeding. The subform and inline subform
		// rows are recreated with their employees below.
		queryManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()),null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(deptZCForm.getFormId(), new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()),null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(certZCForm.getFormId(), new FieldCriteria(FormField.getInstance(certificationRecordLinkIdField.getFormCompId()),null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(designationZCForm.getFormId(), new FieldCriteria(FormField.getInstance(designationRecordLinkIdField.getFormCompId()),null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(emergencyContactZCForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()),null, BasicFieldOperator.NOT_EQUAL));
		
		// Manager rows carry only an employee id and a status, so lookups to them resolve to ids
		// 11–18 with no other data.
		List<Record> empCurrManagerRecordList = new ArrayList<Record>();
		List<Record> empPrevManagerRecordList = new ArrayList<Record>();
		for (Long id: empCurrManagerList) {
			Record record = Record.getInstance(empZCForm.getFormId());
			record.set(empIdField.getFormCompId(), id);
			// Status for manager rows comes from DelugeLayerTestUtil.fillRecordStatus, while the
			// other seed rows set Record_Status to 0L directly.
			DelugeLayerTestUtil.fillRecordStatus(record, empZCForm);
			empCurrManagerRecordList.add(record);
		}
		for (Long id: empPrevManagerList) {
			Record record = Record.getInstance(empZCForm.getFormId());
			record.set(empIdField.getFormCompId(), id);
			DelugeLayerTestUtil.fillRecordStatus(record, empZCForm);
			empPrevManagerRecordList.add(record);
		}
	 	    
 	    // One RecordSet collects the manager rows first and then the ten employees, so a single
 	    // persistRecordSet call writes all eighteen rows.
 	    RecordSet wr = RecordSet.getInstance(empZCForm.getFormId());
 	    
 	    for (Record record: empCurrManagerRecordList) {
			wr.addRecord(record);
		}
		for (Record record: empPrevManagerRecordList) {
			wr.addRecord(record);
		}
		
		// User ids are resolved separately for the single-select and multi-select approver fields,
		// each keyed by the addresses in userMailIdList.
		ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(), userMailIdList);
		msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(), userMailIdList);
		
		// Builds the ten employees, i = 0..9, with employee id i+1. Each iteration also creates
		// new department, certification, designation and subform records, so no related record is
		// shared between employees.
		for(int i=0; i<10; i++) {
		
			// Related records are assigned to the lookup fields as Record objects rather than ids.
			// One department, one certification and one designation go to each employee, so a
			// delete by related name removes exactly the employees whose row index matches.
			Record deptRelRecord = Record.getInstance(deptZCForm.getFormId());
		    deptRelRecord.set(deptIdField.getFormCompId(), departmentIdsList.get(i));
		    deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
		    // Record_Status is found by label on each form and set to 0L for every related and
		    // employee record built in this loop.
		    deptRelRecord.set(deptZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
		    
		    Record certRelRecord = Record.getInstance(certZCForm.getFormId());
		    certRelRecord.set(courseCodeField.getFormCompId(), courseCodeList.get(i));
		    certRelRecord.set(certificationNameField.getFormCompId(), certificationNamesList.get(i));
		    certRelRecord.set(certZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
		    
		    Record desgRelRecord = Record.getInstance(designationZCForm.getFormId());
		    desgRelRecord.set(designationIdField.getFormCompId(), departmentIdsList.get(i));
		    desgRelRecord.set(designationNameField.getFormCompId(), designationNamesList.get(i));
		    desgRelRecord.set(designationZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
		    
		    Record baseEmpRecord = Record.getInstance(empZCForm.getFormId());
		    baseEmpRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
		    baseEmpRecord.set(empIdField.getFormCompId(), employeeIdsList.get(i));
		    baseEmpRecord.set(empNameField.getFormCompId(), "Person"+(i+1));
		    baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1"+(i+1));
		    baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City"+(i+1));
		    baseEmpRecord.set(empNationalitySSField.getFormCompId(), empNationalityList.get(i));
		    baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
		    baseEmpRecord.set(empPhoneNoField.getFormCompId(), "123410678900");
		    // Salary falls by 1000 per row: i=0 gives 210000 and i=9 gives 201000.
		    long salary = 210000L - (i*1000);
		    baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
		    baseEmpRecord.set(empExpertiseMSField.getFormCompId(), expertiseList.get(i));
		    baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
		    baseEmpRecord.set(empCertificationMSLookupField.getFormCompId(), certRelRecord);
		    baseEmpRecord.set(empDesignationBidirectionalLookupField.getFormCompId(), desgRelRecord);
		    
		    // The emergency contact is a record of its own form, stored through the subform field.
		    // The name "Contact"+(i+1) is what the subform tests delete by.
		    Record subFormRelRecord = Record.getInstance(emergencyContactZCForm.getFormId());
	    	subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact"+(i+1));
	    	subFormRelRecord.set(emerContactPhoneNumberField.getFormCompId(), "123410678901");
	    	subFormRelRecord.set(emergencyContactZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
		    
		    baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), subFormRelRecord);
		    
		    // The inline subform record is built on the subform's referenced form, with the blood
		    // group taken from bloodGroupList at the same index.
		    Record InlineSubFormRelRecord = Record.getInstance(personalInLineSubForm.getFormId());
	    	InlineSubFormRelRecord.set(personalDetailsSubformBloodGroupField.getFormCompId(), bloodGroupList.get(i));
	    	InlineSubFormRelRecord.set(personalInLineSubForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
		    
		    baseEmpRecord.set(personalDetailsSubformField.getFormCompId(), InlineSubFormRelRecord);
		    
		    wr.addRecord(baseEmpRecord);
		    
		    // Manager and approver assignment by row index. Rows i=0–2: current manager 11,
		    // previous {15,16}, current approver first address, previous approvers {first}. Rows
		    // i=3–5: 12, {15,16,17}, first, {first, second}. Rows i=6–7: 13, {17,18}, second,
		    // {second}. Rows i=8–9: 14, {18}, second, {first, second}.
		    if(i<3) {
		    	baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(0));
		    	// set puts the first previous manager, and each addValue appends another to the
		    	// multi-select self lookup. Calling set again instead would replace the earlier
		    	// value.
		    	baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(0));
		    	baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(1));
		    	baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(userMailIdList.get(0)));
		    	baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), msUsers.get(userMailIdList.get(0)));
		    }
		    else if(i<6) {
		    	baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(1));
		    	baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(0));
		    	baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(1));
		    	baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(2));
		    	baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(userMailIdList.get(0)));
		    	baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), msUsers.get(userMailIdList.get(0)));
		    	baseEmpRecord.addValue(empPrevApproverMSUserField.getFormCompId(), msUsers.get(userMailIdList.get(1)));
		    }
		    else if(i<8) {
		    	baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(2));
		    	baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(2));
		    	baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(3));
		    	baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(userMailIdList.get(1)));
		    	baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), msUsers.get(userMailIdList.get(1)));
		    }
		    else {
		    	baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(3));
		    	baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(3));
		    	baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(userMailIdList.get(1)));
		    	baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), msUsers.get(userMailIdList.get(0)));
		    	baseEmpRecord.addValue(empPrevApproverMSUserField.getFormCompId(), msUsers.get(userMailIdList.get(1)));
		    }
		}
		// Writes all eighteen rows and their related records in one call, before the per-test
		// transaction begins.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
		// The test transaction starts only after seeding, so seed writes happen before and outside
		// it.
		delugeTransactionUtil.beginTransaction();
	}
	
	/**
	 * Ends the transaction begun in initializeData, also after a failed test. Each test sets
	 * TestTransactionUtil.IS_COMMITTABLE only once its asserts pass.
	 */
	@After
    public void endTransaction() throws Exception {
    	delugeTransactionUtil.endTransaction();
    }
	
	/**
	 * Clears the app link name set in initialize, so it does not leak past this class.
	 */
	@AfterClass
	public static void removeAppLinkName() {
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
	}
	
	// Counts the entries of allData (duplicates included) that occur in deletedData
	private int getExpectedOptionalEntityNotPresentCount(List<String> allData, List<String> deletedData) {
		// retainAll changes the list it is called on, so a copy keeps the shared seed lists intact
		// for later use.
		List<String> allDataCopy = new ArrayList<String>(allData);
		
		// retainAll keeps every element equal to some element of deletedData, repeats included.
		// Example: bloodGroupList against {B-, O+, A+, A-, B+} keeps O+, B+, B-, O+, A+, A-, B+,
		// giving 7.
		allDataCopy.retainAll(deletedData);
		
		return allDataCopy.size();
	}

	/**
	 * Deletes employees 2, 4, 6 and 8 by id after the EntitySet is open. The pair's left side must
	 * be true, and its right side must equal the number of deleted ids, 4.
	 */
	@Test
	public void basicFieldConsistencyTest() throws Exception {
		DataManager dataManager = null;
		EntitySet entitySetToCompare = null;
		
		try {
			dataManager = new DataManager();
			
			// empId NOT_EQUAL null matches every seeded employee-form row. The limit of 20 covers
			// all eighteen.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,null, BasicFieldOperator.NOT_EQUAL);
			// The FetchSet and the RecordQuery below use the same criteria, the same sort on empId
			// and the same 20-row window (Range 1..20), so their rows can be compared position by
			// position.
			SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>(); 
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			
			// FetchSet and EntitySet are created before the delete; the test checks how that
			// already-open set reflects rows removed afterwards.
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);
			
			// The reference query is built from the same form, field sets, criteria and sort as
			// the EntitySet.
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			
			Long[] deletedEmpIds = {2L, 4L, 6L, 8L};
			
			// The delete goes through the same DataManager that produced the EntitySet.
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empIdField,deletedEmpIds, BasicFieldOperator.IN));
			
			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery);
			Assert.assertTrue(resultPair.getLeft());
			Assert.assertEquals("Mismatch in number of Optional Entities", deletedEmpIds.length, (int)resultPair.getRight());
			
			// Reached only when every assert above passed, since a failing assert throws first.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			// The EntitySet is closed before its DataManager. Null checks cover a failure before
			// either was created.
			if(entitySetToCompare != null) {
				entitySetToCompare.close();
			}
			if(dataManager != null) {
				dataManager.close();
			}
		}
	}
	
	/**
	 * Filters and fetches on the address line-1 sub-field alone. The deleted values
	 * "AddressLine12", "AddressLine14", "AddressLine16" and "AddressLine18" are the ones seeded as
	 * "AddressLine1"+(i+1) for i = 1, 3, 5, 7, so employees 2, 4, 6 and 8 go and 4 is expected.
	 */
	@Test
	public void compositeFieldConsistencyTest() throws Exception {
		DataManager dataManager = null;
		EntitySet entitySetToCompare = null;
		
		try {
			dataManager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field,null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>(); 
			formFieldSets.add(FormFieldSet.getInstance(empAddressLine1Field.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			
			String[] empNamesToDel = {"AddressLine12", "AddressLine14", "AddressLine16", "AddressLine18"};
			
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empAddressLine1Field, empNamesToDel, BasicFieldOperator.IN));
			
			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery);
			Assert.assertTrue(resultPair.getLeft());
			Assert.assertEquals("Mismatch in number of Optional Entities", empNamesToDel.length, (int)resultPair.getRight());
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(entitySetToCompare != null) {
				entitySetToCompare.close();
			}
			if(dataManager != null) {
				dataManager.close();
			}
		}
	}
	
	/**
	 * Deletes by single-select nationality value. Only "NRI" occurs in the seed list, at indices
	 * 0, 3 and 4 (employees 1, 4, 5). The other three values match no row, so the helper yields 3.
	 */
	@Test
	public void singleSelectFieldConsistencyTest() throws Exception {
		DataManager dataManager = null;
		EntitySet entitySetToCompare = null;
		
		try {
			dataManager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>(); 
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			
			String[] empNationalityToDel = {"NRI", "Australian", "American", "Chinese"};
			
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empNationalitySSField, empNationalityToDel, BasicFieldOperator.IN));
			
			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery);
			Assert.assertTrue(resultPair.getLeft());
			// Expected count comes from the seed list through the helper, so changing
			// empNationalityList changes the expectation with it.
			Assert.assertEquals("Mismatch in number of Optional Entities", getExpectedOptionalEntityNotPresentCount(
					empNationalityList, Arrays.asList(empNationalityToDel)), (int)resultPair.getRight());
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(entitySetToCompare != null) {
				entitySetToCompare.close();
			}
			if(dataManager != null) {
				dataManager.close();
			}
		}
	}
	
	/**
	 * HAS_ANY deletes a row if its multi-select holds any listed value: four JAVA plus three C
	 * rows gives 7. Python is absent, and the three Cobol rows stay.
	 */
	@Test
	public void multiSelectFieldConsistencyTest() throws Exception {
		DataManager dataManager = null;
		EntitySet entitySetToCompare = null;
		
		try {
			dataManager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>(); 
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			
			List<String> empExpertiseToDelete = Arrays.asList("JAVA", "C", "Python");
			
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empExpertiseMSField, empExpertiseToDelete, MultiSelectOperator.HAS_ANY));
			
			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery);
			Assert.assertTrue(resultPair.getLeft());
			Assert.assertEquals("Mismatch in number of Optional Entities", getExpectedOptionalEntityNotPresentCount(
					expertiseList, empExpertiseToDelete), (int)resultPair.getRight());
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(entitySetToCompare != null) {
				entitySetToCompare.close();
			}
			if(dataManager != null) {
				dataManager.close();
			}
		}
	}
	
	/**
	 * Fetches the department name through the single-select lookup's RelationshipPath and deletes
	 * employees by that related name. General, Marketing, Operations, HR and Purchase sit at
	 * indices 0, 1, 3, 5, 6, so employees 1, 2, 4, 6 and 7 are deleted and 5 is expected.
	 */
	@Test
	public void singleSelectLookupBaseRecordDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		EntitySet entitySetToCompare = null;
		
		try {
			dataManager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>(); 
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptNameField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			
			String[] empDeptToDelete = {"General", "Marketing", "Operations", "HR", "Purchase"};
			
			// The delete criterion uses a FormField built from the same RelationshipPath and
			// department name field as the fetched field set.
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()),
												deptNameField.getFormCompId()), empDeptToDelete, BasicFieldOperator.IN));
			
			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery);
			Assert.assertTrue(resultPair.getLeft());
			Assert.assertEquals("Mismatch in number of Optional Entities", getExpectedOptionalEntityNotPresentCount(
					departmentNamesList, Arrays.asList(empDeptToDelete)), (int)resultPair.getRight());
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(entitySetToCompare != null) {
				entitySetToCompare.close();
			}
			if(dataManager != null) {
				dataManager.close();
			}
		}
	}
	
	/**
	 * Same fetch as the base-record test, but the five departments are deleted from the department
	 * form itself, and no employee row is targeted.
	 */
	@Test
	public void singleSelectLookupRelatedRecordDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		EntitySet entitySetToCompare = null;
		
		try {
			dataManager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>(); 
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptNameField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			
			String[] empDeptToDelete = {"General", "Marketing", "Operations", "HR", "Purchase"};
			
			dataManager.delete(deptZCForm.getFormId(), new FieldCriteria(deptNameField, empDeptToDelete, BasicFieldOperator.IN));
			
			// compareEntitySet returns only a boolean, so no optional-entity count is asserted for
			// a related-record delete.
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(entitySetToCompare, recordQuery));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(entitySetToCompare != null) {
				entitySetToCompare.close();
			}
			if(dataManager != null) {
				dataManager.close();
			}
		}
	}

	/**
	 * Fetches certification names through the multi-select lookup and deletes employees holding
	 * any listed name. OCP, Cloudera, AWS solution Architect and the Google certification sit at
	 * indices 0, 2, 3, 4, one per employee, so 4 rows go.
	 */
	@Test
	public void multiSelectLookupBaseRecordDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		EntitySet entitySetToCompare = null;
		
		try {
			dataManager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>(); 
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empCertificationMSLookupField.getFormCompId()), certificationNameField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			
			List<String> empCertificationsToDelete = new ArrayList<String>(Arrays.asList("OCP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect"));
			
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertificationMSLookupField.getFormCompId()),
					certificationNameField.getFormCompId()), empCertificationsToDelete, MultiSelectOperator.HAS_ANY));
			
			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery);
			Assert.assertTrue(resultPair.getLeft());
			Assert.assertEquals("Mismatch in number of Optional Entities", getExpectedOptionalEntityNotPresentCount(
					certificationNamesList, empCertificationsToDelete), (int)resultPair.getRight());
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(entitySetToCompare != null) {
				entitySetToCompare.close();
			}
			if(dataManager != null) {
				dataManager.close();
			}
		}
	}
	
	/**
	 * Deletes the four certification records from the certification form, leaving the employee
	 * form untouched, and checks only that the open EntitySet still matches the query.
	 */
	@Test
	public void multiSelectLookupRelatedRecordDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		EntitySet entitySetToCompare = null;
		
		try {
			dataManager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>(); 
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empCertificationMSLookupField.getFormCompId()), certificationNameField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			
			String[] empCertificationsToDelete = {"OCP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect"};
			
			dataManager.delete(certZCForm.getFormId(), new FieldCriteria(certificationNameField, empCertificationsToDelete, BasicFieldOperator.IN));
			
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(entitySetToCompare, recordQuery));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(entitySetToCompare != null) {
				entitySetToCompare.close();
			}
			if(dataManager != null) {
				dataManager.close();
			}
		}
	}
	
	/**
	 * Fetches the current manager's id through the self lookup and deletes employees whose manager
	 * id is 11 or 12. Rows i=0–2 point at 11 and i=3–5 at 12, so six employees go. The manager
	 * rows, whose own lookup is empty, stay.
	 */
	@Test
	public void singleSelectSelfLookupBaseRecordDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		EntitySet entitySetToCompare = null;
		
		try {
			dataManager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>(); 
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			
			Long[] empCurrManagerIdsToDelete = {11L, 12L};
			
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()),
					empIdField.getFormCompId()), empCurrManagerIdsToDelete, BasicFieldOperator.IN));
			
			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery);
			Assert.assertTrue(resultPair.getLeft());
			Assert.assertEquals("Mismatch in number of Optional Entities", 6, (int)resultPair.getRight());
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(entitySetToCompare != null) {
				entitySetToCompare.close();
			}
			if(dataManager != null) {
				dataManager.close();
			}
		}
	}
	
	/**
	 * Deletes manager rows 11 and 12 themselves by empId; they are part of the eighteen fetched
	 * rows, so 2 are expected. Employees 1–6 that point at them remain in the form.
	 */
	@Test
	public void singleSelectSelfLookupRelatedRecordDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		EntitySet entitySetToCompare = null;
		
		try {
			dataManager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>(); 
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			
			// A primitive long[] is passed as the IN value here, where other tests pass Long[] or
			// a List.
			long[] empCurrManagerIdToDelete = {11L, 12L};
			
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empIdField, empCurrManagerIdToDelete, BasicFieldOperator.IN));
			
			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery);
			Assert.assertTrue(resultPair.getLeft());
			Assert.assertEquals("Mismatch in number of Optional Entities", 2, (int)resultPair.getRight());
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(entitySetToCompare != null) {
				entitySetToCompare.close();
			}
			if(dataManager != null) {
				dataManager.close();
			}
		}
	}
	
	/**
	 * HAS_ANY on the previous-manager self lookup with {15, 16}: rows i=0–2 hold {15,16} and rows
	 * i=3–5 hold {15,16,17}, so six employees go. Rows i=6–9 hold only 17 and 18 and stay.
	 */
	@Test
	public void multiSelectSelfLookupBaseRecordDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		EntitySet entitySetToCompare = null;
		
		try {
			dataManager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>(); 
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()), empIdField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			
			List<Long> empPrevManagersToDelete = Arrays.asList(15L, 16L);
			
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()),
					empIdField.getFormCompId()), empPrevManagersToDelete, MultiSelectOperator.HAS_ANY));
			
			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery);
			Assert.assertTrue(resultPair.getLeft());
			Assert.assertEquals("Mismatch in number of Optional Entities", 6, (int)resultPair.getRight());
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(entitySetToCompare != null) {
				entitySetToCompare.close();
			}
			if(dataManager != null) {
				dataManager.close();
			}
		}
	}
	
	/**
	 * Deletes previous-manager rows 15 and 16 by their own empId, giving 2 fewer rows in the
	 * fetched range. Employees referencing them remain.
	 */
	@Test
	public void multiSelectSelfLookupRelatedRecordDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		EntitySet entitySetToCompare = null;
		
		try {
			dataManager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>(); 
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()), empIdField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			
			Long[] empPrevManagersToDelete = {15L, 16L};  
			
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empIdField, empPrevManagersToDelete, BasicFieldOperator.IN));
			
			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery);
			Assert.assertTrue(resultPair.getLeft());
			Assert.assertEquals("Mismatch in number of Optional Entities", 2, (int)resultPair.getRight());
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(entitySetToCompare != null) {
				entitySetToCompare.close();
			}
			if(dataManager != null) {
				dataManager.close();
			}
		}
	}
	
	/**
	 * Runs six deletes in a row against the same open EntitySet and expects the combined effect.
	 * The department list alone matches HR through Accounting at indices 5–9, which are employees
	 * 6–10.
	 */
	@Test
	public void multipleFieldDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		EntitySet entitySetToCompare = null;
		
		try {
			dataManager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>(); 
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			
			String[] empDeptToDelete = {"HR", "Purchase", "Tech", "Production", "Accounting"};
			
			// Employee 10 is also inside the department-matched set, so this delete adds no new
			// row to the count.
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empIdField, 10L, BasicFieldOperator.EQUAL));
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empAddressLine1Field, "Address19", BasicFieldOperator.EQUAL));
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empNationalitySSField, "Chinese", BasicFieldOperator.EQUAL));
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empExpertiseMSField, "Cobal", MultiSelectOperator.HAS));
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()),
					deptNameField.getFormCompId()), empDeptToDelete, BasicFieldOperator.IN));
			// OCAJP is the certification at index 7, which is employee 8, again within employees
			// 6–10. The asserted total is therefore 5.
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertificationMSLookupField.getFormCompId()),
					certificationNameField.getFormCompId()), "OCAJP", MultiSelectOperator.HAS));
			
			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery);
			Assert.assertTrue(resultPair.getLeft());
			Assert.assertEquals("Mismatch in number of Optional Entities", 5, (int)resultPair.getRight());
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(entitySetToCompare != null) {
				entitySetToCompare.close();
			}
			if(dataManager != null) {
				dataManager.close();
			}
		}
	}
	
	/**
	 * Checks delete consistency for several EntitySets at once. Two FetchSets and two EntitySets
	 * from the first FetchSet exist before the delete; a third FetchSet and an EntitySet from the
	 * second FetchSet are created after it.
	 */
	@Test
	public void multipleEntitySetDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		EntitySet es1FromFs1 = null;
		EntitySet es2FromFs1 = null;
		EntitySet es1FromFs3 = null;
		EntitySet es1FromFs2 = null;
		
		try {
			dataManager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>(); 
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			
			FetchSet fs1 = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			// fs2 is created before the delete but turned into an EntitySet only afterwards. Its
			// assert below checks whether the FetchSet's creation time, not the EntitySet's,
			// decides the outcome.
			FetchSet fs2 = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			es1FromFs1 = dataManager.getEntitySet(fs1, formFieldSets);
			// Two EntitySets from the same FetchSet; each must independently report the four
			// deletions.
			es2FromFs1 = dataManager.getEntitySet(fs1, formFieldSets);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			
			Long[] deletedEmpIds = {2L, 4L, 6L, 8L};
			
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));
			
			// Created after the delete, so the comparison for es1FromFs3 expects 0 optional
			// entities.
			FetchSet fs3 = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			es1FromFs3 = dataManager.getEntitySet(fs3, formFieldSets);
			es1FromFs2 = dataManager.getEntitySet(fs2, formFieldSets);
			
			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(es1FromFs1, recordQuery);
			Assert.assertTrue(resultPair.getLeft());
			Assert.assertEquals("Mismatch in number of Optional Entities", deletedEmpIds.length, (int)resultPair.getRight());
			
			resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(es2FromFs1, recordQuery);
			Assert.assertTrue(resultPair.getLeft());
			Assert.assertEquals("Mismatch in number of Optional Entities", deletedEmpIds.length, (int)resultPair.getRight());
			
			// The EntitySet from fs2 is expected to report 4 like those from fs1, because fs2
			// predates the delete.
			resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(es1FromFs2, recordQuery);
			Assert.assertTrue(resultPair.getLeft());
			Assert.assertEquals("Mismatch in number of Optional Entities", deletedEmpIds.length, (int)resultPair.getRight());
			
			resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(es1FromFs3, recordQuery);
			Assert.assertTrue(resultPair.getLeft());
			Assert.assertEquals("Mismatch in number of Optional Entities", 0, (int)resultPair.getRight());
			
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			// All four EntitySets are closed before the DataManager, each guarded in case creation
			// failed partway.
			if(es1FromFs1 != null) {
				es1FromFs1.close();
			}
			if(es2FromFs1 != null) {
				es2FromFs1.close();
			}
			if(es1FromFs3!= null) {
				es1FromFs3.close();
			}
			if(es1FromFs2 != null) {
				es1FromFs2.close();
			}
			if(dataManager != null) {
				dataManager.close();
			}
		}
	}
	
	/**
	 * Fetches the multi-select previous-approver field and deletes rows holding the first
	 * address's user id. That value sits in rows i=0–2, 3–5 and 8–9, eight employees, while rows
	 * i=6–7 hold only the second address.
	 */
	@Test
	public void multiSelectUserFieldConsistencyTest() throws Exception {
		DataManager dataManager = null;
		EntitySet entitySetToCompare = null;
		
		try {
			dataManager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>(); 
			formFieldSets.add(FormFieldSet.getInstance(empPrevApproverMSUserField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			
			List<Long> empMSApproverToDel = Collections.singletonList(ssUsers.get("approver1@test.example"));
			
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(empPrevApproverMSUserField.getFormCompId()),
							empMSApproverToDel, MultiSelectOperator.HAS_ANY));
			
			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery);
			Assert.assertTrue(resultPair.getLeft());
			Assert.assertEquals("Mismatch in number of Optional Entities", 8, (int)resultPair.getRight());
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(entitySetToCompare != null) {
				entitySetToCompare.close();
			}
			if(dataManager != null) {
				dataManager.close();
			}
		}
	}
	
	/**
	 * Deletes by the single-select current-approver value resolved for the first address. Rows
	 * i=0–5 have that approver and rows i=6–9 have the second, so 6 are expected.
	 */
	@Test
	public void singleSelectUserFieldDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		EntitySet entitySetToCompare = null;
		
		try {
			dataManager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>(); 
			formFieldSets.add(FormFieldSet.getInstance(empCurrApproverSSUserField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(empCurrApproverSSUserField.getFormCompId()),
							msUsers.get("approver1@test.example"), BasicFieldOperator.EQUAL));
			
			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery);
			Assert.assertTrue(resultPair.getLeft());
			Assert.assertEquals("Mismatch in number of Optional Entities", 6, (int)resultPair.getRight());
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(entitySetToCompare != null) {
				entitySetToCompare.close();
			}
			if(dataManager != null) {
				dataManager.close();
			}
		}
	}
	
	/**
	 * Fetches designation names through the bidirectional lookup. Senior Manager, Associate
	 * Director, Director, VC and CEO are seeded at indices 5–9, so employees 6–10 are deleted and
	 * the helper gives 5.
	 */
	@Test
	public void bidirectionalLookupFieldDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		EntitySet entitySetToCompare = null;
		
		try {
			dataManager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>(); 
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empDesignationBidirectionalLookupField.getFormCompId()), designationNameField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			
			String[] empDesignationNameToDelete = {"Senior Manager", "Associate Director", "Director", "VC", "CEO"};
			
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDesignationBidirectionalLookupField.getFormCompId()),
													designationNameField.getFormCompId()), empDesignationNameToDelete, BasicFieldOperator.IN));
			
			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery);
			Assert.assertTrue(resultPair.getLeft());
			Assert.assertEquals("Mismatch in number of Optional Entities", 
					getExpectedOptionalEntityNotPresentCount(designationNamesList, Arrays.asList(empDesignationNameToDelete)), (int)resultPair.getRight());
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(entitySetToCompare != null) {
				entitySetToCompare.close();
			}
			if(dataManager != null) {
				dataManager.close();
			}
		}
	}	
	
	/**
	 * Deletes the same five designations from the designation form instead of deleting employees,
	 * then checks only that the open EntitySet still matches the query.
	 */
	@Test
	public void bidirectionalLookupFieldRelRecordDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		EntitySet entitySetToCompare = null;
		
		try {
			dataManager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>(); 
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empDesignationBidirectionalLookupField.getFormCompId()), designationNameField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			
			String[] empDesignationNameToDelete = {"Senior Manager", "Associate Director", "Director", "VC", "CEO"};
			
			dataManager.delete(designationZCForm.getFormId(), new FieldCriteria(FormField.getInstance(designationNameField.getFormCompId()), empDesignationNameToDelete, BasicFieldOperator.IN));
			
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(entitySetToCompare, recordQuery));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(entitySetToCompare != null) {
				entitySetToCompare.close();
			}
			if(dataManager != null) {
				dataManager.close();
			}
		}
	}
	
	/**
	 * HAS_ANY on the inline subform's blood group. The seeded groups O+ (twice), B+ (twice), B-,
	 * A+ and A- match, seven rows in all; only O-, AB+ and AB- rows stay. Repeats are why the
	 * helper keeps duplicates.
	 */
	@Test
	public void inlineSubFormFieldBaseRecordDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		EntitySet entitySetToCompare = null;
		
		try {
			dataManager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>(); 
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(personalDetailsSubformField.getFormCompId()), personalDetailsSubformBloodGroupField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			
			List<String> empBloodGroupsToDelete = Arrays.asList("B-", "O+", "A+", "A-", "B+");
			
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(personalDetailsSubformField.getFormCompId()),
					personalDetailsSubformBloodGroupField.getFormCompId()), empBloodGroupsToDelete, MultiSelectOperator.HAS_ANY));
			
			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery);
			Assert.assertTrue(resultPair.getLeft());
			Assert.assertEquals("Mismatch in number of Optional Entities", getExpectedOptionalEntityNotPresentCount(
					bloodGroupList, empBloodGroupsToDelete), (int)resultPair.getRight());
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(entitySetToCompare != null) {
				entitySetToCompare.close();
			}
			if(dataManager != null) {
				dataManager.close();
			}
		}
	}
	
	/**
	 * Deletes the matching blood-group rows from the inline subform's own form, so employees
	 * remain and only the boolean comparison is asserted.
	 */
	@Test
	public void inlineSubFormFieldRelRecordDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		EntitySet entitySetToCompare = null;
		
		try {
			dataManager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>(); 
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(personalDetailsSubformField.getFormCompId()), personalDetailsSubformBloodGroupField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			
			String[] empBloodGroupsToDelete = {"B-", "O+", "A+", "A-", "B+"};
			
			dataManager.delete(personalInLineSubForm.getFormId(), new FieldCriteria(FormField.getInstance(personalDetailsSubformBloodGroupField.getFormCompId()),
													empBloodGroupsToDelete, BasicFieldOperator.IN));
			
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(entitySetToCompare, recordQuery));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(entitySetToCompare != null) {
				entitySetToCompare.close();
			}
			if(dataManager != null) {
				dataManager.close();
			}
		}
	}
	
	/**
	 * HAS_ANY on the emergency contact subform's name. Contact2, Contact3, Contact5 and Contact7
	 * belong to employees 2, 3, 5 and 7, so 4 rows go.
	 */
	@Test
	public void subFormFieldBaseRecordDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		EntitySet entitySetToCompare = null;
		
		try {
			dataManager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>(); 
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			
			List<String> empBloodGroupsToDelete = Arrays.asList("Contact2", "Contact3", "Contact5", "Contact7");
			
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()),
					emerContactNameField.getFormCompId()), empBloodGroupsToDelete, MultiSelectOperator.HAS_ANY));
			
			Pair<Boolean, Integer> resultPair = DelugeLayerTestUtil.compareEntitySetForDeleteConsistency(entitySetToCompare, recordQuery);
			Assert.assertTrue(resultPair.getLeft());
			Assert.assertEquals("Mismatch in number of Optional Entities", 4, (int)resultPair.getRight());
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(entitySetToCompare != null) {
				entitySetToCompare.close();
			}
			if(dataManager != null) {
				dataManager.close();
			}
		}
	}
	
	/**
	 * Deletes the four contact records from the emergency contact form directly, leaving the
	 * employees in place, and asserts only the boolean comparison.
	 */
	@Test
	public void subFormFieldRelRecordDeleteConsistencyTest() throws Exception {
		DataManager dataManager = null;
		EntitySet entitySetToCompare = null;
		
		try {
			dataManager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>(); 
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()));
			
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			entitySetToCompare = dataManager.getEntitySet(fs, formFieldSets);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			
			String[] empBloodGroupsToDelete = {"Contact2", "Contact3", "Contact5", "Contact7"};
			
			dataManager.delete(emergencyContactZCForm.getFormId(), new FieldCriteria(FormField.getInstance(emerContactNameField.getFormCompId()),
													empBloodGroupsToDelete, BasicFieldOperator.IN));
			
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySet(entitySetToCompare, recordQuery));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(entitySetToCompare != null) {
				entitySetToCompare.close();
			}
			if(dataManager != null) {
				dataManager.close();
			}
		}
	}
}

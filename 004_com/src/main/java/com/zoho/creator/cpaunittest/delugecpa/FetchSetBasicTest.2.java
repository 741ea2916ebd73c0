package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Sets up the test data (departments, certifications, designations, employees
 * and their links) and checks the basic field criteria operators by comparing
 * the fetchset data against the recordset.
 */
public class FetchSetBasicTest {
	/**
	 * Static fields are shared by every test in the class. Setup reads them but never assigns
	 * them.
	 */
	static DelugeCPATestApp.EmployeeForm employeeForm;
	static FormField empRecordLinkIdField = null;
	static FormField empIdField = null;
	static FormField empNameField = null;
	static FormField empAddressLine1Field = null;
	static FormField empAddressCityField = null;
	static FormField empNationalityField = null;
	static FormField empWorkLocationField = null;
	static FormField empPhoneNoField = null;
	static FormField empSalaryField = null;
	static FormField empExpertiseMSField = null;
	static FormField empDeptSSLookupField = null;
	static FormField empCertMSLookupField = null;
	static FormField empPersonalDetailsInlineSubformField = null;
	static FormField empPersonalDetailsInlineSubFormBloodGroupField = null;
	static FormField empDesgBidirectionalLookupField = null;
	static FormField empEmergencyContactSubFormField = null;
	static FormField empCurrManagerSSSelfLookupField = null;
	static FormField empPrevManagerMSSelfLookupField = null;
	static FormField empCurrApproverSSUserField = null;
	static FormField empPrevApproverMSUserField = null;
	
	
	static DelugeCPATestApp.DepartmentForm departmentForm;
	static FormField deptRecordLinkIdField = null;
	static FormField deptIdField = null;
	static FormField deptNameField = null;
	
	static DelugeCPATestApp.CertificationsForm certificationsForm;
	static FormField certRecordLinkIdField = null;
	static FormField certCourseCodeField = null;
	static FormField certNameField = null;
	
	static DelugeCPATestApp.DesignationForm designationForm;
	static FormField desgRecordLinkIdField = null;
	static FormField desgIdField = null;
	static FormField desgNameField = null;

	static FormField emergencyContactRecordLinkId = null;
	static FormField emerContactNameField = null;
	static FormField emerContactphoneNumberField = null;

	static ZCForm empForm = null;
	static ZCForm empPersonalDetailsInlineSubform = null;
	static ZCForm deptForm = null;
	static ZCForm certForm = null;
	static ZCForm desgForm = null;
	static ZCForm emerForm = null;
	
	/**
	 * Shared by departments and designations. The values must stay inside the 100 to 120 window
	 * queried in setup.
	 */
	List<Long> idsList = new ArrayList<>(Arrays.asList(101L,102L,103L,104L,105L,106L,107L,108L,109L,110L));
	List<String> departmentNamesList = new ArrayList<>(Arrays.asList("General","Marketing","Finance","Operations","Sales","HR","Purchase","Tech","Production","Accounting"));
	List<String> certificationNamesList = new ArrayList<>(Arrays.asList("OCP","PMP","Cloudera","AWS solution Architect","Google Certified Professional Cloud Architect","ITIL Foundation","Citrix Certified Associate"
			,"OCAJP","Spring Professional Certification","Project Management Professional"));
	/**
	 * The list holds repeated groups ("O+" and "B+" appear twice), so equal values occur across
	 * employees.
	 */
	List<String> bloodGroupList = new ArrayList<>(Arrays.asList("O+","O-","AB+","AB-","B+","B-","O+","A+","A-","B+"));
	List<String> designationNamesList = new ArrayList<>(Arrays.asList("PAT","PA","Associate","Senior Associate","Manager","Senior Manager","Associate Director","Director","VC","CEO"));
	/**
	 * Only three distinct skills are used, so several employees share each value.
	 */
	List<String> expertiseList = new ArrayList<>(Arrays.asList("JAVA","JAVA","JAVA","JAVA","C","C","C","Cobol","Cobol","Cobol")); 
	/**
	 * These four lists are filled during setup from fetched records, in ascending id order.
	 */
	List<Long> deptIdsList = new ArrayList<>();
	List<Long> certIdsList = new ArrayList<>();
	List<Long> desgIdsList = new ArrayList<>();
	List<Long> ssEmpIdsList = new ArrayList<>();
	List<Long> msEmpIdsList = new ArrayList<>();
	/**
	 * Keyed by user email as listed in usersList. Each seeding iteration replaces the map.
	 */
	Map<String,Long> ssUsers = null;
	Map<String,Long> msUsers = null;
	List<String> usersList = new ArrayList<>(Arrays.asList("approver1@corp.example","approver2@corp.example"));

	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

 	/**
 	 * Rebuilds the whole data set before each test. It clears the forms, inserts ten linked
 	 * employees, fills the self lookups, and then collects the link ids of the related records.
 	 */
 	@Before
  public void initializeData() throws Exception {
    QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
    // Clears every record in each test form before seeding, so each test starts from the same ten
    // employees. The criteria match any record whose link id is not null. Employees are removed
    // first because their lookups point at the other forms.
    queryManager.delete(empForm.getFormId(),new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()),null,BasicFieldOperator.NOT_EQUAL));
    queryManager.delete(deptForm.getFormId(),new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()),null,BasicFieldOperator.NOT_EQUAL));
    queryManager.delete(certForm.getFormId(),new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()),null,BasicFieldOperator.NOT_EQUAL));
    queryManager.delete(desgForm.getFormId(), new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()),null, BasicFieldOperator.NOT_EQUAL));
    queryManager.delete(emerForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()),null, BasicFieldOperator.NOT_EQUAL));

    RecordSet wr = RecordSet.getInstance(empForm.getFormId());
    for(int i=0;i<10;i++)
    {
      Record deptRelRecord = Record.getInstance(deptForm.getFormId());
      // Departments and designations both take their ids from idsList, 101 to 110.
      deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
      deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
      DelugeLayerTestUtil.fillRecordStatus(deptRelRecord,deptForm);

      Record certRelRecord = Record.getInstance(certForm.getFormId());
      certRelRecord.set(certCourseCodeField.getFormCompId(), courseCodeList.get(i));
      certRelRecord.set(certNameField.getFormCompId(), certificationNamesList.get(i));
      DelugeLayerTestUtil.fillRecordStatus(certRelRecord,certForm);

      Record desgRelRecord = Record.getInstance(desgForm.getFormId());
      desgRelRecord.set(desgIdField.getFormCompId(), idsList.get(i));
      desgRelRecord.set(desgNameField.getFormCompId(), designationNamesList.get(i));
      DelugeLayerTestUtil.fillRecordStatus(desgRelRecord,desgForm);

      Record baseEmpRecord = Record.getInstance(empForm.getFormId());
      DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord,empForm);

      // Employee ids run 1 to 10, matching the 1 to 10 windows used in setup and in the tests.
      baseEmpRecord.set(empIdField.getFormCompId(), (long)i+1);
      baseEmpRecord.set(empNameField.getFormCompId(), "Person"+(i+1));
      baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 "+(i+1));
      baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City "+(i+1));
      baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
      baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
      baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
      // Salary drops by 1000 per employee, from 25000 for id 1 (i = 0) to 16000 for id 10 (i = 9).
      long salary = 25000l-(1000*i);
      baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
      baseEmpRecord.set(empExpertiseMSField.getFormCompId(), expertiseList.get(i));
      baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
      baseEmpRecord.set(empCertMSLookupField.getFormCompId(), certRelRecord);
      baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);

	  // The user lookup runs again on every iteration. Both approver fields always get the first
	  // user in usersList.
	  ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(),usersList);
  	  baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(),ssUsers.get(usersList.get(0)));

	  msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(),usersList);
	  baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(),msUsers.get(usersList.get(0)));

      Record subFormRelRecord = Record.getInstance(emerForm.getFormId());
      subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact"+(i+1));
      subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(),"12345678901");
      DelugeLayerTestUtil.fillRecordStatus(subFormRelRecord,emerForm);
      baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), subFormRelRecord);

      Record inlineSubFormRelRecord = Record.getInstance(empPersonalDetailsInlineSubform.getFormId());

      inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), bloodGroupList.get(i));
      // Record_Status is set to 0 directly for the inline subform row; fillRecordStatus is not
      // used for it.
      inlineSubFormRelRecord.set(empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(),0l);
	  baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(),inlineSubFormRelRecord);

      wr.addRecord(baseEmpRecord);
    }
    // All ten employees and their linked department, certification, designation, contact and
    // subform records are persisted in one call. The self lookups below need each employee's ID,
    // which is read back after this call.
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);

	FieldCriteria fieldCriteriaInit = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
	List<FormFieldSet> managerFormFieldSets = new ArrayList<>();
	managerFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
	managerFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}));
	managerFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

	RecordSet wrsInit = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), managerFormFieldSets, fieldCriteriaInit, null, Range.getInstance(1, 10));
	Iterator<Optional<Record>> initRecIditerator = wrsInit.getRecords();
	while (initRecIditerator.hasNext()) {
	Optional<Record> optionalRecord = initRecIditerator.next();
		if(optionalRecord.isPresent()){
			Record record = optionalRecord.get();
			Long empRecordLinkId = (Long)record.getValue(empForm.getFormComponentByLabelName("ID").getFormComponentId());
			// Each employee is made its own current and previous manager. The self-lookup fields
			// then hold a known value for every record.
			record.set(empCurrManagerSSSelfLookupField.getFormCompId(), empRecordLinkId);
			record.set(empPrevManagerMSSelfLookupField.getFormCompId(), empRecordLinkId);
			wrsInit.updateRecord(record);
		}
	}
	// The self-lookup updates only take effect once this second record set is persisted.
	QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrsInit);

	FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[]{100L, 120L}, BasicFieldOperator.BETWEEN);
	SortField[] sortFieldsDept = {SortField.getInstance(deptIdField, true)};
	List<FormFieldSet> deptFormFieldSets = new ArrayList<>();
	deptFormFieldSets.add(FormFieldSet.getInstance(new Long[]{deptIdField.getFormCompId()}));

	// The results are sorted ascending on department id, so deptIdsList follows the order of
	// idsList and Range caps it at ten entries. The 100 to 120 window contains all seeded ids, 101
	// to 110.
	RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept, sortFieldsDept, Range.getInstance(1, 10));
	Iterator<Optional<Record>> deptRecIditerator = wrsDept.getRecords();
	while (deptRecIditerator.hasNext()) {
		Optional<Record> optionalRecord = deptRecIditerator.next();
		if(optionalRecord.isPresent()){
			Record record = optionalRecord.get();
			deptIdsList.add((Long)record.getValue((departmentForm.deptRecordLinkId).getId()));
		}
	}

	// Course codes are expected within 1000 to 1020 and are sorted ascending so certIdsList keeps
	// insertion order.
	FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[]{1000l, 1020l}, BasicFieldOperator.BETWEEN);
	SortField[] sortFieldsCert = { SortField.getInstance(certCourseCodeField, true)};
	List<FormFieldSet> certFormFieldSets = new ArrayList<>();
	certFormFieldSets.add(FormFieldSet.getInstance(new Long[]{certCourseCodeField.getFormCompId()}));

	RecordSet wrsCert = DelugeLayerTestUtil.getRecordSet(certForm.getFormId(), certFormFieldSets, fieldCriteriaCert, sortFieldsCert, Range.getInstance(1, 10));
	Iterator<Optional<Record>> certRecIditerator = wrsCert.getRecords();
	while (certRecIditerator.hasNext()) {
		Optional<Record> optionalRecord = certRecIditerator.next();
		if(optionalRecord.isPresent()){
			Record record = optionalRecord.get();
			certIdsList.add((Long)record.getValue((certificationsForm.certRecordLinkId).getId()));
		}
	}

	// The same employee id criteria and ascending sort are reused for both self-lookup reads. This
	// makes msEmpIdsList and ssEmpIdsList line up by employee id.
	FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
	SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true)};
	List<FormFieldSet> msEmpFormFieldSets = new ArrayList<>();
	msEmpFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

	RecordSet wrsMSEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), msEmpFormFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
	Iterator<Optional<Record>> msEmpRecIditerator = wrsMSEmp.getRecords();
	while (msEmpRecIditerator.hasNext()) {
		Optional<Record> optionalRecord = msEmpRecIditerator.next();
		if(optionalRecord.isPresent()){
			Record record = optionalRecord.get();
			msEmpIdsList.add((Long)record.getValue((employeeForm.empRecordLinkId).getId()));
		}
	}

	List<FormFieldSet> ssEmpFormFieldSets = new ArrayList<>();
	ssEmpFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}));

	RecordSet wrsSSEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), ssEmpFormFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
	Iterator<Optional<Record>> ssEmpRecIditerator = wrsSSEmp.getRecords();
	while (ssEmpRecIditerator.hasNext()) {
		Optional<Record> optionalRecord = ssEmpRecIditerator.next();
		if(optionalRecord.isPresent()){
			Record record = optionalRecord.get();
			ssEmpIdsList.add((Long)record.getValue((employeeForm.empRecordLinkId).getId()));
		}
	}
	FieldCriteria fieldCriteriaDesg = new FieldCriteria(desgIdField, new Long[]{100L, 120L}, BasicFieldOperator.BETWEEN);
	SortField[] sortFieldsDesg = { SortField.getInstance(desgIdField, true)};
	List<FormFieldSet> desgFormFieldSets = new ArrayList<>();
	desgFormFieldSets.add(FormFieldSet.getInstance(new Long[]{desgIdField.getFormCompId()}));

	RecordSet wrsDesg = DelugeLayerTestUtil.getRecordSet(desgForm.getFormId(), desgFormFieldSets, fieldCriteriaDesg, sortFieldsDesg, Range.getInstance(1, 10));
	Iterator<Optional<Record>> desgRecIditerator = wrsDesg.getRecords();
	while (desgRecIditerator.hasNext()) {
		Optional<Record> optionalRecord = desgRecIditerator.next();
		if(optionalRecord.isPresent()){
			Record record = optionalRecord.get();
			desgIdsList.add((Long)record.getValue((designationForm.desgRecordLinkId).getId()));
		}
	}
	// The transaction starts only after seeding, so the data above is not part of the transaction
	// that each test commits or discards.
	delugeTransactionUtil.beginTransaction(); //New Txn only after test data creation.
  }

	@After
	public void endTransaction() throws Exception {
		delugeTransactionUtil.endTransaction();
	}

	// ============= Basic fields test cases =============
	
	/**
	 * This test case will test the common criteria - IN for the basic field by validating the fetchset data against the recordset
	 * @throws Exception
	 */
	@Test
  public void basicFieldCriteriaInOperatorTest() throws Exception{
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L },
					BasicFieldOperator.IN);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			// The fetch limit of 10 matches Range 1 to 10 on the record set, so both sides cover
			// the same rows.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets,fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			// This is reached only when the comparison passes, so only a passing test marks its
			// transaction committable.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * This test case will test the common criteria - NOT_IN for the basic field by validating the fetchset data against the recordset
	 * @throws Exception
	 */
	@Test
  public void basicFieldCriteriaNotInOperatorTest() throws Exception{
		try (DataManager manager = new DataManager()) {
			// Excluding 9 and 10 should leave employees 1 to 8.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 9L, 10L }, BasicFieldOperator.NOT_IN);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets,fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * This test case will test the common criteria - BETWEEN for the basic field by validating the fetchset data against the recordset
	 * @throws Exception
	 */
	@Test
  public void basicFieldCriteriaBetweenOperatorTest() throws Exception{
		try (DataManager manager = new DataManager()) {
			// The bounds are the lowest and highest seeded employee ids.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 10L }, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets,fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * This test case will test the common criteria - NOT_BETWEEN for the basic field by validating the fetchset data against the recordset
	 * @throws Exception
	 */
	@Test
  public void basicFieldCriteriaNotBetweenOperatorTest() throws Exception{
		try (DataManager manager = new DataManager()) {
			// The range starts at 2, so employee 1 lies outside it.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 2L, 10L }, BasicFieldOperator.NOT_BETWEEN);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

}

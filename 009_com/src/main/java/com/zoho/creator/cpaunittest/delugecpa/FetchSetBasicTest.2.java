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

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Each test builds the same query twice, once through DataManager.getFetchSet and once through
 * DelugeLayerTestUtil.getRecordSet. It then checks that the two results agree.
 */
public class FetchSetBasicTest {
	static DelugeCPATestApp.EmployeeForm employeeForm;
	static FormField empRecordLinkIdField;
	static FormField empIdField;
	static FormField empNameField;
	static FormField empAddressLine1Field;
	static FormField empAddressCityField;
	static FormField empNationalityField;
	static FormField empWorkLocationField;
	static FormField empPhoneNoField;
	static FormField empSalaryField;
	static FormField empExpertiseMSField;
	static FormField empDeptSSLookupField;
	static FormField empCertMSLookupField;
	static FormField empPersonalDetailsInlineSubformField;
	static FormField empPersonalDetailsInlineSubFormBloodGroupField;
	static FormField empDesgBidirectionalLookupField;
	static FormField empEmergencyContactSubFormField;
	static FormField empCurrManagerSSSelfLookupField;
	static FormField empPrevManagerMSSelfLookupField;
	static FormField empCurrApproverSSUserField;
	static FormField empPrevApproverMSUserField;
	static DelugeCPATestApp.DepartmentForm departmentForm;
	static FormField deptRecordLinkIdField;
	static FormField deptIdField;
	static FormField deptNameField;
	static DelugeCPATestApp.CertificationsForm certificationsForm;
	static FormField certRecordLinkIdField;
	static FormField certCourseCodeField;
	static FormField certNameField;
	static DelugeCPATestApp.DesignationForm designationForm;
	static FormField desgRecordLinkIdField;
	static FormField desgIdField;
	static FormField desgNameField;
	static FormField emergencyContactRecordLinkId;
	static FormField emerContactNameField;
	static FormField emerContactphoneNumberField;
	static ZCForm empForm;
	static ZCForm empPersonalDetailsInlineSubform;
	static ZCForm deptForm;
	static ZCForm certForm;
	static ZCForm desgForm;
	static ZCForm emerForm;
	/**
	 * These lists are indexed by loop position 0 to 9, so each one must hold at least ten entries.
	 */
	List<Long> idsList = new ArrayList<>(Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L));
	List<String> departmentNamesList = new ArrayList<>(Arrays.asList("General", "Marketing", "Finance", "Operations", "Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));
	List<String> certificationNamesList = new ArrayList<>(Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect", "ITIL Foundation", "Citrix Certified Associate", "OCAJP", "Spring Professional Certification", "Project Management Professional"));
	List<String> bloodGroupList = new ArrayList<>(Arrays.asList("O+","O-","AB+","AB-","B+","B-","O+","A+","A-","B+"));
	List<String> designationNamesList = new ArrayList<>(Arrays.asList("PAT","PA","Associate","Senior Associate","Manager","Senior Manager","Associate Director","Director","VC","CEO"));
	/**
	 * The repeated values (four JAVA, three C, three Cobol) give groups of equal expertise across
	 * employees.
	 */
	List<String> expertiseList = new ArrayList<>(Arrays.asList("JAVA", "JAVA", "JAVA", "JAVA", "C", "C", "C", "Cobol", "Cobol", "Cobol"));
	List<Long> deptIdsList = new ArrayList<>();
	List<Long> certIdsList = new ArrayList<>();
	List<Long> desgIdsList = new ArrayList<>();
	List<Long> ssEmpIdsList = new ArrayList<>();
	List<Long> msEmpIdsList = new ArrayList<>();
	Map<String,Long> ssUsers = null;
	Map<String,Long> msUsers = null;
	List<String> usersList = new ArrayList<>(Arrays.asList("approver1@mail.example", "approver2@mail.example"));

	/**
	 * This runs before every test and rebuilds all test data from scratch, so no test can depend
	 * on another's changes.
	 */
	@Before
	public void initializeData() throws Exception {
		Record baseEmpRecord;
		Record deptRelRecord;
		Record certRelRecord;
		Record desgRelRecord;
		Record subFormRelRecord;
		Record inlineSubFormRelRecord;
		long salary;
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		// Matching on a record link ID that is not null clears every record, so each test starts
		// from exactly the ten employees built below. The related forms are cleared too, so their
		// ID filters find no leftover rows.
		queryManager.delete(empForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(deptForm.getFormId(), new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(certForm.getFormId(), new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(desgForm.getFormId(), new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(emerForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		// All ten employees are collected in one RecordSet and written in a single persist after
		// the loop.
		RecordSet wr = RecordSet.getInstance(empForm.getFormId());
		for(int i=0; i<10; i++) {
			deptRelRecord = Record.getInstance(deptForm.getFormId());
			// Department and designation IDs both come from idsList (101 to 110), so the later 100
			// to 120 filters cover every row.
			deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
			deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
			DelugeLayerTestUtil.fillDefaultValues(deptRelRecord, deptForm);
			certRelRecord = Record.getInstance(certForm.getFormId());
			// Course codes must fall between 1000 and 1020, or the certification lookup below will
			// not collect their link IDs.
			certRelRecord.set(certCourseCodeField.getFormCompId(), courseCodeList.get(i));
			certRelRecord.set(certNameField.getFormCompId(), certificationNamesList.get(i));
			DelugeLayerTestUtil.fillDefaultValues(certRelRecord, certForm);
			desgRelRecord = Record.getInstance(desgForm.getFormId());
			desgRelRecord.set(desgIdField.getFormCompId(), idsList.get(i));
			desgRelRecord.set(desgNameField.getFormCompId(), designationNamesList.get(i));
			DelugeLayerTestUtil.fillDefaultValues(desgRelRecord, desgForm);
			baseEmpRecord = Record.getInstance(empForm.getFormId());
			DelugeLayerTestUtil.fillDefaultValues(baseEmpRecord, empForm);
			// Employee IDs run from 1 to 10, and every BETWEEN 1 and 10 criteria below depends on
			// that range.
			baseEmpRecord.set(empIdField.getFormCompId(), (long)(i+1));
			baseEmpRecord.set(empNameField.getFormCompId(), "Person"+(i+1));
			baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 "+(i+1));
			baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City "+(i+1));
			baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
			baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
			baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
			// Salary falls as the ID rises: i=0 gives 25000 and i=9 gives 16000, so ascending ID
			// order is descending salary order.
			salary = 25000-(i*1000);
			baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
			baseEmpRecord.set(empExpertiseMSField.getFormCompId(), expertiseList.get(i));
			// The department, certification and designation records are attached in memory and are
			// never persisted on their own.
			baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
			baseEmpRecord.set(empCertMSLookupField.getFormCompId(), certRelRecord);
			baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);
			// The user lookup returns the same map on every pass, and both user fields take only
			// the first address. If that address has no entry, Map.get returns null and the field
			// is set to null.
			ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(), usersList);
			baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(usersList.get(0)));
			msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(), usersList);
			baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), msUsers.get(usersList.get(0)));
			subFormRelRecord = Record.getInstance(emerForm.getFormId());
			subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact"+(i+1));
			subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");
			DelugeLayerTestUtil.fillDefaultValues(subFormRelRecord, emerForm);
			baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), subFormRelRecord);
			inlineSubFormRelRecord = Record.getInstance(empPersonalDetailsInlineSubform.getFormId());
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), bloodGroupList.get(i));
			// The inline subform row gets its Record_Status through a label lookup, because no
			// field constant is held for it.
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
			baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), inlineSubFormRelRecord);
			wr.addRecord(baseEmpRecord);
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
		
		// The self-lookups must point at each employee's own record link ID, which exists only
		// once the first persist has run, so this second pass has to come after it.
		FieldCriteria fieldCriteriaInit = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);

		List<FormFieldSet> managerFormFieldSets = new ArrayList<>();
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));

		// The Range of 1 to 10 caps the read at the ten employees inserted above.
		RecordSet wrsInit = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), managerFormFieldSets, fieldCriteriaInit, null, Range.getInstance(1, 10));
		Iterator<Optional<Record>> recIditerator = wrsInit.getRecords();
		while(recIditerator.hasNext()) {
			Optional<Record> optionalRecord = recIditerator.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				// Both manager lookups are set to the record's own ID, so every employee is its
				// own current and previous manager.
				Long empRecordLinkId = (Long)record.getValue(empForm.getFormComponentByLabelName("ID").getFormComponentId());
				record.set(empCurrManagerSSSelfLookupField.getFormCompId(), empRecordLinkId);
				record.set(empPrevManagerMSSelfLookupField.getFormCompId(), empRecordLinkId);
				wrsInit.updateRecord(record);
			}
		}
		// updateRecord only stages the change in wrsInit, and nothing reaches storage until this
		// persist.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrsInit);

		FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[] {100L, 120L}, BasicFieldOperator.BETWEEN);

		// The rows are sorted ascending by department ID, so deptIdsList index i lines up with the
		// department created at loop index i. The same holds for the certification and designation
		// lists.
		SortField[] sortFieldsDept = {SortField.getInstance(deptIdField, true)};

		List<FormFieldSet> deptFormFieldSets = new ArrayList<>();
		deptFormFieldSets.add(FormFieldSet.getInstance(new Long[] {deptIdField.getFormCompId()}));

		RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept, sortFieldsDept, Range.getInstance(1,10));
		Iterator<Optional<Record>> deptRecIditerator = wrsDept.getRecords();
		while(deptRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = deptRecIditerator.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				deptIdsList.add((Long)record.getValue(departmentForm.deptRecordLinkId.getId()));
			}
		}

		FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[] {1000L, 1020L}, BasicFieldOperator.BETWEEN);

		SortField[] sortFieldsCert = {SortField.getInstance(certCourseCodeField, true)};

		List<FormFieldSet> certFormFieldSets = new ArrayList<>();
		certFormFieldSets.add(FormFieldSet.getInstance(new Long[] {certCourseCodeField.getFormCompId()}));

		RecordSet wrsCert = DelugeLayerTestUtil.getRecordSet(certForm.getFormId(), certFormFieldSets, fieldCriteriaCert, sortFieldsCert, Range.getInstance(1,10));
		Iterator<Optional<Record>> certRecIditerator = wrsCert.getRecords();
		while(certRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = certRecIditerator.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				certIdsList.add((Long)record.getValue(certificationsForm.certRecordLinkId.getId()));
			}
		}

		// Both employee ID lists read the employee link ID in ascending employee ID order. They
		// differ only in which self-lookup field set is fetched.
		FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
		SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
		List<FormFieldSet> msEmpFormFieldSets = new ArrayList<>();
		msEmpFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));

		RecordSet wrsMSEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), msEmpFormFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1,10));
		Iterator<Optional<Record>> msEmpRecIditerator = wrsMSEmp.getRecords();
		while(msEmpRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = msEmpRecIditerator.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				msEmpIdsList.add((Long)record.getValue(employeeForm.empRecordLinkId.getId()));
			}
		}
		List<FormFieldSet> ssEmpFormFieldSets = new ArrayList<>();
		ssEmpFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));

		RecordSet wrsSSEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), ssEmpFormFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1,10));
		Iterator<Optional<Record>> ssEmpRecIditerator = wrsSSEmp.getRecords();
		while(ssEmpRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = ssEmpRecIditerator.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				ssEmpIdsList.add((Long)record.getValue(employeeForm.empRecordLinkId.getId()));
			}
		}

		FieldCriteria fieldCriteriaDesg = new FieldCriteria(desgIdField, new Long[] {100L, 120L}, BasicFieldOperator.BETWEEN);
		SortField[] sortFieldsDesg = {SortField.getInstance(desgIdField, true)};
		List<FormFieldSet> desgFormFieldSets = new ArrayList<>();
		desgFormFieldSets.add(FormFieldSet.getInstance(new Long[] {desgIdField.getFormCompId()}));

		RecordSet wrsDesg = DelugeLayerTestUtil.getRecordSet(desgForm.getFormId(), desgFormFieldSets, fieldCriteriaDesg, sortFieldsDesg, Range.getInstance(1,10));
		Iterator<Optional<Record>> desgRecIditerator = wrsDesg.getRecords();
		while(desgRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = desgRecIditerator.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				desgIdsList.add((Long)record.getValue(designationForm.desgRecordLinkId.getId()));
			}
		}
	}
	
// Utility tests for BasicFieldCriteria and basic operators
	@Test
	public void basicFieldCriteriaInOperatorTest() throws Exception {
		// The DataManager is closed by try-with-resources even when an assertion fails.
		try (DataManager manager = new DataManager()) {
			// The IN list names all ten employee IDs, so every inserted employee qualifies.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L,10L}, BasicFieldOperator.IN);
			
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			
			// A fetch limit of 10 and a Range of 1 to 10 ask for the same rows. Both sides also
			// share the criteria and sort, so any mismatch comes from FetchSet.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void basicFieldCriteriaNotInOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// NOT_IN on IDs 9 and 10 leaves employees 1 to 8, which is eight records.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {9L, 10L}, BasicFieldOperator.NOT_IN);
			
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
		}
	}

	@Test
	public void basicFieldCriteriaBetweenOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// The bounds 1 and 10 are the lowest and highest inserted employee IDs.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
		}
	}

}

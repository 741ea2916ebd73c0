/*
 * Checks that DataManager rejects badly typed or out-of-range field values with a CPAException
 * that carries the expected internal error code and error-info entries. initialize runs once and
 * resolves every form handle, FormField and ZCForm into static fields. initializeData runs before
 * each test: it clears five forms, seeds ten employees with their linked records, points each
 * employee's self lookups at itself, and gathers record link ids. Only then does it open a
 * transaction, which endTransaction closes. Each test builds or fetches one entity, sets one bad
 * value and calls insert inside try-with-resources. Assertions.fail is reached only when nothing
 * throws, and the catch compares getErrorCode and getErrorInfo keys such as givenType,
 * expectedType, givenLength and maxAllowedLength.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.DataValidationException;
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
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Each test places exactly one bad value and asserts on the error it causes. Most type names in
 * the error info are compared against simple names such as "Long" or "String". The time test is
 * different: it expects Time.class.getName(), which is a fully qualified name.
 */
public class DataValidationErrorCodesTest {
	
	/**
	 * These static handles are filled once by initialize, before any test runs, and are only read
	 * afterwards. getFormCompId on these FormField objects gives the component ids that Record.set
	 * and DelugeEntity.setValue take.
	 */
	static DelugeCPATestApp.EmployeeForm employeeForm;
	static FormField empRecordLinkIdField;
	static FormField empIdField;
	static FormField empNickNameField;
	static FormField empDOBField;
	static FormField empDOJField;
	static FormField empShiftTimeField;
	static FormField empProbationEndsOnField;
	static FormField empAddressLine1Field;
	static FormField empAddressCityField;
	static FormField empNationalityField;
	static FormField empWorkLocationField;
	static FormField empPhoneNoField;
	static FormField empEmailField;
	static FormField empResumeField;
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
	static FormField empStatusField;
	static DelugeCPATestApp.DepartmentForm departmentForm;
	static FormField deptRecordLinkIdField;
	static FormField deptIdField;
	static FormField deptNameField;
	static FormField departmentId;
	static DelugeCPATestApp.CertificationsForm certificationsForm;
	static FormField certRecordLinkIdField;
	static FormField certCourseCodeField;
	static FormField certNameField;
	static DelugeCPATestApp.DesignationForm designationForm;
	static FormField desgRecordLinkIdField;
	static FormField desgIdField;
	static FormField desgNameField;
	static DelugeCPATestApp.EmergencyContactForm emergencyContactForm;
	static FormField emergencyContactRecordLinkId;
	static FormField emerContactNameField;
	static FormField emerContactphoneNumberField;
	static DelugeCPATestApp.StatelessForm statelessForm;
	static FormField ssField;
	static FormField empRecordStatusField;

	/**
	 * ZCForm metadata for the same forms. The seeding code uses it for form ids, for label lookups
	 * such as "ID" and "Record_Status", and to reach the inline subform's own form.
	 */
	static ZCForm empForm;
	static ZCForm empPersonalDetailsInlineSubform;
	static ZCForm deptForm;
	static ZCForm certForm;
	static ZCForm desgForm;
	static ZCForm emerForm;
	static ZCForm statForm;

	/**
	 * The seed loop reads these lists by its counter 0 to 9, so each list needs at least ten
	 * entries. idsList feeds both department and designation ids (101 to 110), which is why both
	 * are read back with the range 100 to 120.
	 */
	List<Long> idsList = new ArrayList<Long>(Arrays.asList(101l,102l,103l,104l,105l,106l,107l,108l,109l,110l));
	List<String> departmentNamesList = new ArrayList<String>(Arrays.asList("General","Marketing","Finance","Operations","Sales","HR","Purchase","Tech","Production","Accounting"));
	/**
	 * Course codes 1001 to 1010 fall inside the 1000 to 1020 range used to read the certification
	 * records back.
	 */
	List<Long> courseCodeList = new ArrayList<Long>(Arrays.asList(1001l,1002l,1003l,1004l,1005l,1006l,1007l,1008l,1009l,1010l));
	List<String> certificationNamesList = new ArrayList<String>(Arrays.asList("OCP","PMP","Cloudera","AWS solution Architect","Google Certified Professional Cloud Architect","ITIL Foundation","Citrix Certified Associate","OCAJP","Spring Professional Certification","Project Management Professional"));
	List<String> bloodGroupList = new ArrayList<String>(Arrays.asList("O+","O-","AB+","AB-","B+","B-","O+","A+","A-","B+"));
	List<String> designationNamesList = new ArrayList<String>(Arrays.asList("PAT","PA","Associate","Senior Associate","Manager","Senior Manager","Associate Director","Director","VC","CEO"));
	/**
	 * A single String per employee, stored on the multi-select field through Record.set rather
	 * than as a collection.
	 */
	List<String> expertiseList = new ArrayList<String>(Arrays.asList("JAVA","JAVA","JAVA","JAVA","C","C","C","Cobol","Cobol","Cobol"));
	/**
	 * initializeData fills these lists with record link ids, each fetched in ascending order of
	 * its business id. Index k therefore lines up with entry k of idsList, of courseCodeList, or
	 * of employee ids 1 to 10. ssEmpIdsList and msEmpIdsList read the same employee link id from
	 * the same sorted criteria, so they hold the same values.
	 */
	List<Long> deptIdsList = new ArrayList<Long>();
	List<Long> certIdsList = new ArrayList<Long>();
	List<Long> desgIdsList = new ArrayList<Long>();
	List<Long> ssEmpIdsList = new ArrayList<Long>();
	List<Long> msEmpIdsList = new ArrayList<Long>();

	/**
	 * Both maps are overwritten on every seed iteration with the user id for each entry of
	 * usersList. Only the id for the first entry is written to the records.
	 */
	Map<String, Long> ssUsers = null;
    Map<String, Long> msUsers = null;

	/**
	 * Both entries are passed to getUserFieldDetails, but only index 0 is assigned to the seeded
	 * employees.
	 */
	List<String> usersList = new ArrayList<String>(Arrays.asList("approver1@corp.example", "approver2@corp.example"));
	
	/**
	 * beginTransaction runs at the end of initializeData and endTransaction runs after each test,
	 * so the pair brackets only the test body.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

	/**
	 * Runs once for the class. FormField.getInstance wraps a component id. The address sub-fields
	 * are resolved from getAddressLine1 and getAddressCity instead of getId.
	 */
	@BeforeAll
	public static void initialize() throws Exception {		
		employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
		empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());
		
		departmentForm = DelugeCPATestApp.DepartmentForm.getInstance();
		deptRecordLinkIdField = FormField.getInstance(departmentForm.deptRecordLinkId.getId());
		deptIdField = FormField.getInstance(departmentForm.deptId.getId());
		deptNameField = FormField.getInstance(departmentForm.deptName.getId());
		
		certificationsForm = DelugeCPATestApp.CertificationsForm.getInstance();
		certRecordLinkIdField= FormField.getInstance(certificationsForm.certRecordLinkId.getId());
		certCourseCodeField = FormField.getInstance(certificationsForm.certCourseCode.getId());
		certNameField = FormField.getInstance(certificationsForm.certName.getId());
		
		designationForm = DelugeCPATestApp.DesignationForm.getInstance();
		desgRecordLinkIdField = FormField.getInstance(designationForm.desgRecordLinkId.getId());
		desgIdField = FormField.getInstance(designationForm.desgId.getId());
		desgNameField = FormField.getInstance(designationForm.desgName.getId());
		
		empIdField = FormField.getInstance(employeeForm.empId.getId());
		empNickNameField = FormField.getInstance(employeeForm.empNickName.getId());
		empAddressLine1Field = FormField.getInstance(employeeForm.empAddress.getAddressLine1());
		empAddressCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
		empNationalityField = FormField.getInstance(employeeForm.empNationality.getId());
		empWorkLocationField = FormField.getInstance(employeeForm.empWorkLocation.getId());
		empPhoneNoField = FormField.getInstance(employeeForm.empPhoneNo.getId());
		empEmailField = FormField.getInstance(employeeForm.empEmail.getId());
		empRecordStatusField= FormField.getInstance( employeeForm.empRecordLinkId.getId() );
		empDOBField = FormField.getInstance(employeeForm.empDOB.getId());
		empDOJField = FormField.getInstance(employeeForm.empDOJ.getId());
		empShiftTimeField = FormField.getInstance(employeeForm.empShiftTime.getId());
		empProbationEndsOnField = FormField.getInstance(employeeForm.empProbationEndsOn.getId());
		empResumeField = FormField.getInstance(employeeForm.empResume.getId());
		empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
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
		empStatusField = FormField.getInstance(employeeForm.empStatus.getId());		
		
		emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
		emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
		emerContactNameField= FormField.getInstance(emergencyContactForm.emerContactName.getId());
		emerContactphoneNumberField= FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());
		
		statelessForm = DelugeCPATestApp.StatelessForm.getInstance();
		ssField = FormField.getInstance(statelessForm.ssField.getId());
		
		// The cast to ZCForm gives access to getFormId, getFormField and
		// getFormComponentByLabelName, which the seeding code relies on.
		empForm= (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		deptForm= (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
		certForm= (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
		desgForm= (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
		emerForm= (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
		statForm= (ZCForm) CPAImplUtil.MMB.getForm(statelessForm.form.getId());
		// This must follow the empForm assignment. The subform's fields live on its referenced
		// form, so the blood-group component is found there by link name and not on the employee
		// form.
		empPersonalDetailsInlineSubform= empForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
		empPersonalDetailsInlineSubFormBloodGroupField = FormField.getInstance(empPersonalDetailsInlineSubform.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
	}

	/**
	 * The order of steps matters here. Old rows are deleted first, then employees are persisted.
	 * Self lookups can only be set after that, because they need the stored IDs. Link ids are
	 * collected next, and the transaction opens last.
	 */
	@BeforeEach
	public void initializeData() throws Exception {
		// The deletes run before seeding so that rows left by an earlier test do not add to the
		// ten rows each BETWEEN query below reads back.
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST
		);
		// Deleting RecordSet
		queryManager.delete(empForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(deptForm.getFormId(), new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(certForm.getFormId(), new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(desgForm.getFormId(), new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(emerForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		
		// One RecordSet collects all ten employees for a single persistRecordSet call. The
		// department, certification, designation, emergency-contact and inline-subform records are
		// never added to a set of their own. They are only attached as field values on an employee
		// record.
		RecordSet wr = RecordSet.getInstance(empForm.getFormId());
		
		// Iteration i builds employee i+1. For i = 0 that is id 1, nickname Person1, department
		// 101 "General", course 1001 and designation 101.
		for(int i=0;i<10;i++) {
			Record deptRelRecord = Record.getInstance(deptForm.getFormId());
			deptRelRecord.set(deptIdField.getFormCompId() ,idsList.get(i));
			deptRelRecord.set(deptNameField.getFormCompId() ,departmentNamesList.get(i));
			DelugeLayerTestUtil.fillRecordStatus(deptRelRecord, deptForm);
			
			Record certRelRecord = Record.getInstance(certForm.getFormId());
			certRelRecord.set(certCourseCodeField.getFormCompId() ,courseCodeList.get(i));
			certRelRecord.set(certNameField.getFormCompId() ,certificationNamesList.get(i));
			DelugeLayerTestUtil.fillRecordStatus(certRelRecord, certForm);
			
			Record desgRelRecord = Record.getInstance(desgForm.getFormId());
			desgRelRecord.set(desgIdField.getFormCompId() ,idsList.get(i));
			desgRelRecord.set(desgNameField.getFormCompId() ,designationNamesList.get(i));
			DelugeLayerTestUtil.fillRecordStatus(desgRelRecord, desgForm);

			Record baseEmpRecord = Record.getInstance(empForm.getFormId());		
			// On the employee, fillRecordStatus runs before the field values are set; the related
			// records get it after theirs. The inline subform record has its "Record_Status"
			// component set to 0L directly instead.
			DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord, empForm);
			baseEmpRecord.set(empIdField.getFormCompId(),(long)(i+1));
			baseEmpRecord.set(empNickNameField.getFormCompId(),"Person"+(i+1)); 
			baseEmpRecord.set(empAddressLine1Field.getFormCompId(),"AddressLine1 "+(i+1));
			baseEmpRecord.set(empAddressCityField.getFormCompId(),"Address City "+(i+1));
			baseEmpRecord.set(empNationalityField.getFormCompId(),"Indian"); 
			baseEmpRecord.set(empWorkLocationField.getFormCompId(),"Chennai"); 
			baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
			
			// Salaries step down by 1000 per employee: i = 0 gives 25000 and i = 9 gives 16000.
			// Each is wrapped in BigDecimal, one of the two types the decimal test lists as
			// accepted.
			long salary = 25000l - (i* 1000l);
			baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
			baseEmpRecord.set(empExpertiseMSField.getFormCompId(), expertiseList.get(i)); 
			// Lookup and subform fields receive the related Record objects themselves. Their link
			// ids are only read back after persistRecordSet.
			baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord); 
			baseEmpRecord.set(empCertMSLookupField.getFormCompId(), certRelRecord);
			baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);

			// getUserFieldDetails maps the user strings to Long ids for this field. The Long is
			// stored, not the string, which matches the "Long" type the user-field tests expect.
			ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(), usersList);
			baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(usersList.get(0)));

			msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(), usersList);
			baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), msUsers.get(usersList.get(0)));
			// One emergency-contact record per employee, named Contact1 to Contact10, is set as
			// the subform value.
			Record subFormRelRecord = Record.getInstance(emerForm.getFormId());
			subFormRelRecord.set(emerContactNameField.getFormCompId(),"Contact"+(i+1)); 
			subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(),"12345678901"); 
			DelugeLayerTestUtil.fillRecordStatus(subFormRelRecord, emerForm);
			
			baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(),subFormRelRecord); 

			// One inline personal-details row per employee carries that employee's blood group
			// from bloodGroupList.
			Record inlineSubFormRelRecord = Record.getInstance(empPersonalDetailsInlineSubform.getFormId());
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(),bloodGroupList.get(i)); 
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(),0L); 
			baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(),inlineSubFormRelRecord); 
		 
			wr.addRecord(baseEmpRecord);
		}
		// Persists all ten employees with their attached records in one call; every query below
		// reads what this call stored.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST
		).persistRecordSet(wr);
		
		// setting recordlink of Self Lookup fields
		FieldCriteria fieldCriteriaInit = new FieldCriteria(empIdField, new Long[] { 1L,10L }, BasicFieldOperator.BETWEEN);
		// Reads back employees 1 to 10 with their two self-lookup fields, so each can be pointed
		// at its own system "ID". This must follow persistRecordSet because that ID is read from
		// stored records.
		List<FormFieldSet> managerFormFieldSets = new ArrayList<FormFieldSet>();
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));

		RecordSet wrsInit = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), managerFormFieldSets, fieldCriteriaInit, null, Range.getInstance(1, 10));
		Iterator<Optional<Record>> initRecIditerator = wrsInit.getRecords();
	    while (initRecIditerator.hasNext()) {
	    	Optional<Record> optionalRecord = initRecIditerator.next();
            if(optionalRecord.isPresent()){
            	Record record = optionalRecord.get();
				// The "ID" component is found by label on the ZCForm. Both the single and the
				// multi self lookup get that same value, so every employee becomes its own current
				// and previous manager.
				Long empRecordLinkId= (Long) record.getValue(empForm.getFormComponentByLabelName("ID").getFormComponentId());
				record.set(empCurrManagerSSSelfLookupField.getFormCompId(),  empRecordLinkId);
				record.set(empPrevManagerMSSelfLookupField.getFormCompId(),  empRecordLinkId);
				// Changes collected through updateRecord are written by the persistRecordSet call
				// after the loop.
				wrsInit.updateRecord(record);
            }
	    }
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST
		).persistRecordSet(wrsInit);

		// get Record Link Ids for Department,Certification, Designation Forms
		FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[] { 100L,120L }, BasicFieldOperator.BETWEEN);
		// The ascending sort on deptId makes deptIdsList follow idsList order, so
		// deptIdsList.get(0) is the link id of department 101 "General".
		SortField[] sortFieldsDept = {SortField.getInstance(deptIdField, true)};
		List<FormFieldSet> deptFormFieldSets = new ArrayList<FormFieldSet>();
		deptFormFieldSets.add(FormFieldSet.getInstance(new Long[] {deptIdField.getFormCompId()}));

		RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept, sortFieldsDept, Range.getInstance(1, 10));
		Iterator<Optional<Record>> deptRecIditerator = wrsDept.getRecords();
	    while (deptRecIditerator.hasNext()) {
	    	Optional<Record> optionalRecord = deptRecIditerator.next();
            if(optionalRecord.isPresent()) {
            	Record record = optionalRecord.get();
    			deptIdsList.add((Long)record.getValue(departmentForm.deptRecordLinkId.getId()));
            }
	    }
		// The 1000 to 1020 range covers course codes 1001 to 1010, and the ascending sort keeps
		// certIdsList aligned with courseCodeList.
		FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[] { 1000L,1020L }, BasicFieldOperator.BETWEEN);
		SortField[] sortFieldsCert = {SortField.getInstance(certCourseCodeField, true)};
		List<FormFieldSet> certFormFieldSets = new ArrayList<FormFieldSet>();
		certFormFieldSets.add(FormFieldSet.getInstance(new Long[] {certCourseCodeField.getFormCompId()}));

		RecordSet wrsCert = DelugeLayerTestUtil.getRecordSet(certForm.getFormId(), certFormFieldSets, fieldCriteriaCert, sortFieldsCert, Range.getInstance(1, 10));
		Iterator<Optional<Record>> certRecIditerator = wrsCert.getRecords();
	    while (certRecIditerator.hasNext()) {
	    	Optional<Record> optionalRecord = certRecIditerator.next();
            if(optionalRecord.isPresent()) {
            	Record record = optionalRecord.get();
            	certIdsList.add((Long)record.getValue(certificationsForm.certRecordLinkId.getId()));
            }
	    }
		// fieldCriteriaEmp and sortFieldsEmp are shared by the next two queries, which differ only
		// in the field set they request. Both collect the employee record link id in employee-id
		// order.
		FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L,10L }, BasicFieldOperator.BETWEEN);
		SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
		List<FormFieldSet> msEmpFormFieldSets = new ArrayList<FormFieldSet>();
		msEmpFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));

		RecordSet wrsMSEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), msEmpFormFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
		Iterator<Optional<Record>> msEmpRecIditerator = wrsMSEmp.getRecords();
	    while (msEmpRecIditerator.hasNext()) {
	    	Optional<Record> optionalRecord = msEmpRecIditerator.next();
            if(optionalRecord.isPresent()) {
            	Record record = optionalRecord.get();
            	msEmpIdsList.add((Long)record.getValue(employeeForm.empRecordLinkId.getId()));
            }
	    }
	    
	    List<FormFieldSet> ssEmpFormFieldSets = new ArrayList<FormFieldSet>();
		ssEmpFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));

		RecordSet wrsSSEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), ssEmpFormFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
		Iterator<Optional<Record>> ssEmpRecIditerator = wrsSSEmp.getRecords();
	    while (ssEmpRecIditerator.hasNext()) {
	    	Optional<Record> optionalRecord = ssEmpRecIditerator.next();
            if(optionalRecord.isPresent()) {
            	Record record = optionalRecord.get();
            	ssEmpIdsList.add((Long)record.getValue(employeeForm.empRecordLinkId.getId()));
            }
	    }
		
		// Uses the same 100 to 120 window as departments, since designation ids also come from
		// idsList.
		FieldCriteria fieldCriteriaDesg = new FieldCriteria(desgIdField, new Long[] { 100L,120L }, BasicFieldOperator.BETWEEN);
		SortField[] sortFieldsDesg = {SortField.getInstance(desgIdField, true)};
		List<FormFieldSet> desgFormFieldSets = new ArrayList<FormFieldSet>();
		desgFormFieldSets.add(FormFieldSet.getInstance(new Long[] {desgIdField.getFormCompId()}));

		RecordSet wrsDesg = DelugeLayerTestUtil.getRecordSet(desgForm.getFormId(), desgFormFieldSets, fieldCriteriaDesg, sortFieldsDesg, Range.getInstance(1, 10));
		Iterator<Optional<Record>> desgRecIditerator = wrsDesg.getRecords();
	    while (desgRecIditerator.hasNext()) {
	    	Optional<Record> optionalRecord = desgRecIditerator.next();
            if(optionalRecord.isPresent()) {
            	Record record = optionalRecord.get();
    			desgIdsList.add((Long)record.getValue(designationForm.desgRecordLinkId.getId()));
            }
	    }

        // The transaction opens only after seeding, so the seed writes happen outside it. Only the
        // test's own DataManager work runs inside.
        delugeTransactionUtil.beginTransaction();

	}

    /**
     * JUnit runs this after every test, including failing ones, so each beginTransaction from
     * initializeData is paired with an end.
     */
    @AfterEach
    public void endTransaction() throws Exception {
        delugeTransactionUtil.endTransaction();
    }

    /**
     * A Double goes into the text name field. The phone value is a correctly typed String, so the
     * name is the only mistyped value.
     */
    @Test
    public void textFieldInvalidValueTest() {
        // try-with-resources closes the DataManager before the catch block runs, so the assertions
        // only look at the thrown exception.
        try (DataManager manager = new DataManager()) {
            DelugeEntity emerContactEntity = manager.getNewEntity(emergencyContactForm.form.getId());
            Double invalidName = 123.0;
            emerContactEntity.setValue(emerContactNameField.getFormCompId(), invalidName);
            emerContactEntity.setValue(emerContactphoneNumberField.getFormCompId(), "9988776655");
            manager.insert(emerContactEntity);
            // Reached only when insert returns normally, which turns a missing rejection into a
            // test failure.
            Assertions.fail("Expected DataValidationException for a non-String text value");
        } catch (CPAException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.TEXT_FIELD_INVALID_VALUE, 
                                    e.getErrorCode());
            // givenType holds the simple class name of the value, "Double" here, not
            // "java.lang.Double".
            Assertions.assertEquals("Double", e.getErrorInfo().get("givenType"));
            Assertions.assertEquals("String", e.getErrorInfo().get("expectedType"));
        }
    }

    /**
     * The name string is 257 characters long, two over the 255 the error reports as
     * maxAllowedLength.
     */
    @Test
    public void textFieldLengthExceededTest() {
        try (DataManager manager = new DataManager()) {
            DelugeEntity emerContactEntity = manager.getNewEntity(emergencyContactForm.form.getId());
            String invalidName = "abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvw";
            emerContactEntity.setValue(emerContactNameField.getFormCompId(), invalidName);
            emerContactEntity.setValue(emerContactphoneNumberField.getFormCompId(), "9988776655");
            manager.insert(emerContactEntity);
            Assertions.fail("Expected DataValidationException for a text value over the maximum length");
        } catch (CPAException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.TEXT_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, 
                                    e.getErrorCode());
            // The int literals box to Integer, so these assertions pass only if the error info
            // stores Integer values; a Long 257 would not be equal.
            Assertions.assertEquals(257, e.getErrorInfo().get("givenLength"));
            Assertions.assertEquals(255, e.getErrorInfo().get("maxAllowedLength"));
        }
    }

    /**
     * A Long is given for the phone field, which takes a String of digits like the seeded
     * "12345678900".
     */
    @Test
    public void phoneNumberFieldInvalidValueTest() {
        try (DataManager manager = new DataManager()) {
            DelugeEntity emerContactEntity = manager.getNewEntity(emergencyContactForm.form.getId());
            emerContactEntity.setValue(emerContactNameField.getFormCompId(), "Jordan");
            emerContactEntity.setValue(emerContactphoneNumberField.getFormCompId(), 1234L);
            manager.insert(emerContactEntity);
            Assertions.fail("Expected DataValidationException for a non-String phone value");
        } catch (CPAException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.PHONE_FIELD_INVALID_VALUE, 
                                    e.getErrorCode());
            Assertions.assertEquals("Long", e.getErrorInfo().get("givenType"));
            Assertions.assertEquals("String", e.getErrorInfo().get("expectedType"));
        }
    }

    @Test
    public void phoneNumberFieldLengthExceededTest() {
        try (DataManager manager = new DataManager()) {
            DelugeEntity emerContactEntity = manager.getNewEntity(emergencyContactForm.form.getId());
			// The 90-character digit string exceeds the 50-character limit by 40; givenLength and
			// maxAllowedLength are again compared as Integer.
			String phoneNumber = "999998888877777666665555544444333332222211111999998888877777666665555544444333332222211111";
            emerContactEntity.setValue(emerContactNameField.getFormCompId(), "Jordan");
			emerContactEntity.setValue(emerContactphoneNumberField.getFormCompId(), phoneNumber);
            manager.insert(emerContactEntity);
            Assertions.fail("Expected DataValidationException for a phone value over the maximum length");
        } catch (CPAException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.PHONE_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, 
                                    e.getErrorCode());
            Assertions.assertEquals(90, e.getErrorInfo().get("givenLength"));
            Assertions.assertEquals(50, e.getErrorInfo().get("maxAllowedLength"));
        }
    }

    /**
     * A String goes into the numeric employee id field; the error names "Long or Integer" as the
     * accepted types.
     */
    @Test
    public void numberFieldInvalidValueTest() {
        try (DataManager manager = new DataManager()) {
            DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.setValue(empIdField.getFormCompId(), "EMP_ID");
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a non-number value");
        } catch (CPAException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NUMBER_FIELD_INVALID_VALUE, 
                                    e.getErrorCode());
            Assertions.assertEquals("String", e.getErrorInfo().get("givenType"));
            Assertions.assertEquals("Long or Integer", e.getErrorInfo().get("expectedType"));
        }
    }

    @Test
    public void numberFieldLengthExceededTest() {
        // 11223344556 is larger than 10000000000 (ten to the tenth), which the error reports as
        // maxAllowedValue.
        Long invalidEmpId = 11223344556L;
		try (DataManager manager = new DataManager()) {
			DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
            employeeEntity.setValue(empIdField.getFormCompId(), invalidEmpId);
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a number over the maximum digits");
		} catch (CPAException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NUMBER_FIELD_EXCEEDED_MAX_ALLOWED_DIGITS_LENGTH, 
                                    e.getErrorCode());
            Assertions.assertEquals(invalidEmpId, e.getErrorInfo().get("givenValue"));
            // This is compared with a long literal, so maxAllowedValue must be stored as a Long.
            // That differs from the Integer lengths checked in the text and phone tests.
            Assertions.assertEquals(10000000000L, e.getErrorInfo().get("maxAllowedValue"));
		}
    }

    /**
     * The value has the right type (String), so the error comes from the email format check. Only
     * givenValue is asserted here.
     */
    @Test
    public void emailFieldInvalidValueTest() {
        String invalidEmail = "hello@hello";
		try (DataManager manager = new DataManager()) {
			DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
            employeeEntity.setValue(empEmailField.getFormCompId(), invalidEmail);
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a malformed email value");
		} catch (CPAException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.EMAIL_FIELD_INVALID_VALUE, 
                                    e.getErrorCode());
            Assertions.assertEquals(invalidEmail, e.getErrorInfo().get("givenValue"));
		}
    }

    /**
     * Produces the same EMAIL_FIELD_INVALID_VALUE code as the malformed-String case. For this
     * wrong-type input the test asserts givenType and expectedType instead of givenValue.
     */
    @Test
    public void emailFieldInvalidInstanceTest() {
		try (DataManager manager = new DataManager()) {
			DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
            Long invalidEmail = 123L;
            employeeEntity.setValue(empEmailField.getFormCompId(), invalidEmail);
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a non-String email value");
		} catch (CPAException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.EMAIL_FIELD_INVALID_VALUE, 
                                    e.getErrorCode());
            Assertions.assertEquals("Long", e.getErrorInfo().get("givenType"));
            Assertions.assertEquals("String", e.getErrorInfo().get("expectedType"));
		}
    }

    @Test
    public void inlineSSInvalidValueTest() {
		BigDecimal invalidNationality = new BigDecimal("123");
		try (DataManager manager = new DataManager()) {
			DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.setValue(empNationalityField.getFormCompId(), invalidNationality);
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a non-String inline single select value");
		} catch (CPAException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.INLINE_SS_FIELD_INVALID_VALUE, 
                                    e.getErrorCode());
            // The expected type name is taken from the value's own class, which yields
            // "BigDecimal".
            Assertions.assertEquals(invalidNationality.getClass().getSimpleName(), e.getErrorInfo().get("givenType"));
            Assertions.assertEquals("String", e.getErrorInfo().get("expectedType"));
		}
    }

    /**
     * A whole-number Long is rejected for the decimal salary field even though it has no fraction.
     * Only Double or BigDecimal are accepted, and the seed stores BigDecimal.
     */
    @Test
    public void decimalFieldInvalidValue() {
		try (DataManager manager = new DataManager()) {
			DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			Long invalidSalary = 10000L;
			employeeEntity.setValue(empSalaryField.getFormCompId(), invalidSalary);
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a non-decimal value");
		} catch (CPAException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.DECIMAL_FIELD_INVALID_VALUE, 
                                    e.getErrorCode());
            Assertions.assertEquals("Long", e.getErrorInfo().get("givenType"));
            Assertions.assertEquals("Double or BigDecimal", e.getErrorInfo().get("expectedType"));
		}
    }

    @Test
    public void decimalFieldExceededMaxValueTest1() {
		// new BigDecimal("123456.123456") has precision 12 (six integer digits plus six fraction
		// digits), which is above the maxAllowedPrecision of 10.
		BigDecimal invalidSalary = new BigDecimal("123456.123456");
		try (DataManager manager = new DataManager()) {
			DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.setValue(empSalaryField.getFormCompId(), invalidSalary);
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a decimal over the maximum precision");
		} catch (CPAException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.DECIMAL_FIELD_EXCEEDED_MAX_ALLOWED_VALUE, 
                                    e.getErrorCode());
            // BigDecimal.equals also compares scale, so givenValue must keep the input's scale of
            // 6 for this assertion to pass.
            Assertions.assertEquals(invalidSalary, e.getErrorInfo().get("givenValue"));
            Assertions.assertEquals(10, e.getErrorInfo().get("maxAllowedPrecision"));
		}
    }

    @Test
    public void decimalFieldExceededMaxValueTest2() {
		// As a double this value is 123456789.1234; the trailing zeros in the literal are not
		// kept. Its nine integer and four fraction digits give 13 significant digits, above the
		// precision of 10.
		Double invalidSalary = 123456789.123400;
		try (DataManager manager = new DataManager()) {
			DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.setValue(empSalaryField.getFormCompId(), invalidSalary);
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a decimal over the maximum precision");
		} catch (CPAException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.DECIMAL_FIELD_EXCEEDED_MAX_ALLOWED_VALUE, 
                                    e.getErrorCode());
            // givenValue must be the Double itself; a BigDecimal built from it would not be equal.
            Assertions.assertEquals(invalidSalary, e.getErrorInfo().get("givenValue"));
            Assertions.assertEquals(10, e.getErrorInfo().get("maxAllowedPrecision"));
		}
    }

	@Test
	public void multiUserFieldInvalidValueTest() {
		// The list, named expertise, holds only Strings for the multi-user field. The field takes
		// the Long ids that getUserFieldDetails returns, so the error reports givenType "String".
		List<Object> expertise= new ArrayList<>();
		expertise.add("approver1@corp.example");
		expertise.add("app2@corp.example");
		expertise.add("abcd");
		try (DataManager manager = new DataManager()) {
			DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			// addValues supplies a collection, so the error comes from the per-item type check and
			// not from a collection check.
			employeeEntity.addValues(empPrevApproverMSUserField.getFormCompId(), expertise);
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for non-Long user values");
		} catch (CPAException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.USER_FIELD_INVALID_VALUE, 
                                    e.getErrorCode());
            Assertions.assertEquals("String", e.getErrorInfo().get("givenType"));
            Assertions.assertEquals("Long", e.getErrorInfo().get("expectedType"));
		}
	}
    
    /**
     * setValue passes a single String to the multi-select field. The seed's Record.set accepts one
     * String there, but at the entity layer a Collection is expected.
     */
    @Test
    public void multiValueFieldInvalidValueTest() {
		try (DataManager manager = new DataManager()) {
            DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
            String invalidValue = "MULTI_VALUE_ITEM";
			employeeEntity.setValue(empExpertiseMSField.getFormCompId(), invalidValue);
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a non-Collection multi-value value");
        } catch (CPAException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.MV_FIELD_INVALID_VALUE, 
                                    e.getErrorCode());
            Assertions.assertEquals("String", e.getErrorInfo().get("givenType"));
            Assertions.assertEquals("Collection", e.getErrorInfo().get("expectedType"));
        }
    }

    @Test
    public void multiValueFieldItemsInvalidValueTest() {
        // The first item is a valid String, so the Long second item is the mistyped one. It is
        // reported with the text-field code for the item, not MV_FIELD_INVALID_VALUE.
        List<Object> expertise = new ArrayList<>();
        expertise.add("BACDS");
        expertise.add(1234L);
		try (DataManager manager = new DataManager()) {
            DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.addValues(empExpertiseMSField.getFormCompId(), expertise);
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a non-String multi-value item");
        } catch (CPAException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.TEXT_FIELD_INVALID_VALUE, 
                                    e.getErrorCode());
            Assertions.assertEquals("Long", e.getErrorInfo().get("givenType"));
            Assertions.assertEquals("String", e.getErrorInfo().get("expectedType"));
        }
    }

    /**
     * A date given as a String is refused; the error names "Date" as the expected type.
     */
    @Test
    public void dateFieldInvalidValueTest() {
		try (DataManager manager = new DataManager()) {
            DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
            String invalidDate = "14/04/2022";
			employeeEntity.setValue(empDOJField.getFormCompId(), invalidDate);
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a non-Date date value");
        } catch (CPAException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.DATE_FIELD_INVALID_VALUE, 
                                    e.getErrorCode());
            Assertions.assertEquals("String", e.getErrorInfo().get("givenType"));
            Assertions.assertEquals("Date", e.getErrorInfo().get("expectedType"));
        }
    }

    @Disabled("Ignored as we support Not allowed Values in Deluge")
    @Test
    public void dateFieldDayOfWeekNotInAllowedListTest() throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date invalidDate = simpleDateFormat.parse("14-10-2022");
		try (DataManager manager = new DataManager()) {
            DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.setValue(empDOJField.getFormCompId(), invalidDate);
			manager.insert(employeeEntity);
        } catch (CPAException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.DATE_FIELD_VALUE_NOT_IN_ALLOWED_DAY_OF_WEEK, 
                                    e.getErrorCode());
            Assertions.assertEquals(invalidDate, e.getErrorInfo().get("givenValue"));
        }
    }

    /**
     * A String is passed for the time field, which the error says expects the data-layer Time
     * type.
     */
    @Test
    public void timeFieldInvalidValueTest() {
		try (DataManager manager = new DataManager()) {
            DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
            String invalidTime = "12:12";
			employeeEntity.setValue(empShiftTimeField.getFormCompId(), invalidTime);
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a non-Time time value");
        } catch (CPAException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.TIME_FIELD_INVALID_VALUE, 
                                    e.getErrorCode());
            Assertions.assertEquals("String", e.getErrorInfo().get("givenType"));
            // Unlike the other tests, expectedType here is the fully qualified name from
            // Time.class.getName(), not a simple name.
            Assertions.assertEquals(Time.class.getName(), e.getErrorInfo().get("expectedType"));
        }
    }

    /**
     * Disabled. Time.from(16, 30, 0) is 16:30, which is after the end of the single 06:00 to 14:00
     * window in the expected allowedDuration JSON string.
     */
    @Disabled("Ignored as we support Not allowed Values in Deluge")
    @Test
    public void timeFieldValueNotInAllowedDurationTest() throws ParseException {
        Time invalidTime = Time.from(16, 30, 0);
		try (DataManager manager = new DataManager()) {
            DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.setValue(empShiftTimeField.getFormCompId(), invalidTime);
			manager.insert(employeeEntity);
        } catch (CPAException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.TIME_FIELD_VALUE_NOT_IN_ALLOWED_DURATION, 
                                    e.getErrorCode());
            Assertions.assertEquals(invalidTime, e.getErrorInfo().get("givenValue"));
            Assertions.assertEquals("[{\"from\":\"06:00\",\"to\":\"14:00\"}]", e.getErrorInfo().get("allowedDuration"));
        }
    }

    /**
     * A String is passed for a date-time field; the error names "Date", the same type the date
     * field expects.
     */
    @Test
    public void dateTimeFieldInvalidValue() {
		try (DataManager manager = new DataManager()) {
            DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
            String invalidProbationEndsOnValue = "14-10-2022";
			employeeEntity.setValue(empProbationEndsOnField.getFormCompId(), invalidProbationEndsOnValue);
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a non-Date date-time value");
        } catch (CPAException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.DATE_TIME_FIELD_INVALID_VALUE, 
                                    e.getErrorCode());
            Assertions.assertEquals("String", e.getErrorInfo().get("givenType"));
            Assertions.assertEquals("Date", e.getErrorInfo().get("expectedType"));
        }
    }

    /**
     * Disabled. The pattern includes HH:mm:ss, so the parsed Date carries a time of day as well as
     * the day.
     */
    @Disabled("Ignored as we support Not allowed Values in Deluge")
    @Test
    public void dateTimeFieldDayOfWeekNotInAllowedListTest() throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date invalidDate = simpleDateFormat.parse("15-10-2022 10:00:00");
		try (DataManager manager = new DataManager()) {
            DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.setValue(empProbationEndsOnField.getFormCompId(), invalidDate);
			manager.insert(employeeEntity);
        } catch (CPAException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.DATE_TIME_FIELD_VALUE_NOT_IN_ALLOWED_DAY_OF_WEEK, 
                                    e.getErrorCode());
            Assertions.assertEquals(invalidDate, e.getErrorInfo().get("givenValue"));
        }
    }

    /**
     * Disabled. It checks the time of day of a date-time value against the field's allowed
     * duration rather than its weekday.
     */
    @Disabled("Ignored as we support Not allowed Values in Deluge")
    @Test
    public void dateTimeFieldTimeNotInAllowedDuration() throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date invalidDate = simpleDateFormat.parse("18-10-2022 20:00:00");
		try (DataManager manager = new DataManager()) {
            DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.setValue(empProbationEndsOnField.getFormCompId(), invalidDate);
			manager.insert(employeeEntity);
        } catch (CPAException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.DATE_TIME_FIELD_TIME_NOT_WITHIN_THE_ALLOWED_DURATION, 
                                    e.getErrorCode());
            Assertions.assertEquals(invalidDate, e.getErrorInfo().get("givenValue"));
        }
    }

    /**
     * Instead of building a new entity, this test edits an employee that initializeData persisted.
     */
    @Test
    public void userFieldInvalidValueTest() {
		try (DataManager manager = new DataManager()) {
			// Criteria and sort repeat those used in initializeData, selecting employees 1 to 10
			// in ascending id order.
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L,10L }, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrApproverSSUserField.getFormCompId()}));

			// The entity set carries only the current-approver user field, which is the one being
			// changed.
			FetchSet empFS = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			DelugeEntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			Iterator<Optional<DelugeEntity>> iteratorToUpdate = empES.getEntities();
			// Only the first entity is touched. If none comes back, setValue is never called and
			// the fail call below is reached.
			if(iteratorToUpdate.hasNext()) {
				Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
				if(optionalEntity.isPresent()) {
					DelugeEntity employeeEntityToUpdate = optionalEntity.get();
					String invalidValue = "SS_REC_ID";
					// No insert or update follows, so the test expects setValue itself to throw
					// for the String.
					employeeEntityToUpdate.setValue(empCurrApproverSSUserField.getFormCompId(), invalidValue);
				}
			}
			// Reached whenever nothing threw, including when the query returned no entity.
			Assertions.fail("Expected DataValidationException for a non-Long user value");
		} catch (CPAException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.USER_FIELD_INVALID_VALUE, 
                                    e.getErrorCode());
            Assertions.assertEquals("String", e.getErrorInfo().get("givenType"));
            Assertions.assertEquals("Long", e.getErrorInfo().get("expectedType"));
		}
    }
}

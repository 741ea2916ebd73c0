/*
 * Checks that the data layer rejects badly typed or out-of-range field values, and that the
 * CPAException it raises carries a specific error code and error-info entries. A class-level setup
 * resolves the form and field handles once. Before every test, the employee, department,
 * certification, designation and emergency-contact forms are emptied, ten linked employee records
 * are seeded and persisted, the self-lookups are pointed back at each employee and the record ids
 * are gathered; only then is a test transaction opened, and the after-hook ends it. Each test
 * opens a DataManager, sets one bad value and expects the set or the insert to throw with the
 * asserted code and details.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.exception.CPAException;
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
import com.zoho.creator.delugecpa.interfaces.Entity;
import com.zoho.creator.delugecpa.interfaces.EntitySet;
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

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * JUnit runs initialize once, then for each test runs initializeData, the test method and
 * endTransaction. The static handles are shared by every test, while the instance lists are
 * rebuilt because JUnit creates a new instance for each test method.
 */
public class DataValidationErrorCodesTest {

	/**
	 * These are form wrappers from DelugeCPATestApp and FormField handles built from their
	 * component ids. initialize fills them once, and nothing else in this class assigns them.
	 */
	static DelugeCPATestApp.EmployeeForm employeeForm;
	static FormField empRecordLinkIdField;
	static FormField empIdField;
	static FormField empNameField;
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
	 * Form metadata objects supply form ids, fields looked up by label name and the inline
	 * subform's reference form.
	 */
	static ZCForm empForm;
	static ZCForm empPersonalDetailsInlineSubform;
	static ZCForm deptForm;
	static ZCForm certForm;
	static ZCForm desgForm;
	static ZCForm emerForm;
	static ZCForm statForm;
	/**
	 * Business ids 101 to 110 serve both departments and designations. The later fetches with
	 * BETWEEN 100 and 120 rely on all ten lying inside that range.
	 */
	List<Long> idsList = new ArrayList<Long>(
			Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L));
	/**
	 * The seed lists are read by the loop counter 0 to 9, so each must hold at least ten entries
	 * in matching order.
	 */
	List<String> departmentNamesList = new ArrayList<String>(Arrays.asList("General", "Marketing", "Finance",
			"Operations", "Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));
	/**
	 * Course codes 1001 to 1010 lie inside the BETWEEN 1000 and 1020 criteria used to fetch
	 * certifications back.
	 */
	List<Long> courseCodeList = new ArrayList<Long>(
			Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L));
	List<String> certificationNamesList = new ArrayList<String>(Arrays.asList("OCP", "PMP", "Cloudera",
			"AWS solution Architect", "Google Certified Professional Cloud Architect", "ITIL Foundation",
			"Citrix Certified Associate", "OCAJP", "Spring Professional Certification",
			"Project Management Professional"));
	/**
	 * Repeated groups such as O+ and B+ are fine, because each employee's inline subform row
	 * simply takes the entry at its own index.
	 */
	List<String> bloodGroupList = new ArrayList<String>(
			Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
	List<String> designationNamesList = new ArrayList<String>(
			Arrays.asList("PAT", "PA", "Associate", "Senior Associate", "Manager", "Senior Manager", "Associate Director",
					"Director", "VC", "CEO"));
	/**
	 * During seeding, a single text value is set on the multi-select expertise field for each
	 * employee, while the multi-value tests pass whole collections instead.
	 */
	List<String> expertiseList = new ArrayList<String>(
			Arrays.asList("JAVA", "JAVA", "JAVA", "JAVA", "C", "C", "C", "Cobol", "Cobol", "Cobol"));
	/**
	 * initializeData fills these lists with record ids, not business ids. For the sorted fetches,
	 * the ids come in ascending business-id order.
	 */
	List<Long> deptIdsList = new ArrayList<Long>();
	List<Long> certIdsList = new ArrayList<Long>();
	List<Long> desgIdsList = new ArrayList<Long>();
	List<Long> ssEmpIdsList = new ArrayList<Long>();
	List<Long> msEmpIdsList = new ArrayList<Long>();
	/**
	 * Maps from the user strings to the ids returned by getUserFieldDetails. Only the entry for
	 * the first string in usersList is stored on employees.
	 */
	Map<String,Long> ssUsers =null;
	Map<String,Long> msUsers =null;
	
	List<String> usersList = new ArrayList<String>(Arrays.asList("approver1@corp.com", "approver2@corp.com"));
	/**
	 * Begins a transaction at the end of initializeData and ends it in endTransaction, so all seed
	 * data is persisted before the transaction starts.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();
	
	/**
	 * Resolves every handle once before any test runs. Order matters only at the end, where
	 * empForm must already be loaded so that the inline subform and its blood group field can be
	 * found through it.
	 */
	@BeforeClass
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
		
		empIdField = FormField.getInstance(employeeForm.empId.getId());
		empNameField = FormField.getInstance(employeeForm.empName.getId());
		empAddressLine1Field = FormField.getInstance(employeeForm.empAddress.getAddressLine1());
		empAddressCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
		empNationalityField = FormField.getInstance(employeeForm.empNationality.getId());
		empWorkLocationField = FormField.getInstance(employeeForm.empWorkLocation.getId());
		empPhoneNoField = FormField.getInstance(employeeForm.empPhoneNo.getId());
		empEmailField = FormField.getInstance(employeeForm.empEmail.getId());
		empRecordStatusField = FormField.getInstance(employeeForm.empRecordLinkId.getId());
		empDOBField = FormField.getInstance(employeeForm.empDOB.getId());
		empDOJField = FormField.getInstance(employeeForm.empDOJ.getId());
		empShiftTimeField = FormField.getInstance(employeeForm.empShiftTime.getId());
		empProbationEndsOnField = FormField.getInstance(employeeForm.empProbationEndsOn.getId());
		empResumeField = FormField.getInstance(employeeForm.empResume.getId());
		empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
		empExpertiseMSField = FormField.getInstance(employeeForm.empExpertiseMS.getId());	
		empDeptSSLookupField = FormField.getInstance(employeeForm.empDeptSSLookup.getId());
		empCertMSLookupField = FormField.getInstance(employeeForm.empCertMSLookup.getId());
		empPersonalDetailsInlineSubformField = FormField
				.getInstance(employeeForm.empPersonalDetailsInlineSubform.getId());
		empDesgBidirectionalLookupField = FormField.getInstance(employeeForm.empDesgBidirectionalLookup.getId());
		empEmergencyContactSubFormField = FormField.getInstance(employeeForm.empEmergencyContactSubForm.getId());		
		empCurrManagerSSSelfLookupField = FormField.getInstance(employeeForm.empCurrManagerSSSelfLookup.getId());
		empPrevManagerMSSelfLookupField = FormField.getInstance(employeeForm.empPrevManagerMSSelfLookup.getId());
		empCurrApproverSSUserField = FormField.getInstance(employeeForm.empCurrApproverSSUser.getId());
		empPrevApproverMSUserField = FormField.getInstance(employeeForm.empPrevApproverMSUser.getId());
		empStatusField = FormField.getInstance(employeeForm.empStatus.getId());
		
		emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
		emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
		emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
		emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());
		
		statelessForm = DelugeCPATestApp.StatelessForm.getInstance();
		ssField = FormField.getInstance(statelessForm.ssField.getId());
		
		// Loads each form's ZCForm metadata by form id; it is needed for getFormId, label lookups
		// and subform navigation.
		empForm = CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		deptForm = CPAImplUtil.MMB.getForm(departmentForm.form.getId());
		certForm = CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
		desgForm = CPAImplUtil.MMB.getForm(designationForm.form.getId());
		emerForm = CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
		statForm = CPAImplUtil.MMB.getForm(statelessForm.form.getId());
		
		// The inline subform is a separate form reached through the employee field's reference
		// form. Its blood group field is therefore looked up inside that subform by link name,
		// then turned into a FormField by its component id.
		empPersonalDetailsInlineSubform = empForm.getFormField( employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
		empPersonalDetailsInlineSubFormBloodGroupField = FormField.getInstance(empPersonalDetailsInlineSubform.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
	}
	
	/**
	 * Rebuilds the same seed data before every test, so that no result depends on writes left
	 * behind by an earlier test.
	 */
	@Before
	public void initializeData() throws Exception
	{
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		// Deleting where the record link id is NOT_EQUAL to null matches every row that has a link
		// id, which empties the form. The stateless form is not cleared.
		queryManager.delete(empForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()),null,BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(deptForm.getFormId(), new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()),null,BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(certForm.getFormId(), new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()),null,BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(desgForm.getFormId(), new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()),null,BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(emerForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()),null,BasicFieldOperator.NOT_EQUAL));
		
		// All ten employees are collected in one RecordSet and persisted together after the loop.
		RecordSet wr = RecordSet.getInstance(empForm.getFormId());
		
		// For i = 0 the records get department 101 "General", course 1001, designation 101,
		// employee id 1 and salary 25000. For i = 9 they get 110, 1010, 110, employee id 10 and
		// salary 16000.
		for(int i = 0; i < 10; i++)
		{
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
			// Record status is filled before the employee values are set, the same way as for each
			// related record.
			DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord, empForm);
			baseEmpRecord.set(empIdField.getFormCompId(), (long) (i+1));
			baseEmpRecord.set(empNameField.getFormCompId(), "Person" + (i + 1));
			baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 " + (i + 1));
			baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City " + (i + 1));
			baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
			baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
			baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
			// Salary falls by 1000 per employee, from 25000 down to 16000. It is wrapped in
			// BigDecimal because the salary field rejects Long, as decimalFieldInvalidValue
			// asserts.
			long salary = (long) (25000 - i * 1000);
			baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
			baseEmpRecord.set(empExpertiseMSField.getFormCompId(), expertiseList.get(i));
			// The lookups receive unsaved related Record objects rather than ids. The only persist
			// in the loop's wake is the employee set, so the later fetches of department,
			// certification and designation rows depend on those rows being saved through it.
			baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
			baseEmpRecord.set(empCertMSLookupField.getFormCompId(), certRelRecord);
			baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);
			
			// User ids are fetched again on every iteration. Both user fields store the id mapped
			// from the first user string, which matches the Long type the user-field tests expect.
			ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(),usersList);
			baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(usersList.get(0)));

			msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(),usersList);
			baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), msUsers.get(usersList.get(0)));
			
			// Each employee gets one emergency-contact row, a Record of the emergency-contact form
			// with its status filled, as its subform value.
			Record subFormRelRecord = Record.getInstance(emerForm.getFormId());
			subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i + 1));
			subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");
			DelugeLayerTestUtil.fillRecordStatus(subFormRelRecord, emerForm);
			baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), subFormRelRecord);
			
			Record inlineSubFormRelRecord = Record.getInstance(empPersonalDetailsInlineSubform.getFormId());
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), bloodGroupList.get(i));
			// Record_Status on the inline subform row is found by label and set directly to 0L,
			// rather than through fillRecordStatus.
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(),0L);
			baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), inlineSubFormRelRecord);
			wr.addRecord(baseEmpRecord);
		}
		// This first persist assigns the ID values that the next block copies into the
		// self-lookups. That is why the self-lookups can only be set after it.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);

		// Point each employee's manager self-lookups at its own record
		FieldCriteria fieldCriteriaInit = new FieldCriteria(empIdField,new Long[] { 1L, 10L }, BasicFieldOperator.BETWEEN);
		List<FormFieldSet> managerFormFieldSets = new ArrayList<FormFieldSet>();
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] { empCurrManagerSSSelfLookupField.getFormCompId() }));
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] { empPrevManagerMSSelfLookupField.getFormCompId() }));
		// Fetches employees 1 to 10 with their id and both manager self-lookups, so that each
		// record can be rewritten in place.
		RecordSet wrsInit = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), managerFormFieldSets, fieldCriteriaInit, null, Range.getInstance(1, 10));
		Iterator<Optional<Record>> initRecIditerator = wrsInit.getRecords();
		while (initRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = initRecIditerator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				// The ID is read through the form component labelled "ID"; it is the value both
				// self-lookups then store, making each employee its own manager.
				Long empRecordLinkId = (Long) record.getValue(empForm.getFormComponentByLabelName("ID").getFormComponentId());
				record.set(empCurrManagerSSSelfLookupField.getFormCompId(), empRecordLinkId);
				record.set(empPrevManagerMSSelfLookupField.getFormCompId(), empRecordLinkId);
				// updateRecord only queues the change; the second persistRecordSet below is what
				// saves the new self-lookup values.
				wrsInit.updateRecord(record);
			}
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrsInit);
		
		// Department ids 101 to 110 match BETWEEN 100 and 120, and the ascending sort makes
		// deptIdsList follow the seed order from General to Accounting.
		FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField,new Long[] { 100L, 120L }, BasicFieldOperator.BETWEEN);
		SortField[] sortFieldsDept = { SortField.getInstance(deptIdField,true) };
		List<FormFieldSet> deptFormFieldSets = new ArrayList<FormFieldSet>();
		deptFormFieldSets.add(FormFieldSet.getInstance(new Long[] { deptIdField.getFormCompId() }));
		RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept, sortFieldsDept, Range.getInstance(1, 10));
		Iterator<Optional<Record>> deptRecIditerator = wrsDept.getRecords();
		while(deptRecIditerator.hasNext())
		{
			Optional<Record> optionalRecord = deptRecIditerator.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				// Stores the record link id, not the business id that was filtered and sorted on.
				this.deptIdsList.add((Long) record.getValue(departmentForm.deptRecordLinkId.getId()));
			}
		}	
		
		// Course codes are filtered with BETWEEN 1000 and 1020 and sorted ascending, so
		// certIdsList follows the seed order 1001 to 1010.
		FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField,new Long[] { 1000L, 1020L }, BasicFieldOperator.BETWEEN);
		SortField[] sortFieldsCert = { SortField.getInstance(certCourseCodeField,true) };
		List<FormFieldSet> certFormFieldSets = new ArrayList<FormFieldSet>();
		certFormFieldSets.add(FormFieldSet.getInstance(new Long[] { certCourseCodeField.getFormCompId() }));
		RecordSet wrsCert = DelugeLayerTestUtil.getRecordSet(certForm.getFormId(), certFormFieldSets, fieldCriteriaCert, sortFieldsCert, Range.getInstance(1, 10));
		Iterator<Optional<Record>> certRecIditerator = wrsCert.getRecords();
		while(certRecIditerator.hasNext())
		{
			Optional<Record> optionalRecord = certRecIditerator.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				this.certIdsList.add((Long) record.getValue(certificationsForm.certRecordLinkId.getId()));
			}
		}		
		
		// The same criteria and ascending sort by employee id are reused for both self-lookup
		// fetches. The two lists are built the same way and differ only in which lookup field is
		// requested.
		FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField,new Long[] { 1L, 10L }, BasicFieldOperator.BETWEEN);
		SortField[] sortFieldsEmp = { SortField.getInstance(empIdField,true) };
		List<FormFieldSet> msEmpFormFieldSets = new ArrayList<FormFieldSet>();
		msEmpFormFieldSets.add(FormFieldSet.getInstance(new Long[] { empPrevManagerMSSelfLookupField.getFormCompId() }));		
		RecordSet wrsMSEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), msEmpFormFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
		
		Iterator<Optional<Record>> msEmpRecIditerator = wrsMSEmp.getRecords();
		while(msEmpRecIditerator.hasNext())
		{
			Optional<Record> optionalRecord = msEmpRecIditerator.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				// Each fetched employee adds its record link id to the list in sorted employee-id
				// order.
				this.msEmpIdsList.add((Long) record.getValue(employeeForm.empRecordLinkId.getId()));
			}
		}
		
		List<FormFieldSet> ssEmpFormFieldSets = new ArrayList<FormFieldSet>();
		ssEmpFormFieldSets.add(FormFieldSet.getInstance(new Long[] { empCurrManagerSSSelfLookupField.getFormCompId() }));		
		RecordSet wrsSSEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), ssEmpFormFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
		
		Iterator<Optional<Record>> ssEmpRecIditerator = wrsSSEmp.getRecords();
		while(ssEmpRecIditerator.hasNext())
		{
			Optional<Record> optionalRecord =ssEmpRecIditerator.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				this.ssEmpIdsList.add((Long) record.getValue(employeeForm.empRecordLinkId.getId()));
			}
		}
		
		// Designations use the same 101 to 110 business ids as departments and are collected in
		// the same ascending order.
		FieldCriteria fieldCriteriaDesg = new FieldCriteria(desgIdField,new Long[] { 100L, 120L }, BasicFieldOperator.BETWEEN);
		SortField[] sortFieldsDesg = { SortField.getInstance(desgIdField,true) };
		List<FormFieldSet> desgFormFieldSets = new ArrayList<FormFieldSet>();
		desgFormFieldSets.add(FormFieldSet.getInstance(new Long[] { desgIdField.getFormCompId() }));
		RecordSet wrsDesg = DelugeLayerTestUtil.getRecordSet(desgForm.getFormId(), desgFormFieldSets, fieldCriteriaDesg, sortFieldsDesg, Range.getInstance(1, 10));
		Iterator<Optional<Record>> desgRecIditerator = wrsDesg.getRecords();
		while(desgRecIditerator.hasNext())
		{
			Optional<Record> optionalRecord = desgRecIditerator.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				this.desgIdsList.add((Long) record.getValue(designationForm.desgRecordLinkId.getId()));
			}
		}
		
		// The transaction starts only after every seed write has been persisted, so the only
		// writes inside it are the test's own.
		delugeTransactionUtil.beginTransaction();
	}
	
	
	
	/**
	 * Runs after every test, whether it passed or failed, and ends the transaction opened at the
	 * end of initializeData.
	 */
	@After
	public void endTransaction() throws Exception
	{
		delugeTransactionUtil.endTransaction();
	}
	
	/**
	 * Inserting an emergency contact with a Double name must fail with TEXT_FIELD_INVALID_VALUE.
	 * The error info holds the simple type names of the given and expected values.
	 */
	@Test
	public void textFieldInvalidValueTest() {
		
		try (DataManager manager = new DataManager();)
		{
			Entity emerContactEntity = manager.getNewEntity(emergencyContactForm.form.getId());
			Double invalidName = 123.0;
			emerContactEntity.updateValue(emerContactNameField.getFormCompId(), invalidName);
			emerContactEntity.updateValue(emerContactphoneNumberField.getFormCompId(), "9988776655");
			manager.insert(emerContactEntity);
			// This line is reached only if nothing threw. AssertionError is not a CPAException, so
			// it escapes the catch and fails the test. Try-with-resources closes the DataManager
			// before the catch block runs.
			Assert.fail("CPAException expected");
		}
		catch(CPAException cpaException)
		{
			Assert.assertEquals(CPAException.InternalErrorCode.TEXT_FIELD_INVALID_VALUE, cpaException.getErrorCode());
			Assert.assertEquals("Double",cpaException.getErrorInfo().get("givenType"));
			Assert.assertEquals("String",cpaException.getErrorInfo().get("expectedType"));
		}
	}
	
	/**
	 * The name has 257 characters, two over the reported 255 limit. The asserts use int literals,
	 * so the error-info map must hold Integer values for assertEquals(Object, Object) to match.
	 */
	@Test
	public void textFieldLengthExceededTest() {
		
		try(DataManager manager = new DataManager();) {
			Entity emerContactEntity = manager.getNewEntity(emergencyContactForm.form.getId());
			String invalidName = "abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvw";
			emerContactEntity.updateValue(emerContactNameField.getFormCompId(), invalidName);
			emerContactEntity.updateValue(emerContactphoneNumberField.getFormCompId(), "9988776655");
			manager.insert(emerContactEntity);
			Assert.fail("CPAException expected");
		}
		catch(CPAException cpaException)
		{
			Assert.assertEquals(CPAException.InternalErrorCode.TEXT_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, cpaException.getErrorCode());
			Assert.assertEquals(257,cpaException.getErrorInfo().get("givenLength"));
			Assert.assertEquals(255,cpaException.getErrorInfo().get("maxAllowedLength"));
		}
	}
	
	/**
	 * A Long phone number is rejected by type before any length check; the field expects a String.
	 */
	@Test
	public void phoneNumberFieldInvalidValueTest() {
		
		try(DataManager manager = new DataManager();) {
			Entity emerContactEntity = manager.getNewEntity(emergencyContactForm.form.getId());
			emerContactEntity.updateValue(emerContactNameField.getFormCompId(), "Jordan");
			emerContactEntity.updateValue(emerContactphoneNumberField.getFormCompId(), 1234L);
			manager.insert(emerContactEntity);
			Assert.fail("CPAException expected");
		}
		catch(CPAException cpaException)
		{
			Assert.assertEquals(CPAException.InternalErrorCode.PHONE_FIELD_INVALID_VALUE, cpaException.getErrorCode());
			Assert.assertEquals("Long",cpaException.getErrorInfo().get("givenType"));
			Assert.assertEquals("String",cpaException.getErrorInfo().get("expectedType"));
		}
	}
	
	/**
	 * The phone string has 90 digits against a reported maximum of 50, and both lengths are
	 * compared as Integer values.
	 */
	@Test
	public void phoneNumberFieldLengthExceededTest() {
		
		try(DataManager manager = new DataManager();) {
			Entity emerContactEntity = manager.getNewEntity(emergencyContactForm.form.getId());
			String phoneNumber = "999998888877777666665555544444333332222211111999998888877777666665555544444333332222211111";
			emerContactEntity.updateValue(emerContactNameField.getFormCompId(), "Jordan");
			emerContactEntity.updateValue(emerContactphoneNumberField.getFormCompId(), phoneNumber);
			manager.insert(emerContactEntity);
			Assert.fail("CPAException expected");
		}
		catch(CPAException cpaException)
		{
			Assert.assertEquals(CPAException.InternalErrorCode.PHONE_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, cpaException.getErrorCode());
			Assert.assertEquals(90,cpaException.getErrorInfo().get("givenLength"));
			Assert.assertEquals(50,cpaException.getErrorInfo().get("maxAllowedLength"));
		}
	}
	
	/**
	 * A String in the number field fails with givenType String, and the reported expected type
	 * names both Long and Integer.
	 */
	@Test
	public void numberFieldInvalidValueTest() {
		try(DataManager manager = new DataManager();)
		{
			Entity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.updateValue(empIdField.getFormCompId(), "EMP_ID");
			manager.insert(employeeEntity);
			Assert.fail("CPAException expected");
		}
		catch(CPAException cpaException)
		{
			Assert.assertEquals(CPAException.InternalErrorCode.NUMBER_FIELD_INVALID_VALUE, cpaException.getErrorCode());
			Assert.assertEquals("String",cpaException.getErrorInfo().get("givenType"));
			Assert.assertEquals("Long or Integer",cpaException.getErrorInfo().get("expectedType"));
		}
	}
	
	/**
	 * 11223344556 has eleven digits and is larger than the reported maximum of 10000000000. Both
	 * values are compared as Long objects.
	 */
	@Test
	public void numberFieldLengthExceededTest() {
		Long invalidEmpId = 11223344556L;
		try (DataManager manager = new DataManager();)
		{
			Entity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.updateValue(empIdField.getFormCompId(), invalidEmpId);
			manager.insert(employeeEntity);
			Assert.fail("CPAException expected");
		}
		catch(CPAException cpaException)
		{
			Assert.assertEquals(CPAException.InternalErrorCode.NUMBER_FIELD_EXCEEDED_MAX_ALLOWED_DIGITS_LENGTH, cpaException.getErrorCode());
			Assert.assertEquals(invalidEmpId,cpaException.getErrorInfo().get("givenValue"));
			Assert.assertEquals(10000000000L,cpaException.getErrorInfo().get("maxAllowedValue"));
		}
	}
	
	/**
	 * A String with no dot after the at sign fails the format check. For a value error like this,
	 * the info carries only givenValue.
	 */
	@Test
	public void emailFieldInvalidValueTest() {
		String invalidEmail = "hello@hello";
		try (DataManager manager = new DataManager();)
		{
			Entity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.updateValue(empEmailField.getFormCompId(), invalidEmail);
			manager.insert(employeeEntity);
			Assert.fail("CPAException expected");
		}
		catch(CPAException cpaException)
		{
			Assert.assertEquals(CPAException.InternalErrorCode.EMAIL_FIELD_INVALID_VALUE, cpaException.getErrorCode());
			Assert.assertEquals(invalidEmail,cpaException.getErrorInfo().get("givenValue"));
		}
	}
	
	/**
	 * A non-String email produces the same error code as a malformed one, but the info then
	 * carries type names instead of the value.
	 */
	@Test
	public void emailFieldInvalidInstanceTest() {
		try (DataManager manager = new DataManager();)
		{
			Entity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			Long invalidEmail = 123L;
			employeeEntity.updateValue(empEmailField.getFormCompId(), invalidEmail);
			manager.insert(employeeEntity);
			Assert.fail("CPAException expected");
		}
		catch(CPAException cpaException)
		{
			Assert.assertEquals(CPAException.InternalErrorCode.EMAIL_FIELD_INVALID_VALUE, cpaException.getErrorCode());
			Assert.assertEquals("Long",cpaException.getErrorInfo().get("givenType"));
			Assert.assertEquals("String",cpaException.getErrorInfo().get("expectedType"));
		}
	}
	
	/**
	 * givenType is compared with BigDecimal's simple name. The inline SS field therefore expects a
	 * String and reports the class name of any other value.
	 */
	@Test
	public void inlineSSInvalidValueTest() {
		BigDecimal invalidNationality = new BigDecimal("123"); 
		try (DataManager manager = new DataManager();)
		{
			Entity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.updateValue(empNationalityField.getFormCompId(), invalidNationality);
			manager.insert(employeeEntity);
			Assert.fail("CPAException expected");
		}
		catch(CPAException cpaException)
		{
			Assert.assertEquals(CPAException.InternalErrorCode.INLINE_SS_FIELD_INVALID_VALUE, cpaException.getErrorCode());
			Assert.assertEquals(invalidNationality.getClass().getSimpleName(),cpaException.getErrorInfo().get("givenType"));
			Assert.assertEquals("String",cpaException.getErrorInfo().get("expectedType"));
		}
	}
	

	/**
	 * A Long is rejected even though it is numeric, because the decimal field accepts only Double
	 * or BigDecimal.
	 */
	@Test
	public void decimalFieldInvalidValue() {
		try (DataManager manager = new DataManager();)
		{
			Entity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			Long invalidSalary = 10000L; 
			employeeEntity.updateValue(empSalaryField.getFormCompId(), invalidSalary);
			manager.insert(employeeEntity);
			Assert.fail("CPAException expected");
		}
		catch(CPAException cpaException)
		{
			Assert.assertEquals(CPAException.InternalErrorCode.DECIMAL_FIELD_INVALID_VALUE, cpaException.getErrorCode());
			Assert.assertEquals("Long",cpaException.getErrorInfo().get("givenType"));
			Assert.assertEquals("Double or BigDecimal",cpaException.getErrorInfo().get("expectedType"));
		}
	}
	
	/**
	 * 123456.123456 has twelve significant digits, over the reported precision of 10. givenValue
	 * must equal the same BigDecimal, and BigDecimal.equals also compares scale.
	 */
	@Test
	public void decimalFieldExceededMaxValueTest1() {
		BigDecimal invalidSalary = new BigDecimal("123456.123456"); 
		try (DataManager manager = new DataManager();)
		{
			Entity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.updateValue(empSalaryField.getFormCompId(), invalidSalary);
			manager.insert(employeeEntity);
			Assert.fail("CPAException expected");
		}
		catch(CPAException cpaException)
		{
			Assert.assertEquals(CPAException.InternalErrorCode.DECIMAL_FIELD_EXCEEDED_MAX_ALLOWED_VALUE, cpaException.getErrorCode());
			Assert.assertEquals(invalidSalary,cpaException.getErrorInfo().get("givenValue"));
			Assert.assertEquals(10,cpaException.getErrorInfo().get("maxAllowedPrecision"));
		}
	}
	
	/**
	 * 123456789.1234 has thirteen digits, again over a precision of 10. The error returns the
	 * given Double as givenValue.
	 */
	@Test
	public void decimalFieldExceededMaxValueTest2() {
		Double invalidSalary = 123456789.1234; 
		try (DataManager manager = new DataManager();)
		{
			Entity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.updateValue(empSalaryField.getFormCompId(), invalidSalary);
			manager.insert(employeeEntity);
			Assert.fail("CPAException expected");
		}
		catch(CPAException cpaException)
		{
			Assert.assertEquals(CPAException.InternalErrorCode.DECIMAL_FIELD_EXCEEDED_MAX_ALLOWED_VALUE, cpaException.getErrorCode());
			Assert.assertEquals(invalidSalary,cpaException.getErrorInfo().get("givenValue"));
			Assert.assertEquals(10,cpaException.getErrorInfo().get("maxAllowedPrecision"));
		}
	}
	
	/**
	 * The list is named expertise but holds user strings. Strings are rejected for the multi user
	 * field as a type mismatch, so the error reports String as given and Long as expected,
	 * whatever the strings contain.
	 */
	@Test
	public void multiUserFieldInvalidValueTest() {
		List<Object> expertise = new ArrayList<Object>();
		expertise.add("approver1@corp.com");
		expertise.add("app2@corp.com");
		expertise.add("abcd");
		try (DataManager manager = new DataManager();)
		{
			Entity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.addValues(empPrevApproverMSUserField.getFormCompId(), expertise);
			manager.insert(employeeEntity);
			Assert.fail("CPAException expected");
		}
		catch(CPAException cpaException)
		{
			Assert.assertEquals(CPAException.InternalErrorCode.USER_FIELD_INVALID_VALUE, cpaException.getErrorCode());
			Assert.assertEquals("String",cpaException.getErrorInfo().get("givenType"));
			Assert.assertEquals("Long",cpaException.getErrorInfo().get("expectedType"));
		}
	}
	
	/**
	 * A lone String on the multi-select field fails because the field expects a Collection, even
	 * though text is its item type.
	 */
	@Test
	public void multiValueFieldInvalidValueTest() {
		try (DataManager manager = new DataManager();)
		{
			Entity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			String invalidValue = "MULTI_VALUE_ITEM";
			employeeEntity.updateValue(empExpertiseMSField.getFormCompId(), invalidValue);
			manager.insert(employeeEntity);
			Assert.fail("CPAException expected");
		}
		catch(CPAException cpaException)
		{
			Assert.assertEquals(CPAException.InternalErrorCode.MV_FIELD_INVALID_VALUE, cpaException.getErrorCode());
			Assert.assertEquals("String",cpaException.getErrorInfo().get("givenType"));
			Assert.assertEquals("Collection",cpaException.getErrorInfo().get("expectedType"));
		}
	}
	
	/**
	 * Items are checked one by one as text. The reported given type is Long, so the failure comes
	 * from the second item, and the code is TEXT_FIELD_INVALID_VALUE rather than
	 * MV_FIELD_INVALID_VALUE.
	 */
	@Test
	public void multiValueFieldItemsInvalidValueTest() {
		List<Object> expertise = new ArrayList<Object>();
		expertise.add("BACDS");
		expertise.add(1234L);
		try (DataManager manager = new DataManager();)
		{
			Entity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.addValues(empExpertiseMSField.getFormCompId(), expertise);
			manager.insert(employeeEntity);
			Assert.fail("CPAException expected");
		}
		catch(CPAException cpaException)
		{
			Assert.assertEquals(CPAException.InternalErrorCode.TEXT_FIELD_INVALID_VALUE, cpaException.getErrorCode());
			Assert.assertEquals("Long",cpaException.getErrorInfo().get("givenType"));
			Assert.assertEquals("String",cpaException.getErrorInfo().get("expectedType"));
		}
	}
	
	/**
	 * Only Date objects are accepted. A date written as text fails by type, whatever its format.
	 */
	@Test
	public void dateFieldInvalidValueTest() {
		try (DataManager manager = new DataManager();)
		{
			Entity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			String invalidDate = "14/04/2022";
			employeeEntity.updateValue(empDOJField.getFormCompId(), invalidDate);
			manager.insert(employeeEntity);
			Assert.fail("CPAException expected");
		}
		catch(CPAException cpaException)
		{
			Assert.assertEquals(CPAException.InternalErrorCode.DATE_FIELD_INVALID_VALUE, cpaException.getErrorCode());
			Assert.assertEquals("String",cpaException.getErrorInfo().get("givenType"));
			Assert.assertEquals("Date",cpaException.getErrorInfo().get("expectedType"));
		}
	}
	
	/**
	 * The parsed value is a valid Date, so the failure must come from the field's allowed-weekday
	 * setting. The error returns that same Date as givenValue.
	 */
	@Test
	public void dateFieldDayOfWeekNotInAllowedListTest() throws ParseException {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
		Date invalidDate = simpleDateFormat.parse("14-10-2022");
		try (DataManager manager = new DataManager();)
		{
			Entity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.updateValue(empDOJField.getFormCompId(), invalidDate);
			manager.insert(employeeEntity);
			Assert.fail("CPAException expected");
		}
		catch(CPAException cpaException)
		{
			Assert.assertEquals(CPAException.InternalErrorCode.DATE_FIELD_VALUE_NOT_IN_ALLOWED_DAY_OF_WEEK, cpaException.getErrorCode());
			Assert.assertEquals(invalidDate,cpaException.getErrorInfo().get("givenValue"));
		}
	}
	
	/**
	 * Time text such as "12:12" is rejected by type; the field expects a Time object.
	 */
	@Test
	public void timeFieldInvalidValueTest() {
		try (DataManager manager = new DataManager();)
		{
			Entity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			String invalidTime = "12:12";
			employeeEntity.updateValue(empShiftTimeField.getFormCompId(), invalidTime);
			manager.insert(employeeEntity);
			Assert.fail("CPAException expected");
		}
		catch(CPAException cpaException)
		{
			Assert.assertEquals(CPAException.InternalErrorCode.TIME_FIELD_INVALID_VALUE, cpaException.getErrorCode());
			Assert.assertEquals("String",cpaException.getErrorInfo().get("givenType"));
			Assert.assertEquals("Time",cpaException.getErrorInfo().get("expectedType"));
		}
	}
	
	/**
	 * 16:30 falls outside the only allowed window, 06:00 to 14:00, which the error info returns as
	 * a JSON array string.
	 */
	@Test
	public void timeFieldValueNotInAllowedDurationTest() throws ParseException {
		Time invalidTime = Time.from(16, 30, 0);
		try (DataManager manager = new DataManager();)
		{
			Entity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.updateValue(empShiftTimeField.getFormCompId(), invalidTime);
			manager.insert(employeeEntity);
			Assert.fail("CPAException expected");
		}
		catch(CPAException cpaException)
		{
			Assert.assertEquals(CPAException.InternalErrorCode.TIME_FIELD_VALUE_NOT_IN_ALLOWED_DURATION, cpaException.getErrorCode());
			Assert.assertEquals(invalidTime,cpaException.getErrorInfo().get("givenValue"));
			Assert.assertEquals("[{\"from\":\"06:00\",\"to\":\"14:00\"}]",cpaException.getErrorInfo().get("allowedDuration"));
		}
	}
	
	/**
	 * The date-time field also reports Date as the expected type, so a String fails here in the
	 * same way as for the date field.
	 */
	@Test
	public void dateTimeFieldInvalidValue() {
		try (DataManager manager = new DataManager();)
		{
			Entity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			String invalidProbationEndsOnValue = "14-10-2022";
			employeeEntity.updateValue(empProbationEndsOnField.getFormCompId(), invalidProbationEndsOnValue);
			manager.insert(employeeEntity);
			Assert.fail("CPAException expected");
		}
		catch(CPAException cpaException)
		{
			Assert.assertEquals(CPAException.InternalErrorCode.DATE_TIME_FIELD_INVALID_VALUE, cpaException.getErrorCode());
			Assert.assertEquals("String",cpaException.getErrorInfo().get("givenType"));
			Assert.assertEquals("Date",cpaException.getErrorInfo().get("expectedType"));
		}
	}
	
	/**
	 * The value is a proper Date with a time, so the failure comes from the weekday rule on the
	 * date-time field.
	 */
	@Test
	public void dateTimeFieldDayOfWeekNotInAllowedListTest() throws ParseException {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		Date invalidDate = simpleDateFormat.parse("15-10-2022 10:00:00");
		try (DataManager manager = new DataManager();)
		{
			Entity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.updateValue(empProbationEndsOnField.getFormCompId(), invalidDate);
			manager.insert(employeeEntity);
			Assert.fail("CPAException expected");
		}
		catch(CPAException cpaException)
		{
			Assert.assertEquals(CPAException.InternalErrorCode.DATE_TIME_FIELD_VALUE_NOT_IN_ALLOWED_DAY_OF_WEEK, cpaException.getErrorCode());
			Assert.assertEquals(invalidDate,cpaException.getErrorInfo().get("givenValue"));
		}
	}
	
	/**
	 * The expected code names the time of day, so this day must pass the weekday check, while
	 * 20:00 falls outside the field's allowed time window.
	 */
	@Test
	public void dateTimeFieldTimeNotInAllowedDuration() throws ParseException {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		Date invalidDate = simpleDateFormat.parse("18-10-2022 20:00:00");
		try (DataManager manager = new DataManager();)
		{
			Entity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.updateValue(empProbationEndsOnField.getFormCompId(), invalidDate);
			manager.insert(employeeEntity);
			Assert.fail("CPAException expected");
		}
		catch(CPAException cpaException)
		{
			Assert.assertEquals(CPAException.InternalErrorCode.DATE_TIME_FIELD_TIME_NOT_WITHIN_THE_ALLOWED_DURATION, cpaException.getErrorCode());
			Assert.assertEquals(invalidDate,cpaException.getErrorInfo().get("givenValue"));
		}
	}
	
	/**
	 * Unlike the other tests, no insert is made: updateValue on a fetched employee must itself
	 * throw when given a String for the user field. If no entity comes back, Assert.fail runs and
	 * the test fails.
	 */
	@Test
	public void userFieldInvalidValueTest() {
		try(DataManager manager = new DataManager();)
		{
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L, 10L},
					BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrApproverSSUserField.getFormCompId()}));
			
			// Fetches employees with ids 1 to 10 sorted ascending, loading only the single user
			// field. Only the first entity is changed.
			FetchSet empFS = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp,5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets);

			Iterator<Optional<Entity>> iteratorToUpdate =empES.getEntities();
			if(iteratorToUpdate.hasNext()) {
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if(optionalEntity.isPresent()) {
					Entity employeeEntityToUpdate = optionalEntity.get();
					employeeEntityToUpdate.updateValue(empCurrApproverSSUserField.getFormCompId(),"SS_REC_ID");
				}
			}
			Assert.fail("CPAException expected");
		}
		catch(CPAException cpaException)
		{
			Assert.assertEquals(CPAException.InternalErrorCode.USER_FIELD_INVALID_VALUE, cpaException.getErrorCode());
			Assert.assertEquals("String",cpaException.getErrorInfo().get("givenType"));
			Assert.assertEquals("Long",cpaException.getErrorInfo().get("expectedType"));
		}
	}
}

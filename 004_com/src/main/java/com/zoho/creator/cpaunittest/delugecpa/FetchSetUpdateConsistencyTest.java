/*
 * Checks that a DataManager FetchSet and a direct RecordSet query still agree on the same employee
 * data after a value is changed through an Entity. The class-level setup resolves form and field
 * handles once. The per-test setup does four things: it wipes five forms, seeds ten employees with
 * their own department, certification, designation, emergency-contact and inline rows, makes each
 * employee its own manager, and opens a transaction. Each test builds one narrow criterion and
 * compares the fetch set with getRecordSet under it. It then updates the first entity of a wider
 * EntitySet so that entity meets the criterion, and compares again. The teardown closes the
 * transaction that the setup opened.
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
import com.zoho.creator.cpa.operator.MultiSelectOperator;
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
 * JUnit 4 builds a new instance of this class for each test method. So the instance lists and maps
 * below start fresh for every test, while the static handles are shared by all tests. initialize
 * must fill those static handles before any per-test setup reads them.
 */
public class FetchSetUpdateConsistencyTest {

	/**
	 * Employee form handles. Each FormField is built from a component id exposed by the test app's
	 * form object. The same handle is used to write values during seeding and to build the
	 * criteria, field sets and updates in the tests.
	 */
	private static DelugeCPATestApp.EmployeeForm employeeForm;
	private static FormField empRecordLinkIdField;
	private static FormField empIdField;
	private static FormField empNameField;
	private static FormField empAddressLine1Field;
	private static FormField empAddressCityField;
	private static FormField empNationalityField;
	private static FormField empWorkLocationField;
	private static FormField empPhoneNoField;
	private static FormField empSalaryField;
	private static FormField empExpertiseMSField;
	private static FormField empDeptSSLookupField;
	private static FormField empCertMSLookupField;
	/**
	 * The inline subform handle addresses the subform field on the employee form. The blood group
	 * handle addresses a field inside the subform itself, so initialize resolves it through the
	 * subform's own ZCForm, not through getId.
	 */
	private static FormField empPersonalDetailsInlineSubformField;
	private static FormField empPersonalDetailsInlineSubFormBloodGroupField;
	private static FormField empDesgBidirectionalLookupField;
	private static FormField empEmergencyContactSubFormField;
	/**
	 * Self lookups point back into the employee form. initializeData fills both with the
	 * employee's own record id after the first persist.
	 */
	private static FormField empCurrManagerSSSelfLookupField;
	private static FormField empPrevManagerMSSelfLookupField;
	/**
	 * User fields take the user ids returned by getUserFieldDetails, not the address strings
	 * themselves.
	 */
	private static FormField empCurrApproverSSUserField;
	private static FormField empPrevApproverMSUserField;
	
	/**
	 * Department handles. The record link id handle drives the delete in initializeData, and its
	 * component id is read back to collect department record ids.
	 */
	private static DelugeCPATestApp.DepartmentForm departmentForm;
	private static FormField deptRecordLinkIdField;
	private static FormField deptIdField;
	private static FormField deptNameField;
	
	/**
	 * Certification and designation handles follow the same pattern: one record link id for
	 * deletes and id reads, plus the two fields the seeding loop writes.
	 */
	private static DelugeCPATestApp.CertificationsForm certificationsForm;
	private static FormField certRecordLinkIdField;
	private static FormField certCourseCodeField;
	private static FormField certNameField;
	
	private static DelugeCPATestApp.DesignationForm designationForm;
	private static FormField desgRecordLinkIdField;
	private static FormField desgIdField;
	private static FormField desgNameField;
	
	/**
	 * Emergency contact handles. Their rows are attached to employees through
	 * empEmergencyContactSubFormField.
	 */
	private static DelugeCPATestApp.EmergencyContactForm emergencyContactForm;
	private static FormField emergencyContactRecordLinkId;
	private static FormField emerContactNameField;
	private static FormField emerContactphoneNumberField;
	
	/**
	 * Metadata objects for the forms, fetched once through CPAImplUtil.MMB. Their form ids are
	 * what every delete, query, Record.getInstance and getFetchSet call in this class takes.
	 */
	private static ZCForm empForm;
	private static ZCForm empPersonalDetailsInlineSubform;
	private static ZCForm deptForm;
	private static ZCForm certForm;
	private static ZCForm desgForm;
	private static ZCForm emerForm;
	
	/**
	 * The order of steps matters. empForm has to be loaded before the last two steps, because the
	 * inline subform ZCForm is reached through empForm.getFormField(...).getRefForm(). The blood
	 * group field can only be resolved from that subform. Both address handles come from
	 * getAddressLine1 and getAddressCity rather than getId, so each addresses one sub-component of
	 * the composite address field.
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
		
		emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
		emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
		emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
		emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());
		
		// getForm's result is cast to ZCForm because getFormId, getFormField and
		// getFormComponentByLabelName are called on these objects later.
		empForm = (ZCForm)CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		deptForm = (ZCForm)CPAImplUtil.MMB.getForm(departmentForm.form.getId());
		certForm = (ZCForm)CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
		desgForm = (ZCForm)CPAImplUtil.MMB.getForm(designationForm.form.getId());
		emerForm = (ZCForm)CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
		
		// The subform link name from the test app is looked up on the employee form, and
		// getRefForm gives the subform's own form. The blood group link name is then looked up
		// inside that form, and its component id becomes the FormField handle.
		empPersonalDetailsInlineSubform = empForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
		empPersonalDetailsInlineSubFormBloodGroupField = FormField.getInstance(empPersonalDetailsInlineSubform.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
	}
	
	/**
	 * The seed lists are read by the seeding loop counter i from 0 to 9, so each must hold at
	 * least ten entries. idsList supplies both the department id and the designation id, so
	 * department i and designation i both get 101+i. For example, i=0 gives department 101
	 * "General" and designation 101 "PAT".
	 */
	List<Long> idsList = new ArrayList<Long>(Arrays.asList(101L,102L,103L,104L,105L,106L,107L,108L,109L,110L));
	List<String> departmentNamesList = new ArrayList<String>(Arrays.asList("General","Marketing","Finance","Operations","Sales","HR","Purchase","Tech","Production","Accounting"));
	/**
	 * Course codes 1001 to 1010 pair by index with the certification names. So the course code of
	 * the certification seeded for employee k is 1000+k.
	 */
	List<Long> courseCodeList = new ArrayList<Long>(Arrays.asList(1001L,1002L,1003L,1004L,1005L,1006L,1007L,1008L,1009L,1010L));
	List<String> certificationNamesList = new ArrayList<String>(Arrays.asList("OCP","PMP","Cloudera","AWS solution Architect","Google Certified Professional Cloud Architect","ITIL Foundation",
																			"Citrix Certified Associate","OCAJP", "Spring Professional Certification", "Project Management Professional"));
	
	/**
	 * bloodGroupList repeats values: "O+" sits at index 0 and index 6, and "B+" at index 4 and
	 * index 9. expertiseList gives four JAVA, three C and three Cobol entries. No entry is "Data
	 * Analytics", which msFieldFetchSetTest relies on.
	 */
	List<String> bloodGroupList = new ArrayList<String>(Arrays.asList("O+","O-","AB+","AB-","B+","B-","O+","A+","A-","B+"));
	List<String> designationNamesList = new ArrayList<String>(Arrays.asList("PAT","PA","Associate","Senior Associate","Manager","Senior Manager","Associate Director","Director","VC","CEO"));
	List<String> expertiseList = new ArrayList<String>(Arrays.asList("JAVA","JAVA","JAVA","JAVA","C","C","C","Cobol","Cobol","Cobol"));
	
	/**
	 * deptIdsList collects department record ids in ascending department-id order during
	 * initializeData. The two maps are keyed by the entries of usersList and stay null until
	 * initializeData fills them. So the tests that read them depend on the setup having run first.
	 */
	List<Long> deptIdsList = new ArrayList<Long>();
	Map<String,Long> ssUsers = null;
	Map<String,Long> msUsers = null;
	/**
	 * Seeding stores the id for usersList.get(0) on every employee. The user-field tests filter on
	 * usersList.get(1), so before their update no seeded row carries that user, provided the two
	 * entries resolve to different ids.
	 */
	List<String> usersList = new ArrayList<String>(Arrays.asList("approver1@corp.example","approver2@corp.example"));
	
	/**
	 * The same helper instance is begun at the end of initializeData and ended in endTransaction.
	 * So the deletes and seeding happen before it is begun, and every entity update a test makes
	 * happens inside it.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();
	
	/**
	 * Rebuilds the fixture before each test. It clears five forms, persists ten employees with
	 * their related rows, links each employee to itself as manager, records department record ids,
	 * and then begins the test transaction. Every read in the setup is a direct RecordSet query,
	 * so it does not depend on DataManager behaving correctly.
	 */
	@Before
	public void initializeData() throws Exception {
		// Each delete uses NOT_EQUAL null on the form's record link id, which selects every row
		// carrying an id. Without this, rows from an earlier test would stay in the forms, and the
		// seeded values that the tests count on would no longer be unique.
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		queryManager.delete(empForm.getFormId(),new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(deptForm.getFormId(),new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(certForm.getFormId(),new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(desgForm.getFormId(),new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(emerForm.getFormId(),new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		
		// These five holders are reassigned on every pass. Each employee therefore links to
		// records built in its own pass, never to records from an earlier employee.
		Record deptRelRecord = null;
		Record certRelRecord = null;
		Record desgRelRecord = null;
		Record subFormRelRecord = null;
		Record inlineSubFormRelRecord = null;
		RecordSet wr = RecordSet.getInstance(empForm.getFormId());
		// Trace for i=3: department 104 "Operations", course 1004 "AWS solution Architect",
		// designation 104 "Senior Associate", employee id 4 named "Person4", salary 22000,
		// expertise JAVA, blood group "AB-" and contact "Contact4".
		for(int i=0;i<10;i++) {
			deptRelRecord = Record.getInstance(deptForm.getFormId());
			deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
			deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
			// Each related record passes through fillRecordStatus for its own form before it is
			// attached to the employee. The inline subform row further down does not use this
			// helper.
			DelugeLayerTestUtil.fillRecordStatus(deptRelRecord, deptForm);
			
			certRelRecord = Record.getInstance(certForm.getFormId());
			certRelRecord.set(certCourseCodeField.getFormCompId(), courseCodeList.get(i));
			certRelRecord.set(certNameField.getFormCompId(), certificationNamesList.get(i));
			DelugeLayerTestUtil.fillRecordStatus(certRelRecord, certForm);
			
			desgRelRecord = Record.getInstance(desgForm.getFormId());
			desgRelRecord.set(desgIdField.getFormCompId(), idsList.get(i));
			desgRelRecord.set(desgNameField.getFormCompId(), designationNamesList.get(i));
			DelugeLayerTestUtil.fillRecordStatus(desgRelRecord, desgForm);
			
			// Employee ids run from 1 to 10 (i+1), and names, address lines and contact names use
			// the same i+1 suffix. No seeded name is "Employee1" and no address line is
			// "AddressLineChange1 1", which the tests below rely on.
			Record baseEmpRecord = Record.getInstance(empForm.getFormId());
			baseEmpRecord.set(empIdField.getFormCompId(), Long.valueOf(i+1));
			baseEmpRecord.set(empNameField.getFormCompId(), "Person"+(i+1));
			baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 "+(i+1));
			baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City "+(i+1));
			baseEmpRecord.set(empNationalityField.getFormCompId(),"Indian");
			baseEmpRecord.set(empWorkLocationField.getFormCompId(),"Chennai");
			baseEmpRecord.set(empPhoneNoField.getFormCompId(),"12345678900");
			// The salary falls by 1000 for each employee: i=0 gives 25000 and i=9 gives 16000. It
			// is stored as a BigDecimal built from the long value.
			long salary = 25000-(i*1000);
			baseEmpRecord.set(empSalaryField.getFormCompId(),new BigDecimal(salary));
			baseEmpRecord.set(empExpertiseMSField.getFormCompId(), expertiseList.get(i));
			// Lookup values are set as whole Record objects rather than ids, so employee k refers
			// to department 100+k, certification course 1000+k and designation 100+k.
			baseEmpRecord.set(empDeptSSLookupField.getFormCompId(),deptRelRecord);
			baseEmpRecord.set(empCertMSLookupField.getFormCompId(),certRelRecord);
			baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);
			
			// getUserFieldDetails is called again on every pass with the same arguments, so the
			// fields keep the maps from the final pass. Both user fields receive the id mapped to
			// usersList.get(0).
			ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(), usersList);
			baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(),ssUsers.get(usersList.get(0)));
			msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(), usersList);
			baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(),msUsers.get(usersList.get(0)));
			
			// The employee's status is filled before the emergency contact and inline subform
			// values are attached further down. The order is kept as written.
			DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord,empForm);
			
			// The emergency contact record gets its own status through fillRecordStatus and is
			// then set as the value of the employee's subform field.
			subFormRelRecord = Record.getInstance(emerForm.getFormId());
			subFormRelRecord.set(emerContactNameField.getFormCompId(),"Contact"+(i+1));
			subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(),"12345678901");
			DelugeLayerTestUtil.fillRecordStatus(subFormRelRecord,emerForm);
			
			baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), subFormRelRecord);
			
			// The inline subform row is built against the subform's own form id. Its status
			// component is found by the label "Record_Status" and set to 0 directly.
			inlineSubFormRelRecord = Record.getInstance(empPersonalDetailsInlineSubform.getFormId());
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(),bloodGroupList.get(i));
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(),Long.valueOf(0L));
			baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), inlineSubFormRelRecord);
			
			// All ten employees go into one RecordSet, so the following persistRecordSet writes
			// them together.
			wr.addRecord(baseEmpRecord);
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
		
		// This second pass reads employees 1 to 10 back from storage, fetching only the id and the
		// two manager fields. It runs after the first persist because it needs the stored rows.
		// Each record's "ID" component is written into both its current and its previous manager
		// fields, so every employee names itself as manager.
		FieldCriteria fieldCriteriaInit = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
		List<FormFieldSet> managerFormFieldSets = new ArrayList<FormFieldSet>();
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));
		
		RecordSet wrsInit = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), managerFormFieldSets, fieldCriteriaInit, null, Range.getInstance(1, 10));
		Iterator<Optional<Record>> initRecIditerator = wrsInit.getRecords();
		while(initRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = initRecIditerator.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				Long empRecordLinkId = (Long)record.getValue(empForm.getFormComponentByLabelName("ID").getFormComponentId());
				record.set(empCurrManagerSSSelfLookupField.getFormCompId(),empRecordLinkId);
				record.set(empPrevManagerMSSelfLookupField.getFormCompId(),empRecordLinkId);
				// updateRecord registers the change on wrsInit. Nothing reaches storage until the
				// persistRecordSet call that follows the loop.
				wrsInit.updateRecord(record);
			}
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrsInit);
		
		// The range 100 to 120 covers the seeded department ids 101 to 110. The ascending sort
		// puts the record id of department 101 first in deptIdsList and that of department 110
		// last.
		FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[]{100L,120L}, BasicFieldOperator.BETWEEN);
		SortField[] sortFieldsDept = new SortField[] {SortField.getInstance(deptIdField, true)};
		List<FormFieldSet> deptFormFieldSets = new ArrayList<FormFieldSet>();
		deptFormFieldSets.add(FormFieldSet.getInstance(new Long[] {deptIdField.getFormCompId()}));
		
		RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept, sortFieldsDept, Range.getInstance(1, 10));
		Iterator<Optional<Record>> deptRecIditerator = wrsDept.getRecords();
		Record record = null;
		while(deptRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = deptRecIditerator.next();
			if(optionalRecord.isPresent()) {
				record = optionalRecord.get();
				// The id is read through departmentForm.deptRecordLinkId.getId(), the same
				// component that deptRecordLinkIdField wraps. The cast to Long assumes the stored
				// value is a Long.
				deptIdsList.add((Long)record.getValue(departmentForm.deptRecordLinkId.getId()));				
			}
		}
		
		// Beginning the transaction last keeps the fixture writes outside the test's transaction.
		delugeTransactionUtil.beginTransaction();
	}
	
	/**
	 * JUnit runs this after every test, including one whose assertion failed, so the transaction
	 * begun in initializeData is always handed back to endTransaction.
	 */
	@After
	public void endTransaction() throws Exception {
		delugeTransactionUtil.endTransaction();
	}
	
	/**
	 * Renames the first employee so that it meets a name condition, and checks that a name-sorted
	 * fetch set and a direct query agree before and after.
	 */
	@Test
	public void singleLineFieldFetchSetTest() throws Exception {
		DataManager manager = null;
		Entity employeeEntity = null;
		EntitySet es = null;
		
		try {
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			// Seeded names are "Person1" to "Person10", so the combined criterion matches no row
			// before the update. The first comparison therefore runs over two reads that hold no
			// seeded employee.
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNameField,"Employee1", BasicFieldOperator.EQUAL));
			SortField[] sortFields = new SortField[] {SortField.getInstance(empNameField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNameField.getFormCompId()}));
			// The fetch set and the direct query get the same criterion and sort. Only the direct
			// query also receives the field set, which limits it to the name field.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			// The third argument to compareFetchSet is false here and in
			// checkSortOrderOnUpdateInES; every other test passes true.
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
			
			// The entity set is opened on the id range alone. So it still yields employees even
			// though nothing yet meets the name condition, and its first entity can be moved into
			// that condition.
			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
			es = manager.getEntitySet(fsForES, formFieldSets);
			Iterator<Optional<Entity>> iterator = es.getEntities();
			
			// Only the first entity is touched, through an if rather than a loop. If the set is
			// empty, or the Optional is empty, nothing is updated and the second comparison still
			// runs.
			if(iterator.hasNext()) {
				Optional<Entity> optionalEntity = iterator.next();
				if(optionalEntity.isPresent()) {
					employeeEntity = optionalEntity.get();
					employeeEntity.updateValue(empNameField.getFormCompId(),"Employee1");
				}
			}
			// A new FetchSet and a new RecordSet are read after the update. The earlier fs and wrs
			// hold the state from before the change.
			FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, false));
			
			// This line is reached only after both assertions pass, so a failed test leaves
			// IS_COMMITTABLE as it was when endTransaction runs.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(employeeEntity != null) {
				employeeEntity.close();
			}
			if(es != null) {
				es.close();
			}
			if(manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Moves the first employee's single-user approver from the first address's id to the second,
	 * then compares the fetch set and the direct query under an EQUAL filter on that user.
	 */
	@Test
	public void ssUsersFieldFetchSetTest() throws Exception {
		DataManager manager = null;
		Entity employeeEntity = null;
		EntitySet es = null;
		
		try {
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			// Every seeded employee holds the id of usersList.get(0). So EQUAL on the id of
			// usersList.get(1) matches nothing before the update, as long as the two ids differ.
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empCurrApproverSSUserField,ssUsers.get(usersList.get(1)), BasicFieldOperator.EQUAL));
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrApproverSSUserField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			
			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
			es = manager.getEntitySet(fsForES, formFieldSets);
			Iterator<Optional<Entity>> iterator = es.getEntities();
			
			if(iterator.hasNext()) {
				Optional<Entity> optionalEntity = iterator.next();
				if(optionalEntity.isPresent()) {
					employeeEntity = optionalEntity.get();
					// The value written is the same id the criterion compares against, so after
					// this update the first entity meets the user condition.
					employeeEntity.updateValue(empCurrApproverSSUserField.getFormCompId(),ssUsers.get(usersList.get(1)));
				}
			}
			FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(employeeEntity != null) {
				employeeEntity.close();
			}
			if(es != null) {
				es.close();
			}
			if(manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Adds the second user to the first employee's multi-user approver field and compares results
	 * under HAS for that user, before and after.
	 */
	@Test
	public void msUsersFieldFetchSetTest() throws Exception {
		DataManager manager = null;
		Entity employeeEntity = null;
		EntitySet es = null;
		
		try {
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			// HAS asks whether the field's list contains the given id. Seeded rows hold only the
			// first user's id, so no row qualifies beforehand if the ids differ.
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empPrevApproverMSUserField,msUsers.get(usersList.get(1)), MultiSelectOperator.HAS));
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevApproverMSUserField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			
			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
			es = manager.getEntitySet(fsForES, formFieldSets);
			Iterator<Optional<Entity>> iterator = es.getEntities();
			// The new value lists both user ids, first user then second. So the first employee
			// keeps its seeded approver and also gains the one the criterion looks for.
			List<Long> usersToUpdate = new ArrayList<Long>();
			usersToUpdate.add(msUsers.get(usersList.get(0)));
			usersToUpdate.add(msUsers.get(usersList.get(1)));
			
			if(iterator.hasNext()) {
				Optional<Entity> optionalEntity = iterator.next();
				if(optionalEntity.isPresent()) {
					employeeEntity = optionalEntity.get();
					employeeEntity.updateValue(empPrevApproverMSUserField.getFormCompId(),usersToUpdate);
				}
			}
			FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(employeeEntity != null) {
				employeeEntity.close();
			}
			if(es != null) {
				es.close();
			}
			if(manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Writes a two-item list into the first employee's multi-select expertise field and compares
	 * results under HAS_ALL, before and after.
	 */
	@Test
	public void msFieldFetchSetTest() throws Exception {
		DataManager manager = null;
		Entity employeeEntity = null;
		EntitySet es = null;
		try {
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			// The same expertise list instance serves as the criterion value and, further down, as
			// the update value. So the criterion and the update always name the same pair.
			List<String> expertise = new ArrayList<String>();
			expertise.add("C");
			expertise.add("Data Analytics");
			// HAS_ALL needs both "C" and "Data Analytics" in a row's list. Employees 5 to 7 were
			// seeded with only "C", and no seeded row has "Data Analytics", so nothing matches
			// before the update.
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empExpertiseMSField, expertise, MultiSelectOperator.HAS_ALL));
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			
			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
			es = manager.getEntitySet(fsForES, formFieldSets);
			Iterator<Optional<Entity>> iterator = es.getEntities();
			
			if(iterator.hasNext()) {
				Optional<Entity> optionalEntity = iterator.next();
				if(optionalEntity.isPresent()) {
					employeeEntity = optionalEntity.get();
					employeeEntity.updateValue(empExpertiseMSField.getFormCompId(),expertise);
				}
			}
			FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(employeeEntity != null) {
				employeeEntity.close();
			}
			if(es != null) {
				es.close();
			}
			if(manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Points the first employee's single-select department lookup at one chosen department record,
	 * then compares results filtered by that record id.
	 */
	@Test
	public void sslookupFetchSetTest() throws Exception {
		DataManager manager = null;
		Entity employeeEntity = null;
		EntitySet es = null;
		
		try {
			manager = new DataManager();
			// No sort is given for the department read. So the record at index 4 is the fifth row
			// in whatever order the query returns, not necessarily department 105.
			FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[]{101L,110L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsDept = null;
			List<FormFieldSet> formFieldSetsDept = new ArrayList<FormFieldSet>();
			formFieldSetsDept.add(FormFieldSet.getInstance(new Long[] {departmentForm.deptId.getId()}));
			RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), formFieldSetsDept, fieldCriteriaDept, sortFieldsDept, Range.getInstance(1, 10));
			Iterator<Optional<Record>> deptIditerator = wrsDept.getRecords();
			Record record = null;
			List<Long> deptRecordIds = new ArrayList<Long>();
			while(deptIditerator.hasNext()) {
				Optional<Record> optionalRecord = deptIditerator.next();
				if(optionalRecord.isPresent()) {
					record = optionalRecord.get();
					deptRecordIds.add((Long)record.getValue(departmentForm.deptRecordLinkId.getId()));
				}
			}
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			// IN with a one-element array selects employees whose department lookup holds that
			// record id. Each department was seeded for exactly one employee, so at most one
			// seeded employee matches beforehand.
			fieldCriteriaEmp = fieldCriteriaEmp.and(new FieldCriteria(empDeptSSLookupField,new Long[]{deptRecordIds.get(4)}, BasicFieldOperator.IN));
			SortField[] sortFieldsEmp = null;
			List<FormFieldSet> formFieldSetsEmp = new ArrayList<FormFieldSet>();
			formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true));
			
			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
			es = manager.getEntitySet(fsForES, formFieldSetsEmp);
			Iterator<Optional<Entity>> iterator = es.getEntities();
			
			if(iterator.hasNext()) {
				Optional<Entity> optionalEntity = iterator.next();
				if(optionalEntity.isPresent()) {
					employeeEntity = optionalEntity.get();
					// The first entity is set to the same record id the criterion uses. If it was
					// not already that department's employee, a second row now matches.
					employeeEntity.updateValue(empDeptSSLookupField.getFormCompId(),deptRecordIds.get(4));
				}
			}
			FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(employeeEntity != null) {
				employeeEntity.close();
			}
			if(es != null) {
				es.close();
			}
			if(manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Renames the department that the first employee points to, through the employee's related
	 * entity, and filters employees by their department's id across the lookup.
	 */
	@Test
	public void sslookupRelFetchSetTest() throws Exception {
		DataManager manager = null;
		Entity employeeEntity = null;
		EntitySet es = null;
		Entity relDeptEntity = null;
		try {
			manager = new DataManager();
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			// The FormField is built from a RelationshipPath through the department lookup and the
			// department id field. So the condition tests the linked department's id rather than a
			// field on the employee. Seeded departments are 101 to 110, so 111 matches nothing
			// before the update.
			fieldCriteriaEmp = fieldCriteriaEmp.and(new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), deptIdField.getFormCompId()),111L, BasicFieldOperator.EQUAL));
			SortField[] sortFieldsEmp = null;
			List<FormFieldSet> formFieldSetsEmp = new ArrayList<FormFieldSet>();
			// The field set uses the same path, so the direct query returns the department id
			// reached through each employee's lookup.
			formFieldSetsEmp.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), new Long[] {deptIdField.getFormCompId()}));
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true));
			
			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
			es = manager.getEntitySet(fsForES, formFieldSetsEmp);
			Iterator<Optional<Entity>> iterator = es.getEntities();
			
			if(iterator.hasNext()) {
				Optional<Entity> optionalEntity = iterator.next();
				if(optionalEntity.isPresent()) {
					employeeEntity = optionalEntity.get();
					// getRelatedEntity gives the department entity behind the first employee's
					// lookup. updateValue on it changes that department record, and the employee
					// itself keeps pointing at the same record.
					relDeptEntity = employeeEntity.getRelatedEntity(empDeptSSLookupField.getFormCompId());
					relDeptEntity.updateValue(deptIdField.getFormCompId(),111L);
				}
			}
			FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			// The related entity is opened last, so it is closed first, ahead of the employee
			// entity that produced it.
			if(relDeptEntity != null) {
				relDeptEntity.close();
			}
			if(employeeEntity != null) {
				employeeEntity.close();
			}
			if(es != null) {
				es.close();
			}
			if(manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Points the first employee's single-select self lookup for current manager at a chosen
	 * employee record, then compares results filtered by that record id.
	 */
	@Test
	public void ssSelflookupFetchSetTest() throws Exception {
		DataManager manager = null;
		Entity employeeEntity = null;
		EntitySet es = null;
		
		try {
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// This read uses employeeForm.empId.getId() directly, with no sort. So the order of
			// empRecordIds, and which employee sits at index 4, follows whatever order the query
			// returns.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {employeeForm.empId.getId()}));
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Iterator<Optional<Record>> empIditerator = wrs.getRecords();
			Record record = null;
			List<Long> empRecordIds = new ArrayList<Long>();
			while(empIditerator.hasNext()) {
				Optional<Record> optionalRecord = empIditerator.next();
				if(optionalRecord.isPresent()) {
					record = optionalRecord.get();
					// The employee record link id read here is the same value initializeData wrote
					// into each employee's manager fields.
					empRecordIds.add((Long)record.getValue(employeeForm.empRecordLinkId.getId()));
				}
			}
			
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			// Every employee was seeded as its own manager, so IN with empRecordIds.get(4) matches
			// exactly that employee before the update.
			fieldCriteriaEmp = fieldCriteriaEmp.and(new FieldCriteria(empCurrManagerSSSelfLookupField,new Long[]{empRecordIds.get(4)}, BasicFieldOperator.IN));
			SortField[] sortFieldsEmp = null;
			List<FormFieldSet> formFieldSetsEmp = new ArrayList<FormFieldSet>();
			formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true));
			
			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
			es = manager.getEntitySet(fsForES, formFieldSetsEmp);
			Iterator<Optional<Entity>> iterator = es.getEntities();
			
			if(iterator.hasNext()) {
				Optional<Entity> optionalEntity = iterator.next();
				if(optionalEntity.isPresent()) {
					employeeEntity = optionalEntity.get();
					// After this update the first entity also names that employee as manager. Two
					// rows then match, unless the first entity is that same employee.
					employeeEntity.updateValue(empCurrManagerSSSelfLookupField.getFormCompId(),empRecordIds.get(4));
				}
			}
			FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(employeeEntity != null) {
				employeeEntity.close();
			}
			if(es != null) {
				es.close();
			}
			if(manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Changes the employee id of the first employee's current manager, through the related entity,
	 * and filters by the manager's id across the self lookup.
	 */
	@Test
	public void ssSelfLookupRelFetchSetTest() throws Exception {
		DataManager manager = null;
		Entity employeeEntity = null;
		EntitySet es = null;
		Entity relEmpEntity = null;
		try {
			manager = new DataManager();
			// The upper bound of 20 keeps an employee whose id is raised to 11 inside the range.
			// Seeded ids are 1 to 10, so a manager id of 11 matches nothing beforehand.
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L,20L}, BasicFieldOperator.BETWEEN);
			fieldCriteriaEmp = fieldCriteriaEmp.and(new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()),11L, BasicFieldOperator.EQUAL));
			SortField[] sortFieldsEmp = null;
			List<FormFieldSet> formFieldSetsEmp = new ArrayList<FormFieldSet>();
			formFieldSetsEmp.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}), new Long[] {empIdField.getFormCompId()}));
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true));
			
			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[]{1L,20L}, BasicFieldOperator.BETWEEN);
			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
			es = manager.getEntitySet(fsForES, formFieldSetsEmp);
			Iterator<Optional<Entity>> iterator = es.getEntities();
			
			if(iterator.hasNext()) {
				Optional<Entity> optionalEntity = iterator.next();
				if(optionalEntity.isPresent()) {
					employeeEntity = optionalEntity.get();
					// The seeded current manager of each employee is the employee itself. So the
					// related entity here stands for the first employee's own record, and setting
					// its id to 11 moves that same employee's id to 11.
					relEmpEntity = employeeEntity.getRelatedEntity(empCurrManagerSSSelfLookupField.getFormCompId());
					relEmpEntity.updateValue(empIdField.getFormCompId(),11L);
				}
			}
			FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(relEmpEntity != null) {
				relEmpEntity.close();
			}
			if(employeeEntity != null) {
				employeeEntity.close();
			}
			if(es != null) {
				es.close();
			}
			if(manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Gives the first employee two certifications in its multi-select lookup and compares results
	 * under HAS_ALL for those two certification records.
	 */
	@Test
	public void msLookupFetchSetTest() throws Exception {
		DataManager manager = null;
		Entity employeeEntity = null;
		EntitySet es = null;
		
		try {
			manager = new DataManager();
			// The certification read covers course codes 1001 to 1010 with no sort. So indexes 0
			// and 1 of certRecordIds are the first two rows returned, in whatever order the query
			// produces.
			FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[]{1001L,1010L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsCert = null;
			List<FormFieldSet> formFieldSetsCert = new ArrayList<FormFieldSet>();
			formFieldSetsCert.add(FormFieldSet.getInstance(new Long[] {certificationsForm.certCourseCode.getId()}));
			RecordSet wrsCert = DelugeLayerTestUtil.getRecordSet(certForm.getFormId(), formFieldSetsCert, fieldCriteriaCert, sortFieldsCert, Range.getInstance(1, 10));
			Iterator<Optional<Record>> courseCodeiterator = wrsCert.getRecords();
			Record record = null;
			List<Long> certRecordIds = new ArrayList<Long>();
			while(courseCodeiterator.hasNext()) {
				Optional<Record> optionalRecord = courseCodeiterator.next();
				if(optionalRecord.isPresent()) {
					record = optionalRecord.get();
					certRecordIds.add((Long)record.getValue(certificationsForm.certRecordLinkId.getId()));
				}
			}
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			// Each employee was seeded with only the certification from its own pass, so no row
			// holds both chosen records before the update.
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField,new ArrayList<Long>(Arrays.asList(certRecordIds.get(0),certRecordIds.get(1))), MultiSelectOperator.HAS_ALL));
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empCertMSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			
			// This list repeats the two ids given to HAS_ALL, so after the update the first
			// employee holds exactly the pair the criterion asks for.
			List<Long> certifications = new ArrayList<Long>();
			certifications.add(certRecordIds.get(0));
			certifications.add(certRecordIds.get(1));
			
			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
			es = manager.getEntitySet(fsForES, formFieldSets);
			Iterator<Optional<Entity>> iterator = es.getEntities();
			
			if(iterator.hasNext()) {
				Optional<Entity> optionalEntity = iterator.next();
				if(optionalEntity.isPresent()) {
					employeeEntity = optionalEntity.get();
					employeeEntity.updateValue(empCertMSLookupField.getFormCompId(),certifications);
				}
			}
			FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(employeeEntity != null) {
				employeeEntity.close();
			}
			if(es != null) {
				es.close();
			}
			if(manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Renames a certification linked to the first employee, through its related entity, and
	 * filters employees by certification name across the multi-select lookup.
	 */
	@Test
	public void mslookupRelFetchSetTest() throws Exception {
		DataManager manager = null;
		Entity employeeEntity = null;
		EntitySet es = null;
		Entity relCertEntity = null;
		try {
			manager = new DataManager();
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			// HAS on a path through the multi-select lookup tests whether any linked certification
			// has the name. "OCE" is not among the seeded names, so nothing matches before the
			// update.
			fieldCriteriaEmp = fieldCriteriaEmp.and(new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empCertMSLookupField.getFormCompId()}), certNameField.getFormCompId()), "OCE", MultiSelectOperator.HAS));
			SortField[] sortFieldsEmp = null;
			List<FormFieldSet> formFieldSetsEmp = new ArrayList<FormFieldSet>();
			formFieldSetsEmp.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empCertMSLookupField.getFormCompId()}), new Long[] {certNameField.getFormCompId()}));
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true));
			
			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
			es = manager.getEntitySet(fsForES, formFieldSetsEmp);
			Iterator<Optional<Entity>> iterator = es.getEntities();
			
			if(iterator.hasNext()) {
				Optional<Entity> optionalEntity = iterator.next();
				if(optionalEntity.isPresent()) {
					employeeEntity = optionalEntity.get();
					// getRelatedEntity is called on the multi-select certification field, and the
					// returned entity's name is set to "OCE". Each employee was seeded with a
					// single certification.
					relCertEntity = employeeEntity.getRelatedEntity(empCertMSLookupField.getFormCompId());
					relCertEntity.updateValue(certNameField.getFormCompId(),"OCE");
				}
			}
			FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(relCertEntity != null) {
				relCertEntity.close();
			}
			if(employeeEntity != null) {
				employeeEntity.close();
			}
			if(es != null) {
				es.close();
			}
			if(manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Sets two previous managers on the first employee's multi-select self lookup and compares
	 * results under HAS_ALL for those two employee records.
	 */
	@Test
	public void msSelfLookupFetchSetTest() throws Exception {
		DataManager manager = null;
		Entity employeeEntity = null;
		EntitySet es = null;
		
		try {
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// As in ssSelflookupFetchSetTest, the employee record ids are read without a sort, so
			// indexes 0 and 1 are the first two rows returned.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {employeeForm.empId.getId()}));
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Iterator<Optional<Record>> empIditerator = wrs.getRecords();
			Record record = null;
			List<Long> empRecordIds = new ArrayList<Long>();
			while(empIditerator.hasNext()) {
				Optional<Record> optionalRecord = empIditerator.next();
				if(optionalRecord.isPresent()) {
					record = optionalRecord.get();
					empRecordIds.add((Long)record.getValue(employeeForm.empRecordLinkId.getId()));
				}
			}
			
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			// Each employee was seeded with only itself as previous manager. So no row holds both
			// chosen employee record ids before the update.
			fieldCriteriaEmp = fieldCriteriaEmp.and(new FieldCriteria(empPrevManagerMSSelfLookupField,new ArrayList<Long>(Arrays.asList(empRecordIds.get(0),empRecordIds.get(1))), MultiSelectOperator.HAS_ALL));
			SortField[] sortFieldsEmp = null;
			List<FormFieldSet> formFieldSetsEmp = new ArrayList<FormFieldSet>();
			formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrsEmp, true));
			// The update list repeats the two ids that HAS_ALL asks for.
			List<Long> prevManagers = new ArrayList<Long>();
			prevManagers.add(empRecordIds.get(0));
			prevManagers.add(empRecordIds.get(1));
			
			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
			es = manager.getEntitySet(fsForES, formFieldSets);
			Iterator<Optional<Entity>> iterator = es.getEntities();
			
			if(iterator.hasNext()) {
				Optional<Entity> optionalEntity = iterator.next();
				if(optionalEntity.isPresent()) {
					employeeEntity = optionalEntity.get();
					employeeEntity.updateValue(empPrevManagerMSSelfLookupField.getFormCompId(),prevManagers);
				}
			}
			FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(employeeEntity != null) {
				employeeEntity.close();
			}
			if(es != null) {
				es.close();
			}
			if(manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Changes the employee id of a previous manager of the first employee, through the related
	 * entity, and filters by previous-manager id across the multi-select self lookup.
	 */
	@Test
	public void msSelfLookupRelFetchSetTest() throws Exception {
		DataManager manager = null;
		Entity employeeEntity = null;
		EntitySet es = null;
		Entity relEmpEntity = null;
		try {
			manager = new DataManager();
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L,20L}, BasicFieldOperator.BETWEEN);
			// HAS 11 on the previous manager's id matches nothing at first, because seeded ids
			// stop at 10. The range runs to 20, so a row whose id becomes 11 is still read.
			fieldCriteriaEmp = fieldCriteriaEmp.and(new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()),11L, MultiSelectOperator.HAS));
			SortField[] sortFieldsEmp = null;
			List<FormFieldSet> formFieldSetsEmp = new ArrayList<FormFieldSet>();
			formFieldSetsEmp.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}), new Long[] {empIdField.getFormCompId()}));
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true));
			
			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[]{1L,20L}, BasicFieldOperator.BETWEEN);
			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
			es = manager.getEntitySet(fsForES, formFieldSetsEmp);
			Iterator<Optional<Entity>> iterator = es.getEntities();
			
			if(iterator.hasNext()) {
				Optional<Entity> optionalEntity = iterator.next();
				if(optionalEntity.isPresent()) {
					employeeEntity = optionalEntity.get();
					// Each employee was seeded with itself as its only previous manager. So the
					// related entity reached here stands for the first employee's own record, and
					// setting its id to 11 changes that employee's id.
					relEmpEntity = employeeEntity.getRelatedEntity(empPrevManagerMSSelfLookupField.getFormCompId());
					relEmpEntity.updateValue(empIdField.getFormCompId(),11L);
				}
			}
			FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(relEmpEntity != null) {
				relEmpEntity.close();
			}
			if(employeeEntity != null) {
				employeeEntity.close();
			}
			if(es != null) {
				es.close();
			}
			if(manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Moves the first employee's bidirectional designation lookup from one designation record to
	 * another and compares results filtered on the first designation record.
	 */
	@Test
	public void bidirectionallookupFetchSetTest() throws Exception {
		DataManager manager = null;
		Entity employeeEntity = null;
		EntitySet es = null;
		
		try {
			manager = new DataManager();
			FieldCriteria fieldCriteriaDesg = new FieldCriteria(desgIdField, new Long[]{101L,110L}, BasicFieldOperator.BETWEEN);
			// Sorting ascending by designation id makes desgRecordIds.get(0) the record for
			// designation 101, seeded on employee 1. desgRecordIds.get(1) is designation 102,
			// seeded on employee 2.
			SortField[] sortFieldsDesg = new SortField[] {SortField.getInstance(desgIdField, true)};
			List<FormFieldSet> formFieldSetsDesg = new ArrayList<FormFieldSet>();
			formFieldSetsDesg.add(FormFieldSet.getInstance(new Long[] {desgIdField.getFormCompId()}));
			RecordSet wrsDesg = DelugeLayerTestUtil.getRecordSet(desgForm.getFormId(), formFieldSetsDesg, fieldCriteriaDesg, sortFieldsDesg, Range.getInstance(1, 10));
			Iterator<Optional<Record>> desgIterator = wrsDesg.getRecords();
			Record record = null;
			List<Long> desgRecordIds = new ArrayList<Long>();
			while(desgIterator.hasNext()) {
				Optional<Record> optionalRecord = desgIterator.next();
				if(optionalRecord.isPresent()) {
					record = optionalRecord.get();
					desgRecordIds.add((Long)record.getValue(designationForm.desgRecordLinkId.getId()));
				}
			}
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			// Before the update, only employee 1 points at designation 101, so the IN filter
			// matches that one employee.
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empDesgBidirectionalLookupField,new Long[]{desgRecordIds.get(0)}, BasicFieldOperator.IN));
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			
			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
			es = manager.getEntitySet(fsForES, formFieldSets);
			Iterator<Optional<Entity>> iterator = es.getEntities();
			
			if(iterator.hasNext()) {
				Optional<Entity> optionalEntity = iterator.next();
				if(optionalEntity.isPresent()) {
					employeeEntity = optionalEntity.get();
					// The new value is designation 102, not the filtered 101. If the first entity
					// is employee 1, it leaves the filtered result, and the second comparison
					// checks that both reads lose it.
					employeeEntity.updateValue(empDesgBidirectionalLookupField.getFormCompId(),desgRecordIds.get(1));
				}
			}
			FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(employeeEntity != null) {
				employeeEntity.close();
			}
			if(es != null) {
				es.close();
			}
			if(manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Renames the designation behind the first employee's bidirectional lookup, through the
	 * related entity, and filters employees by designation name across the lookup.
	 */
	@Test
	public void bidirectionalLookupRelFetchSetTest() throws Exception {
		DataManager manager = null;
		Entity employeeEntity = null;
		EntitySet es = null;
		Entity relDesgEntity = null;
		try {
			manager = new DataManager();
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			// "Admin" is not among the seeded designation names, so EQUAL on the name reached
			// through the lookup matches nothing before the update.
			fieldCriteriaEmp = fieldCriteriaEmp.and(new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), desgNameField.getFormCompId()),"Admin", BasicFieldOperator.EQUAL));
			SortField[] sortFieldsEmp = null;
			List<FormFieldSet> formFieldSetsEmp = new ArrayList<FormFieldSet>();
			formFieldSetsEmp.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), new Long[] {desgNameField.getFormCompId()}));
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true));
			
			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
			es = manager.getEntitySet(fsForES, formFieldSetsEmp);
			Iterator<Optional<Entity>> iterator = es.getEntities();
			
			if(iterator.hasNext()) {
				Optional<Entity> optionalEntity = iterator.next();
				if(optionalEntity.isPresent()) {
					employeeEntity = optionalEntity.get();
					relDesgEntity = employeeEntity.getRelatedEntity(empDesgBidirectionalLookupField.getFormCompId());
					relDesgEntity.updateValue(desgNameField.getFormCompId(),"Admin");
				}
			}
			FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(relDesgEntity != null) {
				relDesgEntity.close();
			}
			if(employeeEntity != null) {
				employeeEntity.close();
			}
			if(es != null) {
				es.close();
			}
			if(manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Changes one sub-component of the composite address field on the first employee and compares
	 * results filtered on that sub-component.
	 */
	@Test
	public void compositeFieldFetchSetTest() throws Exception {
		DataManager manager = null;
		Entity employeeEntity = null;
		EntitySet es = null;
		try {
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			// IN is given a one-element string array. Seeded address lines are "AddressLine1 1" to
			// "AddressLine1 10", so "AddressLineChange1 1" matches no row before the update.
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empAddressLine1Field, new String[]{"AddressLineChange1 1"}, BasicFieldOperator.IN));
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
			SortField[] sortFields = null;
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			
			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
			es = manager.getEntitySet(fsForES, formFieldSets);
			Iterator<Optional<Entity>> iterator = es.getEntities();
			
			if(iterator.hasNext()) {
				Optional<Entity> optionalEntity = iterator.next();
				if(optionalEntity.isPresent()) {
					employeeEntity = optionalEntity.get();
					employeeEntity.updateValue(empAddressLine1Field.getFormCompId(),"AddressLineChange1 1");
				}
			}
			FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(employeeEntity != null) {
				employeeEntity.close();
			}
			if(es != null) {
				es.close();
			}
			if(manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Changes the first employee's single-select nationality and compares results filtered on the
	 * new value.
	 */
	@Test
	public void userdefinedSSFieldFetchSetTest() throws Exception {
		DataManager manager = null;
		Entity employeeEntity = null;
		EntitySet es = null;
		try {
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			// Every seeded employee has nationality "Indian", so IN {"NRI"} matches nothing until
			// the first entity is updated.
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, new String[]{"NRI"}, BasicFieldOperator.IN));
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			
			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
			es = manager.getEntitySet(fsForES, formFieldSets);
			Iterator<Optional<Entity>> iterator = es.getEntities();
			
			if(iterator.hasNext()) {
				Optional<Entity> optionalEntity = iterator.next();
				if(optionalEntity.isPresent()) {
					employeeEntity = optionalEntity.get();
					employeeEntity.updateValue(empNationalityField.getFormCompId(),"NRI");
				}
			}
			FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(employeeEntity != null) {
				employeeEntity.close();
			}
			if(es != null) {
				es.close();
			}
			if(manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Points the first employee's emergency contact subform at one chosen contact record and
	 * compares results filtered by that record id.
	 */
	@Test
	public void subformFetchSetTest() throws Exception {
		DataManager manager = null;
		Entity employeeEntity = null;
		EntitySet es = null;
		
		try {
			manager = new DataManager();
			// NOT_EQUAL null on the contact name selects every contact that has a name, which
			// includes all ten seeded ones. With no sort, index 4 is the fifth row returned.
			FieldCriteria fieldCriteriaEmer = new FieldCriteria(emerContactNameField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFieldsEmer = null;
			List<FormFieldSet> formFieldSetsEmer = new ArrayList<FormFieldSet>();
			formFieldSetsEmer.add(FormFieldSet.getInstance(new Long[] {emerContactNameField.getFormCompId()}));
			RecordSet wrsEmer = DelugeLayerTestUtil.getRecordSet(emerForm.getFormId(), formFieldSetsEmer, fieldCriteriaEmer, sortFieldsEmer, Range.getInstance(1, 10));
			Iterator<Optional<Record>> emerIditerator = wrsEmer.getRecords();
			Record record = null;
			List<Long> emerRecordIds = new ArrayList<Long>();
			while(emerIditerator.hasNext()) {
				Optional<Record> optionalRecord = emerIditerator.next();
				if(optionalRecord.isPresent()) {
					record = optionalRecord.get();
					emerRecordIds.add((Long)record.getValue(emergencyContactForm.emerContactRecordLinkId.getId()));
				}
			}
			
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			// HAS tests whether the subform's list holds the chosen contact id. Each contact was
			// seeded under exactly one employee, so that employee matches before the update.
			fieldCriteriaEmp = fieldCriteriaEmp.and(new FieldCriteria(empEmergencyContactSubFormField,emerRecordIds.get(4), MultiSelectOperator.HAS));
			SortField[] sortFieldsEmp = null;
			List<FormFieldSet> formFieldSetsEmp = new ArrayList<FormFieldSet>();
			formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}));
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true));
			
			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
			es = manager.getEntitySet(fsForES, formFieldSetsEmp);
			Iterator<Optional<Entity>> iterator = es.getEntities();
			// The subform value is written as a list holding the one contact id, the same id the
			// criterion uses.
			List<Long> emergencyRecordIDList = new ArrayList<Long>();
			emergencyRecordIDList.add(emerRecordIds.get(4));
			
			if(iterator.hasNext()) {
				Optional<Entity> optionalEntity = iterator.next();
				if(optionalEntity.isPresent()) {
					employeeEntity = optionalEntity.get();
					employeeEntity.updateValue(empEmergencyContactSubFormField.getFormCompId(),emergencyRecordIDList);
				}
			}
			FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(employeeEntity != null) {
				employeeEntity.close();
			}
			if(es != null) {
				es.close();
			}
			if(manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Renames an emergency contact of the first employee, through its related entity, and filters
	 * employees by contact name across the subform.
	 */
	@Test
	public void subformRelFetchSetTest() throws Exception {
		DataManager manager = null;
		Entity employeeEntity = null;
		EntitySet es = null;
		Entity relDesgEntity = null;
		
		try {
			manager = new DataManager();
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			// Seeded contact names run from "Contact1" to "Contact10", so HAS "Contact11" through
			// the subform path matches nothing beforehand.
			fieldCriteriaEmp = fieldCriteriaEmp.and(new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}), emerContactNameField.getFormCompId()),"Contact11", MultiSelectOperator.HAS));
			SortField[] sortFieldsEmp = null;
			List<FormFieldSet> formFieldSetsEmp = new ArrayList<FormFieldSet>();
			formFieldSetsEmp.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}), new Long[] {emerContactNameField.getFormCompId()}));
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true));
			
			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
			es = manager.getEntitySet(fsForES, formFieldSetsEmp);
			Iterator<Optional<Entity>> iterator = es.getEntities();
			
			if(iterator.hasNext()) {
				Optional<Entity> optionalEntity = iterator.next();
				if(optionalEntity.isPresent()) {
					employeeEntity = optionalEntity.get();
					// relDesgEntity here holds the entity behind the emergency contact subform
					// field, and its contact name is the value changed.
					relDesgEntity = employeeEntity.getRelatedEntity(empEmergencyContactSubFormField.getFormCompId());
					relDesgEntity.updateValue(emerContactNameField.getFormCompId(),"Contact11");
				}
			}
			FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);	
		} finally {
			if(relDesgEntity != null) {
				relDesgEntity.close();
			}
			if(employeeEntity != null) {
				employeeEntity.close();
			}
			if(es != null) {
				es.close();
			}
			if(manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Points the first employee's inline subform at one chosen inline row and compares results
	 * filtered by that row's id.
	 */
	@Test
	public void inlineSubformFetchSetTest() throws Exception {
		DataManager manager = null;
		Entity employeeEntity = null;
		EntitySet es = null;
		
		try {
			manager = new DataManager();
			// IN over the whole blood group list selects every seeded inline row, because each row
			// took its value from that list. With no sort, index 4 is the fifth row returned.
			FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
			SortField[] inlineSubformSortFields = null;
			List<FormFieldSet> inlineSubformFieldSets = new ArrayList<FormFieldSet>();
			inlineSubformFieldSets.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId()}));
			RecordSet wrsInline = DelugeLayerTestUtil.getRecordSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldSets, inlineSubformFieldCriteria, inlineSubformSortFields, Range.getInstance(1, 10));
			Iterator<Optional<Record>> emerIditerator = wrsInline.getRecords();
			Record record = null;
			List<Long> inlineRecordIds = new ArrayList<Long>();
			while(emerIditerator.hasNext()) {
				Optional<Record> optionalRecord = emerIditerator.next();
				if(optionalRecord.isPresent()) {
					record = optionalRecord.get();
					// The inline row id is read through employeeForm.inlineRecordLinkId rather
					// than a handle built in initialize.
					inlineRecordIds.add((Long)record.getValue(employeeForm.inlineRecordLinkId.getId()));
				}
			}
			
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			// Each inline row was seeded under exactly one employee, so HAS with the chosen id
			// matches that employee before the update.
			fieldCriteriaEmp = fieldCriteriaEmp.and(new FieldCriteria(empPersonalDetailsInlineSubformField,inlineRecordIds.get(4), MultiSelectOperator.HAS));
			SortField[] sortFieldsEmp = null;
			List<FormFieldSet> formFieldSetsEmp = new ArrayList<FormFieldSet>();
			formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}));
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true));
			
			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
			es = manager.getEntitySet(fsForES, formFieldSetsEmp);
			Iterator<Optional<Entity>> iterator = es.getEntities();
			// The subform value is written as a list holding the single chosen inline row id.
			List<Long> inLineRecordIDList = new ArrayList<Long>();
			inLineRecordIDList.add(inlineRecordIds.get(4));
			
			if(iterator.hasNext()) {
				Optional<Entity> optionalEntity = iterator.next();
				if(optionalEntity.isPresent()) {
					employeeEntity = optionalEntity.get();
					employeeEntity.updateValue(empPersonalDetailsInlineSubformField.getFormCompId(),inLineRecordIDList);
				}
			}
			FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(employeeEntity != null) {
				employeeEntity.close();
			}
			if(es != null) {
				es.close();
			}
			if(manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Changes the blood group on an inline subform row of the first employee, through its related
	 * entity, and filters employees by blood group across the subform.
	 */
	@Test
	public void inlineSubformRelFetchSetTest() throws Exception {
		DataManager manager = null;
		Entity employeeEntity = null;
		EntitySet es = null;
		Entity relDesgEntity = null;
		
		try {
			manager = new DataManager();
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			// "Rb+" is not in bloodGroupList, so no seeded inline row carries it and nothing
			// matches before the update.
			fieldCriteriaEmp = fieldCriteriaEmp.and(new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}), empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId()),"Rb+", MultiSelectOperator.HAS));
			SortField[] sortFieldsEmp = null;
			List<FormFieldSet> formFieldSetsEmp = new ArrayList<FormFieldSet>();
			formFieldSetsEmp.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}), new Long[] {empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId()}));
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true));
			
			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
			es = manager.getEntitySet(fsForES, formFieldSetsEmp);
			Iterator<Optional<Entity>> iterator = es.getEntities();
			
			if(iterator.hasNext()) {
				Optional<Entity> optionalEntity = iterator.next();
				if(optionalEntity.isPresent()) {
					employeeEntity = optionalEntity.get();
					// relDesgEntity here holds the entity behind the inline subform field, and the
					// blood group is the value it changes.
					relDesgEntity = employeeEntity.getRelatedEntity(empPersonalDetailsInlineSubformField.getFormCompId());
					relDesgEntity.updateValue(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(),"Rb+");
				}
			}
			FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);	
		} finally {
			if(relDesgEntity != null) {
				relDesgEntity.close();
			}
			if(employeeEntity != null) {
				employeeEntity.close();
			}
			if(es != null) {
				es.close();
			}
			if(manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Updates two fields on one entity and checks that both reads agree when one change brings the
	 * row into the criterion and the other takes it out.
	 */
	@Test
	public void updatemultipleFieldsFetchSetTest() throws Exception {
		Entity employeeEntity = null;
		DataManager manager = null;
		EntitySet es = null;
		
		try {
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNameField,"Employee1", BasicFieldOperator.EQUAL));
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// The field set lists the name and the id, so the direct query returns both fields
			// that the update changes.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNameField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			
			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
			es = manager.getEntitySet(fsForES, formFieldSets);
			Iterator<Optional<Entity>> iterator = es.getEntities();
			
			if(iterator.hasNext()) {
				Optional<Entity> optionalEntity = iterator.next();
				if(optionalEntity.isPresent()) {
					employeeEntity = optionalEntity.get();
					// After both writes, the entity is named "Employee1", which meets the name
					// condition, but its id is 11, outside BETWEEN 1 and 10. So the row satisfies
					// only half of the combined criterion, and the after-comparison covers a row
					// that the id range excludes.
					employeeEntity.updateValue(empNameField.getFormCompId(),"Employee1");
					employeeEntity.updateValue(empIdField.getFormCompId(),11L);
				}
			}
			FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			if(employeeEntity != null) {
				employeeEntity.close();
			}
			if(es != null) {
				es.close();
			}
			if(manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Moves the lowest employee id to the top of the range through an entity, then checks an
	 * id-sorted fetch set against a direct query. No comparison is made before the update.
	 */
	@Test
	public void checkSortOrderOnUpdateInES() throws Exception {
		DataManager manager = null;
		Entity employeeEntityToUpdate = null;
		EntitySet esToUpdate = null;
		
		try {
			manager = new DataManager();
			// The range runs to 20 so that an id of 11 stays inside it. The sort is ascending on
			// the employee id.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,20L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if(iteratorToUpdate.hasNext()) {
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if(optionalEntity.isPresent()) {
					employeeEntityToUpdate = optionalEntity.get();
					// Under the ascending sort, the first entity is employee 1. Setting its id to
					// 11 moves it from first place to last, giving the order 2, 3, …, 10, 11 that
					// both reads are then compared on.
					employeeEntityToUpdate.updateValue(empIdField.getFormCompId(),11L);
				}
			}
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			// Only the state after the update is compared, and the third argument to
			// compareFetchSet is false, as in singleLineFieldFetchSetTest.
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
			TestTransactionUtil.IS_COMMITTABLE.set(true);	
		} finally {
			if(employeeEntityToUpdate != null) {
				employeeEntityToUpdate.close();
			}
			if(esToUpdate != null) {
				esToUpdate.close();
			}
			if(manager != null) {
				manager.close();
			}
		}
	}
	
}

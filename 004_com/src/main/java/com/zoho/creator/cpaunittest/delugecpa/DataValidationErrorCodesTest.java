/*
 * Exercises the data validation layer by storing or changing entities with values of the wrong
 * type, length, precision, day or time window, then checking the error code and error-info map on
 * the resulting CPAException. A static @BeforeClass step resolves every form and field handle
 * once. A per-test @Before step empties five forms, reseeds ten linked employee records, collects
 * the stored record IDs and then opens a transaction that the @After step closes. Each test opens
 * its own DataManager in try-with-resources, builds one bad value, and expects validation to throw
 * before the data is kept.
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

public class DataValidationErrorCodesTest{

	/**
	 * Form singletons and FormField handles are static because they are resolved once in
	 * initialize and read by every test. Each FormField is looked up from the component ID exposed
	 * by the test app's form object.
	 */
	static DelugeCPATestApp.EmployeeForm employeeForm ;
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

	static DelugeCPATestApp.DepartmentForm departmentForm ;
	static FormField deptRecordLinkIdField;
	static FormField deptIdField;
	static FormField deptNameField;
	static FormField departmentId;

	static DelugeCPATestApp.CertificationsForm certificationsForm ;
	static FormField certRecordLinkIdField;
	static FormField certCourseCodeField;
	static FormField certNameField;

	static DelugeCPATestApp.DesignationForm designationForm ;
	static FormField desgRecordLinkIdField;
	static FormField desgIdField;
	static FormField desgNameField;

	static DelugeCPATestApp.EmergencyContactForm emergencyContactForm ;
	static FormField emergencyContactRecordLinkId;
	static FormField emerContactNameField;
	static FormField emerContactphoneNumberField;

	/**
	 * The stateless form is resolved like the others but is neither cleared nor seeded in
	 * initializeData.
	 */
	static DelugeCPATestApp.StatelessForm statelessForm ;
	static FormField ssField;

	static FormField empRecordStatusField;

	/**
	 * Metadata views of the same forms, fetched through CPAImplUtil.MMB. Their form IDs drive the
	 * deletes, record creation and queries, and the employee one is the only route to the inline
	 * subform's own form.
	 */
	static ZCForm empForm;
	static ZCForm empPersonalDetailsInlineSubform;
	static ZCForm deptForm;
	static ZCForm certForm;
	static ZCForm desgForm;
	static ZCForm emerForm;
	static ZCForm statForm;

	/**
	 * Seed values for initializeData: entry i of each list goes into the i-th seeded record, so
	 * every list must keep at least ten entries. Department and designation IDs 101 to 110 and
	 * course codes 1001 to 1010 fall inside the BETWEEN ranges queried later.
	 */
	List<Long> idsList = new ArrayList( Arrays.asList( 101l, 102l, 103l, 104l, 105l, 106l, 107l, 108l, 109l, 110l ) );
	List<String> departmentNamesList = new ArrayList( Arrays.asList( "General", "Marketing", "Finance", "Operations", "Sales", "HR", "Purchase", "Tech", "Production", "Accounting" ) );
	List<Long> courseCodeList = new ArrayList( Arrays.asList( 1001l, 1002l, 1003l, 1004l, 1005l, 1006l, 1007l, 1008l, 1009l, 1010l ) );
	List<String> certificationNamesList = new ArrayList( Arrays.asList( "OCP", "PMP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect",
		"ITIL Foundation", "Citrix Certified Associate", "OCAJP", "Spring Professional Certification", "Project Management Professional" ) );

	List<String> bloodGroupList = new ArrayList( Arrays.asList( "O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+" ) );
	List<String> designationNamesList = new ArrayList( Arrays.asList( "PAT", "PA", "Associate", "Senior Associate", "Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO" ) );
	List<String> expertiseList = new ArrayList( Arrays.asList( "JAVA", "JAVA", "JAVA", "JAVA", "C", "C", "C", "Cobol", "Cobol", "Cobol" ) );

	/**
	 * Stored record IDs collected at the end of initializeData, in ascending business-ID order.
	 * They are instance fields, so the fresh instance JUnit builds for each test starts them empty
	 * and they never keep IDs removed by an earlier setup.
	 */
	List<Long> deptIdsList = new ArrayList<>();
	List<Long> certIdsList = new ArrayList<>();
	List<Long> desgIdsList = new ArrayList<>();
	List<Long> ssEmpIdsList = new ArrayList<>();
	List<Long> msEmpIdsList = new ArrayList<>();
	/**
	 * Overwritten inside the seeding loop with the map returned by getUserFieldDetails for the
	 * single-user and multi-user approver fields. Entries are looked up by the identifiers in
	 * usersList.
	 */
	Map<String,Long> ssUsers = null;
	Map<String,Long> msUsers = null;
	/**
	 * Identifiers passed to getUserFieldDetails; only the ID mapped to the first entry is written
	 * into seeded records.
	 */
	List<String> usersList = new ArrayList<>(Arrays.asList("approver1@corp.com", "approver2@corp.com"));

	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

	/**
	 * Runs once before any test. Both views of each form are needed: the test app's form objects
	 * give component IDs for FormField handles, and the ZCForm metadata gives form IDs and label
	 * lookups used by setup and tests.
	 */
	@BeforeClass
	public static void initialize() throws Exception {

		employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
		// Each handle built here is later passed to criteria and sort builders. Its getFormCompId
		// result keys the Record.set, Record.getValue and Entity.updateValue calls.
		empRecordLinkIdField = FormField.getInstance(  employeeForm.empRecordLinkId.getId() );

		departmentForm = DelugeCPATestApp.DepartmentForm.getInstance();
		deptRecordLinkIdField = FormField.getInstance( departmentForm.deptRecordLinkId.getId() );
		deptIdField = FormField.getInstance( departmentForm.deptId.getId() );
		deptNameField = FormField.getInstance( departmentForm.deptName.getId() );

		certificationsForm = DelugeCPATestApp.CertificationsForm.getInstance();
		certRecordLinkIdField = FormField.getInstance(certificationsForm.certRecordLinkId.getId() );
		certCourseCodeField = FormField.getInstance(certificationsForm.certCourseCode.getId() );
		certNameField = FormField.getInstance(certificationsForm.certName.getId() );

		designationForm = DelugeCPATestApp.DesignationForm.getInstance();
		desgRecordLinkIdField = FormField.getInstance( designationForm.desgRecordLinkId.getId() );
		desgIdField = FormField.getInstance( designationForm.desgId.getId() );
		desgNameField = FormField.getInstance( designationForm.desgName.getId() );

		empIdField = FormField.getInstance( employeeForm.empId.getId() );
		empNameField = FormField.getInstance( employeeForm.empName.getId() );
		// The address field is compound, so its line-1 and city parts are resolved from their own
		// component IDs rather than from getId.
		empAddressLine1Field = FormField.getInstance( employeeForm.empAddress.getAddressLine1() );
		empAddressCityField = FormField.getInstance( employeeForm.empAddress.getAddressCity() );
		empNationalityField = FormField.getInstance( employeeForm.empNationality.getId() );
		empWorkLocationField = FormField.getInstance( employeeForm.empWorkLocation.getId() );
		empPhoneNoField = FormField.getInstance( employeeForm.empPhoneNo.getId() );
		empEmailField = FormField.getInstance( employeeForm.empEmail.getId() );
		empRecordStatusField = FormField.getInstance( employeeForm.empRecordLinkId.getId() );
		empDOBField = FormField.getInstance( employeeForm.empDOB.getId() );
		empDOJField = FormField.getInstance( employeeForm.empDOJ.getId() );
		empShiftTimeField = FormField.getInstance( employeeForm.empShiftTime.getId() );
		empProbationEndsOnField = FormField.getInstance( employeeForm.empProbationEndsOn.getId() );
		empResumeField = FormField.getInstance( employeeForm.empResume.getId() );
		empSalaryField = FormField.getInstance( employeeForm.empSalary.getId() );
		empExpertiseMSField = FormField.getInstance( employeeForm.empExpertiseMS.getId() );
		empDeptSSLookupField = FormField.getInstance( employeeForm.empDeptSSLookup.getId() );
		empCertMSLookupField = FormField.getInstance( employeeForm.empCertMSLookup.getId() );
		empPersonalDetailsInlineSubformField = FormField.getInstance( employeeForm.empPersonalDetailsInlineSubform.getId() );
		empDesgBidirectionalLookupField = FormField.getInstance( employeeForm.empDesgBidirectionalLookup.getId() );
		empEmergencyContactSubFormField = FormField.getInstance( employeeForm.empEmergencyContactSubForm.getId() );
		empCurrManagerSSSelfLookupField = FormField.getInstance( employeeForm.empCurrManagerSSSelfLookup.getId() );
		empPrevManagerMSSelfLookupField = FormField.getInstance( employeeForm.empPrevManagerMSSelfLookup.getId() );
		empCurrApproverSSUserField = FormField.getInstance( employeeForm.empCurrApproverSSUser.getId() );
		empPrevApproverMSUserField = FormField.getInstance( employeeForm.empPrevApproverMSUser.getId() );
		empStatusField = FormField.getInstance( employeeForm.empStatus.getId() );

		emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
		emergencyContactRecordLinkId = FormField.getInstance( emergencyContactForm.emerContactRecordLinkId.getId() );
		emerContactNameField = FormField.getInstance( emergencyContactForm.emerContactName.getId() );
		emerContactphoneNumberField = FormField.getInstance( emergencyContactForm.emerPhoneNumber.getId() );

		statelessForm = DelugeCPATestApp.StatelessForm.getInstance();
		ssField = FormField.getInstance( statelessForm.ssField.getId() );

		// MMB.getForm is cast to ZCForm to reach getFormId, getFormField and the label-based
		// component lookup used during seeding.
		empForm = ( ZCForm ) CPAImplUtil.MMB.getForm( employeeForm.form.getId() );
		deptForm = ( ZCForm ) CPAImplUtil.MMB.getForm( departmentForm.form.getId() );
		certForm = ( ZCForm ) CPAImplUtil.MMB.getForm( certificationsForm.form.getId() );
		desgForm = ( ZCForm ) CPAImplUtil.MMB.getForm( designationForm.form.getId() );
		emerForm = ( ZCForm ) CPAImplUtil.MMB.getForm( emergencyContactForm.form.getId() );
		statForm = ( ZCForm ) CPAImplUtil.MMB.getForm( statelessForm.form.getId() );

		// The inline subform is its own form, reached as the reference form of the employee form's
		// subform field. The blood group field must then be looked up inside that subform by link
		// name, since it is not a component of the employee form.
		empPersonalDetailsInlineSubform = empForm.getFormField( employeeForm.empPersonalDetailsInlineSubform.getLinkName() ).getRefForm();
		empPersonalDetailsInlineSubFormBloodGroupField = FormField.getInstance(  empPersonalDetailsInlineSubform.getFormField( employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName() ).getFormComponentId()  );

	}
	
	/**
	 * Runs before each test and rebuilds the same dataset, so no test depends on what another one
	 * inserted.
	 */
	@Before
	public void initializeData() throws Exception {

		QueryManager queryManager = QueryManager.getInstance( CPAEnums.DataContext.CPA_UNITTEST );

		// Deletes every row whose record link ID is not null, which empties each of these five
		// forms before reseeding; the stateless form is left alone. These deletes run before
		// beginTransaction, outside the test transaction.
		queryManager.delete( empForm.getFormId(), new FieldCriteria( FormField.getInstance( empRecordLinkIdField.getFormCompId() ), null, BasicFieldOperator.NOT_EQUAL ) );
		queryManager.delete( deptForm.getFormId(), new FieldCriteria( FormField.getInstance( deptRecordLinkIdField.getFormCompId() ), null, BasicFieldOperator.NOT_EQUAL ) );
		queryManager.delete( certForm.getFormId(), new FieldCriteria( FormField.getInstance( certRecordLinkIdField.getFormCompId() ), null, BasicFieldOperator.NOT_EQUAL ) );
		queryManager.delete( desgForm.getFormId(), new FieldCriteria( FormField.getInstance( desgRecordLinkIdField.getFormCompId() ), null, BasicFieldOperator.NOT_EQUAL ) );
		queryManager.delete( emerForm.getFormId(), new FieldCriteria( FormField.getInstance( emergencyContactRecordLinkId.getFormCompId() ), null, BasicFieldOperator.NOT_EQUAL ) );

		// Collects the ten employee records. The department, certification, designation, emergency
		// contact and inline subform records are attached to each employee as field values rather
		// than persisted on their own. The department, certification and designation queries
		// further down rely on them being stored through this one set.
		RecordSet wr = RecordSet.getInstance( empForm.getFormId() );
		// Iteration i uses entry i of each seed list; employee IDs are i + 1, giving 1 to 10.
		for ( int i = 0; i < 10; i++ ) {
			Record deptRelRecord = Record.getInstance( deptForm.getFormId() );
			deptRelRecord.set( deptIdField.getFormCompId(), idsList.get( i ) );
			deptRelRecord.set( deptNameField.getFormCompId(), departmentNamesList.get( i ) );
			DelugeLayerTestUtil.fillRecordStatus( deptRelRecord, deptForm );

			Record certRelRecord = Record.getInstance( certForm.getFormId() );
			certRelRecord.set( certCourseCodeField.getFormCompId(), courseCodeList.get( i ) );
			certRelRecord.set( certNameField.getFormCompId(), certificationNamesList.get( i ) );
			DelugeLayerTestUtil.fillRecordStatus( certRelRecord, certForm );

			Record desgRelRecord = Record.getInstance( desgForm.getFormId() );
			desgRelRecord.set( desgIdField.getFormCompId(), idsList.get( i ) );
			desgRelRecord.set( desgNameField.getFormCompId(), designationNamesList.get( i ) );
			DelugeLayerTestUtil.fillRecordStatus( desgRelRecord, desgForm );

			Record baseEmpRecord = Record.getInstance( empForm.getFormId() );
			DelugeLayerTestUtil.fillRecordStatus( baseEmpRecord, empForm );

			baseEmpRecord.set( empIdField.getFormCompId(), ( long ) ( i + 1 ) );
			baseEmpRecord.set( empNameField.getFormCompId(), "Person" + ( i + 1 ) );
			baseEmpRecord.set( empAddressLine1Field.getFormCompId(), "AddressLine1 " + ( i + 1 ) );
			baseEmpRecord.set( empAddressCityField.getFormCompId(), "Address City " + ( i + 1 ) );
			baseEmpRecord.set( empNationalityField.getFormCompId(), "Indian" );
			baseEmpRecord.set( empWorkLocationField.getFormCompId(), "Chennai" );
			baseEmpRecord.set( empPhoneNoField.getFormCompId(), "12345678900" );
			// Salary falls by 1000 per record: i = 0 gives 25000 and i = 9 gives 16000. It is
			// stored as BigDecimal, a type the decimal field accepts.
			long salary = 25000 - ( i * 1000 );
			baseEmpRecord.set( empSalaryField.getFormCompId(), new BigDecimal( salary ) );
			baseEmpRecord.set( empExpertiseMSField.getFormCompId(), expertiseList.get( i ) );
			// Lookup fields take the related Record object itself rather than an ID, since those
			// records have no stored ID yet at this point.
			baseEmpRecord.set( empDeptSSLookupField.getFormCompId(), deptRelRecord );
			baseEmpRecord.set( empCertMSLookupField.getFormCompId(), certRelRecord );
			baseEmpRecord.set( empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord );

			//User Fields
			ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails( empCurrApproverSSUserField.getFormCompId(), usersList );
			baseEmpRecord.set( empCurrApproverSSUserField.getFormCompId(), ssUsers.get( usersList.get( 0 ) ) );
			msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails( empPrevApproverMSUserField.getFormCompId(), usersList );
			baseEmpRecord.set( empPrevApproverMSUserField.getFormCompId(), msUsers.get( usersList.get( 0 ) ) );

			// Each employee gets its own emergency contact record, named Contact1 to Contact10. It
			// is attached through the subform field.
			Record subFormRelRecord = Record.getInstance( emerForm.getFormId() );
			subFormRelRecord.set( emerContactNameField.getFormCompId(), "Contact" + ( i + 1 ) );
			subFormRelRecord.set( emerContactphoneNumberField.getFormCompId(), "12345678901" );

			DelugeLayerTestUtil.fillRecordStatus( subFormRelRecord, emerForm );
			baseEmpRecord.set( empEmergencyContactSubFormField.getFormCompId(), subFormRelRecord );

			Record inlineSubFormRelRecord = Record.getInstance( empPersonalDetailsInlineSubform.getFormId() );
			inlineSubFormRelRecord.set( empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), bloodGroupList.get( i ) );
			// The inline subform record's status component is found by its Record_Status label and
			// set to 0 directly, instead of going through fillRecordStatus like the other records.
			inlineSubFormRelRecord.set( empPersonalDetailsInlineSubform.getFormComponentByLabelName( "Record_Status" ).getFormComponentId(), 0l );

			baseEmpRecord.set( empPersonalDetailsInlineSubformField.getFormCompId(), inlineSubFormRelRecord );

			wr.addRecord( baseEmpRecord );

		}
		// One persist stores all ten employees together with the records attached to them. The
		// self-lookup pass below needs the IDs this assigns.
		QueryManager.getInstance( CPAEnums.DataContext.CPA_UNITTEST ).persistRecordSet( wr );

		// Second pass: read back employees 1 to 10 with only their ID and two manager fields, then
		// point both self-lookup manager fields at the record's own ID. This cannot happen in the
		// first loop, because the records had no stored ID until persisted.
		FieldCriteria fieldCriteriaInit = new FieldCriteria( empIdField, new Long[] { 1L, 10L }, BasicFieldOperator.BETWEEN );
		List<FormFieldSet> managerFormFieldSets = new ArrayList<>();
		managerFormFieldSets.add( FormFieldSet.getInstance( new Long[] { empIdField.getFormCompId() } ) );
		managerFormFieldSets.add( FormFieldSet.getInstance( new Long[] { empCurrManagerSSSelfLookupField.getFormCompId() } ) );
		managerFormFieldSets.add( FormFieldSet.getInstance( new Long[] { empPrevManagerMSSelfLookupField.getFormCompId() } ) );
		// The arguments are form ID, field sets, criteria, sort fields and range. Sort is null
		// here because each record is updated on its own, so order does not matter.
		RecordSet wrsInit = DelugeLayerTestUtil.getRecordSet( empForm.getFormId(), managerFormFieldSets, fieldCriteriaInit, null, Range.getInstance( 1, 10 ) );
		Iterator<Optional<Record>> initRecIditerator = wrsInit.getRecords();
		while ( initRecIditerator.hasNext() ) {
			Optional<Record> optionalRecord = initRecIditerator.next();
			if ( optionalRecord.isPresent() ) {
				Record record = optionalRecord.get();				
				// The component labelled ID holds the stored record ID, so for employee 1 both
				// manager fields end up referencing employee 1 itself.
				Long empRecordLinkId = ( Long ) record.getValue( empForm.getFormComponentByLabelName( "ID" ).getFormComponentId() );
				record.set( empCurrManagerSSSelfLookupField.getFormCompId(), empRecordLinkId );
				record.set( empPrevManagerMSSelfLookupField.getFormCompId(), empRecordLinkId );
				// Changed records go back into wrsInit, which is then persisted as a whole.
				wrsInit.updateRecord( record );
			}
			
		}

		QueryManager.getInstance( CPAEnums.DataContext.CPA_UNITTEST ).persistRecordSet( wrsInit );

		// Fetches departments with IDs from 100 to 120, sorted ascending, which covers the seeded
		// 101 to 110. The collected list therefore follows departmentNamesList order, so
		// deptIdsList's first entry belongs to department 101.
		FieldCriteria fieldCriteriaDept = new FieldCriteria( deptIdField, new Long[] { 100L, 120L }, BasicFieldOperator.BETWEEN );
		SortField sortFieldsDept[] = { SortField.getInstance( deptIdField, true ) };
		List<FormFieldSet> deptFormFieldSets = new ArrayList<>();
		deptFormFieldSets.add( FormFieldSet.getInstance( new Long[] { deptIdField.getFormCompId() } ) );
		RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet( deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept, sortFieldsDept, Range.getInstance( 1, 10 ) );
		Iterator<Optional<Record>> deptRecIditerator = wrsDept.getRecords();
		while ( deptRecIditerator.hasNext() ) {
			Optional<Record> optionalRecord = deptRecIditerator.next();
			if ( optionalRecord.isPresent() ) {
				Record record = optionalRecord.get();
				// The value is read with the record link ID component taken from the department
				// form object, not with the department ID named in the field set.
				deptIdsList.add( ( Long ) record.getValue( departmentForm.deptRecordLinkId.getId() ) );
			}
		}

		// Same pattern for certifications. Course codes 1000 to 1020 cover the seeded 1001 to
		// 1010, and sorting keeps certIdsList in courseCodeList order.
		FieldCriteria fieldCriteriaCert = new FieldCriteria( certCourseCodeField, new Long[] { 1000L, 1020L }, BasicFieldOperator.BETWEEN );
		SortField sortFieldsCert[] = { SortField.getInstance( certCourseCodeField, true ) };
		List<FormFieldSet> certFormFieldSets = new ArrayList<>();
		certFormFieldSets.add( FormFieldSet.getInstance( new Long[] { certCourseCodeField.getFormCompId() } ) );
		RecordSet wrsCert = DelugeLayerTestUtil.getRecordSet( certForm.getFormId(), certFormFieldSets, fieldCriteriaCert, sortFieldsCert, Range.getInstance( 1, 10 ) );
		Iterator<Optional<Record>> certRecIditerator = wrsCert.getRecords();
		while ( certRecIditerator.hasNext() ) {
			Optional<Record> optionalRecord = certRecIditerator.next();
			if ( optionalRecord.isPresent() ) {
				Record record = optionalRecord.get();
				certIdsList.add( ( Long ) record.getValue( certificationsForm.certRecordLinkId.getId() ) );
			}
		}

		// Shared by the two employee queries below. Both collect the record link IDs of employees
		// 1 to 10 in ascending employee-ID order; only the requested field set differs.
		FieldCriteria fieldCriteriaEmp = new FieldCriteria( empIdField, new Long[] { 1L, 10L }, BasicFieldOperator.BETWEEN );
		SortField sortFieldsEmp[] = { SortField.getInstance( empIdField, true ) };

		List<FormFieldSet> msEmpFormFieldSets = new ArrayList<>();
		msEmpFormFieldSets.add( FormFieldSet.getInstance( new Long[] { empPrevManagerMSSelfLookupField.getFormCompId() } ) );

		RecordSet wrsMSEmp = DelugeLayerTestUtil.getRecordSet( empForm.getFormId(), msEmpFormFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance( 1, 10 ) );
		Iterator<Optional<Record>> msEmpRecIditerator = wrsMSEmp.getRecords();
		while ( msEmpRecIditerator.hasNext() ) {
			Optional<Record> optionalRecord = msEmpRecIditerator.next();
			if ( optionalRecord.isPresent() ) {
				Record record = optionalRecord.get();
				msEmpIdsList.add( ( Long ) record.getValue( employeeForm.empRecordLinkId.getId() ) );
			}
		}

		List<FormFieldSet> ssEmpFormFieldSets = new ArrayList<>();
		ssEmpFormFieldSets.add( FormFieldSet.getInstance( new Long[] { empCurrManagerSSSelfLookupField.getFormCompId() } ) );

		RecordSet wrsSSEmp = DelugeLayerTestUtil.getRecordSet( empForm.getFormId(), ssEmpFormFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance( 1, 10 ) );
		Iterator<Optional<Record>> ssEmpRecIditerator = wrsSSEmp.getRecords();
		while ( ssEmpRecIditerator.hasNext() ) {
			Optional<Record> optionalRecord = ssEmpRecIditerator.next();
			if ( optionalRecord.isPresent() ) {
				Record record = optionalRecord.get();
				ssEmpIdsList.add( ( Long ) record.getValue( employeeForm.empRecordLinkId.getId() ) );
			}
		}

		// Designation IDs 101 to 110 sit inside the 100 to 120 range, so desgIdsList lines up with
		// designationNamesList.
		FieldCriteria fieldCriteriaDesg = new FieldCriteria( desgIdField, new Long[] { 100L, 120L }, BasicFieldOperator.BETWEEN );
		SortField sortFieldsDesg[] = { SortField.getInstance( desgIdField, true ) };
		List<FormFieldSet> desgFormFieldSets = new ArrayList<>();
		desgFormFieldSets.add( FormFieldSet.getInstance( new Long[] { desgIdField.getFormCompId() } ) );
		RecordSet wrsDesg = DelugeLayerTestUtil.getRecordSet( desgForm.getFormId(), desgFormFieldSets, fieldCriteriaDesg, sortFieldsDesg, Range.getInstance( 1, 10 ) );
		Iterator<Optional<Record>> desgRecIditerator = wrsDesg.getRecords();
		while ( desgRecIditerator.hasNext() ) {
			Optional<Record> optionalRecord = desgRecIditerator.next();
			if ( optionalRecord.isPresent() ) {
				Record record = optionalRecord.get();
				desgIdsList.add( ( Long ) record.getValue( designationForm.desgRecordLinkId.getId() ) );
			}
		}

		//Start the test after initialising the data
		delugeTransactionUtil.beginTransaction();
	}

	/**
	 * Runs after every test, including failed ones, and closes the transaction begun at the end of
	 * initializeData.
	 */
	@After
	public void endTransaction() throws Exception {

		delugeTransactionUtil.endTransaction();
	}

	/**
	 * A Double in a text field must fail insert with TEXT_FIELD_INVALID_VALUE. The error info
	 * names the given and expected Java types by simple class name, here Double and String.
	 */
	@Test
	public void textFieldInvalidValueTest() {

		// try-with-resources closes the DataManager whether insert succeeds or throws. The catch
		// clause also sees any CPAException raised while closing.
		try( DataManager manager = new DataManager() ) {
			
			Entity emerContactEntity = manager.getNewEntity( emergencyContactForm.form.getId() );
			Double invalidName = 123.0;
			emerContactEntity.updateValue( emerContactNameField.getFormCompId(), invalidName );
			emerContactEntity.updateValue( emerContactphoneNumberField.getFormCompId(), "9988776655" );
			manager.insert( emerContactEntity );
			// Reached only when insert accepts the value, which turns an unexpected success into a
			// test failure.
			Assert.fail( "Expected CPAException for a non-String text value" );
			
		}
		catch ( CPAException e ) {
			Assert.assertEquals( DataValidationException.InternalErrorCode.TEXT_FIELD_INVALID_VALUE, e.getErrorCode() );
			Assert.assertEquals( "Double", e.getErrorInfo().get("givenType") );
			Assert.assertEquals( "String", e.getErrorInfo().get("expectedType") );
		}
	}

	@Test
	public void textFieldLengthExceededTest() {

		try( DataManager manager = new DataManager() ) {
			
			Entity emerContactEntity = manager.getNewEntity( emergencyContactForm.form.getId() );
			// The test expects this name to be measured as 257 characters against a 255-character
			// cap. Both lengths must come back as Integer values to equal the boxed int literals
			// in the assertions.
			String invalidName = "abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvw";
			emerContactEntity.updateValue( emerContactNameField.getFormCompId(), invalidName );
			emerContactEntity.updateValue( emerContactphoneNumberField.getFormCompId(), "9988776655" );
			manager.insert( emerContactEntity );
			
		}
		catch ( CPAException e ) {
			Assert.assertEquals( DataValidationException.InternalErrorCode.TEXT_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, e.getErrorCode() );
			Assert.assertEquals( 257, e.getErrorInfo().get("givenLength") );
			Assert.assertEquals( 255, e.getErrorInfo().get("maxAllowedLength") );
		}
	}

	/**
	 * A Long phone number is expected to be refused on type, because phone values must be given as
	 * String.
	 */
	@Test
	public void phoneNumberFieldInvalidValueTest() {

		try( DataManager manager = new DataManager() ) {
			
			Entity emerContactEntity = manager.getNewEntity( emergencyContactForm.form.getId() );
			emerContactEntity.updateValue( emerContactNameField.getFormCompId(), "Alex" );
			emerContactEntity.updateValue( emerContactphoneNumberField.getFormCompId(), 1234l );
			manager.insert( emerContactEntity );
			
		}
		catch ( CPAException e ) {
			Assert.assertEquals( DataValidationException.InternalErrorCode.PHONE_FIELD_INVALID_VALUE, e.getErrorCode() );
			Assert.assertEquals( "Long", e.getErrorInfo().get("givenType") );
			Assert.assertEquals( "String", e.getErrorInfo().get("expectedType") );
		}
	}

	@Test
	public void phoneNumberFieldLengthExceededTest() {

		try( DataManager manager = new DataManager() ) {
			
			Entity emerContactEntity = manager.getNewEntity( emergencyContactForm.form.getId() );
			// The test expects this string to be measured as 90 characters against a maximum of
			// 50, reported as givenLength and maxAllowedLength.
			String phoneNumber = "999998888877777666665555544444333332222211111999998888877777666665555544444333332222211111";
			emerContactEntity.updateValue( emerContactNameField.getFormCompId(), "Alex" );
			emerContactEntity.updateValue( emerContactphoneNumberField.getFormCompId(), phoneNumber );
			manager.insert( emerContactEntity );
			
		}
		catch ( CPAException e ) {
			Assert.assertEquals( DataValidationException.InternalErrorCode.PHONE_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, e.getErrorCode() );
			Assert.assertEquals( 90, e.getErrorInfo().get("givenLength") );
			Assert.assertEquals( 50, e.getErrorInfo().get("maxAllowedLength") );
		}
	}

	@Test
	public void numberFieldInvalidValueTest() {

		try( DataManager manager = new DataManager() ) {
			
			Entity employeeEntity = manager.getNewEntity( employeeForm.form.getId() );
			// The employee ID field accepts only Long or Integer, so a String fails with
			// NUMBER_FIELD_INVALID_VALUE.
			employeeEntity.updateValue( empIdField.getFormCompId(), "EMP_ID" );
			manager.insert( employeeEntity );
			
		}
		catch ( CPAException e ) {
			Assert.assertEquals( DataValidationException.InternalErrorCode.NUMBER_FIELD_INVALID_VALUE, e.getErrorCode() );
			Assert.assertEquals( "String", e.getErrorInfo().get("givenType") );
			Assert.assertEquals( "Long or Integer", e.getErrorInfo().get("expectedType") );
		}
	}

	@Test
	public void numberFieldLengthExceededTest() {
		// Declared outside the try so the catch can compare it with givenValue. It has 11 digits,
		// beyond the limit reported as maxAllowedValue 10000000000, which is the smallest 11-digit
		// number.
		Long invalidEmpId = 11223344556l;
		try( DataManager manager = new DataManager() ) {
			
			Entity employeeEntity = manager.getNewEntity( employeeForm.form.getId() );
			employeeEntity.updateValue( empIdField.getFormCompId(), invalidEmpId );
			manager.insert( employeeEntity );
			
		}
		catch ( CPAException e ) {
			Assert.assertEquals( DataValidationException.InternalErrorCode.NUMBER_FIELD_EXCEEDED_MAX_ALLOWED_DIGITS_LENGTH, e.getErrorCode() );
			Assert.assertEquals( invalidEmpId, e.getErrorInfo().get("givenValue") );
			Assert.assertEquals( 10000000000L, e.getErrorInfo().get("maxAllowedValue") );
		}
	}

	@Test
	public void emailFieldInvalidValueTest() {
		// Declared outside the try so the catch can check that givenValue echoes it. The string
		// has no dot after the at sign, and the email check is expected to reject it.
		String invalidEmail = "hello@hello";
		try( DataManager manager = new DataManager() ) {
			
			Entity employeeEntity = manager.getNewEntity( employeeForm.form.getId() );
			employeeEntity.updateValue( empEmailField.getFormCompId(), invalidEmail );
			manager.insert( employeeEntity );
			
		}
		catch ( CPAException e ) {
			Assert.assertEquals( DataValidationException.InternalErrorCode.EMAIL_FIELD_INVALID_VALUE, e.getErrorCode() );
			Assert.assertEquals( invalidEmail, e.getErrorInfo().get("givenValue") );
		}
	}

	/**
	 * The same EMAIL_FIELD_INVALID_VALUE code is used for a wrong type. In this case the error
	 * info carries givenType and expectedType instead of givenValue.
	 */
	@Test
	public void emailFieldInvalidInstanceTest() {

		try( DataManager manager = new DataManager() ) {
			
			Entity employeeEntity = manager.getNewEntity( employeeForm.form.getId() );
			Long invalidEmail = 123l;
			employeeEntity.updateValue( empEmailField.getFormCompId(), invalidEmail );
			manager.insert( employeeEntity );
			
		}
		catch ( CPAException e ) {
			Assert.assertEquals( DataValidationException.InternalErrorCode.EMAIL_FIELD_INVALID_VALUE, e.getErrorCode() );
			Assert.assertEquals( "Long", e.getErrorInfo().get("givenType") );
			Assert.assertEquals( "String", e.getErrorInfo().get("expectedType") );
		}
	}

	@Test
	public void inlineSSInvalidValueTest() {
		// The expected givenType is taken from the value's own simple class name, BigDecimal,
		// while the inline single-select field expects a String choice.
		BigDecimal invalidNationality = new BigDecimal( "123" );
		try( DataManager manager = new DataManager() ) {
			
			Entity employeeEntity = manager.getNewEntity( employeeForm.form.getId() );
			employeeEntity.updateValue( empNationalityField.getFormCompId(), invalidNationality );
			manager.insert( employeeEntity );
			
		}
		catch ( CPAException e ) {
			Assert.assertEquals( DataValidationException.InternalErrorCode.INLINE_SS_FIELD_INVALID_VALUE, e.getErrorCode() );
			Assert.assertEquals( invalidNationality.getClass().getSimpleName(), e.getErrorInfo().get("givenType") );
			Assert.assertEquals( "String", e.getErrorInfo().get("expectedType") );
		}
	}

	@Test
	public void decimalFieldInvalidValue() {

		try( DataManager manager = new DataManager() ) {
			
			Entity employeeEntity = manager.getNewEntity( employeeForm.form.getId() );
			// A whole number given as Long is refused, because the decimal field accepts only
			// Double or BigDecimal.
			Long invalidSalary = 10000l;
			employeeEntity.updateValue( empSalaryField.getFormCompId(), invalidSalary );
			manager.insert( employeeEntity );
			
		}
		catch ( CPAException e ) {
			Assert.assertEquals( DataValidationException.InternalErrorCode.DECIMAL_FIELD_INVALID_VALUE, e.getErrorCode() );
			Assert.assertEquals( "Long", e.getErrorInfo().get("givenType") );
			Assert.assertEquals( "Double or BigDecimal", e.getErrorInfo().get("expectedType") );
		}
	}

	@Test
	public void decimalFieldExceededMaxValueTest1() {
		// 123456.123456 has 6 integer and 6 fraction digits, 12 in all, which is over the reported
		// maxAllowedPrecision of 10.
		BigDecimal invalidSalary = new BigDecimal( "123456.123456" );
		try( DataManager manager = new DataManager() ) {
			
			Entity employeeEntity = manager.getNewEntity( employeeForm.form.getId() );
			employeeEntity.updateValue( empSalaryField.getFormCompId(), invalidSalary );
			manager.insert( employeeEntity );
			
		}
		catch ( CPAException e ) {
			Assert.assertEquals( DataValidationException.InternalErrorCode.DECIMAL_FIELD_EXCEEDED_MAX_ALLOWED_VALUE, e.getErrorCode() );
			Assert.assertEquals( invalidSalary, e.getErrorInfo().get("givenValue") );
			Assert.assertEquals( 10, e.getErrorInfo().get("maxAllowedPrecision") );
		}
	}

	@Test
	public void decimalFieldExceededMaxValueTest2() {
		// 123456789.1234 has 9 integer and 4 fraction digits, 13 in all, again over 10. givenValue
		// must equal this same boxed Double.
		Double invalidSalary = 123456789.1234;
		try( DataManager manager = new DataManager() ) {
			
			Entity employeeEntity = manager.getNewEntity( employeeForm.form.getId() );
			employeeEntity.updateValue( empSalaryField.getFormCompId(), invalidSalary );
			manager.insert( employeeEntity );
			
		}
		catch ( CPAException e ) {
			Assert.assertEquals( DataValidationException.InternalErrorCode.DECIMAL_FIELD_EXCEEDED_MAX_ALLOWED_VALUE, e.getErrorCode() );
			Assert.assertEquals( invalidSalary, e.getErrorInfo().get("givenValue") );
			Assert.assertEquals( 10, e.getErrorInfo().get("maxAllowedPrecision") );
		}
	}

	@Test
	public void multiUserFieldInvalidValueTest() {
		
		// Every item here is a String, while the multi-user field expects Long user IDs. The
		// reported givenType is therefore String whichever item is checked first. The seeded
		// records instead store IDs obtained from getUserFieldDetails.
		List<Object> expertise = new ArrayList<>();
		expertise.add( "approver1@corp.com" );
		expertise.add( "app2@corp.com" );
		expertise.add( "abcd" );
		
		try( DataManager manager = new DataManager() ) {
			Entity employeeEntity = manager.getNewEntity( employeeForm.form.getId() );
			employeeEntity.addValues(  empPrevApproverMSUserField.getFormCompId(), expertise );
			manager.insert( employeeEntity );
			
		}
		catch ( CPAException e ) {
			Assert.assertEquals( DataValidationException.InternalErrorCode.USER_FIELD_INVALID_VALUE, e.getErrorCode() );
			Assert.assertEquals( "String", e.getErrorInfo().get("givenType") );
			Assert.assertEquals( "Long", e.getErrorInfo().get("expectedType") );
		}
	}

	@Test
	public void multiValueFieldInvalidValueTest() {

		
		try( DataManager manager = new DataManager() ) {
			Entity employeeEntity = manager.getNewEntity( employeeForm.form.getId() );
			String invalidValue = "MULTI_VALUE_ITEM";
			// A single String passed through updateValue to the multi-select field fails with
			// MV_FIELD_INVALID_VALUE, because a Collection is expected. addValues is the call that
			// supplies a list.
			employeeEntity.updateValue(  empExpertiseMSField.getFormCompId(), invalidValue );
			manager.insert( employeeEntity );
			
		}
		catch ( CPAException e ) {
			Assert.assertEquals( DataValidationException.InternalErrorCode.MV_FIELD_INVALID_VALUE, e.getErrorCode() );
			Assert.assertEquals( "String", e.getErrorInfo().get("givenType") );
			Assert.assertEquals( "Collection", e.getErrorInfo().get("expectedType") );
		}
	}

	@Test
	public void multiValueFieldItemsInvalidValueTest() {
		
		// The list itself is a valid Collection, so validation goes on to each item. The Long item
		// is checked as text and reported with TEXT_FIELD_INVALID_VALUE, not with an MV code.
		List<Object> expertise = new ArrayList<>();
		expertise.add( "BACDS" );
		expertise.add( 1234L );
		try( DataManager manager = new DataManager() ) {
			Entity employeeEntity = manager.getNewEntity( employeeForm.form.getId() );
			employeeEntity.addValues(  empExpertiseMSField.getFormCompId(), expertise );
			manager.insert( employeeEntity );
			
			
		}
		catch ( CPAException e ) {
			Assert.assertEquals( DataValidationException.InternalErrorCode.TEXT_FIELD_INVALID_VALUE, e.getErrorCode() );
			Assert.assertEquals( "Long", e.getErrorInfo().get("givenType") );
			Assert.assertEquals( "String", e.getErrorInfo().get("expectedType") );
		}
	}


	@Test
	public void dateFieldInvalidValueTest() {

		try( DataManager manager = new DataManager() ) {
			Entity employeeEntity = manager.getNewEntity( employeeForm.form.getId() );
			// The date field takes a Date object, so a date written as a String fails on type, and
			// the error info names the expected type Date.
			String invalidDate = "14/04/2022";
			employeeEntity.updateValue( empDOJField.getFormCompId(), invalidDate );
			manager.insert( employeeEntity );
			
		}
		catch ( CPAException e ) {
			Assert.assertEquals( DataValidationException.InternalErrorCode.DATE_FIELD_INVALID_VALUE, e.getErrorCode() );
			Assert.assertEquals( "String", e.getErrorInfo().get("givenType") );
			Assert.assertEquals( "Date", e.getErrorInfo().get("expectedType") );
		}
	}

	@Test
	public void dateFieldDayOfWeekNotInAllowedListTest() throws ParseException {
		// SimpleDateFormat parses in the JVM default time zone, at midnight. The resulting day of
		// week is expected to be one the joining-date field does not allow, and givenValue must
		// equal this Date.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "dd-MM-yyyy" );
		Date invalidDate = simpleDateFormat.parse( "14-10-2022" );
		try( DataManager manager = new DataManager() ) {
			Entity employeeEntity = manager.getNewEntity( employeeForm.form.getId() );
			employeeEntity.updateValue( empDOJField.getFormCompId(), invalidDate );
			manager.insert( employeeEntity );
			
		}
		catch ( CPAException e ) {
			Assert.assertEquals( DataValidationException.InternalErrorCode.DATE_FIELD_VALUE_NOT_IN_ALLOWED_DAY_OF_WEEK, e.getErrorCode() );
			Assert.assertEquals( invalidDate, e.getErrorInfo().get("givenValue") );
		}
	}

	@Test
	public void timeFieldInvalidValueTest() {

		try( DataManager manager = new DataManager() ) {
			Entity employeeEntity = manager.getNewEntity( employeeForm.form.getId() );
			// A time written as an HH:mm String fails on type; the field expects the Time class
			// from the commons datatype package.
			String invalidTime = "12:12";
			employeeEntity.updateValue( empShiftTimeField.getFormCompId(), invalidTime );
			manager.insert( employeeEntity );
			
		}
		catch ( CPAException e ) {
			Assert.assertEquals( DataValidationException.InternalErrorCode.TIME_FIELD_INVALID_VALUE, e.getErrorCode() );
			Assert.assertEquals( "String", e.getErrorInfo().get("givenType") );
			Assert.assertEquals( "Time", e.getErrorInfo().get("expectedType") );
		}
	}

	@Test
	public void timeFieldValueNotInAllowedDurationTest() throws ParseException {

		// 16:30 lies outside the single allowed window of 06:00 to 14:00, which the error info
		// reports as a JSON array of from/to pairs.
		Time invalidTime  = Time.from( 16, 30, 0 );
		try( DataManager manager = new DataManager() ) {
			Entity employeeEntity = manager.getNewEntity( employeeForm.form.getId() );
			employeeEntity.updateValue( empShiftTimeField.getFormCompId(), invalidTime );
			manager.insert( employeeEntity );
			
		}
		catch ( CPAException e ) {
			Assert.assertEquals( DataValidationException.InternalErrorCode.TIME_FIELD_VALUE_NOT_IN_ALLOWED_DURATION, e.getErrorCode() );
			Assert.assertEquals( invalidTime, e.getErrorInfo().get("givenValue") );
			Assert.assertEquals( "[{\"from\":\"06:00\",\"to\":\"14:00\"}]", e.getErrorInfo().get("allowedDuration") );
		}
	}

	@Test
	public void dateTimeFieldInvalidValue() {

		try( DataManager manager = new DataManager() ) {
			Entity employeeEntity = manager.getNewEntity( employeeForm.form.getId() );
			// The date-time field reports its expected type as Date, the same as the date field,
			// and refuses a String with DATE_TIME_FIELD_INVALID_VALUE.
			String invalidProbationEndsOnValue = "14-10-2022";
			employeeEntity.updateValue( empProbationEndsOnField.getFormCompId(), invalidProbationEndsOnValue );
			manager.insert( employeeEntity );
			
		}
		catch ( CPAException e ) {
			Assert.assertEquals( DataValidationException.InternalErrorCode.DATE_TIME_FIELD_INVALID_VALUE, e.getErrorCode() );
			Assert.assertEquals( "String", e.getErrorInfo().get("givenType") );
			Assert.assertEquals( "Date", e.getErrorInfo().get("expectedType") );
		}
	}

	@Test
	public void dateTimeFieldDayOfWeekNotInAllowedListTest() throws ParseException {
		// Parsed at 10:00 so that only the day of week is meant to break a rule; the day is
		// expected to be one the probation field disallows.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "dd-MM-yyyy HH:mm:ss" );
		Date invalidDate = simpleDateFormat.parse( "15-10-2022 10:00:00" );
		try( DataManager manager = new DataManager() ) {
			Entity employeeEntity = manager.getNewEntity( employeeForm.form.getId() );
			employeeEntity.updateValue( empProbationEndsOnField.getFormCompId(), invalidDate );
			manager.insert( employeeEntity );
			
		}
		catch ( CPAException e ) {
			Assert.assertEquals( DataValidationException.InternalErrorCode.DATE_TIME_FIELD_VALUE_NOT_IN_ALLOWED_DAY_OF_WEEK, e.getErrorCode() );
			Assert.assertEquals( invalidDate, e.getErrorInfo().get("givenValue") );
		}
	}

	@Test
	public void dateTimeFieldTimeNotInAllowedDuration() throws ParseException {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "dd-MM-yyyy HH:mm:ss" );
		// At 20:00 the time of day is expected to fall outside the field's allowed window. This is
		// reported with its own code, separate from the day-of-week one.
		Date invalidDate = simpleDateFormat.parse( "18-10-2022 20:00:00" );
		try( DataManager manager = new DataManager() ) {
			Entity employeeEntity = manager.getNewEntity( employeeForm.form.getId() );
			employeeEntity.updateValue( empProbationEndsOnField.getFormCompId(), invalidDate );
			manager.insert( employeeEntity );
			
		}
		catch ( CPAException e ) {
			Assert.assertEquals( DataValidationException.InternalErrorCode.DATE_TIME_FIELD_TIME_NOT_WITHIN_THE_ALLOWED_DURATION, e.getErrorCode() );
			Assert.assertEquals( invalidDate, e.getErrorInfo().get("givenValue") );
		}
	}

	/**
	 * Unlike the other tests, this one edits an existing entity. It fetches seeded employees 1 to
	 * 10 sorted by ID, loads only the single-user approver field and writes a String into the
	 * first entity. No insert or update call follows, so the expected CPAException must come from
	 * updateValue itself or from closing the manager.
	 */
	@Test
	public void userFieldInvalidValueTest() {

		try( DataManager manager = new DataManager() ) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria( empIdField, new Long[] { 1L, 10L }, BasicFieldOperator.BETWEEN );
			SortField sortFieldsEmp[] = { SortField.getInstance( empIdField, true ) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add( FormFieldSet.getInstance (new  Long[] { empCurrApproverSSUserField.getFormCompId() } ) );
			FetchSet empFS = manager.getFetchSet( empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5 );
			EntitySet empES = manager.getEntitySet( empFS,  formFieldSets);
			Iterator<Optional<Entity>> iteratorToUpdate = empES.getEntities();
			// Only the first entity returned is changed.
			if(iteratorToUpdate.hasNext()) {
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if(optionalEntity.isPresent()) {
					Entity employeeEntityToUpdate = optionalEntity.get();
					employeeEntityToUpdate.updateValue( empCurrApproverSSUserField.getFormCompId(), "SS_REC_ID" );
				}
			}
		}
		catch ( CPAException e ) {
			Assert.assertEquals( DataValidationException.InternalErrorCode.USER_FIELD_INVALID_VALUE, e.getErrorCode() );
			Assert.assertEquals( "String", e.getErrorInfo().get("givenType") );
			Assert.assertEquals( "Long", e.getErrorInfo().get("expectedType") );
		}
	}
}

/*
 * Seeds an employee form and its related department, certification, designation, emergency-contact
 * and inline subform records once per class, then checks DataManager.getValues against
 * independently built queries. initialize clears each form, builds 18 employee records (8 manager
 * records plus 10 base employees linked to related records and to those managers) in one
 * RecordSet, and persists it. Every test depends on that data and on the static FormField handles
 * it resolves. Tests without an expected exception build a FetchSet over the employee form with
 * the not-equal-to-null criteria on empId, read one field with getValues, and compare the list
 * with a DelugeLayerTestUtil RecordQuery over the same criteria, sort and range 1 to 20, or with a
 * raw select. Tests that expect IllegalArgumentException show which field shapes getValues
 * rejects: multi-select fields and lookups, subform fields, relationship paths of two hops, and
 * paths ending on a lookup field.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class GetValuesRoutineTest {

	/**
	 * Kept so compositeParentFieldTest can read the composite address field's own id, which no
	 * FormField handle below covers.
	 */
	private static DelugeCPATestApp.EmployeeForm employeeForm;
	
	/**
	 * Employee form metadata; it supplies the form id passed to every getFetchSet call, plus the
	 * table name and primary key column for the raw select in compositeParentFieldTest.
	 */
	private static ZCForm empZCForm;
	
	//Employee Form Field declarations
	private static FormField empRecordLinkIdField;
	/**
	 * Every test filters on empIdField, and each of the 18 seeded employee rows sets it, so all of
	 * them match the not-equal-to-null criteria.
	 */
	private static FormField empIdField;
	private static FormField empNameField;
	
	private static FormField empAddressLine1Field;
	private static FormField empAddressCityField;
	private static FormField empNationalitySSField;
	private static FormField empWorkLocationField;
	private static FormField empPhoneNoField;
	private static FormField empSalaryField;
	
	/**
	 * Self-lookup fields point back into the employee form; initialize fills them on the ten base
	 * employees with the manager records built first.
	 */
	private static FormField empExpertiseMSField;
	private static FormField empCurrManagerSSSelfLookupField;
	private static FormField empPrevManagerMSSelfLookupField;
	private static FormField empDeptSSLookupField;
	private static FormField empCertificationMSLookupField;
	
	/**
	 * The blood group field belongs to the form referenced by the inline subform field, so
	 * initialize resolves it through that form rather than through employeeForm.
	 */
	private static FormField personalDetailsSubformField;
	private static FormField personalDetailsSubformBloodGroupField;
	
	/**
	 * Lookup into the designation form; the tests that use it are named bidirectional.
	 */
	private static FormField empDesignationLookupField;
	private static FormField empCurrApproverSSUserField;
	private static FormField empPrevApproverMSUserField;
	
	/**
	 * Holds one emergency-contact record per base employee.
	 */
	private static FormField empEmergencyContactSubFormField;
	
	//Department Form Field declarations
	private static FormField departmentRecordLinkIdField;
	/**
	 * Department id and name seed the department records; departmentNameField is also the target
	 * of relationship paths through the department lookup, both for reading and for sorting.
	 */
	private static FormField departmentIdField;
	private static FormField departmentNameField;
	
	//Certi Form Field declarations
	private static FormField certificationRecordLinkIdField;
	/**
	 * Course code and name seed the certification records; certificationNameField is the target in
	 * multiSelectLookupRelatedFieldTest.
	 */
	private static FormField courseCodeField; 
	private static FormField certificationNameField;
	
	//Designation Form Field declarations
	private static FormField designationRecordLinkIdField;
	/**
	 * Designation id and name seed the designation records; designationNameField is the target in
	 * bidirectionalLookupFieldRelFieldTest.
	 */
	private static FormField designationIdField;
	private static FormField designationNameField;
	
	//Emergency Contact Form Field declarations
	private static FormField emerContactNameField;
	/**
	 * Name and phone seed the emergency-contact records; the record link id is used only to clear
	 * that form in initialize.
	 */
	private static FormField emerContactphoneNumberField;
	private static FormField emergencyContactRecordLinkId;
	
	/**
	 * Ids 101 to 110, read by loop index i from 0 to 9 in initialize, as are the other ten-entry
	 * lists below, so each needs at least ten entries. This list also supplies the designation
	 * ids.
	 */
	private static List<Long> departmentIdsList = new ArrayList<Long>(Arrays.asList(101L,102L,103L,104L,105L,106L,107L,108L,109L,110L));
	/**
	 * Ids 1 to 10 for the base employees.
	 */
	private static List<Long> employeeIdsList = new ArrayList<Long>(Arrays.asList(1L,2L,3L,4L,5L,6L,7L,8L,9L,10L));
	/**
	 * Ids 11 to 14 and 15 to 18 do not overlap 1 to 10, so empId stays distinct across all 18
	 * employee rows.
	 */
	private static List<Long> empCurrManagerList = new ArrayList<Long>(Arrays.asList(11L,12L,13L,14L));
	private static List<Long> empPrevManagerList = new ArrayList<Long>(Arrays.asList(15L,16L,17L,18L));
	/**
	 * Parallel to departmentIdsList: index i gives the name of the department record linked to
	 * employee i.
	 */
	private static List<String> departmentNamesList = new ArrayList<String>(Arrays.asList("General","Marketing","Finance","Operations","Sales","HR","Purchase","Tech","Production","Accounting"));
	/**
	 * Course codes 1001 to 1010, paired by index with certificationNamesList.
	 */
	private static List<Long> courseCodeList = new ArrayList<Long>(Arrays.asList(1001L,1002L,1003L,1004L,1005L,1006L,1007L,1008L,1009L,1010L));
	private static List<String> certificationNamesList = new ArrayList<String>(Arrays.asList("OCP","PMP","Cloudera","AWS solution Architect","Google Certified Professional Cloud Architect", "ITIL Foundation", "Citrix Certified Associate","OCAJP","Spring Professional Certification","Project Management Professional"));
	/**
	 * Holds repeated values (O+ and B+ each appear twice), so different employees' inline subform
	 * rows can carry the same blood group.
	 */
	private static List<String> bloodGroupList = new ArrayList<String>(Arrays.asList("O+","O-","AB+","AB-","B+","B-","O+","A+","A-","B+"));
	private static List<String> designationNamesList = new ArrayList<String>(Arrays.asList("PAT","PA","Associate","Senior Associate","Manager","Senior Manager","Associate Director","Director","VC","CEO"));
	/**
	 * Each employee gets one value even though the field is multi-select; only three distinct
	 * values occur.
	 */
	private static List<String> expertiseList = new ArrayList<String>(Arrays.asList("JAVA","JAVA","JAVA","JAVA","C","C","C","Cobol","Cobol","Cobol"));
	/**
	 * One nationality per base employee, stored in the single-select field that
	 * singleSelectFieldTest reads back.
	 */
	private static List<String> empNationalityList = new ArrayList<String>(Arrays.asList("NRI","Indian","Indian","NRI","NRI","Indian","India","India","India","India"));
	/**
	 * Both addresses are resolved to user ids, but only the first one's id is stored on the
	 * records.
	 */
	private static List<String> userMailIdList = new ArrayList<String>(Arrays.asList("approver1@corp.com","approver2@corp.com"));
	
	/**
	 * Maps each mail address to the user id returned by getUserFieldDetails; reassigned on every
	 * loop iteration in initialize.
	 */
	private static Map<String,Long> ssUsers = null;
	private static Map<String,Long> msUsers = null;	
	
	/**
	 * Order matters: field handles and ZCForm metadata first, then the five forms are cleared,
	 * manager records are built, base employees are built and linked to them, and everything is
	 * persisted in one call.
	 */
	@BeforeClass
	public static void initialize() throws Exception {
		employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
		DelugeCPATestApp.DepartmentForm departmentForm = DelugeCPATestApp.DepartmentForm.getInstance();
		DelugeCPATestApp.CertificationsForm certificationsForm = DelugeCPATestApp.CertificationsForm.getInstance();
		DelugeCPATestApp.DesignationForm designationForm = DelugeCPATestApp.DesignationForm.getInstance();
		
		// Each handle wraps a component id from DelugeCPATestApp; tests call getFormCompId on
		// these handles to rebuild fields, field sets and paths.
		empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());
		departmentRecordLinkIdField = FormField.getInstance(departmentForm.deptRecordLinkId.getId());
		departmentIdField = FormField.getInstance(departmentForm.deptId.getId());
		departmentNameField = FormField.getInstance(departmentForm.deptName.getId());
		certificationRecordLinkIdField = FormField.getInstance(certificationsForm.certRecordLinkId.getId());
		courseCodeField = FormField.getInstance(certificationsForm.certCourseCode.getId());
		certificationNameField = FormField.getInstance(certificationsForm.certName.getId());
		designationRecordLinkIdField = FormField.getInstance(designationForm.desgRecordLinkId.getId());
		designationIdField = FormField.getInstance(designationForm.desgId.getId());
		designationNameField = FormField.getInstance(designationForm.desgName.getId());
		
		empIdField = FormField.getInstance(employeeForm.empId.getId());
		empNameField = FormField.getInstance(employeeForm.empName.getId());
		// Address parts come from the composite field's own accessors rather than getId, which
		// compositeParentFieldTest uses for the whole field.
		empAddressLine1Field = FormField.getInstance(employeeForm.empAddress.getAddressLine1());
		empAddressCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
		empNationalitySSField = FormField.getInstance(employeeForm.empNationality.getId());
		empWorkLocationField = FormField.getInstance(employeeForm.empWorkLocation.getId());
		empPhoneNoField = FormField.getInstance(employeeForm.empPhoneNo.getId());
		empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
		empExpertiseMSField = FormField.getInstance(employeeForm.empExpertiseMS.getId());
		empDeptSSLookupField = FormField.getInstance(employeeForm.empDeptSSLookup.getId());
		empCertificationMSLookupField = FormField.getInstance(employeeForm.empCertMSLookup.getId());
		empCurrApproverSSUserField = FormField.getInstance(employeeForm.empCurrApproverSSUser.getId());
		empPrevApproverMSUserField = FormField.getInstance(employeeForm.empPrevApproverMSUser.getId());
		personalDetailsSubformField = FormField.getInstance(employeeForm.empPersonalDetailsInlineSubform.getId());
		empDesignationLookupField = FormField.getInstance(employeeForm.empDesgBidirectionalLookup.getId());
		empEmergencyContactSubFormField = FormField.getInstance(employeeForm.empEmergencyContactSubForm.getId());
		empCurrManagerSSSelfLookupField = FormField.getInstance(employeeForm.empCurrManagerSSSelfLookup.getId());
		empPrevManagerMSSelfLookupField = FormField.getInstance(employeeForm.empPrevManagerMSSelfLookup.getId());
		
		DelugeCPATestApp.EmergencyContactForm emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
		emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
		emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());
		emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
		
		// ZCForm metadata from CPAImplUtil.MMB gives the form ids needed to create records and to
		// delete rows.
		empZCForm = CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		ZCForm deptZCForm = CPAImplUtil.MMB.getForm(departmentForm.form.getId());
		ZCForm certZCForm = CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
		ZCForm designationZCForm = CPAImplUtil.MMB.getForm(designationForm.form.getId());
		ZCForm emerZCForm = CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
		
		// getRefForm reaches the form behind the inline subform field, and its blood group field
		// is then found by link name to obtain the component id.
		ZCForm personalInLineSubForm = empZCForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
		personalDetailsSubformBloodGroupField = FormField.getInstance(personalInLineSubForm.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
		try {
			QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
	
			// Deletes every row whose record link id is not null in each of the five forms, so a
			// rerun starts empty; otherwise rows from earlier runs would enter the FetchSet and
			// the counts both sides compare.
			queryManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()),null,BasicFieldOperator.NOT_EQUAL));
			queryManager.delete(deptZCForm.getFormId(), new FieldCriteria(FormField.getInstance(departmentRecordLinkIdField.getFormCompId()),null,BasicFieldOperator.NOT_EQUAL));
			queryManager.delete(certZCForm.getFormId(), new FieldCriteria(FormField.getInstance(certificationRecordLinkIdField.getFormCompId()),null,BasicFieldOperator.NOT_EQUAL));
			queryManager.delete(designationZCForm.getFormId(), new FieldCriteria(FormField.getInstance(designationRecordLinkIdField.getFormCompId()),null,BasicFieldOperator.NOT_EQUAL));
			queryManager.delete(emerZCForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()),null,BasicFieldOperator.NOT_EQUAL));
			
			// Manager records are built before the base employees so the self-lookup fields below
			// can point at them.
			List<Record> empCurrManagerRecordList = new ArrayList<Record>();
			List<Record> empPrevManagerRecordList = new ArrayList<Record>();
			
			for(Long id: empCurrManagerList) {
				Record record = Record.getInstance(empZCForm.getFormId());
				record.set(empIdField.getFormCompId(), id);
				// Only the id is set by hand; DelugeLayerTestUtil.fillDefaultValues receives the
				// record and empZCForm before the record is kept for linking.
				DelugeLayerTestUtil.fillDefaultValues(record, empZCForm);
				empCurrManagerRecordList.add(record);
			}
			
			for(Long id: empPrevManagerList) {
				Record record = Record.getInstance(empZCForm.getFormId());
				record.set(empIdField.getFormCompId(), id);
				DelugeLayerTestUtil.fillDefaultValues(record, empZCForm);
				empPrevManagerRecordList.add(record);
			}

			// One RecordSet collects the eight manager records first and then the ten base
			// employees, and it is persisted once after the loop.
			RecordSet wr = RecordSet.getInstance(empZCForm.getFormId());
			for(Record record: empCurrManagerRecordList) {
				wr.addRecord(record);
			}
			
			for(Record record: empPrevManagerRecordList) {
				wr.addRecord(record);
			}
			
			// Ten iterations; i indexes every parallel list and numbers the generated strings from
			// 1 to 10.
			for(int i=0;i<10;i++)
			{
				// Department, certification and designation records are created here and reach
				// storage only as lookup values of the employee record; none is added to the
				// RecordSet directly.
				Record deptRelRecord = Record.getInstance(deptZCForm.getFormId());
				deptRelRecord.set(departmentIdField.getFormCompId(), departmentIdsList.get(i));
				deptRelRecord.set(departmentNameField.getFormCompId(), departmentNamesList.get(i));
				// Record_Status is set to 0 on every record built in this loop, related and
				// subform records included.
				deptRelRecord.set(deptZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(),0l);
				
				Record certRelRecord = Record.getInstance(certZCForm.getFormId());
				certRelRecord.set(courseCodeField.getFormCompId(), courseCodeList.get(i));
				certRelRecord.set(certificationNameField.getFormCompId(), certificationNamesList.get(i));
				certRelRecord.set(certZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(),0l);
				
				Record desgRelRecord = Record.getInstance(designationZCForm.getFormId());
				// Designation ids take the department id values, 101 to 110, by the same index.
				desgRelRecord.set(designationIdField.getFormCompId(), departmentIdsList.get(i));
				desgRelRecord.set(designationNameField.getFormCompId(), designationNamesList.get(i));
				desgRelRecord.set(designationZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(),0l);

				Record baseEmpRecord = Record.getInstance(empZCForm.getFormId());	
				baseEmpRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(),0l);
				baseEmpRecord.set(empIdField.getFormCompId(), employeeIdsList.get(i));
				// Gives names "Person1" to "Person10" and matching address lines and cities.
				baseEmpRecord.set(empNameField.getFormCompId(), "Person" + (i+1));
				baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1" + (i+1));
				baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City" + (i+1));
				baseEmpRecord.set(empNationalitySSField.getFormCompId(), empNationalityList.get(i));
				baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
				baseEmpRecord.set(empPhoneNoField.getFormCompId(), "123410678900");
				// Salaries fall by 1000 per employee: i=0 gives 210000 and i=9 gives 201000.
				long salary = 210000-i*1000;
				baseEmpRecord.set(empSalaryField.getFormCompId(),new BigDecimal(salary));
				baseEmpRecord.set(empExpertiseMSField.getFormCompId(), expertiseList.get(i));
				// Each lookup, the multi-select certification lookup included, receives exactly
				// one related record.
				baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
				baseEmpRecord.set(empCertificationMSLookupField.getFormCompId(), certRelRecord);
				baseEmpRecord.set(empDesignationLookupField.getFormCompId(), desgRelRecord);
				
				// Emergency-contact record named "Contact1" to "Contact10", stored through the
				// subform field.
				Record subFormRelRecord = Record.getInstance(emerZCForm.getFormId());
				subFormRelRecord.set(emerContactNameField.getFormCompId(),"Contact"+(i+1));
				subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(),"123410678901");
				subFormRelRecord.set(emerZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(),0l);
				baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(),subFormRelRecord);	
				
				// Inline subform record carrying bloodGroupList.get(i), e.g. "O+" for i=0.
				Record InlineSubFormRelRecord = Record.getInstance(personalInLineSubForm.getFormId());
				InlineSubFormRelRecord.set(personalDetailsSubformBloodGroupField.getFormCompId(),bloodGroupList.get(i));
				InlineSubFormRelRecord.set(personalInLineSubForm.getFormComponentByLabelName("Record_Status").getFormComponentId(),0l);
				baseEmpRecord.set(personalDetailsSubformField.getFormCompId(),InlineSubFormRelRecord);	

				// Both the single and the multi user field get the user id mapped to the first
				// mail address.
				ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(), userMailIdList);
				baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(),ssUsers.get(userMailIdList.get(0)));

				msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(), userMailIdList);
				baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(),msUsers.get(userMailIdList.get(0)));
				
				// The record joins the RecordSet here, and its self-lookup values are set
				// afterwards, before the set is persisted.
				wr.addRecord(baseEmpRecord);	
				
				// Manager links by index: i 0 to 2 get current manager 11 and previous 15 and 16;
				// i 3 to 5 get 12 and 15, 16, 17; i 6 and 7 get 13 and 17, 18; i 8 and 9 get 14
				// and 18.
				if(i<3)
				{
					baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(0));
					
					baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(0));
					baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(1));

				}
				else if(i<6)
				{
					baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(1));
					baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(0));
					baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(1));
					baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(2));
				}
				else if(i<8)
				{
					baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(2));
					baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(2));
					baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(3));
				}
				else {
					baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(3));
					baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(3));
				}
			}
			// A single persist writes managers, base employees and the related records reachable
			// from their lookups and subforms.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
		} catch (Exception e) {
			throw e;
		}
	}
	
	@Test
	public void basicFieldTest() throws Exception { 
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteria =  new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// The field set tells the RecordQuery side which field to read; it names the same
			// field passed to getValues so the two lists describe the same data.
			FormFieldSet formFieldSet1 = FormFieldSet.getInstance(empIdField.getFormCompId());
			formFieldSets.add(formFieldSet1);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria , null, 20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance((empIdField.getFormCompId())));
			// Range 1 to 20 matches the fetch limit of 20, so both sides cover the same window of
			// records; compareValues must return true.
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(),formFieldSets,fieldCriteria, null, Range.getInstance(1,20));
			Assert.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
		} catch (Exception e) {
			throw e;
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	@Test
	public void basicFieldSortAppliedTest() throws Exception { 
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteria =  new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			FormFieldSet formFieldSet1 = FormFieldSet.getInstance(empIdField.getFormCompId());
			formFieldSets.add(formFieldSet1);
			// The same sortFields array goes to getFetchSet and to the RecordQuery, so both sides
			// order the records identically before comparing.
			SortField[] sortFields = new SortField[] {SortField.getInstance(FormField.getInstance(empIdField.getFormCompId()),true)};
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria , sortFields, 20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance((empIdField.getFormCompId())));
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(),formFieldSets,fieldCriteria, sortFields, Range.getInstance(1,20));
			Assert.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
		} catch (Exception e) {
			throw e;
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}

	@Test
	public void compositeComponentFieldTest() throws Exception { 
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteria =  new FieldCriteria(empAddressLine1Field, null, BasicFieldOperator.NOT_EQUAL);	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			FormFieldSet formFieldSet1 = FormFieldSet.getInstance(empAddressLine1Field.getFormCompId());
			formFieldSets.add(formFieldSet1);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria , null, 20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance((empAddressLine1Field.getFormCompId())));
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(),formFieldSets,fieldCriteria, null, Range.getInstance(1,20));
			Assert.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
		} catch (Exception e) {
			throw e;
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	@Test
	public void compositeParentFieldTest() throws Exception { 
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteria =  new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);	
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria , null, 20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance((employeeForm.empAddress.getId())));
			
			
			// The select runs on the employee form's table and returns only the address column.
			Table table = Table.getTable(empZCForm.getTableName());
			SelectQuery selQuery = new SelectQueryImpl(table);
			Column pkColumn = new Column(empZCForm.getTableName(),empZCForm.getPKColumnName());
			// Restricts the select to the primary keys the FetchSet holds, so both sides cover the
			// same rows.
			selQuery.setCriteria(CDACriteria.get(pkColumn,fs.getRecordPks().toArray(),8));
			selQuery.addSelectColumn(new Column(empZCForm.getTableName(), CPAImplUtil.MMB.getFormField(employeeForm.empAddress.getId()).getColumnName()));

			List<Object> values = new ArrayList<Object>();
			// Try-with-resources closes the ZCDataSet; getValue(1) reads the single selected
			// column.
			try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
				while(dataSet.next()) {
					values.add(dataSet.getValue(1));
				}
			}
			// assertEquals on two lists checks size and each element in order, so the raw rows
			// must come back in the FetchSet's order.
			Assert.assertEquals(resultValue, values);
		} catch (Exception e) {
			throw e;
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}	
	
	@Test
	public void singleSelectFieldTest() throws Exception { 
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteria =  new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			FormFieldSet formFieldSet1 = FormFieldSet.getInstance(empNationalitySSField.getFormCompId());
			formFieldSets.add(formFieldSet1);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria , null, 20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance((empNationalitySSField.getFormCompId())));
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(),formFieldSets,fieldCriteria, null, Range.getInstance(1,20));
			Assert.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
		} catch (Exception e) {
			throw e;
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	@Test
	public void singleSelectLookupBaseFieldTest() throws Exception { 
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteria =  new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			FormFieldSet formFieldSet1 = FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId());
			formFieldSets.add(formFieldSet1);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria , null, 20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance((empDeptSSLookupField.getFormCompId())));
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(),formFieldSets,fieldCriteria, null, Range.getInstance(1,20));
			Assert.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
		} catch (Exception e) {
			throw e;
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	@Test
	public void singleSelectLookupBaseFieldSortAppliedTest() throws Exception { 
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteria =  new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			FormFieldSet formFieldSet1 = FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId());
			formFieldSets.add(formFieldSet1);
			// The sort field uses a one-hop RelationshipPath from the department lookup to
			// departmentNameField; the same array also goes to the RecordQuery.
			SortField[] sortFields = new SortField[] {SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()),departmentNameField.getFormCompId()),true)};
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria ,sortFields,20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance((empDeptSSLookupField.getFormCompId())));
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(),formFieldSets,fieldCriteria, sortFields, Range.getInstance(1,20));
			Assert.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
		} catch (Exception e) {
			throw e;
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}

	@Test
	public void singleSelectLookupRelatedFieldTest() throws Exception { 
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteria =  new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			FormFieldSet formFieldSet1 = FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()),departmentNameField.getFormCompId());
			formFieldSets.add(formFieldSet1);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria , null, 20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()),departmentNameField.getFormCompId()));
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(),formFieldSets,fieldCriteria, null, Range.getInstance(1,20));
			Assert.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
		} catch (Exception e) {
			throw e;
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	@Test
	public void singleSelectSelfLookupBaseFieldTest() throws Exception { 
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteria =  new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			FormFieldSet formFieldSet1 = FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId());
			formFieldSets.add(formFieldSet1);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria , null, 20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance((empCurrManagerSSSelfLookupField.getFormCompId())));
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(),formFieldSets,fieldCriteria, null, Range.getInstance(1,20));
			Assert.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
		} catch (Exception e) {
			throw e;
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	@Test
	public void singleSelectSelfLookupRelatedFieldTest() throws Exception { 
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteria =  new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			FormFieldSet formFieldSet1 = FormFieldSet.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()),empIdField.getFormCompId());
			formFieldSets.add(formFieldSet1);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria , null, 20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()),empIdField.getFormCompId()));
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(),formFieldSets,fieldCriteria, null, Range.getInstance(1,20));
			Assert.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
		} catch (Exception e) {
			throw e;
		} finally {
			assert dataManager != null;
			dataManager.close();		
		}
	}
	
	@Test
	public void singleSelectUserFieldTest() throws Exception { 
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteria =  new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			FormFieldSet formFieldSet1 = FormFieldSet.getInstance(empCurrApproverSSUserField.getFormCompId());
			formFieldSets.add(formFieldSet1);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria , null, 20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance((empCurrApproverSSUserField.getFormCompId())));
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(),formFieldSets,fieldCriteria, null, Range.getInstance(1,20));
			Assert.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
		} catch (Exception e) {
			throw e;
		} finally {
			assert dataManager != null;
			dataManager.close();
		}			
	}

	@Test
	public void bidirectionalLookupFieldTest() throws Exception { 
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteria =  new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			FormFieldSet formFieldSet1 = FormFieldSet.getInstance(empDesignationLookupField.getFormCompId());
			formFieldSets.add(formFieldSet1);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria , null, 20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance((empDesignationLookupField.getFormCompId())));
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(),formFieldSets,fieldCriteria, null, Range.getInstance(1,20));
			Assert.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
		} catch (Exception e) {
			throw e;
		} finally {
			assert dataManager != null;
			dataManager.close();
		}		
	}

	@Test
	public void bidirectionalLookupFieldRelFieldTest() throws Exception { 
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteria =  new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			FormFieldSet formFieldSet1 = FormFieldSet.getInstance(RelationshipPath.getInstance(empDesignationLookupField.getFormCompId()),designationNameField.getFormCompId());
			formFieldSets.add(formFieldSet1);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria , null, 20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(RelationshipPath.getInstance(empDesignationLookupField.getFormCompId()),designationNameField.getFormCompId()));
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(),formFieldSets,fieldCriteria, null, Range.getInstance(1,20));
			Assert.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
		} catch (Exception e) {
			throw e;
		} finally {
			assert dataManager != null;
			dataManager.close();
		}		
	}
	
	/**
	 * getValues on the multi-select certification lookup must throw; the catch rethrows so JUnit
	 * sees the expected exception, and finally still closes the DataManager.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void multiSelectLookupBaseFieldTest() throws Exception { 
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteria =  new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria , null, 20);
			dataManager.getValues(fs, FormField.getInstance((empCertificationMSLookupField.getFormCompId())));
		} catch (Exception e) {
			throw e;
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	/**
	 * A one-hop path through the multi-select certification lookup is rejected just like the base
	 * field.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void multiSelectLookupRelatedFieldTest() throws Exception { 
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteria =  new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria , null, 20);
			dataManager.getValues(fs, FormField.getInstance(RelationshipPath.getInstance(empCertificationMSLookupField.getFormCompId()),certificationNameField.getFormCompId()));
		} catch (Exception e) {
			throw e;
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
		
	/**
	 * The fetch limit here is 10, but getValues is expected to reject the multi-select self-lookup
	 * field.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void multiSelectSelfLookupBaseFieldTest() throws Exception { 
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteria =  new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria , null, 10);
			dataManager.getValues(fs, FormField.getInstance((empPrevManagerMSSelfLookupField.getFormCompId())));
		} catch (Exception e) {
			throw e;
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	/**
	 * A path through the multi-select previous-manager self-lookup to empId is rejected.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void multiSelectSelfLookupRelatedFieldTest() throws Exception { 
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteria =  new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria , null, 10);
			dataManager.getValues(fs, FormField.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()),empIdField.getFormCompId()));
		} catch (Exception e) {
			throw e;
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	/**
	 * The multi-select expertise field is rejected even though initialize gives each record a
	 * single value.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void multiSelectFieldTest() throws Exception { 
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteria =  new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria , null, 20);
			dataManager.getValues(fs, FormField.getInstance((empExpertiseMSField.getFormCompId())));
		} catch (Exception e) {
			throw e;
		} finally {
			assert dataManager != null;
			dataManager.close();
		}			
	}
	
	/**
	 * The multi user field is rejected even though each record holds one user id.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void multiSelectUserFieldTest() throws Exception { 
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteria =  new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria , null, 20);
			dataManager.getValues(fs, FormField.getInstance((empPrevApproverMSUserField.getFormCompId())));
		} catch (Exception e) {
			throw e;
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	/**
	 * A two-hop path, current manager then department, ending at the department name is rejected.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void relationshipPathGreaterLengthExceptionTestTest() throws Exception { 
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteria =  new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria , null, 20);
			dataManager.getValues(fs, FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId(),empDeptSSLookupField.getFormCompId()),departmentNameField.getFormCompId()));
		} catch (Exception e) {
			throw e;
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}

	/**
	 * A one-hop path whose target is itself a lookup field (the department lookup) is rejected.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void relatedFieldAlongWithRelationshipPathExceptionTestTest() throws Exception { 
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteria =  new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria , null, 20);
			dataManager.getValues(fs, FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()),empDeptSSLookupField.getFormCompId()));
		} catch (Exception e) {
			throw e;
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	/**
	 * Requests the personal-details inline subform field itself and expects rejection.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void subFormFieldBaseRecordTest() throws Exception { 
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteria =  new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria , null, 20);
			dataManager.getValues(fs, FormField.getInstance(personalDetailsSubformField.getFormCompId()));
		} catch (Exception e) {
			throw e;
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	/**
	 * A path through the personal-details inline subform to its blood group field is rejected.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void inlineSubFormFieldRelRecordTest() throws Exception { 
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteria =  new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria , null, 20);
			dataManager.getValues(fs, FormField.getInstance(RelationshipPath.getInstance(personalDetailsSubformField.getFormCompId()),personalDetailsSubformBloodGroupField.getFormCompId()));
		} catch (Exception e) {
			throw e;
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	/**
	 * Requests the emergency-contact subform field itself and expects rejection.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void inlineSubFormFieldBaseRecordTest() throws Exception { 
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteria =  new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria , null, 20);
			dataManager.getValues(fs, FormField.getInstance(empEmergencyContactSubFormField.getFormCompId()));
		} catch (Exception e) {
			throw e;
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	/**
	 * A path through the emergency-contact subform to the contact name is rejected.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void subFormFieldRelRecordTest() throws Exception { 
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			FieldCriteria fieldCriteria =  new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria , null, 20);
			dataManager.getValues(fs, FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()),emerContactNameField.getFormCompId()));
		} catch (Exception e) {
			throw e;
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
}

/*
 * Checks that, after deletes issued through the Deluge-layer DataManager, a FetchSet read through
 * that DataManager matches a RecordSet read through DelugeLayerTestUtil with the same form,
 * criteria, sort and size. A one-time class setup resolves form and field handles into static
 * fields. Before every test the five forms are emptied and eighteen employee records with their
 * related records are persisted, and then a transaction is opened that is ended after the test.
 * Each test compares the two reads once before and once after a delete keyed on a plain,
 * composite, choice, lookup, self-lookup, user or subform field. Some tests delete the employee
 * records and others delete the records those employees point to.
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

public class FetchSetDeleteConsistencyTest
{
	/**
	 * Form metadata objects loaded in initialize. Their form ids scope every delete, record
	 * creation and fetch. personalInLineSubForm is the form referred to by the employee form's
	 * personal-details inline subform field.
	 */
	private static ZCForm empZCForm, personalInLineSubForm, deptZCForm, certZCForm, designationZCForm, emergencyContactZCForm;
	/**
	 * Field handles built once from component ids. Each of these addresses a field of its own
	 * form. A handle built in a test with a RelationshipPath, such as department lookup then
	 * department name, instead addresses a field of the related form as seen from an employee
	 * record.
	 */
	private static FormField empRecordLinkIdField, empIdField, empNameField, empAddressLine1Field, empAddressCityField, empNationalitySSField, empWorkLocationField, empPhoneNoField, empSalaryField, empExpertiseMSField, empCurrManagerSSSelfLookupField, empPrevManagerMSSelfLookupField, empDeptSSLookupField, empCurrApproverSSUserField, empPrevApproverMSUserField, empCertificationMSLookupField, personalDetailsSubformField, personalDetailsSubformBloodGroupField, empDesignationBidirectionalLookupField, empEmergencyContactSubFormField, deptRecordLinkIdField, deptIdField, deptNameField, certificationRecordLinkIdField, courseCodeField, certificationNameField, designationRecordLinkIdField, designationIdField, designationNameField, emerContactNameField, emerContactPhoneNumberField, emergencyContactRecordLinkId;
	/**
	 * Mail ids resolved to user ids during setup. Only the first entry is ever written into the
	 * two approver fields, so the second only takes part in the lookup.
	 */
	private static List<String> userMailIdList = new ArrayList<>(Arrays.asList("approver1@corp.example","approver2@corp.example"));
	/**
	 * Maps from mail id to user id for the single-select and multi-select approver fields, filled
	 * during setup. The user-field tests read them afterwards to build delete criteria, so they
	 * stay null until initializeData has run at least once.
	 */
	private static Map<String, Long> ssUsers = null ,msUsers = null;
	/**
	 * Seed lists are read by position i from 0 to 9 in the setup loop, so each must keep at least
	 * ten entries. Employee id N gets entry N-1 of each list. For example, employee 4 gets
	 * department 104 "Operations", course 1004 "AWS solution Architect" and designation "Senior
	 * Associate".
	 */
	List<Long> departmentIdsList = new ArrayList<>(Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L));
    List<Long> employeeIdsList = new ArrayList<>(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L));
    /**
     * Ids of the four records used as current managers through the single-select self lookup. They
     * are employee records too, so they fall inside every test's select-all criteria, which brings
     * the employee count to 18.
     */
    List<Long> empCurrManagerList = new ArrayList<>(Arrays.asList(11L, 12L, 13L,14L));
    /**
     * Ids of the four previous-manager records referenced through the multi-select self lookup.
     * Like the current managers, they carry only an id and a record status.
     */
    List<Long> empPrevManagerList = new ArrayList<>(Arrays.asList(15L, 16L, 17L, 18L));
    List<String> departmentNamesList = new ArrayList<>(Arrays.asList("General","Marketing","Finance","Operations","Sales","HR","Purchase","Tech","Production","Accounting"));
    List<Long> courseCodeList = new ArrayList<>(Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L));
    List<String> certificationNamesList = new ArrayList<>(Arrays.asList("OCP","PMP","Cloudera","AWS solution Architect","Google Certified Professional Cloud Architect","ITIL Foundation","Citrix Certified Associate","OCAJP","Spring Professional Certification","Project Management Professional"));
    /**
     * Blood groups for the inline subform rows. "O+" and "B+" each appear twice, so a delete on
     * either value touches two rows.
     */
    List<String> bloodGroupList = new ArrayList<>(Arrays.asList("O+","O-","AB+","AB-","B+","B-","O+","A+","A-","B+"));
    List<String> designationNamesList = new ArrayList<>(Arrays.asList("PAT","PA","Associate","Senior Associate","Manager","Senior Manager","Associate Director","Director","VC","CEO"));
    /**
     * Employees 1 to 4 get JAVA, 5 to 7 get C and 8 to 10 get Cobol. This split fixes how many
     * records each expertise delete removes.
     */
    List<String> expertiseList = new ArrayList<>(Arrays.asList("JAVA","JAVA","JAVA","JAVA","C","C","C","Cobol","Cobol","Cobol"));
    /**
     * Only positions 0, 3 and 4 hold "NRI", which are employees 1, 4 and 5.
     */
    List<String> empNationalityList = new ArrayList<>(Arrays.asList("NRI","Indian","Indian","NRI","NRI","Indian","India","India","India","India"));
	/**
	 * Its transaction begins only after the seed data has been persisted, and it is ended after
	 * every test.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();
	
	/**
	 * Runs once for the class. It resolves field handles from the DelugeCPATestApp form
	 * descriptors and loads form metadata. Every setup and test depends on these statics.
	 */
	@BeforeClass
	public static void initialize() throws Exception
	{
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
		empCurrManagerSSSelfLookupField =FormField.getInstance(empForm.empCurrManagerSSSelfLookup.getId());
		empPrevManagerMSSelfLookupField = FormField.getInstance(empForm.empPrevManagerMSSelfLookup.getId());

		DelugeCPATestApp.EmergencyContactForm emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();

		emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
		emerContactPhoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());
		emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());

		// The ZCForm objects are loaded from CPAImplUtil.MMB by form id and cast. Setup needs them
		// for form ids and for finding components by label ("Record_Status") or link name.
		empZCForm = (ZCForm)CPAImplUtil.MMB.getForm(empForm.form.getId());
		deptZCForm = (ZCForm)CPAImplUtil.MMB.getForm(deptForm.form.getId());
		certZCForm = (ZCForm)CPAImplUtil.MMB.getForm(certForm.form.getId());
		designationZCForm = (ZCForm)CPAImplUtil.MMB.getForm(designationForm.form.getId());
		emergencyContactZCForm = (ZCForm)CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());

		// Inline subform rows live in the form that the subform field refers to. The blood-group
		// handle must therefore be resolved inside that form rather than the employee form.
		personalInLineSubForm = empZCForm.getFormField(empForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
		personalDetailsSubformBloodGroupField = FormField.getInstance(personalInLineSubForm.getFormField(empForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());

		// Stored before any test runs and removed in removeAppLinkName after the last one.
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");
	}

	/**
	 * Runs before each test, so every test starts from the same eighteen employees no matter what
	 * earlier tests deleted.
	 */
	@Before
	public void initializeData() throws Exception
	{
		try
		{
			// Each delete compares the record link id against null with NOT_EQUAL, the same
			// select-all pattern the tests use. It clears leftover data so the ids and names
			// seeded below do not repeat those of earlier runs.
			QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
			queryManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()),null, BasicFieldOperator.NOT_EQUAL));
			queryManager.delete(deptZCForm.getFormId(), new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()),null, BasicFieldOperator.NOT_EQUAL));
			queryManager.delete(certZCForm.getFormId(), new FieldCriteria(FormField.getInstance(certificationRecordLinkIdField.getFormCompId()),null, BasicFieldOperator.NOT_EQUAL));
			queryManager.delete(designationZCForm.getFormId(), new FieldCriteria(FormField.getInstance(designationRecordLinkIdField.getFormCompId()),null, BasicFieldOperator.NOT_EQUAL));
			queryManager.delete(emergencyContactZCForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()),null, BasicFieldOperator.NOT_EQUAL));
			// Manager records are built first because employee records point to them through the
			// self lookups. Each manager gets only an id, and fillRecordStatus fills its status
			// for the employee form.
			List<Record> empCurrManagerRecordList = new ArrayList<>();
			List<Record> empPrevManagerRecordList = new ArrayList<>();
			for(Long id : empCurrManagerList)
			{
				Record record = Record.getInstance(empZCForm.getFormId());
				record.set(empIdField.getFormCompId(),id);
				DelugeLayerTestUtil.fillRecordStatus(record,empZCForm);
				empCurrManagerRecordList.add(record);
			}
			for(Long id : empPrevManagerList)
			{
				Record record = Record.getInstance(empZCForm.getFormId());
				record.set(empIdField.getFormCompId(),id);
				DelugeLayerTestUtil.fillRecordStatus(record,empZCForm);
				empPrevManagerRecordList.add(record);
			}
			// A single RecordSet collects every employee-form record: 4 current managers, 4
			// previous managers and 10 base employees. They are all persisted in one call after
			// the loop.
			RecordSet wr = RecordSet.getInstance(empZCForm.getFormId());
			for(Record record : empCurrManagerRecordList)
			{
				wr.addRecord(record);
			}
			for(Record record : empPrevManagerRecordList)
			{
				wr.addRecord(record);
			}
			// Pass i builds employee id i+1 together with its own department, certification,
			// designation, emergency-contact and inline subform records. These related records are
			// set as field values on the employee record. Only employee records are added to wr,
			// so related records reach persistRecordSet only as values of those employees.
			for (int i = 0; i < 10; i++)
			{
				Record deptRelRecord = Record.getInstance(deptZCForm.getFormId());
				deptRelRecord.set(deptIdField.getFormCompId(),departmentIdsList.get(i));
				deptRelRecord.set(deptNameField.getFormCompId(),departmentNamesList.get(i));
				// Related records get Record_Status 0 by looking up the component by label, rather
				// than through fillRecordStatus as the managers do.
				deptRelRecord.set(deptZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(),0L);

				Record certRelRecord = Record.getInstance(certZCForm.getFormId());
				certRelRecord.set(courseCodeField.getFormCompId(),courseCodeList.get(i));
				certRelRecord.set(certificationNameField.getFormCompId(),certificationNamesList.get(i));
				certRelRecord.set(certZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(),0L);

				Record desgRelRecord = Record.getInstance(designationZCForm.getFormId());
				// Designation ids reuse departmentIdsList, so designation i+1 has id 101+i; for
				// example, "Manager" gets 105.
				desgRelRecord.set(designationIdField.getFormCompId(),departmentIdsList.get(i));
				desgRelRecord.set(designationNameField.getFormCompId(),designationNamesList.get(i));
				desgRelRecord.set(designationZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(),0L);

				Record baseEmpRecord = Record.getInstance(empZCForm.getFormId());
				baseEmpRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(),0L);
				baseEmpRecord.set(empIdField.getFormCompId(),employeeIdsList.get(i));
				// Text values append i+1 without padding, so employee 1 gets "AddressLine11" and
				// employee 10 gets "AddressLine110". The composite delete on "AddressLine12"
				// therefore targets employee 2, not employee 12.
				baseEmpRecord.set(empNameField.getFormCompId(),"Person"+(i+1));
				baseEmpRecord.set(empAddressLine1Field.getFormCompId(),"AddressLine1"+(i+1));
				baseEmpRecord.set(empAddressCityField.getFormCompId(),"Address City"+(i+1));
				baseEmpRecord.set(empNationalitySSField.getFormCompId(),empNationalityList.get(i));
				baseEmpRecord.set(empWorkLocationField.getFormCompId(),"Chennai");
				baseEmpRecord.set(empPhoneNoField.getFormCompId(),"123410678900");
				// Salary drops by 1000 per employee: i=0 gives 210000 and i=9 gives 201000, so all
				// ten salaries differ.
				long salary = 210000L - (i * 1000);
				baseEmpRecord.set(empSalaryField.getFormCompId(),new BigDecimal(salary));
				baseEmpRecord.set(empExpertiseMSField.getFormCompId(),expertiseList.get(i));
				// Each employee's department, certification and designation values use the same
				// index i. That is why a delete on one of those names maps to exactly one employee
				// id.
				baseEmpRecord.set(empDeptSSLookupField.getFormCompId(),deptRelRecord);
				baseEmpRecord.set(empCertificationMSLookupField.getFormCompId(),certRelRecord);
				baseEmpRecord.set(empDesignationBidirectionalLookupField.getFormCompId(),desgRelRecord);

				Record subFormRelRecord = Record.getInstance(emergencyContactZCForm.getFormId());
				subFormRelRecord.set(emerContactNameField.getFormCompId(),"Contact"+(i+1));
				subFormRelRecord.set(emerContactPhoneNumberField.getFormCompId(),"123410678901");
				subFormRelRecord.set(emergencyContactZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(),0L);
				baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(),subFormRelRecord);

				Record InlineSubFormRelRecord = Record.getInstance(personalInLineSubForm.getFormId());
				InlineSubFormRelRecord.set(personalDetailsSubformBloodGroupField.getFormCompId(),bloodGroupList.get(i));
				InlineSubFormRelRecord.set(personalInLineSubForm.getFormComponentByLabelName("Record_Status").getFormComponentId(),0L);
				baseEmpRecord.set(personalDetailsSubformField.getFormCompId(),InlineSubFormRelRecord);

				// User ids are looked up per field from userMailIdList on every pass and kept in
				// the statics. Both approver fields get the id of the first mail id, so all ten
				// base employees share one current and one previous approver.
				ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(),userMailIdList);
				baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(),ssUsers.get(userMailIdList.get(0)));

				msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(),userMailIdList);
				baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(),msUsers.get(userMailIdList.get(0)));
				wr.addRecord(baseEmpRecord);

				// Ids 1-3 get current manager 11 and previous managers 15 and 16. Ids 4-6 get 12,
				// plus 15, 16 and 17. Ids 7-8 get 13, plus 17 and 18. Ids 9-10 get 14 and only 18.
				// In each branch, set stores the first previous manager and addValue adds the
				// rest.
				if(i < 3)
				{
					baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(),empCurrManagerRecordList.get(0));
					baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(),empPrevManagerRecordList.get(0));
					baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(),empPrevManagerRecordList.get(1));
				}
				else if (i < 6)
				{
					baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(),empCurrManagerRecordList.get(1));
					baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(),empPrevManagerRecordList.get(0));
					baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(),empPrevManagerRecordList.get(1));
					baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(),empPrevManagerRecordList.get(2));
				}
				else if (i < 8)
				{
					baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(),empCurrManagerRecordList.get(2));
					baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(),empPrevManagerRecordList.get(2));
					baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(),empPrevManagerRecordList.get(3));
				}
				else
				{
					baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(),empCurrManagerRecordList.get(3));
					baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(),empPrevManagerRecordList.get(3));
				}
			}
			// The seed is persisted before the test transaction begins on the next line.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
			delugeTransactionUtil.beginTransaction();
		}
		catch (Exception e)
		{
			// Any failure while clearing or seeding is rethrown as is, so JUnit reports it against
			// the test.
			throw e;
		}
	}

	/**
	 * Ends the transaction begun in initializeData after each test. Tests set IS_COMMITTABLE only
	 * on their last line, so a failed assertion leaves it unset before this runs.
	 */
	@After
	public void endTransaction() throws Exception
	{
		delugeTransactionUtil.endTransaction();
	}

    /**
     * Clears the app link name set in initialize once every test of the class has finished.
     */
    @AfterClass
    public static void removeAppLinkName()
    {
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
    }

	/**
	 * Deletes employees by plain id and checks that both reads agree on the ids that remain.
	 */
	@Test
	public void basicFieldConsistencyTest() throws Exception
	{
		// DataManager is closed by try-with-resources even when an assertion throws.
		try (DataManager dataManager = new DataManager())
		{
			// NOT_EQUAL with a null value is the select-all criteria. It matches the 10 base
			// employees plus 8 managers, 18 records, so a size of 20 holds them all. The same
			// object feeds both reads so they filter identically.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			// A single sort field on the employee id gives both reads the same ordering, which the
			// comparison depends on.
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// The FormFieldSet picks the fields returned by the RecordSet read; the getFetchSet
			// call takes no field list.
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));

			// The size passed here and the end of the Range below are equal, so both reads are
			// capped at the same count.
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			// Deletes employees 2, 4, 6 and 8, which leaves 14 records for the second comparison.
			Long[] deletedEmpIds = {2L, 4L, 6L, 8L};
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));

			fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			// Reached only when both assertions have passed, since a failing assertTrue throws
			// before this line.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void compositeFieldConsistencyTest() throws Exception
	{
		try (DataManager dataManager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, null, BasicFieldOperator.NOT_EQUAL);

			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			String[] empNamesToDel = {"AddressLine12", "AddressLine14", "AddressLine16", "AddressLine18"};
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empAddressLine1Field, empNamesToDel, BasicFieldOperator.IN));

			fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Uses the same 18-record window as basicFieldConsistencyTest; only the delete criteria
	 * differ.
	 */
	@Test
	public void singleSelectFieldConsistencyTest() throws Exception
	{
		try (DataManager dataManager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			// Only "NRI" occurs in the seed, at employees 1, 4 and 5, so three records go. The
			// other three values match no record, and the managers have no nationality.
			String[] empNationalityToDel = {"NRI", "Australian", "American", "Chinese"};
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empNationalitySSField, empNationalityToDel, BasicFieldOperator.IN));

			fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Pages by 10 instead of 20. Both reads hold only the first ten sorted records, and after the
	 * delete those ten are drawn from what remains.
	 */
	@Test
	public void multiSelectFieldConsistencyTest() throws Exception
	{
		try (DataManager dataManager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			// HAS_ANY matches records whose expertise holds any listed value. JAVA (ids 1-4) and C
			// (ids 5-7) remove seven employees, and "Python" matches nothing. Employees 8, 9, 10
			// and the eight managers remain, 11 records, of which the window shows ten.
			List<String> empExpertiseToDelete = Arrays.asList("JAVA","C","Python");
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empExpertiseMSField, empExpertiseToDelete, MultiSelectOperator.HAS_ANY));

			fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 10);

			recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Reads the department name through the department lookup path and pages by 7, so each read
	 * covers 7 of the available records.
	 */
	@Test
	public void singleSelectLookupBaseRecordDeleteConsistencyTest() throws Exception
	{
		try (DataManager dataManager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}), new Long[]{deptNameField.getFormCompId()}));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 7);

			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 7));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			String[] empDeptToDelete = {"General","Marketing","Operations","HR","Purchase"};
			// Deletes employees, not departments: the criteria field is the department name
			// reached through each employee's lookup. It matches employees 1, 2, 4, 6 and 7
			// (departments 101, 102, 104, 106 and 107), and the 7-record window then starts from
			// employee 3.
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}), deptNameField.getFormCompId()), empDeptToDelete, BasicFieldOperator.IN));

			fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 7);

			recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 7));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Deletes the department records themselves, so all 18 employees remain. Employees 1, 2, 4, 6
	 * and 7 then point at departments that no longer exist, and the second comparison checks that
	 * both reads still agree for them.
	 */
	@Test
	public void singleSelectLookupRelatedRecordDeleteConsistencyTest() throws Exception
	{
		try (DataManager dataManager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}), new Long[]{deptNameField.getFormCompId()}));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			String[]empDeptToDelete = {"General","Marketing","Operations","HR","Purchase"};
			dataManager.delete(deptZCForm.getFormId(),new FieldCriteria(deptNameField, empDeptToDelete, BasicFieldOperator.IN));

			fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Reads certification names through the multi-select lookup path and deletes employees by
	 * those names.
	 */
	@Test
	public void multiSelectLookupBaseRecordDeleteConsistencyTest() throws Exception
	{
		try (DataManager dataManager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empCertificationMSLookupField.getFormCompId()}), new Long[]{certificationNameField.getFormCompId()}));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			List<String> empCertificationsToDelete = new ArrayList<>(Arrays.asList("OCP","Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect"));
			// Deletes employees whose certification list holds any of these names. OCP, Cloudera,
			// AWS solution Architect and Google Certified Professional Cloud Architect are courses
			// 1001, 1003, 1004 and 1005, held by employees 1, 3, 4 and 5.
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCertificationMSLookupField.getFormCompId()}), certificationNameField.getFormCompId()), empCertificationsToDelete, MultiSelectOperator.HAS_ANY));

			fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Deletes those four records from the certification form itself, so no employee is removed.
	 * Employees 1, 3, 4 and 5 keep lookups to deleted records.
	 */
	@Test
	public void multiSelectLookupRelatedRecordDeleteConsistencyTest() throws Exception
	{
		try (DataManager dataManager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empCertificationMSLookupField.getFormCompId()}), new Long[]{certificationNameField.getFormCompId()}));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			String[]empCertificationsToDelete = {"OCP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect"};
			dataManager.delete(certZCForm.getFormId(),new FieldCriteria(certificationNameField, empCertificationsToDelete, BasicFieldOperator.IN));

			fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Reads each employee's current manager id through the single-select self lookup on the same
	 * form.
	 */
	@Test
	public void singleSelectSelfLookupBaseRecordDeleteConsistencyTest() throws Exception
	{
		try (DataManager dataManager = new DataManager())
		{
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}), new Long[]{empIdField.getFormCompId()}));

            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            // Matches employees whose current manager has id 11 or 12: employees 1-3 point to 11
            // and 4-6 to 12, so six are deleted. The managers have no manager of their own and
            // remain, leaving 12 records.
            Long[] empCurrManagerIdsToDelete = {11L, 12L};
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), empCurrManagerIdsToDelete, BasicFieldOperator.IN));

            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Removes the current-manager records themselves and re-reads the self-lookup values of the
	 * employees that pointed to them.
	 */
	@Test
	public void singleSelectSelfLookupRelatedRecordDeleteConsistencyTest() throws Exception
	{
		try (DataManager dataManager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}), new Long[]{empIdField.getFormCompId()}));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			// Deletes manager records 11 and 12 directly by id, leaving 16 records. Employees 1 to
			// 6 keep lookups to them.
			long[] empCurrManagerIdToDelete = {11L, 12L};
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empIdField, empCurrManagerIdToDelete, BasicFieldOperator.IN));

			fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Reads previous-manager ids through the multi-select self lookup and deletes employees by
	 * those ids.
	 */
	@Test
	public void multiSelectSelfLookupBaseRecordDeleteConsistencyTest() throws Exception
	{
		try (DataManager dataManager = new DataManager())
		{
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), new Long[]{empIdField.getFormCompId()}));

            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            // HAS_ANY on the previous-manager path: ids 1-3 hold 15 and 16, and ids 4-6 hold 15,
            // 16 and 17, so employees 1 to 6 are deleted. Ids 7-8 hold 17 and 18, and ids 9-10
            // hold only 18, so they stay.
            List<Long> empPrevManagersToDelete = Arrays.asList(15L, 16L);
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), empPrevManagersToDelete, MultiSelectOperator.HAS_ANY));

            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Removes previous-manager records directly and compares the multi-select self-lookup values
	 * left on the employees.
	 */
	@Test
	public void multiSelectSelfLookupRelatedRecordDeleteConsistencyTest() throws Exception
	{
		try (DataManager dataManager = new DataManager())
		{
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), new Long[]{empIdField.getFormCompId()}));

            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

            // Deletes previous managers 15 and 16 themselves, so the count drops from 18 to 16.
            // Employees 1 to 6 keep lookups to them.
            Long[] empPrevManagersToDelete = {15L, 16L};
            dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empIdField, empPrevManagersToDelete, BasicFieldOperator.IN));

            fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

            recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
            Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Runs six deletes in a row before a single re-read, so each delete acts only on what the
	 * earlier ones left.
	 */
	@Test
	public void multipleFieldDeleteConsistencyTest() throws Exception
	{
		try (DataManager dataManager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			// Employee 10 goes first.
			Long empIdToDelete = 10L;
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empIdField, empIdToDelete, BasicFieldOperator.EQUAL));

			// "AddressLine19" belongs to employee 9.
			String empAddressLine1ToDelete = "AddressLine19";
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empAddressLine1Field, empAddressLine1ToDelete, BasicFieldOperator.EQUAL));

			// No seeded employee has this nationality, so this delete matches nothing.
			String empNationalityToDelete = "Chinese";
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empNationalitySSField, empNationalityToDelete, BasicFieldOperator.EQUAL));

			// Cobol is held by 8, 9 and 10, and only 8 is still present at this point.
			String empExpertiseToDelete = "Cobol";
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(empExpertiseMSField, empExpertiseToDelete,MultiSelectOperator.HAS));

			// These departments belong to employees 6 to 10, and only 6 and 7 are left to delete.
			String[] empDeptToDelete = {"HR","Purchase","Tech","Production","Accounting"};
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}), deptNameField.getFormCompId()), empDeptToDelete, BasicFieldOperator.IN));

			// OCAJP is course 1008 of employee 8, who is already gone, so nothing more is removed.
			// The final read should hold employees 1 to 5 and managers 11 to 18, 13 records.
			String empCertificationName = "OCAJP";
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCertificationMSLookupField.getFormCompId()}), certificationNameField.getFormCompId()), empCertificationName, MultiSelectOperator.HAS));

			fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Reads only the multi-select previous-approver user field and deletes employees by a user id
	 * held in it.
	 */
	@Test
	public void multiSelectUserFieldConsistencyTest() throws Exception
	{
		try (DataManager dataManager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevApproverMSUserField.getFormCompId()}));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			// The user id is taken from ssUsers under the first mail id. For every base employee,
			// this field was filled from msUsers under that same mail id. The managers have no
			// approver.
			List<Long>empMSApproverToDel = Collections.singletonList(ssUsers.get("approver1@corp.example"));
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(empPrevApproverMSUserField.getFormCompId()),empMSApproverToDel, MultiSelectOperator.HAS_ANY));

			fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Reads the single-select current-approver field and deletes employees whose approver equals
	 * one user id.
	 */
	@Test
	public void singleSelectUserFieldDeleteConsistencyTest() throws Exception
	{
		try (DataManager dataManager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrApproverSSUserField.getFormCompId()}));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			// The id here comes from msUsers, while the single-select field was filled from
			// ssUsers. Both maps were built from the same mail ids, each for its own field.
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(empCurrApproverSSUserField.getFormCompId()),msUsers.get("approver1@corp.example"), BasicFieldOperator.EQUAL));

			fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Reads designation names through the bidirectional lookup path.
	 */
	@Test
	public void bidirectionalLookupFieldDeleteConsistencyTest() throws Exception
	{
		try (DataManager dataManager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empDesignationBidirectionalLookupField.getFormCompId()}), new Long[]{designationNameField.getFormCompId()}));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			// These are the designations at positions 5 to 9, so employees 6 to 10 are deleted
			// through the lookup path. Employees 1 to 5 and the managers remain.
			String[] empDesignationNameToDelete = {"Senior Manager", "Associate Director", "Director", "VC", "CEO"};
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDesignationBidirectionalLookupField.getFormCompId()}), designationNameField.getFormCompId()), empDesignationNameToDelete, BasicFieldOperator.IN));

			fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Deletes on the designation side of the bidirectional lookup instead of the employee side.
	 */
	@Test
	public void bidirectionalLookupFieldRelRecordDeleteConsistencyConsistencyTest() throws Exception
	{
		try (DataManager dataManager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empDesignationBidirectionalLookupField.getFormCompId()}), new Long[]{designationNameField.getFormCompId()}));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			String[] empDesignationNameToDelete = {"Senior Manager", "Associate Director", "Director", "VC", "CEO"};
			// Deletes the designation records themselves, so all employees remain. Employees 6 to
			// 10 then hold lookups to deleted designations.
			dataManager.delete(designationZCForm.getFormId(), new FieldCriteria(FormField.getInstance(designationNameField.getFormCompId()), empDesignationNameToDelete, BasicFieldOperator.IN));

			fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Reads the inline subform's blood group through the subform field and deletes employees by
	 * it.
	 */
	@Test
	public void inlineSubFormFieldBaseRecordDeleteConsistencyTest() throws Exception
	{
		try (DataManager dataManager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{personalDetailsSubformField.getFormCompId()}), new Long[]{personalDetailsSubformBloodGroupField.getFormCompId()}));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			// Positions 0, 4, 5, 6, 7, 8 and 9 match. Employees 1, 5, 6, 7, 8, 9 and 10 are
			// deleted, and only 2, 3 and 4 (O-, AB+ and AB-) stay, along with the managers.
			List<String>empBloodGroupsToDelete = Arrays.asList("B-" , "O+" , "A+" , "A-" , "B+");
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{personalDetailsSubformField.getFormCompId()}), personalDetailsSubformBloodGroupField.getFormCompId()), empBloodGroupsToDelete, MultiSelectOperator.HAS_ANY));

			fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Deletes rows inside the inline subform's own form and re-reads them from the employee side.
	 */
	@Test
	public void inlineSubFormFieldRelRecordDeleteConsistencyTest() throws Exception
	{
		try (DataManager dataManager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{personalDetailsSubformField.getFormCompId()}), new Long[]{personalDetailsSubformBloodGroupField.getFormCompId()}));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			String[]empBloodGroupsToDelete = {"B-" , "O+" , "A+" , "A-" , "B+"};
			// Targets the seven rows of employees 1 and 5 to 10 in the subform's form. No employee
			// record is in this delete's scope.
			dataManager.delete(personalInLineSubForm.getFormId(), new FieldCriteria(FormField.getInstance(personalDetailsSubformBloodGroupField.getFormCompId()), empBloodGroupsToDelete, BasicFieldOperator.IN));

			fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Reads emergency-contact names through the subform field and deletes employees by them.
	 */
	@Test
	public void subFormFieldBaseRecordDeleteConsistencyTest() throws Exception
	{
		try (DataManager dataManager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empEmergencyContactSubFormField.getFormCompId()}), new Long[]{emerContactNameField.getFormCompId()}));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			// Contacts are named "Contact" followed by i+1, so these values match employees 2, 3,
			// 5 and 7, which HAS_ANY deletes through the subform path.
			List<String>empBloodGroupsToDelete = Arrays.asList("Contact2" , "Contact3" , "Contact5" , "Contact7");
			dataManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empEmergencyContactSubFormField.getFormCompId()}), emerContactNameField.getFormCompId()), empBloodGroupsToDelete, MultiSelectOperator.HAS_ANY));

			fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Deletes emergency-contact records from their own form and re-reads them through the employee
	 * subform field.
	 */
	@Test
	public void subFormFieldRelRecordDeleteConsistencyTest() throws Exception
	{
		try (DataManager dataManager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			SortField[] sortFields = {SortField.getInstance(empIdField, true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empEmergencyContactSubFormField.getFormCompId()}), new Long[]{emerContactNameField.getFormCompId()}));

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			String[]empBloodGroupsToDelete = {"Contact2" , "Contact3" , "Contact5" , "Contact7"};
			// Removes the contacts of employees 2, 3, 5 and 7 while all 18 employees remain.
			dataManager.delete(emergencyContactZCForm.getFormId(), new FieldCriteria(FormField.getInstance(emerContactNameField.getFormCompId()), empBloodGroupsToDelete,BasicFieldOperator.IN));

			fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);

			recordSet = DelugeLayerTestUtil.getRecordSet(empZCForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, recordSet, false));

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

}

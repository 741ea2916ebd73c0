/*
 * Seeds an employee form and its related department, certification, designation, emergency contact
 * and inline subform records once per class. Each test then checks what DataManager.getValues
 * returns for one field over a fetch set of employee records. initialize resolves FormField
 * handles, deletes existing rows of five forms, builds 18 employee records and persists them with
 * one call. Each test runs between beginTransaction and endTransaction. Single-valued fields are
 * checked against a reference RecordQuery through DelugeLayerTestUtil.compareValues, or against a
 * direct SQL read. Multi-valued fields, subform fields and over-long or lookup-ending paths must
 * raise DataValidationException.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.exception.DataValidationException;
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
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * All handles and seeded data are static and are filled once by initialize. The only per-instance
 * state is the transaction helper.
 */
public class GetValuesRoutineTest {

	/**
	 * The employee test-app form descriptor. Its field descriptors' ids become the FormField
	 * handles below, and its form id resolves empZCForm.
	 */
	private static DelugeCPATestApp.EmployeeForm employeeForm;
	/**
	 * Metadata form for employees. It supplies the form id for every fetch set, record and query,
	 * the label lookup for Record_Status, and the table and primary key column names that
	 * compositeParentFieldTest queries directly.
	 */
	private static ZCForm empZCForm;

	/**
	 * Used only in the delete criterion that clears the employee form before seeding.
	 */
	private static FormField empRecordLinkIdField;
	/**
	 * Every test's fetch criterion filters on this field, and all 18 seeded employee records,
	 * managers included, carry a value for it.
	 */
	private static FormField empIdField;
	private static FormField empNameField;
	/**
	 * The address line and city handles come from the address descriptor's getAddressLine1 and
	 * getAddressCity, not from getId. compositeParentFieldTest instead reads the whole address
	 * field by its own id.
	 */
	private static FormField empAddressLine1Field;
	private static FormField empAddressCityField;
	private static FormField empNationalitySSField;
	private static FormField empWorkLocationField;
	private static FormField empPhoneNoField;
	private static FormField empSalaryField;

	/**
	 * Multi-select field whose getValues call is expected to throw DataValidationException.
	 */
	private static FormField empExpertiseMSField;
	/**
	 * Self lookups point from one employee record to other employee records. The single-select one
	 * holds one manager with id 11 to 14. The multi-select one holds one to three previous
	 * managers with ids 15 to 18.
	 */
	private static FormField empCurrManagerSSSelfLookupField;
	private static FormField empPrevManagerMSSelfLookupField;

	/**
	 * The department lookup is single-select and is read both directly and through a path to the
	 * department name. The certification lookup is multi-select, and reading it is expected to
	 * fail.
	 */
	private static FormField empDeptSSLookupField;
	private static FormField empCertificationMSLookupField;

	/**
	 * The inline subform field on the employee form, and the blood group field inside the
	 * subform's own form. The blood group handle is resolved through the subform's reference form,
	 * not through a descriptor id.
	 */
	private static FormField personalDetailsSubformField;
	private static FormField personalDetailsSubformBloodGroupField;

	/**
	 * Lookup to the designation form, read as a single value and through a path to the designation
	 * name.
	 */
	private static FormField empDesignationLookupField;

	/**
	 * User fields hold user ids resolved from mail ids. The single-select one is compared against
	 * the reference query; reading the multi-select one is expected to throw.
	 */
	private static FormField empCurrApproverSSUserField;
	private static FormField empPrevApproverMSUserField;
	/**
	 * Emergency contact subform field whose values are records of the emergency contact form.
	 */
	private static FormField empEmergencyContactSubFormField;

	/**
	 * Handles on the related forms: ids and names are written into seed records, and names serve
	 * as the end field of relationship paths and sorts.
	 */
	private static FormField departmentRecordLinkIdField;
	private static FormField departmentIdField;
	private static FormField departmentNameField;

	private static FormField certificationRecordLinkIdField;
	private static FormField courseCodeField;
	private static FormField certificationNameField;

	private static FormField designationRecordLinkIdField;
	private static FormField designationIdField;
	private static FormField designationNameField;

	/**
	 * Emergency contact handles. The record link id is used only to clear that form before
	 * seeding.
	 */
	private static FormField emerContactNameField;
	private static FormField emerContactphoneNumberField;
	private static FormField emergencyContactRecordLinkId;

	/**
	 * Ten department ids, read at the loop index during seeding. The same list also supplies each
	 * designation record's id.
	 */
	private static List<Long> departmentIdsList = new ArrayList<>(
			Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L));
	/**
	 * Ids 1 to 10 for the ten base employees, which the loop names Person1 to Person10.
	 */
	private static List<Long> employeeIdsList = new ArrayList<>(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L));
	/**
	 * Ids for four manager-only employee records targeted by the single-select self lookup. They
	 * get no fields but the id and a status.
	 */
	private static List<Long> empCurrManagerList = new ArrayList<>(Arrays.asList(11L, 12L, 13L, 14L));
	/**
	 * Ids for four more manager-only records targeted by the multi-select self lookup.
	 */
	private static List<Long> empPrevManagerList = new ArrayList<>(Arrays.asList(15L, 16L, 17L, 18L));

	/**
	 * Paired by index with departmentIdsList, so department 101 is "General" and 110 is
	 * "Accounting".
	 */
	private static List<String> departmentNamesList = new ArrayList<>(Arrays.asList("General", "Marketing", "Finance",
			"Operations", "Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));
	/**
	 * Course codes paired by index with certificationNamesList, giving one certification record
	 * per base employee.
	 */
	private static List<Long> courseCodeList = new ArrayList<>(
			Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L));
	private static List<String> certificationNamesList = new ArrayList<>(
			Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect",
					"Google Certified Professional Cloud Architect", "ITIL Foundation", "Citrix Certified Associate",
					"OCAJP", "Spring Professional Certification", "Project Management Professional"));

	/**
	 * Blood groups repeat (indexes 0 and 6 are both "O+"), so the expected values are not unique
	 * across records.
	 */
	private static List<String> bloodGroupList = new ArrayList<>(
			Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
	/**
	 * Designation names paired by index with the department id list used as the designation id.
	 */
	private static List<String> designationNamesList = new ArrayList<>(Arrays.asList("PAT", "PA", "Associate",
			"Senior Associate", "Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO"));

	/**
	 * One expertise value per base employee. It is stored with set, so each record holds a single
	 * entry in the multi-select field.
	 */
	private static List<String> expertiseList = new ArrayList<>(
			Arrays.asList("JAVA", "JAVA", "JAVA", "JAVA", "C", "C", "C", "Cobol", "Cobol", "Cobol"));

	/**
	 * Nationality values for the single-select field, read at the loop index.
	 */
	private static List<String> empNationalityList = new ArrayList<>(
			Arrays.asList("NRI", "Indian", "Indian", "NRI", "NRI", "Indian", "India", "India", "India", "India"));
	/**
	 * Two mail ids that are resolved to user ids. Only the first one's user id is stored in
	 * records.
	 */
	private static List<String> userMailIdList = new ArrayList<>(
			Arrays.asList("approver1@corp.com", "approver2@corp.com"));

	/**
	 * Map from mail id to user id, refilled on every pass of the seeding loop. msUsers is filled
	 * the same way for the multi-select user field.
	 */
	private static Map<String, Long> ssUsers = null;
	private static Map<String, Long> msUsers = null;

	/**
	 * Opens and closes the transaction around each test.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

	/**
	 * Runs once before any test, and the static handles are unusable until it finishes. The order
	 * matters: handles are built first, then existing rows are deleted, then all records are
	 * created and persisted in a single call at the end.
	 */
	@BeforeClass
	public static void initialize() throws Exception {
		employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
		DelugeCPATestApp.DepartmentForm departmentForm = DelugeCPATestApp.DepartmentForm.getInstance();
		DelugeCPATestApp.CertificationsForm certificationsForm = DelugeCPATestApp.CertificationsForm.getInstance();
		DelugeCPATestApp.DesignationForm designationForm = DelugeCPATestApp.DesignationForm.getInstance();

		// Each handle wraps a descriptor's component id so it can be passed to Record.set,
		// FormFieldSet, SortField and getValues.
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

		// Metadata forms are looked up by the descriptors' form ids. Only empZCForm is kept for
		// the tests; the others are local to seeding.
		empZCForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());

		ZCForm deptZCForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
		ZCForm certZCForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
		ZCForm designationZCForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
		ZCForm emerZCForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());

		// The inline subform has its own form, reached through the subform field's reference form
		// by link name. The blood group component id is taken from that form.
		ZCForm personalInLineSubForm = empZCForm
				.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
		personalDetailsSubformBloodGroupField = FormField.getInstance(personalInLineSubForm
				.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
			
		// Deletes rows matching a not-equal-to-null criterion on the record link id of each of the
		// five forms. This clears rows left by earlier runs before the new ones are added.
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		queryManager.delete(empZCForm.getFormId(),
				new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null,
						BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(deptZCForm.getFormId(),
				new FieldCriteria(FormField.getInstance(departmentRecordLinkIdField.getFormCompId()), null,
						BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(certZCForm.getFormId(),
				new FieldCriteria(FormField.getInstance(certificationRecordLinkIdField.getFormCompId()), null,
						BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(designationZCForm.getFormId(),
				new FieldCriteria(FormField.getInstance(designationRecordLinkIdField.getFormCompId()), null,
						BasicFieldOperator.NOT_EQUAL));
		
		queryManager.delete(emerZCForm.getFormId(),
				new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null,
						BasicFieldOperator.NOT_EQUAL));

		// Builds four current-manager and four previous-manager employee records, each with only
		// an employee id and the status set by fillRecordStatus. They become the targets of the
		// base records' self lookups.
		List<Record> empCurrManagerRecordList = new ArrayList<>();
		List<Record> empPrevManagerRecordList = new ArrayList<>();
		for (Long id : empCurrManagerList) {
			Record record = Record.getInstance(empZCForm.getFormId());
			record.set(empIdField.getFormCompId(), id);
			DelugeLayerTestUtil.fillRecordStatus(record, empZCForm);
			empCurrManagerRecordList.add(record);	
		}
		for (Long id : empPrevManagerList) {
			Record record = Record.getInstance(empZCForm.getFormId());
			record.set(empIdField.getFormCompId(), id);
			DelugeLayerTestUtil.fillRecordStatus(record, empZCForm);
			empPrevManagerRecordList.add(record);
		}
		// One RecordSet on the employee form collects all 18 employee records, managers first.
		// Related records are never added to it and appear only as field values of these records.
		RecordSet wr = RecordSet.getInstance(empZCForm.getFormId());
		for (Record record : empCurrManagerRecordList) {
			wr.addRecord(record);
			
		}
		for (Record record : empPrevManagerRecordList) {
			wr.addRecord(record);
		}

		// Each pass, for index 0 to 9, builds one department, certification, designation,
		// emergency contact and inline subform record, and attaches them to one base employee
		// record.
		for (int i = 0; i < 10; i++) {
			Record deptRelRecord = Record.getInstance(deptZCForm.getFormId());
			deptRelRecord.set(departmentIdField.getFormCompId(), departmentIdsList.get(i));
			deptRelRecord.set(departmentNameField.getFormCompId(), departmentNamesList.get(i));
			// Record_Status is set to 0L on every related and base record, with its component
			// found by label. The manager records get their status from fillRecordStatus instead.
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
			// Names, address lines and cities use index plus one, so index 0 gives "Person1",
			// "AddressLine11" and "Address City1".
			baseEmpRecord.set(empNameField.getFormCompId(), "Person" + (i + 1));
			baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1" + (i + 1));
			baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City" + (i + 1));
			baseEmpRecord.set(empNationalitySSField.getFormCompId(), empNationalityList.get(i));
			baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
			baseEmpRecord.set(empPhoneNoField.getFormCompId(), "123410678900");
			// Salary falls by 1000 per index: index 0 gives 210000 and index 9 gives 201000,
			// stored as a BigDecimal.
			long salary = 210000L - (i * 1000);
			baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
			baseEmpRecord.set(empExpertiseMSField.getFormCompId(), expertiseList.get(i));
			// Lookup and subform fields take the related Record object itself as their value, not
			// an id.
			baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
			baseEmpRecord.set(empCertificationMSLookupField.getFormCompId(), certRelRecord);
			baseEmpRecord.set(empDesignationLookupField.getFormCompId(), desgRelRecord);
			
			Record subFormRelRecord = Record.getInstance(emerZCForm.getFormId());
			subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i + 1));
			subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "123410678901");
			subFormRelRecord.set(emerZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
			baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), subFormRelRecord);

			Record InlineSubFormRelRecord=Record.getInstance(personalInLineSubForm.getFormId());
			InlineSubFormRelRecord.set(personalDetailsSubformBloodGroupField.getFormCompId(),bloodGroupList.get(i));
			InlineSubFormRelRecord.set(personalInLineSubForm.getFormComponentByLabelName("Record_Status").getFormComponentId(),0L);
			baseEmpRecord.set(personalDetailsSubformField.getFormCompId(),InlineSubFormRelRecord);

			// The user lookup runs on every pass with the same inputs. The first mail id's user id
			// is stored in both the single-select and the multi-select user fields.
			ssUsers = UtilityManagerImpl.getInstance()
					.getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(), userMailIdList);
			baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(userMailIdList.get(0)));

			msUsers = UtilityManagerImpl.getInstance()
					.getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(), userMailIdList);
			baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), msUsers.get(userMailIdList.get(0)));

			// Added to the set here, before the self-lookup values are assigned below.
			wr.addRecord(baseEmpRecord);

			// Self lookups by index: 0 to 2 get manager 11 and previous 15 and 16; 3 to 5 get 12
			// and 15, 16 and 17; 6 and 7 get 13 and 17 and 18; 8 and 9 get 14 and only 18. set
			// replaces the value and addValue appends to it.
			if (i < 3) {
				baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(0));
				baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(0));
				baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(1));
				
			} else if (i < 6) {
				baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(1));
				baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(0));
				baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(1));
				baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(2));
			} else if (i < 8) {
				baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(2));
				baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(2));
				baseEmpRecord.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(3));
			} else {
				baseEmpRecord.set(empCurrManagerSSSelfLookupField.getFormCompId(), empCurrManagerRecordList.get(3));
				baseEmpRecord.set(empPrevManagerMSSelfLookupField.getFormCompId(), empPrevManagerRecordList.get(3));
			}
		}

		// Writes the whole RecordSet, with its attached related records as field values, in the
		// unit-test data context.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
	}

	/**
	 * Runs before each test so every DataManager call in it happens inside a newly begun
	 * transaction.
	 */
	@Before
	public void beginTransaction() throws Exception {
		delugeTransactionUtil.beginTransaction();
	}

	/**
	 * Runs after each test, whether the test passed or threw.
	 */
	@After
	public void endTransaction() throws Exception {
		delugeTransactionUtil.endTransaction();
	}

	/**
	 * Reads the employee id through a fetch set of up to 20 records and compares it with a
	 * reference query over the same criterion. With 18 seeded employee records, the limit drops
	 * none of them.
	 */
	@Test
	public void basicFieldTest() throws Exception {
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();

			// This not-equal-to-null criterion on employee id is the fetch filter in every test.
			final FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			// The FormFieldSet list feeds only the reference RecordQuery, since getFetchSet takes
			// no field list.
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			// The limit of 20 here matches Range.getInstance(1, 20) on the reference query, so
			// both sides are bounded alike.
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empIdField.getFormCompId()));

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, null, Range.getInstance(1, 20));
			// compareValues checks the getValues list against the values that the reference query
			// returns for the same field.
			Assert.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
			// Reached only when the assertion passes.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}

	/**
	 * Same as basicFieldTest, but with a sort on employee id applied to both the fetch set and the
	 * reference query.
	 */
	@Test
	public void basicFieldSortAppliedTest() throws Exception {
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();

			final FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			SortField[] sortFields = new SortField[] {
					SortField.getInstance(FormField.getInstance(empIdField.getFormCompId()), true) };
			// The same sortFields array goes to getFetchSet and to getRecordQuery, so both sides
			// use one sort spec.
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empIdField.getFormCompId()));

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, sortFields, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}

	/**
	 * Reads one subfield of the composite address, with the criterion also on that subfield rather
	 * than on employee id.
	 */
	@Test
	public void compositeComponentFieldTest() throws Exception {
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();

			final FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, null, BasicFieldOperator.NOT_EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empAddressLine1Field.getFormCompId()));
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empAddressLine1Field.getFormCompId()));
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, null, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			assert dataManager != null;
			dataManager.close();
		}

	}

	/**
	 * Reads the whole composite address field, which is compared not with a RecordQuery but with a
	 * direct select of the address column from the employee table.
	 */
	@Test
	public void compositeParentFieldTest() throws Exception {
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();

			final FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
			// The target here is the parent address field's own id, not one of its subfield
			// handles.
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(employeeForm.empAddress.getId()));
			
			Table table=Table.getTable(empZCForm.getTableName());
			SelectQuery selQuery =new SelectQueryImpl(table);
			@SuppressWarnings("deprecation")
			Column pkColumn=new Column(empZCForm.getTableName(),empZCForm.getPKColumnName());
			
			// Restricts the select to the primary keys held by the fetch set, so the SQL read
			// covers the same records as getValues.
			selQuery.setCriteria(ZCCriteria.get(pkColumn, fs.getRecordPks().toArray(), 8));
			// The only selected column is the address field's own column, read as column 1 in the
			// loop below.
			selQuery.addSelectColumn(new Column(empZCForm.getTableName(),CPAImplUtil.MMB.getFormField(employeeForm.empAddress.getId()).getColumnName()));
			List<Object> values=new ArrayList<Object>();
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selQuery)) {
				while(dataSet.next()) {
					values.add(dataSet.getValue(1));
				}
			}
			
			// The fetch set has no sort, so neither getValues nor this query gives a fixed row
			// order. Both lists are sorted by their text first, so the same values must come back
			// the same number of times.
			List<Object> sortedResultValue = new ArrayList<Object>(resultValue);
			sortedResultValue.sort(Comparator.comparing(value -> String.valueOf(value)));
			values.sort(Comparator.comparing(value -> String.valueOf(value)));
			Assert.assertEquals(sortedResultValue,values);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}

	/**
	 * Single-select nationality values such as "NRI" and "Indian", compared record by record with
	 * the reference query.
	 */
	@Test
	public void singleSelectFieldTest() throws Exception {
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();

			final FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empNationalitySSField.getFormCompId()));
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empNationalitySSField.getFormCompId()));
		
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, null, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			assert dataManager != null;
			dataManager.close();
		}

	}

	/**
	 * Reads the department lookup value stored on each employee record. The eight manager-only
	 * records have no department set.
	 */
	@Test
	public void singleSelectLookupBaseFieldTest() throws Exception {
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();

			final FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empDeptSSLookupField.getFormCompId()));
		
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, null, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			assert dataManager != null;
			dataManager.close();
		}

	}

	/**
	 * Sorts by the department name reached through the lookup's relationship path, while reading
	 * the lookup value itself.
	 */
	@Test
	public void singleSelectLookupBaseFieldSortAppliedTest() throws Exception {
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();

			final FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
			// The sort field is built from a one-step path on the department lookup ending at the
			// department name field.
			SortField[] sortFields = new SortField[] {
					SortField.getInstance(
							FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()),
									departmentNameField.getFormCompId()),
							true) };
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, sortFields, 20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empDeptSSLookupField.getFormCompId()));
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, sortFields, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			assert dataManager != null;
			dataManager.close();
		}

	}

	/**
	 * Reads the department name through a one-step path from the department lookup. For example,
	 * Person1's row gives "General".
	 */
	@Test
	public void singleSelectLookupRelatedFieldTest() throws Exception {
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();

			final FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(
					RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()),
					departmentNameField.getFormCompId()));
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
			List<Object> resultValue = dataManager
					.getValues(fs,
							FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()),
									departmentNameField.getFormCompId()));
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, null, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}

	/**
	 * Reads the single-select self lookup. Base rows point at manager records 11 to 14; manager
	 * rows hold no value.
	 */
	@Test
	public void singleSelectSelfLookupBaseFieldTest() throws Exception {
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();

			final FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, null, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			assert dataManager != null;
			dataManager.close();
		}

	}

	/**
	 * Reads the manager's employee id through the self lookup. Person1 to Person3 give 11, and
	 * Person9 and Person10 give 14.
	 */
	@Test
	public void singleSelectSelfLookupRelatedFieldTest() throws Exception {
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();

			final FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(
					RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()),
					empIdField.getFormCompId()));
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
			List<Object> resultValue = dataManager.getValues(fs,
					FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()));
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, null, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}

	/**
	 * Single-select user field. Every base row holds the user id mapped from the first mail id.
	 */
	@Test
	public void singleSelectUserFieldTest() throws Exception {
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			
			final FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empCurrApproverSSUserField.getFormCompId()));
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empCurrApproverSSUserField.getFormCompId()));

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, null, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}

	/**
	 * Reads the designation lookup value, one linked designation record per base employee.
	 */
	@Test
	public void bidirectionalLookupFieldTest() throws Exception {
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();

			final FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empDesignationLookupField.getFormCompId()));
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
			List<Object> resultValue = dataManager.getValues(fs, FormField.getInstance(empDesignationLookupField.getFormCompId()));

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, null, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			assert dataManager != null;
			dataManager.close();
		}

	}

	/**
	 * Reads the designation name through a one-step path on the designation lookup. For example,
	 * index 0 gives "PAT" and index 9 gives "CEO".
	 */
	@Test
	public void bidirectionalLookupFieldRelFieldTest() throws Exception {
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();

			final FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(
					RelationshipPath.getInstance(empDesignationLookupField.getFormCompId()),
					designationNameField.getFormCompId()));
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
			List<Object> resultValue = dataManager.getValues(fs,
					FormField.getInstance(RelationshipPath.getInstance(empDesignationLookupField.getFormCompId()),
					        designationNameField.getFormCompId()));

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empZCForm.getFormId(), formFieldSets,
					fieldCriteria, null, Range.getInstance(1, 20));
			Assert.assertTrue(DelugeLayerTestUtil.compareValues(resultValue, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			assert dataManager != null;
			dataManager.close();
		}

	}

	/**
	 * Passes only if getValues throws DataValidationException for the multi-select certification
	 * lookup. When it throws, the flag line below is skipped.
	 */
	@Test(expected = DataValidationException.class)
	public void multiSelectLookupBaseFieldTest() throws Exception {
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();

			final FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
			dataManager.getValues(fs, FormField.getInstance(empCertificationMSLookupField.getFormCompId()));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}

	/**
	 * Reading a related field through a multi-select lookup path is also expected to throw.
	 */
	@Test(expected = DataValidationException.class)
	public void multiSelectLookupRelatedFieldTest() throws Exception {
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();

			final FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
			dataManager.getValues(fs, FormField.getInstance(RelationshipPath.getInstance(empCertificationMSLookupField.getFormCompId()), certificationNameField.getFormCompId()));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}

	/**
	 * Multi-select self lookup as the target. This fetch set uses a limit of 10 rather than 20.
	 */
	@Test(expected = DataValidationException.class)
	public void multiSelectSelfLookupBaseFieldTest() throws Exception {
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();

			final FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 10);
			dataManager.getValues(fs, FormField.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}

	/**
	 * Reading the employee id through a path on the multi-select self lookup is expected to throw.
	 */
	@Test(expected = DataValidationException.class)
	public void multiSelectSelfLookupRelatedFieldTest() throws Exception {
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();

			final FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 10);
			dataManager.getValues(fs, FormField.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()), empIdField.getFormCompId()));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}

	/**
	 * The plain multi-select expertise field is expected to throw, even though each record holds
	 * one entry.
	 */
	@Test(expected = DataValidationException.class)
	public void multiSelectFieldTest() throws Exception {
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();

			final FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
			dataManager.getValues(fs, FormField.getInstance(empExpertiseMSField.getFormCompId()));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}

	/**
	 * The multi-select user field is expected to throw, even though each record holds a single
	 * user id.
	 */
	@Test(expected = DataValidationException.class)
	public void multiSelectUserFieldTest() throws Exception {
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();

			final FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
			dataManager.getValues(fs, FormField.getInstance(empPrevApproverMSUserField.getFormCompId()));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}

	/**
	 * A two-step path, from the current manager lookup through the department lookup to the
	 * department name, is expected to be rejected.
	 */
	@Test(expected = DataValidationException.class)
	public void relationshipPathGreaterLengthExceptionTestTest() throws Exception {
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();

			final FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
			dataManager.getValues(fs, FormField.getInstance(
					RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId(),
							empDeptSSLookupField.getFormCompId()),
					departmentNameField.getFormCompId()));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}

	/**
	 * A one-step path ending at the department lookup, which is itself a lookup field, is expected
	 * to throw.
	 */
	@Test(expected = DataValidationException.class)
	public void relatedFieldAlongWithRelationshipPathExceptionTestTest() throws Exception {
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();

			final FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
			dataManager.getValues(fs,
					FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()),
							empDeptSSLookupField.getFormCompId()));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}

	/**
	 * The target is the inline personal details subform field itself, read without a path.
	 */
	@Test(expected = DataValidationException.class)
	public void subFormFieldBaseRecordTest() throws Exception {
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			
			final FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
			dataManager.getValues(fs, FormField.getInstance(personalDetailsSubformField.getFormCompId()));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	/**
	 * A path through the inline personal details subform to the blood group field is expected to
	 * throw.
	 */
	@Test(expected = DataValidationException.class)
	public void inlineSubFormFieldRelRecordTest() throws Exception {
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			
			final FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
			dataManager.getValues(fs, FormField.getInstance(
					RelationshipPath.getInstance(personalDetailsSubformField.getFormCompId()),personalDetailsSubformBloodGroupField.getFormCompId()));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	
	/**
	 * The target is the emergency contact subform field itself, read without a path.
	 */
	@Test(expected = DataValidationException.class)
	public void inlineSubFormFieldBaseRecordTest() throws Exception {
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();
			
			final FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
			dataManager.getValues(fs, FormField.getInstance(empEmergencyContactSubFormField.getFormCompId()));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
	

	/**
	 * A path through the emergency contact subform to the contact name is expected to throw.
	 */
	@Test(expected = DataValidationException.class)
	public void subFormFieldRelRecordTest() throws Exception {
		DataManager dataManager = null;
		try {
			dataManager = new DataManager();

			final FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fieldCriteria, null, 20);
			dataManager.getValues(fs, FormField.getInstance(
					RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()),emerContactNameField.getFormCompId()));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			assert dataManager != null;
			dataManager.close();
		}
	}
}

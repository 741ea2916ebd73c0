/*
 * Checks whether an entity set stays consistent with stored employee data after a second entity
 * set over the same rows changes one of its entities. Field handles and form metadata are resolved
 * once per class. Before each test, five forms are emptied and ten linked employees are seeded,
 * each employee is made its own manager, and a transaction is begun; the teardown ends it. Each
 * test takes two fetch sets with equal criteria, sort and size from one DataManager. It edits an
 * entity through one set and asserts that compareEntitySetForConsistency accepts the other set
 * against a RecordQuery over the same criteria, sort and range.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import static com.zoho.creator.cpa.operator.BasicFieldOperator.BETWEEN;
import static com.zoho.creator.cpa.operator.BasicFieldOperator.IN;
import static com.zoho.creator.cpa.operator.BasicFieldOperator.LIKE;
import static com.zoho.creator.cpa.operator.BasicFieldOperator.NOT_EQUAL;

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
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp.CertificationsForm;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp.DepartmentForm;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp.DesignationForm;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp.EmergencyContactForm;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp.EmployeeForm;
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
 * Static handles are set once in initialize. JUnit 4 builds a new instance for every test method,
 * so the instance seed lists and the ssUsers and msUsers maps are created afresh and refilled by
 * initializeData before each test.
 */
public class EntitySetUpdateConsistency1Test {

	private static FormField empRecordLinkIdField, empIdField, empNameField, empAddressLine1Field, empAddressCityField,
			empNationalityField, empWorkLocationField, empPhoneNoField, empSalaryField, empTaxPredictionField,
			empExpertiseMSField, empDeptSSLookupField, empCertMSLookupField, empPersonalDetailsInlineSubformField,
			empPersonalDetailsInlineSubFormBloodGroupField, empDesgBidirectionalLookupField,
			empEmergencyContactSubFormField, empCurrManagerSSSelfLookupField, empPrevManagerMSSelfLookupField,
			empCurrApproverSSUserField, empPrevApproverMSUserField;

	/**
	 * Department handles. The record link id field serves only to build the delete criteria that
	 * empties the form before seeding.
	 */
	private static FormField deptRecordLinkIdField, deptIdField, deptNameField;
	/**
	 * Certification handles. The course codes seeded here, 1001 to 1010, are what the
	 * certification fetches later range over with BETWEEN 1000 and 1010.
	 */
	private static FormField certRecordLinkIdField, certCourseCodeField, certNameField;
	/**
	 * Designation handles. desgEmpEmployeeIdField is only read back, in the bidirectional lookup
	 * test, to build the designation-side entity set that is checked after the employee-side
	 * change.
	 */
	private static FormField desgRecordLinkIdField, desgIdField, desgNameField, desgEmpEmployeeIdField;
	/**
	 * Emergency contact handles. The name field drives the LIKE fetch and is the field edited
	 * through the related entity in the subform relationship test.
	 */
	private static FormField emergencyContactRecordLinkId, emerContactNameField, emerContactphoneNumberField;

	/**
	 * Form metadata loaded in initialize. empPersonalDetailsInlineSubform is not looked up by id
	 * but reached through the employee form's inline subform field and the form that field refers
	 * to.
	 */
	private static ZCForm empForm, empPersonalDetailsInlineSubform, deptForm, certForm, desgForm, emerForm;

	/**
	 * The seed lists are read at index i for i from 0 to 9, so each needs at least ten entries.
	 * idsList supplies both department ids and designation ids, so each of those forms gets the
	 * values 101 to 110.
	 */
	List<Long> idsList = new ArrayList<Long>(Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L));
	List<String> departmentNamesList = new ArrayList<String>(Arrays.asList("General", "Marketing", "Finance",
			"Operations", "Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));
	/**
	 * One course code per certification, 1001 to 1010. All ten fall inside the BETWEEN 1000 and
	 * 1010 criteria used by the certification fetches.
	 */
	List<Long> courseCodeList = new ArrayList<Long>(
			Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L));
	List<String> certificationNamesList = new ArrayList<String>(Arrays.asList("OCP", "PMP", "Cloudera",
			"AWS solution Architect", "Google Certified Professional Cloud Architect", "ITIL Foundation",
			"Citrix Certified Associate", "OCAJP", "Spring Professional Certification",
			"Project Management Professional"));
	/**
	 * Ten entries with repeats, so there are fewer distinct values than entries. Employee i gets
	 * entry i, and the inline subform test also passes the whole list as IN values.
	 */
	List<String> bloodGroupList = new ArrayList<String>(
			Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
	/**
	 * Designation names paired by index with idsList, so designation id 101 gets the first name
	 * and 110 the last.
	 */
	List<String> designationNamesList = new ArrayList<String>(Arrays.asList("PAT", "PA", "Associate", "Senior Associate",
			"Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO"));
	/**
	 * Filled in initializeData from getUserFieldDetails and keyed by the strings in usersList,
	 * then read by the user field tests. They stay null until setup has run.
	 */
	Map<String, Long> ssUsers = null, msUsers = null;
	/**
	 * Index 0 is seeded into both user fields. Indexes 1 and 2 supply the replacement or added
	 * values in the user field tests.
	 */
	List<String> usersList = new ArrayList<String>(
			Arrays.asList("approver1@corp.example", "approver2@corp.example", "approver3@corp.example"));

	/**
	 * Held per test instance. initializeData calls beginTransaction on it and endTransaction on it
	 * runs after each test. Each test sets TestTransactionUtil.IS_COMMITTABLE only after its
	 * assertion passes.
	 */
	private final TestTransactionUtil delugeTransactionUtil;

	public EntitySetUpdateConsistency1Test() {
		this.delugeTransactionUtil = new TestTransactionUtil();
	}

	/**
	 * Runs once before any test. Each field id from the test app's form descriptors is wrapped in
	 * a FormField, and the ZCForm metadata for five forms is fetched. The order at the end
	 * matters: empForm must be loaded before the inline subform's form can be reached through its
	 * field, and that form must exist before its blood group field can be resolved by link name.
	 */
	@BeforeClass
	public static void initialize() throws Exception
	{

		EmployeeForm employeeForm = EmployeeForm.getInstance();
		empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());

		DepartmentForm departmentForm = DepartmentForm.getInstance();
		deptRecordLinkIdField = FormField.getInstance(departmentForm.deptRecordLinkId.getId());
		deptIdField = FormField.getInstance(departmentForm.deptId.getId());
		deptNameField = FormField.getInstance(departmentForm.deptName.getId());

		CertificationsForm certificationsForm = CertificationsForm.getInstance();
		certRecordLinkIdField = FormField.getInstance(certificationsForm.certRecordLinkId.getId());
		certCourseCodeField = FormField.getInstance(certificationsForm.certCourseCode.getId());
		certNameField = FormField.getInstance(certificationsForm.certName.getId());

		DesignationForm designationForm = DesignationForm.getInstance();
		desgRecordLinkIdField = FormField.getInstance(designationForm.desgRecordLinkId.getId());
		desgIdField = FormField.getInstance(designationForm.desgId.getId());
		desgNameField = FormField.getInstance(designationForm.desgName.getId());
		desgEmpEmployeeIdField = FormField.getInstance(designationForm.desgEmpEmployeeId.getId());

		empIdField = FormField.getInstance(employeeForm.empId.getId());
		empNameField = FormField.getInstance(employeeForm.empName.getId());
		empAddressLine1Field = FormField.getInstance(employeeForm.empAddress.getAddressLine1());
		empAddressCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
		empNationalityField = FormField.getInstance(employeeForm.empNationality.getId());
		empWorkLocationField = FormField.getInstance(employeeForm.empWorkLocation.getId());
		empPhoneNoField = FormField.getInstance(employeeForm.empPhoneNo.getId());
		empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
		empTaxPredictionField = FormField.getInstance(employeeForm.empSavingsZiaPrediction.getId());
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

		EmergencyContactForm emergencyContactForm = EmergencyContactForm.getInstance();
		emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
		emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
		emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());

		// The metadata lookup result is cast to ZCForm, because getFormField, getFormId and
		// getFormComponentByLabelName are called on these forms later.
		empForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		deptForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
		certForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
		desgForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
		emerForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());

		// The inline subform field is found on the employee form by link name, and getRefForm
		// gives the form whose records back that field.
		empPersonalDetailsInlineSubform = empForm
				.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
		// The blood group field is looked up on the subform's form, not the employee form, and
		// wrapped through its form component id.
		empPersonalDetailsInlineSubFormBloodGroupField = FormField
				.getInstance(empPersonalDetailsInlineSubform
						.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName())
						.getFormComponentId());

	}

	/**
	 * Runs before each test. It empties the five forms, persists ten linked employees in one
	 * batch, and makes each employee its own current and previous manager. Only after both
	 * persists does it begin the transaction, so the seed data is written before any test edit
	 * happens.
	 */
	@Before
	public void initializeData() throws Exception
	{

		// Each delete matches every record whose record link id is NOT_EQUAL to null, which clears
		// the form. The employee form is cleared first, before the forms its lookups and subform
		// point into.
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		queryManager.delete(empForm.getFormId(),
				new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, NOT_EQUAL));
		queryManager.delete(deptForm.getFormId(),
				new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null, NOT_EQUAL));
		queryManager.delete(certForm.getFormId(),
				new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()), null, NOT_EQUAL));
		queryManager.delete(desgForm.getFormId(),
				new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()), null, NOT_EQUAL));
		queryManager.delete(emerForm.getFormId(),
				new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, NOT_EQUAL));

		// All ten employees are gathered in one RecordSet and persisted together after the loop.
		// The related department, certification, designation and contact records are created per
		// employee and attached to it, not persisted on their own here.
		RecordSet wr = RecordSet.getInstance(empForm.getFormId());
		// For i from 0 to 9, employee i+1 gets department id 101+i, course code 1001+i and
		// designation id 101+i. For example, i = 4 gives employee 5 with department id 105 and
		// course code 1005.
		for (int i = 0; i < 10; i++)
		{
			Record deptRelRecord = Record.getInstance(deptForm.getFormId());
			deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
			deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
			// fillRecordStatus is applied to every related record and to the employee record. The
			// inline subform record instead has its Record_Status component set directly further
			// down.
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
			DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord, empForm);
			baseEmpRecord.set(empIdField.getFormCompId(), Long.valueOf(i + 1));
			baseEmpRecord.set(empNameField.getFormCompId(), "Person" + (i + 1));
			baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 " + (i + 1));
			baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City " + (i + 1));
			baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
			baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
			baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
			// Salary falls by 1000 per employee: i = 0 gives 25000 for employee 1, and i = 9 gives
			// 16000 for employee 10. It is stored as a BigDecimal.
			long salary = (25000 - i * 1000);
			baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
			baseEmpRecord.set(empExpertiseMSField.getFormCompId(), "JAVA");
			// The lookup fields are given the related Record objects themselves, not ids, so the
			// linked records go into persistRecordSet together with the employee.
			baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
			baseEmpRecord.set(empCertMSLookupField.getFormCompId(), certRelRecord);
			baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);
			
			// The map is fetched again on every pass with the same arguments. Only the value for
			// the first usersList entry is written into the single-select user field.
			ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(), usersList);
			baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(usersList.get(0)));
			
			// The multi-select user field gets a separate map built for its own component id, and
			// it too is seeded with the first user's value only.
			msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(), usersList);
			baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), msUsers.get(usersList.get(0)));

			// One emergency contact per employee, named Contact1 to Contact10. All of these names
			// start with "Contact", the prefix used by the LIKE fetch in the subform field test.
			Record subFormRelRecord = Record.getInstance(emerForm.getFormId());
			subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i + 1));
			subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");
			DelugeLayerTestUtil.fillRecordStatus(subFormRelRecord, emerForm);
			baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), subFormRelRecord);

			// The inline subform record is built on the subform's form id and gets blood group i.
			// Its Record_Status component is found by label and set to 0 directly, where the other
			// records use fillRecordStatus.
			Record inlineSubFormRelRecord = Record.getInstance(empPersonalDetailsInlineSubform.getFormId());
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), bloodGroupList.get(i));
			inlineSubFormRelRecord
					.set(empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(),
							Long.valueOf(0));
			baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), inlineSubFormRelRecord);

			wr.addRecord(baseEmpRecord);
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);


		// The employees are reloaded because the self-lookups need the stored IDs, which exist
		// only after the first persist. BETWEEN 1 and 10 with Range 1 to 10 covers every seeded
		// empId.
		FieldCriteria fieldCriteriaInit = new FieldCriteria(empIdField, new Long[]{1L, 10L},
				BasicFieldOperator.BETWEEN);

		// Only the employee id and the two manager fields are requested, which are the only fields
		// this pass reads or writes apart from the record ID.
		List<FormFieldSet> managerFormFieldSets = new ArrayList<FormFieldSet>();
		managerFormFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
		managerFormFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));
		managerFormFieldSets.add(FormFieldSet.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()));

		RecordSet wrsInit = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), managerFormFieldSets, fieldCriteriaInit,
				null, Range.getInstance(1, 10));

		Iterator<Optional<Record>> initRecIditerator = wrsInit.getRecords();
		while (initRecIditerator.hasNext())
		{
			Optional<Record> optionalRecord = initRecIditerator.next();
			if (optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				// The stored ID is read from the component labeled "ID". Writing it into both
				// manager fields makes each employee its own current and previous manager;
				// employee 3, for example, points at its own record. The self-lookup relationship
				// tests rely on this.
				Long empRecordLinkId = (Long) record.getValue(empForm.getFormComponentByLabelName("ID").getFormComponentId());
				record.set(empCurrManagerSSSelfLookupField.getFormCompId(), empRecordLinkId);
				record.set(empPrevManagerMSSelfLookupField.getFormCompId(), empRecordLinkId);
				// updateRecord registers the changed record in wrsInit, so that the following
				// persistRecordSet writes the manager values back.
				wrsInit.updateRecord(record);
			}
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrsInit);

		// Begun only after both persists, so each test's edits run inside this transaction and the
		// seed data is already in place.
		delugeTransactionUtil.beginTransaction();
	}

	@After
	public void endTransaction() throws Exception
	{
		delugeTransactionUtil.endTransaction();
	}

	/**
	 * Renames the first entity in one set and checks a second set over the same employees. The IN
	 * criteria lists ids 1 to 6, and the sort is ascending by empId. The fetch size 2 equals the
	 * upper bound of the query's Range 1 to 2, so the edited entity is employee 1, which goes from
	 * Person1 to Employee1.
	 */
	@Test
	public void updateBasicFieldESConsistencyTest() throws Exception
	{

		// Declared outside the try and set to null, so that the finally block can close exactly
		// what was created before any failure.
		DataManager manager = null;
		Entity employeeEntityToUpdate = null;
		EntitySet esToUpdate = null, es = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 2L, 3L, 4L, 5L, 6L}, IN);
			SortField sortFields[] = {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empNameField.getFormCompId()));

			// Two fetch sets with identical criteria, sort and size. esToUpdate is the one that
			// gets edited and es is the one that gets checked; es is created before the edit
			// happens.
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 2);
			esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 2);
			es = manager.getEntitySet(fs, formFieldSets);

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			// Only the first entity is used. If the set is empty or the Optional is empty, nothing
			// is edited and the consistency check still runs against unchanged data.
			if (iteratorToUpdate.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToUpdate = optionalEntity.get();
					employeeEntityToUpdate.updateValue(empNameField.getFormCompId(), "Employee1");

				}
			}
			// The query repeats the field sets, criteria and sort of the fetch sets.
			// Range.getInstance(1, 2) uses the same 2 as the fetch size, so the helper compares es
			// with a fresh query over the same span.
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteria,
					sortFields, Range.getInstance(1, 2));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(es, recordQuery));
			// Reached only when the assertion holds. A failed assertion throws before this line,
			// so the flag is not set on that path.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			// Closing order is the edited entity first, then both entity sets, then the manager
			// that produced them. Each null guard skips an object that was never created because
			// an earlier step threw.
			if (employeeEntityToUpdate != null)
			{
				employeeEntityToUpdate.close();
			}
			if (esToUpdate != null)
			{
				esToUpdate.close();
			}
			if (es != null)
			{
				es.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}

	@Test
	public void updateCompositeFieldESConsistencyTest() throws Exception
	{

		DataManager manager = null;
		Entity employeeEntityToUpdate = null;
		EntitySet esToUpdate = null, es = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 2L, 3L, 4L, 5L, 6L}, IN);
			SortField sortFields[] = {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empAddressLine1Field.getFormCompId()));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			es = manager.getEntitySet(fs, formFieldSets);

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToUpdate = optionalEntity.get();
					employeeEntityToUpdate.updateValue(empAddressLine1Field.getFormCompId(), "AddressLine");

				}
			}
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteria,
					sortFields, Range.getInstance(1, 5));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(es, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if (employeeEntityToUpdate != null)
			{
				employeeEntityToUpdate.close();
			}
			if (esToUpdate != null)
			{
				esToUpdate.close();
			}
			if (es != null)
			{
				es.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}

	/**
	 * Salary and the prediction field are requested together in one FormFieldSet. Only salary is
	 * updated on the first entity, and the second set is checked with a size and range of 2.
	 */
	@Test
	public void updateZiaPredictionFieldESConsistencyTest() throws Exception
	{

		DataManager manager = null;
		Entity employeeEntityToUpdate = null;
		EntitySet esToUpdate = null, es = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 2L, 3L, 4L, 5L, 6L}, IN);
			SortField sortFields[] = {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empSalaryField.getFormCompId(), empTaxPredictionField.getFormCompId()));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 2);
			esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 2);
			es = manager.getEntitySet(fs, formFieldSets);

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToUpdate = optionalEntity.get();
					// A double, 1234.56, is passed here, whereas seeding stored salary as a
					// BigDecimal, so the update receives a different numeric type from the one
					// already stored.
					employeeEntityToUpdate.updateValue(empSalaryField.getFormCompId(), 1234.56d);

				}
			}
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteria,
					sortFields, Range.getInstance(1, 2));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(es, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if (employeeEntityToUpdate != null)
			{
				employeeEntityToUpdate.close();
			}
			if (esToUpdate != null)
			{
				esToUpdate.close();
			}
			if (es != null)
			{
				es.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}

	/**
	 * Makes two edits through two separate entity sets before the check. The first set renames
	 * employee 1 and changes its phone. The second set walks all its entities and edits only the
	 * one named Person3. The query covers Range 1 to 5 over BETWEEN 1 and 10.
	 */
	@Test
	public void updateRecordsInMultipleFieldsESConsistencyTest() throws Exception
	{

		DataManager manager = null;

		Entity employeeEntityToUpdateFirst = null, employeeEntityToUpdateSecond = null;
		EntitySet esToUpdateFirst = null, esToUpdateSecond = null, es = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BETWEEN);
			SortField sortFields[] = {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empNameField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empWorkLocationField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empPhoneNoField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));

			// es is fetched first here, before either editing set. In most other tests the set to
			// be edited is created first.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			es = manager.getEntitySet(fs, formFieldSets);

			FetchSet fsToUpdateFirst = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			esToUpdateFirst = manager.getEntitySet(fsToUpdateFirst, formFieldSets);

			Iterator<Optional<Entity>> iteratorToUpdateFirst = esToUpdateFirst.getEntities();
			if (iteratorToUpdateFirst.hasNext())
			{
				Optional<Entity> optionalEntity1 = iteratorToUpdateFirst.next();
				if (optionalEntity1.isPresent())
				{
					employeeEntityToUpdateFirst = optionalEntity1.get();
					// Two updateValue calls on the same entity: employee 1 goes from Person1 to
					// Employee1 and from phone 12345678900 to 0000000000.
					employeeEntityToUpdateFirst.updateValue(empNameField.getFormCompId(), "Employee1");
					employeeEntityToUpdateFirst.updateValue(empPhoneNoField.getFormCompId(), "0000000000");

				}
			}

			// The second editing set is created after the first edit, using the same criteria,
			// sort and size as the others.
			FetchSet fsToUpdateSecond = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			esToUpdateSecond = manager.getEntitySet(fsToUpdateSecond, formFieldSets);

			Iterator<Optional<Entity>> iteratorToUpdateSecond = esToUpdateSecond.getEntities();
			// This loop visits every entity so it can find one by name instead of by position.
			while (iteratorToUpdateSecond.hasNext())
			{
				Optional<Entity> optionalEntity2 = iteratorToUpdateSecond.next();
				if (optionalEntity2.isPresent())
				{
					employeeEntityToUpdateSecond = optionalEntity2.get();
					// getValue is checked for null before equals is called, so an entity with no
					// name is skipped without a NullPointerException. Only the seeded name
					// "Person3", which is employee 3, matches.
					if (employeeEntityToUpdateSecond.getValue(empNameField.getFormCompId()) != null
							&& employeeEntityToUpdateSecond.getValue(empNameField.getFormCompId()).equals("Person3"))
					{
						employeeEntityToUpdateSecond.updateValue(empNameField.getFormCompId(), "Employee3");
						// Employee 3's salary moves from its seeded 23000 (25000 - 2 × 1000) to
						// 60000.0, given as a BigDecimal.
						employeeEntityToUpdateSecond.updateValue(empSalaryField.getFormCompId(), new BigDecimal("60000.0"));
					}
					// Every visited entity is closed inside the loop, whether it was edited or
					// not, so after the loop the variable holds the last entity visited.
					employeeEntityToUpdateSecond.close();
				}
			}

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteria,
					sortFields, Range.getInstance(1, 5));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(es, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if (employeeEntityToUpdateFirst != null)
			{
				employeeEntityToUpdateFirst.close();
			}
			if (employeeEntityToUpdateSecond != null)
			{
				employeeEntityToUpdateSecond.close();
			}
			if (esToUpdateFirst != null)
			{
				esToUpdateFirst.close();
			}
			if (esToUpdateSecond != null)
			{
				esToUpdateSecond.close();
			}
			if (es != null)
			{
				es.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}

	}

	/**
	 * Replaces the first employee's multi-select expertise, seeded as "JAVA", with two other
	 * values. The second set is checked with a fetch size and query range of 8.
	 */
	@Test
	public void updateUserDefinedMSFieldESConsistencyTest() throws Exception
	{

		DataManager manager = null;
		Entity employeeEntityToUpdate = null;
		EntitySet esToUpdate = null, es = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BETWEEN);
			SortField sortFields[] = {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empExpertiseMSField.getFormCompId()));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 8);
			esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 8);
			es = manager.getEntitySet(fs, formFieldSets);

			// The new value is one List of two strings, passed to updateValue as a single
			// argument.
			List<String> expertise = new ArrayList<String>();
			expertise.add("C");
			expertise.add("Data Analytics");

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToUpdate = optionalEntity.get();
					employeeEntityToUpdate.updateValue(empExpertiseMSField.getFormCompId(), expertise);

				}
			}
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteria,
					sortFields, Range.getInstance(1, 8));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(es, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if (employeeEntityToUpdate != null)
			{
				employeeEntityToUpdate.close();
			}
			if (esToUpdate != null)
			{
				esToUpdate.close();
			}
			if (es != null)
			{
				es.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}

	/**
	 * Points the first employee's single-select department lookup at another department by record
	 * id, then checks the employee set with a size and range of 5.
	 */
	@Test
	public void updateSSLookupESConsistencyTest() throws Exception
	{

		DataManager manager = null;
		Entity employeeEntityToUpdate = null;

		EntitySet esToUpdate = null, esEmp = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BETWEEN);
			SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));

			// BETWEEN 100 and 120 takes in all the seeded department ids, 101 to 110. The returned
			// record ids are copied into a new ArrayList before use.
			FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[]{100L, 120L}, BETWEEN);
			SortField sortFieldsDept[] = {SortField.getInstance(deptIdField, true)};
			FetchSet fsDept = manager.getFetchSet(deptForm.getFormId(), fieldCriteriaDept, sortFieldsDept, 10);
			List<Long> fetchIds = fsDept.getRecordIds();
			List<Long> deptIdsList = new ArrayList<Long>(fetchIds);

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);

			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			esEmp = manager.getEntitySet(fsEmp, formFieldSets);

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToUpdate = optionalEntity.get();
					// Index 4 needs at least five fetched departments, or get throws
					// IndexOutOfBoundsException. In ascending department id order it is the fifth,
					// id 105, while employee 1 was seeded with 101.
					employeeEntityToUpdate.updateValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(4));

				}
			}
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 5));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if (employeeEntityToUpdate != null)
			{
				employeeEntityToUpdate.close();
			}
			if (esToUpdate != null)
			{
				esToUpdate.close();
			}

			if (esEmp != null)
			{
				esEmp.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}

	/**
	 * Reaches the department through the employee's lookup with getRelatedEntity and edits the
	 * department's own id. The employee set is then checked, and its field set reads the
	 * department id through the lookup path.
	 */
	@Test
	public void updateSSLookupRelEntitySetConsistencyTest() throws Exception
	{

		DataManager manager = null;
		Entity employeeEntityToUpdate = null, relDeptEntity = null;

		EntitySet esToUpdate = null, esEmp = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BETWEEN);
			SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// The field set pairs a RelationshipPath on the department lookup with the department
			// id field, so the employee entities carry the related department's id.
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()),
					deptIdField.getFormCompId()));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);

			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			esEmp = manager.getEntitySet(fsEmp, formFieldSets);

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToUpdate = optionalEntity.get();
					relDeptEntity = employeeEntityToUpdate.getRelatedEntity(empDeptSSLookupField.getFormCompId());
					// 111 lies outside the seeded range of 101 to 110. In ascending empId order
					// the first employee is employee 1, whose department was seeded with id 101.
					relDeptEntity.updateValue(deptIdField.getFormCompId(), 111L);

				}
			}
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 5));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			// The related entity is closed before the employee entity it was reached from. In this
			// test esEmp is closed before esToUpdate.
			if (relDeptEntity != null)
			{
				relDeptEntity.close();
			}
			if (employeeEntityToUpdate != null)
			{
				employeeEntityToUpdate.close();
			}

			if (esEmp != null)
			{
				esEmp.close();
			}
			if (esToUpdate != null)
			{
				esToUpdate.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}

	/**
	 * Replaces the single-select user value, seeded with the first user's id from ssUsers, with
	 * the second user's id.
	 */
	@Test
	public void updateSSUsersESConsistencyTest() throws Exception
	{

		DataManager manager = null;
		Entity employeeEntityToUpdate = null;

		EntitySet esToUpdate = null, esEmp = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BETWEEN);
			SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCurrApproverSSUserField.getFormCompId()));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);

			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			esEmp = manager.getEntitySet(fsEmp, formFieldSets);

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToUpdate = optionalEntity.get();
					// ssUsers was filled by this same instance's initializeData, so the lookup for
					// the second user string reads a map built for this field's component.
					employeeEntityToUpdate.updateValue(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(usersList.get(1)));

				}
			}
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 5));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if (employeeEntityToUpdate != null)
			{
				employeeEntityToUpdate.close();
			}
			if (esToUpdate != null)
			{
				esToUpdate.close();
			}

			if (esEmp != null)
			{
				esEmp.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}

	/**
	 * Replaces the multi-select user value, seeded with the first user only, with a list holding
	 * the first and second users.
	 */
	@Test
	public void updateMSUsersESConsistencyTest() throws Exception
	{

		DataManager manager = null;
		Entity employeeEntityToUpdate = null;

		EntitySet esToUpdate = null, esEmp = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BETWEEN);
			SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empPrevApproverMSUserField.getFormCompId()));
			
			// Both ids come from msUsers, the map built for the multi-select field, not from
			// ssUsers.
			List<Long> usersToUpdate = new ArrayList<Long>();
			usersToUpdate.add(msUsers.get(usersList.get(0)));
			usersToUpdate.add(msUsers.get(usersList.get(1)));
			
			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);

			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			esEmp = manager.getEntitySet(fsEmp, formFieldSets);

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToUpdate = optionalEntity.get();
					employeeEntityToUpdate.updateValue(empPrevApproverMSUserField.getFormCompId(), usersToUpdate);

				}
			}
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 5));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if (employeeEntityToUpdate != null)
			{
				employeeEntityToUpdate.close();
			}
			if (esToUpdate != null)
			{
				esToUpdate.close();
			}

			if (esEmp != null)
			{
				esEmp.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}
	/**
	 * Points the first employee's current-manager self lookup at another employee, using a record
	 * id taken from the very fetch set that is edited afterwards.
	 */
	@Test
	public void updateSSSelfLookupESConsistencyTest() throws Exception
	{
		
		DataManager manager = null;
		Entity employeeEntityToUpdate = null;
		
		EntitySet esToUpdate = null, esEmp = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L }, BETWEEN);
			SortField sortFieldsEmp[] = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));
			
			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			// The ids are read and copied before getEntitySet is called on the same fetch set. In
			// ascending empId order, index 4 is employee 5, which becomes the manager of employee
			// 1; employee 1 was seeded as its own manager.
			List<Long> fetchIds = fsEmpToUpdate.getRecordIds();
			List<Long> empRecIdsList = new ArrayList<Long>(fetchIds);
			esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
			
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			esEmp = manager.getEntitySet(fsEmp, formFieldSets);
			
			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToUpdate = optionalEntity.get();
					employeeEntityToUpdate.updateValue(empCurrManagerSSSelfLookupField.getFormCompId(), empRecIdsList.get(4));
					
				}
			}
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 5));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if (employeeEntityToUpdate != null)
			{
				employeeEntityToUpdate.close();
			}
			if (esToUpdate != null)
			{
				esToUpdate.close();
			}
			
			if (esEmp != null)
			{
				esEmp.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}
	
	/**
	 * Edits the employee reached through the current-manager self lookup. Because initializeData
	 * made every employee its own manager, the related entity is the same employee record that the
	 * outer entity stands for.
	 */
	@Test
	public void updateSSSelfLookupRelEntitySetConsistencyTest() throws Exception
	{
		
		DataManager manager = null;
		Entity employeeEntityToUpdate = null, relDeptEntity = null;
		
		EntitySet esToUpdate = null, esEmp = null;
		try
		{
			manager = new DataManager();
			// BETWEEN 1 and 20 covers all ten employees. The fetch size and query range of 15
			// exceed the ten rows stored.
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 20L }, BETWEEN);
			// A null sort array is passed both to getFetchSet and to getRecordQuery, so no order
			// is imposed and the first entity is not tied to a particular employee.
			SortField sortFieldsEmp[] = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet
					.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()));
			
			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 15);
			esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
			
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 15);
			esEmp = manager.getEntitySet(fsEmp, formFieldSets);
			
			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToUpdate = optionalEntity.get();
					relDeptEntity = employeeEntityToUpdate.getRelatedEntity(empCurrManagerSSSelfLookupField.getFormCompId());
					// Whichever employee comes first, setting its empId to 11 keeps the record
					// inside BETWEEN 1 and 20, so it stays within the criteria of the checked set.
					relDeptEntity.updateValue(empIdField.getFormCompId(), 11L);
					
				}
			}
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 15));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if (relDeptEntity != null)
			{
				relDeptEntity.close();
			}
			if (employeeEntityToUpdate != null)
			{
				employeeEntityToUpdate.close();
			}
			
			if (esEmp != null)
			{
				esEmp.close();
			}
			if (esToUpdate != null)
			{
				esToUpdate.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}
	
	
	/**
	 * Replaces the single-select work location, seeded as "Chennai" for every employee, with
	 * "Tenkasi" on the first entity in ascending empId order.
	 */
	@Test
	public void updateUserDefinedSSFieldESConsistencyTest() throws Exception
	{

		DataManager manager = null;
		Entity employeeEntityToUpdate = null;
		EntitySet esToUpdate = null, es = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BETWEEN);
			SortField sortFields[] = {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empWorkLocationField.getFormCompId()));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			es = manager.getEntitySet(fs, formFieldSets);

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToUpdate = optionalEntity.get();
					employeeEntityToUpdate.updateValue(empWorkLocationField.getFormCompId(), "Tenkasi");

				}
			}
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteria,
					sortFields, Range.getInstance(1, 5));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(es, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if (employeeEntityToUpdate != null)
			{
				employeeEntityToUpdate.close();
			}
			if (esToUpdate != null)
			{
				esToUpdate.close();
			}
			if (es != null)
			{
				es.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}

	/**
	 * Replaces the first employee's certification multi-select lookup, seeded with course code
	 * 1001, with two other certifications picked by record id.
	 */
	@Test
	public void updateMSLookupFieldESConsistencyTest() throws Exception
	{

		DataManager manager = null;
		Entity employeeEntityToUpdate = null;

		EntitySet esEmpToUpdate = null, esEmp = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BETWEEN);
			SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

			// BETWEEN 1000 and 1010 covers all the seeded course codes, 1001 to 1010. In ascending
			// order, indexes 3 and 4 are the certifications with codes 1004 and 1005.
			FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[]{1000L, 1010L}, BETWEEN);
			SortField sortFieldsCert[] = {SortField.getInstance(certCourseCodeField, true)};
			FetchSet fsCert = manager.getFetchSet(certForm.getFormId(), fieldCriteriaCert, sortFieldsCert, 10);
			List<Long> fetchIds = fsCert.getRecordIds();
			List<Long> certIdsList = new ArrayList<Long>(fetchIds);
			
			List<Long> certifications = new ArrayList<Long>();
			certifications.add(certIdsList.get(3));
			certifications.add(certIdsList.get(4));

			// The fetch size and query range are 10 here, matching the ten seeded employees within
			// BETWEEN 1 and 10.
			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			esEmpToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);

			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			esEmp = manager.getEntitySet(fsEmp, formFieldSets);

			Iterator<Optional<Entity>> iteratorToUpdate = esEmpToUpdate.getEntities();
			if (iteratorToUpdate.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToUpdate = optionalEntity.get();
					employeeEntityToUpdate.updateValue(empCertMSLookupField.getFormCompId(), certifications);

				}
			}
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if (employeeEntityToUpdate != null)
			{
				employeeEntityToUpdate.close();
			}
			if (esEmpToUpdate != null)
			{
				esEmpToUpdate.close();
			}

			if (esEmp != null)
			{
				esEmp.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}

	/**
	 * Renames the certification reached from the first employee through the multi-select lookup,
	 * then checks the employee set, which reads certification names through that lookup.
	 */
	@Test
	public void updateMSLookupRelEntitySetConsistencyTest() throws Exception
	{

		DataManager manager = null;
		Entity employeeEntityToUpdate = null, relDeptEntity = null;

		EntitySet esToUpdate = null, esEmp = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BETWEEN);
			SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()),
					certNameField.getFormCompId()));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);

			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			esEmp = manager.getEntitySet(fsEmp, formFieldSets);

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToUpdate = optionalEntity.get();
					relDeptEntity = employeeEntityToUpdate.getRelatedEntity(empCertMSLookupField.getFormCompId());
					// The seeding put exactly one certification record into each employee's
					// multi-select lookup, and getRelatedEntity returns a single entity that is
					// then edited.
					relDeptEntity.updateValue(certNameField.getFormCompId(), "Oracle Certified Expert");

				}
			}
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 5));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if (relDeptEntity != null)
			{
				relDeptEntity.close();
			}
			if (employeeEntityToUpdate != null)
			{
				employeeEntityToUpdate.close();
			}

			if (esEmp != null)
			{
				esEmp.close();
			}
			if (esToUpdate != null)
			{
				esToUpdate.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}

	/**
	 * Replaces the first employee's previous-manager multi-select self lookup, seeded with its own
	 * ID, with the record ids of two other employees.
	 */
	@Test
	public void updateMSSelfLookupFieldESConsistencyTest() throws Exception
	{

		DataManager manager = null;
		Entity employeeEntityToUpdate = null;

		EntitySet esEmpToUpdate = null, esEmp = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BETWEEN);
			SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()));


			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			// The ids are read and copied before getEntitySet is called on the same fetch set. In
			// ascending empId order, indexes 3 and 4 are employees 4 and 5.
			List<Long> fetchIds = fsEmpToUpdate.getRecordIds();
			List<Long> empRecIdsList = new ArrayList<Long>(fetchIds);
			
			List<Long> prevManager = new ArrayList<Long>();
			prevManager.add(empRecIdsList.get(3));
			prevManager.add(empRecIdsList.get(4));
			
			esEmpToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);

			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			esEmp = manager.getEntitySet(fsEmp, formFieldSets);

			Iterator<Optional<Entity>> iteratorToUpdate = esEmpToUpdate.getEntities();
			if (iteratorToUpdate.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToUpdate = optionalEntity.get();
					employeeEntityToUpdate.updateValue(empPrevManagerMSSelfLookupField.getFormCompId(), prevManager);

				}
			}
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if (employeeEntityToUpdate != null)
			{
				employeeEntityToUpdate.close();
			}
			if (esEmpToUpdate != null)
			{
				esEmpToUpdate.close();
			}

			if (esEmp != null)
			{
				esEmp.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}

	/**
	 * Works like the single-select relationship case but through the previous-manager multi-select
	 * self lookup. The related record is the employee itself, and its empId becomes 11, still
	 * inside BETWEEN 1 and 20.
	 */
	@Test
	public void updateMSSelfLookupRelEntitySetConsistencyTest() throws Exception
	{

		DataManager manager = null;
		Entity employeeEntityToUpdate = null, relDeptEntity = null;

		EntitySet esToUpdate = null, esEmp = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L, 20L}, BETWEEN);
			SortField sortFieldsEmp[] = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()),
					empIdField.getFormCompId()));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 15);
			esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);

			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 15);
			esEmp = manager.getEntitySet(fsEmp, formFieldSets);

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToUpdate = optionalEntity.get();
					relDeptEntity = employeeEntityToUpdate.getRelatedEntity(empPrevManagerMSSelfLookupField.getFormCompId());
					relDeptEntity.updateValue(empIdField.getFormCompId(), 11L);

				}
			}
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 15));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if (relDeptEntity != null)
			{
				relDeptEntity.close();
			}
			if (employeeEntityToUpdate != null)
			{
				employeeEntityToUpdate.close();
			}

			if (esEmp != null)
			{
				esEmp.close();
			}
			if (esToUpdate != null)
			{
				esToUpdate.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}

	/**
	 * Replaces the first employee's inline subform value with a single subform record, chosen by
	 * id from a fetch over the subform's own form.
	 */
	@Test
	public void updateInlineSubformESConsistencyTest() throws Exception
	{

		DataManager manager = null;
		Entity employeeEntityToUpdate = null;

		EntitySet esEmpToUpdate = null, esEmp = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BETWEEN);
			SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empPersonalDetailsInlineSubformField.getFormCompId()));

			// Every seeded blood group is passed as an IN value. toArray yields an Object[] rather
			// than a Long[], and the repeated entries add no new values.
			FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField,
					bloodGroupList.toArray(), IN);
			SortField inlineSubformSortFields[] = {
					SortField.getInstance(empPersonalDetailsInlineSubFormBloodGroupField, true) };
			FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria,
					inlineSubformSortFields, 10);
			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<Long>(fetchIds);
			List<Long> personalDetails = new ArrayList<Long>();
			// Index 3 needs at least four fetched subform rows, or get throws
			// IndexOutOfBoundsException.
			personalDetails.add(subFormIdsList.get(3));
			
			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			esEmpToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);

			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			esEmp = manager.getEntitySet(fsEmp, formFieldSets);

			Iterator<Optional<Entity>> iteratorToUpdate = esEmpToUpdate.getEntities();
			if (iteratorToUpdate.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToUpdate = optionalEntity.get();
					// The value is given as a list of record ids, the same shape passed for the
					// multi-select lookups.
					employeeEntityToUpdate.updateValue(empPersonalDetailsInlineSubformField.getFormCompId(), personalDetails);

				}
			}
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if (employeeEntityToUpdate != null)
			{
				employeeEntityToUpdate.close();
			}
			if (esEmpToUpdate != null)
			{
				esEmpToUpdate.close();
			}

			if (esEmp != null)
			{
				esEmp.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}

	/**
	 * Sets the blood group of the inline subform row reached from the first employee to "Rb+", a
	 * value that is not in the seeded list. No sort is applied, and the size and range are 15.
	 */
	@Test
	public void updateInlineSubformRelESConsistencyTest() throws Exception
	{

		DataManager manager = null;
		Entity employeeEntityToUpdate = null, relDeptEntity = null;

		EntitySet esToUpdate = null, esEmp = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L, 20L}, BETWEEN);
			SortField sortFieldsEmp[] = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(
					RelationshipPath.getInstance(empPersonalDetailsInlineSubformField.getFormCompId()),
					empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId()));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 15);
			esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);

			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 15);
			esEmp = manager.getEntitySet(fsEmp, formFieldSets);

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToUpdate = optionalEntity.get();
					relDeptEntity = employeeEntityToUpdate.getRelatedEntity(empPersonalDetailsInlineSubformField.getFormCompId());
					relDeptEntity.updateValue(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), "Rb+");

				}
			}
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 15));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if (relDeptEntity != null)
			{
				relDeptEntity.close();
			}
			if (employeeEntityToUpdate != null)
			{
				employeeEntityToUpdate.close();
			}

			if (esEmp != null)
			{
				esEmp.close();
			}
			if (esToUpdate != null)
			{
				esToUpdate.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}

	/**
	 * Points the first employee's bidirectional designation lookup at another designation. It then
	 * checks both the employee set and a designation set that reads desgEmpEmployeeIdField.
	 */
	@Test
	public void updateBidirectionalLookupFieldESConsistencyTest() throws Exception
	{

		DataManager manager = null;
		Entity employeeEntityToUpdate = null;

		EntitySet esEmpToUpdate = null, esEmp = null, esDesgUpdated = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BETWEEN);
			SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empDesgBidirectionalLookupField.getFormCompId()));

			FieldCriteria fieldCriteriaDesg = new FieldCriteria(desgIdField, new Long[]{100L, 120L}, BETWEEN);
			SortField sortFieldsDesg[] = {SortField.getInstance(desgIdField, true)};
			List<FormFieldSet> formFieldSetsDesg = new ArrayList<FormFieldSet>();
			// The designation field set reads only desgEmpEmployeeIdField. It is used by
			// esDesgUpdated, the designation-side set checked after the employee-side change.
			formFieldSetsDesg.add(FormFieldSet.getInstance(desgEmpEmployeeIdField.getFormCompId()));
			FetchSet fsDept = manager.getFetchSet(desgForm.getFormId(), fieldCriteriaDesg, sortFieldsDesg, 10);
			List<Long> fetchIds = fsDept.getRecordIds();
			List<Long> desgIdsList = new ArrayList<Long>(fetchIds);

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			esEmpToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);

			// The iterator is taken before esEmp and esDesgUpdated are created, but no entity is
			// read from it until both of those sets exist.
			Iterator<Optional<Entity>> iteratorToUpdate = esEmpToUpdate.getEntities();

			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			esEmp = manager.getEntitySet(fsEmp, formFieldSets);

			// This designation fetch uses size 5 and the designation field set, unlike the earlier
			// size-10 fetch that only supplies record ids.
			FetchSet fsDesgUpdated = manager.getFetchSet(desgForm.getFormId(), fieldCriteriaDesg, sortFieldsDesg, 5);
			esDesgUpdated = manager.getEntitySet(fsDesgUpdated, formFieldSetsDesg);

			if (iteratorToUpdate.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToUpdate = optionalEntity.get();
					// Index 4 in ascending designation id order is designation id 105, while
					// employee 1 was seeded with 101.
					employeeEntityToUpdate.updateValue(empDesgBidirectionalLookupField.getFormCompId(), desgIdsList.get(4));

				}
			}
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 5));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
			// The designation query uses the designation criteria and sort with Range 1 to 5,
			// matching the size 5 of fsDesgUpdated rather than the size 10 of the id fetch.
			RecordQuery desgRecordQuery = DelugeLayerTestUtil.getRecordQuery(desgForm.getFormId(), formFieldSetsDesg,
					fieldCriteriaDesg, sortFieldsDesg, Range.getInstance(1, 5));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esDesgUpdated, desgRecordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if (employeeEntityToUpdate != null)
			{
				employeeEntityToUpdate.close();
			}
			if (esEmpToUpdate != null)
			{
				esEmpToUpdate.close();
			}

			if (esEmp != null)
			{
				esEmp.close();
			}
			if (esDesgUpdated != null)
			{
				esDesgUpdated.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}

	/**
	 * Renames to "Admin" the designation reached from the first employee through the bidirectional
	 * lookup, then checks the employee set, which reads designation names through that path.
	 */
	@Test
	public void updateBidirectionalLookupRelEntitySetConsistencyTest() throws Exception
	{

		DataManager manager = null;
		Entity employeeEntityToUpdate = null, relDeptEntity = null;

		EntitySet esToUpdate = null, esEmp = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BETWEEN);
			SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empDesgBidirectionalLookupField.getFormCompId()),
					desgNameField.getFormCompId()));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);

			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			esEmp = manager.getEntitySet(fsEmp, formFieldSets);

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToUpdate = optionalEntity.get();
					relDeptEntity = employeeEntityToUpdate.getRelatedEntity(empDesgBidirectionalLookupField.getFormCompId());
					relDeptEntity.updateValue(desgNameField.getFormCompId(), "Admin");

				}
			}
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 5));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if (relDeptEntity != null)
			{
				relDeptEntity.close();
			}
			if (employeeEntityToUpdate != null)
			{
				employeeEntityToUpdate.close();
			}

			if (esEmp != null)
			{
				esEmp.close();
			}
			if (esToUpdate != null)
			{
				esToUpdate.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}
	
	/**
	 * Replaces the first employee's emergency contact subform value with one contact record chosen
	 * by id.
	 */
	@Test
	public void updateSubformFieldESConsistencyTest() throws Exception
	{
		
		DataManager manager = null;
		Entity employeeEntityToUpdate = null;
		
		EntitySet esEmpToUpdate = null, esEmp = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L }, BETWEEN);
			SortField sortFieldsEmp[] = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
			
			// LIKE is run with "Contact*" against the seeded names, which all begin with
			// "Contact". No sort is given, so the order of the returned ids is left to the fetch.
			FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField, "Contact*", LIKE);
			SortField subformSortFields[] = null;
			FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<Long>(fetchIds);
			List<Long> personalDetails = new ArrayList<Long>();
			// Index 3 needs at least four fetched contacts, or get throws
			// IndexOutOfBoundsException. With no sort, which contact sits there is not fixed.
			personalDetails.add(subFormIdsList.get(3));
			
			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			esEmpToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
			
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			esEmp = manager.getEntitySet(fsEmp, formFieldSets);
			
			Iterator<Optional<Entity>> iteratorToUpdate = esEmpToUpdate.getEntities();
			if (iteratorToUpdate.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToUpdate = optionalEntity.get();
					employeeEntityToUpdate.updateValue(empEmergencyContactSubFormField.getFormCompId(), personalDetails);
					
				}
			}
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if (employeeEntityToUpdate != null)
			{
				employeeEntityToUpdate.close();
			}
			if (esEmpToUpdate != null)
			{
				esEmpToUpdate.close();
			}
			
			if (esEmp != null)
			{
				esEmp.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}

	
	/**
	 * Renames the contact reached through the subform field to "Contact11", a name not used in
	 * seeding. The criteria is BETWEEN 1 and 20, with no sort and a size of 15.
	 */
	@Test
	public void updateSubformRelEntitySetConsistencyTest() throws Exception
	{
		
		DataManager manager = null;
		Entity employeeEntityToUpdate = null, relDeptEntity = null;
		
		EntitySet esToUpdate = null, esEmp = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 20L }, BETWEEN);
			SortField sortFieldsEmp[] = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(
					RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()));
			
			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 15);
			esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
			
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 15);
			esEmp = manager.getEntitySet(fsEmp, formFieldSets);
			
			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToUpdate = optionalEntity.get();
					relDeptEntity = employeeEntityToUpdate.getRelatedEntity(empEmergencyContactSubFormField.getFormCompId());
					relDeptEntity.updateValue(emerContactNameField.getFormCompId(), "Contact11");
					
				}
			}
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 15));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if (relDeptEntity != null)
			{
				relDeptEntity.close();
			}
			if (employeeEntityToUpdate != null)
			{
				employeeEntityToUpdate.close();
			}
			
			if (esEmp != null)
			{
				esEmp.close();
			}
			if (esToUpdate != null)
			{
				esToUpdate.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}

	/**
	 * Calls addValue with one string on the first employee's expertise multi-select, seeded with
	 * only "JAVA". The checked set reads both name and expertise.
	 */
	@Test
	public void addValueToMSFieldESConsistencyTest() throws Exception
	{
		
		DataManager manager = null;
		Entity employeeEntityToAdd = null;
		EntitySet esEmpToAdd = null, esEmp = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 10L }, BETWEEN);
			SortField sortFields[] = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empNameField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empExpertiseMSField.getFormCompId()));
			
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			esEmpToAdd = manager.getEntitySet(fsToUpdate, formFieldSets);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			esEmp = manager.getEntitySet(fs, formFieldSets);
			
			Iterator<Optional<Entity>> iteratorToUpdate = esEmpToAdd.getEntities();
			if (iteratorToUpdate.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToAdd = optionalEntity.get();
					employeeEntityToAdd.addValue(empExpertiseMSField.getFormCompId(), "Data Analytics");
				}
			}
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteria,
					sortFields, Range.getInstance(1, 5));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if (employeeEntityToAdd != null)
			{
				employeeEntityToAdd.close();
			}
			if (esEmpToAdd != null)
			{
				esEmpToAdd.close();
			}
			
			if (esEmp != null)
			{
				esEmp.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}
	
	/**
	 * Follows the previous test but passes a List<Object> of two strings to addValues instead of
	 * calling addValue.
	 */
	@Test
	public void addValuesMSFieldESConsistencyTest() throws Exception
	{
		
		DataManager manager = null;
		Entity employeeEntityToAdd = null;
		EntitySet esEmpToAdd = null, esEmp = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 10L }, BETWEEN);
			SortField sortFields[] = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empNameField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empExpertiseMSField.getFormCompId()));
			
			List<Object> expertise = new ArrayList<Object>();
			expertise.add("Data Analytics");
			expertise.add("COBOL");
			
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			esEmpToAdd = manager.getEntitySet(fsToUpdate, formFieldSets);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			esEmp = manager.getEntitySet(fs, formFieldSets);
			
			Iterator<Optional<Entity>> iteratorToAdd = esEmpToAdd.getEntities();
			if (iteratorToAdd.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToAdd.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToAdd = optionalEntity.get();
					employeeEntityToAdd.addValues(empExpertiseMSField.getFormCompId(), expertise);
				}
			}
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteria,
					sortFields, Range.getInstance(1, 5));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if (employeeEntityToAdd != null)
			{
				employeeEntityToAdd.close();
			}
			if (esEmpToAdd != null)
			{
				esEmpToAdd.close();
			}
			
			if (esEmp != null)
			{
				esEmp.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}
	
	/**
	 * Calls addValue with one certification record id, index 3 in ascending course code order
	 * (code 1004), on the first employee's lookup, which was seeded with code 1001.
	 */
	@Test
	public void addValueToMSLookupFieldESConsistencyTest() throws Exception
	{
		
		DataManager manager = null;
		Entity employeeEntityToAdd = null;
		
		EntitySet esEmpToAdd = null, esEmp = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L }, BETWEEN);
			SortField sortFieldsEmp[] = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
			
			FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[] { 1000L, 1010L }, BETWEEN);
			SortField sortFieldsCert[] = { SortField.getInstance(certCourseCodeField, true) };
			FetchSet fsCert = manager.getFetchSet(certForm.getFormId(), fieldCriteriaCert, sortFieldsCert, 10);
			List<Long> fetchIds = fsCert.getRecordIds();
			List<Long> certIdsList = new ArrayList<Long>(fetchIds);
			
			FetchSet fsEmpToAdd = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			esEmpToAdd = manager.getEntitySet(fsEmpToAdd, formFieldSets);
			
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			esEmp = manager.getEntitySet(fsEmp, formFieldSets);
			
			Iterator<Optional<Entity>> iteratorToAdd = esEmpToAdd.getEntities();
			if (iteratorToAdd.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToAdd.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToAdd = optionalEntity.get();
					employeeEntityToAdd.addValue(empCertMSLookupField.getFormCompId(), certIdsList.get(3));
					
				}
			}
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if (employeeEntityToAdd != null)
			{
				employeeEntityToAdd.close();
			}
			if (esEmpToAdd != null)
			{
				esEmpToAdd.close();
			}
			
			if (esEmp != null)
			{
				esEmp.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}
	
	/**
	 * Calls addValues with the certifications of course codes 1004 and 1005, held together in one
	 * List<Object>.
	 */
	@Test
	public void addValuesToMSLookupFieldESConsistencyTest() throws Exception
	{
		
		DataManager manager = null;
		Entity employeeEntityToAdd = null;
		
		EntitySet esEmpToAdd = null, esEmp = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L }, BETWEEN);
			SortField sortFieldsEmp[] = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
			
			FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[] { 1000L, 1010L }, BETWEEN);
			SortField sortFieldsCert[] = { SortField.getInstance(certCourseCodeField, true) };
			FetchSet fsCert = manager.getFetchSet(certForm.getFormId(), fieldCriteriaCert, sortFieldsCert, 10);
			List<Long> fetchIds = fsCert.getRecordIds();
			List<Long> certIdsList = new ArrayList<Long>(fetchIds);
			
			FetchSet fsEmpToAdd = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			esEmpToAdd = manager.getEntitySet(fsEmpToAdd, formFieldSets);
			
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			esEmp = manager.getEntitySet(fsEmp, formFieldSets);
			
			List<Object> certIds = new ArrayList<Object>();
			certIds.add(certIdsList.get(3));
			certIds.add(certIdsList.get(4));
			
			Iterator<Optional<Entity>> iteratorToAdd = esEmpToAdd.getEntities();
			if (iteratorToAdd.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToAdd.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToAdd = optionalEntity.get();
					employeeEntityToAdd.addValues(empCertMSLookupField.getFormCompId(), certIds);
					
				}
			}
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if (employeeEntityToAdd != null)
			{
				employeeEntityToAdd.close();
			}
			if (esEmpToAdd != null)
			{
				esEmpToAdd.close();
			}
			
			if (esEmp != null)
			{
				esEmp.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}

	/**
	 * Calls addValue with the second user's id on the multi-select user field, which was seeded
	 * with the first user.
	 */
	@Test
	public void addValueMSUsersFieldESConsistencyTest() throws Exception
	{
		
		DataManager manager = null;
		Entity employeeEntityToAdd = null;

		EntitySet esToUpdate = null, esEmp = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L }, BETWEEN);
			SortField sortFieldsEmp[] = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empPrevApproverMSUserField.getFormCompId()));
			
			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
			
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			esEmp = manager.getEntitySet(fsEmp, formFieldSets);
			
			Iterator<Optional<Entity>> iteratorToAdd = esToUpdate.getEntities();
			if (iteratorToAdd.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToAdd.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToAdd = optionalEntity.get();
					employeeEntityToAdd.addValue(empPrevApproverMSUserField.getFormCompId(), msUsers.get(usersList.get(1)));
				}
			}
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 5));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if (employeeEntityToAdd != null)
			{
				employeeEntityToAdd.close();
			}
			if (esToUpdate != null)
			{
				esToUpdate.close();
			}
			
			if (esEmp != null)
			{
				esEmp.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}
	
	/**
	 * Calls addValues with the second and third users' ids, both taken from msUsers, on the
	 * multi-select user field seeded with the first user.
	 */
	@Test
	public void addValuesMSUsersFieldESConsistencyTest() throws Exception
	{
		
		DataManager manager = null;
		Entity employeeEntityToAdd = null;
		
		EntitySet esToUpdate = null, esEmp = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L }, BETWEEN);
			SortField sortFieldsEmp[] = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empPrevApproverMSUserField.getFormCompId()));
			
			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
			
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			esEmp = manager.getEntitySet(fsEmp, formFieldSets);
			
			List<Object> msUsersList = new ArrayList<Object>();
			msUsersList.add(msUsers.get(usersList.get(1)));
			msUsersList.add(msUsers.get(usersList.get(2)));
			
			Iterator<Optional<Entity>> iteratorToAdd = esToUpdate.getEntities();
			if (iteratorToAdd.hasNext())
			{
				Optional<Entity> optionalEntity = iteratorToAdd.next();
				if (optionalEntity.isPresent())
				{
					employeeEntityToAdd = optionalEntity.get();
					employeeEntityToAdd.addValues(empPrevApproverMSUserField.getFormCompId(), msUsersList);
				}
			}
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, fieldCriteriaEmp,
					sortFieldsEmp, Range.getInstance(1, 5));
			Assert.assertTrue(DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if (employeeEntityToAdd != null)
			{
				employeeEntityToAdd.close();
			}
			if (esToUpdate != null)
			{
				esToUpdate.close();
			}
			
			if (esEmp != null)
			{
				esEmp.close();
			}
			if (manager != null)
			{
				manager.close();
			}
		}
	}
}

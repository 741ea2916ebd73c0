/*
 * Checks that DataManager.getFetchSet returns the same employee records as
 * DelugeLayerTestUtil.getRecordSet when both get the same criteria, sort fields and a ten-row
 * bound. The field kinds covered are plain, composite, lookup, self-lookup, bidirectional-lookup,
 * user, multi-select, subform and inline-subform fields. A static @BeforeClass step resolves the
 * forms and their FormField handles once. Before every test, initializeData clears and reseeds ten
 * employees with linked department, certification, designation, emergency-contact and inline rows,
 * points each employee's manager lookups at itself, collects the record link IDs used as criteria
 * values, and only then opens a transaction that @After closes. Each test builds one criteria,
 * reads it both ways inside its own DataManager, and asserts through compareFetchSet that the two
 * results agree.
 */
package com.zoho.creator.cpaunittest.delugecpa;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.BeforeClass;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import org.junit.Assert;
import org.junit.Test;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.exception.DataValidationException;
import java.math.BigDecimal;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import java.util.Iterator;
import java.util.Optional;
import org.junit.After;
import org.junit.Before;

// Test fixture: loads the test forms and their fields once before the tests run,
// and holds the sample data lists used by the fetch-and-set tests.
public class FetchSetBasicTest {

	/**
	 * Typed wrappers for each test form, fetched once in initialize and shared by every test
	 * instance. Their member ids feed FormField.getInstance for the field handles, and their form
	 * ids feed CPAImplUtil.MMB.getForm for the ZCForm metadata below.
	 */
	static DelugeCPATestApp.EmployeeForm employeeForm;
	static DelugeCPATestApp.DepartmentForm departmentForm;
	static DelugeCPATestApp.CertificationsForm certificationsForm;
	static DelugeCPATestApp.DesignationForm designationForm;
	static DelugeCPATestApp.EmergencyContactForm emergencyContactForm;
	static DelugeCPATestApp.StatelessForm statelessForm;

	static ZCForm empForm;
	/**
	 * Unlike the other forms, this one is not looked up by its own id. initialize reaches it as
	 * the referenced form of the employee form's inline subform field, so it depends on empForm
	 * being loaded first.
	 */
	static ZCForm empPersonalDetailsInlineSubform;
	static ZCForm deptForm;
	static ZCForm certForm;
	static ZCForm desgForm;
	static ZCForm emerForm;
	static ZCForm statForm;

	/**
	 * Runs once, before any test instance exists, which is why every form and field handle it
	 * fills is static. The order of steps matters: each wrapper's getInstance comes before the
	 * FormField calls that read that wrapper's members. empForm must be resolved through MMB
	 * before the inline subform, and the blood-group field inside it, can be reached.
	 */
	@BeforeClass
	public static void initialize() throws Exception {
		
		employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
		// The record link id field of each form is captured so that initializeData can delete
		// every existing row with a NOT_EQUAL-null criteria on it, and can read back the link IDs
		// of seeded rows.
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
		empDOBField = FormField.getInstance(employeeForm.empDOB.getId());
		empResumeField = FormField.getInstance(employeeForm.empResume.getId());
		empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
		empExpertiseMSField = FormField.getInstance(employeeForm.empExpertiseMS.getId());
		empDeptSSLookupField = FormField.getInstance(employeeForm.empDeptSSLookup.getId());
		empCertMSLookupField = FormField.getInstance(employeeForm.empCertMSLookup.getId());
		empPersonalDetailsInlineSubformField = FormField.getInstance(employeeForm.empPersonalDetailsInlineSubform.getId());
		empDesgBidirectionalLookupField = FormField.getInstance(employeeForm.empDesgBidirectionalLookup.getId());
		empEmergencyContactSubFormField = FormField.getInstance(employeeForm.empEmergencyContactSubForm.getId());
		empCurrManagerSSSelfLookupField = FormField.getInstance(employeeForm.empCurrManagerSSSelfLookup.getId());
		empPrevManagerMSSelfLookupField = FormField.getInstance((employeeForm.empPrevManagerMSSelfLookup.getId()));
		empCurrApproverSSUserField = FormField.getInstance(employeeForm.empCurrApproverSSUser.getId());
		empPrevApproverMSUserField = FormField.getInstance(employeeForm.empPrevApproverMSUser.getId());
		emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
		// The emergency-contact form keeps its link id handle under a name without the Field
		// suffix; it is still only used to build the delete criteria in initializeData.
		emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
		emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
		emerContactphoneNumberField = FormField
				.getInstance(emergencyContactForm.emerPhoneNumber.getId());
		statelessForm = DelugeCPATestApp.StatelessForm.getInstance();
		// The stateless form contributes just one field, used only as a sort key in
		// checkStatelessFormTest.
		ssField = FormField.getInstance(statelessForm.ssField.getId());
		
		// The cast narrows getForm's result to ZCForm; if the metadata layer returned another form
		// type for this id, initialize would fail here with a ClassCastException and no test would
		// run.
		empForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		deptForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
		certForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
		desgForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
		emerForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
		statForm = (ZCForm) CPAImplUtil.MMB.getForm(statelessForm.form.getId());
		
		// The inline subform has no wrapper of its own. It is found by the link name of the
		// employee form's inline subform field and then getRefForm, which yields the form whose
		// rows sit inside each employee record.
		empPersonalDetailsInlineSubform = empForm.getFormField(
				employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();

		// The blood-group field is resolved on the inline subform, not on the employee form, by
		// its link name, and its form component id is then wrapped in a FormField. This step needs
		// empPersonalDetailsInlineSubform from the previous statement.
		empPersonalDetailsInlineSubFormBloodGroupField = FormField.getInstance(empPersonalDetailsInlineSubform
				.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
	}

	/**
	 * Field handles shared by all tests. They are declared after initialize but assigned inside
	 * it, which Java allows because a method body reads static fields only when it runs.
	 */
	static FormField empRecordLinkIdField;
	static FormField empIdField;
	static FormField empNameField;
	static FormField empDOBField;
	static FormField empAddressLine1Field;
	static FormField empAddressCityField;
	static FormField empNationalityField;
	static FormField empWorkLocationField;
	static FormField empPhoneNoField;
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

	static FormField deptRecordLinkIdField;
	static FormField deptIdField;
	static FormField deptNameField;
	static FormField departmentId;

	static FormField certRecordLinkIdField;
	static FormField certCourseCodeField;
	static FormField certNameField;

	static FormField desgRecordLinkIdField;
	static FormField desgIdField;
	static FormField desgNameField;
	static FormField emergencyContactRecordLinkId;
	static FormField emerContactNameField;
	static FormField emerContactphoneNumberField;

	static FormField ssField;

	/**
	 * Per-instance seed data. JUnit creates a fresh instance for each test method, so these lists
	 * are rebuilt before every test and initializeData always starts from the same values. Index i
	 * of each list goes to the i-th seeded row. idsList supplies both the deptId and the desgId
	 * values, 101 to 110, so department n and designation n share the number of the same employee.
	 */
	List<Long> idsList = new ArrayList<Long>(
			Arrays.asList(101l, 102l, 103l, 104l, 105l, 106l, 107l, 108l, 109l, 110l));
	/**
	 * Department names by index; the department with deptId 101 is "General" and is linked to
	 * employee 1.
	 */
	List<String> departmentNamesList = new ArrayList<String>(
			Arrays.asList("General", "Marketing", "Finance", "Operations", "Sales", "HR", "Purchase", "Tech",
					"Production", "Accounting"));
	/**
	 * Course codes 1001 to 1010 for certification i. initializeData later reads certifications
	 * back sorted by these codes, so certIdsList index 0 is the course 1001 record.
	 */
	List<Long> courseCodeList = new ArrayList<Long>(
			Arrays.asList(1001l, 1002l, 1003l, 1004l, 1005l, 1006l, 1007l, 1008l, 1009l, 1010l));
	/**
	 * Certification names by index. "Cloudera" is index 2, which makes it course 1003 and links it
	 * to employee 3; the relationship multi-select tests depend on that.
	 */
	List<String> certificationNamesList = new ArrayList<String>(
			Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect",
					"ITIL Foundation", "Citrix Certified Associate",
					"OCAJP", "Spring Professional Certification", "Project Management Professional"));
	/**
	 * Blood groups for the ten inline rows, with O+ and B+ each appearing twice. The
	 * inline-subform tests pass the whole list as an IN value, so every seeded inline row matches
	 * it whatever the duplicates.
	 */
	List<String> bloodGroupList = new ArrayList<String>(
			Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
	/**
	 * Designation names by index; desgId 109 is "VC", linked to employee 9.
	 */
	List<String> designationNamesList = new ArrayList<String>(
			Arrays.asList("PAT", "PA", "Associate", "Senior Associate", "Manager", "Senior Manager",
					"Associate Director", "Director", "VC",
					"CEO"));
	/**
	 * Expertise for employees 1 to 10: employees 1 to 4 get JAVA, 5 to 7 get C, and 8 to 10 get
	 * Cobol. Each employee holds just one value, which is what the multi-select counts in the
	 * expertise tests are traced from.
	 */
	List<String> expertiseList = new ArrayList<String>(
			Arrays.asList("JAVA", "JAVA", "JAVA", "JAVA", "C", "C", "C", "Cobol", "Cobol", "Cobol"));

	List<Long> deptIdsList = new ArrayList<Long>();;
	List<Long> certIdsList = new ArrayList<Long>();;
	List<Long> desgIdsList = new ArrayList<Long>();;

	/**
	 * Link IDs of the seeded employees in ascending empId order, so index 0 is empId 1. Both lists
	 * are filled with the employee record link ID, each from its own query, and serve as values
	 * for the current-manager and previous-manager self-lookup tests.
	 */
	List<Long> ssEmpIdsList = new ArrayList<Long>();;
	List<Long> msEmpIdsList = new ArrayList<Long>();;
	Map<String,Long> ssUsers = null;
	Map<String,Long> msUsers = null;


	/**
	 * Two approver addresses whose ids are looked up per user field. Only the first one is stored
	 * on each employee; the second appears only as a criteria value.
	 */
	List<String> usersList = new ArrayList<>(
			Arrays.asList("approver1@mail.example", "approver2@mail.example"));

	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

	/**
	 * Every test follows one pattern. It opens a DataManager for the test alone, which
	 * try-with-resources closes, and reads the employee form through getFetchSet with a limit of
	 * 10. It then reads the form again through DelugeLayerTestUtil.getRecordSet with the same
	 * criteria and sort and Range.getInstance(1, 10), and requires compareFetchSet to accept both
	 * results. Ten employees are seeded, so the limit never hides a seeded match. Here empId EQUAL
	 * 1 matches exactly one seeded row, Person1.
	 */
	@Test
	public void basicFieldCriteriaEqualOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empIdField,1l,BasicFieldOperator.EQUAL);
		SortField[] sortFields=new SortField[]{SortField.getInstance(empIdField, true)};
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		// Only the record-set side is told which components to load. The fetch-set call receives
		// just the form id, the criteria, the sort and the limit.
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		// The third argument to compareFetchSet is false here. The sort tests pass the same value,
		// and the composite and lookup tests pass true.
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, false));
		// This line is reached only after the assertion has passed and before the try block closes
		// the manager, so a failing assertion leaves the flag as it was.
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	/**
	 * NOT_EQUAL 10 keeps empIds 1 to 9, which is nine of the ten seeded rows, in ascending empId
	 * order because of the sort.
	 */
	@Test
	public void basicFieldCriteriaNotEqualOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empIdField,10l,BasicFieldOperator.NOT_EQUAL);
		SortField[] sortFields=new SortField[]{SortField.getInstance(empIdField, true)};
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, false));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	/**
	 * GREATER_THAN 9 leaves a single seeded row, empId 10, because the bound value itself is not
	 * greater than 9.
	 */
	@Test
	public void basicFieldCriteriaGreaterThanOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empIdField,9l,BasicFieldOperator.GREATER_THAN);
		SortField[] sortFields=new SortField[]{SortField.getInstance(empIdField, true)};
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, false));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	/**
	 * GREATER_EQUAL 9 keeps the two rows with empId 9 and 10.
	 */
	@Test
	public void basicFieldCriteriaGreaterEqualOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empIdField,9l,BasicFieldOperator.GREATER_EQUAL);
		SortField[] sortFields=new SortField[]{SortField.getInstance(empIdField, true)};
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, false));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	/**
	 * LESS_THAN 9 keeps empIds 1 to 8, which is eight rows.
	 */
	@Test
	public void basicFieldCriteriaLessThanOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empIdField,9l,BasicFieldOperator.LESS_THAN);
		SortField[] sortFields=new SortField[]{SortField.getInstance(empIdField, true)};
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, false));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	/**
	 * LESS_EQUAL 9 keeps empIds 1 to 9, which is nine rows; only empId 10 is left out.
	 */
	@Test
	public void basicFieldCriteriaLessEqualOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empIdField,9l,BasicFieldOperator.LESS_EQUAL);
		SortField[] sortFields=new SortField[]{SortField.getInstance(empIdField, true)};
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, false));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	@Test
	public void compositeFieldCriteriaInOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		// The IN values are a String array, one entry per accepted line-1 value.
		FieldCriteria fieldCriteria=new FieldCriteria(empAddressLine1Field,new String[]{"AddressLine1 1","AddressLine1 2"},BasicFieldOperator.IN);
		SortField[] sortFields=null;
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	/**
	 * NOT_IN with the same two values leaves employees 3 to 10, which is eight of the seeded rows.
	 */
	@Test
	public void compositeFieldCriteriaNotInOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empAddressLine1Field,new String[]{"AddressLine1 1","AddressLine1 2"},BasicFieldOperator.NOT_IN);
		SortField[] sortFields=null;
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	/**
	 * EQUAL "AddressLine1 2" has one seeded candidate, employee 2.
	 */
	@Test
	public void compositeFieldCriteriaEqualOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empAddressLine1Field,"AddressLine1 2",BasicFieldOperator.EQUAL);
		SortField[] sortFields=null;
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	/**
	 * NOT_EQUAL "AddressLine1 2" keeps the other nine seeded rows.
	 */
	@Test
	public void compositeFieldCriteriaNotEqualOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empAddressLine1Field,"AddressLine1 2",BasicFieldOperator.NOT_EQUAL);
		SortField[] sortFields=null;
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	/**
	 * The LIKE pattern ends with an asterisk, and every seeded line-1 value begins with
	 * "AddressLine", so all ten rows share that prefix.
	 */
	@Test
	public void compositeFieldCriteriaLikeOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empAddressLine1Field,new String("AddressLine*"),BasicFieldOperator.LIKE);
		SortField[] sortFields=null;
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	/**
	 * The same trailing-asterisk pattern as the LIKE test, with the NOT_LIKE operator, so both
	 * sides should agree on the complement of that result.
	 */
	@Test
	public void compositeFieldCriteriaNotLikeOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empAddressLine1Field,new String("AddressLine*"),BasicFieldOperator.NOT_LIKE);
		SortField[] sortFields=null;
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	/**
	 * Of the seeded values only "AddressLine1 2" holds the text "AddressLine1 2"; "AddressLine1
	 * 10" does not, because the character after the space is 1. CONTAINS therefore has one seeded
	 * candidate.
	 */
	@Test
	public void compositeFieldCriteriaContainsOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empAddressLine1Field,"AddressLine1 2",BasicFieldOperator.CONTAINS);
		SortField[] sortFields=null;
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	@Test
	public void compositeFieldCriteriaNotContainsOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empAddressLine1Field,"AddressLine1 2",BasicFieldOperator.NOT_CONTAINS);
		SortField[] sortFields=null;
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	/**
	 * Every seeded line-1 value begins with "Address", so STARTS_WITH spans all ten employees.
	 */
	@Test
	public void compositeFieldCriteriaStartsWithOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empAddressLine1Field,new String("Address"),BasicFieldOperator.STARTS_WITH);
		SortField[] sortFields=null;
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	/**
	 * Only "AddressLine1 2" ends in the character 2; "AddressLine1 10" ends in 0, so ENDS_WITH has
	 * one seeded candidate.
	 */
	@Test
	public void compositeFieldCriteriaEndsWithOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empAddressLine1Field,"2",BasicFieldOperator.ENDS_WITH);
		SortField[] sortFields=null;
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	@Test
	public void ssLookupFieldCriteriaInOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empDeptSSLookupField,new Long[]{deptIdsList.get(0),deptIdsList.get(1)},BasicFieldOperator.IN);
		SortField[] sortFields=new SortField[]{SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	/**
	 * NOT_IN with the link IDs of departments 101 and 102 leaves the employees linked to
	 * departments 103 to 110, which is eight rows.
	 */
	@Test
	public void ssLookupFieldCriteriaNotInOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empDeptSSLookupField,new Long[]{deptIdsList.get(0),deptIdsList.get(1)},BasicFieldOperator.NOT_IN);
		SortField[] sortFields=new SortField[]{SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	/**
	 * The two BETWEEN bounds are the link IDs of departments 101 and 109 (indices 0 and 8). Which
	 * employees fall inside depends on how those link IDs order, not on the deptId values.
	 */
	@Test
	public void ssLookupFieldCriteriaBetweenOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empDeptSSLookupField,new Long[]{deptIdsList.get(0),deptIdsList.get(8)},BasicFieldOperator.BETWEEN);
		SortField[] sortFields=new SortField[]{SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	/**
	 * The same link-ID bounds as the BETWEEN test with NOT_BETWEEN, so the two sides must agree on
	 * the rows outside that link-ID range.
	 */
	@Test
	public void ssLookupFieldCriteriaNotBetweenOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empDeptSSLookupField,new Long[]{deptIdsList.get(0),deptIdsList.get(8)},BasicFieldOperator.NOT_BETWEEN);
		SortField[] sortFields=new SortField[]{SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * EQUAL on deptIdsList.get(0) targets the department with deptId 101, which is linked only to
	 * employee 1. From here on the lookup tests pass the component id straight to
	 * FormFieldSet.getInstance instead of wrapping it in a Long array.
	 */
	@Test
	public void ssLookupFieldCriteriaEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, deptIdsList.get(0), BasicFieldOperator.EQUAL);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * NOT_EQUAL on the department 101 link ID keeps the nine employees linked to the other
	 * departments.
	 */
	@Test
	public void ssLookupFieldCriteriaNotEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, deptIdsList.get(0), BasicFieldOperator.NOT_EQUAL);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	

	/**
	 * GREATER_EQUAL compares against the link ID of department 101, so the result follows link-ID
	 * order rather than deptId order.
	 */
	@Test
	public void ssLookupFieldCriteriaGreaterEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, deptIdsList.get(0), BasicFieldOperator.GREATER_EQUAL);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * GREATER_THAN on the same link ID; the employee linked to department 101 itself is excluded
	 * by the strict bound.
	 */
	@Test
	public void ssLookupFieldCriteriaGreaterThanOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, deptIdsList.get(0), BasicFieldOperator.GREATER_THAN);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * LESS_EQUAL on the link ID of department 101; that department's own employee is included by
	 * the non-strict bound.
	 */
	@Test
	public void ssLookupFieldCriteriaLessEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, deptIdsList.get(0), BasicFieldOperator.LESS_EQUAL);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * This bound is index 3, the department with deptId 104, rather than index 0, so the strict
	 * comparison has room below it in link-ID terms.
	 */
	@Test
	public void ssLookupFieldCriteriaLessThanOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, deptIdsList.get(3), BasicFieldOperator.LESS_THAN);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Relationship-path criteria: a RelationshipPath is built from the department lookup and
	 * joined to the department's deptId component, so the filter runs on the linked department's
	 * deptId (101 to 110) instead of on the reference. IN with 101 and 102 reaches employees 1 and
	 * 2. Only the lookup component itself is loaded on the record-set side.
	 */
	@Test
	public void ssLookupRelFieldCriteriaInOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), new Long[] {101L,102L}, BasicFieldOperator.IN);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * NOT_IN 101 and 102 on the linked deptId leaves employees 3 to 10, whose departments are 103
	 * to 110.
	 */
	@Test
	public void ssLookupRelFieldCriteriaNotInOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), new Long[] {101L,102L}, BasicFieldOperator.NOT_IN);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Both bounds, 101 and 109, are seeded deptIds. Employee 10, linked to deptId 110, lies above
	 * the upper bound.
	 */
	@Test
	public void ssLookupRelFieldCriteriaBetweenOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), new Long[] {101L,109L}, BasicFieldOperator.BETWEEN);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * NOT_BETWEEN with the same bounds, 101 and 109; among the seeded departments only deptId 110,
	 * and with it employee 10, lies outside.
	 */
	@Test
	public void ssLookupRelFieldCriteriaNotBetweenOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), new Long[] {101L,109L}, BasicFieldOperator.NOT_BETWEEN);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * EQUAL 101 on the linked deptId matches employee 1 only.
	 */
	@Test
	public void ssLookupRelFieldCriteriaEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), 101L, BasicFieldOperator.EQUAL);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * NOT_EQUAL 101 keeps employees 2 to 10, which is nine rows.
	 */
	@Test
	public void ssLookupRelFieldCriteriaNotEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), 101L, BasicFieldOperator.NOT_EQUAL);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	

	/**
	 * GREATER_EQUAL 101 covers every seeded deptId (101 to 110), so all ten employees qualify.
	 */
	@Test
	public void ssLookupRelFieldCriteriaGreaterEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), 101L, BasicFieldOperator.GREATER_EQUAL);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * GREATER_THAN 101 drops employee 1 and keeps employees 2 to 10.
	 */
	@Test
	public void ssLookupRelFieldCriteriaGreaterThanOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), 101L, BasicFieldOperator.GREATER_THAN);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * LESS_EQUAL 101 matches employee 1 alone, since 101 is the lowest seeded deptId.
	 */
	@Test
	public void ssLookupRelFieldCriteriaLessEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), 101L, BasicFieldOperator.LESS_EQUAL);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * No seeded department has a deptId below 101, so by the seeded data this criteria matches no
	 * employee, and both reads are compared on an empty result.
	 */
	@Test
	public void ssLookupRelFieldCriteriaLessThanOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), 101L, BasicFieldOperator.LESS_THAN);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	/**
	 * initializeData points each employee's current-manager lookup at that employee's own record
	 * link ID. IN with ssEmpIdsList entries 0 and 1, the employees with empId 1 and 2, therefore
	 * matches exactly those two employees.
	 */
	@Test
	public void ssSelflookupFieldCriteriaInOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, new Long[] {ssEmpIdsList.get(0), ssEmpIdsList.get(1)}, BasicFieldOperator.IN);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * NOT_IN with the same two self-references leaves the eight employees whose manager is one of
	 * empIds 3 to 10.
	 */
	@Test
	public void ssSelflookupFieldCriteriaNotInOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, new Long[] {ssEmpIdsList.get(0), ssEmpIdsList.get(1)}, BasicFieldOperator.NOT_IN);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * The BETWEEN bounds are the link IDs of employees 1 and 9 (indices 0 and 8), so membership
	 * follows link-ID order. These self-lookup tests name the list componentsList, but it is the
	 * same single-field set as in the other tests.
	 */
	@Test
	public void ssSelflookupFieldCriteriaBetweenOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			FieldCriteria fetchSetCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, new Long[] {ssEmpIdsList.get(0), ssEmpIdsList.get(8)}, BasicFieldOperator.BETWEEN);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	/**
	 * NOT_BETWEEN with the employee 1 and employee 9 link IDs as bounds; the two reads must agree
	 * on the rows outside that link-ID range.
	 */
	@Test
	public void ssSelflookupFieldCriteriaNotBetweenOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			FieldCriteria fetchSetCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, new Long[] {ssEmpIdsList.get(0), ssEmpIdsList.get(8)}, BasicFieldOperator.NOT_BETWEEN);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	/**
	 * EQUAL on the link ID of employee 1 matches employee 1 alone, because only that employee
	 * points to itself with that ID.
	 */
	@Test
	public void ssSelflookupFieldCriteriaEqualOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			FieldCriteria fetchSetCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0), BasicFieldOperator.EQUAL);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	/**
	 * NOT_EQUAL on employee 1's link ID keeps the other nine self-referencing employees.
	 */
	@Test
	public void ssSelflookupFieldCriteriaNotEqualOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			FieldCriteria fetchSetCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0), BasicFieldOperator.NOT_EQUAL);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	/**
	 * GREATER_EQUAL compares the stored manager link ID with employee 1's link ID, so the result
	 * follows link-ID order.
	 */
	@Test
	public void ssSelflookupFieldCriteriaGreaterEqualOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			FieldCriteria fetchSetCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0), BasicFieldOperator.GREATER_EQUAL);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	/**
	 * GREATER_THAN on employee 1's link ID; employee 1 is excluded by the strict bound.
	 */
	@Test
	public void ssSelflookupFieldCriteriaGreaterThanOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			FieldCriteria fetchSetCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0), BasicFieldOperator.GREATER_THAN);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	/**
	 * LESS_EQUAL on employee 1's link ID; employee 1 is included by the non-strict bound.
	 */
	@Test
	public void ssSelflookupFieldCriteriaLessEqualOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			FieldCriteria fetchSetCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0), BasicFieldOperator.LESS_EQUAL);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	/**
	 * The strict upper bound here is index 3, the link ID of the employee with empId 4.
	 */
	@Test
	public void ssSelflookupFieldCriteriaLessThanOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			FieldCriteria fetchSetCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(3), BasicFieldOperator.LESS_THAN);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	/**
	 * The path runs from the current-manager self-lookup to the empId of the referenced employee.
	 * Since every employee is its own manager, IN with 1 and 2 matches employees 1 and 2. The path
	 * is built from a Long array of one component.
	 */
	@Test
	public void ssSelflookupRelFieldCriteriaInOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			FieldCriteria fetchSetCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), new Long[] {1L, 2L}, BasicFieldOperator.IN);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	/**
	 * NOT_IN 1 and 2 through the manager path leaves employees 3 to 10.
	 */
	@Test
	public void ssSelflookupRelFieldCriteriaNotInOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			FieldCriteria fetchSetCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), new Long[] {1L, 2L}, BasicFieldOperator.NOT_IN);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	/**
	 * The manager empId bounds are 1 and 9; employee 10, whose manager is empId 10, lies above the
	 * upper bound.
	 */
	@Test
	public void ssSelflookupRelFieldCriteriaBetweenOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			FieldCriteria fetchSetCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), new Long[] {1L, 9L}, BasicFieldOperator.BETWEEN);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	/**
	 * NOT_BETWEEN with manager empId bounds 1 and 9, so employee 10 is the only seeded row outside
	 * them.
	 */
	@Test
	public void ssSelflookupRelFieldCriteriaNotBetweenOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			FieldCriteria fetchSetCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), new Long[] {1L, 9L}, BasicFieldOperator.NOT_BETWEEN);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	/**
	 * EQUAL 1 through the manager path matches employee 1, the only one whose manager has empId 1.
	 */
	@Test
	public void ssSelflookupRelFieldCriteriaEqualOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			FieldCriteria fetchSetCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), 1L, BasicFieldOperator.EQUAL);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	/**
	 * NOT_EQUAL 1 through the manager path keeps employees 2 to 10.
	 */
	@Test
	public void ssSelflookupRelFieldCriteriaNotEqualOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			FieldCriteria fetchSetCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), 1L, BasicFieldOperator.NOT_EQUAL);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	/**
	 * GREATER_EQUAL 1 covers every seeded manager empId, so all ten rows qualify.
	 */
	@Test
	public void ssSelflookupRelFieldCriteriaGreaterEqualOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			FieldCriteria fetchSetCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), 1L, BasicFieldOperator.GREATER_EQUAL);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	/**
	 * GREATER_THAN 1 drops employee 1 and keeps nine rows.
	 */
	@Test
	public void ssSelflookupRelFieldCriteriaGreaterThanOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			FieldCriteria fetchSetCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), 1L, BasicFieldOperator.GREATER_THAN);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	/**
	 * LESS_EQUAL 1 matches employee 1 only, since 1 is the lowest seeded empId.
	 */
	@Test
	public void ssSelflookupRelFieldCriteriaLessEqualOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			FieldCriteria fetchSetCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), 1L, BasicFieldOperator.LESS_EQUAL);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}

	/**
	 * LESS_THAN 3 through the manager path matches employees 1 and 2, whose managers have empIds 1
	 * and 2.
	 */
	@Test
	public void ssSelflookupRelFieldCriteriaLessThanOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}),empIdField.getFormCompId()),3L,BasicFieldOperator.LESS_THAN);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empCurrManagerSSSelfLookupField,true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Multi-select criteria take a List rather than an array. Each employee was given exactly one
	 * certification record, certification i for employee i. HAS_ANY with the link IDs of courses
	 * 1001 and 1002 (certIdsList indices 0 and 1) therefore matches employees 1 and 2. No sort is
	 * given.
	 */
	@Test
	public void msLookupFieldCriteriaHasAnyOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField,new ArrayList<Long>(Arrays.asList(certIdsList.get(0),certIdsList.get(1))),MultiSelectOperator.HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}


	/**
	 * NOT_HAS_ANY with the course 1001 and 1002 link IDs leaves employees 3 to 10.
	 */
	@Test
	public void msLookupFieldCriteriaNotHasAnyOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField,new ArrayList<Long>(Arrays.asList(certIdsList.get(0),certIdsList.get(1))),MultiSelectOperator.NOT_HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * No employee holds two certifications, so HAS_ALL with two IDs matches none of the seeded
	 * rows, and the comparison runs on two empty results.
	 */
	@Test
	public void msLookupFieldCriteriaHasAllOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField,new ArrayList<Long>(Arrays.asList(certIdsList.get(0),certIdsList.get(1))),MultiSelectOperator.HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Because each employee holds one certification, none holds both IDs, so NOT_HAS_ALL accepts
	 * all ten seeded rows.
	 */
	@Test
	public void msLookupFieldCriteriaNotHasAllOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField,new ArrayList<Long>(Arrays.asList(certIdsList.get(0),certIdsList.get(1))),MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * HAS with a single link ID, course 1001, matches employee 1.
	 */
	@Test
	public void msLookupFieldCriteriaHasOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField,certIdsList.get(0),MultiSelectOperator.HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * NOT_HAS with the course 1001 link ID keeps employees 2 to 10.
	 */
	@Test
	public void msLookupFieldCriteriaNotHasOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField,certIdsList.get(0),MultiSelectOperator.NOT_HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * The path reaches the certification name through the multi-select lookup. "OCE" is not a
	 * seeded name (the seeded ones include "OCP" and "OCAJP"), while "Cloudera" is certification
	 * index 2, course 1003, linked to employee 3. HAS_ANY therefore has one seeded candidate,
	 * employee 3.
	 */
	@Test
	public void msLookupRelFieldCriteriaHasAnyOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}),certNameField.getFormCompId()),new ArrayList<String>(Arrays.asList("OCE","Cloudera")),MultiSelectOperator.HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * NOT_HAS_ANY with "OCE" and "Cloudera" excludes employee 3 and keeps the other nine.
	 */
	@Test
	public void msLookupRelFieldCriteriaNotHasAnyOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}),certNameField.getFormCompId()),new ArrayList<String>(Arrays.asList("OCE","Cloudera")),MultiSelectOperator.NOT_HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * HAS_ALL needs both names, but each employee holds one certification and "OCE" is not seeded,
	 * so no seeded row matches.
	 */
	@Test
	public void msLookupRelFieldCriteriaHasAllOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}),certNameField.getFormCompId()),new ArrayList<String>(Arrays.asList("OCE","Cloudera")),MultiSelectOperator.HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * With the same two names, no employee holds both, so NOT_HAS_ALL accepts all ten rows.
	 */
	@Test
	public void msLookupRelFieldCriteriaNotHasAllOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}),certNameField.getFormCompId()),new ArrayList<String>(Arrays.asList("OCE","Cloudera")),MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * HAS "Cloudera" through the path matches employee 3, the only holder of that certification.
	 */
	@Test
	public void msLookupRelFieldCriteriaHasOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}),certNameField.getFormCompId()),"Cloudera",MultiSelectOperator.HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * NOT_HAS "Cloudera" keeps every employee except employee 3.
	 */
	@Test
	public void msLookupRelFieldCriteriaNotHasOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}),certNameField.getFormCompId()),"Cloudera",MultiSelectOperator.NOT_HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * The previous-manager multi-select self-lookup holds only the employee's own link ID, set in
	 * initializeData. HAS_ANY with the link IDs of employees 1 and 2 (msEmpIdsList indices 0 and
	 * 1) matches those two employees.
	 */
	@Test
	public void msSelfLookupFieldCriteriaHasAnyOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField,new ArrayList<Long>(Arrays.asList(msEmpIdsList.get(0),msEmpIdsList.get(1))),MultiSelectOperator.HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * NOT_HAS_ANY with the employee 1 and employee 2 link IDs leaves employees 3 to 10.
	 */
	@Test
	public void msSelfLookupFieldCriteriaNotHasAnyOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField,new ArrayList<Long>(Arrays.asList(msEmpIdsList.get(0),msEmpIdsList.get(1))),MultiSelectOperator.NOT_HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Each previous-manager field holds a single link ID, so no employee holds both and HAS_ALL
	 * yields no seeded row.
	 */
	@Test
	public void msSelfLookupFieldCriteriaHasAllOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField,new ArrayList<Long>(Arrays.asList(msEmpIdsList.get(0),msEmpIdsList.get(1))),MultiSelectOperator.HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Because no employee holds both link IDs, NOT_HAS_ALL accepts all ten rows.
	 */
	@Test
	public void msSelfLookupFieldCriteriaNotHasAllOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField,new ArrayList<Long>(Arrays.asList(msEmpIdsList.get(0),msEmpIdsList.get(1))),MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * HAS with employee 1's link ID matches employee 1, which lists itself as its previous
	 * manager.
	 */
	@Test
	public void msSelfLookupFieldCriteriaHasOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField,msEmpIdsList.get(0),MultiSelectOperator.HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * NOT_HAS with employee 1's link ID keeps employees 2 to 10.
	 */
	@Test
	public void msSelfLookupFieldCriteriaNotHasOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField,msEmpIdsList.get(0),MultiSelectOperator.NOT_HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * The path joins the previous-manager self-lookup to the referenced employee's empId, so
	 * HAS_ANY with empIds 1 and 2 matches employees 1 and 2. The values sit in a List of Object
	 * that holds Long values, and RecordSet and Range are written with their full package names,
	 * which name the same imported types.
	 */
	@Test
	public void msSelfLookupRelFieldCriteriaHasAnyOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), new ArrayList<Object>(Arrays.asList(1L, 2L)), MultiSelectOperator.HAS_ANY);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * NOT_HAS_ANY with empIds 1 and 2 through the path leaves employees 3 to 10.
	 */
	@Test
	public void msSelfLookupRelFieldCriteriaNotHasAnyOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), new ArrayList<Object>(Arrays.asList(1L, 2L)), MultiSelectOperator.NOT_HAS_ANY);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Each employee's previous-manager list has one entry, so HAS_ALL with empIds 1 and 2 matches
	 * no seeded row.
	 */
	@Test
	public void msSelfLookupRelFieldCriteriaHasAllOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), new ArrayList<Object>(Arrays.asList(1L, 2L)), MultiSelectOperator.HAS_ALL);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * No employee's previous managers include both empId 1 and 2, so NOT_HAS_ALL accepts all ten.
	 */
	@Test
	public void msSelfLookupRelFieldCriteriaNotHasAllOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), new ArrayList<Object>(Arrays.asList(1L, 2L)), MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * HAS with empId 1 through the path matches employee 1 alone; the value is boxed explicitly
	 * with Long.valueOf.
	 */
	@Test
	public void msSelfLookupRelFieldCriteriaHasOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), Long.valueOf(1L), MultiSelectOperator.HAS);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * NOT_HAS with empId 1 keeps the nine employees whose previous manager is someone else, namely
	 * themselves with empIds 2 to 10.
	 */
	@Test
	public void msSelfLookupRelFieldCriteriaNotHasOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), Long.valueOf(1L), MultiSelectOperator.NOT_HAS);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * The bidirectional lookup links employee i to the designation with desgId 101 + i. IN with
	 * desgIdsList indices 0 and 1, the link IDs of designations 101 and 102, matches employees 1
	 * and 2. No sort is given.
	 */
	@Test
	public void bidirectionalLookupFieldCriteriaInOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, new Long[]{desgIdsList.get(0), desgIdsList.get(1)}, BasicFieldOperator.IN);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * NOT_IN with the designation 101 and 102 link IDs leaves employees 3 to 10.
	 */
	@Test
	public void bidirectionalLookupFieldCriteriaNotInOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, new Long[]{desgIdsList.get(0), desgIdsList.get(1)}, BasicFieldOperator.NOT_IN);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * The bounds are the link IDs of designations 101 and 109 (indices 0 and 8), so membership
	 * follows link-ID order rather than desgId.
	 */
	@Test
	public void bidirectionalLookupFieldCriteriaBetweenOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, new Long[]{desgIdsList.get(0), desgIdsList.get(8)}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * NOT_BETWEEN with the designation 101 and 109 link IDs as bounds; both reads must agree on
	 * the rows outside that range.
	 */
	@Test
	public void bidirectionalLookupFieldCriteriaNotBetweenOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, new Long[]{desgIdsList.get(0), desgIdsList.get(8)}, BasicFieldOperator.NOT_BETWEEN);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * EQUAL on the designation 101 link ID matches employee 1 only.
	 */
	@Test
	public void bidirectionalLookupFieldCriteriaEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(0), BasicFieldOperator.EQUAL);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * NOT_EQUAL on that link ID keeps the other nine employees.
	 */
	@Test
	public void bidirectionalLookupFieldCriteriaNotEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(0), BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * GREATER_EQUAL on the designation 101 link ID; ordering is by link ID.
	 */
	@Test
	public void bidirectionalLookupFieldCriteriaGreaterEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(0), BasicFieldOperator.GREATER_EQUAL);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * GREATER_THAN on the designation 101 link ID; the employee linked to it is excluded by the
	 * strict bound.
	 */
	@Test
	public void bidirectionalLookupFieldCriteriaGreaterThanOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(0), BasicFieldOperator.GREATER_THAN);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * LESS_EQUAL on the designation 101 link ID; the employee linked to it is included.
	 */
	@Test
	public void bidirectionalLookupFieldCriteriaLessEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(0), BasicFieldOperator.LESS_EQUAL);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * The strict bound is index 3, the link ID of the designation with desgId 104.
	 */
	@Test
	public void bidirectionalLookupFieldCriteriaLessThanOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(3), BasicFieldOperator.LESS_THAN);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * The path reaches the linked designation's desgId. 100 is not a seeded desgId (they run from
	 * 101 to 110), so IN with 100 and 101 matches only employee 1.
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaInOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()), new Long[]{100L, 101L}, BasicFieldOperator.IN);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * NOT_IN 100 and 101 leaves employees 2 to 10, because only desgId 101 of the two is seeded.
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaNotInOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()), new Long[]{100L, 101L}, BasicFieldOperator.NOT_IN);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * The lower bound 100 lies below every seeded desgId, and the upper bound 109 leaves out
	 * employee 10, whose designation is 110.
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaBetweenOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDesgBidirectionalLookupField.getFormCompId()), desgIdField.getFormCompId()), new Long[]{100l,109l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empDesgBidirectionalLookupField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	
	
	/**
	 * NOT_BETWEEN 100 and 109 has one seeded desgId outside the bounds, 110, linked to employee
	 * 10.
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaNotBetweenOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDesgBidirectionalLookupField.getFormCompId()), desgIdField.getFormCompId()), new Long[]{100l,109l}, BasicFieldOperator.NOT_BETWEEN);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empDesgBidirectionalLookupField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	
	/**
	 * EQUAL 109 matches employee 9, whose designation is "VC".
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaEqualOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDesgBidirectionalLookupField.getFormCompId()), desgIdField.getFormCompId()), 109l, BasicFieldOperator.EQUAL);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empDesgBidirectionalLookupField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	
	/**
	 * NOT_EQUAL 109 keeps the nine employees other than employee 9.
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaNotEqualOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDesgBidirectionalLookupField.getFormCompId()), desgIdField.getFormCompId()), 109l, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empDesgBidirectionalLookupField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * GREATER_EQUAL 109 matches employees 9 and 10.
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaGreaterEqualOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDesgBidirectionalLookupField.getFormCompId()), desgIdField.getFormCompId()), 109l, BasicFieldOperator.GREATER_EQUAL);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empDesgBidirectionalLookupField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * GREATER_THAN 109 leaves employee 10 alone, whose desgId is 110.
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaGreaterThanOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDesgBidirectionalLookupField.getFormCompId()), desgIdField.getFormCompId()), 109l, BasicFieldOperator.GREATER_THAN);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empDesgBidirectionalLookupField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	
	
	/**
	 * LESS_EQUAL 109 matches employees 1 to 9.
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaLessEqualOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDesgBidirectionalLookupField.getFormCompId()), desgIdField.getFormCompId()), 109l, BasicFieldOperator.LESS_EQUAL);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empDesgBidirectionalLookupField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * LESS_THAN 109 matches employees 1 to 8, since 109 itself is excluded.
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaLessThanOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDesgBidirectionalLookupField.getFormCompId()), desgIdField.getFormCompId()), 109l, BasicFieldOperator.LESS_THAN);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empDesgBidirectionalLookupField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	
	
	
	/**
	 * Every seeded employee got the same current approver, the ssUsers id for the first address in
	 * usersList. IN with that one id therefore covers all ten rows. The id comes from the map that
	 * initializeData rebuilt for this instance.
	 */
	@Test
	public void ssUsersFieldCriteriaInOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(empCurrApproverSSUserField, new Long[]{ssUsers.get(usersList.get(0))}, BasicFieldOperator.IN);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empCurrApproverSSUserField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * NOT_IN with the only approver id present in the data excludes every seeded employee, so both
	 * sides should be empty.
	 */
	@Test
	public void ssUsersFieldCriteriaNotInOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(empCurrApproverSSUserField, new Long[]{ssUsers.get(usersList.get(0))}, BasicFieldOperator.NOT_IN);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empCurrApproverSSUserField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	
	/**
	 * EQUAL on the first user's id matches all ten employees, because each has that same approver.
	 */
	@Test
	public void ssUsersFieldCriteriaEqualOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(empCurrApproverSSUserField, ssUsers.get(usersList.get(0)), BasicFieldOperator.EQUAL);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empCurrApproverSSUserField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * NOT_EQUAL on that id leaves no seeded row.
	 */
	@Test
	public void ssUsersFieldCriteriaNotEqualOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(empCurrApproverSSUserField, ssUsers.get(usersList.get(0)), BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empCurrApproverSSUserField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	
	/**
	 * Each employee's previous-approver field holds only the first user's id from msUsers. HAS_ANY
	 * with both users' ids therefore matches all ten rows. The ids are looked up separately for
	 * the multi-select field, because getUserFieldDetails is called per field component.
	 */
	@Test
	public void msUsersFieldCriteriaHasAnyOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(empPrevApproverMSUserField, new ArrayList<Long>(Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)))), MultiSelectOperator.HAS_ANY);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empPrevApproverMSUserField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Every employee holds the first user's id, so NOT_HAS_ANY with both ids excludes all ten.
	 */
	@Test
	public void msUserFieldCriteriaNotHasAnyOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(empPrevApproverMSUserField, new ArrayList<Long>(Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)))), MultiSelectOperator.NOT_HAS_ANY);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empPrevApproverMSUserField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * No employee holds the second user's id, so HAS_ALL with both ids matches no seeded row.
	 */
	@Test
	public void msUserFieldCriteriaHasAllOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(empPrevApproverMSUserField, new ArrayList<Long>(Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)))), MultiSelectOperator.HAS_ALL);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empPrevApproverMSUserField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Since no employee holds both ids, NOT_HAS_ALL accepts all ten rows.
	 */
	@Test
	public void msUserFieldCriteriaNotHasAllOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(empPrevApproverMSUserField, new ArrayList<Long>(Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)))), MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empPrevApproverMSUserField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	

	/**
	 * HAS with the first user's id matches every employee.
	 */
	@Test
	public void msUserFieldCriteriaHasOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(empPrevApproverMSUserField, msUsers.get(usersList.get(0)), MultiSelectOperator.HAS);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empPrevApproverMSUserField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * NOT_HAS with the first user's id leaves no seeded row.
	 */
	@Test
	public void msUserFieldCriteriaNotHasOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(empPrevApproverMSUserField, msUsers.get(usersList.get(0)), MultiSelectOperator.NOT_HAS);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empPrevApproverMSUserField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	
	/**
	 * Every seeded employee has nationality "Indian", so IN with that single value covers all ten
	 * rows. The sort is an empty array here rather than null; both reads receive the same empty
	 * array.
	 */
	@Test
	public void ssFieldCriteriaInOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(empNationalityField, new String[]{"Indian"}, BasicFieldOperator.IN);
			SortField[] sortFileds = new SortField[]{};
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empNationalityField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * NOT_IN "Indian" excludes every seeded row.
	 */
	@Test
	public void ssFieldCriteriaNotInOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField,new String[] {"Indian"}, BasicFieldOperator.NOT_IN);
			SortField[] sortFields = new SortField[] {};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
			
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
	}
	
	/**
	 * EQUAL "Indian" matches all ten. The sort is on nationality, which is the same for every row,
	 * so the sort alone does not separate them.
	 */
	@Test
	public void ssFieldCriteriaEqualOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indian", BasicFieldOperator.EQUAL);
			SortField[] sortFields = {SortField.getInstance(empNationalityField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * NOT_EQUAL "Indian" leaves no seeded row.
	 */
	@Test
	public void ssFieldCriteriaNotEqualOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indian", BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = {SortField.getInstance(empNationalityField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * The LIKE pattern is "Indi" followed by an asterisk, and the only seeded nationality,
	 * "Indian", begins with "Indi".
	 */
	@Test
	public void ssFieldCriteriaLikeOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, new String("Indi*"), BasicFieldOperator.LIKE);
			SortField[] sortFields = {SortField.getInstance(empNationalityField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * NOT_LIKE with the same pattern; both reads must agree on which rows fall outside it.
	 */
	@Test
	public void ssFieldCriteriaNotLikeOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, new String("Indi*"), BasicFieldOperator.NOT_LIKE);
			SortField[] sortFields = {SortField.getInstance(empNationalityField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * CONTAINS "Indian" holds for every seeded row, since that is the full stored value.
	 */
	@Test
	public void ssFieldCriteriaContainsOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indian", BasicFieldOperator.CONTAINS);
			SortField[] sortFields = {SortField.getInstance(empNationalityField , true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * NOT_CONTAINS "Indian" leaves no seeded row.
	 */
	@Test
	public void ssFieldCriteriaNotContainsOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indian", BasicFieldOperator.NOT_CONTAINS);
			SortField[] sortFields = {SortField.getInstance(empNationalityField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * "Indian" starts with "Indi", so STARTS_WITH covers all ten rows.
	 */
	@Test
	public void ssFieldCriteriaStartsWithOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, new String("Indi"), BasicFieldOperator.STARTS_WITH);
			SortField[] sortFields = {SortField.getInstance(empNationalityField , true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * "Indian" ends with "an", so ENDS_WITH covers all ten rows.
	 */
	@Test
	public void ssFieldCriteriaEndsWithOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "an", BasicFieldOperator.ENDS_WITH);
			SortField[] sortFields = {SortField.getInstance(empNationalityField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Expertise is a multi-select holding one seeded value per employee. HAS "JAVA" matches
	 * employees 1 to 4.
	 */
	@Test
	public void msFieldCriteriaHasOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, "JAVA", MultiSelectOperator.HAS);
			SortField[] sortFields = new SortField[] {};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * NOT_HAS "JAVA" keeps employees 5 to 10, the C and Cobol holders.
	 */
	@Test
	public void msFieldCriteriaNotHasOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, "JAVA", MultiSelectOperator.NOT_HAS);
			SortField[] sortFields = new SortField[] {};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * HAS_ANY C or JAVA matches employees 1 to 7. The list is a raw ArrayList, which the
	 * FieldCriteria constructor still accepts.
	 */
	@Test
	public void msFieldCriteriaHasAnyOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("C","JAVA")), MultiSelectOperator.HAS_ANY);
			SortField[] sortFields = new SortField[] {};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * NOT_HAS_ANY JAVA or C leaves employees 8 to 10, the Cobol holders.
	 */
	@Test
	public void msFieldCriteriaNotHasAnyOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA","C")), MultiSelectOperator.NOT_HAS_ANY);
			SortField[] sortFields = new SortField[] {};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Each employee holds one expertise value, so none holds both JAVA and C and HAS_ALL yields no
	 * seeded row.
	 */
	@Test
	public void msFieldCriteriaHasAllOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA","C")), MultiSelectOperator.HAS_ALL);
			SortField[] sortFields = new SortField[] {};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * No employee holds both values, so NOT_HAS_ALL accepts all ten rows.
	 */
	@Test
	public void msFieldCriteriaNotHasAllOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA","C")), MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFields = new SortField[] {};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * The AND test combines a numeric IN with a multi-select criteria on a second field. empId IN
	 * 1, 2, 9 and 10 gives four candidates; of these, 1 and 2 hold JAVA and 9 and 10 hold Cobol,
	 * so adding NOT_HAS_ANY JAVA or C leaves employees 9 and 10.
	 */
	@Test
	public void fieldCriteriaAndOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,2L,9L,10L}, BasicFieldOperator.IN);
			
			// The result of and() replaces fieldCriteria, so both reads below receive the combined
			// criteria.
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA","C")), MultiSelectOperator.NOT_HAS_ANY));
			SortField[] sortFields = new SortField[] {};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// Both criteria fields get their own FormFieldSet so the record-set side loads each of
			// them.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
			
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * The OR test unions two criteria: empId IN 1 to 7 gives employees 1 to 7, and NOT_HAS_ANY
	 * JAVA or C gives the Cobol holders 8 to 10, so together they cover all ten seeded rows.
	 */
	@Test
	public void fieldCriteriaOrOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,2L,3L,4L,5L,6L,7L}, BasicFieldOperator.IN);
			
			fieldCriteria = fieldCriteria.or(new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA","C")), MultiSelectOperator.NOT_HAS_ANY));
			SortField[] sortFields = new SortField[] {};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
			
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Two-stage test. It first fetches the inline subform's own rows whose blood group is in
	 * bloodGroupList, which every seeded inline row satisfies, and then uses the first two
	 * returned record IDs as values of the employee's inline subform field. The subform fetch has
	 * no sort, so the two IDs are whichever come first in getFetchSet's order. get(1) needs at
	 * least two inline rows.
	 */
	@Test
	public void inlineSubformFieldCriteriaHasAnyOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			
			FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
			SortField[] inlineSubformSortFields = null;
			// The same DataManager serves both fetches, one on the inline subform and one on the
			// employee form.
			FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);	
			List<Long> fetchIds =  subFormfs.getRecordIds();
			
			// The IDs are copied into a new ArrayList before indexing, so the test works on its
			// own list rather than the one getRecordIds returned.
			List<Long> subFormIdsList = new ArrayList<>(fetchIds);
			
			// Each seeded employee was given a single inline row, so HAS_ANY with two row IDs
			// matches the two employees that own those rows.
			FieldCriteria fieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubformField, new ArrayList(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))), MultiSelectOperator.HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * NOT_HAS_ANY with the first two inline row IDs leaves the eight employees owning the other
	 * rows.
	 */
	@Test
	public void inlineSubformFieldCriteriaNotHasAnyOperatorTest() throws Exception
	{
		try (DataManager manager = new DataManager()) {
			FieldCriteria inlineSubformFieldCriteria=new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
			SortField[] inlineSubformSortFields=null;

			FetchSet subFormfs=manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);
			List<Long> fetchIds=subFormfs.getRecordIds();
			List<Long> subFormIdsList= new ArrayList<>(fetchIds);

			FieldCriteria fieldCriteria=new FieldCriteria(empPersonalDetailsInlineSubformField,new ArrayList(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))), MultiSelectOperator.NOT_HAS_ANY);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}));
			FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Each employee holds one inline row, so HAS_ALL with two distinct row IDs matches no seeded
	 * employee.
	 */
	@Test
	public void inlineSubformFieldCriteriaHasAllOperatorTest() throws Exception
	{
		try (DataManager manager = new DataManager()) {
			FieldCriteria inlineSubformFieldCriteria=new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
			SortField[] inlineSubformSortFields=null;

			FetchSet subFormfs=manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);
			List<Long> fetchIds=subFormfs.getRecordIds();
			List<Long> subFormIdsList= new ArrayList<>(fetchIds);

			FieldCriteria fieldCriteria=new FieldCriteria(empPersonalDetailsInlineSubformField,new ArrayList(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))), MultiSelectOperator.HAS_ALL);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}));
			FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * No employee holds both rows, so NOT_HAS_ALL accepts all ten.
	 */
	@Test
	public void inlineSubformFieldCriteriaNotHasAllOperatorTest() throws Exception
	{
		try (DataManager manager = new DataManager()) {
			FieldCriteria inlineSubformFieldCriteria=new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
			SortField[] inlineSubformSortFields=null;

			FetchSet subFormfs=manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);
			List<Long> fetchIds=subFormfs.getRecordIds();
			List<Long> subFormIdsList= new ArrayList<>(fetchIds);

			FieldCriteria fieldCriteria=new FieldCriteria(empPersonalDetailsInlineSubformField,new ArrayList(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))), MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}));
			FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * HAS with the first inline row ID matches its one owning employee.
	 */
	@Test
	public void inlineSubformFieldCriteriaHasOperatorTest() throws Exception
	{
		try (DataManager manager = new DataManager()) {
			FieldCriteria inlineSubformFieldCriteria=new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
			SortField[] inlineSubformSortFields=null;

			FetchSet subFormfs=manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);
			List<Long> fetchIds=subFormfs.getRecordIds();
			List<Long> subFormIdsList= new ArrayList<>(fetchIds);

			FieldCriteria fieldCriteria=new FieldCriteria(empPersonalDetailsInlineSubformField,subFormIdsList.get(0), MultiSelectOperator.HAS);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}));
			FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * NOT_HAS with the first inline row ID keeps the other nine employees.
	 */
	@Test
	public void inlineSubformFieldCriteriaNotHasOperatorTest() throws Exception
	{
		try (DataManager manager = new DataManager()) {
			FieldCriteria inlineSubformFieldCriteria=new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
			SortField[] inlineSubformSortFields=null;

			FetchSet subFormfs=manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);
			List<Long> fetchIds=subFormfs.getRecordIds();
			List<Long> subFormIdsList= new ArrayList<>(fetchIds);

			FieldCriteria fieldCriteria=new FieldCriteria(empPersonalDetailsInlineSubformField,subFormIdsList.get(0), MultiSelectOperator.NOT_HAS);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}));
			FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Two-stage test on the emergency-contact subform. It fetches contact rows whose name matches
	 * "Contact" plus a wildcard, sorted by name ascending, takes the first two record IDs, and
	 * uses them as values of the employee's subform field. Seeded contact names are "Contact1" to
	 * "Contact10", one per employee, and get(1) needs at least two to come back.
	 */
	@Test
	public void subformFieldCriteriaHasAnyOperatorTest() throws Exception
	{
		try (DataManager manager = new DataManager()) {
			FieldCriteria subformFieldCriteria=new FieldCriteria(emerContactNameField, "Contact*", BasicFieldOperator.LIKE);
			SortField[] subformSortFields={SortField.getInstance(emerContactNameField, true)};

			FetchSet subFormfs=manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds=subFormfs.getRecordIds();
			List<Long> subFormIdsList= new ArrayList<>(fetchIds);

			// HAS_ANY with two contact IDs matches the two employees those contacts were attached
			// to.
			FieldCriteria fieldCriteria=new FieldCriteria(empEmergencyContactSubFormField,new ArrayList(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))), MultiSelectOperator.HAS_ANY);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}));
			FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * NOT_HAS_ANY with the first two contact IDs leaves the eight employees attached to the other
	 * contacts.
	 */
	@Test
	public void subformFieldCriteriaNotHasAnyOperatorTest() throws Exception
	{
		try (DataManager manager = new DataManager()) {
			FieldCriteria subformFieldCriteria=new FieldCriteria(emerContactNameField, "Contact*", BasicFieldOperator.LIKE);
			SortField[] subformSortFields={SortField.getInstance(emerContactNameField, true)};

			FetchSet subFormfs=manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds=subFormfs.getRecordIds();
			List<Long> subFormIdsList= new ArrayList<>(fetchIds);

			FieldCriteria fieldCriteria=new FieldCriteria(empEmergencyContactSubFormField,new ArrayList(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))), MultiSelectOperator.NOT_HAS_ANY);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}));
			FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Each employee was given one contact, so HAS_ALL with two contact IDs matches no seeded row.
	 */
	@Test
	public void subformFieldCriteriaHasAllOperatorTest() throws Exception
	{
		try (DataManager manager = new DataManager()) {
			FieldCriteria subformFieldCriteria=new FieldCriteria(emerContactNameField, "Contact*", BasicFieldOperator.LIKE);
			SortField[] subformSortFields={SortField.getInstance(emerContactNameField, true)};

			FetchSet subFormfs=manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds=subFormfs.getRecordIds();
			List<Long> subFormIdsList= new ArrayList<>(fetchIds);

			FieldCriteria fieldCriteria=new FieldCriteria(empEmergencyContactSubFormField,new ArrayList(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))), MultiSelectOperator.HAS_ALL);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}));
			FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * No employee holds both contacts, so NOT_HAS_ALL accepts all ten.
	 */
	@Test
	public void subformFieldCriteriaNotHasAllOperatorTest() throws Exception
	{
		try (DataManager manager = new DataManager()) {
			FieldCriteria subformFieldCriteria=new FieldCriteria(emerContactNameField, "Contact*", BasicFieldOperator.LIKE);
			SortField[] subformSortFields={SortField.getInstance(emerContactNameField, true)};

			FetchSet subFormfs=manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds=subFormfs.getRecordIds();
			List<Long> subFormIdsList= new ArrayList<>(fetchIds);

			FieldCriteria fieldCriteria=new FieldCriteria(empEmergencyContactSubFormField,new ArrayList(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))), MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}));
			FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * HAS with the first contact ID in name order matches the one employee it belongs to.
	 */
	@Test
	public void subformFieldCriteriaHasOperatorTest() throws Exception
	{
		try (DataManager manager = new DataManager()) {
			FieldCriteria subformFieldCriteria=new FieldCriteria(emerContactNameField, "Contact*", BasicFieldOperator.LIKE);
			SortField[] subformSortFields={SortField.getInstance(emerContactNameField, true)};

			FetchSet subFormfs=manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds=subFormfs.getRecordIds();
			List<Long> subFormIdsList= new ArrayList<>(fetchIds);

			FieldCriteria fieldCriteria=new FieldCriteria(empEmergencyContactSubFormField,subFormIdsList.get(0), MultiSelectOperator.HAS);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}));
			FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * NOT_HAS with that contact ID keeps the other nine employees.
	 */
	@Test
	public void subformFieldCriteriaNotHasOperatorTest() throws Exception
	{
		try (DataManager manager = new DataManager()) {
			FieldCriteria subformFieldCriteria=new FieldCriteria(emerContactNameField, "Contact*", BasicFieldOperator.LIKE);
			SortField[] subformSortFields={SortField.getInstance(emerContactNameField, true)};

			FetchSet subFormfs=manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds=subFormfs.getRecordIds();
			List<Long> subFormIdsList= new ArrayList<>(fetchIds);

			FieldCriteria fieldCriteria=new FieldCriteria(empEmergencyContactSubFormField,subFormIdsList.get(0), MultiSelectOperator.NOT_HAS);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}));
			FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * The path runs from the subform field to the contact name. "Contact1" is employee 1's
	 * contact, while "Contact 12" has a space and matches no seeded name ("Contact1" to
	 * "Contact10" have none), so HAS_ANY has one seeded candidate.
	 */
	@Test
	public void subformRelFieldCriteriaHasAnyOperatorTest() throws Exception
	{
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria=new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}),emerContactNameField.getFormCompId())
					,new ArrayList(Arrays.asList("Contact1","Contact 12")), MultiSelectOperator.HAS_ANY);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}));
			FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * NOT_HAS_ANY with those two names excludes employee 1 and keeps employees 2 to 10.
	 */
	@Test
	public void subformRelFieldCriteriaNotHasAnyOperatorTest() throws Exception
	{
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria=new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}),emerContactNameField.getFormCompId())
					,new ArrayList(Arrays.asList("Contact1","Contact 12")), MultiSelectOperator.NOT_HAS_ANY);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}));
			FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * No employee has both names, and "Contact 12" is not seeded at all, so HAS_ALL yields no row.
	 * The path here is built from the bare component id instead of a Long array.
	 */
	@Test
	public void subformRelFieldCriteriaHasAllOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		FieldCriteria criteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()), new ArrayList(Arrays.asList("Contact1", "Contact 12")), MultiSelectOperator.HAS_ALL);
    		SortField[] sort = null;
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList,criteria , sort, Range.getInstance(1,10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}
	
	/**
	 * With no employee holding both names, NOT_HAS_ALL accepts all ten rows.
	 */
	@Test
	public void subformRelFieldCriteriaNotHasAllOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		FieldCriteria criteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()),new ArrayList(Arrays.asList("Contact1","Contact 12")) ,MultiSelectOperator.NOT_HAS_ALL);
    		SortField[] sort = null;
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList,criteria , sort, Range.getInstance(1,10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}
	
	/**
	 * HAS "Contact1" through the path matches the employee whose contact carries that exact name,
	 * employee 1.
	 */
	@Test
	public void subformRelFieldCriteriaHasOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		FieldCriteria criteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()), "Contact1",MultiSelectOperator.HAS);
    		SortField[] sort = null;
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList,criteria , sort, Range.getInstance(1,10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}

	/**
	 * NOT_HAS "Contact1" keeps the employees whose contact has another name.
	 */
	@Test
	public void subformRelFieldCriteriaNotHasOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		FieldCriteria criteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()), "Contact1",MultiSelectOperator.NOT_HAS);
    		SortField[] sort = null;
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList,criteria , sort, Range.getInstance(1,10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}

    /**
     * Salary is 25000 - 1000 * i, so employee 1 has 25000 and employee 10 has 16000. Ascending
     * salary order is therefore empId 10 first and empId 1 last. The BETWEEN bounds 1 and 10 are
     * the lowest and highest seeded empIds, both id and salary are loaded on the record-set side,
     * and compareFetchSet receives false.
     */
    @Test
	public void sortCurrencyFieldAscTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		FieldCriteria criteria = new FieldCriteria(empIdField, new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
    		SortField[] sort = new SortField[]{SortField.getInstance(empSalaryField, true)};
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList,criteria , sort, Range.getInstance(1,10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}
	
	/**
	 * Descending salary puts employee 1 (25000) first and employee 10 (16000) last, the reverse of
	 * the ascending test.
	 */
	@Test
	public void sortCurrencyFieldDscTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		FieldCriteria criteria = new FieldCriteria(empIdField, new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
    		SortField[] sort = new SortField[]{SortField.getInstance(empSalaryField, false)};
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList,criteria , sort, Range.getInstance(1,10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}
	
	/**
	 * Sorting by empId ascending yields 1 to 10, the same order in which the rows were seeded.
	 */
	@Test
	public void sortNumberFieldAscTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		FieldCriteria criteria = new FieldCriteria(empIdField, new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
    		SortField[] sort = new SortField[]{SortField.getInstance(empIdField, true)};
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList,criteria , sort, Range.getInstance(1,10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}
	
	/**
	 * Sorting by empId descending yields 10 down to 1.
	 */
	@Test
	public void sortNumberFieldDscTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		FieldCriteria criteria = new FieldCriteria(empIdField, new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
    		SortField[] sort = new SortField[]{SortField.getInstance(empIdField, false)};
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList,criteria , sort, Range.getInstance(1,10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}

	/**
	 * Sorting is on the name field, seeded as "Person1" to "Person10"; the order of "Person10"
	 * relative to "Person2" is whatever both read paths agree on for text.
	 */
	@Test
	public void sortSingleLineFieldAscTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		FieldCriteria criteria = new FieldCriteria(empIdField, new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
    		SortField[] sort = new SortField[]{SortField.getInstance(empNameField, true)};
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empNameField.getFormCompId()));
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList,criteria , sort, Range.getInstance(1,10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}
	
	/**
	 * The descending name sort over the same ten "Person" values.
	 */
	@Test
	public void sortSingleLineFieldDscTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		FieldCriteria criteria = new FieldCriteria(empIdField, new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
    		SortField[] sort = new SortField[]{SortField.getInstance(empNameField, false)};
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empNameField.getFormCompId()));
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList,criteria , sort, Range.getInstance(1,10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}

	@Test
	public void sortcompositeFieldAscTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		FieldCriteria criteria = new FieldCriteria(empIdField, new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
    		SortField[] sort = new SortField[]{SortField.getInstance(empAddressLine1Field, true)};
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empAddressLine1Field.getFormCompId()));
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList,criteria , sort, Range.getInstance(1,10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}
	
	@Test
	public void sortcompositeFieldDescTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		FieldCriteria criteria = new FieldCriteria(empIdField, new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
    		SortField[] sort = new SortField[]{SortField.getInstance(empAddressLine1Field, false)};
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empAddressLine1Field.getFormCompId()));
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList,criteria , sort, Range.getInstance(1,10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}
	
	/**
	 * Three criteria joined with and(). empId between 1 and 10 spans the seed, HAS_ANY JAVA or C
	 * keeps employees 1 to 7, and salary above 20000 keeps employees 1 to 5 (25000 down to 21000;
	 * employee 6 has exactly 20000). The expected common result is employees 1 to 5.
	 */
	@Test
	public void complexFieldCriteriaTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		FieldCriteria criteria = new FieldCriteria(empIdField, new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
    		criteria = criteria.and(new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA", "C")), MultiSelectOperator.HAS_ANY));
    		// The salary value is a BigDecimal, matching the type the seeding step stores in the
    		// currency field.
    		criteria = criteria.and(new FieldCriteria(empSalaryField, new BigDecimal(20000L), BasicFieldOperator.GREATER_THAN));
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empExpertiseMSField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));
    		// An empty sort array, not null, is passed to both reads.
    		SortField[] sort = new SortField[0];
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList, criteria, sort, Range.getInstance(1, 10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}
	
	/**
	 * The and and or calls are each made on the criteria built so far. empId above 1 together with
	 * one of the first six certifications (courses 1001 to 1006) gives employees 2 to 6. Salary
	 * below 20000 gives employees 7 to 10 (19000 down to 16000). Every row is "Indian", so the
	 * LIKE step rejects no seeded row.
	 */
	@Test
	public void complexFieldCriteriaWithSimpleSortTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		FieldCriteria criteria = new FieldCriteria(empIdField, 1l,BasicFieldOperator.GREATER_THAN);
    		// certIdsList indices 0 to 5 are the link IDs of courses 1001 to 1006, so this test
    		// needs at least six certifications read back in @Before.
    		criteria = criteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList(Arrays.asList(certIdsList.get(0), certIdsList.get(1),certIdsList.get(2),certIdsList.get(3),certIdsList.get(4),certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
    		criteria = criteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000L), BasicFieldOperator.LESS_THAN));
    		criteria = criteria.and(new FieldCriteria(empNationalityField, new String("Indi*"), BasicFieldOperator.LIKE));
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empNationalityField.getFormCompId()));
    		SortField[] sort = new SortField[]{SortField.getInstance(empIdField, true)};
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList, criteria, sort, Range.getInstance(1, 10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}

	@Test
	public void complexSortFieldTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		FieldCriteria criteria = new FieldCriteria(empIdField, 1l,BasicFieldOperator.GREATER_THAN);
    		criteria = criteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList(Arrays.asList(certIdsList.get(0), certIdsList.get(1),certIdsList.get(2),certIdsList.get(3),certIdsList.get(4),certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
    		criteria = criteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000L), BasicFieldOperator.LESS_THAN));
    		criteria = criteria.and(new FieldCriteria(empNationalityField, new String("Indi"), BasicFieldOperator.STARTS_WITH));
    		SortField[] sort = new SortField[]{SortField.getInstance(empAddressLine1Field, false),SortField.getInstance(empIdField, true),SortField.getInstance(empSalaryField, false)};
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empNationalityField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empAddressLine1Field.getFormCompId()));
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList, criteria, sort, Range.getInstance(1, 10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}
	
	/**
	 * The test passes only if a DataValidationException escapes the try block, from getFetchSet
	 * with a null criteria or from closing the manager. If no exception comes, the flag is set and
	 * JUnit fails the test for the missing exception.
	 */
	@Test(expected = DataValidationException.class)
	public void checkFieldCriteraNullTestCase() throws Exception {
		try(DataManager manager = new DataManager()) {
			FieldCriteria criteria = null;
			SortField[] sort = new SortField[]{SortField.getInstance(empSalaryField, true)};
	    	manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
	    	TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}
	
	/**
	 * The fetch targets the stateless form, sorted by its only captured field. Like the previous
	 * test, it passes only when DataValidationException escapes, so the flag line after the call
	 * runs only in the failing case.
	 */
	@Test(expected = DataValidationException.class)
	public void checkStatelessFormTest() throws Exception {
		try(DataManager manager = new DataManager()) {
			FieldCriteria criteria = null;
			SortField[] sort = new SortField[]{SortField.getInstance(ssField, true)};
	    	manager.getFetchSet(statForm.getFormId(),criteria,sort,10);
	    	TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}

 	/**
 	 * Runs before every test. It deletes all rows of the five stored forms, seeds ten employees
 	 * with their related rows, persists them, points each employee's two manager lookups at the
 	 * employee itself, and then rereads every form to fill the link-ID lists the tests use as
 	 * criteria values. The transaction begins only after all of this, so the seeding and
 	 * persisting happen outside it.
 	 */
 	@Before
  public void initializeData() throws Exception {
    // A single QueryManager in the unit-test data context performs every delete; later persists
    // fetch it again through the same getInstance call.
    QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
    // The delete criteria is the form's record link id NOT_EQUAL null. The field is rewrapped with
    // FormField.getInstance from its component id before being used.
    queryManager.delete(empForm.getFormId(),new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()),null,BasicFieldOperator.NOT_EQUAL));
    // The department, certification, designation and emergency-contact forms are cleared the same
    // way, each through its own record link id field. Without this, rows from the previous test's
    // seeding would shift the link-ID lists and the expected counts.
    queryManager.delete(deptForm.getFormId(),new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()),null,BasicFieldOperator.NOT_EQUAL));
    queryManager.delete(certForm.getFormId(),new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()),null,BasicFieldOperator.NOT_EQUAL));
    queryManager.delete(desgForm.getFormId(), new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()),null, BasicFieldOperator.NOT_EQUAL));
    queryManager.delete(emerForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()),null, BasicFieldOperator.NOT_EQUAL));

    // One RecordSet for the employee form collects all ten employees, and it is persisted once
    // after the loop.
    RecordSet wr = RecordSet.getInstance(empForm.getFormId());
    // Each pass i (0 to 9) builds employee i+1 together with department, certification and
    // designation i, one emergency contact and one inline row.
    for(int i=0;i<10;i++)
    {
      // The related department record is built in memory and attached to the employee below
      // through the lookup field; this method never persists it on its own.
      Record deptRelRecord = Record.getInstance(deptForm.getFormId());
      deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
      deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
      // fillRecordStatus prepares each related record against its own form before that record is
      // attached to the employee.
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
      // The employee record is filled with status values before its field values are set.
      DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord,empForm);

      // The cast applies to i alone, and adding 1 then happens in long arithmetic, so pass i = 0
      // stores 1L and pass i = 9 stores 10L.
      baseEmpRecord.set(empIdField.getFormCompId(), (long)i+1);
      baseEmpRecord.set(empNameField.getFormCompId(), "Person"+(i+1));
      baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 "+(i+1));
      baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City "+(i+1));
      // Every employee gets the same nationality and work location, which is why the nationality
      // tests match all ten rows or none.
      baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
      baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
      baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
      // Salary falls by 1000 per employee: i = 0 gives 25000, i = 5 gives 20000 and i = 9 gives
      // 16000. The sort and complex-criteria tests are traced from these values.
      long salary = 25000l-(1000*i);
      baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
      // Each employee gets one expertise value, stored as a single string rather than a list.
      baseEmpRecord.set(empExpertiseMSField.getFormCompId(), expertiseList.get(i));
      // The lookup fields receive the related Record objects themselves, not IDs. The
      // single-select, multi-select and bidirectional lookups each get exactly one record.
      baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
      baseEmpRecord.set(empCertMSLookupField.getFormCompId(), certRelRecord);
      baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);

	  // The user ids are fetched again on every pass for the current-approver field and stored in
	  // the instance map. Only the first address's id is written to the record.
	  ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(),usersList);
  	  baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(),ssUsers.get(usersList.get(0)));

	  // The multi-select user field gets its own map from getUserFieldDetails, and again only the
	  // first address's id is written, as a single value.
	  msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(),usersList);
	  baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(),msUsers.get(usersList.get(0)));

      // Each emergency contact is named "Contact" plus the employee number with no space, which is
      // why "Contact 12" in the relationship subform tests matches nothing.
      Record subFormRelRecord = Record.getInstance(emerForm.getFormId());
      subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact"+(i+1));
      subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(),"12345678901");
      DelugeLayerTestUtil.fillRecordStatus(subFormRelRecord,emerForm);
      baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), subFormRelRecord);

      // The inline row is built on the inline subform form found in initialize, and it is not
      // passed to fillRecordStatus.
      Record inlineSubFormRelRecord = Record.getInstance(empPersonalDetailsInlineSubform.getFormId());

      inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), bloodGroupList.get(i));
      // Instead of fillRecordStatus, the inline row's Record_Status component, found by its label
      // name, is set directly to 0L.
      inlineSubFormRelRecord.set(empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(),0l);
	  baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(),inlineSubFormRelRecord);

      // addRecord only queues the employee in wr; nothing is stored until persistRecordSet below.
      wr.addRecord(baseEmpRecord);
    }
    // A single persist writes the ten employees and the related records attached to them.
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);

	// The second phase rereads the ten employees by empId 1 to 10 with id and both manager lookups
	// loaded, so that the self-references can be written.
	FieldCriteria fieldCriteriaInit = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
	List<FormFieldSet> managerFormFieldSets = new ArrayList<>();
	managerFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
	managerFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}));
	managerFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

	// No sort is given here, since every record is updated the same way whatever the order.
	RecordSet wrsInit = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), managerFormFieldSets, fieldCriteriaInit, null, Range.getInstance(1, 10));
	Iterator<Optional<Record>> initRecIditerator = wrsInit.getRecords();
	while (initRecIditerator.hasNext()) {
	Optional<Record> optionalRecord = initRecIditerator.next();
		// Empty Optional slots from the iterator are skipped.
		if(optionalRecord.isPresent()){
			Record record = optionalRecord.get();
			// The value of the component labelled "ID" is cast to Long and used as the employee's
			// own reference.
			Long empRecordLinkId = (Long)record.getValue(empForm.getFormComponentByLabelName("ID").getFormComponentId());
			// Both the single-select current manager and the multi-select previous manager are set
			// to that same ID, so every employee is its own manager in both fields.
			record.set(empCurrManagerSSSelfLookupField.getFormCompId(), empRecordLinkId);
			record.set(empPrevManagerMSSelfLookupField.getFormCompId(), empRecordLinkId);
			// updateRecord marks the change in wrsInit; the persist below writes it.
			wrsInit.updateRecord(record);
		}
	}
	// This second persist must follow the first, because the self-references need the IDs that
	// only exist after the employees are stored.
	QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrsInit);

	// Departments are reread with deptId between 100 and 120, which encloses the seeded 101 to
	// 110, and sorted ascending so that deptIdsList index n is the department with deptId 101 + n.
	FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[]{100L, 120L}, BasicFieldOperator.BETWEEN);
	SortField[] sortFieldsDept = {SortField.getInstance(deptIdField, true)};
	List<FormFieldSet> deptFormFieldSets = new ArrayList<>();
	deptFormFieldSets.add(FormFieldSet.getInstance(new Long[]{deptIdField.getFormCompId()}));

	RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept, sortFieldsDept, Range.getInstance(1, 10));
	Iterator<Optional<Record>> deptRecIditerator = wrsDept.getRecords();
	while (deptRecIditerator.hasNext()) {
		Optional<Record> optionalRecord = deptRecIditerator.next();
		if(optionalRecord.isPresent()){
			Record record = optionalRecord.get();
			// Only the record link id value is kept, cast to Long; these link IDs are what the
			// lookup criteria compare.
			deptIdsList.add((Long)record.getValue((departmentForm.deptRecordLinkId).getId()));
		}
	}

	// Certifications are read by course code between 1000 and 1020, which encloses 1001 to 1010,
	// ascending, so certIdsList index n is course 1001 + n.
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

	// Employees are read by empId 1 to 10 ascending, so msEmpIdsList index n holds the link ID of
	// empId n + 1. The same criteria and sort are reused for the single-select list below.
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

	// The second read loads the current-manager field instead and fills ssEmpIdsList with the same
	// link ID values in the same order.
	RecordSet wrsSSEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), ssEmpFormFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
	Iterator<Optional<Record>> ssEmpRecIditerator = wrsSSEmp.getRecords();
	while (ssEmpRecIditerator.hasNext()) {
		Optional<Record> optionalRecord = ssEmpRecIditerator.next();
		if(optionalRecord.isPresent()){
			Record record = optionalRecord.get();
			ssEmpIdsList.add((Long)record.getValue((employeeForm.empRecordLinkId).getId()));
		}
	}
	// Designations are read by desgId between 100 and 120 ascending, so desgIdsList index n is the
	// designation with desgId 101 + n.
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
	delugeTransactionUtil.beginTransaction(); //New Txn only after test data creation.
  }

	/**
	 * Ends the transaction begun at the end of initializeData, after every test, including tests
	 * that fail or throw.
	 */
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
			// IN with all ten empIds covers every seeded row, so the comparison runs on the full
			// seed in ascending empId order.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L },
					BasicFieldOperator.IN);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets,fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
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
			// NOT_IN 9 and 10 leaves empIds 1 to 8, which is eight rows; compareFetchSet receives
			// false here, as in the sort tests.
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
			// The bounds 1 and 10 are the lowest and highest seeded empIds, so the range spans the
			// whole seed.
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
			// Bounds 2 and 10 enclose empIds 2 to 10, so of the seeded rows only empId 1 lies
			// outside them and NOT_BETWEEN has one seeded candidate.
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

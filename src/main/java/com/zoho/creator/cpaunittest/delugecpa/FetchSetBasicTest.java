/*
 * Checks that DataManager.getFetchSet returns the same records as DelugeLayerTestUtil.getRecordSet
 * when both get the same criteria, the same sort fields, and a limit that matches a Range from 1
 * to that limit. It also checks that a null criteria, new multiline formula fields and expression
 * fields raise the expected exceptions. initialize resolves form and field handles once into
 * static fields. Before each test, initializeData clears five forms, seeds ten linked employee
 * records, points each employee's self lookups at itself, collects related record IDs into
 * instance lists and then begins a transaction; endTransaction closes it after the test. Each test
 * that succeeds ends by setting TestTransactionUtil.IS_COMMITTABLE to true.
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
import org.junit.jupiter.api.BeforeAll;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeLayerTestUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import org.junit.jupiter.api.Test;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.DelugeProcessException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.params.expressionfield.DateFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.FirstNCharsFunctionParams;
import java.math.BigDecimal;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import java.util.Iterator;
import java.util.Optional;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * JUnit 5 creates a new instance for each test method by default, and no lifecycle annotation
 * changes that here. The instance lists and maps below therefore start fresh for every test and
 * are refilled by initializeData, while the static handles are shared by all tests.
 */
public class FetchSetBasicTest {
	
	/**
	 * Wrapper for the employee form, assigned in initialize. Its members supply the component IDs
	 * that are turned into the FormField handles below.
	 */
	static DelugeCPATestApp.EmployeeForm employeeForm;
	/**
	 * Record ID component of the employee form. initializeData deletes every employee row whose
	 * value here is not null, so each test starts from only the ten seeded employees.
	 */
	static FormField empRecordLinkIdField;
	static FormField empIdField;
	static FormField empNickNameField;
	/**
	 * Date of birth handle. It is used only to build the YEAR expression field that the sort
	 * exception test expects to be rejected.
	 */
	static FormField empDOBField;
	static FormField empAddressLine1Field;
	static FormField empAddressCityField;
	static FormField empNationalityField;
	static FormField empWorkLocationField;
	static FormField empPhoneNoField;
	static FormField empEmailField;
	/**
	 * Photo component. Each seeded employee gets "photo" plus the loop index, and the multi-select
	 * relationship expression tests wrap this field.
	 */
	static FormField empPhoto;
	/**
	 * Three contact-info formula handles. The old multiline and new varchar variants are accepted
	 * in criteria and sorts here, while the new multiline variant is expected to be rejected in
	 * both places.
	 */
	static FormField empContactInfoOldMultilineFF;
	static FormField empContactInfoNewMultilineFF;
	static FormField empContactInfoNewVarcharFF;
	static FormField empResumeField;
	/**
	 * Salary handle. Seeded values fall by 1000 per employee, from 25000 for employee 1 down to
	 * 16000 for employee 10, which gives the sort and comparison tests predictable orders.
	 */
	static FormField empSalaryField;
	/**
	 * Multi-select expertise field. Each employee holds exactly one value taken from
	 * expertiseList, which is what makes HAS_ALL over two values match no employee.
	 */
	static FormField empExpertiseMSField;
	/**
	 * Single-select lookup into the department form. Each employee points at the department whose
	 * deptId is 100 plus the employee number.
	 */
	static FormField empDeptSSLookupField;
	/**
	 * Multi-select lookup into the certification form. Each employee holds a list with one
	 * certification, whose course code is 1000 plus the employee number.
	 */
	static FormField empCertMSLookupField;
	/**
	 * Inline subform field on the employee form. The next handle is a field inside that subform,
	 * and it is resolved through the subform's own ZCForm.
	 */
	static FormField empPersonalDetailsInlineSubformField;
	static FormField empPersonalDetailsInlineSubFormBloodGroupField;
	/**
	 * Lookup into the designation form. Employee n points at the designation whose desgId is 100
	 * plus n.
	 */
	static FormField empDesgBidirectionalLookupField;
	/**
	 * Subform field that holds emergency contact records. Each employee gets one contact, named
	 * "Contact" followed by the employee number.
	 */
	static FormField empEmergencyContactSubFormField;
	/**
	 * Self lookups on the employee form. initializeData sets both of them on every employee to
	 * that employee's own record ID.
	 */
	static FormField empCurrManagerSSSelfLookupField;
	static FormField empPrevManagerMSSelfLookupField;
	/**
	 * User fields. Both are filled from the IDs that getUserFieldDetails returns for usersList,
	 * and only the first user is ever stored.
	 */
	static FormField empCurrApproverSSUserField;
	static FormField empPrevApproverMSUserField;
	/**
	 * Department form wrapper and its field handles. The deptId values 101 to 110 are seeded from
	 * idsList.
	 */
	static DelugeCPATestApp.DepartmentForm departmentForm;
	static FormField deptRecordLinkIdField;
	static FormField deptIdField;
	static FormField deptNameField;
	static FormField departmentId;
	static FormField deptDescriptionField;
	/**
	 * Certification form wrapper. Course codes 1001 to 1010 and the names in
	 * certificationNamesList are seeded into it.
	 */
	static DelugeCPATestApp.CertificationsForm certificationsForm;
	static FormField certRecordLinkIdField;
	static FormField certCourseCodeField;
	static FormField certNameField;
	/**
	 * Designation form wrapper. Its desgId values reuse idsList, so they are 101 to 110 as well.
	 */
	static DelugeCPATestApp.DesignationForm designationForm;
	static FormField desgRecordLinkIdField;
	static FormField desgIdField;
	static FormField desgNameField;
	/**
	 * Emergency contact form. Its records are the rows behind empEmergencyContactSubFormField.
	 */
	static DelugeCPATestApp.EmergencyContactForm emergencyContactForm;
	static FormField emergencyContactRecordLinkId;
	static FormField emerContactNameField;
	static FormField emerContactphoneNumberField;
	/**
	 * Stateless form and its single field. They are used only by checkStatelessFormTest, which
	 * expects a DataValidationException.
	 */
	static DelugeCPATestApp.StatelessForm statelessForm;
	static FormField ssField;

	/**
	 * Metadata views of the same forms, fetched through CPAImplUtil.MMB. Their getFormId values
	 * are what the tests pass as the form argument to every query.
	 */
	static ZCForm empForm;
	static ZCForm empPersonalDetailsInlineSubform;
	static ZCForm deptForm;
	static ZCForm certForm;
	static ZCForm desgForm;
	static ZCForm emerForm;
	static ZCForm statForm;
	/**
	 * Begins the per-test transaction at the end of initializeData and closes it in
	 * endTransaction.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();
	/**
	 * deptId and desgId values. Index i is used for employee i+1, so employee 1 points at
	 * department 101 and designation 101.
	 */
	List<Long> idsList = new ArrayList<>(Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L));
	/**
	 * Department names and descriptions, indexed the same way as idsList.
	 */
	List<String> departmentNamesList = new ArrayList<>(Arrays.asList("General", "Marketing", "Finance", "Operations", "Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));
	List<String> deptDescList = new ArrayList<>(Arrays.asList("General Description", "Marketing Description", "Finance Description", "Operations Description", "Sales Description", "HR Description", "Purchase Description", "Tech Description", "Production Description", "Accounting Description"));
	/**
	 * Course codes 1001 to 1010, one per employee by index.
	 */
	List<Long> courseCodeList = new ArrayList<>(Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L));
	/**
	 * Certification names by index. "Cloudera" sits at index 2, so only employee 3 holds it, and
	 * "OCE" appears nowhere in the list.
	 */
	List<String> certificationNamesList = new ArrayList<>(Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect", "ITIL Foundation", "Citrix Certified Associate", "OCAJP", "Spring Professional Certification", "Project Management Professional"));
	/**
	 * Blood groups, one per inline subform row. "O+" and "B+" each appear twice, so the values are
	 * not unique per employee.
	 */
	List<String> bloodGroupList = new ArrayList<>(Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
	/**
	 * Designation names by index.
	 */
	List<String> designationNamesList = new ArrayList<>(Arrays.asList("PAT", "PA", "Associate", "Senior Associate", "Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO"));
	/**
	 * Expertise values by index. Employees 1 to 4 get JAVA, 5 to 7 get C, and 8 to 10 get Cobol.
	 */
	List<String> expertiseList = new ArrayList<>(Arrays.asList("JAVA", "JAVA", "JAVA", "JAVA", "C", "C", "C", "Cobol", "Cobol", "Cobol"));
	/**
	 * Record IDs collected by initializeData after persisting. Each list is sorted by its business
	 * key, so index i refers to the record linked to employee i+1.
	 */
	List<Long> deptIdsList = new ArrayList<Long>();
	List<Long> certIdsList = new ArrayList<Long>();
	List<Long> desgIdsList = new ArrayList<Long>();
	List<Long> ssEmpIdsList = new ArrayList<Long>();
	List<Long> msEmpIdsList = new ArrayList<Long>();
	/**
	 * Maps from user email to the ID that getUserFieldDetails returned. initializeData reassigns
	 * them on every loop pass, and the user-field tests read them afterwards.
	 */
	Map<String, Long> ssUsers = null;
	Map<String, Long> msUsers = null;
	/**
	 * The two user emails looked up for the user fields. Only index 0 is stored on records; index
	 * 1 appears only inside criteria.
	 */
	List<String> usersList = new ArrayList<>(Arrays.asList("approver1@testorg.example", "approver2@testorg.example"));

	
	@BeforeAll
	public static void initialize() throws Exception {
			employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
			empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());
			departmentForm = DelugeCPATestApp.DepartmentForm.getInstance();
			deptRecordLinkIdField = FormField.getInstance(departmentForm.deptRecordLinkId.getId());
			deptIdField = FormField.getInstance(departmentForm.deptId.getId());
			deptNameField = FormField.getInstance(departmentForm.deptName.getId());
			deptDescriptionField = FormField.getInstance(departmentForm.deptDescription.getId());
			certificationsForm = DelugeCPATestApp.CertificationsForm.getInstance();
			certRecordLinkIdField = FormField.getInstance(certificationsForm.certRecordLinkId.getId());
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
			empPhoto = FormField.getInstance(employeeForm.empProfilePhoto.getId());
			empContactInfoOldMultilineFF = FormField.getInstance(employeeForm.empContactInfoOldMultilineFF.getId());
			empContactInfoNewMultilineFF = FormField.getInstance(employeeForm.empContactInfoNewMultilineFF.getId());
			empContactInfoNewVarcharFF = FormField.getInstance(employeeForm.empContactInfoNewVarcharFF.getId());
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
			empPrevManagerMSSelfLookupField = FormField.getInstance(employeeForm.empPrevManagerMSSelfLookup.getId());
			empCurrApproverSSUserField = FormField.getInstance(employeeForm.empCurrApproverSSUser.getId());
			empPrevApproverMSUserField = FormField.getInstance(employeeForm.empPrevApproverMSUser.getId());
			emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
			emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
			emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
			emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());
			statelessForm = DelugeCPATestApp.StatelessForm.getInstance();
			ssField = FormField.getInstance(statelessForm.ssField.getId());

			// The MMB lookups return a form type that is cast to ZCForm, so the code can read
			// getFormId, getFormField and label-based component lookups.
			empForm = (ZCForm)CPAImplUtil.MMB.getForm(employeeForm.form.getId());
			deptForm = (ZCForm)CPAImplUtil.MMB.getForm(departmentForm.form.getId());
			certForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
			desgForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
			emerForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
			statForm = (ZCForm) CPAImplUtil.MMB.getForm(statelessForm.form.getId());
			
			// The inline subform has its own ZCForm, reached as the referenced form of the subform
			// field. Its fields, and its Record_Status component used in initializeData, are read
			// from that form.
			empPersonalDetailsInlineSubform = empForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
			// The blood group handle is resolved by link name inside the subform, not from the
			// employee form, because the field lives in the subform's own metadata.
			empPersonalDetailsInlineSubFormBloodGroupField = FormField.getInstance(empPersonalDetailsInlineSubform.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
		}

	/**
	 * Expects the rows whose empId lies outside 2 to 10. With ids 1 to 10 seeded and inclusive
	 * bounds, only empId 1 qualifies, so both sides should return one record.
	 */
	@Test
	public void basicFieldCriteriaNotBetweenOperatorTest() throws Exception
	{
		// The DataManager closes when the block exits, whether it exits normally or by exception.
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 2L, 10L }, BasicFieldOperator.NOT_BETWEEN);
			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// Only the reference query takes a list of fields to read. getFetchSet gets just the
			// form, criteria, sort and limit.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			// The limit of 10 here and Range.getInstance(1, 10) below must describe the same
			// window. If one changes without the other, the two sides return pages of different
			// sizes.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			// Reached only when compareFetchSet returns normally. Any exception or failed
			// assertion above skips it.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * EQUAL 1 matches only employee 1, because empId values are unique from 1 to 10. A one-record
	 * result is expected on both sides.
	 */
	@Test
	public void basicFieldCriteriaEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1L, BasicFieldOperator.EQUAL);
			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * NOT_EQUAL 10 leaves employees 1 to 9, which is nine records and fits inside the limit of 10.
	 */
	@Test
	public void basicFieldCriteriaNotEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 10L, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * GREATER_THAN 9 keeps only empId 10.
	 */
	@Test
	public void basicFieldCriteriaGreaterThanOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 9L, BasicFieldOperator.GREATER_THAN);
			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * GREATER_EQUAL 9 keeps empIds 9 and 10, in ascending order because of the sort on empId.
	 */
	@Test
	public void basicFieldCriteriaGreaterEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 9L, BasicFieldOperator.GREATER_EQUAL);
			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * LESS_THAN 9 keeps empIds 1 to 8, so eight records come back in ascending order.
	 */
	@Test
	public void basicFieldCriteriaLessThanOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 9L, BasicFieldOperator.LESS_THAN);
			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * LESS_EQUAL 9 keeps empIds 1 to 9, which is nine records, one fewer than the limit.
	 */
	@Test
	public void basicFieldCriteriaLessEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 9L, BasicFieldOperator.LESS_EQUAL);
			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Compares an EQUAL filter on the old multiline formula field. The literal joins the third
	 * employee's nick name, phone number and email with hyphens, so if the formula builds its
	 * value that way, exactly one record matches.
	 */
	@Test
	public void oldMultilineFFEqualOperatorTest() throws Exception
	{
		// One variable feeds both getFetchSet and the Range end below, which keeps the two windows
		// equal.
		int limit = 10;
		try(DataManager dataManager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empContactInfoOldMultilineFF, "Person3-12345678900-Email3@abc.com", BasicFieldOperator.EQUAL);

			// No sort is given, so getFetchSet receives a null sort array, and the reference query
			// gets the same null.
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, null, limit);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empContactInfoOldMultilineFF.getFormCompId() }));
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, null, Range.getInstance(1, limit));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Uses NOT_EQUAL on the new varchar formula with the seventh employee's joined value. If the
	 * values are built as in the previous test, nine employees remain.
	 */
	@Test
	public void newVarcharFFEqualOperatorTest() throws Exception
	{
		int limit = 10;
		try(DataManager dataManager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empContactInfoNewVarcharFF, "Person7-12345678900-Email7@abc.com", BasicFieldOperator.NOT_EQUAL);

			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, null, limit);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empContactInfoNewVarcharFF.getFormCompId() }));
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, null, Range.getInstance(1, limit));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * STARTS_WITH "Person" should match every employee whose formula value begins with the nick
	 * name. With ten matches, the limit of 7 caps both results at seven records.
	 */
	@Test
	public void oldMultilineFFStartsWithOperatorTest() throws Exception
	{
		int limit = 7;
		try(DataManager dataManager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empContactInfoOldMultilineFF, "Person", BasicFieldOperator.STARTS_WITH);

			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, null, limit);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empContactInfoOldMultilineFF.getFormCompId() }));
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, null, Range.getInstance(1, limit));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void newVarcharFFEndsWithOperatorTest() throws Exception
	{
		int limit = 10;
		try(DataManager dataManager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empContactInfoNewVarcharFF, "Email6@abc.com", BasicFieldOperator.ENDS_WITH);

			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, null, limit);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empContactInfoNewVarcharFF.getFormCompId() }));
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, null, Range.getInstance(1, limit));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * The LIKE pattern puts wildcards on both sides of the phone number that every employee
	 * shares, so all ten can match. The limit of 6 then trims both sides to six records.
	 */
	@Test
	public void oldMultilineFFLikeOperatorTest() throws Exception
	{
		int limit = 6;
		try(DataManager dataManager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empContactInfoOldMultilineFF, "*12345678900*", BasicFieldOperator.LIKE);

			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, null, limit);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empContactInfoOldMultilineFF.getFormCompId() }));
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, null, Range.getInstance(1, limit));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * NOT_CONTAINS "-" keeps only values without a hyphen. If every formula value joins its parts
	 * with hyphens, both sides return an empty page.
	 */
	@Test
	public void newVarcharFFNotContainsOperatorTest() throws Exception
	{
		int limit = 10;
		try(DataManager dataManager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empContactInfoNewVarcharFF, "-", BasicFieldOperator.NOT_CONTAINS);

			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, null, limit);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empContactInfoNewVarcharFF.getFormCompId() }));
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, null, Range.getInstance(1, limit));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void compositeFieldCriteriaInOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, new String[] { "AddressLine1 1", "AddressLine1 2" }, BasicFieldOperator.IN);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empAddressLine1Field.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * NOT_IN with the same two values keeps employees 3 to 10, which is eight records.
	 */
	@Test
	public void compositeFieldCriteriaNotInOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, new String[] { "AddressLine1 1", "AddressLine1 2" }, BasicFieldOperator.NOT_IN);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empAddressLine1Field.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * EQUAL "AddressLine1 2" matches only employee 2. "AddressLine1 20" and similar values are not
	 * seeded, because the loop stops at 10.
	 */
	@Test
	public void compositeFieldCriteriaEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, "AddressLine1 2", BasicFieldOperator.EQUAL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empAddressLine1Field.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * NOT_EQUAL with the same value leaves nine employees, 1 and 3 to 10.
	 */
	@Test
	public void compositeFieldCriteriaNotEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, "AddressLine1 2", BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empAddressLine1Field.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void compositeFieldCriteriaLikeOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, "AddressLine*", BasicFieldOperator.LIKE);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empAddressLine1Field.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * NOT_LIKE with the same pattern excludes every seeded address, so both sides should return
	 * nothing.
	 */
	@Test
	public void compositeFieldCriteriaNotLikeOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, "AddressLine*", BasicFieldOperator.NOT_LIKE);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empAddressLine1Field.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * CONTAINS "AddressLine1 2" matches only employee 2. "AddressLine1 10" does not contain that
	 * text, because its digits follow the space as "10".
	 */
	@Test
	public void compositeFieldCriteriaContainsOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, "AddressLine1 2", BasicFieldOperator.CONTAINS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empAddressLine1Field.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * NOT_CONTAINS with the same text keeps the other nine employees.
	 */
	@Test
	public void compositeFieldCriteriaNotContainsOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, "AddressLine1 2", BasicFieldOperator.NOT_CONTAINS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empAddressLine1Field.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void compositeFieldCriteriaStartsWithOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, "Address", BasicFieldOperator.STARTS_WITH);
			SortField[] sortFields = null;
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * ENDS_WITH "2" matches only "AddressLine1 2". Value 10 ends with "0", and no value 12 is
	 * seeded.
	 */
	@Test
	public void compositeFieldCriteriaEndsWithOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, "2", BasicFieldOperator.ENDS_WITH);
			SortField[] sortFields = null;
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * IN on the department lookup compares the stored department record IDs. Indexes 0 and 1 of
	 * deptIdsList are the departments with deptId 101 and 102, so employees 1 and 2 match.
	 */
	@Test
	public void ssLookupFieldCriteriaInOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// deptIdsList is filled by initializeData. If fewer than two departments were read
			// back, get(1) throws IndexOutOfBoundsException before any query runs.
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, new Long[] {deptIdsList.get(0), deptIdsList.get(1)}, BasicFieldOperator.IN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * NOT_IN with the same two department IDs leaves employees 3 to 10.
	 */
	@Test
	public void ssLookupFieldCriteriaNotInOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, new Long[] {deptIdsList.get(0), deptIdsList.get(1)}, BasicFieldOperator.NOT_IN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * BETWEEN compares department record IDs, not deptId values. Which employees fall between
	 * index 0 and index 8 depends on the numeric order of those stored IDs, which the sort by
	 * deptId in initializeData does not set.
	 */
	@Test
	public void ssLookupFieldCriteriaBetweenOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, new Long[] {deptIdsList.get(0), deptIdsList.get(8)}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * NOT_BETWEEN over the same pair of record IDs returns the complement, within the same ten
	 * seeded employees.
	 */
	@Test
	public void ssLookupFieldCriteriaNotBetweenOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, new Long[] {deptIdsList.get(0), deptIdsList.get(8)}, BasicFieldOperator.NOT_BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * EQUAL on the first department's record ID matches only employee 1, since each department is
	 * linked to exactly one employee.
	 */
	@Test
	public void ssLookupFieldCriteriaEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, deptIdsList.get(0), BasicFieldOperator.EQUAL);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * NOT_EQUAL on the first department's record ID keeps the other nine employees.
	 */
	@Test
	public void ssLookupFieldCriteriaNotEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, deptIdsList.get(0), BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * GREATER_EQUAL compares raw lookup record IDs. The matching count depends on how the stored
	 * IDs of the ten departments are ordered relative to the first one.
	 */
	@Test
	public void ssLookupFieldCriteriaGreaterEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, deptIdsList.get(0), BasicFieldOperator.GREATER_EQUAL);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * GREATER_THAN against the same record ID. It differs from the previous test only by dropping
	 * the employee whose lookup equals that ID.
	 */
	@Test
	public void ssLookupFieldCriteriaGreaterThanOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, deptIdsList.get(0), BasicFieldOperator.GREATER_THAN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * LESS_EQUAL against the first department's record ID. Both sides must agree on the same
	 * record-ID ordering.
	 */
	@Test
	public void ssLookupFieldCriteriaLessEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, deptIdsList.get(0), BasicFieldOperator.LESS_EQUAL);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * LESS_THAN uses index 3, the department with deptId 104. The match depends on record-ID
	 * order, not on the deptId value.
	 */
	@Test
	public void ssLookupFieldCriteriaLessThanOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, deptIdsList.get(3), BasicFieldOperator.LESS_THAN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Filters through the department lookup onto the related deptId. IN {101, 102} reaches the
	 * departments of employees 1 and 2, so two records match.
	 */
	@Test
	public void ssLookupRelFieldCriteriaInOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// The path holds one relationship hop, the lookup field, and the second argument names
			// the field read on the far side.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), deptIdField.getFormCompId()), new Long[] {101l, 102l}, BasicFieldOperator.IN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * NOT_IN {101, 102} on the related deptId leaves employees 3 to 10.
	 */
	@Test
	public void ssLookupRelFieldCriteriaNotInOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), deptIdField.getFormCompId()), new Long[] {101l, 102l}, BasicFieldOperator.NOT_IN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * BETWEEN 101 and 109 on deptId covers employees 1 to 9. deptId 110 belongs to employee 10 and
	 * falls outside.
	 */
	@Test
	public void ssLookupRelFieldCriteriaBetweenOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), deptIdField.getFormCompId()), new Long[] {101l, 109l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * NOT_BETWEEN 101 and 109 leaves only employee 10, whose department has deptId 110.
	 */
	@Test
	public void ssLookupRelFieldCriteriaNotBetweenOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), deptIdField.getFormCompId()), new Long[] {101l, 109l}, BasicFieldOperator.NOT_BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * EQUAL 101 reaches only employee 1's department.
	 */
	@Test
	public void ssLookupRelFieldCriteriaEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), deptIdField.getFormCompId()), 101l, BasicFieldOperator.EQUAL);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * NOT_EQUAL 101 keeps employees 2 to 10, which is nine records.
	 */
	@Test
	public void ssLookupRelFieldCriteriaNotEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), deptIdField.getFormCompId()), 101l, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Every seeded deptId is at least 101, so GREATER_EQUAL 101 returns all ten employees.
	 */
	@Test
	public void ssLookupRelFieldCriteriaGreaterEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), deptIdField.getFormCompId()), 101l, BasicFieldOperator.GREATER_EQUAL);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select lookup rel path field criteria.
	 * field_path gt(greater than) 101
	 *
	 * @throws Exception the exception
	 */

	@Test
	public void ssLookupRelFieldCriteriaGreaterThanOperatorTest() throws Exception{

		// GREATER_THAN 101 drops employee 1, whose department is 101, and returns the nine
		// employees linked to deptIds 102 to 110.
		try (DataManager manager = new DataManager()) {
			//Field Criteria
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empDeptSSLookupField.getFormCompId());
			// The one-element list is turned into an array because RelationshipPath.getInstance is
			// called with a Long array here.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(idPath.toArray(new Long[0])), deptIdField.getFormCompId()),Long.valueOf(101),BasicFieldOperator.GREATER_THAN);

			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField,true)};

			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// The list is cleared and refilled with the same single ID. The result field set
			// therefore reads the lookup field itself, not the related deptId.
			idPath.clear();
			idPath.add(empDeptSSLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select lookup rel path field criteria.
	 * field_path le(Less or equal) 101
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssLookupRelFieldCriteriaLessEqualOperatorTest() throws Exception{

		// LESS_EQUAL 101 on the related deptId matches only employee 1.
		try (DataManager manager = new DataManager()) {
			//Field Criteria
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empDeptSSLookupField.getFormCompId());
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(idPath.toArray(new Long[0])), deptIdField.getFormCompId()),Long.valueOf(101),BasicFieldOperator.LESS_EQUAL);

			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			idPath.clear();
			idPath.add(empDeptSSLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select lookup rel path field criteria.
	 * field_path lt(Less than) 101
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssLookupRelFieldCriteriaLessThanOperatorTest() throws Exception{

		// No seeded deptId is below 101, so LESS_THAN 101 should give an empty result on both
		// sides.
		try (DataManager manager = new DataManager()) {
			//Field Criteria
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empDeptSSLookupField.getFormCompId());
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(idPath.toArray(new Long[0])), deptIdField.getFormCompId()),Long.valueOf(101),BasicFieldOperator.LESS_THAN);

			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			idPath.clear();
			idPath.add(empDeptSSLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup field criteria.
	 * field_path IN [first and second employee ids]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupFieldCriteriaInOperatorTest() throws Exception{

		// Each employee's current manager is itself, so the first two IDs in ssEmpIdsList match
		// employees 1 and 2. The sort is on the self-lookup field itself.
		try (DataManager manager = new DataManager()) {
			//Field Criteria
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, new Long[] {ssEmpIdsList.get(0), ssEmpIdsList.get(1)},BasicFieldOperator.IN);

			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup field criteria.
	 * field_path !IN [first and second employee ids]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupFieldCriteriaNotInOperatorTest() throws Exception{

		// NOT_IN with the first two employee IDs excludes employees 1 and 2, whose managers are
		// themselves, and leaves eight records.
		try (DataManager manager = new DataManager()) {
			//Field Criteria
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, new Long[] {ssEmpIdsList.get(0), ssEmpIdsList.get(1)},BasicFieldOperator.NOT_IN);
			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup field criteria.
	 * field_path Between [first and ninth employee ids]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupFieldCriteriaBetweenOperatorTest() throws Exception{
		// BETWEEN compares employee record IDs. Which managers fall between index 0 and index 8
		// depends on the order of the IDs that the persist assigned.
		try (DataManager manager = new DataManager()) {
			//Field Criteria
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, new Long[] {ssEmpIdsList.get(0), ssEmpIdsList.get(8)},BasicFieldOperator.BETWEEN);
			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup field criteria.
	 * field_path !Between [first and ninth employee ids]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupFieldCriteriaNotBetweenOperatorTest() throws Exception{
		// The bounds are held in a named array. The call is the same as the BETWEEN case, and
		// NOT_BETWEEN returns the complement over the same record IDs.
		try (DataManager manager = new DataManager()) {
			//Field Criteria
			Long[] conditionvalues = new Long[] { ssEmpIdsList.get(0), ssEmpIdsList.get(8) };
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField,conditionvalues ,BasicFieldOperator.NOT_BETWEEN);
			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};

			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup field criteria.
	 * field_path eq(equal) [first employee id]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupFieldCriteriaEqualOperatorTest() throws Exception{

		// EQUAL to employee 1's record ID matches only employee 1, the only record whose manager
		// is that ID.
		try (DataManager manager = new DataManager()) {
			//Field Criteria
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0),BasicFieldOperator.EQUAL);

			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup field criteria.
	 * field_path ned(Not Equal) [first employee id]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupFieldCriteriaNotEqualOperatorTest() throws Exception{

		// NOT_EQUAL to employee 1's record ID keeps the other nine employees, each of which points
		// at itself.
		try (DataManager manager = new DataManager()) {
			//Field Criteria
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0),BasicFieldOperator.NOT_EQUAL);

			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup field criteria.
	 * field_path ge(Greater or equal) [first employee id]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupFieldCriteriaGreaterEqualOperatorTest() throws Exception{

		// GREATER_EQUAL against employee 1's record ID. The result depends on how the ten assigned
		// record IDs are ordered.
		try (DataManager manager = new DataManager()) {
			//Field Criteria
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0),BasicFieldOperator.GREATER_EQUAL);
			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());

			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup field criteria.
	 * field_path gt(greater than) [first employee id]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupFieldCriteriaGreaterThanOperatorTest() throws Exception{

		// GREATER_THAN against the same ID excludes employee 1 as well as any employee whose ID
		// sorts below it.
		try (DataManager manager = new DataManager()) {
			//Field Criteria
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0),BasicFieldOperator.GREATER_THAN);
			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup field criteria.
	 * field_path le(Less or equal) [first employee id]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupFieldCriteriaLessEqualOperatorTest() throws Exception{

		// LESS_EQUAL against employee 1's record ID. Employee 1 always qualifies, because its
		// manager equals that ID.
		try (DataManager manager = new DataManager()) {
			//Field Criteria
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0),BasicFieldOperator.LESS_EQUAL);
			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());

			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup field criteria.
	 * field_path lt(Less than) [fourth employee id]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupFieldCriteriaLessThanOperatorTest() throws Exception{

		// LESS_THAN uses index 3, employee 4's record ID. The matching employees are those whose
		// own record ID is smaller.
		try (DataManager manager = new DataManager()) {
			//Field Criteria
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(3),BasicFieldOperator.LESS_THAN);
			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup rel path field criteria.
	 * field_path IN [1, 2]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupRelFieldCriteriaInOperatorTest() throws Exception{

		// The path follows the current-manager lookup to the manager's empId. Since every employee
		// manages itself, IN {1, 2} matches employees 1 and 2.
		try (DataManager manager = new DataManager()) {
			//Field Criteria
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(idPath.toArray(new Long[0])), empIdField.getFormCompId()), new Long[] {1L, 2L}, BasicFieldOperator.IN);

			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			idPath.clear();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup rel path field criteria.
	 * field_path !IN [1, 2]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupRelFieldCriteriaNotInOperatorTest() throws Exception{

		// NOT_IN {1, 2} on the manager's empId leaves employees 3 to 10.
		try (DataManager manager = new DataManager()) {
			//Field Criteria
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(idPath.toArray(new Long[0])), empIdField.getFormCompId()), new Long[] {1L, 2L}, BasicFieldOperator.NOT_IN);
			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			idPath.clear();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup rel path field criteria.
	 * field_path Between [1, 9]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupRelFieldCriteriaBetweenOperatorTest() throws Exception{

		// BETWEEN 1 and 9 on the manager's empId covers employees 1 to 9, because each manager is
		// the employee itself.
		try (DataManager manager = new DataManager()) {
			//Field Criteria
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(idPath.toArray(new Long[0])), empIdField.getFormCompId()), new Long[] {1L, 9L}, BasicFieldOperator.BETWEEN);
			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			idPath.clear();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup rel path field criteria.
	 * field_path !Between [1, 9]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupRelFieldCriteriaNotBetweenOperatorTest() throws Exception{

		// NOT_BETWEEN 1 and 9 leaves only employee 10.
		try (DataManager manager = new DataManager()) {
			//Field Criteria
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			Long[] conditionValues = new Long[] { 1L, 9L };
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(idPath.toArray(new Long[0])), empIdField.getFormCompId()), conditionValues, BasicFieldOperator.NOT_BETWEEN);
			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};

			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			idPath.clear();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

  /**
   * EQUAL 1 on the manager's empId matches only employee 1. RelationshipPath.getInstance and
   * FormFieldSet.getInstance receive the single ID directly here instead of a Long array.
   */
  @Test
  public void ssSelflookupRelFieldCriteriaEqualOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 1l, BasicFieldOperator.EQUAL);

      //Sort Fields
      SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};

      //Field Set
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * NOT_EQUAL 1 keeps employees 2 to 10, which is nine records.
   */
  @Test
  public void ssSelflookupRelFieldCriteriaNotEqualOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 1l, BasicFieldOperator.NOT_EQUAL);

      //Sort Field
      SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};

      //FieldSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing The Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * Every empId is at least 1, so GREATER_EQUAL 1 returns all ten employees through the self path.
   */
  @Test
  public void ssSelflookupRelFieldCriteriaGreaterEqualOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 1l, BasicFieldOperator.GREATER_EQUAL);

      //Sort Field
      SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};

      //Field Set
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

      //Fetch Set
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * GREATER_THAN 1 drops only employee 1.
   */
  @Test
  public void ssSelflookupRelFieldCriteriaGreaterThanOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 1l, BasicFieldOperator.GREATER_THAN);

      //SortField
      SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};

      //FeildSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * LESS_EQUAL 1 matches only employee 1.
   */
  @Test
  public void ssSelflookupRelFieldCriteriaLessEqualOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 1l, BasicFieldOperator.LESS_EQUAL);

      //Sort Field
      SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};

      //Filed Set
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * LESS_THAN 3 on the manager's empId matches employees 1 and 2.
   */
  @Test
  public void ssSelflookupRelFieldCriteriaLessThanOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 3l, BasicFieldOperator.LESS_THAN);

      //SortField
      SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};

      //FieldSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

      //Fetch Set
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * Multi-select operators here receive an ArrayList of values, while the IN and BETWEEN cases
   * pass arrays. Indexes 0 and 1 of certIdsList are course codes 1001 and 1002, so HAS_ANY matches
   * employees 1 and 2.
   */
  @Test
  public void msLookupFieldCriteriaHasAnyOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField, new ArrayList<Long>(Arrays.asList(certIdsList.get(0), certIdsList.get(1))), MultiSelectOperator.HAS_ANY);

      //SortField
      SortField[] sortFields = null;

      //FieldSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * NOT_HAS_ANY excludes the two employees that hold either certification and keeps employees 3 to
   * 10.
   */
  @Test
  public void msLookupFieldCriteriaNotHasAnyOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField, new ArrayList<Long>(Arrays.asList(certIdsList.get(0), certIdsList.get(1))), MultiSelectOperator.NOT_HAS_ANY);

      //SortField
      SortField[] sortFields = null;

      //FeildSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * Each employee holds exactly one certification, so no record holds both requested IDs, and
   * HAS_ALL should return an empty page.
   */
  @Test
  public void msLookupFieldCriteriaHasAllOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField, new ArrayList<Long>(Arrays.asList(certIdsList.get(0), certIdsList.get(1))), MultiSelectOperator.HAS_ALL);

      //SortField
      SortField[] sortFields = null;

      //FeildSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

      //Fetch Set
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing the Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * NOT_HAS_ALL is the complement of the empty HAS_ALL result, so all ten employees qualify.
   */
  @Test
  public void msLookupFieldCriteriaNotHasAllOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField, new ArrayList<Long>(Arrays.asList(certIdsList.get(0), certIdsList.get(1))), MultiSelectOperator.NOT_HAS_ALL);

      //SortField
      SortField[] sortFields = null;

      //FieldSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * HAS takes a single record ID instead of a list. Only employee 1 holds the certification with
   * course code 1001.
   */
  @Test
  public void msLookupFieldCriteriaHasOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField, certIdsList.get(0), MultiSelectOperator.HAS);

      //SorField
      SortField[] sortFields = null;

      //FieldSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing TestResult
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * NOT_HAS on the first certification keeps the other nine employees.
   */
  @Test
  public void msLookupFieldCriteriaNotHasOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField, certIdsList.get(0), MultiSelectOperator.NOT_HAS);

      //SortField
      SortField[] sortFields = null;

      //FeildSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * Filters through the certification lookup onto the certification name. "OCE" is not seeded and
   * "Cloudera" belongs only to employee 3, so HAS_ANY returns one record.
   */
  @Test
  public void msLookupRelFieldCriteriaHasAnyOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), certNameField.getFormCompId()), new ArrayList<String>(Arrays.asList("OCE", "Cloudera")), MultiSelectOperator.HAS_ANY);

      //SortField
      SortField[] sortFields = null;

      //FieldSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing the Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * NOT_HAS_ANY over the same names excludes employee 3 and keeps nine.
   */
  @Test
  public void msLookupRelFieldCriteriaNotHasAnyOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), certNameField.getFormCompId()), new ArrayList<String>(Arrays.asList("OCE", "Cloudera")), MultiSelectOperator.NOT_HAS_ANY);

      //SortField
      SortField[] sortFields = null;

      //FieldSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

      //Fetch Set
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * No employee holds both names, and "OCE" does not exist, so HAS_ALL returns nothing.
   */
  @Test
  public void msLookupRelFieldCriteriaHasAllOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), certNameField.getFormCompId()), new ArrayList<String>(Arrays.asList("OCE", "Cloudera")), MultiSelectOperator.HAS_ALL);

      //Sort Field
      SortField[] sortFields = null;

      //Field Set
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * NOT_HAS_ALL is the complement of that empty set, so all ten employees come back.
   */
  @Test
  public void msLookupRelFieldCriteriaNotHasAllOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), certNameField.getFormCompId()), new ArrayList<String>(Arrays.asList("OCE", "Cloudera")), MultiSelectOperator.NOT_HAS_ALL);

      //SorField
      SortField[] sortFields = null;

      //FieldSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * HAS "Cloudera" takes a single name and matches only employee 3.
   */
  @Test
  public void msLookupRelFieldCriteriaHasOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), certNameField.getFormCompId()), "Cloudera", MultiSelectOperator.HAS);

      //SortField
      SortField[] sortFields = null;

      //FieldSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * NOT_HAS "Cloudera" keeps every employee except employee 3.
   */
  @Test
  public void msLookupRelFieldCriteriaNotHasOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), certNameField.getFormCompId()), "Cloudera", MultiSelectOperator.NOT_HAS);

      //SortField
      SortField[] sortFields = null;

      //FieldSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * The previous-manager list of each employee holds only its own record ID. HAS_ANY with the
   * first two entries of msEmpIdsList therefore matches employees 1 and 2.
   */
  @Test
  public void msSelfLookupFieldCriteriaHasAnyOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      MultiSelectOperator operator = MultiSelectOperator.HAS_ANY;
      ArrayList<Long> empIdList = new ArrayList<Long>(Arrays.asList(msEmpIdsList.get(0), msEmpIdsList.get(1)));
      FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField, empIdList, operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * NOT_HAS_ANY with the same two IDs keeps employees 3 to 10.
   */
  @Test
  public void msSelfLookupFieldCriteriaNotHasAnyOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      MultiSelectOperator operator = MultiSelectOperator.NOT_HAS_ANY;
      ArrayList<Long> empIdList = new ArrayList<Long>(Arrays.asList(msEmpIdsList.get(0), msEmpIdsList.get(1)));
      FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField, empIdList, operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * Each previous-manager list holds one ID, so no employee holds both requested IDs, and HAS_ALL
   * returns nothing.
   */
  @Test
  public void msSelfLookupFieldCriteriaHasAllOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      MultiSelectOperator operator = MultiSelectOperator.HAS_ALL;
      ArrayList<Long> empIdList = new ArrayList<Long>(Arrays.asList(msEmpIdsList.get(0), msEmpIdsList.get(1)));
      FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField, empIdList, operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * NOT_HAS_ALL returns all ten employees, the complement of the empty HAS_ALL set.
   */
  @Test
  public void msSelfLookupFieldCriteriaNotHasAllOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      MultiSelectOperator operator = MultiSelectOperator.NOT_HAS_ALL;
      ArrayList<Long> empIdList = new ArrayList<Long>(Arrays.asList(msEmpIdsList.get(0), msEmpIdsList.get(1)));
      FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField, empIdList, operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * HAS with employee 1's record ID matches only employee 1, whose list holds itself.
   */
  @Test
  public void msSelfLookupFieldCriteriaHasOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      MultiSelectOperator operator = MultiSelectOperator.HAS;
      FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField, msEmpIdsList.get(0), operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * NOT_HAS with employee 1's record ID keeps the other nine employees.
   */
  @Test
  public void msSelfLookupFieldCriteriaNotHasOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      MultiSelectOperator operator = MultiSelectOperator.NOT_HAS;
      FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField, msEmpIdsList.get(0), operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * Follows the previous-manager list to each manager's empId. Because each list holds the
   * employee itself, HAS_ANY {1, 2} matches employees 1 and 2.
   */
  @Test
  public void msSelfLookupRelFieldCriteriaHasAnyOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      MultiSelectOperator operator = MultiSelectOperator.HAS_ANY;
      ArrayList<Long> empIdList = new ArrayList<Long>(Arrays.asList(1L, 2L));
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), empIdList, operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * NOT_HAS_ANY {1, 2} through the self path keeps employees 3 to 10.
   */
  @Test
  public void msSelfLookupRelFieldCriteriaNotHasAnyOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      MultiSelectOperator operator = MultiSelectOperator.NOT_HAS_ANY;
      ArrayList<Long> empIdList = new ArrayList<Long>(Arrays.asList(1L, 2L));
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), empIdList, operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * No manager list reaches two different empIds, so HAS_ALL {1, 2} returns an empty page.
   */
  @Test
  public void msSelfLookupRelFieldCriteriaHasAllOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      MultiSelectOperator operator = MultiSelectOperator.HAS_ALL;
      ArrayList<Long> empIdList = new ArrayList<Long>(Arrays.asList(1L, 2L));
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), empIdList, operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * NOT_HAS_ALL {1, 2} keeps all ten employees.
   */
  @Test
  public void msSelfLookupRelFieldCriteriaNotHasAllOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      MultiSelectOperator operator = MultiSelectOperator.NOT_HAS_ALL;
      ArrayList<Long> empIdList = new ArrayList<Long>(Arrays.asList(1L, 2L));
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), empIdList, operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * HAS with empId 1, given as a single Long, matches only employee 1.
   */
  @Test
  public void msSelfLookupRelFieldCriteriaHasOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      MultiSelectOperator operator = MultiSelectOperator.HAS;
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), Long.valueOf(1L), operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * NOT_HAS with empId 1 leaves employees 2 to 10.
   */
  @Test
  public void msSelfLookupRelFieldCriteriaNotHasOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      MultiSelectOperator operator = MultiSelectOperator.NOT_HAS;
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), Long.valueOf(1L), operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * IN on the designation lookup with the record IDs of designations 101 and 102 matches employees
   * 1 and 2. desgIdsList is sorted by desgId.
   */
  @Test
  public void bidirectionalLookupFieldCriteriaInOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      BasicFieldOperator operator = BasicFieldOperator.IN;
      FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, new Long[]{desgIdsList.get(0), desgIdsList.get(1)}, operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * NOT_IN on the same two designation record IDs keeps employees 3 to 10.
   */
  @Test
  public void bidirectionalLookupFieldCriteriaNotInOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      BasicFieldOperator operator = BasicFieldOperator.NOT_IN;
      FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, new Long[]{desgIdsList.get(0), desgIdsList.get(1)}, operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * BETWEEN on designation record IDs. The outcome depends on the numeric order of the stored IDs
   * at index 0 and index 8, not on desgId.
   */
  @Test
  public void bidirectionalLookupFieldCriteriaBetweenOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      BasicFieldOperator operator = BasicFieldOperator.BETWEEN;
      FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, new Long[]{desgIdsList.get(0), desgIdsList.get(8)}, operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * NOT_BETWEEN over the same record-ID bounds gives the complement within the ten employees.
   */
  @Test
  public void bidirectionalLookupFieldCriteriaNotBetweenOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      BasicFieldOperator operator = BasicFieldOperator.NOT_BETWEEN;
      FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, new Long[]{desgIdsList.get(0), desgIdsList.get(8)}, operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * EQUAL to the first designation's record ID matches only employee 1.
   */
  @Test
  public void bidirectionalLookupFieldCriteriaEqualOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      BasicFieldOperator operator = BasicFieldOperator.EQUAL;
      FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(0), operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * NOT_EQUAL to the first designation's record ID keeps nine employees.
   */
  @Test
  public void bidirectionalLookupFieldCriteriaNotEqualOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      BasicFieldOperator operator = BasicFieldOperator.NOT_EQUAL;
      FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(0), operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * HAS_ALL {"JAVA", "C"} needs both values on one record. Every employee holds a single
   * expertise, so an empty result is expected. The sort array is empty instead of null.
   */
  @Test
  public void msFieldCriteriaHasAllOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager())
    {
      FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA","C")), MultiSelectOperator.HAS_ALL);
      SortField[] sortFields = new SortField[]
      {
      };
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empExpertiseMSField.getFormCompId()}));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }

  }
  
  /**
   * NOT_HAS_ALL {"JAVA", "C"} is true for every employee, so all ten come back.
   */
  @Test
  public void msFieldCriteriaNotHasAllOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager())
    {
      FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA","C")), MultiSelectOperator.NOT_HAS_ALL);
      SortField[] sortFields = new SortField[]
      {
      };
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empExpertiseMSField.getFormCompId()}));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * and returns a combined criteria, and the result is reassigned to the same variable. Of empIds
   * {1, 2, 9, 10}, employees 1 and 2 hold JAVA, so only 9 and 10, both Cobol, pass NOT_HAS_ANY
   * {"JAVA", "C"}.
   */
  @Test
  public void fieldCriteriaAndOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager())
    {
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 2l, 9l, 10l}, BasicFieldOperator.IN);
      fieldCriteria = fieldCriteria.and(new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA","C")), MultiSelectOperator.NOT_HAS_ANY));
      SortField[] sortFields = new SortField[]{};
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      // Two result field sets are passed, one for each field used in the criteria, so the
      // reference record set reads both values.
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empExpertiseMSField.getFormCompId()}));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * OR widens the result. empIds 1 to 7 come from IN, and 8 to 10, whose expertise is Cobol,
   * satisfy NOT_HAS_ANY {"JAVA", "C"}, so all ten employees match.
   */
  @Test
  public void fieldCriteriaOrOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager())
    {
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 2l, 3l, 4l, 5l, 6l, 7l}, BasicFieldOperator.IN);
      fieldCriteria = fieldCriteria.or(new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA","C")), MultiSelectOperator.NOT_HAS_ANY));
      SortField[] sortFields = new SortField[]{};
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empExpertiseMSField.getFormCompId()}));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * First reads up to ten inline subform rows whose blood group is in the seeded list, which
   * covers every row. Then it filters employees whose subform holds either of the first two row
   * IDs. Each employee owns one row, so two employees match.
   */
  @Test
  public void inlineSubformFieldCriteriaHasAnyOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager())
    {
      FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
      SortField[] inlineSubformSortFields = null;
      // The first query runs against the inline subform's own form ID, not the employee form, so
      // its record IDs are subform row IDs.
      FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);
      // getRecordIds is copied into a new ArrayList before use. No sort is given, so which two
      // rows come first is not fixed, but the expected count stays at two.
      List<Long> fetchIds = subFormfs.getRecordIds();
      List<Long> subFormIdsList = new ArrayList<>(fetchIds);
      // get(1) needs at least two subform rows from the first query. Otherwise it throws
      // IndexOutOfBoundsException before the comparison.
      FieldCriteria fieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubformField, new ArrayList(Arrays.asList(subFormIdsList.get(0), subFormIdsList.get(1))), MultiSelectOperator.HAS_ANY);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPersonalDetailsInlineSubformField.getFormCompId()}));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * NOT_HAS_ANY with two subform row IDs excludes the two employees that own those rows and keeps
   * eight.
   */
  @Test
  public void inlineSubformFieldCriteriaNotHasAnyOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager())
    {
      FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
      SortField[] inlineSubformSortFields = null;
      FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);
      List<Long> fetchIds = subFormfs.getRecordIds();
      List<Long> subFormIdsList = new ArrayList<>(fetchIds);
      FieldCriteria fieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubformField, new ArrayList(Arrays.asList(subFormIdsList.get(0), subFormIdsList.get(1))), MultiSelectOperator.NOT_HAS_ANY);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPersonalDetailsInlineSubformField.getFormCompId()}));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * Each employee owns a single inline row, so none holds both IDs, and HAS_ALL returns an empty
   * page.
   */
  @Test
  public void inlineSubformFieldCriteriaHasAllOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager())
    {
      FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
      SortField[] inlineSubformSortFields = null;
      FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);
      List<Long> fetchIds = subFormfs.getRecordIds();
      List<Long> subFormIdsList = new ArrayList<>(fetchIds);
      FieldCriteria fieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubformField, new ArrayList(Arrays.asList(subFormIdsList.get(0), subFormIdsList.get(1))), MultiSelectOperator.HAS_ALL);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPersonalDetailsInlineSubformField.getFormCompId()}));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * NOT_HAS_ALL returns all ten employees, the complement of the empty HAS_ALL result.
   */
  @Test
  public void inlineSubformFieldCriteriaNotHasAllOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager())
    {
      FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
      SortField[] inlineSubformSortFields = null;
      FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);
      List<Long> fetchIds = subFormfs.getRecordIds();
      List<Long> subFormIdsList = new ArrayList<>(fetchIds);
      FieldCriteria fieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubformField, new ArrayList(Arrays.asList(subFormIdsList.get(0), subFormIdsList.get(1))), MultiSelectOperator.NOT_HAS_ALL);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPersonalDetailsInlineSubformField.getFormCompId()}));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * HAS with the first subform row ID matches exactly the one employee that owns that row.
   */
  @Test
  public void inlineSubformFieldCriteriaHasOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager())
    {
      FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
      SortField[] inlineSubformSortFields = null;
      FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);
      List<Long> fetchIds = subFormfs.getRecordIds();
      List<Long> subFormIdsList = new ArrayList<>(fetchIds);
      FieldCriteria fieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubformField, subFormIdsList.get(0), MultiSelectOperator.HAS);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPersonalDetailsInlineSubformField.getFormCompId()}));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * NOT_HAS with the first row ID keeps the other nine employees.
   */
  @Test
  public void inlineSubformFieldCriteriaNotHasOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager())
    {
      FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
      SortField[] inlineSubformSortFields = null;
      FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);
      List<Long> fetchIds = subFormfs.getRecordIds();
      List<Long> subFormIdsList = new ArrayList<>(fetchIds);
      FieldCriteria fieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubformField, subFormIdsList.get(0), MultiSelectOperator.NOT_HAS);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPersonalDetailsInlineSubformField.getFormCompId()}));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * Reads contact records matching "Contact*", sorted by name ascending. In text order Contact1
   * comes before Contact10 and then Contact2, so indexes 0 and 1 belong to employees 1 and 10, and
   * HAS_ANY matches those two.
   */
  @Test
  public void subformFieldCriteriaHasAnyOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager())
    {
      FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField, "Contact*", BasicFieldOperator.LIKE);
      SortField[] subformSortFields = {SortField.getInstance(emerContactNameField, true)};
      // The contact query runs on the emergency contact form, so getRecordIds returns contact
      // record IDs that can be compared with the subform field.
      FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
      List<Long> fetchIds = subFormfs.getRecordIds();
      List<Long> subFormIdsList = new ArrayList<>(fetchIds);
      FieldCriteria fieldCriteria = new FieldCriteria(empEmergencyContactSubFormField, new ArrayList(Arrays.asList(subFormIdsList.get(0), subFormIdsList.get(1))), MultiSelectOperator.HAS_ANY);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empEmergencyContactSubFormField.getFormCompId()}));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * NOT_HAS_ANY with the contacts of employees 1 and 10 keeps employees 2 to 9, which is eight
   * records.
   */
  @Test
  public void subformFieldCriteriaNotHasAnyOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager())
    {
      FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField, "Contact*", BasicFieldOperator.LIKE);
      SortField[] subformSortFields = {SortField.getInstance(emerContactNameField, true)};
      FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
      List<Long> fetchIds = subFormfs.getRecordIds();
      List<Long> subFormIdsList = new ArrayList<>(fetchIds);
      FieldCriteria fieldCriteria = new FieldCriteria(empEmergencyContactSubFormField, new ArrayList(Arrays.asList(subFormIdsList.get(0), subFormIdsList.get(1))), MultiSelectOperator.NOT_HAS_ANY);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empEmergencyContactSubFormField.getFormCompId()}));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * Each employee links one contact, so none holds both, and HAS_ALL returns nothing.
   */
  @Test
  public void subformFieldCriteriaHasAllOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager())
    {
      FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField, "Contact*", BasicFieldOperator.LIKE);
      SortField[] subformSortFields = {SortField.getInstance(emerContactNameField, true)};
      FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
      List<Long> fetchIds = subFormfs.getRecordIds();
      List<Long> subFormIdsList = new ArrayList<>(fetchIds);
      FieldCriteria fieldCriteria = new FieldCriteria(empEmergencyContactSubFormField, new ArrayList(Arrays.asList(subFormIdsList.get(0), subFormIdsList.get(1))), MultiSelectOperator.HAS_ALL);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empEmergencyContactSubFormField.getFormCompId()}));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

	// Subform fields with operator not has all / has / not has, then
	// related subform field with has any / not has any / has all / not has all / has / not has
	
	
	@Test
	public void subformFieldCriteriaNotHasAllOperatorTest() throws Exception{
		// NOT_HAS_ALL with the contact IDs of employees 1 and 10 is true for every employee,
		// because none holds both. All ten come back.
		try(DataManager manager = new DataManager()){
			FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField,"Contact*",BasicFieldOperator.LIKE);
			SortField[] subformSortFields =  {SortField.getInstance(emerContactNameField,true)};
			FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<>(fetchIds);
		
			FieldCriteria fieldCriteria = new FieldCriteria(empEmergencyContactSubFormField,new ArrayList<Long>(Arrays.asList(subFormIdsList.get(0), subFormIdsList.get(1))),MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// FormFieldSet.getInstance receives the single component ID directly here instead of a
			// Long array.
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void subformFieldCriteriaHasOperatorTest() throws Exception{
		// HAS with the first contact ID, which belongs to Contact1 after the ascending name sort,
		// matches only employee 1.
		try(DataManager manager = new DataManager()){
			FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField,"Contact*",BasicFieldOperator.LIKE);
			SortField[] subformSortFields =  {SortField.getInstance(emerContactNameField,true)};
			FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<>(fetchIds);
		
			FieldCriteria fieldCriteria = new FieldCriteria(empEmergencyContactSubFormField,subFormIdsList.get(0),MultiSelectOperator.HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void subformFieldCriteriaNotHasOperatorTest() throws Exception{
		// NOT_HAS with the Contact1 record ID keeps employees 2 to 10.
		try(DataManager manager = new DataManager()){
			FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField,"Contact*",BasicFieldOperator.LIKE);
			SortField[] subformSortFields =  {SortField.getInstance(emerContactNameField,true)};
			FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<>(fetchIds);
		
			FieldCriteria fieldCriteria = new FieldCriteria(empEmergencyContactSubFormField,subFormIdsList.get(0),MultiSelectOperator.NOT_HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void subformRelFieldCriteriaHasAnyOperatorTest() throws Exception{
		// Follows the subform to the contact name. "Contact 12" has a space and is not seeded, so
		// HAS_ANY matches only employee 1, whose contact is "Contact1".
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()),new ArrayList<String>(Arrays.asList("Contact1", "Contact 12")),MultiSelectOperator.HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void subformRelFieldCriteriaNotHasAnyOperatorTest() throws Exception{
		// NOT_HAS_ANY over the same names excludes employee 1 and keeps nine.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()),new ArrayList<String>(Arrays.asList("Contact1", "Contact 12")),MultiSelectOperator.NOT_HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void subformRelFieldCriteriaHasAllOperatorTest() throws Exception{
		// No employee has both names, and one name is not seeded, so HAS_ALL returns an empty
		// page.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()),new ArrayList<String>(Arrays.asList("Contact1", "Contact 12")),MultiSelectOperator.HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void subformRelFieldCriteriaNotHasAllOperatorTest() throws Exception{
		// NOT_HAS_ALL over the same names returns all ten employees.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()),new ArrayList<String>(Arrays.asList("Contact1", "Contact 12")),MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void subformRelFieldCriteriaHasOperatorTest() throws Exception{
		// HAS "Contact1" matches only employee 1. "Contact10" is a different value, not a prefix
		// match.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()),"Contact1",MultiSelectOperator.HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void subformRelFieldCriteriaNotHasOperatorTest() throws Exception{
		// NOT_HAS "Contact1" keeps employees 2 to 10.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()),"Contact1",MultiSelectOperator.NOT_HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void sortCurrencyFieldAscTest() throws Exception{
		// The criteria keeps all ten employees. An ascending sort on salary, which falls by 1000
		// per employee, should order them by empId 10, 9, down to 1.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L},BasicFieldOperator.BETWEEN);
			// The salary field is requested in the field sets below as well as in the sort, so the
			// reference record set holds the sorted values.
			SortField[] sortFields =  {SortField.getInstance(empSalaryField,true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void sortCurrencyFieldDscTest() throws Exception{
		// A descending salary sort puts 25000 first, so the order should be empId 1 to 10.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L},BasicFieldOperator.BETWEEN);
			SortField[] sortFields =  {SortField.getInstance(empSalaryField,false)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void sortNumberFieldAscTest() throws Exception{
		// An ascending empId sort over all ten employees gives the order 1 to 10.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L},BasicFieldOperator.BETWEEN);
			SortField[] sortFields =  {SortField.getInstance(empIdField,true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void sortNumberFieldDscTest() throws Exception{
		// A descending empId sort gives the order 10 down to 1.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L},BasicFieldOperator.BETWEEN);
			SortField[] sortFields =  {SortField.getInstance(empIdField,false)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void sortSingleLineFieldAscTest() throws Exception{
		// Sorts by nick name as text. In ascending order "Person1" comes before "Person10" and
		// then "Person2", so employee 10 lands second.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L},BasicFieldOperator.BETWEEN);
			SortField[] sortFields =  {SortField.getInstance(empNickNameField,true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empNickNameField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void sortSingleLineFieldDscTest() throws Exception{
		// A descending text sort on nick name gives Person9, Person8 and so on, with Person10 and
		// Person1 last.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L},BasicFieldOperator.BETWEEN);
			SortField[] sortFields =  {SortField.getInstance(empNickNameField,false)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empNickNameField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void sortOldMultilineFFAscTest() throws Exception{
		// Sorts on the old multiline formula. If its values begin with the nick name, the text
		// order follows the Person1, Person10, Person2 pattern.
		try(DataManager dataManager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L},BasicFieldOperator.BETWEEN);
			SortField[] sortFields =  {SortField.getInstance(empContactInfoOldMultilineFF,true)};
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empContactInfoOldMultilineFF.getFormCompId()));
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void sortNewVarcharFFDescTest() throws Exception{
		// Both the limit and the Range end come from this value, so each side returns at most six
		// records.
		int limit=6;
		// With a descending text sort and values beginning with the nick name, the first six would
		// be Person9 down to Person4.
		try(DataManager dataManager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L},BasicFieldOperator.BETWEEN);
			SortField[] sortFields =  {SortField.getInstance(empContactInfoNewVarcharFF,false)};

			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, limit);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empContactInfoNewVarcharFF.getFormCompId()));
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, limit));

			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void sortCompositeFieldAscTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L, 10L} ,BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empAddressLine1Field, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empAddressLine1Field.getFormCompId()));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		
	}
	
	@Test
	public void sortcompositeFieldDescTest() throws Exception {
		// A descending address sort starts with "AddressLine1 9" and ends with "AddressLine1 10"
		// and then "AddressLine1 1".
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L, 10L} ,BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empAddressLine1Field, false)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empAddressLine1Field.getFormCompId()));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void complexFieldCriteriaTest() throws Exception {
		// Combines three conditions with and. Salaries above 20000 belong to employees 1 to 5,
		// with 20000 itself at employee 6. All five hold JAVA or C and lie in 1 to 10, so five
		// records match.
		try(DataManager manager = new DataManager()){
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L, 10L} ,BasicFieldOperator.BETWEEN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA","C")), MultiSelectOperator.HAS_ANY));
			// The salary bound is a BigDecimal, matching the BigDecimal values stored in
			// initializeData.
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empSalaryField, BigDecimal.valueOf(20000), BasicFieldOperator.GREATER_THAN));
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empExpertiseMSField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));
			
			SortField[] sortFields = new SortField[] {};
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void complexFieldCriteriaWithSimpleSortTest() throws Exception {
		// If each call wraps the criteria built so far, the filter reads ((empId > 1 and holds one
		// of the first six certifications) or salary < 20000) and nationality like "Indi*". That
		// gives employees 2 to 6 plus 7 to 10, and every nationality is Indian, so nine records.
		try(DataManager manager = new DataManager()){

			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,1L ,BasicFieldOperator.GREATER_THAN);
			// Indexes 0 to 5 of certIdsList are course codes 1001 to 1006, held by employees 1 to
			// 6.
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList(Arrays.asList(certIdsList.get(0),certIdsList.get(1),certIdsList.get(2),certIdsList.get(3),certIdsList.get(4),certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
			fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, BigDecimal.valueOf(20000), BasicFieldOperator.LESS_THAN));
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, "Indi*", BasicFieldOperator.LIKE));
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empNationalityField.getFormCompId()));
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void complexSortFieldTest() throws Exception {
		// Uses the same criteria as the previous test but with STARTS_WITH "Indi", so employees 2
		// to 10 remain. Address descending is the primary sort, and addresses are unique, so the
		// order is 9, 8, 7, 6, 5, 4, 3, 2, 10, and the empId and salary keys never decide a tie.
		try(DataManager manager = new DataManager()){

			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,1L ,BasicFieldOperator.GREATER_THAN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList(Arrays.asList(certIdsList.get(0),certIdsList.get(1),certIdsList.get(2),certIdsList.get(3),certIdsList.get(4),certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
			fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, BigDecimal.valueOf(20000), BasicFieldOperator.LESS_THAN));
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, "Indi", BasicFieldOperator.STARTS_WITH));
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empAddressLine1Field, false),SortField.getInstance(empIdField, true) ,SortField.getInstance(empSalaryField, false) };
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empNationalityField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empAddressLine1Field.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void checkFieldCriteriaNullTestCase() {
		// Passes a null criteria with an otherwise valid salary sort. getFetchSet is expected to
		// reject the call with DataValidationException.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = null;
			SortField[] sortFields = new SortField[] {SortField.getInstance(empSalaryField, true)};
			
			// The lambda captures the criteria and sort, which are effectively final, so the call
			// runs inside assertThrows.
			assertThrows(DataValidationException.class, ()->{
				manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			});
			// Reached only if the expected exception was thrown, because assertThrows fails the
			// test otherwise.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void checkStatelessFormTest() {
		// Queries the stateless form with a null criteria and a sort on its only field, and
		// expects DataValidationException.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = null;
			SortField[] sortFields = new SortField[] {SortField.getInstance(ssField, true)};
			
			assertThrows(DataValidationException.class, ()->{
				manager.getFetchSet(statForm.getFormId(), fieldCriteria, sortFields, 10);
			});
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void newMultilineFFCriteriaExceptionTest() {
		
		// Uses the new multiline formula field in criteria and checks the exception type, its
		// error code, and the "[Criteria]" message fragment.
		try(DataManager dataManager = new DataManager()) {
			
			FieldCriteria fieldCriteria = new FieldCriteria(empContactInfoNewMultilineFF, "Test", BasicFieldOperator.EQUAL);
			
			DataValidationException dataValidationException = assertThrows(DataValidationException.class,
					()-> {
						// The cast on null selects the getFetchSet overload that takes a SortField
						// array. The limit of 1 is never reached, because validation is expected
						// to fail first.
						dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])null, 1);
					}, 
			       "Exception Mismatch");
			
			assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,dataValidationException.getErrorCode(),"ErrorCode Mismatch");
			
			// contains checks only a fragment, so extra text around the message does not break the
			// test.
			assertTrue(dataValidationException.getMessage().contains("[New Multiline Formula] field is not allowed in [Criteria]"), 
					   "Exception message mismatch");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		
	}
	
	@Test
	public void newMultilineFFSortExceptionTest() {
		
		// The criteria is valid here, so the only rejected piece is the new multiline formula used
		// as a sort field. The message must name "[Sort Field]".
		try(DataManager dataManager = new DataManager()) {
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empContactInfoNewMultilineFF, true)};
			
			DataValidationException dataValidationException = assertThrows(DataValidationException.class, 
					        ()-> dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10),
					        "Exception Mismatch");
			
			assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,dataValidationException.getErrorCode(),"ErrorCode Mismatch");
			assertTrue(dataValidationException.getMessage().contains("[New Multiline Formula] field is not allowed in [Sort Field]"),"Exception message mismatch");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		
	}
	
	@Test
	public void expFieldOnSortExceptionTest() throws DataValidationException {
		
		// Builds a YEAR expression over date of birth and uses it only as a sort field. The salary
		// != 0 criteria is ordinary, so the DelugeProcessException must come from the expression
		// in the sort.
		try(DataManager dataManager = new DataManager()) {
			
			ExpressionField dateExpField = ExpressionField.getInstance(ExpressionField.DateFunction.YEAR,
                    new DateFunctionParams(empDOBField));
            // The expression field is given an alias before it is placed in a SortField.
            dateExpField.setAlias("empDOBYear");
            
            SortField[] sortFields = new SortField[]{SortField.getInstance(dateExpField, true)};
            
            DelugeProcessException delugeProcessException = assertThrows(DelugeProcessException.class,()->{
            	dataManager.getFetchSet(empForm.getFormId(), new FieldCriteria(empSalaryField,Integer.valueOf(0),BasicFieldOperator.NOT_EQUAL), sortFields, 10);
            },"Exception Mismatch");
            
            assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION,delugeProcessException.getErrorCode(),"Error Code Mismatch");
            assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"),"Error message mismatch");
            TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		
	}
	
	@Test
	public void expFieldOnSSRelFormFieldSortExceptionTest() throws DataValidationException, LimitationException {
		
		// Builds a FIRST_N_CHARS expression of 200 characters over the department description,
		// reached through the single-select department lookup, and sorts by it. The expression in
		// the sort is expected to raise DelugeProcessException.
		try(DataManager dataManager = new DataManager()) {
			
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(
					FormField.getInstance(new RelationshipPath(new Relation[]{FormRelation.getInstance(empDeptSSLookupField.getFormCompId())}), deptDescriptionField.getFormCompId()), 200));
            expField.setAlias("expField");
            
            SortField[] sortFields = new SortField[] {SortField.getInstance(expField, true)};
            
            DelugeProcessException delugeProcessException = assertThrows(DelugeProcessException.class,()->{
            	dataManager.getFetchSet(empForm.getFormId(), new FieldCriteria(empIdField, Integer.valueOf(0), BasicFieldOperator.NOT_EQUAL), sortFields, 10);
            },"Exception Mismatch");
            
            assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION,delugeProcessException.getErrorCode(),"Error Code Mismatch");
            assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"),"Error message mismatch");
            TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
		
	}
	
	@Test
	public void expFieldOnMSRelFormFieldSortExceptionTest() throws DataValidationException, LimitationException {
		
		// Uses the same kind of expression as the previous test, but through the multi-select
		// previous-manager relation onto the photo field. It is used as a sort and expected to
		// fail in the same way.
		try(DataManager dataManager = new DataManager()) {
			
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(
					FormField.getInstance(new RelationshipPath(new Relation[]{FormRelation.getInstance(empPrevManagerMSSelfLookupField.getFormCompId())}), empPhoto.getFormCompId()), 200));
            expField.setAlias("expField");
            
            SortField[] sortFields = new SortField[] {SortField.getInstance(expField, true)};
            
            DelugeProcessException delugeProcessException = assertThrows(DelugeProcessException.class,()->{
            	dataManager.getFetchSet(empForm.getFormId(), new FieldCriteria(empIdField, Integer.valueOf(0), BasicFieldOperator.NOT_EQUAL), sortFields, 10);
            },"Exception Mismatch");
            
            assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION,delugeProcessException.getErrorCode(),"Error Code Mismatch");
            assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"),"Error message mismatch");
            TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
		
	}
	
	@Test
	public void expFieldOnCriteriaExceptionTest() throws DataValidationException {
		
		// Builds salary + 1000 as an expression and uses it in a criteria instead of a sort. The
		// error code and message must match the sort cases.
		try(DataManager dataManager = new DataManager()) {
			
			ExpressionField addOprField = ExpressionField.getInstance(ExpressionField.Operation.ADD, empSalaryField, Integer.valueOf(1000));
            addOprField.setAlias("EmpBonus");
            
            // The casts make the compiler choose the constructor taking Field, Object and
            // FieldOperator, with the null value passed as an Object.
            FieldCriteria fieldCriteria = new FieldCriteria((Field)addOprField, (Object)null, (FieldOperator)BasicFieldOperator.NOT_EQUAL);
            
            DelugeProcessException delugeProcessException = assertThrows(DelugeProcessException.class,()->{
            	dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
            },"Exception Mismatch");
            
            assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION,delugeProcessException.getErrorCode(),"Error Code Mismatch");
            assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"),"Error message mismatch");
            TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
		
	}
	
	@Test
	public void expFieldOnSSRelFormFieldCriteriaExceptionTest() throws DataValidationException, LimitationException {
		
		try(DataManager dataManager = new DataManager()) {
			
			// Uses the department description expression as a criteria with NOT_EQUAL null. The
			// rejection must happen whatever the compared value is.
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(
					FormField.getInstance(new RelationshipPath(new Relation[]{FormRelation.getInstance(empDeptSSLookupField.getFormCompId())}), deptDescriptionField.getFormCompId()), 200));
            expField.setAlias("expField");
            
            FieldCriteria fieldCriteria = new FieldCriteria(expField, null, BasicFieldOperator.NOT_EQUAL);
            
            DelugeProcessException delugeProcessException = assertThrows(DelugeProcessException.class,()->{
            	dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
            },"Exception Mismatch");
            
            assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION,delugeProcessException.getErrorCode(),"Error Code Mismatch");
            assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"),"Error message mismatch");
            TestTransactionUtil.IS_COMMITTABLE.set(true);
			
			
		}
		
	}
	
	@Test
	public void expFieldOnMSRelFormFieldCriteriaExceptionTest() throws DataValidationException, LimitationException {
		
		try(DataManager dataManager = new DataManager()) {
			
			// Uses the photo expression through the multi-select self relation as a criteria. It
			// is expected to fail with the same DelugeProcessException code and message.
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(
					FormField.getInstance(new RelationshipPath(new Relation[]{FormRelation.getInstance(empPrevManagerMSSelfLookupField.getFormCompId())}), empPhoto.getFormCompId()), 200));
            expField.setAlias("expField");
            
            FieldCriteria fieldCriteria = new FieldCriteria(expField, null, BasicFieldOperator.NOT_EQUAL);
            
            DelugeProcessException delugeProcessException = assertThrows(DelugeProcessException.class,()->{
            	dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
            },"Exception Mismatch");
            
            assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION,delugeProcessException.getErrorCode(),"Error Code Mismatch");
            assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"),"Error message mismatch");
            TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
		
	}

   /**
    * Runs before every test. It clears five forms, seeds ten employees with their related records,
    * then persists a second pass that fills the self lookups. It reloads record IDs into the
    * instance lists and begins the transaction last, so all seeding happens outside it.
    */
   @BeforeEach
   public void initializeData() throws Exception {
      // All deletes and persists here go through the unit-test data context, not through
      // DataManager.
      QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
      // NOT_EQUAL null on the record ID field matches every row whose ID is set, so each delete
      // clears its form before new data is seeded.
      queryManager.delete(empForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
      queryManager.delete(deptForm.getFormId(), new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
      queryManager.delete(certForm.getFormId(), new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
      queryManager.delete(desgForm.getFormId(), new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
      queryManager.delete(emerForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
      // Collects the ten new employee records. Related department, certification, designation,
      // contact and inline rows are attached to them as Record values, and only this set is passed
      // to the first persistRecordSet.
      RecordSet wr = RecordSet.getInstance(empForm.getFormId());
      // Loop index i from 0 to 9 feeds every list at index i, so employee i+1 is paired with
      // deptId 101+i, course code 1001+i, and so on.
      for (int i = 0; i < 10; i++) {
         Record deptRelRecord = Record.getInstance(new FormRecordStore(deptForm.getFormId()));
         deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
         deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
         deptRelRecord.set(deptDescriptionField.getFormCompId(), deptDescList.get(i));
         DelugeLayerTestUtil.fillRecordStatus(deptRelRecord, deptForm);
         Record certRelRecord = Record.getInstance(new FormRecordStore(certForm.getFormId()));
         certRelRecord.set(certCourseCodeField.getFormCompId(), courseCodeList.get(i));
         certRelRecord.set(certNameField.getFormCompId(), certificationNamesList.get(i));
         DelugeLayerTestUtil.fillRecordStatus(certRelRecord, certForm);
         Record desgRelRecord = Record.getInstance(new FormRecordStore(desgForm.getFormId()));
         desgRelRecord.set(desgIdField.getFormCompId(), idsList.get(i));
         desgRelRecord.set(desgNameField.getFormCompId(), designationNamesList.get(i));
         DelugeLayerTestUtil.fillRecordStatus(desgRelRecord, desgForm);
         Record baseEmpRecord = Record.getInstance(new FormRecordStore(empForm.getFormId()));
         DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord, empForm);
         // The empId is stored as a long, i+1, giving the values 1 to 10 that the basic operator
         // tests compare against.
         baseEmpRecord.set(empIdField.getFormCompId(), (long) (i + 1));
         baseEmpRecord.set(empNickNameField.getFormCompId(), "Person" + (i + 1));
         baseEmpRecord.set(empAddressLine1Field.getFormCompId(),  "AddressLine1 " + (i + 1));
         baseEmpRecord.set(empAddressCityField.getFormCompId(),  "Address City " + (i + 1));
         baseEmpRecord.set(empNationalityField.getFormCompId(),  "Indian");
         baseEmpRecord.set(empWorkLocationField.getFormCompId(),  "Chennai");
         baseEmpRecord.set(empPhoneNoField.getFormCompId(),  "12345678900");
         baseEmpRecord.set(empEmailField.getFormCompId(),  "Email" + (i + 1) + "@abc.com");
         // For example, i = 0 gives 25000 and i = 9 gives 25000 - 9000 = 16000, so salary falls by
         // 1000 per employee.
         long salary = 25000L - i * 1000;
         baseEmpRecord.set(empPhoto.getFormCompId(), "photo" + i + ".png");
         baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
         // Multi-select and list-valued fields take a List even for one value. List.of gives each
         // employee a single expertise.
         baseEmpRecord.set(empExpertiseMSField.getFormCompId(), List.of(expertiseList.get(i)));
         // Lookups are set to the related Record object itself, not to an ID, because the related
         // records are created in this same pass.
         baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
         baseEmpRecord.set(empCertMSLookupField.getFormCompId(), List.of(certRelRecord));
         baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);
         // The same user lookup runs on every pass with the same arguments. ssUsers and msUsers
         // keep the result of the last pass for the tests.
         ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(), usersList);
         // Only the first approver is stored, so the IN and EQUAL tests on this field match all
         // ten employees, and NOT_IN and NOT_EQUAL match none.
         baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(usersList.get(0)));
         msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(), usersList);
         // Each multi-select user list holds only the first approver. HAS_ALL over both users
         // therefore matches no one, and HAS_ANY over both matches everyone.
         baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), List.of(msUsers.get(usersList.get(0))));
         Record subFormRelRecord = Record.getInstance(new FormRecordStore(emerForm.getFormId()));
         // Contact names run from "Contact1" to "Contact10" with no space, which the subform
         // relationship tests rely on.
         subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i + 1));
         subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");
         DelugeLayerTestUtil.fillRecordStatus(subFormRelRecord, emerForm);
         baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), List.of(subFormRelRecord));
         Record inlineSubFormRelRecord = Record.getInstance(new FormRecordStore(empPersonalDetailsInlineSubform.getFormId()));
         inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), bloodGroupList.get(i));
         // The inline subform row gets its Record_Status component set to 0L directly, looked up
         // by label, instead of going through fillRecordStatus like the other records.
         inlineSubFormRelRecord.set(empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
         baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), List.of(inlineSubFormRelRecord));
         wr.addRecord(baseEmpRecord);
      }
      //Persist the prerequisite data
      QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
      //Update managers
      FieldCriteria fieldCriteriaInit = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
      List<FormFieldSet> managerFormFieldSets = new ArrayList<>();
      managerFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
      managerFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}));
      managerFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
      // Reads all ten employees with the ID field and both self-lookup fields as the result
      // fields. No sort is given, because each record is updated on its own.
      RecordSet wrsInit = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), managerFormFieldSets, fieldCriteriaInit, null, Range.getInstance(1, 10));
      Iterator<Optional<Record>> initRecIditerator = wrsInit.getRecords();
      while (initRecIditerator.hasNext()) {
         Optional<Record> optionalRecord = initRecIditerator.next();
         // An empty Optional from the iterator is skipped, so that position is left unchanged.
         if (optionalRecord.isPresent()) {
            Record record = optionalRecord.get();
            // The record's own ID is read through the component labelled "ID" in the employee form
            // metadata.
            Long empRecordLinkId = (Long)record.getValue(empForm.getFormComponentByLabelName("ID").getFormComponentId());
            // Each employee becomes its own current manager and the only entry in its
            // previous-manager list. Every self-lookup count in the tests follows from this.
            record.set(empCurrManagerSSSelfLookupField.getFormCompId(), empRecordLinkId);
            record.set(empPrevManagerMSSelfLookupField.getFormCompId(), List.of(empRecordLinkId));
            // updateRecord registers the changed record in wrsInit, so the persistRecordSet call
            // below writes the new lookup values.
            wrsInit.updateRecord(record);
         }
      }
      QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrsInit);

      // deptId values 101 to 110 all fall inside 100 to 120. The ascending sort makes index i the
      // department of employee i+1.
      FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[]{100L, 120L}, BasicFieldOperator.BETWEEN);
      SortField[] sortFieldsDept = {
         SortField.getInstance(deptIdField, true)
      };
      List<FormFieldSet> deptFormFieldSets = new ArrayList<>();
      deptFormFieldSets.add(FormFieldSet.getInstance(new Long[]{deptIdField.getFormCompId()}));
      RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept, sortFieldsDept, Range.getInstance(1, 10));
      Iterator<Optional<Record>> deptRecIditerator = wrsDept.getRecords();
      while (deptRecIditerator.hasNext()) {
         Optional<Record> optionalRecord = deptRecIditerator.next();
         if (optionalRecord.isPresent()) {
            Record record = optionalRecord.get();
            // Stores the department's record ID, not its deptId, because the lookup-field criteria
            // compare against record IDs.
            deptIdsList.add((Long)record.getValue(departmentForm.deptRecordLinkId.getId()));
         }
      }

      // Course codes 1001 to 1010 fit within 1000 to 1020. After the ascending sort, index i is
      // the certification held by employee i+1.
      FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[]{1000L, 1020L}, BasicFieldOperator.BETWEEN);
      SortField[] sortFieldsCert = {
         SortField.getInstance(certCourseCodeField, true)
      };
      List<FormFieldSet> certFormFieldSets = new ArrayList<>();
      certFormFieldSets.add(FormFieldSet.getInstance(new Long[]{certCourseCodeField.getFormCompId()}));
      RecordSet wrsCert = DelugeLayerTestUtil.getRecordSet(certForm.getFormId(), certFormFieldSets, fieldCriteriaCert, sortFieldsCert, Range.getInstance(1, 10));
      Iterator<Optional<Record>> certRecIditerator = wrsCert.getRecords();
      while (certRecIditerator.hasNext()) {
         Optional<Record> optionalRecord = certRecIditerator.next();
         if (optionalRecord.isPresent()) {
            Record record = optionalRecord.get();
            certIdsList.add((Long)record.getValue(certificationsForm.certRecordLinkId.getId()));
         }
      }

      // The empId range and ascending sort below are shared by the two employee ID reads, so index
      // i in each list is employee i+1.
      FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
      SortField[] sortFieldsEmp = {
         SortField.getInstance(empIdField, true)
      };
      List<FormFieldSet> msEmpFormFieldSets = new ArrayList<>();
      // Only the previous-manager field is requested as a result field, but the value stored in
      // msEmpIdsList is each record's own ID component.
      msEmpFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
      RecordSet wrsMSEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), msEmpFormFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
      Iterator<Optional<Record>> msEmpRecIditerator = wrsMSEmp.getRecords();
      while (msEmpRecIditerator.hasNext()) {
         Optional<Record> optionalRecord = msEmpRecIditerator.next();
         if (optionalRecord.isPresent()) {
            Record record = optionalRecord.get();
            msEmpIdsList.add((Long)record.getValue(employeeForm.empRecordLinkId.getId()));
         }
      }

      List<FormFieldSet> ssEmpFormFieldSets = new ArrayList<>();
      ssEmpFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}));
      // Uses the same criteria and sort and reads the same ID component as the read above, so both
      // employee ID lists hold the same IDs in the same order.
      RecordSet wrsSSEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), ssEmpFormFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
      Iterator<Optional<Record>> ssEmpRecIditerator = wrsSSEmp.getRecords();
      while (ssEmpRecIditerator.hasNext()) {
         Optional<Record> optionalRecord = ssEmpRecIditerator.next();
         if (optionalRecord.isPresent()) {
            Record record = optionalRecord.get();
            ssEmpIdsList.add((Long)record.getValue(employeeForm.empRecordLinkId.getId()));
         }
      }

      // desgId values 101 to 110 lie inside 100 to 120. After the ascending sort, index i is the
      // designation of employee i+1.
      FieldCriteria fieldCriteriaDesg = new FieldCriteria(desgIdField, new Long[]{100L, 120L}, BasicFieldOperator.BETWEEN);
      SortField[] sortFieldsDesg = {
         SortField.getInstance(desgIdField, true)
      };
      List<FormFieldSet> desgFormFieldSets = new ArrayList<>();
      desgFormFieldSets.add(FormFieldSet.getInstance(new Long[]{desgIdField.getFormCompId()}));
      RecordSet wrsDesg = DelugeLayerTestUtil.getRecordSet(desgForm.getFormId(), desgFormFieldSets, fieldCriteriaDesg, sortFieldsDesg, Range.getInstance(1, 10));
      Iterator<Optional<Record>> desgRecIditerator = wrsDesg.getRecords();
      while (desgRecIditerator.hasNext()) {
         Optional<Record> optionalRecord = desgRecIditerator.next();
         if (optionalRecord.isPresent()) {
            Record record = optionalRecord.get();
            desgIdsList.add((Long)record.getValue(designationForm.desgRecordLinkId.getId()));
         }
      }
      // Starting the transaction after seeding keeps the deletes and inserts above outside the
      // per-test transaction.
      delugeTransactionUtil.beginTransaction();
   }

   /**
    * Runs after every test, including failed ones, so each transaction opened by initializeData is
    * closed.
    */
   @AfterEach
   public void endTransaction() throws Exception {
      delugeTransactionUtil.endTransaction();
   }

   @Test
   public void basicFieldCriteriaInOperatorTest() throws Exception {
      // IN over all ten empIds returns every seeded employee, which fills the limit of 10 exactly,
      // sorted ascending.
      try (DataManager manager = new DataManager()) {
         FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L}, BasicFieldOperator.IN);
         SortField[] sortFields = {
            SortField.getInstance(empIdField, true)
         };
         List<FormFieldSet> formFieldSets = new ArrayList<>();
         formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
         FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
         RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
         DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
         TestTransactionUtil.IS_COMMITTABLE.set(true);
      }
   }

   @Test
   public void basicFieldCriteriaNotInOperatorTest() throws Exception {
      // NOT_IN {9, 10} keeps empIds 1 to 8, in ascending order.
      try (DataManager manager = new DataManager()) {
         FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{9L, 10L}, BasicFieldOperator.NOT_IN);
         SortField[] sortFields = {
            SortField.getInstance(empIdField, true)
         };
         List<FormFieldSet> formFieldSets = new ArrayList<>();
         formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
         FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
         RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
         DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
         TestTransactionUtil.IS_COMMITTABLE.set(true);
      }
   }

   @Test
   public void basicFieldCriteriaBetweenOperatorTest() throws Exception {
      // BETWEEN 1 and 10 covers every seeded empId, so all ten records return in ascending order.
      try (DataManager manager = new DataManager()) {
         FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
         SortField[] sortFields = {
            SortField.getInstance(empIdField, true)
         };
         List<FormFieldSet> formFieldSets = new ArrayList<>();
         formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
         FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
         RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
         DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
         TestTransactionUtil.IS_COMMITTABLE.set(true);
      }
   }

	@Test
	public void bidirectionalLookupFieldCriteriaGreaterEqualOperatorTest() throws Exception {
		// GREATER_EQUAL against the first designation's record ID. Which employees pass depends on
		// the order of the stored designation record IDs.
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(0),BasicFieldOperator.GREATER_EQUAL);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaGreaterThanOperatorTest() throws Exception {
		// GREATER_THAN excludes employee 1's designation, plus any designation whose record ID is
		// lower.
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(0),BasicFieldOperator.GREATER_THAN);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaLessEqualOperatorTest() throws Exception {
		// LESS_EQUAL against the first designation's record ID. Employee 1 always qualifies,
		// because its lookup equals that ID.
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(0),BasicFieldOperator.LESS_EQUAL);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaLessThanOperatorTest() throws Exception {
		// LESS_THAN uses the record ID at index 3, which is designation 104. The result follows
		// record-ID order, not desgId.
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(3),BasicFieldOperator.LESS_THAN);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaInOperatorTest() throws Exception {
		// Follows the designation lookup to desgId. 100 is not seeded and 101 belongs to employee
		// 1, so IN {100, 101} matches one record.
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()), new Long[] {100L,101L} ,BasicFieldOperator.IN);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaNotInOperatorTest() throws Exception {
		// NOT_IN {100, 101} on desgId keeps employees 2 to 10.
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()), new Long[] {100L,101L},BasicFieldOperator.NOT_IN);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaBetweenOperatorTest() throws Exception {
		// BETWEEN 100 and 109 on desgId covers designations 101 to 109, which are employees 1 to
		// 9.
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()), new Long[] {100L,109L},BasicFieldOperator.BETWEEN);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaNotBetweenOperatorTest() throws Exception {
		// NOT_BETWEEN 100 and 109 leaves only designation 110, which is employee 10.
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()), new Long[] {100L,109L},BasicFieldOperator.NOT_BETWEEN);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaEqualOperatorTest() throws Exception {
		// EQUAL 109 on desgId matches only employee 9.
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()), 109L,BasicFieldOperator.EQUAL);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaNotEqualOperatorTest() throws Exception {
		// NOT_EQUAL 109 keeps the other nine employees.
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()), 109L,BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaGreaterEqualOperatorTest() throws Exception {
		// GREATER_EQUAL 109 matches designations 109 and 110, which are employees 9 and 10.
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()), 109L,BasicFieldOperator.GREATER_EQUAL);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaGreaterThanOperatorTest() throws Exception {
		// GREATER_THAN 109 leaves only employee 10.
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()), 109L,BasicFieldOperator.GREATER_THAN);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaLessEqualOperatorTest() throws Exception {
		// LESS_EQUAL 109 matches employees 1 to 9.
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()), 109L,BasicFieldOperator.LESS_EQUAL);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaLessThanOperatorTest() throws Exception {
		// LESS_THAN 109 matches employees 1 to 8.
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()), 109L,BasicFieldOperator.LESS_THAN);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssUsersFieldCriteriaInOperatorTest() throws Exception {
		// IN with the first approver's ID matches all ten employees, since each stores that same
		// user.
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(empCurrApproverSSUserField, new Long[] {ssUsers.get(usersList.get(0))},BasicFieldOperator.IN);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrApproverSSUserField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssUsersFieldCriteriaNotInOperatorTest() throws Exception {
		// NOT_IN with the only stored user excludes everyone, so both sides should be empty.
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(empCurrApproverSSUserField, new Long[] {ssUsers.get(usersList.get(0))},BasicFieldOperator.NOT_IN);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrApproverSSUserField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssUsersFieldCriteriaEqualOperatorTest() throws Exception {
		// EQUAL to the first approver's ID matches all ten employees.
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(empCurrApproverSSUserField, ssUsers.get(usersList.get(0)),BasicFieldOperator.EQUAL);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrApproverSSUserField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssUsersFieldCriteriaNotEqualOperatorTest() throws Exception {
		// NOT_EQUAL to the first approver's ID matches none of the seeded employees.
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(empCurrApproverSSUserField, ssUsers.get(usersList.get(0)),BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrApproverSSUserField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void msUsersFieldCriteriaHasAnyOperatorTest() throws Exception{
		// HAS_ANY over both users matches all ten employees, because each list holds the first
		// user.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevApproverMSUserField, new ArrayList(Arrays.asList(msUsers.get(usersList.get(0)),msUsers.get(usersList.get(1)))), MultiSelectOperator.HAS_ANY);
			SortField [] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevApproverMSUserField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,  10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,  Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msUserFieldCriteriaNotHasAnyOperatorTest() throws Exception{
		// NOT_HAS_ANY over both users excludes every employee, since each list holds the first
		// one.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevApproverMSUserField, new ArrayList(Arrays.asList(msUsers.get(usersList.get(0)),msUsers.get(usersList.get(1)))), MultiSelectOperator.NOT_HAS_ANY);
			SortField [] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevApproverMSUserField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,  10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,  Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msUserFieldCriteriaHasAllOperatorTest() throws Exception{
		// No list holds the second user, so HAS_ALL over both returns an empty page.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevApproverMSUserField, new ArrayList(Arrays.asList(msUsers.get(usersList.get(0)),msUsers.get(usersList.get(1)))), MultiSelectOperator.HAS_ALL);
			SortField [] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevApproverMSUserField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msUserFieldCriteriaNotHasAllOperatorTest() throws Exception{
		// NOT_HAS_ALL over both users is true for every employee, so all ten come back.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevApproverMSUserField, new ArrayList(Arrays.asList(msUsers.get(usersList.get(0)),msUsers.get(usersList.get(1)))), MultiSelectOperator.NOT_HAS_ALL);
			SortField [] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevApproverMSUserField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,sortFields, Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void msUserFieldCriteriaHasOperatorTest() throws Exception{
		// HAS with the first user matches all ten employees.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevApproverMSUserField, msUsers.get(usersList.get(0)), MultiSelectOperator.HAS);
			SortField [] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevApproverMSUserField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msUserFieldCriteriaNotHasOperatorTest() throws Exception{
		// NOT_HAS with the first user matches no employee.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevApproverMSUserField, msUsers.get(usersList.get(0)), MultiSelectOperator.NOT_HAS);
			SortField [] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevApproverMSUserField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,sortFields, Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void ssFieldCriteriaInOperatorTest() throws Exception{
		// Every employee's nationality is "Indian", so IN {"Indian"} returns all ten. The sort
		// array is empty rather than null.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, new String[] {"Indian"}, BasicFieldOperator.IN);
			SortField [] sortFields = new SortField[0];
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssFieldCriteriaNotInOperatorTest() throws Exception{
		// NOT_IN {"Indian"} excludes all ten employees, so both results are empty.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, new String[] {"Indian"}, BasicFieldOperator.NOT_IN);
			SortField [] sortFields = new SortField[0];
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,  10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,  Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void ssFieldCriteriaEqualOperatorTest() throws Exception{
		// EQUAL "Indian" matches every seeded employee. The sort on nationality cannot separate
		// them, because all values are equal.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indian", BasicFieldOperator.EQUAL);
			SortField [] sortFields = new SortField[] {SortField.getInstance(empNationalityField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,  sortFields, Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssFieldCriteriaNotEqualOperatorTest() throws Exception{
		// NOT_EQUAL "Indian" matches no employee.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indian", BasicFieldOperator.NOT_EQUAL);
			SortField [] sortFields = new SortField[] {SortField.getInstance(empNationalityField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssFieldCriteriaLikeOperatorTest() throws Exception{
		// "Indi*" matches "Indian", so LIKE returns all ten employees.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indi*", BasicFieldOperator.LIKE);
			SortField [] sortFields = new SortField[] {SortField.getInstance(empNationalityField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssFieldCriteriaNotLikeOperatorTest() throws Exception{
		// NOT_LIKE "Indi*" excludes every employee.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indi*", BasicFieldOperator.NOT_LIKE);
			SortField [] sortFields = new SortField[] {SortField.getInstance(empNationalityField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,  10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,10));

			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssFieldCriteriaContainsOperatorTest() throws Exception{
		// CONTAINS "Indian" matches the whole value, so all ten employees qualify.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indian", BasicFieldOperator.CONTAINS);
			SortField [] sortFields = new SortField[] {SortField.getInstance(empNationalityField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssFieldCriteriaNotContainsOperatorTest() throws Exception{
		// NOT_CONTAINS "Indian" leaves no employee.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indian", BasicFieldOperator.NOT_CONTAINS);
			SortField [] sortFields = new SortField[] {SortField.getInstance(empNationalityField, true)};

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,  10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,  Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssFieldCriteriaStartsWithOperatorTest() throws Exception{
		// STARTS_WITH "Indi" matches all ten.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indi", BasicFieldOperator.STARTS_WITH);
			SortField [] sortFields = new SortField[] {SortField.getInstance(empNationalityField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,  10);
		
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,  Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssFieldCriteriaEndsWithOperatorTest() throws Exception{
		// "Indian" ends with "an", so ENDS_WITH returns all ten employees.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "an", BasicFieldOperator.ENDS_WITH);
			SortField [] sortFields = new SortField[] {SortField.getInstance(empNationalityField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,  10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,sortFields,  Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msFieldCriteriaHasOperatorTest() throws Exception{
		// HAS "JAVA" on the expertise field matches employees 1 to 4, the indexes of expertiseList
		// that hold JAVA.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, "JAVA", MultiSelectOperator.HAS);
			SortField [] sortFields = new SortField[0];
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,  10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,sortFields, Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msFieldCriteriaNotHasOperatorTest() throws Exception{
		// NOT_HAS "JAVA" keeps employees 5 to 10, three with C and three with Cobol.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, "JAVA", MultiSelectOperator.NOT_HAS);
			SortField [] sortFields = new SortField[0];
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,sortFields,  Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msFieldCriteriaHasAnyOperatorTest() throws Exception{
		// HAS_ANY {"C", "JAVA"} matches employees 1 to 7. Only the three Cobol employees are left
		// out.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("C","JAVA")), MultiSelectOperator.HAS_ANY);
			SortField [] sortFields = new SortField[0];
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,  Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msFieldCriteriaNotHasAnyOperatorTest() throws Exception{
		// NOT_HAS_ANY {"JAVA", "C"} keeps only employees 8 to 10, whose expertise is Cobol.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA","C")), MultiSelectOperator.NOT_HAS_ANY);
			SortField [] sortFields = new SortField[0];
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,sortFields,  Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
}

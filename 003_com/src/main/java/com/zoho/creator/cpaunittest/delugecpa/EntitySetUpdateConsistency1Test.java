/*
 * Checks that a change made through one DelugeEntitySet shows up in other entity sets that were
 * opened on the same form before the change. Before each test, initializeData empties five forms
 * and saves ten linked employee records. It then points each employee's two manager lookups at the
 * employee itself and opens a transaction, which endTransaction closes afterwards. A typical test
 * builds three FetchSets on one DataManager with the same criteria and sort, edits the first
 * entity of one of them, checks a one-record set against a CompositeMap of expected values, and
 * checks the last set against a fresh RecordQuery.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.commons.ds.collection.CompositeMap;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.DataModerator;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.sanitizer.DelugeDataSanitizer;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeLayerTestUtil;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Under JUnit's default per-method lifecycle each test gets a new instance, so the list fields,
 * ssUsers, msUsers and delugeTransactionUtil below belong to a single test run. The static
 * FormField and ZCForm handles are filled once by initialize and reused by every test in the
 * class.
 */
public class EntitySetUpdateConsistency1Test {

	/**
	 * Handles to the employee form's fields, built in initialize from the component ids exposed by
	 * DelugeCPATestApp.EmployeeForm. Tests pass getFormCompId() of a handle to Record.set,
	 * setValue, addValue and FormFieldSet, and pass the handle itself to FieldCriteria and
	 * SortField.
	 */
	private static FormField empRecordLinkIdField;
	private static FormField empIdField;
	private static FormField empNickNameField;
	/**
	 * The address line and city handles come from getAddressLine1() and getAddressCity() of the
	 * one empAddress field rather than from getId(). They therefore address two subfields of a
	 * single composite field, which updateCompositeFieldESConsistencyTest edits through the line-1
	 * subfield alone.
	 */
	private static FormField empAddressLine1Field;
	private static FormField empAddressCityField;
	private static FormField empNationalityField;
	private static FormField empWorkLocationField;
	private static FormField empPhoneNoField;
	private static FormField empEmailField;
	/**
	 * These three formula-field handles are the values the formula tests read back after changing
	 * the nick name, phone and email inputs. They differ in expected behaviour only for the new
	 * varchar one, whose expected value is cut to
	 * CPAConstants.MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD characters when the input is long.
	 */
	private static FormField empContactInfoOldMultilineFF;
	private static FormField empContactInfoNewMultilineFF;
	private static FormField empContactInfoNewVarcharFF;
	private static FormField empSalaryField;
	private static FormField empTaxPredictionField;
	private static FormField empExpertiseMSField;
	private static FormField empDeptSSLookupField;
	private static FormField empCertMSLookupField;
	private static FormField empPersonalDetailsInlineSubformField;
	/**
	 * This is the only handle taken from the inline subform's own ZCForm instead of from
	 * DelugeCPATestApp component ids. It is therefore resolved at the end of initialize, after
	 * empPersonalDetailsInlineSubform itself is known.
	 */
	private static FormField empPersonalDetailsInlineSubFormBloodGroupField;
	private static FormField empDesgBidirectionalLookupField;
	private static FormField empEmergencyContactSubFormField;
	private static FormField empCurrManagerSSSelfLookupField;
	private static FormField empPrevManagerMSSelfLookupField;
	private static FormField empCurrApproverSSUserField;
	private static FormField empPrevApproverMSUserField;

	/**
	 * Department field handles. deptEmpSSLookupField points from a department to an employee and
	 * is used only by updateFormulaCharFieldRelatedESConsistencyTest, which builds its own
	 * department with deptId 33 for that link.
	 */
	private static FormField deptRecordLinkIdField;
	private static FormField deptIdField;
	private static FormField deptNameField;
	private static FormField deptEmpSSLookupField;

	/**
	 * Certification field handles. certCourseCodeField drives the BETWEEN 1000..1010 criteria and
	 * the ascending sort that the multi-select lookup tests use to pick certification record IDs
	 * by list index.
	 */
	private static FormField certRecordLinkIdField;
	private static FormField certCourseCodeField;
	private static FormField certNameField;

	/**
	 * Designation field handles. desgEmpEmployeeIdField is read from the designation side in
	 * updateBidirectionalLookupFieldESConsistencyTest, to check that form's entity set after an
	 * employee's designation lookup changes.
	 */
	private static FormField desgRecordLinkIdField;
	private static FormField desgIdField;
	private static FormField desgNameField;
	private static FormField desgEmpEmployeeIdField;

	/**
	 * Emergency contact handles. Records of this form are the rows of the employee's emergency
	 * contact subform, created one per employee in initializeData.
	 */
	private static FormField emergencyContactRecordLinkId;
	private static FormField emerContactNameField;
	private static FormField emerContactphoneNumberField;

	/**
	 * Form metadata loaded in initialize through CPAImplUtil.MMB. Their getFormId() values feed
	 * record stores, deletes, fetch sets and record queries; empPersonalDetailsInlineSubform is
	 * the referenced form of the employee's inline subform field.
	 */
	private static ZCForm empForm;
	private static ZCForm empPersonalDetailsInlineSubform;
	private static ZCForm deptForm;
	private static ZCForm certForm;
	private static ZCForm desgForm;
	private static ZCForm emerForm;

	/**
	 * By character count the three nick names are 164, 170 and 186 characters long. After a dash,
	 * the 13-character phone number, another dash and the 70-character email are appended, the
	 * expected formula values come to 249, 255 and 271 characters, matching the LT, ET and GT
	 * labels.
	 */
	private static final String EMP_NICK_NAME_RESULTING_IN_LT_255_CHAR = "Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew Edward Theophilus Montague - Jones Edward the Last Constantinople Alexander Maximilian Ferdinand";
	
	private static final String EMP_NICK_NAME_RESULTING_IN_ET_255_CHAR = "Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew Theophilus - Jones Edward the Last Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew";
	
	private static final String EMP_NICK_NAME_RESULTING_IN_GT_255_CHAR = "Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew Edward Theophilus Montague - Jones Edward the Last Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew";
	
	/**
	 * Phone and email written by the formula tests. With the two dash separators they add 85
	 * characters to any nick name, which is what pushes the three expected values to their target
	 * lengths.
	 */
	private static final String EMP_PHONE_NUMBER = "+919876543210";
	
	private static final String EMP_EMAIL = "constantinople.alexander.maximilian.ferdinand.jones.edward@example.com";
	
	/**
	 * The expected formula values join the nick name, phone and email with single dashes. The
	 * tests thus require the formula fields to produce exactly this concatenation from those three
	 * inputs.
	 */
	private static final String NON_TRUNCATED_FF_VALUE_LT_255_CHAR = EMP_NICK_NAME_RESULTING_IN_LT_255_CHAR + "-" + EMP_PHONE_NUMBER + "-" + EMP_EMAIL;
	
	private static final String NON_TRUNCATED_FF_VALUE_ET_255_CHAR = EMP_NICK_NAME_RESULTING_IN_ET_255_CHAR + "-" + EMP_PHONE_NUMBER + "-" + EMP_EMAIL;
	
	private static final String NON_TRUNCATED_FF_VALUE_GT_255_CHAR = EMP_NICK_NAME_RESULTING_IN_GT_255_CHAR + "-" + EMP_PHONE_NUMBER + "-" + EMP_EMAIL;
	
	/**
	 * Expected value for the new varchar formula field when the input is long: the first
	 * MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD characters of the 271-character value. If that
	 * constant ever exceeded 271, substring would throw StringIndexOutOfBoundsException during
	 * class initialization and every test here would fail.
	 */
	private static final String TRUNCATED_FF_VALUE_GT_255_CHAR = NON_TRUNCATED_FF_VALUE_GT_255_CHAR.substring(0, CPAConstants.MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD);

	/**
	 * The same list supplies both deptId and desgId, 101 to 110, one per loop index. That is why
	 * the department and designation criteria later use BETWEEN 100 and 120, which covers all ten
	 * records.
	 */
	List<Long> idsList = new ArrayList<>(Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L));
	List<String> departmentNamesList = new ArrayList<>(Arrays.asList("General", "Marketing", "Finance", "Operations",
	        "Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));

	/**
	 * Course codes 1001 to 1010, one per certification record. They fall inside the BETWEEN
	 * 1000..1010 criteria that the multi-select lookup tests use to list certification record IDs
	 * in ascending course-code order.
	 */
	List<Long> courseCodeList = new ArrayList<>(Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L, 1008L,
	        1009L, 1010L));
	List<String> certificationNamesList = new ArrayList<>(Arrays.asList("OCP", "PMP", "Cloudera",
	        "AWS solution Architect", "Google Certified Professional Cloud Architect", "ITIL Foundation",
	        "Citrix Certified Associate", "OCAJP", "Spring Professional Certification", "Project Management Professional"));

	/**
	 * Blood group per loop index, so employee i+1 gets bloodGroupList.get(i). "O+" and "B+" each
	 * appear twice, so the IN criterion built from this list has ten entries but only eight
	 * distinct values.
	 */
	List<String> bloodGroupList = new ArrayList<>(Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-",
	        "B+"));

	/**
	 * Designation names paired by index with idsList. For example, desgId 101 is "PAT", the
	 * designation every test sees on employee 1 before any change.
	 */
	List<String> designationNamesList = new ArrayList<>(Arrays.asList("PAT", "PA", "Associate", "Senior Associate",
	        "Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO"));

	Map<String, Long> ssUsers = null;
	Map<String, Long> msUsers = null;
	/**
	 * Three users. Index 0 is stored on every employee at setup, and indexes 1 and 2 are the
	 * values the user tests switch to or append.
	 */
	List<String> usersList = new ArrayList<>(
	        Arrays.asList("approver1@corp.com", "approver2@corp.com", "approver3@corp.com"));

	/**
	 * Per-instance transaction helper. initializeData begins the transaction after all setup
	 * writes, and endTransaction closes it after each test.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

	/**
	 * Runs once per class before any test. It only resolves handles and forms and writes no data,
	 * so initializeData, which relies on every static field below, must run after it.
	 */
	@BeforeAll
	public static void initialize() throws Exception {
		DelugeCPATestApp.EmployeeForm employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
		empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());
		DelugeCPATestApp.DepartmentForm departmentForm = DelugeCPATestApp.DepartmentForm.getInstance();
		deptRecordLinkIdField = FormField.getInstance(departmentForm.deptRecordLinkId.getId());
		deptIdField = FormField.getInstance(departmentForm.deptId.getId());
		deptNameField = FormField.getInstance(departmentForm.deptName.getId());
		deptEmpSSLookupField = FormField.getInstance(departmentForm.deptEmpSSLookup.getId());

		DelugeCPATestApp.CertificationsForm certificationsForm = DelugeCPATestApp.CertificationsForm.getInstance();
		certRecordLinkIdField = FormField.getInstance(certificationsForm.certRecordLinkId.getId());
		certCourseCodeField = FormField.getInstance(certificationsForm.certCourseCode.getId());
		certNameField = FormField.getInstance(certificationsForm.certName.getId());

		DelugeCPATestApp.DesignationForm designationForm = DelugeCPATestApp.DesignationForm.getInstance();
		desgRecordLinkIdField = FormField.getInstance(designationForm.desgRecordLinkId.getId());
		desgIdField = FormField.getInstance(designationForm.desgId.getId());
		desgNameField = FormField.getInstance(designationForm.desgName.getId());
		desgEmpEmployeeIdField = FormField.getInstance(designationForm.desgEmpEmployeeId.getId());

		empIdField = FormField.getInstance(employeeForm.empId.getId());
		empNickNameField = FormField.getInstance(employeeForm.empNickName.getId());
		empAddressLine1Field = FormField.getInstance(employeeForm.empAddress.getAddressLine1());
		empAddressCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
		empNationalityField = FormField.getInstance(employeeForm.empNationality.getId());
		empWorkLocationField = FormField.getInstance(employeeForm.empWorkLocation.getId());
		empPhoneNoField = FormField.getInstance(employeeForm.empPhoneNo.getId());
		empEmailField = FormField.getInstance(employeeForm.empEmail.getId());
		empContactInfoOldMultilineFF = FormField.getInstance(employeeForm.empContactInfoOldMultilineFF.getId());
		empContactInfoNewMultilineFF = FormField.getInstance(employeeForm.empContactInfoNewMultilineFF.getId());
		empContactInfoNewVarcharFF = FormField.getInstance(employeeForm.empContactInfoNewVarcharFF.getId());
		empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
		empTaxPredictionField = FormField.getInstance(employeeForm.empSavingsZiaPrediction.getId());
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

		DelugeCPATestApp.EmergencyContactForm emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
		emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
		emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
		emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());

		// Each form is looked up by the id from DelugeCPATestApp and cast to ZCForm; a different
		// metadata type would raise ClassCastException here.
		empForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		deptForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
		certForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
		desgForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
		emerForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
		// The inline subform has no DelugeCPATestApp form of its own, so its ZCForm is reached as
		// the referenced form of the employee form's field, found by link name. This needs empForm
		// to have been assigned on the line above.
		empPersonalDetailsInlineSubform = empForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName())
		        .getRefForm();
		// The blood group handle is built from the subform field's getFormComponentId(), read from
		// the subform's own metadata by link name, not from a getId() on the test app object.
		empPersonalDetailsInlineSubFormBloodGroupField = FormField.getInstance(empPersonalDetailsInlineSubform
		        .getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
	}

	/**
	 * Rebuilds the data before every test in three steps: delete all rows, persist ten employees
	 * with their linked records, then reload them and point each employee's manager lookups at the
	 * employee itself. The self-links need record IDs that exist only after the first persist,
	 * which is why two separate persists are made.
	 */
	@BeforeEach
	public void initializeData() throws Exception {
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);

		// delete existing records
		queryManager.delete(empForm.getFormId(),
		        new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null,
		                BasicFieldOperator.NOT_EQUAL));

		// Each delete uses a NOT_EQUAL criterion against null on the form's record ID field, the
		// same pattern as the employee delete above, to select the form's existing records.
		// Employees are removed first, before the departments, certifications, designations and
		// contacts they refer to.
		queryManager.delete(deptForm.getFormId(),
		        new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null,
		                BasicFieldOperator.NOT_EQUAL));

		queryManager.delete(certForm.getFormId(),
		        new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()), null,
		                BasicFieldOperator.NOT_EQUAL));

		queryManager.delete(desgForm.getFormId(),
		        new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()), null,
		                BasicFieldOperator.NOT_EQUAL));

		queryManager.delete(emerForm.getFormId(),
		        new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null,
		                BasicFieldOperator.NOT_EQUAL));

		// Collects all ten employee records so they are persisted in the single persistRecordSet
		// call after the loop.
		RecordSet wr = RecordSet.getInstance(empForm.getFormId());

		// For loop index i, employee i+1 gets nick "Person" plus i+1, department and designation
		// id 101+i, course code 1001+i and bloodGroupList.get(i). For example, i=2 gives empId 3,
		// "Person3", department 103 "Finance", designation 103 "Associate", course 1003 "Cloudera"
		// and blood group "AB+".
		for (int i = 0; i < 10; i++) {

			// The related department, certification and designation records are not added to any
			// RecordSet of their own here. They are passed to the employee record as Record values
			// of its lookup fields.
			Record deptRelRecord = Record.getInstance(new FormRecordStore(deptForm.getFormId()));
			deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
			deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
			// fillRecordStatus is applied to each new record of an ordinary form. The inline
			// subform row further down instead gets its Record_Status component set directly to
			// 0L.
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
			// Status is filled before the field values. Every employee shares nationality, work
			// location and phone, so the tests tell employees apart by empId, nick name and email.
			DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord, empForm);
			baseEmpRecord.set(empIdField.getFormCompId(), i + 1L);
			baseEmpRecord.set(empNickNameField.getFormCompId(), "Person" + (i + 1));
			baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 " + (i + 1));
			baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City " + (i + 1));
			baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
			baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
			baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
			baseEmpRecord.set(empEmailField.getFormCompId(), "Email" + (i + 1) + "@abc.com");
			// Salary falls by 1000 per employee: 25000 for empId 1 down to 16000 for empId 10. The
			// long is wrapped in BigDecimal before being stored.
			long salary = 25000 - (1000 * i);
			baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
			// Every employee starts with the single expertise "JAVA", which is why the add tests
			// expect "JAVA" first in the resulting list.
			baseEmpRecord.set(empExpertiseMSField.getFormCompId(), List.of("JAVA"));
			baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
			// The certification lookup holds a list with one record, so employee 1 starts linked
			// only to course 1001 "OCP". The lookup add and replace tests build on that.
			baseEmpRecord.set(empCertMSLookupField.getFormCompId(), List.of(certRelRecord));
			baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);

			// The user details are fetched again on every iteration with the same arguments,
			// overwriting the field each time. Each map is requested for its own approver field
			// id, so the single-select and multi-select approvers are resolved separately.
			ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(),
			        usersList);
			baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(usersList.get(0)));

			msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(),
			        usersList);
			// Both approver fields start with the first user: the single-select one as a plain id,
			// the multi-select one as a one-element list.
			baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), List.of(msUsers.get(usersList.get(0))));

			// empEmergencyContactSubFormField

			Record subFormRelRecord = Record.getInstance(new FormRecordStore(emerForm.getFormId()));
			// Contact names run Contact1 to Contact10 with one shared phone number. The LIKE
			// "Contact*" criterion in updateSubformFieldESConsistencyTest matches all ten.
			subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i + 1));
			subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");
			DelugeLayerTestUtil.fillRecordStatus(subFormRelRecord, emerForm);

			baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), List.of(subFormRelRecord));

			Record inlineSubFormRelRecord = Record
			        .getInstance(new FormRecordStore(empPersonalDetailsInlineSubform.getFormId()));
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(),
			        bloodGroupList.get(i));
			// The Record_Status component is found by label name on the subform's metadata and set
			// to 0L directly, in place of the fillRecordStatus call used for the other forms.
			inlineSubFormRelRecord.set(
			        empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(),
			        0L);
			// The inline subform value is a list holding one row, so each employee starts with
			// exactly one personal-details row.
			baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), List.of(inlineSubFormRelRecord));

			wr.addRecord(baseEmpRecord);
		}

		// This first persist gives the employees record IDs, which the self-lookup step below
		// needs to read back.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);

		// BETWEEN 1 and 10 covers all ten empIds. Only empId and the two manager lookups are
		// fetched, since those are the only fields this step changes.
		FieldCriteria fieldCriteriaInit = new FieldCriteria(empIdField, new Long[] { 1L, 10L }, BasicFieldOperator.BETWEEN);

		List<FormFieldSet> managerFormFieldSets = new ArrayList<>();
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] { empCurrManagerSSSelfLookupField.getFormCompId() }));
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] { empPrevManagerMSSelfLookupField.getFormCompId() }));

		RecordSet wrsInit = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), managerFormFieldSets, fieldCriteriaInit,
		        null, Range.getInstance(1, 10));

		// Records arrive wrapped in Optional, and absent entries are skipped without error.
		Iterator<Optional<Record>> initRecIditerator = wrsInit.getRecords();
		while (initRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = initRecIditerator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				// The record's own ID, read by the "ID" label, becomes the value of both manager
				// lookups. Every employee therefore manages itself, so the related-entity tests on
				// these lookups edit the very employee they started from.
				Long empRecordLinkId = (Long) record.getValue(empForm.getFormComponentByLabelName("ID").getFormComponentId());

				record.set(empCurrManagerSSSelfLookupField.getFormCompId(), empRecordLinkId);
				record.set(empPrevManagerMSSelfLookupField.getFormCompId(), List.of(empRecordLinkId));

				// updateRecord registers the change in wrsInit; the changes reach the store only
				// through the persistRecordSet call after the loop.
				wrsInit.updateRecord(record);
			}
		}

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrsInit);

		// The transaction starts only after both persists, so the setup writes happen before
		// beginTransaction and only the test's own changes fall after it.
		delugeTransactionUtil.beginTransaction();
	}

	/**
	 * Runs after every test, whether it passed or failed, closing the transaction begun at the end
	 * of initializeData.
	 */
	@AfterEach
	public void endTransaction() throws Exception {
		delugeTransactionUtil.endTransaction();
	}

	/**
	 * Changes employee 1's nick name to "Employee1". The checks confirm that a one-record set and
	 * a two-record set opened before the change both report the new name.
	 */
	@Test
	public void updateBasicFieldESConsistencyTest() throws Exception {

		String newValue = "Employee1";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(empNickNameField.getFormCompId()), newValue);
		// The DataManager is the outer resource, so it is closed only after every entity set and
		// entity opened from it.
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 2L, 3L, 4L, 5L, 6L },
			        BasicFieldOperator.IN);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empNickNameField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			// All three fetch sets share criteria and ascending empId sort, and all are built
			// before any edit. Sizes 2, 1 and 2 give an update set, a set holding only empId 1 for
			// the expected-value check, and a set matching the Range(1, 2) query below.
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 2);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 2);

			// The three entity sets are opened together and closed in reverse order after both
			// checks.
			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet es = manager.getEntitySet(fs, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				// Only the first entity, empId 1 under the ascending sort, is edited. If the set
				// is empty nothing changes and the expected value for key 1 has nothing to match.
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						// The entity is closed before the comparisons run, so the checks see the
						// state left after close rather than an entity still open for editing.
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empNickNameField.getFormCompId(), newValue);
						}
					}
				}

				// The expected map is keyed by empId values: the entity whose empId is 1 must now
				// carry "Employee1" in the nick name field.
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				// The query repeats the field sets, criteria and sort of fs with Range(1, 2), so
				// es is compared with a fresh read of the same two rows.
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 2));
				DelugeLayerTestUtil.compareEntitySetForConsistency(es, recordQuery);
				// The flag is set last and is reached only if both comparisons returned without
				// throwing.
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Shared body of the five formula tests. It writes a given nick name plus the fixed phone and
	 * email to employee 1, then expects formulaField to hold expectedFormulaFieldValue. The caller
	 * picks the formula field and the nick name that puts the result below, at or above the
	 * varchar limit.
	 */
	private void updateFormulaCharFieldESConsistencyTest(FormField formulaField, String empNickName, String expectedFormulaFieldValue)
	        throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		// Only the formula field is in the expected map; the three inputs written below are not
		// checked on their own here.
		expectedValues.put(1L, formulaField, expectedFormulaFieldValue);
		try (DataManager dataManager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 2L, 3L, 4L, 5L, 6L },
			        BasicFieldOperator.IN);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// Both the three inputs and the formula field are fetched, so the consistency check
			// below also covers the recomputed formula value.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empNickNameField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empPhoneNoField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empEmailField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { formulaField.getFormCompId() }));

			// The IN list names six empIds, so sizes 6 and Range(1, 6) take in every matching
			// employee, while the compare set again holds only empId 1.
			FetchSet fsToUpdate = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 6);
			FetchSet fsToCompare = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 6);

			try (DelugeEntitySet esToUpdate = dataManager.getEntitySet(fsToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = dataManager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet es = dataManager.getEntitySet(fs, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							// All three inputs are replaced, overwriting employee 1's setup
							// values. The formula result then depends only on the caller's nick
							// name and the two constants.
							employeeEntityToUpdate.setValue(empNickNameField.getFormCompId(), empNickName);
							employeeEntityToUpdate.setValue(empPhoneNoField.getFormCompId(), EMP_PHONE_NUMBER);
							employeeEntityToUpdate.setValue(empEmailField.getFormCompId(), EMP_EMAIL);
						}
					}
				}

				// For example, when called with EMP_NICK_NAME_RESULTING_IN_LT_255_CHAR, empId 1's
				// formula field must hold the 249-character NON_TRUNCATED_FF_VALUE_LT_255_CHAR.
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 6));
				DelugeLayerTestUtil.compareEntitySetForConsistency(es, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}
	
	@Test
	public void updateOldMultilineFFESConsistencyTest() throws Exception {
		// Old multiline formula field with the 271-character input: the full value is expected,
		// with no cut.
		updateFormulaCharFieldESConsistencyTest(empContactInfoOldMultilineFF,
				EMP_NICK_NAME_RESULTING_IN_GT_255_CHAR,
				NON_TRUNCATED_FF_VALUE_GT_255_CHAR);
	}
	
	@Test
	public void updateNewMultilineFFESConsistencyTest() throws Exception {
		// New multiline formula field with the 271-character input: the full value is expected, as
		// for the old multiline field.
		updateFormulaCharFieldESConsistencyTest(empContactInfoNewMultilineFF,
				EMP_NICK_NAME_RESULTING_IN_GT_255_CHAR,
				NON_TRUNCATED_FF_VALUE_GT_255_CHAR);
	}
	
	@Test
	public void updateNewVarcharFFLT255CharESConsistencyTest() throws Exception {
		// New varchar formula field with the 249-character input: the value is expected unchanged.
		updateFormulaCharFieldESConsistencyTest(empContactInfoNewVarcharFF,
				EMP_NICK_NAME_RESULTING_IN_LT_255_CHAR,
				NON_TRUNCATED_FF_VALUE_LT_255_CHAR);
	}
	
	@Test
	public void updateNewVarcharFFET255CharESConsistencyTest() throws Exception {
		// New varchar formula field with the 255-character input: the value is expected unchanged.
		updateFormulaCharFieldESConsistencyTest(empContactInfoNewVarcharFF,
				EMP_NICK_NAME_RESULTING_IN_ET_255_CHAR,
				NON_TRUNCATED_FF_VALUE_ET_255_CHAR);
	}
	
	@Test
	public void updateNewVarcharFFGT255CharESConsistencyTest() throws Exception {
		// New varchar formula field with the 271-character input: only the first
		// MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD characters are expected, as held in
		// TRUNCATED_FF_VALUE_GT_255_CHAR.
		updateFormulaCharFieldESConsistencyTest(empContactInfoNewVarcharFF,
				EMP_NICK_NAME_RESULTING_IN_GT_255_CHAR,
				TRUNCATED_FF_VALUE_GT_255_CHAR);
	}

	/**
	 * Same check as the direct formula helper, but the employee is reached from a department
	 * through deptEmpSSLookupField. The nick name is changed on the related entity, and the
	 * department's view of the formula field is then compared.
	 */
	private void updateFormulaCharFieldRelatedESConsistencyTest(FormField formulaField, String empNickName, String expectedFormulaFieldValue)
	        throws Exception {

		// Builds a fresh employee, empId 11 outside the setup's 1 to 10, already carrying
		// EMP_PHONE_NUMBER and EMP_EMAIL. It is linked from a new department with deptId 33. Only
		// the department record is added to the RecordSet that is persisted.
		RecordStore deptFormRecordStore = new FormRecordStore(deptForm.getFormId());
		RecordSet recordSet = RecordSet.getInstance(deptFormRecordStore);
		Record empRecord = Record.getInstance(new FormRecordStore(empForm.getFormId()));
		empRecord.set(empIdField.getFormCompId(), 11L);
		empRecord.set(empNickNameField.getFormCompId(), "Name");
		empRecord.set(empPhoneNoField.getFormCompId(), EMP_PHONE_NUMBER);
		empRecord.set(empEmailField.getFormCompId(), EMP_EMAIL);
		DelugeLayerTestUtil.fillRecordStatus(empRecord, empForm);
		Record deptRecord = Record.getInstance(deptFormRecordStore);
		// This set call passes the FormField handle itself rather than its getFormCompId(), unlike
		// the loop in initializeData.
		deptRecord.set(deptEmpSSLookupField, empRecord);
		deptRecord.set(deptIdField, 33L);
		DelugeLayerTestUtil.fillRecordStatus(deptRecord, deptForm);
		recordSet.addRecord(deptRecord);
		// Persisted before the DataManager is created, so the fetch sets below can find department
		// 33.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		// The expected value is keyed by deptId 33, under a FormField built from the one-step path
		// through deptEmpSSLookupField to the formula field.
		expectedValues.put(33L,
		        FormField.getInstance(RelationshipPath.getInstance(new Long[] { deptEmpSSLookupField.getFormCompId() }),
		                formulaField.getFormCompId()),
		        expectedFormulaFieldValue);

		try (DataManager dataManager = new DataManager();) {
			// EQUAL 33 matches only the department created above. Sizes 1 and Range(1, 1) fit that
			// single row, and all three fetch sets are identical.
			FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, 33L, BasicFieldOperator.EQUAL);
			SortField[] sortFieldsDept = { SortField.getInstance(deptIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { deptIdField.getFormCompId() }));
			// Every employee field is fetched through the same one-step path, so the department
			// entities carry the linked employee's inputs and formula result.
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { deptEmpSSLookupField.getFormCompId() }),
			        new Long[] { empNickNameField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { deptEmpSSLookupField.getFormCompId() }),
			        new Long[] { empPhoneNoField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { deptEmpSSLookupField.getFormCompId() }),
			        new Long[] { empEmailField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { deptEmpSSLookupField.getFormCompId() }),
			        new Long[] { formulaField.getFormCompId() }));

			FetchSet fsToUpdate = dataManager.getFetchSet(deptForm.getFormId(), fieldCriteriaDept, sortFieldsDept, 1);
			FetchSet fsToCompare = dataManager.getFetchSet(deptForm.getFormId(), fieldCriteriaDept, sortFieldsDept, 1);
			FetchSet fs = dataManager.getFetchSet(deptForm.getFormId(), fieldCriteriaDept, sortFieldsDept, 1);
			try (DelugeEntitySet esToUpdate = dataManager.getEntitySet(fsToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = dataManager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet es = dataManager.getEntitySet(fs, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						// The related employee entity is opened from the department entity in the
						// same try, and closed before it.
						try (DelugeEntity deptEntityToUpdate = optionalEntity.get();
						        DelugeEntity relEmpEntity = deptEntityToUpdate.getRelatedEntity(deptEmpSSLookupField.getFormCompId())) {
							// Only the nick name is written, because phone and email were stored
							// with the constant values when the employee was created above.
							relEmpEntity.setValue(empNickNameField.getFormCompId(), empNickName);
						}
					}
				}

				// Compared by deptId: department 33's path value for the formula field must equal
				// expectedFormulaFieldValue.
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, deptIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(deptForm.getFormId(),
				        formFieldSets, fieldCriteriaDept, sortFieldsDept, Range.getInstance(1, 1));
				DelugeLayerTestUtil.compareEntitySetForConsistency(es, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}
	
	@Test
	public void updateOldMultilineFFRelatedEntitySetTest() throws Exception {
		// Related-entity variant of the old multiline case: the full 271-character value is
		// expected through the department.
		updateFormulaCharFieldRelatedESConsistencyTest(empContactInfoOldMultilineFF,
				EMP_NICK_NAME_RESULTING_IN_GT_255_CHAR,
				NON_TRUNCATED_FF_VALUE_GT_255_CHAR);
	}
	
	@Test
	public void updateNewMultilineFFRelatedEntitySetTest() throws Exception {
		// Related-entity variant of the new multiline case: the full 271-character value is
		// expected.
		updateFormulaCharFieldRelatedESConsistencyTest(empContactInfoNewMultilineFF,
				EMP_NICK_NAME_RESULTING_IN_GT_255_CHAR,
				NON_TRUNCATED_FF_VALUE_GT_255_CHAR);
	}
	
	@Test
	public void updateNewVarcharFFLT255CharRelatedEntitySetTest() throws Exception {
		// Related-entity variant with the 249-character input on the new varchar field: the value
		// is expected unchanged.
		updateFormulaCharFieldRelatedESConsistencyTest(empContactInfoNewVarcharFF,
				EMP_NICK_NAME_RESULTING_IN_LT_255_CHAR,
				NON_TRUNCATED_FF_VALUE_LT_255_CHAR);
	}
	
	@Test
	public void updateNewVarcharFFET255CharRelatedEntitySetTest() throws Exception {
		// Related-entity variant with the 255-character input on the new varchar field: the value
		// is expected unchanged.
		updateFormulaCharFieldRelatedESConsistencyTest(empContactInfoNewVarcharFF,
				EMP_NICK_NAME_RESULTING_IN_ET_255_CHAR,
				NON_TRUNCATED_FF_VALUE_ET_255_CHAR);
	}
	
	@Test
	public void updateNewVarcharFFGT255CharRelatedEntitySetTest() throws Exception {
		// Related-entity variant with the 271-character input on the new varchar field: the cut
		// TRUNCATED_FF_VALUE_GT_255_CHAR is expected.
		updateFormulaCharFieldRelatedESConsistencyTest(empContactInfoNewVarcharFF,
				EMP_NICK_NAME_RESULTING_IN_GT_255_CHAR,
				TRUNCATED_FF_VALUE_GT_255_CHAR);
	}

	@Test
	public void updateCompositeFieldESConsistencyTest() throws Exception {
		String newValue = "AddressLine";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(empAddressLine1Field.getFormCompId()), newValue);
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 2L, 3L, 4L, 5L, 6L },
			        BasicFieldOperator.IN);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empAddressLine1Field.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			// Sizes 5 and Range(1, 5) cover the first five of the six IN-matched employees in
			// empId order.
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet es = manager.getEntitySet(fs, formFieldSets);) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empAddressLine1Field.getFormCompId(), newValue);
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
				DelugeLayerTestUtil.compareEntitySetForConsistency(es, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Updates salary while the same FormFieldSet also fetches empTaxPredictionField. The
	 * consistency check therefore covers both fields of that set after salary changes, though only
	 * salary is compared with an expected value.
	 */
	@Test
	public void updateZiaPredictionFieldESConsistencyTest() throws Exception {
		// The new salary is a Double, while initializeData stored salaries as BigDecimal. Employee
		// 1's salary goes from 25000 to 1234.56.
		Double newValue = 1234.56;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(empSalaryField.getFormCompId()), newValue);
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 2L, 3L, 4L, 5L, 6L },
			        BasicFieldOperator.IN);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(
			        FormFieldSet.getInstance(new Long[] { empSalaryField.getFormCompId(), empTaxPredictionField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 2);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 2);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet es = manager.getEntitySet(fs, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empSalaryField.getFormCompId(), newValue);
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 2));
				DelugeLayerTestUtil.compareEntitySetForConsistency(es, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Two update sets edit two different employees. Employee 1 gets a new name and phone; employee
	 * 3 gets a new name and salary. One compare set holding both is then checked against four
	 * expected values.
	 */
	@Test
	public void updateRecordsInMultipleFieldsESConsistencyTest() throws Exception {
		String firstNewName = "Employee1";
		String secondNewName = "Employee3";
		String newPhoneNumber = "0000000000";
		Double newSalary = 60000.00;

		// Two entries per key: empId 1 expects "Employee1" and the new phone, and empId 3 expects
		// "Employee3" and a salary of 60000.
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(empNickNameField.getFormCompId()), firstNewName);
		expectedValues.put(1L, FormField.getInstance(empPhoneNoField.getFormCompId()), newPhoneNumber);
		expectedValues.put(3L, FormField.getInstance(empNickNameField.getFormCompId()), secondNewName);
		expectedValues.put(3L, FormField.getInstance(empSalaryField.getFormCompId()), newSalary);

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empNickNameField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empWorkLocationField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empPhoneNoField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empSalaryField.getFormCompId() }));

			// The consistency set is built first and opened first, before either update set
			// exists.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

			FetchSet fsToUpdateFirst = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			// The compare set uses IN {1, 3} with size 2, so it holds exactly the two edited
			// employees.
			FieldCriteria fieldCriteriaToCompare = new FieldCriteria(empIdField, new Long[] { 1L, 3L },
			        BasicFieldOperator.IN);
			FetchSet fsToUpdateSecond = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaToCompare, sortFields, 2);

			try (DelugeEntitySet es = manager.getEntitySet(fs, formFieldSets);
			        DelugeEntitySet esToUpdateFirst = manager.getEntitySet(fsToUpdateFirst, formFieldSets);
			        DelugeEntitySet esToUpdateSecond = manager.getEntitySet(fsToUpdateSecond, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {

				// The first update set edits only its first entity, empId 1.
				Iterator<Optional<DelugeEntity>> iteratorToUpdateFirst = esToUpdateFirst.getEntities();
				if (iteratorToUpdateFirst.hasNext()) {
					Optional<DelugeEntity> optionalEntity1 = iteratorToUpdateFirst.next();
					if (optionalEntity1.isPresent()) {
						try (DelugeEntity employeeEntityToUpdateFirst = optionalEntity1.get()) {
							employeeEntityToUpdateFirst.setValue(empNickNameField.getFormCompId(), firstNewName);
							employeeEntityToUpdateFirst.setValue(empPhoneNoField.getFormCompId(), newPhoneNumber);
						}
					}
				}

				Iterator<Optional<DelugeEntity>> iteratorToUpdateSecond = esToUpdateSecond.getEntities();
				// The second update set is scanned in full, up to five entities. Only the one
				// whose nick name is still "Person3", namely empId 3, is changed. The null check
				// runs first so that equals is never called on a missing value.
				while (iteratorToUpdateSecond.hasNext()) {
					Optional<DelugeEntity> optionalEntity2 = iteratorToUpdateSecond.next();
					if (optionalEntity2.isPresent()) {
						try (DelugeEntity employeeEntityToUpdateSecond = optionalEntity2.get()) {
							if (employeeEntityToUpdateSecond.getValue(empNickNameField.getFormCompId()) != null) {
								if (employeeEntityToUpdateSecond.getValue(empNickNameField.getFormCompId()).equals("Person3")) {
									employeeEntityToUpdateSecond.setValue(empNickNameField.getFormCompId(), secondNewName);
									employeeEntityToUpdateSecond.setValue(empSalaryField.getFormCompId(), newSalary);
								}
							}
						}
					}
				}

				// Both updates are done and their entities closed before the compare set is
				// checked for all four values.
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
				DelugeLayerTestUtil.compareEntitySetForConsistency(es, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Replaces employee 1's expertise list ["JAVA"] with ["C", "Data Analytics"]. The set value is
	 * expected whole, not merged with the old list.
	 */
	@Test
	public void updateUserDefinedMSFieldESConsistencyTest() throws Exception {
		List<String> newExpertise = Arrays.asList("C", "Data Analytics");
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(empExpertiseMSField.getFormCompId()), newExpertise);
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empExpertiseMSField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			// Sizes 8 and Range(1, 8) cover empIds 1 to 8 in ascending order.
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 8);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 8);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet es = manager.getEntitySet(fs, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empExpertiseMSField.getFormCompId(), newExpertise);
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 8));
				DelugeLayerTestUtil.compareEntitySetForConsistency(es, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Points employee 1's department lookup at a different department record. The new value is a
	 * record ID found by fetching the department form, not a deptId.
	 */
	@Test
	public void updateSSLookupESConsistencyTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		try (DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			// BETWEEN 100 and 120 covers deptIds 101 to 110, so all ten departments are listed in
			// ascending deptId order.
			FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[] { 100L, 120L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsDept = { SortField.getInstance(deptIdField, true) };
			FetchSet fsDept = manager.getFetchSet(deptForm.getFormId(), fieldCriteriaDept, sortFieldsDept, 10);
			// The record IDs are copied into a new ArrayList before use.
			List<Long> fetchIds = fsDept.getRecordIds();
			List<Long> deptIdsList = new ArrayList<>(fetchIds);

			// Index 4 is the fifth entry, deptId 105 "Sales", if all ten departments come back in
			// sort order. Employee 1 moves from deptId 101 to that record.
			Long newValue = deptIdsList.get(4);
			expectedValues.put(1L, FormField.getInstance(empDeptSSLookupField.getFormCompId()), newValue);
			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets);) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empDeptSSLookupField.getFormCompId(), newValue);
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
				DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Edits the department reached from employee 1, changing its deptId from 101 to 111. Each
	 * employee has its own department record, so no other employee's path value should change.
	 */
	@Test
	public void updateSSLookupRelEntitySetConsistencyTest() throws Exception {
		Long newValue = 111L;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();

		// The expected value sits under a FormField for the path through empDeptSSLookupField to
		// deptIdField, keyed by empId 1.
		expectedValues.put(1L,
		        FormField.getInstance(RelationshipPath.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }),
		                deptIdField.getFormCompId()),
		        newValue);
		try (DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(
			        RelationshipPath.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }),
			        new Long[] { deptIdField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empRecordLinkIdField.getFormCompId() }));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets);) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						// The related department entity is opened from employee 1's entity and
						// closed before it, at the end of the try.
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get();
						        DelugeEntity relDeptEntity = employeeEntityToUpdate
						                .getRelatedEntity(empDeptSSLookupField.getFormCompId())) {
							relDeptEntity.setValue(deptIdField.getFormCompId(), newValue);
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
				DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Switches employee 1's single-select approver from the first user to the second.
	 */
	@Test
	public void updateSSUsersESConsistencyTest() throws Exception {
		// Read from the ssUsers map filled by initializeData on this same instance.
		Long newValue = ssUsers.get(usersList.get(1));
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(empCurrApproverSSUserField.getFormCompId()), newValue);
		try (DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empCurrApproverSSUserField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets);) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empCurrApproverSSUserField.getFormCompId(), newValue);
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
				DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Replaces employee 1's multi-select approvers [user 0] with [user 0, user 1]. The whole list
	 * is set, so the expected list equals the list written.
	 */
	@Test
	public void updateMSUsersESConsistencyTest() throws Exception {
		List<Long> usersToUpdate = Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)));
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(empPrevApproverMSUserField.getFormCompId()), usersToUpdate);
		try (DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empPrevApproverMSUserField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets);) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empPrevApproverMSUserField.getFormCompId(), usersToUpdate);
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
				DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Changes employee 1's current manager from itself to another employee, found by record ID
	 * from the update fetch set.
	 */
	@Test
	public void updateSSSelfLookupESConsistencyTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		try (DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empCurrManagerSSSelfLookupField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);

			// The IDs come from fsToUpdate before any entity set is opened over it. In ascending
			// empId order index 4 is employee 5, so employee 1 is made to report to employee 5.
			List<Long> fetchIds = fsToUpdate.getRecordIds();
			List<Long> empRecIdsList = new ArrayList<>(fetchIds);
			Long newValue = empRecIdsList.get(4);
			expectedValues.put(1L, FormField.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), newValue);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets);) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empCurrManagerSSSelfLookupField.getFormCompId(), newValue);
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
				DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * The current manager of each employee is the employee itself, set in initializeData. Editing
	 * the related entity's empId to 11 therefore renumbers the first employee, and its path value
	 * for empId must read 11 afterwards.
	 */
	@Test
	public void updateSSSelfLookupRelEntitySetConsistencyTest() throws Exception {
		Long newValue = 11L;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();

		try (DataManager manager = new DataManager()) {

			// BETWEEN 1 and 20 instead of 1 and 10 keeps the renumbered employee, now empId 11,
			// inside the criteria for the later query. Sizes 15 and Range(1, 15) exceed the ten
			// rows that exist.
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 20L },
			        BasicFieldOperator.BETWEEN);
			// Sorting by record ID means the first entity is the employee with the lowest record
			// ID, not necessarily empId 1. The expected key is therefore taken from that entity at
			// run time.
			SortField[] sortFieldsEmp = { SortField.getInstance(empRecordLinkIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(
			        RelationshipPath.getInstance(new Long[] { empCurrManagerSSSelfLookupField.getFormCompId() }),
			        new Long[] { empIdField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empRecordLinkIdField.getFormCompId() }));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 15);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 15);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets);) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get();
						        DelugeEntity relDeptEntity = employeeEntityToUpdate
						                .getRelatedEntity(empCurrManagerSSSelfLookupField.getFormCompId())) {
							relDeptEntity.setValue(empIdField.getFormCompId(), newValue);
							// Keyed by record ID, read from the entity, since the empId value is
							// the one being changed and could not serve as a stable key.
							expectedValues.put((Long) employeeEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId()),
							        FormField.getInstance(
							                RelationshipPath.getInstance(new Long[] { empCurrManagerSSSelfLookupField.getFormCompId() }),
							                empIdField.getFormCompId()),
							        newValue);
						}
					}
				}

				// The compare key is empRecordLinkIdField to match the record-ID keys written
				// above.
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 15));
				DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Changes employee 1's work location from the setup value "Chennai" to "Tenkasi" and checks
	 * the first five employees.
	 */
	@Test
	public void updateUserDefinedSSFieldESConsistencyTest() throws Exception {
		String newValue = "Tenkasi";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(empWorkLocationField.getFormCompId()), newValue);
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empWorkLocationField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet es = manager.getEntitySet(fs, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empWorkLocationField.getFormCompId(), newValue);
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
				DelugeLayerTestUtil.compareEntitySetForConsistency(es, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Replaces employee 1's certification list, one record for course 1001, with two other
	 * certification records picked by course-code order.
	 */
	@Test
	public void updateMSLookupFieldESConsistencyTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empCertMSLookupField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			// BETWEEN 1000 and 1010 covers course codes 1001 to 1010, sorted ascending.
			FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[] { 1000L, 1010L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsCert = { SortField.getInstance(certCourseCodeField, true) };
			FetchSet fsCert = manager.getFetchSet(certForm.getFormId(), fieldCriteriaCert, sortFieldsCert, 10);
			List<Long> fetchIds = fsCert.getRecordIds();
			List<Long> certIdsList = new ArrayList<>(fetchIds);
			List<Long> certifications = new ArrayList<>();
			// Indexes 3 and 4 are courses 1004 and 1005, so the new list holds their two record
			// IDs in that order.
			certifications.add(certIdsList.get(3));
			certifications.add(certIdsList.get(4));
			expectedValues.put(1L, FormField.getInstance(empCertMSLookupField.getFormCompId()), certifications);

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);

			try (DelugeEntitySet esEmpToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esEmpToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empCertMSLookupField.getFormCompId(), certifications);
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
				DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Renames the certification reached from employee 1's multi-select lookup. Employee 1 links
	 * only course 1001 "OCP", so that is the record renamed to "Oracle Certified Expert".
	 */
	@Test
	public void updateMSLookupRelEntitySetConsistencyTest() throws Exception {
		String newValue = "Oracle Certified Expert";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();

		// The expected path value is a single string, matching the one linked certification.
		expectedValues.put(1L,
		        FormField.getInstance(RelationshipPath.getInstance(new Long[] { empCertMSLookupField.getFormCompId() }),
		                certNameField.getFormCompId()),
		        newValue);
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(
			        RelationshipPath.getInstance(new Long[] { empCertMSLookupField.getFormCompId() }),
			        new Long[] { certNameField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets);) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get();
						        DelugeEntity relDeptEntity = employeeEntityToUpdate
						                .getRelatedEntity(empCertMSLookupField.getFormCompId())) {
							relDeptEntity.setValue(certNameField.getFormCompId(), newValue);
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
				DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Replaces employee 1's previous-manager list, which holds only itself, with the record IDs of
	 * two other employees.
	 */
	@Test
	public void updateMSSelfLookupFieldESConsistencyTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empPrevManagerMSSelfLookupField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);

			List<Long> fetchIds = fsEmpToUpdate.getRecordIds();
			List<Long> empRecIdsList = new ArrayList<>(fetchIds);
			List<Long> prevManager = new ArrayList<>();
			// Indexes 3 and 4 of the ascending-empId list are employees 4 and 5.
			prevManager.add(empRecIdsList.get(3));
			prevManager.add(empRecIdsList.get(4));
			expectedValues.put(1L, FormField.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()), prevManager);

			try (DelugeEntitySet esEmpToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets);) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esEmpToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empPrevManagerMSSelfLookupField.getFormCompId(), prevManager);
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
				DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Multi-select version of the self-lookup renumbering. Each employee's previous-manager list
	 * is [itself], so setting the related entity's empId to 11 renumbers the edited employee.
	 */
	@Test
	public void updateMSSelfLookupRelEntitySetConsistencyTest() throws Exception {
		Long newValue = 11L;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();

		try (DataManager manager = new DataManager()) {
			// As in the single-select case, BETWEEN 1 and 20 keeps the renumbered employee, empId
			// 11, inside the criteria.
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 20L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = { SortField.getInstance(empRecordLinkIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(
			        RelationshipPath.getInstance(new Long[] { empPrevManagerMSSelfLookupField.getFormCompId() }),
			        new Long[] { empIdField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empRecordLinkIdField.getFormCompId() }));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 15);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 15);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets);) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get();
						        DelugeEntity relDeptEntity = employeeEntityToUpdate
						                .getRelatedEntity(empPrevManagerMSSelfLookupField.getFormCompId())) {

							// The expected entry is recorded before setValue, keyed by the
							// entity's record ID, which the empId change does not touch.
							expectedValues.put((Long) employeeEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId()),
							        FormField.getInstance(
							                RelationshipPath.getInstance(new Long[] { empPrevManagerMSSelfLookupField.getFormCompId() }),
							                empIdField.getFormCompId()),
							        newValue);
							relDeptEntity.setValue(empIdField.getFormCompId(), newValue);
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 15));
				DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Replaces employee 1's single inline subform row with a row taken from the subform's own
	 * records.
	 */
	@Test
	public void updateInlineSubformESConsistencyTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empPersonalDetailsInlineSubformField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			// bloodGroupList.toArray() gives an Object[] of all ten values, so every inline
			// subform row created in setup matches this IN criterion.
			FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField,
			        bloodGroupList.toArray(), BasicFieldOperator.IN);
			SortField[] inlineSubformSortFields = {
			        SortField.getInstance(empPersonalDetailsInlineSubFormBloodGroupField, true) };
			FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria,
			        inlineSubformSortFields, 10);
			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<>(fetchIds);
			List<Long> personalDetails = new ArrayList<>();
			// The row at index 3 of the blood-group-sorted list becomes employee 1's only
			// personal-details row.
			personalDetails.add(subFormIdsList.get(3));
			expectedValues.put(1L, FormField.getInstance(empPersonalDetailsInlineSubformField.getFormCompId()),
			        personalDetails);
			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			try (DelugeEntitySet esEmpToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets);) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esEmpToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empPersonalDetailsInlineSubformField.getFormCompId(),
							        personalDetails);
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
				DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Changes the blood group on employee 1's inline subform row, from its setup value "O+" to
	 * "Rb+".
	 */
	@Test
	public void updateInlineSubformRelESConsistencyTest() throws Exception {
		// "Rb+" is not among the values in bloodGroupList, and this DataManager is built with a
		// DataModerator carrying SelectionFieldOption.ALLOW_OTHER_OPTION.
		String newValue = "Rb+";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();

		expectedValues.put(1L,
		        FormField.getInstance(
		                RelationshipPath.getInstance(new Long[] { empPersonalDetailsInlineSubformField.getFormCompId() }),
		                empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId()),
		        newValue);

		try (DataManager manager = new DataManager(new DataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(),
		        new PersistenceOption[] { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION }))) {
			// Uses the 1 to 20 range and sizes of 15 like the other related-entity tests, although
			// only empIds 1 to 10 exist.
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 20L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(
			        RelationshipPath.getInstance(new Long[] { empPersonalDetailsInlineSubformField.getFormCompId() }),
			        new Long[] { empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 15);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 15);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets);) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get();
						        DelugeEntity relDeptEntity = employeeEntityToUpdate
						                .getRelatedEntity(empPersonalDetailsInlineSubformField.getFormCompId())) {
							relDeptEntity.setValue(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), newValue);
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 15));
				DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Moves employee 1's designation from desgId 101 to another designation record. It then checks
	 * the employee entity sets, and also a designation entity set that reads the reverse field
	 * desgEmpEmployeeIdField.
	 */
	@Test
	public void updateBidirectionalLookupFieldESConsistencyTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empDesgBidirectionalLookupField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			// BETWEEN 100 and 120 covers desgIds 101 to 110 in ascending order.
			FieldCriteria fieldCriteriaDesg = new FieldCriteria(desgIdField, new Long[] { 100L, 120L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsDesg = { SortField.getInstance(desgIdField, true) };

			List<FormFieldSet> formFieldSetsDesg = new ArrayList<>();
			formFieldSetsDesg.add(FormFieldSet.getInstance(new Long[] { desgEmpEmployeeIdField.getFormCompId() }));

			FetchSet fsDesg = manager.getFetchSet(desgForm.getFormId(), fieldCriteriaDesg, sortFieldsDesg, 10);
			List<Long> fetchIds = fsDesg.getRecordIds();
			List<Long> desgIdsList = new ArrayList<>(fetchIds);
			// Index 4 is desgId 105 "Manager" when all ten designations are returned in sort
			// order.
			Long newValue = desgIdsList.get(4);
			expectedValues.put(1L, FormField.getInstance(empDesgBidirectionalLookupField.getFormCompId()), newValue);

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			// Sizes 5 on the designation side cover desgIds 101 to 105, which include both
			// employee 1's old designation and its new one.
			FetchSet fsDesgUpdated = manager.getFetchSet(desgForm.getFormId(), fieldCriteriaDesg, sortFieldsDesg, 5);

			try (DelugeEntitySet esEmpToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets);
			        DelugeEntitySet esDesgUpdated = manager.getEntitySet(fsDesgUpdated, formFieldSetsDesg);) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esEmpToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empDesgBidirectionalLookupField.getFormCompId(), newValue);
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
				DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery);

				RecordQuery desgRecordQuery = DelugeLayerTestUtil.getRecordQuery(desgForm.getFormId(),
				        formFieldSetsDesg, fieldCriteriaDesg, sortFieldsDesg, Range.getInstance(1, 5));
				// A second consistency check on the designation form, run after the employee-side
				// checks have passed.
				DelugeLayerTestUtil.compareEntitySetForConsistency(esDesgUpdated, desgRecordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Renames the designation reached from employee 1, changing desgId 101 from "PAT" to "Admin".
	 * Each employee links its own designation record.
	 */
	@Test
	public void updateBidirectionalLookupRelEntitySetConsistencyTest() throws Exception {
		String newValue = "Admin";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();

		expectedValues.put(1L,
		        FormField.getInstance(
		                RelationshipPath.getInstance(new Long[] { empDesgBidirectionalLookupField.getFormCompId() }),
		                desgNameField.getFormCompId()),
		        newValue);
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(
			        RelationshipPath.getInstance(new Long[] { empDesgBidirectionalLookupField.getFormCompId() }),
			        new Long[] { desgNameField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets);) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get();
						        DelugeEntity relDeptEntity = employeeEntityToUpdate
						                .getRelatedEntity(empDesgBidirectionalLookupField.getFormCompId())) {
							relDeptEntity.setValue(desgNameField.getFormCompId(), newValue);
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
				DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Replaces employee 1's emergency contact rows with a single contact record fetched from the
	 * contact form.
	 */
	@Test
	public void updateSubformFieldESConsistencyTest() throws Exception {
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empEmergencyContactSubFormField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			// LIKE "Contact*" matches all ten setup contacts. No sort is given, so the order of
			// the fetched IDs is whatever the store returns.
			FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField, "Contact*",
			        BasicFieldOperator.LIKE);
			SortField[] subformSortFields = null;
			FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<>(fetchIds);
			List<Long> personalDetails = new ArrayList<>();
			// The fourth fetched contact becomes employee 1's only row. The list reuses the name
			// personalDetails, though here it holds emergency contact IDs.
			personalDetails.add(subFormIdsList.get(3));
			expectedValues.put(1L, FormField.getInstance(empEmergencyContactSubFormField.getFormCompId()),
			        personalDetails);

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			try (DelugeEntitySet esEmpToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets);) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esEmpToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empEmergencyContactSubFormField.getFormCompId(), personalDetails);
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));

				DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Renames employee 1's only emergency contact from "Contact1" to "Contact11".
	 */
	@Test
	public void updateSubformRelEntitySetConsistencyTest() throws Exception {
		String newValue = "Contact11";
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();

		expectedValues.put(1L,
		        FormField.getInstance(RelationshipPath.getInstance(new Long[] { empEmergencyContactSubFormField.getFormCompId() }),
		                emerContactNameField.getFormCompId()),
		        newValue);
		try (DataManager manager = new DataManager()) {
			// Same 1 to 20 range and sizes of 15 as the other related-entity tests.
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 20L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(
			        RelationshipPath.getInstance(new Long[] { empEmergencyContactSubFormField.getFormCompId() }),
			        new Long[] { emerContactNameField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 15);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 15);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets);) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get();
						        DelugeEntity relDeptEntity = employeeEntityToUpdate
						                .getRelatedEntity(empEmergencyContactSubFormField.getFormCompId())) {
							relDeptEntity.setValue(emerContactNameField.getFormCompId(), newValue);
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 15));
				DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * addValue appends to the multi-select field rather than replacing it: ["JAVA"] plus "Data
	 * Analytics" must give ["JAVA", "Data Analytics"], in that order.
	 */
	@Test
	public void addValueToMSFieldESConsistencyTest() throws Exception {
		String newValue = "Data Analytics";
		List<Object> expectedExpertise = Arrays.asList("JAVA", newValue);
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(empExpertiseMSField.getFormCompId()), expectedExpertise);
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empNickNameField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empExpertiseMSField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

			try (DelugeEntitySet esEmpToAdd = manager.getEntitySet(fsToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet esEmp = manager.getEntitySet(fs, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esEmpToAdd.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToAdd = optionalEntity.get()) {
							employeeEntityToAdd.addValue(empExpertiseMSField.getFormCompId(), newValue);
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
				DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * addValues appends a list, so ["JAVA"] plus ["Data Analytics", "Python"] must give all three
	 * in order. This DataManager carries ALLOW_OTHER_OPTION, unlike the single addValue test.
	 */
	@Test
	public void addValuesMSFieldESConsistencyTest() throws Exception {
		List<Object> expertise = Arrays.asList("Data Analytics", "Python");
		List<Object> expectedExpertise = Arrays.asList("JAVA", "Data Analytics", "Python");
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(empExpertiseMSField.getFormCompId()), expectedExpertise);
		try (DataManager manager = new DataManager(new DataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(),
		        new PersistenceOption[] { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION }))) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empNickNameField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empExpertiseMSField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);

			try (DelugeEntitySet esEmpToAdd = manager.getEntitySet(fsToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet esEmp = manager.getEntitySet(fs, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToAdd = esEmpToAdd.getEntities();
				if (iteratorToAdd.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToAdd.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToAdd = optionalEntity.get()) {
							employeeEntityToAdd.addValues(empExpertiseMSField.getFormCompId(), expertise);
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
				DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Appends one certification record to employee 1's existing certification list.
	 */
	@Test
	public void addValueToMSLookupFieldESConsistencyTest() throws Exception {

		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		try (DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empCertMSLookupField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[] { 1000L, 1010L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsCert = { SortField.getInstance(certCourseCodeField, true) };
			FetchSet fsCert = manager.getFetchSet(certForm.getFormId(), fieldCriteriaCert, sortFieldsCert, 10);
			List<Long> fetchIds = fsCert.getRecordIds();
			List<Long> certIdsList = new ArrayList<>(fetchIds);
			// Index 3 in ascending course-code order is course 1004.
			Long newValue = certIdsList.get(3);

			FetchSet fsEmpToAdd = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);

			try (DelugeEntitySet esEmpToAdd = manager.getEntitySet(fsEmpToAdd, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets);) {

				Iterator<Optional<DelugeEntity>> iteratorToAdd = esEmpToAdd.getEntities();
				if (iteratorToAdd.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToAdd.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToAdd = optionalEntity.get()) {
							// The expected list is built from the entity's current value before
							// the add, then extended with the new ID. For example, the record ID
							// for course 1001 followed by the one for course 1004.
							List<Long> expectedCertIds = new ArrayList<>();
							expectedCertIds.addAll(
							        (List<Long>) employeeEntityToAdd.getValue(empCertMSLookupField.getFormCompId()));
							expectedCertIds.add(newValue);
							expectedValues.put(1L, FormField.getInstance(empCertMSLookupField.getFormCompId()),
							        expectedCertIds);
							employeeEntityToAdd.addValue(empCertMSLookupField.getFormCompId(), newValue);
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
				DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Appends two certification records, courses 1004 and 1005, to employee 1's list. The entity
	 * sets fetch the certification name through the lookup path together with empId.
	 */
	@Test
	public void addValuesToMSLookupFieldESConsistencyTest() throws Exception {

		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		try (DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(
			        RelationshipPath.getInstance(new Long[] { empCertMSLookupField.getFormCompId() }),
			        new Long[] { certNameField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[] { 1000L, 1010L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsCert = { SortField.getInstance(certCourseCodeField, true) };
			FetchSet fsCert = manager.getFetchSet(certForm.getFormId(), fieldCriteriaCert, sortFieldsCert, 10);
			List<Long> fetchIds = fsCert.getRecordIds();
			List<Long> certIdsList = new ArrayList<>(fetchIds);
			List<Object> certIds = new ArrayList<>();
			certIds.add(certIdsList.get(3));
			certIds.add(certIdsList.get(4));

			FetchSet fsEmpToAdd = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);

			try (DelugeEntitySet esEmpToAdd = manager.getEntitySet(fsEmpToAdd, formFieldSets);
			        DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);) {

				Iterator<Optional<DelugeEntity>> iteratorToAdd = esEmpToAdd.getEntities();
				if (iteratorToAdd.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToAdd.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToAdd = optionalEntity.get()) {
							// As in the single-add test, the expected list is the current lookup
							// value read before addValues, followed by the two new IDs in the
							// order given.
							List<Object> expectedCertIds = new ArrayList<>();
							expectedCertIds.addAll(
							        (List<Object>) employeeEntityToAdd.getValue(empCertMSLookupField.getFormCompId()));
							expectedCertIds.addAll(certIds);
							expectedValues.put(1L, FormField.getInstance(empCertMSLookupField.getFormCompId()),
							        expectedCertIds);
							employeeEntityToAdd.addValues(empCertMSLookupField.getFormCompId(), certIds);
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
				DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Appends the second user to employee 1's multi-select approvers, so [user 0] becomes [user 0,
	 * user 1].
	 */
	@Test
	public void addValueMSUsersFieldESConsistencyTest() throws Exception {
		Long newValue = msUsers.get(usersList.get(1));
		List<Long> users = Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)));
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(empPrevApproverMSUserField.getFormCompId()), users);
		try (DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empPrevApproverMSUserField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets);) {

				Iterator<Optional<DelugeEntity>> iteratorToAdd = esToUpdate.getEntities();
				if (iteratorToAdd.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToAdd.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToAdd = optionalEntity.get()) {
							employeeEntityToAdd.addValue(empPrevApproverMSUserField.getFormCompId(), newValue);
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
				DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Appends users 1 and 2 in one call, so employee 1's approvers go from [user 0] to [user 0,
	 * user 1, user 2], in that order.
	 */
	@Test
	public void addValuesMSUsersFieldESConsistencyTest() throws Exception {
		List<Object> msUsersList = Arrays.asList(msUsers.get(usersList.get(1)), msUsers.get(usersList.get(2)));
		List<Object> users = Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)),
		        msUsers.get(usersList.get(2)));
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1L, FormField.getInstance(empPrevApproverMSUserField.getFormCompId()), users);

		try (DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
			        BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empPrevApproverMSUserField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));

			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets);
			        DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
			        DelugeEntitySet esEmp = manager.getEntitySet(fsEmp, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> iteratorToAdd = esToUpdate.getEntities();
				if (iteratorToAdd.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToAdd.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToAdd = optionalEntity.get()) {
							employeeEntityToAdd.addValues(empPrevApproverMSUserField.getFormCompId(), msUsersList);
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(),
				        expectedValues);
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(),
				        formFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 5));
				DelugeLayerTestUtil.compareEntitySetForConsistency(esEmp, recordQuery);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}
}

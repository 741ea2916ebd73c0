/*
 * Seeds ten linked employee records before each test, then checks that aggregate queries run
 * through a DataManager match the same queries run through QueryManager in the CPA_UNITTEST data
 * context, after updates, inserts and deletes made in that DataManager. Updates go through a
 * DelugeEntitySet built from a FetchSet, and a second, smaller fetch set over the same criteria
 * and sort confirms the changed values before the aggregate is compared. The operations covered
 * are COUNT, MIN, MAX, DISTINCT, DISTINCT with a nested COUNT, SUM, AVG and MEDIAN, over number,
 * currency, percentage, address, lookup, related and formula fields. Other tests assert that
 * unsupported fields, and expression fields in any clause, raise DataValidationException or
 * DelugeProcessException. Field handles are resolved once in initialize; initializeData writes the
 * seed rows and then begins a transaction, which endTransaction closes after each test.
 */
package com.zoho.creator.cpaunittest.delugecpa;
import com.zoho.commons.ds.collection.CompositeMap;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeLayerTestUtil;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.query.RecordQuery;
import java.util.Collections;
import org.junit.jupiter.api.Assertions;
import com.zoho.creator.cpa.exception.DelugeProcessException;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.params.expressionfield.FirstNCharsFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.params.expressionfield.TimeFunctionParams;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;

/**
 * The tests share the static form and field handles set in initialize and the instance lists
 * below. Under JUnit's default per-method lifecycle each test runs on a fresh instance, so
 * deptIdsList is empty when initializeData starts filling it. Every test opens its own DataManager
 * in try-with-resources, and the stored seed data is reset before each test.
 */
public class EntitySetAggregateConsistencyTest {
	/**
	 * Descriptor of the employee form. Its members supply the component ids, link names and
	 * address sub-field getters from which every empXxx FormField handle below is built.
	 */
	private static DelugeCPATestApp.EmployeeForm employeeForm;
	/**
	 * Record link id of an employee row. Tests that overwrite empId sort by this field and key
	 * their expected values by it, because the row's empId cannot identify it once that value
	 * changes.
	 */
	private static FormField empRecordLinkIdField;

	private static FormField empIdField;
	private static FormField empNickNameField;
	/**
	 * Profile photo component, seeded as photo0.png to photo9.png. It is also the target field of
	 * the multi-select self-lookup path in the expression-field tests.
	 */
	private static FormField empPhoto;
	private static FormField empAddressLine1Field;
	private static FormField empAddressCityField;
	private static FormField empNationalityField;
	private static FormField empWorkLocationField;
	private static FormField empPhoneNoField;
	private static FormField empEmailField;
	/**
	 * The expected strings in checkFormulaCharFieldAfterUpdateInES assume these formula fields
	 * join nick name, phone number and email with hyphens. The old multiline and new varchar
	 * fields are aggregated; the new multiline field must be rejected by validation.
	 */
	private static FormField empContactInfoOldMultilineFF;
	private static FormField empContactInfoNewMultilineFF;
	private static FormField empContactInfoNewVarcharFF;
	/**
	 * Currency field seeded as 25000 - 1000*i, so employee 1 holds 25000 and employee 10 holds
	 * 16000. The currency, formula and median tests delete and compare rows by these exact
	 * amounts.
	 */
	private static FormField empSalaryField;
	private static FormField empExpertiseMSField;
	/**
	 * Single-select lookup to the department form. Tests write and match department record link
	 * ids taken from deptIdsList, not the visible department ids.
	 */
	private static FormField empDeptSSLookupField;
	private static FormField empCertMSLookupField;
	/**
	 * Multi-select lookup from the employee form back to itself. It appears only as the first
	 * relation of a RelationshipPath in the expression-field tests.
	 */
	private static FormField empPrevManagerMSSelfLookupField;
	private static FormField empPersonalDetailsInlineSubformField;
	private static FormField empPersonalDetailsInlineSubFormBloodGroupField;
	private static FormField empDesgBidirectionalLookupField;
	private static FormField empEmergencyContactSubFormField;
	/**
	 * Percentage field seeded as salary*4/1000, which gives 100 for employee 1, 96 for employee 2,
	 * and so on down to 64 for employee 10.
	 */
	private static FormField empIncentivePercentageField;
	/**
	 * Aggregated by the formula MAX and MEDIAN tests. Those tests write salary and then read this
	 * field, so the aggregate covers a value read after the salary write.
	 */
	private static FormField empCTCField;
	/**
	 * This field and the two address coordinates below are built from link names with the
	 * FormField constructor. They are used only as inputs to expression fields.
	 */
	private static FormField empShiftTimeField;
	private static FormField empAddressLatitudeField;
	private static FormField empAddressLongitudeField;

	/**
	 * Department descriptor and field handles. Each seeded employee gets its own department, so a
	 * department id or link id always identifies exactly one seeded employee.
	 */
	private static DelugeCPATestApp.DepartmentForm departmentForm;
	private static FormField deptRecordLinkIdField;
	private static FormField deptIdField;
	private static FormField deptNameField;
	private static FormField deptDescriptionField;

	private static DelugeCPATestApp.CertificationsForm certificationsForm;
	private static FormField certRecordLinkIdField;
	private static FormField certCourseCodeField;
	private static FormField certNameField;

	/**
	 * Designation descriptor and fields. Designations are seeded with the same 101 to 110 ids as
	 * departments and attached through the bidirectional lookup.
	 */
	private static DelugeCPATestApp.DesignationForm designationForm;
	private static FormField desgRecordLinkIdField;
	private static FormField desgIdField;
	private static FormField desgNameField;
	private static FormField desgEmpEmployeeIdField;

	/**
	 * Emergency contact descriptor. Each employee gets one emergency contact record, attached
	 * through the subform field.
	 */
	private static DelugeCPATestApp.EmergencyContactForm emergencyContactForm;
	private static FormField emergencyContactRecordLinkId;
	private static FormField emerContactNameField;
	private static FormField emerContactphoneNumberField;

	/**
	 * Runtime form objects fetched from CPAImplUtil.MMB by form id. They provide the form ids used
	 * by every query and, for the employee form, the inline subform reached through its subform
	 * field.
	 */
	private static ZCForm empForm;
	private static ZCForm empPersonalDetailsInlineSubform;
	private static ZCForm deptForm;
	private static ZCForm certForm;
	private static ZCForm desgForm;
	private static ZCForm emerForm;

	/**
	 * Instance field, so each test gets its own helper. beginTransaction is called as the last
	 * step of initializeData, and endTransaction runs after each test.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

	/**
	 * Used for both department ids and designation ids, 101 to 110, so employee i+1 gets
	 * department id and designation id 101+i.
	 */
	List<Long> idsList = new ArrayList<>(
			Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L));

	/**
	 * Index-aligned with idsList: department 101 is "General", department 105 is "Sales",
	 * department 110 is "Accounting".
	 */
	List<String> departmentNamesList = new ArrayList<>(Arrays.asList("General", "Marketing", "Finance", "Operations",
			"Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));

	/**
	 * Course codes 1001 to 1010. Employee i+1 gets the one certification with code 1001+i through
	 * the multi-select lookup.
	 */
	List<Long> courseCodeList = new ArrayList<>(Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L,
			1008L, 1009L, 1010L));

	List<String> certificationNamesList = new ArrayList<>(Arrays.asList("OCP", "PMP", "Cloudera",
			"AWS solution Architect", "Google Certified Professional Cloud Architect", "ITIL Foundation",
			"Citrix Certified Associate", "OCAJP", "Spring Professional Certification", "Project Management Professional"));

	/**
	 * The list repeats "O+" and "B+", so blood group values are not unique across employees.
	 */
	List<String> bloodGroupList = new ArrayList<>(
			Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));

	List<String> designationNamesList = new ArrayList<>(Arrays.asList("PAT", "PA", "Associate", "Senior Associate",
			"Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO"));

	/**
	 * Filled by initializeData with department record link ids, sorted by department id. Index k
	 * therefore holds the link id of department 101+k, which is the department of employee k+1.
	 * For example, deptIdsList.get(4) is department 105, the department of employee 5.
	 */
	List<Long> deptIdsList = new ArrayList<>();

	/**
	 * Description text for each department. The expression-field tests read it through
	 * FIRST_N_CHARS with a length of 200.
	 */
	List<String> deptDescList = new ArrayList<>(
			Arrays.asList("General Description", "Marketing Description", "Finance Description",
					"Operations Description", "Sales Description", "HR Description", "Purchase Description",
					"Tech Description", "Production Description", "Accounting Description"));

	/**
	 * Resolves every form and field handle once for the whole class. FormField.getInstance takes a
	 * component id here, while the shift time and coordinate handles are built from link names.
	 * The handles are static, so every test instance shares them.
	 */
	@BeforeAll
	public static void initialize() throws Exception {

		employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
		empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());

		departmentForm = DelugeCPATestApp.DepartmentForm.getInstance();

		// The record link id handles are used in initializeData to empty each form. They are also
		// the sort keys in tests that change empId.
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
		desgEmpEmployeeIdField = FormField.getInstance(designationForm.desgEmpEmployeeId.getId());

		empIdField = FormField.getInstance(employeeForm.empId.getId());
		empNickNameField = FormField.getInstance(employeeForm.empNickName.getId());
		empPhoto = FormField.getInstance(employeeForm.empProfilePhoto.getId());
		empAddressLine1Field = FormField.getInstance(employeeForm.empAddress.getAddressLine1());
		empAddressCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
		empNationalityField = FormField.getInstance(employeeForm.empNationality.getId());
		empWorkLocationField = FormField.getInstance(employeeForm.empWorkLocation.getId());
		empPhoneNoField = FormField.getInstance(employeeForm.empPhoneNo.getId());
		empEmailField = FormField.getInstance(employeeForm.empEmail.getId());

		// Three formula variants over the same source fields. Only the old multiline and new
		// varchar ones are expected to be usable in aggregates.
		empContactInfoOldMultilineFF = FormField.getInstance(employeeForm.empContactInfoOldMultilineFF.getId());
		empContactInfoNewMultilineFF = FormField.getInstance(employeeForm.empContactInfoNewMultilineFF.getId());
		empContactInfoNewVarcharFF = FormField.getInstance(employeeForm.empContactInfoNewVarcharFF.getId());

		empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
		empExpertiseMSField = FormField.getInstance(employeeForm.empExpertiseMS.getId());
		empDeptSSLookupField = FormField.getInstance(employeeForm.empDeptSSLookup.getId());
		empCertMSLookupField = FormField.getInstance(employeeForm.empCertMSLookup.getId());
		empPrevManagerMSSelfLookupField = FormField.getInstance(employeeForm.empPrevManagerMSSelfLookup.getId());
		empPersonalDetailsInlineSubformField = FormField
				.getInstance(employeeForm.empPersonalDetailsInlineSubform.getId());
		empDesgBidirectionalLookupField = FormField.getInstance(employeeForm.empDesgBidirectionalLookup.getId());
		empIncentivePercentageField = FormField.getInstance(employeeForm.empIncentivePercentage.getId());
		empCTCField = FormField.getInstance(employeeForm.empCTC.getId());
		// These three use the FormField constructor with a link name rather than getInstance with
		// a component id.
		empShiftTimeField = new FormField(employeeForm.empShiftTime.getLinkName());
		empAddressLatitudeField = new FormField(employeeForm.empAddress.getLatitudeFieldName());
		empAddressLongitudeField = new FormField(employeeForm.empAddress.getLongitudeFieldName());

		empEmergencyContactSubFormField = FormField.getInstance(employeeForm.empEmergencyContactSubForm.getId());

		emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
		emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());

		emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
		emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());

		// Casts the metadata form objects to ZCForm so form ids and component lookups are
		// available for the data setup and every query.
		empForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		deptForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
		certForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
		desgForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
		emerForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());

		// The inline subform has its own form, reached as the referenced form of the employee
		// subform field.
		empPersonalDetailsInlineSubform = empForm
				.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();

		// The blood group component lives on the subform's form, so its id must be read from that
		// form rather than from the employee descriptor.
		empPersonalDetailsInlineSubFormBloodGroupField = FormField
				.getInstance(empPersonalDetailsInlineSubform
						.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName())
						.getFormComponentId());

		// Set once for the whole class and cleared again in removeAppLinkName after the last test.
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");
	}

	@AfterAll
	public static void removeAppLinkName() {
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
	}

	/**
	 * Empties all five forms, writes ten employees with their related records through
	 * QueryManager, reads back the department link ids, and only then begins the test transaction.
	 * Because of this order, each test starts from the same ten stored rows regardless of what
	 * earlier tests changed.
	 */
	@BeforeEach
	public void initializeData() throws Exception {
		// All seeding runs through QueryManager in the CPA_UNITTEST context, the same context the
		// tests use for the reference side of every aggregate comparison.
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);

		// NOT_EQUAL against null on each form's record link id matches any row that has a link id,
		// so each of the five forms is cleared before reseeding.
		queryManager.delete(empForm.getFormId(),
				new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null,
						BasicFieldOperator.NOT_EQUAL));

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

		// Collects all ten employee records. Related department, certification, designation and
		// subform records are attached as record objects and are written together with the
		// employees in a single persistRecordSet call.
		RecordSet wr = RecordSet.getInstance(empForm.getFormId());
		long salary;
		// For i from 0 to 9, employee i+1 takes the list entries at index i. For example, i = 4
		// gives employee 5 department 105 "Sales", certification 1005 and designation "Manager".
		for (int i = 0; i < 10; i++) {

			Record deptRelRecord = Record.getInstance(new FormRecordStore(deptForm.getFormId()));

			deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
			deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
			deptRelRecord.set(deptDescriptionField.getFormCompId(), deptDescList.get(i));

			// Each related record gets its record status filled before it is attached, as does the
			// employee record itself.
			DelugeLayerTestUtil.fillRecordStatus(deptRelRecord, deptForm);

			Record certRelRecord = Record.getInstance(new FormRecordStore(certForm.getFormId()));

			certRelRecord.set(certCourseCodeField.getFormCompId(), courseCodeList.get(i));
			certRelRecord.set(certNameField.getFormCompId(), certificationNamesList.get(i));

			DelugeLayerTestUtil.fillRecordStatus(certRelRecord, certForm);

			Record desgRelRecord = Record.getInstance(new FormRecordStore(desgForm.getFormId()));

			desgRelRecord.set(desgIdField.getFormCompId(), idsList.get(i));
			desgRelRecord.set(desgNameField.getFormCompId(), designationNamesList.get(i));

			DelugeLayerTestUtil.fillRecordStatus(desgRelRecord, desgForm);

			// Employee record creation
			Record baseEmpRecord = Record.getInstance(new FormRecordStore(empForm.getFormId()));
			DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord, empForm);

			// Employee ids run from 1 to 10. BETWEEN 1 and 10 therefore matches every seeded
			// employee, and an inserted id of 11 or more falls outside that range.
			baseEmpRecord.set(empIdField.getFormCompId(), (long) (i + 1));
			baseEmpRecord.set(empNickNameField.getFormCompId(), "Person" + (i + 1));
			baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 " + (i + 1));
			baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City " + (i + 1));
			baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
			baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
			// Every employee shares this phone number, and emails follow the pattern
			// Email<n>@abc.com. The formula tests build their expected strings from these values.
			baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
			baseEmpRecord.set(empEmailField.getFormCompId(), "Email" + (i + 1) + "@abc.com");
			// Employee 1 gets 25000 and each following employee 1000 less, down to 16000 for
			// employee 10.
			salary = 25000 - (i * 1000);
			// Uses i rather than i+1, so employee 1 gets photo0.png.
			baseEmpRecord.set(empPhoto.getFormCompId(), "photo" + i + ".png");
			baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
			baseEmpRecord.set(empExpertiseMSField.getFormCompId(), List.of("JAVA"));

			// The lookup is given the unsaved department record itself. Its link id exists only
			// after persistRecordSet, which is why deptIdsList is read back further down.
			baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
			baseEmpRecord.set(empCertMSLookupField.getFormCompId(), List.of(certRelRecord));
			baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);

			// Long arithmetic: 25000*4/1000 = 100 for employee 1 and 16000*4/1000 = 64 for
			// employee 10. The division is exact for every seeded salary, so no value is
			// truncated.
			long incentive = ((salary * 4) / 1000);
			baseEmpRecord.set(empIncentivePercentageField.getFormCompId(), new BigDecimal(incentive));

			// One emergency contact per employee, named Contact1 to Contact10, is attached as a
			// one-element list on the subform field.
			Record subFormRelRecord = Record.getInstance(new FormRecordStore(emerForm.getFormId()));
			subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i + 1));
			subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");

			DelugeLayerTestUtil.fillRecordStatus(subFormRelRecord, emerForm);

			baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), List.of(subFormRelRecord));

			// Inline subform row that carries the blood group at index i.
			Record inlineSubFormRelRecord = Record.getInstance(new FormRecordStore(empPersonalDetailsInlineSubform.getFormId()));
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(),
					bloodGroupList.get(i));
			// Here the record status is set directly to 0 through the component labelled
			// Record_Status, rather than through fillRecordStatus as for the other related
			// records.
			inlineSubFormRelRecord
					.set(empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);

			baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), List.of(inlineSubFormRelRecord));

			wr.addRecord(baseEmpRecord);
		}
		// One persist call writes all ten employees and their attached related records.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);

		// Reads back the departments with ids from 100 to 120 in ascending department id, limited
		// by Range 1..10, to learn the link ids assigned when the records were written.
		FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[] { 100L, 120L },
				BasicFieldOperator.BETWEEN);

		SortField[] sortFieldsDept = new SortField[] { SortField.getInstance(deptIdField, true) };
		List<FormFieldSet> deptFormFieldSets = new ArrayList<FormFieldSet>();
		deptFormFieldSets.add(FormFieldSet.getInstance(new Long[] { deptIdField.getFormCompId() }));

		RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept,
				sortFieldsDept, Range.getInstance(1, 10));

		// Absent Optionals are skipped, so deptIdsList holds one entry per department actually
		// returned. Tests index it up to 9, so they depend on all ten being present.
		Iterator<Optional<Record>> deptRecIditerator = wrsDept.getRecords();
		while (deptRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = deptRecIditerator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				deptIdsList.add((Long) record.getValue(departmentForm.deptRecordLinkId.getId()));
			}
		}

		// The transaction begins only after the seed data and the link-id read, so per-test
		// changes fall inside it and the seed rows do not.
		delugeTransactionUtil.beginTransaction();
	}

	/**
	 * Runs after every test, including failed ones, so the transaction begun in initializeData is
	 * always closed.
	 */
	@AfterEach
	public void endTransaction() throws Exception {
		delugeTransactionUtil.endTransaction();
	}

	/**
	 * COUNT after an update that moves a row out of the criteria. The first employee by record
	 * link id gets empId 11; if that is employee 1, the count over empId 1..10 drops from 10 to 9,
	 * and both query paths must return the same result.
	 */
	@Test
	public void checkNumberFieldCountAfterUpdateInES() throws Exception {
		Long newValue = 11L;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
					BasicFieldOperator.BETWEEN);
			// Sorting by record link id and keying the expected values by it lets the updated row
			// be found even though its empId changes.
			SortField[] sortFields = new SortField[] { SortField.getInstance(empRecordLinkIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empRecordLinkIdField.getFormCompId() }));

			// Two fetch sets with the same criteria and order. The one with limit 10 is modified;
			// the one with limit 1 reaches the same first row, so the change is checked through a
			// separate entity set.
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);

			// Both entity sets are open at the same time, so the write through esToUpdate must be
			// visible through esToCompare.
			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);) {
				// Set the empId of the first fetched employee to 11
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				// Only the first entity is updated. If the fetch returns no row, nothing changes
				// and expectedValues stays empty.
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							// The key is read before setValue, while the entity still has its
							// seeded values.
							expectedValues.put((Long) employeeEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId()),
									FormField.getInstance(empIdField.getFormCompId()), newValue);
							employeeEntityToUpdate.setValue(empIdField.getFormCompId(), newValue);
						}
					}
				}

				// Checks that the single row in the compare set now reports empId 11 under its
				// record link id.
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(),
						expectedValues);

				// Null aggregate field with COUNT, using the same criteria as the fetch sets, so
				// the count covers exactly the rows the entity sets were built from.
				AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria,
						AggregateField.Operation.COUNT);

				// The DataManager result, which includes this test's write, and the QueryManager
				// result are passed together to compareAggregateSets.
				DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
						QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
				// Reached only if every call above returned without throwing.
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}

	}

	/**
	 * Inserts employee 11 through DataManager.insert. With criteria empId 1..10 the new row falls
	 * outside the range, so COUNT should stay at 10 on both paths.
	 */
	@Test
	public void checkNumberFieldCountAfterInsertInES() throws Exception {
		try (DataManager dm = new DataManager()) {
			FieldCriteria criteria= new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			DelugeEntity employeeEntity11=dm.getNewEntity(empForm.getFormId());//Emp Id 11
			employeeEntity11.setValue(empIdField.getFormCompId(), 11l);
			employeeEntity11.setValue(empNickNameField.getFormCompId(), "Person11");
			// The new entity gets its record status filled before insert, as every seeded record
			// did.
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity11, empForm);
			dm.insert(employeeEntity11);
			// The aggregate field is null, so the count is of rows matching the criteria.
			AggregateQuery aq=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, criteria, AggregateField.Operation.COUNT);
			DelugeLayerTestUtil.compareAggregateSets(dm.getAggregateSet(aq), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aq));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Deletes employees 2, 4, 6 and 8 through the DataManager with an IN criterion. COUNT over
	 * 1..10 then becomes 6 on both paths.
	 */
	@Test
	public void checkNumberFieldCountAfterDeleteInES() throws Exception {
		try (DataManager dm = new DataManager()) {
			FieldCriteria criteria= new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			Long[] valuesToDelete = {2l,4l,6l,8l};
			dm.delete(empForm.getFormId(), new FieldCriteria(empIdField, valuesToDelete, BasicFieldOperator.IN));
			AggregateQuery aq=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, criteria, AggregateField.Operation.COUNT);
			DelugeLayerTestUtil.compareAggregateSets(dm.getAggregateSet(aq), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aq));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Thin wrappers over the three formula helpers below. A null third argument means no nested
	 * operation on the aggregate field.
	 */
	@Test
	public void checkOldMultilineFFCountAfterUpdateInES() throws Exception {
		checkFormulaCharFieldAfterUpdateInES(empContactInfoOldMultilineFF, AggregateField.Operation.COUNT, null);
	}

	/**
	 * COUNT on the old multiline formula after inserting employee 11 with new nick name, phone and
	 * email values.
	 */
	@Test
	public void checkOldMultilineFFCountAfterInsertInES() throws Exception {
		checkFormulaCharFieldAfterInsertInES(empContactInfoOldMultilineFF, AggregateField.Operation.COUNT, null);
	}
	/**
	 * COUNT on the old multiline formula after the helper's IN delete on formula values.
	 */
	@Test
	public void checkOldMultilineFFCountAfterDeleteInES() throws Exception {
		checkFormulaCharFieldAfterDeleteInES(empContactInfoOldMultilineFF, AggregateField.Operation.COUNT, null);
	}

	/**
	 * Same update check as above, run against the new varchar formula field.
	 */
	@Test
	public void checkNewVarcharFFCountAfterUpdateInES() throws Exception {
		checkFormulaCharFieldAfterUpdateInES(empContactInfoNewVarcharFF, AggregateField.Operation.COUNT, null);
	}
	/**
	 * Insert check on the new varchar formula. The helper copies employee 7's source values, so
	 * the inserted row has a duplicate formula value.
	 */
	@Test
	public void checkNewVarcharFFCountAfterInsertInES() throws Exception {
		checkFormulaCharFieldAfterInsertInES(empContactInfoNewVarcharFF, AggregateField.Operation.COUNT, null);
	}
	/**
	 * Delete check on the new varchar formula using the same two literal strings as the old
	 * multiline case.
	 */
	@Test
	public void checkNewVarcharFFCountAfterDeleteInES() throws Exception {
		checkFormulaCharFieldAfterDeleteInES(empContactInfoNewVarcharFF, AggregateField.Operation.COUNT, null);
	}

	/**
	 * COUNT with a combined criterion: empId 1..10 AND city LIKE "Address*". Employee 1's city
	 * becomes "City 1", which no longer matches the LIKE, so the count drops from 10 to 9.
	 */
	@Test
	public void checkCompositeFieldCountAfterUpdateInES() throws Exception {
		String valueToUpdate = "City 1";
		CompositeMap<Long, FormField, Object> expectedValues= new CompositeMap<Long, FormField, Object>();
		// Keyed by empId 1 because the fetch sets are sorted by empId ascending, so the single-row
		// compare set holds employee 1.
		expectedValues.put(1l, FormField.getInstance(empAddressCityField.getFormCompId()), valueToUpdate);

		try (DataManager dm = new DataManager()) {
			FieldCriteria criteria= new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			FieldCriteria addressCriteria= new FieldCriteria(empAddressCityField, "Address*" ,BasicFieldOperator.LIKE);
			// and returns a combined criterion rather than changing the receiver in place, so the
			// result is reassigned and both the fetch sets and the aggregate use the combined
			// form.
			criteria = criteria.and(addressCriteria);
			SortField[] sorting = new SortField[] { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> fieldSet= new ArrayList<FormFieldSet>();
			fieldSet.add(FormFieldSet.getInstance(new Long[] {empAddressCityField.getFormCompId()}));
			fieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			FetchSet fs= dm.getFetchSet(empForm.getFormId(), criteria, sorting, 10);
			FetchSet fstoCompare= dm.getFetchSet(empForm.getFormId(), criteria, sorting, 1);
			try(DelugeEntitySet ds= dm.getEntitySet(fs, fieldSet); DelugeEntitySet dsToCompare= dm.getEntitySet(fstoCompare, fieldSet)) {
				Iterator<Optional<DelugeEntity>> entityIterator= ds.getEntities();
				if(entityIterator.hasNext()) {
					Optional<DelugeEntity> optionalEntity= entityIterator.next();
					if(optionalEntity.isPresent()) {
						try(DelugeEntity employeeEntityToUpdate=optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empAddressCityField.getFormCompId(), valueToUpdate);
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(dsToCompare, empIdField.getFormCompId(), expectedValues);
				AggregateQuery aq=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, criteria, AggregateField.Operation.COUNT);
				DelugeLayerTestUtil.compareAggregateSets(dm.getAggregateSet(aq), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aq));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * The range is widened to 1..20, but the inserted employee 11 has city "City 1", which fails
	 * the LIKE. The count therefore stays at 10 and only the insert path is exercised.
	 */
	@Test
	public void checkCompositeFieldCountAfterInsertInES() throws Exception {
		try (DataManager dm = new DataManager()) {
			FieldCriteria criteria= new FieldCriteria(empIdField, new Long[] {1l, 20l}, BasicFieldOperator.BETWEEN);
			FieldCriteria addressCriteria= new FieldCriteria(empAddressCityField, "Address*" ,BasicFieldOperator.LIKE);
			criteria = criteria.and(addressCriteria);
			DelugeEntity employeeEntity11=dm.getNewEntity(empForm.getFormId());//Emp Id 11
			employeeEntity11.setValue(empIdField.getFormCompId(), 11l);
			employeeEntity11.setValue(empAddressCityField.getFormCompId(), "City 1");
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity11, empForm);
			dm.insert(employeeEntity11);
			AggregateQuery aq=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, criteria, AggregateField.Operation.COUNT);
			DelugeLayerTestUtil.compareAggregateSets(dm.getAggregateSet(aq), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aq));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Deletes the row whose city equals "Address City 5", which is employee 5, so the count over
	 * 1..10 drops to 9.
	 */
	@Test
	public void checkCompositeFieldCountAfterDeleteInES() throws Exception {
		try (DataManager dm = new DataManager()) {
			FieldCriteria criteria= new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			dm.delete(empForm.getFormId(), new FieldCriteria(empAddressCityField, "Address City 5", BasicFieldOperator.EQUAL));
			AggregateQuery aq=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, criteria, AggregateField.Operation.COUNT);
			DelugeLayerTestUtil.compareAggregateSets(dm.getAggregateSet(aq), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aq));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Moves employee 1 to the department at deptIdsList index 4, department 105, which employee 5
	 * also uses. COUNT over empId stays at 10, checking that a lookup write leaves the count
	 * unchanged.
	 */
	@Test
	public void checkLookupFieldCountAfterUpdateInES() throws Exception {
		Long valueToUpdate = deptIdsList.get(4);
		CompositeMap<Long, FormField, Object> expectedValues= new CompositeMap<Long, FormField, Object>();
		// The expected lookup value is the department's record link id, which is the value written
		// through setValue.
		expectedValues.put(1l, FormField.getInstance(empDeptSSLookupField.getFormCompId()), valueToUpdate);

		try (DataManager dm = new DataManager()) {

			FieldCriteria empCriteria= new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] empSorting = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> fieldSetEmp= new ArrayList<FormFieldSet>();
			fieldSetEmp.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
			fieldSetEmp.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));

			// The update set has limit 5 rather than 10. Only the first row is touched, so a
			// smaller fetch still covers it.
			FetchSet fsEmpToUpdate= dm.getFetchSet(empForm.getFormId(), empCriteria, empSorting, 5);
			FetchSet fstoCompare= dm.getFetchSet(empForm.getFormId(), empCriteria, empSorting, 1);

			try(DelugeEntitySet ds= dm.getEntitySet(fsEmpToUpdate, fieldSetEmp); DelugeEntitySet dsToCompare= dm.getEntitySet(fstoCompare, fieldSetEmp)) {

				Iterator<Optional<DelugeEntity>> entityIterator= ds.getEntities();

				if(entityIterator.hasNext()) {
					Optional<DelugeEntity> optionalEntity= entityIterator.next();
					if(optionalEntity.isPresent()) {
						try(DelugeEntity employeeEntityToUpdate=optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empDeptSSLookupField.getFormCompId(), valueToUpdate);
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(dsToCompare, empIdField.getFormCompId(), expectedValues);
				AggregateQuery aq=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, empCriteria, AggregateField.Operation.COUNT);
				DelugeLayerTestUtil.compareAggregateSets(dm.getAggregateSet(aq), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aq));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Employee 11 lies inside the 1..20 range and references department 105, so the count rises
	 * from 10 to 11.
	 */
	@Test
	public void checkLookupFieldCountAfterInsertInES() throws Exception {
		try (DataManager dm = new DataManager()) {
			FieldCriteria criteria= new FieldCriteria(empIdField, new Long[] {1l, 20l}, BasicFieldOperator.BETWEEN);
			DelugeEntity employeeEntity11=dm.getNewEntity(empForm.getFormId());//Emp Id 11
			employeeEntity11.setValue(empIdField.getFormCompId(), 11l);
			employeeEntity11.setValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(4));
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity11, empForm);
			dm.insert(employeeEntity11);
			AggregateQuery aq=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, criteria, AggregateField.Operation.COUNT);
			DelugeLayerTestUtil.compareAggregateSets(dm.getAggregateSet(aq), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aq));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Deletes every employee whose lookup equals the department at index 4. After seeding that is
	 * only employee 5, so the count over 1..20 becomes 9.
	 */
	@Test
	public void checkLookupFieldCountAfterDeleteInES() throws Exception {
		try (DataManager dm = new DataManager()) {
			FieldCriteria criteria= new FieldCriteria(empIdField, new Long[] {1l, 20l}, BasicFieldOperator.BETWEEN);
			dm.delete(empForm.getFormId(), new FieldCriteria(empDeptSSLookupField, deptIdsList.get(4), BasicFieldOperator.EQUAL));
			AggregateQuery aq=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, criteria, AggregateField.Operation.COUNT);
			DelugeLayerTestUtil.compareAggregateSets(dm.getAggregateSet(aq), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aq));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * MIN of salary after employee 1's salary is set to 20.0. The minimum drops from the seeded
	 * 16000 to 20.
	 */
	@Test
	public void checkCurrencyMinValueAfterUpdateInES() throws Exception {
		// A Double is written into the currency field, and the compare set is expected to report
		// that same value.
		Double valueToUpdate = 20.0;
		CompositeMap<Long, FormField, Object> expectedValues= new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1l, FormField.getInstance(empSalaryField.getFormCompId()), valueToUpdate);

		try (DataManager dm = new DataManager()) {
			FieldCriteria criteria= new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sorting = new SortField[] { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSet= new ArrayList<FormFieldSet>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			FetchSet fsToUpdate= dm.getFetchSet(empForm.getFormId(), criteria, sorting, 10);
			FetchSet fstoCompare= dm.getFetchSet(empForm.getFormId(), criteria, sorting, 1);
			try(DelugeEntitySet dsToUpdate= dm.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet dsToCompare= dm.getEntitySet(fstoCompare, formFieldSet)) {
				Iterator<Optional<DelugeEntity>> entityIterator= dsToUpdate.getEntities();
				if(entityIterator.hasNext()) {
					Optional<DelugeEntity> optionalEntity= entityIterator.next();
					if(optionalEntity.isPresent()) {
						try(DelugeEntity employeeEntityToUpdate=optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empSalaryField.getFormCompId(), valueToUpdate);
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(dsToCompare, empIdField.getFormCompId(), expectedValues);
				// The aggregate is over the salary field itself, so MIN reads the changed row
				// directly.
				AggregateQuery aq=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, criteria, AggregateField.Operation.MIN);
				DelugeLayerTestUtil.compareAggregateSets(dm.getAggregateSet(aq), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aq));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	/**
	 * Inserts another row with empId 10 and salary 2500. It falls inside the range, so MIN becomes
	 * 2500 while the seeded employee 10 keeps 16000.
	 */
	@Test
	public void checkCurrencyMinValueAfterInsertInES() throws Exception {
		try (DataManager dm = new DataManager()) {
			FieldCriteria criteria= new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			DelugeEntity employeeEntity10=dm.getNewEntity(empForm.getFormId());//Emp Id 10
			employeeEntity10.setValue(empIdField.getFormCompId(), 10l);
			employeeEntity10.setValue(empSalaryField.getFormCompId(), new BigDecimal(2500l));
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity10, empForm);
			dm.insert(employeeEntity10);
			AggregateQuery aq=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, criteria, AggregateField.Operation.MIN);
			DelugeLayerTestUtil.compareAggregateSets(dm.getAggregateSet(aq), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aq));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Deleting salary 16000 removes employee 10, so MIN over 1..10 rises to 17000, the salary of
	 * employee 9.
	 */
	@Test
	public void checkCurrencyMinValueAfterDeleteInES() throws Exception {
		try (DataManager dm = new DataManager()) {
			FieldCriteria criteria= new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			dm.delete(empForm.getFormId(), new FieldCriteria(empSalaryField, new BigDecimal(16000l), BasicFieldOperator.EQUAL));
			AggregateQuery aq=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, criteria, AggregateField.Operation.MIN);
			DelugeLayerTestUtil.compareAggregateSets(dm.getAggregateSet(aq), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aq));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * MIN of the department id reached through the lookup. Seeded department ids run from 101 to
	 * 110; moving employee 1 to department 105 leaves 102 as the lowest.
	 */
	@Test
	public void checkLookupFieldMinValueAfterUpdateInES() throws Exception{
		Long newValue = deptIdsList.get(4);
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1l, FormField.getInstance(empDeptSSLookupField.getFormCompId()), newValue);
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSet = new ArrayList<>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);

			try(
					DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet);
				) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();

				if(iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get();) {
							employeeEntityToUpdate.setValue(empDeptSSLookupField.getFormCompId(), newValue);				
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				// FormField.getInstance with a one-step RelationshipPath reads deptIdField on the
				// referenced department, so the aggregate is over department ids rather than
				// lookup link ids.
				AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MIN);
				DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}

		}
	}

	/**
	 * A new row with empId 10 references department 102 (index 1). The minimum stays at 101
	 * because employee 1 still references department 101.
	 */
	@Test
	public void checkLookupFieldMinValueAfterInsertInES() throws Exception{
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 10l);
			freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(1));
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
			manager.insert(freshEmpEntity);

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MIN);
			DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);	

		}
	}

	/**
	 * Deleting the employees on department index 0 removes employee 1, so the lowest department id
	 * in range becomes 102.
	 */
	@Test
	public void checkLookupMinValueAfterDeleteInES() throws Exception{
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			manager.delete(empForm.getFormId(), new FieldCriteria(empDeptSSLookupField, deptIdsList.get(0), BasicFieldOperator.EQUAL));

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MIN);
			DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);	
		}
	}
	
	/**
	 * Employee 1's incentive is set to 8.0, below the seeded minimum of 64, so MIN becomes 8.
	 */
	@Test
	public void checkPercentageFieldMinValueAfterUpdateInES() throws Exception{
		Double newValue = 8.0;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1l, FormField.getInstance(empIncentivePercentageField.getFormCompId()), newValue);
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSet = new ArrayList<>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIncentivePercentageField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);

			try(
					DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet);
				) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();

				if(iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get();) {
							employeeEntityToUpdate.setValue(empIncentivePercentageField.getFormCompId(), newValue);				
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIncentivePercentageField, fieldCriteria, AggregateField.Operation.MIN);
				DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}

		}
	}
	
	/**
	 * An inserted row with empId 10 and incentive 8 lowers MIN from 64 to 8 while the other ten
	 * rows stay unchanged.
	 */
	@Test
	public void checkPercentageFieldMinValueAfterInsertInES() throws Exception{
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 10l);
			freshEmpEntity.setValue(empIncentivePercentageField.getFormCompId(), new BigDecimal(8L));
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
			manager.insert(freshEmpEntity);

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIncentivePercentageField, fieldCriteria, AggregateField.Operation.MIN);
			DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);	

		}
	}
	
	@Test
	public void checkPercentageMinValueAfterDeleteInES() throws Exception{
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			// Only records whose percentage equals 64, the lowest seeded value (employee 10), are
			// deleted, whatever their employee id.
			manager.delete(empForm.getFormId(), new FieldCriteria(empIncentivePercentageField, new BigDecimal(64L), BasicFieldOperator.EQUAL));

			// With employee 10 gone, the lowest remaining seeded percentage is 68 (17000*4/1000,
			// employee 9).
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIncentivePercentageField, fieldCriteria, AggregateField.Operation.MIN);
			DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);	
		}
	}
	
	/**
	 * Employee 1's salary changes from 25000 to 40000, but MAX is taken over empCTCField. Both
	 * paths must agree on that field after the salary write.
	 */
	@Test
	public void checkFormulaMaxValueAfterUpdateInES() throws Exception{
		Double newValue = 40000.0;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1l, FormField.getInstance(empSalaryField.getFormCompId()), newValue);
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSet = new ArrayList<>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);

			try(
					DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet);
				) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();

				if(iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get();) {
							employeeEntityToUpdate.setValue(empSalaryField.getFormCompId(), newValue);				
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.MAX);
				DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}

		}
	}

	/**
	 * Inserts a row with empId 10 and salary 40000, then takes MAX over empCTCField in range
	 * 1..10. The inserted row is inside the range.
	 */
	@Test
	public void checkFormulaMaxValueAfterInsertInES() throws Exception {
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 10l);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(40000L));
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
			manager.insert(freshEmpEntity);

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.MAX);
			DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);	

		}
	}
	

	/**
	 * Deletes salary 25000, which is employee 1 and the highest seeded salary, then compares MAX
	 * over empCTCField.
	 */
	@Test
	public void checkFormulaMaxValueAfterDeleteInES() throws Exception{
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			manager.delete(empForm.getFormId(), new FieldCriteria(empSalaryField, new BigDecimal(25000L), BasicFieldOperator.EQUAL));

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.MAX);
			DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);	
		}
	}
	
	/**
	 * Employee 1 moves to department 110 (index 9), which is already the maximum. MAX stays at 110
	 * while two rows now reference that department.
	 */
	@Test
	public void checkLookupFieldMaxValueAfterUpdateInES() throws Exception{
		Long newValue = deptIdsList.get(9);
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1l, FormField.getInstance(empDeptSSLookupField.getFormCompId()), newValue);
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSet = new ArrayList<>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);

			try(
					DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet);
				) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();

				if(iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get();) {
							employeeEntityToUpdate.setValue(empDeptSSLookupField.getFormCompId(), newValue);				
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MAX);
				DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}

		}
	}

	/**
	 * The inserted row with empId 10 references department 110, so MAX stays at 110 with a
	 * duplicate.
	 */
	@Test
	public void checkLookupFieldMaxValueAfterInsertInES() throws Exception{
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 10l);
			freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(9));
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
			manager.insert(freshEmpEntity);

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MAX);
			DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);	

		}
	}

	/**
	 * Removes the employees on department 110, which is only employee 10, so MAX of the related
	 * department id falls to 109.
	 */
	@Test
	public void checkLookupFieldMaxValueAfterDeleteInES() throws Exception{
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			manager.delete(empForm.getFormId(), new FieldCriteria(empDeptSSLookupField, deptIdsList.get(9), BasicFieldOperator.EQUAL));

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MAX);
			DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);	
		}
	}

	/**
	 * DISTINCT over empId after the first row by link id gets empId 6. If that row is employee 1,
	 * the values become 2 to 10 with 6 appearing twice, so there are nine distinct values.
	 */
	@Test
	public void checkDistinctNumberValueAfterUpdateInES() throws Exception {
		Long newValue = 6L;
		
		CompositeMap<Long, FormField, Object> expectedValues=new CompositeMap<Long, FormField, Object>();
		try (DataManager manager=new DataManager()) {
			FieldCriteria fieldCriteria=new FieldCriteria(empIdField, new Long[] {1l,10L}, BasicFieldOperator.BETWEEN);
			// Sorted by record link id and keyed by it, because empId is the value being
			// rewritten.
			SortField[] sortFields=new SortField[] {SortField.getInstance(empRecordLinkIdField, true)};
			List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empRecordLinkIdField.getFormCompId()}));
			
			FetchSet fsToUpdate=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10); 
			FetchSet fsToCompare=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			
			try (DelugeEntitySet esToUpdate=manager.getEntitySet(fsToUpdate, formFieldSet);
					DelugeEntitySet esToCompare=manager.getEntitySet(fsToCompare, formFieldSet)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate=esToUpdate.getEntities();
				if(iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity=iteratorToUpdate.next();
					if(optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate=optionalEntity.get()) {
							expectedValues.put(
									(Long)employeeEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId()),
									FormField.getInstance(empIdField.getFormCompId()),
									newValue
							);
							employeeEntityToUpdate.setValue(empIdField.getFormCompId(), newValue);
						}
					}
				}
				
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);

				AggregateQuery aggregateQuery=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.DISTINCT);
				DelugeLayerTestUtil.compareAggregateSets(
						manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)
				);
			    TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}
	
	/**
	 * Adds a row with empId 10 and salary 25000, which duplicates both employee 10's id and
	 * employee 1's salary. There are eleven rows in range but still ten distinct salaries.
	 */
	@Test
	public void checkDistinctNumberValueAfterInsertInES() throws Exception {
		try (DataManager manager=new DataManager()) {
			FieldCriteria fieldCriteria=new FieldCriteria(empIdField, new Long[] {1l,10L}, BasicFieldOperator.BETWEEN);
			
			// Inserting
			DelugeEntity freshEmpEntity=manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(25000L));
			
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
			manager.insert(freshEmpEntity);
			
			// DISTINCT is taken over salary, so the duplicate 25000 is the value under test.
			AggregateQuery aggregateQuery=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.DISTINCT);
			DelugeLayerTestUtil.compareAggregateSets(
					manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)
			);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * DISTINCT over the old multiline formula. The update helper copies employee 3's source values
	 * into employee 1, producing a duplicate formula value.
	 */
	@Test
	public void checkDistinctOldMultilineFFAfterUpdateInES() throws Exception {
		checkFormulaCharFieldAfterUpdateInES(empContactInfoOldMultilineFF, AggregateField.Operation.DISTINCT, null);
	}
	
	/**
	 * DISTINCT over the old multiline formula after inserting employee 11 with values not used
	 * elsewhere.
	 */
	@Test
	public void checkDistinctOldMultilineFFAfterInsertInES() throws Exception {
		checkFormulaCharFieldAfterInsertInES(empContactInfoOldMultilineFF, AggregateField.Operation.DISTINCT, null);
	}
	
	/**
	 * DISTINCT over the old multiline formula after the helper's IN delete on formula values.
	 */
	@Test
	public void checkDistinctOldMultilineFFAfterDeleteInES() throws Exception {
		checkFormulaCharFieldAfterDeleteInES(empContactInfoOldMultilineFF, AggregateField.Operation.DISTINCT, null);
	}
	
	/**
	 * DISTINCT over the new varchar formula after changing only employee 1's nick name.
	 */
	@Test
	public void checkDistinctNewVarcharFFAfterUpdateInES() throws Exception {
		checkFormulaCharFieldAfterUpdateInES(empContactInfoNewVarcharFF, AggregateField.Operation.DISTINCT, null);
	}
	
	/**
	 * DISTINCT over the new varchar formula. The inserted row copies employee 7's values, so the
	 * distinct set should not grow.
	 */
	@Test
	public void checkDistinctNewVarcharFFAfterInsertInES() throws Exception {
		checkFormulaCharFieldAfterInsertInES(empContactInfoNewVarcharFF, AggregateField.Operation.DISTINCT, null);
	}
	
	/**
	 * DISTINCT over the new varchar formula after the helper's delete.
	 */
	@Test
	public void checkDistinctNewVarcharFFAfterDeleteInES() throws Exception {
		checkFormulaCharFieldAfterDeleteInES(empContactInfoNewVarcharFF, AggregateField.Operation.DISTINCT, null);
	}
	
	/**
	 * SUM of empId after the first row by link id gets empId 6. If that is employee 1, the sum
	 * changes from 55 to 55 - 1 + 6 = 60.
	 */
	@Test
	public void checkSumAfterUpdateInES() throws Exception {
		Long newValue = 6L;
		
		CompositeMap<Long, FormField, Object> expectedValues=new CompositeMap<Long, FormField, Object>();
		try (DataManager manager=new DataManager()) {
			FieldCriteria fieldCriteria=new FieldCriteria(empIdField, new Long[] {1l,10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields=new SortField[] {SortField.getInstance(empRecordLinkIdField, true)};
			List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empRecordLinkIdField.getFormCompId()}));
			
			FetchSet fsToUpdate=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10); 
			FetchSet fsToCompare=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			
			try (DelugeEntitySet esToUpdate=manager.getEntitySet(fsToUpdate, formFieldSet);
					DelugeEntitySet esToCompare=manager.getEntitySet(fsToCompare, formFieldSet)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate=esToUpdate.getEntities();
				if(iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity=iteratorToUpdate.next();
					if(optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate=optionalEntity.get()) {
							expectedValues.put(
									(Long)employeeEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId()),
									FormField.getInstance(empIdField.getFormCompId()),
									newValue
							);
							employeeEntityToUpdate.setValue(empIdField.getFormCompId(), newValue);
						}
					}
				}
				
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);

				AggregateQuery aggregateQuery=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.SUM);
				DelugeLayerTestUtil.compareAggregateSets(
						manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)
				);
			    TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}
	
	/**
	 * SUM of empId after inserting another empId 10, which gives 55 + 10 = 65. The salary of 40000
	 * set on the row does not enter a SUM over empId.
	 */
	@Test
	public void checkSumAfterInsertInES() throws Exception {
		try (DataManager manager=new DataManager()) {
			FieldCriteria fieldCriteria=new FieldCriteria(empIdField, new Long[] {1l,10L}, BasicFieldOperator.BETWEEN);
			
			//inserting new Employee
			DelugeEntity freshEmpEntity=manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(40000L));
			
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
			manager.insert(freshEmpEntity);
			
			AggregateQuery aggregateQuery=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.SUM);
			DelugeLayerTestUtil.compareAggregateSets(
					manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)
			);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * SUM of empId after deleting 2, 4, 6 and 8: 55 - 20 = 35.
	 */
	@Test
	public void checkSumAfterDeleteInES() throws Exception {
		try (DataManager manager=new DataManager()) {
			FieldCriteria fieldCriteria=new FieldCriteria(empIdField, new Long[] {1l, 10L}, BasicFieldOperator.BETWEEN);
			
			Long[] deletedEmpIds = {2l, 4l, 6l, 8l};
			manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));
			
			AggregateQuery aggregateQuery=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.SUM);
			DelugeLayerTestUtil.compareAggregateSets(
					manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)
			);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * SUM of the related department id. Seeded ids sum to 101 + ... + 110 = 1055; moving employee
	 * 1 from 101 to 105 gives 1059.
	 */
	@Test
	public void checkLookupSumAfterUpdateInES() throws Exception {
		Long newValue = deptIdsList.get(4);
		
		CompositeMap<Long, FormField, Object> expectedValues=new CompositeMap<Long, FormField, Object>();
		expectedValues.put(
				1l,
				FormField.getInstance(empDeptSSLookupField.getFormCompId()),
				newValue
		);
		
		try (DataManager manager=new DataManager()) {
			FieldCriteria fieldCriteria=new FieldCriteria(empIdField, new Long[] {1l,10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields=new SortField[] {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			
			FetchSet fsToUpdate=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10); 
			FetchSet fsToCompare=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			
			try (DelugeEntitySet esToUpdate=manager.getEntitySet(fsToUpdate, formFieldSet);
					DelugeEntitySet esToCompare=manager.getEntitySet(fsToCompare, formFieldSet)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate=esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity=iteratorToUpdate.next();
					if(optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate=optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empDeptSSLookupField.getFormCompId(), newValue);
						}
					}
				}
				
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				// The aggregate follows the department lookup to deptIdField, so it sums
				// department ids, not link ids.
				AggregateQuery aggregateQuery=DelugeLayerTestUtil.getAggregateQuery(
						empForm.getFormId(),
						FormField.getInstance(
								RelationshipPath.getInstance(
										new Long[] {employeeForm.empDeptSSLookup.getId()}
								),
								deptIdField.getFormCompId()),
						fieldCriteria,
						AggregateField.Operation.SUM
				);
				DelugeLayerTestUtil.compareAggregateSets(
						manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)
				);
				
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}
	
	/**
	 * The inserted empId 10 row references department 105, so the sum becomes 1055 + 105 = 1160.
	 */
	@Test
	public void checkLookupSumAfterInsertInES() throws Exception {
		try (DataManager manager=new DataManager()) {
			FieldCriteria fieldCriteria=new FieldCriteria(empIdField, new Long[] {1l,10l}, BasicFieldOperator.BETWEEN);
			DelugeEntity freshEmpEntity=manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
			freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(4));
			
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
			manager.insert(freshEmpEntity);
			
			AggregateQuery aggregateQuery=DelugeLayerTestUtil.getAggregateQuery(
					empForm.getFormId(),
					FormField.getInstance(
							RelationshipPath.getInstance(
									new Long[] {employeeForm.empDeptSSLookup.getId()}
							),
							deptIdField.getFormCompId()),
					fieldCriteria,
					AggregateField.Operation.SUM
			);
			DelugeLayerTestUtil.compareAggregateSets(
					manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)
			);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void checkLookupSumAfterDeleteInES() throws Exception {
		try (DataManager manager=new DataManager()) {
			FieldCriteria fieldCriteria=new FieldCriteria(empIdField, new Long[] {1l,10l}, BasicFieldOperator.BETWEEN);
			
			//deleting entries joined to the department at index 4 of deptIdsList
			manager.delete(empForm.getFormId(), new FieldCriteria(empDeptSSLookupField, deptIdsList.get(4), BasicFieldOperator.EQUAL));
	
			// Only employee 5 referenced that department, so the sum becomes 1055 - 105 = 950.
			AggregateQuery aggregateQuery=DelugeLayerTestUtil.getAggregateQuery(
					empForm.getFormId(),
					FormField.getInstance(
							RelationshipPath.getInstance(
									new Long[] {employeeForm.empDeptSSLookup.getId()}
							),
							deptIdField.getFormCompId()),
					fieldCriteria,
					AggregateField.Operation.SUM
			);
			DelugeLayerTestUtil.compareAggregateSets(
					manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)
			);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * AVG with range 1..2: only employees 1 and 2 match, so each fetch set holds at most those
	 * two. Moving the first row to empId 6 takes it out of range; if that row is employee 1, the
	 * average changes from 1.5 to 2.
	 */
	@Test
	public void checkAvgAfterUpdateInES() throws Exception {
		Long newValue = 6L;
		
		CompositeMap<Long, FormField, Object> expectedValues=new CompositeMap<Long, FormField, Object>();
		try (DataManager manager=new DataManager()) {
			FieldCriteria fieldCriteria=new FieldCriteria(empIdField, new Long[] {1l,2L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields=new SortField[] {SortField.getInstance(empRecordLinkIdField, true)};
			List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empRecordLinkIdField.getFormCompId()}));
			
			FetchSet fsToUpdate=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10); 
			FetchSet fsToCompare=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			
			try (DelugeEntitySet esToUpdate=manager.getEntitySet(fsToUpdate, formFieldSet);
					DelugeEntitySet esToCompare=manager.getEntitySet(fsToCompare, formFieldSet)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate=esToUpdate.getEntities();
				if(iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity=iteratorToUpdate.next();
					if(optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate=optionalEntity.get()) {
							expectedValues.put(
									(Long)employeeEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId()),
									FormField.getInstance(empIdField.getFormCompId()),
									newValue
							);
							employeeEntityToUpdate.setValue(empIdField.getFormCompId(), newValue);
						}
					}
				}
				
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);

				AggregateQuery aggregateQuery=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.AVG);
				DelugeLayerTestUtil.compareAggregateSets(
						manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)
				);
				
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}
	
	/**
	 * AVG over 1..10 after adding another empId 10 is 65 / 11, about 5.91.
	 */
	@Test
	public void checkAvgAfterInsertInES() throws Exception {
		try (DataManager manager=new DataManager()) {
			FieldCriteria fieldCriteria=new FieldCriteria(empIdField, new Long[] {1l,10L}, BasicFieldOperator.BETWEEN);
			
			// Inserting 
			DelugeEntity freshEmpEntity=manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(40000L));
			
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
			manager.insert(freshEmpEntity);
			
			AggregateQuery aggregateQuery=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.AVG);
			DelugeLayerTestUtil.compareAggregateSets(
					manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)
			);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void checkAvgAfterDeleteInES() throws Exception {
		try (DataManager manager=new DataManager())
		{
			FieldCriteria fieldCriteria=new FieldCriteria(empIdField, new Long[] {1l,10L}, BasicFieldOperator.BETWEEN);
			
			//deleting the even Emp Ids from 2 to 8
			Long[] deletedEmpIds = {2l, 4l, 6l, 8l};
			manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));
			
			// The remaining ids 1, 3, 5, 7, 9 and 10 give an average of 35 / 6, about 5.83.
			AggregateQuery aggregateQuery=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.AVG);
			DelugeLayerTestUtil.compareAggregateSets(
					manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)
			);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

    /**
     * Update, insert and delete in one DataManager. The first row by link id gets empId 9, another
     * empId 10 is inserted, then 9 and 10 are deleted. If the first row was employee 1, ids 2 to 8
     * remain in range and AVG is 35 / 7 = 5.
     */
    @Test
    public void checkAvgConsistencyComplexCase() throws Exception {
        Long newValue = 9L;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        try(DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = {SortField.getInstance(empRecordLinkIdField, true)};
            List<FormFieldSet> formFieldSet = new ArrayList<>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empRecordLinkIdField.getFormCompId()}));
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
            try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet)) {
                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        // update the first entity's empId with new value
                        try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
                            expectedValues.put((Long) employeeEntityToUpdate.
                                    getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()), newValue);
                            employeeEntityToUpdate.setValue(empIdField.getFormCompId(), newValue);
                        }
                    }
                }
                // The entity sets are closed before the insert and delete that follow, which run
                // through the DataManager alone.
                DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);
            }
            // check after insert
            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
            freshEmpEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(40000L));
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);
            // This removes both the updated row and employee 9, and both the inserted empId 10 row
            // and employee 10.
            Long[] deletedEmpIds = {9L, 10L};
            manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.AVG);
            DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }
    
    /**
     * The criterion empId NOT_EQUAL null applies to any employee with an id. MAX on the
     * multi-select expertise field must throw DataValidationException from getAggregateSet.
     */
    @Test
    public void checkMultiSelectFieldMaxValueInES() throws Exception {
        try(DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(empExpertiseMSField.getFormCompId()), fieldCriteria, AggregateField.Operation.MAX);
            // a MAX aggregate on a multi-select field is expected to be rejected
            Assertions.assertThrows(DataValidationException.class,  () -> manager.getAggregateSet(aggregateQuery));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void checkUsingMickeyCriteriaInAQ() throws DataValidationException {
        try(DataManager manager = new DataManager()) {
            // The query is built directly rather than through the helper, so that a raw Criteria
            // can be set on it.
            AggregateQuery aggregateQuery = AggregateQuery.getInstance(empForm.getFormId());
            FormField empNoField = FormField.getInstance(empIdField.getFormCompId());
            AggregateField countField = AggregateField.getInstance(empNoField, AggregateField.Operation.COUNT);
            aggregateQuery.addAggregateField(countField);

            // A Criteria built on a Column replaces any FieldCriteria over a form field.
            aggregateQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), null, 0));

            // Arguments are evaluated left to right, so the DataManager's getAggregateSet runs
            // first inside the lambda. The test expects a DataValidationException before any
            // comparison happens.
            Assertions.assertThrows(DataValidationException.class,  () -> DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }
    
    /**
     * COUNT is passed as the nested operation alongside DISTINCT, so the aggregate covers the
     * distinct formula values with a count applied.
     */
    @Test
    public void checkDistinctCountOldMultilineFFAfterUpdateInES() throws Exception {
        checkFormulaCharFieldAfterUpdateInES(empContactInfoOldMultilineFF, AggregateField.Operation.DISTINCT, AggregateField.Operation.COUNT);
    }

    /**
     * DISTINCT with nested COUNT on the old multiline formula after the insert of employee 11.
     */
    @Test
    public void checkDistinctCountOldMultilineFFAfterInsertInES() throws Exception {
        checkFormulaCharFieldAfterInsertInES(empContactInfoOldMultilineFF, AggregateField.Operation.DISTINCT, AggregateField.Operation.COUNT);
    }

    /**
     * DISTINCT with nested COUNT on the old multiline formula after the helper's delete.
     */
    @Test
    public void checkDistinctCountOldMultilineFFAfterDeleteInES() throws Exception {
        checkFormulaCharFieldAfterDeleteInES(empContactInfoOldMultilineFF,  AggregateField.Operation.DISTINCT, AggregateField.Operation.COUNT);
    }

    /**
     * DISTINCT with nested COUNT on the new varchar formula after the nick name change.
     */
    @Test
    public void checkDistinctCountNewVarcharFFAfterUpdateInES() throws Exception {
        checkFormulaCharFieldAfterUpdateInES(empContactInfoNewVarcharFF, AggregateField.Operation.DISTINCT, AggregateField.Operation.COUNT);
    }

    /**
     * DISTINCT with nested COUNT on the new varchar formula after inserting a copy of employee 7's
     * values.
     */
    @Test
    public void checkDistinctCountNewVarcharFFAfterInsertInES() throws Exception {
        checkFormulaCharFieldAfterInsertInES(empContactInfoNewVarcharFF, AggregateField.Operation.DISTINCT, AggregateField.Operation.COUNT);
    }

    /**
     * DISTINCT with nested COUNT on the new varchar formula after the helper's delete.
     */
    @Test
    public void checkDistinctCountNewVarcharFFAfterDeleteInES() throws Exception {
        checkFormulaCharFieldAfterDeleteInES(empContactInfoNewVarcharFF, AggregateField.Operation.DISTINCT, AggregateField.Operation.COUNT);
    }

    /**
     * The first row by link id gets empId 50, outside 1..10. The median over 1..10 is then run
     * through testAggregateQuery, and a RecordQuery for empId 50 must return exactly that one
     * value.
     */
    @Test
    public void checkNumberFieldMedianValueAfterUpdate() throws Exception {
        Long newValue = 50L;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        try(DataManager manager = new DataManager()) {
            // set criteria
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empRecordLinkIdField.getFormCompId()}));
            // Built with the SortField constructor rather than getInstance; both forms are used in
            // this class.
            SortField[] sortFields = {new SortField(empRecordLinkIdField, true)};
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
            try(DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {
                // get first DelugeEntity and set new value
                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        // update the first entity's empId with new value
                        try (DelugeEntity entityToUpdate = optionalEntity.get()) {
                            entityToUpdate.setValue(empIdField.getFormCompId(), newValue);
                            // The link id is read after setValue here. Only empId changed, so the
                            // link id is still the seeded one.
                            expectedValues.put((Long) entityToUpdate.
                                    getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()), newValue);
                            // compare the entity set
                            DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);
                            // test median query
                            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.MEDIAN);
                            // Runs while the updated entity is still open inside its try block,
                            // unlike the COUNT and SUM tests.
                            DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery);
                            // check that the new value is persisted
                            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empIdField, newValue, BasicFieldOperator.EQUAL), null, null);
                            // A singleton list is expected: only the one updated row should now
                            // have empId 50.
                            DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery);
                        }
                    }
                }
            }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }
    
    /**
     * Inserts empId 50, outside 1..10, so the median population over the ten seeded rows is
     * unchanged. The inserted value is first read back with an EQUAL RecordQuery.
     */
    @Test
    public void checkNumberFieldMedianValueAfterInsert() throws Exception {
        Long newValue = 50L;
        try(DataManager manager = new DataManager()) {
            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), newValue);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);
            // check that the new value is persisted
            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()})), 
                    new FieldCriteria(empIdField, newValue, BasicFieldOperator.EQUAL), null, null);
            DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery);
            // set criteria
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            // test median query
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.MEDIAN);
            DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * After deleting 2, 4, 6 and 8, the same IN criterion must return no rows. The median is then
     * taken over the remaining 1, 3, 5, 7, 9 and 10.
     */
    @Test
    public void checkNumberFieldMedianValueAfterDelete() throws Exception {
        try(DataManager manager = new DataManager()) {
            // delete the employee records with empId even numbers
            Long[] deletedEmpIds = {2L, 4L, 6L, 8L};
            FieldCriteria deleteCriteria = new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN);
            manager.delete(empForm.getFormId(), deleteCriteria);
            // fetch the deleted rows and compare with expected result
            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()})), 
                    deleteCriteria, null, null);
            Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on Number field");
            // set criteria
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            // test median query
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.MEDIAN);
            DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * testMedianUsingFS receives the updated fetch set and criteria 1..50, so the row moved to
     * empId 50 still counts in the median it computes.
     */
    @Test
    public void checkNumberFieldMedianValueAfterUpdateUsingFS() throws Exception {
        Long newValue = 50L;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        try(DataManager manager = new DataManager()) {
            // set criteria
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empRecordLinkIdField.getFormCompId()}));
            SortField[] sortFields = {new SortField(empRecordLinkIdField, true)};
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
            try(DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {
                // get first DelugeEntity and set new value
                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        // update the first entity's empId with new value
                        try (DelugeEntity entityToUpdate = optionalEntity.get()) {
                            entityToUpdate.setValue(empIdField.getFormCompId(), newValue);
                            expectedValues.put((Long) entityToUpdate.
                                    getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()), newValue);
                            // compare the entity set
                            DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);
                            DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after update on Number field Using FS", manager, fsToUpdate, empIdField, new FieldCriteria(empIdField, new Long[]{1L, 50L}, BasicFieldOperator.BETWEEN));
                            // check that the new value is persisted
                            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empIdField, newValue, BasicFieldOperator.EQUAL), null, null);
                            DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery);
                        }
                    }
                }
            }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * The fetch set is created before the insert, while only the ten seeded rows exist, and the
     * inserted empId 50 falls outside its 1..10 criteria.
     */
    @Test
    public void checkNumberFieldMedianValueAfterInsertUsingFS() throws Exception {
        Long newValue = 50L;
        try(DataManager manager = new DataManager()) {
            // set criteria
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), newValue);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);
            // check that the new value is persisted
            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()})), 
                    new FieldCriteria(empIdField, newValue, BasicFieldOperator.EQUAL), null, null);
            DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery);
            DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after insert on Number field Using FS", manager, fs, empIdField, fieldCriteria);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * The fetch set is created before 2, 4, 6 and 8 are deleted, so it was built while all ten
     * rows existed.
     */
    @Test
    public void checkNumberFieldMedianValueAfterDeleteUsingFS() throws Exception {
        try(DataManager manager = new DataManager()) {
            // set criteria
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
            // delete the employee records with empId even numbers
            Long[] deletedEmpIds = {2L, 4L, 6L, 8L};
            FieldCriteria deleteCriteria = new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN);
            manager.delete(empForm.getFormId(), deleteCriteria);
            // fetch the deleted rows and compare with expected result
            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()})), 
                    deleteCriteria, null, null);
            Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on Number field Using FS");
            DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after delete on Number field Using FS", manager, fs, empIdField, fieldCriteria);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    /**
     * Employee 1's salary becomes 26000, above the seeded maximum of 25000, so the sorted salary
     * order changes at the top end.
     */
    @Test
    public void checkCurrencyFieldMedianValueAfterUpdate() throws Exception {
        Double newValue = 26000D;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        expectedValues.put(1L, FormField.getInstance(empSalaryField.getFormCompId()), newValue);
        try(DataManager manager = new DataManager()) {
            // set criteria
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            SortField[] sortFields = {new SortField(empIdField, true)};
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
            try(DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {
                // get first DelugeEntity and set new value
                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        // update the first entity's salary with new value
                        try (DelugeEntity entityToUpdate = optionalEntity.get()) {
                            entityToUpdate.setValue(empSalaryField.getFormCompId(), newValue);
                            // compare the entity set
                            DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
                            // test median query
                            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.MEDIAN);
                            DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery);
                            // check that the new value is persisted
                            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empSalaryField, newValue, BasicFieldOperator.EQUAL), null, null);
                            DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery);
                        }
                    }
                }
            }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

	/**
	 * Employees 11 and 12, with 2500 and 2200, fall outside 1..10. They are read back with a
	 * BETWEEN 11..12 RecordQuery but are excluded from the median.
	 */
	@Test
	public void checkCurrencyFieldMedianValueAfterInsert() throws Exception{
		Double firstValue = 2500D;
		Double secondValue = 2200D;
		try(DataManager manager = new DataManager()) {
			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(),11L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(),firstValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);
			
			freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(),12L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(),secondValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);
			
			// FormFieldSet.getInstance is called here with a single id rather than a Long array.
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(empSalaryField.getFormCompId())), new FieldCriteria(empIdField, new Long[] {11L, 12L}, BasicFieldOperator.BETWEEN), null, null);
			DelugeLayerTestUtil.compareValues(Arrays.asList(firstValue, secondValue), recordQuery);

			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.MEDIAN);
			DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}


	/**
	 * Deletes salaries 16000 and 17000, which belong to employees 10 and 9. fieldCriteria is first
	 * used for the delete and the persistence check, then reassigned to the empId range.
	 */
	@Test
	public void checkCurrencyFieldMedianValueAfterDelete() throws Exception{
		Double[] deletedSalaries = {16000D,17000D};
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empSalaryField, deletedSalaries, BasicFieldOperator.IN);
			manager.delete(empForm.getFormId(), fieldCriteria);

			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),Collections.singletonList(FormFieldSet.getInstance(empSalaryField.getFormCompId())), fieldCriteria, null, null);
			Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on Currency field");


			fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.MEDIAN);
			DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Employee 1's salary becomes 26000 and the median is computed through the updated fetch set
	 * with criteria 1..10.
	 */
	@Test
	public void checkCurrencyFieldMedianValueAfterUpdateUsingFS() throws Exception{
		Double newValue = 26000D;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1L, FormField.getInstance(empSalaryField.getFormCompId()), newValue);
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));

			SortField[] sortFields = {SortField.getInstance(empIdField, true)};
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			FetchSet fsToCompare = manager.getFetchSet( empForm.getFormId(), fieldCriteria, sortFields, 1);

			try(DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
				DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)){

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if(iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent()){
						try(DelugeEntity entityToUpdate = optionalEntity.get()){
							entityToUpdate.setValue(empSalaryField.getFormCompId(), newValue);
							DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
							DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after update on Currency field Using FS", manager, fsToUpdate, empSalaryField, fieldCriteria);

							RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empSalaryField, newValue, BasicFieldOperator.EQUAL), null, null);
							DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery);
						}
					}
				}
			}
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}




	/**
	 * The fetch set is taken before employees 11 and 12 are inserted. Both fall outside its 1..10
	 * criteria.
	 */
	@Test
	public void checkCurrencyFieldMedianValueAfterInsertUsingFS() throws Exception{
		Double firstValue = 2500D;
		Double secondValue = 2200D;
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);

			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(),11L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(),firstValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);
			
			freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(),12L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(),secondValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(empSalaryField.getFormCompId())), new FieldCriteria(empIdField, new Long[] {11L, 12L}, BasicFieldOperator.BETWEEN), null, null);
			DelugeLayerTestUtil.compareValues(Arrays.asList(firstValue, secondValue), recordQuery);

			DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after insert on Currency field using FS", manager, fs, empSalaryField, fieldCriteria);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * The fetch set is taken first; deleting salaries 16000 and 17000 then removes employees 10
	 * and 9.
	 */
	@Test
	public void checkCurrencyFieldMedianValueAfterDeleteUsingFS() throws Exception{
		Double[] deletedSalaries = {16000D,17000D};
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);

			FieldCriteria deleteCriteria = new FieldCriteria(empSalaryField, deletedSalaries, BasicFieldOperator.IN);
			manager.delete(empForm.getFormId(), deleteCriteria);

			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),Collections.singletonList(FormFieldSet.getInstance(empSalaryField.getFormCompId())), deleteCriteria, null, null);
			Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on Currency field using FS");
			DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after delete on Currency field Using FS", manager, fs, empSalaryField, fieldCriteria);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}



	/**
	 * The first two rows by empId, employees 1 and 2, get salaries 36000 and 40000. The compare
	 * set has limit 2 so both expected entries, keyed 1 and 2, can be checked; the median is taken
	 * over empCTCField.
	 */
	@Test
	public void checkFormulaFieldMedianValueAfterUpdate() throws Exception{
		Double firstValue = 36000D;
		Double secondValue = 40000D;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1L, FormField.getInstance(empSalaryField.getFormCompId()), firstValue);
		expectedValues.put(2L, FormField.getInstance(empSalaryField.getFormCompId()), secondValue);
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));

			SortField[] sortFields = {new SortField(empIdField, true)};

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			FetchSet fsToCompare =  manager.getFetchSet( empForm.getFormId(), fieldCriteria, sortFields, 2);

			try(DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
				DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)){
				
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if(iteratorToUpdate.hasNext()){
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent()){
						try(DelugeEntity entityToUpdate = optionalEntity.get()){
							entityToUpdate.setValue(empSalaryField.getFormCompId(), firstValue);
						}
					}
				}

				// A second hasNext/next pair advances the same iterator to the next row, employee
				// 2.
				if(iteratorToUpdate.hasNext()){
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent()){
						try(DelugeEntity entityToUpdate = optionalEntity.get()){
							entityToUpdate.setValue(empSalaryField.getFormCompId(), secondValue);
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.MEDIAN);
				DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery);

				// IN over the two new salaries must return exactly these two values.
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empSalaryField, new Double[] {firstValue, secondValue}, BasicFieldOperator.IN), null, null);
				DelugeLayerTestUtil.compareValues(Arrays.asList(firstValue, secondValue), recordQuery);

			}
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Adds employees 11, 12 and 13 with 14000, 23000 and 40000. The median criteria is widened to
	 * 1..13 so all thirteen rows count.
	 */
	@Test
	public void checkFormulaFieldMedianValueAfterInsert() throws Exception{
		Double firstValue = 14000D;
		Double secondValue = 23000D;
		Double thirdValue = 40000D;
		try(DataManager manager = new DataManager()) {
			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(),11L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(),firstValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);

			freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(),12L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(),secondValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);

			freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(),13L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(),thirdValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);

			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(empSalaryField.getFormCompId())), new FieldCriteria(empIdField, new Long[] {11L, 13L}, BasicFieldOperator.BETWEEN), null, null);
			DelugeLayerTestUtil.compareValues(Arrays.asList(firstValue, secondValue, thirdValue), recordQuery);

			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 13L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.MEDIAN);
			DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Deletes salary 16000, which is employee 10, then checks the median of empCTCField over
	 * 1..10.
	 */
	@Test
	public void checkFormulaFieldMedianValueAfterDelete() throws Exception{
		Double deletedSalary = 16000D;
		try(DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteria = new FieldCriteria(empSalaryField, deletedSalary, BasicFieldOperator.EQUAL);
			manager.delete(empForm.getFormId(), fieldCriteria);

			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),Collections.singletonList(FormFieldSet.getInstance(empSalaryField.getFormCompId())), fieldCriteria, null, null);
			Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on Formula field");
			
			fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.MEDIAN);
			DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Employee 1's salary becomes 40000 and the median of empCTCField is computed through the
	 * updated fetch set.
	 */
	@Test
	public void checkFormulaFieldMedianValueAfterUpdateUsingFS() throws Exception{
		Double newValue = 40000D;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1L, FormField.getInstance(empSalaryField.getFormCompId()), newValue);
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));

			SortField[] sortFields = {new SortField(empIdField, true)};
			FetchSet fsToUpdate = manager.getFetchSet( empForm.getFormId(), fieldCriteria, sortFields, 10);
			FetchSet fsToCompare = manager.getFetchSet( empForm.getFormId(), fieldCriteria, sortFields, 1);
			
			try(DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
				DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)){
				
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if(iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent()){
						try(DelugeEntity entityToUpdate = optionalEntity.get()){
							entityToUpdate.setValue(empSalaryField.getFormCompId(), newValue);
							DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
							DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after update on Formula field Using FS", manager, fsToUpdate, empCTCField, fieldCriteria);

							RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empSalaryField, newValue, BasicFieldOperator.EQUAL), null, null);
							DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery);
						}
					}
				}
			}
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}


	/**
	 * Employee 11 with salary 40000 is outside the fetch set's 1..10 criteria. The inserted value
	 * is read back by matching the salary.
	 */
	@Test
	public void checkFormulaFieldMedianValueAfterInsertUsingFS() throws Exception{
		Double newValue = 40000D;
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);

			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(),11L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(),newValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);
			
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(empSalaryField.getFormCompId())), new FieldCriteria(empSalaryField, newValue, BasicFieldOperator.EQUAL), null, null);
			DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery);

			DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after insert on Formula field Using FS", manager, fs, empCTCField, fieldCriteria);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * 16000, 17000 and 24000 are the seeded salaries of employees 10, 9 and 2.
	 */
	@Test
	public void checkFormulaFieldMedianValueAfterDeleteUsingFS() throws Exception {
		Double[] deletedSalaries = new Double[] { 16000d, 17000d, 24000d };
		try (DataManager dataManager = new DataManager()) {
			// getting FS of first ten records
			FieldCriteria fsCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fsCriteria, null, 10);
			// deleting records with the given salaries
			FieldCriteria deleteCriteria = new FieldCriteria(empSalaryField, deletedSalaries, BasicFieldOperator.IN);
			dataManager.delete(empForm.getFormId(), deleteCriteria);
			// check for persistence of delete
			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] { empSalaryField.getFormCompId() })), deleteCriteria, null, null);
			Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on Formula field Using FS");
			// test median result consistency
			DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after delete on Formula field Using FS", dataManager, fs, empCTCField, fsCriteria);
			// committing the transaction
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Employees 1 and 2 move to the departments at index 4 and 5, those of employees 5 and 6, so
	 * v1 and v2 are each referenced twice. The median is over the lookup field itself.
	 */
	@Test
	public void checkSSLookupMedianValueAfterUpdate() throws Exception {
		Long v1 = deptIdsList.get(4);
		Long v2 = deptIdsList.get(5);
		CompositeMap<Long, FormField, Object> entityIdvsDefaultValuesMap = new CompositeMap<>();
		entityIdvsDefaultValuesMap.put(1l, FormField.getInstance(empDeptSSLookupField.getFormCompId()), v1);
		entityIdvsDefaultValuesMap.put(2l, FormField.getInstance(empDeptSSLookupField.getFormCompId()), v2);
		try (DataManager dataManager = new DataManager()) {
			// getting FS of first ten records
			FieldCriteria fsCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
			List<FormFieldSet> ffsList = new ArrayList<>();
			ffsList.add(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }));
			ffsList.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			SortField[] sfs = new SortField[] { SortField.getInstance(empIdField, true) };
			FetchSet fsToUpdate = dataManager.getFetchSet(empForm.getFormId(), fsCriteria, sfs, 10);
			// Limit 2, so the compare set holds both updated rows, employees 1 and 2.
			FetchSet fsToCompare = dataManager.getFetchSet(empForm.getFormId(), fsCriteria, sfs, 2);
			try (DelugeEntitySet esToUpdate = dataManager.getEntitySet(fsToUpdate, ffsList);
					DelugeEntitySet esToCompare = dataManager.getEntitySet(fsToCompare, ffsList);) {
				Iterator<Optional<DelugeEntity>> entityItr = esToUpdate.getEntities();
				if (entityItr.hasNext()) {
					Optional<DelugeEntity> optionalEntity = entityItr.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity entity = optionalEntity.get();) {
							entity.setValue(empDeptSSLookupField.getFormCompId(), v1);
						}
					}
				}
				if (entityItr.hasNext()) {
					Optional<DelugeEntity> optionalEntity = entityItr.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity entity = optionalEntity.get();) {
							entity.setValue(empDeptSSLookupField.getFormCompId(), v2);
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), entityIdvsDefaultValuesMap);
				AggregateQuery aq = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empDeptSSLookupField, fsCriteria, AggregateField.Operation.MEDIAN);
				DelugeLayerTestUtil.testAggregateQuery(dataManager, aq);
				RecordQuery rq = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), ffsList, new FieldCriteria(empDeptSSLookupField, new Long[] { v1, v2 }, BasicFieldOperator.IN), new SortField[] { SortField.getInstance(empDeptSSLookupField, true) }, null);
				// Sorted ascending by the lookup, the four rows referencing v1 or v2 are expected
				// as v1, v1, v2, v2, which assumes v1 sorts before v2.
				DelugeLayerTestUtil.compareValues(Arrays.asList(new Object[] { v1, v1, v2, v2 }), rq);
			}
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}

	}

	/**
	 * A new row with empId 10 references the department at index 1, which employee 2 already uses,
	 * so an EQUAL query on that lookup returns two rows.
	 */
	@Test
	public void checkSSLookupMedianValueAfterInsert() throws Exception {
		Long v1 = deptIdsList.get(1);
		try (DataManager dataManager = new DataManager()) {
			// inserting a single entity
			DelugeEntity newEntity = dataManager.getNewEntity(empForm.getFormId());
			newEntity.setValue(empIdField.getFormCompId(), 10l);
			newEntity.setValue(empDeptSSLookupField.getFormCompId(), v1);
			DelugeLayerTestUtil.fillRecordStatus(newEntity, empForm);
			dataManager.insert(newEntity);
			// check for persistence of insert and lookup referencing
			RecordQuery rq = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() })), new FieldCriteria(empDeptSSLookupField, v1, BasicFieldOperator.EQUAL), null, null);
			DelugeLayerTestUtil.compareValues(Arrays.asList(new Object[] { v1, v1 }), rq);

			// criteria for the first ten records
			FieldCriteria fsCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
			AggregateQuery aq = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empDeptSSLookupField, fsCriteria, AggregateField.Operation.MEDIAN);
			DelugeLayerTestUtil.testAggregateQuery(dataManager, aq);
			// committing the transaction
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}

	}

	/**
	 * Only employee 1 references the department at index 0, so one row is deleted and none may
	 * match afterwards.
	 */
	@Test
	public void checkSSLookupMedianValueAfterDelete() throws Exception {
		Long v1 = deptIdsList.get(0);
		try (DataManager dataManager = new DataManager()) {
			// deleting records referencing 'v1'
			FieldCriteria deleteCriteria = new FieldCriteria(empDeptSSLookupField, v1, BasicFieldOperator.EQUAL);
			dataManager.delete(empForm.getFormId(), deleteCriteria);
			// check for persistence of delete
			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() })), deleteCriteria, null, null);
			Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on SSLookup field");

			// criteria for the first ten records
			FieldCriteria fsCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
			AggregateQuery aq = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empDeptSSLookupField, fsCriteria, AggregateField.Operation.MEDIAN);
			DelugeLayerTestUtil.testAggregateQuery(dataManager, aq);
			// committing the transaction
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}

	}

	/**
	 * Employee 1 now shares v1 with employee 5, so the EQUAL query returns two values, and the
	 * median goes through the updated fetch set.
	 */
	@Test
	public void checkSSLookupMedianValueAfterUpdateUsingFS() throws Exception {

		Long v1 = deptIdsList.get(4);
		CompositeMap<Long, FormField, Object> entityIdvsDefaultValuesMap = new CompositeMap<>();
		entityIdvsDefaultValuesMap.put(1l, FormField.getInstance(empDeptSSLookupField.getFormCompId()), v1);
		try (DataManager dataManager = new DataManager()) {
			// getting FS of first ten records
			FieldCriteria fsCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
			List<FormFieldSet> ffsList = new ArrayList<>();
			ffsList.add(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }));
			ffsList.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			SortField[] sfs = new SortField[] { SortField.getInstance(empIdField, true) };
			FetchSet fsToUpdate = dataManager.getFetchSet(empForm.getFormId(), fsCriteria, sfs, 10);
			FetchSet fsToCompare = dataManager.getFetchSet(empForm.getFormId(), fsCriteria, sfs, 1);
			try (DelugeEntitySet esToUpdate = dataManager.getEntitySet(fsToUpdate, ffsList);
					DelugeEntitySet esToCompare = dataManager.getEntitySet(fsToCompare, ffsList);) {
				Iterator<Optional<DelugeEntity>> entityItr = esToUpdate.getEntities();
				if (entityItr.hasNext()) {
					Optional<DelugeEntity> optionalEntity = entityItr.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity entity = optionalEntity.get();) {
							entity.setValue(empDeptSSLookupField.getFormCompId(), v1);

							DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), entityIdvsDefaultValuesMap);
							DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after update on SSLookup field Using FS", dataManager, fsToUpdate, empDeptSSLookupField, fsCriteria);
							RecordQuery rq = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), ffsList, new FieldCriteria(empDeptSSLookupField, v1, BasicFieldOperator.EQUAL), null, null);
							DelugeLayerTestUtil.compareValues(Arrays.asList(new Object[] { v1, v1 }), rq);

						}
					}
				}
			}
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Employee 11 references the department at index 1. It lies outside the fetch set's 1..10
	 * criteria, but the lookup query still counts it as a second reference.
	 */
	@Test
	public void checkSSLookupMedianValueAfterInsertUsingFS() throws Exception {
		Long v1 = deptIdsList.get(1);
		try (DataManager dataManager = new DataManager()) {
			// getting FS of first ten records
			FieldCriteria fsCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fsCriteria, null, 10);
			// inserting a single entity
			DelugeEntity newEntity = dataManager.getNewEntity(empForm.getFormId());
			newEntity.setValue(empIdField.getFormCompId(), 11l);
			newEntity.setValue(empDeptSSLookupField.getFormCompId(), v1);
			DelugeLayerTestUtil.fillRecordStatus(newEntity, empForm);
			dataManager.insert(newEntity);
			// check for persistence of insert and lookup referencing
			RecordQuery rq = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() })), new FieldCriteria(empDeptSSLookupField, v1, BasicFieldOperator.EQUAL), null, null);
			DelugeLayerTestUtil.compareValues(Arrays.asList(new Object[] { v1, v1 }), rq);
			// test median result consistency
			DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after insert on SSLookup field Using FS", dataManager, fs, empDeptSSLookupField, fsCriteria);
			// committing the transaction
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}

	}

	/**
	 * Deletes employees 1 and 5, the only ones referencing the departments at index 0 and 4.
	 */
	@Test
	public void checkSSLookupMedianValueAfterDeleteUsingFS() throws Exception {
		Long[] deletedValues = new Long[] { deptIdsList.get(0), deptIdsList.get(4) };
		try (DataManager dataManager = new DataManager()) {
			// getting FS of first ten records
			FieldCriteria fsCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fsCriteria, null, 10);
			// deleting records referencing the department ids in 'deletedValues'
			FieldCriteria deleteCriteria = new FieldCriteria(empDeptSSLookupField, deletedValues, BasicFieldOperator.IN);
			dataManager.delete(empForm.getFormId(), deleteCriteria);
			// check for persistence of delete
			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() })), deleteCriteria, null, null);
			Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on SSLookup field Using FS");
			// test median result consistency
			DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after delete on SSLookup field Using FS", dataManager, fs, empDeptSSLookupField, fsCriteria);
			// committing the transaction
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Median over the department id reached through the lookup. Employee 1 moves to department
	 * 105, so the ids in range become 105 and 102 to 110.
	 */
	@Test
	public void checkSSLookupNumberRefFieldMedianValueAfterUpdate() throws Exception {
		Long v1 = deptIdsList.get(4);
		CompositeMap<Long, FormField, Object> entityIdvsDefaultValuesMap = new CompositeMap<>();
		entityIdvsDefaultValuesMap.put(1l, FormField.getInstance(empDeptSSLookupField.getFormCompId()), v1);
		try (DataManager dataManager = new DataManager()) {
			// getting FS of first ten records
			FieldCriteria fsCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
			List<FormFieldSet> ffsList = new ArrayList<>();
			ffsList.add(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }));
			ffsList.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			SortField[] sfs = new SortField[] { new SortField(empIdField, true) };
			FetchSet fsToUpdate = dataManager.getFetchSet(empForm.getFormId(), fsCriteria, sfs, 10);
			// The limit-1 set is named fs here but serves as the compare set.
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fsCriteria, sfs, 1);
			try (DelugeEntitySet esToUpdate = dataManager.getEntitySet(fsToUpdate, ffsList);
					DelugeEntitySet es = dataManager.getEntitySet(fs, ffsList);) {
				Iterator<Optional<DelugeEntity>> entityItr = esToUpdate.getEntities();
				if (entityItr.hasNext()) {
					Optional<DelugeEntity> optionalEntity = entityItr.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity entity = optionalEntity.get();) {
							entity.setValue(empDeptSSLookupField.getFormCompId(), v1);

							DelugeLayerTestUtil.compareEntitySetWithExpectedValue(es, empIdField.getFormCompId(), entityIdvsDefaultValuesMap);

							// The RelationshipPath here is built from empDeptSSLookupField's
							// component id rather than the descriptor id used in the MIN and SUM
							// tests.
							AggregateQuery aq = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }), deptIdField.getFormCompId()), fsCriteria, AggregateField.Operation.MEDIAN);
							DelugeLayerTestUtil.testAggregateQuery(dataManager, aq);

							RecordQuery rq = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), ffsList, new FieldCriteria(empDeptSSLookupField, v1, BasicFieldOperator.EQUAL), null, null);
							DelugeLayerTestUtil.compareValues(Arrays.asList(new Object[] { v1, v1 }), rq);
						}
					}
				}
			}
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Adds empId 10 on department 102 (index 1) and empId 11 on department 104 (index 3). Only the
	 * empId 10 row is inside 1..10, so the median gains 102 while 104 stays outside.
	 */
	@Test
	public void checkSSLookupNumberRefFieldMedianValueAfterInsert() throws Exception {
		Long v1 = deptIdsList.get(1);
		Long v2 = deptIdsList.get(3);
		try (DataManager dataManager = new DataManager()) {
			// inserting a new entity
			DelugeEntity newEntity = dataManager.getNewEntity(empForm.getFormId());
			newEntity.setValue(empIdField.getFormCompId(), 10l);
			newEntity.setValue(empDeptSSLookupField.getFormCompId(), v1);
			DelugeLayerTestUtil.fillRecordStatus(newEntity, empForm);
			dataManager.insert(newEntity);

			// inserting new entity
			newEntity = dataManager.getNewEntity(empForm.getFormId());
			newEntity.setValue(empIdField.getFormCompId(), 11l);
			newEntity.setValue(empDeptSSLookupField.getFormCompId(), v2);
			DelugeLayerTestUtil.fillRecordStatus(newEntity, empForm);
			dataManager.insert(newEntity);

			// check for persistence of insert and lookup referencing
			RecordQuery rq = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() })), new FieldCriteria(empDeptSSLookupField, new Long[] { v1, v2 }, BasicFieldOperator.IN), new SortField[] { SortField.getInstance(empDeptSSLookupField, true) }, null);
			// Each inserted department is also held by one seeded employee, which gives two rows
			// per value.
			DelugeLayerTestUtil.compareValues(Arrays.asList(new Object[] { v1, v1, v2, v2 }), rq);

			// criteria for the first ten records
			FieldCriteria fsCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
			AggregateQuery aq = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }), deptIdField.getFormCompId()), fsCriteria, AggregateField.Operation.MEDIAN);
			DelugeLayerTestUtil.testAggregateQuery(dataManager, aq);
			// committing the transaction
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}

	}

	/**
	 * Employee 1 alone referenced department 101, so the median over related ids afterwards covers
	 * 102 to 110.
	 */
	@Test
	public void checkSSLookupNumberRefFieldMedianValueAfterDelete() throws Exception {
		Long v1 = deptIdsList.get(0);
		try (DataManager dataManager = new DataManager()) {
			// deleting  records referencing department id 'v1'
			FieldCriteria deleteCriteria = new FieldCriteria(empDeptSSLookupField, v1, BasicFieldOperator.EQUAL);
			dataManager.delete(empForm.getFormId(), deleteCriteria);
			// check for persistence of delete
			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() })), deleteCriteria, null, null);
			Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on SSLookup Number ref field");
			FieldCriteria fsCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
			AggregateQuery aq = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }), deptIdField.getFormCompId()), fsCriteria, AggregateField.Operation.MEDIAN);
			DelugeLayerTestUtil.testAggregateQuery(dataManager, aq);
			// committing the transaction
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}

	}

	/**
	 * BoundaryPoint Test : Checks for median consistency on the EmployeeId number field.
	 * <br>
	 * Updates the EmployeeId of the first entity of the entity set (EmployeeId range 1-10) to 9,
	 * inserts entities with EmployeeId 10 and 12, deletes EmployeeIds 9 and 10,
	 * then checks the persisted records and the median aggregation.
	 * @throws Exception
	 */
	@Test
	public void checkMedianConsistencyComplexCase() throws Exception
	{
		// Expected values are keyed by record link id because empId is the value being
		// overwritten.
		Long newValue = Long.valueOf(9l);
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {new SortField(empRecordLinkIdField, true)};
			List<FormFieldSet> formFieldSet = new ArrayList<>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empRecordLinkIdField.getFormCompId()}));
			// Creating FetchSet ES1
			FetchSet fsToUpdate = manager.getFetchSet( empForm.getFormId(), fieldCriteria, sortFields, 10);
			FetchSet fsToCompare = manager.getFetchSet( empForm.getFormId(), fieldCriteria, sortFields, 1);
			try(DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet);)
			{
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent())
					{
						try(DelugeEntity entityToUpdate = optionalEntity.get())
						{
							expectedValues.put((Long) entityToUpdate.getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()), newValue);		
							entityToUpdate.setValue(empIdField.getFormCompId(), newValue);
							DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);
							
							DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
							freshEmpEntity.setValue(empIdField.getFormCompId(), Long.valueOf(10L));
							// Salary is set as a Double here, unlike the BigDecimal used in the
							// single-step insert tests.
							freshEmpEntity.setValue(empSalaryField.getFormCompId(), Double.valueOf(40000d));
							DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
							manager.insert(freshEmpEntity);// Inserting record with Salary 40000 and empId = 10.
							
							freshEmpEntity = manager.getNewEntity(empForm.getFormId());
							freshEmpEntity.setValue(empIdField.getFormCompId(), Long.valueOf(12L));
							freshEmpEntity.setValue(empSalaryField.getFormCompId(), Double.valueOf(36000d));
							DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
							manager.insert(freshEmpEntity);// Inserting record with Salary 36000 and empId = 12.
							
							// If the updated row was employee 1, this removes it (now 9), employee
							// 9, employee 10 and the inserted 10. That leaves only the inserted 12
							// among ids 1, 9, 10 and 12, the count of 1 asserted below, and the
							// median over 1..10 then covers 2 to 8.
							Long[] deletedEmpIds =new Long[] { 9L,10L};
							manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));// Deleting empId's 9 and 10 : BPT
							// Checking consistency on records fetching
							RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()})), new FieldCriteria(empIdField, new Long[] { 1L,9L,10L,12L}, BasicFieldOperator.IN), null, null);
							Assertions.assertEquals( 1, recordSet.size(), "Persistence Test for complex case on Number field");
							// Now checking aggregation consistency
							AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField,fieldCriteria, AggregateField.Operation.MEDIAN);
							DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery);
						}
					}
				}	
			}	
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * BoundaryPoint Test : Checks for median consistency on the EmployeeId number field using the FetchSet.
	 * <br>
	 * Updates the EmployeeId of the first entity of the entity set (EmployeeId range 1-10) to 9,
	 * inserts an entity with EmployeeId 10, deletes EmployeeIds 9 and 10,
	 * then checks the persisted records and the median computed over the FetchSet.
	 * @throws Exception
	 */
	@Test
	public void checkMedianConsistencyComplexCaseUsingFS() throws Exception
	{
		Long newValue = Long.valueOf(9l);
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {new SortField(empRecordLinkIdField, true)};
			List<FormFieldSet> formFieldSet = new ArrayList<>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empRecordLinkIdField.getFormCompId()}));
			// Creating FetchSet ES1
			FetchSet fsToUpdate = manager.getFetchSet( empForm.getFormId(), fieldCriteria, sortFields, 10);
			FetchSet fsToCompare = manager.getFetchSet( empForm.getFormId(), fieldCriteria, sortFields, 1);
			try(DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet);)
			{
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent())
					{
						try(DelugeEntity entityToUpdate = optionalEntity.get())
						{
							expectedValues.put((Long) entityToUpdate.getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()), newValue);		
							entityToUpdate.setValue(empIdField.getFormCompId(), newValue);
							DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);
							
							DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
							freshEmpEntity.setValue(empIdField.getFormCompId(), Long.valueOf(10L));
							freshEmpEntity.setValue(empSalaryField.getFormCompId(), Double.valueOf(40000d));
							DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
							manager.insert(freshEmpEntity);// Inserting record with Salary 40000 and empId = 10.
							
							// With no empId 12 inserted in this variant, none of ids 1, 9 and 10
							// should remain, provided the updated row was employee 1.
							Long[] deletedEmpIds =new Long[] { 9L,10L};
							manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));// Deleting empId's 9 and 10 : BPT
							// Checking consistency on records fetching
							RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()})), new FieldCriteria(empIdField, new Long[] { 1L,9L,10L}, BasicFieldOperator.IN), null, null);
							Assertions.assertEquals( 0, recordSet.size(), "Persistence Test for complex case on Number field Using FS");
							// Now checking aggregation consistency
							DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test complex case on Number field Using FS", manager, fsToUpdate, empIdField, fieldCriteria);
						}
					}
				}	
			}	
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * MEDIAN over the nationality text field must throw DataValidationException.
	 */
	@Test
	public void medianOnVarcharBaseFieldExceptionTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empNationalityField ,fieldCriteria, AggregateField.Operation.MEDIAN);
			Assertions.assertThrows(DataValidationException.class, () -> DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * MEDIAN over the department name reached through the lookup, a text field on the related
	 * form, must be rejected.
	 */
	@Test
	public void medianOnSSLookupVarcharRefFieldExceptionTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}), deptNameField.getFormCompId()) ,fieldCriteria, AggregateField.Operation.MEDIAN);
			Assertions.assertThrows(DataValidationException.class, () -> DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * MEDIAN over the multi-select expertise field must be rejected.
	 */
	@Test
	public void medianOnSelectionMSFieldExceptionTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empExpertiseMSField ,fieldCriteria, AggregateField.Operation.MEDIAN);
			Assertions.assertThrows(DataValidationException.class, () -> DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * MEDIAN over the multi-select certification lookup must be rejected.
	 */
	@Test
	public void medianOnMSLookupExceptionTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCertMSLookupField ,fieldCriteria, AggregateField.Operation.MEDIAN);
			Assertions.assertThrows(DataValidationException.class, () -> DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * COUNT over the new multiline formula must fail validation with GIVEN_FIELD_NOT_ALLOWED and a
	 * message naming the field type and the Aggregate Field clause.
	 */
	@Test
	public void newMultilineFFCountExceptionTest() throws Exception
	{
		try (DataManager dataManager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empContactInfoNewMultilineFF ,fieldCriteria, AggregateField.Operation.COUNT);
			DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, ()-> dataManager.getAggregateSet(aggregateQuery), "Exception mismatch");
			Assertions.assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, dataValidationException.getErrorCode(), "Error Code mismatch");
			Assertions.assertTrue(dataValidationException.getMessage().contains("[New Multiline Formula] field is not allowed in [Aggregate Field]"), "Exception message mismatch");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * DISTINCT over the new multiline formula must fail with the same code and message as COUNT.
	 */
	@Test
	public void distinctNewMultilineFFExceptionTest() throws Exception
	{
		try (DataManager dataManager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empContactInfoNewMultilineFF ,fieldCriteria, AggregateField.Operation.DISTINCT);
			DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, ()-> dataManager.getAggregateSet(aggregateQuery), "Exception mismatch");
			Assertions.assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, dataValidationException.getErrorCode(), "Error Code mismatch");
			Assertions.assertTrue(dataValidationException.getMessage().contains("[New Multiline Formula] field is not allowed in [Aggregate Field]"), "Exception message mismatch");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Exception test when expression field is given in group by field(expression field on group by field is not allowed)
	 * @throws Exception
	 */
	@Test
	public void expFieldInGrpByExceptionTest() throws Exception
	{
		// COUNT on shift time with no criteria. The HOUR expression over the same field is added
		// as a group-by, and getAggregateSet must throw.
		try (DataManager dataManager = new DataManager()) {
			ExpressionField timeExpField=ExpressionField.getInstance(ExpressionField.TimeFunction.HOUR, new TimeFunctionParams(empShiftTimeField));
			timeExpField.setAlias("ShiftTimeHour");
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empShiftTimeField ,null, AggregateField.Operation.COUNT);
			aggregateQuery.addGroupByField(new GroupByField(timeExpField));
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, ()-> dataManager.getAggregateSet(aggregateQuery), "Exception mismatch");
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code mismatch");
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"), "Exception message mismatch");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Exception test when expression field is given in aggregate field(expression field on aggregate is not allowed)
	 * @throws Exception
	 */
	@Test
	public void expFieldInAggExceptionTest() throws Exception
	{
		try (DataManager dataManager = new DataManager()) {
			// The first 200 characters of the department description, wrapped in a COUNT
			// AggregateField. The helper overload taking an AggregateField is given a null nested
			// operation and null criteria.
			ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(deptDescriptionField, 200));
			firstNCharField.setAlias("FirstNCharField");
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(deptForm.getFormId(), new AggregateField(firstNCharField, AggregateField.Operation.COUNT) ,null, null);
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, ()-> dataManager.getAggregateSet(aggregateQuery), "Exception mismatch");
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code mismatch");
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"), "Exception message mismatch");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Exception test when expression field is given in sorting clause(expression field on aggregate query sorting clause is not allowed)
	 * @throws Exception
	 */
	@Test
	public void expFieldInSortExceptionTest() throws Exception
	{
		try (DataManager dataManager = new DataManager()) {
			// A custom sort over salary with the order values 1, 2 and 3 is added as a sort field.
			// The variable name comes from the other tests even though this is a custom sort.
			ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empSalaryField, new Object[] {1, 2, 3}));
			firstNCharField.setAlias("CustomSortField");
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField ,null, AggregateField.Operation.COUNT);
			aggregateQuery.addSortField(SortField.getInstance(firstNCharField, true));
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, ()-> dataManager.getAggregateSet(aggregateQuery), "Exception mismatch");
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code mismatch");
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"), "Exception message mismatch");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Exception test when expression field is given in Search/filter criteria(expression field on aggregate query filter criteria is not allowed)
	 * @throws Exception
	 */
	@Test
	public void expFieldInWhereCriteriaExceptionTest() throws Exception
	{
		try (DataManager dataManager = new DataManager()) {
			// Great circle distance from fixed coordinates, in miles, to each employee's address
			// latitude and longitude, placed in a NOT_EQUAL null criterion.
			ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE, new GreatCircleDistanceParams(Double.valueOf(3.08268), Double.valueOf(80.270721), CPAEnums.RadiusOfEarthUnit.MILES, empAddressLatitudeField, empAddressLongitudeField));
			firstNCharField.setAlias("GreatCircleDistance");
			FieldCriteria fieldCriteria = new FieldCriteria(firstNCharField, null, BasicFieldOperator.NOT_EQUAL);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField ,fieldCriteria, AggregateField.Operation.COUNT);
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, ()-> dataManager.getAggregateSet(aggregateQuery), "Exception mismatch");
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code mismatch");
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"), "Exception message mismatch");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void expFieldSSRelFieldInGrpByExceptionTest() throws Exception
	{
		try(DataManager dataManager = new DataManager())
		{
			// The expression reads the department description through the single-select lookup, so
			// the rejection must hold for related fields as well as direct ones.
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(FormField.getInstance(new RelationshipPath(new Relation[] {FormRelation.getInstance(empDeptSSLookupField.getFormCompId())}), deptDescriptionField.getFormCompId()), 200));
			expField.setAlias("expField");
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, null, AggregateField.Operation.COUNT);
			aggregateQuery.addGroupByField(new GroupByField(expField));
			
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, () -> 
			{
				dataManager.getAggregateSet(aggregateQuery);
			}, "Exception mismatch");
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code mismatch");
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"), "Exception message mismatch");
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Same related expression as above, placed inside the aggregate field instead of a group-by.
	 */
	@Test
	public void expFieldInSSRelFieldAggExceptionTest() throws Exception
	{
		try(DataManager dataManager = new DataManager())
		{
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(FormField.getInstance(new RelationshipPath(new Relation[] {FormRelation.getInstance(empDeptSSLookupField.getFormCompId())}), deptDescriptionField.getFormCompId()), 200));
			expField.setAlias("expField");
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), new AggregateField(expField, AggregateField.Operation.COUNT), null, null);
			
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, () -> 
			{
				dataManager.getAggregateSet(aggregateQuery);
			}, "Exception mismatch");
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code mismatch");
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"), "Exception message mismatch");
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Same related expression, used as an ascending sort field.
	 */
	@Test
	public void expFieldInSSRelFieldSortExceptionTest() throws Exception
	{
		try(DataManager dataManager = new DataManager())
		{
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(FormField.getInstance(new RelationshipPath(new Relation[] {FormRelation.getInstance(empDeptSSLookupField.getFormCompId())}), deptDescriptionField.getFormCompId()), 200));
			expField.setAlias("expField");
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, null, AggregateField.Operation.COUNT);
			aggregateQuery.addSortField(SortField.getInstance(expField, true));
			
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, () -> 
			{
				dataManager.getAggregateSet(aggregateQuery);
			}, "Exception mismatch");
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code mismatch");
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"), "Exception message mismatch");
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Same related expression, used inside a NOT_EQUAL null filter criterion.
	 */
	@Test
	public void expFieldInSSRelFieldWhereCriteriaExceptionTest() throws Exception
	{
		try(DataManager dataManager = new DataManager())
		{
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(FormField.getInstance(new RelationshipPath(new Relation[] {FormRelation.getInstance(empDeptSSLookupField.getFormCompId())}), deptDescriptionField.getFormCompId()), 200));
			expField.setAlias("expField");
			FieldCriteria fieldCriteria = new FieldCriteria(expField, null, BasicFieldOperator.NOT_EQUAL);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.COUNT);
			
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, () -> 
			{
				dataManager.getAggregateSet(aggregateQuery);
			}, "Exception mismatch");
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code mismatch");
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"), "Exception message mismatch");
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * An expression over the photo field reached through the multi-select self lookup, so the path
	 * starts and ends on the employee form.
	 */
	@Test
	public void expFieldInMSRelFieldGrpByExceptionTest() throws Exception
	{
		try(DataManager dataManager = new DataManager())
		{
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(FormField.getInstance(new RelationshipPath(new Relation[] {FormRelation.getInstance(empPrevManagerMSSelfLookupField.getFormCompId())}), empPhoto.getFormCompId()), 200));
			expField.setAlias("expField");
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, null, AggregateField.Operation.COUNT);
			aggregateQuery.addGroupByField(new GroupByField(expField));
			
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, () -> 
			{
				dataManager.getAggregateSet(aggregateQuery);
			}, "Exception mismatch");
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code mismatch");
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"), "Exception message mismatch");
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * The multi-select related expression placed inside a COUNT aggregate field.
	 */
	@Test
	public void expFieldInMSRelFieldAggExceptionTest() throws Exception
	{
		try(DataManager dataManager = new DataManager())
		{
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(FormField.getInstance(new RelationshipPath(new Relation[] {FormRelation.getInstance(empPrevManagerMSSelfLookupField.getFormCompId())}), empPhoto.getFormCompId()), 200));
			expField.setAlias("expField");
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), new AggregateField(expField, AggregateField.Operation.COUNT), null, null);
			
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, () -> 
			{
				dataManager.getAggregateSet(aggregateQuery);
			}, "Exception mismatch");
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code mismatch");
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"), "Exception message mismatch");
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * The multi-select related expression added as a sort field.
	 */
	@Test
	public void expFieldInMSRelFieldSortExceptionTest() throws Exception
	{
		try(DataManager dataManager = new DataManager())
		{
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(FormField.getInstance(new RelationshipPath(new Relation[] {FormRelation.getInstance(empPrevManagerMSSelfLookupField.getFormCompId())}), empPhoto.getFormCompId()), 200));
			expField.setAlias("expField");
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, null, AggregateField.Operation.COUNT);
			aggregateQuery.addSortField(SortField.getInstance(expField, true));
			
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, () -> 
			{
				dataManager.getAggregateSet(aggregateQuery);
			}, "Exception mismatch");
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code mismatch");
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"), "Exception message mismatch");
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * The multi-select related expression used in the filter criterion.
	 */
	@Test
	public void expFieldInMSRelFieldWhereCriteriaExceptionTest() throws Exception
	{
		try(DataManager dataManager = new DataManager())
		{
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(FormField.getInstance(new RelationshipPath(new Relation[] {FormRelation.getInstance(empPrevManagerMSSelfLookupField.getFormCompId())}), empPhoto.getFormCompId()), 200));
			expField.setAlias("expField");
			FieldCriteria fieldCriteria = new FieldCriteria(expField, null, BasicFieldOperator.NOT_EQUAL);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.COUNT);
			
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, () -> 
			{
				dataManager.getAggregateSet(aggregateQuery);
			}, "Exception mismatch");
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code mismatch");
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"), "Exception message mismatch");
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Shared by the COUNT, DISTINCT and DISTINCT-with-COUNT tests for the old multiline and new
	 * varchar formulas. It rewrites source fields of employee 1, checks the formula value seen
	 * through the compare set, then compares the aggregate from both paths over empId 1..10. The
	 * expected strings assume the formula joins nick name, phone and email with hyphens.
	 */
	private void checkFormulaCharFieldAfterUpdateInES(FormField formulaField, AggregateField.Operation aggregateOperation, AggregateField.Operation nestedOperation) throws Exception
    {
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        // Only the old multiline field takes the first branch; any other field, including the new
        // varchar one, takes the second.
        if (formulaField.getFormCompId().equals(empContactInfoOldMultilineFF.getFormCompId()))
        {
            // Employee 1 is given employee 3's nick name, phone and email, so its formula value
            // equals employee 3's. This gives DISTINCT a duplicate to collapse.
            expectedValues.put(1l, formulaField, "Person3-12345678900-Email3@abc.com");
        }
        else
        {
            // Only the nick name changes; phone and email keep employee 1's seeded values.
            expectedValues.put(1l, formulaField, "NickName1-12345678900-Email1@abc.com");
        }

        try (DataManager dataManager = new DataManager())
        {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};

            // The source fields and the formula field are all fetched, so the compare set can
            // report the formula value after the write.
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empNickNameField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPhoneNoField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empEmailField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{formulaField.getFormCompId()}));

            FetchSet fsToUpdate = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);

            try (DelugeEntitySet esToUpdate = dataManager.getEntitySet(fsToUpdate, formFieldSets); DelugeEntitySet esToCompare = dataManager.getEntitySet(fsToCompare, formFieldSets))
            {
                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
                if (iteratorToUpdate.hasNext())
                {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent())
                    {
                        try (DelugeEntity employeeEntityToUpdate = optionalEntity.get())
                        {
                            if (formulaField.getFormCompId().equals(empContactInfoOldMultilineFF.getFormCompId()))
                            {
                                employeeEntityToUpdate.setValue(empNickNameField.getFormCompId(), "Person3");
                                employeeEntityToUpdate.setValue(empPhoneNoField.getFormCompId(), "12345678900");
                                employeeEntityToUpdate.setValue(empEmailField.getFormCompId(), "Email3@abc.com");
                            }
                            else
                            {
                                employeeEntityToUpdate.setValue(empNickNameField.getFormCompId(), "NickName1");
                            }
                        }
                    }
                }

                DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

                // Four-argument overload: the AggregateField carries the main operation, and
                // nestedOperation (null or COUNT) and the criteria are passed separately.
                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), new AggregateField(formulaField, aggregateOperation), nestedOperation, fieldCriteria);
                DelugeLayerTestUtil.compareAggregateSets(dataManager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
                TestTransactionUtil.IS_COMMITTABLE.set(true);
            }
        }
    }
	
	/**
	 * Inserts employee 11 and aggregates over 1..11 so the new row counts.
	 */
	private void checkFormulaCharFieldAfterInsertInES(FormField formulaField, AggregateField.Operation aggregateOperation, AggregateField.Operation nestedOperation) throws Exception
    {
        try (DataManager dataManager = new DataManager())
        {
            DelugeEntity freshEmpEntity = dataManager.getNewEntity(empForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 11l);
           
            // For the old multiline field, the values are new to the data set and add one distinct
            // formula value. Otherwise employee 7's nick name, phone and email are copied, so the
            // new row duplicates an existing formula value: DISTINCT should not grow, while COUNT
            // does.
            if (formulaField.getFormCompId().equals(empContactInfoOldMultilineFF.getFormCompId()))
            {
                freshEmpEntity.setValue(empNickNameField.getFormCompId(), "Person11");
                freshEmpEntity.setValue(empPhoneNoField.getFormCompId(), "+919876543210");
                freshEmpEntity.setValue(empEmailField.getFormCompId(), "Email11@abc.com");
            }
            else
            {
                freshEmpEntity.setValue(empNickNameField.getFormCompId(), "Person7");
                freshEmpEntity.setValue(empPhoneNoField.getFormCompId(), "12345678900");
                freshEmpEntity.setValue(empEmailField.getFormCompId(), "Email7@abc.com");
            }

            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            dataManager.insert(freshEmpEntity);
            
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 11l}, BasicFieldOperator.BETWEEN);
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), new AggregateField(formulaField, aggregateOperation), nestedOperation, fieldCriteria);
            DelugeLayerTestUtil.compareAggregateSets(dataManager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }
	
	/**
	 * Deletes by matching the formula field itself with IN over two literal strings, then compares
	 * the aggregates over 1..10 from both paths.
	 */
	private void checkFormulaCharFieldAfterDeleteInES(FormField formulaField, AggregateField.Operation aggregateOperation, AggregateField.Operation nestedOperation) throws Exception
    {
        try (DataManager dataManager = new DataManager())
        {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            // Rows whose formula value equals neither string are left in place, so the aggregate
            // covers whatever the IN criterion did not match.
            String[] formulaFieldValuesToBeDeleted = new String[]{"Person8-12345678900-Email1@abc.com", "Person10-12345678900-Email1@abc.com"};
    		dataManager.delete(empForm.getFormId(), new FieldCriteria(formulaField,formulaFieldValuesToBeDeleted,BasicFieldOperator.IN));
            
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), new AggregateField(formulaField, aggregateOperation), nestedOperation, fieldCriteria);
            DelugeLayerTestUtil.compareAggregateSets(dataManager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }
}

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

/**
 * Checks that an empId change made through one entity set shows in a second entity set over the
 * same criteria, and that a COUNT aggregate from the DataManager agrees with one from the
 * QueryManager.
 */
public class EntitySetAggregateConsistencyTest {
	private static DelugeCPATestApp.EmployeeForm employeeForm;
	private static FormField empRecordLinkIdField;

	private static FormField empIdField;
	private static FormField empNickNameField;
	private static FormField empPhoto;
	private static FormField empAddressLine1Field;
	private static FormField empAddressCityField;
	private static FormField empNationalityField;
	private static FormField empWorkLocationField;
	private static FormField empPhoneNoField;
	private static FormField empEmailField;
	private static FormField empContactInfoOldMultilineFF;
	private static FormField empContactInfoNewMultilineFF;
	private static FormField empContactInfoNewVarcharFF;
	private static FormField empSalaryField;
	private static FormField empExpertiseMSField;
	private static FormField empDeptSSLookupField;
	private static FormField empCertMSLookupField;
	private static FormField empPrevManagerMSSelfLookupField;
	private static FormField empPersonalDetailsInlineSubformField;
	private static FormField empPersonalDetailsInlineSubFormBloodGroupField;
	private static FormField empDesgBidirectionalLookupField;
	private static FormField empEmergencyContactSubFormField;
	private static FormField empIncentivePercentageField;
	private static FormField empCTCField;
	private static FormField empShiftTimeField;
	private static FormField empAddressLatitudeField;
	private static FormField empAddressLongitudeField;

	private static DelugeCPATestApp.DepartmentForm departmentForm;
	private static FormField deptRecordLinkIdField;
	private static FormField deptIdField;
	private static FormField deptNameField;
	private static FormField deptDescriptionField;

	private static DelugeCPATestApp.CertificationsForm certificationsForm;
	private static FormField certRecordLinkIdField;
	private static FormField certCourseCodeField;
	private static FormField certNameField;

	private static DelugeCPATestApp.DesignationForm designationForm;
	private static FormField desgRecordLinkIdField;
	private static FormField desgIdField;
	private static FormField desgNameField;
	private static FormField desgEmpEmployeeIdField;

	private static DelugeCPATestApp.EmergencyContactForm emergencyContactForm;
	private static FormField emergencyContactRecordLinkId;
	private static FormField emerContactNameField;
	private static FormField emerContactphoneNumberField;

	private static ZCForm empForm;
	private static ZCForm empPersonalDetailsInlineSubform;
	private static ZCForm deptForm;
	private static ZCForm certForm;
	private static ZCForm desgForm;
	private static ZCForm emerForm;

	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

	/**
	 * Used as both department ids and designation ids, so both fall in 101..110.
	 */
	List<Long> idsList = new ArrayList<>(
			Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L));

	List<String> departmentNamesList = new ArrayList<>(Arrays.asList("General", "Marketing", "Finance", "Operations",
			"Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));

	List<Long> courseCodeList = new ArrayList<>(Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L,
			1008L, 1009L, 1010L));

	List<String> certificationNamesList = new ArrayList<>(Arrays.asList("OCP", "PMP", "Cloudera",
			"AWS solution Architect", "Google Certified Professional Cloud Architect", "ITIL Foundation",
			"Citrix Certified Associate", "OCAJP", "Spring Professional Certification", "Project Management Professional"));

	/**
	 * Blood groups repeat, so this value is not unique per employee.
	 */
	List<String> bloodGroupList = new ArrayList<>(
			Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));

	List<String> designationNamesList = new ArrayList<>(Arrays.asList("PAT", "PA", "Associate", "Senior Associate",
			"Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO"));

	/**
	 * Filled in initializeData with department record link ids in ascending deptId order.
	 */
	List<Long> deptIdsList = new ArrayList<>();

	List<String> deptDescList = new ArrayList<>(
			Arrays.asList("General Description", "Marketing Description", "Finance Description",
					"Operations Description", "Sales Description", "HR Description", "Purchase Description",
					"Tech Description", "Production Description", "Accounting Description"));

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
		empShiftTimeField = new FormField(employeeForm.empShiftTime.getLinkName());
		empAddressLatitudeField = new FormField(employeeForm.empAddress.getLatitudeFieldName());
		empAddressLongitudeField = new FormField(employeeForm.empAddress.getLongitudeFieldName());

		empEmergencyContactSubFormField = FormField.getInstance(employeeForm.empEmergencyContactSubForm.getId());

		emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
		emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());

		emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
		emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());

		empForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		deptForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
		certForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
		desgForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
		emerForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());

		// The inline subform is a form of its own, reached through the employee form's subform
		// field; the blood group field id must come from that subform rather than from the
		// employee form.
		empPersonalDetailsInlineSubform = empForm
				.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();

		empPersonalDetailsInlineSubFormBloodGroupField = FormField
				.getInstance(empPersonalDetailsInlineSubform
						.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName())
						.getFormComponentId());

		// Cleared again in removeAppLinkName once all tests in the class have run.
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");
	}

	@AfterAll
	public static void removeAppLinkName() {
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
	}

	@BeforeEach
	public void initializeData() throws Exception {
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);

		// Deleting every record whose link id is not null empties each form, so each test starts
		// from exactly the ten employees seeded below. Employees are cleared first because they
		// point at department, certification, designation and emergency-contact records through
		// lookups and the subform.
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

		RecordSet wr = RecordSet.getInstance(empForm.getFormId());
		long salary;
		// Runs ten times and indexes every seed list by i, so each list needs at least ten
		// entries.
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

			// Employee record creation
			Record baseEmpRecord = Record.getInstance(new FormRecordStore(empForm.getFormId()));
			DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord, empForm);

			// empIds run 1 to 10, which is exactly the BETWEEN 1 and 10 range the test queries.
			baseEmpRecord.set(empIdField.getFormCompId(), (long) (i + 1));
			baseEmpRecord.set(empNickNameField.getFormCompId(), "Person" + (i + 1));
			baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 " + (i + 1));
			baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City " + (i + 1));
			baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
			baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
			baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
			baseEmpRecord.set(empEmailField.getFormCompId(), "Email" + (i + 1) + "@abc.com");
			// Falls by 1000 per employee: 25000 for i = 0 down to 16000 for i = 9.
			salary = 25000 - (i * 1000);
			baseEmpRecord.set(empPhoto.getFormCompId(), "photo" + i + ".png");
			baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
			baseEmpRecord.set(empExpertiseMSField.getFormCompId(), List.of("JAVA"));

			baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
			baseEmpRecord.set(empCertMSLookupField.getFormCompId(), List.of(certRelRecord));
			baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);

			// Long division, but exact because salary is always a multiple of 1000: 25000 * 4 /
			// 1000 = 100 and 16000 * 4 / 1000 = 64.
			long incentive = ((salary * 4) / 1000);
			baseEmpRecord.set(empIncentivePercentageField.getFormCompId(), new BigDecimal(incentive));

			Record subFormRelRecord = Record.getInstance(new FormRecordStore(emerForm.getFormId()));
			subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i + 1));
			subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");

			DelugeLayerTestUtil.fillRecordStatus(subFormRelRecord, emerForm);

			baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), List.of(subFormRelRecord));

			Record inlineSubFormRelRecord = Record.getInstance(new FormRecordStore(empPersonalDetailsInlineSubform.getFormId()));
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(),
					bloodGroupList.get(i));
			// Record_Status is found by label on the inline subform and set to 0 directly, instead
			// of through fillRecordStatus as the standalone forms are.
			inlineSubFormRelRecord
					.set(empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);

			baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), List.of(inlineSubFormRelRecord));

			wr.addRecord(baseEmpRecord);
		}
		// Only the employee record set is persisted. The department, certification, designation
		// and emergency-contact records reach the store only through the lookup and subform values
		// set on each employee.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);

		// Department ids 101..110 all lie inside 100..120, and the range of 1 to 10 covers all ten
		// of them.
		FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[] { 100L, 120L },
				BasicFieldOperator.BETWEEN);

		SortField[] sortFieldsDept = new SortField[] { SortField.getInstance(deptIdField, true) };
		List<FormFieldSet> deptFormFieldSets = new ArrayList<FormFieldSet>();
		deptFormFieldSets.add(FormFieldSet.getInstance(new Long[] { deptIdField.getFormCompId() }));

		RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept,
				sortFieldsDept, Range.getInstance(1, 10));

		Iterator<Optional<Record>> deptRecIditerator = wrsDept.getRecords();
		while (deptRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = deptRecIditerator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				deptIdsList.add((Long) record.getValue(departmentForm.deptRecordLinkId.getId()));
			}
		}

		// The transaction starts after seeding and ends in endTransaction, so the seed data is
		// persisted outside the test's transaction.
		delugeTransactionUtil.beginTransaction();
	}

	@AfterEach
	public void endTransaction() throws Exception {
		delugeTransactionUtil.endTransaction();
	}

	@Test
	public void checkNumberFieldCountAfterUpdateInES() throws Exception {
		// One past the highest seeded empId, so the updated employee no longer matches the BETWEEN
		// 1 and 10 criteria used for the fetch and the aggregate.
		Long newValue = 11L;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 10L },
					BasicFieldOperator.BETWEEN);
			// Both fetch sets sort by record link id ascending, so the first entity of each is the
			// same employee.
			SortField[] sortFields = new SortField[] { SortField.getInstance(empRecordLinkIdField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empRecordLinkIdField.getFormCompId() }));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			// The compare set is limited to one record, which by the shared sort is the one
			// updated below. Its check therefore depends on a change made through another entity
			// set.
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);

			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);) {
				// Set the empId of the first fetched employee to 11
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				// Only the first entity is updated. If the set is empty, expectedValues stays
				// empty and nothing is changed.
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
							// The expectation is keyed by record link id rather than empId,
							// because empId is the value being changed.
							expectedValues.put((Long) employeeEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId()),
									FormField.getInstance(empIdField.getFormCompId()), newValue);
							employeeEntityToUpdate.setValue(empIdField.getFormCompId(), newValue);
						}
					}
				}

				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(),
						expectedValues);

				// Uses the same criteria as the fetch sets, so the updated employee's new empId of
				// 11 falls outside the counted range.
				AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria,
						AggregateField.Operation.COUNT);

				// The DataManager's aggregate, taken while the update is pending in this
				// transaction, is compared with the QueryManager's aggregate for the same query.
				DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
						QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
				// Reached only when both comparisons above have returned without throwing.
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}

	}
}

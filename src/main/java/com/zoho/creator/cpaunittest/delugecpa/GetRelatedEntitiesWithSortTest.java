/*
 * Checks that sorted related-data lookups through the Deluge entity layer return the same values,
 * in the same order, as the record layer. It covers multi-select lookup, inline subform, subform
 * and self multi-select lookup relations, plus one case that must throw. A one-time setup resolves
 * the forms and fields and seeds employees, certifications and subform rows into static state that
 * every test shares. Each test runs inside a transaction opened before it and ended after it. It
 * builds matching queries for both layers over employee ids 1 to 10 and hands both result sets to
 * a common helper that walks them in lockstep.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.exception.DelugeProcessException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import javax.transaction.NotSupportedException;
import javax.transaction.SystemException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class GetRelatedEntitiesWithSortTest {
	/**
	 * The seeding loop reads course codes, blood groups and certification names by index 0 to 9,
	 * so each list needs at least ten entries; entry i goes to the i-th row of its form.
	 */
	private static final List<Long> COURSE_CODE_LIST = new ArrayList<>(Arrays.asList(1001l, 1002l, 1003l, 1004l, 1005l, 1006l, 1007l, 1008l, 1009l, 1010l));
	/**
	 * Values repeat here (O+ at 0 and 6, B+ at 4 and 9), but the index groups used in seeding
	 * never put two equal values into the same group, since index 0 joins no group and 4 and 9
	 * fall into different groups.
	 */
	private static final List<String> BLOOD_GROUP_LIST = new ArrayList<>(Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
	private static final List<String> CERTIFICATION_NAME_LIST = new ArrayList<>(Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect", "ITIL Foundation", "Citrix Certified Associate", "OCAJP", "Spring Professional Certification", "Project Management Professional"));

	private static ZCForm empZCForm, personalDetailsZCForm,certForm,emerForm;
	private static DelugeCPATestApp.EmployeeForm employeeForm;
	private static FormField empIdField,empRecordLinkIdField, empNickNameField,  empPersonalDetailsInlineSubformField, personalDetailBloodGroupField,empEmergencyContactSubFormField,empPrevManagerMSSelfLookupField,empCertMSLookupField;
	private static DelugeCPATestApp.CertificationsForm certificationsForm;
	private static FormField certRecordLinkIdField,certCourseCodeField, certNameField;
	private static DelugeCPATestApp.EmergencyContactForm emergencyContactForm;
	private static FormField emergencyContactRecordLinkId,emerContactNameField,emerContactPhoneNumberField;

	/**
	 * Each test instance gets its own helper, and the before/after hooks below use it to open and
	 * close a transaction around every test method.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

	/**
	 * Metadata must be resolved before seeding, because initializeData uses every form and field
	 * set by initializeMeta.
	 */
	@BeforeAll
	public static void initialize() throws Exception {
		initializeMeta();
		initializeData();
	}

	/**
	 * Turns the app definition's ids into FormField handles and ZCForm metadata. The
	 * personal-details form has no direct handle, so it is reached through the inline subform
	 * field of the employee form; empZCForm must therefore be assigned before the last two
	 * statements.
	 */
	public static void initializeMeta() throws Exception {
		employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();

		empZCForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());

		empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());
		empIdField = FormField.getInstance(employeeForm.empId.getId());
		empNickNameField = FormField.getInstance(employeeForm.empNickName.getId());

		empCertMSLookupField = FormField.getInstance(employeeForm.empCertMSLookup.getId());

		empPersonalDetailsInlineSubformField = FormField.getInstance(employeeForm.empPersonalDetailsInlineSubform.getId());
		empEmergencyContactSubFormField = FormField.getInstance(employeeForm.empEmergencyContactSubForm.getId());

		certificationsForm = DelugeCPATestApp.CertificationsForm.getInstance();
		certForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
		certRecordLinkIdField = FormField.getInstance(certificationsForm.certRecordLinkId.getId());
		certCourseCodeField = FormField.getInstance(certificationsForm.certCourseCode.getId());
		certNameField = FormField.getInstance(certificationsForm.certName.getId());

		emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
		emerForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
		emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
		emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
		emerContactPhoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());

		empPrevManagerMSSelfLookupField = FormField.getInstance(employeeForm.empPrevManagerMSSelfLookup.getId());

		personalDetailsZCForm = empZCForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
		// The blood group field is looked up by link name inside the subform's own form, then
		// wrapped by its component id, which the sorting and value reads later depend on.
		personalDetailBloodGroupField = FormField.getInstance(personalDetailsZCForm.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
	}

	/**
	 * Clears the three forms, then builds ten rows per form. Employees with ids 11 to 20 and all
	 * certifications are persisted first. A second batch of employees with ids 1 to 10 then points
	 * at those rows and carries subform rows, grouped by loop index.
	 */
	private static void initializeData() throws Exception {
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);

		// Deletes every record whose link id is not null, so rows from earlier setups cannot add
		// extra employees or related rows to the comparisons.
		queryManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(certForm.getFormId(), new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(emerForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));

		// Three groups per relation: index 1, 5 or 9 fills group 1, index 7 fills group 2, and
		// index 2, 4 or 6 fills group 3. Indexes 0, 3 and 8 join no group.
		List<Record> personalDetailsCombination1 = new ArrayList<>();
		List<Record> personalDetailsCombination2 = new ArrayList<>();
		List<Record> personalDetailsCombination3 = new ArrayList<>();

		List<Record> certificationCombination1 = new ArrayList<>();
		List<Record> certificationCombination2 = new ArrayList<>();
		List<Record> certificationCombination3 = new ArrayList<>();

		List<Record> emerContactCombination1 = new ArrayList<>();
		List<Record> emerContactCombination2 = new ArrayList<>();
		List<Record> emerContactCombination3 = new ArrayList<>();

		List<Record> prevManagersCombination1 = new ArrayList<>();
		List<Record> prevManagersCombination2 = new ArrayList<>();
		List<Record> prevManagersCombination3 = new ArrayList<>();

		RecordSet empRS = RecordSet.getInstance(empZCForm.getFormId());
		RecordSet certificationRS = RecordSet.getInstance(certForm.getFormId());
		for(int i = 0; i < 10; i++) {
			Record personalDetailRec = Record.getInstance(personalDetailsZCForm.getFormId());
			personalDetailRec.set(personalDetailBloodGroupField.getFormCompId(), BLOOD_GROUP_LIST.get(i));
			// Only the personal-detail rows get this component set directly, resolved by label in
			// the subform's form, before the shared status helper runs.
			personalDetailRec.set(personalDetailsZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0l);
			DelugeLayerTestUtil.fillRecordStatus(personalDetailRec, personalDetailsZCForm);

			Record certificationRec = Record.getInstance(certForm.getFormId());
			certificationRec.set(certCourseCodeField.getFormCompId(), COURSE_CODE_LIST.get(i));
			certificationRec.set(certNameField.getFormCompId(), CERTIFICATION_NAME_LIST.get(i));
			DelugeLayerTestUtil.fillRecordStatus(certificationRec, certForm);
			certificationRS.addRecord(certificationRec);

			// Emergency contacts and personal details are not persisted on their own here; they
			// reach storage only as subform values of the second employee batch.
			Record emerContactRec = Record.getInstance(emerForm.getFormId());
			emerContactRec.set(emerContactNameField.getFormCompId(), "Contact" + (i + 1));
			emerContactRec.set(emerContactPhoneNumberField.getFormCompId(), "12345678901");
			DelugeLayerTestUtil.fillRecordStatus(emerContactRec, emerForm);

			// First batch: ids 11 to 20, nicknames Person11 to Person20. These rows serve as
			// previous-manager targets and lie outside the 1 to 10 range every test queries.
			Record empRec = Record.getInstance(empZCForm.getFormId());
			empRec.set(empIdField.getFormCompId(), (long)( i + 11 ));
			empRec.set(empNickNameField.getFormCompId(), "Person" + ( i + 11 ) );
			DelugeLayerTestUtil.fillRecordStatus(empRec, empZCForm);

			empRS.addRecord(empRec);
			// Each group receives the same Record objects that were added to the record sets, so
			// the lookups set later refer to rows persisted below. Example: index 1 puts blood
			// group O-, certification PMP, Contact2 and employee 12 into group 1.
			if(i == 1 || i == 5 || i == 9) {
				personalDetailsCombination1.add(personalDetailRec);
				certificationCombination1.add(certificationRec);
				emerContactCombination1.add(emerContactRec);
				prevManagersCombination1.add(empRec);
			} else if(i == 7) {
				personalDetailsCombination2.add(personalDetailRec);
				certificationCombination2.add(certificationRec);
				emerContactCombination2.add(emerContactRec);
				prevManagersCombination2.add(empRec);
			} else if (i == 2 || i == 4 || i == 6) {
				personalDetailsCombination3.add(personalDetailRec);
				certificationCombination3.add(certificationRec);
				emerContactCombination3.add(emerContactRec);
				prevManagersCombination3.add(empRec);
			}
		}
		// Employees 11 to 20 and the certifications are written before the second batch is built,
		// because that batch uses them as lookup targets.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(empRS);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(certificationRS);

		// Second batch, ids 1 to 10, named Person1 to Person10; the BETWEEN criteria in the tests
		// selects exactly these ids.
		RecordSet wr = RecordSet.getInstance(empZCForm.getFormId());

		for(int i = 0; i < 10; i++) {
			Record empRec = Record.getInstance(empZCForm.getFormId());
			DelugeLayerTestUtil.fillRecordStatus(empRec, empZCForm);

			// The cast comes before the addition, giving ids 1 to 10. For i = 1, id 2 receives
			// group 1, while ids 1, 4 and 9 get no related rows, so the helper sees empty related
			// iterators for them.
			empRec.set(empIdField.getFormCompId(), (long)i + 1);
			empRec.set(empNickNameField.getFormCompId(), "Person" + ( i + 1 ) );

			if(i == 1 || i == 5 || i == 9) {
				empRec.set(empPersonalDetailsInlineSubformField.getFormCompId(), (Object) personalDetailsCombination1);
				empRec.set(empCertMSLookupField.getFormCompId(), (Object) certificationCombination1);
				empRec.set(empEmergencyContactSubFormField.getFormCompId(), (Object) emerContactCombination1);
				empRec.set(empPrevManagerMSSelfLookupField.getFormCompId(), (Object) prevManagersCombination1);
			} else if(i == 7) {
				empRec.set(empPersonalDetailsInlineSubformField.getFormCompId(), (Object) personalDetailsCombination2);
				empRec.set(empCertMSLookupField.getFormCompId(), (Object) certificationCombination2);
				empRec.set(empEmergencyContactSubFormField.getFormCompId(), (Object) emerContactCombination2);
				empRec.set(empPrevManagerMSSelfLookupField.getFormCompId(), (Object) prevManagersCombination2);
			} else if (i == 2 || i == 4 || i == 6) {
				empRec.set(empPersonalDetailsInlineSubformField.getFormCompId(), (Object) personalDetailsCombination3);
				empRec.set(empCertMSLookupField.getFormCompId(), (Object) certificationCombination3);
				empRec.set(empEmergencyContactSubFormField.getFormCompId(), (Object) emerContactCombination3);
				empRec.set(empPrevManagerMSSelfLookupField.getFormCompId(), (Object) prevManagersCombination3);
			}
			wr.addRecord(empRec);
		}

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
	}


	/**
	 * Runs after each test, whether it passed or failed, and closes the transaction that
	 * initializeTransaction began.
	 */
	@AfterEach
	public void endTransaction() throws Exception {
		delugeTransactionUtil.endTransaction();
	}

	@BeforeEach
	public void initializeTransaction() throws SystemException, NotSupportedException {
		delugeTransactionUtil.beginTransaction();
	}

	/**
	 * Walks the base entities and base records in lockstep and throws a plain Exception if one
	 * side runs out first. For each pair it asks both layers for the related rows of
	 * msRelationField with the same sort list and compares them position by position. A count
	 * mismatch or an unequal value throws, but null on both sides counts as a match. Each related
	 * entity is closed after its read, and each base entity is closed after its related rows are
	 * checked or before a mismatch is thrown.
	 */
	private void test(RecordSet recordSet,
					  DelugeEntitySet entitySet,
					  Long msRelationField,
					  List<SortField> sortFields) throws Exception{
		Iterator<Optional<DelugeEntity>> entitiesItr = entitySet.getEntities();
		Iterator<Optional<Record>> recsItr = recordSet.getRecords();

		while(true) {
			if (!entitiesItr.hasNext() && !recsItr.hasNext()) {
				break;
			}
			if (!entitiesItr.hasNext() || !recsItr.hasNext()) {
				throw new Exception();
			}
			// Optional.get throws NoSuchElementException if either side yields an empty slot,
			// which also fails the test.
			DelugeEntity baseEntity = entitiesItr.next().get();
			Record baseRecord = recsItr.next().get();

			// Both layers get the same relation id and the same sort list, so identical ordering
			// is expected; for ids 1, 4 and 9 both iterators start empty and the inner loop exits
			// at once.
			Iterator<DelugeEntity> relEntities = baseEntity.getRelatedEntities(msRelationField, sortFields);
			Iterator<Record> relRecords = baseRecord.getRelatedRecords(msRelationField, sortFields);
			while (true) {
				if (!relEntities.hasNext() && !relRecords.hasNext()) {
					break;
				}
				if (!relEntities.hasNext() || !relRecords.hasNext()) {
					baseEntity.close();
					throw new Exception();
				}

				DelugeEntity relEntity = relEntities.next();
				Record relRecord = relRecords.next();
				// Only sortFields.get(0) is compared, and its field is cast to FormField, so the
				// list must be non-empty and hold a form field. Equal values at every position
				// show that both layers applied the same order.
				Object valFromEntity = relEntity.getValue(((FormField) sortFields.get(0).getField()).getFormCompId());
				Object valFromRec = relRecord.getValue(((FormField) sortFields.get(0).getField()).getFormCompId());
				// Closed right after the read, before any comparison can throw.
				relEntity.close();
				// A match needs both values null, or the entity value equal to the record value; a
				// null on one side only, or unequal values, reaches the final branch.
				if(valFromEntity == null && valFromRec == null) {
					continue;
				} else if(valFromEntity != null && valFromEntity.equals(valFromRec)) {
					continue;
				} else if(valFromEntity != null && valFromRec != null && valFromEntity.equals(valFromRec)) {
					continue;
				} else {
					baseEntity.close();
					throw new Exception("mismatch of value : " + "<br><br>" + "Expected Entity : " + valFromEntity + "<br><br>" + "Record at DB : " + valFromRec);
				}
			}

			baseEntity.close();
		}
	}

	/**
	 * Compares certification names reached through the multi-select lookup, sorted on
	 * certification name, for employees 1 to 10 ordered by id.
	 */
	@Test
	public void msLookupTest() throws Exception {
		DataManager dataManager = null;
		DelugeEntitySet entitySet = null;
		try {
			dataManager = new DataManager();

			// Built before the local empIdField below is declared, so the criteria and sort use
			// the static FormField; the range 1 to 10 picks only the second seeded batch.
			FieldCriteria fc = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField sortField= new SortField(empIdField, true);
			// From here on, the name empIdField means this field set, shadowing the static field.
			FormFieldSet empIdField = FormFieldSet.getInstance(new Long[]{employeeForm.empId.getId()});
			// certName is selected through a relationship path over the lookup; it is the same
			// field the related rows are later sorted and compared on.
			FormFieldSet empCertificateField = FormFieldSet.getInstance(new RelationshipPath(new Relation[]{new FormRelation(employeeForm.empCertMSLookup.getId())}), new Long[]{certificationsForm.certName.getId()});

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(empIdField);
			formFieldSets.add(empCertificateField);

			// The Deluge side uses the same criteria and id sort as the RecordQuery below, so both
			// base sequences should line up row for row.
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fc, new SortField[]{sortField}, 10);

			RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empZCForm.getFormId()));
			recordQuery.addSelectField(empIdField);
			recordQuery.addSelectField(empCertificateField);
			recordQuery.setCriteria(fc);
			recordQuery.addSortField(sortField);

			RecordSet recordSet = QueryManager.getInstance().getRecordSet(recordQuery);

			// The entity set fetches exactly the field sets the record query selects, which keeps
			// the two layers comparable.
			entitySet = dataManager.getEntitySet(fs, formFieldSets);

			List<SortField> sortFields = new ArrayList<>();
			sortFields.add(new SortField(FormField.getInstance(certificationsForm.certName.getId()), Boolean.valueOf(true)));

			test(recordSet, entitySet, employeeForm.empCertMSLookup.getId(), sortFields);

		} finally {
			// The entity set is closed before the data manager it came from; the null checks cover
			// a failure during construction.
			if (entitySet != null) {
				entitySet.close();
			}
			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	/**
	 * Same comparison for the inline subform, sorted and compared on blood group; id 8 holds a
	 * single row (A+), so its inner loop runs once.
	 */
	@Test
	public void inlineSubformTest() throws Exception {
		DataManager dataManager = null;
		DelugeEntitySet entitySet = null;
		try {
			dataManager = new DataManager();

			FieldCriteria fc = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField sortField= new SortField(empIdField, true);
			FormFieldSet empIdField = FormFieldSet.getInstance(new Long[]{employeeForm.empId.getId()});
			FormFieldSet empPersonalDetailsField = FormFieldSet.getInstance(new RelationshipPath(new Relation[]{new FormRelation(employeeForm.empPersonalDetailsInlineSubform.getId())}), new Long[]{employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getId()});

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(empIdField);
			formFieldSets.add(empPersonalDetailsField);

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fc, new SortField[]{sortField}, 10);

			RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empZCForm.getFormId()));
			recordQuery.addSelectField(empIdField);
			recordQuery.addSelectField(empPersonalDetailsField);
			recordQuery.addSortField(sortField);
			recordQuery.setCriteria(fc);

			RecordSet recordSet = QueryManager.getInstance().getRecordSet(recordQuery);

			entitySet = dataManager.getEntitySet(fs, formFieldSets);

			List<SortField> sortFields = new ArrayList<>();
			sortFields.add(new SortField(personalDetailBloodGroupField, Boolean.valueOf(true)));

			test(recordSet, entitySet, employeeForm.empPersonalDetailsInlineSubform.getId(), sortFields);

		} finally {
			if (entitySet != null) {
				entitySet.close();
			}
			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	/**
	 * Same comparison for the emergency contact subform, sorted on contact name; every seeded
	 * contact shares one phone number, so only the names tell rows apart.
	 */
	@Test
	public void subformTest() throws Exception {
		DataManager dataManager = null;
		DelugeEntitySet entitySet = null;
		try {
			dataManager = new DataManager();

			FieldCriteria fc = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField sortField= new SortField(empIdField, true);

			FormFieldSet empIdField = FormFieldSet.getInstance(new Long[]{employeeForm.empId.getId()});
			FormFieldSet empEmergencySubformField = FormFieldSet.getInstance(new RelationshipPath(new Relation[]{new FormRelation(employeeForm.empEmergencyContactSubForm.getId())}), new Long[]{emergencyContactForm.emerContactName.getId()});

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(empIdField);
			formFieldSets.add(empEmergencySubformField);

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fc, new SortField[]{sortField}, 10);

			RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empZCForm.getFormId()));
			recordQuery.addSelectField(empIdField);
			recordQuery.addSelectField(empEmergencySubformField);
			recordQuery.setCriteria(fc);
			recordQuery.addSortField(sortField);

			RecordSet recordSet = QueryManager.getInstance().getRecordSet(recordQuery);

			entitySet = dataManager.getEntitySet(fs, formFieldSets);

			List<SortField> sortFields = new ArrayList<>();
			sortFields.add(new SortField(emerContactNameField, Boolean.valueOf(true)));

			test(recordSet, entitySet, employeeForm.empEmergencyContactSubForm.getId(), sortFields);

		} finally {
			if (entitySet != null) {
				entitySet.close();
			}
			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	/**
	 * Self lookup from employees to employees. The related rows are first-batch employees,
	 * compared on nickname; for example, id 2 links to Person12, Person16 and Person20.
	 */
	@Test
	public void selfMSLookupTest() throws Exception {
		DataManager dataManager = null;
		DelugeEntitySet entitySet = null;
		try {
			dataManager = new DataManager();

			FieldCriteria fc = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField sortField= new SortField(empIdField, true);

			// Here the fetch set is created before the field sets, which it does not take as
			// input.
			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fc, new SortField[]{sortField}, 10);

			FormFieldSet empIdField = FormFieldSet.getInstance(new Long[]{employeeForm.empId.getId()});
			FormFieldSet empPrevManagerSelfMSField = FormFieldSet.getInstance(new RelationshipPath(new Relation[]{new FormRelation(employeeForm.empPrevManagerMSSelfLookup.getId())}), new Long[]{employeeForm.empNickName.getId()});

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(empIdField);
			formFieldSets.add(empPrevManagerSelfMSField);

			RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empZCForm.getFormId()));
			recordQuery.addSelectField(empIdField);
			recordQuery.addSelectField(empPrevManagerSelfMSField);
			recordQuery.setCriteria(fc);
			recordQuery.addSortField(sortField);

			RecordSet recordSet = QueryManager.getInstance().getRecordSet(recordQuery);

			entitySet = dataManager.getEntitySet(fs, formFieldSets);

			List<SortField> sortFields = new ArrayList<>();
			sortFields.add(new SortField(empNickNameField, Boolean.valueOf(true)));

			test(recordSet, entitySet, employeeForm.empPrevManagerMSSelfLookup.getId(), sortFields);

		} finally {
			if (entitySet != null) {
				entitySet.close();
			}
			if (dataManager != null) {
				dataManager.close();
			}
		}
	}

	/**
	 * The criteria picks employee 2 alone. The lookup field is selected directly, with no
	 * relationship path to certification fields, and sorting its related entities on
	 * certCourseCode must raise DelugeProcessException.
	 */
	@Test
	public void unselectedFieldExceptionTest() throws Exception {
		try(DataManager dataManager = new DataManager()) {
			FieldCriteria fc = new FieldCriteria(empIdField, 2l, BasicFieldOperator.EQUAL);
			SortField sortField = new SortField(empIdField, true);

			FormFieldSet empIdField = FormFieldSet.getInstance(new Long[]{employeeForm.empId.getId()});
			FormFieldSet empCertificateField = FormFieldSet.getInstance(new Long[]{employeeForm.empCertMSLookup.getId()});

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(empIdField);
			formFieldSets.add(empCertificateField);

			FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fc, new SortField[]{sortField}, 10);

			try(DelugeEntitySet entitySet = dataManager.getEntitySet(fs, formFieldSets);) {
				List<SortField> sortFields = new ArrayList<>();
				sortFields.add(new SortField(FormField.getInstance(certificationsForm.certCourseCode.getId()), Boolean.valueOf(true)));

				Iterator<Optional<DelugeEntity>> itr = entitySet.getEntities();
				// Assumes the fetch yields at least one entity; try-with-resources closes the base
				// entity, then the entity set, then the data manager.
				try (DelugeEntity baseEntity = itr.next().get()) {
					Assertions.assertThrows(DelugeProcessException.class, () -> baseEntity.getRelatedEntities(employeeForm.empCertMSLookup.getId(), sortFields));
				}
			}
		}
	}
}

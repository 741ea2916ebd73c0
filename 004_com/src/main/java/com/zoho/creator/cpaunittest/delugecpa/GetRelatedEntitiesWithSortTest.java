/*
 * Checks that the Deluge data layer returns the same related rows, in the same order, as the CPA
 * record layer when both are given one relation and one sort list. A one-time setup clears the
 * employee, certification and emergency contact forms. It then stores ten helper employees (ids
 * 11–20), ten certifications, and ten employees (ids 1–10), whose lookups, subforms and self
 * lookup point at one of three fixed groups of child rows. Each comparison test reads employees
 * 1–10 twice, once as an EntitySet from DataManager and once as a RecordSet from QueryManager, and
 * passes both to a shared walker that compares the related rows pair by pair. Another test expects
 * DelugeProcessException when sorting on a related field that no field set selects, and every test
 * runs inside its own transaction.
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
import com.zoho.creator.delugecpa.interfaces.Entity;
import com.zoho.creator.delugecpa.interfaces.EntitySet;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import javax.transaction.NotSupportedException;
import javax.transaction.SystemException;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GetRelatedEntitiesWithSortTest {

	/**
	 * Indexed by the setup loop counter 0–9, so it needs ten entries; for example, i=7 gives
	 * certification course code 1008.
	 */
	private static final List<Long> COURSE_CODE_LIST = new ArrayList<>(Arrays.asList(new Long[] {1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L}));
	
	/**
	 * Values repeat across the list ("O+" at 0 and 6, "B+" at 4 and 9), but no single group built
	 * in initializeData holds a repeat: group one gets O-, B-, B+ and group three gets AB+, B+,
	 * O+.
	 */
	private static final List<String> BLOOD_GROUP_LIST = new ArrayList<>(Arrays.asList(new String[] { "O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+" }));

	/**
	 * Certification names, also indexed by loop counter i; group one gets PMP, ITIL Foundation and
	 * Project Management Professional.
	 */
	private static final List<String> CERTIFICATION_NAME_LIST = new ArrayList<>(Arrays.asList(new String[] { "OCP", "PMP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect", "ITIL Foundation", "Citrix Certified Associate", "OCAJP", "Spring Professional Certification", "Project Management Professional" }));

	/**
	 * Form handles resolved once in initializeMeta and shared by every test.
	 */
	private static ZCForm empZCForm;
	private static ZCForm personalDetailsZCForm;
	private static ZCForm certForm;
	private static ZCForm emerForm;

	/**
	 * Employee form handle and field handles, filled by initializeMeta before initializeData reads
	 * their component ids.
	 */
	private static DelugeCPATestApp.EmployeeForm employeeForm;
	private static FormField empIdField;
	private static FormField empRecordLinkIdField;
	private static FormField empNameField;
	private static FormField empPersonalDetailsInlineSubformField;
	/**
	 * Belongs to the inline subform's referenced form, not to the employee form.
	 */
	private static FormField personalDetailBloodGroupField;
	private static FormField empEmergencyContactSubFormField;
	private static FormField empPrevManagerMSSelfLookupField;
	private static FormField empCertMSLookupField;

	private static DelugeCPATestApp.CertificationsForm certificationsForm;
	private static FormField certRecordLinkIdField;
	private static FormField certCourseCodeField;
	private static FormField certNameField;

	private static DelugeCPATestApp.EmergencyContactForm emergencyContactForm;
	private static FormField emergencyContactRecordLinkId;
	private static FormField emerContactNameField;
	private static FormField emerContactPhoneNumberField;

	/**
	 * Instance field, so with JUnit 4 each test method gets its own transaction helper.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

	/**
	 * Metadata must load first, because initializeData reads the form ids and field component ids
	 * that initializeMeta sets.
	 */
	@BeforeClass
	public static void initialize() throws Exception {
		initializeMeta();
		initializeData();
	}

	@After
	public void endTransaction() throws Exception {
		// Runs after every test, pass or fail, to close the transaction that initializeTransaction
		// began.
		delugeTransactionUtil.endTransaction();
	}

	/**
	 * Resolves the form and field handles from the test app's form definitions by id; none of
	 * these are changed afterwards.
	 */
	public static void initializeMeta() throws Exception {
		employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
		empZCForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());
		empIdField = FormField.getInstance(employeeForm.empId.getId());
		empNameField = FormField.getInstance(employeeForm.empName.getId());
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

		// The personal details form is reached through the inline subform field's referenced form,
		// and its blood group field is then looked up by link name inside that form.
		personalDetailsZCForm = empZCForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
		personalDetailBloodGroupField = FormField.getInstance(personalDetailsZCForm.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
	}

	/**
	 * Builds the fixture that all comparison tests query: the child rows are split into three
	 * groups, and each main employee gets one group for every relation, or none.
	 */
	private static void initializeData() throws Exception {
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		// Deletes each row whose record-link id is not null, so the employees and certifications
		// created below are the only linked rows the queries can find.
		queryManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(certForm.getFormId(), new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(emerForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));

		// One list per group and child type; the same loop index decides the group for every type,
		// so group n of each type comes from the same i values.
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
		// Grouping by i: 1, 5 and 9 go to group one, 7 to group two, 2, 4 and 6 to group three,
		// and 0, 3 and 8 to no group.
		for (int i = 0; i < 10; i++) {
			Record personalDetailRec = Record.getInstance(personalDetailsZCForm.getFormId());
			personalDetailRec.set(personalDetailBloodGroupField.getFormCompId(), BLOOD_GROUP_LIST.get(i));
			// Only the personal detail rows get Record_Status set to 0 explicitly before
			// fillRecordStatus.
			personalDetailRec.set(personalDetailsZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
			DelugeLayerTestUtil.fillRecordStatus(personalDetailRec, personalDetailsZCForm);

			Record certificationRec = Record.getInstance(certForm.getFormId());
			certificationRec.set(certCourseCodeField.getFormCompId(), COURSE_CODE_LIST.get(i));
			certificationRec.set(certNameField.getFormCompId(), CERTIFICATION_NAME_LIST.get(i));
			DelugeLayerTestUtil.fillRecordStatus(certificationRec, certForm);
			// Certifications and helper employees go into record sets that are persisted directly;
			// personal detail and emergency contact rows are only attached later as subform
			// values.
			certificationRS.addRecord(certificationRec);


			Record emerContactRec = Record.getInstance(emerForm.getFormId());
			emerContactRec.set(emerContactNameField.getFormCompId(), "Contact" + (i + 1));
			emerContactRec.set(emerContactPhoneNumberField.getFormCompId(), "12345678901");
			DelugeLayerTestUtil.fillRecordStatus(emerContactRec, emerForm);

			Record empRec = Record.getInstance(empZCForm.getFormId());
			// Helper employees get ids 11–20 (Person11–Person20), outside the 1–10 range the tests
			// query, so they appear only as self-lookup targets.
			empRec.set(empIdField.getFormCompId(), (long) (i + 11));
			empRec.set(empNameField.getFormCompId(), "Person" + (i + 11));

			DelugeLayerTestUtil.fillRecordStatus(empRec, empZCForm);
			empRS.addRecord(empRec);

			if ((i != 1) && (i != 5) && (i != 9)) {

				if (i == 7) {

					personalDetailsCombination2.add(personalDetailRec);
					certificationCombination2.add(certificationRec);
					emerContactCombination2.add(emerContactRec);
					prevManagersCombination2.add(empRec);

				} else if ((i == 2) || (i == 4) || (i == 6)) {

					personalDetailsCombination3.add(personalDetailRec);
					certificationCombination3.add(certificationRec);
					emerContactCombination3.add(emerContactRec);
					prevManagersCombination3.add(empRec);
				}
			} else {

				personalDetailsCombination1.add(personalDetailRec);
				certificationCombination1.add(certificationRec);
				emerContactCombination1.add(emerContactRec);
				prevManagersCombination1.add(empRec);
			}


		}

        // Helper employees and certifications are persisted before the main employees, whose
        // lookups point at these records.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(empRS);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(certificationRS);

		RecordSet wr = RecordSet.getInstance(empZCForm.getFormId());

		// Main employees get ids 1–10: 2, 6 and 10 get group one, 8 gets group two, and 3, 5 and 7
		// get group three. Employees 1, 4 and 9 get nothing, so the walker sees empty related
		// iterators for them.
		for (int i = 0; i < 10; i++) {
			Record empRec = Record.getInstance(empZCForm.getFormId());
			DelugeLayerTestUtil.fillRecordStatus(empRec, empZCForm);
			empRec.set(empIdField.getFormCompId(), (long) (i + 1));
			empRec.set(empNameField.getFormCompId(), "Person" + (i + 1));

			if ((i != 1) && (i != 5) && (i != 9)) {

				if (i == 7) {
					// The same list objects are assigned to every employee in a group, so
					// employees 2, 6 and 10 all receive the identical group-one lists.
					empRec.set(empPersonalDetailsInlineSubformField.getFormCompId(), (Object) personalDetailsCombination2);

					empRec.set(empCertMSLookupField.getFormCompId(), (Object) certificationCombination2);

					empRec.set(empEmergencyContactSubFormField.getFormCompId(), (Object) emerContactCombination2);

					empRec.set(empPrevManagerMSSelfLookupField.getFormCompId(), (Object) prevManagersCombination2);

				} else if ((i == 2) || (i == 4) || (i == 6)) {

					empRec.set(empPersonalDetailsInlineSubformField.getFormCompId(), (Object) personalDetailsCombination3);

					empRec.set(empCertMSLookupField.getFormCompId(), (Object) certificationCombination3);

					empRec.set(empEmergencyContactSubFormField.getFormCompId(), (Object) emerContactCombination3);

					empRec.set(empPrevManagerMSSelfLookupField.getFormCompId(), (Object) prevManagersCombination3);
				}
			} else {

				empRec.set(empPersonalDetailsInlineSubformField.getFormCompId(), (Object) personalDetailsCombination1);

				empRec.set(empCertMSLookupField.getFormCompId(), (Object) certificationCombination1);

				empRec.set(empEmergencyContactSubFormField.getFormCompId(), (Object) emerContactCombination1);

				empRec.set(empPrevManagerMSSelfLookupField.getFormCompId(), (Object) prevManagersCombination1);
			}

			wr.addRecord(empRec);
		}
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
	}

	@Before
	public void initializeTransaction() throws SystemException, NotSupportedException {
		// Starts a fresh transaction before each test; endTransaction closes it.
		delugeTransactionUtil.beginTransaction();
	}

	/**
	 * Walks the entity set and the record set in lockstep. For each base pair, it asks both for
	 * the related rows through msRelationField with the same sort list and compares them one by
	 * one on the first sort field only. It throws a plain Exception if either side yields more
	 * base rows or related rows than the other, or if a compared value differs.
	 */
	private void test(RecordSet recordSet, EntitySet entitySet, Long msRelationField, List<SortField> sortFields) throws Exception{
		Iterator<Optional<Entity>> entitiesItr = entitySet.getEntities();
        Iterator<Optional<Record>> recsItr = recordSet.getRecords();

        while (entitiesItr.hasNext() || recsItr.hasNext()){

            // Reached when exactly one iterator still has rows, meaning the two layers returned
            // different numbers of base rows.
            if (!(entitiesItr.hasNext() && recsItr.hasNext())){
                throw new Exception();
            }

            // Optional.get throws NoSuchElementException if either layer yields an empty slot.
            Entity baseEntity = entitiesItr.next().get();
            Record baseRecord = recsItr.next().get();

            // Both sides get the same relation id and sort list, so their related rows should come
            // back in the same order.
            Iterator<Entity> relEntities = baseEntity.getRelatedEntities(msRelationField, sortFields);
            Iterator<Record> relRecords = baseRecord.getRelatedRecords(msRelationField, sortFields);

            Object valFromEntity;
            Object valFromRec;

            while (relEntities.hasNext() || relRecords.hasNext()){
                if (!( relEntities.hasNext() && relRecords.hasNext())){
                    // The base entity is closed before throwing because the outer loop's close is
                    // skipped on this path.
                    baseEntity.close();
                    throw new Exception();
                }
                Entity relEntity = relEntities.next();
                Record relRecord = relRecords.next();

                // Only the first sort field is read, and it must wrap a FormField, or this cast
                // throws ClassCastException.
                valFromEntity = relEntity.getValue(((FormField) sortFields.get(0).getField()).getFormCompId());
                valFromRec = relRecord.getValue(((FormField) sortFields.get(0).getField()).getFormCompId());

                // Each related entity is closed as soon as its value has been read.
                relEntity.close();

                // A pair matches when both values are null, or when the entity value equals the
                // record value. With the same sort order, employee 2's three certification names
                // must appear in the same sequence on both sides.
                if((valFromEntity == null && valFromRec == null) ||
                    (valFromEntity != null && valFromEntity.equals(valFromRec)) ||
                        (valFromEntity != null && valFromRec != null && valFromEntity.equals(valFromRec)) ){

                } else {
                    baseEntity.close();
                    // The message separates the two values with <br> markers.
                    throw new Exception("mismatch of value : " + "<br><br>Expected Entity : "+valFromEntity + "<br><br>Record at DB : "+valFromRec);
                }

            }

            // Closes the base entity once all its related rows have been compared.
            baseEntity.close();
        }
	}

	/**
	 * Compares multi-select lookup rows: employees 1–10 with certification names reached through
	 * the certification lookup, sorted by certification name.
	 */
	@Test
	public void msLookupTest() throws Exception {
		DataManager dataManager = null;
		EntitySet entitySet = null;
		try {

			dataManager = new DataManager();

			// This still binds the static FormField empIdField, because the local FormFieldSet of
			// the same name is declared further down.
			FieldCriteria fc = new FieldCriteria(empIdField, new Long[] { 1L, 10L }, BasicFieldOperator.BETWEEN);

			SortField sortField = new SortField(empIdField, true);

			// From here on, empIdField is this local FormFieldSet and no longer the static
			// FormField; moving this declaration changes which one the lines above refer to.
			FormFieldSet empIdField = FormFieldSet.getInstance(new Long[] { employeeForm.empId.getId() });

			// Selects certification name through the lookup relation, so related certification
			// rows carry the field that the walker sorts and compares on.
			FormFieldSet empCertificateField = FormFieldSet.getInstance(new RelationshipPath(new Relation[] { new FormRelation(employeeForm.empCertMSLookup.getId()) }), new Long[] { certificationsForm.certName.getId() });

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(empIdField);
			formFieldSets.add(empCertificateField);

            // The fetch set and the record query use the same criteria and base sort, which makes
            // their base rows line up pairwise in the walker.
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fc ,new SortField[]{sortField},10);

            RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empZCForm.getFormId()));

            recordQuery.addSelectField(empIdField);
			recordQuery.addSelectField(empCertificateField);
			recordQuery.setCriteria(fc);
			recordQuery.addSortField(sortField);

			RecordSet recordSet = QueryManager.getInstance().getRecordSet(recordQuery);
            // Both layers receive the same field sets, so both expose the same related fields.
            entitySet = dataManager.getEntitySet(fs,formFieldSets);


			List<SortField> sortFields = new ArrayList<>();
			// Related certifications are sorted by name; this is also the field the walker
			// compares.
			sortFields.add(new SortField(FormField.getInstance(certificationsForm.certName.getId()), true));

        	test(recordSet, entitySet, employeeForm.empCertMSLookup.getId(), sortFields);

        }finally {
            if(entitySet!=null){
                entitySet.close();
            }
            if (dataManager != null) {
                dataManager.close();
            }
        }
    }


	/**
	 * Compares inline subform rows: each employee's personal details, sorted by blood group.
	 */
	@Test
	public void inlineSubformTest() throws Exception {
        DataManager dataManager = null;
        EntitySet entitySet = null;
        try{
            dataManager = new DataManager();

            FieldCriteria fc = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            SortField sortField = new SortField(empIdField, true);


            // Shadows the static FormField from here on, as in msLookupTest.
            FormFieldSet empIdField = FormFieldSet.getInstance(new Long[]{employeeForm.empId.getId()});

            // Selects blood group through the inline subform relation.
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
            // Uses the subform-form blood group field resolved in initializeMeta, not an
            // employee-form field.
            sortFields.add(new SortField(personalDetailBloodGroupField, true));
            test(recordSet, entitySet, employeeForm.empPersonalDetailsInlineSubform.getId(), sortFields);
        }finally {
            if( entitySet != null ){
                entitySet.close();
            }
            if (dataManager != null) {
                dataManager.close();
            }
        }

    }


	/**
	 * Compares regular subform rows: each employee's emergency contacts, sorted by contact name.
	 */
	@Test
	public void subformTest() throws Exception {
        DataManager dataManager = null;
        EntitySet entitySet = null;
        try {

            dataManager = new DataManager();
			FieldCriteria fc = new FieldCriteria(empIdField, new Long[] { 1L, 10L }, BasicFieldOperator.BETWEEN);
			SortField sortField = new SortField(empIdField, true);
			
			FormFieldSet empIdField = FormFieldSet.getInstance(new Long[] { employeeForm.empId.getId() });
			// Selects contact name through the emergency contact subform relation; group one
			// yields Contact2, Contact6 and Contact10.
			FormFieldSet empEmergencySubformField = FormFieldSet.getInstance(new RelationshipPath(new Relation[] { new FormRelation(employeeForm.empEmergencyContactSubForm.getId()) }), new Long[] { emergencyContactForm.emerContactName.getId() });

			List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(empIdField);
            formFieldSets.add(empEmergencySubformField);
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fc,new SortField[]{sortField} ,10);

            RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empZCForm.getFormId()));
            recordQuery.addSelectField(empIdField);
			recordQuery.addSelectField(empEmergencySubformField);
			recordQuery.setCriteria(fc);
			recordQuery.addSortField(sortField);

			RecordSet recordSet = QueryManager.getInstance().getRecordSet(recordQuery);
            entitySet = dataManager.getEntitySet(fs,formFieldSets);

            List<SortField> sortFields = new ArrayList<>();
            // Sorting by contact name; the walker compares these names pair by pair.
            sortFields.add(new SortField(emerContactNameField, true));

            test(recordSet, entitySet, employeeForm.empEmergencyContactSubForm.getId(), sortFields);
        }finally {
		    if ( entitySet != null ){
                entitySet.close();
            }
            if (dataManager != null) {
                dataManager.close();
            }
        }

	}


	/**
	 * Compares self-lookup rows: previous managers from the employee form itself, sorted by
	 * employee name.
	 */
	@Test
	public void selfMSLookupTest() throws Exception {
        DataManager dataManager = null;
        EntitySet entitySet = null;
        try {
            dataManager = new DataManager();
            FieldCriteria fc = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            SortField sortField = new SortField(empIdField, true);

            // Built before the local empIdField declaration, so both fc and sortField use the
            // static FormField.
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fc, new SortField[]{sortField}, 10);

            FormFieldSet empIdField = FormFieldSet.getInstance(new Long[]{employeeForm.empId.getId()});

            // Selects the name of each previous manager through the self lookup; group one gives
            // Person12, Person16 and Person20.
            FormFieldSet empPrevManagerSelfMSField = FormFieldSet.getInstance(new RelationshipPath(new Relation[]{new FormRelation(employeeForm.empPrevManagerMSSelfLookup.getId())}), new Long[]{employeeForm.empName.getId()});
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
            // Sorting by employee name, which is the same field selected through the self lookup.
            sortFields.add(new SortField(empNameField, true));


            test(recordSet, entitySet, employeeForm.empPrevManagerMSSelfLookup.getId(), sortFields);
        }finally {
            if(entitySet!=null){
                entitySet.close();
            }
            if (dataManager != null) {
                dataManager.close();
            }
        }

	}

	/**
	 * Passes only if a DelugeProcessException escapes: it sorts related entities on a
	 * certification field that no field set selects.
	 */
	@Test(expected = DelugeProcessException.class)
	public void unselectedFieldExceptionTest() throws Exception {
        DataManager dataManager = null;
        EntitySet entitySet = null;
        Entity baseEntity = null;
        try {
            dataManager = new DataManager();
            // Targets only employee 2, which has the group-one certifications, so the lookup
            // relation does have related rows.
            FieldCriteria fc = new FieldCriteria(empIdField, 2L, BasicFieldOperator.EQUAL);
			SortField sortField = new SortField(empIdField, true);

            FormFieldSet empIdField = FormFieldSet.getInstance(new Long[] { employeeForm.empId.getId() });
			// Selects the lookup field itself with no relationship path, so no certification field
			// is fetched through the relation.
			FormFieldSet empCertificateField = FormFieldSet.getInstance(new Long[] { employeeForm.empCertMSLookup.getId() });

			List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(empIdField);
            formFieldSets.add(empCertificateField);
            FetchSet fs = dataManager.getFetchSet(empZCForm.getFormId(), fc ,new SortField[]{sortField} ,10);
            entitySet = dataManager.getEntitySet(fs, formFieldSets);

            List<SortField> sortFields = new ArrayList<>();
			// Course code is not included in any field set, so the layer is asked to sort on a
			// field it did not fetch.
			sortFields.add(new SortField(FormField.getInstance(certificationsForm.certCourseCode.getId()), true));

            // Takes the first entity without hasNext; the criteria should match exactly employee
            // 2.
            Iterator<Optional<Entity>> itr = entitySet.getEntities();
            baseEntity = itr.next().get();
            // The expected exception comes from this call or from an earlier step; the returned
            // iterator is never read.
            baseEntity.getRelatedEntities(employeeForm.empCertMSLookup.getId(), sortFields);

        } finally {
            // Cleanup runs even when the exception is thrown: first the base entity, then the
            // entity set, then the data manager.
            if(baseEntity!=null){
                baseEntity.close();
            }
            if(entitySet!=null){
                entitySet.close();
            }

            if (dataManager != null) {
                dataManager.close();
            }
		}
	}
}

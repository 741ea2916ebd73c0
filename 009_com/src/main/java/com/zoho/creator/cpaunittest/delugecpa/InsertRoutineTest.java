/*
 * Inserts employee records, along with the department, certification, designation,
 * emergency-contact and self-referencing employee records they point to, through DataManager. It
 * then reads them back with a RecordQuery and asserts that DelugeLayerTestUtil.compare accepts a
 * list of expected entities. initialize runs once and resolves static FormField handles and ZCForm
 * objects from the test app's form singletons. initializeData runs before every test and deletes
 * all rows of five forms, so each test starts from empty tables. Each test builds FreshEntity
 * objects keyed by form component id, calls fillDefaultValues, inserts, and compares in the order
 * the records were written. Related records are supplied in one of three ways: as unsaved
 * entities, as entities inserted first, or as record link ids read back from inserted entities.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp.CertificationsForm;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp.DepartmentForm;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp.DesignationForm;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp.EmergencyContactForm;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp.EmployeeForm;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.FreshEntity;
import com.zoho.creator.delugecpa.interfaces.Entity;
import com.zoho.creator.delugecpa.interfaces.EntitySet;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

/**
 * The class keeps no instance state, since every handle lives in a static field filled by
 * initialize. Each test opens its own DataManager in try-with-resources, so the manager is closed
 * when the test ends, including when an assertion fails.
 */
public class InsertRoutineTest {

	/**
	 * Each handle is assigned once in initialize and only read afterwards. Tests use
	 * getFormCompId() of a handle as the key for updateValue, getValue and FormFieldSet, so the
	 * same handle both writes a value into an entity and selects it back in the read query.
	 */
	private static FormField empRecordLinkIdField;
	private static FormField empIdField;
	private static FormField empNameField;
	private static FormField empAddressLine1Field;
	private static FormField empAddressLine2Field;
	private static FormField empAddressCityField;
	private static FormField empAddressStateField;
	private static FormField empAddressCountryField;
	private static FormField empAddressPostalCodeField;
	/**
	 * In the tests the nationality field receives a single string, while the expertise field
	 * receives a List of strings in one updateValue call.
	 */
	private static FormField empNationalitySSField;
	private static FormField empExpertiseMSField;
	/**
	 * Both self-lookup fields point back into the employee form. Tests put employee entities, or
	 * employee record link ids, into them and read the related employee's fields through a
	 * RelationshipPath that starts at the field.
	 */
	private static FormField empCurrManagerSSSelfLookupField;
	private static FormField empPrevManagerMSSelfLookupField;
	/**
	 * The department, certification and designation lookups are read back either as the lookup
	 * field itself or through a one-step RelationshipPath to the related form's id and name
	 * fields.
	 */
	private static FormField empDeptSSLookupField;
	private static FormField empCertificationsMSLookupField;
	/**
	 * The personal-details handle is built from EmployeeForm. The blood-group handle below is not:
	 * it comes from the form that sits behind the personal-details field, resolved in initialize.
	 */
	private static FormField empPersonalDetailsSubFormField;
	private static FormField personalDetailsSubFormBloodGroupField;
	private static FormField empDesignationBidirectionalLookupField;
	/**
	 * The emergency-contact field holds an unsaved emergency-contact entity in the one test that
	 * uses it, and its contact name is read through a RelationshipPath.
	 */
	private static FormField empEmergencyContactSubFormField;
	/**
	 * Record link id handles serve two purposes. They feed the null NOT_EQUAL criteria in
	 * initializeData that clear every row, and they read the id an inserted entity carries so that
	 * id can be stored in a lookup.
	 */
	private static FormField deptRecordLinkIdField;
	private static FormField deptIdField;
	private static FormField deptNameField;
	private static FormField certificationRecordLinkIdField;
	private static FormField courseCodeField;
	private static FormField certificationNameField;
	private static FormField designationRecordLinkIdField;
	private static FormField designationIdField;
	private static FormField designationNameField;
	private static FormField emergencyContactRecordLinkId;
	private static FormField emergencyContactNameField;
	/**
	 * Resolved form metadata. getFormId() of these is what FreshEntity, RecordQuery, getFetchSet
	 * and the delete calls take to name a form.
	 */
	private static ZCForm empZCForm;
	private static ZCForm personalDetailsZCForm;
	private static ZCForm deptZCForm;
	private static ZCForm certZCForm;
	private static ZCForm designationZCForm;
	private static ZCForm emergencyContactZCForm;

	@BeforeClass
	public static void initialize() throws Exception {

		// EmployeeForm is fetched first because both the basic employee fields and the self-lookup
		// and subform handles further down are read from this one instance.
		EmployeeForm employeeForm = EmployeeForm.getInstance();
		empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());
		DepartmentForm departmentForm = DepartmentForm.getInstance();
		deptRecordLinkIdField = FormField.getInstance(departmentForm.deptRecordLinkId.getId());
		deptIdField = FormField.getInstance(departmentForm.deptId.getId());
		deptNameField = FormField.getInstance(departmentForm.deptName.getId());
		CertificationsForm certificationsForm = CertificationsForm.getInstance();
		certificationRecordLinkIdField = FormField.getInstance(certificationsForm.certRecordLinkId.getId());
		courseCodeField = FormField.getInstance(certificationsForm.certCourseCode.getId());
		certificationNameField = FormField.getInstance(certificationsForm.certName.getId());
		DesignationForm designationForm = DesignationForm.getInstance();
		designationRecordLinkIdField = FormField.getInstance(designationForm.desgRecordLinkId.getId());
		designationIdField = FormField.getInstance(designationForm.desgId.getId());
		designationNameField = FormField.getInstance(designationForm.desgName.getId());
		empIdField = FormField.getInstance(employeeForm.empId.getId());
		empNameField = FormField.getInstance(employeeForm.empName.getId());
		empAddressLine1Field = FormField.getInstance(employeeForm.empAddress.getAddressLine1());
		empAddressLine2Field = FormField.getInstance(employeeForm.empAddress.getAddressLine2());
		empAddressCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
		empAddressStateField = FormField.getInstance(employeeForm.empAddress.getAddressState());
		empAddressCountryField = FormField.getInstance(employeeForm.empAddress.getAddressCountry());
		empAddressPostalCodeField = FormField.getInstance(employeeForm.empAddress.getAddressPostal());
		empNationalitySSField = FormField.getInstance(employeeForm.empNationality.getId());
		empExpertiseMSField = FormField.getInstance(employeeForm.empExpertiseMS.getId());
		empDeptSSLookupField = FormField.getInstance(employeeForm.empDeptSSLookup.getId());
		empCertificationsMSLookupField = FormField.getInstance(employeeForm.empCertMSLookup.getId());
		empPersonalDetailsSubFormField = FormField.getInstance(employeeForm.empPersonalDetailsInlineSubform.getId());
		empDesignationBidirectionalLookupField = FormField
				.getInstance(employeeForm.empDesgBidirectionalLookup.getId());
		empEmergencyContactSubFormField = FormField.getInstance(employeeForm.empEmergencyContactSubForm.getId());
		empCurrManagerSSSelfLookupField = FormField.getInstance(employeeForm.empCurrManagerSSSelfLookup.getId());
		empPrevManagerMSSelfLookupField = FormField.getInstance(employeeForm.empPrevManagerMSSelfLookup.getId());
		EmergencyContactForm emergencyContactForm = EmergencyContactForm.getInstance();
		emergencyContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
		emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());

		// The ZCForm objects come from CPAImplUtil.MMB by form id. empZCForm must be assigned
		// before the statement that follows, because that statement looks up the personal-details
		// field by link name on it.
		empZCForm = CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		deptZCForm = CPAImplUtil.MMB.getForm(departmentForm.form.getId());
		certZCForm = CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
		designationZCForm = CPAImplUtil.MMB.getForm(designationForm.form.getId());
		emergencyContactZCForm = CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
		// getRefForm returns the form behind the personal-details field. The blood-group component
		// id is then read from that form by link name, so these two statements cannot be swapped.
		personalDetailsZCForm = empZCForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName())
				.getRefForm();
		personalDetailsSubFormBloodGroupField = FormField.getInstance(personalDetailsZCForm
				.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
	}

	@Before
	public void initializeData() throws Exception {
		// The deletes go through a QueryManager for the CPA_UNITTEST data context, not through a
		// DataManager, so no DataManager is open while the tables are cleared.
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		// Each FieldCriteria compares the record link id with null using NOT_EQUAL, which selects
		// every row whose link id is set, so one delete empties the form. The employee form, which
		// holds the lookups, is cleared before the forms it points to. The FormField is rebuilt
		// from the component id instead of reusing the static handle.
		queryManager.delete(empZCForm.getFormId(),
				new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null,
						BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(deptZCForm.getFormId(),
				new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null,
						BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(certZCForm.getFormId(),
				new FieldCriteria(FormField.getInstance(certificationRecordLinkIdField.getFormCompId()), null,
						BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(designationZCForm.getFormId(),
				new FieldCriteria(FormField.getInstance(designationRecordLinkIdField.getFormCompId()), null,
						BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(emergencyContactZCForm.getFormId(),
				new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null,
						BasicFieldOperator.NOT_EQUAL));
	}

	// Insert a record with basic field
	@Test
	public void insertBasicFieldSingleRecordInsertTest() throws Exception {
		// This is a single basic-field insert. The entity comes from
		// DelugeLayerTestUtil.getFreshEntity, not the FreshEntity constructor the other tests use.
		// Id 1 and name Employee1 are set first, and fillDefaultValues runs after the explicit
		// values and just before insert. Every test in the class keeps that order except
		// insertSubFormMultipleRecordTest.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity freshEmpEntity = DelugeLayerTestUtil.getFreshEntity(empZCForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 1L);
			freshEmpEntity.updateValue(empNameField.getFormCompId(), "Employee1");
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			// The read-back query selects only id and name on the employee form. Because
			// initializeData emptied the form, the one inserted employee is the only row the query
			// can return, and compare must match it to the single expected entity.
			RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
			recordQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empNameField.getFormCompId()));
			// setDBSortOrder(true) is set on every read query in this class. In the multi-record
			// tests the expected lists are built in the order the records were inserted, not
			// sorted by id.
			recordQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, recordQuery));
		}
	}

	// Insert a record with single composite field
	@Test
	public void insertCompositeFieldSingleRecordTest() throws Exception {
		// Five of the six address parts are set, covering a composite field written part by part.
		// Country is left unset on the entity but is still selected by the read query below.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity freshEmpEntity = new FreshEntity(empZCForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 1L);
			freshEmpEntity.updateValue(empAddressLine1Field.getFormCompId(), "AddressLine1");
			freshEmpEntity.updateValue(empAddressLine2Field.getFormCompId(), "AddressLine2");
			freshEmpEntity.updateValue(empAddressCityField.getFormCompId(), "Chennai");
			freshEmpEntity.updateValue(empAddressStateField.getFormCompId(), "TamilNadu");
			// The postal code is stored as the string 600028, not as a number, so compare works
			// with a String value for this part.
			freshEmpEntity.updateValue(empAddressPostalCodeField.getFormCompId(), "600028");
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(),
					empAddressLine1Field.getFormCompId(), empAddressLine2Field.getFormCompId(),
					empAddressCityField.getFormCompId(), empAddressStateField.getFormCompId(),
					empAddressCountryField.getFormCompId(), empAddressPostalCodeField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}

	}

	// Insert a record with SS user defined field
	@Test
	public void insertUserDefinedSSSingleRecordTest() throws Exception {
		// One employee is stored with nationality NRI, given as a plain string for the
		// single-select field.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity freshEmpEntity = new FreshEntity(empZCForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 1L);
			freshEmpEntity.updateValue(empNationalitySSField.getFormCompId(), "NRI");
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empNationalitySSField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}

	// Insert a record with MS user defined field
	@Test
	public void insertUserDefinedMSSingleRecordTest() throws Exception {
		// The three expertise values are collected in a List and passed as one value through a
		// single updateValue call on the multi-select field.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity freshEmpEntity = new FreshEntity(empZCForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 1L);
			List<String> values = new ArrayList<>();
			values.add("C");
			values.add("JAVA");
			values.add("Data Analytics");
			freshEmpEntity.updateValue(empExpertiseMSField.getFormCompId(), values);
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			// Only the id and the expertise field are selected, so the comparison covers the
			// stored list of three strings for employee 1.
			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empExpertiseMSField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
	
	// Insert a record with SS Lookup(Assuming record to be associated does not exist)
	@Test
	public void insertSSLookupSingleRecordTest() throws Exception {
		// The department entity is never inserted on its own. It is only set as the lookup value
		// of the employee, and only the employee is passed to insert, so the assertion expects
		// inserting the employee to also write the department with id 1 and name Cse.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity freshDeptEntity = new FreshEntity(deptZCForm.getFormId());
			freshDeptEntity.updateValue(deptIdField.getFormCompId(), 1L);
			freshDeptEntity.updateValue(deptNameField.getFormCompId(), "Cse");
			
			FreshEntity freshEmpEntity = new FreshEntity(empZCForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 1L);
			freshEmpEntity.updateValue(empDeptSSLookupField.getFormCompId(), freshDeptEntity);
			// Both entities get fillDefaultValues before the single insert call. The department's
			// call comes after it was already set as the employee's lookup value.
			DelugeLayerTestUtil.fillDefaultValues(freshDeptEntity, deptZCForm);
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
			// The second FormFieldSet reads the department id and name through a one-step
			// RelationshipPath starting at the employee's department lookup. The result therefore
			// carries the related record's fields, not only the lookup value.
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}),
					deptIdField.getFormCompId(), deptNameField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
	
	// Insert a record with SS Lookup(Assuming record to be associated is persisted)
	@Test
	public void insertSSLookupPersistedRelRecordSingleRecordTest() throws Exception {
		// Here the department is inserted first, and that same entity object then becomes the
		// lookup value. This covers linking to a related record that already exists.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity freshDeptEntity = new FreshEntity(deptZCForm.getFormId());
			freshDeptEntity.updateValue(deptIdField.getFormCompId(), 1L);
			freshDeptEntity.updateValue(deptNameField.getFormCompId(), "Cse");
			DelugeLayerTestUtil.fillDefaultValues(freshDeptEntity, deptZCForm);
			dataManager.insert(freshDeptEntity);
			
			FreshEntity freshEmpEntity = new FreshEntity(empZCForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 1L);
			freshEmpEntity.updateValue(empDeptSSLookupField.getFormCompId(), freshDeptEntity);
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			// The selected fields match the unsaved-department test, so both cases are checked
			// against the same shape of result: the employee id plus the department id and name
			// through the lookup.
			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}),
					deptIdField.getFormCompId(), deptNameField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
	
	// Insert a record with SS Lookup(using record link ID) (Assuming record to be associated is persisted)
	@Test
	public void insertSSLookupUsingRecLinkIdSingleRecordTest() throws Exception {
		// The department is inserted before anything reads from it, because its record link id is
		// only fetched later with getValue. Moving that read above the insert would change what
		// the lookup receives.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity freshDeptEntity = new FreshEntity(deptZCForm.getFormId());
			freshDeptEntity.updateValue(deptIdField.getFormCompId(), 1L);
			freshDeptEntity.updateValue(deptNameField.getFormCompId(), "Cse");
			DelugeLayerTestUtil.fillDefaultValues(freshDeptEntity, deptZCForm);
			dataManager.insert(freshDeptEntity);
			
			FreshEntity freshEmpEntity = new FreshEntity(empZCForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 1L);
			// The lookup receives the department's record link id, read with getValue after the
			// department's insert, instead of the entity itself.
			freshEmpEntity.updateValue(empDeptSSLookupField.getFormCompId(), freshDeptEntity.getValue(deptRecordLinkIdField.getFormCompId()));
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
			// Only the related record link id is selected through the lookup path, so the
			// comparison is on the link id the employee stored, not on the department's name.
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}),
					deptRecordLinkIdField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
	
	// Insert a record with MS Lookup(Assuming record to be associated does not exist)
	@Test
	public void insertMSLookupSingleRecordTest() throws Exception {
		// Two unsaved certifications, with course codes 1 and 2, are attached to one employee.
		// Only the employee is inserted, so the assertion expects both certifications to be
		// written along with it.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity cert1FreshEntity = new FreshEntity(certZCForm.getFormId());
			cert1FreshEntity.updateValue(courseCodeField.getFormCompId(), 1L);
			cert1FreshEntity.updateValue(certificationNameField.getFormCompId(), "OCA");
			DelugeLayerTestUtil.fillDefaultValues(cert1FreshEntity, certZCForm);
			
			FreshEntity cert2FreshEntity = new FreshEntity(certZCForm.getFormId());
			cert2FreshEntity.updateValue(courseCodeField.getFormCompId(), 2L);
			cert2FreshEntity.updateValue(certificationNameField.getFormCompId(), "OCAJP");
			DelugeLayerTestUtil.fillDefaultValues(cert2FreshEntity, certZCForm);
			
			FreshEntity emp1FreshEntity = new FreshEntity(empZCForm.getFormId());
			emp1FreshEntity.updateValue(empIdField.getFormCompId(), 1L);
			// The first certification goes in through updateValue and the second through addValue
			// on the same multi-select lookup field.
			emp1FreshEntity.updateValue(empCertificationsMSLookupField.getFormCompId(), cert1FreshEntity);
			emp1FreshEntity.addValue(empCertificationsMSLookupField.getFormCompId(), cert2FreshEntity);
			DelugeLayerTestUtil.fillDefaultValues(emp1FreshEntity, empZCForm);
			dataManager.insert(emp1FreshEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
			// Course code and name are read through the lookup's RelationshipPath, so the result
			// must carry both certifications' fields for employee 1.
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[]{empCertificationsMSLookupField.getFormCompId()}),
					courseCodeField.getFormCompId(), certificationNameField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp1FreshEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
	
		
	// Insert a record with MS Lookup(Assuming record to be associated is persisted)
	@Test
	public void insertMSLookupPersistedRelRecordSingleRecordTest() throws Exception {
		// Both certifications, with codes 1 and 2, are inserted on their own before the employee
		// that points to them. This is the persisted counterpart of the previous test.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity cert1FreshEntity = new FreshEntity(certZCForm.getFormId());
			cert1FreshEntity.updateValue(courseCodeField.getFormCompId(), 1L);
			cert1FreshEntity.updateValue(certificationNameField.getFormCompId(), "OCA");
			DelugeLayerTestUtil.fillDefaultValues(cert1FreshEntity, certZCForm);
			dataManager.insert(cert1FreshEntity);
			
			FreshEntity cert2FreshEntity = new FreshEntity(certZCForm.getFormId());
			cert2FreshEntity.updateValue(courseCodeField.getFormCompId(), 2L);
			cert2FreshEntity.updateValue(certificationNameField.getFormCompId(), "OCAJP");
			DelugeLayerTestUtil.fillDefaultValues(cert2FreshEntity, certZCForm);
			dataManager.insert(cert2FreshEntity);
			
			FreshEntity emp1FreshEntity = new FreshEntity(empZCForm.getFormId());
			emp1FreshEntity.updateValue(empIdField.getFormCompId(), 1L);
			emp1FreshEntity.updateValue(empCertificationsMSLookupField.getFormCompId(), cert1FreshEntity);
			emp1FreshEntity.addValue(empCertificationsMSLookupField.getFormCompId(), cert2FreshEntity);
			DelugeLayerTestUtil.fillDefaultValues(emp1FreshEntity, empZCForm);
			dataManager.insert(emp1FreshEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[]{empCertificationsMSLookupField.getFormCompId()}),
					courseCodeField.getFormCompId(), certificationNameField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp1FreshEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
	
	// Insert a record with MS Lookup(Assuming record to be associated is persisted, using record link id)
	@Test
	public void insertMSLookupUsingRecordLinkIdSingleRecordTest() throws Exception {
		// Both certifications are inserted before their record link ids are read. The ids then go
		// into the lookup through updateValue followed by addValue.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity cert1FreshEntity = new FreshEntity(certZCForm.getFormId());
			cert1FreshEntity.updateValue(courseCodeField.getFormCompId(), 1L);
			cert1FreshEntity.updateValue(certificationNameField.getFormCompId(), "OCA");
			DelugeLayerTestUtil.fillDefaultValues(cert1FreshEntity, certZCForm);
			dataManager.insert(cert1FreshEntity);
			
			FreshEntity cert2FreshEntity = new FreshEntity(certZCForm.getFormId());
			cert2FreshEntity.updateValue(courseCodeField.getFormCompId(), 2L);
			cert2FreshEntity.updateValue(certificationNameField.getFormCompId(), "OCAJP");
			DelugeLayerTestUtil.fillDefaultValues(cert2FreshEntity, certZCForm);
			dataManager.insert(cert2FreshEntity);
			
			FreshEntity emp1FreshEntity = new FreshEntity(empZCForm.getFormId());
			emp1FreshEntity.updateValue(empIdField.getFormCompId(), 1L);
			emp1FreshEntity.updateValue(empCertificationsMSLookupField.getFormCompId(), cert1FreshEntity.getValue(certificationRecordLinkIdField.getFormCompId()));
			emp1FreshEntity.addValue(empCertificationsMSLookupField.getFormCompId(), cert2FreshEntity.getValue(certificationRecordLinkIdField.getFormCompId()));
			DelugeLayerTestUtil.fillDefaultValues(emp1FreshEntity, empZCForm);
			dataManager.insert(emp1FreshEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
			// Only the certifications' record link ids are selected through the lookup, matching
			// the ids the employee was given.
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[]{empCertificationsMSLookupField.getFormCompId()}),
					certificationRecordLinkIdField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp1FreshEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
	
	// Insert a record with SubForm(Assuming record to be associated does not exist)
	@Ignore("Ignored as modified or added user is of varchar type in subform")
	@Test
	public void insertSubFormSingleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			// The personal-details entity is created on the subform's own form id, obtained in
			// initialize through getRefForm, and is set on the employee as a single entity value.
			FreshEntity freshPersonalDetailsEntity = new FreshEntity(personalDetailsZCForm.getFormId());
			freshPersonalDetailsEntity.updateValue(personalDetailsSubFormBloodGroupField.getFormCompId(), "O+");
			DelugeLayerTestUtil.fillDefaultValues(freshPersonalDetailsEntity, personalDetailsZCForm);
			
			FreshEntity freshEmpEntity = new FreshEntity(empZCForm.getFormId());
			freshEmpEntity.updateValue(empPersonalDetailsSubFormField.getFormCompId(), freshPersonalDetailsEntity);
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[]{empPersonalDetailsSubFormField.getFormCompId()}),
					personalDetailsSubFormBloodGroupField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
	
	// Insert a record with Bidirectional lookup(Assuming record to be associated does not exist)
	@Test
	public void insertBidirectionalSingleRecordTest() throws Exception {
		// Same shape as the unsaved single-select lookup test, but through the bidirectional
		// designation lookup. Only the employee is inserted, and the designation's id 1 and name
		// Desg1 are read back through the lookup path.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity freshDesignationEntity = new FreshEntity(designationZCForm.getFormId());
			freshDesignationEntity.updateValue(designationIdField.getFormCompId(), 1L);
			freshDesignationEntity.updateValue(designationNameField.getFormCompId(), "Desg1");
			DelugeLayerTestUtil.fillDefaultValues(freshDesignationEntity, designationZCForm);
			
			FreshEntity freshEmpEntity = new FreshEntity(empZCForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 1L);
			freshEmpEntity.updateValue(empDesignationBidirectionalLookupField.getFormCompId(), freshDesignationEntity);
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[]{empDesignationBidirectionalLookupField.getFormCompId()}),
					designationIdField.getFormCompId(), designationNameField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
	
	// Insert a record with SS Self Lookup(Assuming record to be associated does not exist)
	@Test
	public void insertSSSelfLookupSingleRecordTest() throws Exception {
		// Both entities belong to the employee form. Id 1 is the unsaved manager and id 2 is the
		// employee passed to insert. The expected list puts id 2 first and the related id 1
		// second.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity empRelFreshEntity = new FreshEntity(empZCForm.getFormId());
			empRelFreshEntity.updateValue(empIdField.getFormCompId(), 1L);
			DelugeLayerTestUtil.fillDefaultValues(empRelFreshEntity, empZCForm);
			
			FreshEntity freshEmpEntity = new FreshEntity(empZCForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 2L);
			freshEmpEntity.updateValue(empCurrManagerSSSelfLookupField.getFormCompId(), empRelFreshEntity);
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			// The lookup field itself is selected alongside the employee id. A second FormFieldSet
			// reads the related employee's id through the self-lookup path, so each row carries
			// its own id and its manager's.
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empCurrManagerSSSelfLookupField.getFormCompId()));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}),
					empIdField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			expectedEntities.add(empRelFreshEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
	
	// Insert a record with SS Self Lookup(Assuming record to be associated is persisted)
	@Test
	public void insertSSSelfLookupPersistedRelRecordSingleRecordTest() throws Exception {
		// Here the manager (id 1) is inserted before the employee (id 2) that points to it. The
		// expected list follows that insertion order, the reverse of the unsaved variant above.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity empRelFreshEntity = new FreshEntity(empZCForm.getFormId());
			empRelFreshEntity.updateValue(empIdField.getFormCompId(), 1L);
			DelugeLayerTestUtil.fillDefaultValues(empRelFreshEntity, empZCForm);
			dataManager.insert(empRelFreshEntity);
			
			FreshEntity freshEmpEntity = new FreshEntity(empZCForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 2L);
			freshEmpEntity.updateValue(empCurrManagerSSSelfLookupField.getFormCompId(), empRelFreshEntity);
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empCurrManagerSSSelfLookupField.getFormCompId()));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}),
					empIdField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(empRelFreshEntity);
			expectedEntities.add(freshEmpEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
	
	// Insert a record with SS Self Lookup(Assuming record to be associated is persisted, using record link id)
	@Test
	public void insertSSSelfLookupUsingRecLinkIdSingleRecordTest() throws Exception {
		// Same as the persisted self-lookup test, except the employee stores the manager's record
		// link id instead of the entity.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity empRelFreshEntity = new FreshEntity(empZCForm.getFormId());
			empRelFreshEntity.updateValue(empIdField.getFormCompId(), 1L);
			DelugeLayerTestUtil.fillDefaultValues(empRelFreshEntity, empZCForm);
			dataManager.insert(empRelFreshEntity);
			
			FreshEntity freshEmpEntity = new FreshEntity(empZCForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 2L);
			// The record link id is read from the manager after its insert and passed as the
			// lookup value.
			freshEmpEntity.updateValue(empCurrManagerSSSelfLookupField.getFormCompId(), empRelFreshEntity.getValue(empRecordLinkIdField.getFormCompId()));
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
			// The related record link id is selected through the self-lookup path, so the
			// comparison checks the exact id the employee was given.
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}),
					empRecordLinkIdField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(empRelFreshEntity);
			expectedEntities.add(freshEmpEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
	
	// Insert a record with MS Self Lookup(Assuming record to be associated does not exist)
	@Test
	public void insertMSSelfLookupSingleRecordTest() throws Exception {
		// Two unsaved employees, ids 1 and 3, are set on employee 2's previous-manager field, and
		// both go in through updateValue calls, not updateValue plus addValue.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity emp1RelFreshEntity = new FreshEntity(empZCForm.getFormId());
			emp1RelFreshEntity.updateValue(empIdField.getFormCompId(), 1L);
			DelugeLayerTestUtil.fillDefaultValues(emp1RelFreshEntity, empZCForm);
			
			FreshEntity emp2RelFreshEntity = new FreshEntity(empZCForm.getFormId());
			emp2RelFreshEntity.updateValue(empIdField.getFormCompId(), 3L);
			DelugeLayerTestUtil.fillDefaultValues(emp2RelFreshEntity, empZCForm);
			
			FreshEntity freshEmpEntity = new FreshEntity(empZCForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 2L);
			freshEmpEntity.updateValue(empPrevManagerMSSelfLookupField.getFormCompId(), emp1RelFreshEntity);
			freshEmpEntity.updateValue(empPrevManagerMSSelfLookupField.getFormCompId(), emp2RelFreshEntity);
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}),
					empIdField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			// The expected list holds employee 2 and the id 3 entity, which was the value given in
			// the second updateValue call. The id 1 entity is not in it.
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			expectedEntities.add(emp2RelFreshEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
		
	// Insert a record with MS Self Lookup(Assuming record to be associated is persisted)
	@Test
	public void insertMSSelfLookupPersistedRelRecordSingleRecordTest() throws Exception {
		// All three employees are inserted. Ids 1 and 3 go in first on their own, then id 2 with
		// both of them set through two updateValue calls. The expected list follows the insertion
		// order 1, 3, 2.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity emp1RelFreshEntity = new FreshEntity(empZCForm.getFormId());
			emp1RelFreshEntity.updateValue(empIdField.getFormCompId(), 1L);
			DelugeLayerTestUtil.fillDefaultValues(emp1RelFreshEntity, empZCForm);
			dataManager.insert(emp1RelFreshEntity);
			
			FreshEntity emp2RelFreshEntity = new FreshEntity(empZCForm.getFormId());
			emp2RelFreshEntity.updateValue(empIdField.getFormCompId(), 3L);
			DelugeLayerTestUtil.fillDefaultValues(emp2RelFreshEntity, empZCForm);
			dataManager.insert(emp2RelFreshEntity);
			
			FreshEntity freshEmpEntity = new FreshEntity(empZCForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 2L);
			freshEmpEntity.updateValue(empPrevManagerMSSelfLookupField.getFormCompId(), emp1RelFreshEntity);
			freshEmpEntity.updateValue(empPrevManagerMSSelfLookupField.getFormCompId(), emp2RelFreshEntity);
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}),
					empIdField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp1RelFreshEntity);
			expectedEntities.add(emp2RelFreshEntity);
			expectedEntities.add(freshEmpEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
	
	// Insert a record with MS Self Lookup(Assuming record to be associated is persisted, using record link id)
	@Test
	public void insertMSSelfLookupUsingRecLinkIdSingleRecordTest() throws Exception {
		// This differs from the previous test only in what the lookup receives: the record link
		// ids read after each manager's insert. The related record link id is selected to check
		// them.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity emp1RelFreshEntity = new FreshEntity(empZCForm.getFormId());
			emp1RelFreshEntity.updateValue(empIdField.getFormCompId(), 1L);
			DelugeLayerTestUtil.fillDefaultValues(emp1RelFreshEntity, empZCForm);
			dataManager.insert(emp1RelFreshEntity);
			
			FreshEntity emp2RelFreshEntity = new FreshEntity(empZCForm.getFormId());
			emp2RelFreshEntity.updateValue(empIdField.getFormCompId(), 3L);
			DelugeLayerTestUtil.fillDefaultValues(emp2RelFreshEntity, empZCForm);
			dataManager.insert(emp2RelFreshEntity);
			
			FreshEntity freshEmpEntity = new FreshEntity(empZCForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 2L);
			freshEmpEntity.updateValue(empPrevManagerMSSelfLookupField.getFormCompId(), emp1RelFreshEntity.getValue(empRecordLinkIdField.getFormCompId()));
			freshEmpEntity.updateValue(empPrevManagerMSSelfLookupField.getFormCompId(), emp2RelFreshEntity.getValue(empRecordLinkIdField.getFormCompId()));
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}),
					empRecordLinkIdField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp1RelFreshEntity);
			expectedEntities.add(emp2RelFreshEntity);
			expectedEntities.add(freshEmpEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
	
	// Test for inserting multiple records
	
	// Insert multiple records with basic field
	@Test
	public void insertBasicFieldMultipleRecordInsertTest() throws Exception {
		// Both entities are built before either is inserted. The inserts run in id order, 1 then
		// 2, and the expected list matches that order.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity emp1FreshEntity = DelugeLayerTestUtil.getFreshEntity(empZCForm.getFormId());
			emp1FreshEntity.updateValue(empIdField.getFormCompId(), 1L);
			emp1FreshEntity.updateValue(empNameField.getFormCompId(), "Employee1");
			DelugeLayerTestUtil.fillDefaultValues(emp1FreshEntity, empZCForm);
			
			FreshEntity emp2FreshEntity = DelugeLayerTestUtil.getFreshEntity(empZCForm.getFormId());
			emp2FreshEntity.updateValue(empIdField.getFormCompId(), 2L);
			emp2FreshEntity.updateValue(empNameField.getFormCompId(), "Employee2");
			DelugeLayerTestUtil.fillDefaultValues(emp2FreshEntity, empZCForm);
			
			dataManager.insert(emp1FreshEntity);
			dataManager.insert(emp2FreshEntity);
			
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp1FreshEntity);
			expectedEntities.add(emp2FreshEntity);
			
			RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
			recordQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empNameField.getFormCompId()));
			recordQuery.setDBSortOrder(true);
			// This is the only compare call in the class that is given extra arguments, the id and
			// name component ids, after the query.
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, recordQuery, empIdField.getFormCompId(), empNameField.getFormCompId()));
		}
	}
	
	// Insert multiple records with composite field
	@Test
	public void insertCompositeFieldMultipleRecordTest() throws Exception {
		// Employee 1 sets five address parts including postal code 600028. Employee 2 sets four
		// and leaves postal code and country unset. Both are read with the same query selecting
		// all six parts.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity emp1FreshEntity = new FreshEntity(empZCForm.getFormId());
			emp1FreshEntity.updateValue(empIdField.getFormCompId(), 1L);
			emp1FreshEntity.updateValue(empAddressLine1Field.getFormCompId(), "AddressLine1");
			emp1FreshEntity.updateValue(empAddressLine2Field.getFormCompId(), "AddressLine2");
			emp1FreshEntity.updateValue(empAddressCityField.getFormCompId(), "Chennai");
			emp1FreshEntity.updateValue(empAddressStateField.getFormCompId(), "TamilNadu");
			emp1FreshEntity.updateValue(empAddressPostalCodeField.getFormCompId(), "600028");
			DelugeLayerTestUtil.fillDefaultValues(emp1FreshEntity, empZCForm);
			
			FreshEntity emp2FreshEntity = new FreshEntity(empZCForm.getFormId());
			emp2FreshEntity.updateValue(empIdField.getFormCompId(), 2L);
			emp2FreshEntity.updateValue(empAddressLine1Field.getFormCompId(), "AddressLine21");
			emp2FreshEntity.updateValue(empAddressLine2Field.getFormCompId(), "AddressLine22");
			emp2FreshEntity.updateValue(empAddressCityField.getFormCompId(), "Bangalore");
			emp2FreshEntity.updateValue(empAddressStateField.getFormCompId(), "Karnataka");
			DelugeLayerTestUtil.fillDefaultValues(emp2FreshEntity, empZCForm);
			
			dataManager.insert(emp1FreshEntity);
			dataManager.insert(emp2FreshEntity);
			
			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(),
					empAddressLine1Field.getFormCompId(), empAddressLine2Field.getFormCompId(),
					empAddressCityField.getFormCompId(), empAddressStateField.getFormCompId(),
					empAddressCountryField.getFormCompId(), empAddressPostalCodeField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp1FreshEntity);
			expectedEntities.add(emp2FreshEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
	
	// Insert multiple records with MS user defined field
	@Test
	public void insertUserDefinedMSMultipleRecordTest() throws Exception {
		// Employee 3 gets no expertise value at all, so an employee without a multi-select value
		// is checked alongside two that have one. Employee 2's list, Data Analytics and JAVA, is a
		// subset of employee 1's.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity emp1FreshEntity = new FreshEntity(empZCForm.getFormId());
			emp1FreshEntity.updateValue(empIdField.getFormCompId(), 1L);
			List<String> emp1Values = new ArrayList<>();
			emp1Values.add("C");
			emp1Values.add("JAVA");
			emp1Values.add("Data Analytics");
			emp1FreshEntity.updateValue(empExpertiseMSField.getFormCompId(), emp1Values);
			DelugeLayerTestUtil.fillDefaultValues(emp1FreshEntity, empZCForm);
			
			FreshEntity emp2FreshEntity = new FreshEntity(empZCForm.getFormId());
			emp2FreshEntity.updateValue(empIdField.getFormCompId(), 2L);
			List<String> emp2Values = new ArrayList<>();
			emp2Values.add("Data Analytics");
			emp2Values.add("JAVA");
			emp2FreshEntity.updateValue(empExpertiseMSField.getFormCompId(), emp2Values);
			DelugeLayerTestUtil.fillDefaultValues(emp2FreshEntity, empZCForm);
			
			FreshEntity emp3FreshEntity = new FreshEntity(empZCForm.getFormId());
			emp3FreshEntity.updateValue(empIdField.getFormCompId(), 3L);
			DelugeLayerTestUtil.fillDefaultValues(emp3FreshEntity, empZCForm);
			
			// The inserts run 2, 1, 3, and the expected list below is built in that same order,
			// not sorted by id.
			dataManager.insert(emp2FreshEntity);
			dataManager.insert(emp1FreshEntity);
			dataManager.insert(emp3FreshEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empExpertiseMSField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp2FreshEntity);
			expectedEntities.add(emp1FreshEntity);
			expectedEntities.add(emp3FreshEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}

	// Insert multiple records with SS Lookup(Assuming record to be associated does not exist)
	@Test
	public void insertSSLookupMultipleRecordTest() throws Exception {
		// Each employee gets its own unsaved department: Cse for employee 1 and Eee for employee
		// 2. Only the employees are passed to insert.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity dept1FreshEntity = new FreshEntity(deptZCForm.getFormId());
			dept1FreshEntity.updateValue(deptIdField.getFormCompId(), 1L);
			dept1FreshEntity.updateValue(deptNameField.getFormCompId(), "Cse");
			DelugeLayerTestUtil.fillDefaultValues(dept1FreshEntity, deptZCForm);
			
			FreshEntity dept2FreshEntity = new FreshEntity(deptZCForm.getFormId());
			dept2FreshEntity.updateValue(deptIdField.getFormCompId(), 2L);
			dept2FreshEntity.updateValue(deptNameField.getFormCompId(), "Eee");
			DelugeLayerTestUtil.fillDefaultValues(dept2FreshEntity, deptZCForm);
			
			FreshEntity emp1FreshEntity = new FreshEntity(empZCForm.getFormId());
			emp1FreshEntity.updateValue(empIdField.getFormCompId(), 1L);
			emp1FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(), dept1FreshEntity);
			DelugeLayerTestUtil.fillDefaultValues(emp1FreshEntity, empZCForm);
			
			FreshEntity emp2FreshEntity = new FreshEntity(empZCForm.getFormId());
			emp2FreshEntity.updateValue(empIdField.getFormCompId(), 2L);
			emp2FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(), dept2FreshEntity);
			DelugeLayerTestUtil.fillDefaultValues(emp2FreshEntity, empZCForm);
			
			dataManager.insert(emp1FreshEntity);
			dataManager.insert(emp2FreshEntity);
			
			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}),
					deptIdField.getFormCompId(), deptNameField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp1FreshEntity);
			expectedEntities.add(emp2FreshEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
	
	// Insert multiple records with SS Lookup(Assuming records to be associated is persisted and are 2)
	@Test
	public void insertSSLookupPersistedRelRecMultipleRecordTest() throws Exception {
		// Both departments are inserted first. Employees 2 and 3 share dept2, so the same related
		// record is the lookup value of two employees and must be read back for both.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity dept1FreshEntity = new FreshEntity(deptZCForm.getFormId());
			dept1FreshEntity.updateValue(deptIdField.getFormCompId(), 1L);
			dept1FreshEntity.updateValue(deptNameField.getFormCompId(), "Cse");
			DelugeLayerTestUtil.fillDefaultValues(dept1FreshEntity, deptZCForm);
			dataManager.insert(dept1FreshEntity);
			
			FreshEntity dept2FreshEntity = new FreshEntity(deptZCForm.getFormId());
			dept2FreshEntity.updateValue(deptIdField.getFormCompId(), 2L);
			dept2FreshEntity.updateValue(deptNameField.getFormCompId(), "Eee");
			DelugeLayerTestUtil.fillDefaultValues(dept2FreshEntity, deptZCForm);
			dataManager.insert(dept2FreshEntity);
			
			FreshEntity emp1FreshEntity = new FreshEntity(empZCForm.getFormId());
			emp1FreshEntity.updateValue(empIdField.getFormCompId(), 1L);
			emp1FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(), dept1FreshEntity);
			DelugeLayerTestUtil.fillDefaultValues(emp1FreshEntity, empZCForm);

			FreshEntity emp2FreshEntity = new FreshEntity(empZCForm.getFormId());
			emp2FreshEntity.updateValue(empIdField.getFormCompId(), 2L);
			emp2FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(), dept2FreshEntity);
			DelugeLayerTestUtil.fillDefaultValues(emp2FreshEntity, empZCForm);

			FreshEntity emp3FreshEntity = new FreshEntity(empZCForm.getFormId());
			emp3FreshEntity.updateValue(empIdField.getFormCompId(), 3L);
			emp3FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(), dept2FreshEntity);
			DelugeLayerTestUtil.fillDefaultValues(emp3FreshEntity, empZCForm);


			dataManager.insert(emp1FreshEntity);
			dataManager.insert(emp2FreshEntity);
			dataManager.insert(emp3FreshEntity);
			
			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}),
					deptIdField.getFormCompId(), deptNameField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp1FreshEntity);
			expectedEntities.add(emp2FreshEntity);
			expectedEntities.add(emp3FreshEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
	
	// Insert multiple records with SS Lookup(Assuming records to be associated is persisted and are 2, using record link id)
	@Test
	public void insertSSLookupUsingRecLinkIdMultipleRecordTest() throws Exception {
		// Employees 2 and 3 both receive dept2's record link id, read after its insert. The read
		// query selects the related link id through the lookup to confirm that both stored it.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity dept1FreshEntity = new FreshEntity(deptZCForm.getFormId());
			dept1FreshEntity.updateValue(deptIdField.getFormCompId(), 1L);
			dept1FreshEntity.updateValue(deptNameField.getFormCompId(), "Cse");
			DelugeLayerTestUtil.fillDefaultValues(dept1FreshEntity, deptZCForm);
			dataManager.insert(dept1FreshEntity);
			
			FreshEntity dept2FreshEntity = new FreshEntity(deptZCForm.getFormId());
			dept2FreshEntity.updateValue(deptIdField.getFormCompId(), 2L);
			dept2FreshEntity.updateValue(deptNameField.getFormCompId(), "Eee");
			DelugeLayerTestUtil.fillDefaultValues(dept2FreshEntity, deptZCForm);
			dataManager.insert(dept2FreshEntity);
			
			FreshEntity emp1FreshEntity = new FreshEntity(empZCForm.getFormId());
			emp1FreshEntity.updateValue(empIdField.getFormCompId(), 1L);
			emp1FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(), dept1FreshEntity.getValue(deptRecordLinkIdField.getFormCompId()));
			DelugeLayerTestUtil.fillDefaultValues(emp1FreshEntity, empZCForm);

			FreshEntity emp2FreshEntity = new FreshEntity(empZCForm.getFormId());
			emp2FreshEntity.updateValue(empIdField.getFormCompId(), 2L);
			emp2FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(), dept2FreshEntity.getValue(deptRecordLinkIdField.getFormCompId()));
			DelugeLayerTestUtil.fillDefaultValues(emp2FreshEntity, empZCForm);

			FreshEntity emp3FreshEntity = new FreshEntity(empZCForm.getFormId());
			emp3FreshEntity.updateValue(empIdField.getFormCompId(), 3L);
			emp3FreshEntity.updateValue(empDeptSSLookupField.getFormCompId(), dept2FreshEntity.getValue(deptRecordLinkIdField.getFormCompId()));
			DelugeLayerTestUtil.fillDefaultValues(emp3FreshEntity, empZCForm);


			dataManager.insert(emp1FreshEntity);
			dataManager.insert(emp2FreshEntity);
			dataManager.insert(emp3FreshEntity);
			
			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}),
					deptRecordLinkIdField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp1FreshEntity);
			expectedEntities.add(emp2FreshEntity);
			expectedEntities.add(emp3FreshEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
	
	// Insert a record with SS user defined field
	@Test
	public void insertUserDefinedSSMultipleRecordTest() throws Exception {
		// One employee with nationality NRI is inserted and read back with id and nationality
		// selected, the same data as insertUserDefinedSSSingleRecordTest.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity freshEmpEntity = new FreshEntity(empZCForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 1L);
			freshEmpEntity.updateValue(empNationalitySSField.getFormCompId(), "NRI");
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empNationalitySSField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
	
	// Insert multiple records with MSLookup(Assuming record to be associated does not exist)
	@Test
	public void insertMSLookupMultipleRecordTest() throws Exception {
		// Three unsaved certifications are built. Employee 1's lookup value is a List of the first
		// two, passed in one updateValue call, while employee 2 gets the third as a single entity.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity cert1FreshEntity = new FreshEntity(certZCForm.getFormId());
			cert1FreshEntity.updateValue(courseCodeField.getFormCompId(), 1L);
			cert1FreshEntity.updateValue(certificationNameField.getFormCompId(), "OCA");
			DelugeLayerTestUtil.fillDefaultValues(cert1FreshEntity, certZCForm);
			
			FreshEntity cert2FreshEntity = new FreshEntity(certZCForm.getFormId());
			cert2FreshEntity.updateValue(courseCodeField.getFormCompId(), 2L);
			cert2FreshEntity.updateValue(certificationNameField.getFormCompId(), "OCAJP");
			DelugeLayerTestUtil.fillDefaultValues(cert2FreshEntity, certZCForm);
			
			FreshEntity cert3FreshEntity = new FreshEntity(certZCForm.getFormId());
			cert3FreshEntity.updateValue(courseCodeField.getFormCompId(), 3L);
			cert3FreshEntity.updateValue(certificationNameField.getFormCompId(), "Spring Professional");
			DelugeLayerTestUtil.fillDefaultValues(cert3FreshEntity, certZCForm);
						
			FreshEntity emp1FreshEntity = new FreshEntity(empZCForm.getFormId());
			emp1FreshEntity.updateValue(empIdField.getFormCompId(), 1L);
			emp1FreshEntity.updateValue(empCertificationsMSLookupField.getFormCompId(), Arrays.asList(cert1FreshEntity, cert2FreshEntity));
			DelugeLayerTestUtil.fillDefaultValues(emp1FreshEntity, empZCForm);
			
			FreshEntity emp2FreshEntity = new FreshEntity(empZCForm.getFormId());
			emp2FreshEntity.updateValue(empIdField.getFormCompId(), 2L);
			emp2FreshEntity.updateValue(empCertificationsMSLookupField.getFormCompId(), cert3FreshEntity);
			DelugeLayerTestUtil.fillDefaultValues(emp2FreshEntity, empZCForm);
			
			dataManager.insert(emp1FreshEntity);
			dataManager.insert(emp2FreshEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			// The read query selects the lookup field itself, not fields through a
			// RelationshipPath, so the comparison is on what each employee's lookup holds.
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empCertificationsMSLookupField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp1FreshEntity);
			expectedEntities.add(emp2FreshEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
	
	
	// Insert multiple records with MSLookup(Assuming records to be associated is persisted and are 3)
	@SuppressWarnings("unchecked")
	@Test
	public void insertMSLookupRelRecordMultipleRecordTest() throws Exception {
		// All three certifications are inserted first. Employees 1 and 2 get entity values as in
		// insertMSLookupMultipleRecordTest, and employee 3 gets record link ids fetched back
		// through DataManager.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity cert1FreshEntity = new FreshEntity(certZCForm.getFormId());
			cert1FreshEntity.updateValue(courseCodeField.getFormCompId(), 1L);
			cert1FreshEntity.updateValue(certificationNameField.getFormCompId(), "OCA");
			DelugeLayerTestUtil.fillDefaultValues(cert1FreshEntity, certZCForm);
			
			FreshEntity cert2FreshEntity = new FreshEntity(certZCForm.getFormId());
			cert2FreshEntity.updateValue(courseCodeField.getFormCompId(), 2L);
			cert2FreshEntity.updateValue(certificationNameField.getFormCompId(), "OCAJP");
			DelugeLayerTestUtil.fillDefaultValues(cert2FreshEntity, certZCForm);
			
			FreshEntity cert3FreshEntity = new FreshEntity(certZCForm.getFormId());
			cert3FreshEntity.updateValue(courseCodeField.getFormCompId(), 3L);
			cert3FreshEntity.updateValue(certificationNameField.getFormCompId(), "Spring Professional");
			DelugeLayerTestUtil.fillDefaultValues(cert3FreshEntity, certZCForm);
			
			dataManager.insert(cert1FreshEntity);
			dataManager.insert(cert2FreshEntity);
			dataManager.insert(cert3FreshEntity);
			
			FreshEntity emp1FreshEntity = new FreshEntity(empZCForm.getFormId());
			emp1FreshEntity.updateValue(empIdField.getFormCompId(), 1L);
			emp1FreshEntity.updateValue(empCertificationsMSLookupField.getFormCompId(), Arrays.asList(cert1FreshEntity, cert2FreshEntity));
			DelugeLayerTestUtil.fillDefaultValues(emp1FreshEntity, empZCForm);
			
			FreshEntity emp2FreshEntity = new FreshEntity(empZCForm.getFormId());
			emp2FreshEntity.updateValue(empIdField.getFormCompId(), 2L);
			emp2FreshEntity.updateValue(empCertificationsMSLookupField.getFormCompId(), cert3FreshEntity);
			DelugeLayerTestUtil.fillDefaultValues(emp2FreshEntity, empZCForm);
			
			// The sort on course code is built here and used only by the getFetchSet call that
			// follows the two employee inserts.
			SortField[] sortFields = new SortField[]{SortField.getInstance(courseCodeField, true)};
			
			dataManager.insert(emp1FreshEntity);
			dataManager.insert(emp2FreshEntity);
			
			// getFetchSet runs on the certification form with a course-code NOT_EQUAL null
			// criteria, so any certification with a course code qualifies. Here those are the
			// three inserted rows, with codes 1, 2 and 3. getEntitySet then loads only the course
			// code and record link id for the fetched rows.
			FetchSet fs = dataManager.getFetchSet(certZCForm.getFormId(), new FieldCriteria(courseCodeField, null, BasicFieldOperator.NOT_EQUAL), sortFields, 5);
			EntitySet entitySet = dataManager.getEntitySet(fs, Collections.singletonList(FormFieldSet.getInstance(courseCodeField.getFormCompId(), certificationRecordLinkIdField.getFormCompId())));
			
			FreshEntity emp3FreshEntity = new FreshEntity(empZCForm.getFormId());
			emp3FreshEntity.updateValue(empIdField.getFormCompId(), 3L);
			
			List<Object> recordLinkIds = new ArrayList<>();
			// Each iterator element is an Optional, and get() throws NoSuchElementException if one
			// is empty. Each entity is closed right after its record link id is copied out, and
			// the entity set is closed after the loop, before the ids are used.
			for(Iterator<Optional<Entity>> iterator = entitySet.getEntities(); iterator.hasNext();) {
				Entity entity = iterator.next().get();
				recordLinkIds.add(entity.getValue(certificationRecordLinkIdField.getFormCompId()));
				entity.close();
			}
			entitySet.close();
			// addValues puts the collected record link ids, one per entity the set returned, on
			// employee 3's lookup in a single call.
			emp3FreshEntity.addValues(empCertificationsMSLookupField.getFormCompId(), recordLinkIds);
			DelugeLayerTestUtil.fillDefaultValues(emp3FreshEntity, empZCForm);
			dataManager.insert(emp3FreshEntity);
			
			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empCertificationsMSLookupField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			// The expected order 1, 2, 3 follows the order in which the three employees were
			// inserted.
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp1FreshEntity);
			expectedEntities.add(emp2FreshEntity);
			expectedEntities.add(emp3FreshEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
	
	
	// Insert multiple records with MSLookup(Assuming records to be associated is persisted and are 3, using record link id)
	@SuppressWarnings("unchecked")
	@Test
	public void insertMSLookupUsingRecordLinkIdMultipleRecordTest() throws Exception {
		// This differs from insertMSLookupRelRecordMultipleRecordTest only in that employees 1 and
		// 2 receive record link ids, read after the certification inserts, instead of the
		// entities.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity cert1FreshEntity = new FreshEntity(certZCForm.getFormId());
			cert1FreshEntity.updateValue(courseCodeField.getFormCompId(), 1L);
			cert1FreshEntity.updateValue(certificationNameField.getFormCompId(), "OCA");
			DelugeLayerTestUtil.fillDefaultValues(cert1FreshEntity, certZCForm);
			
			FreshEntity cert2FreshEntity = new FreshEntity(certZCForm.getFormId());
			cert2FreshEntity.updateValue(courseCodeField.getFormCompId(), 2L);
			cert2FreshEntity.updateValue(certificationNameField.getFormCompId(), "OCAJP");
			DelugeLayerTestUtil.fillDefaultValues(cert2FreshEntity, certZCForm);
			
			FreshEntity cert3FreshEntity = new FreshEntity(certZCForm.getFormId());
			cert3FreshEntity.updateValue(courseCodeField.getFormCompId(), 3L);
			cert3FreshEntity.updateValue(certificationNameField.getFormCompId(), "Spring Professional");
			DelugeLayerTestUtil.fillDefaultValues(cert3FreshEntity, certZCForm);
			
			dataManager.insert(cert1FreshEntity);
			dataManager.insert(cert2FreshEntity);
			dataManager.insert(cert3FreshEntity);
			
			FreshEntity emp1FreshEntity = new FreshEntity(empZCForm.getFormId());
			emp1FreshEntity.updateValue(empIdField.getFormCompId(), 1L);
			// Arrays.asList gives employee 1 both ids in one value, while employee 2 gets cert3's
			// id on its own.
			emp1FreshEntity.updateValue(empCertificationsMSLookupField.getFormCompId(), Arrays.asList(cert1FreshEntity.getValue(certificationRecordLinkIdField.getFormCompId()), cert2FreshEntity.getValue(certificationRecordLinkIdField.getFormCompId())));
			DelugeLayerTestUtil.fillDefaultValues(emp1FreshEntity, empZCForm);
			
			FreshEntity emp2FreshEntity = new FreshEntity(empZCForm.getFormId());
			emp2FreshEntity.updateValue(empIdField.getFormCompId(), 2L);
			emp2FreshEntity.updateValue(empCertificationsMSLookupField.getFormCompId(), cert3FreshEntity.getValue(certificationRecordLinkIdField.getFormCompId()));
			DelugeLayerTestUtil.fillDefaultValues(emp2FreshEntity, empZCForm);
			
			SortField[] sortFields = new SortField[]{SortField.getInstance(courseCodeField, true)};
			
			dataManager.insert(emp1FreshEntity);
			dataManager.insert(emp2FreshEntity);
			
			FetchSet fs = dataManager.getFetchSet(certZCForm.getFormId(), new FieldCriteria(courseCodeField, null, BasicFieldOperator.NOT_EQUAL), sortFields, 5);
			EntitySet entitySet = dataManager.getEntitySet(fs, Collections.singletonList(FormFieldSet.getInstance(courseCodeField.getFormCompId(), certificationRecordLinkIdField.getFormCompId())));
			
			FreshEntity emp3FreshEntity = new FreshEntity(empZCForm.getFormId());
			emp3FreshEntity.updateValue(empIdField.getFormCompId(), 3L);
			
			List<Object> entities = new ArrayList<>();
			// The loop is the same as in the previous test. The ids are collected into a list
			// named entities, each entity is closed after its id is read, and the set is closed
			// before addValues.
			for(Iterator<Optional<Entity>> iterator = entitySet.getEntities(); iterator.hasNext();) {
				Entity entity = iterator.next().get();
				entities.add(entity.getValue(certificationRecordLinkIdField.getFormCompId()));
				entity.close();
			}
			entitySet.close();
			emp3FreshEntity.addValues(empCertificationsMSLookupField.getFormCompId(), entities);
			DelugeLayerTestUtil.fillDefaultValues(emp3FreshEntity, empZCForm);
			dataManager.insert(emp3FreshEntity);
			
			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empCertificationsMSLookupField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp1FreshEntity);
			expectedEntities.add(emp2FreshEntity);
			expectedEntities.add(emp3FreshEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
	
	// Insert multiple records with Inline subform(Assuming records to be associated does not exist and are 2)
	@Ignore("Ignored as modified or added user is of varchar type in subform")
	@Test
	public void insertInlineSubFormMultipleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			FreshEntity freshPersonalDetailsEntity = new FreshEntity(personalDetailsZCForm.getFormId());
			freshPersonalDetailsEntity.updateValue(personalDetailsSubFormBloodGroupField.getFormCompId(), "O+");
			DelugeLayerTestUtil.fillDefaultValues(freshPersonalDetailsEntity, personalDetailsZCForm);
			
			FreshEntity freshEmpEntity = new FreshEntity(empZCForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 2L);
			freshEmpEntity.updateValue(empPersonalDetailsSubFormField.getFormCompId(), freshPersonalDetailsEntity);
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[]{empPersonalDetailsSubFormField.getFormCompId()}),
					personalDetailsSubFormBloodGroupField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
	
	// Insert a record with subform(Assuming record to be associated does not exist)
	@Test
	public void insertSubFormMultipleRecordTest() throws Exception {
		// The emergency-contact entity is unsaved and set as the subform value of the only
		// employee inserted.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity freshEmergencyContactEntity = new FreshEntity(emergencyContactZCForm.getFormId());
			freshEmergencyContactEntity.updateValue(emergencyContactNameField.getFormCompId(), "Emergency Test Contact Name");
			DelugeLayerTestUtil.fillDefaultValues(freshEmergencyContactEntity, emergencyContactZCForm);
			
			FreshEntity freshEmpEntity = new FreshEntity(empZCForm.getFormId());
			freshEmpEntity.updateValue(empEmergencyContactSubFormField.getFormCompId(), freshEmergencyContactEntity);
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empZCForm);
			// Unlike the other tests, the employee id here is set after fillDefaultValues instead
			// of before it.
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 2L);
			dataManager.insert(freshEmpEntity);
			
			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			// Only the contact name is selected, read through the subform's RelationshipPath. The
			// employee id is not part of this query.
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[]{empEmergencyContactSubFormField.getFormCompId()}),
					emergencyContactNameField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
	
	// Insert multiple records with Bidirectional lookup(Assuming records to be associated does not exist and are 2)
	@Test
	public void insertBidirectionalMultipleRecordTest() throws Exception {
		// One employee with one unsaved designation is inserted. The query selects the lookup
		// field itself together with the designation id and name through the path.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity freshDesignationEntity = new FreshEntity(designationZCForm.getFormId());
			freshDesignationEntity.updateValue(designationIdField.getFormCompId(), 1L);
			freshDesignationEntity.updateValue(designationNameField.getFormCompId(), "Desg1");
			DelugeLayerTestUtil.fillDefaultValues(freshDesignationEntity, designationZCForm);
			
			FreshEntity freshEmpEntity = new FreshEntity(empZCForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 1L);
			freshEmpEntity.updateValue(empDesignationBidirectionalLookupField.getFormCompId(), freshDesignationEntity);
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empDesignationBidirectionalLookupField.getFormCompId()));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[]{empDesignationBidirectionalLookupField.getFormCompId()}),
					designationIdField.getFormCompId(), designationNameField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
	
	// Insert records with SS Self lookup(Assuming record to be associated does not exist)
	@Test
	public void insertSSSelfLookupMultipleRecordTest() throws Exception {
		// The ids are swapped compared with insertSSSelfLookupSingleRecordTest: the unsaved
		// manager has id 2 and the inserted employee id 1. The expected list again puts the
		// inserted employee first.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity empSelfRelRecord = new FreshEntity(empZCForm.getFormId());
			empSelfRelRecord.updateValue(empIdField.getFormCompId(), 2L);
			DelugeLayerTestUtil.fillDefaultValues(empSelfRelRecord, empZCForm);
			
			FreshEntity freshEmpEntity = new FreshEntity(empZCForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 1L);
			freshEmpEntity.updateValue(empCurrManagerSSSelfLookupField.getFormCompId(), empSelfRelRecord);
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId()));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}),
					empIdField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			expectedEntities.add(empSelfRelRecord);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
	
	// Insert multiple records with MS self lookup(Assuming 2 records to be associated and are 6)
	@Test
	public void insertMSSelfLookupMultipleRecordTest() throws Exception {
		// The test builds two groups. Employee 2 points to unsaved employees 1 and 3, and employee
		// 6 points to unsaved 4 and 5 and to itself. Only 2 and 6 are passed to insert.
		try (DataManager dataManager = new DataManager()) {
			FreshEntity emp1RelFreshEntity = new FreshEntity(empZCForm.getFormId());
			emp1RelFreshEntity.updateValue(empIdField.getFormCompId(), 1L);
			DelugeLayerTestUtil.fillDefaultValues(emp1RelFreshEntity, empZCForm);
			
			FreshEntity emp3RelFreshEntity = new FreshEntity(empZCForm.getFormId());
			emp3RelFreshEntity.updateValue(empIdField.getFormCompId(), 3L);
			DelugeLayerTestUtil.fillDefaultValues(emp3RelFreshEntity, empZCForm);
			
			FreshEntity emp2FreshEntity = new FreshEntity(empZCForm.getFormId());
			emp2FreshEntity.updateValue(empIdField.getFormCompId(), 2L);
			emp2FreshEntity.updateValue(empPrevManagerMSSelfLookupField.getFormCompId(), emp1RelFreshEntity);
			emp2FreshEntity.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), emp3RelFreshEntity);
			DelugeLayerTestUtil.fillDefaultValues(emp2FreshEntity, empZCForm);
			
			FreshEntity emp4RelFreshEntity = new FreshEntity(empZCForm.getFormId());
			emp4RelFreshEntity.updateValue(empIdField.getFormCompId(), 4L);
			DelugeLayerTestUtil.fillDefaultValues(emp4RelFreshEntity, empZCForm);
			
			FreshEntity emp5RelFreshEntity = new FreshEntity(empZCForm.getFormId());
			emp5RelFreshEntity.updateValue(empIdField.getFormCompId(), 5L);
			DelugeLayerTestUtil.fillDefaultValues(emp5RelFreshEntity, empZCForm);
			
			FreshEntity emp6FreshEntity = new FreshEntity(empZCForm.getFormId());
			emp6FreshEntity.updateValue(empIdField.getFormCompId(), 6L);
			emp6FreshEntity.updateValue(empPrevManagerMSSelfLookupField.getFormCompId(), emp4RelFreshEntity);
			emp6FreshEntity.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), emp5RelFreshEntity);
			// Employee 6 adds itself to its own previous-manager field, so the lookup holds a
			// reference to the very entity being inserted.
			emp6FreshEntity.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), emp6FreshEntity);
			DelugeLayerTestUtil.fillDefaultValues(emp6FreshEntity, empZCForm);
			
			dataManager.insert(emp2FreshEntity);
			dataManager.insert(emp6FreshEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			// The query reads each employee's id, its previous-manager field, and the related
			// employees' ids through the self-lookup path.
			readQuery.addSelectField(FormFieldSet.getInstance(empIdField.getFormCompId(), empPrevManagerMSSelfLookupField.getFormCompId()));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}),
					empIdField.getFormCompId()));
			readQuery.setDBSortOrder(true);
			// The expected list gives each inserted employee followed by its related employees in
			// the order they were set: 2, 1, 3, then 6, 4, 5. Employee 6 appears once even though
			// it is also its own related record.
			List<Entity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp2FreshEntity);
			expectedEntities.add(emp1RelFreshEntity);
			expectedEntities.add(emp3RelFreshEntity);
			expectedEntities.add(emp6FreshEntity);
			expectedEntities.add(emp4RelFreshEntity);
			expectedEntities.add(emp5RelFreshEntity);
			Assert.assertTrue(DelugeLayerTestUtil.compare(expectedEntities, readQuery));
		}
	}
}

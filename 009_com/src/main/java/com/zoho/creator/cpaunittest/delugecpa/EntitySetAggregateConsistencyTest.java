/*
 * Checks that aggregate results from a DataManager match the same AggregateQuery run directly
 * through QueryManager in the CPA_UNITTEST context, after the manager updates, inserts or deletes
 * employee data. The aggregates covered are COUNT, MIN, MAX, DISTINCT, SUM and AVG. Class setup
 * resolves FormField handles and ZCForm metadata for the employee form and its related forms once;
 * per-test setup wipes those forms, seeds ten linked employees and records the department link
 * ids. Each test makes one kind of change, builds a query with
 * DelugeLayerTestUtil.getAggregateQuery and asserts that compareAggregateSets accepts both
 * results. The last three tests instead expect the CPA IllegalArgumentException to escape.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.FreshEntity;
import com.zoho.creator.delugecpa.interfaces.Entity;
import com.zoho.creator.delugecpa.interfaces.EntitySet;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * JUnit 4 runs initialize once before any test and initializeData before every test. The static
 * handles are therefore shared by all tests, while the instance lists below are rebuilt on the
 * fresh instance JUnit creates for each test method.
 */
public class EntitySetAggregateConsistencyTest {
	/**
	 * Employee form handles, filled once in initialize. Each FormField wraps a form component id,
	 * and tests pass these handles to criteria, sort fields, field sets and aggregate queries.
	 */
	private static DelugeCPATestApp.EmployeeForm employeeForm;	
	private static FormField empRecordLinkIdField;
	private static FormField empIdField;
	private static FormField empNameField;
	private static FormField empAddressLine1Field;
	private static FormField empAddressCityField;
    private static FormField empNationalityField;
    private static FormField empWorkLocationField;
    private static FormField empPhoneNoField;
    private static FormField empSalaryField;
    private static FormField empExpertiseMSField;
    private static FormField empDeptSSLookupField;
    private static FormField empCertMSLookupField;
	private static FormField empPersonalDetailsInlineSubformField;
	private static FormField empPersonalDetailsInlineSubFormBloodGroupField;
	private static FormField empDesgBidirectionalLookupField;
    private static FormField empEmergencyContactSubFormField;
    private static FormField empIncentivePercentageField;
    private static FormField empCTCField;
    
    /**
     * Department handles; the lookup tests reach deptIdField through the employee's single-select
     * department lookup.
     */
    private static DelugeCPATestApp.DepartmentForm departmentForm;
	private static FormField deptRecordLinkIdField;
	private static FormField deptIdField;
	private static FormField deptNameField;
	
	/**
	 * Certification handles, used only to seed one certification record per employee.
	 */
	private static DelugeCPATestApp.CertificationsForm certificationsForm;
	private static FormField certRecordLinkIdField;
	private static FormField certCourseCodeField;
	private static FormField certNameField;

	/**
	 * Designation handles, used to seed one designation record per employee through the
	 * bidirectional lookup.
	 */
	private static DelugeCPATestApp.DesignationForm designationForm;
	private static FormField desgRecordLinkIdField;
	private static FormField desgIdField;
	private static FormField desgNameField;
	private static FormField desgEmpEmployeeIdField;
    
	/**
	 * Emergency contact handles, used to fill one emergency contact subform row per employee.
	 */
	private static DelugeCPATestApp.EmergencyContactForm emergencyContactForm;
	private static FormField emergencyContactRecordLinkId;
    private static FormField emerContactNameField;
    private static FormField emerContactphoneNumberField;

    /**
     * Form metadata loaded through CPAImplUtil.MMB. Their getFormId values drive every record
     * built, every delete and every query below. empForm also leads to the inline subform's
     * metadata.
     */
    private static ZCForm empForm;
	private static ZCForm empPersonalDetailsInlineSubform;
	private static ZCForm deptForm;
	private static ZCForm certForm;
	private static ZCForm desgForm;
    private static ZCForm emerForm;
	
	/**
	 * Seed values are picked by loop index 0..9. idsList supplies both department ids and
	 * designation ids, 101 to 110.
	 */
	List<Long> idsList = new ArrayList<Long>(Arrays.asList(101l,102l,103l,104l,105l,106l,107l,108l,109l,110l));
	List<String> departmentNamesList = new ArrayList<String>(Arrays.asList("General", "Marketing","Finance",  "Operations", "Sales","HR","Purchase","Tech","Production","Accounting"));
	/**
	 * Course codes 1001 to 1010, paired by index with certificationNamesList.
	 */
	List<Long> courseCodeList = new ArrayList<Long>(Arrays.asList(1001l, 1002l,1003l,1004l,1005l,1006l,1007l,1008l,1009l,1010l));
	List<String> certificationNamesList = new ArrayList<String>(Arrays.asList("OCP", "PMP","Cloudera",  "AWS solution Architect", "Google Certified Professional Cloud Architect", "ITIL Foundation", "Citrix Certified Associate", "OCAJP", "Spring Professional Certification", "Project Management Professional"));
	/**
	 * Blood groups repeat (O+ and B+ each appear twice). They only fill the inline subform, and no
	 * test here aggregates over them.
	 */
	List<String> bloodGroupList = new ArrayList<String>(Arrays.asList("O+", "O-","AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
	List<String> designationNamesList = new ArrayList<String>(Arrays.asList("PAT", "PA","Associate",  "Senior Associate", "Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO"));
	/**
	 * Filled by initializeData with department record link ids, in the order of its deptId sort.
	 * Tests use entries as lookup values and delete criteria, so a given index always names the
	 * same seeded department. Because JUnit 4 builds a new instance per test, the list starts
	 * empty every time and cannot grow across tests.
	 */
	List<Long> deptIdsList = new ArrayList<Long>();
	
	/**
	 * Resolves every handle once for the whole class. Order matters only at the end: empForm must
	 * already be loaded before the inline subform can be reached through the employee form's
	 * subform field. The blood group handle is then read from that subform's own metadata.
	 */
	@BeforeClass
	public static void initialize() throws Exception {
		employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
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
		desgEmpEmployeeIdField = FormField.getInstance(designationForm.desgEmpEmployeeId.getId());
		
		empIdField = FormField.getInstance(employeeForm.empId.getId());
		empNameField = FormField.getInstance(employeeForm.empName.getId());
        empAddressLine1Field = FormField.getInstance(employeeForm.empAddress.getAddressLine1());
        empAddressCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
		empNationalityField = FormField.getInstance(employeeForm.empNationality.getId());
        empWorkLocationField = FormField.getInstance(employeeForm.empWorkLocation.getId());
        empPhoneNoField = FormField.getInstance(employeeForm.empPhoneNo.getId());
        empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
        empExpertiseMSField = FormField.getInstance(employeeForm.empExpertiseMS.getId());
        empDeptSSLookupField = FormField.getInstance(employeeForm.empDeptSSLookup.getId());
		empCertMSLookupField = FormField.getInstance(employeeForm.empCertMSLookup.getId());
		empPersonalDetailsInlineSubformField = FormField.getInstance(employeeForm.empPersonalDetailsInlineSubform.getId());
        empDesgBidirectionalLookupField = FormField.getInstance(employeeForm.empDesgBidirectionalLookup.getId());
        empIncentivePercentageField = FormField.getInstance(employeeForm.empIncentivePercentage.getId());
        empCTCField = FormField.getInstance(employeeForm.empCTC.getId());
        empEmergencyContactSubFormField = FormField.getInstance(employeeForm.empEmergencyContactSubForm.getId());
    
        emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
        emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
        emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
        emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());
    
        // Form ids from the generated test-app forms are resolved to ZCForm objects here, and
        // later steps take their form ids from these objects.
        empForm = CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		deptForm = CPAImplUtil.MMB.getForm(departmentForm.form.getId());
		certForm = CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
		desgForm = CPAImplUtil.MMB.getForm(designationForm.form.getId());
        emerForm = CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
        
		// The subform is found by the link name of the employee form's subform field, then through
		// that field's referenced form.
		empPersonalDetailsInlineSubform = empForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
		// The blood group component id comes from the subform metadata, again found by link name,
		// and is wrapped like the other handles.
		empPersonalDetailsInlineSubFormBloodGroupField = FormField.getInstance(empPersonalDetailsInlineSubform.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
	}
	
	/**
	 * Runs before every test so each one starts from the same data. That data is ten employees
	 * with ids 1 to 10, each linked to its own department, certification and designation record,
	 * each with one emergency contact row and one inline subform row.
	 */
	@Before
	public void initializeData() throws Exception {
		// All setup deletes, writes and reads use the CPA_UNITTEST context, the same one the tests
		// compare against.
		QueryManager queryManager = QueryManager.getInstance(DataContext.CPA_UNITTEST);

        // Clears each form by deleting every record whose record link id is not null. Employees
        // are cleared first, then the forms they point to. A fresh FormField is built from each
        // handle's component id for the criteria.
        queryManager.delete(empForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(deptForm.getFormId(), new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(certForm.getFormId(), new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(desgForm.getFormId(), new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(emerForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
        
        // One RecordSet collects all ten employees so they are written with a single persist call
        // after the loop.
        RecordSet wr = RecordSet.getInstance(empForm.getFormId());
		// Index i runs 0 to 9. It selects the i-th entry of every seed list and gives the employee
		// id i + 1.
		for(int i = 0; i < 10; i++) { 
			// The department, certification and designation records are built fresh on each pass.
			// They are only attached to the employee record as lookup values and never added to
			// the record set themselves.
			Record deptRelRecord = Record.getInstance(deptForm.getFormId());
			deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
			deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
			// For related records, defaults are filled after their explicit values. For the
			// employee below they are filled first, so the employee's explicit values are the last
			// writes on those fields.
			DelugeLayerTestUtil.fillDefaultValues(deptRelRecord, deptForm);
			
			Record certRelRecord = Record.getInstance(certForm.getFormId());
			certRelRecord.set(certCourseCodeField.getFormCompId(), courseCodeList.get(i));
			certRelRecord.set(certNameField.getFormCompId(), certificationNamesList.get(i));
			DelugeLayerTestUtil.fillDefaultValues(certRelRecord, certForm);
			
			Record desgRelRecord = Record.getInstance(desgForm.getFormId());
			desgRelRecord.set(desgIdField.getFormCompId(), idsList.get(i));
			desgRelRecord.set(desgNameField.getFormCompId(), designationNamesList.get(i));
			DelugeLayerTestUtil.fillDefaultValues(desgRelRecord, desgForm);
			
			Record baseEmpRecord = Record.getInstance(empForm.getFormId());
			// Defaults go in before the explicit values set next, so a default never follows an
			// explicit write on the employee.
			DelugeLayerTestUtil.fillDefaultValues(baseEmpRecord, empForm);
			// Employee ids run 1 to 10, the range that most test criteria select with BETWEEN.
			baseEmpRecord.set(empIdField.getFormCompId(), (long)(i + 1));
			baseEmpRecord.set(empNameField.getFormCompId(), "Person"+(i + 1));
			baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 "+(i + 1));
			baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City "+(i + 1));
			baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
			baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
			baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
			// Salary steps down by 1000: i = 0 gives 25000 and i = 9 gives 16000. Employee 1
			// therefore holds the highest salary and employee 10 the lowest, the rows the formula
			// and currency delete tests remove.
			long salary = 25000 - (i*1000);
			baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
			baseEmpRecord.set(empExpertiseMSField.getFormCompId(), "JAVA");
			// Lookup values are the related Record objects built in this pass. Each employee links
			// a different department, so each seeded department is referenced by exactly one
			// employee.
			baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
			baseEmpRecord.set(empCertMSLookupField.getFormCompId(), certRelRecord);
			baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);
			
			// Long arithmetic with integer division. Employee 1 gets 25000 * 4 / 1000 = 100 and
			// employee 10 gets 16000 * 4 / 1000 = 64, stepping down by 4. The percentage delete
			// test removes the row holding 64.
			long incentive = (salary * 4)/1000;
			baseEmpRecord.set(empIncentivePercentageField.getFormCompId(), new BigDecimal(incentive));
			
            // Emergency contact row holding the name Contact1 to Contact10 and one fixed phone
            // number, attached to the employee's subform field.
            Record subFormRelRecord = Record.getInstance(emerForm.getFormId());
			subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact"+(i + 1));
			subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");
            DelugeLayerTestUtil.fillDefaultValues(subFormRelRecord, emerForm);
            baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), subFormRelRecord);
            
			// One inline subform row per employee, holding the blood group for index i.
			Record inlineSubFormRelRecord = Record.getInstance(empPersonalDetailsInlineSubform.getFormId());
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), bloodGroupList.get(i));
			// Record_Status is found by label name on the subform rather than through a stored
			// handle, and is set to 0 on every row.
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0l);
			baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), inlineSubFormRelRecord);
			// Only the employee record is added; its related records are carried inside its field
			// values.
			wr.addRecord(baseEmpRecord);
		}
		
		// A single persist call writes the whole employee record set built above. The department
		// query below runs only after it.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wr);
		
		// BETWEEN 100 and 120 encloses the seeded department ids 101 to 110, so all ten
		// departments fall inside the criteria.
		FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[]{100l, 120l}, BasicFieldOperator.BETWEEN);
		// Sorting on deptId fixes the order of deptIdsList, which tests rely on when they pick a
		// department by index.
		SortField[] sortFieldsDept = { SortField.getInstance(deptIdField, true), };
		List<FormFieldSet> deptFormFieldSets = new ArrayList<FormFieldSet>();
		// The field set names deptId only; the loop below reads each record's link id by its
		// component id.
		deptFormFieldSets.add(FormFieldSet.getInstance(new Long[] {deptIdField.getFormCompId(), }));
		
		// Range 1 to 10 covers the ten seeded departments.
		RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept, sortFieldsDept, Range.getInstance(1, 10));
		
		Iterator<Optional<Record>> deptRecIditerator = wrsDept.getRecords();
		while (deptRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = deptRecIditerator.next();
			// Empty Optionals are skipped, so the list can end up with fewer than ten ids. Tests
			// that read index 9 would then throw IndexOutOfBoundsException before reaching their
			// assertion.
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				// The value kept is the department's record link id, not deptId. Tests write this
				// value into the employee's department lookup and use it in delete criteria.
				deptIdsList.add((Long) record.getValue(departmentForm.deptRecordLinkId.getId()));
			}
		}
	}
	
	/**
	 * Moves one employee's id from inside 1..10 to 11, outside the counted range. A count over ten
	 * seeded rows that reflects the change drops from 10 to 9.
	 */
	@Test
	/*
	 * Update a record having a number field and check count info in ES and QueryManager
	 */
	public void checkNumberFieldCountAfterUpdateInES() throws Exception {
		// Declared before the try so finally can close whatever was actually opened; anything not
		// yet opened stays null and is skipped.
		DataManager manager = null;
		Entity employeeEntityToUpdate = null;
		EntitySet esToUpdate = null;
		try {
			manager = new DataManager();
			
			// The same criteria, ids 1 through 10, drive both the fetch of the entity to change
			// and the aggregate query.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = {SortField.getInstance(empIdField, true),};
            List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId(),}));

			// A FetchSet is built from the criteria, the sort and 10. The entity set then loads
			// the listed field set for those rows.
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			// Only the first entity is taken, using if rather than while, so at most one employee
			// changes. If the set or the Optional is empty, nothing is updated and the comparison
			// still runs.
			if (iteratorToUpdate.hasNext()) {
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if(optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
					
					// The value 11 lies outside BETWEEN 1 and 10, so this row stops matching the
					// aggregate's criteria.
					employeeEntityToUpdate.updateValue(empIdField.getFormCompId(), 11l);
				}
			}

			// COUNT with a null aggregate field. The one query object is evaluated twice, through
			// the manager that made the change and directly through QueryManager, and
			// compareAggregateSets must accept the pair.
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, AggregateField.Operation.COUNT);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		} finally {
			// Closed in reverse order of opening (entity, entity set, manager), each guarded
			// against null.
			if(employeeEntityToUpdate != null) {
				employeeEntityToUpdate.close();
			}
			if(esToUpdate != null) {
				esToUpdate.close();
			}
			if(manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Inserts employee 11. With criteria 1..10 the new row falls outside the range, so a count
	 * over the seeded rows stays at 10 on both sides.
	 */
	@Test
	/*
	 * Insert a new record having a number field and check count info in ES and QueryManager
	 */
	public void checkNumberFieldCountAfterInsertInES() throws Exception {
		// try-with-resources closes the manager even when the insert or the assertion throws.
		try (DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			
			FreshEntity freshEmpEntity = new FreshEntity(empForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 11l);
			freshEmpEntity.updateValue(empNameField.getFormCompId(), "Person11");
			// Here defaults are filled after the explicit id and name, the reverse of the order
			// used for seeded employees.
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empForm);
			
			manager.insert(freshEmpEntity);
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, AggregateField.Operation.COUNT);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		}
	}
	
	/**
	 * Deletes four of the ten employees, ids 2, 4, 6 and 8. A count over 1..10 that reflects the
	 * delete falls from 10 to 6.
	 */
	@Test
	/*
	 * Delete records having a number field and check count info in ES and QueryManager
	 */
	public void checkNumberFieldCountAfterDeleteInES() throws Exception {
		try (DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			Long[] deletedEmpIds = { 2l, 4l, 6l, 8l };
			// IN takes the whole array at once, so the four rows go in one delete call.
			manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, AggregateField.Operation.COUNT);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		}
	}
	
	/**
	 * The criteria add a LIKE on the address city, so an update that changes the city text can
	 * drop a row from the count without touching its id.
	 */
	@Test
	/*
	 * Update a record having a field of composite type and check count info in ES and QueryManager
	 */
	public void checkCompositeFieldCountAfterUpdateInES() throws Exception {
		DataManager manager = null;
		Entity employeeEntityToUpdate = null;
		EntitySet esToUpdate = null;
		try {
			manager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            // Every seeded city is "Address City n" and starts with Address. Before the update,
            // all ten rows therefore meet both the id range and the pattern.
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empAddressCityField, new String("Address*"), BasicFieldOperator.LIKE));
            
            SortField[] sortFields = {SortField.getInstance(empIdField, true),};
            List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
            // The entity set loads only the city component of the composite address.
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressCityField.getFormCompId(),}));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext()) {
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if(optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
					// "City 1" does not start with Address. The updated row stops matching the
					// pattern, and a count that sees it drops from 10 to 9.
					employeeEntityToUpdate.updateValue(empAddressCityField.getFormCompId(), "City 1");
				}
			}

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, AggregateField.Operation.COUNT);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		} finally {
			if(employeeEntityToUpdate != null) {
				employeeEntityToUpdate.close();
			}
			if(esToUpdate != null) {
				esToUpdate.close();
			}
			if(manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * The range is widened to 1..20 so the inserted id 11 falls inside it, leaving the city
	 * pattern to decide whether the new row counts.
	 */
	@Test
	/*
	 *	Insert a new record having a field of composite type and check count info in ES and QueryManager
	 */
	public void checkCompositeFieldCountAfterInsertInES() throws Exception {
		try (DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 20l}, BasicFieldOperator.BETWEEN);
            fieldCriteria = fieldCriteria.and(new FieldCriteria(empAddressCityField, new String("Address*"), BasicFieldOperator.LIKE));
            
            FreshEntity freshEmpEntity = new FreshEntity(empForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 11l);
			// Unlike every seeded city, this value does not begin with Address, so it fails the
			// LIKE condition even though its id is in range.
			freshEmpEntity.updateValue(empAddressCityField.getFormCompId(), "City 1");
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empForm);
			
			manager.insert(freshEmpEntity);
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, AggregateField.Operation.COUNT);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		}
	}
	
	/**
	 * Deletes by an exact composite value. "Address City 5" belongs only to employee 5 (i = 4), so
	 * a count over 1..10 drops to 9.
	 */
	@Test
	/*
	 * 	Delete a record having a field of composite type and check count info in ES and QueryManager
	 */
	public void checkCompositeFieldCountAfterDeleteInES() throws Exception {
		try (DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			manager.delete(empForm.getFormId(), new FieldCriteria(empAddressCityField, "Address City 5", BasicFieldOperator.EQUAL));
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, AggregateField.Operation.COUNT);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		}
	}
	
	/**
	 * Relinks one employee to another department. The count over ids 1..10 does not depend on
	 * which department a row links, so both sides stay at ten rows.
	 */
	@Test
	/*
	 * 	Update the lookup field value of a record and check count info in ES and QueryManager
	 */
	public void checkLookupFieldCountAfterUpdateInES() throws Exception {
		DataManager manager = null;
		Entity employeeEntityToUpdate = null;
		EntitySet esToUpdate = null;
		EntitySet esEmp = null;
		try {
			manager = new DataManager();
			
			// Criteria, sort and field set are shared by two entity sets below; both fetch sets
			// are built with 5 rather than 10.
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true),};
            List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId(),}));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
            
            // A second entity set over the same fetch definition is opened alongside the one being
            // edited and is closed in finally with the rest.
            FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
            esEmp = manager.getEntitySet(fsEmp, formFieldSets);

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext()) {
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if(optionalEntity.isPresent()) {
                    employeeEntityToUpdate = optionalEntity.get();
					// Index 4 is the fifth department in deptId sort order. The value written is
					// that department's record link id from initializeData.
					employeeEntityToUpdate.updateValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(4));
				}
			}

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteriaEmp, AggregateField.Operation.COUNT);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		} finally {
			if(employeeEntityToUpdate != null) {
				employeeEntityToUpdate.close();
			}
			if(esToUpdate != null) {
				esToUpdate.close();
			}
			if(esEmp != null) {
				esEmp.close();
			}
			if(manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Inserts employee 11 linked to the index 4 department, inside the widened 1..20 range, so a
	 * count that sees the insert goes from 10 to 11.
	 */
	@Test
	/*
	 * 	Insert a new record having a lookup field and check count info in ES and QueryManager
	 */
	public void checkLookupFieldCountAfterInsertInES() throws Exception {
		try (DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 20l}, BasicFieldOperator.BETWEEN);
            
            FreshEntity freshEmpEntity = new FreshEntity(empForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 11l);
			freshEmpEntity.updateValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(4));
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empForm);
			
			manager.insert(freshEmpEntity);
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, AggregateField.Operation.COUNT);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		}
	}
	
	/**
	 * Deletes every employee whose department lookup equals the index 4 link id. Each seeded
	 * employee links a different department, so one seeded row matches and the count over 1..20
	 * drops to 9.
	 */
	@Test
	/*
	 * 	Delete a record by its lookup field value and check count info in ES and QueryManager
	 */
	public void checkLookupFieldCountAfterDeleteInES() throws Exception {
		try (DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 20l}, BasicFieldOperator.BETWEEN);
			
			manager.delete(empForm.getFormId(), new FieldCriteria(empDeptSSLookupField, deptIdsList.get(4), BasicFieldOperator.EQUAL));
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, AggregateField.Operation.COUNT);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		}
	}

	/**
	 * MIN over salary. Seeded salaries run from 25000 down to 16000, so setting one row to 20
	 * makes 20 the new minimum.
	 */
	@Test
	/*
	 * 	Update the minimum value in a currency field and check min info in ES and QueryManager
	 */
	public void checkCurrencyMinValueAfterUpdateInES() throws Exception {
		DataManager manager = null;
		Entity employeeEntityToUpdate = null;
		EntitySet esToUpdate = null;
		try {
			manager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = { SortField.getInstance(empIdField, true), };
			List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] { empSalaryField.getFormCompId(), }));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext()) {
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent()) {
					employeeEntityToUpdate = optionalEntity.get();

					employeeEntityToUpdate.updateValue(empSalaryField.getFormCompId(), new BigDecimal(20));
				}
			}

			// The aggregate is taken over the salary field itself, so getAggregateQuery receives
			// that handle rather than null.
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.MIN);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		} finally {
			if (employeeEntityToUpdate != null) {
				employeeEntityToUpdate.close();
			}
			if (esToUpdate != null) {
				esToUpdate.close();
			}
			if (manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * The new row reuses id 10, which a seeded employee already holds, so the id range still
	 * admits it. Its salary of 2500 is below the seeded minimum of 16000.
	 */
	@Test
	/*
	 * 	Insert a minimum value record in a currency field and check min info in ES and QueryManager
	 */
	public void checKCurrencyMinValueAfterInsertInES() throws Exception {
		try (DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			
			FreshEntity freshEmpEntity = new FreshEntity(empForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 10l);
			freshEmpEntity.updateValue(empSalaryField.getFormCompId(), new BigDecimal(2500));
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empForm);
			
			manager.insert(freshEmpEntity);
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.MIN);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		}
	}
	
	/**
	 * Only employee 10 (i = 9) earns 16000, the minimum. After it is deleted, employee 9's 17000
	 * is the smallest salary left.
	 */
	@Test
	/*
	 * 	Delete the record having the minimum value and check min info in ES and QueryManager
	 */
	public void checkCurrencyMinValueAfterDeleteInES() throws Exception {
		try (DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			
			manager.delete(empForm.getFormId(), new FieldCriteria(empSalaryField, new BigDecimal(16000), BasicFieldOperator.EQUAL));
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.MIN);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		}
	}
	
	/**
	 * Aggregates a department field through the employee's lookup. Seeded employees reference
	 * departments 101 to 110 once each, so relinking one row drops one department id from the
	 * values and repeats another, which can move the minimum.
	 */
	@Test
	/*
	 * 	Update the lookup field value and check min info of the looked-up field in ES and QueryManager
	 */
	public void checkLookupFieldMinValueAfterUpdateInES() throws Exception {
		DataManager manager = null;
		Entity employeeEntityToUpdate = null;
		EntitySet esToUpdate = null;
		try {
			manager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = { SortField.getInstance(empIdField, true), };
			List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId(), }));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext()) {
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent()) {
					employeeEntityToUpdate = optionalEntity.get();

					employeeEntityToUpdate.updateValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(4));
				}
			}

			// The aggregate field is deptId reached along a relationship path made of the single
			// lookup component empDeptSSLookup. Both sides must resolve that path to the same
			// values.
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empDeptSSLookup.getId() }), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MIN);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		} finally {
			if (employeeEntityToUpdate != null) {
				employeeEntityToUpdate.close();
			}
			if (esToUpdate != null) {
				esToUpdate.close();
			}
			if (manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Adds a row with id 10 linked to the index 1 department, which a seeded employee already
	 * references. The minimum deptId through the lookup must then agree on both sides.
	 */
	@Test
	/*
	 *	Insert a record with a lookup value and check min info of the looked-up field in ES and QueryManager
	 */
	public void checkLookupFieldMinValueAfterInsertInES() throws Exception {
		try (DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			
			FreshEntity freshEmpEntity = new FreshEntity(empForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 10l);
			freshEmpEntity.updateValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(1));
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empForm);
			
			manager.insert(freshEmpEntity);
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empDeptSSLookup.getId() }), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MIN);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		}
	}
	
	/**
	 * Removes the employee linked to the index 0 department, the first one in initializeData's
	 * deptId sort, before MIN of deptId through the lookup is compared.
	 */
	@Test
	/*
	 * 	Delete the record with the minimum lookup value and check min info in ES and QueryManager
	 */
	public void checkLookupMinValueAfterDeleteInES() throws Exception {
		try (DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			
			manager.delete(empForm.getFormId(), new FieldCriteria(empDeptSSLookupField, deptIdsList.get(0), BasicFieldOperator.EQUAL));
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empDeptSSLookup.getId() }), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MIN);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		}
	}

	/**
	 * Seeded incentives run from 100 down to 64 in steps of 4, so setting one row to 8 gives a new
	 * minimum of 8.
	 */
	@Test
	/*
	 * 	Update the value of a percentage field and check min info in ES and QueryManager
	 */
	public void checkPercentageFieldMinValueAfterUpdateInES() throws Exception {
		DataManager manager = null;
		Entity employeeEntityToUpdate = null;
		EntitySet esToUpdate = null;
		try {
			manager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = { SortField.getInstance(empIdField, true), };
			List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] { empIncentivePercentageField.getFormCompId(), }));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext()) {
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent()) {
					employeeEntityToUpdate = optionalEntity.get();

					employeeEntityToUpdate.updateValue(empIncentivePercentageField.getFormCompId(), new BigDecimal(8));
				}
			}

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIncentivePercentageField, fieldCriteria, AggregateField.Operation.MIN);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		} finally {
			if (employeeEntityToUpdate != null) {
				employeeEntityToUpdate.close();
			}
			if (esToUpdate != null) {
				esToUpdate.close();
			}
			if (manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Inserts a row with id 10 and incentive 8. Seeded values bottom out at 64, so 8 becomes the
	 * minimum within 1..10.
	 */
	@Test
	/*
	 * 	Insert a minimum value record in a percentage field and check min info in ES and QueryManager
	 */
	public void checkPercentageFieldMinValueAfterInsertInES() throws Exception {
		try (DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			
			FreshEntity freshEmpEntity = new FreshEntity(empForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 10l);
			freshEmpEntity.updateValue(empIncentivePercentageField.getFormCompId(), new BigDecimal(8));
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empForm);
			
			manager.insert(freshEmpEntity);
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIncentivePercentageField, fieldCriteria, AggregateField.Operation.MIN);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		}
	}
	
	/**
	 * 64 is employee 10's incentive (16000 * 4 / 1000). Deleting it leaves employee 9's 68 (17000
	 * * 4 / 1000) as the minimum.
	 */
	@Test
	/*
	 * 	Delete records by a percentage field value and check min info in ES and QueryManager
	 */
	public void checkPercentageMinValueAfterDeleteInES() throws Exception {
		try (DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			
			manager.delete(empForm.getFormId(), new FieldCriteria(empIncentivePercentageField, new BigDecimal(64), BasicFieldOperator.EQUAL));
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIncentivePercentageField, fieldCriteria, AggregateField.Operation.MIN);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		}
	}
	
	/**
	 * The update changes salary while the query takes MAX of empCTCField, which this class never
	 * writes directly, so the check depends on CTC following the salary value. The new salary of
	 * 40000 is above the seeded maximum of 25000.
	 */
	@Test
	/*
	 * 	Update the salary so the formula field gets a new maximum and check max info in ES and QueryManager
	 */
	public void checkFormulaMaxValueAfterUpdateInES() throws Exception {
		DataManager manager = null;
		Entity employeeEntityToUpdate = null;
		EntitySet esToUpdate = null;
		try {
			manager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = { SortField.getInstance(empIdField, true), };
			List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] { empSalaryField.getFormCompId(), }));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext()) {
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent()) {
					employeeEntityToUpdate = optionalEntity.get();

					employeeEntityToUpdate.updateValue(empSalaryField.getFormCompId(), new BigDecimal(40000));
				}
			}

			// MAX is taken over CTC, not over the salary field that was written above.
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.MAX);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		} finally {
			if (employeeEntityToUpdate != null) {
				employeeEntityToUpdate.close();
			}
			if (esToUpdate != null) {
				esToUpdate.close();
			}
			if (manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * The new row carries salary 40000, above every seeded salary. Only its id, its salary and the
	 * defaults are set here before MAX of CTC is compared.
	 */
	@Test
	/*
	 * 	Insert a record giving the formula field a new maximum and check max info in ES and QueryManager
	 */
	public void checkFormulaMaxValueAfterInsertInES() throws Exception {
		try (DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			
			FreshEntity freshEmpEntity = new FreshEntity(empForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 10l);
			freshEmpEntity.updateValue(empSalaryField.getFormCompId(), new BigDecimal(40000));
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empForm);
			
			manager.insert(freshEmpEntity);
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.MAX);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		}
	}
	
	/**
	 * Salary 25000 belongs only to employee 1 (i = 0), so the highest-paid row is removed before
	 * MAX of CTC is compared.
	 */
	@Test
	/*
	 * 	Delete the record with the maximum formula value and check max info in ES and QueryManager
	 */
	public void checkFormulaMaxValueAfterDeleteInES() throws Exception {
		try (DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			
			manager.delete(empForm.getFormId(), new FieldCriteria(empSalaryField, new BigDecimal(25000), BasicFieldOperator.EQUAL));
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.MAX);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		}
	}

	/**
	 * Relinks one employee to the index 9 department, the last in deptId sort order, then compares
	 * MAX of deptId through the lookup.
	 */
	@Test
	/*
	 * 	Update the lookup field to the maximum value and check max info in ES and QueryManager
	 */
	public void checkLookupFieldMaxValueAfterUpdateInES() throws Exception {
		DataManager manager = null;
		Entity employeeEntityToUpdate = null;
		EntitySet esToUpdate = null;
		try {
			manager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = { SortField.getInstance(empIdField, true), };
			List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId(), }));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext()) {
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent()) {
					employeeEntityToUpdate = optionalEntity.get();

					employeeEntityToUpdate.updateValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(9));
				}
			}

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empDeptSSLookup.getId() }), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MAX);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		} finally {
			if (employeeEntityToUpdate != null) {
				employeeEntityToUpdate.close();
			}
			if (esToUpdate != null) {
				esToUpdate.close();
			}
			if (manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Inserts a row with id 10 linked to the index 9 department, giving that department two
	 * referencing employees.
	 */
	@Test
	/*
	 * 	Insert a record with the maximum lookup value and check max info in ES and QueryManager
	 */
	public void checkLookupFieldMaxValueAfterInsertInES() throws Exception {
		try (DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			
			FreshEntity freshEmpEntity = new FreshEntity(empForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 10l);
			freshEmpEntity.updateValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(9));
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empForm);
			
			manager.insert(freshEmpEntity);
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empDeptSSLookup.getId() }), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MAX);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		}
	}
	
	/**
	 * Deletes every employee linked to the index 9 department. One seeded employee references it,
	 * so that department id leaves the values before MAX is compared.
	 */
	@Test
	/*
	 * 	Delete the record with the maximum lookup value and check max info in ES and QueryManager
	 */
	public void checkLookupFieldMaxValueAfterDeleteInES() throws Exception {
		try (DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			
			manager.delete(empForm.getFormId(), new FieldCriteria(empDeptSSLookupField, deptIdsList.get(9), BasicFieldOperator.EQUAL));
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empDeptSSLookup.getId() }), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MAX);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		}
	}
	
	/**
	 * DISTINCT over empId. Giving the first employee id 6 duplicates seeded id 6; if that entity
	 * was employee 1, the distinct ids in 1..10 go from ten to nine, 2 through 10.
	 */
	@Test
	/*
	 * 	Update a number field value and check distinct info in ES and QueryManager
	 */
	public void checkDistinctNumberValueAfterUpdateInES() throws Exception {
		DataManager manager = null;
		Entity employeeEntityToUpdate = null;
		EntitySet esToUpdate = null;
		try {
			manager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = { SortField.getInstance(empIdField, true), };
			List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] { empSalaryField.getFormCompId(), }));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext()) {
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent()) {
					employeeEntityToUpdate = optionalEntity.get();

					employeeEntityToUpdate.updateValue(empIdField.getFormCompId(), 6l);
				}
			}

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.DISTINCT);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		} finally {
			if (employeeEntityToUpdate != null) {
				employeeEntityToUpdate.close();
			}
			if (esToUpdate != null) {
				esToUpdate.close();
			}
			if (manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Salary 25000 repeats employee 1's value. The number of distinct salaries among ids 1..10
	 * stays at ten even though eleven rows now match.
	 */
	@Test
	/*
	 * 	Insert a record with a duplicate number field value and check distinct info in ES and QueryManager
	 */
	public void checkDistinctNumberValueAfterInsertInES() throws Exception {
		try (DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			
			FreshEntity freshEmpEntity = new FreshEntity(empForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 10l);
			freshEmpEntity.updateValue(empSalaryField.getFormCompId(), new BigDecimal(25000));
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empForm);
			
			manager.insert(freshEmpEntity);
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.DISTINCT);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		}
	}

	/**
	 * SUM over empId. Seeded ids 1 to 10 sum to 55; if the first entity is employee 1, changing
	 * its id to 6 gives 55 - 1 + 6 = 60.
	 */
	@Test
	/*
	 * 	Update a number field value and check sum info in ES and QueryManager
	 */
	public void checkSumAfterUpdateInES() throws Exception {
		DataManager manager = null;
		Entity employeeEntityToUpdate = null;
		EntitySet esToUpdate = null;
		try {
			manager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = { SortField.getInstance(empIdField, true), };
			List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] { empSalaryField.getFormCompId(), }));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext()) {
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent()) {
					employeeEntityToUpdate = optionalEntity.get();

					employeeEntityToUpdate.updateValue(empIdField.getFormCompId(), 6l);
				}
			}

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.SUM);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		} finally {
			if (employeeEntityToUpdate != null) {
				employeeEntityToUpdate.close();
			}
			if (esToUpdate != null) {
				esToUpdate.close();
			}
			if (manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Adds a row with id 10 inside the range, so the id sum goes from 55 to 65. The salary set
	 * here does not enter this aggregate.
	 */
	@Test
	/*
	 * 	Insert a record in a number field and check sum info in ES and QueryManager
	 */
	public void checkSumAfterInsertInES() throws Exception {
		try (DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			
			FreshEntity freshEmpEntity = new FreshEntity(empForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 10l);
			freshEmpEntity.updateValue(empSalaryField.getFormCompId(), new BigDecimal(40000));
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empForm);
			
			manager.insert(freshEmpEntity);
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.SUM);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		}
	}
	
	/**
	 * Removing ids 2, 4, 6 and 8 (total 20) leaves 1, 3, 5, 7, 9 and 10, which sum to 35.
	 */
	@Test
	/*
	 * 	Delete records and check sum info in ES and QueryManager
	 */
	public void checkSumAfterDeleteInES() throws Exception {
		try (DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			Long[] deletedEmpIds = { 2l, 4l, 6l, 8l };
			manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.SUM);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		}
	}
	
	/**
	 * SUM of deptId through the lookup. Seeded links cover 101 to 110, summing to (101 + 110) * 10
	 * / 2 = 1055. Relinking one employee swaps its department id for that of the index 4
	 * department.
	 */
	@Test
	/*
	 * 	Update the lookup field value and check sum info in ES and QueryManager
	 */
	public void checkLookupSumAfterUpdateInES() throws Exception {
		DataManager manager = null;
		Entity employeeEntityToUpdate = null;
		EntitySet esToUpdate = null;
		try {
			manager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = { SortField.getInstance(empIdField, true), };
			List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId(), }));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext()) {
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent()) {
					employeeEntityToUpdate = optionalEntity.get();

					employeeEntityToUpdate.updateValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(4));
				}
			}

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empDeptSSLookup.getId() }), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.SUM);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		} finally {
			if (employeeEntityToUpdate != null) {
				employeeEntityToUpdate.close();
			}
			if (esToUpdate != null) {
				esToUpdate.close();
			}
			if (manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Adds a second employee linked to the index 4 department, so that department's deptId enters
	 * the sum twice.
	 */
	@Test
	/*
	 * 	Insert a record with a lookup value and check sum info in ES and QueryManager
	 */
	public void checkLookupSumAfterInsertInES() throws Exception {
		try (DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			
			FreshEntity freshEmpEntity = new FreshEntity(empForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 10l);
			freshEmpEntity.updateValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(4));
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empForm);
			
			manager.insert(freshEmpEntity);
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empDeptSSLookup.getId() }), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.SUM);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		}
	}
	
	/**
	 * Deletes the seeded employee linked to the index 4 department, which takes that deptId out of
	 * the 1055 total.
	 */
	@Test
	/*
	 * 	Delete a record by its lookup value and check sum info in ES and QueryManager
	 */
	public void checkLookupSumAfterDeleteInES() throws Exception {
		try (DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			
			manager.delete(empForm.getFormId(), new FieldCriteria(empDeptSSLookupField, deptIdsList.get(4), BasicFieldOperator.EQUAL));
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empDeptSSLookup.getId() }), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.SUM);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		}
	}
	
	/**
	 * The range holds only ids 1 and 2, average 1.5. Moving the first entity's id to 6 takes it
	 * out of range; if that was employee 1, the average becomes 2, over employee 2 alone.
	 */
	@Test
	/*
	 * 	Update a number field value and check avg info in ES and QueryManager
	 */
	public void checkAvgAfterUpdateInES() throws Exception {
		DataManager manager = null;
		Entity employeeEntityToUpdate = null;
		EntitySet esToUpdate = null;
		try {
			manager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 2l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = { SortField.getInstance(empIdField, true), };
			List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] { empSalaryField.getFormCompId(), }));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext()) {
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent()) {
					employeeEntityToUpdate = optionalEntity.get();

					employeeEntityToUpdate.updateValue(empIdField.getFormCompId(), 6l);
				}
			}

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.AVG);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		} finally {
			if (employeeEntityToUpdate != null) {
				employeeEntityToUpdate.close();
			}
			if (esToUpdate != null) {
				esToUpdate.close();
			}
			if (manager != null) {
				manager.close();
			}
		}
	}
	
	/**
	 * Another id 10 joins the range, giving eleven rows whose ids sum to 65, an average of about
	 * 5.909.
	 */
	@Test
	/*
	 * 	Insert a record in a number field and check avg info in ES and QueryManager
	 */
	public void checkAvgAfterInsertInES() throws Exception {
		try (DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			
			FreshEntity freshEmpEntity = new FreshEntity(empForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 10l);
			freshEmpEntity.updateValue(empSalaryField.getFormCompId(), new BigDecimal(40000));
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empForm);
			
			manager.insert(freshEmpEntity);
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.AVG);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		}
	}
	
	/**
	 * After removing 2, 4, 6 and 8, the six remaining ids sum to 35, an average of about 5.833.
	 */
	@Test
	/*
	 * 	Delete records and check avg info in ES and QueryManager
	 */
	public void checkAvgAfterDeleteInES() throws Exception {
		try (DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			Long[] deletedEmpIds = { 2l, 4l, 6l, 8l };
			manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.AVG);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		}
	}
	
	/**
	 * Makes three changes in one manager before comparing. If the first entity is employee 1, it
	 * becomes id 9, the insert adds a second id 10, and the IN delete on 9 and 10 removes all four
	 * such rows. That leaves ids 2 to 8, which sum to 35 over 7 rows, an average of 5.
	 */
	@Test
	/*
	 * 	Update, insert and delete records and check avg info in ES and QueryManager
	 */
	public void checkAvgConsistencyComplexCase() throws Exception {
		DataManager manager = null;
		Entity employeeEntityToUpdate = null;
		EntitySet esToUpdate = null;
		try {
			manager = new DataManager();
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = { SortField.getInstance(empIdField, true), };
			List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] { empSalaryField.getFormCompId(), }));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);

			Iterator<Optional<Entity>> iteratorToUpdate = esToUpdate.getEntities();
			if (iteratorToUpdate.hasNext()) {
				Optional<Entity> optionalEntity = iteratorToUpdate.next();
				if (optionalEntity.isPresent()) {
					employeeEntityToUpdate = optionalEntity.get();

					// After this update two rows carry id 9: the moved one and the seeded employee
					// 9.
					employeeEntityToUpdate.updateValue(empIdField.getFormCompId(), 9l);
				}
			}
			
			FreshEntity freshEmpEntity = new FreshEntity(empForm.getFormId());
			freshEmpEntity.updateValue(empIdField.getFormCompId(), 10l);
			freshEmpEntity.updateValue(empSalaryField.getFormCompId(), new BigDecimal(40000));
			DelugeLayerTestUtil.fillDefaultValues(freshEmpEntity, empForm);
			
			manager.insert(freshEmpEntity);
			
			Long[] deletedEmpIds = { 9l, 10l };
			// IN matches rows by their current id, so both id-9 rows and both id-10 rows,
			// including the inserted one, fall under this delete.
			manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.AVG);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		} finally {
			if (employeeEntityToUpdate != null) {
				employeeEntityToUpdate.close();
			}
			if (esToUpdate != null) {
				esToUpdate.close();
			}
			if (manager != null) {
				manager.close();
			}
		}
	}
	
	
	/**
	 * Expects the CPA IllegalArgumentException, not the java.lang one. The test passes only if MAX
	 * over the multi-select expertise field makes a call in the block throw it, in which case the
	 * assertion is never reached.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void checkMultiSelectFieldMaxValueInES() throws Exception {
		try (DataManager manager = new DataManager();){
			// NOT_EQUAL against null takes in every row that has an id, so the criteria do not
			// narrow the seeded data.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(empExpertiseMSField.getFormCompId()), fieldCriteria, AggregateField.Operation.MAX);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		}
	}
	
	/**
	 * MEDIAN over the numeric id field; like the test above, it passes only if the CPA
	 * IllegalArgumentException escapes the block.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void checkNumberMedianValueInES() throws Exception {
		try (DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(empIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MEDIAN);
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		}
	}
	
	/**
	 * Builds the query by hand rather than through DelugeLayerTestUtil, pairing COUNT on empId
	 * with a raw Criteria on a table column instead of a FieldCriteria. The test passes only if
	 * the CPA IllegalArgumentException is thrown.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void checkUsingMickeyCriteriaInAQ() throws Exception {
		try (DataManager manager = new DataManager();){
			// The aggregate field and the criteria are attached to this query object before either
			// getAggregateSet call reads it.
			AggregateQuery aggregateQuery = AggregateQuery.getInstance(empForm.getFormId());
			
			FormField empNoField = FormField.getInstance(empIdField.getFormCompId());
			AggregateField countField = AggregateField.getInstance(empNoField, AggregateField.Operation.COUNT);
			aggregateQuery.addAggregateField(countField);
			// The Criteria names column APPLICATION_ID of table WebApplication, with a null value
			// and comparator 0, rather than any employee form field.
			aggregateQuery.setCriteria(new Criteria(new Column("WebApplication","APPLICATION_ID"), null, 0)); //wrong criteria
			Assert.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), 
					QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		}
	}
}

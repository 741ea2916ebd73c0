/*
 * Checks that DataManager.getFetchSet returns the same records as the reference query
 * DelugeLayerTestUtil.getRecordSet when both get the same criteria and sort. The fields covered
 * are plain, composite, lookup, self-lookup, bidirectional, subform, inline subform, user and
 * multi-select fields. A once-per-class setup resolves form and field handles. A per-test setup
 * wipes the related forms, seeds ten linked employees and collects the record IDs that later
 * criteria use. Each test opens a DataManager, runs both queries capped at ten rows and asserts
 * that compareFetchSet accepts the pair; two tests instead expect the CPA
 * IllegalArgumentException.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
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
import java.math.BigDecimal;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import java.util.Iterator;
import java.util.Optional;
import org.junit.Before;

/**
 * JUnit 4 builds a new instance of this class for every test method. The static form and field
 * handles therefore outlive single tests, while the instance lists start empty each time and are
 * refilled by initializeData. The test methods themselves never persist or delete records. The
 * worked numbers in the comments below all assume the seed that initializeData writes: empIds 1 to
 * 10, department and designation IDs 101 to 110, course codes 1001 to 1010, and one contact and
 * one inline subform row per employee.
 */
public class FetchSetBasicTest {


	/**
	 * Employee form descriptor from DelugeCPATestApp. Its members supply the component IDs that
	 * initialize wraps into FormField handles; the descriptor is also read directly in
	 * initializeData for the record-link component ID.
	 */
	static DelugeCPATestApp.EmployeeForm employeeForm;
	/**
	 * Handle for the employee record-link field. initializeData deletes every employee whose value
	 * here is not null, which is what resets the form before each test.
	 */
	static FormField empRecordLinkIdField;
	/**
	 * Plain employee field handles. The seed gives empId, name and address line a distinct value
	 * per employee, built from empId n: "Person"+n, "AddressLine1 "+n, "Address City "+n. Every
	 * employee gets the same nationality "Indian", work location and phone number.
	 */
	static FormField empIdField,empNameField,empDOBField,empAddressLine1Field,empAddressCityField,empNationalityField;
	/**
	 * empSalaryField holds 25000 minus 1000 per loop index, so empId 1 earns 25000 and empId 10
	 * earns 16000. empExpertiseMSField takes a single value from expertiseList, and empDOBField
	 * and empResumeField are left to fillDefaultValues.
	 */
	static FormField empWorkLocationField,empPhoneNoField,empResumeField,empSalaryField,empExpertiseMSField;
	/**
	 * Single-select lookup from an employee to a department. In each loop pass, the employee is
	 * linked to the department record built in that same pass, so empId n points at deptId 100+n.
	 */
	static FormField empDeptSSLookupField;
	/**
	 * Multi-select lookup to certifications. Each employee is seeded with exactly one
	 * certification record, course 1000+n for empId n, which is why the HAS_ALL tests on two
	 * distinct values find nothing.
	 */
	static FormField empCertMSLookupField;
	/**
	 * Inline subform field on the employee form. Its values are the row IDs of the employee's
	 * personal-details rows.
	 */
	static FormField empPersonalDetailsInlineSubformField;
	/**
	 * Blood group field resolved on the inline subform's own form, not on the employee form. It is
	 * used to fetch subform row IDs before the employee-level criteria are built.
	 */
	static FormField empPersonalDetailsInlineSubFormBloodGroupField;
	/**
	 * Bidirectional lookup from an employee to a designation. empId n is linked to the designation
	 * whose desgId is 100+n.
	 */
	static FormField empDesgBidirectionalLookupField;
	/**
	 * Subform field pointing at emergency-contact records. Each employee is seeded with one
	 * contact, named "Contact"+n.
	 */
	static FormField empEmergencyContactSubFormField;
	/**
	 * Self-lookups on the employee form. The second phase of initializeData points both of them at
	 * the employee's own record, so every employee is its own current and previous manager.
	 */
	static FormField empCurrManagerSSSelfLookupField,empPrevManagerMSSelfLookupField;
	/**
	 * User fields. Every employee receives the ID mapped from the first entry of usersList in both
	 * of them.
	 */
	static FormField empCurrApproverSSUserField,empPrevApproverMSUserField;
	/**
	 * Department form descriptor. It supplies the link, ID and name components; the seeded
	 * departments carry deptIds 101 to 110 and the names from departmentNamesList.
	 */
	static DelugeCPATestApp.DepartmentForm departmentForm;
	static FormField deptRecordLinkIdField;
	static FormField deptIdField;
	static FormField deptNameField;
	static FormField departmentId;
	/**
	 * Certification form descriptor. Its course code and name fields are filled from
	 * courseCodeList and certificationNamesList by index.
	 */
	static DelugeCPATestApp.CertificationsForm certificationsForm;
	static FormField certRecordLinkIdField;
	static FormField certCourseCodeField;
	static FormField certNameField;
	/**
	 * Designation form descriptor. desgId reuses idsList, so designation IDs are also 101 to 110.
	 */
	static DelugeCPATestApp.DesignationForm designationForm;
	static FormField desgRecordLinkIdField;
	static FormField desgIdField;
	static FormField desgNameField;
	/**
	 * Emergency-contact form descriptor. This form is the target of the employee subform field.
	 */
	static DelugeCPATestApp.EmergencyContactForm emergencyContactForm;
	static FormField emergencyContactRecordLinkId;
	static FormField emerContactNameField,emerContactphoneNumberField;
	/**
	 * Stateless form descriptor. It is used only by checkStatelessFormTest, which expects fetching
	 * from this form to throw.
	 */
	static DelugeCPATestApp.StatelessForm statelessForm;
	static FormField ssField;
	
    /**
     * Form metadata objects read through CPAImplUtil.MMB. They carry the numeric form IDs passed
     * to both query paths and, for empForm, the label lookups used in initializeData.
     */
    static ZCForm empForm,empPersonalDetailsInlineSubform,deptForm,certForm,desgForm,emerForm,statForm;
	
	
	
	/**
	 * Values 101 to 110, used for both deptId and desgId at the same index. Loop index i therefore
	 * links empId i+1 to department and designation 101+i.
	 */
	List<Long> idsList = new ArrayList<>(Arrays.asList(101L,102L,103L,104L,105L,106L,107L,108L,109L,110L));
	/**
	 * Department names, paired with idsList by index. The fetch tests never filter on these names.
	 */
	List<String> departmentNamesList = new ArrayList<>(Arrays.asList("General","Marketing","Finance","Operations","Sales","HR","Purchase","Tech","Production","Accounting"));
	/**
	 * Course codes 1001 to 1010. Employee i+1 gets course 1001+i, and initializeData later reads
	 * these certifications back in ascending course-code order.
	 */
	List<Long> courseCodeList = new ArrayList<>(Arrays.asList(1001L,1002L,1003L,1004L,1005L,1006L,1007L,1008L,1009L,1010L));
	/**
	 * Certification names by index. "Cloudera" sits at index 2, so only empId 3 holds it; the
	 * relationship tests on certName rely on that.
	 */
	List<String> certificationNamesList = new ArrayList<>(Arrays.asList("OCP","PMP","Cloudera","AWS solution Architect","Google Certified Professional Cloud Architect","ITIL Foundation","Citrix Certified Associate","OCAJP","Spring Professional Certification","Project Management Professional"));
	/**
	 * Blood groups by index, with repeats: "O+" at 0 and 6, "B+" at 5 and 9. The inline subform
	 * tests pass the whole list to an IN criteria, so every seeded row matches.
	 */
	List<String> bloodGroupList = new ArrayList<>(Arrays.asList("O+","O-","AB+","AB-","B+","B-","O+","A+","A-","B+"));
	/**
	 * Designation names by index. No test filters on them.
	 */
	List<String> designationNamesList = new ArrayList<>(Arrays.asList("PAT","PA","Associate","Senior Associate","Manager","Senior Manager","Associate Director","Director","VC","CEO"));
	/**
	 * One expertise per employee: indexes 0 to 3 are JAVA, 4 to 6 are C and 7 to 9 are Cobol. So
	 * empIds 1 to 4 have JAVA, 5 to 7 have C and 8 to 10 have Cobol.
	 */
	List<String> expertiseList = new ArrayList<>(Arrays.asList("JAVA","JAVA","JAVA","JAVA","C","C","C","Cobol","Cobol","Cobol"));
	
	/**
	 * Department record-link IDs, filled by initializeData in ascending deptId order. Index k is
	 * the department with deptId 101+k, which is linked to empId k+1.
	 */
	List<Long> deptIdsList = new ArrayList<>();
	/**
	 * Certification record-link IDs in ascending course-code order. Index k is course 1001+k, held
	 * only by empId k+1.
	 */
	List<Long> certIdsList = new ArrayList<>();
	/**
	 * Designation record-link IDs in ascending desgId order. Index k is desgId 101+k, linked to
	 * empId k+1.
	 */
	List<Long> desgIdsList = new ArrayList<>();
	/**
	 * Employee record-link IDs in ascending empId order, used as current-manager lookup values.
	 * Index k is empId k+1, which manages itself.
	 */
	List<Long> ssEmpIdsList = new ArrayList<>();
	/**
	 * The same employee record-link IDs, read through a separate query, used as previous-manager
	 * values. Index k is again empId k+1.
	 */
	List<Long> msEmpIdsList = new ArrayList<>();
	/**
	 * Maps the entries of usersList to the IDs returned by getUserFieldDetails for the
	 * single-select user field. It stays null until initializeData assigns it.
	 */
	Map<String,Long> ssUsers = null;
	/**
	 * Same mapping for the multi-select user field. The msUsers tests look up both entries of
	 * usersList in it.
	 */
	Map<String,Long> msUsers = null;
	/**
	 * Two user identifiers. Only index 0 is ever stored on a record; index 1 appears only inside
	 * criteria values.
	 */
	List<String> usersList = new ArrayList<>(Arrays.asList("approver1@corp.example","approver2@corp.example"));
	
	
	
	/**
	 * Runs once before any test and fills every static handle. Each FormField.getInstance wraps a
	 * component ID taken from the DelugeCPATestApp descriptors. All tests and initializeData read
	 * these handles, so a failure here stops the whole class.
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
    	
    	empIdField = FormField.getInstance(employeeForm.empId.getId());
    	empNameField = FormField.getInstance(employeeForm.empName.getId());
    	// The address is a composite field: its line-1 and city parts have their own component
    	// IDs, returned by getAddressLine1 and getAddressCity rather than getId. The composite
    	// tests filter and sort on the line-1 part alone.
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
    	empPrevManagerMSSelfLookupField = FormField.getInstance(employeeForm.empPrevManagerMSSelfLookup.getId());
    	empCurrApproverSSUserField = FormField.getInstance(employeeForm.empCurrApproverSSUser.getId());
    	empPrevApproverMSUserField = FormField.getInstance(employeeForm.empPrevApproverMSUser.getId());
    	
    	emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
    	emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
    	emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
    	emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());
    	
    	statelessForm = DelugeCPATestApp.StatelessForm.getInstance();
    	ssField = FormField.getInstance(statelessForm.ssField.getId());
    	
    	// These ZCForm objects supply the form IDs given to getFetchSet, getRecordSet, delete and
    	// Record.getInstance. They also provide the label-based component lookups used in
    	// initializeData.
    	empForm = CPAImplUtil.MMB.getForm(employeeForm.form.getId());
    	deptForm = CPAImplUtil.MMB.getForm(departmentForm.form.getId());
    	certForm = CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
    	desgForm = CPAImplUtil.MMB.getForm(designationForm.form.getId());
    	emerForm = CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
    	statForm = CPAImplUtil.MMB.getForm(statelessForm.form.getId());
    	
    	// The inline subform's fields live on the subform's own referenced form
    	empPersonalDetailsInlineSubform = empForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
    	// The component ID comes from the subform form's own field, found by link name. Using the
    	// employee form's inline-subform field ID here would address the subform column instead of
    	// the blood group.
    	empPersonalDetailsInlineSubFormBloodGroupField = FormField.getInstance(empPersonalDetailsInlineSubform.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
	}

	/**
	 * NOT_BETWEEN on empId with bounds 2 and 10. Seeded empIds run 1 to 10, so both bounds land on
	 * stored values, and only empId 1 lies strictly outside the range. Which side the edge values
	 * 2 and 10 fall on is left to the two query paths to agree on.
	 */
	@Test
	public void basicFieldCriteriaNotBetweenOperatorTest() throws Exception {
		// Every test has this shape. DataManager is closed by try-with-resources even when the
		// assertion fails. getFetchSet gets the form ID, criteria, sort array and a limit of 10.
		// The reference getRecordSet gets the same criteria and sort, the fields to read and
		// Range.getInstance(1, 10), so neither side can return more than the ten seeded employees.
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {2L,10L}, BasicFieldOperator.NOT_BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// The reference side needs the list of fields to read, here only empId; getFetchSet
			// takes no such list.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
		}
	}
	
	/**
	 * EQUAL 1 on empId. initializeData deletes earlier rows and seeds exactly one employee per
	 * empId, so only empId 1 can match.
	 */
	@Test
	public void basicFieldCriteriaEqualOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1L, BasicFieldOperator.EQUAL);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
		}
	}
	
	/**
	 * NOT_EQUAL 10 on empId. This excludes only the last seeded employee and leaves nine records,
	 * empIds 1 to 9.
	 */
	@Test
	public void basicFieldCriteriaNotEqualOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 10L, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
		}
	}
	
	/**
	 * GREATER_THAN 9 on empId. Only empId 10 exceeds 9, so both paths should return a single
	 * record.
	 */
	@Test
	public void basicFieldCriteriaGreaterThanOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 9L, BasicFieldOperator.GREATER_THAN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
		}
	}
	
	/**
	 * GREATER_EQUAL 9 on empId. This keeps empIds 9 and 10 and checks that the boundary value 9 is
	 * treated the same by both paths.
	 */
	@Test
	public void basicFieldCriteriaGreaterEqualOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 9L, BasicFieldOperator.GREATER_EQUAL);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
		}
	}
	
	/**
	 * LESS_THAN 9 on empId. This keeps empIds 1 to 8, with 9 itself excluded.
	 */
	@Test
	public void basicFieldCriteriaLessThanOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 9L, BasicFieldOperator.LESS_THAN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
		}
	}
	
	/**
	 * LESS_EQUAL 9 on empId. This keeps empIds 1 to 9, so only empId 10 drops out.
	 */
	@Test
	public void basicFieldCriteriaLessEqualOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 9L, BasicFieldOperator.LESS_EQUAL);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
		}
	}
	
	/**
	 * IN on the address line-1 part. Seeded values are "AddressLine1 " followed by the empId, so
	 * the two listed strings match empIds 1 and 2. The sort array is null, so both paths run
	 * without ordering.
	 */
	@Test
	public void compositeFieldCriteriaInOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, new String[] {"AddressLine1 1","AddressLine1 2"}, BasicFieldOperator.IN);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * NOT_IN with the same two strings. This leaves the other eight employees, "AddressLine1 3"
	 * through "AddressLine1 10".
	 */
	@Test
	public void compositeFieldCriteriaNotInOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, new String[] {"AddressLine1 1","AddressLine1 2"}, BasicFieldOperator.NOT_IN);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * EQUAL "AddressLine1 2" matches only empId 2. It is a plain String, not an array as in the IN
	 * tests.
	 */
	@Test
	public void compositeFieldCriteriaEqualOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, "AddressLine1 2", BasicFieldOperator.EQUAL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * NOT_EQUAL "AddressLine1 2" keeps the other nine employees.
	 */
	@Test
	public void compositeFieldCriteriaNotEqualOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, "AddressLine1 2", BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * LIKE with the pattern "AddressLine*". Every seeded line-1 value begins with "AddressLine".
	 * new String only creates a separate instance with the same characters.
	 */
	@Test
	public void compositeFieldCriteriaLikeOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, new String("AddressLine*"), BasicFieldOperator.LIKE);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * NOT_LIKE with the same pattern. This is the complement of the LIKE test, run on the same ten
	 * rows.
	 */
	@Test
	public void compositeFieldCriteriaNotLikeOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, new String("AddressLine*"), BasicFieldOperator.NOT_LIKE);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * CONTAINS "AddressLine1 2". Among "AddressLine1 1" to "AddressLine1 10", only empId 2
	 * contains it, because "AddressLine1 10" continues with "1" after the space, not "2".
	 */
	@Test
	public void compositeFieldCriteriaContainsOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, "AddressLine1 2", BasicFieldOperator.CONTAINS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * NOT_CONTAINS "AddressLine1 2" keeps the nine employees other than empId 2.
	 */
	@Test
	public void compositeFieldCriteriaNotContainsOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, "AddressLine1 2", BasicFieldOperator.NOT_CONTAINS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * STARTS_WITH "Address" holds for all ten seeded line-1 values.
	 */
	@Test
	public void compositeFieldCriteriaStartsWithOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, new String("Address"), BasicFieldOperator.STARTS_WITH);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * ENDS_WITH "2". Only "AddressLine1 2" qualifies, because "AddressLine1 10" ends in "0" and
	 * "AddressLine1 12" is never seeded.
	 */
	@Test
	public void compositeFieldCriteriaEndsWithOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, "2", BasicFieldOperator.ENDS_WITH);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void ssLookupFieldCriteriaInOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			// The lookup stores department record-link IDs, not deptId numbers, so the values come
			// from deptIdsList. Indexes 0 and 1 are the departments with deptId 101 and 102,
			// linked to empIds 1 and 2. get(1) throws IndexOutOfBoundsException if initializeData
			// read back fewer than two departments.
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField,new Long[]{deptIdsList.get(0),deptIdsList.get(1)},BasicFieldOperator.IN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupFieldCriteriaNotInOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			// NOT_IN with the link IDs of departments 101 and 102. This leaves the eight employees
			// linked to departments 103 to 110.
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField,new Long[]{deptIdsList.get(0),deptIdsList.get(1)},BasicFieldOperator.NOT_IN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupFieldCriteriaBetweenOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			// BETWEEN two link IDs, of the departments with deptId 101 and 109. The range is over
			// link-ID values, whose order relative to deptId the shown code does not fix, so the
			// test checks only that both paths agree.
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField,new Long[]{deptIdsList.get(0),deptIdsList.get(8)},BasicFieldOperator.BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupFieldCriteriaNotBetweenOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			// NOT_BETWEEN with the same link-ID bounds as the BETWEEN test. It complements that
			// test on the same stored IDs.
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField,new Long[]{deptIdsList.get(0),deptIdsList.get(8)},BasicFieldOperator.NOT_BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupFieldCriteriaEqualOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			// EQUAL the link ID at index 0, the department with deptId 101. Only empId 1
			// references it.
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField,deptIdsList.get(0),BasicFieldOperator.EQUAL);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupFieldCriteriaNotEqualOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			// NOT_EQUAL the link ID of department 101. This keeps empIds 2 to 10.
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField,deptIdsList.get(0),BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupFieldCriteriaGreaterEqualOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			// GREATER_EQUAL on the raw link ID of the first department. Like the other ordering
			// operators on a lookup, it compares stored IDs rather than deptId.
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField,deptIdsList.get(0),BasicFieldOperator.GREATER_EQUAL);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupFieldCriteriaGreaterThanOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			// GREATER_THAN the first department's link ID. This differs from GREATER_EQUAL only in
			// the treatment of that one boundary ID.
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField,deptIdsList.get(0),BasicFieldOperator.GREATER_THAN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupFieldCriteriaLessEqualOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			// LESS_EQUAL the first department's link ID. This is again a comparison on link IDs,
			// not on deptId.
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField,deptIdsList.get(0),BasicFieldOperator.LESS_EQUAL);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupFieldCriteriaLessThanOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			// LESS_THAN the link ID at index 3, the department with deptId 104. The operator is
			// applied to the stored IDs.
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField,deptIdsList.get(3),BasicFieldOperator.LESS_THAN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupRelFieldCriteriaInOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			// A RelationshipPath through the department lookup, combined with deptIdField,
			// addresses deptId on the linked department. The criteria therefore compares real
			// department numbers: 101 and 102 belong to empIds 1 and 2. The fetched field set
			// still names only the lookup itself.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}),deptIdField.getFormCompId()),new Long[]{101L,102L},BasicFieldOperator.IN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupRelFieldCriteriaNotInOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			// NOT_IN deptId 101 and 102 through the relationship. This leaves empIds 3 to 10.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}),deptIdField.getFormCompId()),new Long[]{101L,102L},BasicFieldOperator.NOT_IN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupRelFieldCriteriaBetweenOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			// BETWEEN 101 and 109 on the related deptId. Seeded deptIds are 101 to 110, so only
			// empId 10 (deptId 110) lies above the range.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}),deptIdField.getFormCompId()),new Long[]{101L,109L},BasicFieldOperator.BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupRelFieldCriteriaNotBetweenOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			// NOT_BETWEEN 101 and 109 on the related deptId. The seed places only deptId 110, of
			// empId 10, outside the range.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}),deptIdField.getFormCompId()),new Long[]{101L,109L},BasicFieldOperator.NOT_BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupRelFieldCriteriaEqualOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			// EQUAL 101 on the related deptId. Only the department of empId 1 carries that number.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}),deptIdField.getFormCompId()),101L,BasicFieldOperator.EQUAL);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	/**
	 * 
	 * Tests fetching data with criteria: EMP.Dept_ID != 101
	 * Expected: retrieve records where the employee's department ID is not 101, sorted by the department lookup field
	 */
	@Test
	public void ssLookupRelFieldCriteriaNotEqualOperatorTest() throws Exception {

		try (DataManager manager = new DataManager()) {

			// RelationshipPath.getInstance and FormFieldSet.getInstance here take the component ID
			// directly, where the earlier tests wrap it in a Long array. NOT_EQUAL 101 keeps
			// empIds 2 to 10.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), 101L, BasicFieldOperator.NOT_EQUAL);

			SortField[] sortFields = { SortField.getInstance(empDeptSSLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(this.empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(this.empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	/**
	 * 
	 * Tests fetching data with criteria: EMP.Dept_ID >= 101
	 * Expected: retrieve records where the employee's department ID is greater than or equal to 101, sorted by the department lookup field
	 */
	@Test
	public void ssLookupRelFieldCriteriaGreaterEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {

			// GREATER_EQUAL 101 on the related deptId. The lowest seeded deptId is 101, so all ten
			// employees qualify.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), 101L, BasicFieldOperator.GREATER_EQUAL);

			SortField[] sortFields = { SortField.getInstance(empDeptSSLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(this.empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(this.empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	/**
	 * 
	 * Tests fetching data with criteria: EMP.Dept_ID > 101
	 * Expected: retrieve records where the employee's department ID is greater than 101, sorted by the department lookup field
	 */
	@Test
	public void ssLookupRelFieldCriteriaGreaterThanOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {

			// GREATER_THAN 101 on the related deptId. This drops only empId 1 and returns empIds 2
			// to 10.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), 101L, BasicFieldOperator.GREATER_THAN);

			SortField[] sortFields = { SortField.getInstance(empDeptSSLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	/**
	 * 
	 * Query for fields criteria and row limit 10, Sort fields
	 * FieldCriteria With criteria:EMP.Dept_ID <= (101)
	 * 
	 * Expected result Fetchset should contain all records with given
	 * formcompid
	 * 
	 */
	@Test
	public void ssLookupRelFieldCriteriaLessEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {

			// LESS_EQUAL 101 on the related deptId. Only empId 1, whose department is 101,
			// qualifies.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), 101L, BasicFieldOperator.LESS_EQUAL);

			SortField[] sortFields = { SortField.getInstance(empDeptSSLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));

		}
	}

	/**
	 * 
	 * Query for fields criteria and row limit 10, Sort fields
	 * FieldCriteria With criteria:EMP.Dept_ID < (101)
	 * 
	 * Expected result Fetchset should contain all records with given
	 * formcompid
	 * 
	 */
	@Test
	public void ssLookupRelFieldCriteriaLessThanOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {

			// LESS_THAN 101 on the related deptId. No seeded deptId is below 101, so both paths
			// should return an empty result, and the test compares two empty sets.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), 101L, BasicFieldOperator.LESS_THAN);

			SortField[] sortFields = { SortField.getInstance(empDeptSSLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));

		}
	}

	/**
	 * 
	 * Query for fields criteria and row limit 10, Sort fields
	 * SelfLookup Field Criteria With criteria:EMP.Cur_Manager IN
	 * (ssEmpIdsList.get(0),ssEmpIdsList.get(1))
	 * 
	 * Expected result Fetchset should contain all records with given
	 * formcompid
	 * 
	 */
	@Test
	public void ssSelflookupFieldCriteriaInOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {

			// initializeData points each employee's current-manager lookup at the employee's own
			// record. ssEmpIdsList holds employee link IDs in empId order, so indexes 0 and 1
			// match exactly empIds 1 and 2.
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, new Long[] { ssEmpIdsList.get(0), ssEmpIdsList.get(1) }, BasicFieldOperator.IN);

			SortField[] sortFields = { SortField.getInstance(empCurrManagerSSSelfLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	/**
	 * 
	 * Query for fields criteria and row limit 10, Sort fields
	 * SelfLookup Field Criteria With criteria:EMP.Cur_Manager NOT IN
	 * (ssEmpIdsList.get(0),ssEmpIdsList.get(1))
	 * 
	 * Expected result Fetchset should contain all records with given
	 * formcompid
	 * 
	 */
	@Test
	public void ssSelflookupFieldCriteriaNotInOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {

			// NOT_IN the self-lookup link IDs of empIds 1 and 2. Since every employee manages
			// itself, empIds 3 to 10 remain.
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, new Long[] { ssEmpIdsList.get(0), ssEmpIdsList.get(1) }, BasicFieldOperator.NOT_IN);

			SortField[] sortFields = { SortField.getInstance(empCurrManagerSSSelfLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));

		}
	}

	/**
	 * 
	 * Query for fields criteria and row limit 10, Sort fields
	 * SelfLookup Field Criteria With criteria:EMP.Cur_Manager BETWEEN
	 * (ssEmpIdsList.get(0),ssEmpIdsList.get(8))
	 * 
	 * Expected result Fetchset should contain all records with given
	 * formcompid
	 * 
	 */
	@Test
	public void ssSelflookupFieldCriteriaBetweenOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {

			// BETWEEN the link IDs at indexes 0 and 8, those of empIds 1 and 9. The range is taken
			// over stored record IDs, not empId numbers.
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, new Long[] { ssEmpIdsList.get(0), ssEmpIdsList.get(8) }, BasicFieldOperator.BETWEEN);

			SortField[] sortFields = { SortField.getInstance(empCurrManagerSSSelfLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));

		}
	}

	/**
	 * 
	 * Query for fields criteria and row limit 10, Sort fields
	 * SelfLookup Field Criteria With criteria:EMP.Cur_Manager NOT BETWEEN
	 * (ssEmpIdsList.get(0),ssEmpIdsList.get(8))
	 * 
	 * Expected result Fetchset should contain all records with given
	 * formcompid
	 * 
	 */
	@Test
	public void ssSelflookupFieldCriteriaNotBetweenOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {

			// NOT_BETWEEN the same two employee link IDs. It complements the BETWEEN test over the
			// same stored values.
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, new Long[] { ssEmpIdsList.get(0), ssEmpIdsList.get(8) }, BasicFieldOperator.NOT_BETWEEN);

			SortField[] sortFields = { SortField.getInstance(empCurrManagerSSSelfLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));

		}
	}

	/**
	 * 
	 * Query for fields criteria and row limit 10, Sort fields
	 * SelfLookup Field Criteria With criteria:EMP.Cur_Manager =
	 * (ssEmpIdsList.get(0)
	 * 
	 * Expected result Fetchset should contain all records with given
	 * formcompid
	 * 
	 */
	@Test
	public void ssSelflookupFieldCriteriaEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {

			// EQUAL the link ID of empId 1. Only that employee has itself as current manager with
			// this ID.
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0), BasicFieldOperator.EQUAL);

			SortField[] sortFields = { SortField.getInstance(empCurrManagerSSSelfLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	/**
	 * 
	 * Query for fields criteria and row limit 10, Sort fields
	 * SelfLookup Field Criteria With criteria:EMP.Cur_Manager != (ssEmpIdsList.get(0)
	 * 
	 * Expected result Fetchset should contain all records with given
	 * formcompid
	 */
	@Test
	public void ssSelflookupFieldCriteriaNotEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {

			// NOT_EQUAL the link ID of empId 1. The other nine self-managed employees remain.
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0), BasicFieldOperator.NOT_EQUAL);

			SortField[] sortFields = { SortField.getInstance(empCurrManagerSSSelfLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	/**
	 * 
	 * Query for fields criteria and row limit 10, Sort fields
	 * SelfLookup Field Criteria With criteria:EMP.Cur_Manager >=
	 * (ssEmpIdsList.get(0)
	 * 
	 * Expected result Fetchset should contain all records with given
	 * formcompid
	 * 
	 */
	@Test
	public void ssSelflookupFieldCriteriaGreaterEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {

			// GREATER_EQUAL the first employee's link ID. The comparison runs on stored record
			// IDs.
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0), BasicFieldOperator.GREATER_EQUAL);

			SortField[] sortFields = { SortField.getInstance(empCurrManagerSSSelfLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	/**
	 * 
	 * Query for fields criteria and row limit 10, Sort fields
	 * SelfLookup Field Criteria With criteria:EMP.Cur_Manager > (ssEmpIdsList.get(0)
	 * 
	 * Expected result Fetchset should contain all records with given
	 * formcompid
	 * 
	 */
	@Test
	public void ssSelflookupFieldCriteriaGreaterThanOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {

			// GREATER_THAN the first employee's link ID. This excludes at least the boundary
			// record itself.
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0), BasicFieldOperator.GREATER_THAN);

			SortField[] sortFields = { SortField.getInstance(empCurrManagerSSSelfLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	/**
	 * 
	 * Query for fields criteria and row limit 10, Sort fields
	 * SelfLookup Field Criteria With criteria:EMP.Cur_Manager <= (ssEmpIdsList.get(0)
	 * 
	 * Expected result Fetchset should contain all records with given
	 * formcompid
	 * 
	 */
	@Test
	public void ssSelflookupFieldCriteriaLessEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {

			// LESS_EQUAL the first employee's link ID. This is an ordering check on record IDs,
			// not on empId.
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0), BasicFieldOperator.LESS_EQUAL);

			SortField[] sortFields = { SortField.getInstance(empCurrManagerSSSelfLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));

		}
	}

	@Test
	public void ssSelflookupFieldCriteriaLessThanOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			// LESS_THAN the link ID at index 3, which is empId 4's own record. The comparison is
			// again on stored IDs.
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(3), BasicFieldOperator.LESS_THAN);

			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void ssSelflookupRelFieldCriteriaInOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			// The path follows the current-manager lookup back into the employee form and compares
			// the manager's empId. Every employee manages itself, so IN 1 and 2 matches empIds 1
			// and 2.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), new Long[] {1L, 2L}, BasicFieldOperator.IN);

			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void ssSelflookupRelFieldCriteriaNotInOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			// NOT_IN 1 and 2 on the manager's empId. This leaves empIds 3 to 10.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), new Long[] {1L, 2L}, BasicFieldOperator.NOT_IN);

			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void ssSelflookupRelFieldCriteriaBetweenOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			// BETWEEN 1 and 9 on the manager's empId. Only empId 10's manager, itself, lies above
			// the range.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), new Long[] {1L, 9L}, BasicFieldOperator.BETWEEN);

			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void ssSelflookupRelFieldCriteriaNotBetweenOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			// NOT_BETWEEN 1 and 9 on the manager's empId. Only empId 10 lies outside the bounds.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), new Long[] {1L, 9L}, BasicFieldOperator.NOT_BETWEEN);

			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void ssSelflookupRelFieldCriteriaEqualOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			// EQUAL 1 on the manager's empId. This matches only empId 1.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 1L, BasicFieldOperator.EQUAL);

			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void ssSelflookupRelFieldCriteriaNotEqualOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			// NOT_EQUAL 1 on the manager's empId. This matches empIds 2 to 10.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 1L, BasicFieldOperator.NOT_EQUAL);

			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void ssSelflookupRelFieldCriteriaGreaterEqualOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			// GREATER_EQUAL 1 on the manager's empId. The smallest seeded empId is 1, so all ten
			// qualify.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 1L, BasicFieldOperator.GREATER_EQUAL);

			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void ssSelflookupRelFieldCriteriaGreaterThanOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			// GREATER_THAN 1 on the manager's empId. This keeps empIds 2 to 10.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 1L, BasicFieldOperator.GREATER_THAN);

			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void ssSelflookupRelFieldCriteriaLessEqualOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			// LESS_EQUAL 1 on the manager's empId. This keeps only empId 1.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 1L, BasicFieldOperator.LESS_EQUAL);

			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void ssSelflookupRelFieldCriteriaLessThanOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			// LESS_THAN 3 on the manager's empId. This keeps empIds 1 and 2.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 3L, BasicFieldOperator.LESS_THAN);

			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void msLookupFieldCriteriaHasAnyOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			// Multi-select operators take a List rather than an array. certIdsList indexes 0 and 1
			// are courses 1001 and 1002, and each employee holds one certification, so HAS_ANY
			// matches empIds 1 and 2.
			FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField, new ArrayList<Long>(Arrays.asList(certIdsList.get(0), certIdsList.get(1))), MultiSelectOperator.HAS_ANY);

			// A null sort array lets both paths return rows in their own order. The multi-select
			// tests rely on compareFetchSet rather than on a fixed order.
			SortField[] sortFields = null;

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void msLookupFieldCriteriaNotHasAnyOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			// NOT_HAS_ANY the first two certifications. This leaves empIds 3 to 10, each holding a
			// different single course.
			FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField, new ArrayList<Long>(Arrays.asList(certIdsList.get(0), certIdsList.get(1))), MultiSelectOperator.NOT_HAS_ANY);

			SortField[] sortFields = null;

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void msLookupFieldCriteriaHasAllOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			// HAS_ALL of two distinct certification IDs. No employee holds more than one
			// certification, so both paths should return nothing.
			FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField, new ArrayList<Long>(Arrays.asList(certIdsList.get(0), certIdsList.get(1))), MultiSelectOperator.HAS_ALL);

			SortField[] sortFields = null;

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void msLookupFieldCriteriaNotHasAllOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			// NOT_HAS_ALL of the same two IDs. Every employee lacks at least one of them, so all
			// ten qualify.
			FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField, new ArrayList<>(Arrays.asList(certIdsList.get(0), certIdsList.get(1))), MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msLookupFieldCriteriaHasOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			// HAS takes a single Long instead of a list. Certification index 0, course 1001,
			// belongs only to empId 1.
			FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField, certIdsList.get(0), MultiSelectOperator.HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msLookupFieldCriteriaNotHasOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			// NOT_HAS course 1001's link ID. This matches empIds 2 to 10.
			FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField, certIdsList.get(0), MultiSelectOperator.NOT_HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msLookupRelFieldCriteriaHasAnyOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			// The path through the certification lookup compares certName. "OCE" does not appear
			// in certificationNamesList and "Cloudera" is index 2, so only empId 3 can match.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), certNameField.getFormCompId()), new ArrayList<>(Arrays.asList("OCE","Cloudera")), MultiSelectOperator.HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msLookupRelFieldCriteriaNotHasAnyOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			// NOT_HAS_ANY of "OCE" and "Cloudera" on certName. This keeps every employee except
			// empId 3.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), certNameField.getFormCompId()), new ArrayList<>(Arrays.asList("OCE","Cloudera")), MultiSelectOperator.NOT_HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msLookupRelFieldCriteriaHasAllOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			// HAS_ALL of "OCE" and "Cloudera". No employee holds two certifications, and none
			// holds "OCE", so the result is empty on both paths.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), certNameField.getFormCompId()), new ArrayList<>(Arrays.asList("OCE","Cloudera")), MultiSelectOperator.HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msLookupRelFieldCriteriaNotHasAllOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			// NOT_HAS_ALL of the same names. Every employee lacks "OCE", so all ten qualify.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), certNameField.getFormCompId()), new ArrayList<>(Arrays.asList("OCE","Cloudera")), MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msLookupRelFieldCriteriaHasOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			// HAS "Cloudera" on the related certName. This matches only empId 3, the holder of
			// certification index 2.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), certNameField.getFormCompId()), "Cloudera", MultiSelectOperator.HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msLookupRelFieldCriteriaNotHasOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			// NOT_HAS "Cloudera" on the related certName. This keeps the nine employees other than
			// empId 3.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), certNameField.getFormCompId()), "Cloudera", MultiSelectOperator.NOT_HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msSelfLookupFieldCriteriaHasAnyOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			// The previous-manager multi-select holds each employee's own record ID. msEmpIdsList
			// indexes 0 and 1 are empIds 1 and 2, so HAS_ANY matches those two.
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField, new ArrayList<>(Arrays.asList(msEmpIdsList.get(0),msEmpIdsList.get(1))), MultiSelectOperator.HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msSelfLookupFieldCriteriaNotHasAnyOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			// NOT_HAS_ANY the link IDs of empIds 1 and 2. This leaves empIds 3 to 10.
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField, new ArrayList<>(Arrays.asList(msEmpIdsList.get(0), msEmpIdsList.get(1))), MultiSelectOperator.NOT_HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msSelfLookupFieldCriteriaHasAllOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			// HAS_ALL of two employee IDs. Each employee lists only itself as previous manager, so
			// nothing matches.
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField, new ArrayList<>(Arrays.asList(msEmpIdsList.get(0),msEmpIdsList.get(1))), MultiSelectOperator.HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msSelfLookupFieldCriteriaNotHasAllOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			// NOT_HAS_ALL of the same two IDs. Every employee lacks at least one of them, so all
			// ten qualify.
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField, new ArrayList<>(Arrays.asList(msEmpIdsList.get(0), msEmpIdsList.get(1))), MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msSelfLookupFieldCriteriaHasOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			// HAS the link ID of empId 1. Only empId 1 lists itself with that ID.
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField, msEmpIdsList.get(0), MultiSelectOperator.HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msSelfLookupFieldCriteriaNotHasOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			// NOT_HAS the link ID of empId 1. This keeps empIds 2 to 10.
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField, msEmpIdsList.get(0), MultiSelectOperator.NOT_HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void msSelfLookupRelFieldCriteriaHasAnyOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			// The path through the previous-manager lookup compares the manager's empId, so values
			// 1 and 2 match empIds 1 and 2. The raw ArrayList cast to List<Long> compiles with
			// only an unchecked warning, and the SortField[] cast below changes nothing.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), (List<Long>)new ArrayList(Arrays.asList(new Long[]{(long)1,(long)2})), MultiSelectOperator.HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msSelfLookupRelFieldCriteriaNotHasAnyOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			// NOT_HAS_ANY 1 and 2 on the previous manager's empId. This leaves empIds 3 to 10.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), (List<Long>)new ArrayList(Arrays.asList(new Long[]{(long)1,(long)2})), MultiSelectOperator.NOT_HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msSelfLookupRelFieldCriteriaHasAllOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			// HAS_ALL 1 and 2. Each employee has one previous manager, itself, so no row
			// qualifies.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), (List<Long>)new ArrayList(Arrays.asList(new Long[]{(long)1,(long)2})), MultiSelectOperator.HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msSelfLookupRelFieldCriteriaNotHasAllOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			// NOT_HAS_ALL 1 and 2. Every employee lacks at least one of the two, so all ten
			// qualify.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), (List<Long>)new ArrayList(Arrays.asList(new Long[]{(long)1,(long)2})), MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msSelfLookupRelFieldCriteriaHasOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			// (Long)(long)1 boxes the value, so the constructor receives a Long 1. HAS matches
			// only empId 1.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()),(Long) (long)1, MultiSelectOperator.HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msSelfLookupRelFieldCriteriaNotHasOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			// NOT_HAS 1 on the previous manager's empId. This keeps empIds 2 to 10.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()),(Long) (long)1, MultiSelectOperator.NOT_HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaInOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			// desgIdsList indexes 0 and 1 are the designations with desgId 101 and 102. IN on
			// their link IDs matches empIds 1 and 2.
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, new Long[]{desgIdsList.get(0),desgIdsList.get(1)}, BasicFieldOperator.IN);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaNotInOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			// NOT_IN the first two designation link IDs. This keeps empIds 3 to 10.
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, new Long[]{desgIdsList.get(0),desgIdsList.get(1)}, BasicFieldOperator.NOT_IN);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaBetweenOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			// BETWEEN the link IDs of designations 101 and 109. As with the department lookup, the
			// range is over stored record IDs rather than desgId.
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, new Long[]{desgIdsList.get(0),desgIdsList.get(8)}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaNotBetweenOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			// NOT_BETWEEN the same designation link IDs. It complements the BETWEEN test on stored
			// IDs.
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, new Long[]{desgIdsList.get(0),desgIdsList.get(8)}, BasicFieldOperator.NOT_BETWEEN);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaEqualOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			// The list already holds Long, so the cast only fixes which constructor overload is
			// chosen. EQUAL the first designation's link ID matches empId 1.
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField,(Long) desgIdsList.get(0), BasicFieldOperator.EQUAL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaNotEqualOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			// NOT_EQUAL the first designation's link ID. This keeps empIds 2 to 10.
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField,(Long) desgIdsList.get(0), BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaGreaterEqualOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			// GREATER_EQUAL on the first designation's link ID. The comparison runs on stored
			// record IDs.
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField,(Long) desgIdsList.get(0), BasicFieldOperator.GREATER_EQUAL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaGreaterThanOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			// GREATER_THAN the first designation's link ID. This differs from GREATER_EQUAL only
			// at that boundary ID.
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField,(Long) desgIdsList.get(0), BasicFieldOperator.GREATER_THAN);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	@Test
	public void bidirectionalLookupFieldCriteriaLessEqualOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			// LESS_EQUAL the first designation's link ID. This is an ordering check on stored IDs.
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField,(Long) desgIdsList.get(0), BasicFieldOperator.LESS_EQUAL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void msFieldCriteriaHasOperatorTest() throws Exception{
		try(DataManager manager = new DataManager();){
			// HAS "JAVA" on expertise. This matches empIds 1 to 4, the loop indexes 0 to 3 of
			// expertiseList.
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, "JAVA", MultiSelectOperator.HAS);

			// A zero-length sort array, unlike the null used in the lookup tests. Both paths must
			// accept an empty array as "no ordering".
			SortField[] sortFields = new SortField[0];
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msFieldCriteriaNotHasOperatorTest() throws Exception{
		try(DataManager manager = new DataManager();){
			// NOT_HAS "JAVA" on expertise. This matches the C holders 5 to 7 and the Cobol holders
			// 8 to 10.
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, "JAVA", MultiSelectOperator.NOT_HAS);

			SortField[] sortFields = new SortField[0];
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msFieldCriteriaHasAnyOperatorTest() throws Exception{
		try(DataManager manager = new DataManager();){
			// HAS_ANY "C" or "JAVA" on expertise. This matches empIds 1 to 7 and leaves out the
			// three Cobol employees.
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, new ArrayList<>(Arrays.asList("C","JAVA")), MultiSelectOperator.HAS_ANY);

			SortField[] sortFields = new SortField[0];
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msFieldCriteriaNotHasAnyOperatorTest() throws Exception{
		try(DataManager manager = new DataManager();){
			// NOT_HAS_ANY "JAVA" or "C" on expertise. Only the Cobol employees, empIds 8 to 10,
			// qualify.
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, new ArrayList<>(Arrays.asList("JAVA","C")), MultiSelectOperator.NOT_HAS_ANY);

			SortField[] sortFields = new SortField[0];
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msFieldCriteriaHasAllOperatorTest() throws Exception{
		try(DataManager manager = new DataManager();){
			// HAS_ALL "JAVA" and "C" on expertise. Each employee was given one expertise value, so
			// no row qualifies.
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, new ArrayList<>(Arrays.asList("JAVA","C")), MultiSelectOperator.HAS_ALL);

			SortField[] sortFields = new SortField[0];
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msFieldCriteriaNotHasAllOperatorTest() throws Exception{
		try(DataManager manager = new DataManager();){
			// NOT_HAS_ALL "JAVA" and "C" on expertise. Every employee lacks one of the two, so all
			// ten qualify.
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, new ArrayList<>(Arrays.asList("JAVA","C")), MultiSelectOperator.NOT_HAS_ALL);

			SortField[] sortFields = new SortField[0];
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void fieldCriteriaAndOperatorTest() throws Exception{
		try(DataManager manager = new DataManager();){
			// and returns a new criteria, so the result is assigned back. IN 1, 2, 9, 10 meets
			// NOT_HAS_ANY JAVA or C, which holds only for Cobol empIds 8 to 10, so the
			// intersection is empIds 9 and 10.
			FieldCriteria fieldCriteria1 = new FieldCriteria(empIdField, new Long[]{1l,2l,9l,10l}, BasicFieldOperator.IN);
			fieldCriteria1 = fieldCriteria1.and(new FieldCriteria(empExpertiseMSField, new ArrayList<>(Arrays.asList("JAVA","C")), MultiSelectOperator.NOT_HAS_ANY));

			SortField[] sortFields = new SortField[0];
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// Both fields named in the criteria are listed for the reference read.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria1, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria1, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void fieldCriteriaOrOperatorTest() throws Exception{
		try(DataManager manager = new DataManager();){
			// or combines IN 1 to 7 with NOT_HAS_ANY JAVA or C, which holds for empIds 8 to 10.
			// The union covers all ten employees.
			FieldCriteria fieldCriteria1 = new FieldCriteria(empIdField, new Long[]{1l,2l,3l,4l,5l,6l,7l}, BasicFieldOperator.IN);
			fieldCriteria1 = fieldCriteria1.or(new FieldCriteria(empExpertiseMSField, new ArrayList<>(Arrays.asList("JAVA","C")), MultiSelectOperator.NOT_HAS_ANY));

			SortField[] sortFields = new SortField[0];
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria1, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria1, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void inlineSubformFieldCriteriaHasAnyOperatorTest() throws Exception{
		try(DataManager manager = new DataManager();){

			// The subform's own form is queried first to learn its row IDs. The IN list is the
			// whole bloodGroupList, so every seeded row matches. toArray yields an Object[]
			// holding the repeated "O+" and "B+" values as well.
			FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
			SortField[] inlineSubformSortFields = null;
			FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);

			// getRecordIds is copied into a new list. get(1) below needs at least two subform rows
			// and throws IndexOutOfBoundsException otherwise.
			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<Long>(fetchIds);

			// HAS_ANY the first two subform row IDs. The subform fetch had no sort, so which two
			// rows come first is left to the data layer; the test only checks that both
			// employee-level paths agree.
			FieldCriteria fieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubformField, new ArrayList<>(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))), MultiSelectOperator.HAS_ANY);

			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void inlineSubformFieldCriteriaNotHasAnyOperatorTest() throws Exception{
		try(DataManager manager = new DataManager();){

			FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
			SortField[] inlineSubformSortFields = null;
			FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);

			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<Long>(fetchIds);

			// NOT_HAS_ANY the same two inline row IDs. This excludes the employees that own those
			// rows.
			FieldCriteria fieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubformField, new ArrayList<>(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))), MultiSelectOperator.NOT_HAS_ANY);

			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void inlineSubformFieldCriteriaHasAllOperatorTest() throws Exception{
		try(DataManager manager = new DataManager();){

			FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);

			SortField[] inlineSubformSortFields = null;
			FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);

			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<Long>(fetchIds);

			// HAS_ALL two distinct row IDs. Each employee owns a single inline row, so no employee
			// can hold both.
			FieldCriteria fieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubformField, new ArrayList<>(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))), MultiSelectOperator.HAS_ALL);

			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void inlineSubformFieldCriteriaNotHasAllOperatorTest() throws Exception{
		try(DataManager manager = new DataManager();){
			
			FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
			SortField[] inlineSubformSortFields = null;
			
			FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);

			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<Long>(fetchIds);

			// NOT_HAS_ALL the same two row IDs. Each employee lacks at least one, so all ten
			// qualify.
			FieldCriteria fieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubformField, new ArrayList<>(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))), MultiSelectOperator.NOT_HAS_ALL);

			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void inlineSubformFieldCriteriaHasOperatorTest() throws Exception{
		try(DataManager manager = new DataManager();){
			FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
			SortField[] inlineSubformSortFields = null;
			FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);

			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<Long>(fetchIds);

			// HAS a single inline row ID. This matches only the employee that owns the first
			// fetched row.
			FieldCriteria fieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubformField, subFormIdsList.get(0), MultiSelectOperator.HAS);

			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void inlineSubformFieldCriteriaNotHasOperatorTest() throws Exception {		
		try(DataManager manager = new DataManager()){			
			FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(),BasicFieldOperator.IN);
			// The fully qualified name refers to the same SortField class already imported. A null
			// array again means no ordering.
			com.zoho.creator.cpa.field.SortField[] inlineSubformSortFields = null;			
			FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);
			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<>(fetchIds);
			
			// NOT_HAS the first inline row ID. This matches every employee except the owner of
			// that row.
			FieldCriteria fieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubformField, subFormIdsList.get(0),MultiSelectOperator.NOT_HAS);
			com.zoho.creator.cpa.field.SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empPersonalDetailsInlineSubformField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void subformFieldCriteriaHasAnyOperatorTest() throws Exception {		
		try(DataManager manager = new DataManager()){			
			// The pattern is wrapped in a one-element String array here, unlike the plain String
			// used by the other LIKE criteria. Sorting by contact name ascending fixes which two
			// contact IDs are taken next.
			FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField, new String[] {"Contact*"},BasicFieldOperator.LIKE);
			com.zoho.creator.cpa.field.SortField[] subformSortFields = {SortField.getInstance(emerContactNameField, true)};			
			FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<>(fetchIds);
			
			// HAS_ANY the first two contact row IDs. Each employee owns one contact, so two
			// employees match.
			FieldCriteria fieldCriteria = new FieldCriteria(empEmergencyContactSubFormField, new ArrayList<>(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))),MultiSelectOperator.HAS_ANY);
			com.zoho.creator.cpa.field.SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void subformFieldCriteriaNotHasAnyOperatorTest() throws Exception {		
		try(DataManager manager = new DataManager()){			
			FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField, new String[] {"Contact*"},BasicFieldOperator.LIKE);
			com.zoho.creator.cpa.field.SortField[] subformSortFields = {SortField.getInstance(emerContactNameField, true)};			
			FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<>(fetchIds);
			
			// NOT_HAS_ANY the same two contact IDs. This keeps the eight employees owning other
			// contacts.
			FieldCriteria fieldCriteria = new FieldCriteria(empEmergencyContactSubFormField, new ArrayList<>(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))),MultiSelectOperator.NOT_HAS_ANY);
			com.zoho.creator.cpa.field.SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void subformFieldCriteriaHasAllOperatorTest() throws Exception {		
		try(DataManager manager = new DataManager()){			
			FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField, new String[] {"Contact*"},BasicFieldOperator.LIKE);
			com.zoho.creator.cpa.field.SortField[] subformSortFields = {SortField.getInstance(emerContactNameField, true)};			
			FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<>(fetchIds);
			
			// HAS_ALL two distinct contact IDs. Each employee has one contact, so nothing matches.
			FieldCriteria fieldCriteria = new FieldCriteria(empEmergencyContactSubFormField, new ArrayList<>(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))),MultiSelectOperator.HAS_ALL);
			com.zoho.creator.cpa.field.SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void subformFieldCriteriaNotHasAllOperatorTest() throws Exception {		
		try(DataManager manager = new DataManager()){			
			FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField, new String[] {"Contact*"},BasicFieldOperator.LIKE);
			com.zoho.creator.cpa.field.SortField[] subformSortFields = {SortField.getInstance(emerContactNameField, true)};			
			FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<>(fetchIds);
			
			// NOT_HAS_ALL the same contact IDs. All ten employees lack at least one of them.
			FieldCriteria fieldCriteria = new FieldCriteria(empEmergencyContactSubFormField, new ArrayList<>(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))),MultiSelectOperator.NOT_HAS_ALL);
			com.zoho.creator.cpa.field.SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void subformFieldCriteriaHasOperatorTest() throws Exception {		
		try(DataManager manager = new DataManager()){			
			FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField, new String[] {"Contact*"},BasicFieldOperator.LIKE);
			com.zoho.creator.cpa.field.SortField[] subformSortFields = {SortField.getInstance(emerContactNameField, true)};			
			FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<>(fetchIds);
			
			// HAS the first contact ID in name order. This matches only its owning employee.
			FieldCriteria fieldCriteria = new FieldCriteria(empEmergencyContactSubFormField, subFormIdsList.get(0),MultiSelectOperator.HAS);
			com.zoho.creator.cpa.field.SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void subformFieldCriteriaNotHasOperatorTest() throws Exception {		
		try(DataManager manager = new DataManager()){			
			FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField, new String[] {"Contact*"},BasicFieldOperator.LIKE);
			com.zoho.creator.cpa.field.SortField[] subformSortFields = {SortField.getInstance(emerContactNameField, true)};			
			FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<>(fetchIds);
			
			// NOT_HAS the first contact ID. This keeps the other nine employees.
			FieldCriteria fieldCriteria = new FieldCriteria(empEmergencyContactSubFormField, subFormIdsList.get(0),MultiSelectOperator.NOT_HAS);
			com.zoho.creator.cpa.field.SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void subformRelFieldCriteriaHasAnyOperatorTest() throws Exception {		
		try(DataManager manager = new DataManager()){						
			// The path through the subform compares contact names. Seeded names are "Contact"+n
			// with no space for n 1 to 10, so "Contact 12" matches nothing and only "Contact1",
			// owned by empId 1, counts.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()),emerContactNameField.getFormCompId()),new ArrayList<String>(Arrays.asList("Contact1","Contact 12")),MultiSelectOperator.HAS_ANY);
			com.zoho.creator.cpa.field.SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void subformRelFieldCriteriaNotHasAnyOperatorTest() throws Exception {		
		try(DataManager manager = new DataManager()){			
			
			// NOT_HAS_ANY "Contact1" or "Contact 12". This keeps empIds 2 to 10.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()),emerContactNameField.getFormCompId()),new ArrayList<String>(Arrays.asList("Contact1","Contact 12")),MultiSelectOperator.NOT_HAS_ANY);
			com.zoho.creator.cpa.field.SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void subformRelFieldCriteriaHasAllOperatorTest() throws Exception {		
		try(DataManager manager = new DataManager()){						
			// HAS_ALL "Contact1" and "Contact 12". No employee has two contacts, and "Contact 12"
			// is never seeded, so the result is empty.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()),emerContactNameField.getFormCompId()),new ArrayList<String>(Arrays.asList("Contact1","Contact 12")),MultiSelectOperator.HAS_ALL);
			com.zoho.creator.cpa.field.SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void subformRelFieldCriteriaNotHasAllOperatorTest() throws Exception {		
		try(DataManager manager = new DataManager()){			
			
			// NOT_HAS_ALL the same names. Every employee lacks "Contact 12", so all ten qualify.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()),emerContactNameField.getFormCompId()),new ArrayList<String>(Arrays.asList("Contact1","Contact 12")),MultiSelectOperator.NOT_HAS_ALL);
			com.zoho.creator.cpa.field.SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void subformRelFieldCriteriaHasOperatorTest() throws Exception {		
		try(DataManager manager = new DataManager()){						
			// HAS "Contact1" on the related contact name. This matches empId 1.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()),emerContactNameField.getFormCompId()),"Contact1",MultiSelectOperator.HAS);
			com.zoho.creator.cpa.field.SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void subformRelFieldCriteriaNotHasOperatorTest() throws Exception{
		try (DataManager manager = new DataManager()) {
		
			// NOT_HAS "Contact1". This keeps empIds 2 to 10; the path is built with the Long-array
			// form of RelationshipPath.getInstance.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empEmergencyContactSubFormField.getFormCompId()}), emerContactNameField.getFormCompId()),"Contact1",MultiSelectOperator.NOT_HAS);
			
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empEmergencyContactSubFormField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
		}
	}
	
	@Test
	public void sortCurrencyFieldAscTest() throws Exception{
		try (DataManager manager = new DataManager()) {
		
			// BETWEEN 1 and 10 uses the lowest and highest seeded empIds as bounds. The point of
			// this test is the salary sort, not the filter.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
			
			SortField[] sortFields = new SortField[1];
			// Salary is 25000 − (empId − 1) × 1000, falling as empId rises. Ascending salary puts
			// empId 10 (16000) first and empId 1 (25000) last, the reverse of empId order.
			sortFields[0] = SortField.getInstance(empSalaryField, true);
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,false));
		}
	}
	@Test
	public void sortCurrencyFieldDscTest() throws Exception{
		try (DataManager manager = new DataManager()) {
		
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
			
			SortField[] sortFields = new SortField[1];
			// Descending salary restores empId order: empId 1 (25000) first and empId 10 (16000)
			// last.
			sortFields[0] = SortField.getInstance(empSalaryField, false);
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,false));
		}
	}
	@Test
	public void sortNumberFieldAscTest() throws Exception{
		try (DataManager manager = new DataManager()) {
		
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
			
			SortField[] sortFields = new SortField[1];
			// Ascending empId sort over the same ten rows. The expected order is 1 to 10.
			sortFields[0] = SortField.getInstance(empIdField, true);
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,false));
		}
	}
	@Test
	public void sortNumberFieldDscTest() throws Exception{
		try (DataManager manager = new DataManager()) {
		
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
			
			SortField[] sortFields = new SortField[1];
			// Descending empId sort. The expected order is 10 down to 1.
			sortFields[0] = SortField.getInstance(empIdField, false);
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,false));
		}
	}
	@Test
	public void sortSingleLineFieldAscTest() throws Exception{
		try (DataManager manager = new DataManager()) {
		
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
			
			SortField[] sortFields = new SortField[1];
			// Names are "Person"+empId. Under character-by-character comparison, "Person10" falls
			// between "Person1" and "Person2", so this sort differs from empId order.
			sortFields[0] = SortField.getInstance(empNameField, true);
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empNameField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,false));
		}
	}
	@Test
	public void sortSingleLineFieldDscTest() throws Exception{
		try (DataManager manager = new DataManager()) {
		
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
			
			SortField[] sortFields = new SortField[1];
			// Descending name sort over the same ten "Person" values.
			sortFields[0] = SortField.getInstance(empNameField, false);
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empNameField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,false));
		}
	}
	
	
	@Test
	public void sortcompositeFieldAscTest() throws Exception{
		try (DataManager manager = new DataManager()) {
		
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
			
			SortField[] sortFields = new SortField[1];
			// Ascending sort on the composite's line-1 part. "AddressLine1 10" has the same
			// digit-position pattern as the names in the previous tests.
			sortFields[0] = SortField.getInstance(empAddressLine1Field, true);
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,false));
		}
	}
	@Test
	public void sortcompositeFieldDescTest() throws Exception{
		try (DataManager manager = new DataManager()) {
		
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
			
			SortField[] sortFields = new SortField[1];
			// Descending sort on the line-1 part.
			sortFields[0] = SortField.getInstance(empAddressLine1Field, false);
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,false));
		}
	}
	
	@Test
	public void complexFieldCriteriaTest() throws Exception{
		try (DataManager manager = new DataManager()) {
		
			// BETWEEN 1 and 10 keeps all rows. HAS_ANY JAVA or C keeps empIds 1 to 7. Salary above
			// 20000 keeps empIds 1 to 5 (21000 at empId 5, exactly 20000 at empId 6). The three
			// criteria together leave empIds 1 to 5.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA","C")), MultiSelectOperator.HAS_ANY));
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empSalaryField,new BigDecimal(20000),BasicFieldOperator.GREATER_THAN));
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empExpertiseMSField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
			// An empty sort array, so only membership matters here.
			SortField[] sortFields = new SortField[0];
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
		}
	}
	@Test
	public void complexFieldCriteriaWithSimpleSortTest() throws Exception{
		try (DataManager manager = new DataManager()) {
		
			// The criteria is built left to right, each call combining the criteria so far with
			// one more. empId > 1 with one of the first six courses (held by empIds 1 to 6) gives
			// empIds 2 to 6. Salary < 20000 adds 7 to 10, and "Indi*" holds for every seeded
			// nationality.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,1l,BasicFieldOperator.GREATER_THAN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField,new ArrayList(Arrays.asList(certIdsList.get(0),certIdsList.get(1),certIdsList.get(2),certIdsList.get(3),certIdsList.get(4),certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
			fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField,new BigDecimal(20000),BasicFieldOperator.LESS_THAN));
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField,new String("Indi*"),BasicFieldOperator.LIKE));
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()}));
			SortField[] sortFields = new SortField[1];
			sortFields[0] = SortField.getInstance(empIdField, true);
			// Ascending empId sort on the combined result. Every field the criteria touches is
			// also in the reference field sets.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
		}
	}
	
	@Test
	public void complexSortFieldTest() throws Exception{
		try (DataManager manager = new DataManager()) {
		
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,1l,BasicFieldOperator.GREATER_THAN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField,new ArrayList(Arrays.asList(certIdsList.get(0),certIdsList.get(1),certIdsList.get(2),certIdsList.get(3),certIdsList.get(4),certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
			fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField,new BigDecimal(20000),BasicFieldOperator.LESS_THAN));
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField,new String("Indi"),BasicFieldOperator.STARTS_WITH));
			// Line-1 is distinct per employee, so the empId and salary keys never break a tie
			// here. They are still passed so that both paths must accept a multi-key sort.
			SortField[] sortFields = new SortField[3];
			sortFields[0] = SortField.getInstance(empAddressLine1Field, false);
			sortFields[1] = SortField.getInstance(empIdField, true);
			sortFields[2] = SortField.getInstance(empSalaryField, false);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,false));
		}
	}
	
	/**
	 * The expected exception is the CPA library's own IllegalArgumentException, not java.lang's.
	 * JUnit fails the test if getFetchSet returns normally or throws any other type.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void checkFieldCriteraNullTestCase() throws Exception{
		try (DataManager manager = new DataManager()) {
			// A null criteria is the case under test, while the sort array stays valid so that
			// only the criteria can cause the exception.
			FieldCriteria fieldCriteria = null;
			SortField[] sortFields = new SortField[1];
			sortFields[0] = SortField.getInstance(empSalaryField, true);
			manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		}
	}
	
	/**
	 * Fetching from the stateless form is expected to throw the same CPA IllegalArgumentException,
	 * even with a NOT_EQUAL null criteria and a valid sort.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void checkStatelessFormTest() throws Exception{
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(ssField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[1];
			sortFields[0] = SortField.getInstance(ssField, true);
			manager.getFetchSet(statForm.getFormId(), fieldCriteria, sortFields, 10);
		}
	}

	/**
	 * Runs before every test, so each test sees exactly ten freshly seeded employees. It clears
	 * the forms, persists ten employees with their related records, points the self-lookups at
	 * each employee's own record and persists again. It then fills the instance ID lists in sorted
	 * order. The later steps depend on the earlier persists having assigned record IDs.
	 */
	@Before
	public void initializeData() throws Exception {
		Record baseEmpRecord;
		Record deptRelRecord;
		Record certRelRecord;
		Record desgRelRecord;
		Record subFormRelRecord;
		Record inlineSubFormRelRecord;
		long salary;
		// A single CPA_UNITTEST QueryManager performs the deletes. The two persists later fetch
		// the same context again through getInstance.
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		// NOT_EQUAL null on a record-link field selects every record that has a link ID, so these
		// deletes empty each form. Employees are cleared before the department, certification,
		// designation and contact forms they point at.
		queryManager.delete(empForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(deptForm.getFormId(), new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(certForm.getFormId(), new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(desgForm.getFormId(), new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(emerForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		// One RecordSet collects all ten employees, so a single persistRecordSet call writes them
		// together.
		RecordSet wr = RecordSet.getInstance(empForm.getFormId());
		// Loop index i yields empId i+1. Every list lookup below uses the same index, which is
		// what ties each employee to its department, certification, designation, expertise and
		// blood group.
		for(int i=0; i<10; i++) {
			deptRelRecord = Record.getInstance(deptForm.getFormId());
			deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
			deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
			// The department record is filled and given defaults but never added to a RecordSet of
			// its own. The department query later in this method relies on it being stored through
			// the employee that references it.
			DelugeLayerTestUtil.fillDefaultValues(deptRelRecord, deptForm);
			certRelRecord = Record.getInstance(certForm.getFormId());
			certRelRecord.set(certCourseCodeField.getFormCompId(), courseCodeList.get(i));
			certRelRecord.set(certNameField.getFormCompId(), certificationNamesList.get(i));
			DelugeLayerTestUtil.fillDefaultValues(certRelRecord, certForm);
			desgRelRecord = Record.getInstance(desgForm.getFormId());
			desgRelRecord.set(desgIdField.getFormCompId(), idsList.get(i));
			desgRelRecord.set(desgNameField.getFormCompId(), designationNamesList.get(i));
			DelugeLayerTestUtil.fillDefaultValues(desgRelRecord, desgForm);
			baseEmpRecord = Record.getInstance(empForm.getFormId());
			// Defaults are applied before the explicit sets below, so the values set afterwards
			// decide the final content of those fields.
			DelugeLayerTestUtil.fillDefaultValues(baseEmpRecord, empForm);
			baseEmpRecord.set(empIdField.getFormCompId(), (long)(i+1));
			baseEmpRecord.set(empNameField.getFormCompId(), "Person"+(i+1));
			baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 "+(i+1));
			baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City "+(i+1));
			baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
			baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
			baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
			// Example: i = 0 gives 25000, i = 5 gives 20000 and i = 9 gives 16000. BigDecimal from
			// a long is exact.
			salary = 25000-(i*1000);
			baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
			baseEmpRecord.set(empExpertiseMSField.getFormCompId(), expertiseList.get(i));
			// The related Record objects themselves are set as lookup values, not IDs, because
			// none of them has an ID until the persist.
			baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
			baseEmpRecord.set(empCertMSLookupField.getFormCompId(), certRelRecord);
			baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);
			// getUserFieldDetails runs on every pass with the same arguments, so ssUsers and
			// msUsers end up holding the last call's result. Only the entry for usersList index 0
			// is written, so every employee carries the same user in both user fields.
			ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(), usersList);
			baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(usersList.get(0)));
			msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(), usersList);
			baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), msUsers.get(usersList.get(0)));
			subFormRelRecord = Record.getInstance(emerForm.getFormId());
			subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact"+(i+1));
			subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");
			DelugeLayerTestUtil.fillDefaultValues(subFormRelRecord, emerForm);
			baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), subFormRelRecord);
			inlineSubFormRelRecord = Record.getInstance(empPersonalDetailsInlineSubform.getFormId());
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), bloodGroupList.get(i));
			// The Record_Status component is found by its label on the subform form and set to 0L.
			// Renaming that label would break this lookup and the setup with it.
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
			baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), inlineSubFormRelRecord);
			wr.addRecord(baseEmpRecord);
		}
		// The first persist assigns record IDs. The self-lookup step below needs them, so it
		// cannot be done inside the loop above.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
		
		// All ten employees are read back with the two self-lookup fields. Only persisted records
		// carry the IDs the lookups must point at.
		FieldCriteria fieldCriteriaInit = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);

		List<FormFieldSet> managerFormFieldSets = new ArrayList<>();
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));

		// No sort is needed here: each record is updated on its own, so the iteration order does
		// not matter.
		RecordSet wrsInit = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), managerFormFieldSets, fieldCriteriaInit, null, Range.getInstance(1, 10));
		Iterator<Optional<Record>> recIditerator = wrsInit.getRecords();
		while(recIditerator.hasNext()) {
			Optional<Record> optionalRecord = recIditerator.next();
			// Empty Optionals are skipped rather than unwrapped, which would throw
			// NoSuchElementException.
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				// The record's own ID is found through the component labelled "ID" and cast to
				// Long. The same value goes into both self-lookups, so every employee becomes its
				// own current and previous manager.
				Long empRecordLinkId = (Long)record.getValue(empForm.getFormComponentByLabelName("ID").getFormComponentId());
				record.set(empCurrManagerSSSelfLookupField.getFormCompId(), empRecordLinkId);
				record.set(empPrevManagerMSSelfLookupField.getFormCompId(), empRecordLinkId);
				// updateRecord registers the change in wrsInit. The persist after the loop writes
				// all ten changes.
				wrsInit.updateRecord(record);
			}
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrsInit);

		// Bounds 100 and 120 cover the seeded deptIds 101 to 110. The ascending sort makes
		// deptIdsList index k the department with deptId 101+k; Range 1 to 10 matches the ten
		// rows.
		FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[] {100L, 120L}, BasicFieldOperator.BETWEEN);

		SortField[] sortFieldsDept = {SortField.getInstance(deptIdField, true)};

		List<FormFieldSet> deptFormFieldSets = new ArrayList<>();
		deptFormFieldSets.add(FormFieldSet.getInstance(new Long[] {deptIdField.getFormCompId()}));

		RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept, sortFieldsDept, Range.getInstance(1,10));
		Iterator<Optional<Record>> deptRecIditerator = wrsDept.getRecords();
		while(deptRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = deptRecIditerator.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				// The record-link value is read by the descriptor's component ID, not through a
				// FormField handle. These link IDs are what the lookup criteria compare against.
				deptIdsList.add((Long)record.getValue(departmentForm.deptRecordLinkId.getId()));
			}
		}

		// Course-code bounds 1000 and 1020 cover the seeded codes 1001 to 1010. The ascending sort
		// makes certIdsList index k course 1001+k, held by empId k+1.
		FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[] {1000L, 1020L}, BasicFieldOperator.BETWEEN);

		SortField[] sortFieldsCert = {SortField.getInstance(certCourseCodeField, true)};

		List<FormFieldSet> certFormFieldSets = new ArrayList<>();
		certFormFieldSets.add(FormFieldSet.getInstance(new Long[] {certCourseCodeField.getFormCompId()}));

		RecordSet wrsCert = DelugeLayerTestUtil.getRecordSet(certForm.getFormId(), certFormFieldSets, fieldCriteriaCert, sortFieldsCert, Range.getInstance(1,10));
		Iterator<Optional<Record>> certRecIditerator = wrsCert.getRecords();
		while(certRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = certRecIditerator.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				certIdsList.add((Long)record.getValue(certificationsForm.certRecordLinkId.getId()));
			}
		}

		// The same empId range and ascending sort feed both employee ID lists, so index k names
		// empId k+1 in each.
		FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
		SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
		List<FormFieldSet> msEmpFormFieldSets = new ArrayList<>();
		msEmpFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));

		// The field set names the previous-manager field, but the value collected is each
		// employee's record-link ID.
		RecordSet wrsMSEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), msEmpFormFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1,10));
		Iterator<Optional<Record>> msEmpRecIditerator = wrsMSEmp.getRecords();
		while(msEmpRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = msEmpRecIditerator.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				msEmpIdsList.add((Long)record.getValue(employeeForm.empRecordLinkId.getId()));
			}
		}
		List<FormFieldSet> ssEmpFormFieldSets = new ArrayList<>();
		ssEmpFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));

		// The second query repeats the criteria and sort with the current-manager field set, again
		// collecting record-link IDs.
		RecordSet wrsSSEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), ssEmpFormFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1,10));
		Iterator<Optional<Record>> ssEmpRecIditerator = wrsSSEmp.getRecords();
		while(ssEmpRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = ssEmpRecIditerator.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				ssEmpIdsList.add((Long)record.getValue(employeeForm.empRecordLinkId.getId()));
			}
		}

		// The desgId bounds cover the seeded IDs 101 to 110. The ascending sort makes desgIdsList
		// index k desgId 101+k, linked to empId k+1.
		FieldCriteria fieldCriteriaDesg = new FieldCriteria(desgIdField, new Long[] {100L, 120L}, BasicFieldOperator.BETWEEN);
		SortField[] sortFieldsDesg = {SortField.getInstance(desgIdField, true)};
		List<FormFieldSet> desgFormFieldSets = new ArrayList<>();
		desgFormFieldSets.add(FormFieldSet.getInstance(new Long[] {desgIdField.getFormCompId()}));

		RecordSet wrsDesg = DelugeLayerTestUtil.getRecordSet(desgForm.getFormId(), desgFormFieldSets, fieldCriteriaDesg, sortFieldsDesg, Range.getInstance(1,10));
		Iterator<Optional<Record>> desgRecIditerator = wrsDesg.getRecords();
		while(desgRecIditerator.hasNext()) {
			Optional<Record> optionalRecord = desgRecIditerator.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				desgIdsList.add((Long)record.getValue(designationForm.desgRecordLinkId.getId()));
			}
		}
	}
	
// Utility tests for BasicFieldCriteria and basic operators
	@Test
	public void basicFieldCriteriaInOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// IN with all ten seeded empIds. Every employee matches, so this checks a full ten-row
			// result within the limit of 10.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L,10L}, BasicFieldOperator.IN);
			
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void basicFieldCriteriaNotInOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// NOT_IN 9 and 10 on empId. This leaves empIds 1 to 8 in ascending empId order.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {9L, 10L}, BasicFieldOperator.NOT_IN);
			
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
		}
	}

	@Test
	public void basicFieldCriteriaBetweenOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// BETWEEN 1 and 10 uses the lowest and highest seeded empIds as bounds. It is the same
			// criteria initializeData uses to read employees back.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
		}
	}

	/**
	 * Bidirectional Lookup Field Criterion Less than Test
	 * @throws Exception
	 */
	@Test
	public void bidirectionalLookupFieldCriteriaLessThanOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			// LESS_THAN the link ID at desgIdsList index 3, the designation with desgId 104. The
			// comparison is on stored IDs; the manager variable is named dbCon but is the same
			// DataManager.
			FieldCriteria fieldCriteria =
					new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(3),BasicFieldOperator.LESS_THAN);
			
			SortField[] sortFields = null; 
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * Bidirectional Lookup Field Criterion In Test
	 * @throws Exception
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaInOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			// The path through the bidirectional lookup compares desgId. 100 is never seeded, so
			// only desgId 101 counts and IN matches empId 1.
			FieldCriteria fieldCriteria = new FieldCriteria(
					FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()),
					new Long[] {100l, 101l},
					BasicFieldOperator.IN);
			
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * Bidirectional Lookup Field Criterion Not In Test
	 * @throws Exception
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaNotInOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			// NOT_IN 100 and 101 on the related desgId. This keeps empIds 2 to 10.
			FieldCriteria fieldCriteria = new FieldCriteria(
					FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()),
					new Long[] {100l, 101l},
					BasicFieldOperator.NOT_IN);
			
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	
	/**
	 * Bidirectional Lookup Field Criterion Between Test
	 * @throws Exception
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaBetweenOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			// BETWEEN 100 and 109 on the related desgId. This covers desgIds 101 to 109, empIds 1
			// to 9; desgId 110 of empId 10 lies above.
			FieldCriteria fieldCriteria = new FieldCriteria(
					FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()),
					new Long[] {100l, 109l},
					BasicFieldOperator.BETWEEN);
			
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * Bidirectional Lookup Field Criterion Not Between Test
	 * @throws Exception
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaNotBetweenOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			// NOT_BETWEEN 100 and 109 on the related desgId. Only desgId 110, empId 10, lies
			// outside the bounds.
			FieldCriteria fieldCriteria = new FieldCriteria(
					FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()),
					new Long[] {100l, 109l},
					BasicFieldOperator.NOT_BETWEEN);
			
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * Bidirectional Lookup Field Criterion Equal Test
	 * @throws Exception
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaEqualOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			// EQUAL 109 on the related desgId. This matches empId 9.
			FieldCriteria fieldCriteria = new FieldCriteria(
					FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()),
					109l,
					BasicFieldOperator.EQUAL);
			
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * Bidirectional Lookup Field Criterion Not Equal Test
	 * @throws Exception
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaNotEqualOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			// NOT_EQUAL 109 on the related desgId. This keeps the nine employees other than empId
			// 9.
			FieldCriteria fieldCriteria = new FieldCriteria(
					FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()),
					109l,
					BasicFieldOperator.NOT_EQUAL);
			
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * Bidirectional Lookup Field Criterion Greater Equal Test
	 * @throws Exception
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaGreaterEqualOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			// GREATER_EQUAL 109 on the related desgId. This matches empIds 9 and 10.
			FieldCriteria fieldCriteria = new FieldCriteria(
					FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()),
					109l,
					BasicFieldOperator.GREATER_EQUAL);
			
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * Bidirectional Lookup Field Criterion Greater Than Test
	 * @throws Exception
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaGreaterThanOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			// GREATER_THAN 109 on the related desgId. Only empId 10 qualifies.
			FieldCriteria fieldCriteria = new FieldCriteria(
					FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()),
					109l,
					BasicFieldOperator.GREATER_THAN);
			
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * Bidirectional Lookup Field Criterion Less Equal Test
	 * @throws Exception
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaLessEqualOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			// LESS_EQUAL 109 on the related desgId. This matches empIds 1 to 9.
			FieldCriteria fieldCriteria = new FieldCriteria(
					FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()),
					109l,
					BasicFieldOperator.LESS_EQUAL);
			
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * Bidirectional Lookup Field Criterion Less Than Test
	 * @throws Exception
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaLessThanOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			// LESS_THAN 109 on the related desgId. This matches empIds 1 to 8.
			FieldCriteria fieldCriteria = new FieldCriteria(
					FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()),
					109l,
					BasicFieldOperator.LESS_THAN);
			
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * ssUsers Field Criterion In Test
	 * @throws Exception
	 */
	@Test
	public void ssUsersFieldCriteriaInOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			// ssUsers is set by initializeData for this test instance. Every employee was given
			// the user at usersList index 0, so this one-element IN list matches all ten.
			FieldCriteria fieldCriteria =
					new FieldCriteria(empCurrApproverSSUserField, new Long[]{ssUsers.get(usersList.get(0))}, BasicFieldOperator.IN);
			
			SortField[] sortFields = null; 
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrApproverSSUserField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * ssUsers Field Criterion Not In Test
	 * @throws Exception
	 */
	@Test
	public void ssUsersFieldCriteriaNotInOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			// NOT_IN the only stored user. Every employee has that user, so both paths should
			// return nothing.
			FieldCriteria fieldCriteria =
					new FieldCriteria(empCurrApproverSSUserField, new Long[]{ssUsers.get(usersList.get(0))},BasicFieldOperator.NOT_IN);
			
			SortField[] sortFields = null; 
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrApproverSSUserField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * ssUsers Field Criterion Equal Test
	 * @throws Exception
	 */
	@Test
	public void ssUsersFieldCriteriaEqualOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			// EQUAL the stored user ID. This matches all ten employees.
			FieldCriteria fieldCriteria = new FieldCriteria(
					empCurrApproverSSUserField,
					ssUsers.get(usersList.get(0)),
					BasicFieldOperator.EQUAL);
			
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrApproverSSUserField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * ssUsers Field Criterion Not Equal Test
	 * @throws Exception
	 */
	@Test
	public void ssUsersFieldCriteriaNotEqualOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			// NOT_EQUAL the stored user ID. No employee qualifies, so two empty results are
			// compared.
			FieldCriteria fieldCriteria = new FieldCriteria(
					empCurrApproverSSUserField,
					ssUsers.get(usersList.get(0)),
					BasicFieldOperator.NOT_EQUAL);
			
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrApproverSSUserField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	//MS USER FIELD CRITERIA

	@Test
	public void msUsersFieldCriteriaHasAnyOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {			
			// HAS_ANY both users' IDs. Every employee holds the first user, so all ten match. The
			// raw ArrayList compiles with an unchecked warning.
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevApproverMSUserField, new ArrayList(Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)))), MultiSelectOperator.HAS_ANY);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empPrevApproverMSUserField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));		
		}
	}
	
	@Test
	public void msUserFieldCriteriaNotHasAnyOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// NOT_HAS_ANY both users. Every employee holds the first one, so nothing qualifies.
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevApproverMSUserField, new ArrayList(Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)))), MultiSelectOperator.NOT_HAS_ANY);
			
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empPrevApproverMSUserField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));		
		}
	}
	
	@Test
	public void msUserFieldCriteriaHasAllOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// HAS_ALL both users. Only the first user was stored, so no employee holds both.
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevApproverMSUserField, new ArrayList(Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)))), MultiSelectOperator.HAS_ALL);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empPrevApproverMSUserField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msUserFieldCriteriaNotHasAllOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// NOT_HAS_ALL both users. Every employee lacks the second, so all ten qualify.
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevApproverMSUserField, new ArrayList(Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)))), MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empPrevApproverMSUserField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	    
	@Test
	public void msUserFieldCriteriaHasOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// HAS the first user's ID. This matches all ten employees.
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevApproverMSUserField, msUsers.get(usersList.get(0)), MultiSelectOperator.HAS);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empPrevApproverMSUserField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}	
	}
	
	@Test
	public void msUserFieldCriteriaNotHasOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// NOT_HAS the first user's ID. This matches no employee.
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevApproverMSUserField, msUsers.get(usersList.get(0)), MultiSelectOperator.NOT_HAS);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empPrevApproverMSUserField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));	
		}
	}

	//SINGLE SELECT FIELD CRITERIA

	@Test
	public void ssFieldCriteriaInOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {			
			// Every seeded nationality is "Indian", so IN with that single value matches all ten.
			// new SortField[]{} is another zero-length sort array.
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, new String[]{"Indian"}, BasicFieldOperator.IN);
			SortField[] sortFields = new SortField[]{};

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));		
		}
	}
	
	@Test
	public void ssFieldCriteriaNotInOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {			
			// NOT_IN "Indian" on nationality. This excludes every seeded employee.
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, new String[]{"Indian"}, BasicFieldOperator.NOT_IN);
			SortField[] sortFields = new SortField[]{};

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));		
		}	
	}
	
	@Test
	public void ssFieldCriteriaEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// EQUAL "Indian" on nationality. This matches all ten; the sort on the same field has
			// only equal keys.
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indian", BasicFieldOperator.EQUAL);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empNationalityField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));		
		}
	}
	
	@Test
	public void ssFieldCriteriaNotEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// NOT_EQUAL "Indian" on nationality. This matches no employee.
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indian", BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empNationalityField, true)};
					
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));		
		}
	}
	
	@Test
	public void ssFieldCriteriaLikeOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// LIKE "Indi*" on nationality. Every stored "Indian" begins with "Indi", so this is
			// the all-rows case.
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, new String("Indi*"), BasicFieldOperator.LIKE);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empNationalityField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));		
		}
	}
			
	@Test
	public void ssFieldCriteriaNotLikeOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// NOT_LIKE the same pattern. This is the no-rows complement of the LIKE test.
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, new String("Indi*"), BasicFieldOperator.NOT_LIKE);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empNationalityField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));			
		}
	}
	
	@Test
	public void ssFieldCriteriaContainsOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// CONTAINS "Indian" on nationality. The whole stored value equals the search string,
			// so all ten match.
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indian", BasicFieldOperator.CONTAINS);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empNationalityField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));		
		}
	}
	
	@Test
	public void ssFieldCriteriaNotContainsOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// NOT_CONTAINS "Indian" on nationality. No seeded employee qualifies.
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indian", BasicFieldOperator.NOT_CONTAINS);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empNationalityField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));		
		}
	}
	
	@Test
	public void ssFieldCriteriaStartsWithOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// STARTS_WITH "Indi" on nationality. All ten stored values qualify.
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, new String("Indi"), BasicFieldOperator.STARTS_WITH);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empNationalityField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));		
		}	
	}
	
	@Test
	public void ssFieldCriteriaEndsWithOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// ENDS_WITH "an" on nationality. "Indian" ends with it, so every employee matches.
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "an", BasicFieldOperator.ENDS_WITH);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empNationalityField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));		
		}
	}
}

/*
 * Seeds a set of related forms with fixed data, then checks entity sets read through DataManager
 * against record sets read through the query layer, once for each kind of employee field.
 * initialize resolves every FormField and ZCForm a single time into static fields. initializeData
 * clears the forms and inserts ten employees, each with a department, certification, designation,
 * emergency contact and inline-subform row. It then links each employee to itself as manager,
 * collects record IDs and only after that begins the test transaction. Each test builds a FetchSet
 * from criteria, sort fields and a limit, opens an entity set for chosen field sets, reads a
 * RecordSet with the same criteria, sort and a range of 1 to that limit, and passes both to
 * DelugeLayerTestUtil.compareEntitySet.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeLayerTestUtil;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Static fields hold metadata that initialize resolves once and that every test shares. Instance
 * fields hold seed values and the IDs that initializeData refills. No lifecycle annotation is
 * present, so JUnit's default per-method lifecycle gives each test a new instance, and the ID
 * lists start empty before each initializeData call.
 */
public class EntitySetBasicTest {
	
	/**
	 * Employee-form fields, each wrapped from its component ID in initialize. Tests pass
	 * getFormCompId() of these into the FormFieldSet, FieldCriteria and SortField builders.
	 */
	private static FormField empIdField;
	private static FormField empRecordLinkIdField;
	private static FormField empNickNameField;
	/**
	 * addressField is the composite parent, and the next two fields are its line-1 and city parts.
	 * compositeParentFieldEntitySetTest expects a request for the parent to raise
	 * DataValidationException, while compositeFieldEntitySetTest reads the line-1 part.
	 */
	private static FormField addressField;
	private static FormField empAddressLine1Field;
	private static FormField empAddressCityField;
	private static FormField empNationalityField;
	private static FormField empWorkLocationField;
	private static FormField empPhoneNoField;
	private static FormField empEmailField;
	/**
	 * These three are the fields read by oldMultilineFFEntitySetTest, newMultilineFFEntitySetTest
	 * and newVarcharFFEntitySetTest. initializeData sets no value on them directly.
	 */
	private static FormField empContactInfoOldMultilineFF;
	private static FormField empContactInfoNewMultilineFF;
	private static FormField empContactInfoNewVarcharFF;
	/**
	 * Salary is 25000 minus 1000 per insertion index, so employees 1 to 10 get 25000 down to
	 * 16000.
	 */
	private static FormField empSalaryField;
	private static FormField empExpertiseMSField;
	private static FormField empDeptSSLookupField;
	private static FormField empCertMSLookupField;
	/**
	 * The blood-group field belongs to the inline subform's own form, so initialize resolves it
	 * through that form rather than through the employee form.
	 */
	private static FormField empPersonalDetailsInlineSubformField;
	private static FormField empPersonalDetailsInlineSubFormBloodGroupField;
	private static FormField empDesgBidirectionalLookupField;
	private static FormField empEmergencyContactSubFormField;
	/**
	 * Both self lookups are written in the second phase of initializeData, using each employee's
	 * own record ID.
	 */
	private static FormField empCurrManagerSSSelfLookupField;
	private static FormField empPrevManagerMSSelfLookupField;
	/**
	 * Both user fields receive the value mapped to the first address in usersList; the
	 * multi-select field gets it as a one-element list.
	 */
	private static FormField empCurrApproverSSUserField;
	private static FormField empPrevApproverMSUserField;
		
	/**
	 * Kept static because initializeData reads deptRecordLinkId from it when it collects
	 * department record IDs.
	 */
	private static DelugeCPATestApp.DepartmentForm departmentForm;
	private static FormField deptRecordLinkIdField;
	private static FormField deptIdField;
	private static FormField deptNameField;
	private static FormField deptDescriptionOldMultilineFF;
	private static FormField deptDescriptionNewVarcharFF;
	private static FormField deptDescriptionNewMultilineFF;

	/**
	 * Kept static because initializeData reads certRecordLinkId from it when it collects
	 * certification record IDs.
	 */
	private static DelugeCPATestApp.CertificationsForm certificationsForm;
	private static FormField certRecordLinkIdField;
	private static FormField certCourseCodeField;
	private static FormField certNameField;
	private static FormField certDescriptionOldMultilineFF;
	private static FormField certDescriptionNewVarcharFF;
	private static FormField certDescriptionNewMultilineFF;


	/**
	 * Designation fields. desgIdField takes its values from idsList, the same list the department
	 * ID uses.
	 */
	private static FormField desgRecordLinkIdField;
	private static FormField desgIdField;
	private static FormField desgNameField;
	
	/**
	 * Emergency-contact subform fields. Each employee gets one contact named "Contact" plus its
	 * employee number.
	 */
	private static FormField emergencyContactRecordLinkId;
	private static FormField emerContactNameField;
	private static FormField emerContactphoneNumberField;
	
	/**
	 * Form handles fetched in initialize. Tests use their form IDs, and initializeData also uses
	 * them for label lookups such as "ID" and "Record_Status".
	 */
	private static ZCForm empForm;
	private static ZCForm empPersonalDetailsInlineSubform;
	private static ZCForm deptForm;
	private static ZCForm certForm;
	private static ZCForm desgForm;
	private static ZCForm emerForm;
	
	/**
	 * Begins a transaction at the end of initializeData and ends it in endTransaction, so seeding
	 * runs before the transaction is opened.
	 */
	private final TestTransactionUtil delugeTransactionUtil =new TestTransactionUtil();
	/**
	 * Index i supplies the ID for both the department and the designation created with employee
	 * i+1, so both run from 101 to 110.
	 */
	List<Long> idsList = new ArrayList<>(Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L));
	List<String> departmentNamesList = new ArrayList<>(Arrays.asList("General", "Marketing", "Finance", "Operations","Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));

	/**
	 * Course codes run from 1001 to 1010, one per employee. initializeData later reads
	 * certification IDs back in ascending course-code order, so certIdsList index k belongs to the
	 * certification of employee k+1.
	 */
	List<Long> courseCodeList = new ArrayList<>(Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L));
	List<String> certificationNamesList = new ArrayList<>(Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect","Google Certified Professional Cloud Architect", "ITIL Foundation", "Citrix Certified Associate","OCAJP","Spring Professional Certification", "Project Management Professional"));
	/**
	 * Contains duplicate entries ("O+" and "B+" appear twice), so blood groups are not unique
	 * across employees.
	 */
	List<String> bloodGroupList = new ArrayList<>(Arrays.asList("O+", "O-", "AB+", "AB-", "B+","B-", "O+", "A+", "A-", "B+"));

	List<String> designationNamesList = new ArrayList<>(Arrays.asList("PAT","PA","Associate", "Senior Associate", "Manager", "Senior Manager", "Associate Director", "Director", "VC","CEO"));
	/**
	 * Employees 1 to 4 get JAVA, 5 to 7 get C, and 8 to 10 get Cobol, each as a one-element
	 * multi-select value.
	 */
	List<String> expertiseList = new ArrayList<>(Arrays.asList("JAVA", "JAVA", "JAVA", "JAVA","C", "C", "C", "Cobol", "Cobol", "Cobol"));

	/**
	 * Only subformToSubformRelFieldEntitySetTest uses the team form, and it clears and seeds that
	 * form itself; initializeData leaves it alone.
	 */
	private static DelugeCPATestApp.TeamForm teamForm;

	private static FormField teamRecordLinkIdField;
	
	/**
	 * Raw component IDs rather than FormField objects, because they go straight into FormFieldSet
	 * and RelationshipPath arrays.
	 */
	private static Long teamNameFieldId;
	private static Long teamEmpSubformFieldId;
	
	
	private static ZCForm teamZCForm;

			
	/**
	 * Record IDs that initializeData fills in ascending order of employee number, department ID
	 * and course code respectively.
	 */
	List<Long> empIdsList = new ArrayList<>();
	List<Long> deptIdsList = new ArrayList<>();
	List<Long> certIdsList = new ArrayList<>();
	
	
	/**
	 * Reassigned on every loop pass of initializeData from getUserFieldDetails, and null until the
	 * first pass.
	 */
	Map<String,Long> ssUsers = null;
	Map<String,Long> msUsers = null;
	/**
	 * Both addresses are passed to getUserFieldDetails, but only the value for the first is stored
	 * on employees.
	 */
	List<String> usersList = new ArrayList<>(Arrays.asList("approver1@users.example", "approver2@users.example"));
	/**
	 * Runs once before any test. It only resolves metadata and writes no rows, so order matters
	 * only where a later line uses an earlier result, as the blood-group lookup does with empForm.
	 */
	@BeforeAll
	public static void initialize() throws Exception {
		// The employee form descriptor stays local; its fields are copied into the static
		// FormFields below.
		DelugeCPATestApp.EmployeeForm employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
		empRecordLinkIdField=FormField.getInstance(employeeForm.empRecordLinkId.getId());
		
		departmentForm = DelugeCPATestApp.DepartmentForm.getInstance();
		deptRecordLinkIdField=FormField.getInstance(departmentForm.deptRecordLinkId.getId());
		deptIdField=FormField.getInstance(departmentForm.deptId.getId());
		deptNameField=FormField.getInstance(departmentForm.deptName.getId());
		deptDescriptionOldMultilineFF = FormField.getInstance(departmentForm.deptDescriptionOldMultilineFF.getId());
		deptDescriptionNewVarcharFF = FormField.getInstance(departmentForm.deptDescriptionNewVarcharFF.getId());
		deptDescriptionNewMultilineFF = FormField.getInstance(departmentForm.deptDescriptionNewMultilineFF.getId());
		
		certificationsForm = DelugeCPATestApp.CertificationsForm.getInstance();
		certRecordLinkIdField=FormField.getInstance(certificationsForm.certRecordLinkId.getId());
		certCourseCodeField=FormField.getInstance(certificationsForm.certCourseCode.getId());
		certNameField=FormField.getInstance(certificationsForm.certName.getId());
		certDescriptionOldMultilineFF = FormField.getInstance(certificationsForm.certDescriptionOldMultilineFF.getId());
		certDescriptionNewVarcharFF = FormField.getInstance(certificationsForm.certDescriptionNewVarcharFF.getId());
		certDescriptionNewMultilineFF = FormField.getInstance(certificationsForm.certDescriptionNewMultilineFF.getId());
		
		DelugeCPATestApp.DesignationForm designationForm = DelugeCPATestApp.DesignationForm.getInstance();
		desgRecordLinkIdField=FormField.getInstance(designationForm.desgRecordLinkId.getId());
		desgIdField=FormField.getInstance(designationForm.desgId.getId());
		desgNameField=FormField.getInstance(designationForm.desgName.getId());
		
		// Team fields are resolved here, but team rows are seeded only inside
		// subformToSubformRelFieldEntitySetTest.
		teamForm = DelugeCPATestApp.TeamForm.getInstance();
		teamRecordLinkIdField  = FormField.getInstance(teamForm.teamRecordLinkId.getId());
		teamNameFieldId = teamForm.teamName.getId();
		teamEmpSubformFieldId = teamForm.teamEmployeeSubform.getId();
		
		empIdField=FormField.getInstance(employeeForm.empId.getId());
		empNickNameField=FormField.getInstance(employeeForm.empNickName.getId());
		addressField = FormField.getInstance(employeeForm.empAddress.getId());
		// The address parts are resolved from the IDs returned by getAddressLine1 and
		// getAddressCity on the address descriptor, not from getId.
		empAddressLine1Field=FormField.getInstance(employeeForm.empAddress.getAddressLine1());
		empAddressCityField=FormField.getInstance(employeeForm.empAddress.getAddressCity());
		empNationalityField=FormField.getInstance(employeeForm.empNationality.getId());
		empWorkLocationField=FormField.getInstance(employeeForm.empWorkLocation.getId());
		empPhoneNoField=FormField.getInstance(employeeForm.empPhoneNo.getId());
		empEmailField=FormField.getInstance(employeeForm.empEmail.getId());
		empContactInfoOldMultilineFF=FormField.getInstance(employeeForm.empContactInfoOldMultilineFF.getId());
		empContactInfoNewMultilineFF=FormField.getInstance(employeeForm.empContactInfoNewMultilineFF.getId());
		empContactInfoNewVarcharFF=FormField.getInstance(employeeForm.empContactInfoNewVarcharFF.getId());
		empSalaryField =FormField.getInstance(employeeForm.empSalary.getId());
		empExpertiseMSField =FormField.getInstance(employeeForm.empExpertiseMS.getId());
		empDeptSSLookupField =FormField.getInstance(employeeForm.empDeptSSLookup.getId());
		empCertMSLookupField =FormField.getInstance(employeeForm.empCertMSLookup.getId());
		empPersonalDetailsInlineSubformField =FormField.getInstance(employeeForm.empPersonalDetailsInlineSubform.getId());
		empDesgBidirectionalLookupField =FormField.getInstance(employeeForm.empDesgBidirectionalLookup.getId());
		empEmergencyContactSubFormField =FormField.getInstance(employeeForm.empEmergencyContactSubForm.getId());
		empCurrApproverSSUserField =FormField.getInstance(employeeForm.empCurrApproverSSUser.getId());
		empPrevApproverMSUserField =FormField.getInstance(employeeForm.empPrevApproverMSUser.getId());
		
		DelugeCPATestApp.EmergencyContactForm emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
		emergencyContactRecordLinkId=FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
		emerContactNameField=FormField.getInstance(emergencyContactForm.emerContactName.getId());
		emerContactphoneNumberField=FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());
		
		empCurrManagerSSSelfLookupField =FormField.getInstance(employeeForm.empCurrManagerSSSelfLookup.getId());
		empPrevManagerMSSelfLookupField =FormField.getInstance(employeeForm.empPrevManagerMSSelfLookup.getId());
	
		// Each handle comes from CPAImplUtil.MMB by form ID and is cast to ZCForm. If the returned
		// object is not a ZCForm, the cast throws ClassCastException before any test runs.
		empForm=(ZCForm)CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		deptForm=(ZCForm)CPAImplUtil.MMB.getForm(departmentForm.form.getId());
		certForm=(ZCForm)CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
		desgForm=(ZCForm)CPAImplUtil.MMB.getForm(designationForm.form.getId());
		emerForm=(ZCForm)CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
		teamZCForm = (ZCForm)CPAImplUtil.MMB.getForm(teamForm.form.getId());
		
		
		// Depends on empForm from the block above. The inline subform's ZCForm is reached through
		// the employee form's field with that link name, and the blood-group component is then
		// looked up inside that subform by link name.
		empPersonalDetailsInlineSubform=empForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
		empPersonalDetailsInlineSubFormBloodGroupField=FormField.getInstance(empPersonalDetailsInlineSubform.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
	}
	
	/**
	 * Rebuilds the seed data before every test in a fixed order: clear the forms, insert employees
	 * with their related rows, read them back and set the self lookups, collect record IDs, then
	 * begin the transaction.
	 */
	@BeforeEach
	public void initializeData() throws Exception {
		
		QueryManager queryManager=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);	
		
		// In each of the five forms, deletes rows whose record link ID is NOT_EQUAL to null. The
		// team form is not cleared here.
		queryManager.delete(empForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(deptForm.getFormId(), new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(certForm.getFormId(), new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(desgForm.getFormId(), new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(emerForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		
		
		//Insert data to the employee                    
		RecordSet wr=RecordSet.getInstance(empForm.getFormId());
		// Ten passes with i from 0 to 9. Pass i builds employee number i+1 together with its
		// department, certification, designation, emergency contact and inline-subform row, taking
		// the i-th entry of each seed list.
		for(int i=0;i<10;i++) {
			// The related records are not added to a record set of their own; below, they are set
			// as values on the employee record.
			Record deptRelRecord = Record.getInstance(new FormRecordStore(deptForm.getFormId()));
			
			deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
			deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
			// fillRecordStatus fills each related record built on a FormRecordStore. The
			// inline-subform row at the end instead gets its Record_Status value set by hand.
			DelugeLayerTestUtil.fillRecordStatus(deptRelRecord, deptForm);

			
			Record certRelRecord = Record.getInstance(new FormRecordStore(certForm.getFormId()));
			certRelRecord.set(certCourseCodeField.getFormCompId(), courseCodeList.get(i));
			certRelRecord.set(certNameField.getFormCompId(), certificationNamesList.get(i));
			DelugeLayerTestUtil.fillRecordStatus(certRelRecord, certForm);

		
			Record desgRelRecord = Record.getInstance(new FormRecordStore(desgForm.getFormId()));
			desgRelRecord.set(desgIdField.getFormCompId(), idsList.get(i));
			desgRelRecord.set(desgNameField.getFormCompId(), designationNamesList.get(i));
			DelugeLayerTestUtil.fillRecordStatus(desgRelRecord, desgForm);

						
			Record baseEmpRecord= Record.getInstance(new FormRecordStore(empForm.getFormId()));
			
			// The status is filled before any field value is set on the employee record.
			DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord, empForm);

			// Employee numbers run from 1 to 10, and the tests select on this field; for example,
			// BETWEEN 1 and 10 covers all ten.
			baseEmpRecord.set(empIdField.getFormCompId(), i+1L);
			
			baseEmpRecord.set(empNickNameField.getFormCompId(), "Person"+(i+1));
			baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 "+(i+1));
			baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City "+(i+1));
			baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
			baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
			baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
			baseEmpRecord.set(empEmailField.getFormCompId(), "Email"+(i+1)+"@mail.example");
			// Worked values: i = 0 gives 25000, i = 5 gives 20000 and i = 9 gives 16000. The
			// GREATER_THAN and LESS_THAN 20000 criteria in the complex tests split the employees
			// on these values.
			long salary = 25000 - (i*1000);
			baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
			// List.of builds a one-element list. The same shape is used for the multi-select
			// lookup, the multi-user field and both subform fields.
			baseEmpRecord.set(empExpertiseMSField.getFormCompId(), List.of(expertiseList.get(i)));
			// The lookups hold the Record objects built in this pass, since those related rows
			// have not been persisted at this point.
			baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
			baseEmpRecord.set(empCertMSLookupField.getFormCompId(), List.of(certRelRecord));
			baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);

			// Called on every pass with the same arguments. The returned map is read by the
			// address strings in usersList.
			ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(), usersList);
			baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(usersList.get(0)));
			
			msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(), usersList);
			baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), List.of(msUsers.get(usersList.get(0))));

			Record subFormRelRecord=Record.getInstance(new FormRecordStore(emerForm.getFormId()));
			subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact"+(i+1));
			subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");
			DelugeLayerTestUtil.fillRecordStatus(subFormRelRecord, emerForm);

			baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), List.of(subFormRelRecord));
			
			// The inline-subform row is built on the subform's own form ID, which initialize
			// obtained through the employee form.
			Record inlineSubFormRelRecord=Record.getInstance(new FormRecordStore(empPersonalDetailsInlineSubform.getFormId()));
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), bloodGroupList.get(i));
			// Record_Status is set to 0L through a label lookup on the subform's form rather than
			// through fillRecordStatus.
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);


			baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), List.of(inlineSubFormRelRecord));
			// Employee records accumulate in wr and are written by the single persistRecordSet
			// call after the loop.
			wr.addRecord(baseEmpRecord);
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
		
		
		// Second phase: reads employees 1 to 10 back with their ID and both self-lookup fields, so
		// each can be updated in place.
		FieldCriteria fieldCriteriaInit = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
		
		List<FormFieldSet> managerFormFieldSets = new ArrayList<>();
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));
		
		// Range 1 to 10 covers all ten inserted employees. No sort is given, because every
		// matching record is updated regardless of order.
		RecordSet wrsInit = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), managerFormFieldSets, fieldCriteriaInit, null, Range.getInstance(1, 10));
		Iterator<Optional<Record>> initRecIditerator = wrsInit.getRecords();
		
		while(initRecIditerator.hasNext()){
			Optional<Record> optionalRecord = initRecIditerator.next();
			// Empty Optionals are skipped here and in the ID collection loops below.
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				// The value under the "ID" label is read from a stored row, so it exists only
				// after the first persistRecordSet. That is why the self lookups are set in this
				// second phase.
				Long empRecordLinkId = (Long) record.getValue(empForm.getFormComponentByLabelName("ID").getFormComponentId());
				// Each employee becomes its own current manager and its own only previous manager,
				// so the self-lookup paths in the tests lead back to the same record.
				record.set(empCurrManagerSSSelfLookupField.getFormCompId(),empRecordLinkId);
				record.set(empPrevManagerMSSelfLookupField.getFormCompId(),List.of(empRecordLinkId));
				// updateRecord records the change inside wrsInit; nothing is written until the
				// persistRecordSet call below.
				wrsInit.updateRecord(record);
			}
		}
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrsInit);
		
		// Third phase: collects employee record link IDs sorted by employee number ascending, so
		// empIdsList index k holds employee k+1.
		FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
		SortField[] sortFieldsEmp = new SortField[] {SortField.getInstance(empIdField, true)};
		List<FormFieldSet> empFormFieldSets = new ArrayList<>();
		empFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
		
		RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), empFormFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
		Iterator<Optional<Record>> empRecIdIterator = wrsEmp.getRecords();
		
		while(empRecIdIterator.hasNext()){
			Optional<Record> optionalRecord = empRecIdIterator.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				// The value read is the record link ID, not the employee number.
				// subformToSubformRelFieldEntitySetTest stores these values in the team subform.
				empIdsList.add((Long) record.getValue(empRecordLinkIdField.getFormCompId()));

			}
		}
		
				
		// The range 100 to 120 covers department IDs 101 to 110, and the ascending sort keeps
		// deptIdsList in the same order as idsList.
		FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[] {100L,120L}, BasicFieldOperator.BETWEEN);
		SortField[] sortFieldsDept = new SortField[] {SortField.getInstance(deptIdField, true)};
		List<FormFieldSet> deptFormFieldSets = new ArrayList<>();
		deptFormFieldSets.add(FormFieldSet.getInstance(new Long[] {deptIdField.getFormCompId()}));
		
		RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept, sortFieldsDept, Range.getInstance(1, 10));
		Iterator<Optional<Record>> deptRecIditerator = wrsDept.getRecords();
		
		while(deptRecIditerator.hasNext()){
			Optional<Record> optionalRecord = deptRecIditerator.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				// Reads the value by the raw ID from departmentForm.deptRecordLinkId rather than
				// through deptRecordLinkIdField; the certification loop below does the same.
				deptIdsList.add((Long) record.getValue(departmentForm.deptRecordLinkId.getId()));

			}
		}
		
		// The range 1000 to 1020 covers course codes 1001 to 1010. The ascending sort makes
		// certIdsList index k the certification attached to employee k+1, which both
		// complex-criteria tests rely on.
		FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[] {1000L,1020L}, BasicFieldOperator.BETWEEN);
		SortField[] sortFieldsCert = new SortField[] {SortField.getInstance(certCourseCodeField, true)};
		List<FormFieldSet> certFormFieldSets = new ArrayList<>();
		certFormFieldSets.add(FormFieldSet.getInstance(new Long[] {certCourseCodeField.getFormCompId()}));
		
		RecordSet wrsCert = DelugeLayerTestUtil.getRecordSet(certForm.getFormId(), certFormFieldSets, fieldCriteriaCert, sortFieldsCert, Range.getInstance(1, 10));
		Iterator<Optional<Record>> certRecIditerator = wrsCert.getRecords();
		
		while(certRecIditerator.hasNext()){
			Optional<Record> optionalRecord = certRecIditerator.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				certIdsList.add((Long) record.getValue(certificationsForm.certRecordLinkId.getId()));

			}
		}
		// Opened only after all seeding has been persisted, so the work each test does runs inside
		// it.
		delugeTransactionUtil.beginTransaction();
	}
	
	/**
	 * JUnit runs this after every test, whether the test passed or failed.
	 */
	@AfterEach
	public void endTransaction() throws Exception {
		delugeTransactionUtil.endTransaction();	
	}
	
	// --------------------------------------------------------------------------------------------
    // Test Basic Field 
    // --------------------------------------------------------------------------------------------

	@Test
	public void basicFieldEntitySetTest() throws Exception {
		
		// Both are declared outside the try so that finally can close whatever was opened. Either
		// may still be null if the constructor or getEntitySet threw.
		DataManager manager = null;
		DelugeEntitySet es = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNickNameField.getFormCompId()}));

			// With ascending employee number and limit 7, the ten seeded employees yield numbers 1
			// to 7, and Range 1 to 7 below selects the same rows.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 7);
			
			// Only the nickname field is requested, so each entity carries "Person" plus its
			// employee number.
			es = manager.getEntitySet(fs, formFieldSets);
			
			// The reference RecordSet uses the same criteria and sort, and its range mirrors the
			// fetch limit, so both sides cover the same rows.
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 7));
			DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets);
			// Reached only when every earlier call returned without throwing; each test sets this
			// flag as its last step.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if(es != null)
			{
				// The entity set is closed before the manager that produced it.
				es.close();
			}
			if(manager != null)
			{
				manager.close();
			}
		}
	}
	
	// --------------------------------------------------------------------------------------------
    // Test Formula, Char field 
    // --------------------------------------------------------------------------------------------

	private void formulaCharFieldEntitySetTest(List<FormFieldSet> formFieldSetsToCompare) throws Exception {
			
			// Shared body for the formula tests. try-with-resources closes the entity set and then
			// the DataManager, in reverse order of opening, even when the comparison throws.
			try (DataManager dataManager = new DataManager();) {
				// limit sets both the FetchSet size and the upper bound of the Range, so changing
				// it here keeps both sides aligned.
				int limit = 7;
				FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
				SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
				FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, limit);

				try (DelugeEntitySet es = dataManager.getEntitySet(fs, formFieldSetsToCompare)) {
					RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsToCompare, fieldCriteria, sortFields, Range.getInstance(1, limit));
					DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSetsToCompare);
					// Set inside the inner try, so it is reached only after compareEntitySet
					// returns.
					TestTransactionUtil.IS_COMMITTABLE.set(true);
				}
			}
	}

	@Test
	public void oldMultilineFFEntitySetTest() throws Exception {	
		
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		// The formula field on the employee form itself, with no relationship path.
		formFieldSets.add(FormFieldSet.getInstance(new Long[] {empContactInfoOldMultilineFF.getFormCompId()}));
		formulaCharFieldEntitySetTest(formFieldSets);
	}

	@Test
	public void newVarcharFFEntitySetTest() throws Exception {	
		
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] {empContactInfoNewVarcharFF.getFormCompId()}));
		formulaCharFieldEntitySetTest(formFieldSets);
	}
	
	@Test
	public void newMultilineFFEntitySetTest() throws Exception {	
		
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] {empContactInfoNewMultilineFF.getFormCompId()}));
		formulaCharFieldEntitySetTest(formFieldSets);
	}
	
	@Test
	public void ssLookupOldMultilineFFEntitySetTest() throws Exception {
				
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		// Path form: the RelationshipPath holds the single-select department lookup, and the ID
		// array names the field read on the department side.
		formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), new Long[] {deptDescriptionOldMultilineFF.getFormCompId()}));
		formulaCharFieldEntitySetTest(formFieldSets);
	}

	@Test
	public void ssLookupNewVarcharFFEntitySetTest() throws Exception {
				
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		// Same path through the department lookup, this time reading the department's varchar
		// formula field.
		formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), new Long[] {deptDescriptionNewVarcharFF.getFormCompId()}));
		formulaCharFieldEntitySetTest(formFieldSets);
	}
	
	@Test
	public void ssLookupNewMultilineFFEntitySetTest() throws Exception {
				
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), new Long[] {deptDescriptionNewMultilineFF.getFormCompId()}));
		formulaCharFieldEntitySetTest(formFieldSets);
	}
	
	@Test
	public void msLookupOldMultilineFFEntitySetTest() throws Exception {
				
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		// Same as the department cases, but through the multi-select certification lookup, behind
		// which each employee has exactly one certification.
		formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empCertMSLookupField.getFormCompId()}), new Long[] {certDescriptionOldMultilineFF.getFormCompId()}));
		formulaCharFieldEntitySetTest(formFieldSets);
	}

	@Test
	public void msLookupNewVarcharFFEntitySetTest() throws Exception {
				
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empCertMSLookupField.getFormCompId()}), new Long[] {certDescriptionNewVarcharFF.getFormCompId()}));
		formulaCharFieldEntitySetTest(formFieldSets);
	}
	
	@Test
	public void msLookupNewMultilineFFEntitySetTest() throws Exception {
				
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empCertMSLookupField.getFormCompId()}), new Long[] {certDescriptionNewMultilineFF.getFormCompId()}));
		formulaCharFieldEntitySetTest(formFieldSets);
	}
	
	// --------------------------------------------------------------------------------------------
    // Test Composite Field 
    // --------------------------------------------------------------------------------------------
	
	
	@Test
	public void compositeFieldEntitySetTest() throws Exception {
		
		// Reads only the line-1 part of the composite address. Limit 10 and Range 1 to 10 cover
		// all ten seeded employees, whose values are "AddressLine1 " plus their number.
		DataManager manager = null;
		DelugeEntitySet es = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			es = manager.getEntitySet(fs, formFieldSets);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if(es != null)
			{
				es.close();
			}
			if(manager != null)
			{
				manager.close();
			}
		}
	}
	
	@Test
	public void compositeParentFieldEntitySetTest() throws CPAException {
			
			// The FetchSet is built without error first, so any failure is attributed to the
			// field-set request that follows it.
			try (DataManager manager = new DataManager()) {
				FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
				SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};

				List<FormFieldSet> formFieldSets = new ArrayList<>();
				formFieldSets.add(FormFieldSet.getInstance(new Long[] {addressField.getFormCompId()}));

				FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
				// Passes only if getEntitySet throws DataValidationException for the composite
				// parent. If no exception or a different type is thrown, the test fails.
				Assertions.assertThrows(DataValidationException.class, () -> {
					manager.getEntitySet(fs, formFieldSets);
				});

				// Set after the assertion, so it stays unset when the expected exception does not
				// occur.
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}		
	}
	
	
	
	
	// --------------------------------------------------------------------------------------------
    // Test SS field
    // --------------------------------------------------------------------------------------------
	
	
	@Test
	public void ssFieldEntitySetTest() throws Exception {
		
		DataManager manager = null;
		DelugeEntitySet es = null;
		 try
		{
			manager = new DataManager();
			// IN selects six employee numbers. Limit 8 and Range 1 to 8 exceed those six matches,
			// so both sides can return at most the six.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,2L,3L,8L,9L,10L}, BasicFieldOperator.IN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// Nationality is the same value, "Indian", on every employee.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 8);
			
			es = manager.getEntitySet(fs, formFieldSets);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 8));
			DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if(es != null)
			{
				es.close();
			}
			if(manager != null)
			{
				manager.close();
			}
		}
	}	

	// --------------------------------------------------------------------------------------------
    // Test MS field
    // --------------------------------------------------------------------------------------------
	
	@Test
	public void msFieldEntitySetTest() throws Exception {
		
		DataManager manager = null;
		DelugeEntitySet es = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			// Joins the number range with a NOT_HAS_ANY condition on the expertise field; and
			// returns a new criteria object, which is assigned back.
			fieldCriteria =  fieldCriteria.and(new FieldCriteria(empExpertiseMSField, Collections.singletonList(new ArrayList<>(Collections.singletonList("COBOL"))),MultiSelectOperator.NOT_HAS_ANY));
			// An empty sort array, passed the same way to both sides.
			SortField[] sortFields = new SortField[] {};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 8);
			
			es = manager.getEntitySet(fs, formFieldSets);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 8));
			DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if(es != null)
			{
				es.close();
			}
			if(manager != null)
			{
				manager.close();
			}
		}
	}	
	
	// --------------------------------------------------------------------------------------------
    // Test Lookup field (ss, lookup)
    // --------------------------------------------------------------------------------------------
	
	@Test
	public void sslookupFieldEntitySetTest() throws Exception {
		
		DataManager manager = null;
		DelugeEntitySet es = null;
		try
		{
			manager = new DataManager();
			// Range 1 to 20 and limit 12 both exceed the ten seeded employees, and the descending
			// sort puts employee 10 first.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,20L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, false)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// The department lookup is requested as a whole rather than through a path to one of
			// its fields.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 12);
			
			es = manager.getEntitySet(fs, formFieldSets);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 12));
			DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if(es != null)
			{
				es.close();
			}
			if(manager != null)
			{
				manager.close();
			}
		}
	}	
	
	@Test
	public void sslookupRelFieldEntitySetTest() throws Exception {
		
		DataManager manager = null;
		DelugeEntitySet es = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,20L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, false)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// The path goes through the department lookup to deptIdField, so employee n reads
			// department ID 100 + n; with the descending sort this starts at 110.
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), new Long[] {deptIdField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 12);
			
			es = manager.getEntitySet(fs, formFieldSets);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 12));
			DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if(es != null)
			{
				es.close();
			}
			if(manager != null)
			{
				manager.close();
			}
		}
	}	

	// --------------------------------------------------------------------------------------------
    // Test Self SS Lookup field (ss, lookup)
    // --------------------------------------------------------------------------------------------
	
	@Test
	public void ssSelflookupFieldEntitySetTest() throws Exception {
		
		DataManager manager = null;
		DelugeEntitySet es = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, false)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));

			// The descending sort with limit 2 gives employees 10 and 9, whose current manager is
			// themselves, as set in initializeData.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 2);
			
			es = manager.getEntitySet(fs, formFieldSets);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 2));
			DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if(es != null)
			{
				es.close();
			}
			if(manager != null)
			{
				manager.close();
			}
		}
	}	
	
	@Test
	public void ssSelfLookupRelFieldEntitySetTest() throws Exception {
		
		DataManager manager = null;
		DelugeEntitySet es = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, false)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// Following the self lookup back to empIdField returns each employee's own number, so
			// the rows carry 10 and 9.
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}), new Long[] {empIdField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 2);
			
			es = manager.getEntitySet(fs, formFieldSets);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 2));
			DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if(es != null)
			{
				es.close();
			}
			if(manager != null)
			{
				manager.close();
			}
		}
	}	
	
	// --------------------------------------------------------------------------------------------
    // Test MS Lookup field (MS, lookup)
    // --------------------------------------------------------------------------------------------
	
	@Test
	public void msLookupFieldEntitySetTest() throws Exception {
		
		DataManager manager = null;
		DelugeEntitySet es = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empCertMSLookupField.getFormCompId()}));

			// Limit 5 with the ascending sort gives employees 1 to 5, each with a one-element
			// certification list.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			
			es = manager.getEntitySet(fs, formFieldSets);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
			DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if(es != null)
			{
				es.close();
			}
			if(manager != null)
			{
				manager.close();
			}
		}
	}	
	
	@Test
	public void msLookupRelFieldEntitySetTest() throws Exception {
		
		DataManager manager = null;
		DelugeEntitySet es = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// The path through the multi-select lookup reaches the course code; employee n carries
			// 1000 + n, so rows 1 to 5 carry 1001 to 1005.
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empCertMSLookupField.getFormCompId()}), new Long[] {certCourseCodeField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			
			es = manager.getEntitySet(fs, formFieldSets);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
			DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if(es != null)
			{
				es.close();
			}
			if(manager != null)
			{
				manager.close();
			}
		}
	}	
	
	// --------------------------------------------------------------------------------------------
    // Test Self MS Lookup field (ms, lookup)
    // --------------------------------------------------------------------------------------------
	
	@Test
	public void msSelfLookupFieldEntitySetTest() throws Exception {
		
		DataManager manager = null;
		DelugeEntitySet es = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// The multi-select self lookup holds a one-element list containing the employee's own
			// record ID.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			
			es = manager.getEntitySet(fs, formFieldSets);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
			DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if(es != null)
			{
				es.close();
			}
			if(manager != null)
			{
				manager.close();
			}
		}
	}	
	
	@Test
	public void msSelfLookupRelFieldEntitySetTest() throws Exception {
		
		DataManager manager = null;
		DelugeEntitySet es = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// The path back through the previous-manager list to empIdField yields each employee's
			// own number, 1 to 5 here.
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}), new Long[] {empIdField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			
			es = manager.getEntitySet(fs, formFieldSets);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
			DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if(es != null)
			{
				es.close();
			}
			if(manager != null)
			{
				manager.close();
			}
		}
	}	
	
	// --------------------------------------------------------------------------------------------
    // Test Bidirectional Lookup field (ss, lookup/ss, lookup)
    // --------------------------------------------------------------------------------------------
	
	@Test
	public void bidirectionalLookupFieldEntitySetTest() throws Exception {
		
		DataManager manager = null;
		DelugeEntitySet es = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// The designation lookup is requested as a whole. Each employee's designation was
			// created in the same loop pass as the employee.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			
			es = manager.getEntitySet(fs, formFieldSets);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
			DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if(es != null)
			{
				es.close();
			}
			if(manager != null)
			{
				manager.close();
			}
		}
	}	
	
	@Test
	public void bidirectionalLookupRelFieldEntitySetTest() throws Exception {
		
		DataManager manager = null;
		DelugeEntitySet es = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// desgIdField, reached through the lookup, holds 100 + employee number, the same as
			// the department ID.
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), new Long[] {desgIdField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			
			es = manager.getEntitySet(fs, formFieldSets);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
			DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if(es != null)
			{
				es.close();
			}
			if(manager != null)
			{
				manager.close();
			}
		}
	}	
	
	
	// --------------------------------------------------------------------------------------------
    // Test Inline Subform field (subform)
    // --------------------------------------------------------------------------------------------
	
	@Test
	public void inlineSubformFieldEntitySetTest() throws Exception {
		
		DataManager manager = null;
		DelugeEntitySet es = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// The inline subform is requested as a whole, one row per employee.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			
			es = manager.getEntitySet(fs, formFieldSets);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
			DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if(es != null)
			{
				es.close();
			}
			if(manager != null)
			{
				manager.close();
			}
		}
	}	

	@Test
	public void inlineSubformRelFieldEntitySetTest() throws Exception {
		
		DataManager manager = null;
		DelugeEntitySet es = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// A path into the inline subform's blood-group field. Employee n gets entry n-1 of
			// bloodGroupList, so rows 1 to 5 carry "O+", "O-", "AB+", "AB-" and "B+".
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}), new Long[] {empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			
			es = manager.getEntitySet(fs, formFieldSets);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
			DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if(es != null)
			{
				es.close();
			}
			if(manager != null)
			{
				manager.close();
			}
		}
	}
	
	// --------------------------------------------------------------------------------------------
    // Test Subform field (subform)
    // --------------------------------------------------------------------------------------------
	
	@Test
	public void subformFieldEntitySetTest() throws Exception {
		
		DataManager manager = null;
		DelugeEntitySet es = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// The emergency-contact subform is requested as a whole, one contact per employee.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			
			es = manager.getEntitySet(fs, formFieldSets);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
			DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if(es != null)
			{
				es.close();
			}
			if(manager != null)
			{
				manager.close();
			}
		}
	}	

	@Test
	public void subformRelFieldEntitySetTest() throws Exception {
		
		DataManager manager = null;
		DelugeEntitySet es = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// A path to the contact name. Employee n's contact is "Contact" plus n, so rows 1 to 5
			// carry Contact1 to Contact5.
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}), new Long[] {emerContactNameField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			
			es = manager.getEntitySet(fs, formFieldSets);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
			DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if(es != null)
			{
				es.close();
			}
			if(manager != null)
			{
				manager.close();
			}
		}
	}

	// --------------------------------------------------------------------------------------------
	// Test Subform to Subform field (subform)
	// --------------------------------------------------------------------------------------------

	@Test
	public void subformToSubformRelFieldEntitySetTest() throws Exception {
		// Seeds the team form inside the test itself, since initializeData does not touch it.
		// Values here are set by link-name strings rather than by component IDs.
		Long teamFormId = teamZCForm.getFormId();
		QueryManager queryManager=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		// Clears the team form first, so only the six teams inserted below exist.
		queryManager.delete(teamFormId, new FieldCriteria(new FormField(teamForm.teamRecordLinkId.getLinkName()), null, BasicFieldOperator.NOT_EQUAL));
		String teamEmpSubformFieldLinkName = teamForm.teamEmployeeSubform.getLinkName();
		
		RecordSet wr=RecordSet.getInstance(new FormRecordStore(teamFormId));
		// A shared cursor into empIdsList. It advances once or twice per team and ends at 10,
		// using each collected employee exactly once.
		int empCountIndex = 0;
		// Trace: teams 1 to 4 take two employees each (1-2, 3-4, 5-6, 7-8), and teams 5 and 6 take
		// one each (9 and 10), which uses all ten entries.
		for(int i=0;i<6;i++) {
			Record baseTeamRecord= Record.getInstance(new FormRecordStore(teamFormId));
			DelugeLayerTestUtil.fillRecordStatus(baseTeamRecord, teamZCForm);
			baseTeamRecord.set(teamForm.teamName.getLinkName(), "Team"+(i+1));
			
			
			// Setting a one-element list starts the subform value, and the addValue call below
			// appends a second employee.
			baseTeamRecord.set(teamEmpSubformFieldLinkName, List.of(empIdsList.get(empCountIndex++)));	
			// The teams at i = 4 and i = 5 keep a single employee. One more addValue there would
			// move the cursor past index 9, and empIdsList.get would throw
			// IndexOutOfBoundsException.
			if(i!=4 && i!= 5) {
				baseTeamRecord.addValue(teamEmpSubformFieldLinkName, empIdsList.get(empCountIndex++));
				
			}
			wr.addRecord(baseTeamRecord);
		}
		
		// The teams are persisted before the DataManager opens, so both read paths see the same
		// rows.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
		
		
		
		try (DataManager dataManager = new DataManager();) {
			// Matches every team with a non-null record link ID, sorted ascending by that ID.
			// Limit 6 and Range 1 to 6 match the six teams just inserted.
			FieldCriteria fieldCriteria = new FieldCriteria(teamRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[] { SortField.getInstance(teamRecordLinkIdField, true) };
			FetchSet fs = dataManager.getFetchSet(teamFormId, fieldCriteria, sortFields, 6);
			
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// Three field sets: the team name; each member's employee number through the team
			// subform; and a two-step path through the team subform and then the employee's
			// emergency-contact subform to the contact name. Team1 holds employees 1 and 2, so its
			// two-step path reaches Contact1 and Contact2.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {teamNameFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {teamEmpSubformFieldId}), new Long[] {empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {teamEmpSubformFieldId, empEmergencyContactSubFormField.getFormCompId()}), new Long[] {emerContactNameField.getFormCompId()}));
			// The entity set is opened inside the DataManager's try, so it closes first.
			try (DelugeEntitySet es = dataManager.getEntitySet(fs, formFieldSets)) {

				RecordSet wrs = DelugeLayerTestUtil.getRecordSet(teamFormId, formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 6));
				DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets);
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}
	

	
	// --------------------------------------------------------------------------------------------
    // Test SS Users field 
    // --------------------------------------------------------------------------------------------
	
	@Test
	public void ssUsersFieldEntitySetTest() throws Exception {
		
		DataManager manager = null;
		DelugeEntitySet es = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// The single-user field is requested as a whole. Every employee holds the value mapped
			// to the first usersList address.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrApproverSSUserField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			
			es = manager.getEntitySet(fs, formFieldSets);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
			DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if(es != null)
			{
				es.close();
			}
			if(manager != null)
			{
				manager.close();
			}
		}
	}
	
	
	// --------------------------------------------------------------------------------------------
    // Test MS Users field 
    // --------------------------------------------------------------------------------------------
	
	@Test
	public void msUsersFieldEntitySetTest() throws Exception {
		
		DataManager manager = null;
		DelugeEntitySet es = null;
		try
		{
			manager = new DataManager();
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// The multi-user field holds a one-element list with that same value.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevApproverMSUserField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			
			es = manager.getEntitySet(fs, formFieldSets);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
			DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if(es != null)
			{
				es.close();
			}
			if(manager != null)
			{
				manager.close();
			}
		}
	}	
	
	
	// --------------------------------------------------------------------------------------------
    // Test Complex Field Criteria (multiple criteria object)
    // --------------------------------------------------------------------------------------------
	
	@Test
	public void complexFieldCriteriaTest() throws Exception {
		
		DataManager manager = null;
		DelugeEntitySet es = null;
		try
		{
			manager = new DataManager();
			
			// Three criteria joined by and: numbers 1 to 10, expertise HAS_ANY JAVA or C, and
			// salary above 20000. The salary condition alone keeps employees 1 to 5 (25000 down to
			// 21000); employee 6 has exactly 20000 and fails GREATER_THAN.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			fieldCriteria =  fieldCriteria.and(new FieldCriteria(empExpertiseMSField, new ArrayList<String>(Arrays.asList("JAVA", "C")),MultiSelectOperator.HAS_ANY));
			fieldCriteria =  fieldCriteria.and(new FieldCriteria(empSalaryField, new BigDecimal(20000L), BasicFieldOperator.GREATER_THAN));
				
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));

						
			// An empty sort with limit 5, passed the same way to both sides.
			SortField[] sortFields = new SortField[] {};
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			
			es = manager.getEntitySet(fs, formFieldSets);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
			DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if(es != null)
			{
				es.close();
			}
			if(manager != null)
			{
				manager.close();
			}
		}
	}

	@Test
	public void complexFieldCriteriaWithSimpleSortTest() throws Exception {
		
		DataManager manager = null;
		DelugeEntitySet es = null;
		try
		{
			manager = new DataManager();
			
			// Built by chaining onto the running criteria in this order: number above 1, and a
			// certification HAS_ANY of the first six certification IDs, or salary below 20000, and
			// nationality LIKE "Indi*". The first six certIdsList entries belong to employees 1 to
			// 6. Salaries below 20000 belong to employees 7 to 10 (19000 down to 16000). Every
			// employee is "Indian".
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1L, BasicFieldOperator.GREATER_THAN);
			// get(0) to get(5) need at least six collected certification IDs; with fewer, get
			// throws IndexOutOfBoundsException.
			fieldCriteria =  fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList(Arrays.asList(certIdsList.get(0),certIdsList.get(1),certIdsList.get(2),certIdsList.get(3),certIdsList.get(4),certIdsList.get(5))),MultiSelectOperator.HAS_ANY));
			fieldCriteria =  fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000L), BasicFieldOperator.LESS_THAN));
			fieldCriteria =  fieldCriteria.and(new FieldCriteria(empNationalityField, "Indi*", BasicFieldOperator.LIKE));
				
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empCertMSLookupField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));

						
			// Ascending by employee number with limit 5.
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField,true)};
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			
			es = manager.getEntitySet(fs, formFieldSets);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
			DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if(es != null)
			{
				es.close();
			}
			if(manager != null)
			{
				manager.close();
			}
		}
	}
	
	@Test
	public void complexSortFieldTest() throws Exception {
		
		DataManager manager = null;
		DelugeEntitySet es = null;
		try
		{
			manager = new DataManager();
			
			// Same criteria shape as the previous test, except that the nationality condition is
			// STARTS_WITH "Indi" instead of LIKE "Indi*".
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1L, BasicFieldOperator.GREATER_THAN);
			fieldCriteria =  fieldCriteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList(Arrays.asList(certIdsList.get(0),certIdsList.get(1),certIdsList.get(2),certIdsList.get(3),certIdsList.get(4),certIdsList.get(5))),MultiSelectOperator.HAS_ANY));
			fieldCriteria =  fieldCriteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000L), BasicFieldOperator.LESS_THAN));
			fieldCriteria =  fieldCriteria.and(new FieldCriteria(empNationalityField, "Indi", BasicFieldOperator.STARTS_WITH));
								
			SortField[] sortFields = new SortField[] {SortField.getInstance(empAddressLine1Field, false),SortField.getInstance(empIdField, true),SortField.getInstance(empSalaryField, false)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empCertMSLookupField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 5);
			
			es = manager.getEntitySet(fs, formFieldSets);
			
			// Given the same three-key sort array, so the row order on both sides follows the same
			// keys.
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 5));
			
			DelugeLayerTestUtil.compareEntitySet(es, wrs, formFieldSets);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			if(es != null)
			{
				es.close();
			}
			if(manager != null)
			{
				manager.close();
			}
		}
	}

}

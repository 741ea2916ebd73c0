/*
 * Checks the validation errors raised when Deluge entities get values of the wrong type, length or
 * precision, and when a DataManager is built from an incomplete DataModerator. Before each test
 * the employee form and its related department, certification, designation and emergency contact
 * forms are cleared and reseeded with ten linked employees. A transaction is then opened, and the
 * after-each hook closes it. Most tests open a DataManager, set one bad value on a new or fetched
 * entity, and expect a CPAException whose error code and errorInfo map name the given and expected
 * types or limits. The constructor tests instead expect a DelugeProcessRuntimeException whose
 * cause is a DataValidationException.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.DelugeProcessRuntimeException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.DataModerator;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.sanitizer.DataSanitizerImpl;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * The static form handles are resolved once for the whole class. With JUnit's default per-method
 * lifecycle each test runs on a new instance, so the instance lists below start empty before every
 * run of the per-test setup.
 */
public class ValidationErrorCodesTest {

	static DelugeCPATestApp.EmployeeForm employeeForm;
	/**
	 * Field handles for the employee form, each built in initialize from the component id of a
	 * form descriptor member. Tests pass their getFormCompId() values to setValue and addValues.
	 */
	static FormField empRecordLinkIdField, empIdField, empNickNameField, empDOBField, empDOJField, empShiftTimeField, empProbationEndsOnField, empAddressLine1Field, empAddressCityField, empNationalityField, empWorkLocationField, empPhoneNoField, empEmailField, empResumeField, empProfilePhotoField, empIntroVideoField, empIntroAudioField, empSalaryField, empExpertiseMSField, empDeptSSLookupField, empCertMSLookupField, empPersonalDetailsInlineSubformField, empPersonalDetailsInlineSubFormBloodGroupField, empDesgBidirectionalLookupField, empEmergencyContactSubFormField, empCurrManagerSSSelfLookupField, empPrevManagerMSSelfLookupField, empCurrApproverSSUserField, empPrevApproverMSUserField, empStatusField;
	static DelugeCPATestApp.DepartmentForm departmentForm;
	static FormField deptRecordLinkIdField, deptIdField, deptNameField, departmentId;
	static DelugeCPATestApp.CertificationsForm certificationsForm;
	static FormField certRecordLinkIdField, certCourseCodeField, certNameField;
	static DelugeCPATestApp.DesignationForm designationForm;
	static FormField desgRecordLinkIdField, desgIdField, desgNameField;
	static DelugeCPATestApp.EmergencyContactForm emergencyContactForm;
	static FormField emergencyContactRecordLinkId, emerContactNameField, emerContactphoneNumberField;
	static DelugeCPATestApp.StatelessForm statelessForm;
	static FormField ssField, empRecordStatusField;
	
	/**
	 * Form metadata fetched once through CPAImplUtil.MMB. Setup uses it for form ids in deletes
	 * and record stores, and for label lookups such as "ID" and "Record_Status".
	 */
	static ZCForm empForm, empPersonalDetailsInlineSubform, deptForm, certForm, desgForm, emerForm, statForm;
	
	/**
	 * Seed values are picked by the loop counter 0 to 9 in initializeData. idsList supplies both
	 * department and designation ids, so both forms hold ids 101 to 110, inside the 100 to 120
	 * BETWEEN used later to read them back.
	 */
	List<Long> idsList = new ArrayList<Long>(Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L));
	List<String> departmentNamesList = new ArrayList<String>(Arrays.asList("General", "Marketing", "Finance", "Operations", "Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));
	/**
	 * Course codes 1001 to 1010, which setup later reads back with a BETWEEN of 1000 and 1020.
	 */
	List<Long> courseCodeList = new ArrayList<Long>(Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L));
	List<String> certificationNamesList = new ArrayList<String>(Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect", "ITIL Foundation", "Citrix Certified Associate", "OCAJP", "Spring Professional Certification", "Project Management Professional"));
	/**
	 * Entries repeat, such as O+ at index 0 and 6, and B+ at 5 and 9. Each one goes into a single
	 * employee's inline subform row, so the repeats never meet in one record.
	 */
	List<String> bloodGroupList = new ArrayList<String>(Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
	List<String> designationNamesList = new ArrayList<String>(Arrays.asList("PAT", "PA", "Associate", "Senior Associate", "Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO"));
	/**
	 * Each employee gets a one-item list from this, so employees 1 to 4 get JAVA, 5 to 7 get C and
	 * 8 to 10 get Cobol.
	 */
	List<String> expertiseList = new ArrayList<String>(Arrays.asList("JAVA", "JAVA", "JAVA", "JAVA", "C", "C", "C", "Cobol", "Cobol", "Cobol"));
	/**
	 * Filled during setup with the record link ids of the seeded rows, in ascending order of the
	 * sort field used for each read-back.
	 */
	List<Long> deptIdsList = new ArrayList<Long>();
	List<Long> certIdsList = new ArrayList<Long>();
	List<Long> desgIdsList = new ArrayList<Long>();
	List<Long> ssEmpIdsList = new ArrayList<Long>();
	List<Long> msEmpIdsList = new ArrayList<Long>();
	/**
	 * Filled in setup by mapping usersList emails to the Long values that user fields store. The
	 * user-field tests pass Strings instead and expect a Long-versus-String rejection.
	 */
	Map<String, Long> ssUsers = null;
	Map<String, Long> msUsers = null;
	/**
	 * Only the first address is assigned to the seeded records, both as the single approver and as
	 * the one item of the multi-user field.
	 */
	List<String> usersList = new ArrayList<String>(Arrays.asList("approver1@corp.example", "approver2@corp.example"));
	
	/**
	 * Begun at the end of initializeData and ended in endTransaction, so each test body runs
	 * between the two calls.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();
	
	/**
	 * Runs once for the class, before any per-test setup. It turns each generated form descriptor
	 * member into a FormField handle through its component id, then fetches the ZCForm metadata.
	 * The inline subform's blood group field has no direct id on the descriptor. It is found by
	 * link name inside the subform's referenced form, which must be fetched from the employee form
	 * first.
	 */
	@BeforeAll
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
		empNickNameField = FormField.getInstance(employeeForm.empNickName.getId());
		empAddressLine1Field = FormField.getInstance(employeeForm.empAddress.getAddressLine1());
		empAddressCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
		empNationalityField = FormField.getInstance(employeeForm.empNationality.getId());
		empWorkLocationField = FormField.getInstance(employeeForm.empWorkLocation.getId());
		empPhoneNoField = FormField.getInstance(employeeForm.empPhoneNo.getId());
		empEmailField = FormField.getInstance(employeeForm.empEmail.getId());
		empRecordStatusField = FormField.getInstance(employeeForm.empRecordLinkId.getId());
		empDOBField = FormField.getInstance(employeeForm.empDOB.getId());
		empDOJField = FormField.getInstance(employeeForm.empDOJ.getId());
		empShiftTimeField = FormField.getInstance(employeeForm.empShiftTime.getId());
		empProbationEndsOnField = FormField.getInstance(employeeForm.empProbationEndsOn.getId());
		empResumeField = FormField.getInstance(employeeForm.empResume.getId());
		empProfilePhotoField = FormField.getInstance(employeeForm.empProfilePhoto.getId());
		empIntroVideoField = FormField.getInstance(employeeForm.empIntroVideo.getId());
		empIntroAudioField = FormField.getInstance(employeeForm.empIntroAudio.getId());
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
		empStatusField = FormField.getInstance(employeeForm.empStatus.getId());
		emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
		emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
		emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
		emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());
		statelessForm = DelugeCPATestApp.StatelessForm.getInstance();
		ssField = FormField.getInstance(statelessForm.ssField.getId());
		// The casts give access to getFormId, getFormField and getFormComponentByLabelName, which
		// setup and the update tests rely on.
		empForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		deptForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
		certForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
		desgForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
		emerForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
		statForm = (ZCForm) CPAImplUtil.MMB.getForm(statelessForm.form.getId());
		// The subform's own form is reached through the employee form's subform field, looked up
		// by link name. Its form id is needed to build inline rows and to find the Record_Status
		// component by label.
		empPersonalDetailsInlineSubform = empForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
		empPersonalDetailsInlineSubFormBloodGroupField = FormField.getInstance(empPersonalDetailsInlineSubform.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
	}
	
	/**
	 * Runs before every test. It clears the five stored forms, seeds ten employees with their
	 * related rows, and links each employee to itself as manager. It then collects the related
	 * record ids and only then begins the transaction. Every test therefore starts from the same
	 * ten employees with ids 1 to 10.
	 */
	@BeforeEach
	public void initializeData() throws Exception {
		// Employee rows are deleted before the department, certification, designation and
		// emergency contact rows they point to. Each criteria compares the link id with null using
		// NOT_EQUAL, so it matches every row whose link id is set; that is how each form is
		// emptied here.
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		queryManager.delete(empForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(deptForm.getFormId(), new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(certForm.getFormId(), new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(desgForm.getFormId(), new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(emerForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		
		// Only employee records are added to this set. The related department, certification,
		// designation, contact and inline rows are attached to them as Record values. They reach
		// storage through the single persistRecordSet call after the loop: no other step in this
		// method writes them, and later queries read them back.
		RecordSet wr = RecordSet.getInstance(empForm.getFormId());
		// Ten passes. Index i picks the same position from each seed list, so employee i+1 is
		// paired with idsList[i], courseCodeList[i], designationNamesList[i] and
		// bloodGroupList[i].
		for(int i=0;i<10;i++) {
			// One department, one certification and one designation row are built per employee.
			// Each is given its status through fillRecordStatus before it is attached.
			Record deptRelRecord =  Record.getInstance(new FormRecordStore(deptForm.getFormId()));
			deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
			deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
			DelugeLayerTestUtil.fillRecordStatus(deptRelRecord, deptForm);
			
			Record certRelRecord =  Record.getInstance(new FormRecordStore(certForm.getFormId()));
			certRelRecord.set(certCourseCodeField.getFormCompId(), courseCodeList.get(i));
			certRelRecord.set(certNameField.getFormCompId(), certificationNamesList.get(i));
			DelugeLayerTestUtil.fillRecordStatus(certRelRecord, certForm);
			
			Record desgRelRecord =  Record.getInstance(new FormRecordStore(desgForm.getFormId()));
			desgRelRecord.set(desgIdField.getFormCompId(), idsList.get(i));
			desgRelRecord.set(desgNameField.getFormCompId(), designationNamesList.get(i));
			DelugeLayerTestUtil.fillRecordStatus(desgRelRecord, desgForm);
			
			Record baseEmpRecord = Record.getInstance(new FormRecordStore(empForm.getFormId()));
			DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord, empForm);
			// The cast binds to i before the addition, so the value is a long from 1 to 10. The
			// BETWEEN 1 and 10 reads later in setup and the EQUAL 1L fetch in the update tests
			// depend on this range.
			baseEmpRecord.set(empIdField.getFormCompId(), (long) i+1);
			baseEmpRecord.set(empNickNameField.getFormCompId(), "Person" + (i+1));
			baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 " + (i+1));
			baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City " + (i+1));
			baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
			baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
			baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
			// Salary falls by 1000 per employee: i = 0 gives 25000 and i = 9 gives 16000. It is
			// stored as a BigDecimal, one of the two types decimalFieldInvalidValue shows the
			// field accepts.
			long salary = (long) (25000 - ((i) * 1000));
			baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
			// Multi-value fields take a collection even for a single item. A bare String is what
			// multiValueFieldInvalidValueTest uses to provoke MV_FIELD_INVALID_VALUE.
			baseEmpRecord.set(empExpertiseMSField.getFormCompId(), List.of(expertiseList.get(i)));
			// Lookup fields are given the related Record object itself, not an id, since the
			// related row has not been stored yet and has no id.
			baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
			baseEmpRecord.set(empCertMSLookupField.getFormCompId(), List.of(certRelRecord));
			baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);
			// getUserFieldDetails maps the email strings to the Long values that user fields hold.
			// The value for the first address is stored as the single approver.
			ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(), usersList);
			baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(usersList.get(0)));
			// The multi-user field gets the same first user, wrapped in a list like the other
			// multi-value fields.
			msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(), usersList);
			baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), List.of(msUsers.get(usersList.get(0))));

			// One emergency contact per employee, named Contact1 to Contact10, each with the same
			// fixed phone string.
			Record subFormRelRecord = Record.getInstance(new FormRecordStore(emerForm.getFormId()));
			subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i+1));
			subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");
			DelugeLayerTestUtil.fillRecordStatus(subFormRelRecord, emerForm);
			baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), List.of(subFormRelRecord));

			// Inline subform rows are built on the subform's own form id. The status component is
			// found by its label and set to 0L directly, rather than through fillRecordStatus as
			// the other rows are.
			Record inlineSubFormRelRecord = Record.getInstance(new FormRecordStore(empPersonalDetailsInlineSubform.getFormId()));
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), bloodGroupList.get(i));
			inlineSubFormRelRecord.set(empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
			baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), List.of(inlineSubFormRelRecord));
			
			wr.addRecord(baseEmpRecord);
		}

		// One persist stores all ten employees together with every record attached to them.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
		
		// Second pass: the self-lookup fields need the employee's own system ID. That ID exists
		// only after the persist above, so the rows are read back and updated.
		FieldCriteria fieldCriteriaInit = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
			
		List<FormFieldSet> managerFormFieldSets = new ArrayList<FormFieldSet>();
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));		
		managerFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));
		
		// Range 1 to 10 covers all ten seeded rows. No sort is given, and none is needed, since
		// each record is linked only to itself.
		RecordSet wrsInit = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), managerFormFieldSets, fieldCriteriaInit, null, Range.getInstance(1,10));
		// getRecords yields Optional entries. Empty ones are skipped here and in every read-back
		// loop below.
		Iterator<Optional<Record>> initRecIditerator =  wrsInit.getRecords();
		while(initRecIditerator.hasNext()) {
		Optional<Record> optionalRecord = initRecIditerator.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				// The system ID is read through the component labelled "ID". Both manager fields
				// then point at the same employee, the multi-select one as a one-item list.
				Long empRecordLinkId = (Long) record.getValue(empForm.getFormComponentByLabelName("ID").getFormComponentId());
				record.set(empCurrManagerSSSelfLookupField.getFormCompId(), empRecordLinkId);
				record.set(empPrevManagerMSSelfLookupField.getFormCompId(), List.of(empRecordLinkId));
				wrsInit.updateRecord(record);
			}
		}
		// This second persist writes the self-lookup values that were set on the records of
		// wrsInit.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrsInit);
		
		// Reads back the department rows by their seeded ids 101 to 110, in ascending order, and
		// collects their record link ids into deptIdsList. The certification, employee and
		// designation blocks below follow the same pattern with their own range, sort field and
		// list.
		FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[]{100L, 120L}, BasicFieldOperator.BETWEEN);
		SortField[] sortFieldsDept = { SortField.getInstance(deptIdField, true) };
		
		List<FormFieldSet> deptFormFieldSets = new ArrayList<FormFieldSet>();
		deptFormFieldSets.add(FormFieldSet.getInstance(new Long[] {deptIdField.getFormCompId()}));
		
		RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept, sortFieldsDept, Range.getInstance(1,10));
		Iterator<Optional<Record>> deptRecIditerator =  wrsDept.getRecords();
			while(deptRecIditerator.hasNext()) {
				Optional<Record> optionalRecord = deptRecIditerator.next();
				if(optionalRecord.isPresent()) {
					Record record = optionalRecord.get();
					deptIdsList.add((Long) record.getValue(departmentForm.deptRecordLinkId.getId()));
				}
			}
		
		// Course codes 1001 to 1010 all fall inside this 1000 to 1020 range, so all ten
		// certification rows are read.
		FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[]{1000L, 1020L}, BasicFieldOperator.BETWEEN);
		SortField[] sortFieldsCert = { SortField.getInstance(certCourseCodeField, true) }; 
		
		List<FormFieldSet> certFormFieldSets = new ArrayList<FormFieldSet>();
		certFormFieldSets.add(FormFieldSet.getInstance(new Long[] {certCourseCodeField.getFormCompId()}));
		
		RecordSet wrsCert =  DelugeLayerTestUtil.getRecordSet(certForm.getFormId(), certFormFieldSets, fieldCriteriaCert, sortFieldsCert, Range.getInstance(1,10));
		Iterator<Optional<Record>> certRecIditerator =  wrsCert.getRecords();
			while(certRecIditerator.hasNext()) {
				Optional<Record> optionalRecord = certRecIditerator.next();
				if(optionalRecord.isPresent()) {
					Record record = optionalRecord.get();
					certIdsList.add((Long) record.getValue(certificationsForm.certRecordLinkId.getId()));
				}
			}
		
		// Employee ids 1 to 10. The same criteria and ascending sort drive both the multi-select
		// and the single-select manager reads, so both id lists are filled in employee id order.
		FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
		SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
		
		List<FormFieldSet> msEmpFormFieldSets = new ArrayList<FormFieldSet>();
		msEmpFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));
		
		RecordSet wrsMSEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), msEmpFormFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1,10));
		Iterator<Optional<Record>> msEmpRecIditerator =  wrsMSEmp.getRecords();
			while(msEmpRecIditerator.hasNext()) {
				Optional<Record> optionalRecord = msEmpRecIditerator.next();
				if(optionalRecord.isPresent()) {
					Record record = optionalRecord.get();
					msEmpIdsList.add((Long)record.getValue(employeeForm.empRecordLinkId.getId()));
				}
			}
		
		List<FormFieldSet> ssEmpFormFieldSets = new ArrayList<FormFieldSet>();
		ssEmpFormFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
		
		RecordSet wrsSSEmp =  DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), ssEmpFormFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1,10));
		Iterator<Optional<Record>> ssEmpRecIditerator =  wrsSSEmp.getRecords();
			while(ssEmpRecIditerator.hasNext()) {
				Optional<Record> optionalRecord = ssEmpRecIditerator.next();
				if(optionalRecord.isPresent()) {
					Record record = optionalRecord.get();
					ssEmpIdsList.add((Long) record.getValue(employeeForm.empRecordLinkId.getId()));
				}
			}
		
		
		// Designation ids reuse idsList, so the same 100 to 120 range used for departments
		// applies.
		FieldCriteria fieldCriteriaDesg = new FieldCriteria(desgIdField, new Long[]{100L, 120L}, BasicFieldOperator.BETWEEN);
		SortField[] sortFieldsDesg = { SortField.getInstance(desgIdField, true) }; 
			
			
		List<FormFieldSet> desgFormFieldSets = new ArrayList<FormFieldSet>();
		desgFormFieldSets.add(FormFieldSet.getInstance(new Long[] {desgIdField.getFormCompId()}));
			
		RecordSet wrsDesg =  DelugeLayerTestUtil.getRecordSet(desgForm.getFormId(), desgFormFieldSets, fieldCriteriaDesg, sortFieldsDesg, Range.getInstance(1,10));
	   	Iterator<Optional<Record>> desgRecIditerator =  wrsDesg.getRecords();
	   		while(desgRecIditerator.hasNext()) {
	   			Optional<Record> optionalRecord = desgRecIditerator.next();
	   			if(optionalRecord.isPresent()) {
	   				Record record = optionalRecord.get();
	   				desgIdsList.add((Long) record.getValue(designationForm.desgRecordLinkId.getId()));
	   			}
	   		}
		
		// Begun only after all seeding and read-back, so the seed writes happen before this call
		// and the test body runs inside the transaction.
		delugeTransactionUtil.beginTransaction();
		
	}
	

    /**
     * Ends the transaction opened at the end of initializeData. JUnit runs this after each test
     * whether the test passed or failed.
     */
    @AfterEach
    public void endTransaction() throws Exception {
        delugeTransactionUtil.endTransaction();
    }
    
    
	
	/**
	 * Shared pattern of the validation tests: set one bad value and call insert, reaching fail
	 * only if insert accepts it. The AssertionFailedError thrown by fail is not a CPAException, so
	 * it escapes the catch and fails the test. A CPAException that is thrown is instead checked
	 * for its error code and its errorInfo entries.
	 */
	@Test
    public void textFieldInvalidValueTest() {
		// try-with-resources closes the manager before the catch block runs, so the catch also
		// receives any CPAException raised while closing.
		try (DataManager manager = new DataManager()) {
			
			DelugeEntity emerContactEntity = manager.getNewEntity(emergencyContactForm.form.getId());
			// 123.0 is numeric, not text. errorInfo reports the simple class names, Double given
			// and String expected.
			Double invalidName = 123.0;
			emerContactEntity.setValue(emerContactNameField.getFormCompId(), invalidName);
			// The phone is a ten-digit String, the type the phone tests below show the phone field
			// requires.
			emerContactEntity.setValue(emerContactphoneNumberField.getFormCompId(), "9988776655");
			manager.insert(emerContactEntity);
			Assertions.fail("Expected DataValidationException for a non-String text value");
			
		}catch(CPAException e){
			Assertions.assertEquals(DataValidationException.InternalErrorCode.TEXT_FIELD_INVALID_VALUE, e.getErrorCode());
			Assertions.assertEquals("Double", e.getErrorInfo().get("givenType"));
			Assertions.assertEquals("String", e.getErrorInfo().get("expectedType"));
		}
	}
	
	@Test
	public void textFieldLengthExceededTest(){
		try(DataManager manager = new DataManager()){
		
		DelugeEntity emerContactEntity = manager.getNewEntity(emergencyContactForm.form.getId());
		// The assertions below expect this literal to measure 257 characters, two more than the
		// 255-character limit.
		String invalidName= "abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvw";

		emerContactEntity.setValue(emerContactNameField.getFormCompId(), invalidName);
		emerContactEntity.setValue(emerContactphoneNumberField.getFormCompId(), "9988776655");
		manager.insert(emerContactEntity);
		Assertions.fail("Expected DataValidationException for a text value over the maximum length");
		
		}catch(CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.TEXT_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, e.getErrorCode());
			// Casting both sides to Object picks assertEquals(Object, Object). The map value must
			// therefore equal the Integer 257; a Long 257 would not be equal.
			Assertions.assertEquals((Object) 257, (Object) e.getErrorInfo().get("givenLength"));
			Assertions.assertEquals((Object) 255, (Object) e.getErrorInfo().get("maxAllowedLength"));
		}
	}
	
	@Test
	public void phoneNumberFieldInvalidValueTest() {
		try(DataManager manager = new DataManager()){
			DelugeEntity emerContactEntity = manager.getNewEntity(emergencyContactForm.form.getId());
			
			emerContactEntity.setValue(emerContactNameField.getFormCompId(), "Jordan");
			// A Long phone number is refused. The phone field expects a String, and errorInfo
			// reports both simple class names.
			emerContactEntity.setValue(emerContactphoneNumberField.getFormCompId(), 1234L);
			manager.insert(emerContactEntity);
			Assertions.fail("Expected DataValidationException for a non-String phone value");
			
		}catch(CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.PHONE_FIELD_INVALID_VALUE, e.getErrorCode());
			Assertions.assertEquals("Long", e.getErrorInfo().get("givenType"));
			Assertions.assertEquals("String", e.getErrorInfo().get("expectedType"));
		}
	}
	
	@Test
	public void phoneNumberFieldLengthExceededTest() {
		try(DataManager manager = new DataManager()){
			
			DelugeEntity emerContactEntity = manager.getNewEntity(emergencyContactForm.form.getId());
		// Length worked out: 20 digits, nine 5-digit groups (45), one 10-digit group and one
		// 15-digit group give 90. The 50 maximum asserted below is well under that.
		String phoneNumber="99999888887777766666"
			    + "55555"
			    + "44444"
			    + "33333"
			    + "22222"
			    + "11111"
			    + "99999"
			    + "88888"
			    + "77777"
			    + "66666"
			    + "5555544444"
			    + "333332222211111";
		
		emerContactEntity.setValue(emerContactNameField.getFormCompId(), "Jordan");
		emerContactEntity.setValue(emerContactphoneNumberField.getFormCompId(), phoneNumber);
		manager.insert(emerContactEntity);
		Assertions.fail("Expected DataValidationException for a phone value over the maximum length");
			
		}catch(CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.PHONE_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, e.getErrorCode());
			Assertions.assertEquals((Object) 90, (Object) e.getErrorInfo().get("givenLength"));
			Assertions.assertEquals((Object) 50, (Object) e.getErrorInfo().get("maxAllowedLength"));
		}
	}
	
	@Test
	public void numberFieldInvalidValueTest() {
		try(DataManager manager = new DataManager()){
			DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			
			// A String id is refused by the number field. errorInfo names both accepted types as
			// the single text "Long or Integer".
			employeeEntity.setValue(empIdField.getFormCompId(), "EMP_ID");
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a non-number value");
			
		}catch (CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NUMBER_FIELD_INVALID_VALUE, e.getErrorCode());
			
			Assertions.assertEquals("String", e.getErrorInfo().get("givenType"));
			Assertions.assertEquals("Long or Integer", e.getErrorInfo().get("expectedType"));
		}
	}
	
	@Test
	public void numberFieldLengthExceededTest() {
		// 11223344556 has 11 digits. It is declared before the try so the catch can compare it.
		// The error returns it unchanged as givenValue, with 10000000000, the smallest 11-digit
		// number, as maxAllowedValue.
		Long invalidEmpId = 11223344556L;
		try(DataManager manager = new DataManager()){
			DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			
			employeeEntity.setValue(empIdField.getFormCompId(), invalidEmpId);
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a number over the maximum digits");
			
		}catch (CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NUMBER_FIELD_EXCEEDED_MAX_ALLOWED_DIGITS_LENGTH, e.getErrorCode());
			
			Assertions.assertEquals((Object) invalidEmpId, (Object) e.getErrorInfo().get("givenValue"));
			// Both sides are Long, so the comparison holds only if errorInfo stores Long values
			// for these keys.
			Assertions.assertEquals((Object) 10000000000L, (Object) e.getErrorInfo().get("maxAllowedValue"));
		}
	}
	
	@Test
	public void emailFieldInvalidValueTest() {
		// This value is a String, so its type is accepted and only its form is refused. Unlike the
		// type test below, errorInfo carries the given value itself rather than type names, under
		// the same error code.
		String invalidEmail = "hello@hello";
		try (DataManager manager = new DataManager()) {
			DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.setValue(empEmailField.getFormCompId(), invalidEmail);
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a malformed email value");
			
		}catch (CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.EMAIL_FIELD_INVALID_VALUE, e.getErrorCode());
			Assertions.assertEquals(invalidEmail, e.getErrorInfo().get("givenValue"));
		}
	}
	
	@Test
	public void emailFieldInvalidInstanceTest() {
		try (DataManager manager = new DataManager()) {
			DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			// Same EMAIL_FIELD_INVALID_VALUE code as the malformed-string case. The two cases
			// differ only in errorInfo, which here holds givenType and expectedType.
			Long invalidEmail = 123L;
			employeeEntity.setValue(empEmailField.getFormCompId(), invalidEmail);
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a non-String email value");
		}catch (CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.EMAIL_FIELD_INVALID_VALUE, e.getErrorCode());
			Assertions.assertEquals("Long", e.getErrorInfo().get("givenType"));
			Assertions.assertEquals("String", e.getErrorInfo().get("expectedType"));
		}
	}
	
	@Test
	public void inlineSSInvalidValueTest() {
		// A BigDecimal in an inline single-select field. The expected givenType is computed from
		// the value's class, giving the simple name BigDecimal.
		BigDecimal invalidNationality = new BigDecimal("123");
		try(DataManager manager = new DataManager()) {
			DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.setValue(empNationalityField.getFormCompId(), invalidNationality);
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a non-String inline single select value");
			
		}catch (CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.INLINE_SS_FIELD_INVALID_VALUE, e.getErrorCode());
			Assertions.assertEquals(invalidNationality.getClass().getSimpleName(), e.getErrorInfo().get("givenType"));
			Assertions.assertEquals("String", e.getErrorInfo().get("expectedType"));
		}
	}
	
	@Test
	public void decimalFieldInvalidValue() {
		try (DataManager manager = new DataManager()) {
			DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			// A whole-number Long is refused by the decimal field. Only Double or BigDecimal pass
			// the type check, which is why setup stores salaries as BigDecimal.
			Long invalidSalary = 10000L;
			employeeEntity.setValue(empSalaryField.getFormCompId(), invalidSalary);
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a non-decimal value");
		}catch (CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.DECIMAL_FIELD_INVALID_VALUE, e.getErrorCode());
			Assertions.assertEquals("Long", e.getErrorInfo().get("givenType"));
			Assertions.assertEquals("Double or BigDecimal", e.getErrorInfo().get("expectedType"));
		}
	}
	
	@Test
	public void decimalFieldExceededMaxValueTest1() {
		// The BigDecimal precision here is 12 digits, six on each side of the point, and the
		// reported maxAllowedPrecision is 10. givenValue is compared with equals, which for
		// BigDecimal also checks scale, so the value must come back as given.
		BigDecimal invalidSalary = new BigDecimal("123456.123456");
		try (DataManager manager = new DataManager()) {
			DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.setValue(empSalaryField.getFormCompId(), invalidSalary);
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a decimal over the maximum precision");
		}catch (CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.DECIMAL_FIELD_EXCEEDED_MAX_ALLOWED_VALUE, e.getErrorCode());
			Assertions.assertEquals(invalidSalary, e.getErrorInfo().get("givenValue"));
			Assertions.assertEquals((Object) 10, (Object) e.getErrorInfo().get("maxAllowedPrecision"));
		}
	}
	
	@Test
	public void decimalFieldExceededMaxValueTest2() {
		// The Double takes the same error code as the BigDecimal case. 123456789.1234 has 13
		// digits against the same limit of 10. Comparing through Object means givenValue must
		// still be a Double.
		Double invalidSalary = 123456789.1234;
		try (DataManager manager = new DataManager()) {
			DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.setValue(empSalaryField.getFormCompId(), invalidSalary);
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a decimal over the maximum precision");
		}catch (CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.DECIMAL_FIELD_EXCEEDED_MAX_ALLOWED_VALUE, e.getErrorCode());
			Assertions.assertEquals((Object) invalidSalary, (Object) e.getErrorInfo().get("givenValue"));
			Assertions.assertEquals((Object) 10, (Object) e.getErrorInfo().get("maxAllowedPrecision"));
		}
	}
	
	@Test
	public void multiUserFieldInvalidValueTest() {
		// The list holds only Strings, including an address that setup resolves to a user id. User
		// fields hold Long ids, so any of these items gives USER_FIELD_INVALID_VALUE with
		// givenType String.
		List<Object> expertise = new ArrayList<Object>();
		expertise.add("approver1@corp.example");
		expertise.add("app2@corp.example");
		expertise.add("abcd");
		try(DataManager manager = new DataManager()){
			DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			// The error reports an item's type, String against Long, rather than the type of the
			// collection that addValues hands over.
			employeeEntity.addValues(empPrevApproverMSUserField.getFormCompId(), expertise);
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for non-Long user values");
			
		}catch (CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.USER_FIELD_INVALID_VALUE, e.getErrorCode());
			
			Assertions.assertEquals("String", e.getErrorInfo().get("givenType"));
			Assertions.assertEquals("Long", e.getErrorInfo().get("expectedType"));
		}
	}
	
	@Test
	public void multiValueFieldInvalidValueTest() {
		try (DataManager manager = new DataManager()) {
			DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			// A single String where a collection is needed. The next test passes a collection
			// instead and gets an item-level error.
			String invalidValue = "MULTI_VALUE_ITEM";
			employeeEntity.setValue(empExpertiseMSField.getFormCompId(), invalidValue);
			manager.insert(employeeEntity);
		}catch (CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.MV_FIELD_INVALID_VALUE, e.getErrorCode());
			
			Assertions.assertEquals("String", e.getErrorInfo().get("givenType"));
			Assertions.assertEquals("Collection", e.getErrorInfo().get("expectedType"));
		}
	}
	
	@Test
	public void multiValueFieldItemsInvalidValueTest() {
		List<Object> expertise = new ArrayList<Object>();
		// The String item meets the text type, and the Long item is the one reported. It gets the
		// text-field error code rather than a multi-value one.
		expertise.add("BACDS");
		expertise.add(1234L);
		try (DataManager manager = new DataManager()) {
			DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.addValues(empExpertiseMSField.getFormCompId(), expertise);
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a non-String multi-value item");
		}catch (CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.TEXT_FIELD_INVALID_VALUE, e.getErrorCode());
			
			Assertions.assertEquals("Long", e.getErrorInfo().get("givenType"));
			Assertions.assertEquals("String", e.getErrorInfo().get("expectedType"));
		}
	}
	
	@Test
	public void dateFieldInvalidValueTest() {
		try(DataManager manager = new DataManager()){
			DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			
			// A date given as text is not parsed. The field takes a Date object, reported by its
			// simple name.
			String invalidDate = "14/04/2022";
			employeeEntity.setValue(empDOJField.getFormCompId(), invalidDate);
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a non-Date date value");
			
		}catch (CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.DATE_FIELD_INVALID_VALUE, e.getErrorCode());
			
			Assertions.assertEquals("String", e.getErrorInfo().get("givenType"));
			Assertions.assertEquals("Date", e.getErrorInfo().get("expectedType"));
		}
	}
	
	@Disabled("Ignored as we support Not allowed Values in Deluge")
	@Test
	public void dateFieldDayOfWeekNotInAllowedListTest() throws ParseException {
		// Parsing without a time zone uses the JVM default zone. The resulting Date is expected
		// back unchanged as givenValue.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
		Date invalidDate = simpleDateFormat.parse("14-10-2022");
		try (DataManager manager = new DataManager()) {
			DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.setValue(empDOJField.getFormCompId(), invalidDate);
			manager.insert(employeeEntity);
		}catch (CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.DATE_FIELD_VALUE_NOT_IN_ALLOWED_DAY_OF_WEEK, e.getErrorCode());
			
			Assertions.assertEquals(invalidDate, e.getErrorInfo().get("givenValue"));
		}
	}
	
	@Test
	public void timeFieldInvalidValueTest() {
		try(DataManager manager = new DataManager()){
			DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			
			// Time values must be of the Time class imported here. Unlike the other type errors,
			// expectedType holds the fully qualified class name, hence Time.class.getName().
			String invalidTime = "12:12";
			employeeEntity.setValue(empShiftTimeField.getFormCompId(), invalidTime);
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a non-Time time value");
		}catch (CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.TIME_FIELD_INVALID_VALUE, e.getErrorCode());
			Assertions.assertEquals("String", e.getErrorInfo().get("givenType"));
			Assertions.assertEquals(Time.class.getName(), e.getErrorInfo().get("expectedType"));
		}
	}
	
	@Disabled("Ignored as we support Not allowed Values in Deluge")
	@Test
	public void timeFieldValueNotInAllowedDurationTest() throws ParseException {
		// 16:30 falls after the end of the 06:00 to 14:00 window in the expected allowedDuration
		// JSON.
		Time invalidTime = Time.from(16, 30, 0);
		try (DataManager manager = new DataManager()) {
			DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.setValue(empShiftTimeField.getFormCompId(), invalidTime);
			manager.insert(employeeEntity);
		}catch (CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.TIME_FIELD_VALUE_NOT_IN_ALLOWED_DURATION, e.getErrorCode());
			Assertions.assertEquals(invalidTime, e.getErrorInfo().get("givenValue"));
			Assertions.assertEquals("[{\"from\":\"06:00\",\"to\":\"14:00\"}]", e.getErrorInfo().get("allowedDuration"));
		}
	}
	
	@Test
	public void dateTimeFieldInvalidValue() {
		try(DataManager manager = new DataManager()) {
			DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			// The date-time field, like the date field, refuses text. It expects a Date, reported
			// by simple name.
			String invalidProbationEndsOnValue = "14-10-2022";
			employeeEntity.setValue(empProbationEndsOnField.getFormCompId(), invalidProbationEndsOnValue);
			manager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a non-Date date-time value");
		}catch (CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.DATE_TIME_FIELD_INVALID_VALUE, e.getErrorCode());
			Assertions.assertEquals("String", e.getErrorInfo().get("givenType"));
			Assertions.assertEquals("Date", e.getErrorInfo().get("expectedType"));
		}
	}
	
	@Disabled("Ignored as we support Not allowed Values in Deluge")
	@Test
	public void dateTimeFieldDayOfWeekNotInAllowedListTest() throws ParseException {
		// The pattern includes the time of day, so the whole parsed instant is compared with
		// givenValue.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		Date invalidDate = simpleDateFormat.parse("15-10-2022 10:00:00");
		try (DataManager manager = new DataManager()) {
			DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.setValue(empProbationEndsOnField.getFormCompId(), invalidDate);
			manager.insert(employeeEntity);
		}catch (CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.DATE_TIME_FIELD_VALUE_NOT_IN_ALLOWED_DAY_OF_WEEK, e.getErrorCode());
			Assertions.assertEquals(invalidDate, e.getErrorInfo().get("givenValue"));
		}
	}
	
	@Disabled("Ignored as we support Not allowed Values in Deluge")
	@Test
	public void dateTimeFieldTimeNotInAllowedDuration() throws ParseException {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		// Parsed with the same pattern as the day-of-week test; the hour is what the expected
		// duration error refers to.
		Date invalidDate = simpleDateFormat.parse("18-10-2022 20:00:00");
		try (DataManager manager = new DataManager()) {
			DelugeEntity employeeEntity = manager.getNewEntity(employeeForm.form.getId());
			employeeEntity.setValue(empProbationEndsOnField.getFormCompId(), invalidDate);
			manager.insert(employeeEntity);
		}catch (CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.DATE_TIME_FIELD_TIME_NOT_WITHIN_THE_ALLOWED_DURATION, e.getErrorCode());
			Assertions.assertEquals(invalidDate, e.getErrorInfo().get("givenValue"));
		}
	}
	
	/**
	 * Works on a stored employee instead of a new one: fetches employees 1 to 10 sorted by id,
	 * takes the first entity and sets a String on its single-user field. No insert or update
	 * follows. The expected CPAException has to come from a call inside the try, such as setValue
	 * or the manager's close.
	 */
	@Test
	public void userFieldInvalidValueTest() {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrApproverSSUserField.getFormCompId()}));
			
			// The entity set built from this fetch carries only the approver field listed in
			// formFieldSets.
			FetchSet empFS = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			DelugeEntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			Iterator<Optional<DelugeEntity>> iteratorToUpdate = empES.getEntities();
			if(iteratorToUpdate.hasNext()) {
				Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
				if(optionalEntity.isPresent()) {
					DelugeEntity employeeEntityToUpdate = optionalEntity.get();
					employeeEntityToUpdate.setValue(empCurrApproverSSUserField.getFormCompId(), "SS_REC_ID");
				}
			}
		}catch(CPAException e){
			Assertions.assertEquals(DataValidationException.InternalErrorCode.USER_FIELD_INVALID_VALUE, e.getErrorCode());
			
			Assertions.assertEquals("String", e.getErrorInfo().get("givenType"));
			Assertions.assertEquals("Long", e.getErrorInfo().get("expectedType"));
		}
	}
	
	@Test
	public void imageFieldInvalidValueInsertTest() throws Exception {
		try(DataManager dataManager = new DataManager()) {
			// Insert path for media fields: each is given a Long where a String is expected, with
			// the record status filled the same way setup fills records. The image field reports
			// DELUGE_IMAGE_FIELD_INVALID_INSTANCE.
			DelugeEntity employeeEntity = dataManager.getNewEntity(empForm.getFormId());
			employeeEntity.setValue(empProfilePhotoField.getFormCompId(), 1L);
			
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empForm);
			dataManager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a non-String image value");
		} catch (CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.DELUGE_IMAGE_FIELD_INVALID_INSTANCE, e.getErrorCode());
			Assertions.assertEquals("Long", e.getErrorInfo().get("givenType"));
			Assertions.assertEquals("String", e.getErrorInfo().get("expectedType"));
		}
	}
	
	@Test
	public void insertFileFieldSingleRecordTest() throws Exception {
		try(DataManager dataManager = new DataManager()) {
			DelugeEntity employeeEntity = dataManager.getNewEntity(empForm.getFormId());
			// The resume, video and audio fields all report DELUGE_FILE_FIELD_INVALID_INSTANCE.
			// Only the image field has its own code.
			employeeEntity.setValue(empResumeField.getFormCompId(), 1L);
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empForm);
			dataManager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a non-String file value");
		} catch (CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.DELUGE_FILE_FIELD_INVALID_INSTANCE, e.getErrorCode());
			Assertions.assertEquals("Long", e.getErrorInfo().get("givenType"));
			Assertions.assertEquals("String", e.getErrorInfo().get("expectedType"));
		}
	}
	
	@Test
	public void videoFieldInvalidValueInsertTest() throws Exception {
		try(DataManager dataManager = new DataManager()) {
			DelugeEntity employeeEntity = dataManager.getNewEntity(empForm.getFormId());
			
			employeeEntity.setValue(empIntroVideoField.getFormCompId(), 1L);
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empForm);
			dataManager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a non-String video value");
		} catch (CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.DELUGE_FILE_FIELD_INVALID_INSTANCE, e.getErrorCode());
			Assertions.assertEquals("Long", e.getErrorInfo().get("givenType"));
			Assertions.assertEquals("String", e.getErrorInfo().get("expectedType"));
		}
	}
	
	@Test
	public void audioFieldInvalidValueInsertTest() throws Exception {
		try(DataManager dataManager = new DataManager()) {
			DelugeEntity employeeEntity = dataManager.getNewEntity(empForm.getFormId());
			employeeEntity.setValue(empIntroAudioField.getFormCompId(), 1L);
			
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empForm);
			dataManager.insert(employeeEntity);
			Assertions.fail("Expected DataValidationException for a non-String audio value");
		} catch (CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.DELUGE_FILE_FIELD_INVALID_INSTANCE, e.getErrorCode());
			Assertions.assertEquals("Long", e.getErrorInfo().get("givenType"));
			Assertions.assertEquals("String", e.getErrorInfo().get("expectedType"));
		}
	}
	
	@Test
	public void imageFieldInvalidValueUpdateTest() throws Exception {
		// Update path: employee 1, unique after the reseed, is fetched with only the photo field,
		// and the bad value is set on the fetched entity. No update call follows. The entity set
		// is closed by its own try-with-resources before the manager, and any CPAException from
		// these steps reaches the outer catch.
		try(DataManager dataManager = new DataManager()) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, 1L, BasicFieldOperator.EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empProfilePhotoField.getFormCompId()}));
			FetchSet empFS = dataManager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, null, 1);
			try (DelugeEntitySet empES = dataManager.getEntitySet(empFS, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = empES.getEntities();
				if(iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent()) {
						DelugeEntity employeeEntityToUpdate = optionalEntity.get();
						employeeEntityToUpdate.setValue(empProfilePhotoField.getFormCompId(), 1L);
					}
				}
			}
		} catch (CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.DELUGE_IMAGE_FIELD_INVALID_INSTANCE, e.getErrorCode());
			Assertions.assertEquals("Long", e.getErrorInfo().get("givenType"));
			Assertions.assertEquals("String", e.getErrorInfo().get("expectedType"));
		}
	}
	
	@Test
	public void fileFieldInvalidValueUpdateTest() throws Exception {
		try(DataManager dataManager = new DataManager()) {
			// Same fetch-and-set route as the photo update test, applied to the resume field,
			// which expects the file error code.
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, 1L, BasicFieldOperator.EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empResumeField.getFormCompId()}));
			FetchSet empFS = dataManager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, null, 1);
			try (DelugeEntitySet empES = dataManager.getEntitySet(empFS, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = empES.getEntities();
				if(iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent()) {
						DelugeEntity employeeEntityToUpdate = optionalEntity.get();
						employeeEntityToUpdate.setValue(empResumeField.getFormCompId(), 1L);
					}
				}
			}
		} catch (CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.DELUGE_FILE_FIELD_INVALID_INSTANCE, e.getErrorCode());
			Assertions.assertEquals("Long", e.getErrorInfo().get("givenType"));
			Assertions.assertEquals("String", e.getErrorInfo().get("expectedType"));
		}
	}
	
	@Test
	public void audioFieldInvalidValueUpdateTest() throws Exception {
		try(DataManager dataManager = new DataManager()) {
			// Audio follows the same update route and, like resume and video, expects the file
			// error code rather than the image one.
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, 1L, BasicFieldOperator.EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIntroAudioField.getFormCompId()}));
			FetchSet empFS = dataManager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, null, 1);
			try (DelugeEntitySet empES = dataManager.getEntitySet(empFS, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = empES.getEntities();
				if(iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent()) {
						DelugeEntity employeeEntityToUpdate = optionalEntity.get();
						employeeEntityToUpdate.setValue(empIntroAudioField.getFormCompId(), 1L);
					}
				}
			}
		} catch (CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.DELUGE_FILE_FIELD_INVALID_INSTANCE, e.getErrorCode());
			Assertions.assertEquals("Long", e.getErrorInfo().get("givenType"));
			Assertions.assertEquals("String", e.getErrorInfo().get("expectedType"));
		}
	}
	
	@Test
	public void videoFieldInvalidValueUpdateTest() throws Exception {
		try(DataManager dataManager = new DataManager()) {
			// Video on the update route; its expected code matches the insert-path video test.
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, 1L, BasicFieldOperator.EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIntroVideoField.getFormCompId()}));
			FetchSet empFS = dataManager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, null, 1);
			try (DelugeEntitySet empES = dataManager.getEntitySet(empFS, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = empES.getEntities();
				if(iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent()) {
						DelugeEntity employeeEntityToUpdate = optionalEntity.get();
						employeeEntityToUpdate.setValue(empIntroVideoField.getFormCompId(), 1L);
					}
				}
			}
		} catch (CPAException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.DELUGE_FILE_FIELD_INVALID_INSTANCE, e.getErrorCode());
			Assertions.assertEquals("Long", e.getErrorInfo().get("givenType"));
			Assertions.assertEquals("String", e.getErrorInfo().get("expectedType"));
		}
	}
	
	/**
	 * Constructor checks: DataManager wraps the moderator's validation failure in a
	 * DelugeProcessRuntimeException. That exception has code UNABLE_TO_CREATE_INSTANCE and the
	 * fully qualified DataManager name in its message, and its cause is the
	 * DataValidationException.
	 */
	@Test
	public void nullDataModeratorExceptionTest() {
		DelugeProcessRuntimeException exceptionThrown = Assertions.assertThrows(DelugeProcessRuntimeException.class, () -> {
			new DataManager(null);
		});
		
		Assertions.assertEquals(DelugeProcessRuntimeException.InternalErrorCode.UNABLE_TO_CREATE_INSTANCE, exceptionThrown.getErrorCode());
		Assertions.assertEquals("<UNABLE_TO_CREATE_INSTANCE> Unable to create instance of" + " [" + DataManager.class.getName() + "]" , exceptionThrown.getMessage());
		
		Throwable cause = exceptionThrown.getCause();
		// assertThrows on a lambda that rethrows the cause checks its type before the cast below.
		// A cause of another type fails this assertion instead of throwing ClassCastException.
		Assertions.assertThrows(DataValidationException.class, () -> {
			throw cause;
		});
		
		DataValidationException dataValidationException = (DataValidationException) cause;
		Assertions.assertEquals(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, dataValidationException.getErrorCode());
		// The message puts the code in angle brackets and names the missing part by its simple
		// class name.
		Assertions.assertEquals("<NULL_IS_GIVEN> [" + DataModerator.class.getSimpleName() + "] should not be null", dataValidationException.getMessage());
	}
	
	@Test
	public void invalidDataSanitizerInstanceExceptionTest() {
		// Apart from the sanitizer, this moderator matches the valid ones in other tests.
		// A non-deluge sanitizer (DataSanitizerImpl) is refused with INVALID_VALUE_IS_GIVEN, which is a different code
		// from the null case.
		DataModerator dataModerator = new DataModerator(new SimpleDataFormatter(), new DataSanitizerImpl(), CPAUtil.getDefaultPersistenceOptions());
		
		DelugeProcessRuntimeException exceptionThrown = Assertions.assertThrows(DelugeProcessRuntimeException.class, () -> {
			new DataManager(dataModerator);
		});
		
		Assertions.assertEquals(DelugeProcessRuntimeException.InternalErrorCode.UNABLE_TO_CREATE_INSTANCE, exceptionThrown.getErrorCode());
		Assertions.assertEquals("<UNABLE_TO_CREATE_INSTANCE> Unable to create instance of" + " [" + DataManager.class.getName() + "]" , exceptionThrown.getMessage());
		
		Throwable cause = exceptionThrown.getCause();
		Assertions.assertThrows(DataValidationException.class, () -> {
			throw cause;
		});
		
		DataValidationException dataValidationException = (DataValidationException) cause;
		Assertions.assertEquals(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, dataValidationException.getErrorCode());
	}
	
	@Test
	public void nullDataSanitizerExceptionTest() {
		// The message names DelugeDataSanitizer, the sanitizer type DataManager requires, rather
		// than anything taken from the null argument.
		DataModerator dataModerator = new DataModerator(new SimpleDataFormatter(), null, CPAUtil.getDefaultPersistenceOptions());
		
		DelugeProcessRuntimeException exceptionThrown = Assertions.assertThrows(DelugeProcessRuntimeException.class, () -> {
			new DataManager(dataModerator);
		});
		
		Assertions.assertEquals(DelugeProcessRuntimeException.InternalErrorCode.UNABLE_TO_CREATE_INSTANCE, exceptionThrown.getErrorCode());
		Assertions.assertEquals("<UNABLE_TO_CREATE_INSTANCE> Unable to create instance of" + " [" + DataManager.class.getName() + "]" , exceptionThrown.getMessage());
		
		Throwable cause = exceptionThrown.getCause();
		Assertions.assertThrows(DataValidationException.class, () -> {
			throw cause;
		});
		
		DataValidationException dataValidationException = (DataValidationException) cause;
		Assertions.assertEquals(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, dataValidationException.getErrorCode());
		Assertions.assertEquals("<NULL_IS_GIVEN> [" + DelugeDataSanitizer.class.getSimpleName() + "] should not be null" , dataValidationException.getMessage());
	}
	
	/**
	 * The setter throws DataValidationException directly, not wrapped in
	 * DelugeProcessRuntimeException as in the constructor tests. The default-built manager is
	 * still closed by try-with-resources as the exception leaves the block.
	 */
	@Test
	public void nullDataSanitizerGivenInSetterExceptionTest() {
		DataValidationException exceptionThrown = Assertions.assertThrows(DataValidationException.class, () -> {
			try (DataManager dataManager = new DataManager()) {
				dataManager.setDelugeDataSanitizer(null);
			}
		});
		
		Assertions.assertEquals(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, exceptionThrown.getErrorCode());
		Assertions.assertEquals("<NULL_IS_GIVEN> [" + DelugeDataSanitizer.class.getSimpleName() + "] should not be null" , exceptionThrown.getMessage());
	}
	
	@Test
	public void nullDataFormatterExceptionTest() {
		// For the formatter, the expected message uses the fixed text DataFormatter, where the
		// other messages are built from a class literal.
		DataModerator dataModerator = new DataModerator(null, new DelugeDataSanitizer(), CPAUtil.getDefaultPersistenceOptions());
		
		DelugeProcessRuntimeException exceptionThrown = Assertions.assertThrows(DelugeProcessRuntimeException.class, () -> {
			new DataManager(dataModerator);
		});
		
		Assertions.assertEquals(DelugeProcessRuntimeException.InternalErrorCode.UNABLE_TO_CREATE_INSTANCE, exceptionThrown.getErrorCode());
		Assertions.assertEquals("<UNABLE_TO_CREATE_INSTANCE> Unable to create instance of" + " [" + DataManager.class.getName() + "]" , exceptionThrown.getMessage());
		
		Throwable cause = exceptionThrown.getCause();
		Assertions.assertThrows(DataValidationException.class, () -> {
			throw cause;
		});
		
		DataValidationException dataValidationException = (DataValidationException) cause;
		Assertions.assertEquals(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, dataValidationException.getErrorCode());
		Assertions.assertEquals("<NULL_IS_GIVEN> [DataFormatter] should not be null" , dataValidationException.getMessage());
	}
	
	@Test
	public void nullPersistOptionsArrayExceptionTest() {
		// A null options array and an empty one share NULL_OR_EMPTY_IS_GIVEN and the plural name
		// PersistOptions.
		DataModerator dataModerator = new DataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(), null);
		
		DelugeProcessRuntimeException exceptionThrown = Assertions.assertThrows(DelugeProcessRuntimeException.class, () -> {
			new DataManager(dataModerator);
		});
		
		Assertions.assertEquals(DelugeProcessRuntimeException.InternalErrorCode.UNABLE_TO_CREATE_INSTANCE, exceptionThrown.getErrorCode());
		Assertions.assertEquals("<UNABLE_TO_CREATE_INSTANCE> Unable to create instance of" + " [" + DataManager.class.getName() + "]" , exceptionThrown.getMessage());
		
		Throwable cause = exceptionThrown.getCause();
		Assertions.assertThrows(DataValidationException.class, () -> {
			throw cause;
		});
		
		DataValidationException dataValidationException = (DataValidationException) cause;
		Assertions.assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, dataValidationException.getErrorCode());
		Assertions.assertEquals("<NULL_OR_EMPTY_IS_GIVEN> [PersistOptions] should not be null or empty" , dataValidationException.getMessage());
	}
	
	@Test
	public void emptyPersistOptionsArrayExceptionTest() {
		// Not null but with no elements, so it meets the same check, code and message as the null
		// array above.
		DataModerator dataModerator = new DataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(), new PersistenceOption[]{});
		
		DelugeProcessRuntimeException exceptionThrown = Assertions.assertThrows(DelugeProcessRuntimeException.class, () -> {
			new DataManager(dataModerator);
		});
		
		Assertions.assertEquals(DelugeProcessRuntimeException.InternalErrorCode.UNABLE_TO_CREATE_INSTANCE, exceptionThrown.getErrorCode());
		Assertions.assertEquals("<UNABLE_TO_CREATE_INSTANCE> Unable to create instance of" + " [" + DataManager.class.getName() + "]" , exceptionThrown.getMessage());
		
		Throwable cause = exceptionThrown.getCause();
		Assertions.assertThrows(DataValidationException.class, () -> {
			throw cause;
		});
		
		DataValidationException dataValidationException = (DataValidationException) cause;
		Assertions.assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, dataValidationException.getErrorCode());
		Assertions.assertEquals("<NULL_OR_EMPTY_IS_GIVEN> [PersistOptions] should not be null or empty" , dataValidationException.getMessage());
	}
	
	@Test
	public void nullPersistOptionExceptionTest() {
		// A one-element array holding null gets past the array check and fails the check on each
		// element. That check uses NULL_IS_GIVEN and the singular name PersistOption.
		PersistenceOption[] persistenceOptions = new PersistenceOption[] {null};
		DataModerator dataModerator = new DataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(), persistenceOptions);
		
		DelugeProcessRuntimeException exceptionThrown = Assertions.assertThrows(DelugeProcessRuntimeException.class, () -> {
			new DataManager(dataModerator);
		});
		
		Assertions.assertEquals(DelugeProcessRuntimeException.InternalErrorCode.UNABLE_TO_CREATE_INSTANCE, exceptionThrown.getErrorCode());
		Assertions.assertEquals("<UNABLE_TO_CREATE_INSTANCE> Unable to create instance of" + " [" + DataManager.class.getName() + "]" , exceptionThrown.getMessage());
		
		Throwable cause = exceptionThrown.getCause();
		Assertions.assertThrows(DataValidationException.class, () -> {
			throw cause;
		});
		
		DataValidationException dataValidationException = (DataValidationException) cause;
		Assertions.assertEquals(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, dataValidationException.getErrorCode());
		Assertions.assertEquals("<NULL_IS_GIVEN> [PersistOption] should not be null" , dataValidationException.getMessage());
	}
	
}

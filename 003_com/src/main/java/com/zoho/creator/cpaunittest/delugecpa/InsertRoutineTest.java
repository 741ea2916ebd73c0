/*
 * JUnit 5 tests that insert records through DataManager and check what the store then holds. They
 * cover plain, calculated, formula, composite address, user-defined SS/MS, lookup, self-lookup,
 * subform, date/time and file-type fields. initialize() resolves every FormField and ZCForm handle
 * once into static fields. Before each test, initializeData() empties five forms with QueryManager
 * and opens a transaction, and endTransaction() closes it afterwards. Each test builds
 * DelugeEntity objects, calls DelugeLayerTestUtil.fillRecordStatus, inserts, then reads back with
 * a RecordQuery, often across a RelationshipPath, and hands the expected entities to
 * DelugeLayerTestUtil.compare.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.DataModerator;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.sanitizer.DelugeDataSanitizer;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeLayerTestUtil;
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeTestSanitizer;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Handles are static because initialize() runs once for the class. The transaction helper and date
 * formats are instance members, so under JUnit's default per-method lifecycle each test gets its
 * own copies. Tests read the statics only through getFormCompId() or getFormId(), so changing how
 * a field is resolved affects every test that uses it.
 */
public class InsertRoutineTest {

	/**
	 * Employee-form field handles. Each is set once in initialize() from a DelugeCPATestApp
	 * descriptor. Tests pass the handle's getFormCompId() as the key to setValue, getValue,
	 * addValue and FormFieldSet.getInstance.
	 */
	private static FormField empRecordLinkIdField;
	private static FormField empIdField;
	private static FormField empNickNameField;
	private static FormField empPhoneNumberField;
	private static FormField empEmailField;
	/**
	 * Three formula fields over the same nickname, phone and email inputs. The formula tests
	 * expect the old and new multiline fields to keep the full text, and the new varchar field to
	 * be cut at CPAConstants.MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD characters.
	 */
	private static FormField empContactInfoOldMultilineFF; 
	private static FormField empContactInfoNewMultilineFF;
	private static FormField empContactInfoNewVarcharFF;
	/**
	 * Parts of the composite address. They are resolved from accessor methods on empAddress rather
	 * than from a getId() call like the other fields.
	 */
	private static FormField empAddressLine1Field;
	private static FormField empAddressLine2Field;
	private static FormField empAddressCityField;
	private static FormField empAddressStateField;
	private static FormField empAddressCountryField;
	private static FormField empAddressPostalCodeField;
	private static FormField empSalaryField;
	private static FormField empResumeField;
	private static FormField empProfilePhoto;
	private static FormField empIntroVideo;
	private static FormField empIntroAudio;
	private static FormField empExpenditureZiaIPField;
	/**
	 * Of the fields read in insertCalcFieldSingleRecordInsertTest, savings, keyword extraction and
	 * CTC are never set by that test. They are only selected and compared with whatever the entity
	 * holds after insert.
	 */
	private static FormField empSavingsZiaPredictionField;
	private static FormField empSkillSetDescField;
	private static FormField empSkillSetDescZiaKeywordExtractionField;
	private static FormField empIncentivePercentageField;
	private static FormField empCTCField;
	private static FormField empNationalitySSField;
	private static FormField empExpertiseMSField;
	/**
	 * Lookups from the employee form back to itself. The self-lookup tests use them to make one
	 * employee entity refer to another entity of the same form.
	 */
	private static FormField empCurrManagerSSSelfLookupField;
	private static FormField empPrevManagerMSSelfLookupField;
	private static FormField empDeptSSLookupField;
	private static FormField empCertificationsMSLookupField;
	private static FormField empPersonalDetailsSubFormField;
	private static FormField personalDetailsSubFormBloodGroupField;
	private static FormField empDesignationBidirectionalLookupField;
	private static FormField empEmergencyContactSubFormField;
	
	/**
	 * Department form handles. deptRecordLinkIdField also forms this form's delete criterion in
	 * initializeData() and supplies the link id in the record-link-id lookup tests.
	 */
	private static FormField deptRecordLinkIdField;
	private static FormField deptIdField;
	private static FormField deptNameField;
	private static FormField deptEmpSSLookupField;

	/**
	 * Certification form handles. courseCodeField also drives the criterion and the sort of the
	 * fetch set in the two multi-record MS lookup tests that gather link ids.
	 */
	private static FormField certificationRecordLinkIdField;
	private static FormField courseCodeField;
	private static FormField certificationNameField;

	/**
	 * Designation form handles, reached from employees only through
	 * empDesignationBidirectionalLookupField.
	 */
	private static FormField designationRecordLinkIdField;
	
	private static FormField designationIdField;
	private static FormField designationNameField;

	/**
	 * Emergency contact form handles, used by insertSubFormMultipleRecordTest and by the per-test
	 * delete.
	 */
	private static FormField emergencyContactRecordLinkId;
	private static FormField emergencyContactNameField;

	/**
	 * Date, date-time and time fields for the allowed-value tests. Each of those tests expects its
	 * value to insert and read back, whichever case its name describes.
	 */
	private static FormField empProbationEndsOnField;
	private static FormField empDOJField;
	private static FormField empShiftTimeField;

	/**
	 * Form metadata. getFormId() feeds getNewEntity, RecordQuery.getInstance and the deletes, so a
	 * wrong form here points whole tests at the wrong form.
	 */
	private static ZCForm empZCForm;
	private static ZCForm personalDetailsZCForm;
	private static ZCForm deptZCForm;
	private static ZCForm certZCForm;
	private static ZCForm designationZCForm;
	private static ZCForm emergencyContactZCForm;
	
	
	/**
	 * Begins a transaction in initializeData() and ends it in endTransaction(). Each test object
	 * holds its own instance.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();
	
	/**
	 * Day-first pattern: the first two digits are the day and the next two the month. The result
	 * is midnight in the JVM's default time zone.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
	/**
	 * Day-first date followed by HH, the hour of day from 0 to 23. So "20:00:00" is evening, not
	 * morning; lowercase hh would be the 12-hour field.
	 */
	private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

	/**
	 * Nickname inputs for the formula tests. Each is joined with "-", the 13-character phone, "-"
	 * and the 70-character email, which adds 85 characters. Nicknames of 164, 170 and 186
	 * characters therefore give values of 249, 255 and 271 characters, which is what the LT, ET
	 * and GT suffixes refer to.
	 */
	private static final String EMP_NICK_NAME_RESULTING_IN_LT_255_CHAR = "Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew Edward Theophilus Montague - Jones Edward the Last Constantinople Alexander Maximilian Ferdinand"; 
	private static final String EMP_NICK_NAME_RESULTING_IN_ET_255_CHAR = "Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew Theophilus - Jones Edward the Last Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew";
	private static final String EMP_NICK_NAME_RESULTING_IN_GT_255_CHAR = "Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew Edward Theophilus Montague - Jones Edward the Last Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew"; 
	private static final String EMP_PHONE_NUMBER = "+919876543210";
	private static final String EMP_EMAIL = "constantinople.alexander.maximilian.ferdinand.jones.edward@example.com";
	/**
	 * Expected formula output: nickname, phone and email joined by single hyphens. If the
	 * formula's separator or field order changes, these three constants must change with it.
	 */
	private static final String NON_TRUNCATED_FF_VALUE_LT_255_CHAR = EMP_NICK_NAME_RESULTING_IN_LT_255_CHAR + "-" + EMP_PHONE_NUMBER + "-" + EMP_EMAIL;
	private static final String NON_TRUNCATED_FF_VALUE_ET_255_CHAR = EMP_NICK_NAME_RESULTING_IN_ET_255_CHAR + "-" + EMP_PHONE_NUMBER + "-" + EMP_EMAIL;
	private static final String NON_TRUNCATED_FF_VALUE_GT_255_CHAR = EMP_NICK_NAME_RESULTING_IN_GT_255_CHAR + "-" + EMP_PHONE_NUMBER + "-" + EMP_EMAIL;
	/**
	 * Expected new varchar value for the 271-character input: its first
	 * MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD characters. It is computed during class
	 * initialization, so a limit above 271 would make substring throw and fail every test in the
	 * class before any runs.
	 */
	private static final String TRUNCATED_FF_VALUE_GT_255_CHAR = NON_TRUNCATED_FF_VALUE_GT_255_CHAR.substring(0, CPAConstants.MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD.intValue());

	/**
	 * Runs once before any test. It reads ids from the DelugeCPATestApp form singletons and turns
	 * them into FormField and ZCForm handles. Order inside matters only where one handle is
	 * derived from another, as with the personal details form near the end.
	 */
	@BeforeAll
	public static void initialize() throws Exception {
		// Descriptor members give component ids. FormField.getInstance turns each id into the
		// handle whose getFormCompId() the tests use as an entity and query key.
		DelugeCPATestApp.EmployeeForm employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
		empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());
		DelugeCPATestApp.DepartmentForm departmentForm = DelugeCPATestApp.DepartmentForm.getInstance();
		deptRecordLinkIdField = FormField.getInstance(departmentForm.deptRecordLinkId.getId());
		deptIdField = FormField.getInstance(departmentForm.deptId.getId());
		deptNameField =  FormField.getInstance(departmentForm.deptName.getId());
		deptEmpSSLookupField = FormField.getInstance(departmentForm.deptEmpSSLookup.getId());
		DelugeCPATestApp.CertificationsForm certificationsForm = DelugeCPATestApp.CertificationsForm.getInstance();
		certificationRecordLinkIdField = FormField.getInstance(certificationsForm.certRecordLinkId.getId());
		courseCodeField = FormField.getInstance(certificationsForm.certCourseCode.getId());
		certificationNameField = FormField.getInstance(certificationsForm.certName.getId());
		DelugeCPATestApp.DesignationForm designationForm = DelugeCPATestApp.DesignationForm.getInstance();
		designationRecordLinkIdField = FormField.getInstance(designationForm.desgRecordLinkId.getId());
		designationIdField = FormField.getInstance(designationForm.desgId.getId());
		designationNameField = FormField.getInstance(designationForm.desgName.getId());
		empIdField = FormField.getInstance(employeeForm.empId.getId());
		empNickNameField = FormField.getInstance(employeeForm.empNickName.getId());
		empPhoneNumberField = FormField.getInstance(employeeForm.empPhoneNo.getId());
		empEmailField =  FormField.getInstance(employeeForm.empEmail.getId());
		empResumeField = FormField.getInstance(employeeForm.empResume.getId());
		empProfilePhoto = FormField.getInstance(employeeForm.empProfilePhoto.getId());
		empIntroVideo = FormField.getInstance(employeeForm.empIntroVideo.getId());
		empIntroAudio = FormField.getInstance(employeeForm.empIntroAudio.getId());
		//Formula Fields begin
		empContactInfoOldMultilineFF = FormField.getInstance(employeeForm.empContactInfoOldMultilineFF.getId());
		empContactInfoNewMultilineFF = FormField.getInstance(employeeForm.empContactInfoNewMultilineFF.getId());
		empContactInfoNewVarcharFF = FormField.getInstance(employeeForm.empContactInfoNewVarcharFF.getId());
		//Formula Fields end
		empAddressLine1Field = FormField.getInstance(employeeForm.empAddress.getAddressLine1());
		empAddressLine2Field = FormField.getInstance(employeeForm.empAddress.getAddressLine2());
		empAddressCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
		empAddressStateField = FormField.getInstance(employeeForm.empAddress.getAddressState());
		empAddressCountryField = FormField.getInstance(employeeForm.empAddress.getAddressCountry());
		empAddressPostalCodeField = FormField.getInstance(employeeForm.empAddress.getAddressPostal());
		empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
		empExpenditureZiaIPField = FormField.getInstance(employeeForm.empExpenditureZiaIP.getId());
		empSavingsZiaPredictionField = FormField.getInstance(employeeForm.empSavingsZiaPrediction.getId());
		empSkillSetDescField = FormField.getInstance(employeeForm.empSkillSetDescZiaIP.getId());
		empSkillSetDescZiaKeywordExtractionField = FormField.getInstance(employeeForm.empSkillSetZiaKeywordExtraction.getId());
		empIncentivePercentageField = FormField.getInstance(employeeForm.empIncentivePercentage.getId());
		empCTCField = FormField.getInstance(employeeForm.empCTC.getId());
		empNationalitySSField = FormField.getInstance(employeeForm.empNationality.getId());
		empExpertiseMSField = FormField.getInstance(employeeForm.empExpertiseMS.getId());
		empDeptSSLookupField = FormField.getInstance(employeeForm.empDeptSSLookup.getId());
		empCertificationsMSLookupField = FormField.getInstance(employeeForm.empCertMSLookup.getId());
		empPersonalDetailsSubFormField = FormField.getInstance(employeeForm.empPersonalDetailsInlineSubform.getId());
		empDesignationBidirectionalLookupField = FormField.getInstance(employeeForm.empDesgBidirectionalLookup.getId());
		empEmergencyContactSubFormField = FormField.getInstance(employeeForm.empEmergencyContactSubForm.getId());
		empCurrManagerSSSelfLookupField = FormField.getInstance(employeeForm.empCurrManagerSSSelfLookup.getId());
		empPrevManagerMSSelfLookupField = FormField.getInstance(employeeForm.empPrevManagerMSSelfLookup.getId());
		DelugeCPATestApp.EmergencyContactForm emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
		emergencyContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
		emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
		// Form objects are fetched through CPAImplUtil.MMB and cast to ZCForm. If the lookup
		// returned another type, the cast would throw ClassCastException here and no test would
		// run.
		empZCForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		deptZCForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
		certZCForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
		designationZCForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
		emergencyContactZCForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
		empProbationEndsOnField = FormField.getInstance(employeeForm.empProbationEndsOn.getId());
		empDOJField = FormField.getInstance(employeeForm.empDOJ.getId());
		empShiftTimeField = FormField.getInstance(employeeForm.empShiftTime.getId());
		// The personal details form is not looked up by id. It is the form referenced by the
		// employee form's inline subform field, found by link name, so this line must follow the
		// empZCForm assignment above. The blood group handle is then found by link name inside
		// that referenced form and built from its getFormComponentId().
		personalDetailsZCForm = empZCForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
		personalDetailsSubFormBloodGroupField = FormField.getInstance(personalDetailsZCForm.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
		// Sets the current app link name for the code under test; removeAppLinkName() clears it
		// after the last test.
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");
	}
	
	/**
	 * Before each test, deletes records from the employee, department, certification, designation
	 * and emergency contact forms, then begins the transaction. Each delete selects records whose
	 * record link id is NOT_EQUAL to null. Tests rely on starting from empty forms: compare gets
	 * only the entities a test made, and insertCalcFieldSingleRecordInsertTest reads just the
	 * first record returned.
	 */
	@BeforeEach
	public void initializeData() throws Exception {

		// Same CPA_UNITTEST data context that insertCalcFieldSingleRecordInsertTest reads with, so
		// the deletes and that read address the same data.
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		queryManager
				.delete(empZCForm.getFormId(),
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
		// Called only after all five deletes have returned, so the cleanup runs before
		// beginTransaction rather than after it.
		delugeTransactionUtil.beginTransaction();
	}
	
	@AfterEach
	public void endTransaction() throws Exception {
		delugeTransactionUtil.endTransaction();
	}
	
	/**
	 * Clears the app link name set in initialize() once all tests in the class have run.
	 */
	@AfterAll
	public static void removeAppLinkName() {
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
	}
	
	/**
	 * Inserts one employee with id and nickname and reads both back. Most tests follow this
	 * pattern: getNewEntity for the form, setValue keyed by component id, fillRecordStatus,
	 * insert, then a RecordQuery selecting the fields to check and DelugeLayerTestUtil.compare
	 * against the expected entities.
	 */
	@Test
	public void insertBasicFieldSingleRecordInsertTest() throws Exception {
		// DataManager is used as a resource, so it is closed when the block ends, after
		// IS_COMMITTABLE is set, or as soon as any step throws.
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 1L);
			freshEmpEntity.setValue(empNickNameField.getFormCompId(), "Employee1");
			// fillRecordStatus is called on each entity before the insert that stores it. This
			// includes related entities that reach the store only through another entity's lookup.
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			// Only the fields passed to addSelectField are read, so compare checks id and nickname
			// and nothing else.
			RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
			recordQuery.addSelectField(FormFieldSet
					.getInstance(new Long[] { empIdField.getFormCompId(), empNickNameField.getFormCompId() }));
			// The lookup and multi-record tests set this flag before calling compare. Their
			// expected lists put each inserted record before the records it refers to, or follow
			// insertion order when related records were inserted first.
			recordQuery.setDBSortOrder(true);
			List<DelugeEntity> expectedEntities = new ArrayList<>();
			// The expected entity is the same object that was inserted, not a copy of the inputs.
			// Compare therefore checks the store against whatever the entity holds after insert.
			expectedEntities.add(freshEmpEntity);
			DelugeLayerTestUtil.compare(expectedEntities, recordQuery);
			// Reached only if compare did not throw; any failure above skips this line.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Inserts one employee with numeric and text inputs. It then reads those back plus the CTC,
	 * savings and keyword extraction fields, which the test never sets. For those three the
	 * expected value is whatever the entity reports after insert, so the check passes when stored
	 * and entity values agree, both null included.
	 */
	@Test
	public void insertCalcFieldSingleRecordInsertTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 1L);
			// The same double 123456.20 goes into incentive percentage, salary and expenditure.
			// Only CTC among the read fields is converted before comparing.
			freshEmpEntity.setValue(empIncentivePercentageField.getFormCompId(), 123456.20D);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(), 123456.20D);
			freshEmpEntity.setValue(empExpenditureZiaIPField.getFormCompId(), 123456.20D);
			freshEmpEntity.setValue(empSkillSetDescField.getFormCompId(), "Well experienced in Front End Development");
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
			recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId(),
					empIncentivePercentageField.getFormCompId(), empSalaryField.getFormCompId(),
					empExpenditureZiaIPField.getFormCompId(), empSkillSetDescField.getFormCompId() }));
			recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] { empCTCField.getFormCompId(),
					empSavingsZiaPredictionField.getFormCompId(), empSkillSetDescZiaKeywordExtractionField.getFormCompId() }));
			recordQuery.setDBSortOrder(true);
			
			// Reads through QueryManager instead of DelugeLayerTestUtil.compare and keeps only the
			// first record via next().get(). With the form emptied in initializeData(), the one
			// inserted row is that first record.
			Record actualRecord = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
					.getRecordSet(recordQuery).getRecords().next().get();
			
			// assertEquals(Object, Object) needs equal types as well as values. A Long id read
			// back as a Long passes; the same number as an Integer would not.
			Assertions.assertEquals(freshEmpEntity.getValue(empIdField.getFormCompId()),
					actualRecord.getValue(empIdField.getFormCompId()));
			Assertions.assertEquals(freshEmpEntity.getValue(empIncentivePercentageField.getFormCompId()),
					actualRecord.getValue(empIncentivePercentageField.getFormCompId()));
			Assertions.assertEquals(freshEmpEntity.getValue(empExpenditureZiaIPField.getFormCompId()),
					actualRecord.getValue(empExpenditureZiaIPField.getFormCompId()));
			Assertions.assertEquals(freshEmpEntity.getValue(empSkillSetDescField.getFormCompId()),
					actualRecord.getValue(empSkillSetDescField.getFormCompId()));
			// CTC is an allowed decimal type datatype
			Object actualCTCValue = freshEmpEntity.getValue(empCTCField.getFormCompId());
			// actualCTCValue holds the entity's value, not the stored one. A BigDecimal is turned
			// into a double first, because BigDecimal.equals never matches a Double: BigDecimal
			// 1.5 against Double 1.5 fails, while 1.5 against 1.5 as doubles passes. Values of any
			// other type are compared unchanged.
			if (actualCTCValue instanceof BigDecimal) {
				actualCTCValue = ((BigDecimal) actualCTCValue).doubleValue();
			}
			// After conversion the expected value is a Double, so a stored CTC read back as a
			// BigDecimal would not be equal here.
			Assertions.assertEquals(actualCTCValue, actualRecord.getValue(empCTCField.getFormCompId()));
			Assertions.assertEquals(freshEmpEntity.getValue(empSavingsZiaPredictionField.getFormCompId()),
					actualRecord.getValue(empSavingsZiaPredictionField.getFormCompId()));
			Assertions.assertEquals(freshEmpEntity.getValue(empSkillSetDescZiaKeywordExtractionField.getFormCompId()),
					actualRecord.getValue(empSkillSetDescZiaKeywordExtractionField.getFormCompId()));
			Assertions.assertEquals(freshEmpEntity.getValue(empSalaryField.getFormCompId()),
					actualRecord.getValue(empSalaryField.getFormCompId()));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Shared body of the five formula tests. It inserts an employee with the given nickname plus
	 * the fixed phone and email, checks the chosen formula field on the entity right after insert,
	 * then reads that field back and compares. For example, the GT varchar case passes the
	 * 186-character nickname, giving a 271-character join, and expects
	 * TRUNCATED_FF_VALUE_GT_255_CHAR on both the entity and the stored record.
	 */
	private void formulaCharFieldSingleRecordInsertTest(FormField formulaField, String empNickName, String expectedFormulaFieldValue) throws Exception {
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
			freshEmpEntity.setValue(empNickNameField.getFormCompId(), empNickName);
			freshEmpEntity.setValue(empPhoneNumberField.getFormCompId(), EMP_PHONE_NUMBER);
			freshEmpEntity.setValue(empEmailField.getFormCompId(), EMP_EMAIL);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);
			// Label for the failure message only. The old multiline id gives "Old Multiline", the
			// new varchar id gives "New Varchar", and any other field falls through to "New
			// Multiline".
			String formulaFieldType = empContactInfoOldMultilineFF.getFormCompId().equals(formulaField.getFormCompId()) ? "Old Multiline" : (empContactInfoNewVarcharFF.getFormCompId().equals(formulaField.getFormCompId()) ? "New Varchar" : "New Multiline");
			// Checked before any read, so a mismatch here means insert put a different formula
			// value on the entity itself, not that storage changed it.
			Assertions.assertEquals(expectedFormulaFieldValue, freshEmpEntity.getValue(formulaField.getFormCompId()), formulaFieldType + " Formula Field value mismatch in DelugeEntity");
			
			RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
			// Only the formula field is selected, so nickname, phone and email are not part of
			// this comparison.
			recordQuery.addSelectField(FormFieldSet
					.getInstance(new Long[] { formulaField.getFormCompId() }));
			recordQuery.setDBSortOrder(true);
			DelugeLayerTestUtil.compare(List.of(freshEmpEntity), recordQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void oldMultilineFFSingleRecordInsertTest() throws Exception {
		// The old multiline field is expected to keep all 271 characters of the GT input.
		formulaCharFieldSingleRecordInsertTest(empContactInfoOldMultilineFF, EMP_NICK_NAME_RESULTING_IN_GT_255_CHAR, NON_TRUNCATED_FF_VALUE_GT_255_CHAR);
	}
	
	@Test
	public void newMultilineFFSingleRecordInsertTest() throws Exception {
		// The expected value is the same as for the old multiline formula field (not truncated)
		formulaCharFieldSingleRecordInsertTest(empContactInfoNewMultilineFF, EMP_NICK_NAME_RESULTING_IN_GT_255_CHAR, NON_TRUNCATED_FF_VALUE_GT_255_CHAR);
	}
	
	@Test
	public void newVarcharFFLT255CharSingleRecordInsertTest() throws Exception {
		// 249-character value, below the varchar limit, so the new varchar field is expected to
		// hold it unchanged.
		formulaCharFieldSingleRecordInsertTest(empContactInfoNewVarcharFF, EMP_NICK_NAME_RESULTING_IN_LT_255_CHAR, NON_TRUNCATED_FF_VALUE_LT_255_CHAR);
	}
	
	@Test
	public void newVarcharFFET255CharSingleRecordInsertTest() throws Exception {
		// 255-character boundary case; the expected value is the full, untruncated string.
		formulaCharFieldSingleRecordInsertTest(empContactInfoNewVarcharFF, EMP_NICK_NAME_RESULTING_IN_ET_255_CHAR, NON_TRUNCATED_FF_VALUE_ET_255_CHAR);
	}
	
	@Test
	public void newVarcharFFGT255CharSingleRecordInsertTest() throws Exception {
		// 271-character input; the expected value is cut to
		// MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD characters.
		formulaCharFieldSingleRecordInsertTest(empContactInfoNewVarcharFF, EMP_NICK_NAME_RESULTING_IN_GT_255_CHAR, TRUNCATED_FF_VALUE_GT_255_CHAR);
	}
	
	/**
	 * Same formula checks, but the employee is never inserted directly. It is set as the
	 * department's deptEmpSSLookupField value, and only the department is inserted. The test
	 * therefore depends on that one insert also storing the referenced employee and filling its
	 * formula field. The value is read back from the department through a RelationshipPath over
	 * the lookup.
	 */
	private void relatedFormulaCharFieldSingleRecordInsertTest(FormField empFormulaField, String empNickName, String expectedFormulaFieldValue) throws Exception {
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity empEntity = dataManager.getNewEntity(empZCForm.getFormId());
			empEntity.setValue(empNickNameField.getFormCompId(), empNickName);
			empEntity.setValue(empPhoneNumberField.getFormCompId(), EMP_PHONE_NUMBER);
			empEntity.setValue(empEmailField.getFormCompId(), EMP_EMAIL);
			DelugeLayerTestUtil.fillRecordStatus(empEntity, empZCForm);
			DelugeEntity deptEntity = dataManager.getNewEntity(deptZCForm.getFormId());
			// The lookup value is an unsaved entity object, not a record link id.
			deptEntity.setValue(deptEmpSSLookupField.getFormCompId(), empEntity);
			deptEntity.setValue(deptIdField.getFormCompId(), 1L);
			DelugeLayerTestUtil.fillRecordStatus(deptEntity, deptZCForm);
			// The only insert in this helper; the employee's formula value is asserted after it.
			dataManager.insert(deptEntity);
			String formulaFieldType = empContactInfoOldMultilineFF.getFormCompId().equals(empFormulaField.getFormCompId()) ? "Old Multiline" : (empContactInfoNewVarcharFF.getFormCompId().equals(empFormulaField.getFormCompId()) ? "New Varchar" : "New Multiline");
			Assertions.assertEquals(expectedFormulaFieldValue, empEntity.getValue(empFormulaField.getFormCompId()), formulaFieldType + " Formula Field value mismatch in DelugeEntity");
			
			RecordQuery deptRecordQuery = RecordQuery.getInstance(deptZCForm.getFormId());
			// A one-step RelationshipPath selects the formula field on the employee the department
			// points to, so compare checks it through the department entity.
			deptRecordQuery.addSelectField(FormFieldSet
					.getInstance(RelationshipPath.getInstance(new Long[] {deptEmpSSLookupField.getFormCompId()}), new Long[] { empFormulaField.getFormCompId() }));
			deptRecordQuery.setDBSortOrder(true);
			DelugeLayerTestUtil.compare(List.of(deptEntity), deptRecordQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void relatedOldMultilineFFSingleRecordInsertTest() throws Exception {
		// Related-record version of the old multiline check; the full 271 characters are expected
		// through the lookup.
		relatedFormulaCharFieldSingleRecordInsertTest(empContactInfoOldMultilineFF, EMP_NICK_NAME_RESULTING_IN_GT_255_CHAR, NON_TRUNCATED_FF_VALUE_GT_255_CHAR);
	}
	
	@Test
	public void relatedNewMultilineFFSingleRecordInsertTest() throws Exception {
		// Related-record new multiline check, expecting the same untruncated 271-character value.
		relatedFormulaCharFieldSingleRecordInsertTest(empContactInfoNewMultilineFF, EMP_NICK_NAME_RESULTING_IN_GT_255_CHAR, NON_TRUNCATED_FF_VALUE_GT_255_CHAR);
	}
	
	@Test
	public void relatedNewVarcharFFLT255CharSingleRecordInsertTest() throws Exception {
		// Related-record varchar check with the 249-character value, expected unchanged.
		relatedFormulaCharFieldSingleRecordInsertTest(empContactInfoNewVarcharFF, EMP_NICK_NAME_RESULTING_IN_LT_255_CHAR, NON_TRUNCATED_FF_VALUE_LT_255_CHAR);
	}
	
	@Test
	public void relatedNewVarcharFFET255CharSingleRecordInsertTest() throws Exception {
		// Related-record varchar check at the 255-character boundary, expected unchanged.
		relatedFormulaCharFieldSingleRecordInsertTest(empContactInfoNewVarcharFF, EMP_NICK_NAME_RESULTING_IN_ET_255_CHAR, NON_TRUNCATED_FF_VALUE_ET_255_CHAR);
	}
	
	@Test
	public void relatedNewVarcharFFGT255CharSingleRecordInsertTest() throws Exception {
		// Related-record varchar check with 271 characters, expected cut to the varchar limit.
		relatedFormulaCharFieldSingleRecordInsertTest(empContactInfoNewVarcharFF, EMP_NICK_NAME_RESULTING_IN_GT_255_CHAR, TRUNCATED_FF_VALUE_GT_255_CHAR);
	}
	/**
	 * Fills five of the six address parts. Country is left unset but is still selected, so compare
	 * checks the stored country against the entity's unset value.
	 */
	@Test
	public void insertCompositeFieldSingleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 1L);
			freshEmpEntity.setValue(empAddressLine1Field.getFormCompId(), "AddressLine1");
			freshEmpEntity.setValue(empAddressLine2Field.getFormCompId(), "AddressLine2");
			freshEmpEntity.setValue(empAddressCityField.getFormCompId(), "Chennai");
			freshEmpEntity.setValue(empAddressStateField.getFormCompId(), "TamilNadu");
			// Postal code goes in as the string "600028", not a number.
			freshEmpEntity.setValue(empAddressPostalCodeField.getFormCompId(), "600028");
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet
					.getInstance(new Long[] { empIdField.getFormCompId(), empAddressLine1Field.getFormCompId(),
							empAddressLine2Field.getFormCompId(), empAddressCityField.getFormCompId(),
							empAddressStateField.getFormCompId(), empAddressCountryField.getFormCompId(),
							empAddressPostalCodeField.getFormCompId() }));
			readQuery.setDBSortOrder(true);
			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Stores the plain string "NRI" in empNationalitySSField and reads it back together with the
	 * id.
	 */
	@Test
	public void insertUserDefinedSSSingleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 1L);
			freshEmpEntity.setValue(empNationalitySSField.getFormCompId(), "NRI");
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(
					FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId(), empNationalitySSField.getFormCompId() }));
			readQuery.setDBSortOrder(true);
			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Passes a List of three strings as one field value. Compare then checks the stored
	 * empExpertiseMSField value against this entity's list.
	 */
	@Test
	public void insertUserDefinedMSSingleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 1L);
			List<String> values = new ArrayList<>();
			values.add("C");
			values.add("JAVA");
			values.add("Data Analytics");
			freshEmpEntity.setValue(empExpertiseMSField.getFormCompId(), values);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery
					.addSelectField(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId(), empExpertiseMSField.getFormCompId() }));
			readQuery.setDBSortOrder(true);
			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Links an employee to a department that has not been inserted. Only the employee is inserted,
	 * so that single insert must also store the department for the read across
	 * empDeptSSLookupField to return its id and name.
	 */
	@Test
	public void insertSSLookupSingleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity freshDeptEntity = dataManager.getNewEntity(deptZCForm.getFormId());
			freshDeptEntity.setValue(deptIdField.getFormCompId(), 1L);
			freshDeptEntity.setValue(deptNameField.getFormCompId(), "Cse");

			DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 1L);
			freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), freshDeptEntity);

			// Record status is filled for the department too, although that entity is never passed
			// to insert itself.
			DelugeLayerTestUtil.fillRecordStatus(freshDeptEntity, deptZCForm);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery
					.addSelectField(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			// The second select set walks the lookup one step and reads the department's id and
			// name, so related values are compared, not just the employee's own fields.
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }),
					new Long[] { deptIdField.getFormCompId(), deptNameField.getFormCompId() }));
			readQuery.setDBSortOrder(true);
			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);

			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Same link as insertSSLookupSingleRecordTest, but the department is inserted first. The
	 * stored entity is then set as the lookup value, so the employee insert meets an
	 * already-persisted related record.
	 */
	@Test
	public void insertSSLookupPersistedRelRecordSingleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity freshDeptEntity = dataManager.getNewEntity(deptZCForm.getFormId());
			freshDeptEntity.setValue(deptIdField.getFormCompId(), 1L);
			freshDeptEntity.setValue(deptNameField.getFormCompId(), "Cse");

			DelugeLayerTestUtil.fillRecordStatus(freshDeptEntity, deptZCForm);
			dataManager.insert(freshDeptEntity);

			DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 1L);
			freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), freshDeptEntity);

			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery
					.addSelectField(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }),
					new Long[] { deptIdField.getFormCompId(), deptNameField.getFormCompId() }));
			readQuery.setDBSortOrder(true);
			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);

			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Links by value rather than by entity. After the department is inserted, its record link id
	 * is read from the entity and passed as the lookup value. This only works if insert fills
	 * deptRecordLinkIdField on the entity. The read selects that id through the lookup to confirm
	 * both ends name the same record.
	 */
	@Test
	public void insertSSLookupUsingRecLinkIdSingleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity freshDeptEntity = dataManager.getNewEntity(deptZCForm.getFormId());
			freshDeptEntity.setValue(deptIdField.getFormCompId(), 1L);
			freshDeptEntity.setValue(deptNameField.getFormCompId(), "Cse");

			DelugeLayerTestUtil.fillRecordStatus(freshDeptEntity, deptZCForm);
			dataManager.insert(freshDeptEntity);

			DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 1L);
			freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(),
					freshDeptEntity.getValue(deptRecordLinkIdField.getFormCompId()));

			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery
					.addSelectField(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }),
					new Long[] { deptRecordLinkIdField.getFormCompId() }));
			readQuery.setDBSortOrder(true);
			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);

			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Builds two unsaved certifications and attaches both to one employee: setValue starts the
	 * lookup with cert1, and addValue supplies cert2. Only the employee is inserted, so both
	 * certifications must be stored through it. The read walks the lookup and returns course code
	 * and name for each.
	 */
	@Test
	public void insertMSLookupSingleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity cert1FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
			cert1FreshEntity.setValue(courseCodeField.getFormCompId(), 1L);
			cert1FreshEntity.setValue(certificationNameField.getFormCompId(), "OCA");
			DelugeLayerTestUtil.fillRecordStatus(cert1FreshEntity, certZCForm);

			DelugeEntity cert2FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
			cert2FreshEntity.setValue(courseCodeField.getFormCompId(), 2L);
			cert2FreshEntity.setValue(certificationNameField.getFormCompId(), "OCAJP");
			DelugeLayerTestUtil.fillRecordStatus(cert2FreshEntity, certZCForm);

			DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp1FreshEntity.setValue(empIdField.getFormCompId(), 1L);
			// The lookup value is given as a List even with one element; the second certification
			// comes in through addValue on the next line.
			emp1FreshEntity.setValue(empCertificationsMSLookupField.getFormCompId(), Collections.singletonList(cert1FreshEntity));
			emp1FreshEntity.addValue(empCertificationsMSLookupField.getFormCompId(), cert2FreshEntity);
			DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

			dataManager.insert(emp1FreshEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(
					FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[] { empCertificationsMSLookupField.getFormCompId() }),
					new Long[] { courseCodeField.getFormCompId(), certificationNameField.getFormCompId() }));

			readQuery.setDBSortOrder(true);
			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp1FreshEntity);
			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	/**
	 * Same as insertMSLookupSingleRecordTest, except each certification is inserted on its own
	 * before being attached. The employee insert therefore links two already-stored records.
	 */
	@Test
	public void insertMSLookupPersistedRelRecordSingleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity cert1FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
			cert1FreshEntity.setValue(courseCodeField.getFormCompId(), 1L);
			cert1FreshEntity.setValue(certificationNameField.getFormCompId(), "OCA");
			DelugeLayerTestUtil.fillRecordStatus(cert1FreshEntity, certZCForm);
			dataManager.insert(cert1FreshEntity);

			DelugeEntity cert2FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
			cert2FreshEntity.setValue(courseCodeField.getFormCompId(), 2L);
			cert2FreshEntity.setValue(certificationNameField.getFormCompId(), "OCAJP");
			DelugeLayerTestUtil.fillRecordStatus(cert2FreshEntity, certZCForm);
			dataManager.insert(cert2FreshEntity);

			DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp1FreshEntity.setValue(empIdField.getFormCompId(), 1L);
			emp1FreshEntity.setValue(empCertificationsMSLookupField.getFormCompId(), Collections.singletonList(cert1FreshEntity));
			emp1FreshEntity.addValue(empCertificationsMSLookupField.getFormCompId(), cert2FreshEntity);
			DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

			dataManager.insert(emp1FreshEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery
					.addSelectField(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[] { empCertificationsMSLookupField.getFormCompId() }),
					new Long[] { courseCodeField.getFormCompId(), certificationNameField.getFormCompId() }));
			readQuery.setDBSortOrder(true);
			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp1FreshEntity);
			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}

	/**
	 * Attaches certifications by their record link ids, read from each entity after its insert.
	 * The list starts with cert1's id and addValue supplies cert2's. The read selects only the
	 * link id through the lookup.
	 */
	@Test
	public void insertMSLookupUsingRecordLinkIdSingleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity cert1FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
			cert1FreshEntity.setValue(courseCodeField.getFormCompId(), 1L);
			cert1FreshEntity.setValue(certificationNameField.getFormCompId(), "OCA");
			DelugeLayerTestUtil.fillRecordStatus(cert1FreshEntity, certZCForm);

			dataManager.insert(cert1FreshEntity);

			DelugeEntity cert2FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
			cert2FreshEntity.setValue(courseCodeField.getFormCompId(), 2L);
			cert2FreshEntity.setValue(certificationNameField.getFormCompId(), "OCAJP");
			DelugeLayerTestUtil.fillRecordStatus(cert2FreshEntity, certZCForm);

			dataManager.insert(cert2FreshEntity);

			DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp1FreshEntity.setValue(empIdField.getFormCompId(), 1L);
			emp1FreshEntity.setValue(empCertificationsMSLookupField.getFormCompId(), Collections
					.singletonList(cert1FreshEntity.getValue(certificationRecordLinkIdField.getFormCompId())));
			emp1FreshEntity.addValue(empCertificationsMSLookupField.getFormCompId(),
					cert2FreshEntity.getValue(certificationRecordLinkIdField.getFormCompId()));
			DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

			dataManager.insert(emp1FreshEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(
					FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[] { empCertificationsMSLookupField.getFormCompId() }),
					new Long[] {certificationRecordLinkIdField.getFormCompId() }));

			readQuery.setDBSortOrder(true);
			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp1FreshEntity);
			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);

		}
	}

	@Disabled("Ignored as modified or added user is of varchar type in subform")
	@Test
	public void insertSubFormSingleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {

			DelugeEntity freshPersonalDetailsEntity = dataManager.getNewEntity(personalDetailsZCForm.getFormId());
			freshPersonalDetailsEntity.setValue(personalDetailsSubFormBloodGroupField.getFormCompId(), "O+");
			DelugeLayerTestUtil.fillRecordStatus(freshPersonalDetailsEntity, personalDetailsZCForm);

			DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
			freshEmpEntity.setValue(empPersonalDetailsSubFormField.getFormCompId(), freshPersonalDetailsEntity);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);

			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(
					FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[] { empPersonalDetailsSubFormField.getFormCompId() }),
					new Long[] { personalDetailsSubFormBloodGroupField.getFormCompId() }));
			readQuery.setDBSortOrder(true);
			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);

		}
	}
	
	/**
	 * Links one unsaved designation through the bidirectional lookup and inserts only the
	 * employee. The read returns the designation's id and name through that lookup.
	 */
	@Test
	public void insertBidirectionalSingleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity freshDesignationEntity = dataManager.getNewEntity(designationZCForm.getFormId());
			freshDesignationEntity.setValue(designationIdField.getFormCompId(), 1L);
			freshDesignationEntity.setValue(designationNameField.getFormCompId(), "Desg1");
			DelugeLayerTestUtil.fillRecordStatus(freshDesignationEntity, designationZCForm);

			DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 1L);
			freshEmpEntity.setValue(empDesignationBidirectionalLookupField.getFormCompId(), freshDesignationEntity);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery
					.addSelectField(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			readQuery.addSelectField(FormFieldSet
					.getInstance(RelationshipPath.getInstance(new Long[] { empDesignationBidirectionalLookupField.getFormCompId() }),
							new Long[] { designationIdField.getFormCompId(), designationNameField.getFormCompId() }));
			readQuery.setDBSortOrder(true);
			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Self-lookup: employee 2 names unsaved employee 1 as current manager, and only employee 2 is
	 * inserted. The expected list holds both, employee 2 first, so employee 1 must be stored as a
	 * row of the same form by that insert. The query reads each row's id, its lookup value, and
	 * the id at the far end of the lookup.
	 */
	@Test
	public void insertSSSelfLookupSingleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {

			DelugeEntity empRelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			empRelFreshEntity.setValue(empIdField.getFormCompId(), 1L);
			DelugeLayerTestUtil.fillRecordStatus(empRelFreshEntity, empZCForm);
			
			DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 2L);
			freshEmpEntity.setValue(empCurrManagerSSSelfLookupField.getFormCompId(), empRelFreshEntity);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId(),
			empCurrManagerSSSelfLookupField.getFormCompId() }));
			readQuery.addSelectField(FormFieldSet
					.getInstance(RelationshipPath.getInstance(new Long[] { empCurrManagerSSSelfLookupField.getFormCompId() }),
							new Long[] {  empIdField.getFormCompId() }));
			readQuery.setDBSortOrder(true);
			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			expectedEntities.add(empRelFreshEntity);
			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Employee 1 is inserted first and then used as employee 2's manager. The expected list
	 * therefore follows insertion order: 1, then 2.
	 */
	@Test
	public void insertSSSelfLookupPersistedRelRecordSingleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {

			DelugeEntity empRelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			empRelFreshEntity.setValue(empIdField.getFormCompId(), 1L);
			DelugeLayerTestUtil.fillRecordStatus(empRelFreshEntity, empZCForm);
			dataManager.insert(empRelFreshEntity);

			DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 2L);
			freshEmpEntity.setValue(empCurrManagerSSSelfLookupField.getFormCompId(), empRelFreshEntity);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId(),
			empCurrManagerSSSelfLookupField.getFormCompId() }));
			readQuery.addSelectField(FormFieldSet
					.getInstance(RelationshipPath.getInstance(new Long[] { empCurrManagerSSSelfLookupField.getFormCompId() }),
							new Long[] {  empIdField.getFormCompId() }));
			readQuery.setDBSortOrder(true);
			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(empRelFreshEntity);
			expectedEntities.add(freshEmpEntity);
			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Links employee 2 to employee 1 through employee 1's record link id, read after its insert.
	 * The query reads the link id at the far end of the lookup instead of the plain id.
	 */
	@Test
	public void insertSSSelfLookupUsingRecLinkIdSingleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {

			DelugeEntity empRelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			empRelFreshEntity.setValue(empIdField.getFormCompId(), 1L);
			DelugeLayerTestUtil.fillRecordStatus(empRelFreshEntity, empZCForm);
			dataManager.insert(empRelFreshEntity);

			DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 2L);
			freshEmpEntity.setValue(empCurrManagerSSSelfLookupField.getFormCompId(),
					empRelFreshEntity.getValue(empRecordLinkIdField.getFormCompId()));
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery
					.addSelectField(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[] { empCurrManagerSSSelfLookupField.getFormCompId() }),
					new Long[] { empRecordLinkIdField.getFormCompId() }));
			readQuery.setDBSortOrder(true);
			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(empRelFreshEntity);
			expectedEntities.add(freshEmpEntity);
			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Both previous-manager entities are left uninserted, and emp2RelFreshEntity carries id 3.
	 * setValue is called twice with one-element lists, the second with id 3, and the expected list
	 * names employee 2 and the id-3 entity.
	 */
	@Test
	public void insertMSSelfLookupSingleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {

			DelugeEntity emp1RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp1RelFreshEntity.setValue(empIdField.getFormCompId(), 1L);
			DelugeLayerTestUtil.fillRecordStatus(emp1RelFreshEntity, empZCForm);
			
			DelugeEntity emp2RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp2RelFreshEntity.setValue(empIdField.getFormCompId(), 3L);
			DelugeLayerTestUtil.fillRecordStatus(emp2RelFreshEntity, empZCForm);
			
			DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 2L);
			freshEmpEntity.setValue(empPrevManagerMSSelfLookupField.getFormCompId(), Collections.singletonList(emp1RelFreshEntity));
			freshEmpEntity.setValue(empPrevManagerMSSelfLookupField.getFormCompId(), Collections.singletonList(emp2RelFreshEntity));
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery
					.addSelectField(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			readQuery.addSelectField(FormFieldSet
					.getInstance(RelationshipPath.getInstance(new Long[] { empPrevManagerMSSelfLookupField.getFormCompId() }),
							new Long[] { empIdField.getFormCompId() }));
			readQuery.setDBSortOrder(true);
			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			expectedEntities.add(emp2RelFreshEntity);
			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Both previous managers are inserted before employee 2 and passed as entities, again through
	 * two one-element setValue calls, the last with id 3. The expected list holds all three in
	 * insertion order, ids 1, 3, 2, because 1 and 3 are stored rows in their own right.
	 */
	@Test
	public void insertMSSelfLookupPersistedRelRecordSingleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {

			DelugeEntity emp1RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp1RelFreshEntity.setValue(empIdField.getFormCompId(), 1L);
			DelugeLayerTestUtil.fillRecordStatus(emp1RelFreshEntity, empZCForm);
			
			dataManager.insert(emp1RelFreshEntity);

			DelugeEntity emp2RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp2RelFreshEntity.setValue(empIdField.getFormCompId(), 3L);
			DelugeLayerTestUtil.fillRecordStatus(emp2RelFreshEntity, empZCForm);

			dataManager.insert(emp2RelFreshEntity);

			DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 2L);
			freshEmpEntity.setValue(empPrevManagerMSSelfLookupField.getFormCompId(), Collections.singletonList(emp1RelFreshEntity));
			freshEmpEntity.setValue(empPrevManagerMSSelfLookupField.getFormCompId(), Collections.singletonList(emp2RelFreshEntity));
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery
					.addSelectField(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			readQuery.addSelectField(FormFieldSet
					.getInstance(RelationshipPath.getInstance(new Long[] { empPrevManagerMSSelfLookupField.getFormCompId() }),
							new Long[] { empIdField.getFormCompId() }));
			readQuery.setDBSortOrder(true);
			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp1RelFreshEntity);
			expectedEntities.add(emp2RelFreshEntity);
			expectedEntities.add(freshEmpEntity);
			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Same as the persisted case, but with record link ids read from the two stored employees
	 * instead of entities. The query reads the link id through the lookup.
	 */
	@Test
	public void insertMSSelfLookupUsingRecLinkIdSingleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {

			DelugeEntity emp1RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp1RelFreshEntity.setValue(empIdField.getFormCompId(), 1L);
			DelugeLayerTestUtil.fillRecordStatus(emp1RelFreshEntity, empZCForm);
			dataManager.insert(emp1RelFreshEntity);

			DelugeEntity emp2RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp2RelFreshEntity.setValue(empIdField.getFormCompId(), 3L);
			DelugeLayerTestUtil.fillRecordStatus(emp2RelFreshEntity, empZCForm);

			dataManager.insert(emp2RelFreshEntity);

			DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 2L);
			freshEmpEntity.setValue(empPrevManagerMSSelfLookupField.getFormCompId(),
					Collections.singletonList(emp1RelFreshEntity.getValue(empRecordLinkIdField.getFormCompId())));
			freshEmpEntity.setValue(empPrevManagerMSSelfLookupField.getFormCompId(),
					Collections.singletonList(emp2RelFreshEntity.getValue(empRecordLinkIdField.getFormCompId())));
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery
					.addSelectField(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			readQuery.addSelectField(FormFieldSet
					.getInstance(RelationshipPath.getInstance(new Long[] { empPrevManagerMSSelfLookupField.getFormCompId() }),
							new Long[] { empRecordLinkIdField.getFormCompId() }));
			readQuery.setDBSortOrder(true);
			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp1RelFreshEntity);
			expectedEntities.add(emp2RelFreshEntity);
			expectedEntities.add(freshEmpEntity);
			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Both employees are built before either insert and inserted as 1 then 2; the expected list
	 * keeps that order.
	 */
	@Test
	public void insertBasicFieldMultipleRecordInsertTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp1FreshEntity.setValue(empIdField.getFormCompId(), 1L);
			emp1FreshEntity.setValue(empNickNameField.getFormCompId(), "Employee1");
			DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

			DelugeEntity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp2FreshEntity.setValue(empIdField.getFormCompId(), 2L);
			emp2FreshEntity.setValue(empNickNameField.getFormCompId(), "Employee2");
			DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empZCForm);

			dataManager.insert(emp1FreshEntity);
			dataManager.insert(emp2FreshEntity);

			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp1FreshEntity);
			expectedEntities.add(emp2FreshEntity);

			RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
			recordQuery.addSelectField(FormFieldSet
					.getInstance(new Long[] { empIdField.getFormCompId(), empNickNameField.getFormCompId() }));
			recordQuery.setDBSortOrder(true);
			DelugeLayerTestUtil.compare(expectedEntities, recordQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
	}

	/**
	 * Employee 2 has no postal code, and country is unset on both, so compare checks stored unset
	 * parts against the entities' unset values.
	 */
	@Test
	public void insertCompositeFieldMultipleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp1FreshEntity.setValue(empIdField.getFormCompId(), 1L);
			emp1FreshEntity.setValue(empAddressLine1Field.getFormCompId(), "AddressLine1");
			emp1FreshEntity.setValue(empAddressLine2Field.getFormCompId(), "AddressLine2");
			emp1FreshEntity.setValue(empAddressCityField.getFormCompId(), "Chennai");
			emp1FreshEntity.setValue(empAddressStateField.getFormCompId(), "TamilNadu");
			emp1FreshEntity.setValue(empAddressPostalCodeField.getFormCompId(), "600028");
			DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

			DelugeEntity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp2FreshEntity.setValue(empIdField.getFormCompId(), 2L);
			emp2FreshEntity.setValue(empAddressLine1Field.getFormCompId(), "AddressLine21");
			emp2FreshEntity.setValue(empAddressLine2Field.getFormCompId(), "AddressLine22");
			emp2FreshEntity.setValue(empAddressCityField.getFormCompId(), "Bangalore");
			emp2FreshEntity.setValue(empAddressStateField.getFormCompId(), "Karnataka");
			DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empZCForm);

			dataManager.insert(emp1FreshEntity);
			dataManager.insert(emp2FreshEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet
					.getInstance(new Long[] { empIdField.getFormCompId(), empAddressLine1Field.getFormCompId(),
							empAddressLine2Field.getFormCompId(), empAddressCityField.getFormCompId(),
							empAddressStateField.getFormCompId(), empAddressCountryField.getFormCompId(),
							empAddressPostalCodeField.getFormCompId() }));
			readQuery.setDBSortOrder(true);
			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp1FreshEntity);
			expectedEntities.add(emp2FreshEntity);

			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);

			}
	}

	/**
	 * Inserts in the order 2, 1, 3 and builds the expected list in that same order, not by id.
	 * Employee 3 never gets an expertise value, covering an empty multi-value field next to lists
	 * of three and two strings. Employee 2's list reuses employee 1's values in a different order.
	 */
	@Test
	public void insertUserDefinedMSMultipleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp1FreshEntity.setValue(empIdField.getFormCompId(), 1L);

			List<String> emp1Values = new ArrayList<>();
			emp1Values.add("C");
			emp1Values.add("JAVA");
			emp1Values.add("Data Analytics");
			emp1FreshEntity.setValue(empExpertiseMSField.getFormCompId(), emp1Values);
			DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

			DelugeEntity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp2FreshEntity.setValue(empIdField.getFormCompId(), 2L);

			List<String> emp2Values = new ArrayList<>();
			emp2Values.add("Data Analytics");
			emp2Values.add("JAVA");
			emp2FreshEntity.setValue(empExpertiseMSField.getFormCompId(), emp2Values);
			DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empZCForm);

			DelugeEntity emp3FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp3FreshEntity.setValue(empIdField.getFormCompId(), 3L);
			DelugeLayerTestUtil.fillRecordStatus(emp3FreshEntity, empZCForm);

			dataManager.insert(emp2FreshEntity);
			dataManager.insert(emp1FreshEntity);
			dataManager.insert(emp3FreshEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery
					.addSelectField(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId(), empExpertiseMSField.getFormCompId() }));
			readQuery.setDBSortOrder(true);
			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp2FreshEntity);
			expectedEntities.add(emp1FreshEntity);
			expectedEntities.add(emp3FreshEntity);
			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);

			}
	}

	/**
	 * Two employees, each linked to its own unsaved department. Each employee insert must also
	 * store the department it points to.
	 */
	@Test
	public void insertSSLookupMultipleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity dept1FreshEntity = dataManager.getNewEntity(deptZCForm.getFormId());
			dept1FreshEntity.setValue(deptIdField.getFormCompId(), 1L);
			dept1FreshEntity.setValue(deptNameField.getFormCompId(), "Cse");
			DelugeLayerTestUtil.fillRecordStatus(dept1FreshEntity, deptZCForm);

			DelugeEntity dept2FreshEntity = dataManager.getNewEntity(deptZCForm.getFormId());
			dept2FreshEntity.setValue(deptIdField.getFormCompId(), 2L);
			dept2FreshEntity.setValue(deptNameField.getFormCompId(), "Eee");
			DelugeLayerTestUtil.fillRecordStatus(dept2FreshEntity, deptZCForm);

			DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp1FreshEntity.setValue(empIdField.getFormCompId(), 1L);
			emp1FreshEntity.setValue(empDeptSSLookupField.getFormCompId(), dept1FreshEntity);
			DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

			DelugeEntity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp2FreshEntity.setValue(empIdField.getFormCompId(), 2L);
			emp2FreshEntity.setValue(empDeptSSLookupField.getFormCompId(), dept2FreshEntity);
			DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empZCForm);

			dataManager.insert(emp1FreshEntity);
			dataManager.insert(emp2FreshEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery
					.addSelectField(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }),
					new Long[] { deptIdField.getFormCompId(), deptNameField.getFormCompId() }));
			readQuery.setDBSortOrder(true);

			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp1FreshEntity);
			expectedEntities.add(emp2FreshEntity);
			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);

			}
	}

	/**
	 * Departments are inserted first. Employees 2 and 3 then both point at department 2, so one
	 * stored record is shared by two lookups and reads back as "Eee" for both.
	 */
	@Test
	public void insertSSLookupPersistedRelRecMultipleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity dept1FreshEntity = dataManager.getNewEntity(deptZCForm.getFormId());
			dept1FreshEntity.setValue(deptIdField.getFormCompId(), 1L);
			dept1FreshEntity.setValue(deptNameField.getFormCompId(), "Cse");
			DelugeLayerTestUtil.fillRecordStatus(dept1FreshEntity, deptZCForm);
			dataManager.insert(dept1FreshEntity);

			DelugeEntity dept2FreshEntity = dataManager.getNewEntity(deptZCForm.getFormId());
			dept2FreshEntity.setValue(deptIdField.getFormCompId(), 2L);
			dept2FreshEntity.setValue(deptNameField.getFormCompId(), "Eee");
			DelugeLayerTestUtil.fillRecordStatus(dept2FreshEntity, deptZCForm);
			dataManager.insert(dept2FreshEntity);

			DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp1FreshEntity.setValue(empIdField.getFormCompId(), 1L);
			emp1FreshEntity.setValue(empDeptSSLookupField.getFormCompId(), dept1FreshEntity);
			DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

			DelugeEntity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp2FreshEntity.setValue(empIdField.getFormCompId(), 2L);
			emp2FreshEntity.setValue(empDeptSSLookupField.getFormCompId(), dept2FreshEntity);
			DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empZCForm);

			DelugeEntity emp3FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp3FreshEntity.setValue(empIdField.getFormCompId(), 3L);
			emp3FreshEntity.setValue(empDeptSSLookupField.getFormCompId(), dept2FreshEntity);
			DelugeLayerTestUtil.fillRecordStatus(emp3FreshEntity, empZCForm);

			dataManager.insert(emp1FreshEntity);
			dataManager.insert(emp2FreshEntity);
			dataManager.insert(emp3FreshEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery
					.addSelectField(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }),
					new Long[] { deptIdField.getFormCompId(), deptNameField.getFormCompId() }));
			readQuery.setDBSortOrder(true);

			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp1FreshEntity);
			expectedEntities.add(emp2FreshEntity);
			expectedEntities.add(emp3FreshEntity);

			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
	}

	/**
	 * Like the persisted case but linking by record link ids; employees 2 and 3 carry the same
	 * department-2 id.
	 */
	@Test
	public void insertSSLookupUsingRecLinkIdMultipleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity dept1FreshEntity = dataManager.getNewEntity(deptZCForm.getFormId());
			dept1FreshEntity.setValue(deptIdField.getFormCompId(), 1L);
			dept1FreshEntity.setValue(deptNameField.getFormCompId(), "Cse");
			DelugeLayerTestUtil.fillRecordStatus(dept1FreshEntity, deptZCForm);
			dataManager.insert(dept1FreshEntity);

			DelugeEntity dept2FreshEntity = dataManager.getNewEntity(deptZCForm.getFormId());
			dept2FreshEntity.setValue(deptIdField.getFormCompId(), 2L);
			dept2FreshEntity.setValue(deptNameField.getFormCompId(), "Eee");
			DelugeLayerTestUtil.fillRecordStatus(dept2FreshEntity, deptZCForm);
			dataManager.insert(dept2FreshEntity);

			DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp1FreshEntity.setValue(empIdField.getFormCompId(), 1L);
			emp1FreshEntity.setValue(empDeptSSLookupField.getFormCompId(),
					dept1FreshEntity.getValue(deptRecordLinkIdField.getFormCompId()));
			DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

			DelugeEntity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp2FreshEntity.setValue(empIdField.getFormCompId(), 2L);
			emp2FreshEntity.setValue(empDeptSSLookupField.getFormCompId(),
					dept2FreshEntity.getValue(deptRecordLinkIdField.getFormCompId()));
			DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empZCForm);

			DelugeEntity emp3FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp3FreshEntity.setValue(empIdField.getFormCompId(), 3L);
			emp3FreshEntity.setValue(empDeptSSLookupField.getFormCompId(),
					dept2FreshEntity.getValue(deptRecordLinkIdField.getFormCompId()));
			DelugeLayerTestUtil.fillRecordStatus(emp3FreshEntity, empZCForm);

			dataManager.insert(emp1FreshEntity);
			dataManager.insert(emp2FreshEntity);
			dataManager.insert(emp3FreshEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery
					.addSelectField(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }),
					new Long[] { deptRecordLinkIdField.getFormCompId() }));
			readQuery.setDBSortOrder(true);

			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp1FreshEntity);
			expectedEntities.add(emp2FreshEntity);
			expectedEntities.add(emp3FreshEntity);

			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
	}

	/**
	 * Builds, inserts and reads a single employee with "NRI" in empNationalitySSField. The steps
	 * match insertUserDefinedSSSingleRecordTest.
	 */
	@Test
	public void insertUserDefinedSSMultipleRecordTest() throws Exception {

		try (DataManager dataManager = new DataManager()) {
			DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 1L);
			freshEmpEntity.setValue(empNationalitySSField.getFormCompId(), "NRI");
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(
					FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId(), empNationalitySSField.getFormCompId() }));
			readQuery.setDBSortOrder(true);
			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
	}

	/**
	 * Employee 1 links two unsaved certifications given together via Arrays.asList; employee 2
	 * links a single one. The query selects empCertificationsMSLookupField itself rather than
	 * walking into the certification form, so compare checks the lookup values held on each
	 * employee.
	 */
	@Test
	public void insertMSLookupMultipleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity cert1FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
			cert1FreshEntity.setValue(courseCodeField.getFormCompId(), 1L);
			cert1FreshEntity.setValue(certificationNameField.getFormCompId(), "OCA");
			DelugeLayerTestUtil.fillRecordStatus(cert1FreshEntity, certZCForm);

			DelugeEntity cert2FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
			cert2FreshEntity.setValue(courseCodeField.getFormCompId(), 2L);
			cert2FreshEntity.setValue(certificationNameField.getFormCompId(), "OCAJP");
			DelugeLayerTestUtil.fillRecordStatus(cert2FreshEntity, certZCForm);

			DelugeEntity cert3FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
			cert3FreshEntity.setValue(courseCodeField.getFormCompId(), 3L);
			cert3FreshEntity.setValue(certificationNameField.getFormCompId(), "Spring Professional");
			DelugeLayerTestUtil.fillRecordStatus(cert3FreshEntity, certZCForm);

			DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp1FreshEntity.setValue(empIdField.getFormCompId(), 1L);
			emp1FreshEntity.setValue(empCertificationsMSLookupField.getFormCompId(),
					Arrays.asList(cert1FreshEntity, cert2FreshEntity));
			DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

			DelugeEntity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp2FreshEntity.setValue(empIdField.getFormCompId(), 2L);
			emp2FreshEntity.setValue(empCertificationsMSLookupField.getFormCompId(), Collections.singletonList(cert3FreshEntity));
			DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empZCForm);

			dataManager.insert(emp1FreshEntity);
			dataManager.insert(emp2FreshEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(
					FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId(), empCertificationsMSLookupField.getFormCompId() }));
			readQuery.setDBSortOrder(true);

			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp1FreshEntity);
			expectedEntities.add(emp2FreshEntity);
			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
	}

	/**
	 * Three certifications are stored first, and employees 1 and 2 link them as entities. Employee
	 * 3 links every certification returned by a fetch, by record link id. Because initializeData()
	 * emptied the form, the fetch can only see these three certifications.
	 */
	@Test
	public void insertMSLookupRelRecordMultipleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity cert1FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
			cert1FreshEntity.setValue(courseCodeField.getFormCompId(), 1L);
			cert1FreshEntity.setValue(certificationNameField.getFormCompId(), "OCA");
			DelugeLayerTestUtil.fillRecordStatus(cert1FreshEntity, certZCForm);

			DelugeEntity cert2FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
			cert2FreshEntity.setValue(courseCodeField.getFormCompId(), 2L);
			cert2FreshEntity.setValue(certificationNameField.getFormCompId(), "OCAJP");
			DelugeLayerTestUtil.fillRecordStatus(cert2FreshEntity, certZCForm);

			DelugeEntity cert3FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
			cert3FreshEntity.setValue(courseCodeField.getFormCompId(), 3L);
			cert3FreshEntity.setValue(certificationNameField.getFormCompId(), "Spring Professional");
			DelugeLayerTestUtil.fillRecordStatus(cert3FreshEntity, certZCForm);

			dataManager.insert(cert1FreshEntity);
			dataManager.insert(cert2FreshEntity);
			dataManager.insert(cert3FreshEntity);

			DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp1FreshEntity.setValue(empIdField.getFormCompId(), 1L);
			emp1FreshEntity.setValue(empCertificationsMSLookupField.getFormCompId(),
					Arrays.asList(cert1FreshEntity, cert2FreshEntity));
			DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

			DelugeEntity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp2FreshEntity.setValue(empIdField.getFormCompId(), 2L);
			emp2FreshEntity.setValue(empCertificationsMSLookupField.getFormCompId(), Collections.singletonList(cert3FreshEntity));
			DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empZCForm);

			// Sort on courseCodeField. It is built before the employee inserts but used only by
			// the fetch below.
			SortField[] sortFields = new SortField[] {SortField.getInstance(courseCodeField, true)};
			dataManager.insert(emp1FreshEntity);
			dataManager.insert(emp2FreshEntity);

			// The criterion courseCodeField NOT_EQUAL null matches each stored certification,
			// since all three have course codes of 1, 2 or 3.
			FetchSet fs = dataManager.getFetchSet(certZCForm.getFormId(), new FieldCriteria(courseCodeField, null, BasicFieldOperator.NOT_EQUAL), sortFields, 5);
			// Fetched entities carry only course code and record link id, the two fields named in
			// this FormFieldSet; the loop needs only the link id.
			DelugeEntitySet entitySet = dataManager.getEntitySet(fs, Collections.singletonList(FormFieldSet.getInstance(new Long[] { courseCodeField.getFormCompId(), certificationRecordLinkIdField.getFormCompId() })));
			Iterator<Optional<DelugeEntity>> iterator = entitySet.getEntities();
			DelugeEntity emp3FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp3FreshEntity.setValue(empIdField.getFormCompId(), 3L);
			List<Object> recordLinkIds = new ArrayList<>();
			
			// Each Optional is unwrapped with get(), which throws NoSuchElementException on an
			// empty one. The link id is copied out before entity.close(), and the set is closed
			// after the loop, so later steps use only the copied ids.
			while(iterator.hasNext()) {
				DelugeEntity entity = iterator.next().get();
				recordLinkIds.add(entity.getValue(certificationRecordLinkIdField.getFormCompId()));
				entity.close();
			}
			entitySet.close();
			
			// addValues passes all collected ids to the lookup in one call; if the fetch returned
			// nothing, the list would be empty.
			emp3FreshEntity.addValues(empCertificationsMSLookupField.getFormCompId(), recordLinkIds);
			DelugeLayerTestUtil.fillRecordStatus(emp3FreshEntity, empZCForm);
			dataManager.insert(emp3FreshEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(
					FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId(), empCertificationsMSLookupField.getFormCompId() }));
			readQuery.setDBSortOrder(true);

			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp1FreshEntity);
			expectedEntities.add(emp2FreshEntity);
			expectedEntities.add(emp3FreshEntity);
			
			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
	}

	/**
	 * Same flow as insertMSLookupRelRecordMultipleRecordTest, except employees 1 and 2 link their
	 * certifications by record link id instead of by entity. Employee 3 again takes the ids
	 * gathered from the fetch.
	 */
	@Test
	public void insertMSLookupUsingRecordLinkIdMultipleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity cert1FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
			cert1FreshEntity.setValue(courseCodeField.getFormCompId(), 1L);
			cert1FreshEntity.setValue(certificationNameField.getFormCompId(), "OCA");
			DelugeLayerTestUtil.fillRecordStatus(cert1FreshEntity, certZCForm);

			DelugeEntity cert2FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
			cert2FreshEntity.setValue(courseCodeField.getFormCompId(), 2L);
			cert2FreshEntity.setValue(certificationNameField.getFormCompId(), "OCAJP");
			DelugeLayerTestUtil.fillRecordStatus(cert2FreshEntity, certZCForm);

			DelugeEntity cert3FreshEntity = dataManager.getNewEntity(certZCForm.getFormId());
			cert3FreshEntity.setValue(courseCodeField.getFormCompId(), 3L);
			cert3FreshEntity.setValue(certificationNameField.getFormCompId(), "Spring Professional");
			DelugeLayerTestUtil.fillRecordStatus(cert3FreshEntity, certZCForm);

			dataManager.insert(cert1FreshEntity);
			dataManager.insert(cert2FreshEntity);
			dataManager.insert(cert3FreshEntity);

			DelugeEntity emp1FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp1FreshEntity.setValue(empIdField.getFormCompId(), 1L);
			emp1FreshEntity.setValue(empCertificationsMSLookupField.getFormCompId(),
					Arrays.asList(cert1FreshEntity.getValue(certificationRecordLinkIdField.getFormCompId()),
							cert2FreshEntity.getValue(certificationRecordLinkIdField.getFormCompId())));
			DelugeLayerTestUtil.fillRecordStatus(emp1FreshEntity, empZCForm);

			DelugeEntity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp2FreshEntity.setValue(empIdField.getFormCompId(), 2L);
			emp2FreshEntity.setValue(empCertificationsMSLookupField.getFormCompId(), Collections.singletonList(cert3FreshEntity.getValue(certificationRecordLinkIdField.getFormCompId())));
			DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empZCForm);

			SortField[] sortFields = new SortField[] {SortField.getInstance(courseCodeField, true)};
			dataManager.insert(emp1FreshEntity);
			dataManager.insert(emp2FreshEntity);

			FetchSet fs = dataManager.getFetchSet(certZCForm.getFormId(), new FieldCriteria(courseCodeField, null, BasicFieldOperator.NOT_EQUAL), sortFields, 5);
			DelugeEntitySet entitySet = dataManager.getEntitySet(fs, Collections.singletonList(FormFieldSet.getInstance(new Long[] { courseCodeField.getFormCompId(), certificationRecordLinkIdField.getFormCompId() })));
			Iterator<Optional<DelugeEntity>> iterator = entitySet.getEntities();
			DelugeEntity emp3FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp3FreshEntity.setValue(empIdField.getFormCompId(), 3L);
			// Filled with record link id values from the fetched entities, not with the entities
			// themselves.
			List<Object> entities = new ArrayList<>();
			
			while(iterator.hasNext()) {
				DelugeEntity entity = iterator.next().get();
				entities.add(entity.getValue(certificationRecordLinkIdField.getFormCompId()));
				entity.close();
			}
			entitySet.close();
			
			emp3FreshEntity.addValues(empCertificationsMSLookupField.getFormCompId(), entities);
			DelugeLayerTestUtil.fillRecordStatus(emp3FreshEntity, empZCForm);
			dataManager.insert(emp3FreshEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(
					FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId(), empCertificationsMSLookupField.getFormCompId() }));
			readQuery.setDBSortOrder(true);

			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp1FreshEntity);
			expectedEntities.add(emp2FreshEntity);
			expectedEntities.add(emp3FreshEntity);
			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
			}
	}

	/**
	 * Disabled like insertSubFormSingleRecordTest; the body differs only in giving the employee id
	 * 2 before linking the personal details entity.
	 */
	@Disabled("Ignored as modified or added user is of varchar type in subform")
	@Test
	public void insertInlineSubFormMultipleRecordTest() throws Exception {

		try (DataManager dataManager = new DataManager()) {

			DelugeEntity freshPersonalDetailsEntity = dataManager.getNewEntity(personalDetailsZCForm.getFormId());
			freshPersonalDetailsEntity.setValue(personalDetailsSubFormBloodGroupField.getFormCompId(), "O+");
			DelugeLayerTestUtil.fillRecordStatus(freshPersonalDetailsEntity, personalDetailsZCForm);

			DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 2L);
			freshEmpEntity.setValue(empPersonalDetailsSubFormField.getFormCompId(), freshPersonalDetailsEntity);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);

			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(
					FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[] { empPersonalDetailsSubFormField.getFormCompId() }),
					new Long[] { personalDetailsSubFormBloodGroupField.getFormCompId() }));
			readQuery.setDBSortOrder(true);

			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);

			}
	}

	/**
	 * Sets a one-element list of unsaved emergency contacts as the subform value and inserts only
	 * the employee. The employee id is set after fillRecordStatus here, the reverse of most tests.
	 * The query selects only the contact name through the subform path, so the employee id is not
	 * compared.
	 */
	@Test
	public void insertSubFormMultipleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity freshEmergencyContactEntity = dataManager.getNewEntity(emergencyContactZCForm.getFormId());
			freshEmergencyContactEntity.setValue(emergencyContactNameField.getFormCompId(), "Emergency Test Contact Name");
			DelugeLayerTestUtil.fillRecordStatus(freshEmergencyContactEntity, emergencyContactZCForm);
            DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
            freshEmpEntity.setValue(empEmergencyContactSubFormField.getFormCompId(), Collections
                    .singletonList(freshEmergencyContactEntity));
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
            freshEmpEntity.setValue(empIdField.getFormCompId(), 2L);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(
					RelationshipPath.getInstance(new Long[] { empEmergencyContactSubFormField.getFormCompId() }),
					new Long[] { emergencyContactNameField.getFormCompId() }));
			readQuery.setDBSortOrder(true);

			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);

			}
	}

	/**
	 * Single-employee variant of the bidirectional case that also selects
	 * empDesignationBidirectionalLookupField itself. Both the stored lookup value and the
	 * designation's id and name are compared.
	 */
	@Test
	public void insertBidirectionalMultipleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity freshDesignationEntity = dataManager.getNewEntity(designationZCForm.getFormId());
			freshDesignationEntity.setValue(designationIdField.getFormCompId(), 1L);
			freshDesignationEntity.setValue(designationNameField.getFormCompId(), "Desg1");
			DelugeLayerTestUtil.fillRecordStatus(freshDesignationEntity, designationZCForm);

			DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 1L);
			freshEmpEntity.setValue(empDesignationBidirectionalLookupField.getFormCompId(), freshDesignationEntity);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet
					.getInstance(new Long[] { empIdField.getFormCompId(), empDesignationBidirectionalLookupField.getFormCompId() }));
			readQuery.addSelectField(FormFieldSet
					.getInstance(RelationshipPath.getInstance(new Long[] { empDesignationBidirectionalLookupField.getFormCompId() }),
							new Long[] { designationIdField.getFormCompId(), designationNameField.getFormCompId() }));
			readQuery.setDBSortOrder(true);
			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Like insertSSSelfLookupSingleRecordTest with the ids swapped: the inserted employee has id 1
	 * and its unsaved manager has id 2. The first select set holds only the id, and the expected
	 * list still puts the inserted employee first.
	 */
	@Test
	public void insertSSSelfLookupMultipleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity empSelfRelRecord = dataManager.getNewEntity(empZCForm.getFormId());
			empSelfRelRecord.setValue(empIdField.getFormCompId(), 2L);
			DelugeLayerTestUtil.fillRecordStatus(empSelfRelRecord, empZCForm);
			
			DelugeEntity freshEmpEntity = dataManager.getNewEntity(empZCForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 1L);
			freshEmpEntity.setValue(empCurrManagerSSSelfLookupField.getFormCompId(), empSelfRelRecord);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empZCForm);
			dataManager.insert(freshEmpEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery.addSelectField(FormFieldSet
					.getInstance(new Long[] {  empIdField.getFormCompId() }));
			readQuery.addSelectField(FormFieldSet
					.getInstance(RelationshipPath.getInstance(new Long[] { empCurrManagerSSSelfLookupField.getFormCompId() }),
							new Long[] {  empIdField.getFormCompId() }));
			readQuery.setDBSortOrder(true);
			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(freshEmpEntity);
			expectedEntities.add(empSelfRelRecord);
			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Two employees, each with a list of previous managers. Employee 2 links unsaved employees 1
	 * and 3. Employee 6 links unsaved 4 and 5 and then itself. Only 2 and 6 are passed to insert,
	 * and the expected list puts each inserted employee before the ones it links: 2, 1, 3, 6, 4,
	 * 5.
	 */
	@Test
	public void insertMSSelfLookupMultipleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {

			DelugeEntity emp1RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp1RelFreshEntity.setValue(empIdField.getFormCompId(), 1L);
			DelugeLayerTestUtil.fillRecordStatus(emp1RelFreshEntity, empZCForm);
			
			DelugeEntity emp3RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp3RelFreshEntity.setValue(empIdField.getFormCompId(), 3L);
			DelugeLayerTestUtil.fillRecordStatus(emp3RelFreshEntity, empZCForm);
			
			DelugeEntity emp2FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp2FreshEntity.setValue(empIdField.getFormCompId(), 2L);
			emp2FreshEntity.setValue(empPrevManagerMSSelfLookupField.getFormCompId(), Collections.singletonList(emp1RelFreshEntity));
			emp2FreshEntity.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), emp3RelFreshEntity);
			DelugeLayerTestUtil.fillRecordStatus(emp2FreshEntity, empZCForm);
			
			DelugeEntity emp4RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp4RelFreshEntity.setValue(empIdField.getFormCompId(), 4L);
			DelugeLayerTestUtil.fillRecordStatus(emp4RelFreshEntity, empZCForm);
			
			DelugeEntity emp5RelFreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp5RelFreshEntity.setValue(empIdField.getFormCompId(), 5L);
			DelugeLayerTestUtil.fillRecordStatus(emp5RelFreshEntity, empZCForm);
			
			DelugeEntity emp6FreshEntity = dataManager.getNewEntity(empZCForm.getFormId());
			emp6FreshEntity.setValue(empIdField.getFormCompId(), 6L);
			emp6FreshEntity.setValue(empPrevManagerMSSelfLookupField.getFormCompId(), Collections.singletonList(emp4RelFreshEntity));
			emp6FreshEntity.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), emp5RelFreshEntity);
			// Self-reference: emp6FreshEntity is added to its own lookup before it has been
			// inserted, and it appears only once in the expected list.
			emp6FreshEntity.addValue(empPrevManagerMSSelfLookupField.getFormCompId(), emp6FreshEntity);
			DelugeLayerTestUtil.fillRecordStatus(emp6FreshEntity, empZCForm);
			
			dataManager.insert(emp2FreshEntity);
			dataManager.insert(emp6FreshEntity);

			RecordQuery readQuery = RecordQuery.getInstance(empZCForm.getFormId());
			readQuery
					.addSelectField(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId(), empPrevManagerMSSelfLookupField.getFormCompId() }));
			readQuery.addSelectField(FormFieldSet
					.getInstance(RelationshipPath.getInstance(new Long[] { empPrevManagerMSSelfLookupField.getFormCompId() }),
							new Long[] { empIdField.getFormCompId() }));
			readQuery.setDBSortOrder(true);
			List<DelugeEntity> expectedEntities = new ArrayList<>();
			expectedEntities.add(emp2FreshEntity);
			expectedEntities.add(emp1RelFreshEntity);
			expectedEntities.add(emp3RelFreshEntity);
			expectedEntities.add(emp6FreshEntity);
			expectedEntities.add(emp4RelFreshEntity);
			expectedEntities.add(emp5RelFreshEntity);
			DelugeLayerTestUtil.compare(expectedEntities, readQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Expects the DOJ value, parsed with the day-first dateFormat, to insert and read back
	 * unchanged. There is no assertThrows, so the test passes only if insert and compare both
	 * complete.
	 */
	@Test
	public void dateFieldValueInAllowedDaysTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {

			DelugeEntity employeeEntity = dataManager.getNewEntity(empZCForm.getFormId());
			employeeEntity.setValue(empDOJField.getFormCompId(), dateFormat.parse("12-10-2022"));
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empZCForm);
			// should not throw error here and while inserting to database
			dataManager.insert(employeeEntity);
			
			RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
			recordQuery.addSelectField(FormFieldSet
					.getInstance(new Long[] { empDOJField.getFormCompId() }));
			DelugeLayerTestUtil.compare(Collections.singletonList(employeeEntity), recordQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void dateFieldValueNotInAllowedDaysTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			DelugeEntity employeeEntity = dataManager.getNewEntity(empZCForm.getFormId());
			// Record status is filled before the date is set here, the reverse of the previous
			// test. The read-back still compares the date set afterwards.
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empZCForm);
			//shouldn't throw a limit error
			employeeEntity.setValue(empDOJField.getFormCompId(), dateFormat.parse("14-10-2022"));
			//Should be able to insert date with wrong allowed days value
			dataManager.insert(employeeEntity);

			RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
			recordQuery.addSelectField(FormFieldSet
					.getInstance(new Long[] { empDOJField.getFormCompId() }));
			DelugeLayerTestUtil.compare(Collections.singletonList(employeeEntity), recordQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Time.from builds the shift time value. It is set after fillRecordStatus and compared with
	 * the stored value after insert.
	 */
	@Test
	public void timeFieldValueInAllowedDurationTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			DelugeEntity employeeEntity = dataManager.getNewEntity(empZCForm.getFormId());
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empZCForm);
			employeeEntity.setValue(empShiftTimeField.getFormCompId(), Time.from(8, 30, 33));
			dataManager.insert(employeeEntity);
			
			RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
			recordQuery.addSelectField(FormFieldSet
					.getInstance(new Long[] { empShiftTimeField.getFormCompId() }));
			DelugeLayerTestUtil.compare(Collections.singletonList(employeeEntity), recordQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Same steps with a different time. With no assertThrows, passing means insert and compare
	 * both accepted this value.
	 */
	@Test
	public void timeFieldValueNotInAllowedDurationTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			DelugeEntity employeeEntity = dataManager.getNewEntity(empZCForm.getFormId());
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empZCForm);
			employeeEntity.setValue(empShiftTimeField.getFormCompId(), Time.from(16, 30, 0));
			//should be able to insert invalid time limit value
			dataManager.insert(employeeEntity);
			
			RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
			recordQuery.addSelectField(FormFieldSet
					.getInstance(new Long[] { empShiftTimeField.getFormCompId() }));
			DelugeLayerTestUtil.compare(Collections.singletonList(employeeEntity), recordQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * HH in dateTimeFormat reads the hour on a 24-hour clock, so the time part here is morning.
	 * Compare checks the full date and time.
	 */
	@Test
	public void dateTimeFieldValueInAllowedValueTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			DelugeEntity employeeEntity = dataManager.getNewEntity(empZCForm.getFormId());
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empZCForm);
			employeeEntity.setValue(empProbationEndsOnField.getFormCompId(), dateTimeFormat.parse("18-10-2022 10:30:59"));
			dataManager.insert(employeeEntity);
			
			RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
			recordQuery.addSelectField(FormFieldSet
					.getInstance(new Long[] { empProbationEndsOnField.getFormCompId() }));
			DelugeLayerTestUtil.compare(Collections.singletonList(employeeEntity), recordQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * The date part differs from dateTimeFieldValueInAllowedValueTest and the time falls on the
	 * hour. Passing again means insert accepted the value.
	 */
	@Test
	public void dateTimeFieldValueNotInAllowedDaysTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			DelugeEntity employeeEntity = dataManager.getNewEntity(empZCForm.getFormId());
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empZCForm);
			employeeEntity.setValue(empProbationEndsOnField.getFormCompId(), dateTimeFormat.parse("15-10-2022 10:00:00"));
			//should be able to insert invalid time limit value
			dataManager.insert(employeeEntity);
			
			RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
			recordQuery.addSelectField(FormFieldSet
					.getInstance(new Long[] { empProbationEndsOnField.getFormCompId() }));
			DelugeLayerTestUtil.compare(Collections.singletonList(employeeEntity), recordQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Same date part as dateTimeFieldValueInAllowedValueTest with an evening hour, so only the
	 * time differs between the two. Here the value is set before fillRecordStatus.
	 */
	@Test
	public void dateTimeFieldValueTimeNotInAllowedDurationTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			DelugeEntity employeeEntity = dataManager.getNewEntity(empZCForm.getFormId());
			employeeEntity.setValue(empProbationEndsOnField.getFormCompId(), dateTimeFormat.parse("18-10-2022 20:00:00"));
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empZCForm);
			//should be able to insert invalid time limit value
			dataManager.insert(employeeEntity);
			
			RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
			recordQuery.addSelectField(FormFieldSet
					.getInstance(new Long[] { empProbationEndsOnField.getFormCompId() }));
			DelugeLayerTestUtil.compare(Collections.singletonList(employeeEntity), recordQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Both the date part and the hour differ from the value in
	 * dateTimeFieldValueInAllowedValueTest. The test passes only if insert and compare complete
	 * without an exception.
	 */
	@Test
	public void dateTimeFieldNotInAllowedListTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			DelugeEntity employeeEntity = dataManager.getNewEntity(empZCForm.getFormId());
			employeeEntity.setValue(empProbationEndsOnField.getFormCompId(), dateTimeFormat.parse("15-10-2022 20:00:00"));
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empZCForm);
			//shouldn't throw limit validation error
			//should be able to insert invalid time limit value
			dataManager.insert(employeeEntity);
			
			RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
			recordQuery.addSelectField(FormFieldSet
					.getInstance(new Long[] { empProbationEndsOnField.getFormCompId() }));
			DelugeLayerTestUtil.compare(Collections.singletonList(employeeEntity), recordQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Stores a string built from System.currentTimeMillis() and a suffix in the resume field, so
	 * each run writes a different value. Compare checks it comes back as set.
	 */
	@Test
	public void insertFileFieldSingleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			DelugeEntity employeeEntity = dataManager.getNewEntity(empZCForm.getFormId());
			employeeEntity.setValue(empResumeField.getFormCompId(), System.currentTimeMillis()+"_Test_File_Path");
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empZCForm);
			dataManager.insert(employeeEntity);
			
			RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
			recordQuery.addSelectField(FormFieldSet
					.getInstance(new Long[] { empResumeField.getFormCompId() }));
			DelugeLayerTestUtil.compare(Collections.singletonList(employeeEntity), recordQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Same check for the profile photo field, with its own suffix.
	 */
	@Test
	public void insertImageFieldSingleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			DelugeEntity employeeEntity = dataManager.getNewEntity(empZCForm.getFormId());
			employeeEntity.setValue(empProfilePhoto.getFormCompId(), System.currentTimeMillis()+"_Test_Image_File_Path");
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empZCForm);
			dataManager.insert(employeeEntity);
			
			RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
			recordQuery.addSelectField(FormFieldSet
					.getInstance(new Long[] { empProfilePhoto.getFormCompId() }));
			DelugeLayerTestUtil.compare(Collections.singletonList(employeeEntity), recordQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Same check for the intro audio field.
	 */
	@Test
	public void insertAudioFieldSingleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			DelugeEntity employeeEntity = dataManager.getNewEntity(empZCForm.getFormId());
			employeeEntity.setValue(empIntroAudio.getFormCompId(), System.currentTimeMillis()+"_Test_Audio_File_Path");
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empZCForm);
			dataManager.insert(employeeEntity);
			
			RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
			recordQuery.addSelectField(FormFieldSet
					.getInstance(new Long[] { empIntroAudio.getFormCompId() }));
			DelugeLayerTestUtil.compare(Collections.singletonList(employeeEntity), recordQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Same check for the intro video field.
	 */
	@Test
	public void insertVideoFieldSingleRecordTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			DelugeEntity employeeEntity = dataManager.getNewEntity(empZCForm.getFormId());
			employeeEntity.setValue(empIntroVideo.getFormCompId(), System.currentTimeMillis()+"_Test_Video_File_Path");
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empZCForm);
			dataManager.insert(employeeEntity);
			
			RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
			recordQuery.addSelectField(FormFieldSet
					.getInstance(new Long[] { empIntroVideo.getFormCompId() }));
			DelugeLayerTestUtil.compare(Collections.singletonList(employeeEntity), recordQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Passes null explicitly to the resume field. The test passes if insert accepts it and the
	 * read-back agrees with the entity's null.
	 */
	@Test
	public void insertFileFieldNullValueTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			DelugeEntity employeeEntity = dataManager.getNewEntity(empZCForm.getFormId());
			employeeEntity.setValue(empResumeField.getFormCompId(), null);
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empZCForm);
			//should not throw error
			dataManager.insert(employeeEntity);
			
			RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
			recordQuery.addSelectField(FormFieldSet
					.getInstance(new Long[] { empResumeField.getFormCompId() }));
			DelugeLayerTestUtil.compare(Collections.singletonList(employeeEntity), recordQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Explicit null for the profile photo field, checked the same way.
	 */
	@Test
	public void insertImageFieldNullValueTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			DelugeEntity employeeEntity = dataManager.getNewEntity(empZCForm.getFormId());
			employeeEntity.setValue(empProfilePhoto.getFormCompId(), null);
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empZCForm);
			//should not throw error
			dataManager.insert(employeeEntity);
			
			RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
			recordQuery.addSelectField(FormFieldSet
					.getInstance(new Long[] { empProfilePhoto.getFormCompId() }));
			DelugeLayerTestUtil.compare(Collections.singletonList(employeeEntity), recordQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Explicit null for the intro audio field, checked the same way.
	 */
	@Test
	public void insertAudioFieldNullValueTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			DelugeEntity employeeEntity = dataManager.getNewEntity(empZCForm.getFormId());
			employeeEntity.setValue(empIntroAudio.getFormCompId(), null);
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empZCForm);
			//should not throw error
			dataManager.insert(employeeEntity);
			
			RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
			recordQuery.addSelectField(FormFieldSet
					.getInstance(new Long[] { empIntroAudio.getFormCompId() }));
			DelugeLayerTestUtil.compare(Collections.singletonList(employeeEntity), recordQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Explicit null for the intro video field, checked the same way.
	 */
	@Test
	public void insertVideoFieldNullValueTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			DelugeEntity employeeEntity = dataManager.getNewEntity(empZCForm.getFormId());
			employeeEntity.setValue(empIntroVideo.getFormCompId(), null);
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity, empZCForm);
			//should not throw error
			dataManager.insert(employeeEntity);
			
			RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
			recordQuery.addSelectField(FormFieldSet
					.getInstance(new Long[] { empIntroVideo.getFormCompId() }));
			DelugeLayerTestUtil.compare(Collections.singletonList(employeeEntity), recordQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Switches sanitizers between two inserts on one DataManager. The manager starts with a
	 * DataModerator built from SimpleDataFormatter, DelugeDataSanitizer and the default
	 * persistence options. After the first insert, setDelugeDataSanitizer puts DelugeTestSanitizer
	 * in place, and only the second entity is checked for "TestName2Sanitised".
	 */
	@Test
	public void insertUsingDiffSanitizerTest() throws Exception {
		DataModerator dataModerator = new DataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(), CPAUtil.getDefaultPersistenceOptions());
		DelugeDataSanitizer newDataSanitizer = new DelugeTestSanitizer();
		// The moderator goes into the constructor, so the first insert runs with the
		// DelugeDataSanitizer built above.
		try (DataManager dataManager = new DataManager(dataModerator)) {
			DelugeEntity employee1Entity = dataManager.getNewEntity(empZCForm.getFormId());
			employee1Entity.setValue(empNickNameField.getFormCompId(), "TestName1");
			DelugeLayerTestUtil.fillRecordStatus(employee1Entity, empZCForm);
			dataManager.insert(employee1Entity);
			// Called between the two inserts, so only the second insert runs with
			// DelugeTestSanitizer.
			dataManager.setDelugeDataSanitizer(newDataSanitizer);
			DelugeEntity employee2Entity = dataManager.getNewEntity(empZCForm.getFormId());
			employee2Entity.setValue(empNickNameField.getFormCompId(), "TestName2");
			DelugeLayerTestUtil.fillRecordStatus(employee2Entity, empZCForm);
			dataManager.insert(employee2Entity);
			RecordQuery recordQuery = RecordQuery.getInstance(empZCForm.getFormId());
			recordQuery.addSelectField(FormFieldSet
					.getInstance(new Long[] { empNickNameField.getFormCompId() }));
			// Compare runs before the assertion and is given the entities. So employee 2's stored
			// nickname must equal the sanitized value on the entity, not the "TestName2" that was
			// set.
			DelugeLayerTestUtil.compare(List.of(employee1Entity, employee2Entity), recordQuery);
			//The sanitizer set before the second insert is applied to the second employee's value
			Assertions.assertEquals("TestName2Sanitised", employee2Entity.getValue(empNickNameField.getFormCompId()));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
}

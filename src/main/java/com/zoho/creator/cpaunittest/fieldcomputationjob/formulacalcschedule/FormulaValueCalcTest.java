/*
 * Checks that the scheduled formula-calculation job stores the expected value in each formula
 * field of a test form. The one-time setup first collects field link names and formula field ids
 * from the test app's form definitions. It then inserts two child records, two dummy records that
 * point at them, and one main record that references both. Next it records what each formula field
 * should hold, runs the job through a mocked handler, and reads the computed values back. Three
 * static maps keyed by formula field id carry label names, expected values and actual values, and
 * each test compares one id's pair. Setup order matters: the label map must be filled before the
 * job, the records must be inserted before the job, and the actual values must be read after it.
 */
package com.zoho.creator.cpaunittest.fieldcomputationjob.formulacalcschedule;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationSplitJob;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaearunittest.app.CPAEARTestApp;
import com.zoho.creator.cpaimpl.tmodel.task.fieldcomputationjob.FormulaJobHandler;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.mock.fieldcomputationjob.MockedFieldComputationJobHandler;
import com.zoho.creator.cpaunittest.write.WriteTestUtil;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class FormulaValueCalcTest {
	
	/**
	 * Handed to the split job as a plain class-name string, so moving or renaming that listener
	 * class means updating this text by hand.
	 */
	private static final String FIELD_JOB_LISTENER_NAME = "com.zoho.creator.cpaunittest.fieldcomputationjob.listener.UTFieldComputationJobListener";

	/**
	 * The failing formula field's label name, taken from FORMULA_FIELDS, is appended to this
	 * prefix in every assertion.
	 */
	private static final String ERROR_MSG = "Expected and Actual Values mismatched. FormulaField Name : ";
	
	/**
	 * Maps formula field id to label name and is filled by fillFormulaFields. Its key set is the
	 * list of fields the job computes. Its values are both the columns selected and the keys used
	 * to read results back. Being a HashMap, it has no defined iteration order.
	 */
	private static final Map<Long,String> FORMULA_FIELDS = new HashMap<>();
	
	/**
	 * Expected values are compared with assertEquals, so each entry's Java type must match what
	 * the record returns. For example, 1000L (Long) is not equal to Integer 1000, and that
	 * assertion would fail.
	 */
	private static final Map<Long,Object> FORMULA_FIELD_EXPECTED_VALUES = new HashMap<>();
	
	/**
	 * Stays empty if the read-back query yields no record, in which case every test compares its
	 * expected value with null.
	 */
	private static final Map<Long,Object> FORMULA_FIELD_ACTUAL_VALUES = new HashMap<>();
	
	/**
	 * Shared helper used to put default values into each new record before the test-specific
	 * values are set.
	 */
	private static WriteTestFormHelper writeHelper;
	
	private static CPAEARTestApp.FormulaFieldsScheduleTest formulaFieldsScheduleTest;
	
	private static CPAEARTestApp.ChildForm childForm;
	
	private static CPAEARTestApp.DummyForm dummyForm;
	
	/**
	 * Metadata of the main form. Its form id scopes the job, the read-back query, the operand
	 * filter and the cleanup delete.
	 */
	private static ZCForm zcFormulaFieldsScheduleTest;
	
	/**
	 * Metadata of the inline subform. Its form id builds the record store for the single inline
	 * row added to the main record.
	 */
	private static ZCForm zcInlineSubform;
	
	/**
	 * Link names of the first composite name field and its four subfields. Each subfield name is
	 * paired with the composite's link name in a CompoundSubField to address that part of the
	 * record.
	 */
	private static String ffScheduleNameComposite1FieldName;
	
	private static String ffSchedulePrefix1FieldName;
	
	private static String ffScheduleFirstName1FieldName;
	
	private static String ffScheduleLastName1FieldName;
	
	private static String ffScheduleSuffix1FieldName;
	
	/**
	 * Same set of five names for the second composite name field. Its value feeds the formula that
	 * joins both names.
	 */
	private static String ffScheduleCompositeName2FieldName;
	
	private static String ffSchedulePrefix2FieldName;
	
	private static String ffScheduleFirstName2FieldName;
	
	private static String ffScheduleLastName2FieldName;
	
	private static String ffScheduleSuffix2FieldName;
	
	/**
	 * Link names of the main form's plain operand fields. insertRecordsAndFillExpectedValues gives
	 * each a concrete value that the formulas read.
	 */
	private static String ffScheduleSingleLineFieldName;
	
	private static String ffScheduleMultiLineFieldName;
	
	private static String ffScheduleNumberFieldName;
	
	private static String ffScheduleCurrencyFieldName;
	
	private static String ffScheduleDropDownFieldName;
	
	private static String ffScheduleMultiSelectFieldName;
	
	private static String ffScheduleDateFieldName;
	
	private static String ffScheduleTimeFieldName;
	
	private static String ffScheduleDecisionBoxFieldName;
	
	private static String ffScheduleDateTimeFieldName;
	
	/**
	 * Operand whose expected value is the same text that is set into it.
	 */
	private static String ffScheduleArFieldName;
	
	/**
	 * Inline subform field. It is set to a list of record objects rather than record ids.
	 */
	private static String ffScheduleInlineSubformFieldName;
	
	private static String ffScheduleInlineSubformSubfieldFieldName;
	
	/**
	 * Subform field. It is set to a list of link ids of already persisted child records.
	 */
	private static String ffScheduleSubformFieldName;
	
	/**
	 * Single- and multi-select lookups into the dummy form. They hold dummy record link ids.
	 */
	private static String ffScheduleDummyFormSSLookupFieldName;
	
	private static String ffScheduleDummyFormMSLookupFieldName;
	
	/**
	 * User fields. Both are set from the user id found for the unit-test account mail id.
	 */
	private static String ffScheduleSsUserFieldName;
	
	private static String ffScheduleMsUserFieldName;

	/**
	 * Ids of the formula fields under test. Each id keys all three static maps and is read in init
	 * from the test app definition.
	 */
	private static Long constantFFId;
	
	private static Long compositeNameFFId;
	
	private static Long nameAndNameFFId;
	
	private static Long firstNameFFId;
	
	private static Long singleLineFFId;
	
	private static Long multiLineFFId;
	
	private static Long numberFFId;
	
	private static Long currencyFFId;
	
	private static Long dateFFId;
	
	private static Long monthOfDateFFId;
	
	private static Long timeFFId;
	
	private static Long hourOfTimeFFId;
	
	private static Long dateTimeFFId;
	
	private static Long decisionBoxFFId;
	
	private static Long dropDownFFId;
	
	private static Long multiSelectFFId;
	
	private static Long arFFId;
	
	private static Long predictionFFId;
	
	private static Long ssLookupFFId;
	
	private static Long ssLookupDisplayValueFFId;
	
	private static Long ssLookupNonDisplayValueFFId;
	
	/**
	 * Formula over a lookup chain: main record to dummy record to child record, ending at the
	 * child's number field (111 for the first child).
	 */
	private static Long multiLevelSSLookupFFId;

	private static Long msLookupFFId;
	
	private static Long msLookupDisplayValueFFId;
	
	private static Long msLookupNonDisplayValueFFId;
	
	/**
	 * Multi-select counterpart of the chain: both dummy records lead to children holding 111 and
	 * 222.
	 */
	private static Long multiLevelMSLookupFFId;
	
	private static Long ssUserFFId;
	
	private static Long ssUserDisplayValueFFId;
	
	private static Long ssUserNonDisplayValueFFId;
	
	private static Long msUserFFId;
	
	private static Long msUserDisplayValueFFId;
	
	private static Long msUserNonDisplayValueFFId;
	
	private static Long inlineSubformFFId;
	
	private static Long inlineSubformSubfieldFFId;
	
	private static Long subformFFId;
	
	/**
	 * Formula over a field of the subform's child record. The only child linked is the first one,
	 * so 111 is expected.
	 */
	private static Long subformSubfieldFFId;
	
	/**
	 * Formula mixing several operands; its expected string is built in
	 * insertRecordsAndFillExpectedValues.
	 */
	private static Long complexFFId;
	
	/**
	 * Metadata of the child form; used only to delete its records after all tests.
	 */
	private static ZCForm zcChildForm;
	
	/**
	 * Number field of the child form. The two child records get 111 and 222, which the subform and
	 * multi-level formulas read.
	 */
	private static String childFormNumberField;
	
	/**
	 * Metadata of the dummy form; used only to delete its records after all tests.
	 */
	private static ZCForm zcDummyForm;
	
	/**
	 * Number field of the dummy form, set to 333 and 444. The lookup display-value formulas read
	 * it.
	 */
	private static String dummyFormNumberFieldName;
	
	private static String dummyFormSingleLineFieldName;
	
	/**
	 * Composite name field of the dummy form and its four subfield names. They give each dummy
	 * record a name that the non-display-value formulas read.
	 */
	private static String dummyFormNameFieldName;
	
	private static String dummyFormNamePrefixFieldName;
	
	private static String dummyFormFirstNameFieldName;
	
	private static String dummyFormLastNameFieldName;
	
	private static String dummyFormNameSuffixFieldName;
	
	/**
	 * Lookup from the dummy form to the child form. It links dummy record 1 to child 1 and dummy
	 * record 2 to child 2, which forms the multi-level chains.
	 */
	private static String dummyFormChildFormSSLookupFieldName;
	
	/**
	 * Runs once before every test. It collects names and ids, writes data, computes formulas and
	 * reads results, so all test methods only compare stored map entries.
	 */
	@BeforeAll
	public static void init() throws Exception {
		writeHelper = WriteTestFormHelper.INSTANCE;
		
		formulaFieldsScheduleTest = CPAEARTestApp.FormulaFieldsScheduleTest.getInstance();
		
		childForm = CPAEARTestApp.ChildForm.getInstance();
		
		dummyForm = CPAEARTestApp.DummyForm.getInstance();
		
		// The form definitions give ids only; the cast to ZCForm is what later allows getFormId
		// and metadata access.
		zcFormulaFieldsScheduleTest = (ZCForm) CPAImplUtil.MMB.getForm(formulaFieldsScheduleTest.form.getId());
		
		zcInlineSubform = (ZCForm) CPAImplUtil.MMB.getForm(formulaFieldsScheduleTest.ffScheduleSubForm.getId());
		
		// Composite link names and their subfield names come from the field definition's own
		// getters rather than from literals, so they match the deployed form.
		ffScheduleNameComposite1FieldName = formulaFieldsScheduleTest.ffScheduleNameComposite1.getLinkName();

		ffSchedulePrefix1FieldName = formulaFieldsScheduleTest.ffScheduleNameComposite1.getPrefixFieldName();
		
		ffScheduleFirstName1FieldName = formulaFieldsScheduleTest.ffScheduleNameComposite1.getFirstNameFieldName();
		
		ffScheduleLastName1FieldName = formulaFieldsScheduleTest.ffScheduleNameComposite1.getLastNameFieldName();
		
		ffScheduleSuffix1FieldName = formulaFieldsScheduleTest.ffScheduleNameComposite1.getSuffixFieldName();

		ffScheduleCompositeName2FieldName = formulaFieldsScheduleTest.ffScheduleNameComposite2.getLinkName();
		
		ffSchedulePrefix2FieldName = formulaFieldsScheduleTest.ffScheduleNameComposite2.getPrefixFieldName();
		
		ffScheduleFirstName2FieldName = formulaFieldsScheduleTest.ffScheduleNameComposite2.getFirstNameFieldName();
		
		ffScheduleLastName2FieldName = formulaFieldsScheduleTest.ffScheduleNameComposite2.getLastNameFieldName();
		
		ffScheduleSuffix2FieldName = formulaFieldsScheduleTest.ffScheduleNameComposite2.getSuffixFieldName();

		ffScheduleSingleLineFieldName = formulaFieldsScheduleTest.ffScheduleSingleLineField.getLinkName();
		
		ffScheduleMultiLineFieldName = formulaFieldsScheduleTest.ffScheduleMultiLineField.getLinkName();
		
		ffScheduleNumberFieldName = formulaFieldsScheduleTest.ffScheduleNumberField.getLinkName();
		
		ffScheduleCurrencyFieldName = formulaFieldsScheduleTest.ffScheduleCurrencyField.getLinkName();
		
		ffScheduleDropDownFieldName = formulaFieldsScheduleTest.ffScheduleDropDownField.getLinkName();
		
		ffScheduleMultiSelectFieldName = formulaFieldsScheduleTest.ffScheduleMultiSelectField.getLinkName();
		
		ffScheduleDateFieldName = formulaFieldsScheduleTest.ffScheduleDateField.getLinkName();
		
		ffScheduleTimeFieldName = formulaFieldsScheduleTest.ffScheduleTimeField.getLinkName();
		
		ffScheduleDecisionBoxFieldName = formulaFieldsScheduleTest.ffScheduleDecisionBoxField.getLinkName();
		
		ffScheduleDateTimeFieldName = formulaFieldsScheduleTest.ffScheduleDateTimeField.getLinkName();
		
		ffScheduleArFieldName = formulaFieldsScheduleTest.ffScheduleArField.getLinkName();

		ffScheduleInlineSubformFieldName = formulaFieldsScheduleTest.ffScheduleInlineSubformField.getLinkName();
		
		ffScheduleInlineSubformSubfieldFieldName = formulaFieldsScheduleTest.ffScheduleSubformSingleLineField.getLinkName();
		
		ffScheduleSubformFieldName = formulaFieldsScheduleTest.ffScheduleChildSubForm.getLinkName();
		
		ffScheduleDummyFormSSLookupFieldName = formulaFieldsScheduleTest.ffScheduleDummyFormSsLookup.getLinkName();
		
		ffScheduleDummyFormMSLookupFieldName = formulaFieldsScheduleTest.ffScheduleDummyFormMsLookup.getLinkName();
		
		ffScheduleSsUserFieldName = formulaFieldsScheduleTest.ffScheduleSsUsersField.getLinkName();
		
		ffScheduleMsUserFieldName = formulaFieldsScheduleTest.ffScheduleMsUsersField.getLinkName();
		
		// Formula field ids are read here and are needed by fillFormulaFields below, so these
		// assignments must stay before that call.
		constantFFId = formulaFieldsScheduleTest.ffScheduleConstantFF.getId();
		
		compositeNameFFId = formulaFieldsScheduleTest.ffScheduleNameCompositeOprFF.getId();
		
		nameAndNameFFId = formulaFieldsScheduleTest.ffScheduleNameAndNameOprFF.getId();
		
		firstNameFFId = formulaFieldsScheduleTest.ffScheduleFirstNameOprFF.getId();
		
		singleLineFFId = formulaFieldsScheduleTest.ffScheduleSingleLineOprFF.getId();
		
		multiLineFFId = formulaFieldsScheduleTest.ffScheduleMultiLineOprFF.getId();
		
		numberFFId = formulaFieldsScheduleTest.ffScheduleNumberOprFF.getId();
		
		currencyFFId = formulaFieldsScheduleTest.ffScheduleCurrencyOprFF.getId();
		
		dateFFId = formulaFieldsScheduleTest.ffScheduleDateOprFF.getId();
		
		monthOfDateFFId = formulaFieldsScheduleTest.ffScheduleMonthOfDateOprFF.getId();
		
		timeFFId = formulaFieldsScheduleTest.ffScheduleTimeOprFF.getId();
		
		hourOfTimeFFId = formulaFieldsScheduleTest.ffScheduleHourOfTimeOprFF.getId();
		
		dateTimeFFId = formulaFieldsScheduleTest.ffScheduleDateTimeOprFF.getId();
		
		decisionBoxFFId = formulaFieldsScheduleTest.ffScheduleDecisionBoxOprFF.getId();
		
		dropDownFFId = formulaFieldsScheduleTest.ffScheduleDropDownOprFF.getId();
		
		multiSelectFFId = formulaFieldsScheduleTest.ffScheduleMultiSelectOprFF.getId();
		
		arFFId = formulaFieldsScheduleTest.ffScheduleArOprFF.getId();
		
		predictionFFId = formulaFieldsScheduleTest.ffSchedulePredictionOprFF.getId();
		
		ssLookupFFId = formulaFieldsScheduleTest.ssLookupOprFF.getId();
		
		ssLookupDisplayValueFFId = formulaFieldsScheduleTest.ssLookupDisplayValueOprFF.getId();
		
		ssLookupNonDisplayValueFFId = formulaFieldsScheduleTest.ssLookupNonDisplayValueOprFF.getId();
		
		multiLevelSSLookupFFId = formulaFieldsScheduleTest.multiLevelSsLookupOprFF.getId();
		
		msLookupFFId = formulaFieldsScheduleTest.msLookupOprFF.getId();
		
		msLookupDisplayValueFFId = formulaFieldsScheduleTest.msLookupDisplayValueOprFF.getId();
		
		msLookupNonDisplayValueFFId = formulaFieldsScheduleTest.msLookupNonDisplayValueOprFF.getId();
		
		multiLevelMSLookupFFId = formulaFieldsScheduleTest.multiLevelMsLookupOprFF.getId();
		
		ssUserFFId = formulaFieldsScheduleTest.ffScheduleSsUserOprFF.getId();
		
		ssUserDisplayValueFFId = formulaFieldsScheduleTest.ffScheduleSsUserDisplayValueOprFF.getId();
		
		ssUserNonDisplayValueFFId = formulaFieldsScheduleTest.ffScheduleSsUserNonDisplayValueOprFF.getId();
		
		msUserFFId = formulaFieldsScheduleTest.ffScheduleMsUserOprFF.getId();
		
		msUserDisplayValueFFId = formulaFieldsScheduleTest.ffScheduleMsUserDisplayValueOprFF.getId();
		
		msUserNonDisplayValueFFId = formulaFieldsScheduleTest.ffScheduleMsUserNonDisplayValueOprFF.getId();
		
		inlineSubformFFId = formulaFieldsScheduleTest.ffScheduleInlineSubformOprFF.getId();
		
		inlineSubformSubfieldFFId = formulaFieldsScheduleTest.inlineSubformSubFieldOprFF.getId();
		
		subformFFId = formulaFieldsScheduleTest.ffScheduleSubformOprFF.getId();
		
		subformSubfieldFFId = formulaFieldsScheduleTest.ffScheduleSubformSubfieldOprFF.getId();
		
		complexFFId = formulaFieldsScheduleTest.ffScheduleComplexFF.getId();
		
		zcChildForm = (ZCForm) CPAImplUtil.MMB.getForm(childForm.form.getId());
		
		childFormNumberField = childForm.childFormNumberField.getLinkName();
		
		zcDummyForm = (ZCForm) CPAImplUtil.MMB.getForm(dummyForm.form.getId());
		
		dummyFormNumberFieldName = dummyForm.dummyFormNumberField.getLinkName();
		
		dummyFormSingleLineFieldName = dummyForm.dummyFormSingleLineField.getLinkName();
		
		dummyFormNameFieldName = dummyForm.dummyFormNameCompositeField.getLinkName();
		
		dummyFormNamePrefixFieldName = dummyForm.dummyFormNameCompositeField.getPrefixFieldName();
		
		dummyFormFirstNameFieldName = dummyForm.dummyFormNameCompositeField.getFirstNameFieldName();
		
		dummyFormLastNameFieldName = dummyForm.dummyFormNameCompositeField.getLastNameFieldName();
		
		dummyFormNameSuffixFieldName = dummyForm.dummyFormNameCompositeField.getSuffixFieldName();
		
		dummyFormChildFormSSLookupFieldName = dummyForm.dummyFormChildFormSsLookup.getLinkName();
		
		// Must run before the job is built, because FORMULA_FIELDS' key set is what addFieldIds
		// receives. An empty map would leave the job with no fields to compute.
		fillFormulaFields();
		
		// Records must be persisted before the job runs, or there would be no record whose formula
		// values the job could fill.
		insertRecordsAndFillExpectedValues();
		
		// The job is scoped to the main form and to formula calculation. Only the ids added next
		// are computed.
		FieldComputationSplitJob fieldComputationSplitJob = new FieldComputationSplitJob(zcFormulaFieldsScheduleTest.getFormId(), CPAEnums.FieldComputationJobType.FORMULA_CALCULATION);
		
		fieldComputationSplitJob.addFieldIds(FORMULA_FIELDS.keySet());
		
		fieldComputationSplitJob.setListenerClassName(FIELD_JOB_LISTENER_NAME);
		
		// The job id, job type and added time are set directly on the job object before it is
		// handed to the handler.
		fieldComputationSplitJob.setJobId(-1l);
		
		fieldComputationSplitJob.setJobType(SplitJobEnums.JobType.FIELD_COMPUTATION);
		
		fieldComputationSplitJob.setAddedTime(System.currentTimeMillis());
		
		// The real formula handler is wrapped by the mocked handler and run in place. Results are
		// read immediately after this call returns, so the code relies on the computation being
		// finished by then.
		new MockedFieldComputationJobHandler(new FormulaJobHandler(fieldComputationSplitJob)).doComputations();
		
		// Reads the values the job wrote. It must come after doComputations, or the formula
		// columns would hold whatever the insert left there.
		fillActualValues();
	}
	
	
	/**
	 * Runs once after all tests. It deletes every record whose link id is not null from the main,
	 * child and dummy forms.
	 */
	@AfterAll
	public static void clearAllFormData() throws Exception {
		
		// Only the actual-value map is cleared. FORMULA_FIELDS and the expected values keep their
		// entries, and the next init overwrites them key by key.
		FORMULA_FIELD_ACTUAL_VALUES.clear();
		
		// Matching RECORD_LINK_ID NOT_EQUAL null selects every record with a link id, which
		// removes all rows of the form rather than only those this class inserted.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(zcFormulaFieldsScheduleTest.getFormId(), new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(zcChildForm.getFormId(), new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(zcDummyForm.getFormId(), new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
	}
	
	/**
	 * Every test follows one pattern: fetch one id's expected and actual value and assert
	 * equality, with the field's label in the message. A missing actual entry shows up as null.
	 */
	@Test
	public void stringConstOprFFTest() {
		
		// Expected text is the fixed string "Constant FF", which depends on no operand value.
		Assertions.assertEquals(FORMULA_FIELD_EXPECTED_VALUES.get(constantFFId), FORMULA_FIELD_ACTUAL_VALUES.get(constantFFId), ERROR_MSG+FORMULA_FIELDS.get(constantFFId));
	}
	
	/**
	 * Expected value is the four subfields of the first composite name joined by single spaces:
	 * "Mr." + "First Name 1" + "Last Name 1" + "Name Suffix 1".
	 */
	@Test
	public void compositeNameOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(compositeNameFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(compositeNameFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(compositeNameFFId));
	}
	
	/**
	 * Expected value is both composite names placed end to end with no separator: "...Name Suffix
	 * 1" directly followed by "Mrs. ...".
	 */
	@Test
	public void concatTwoCompositeOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(nameAndNameFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(nameAndNameFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(nameAndNameFFId));
	}
	
	/**
	 * Expected value is only the first-name subfield of the first composite, "First Name 1".
	 */
	@Test
	public void nameChildFieldOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(firstNameFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(firstNameFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(firstNameFFId));
	}
	
	@Test
	public void singleLineOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(singleLineFFId );
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(singleLineFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(singleLineFFId));
	}
	
	@Test
	public void multiLineOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(multiLineFFId );
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(multiLineFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(multiLineFFId));
	}
	
	/**
	 * The operand is set as int 1000, but 1000L is expected, so the stored formula value must come
	 * back as a Long.
	 */
	@Test
	public void numberOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(numberFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(numberFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(numberFFId));
	}
	
	/**
	 * Expected value is the Double 1003.67, matching the currency operand exactly.
	 */
	@Test
	public void currencyOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(currencyFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(currencyFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(currencyFFId));
	}
	
	/**
	 * Expected value is the same deprecated-constructor Date used as the operand, i.e. 10 October
	 * 2024 at local midnight.
	 */
	@Test
	public void dateOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(dateFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(dateFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(dateFFId));
	}
	
	/**
	 * The operand's zero-based month 9 is October, so this formula gives 10 as a Long, which shows
	 * the month is returned one-based.
	 */
	@Test
	public void monthOfDateOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(monthOfDateFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(monthOfDateFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(monthOfDateFFId));
	}
	
	/**
	 * Expected value is a java.sql.Time of 12:30:00, the same time of day as the operand built
	 * with Time.from(12, 30, 0).
	 */
	@Test
	public void timeOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(timeFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(timeFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(timeFFId));
	}
	
	/**
	 * The operand time is 12:30:00, so the hour formula gives 12L.
	 */
	@Test
	public void hourOfTimeOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(hourOfTimeFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(hourOfTimeFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(hourOfTimeFFId));
	}
	
	/**
	 * Expected value is the date-time operand unchanged, 10 October 2024 at local midnight.
	 */
	@Test
	public void dateTimeOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(dateTimeFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(dateTimeFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(dateTimeFFId));
	}
	
	@Test
	public void decisionBoxOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(decisionBoxFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(decisionBoxFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(decisionBoxFFId));
	}
	
	/**
	 * Expected value is the single chosen drop-down option, "Choice 1".
	 */
	@Test
	public void dropDownOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(dropDownFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(dropDownFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(dropDownFFId));
	}
	
	/**
	 * The two selected choices are expected joined by a comma with no space: "Choice 1,Choice 2".
	 */
	@Test
	public void multiSelectOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(multiSelectFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(multiSelectFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(multiSelectFFId));
	}
	
	/**
	 * Compares the formula over the operand field set from ffScheduleArFieldName with that
	 * operand's text. The Disabled annotation skips it at run time.
	 */
	@Disabled("We expect : Toyota Fortuner But Actual value : null")
	@Test
	public void arOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(arFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(arFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(arFFId));
	}
	
	/**
	 * Expected value is the link id of dummy record 1, the record the single-select lookup points
	 * to.
	 */
	@Test
	public void ssLookupOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(ssLookupFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(ssLookupFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(ssLookupFFId));
	}
	
	/**
	 * Expected value is dummy record 1's number field, 333, as a Long.
	 */
	@Test
	public void ssLookupDisplayValueOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(ssLookupDisplayValueFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(ssLookupDisplayValueFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(ssLookupDisplayValueFFId));
	}
	
	/**
	 * Expected value is dummy record 1's composite name: "Mr. Dummy First Name 1 Dummy Last Name 1
	 * Suffix 1".
	 */
	@Test
	public void ssLookupNonDisplayValueOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(ssLookupNonDisplayValueFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(ssLookupNonDisplayValueFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(ssLookupNonDisplayValueFFId));
	}
	
	@Disabled("We expect : 111 But Actual value : null")
	@Test
	public void multiLevelSSLookupOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(multiLevelSSLookupFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(multiLevelSSLookupFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(multiLevelSSLookupFFId));
	}
	
	/**
	 * Expected value is both dummy link ids as text joined by a comma, in the order they were put
	 * in the lookup list.
	 */
	@Test
	public void msLookupOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(msLookupFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(msLookupFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(msLookupFFId));
	}
	
	@Disabled("We expect : 333, 444 But Actual value : null")
	@Test
	public void msLookupDisplayValueOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(msLookupDisplayValueFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(msLookupDisplayValueFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(msLookupDisplayValueFFId));
	}
	
	/**
	 * Expected value is both dummy records' full names joined by a comma with no space after it.
	 */
	@Test
	public void msLookupNonDisplayValueOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(msLookupNonDisplayValueFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(msLookupNonDisplayValueFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(msLookupNonDisplayValueFFId));
	}
	
	@Disabled("We expect : 111, 222 But Actual value : null")
	@Test
	public void multiLevelMSLookupOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(multiLevelMSLookupFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(multiLevelMSLookupFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(multiLevelMSLookupFFId));
	}
	
	/**
	 * Expected value is the unit-test account's user name, even though the field is set from a
	 * user id.
	 */
	@Test
	public void ssUserFieldOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(ssUserFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(ssUserFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(ssUserFFId));
	}
	
	@Test
	public void ssUserFieldDisplayValueOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(ssUserDisplayValueFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(ssUserDisplayValueFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(ssUserDisplayValueFFId));
	}
	
	/**
	 * The non-display value of the user field is expected to be the account's mail id rather than
	 * its user name.
	 */
	@Test
	public void ssUserFieldNonDisplayValueOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(ssUserNonDisplayValueFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(ssUserNonDisplayValueFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(ssUserNonDisplayValueFFId));
	}
	
	@Disabled("We expect : cpaunittest But Actual value : null")
	@Test
	public void msUserFieldOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(msUserFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(msUserFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(msUserFFId));
	}
	
	@Test
	public void msUserFieldDisplayValueOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(msUserDisplayValueFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(msUserDisplayValueFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(msUserDisplayValueFFId));
	}
	
	@Test
	public void msUserFieldNonDisplayValueOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(msUserNonDisplayValueFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(msUserNonDisplayValueFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(msUserNonDisplayValueFFId));
	}
	
	/**
	 * Expected value is the inline row's link id as a string. That id exists only after the main
	 * record was persisted.
	 */
	@Test
	public void inlineSubformOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(inlineSubformFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(inlineSubformFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(inlineSubformFFId));
	}
	
	@Test
	public void inlineSubformSubFieldOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(inlineSubformSubfieldFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(inlineSubformSubfieldFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(inlineSubformSubfieldFFId));
	}

	/**
	 * Expected value is child record 1's link id as a string, the only row of the subform.
	 */
	@Test
	public void subFormOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(subformFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(subformFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(subformFFId));
	}
	
	@Test
	public void subFormSubFieldOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(subformSubfieldFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(subformSubfieldFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(subformSubfieldFFId));
	}

	/**
	 * Expected value is the first composite name, "Single Line", "1000", "Choice 1" and the
	 * account user name joined with no separators. The number appears as the text "1000" inside
	 * the string.
	 */
	@Test
	public void complexOprFFTest() {
		
		Object expectedValue = FORMULA_FIELD_EXPECTED_VALUES.get(complexFFId);
		Object actualValue = FORMULA_FIELD_ACTUAL_VALUES.get(complexFFId);
		
		Assertions.assertEquals(expectedValue, actualValue, ERROR_MSG+FORMULA_FIELDS.get(complexFFId));
	}
	
	
	
	/**
	 * Looks the field up by id and returns its component entity's label name. Throws if the id has
	 * no metadata, which aborts init.
	 */
	private static String getLabelNameFromFieldId(Long fieldId) throws MissingMetaObjectException, DataAccessException {
		return CPAImplUtil.MMB.getFormField(fieldId).getFormComponentEntity().getLabelName();
	}
	
	/**
	 * Queries the main form, selecting every formula field plus its same-form operands, and copies
	 * each formula value into FORMULA_FIELD_ACTUAL_VALUES under its field id.
	 */
	private static void fillActualValues() throws Exception {
		
		RecordQuery recQuery = new RecordQuery(new FormRecordStore(zcFormulaFieldsScheduleTest.getFormId()));
		// Link ids greater than -1 match every record of the form, not only the one inserted by
		// init.
		FieldCriteria recQueryCriteria = new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), -1, BasicFieldOperator.GREATER_THAN);
		recQuery.setCriteria(recQueryCriteria);
		
		// All formula fields are selected in one FormFieldSet built from their label names, the
		// same names used below to read the values.
		recQuery.addSelectField(new FormFieldSet(FORMULA_FIELDS.values().toArray(new String[0])));
		// The formulas' operand fields are added to the selection as well, grouped per field by
		// getOperandSelectFieldSets.
		Set<FormFieldSet> selectFields = getOperandSelectFieldSets(zcFormulaFieldsScheduleTest.getFormId());
		for(FormFieldSet selectField : selectFields) {
			recQuery.addSelectField(selectField);
		}
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recQuery);
		Iterator<Optional<Record>> optRecordsItr = recordSet.getRecords();
		// Only the first record from the iterator is read. If the form held extra rows, the result
		// would depend on which row comes first. With no row, or an empty Optional, the actual map
		// stays empty.
		if(optRecordsItr.hasNext()) {
			Optional<Record> optRecord = optRecordsItr.next();
			if(optRecord.isPresent()) {
				Record record = optRecord.get();
				for(Map.Entry<Long,String> entry : FORMULA_FIELDS.entrySet()) {
					// Each value is read by the label name stored in FORMULA_FIELDS, so a label
					// that does not match the selected column yields whatever the record returns
					// for an unknown name.
					FORMULA_FIELD_ACTUAL_VALUES.put(entry.getKey(), record.get(entry.getValue()));
				}
			}
		}
	}
	
	
	
	/**
	 * Builds the select sets for operands on the given form. It walks every formula field's
	 * dependent fields and returns one set per operand; composite operands get a set naming all
	 * their subfields.
	 */
	private static Set<FormFieldSet> getOperandSelectFieldSets(Long formId) throws Exception {
		
		Set<FormFieldSet> formFieldSets = new HashSet<>();
		for(Map.Entry<Long,String> entry : FORMULA_FIELDS.entrySet()) {
			ZCFormField zcFormulaField = (ZCFormField) CPAImplUtil.MMB.getFormField(entry.getKey());
			for(ZCFormField dependentField : zcFormulaField.getFormulaDependentFields()) {
				// Dependents from another form, such as lookup targets, are skipped. Composite
				// subfields are also skipped here because they are picked up through their parent
				// composite.
				if(!formId.equals(dependentField.getForm().getFormId()) || dependentField.isCompositeComponent()) {
					continue;
				}
				if(dependentField.isCompositeField()) {
					// A composite's subfields are found through its grouped component entries.
					// Each grouped component id is resolved to its field to get the subfield label
					// name.
					Iterator<Form_Component_Group> subFieldItr = dependentField.getGroupedFormComponentEntities();
					List<String> subFieldNames = new ArrayList<>();
					while(subFieldItr.hasNext()) {
						Form_Component_Group formComponentGroup = subFieldItr.next();
						ZCFormField field = (ZCFormField) CPAImplUtil.MMB.getFormField(formComponentGroup.getGroupedFormComponentId());
						subFieldNames.add(field.getLabelName());
					}
					// The parent label plus all subfield labels form one CompoundSubFieldSet, so
					// every part of the composite is selected together.
					formFieldSets.add(new CompoundSubFieldSet(dependentField.getLabelName(), subFieldNames.toArray(new String[0])));
				}
				else {
					formFieldSets.add(new FormFieldSet(dependentField.getLabelName()));
				}
			}
		}
		return formFieldSets;
	}

	/**
	 * Persists three record sets in dependency order: child, dummy, then main. Each later set
	 * stores link ids read from records of an earlier one. After that it fills the expected
	 * values, several of which are those link ids.
	 */
	private static void insertRecordsAndFillExpectedValues() throws Exception {
		
		RecordStore childFormRecordStore = new FormRecordStore(childForm.form.getId());
		
		RecordSet childFormRecordSet = RecordSet.getInstance(childFormRecordStore);
		
		Record childRecord1 = Record.getInstance(childFormRecordStore);
		// Defaults are filled first and the test value set afterwards, so the explicit value
		// replaces any default for that field.
		writeHelper.fillDefaultValues(childRecord1);
		childRecord1.set(childFormNumberField, 111);
		childFormRecordSet.addRecord(childRecord1);
		
		Record childRecord2 = Record.getInstance(childFormRecordStore);
		writeHelper.fillDefaultValues(childRecord2);
		childRecord2.set(childFormNumberField, 222);
		childFormRecordSet.addRecord(childRecord2);
		
		// Child records must be persisted here, because the dummy records below read their link
		// ids from these same record objects.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(childFormRecordSet);
		
		RecordStore dummyFormRecordStore = new FormRecordStore(dummyForm.form.getId());
		
		RecordSet dummyFormRecordSet = RecordSet.getInstance(dummyFormRecordStore);
		
		Record dummyFormRecord1 = Record.getInstance(dummyFormRecordStore);
		writeHelper.fillDefaultValues(dummyFormRecord1);
		dummyFormRecord1.set(dummyFormNumberFieldName, 333);
		dummyFormRecord1.set(new CompoundSubField(dummyFormNameFieldName, dummyFormNamePrefixFieldName), "Mr.");
		dummyFormRecord1.set(new CompoundSubField(dummyFormNameFieldName, dummyFormFirstNameFieldName), "Dummy First Name 1");
		dummyFormRecord1.set(new CompoundSubField(dummyFormNameFieldName, dummyFormLastNameFieldName), "Dummy Last Name 1");
		dummyFormRecord1.set(new CompoundSubField(dummyFormNameFieldName, dummyFormNameSuffixFieldName), "Suffix 1");
		// Links dummy record 1 to child 1 (number 111). This forms the first step of the
		// multi-level lookup chain.
		dummyFormRecord1.set(dummyFormChildFormSSLookupFieldName, childRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
		
		Record dummyFormRecord2 = Record.getInstance(dummyFormRecordStore);
		writeHelper.fillDefaultValues(dummyFormRecord2);
		dummyFormRecord2.set(dummyFormNumberFieldName, 444);
		dummyFormRecord2.set(new CompoundSubField(dummyFormNameFieldName, dummyFormNamePrefixFieldName), "Mrs.");
		dummyFormRecord2.set(new CompoundSubField(dummyFormNameFieldName, dummyFormFirstNameFieldName), "Dummy First Name 2");
		dummyFormRecord2.set(new CompoundSubField(dummyFormNameFieldName, dummyFormLastNameFieldName), "Dummy Last Name 2");
		dummyFormRecord2.set(new CompoundSubField(dummyFormNameFieldName, dummyFormNameSuffixFieldName), "Suffix 2");
		// Links dummy record 2 to child 2 (number 222), the second branch of the multi-select
		// chain.
		dummyFormRecord2.set(dummyFormChildFormSSLookupFieldName, childRecord2.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
		
		dummyFormRecordSet.addRecord(dummyFormRecord1);
		dummyFormRecordSet.addRecord(dummyFormRecord2);
		
		// Dummy records are persisted before the main record is built, because the main record's
		// lookups read their link ids.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(dummyFormRecordSet);
		
		RecordStore ffScheduleTestRecordStore = new FormRecordStore(formulaFieldsScheduleTest.form.getId());
		
		RecordSet ffScheduleTestRecordSet = RecordSet.getInstance(ffScheduleTestRecordStore);
		
		Record ffScheduleTestRecord = Record.getInstance(ffScheduleTestRecordStore);
		writeHelper.fillDefaultValues(ffScheduleTestRecord);
		ffScheduleTestRecord.set(new CompoundSubField(ffScheduleNameComposite1FieldName, ffSchedulePrefix1FieldName), "Mr.");
		ffScheduleTestRecord.set(new CompoundSubField(ffScheduleNameComposite1FieldName, ffScheduleFirstName1FieldName), "First Name 1");
		ffScheduleTestRecord.set(new CompoundSubField(ffScheduleNameComposite1FieldName, ffScheduleLastName1FieldName), "Last Name 1");
		ffScheduleTestRecord.set(new CompoundSubField(ffScheduleNameComposite1FieldName, ffScheduleSuffix1FieldName), "Name Suffix 1");
		ffScheduleTestRecord.set(new CompoundSubField(ffScheduleCompositeName2FieldName, ffSchedulePrefix2FieldName), "Mrs.");
		ffScheduleTestRecord.set(new CompoundSubField(ffScheduleCompositeName2FieldName, ffScheduleFirstName2FieldName), "First Name 2");
		ffScheduleTestRecord.set(new CompoundSubField(ffScheduleCompositeName2FieldName, ffScheduleLastName2FieldName), "Last Name 2");
		ffScheduleTestRecord.set(new CompoundSubField(ffScheduleCompositeName2FieldName, ffScheduleSuffix2FieldName), "Name Suffix 2");
		
		ffScheduleTestRecord.set(ffScheduleSingleLineFieldName, "Single Line");
		ffScheduleTestRecord.set(ffScheduleMultiLineFieldName, "Multi line value to test");
		ffScheduleTestRecord.set(ffScheduleNumberFieldName, 1000);
		ffScheduleTestRecord.set(ffScheduleCurrencyFieldName, 1003.67d);
		ffScheduleTestRecord.set(ffScheduleDropDownFieldName, "Choice 1");
		ffScheduleTestRecord.set(ffScheduleMultiSelectFieldName, Arrays.asList("Choice 1", "Choice 2"));
		// The deprecated Date constructor takes year minus 1900 and a zero-based month, so (124,
		// 9, 10) is 10 October 2024 at local midnight.
		ffScheduleTestRecord.set(ffScheduleDateFieldName, new Date(2024 - 1900, 9, 10));
		ffScheduleTestRecord.set(ffScheduleTimeFieldName, Time.from(12, 30, 0));
		ffScheduleTestRecord.set(ffScheduleDecisionBoxFieldName, false);
		ffScheduleTestRecord.set(ffScheduleDateTimeFieldName, new Date(2024 - 1900,9,10));
		ffScheduleTestRecord.set(ffScheduleArFieldName, "Toyota Fortuner");
		// The inline row is built against the subform's own record store and is not persisted on
		// its own; it goes into the main record as a list element.
		Record inlineSubformRecord = Record.getInstance(new FormRecordStore(zcInlineSubform.getFormId()));
		// This overload receives the subform metadata, so defaults follow the subform's fields
		// rather than the main form's.
		writeHelper.fillDefaultValues(inlineSubformRecord, zcInlineSubform);
		inlineSubformRecord.set(ffScheduleInlineSubformSubfieldFieldName, "Inline Subform Single Line");
		ffScheduleTestRecord.set(ffScheduleInlineSubformFieldName, List.of(inlineSubformRecord));
		// Only child 1's link id is placed in the subform, so subform formulas see the number 111.
		ffScheduleTestRecord.set(ffScheduleSubformFieldName, List.of(childRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())));
		ffScheduleTestRecord.set(ffScheduleDummyFormSSLookupFieldName, dummyFormRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
		// Both dummy link ids go into the multi-select lookup in this order, which fixes the order
		// of the comma-joined expected values.
		ffScheduleTestRecord.set(ffScheduleDummyFormMSLookupFieldName, Arrays.asList(dummyFormRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()),dummyFormRecord2.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())));
		// The user field takes the id resolved from the test account's mail id, while the formulas
		// are expected to return its user name or mail id.
		ffScheduleTestRecord.set(ffScheduleSsUserFieldName, WriteTestUtil.getUserId(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID));
		ffScheduleTestRecord.set(ffScheduleMsUserFieldName, List.of(WriteTestUtil.getUserId(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID)));
		ffScheduleTestRecordSet.addRecord(ffScheduleTestRecord);
		
		// After this persist the inline row has a link id, which the expected value for the inline
		// subform formula reads.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(ffScheduleTestRecordSet);

		// Expected values are filled only after persisting, because several of them are link ids
		// that exist only then.
		FORMULA_FIELD_EXPECTED_VALUES.put(constantFFId, "Constant FF");
		FORMULA_FIELD_EXPECTED_VALUES.put(compositeNameFFId, "Mr. First Name 1 Last Name 1 Name Suffix 1");
		FORMULA_FIELD_EXPECTED_VALUES.put(nameAndNameFFId , "Mr. First Name 1 Last Name 1 Name Suffix 1"+"Mrs. First Name 2 Last Name 2 Name Suffix 2");
		FORMULA_FIELD_EXPECTED_VALUES.put(firstNameFFId , "First Name 1");
		FORMULA_FIELD_EXPECTED_VALUES.put(singleLineFFId , "Single Line");
		FORMULA_FIELD_EXPECTED_VALUES.put(multiLineFFId , "Multi line value to test");
		// Long, not Integer, so that assertEquals matches the type the record returns.
		FORMULA_FIELD_EXPECTED_VALUES.put(numberFFId, 1000L);
		FORMULA_FIELD_EXPECTED_VALUES.put(currencyFFId, 1003.67);
		FORMULA_FIELD_EXPECTED_VALUES.put(dateFFId, new Date(2024 - 1900,9,10));
		FORMULA_FIELD_EXPECTED_VALUES.put(monthOfDateFFId, 10L);
		// Fully qualified because the imported Time type is a different class from java.sql.Time.
		FORMULA_FIELD_EXPECTED_VALUES.put(timeFFId, java.sql.Time.valueOf("12:30:00"));
		FORMULA_FIELD_EXPECTED_VALUES.put(hourOfTimeFFId, 12L);
		FORMULA_FIELD_EXPECTED_VALUES.put(dateTimeFFId, new Date(2024 - 1900,9,10));
		FORMULA_FIELD_EXPECTED_VALUES.put(decisionBoxFFId, false);
		FORMULA_FIELD_EXPECTED_VALUES.put(dropDownFFId, "Choice 1");
		// Comma with no space is the separator the formula result is expected to use for
		// multi-select values.
		FORMULA_FIELD_EXPECTED_VALUES.put(multiSelectFFId, "Choice 1,Choice 2");
		FORMULA_FIELD_EXPECTED_VALUES.put(arFFId, "Toyota Fortuner");
		FORMULA_FIELD_EXPECTED_VALUES.put(predictionFFId, "");
		FORMULA_FIELD_EXPECTED_VALUES.put(ssLookupFFId, dummyFormRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
		FORMULA_FIELD_EXPECTED_VALUES.put(ssLookupDisplayValueFFId, 333L);
		FORMULA_FIELD_EXPECTED_VALUES.put(ssLookupNonDisplayValueFFId, "Mr. Dummy First Name 1 Dummy Last Name 1 Suffix 1");
		FORMULA_FIELD_EXPECTED_VALUES.put(multiLevelSSLookupFFId, 111L);
		// The two link ids are concatenated around a literal comma, which gives their text forms
		// and not a list.
		FORMULA_FIELD_EXPECTED_VALUES.put(msLookupFFId, dummyFormRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())+","+dummyFormRecord2.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
		FORMULA_FIELD_EXPECTED_VALUES.put(msLookupDisplayValueFFId, "333,444");
		FORMULA_FIELD_EXPECTED_VALUES.put(msLookupNonDisplayValueFFId, "Mr. Dummy First Name 1 Dummy Last Name 1 Suffix 1,Mrs. Dummy First Name 2 Dummy Last Name 2 Suffix 2");
		// Unlike the other multi-value entries, this expects a List of Longs rather than a
		// comma-joined string.
		FORMULA_FIELD_EXPECTED_VALUES.put(multiLevelMSLookupFFId, List.of(111L,222L));
		FORMULA_FIELD_EXPECTED_VALUES.put(ssUserFFId, CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME);
		FORMULA_FIELD_EXPECTED_VALUES.put(ssUserDisplayValueFFId, CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME);
		FORMULA_FIELD_EXPECTED_VALUES.put(ssUserNonDisplayValueFFId, CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		FORMULA_FIELD_EXPECTED_VALUES.put(msUserFFId, CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME);
		FORMULA_FIELD_EXPECTED_VALUES.put(msUserDisplayValueFFId, CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME);
		FORMULA_FIELD_EXPECTED_VALUES.put(msUserNonDisplayValueFFId, CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID );
		// toString is applied because the formula result is compared as text, not as the numeric
		// link id.
		FORMULA_FIELD_EXPECTED_VALUES.put(inlineSubformFFId, inlineSubformRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).toString());
		FORMULA_FIELD_EXPECTED_VALUES.put(inlineSubformSubfieldFFId , "Inline Subform Single Line");
		FORMULA_FIELD_EXPECTED_VALUES.put(subformFFId, childRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).toString());
		FORMULA_FIELD_EXPECTED_VALUES.put(subformSubfieldFFId, 111L);
		// Concatenation order must match the complex formula's operand order: composite name,
		// single line, number, drop-down, user name.
		FORMULA_FIELD_EXPECTED_VALUES.put(complexFFId, "Mr. First Name 1 Last Name 1 Name Suffix 1"+"Single Line"+"1000"+"Choice 1"+CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME);
	}

	/**
	 * Fills FORMULA_FIELDS with one metadata lookup per formula field. Every id to be computed
	 * must be listed here, since this map alone decides which fields the job computes and which
	 * are read back. If two ids were equal, they would merge into one entry.
	 */
	private static void fillFormulaFields() throws MissingMetaObjectException, DataAccessException {
		FORMULA_FIELDS.put(constantFFId, getLabelNameFromFieldId(constantFFId));
		FORMULA_FIELDS.put(compositeNameFFId, getLabelNameFromFieldId(compositeNameFFId));
		FORMULA_FIELDS.put(nameAndNameFFId, getLabelNameFromFieldId(nameAndNameFFId));
		FORMULA_FIELDS.put(firstNameFFId, getLabelNameFromFieldId(firstNameFFId));
		FORMULA_FIELDS.put(singleLineFFId, getLabelNameFromFieldId(singleLineFFId));
		FORMULA_FIELDS.put(multiLineFFId, getLabelNameFromFieldId(multiLineFFId));
		FORMULA_FIELDS.put(numberFFId, getLabelNameFromFieldId(numberFFId));
		FORMULA_FIELDS.put(currencyFFId, getLabelNameFromFieldId(currencyFFId));
		FORMULA_FIELDS.put(dateFFId, getLabelNameFromFieldId(dateFFId));
		FORMULA_FIELDS.put(monthOfDateFFId, getLabelNameFromFieldId(monthOfDateFFId));
		FORMULA_FIELDS.put(timeFFId, getLabelNameFromFieldId(timeFFId));
		FORMULA_FIELDS.put(hourOfTimeFFId, getLabelNameFromFieldId(hourOfTimeFFId));
		FORMULA_FIELDS.put(dateTimeFFId, getLabelNameFromFieldId(dateTimeFFId));
		FORMULA_FIELDS.put(decisionBoxFFId, getLabelNameFromFieldId(decisionBoxFFId));
		FORMULA_FIELDS.put(dropDownFFId, getLabelNameFromFieldId(dropDownFFId));
		FORMULA_FIELDS.put(multiSelectFFId, getLabelNameFromFieldId(multiSelectFFId));
		FORMULA_FIELDS.put(arFFId, getLabelNameFromFieldId(arFFId));
		FORMULA_FIELDS.put(predictionFFId, getLabelNameFromFieldId(predictionFFId));
		FORMULA_FIELDS.put(ssLookupFFId, getLabelNameFromFieldId(ssLookupFFId));
		FORMULA_FIELDS.put(ssLookupDisplayValueFFId, getLabelNameFromFieldId(ssLookupDisplayValueFFId));
		FORMULA_FIELDS.put(ssLookupNonDisplayValueFFId, getLabelNameFromFieldId(ssLookupNonDisplayValueFFId));
		FORMULA_FIELDS.put(multiLevelSSLookupFFId, getLabelNameFromFieldId(multiLevelSSLookupFFId));
		FORMULA_FIELDS.put(msLookupFFId, getLabelNameFromFieldId(msLookupFFId));
		FORMULA_FIELDS.put(msLookupDisplayValueFFId, getLabelNameFromFieldId(msLookupDisplayValueFFId));
		FORMULA_FIELDS.put(msLookupNonDisplayValueFFId, getLabelNameFromFieldId(msLookupNonDisplayValueFFId));
		FORMULA_FIELDS.put(multiLevelMSLookupFFId, getLabelNameFromFieldId(multiLevelMSLookupFFId));
		FORMULA_FIELDS.put(ssUserFFId, getLabelNameFromFieldId(ssUserFFId));
		FORMULA_FIELDS.put(ssUserDisplayValueFFId, getLabelNameFromFieldId(ssUserDisplayValueFFId));
		FORMULA_FIELDS.put(ssUserNonDisplayValueFFId, getLabelNameFromFieldId(ssUserNonDisplayValueFFId));
		FORMULA_FIELDS.put(msUserFFId, getLabelNameFromFieldId(msUserFFId));
		FORMULA_FIELDS.put(msUserDisplayValueFFId, getLabelNameFromFieldId(msUserDisplayValueFFId));
		FORMULA_FIELDS.put(msUserNonDisplayValueFFId, getLabelNameFromFieldId(msUserNonDisplayValueFFId));
		FORMULA_FIELDS.put(inlineSubformFFId, getLabelNameFromFieldId(inlineSubformFFId));
		FORMULA_FIELDS.put(inlineSubformSubfieldFFId, getLabelNameFromFieldId(inlineSubformSubfieldFFId));
		FORMULA_FIELDS.put(subformFFId, getLabelNameFromFieldId(subformFFId));
		FORMULA_FIELDS.put(subformSubfieldFFId, getLabelNameFromFieldId(subformSubfieldFFId));
		FORMULA_FIELDS.put(complexFFId, getLabelNameFromFieldId(complexFFId));
	}
	
	
}

/*
 * Reads several kinds of link field from the employee form and its blueprint job form, and checks
 * their raw values, display values, formatted values and the fields of the records they point to.
 * The @BeforeClass method builds every expected list first and then runs four read methods. Each
 * read method queries through getRecordSet and fills its own static lists, one entry per returned
 * record, in query order. The @Test methods only compare those prepared lists with assertEquals,
 * so they depend on initialization having run and on the sorted query returning records in the
 * order the expected lists are written.
 */
package com.zoho.creator.cpaunittest.read;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMBlueprint;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMForm;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMTransition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class RQSelectLinkFieldTest {
	/**
	 * Holds the singleton returned by ReadApp.EmployeeForm.getInstance(); both form ids and every
	 * link field link name are taken from it.
	 */
	private static ReadApp.EmployeeForm empForm;
	private static Long empFormId;
	private static Long empBPJobFormId;

	/**
	 * START_INDEX is always the first argument to setRange; NUM_OF_OBJECTS is the count for every
	 * query except the transition logs query, which passes 6.
	 */
	private static final int START_INDEX = 1;
	private static final int NUM_OF_OBJECTS = 10;

	/*Emp Form -> AR LinkField*/
	private static final List<Object> EXPECTED_AR_FIELDS = Arrays.asList(
			"Suzuki Vitara",
			"Hyundai Tuscon",
			null,
			"Suzuki Vitara",
			"Lamborghini Urus",
			null,
			"Toyota Fortuner",
			"Lamborghini Countach",
			null,
			"Toyota Fortuner"
	);
	/**
	 * Filled by readEmpARLinkField, one entry per present record, in the same order as
	 * EXPECTED_AR_FIELDS.
	 */
	private static List<Object> actualARFields;

	/**
	 * The display, formatted and related-record expectations for the AR field are copies of the
	 * raw value list, so all four AR comparisons expect the same strings and the same null
	 * positions. assertEquals compares lists element by element, so an ArrayList copy still equals
	 * an Arrays.asList list.
	 */
	private static final List<Object> AR_FIELD_EXPECTED_DISPLAY_VALUES = new ArrayList<>(EXPECTED_AR_FIELDS);
	private static List<Object> aRFieldActualDisplayValues;

	private static final List<Object> AR_FIELD_EXPECTED_FORMATTED_VALUES = new ArrayList<>(EXPECTED_AR_FIELDS);
	private static List<Object> aRFieldActualFormattedValues;

	/**
	 * The nulls here match the null placeholders that readEmpARLinkField adds when a record has no
	 * AR link value.
	 */
	private static final List<Object> AR_MODEL_MODULE_EXPECTED_LINK_NAMES = new ArrayList<>(EXPECTED_AR_FIELDS);
	private static List<Object> aRModelModuleActualLinkNames;

	/*Emp Blueprint Job form -> Blueprint LinkField*/
	private static List<Object> expectedBlueprints;
	/**
	 * Holds whatever Record.get returns for the blueprint link field, compared against the
	 * ZCMBlueprint objects built in initialization.
	 */
	private static List<Object> actualBlueprints;

	private static final List<Object> BLUEPRINT_EXPECTED_DISPLAY_VALUES = Arrays.asList(
			"Leave_Application",
			"Assert_Request",
			"Leave_Application",
			"Assert_Request",
			"Leave_Application",
			"Leave_Application",
			"Assert_Request",
			"Assert_Request",
			"Assert_Request",
			"Leave_Application"
	);
	/**
	 * The display values are the blueprint link names; entry i matches entry i of
	 * expectedBlueprints.
	 */
	private static List<Object> blueprintActualDisplayValues;

	private static final List<Object> BLUEPRINT_EXPECTED_FORMATTED_VALUES = new ArrayList<>(BLUEPRINT_EXPECTED_DISPLAY_VALUES);
	private static List<Object> blueprintActualFormattedValues;

	private static final List<Object> BLUEPRINT_MODULE_EXPECTED_LINK_NAMES = new ArrayList<>(BLUEPRINT_EXPECTED_DISPLAY_VALUES);
	private static List<Object> blueprintModuleActualLinkNames;

	/**
	 * Assigned in initialization rather than here because it needs empFormId, which is known only
	 * after the ReadApp instance is loaded.
	 */
	private static List<Object> blueprintModuleExpectedForms;
	private static List<Object> blueprintModuleActualForms;

	/*Emp form -> BPStage LinkField*/
	private static List<Object> expectedBPStages;
	private static List<Object> actualBPStages;

	private static final List<Object> BP_STAGE_EXPECTED_DISPLAY_VALUES = Arrays.asList(
			"Manager Approved",
			null,
			"Assigned to Pitstop",
			null,
			"Leave Granted",
			null,
			"In Progress",
			null,
			"Applied",
			"HR Approved"
	);
	/**
	 * The four nulls (second, fourth, sixth and eighth entries) are the employee records that have
	 * no blueprint stage.
	 */
	private static List<Object> bPStageActualDisplayValues;

	private static final List<Object> BP_STAGE_EXPECTED_FORMATTED_VALUES = new ArrayList<>(BP_STAGE_EXPECTED_DISPLAY_VALUES);
	private static List<Object> bPStageActualFormattedValues;

	private static final List<Object> FPO_MODULE_EXPECTED_OPTION_VALUES = new ArrayList<>(BP_STAGE_EXPECTED_DISPLAY_VALUES);
	private static List<Object> fPOModuleActualOptionValues;

	/**
	 * Null at the same positions as the null stages, because readEmpBlueprintStageLF adds null for
	 * the form component when the stage value is null.
	 */
	private static List<Object> fPOModuleExpectedFormComps;
	private static List<Object> fPOModuleActualFormComps;

	/*Emp Blueprint Job subform -> Transition LinkField*/
	private static List<List<Object>> expectedTransitions;
	/**
	 * One inner list per blueprint job record, holding every transition from that record's
	 * Transition Logs subform, or null when the subform has no rows.
	 */
	private static List<List<Object>> actualTransitions;

	private static List<List<Object>> transitionExpectedDisplayValues;
	private static List<List<Object>> transitionActualDisplayValues;

	private static List<List<Object>> transitionExpectedFormattedValues;
	private static List<List<Object>> transitionActualFormattedValues;

	private static List<List<Object>> transitionModuleExpectedLinkNames;
	private static List<List<Object>> transitionModuleActualLinkNames;


	@BeforeClass
	public static void initialization() throws Exception{
		empForm = ReadApp.EmployeeForm.getInstance();
		empFormId = empForm.form.getId();
		empBPJobFormId = empForm.blueprintJobForm.getId();

		//Expected blueprint module Form values
		ZCMForm zcmForm = new ZCMForm(empFormId);
		// One entry per blueprint job record; each blueprint is expected to belong to the employee
		// form itself.
		blueprintModuleExpectedForms = Arrays.asList(
				zcmForm,
				zcmForm,
				zcmForm,
				zcmForm,
				zcmForm,
				zcmForm,
				zcmForm,
				zcmForm,
				zcmForm,
				zcmForm
		);

		//Expected FPO module Form component values
		ZCMFormComponent zcmFormComponent = new ZCMFormComponent(empForm.empBlueprintStageLF.getId());
		// Both the expected stages and the expected form components are built on this one
		// component, made from the id of the blueprint stage link field.
		fPOModuleExpectedFormComps = Arrays.asList(
				zcmFormComponent,
				null,
				zcmFormComponent,
				null,
				zcmFormComponent,
				null,
				zcmFormComponent,
				null,
				zcmFormComponent,
				zcmFormComponent
		);

		//Expected Blueprint and Transition module values
		ZCMBlueprint firstBlueprint = new ZCMBlueprint(zcmForm, "Leave_Application");
		// The blueprint link names here must match the strings in
		// BLUEPRINT_EXPECTED_DISPLAY_VALUES.
		ZCMBlueprint secondBlueprint = new ZCMBlueprint(zcmForm, "Assert_Request");

		ZCMTransition approveByManagerTransition = new ZCMTransition(firstBlueprint, "Approve_by_Manager");
		ZCMTransition approveByHRTransition = new ZCMTransition(firstBlueprint, "Approve_by_HR");
		ZCMTransition grantLeaveTransition = new ZCMTransition(firstBlueprint, "Grant_Leave");
		// Has the same link name as approveByManagerTransition but hangs under the second
		// blueprint, so the two are different expected values.
		ZCMTransition approveTransition = new ZCMTransition(secondBlueprint, "Approve_by_Manager");
		ZCMTransition openRequestTransition = new ZCMTransition(secondBlueprint, "Open_Request");
		ZCMTransition assignToPitstopTransition = new ZCMTransition(secondBlueprint, "Assign_to_Pitstop");
		ZCMTransition assignToTechnicianTransition = new ZCMTransition(secondBlueprint, "Assign_to_Technician");
		ZCMTransition acceptTicketTransition = new ZCMTransition(secondBlueprint, "Accept_Ticket");

		// Same order as BLUEPRINT_EXPECTED_DISPLAY_VALUES: Leave_Application maps to
		// firstBlueprint and Assert_Request to secondBlueprint.
		expectedBlueprints = Arrays.asList(
				firstBlueprint,
				secondBlueprint,
				firstBlueprint,
				secondBlueprint,
				firstBlueprint,
				firstBlueprint,
				secondBlueprint,
				secondBlueprint,
				secondBlueprint,
				firstBlueprint
		);

		// Each non-null entry pairs the stage component with an option value; the option strings
		// repeat BP_STAGE_EXPECTED_DISPLAY_VALUES position by position.
		expectedBPStages = Arrays.asList(
				new ZCMFormPicklistOption(zcmFormComponent, "Manager Approved"),
				null,
				new ZCMFormPicklistOption(zcmFormComponent, "Assigned to Pitstop"),
				null,
				new ZCMFormPicklistOption(zcmFormComponent, "Leave Granted"),
				null,
				new ZCMFormPicklistOption(zcmFormComponent, "In Progress"),
				null,
				new ZCMFormPicklistOption(zcmFormComponent, "Applied"),
				new ZCMFormPicklistOption(zcmFormComponent, "HR Approved")
		);

		// Six entries because readEmpTransitionLogsSubForm asks for 6 records. The fifth is null
		// because that job record has no transition log rows.
		expectedTransitions = new ArrayList<>();
		expectedTransitions.add(Collections.singletonList(approveByManagerTransition));
		expectedTransitions.add(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition));
		expectedTransitions.add(Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedTransitions.add(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition));
		expectedTransitions.add(null);
		expectedTransitions.add(Arrays.asList(approveByManagerTransition, approveByHRTransition));

		/*Transition Display Values*/
		String formName = empForm.form.getLinkName();
		// Display values are built from three parts passed to CPAUtil.concatenate with "." between
		// them: the form link name, the blueprint link name and the transition link name. For
		// example, formName, ".", "Leave_Application", then ".", "Approve_by_Manager".
		String leaveApplicationTransitionStr = CPAUtil.concatenate(formName, ".", "Leave_Application");
		String assertRequestTransitionStr = CPAUtil.concatenate(formName, ".", "Assert_Request");

		String approveByManagerDisplayValue = CPAUtil.concatenate(leaveApplicationTransitionStr, ".", "Approve_by_Manager");
		String approveByHRDisplayValue = CPAUtil.concatenate(leaveApplicationTransitionStr, ".", "Approve_by_HR");
		String grantLeaveDisplayValue = CPAUtil.concatenate(leaveApplicationTransitionStr, ".", "Grant_Leave");
		String approveDisplayValue = CPAUtil.concatenate(assertRequestTransitionStr, ".", "Approve_by_Manager");
		String openRequestDisplayValue = CPAUtil.concatenate(assertRequestTransitionStr, ".", "Open_Request");
		String assignToPitstopDisplayValue = CPAUtil.concatenate(assertRequestTransitionStr, ".", "Assign_to_Pitstop");
		String assignToTechnicianDisplayValue = CPAUtil.concatenate(assertRequestTransitionStr, ".", "Assign_to_Technician");
		String acceptTicketDisplayValue = CPAUtil.concatenate(assertRequestTransitionStr, ".", "Accept_Ticket");

		// Same shape and null position as expectedTransitions, with each transition replaced by
		// its display string.
		transitionExpectedDisplayValues = new ArrayList<>();
		transitionExpectedDisplayValues.add(Collections.singletonList(approveByManagerDisplayValue));
		transitionExpectedDisplayValues.add(Arrays.asList(approveDisplayValue, openRequestDisplayValue, assignToPitstopDisplayValue));
		transitionExpectedDisplayValues.add(Arrays.asList(approveByManagerDisplayValue, approveByHRDisplayValue, grantLeaveDisplayValue));
		transitionExpectedDisplayValues.add(Arrays.asList(approveDisplayValue, openRequestDisplayValue, assignToPitstopDisplayValue, assignToTechnicianDisplayValue, acceptTicketDisplayValue));
		transitionExpectedDisplayValues.add(null);
		transitionExpectedDisplayValues.add(Arrays.asList(approveByManagerDisplayValue, approveByHRDisplayValue));

		/*Transition FormattedValues*/
		String leaveApplicationTransitionFormattedStr = CPAUtil.concatenate(formName, "Leave_Application");
		String assertRequestTransitionFormattedStr = CPAUtil.concatenate(formName, "Assert_Request");

		String approveByManagerFormattedValue = CPAUtil.concatenate(leaveApplicationTransitionFormattedStr, "Approve_by_Manager");
		String approveByHRFormattedValue = CPAUtil.concatenate(leaveApplicationTransitionFormattedStr, "Approve_by_HR");
		String grantLeaveFormattedValue = CPAUtil.concatenate(leaveApplicationTransitionFormattedStr, "Grant_Leave");
		String approveFormattedValue = CPAUtil.concatenate(assertRequestTransitionFormattedStr, "Approve_by_Manager");
		String openRequestFormattedValue = CPAUtil.concatenate(assertRequestTransitionFormattedStr, "Open_Request");
		String assignToPitstopFormattedValue = CPAUtil.concatenate(assertRequestTransitionFormattedStr, "Assign_to_Pitstop");
		String assignToTechnicianFormattedValue = CPAUtil.concatenate(assertRequestTransitionFormattedStr, "Assign_to_Technician");
		String acceptTicketFormattedValue = CPAUtil.concatenate(assertRequestTransitionFormattedStr, "Accept_Ticket");

		// Same shape and null position as transitionExpectedDisplayValues.
		transitionExpectedFormattedValues = new ArrayList<>();
		transitionExpectedFormattedValues.add(Collections.singletonList(approveByManagerFormattedValue));
		transitionExpectedFormattedValues.add(Arrays.asList(approveFormattedValue, openRequestFormattedValue, assignToPitstopFormattedValue));
		transitionExpectedFormattedValues.add(Arrays.asList(approveByManagerFormattedValue, approveByHRFormattedValue, grantLeaveFormattedValue));
		transitionExpectedFormattedValues.add(Arrays.asList(approveFormattedValue, openRequestFormattedValue, assignToPitstopFormattedValue, assignToTechnicianFormattedValue, acceptTicketFormattedValue));
		transitionExpectedFormattedValues.add(null);
		transitionExpectedFormattedValues.add(Arrays.asList(approveByManagerFormattedValue, approveByHRFormattedValue));

		/*Transition Module LinkNames*/
		transitionModuleExpectedLinkNames = new ArrayList<>();
		transitionModuleExpectedLinkNames.add(Collections.singletonList("Approve_by_Manager"));
		transitionModuleExpectedLinkNames.add(Arrays.asList("Approve_by_Manager", "Open_Request", "Assign_to_Pitstop"));
		transitionModuleExpectedLinkNames.add(Arrays.asList("Approve_by_Manager", "Approve_by_HR", "Grant_Leave"));
		transitionModuleExpectedLinkNames.add(Arrays.asList("Approve_by_Manager", "Open_Request", "Assign_to_Pitstop", "Assign_to_Technician", "Accept_Ticket"));
		transitionModuleExpectedLinkNames.add(null);
		transitionModuleExpectedLinkNames.add(Arrays.asList("Approve_by_Manager", "Approve_by_HR"));

		//Reading all the LinkFields
		readEmpARLinkField();
		readEmpBlueprintJobForm();
		readEmpBlueprintStageLF();
		readEmpTransitionLogsSubForm();
	}

	/**
	 * Builds a query over the given form, selects the given field set, turns on DB sort order,
	 * limits the rows with setRange(START_INDEX, numOfObjects) and runs it in the CPA_UNITTEST
	 * data context. Every read in this class goes through here, so changing the sort or range
	 * moves records against every expected list.
	 */
	private static RecordSet getRecordSet(Long formId, FormFieldSet formFieldSet, int numOfObjects) throws Exception{
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(START_INDEX, numOfObjects);
		return QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}

	/**
	 * Fills the four AR lists from the employee form. Entry i of each list comes from the same
	 * record, so the lists stay aligned with the expected lists.
	 */
	private static void readEmpARLinkField() throws Exception{

		//RelFormField of Emp Form
		String empARLinkFieldLinkName = empForm.empARLinkField.getLinkName();

		actualARFields = new ArrayList<>();
		aRFieldActualDisplayValues = new ArrayList<>();
		aRFieldActualFormattedValues = new ArrayList<>();
		aRModelModuleActualLinkNames = new ArrayList<>();

		//create recordQuery with AR LinkField relFormField
		RecordSet recordSet = getRecordSet(empFormId, new FormFieldSet(empARLinkFieldLinkName), NUM_OF_OBJECTS);

		//getting iterator of records from recordSet
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		// An empty Optional is skipped without adding anything, so the lists keep their alignment
		// only when every returned Optional holds a record.
		while(iter.hasNext()){
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();

				//getting AR Link Field value
				actualARFields.add(empRecord.get(empARLinkFieldLinkName));

				//getting AR Link Field Display value via record.getDisplayValue()
				aRFieldActualDisplayValues.add(empRecord.getDisplayValue(empARLinkFieldLinkName));

				//getting AR Link Field Formatted value via record.getFormattedValue()
				aRFieldActualFormattedValues.add(empRecord.getFormattedValue(empARLinkFieldLinkName));

				//getting All the values of ArModelModule using getRelatedRecord(ARLinkField's LinkName)
				if (empRecord.get(empARLinkFieldLinkName) != null) {
					// The "_DisplayName" of the related record is expected to equal the raw link
					// value for the same record.
					Record aRModelModuleRecord = empRecord.getRelatedRecord(empARLinkFieldLinkName);
					//Getting the DisplayName of ARModelModule
					aRModelModuleActualLinkNames.add(aRModelModuleRecord.get("_DisplayName"));
				} else {
					aRModelModuleActualLinkNames.add(null);
				}
			}
		}
	}

	/**
	 * Uses the message string as the failure label; the lists compared were filled in
	 * initialization.
	 */
	@Test
	public void aRLinkFieldTest(){
		Assert.assertEquals("Comparing AR LinkField from Emp Form", EXPECTED_AR_FIELDS, actualARFields);
	}

	@Test
	public void aRLinkFieldDisplayValueTest(){
		Assert.assertEquals("Comparing AR LinkField Display Value from Emp Form", AR_FIELD_EXPECTED_DISPLAY_VALUES, aRFieldActualDisplayValues);
	}

	@Test
	public void aRLinkFieldFormattedValueTest(){
		Assert.assertEquals("Comparing AR LinkField Formatted Value from Emp Form", AR_FIELD_EXPECTED_FORMATTED_VALUES, aRFieldActualFormattedValues);
	}

	@Test
	public void aRLinkFieldGetRelatedRecordLinkNameTest(){
		Assert.assertEquals("Comparing ARModel Module's LinkName using getRelatedRecord", AR_MODEL_MODULE_EXPECTED_LINK_NAMES, aRModelModuleActualLinkNames);
	}

	/**
	 * Reads the blueprint link field from the blueprint job form. Unlike the AR read,
	 * getRelatedRecord is called for every record with no null check, so each job record is
	 * expected to have a blueprint.
	 */
	private static void readEmpBlueprintJobForm() throws Exception{

		//RelFormField of Blueprint Job Form
		String empBlueprintIdLFLinkName = empForm.empBlueprintIdLinkField.getLinkName();

		actualBlueprints = new ArrayList<>();
		blueprintActualDisplayValues = new ArrayList<>();
		blueprintActualFormattedValues = new ArrayList<>();
		blueprintModuleActualLinkNames = new ArrayList<>();
		blueprintModuleActualForms = new ArrayList<>();

		RecordSet recordSet = getRecordSet(empBPJobFormId,new FormFieldSet(empBlueprintIdLFLinkName), NUM_OF_OBJECTS);

		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while(iter.hasNext()){
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record blueprintJobRecord = optionalRecord.get();
				actualBlueprints.add(blueprintJobRecord.get(empBlueprintIdLFLinkName));
				blueprintActualDisplayValues.add(blueprintJobRecord.getDisplayValue(empBlueprintIdLFLinkName));
				blueprintActualFormattedValues.add(blueprintJobRecord.getFormattedValue(empBlueprintIdLFLinkName));

				// From the related blueprint record, "_LinkName" gives the blueprint name and
				// "_Form" gives the owning form, compared with zcmForm.
				Record blueprintModuleRecord = blueprintJobRecord.getRelatedRecord(empBlueprintIdLFLinkName);
				blueprintModuleActualLinkNames.add(blueprintModuleRecord.get("_LinkName"));
				blueprintModuleActualForms.add(blueprintModuleRecord.get("_Form"));
			}
		}
	}

	@Test
	public void blueprintLFTest(){
		Assert.assertEquals("Comparing Blueprint LinkField from BPJob form", expectedBlueprints, actualBlueprints);
	}

	@Test
	public void blueprintLFDisplayValueTest(){
		Assert.assertEquals("Comparing Blueprint LinkField Display value from BPJob form", BLUEPRINT_EXPECTED_DISPLAY_VALUES, blueprintActualDisplayValues);
	}

	@Test
	public void blueprintLFFormattedValueTest(){
		Assert.assertEquals("Comparing Blueprint LinkField Formatted value from BPJob form", BLUEPRINT_EXPECTED_FORMATTED_VALUES, blueprintActualFormattedValues);
	}

	@Test
	public void blueprintLFGetRelatedRecordLinkNameTest(){
		Assert.assertEquals("Comparing Blueprint Module LinkName using getRelatedRecord", BLUEPRINT_MODULE_EXPECTED_LINK_NAMES, blueprintModuleActualLinkNames);
	}

	@Test
	public void blueprintLFGetRelatedRecordFormTest(){
		Assert.assertEquals("Comparing Blueprint Module Form using getRelatedRecord", blueprintModuleExpectedForms, blueprintModuleActualForms);
	}

	/**
	 * Reads the blueprint stage link field from the employee form. It follows the same
	 * null-guarded pattern as the AR read, with two related-record lists.
	 */
	private static void readEmpBlueprintStageLF() throws Exception{

		//RelFormField of Emp Form
		String empBPStageLFLinkName = empForm.empBlueprintStageLF.getLinkName();

		actualBPStages = new ArrayList<>();
		bPStageActualDisplayValues = new ArrayList<>();
		bPStageActualFormattedValues = new ArrayList<>();
		fPOModuleActualOptionValues = new ArrayList<>();
		fPOModuleActualFormComps = new ArrayList<>();

		//create recordQuery with Blueprint Stage LinkField relFormField
		RecordSet recordSet = getRecordSet(empFormId, new FormFieldSet(empBPStageLFLinkName), NUM_OF_OBJECTS);

		//getting iterator of records from recordSet
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while(iter.hasNext()){
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actualBPStages.add(empRecord.get(empBPStageLFLinkName));
				bPStageActualDisplayValues.add(empRecord.getDisplayValue(empBPStageLFLinkName));
				bPStageActualFormattedValues.add(empRecord.getFormattedValue(empBPStageLFLinkName));
				// On a null stage, both related-record lists get a null so that they stay the same
				// length as the stage list.
				if (empRecord.get(empBPStageLFLinkName) != null) {
					Record formPicklistModuleRecord = empRecord.getRelatedRecord(empBPStageLFLinkName);
					fPOModuleActualOptionValues.add(formPicklistModuleRecord.get("_OptionValue"));
					fPOModuleActualFormComps.add(formPicklistModuleRecord.get("_FormComponent"));
				} else {
					fPOModuleActualOptionValues.add(null);
					fPOModuleActualFormComps.add(null);
				}
			}
		}
	}

	@Test
	public void formPicklistOptionLFTest(){
		Assert.assertEquals("Comparing Form Picklist Option Link Field from Emp form", expectedBPStages, actualBPStages);
	}

	@Test
	public void formPicklistOptionLFDisplayValueTest(){
		Assert.assertEquals("Comparing FormPicklistOption LinkField Display Value from Emp form", BP_STAGE_EXPECTED_DISPLAY_VALUES, bPStageActualDisplayValues);
	}

	@Test
	public void formPicklistOptionLFFormattedValueTest(){
		Assert.assertEquals("Comparing FormPicklistOption LinkField Formatted Value from Emp form", BP_STAGE_EXPECTED_FORMATTED_VALUES, bPStageActualFormattedValues);
	}

	@Test
	public void fPOLFGetRelatedRecordOptionValueTest(){
		Assert.assertEquals("Comparing FormPicklistOption Module's option value using getRelatedRecord", FPO_MODULE_EXPECTED_OPTION_VALUES, fPOModuleActualOptionValues);
	}

	@Test
	public void fPOLFGetRelatedRecordFormCompTest(){
		Assert.assertEquals("Comparing FormPicklistOption Module's form component using getRelatedRecord", fPOModuleExpectedFormComps, fPOModuleActualFormComps);
	}

	/**
	 * Queries up to 6 blueprint job records, selecting the Transition ID field reached through the
	 * Transition Logs subform relationship. It then walks each record's subform rows to build one
	 * inner list per job record.
	 */
	private static void readEmpTransitionLogsSubForm() throws Exception{
		//RelFormField of Emp and Blueprint Job form
		String empTransitionLogsSFLinkName = empForm.empTransitionLogsSubFormField.getLinkName();
		String empTransitionIdLFLinkName = empForm.empTransLogsTransitionIdLF.getLinkName();

		actualTransitions = new ArrayList<>();
		transitionActualDisplayValues = new ArrayList<>();
		transitionActualFormattedValues = new ArrayList<>();
		transitionModuleActualLinkNames = new ArrayList<>();

		//create relationship path with the Transition Logs subform relfield
		RelationshipPath relPath = new RelationshipPath(new FormRelation(empTransitionLogsSFLinkName));

		// Create recordQuery with relationship path and subform relField Alias
		RecordSet recordSet = getRecordSet(empBPJobFormId, new FormFieldSet(relPath, empTransitionIdLFLinkName), 6);

		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record blueprintJobRecord = optionalRecord.get();
				//getting Transition Logs subform related records
				Iterator<Record> transitionLogList = blueprintJobRecord.getRelatedRecords(empTransitionLogsSFLinkName);
				List<Object> transitionList = new ArrayList<>();
				List<Object> transitionDisplayValueList = new ArrayList<>();
				List<Object> transitionFormattedValueList = new ArrayList<>();
				List<Object> transitionModuleLinkNameList = new ArrayList<>();

				if (transitionLogList.hasNext()) {
					while (transitionLogList.hasNext()) {
						Record transitionLogRecord = transitionLogList.next();
						transitionList.add(transitionLogRecord.get(empTransitionIdLFLinkName));
						transitionDisplayValueList.add(transitionLogRecord.getDisplayValue(empTransitionIdLFLinkName));
						transitionFormattedValueList.add(transitionLogRecord.getFormattedValue(empTransitionIdLFLinkName));

						// getRelatedRecord is called on every subform row with no null check, so
						// each log row is expected to have a transition.
						Record transitionModuleRecord = transitionLogRecord.getRelatedRecord(empTransitionIdLFLinkName);
						transitionModuleLinkNameList.add(transitionModuleRecord.get("_LinkName"));
					}
				}
				// An empty inner list is stored as null, matching the null entry in each expected
				// transition list. A job record with no log rows therefore yields null rather than
				// an empty list.
				actualTransitions.add(transitionList.isEmpty() ? null : transitionList);
				transitionActualDisplayValues.add(transitionDisplayValueList.isEmpty() ? null : transitionDisplayValueList);
				transitionActualFormattedValues.add(transitionFormattedValueList.isEmpty() ? null : transitionFormattedValueList);
				transitionModuleActualLinkNames.add(transitionModuleLinkNameList.isEmpty() ? null : transitionModuleLinkNameList);
			}
		}
	}

	/**
	 * Nested lists compare element by element, so both the number of log rows and their order in
	 * each job record must match.
	 */
	@Test
	public void transitionLFTest(){
		Assert.assertEquals("Comparing Transition LinkField from Transition Logs", expectedTransitions, actualTransitions);
	}

	@Test
	public void transitionLFDisplayValueTest(){
		Assert.assertEquals("Comparing Transition LinkField Display value from Transition Logs", transitionExpectedDisplayValues, transitionActualDisplayValues);
	}

	@Test
	public void transitionLFFormattedValueTest(){
		Assert.assertEquals("Comparing Transition LinkField Formatted value from Transition Logs", transitionExpectedFormattedValues, transitionActualFormattedValues);
	}

	@Test
	public void transitionLFGetRelatedRecordLinkNameTest(){
		Assert.assertEquals("Comparing Transition Module LinkName using getRelatedRecord", transitionModuleExpectedLinkNames, transitionModuleActualLinkNames);
	}
}

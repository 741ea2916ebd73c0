/*
 * Checks that a record query selecting one linked field by its link name returns the expected
 * stored value, display value, formatted value and related-record data for four kinds of link: a
 * plain link field, a blueprint link, a blueprint-stage picklist option and the transition link
 * inside transition-log subform rows. The single @BeforeAll method builds every expected list,
 * then runs four read helpers that each call getRecordSet and fill static "actual" lists. The
 * @Test methods only compare those lists, so each depends on initialization having finished. Index
 * i of every list stands for the i-th record returned by the ranged query, and the comparisons are
 * positional.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.select;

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

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class RQSelectLinkFieldTest {

    /**
     * Passed to setRange as the start of every query. With NUM_OF_OBJECTS it gives ten rows,
     * matching the ten entries in each flat expected list.
     */
    private static final int START_INDEX = 1;
    /**
     * Row count for the emp form and blueprint job form reads. The transition read asks for
     * NUM_OF_OBJECTS - 4 = 6 rows, matching the six entries of the expected transition lists.
     */
    private static final int NUM_OF_OBJECTS = 10;


    //Expected LinkField Value
    private static final List<Object> EXPECTED_AR_FIELDS
            = Arrays.asList("Suzuki Vitara", "Hyundai Tuscon", null, "Suzuki Vitara", "Lamborghini Urus",
            null, "Toyota Fortuner", "Lamborghini Countach", null, "Toyota Fortuner");

    /**
     * The expected display value of this link field equals its stored value at every position,
     * nulls included, so the stored list is copied. List equality ignores the list implementation,
     * so an ArrayList copy compares equal to the Arrays.asList source.
     */
    private static final List<Object> AR_FIELD_EXPECTED_DISPLAY_VALUES
            = new ArrayList<>(EXPECTED_AR_FIELDS);

    private static final List<Object> AR_FIELD_EXPECTED_FORMATTED_VALUES
            = new ArrayList<>(EXPECTED_AR_FIELDS);

    /**
     * Expected "_DisplayName" of each related record. Null positions line up with the branch in
     * readEmpARLinkField that adds null without calling getRelatedRecord.
     */
    private static final List<Object> AR_MODEL_MODULE_EXPECTED_LINK_NAMES
            = new ArrayList<>(EXPECTED_AR_FIELDS);



    //Expected Blueprint Module
    private static final List<Object> BLUEPRINT_EXPECTED_DISPLAY_VALUES
            = Arrays.asList("Leave_Application", "Assert_Request", "Leave_Application", "Assert_Request",
            "Leave_Application", "Leave_Application", "Assert_Request", "Assert_Request", "Assert_Request",
            "Leave_Application");

    /**
     * For the blueprint link, the formatted value is expected to match the display value at all
     * ten positions.
     */
    private static final List<Object> BLUEPRINT_EXPECTED_FORMATTED_VALUES
            = new ArrayList<>(BLUEPRINT_EXPECTED_DISPLAY_VALUES);

    /**
     * Expected "_LinkName" of each related blueprint record, the same names as the display values.
     */
    private static final List<Object> BLUEPRINT_MODULE_EXPECTED_LINK_NAMES
            = new ArrayList<>(BLUEPRINT_EXPECTED_DISPLAY_VALUES);



    //Expected FormPicklistOption Module
    private static final List<Object> BP_STAGE_EXPECTED_DISPLAY_VALUES
            = Arrays.asList("Manager Approved", null, "Assigned to Pitstop", null, "Leave Granted", null, "In Progress",
            null, "Applied", "HR Approved");

    /**
     * Stage formatted values are expected to equal the display values, including the nulls at
     * positions 1, 3, 5 and 7.
     */
    private static final List<Object> BP_STAGE_EXPECTED_FORMATTED_VALUES
            = new ArrayList<>(BP_STAGE_EXPECTED_DISPLAY_VALUES);

    /**
     * Expected "_OptionValue" of each related picklist-option record. Positions with a null stage
     * expect null, because readEmpBlueprintStageLF adds null there.
     */
    private static final List<Object> FPO_MODULE_EXPECTED_OPTION_VALUES
            = new ArrayList<>(BP_STAGE_EXPECTED_DISPLAY_VALUES);



    /**
     * Shared fixture supplying both forms and the field objects whose ids and link names drive
     * every query below.
     */
    private static ReadApp.EmployeeForm empForm;

    /**
     * Id of the form queried by the plain link and stage reads.
     */
    private static Long empFormId;
    /**
     * Id of the blueprint job form queried by the blueprint and transition reads.
     */
    private static Long empBPJobFormId;

    /**
     * Actual lists are filled by the read helpers in query order, and each helper reassigns its
     * lists before reading.
     */
    private static List<Object> actualARFields;
    private static List<Object> aRFieldActualDisplayValues;
    private static List<Object> aRFieldActualFormattedValues;
    private static List<Object> aRModelModuleActualLinkNames;

    private static List<Object> expectedBlueprints;
    private static List<Object> actualBlueprints;
    private static List<Object> blueprintActualDisplayValues;
    private static List<Object> blueprintActualFormattedValues;
    private static List<Object> blueprintModuleActualLinkNames;
    /**
     * Ten references to one ZCMForm built from the emp form id, one per blueprint job record.
     */
    private static List<Object> blueprintModuleExpectedForms;
    private static List<Object> blueprintModuleActualForms;

    private static List<Object> expectedBPStages;
    private static List<Object> actualBPStages;
    private static List<Object> bPStageActualDisplayValues;
    private static List<Object> bPStageActualFormattedValues;
    private static List<Object> fPOModuleActualOptionValues;
    /**
     * Nulls sit at the same positions as the null stages, because no related record is read for
     * those rows.
     */
    private static List<Object> fPOModuleExpectedFormComps;
    private static List<Object> fPOModuleActualFormComps;

    /**
     * One inner list per blueprint job record, holding its transitions in stored order. A record
     * without transition-log rows is represented by null, not an empty list.
     */
    private static List<List<Object>> expectedTransitions;
    private static List<List<Object>> actualTransitions;
    private static List<List<Object>> transitionExpectedDisplayValues;
    private static List<List<Object>> transitionActualDisplayValues;
    private static List<List<Object>> transitionExpectedFormattedValues;
    private static List<List<Object>> transitionActualFormattedValues;
    private static List<List<Object>> transitionModuleExpectedLinkNames;
    private static List<List<Object>> transitionModuleActualLinkNames;

    /**
     * Expected values are built first, then the four reads run. The reads need empFormId and
     * empBPJobFormId, so those ids must be set before the read calls at the end. Any exception
     * thrown here fails setup for every test in the class.
     */
    @BeforeAll
    public static void initialization() throws Exception
    {
        empForm = ReadApp.EmployeeForm.getInstance();

        empFormId = empForm.form.getId();
        empBPJobFormId = empForm.blueprintJobForm.getId();

        // for zcmblueprint construction
        ZCMForm zcmForm = new ZCMForm(empFormId);
        // One entry per blueprint job record read. Every record is expected to point back to the
        // emp form.
        blueprintModuleExpectedForms = Arrays.asList(zcmForm, zcmForm, zcmForm, zcmForm, zcmForm,
                zcmForm, zcmForm, zcmForm, zcmForm, zcmForm);

        // for ZCMFormPicklistOption stage construction
        ZCMFormComponent zcmFormComponent = new ZCMFormComponent(empForm.empBlueprintStageLF.getId());
        // Null at positions 1, 3, 5 and 7, where the stage field is null in expectedBPStages.
        fPOModuleExpectedFormComps = Arrays.asList(zcmFormComponent, null, zcmFormComponent, null,
                zcmFormComponent, null, zcmFormComponent, null, zcmFormComponent, zcmFormComponent);

        // The two blueprints are keyed by the emp form and a link name. The transitions below are
        // attached to one of them.
        ZCMBlueprint firstBlueprint = new ZCMBlueprint(zcmForm, "Leave_Application");
        ZCMBlueprint secondBlueprint = new ZCMBlueprint(zcmForm, "Assert_Request");

        ZCMTransition approveByManagerTransition = new ZCMTransition(firstBlueprint, "Approve_by_Manager");
        ZCMTransition approveByHRTransition = new ZCMTransition(firstBlueprint, "Approve_by_HR");
        ZCMTransition grantLeaveTransition = new ZCMTransition(firstBlueprint, "Grant_Leave");

        // Same link name as approveByManagerTransition but on the second blueprint, so the two
        // expected values are built from different parent blueprints.
        ZCMTransition approveTransition = new ZCMTransition(secondBlueprint, "Approve_by_Manager");
        ZCMTransition openRequestTransition = new ZCMTransition(secondBlueprint, "Open_Request");
        ZCMTransition assignToPitstopTransition = new ZCMTransition(secondBlueprint, "Assign_to_Pitstop");
        ZCMTransition assignToTechnicianTransition
                = new ZCMTransition(secondBlueprint, "Assign_to_Technician");
        ZCMTransition acceptTicketTransition = new ZCMTransition(secondBlueprint, "Accept_Ticket");

        // Blueprint expected on each of the ten job records in query order. The order matches
        // BLUEPRINT_EXPECTED_DISPLAY_VALUES name for name.
        expectedBlueprints = Arrays.asList(firstBlueprint, secondBlueprint, firstBlueprint, secondBlueprint,
                firstBlueprint, firstBlueprint, secondBlueprint, secondBlueprint, secondBlueprint, firstBlueprint);

        // all stages are from blueprint stage lookupfield
        expectedBPStages = Arrays.asList(new ZCMFormPicklistOption(zcmFormComponent, "Manager Approved"), null,
                new ZCMFormPicklistOption(zcmFormComponent, "Assigned to Pitstop"), null,
                new ZCMFormPicklistOption(zcmFormComponent, "Leave Granted"), null,
                new ZCMFormPicklistOption(zcmFormComponent, "In Progress"), null,
                new ZCMFormPicklistOption(zcmFormComponent, "Applied"),
                new ZCMFormPicklistOption(zcmFormComponent, "HR Approved"));

        // We know the order how transitionlogs are stored (previous transitions)
        expectedTransitions = new ArrayList<>();
        // Entry i is the list of transitions logged on job record i. Record 0 has one, record 3
        // has five.
        expectedTransitions.add(Collections.singletonList(approveByManagerTransition));
        expectedTransitions.add(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition));
        expectedTransitions.add(Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
        expectedTransitions.add(Arrays.asList(approveTransition, openRequestTransition,
                assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition));
        // The fifth job record has no transition logs. The reader turns an empty row list into
        // null, so null is expected here.
        expectedTransitions.add(null);
        expectedTransitions.add(Arrays.asList(approveByManagerTransition, approveByHRTransition));

        // Display values are expected as the form link name, blueprint link name and transition
        // link name joined with "." between them. Formatted values use the same three parts with
        // no separator.
        String formName = empForm.form.getLinkName();
        String leaveApplicationTransitionStr = CPAUtil.concatenate(formName, ".", "Leave_Application");
        String assertRequestTransitionStr = CPAUtil.concatenate(formName, ".", "Assert_Request");

        String approveByManagerDisplayValue = CPAUtil.concatenate(leaveApplicationTransitionStr, ".", "Approve_by_Manager");
        String approveByHRDisplayValue = CPAUtil.concatenate(leaveApplicationTransitionStr, ".", "Approve_by_HR");
        String grantLeaveDisplayValue = CPAUtil.concatenate(leaveApplicationTransitionStr, ".", "Grant_Leave");

        String approveDisplayValue = CPAUtil.concatenate(assertRequestTransitionStr, ".", "Approve_by_Manager");
        String openRequestDisplayValue = CPAUtil.concatenate(assertRequestTransitionStr, ".", "Open_Request");
        String assignToPitstopDisplayValue = CPAUtil.concatenate(assertRequestTransitionStr, ".", "Assign_to_Pitstop");
        String assignToTechnicianDisplayValue
                = CPAUtil.concatenate(assertRequestTransitionStr, ".", "Assign_to_Technician");
        String acceptTicketDisplayValue = CPAUtil.concatenate(assertRequestTransitionStr, ".", "Accept_Ticket");

        // Prefixes for formatted values, built like the display prefixes above but without the "."
        // separator.
        String leaveApplicationTransitionFormattedStr = CPAUtil.concatenate(formName, "Leave_Application");
        String assertRequestTransitionFormattedStr = CPAUtil.concatenate(formName, "Assert_Request");

        String approveByManagerFormattedValue = CPAUtil.concatenate(leaveApplicationTransitionFormattedStr, "Approve_by_Manager");
        String approveByHRFormattedValue = CPAUtil.concatenate(leaveApplicationTransitionFormattedStr, "Approve_by_HR");
        String grantLeaveFormattedValue = CPAUtil.concatenate(leaveApplicationTransitionFormattedStr, "Grant_Leave");

        String approveFormattedValue = CPAUtil.concatenate(assertRequestTransitionFormattedStr, "Approve_by_Manager");
        String openRequestFormattedValue = CPAUtil.concatenate(assertRequestTransitionFormattedStr, "Open_Request");
        String assignToPitstopFormattedValue = CPAUtil.concatenate(assertRequestTransitionFormattedStr, "Assign_to_Pitstop");
        String assignToTechnicianFormattedValue
                = CPAUtil.concatenate(assertRequestTransitionFormattedStr, "Assign_to_Technician");
        String acceptTicketFormattedValue = CPAUtil.concatenate(assertRequestTransitionFormattedStr, "Accept_Ticket");

        // Parallel to expectedTransitions entry by entry, including the null for the fifth record.
        transitionExpectedDisplayValues = new ArrayList<>();
        transitionExpectedDisplayValues.add(Collections.singletonList(approveByManagerDisplayValue));
        transitionExpectedDisplayValues.add(Arrays.asList(approveDisplayValue, openRequestDisplayValue,
                assignToPitstopDisplayValue));
        transitionExpectedDisplayValues.add(Arrays.asList(approveByManagerDisplayValue,
                approveByHRDisplayValue, grantLeaveDisplayValue));
        transitionExpectedDisplayValues.add(Arrays.asList(approveDisplayValue, openRequestDisplayValue,
                assignToPitstopDisplayValue,  assignToTechnicianDisplayValue, acceptTicketDisplayValue));
        transitionExpectedDisplayValues.add(null);
        transitionExpectedDisplayValues.add(Arrays.asList(approveByManagerDisplayValue, approveByHRDisplayValue));

        // Same shape as the display list, built from the unseparated strings.
        transitionExpectedFormattedValues = new ArrayList<>();
        transitionExpectedFormattedValues.add(Collections.singletonList(approveByManagerFormattedValue));
        transitionExpectedFormattedValues.add(Arrays.asList(approveFormattedValue, openRequestFormattedValue,
                assignToPitstopFormattedValue));
        transitionExpectedFormattedValues.add(Arrays.asList(approveByManagerFormattedValue,
                approveByHRFormattedValue, grantLeaveFormattedValue));
        transitionExpectedFormattedValues.add(Arrays.asList(approveFormattedValue, openRequestFormattedValue,
                assignToPitstopFormattedValue,  assignToTechnicianFormattedValue, acceptTicketFormattedValue));
        transitionExpectedFormattedValues.add(null);
        transitionExpectedFormattedValues.add(Arrays.asList(approveByManagerFormattedValue, approveByHRFormattedValue));

        // Expected "_LinkName" of each related transition record. The first blueprint's names and
        // the second blueprint's names both begin with "Approve_by_Manager".
        transitionModuleExpectedLinkNames = new ArrayList<>();
        transitionModuleExpectedLinkNames.add(Collections.singletonList("Approve_by_Manager"));
        transitionModuleExpectedLinkNames.add(Arrays.asList("Approve_by_Manager", "Open_Request", "Assign_to_Pitstop"));
        transitionModuleExpectedLinkNames.add(Arrays.asList("Approve_by_Manager", "Approve_by_HR", "Grant_Leave"));
        transitionModuleExpectedLinkNames
                .add(Arrays.asList("Approve_by_Manager", "Open_Request", "Assign_to_Pitstop", "Assign_to_Technician",
                "Accept_Ticket"));
        // Null for the record without logs, matching the empty-to-null conversion in the reader.
        transitionModuleExpectedLinkNames.add(null);
        transitionModuleExpectedLinkNames.add(Arrays.asList("Approve_by_Manager", "Approve_by_HR"));

        // The reads run only after all expected data exists. Each read issues its own query and
        // fills its own group of actual lists.
        readEmpARLinkField();
        readEmpBlueprintJobForm();
        readEmpBlueprintStageLF();
        readEmpTransitionLogsSubForm();
    }

    /**
     * Builds a ranged query over one form's records that selects only the given field set. It runs
     * the query through the unit-test data context and returns the RecordSet. Callers iterate the
     * result positionally.
     */
    private static RecordSet getRecordSet(Long formId, FormFieldSet formFieldSet, int numOfObjects) throws Exception
    {
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));

        recordQuery.addSelectField(formFieldSet);

        // The tests compare values by position, so they rely on the row order this setting gives.
        recordQuery.setDBSortOrder(true);

        // Every query starts at START_INDEX. Only the count varies: 10 for the flat reads, 6 for
        // the transition read.
        recordQuery.setRange(START_INDEX, numOfObjects);

        return (QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery));
    }

    // LinkField
    private static void readEmpARLinkField() throws Exception
    {
        // The same link name is used to select the field and to read its value, display value,
        // formatted value and related record from each row.
        String empARLinkFieldName = empForm.empARLinkField.getLinkName();

        actualARFields = new ArrayList<>();
        aRFieldActualDisplayValues = new ArrayList<>();
        aRFieldActualFormattedValues = new ArrayList<>();
        aRModelModuleActualLinkNames = new ArrayList<>();

        RecordSet recordSet = getRecordSet(
                empFormId,
                new FormFieldSet(empARLinkFieldName),
                NUM_OF_OBJECTS);

        // Rows come as Optionals. Empty ones are skipped without adding anything, so a missing row
        // shortens every list and shifts later positions instead of leaving a gap.
        Iterator<Optional<Record>> iter = recordSet.getRecords();
        while (iter.hasNext()) {
            Optional<Record> optionalRecord = iter.next();

            if (optionalRecord.isPresent()) {
                Record empRecord = optionalRecord.get();

                actualARFields.add(empRecord.get(empARLinkFieldName));
                aRFieldActualDisplayValues.add(empRecord.getDisplayValue(empARLinkFieldName));
                aRFieldActualFormattedValues.add(empRecord.getFormattedValue(empARLinkFieldName));

                // getRelatedRecord is called only when the field holds a value. Otherwise null is
                // added so this list stays aligned with actualARFields.
                if (empRecord.get(empARLinkFieldName) != null) {
                    Record aRModelModuleRecord = empRecord.getRelatedRecord(empARLinkFieldName);

                    // The related record's "_DisplayName" is expected to equal the stored link
                    // value, for example "Suzuki Vitara" at position 0.
                    aRModelModuleActualLinkNames.add(aRModelModuleRecord.get("_DisplayName"));
                } else {
                    aRModelModuleActualLinkNames.add(null);
                }
            }
        }
    }

    //Blueprint Module
    private static void readEmpBlueprintJobForm() throws Exception
    {
        String empBlueprintIdLFName = empForm.empBlueprintIdLinkField.getLinkName();

        actualBlueprints = new ArrayList<>();
        blueprintActualDisplayValues = new ArrayList<>();
        blueprintActualFormattedValues = new ArrayList<>();
        blueprintModuleActualLinkNames = new ArrayList<>();
        blueprintModuleActualForms = new ArrayList<>();

        // The blueprint link lives on the blueprint job form, not the emp form, so that form's id
        // is queried.
        RecordSet recordSet = getRecordSet(
                empBPJobFormId,
                new FormFieldSet(empBlueprintIdLFName),
                NUM_OF_OBJECTS);

        Iterator<Optional<Record>> iter = recordSet.getRecords();
        while (iter.hasNext()) {
            Optional<Record> optionalRecord = iter.next();

            if (optionalRecord.isPresent()) {
                Record blueprintJobRecord = optionalRecord.get();

                actualBlueprints.add(blueprintJobRecord.get(empBlueprintIdLFName));
                blueprintActualDisplayValues.add(blueprintJobRecord.getDisplayValue(empBlueprintIdLFName));
                blueprintActualFormattedValues.add(blueprintJobRecord.getFormattedValue(empBlueprintIdLFName));

                // Unlike the other flat readers, there is no null check before getRelatedRecord.
                // Each of the ten job records read must therefore have a blueprint set.
                Record blueprintModuleRecord = blueprintJobRecord.getRelatedRecord(empBlueprintIdLFName);

                // "_LinkName" is compared with BLUEPRINT_MODULE_EXPECTED_LINK_NAMES and "_Form"
                // with the ten ZCMForm entries.
                blueprintModuleActualLinkNames.add(blueprintModuleRecord.get("_LinkName"));
                blueprintModuleActualForms.add(blueprintModuleRecord.get("_Form"));
            }
        }
    }

    // Picklist Module
    private static void readEmpBlueprintStageLF() throws Exception
    {
        String empBPStageLFName = empForm.empBlueprintStageLF.getLinkName();

        actualBPStages = new ArrayList<>();
        bPStageActualDisplayValues = new ArrayList<>();
        bPStageActualFormattedValues = new ArrayList<>();
        fPOModuleActualOptionValues = new ArrayList<>();
        fPOModuleActualFormComps = new ArrayList<>();

        // The stage field is read from the emp form, with the same ten-row range as the plain link
        // read.
        RecordSet recordSet = getRecordSet(
                empFormId,
                new FormFieldSet(empBPStageLFName),
                NUM_OF_OBJECTS);

        Iterator<Optional<Record>> iter = recordSet.getRecords();
        while (iter.hasNext()) {
            Optional<Record> optionalRecord = iter.next();

            if (optionalRecord.isPresent()) {
                Record empRecord = optionalRecord.get();

                actualBPStages.add(empRecord.get(empBPStageLFName));
                bPStageActualDisplayValues.add(empRecord.getDisplayValue(empBPStageLFName));
                bPStageActualFormattedValues.add(empRecord.getFormattedValue(empBPStageLFName));

                // A null stage adds null to both module lists together, keeping them aligned with
                // actualBPStages. For example, position 1 gets null in all five stage lists.
                if (empRecord.get(empBPStageLFName) != null) {
                    Record formPicklistModuleRecord = empRecord.getRelatedRecord(empBPStageLFName);

                    // "_OptionValue" is expected to equal the display value, and "_FormComponent"
                    // the component built from the stage field's id.
                    fPOModuleActualOptionValues.add(formPicklistModuleRecord.get("_OptionValue"));
                    fPOModuleActualFormComps.add(formPicklistModuleRecord.get("_FormComponent"));
                } else {
                    fPOModuleActualOptionValues.add(null);
                    fPOModuleActualFormComps.add(null);
                }
            }
        }
    }

    // Transition Module
    private static void readEmpTransitionLogsSubForm() throws Exception
    {
        // Two link names are used: the subform field on the job form, and the transition link
        // field inside each subform row.
        String empTransitionLogsSFName = empForm.empTransitionLogsSubFormField.getLinkName();
        String empTransitionIdLFName = empForm.empTransLogsTransitionIdLF.getLinkName();

        actualTransitions = new ArrayList<>();
        transitionActualDisplayValues = new ArrayList<>();
        transitionActualFormattedValues = new ArrayList<>();
        transitionModuleActualLinkNames = new ArrayList<>();

        // The path goes from the job form through the transition-log subform. Selecting the
        // transition field along it makes the subform rows available as related records of each
        // job record.
        RelationshipPath relPath = new RelationshipPath(new FormRelation(empTransitionLogsSFName));

        // Reads six job records (10 - 4), one per entry in the expected transition lists.
        RecordSet recordSet = getRecordSet(
                empBPJobFormId,
                new FormFieldSet(relPath, empTransitionIdLFName),
                NUM_OF_OBJECTS - 4);

        Iterator<Optional<Record>> iter = recordSet.getRecords();
        while (iter.hasNext()) {
            Optional<Record> optionalRecord = iter.next();

            if (optionalRecord.isPresent()) {
                Record blueprintJobRecord = optionalRecord.get();

                // Gives this job record's transition-log rows. Their order is compared directly
                // with the expected order.
                Iterator<Record> transitionLogIterator = blueprintJobRecord.getRelatedRecords(empTransitionLogsSFName);

                // Fresh lists for each job record, so each outer entry holds only that record's
                // transitions.
                List<Object> transitionList = new ArrayList<>();
                List<Object> transitionDisplayValueList = new ArrayList<>();
                List<Object> transitionFormattedValueList = new ArrayList<>();
                List<Object> transitionModuleLinkNameList = new ArrayList<>();

                if (transitionLogIterator.hasNext()) {
                    while (transitionLogIterator.hasNext()) {
                        Record transitionLogRecord = transitionLogIterator.next();

                        transitionList.add(transitionLogRecord.get(empTransitionIdLFName));
                        transitionDisplayValueList.add(transitionLogRecord.getDisplayValue(empTransitionIdLFName));
                        transitionFormattedValueList.add(transitionLogRecord.getFormattedValue(empTransitionIdLFName));

                        // No null check here: every transition-log row read must carry a
                        // transition, or the "_LinkName" read below has no record to use.
                        Record transitionModuleRecord = transitionLogRecord.getRelatedRecord(empTransitionIdLFName);

                        transitionModuleLinkNameList.add(transitionModuleRecord.get("_LinkName"));
                    }
                }

                // A job record with no log rows yields empty lists. These are stored as null so
                // they match the null fifth entry of each expected list. The same conversion is
                // applied to all four lists.
                actualTransitions.add(
                        transitionList.isEmpty()? null : transitionList);
                transitionActualDisplayValues.add(
                        transitionDisplayValueList.isEmpty()? null : transitionDisplayValueList);
                transitionActualFormattedValues.add(
                        transitionFormattedValueList.isEmpty()? null : transitionFormattedValueList);
                transitionModuleActualLinkNames.add(
                        transitionModuleLinkNameList.isEmpty()? null : transitionModuleLinkNameList);
            }
        }
    }


    @Test
    public void aRLinkFieldTest()
    {
        // assertEquals on lists compares element by element with equals, treating two nulls as
        // equal. Any size difference fails the test.
        Assertions.assertEquals(EXPECTED_AR_FIELDS, actualARFields,
                "Comparing AR LinkField from Emp Form");
    }

    @Test
    public void aRLinkFieldDisplayValueTest()
    {
        Assertions.assertEquals(AR_FIELD_EXPECTED_DISPLAY_VALUES, aRFieldActualDisplayValues,
                "Comparing AR LinkField Display Value from Emp Form");
    }

    @Test
    public void aRLinkFieldFormattedValueTest()
    {
        Assertions.assertEquals(AR_FIELD_EXPECTED_FORMATTED_VALUES, aRFieldActualFormattedValues,
                "Comparing AR LinkField Formatted Value from Emp Form");
    }

    @Test
    public void aRLinkFieldGetRelatedRecordLinkNameTest()
    {
        Assertions.assertEquals(AR_MODEL_MODULE_EXPECTED_LINK_NAMES, aRModelModuleActualLinkNames,
                "Comparing ARModel Module's LinkName using getRelatedRecord");
    }

    @Test
    public void blueprintLFTest()
    {
        // Elements are ZCMBlueprint objects, so the result depends on how that type defines
        // equals.
        Assertions.assertEquals(expectedBlueprints, actualBlueprints,
                "Comparing Blueprint LinkField from BPJob form");
    }

    @Test
    public void blueprintLFDisplayValueTest()
    {
        Assertions.assertEquals(BLUEPRINT_EXPECTED_DISPLAY_VALUES, blueprintActualDisplayValues,
                "Comparing Blueprint LinkField Display value from BPJob form");
    }

    @Test
    public void blueprintLFFormattedValueTest()
    {
        Assertions.assertEquals(BLUEPRINT_EXPECTED_FORMATTED_VALUES, blueprintActualFormattedValues,
                "Comparing Blueprint LinkField Formatted value from BPJob form");
    }

    @Test
    public void blueprintLFGetRelatedRecordLinkNameTest()
    {
        Assertions.assertEquals(BLUEPRINT_MODULE_EXPECTED_LINK_NAMES, blueprintModuleActualLinkNames,
                "Comparing Blueprint Module LinkName using getRelatedRecord");
    }

    @Test
    public void blueprintLFGetRelatedRecordFormTest()
    {
        // Compares the "_Form" values of the related records against ten identical ZCMForm
        // expectations.
        Assertions.assertEquals(blueprintModuleExpectedForms, blueprintModuleActualForms,
                "Comparing Blueprint Module Form using getRelatedRecord");
    }

    @Test
    public void formPicklistOptionLFTest()
    {
        // Compares ZCMFormPicklistOption values and nulls positionally, so the null stages must
        // fall at positions 1, 3, 5 and 7.
        Assertions.assertEquals(expectedBPStages, actualBPStages,
                "Comparing Form Picklist Option Link Field from Emp form");
    }

    @Test
    public void formPicklistOptionLFDisplayValueTest()
    {
        Assertions.assertEquals(BP_STAGE_EXPECTED_DISPLAY_VALUES, bPStageActualDisplayValues,
                "Comparing FormPicklistOption LinkField Display Value from Emp form");
    }

    @Test
    public void formPicklistOptionLFFormattedValueTest()
    {
        Assertions.assertEquals(BP_STAGE_EXPECTED_FORMATTED_VALUES, bPStageActualFormattedValues,
                "Comparing FormPicklistOption LinkField Formatted Value from Emp form");
    }

    @Test
    public void fPOLFGetRelatedRecordOptionValueTest()
    {
        Assertions.assertEquals(FPO_MODULE_EXPECTED_OPTION_VALUES, fPOModuleActualOptionValues,
                "Comparing FormPicklistOption Module's option value using getRelatedRecord");
    }

    @Test
    public void fPOLFGetRelatedRecordFormCompTest()
    {
        // Null positions must match the rows whose stage was null, because those rows skip
        // getRelatedRecord.
        Assertions.assertEquals(fPOModuleExpectedFormComps, fPOModuleActualFormComps,
                "Comparing FormPicklistOption Module's form component using getRelatedRecord");
    }

    @Test
    public void transitionLFTest()
    {
        // A nested comparison: each outer entry is a per-record transition list or null, and inner
        // lists must match in length and order.
        Assertions.assertEquals(expectedTransitions, actualTransitions,
                "Comparing Transition LinkField from Transition Logs");
    }

    @Test
    public void transitionLFDisplayValueTest()
    {
        // Expected strings follow the form.blueprint.transition pattern built in initialization.
        Assertions.assertEquals(transitionExpectedDisplayValues, transitionActualDisplayValues,
                "Comparing Transition LinkField Display value from Transition Logs");
    }

    @Test
    public void transitionLFFormattedValueTest()
    {
        // Expected strings are the same three parts joined without separators.
        Assertions.assertEquals(transitionExpectedFormattedValues, transitionActualFormattedValues,
                "Comparing Transition LinkField Formatted value from Transition Logs");
    }

    @Test
    public void transitionLFGetRelatedRecordLinkNameTest()
    {
        // Compares each related transition record's "_LinkName" per job record, with null for the
        // record without logs.
        Assertions.assertEquals(transitionModuleExpectedLinkNames, transitionModuleActualLinkNames,
                "Comparing Transition Module LinkName using getRelatedRecord");
    }

}

/*
 * Tests updating the branch form's branchStateSSLookUp field, which holds a reference to a state
 * record, through QueryManager. The tests cover each pairing of a starting value (null, or a
 * freshly persisted state) with a new value (null, an unsaved state Record, a persisted state
 * Record, or a persisted state's record link id). Each test builds its state value and passes it
 * to updateAndCompareBranchRecords. That helper inserts two branch records, sets both to the new
 * value, persists the update, reads the branches back with their related state, and asserts the
 * rows match expectations. Both forms are emptied before and after every test.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.update;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;
import com.zoho.creator.cpaunittest.write.WriteTestUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class UpdateSSLookupFieldTest {
    /**
     * All deletes, persists and queries in these tests go through this one manager, bound to the
     * CPA_UNITTEST data context.
     */
    private static final QueryManager QUERY_MANAGER = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
    /**
     * Static and assigned in init, so it is available before any instance method runs; used to
     * fill default field values and to list default component names.
     */
    private static WriteTestFormHelper writeHelper;
    /**
     * Form id, metadata form and field link names for the branch form, resolved once in the
     * constructor and read by every test and helper.
     */
    private final ZCForm zcBranchForm;
    private final Long branchFormId;
    private final String branchIdFieldName;
    private final String branchNameFieldName;
    private final String branchStateSSLookUpFieldName;

    /**
     * The same values for the state form that the branch relation field points to.
     */
    private final ZCForm zcStateForm;
    private final Long stateFormId;
    private final String stateIdFieldName;
    private final String stateNameFieldName;

    /**
     * Resolves ids and link names from the CPAWriteApp form singletons, and loads each ZCForm by
     * id so fillDefaultValues and getDefaultFormComponentNames can work on form metadata.
     */
    private UpdateSSLookupFieldTest() throws Exception {
        CPAWriteApp.BranchForm branchForm = CPAWriteApp.BranchForm.getInstance();
        branchFormId = branchForm.form.getId();
        zcBranchForm = (ZCForm) CPAImplUtil.MMB.getForm(branchFormId);
        branchIdFieldName = branchForm.branchId.getLinkName();
        branchNameFieldName = branchForm.branchName.getLinkName();
        branchStateSSLookUpFieldName = branchForm.branchStateSSLookUp.getLinkName();

        CPAWriteApp.StateForm stateForm = CPAWriteApp.StateForm.getInstance();
        stateFormId = stateForm.form.getId();
        zcStateForm = (ZCForm) CPAImplUtil.MMB.getForm(stateFormId);
        stateIdFieldName = stateForm.stateId.getLinkName();
        stateNameFieldName = stateForm.stateName.getLinkName();
    }

    @BeforeAll
    public static void init() {
        // Runs once before all tests, so writeHelper is set before any record is built.
        writeHelper = WriteTestFormHelper.INSTANCE;
    }

    @BeforeEach
    public void clearDataBeforeTest() throws Exception {
        // The criterion "record link id != null" is applied to both forms, clearing branch rows
        // and then state rows, so rows left from earlier runs cannot join the read-back lists.
        QUERY_MANAGER.delete(branchFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        QUERY_MANAGER.delete(stateFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
    }

    @AfterEach
    public void clearDataAfterTest() throws Exception {
        // Repeats the cleanup after each test so rows created here, including states made by
        // getNewBranchRecord, do not leak into the next test.
        QUERY_MANAGER.delete(branchFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        QUERY_MANAGER.delete(stateFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
    }

    @Test
    public void updateNullValueToNullValueTest() throws Exception {
        // Both branches start with a null relation and are updated to null, so each read-back
        // branch is expected to carry a null related state.
        updateAndCompareBranchRecords(true, null, Arrays.asList(null, null));
    }

    @Test
    public void updateNullValueToNewRecordInstanceTest() throws Exception {

        Record newState = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(newState, zcStateForm);
        newState.set(stateIdFieldName, 1L);
        newState.set(stateNameFieldName, "Kerala");

        // The new value is an unsaved state Record; both branches are expected to relate to a
        // state matching newState, so the list holds it twice.
        updateAndCompareBranchRecords(true, newState, Arrays.asList(newState, newState));
    }

    @Test
    public void updateNullValueToExistingRecordInstanceTest() throws Exception {

        Record exState = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(exState, zcStateForm);
        exState.set(stateIdFieldName, 1L);
        exState.set(stateNameFieldName, "Kerala");

        RecordSet stateRS = RecordSet.getInstance(new FormRecordStore(stateFormId));
        stateRS.addRecord(exState);
        // Persisting first gives exState its record link id before it is used as the new relation
        // value.
        QUERY_MANAGER.persistRecordSet(stateRS);

        updateAndCompareBranchRecords(true, exState, Arrays.asList(exState, exState));
    }

    @Test
    public void updateNullValueToExistingRecordIdTest() throws Exception {

        Record exState = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(exState, zcStateForm);
        exState.set(stateIdFieldName, 1L);
        exState.set(stateNameFieldName, "Kerala");

        RecordSet stateRS = RecordSet.getInstance(new FormRecordStore(stateFormId));
        stateRS.addRecord(exState);
        QUERY_MANAGER.persistRecordSet(stateRS);

        // Reads the link id assigned by the persist above; the update passes only this id, yet the
        // read-back state is still compared with the full exState record.
        Long stateRecordLinkId = (Long) exState.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        updateAndCompareBranchRecords(true, stateRecordLinkId, Arrays.asList(exState, exState));
    }

    @Test
    public void updateValidValueToNullValueTest() throws Exception {
        // Both branches are inserted pointing at their own persisted "Tamil Nadu" state, then
        // cleared to null.
        updateAndCompareBranchRecords(false, null, Arrays.asList(null, null));
    }

    @Test
    public void updateValidValueToNewRecordInstanceTest() throws Exception {

        Record newState = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(newState, zcStateForm);
        newState.set(stateIdFieldName, 1L);
        newState.set(stateNameFieldName, "Kerala");

        // Replaces the inserted "Tamil Nadu" reference with an unsaved "Kerala" record on both
        // branches.
        updateAndCompareBranchRecords(false, newState, Arrays.asList(newState, newState));
    }

    @Test
    public void updateValidValueToExistingRecordInstanceTest() throws Exception {

        Record exState = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(exState, zcStateForm);
        exState.set(stateIdFieldName, 1L);
        exState.set(stateNameFieldName, "Kerala");

        RecordSet stateRS = RecordSet.getInstance(new FormRecordStore(stateFormId));
        stateRS.addRecord(exState);
        QUERY_MANAGER.persistRecordSet(stateRS);

        // Swaps the inserted reference for an already persisted "Kerala" state passed as a Record.
        updateAndCompareBranchRecords(false, exState, Arrays.asList(exState, exState));
    }

    @Test
    public void updateValidValueToExistingRecordIdTest() throws Exception {

        Record exState = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(exState, zcStateForm);
        exState.set(stateIdFieldName, 1L);
        exState.set(stateNameFieldName, "Kerala");

        RecordSet stateRS = RecordSet.getInstance(new FormRecordStore(stateFormId));
        stateRS.addRecord(exState);
        QUERY_MANAGER.persistRecordSet(stateRS);

        // As above, but the persisted state is referenced by its link id instead of the Record.
        Long stateRecordLinkId = (Long) exState.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        updateAndCompareBranchRecords(false, stateRecordLinkId, Arrays.asList(exState, exState));
    }

    /**
     * Returns an unsaved branch record. When setNullToSSFieldWhileInsert is false, each call
     * persists its own state row first, so two calls create two "Tamil Nadu" states, both with
     * stateId 1.
     */
    private Record getNewBranchRecord(long branchId, boolean setNullToSSFieldWhileInsert) throws Exception {
        Record branchRecord = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(branchRecord, zcBranchForm);
        branchRecord.set(branchIdFieldName, branchId);
        branchRecord.set(branchNameFieldName, "Branch 1");
        if (setNullToSSFieldWhileInsert) {
            branchRecord.set(branchStateSSLookUpFieldName, null);
        } else {
            //Add a new state record and insert it to ss lookup field while inserting.
            Record stateRecord = Record.getInstance(new FormRecordStore(stateFormId));
            writeHelper.fillDefaultValues(stateRecord, zcStateForm);
            stateRecord.set(stateIdFieldName, 1L);
            stateRecord.set(stateNameFieldName, "Tamil Nadu");
            RecordSet stateRS = RecordSet.getInstance(new FormRecordStore(stateFormId));
            stateRS.addRecord(stateRecord);
            QUERY_MANAGER.persistRecordSet(stateRS);

            branchRecord.set(branchStateSSLookUpFieldName, stateRecord);
        }
        return branchRecord;
    }

    /**
     * Inserts branches 1 and 2, then updates both relation fields to ssFieldValueToUpdate and
     * checks them. expectedStateRecords must list one expected state per branch, in branch order.
     */
    private void updateAndCompareBranchRecords(boolean setNullToSSFieldWhileInsert, Object ssFieldValueToUpdate, List<Record> expectedStateRecords) throws Exception {
        Record branchRecord1 = getNewBranchRecord(1L, setNullToSSFieldWhileInsert);
        Record branchRecord2 = getNewBranchRecord(2L, setNullToSSFieldWhileInsert);

        RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(branchFormId));
        recordSet.addRecord(branchRecord1);
        recordSet.addRecord(branchRecord2);

        // The first persist inserts both branches. The same RecordSet is then reused: updateRecord
        // queues the changed records and the second persist writes the updates.
        QUERY_MANAGER.persistRecordSet(recordSet);
        branchRecord1.set(branchStateSSLookUpFieldName, ssFieldValueToUpdate);
        branchRecord2.set(branchStateSSLookUpFieldName, ssFieldValueToUpdate);

        recordSet.updateRecord(branchRecord1);
        recordSet.updateRecord(branchRecord2);

        QUERY_MANAGER.persistRecordSet(recordSet);

        List<Record> expectedBranchRecords = Arrays.asList(branchRecord1, branchRecord2);
        List<Record> persistedBranchRecords = new ArrayList<>();
        List<Record> actualStateRecords = new ArrayList<>();

        // Reads the branches back with their default components, id and name, and follows the
        // relation path to fetch each related state's default components and stateId.
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(branchFormId));
        recordQuery.addSelectField(new FormFieldSet(WriteTestUtil.concatenate(writeHelper.getDefaultFormComponentNames((ZCForm) CPAImplUtil.MMB.getForm(branchFormId)),
                branchIdFieldName, branchNameFieldName)));
        recordQuery.addSelectField(new FormFieldSet(new RelationshipPath(new Relation[]{new FormRelation(branchStateSSLookUpFieldName)}), WriteTestUtil.concatenate(writeHelper.getDefaultFormComponentNames(zcStateForm), stateIdFieldName)));
        // Requests database sort order; the read-back lists are built in this order, while the
        // expected branches are listed in insert order.
        recordQuery.setDBSortOrder(true);
        recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            // Empty Optionals are skipped, so a missing row shortens both actual lists and the
            // comparison sees the mismatch.
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                persistedBranchRecords.add(record);
                // The related state is collected alongside its branch, keeping actualStateRecords
                // index-aligned with persistedBranchRecords; for the null-update tests each entry
                // is compared against null.
                actualStateRecords.add(record.getRelatedRecord(branchStateSSLookUpFieldName));
            }
        }

        // Branch rows are checked first, then the related states, both against the form metadata
        // used to build them.
        Assertions.assertTrue(WriteTestUtil.compare(expectedBranchRecords, persistedBranchRecords, zcBranchForm, 0));
        Assertions.assertTrue(WriteTestUtil.compare(expectedStateRecords, actualStateRecords, zcStateForm, 0));
    }
}

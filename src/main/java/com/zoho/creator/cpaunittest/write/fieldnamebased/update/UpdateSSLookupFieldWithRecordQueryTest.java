/*
 * Tests that setting a single-select lookup on branch records, after reading them through a
 * RecordQuery, persists the intended state record. Every test calls
 * updateAndCompareCustomerRecords with whether the lookup starts empty, the value to write (null,
 * an unsaved state Record, a saved state Record, or that record's link id), and the state record
 * expected behind each branch. The helper inserts two branches, reads them back with their linked
 * state fields, sets the lookup on both, persists, then reads again and compares. Both forms are
 * emptied before and after each test, so each test starts from no records.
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

public class UpdateSSLookupFieldWithRecordQueryTest {
    /**
     * Shared by all tests for deletes, persists and queries, always in the CPA_UNITTEST data
     * context.
     */
    private static final QueryManager QUERY_MANAGER = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
    private static WriteTestFormHelper writeHelper;

    private final ZCForm zcBranchForm;
    private final Long branchFormId;
    private final String branchIdFieldName;
    private final String branchNameFieldName;
    private final String branchStateLookUpFieldName;

    private final ZCForm zcStateForm;
    private final Long stateFormId;
    private final String stateIdFieldName;
    private final String stateNameFieldName;

    /**
     * Looks up both form ids, their metadata and the field link names once per test instance;
     * every later set, get and select addresses fields by these link names.
     */
    private UpdateSSLookupFieldWithRecordQueryTest() throws Exception {
        CPAWriteApp.BranchForm branchForm = CPAWriteApp.BranchForm.getInstance();
        branchFormId = branchForm.form.getId();
        // The form metadata is what fillDefaultValues and getDefaultFormComponentNames read to
        // fill and select the form's default components.
        zcBranchForm = (ZCForm) CPAImplUtil.MMB.getForm(branchFormId);
        branchIdFieldName = branchForm.branchId.getLinkName();
        branchNameFieldName = branchForm.branchName.getLinkName();
        branchStateLookUpFieldName = branchForm.branchStateSSLookUp.getLinkName();

        CPAWriteApp.StateForm stateForm = CPAWriteApp.StateForm.getInstance();
        stateFormId = stateForm.form.getId();
        zcStateForm = (ZCForm) CPAImplUtil.MMB.getForm(stateFormId);
        stateIdFieldName = stateForm.stateId.getLinkName();
        stateNameFieldName = stateForm.stateName.getLinkName();
    }

    @BeforeAll
    public static void init() {
        writeHelper = WriteTestFormHelper.INSTANCE;
    }

    @BeforeEach
    public void clearDataBeforeTest() throws Exception {
        // A RECORD_LINK_ID NOT_EQUAL null criterion matches every record that has a link id, which
        // empties the branch form and then the state form.
        QUERY_MANAGER.delete(branchFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        QUERY_MANAGER.delete(stateFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
    }

    @AfterEach
    public void clearDataAfterTest() throws Exception {
        // Repeats the pre-test purge so no rows from this test reach the next one.
        QUERY_MANAGER.delete(branchFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        QUERY_MANAGER.delete(stateFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
    }

    @Test
    public void updateNullValueToNullValueTest() throws Exception {
        // Both branches are inserted with an empty lookup and updated to null, so the related
        // state read back for each is expected to be null.
        updateAndCompareCustomerRecords(true, null, Arrays.asList(null, null));
    }

    @Test
    public void updateNullValueToNewRecordInstanceTest() throws Exception {
        // This state record is never persisted here; the same unsaved instance is written into
        // both branches and is also the expected related record for both.
        Record newState = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(newState, zcStateForm);
        newState.set(stateIdFieldName, 1L);
        newState.set(stateNameFieldName, "Kerala");

        updateAndCompareCustomerRecords(true, newState, Arrays.asList(newState, newState));
    }

    @Test
    public void updateNullValueToExistingRecordInstanceTest() throws Exception {
        Record exState = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(exState, zcStateForm);
        exState.set(stateIdFieldName, 1L);
        exState.set(stateNameFieldName, "Kerala");
        RecordSet stateRS = RecordSet.getInstance(new FormRecordStore(stateFormId));
        stateRS.addRecord(exState);
        // Persisting first means the lookup update refers to a state record that already exists in
        // the store.
        QUERY_MANAGER.persistRecordSet(stateRS);

        updateAndCompareCustomerRecords(true, exState, Arrays.asList(exState, exState));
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

        // The link id read from exState after persisting it; passing this Long instead of the
        // Record exercises updating the lookup by id, while the expected result is still the full
        // record.
        Long stateRecordLinkId = (Long) exState.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        updateAndCompareCustomerRecords(true, stateRecordLinkId, Arrays.asList(exState, exState));
    }

    @Test
    public void updateValidValueToNullValueTest() throws Exception {
        // With false, both branches start linked to a persisted "Tamil Nadu" state and the lookup
        // is then cleared to null.
        updateAndCompareCustomerRecords(false, null, Arrays.asList(null, null));
    }

    @Test
    public void updateValidValueToNewRecordInstanceTest() throws Exception {
        Record newState = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(newState, zcStateForm);
        newState.set(stateIdFieldName, 1L);
        newState.set(stateNameFieldName, "Kerala");

        updateAndCompareCustomerRecords(false, newState, Arrays.asList(newState, newState));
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

        updateAndCompareCustomerRecords(false, exState, Arrays.asList(exState, exState));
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

        Long stateRecordLinkId = (Long) exState.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        updateAndCompareCustomerRecords(false, stateRecordLinkId, Arrays.asList(exState, exState));
    }

    /**
     * Builds an unsaved branch with the given id. When setNullToSSFieldWhileInsert is false, it
     * first persists a fresh state record with stateId 1 and links it, so two calls persist two
     * separate state records.
     */
    private Record getNewBranchRecord(long branchId, boolean setNullToSSFieldWhileInsert) throws Exception {
        Record branchRecord = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(branchRecord, zcBranchForm);
        branchRecord.set(branchIdFieldName, branchId);
        branchRecord.set(branchNameFieldName, "Branch 1");

        if(setNullToSSFieldWhileInsert){
            branchRecord.set(branchStateLookUpFieldName, null);
        } else {
            Record stateRecord = Record.getInstance(new FormRecordStore(stateFormId));
            writeHelper.fillDefaultValues(stateRecord, zcStateForm);
            stateRecord.set(stateIdFieldName, 1L);
            stateRecord.set(stateNameFieldName, "Tamil Nadu");
            RecordSet stateRS = RecordSet.getInstance(new FormRecordStore(stateFormId));
            stateRS.addRecord(stateRecord);
            QUERY_MANAGER.persistRecordSet(stateRS);

            // The lookup takes the saved state Record instance itself, not its id.
            branchRecord.set(branchStateLookUpFieldName, stateRecord);
        }

        return branchRecord;
    }

    /**
     * For example, (false, stateRecordLinkId, [exState, exState]) inserts branches 1 and 2, each
     * linked to its own "Tamil Nadu" state. It then repoints both to exState by id and expects
     * exState behind each branch on re-read. expectedStateRecords must hold one entry per
     * persisted branch.
     */
    private void updateAndCompareCustomerRecords(boolean setNullToSSFieldWhileInsert, Object ssFieldValueToUpdate, List<Record> expectedStateRecords) throws Exception {

        Record branchRecord1 = getNewBranchRecord(1, setNullToSSFieldWhileInsert);
        Record branchRecord2 = getNewBranchRecord(2, setNullToSSFieldWhileInsert);

        RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(branchFormId));
        recordSet.addRecord(branchRecord1);
        recordSet.addRecord(branchRecord2);

        QUERY_MANAGER.persistRecordSet(recordSet);

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(branchFormId));
        // The branch's default components plus its id and name are selected, which are the fields
        // compared against the expected branch records.
        recordQuery.addSelectField(new FormFieldSet(WriteTestUtil.concatenate(writeHelper.getDefaultFormComponentNames(zcBranchForm), branchIdFieldName, branchNameFieldName)));
        // This second field set follows the lookup relation into the state form and selects its
        // default components, id and name; without it getRelatedRecord below would have no state
        // fields to return.
        recordQuery.addSelectField(new FormFieldSet(new RelationshipPath(new Relation[]{new FormRelation(branchStateLookUpFieldName)}),WriteTestUtil.concatenate(writeHelper.getDefaultFormComponentNames(zcStateForm),stateIdFieldName, stateNameFieldName)));
        // The same query object, with this sort flag, is used for both reads, so both reads are
        // built the same way.
        recordQuery.setDBSortOrder(true);

        recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        // Both next().get() calls assume the first read returns two present records; with fewer,
        // next or get throws NoSuchElementException.
        Record branchRecToBeUpdated1 = iterator.next().get();
        Record branchRecToBeUpdated2 = iterator.next().get();
        // Both branches receive the same value, so for a Record or id value both end up pointing
        // at one state record.
        branchRecToBeUpdated1.set(branchStateLookUpFieldName, ssFieldValueToUpdate);
        branchRecToBeUpdated2.set(branchStateLookUpFieldName, ssFieldValueToUpdate);
        // The changed records are registered as updates in the fetched set before that set is
        // persisted.
        recordSet.updateRecord(branchRecToBeUpdated1);
        recordSet.updateRecord(branchRecToBeUpdated2);
        QUERY_MANAGER.persistRecordSet(recordSet);

        // The in-memory records after the change are the expectation for what the store now holds.
        List<Record> expectedBranchRecords = Arrays.asList(branchRecToBeUpdated1, branchRecToBeUpdated2);

        List<Record> persistedBranchRecords = new ArrayList<>();
        List<Record> actualStateRecords = new ArrayList<>();
        // Rerunning the same query reads back what was actually persisted rather than the edited
        // objects.
        recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
        iterator = recordSet.getRecords();
        while(iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            // Empty Optionals are skipped, so the persisted and actual lists can be shorter than
            // the expected ones.
            if(optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                persistedBranchRecords.add(record);
                // Collects the state record reached through the lookup for each branch, in the
                // same order as persistedBranchRecords.
                actualStateRecords.add(record.getRelatedRecord(branchStateLookUpFieldName));
            }
        }

        // Branch fields are checked against the zcBranchForm metadata and the linked state records
        // against zcStateForm; either mismatch fails the test.
        Assertions.assertTrue(WriteTestUtil.compare(expectedBranchRecords, persistedBranchRecords, zcBranchForm, 0));
        Assertions.assertTrue(WriteTestUtil.compare(expectedStateRecords, actualStateRecords, zcStateForm, 0));
    }
}

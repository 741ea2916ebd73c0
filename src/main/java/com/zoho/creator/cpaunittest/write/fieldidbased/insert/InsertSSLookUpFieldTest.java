/*
 * Exercises inserting branch records whose single-select lookup points at state records, and
 * checks by reading back that each branch is stored with the right related state. The lookup is
 * set three ways: an unsaved state Record, a state Record fetched after persisting, or the Long
 * record link id of a persisted state. Most cases run once with a plain RecordSet and once with a
 * RecordSet obtained from a RecordQuery through QueryManager. Each check reads branches back with
 * DB sort order, loads the related state through a RelationshipPath, and passes expected and
 * actual lists to the inherited compare. Two more tests persist exit-feedback records with
 * employee lookups and pass when no exception is thrown.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.insert;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.write.WriteMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Form ids, field ids, form metadata, compare, concatenate and clearAllFormData all come from
 * WriteMeta; this class only builds records, writes them and reads them back.
 */
public class InsertSSLookUpFieldTest extends WriteMeta {

    private static WriteTestFormHelper writeHelper;

    @BeforeAll
    public static void init() {
        // Takes the shared helper singleton; every test uses it to fill default values and to list
        // a form's default component ids for select fields.
        writeHelper = WriteTestFormHelper.INSTANCE;
    }

    /**
     * Form data is cleared before and after each test because the read-back lists are matched
     * position by position against exactly the records that test wrote.
     */
    @BeforeEach
    public void clearDataBeforeTest() throws Exception {
        clearAllFormData();
    }

    @AfterEach
    public void clearDataAfterTest() throws Exception {
        clearAllFormData();
    }

    /**
     * Builds two unsaved states and four unsaved branches (br1 and br2 point at state1, br3 and
     * br4 at state2), then persists only the branch set. The states reach storage only through the
     * lookup values, so the check also shows whether a write cascades to new related records.
     */
    public void insertByNewRecordInstanceUtil(boolean withRecordQuery) throws Exception {
        // fillDefaultValues runs before the name is set, so the later set call overrides any
        // default the helper put in the name field.
        Record state1 = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(state1, stateForm);
        state1.set(stateNameId, "1");
        Record state2 = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(state2, stateForm);
        state2.set(stateNameId, "2");

        Record br1 = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(br1,branchForm);
        br1.set(branchNameId, "1");
        br1.set(branchStateLookUpId, state1);
        Record br2 = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(br2,branchForm);
        br2.set(branchNameId, "2");
        br2.set(branchStateLookUpId, state1);
        Record br3 = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(br3, branchForm);
        br3.set(branchNameId, "3");
        br3.set(branchStateLookUpId, state2);
        Record br4 = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(br4,branchForm);
        br4.set(branchNameId, "4");
        br4.set(branchStateLookUpId, state2);

        // Insert
        RecordSet wrs1 = null;
        // With a query, the RecordSet carries select fields for branch columns and, through the
        // lookup path, state columns; without one, it is a bare set for the branch form. The added
        // records and the checks are the same either way.
        if(withRecordQuery) {
            RecordQuery insertQuery = RecordQuery.getInstance(branchFormId);
            insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm),branchNameId)));
            // The RelationshipPath holds only the lookup field id, so the state fields are reached
            // in one hop from the branch form.
            insertQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateLookUpId}),concatenate(writeHelper.getDefaultFormComponentIds(stateForm),stateNameId)));
            wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
        }else wrs1 = RecordSet.getInstance(branchFormId);
        wrs1.addRecord(br1);
        wrs1.addRecord(br2);
        wrs1.addRecord(br3);
        wrs1.addRecord(br4);
        // One persist call writes all four branches; the two state records are never added to a
        // set of their own here.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

        // verifying written records
        List<Record> expectedBranchRecords = new ArrayList<>(Arrays.asList(br1, br2, br3, br4));
        List<Record> actualBranchRecords = new ArrayList<>();
        // State order mirrors the lookup assignment: index 0 and 1 are state1 for br1 and br2,
        // index 2 and 3 are state2 for br3 and br4, so expected and actual pair up by position.
        List<Record> expectedStateRecords = new ArrayList<>(Arrays.asList(state1, state1, state2, state2));
        List<Record> actualStateRecords = new ArrayList<>();

        RecordQuery rq = RecordQuery.getInstance(branchFormId);
        // Sorting in DB order makes the fetched branches come back in insertion order br1..br4,
        // which the positional lists below rely on.
        rq.setDBSortOrder(true);
        rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
        // The verification query reads only the state form's default components through the
        // lookup, without stateNameId, so the state comparison works on those columns.
        rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateLookUpId}), writeHelper.getDefaultFormComponentIds(stateForm)));
        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        // Empty Optionals are skipped, so actual lists hold only fetched rows; if a row were
        // missing, the sizes would differ from the expected lists.
        for (Iterator<Optional<Record>> iter2 = wrs2.getRecords(); iter2.hasNext(); ) {
            Optional<Record> optionalRecord = iter2.next();
            if (optionalRecord.isPresent()) {
                Record branch = optionalRecord.get();
                actualBranchRecords.add(branch);
                // getRelatedRecord uses the lookup field id to return the state loaded through the
                // RelationshipPath select, giving one state per branch in the same order.
                actualStateRecords.add(branch.getRelatedRecord(branchStateLookUpId));
            }
        }
        // comparing actual records with expected records
        try {
            // The last argument is 1 for the branch comparison and 0 for the state comparison; the
            // link-id case below passes 0 for branches as well.
            boolean branchFlag = compare(expectedBranchRecords, actualBranchRecords, branchForm, 1);
            boolean stateFlag = compare(expectedStateRecords, actualStateRecords, stateForm,0);
            // A failed assertTrue throws an AssertionError, which is not an Exception, so it
            // passes through this catch; only exceptions raised inside compare end in the fail
            // message.
            Assertions.assertTrue(branchFlag&&stateFlag);
        } catch (Exception e) {
            Assertions.fail("some exception while establishing relationship between new branch record and new state record :" + e);
        }
    }

    /**
     * Lookup targets are unsaved Record instances and the branches go into a plain RecordSet.
     */
    @Test
    public void insertByNewRecordInstanceTest() throws Exception {
        insertByNewRecordInstanceUtil(false);
    }

    /**
     * Same case, but the branches are added to a RecordSet returned by a RecordQuery that selects
     * the lookup path.
     */
    @Test
    public void insertByNewRecordInstanceWITHRECORDQUERYtest() throws Exception {
        insertByNewRecordInstanceUtil(true);
    }

    /**
     * Persists the two states first, then reads them back, so the lookups point at Record
     * instances that already exist in storage, unlike insertByNewRecordInstanceUtil.
     */
    public void insertByExistingRecordInstanceUtil(boolean withRecordQuery) throws Exception {
        // inserting states
        Record state1 = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(state1,stateForm);
        state1.set(stateNameId, "1");
        Record state2 = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(state2,stateForm);
        state2.set(stateNameId, "2");
        RecordSet stateRS = RecordSet.getInstance(stateFormId);
        stateRS.addRecord(state1);
        stateRS.addRecord(state2);
        // The states are written on their own here, so the later branch persist should only link
        // to them, not create them.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(stateRS);

        // fetching states
        RecordQuery rq0 = RecordQuery.getInstance(stateFormId);
        // The states are fetched again in DB order so state1 and state2 are bound to the persisted
        // rows holding names "1" and "2", carrying whatever values storage assigned.
        rq0.setDBSortOrder(true);
        rq0.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(stateForm),stateNameId)));
        stateRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq0);

        // Each next().get() expects a present record; an absent Optional would throw
        // NoSuchElementException before any branch is built.
        Iterator<Optional<Record>> sIter = stateRS.getRecords();
        state1 = sIter.next().get();
        state2 = sIter.next().get();

        // initializing branches
        Record br1 = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(br1,branchForm);
        br1.set(branchNameId, "1");
        // The lookup now takes the fetched state1, so the expected state list below holds the
        // stored instances and not the unsaved ones.
        br1.set(branchStateLookUpId, state1);
        Record br2 = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(br2,branchForm);
        br2.set(branchNameId, "2");
        br2.set(branchStateLookUpId, state1);
        Record br3 = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(br3,branchForm);
        br3.set(branchNameId, "3");
        br3.set(branchStateLookUpId, state2);
        Record br4 = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(br4,branchForm);
        br4.set(branchNameId, "4");
        br4.set(branchStateLookUpId, state2);

        RecordSet wrs1 = null;
        if(withRecordQuery) {
            RecordQuery insertQuery = RecordQuery.getInstance(branchFormId);
            insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm),branchNameId)));
            insertQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateLookUpId}),concatenate(writeHelper.getDefaultFormComponentIds(stateForm),stateNameId)));
            wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
        }else wrs1 = RecordSet.getInstance(branchFormId);
        wrs1.addRecord(br1);
        wrs1.addRecord(br2);
        wrs1.addRecord(br3);
        wrs1.addRecord(br4);
        // From here on, the read-back and comparison are the same as in
        // insertByNewRecordInstanceUtil, with the same 1 and 0 arguments to compare.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

        // verifying written records
        List<Record> expectedBranchRecords = new ArrayList<>(Arrays.asList(br1, br2, br3, br4));
        List<Record> actualBranchRecords = new ArrayList<>();
        List<Record> expectedStateRecords = new ArrayList<>(Arrays.asList(state1, state1, state2, state2));
        List<Record> actualStateRecords = new ArrayList<>();

        RecordQuery rq = RecordQuery.getInstance(branchFormId);
        rq.setDBSortOrder(true);
        rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
        rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateLookUpId}), writeHelper.getDefaultFormComponentIds(stateForm)));
        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        for (Iterator<Optional<Record>> iter2 = wrs2.getRecords(); iter2.hasNext(); ) {
            Optional<Record> optionalRecord = iter2.next();
            if (optionalRecord.isPresent()) {
                Record branch = optionalRecord.get();
                actualBranchRecords.add(branch);
                actualStateRecords.add(branch.getRelatedRecord(branchStateLookUpId));
            }
        }
        // comparing actual records with expected records
        try {
            boolean branchFlag = compare(expectedBranchRecords, actualBranchRecords, branchForm, 1);
            boolean stateFlag = compare(expectedStateRecords, actualStateRecords, stateForm,0);
            Assertions.assertTrue(branchFlag&&stateFlag);
        } catch (Exception e) {
            Assertions.fail("some exception while establishing relationship between new branch record and new state record :" + e);
        }
    }

    /**
     * Existing-instance lookups written through a plain RecordSet.
     */
    @Test
    public void insertByExistingRecordInstanceTest() throws Exception {
        insertByExistingRecordInstanceUtil(false);
    }

    /**
     * Existing-instance lookups written through a RecordSet obtained from a RecordQuery.
     */
    @Test
    public void insertByExistingRecordInstanceWITHRECORDQUERYtest() throws Exception {
        insertByExistingRecordInstanceUtil(true);
    }

    /**
     * Like insertByExistingRecordInstanceUtil, but each branch lookup is set to the persisted
     * state's record link id (a Long) instead of a Record, so the write must resolve the id to the
     * state row.
     */
    public void insertByExistingRecordLinkIdUtil(boolean withRecordQuery) throws Exception {
        // inserting states
        Record state1 = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(state1, stateForm);
        state1.set(stateNameId,"1");
        Record state2 = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(state2, stateForm);
        state2.set(stateNameId, "2");
        RecordSet stateRS = RecordSet.getInstance(stateFormId);
        stateRS.addRecord(state1);
        stateRS.addRecord(state2);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(stateRS);

        // fetching states
        RecordQuery rq0 = RecordQuery.getInstance(stateFormId);
        rq0.setDBSortOrder(true);
        rq0.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateNameId)));
        stateRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq0);

        Iterator<Optional<Record>> sIter = stateRS.getRecords();
        state1 = sIter.next().get();
        state2 = sIter.next().get();

        // fetching states record ids
        Long state1RLId = (Long) state1.getValue(stateRecordLinkId);
        Long state2RLId = (Long) state2.getValue(stateRecordLinkId);


        // initializing branches
        Record br1 = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(br1, branchForm);
        br1.set(branchNameId,"1");
        // br1 and br2 take state1's id, br3 and br4 take state2's id, the same pattern as the
        // Record-based cases, so expectedStateRecords keeps the order state1, state1, state2,
        // state2.
        br1.set(branchStateLookUpId, state1RLId);
        Record br2 = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(br2, branchForm);
        br2.set(branchNameId,"2");
        br2.set(branchStateLookUpId, state1RLId);
        Record br3 = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(br3, branchForm);
        br3.set(branchNameId,"3");
        br3.set(branchStateLookUpId, state2RLId);
        Record br4 = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(br4, branchForm);
        br4.set(branchNameId,"4");
        br4.set(branchStateLookUpId, state2RLId);

        // Insert
        RecordSet wrs1 = null;
        if(withRecordQuery){
            RecordQuery insertQuery = RecordQuery.getInstance(branchFormId);
            // The lookup field id is added directly to the branch select list, with no
            // RelationshipPath, because a plain id is written rather than a related Record.
            insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm),branchNameId, branchStateLookUpId)));
            wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
        }else wrs1 = RecordSet.getInstance(branchFormId);
        wrs1.addRecord(br1);
        wrs1.addRecord(br2);
        wrs1.addRecord(br3);
        wrs1.addRecord(br4);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

        // verifying written records
        List<Record> expectedBranchRecords = new ArrayList<>(Arrays.asList(br1, br2, br3, br4));
        List<Record> actualBranchRecords = new ArrayList<>();
        List<Record> expectedStateRecords = new ArrayList<>(Arrays.asList(state1, state1, state2, state2));
        List<Record> actualStateRecords = new ArrayList<>();

        RecordQuery rq = RecordQuery.getInstance(branchFormId);
        rq.setDBSortOrder(true);
        rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
        rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateLookUpId}), writeHelper.getDefaultFormComponentIds(stateForm)));
        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        for (Iterator<Optional<Record>> iter2 = wrs2.getRecords(); iter2.hasNext(); ) {
            Optional<Record> optionalRecord = iter2.next();
            if (optionalRecord.isPresent()) {
                Record branch = optionalRecord.get();
                actualBranchRecords.add(branch);
                actualStateRecords.add(branch.getRelatedRecord(branchStateLookUpId));
            }
        }

        // comparing actual records with expected records
        try {
            // Unlike the Record-based cases, the branch comparison here passes 0 as the last
            // argument.
            boolean branchFlag = compare(expectedBranchRecords, actualBranchRecords, branchForm, 0);
            boolean stateFlag = compare(expectedStateRecords, actualStateRecords, stateForm,0);
            Assertions.assertTrue(branchFlag&&stateFlag);
        } catch (Exception e) {
            Assertions.fail("some exception while establishing relationship between new branch record and new state record :" + e);
        }

    }

    @Test
    public void insertByExistingRecordLinkIdTest() throws Exception {
        insertByExistingRecordLinkIdUtil(false);
    }

    @Test
    public void insertByExistingRecordLinkIdWITHRECORDQUERYtest() throws Exception {
        insertByExistingRecordLinkIdUtil(true);
    }

    /**
     * Mixes three kinds of lookup target in one write: state1 is unsaved, state2 and state3 are
     * persisted on their own first, and branch3 refers to state3 only by its ID value.
     */
    @Test
    public void WriteSingleSelectRFCombinationTestWithEmptyRecordSet() throws Exception {
        Record state1 = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(state1, stateForm);
        Record branch1 = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(branch1, branchForm);
        // branch1 and branch4 share the unsaved state1, so one new state backs two branches in the
        // same persist call.
        branch1.set(branchStateLookUpId, state1);
        Record branch4 = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(branch4, branchForm);
        branch4.set(branchStateLookUpId, state1);

        Record state2 = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(state2, stateForm);
        RecordSet wrs = RecordSet.getInstance(stateFormId);
        wrs.addRecord(state2);
        // state2 is persisted before branch2 and branch5 are built, so those two branches refer to
        // a stored Record instance.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

        Record branch2 = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(branch2,branchForm);
        branch2.set(branchStateLookUpId, state2);
        Record branch5 = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(branch5,branchForm);
        branch5.set(branchStateLookUpId, state2);

        Record state3 = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(state3, stateForm);
        RecordSet wrs2 = RecordSet.getInstance(stateFormId);
        wrs2.addRecord(state3);
        // state3 is persisted and then used only through its ID value, which covers the link-id
        // path alongside the Record paths.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs2);


        // The ID is read from the state3 instance right after persisting it, which needs the
        // persist call to have set that value on the instance; the component is found by its label
        // "ID".
        Long recordLinkId = (Long) state3.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());
        Record branch3 = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(branch3, branchForm);
        branch3.set(branchStateLookUpId,recordLinkId);

        // The add order is branch1, branch2, branch4, branch5, branch3, so with DB sort order
        // branch3 comes back last, which the checks below rely on.
        RecordSet branchRS = RecordSet.getInstance(branchFormId);
        branchRS.addRecord(branch1);
        branchRS.addRecord(branch2);
        branchRS.addRecord(branch4);
        branchRS.addRecord(branch5);
        branchRS.addRecord(branch3);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(branchRS);

        // branch3 is left out because its lookup is checked separately by id, not by compare.
        List<Record> addedRecords = new ArrayList<>();
        addedRecords.add(branch1);
        addedRecords.add(branch2);
        addedRecords.add(branch4);
        addedRecords.add(branch5);

        List<Record> persistedRecords = new ArrayList<>();
        RecordQuery rqQuery = RecordQuery.getInstance(branchFormId);
        rqQuery.setDBSortOrder(true);
        rqQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm),branchNameId)));
        rqQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateLookUpId}),writeHelper.getDefaultFormComponentIds(stateForm)));
        RecordSet persistedRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
        for(Iterator<Optional<Record>> iterator = persistedRS.getRecords(); iterator.hasNext();){
            Optional<Record> optionalRecord = iterator.next();
            if(optionalRecord.isPresent()){
                Record record = optionalRecord.get();
                persistedRecords.add(record);
            }
        }

        // persistedRecord list: {branch1, branch2, branch4, branch5, branch3}
        Record rec1 = persistedRecords.get(persistedRecords.size()-1).getRelatedRecord(branchStateLookUpId);
        // remove(Object) drops the first element equal to the last one, leaving the four rows that
        // line up with addedRecords.
        persistedRecords.remove(persistedRecords.get(persistedRecords.size()-1));
        // persistedRecord list: {branch1, branch2, branch4, branch5}

        Long l1 = (Long) rec1.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());
        Long l2 = (Long) state3.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());
        if(!l1.equals(l2))Assertions.fail("seems like setValue method does not work for single select related fields (inserting by recordlink ids)");

        // The four Record-based branches are compared with 1 as the last argument, the same as the
        // other branch comparisons.
        Assertions.assertTrue(compare(addedRecords, persistedRecords, branchForm, 1), "seems like some single select related fields are not inserted properly");
    }


    /**
     * Same mix as the empty-record-set case, but with three branches: branch1 to unsaved state1,
     * branch2 to persisted state2, and branch3 to state2's ID. state3 is persisted but no branch
     * refers to it. The branches are added to a RecordSet obtained from a query instead of
     * RecordSet.getInstance.
     */
    public void WriteSingleSelectRFCombinationTestUtil(boolean withRecordQuery) throws Exception {
        Record state1 = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(state1, stateForm);
        Record branch1 = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(branch1, branchForm);
        branch1.set(branchStateLookUpId, state1);

        Record state2 = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(state2, stateForm);
        RecordSet wrs = RecordSet.getInstance(stateFormId);
        wrs.addRecord(state2);
        // state2 is persisted here so that its ID value can be read further down.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

        Record branch2 = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(branch2,branchForm);
        branch2.set(branchStateLookUpId, state2);

        Record state3 = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(state3, stateForm);
        RecordSet wrs2 = RecordSet.getInstance(stateFormId);
        wrs2.addRecord(state3);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs2);


        // branch3 takes state2's ID, so state2 is reached both as a Record (branch2) and by id
        // (branch3).
        Long recordLinkId = (Long) state2.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());
        Record branch3 = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(branch3, branchForm);
        branch3.set(branchStateLookUpId,recordLinkId);

        // rqQuery1 selects only branch columns and is used only when withRecordQuery is false, so
        // both variants get their set from a query; they differ in whether the lookup's state
        // columns are selected.
        RecordQuery rqQuery1 = RecordQuery.getInstance(branchFormId);
        rqQuery1.setDBSortOrder(true);
        rqQuery1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm),branchNameId)));

        RecordSet branchRS = null;
        // Nothing has been written to the branch form yet in this test, so both queries return a
        // set that has only the records added below.
        if (withRecordQuery) {
            RecordQuery rqQueryDummy = RecordQuery.getInstance(branchFormId);
            rqQueryDummy.setDBSortOrder(true);
            rqQueryDummy.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm),branchNameId)));
            rqQueryDummy.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateLookUpId}),writeHelper.getDefaultFormComponentIds(stateForm)));
            branchRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQueryDummy);
        } else {
            branchRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery1);
        }
        // Added in the order branch1, branch2, branch3, so DB sort order puts branch3 last.
        branchRS.addRecord(branch1);
        branchRS.addRecord(branch2);
        branchRS.addRecord(branch3);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(branchRS);

        // Only the Record-based branches go into addedRecords; branch3 is checked by comparing
        // ids.
        List<Record> addedRecords = new ArrayList<>();
        addedRecords.add(branch1);
        addedRecords.add(branch2);


        List<Record> persistedRecords = new ArrayList<>();
        RecordQuery rqQuery = RecordQuery.getInstance(branchFormId);
        rqQuery.setDBSortOrder(true);
        rqQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm),branchNameId)));
        rqQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateLookUpId}),writeHelper.getDefaultFormComponentIds(stateForm)));
        RecordSet persistedRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
        for(Iterator<Optional<Record>> iterator = persistedRS.getRecords(); iterator.hasNext();){
            Optional<Record> optionalRecord = iterator.next();
            if(optionalRecord.isPresent()){
                Record record = optionalRecord.get();
                persistedRecords.add(record);
            }
        }

        // persistedRecord list: {branch1, branch2, branch3}
        Record rec1 = persistedRecords.get(persistedRecords.size()-1).getRelatedRecord(branchStateLookUpId);
        persistedRecords.remove(persistedRecords.get(persistedRecords.size()-1));
        // persistedRecord list: {branch1, branch2}

        Long l1 = (Long) rec1.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());
        // Both ids should name state2: one read from storage through branch3's lookup, one from
        // the in-memory state2.
        Long l2 = (Long) state2.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());
        if (!l1.equals(l2))
            Assertions.fail("seems like setValue method does not work for single select related fields (inserting by recordlink ids)");

        // branch1 and branch2 are compared with 1 as the last argument once branch3 has been
        // removed.
        Assertions.assertTrue(compare(addedRecords, persistedRecords, branchForm, 1), "seems like some single select related fields are not inserted properly");
    }

    /**
     * Mixed lookup targets written through a set from the branch-only query.
     */
    @Test
    public void WriteSingleSelectRFCombinationTest() throws Exception {
        WriteSingleSelectRFCombinationTestUtil(false);
    }

    /**
     * Mixed lookup targets written through a set whose query also selects the state columns
     * through the lookup.
     */
    @Test
    public void WriteSingleSelectRFCombinationWITHRECORDQUERYtest() throws Exception {
        WriteSingleSelectRFCombinationTestUtil(true);
    }

    /**
     * Creates a state record in an unpersisted state RecordSet, takes it back out through that
     * set's iterator and sets it as the branch lookup. Only the branch set is persisted, so the
     * state is written through the lookup.
     */
    @Test
    public void writeRecordWithRelatedSSFormRecordTest() throws Exception {
        RecordSet branchRecordSet = RecordSet.getInstance(branchFormId);
        RecordSet stateRelatedFormRecordSet = RecordSet.getInstance(stateFormId);
        Record branchRecord = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(branchRecord, branchForm);
        branchRecord.set(branchNameId, "101");

        //creating states record
        Record stateRecord = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(stateRecord, stateForm);
        stateRecord.set(stateNameId, "501");
        // The state set is never persisted; it only supplies the Record instance used for the
        // lookup.
        stateRelatedFormRecordSet.addRecord(stateRecord);
        // getRecords is called here with a true argument, while the other reads use the
        // no-argument form.
        Iterator<Optional<Record>> stateRecords = stateRelatedFormRecordSet.getRecords(true);

        // If the iterator is empty or the Optional absent, the lookup stays unset, and the state
        // comparison below then has no state to match.
        if (stateRecords.hasNext()) {
            Optional<Record> optionalRecord = stateRecords.next();
            if (optionalRecord.isPresent()) {
                Record stateRecordFromRecordSet = optionalRecord.get();
                branchRecord.set(branchStateLookUpId, stateRecordFromRecordSet);
            }
        }
        branchRecordSet.addRecord(branchRecord);
        // A persist failure is reported through fail with the exception text instead of leaving
        // the test as an uncaught error.
        try {
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(branchRecordSet);
        } catch (Exception e) {
            Assertions.fail("Could not insert records : " + e);
        }

        // verifying inserted data
        List<Record> expectedBranchRecords = new ArrayList<>(Collections.singletonList(branchRecord));
        List<Record> actualBranchRecords = new ArrayList<>();
        List<Record> expectedStateRecords = new ArrayList<>(Collections.singletonList(stateRecord));
        List<Record> actualStateRecords = new ArrayList<>();

        // No DB sort order is set, since the single inserted branch makes order irrelevant.
        RecordQuery rq = RecordQuery.getInstance(branchFormId);
        rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
        rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateLookUpId}), writeHelper.getDefaultFormComponentIds(stateForm)));
        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        for (Iterator<Optional<Record>> records = wrs2.getRecords(); records.hasNext(); ) {
            Optional<Record> optionalRecord = records.next();
            if (optionalRecord.isPresent()) {
                Record branch = optionalRecord.get();
                actualBranchRecords.add(branch);
                actualStateRecords.add(branch.getRelatedRecord(branchStateLookUpId));
            }
        }
        try {
            // The same 1 and 0 last arguments as the other Record-based lookup checks.
            boolean branchFlag = compare(expectedBranchRecords, actualBranchRecords, branchForm, 1);
            boolean stateFlag = compare(expectedStateRecords, actualStateRecords, stateForm,0);
            Assertions.assertTrue(branchFlag&&stateFlag);
        } catch (Exception e) {
            Assertions.fail("The records inserted do not match the fetched records : " + e);
        }

    }

    /**
     * Writes an exit-feedback record with two employee lookups: employee 1 is persisted first and
     * the manager (employee 2) is unsaved. There are no assertions, so the test passes when both
     * persist calls complete without throwing.
     */
    @Test
    public void writeNewRecordWithNewSSLookupRecordTest() throws Exception {
        Record employeeRecord = Record.getInstance(new FormRecordStore(employeeFormId));
        writeHelper.fillDefaultValues(employeeRecord, employeeForm);
        employeeRecord.set(employeeNoId,1);
        RecordSet writeRecordSet = RecordSet.getInstance(employeeFormId);
        writeRecordSet.addRecord(employeeRecord);
        // Only employee 1 is stored before the feedback write; the manager exists only as the
        // in-memory record set on the lookup.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(writeRecordSet);

        Record managerRecord = Record.getInstance(new FormRecordStore(employeeFormId));
        writeHelper.fillDefaultValues(managerRecord, employeeForm);
        managerRecord.set(employeeNoId,2);

        Record exitFeedbackRecord = Record.getInstance(new FormRecordStore(exitFeedbackFormId));
        writeHelper.fillDefaultValues(exitFeedbackRecord, exitFeedbackForm);
        exitFeedbackRecord.set(exitFeedbackJobTitleId,"MTS");
        // Both lookups take Record instances of the employee form.
        exitFeedbackRecord.set(exitFeedbackEmpNoId, employeeRecord);
        exitFeedbackRecord.set(exitFeedbackManagerId, managerRecord);
        exitFeedbackRecord.set(exitFeedbackReasonId, "new opportunities");
        exitFeedbackRecord.set(exitFeedbackSuggestionId, "nothing");
        RecordSet writeRecordSet2 = RecordSet.getInstance(exitFeedbackFormId);
        writeRecordSet2.addRecord(exitFeedbackRecord);
        // This persist call is the check: it has to handle one persisted and one new lookup target
        // in the same record.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(writeRecordSet2);
    }

    /**
     * Same exit-feedback write as the previous test, but neither employee record is persisted
     * beforehand, so both lookup targets are new when the feedback record is written.
     */
    @Test
    public void writeNewRecordWithMandatoryNewSSLookupRecordTest() throws Exception {
        Record employeeRecord = Record.getInstance(new FormRecordStore(employeeFormId));
        writeHelper.fillDefaultValues(employeeRecord, employeeForm);
        employeeRecord.set(employeeNoId,1);

        Record managerRecord = Record.getInstance(new FormRecordStore(employeeFormId));
        writeHelper.fillDefaultValues(managerRecord, employeeForm);
        managerRecord.set(employeeNoId,2);

        Record exitFeedbackRecord = Record.getInstance(new FormRecordStore(exitFeedbackFormId));
        writeHelper.fillDefaultValues(exitFeedbackRecord, exitFeedbackForm);
        exitFeedbackRecord.set(exitFeedbackJobTitleId,"MTS");
        exitFeedbackRecord.set(exitFeedbackEmpNoId, employeeRecord);
        exitFeedbackRecord.set(exitFeedbackManagerId, managerRecord);
        exitFeedbackRecord.set(exitFeedbackReasonId, "new opportunities");
        exitFeedbackRecord.set(exitFeedbackSuggestionId, "nothing");
        RecordSet writeRecordSet = RecordSet.getInstance(exitFeedbackFormId);
        writeRecordSet.addRecord(exitFeedbackRecord);
        // The only write in this test; the test fails only if this call throws.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(writeRecordSet);
    }
}

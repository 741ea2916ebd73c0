/*
 * These tests write branch records whose single-select related field points at state records,
 * given three ways: an unsaved state record, a state record read back after saving, or a bare Long
 * id taken from the state id field. Each test fills records with fillDefaultValues and persists
 * them through QueryManager in the CPA_UNITTEST context. It then queries the branch form with the
 * state fields joined through a one-step RelationshipPath and checks expected against actual with
 * compare. The expected lists are built in insertion order, so each check relies on the sorted
 * query returning rows in that same order. Form data is cleared before and after each test, so no
 * test sees another's rows.
 */
package com.zoho.creator.cpaunittest.write.insert;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.write.WriteMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Form ids, field ids, form objects, clearAllFormData, concatenate and compare are used here
 * without being declared, so they come through WriteMeta.
 */
public class DiffValueInsertSSLookUpFieldTest extends WriteMeta {
    /**
     * Static so the one helper set in init is shared by every test method.
     */
    private static WriteTestFormHelper writeHelper;

    @BeforeClass
    public static void init() {
        // Runs once before any test, so writeHelper is set before the first test method calls
        // fillDefaultValues.
        writeHelper = WriteTestFormHelper.INSTANCE;
    }

    @Before
    public void clearDataBeforeTest() throws Exception {
        // Runs before each test, so rows left by an earlier test or run cannot add extra rows or
        // shift the read-back order.
        clearAllFormData();
    }

    @After
    public void clearDataAfterTest() throws Exception {
        // Clears again after each test, so a failed test leaves no rows for the next one.
        clearAllFormData();
    }


    /**
     * The states are never persisted on their own; the branches hold in-memory state records. The
     * test expects persisting the branch set to store them too, because the check finds them
     * through the relationship.
     */
    @Test
    public void insertByNewRecordInstance() throws Exception {
        // creating multiple new state records (as new record instance)
        Record state1 = Record.getInstance(stateFormId);
        writeHelper.fillDefaultValues(state1, stateForm);
        state1.set(stateNameId,"1");
        
        Record state2 = Record.getInstance(stateFormId);
        writeHelper.fillDefaultValues(state2, stateForm);
        state2.set(stateNameId,"2");

        Record br1 = Record.getInstance(branchFormId);
        writeHelper.fillDefaultValues(br1, branchForm);
        br1.set(branchNameId, "1");
        // br1 and br2 both point at state1, and br3 and br4 at state2. This checks that one
        // unsaved state shared by two branches reads back for both.
        br1.set(branchStateDiffValueId, state1);

        Record br2 = Record.getInstance(branchFormId);
        writeHelper.fillDefaultValues(br2, branchForm);
        br2.set(branchNameId, "2");
       br2.set(branchStateDiffValueId, state1);

        Record br3 = Record.getInstance(branchFormId);
        writeHelper.fillDefaultValues(br3, branchForm);
        br3.set(branchNameId, "3");
        br3.set(branchStateDiffValueId, state2);

        Record br4 = Record.getInstance(branchFormId);
        writeHelper.fillDefaultValues(br4, branchForm);
        br4.set(branchNameId, "4");
       br4.set(branchStateDiffValueId, state2);

        // The addRecord order br1..br4 is the order the expected lists below assume.
        RecordSet wrs1 = RecordSet.getInstance(branchFormId);
        wrs1.addRecord(br1);
        wrs1.addRecord(br2);
        wrs1.addRecord(br3);
        wrs1.addRecord(br4);

        // inserting into DB!
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

        // those objects represents persisted data
        List<Record> expectedBranchRecords = new ArrayList<>(Arrays.asList(br1, br2, br3, br4));
        List<Record> actualBranchRecords = new ArrayList<>();
        // One state per branch, in branch order, so index i here matches the related record of
        // index i in the branch list.
        List<Record> expectedStateRecords = new ArrayList<>(Arrays.asList(state1, state1, state2, state2));
        List<Record> actualStateRecords = new ArrayList<>();

        //reading back persisted data from DB
        RecordQuery rq = RecordQuery.getInstance(branchFormId);
        // The expected lists follow insertion order, so the comparison relies on this query
        // returning rows in that same fixed order.
        rq.setDBSortOrder(true);
        // concatenate appends the name field id to the form's default component ids, so each row
        // carries the defaults set by fillDefaultValues plus the name.
        rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm),
                branchNameId)));
        // This select field reaches through the related field into the state form. It loads the
        // state defaults and name into each row, so getRelatedRecord has values to return.
        rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateDiffValueId}),
                concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateNameId)));

        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        // Entries are Optional; empty ones are skipped, which would leave the actual lists shorter
        // than the expected ones.
        Iterator<Optional<Record>> iter2 = wrs2.getRecords();

        //Iterating over persistedRecords
        while (iter2.hasNext()) {
            Optional<Record> optionalRecord = iter2.next();
            if (optionalRecord.isPresent()){
                Record branch = optionalRecord.get();
                actualBranchRecords.add(branch);
                // The related state is added in the same step as its branch, so both actual lists
                // stay index-aligned.
                actualStateRecords.add(branch.getRelatedRecord(branchStateDiffValueId));
            }
        }

        // Only exceptions thrown inside compare become an assertion failure with a message;
        // failures in persisting or querying above propagate through the throws clause.
        try {
           boolean branchFlag = compare(expectedBranchRecords, actualBranchRecords, branchForm, 1);
           boolean stateFlag = compare(expectedStateRecords, actualStateRecords, stateForm, 0);
            Assert.assertTrue(branchFlag && stateFlag);
        } catch (Exception e) {
            Assert.fail("some exception while establishing relationship between new branch record and new state record :" + e.toString());
        }
    }


    /**
     * The states are saved first and read back, so the branches reference records loaded from the
     * store instead of unsaved instances.
     */
    @Test
    public void insertByExistingRecordInstance() throws Exception {

        // creating multiple new state records.
        Record state1 = Record.getInstance(stateFormId);
        writeHelper.fillDefaultValues(state1, stateForm);
        state1.set(stateNameId, "1");

        Record state2 = Record.getInstance(stateFormId);
        writeHelper.fillDefaultValues(state2, stateForm);
        state2.set(stateNameId, "2");

        RecordSet stateRS = RecordSet.getInstance(stateFormId);
        stateRS.addRecord(state1);
        stateRS.addRecord(state2);

        // inserting into DB
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(stateRS);

        // reading back the records just inserted into DB, with their name fields.
        RecordQuery rq0 = RecordQuery.getInstance(stateFormId);
        rq0.setDBSortOrder(true);
        rq0.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateNameId)));

        // stateRS is reassigned to the query result, and state1 and state2 are then replaced by
        // the read-back instances.
        stateRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq0);
        Iterator<Optional<Record>> sIter = stateRS.getRecords();
        // This assumes at least two present rows, in insertion order, so that name "1" comes
        // first. Fewer rows make next() throw, and an empty Optional makes get() throw.
        state1 = sIter.next().get();
        state2 = sIter.next().get();


        Record br1 = Record.getInstance(branchFormId);
        writeHelper.fillDefaultValues(br1, branchForm);
        br1.set(branchNameId, "1");
        br1.set(branchStateDiffValueId, state1);

        Record br2 = Record.getInstance(branchFormId);
        writeHelper.fillDefaultValues(br2, branchForm);
        br2.set(branchNameId, "2");
       br2.set(branchStateDiffValueId, state1);

        Record br3 = Record.getInstance(branchFormId);
        writeHelper.fillDefaultValues(br3, branchForm);
        br3.set(branchNameId, "3");
        br3.set(branchStateDiffValueId, state2);

        Record br4 = Record.getInstance(branchFormId);
        writeHelper.fillDefaultValues(br4, branchForm);
        br4.set(branchNameId, "4");
       br4.set(branchStateDiffValueId, state2);

        RecordSet wrs1 = RecordSet.getInstance(branchFormId);
        wrs1.addRecord(br1);
        wrs1.addRecord(br2);
        wrs1.addRecord(br3);
        wrs1.addRecord(br4);

        // inserting records into DB
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);


        // those objects represents persisted data
        List<Record> expectedBranchRecords = new ArrayList<>(Arrays.asList(br1, br2, br3, br4));
        List<Record> actualBranchRecords = new ArrayList<>();
        // The expected states are the read-back instances, so the comparison uses stored values
        // rather than the ones set in memory.
        List<Record> expectedStateRecords = new ArrayList<>(Arrays.asList(state1, state1, state2, state2));
        List<Record> actualStateRecords = new ArrayList<>();


        //reading back persisted data from DB
        RecordQuery rq = RecordQuery.getInstance(branchFormId);
        rq.setDBSortOrder(true);
        rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
        rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateDiffValueId}), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateNameId)));

        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        Iterator<Optional<Record>> iter2 = wrs2.getRecords();

        //Iterating over persistedRecords
        while (iter2.hasNext()) {
            Optional<Record> optionalRecord = iter2.next();
            if (optionalRecord.isPresent()){
                Record branch = optionalRecord.get();
                actualBranchRecords.add(branch);
                actualStateRecords.add(branch.getRelatedRecord(branchStateDiffValueId));
            }
        }


        try {
            boolean branchFlag = compare(expectedBranchRecords, actualBranchRecords, branchForm, 1);
            boolean stateFlag = compare(expectedStateRecords, actualStateRecords, stateForm, 0);
            Assert.assertTrue(branchFlag && stateFlag);
        } catch (Exception e) {
            Assert.fail("some exception while establishing relationship between new branch record and new state record :" + e.toString());
        }
    }

    /**
     * The related field is set to a Long taken from the state id field instead of a Record, so the
     * write must resolve the id to the matching state.
     */
    @Test
    public void insertByExistingStateIdValueField() throws Exception {
        // creating multiple new state records.
        Record state1 = Record.getInstance(stateFormId);
        writeHelper.fillDefaultValues(state1, stateForm);
        state1.set(stateNameId, "1");
        // Explicit id values 1 and 2 are written into the state id field of each state.
        state1.set(stateIdId, 1L);

        Record state2 = Record.getInstance(stateFormId);
        writeHelper.fillDefaultValues(state2, stateForm);
        state2.set(stateNameId, "2");
        state2.set(stateIdId, 2L);

        RecordSet stateRS = RecordSet.getInstance(stateFormId);
        stateRS.addRecord(state1);
        stateRS.addRecord(state2);

        // inserting into DB
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(stateRS);

        // reading back inserted records from DB
        RecordQuery rq0 = RecordQuery.getInstance(stateFormId);
        rq0.setDBSortOrder(true);
        // The id field is selected here as well, because getValue(stateIdId) below needs it in the
        // read-back records.
        rq0.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId, stateNameId)));

        stateRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq0);
        Iterator<Optional<Record>> sIter = stateRS.getRecords();
        state1 = sIter.next().get();
        state2 = sIter.next().get();

        // The ids come from the read-back records, not from the literals, so the branches
        // reference whatever the store holds.
        Long state1Id = (Long) state1.getValue(stateIdId);
        Long state2Id = (Long) state2.getValue(stateIdId);

        Record br1 = Record.getInstance(branchFormId);
        writeHelper.fillDefaultValues(br1, branchForm);
        br1.set(branchNameId, "1");
        // br1 and br2 get state1's id, and br3 and br4 get state2's id. This mirrors the
        // record-based tests, so the same expected state list applies.
        br1.set(branchStateDiffValueId, state1Id);

        Record br2 = Record.getInstance(branchFormId);
        writeHelper.fillDefaultValues(br2, branchForm);
        br2.set(branchNameId, "2");
       br2.set(branchStateDiffValueId, state1Id);

        Record br3 = Record.getInstance(branchFormId);
        writeHelper.fillDefaultValues(br3, branchForm);
        br3.set(branchNameId, "3");
        br3.set(branchStateDiffValueId, state2Id);

        Record br4 = Record.getInstance(branchFormId);
        writeHelper.fillDefaultValues(br4, branchForm);
        br4.set(branchNameId, "4");
       br4.set(branchStateDiffValueId, state2Id);

        RecordSet wrs1 = RecordSet.getInstance(branchFormId);
        wrs1.addRecord(br1);
        wrs1.addRecord(br2);
        wrs1.addRecord(br3);
        wrs1.addRecord(br4);

        // inserting records into DB
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

        // those objects represents inserted data
        List<Record> expectedBranchRecords = new ArrayList<>(Arrays.asList(br1, br2, br3, br4));
        List<Record> actualBranchRecords = new ArrayList<>();
        List<Record> expectedStateRecords = new ArrayList<>(Arrays.asList(state1, state1, state2, state2));
        List<Record> actualStateRecords = new ArrayList<>();


        //reading back data from DB and converting them into records.
        RecordQuery rq = RecordQuery.getInstance(branchFormId);
        rq.setDBSortOrder(true);
        rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
        // Only the state defaults and name are joined here; the state id is not needed for the
        // comparison.
        rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateDiffValueId}), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateNameId)));

        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        Iterator<Optional<Record>> iter2 = wrs2.getRecords();

        //Iterating over persistedRecords
        while (iter2.hasNext()) {
            Optional<Record> optionalRecord = iter2.next();
            if (optionalRecord.isPresent()){
                Record branch = optionalRecord.get();
                actualBranchRecords.add(branch);
                actualStateRecords.add(branch.getRelatedRecord(branchStateDiffValueId));
            }
        }

        try {
            boolean branchFlag = compare(expectedBranchRecords, actualBranchRecords, branchForm, 0);
            boolean stateFlag = compare(expectedStateRecords, actualStateRecords, stateForm, 0);
            Assert.assertTrue(branchFlag && stateFlag);
        } catch (Exception e) {
            Assert.fail("some exception while establishing relationship between new branch record and new state record :" + e.toString());
        }
    }


    /**
     * One branch set mixes three reference kinds: unsaved state1 (branch1, branch4), persisted
     * local state2 (branch2, branch5) and a bare id from state3 (branch3).
     */
    @Test
    public void WriteSingleSelectRFCombinationTestWithEmptyRecordSet() throws Exception {
        Record state1 = Record.getInstance(stateFormId);
        // The states get only default values and no name, so they differ only in what
        // fillDefaultValues and the id field give them.
        writeHelper.fillDefaultValues(state1, stateForm);

        Record branch1 = Record.getInstance(branchFormId);
        writeHelper.fillDefaultValues(branch1, branchForm);
        branch1.set( branchStateDiffValueId, state1);

        Record branch4 = Record.getInstance(branchFormId);
        writeHelper.fillDefaultValues(branch4, branchForm);
        branch4.set( branchStateDiffValueId, state1);

        Record state2 = Record.getInstance(stateFormId);
        writeHelper.fillDefaultValues(state2, stateForm);

        RecordSet wrs = RecordSet.getInstance(stateFormId);
        wrs.addRecord(state2);

        // state2 is persisted, but the local instance, not a read-back copy, is then given to
        // branch2 and branch5.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

        Record branch2 = Record.getInstance(branchFormId);
        writeHelper.fillDefaultValues(branch2, branchForm);
        branch2.set(branchStateDiffValueId, state2);

        Record branch5 = Record.getInstance(branchFormId);
        writeHelper.fillDefaultValues(branch5, branchForm);
        branch5.set( branchStateDiffValueId, state2);

        Record state3 = Record.getInstance(stateFormId);
        writeHelper.fillDefaultValues(state3, stateForm);
        // state3 gets id 3 before saving.
        state3.set(stateIdId, 3L);


        RecordSet wrs2 = RecordSet.getInstance(stateFormId);
        wrs2.addRecord(state3);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs2);

        // The id is read from the local state3 object after persisting, not from a query.
        Long recordLinkId = (Long) state3.getValue(stateIdId);

        Record branch3 = Record.getInstance(branchFormId);
        writeHelper.fillDefaultValues(branch3, branchForm);
        branch3.set( branchStateDiffValueId, recordLinkId);

        // branch3 is added last, so the check below treats the last read-back row as branch3. The
        // order is branch1, branch2, branch4, branch5, then branch3.
        RecordSet branchRS = RecordSet.getInstance(branchFormId);
        branchRS.addRecord(branch1);
        branchRS.addRecord(branch2);
        branchRS.addRecord(branch4);
        branchRS.addRecord(branch5);
        branchRS.addRecord(branch3);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(branchRS);


        // preparing expected records.
        List<Record> addedRecords = new ArrayList<>();
        addedRecords.add(branch1);
        addedRecords.add(branch2);
        addedRecords.add(branch4);
        addedRecords.add(branch5);

        // reading back records from DB and converting them to records.
        List<Record> persistedRecords = new ArrayList<>();

        RecordQuery rqQuery = RecordQuery.getInstance(branchFormId);
        rqQuery.setDBSortOrder(true);
        rqQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
        // The state id is selected through the relationship so rec1.getValue(stateIdId) has a
        // value to compare.
        rqQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateDiffValueId}), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId, stateNameId)));

        RecordSet persistedRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
        Iterator<Optional<Record>> iterator = persistedRS.getRecords();

        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                persistedRecords.add(record);
            }
        }

        // Checking whether setValue method able to add state record by using the recordLink ID value (state3)
        Record rec1 = persistedRecords.get(persistedRecords.size() - 1).getRelatedRecord(branchStateDiffValueId);
        // Dropping that row leaves four rows in the same order as addedRecords, so compare sees
        // equal-length lists.
        persistedRecords.remove(persistedRecords.get(persistedRecords.size() - 1));
        Long l1 = (Long) rec1.getValue(stateIdId);
        Long l2 = (Long) state3.getValue(stateIdId);
        // equals compares the Long values, so two distinct Long objects holding 3 match.
        if (!l1.equals(l2)){
            Assert.fail("seems like setValue method does not work for single select related fields (inserting by recordlink ids)");
        }

        // Only the branch records are compared here; the related states of the first four rows are
        // not checked against expected states.
        Assert.assertTrue("seems like some single select related fields are not inserted properly", compare(addedRecords, persistedRecords, branchForm, 1));
    }


    /**
     * The branch set to persist comes from a query that selected only the name field. New branches
     * are added to that set, so the write must still store their related values.
     */
    @Test
    public void WriteSingleSelectRFCombinationTestWithOutSelectingRelatedField() throws Exception {

        Record state1 = Record.getInstance(stateFormId);
        writeHelper.fillDefaultValues(state1, stateForm);

        Record branch1 = Record.getInstance(branchFormId);
        writeHelper.fillDefaultValues(branch1, branchForm);
       branch1.set( branchStateDiffValueId, state1);

        Record state2 = Record.getInstance(stateFormId);
        writeHelper.fillDefaultValues(state2, stateForm);
        // state2 gets id 2 and is persisted; its local instance is then used for branch2.
        state2.set(stateIdId, 2L);

        RecordSet wrs = RecordSet.getInstance(stateFormId);
        wrs.addRecord(state2);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

        Record branch2 = Record.getInstance(branchFormId);
        writeHelper.fillDefaultValues(branch2, branchForm);
       branch2.set( branchStateDiffValueId, state2);

        Record state3 = Record.getInstance(stateFormId);
        writeHelper.fillDefaultValues(state3, stateForm);
        state3.set(stateIdId, 3L);


        RecordSet wrs2 = RecordSet.getInstance(stateFormId);
        wrs2.addRecord(state3);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs2);

        Long stateId = (Long) state3.getValue(stateIdId);

        Record branch3 = Record.getInstance(branchFormId);
        writeHelper.fillDefaultValues(branch3, branchForm);
        branch3.set( branchStateDiffValueId, stateId);

        // reading back branch records, selecting only the name field
        RecordQuery rqQuery1 = RecordQuery.getInstance(branchFormId);
        rqQuery1.setDBSortOrder(true);
        // Only the name field is selected, with no default components and no related field.
        rqQuery1.addSelectField(FormFieldSet.getInstance(new Long[]{branchNameId}));

        // No branch has been persisted yet in this test, so this set holds only whatever branch
        // rows already exist at this point.
        RecordSet branchRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery1);


        // Adding to the queried set means the related values travel with records whose set was
        // built from a select list that lacks the related field.
        branchRS.addRecord(branch1);
        branchRS.addRecord(branch2);
        branchRS.addRecord(branch3);


        // One persist stores all three branches, including unsaved state1 reached through branch1
        // and state3 referenced by id through branch3.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(branchRS);

        // preparing expected records.
        List<Record> addedRecords = new ArrayList<>();
        // branch3 is checked by id below, so only branch1 and branch2 are expected here.
        addedRecords.add(branch1);
        addedRecords.add(branch2);


        List<Record> persistedRecords = new ArrayList<>();

        // fetching data from DB and converting them to records.
        RecordQuery rqQuery = RecordQuery.getInstance(branchFormId);
        rqQuery.setDBSortOrder(true);
        rqQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
        // The related state's id and name are joined so both the id check and compare have the
        // state values.
        rqQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateDiffValueId}), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId, stateNameId)));


        RecordSet persistedRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
        Iterator<Optional<Record>> iterator = persistedRS.getRecords();

        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                persistedRecords.add(record);
            }
        }

        // branch3 was added last, so its row is taken from the end of the read-back list.
        Record rec1 = persistedRecords.get(persistedRecords.size() - 1).getRelatedRecord(branchStateDiffValueId);
        // Removing branch3's row leaves two rows to match branch1 and branch2 in order.
        persistedRecords.remove(persistedRecords.get(persistedRecords.size() - 1));
        Long l1 = (Long) rec1.getValue(stateIdId);
        Long l2 = (Long) state3.getValue(stateIdId);
        if (!l1.equals(l2)){
            Assert.fail("seems like setValue method does not work for single select related fields (inserting by recordlink ids)");
        }

        // The branch comparison covers branch1 and branch2; the id check above already covered
        // branch3.
        Assert.assertTrue("seems like some single select related fields are not inserted properly", compare(addedRecords, persistedRecords, branchForm, 1));
    }

}

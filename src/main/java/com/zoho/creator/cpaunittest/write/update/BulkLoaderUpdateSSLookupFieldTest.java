/*
 * Tests that changing a branch record's single-select lookup to the state form, through a
 * query-backed RecordSet read in batches, is saved and can be read back. Each test inserts branch
 * records and, in some cases, state records. It queries the branches in database sort order with a
 * fixed batch size and walks the batches in a do/while loop, using a counter i that runs across
 * all batches. It sets the lookup on chosen records, calls updateRecord, and persists the set
 * after each batch. It then re-queries the branches along the lookup's RelationshipPath to get the
 * related state fields, and checks both sides with the inherited compare method. Every test starts
 * and ends with empty forms, and all tests share the helper set once in init.
 */
package com.zoho.creator.cpaunittest.write.update;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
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
 * This test class is to test the update behavior with single select lookup fields
 */
public class BulkLoaderUpdateSSLookupFieldTest extends WriteMeta {

    /**
     * Shared by every test. It is assigned once in init before any test runs, and used to fill
     * default values and list default component ids.
     */
    private static WriteTestFormHelper writeHelper;

    @BeforeClass
    public static void init() {
        // The helper is a single shared instance, so nothing needs to be created per test.
        writeHelper = WriteTestFormHelper.INSTANCE;
    }

    @Before
    public void clearDataBeforeTest() throws Exception {
        // The tests map the i-th row read back to the branch whose id is i. Rows left over from
        // another test would shift that mapping, so the forms are emptied first.
        clearAllFormData();
    }

    @After
    public void clearDataAfterTest() throws Exception {
        // Emptying again afterwards means a failed test does not leave rows for the next one.
        clearAllFormData();
    }

    /**
     * Testing the update behaviour with single select lookup EF to set a new record
     *
     * @throws Exception
     */
    @Test
    public void setNewRecordInstance() throws Exception {
        /*
         * Creating two branch Records and inserting into database
         */
        try {
            // Branch 1 gets id 1 and an explicit null lookup, so it starts with no related state
            // and the update below adds the first relation.
            Record branch1 = Record.getInstance(branchFormId);
            writeHelper.fillDefaultValues(branch1, branchForm);
            branch1.set(branchIdId, 1L);
            branch1.set(branchStateLookUpId, null);

            Record branch2 = Record.getInstance(branchFormId);
            writeHelper.fillDefaultValues(branch2, branchForm);
            branch2.set(branchIdId, 2L);
            branch2.set(branchStateLookUpId, null);

            // Both branches go into one set and are inserted in a single persistRecordSet call.
            RecordSet wrs0 = RecordSet.getInstance(branchFormId);
            wrs0.addRecord(branch1);
            wrs0.addRecord(branch2);

            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

            RecordQuery rq1 = RecordQuery.getInstance(branchFormId);
            // The loop below treats the i-th record returned as the branch with id i. It relies on
            // this ordering to pair each update with the right re-query.
            rq1.setDBSortOrder(true);
            // Only the id and the lookup field are selected, since those are what the loop reads
            // and changes.
            rq1.addSelectField(FormFieldSet.getInstance(branchIdId));
            rq1.addSelectField(FormFieldSet.getInstance(branchStateLookUpId));

            // With a batch size of ONE and two branches, each pass of the do loop holds one
            // branch, and fillNextBatch loads the next one.
            RecordSet brs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1, CPAEnums.BatchSize.ONE);
            Record upBranch1 = null;
            Record upBranch2 = null;
            // newState1 is declared outside the loop because the second branch, in a later batch,
            // must reuse the state object created for the first.
            Record newState1 = null;
            int i = 1;
            // It keeps the state made on the first pass. The second pass compares against the same
            // expected state without reassigning it.
            Record expectedStateRecord = null;

            // A do/while is used so that the batch already loaded by getRecordSet is handled
            // before fillNextBatch is called.
            do {
                Iterator<Optional<Record>> records = brs1.getRecords();
                // These are reset on every pass, so each assertion covers only the branch updated
                // in that batch.
                Record updatedRecord = null;
                Record persistedRecord = null;
                Record actualStateRecord = null;
                /*
                 * In the first record updating the Lookup field with a new state record
                 * In the second record updating the Lookup field with list object value which is wrapping the state record (same as given in first record)
                 */
                while (records.hasNext()) {
                    Optional<Record> optionalRecord = records.next();
                    if (optionalRecord.isPresent()) {

                        // i counts present records across every batch, not within one batch, so
                        // with a batch size of ONE it equals the id of the current branch.
                        if (i == 1) {

                            // The new state is never persisted on its own. It is handed straight
                            // to the lookup, and the branch update is expected to create and
                            // relate it.
                            newState1 = Record.getInstance(stateFormId);
                            writeHelper.fillDefaultValues(newState1, stateForm);
                            newState1.set(stateIdId, 1L);

                            upBranch1 = optionalRecord.get();
                            upBranch1.set(branchStateLookUpId, newState1);

                            // Registering the change with brs1 is what makes the following
                            // persistRecordSet write it.
                            brs1.updateRecord(upBranch1);
                            updatedRecord = upBranch1;
                            // It is set only on the first pass, because the second branch points
                            // to the same state.
                            expectedStateRecord = newState1;
                        }
                        if (i == 2) {
                            // The second branch gets the same state wrapped in a one-element list.
                            // The state assertion for this pass still expects newState1, so a list
                            // value must relate the same record as a bare one.
                            List<Object> list = new ArrayList<>();
                            list.add(newState1);
                            upBranch2 = optionalRecord.get();
                            upBranch2.set(branchStateLookUpId, list);

                            brs1.updateRecord(upBranch2);
                            updatedRecord = upBranch2;
                        }
                        // i is advanced only for present records, so an empty Optional does not
                        // shift the branch numbering.
                        i++;
                    }
                }
                // Persisting inside the loop writes each batch's update before the next batch is
                // loaded and before the re-query below reads it.
                QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(brs1);

            /*
            Getting data base stored data for both branch and state related in branch

             */
                RecordQuery rq2 = RecordQuery.getInstance(branchFormId);
                rq2.setDBSortOrder(true);
                rq2.addSelectField(FormFieldSet.getInstance(branchIdId));
                // The RelationshipPath selects, through the lookup, the state form's default
                // components plus its id, so getRelatedRecord can return a filled state record.
                rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(branchStateLookUpId), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId)));
                // i has already been advanced, so i - 1 is the branch just handled. After pass one
                // i is 2, which filters branch id 1. After pass two i is 3, which filters branch
                // id 2.
                rq2.setCriteria(new FieldCriteria(FormField.getInstance(branchIdId), i - 1, BasicFieldOperator.EQUAL));

                RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
                records = wrs2.getRecords();
                while (records.hasNext()) {
                    Optional<Record> optionalRecord = records.next();
                    if (optionalRecord.isPresent()) {
                        Record rec = optionalRecord.get();
                        persistedRecord = rec;
                        // With the criteria above, at most one branch matches, so this holds the
                        // related state of the branch updated in this pass.
                        actualStateRecord = rec.getRelatedRecord(branchStateLookUpId);
                    }
                }

                // The branch read back from the database must match the in-memory branch that was
                // updated.
                Assert.assertTrue(compare(updatedRecord, persistedRecord, branchForm, 1));
                // The related state read back must match the state expected for this pass,
                // newState1 in both passes.
                Assert.assertTrue(compare(expectedStateRecord, actualStateRecord, stateForm, 0));
            } while (brs1.fillNextBatch());

        } catch (Exception ex) {
            // Only Exception subclasses are turned into a failure with their text. An
            // AssertionError from the asserts above is an Error, so it propagates unchanged.
            Assert.fail("some exception " + ex.toString());
        }
    }

    /**
     * Testing the update behaviour with single select lookup EF to set an exising record
     *
     * @throws Exception
     */
    @Test
    public void setExistingRecordInstance() throws Exception {
         /*
         * Creating one existing record and insert a record value in it
         */
        try {
            // A single state with id 1 is created and persisted before any branch exists, so the
            // branches below refer to a state that is already stored.
            Record expectedState = Record.getInstance(stateFormId);
            writeHelper.fillDefaultValues(expectedState, stateForm);
            expectedState.set(stateIdId, 1L);

            RecordSet stateRS = RecordSet.getInstance(stateFormId);
            stateRS.addRecord(expectedState);

            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(stateRS);
            
            /*
            Creating two branch records and insert them
             */
            Record branch1 = Record.getInstance(branchFormId);
            writeHelper.fillDefaultValues(branch1, branchForm);
            // These branches are inserted without setting the lookup. Their relation is added only
            // by the update loop.
            branch1.set(branchIdId, 1L);

            Record branch2 = Record.getInstance(branchFormId);
            writeHelper.fillDefaultValues(branch2, branchForm);
            branch2.set(branchIdId, 2L);

            RecordSet wrs0 = RecordSet.getInstance(branchFormId);
            wrs0.addRecord(branch1);
            wrs0.addRecord(branch2);

            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

            RecordQuery rq1 = RecordQuery.getInstance(branchFormId);
            rq1.setDBSortOrder(true);
            rq1.addSelectField(FormFieldSet.getInstance(branchIdId));
            rq1.addSelectField(FormFieldSet.getInstance(branchStateLookUpId));

            // A batch size of ONE again gives one branch per pass, with i matching the branch id.
            RecordSet brs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1, CPAEnums.BatchSize.ONE);
            Record upBranch1 = null;
            Record upBranch2 = null;
            int i = 1;

            do {
                Record updatedRecord = null;
                Record persistedRecord = null;
                Record actualStateRecord = null;
                Iterator<Optional<Record>> records = brs1.getRecords();
                /*
                 * In first and second record setting the previously existing state record
                 */
                while (records.hasNext()) {

                    Optional<Record> optionalRecord = records.next();
                    if (optionalRecord.isPresent()) {
                        if (i == 1) {

                            upBranch1 = optionalRecord.get();
                            // Both branches receive the same persisted state object, so two
                            // branches end up related to one existing state.
                            upBranch1.set(branchStateLookUpId, expectedState);

                            brs1.updateRecord(upBranch1);
                            updatedRecord = upBranch1;

                        }
                        if (i == 2) {
                            upBranch2 = optionalRecord.get();
                            upBranch2.set(branchStateLookUpId, expectedState);

                            brs1.updateRecord(upBranch2);
                            updatedRecord = upBranch2;
                        }
                        i++;
                    }
                }
                QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(brs1);

                /*
                Retrieving the record which updated bulkloader
                 */
                RecordQuery rq2 = RecordQuery.getInstance(branchFormId);
                rq2.setDBSortOrder(true);
                rq2.addSelectField(FormFieldSet.getInstance(branchIdId));
                rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(branchStateLookUpId), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId)));
                // i - 1 picks out the branch updated in this pass, as in the previous test: id 1
                // on the first pass and id 2 on the second.
                rq2.setCriteria(new FieldCriteria(FormField.getInstance(branchIdId), i - 1, BasicFieldOperator.EQUAL));

                RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
                records = wrs2.getRecords();
                while (records.hasNext()) {
                    Optional<Record> optionalRecord = records.next();
                    if (optionalRecord.isPresent()) {
                        Record record = optionalRecord.get();
                        persistedRecord = record;
                        actualStateRecord = record.getRelatedRecord(branchStateLookUpId);
                    }
                }
                try {
                    if (compare(updatedRecord, persistedRecord, branchForm, 1)) {
                        compare(expectedState, actualStateRecord, stateForm, 0);
                        Assert.assertTrue(true);
                    }
                } catch (Exception ex) {
                    // An exception thrown while comparing is reported with a message specific to
                    // relating existing records.
                    Assert.fail("seems like some existing records can't be related to some other records :" + ex.toString());
                }
            } while (brs1.fillNextBatch());

        } catch (Exception ex) {
            Assert.fail("some exception " + ex.toString());
        }
    }

    /**
     * Testing the update behaviour with single select lookup EF to set an exising record with help of record link
     *
     * @throws Exception
     */
    @Test
    public void setByExistingRecordLinkId() throws Exception {
         /*
         * Creating four branch records and inserting them
         */
        try {
            // Four branches with ids 1 to 4 are inserted together in one set.
            Record branch1 = Record.getInstance(branchFormId);
            writeHelper.fillDefaultValues(branch1, branchForm);
            branch1.set(branchIdId, 1L);

            Record branch2 = Record.getInstance(branchFormId);
            writeHelper.fillDefaultValues(branch2, branchForm);
            branch2.set(branchIdId, 2L);

            Record branch3 = Record.getInstance(branchFormId);
            writeHelper.fillDefaultValues(branch3, branchForm);
            branch3.set(branchIdId, 3L);

            Record branch4 = Record.getInstance(branchFormId);
            writeHelper.fillDefaultValues(branch4, branchForm);
            branch4.set(branchIdId, 4L);

            RecordSet wrs0 = RecordSet.getInstance(branchFormId);
            wrs0.addRecord(branch1);
            wrs0.addRecord(branch2);
            wrs0.addRecord(branch3);
            wrs0.addRecord(branch4);

            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

            RecordQuery rq1 = RecordQuery.getInstance(branchFormId);
            rq1.setDBSortOrder(true);
            // The default branch components are selected along with the id, so the records read
            // back carry the fields the later comparison uses.
            rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchIdId)));
            rq1.addSelectField(FormFieldSet.getInstance(branchStateLookUpId));

            // A batch size of TWO splits the four branches into two passes. i keeps counting
            // across them: 1 and 2 in the first pass, 3 and 4 in the second.
            RecordSet brs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1, CPAEnums.BatchSize.TWO);

            Record upBranch1 = null;
            Record upBranch2 = null;
            Record upBranch3 = null;
            Record upBranch4 = null;

            // The two states are created and persisted before the loop, with ids 1 and 2 and
            // different names, so the two relations can be told apart.
            Record state1 = Record.getInstance(stateFormId);
            writeHelper.fillDefaultValues(state1, stateForm);
            state1.set(stateIdId, 1L);
            state1.set(stateNameId, "Tamil Nadu");

            Record state2 = Record.getInstance(stateFormId);
            writeHelper.fillDefaultValues(state2, stateForm);
            state2.set(stateIdId, 2L);
            state2.set(stateNameId, "Andra Pradesh");

            RecordSet stateRS = RecordSet.getInstance(stateFormId);
            stateRS.addRecord(state1);
            stateRS.addRecord(state2);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(stateRS);

            // The component labelled "ID" is read from the same state objects that were just
            // persisted, so the value has to be set on them by persistRecordSet. That Long is then
            // used as the lookup value.
            Long state1RecordLinkId = (Long) state1.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());
            Long state2RecordLinkId = (Long) state2.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());

            int i = 1;
            do {
                Iterator<Optional<Record>> records = brs1.getRecords();
                /*
                 * Updating the lookup field with previously created state records with the help of record links
                 */

                while (records.hasNext()) {
                    Optional<Record> optionalRecord = records.next();
                    if (optionalRecord.isPresent()) {
                        if (i == 1) {
                            upBranch1 = optionalRecord.get();
                            // Branches 1 and 2 are related to state1 by its id value instead of by
                            // a Record object.
                            upBranch1.set(branchStateLookUpId, state1RecordLinkId);
                            brs1.updateRecord(upBranch1);
                        }
                        if (i == 2) {
                            upBranch2 = optionalRecord.get();
                            upBranch2.set(branchStateLookUpId, state1RecordLinkId);
                            brs1.updateRecord(upBranch2);
                        }
                        if (i == 3) {
                            upBranch3 = optionalRecord.get();
                            // Branches 3 and 4 are related to state2 in the same way.
                            upBranch3.set(branchStateLookUpId, state2RecordLinkId);
                            brs1.updateRecord(upBranch3);
                        }
                        if (i == 4) {
                            upBranch4 = optionalRecord.get();
                            upBranch4.set(branchStateLookUpId, state2RecordLinkId);
                            brs1.updateRecord(upBranch4);
                        }
                        i++;
                    }
                }
                // Each batch of two updates is written before fillNextBatch loads the next two
                // branches.
                QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(brs1);
            } while (brs1.fillNextBatch());

            /*
            Retrieving, the updated branch record, expecting state records and updated state records
            and compare with the state and branch records which come from bulkloader
             */
            List<Record> updatedBranchRecords = new ArrayList<>(Arrays.asList(upBranch1, upBranch2, upBranch3, upBranch4));
            List<Record> persistedBranchRecords = new ArrayList<>();
            List<Record> expectedStateRecords = new ArrayList<>(Arrays.asList(state1, state1, state2, state2));
            List<Record> actualStateRecords = new ArrayList<>();
            RecordQuery afterUpdateQuery = RecordQuery.getInstance(branchFormId);
            afterUpdateQuery.setDBSortOrder(true);
            afterUpdateQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchIdId)));
            // State id and name are both selected through the lookup, so the comparison can tell
            // state1 from state2.
            afterUpdateQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(branchStateLookUpId), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId, stateNameId)));
            RecordSet resultSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(afterUpdateQuery);
            Iterator<Optional<Record>> tempIterator = resultSet.getRecords();
            // Rows are collected in sort order, so each persisted branch and its related state sit
            // at the same index as their expected counterparts.
            while (tempIterator.hasNext()) {
                Optional<Record> optionalRecord = tempIterator.next();
                if (optionalRecord.isPresent()) {
                    Record branch = optionalRecord.get();
                    Record stateRecord = branch.getRelatedRecord(branchStateLookUpId);
                    persistedBranchRecords.add(branch);
                    actualStateRecords.add(stateRecord);
                }
            }
            boolean branchBool = compare(updatedBranchRecords, persistedBranchRecords, branchForm, 0);
            boolean stateBool = compare(expectedStateRecords, actualStateRecords, stateForm, 0);

            // The test passes only if both the branch list and the state list compare true.
            Assert.assertTrue(branchBool && stateBool);
        } catch (Exception ex) {
            Assert.fail("some exception " + ex.toString());
        }
    }

    /**
     * Setting null, while updating for a previously existed relation and cross check that previous relationship is not broken
     *
     * @throws Exception
     */
    @Test
    public void doNotAlterRelationWhileSetNullTest() throws Exception {
        /*
         * Creating a state record
         */
        try {
            // This state is never persisted separately. It is expected to be stored through the
            // two branches' lookups when wrs0 is persisted.
            Record state = Record.getInstance(stateFormId);
            writeHelper.fillDefaultValues(state, stateForm);
            state.set(stateNameId, "Tamil Nadu");
            state.set(stateIdId, 1L);
            /*
            Creating two branch records related to the state record and inserting them
             */
            Record branch1 = Record.getInstance(branchFormId);
            writeHelper.fillDefaultValues(branch1, branchForm);
            branch1.set(branchIdId, 1L);
            branch1.set(branchNameId, "Chinnasalem");
            // Both branches start related to the same state object.
            branch1.set(branchStateLookUpId, state);

            Record branch2 = Record.getInstance(branchFormId);
            writeHelper.fillDefaultValues(branch2, branchForm);
            branch2.set(branchIdId, 2L);
            branch2.set(branchNameId, "Chinnasalem");
            branch2.set(branchStateLookUpId, state);

            RecordSet wrs0 = RecordSet.getInstance(branchFormId);
            wrs0.addRecord(branch1);
            wrs0.addRecord(branch2);

            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

            RecordQuery rq1 = RecordQuery.getInstance(branchFormId);
            // The default branch components, the id and the name are selected, so the branch
            // comparison covers the name as well.
            rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchIdId, branchNameId)));
            rq1.setDBSortOrder(true);

            rq1.addSelectField(FormFieldSet.getInstance(branchStateLookUpId));

            // A batch size of ONE gives one branch per pass, with i equal to the branch id.
            RecordSet brs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1, CPAEnums.BatchSize.ONE);
            Record upRec1 = null;
            Record upRec2 = null;
            int i = 1;
            do {
                Iterator<Optional<Record>> records = brs1.getRecords();
                /*
                 * updating first branch record with null value
                 */
                while (records.hasNext()) {
                    Optional<Record> optionalRecord = records.next();
                    if (optionalRecord.isPresent()) {
                        if (i == 1) {
                            upRec1 = optionalRecord.get();
                            // Only branch 1 has its lookup set to null.
                            upRec1.set(branchStateLookUpId, null);
                            brs1.updateRecord(upRec1);
                        }
                        if (i == 2) {
                            // Branch 2 is captured but never updated. Its unchanged relation is
                            // the control that the null update on branch 1 must not affect.
                            upRec2 = optionalRecord.get();
                        }
                        i++;
                    }
                }
                QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(brs1);
            } while (brs1.fillNextBatch());
            /*
            Retrieving bulkloader updated branch record and expecting the state record after the update process and compare them
             */
            List<Record> updatedBranchRecords = new ArrayList<>(Arrays.asList(upRec1, upRec2));
            List<Record> persistedBranchRecords = new ArrayList<>();
            List<Record> expectedStateRecords = new ArrayList<>(Arrays.asList(null, state));
            List<Record> actualStateRecords = new ArrayList<>();
            // The query is rebuilt, not reused, because this one also selects the related state
            // fields through the RelationshipPath.
            rq1 = RecordQuery.getInstance(branchFormId);
            rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchIdId, branchNameId)));
            rq1.addSelectField(FormFieldSet.getInstance(branchStateLookUpId));
            rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(branchStateLookUpId), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId, stateNameId)));
            rq1.setDBSortOrder(true);
            RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
            Iterator<Optional<Record>> records = wrs2.getRecords();
            while (records.hasNext()) {
                Optional<Record> optionalRecord = records.next();
                if (optionalRecord.isPresent()) {
                    Record branch = optionalRecord.get();
                    // For branch 1 the related record is expected to be null, which is matched
                    // against the null entry in expectedStateRecords.
                    Record stateRecord = branch.getRelatedRecord(branchStateLookUpId);
                    persistedBranchRecords.add(branch);
                    actualStateRecords.add(stateRecord);
                }
            }
            boolean branchBool = compare(updatedBranchRecords, persistedBranchRecords, branchForm, 0);
            boolean stateBool = compare(expectedStateRecords, actualStateRecords, stateForm, 0);

            // Both the branch and the state comparisons must hold for the test to pass.
            Assert.assertTrue(branchBool && stateBool);
        } catch (Exception ex) {
            Assert.fail("some exception " + ex.toString());
        }

    }

    /**
     * Testing the update behaviour with single select lookup EF to make relation with another state record
     *
     * @throws Exception
     */

    @Test
    public void doNotAlterRelationWhileSetAnotherRecordTest() throws Exception {
        // The data mirrors the null test, but branch 1 is given a different new state instead of
        // null.
        try {
            Record state = Record.getInstance(stateFormId);
            writeHelper.fillDefaultValues(state, stateForm);
            state.set(stateNameId, "Tamil Nadu");
            state.set(stateIdId, 1L);

            Record branch1 = Record.getInstance(branchFormId);
            writeHelper.fillDefaultValues(branch1, branchForm);
            branch1.set(branchIdId, 1L);
            branch1.set(branchNameId, "Chinnasalem");
            // Both branches are inserted already related to the same unsaved state, which is
            // expected to be stored with them.
            branch1.set(branchStateLookUpId, state);

            Record branch2 = Record.getInstance(branchFormId);
            writeHelper.fillDefaultValues(branch2, branchForm);
            branch2.set(branchIdId, 2L);
            branch2.set(branchNameId, "Chinnasalem");
            branch2.set(branchStateLookUpId, state);

            RecordSet wrs0 = RecordSet.getInstance(branchFormId);
            wrs0.addRecord(branch1);
            wrs0.addRecord(branch2);

            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

            RecordQuery rq1 = RecordQuery.getInstance(branchFormId);
            rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchIdId, branchNameId)));
            rq1.setDBSortOrder(true);

            rq1.addSelectField(FormFieldSet.getInstance(branchStateLookUpId));

            // A batch size of ONE makes i equal the branch id on each pass.
            RecordSet brs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1, CPAEnums.BatchSize.ONE);
            Record upRec1 = null;
            Record upRec2 = null;
            Record newState = null;

            int i = 1;
            do {
                Iterator<Optional<Record>> records = brs1.getRecords();
                /*
                 * updating first branch record with another state record
                 */
                while (records.hasNext()) {
                    Optional<Record> optionalRecord = records.next();
                    if (optionalRecord.isPresent()) {
                        if (i == 1) {
                            // The new state uses the same state id, 1, as the existing one but a
                            // different name. Its name is what tells the two relations apart.
                            newState = Record.getInstance(stateFormId);
                            writeHelper.fillDefaultValues(newState, stateForm);
                            newState.set(stateNameId, "Andra Pradesh");
                            newState.set(stateIdId, 1L);

                            upRec1 = optionalRecord.get();
                            // Only branch 1's lookup is replaced with the new, unsaved state.
                            upRec1.set(branchStateLookUpId, newState);
                            brs1.updateRecord(upRec1);
                        }
                        if (i == 2) {
                            // Branch 2 is left untouched, so its relation to the original state
                            // shows that the update on branch 1 did not alter it.
                            upRec2 = optionalRecord.get();
                        }
                        i++;
                    }
                }
                QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(brs1);
            } while (brs1.fillNextBatch());
            /*
            Retrieving bulkloader updated branch record and expecting the state record after the update process and compare them
             */
            List<Record> updatedBranchRecords = new ArrayList<>(Arrays.asList(upRec1, upRec2));
            List<Record> persistedBranchRecords = new ArrayList<>();
            // Branch 1 is expected to point to newState and branch 2 to the original state, in
            // sort order.
            List<Record> expectedStateRecords = new ArrayList<>(Arrays.asList(newState, state));
            List<Record> actualStateRecords = new ArrayList<>();
            rq1 = RecordQuery.getInstance(branchFormId);
            rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchIdId, branchNameId)));
            rq1.addSelectField(FormFieldSet.getInstance(branchStateLookUpId));
            rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(branchStateLookUpId), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId, stateNameId)));
            rq1.setDBSortOrder(true);
            RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
            Iterator<Optional<Record>> records = wrs2.getRecords();
            while (records.hasNext()) {
                Optional<Record> optionaRecord = records.next();
                if (optionaRecord.isPresent()) {
                    Record branch = optionaRecord.get();
                    Record stateRecord = branch.getRelatedRecord(branchStateLookUpId);
                    persistedBranchRecords.add(branch);
                    actualStateRecords.add(stateRecord);
                }
            }

            // The branch list and the state list are compared separately, then both results are
            // required by the assertion below.
            boolean branchBool = compare(updatedBranchRecords, persistedBranchRecords, branchForm, 0);
            boolean stateBool = compare(expectedStateRecords, actualStateRecords, stateForm, 0);

            Assert.assertTrue(branchBool && stateBool);
        } catch (Exception ex) {
            Assert.fail("some exception " + ex.toString());
        }
    }
}

/*
 * JUnit tests for updating the branch form's state lookup field through the query manager in the
 * unit-test data context. Each test persists branch records, and in some tests state records too,
 * then reads the branches back in database sort order. It sets the lookup on the fetched copies to
 * a new record instance, a single-element list, an existing record, a raw link ID or null, and
 * persists the updated set. It then queries again, this time selecting state fields through the
 * lookup's relationship path, and compares the branches and their related states with the expected
 * lists. The form data is cleared before and after every test, and the helper is assigned once for
 * the whole class.
 */
package com.zoho.creator.cpaunittest.write.update;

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
 * The form ids, field ids, form objects, clearAllFormData, concatenate and compare are not
 * declared here, so they are inherited from WriteMeta. No static imports supply them.
 */
public class UpdateSSLookupFieldTest extends WriteMeta {
    /**
     * Static, so it is assigned once in init and shared by every test method. Tests use it to fill
     * default values and to get the default component ids of a form.
     */
    private static WriteTestFormHelper writeHelper;

    @BeforeClass
    public static void init(){
        // Runs once before any test, so each test sees the same helper instance.
        writeHelper = WriteTestFormHelper.INSTANCE;
    }

    @Before
    public void clearDataBeforeTest() throws Exception {
        // Starting from empty forms keeps the read-back order and the record count predictable.
        // The tests bind records by position: the first iterator result is taken as branch 1, the
        // second as branch 2.
        clearAllFormData();
    }

    @After
    public void clearDataAfterTest() throws Exception {
        // JUnit runs @After even when the test fails, so data from a failed test is still removed.
        clearAllFormData();
    }

    //Check the idempotent behavior of setting new instance of related record in lookup field
    @Test
    public void setNewRecordInstance() throws Exception{
        // The catch only traps Exception. An AssertionError thrown by Assert is an Error, so
        // failed assertions inside the try still surface as themselves and are not rewrapped.
        try {
            /*
             * Creating Branch records
             * */
            Record branch1 = Record.getInstance(branchFormId);
            writeHelper.fillDefaultValues(branch1, branchForm);
            branch1.set(branchIdId, 1L);
            // The lookup starts out explicitly empty, so any relation read back later can only
            // come from the update step.
            branch1.set(branchStateLookUpId, null);

            Record branch2 = Record.getInstance(branchFormId);
            writeHelper.fillDefaultValues(branch2, branchForm);
            branch2.set(branchIdId, 2L);
            branch2.set(branchStateLookUpId, null);

            RecordSet wrs0 = RecordSet.getInstance(branchFormId);
            wrs0.addRecord(branch1);
            wrs0.addRecord(branch2);

            // The branches must exist in storage before they can be fetched and updated. This
            // first persist is an insert, and the one further down is an update.
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

            RecordQuery rq1 = RecordQuery.getInstance(branchFormId);
            // Sorting is enabled so that the positional next() calls below return branch 1 and
            // then branch 2. The lists compared at the end depend on the same order.
            rq1.setDBSortOrder(true);
            rq1.addSelectField(FormFieldSet.getInstance(branchIdId));
            RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);

            Iterator<Optional<Record>> itr = wrs1.getRecords();
            // If fewer than two rows come back, next() throws NoSuchElementException, and an empty
            // Optional makes get() throw as well. Either exception is reported through the outer
            // catch.
            Record upBranch1 = itr.next().get();
            Record upBranch2 = itr.next().get();

            Record newState1 = Record.getInstance(stateFormId);
            writeHelper.fillDefaultValues(newState1, stateForm);
            newState1.set(stateIdId, 1L);
            // newState1 is never persisted on its own, so the relation is only created when the
            // branch update is written.
            upBranch1.set(branchStateLookUpId, newState1);

            List<Object> list = new ArrayList<>();
            list.add(newState1);
            // The same unsaved instance is given to branch 2 wrapped in a one-element list. The
            // expected list pairs newState1 with both branches, so both forms of the value must
            // read back as an equal state.
            upBranch2.set(branchStateLookUpId, list);

            // The modified fetched records are registered on wrs1. The persist call below then
            // writes them back to the records that were read.
            wrs1.updateRecord(upBranch1);
            wrs1.updateRecord(upBranch2);

            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

            // The expected lists are positional: element i must match the i-th row of the sorted
            // second query.
            List<Record> updatedRecords = new ArrayList<>(Arrays.asList(upBranch1,upBranch2));
            List<Record> persistedRecords = new ArrayList<>();

            List<Record> expectedStateRecords = new ArrayList<>(Arrays.asList(newState1,newState1));
            List<Record> actualStateRecords = new ArrayList<>();

            RecordQuery rq2 = RecordQuery.getInstance(branchFormId);
            rq2.setDBSortOrder(true);
            rq2.addSelectField(FormFieldSet.getInstance(branchIdId));
            // The related state's default components and id are selected through the lookup's
            // relationship path. Without this, getRelatedRecord would have no state fields to
            // return for comparison.
            rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(branchStateLookUpId), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId)));
            RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);

            // Empty Optionals are skipped, so a missing row shortens persistedRecords and the
            // positional comparison no longer lines up.
            for(itr = wrs2.getRecords(); itr.hasNext();){
                Optional<Record> optionalRecord = itr.next();

                if(optionalRecord.isPresent()){
                    Record rec = optionalRecord.get();
                    persistedRecords.add(rec);
                    actualStateRecords.add(rec.getRelatedRecord(branchStateLookUpId));
                }
            }

            Assert.assertTrue(compare(updatedRecords, persistedRecords, branchForm, 1));
            Assert.assertTrue(compare(expectedStateRecords, actualStateRecords, stateForm, 0));
        }catch (Exception ex){
            Assert.fail("some exception "+ex.toString());
        }
    }

    //Check the idempotent behavior of setting existing instance of related record into lookup field
    @Test
    public void setExistingRecordInstance() throws Exception{
        try {
            // The state is saved before any branch refers to it. The branches are then pointed at
            // a record that already exists.
            Record exState = Record.getInstance(stateFormId);
            writeHelper.fillDefaultValues(exState, stateForm);
            exState.set(stateIdId, 1L);

            RecordSet stateRS = RecordSet.getInstance(stateFormId);
            stateRS.addRecord(exState);

            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(stateRS);

            /*
             * Creating Branch records
             * */
            Record branch1 = Record.getInstance(branchFormId);
            writeHelper.fillDefaultValues(branch1, branchForm);
            branch1.set(branchIdId, 1L);

            Record branch2 = Record.getInstance(branchFormId);
            writeHelper.fillDefaultValues(branch2, branchForm);
            // Unlike the first test, the lookup is left at whatever fillDefaultValues assigns.
            branch2.set(branchIdId, 2L);

            RecordSet wrs0 = RecordSet.getInstance(branchFormId);
            wrs0.addRecord(branch1);
            wrs0.addRecord(branch2);

            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

            RecordQuery rq1 = RecordQuery.getInstance(branchFormId);
            rq1.setDBSortOrder(true);
            rq1.addSelectField(FormFieldSet.getInstance(branchIdId));
            RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);

            Iterator<Optional<Record>> itr = wrs1.getRecords();
            Record upBranch1 = itr.next().get();
            Record upBranch2 = itr.next().get();


            //set the same existing record in both branches
            upBranch1.set(branchStateLookUpId, exState);
            wrs1.updateRecord(upBranch1);
            upBranch2.set(branchStateLookUpId, exState);
            wrs1.updateRecord(upBranch2);

            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

            List<Record> updateRecords = new ArrayList<>(Arrays.asList(upBranch1,upBranch2));
            List<Record> persistedRecords = new ArrayList<>();

            List<Record> expectedStateRecords = new ArrayList<>(Arrays.asList(exState,exState));
            List<Record> actualStateRecords = new ArrayList<>();

            RecordQuery rq2 = RecordQuery.getInstance(branchFormId);
            rq2.setDBSortOrder(true);
            rq2.addSelectField(FormFieldSet.getInstance(branchIdId));
            // This selects the same state fields as the first test's read-back query, so the
            // comparison below covers the same fields.
            rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(branchStateLookUpId), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId)));
            RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);

            for(itr = wrs2.getRecords(); itr.hasNext();){
                Optional<Record> optionalRecord = itr.next();

                if(optionalRecord.isPresent()){
                    Record record = optionalRecord.get();

                    persistedRecords.add(record);
                    // getRelatedRecord is read from the freshly queried branch, not from upBranch1
                    // or upBranch2, so it reflects what was actually stored.
                    actualStateRecords.add(record.getRelatedRecord(branchStateLookUpId));
                }
            }

            //comparing records

            try {
                if (compare(updateRecords, persistedRecords, branchForm ,1)) {
                    compare(expectedStateRecords, actualStateRecords, stateForm ,0);
                    Assert.assertTrue(true);
                }
            }catch (Exception ex){
                // An exception thrown during this comparison is reported with its own message,
                // ahead of the generic outer catch.
                Assert.fail("seems like some existing records can't be related to some other records :"+ex.toString());
            }
        }catch (Exception ex) {
            Assert.fail("some exception "+ex.toString());
        }
    }

    /*
      Check updating the lookup field by setting the link ID of an existing related record.
      The ID of state1 is set in branch1 and branch2, the ID of state2 in branch3 and branch4,
      so each branch should be related to the state whose ID was set.
     */
    @Test
    public void setByExistingRecordLinkId() throws Exception{
        try {
            /*
             * Creating Branch records
             * */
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
            // Unlike the earlier tests, the first read selects the branch form's default
            // components as well as the branch id. The fetched records therefore carry those
            // components into the update and the final comparison.
            rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm),branchIdId)));
            RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);

            Iterator<Optional<Record>> itr = wrs1.getRecords();
            Record upBranch1 = itr.next().get();
            Record upBranch2 = itr.next().get();
            Record upBranch3 = itr.next().get();
            // Four positional next() calls. This needs exactly the four persisted branches in
            // ascending order, which the clearing in the @Before method provides.
            Record upBranch4 = itr.next().get();

            /*
             * Creating states to relate the branches to
             * */
            Record state1 = Record.getInstance(stateFormId);
            writeHelper.fillDefaultValues(state1, stateForm);
            state1.set(stateIdId, 1L);
            // A name is set so the later comparison, which selects stateNameId, can tell the two
            // states apart.
            state1.set(stateNameId, "Tamil Nadu");

            Record state2 = Record.getInstance(stateFormId);
            writeHelper.fillDefaultValues(state2, stateForm);
            state2.set(stateIdId, 2L);
            state2.set(stateNameId, "Andra Pradesh");

            RecordSet stateRS = RecordSet.getInstance(stateFormId);
            stateRS.addRecord(state1);
            stateRS.addRecord(state2);

            // The states are persisted only after the branches were fetched. Their link IDs exist
            // only from this point on.
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(stateRS);

            // The ID is read from the in-memory state1 and state2 after persisting, so this relies
            // on the persist call filling the component labelled ID on those same instances. The
            // cast requires the value to be a Long or null.
            Long state1RecordLinkId = (Long)state1.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());
            Long state2RecordLinkId = (Long)state2.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());

            /*
            * set state1 record ID to branch1 and branch2 lookup
            * set state2 record ID to branch3 and branch4 lookup
            * */
            upBranch1.set(branchStateLookUpId, state1RecordLinkId);
            upBranch2.set(branchStateLookUpId, state1RecordLinkId);
            upBranch3.set(branchStateLookUpId, state2RecordLinkId);
            upBranch4.set(branchStateLookUpId, state2RecordLinkId);

            wrs1.updateRecord(upBranch1);
            wrs1.updateRecord(upBranch2);
            wrs1.updateRecord(upBranch3);
            wrs1.updateRecord(upBranch4);

            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

            List<Record> updatedBranchRecords = new ArrayList<>(Arrays.asList(upBranch1,upBranch2,upBranch3,upBranch4));
            List<Record> persistedBranchRecords = new ArrayList<>();

            List<Record> expectedStateRecords = new ArrayList<>(Arrays.asList(state1,state1,state2,state2));
            List<Record> actualStateRecords = new ArrayList<>();

            RecordQuery afterUpdateQuery = RecordQuery.getInstance(branchFormId);
            afterUpdateQuery.setDBSortOrder(true);
            afterUpdateQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm),branchIdId)));
            // stateNameId is selected as well, so the comparison also checks that each branch
            // resolved to the state with the right name, not just one with a matching id.
            afterUpdateQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(branchStateLookUpId), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId, stateNameId)));

            RecordSet resultSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(afterUpdateQuery);

            Iterator<Optional<Record>> tempIterator = resultSet.getRecords();

            for(;tempIterator.hasNext();){
                Optional<Record> optionalRecord = tempIterator.next();
                if(optionalRecord.isPresent()){
                    Record branch = optionalRecord.get();
                    Record stateRecord = branch.getRelatedRecord(branchStateLookUpId);
                    persistedBranchRecords.add(branch);
                    actualStateRecords.add(stateRecord);
                }
            }

            // Both comparisons are evaluated before the single assertion, so a failing branch
            // comparison does not skip the state comparison.
            boolean branchBool = compare(updatedBranchRecords,persistedBranchRecords,branchForm,0);
            boolean stateBool = compare(expectedStateRecords,actualStateRecords,stateForm,0);

            Assert.assertTrue(branchBool && stateBool);
        }catch (Exception ex){
            Assert.fail("some exception "+ex.toString());
        }
    }

    //Setting null to the lookup field of one record should not alter the relationship of other records
    @Test
    public void doNotAlterRelationWhileSetNullTest() throws Exception{
        try {
            Record state = Record.getInstance(stateFormId);
            writeHelper.fillDefaultValues(state, stateForm);
            state.set(stateNameId, "Tamil Nadu");
            state.set(stateIdId, 1L);

            Record branch1 = Record.getInstance(branchFormId);
            writeHelper.fillDefaultValues(branch1, branchForm);
            branch1.set(branchIdId, 1L);
            branch1.set(branchNameId, "Chinnasalem");
            // Both branches are inserted already pointing at the same unsaved state instance. This
            // sets up one state shared by two branches before any update.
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
            // The first query selects only branch fields. The relationship path is added to this
            // same query object later, after the update.
            rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm),branchIdId, branchNameId)));
            rq1.setDBSortOrder(true);
            RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);

            Iterator<Optional<Record>> iterator = wrs1.getRecords();

            Record upRec1 = iterator.next().get();
            Record upRec2 = iterator.next().get();


            // Only branch 1 is cleared and passed to updateRecord. Branch 2 is neither modified
            // nor registered, so its relation must survive the persist unchanged.
            upRec1.set(branchStateLookUpId, null);

            wrs1.updateRecord(upRec1);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

            List<Record> updatedBranchRecords = new ArrayList<>(Arrays.asList(upRec1,upRec2));
            List<Record> persistedBranchRecords = new ArrayList<>();

            // Arrays.asList accepts null. This expects getRelatedRecord to yield null for branch
            // 1, while branch 2 still matches the original state.
            List<Record> expectedStateRecords = new ArrayList<>(Arrays.asList(null,state));
            List<Record> actualStateRecords = new ArrayList<>();

            // Reusing rq1 keeps its branch fields and sort order and adds the state fields. The
            // second read therefore lines up row for row with upRec1 and upRec2.
            rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(branchStateLookUpId), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId, stateNameId)));

            RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);

            Iterator<Optional<Record>> tempIterator = wrs2.getRecords();

            for(;tempIterator.hasNext();){
                Optional<Record> optionalRecord = tempIterator.next();
                if(optionalRecord.isPresent()){
                    Record branch = optionalRecord.get();
                    Record stateRecord = branch.getRelatedRecord(branchStateLookUpId);
                    persistedBranchRecords.add(branch);
                    actualStateRecords.add(stateRecord);
                }
            }

            boolean branchBool = compare(updatedBranchRecords,persistedBranchRecords,branchForm,0);
            boolean stateBool = compare(expectedStateRecords,actualStateRecords,stateForm,0);

            Assert.assertTrue(branchBool && stateBool);
        }catch (Exception ex){
            Assert.fail("some exception "+ex.toString());
        }
    }

    //Setting another record to the lookup field of one record should not alter the relationship of other records
    @Test
    public void doNotAlterRelationWhileSetAnotherRecordTest() throws Exception{
        try {
            Record state = Record.getInstance(stateFormId);
            writeHelper.fillDefaultValues(state, stateForm);
            state.set(stateNameId, "Tamil Nadu");
            // This sets up the same shared state as the null test, so the two tests differ only in
            // the value written to branch 1.
            state.set(stateIdId, 1L);

            Record branch1 = Record.getInstance(branchFormId);
            writeHelper.fillDefaultValues(branch1, branchForm);
            branch1.set(branchIdId, 1L);
            branch1.set(branchNameId, "Chinnasalem");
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
            rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm),branchIdId, branchNameId)));
            rq1.setDBSortOrder(true);
            RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);

            Iterator<Optional<Record>> iterator = wrs1.getRecords();

            Record upRec1 = iterator.next().get();
            Record upRec2 = iterator.next().get();


            Record newState = Record.getInstance(stateFormId);
            writeHelper.fillDefaultValues(newState, stateForm);
            newState.set(stateNameId, "Andra Pradesh");
            // The new state has the same stateId as the existing one but a different name. The
            // expected list pairs branch 1 with newState and branch 2 with state. The shared state
            // row must therefore keep the name Tamil Nadu while branch 1 reads back Andra Pradesh.
            newState.set(stateIdId, 1L);

            upRec1.set(branchStateLookUpId, newState);

            // As in the null test, only upRec1 is registered for update.
            wrs1.updateRecord(upRec1);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

            List<Record> updatedBranchRecords = new ArrayList<>(Arrays.asList(upRec1,upRec2));
            List<Record> persistedBranchRecords = new ArrayList<>();

            List<Record> expectedStateRecords = new ArrayList<>(Arrays.asList(newState,state));
            List<Record> actualStateRecords = new ArrayList<>();

            // The relation is selected only now, after the update, with the same state fields as
            // in the null test so the names are compared.
            rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(branchStateLookUpId), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId, stateNameId)));

            RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);

            Iterator<Optional<Record>> tempIterator = wrs2.getRecords();

            for(;tempIterator.hasNext();){
                Optional<Record> optionalRecord = tempIterator.next();
                if(optionalRecord.isPresent()){
                    Record branch = optionalRecord.get();
                    Record stateRecord = branch.getRelatedRecord(branchStateLookUpId);
                    persistedBranchRecords.add(branch);
                    actualStateRecords.add(stateRecord);
                }
            }
            // Branch 2 must still equal its fetched copy, and its related state must still match
            // the original state.
            boolean branchBool = compare(updatedBranchRecords,persistedBranchRecords,branchForm,0);
            boolean stateBool = compare(expectedStateRecords,actualStateRecords,stateForm,0);

            Assert.assertTrue(branchBool && stateBool);
        }catch (Exception ex){
            Assert.fail("some exception "+ex.toString());
        }
    }
}

/*
 * Tests updating the branch form's branchStateDiffValueId relation field on records that are
 * already stored, then reads the linked state fields back to check what was saved. Every test
 * follows the same steps: insert branch records with persistRecordSet, read them back with a
 * sorted query, set the field on the fetched records, register them with updateRecord and persist
 * again. A second query then adds a RelationshipPath select over the same field, and compare
 * checks the branch and state lists position by position. The helper is shared by all tests, and
 * form data is cleared before and after each test so every test starts from an empty store.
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

public class DiffValueUpdateSSLookupFieldTest extends WriteMeta {

  /**
   * Shared by every test; it is assigned once in init before any test method runs.
   */
  private static WriteTestFormHelper writeHelper;

  @BeforeClass
  public static void init() {
    writeHelper = WriteTestFormHelper.INSTANCE;
  }

  @Before
  public void clearDataBeforeTest() throws Exception {
    // Each test reads its records back with a fixed number of iterator.next() calls, so records
    // left over from an earlier test would shift which record each call returns.
    clearAllFormData();
  }

  @After
  public void clearDataAfterTest() throws Exception {
    // Clearing again afterwards leaves the store empty even when a test fails partway.
    clearAllFormData();
  }

  @Test
  public void setNewRecordInstance() throws Exception {
    // Only Exception is caught, so an AssertionError from the asserts below still propagates as
    // itself; anything else thrown, including NoSuchElementException when fewer records come back
    // than expected, becomes an Assert.fail with the exception text.
    try {
      RecordSet wrs0, wrs1, wrs2;
      List<Record> updatedRecords, persistedRecords;
      List<Record> expectedStateRecords, actualStateRecords;

      Record branch1 = Record.getInstance(branchFormId);
      writeHelper.fillDefaultValues(branch1, branchForm);
      branch1.set(branchIdId, 1L);
      // Both branches are inserted with the relation field explicitly null, so any link found
      // later can only come from the update.
      branch1.set(branchStateDiffValueId, null);

      Record branch2 = Record.getInstance(branchFormId);
      writeHelper.fillDefaultValues(branch2, branchForm);
      branch2.set(branchIdId, 2L);
      branch2.set(branchStateDiffValueId, null);

      wrs0 = RecordSet.getInstance(branchFormId);
      wrs0.addRecord(branch1);
      wrs0.addRecord(branch2);
      QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0); // insert wrs0

      RecordQuery rq1 = RecordQuery.getInstance(branchFormId);
      // The positional pairing below relies on the order this setting gives: the first record read
      // is matched with branch1 and expectedStateRecords index 0.
      rq1.setDBSortOrder(true);
      // Only the id field is read; these fetched records, not branch1 and branch2, are the ones
      // changed, because updateRecord is called on the set they came from.
      rq1.addSelectField(FormFieldSet.getInstance(new Long[]{branchIdId}));
      wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1); // first query
      Iterator<Optional<Record>> iterator = wrs1.getRecords();
      Record upBranch1 = iterator.next().get();
      Record upBranch2 = iterator.next().get();

      Record newState1 = Record.getInstance(stateFormId);
      writeHelper.fillDefaultValues(newState1, stateForm);
      newState1.set(stateIdId, 1L);

      // Branch 1 gets the unsaved state record directly, while branch 2 gets the same record
      // wrapped in a one-element list; both forms are expected to resolve to newState1.
      upBranch1.set(branchStateDiffValueId, newState1);

      List<Object> list = new ArrayList<>();
      list.add(newState1);
      upBranch2.set(branchStateDiffValueId, list);

      // updateRecord must be called for each changed record before persistRecordSet, or wrs1 has
      // nothing to write.
      wrs1.updateRecord(upBranch1);
      wrs1.updateRecord(upBranch2);
      QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1); // store updates

      updatedRecords = new ArrayList<>(Arrays.asList(upBranch1, upBranch2));
      persistedRecords = new ArrayList<>();

      // newState1 appears twice because both branches point at the same state; index i must line
      // up with branch i in persistedRecords.
      expectedStateRecords = new ArrayList<>(Arrays.asList(newState1, newState1));
      actualStateRecords = new ArrayList<>();

      RecordQuery rq2 = RecordQuery.getInstance(branchFormId); // query to fetch persisted records
      rq2.setDBSortOrder(true);
      rq2.addSelectField(FormFieldSet.getInstance(new Long[]{branchIdId}));
      // The RelationshipPath follows branchStateDiffValueId into the state form, selecting its
      // default components plus stateNameId, so getRelatedRecord below returns populated state
      // records.
      rq2.addSelectField(FormFieldSet.getInstance(
          RelationshipPath.getInstance(new Long[]{branchStateDiffValueId}),
          concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateNameId)
      ));
      wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2); // second query; fetching data
      // from db

      iterator = wrs2.getRecords();
      Optional<Record> optionalRecord;
      Record rec, stateRecord;

      while(iterator.hasNext()) {
        optionalRecord = iterator.next();
        // Empty Optionals are skipped; both lists are appended together, so they stay
        // index-aligned with each other.
        if(optionalRecord.isPresent()) {
          rec = optionalRecord.get();
          persistedRecords.add(rec);
          stateRecord = rec.getRelatedRecord(branchStateDiffValueId);
          actualStateRecords.add(stateRecord);
        }
      }

      // Branch records are compared first, then the related state records against the expected
      // list.
      Assert.assertTrue(compare(updatedRecords, persistedRecords, branchForm, 1));
      Assert.assertTrue(compare(expectedStateRecords, actualStateRecords, stateForm, 0));
    } catch(Exception ex) {
      Assert.fail("some exception " + ex.toString());
    }
  }

  @Test
  public void setExistingRecordInstance() throws Exception {
    try {
      RecordSet stateRS, wrs0, wrs1, wrs2;
      List<Record> updateRecords, persistedRecords;
      List<Record> expectedStateRecords, actualStateRecords;

      Record exState = Record.getInstance(stateFormId);
      writeHelper.fillDefaultValues(exState, stateForm);
      exState.set(stateIdId, 1L);

      stateRS = RecordSet.getInstance(stateFormId);
      stateRS.addRecord(exState);
      // The state record is stored first, so the update below links branches to a record that
      // already exists rather than a new instance.
      QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(stateRS); // inserted state record

      Record branch1 = Record.getInstance(branchFormId);
      writeHelper.fillDefaultValues(branch1, branchForm);
      branch1.set(branchIdId, 1L);

      Record branch2 = Record.getInstance(branchFormId);
      writeHelper.fillDefaultValues(branch2, branchForm);
      branch2.set(branchIdId, 2L);

      wrs0 = RecordSet.getInstance(branchFormId);
      wrs0.addRecord(branch1);
      wrs0.addRecord(branch2);
      QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0); // existing branch records

      RecordQuery rq1 = RecordQuery.getInstance(branchFormId);
      rq1.setDBSortOrder(true);
      rq1.addSelectField(FormFieldSet.getInstance(new Long[]{branchIdId}));
      wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1); // first query
      Iterator<Optional<Record>> iterator = wrs1.getRecords();
      Record upBranch1 = iterator.next().get();
      Record upBranch2 = iterator.next().get();

      // Both branches point at the same stored exState instance; each is registered with
      // updateRecord right after its field is set.
      upBranch1.set(branchStateDiffValueId, exState);
      wrs1.updateRecord(upBranch1);
      upBranch2.set(branchStateDiffValueId, exState);
      wrs1.updateRecord(upBranch2);
      QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

      updateRecords = new ArrayList<>(Arrays.asList(upBranch1, upBranch2));
      persistedRecords = new ArrayList<>();

      expectedStateRecords = new ArrayList<>(Arrays.asList(exState, exState));
      actualStateRecords = new ArrayList<>();

      RecordQuery rq2 = RecordQuery.getInstance(branchFormId); // to fetch data from db
      rq2.setDBSortOrder(true);
      rq2.addSelectField(FormFieldSet.getInstance(new Long[]{branchIdId}));
      rq2.addSelectField(FormFieldSet.getInstance(
          RelationshipPath.getInstance(new Long[]{branchStateDiffValueId}),
          concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateNameId)
      ));
      wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);

      iterator = wrs2.getRecords();
      Optional<Record> optionalRecord;
      Record record, stateRecord;

      while(iterator.hasNext()) {
        optionalRecord = iterator.next();
        if(optionalRecord.isPresent()) {
          record = optionalRecord.get();
          persistedRecords.add(record);
          stateRecord = record.getRelatedRecord(branchStateDiffValueId);
          actualStateRecords.add(stateRecord);
        }
      }

      // The inner try gives a separate failure message for exceptions thrown while comparing,
      // distinct from the outer catch.
      try {
        if(compare(updateRecords, persistedRecords, branchForm, 1)) {
          // The result of this state comparison is not passed to an assert; only an exception from
          // it reaches the Assert.fail below.
          compare(expectedStateRecords, actualStateRecords, stateForm, 0);
          Assert.assertTrue(true);
        }
      } catch(Exception ex) {
        Assert.fail("seems like some existing records can't be related to some other records :" +
          ex.toString());
      }
    } catch(Exception ex) {
      Assert.fail("some exception " + ex.toString());
    }
  }

  @Test
  public void setByExistingStateIdValueField() throws Exception {
    try {
      RecordSet wrs0, wrs1, stateRS;

      Record branch1 = Record.getInstance(branchFormId);
      writeHelper.fillDefaultValues(branch1, branchForm);
      branch1.set(branchIdId, 1L);

      Record branch2 = Record.getInstance(branchFormId);
      writeHelper.fillDefaultValues(branch2, branchForm);
      branch2.set(branchIdId, 2L);

      // Four branches are used so that each of the two states ends up linked from two branches.
      Record branch3 = Record.getInstance(branchFormId);
      writeHelper.fillDefaultValues(branch3, branchForm);
      branch3.set(branchIdId, 3L);

      Record branch4 = Record.getInstance(branchFormId);
      writeHelper.fillDefaultValues(branch4, branchForm);
      branch4.set(branchIdId, 4L);

      wrs0 = RecordSet.getInstance(branchFormId);
      wrs0.addRecord(branch1);
      wrs0.addRecord(branch2);
      wrs0.addRecord(branch3);
      wrs0.addRecord(branch4);
      QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0); // inserted branch records

      RecordQuery rq1 = RecordQuery.getInstance(branchFormId);
      rq1.setDBSortOrder(true);
      // This query also reads the form's default component fields, so the fetched records carry
      // those values into the later compare.
      rq1.addSelectField(FormFieldSet.getInstance(
          concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchIdId)
      ));
      wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1); // first query
      Iterator<Optional<Record>> iterator = wrs1.getRecords();
      Record upBranch1 = iterator.next().get();
      Record upBranch2 = iterator.next().get();
      Record upBranch3 = iterator.next().get();
      Record upBranch4 = iterator.next().get();

      Record state1 = Record.getInstance(stateFormId);
      writeHelper.fillDefaultValues(state1, stateForm);
      state1.set(stateIdId, 1L);
      state1.set(stateNameId, "Tamil Nadu");

      Record state2 = Record.getInstance(stateFormId);
      writeHelper.fillDefaultValues(state2, stateForm);
      state2.set(stateIdId, 2L);
      state2.set(stateNameId, "Andra Pradesh");

      stateRS = RecordSet.getInstance(stateFormId);
      stateRS.addRecord(state1);
      stateRS.addRecord(state2);
      // The states are inserted after the branches have been fetched but before the update that
      // refers to them.
      QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(stateRS); // inserted state records

      // The id is read back from the record after it has been persisted; for state1 that is the 1L
      // set above, and 2L for state2.
      Long state1Id = (Long) state1.getValue(stateIdId);
      Long state2Id = (Long) state2.getValue(stateIdId); // obtaining ID value of some state

      // The field is set to a bare id value, not a record: branches 1 and 2 get state1Id (1) and
      // branches 3 and 4 get state2Id (2), matching expectedStateRecords order state1, state1,
      // state2, state2.
      upBranch1.set(branchStateDiffValueId, state1Id);
      upBranch2.set(branchStateDiffValueId, state1Id);
      upBranch3.set(branchStateDiffValueId, state2Id);
      upBranch4.set(branchStateDiffValueId, state2Id);

      wrs1.updateRecord(upBranch1);
      wrs1.updateRecord(upBranch2);
      wrs1.updateRecord(upBranch3);
      wrs1.updateRecord(upBranch4);
      QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1); // records will be updated

      List<Record> updatedBranchRecords = new ArrayList<>(
          Arrays.asList(upBranch1, upBranch2, upBranch3, upBranch4)
      );
      List<Record> persistedBranchRecords = new ArrayList<>();
      List<Record> expectedStateRecords = new ArrayList<>(
          Arrays.asList(state1, state1, state2, state2)
      );
      List<Record> actualStateRecords = new ArrayList<>();

      RecordQuery afterUpdateQuery = RecordQuery.getInstance(branchFormId);
      afterUpdateQuery.setDBSortOrder(true);
      afterUpdateQuery.addSelectField(FormFieldSet.getInstance(
          concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchIdId)
      ));
      afterUpdateQuery.addSelectField(FormFieldSet.getInstance(
          RelationshipPath.getInstance(new Long[]{branchStateDiffValueId}),
          concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId, stateNameId)
      ));
      RecordSet resultSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(
          afterUpdateQuery);

      Iterator<Optional<Record>> tempIterator = resultSet.getRecords();
      Optional<Record> optionalRecord;
      Record branch, stateRecord;
      // Each present row contributes its branch and its related state at the same index in the two
      // lists.
      while(tempIterator.hasNext()) {
        optionalRecord = tempIterator.next();
        if(optionalRecord.isPresent()) {
          branch = optionalRecord.get();
          stateRecord = branch.getRelatedRecord(branchStateDiffValueId);

          persistedBranchRecords.add(branch);
          actualStateRecords.add(stateRecord);
        }
      }

      // Both results are computed before asserting, so a single assert covers the branch and state
      // comparisons.
      boolean branchBool = compare(updatedBranchRecords, persistedBranchRecords, branchForm, 0);
      boolean stateBool = compare(expectedStateRecords, actualStateRecords, stateForm, 0);

      Assert.assertTrue(branchBool && stateBool);

    } catch(Exception ex) {
      Assert.fail("some exception " + ex.toString());
    }
  }

  @Test
  public void doNotAlterRelationWhileSetNullTest() throws Exception {
    try {
      RecordSet wrs0, wrs1, wrs2;

      // This state is never stored on its own; it only reaches the store through the branch insert
      // below.
      Record state = Record.getInstance(stateFormId);
      writeHelper.fillDefaultValues(state, stateForm);
      state.set(stateNameId, "Tamil Nadu");
      state.set(stateIdId, 1L);

      Record branch1 = Record.getInstance(branchFormId);
      writeHelper.fillDefaultValues(branch1, branchForm);
      branch1.set(branchIdId, 1L);
      branch1.set(branchNameId, "Chinnasalem");
      // Both branches are inserted already linked to the same state instance, which is the
      // starting relation the test must keep.
      branch1.set(branchStateDiffValueId, state);

      Record branch2 = Record.getInstance(branchFormId);
      writeHelper.fillDefaultValues(branch2, branchForm);
      branch2.set(branchIdId, 2L);
      branch2.set(branchNameId, "Chinnasalem");
      branch2.set(branchStateDiffValueId, state);

      wrs0 = RecordSet.getInstance(branchFormId);
      wrs0.addRecord(branch1);
      wrs0.addRecord(branch2);
      QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0); // inserted records

      RecordQuery rq1 = RecordQuery.getInstance(branchFormId);
      // The first query selects only branch fields; the same query object gains the relationship
      // select later.
      rq1.addSelectField(FormFieldSet.getInstance(
          concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchIdId, branchNameId)
      ));
      rq1.setDBSortOrder(true);
      wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
      Iterator<Optional<Record>> iterator = wrs1.getRecords();
      Record upRec1 = iterator.next().get();
      Record upRec2 = iterator.next().get();

      // Only upRec1 is cleared and registered; upRec2 stays linked to the original state, which is
      // what the test checks survives the update.
      upRec1.set(branchStateDiffValueId, null);
      wrs1.updateRecord(upRec1);
      QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1); // records got updated

      List<Record> updatedBranchRecords = new ArrayList<>(Arrays.asList(upRec1, upRec2));
      List<Record> persistedBranchRecords = new ArrayList<>();
      // Position 0 expects no related record for the cleared branch, position 1 expects the
      // untouched original state.
      List<Record> expectedStateRecords = new ArrayList<>(Arrays.asList(null, state));
      List<Record> actualStateRecords = new ArrayList<>();

      // rq1 is reused, so the second query returns the branch id and name fields plus the related
      // state fields through the relation.
      rq1.addSelectField(FormFieldSet.getInstance(
          RelationshipPath.getInstance(new Long[]{branchStateDiffValueId}),
          concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId, stateNameId)
      ));
      wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1); // second query

      iterator = wrs2.getRecords();
      Optional<Record> optionalRecord;
      Record branch, stateRecord;
      while(iterator.hasNext()) {
        optionalRecord = iterator.next();
        if(optionalRecord.isPresent()) {
          branch = optionalRecord.get();
          // For branch 1 this should give null after the update, matching the null entry in
          // expectedStateRecords.
          stateRecord = branch.getRelatedRecord(branchStateDiffValueId);

          persistedBranchRecords.add(branch);
          actualStateRecords.add(stateRecord);
        }
      }

      // Both lists are ordered by the same sorted query, so index 0 is branch 1 and index 1 is
      // branch 2.
      boolean branchBool = compare(updatedBranchRecords, persistedBranchRecords, branchForm, 0);
      boolean stateBool = compare(expectedStateRecords, actualStateRecords, stateForm, 0);

      Assert.assertTrue(branchBool && stateBool);
    } catch(Exception ex) {
      Assert.fail("some exception " + ex.toString());
    }
  }

  @Test
  public void doNotAlterRelationWhileSetAnotherRecordTest() throws Exception {
    try {
      RecordSet wrs0, wrs1, wrs2;

      // This is the original state both branches start linked to; its id 1 differs from the
      // replacement's 555.
      Record state = Record.getInstance(stateFormId);
      writeHelper.fillDefaultValues(state, stateForm);
      state.set(stateNameId, "Tamil Nadu");
      state.set(stateIdId, 1L);

      Record branch1 = Record.getInstance(branchFormId);
      writeHelper.fillDefaultValues(branch1, branchForm);
      branch1.set(branchIdId, 1L);
      branch1.set(branchNameId, "Chinnasalem");
      branch1.set(branchStateDiffValueId, state);

      Record branch2 = Record.getInstance(branchFormId);
      writeHelper.fillDefaultValues(branch2, branchForm);
      branch2.set(branchIdId, 2L);
      branch2.set(branchNameId, "Chinnasalem");
      branch2.set(branchStateDiffValueId, state);

      wrs0 = RecordSet.getInstance(branchFormId);
      wrs0.addRecord(branch1);
      wrs0.addRecord(branch2);
      QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0); // inserted records

      RecordQuery rq1 = RecordQuery.getInstance(branchFormId);
      rq1.addSelectField(FormFieldSet.getInstance(
          concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchIdId, branchNameId)
      ));
      rq1.setDBSortOrder(true);
      wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
      Iterator<Optional<Record>> iterator = wrs1.getRecords();
      Record upRec1 = iterator.next().get();
      Record upRec2 = iterator.next().get();

      // The replacement state uses a different id and name so the two linked states can be told
      // apart when compared.
      Record newState = Record.getInstance(stateFormId);
      writeHelper.fillDefaultValues(newState, stateForm);
      newState.set(stateNameId, "Andra Pradesh");
      newState.set(stateIdId, 555L);

      // Only upRec1 is repointed to newState; upRec2 is not registered and must keep its link to
      // the original state.
      upRec1.set(branchStateDiffValueId, newState);
      wrs1.updateRecord(upRec1);
      QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1); // records got updated

      List<Record> updatedBranchRecords = new ArrayList<>(Arrays.asList(upRec1, upRec2));
      List<Record> persistedBranchRecords = new ArrayList<>();
      // Expected order after the update: branch 1 is linked to newState and branch 2 is still
      // linked to the original state.
      List<Record> expectedStateRecords = new ArrayList<>(Arrays.asList(newState, state));
      List<Record> actualStateRecords = new ArrayList<>();

      // The relationship select is added to the same rq1 used for the first read, so the second
      // query also returns the state id and name.
      rq1.addSelectField(FormFieldSet.getInstance(
          RelationshipPath.getInstance(new Long[]{branchStateDiffValueId}),
          concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId, stateNameId)
      ));
      wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1); // second query

      iterator = wrs2.getRecords();
      Optional<Record> optionalRecord;
      Record branch, stateRecord;
      while(iterator.hasNext()) {
        optionalRecord = iterator.next();
        if(optionalRecord.isPresent()) {
          branch = optionalRecord.get();
          stateRecord = branch.getRelatedRecord(branchStateDiffValueId);

          persistedBranchRecords.add(branch);
          actualStateRecords.add(stateRecord);
        }
      }

      // A mismatch in either list fails the single combined assert below.
      boolean branchBool = compare(updatedBranchRecords, persistedBranchRecords, branchForm, 0);
      boolean stateBool = compare(expectedStateRecords, actualStateRecords, stateForm, 0);

      Assert.assertTrue(branchBool && stateBool);
    } catch(Exception ex) {
      Assert.fail("some exception " + ex.toString());
    }
  }
}

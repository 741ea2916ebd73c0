/*
 * Exercises updates to the branch form's single-select state lookup through the query layer, in
 * the unit-test data context. Each test persists branch records and reads them back with a
 * RecordQuery into a RecordSet. It then sets the lookup on the fetched records to a new state
 * record, an already persisted one, a record link ID, null, or a replacement record, and calls
 * updateRecord and persistRecordSet. A second query follows the lookup's RelationshipPath to fetch
 * the branches with their related state fields, and compare checks them position by position
 * against the expected lists. Form data is cleared before and after every test.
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
 * Form IDs, field IDs, form metadata and the clearAllFormData, concatenate and compare helpers are
 * inherited from WriteMeta; this class only adds the test scenarios that drive them.
 */
public class UpdateSSLookupFieldWithRecordQueryTest extends WriteMeta {

	/**
	 * Shared by every test; it is assigned once in init before any test runs and is used to fill
	 * default values and to list a form's default component IDs.
	 */
	private static WriteTestFormHelper writeHelper;
	

	@BeforeClass
	public static void init() {
		// Takes the singleton instance rather than building a helper per test.
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	
	@Before
	public void clearDataBeforeTest() throws Exception {
		// Clearing before each test means the hard-coded ID values (1, 2, 3, 4) land on empty
		// forms, so leftovers from an earlier run do not change the counts or order the assertions
		// depend on.
		clearAllFormData();
	}

	@After
	public void clearDataAfterTest() throws Exception {
		// Clearing again afterwards keeps the branch and state rows written here from reaching
		// whatever test runs next.
		clearAllFormData();
	}
	
	@Test
	public void setNewRecordInstance() throws Exception {
		/* >>>>>> Query  <<<<<<< 
		 * Get RecordSet instance by querying from branch form with sort order and then set new record instance as relation and update the recordSet.
		 * 
		 * >>>>>> Expected Result <<<<<< 
		 * Please make sure that two new branch records ( [1,null], [2,null] ) are persisted correctly in Branch Form.
		 * Please make sure that after update, the linking should be reflected correctly
		 * */
		try {
			// Two branches are inserted with a null state, so the later update is the first time
			// their lookup gets a value.
			Record branch1 = Record.getInstance(branchFormId);
			writeHelper.fillDefaultValues(branch1, branchForm);
			branch1.set(branchIdId, 1L);
			branch1.set(branchStateLookUpId, null);
			Record branch2 = Record.getInstance(branchFormId);
			writeHelper.fillDefaultValues(branch2, branchForm);
			branch2.set(branchIdId, 2L);
			branch2.set(branchStateLookUpId, null);
						
			// Both inserts go into one RecordSet and are written by a single persistRecordSet
			// call.
			RecordSet wrs0 = RecordSet.getInstance(branchFormId);
			wrs0.addRecord(branch1);
			wrs0.addRecord(branch2);
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
	
			RecordQuery rq1 = RecordQuery.getInstance(branchFormId);
			// Sort order is turned on because the test takes the first fetched record as branch 1
			// and the second as branch 2, and pairs them with the expected lists in that order.
			rq1.setDBSortOrder(true);
			rq1.addSelectField(FormFieldSet.getInstance(branchIdId));
			rq1.addSelectField(FormFieldSet.getInstance(branchStateLookUpId));
			
			RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
			
			Iterator<Optional<Record>> iterator = wrs1.getRecords();
			// next() followed by get() expects at least two rows, each present; a shorter result
			// or an empty Optional throws NoSuchElementException, which the outer catch turns into
			// a test failure.
			Record upBranch1 = iterator.next().get();
			Record upBranch2 = iterator.next().get();
			
			// This state record is not added to any RecordSet of its own; the test expects it to
			// be stored through the branch update that references it.
			Record newState1 = Record.getInstance(stateFormId);
			writeHelper.fillDefaultValues(newState1, stateForm);
			newState1.set(stateIdId, 1L);
			upBranch1.set(branchStateLookUpId, newState1);
			
			// Branch 2 receives the same state wrapped in a one-element list, so the lookup is set
			// once with a Record and once with a List holding it; both are expected to link to
			// newState1.
			List<Object> list = new ArrayList<>();
			list.add(newState1);
			upBranch2.set(branchStateLookUpId, list);
			
			// The changed records are handed back to the RecordSet they were fetched from, and
			// that same set is then persisted.
			wrs1.updateRecord(upBranch1);
			wrs1.updateRecord(upBranch2);
	
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
			
			// The expected lists are index-aligned with the rows read back: position 0 is branch 1
			// and its state, position 1 is branch 2 and its state.
			List<Record> updatedRecords = new ArrayList<Record>(Arrays.asList(upBranch1, upBranch2));
			List<Record> persistedRecords = new ArrayList<>();
			List<Record> expectedStateRecords = new ArrayList<Record>(Arrays.asList(newState1, newState1));
			List<Record> actualStateRecords = new ArrayList<>();
			
			RecordQuery rq2 = RecordQuery.getInstance(branchFormId);
			rq2.setDBSortOrder(true);
			rq2.addSelectField(FormFieldSet.getInstance(branchIdId));
			// Selecting through a RelationshipPath on the lookup adds the state form's default
			// components plus stateIdId to each branch row, and getRelatedRecord reads those
			// fields below.
			rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(branchStateLookUpId), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId)));
			
			RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
			
			iterator = wrs2.getRecords();
			while (iterator.hasNext()) {
				Optional<Record> optionalRecord = iterator.next();
				// Empty Optionals are skipped, so an absent row leaves the actual lists shorter
				// than the expected lists of two.
				if (optionalRecord.isPresent()) {
					Record rec = optionalRecord.get();
					persistedRecords.add(rec);
					actualStateRecords.add(rec.getRelatedRecord(branchStateLookUpId));
				}
			}
			
			Assert.assertTrue(compare(updatedRecords, persistedRecords, branchForm, 1));
			Assert.assertTrue(compare(expectedStateRecords, actualStateRecords, stateForm, 0));
		} catch (Exception ex) {
			// Assert.fail throws AssertionError, which is not an Exception, so an assertion
			// failure above passes through this catch unchanged; only exceptions from the API
			// calls get this message.
			Assert.fail("some exception " + ex.toString());
		}
	}
	
	@Test
	public void setExistingRecordInstance() throws Exception {
		/* >>>>>> Query  <<<<<<< 
		 * Now, persist state_record(1) in state form and set it as relation of branch_record(1 and 2) in branch form with sort order and then update the recordSet
		 * 
		 * >>>>>> Expected Result <<<<<< 
		 * Please make sure that state_record(1) is related properly with two branches [1,null], [2,null]
		 * */
		try {
			// Unlike the previous test, the state record is persisted in its own RecordSet first,
			// so the lookup is later set to a record that already exists.
			Record exState = Record.getInstance(stateFormId);
			writeHelper.fillDefaultValues(exState, stateForm);
			exState.set(stateIdId, 1L);
			
			RecordSet stateRS = RecordSet.getInstance(stateFormId);
			stateRS.addRecord(exState);
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(stateRS);
			
			Record branch1 = Record.getInstance(branchFormId);
			writeHelper.fillDefaultValues(branch1, branchForm);
			branch1.set(branchIdId, 1L);
			
			Record branch2 = Record.getInstance(branchFormId);
			writeHelper.fillDefaultValues(branch2, branchForm);
			branch2.set(branchIdId, 2L);
						
			// The branches are inserted without setting the lookup, so the only link they get is
			// the one made by the update below.
			RecordSet wrs0 = RecordSet.getInstance(branchFormId);
			wrs0.addRecord(branch1);
			wrs0.addRecord(branch2);
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
	
			RecordQuery rq1 = RecordQuery.getInstance(branchFormId);
			rq1.setDBSortOrder(true);
			rq1.addSelectField(FormFieldSet.getInstance(branchIdId));
			rq1.addSelectField(FormFieldSet.getInstance(branchStateLookUpId));
			
			RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
			
			Iterator<Optional<Record>> iterator = wrs1.getRecords();
			Record upBranch1 = iterator.next().get();
			Record upBranch2 = iterator.next().get();
						
			// The same in-memory exState instance, already persisted, is assigned to both
			// branches, and each branch goes to updateRecord right after its change.
			upBranch1.set(branchStateLookUpId, exState);
			wrs1.updateRecord(upBranch1);
			upBranch2.set(branchStateLookUpId, exState);	
			wrs1.updateRecord(upBranch2);
	
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
			
			List<Record> updateRecords = new ArrayList<Record>(Arrays.asList(upBranch1, upBranch2));
			List<Record> persistedRecords = new ArrayList<>();
			// Both branches are expected to point at the one existing state, so the expected list
			// repeats it.
			List<Record> expectedStateRecords = new ArrayList<Record>(Arrays.asList(exState, exState));
			List<Record> actualStateRecords = new ArrayList<>();
			
			RecordQuery rq2 = RecordQuery.getInstance(branchFormId);
			rq2.setDBSortOrder(true);
			rq2.addSelectField(FormFieldSet.getInstance(branchIdId));
			rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(branchStateLookUpId), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId)));
			
			RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
			
			iterator = wrs2.getRecords();
			while (iterator.hasNext()) {
				Optional<Record> optionalRecord = iterator.next();
				if (optionalRecord.isPresent()) {
					Record record = optionalRecord.get();
					persistedRecords.add(record);
					actualStateRecords.add(record.getRelatedRecord(branchStateLookUpId));
				}
			}
			
			// This inner try gives an exception from either compare call its own message about
			// relating existing records, instead of the generic message of the outer catch.
			try {
				if (compare(updateRecords, persistedRecords, branchForm, 1)) {
					compare(expectedStateRecords, actualStateRecords, stateForm, 0);
					Assert.assertTrue(true);
				}
			} catch (Exception ex) {
				Assert.fail("seems like some existing records can't be related to some other records :" + ex.toString());
			}
		} catch (Exception ex) {
			Assert.fail("some exception " + ex.toString());
		}
	}

	
	@Test
	public void setByExistingRecordLinkId() throws Exception {
		/* >>>>>> Query  <<<<<<< 
		 * Now, set the LookUp Field value as another recordlink id of state record and persist the form.
		 * 
		 * >>>>>> Expected Result <<<<<< 
		 * Please make sure that state_record(1) is related properly with branches 1 and 2, and state_record(2) with branches 3 and 4
		 * */
		try {
			// Four branches are inserted so that two can be linked to each of two states.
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
			// Here the branch selection also includes the branch form's default components, joined
			// with branchIdId by concatenate.
			rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm),branchIdId)));
			rq1.addSelectField(FormFieldSet.getInstance(branchStateLookUpId));
			
			RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
			
			Iterator<Optional<Record>> iterator = wrs1.getRecords();
			Record upBranch1 = iterator.next().get();//{1}
			Record upBranch2= iterator.next().get();//{2}
			Record upBranch3= iterator.next().get();//{3}
			Record upBranch4 = iterator.next().get();//{4}
						
			// The states are created only after the branches have been fetched, and both are
			// persisted together before their IDs are read.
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
			
			// The value of the state form component labelled "ID" is read from the in-memory
			// records after persisting; the test relies on persistRecordSet having filled it in,
			// and a value that is not a Long would fail the cast with ClassCastException.
			Long state1RecordLinkId = (Long) state1.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());
			Long state2RecordLinkId = (Long) state2.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());
			
			// The lookup is set by link ID alone rather than by a Record: branches 1 and 2 get
			// state 1, branches 3 and 4 get state 2.
			upBranch1.set(branchStateLookUpId, state1RecordLinkId);
			upBranch2.set(branchStateLookUpId, state1RecordLinkId);
			upBranch3.set(branchStateLookUpId, state2RecordLinkId);
			upBranch4.set(branchStateLookUpId, state2RecordLinkId);
			
			wrs1.updateRecord(upBranch1);
			wrs1.updateRecord(upBranch2);
			wrs1.updateRecord(upBranch3);
			wrs1.updateRecord(upBranch4);
	
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
			
			List<Record> updatedBranchRecords = new ArrayList<Record>(Arrays.asList(upBranch1, upBranch2, upBranch3, upBranch4));
			List<Record> persistedBranchRecords = new ArrayList<>();
			// Expected states follow the sorted branch order, so state1, state1, state2, state2
			// line up with branches 1, 2, 3 and 4.
			List<Record> expectedStateRecords = new ArrayList<Record>(Arrays.asList(state1, state1, state2, state2));
			List<Record> actualStateRecords = new ArrayList<>();
			
			RecordQuery afterUpdateQuery = RecordQuery.getInstance(branchFormId);
			afterUpdateQuery.setDBSortOrder(true);
			afterUpdateQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm),branchIdId)));
			// The related selection includes stateNameId, so the state names set above are read
			// back for comparison too.
			afterUpdateQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(branchStateLookUpId), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId, stateNameId)));
			
			RecordSet resultSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(afterUpdateQuery);
			
			Iterator<Optional<Record>> tempIterator = resultSet.getRecords();
			while (tempIterator.hasNext()) {
				Optional<Record> optionalRecord = tempIterator.next();
				if (optionalRecord.isPresent()) {
					Record branch = optionalRecord.get();
					Record stateRecord = branch.getRelatedRecord(branchStateLookUpId);
					persistedBranchRecords.add(branch);
					actualStateRecords.add(stateRecord);
				}
			}
						
			// Both compare results are computed before one combined assertion, so a failure does
			// not say which of the two comparisons failed.
			boolean branchBool = compare(updatedBranchRecords, persistedBranchRecords, branchForm, 0);
			boolean stateBool = compare(expectedStateRecords, actualStateRecords, stateForm, 0);
			
			Assert.assertTrue(branchBool && stateBool);
		} catch (Exception ex) {
			Assert.fail("some exception " + ex.toString());
		}
	}
	
	@Test
	public void doNotAlterRelationWhileSetNullTest() throws Exception {
		
		/* >>>>>> Query Description  <<<<<<< 
		 * Insert Branch records 1 and 2 related to State Record(1), after that query them from Branch form
		 * you will get the lookUp field state record as [1,tamilnadu] then 
		 * update SingleSelect Lookup field value as null and update it..
		 * 
		 * >>>>>> Expected Result <<<<<< 
		 * Please make sure that [1] is related to null and state record is not altered.
		 * */
		try {
			//creating state record
			Record state = Record.getInstance(stateFormId);
			// This state record is never persisted on its own; it is only attached as the lookup
			// value of both branches at insert time.
			writeHelper.fillDefaultValues(state, stateForm);
			state.set(stateNameId, "Tamil Nadu");
			state.set(stateIdId, 1L);
			
			//inserting branch records
			Record branch1 = Record.getInstance(branchFormId);
			writeHelper.fillDefaultValues(branch1, branchForm);
			branch1.set(branchIdId, 1L);
			branch1.set(branchNameId, "Chinnasalem");
			// Setting the lookup to an unsaved Record on insert is how the state gets stored, so
			// both branches end up referring to the same state.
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
	
			//querying branch form
			RecordQuery rq1 = RecordQuery.getInstance(branchFormId);			
			// Default branch components, branchIdId and branchNameId are selected together; this
			// query object is reused for the read after the update.
			rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm),branchIdId, branchNameId)));
			rq1.setDBSortOrder(true);
			rq1.addSelectField(FormFieldSet.getInstance(branchStateLookUpId));
			RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
			
			//getting two branch records
			Iterator<Optional<Record>> iterator = wrs1.getRecords();
			Record upRec1 = iterator.next().get();
			Record upRec2 = iterator.next().get();
			
			//updating state lookup field as null
			upRec1.set(branchStateLookUpId, null);
			// Only branch 1 is set to null; branch 2 is left as fetched and acts as the control,
			// whose link to the original state should remain.
			wrs1.updateRecord(upRec1);
		
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
			
			List<Record> updatedBranchRecords = new ArrayList<Record>(Arrays.asList(upRec1, upRec2));
			List<Record> persistedBranchRecords = new ArrayList<>();
			// null in the first slot is the related record expected for branch 1 after it was
			// cleared; branch 2 still expects the original state.
			List<Record> expectedStateRecords = new ArrayList<Record>(Arrays.asList(null, state));
			List<Record> actualStateRecords = new ArrayList<>();
			
			//working with getting records after updation
			rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(branchStateLookUpId), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId, stateNameId)));
			
			// rq1 runs again after the relationship selection was added to it, so this result
			// carries the branch fields plus the related state's ID and name.
			RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
			
			iterator = wrs2.getRecords();
			while (iterator.hasNext()) {
				Optional<Record> optionalRecord = iterator.next();
				if (optionalRecord.isPresent()) {
					Record branch = optionalRecord.get();
					// For branch 1 this is expected to be null after the update; for branch 2 it
					// should still hold Tamil Nadu.
					Record stateRecord = branch.getRelatedRecord(branchStateLookUpId);
					persistedBranchRecords.add(branch);
					actualStateRecords.add(stateRecord);
				}
			}
						
			boolean branchBool = compare(updatedBranchRecords, persistedBranchRecords, branchForm, 0);
			boolean stateBool = compare(expectedStateRecords, actualStateRecords, stateForm, 0);
			
			Assert.assertTrue(branchBool && stateBool);
		} catch (Exception ex) {
			Assert.fail("some exception " + ex.toString());
		}
	}
	
	@Test
	public void doNotAlterRelationWhileSetAnotherRecordTest() throws Exception {
		
		/* >>>>>> Query Description  <<<<<<< 
		 * Insert Branch records 1 and 2 related to State Record(1), after that query them from Branch form
		 * you will get the lookUp field state record as [1,tamilnadu] then 
		 * update SingleSelect Lookup field value as another record (i.e) [1,AndraPradesh] and update it..
		 * 
		 * >>>>>> Expected Result <<<<<< 
		 * Please make sure that [1] is related to the new state record and the original state record is not altered.
		 * */
		try {
			//creating state record
			Record state = Record.getInstance(stateFormId);
			writeHelper.fillDefaultValues(state, stateForm);
			state.set(stateNameId, "Tamil Nadu");
			state.set(stateIdId, 1L);
			
			//inserting branch records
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
	
			//querying branch form
			RecordQuery rq1 = RecordQuery.getInstance(branchFormId);			
			// As in the null test, the selection covers default components plus ID and name, and
			// the same query object is run again later.
			rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm),branchIdId, branchNameId)));
			rq1.setDBSortOrder(true);
			rq1.addSelectField(FormFieldSet.getInstance(branchStateLookUpId));
			RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
			
			//getting two branch records
			Iterator<Optional<Record>> iterator = wrs1.getRecords();
			Record upRec1 = iterator.next().get();
			Record upRec2 = iterator.next().get();
			
			//creating new state record and setting it as lookup field value of branch record 1.
			Record newState = Record.getInstance(stateFormId);
			// The replacement state reuses ID value 1 with a different name, so only the name
			// separates it from the original Tamil Nadu record in the check.
			writeHelper.fillDefaultValues(newState, stateForm);
			newState.set(stateNameId, "Andra Pradesh");
			newState.set(stateIdId, 1L);
			
			// Only branch 1 is pointed at the new record; branch 2 keeps the original and shows
			// whether that record was left unchanged.
			upRec1.set(branchStateLookUpId, newState);
			wrs1.updateRecord(upRec1);
		
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
			
			List<Record> updatedBranchRecords = new ArrayList<Record>(Arrays.asList(upRec1, upRec2));
			List<Record> persistedBranchRecords = new ArrayList<>();
			// Expected order is newState for branch 1, then the original state for branch 2.
			List<Record> expectedStateRecords = new ArrayList<Record>(Arrays.asList(newState, state));
			List<Record> actualStateRecords = new ArrayList<>();
			
			//working with getting records after updation
			rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(branchStateLookUpId), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId, stateNameId)));
			
			// This is the same reuse of rq1 with the added relationship selection as in the null
			// test, so both branch and state fields come back.
			RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
			
			iterator = wrs2.getRecords();
			while (iterator.hasNext()) {
				Optional<Record> optionalRecord = iterator.next();
				if (optionalRecord.isPresent()) {
					Record branch = optionalRecord.get();
					Record stateRecord = branch.getRelatedRecord(branchStateLookUpId);
					persistedBranchRecords.add(branch);
					actualStateRecords.add(stateRecord);
				}
			}
						
			boolean branchBool = compare(updatedBranchRecords, persistedBranchRecords, branchForm, 0);
			boolean stateBool = compare(expectedStateRecords, actualStateRecords, stateForm, 0);
			
			// Both branch and state comparisons must succeed for this test to pass.
			Assert.assertTrue(branchBool && stateBool);
		} catch (Exception ex) {
			Assert.fail("some exception " + ex.toString());
		}
	}
}

/*
 * Tests that inserting branch records stores their single-select lookup to a state record, for
 * three kinds of lookup value: an unsaved state Record, a state Record read back after it was
 * persisted, or that state's record-link id as a Long. Most scenarios run twice, once with a bare
 * RecordSet and once with a RecordSet obtained from a RecordQuery; the new branches are added to
 * that set and persisted in one call. Form data is cleared before and after every test. Each test
 * then reads the branches back with DB sort order on, collects each branch and its related state
 * through getRelatedRecord, and checks them with WriteMeta's compare against lists built in
 * insertion order.
 */
package com.zoho.creator.cpaunittest.write.insert;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.write.WriteMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class InsertSSLookUpFieldTest extends WriteMeta {

	/**
	 * Shared by every test in the class; it is assigned once in init, before any test runs.
	 */
	private static WriteTestFormHelper writeHelper;
	
	@BeforeClass
	public static void init() {
		// The helper is a single shared INSTANCE, so there is nothing to create per test.
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	
	@Before
	public void clearDataBeforeTest() throws Exception {
		// Clearing before each test matters because several tests take the last fetched branch as
		// the one inserted last; leftover rows from another test would shift that position and
		// break the size and order checks.
		clearAllFormData();
	}
	
	@After
	public void clearDataAfterTest() throws Exception {
		// Clearing again afterwards leaves no branch or state rows behind for the next test or
		// test class.
		clearAllFormData();
	}
	
	// state		->		statename="1"
	// state		->		statename="2"
	// branch-1		->		new-state=state			[new record - related field]
	// branch-2		->		new-state=state			[new record - related field]
	// branch-3		->		new-state=state			[new record - related field]
	// branch-4		->		new-state=state			[new record - related field]
	public void insertByNewRecordInstanceUtil(boolean withRecordQuery) throws Exception {
		
		// Neither state is persisted anywhere in this method, yet the read-back expects state1 and
		// state2 as related records. So the test expects the single persist of the branch set to
		// create the referenced states as well.
		Record state1 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state1, stateForm);
		state1.set(stateNameId, "1");
		
		Record state2 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state2, stateForm);
		state2.set(stateNameId, "2");
		
		Record br1 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br1, branchForm);
		br1.set(branchNameId, "1");
		// br1 and br2 point at state1 and br3 and br4 at state2, which is why the expected state
		// list is (state1, state1, state2, state2).
		br1.set(branchStateLookUpId, state1);
		
		Record br2 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br2, branchForm);
		br2.set(branchNameId, "2");
		br2.set(branchStateLookUpId, state1);
		
		Record br3 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br3, branchForm);
		br3.set(branchNameId, "3");
		br3.set(branchStateLookUpId, state2);
		
		Record br4 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br4, branchForm);
		br4.set(branchNameId, "4");
		br4.set(branchStateLookUpId, state2);
		
		RecordSet wrs1 = null;
		// When true, the set receiving the new branches is fetched by a query. The query selects
		// branch fields plus the state fields reached through the lookup path. The insert then
		// goes through a query-backed set rather than a bare RecordSet.getInstance set.
		if(withRecordQuery) {
			RecordQuery insertQuery = RecordQuery.getInstance(branchFormId);
			insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
			// RelationshipPath with the single id branchStateLookUpId reaches the state form from
			// the branch form in one hop; the state default component ids and stateNameId are
			// selected on that path.
			insertQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateLookUpId}), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateNameId)));
			wrs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
		}
		else {
			wrs1 = RecordSet.getInstance(branchFormId);
		}
		wrs1.addRecord(br1);
		wrs1.addRecord(br2);
		wrs1.addRecord(br3);
		wrs1.addRecord(br4);
		// One persist call writes all four branches added above.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		// The expected lists are in the same order the branches were added, so position i of the
		// expected lists pairs with the i-th fetched branch.
		List<Record>expectedBranchRecords = new ArrayList<Record>(Arrays.asList(br1, br2, br3, br4));
		List<Record>actualBranchRecords = new ArrayList<Record>();
		List<Record>expectedStateRecords = new ArrayList<Record>(Arrays.asList(state1, state1, state2, state2));
		List<Record>actualStateRecords = new ArrayList<Record>();
		
		RecordQuery rq = RecordQuery.getInstance(branchFormId);
		// DB sort order is turned on before the read-back so the fetched branches come back in a
		// fixed order to line up with the expected lists.
		rq.setDBSortOrder(true);
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
		// The state form's default fields are selected through the lookup path so that each
		// fetched branch carries the state data that getRelatedRecord returns below.
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateLookUpId}),writeHelper.getDefaultFormComponentIds(stateForm)));
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter2 = wrs2.getRecords();
		while(iter2.hasNext()) {
			Optional<Record> optionalRecord = iter2.next();
			// Empty Optionals are skipped, so they add nothing to either actual list rather than
			// adding a null.
			if(optionalRecord.isPresent()) {
				Record branch = optionalRecord.get();
				actualBranchRecords.add(branch);
				actualStateRecords.add(branch.getRelatedRecord(branchStateLookUpId));
			}
		}
		
		// Only Exceptions thrown by compare are turned into Assert.fail with their text. The
		// AssertionError from assertTrue is an Error, so it is not caught here and reports as a
		// plain assertion failure.
		try {
			// Branches are compared with a fourth argument of 1 and states with 0; the
			// record-link-id variant below passes 0 for branches as well.
			boolean branchFlag = compare(expectedBranchRecords, actualBranchRecords, branchForm, 1);
			boolean stateFlag = compare(expectedStateRecords, actualStateRecords, stateForm, 0);
			Assert.assertTrue(branchFlag && stateFlag);
		}catch(Exception e) {
			Assert.fail("some exception while establishing relationship between new branch record and new state record :"+e.toString());
		}
	}
	
	@Test
	public void insertByNewRecordInstanceTest() throws Exception {
		insertByNewRecordInstanceUtil(false);
	}
	
	@Test
	public void insertByNewRecordInstanceWITHRECORDQUERYtest() throws Exception {
		insertByNewRecordInstanceUtil(true);
	}
	
	// state		->		statename="1"
	// state		->		statename="2"
	// branch-1		->		new-state=state			[existing record]
	// branch-2		->		new-state=state			[existing record]
	// branch-3		->		new-state=state			[existing record]
	// branch-4		->		new-state=state			[existing record]
	public void insertByExistingRecordInstanceUtil(boolean withRecordQuery) throws Exception {
		
		// Unlike the method above, the states are persisted first and then re-read, so the
		// branches point at state instances loaded from storage.
		Record state1 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state1, stateForm);
		state1.set(stateNameId, "1");
		
		Record state2 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state2, stateForm);
		state2.set(stateNameId, "2");
		
		
		// insert state records and fetch them
		RecordSet stateRS = RecordSet.getInstance(stateFormId);
		stateRS.addRecord(state1);
		stateRS.addRecord(state2);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(stateRS);
		
		// The re-read uses DB sort order, and the next two lines take the first two results as
		// state "1" and "2". If fewer than two rows or an empty Optional came back, next() or
		// get() would throw and fail the test.
		RecordQuery rq0 = RecordQuery.getInstance(stateFormId);
		rq0.setDBSortOrder(true);
		rq0.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateNameId)));
		
		stateRS = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq0);
		Iterator<Optional<Record>> sIter = stateRS.getRecords();
		// Reassigning state1 and state2 to the fetched instances means both the lookups and the
		// expected state list use the loaded records, not the ones built above.
		state1 = sIter.next().get();
		state2 = sIter.next().get();
		
		
		Record br1 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br1, branchForm);
		br1.set(branchNameId, "1");
		br1.set(branchStateLookUpId, state1);
		
		Record br2 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br2, branchForm);
		br2.set(branchNameId, "2");
		br2.set(branchStateLookUpId, state1);
		
		Record br3 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br3, branchForm);
		br3.set(branchNameId, "3");
		br3.set(branchStateLookUpId, state2);
		
		Record br4 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br4, branchForm);
		br4.set(branchNameId, "4");
		br4.set(branchStateLookUpId, state2);
		
		
		// insert branch records
		RecordSet wrs1 = null;
		if(withRecordQuery) {
			RecordQuery insertQuery = RecordQuery.getInstance(branchFormId);
			insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
			// The query-backed insert set selects the related state fields, as in the new-instance
			// case, because the lookup values here are Record objects.
			insertQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateLookUpId}), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateNameId)));
			wrs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
		}
		else {
			wrs1 = RecordSet.getInstance(branchFormId);
		}
		wrs1.addRecord(br1);
		wrs1.addRecord(br2);
		wrs1.addRecord(br3);
		wrs1.addRecord(br4);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		List<Record>expectedBranchRecords = new ArrayList<Record>(Arrays.asList(br1, br2, br3, br4));
		List<Record>actualBranchRecords = new ArrayList<Record>();
		List<Record>expectedStateRecords = new ArrayList<Record>(Arrays.asList(state1, state1, state2, state2));
		List<Record>actualStateRecords = new ArrayList<Record>();
		
		RecordQuery rq = RecordQuery.getInstance(branchFormId);
		rq.setDBSortOrder(true);
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateLookUpId}),writeHelper.getDefaultFormComponentIds(stateForm)));
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter2 = wrs2.getRecords();
		while(iter2.hasNext()) {
			Optional<Record> optionalRecord = iter2.next();
			if(optionalRecord.isPresent()) {
				Record branch = optionalRecord.get();
				actualBranchRecords.add(branch);
				actualStateRecords.add(branch.getRelatedRecord(branchStateLookUpId));
			}
		}
		
		try {
			// Same comparison as the new-instance case: 1 for the branch list, 0 for the state
			// list.
			boolean branchFlag = compare(expectedBranchRecords, actualBranchRecords, branchForm, 1);
			boolean stateFlag = compare(expectedStateRecords, actualStateRecords, stateForm, 0);
			Assert.assertTrue(branchFlag && stateFlag);
		}catch(Exception e) {
			Assert.fail("some exception while establishing relationship between new branch record and new state record :"+e.toString());
		}
	}
	
	@Test
	public void insertByExistingRecordInstanceTest() throws Exception {
		insertByExistingRecordInstanceUtil(false);
	}
	
	@Test
	public void insertByExistingRecordInstanceWITHRECORDQUERYtest() throws Exception {
		insertByExistingRecordInstanceUtil(true);
	}
	
	// state		->		statename="1"
	// state		->		statename="2"
	// branch-1		->		new-state=state			[by existing record linkid.]
	// branch-2		->		new-state=state			[by existing record linkid.]
	// branch-3		->		new-state=state			[by existing record linkid.]
	// branch-4		->		new-state=state			[by existing record linkid.]
	public void insertByExistingRecordLinkIdUtil(boolean withRecordQuery) throws Exception {
		
		// States are persisted and re-read exactly as in the existing-instance case; only the way
		// the branches point at them differs.
		Record state1 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state1, stateForm);
		state1.set(stateNameId, "1");
		
		Record state2 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state2, stateForm);
		state2.set(stateNameId, "2");
		
		// insert state records and fetch them
		RecordSet stateRS = RecordSet.getInstance(stateFormId);
		stateRS.addRecord(state1);
		stateRS.addRecord(state2);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(stateRS);
		
		RecordQuery rq0 = RecordQuery.getInstance(stateFormId);
		rq0.setDBSortOrder(true);
		rq0.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateNameId)));
		
		stateRS = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq0);
		Iterator<Optional<Record>> sIter = stateRS.getRecords();
		state1 = sIter.next().get();
		state2 = sIter.next().get();
		
		// The record-link id is read from the fetched state through the stateRecordLinkId field
		// and cast to Long. A value of another type would throw ClassCastException here.
		Long state1RLId = (Long)state1.getValue(stateRecordLinkId);
		Long state2RLId = (Long)state2.getValue(stateRecordLinkId);
		
		Record br1 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br1, branchForm);
		br1.set(branchNameId, "1");
		// The lookup is given a Long id instead of a Record, so the platform must resolve the id
		// to state1 when the branch is written.
		br1.set(branchStateLookUpId, state1RLId);
		
		Record br2 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br2, branchForm);
		br2.set(branchNameId, "2");
		br2.set(branchStateLookUpId, state1RLId);
		
		Record br3 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br3, branchForm);
		br3.set(branchNameId, "3");
		br3.set(branchStateLookUpId, state2RLId);
		
		Record br4 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br4, branchForm);
		br4.set(branchNameId, "4");
		br4.set(branchStateLookUpId, state2RLId);
		
		RecordSet wrs1 = null;
		if(withRecordQuery) {
			RecordQuery insertQuery = RecordQuery.getInstance(branchFormId);
			// Here the query-backed set selects branchStateLookUpId as a plain branch field, not a
			// related path, since the branches hold ids rather than state Records.
			insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId, branchStateLookUpId)));
			wrs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
		}
		else {
			wrs1 = RecordSet.getInstance(branchFormId);
		}
		wrs1.addRecord(br1);
		wrs1.addRecord(br2);
		wrs1.addRecord(br3);
		wrs1.addRecord(br4);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		List<Record>expectedBranchRecords = new ArrayList<Record>(Arrays.asList(br1, br2, br3, br4));
		List<Record>actualBranchRecords = new ArrayList<Record>();
		List<Record>expectedStateRecords = new ArrayList<Record>(Arrays.asList(state1, state1, state2, state2));
		List<Record>actualStateRecords = new ArrayList<Record>();
		
		RecordQuery rq = RecordQuery.getInstance(branchFormId);
		rq.setDBSortOrder(true);
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
		// The read-back still selects state fields through the lookup path, so getRelatedRecord
		// returns full state records even though the branches were written with bare ids.
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateLookUpId}),writeHelper.getDefaultFormComponentIds(stateForm)));
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter2 = wrs2.getRecords();
		while(iter2.hasNext()) {
			Optional<Record> optionalRecord = iter2.next();
			if(optionalRecord.isPresent()) {
				Record branch = optionalRecord.get();
				actualBranchRecords.add(branch);
				actualStateRecords.add(branch.getRelatedRecord(branchStateLookUpId));
			}
		}
		
		try {
			// The branch list is compared with 0 here, unlike the other scenarios, which pass 1
			// for branches.
			boolean branchFlag = compare(expectedBranchRecords, actualBranchRecords, branchForm, 0);
			boolean stateFlag = compare(expectedStateRecords, actualStateRecords, stateForm, 0);
			Assert.assertTrue(branchFlag && stateFlag);
		}catch(Exception e) {
			Assert.fail("some exception while establishing relationship between new branch record and new state record :"+e.toString());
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
	
	@Test
	public void WriteSingleSelectRFCombinationTestWithEmptyRecordSet() throws Exception	{
		
		// state1 is never persisted on its own; branch1 and branch4 both point at this unsaved
		// instance.
		Record state1 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state1, stateForm);
		Record branch1 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch1, branchForm);
		branch1.set(branchStateLookUpId,state1);
			
		Record branch4 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch4, branchForm);
		branch4.set(branchStateLookUpId,state1);
		
		
		// state2 is persisted alone before branch2 and branch5 point at the saved instance.
		Record state2 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state2, stateForm);
		RecordSet wrs = RecordSet.getInstance(stateFormId);
		wrs.addRecord(state2);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		
		Record branch2 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch2, branchForm);
		branch2.set(branchStateLookUpId,state2);
		
		Record branch5 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch5, branchForm);
		branch5.set(branchStateLookUpId,state2);

		Record state3 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state3, stateForm);
		RecordSet wrs2 = RecordSet.getInstance(stateFormId);
		wrs2.addRecord(state3);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs2);
		
		// The ID is read from the same in-memory state3 instance that was persisted, so the test
		// relies on persistRecordSet writing the generated ID back into it. Here the ID is found
		// by the component label "ID" rather than by a stored field id.
		Long recordLinkId = (Long)state3.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());
		//insert by id fetched from DB
		Record branch3 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch3, branchForm);
		branch3.set(branchStateLookUpId, recordLinkId);
		
		//add all on same rs
		RecordSet branchRS = RecordSet.getInstance(branchFormId);
		branchRS.addRecord(branch1);
		branchRS.addRecord(branch2);
		branchRS.addRecord(branch4);
		branchRS.addRecord(branch5);
		branchRS.addRecord(branch3);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(branchRS);
		
		// branch3 is left out of the expected list because its lookup was set by id; it is checked
		// separately by comparing IDs below.
		List<Record> addedRecords = new ArrayList<Record>();
		addedRecords.add(branch1);
		addedRecords.add(branch2);
		addedRecords.add(branch4);
		addedRecords.add(branch5);
		
		List<Record> persistedRecords = new ArrayList<Record>();
		
		RecordQuery rqQuery = RecordQuery.getInstance(branchFormId);
		rqQuery.setDBSortOrder(true);
		rqQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
		rqQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateLookUpId}),writeHelper.getDefaultFormComponentIds(stateForm)));
		RecordSet persistedRS = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
		Iterator<Optional<Record>> iterator = persistedRS.getRecords();
		while(iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				persistedRecords.add(record);
			}
		}
		
		
		// The last fetched branch is taken to be branch3, from the add order above. Its related
		// state's ID is compared with state3's, and the branch is then removed so the remaining
		// four line up with addedRecords (branch1, branch2, branch4, branch5).
		Record rec1 = persistedRecords.get(persistedRecords.size() - 1).getRelatedRecord(branchStateLookUpId);
		persistedRecords.remove(persistedRecords.get(persistedRecords.size() - 1));
		Long l1 = (Long)rec1.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());
		Long l2 = (Long)state3.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());
		// The IDs are compared with equals on Long, so equal values pass even when the two Long
		// objects are different instances.
		if(!l1.equals(l2))
			Assert.fail("seems like setValue method does not work for single select related fields (inserting by recordlink ids)");
		
		Assert.assertTrue("seems like some single select related fields are not inserted properly", compare(addedRecords, persistedRecords, branchForm,1));		
		
	}
	
	/**
	 * Same mix of lookup kinds as the empty-set test, with one branch per kind. Here the new
	 * branches are added to a RecordSet fetched by a query rather than to a bare set.
	 */
	public void WriteSingleSelectRFCombinationTestUtil(boolean withRecordQuery) throws Exception	{
		
		Record state1 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state1, stateForm);
		Record branch1 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch1, branchForm);
		branch1.set(branchStateLookUpId,state1);
		
		Record state2 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state2, stateForm);
		RecordSet wrs = RecordSet.getInstance(stateFormId);
		wrs.addRecord(state2);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		
		Record branch2 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch2, branchForm);
		branch2.set(branchStateLookUpId,state2);

		Record state3 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state3, stateForm);
		RecordSet wrs2 = RecordSet.getInstance(stateFormId);
		wrs2.addRecord(state3);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs2);
		
		// The id comes from state2, so branch3 and branch2 both point at state2. state3 is
		// persisted above but no branch refers to it.
		Long recordLinkId = (Long)state2.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());
		//insert by id fetched from DB
		Record branch3 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch3, branchForm);
		branch3.set(branchStateLookUpId, recordLinkId);
		
		// This branch-fields-only query is used only when withRecordQuery is false.
		RecordQuery rqQuery1 = RecordQuery.getInstance(branchFormId);
		rqQuery1.setDBSortOrder(true);
		rqQuery1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));

		//the new branch records are added to a record set fetched by a record query
		RecordSet branchRS = null;
		// Both variants use a query-fetched set. The true case also selects the state fields
		// through the lookup path, while the false case selects branch fields only.
		if(withRecordQuery) {
			RecordQuery rqQueryDummy = RecordQuery.getInstance(branchFormId);
			rqQueryDummy.setDBSortOrder(true);
			rqQueryDummy.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
			rqQueryDummy.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateLookUpId}),writeHelper.getDefaultFormComponentIds(stateForm)));
			branchRS = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rqQueryDummy);
		}
		else {
			branchRS = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rqQuery1);
		}
			
			//add all on same rs
		branchRS.addRecord(branch1);
		branchRS.addRecord(branch2);
		branchRS.addRecord(branch3);
		// branch3 is added last, which the last-row check below depends on.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(branchRS);
		
		// Only branch1 and branch2 are compared field by field; branch3, set by id, is checked
		// through the ID comparison below.
		List<Record> addedRecords = new ArrayList<Record>();
		addedRecords.add(branch1);
		addedRecords.add(branch2);
		
		List<Record> persistedRecords = new ArrayList<Record>();
		
		RecordQuery rqQuery = RecordQuery.getInstance(branchFormId);
		rqQuery.setDBSortOrder(true);
		rqQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
		rqQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateLookUpId}),writeHelper.getDefaultFormComponentIds(stateForm)));
		RecordSet persistedRS = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
		Iterator<Optional<Record>> iterator = persistedRS.getRecords();
		while(iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				persistedRecords.add(record);
			}
		}
		
		// The last fetched branch is taken as branch3; its related state ID must equal state2's
		// ID, since that is the id branch3 was given.
		Record rec1 = persistedRecords.get(persistedRecords.size() - 1).getRelatedRecord(branchStateLookUpId);
		persistedRecords.remove(persistedRecords.get(persistedRecords.size() - 1));
		Long l1 = (Long)rec1.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());
		Long l2 = (Long)state2.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());
		if(!l1.equals(l2))
			Assert.fail("seems like setValue method does not work for single select related fields (inserting by recordlink ids)");
		
		// The remaining fetched branches, after branch3 is removed, are compared in order with
		// branch1 and branch2.
		Assert.assertTrue("seems like some single select related fields are not inserted properly", compare(addedRecords, persistedRecords, branchForm,1));	
		
	}
	
	@Test
	public void WriteSingleSelectRFCombinationTest() throws Exception	{
		WriteSingleSelectRFCombinationTestUtil(false);
	}
	
	@Test
	public void WriteSingleSelectRFCombinationWITHRECORDQUERYtest() throws Exception	{
		WriteSingleSelectRFCombinationTestUtil(true);
	}
	
	@Test
	public void writeRecordWithRelatedSSFormRecordTest() throws Exception {
		RecordSet branchRecordSet = RecordSet.getInstance(branchFormId);
		
		// This set only holds the state record before the branch points at it; the set itself is
		// never persisted.
		RecordSet stateRelatedFormRecordSet = RecordSet.getInstance(stateFormId);
		
		Record branchRecord = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branchRecord, branchForm);
		branchRecord.set(branchNameId, "101");

		Record stateRecord = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(stateRecord, stateForm);
		stateRecord.set(stateNameId, "501");
		
		stateRelatedFormRecordSet.addRecord(stateRecord);
		
		// The lookup is filled from the record handed back by the state set's iterator, not from
		// stateRecord directly. If the iterator or the Optional were empty, the branch would keep
		// its default lookup value.
		Iterator<Optional<Record>> stateRecords = stateRelatedFormRecordSet.getRecords(true);

		if(stateRecords.hasNext()) {
			Optional<Record> optionalRecord = stateRecords.next();
			if(optionalRecord.isPresent()) {
				Record stateRecordFromRecordSet = optionalRecord.get();
				branchRecord.set(branchStateLookUpId, stateRecordFromRecordSet);
			}
		}
		
		branchRecordSet.addRecord(branchRecord);
		try {
			// Only the branch set is persisted, so the state must be written through the branch's
			// lookup for the read-back to find it.
			QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(branchRecordSet);
		}catch(Exception e) {
			Assert.fail("Could not insert records : "+e.toString());
		}
		
		
		// The expected state is the original stateRecord instance, while the branch was linked to
		// the instance returned by the set's iterator.
		List<Record>expectedBranchRecords = new ArrayList<Record>(Collections.singletonList(branchRecord));
		List<Record>actualBranchRecords = new ArrayList<Record>();
		List<Record>expectedStateRecords = new ArrayList<Record>(Collections.singletonList(stateRecord));
		List<Record>actualStateRecords = new ArrayList<Record>();
		
		// No sort order is set here; with a single inserted branch the order of results does not
		// affect the comparison.
		RecordQuery rq = RecordQuery.getInstance(branchFormId);
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateLookUpId}),writeHelper.getDefaultFormComponentIds(stateForm)));
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> records = wrs2.getRecords();
		while(records.hasNext()) {
			Optional<Record> optionalRecord = records.next();
			if(optionalRecord.isPresent()) {
				Record branch = optionalRecord.get();
				actualBranchRecords.add(branch);
				actualStateRecords.add(branch.getRelatedRecord(branchStateLookUpId));
			}
		}
		
		try {
			// Comparison arguments match the first scenario: 1 for the branch list, 0 for the
			// state list.
			boolean branchFlag = compare(expectedBranchRecords, actualBranchRecords, branchForm, 1);
			boolean stateFlag = compare(expectedStateRecords, actualStateRecords, stateForm, 0);
			Assert.assertTrue(branchFlag && stateFlag);
		}catch(Exception e) {
			Assert.fail("The records inserted do not match the fetched records : "+e.toString());
		}
	}
}

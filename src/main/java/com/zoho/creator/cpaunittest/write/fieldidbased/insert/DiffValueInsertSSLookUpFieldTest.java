/*
 * Tests inserting branch records whose single-select lookup field points to a state record. The
 * form ids, field ids, `concatenate`, `compare` and `clearAllFormData` all come from `WriteMeta`.
 * Each test builds state and branch records from the helper's defaults and links every branch to a
 * state in one of three ways: a new Record instance, a state instance reloaded after persisting,
 * or a Long read from the state id field. It persists the branch set through the unit-test
 * `QueryManager` context, then reads the branches back in database order with state fields
 * selected through the lookup relationship. Form data is cleared before and after every test, so
 * the tests can rely on read-back order matching the order records were added.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.insert;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.write.WriteMeta;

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

/**
 * Each test method is self-contained; the only shared state is the static helper and the form
 * data, which is wiped around every test.
 */
public class DiffValueInsertSSLookUpFieldTest extends WriteMeta {

	/**
	 * Assigned once in `init()` and reused by every test to fill default values and list each
	 * form's default component ids.
	 */
	private static WriteTestFormHelper writeHelper;

	@BeforeAll
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	@BeforeEach
	public void clearDataBeforeTest() throws Exception {
		// Clearing before each test means no earlier run can add rows, so the database-order reads
		// below see only the records this test inserts.
		clearAllFormData();
	}

	@AfterEach
	public void clearDataAfterTest() throws Exception {
		// Clearing again afterwards keeps rows from a failed test from leaking into any later test
		// class that shares these forms.
		clearAllFormData();
	}

	/**
	 * Links branches to state records that have never been persisted, passing the unsaved state
	 * instances directly as the lookup value.
	 */
	@Test
	public void insertByNewRecordInstance() throws Exception {

		// Prepare N:1 relationship records
		// state records
		Record state1 = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(state1, stateForm);
		// The distinct names "1" and "2" are what the state comparison later uses to tell the two
		// states apart.
		state1.set(stateNameId, "1");

		Record state2 = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(state2, stateForm);
		state2.set(stateNameId, "2");

		// branch records
		Record br1 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(br1, branchForm);
		br1.set(branchNameId, "1");
		// `br1` and `br2` both point at `state1`, and `br3` and `br4` at `state2`, giving two
		// branches per state (N:1).
		br1.set(branchStateDiffValueId, state1);

		Record br2 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(br2, branchForm);
		br2.set(branchNameId, "2");
		br2.set(branchStateDiffValueId, state1);

		Record br3 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(br3, branchForm);
		br3.set(branchNameId, "3");
		br3.set(branchStateDiffValueId, state2);

		Record br4 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(br4, branchForm);
		br4.set(branchNameId, "4");
		br4.set(branchStateDiffValueId, state2);


		// persisting branch form's records - n:1
		RecordSet wrs1 = RecordSet.getInstance(branchFormId);
		wrs1.addRecord(br1);
		wrs1.addRecord(br2);
		wrs1.addRecord(br3);
		wrs1.addRecord(br4);
		// Only the branch set is persisted; the states were never saved on their own, so the test
		// passes only if persisting the branches also stores the linked state instances.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);


		// assert - using query
		List<Record> expectedBranchRecords = new ArrayList<Record>(Arrays.asList(br1, br2, br3, br4));
		List<Record> actualBranchRecords = new ArrayList<Record>();

		// The expected states are listed once per branch, in branch order, because
		// `actualStateRecords` gets one related record for each branch read back.
		List<Record> expectedStateRecords = new ArrayList<Record>(Arrays.asList(state1, state1, state2, state2));
		List<Record> actualStateRecords = new ArrayList<Record>();

		RecordQuery rq = RecordQuery.getInstance(branchFormId);
		rq.setDBSortOrder(true); // to get serialized db order of records
		// Selects the branch form's default components plus the branch name, so that `compare` has
		// those fields on the fetched records.
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId))); 	// branch name field
		// The relationship path through `branchStateDiffValueId` fetches the state's default
		// components and name for each branch, which `getRelatedRecord` exposes below.
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateDiffValueId}), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateNameId)));										// state name field under state value field

		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);

		Iterator<Optional<Record>> iter2 = wrs2.getRecords();
		while (iter2.hasNext()) {
			Optional<Record> optionalRecord = iter2.next();
			// Empty Optionals are skipped, so the actual lists only hold records the query
			// actually returned.
			if(optionalRecord.isPresent()) {
				final Record branch = optionalRecord.get();
				actualBranchRecords.add(branch);
				// This keeps `actualStateRecords` index-aligned with `actualBranchRecords`; for
				// example, index 2 holds `br3`'s related state, expected to equal `state2`.
				actualStateRecords.add(branch.getRelatedRecord(branchStateDiffValueId));
			}
		}

		// Only checked exceptions thrown by `compare` reach the catch; the failure from
		// `assertTrue` is an Error, so it propagates past this block.
		try {
			boolean branchFlag = compare(expectedBranchRecords, actualBranchRecords, branchForm, 1);
			boolean stateFlag = compare(expectedStateRecords, actualStateRecords, stateForm,  0);
			// Both comparisons are evaluated before the assertion, so a branch mismatch and a
			// state mismatch together still produce one plain assertion failure.
			Assertions.assertTrue(branchFlag && stateFlag);
		} catch (Exception e) {
			Assertions.fail("some exception while establishing relationship between new branch record and new state record :" + e);
		}
	}

	/**
	 * Persists the states first, reloads them by query, and links branches to those loaded
	 * instances instead of to the in-memory originals.
	 */
	@Test
	public void insertByExistingRecordInstance() throws Exception {

		// Prepare N:1 relationship records
		// state records
		Record state1 = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(state1, stateForm);
		state1.set(stateNameId, "1");

		Record state2 = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(state2, stateForm);
		state2.set(stateNameId, "2");

		// persisting state form's records
		RecordSet stateRS = RecordSet.getInstance(stateFormId);
		stateRS.addRecord(state1);
		stateRS.addRecord(state2);
        // The states are saved as their own set before any branch exists, unlike the previous
        // test.
        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(stateRS);

		// getting the persisted state records by query
		RecordQuery rq0 = RecordQuery.getInstance(stateFormId);
		rq0.setDBSortOrder(true); // to get serialized db order of records
        rq0.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateNameId))); 	// state name field
        // Reassigning `stateRS` to the query result discards the written set, so from here on the
        // states are the records read back from storage.
        stateRS = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq0);

		Iterator<Optional<Record>> sIter = stateRS.getRecords();
		// With database order and exactly two state rows inserted, the first row read is the "1"
		// state and the second the "2" state; `get()` would throw if either row were absent.
		state1 = sIter.next().get();
		state2 = sIter.next().get();


		// branch records
		Record br1 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(br1, branchForm);
		br1.set(branchNameId, "1");
		// The lookup is now set to a state instance obtained from a query, not to the object that
		// was persisted.
		br1.set(branchStateDiffValueId, state1);

		Record br2 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(br2, branchForm);
		br2.set(branchNameId, "2");
		br2.set(branchStateDiffValueId, state1);

		Record br3 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(br3, branchForm);
		br3.set(branchNameId, "3");
		br3.set(branchStateDiffValueId, state2);

		Record br4 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(br4, branchForm);
		br4.set(branchNameId, "4");
		br4.set(branchStateDiffValueId, state2);


		// persisting branch form's records - n:1
		RecordSet wrs1 = RecordSet.getInstance(branchFormId);
		wrs1.addRecord(br1);
		wrs1.addRecord(br2);
		wrs1.addRecord(br3);
		wrs1.addRecord(br4);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);


		// assert - using query
		List<Record> expectedBranchRecords = new ArrayList<Record>(Arrays.asList(br1, br2, br3, br4));
		List<Record> actualBranchRecords = new ArrayList<Record>();

		// The expected states here are the reloaded instances, so the comparison checks against
		// stored values rather than the values set in code.
		List<Record> expectedStateRecords = new ArrayList<Record>(Arrays.asList(state1, state1, state2, state2));
		List<Record> actualStateRecords = new ArrayList<Record>();

		RecordQuery rq = RecordQuery.getInstance(branchFormId);
		rq.setDBSortOrder(true); // to get serialized db order of records
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId))); 		// branch name field
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateDiffValueId}), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateNameId)));										// state name field under state value field

		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);

		Iterator<Optional<Record>> iter2 = wrs2.getRecords();
		while (iter2.hasNext()) {
			Optional<Record> optionalRecord = iter2.next();
			if(optionalRecord.isPresent()) {
				final Record branch = optionalRecord.get();
				actualBranchRecords.add(branch);
				actualStateRecords.add(branch.getRelatedRecord(branchStateDiffValueId));
			}
		}

		try {
			// Uses the same `compare` arguments as the first test: 1 for branches and 0 for
			// states.
			boolean branchFlag = compare(expectedBranchRecords, actualBranchRecords, branchForm, 1);
			boolean stateFlag = compare(expectedStateRecords, actualStateRecords, stateForm,  0);
			Assertions.assertTrue(branchFlag && stateFlag);
		} catch (Exception e) {
			Assertions.fail("some exception while establishing relationship between new branch record and new state record :" + e);
		}
	}

	/**
	 * Links branches through a Long taken from the state id field rather than through a Record
	 * instance.
	 */
	@Test
	public void insertByExistingStateIdValueField() throws Exception {

		// Prepare N:1 relationship records
		// state records
		Record state1 = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(state1, stateForm);
		state1.set(stateNameId, "1");
		// The `1l` and `2l` literals are Long values, matching the `(Long)` casts applied when the
		// ids are read back below.
		state1.set(stateIdId, 1l);

		Record state2 = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(state2, stateForm);
		state2.set(stateNameId, "2");
		state2.set(stateIdId, 2l);

		// persisting state form's records
		RecordSet stateRS = RecordSet.getInstance(stateFormId);
		stateRS.addRecord(state1);
		stateRS.addRecord(state2);
        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(stateRS);

		// getting the persisted state records by query
		RecordQuery rq0 = RecordQuery.getInstance(stateFormId);
		rq0.setDBSortOrder(true); // to get serialized db order of records
        // `stateIdId` is selected in addition to the name, because the branch lookups below are
        // built from that field's value.
        rq0.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId, stateNameId))); 	// state id and state name fields
        stateRS = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq0);

		Iterator<Optional<Record>> sIter = stateRS.getRecords();
		state1 = sIter.next().get();
		state2 = sIter.next().get();

		// The ids come from the reloaded records, so they are the values that were actually
		// stored, expected to be 1 and 2.
		Long state1Id = (Long) state1.getValue(stateIdId);
		Long state2Id = (Long) state2.getValue(stateIdId);

		// branch records
		Record br1 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(br1, branchForm);
		br1.set(branchNameId, "1");
		// Setting a Long instead of a Record exercises the id-based form of the lookup insert;
		// `br1` and `br2` share `state1Id`.
		br1.set(branchStateDiffValueId, state1Id);

		Record br2 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(br2, branchForm);
		br2.set(branchNameId, "2");
		br2.set(branchStateDiffValueId, state1Id);

		Record br3 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(br3, branchForm);
		br3.set(branchNameId, "3");
		br3.set(branchStateDiffValueId, state2Id);

		Record br4 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(br4, branchForm);
		br4.set(branchNameId, "4");
		br4.set(branchStateDiffValueId, state2Id);


		// persisting branch form's records - n:1
		RecordSet wrs1 = RecordSet.getInstance(branchFormId);
		wrs1.addRecord(br1);
		wrs1.addRecord(br2);
		wrs1.addRecord(br3);
		wrs1.addRecord(br4);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);


		// assert - using query
		List<Record> expectedBranchRecords = new ArrayList<Record>(Arrays.asList(br1, br2, br3, br4));
		List<Record> actualBranchRecords = new ArrayList<Record>();

		List<Record> expectedStateRecords = new ArrayList<Record>(Arrays.asList(state1, state1, state2, state2));
		List<Record> actualStateRecords = new ArrayList<Record>();

		RecordQuery rq = RecordQuery.getInstance(branchFormId);
		rq.setDBSortOrder(true); // to get serialized db order of records
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId))); 		// branch name field
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateDiffValueId}), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateNameId)));										// state name field under state value field

		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);

		Iterator<Optional<Record>> iter2 = wrs2.getRecords();
		while (iter2.hasNext()) {
			Optional<Record> optionalRecord = iter2.next();
			if(optionalRecord.isPresent()) {
				final Record branch = optionalRecord.get();
				actualBranchRecords.add(branch);
				actualStateRecords.add(branch.getRelatedRecord(branchStateDiffValueId));
			}
		}

		try {
			// The branch comparison passes 0 here, whereas the two instance-based tests pass 1 for
			// branches.
			boolean branchFlag = compare(expectedBranchRecords, actualBranchRecords, branchForm, 0);
			boolean stateFlag = compare(expectedStateRecords, actualStateRecords, stateForm,  0);
			Assertions.assertTrue(branchFlag && stateFlag);
		} catch (Exception e) {
			Assertions.fail("some exception while establishing relationship between new branch record and new state record :" + e);
		}
	}

	/**
	 * Mixes three linking styles in one branch set: an unsaved state instance, a persisted state
	 * instance, and a state id value. It then checks the id-linked branch separately from the
	 * rest.
	 */
	@Test
	public void WriteSingleSelectRFCombinationTestWithEmptyRecordSet() throws Exception {

		// state1 - not persisted before the branch records
		Record state1 = Record.getInstance(new FormRecordStore(stateFormId));
		// `state1` keeps only the helper defaults and is never saved on its own, so its row can
		// only come from persisting the branches that reference it.
		writeHelper.fillDefaultValues(state1, stateForm);
		// state name default value

		Record branch1 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branch1, branchForm);
		branch1.set(branchStateDiffValueId, state1);

		Record branch4 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branch4, branchForm);
		branch4.set(branchStateDiffValueId, state1);

		Record state2 = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(state2, stateForm);

		RecordSet wrs = RecordSet.getInstance(stateFormId);
		wrs.addRecord(state2);
		// `state2` is saved before any branch references it, so `branch2` and `branch5` point to
		// an already-stored instance.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs);

		// branch2 - inserting relation with state2 by instance
		Record branch2 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branch2, branchForm);
		branch2.set(branchStateDiffValueId, state2);

		// branch5 - inserting relation with state2 by instance
		Record branch5 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branch5, branchForm);
		branch5.set(branchStateDiffValueId, state2);

		// state3 record to get recordlink id
		Record state3 = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(state3, stateForm);
		// Setting the state id explicitly to 3 gives `branch3` a known value to link by.
		state3.set(stateIdId, 3l);

		RecordSet wrs2 = RecordSet.getInstance(stateFormId);
		wrs2.addRecord(state3);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs2);

		// This reads the id from the in-memory `state3` after persisting; the same value is
		// compared against the fetched related record later.
		Long recordLinkId = (Long) state3.getValue(stateIdId);
		// record3 - inserting relation with state3, by recordlink id
		Record branch3 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branch3, branchForm);
		// `branch3` is linked only by the Long id, never by `state3` itself.
		branch3.set(branchStateDiffValueId, recordLinkId);

		// The add order is `branch1`, `branch2`, `branch4`, `branch5`, `branch3`. Putting
		// `branch3` last is what lets the check below find it at the end of the database-order
		// result.
		RecordSet branchRS = RecordSet.getInstance(branchFormId);
		branchRS.addRecord(branch1);
		branchRS.addRecord(branch2);
		branchRS.addRecord(branch4);
        branchRS.addRecord(branch5);
        branchRS.addRecord(branch3);
        
        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(branchRS);
        
        // prepared records
        List<Record> addedRecords = new ArrayList<Record>();
        // `branch3` is left out of the expected list because its related record is verified by id
        // instead of through `compare`.
        addedRecords.add(branch1);
        addedRecords.add(branch2);
        addedRecords.add(branch4);
        addedRecords.add(branch5);
        
        // persisted records
        List<Record> persistedRecords = new ArrayList<Record>();
        
        RecordQuery rqQuery = RecordQuery.getInstance(branchFormId);
        rqQuery.setDBSortOrder(true); // it gets serialized db order of records
        rqQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
        // The state id is selected under the relationship so that `getRelatedRecord` on the
        // id-linked branch returns a record carrying `stateIdId`.
        rqQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateDiffValueId}), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId, stateNameId)));
        RecordSet persistedRS = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
        
        Iterator<Optional<Record>> iterator = persistedRS.getRecords();
        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                persistedRecords.add(record);
            }
        }
        // branch3's related record asserting
        Record rec1 = persistedRecords.get(persistedRecords.size()-1).getRelatedRecord(branchStateDiffValueId);
        // Removing that row leaves four records aligned with `addedRecords`, for example index 2
        // is `branch4`.
        persistedRecords.remove(persistedRecords.get(persistedRecords.size()-1));
        Long l1 = (Long) rec1.getValue(stateIdId);
        Long l2 = (Long) state3.getValue(stateIdId);
        if (!l1.equals(l2)) {
        	Assertions.fail("seems like setValue method does not work for single select related fields (inserting by recordlink ids)");
		}
        
        // Only the branch form is compared here, with the last argument 1; the related states of
        // the four instance-linked branches are not compared separately.
        Assertions.assertTrue(compare(addedRecords, persistedRecords, branchForm, 1), "seems like some single select related fields are not inserted properly");
	}
	
	/**
	 * Same mix of linking styles, but the branch records are added to a RecordSet returned by a
	 * query that selects only the branch name, then persisted from there.
	 */
	@Test
	public void WriteSingleSelectRFCombinationTestWithOutSelectingRelatedField() throws Exception {
		
		// state1 - not persisted before the branch records
		Record state1 = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(state1, stateForm);
		// state name default value
		
		Record branch1 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branch1, branchForm);
		branch1.set(branchStateDiffValueId, state1);

		Record state2 = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(state2, stateForm);
		// An explicit state id of 2L is set here, though `branch2` links to `state2` by instance,
		// not by this id.
		state2.set(stateIdId, 2L);

		RecordSet wrs = RecordSet.getInstance(stateFormId);
		wrs.addRecord(state2);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs);

		// branch2 - inserting relation with state2 by instance
		Record branch2 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branch2, branchForm);
		branch2.set(branchStateDiffValueId, state2);

		// state3 record to get recordlink id
		Record state3 = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(state3, stateForm);
		state3.set(stateIdId, 3L);

		RecordSet wrs2 = RecordSet.getInstance(stateFormId);
		wrs2.addRecord(state3);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs2);

		Long stateId = (Long) state3.getValue(stateIdId);
		// record3 - inserting relation with state3, by recordlink id
		Record branch3 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branch3, branchForm);
		// `branch3` is again linked only by the Long id read from `state3` after persisting.
		branch3.set(branchStateDiffValueId, stateId);
		
		RecordQuery rqQuery1 = RecordQuery.getInstance(branchFormId);
		rqQuery1.setDBSortOrder(true); // it gets serialized db order of records
		// The query selects only the branch name, not the lookup field, so the result set it
		// yields does not list the relationship among its selected fields.
		rqQuery1.addSelectField(FormFieldSet.getInstance(new Long[]{branchNameId}));
        
        // this is getting record set(empty)
        RecordSet branchRS = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rqQuery1);
        // `branch1` carries the unsaved `state1`, so that state must also be stored when this set
        // is persisted.
        branchRS.addRecord(branch1);
		branchRS.addRecord(branch2); // now branch2's state instance is persisted state record 
        // `branch3` is added last so it is the final row in database order, as in the previous
        // test.
        branchRS.addRecord(branch3);
        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(branchRS);

        // prepared records
        List<Record> addedRecords = new ArrayList<Record>();
        addedRecords.add(branch1);
        // `branch3` is again excluded here and checked by its state id below.
        addedRecords.add(branch2);
        
        // persisted records
        List<Record> persistedRecords = new ArrayList<Record>();
        
        RecordQuery rqQuery = RecordQuery.getInstance(branchFormId);
        rqQuery.setDBSortOrder(true); // it gets serialized db order of records
        rqQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
        // As in the previous test, stateIdId is selected under the relationship along with
        // stateNameId.
        rqQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateDiffValueId}), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId, stateNameId)));
        RecordSet persistedRS = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
        
        Iterator<Optional<Record>> iterator = persistedRS.getRecords();
        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                persistedRecords.add(record);
            }
        }
        // branch3's related record asserting
        Record rec1 = persistedRecords.get(persistedRecords.size()-1).getRelatedRecord(branchStateDiffValueId);
        persistedRecords.remove(persistedRecords.get(persistedRecords.size()-1));
        // stateIdId is read from the related record, where the query above selects it.
        // This comparison depends on the related record carrying that value.
        Long l1 = (Long) rec1.getValue(stateIdId);
        Long l2 = (Long) state3.getValue(stateIdId);
        if (!l1.equals(l2)) {
        	Assertions.fail("seems like setValue method does not work for single select related fields (inserting by recordlink ids)");
		}
        
        // The two remaining rows, `branch1` and `branch2`, are compared with the prepared records
        // using argument 1, as in the previous test.
        Assertions.assertTrue(compare(addedRecords, persistedRecords, branchForm, 1), "seems like some single select related fields are not inserted properly");
	}
}

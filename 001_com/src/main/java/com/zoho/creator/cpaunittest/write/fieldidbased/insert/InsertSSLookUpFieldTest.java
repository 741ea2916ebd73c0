/*
 * Tests inserting records whose single-select lookup field points to a record in another form, and
 * checks what QueryManager stores in the unit-test data context. Each scenario fills records with
 * the helper's default values and sets the lookup to one of three things: a new Record, a stored
 * Record fetched back from the database, or a raw Long link id. The records go into a RecordSet
 * that is either created empty or returned by a RecordQuery. The set is persisted, then the
 * branches are read back with their related states and checked with the inherited compare. Most
 * scenarios run twice, once for each value of the withRecordQuery flag, and clearAllFormData runs
 * before and after every test.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.insert;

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
 * The form ids, field ids, form objects, concatenate and compare used below all come from
 * WriteMeta; this class only builds records and queries from them.
 */
public class InsertSSLookUpFieldTest extends WriteMeta {

	/**
	 * Shared helper set once in init and used by every test to fill default field values and list
	 * each form's default component ids.
	 */
	private static WriteTestFormHelper writeHelper;

	@BeforeAll
	public static void init() {
		// The helper is a singleton, so all tests share one instance instead of building a new one
		// for each test.
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	@BeforeEach
	public void clearDataBeforeTest()throws Exception{
		// The read-back queries below fetch every branch record with no filter. Branches left over
		// from another test would add rows, shift the expected order and break the "last row"
		// checks.
		this.clearAllFormData();
	}
	
	@AfterEach
	public void clearDataAfterTest()throws Exception{
		// Clearing again after the test means a failing test does not leave rows behind for the
		// next class that uses the same forms.
		this.clearAllFormData();
	}
	
	/**
	 * Inserts four new branches that point to two new, unsaved states (two branches each), so the
	 * states must be created as part of persisting the branches. withRecordQuery picks whether the
	 * target set is created empty or returned by a query that already selects the related state
	 * fields.
	 */
	public void insertByNewRecordInstanceUtil(boolean withRecordQuery) throws Exception {
		
		// Neither state is persisted before the branches; they exist only as in-memory Records
		// that the branches reference.
		Record state1 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state1,stateForm);
		state1.set(stateNameId, "1");
		
		Record state2 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state2,stateForm);
		state2.set(stateNameId, "2");
		
		Record br1 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br1,branchForm);
		br1.set(branchNameId, "1");
		// The lookup is set to the Record instance itself, not to an id, because state1 has no
		// stored id yet.
		br1.set(branchStateLookUpId, state1);
		
		Record br2 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br2,branchForm);
		br2.set(branchNameId, "2");
		// br1 and br2 share state1 and br3 and br4 share state2, so the persist must not create a
		// state twice when two branches reference the same unsaved instance.
		br2.set(branchStateLookUpId, state1);
		
		Record br3 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br3,branchForm);
		br3.set(branchNameId, "3");
		br3.set(branchStateLookUpId, state2);
		
		Record br4 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br4,branchForm);
		br4.set(branchNameId, "4");
		br4.set(branchStateLookUpId, state2);	
		
		RecordSet wrs1 = null;
		
		if(withRecordQuery) {
			// This query selects the default branch fields plus branchNameId, and the default
			// state fields plus stateNameId through the lookup's relationship path. The new
			// branches are then appended to the set it returns.
			RecordQuery insertQuery = RecordQuery.getInstance(branchFormId);
			insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
			insertQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { branchStateLookUpId }) ,
																							concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateNameId)));
			wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
		}else {
			// The plain variant starts from an empty set bound to the branch form, with no select
			// fields.
			wrs1 = RecordSet.getInstance(branchFormId);
		}

		wrs1.addRecord(br1);
		wrs1.addRecord(br2);
		wrs1.addRecord(br3);
		wrs1.addRecord(br4);
		// All four branches are persisted in one call, together with the two new states they
		// reference.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

		// Comparing with persisted data
		List<Record> expectedBranchRecords = new ArrayList<Record>(Arrays.asList(br1, br2, br3, br4));
		List<Record> actualBranchRecords = new ArrayList<Record>();

		// The expected states repeat state1 and state2 so that each position lines up with
		// br1..br4 in the expected branch list, one related state per fetched branch.
		List<Record> expectedStateRecords = new ArrayList<Record>(Arrays.asList(state1, state1, state2, state2));
		List<Record> actualStateRecords = new ArrayList<Record>();

		RecordQuery rq = RecordQuery.getInstance(branchFormId);
		// The comparison matches fetched rows to br1..br4 in order, so the rows must come back in
		// a stable order; the test relies on this setting to return them in insertion order.
		rq.setDBSortOrder(true);
		rq.addSelectField(
				FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
		// Only the default state fields are selected through the lookup path here, not
		// stateNameId. This controls which state values are loaded and compared.
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { branchStateLookUpId }),
				writeHelper.getDefaultFormComponentIds(stateForm)));
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

		Iterator<Optional<Record>> iter2 = wrs2.getRecords();
		while (iter2.hasNext()) {

			Optional<Record> optionalRecord = iter2.next();
			// Empty Optionals are skipped. Any that appear leave the actual lists shorter than the
			// expected ones.
			if (optionalRecord.isPresent()) {
				Record branch = optionalRecord.get();
				actualBranchRecords.add(branch);

				// getRelatedRecord returns the state loaded through the relationship path selected
				// above, so both lists grow together and stay index-aligned.
				actualStateRecords.add(branch.getRelatedRecord(branchStateLookUpId));
			}
		}

		try {
			// Branches are compared with a final argument of 1 and states with 0. The two flags
			// are combined so that one assertion covers both forms.
			boolean branchFlag = compare(expectedBranchRecords, actualBranchRecords, branchForm,
					1);
			boolean stateFlag = compare(expectedStateRecords, actualStateRecords, stateForm,
					0);
			Assertions.assertTrue(branchFlag && stateFlag);

		} catch (Exception e) {
			// An exception thrown by compare is turned into a test failure with its message,
			// instead of a test error.
			Assertions.fail("some exception while establishing relationship between new branch record and new state record :" + e);
		}
	}
	
	@Test
	public void insertByNewRecordInstanceTest()throws Exception{
		// Persists into a set created directly for the branch form.
		insertByNewRecordInstanceUtil(false);
	}
	
	@Test
	public void insertByNewRecordInstanceWITHRECORDQUERYtest()throws Exception{
		// Persists into a set obtained from a RecordQuery that selects the related state fields.
		insertByNewRecordInstanceUtil(true);
	}

	/**
	 * Same four-branch layout as the new-instance case, but the two states are persisted first and
	 * then fetched back. The branches therefore reference stored state records rather than new
	 * ones.
	 */
	public void insertByExistingRecordInstanceUtil(boolean withRecordQuery) throws Exception{
		
		Record state1 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state1,stateForm);
		state1.set(stateNameId, "1");
		
		Record state2 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state2,stateForm);
		state2.set(stateNameId, "2");
		
		RecordSet stateRS = RecordSet.getInstance(stateFormId);
		stateRS.addRecord(state1);
		stateRS.addRecord(state2);
		// States are saved in their own set before any branch exists. The branch persist below
		// should then link to them and not insert new states.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(stateRS);
		
		RecordQuery rq0 = RecordQuery.getInstance(stateFormId);
		rq0.setDBSortOrder(true);
		rq0.addSelectField(
				FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateNameId)));
		// The states are re-read so that state1 and state2 become the stored instances returned by
		// the query, replacing the in-memory originals. With the sort order set, the first row is
		// the state named "1" and the second the state named "2".
		stateRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq0);
		Iterator<Optional<Record>> sIter = stateRS.getRecords();
		// next().get() assumes exactly these two stored rows. If the query returns fewer, this
		// throws, and if a row is an empty Optional, get throws NoSuchElementException.
		state1 = sIter.next().get();
		state2 = sIter.next().get();

		Record br1 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br1,branchForm);
		br1.set(branchNameId, "1");
		// Assigning a fetched Record exercises the lookup path for records that already have
		// stored identity.
		br1.set(branchStateLookUpId, state1);
		
		Record br2 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br2,branchForm);
		br2.set(branchNameId, "2");
		br2.set(branchStateLookUpId, state1);
		
		Record br3 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br3,branchForm);
		br3.set(branchNameId, "3");
		br3.set(branchStateLookUpId, state2);
		
		Record br4 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br4,branchForm);
		br4.set(branchNameId, "4");
		br4.set(branchStateLookUpId, state2);	
		
		RecordSet wrs1 = null;
		
		if(withRecordQuery) {
			RecordQuery insertQuery = RecordQuery.getInstance(branchFormId);
			insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
			insertQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { branchStateLookUpId }) ,
																							concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateNameId)));
			wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
		}else {
			wrs1 = RecordSet.getInstance(branchFormId);
		}
		
		wrs1.addRecord(br1);
		wrs1.addRecord(br2);
		wrs1.addRecord(br3);
		wrs1.addRecord(br4);
		// Only branches are new at this point, so this persist should add four branch rows and
		// reuse the two state rows.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

		// Comparing with persisted data
		List<Record> expectedBranchRecords = new ArrayList<Record>(Arrays.asList(br1, br2, br3, br4));
		List<Record> actualBranchRecords = new ArrayList<Record>();

		// The expected states are the re-fetched instances, not the originals, because those are
		// what the lookups were set to.
		List<Record> expectedStateRecords = new ArrayList<Record>(Arrays.asList(state1, state1, state2, state2));
		List<Record> actualStateRecords = new ArrayList<Record>();

		RecordQuery rq = RecordQuery.getInstance(branchFormId);
		rq.setDBSortOrder(true);
		rq.addSelectField(
				FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { branchStateLookUpId }),
				writeHelper.getDefaultFormComponentIds(stateForm)));
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

		Iterator<Optional<Record>> iter2 = wrs2.getRecords();
		while (iter2.hasNext()) {

			Optional<Record> optionalRecord = iter2.next();
			if (optionalRecord.isPresent()) {
				Record branch = optionalRecord.get();
				actualBranchRecords.add(branch);

				actualStateRecords.add(branch.getRelatedRecord(branchStateLookUpId));
			}
		}

		try {
			// compare is given the same flags as the new-instance case: 1 for branches and 0 for
			// states.
			boolean branchFlag = compare(expectedBranchRecords, actualBranchRecords, branchForm, 1);
			boolean stateFlag = compare(expectedStateRecords, actualStateRecords, stateForm, 0);
			Assertions.assertTrue(branchFlag && stateFlag);
		} catch (Exception e) {
			Assertions.fail("some exception while establishing relationship between new branch record and new state record :" + e);
		}

	}
	
	@Test
	public void insertByExistingRecordInstanceTest() throws Exception {
		// Existing states, branch set created empty.
		insertByExistingRecordInstanceUtil(false);
	}
	
	@Test
	public void insertByExistingRecordInstanceWITHRECORDQUERYtest() throws Exception {
		// Existing states, branch set taken from a query with related state fields.
		insertByExistingRecordInstanceUtil(true);
	}
	
	/**
	 * Like the existing-instance case, but each branch's lookup is set to the state's stored
	 * record link id as a Long, not to a Record.
	 */
	public void insertByExistingRecordLinkIdUtil(boolean withRecordQuery) throws Exception {
				
		Record state1 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state1, stateForm);
		state1.set(stateNameId, "1");
		
		Record state2 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state2, stateForm);
		state2.set(stateNameId, "2");
		RecordSet stateRS = RecordSet.getInstance(stateFormId);
		stateRS.addRecord(state1);
		stateRS.addRecord(state2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(stateRS);

		RecordQuery rq0 = RecordQuery.getInstance(stateFormId);
		rq0.setDBSortOrder(true);
		rq0.addSelectField(
				FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateNameId)));
		stateRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq0);
		Iterator<Optional<Record>> sIter = stateRS.getRecords();
		// As in the previous scenario, this assumes two present stored states in insertion order;
		// otherwise next() or get() throws.
		state1 = sIter.next().get();
		state2 = sIter.next().get();
		
		// The cast needs the stateRecordLinkId value to be a Long; any other type makes it throw
		// ClassCastException.
		Long state1RLId = (Long)state1.getValue(stateRecordLinkId);
		Long state2RLId = (Long)state2.getValue(stateRecordLinkId);

		Record br1 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br1, branchForm);
		br1.set(branchNameId, "1");
		// Setting a Long means the write must resolve the lookup by id alone, since the branch
		// carries no state Record.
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
			// The query variant selects branchStateLookUpId as an ordinary branch field in the
			// same concatenated list, with no relationship path. The set therefore carries the raw
			// lookup value, matching how the branches were filled.
			insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId, branchStateLookUpId)));
			wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
		}else {
			wrs1 = RecordSet.getInstance(branchFormId);
		}	
		

		wrs1.addRecord(br1);
		wrs1.addRecord(br2);
		wrs1.addRecord(br3);
		wrs1.addRecord(br4);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

		// Comparing with persisted data
		List<Record> expectedBranchRecords = new ArrayList<Record>(Arrays.asList(br1, br2, br3, br4));
		List<Record> actualBranchRecords = new ArrayList<Record>();

		// The expected related states are the re-fetched state1 and state2, checked against
		// whatever the lookup ids resolve to on read-back.
		List<Record> expectedStateRecords = new ArrayList<Record>(Arrays.asList(state1, state1, state2, state2));
		List<Record> actualStateRecords = new ArrayList<Record>();

		// Open the branch query with its related state fields
		RecordQuery rq = RecordQuery.getInstance(branchFormId);
		rq.setDBSortOrder(true);
		rq.addSelectField(
				FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { branchStateLookUpId }),
				writeHelper.getDefaultFormComponentIds(stateForm)));

		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

		Iterator<Optional<Record>> iter2 = wrs2.getRecords();
		while (iter2.hasNext()) {

			Optional<Record> optionalRecord = iter2.next();
			if (optionalRecord.isPresent()) {
				Record branch = optionalRecord.get();
				actualBranchRecords.add(branch);
				actualStateRecords.add(branch.getRelatedRecord(branchStateLookUpId));
			}
		}

		// Checking the fetched branch and state records

		try {
			// Here the branch comparison passes 0 rather than the 1 used in the other scenarios;
			// the state comparison passes 0 as before.
			boolean branchFlag = compare(expectedBranchRecords, actualBranchRecords, branchForm, 0);
			boolean stateFlag = compare(expectedStateRecords, actualStateRecords, stateForm, 0);
			Assertions.assertTrue(branchFlag && stateFlag);
		} catch (Exception e) {
			Assertions.fail("some exception while establishing relationship between new branch record and new state record :" + e);
		}

	}

	@Test
	public void insertByExistingRecordLinkIdTest() throws Exception {
		// Link-id lookups into a set created empty.
		insertByExistingRecordLinkIdUtil(false);
	}
	
	@Test
	public void insertByExistingRecordLinkIdWITHRECORDQUERYtest() throws Exception {
		// Link-id lookups into a query-backed set that selects the lookup as a plain field.
		insertByExistingRecordLinkIdUtil(true);
	}
	
	/**
	 * Mixes all three lookup kinds in one empty branch set. branch1 and branch4 point to new
	 * state1, branch2 and branch5 to stored state2, and branch3 to state3's link id. It then
	 * checks both the link-id row and the other four.
	 */
	@Test
	public void WriteSingleSelectRFCombinationTestWithEmptyRecordSet() throws Exception {
		Record state1 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state1, stateForm);
		Record branch1 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch1, branchForm);
		// state1 is never persisted on its own, so it must be created through the branch persist;
		// two branches share it to cover a repeated new reference.
		branch1.set(branchStateLookUpId, state1);
		
		Record branch4 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch4, branchForm);
		branch4.set(branchStateLookUpId, state1);

		Record state2 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state2, stateForm);

		RecordSet wrs = RecordSet.getInstance(stateFormId);
		wrs.addRecord(state2);
		// state2 is saved before any branch refers to it. Here the original instance, not a
		// re-fetched one, is used as the lookup.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		
		
		Record branch2 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch2, branchForm);
		branch2.set(branchStateLookUpId, state2);
		
		Record branch5 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch5, branchForm);
		branch5.set(branchStateLookUpId, state2);

		Record state3 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state3, stateForm);

		RecordSet wrs2 = RecordSet.getInstance(stateFormId);
		wrs2.addRecord(state3);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs2);

		
		// The ID is read from state3 after its persist, so the test relies on persistRecordSet
		// having filled that field on the same instance. A null here would make the equals check
		// below throw.
		Long recordLinkId = (Long) state3.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());

		Record branch3 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch3, branchForm);
		branch3.set(branchStateLookUpId, recordLinkId);

		RecordSet branchRS = RecordSet.getInstance(branchFormId);
		branchRS.addRecord(branch1);
		branchRS.addRecord(branch2);
		branchRS.addRecord(branch4);
		branchRS.addRecord(branch5);
		// branch3 is added last on purpose: the check below takes the last fetched row to be the
		// link-id branch.
		branchRS.addRecord(branch3);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(branchRS);

		// Only the four Record-linked branches are expected here. branch3 is checked separately by
		// id, because its lookup was given as a Long.
		List<Record> addedRecords = new ArrayList<Record>();
		addedRecords.add(branch1);
		addedRecords.add(branch2);
		addedRecords.add(branch4);
		addedRecords.add(branch5);

		List<Record> persistedRecords = new ArrayList<Record>();

		// Open the query
		RecordQuery rqQuery = RecordQuery.getInstance(branchFormId);
		// The last-row check depends on this ordering returning the rows in the order they were
		// added to branchRS.
		rqQuery.setDBSortOrder(true);
		rqQuery.addSelectField(FormFieldSet
				.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
		rqQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { branchStateLookUpId }),
				writeHelper.getDefaultFormComponentIds(stateForm)));
		RecordSet persistedRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
		Iterator<Optional<Record>> iterator = persistedRS.getRecords();

		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				persistedRecords.add(record);
			}
		}

		// Takes the state related to the final row, which is expected to be branch3. With no rows,
		// size() - 1 is -1 and get throws IndexOutOfBoundsException.
		Record rec1 = persistedRecords.get(persistedRecords.size() - 1).getRelatedRecord(branchStateLookUpId);
		// Removes that row so that persistedRecords lines up one-to-one with addedRecords.
		// List.remove(Object) drops the first element equal to it.
		persistedRecords.remove(persistedRecords.get(persistedRecords.size() - 1));
		Long l1 = (Long) rec1.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());
		Long l2 = (Long) state3.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());

		// For example, if state3 was stored with ID 7, the state fetched through branch3 must also
		// report 7; otherwise the test fails with the message below.
		if (!l1.equals(l2)) {
			Assertions.fail("seems like setValue method does not work for single select related fields "
					+ "(inserting by recordlink ids)");
		}
		
		// The four remaining rows are compared with branch1, branch2, branch4 and branch5 in that
		// order, using the same final argument of 1 as the other branch checks.
		Assertions.assertTrue(compare(addedRecords, persistedRecords, branchForm,
				1), "seems like some single select related fields are not inserted properly");

	}
	
	/**
	 * Three branches point to a new state1, a stored state2 instance, and state2's link id. The
	 * last two therefore share one stored state reached in two different ways. state3 is persisted
	 * but no branch references it.
	 */
	public void WriteSingleSelectRFCombinationTestUtil(boolean withRecordQuery) throws Exception {

		Record state1 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state1, stateForm);
		Record branch1 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch1, branchForm);
		branch1.set(branchStateLookUpId, state1);

		Record state2 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state2, stateForm);

		RecordSet wrs = RecordSet.getInstance(stateFormId);
		wrs.addRecord(state2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		
		
		Record branch2 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch2, branchForm);
		branch2.set(branchStateLookUpId, state2);

		Record state3 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state3, stateForm);

		RecordSet wrs2 = RecordSet.getInstance(stateFormId);
		wrs2.addRecord(state3);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs2);

		
		// The link id is taken from state2, not state3, so the link-id branch and branch2 must
		// resolve to the same state.
		Long recordLinkId = (Long) state2.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());

		Record branch3 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch3, branchForm);
		branch3.set(branchStateLookUpId, recordLinkId);

		RecordQuery rqQuery1 = RecordQuery.getInstance(branchFormId);
		rqQuery1.setDBSortOrder(true);
		rqQuery1.addSelectField(FormFieldSet
				.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));

		// Both variants use a query-backed set. The flag only decides whether the query also
		// selects the state fields through the lookup path (true) or just the branch fields
		// (false).
		RecordSet branchRS = null;
		if (withRecordQuery) {
			RecordQuery rqQueryDummy = RecordQuery.getInstance(branchFormId);
			rqQueryDummy.setDBSortOrder(true);
			rqQueryDummy.addSelectField(FormFieldSet
					.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
			rqQueryDummy.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { branchStateLookUpId }),
					writeHelper.getDefaultFormComponentIds(stateForm)));
			branchRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQueryDummy);
		} else {
			branchRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery1);
		}
		
		branchRS.addRecord(branch1);
		branchRS.addRecord(branch2);
		// branch3 is added last so that it becomes the final row read back below.
		branchRS.addRecord(branch3);

		// Persists all three branches together, creating state1 and linking the other two to the
		// stored state2.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(branchRS);

		List<Record> addedRecords = new ArrayList<Record>();
		addedRecords.add(branch1);
		addedRecords.add(branch2);

		List<Record> persistedRecords = new ArrayList<Record>();

		// Open the query
		RecordQuery rqQuery = RecordQuery.getInstance(branchFormId);
		rqQuery.setDBSortOrder(true);
		rqQuery.addSelectField(FormFieldSet
				.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
		rqQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { branchStateLookUpId }),
				writeHelper.getDefaultFormComponentIds(stateForm)));
		RecordSet persistedRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
		Iterator<Optional<Record>> iterator = persistedRS.getRecords();

		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				persistedRecords.add(record);
			}
		}

		// As in the empty-set test, the last fetched row is treated as branch3 and its related
		// state is checked by ID. An empty result throws IndexOutOfBoundsException here.
		Record rec1 = persistedRecords.get(persistedRecords.size() - 1).getRelatedRecord(branchStateLookUpId);
		persistedRecords.remove(persistedRecords.get(persistedRecords.size() - 1));
		Long l1 = (Long) rec1.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());
		// l2 comes from state2, so this passes only if the Long link id resolved to the same
		// stored state that branch2 references as a Record.
		Long l2 = (Long) state2.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());

		if (!l1.equals(l2)) {
			Assertions.fail("seems like setValue method does not work for single select related fields "
					+ "(inserting by recordlink ids)");
		}
		
		// Only branch1 and branch2 remain after removing the last row, and they are compared in
		// insertion order.
		Assertions.assertTrue(compare(addedRecords, persistedRecords, branchForm,
				1), "seems like some single select related fields are not inserted properly");

	}

	@Test
	public void WriteSingleSelectRFCombinationTest() throws Exception {
		// Target set returned by a query that selects only branch fields.
		WriteSingleSelectRFCombinationTestUtil(false);
	}

	@Test
	public void WriteSingleSelectRFCombinationWITHRECORDQUERYtest() throws Exception {
		// Target set returned by a query that also selects related state fields.
		WriteSingleSelectRFCombinationTestUtil(true);
	}
	
	/**
	 * The state is only added to a RecordSet that is never persisted on its own. The branch's
	 * lookup is set from the record read back out of that set, so the state has to be saved
	 * through the branch persist.
	 */
	@Test
	public void writeRecordWithRelatedSSFormRecordTest() throws Exception {

		RecordSet branchRecordSet = RecordSet.getInstance(branchFormId);
		RecordSet stateRelatedFormRecordSet = RecordSet.getInstance(stateFormId);

		Record branchRecord = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branchRecord, branchForm);

		branchRecord.set(branchNameId, "101");
		
		Record stateRecord = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(stateRecord, stateForm);
		stateRecord.set(stateNameId, "501");
		stateRelatedFormRecordSet.addRecord(stateRecord);
		// getRecords(true) is used to take the record back out of the unsaved set; the other tests
		// call getRecords() with no argument.
		Iterator<Optional<Record>> stateRecords = stateRelatedFormRecordSet.getRecords(true);

		// If the set yields no record or an empty Optional, the branch is saved with no lookup
		// value, and the state comparison below then has no matching related record.
		if (stateRecords.hasNext()) {
			Optional<Record> optionalRecord = stateRecords.next();
			if (optionalRecord.isPresent()) {
				Record stateRecordFromRecordSet = optionalRecord.get();
				branchRecord.set(branchStateLookUpId, stateRecordFromRecordSet);
			}		
		}
		branchRecordSet.addRecord(branchRecord);

		try {
			// A failed persist becomes an assertion failure with the exception text, instead of
			// the test stopping with an error.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(branchRecordSet);
		} catch (Exception e) {
			Assertions.fail("Could not insert records : " + e);
		}

		// Comparing with persisted data
		List<Record> expectedBranchRecords = new ArrayList<>(Collections.singletonList(branchRecord));
		List<Record> actualBranchRecords = new ArrayList<Record>();

		// The expected state is the original stateRecord, while the lookup was set from the record
		// returned by the set.
		List<Record> expectedStateRecords = new ArrayList<>(Collections.singletonList(stateRecord));
		List<Record> actualStateRecords = new ArrayList<Record>();

		// No sort order is set here because only one branch row is expected, so order cannot
		// affect the comparison.
		RecordQuery rq = RecordQuery.getInstance(branchFormId);
		rq.addSelectField(
				FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchNameId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { branchStateLookUpId }),
				writeHelper.getDefaultFormComponentIds(stateForm)));

		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

		Iterator<Optional<Record>> records = wrs2.getRecords();
		while (records.hasNext()) {

			Optional<Record> optionalRecord = records.next();
			if (optionalRecord.isPresent()) {
				Record branch = optionalRecord.get();
				actualBranchRecords.add(branch);

				actualStateRecords.add(branch.getRelatedRecord(branchStateLookUpId));
			}
		}

		// Verifying actual data with persisted data
		try {
			// The same flags as the other scenarios: 1 for the branch form and 0 for the state
			// form.
			boolean branchFlag = compare(expectedBranchRecords, actualBranchRecords, branchForm, 1);
			boolean stateFlag = compare(expectedStateRecords, actualStateRecords, stateForm, 0);
			Assertions.assertTrue(branchFlag && stateFlag);

		} catch (Exception e) {
			Assertions.fail("The records inserted do not match the fetched records : " + e);
		}
	}
	
	/**
	 * Exit feedback has two single-select lookups into the employee form. The employee lookup is
	 * persisted beforehand and the manager lookup is not. There is no assertion: the test passes
	 * only if persistRecordSet completes without throwing.
	 */
	@Test
	public void writeNewRecordWithNewSSLookupRecordTest() throws Exception {

		Record employeeRecord = Record.getInstance(employeeFormId);
		writeHelper.fillDefaultValues(employeeRecord, employeeForm);
		// The employee number is set as an int value, unlike the String names used for branches
		// and states.
		employeeRecord.set(employeeNoId, 1);

		RecordSet writeRecordSet = RecordSet.getInstance(employeeFormId);
		writeRecordSet.addRecord(employeeRecord);

		// Persisting the employee first means exitFeedbackEmpNoId refers to a stored record, while
		// the manager below stays in memory only.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(writeRecordSet);

		Record managerRecord = Record.getInstance(employeeFormId);
		writeHelper.fillDefaultValues(managerRecord, employeeForm);
		managerRecord.set(employeeNoId, 2);


		Record exitFeedbackRecord = Record.getInstance(exitFeedbackFormId);
		writeHelper.fillDefaultValues(exitFeedbackRecord, exitFeedbackForm);
		exitFeedbackRecord.set(exitFeedbackJobTitleId, "MTS");
		// Both lookups target the employee form, so one persist must handle a stored and a new
		// record of the same form.
		exitFeedbackRecord.set(exitFeedbackEmpNoId, employeeRecord);
		exitFeedbackRecord.set(exitFeedbackManagerId, managerRecord);// SS record not exist in DB
		exitFeedbackRecord.set(exitFeedbackReasonId, "new opportunities");
		exitFeedbackRecord.set(exitFeedbackSuggestionId, "nothing");

		RecordSet writeRecordSet2 = RecordSet.getInstance(exitFeedbackFormId);
		writeRecordSet2.addRecord(exitFeedbackRecord);

		// Exit feedback and the new manager are expected to be written here; the test does not
		// read anything back.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(writeRecordSet2);

	}
	
	/**
	 * Same shape as the previous test, but the employee record is not persisted first, so both
	 * lookups on the exit feedback point to records that exist only in memory. Passing means the
	 * single persist below does not throw.
	 */
	@Test
	public void writeNewRecordWithMandatoryNewSSLookupRecordTest() throws Exception {
		
		Record employeeRecord = Record.getInstance(employeeFormId);
		writeHelper.fillDefaultValues(employeeRecord, employeeForm);
		// Here employee number 1 is never saved separately, unlike the previous test.
		employeeRecord.set(employeeNoId, 1);


		Record managerRecord = Record.getInstance(employeeFormId);
		writeHelper.fillDefaultValues(managerRecord, employeeForm);
		managerRecord.set(employeeNoId, 2);

		Record exitFeedbackRecord = Record.getInstance(exitFeedbackFormId);
		writeHelper.fillDefaultValues(exitFeedbackRecord, exitFeedbackForm);
		exitFeedbackRecord.set(exitFeedbackJobTitleId, "MTS");
		exitFeedbackRecord.set(exitFeedbackEmpNoId, employeeRecord);// SS record not exist in DB
		exitFeedbackRecord.set(exitFeedbackManagerId, managerRecord);
		exitFeedbackRecord.set(exitFeedbackReasonId, "new opportunities");
		exitFeedbackRecord.set(exitFeedbackSuggestionId, "nothing");


		RecordSet writeRecordSet = RecordSet.getInstance(exitFeedbackFormId);
		writeRecordSet.addRecord(exitFeedbackRecord);

		// This one call must create the exit feedback and both referenced employee records;
		// nothing is read back or compared.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(writeRecordSet);
	}
}

/*
 * Checks that the ordered list of child rows held in a parent's subform field keeps the order
 * built by set, addValue, removeValue and moveValue after the parent is updated and persisted. All
 * form handles, field link names and record stores are static, filled once by init and shared by
 * every test, and clear empties both forms before each test. Each test builds child records,
 * stores a parent P_1, reads it back with getParentFormRecQuery, edits its subform list in memory,
 * then calls updateRecord and persistRecordSet. It then reads the parent again and compares the
 * stored order with a fixed expected list and with the edited in-memory list. In every expectation
 * the positions passed to addValue and moveValue count from 1: moving SF_4 to 1 in [SF_1, SF_3,
 * SF_4] gives [SF_4, SF_1, SF_3].
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.update;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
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
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.SubformOrderingApp;
import com.zoho.creator.cpaunittest.write.WriteTestUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Optional;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Has no instance state. Each test reaches the forms only through the static handles set by init,
 * and builds its own records and record sets.
 */
public class UpdateSubFormFieldCustomSortingTest {
	/**
	 * Shared helper that fills default values on every new parent and child record. It also lists
	 * the default component names that the two query builders select.
	 */
	private static WriteTestFormHelper writeHelper;
	
	// Parent Form
	private static SubformOrderingApp.ParentForm parentForm;
	/**
	 * Parent form metadata. Only getParentFormRecQuery uses it, to list the parent's default
	 * components.
	 */
	private static ZCForm parentZCForm;
	/**
	 * Link name of the parent's ID field. Every test sets it to "P_1" before the parent is first
	 * stored.
	 */
	private static String parentIdFieldName;
	/**
	 * Link name of the subform field that every test except withSortDisabledFieldComplexTest edits
	 * and checks.
	 */
	private static String childSFWithSortFieldName;
	/**
	 * Link name of the second subform field. Only withSortDisabledFieldComplexTest writes and
	 * reads it.
	 */
	private static String childSFWithNoSortFieldName;
	
	// Child Form
	private static SubformOrderingApp.ChildForm childForm;
	/**
	 * Child form metadata. The query builders use it for select lists, and tests use it to resolve
	 * the "ID" component whose value identifies an already stored child row.
	 */
	private static ZCForm childZCForm;
	/**
	 * Link name of the child's ID field. The values SF_1 to SF_5 written here are the labels used
	 * in every expected order.
	 */
	private static String childIdFieldName;

	/**
	 * Store for the parent form. getParentRecord, the parent RecordSets and getParentFormRecQuery
	 * are all bound to it.
	 */
	private static RecordStore parentRecordStore;
	/**
	 * Store for the child form. Every subform entry is created from it, and it also backs the
	 * standalone child RecordSets and getChildFormRecQuery.
	 */
	private static RecordStore childSFRecStore;
	
	/**
	 * Runs once before any test. Every static field is assigned here, so clear and the tests
	 * depend on this having run first.
	 */
	@BeforeAll
	public static void init() throws Exception {
		writeHelper = WriteTestFormHelper.INSTANCE;
		
		// Both app form definitions are fetched as singletons, and the link names and form ids
		// below are read from them.
		parentForm = SubformOrderingApp.ParentForm.getInstance();
		childForm = SubformOrderingApp.ChildForm.getInstance();
		
		// Resolves the parent form id to its metadata object. The cast gives the ZCForm type that
		// the helper's default-component lookup receives.
		parentZCForm = (ZCForm)CPAImplUtil.MMB.getForm(parentForm.form.getId());
		parentIdFieldName = parentForm.parentId.getLinkName();
		childSFWithSortFieldName = parentForm.childrenWithSort.getLinkName();
		childSFWithNoSortFieldName = parentForm.childrenNoSort.getLinkName();
		
		// Same lookup for the child form. The tests later call getFormComponentByLabelName("ID")
		// on this object.
		childZCForm = (ZCForm)CPAImplUtil.MMB.getForm(childForm.form.getId());
		childIdFieldName = childForm.childId.getLinkName();
		
		// One FormRecordStore per form id, reused by all tests rather than rebuilt per test.
		parentRecordStore = new FormRecordStore(parentForm.form.getId());
		childSFRecStore = new FormRecordStore(childForm.form.getId());
	}
	
	/**
	 * Runs before each test so no rows from an earlier test remain. Each test reads the parent
	 * with a single next(), which relies on P_1 being the only parent row.
	 */
	@BeforeEach
	public void clear() throws Exception {
		// The criterion "record link id not equal to null" matches every stored parent row, so
		// this deletes all of them.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(parentForm.form.getId(),new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()),null,BasicFieldOperator.NOT_EQUAL) );
		// Same delete on the child form. This also clears children stored on their own, not only
		// those reached through a parent.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(childForm.form.getId(),new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()),null,BasicFieldOperator.NOT_EQUAL) );
	}
	
	/**
	 * Initial order [SF_1, SF_3, SF_4]; a single move of the last entry to position 1 must give
	 * [SF_4, SF_1, SF_3].
	 */
	@Test
	public void moveValueTest() throws Exception {
		// Children are built in memory only. They are written together with the parent in the one
		// persistRecordSet call below.
		Record sfRecord1 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(childIdFieldName, "SF_1");
		
		Record sfRecord3 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord3);
		sfRecord3.set(childIdFieldName, "SF_3");
		
		Record sfRecord4 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord4);
		sfRecord4.set(childIdFieldName, "SF_4");
		
		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		// The list order given to set becomes the initial stored order of the sort-enabled subform
		// field.
		parentRec.set(childSFWithSortFieldName, Arrays.asList(sfRecord1,sfRecord3, sfRecord4));
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		// The first persist creates P_1 with its three children.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery recQuery = getParentFormRecQuery();
		
		// Reads the stored parent back. Later edits are made on this fetched record, not on
		// parentRec, so they count as an update of a stored row.
		RecordSet recordSet1 =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recQuery);
		Iterator<Optional<Record>> itr = recordSet1.getRecords();
		// get() on the Optional throws if the slot is empty. The test relies on clear having left
		// P_1 as the only parent row.
		Record parentRecToBeUpdate = itr.next().get();
		
		// Position 1 puts SF_4 first and shifts the others right: [SF_1, SF_3, SF_4] becomes
		// [SF_4, SF_1, SF_3].
		parentRecToBeUpdate.moveValue(childSFWithSortFieldName, sfRecord4, 1);
		
		// The edit reaches storage only through these two steps in this order: the record is
		// registered as updated in recordSet1, then the set is persisted.
		recordSet1.updateRecord(parentRecToBeUpdate);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet1);
		
		RecordQuery recQuery1 = getParentFormRecQuery();
		
		// A fresh query and RecordSet, so the checks below see what was stored rather than the
		// edited object.
		RecordSet recordSet2 =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
		Iterator<Optional<Record>> itr1 = recordSet2.getRecords();
		Record parentRecQueriedAfterUpdation = itr1.next().get();
		
		// Checks the stored order against the fixed expected list.
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord4, sfRecord1,sfRecord3).iterator(),parentRecQueriedAfterUpdation.getRelatedRecords(childSFWithSortFieldName));
		
		// Also checks that the edited in-memory record's list matches the stored one, so the
		// in-memory and persisted orders agree.
		WriteTestUtil.compareMSFieldValues(parentRecToBeUpdate.getRelatedRecords(childSFWithSortFieldName),parentRecQueriedAfterUpdation.getRelatedRecords(childSFWithSortFieldName));
	}
	
	@Test
	public void addValueTest() throws Exception {
		// SF_2 is built but left out of the initial list, so it can be inserted between existing
		// entries on update.
		Record sfRecord1 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(childIdFieldName, "SF_1");
		
		Record sfRecord2 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord2);
		sfRecord2.set(childIdFieldName, "SF_2");
		
		Record sfRecord3 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord3);
		sfRecord3.set(childIdFieldName, "SF_3");
		
		Record sfRecord4 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord4);
		sfRecord4.set(childIdFieldName, "SF_4");
		
		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		parentRec.set(childSFWithSortFieldName, Arrays.asList(sfRecord1,sfRecord3, sfRecord4));
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery RecQuery = getParentFormRecQuery();
		
		RecordSet recordSet1 =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(RecQuery);
		Iterator<Optional<Record>> itr = recordSet1.getRecords();
		Record parentRecToBeUpdate = itr.next().get();
		
		// Inserting at position 3 of [SF_1, SF_3, SF_4] pushes SF_4 right: [SF_1, SF_3, SF_2,
		// SF_4].
		parentRecToBeUpdate.addValue(childSFWithSortFieldName, sfRecord2, 3);
		
		recordSet1.updateRecord(parentRecToBeUpdate);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet1);
		
		RecordQuery recQuery2 = getParentFormRecQuery();
		
		RecordSet recordSet2 =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recQuery2);
		Iterator<Optional<Record>> itr2 = recordSet2.getRecords();
		Record parentRecQueriedAfterUpdation = itr2.next().get();
		
		// The expected list matches the traced insert: SF_2 sits third and SF_4 moves to fourth.
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord1, sfRecord3,sfRecord2,sfRecord4).iterator(),parentRecQueriedAfterUpdation.getRelatedRecords(childSFWithSortFieldName));
		
		WriteTestUtil.compareMSFieldValues(parentRecToBeUpdate.getRelatedRecords(childSFWithSortFieldName),parentRecQueriedAfterUpdation.getRelatedRecords(childSFWithSortFieldName));
	}
	
	@Test
	public void updateEmptySFFieldRecTest() throws Exception {
		// The parent is stored with no value in the subform field, so the fetched record starts
		// with an empty child list.
		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery RecQuery = getParentFormRecQuery();
		
		RecordSet recordSet1 =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(RecQuery);
		Iterator<Optional<Record>> itr = recordSet1.getRecords();
		Record parentRecToBeUpdate = itr.next().get();
		
		// The four children are created after the parent is read. They are first stored as part of
		// the update.
		Record sfRecord1 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(childIdFieldName, "SF_1");
		
		Record sfRecord2 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord2);
		sfRecord2.set(childIdFieldName, "SF_2");
		
		Record sfRecord3 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord3);
		sfRecord3.set(childIdFieldName, "SF_3");
		
		Record sfRecord4 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord4);
		sfRecord4.set(childIdFieldName, "SF_4");

		// set starts the empty field with [SF_1], and addValue without a position appends: [SF_1,
		// SF_2].
		parentRecToBeUpdate.set(childSFWithSortFieldName, Collections.singletonList(sfRecord1));
		parentRecToBeUpdate.addValue(childSFWithSortFieldName, sfRecord2);
		// Insert at 2 gives [SF_1, SF_3, SF_2]. Removing SF_2 and appending SF_4 then give [SF_1,
		// SF_3, SF_4].
		parentRecToBeUpdate.addValue(childSFWithSortFieldName,sfRecord3, 2);
		parentRecToBeUpdate.removeValue(childSFWithSortFieldName,sfRecord2);
		parentRecToBeUpdate.addValue(childSFWithSortFieldName, sfRecord4);
		// Moving SF_1 to 2 gives [SF_3, SF_1, SF_4], and inserting SF_2 at 1 gives [SF_2, SF_3,
		// SF_1, SF_4].
		parentRecToBeUpdate.moveValue(childSFWithSortFieldName, sfRecord1, 2);
		parentRecToBeUpdate.addValue(childSFWithSortFieldName, sfRecord2, 1);
		// The final move of SF_1 to 1 yields [SF_1, SF_2, SF_3, SF_4], the order asserted below.
		parentRecToBeUpdate.moveValue(childSFWithSortFieldName, sfRecord1, 1);
		
		recordSet1.updateRecord(parentRecToBeUpdate);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet1);
		
		RecordQuery recQuery2 = getParentFormRecQuery();
		
		RecordSet recordSet2 =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recQuery2);
		Iterator<Optional<Record>> itr2 = recordSet2.getRecords();
		Record parentRecQueriedAfterUpdation = itr2.next().get();
		
		// Only the net result of the eight edits is stored and checked; the intermediate orders
		// are never persisted.
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord1, sfRecord2,sfRecord3,sfRecord4).iterator(),parentRecQueriedAfterUpdation.getRelatedRecords(childSFWithSortFieldName));
		
		WriteTestUtil.compareMSFieldValues(parentRecToBeUpdate.getRelatedRecords(childSFWithSortFieldName),parentRecQueriedAfterUpdation.getRelatedRecords(childSFWithSortFieldName));
	}
	
	@Test
	public void updateRecTest() throws Exception {
		Record sfRecord1 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(childIdFieldName, "SF_1");
		
		// The parent is stored with one child, SF_1, so the update below mixes an existing entry
		// with new ones.
		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		parentRec.set(childSFWithSortFieldName, Collections.singletonList(sfRecord1));
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery RecQuery = getParentFormRecQuery();
		
		RecordSet recordSet1 =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(RecQuery);
		Iterator<Optional<Record>> itr = recordSet1.getRecords();
		Record parentRecToBeUpdate = itr.next().get();
		
		// The first related row of the fetched parent is the stored SF_1. Only its "ID" value is
		// used later.
		Iterator<Record> relatedRecordsItr = parentRecToBeUpdate.getRelatedRecords(childSFWithSortFieldName);
		Record existingRelRecord = relatedRecordsItr.next();
		
		Record sfRecord2 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord2);
		sfRecord2.set(childIdFieldName, "SF_2");
		
		Record sfRecord3 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord3);
		sfRecord3.set(childIdFieldName, "SF_3");
		
		Record sfRecord4 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord4);
		sfRecord4.set(childIdFieldName, "SF_4");
		
		// Appending SF_2 gives [SF_1, SF_2], and inserting SF_3 at 2 gives [SF_1, SF_3, SF_2].
		// Removing SF_2 and appending SF_4 then give [SF_1, SF_3, SF_4].
		parentRecToBeUpdate.addValue(childSFWithSortFieldName, sfRecord2);
		parentRecToBeUpdate.addValue(childSFWithSortFieldName,sfRecord3, 2);
		parentRecToBeUpdate.removeValue(childSFWithSortFieldName,sfRecord2);
		parentRecToBeUpdate.addValue(childSFWithSortFieldName, sfRecord4);
		// Moves the stored SF_1 by passing its "ID" component value instead of a Record: [SF_1,
		// SF_3, SF_4] becomes [SF_3, SF_1, SF_4].
		parentRecToBeUpdate.moveValue(childSFWithSortFieldName, existingRelRecord.get(childZCForm.getFormComponentByLabelName("ID").getLabelName()), 2);
		// Passes the locally built sfRecord1, not the fetched row. The asserted [SF_1, SF_3, SF_4]
		// holds only if this moves the stored SF_1 back from 2 to 1.
		parentRecToBeUpdate.moveValue(childSFWithSortFieldName, sfRecord1, 1);
		
		recordSet1.updateRecord(parentRecToBeUpdate);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet1);
		
		RecordQuery recQuery2 = getParentFormRecQuery();
		
		RecordSet recordSet2 =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recQuery2);
		Iterator<Optional<Record>> itr2 =recordSet2.getRecords();
		Record parentRecQueriedAfterUpdation = itr2.next().get();
		
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord1, sfRecord3,sfRecord4).iterator(),parentRecQueriedAfterUpdation.getRelatedRecords(childSFWithSortFieldName));
		
		WriteTestUtil.compareMSFieldValues(parentRecToBeUpdate.getRelatedRecords(childSFWithSortFieldName),parentRecQueriedAfterUpdation.getRelatedRecords(childSFWithSortFieldName));
	}
	
	@Test
	public void updateParentRecWithSetValueTest() throws Exception {
		// The parent starts with stored child SF_1. The update then replaces the whole list before
		// adding that child back by its id.
		Record sfRecord1 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(childIdFieldName, "SF_1");
		
		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		parentRec.set(childSFWithSortFieldName, Collections.singletonList(sfRecord1));
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery RecQuery = getParentFormRecQuery();
		
		RecordSet recordSet1 =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(RecQuery);
		Iterator<Optional<Record>> iter1 = recordSet1.getRecords();
		Record parentRecToBeUpdate = iter1.next().get();
		
		// Keeps the stored SF_1 row so its "ID" value can be re-added after set drops it from the
		// list.
		Iterator<Record> relatedRecordsItr = parentRecToBeUpdate.getRelatedRecords(childSFWithSortFieldName);
		Record existingRelRecord = relatedRecordsItr.next();
		
		Record sfRecord2 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord2);
		sfRecord2.set(childIdFieldName, "SF_2");
		
		Record sfRecord3 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord3);
		sfRecord3.set(childIdFieldName, "SF_3");
		
		Record sfRecord4 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord4);
		sfRecord4.set(childIdFieldName, "SF_4");
		
		// set replaces the whole list on the fetched record, so the stored SF_1 is no longer in
		// it: [SF_2].
		parentRecToBeUpdate.set(childSFWithSortFieldName, Collections.singletonList(sfRecord2));
		// Insert at 2 gives [SF_2, SF_3]. Removing SF_2 then leaves [SF_3], and appending SF_4
		// gives [SF_3, SF_4].
		parentRecToBeUpdate.addValue(childSFWithSortFieldName,sfRecord3, 2);
		parentRecToBeUpdate.removeValue(childSFWithSortFieldName,sfRecord2);
		parentRecToBeUpdate.addValue(childSFWithSortFieldName, sfRecord4);
		// Re-adds the dropped stored SF_1 by its "ID" value at 2: [SF_3, SF_1, SF_4].
		parentRecToBeUpdate.addValue(childSFWithSortFieldName, existingRelRecord.get(childZCForm.getFormComponentByLabelName("ID").getLabelName()), 2);
		// Inserting SF_2 at 1 gives [SF_2, SF_3, SF_1, SF_4]. Moving SF_3 to 1 gives [SF_3, SF_2,
		// SF_1, SF_4], which is asserted below.
		parentRecToBeUpdate.addValue(childSFWithSortFieldName, sfRecord2, 1);
		parentRecToBeUpdate.moveValue(childSFWithSortFieldName, sfRecord3, 1);
		
		recordSet1.updateRecord(parentRecToBeUpdate);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet1);
		
		RecordQuery recQuery2 = getParentFormRecQuery();
		
		RecordSet recordSet2 =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recQuery2);
		Iterator<Optional<Record>> itr2 =recordSet2.getRecords();
		Record parentRecQueriedAfterUpdation = itr2.next().get();
		
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord3, sfRecord2,sfRecord1,sfRecord4).iterator(),parentRecQueriedAfterUpdation.getRelatedRecords(childSFWithSortFieldName));
		
		WriteTestUtil.compareMSFieldValues(parentRecToBeUpdate.getRelatedRecords(childSFWithSortFieldName),parentRecQueriedAfterUpdation.getRelatedRecords(childSFWithSortFieldName));
	}

	@Test
	public void updateEmptySFParentRecWithExistingSFRecTest() throws Exception {
		// SF_1 and SF_2 are stored as standalone child rows first, attached to no parent.
		Record sfRecord1 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(childIdFieldName, "SF_1");
		
		Record sfRecord2 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord2);
		sfRecord2.set(childIdFieldName, "SF_2");
		
		RecordSet childRecSet = RecordSet.getInstance(childSFRecStore);
		childRecSet.addRecord(sfRecord1);
		childRecSet.addRecord(sfRecord2);
		// One persist writes both standalone children, so they exist before any parent refers to
		// them.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(childRecSet);
		
		RecordQuery recQuery = getChildFormRecQuery();
		
		RecordSet readRecSetForChild = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recQuery);
		Iterator<Optional<Record>> iter = readRecSetForChild.getRecords();
		// childRec1 and childRec2 are the first two rows returned by getChildFormRecQuery. The
		// expected list below names SF_1 and SF_2 in these roles.
		Record childRec1 = iter.next().get();
		Record childRec2 = iter.next().get();
		
		// The parent is stored with an empty subform field. Existing children are linked to it
		// only on update.
		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery RecQuery = getParentFormRecQuery();
		
		RecordSet recordSet1 =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(RecQuery);
		Iterator<Optional<Record>> iter1 = recordSet1.getRecords();
		Record parentRecToBeUpdate = iter1.next().get();
		
		Record sfRecord3 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord3);
		sfRecord3.set(childIdFieldName, "SF_3");
		
		Record sfRecord4 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord4);
		sfRecord4.set(childIdFieldName, "SF_4");

		// Starts the empty field with the stored childRec1, then appends childRec2: [SF_1, SF_2].
		parentRecToBeUpdate.set(childSFWithSortFieldName, Collections.singletonList(childRec1));
		parentRecToBeUpdate.addValue(childSFWithSortFieldName, childRec2);
		// Insert at 2 gives [SF_1, SF_3, SF_2]. Removing childRec2 and appending SF_4 then give
		// [SF_1, SF_3, SF_4].
		parentRecToBeUpdate.addValue(childSFWithSortFieldName,sfRecord3, 2);
		parentRecToBeUpdate.removeValue(childSFWithSortFieldName,childRec2);
		parentRecToBeUpdate.addValue(childSFWithSortFieldName, sfRecord4);
		// Moving childRec1 by its "ID" value to 2 gives [SF_3, SF_1, SF_4].
		parentRecToBeUpdate.moveValue(childSFWithSortFieldName, childRec1.get(childZCForm.getFormComponentByLabelName("ID").getLabelName()), 2);
		// Re-adding childRec2 at 1 gives [SF_2, SF_3, SF_1, SF_4]. Moving childRec1 to 1 then
		// gives [SF_1, SF_2, SF_3, SF_4].
		parentRecToBeUpdate.addValue(childSFWithSortFieldName, childRec2, 1);
		parentRecToBeUpdate.moveValue(childSFWithSortFieldName, childRec1, 1);
		
		recordSet1.updateRecord(parentRecToBeUpdate);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet1);
		
		RecordQuery recQuery2 = getParentFormRecQuery();
		
		RecordSet recordSet2 =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recQuery2);
		Iterator<Optional<Record>> itr2 = recordSet2.getRecords();
		Record parentRecQueriedAfterUpdation = itr2.next().get();
		
		// The expected list uses the in-memory sfRecord1 and sfRecord2 for the stored children
		// read as childRec1 and childRec2.
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord1, sfRecord2,sfRecord3,sfRecord4).iterator(),parentRecQueriedAfterUpdation.getRelatedRecords(childSFWithSortFieldName));
		
		WriteTestUtil.compareMSFieldValues(parentRecToBeUpdate.getRelatedRecords(childSFWithSortFieldName),parentRecQueriedAfterUpdation.getRelatedRecords(childSFWithSortFieldName));
	}
	
	@Test
	public void updateParentRecWithExistingChildSFRecTest() throws Exception {
		Record sfRecord1 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(childIdFieldName, "SF_1");
		
		// Only SF_1 is stored as a standalone child before the parent exists.
		RecordSet childRecSet = RecordSet.getInstance(childSFRecStore);
		childRecSet.addRecord(sfRecord1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(childRecSet);
		
		RecordQuery recQuery = getChildFormRecQuery();
		
		RecordSet readRecSetForChild = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recQuery);
		Iterator<Optional<Record>> iter = readRecSetForChild.getRecords();
		Record childRec1 = iter.next().get();
		
		Record sfRecord2 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord2);
		sfRecord2.set(childIdFieldName, "SF_2");
		
		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		// The new parent is stored with the existing SF_1 plus a new SF_2, appended with addValue
		// before the first persist: [SF_1, SF_2].
		parentRec.set(childSFWithSortFieldName, Collections.singletonList(childRec1));
		parentRec.addValue(childSFWithSortFieldName, sfRecord2);
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery RecQuery = getParentFormRecQuery();
		
		RecordSet recordSet1 =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(RecQuery);
		Iterator<Optional<Record>> iter1 = recordSet1.getRecords();
		Record parentRecToBeUpdate = iter1.next().get();
		
		Iterator<Record> relatedRecordsItr = parentRecToBeUpdate.getRelatedRecords(childSFWithSortFieldName);
		// The two related rows of the fetched parent, SF_1 then SF_2, are kept to move them by
		// Record and by id below.
		Record existingRelRecord1 = relatedRecordsItr.next();
		Record existingRelRecord2 = relatedRecordsItr.next();
		
		Record sfRecord3 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord3);
		sfRecord3.set(childIdFieldName, "SF_3");
		
		Record sfRecord4 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord4);
		sfRecord4.set(childIdFieldName, "SF_4");

		// Insert at 2 gives [SF_1, SF_3, SF_2], and appending SF_4 gives [SF_1, SF_3, SF_2, SF_4].
		parentRecToBeUpdate.addValue(childSFWithSortFieldName,sfRecord3, 2);
		parentRecToBeUpdate.addValue(childSFWithSortFieldName, sfRecord4);
		// Moving SF_1 by its "ID" value to 2 gives [SF_3, SF_1, SF_2, SF_4]. Moving it back to 1
		// by Record gives [SF_1, SF_3, SF_2, SF_4].
		parentRecToBeUpdate.moveValue(childSFWithSortFieldName, existingRelRecord1.get(childZCForm.getFormComponentByLabelName("ID").getLabelName()), 2);
		parentRecToBeUpdate.moveValue(childSFWithSortFieldName, existingRelRecord1, 1);
		// SF_2 is already at position 3, so this move leaves [SF_1, SF_3, SF_2, SF_4] unchanged,
		// as asserted below.
		parentRecToBeUpdate.moveValue(childSFWithSortFieldName, existingRelRecord2, 3);
		
		recordSet1.updateRecord(parentRecToBeUpdate);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet1);
		
		RecordQuery recQuery2 = getParentFormRecQuery();
		
		RecordSet recordSet2 =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recQuery2);
		Iterator<Optional<Record>> itr2 =recordSet2.getRecords();
		Record parentRecQueriedAfterUpdation = itr2.next().get();
		
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord1, sfRecord3,sfRecord2,sfRecord4).iterator(),parentRecQueriedAfterUpdation.getRelatedRecords(childSFWithSortFieldName));
		
		WriteTestUtil.compareMSFieldValues(parentRecToBeUpdate.getRelatedRecords(childSFWithSortFieldName),parentRecQueriedAfterUpdation.getRelatedRecords(childSFWithSortFieldName));
	}
	
	@Test
	public void updateValuesToMoreThanOneMSFieldToRecordTest() throws Exception {
		Record sfRecord1 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(childIdFieldName, "SF_1");
		
		// The parent starts with the single stored child SF_1. Only the sort-enabled subform field
		// is edited in this test.
		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		parentRec.set(childSFWithSortFieldName, Collections.singletonList(sfRecord1));
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery RecQuery = getParentFormRecQuery();
		
		RecordSet recordSet1 =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(RecQuery);
		Iterator<Optional<Record>> iter1 = recordSet1.getRecords();
		Record parentRecToBeUpdate = iter1.next().get();
		
		Iterator<Record> relatedRecordsItr = parentRecToBeUpdate.getRelatedRecords(childSFWithSortFieldName);
		Record existingRelRecord = relatedRecordsItr.next();
		
		Record sfRecord2 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord2);
		sfRecord2.set(childIdFieldName, "SF_2");
		
		Record sfRecord3 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord3);
		sfRecord3.set(childIdFieldName, "SF_3");
		
		Record sfRecord4 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord4);
		sfRecord4.set(childIdFieldName, "SF_4");
		
		// set replaces the list with [SF_2], and insert at 2 gives [SF_2, SF_3]. Removing SF_2 and
		// appending SF_4 then give [SF_3, SF_4].
		parentRecToBeUpdate.set(childSFWithSortFieldName, Collections.singletonList(sfRecord2));
		parentRecToBeUpdate.addValue(childSFWithSortFieldName,sfRecord3, 2);
		parentRecToBeUpdate.removeValue(childSFWithSortFieldName,sfRecord2);
		parentRecToBeUpdate.addValue(childSFWithSortFieldName, sfRecord4);
		// Re-adds the stored SF_1 by its "ID" value at 2, giving [SF_3, SF_1, SF_4]. Inserting
		// SF_2 at 1 then gives [SF_2, SF_3, SF_1, SF_4].
		parentRecToBeUpdate.addValue(childSFWithSortFieldName, existingRelRecord.get(childZCForm.getFormComponentByLabelName("ID").getLabelName()), 2);
		parentRecToBeUpdate.addValue(childSFWithSortFieldName, sfRecord2, 1);
		// Moving the local sfRecord1 to 1 gives [SF_1, SF_2, SF_3, SF_4]. This matches only if it
		// targets the re-added stored SF_1.
		parentRecToBeUpdate.moveValue(childSFWithSortFieldName, sfRecord1, 1);
		
		recordSet1.updateRecord(parentRecToBeUpdate);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet1);
		
		RecordQuery recQuery2 = getParentFormRecQuery();
		
		RecordSet recordSet2 =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recQuery2);
		Iterator<Optional<Record>> itr2 =recordSet2.getRecords();
		Record parentRecQueriedAfterUpdation = itr2.next().get();
		
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord1, sfRecord2,sfRecord3,sfRecord4).iterator(),parentRecQueriedAfterUpdation.getRelatedRecords(childSFWithSortFieldName));
		
		WriteTestUtil.compareMSFieldValues(parentRecToBeUpdate.getRelatedRecords(childSFWithSortFieldName),parentRecQueriedAfterUpdation.getRelatedRecords(childSFWithSortFieldName));
	}
	
	@Test
	public void moveBehaviourTest() throws Exception {
		// Four children are stored in order [SF_1, SF_2, SF_3, SF_4], and SF_5 is added only on
		// update.
		Record sfRecord1 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(childIdFieldName, "SF_1");
		
		Record sfRecord2 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord2);
		sfRecord2.set(childIdFieldName, "SF_2");
		
		Record sfRecord3 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord3);
		sfRecord3.set(childIdFieldName, "SF_3");
		
		Record sfRecord4 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord4);
		sfRecord4.set(childIdFieldName, "SF_4");
		
		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		parentRec.set(childSFWithSortFieldName, Arrays.asList(sfRecord1,sfRecord2,sfRecord3,sfRecord4));
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery RecQuery = getParentFormRecQuery();
		
		RecordSet recordSet1 =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(RecQuery);
		Iterator<Optional<Record>> iter1 = recordSet1.getRecords();
		Record parentRecToBeUpdate = iter1.next().get();
		
		Record sfRecord5 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord5);
		sfRecord5.set(childIdFieldName, "SF_5");
		
		// Moving SF_4 to 2 gives [SF_1, SF_4, SF_2, SF_3], and inserting SF_5 at 3 gives [SF_1,
		// SF_4, SF_5, SF_2, SF_3].
		parentRecToBeUpdate.moveValue(childSFWithSortFieldName, sfRecord4, 2);
		parentRecToBeUpdate.addValue(childSFWithSortFieldName, sfRecord5, 3);
		// A move takes the entry out first and then inserts it at the target in the shortened
		// list. [SF_1, SF_5, SF_2, SF_3] with SF_4 at 3 gives [SF_1, SF_5, SF_4, SF_2, SF_3].
		parentRecToBeUpdate.moveValue(childSFWithSortFieldName, sfRecord4, 3);
		
		recordSet1.updateRecord(parentRecToBeUpdate);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet1);
		
		RecordQuery recQuery2 = getParentFormRecQuery();
		
		RecordSet recordSet2 =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recQuery2);
		Iterator<Optional<Record>> itr2 = recordSet2.getRecords();
		Record parentRecQueriedAfterUpdation = itr2.next().get();
		
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord1, sfRecord5,sfRecord4,sfRecord2,sfRecord3).iterator(),parentRecQueriedAfterUpdation.getRelatedRecords(childSFWithSortFieldName));
		
		WriteTestUtil.compareMSFieldValues(parentRecToBeUpdate.getRelatedRecords(childSFWithSortFieldName),parentRecQueriedAfterUpdation.getRelatedRecords(childSFWithSortFieldName));
	}
	
	@Test
	public void withSortEnabledFieldComplexTest() throws Exception {
		// Same setup as the no-sort test below: a stored standalone SF_1 and a new SF_2 under P_1.
		// Only the subform field differs.
		Record sfRecord1 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(childIdFieldName, "SF_1");
		
		RecordSet childRecSet = RecordSet.getInstance(childSFRecStore);
		childRecSet.addRecord(sfRecord1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(childRecSet);
		
		RecordQuery recQuery = getChildFormRecQuery();
		
		RecordSet readRecSetForChild = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recQuery);
		Iterator<Optional<Record>> iter = readRecSetForChild.getRecords();
		Record childRec1 = iter.next().get();
		
		Record sfRecord2 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord2);
		sfRecord2.set(childIdFieldName, "SF_2");
		
		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		// Existing child first, new child appended: the stored order is [SF_1, SF_2].
		parentRec.set(childSFWithSortFieldName, Collections.singletonList(childRec1));
		parentRec.addValue(childSFWithSortFieldName, sfRecord2);
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery RecQuery = getParentFormRecQuery();
		
		RecordSet recordSet1 =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(RecQuery);
		Iterator<Optional<Record>> iter1 = recordSet1.getRecords();
		Record parentRecToBeUpdate = iter1.next().get();
		
		// SF_4 is created but never attached to the parent in this test.
		Record sfRecord3 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord3);
		sfRecord3.set(childIdFieldName, "SF_3");
		
		Record sfRecord4 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord4);
		sfRecord4.set(childIdFieldName, "SF_4");
		
		// Adding, removing and re-adding the same new record in one update must leave it appended
		// once: [SF_1, SF_2, SF_3].
		parentRecToBeUpdate.addValue(childSFWithSortFieldName, sfRecord3);
		parentRecToBeUpdate.removeValue(childSFWithSortFieldName, sfRecord3);
		parentRecToBeUpdate.addValue(childSFWithSortFieldName, sfRecord3);
		
		recordSet1.updateRecord(parentRecToBeUpdate);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet1);
		
		RecordQuery recQuery2 = getParentFormRecQuery();
		
		RecordSet recordSet2 =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recQuery2);
		Iterator<Optional<Record>> itr2 = recordSet2.getRecords();
		Record parentRecQueriedAfterUpdation = itr2.next().get();
		
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord1, sfRecord2,sfRecord3).iterator(),parentRecQueriedAfterUpdation.getRelatedRecords(childSFWithSortFieldName));
		
		WriteTestUtil.compareMSFieldValues(parentRecToBeUpdate.getRelatedRecords(childSFWithSortFieldName),parentRecQueriedAfterUpdation.getRelatedRecords(childSFWithSortFieldName));
	}
	
	@Test
	public void withSortDisabledFieldComplexTest() throws Exception {
		// Mirrors withSortEnabledFieldComplexTest on the field link name held in
		// childSFWithNoSortFieldName.
		Record sfRecord1 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(childIdFieldName, "SF_1");
		
		RecordSet childRecSet = RecordSet.getInstance(childSFRecStore);
		childRecSet.addRecord(sfRecord1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(childRecSet);
		
		RecordQuery recQuery = getChildFormRecQuery();
		
		RecordSet readRecSetForChild = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recQuery);
		Iterator<Optional<Record>> iter = readRecSetForChild.getRecords();
		Record childRec1 = iter.next().get();
		
		Record sfRecord2 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord2);
		sfRecord2.set(childIdFieldName, "SF_2");
		
		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		// The same existing-then-new pair is written to the second subform field: [SF_1, SF_2].
		parentRec.set(childSFWithNoSortFieldName, Collections.singletonList(childRec1));
		parentRec.addValue(childSFWithNoSortFieldName, sfRecord2);
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery RecQuery = getParentFormRecQuery();
		
		RecordSet recordSet1 =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(RecQuery);
		Iterator<Optional<Record>> iter1 = recordSet1.getRecords();
		Record parentRecToBeUpdate = iter1.next().get();
		
		Record sfRecord3 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord3);
		sfRecord3.set(childIdFieldName, "SF_3");
		
		Record sfRecord4 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord4);
		sfRecord4.set(childIdFieldName, "SF_4");
		
		// Same add, remove, add sequence as the sort-enabled case, applied to the second field.
		parentRecToBeUpdate.addValue(childSFWithNoSortFieldName, sfRecord3);
		parentRecToBeUpdate.removeValue(childSFWithNoSortFieldName, sfRecord3);
		parentRecToBeUpdate.addValue(childSFWithNoSortFieldName, sfRecord3);
		
		recordSet1.updateRecord(parentRecToBeUpdate);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet1);
		
		RecordQuery recQuery2 = getParentFormRecQuery();
		
		RecordSet recordSet2 =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recQuery2);
		Iterator<Optional<Record>> itr2 = recordSet2.getRecords();
		Record parentRecQueriedAfterUpdation = itr2.next().get();
		
		// The second field is expected to keep the same order [SF_1, SF_2, SF_3] as the
		// sort-enabled case.
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord1, sfRecord2,sfRecord3).iterator(),parentRecQueriedAfterUpdation.getRelatedRecords(childSFWithNoSortFieldName));
		
		WriteTestUtil.compareMSFieldValues(parentRecToBeUpdate.getRelatedRecords(childSFWithNoSortFieldName),parentRecQueriedAfterUpdation.getRelatedRecords(childSFWithNoSortFieldName));
	}

	/**
	 * Creates an unsaved parent record bound to parentRecordStore with default values filled.
	 * Callers still set the parent ID and any subform list.
	 */
	private Record getParentRecord() throws Exception {
		Record parentRec = Record.getInstance(parentRecordStore);
		writeHelper.fillDefaultValues(parentRec);
		return parentRec;
	}
	
	/**
	 * Builds the read query used by every test to fetch P_1. It is rebuilt for each read rather
	 * than reused.
	 */
	private RecordQuery getParentFormRecQuery() throws DataValidationException, LimitationException {
		RecordQuery recQuery = new RecordQuery(parentRecordStore);
		// Turns on the query's DB sort-order flag before the select fields are added.
		recQuery.setDBSortOrder(true);

        // Selects the parent's default components plus its own ID field.
        recQuery.addSelectField(new FormFieldSet(writeHelper.concatenate(writeHelper.getDefaultFormComponentNames(parentZCForm), parentIdFieldName)));
        
        // The second select goes through a one-step relationship path on the sort-enabled subform
        // field. It selects the child form's default components plus the child ID.
        recQuery.addSelectField(new FormFieldSet(new RelationshipPath(
                new Relation[] {new FormRelation(childSFWithSortFieldName)}),writeHelper.concatenate(writeHelper.getDefaultFormComponentNames(childZCForm), childIdFieldName))); 
        return recQuery;
	}
	
	/**
	 * Query for standalone child rows, with no relationship path and no DB sort-order flag. Tests
	 * take its first rows as the stored children.
	 */
	private RecordQuery getChildFormRecQuery() throws DataValidationException {
		RecordQuery recQuery = new RecordQuery(childSFRecStore);

        // Selects the child's default components plus the child ID field, matching the child
        // columns that the parent query reads through the relationship.
        recQuery.addSelectField(new FormFieldSet(writeHelper.concatenate(writeHelper.getDefaultFormComponentNames(childZCForm), childIdFieldName)));
        
        return recQuery;
	}
}

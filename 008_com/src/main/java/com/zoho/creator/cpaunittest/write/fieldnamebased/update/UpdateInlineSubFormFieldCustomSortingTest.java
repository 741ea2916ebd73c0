/*
 * Checks that row order in an inline subform with custom sorting is kept when a parent record is
 * updated and then read back from storage. One-time setup resolves the parent form, its inline
 * subform form, the field link names and one record store for each form. Before each test, every
 * record is deleted from both forms. Each test then inserts or loads a single parent, reorders its
 * subform rows with set, addValue, removeValue and moveValue, persists through the record set,
 * re-queries, and compares the stored row order with the expected order. All reads go through one
 * query builder that selects both parent and subform fields.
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
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.SystemField;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.SubformOrderingApp.ParentForm;
import com.zoho.creator.cpaunittest.write.WriteTestUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Optional;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class UpdateInlineSubFormFieldCustomSortingTest {
	
	private static WriteTestFormHelper writeHelper;
	private static ParentForm parentForm;
	private static ZCForm parentZCForm;
	private static String parentIdFieldName;
	private static String inlineSFWithSortFieldName;
	/**
	 * This is the form behind the inline subform field, reached through the field's referenced
	 * form, not looked up by ID; subform rows are built against its record store.
	 */
	private static ZCForm inlineSFWithSortzcForm;
	private static String singleLineSortFieldName;
	private static RecordStore parentRecordStore;
	private static RecordStore inlineSFRecStore;
	
	/**
	 * Runs once for the class. The order matters: parentZCForm must be resolved before the subform
	 * form can be read from its field, and that form is needed before inlineSFRecStore can be
	 * built.
	 */
	@BeforeAll
	public static void init() throws Exception {
		writeHelper = WriteTestFormHelper.INSTANCE;
		parentForm = ParentForm.getInstance();
		parentZCForm = (ZCForm) CPAImplUtil.MMB.getForm(parentForm.form.getId());
		parentIdFieldName = parentForm.parentId.getLinkName();
		inlineSFWithSortFieldName = parentForm.inlineSFWithSortField.getLinkName();
		inlineSFWithSortzcForm = parentZCForm.getFormField(parentForm.inlineSFWithSortField.getLinkName()).getRefForm();
		singleLineSortFieldName = parentForm.singleLineSort.getLinkName();
		parentRecordStore = new FormRecordStore(parentForm.form.getId());
		inlineSFRecStore = new FormRecordStore(inlineSFWithSortzcForm.getFormId());
		
	}
	
	/**
	 * Both forms are emptied, because subform rows are kept in their own form and would otherwise
	 * outlive their parents. The criterion compares the record link ID with null using NOT_EQUAL,
	 * and it is used to remove every record. The tests rely on this when they take only the first
	 * record from a query.
	 */
	@BeforeEach
	public void clear() throws Exception {
		QueryManager.getInstance(DataContext.CPA_UNITTEST).delete(parentForm.form.getId(), new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).delete(inlineSFWithSortzcForm.getFormId(), new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
	}
	
	/**
	 * Positions are 1-based. Moving SF_1 to position 3 in [SF_1, SF_2, SF_3] puts it last, which
	 * gives [SF_2, SF_3, SF_1].
	 */
	@Test
	public void moveValueTest() throws Exception {
		Record sfRecord1 = Record.getInstance(inlineSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(singleLineSortFieldName, "SF_1");
		
		Record sfRecord2 = Record.getInstance(inlineSFRecStore);
		writeHelper.fillDefaultValues(sfRecord2);
		sfRecord2.set(singleLineSortFieldName, "SF_2");
		
		Record sfRecord3 = Record.getInstance(inlineSFRecStore);
		writeHelper.fillDefaultValues(sfRecord3);
		sfRecord3.set(singleLineSortFieldName, "SF_3");

		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		parentRec.set(inlineSFWithSortFieldName, Arrays.asList(sfRecord1, sfRecord2, sfRecord3));
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery recordQuery = getParentFormRecQuery();
		recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		// Takes the first result without a check, relying on clear() having left this as the only
		// parent record.
		parentRec = itr.next().get();
		// The locally built sfRecord1 is passed, not a row read back from the query, so the move
		// has to match it to the stored row.
		parentRec.moveValue(inlineSFWithSortFieldName, sfRecord1, 3);
		// The edited record is handed back to the record set that loaded it, and that set is
		// persisted. Editing parentRec alone would not write the change.
		recordSet.updateRecord(parentRec);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery recQuery1 = getParentFormRecQuery();
		recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
		Iterator<Optional<Record>> itr1 = recordSet.getRecords();
		Record parentRecQueried = itr1.next().get();
		// The parent is queried again so that the order checked is the stored order, not the order
		// held in memory.
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord2,sfRecord3,sfRecord1).iterator(), parentRecQueried.getRelatedRecords(inlineSFWithSortFieldName));
	}
	
	/**
	 * Inserting SF_4 at position 2 in [SF_1, SF_2, SF_3] moves the old second row and the ones
	 * after it down one place, which gives [SF_1, SF_4, SF_2, SF_3].
	 */
	@Test
	public void addValueTest() throws Exception {
		Record sfRecord1 = Record.getInstance(inlineSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(singleLineSortFieldName, "SF_1");
		
		Record sfRecord2 = Record.getInstance(inlineSFRecStore);
		writeHelper.fillDefaultValues(sfRecord2);
		sfRecord2.set(singleLineSortFieldName, "SF_2");
		
		Record sfRecord3 = Record.getInstance(inlineSFRecStore);
		writeHelper.fillDefaultValues(sfRecord3);
		sfRecord3.set(singleLineSortFieldName, "SF_3");
		
		Record sfRecord4 = Record.getInstance(inlineSFRecStore);
		writeHelper.fillDefaultValues(sfRecord4);
		sfRecord4.set(singleLineSortFieldName, "SF_4");

		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		parentRec.set(inlineSFWithSortFieldName, Arrays.asList(sfRecord1, sfRecord2, sfRecord3));
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery recQuery = getParentFormRecQuery();
		recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		parentRec = itr.next().get();
		parentRec.addValue(inlineSFWithSortFieldName, sfRecord4, 2);
		recordSet.updateRecord(parentRec);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery recQuery1 = getParentFormRecQuery();
		recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
		Iterator<Optional<Record>> itr1 = recordSet.getRecords();
		Record parentRecQueried = itr1.next().get();
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord1,sfRecord4,sfRecord2,sfRecord3).iterator(), parentRecQueried.getRelatedRecords(inlineSFWithSortFieldName));
		
	}
	
	@Test //since we are comparing related records only without comparing parent record, new addition, updation, removal and
	//move operations on both parent and related records can be tested in a single operation
	public void updateEmptySFFieldParentRecTest() throws Exception {
		// The parent is first saved with no subform rows, so every row arrives through the update.
		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery rq1 = getParentFormRecQuery();
		RecordSet wrs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		Record parentRecToBeUpdate = iter1.next().get();
		
		Record sfRecord1 = Record.getInstance(inlineSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(singleLineSortFieldName, "SF_1");
		
		Record sfRecord2 = Record.getInstance(inlineSFRecStore);
		writeHelper.fillDefaultValues(sfRecord2);
		sfRecord2.set(singleLineSortFieldName, "SF_2");
		
		Record sfRecord3 = Record.getInstance(inlineSFRecStore);
		writeHelper.fillDefaultValues(sfRecord3);
		sfRecord3.set(singleLineSortFieldName, "SF_3");
		
		Record sfRecord4 = Record.getInstance(inlineSFRecStore);
		writeHelper.fillDefaultValues(sfRecord4);
		sfRecord4.set(singleLineSortFieldName, "SF_4");
		
		parentRecToBeUpdate.set(inlineSFWithSortFieldName, Collections.singletonList(sfRecord1));//[SF-1]
		parentRecToBeUpdate.addValue(inlineSFWithSortFieldName, sfRecord2);//[SF-1, SF-2]
		parentRecToBeUpdate.addValue(inlineSFWithSortFieldName, sfRecord3, 2);//[SF-1, SF-3, SF-2]
		parentRecToBeUpdate.removeValue(inlineSFWithSortFieldName, sfRecord2);//[SF-1, SF-3]
		parentRecToBeUpdate.addValue(inlineSFWithSortFieldName, sfRecord4);//[SF-1, SF-3, SF-4]
		// A move works as remove then insert. Taking SF-1 out of [SF-1, SF-3, SF-4] leaves [SF-3,
		// SF-4], and inserting it at 2 gives [SF-3, SF-1, SF-4].
		parentRecToBeUpdate.moveValue(inlineSFWithSortFieldName, sfRecord1, 2);//[SF-3, SF-1, SF-4]
		// sfRecord2 was removed earlier in this same batch and is added back here, so a removed
		// row can return at a new position before anything is persisted.
		parentRecToBeUpdate.addValue(inlineSFWithSortFieldName, sfRecord2, 1);//[SF-2, SF-3, SF-1, SF-4]
		parentRecToBeUpdate.moveValue(inlineSFWithSortFieldName, sfRecord1, 1);//[SF-1, SF-2, SF-3, SF-4]
		
		wrs1.updateRecord(parentRecToBeUpdate);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		RecordQuery rq2 = getParentFormRecQuery();
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq2);
		Iterator<Optional<Record>> iter2 = wrs2.getRecords();
		Record parentRecQueriedAfterUpdation = iter2.next().get();
		
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord1,sfRecord2,sfRecord3,sfRecord4).iterator(), parentRecQueriedAfterUpdation.getRelatedRecords(inlineSFWithSortFieldName));
		// Also checks that the in-memory order of the edited record matches what was stored.
		WriteTestUtil.compareMSFieldValues(parentRecToBeUpdate.getRelatedRecords(inlineSFWithSortFieldName), parentRecQueriedAfterUpdation.getRelatedRecords(inlineSFWithSortFieldName));
	}
	
	/**
	 * Unlike the test above, SF_1 is already persisted here before the edits. The batch therefore
	 * mixes a stored row with new ones, and the stored row has to be referred to by its ID.
	 */
	@Test
	public void updateParentRecTest() throws Exception {
		Record sfRecord1 = Record.getInstance(inlineSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(singleLineSortFieldName, "SF_1");

		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		parentRec.set(inlineSFWithSortFieldName, Collections.singletonList(sfRecord1));
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery rq1 = getParentFormRecQuery();
		RecordSet wrs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		Record parentRecToBeUpdate = iter1.next().get();
		// Reads the stored SF_1 row from the loaded parent before any edits, so its ID can be used
		// below.
		Iterator<Record> relatedRecordsItr = parentRecToBeUpdate.getRelatedRecords(inlineSFWithSortFieldName);
		Record existingRelRecord = relatedRecordsItr.next();
		
		Record sfRecord2 = Record.getInstance(inlineSFRecStore);
		writeHelper.fillDefaultValues(sfRecord2);
		sfRecord2.set(singleLineSortFieldName, "SF_2");
		
		Record sfRecord3 = Record.getInstance(inlineSFRecStore);
		writeHelper.fillDefaultValues(sfRecord3);
		sfRecord3.set(singleLineSortFieldName, "SF_3");
		
		Record sfRecord4 = Record.getInstance(inlineSFRecStore);
		writeHelper.fillDefaultValues(sfRecord4);
		sfRecord4.set(singleLineSortFieldName, "SF_4");
		
		parentRecToBeUpdate.addValue(inlineSFWithSortFieldName, sfRecord2);//[SF-1, SF-2]
		parentRecToBeUpdate.addValue(inlineSFWithSortFieldName, sfRecord3, 2);//[SF-1, SF-3, SF-2]
		parentRecToBeUpdate.removeValue(inlineSFWithSortFieldName, sfRecord2);//[SF-1, SF-3]
		parentRecToBeUpdate.addValue(inlineSFWithSortFieldName, sfRecord4);//[SF-1, SF-3, SF-4]
		// moveValue is given the stored row's ID value, fetched through the subform's "ID"
		// component, not a Record instance. Removing SF-1 from [SF-1, SF-3, SF-4] and inserting it
		// at 2 gives [SF-3, SF-1, SF-4].
		parentRecToBeUpdate.moveValue(inlineSFWithSortFieldName, existingRelRecord.get(inlineSFWithSortzcForm.getFormComponentByLabelName("ID").getLabelName()), 2);//[SF-3, SF-1, SF-4]
		parentRecToBeUpdate.addValue(inlineSFWithSortFieldName, sfRecord2, 1);//[SF-2, SF-3, SF-1, SF-4]
		// Moving SF-4 to 1 in [SF-2, SF-3, SF-1, SF-4] pushes every other row down one place.
		parentRecToBeUpdate.moveValue(inlineSFWithSortFieldName, sfRecord4, 1);//[SF-4, SF-2, SF-3, SF-1]
		wrs1.updateRecord(parentRecToBeUpdate);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		RecordQuery rq2 = getParentFormRecQuery();
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq2);
		Iterator<Optional<Record>> iter2 = wrs2.getRecords();
		// Unlike the other tests, this fetch is guarded. If no record comes back, the variable
		// stays null and the comparison below throws a NullPointerException.
		Record parentRecQueriedAfterUpdation = null;
		if(iter2.hasNext()) {
			Optional<Record> optionalRecord = iter2.next();
			if(optionalRecord.isPresent()) {
				parentRecQueriedAfterUpdation = optionalRecord.get();
			}
		}
		
		// The expected list uses the local sfRecord1 to stand for the row that was stored at the
		// start, which the move above referred to by ID.
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord4,sfRecord2,sfRecord3,sfRecord1).iterator(), parentRecQueriedAfterUpdation.getRelatedRecords(inlineSFWithSortFieldName));
		WriteTestUtil.compareMSFieldValues(parentRecToBeUpdate.getRelatedRecords(inlineSFWithSortFieldName), parentRecQueriedAfterUpdation.getRelatedRecords(inlineSFWithSortFieldName));
	}
	
	/**
	 * Builds an unsaved parent record with the helper's default values; callers then set the
	 * parent ID and, where needed, the subform rows.
	 */
	private Record getParentRecord() throws Exception{
		Record parentRec = Record.getInstance(parentRecordStore);
		writeHelper.fillDefaultValues(parentRec);
		return parentRec;
	}
	
	/**
	 * Every read in the tests uses this query. It selects the parent's default components plus the
	 * parent ID and, through the subform relation, the subform's default components plus the sort
	 * field. It also enables the DB sort order flag.
	 */
	private RecordQuery getParentFormRecQuery() throws DataValidationException, LimitationException {
		RecordQuery rq = new RecordQuery(parentRecordStore);
		rq.setDBSortOrder(true);
		rq.addSelectField(new FormFieldSet(writeHelper.concatenate(writeHelper.getDefaultFormComponentNames(parentZCForm), parentIdFieldName)));
		// A path with a single FormRelation step reaches the inline subform rows. These are the
		// rows getRelatedRecords returns for the subform field.
		rq.addSelectField(new FormFieldSet(new RelationshipPath(new Relation[] {new FormRelation(inlineSFWithSortFieldName)}), writeHelper.concatenate(writeHelper.getDefaultFormComponentNames(inlineSFWithSortzcForm), singleLineSortFieldName)));
		return rq;
	}
}

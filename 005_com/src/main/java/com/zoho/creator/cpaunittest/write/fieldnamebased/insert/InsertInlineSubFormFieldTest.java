/*
 * Checks that ordered edits to an inline subform field on a parent record survive being saved and
 * read back. The edits are set, positional add, append, move and remove. Each test builds four
 * child records in the sorted subform's store and applies a sequence of edits to one new parent
 * record. It saves that parent alone through QueryManager, then queries the parent form with both
 * subform relations selected. It compares the returned children against an explicit expected order
 * and against the in-memory parent's own related records. Static handles are resolved once in
 * init, and clear empties all three forms before every test, so each test finds exactly one
 * parent.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.insert;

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

public class InsertInlineSubFormFieldTest {
	/**
	 * Shared helper instance used to fill default values on every new record and to build the
	 * select-field name lists for the read-back query.
	 */
	private static WriteTestFormHelper writeHelper;
	private static ParentForm parentForm;
	private static ZCForm parentZCForm;
	private static String parentIdFieldName;
	private static String inlineSFWithSortFieldName;
	private static String inlineSFWithNoSortFieldName;
	private static ZCForm inlineSFWithSortZCForm;
	private static String singleLineSortFieldName;
	private static ZCForm inlineSFWithNoSortZCForm;
	private static String singleLineNoSortFieldName;
	/**
	 * Record store for the parent form; both new parent records and the read-back query are
	 * created against it.
	 */
	private static RecordStore parentRecordStore;
	/**
	 * Record store for the subform that has a sort field; every sfRecordN child is created here.
	 */
	private static RecordStore inlineSFRecStore;
	/**
	 * Record store for the subform without a sort field; only the last test uses it, for its
	 * sfRecN children.
	 */
	private static RecordStore inlineSFWithNoSortRecStore;
	
	/**
	 * Resolves the parent form's metadata and the form behind each inline subform field once for
	 * the whole class. A failure here stops every test in the class.
	 */
	@BeforeAll
	public static void init() throws Exception {
		writeHelper = WriteTestFormHelper.INSTANCE;
		parentForm  = ParentForm.getInstance();
		// The cast to ZCForm is needed because getFormField(...).getRefForm() is used below to
		// reach each subform's own form definition.
		parentZCForm = (ZCForm) CPAImplUtil.MMB.getForm(parentForm.form.getId());
		parentIdFieldName = parentForm.parentId.getLinkName();
		inlineSFWithSortFieldName = parentForm.inlineSFWithSortField.getLinkName();
		inlineSFWithNoSortFieldName = parentForm.inlineSFWithNoSortField.getLinkName();
		// The subform's form is found through the parent field's referenced form, not by its own
		// id, so it always matches the form the field points to.
		inlineSFWithSortZCForm = parentZCForm.getFormField(parentForm.inlineSFWithSortField.getLinkName()).getRefForm();
		singleLineSortFieldName = parentForm.singleLineSort.getLinkName();
		inlineSFWithNoSortZCForm = parentZCForm.getFormField(parentForm.inlineSFWithNoSortField.getLinkName()).getRefForm();
		singleLineNoSortFieldName = parentForm.singleLineNoSort.getLinkName();
		// Each of the three stores is keyed by the numeric form id, so records created from them
		// belong to the matching form.
		parentRecordStore = new FormRecordStore(parentForm.form.getId());
		inlineSFRecStore = new FormRecordStore(inlineSFWithSortZCForm.getFormId());
		inlineSFWithNoSortRecStore = new FormRecordStore(inlineSFWithNoSortZCForm.getFormId());
	}
	
	/**
	 * Deletes every record whose record link id is not null from the parent form and from both
	 * subform forms before each test. This lets itr.next() in each test read the single parent the
	 * test just saved.
	 */
	@BeforeEach
	public void clear() throws Exception {
		// The criterion compares RECORD_LINK_ID with null using NOT_EQUAL, which matches any
		// stored record that has a link id, so the call empties the parent form.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).delete(parentForm.form.getId(), new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()),null,BasicFieldOperator.NOT_EQUAL));
		// The same delete is repeated for each subform's own form id, so children saved by an
		// earlier test cannot show up as related records later.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).delete(inlineSFWithSortZCForm.getFormId(), new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()),null,BasicFieldOperator.NOT_EQUAL));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).delete(inlineSFWithNoSortZCForm.getFormId(), new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()),null,BasicFieldOperator.NOT_EQUAL));
	}
	
	/**
	 * Sets three children, then moves SF_2 to position 3. The order goes from [1,2,3] to [1,3,2],
	 * which shows positions count from 1.
	 */
	@Test
    public void moveValueTest() throws Exception
    {
    	// Each child gets defaults first and then a distinct SF_n value in the sort subform's
    	// single-line field. sfRecord4 is built the same way here although this test never adds
    	// it.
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
    	
    	// The parent gets its default values through getParentRecord and a fixed id P_1 before its
    	// subform field is set.
    	Record parentRec = getParentRecord();
    	parentRec.set(parentIdFieldName, "P_1");
    	parentRec.set(inlineSFWithSortFieldName, Arrays.asList(sfRecord1,sfRecord2,sfRecord3));
    	// moveValue acts on the list already held in the field, so it must come after the set call
    	// above that fills it.
    	parentRec.moveValue(inlineSFWithSortFieldName, sfRecord2, 3);
    	RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
    	recordSet.addRecord(parentRec);
    	// Only the parent is added to the record set. The children reach storage through the
    	// parent's subform field, and the query afterwards reads them back through that relation.
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    	
    	RecordQuery recQuery1 = getParentFormRecQuery();
    	
    	// After clear there is exactly one parent, so only the first iterator element is read.
    	RecordSet recordSet1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
    	Iterator<Optional<Record>> itr = recordSet1.getRecords();
    	// Optional.get throws NoSuchElementException if the element is empty, so a missing parent
    	// fails the test here.
    	Record parentRecQueried = itr.next().get();
    	// The first check compares the stored children against the order worked out by hand for
    	// the edits above.
    	WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord1, sfRecord3, sfRecord2).iterator(), parentRecQueried.getRelatedRecords(inlineSFWithSortFieldName));
    	// The second check compares the in-memory parent's related records with the stored ones,
    	// so the local list after the edits must agree with what was saved.
    	WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(inlineSFWithSortFieldName), parentRecQueried.getRelatedRecords(inlineSFWithSortFieldName));
    }
	
	/**
	 * Sets [SF_1, SF_2], then inserts SF_4 at position 2, which gives [SF_1, SF_4, SF_2]. The
	 * existing SF_2 shifts one place later.
	 */
	@Test
    public void addValueTest() throws Exception
    {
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
    	parentRec.set(inlineSFWithSortFieldName, Arrays.asList(sfRecord1,sfRecord2));
    	// The three-argument addValue inserts at a 1-based position. The expected list below puts
    	// SF_4 second, not third.
    	parentRec.addValue(inlineSFWithSortFieldName, sfRecord4, 2);
    	RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
    	recordSet.addRecord(parentRec);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    	
    	RecordQuery recQuery1 = getParentFormRecQuery();
    	
    	RecordSet recordSet1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
    	Iterator<Optional<Record>> itr = recordSet1.getRecords();
    	Record parentRecQueried = itr.next().get();
    	WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord1, sfRecord4, sfRecord2).iterator(), parentRecQueried.getRelatedRecords(inlineSFWithSortFieldName));
    	WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(inlineSFWithSortFieldName), parentRecQueried.getRelatedRecords(inlineSFWithSortFieldName));
    }
	
	/**
	 * The simplest case: one child set through a singleton list with no later edits, read back as
	 * that single child.
	 */
	@Test
    public void setValueToSFFieldTest() throws Exception
    {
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
    	// set takes a List of child records and replaces the field's whole value with it.
    	parentRec.set(inlineSFWithSortFieldName, Collections.singletonList(sfRecord1));
    	RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
    	recordSet.addRecord(parentRec);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    	
    	RecordQuery recQuery1 = getParentFormRecQuery();
    	
    	RecordSet recordSet1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
    	Iterator<Optional<Record>> itr = recordSet1.getRecords();
    	Record parentRecQueried = itr.next().get();
    	WriteTestUtil.compareMSFieldValues(Collections.singletonList(sfRecord1).iterator(), parentRecQueried.getRelatedRecords(inlineSFWithSortFieldName));
    	WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(inlineSFWithSortFieldName), parentRecQueried.getRelatedRecords(inlineSFWithSortFieldName));
    }
	
	/**
	 * Mixes set, append and positional insert: [1], then append 2 to get [1,2], then insert 3 at
	 * position 1 to get [3,1,2].
	 */
	@Test
    public void setAndAddValueToSFFieldTest() throws Exception
    {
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
    	parentRec.set(inlineSFWithSortFieldName, Collections.singletonList(sfRecord1));
    	// The two-argument addValue appends to the end of the current list.
    	parentRec.addValue(inlineSFWithSortFieldName, sfRecord2);
    	// Position 1 puts SF_3 before SF_1, so it becomes the first stored child.
    	parentRec.addValue(inlineSFWithSortFieldName, sfRecord3,1);
    	RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
    	recordSet.addRecord(parentRec);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    	
    	RecordQuery recQuery1 = getParentFormRecQuery();
    	
    	RecordSet recordSet1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
    	Iterator<Optional<Record>> itr = recordSet1.getRecords();
    	Record parentRecQueried = itr.next().get();
    	WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord3, sfRecord1, sfRecord2).iterator(), parentRecQueried.getRelatedRecords(inlineSFWithSortFieldName));
    	WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(inlineSFWithSortFieldName), parentRecQueried.getRelatedRecords(inlineSFWithSortFieldName));
    }
	
	/**
	 * Sets [SF_1, SF_2], then moves SF_2 to position 1, so the stored order becomes [SF_2, SF_1].
	 */
	@Test
    public void setAndMoveValuesToSFFieldTest() throws Exception
    {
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
    	parentRec.set(inlineSFWithSortFieldName, Arrays.asList(sfRecord1, sfRecord2));
    	// Moving to position 1 places the record first and pushes SF_1 after it.
    	parentRec.moveValue(inlineSFWithSortFieldName, sfRecord2, 1);
    	RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
    	recordSet.addRecord(parentRec);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    	
    	RecordQuery recQuery1 = getParentFormRecQuery();
    	
    	RecordSet recordSet1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
    	Iterator<Optional<Record>> itr = recordSet1.getRecords();
    	Record parentRecQueried = itr.next().get();
    	WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord2, sfRecord1).iterator(), parentRecQueried.getRelatedRecords(inlineSFWithSortFieldName));
    	WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(inlineSFWithSortFieldName), parentRecQueried.getRelatedRecords(inlineSFWithSortFieldName));
    }	
	
	/**
	 * Sets two children and removes SF_2 before saving, so only SF_1 is stored for the parent.
	 */
	@Test
    public void setAndRemoveValueToSFFieldTest() throws Exception
    {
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
    	parentRec.set(inlineSFWithSortFieldName, Arrays.asList(sfRecord1, sfRecord2));
    	// removeValue takes the same Record object that was passed to set, since it is asked to
    	// remove sfRecord2 itself.
    	parentRec.removeValue(inlineSFWithSortFieldName, sfRecord2);
    	RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
    	recordSet.addRecord(parentRec);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    	
    	RecordQuery recQuery1 = getParentFormRecQuery();
    	
    	RecordSet recordSet1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
    	Iterator<Optional<Record>> itr = recordSet1.getRecords();
    	Record parentRecQueried = itr.next().get();
    	WriteTestUtil.compareMSFieldValues(Collections.singletonList(sfRecord1).iterator(), parentRecQueried.getRelatedRecords(inlineSFWithSortFieldName));
    	WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(inlineSFWithSortFieldName), parentRecQueried.getRelatedRecords(inlineSFWithSortFieldName));
    }
	
	/**
	 * Builds the list only by appends, with no prior set: [1,2,3]. It then moves SF_3 to position
	 * 2 to get [1,3,2].
	 */
	@Test
    public void addAndMoveValueToSFFieldTest() throws Exception
    {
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
    	// addValue works on a subform field that has not been set yet; the first append starts the
    	// list.
    	parentRec.addValue(inlineSFWithSortFieldName, sfRecord1);
    	parentRec.addValue(inlineSFWithSortFieldName, sfRecord2);
    	parentRec.addValue(inlineSFWithSortFieldName, sfRecord3);
    	parentRec.moveValue(inlineSFWithSortFieldName, sfRecord3, 2);
    	RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
    	recordSet.addRecord(parentRec);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    	
    	RecordQuery recQuery1 = getParentFormRecQuery();
    	
    	RecordSet recordSet1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
    	Iterator<Optional<Record>> itr = recordSet1.getRecords();
    	Record parentRecQueried = itr.next().get();
    	WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord1, sfRecord3, sfRecord2).iterator(), parentRecQueried.getRelatedRecords(inlineSFWithSortFieldName));
    	WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(inlineSFWithSortFieldName), parentRecQueried.getRelatedRecords(inlineSFWithSortFieldName));
    }	
	/**
	 * Appends SF_1 and SF_2, then inserts SF_3 at position 2, giving [1,3,2]. This is the same end
	 * order as the move test above but reached by insertion.
	 */
	@Test
    public void addValuesToSFFieldTest() throws Exception
    {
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
    	parentRec.addValue(inlineSFWithSortFieldName, sfRecord1);
    	parentRec.addValue(inlineSFWithSortFieldName, sfRecord2);
    	// The insert position is counted against the two records already appended.
    	parentRec.addValue(inlineSFWithSortFieldName, sfRecord3, 2);
    	RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
    	recordSet.addRecord(parentRec);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    	
    	RecordQuery recQuery1 = getParentFormRecQuery();
    	
    	RecordSet recordSet1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
    	Iterator<Optional<Record>> itr = recordSet1.getRecords();
    	Record parentRecQueried = itr.next().get();
    	WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord1, sfRecord3, sfRecord2).iterator(), parentRecQueried.getRelatedRecords(inlineSFWithSortFieldName));
    	WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(inlineSFWithSortFieldName), parentRecQueried.getRelatedRecords(inlineSFWithSortFieldName));
    }	
	/**
	 * Appends two children, inserts SF_3 at position 2 to get [1,3,2], then removes SF_2, leaving
	 * [1,3].
	 */
	@Test
    public void addAndRemoveValuesToSFFieldTest() throws Exception
    {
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
    	parentRec.addValue(inlineSFWithSortFieldName, sfRecord1);
    	parentRec.addValue(inlineSFWithSortFieldName, sfRecord2);
    	parentRec.addValue(inlineSFWithSortFieldName, sfRecord3, 2);
    	// The remove runs after the positional insert, so SF_3 has already moved into second place
    	// and stays there once SF_2 is gone.
    	parentRec.removeValue(inlineSFWithSortFieldName, sfRecord2);
    	RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
    	recordSet.addRecord(parentRec);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    	
    	RecordQuery recQuery1 = getParentFormRecQuery();
    	
    	RecordSet recordSet1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
    	Iterator<Optional<Record>> itr = recordSet1.getRecords();
    	Record parentRecQueried = itr.next().get();
    	WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord1, sfRecord3).iterator(), parentRecQueried.getRelatedRecords(inlineSFWithSortFieldName));
    	WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(inlineSFWithSortFieldName), parentRecQueried.getRelatedRecords(inlineSFWithSortFieldName));
    }	
	
	/**
	 * Appends SF_1 and SF_2, then calls set with [SF_3], so the stored field holds only SF_3.
	 */
	@Test
    public void addAndSetValuesToSFFieldTest() throws Exception
    {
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
    	parentRec.addValue(inlineSFWithSortFieldName, sfRecord1);
    	parentRec.addValue(inlineSFWithSortFieldName, sfRecord2);
    	// set after addValue replaces the appended records instead of adding to them, as the
    	// expected singleton below shows.
    	parentRec.set(inlineSFWithSortFieldName, Collections.singletonList(sfRecord3));
    	RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
    	recordSet.addRecord(parentRec);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    	
    	RecordQuery recQuery1 = getParentFormRecQuery();
    	
    	RecordSet recordSet1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
    	Iterator<Optional<Record>> itr = recordSet1.getRecords();
    	Record parentRecQueried = itr.next().get();
    	WriteTestUtil.compareMSFieldValues(Collections.singletonList(sfRecord3).iterator(), parentRecQueried.getRelatedRecords(inlineSFWithSortFieldName));
    	WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(inlineSFWithSortFieldName), parentRecQueried.getRelatedRecords(inlineSFWithSortFieldName));
    }	
	
	/**
	 * Chains eight edits and expects [1,2,3,4] at the end. The trace is: set [1]; append 2 gives
	 * [1,2]; insert 3 at 2 gives [1,3,2]; remove 2 gives [1,3]; append 4 gives [1,3,4]; move 1 to
	 * 2 gives [3,1,4]; insert 2 at 1 gives [2,3,1,4]; move 1 to 1 gives [1,2,3,4].
	 */
	@Test
    public void complexTest() throws Exception
    {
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
    	parentRec.set(inlineSFWithSortFieldName,Collections.singletonList(sfRecord1));
    	parentRec.addValue(inlineSFWithSortFieldName, sfRecord2);
    	parentRec.addValue(inlineSFWithSortFieldName, sfRecord3, 2);
    	// Removing SF_2 here lets the same record object be added again later at position 1.
    	parentRec.removeValue(inlineSFWithSortFieldName, sfRecord2);
    	parentRec.addValue(inlineSFWithSortFieldName, sfRecord4);
    	// Moving SF_1 from first to second place gives [3,1,4] before the next insert.
    	parentRec.moveValue(inlineSFWithSortFieldName, sfRecord1, 2);
    	parentRec.addValue(inlineSFWithSortFieldName, sfRecord2, 1);
    	// The last move puts SF_1 back first, and only this step makes the final order match the
    	// expected [1,2,3,4].
    	parentRec.moveValue(inlineSFWithSortFieldName, sfRecord1, 1);
    	RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
    	recordSet.addRecord(parentRec);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    	
    	RecordQuery recQuery1 = getParentFormRecQuery();
    	
    	RecordSet recordSet1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
    	Iterator<Optional<Record>> itr = recordSet1.getRecords();
    	Record parentRecQueried = itr.next().get();
    	WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord1, sfRecord2, sfRecord3, sfRecord4).iterator(), parentRecQueried.getRelatedRecords(inlineSFWithSortFieldName));
    	WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(inlineSFWithSortFieldName), parentRecQueried.getRelatedRecords(inlineSFWithSortFieldName));
    }
	
	/**
	 * Runs the same eight-step sequence as complexTest on the sorted subform field. It also edits
	 * a second inline subform field on the same parent, then checks both fields after a single
	 * save.
	 */
	@Test
    public void insertValuesToMoreThanOneMSFieldToRecordTest() throws Exception
    {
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
    	parentRec.set(inlineSFWithSortFieldName,Collections.singletonList(sfRecord1));
    	parentRec.addValue(inlineSFWithSortFieldName, sfRecord2);
    	parentRec.addValue(inlineSFWithSortFieldName, sfRecord3, 2);
    	parentRec.removeValue(inlineSFWithSortFieldName, sfRecord2);
    	parentRec.addValue(inlineSFWithSortFieldName, sfRecord4);
    	parentRec.moveValue(inlineSFWithSortFieldName, sfRecord1, 2);
    	parentRec.addValue(inlineSFWithSortFieldName, sfRecord2, 1);
    	parentRec.moveValue(inlineSFWithSortFieldName, sfRecord1, 1);
    	
    	// These children belong to the subform without a sort field, so they are created from its
    	// own store and set through its own single-line field.
    	Record sfRec1 = Record.getInstance(inlineSFWithNoSortRecStore);
    	writeHelper.fillDefaultValues(sfRec1);
    	sfRec1.set(singleLineNoSortFieldName, "SF_1");
    	
    	Record sfRec2 = Record.getInstance(inlineSFWithNoSortRecStore);
    	writeHelper.fillDefaultValues(sfRec2);
    	sfRec2.set(singleLineNoSortFieldName, "SF_2");
    	
    	Record sfRec3 = Record.getInstance(inlineSFWithNoSortRecStore);
    	writeHelper.fillDefaultValues(sfRec3);
    	sfRec3.set(singleLineNoSortFieldName, "SF_3");
    	
    	Record sfRec4 = Record.getInstance(inlineSFWithNoSortRecStore);
    	writeHelper.fillDefaultValues(sfRec4);
    	sfRec4.set(singleLineNoSortFieldName, "SF_4");  
    	
    	// Trace for this field: set [1]; append 2 gives [1,2]; append 3 gives [1,2,3]; remove 2
    	// gives [1,3]; append 4 gives [1,3,4]; append 2 again gives [1,3,4,2].
    	parentRec.set(inlineSFWithNoSortFieldName,Collections.singletonList(sfRec1));
    	parentRec.addValue(inlineSFWithNoSortFieldName, sfRec2);
    	parentRec.addValue(inlineSFWithNoSortFieldName, sfRec3);
    	parentRec.removeValue(inlineSFWithNoSortFieldName, sfRec2);
    	parentRec.addValue(inlineSFWithNoSortFieldName, sfRec4);
    	// The removed SF_2 record object is appended again, so it ends up last in the local list.
    	parentRec.addValue(inlineSFWithNoSortFieldName, sfRec2);
    	
    	RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
    	recordSet.addRecord(parentRec);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    	
    	RecordQuery recQuery1 = getParentFormRecQuery();
    	
    	RecordSet recordSet1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
    	Iterator<Optional<Record>> itr = recordSet1.getRecords();
    	Record parentRecQueried = itr.next().get();
    	WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord1, sfRecord2, sfRecord3, sfRecord4).iterator(), parentRecQueried.getRelatedRecords(inlineSFWithSortFieldName));
    	WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(inlineSFWithSortFieldName), parentRecQueried.getRelatedRecords(inlineSFWithSortFieldName));
    	// This field is checked only against the in-memory parent's related records, with no
    	// hand-written expected list.
    	WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(inlineSFWithNoSortFieldName), parentRecQueried.getRelatedRecords(inlineSFWithNoSortFieldName));
    }
	
	/**
	 * Creates a new parent record in the parent store and fills its default values. Every test
	 * then adds its own id and subform values.
	 */
	private Record getParentRecord() throws Exception{
		Record parentRec = Record.getInstance(parentRecordStore);
		writeHelper.fillDefaultValues(parentRec);
		return parentRec;
	}
	
	/**
	 * Builds the read-back query for the parent form. It selects the parent's default components
	 * plus its id, and through each subform relation that subform's default components plus its
	 * single-line field.
	 */
	private RecordQuery getParentFormRecQuery() throws DataValidationException,LimitationException {
		RecordQuery rq = new RecordQuery(parentRecordStore);
		// The query has DB sort order turned on, and every test then asserts the order of the
		// child records this query returns.
		rq.setDBSortOrder(true);
		// A FormFieldSet built without a RelationshipPath selects fields of the parent form
		// itself.
		rq.addSelectField(new FormFieldSet(writeHelper.concatenate(writeHelper.getDefaultFormComponentNames(parentZCForm), parentIdFieldName)));
		// A RelationshipPath of a single FormRelation on the sorted subform field selects that
		// subform's fields. This is what lets getRelatedRecords(inlineSFWithSortFieldName) return
		// children on the queried parent.
		rq.addSelectField(new FormFieldSet(new RelationshipPath(new Relation[] {new FormRelation(inlineSFWithSortFieldName)}), writeHelper.concatenate(writeHelper.getDefaultFormComponentNames(inlineSFWithSortZCForm), singleLineSortFieldName)));
		// The unsorted subform is selected through its own relation in the same way, so its
		// children are also fetched by this one query.
		rq.addSelectField(new FormFieldSet(new RelationshipPath(new Relation[] {new FormRelation(inlineSFWithNoSortFieldName)}), writeHelper.concatenate(writeHelper.getDefaultFormComponentNames(inlineSFWithNoSortZCForm), singleLineNoSortFieldName)));
		return rq;
    }
}

/*
 * Checks that ordered subform values on a parent form survive a save and read-back. Each test
 * builds child records with defaults and a distinct child id, then places them on a parent
 * record's subform field with set, addValue, moveValue and removeValue. It persists only the
 * parent through QueryManager in the unit-test data context, then reads it back with the related
 * children. init resolves both forms, their link names and record stores once. clear empties both
 * forms before each test, so every test can take the first queried parent as its own. Expected
 * lists read the position argument as 1-based.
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
import com.zoho.creator.cpaunittest.app.SubformOrderingApp.ChildForm;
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

/**
 * Every test follows the same four steps: build children, shape one or both subform fields on an
 * unsaved parent, persist the parent, then query it back and compare child orders twice. Only the
 * sequence of list operations and the kind of value handed to the field differ between tests. The
 * field values in expected lists are worked out by hand from those operations.
 */
public class InsertSubFormFieldTest {
	
	/**
	 * Shared helper instance that fills default field values into new records, lists a form's
	 * default component names and joins a name list with one more link name for select clauses.
	 */
	private static WriteTestFormHelper writeHelper;
	/**
	 * Parent form descriptor; its form id keys the parent record store and metadata lookup, and
	 * its field objects supply the parent link names below.
	 */
	private static ParentForm parentForm;
	/**
	 * Child form descriptor; its form id keys the child record store and metadata lookup, and its
	 * childId field supplies the child id link name.
	 */
	private static ChildForm childForm;
	/**
	 * Parent form metadata, used only to list the parent's default component names in the parent
	 * read query.
	 */
	private static ZCForm parentZCForm;
	/**
	 * Link name of the parent's own id field; each test writes P_1 to it and the read query
	 * selects it next to the default components.
	 */
	private static String parentIdFieldName;
	/**
	 * Link name of the subform field that sorts its children; most tests reorder this field and
	 * check it against an explicit expected order.
	 */
	private static String childSFWithSortFieldName;
	/**
	 * Link name of the second subform field, which does not sort; only two tests write to it, but
	 * the parent read query always selects through it.
	 */
	private static String childSFWithNoSortFieldName;
	/**
	 * Child form metadata; its default component names feed both queries, and its component
	 * labelled ID supplies the key used when a subform value is passed as an id value instead of
	 * as a record.
	 */
	private static ZCForm childZCForm;
	/**
	 * Link name of the child id field; tests set it to SF_1, SF_2 and so on, so each child can be
	 * told apart when orders are compared.
	 */
	private static String childIdFieldName;
	/**
	 * Store for parent records; new parent records, the persisted record sets and the parent read
	 * query are all built on it.
	 */
	private static RecordStore parentRecordStore;
	/**
	 * Store for child records; every subform child is created from it, whether it is saved on its
	 * own first or reaches storage only as a value of the parent's subform field.
	 */
	private static RecordStore childSFRecStore;
	
	/**
	 * Runs once before any test; the tests and helpers read these statics without checking them
	 * for null, so every lookup here must succeed or no test can run.
	 */
	@BeforeAll
	public static void init() throws Exception{
		// The helper is a single shared instance, so tests and helper methods see the same object.
		writeHelper = WriteTestFormHelper.INSTANCE;
		parentForm = ParentForm.getInstance();
		childForm = ChildForm.getInstance();
		// The cast to ZCForm fails with ClassCastException if MMB returns another type for this
		// id, which stops setup for the whole class.
		parentZCForm = (ZCForm) CPAImplUtil.MMB.getForm(parentForm.form.getId());
		// Link names, not labels, are kept, because Record.set, FormRelation and the select lists
		// are all given these names.
		parentIdFieldName = parentForm.parentId.getLinkName();
		childSFWithSortFieldName = parentForm.childrenWithSort.getLinkName();
		childSFWithNoSortFieldName = parentForm.childrenNoSort.getLinkName();
		// Child metadata is looked up the same way as the parent's and is needed by both read
		// queries.
		childZCForm = (ZCForm) CPAImplUtil.MMB.getForm(childForm.form.getId());
		childIdFieldName = childForm.childId.getLinkName();
		// Record stores are built from form ids alone, so one instance per form is reused by every
		// test and helper.
		parentRecordStore = new FormRecordStore(parentForm.form.getId());
		childSFRecStore = new FormRecordStore(childForm.form.getId());
	}
	
	/**
	 * Runs before each test so every test starts from empty forms; tests read back only the first
	 * parent record, and a parent left by an earlier test could be returned in its place.
	 */
	@BeforeEach
	public void clear() throws Exception{
		// Deletes across the whole parent form with a criterion that compares the record link id
		// system field to null using NOT_EQUAL.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).delete(parentForm.form.getId(), new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
		// Children are cleared as well, because the tests that save children first take the first
		// children from a form-wide child query and could otherwise pick up stale ones.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).delete(childForm.form.getId(), new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
	}
	
	/**
	 * moveValue testcase:<br><br>
	 * Value to move - New record<br><br>
	 * Time - 1 MS field is set of both parent and child forms<br><br>
	 * Siblings - 1 child record in parent form(set along with it)<br><br>
	 * Original order : 1,2
	 * */
	
	@Test
	public void moveValueTest() throws Exception{
		
		// Each child is a new unsaved record: defaults first, then a distinct child id, so the
		// order checks can tell SF_1 from SF_2.
		Record sfRecord1 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(childIdFieldName, "SF_1");
		
		Record sfRecord2 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord2);
		sfRecord2.set(childIdFieldName, "SF_2");
		
		// The parent comes from getParentRecord with helper defaults; only the parent id and the
		// subform fields are then changed.
		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		// Initial order on the sorted field is [SF_1, SF_2], taken from the list order.
		parentRec.set(childSFWithSortFieldName, Arrays.asList(sfRecord1,sfRecord2));
		// Moving SF_2 to position 1 puts it at the head, giving [SF_2, SF_1]; the expected list
		// below reads position 1 as the first slot.
		parentRec.moveValue(childSFWithSortFieldName, sfRecord2, 1);
		
		// The parent is saved alone in a one-record set; the children are never saved on their
		// own, so they reach storage only as values of the subform field.
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		// The read query selects parent defaults and both subform relations, so the related
		// children come back with the parent.
		RecordQuery recQuery1 = getParentFormRecQuery();
		RecordSet recordSet1= QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
		Iterator<Optional<Record>> itr = recordSet1.getRecords();
		// Takes the first parent and assumes it exists; an exhausted iterator or an empty Optional
		// both throw NoSuchElementException and fail the test there.
		Record parentRecQueried = itr.next().get();
		// First check: the stored order against the order worked out by hand.
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord2,sfRecord1).iterator(),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
		// Second check: the stored order against what the in-memory parent reports, so the local
		// view of moveValue and the saved one must agree.
		WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(childSFWithSortFieldName),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
	}
	
	/**
	 * addValue testcase:<br><br>
	 * Value to add - New record<br><br>
	 * Time - 1 MS field is set of both parent and child forms<br><br>
	 * Siblings - 2 child record in parent form(already added)<br><br>
	 * Original order : 1,2
	 * */
	
	@Test
	public void addValueTest() throws Exception{
		
		// Three new children this time; SF_3 is inserted after the field already holds the other
		// two.
		Record sfRecord1 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(childIdFieldName, "SF_1");
		
		Record sfRecord2 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord2);
		sfRecord2.set(childIdFieldName, "SF_2");
		
		Record sfRecord3 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord3);
		sfRecord3.set(childIdFieldName, "SF_3");
		
		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		// The field starts as [SF_1, SF_2] from the list order.
		parentRec.set(childSFWithSortFieldName, Arrays.asList(sfRecord1,sfRecord2));
		// Adding SF_3 at position 1 inserts it before both siblings, giving [SF_3, SF_1, SF_2],
		// the order asserted below.
		parentRec.addValue(childSFWithSortFieldName, sfRecord3, 1);
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery recQuery1 = getParentFormRecQuery();
		RecordSet recordSet1= QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
		Iterator<Optional<Record>> itr = recordSet1.getRecords();
		Record parentRecQueried = itr.next().get();
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord3,sfRecord1,sfRecord2).iterator(),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
		WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(childSFWithSortFieldName),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
	}
	
	/**
	 * Set the sub form field to the record.
	 * Value to set - New record<br><br>
	 * Time - 1 MS field is set of both parent and child forms<br><br>
	 * Siblings - No sibling<br><br>
	 * Original order : -
	 * */
	
	@Test
	public void setValueToSFFieldTest() throws Exception{
		
		Record sfRecord1 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(childIdFieldName, "SF_1");
		
		
		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		// One new child on an empty field, with no siblings; the order cannot go wrong, so the
		// test checks only that set and save store the child.
		parentRec.set(childSFWithSortFieldName, Collections.singletonList(sfRecord1));
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery recQuery1 = getParentFormRecQuery();
		RecordSet recordSet1= QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
		Iterator<Optional<Record>> itr = recordSet1.getRecords();
		Record parentRecQueried = itr.next().get();
		WriteTestUtil.compareMSFieldValues(Collections.singletonList(sfRecord1).iterator(),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
		WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(childSFWithSortFieldName),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
	}
	
	/**
	 * Set the sub form field to record.
	 * Value to set - Existing Record
	 * Time - 1 MS field is set of both parent and child forms<br><br>
	 * Siblings - No sibling<br><br>
	 * Original order : 1
	 * */
	
	@Test
	public void setExistingSFRecordToSFFieldTest() throws Exception{
		
		Record sfRecord1 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(childIdFieldName, "SF_1");
		
		// Here the child is saved first through its own store, before any parent record exists.
		RecordSet rsForSF = RecordSet.getInstance(childSFRecStore);
		rsForSF.addRecord(sfRecord1);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(rsForSF);
		
		RecordQuery recQuery = getChildFormRecQuery();
		RecordSet recordSet0= QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery);
		Iterator<Optional<Record>> iter = recordSet0.getRecords();
		// The queried copy, not sfRecord1, goes into the subform field, so the field receives a
		// record that already exists in storage.
		Record existingSFRec = iter.next().get();
		
		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		parentRec.set(childSFWithSortFieldName, Collections.singletonList(existingSFRec));
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery recQuery1 = getParentFormRecQuery();
		RecordSet recordSet1= QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
		Iterator<Optional<Record>> itr = recordSet1.getRecords();
		Record parentRecQueried = itr.next().get();
		// Expected still names the unsaved sfRecord1 while the field holds the queried copy, so
		// this passes only if compareMSFieldValues treats the two as the same child.
		WriteTestUtil.compareMSFieldValues(Collections.singletonList(sfRecord1).iterator(),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
		WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(childSFWithSortFieldName),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
	}
	
	/**
	 * Set the sub form field to the record.
	 * Value to set - ID of an existing record
	 * Time - 1 MS field is set of both parent and child forms<br><br>
	 * Siblings - No sibling<br><br>
	 * Original order :-
	 * */
	
	@Test
	public void setExistingSFRecordLinkIdToSFFieldTest() throws Exception{
		
		Record sfRecord1 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(childIdFieldName, "SF_1");
		
		// The child is saved first, as in the previous test, so it has a stored value for its ID
		// component.
		RecordSet rsForSF = RecordSet.getInstance(childSFRecStore);
		rsForSF.addRecord(sfRecord1);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(rsForSF);
		
		RecordQuery recQuery = getChildFormRecQuery();
		RecordSet recordSet0= QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery);
		Iterator<Optional<Record>> iter = recordSet0.getRecords();
		Record existingSFRec = iter.next().get();
		
		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		// The field gets a single raw value instead of a record: the queried child's value for the
		// component labelled ID, read with getValue by that component's id. The field must resolve
		// it to the stored child for the comparisons below to pass.
		parentRec.set(childSFWithSortFieldName, Collections.singletonList(existingSFRec.getValue(childZCForm.getFormComponentByLabelName("ID").getFormComponentId())));//NO I18N
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery recQuery1 = getParentFormRecQuery();
		RecordSet recordSet1= QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
		Iterator<Optional<Record>> itr = recordSet1.getRecords();
		Record parentRecQueried = itr.next().get();
		WriteTestUtil.compareMSFieldValues(Collections.singletonList(sfRecord1).iterator(),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
		WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(childSFWithSortFieldName),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
	}
	
	/**
	 * Set the sub form field to the record multiple.<br><br>
	 * Value to set - Existing Records
	 * Value to add - Existing and New Records
	 * Time - 1
	 * MS field is set of both parent and child forms<br><br>
	 * Siblings - No sibling<br><br>
	 * Original order : 1,2,3
	 * 
	 * */
	
	@Test
	public void setValuesToSFFieldTest() throws Exception{
		
		Record sfRecord1 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(childIdFieldName, "SF_1");
		
		Record sfRecord2 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord2);
		sfRecord2.set(childIdFieldName, "SF_2");
		
		Record sfRecord3 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord3);
		sfRecord3.set(childIdFieldName, "SF_3");
		
		// The first three children are saved together in one record set before the parent is
		// built.
		RecordSet rsForSF = RecordSet.getInstance(childSFRecStore);
		rsForSF.addRecord(sfRecord1);
		rsForSF.addRecord(sfRecord2);
		rsForSF.addRecord(sfRecord3);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(rsForSF);
		
		RecordQuery recQuery = getChildFormRecQuery();
		RecordSet recordSet0= QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery);
		Iterator<Optional<Record>> iter = recordSet0.getRecords();
		// The three queried children are taken in iteration order and matched with sfRecord1,
		// sfRecord2 and sfRecord3 in the expected list, so the test relies on the child query
		// returning them in the order they were added to rsForSF.
		Record existingSFRec1 = iter.next().get();
		Record existingSFRec2 = iter.next().get();
		Record existingSFRec3 = iter.next().get();
		
		// SF_4 and SF_5 stay unsaved, so the field ends up mixing stored children and new ones.
		Record sfRecord4 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord4);
		sfRecord4.set(childIdFieldName, "SF_4");
		
		Record sfRecord5 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord5);
		sfRecord5.set(childIdFieldName, "SF_5");
		
		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		// The first value is existingSFRec1's ID value, read by label name with get rather than
		// with getValue by component id; field order [e1], where eN is existingSFRecN.
		parentRec.set(childSFWithSortFieldName, Collections.singletonList(existingSFRec1.get(childZCForm.getFormComponentByLabelName("ID").getLabelName())));//NO I18N
		
		// Without a position, addValue appends: [e1, e2].
		parentRec.addValue(childSFWithSortFieldName, existingSFRec2);
		// Position 1 puts e3 at the head: [e3, e1, e2].
		parentRec.addValue(childSFWithSortFieldName, existingSFRec3, 1);
		// Position 2 puts SF_4 after e3: [e3, SF_4, e1, e2].
		parentRec.addValue(childSFWithSortFieldName, sfRecord4, 2);
		// SF_5 goes to the head: [SF_5, e3, SF_4, e1, e2].
		parentRec.addValue(childSFWithSortFieldName, sfRecord5, 1);
		// Removal by ID value rather than by record takes e2 out: [SF_5, e3, SF_4, e1].
		parentRec.removeValue(childSFWithSortFieldName, existingSFRec2.get(childZCForm.getFormComponentByLabelName("ID").getLabelName()));//NO I18N
		// SF_4 already sits at position 3, so the order stays [SF_5, e3, SF_4, e1].
		parentRec.moveValue(childSFWithSortFieldName, sfRecord4, 3);
		// e1 moves from position 4 to 3: [SF_5, e3, e1, SF_4].
		parentRec.moveValue(childSFWithSortFieldName, existingSFRec1, 3);
		// e2, removed earlier, is appended again: [SF_5, e3, e1, SF_4, e2], which is the SF_5,
		// SF_3, SF_1, SF_4, SF_2 order asserted below.
		parentRec.addValue(childSFWithSortFieldName, existingSFRec2);
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery recQuery1 = getParentFormRecQuery();
		RecordSet recordSet1= QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
		Iterator<Optional<Record>> itr = recordSet1.getRecords();
		Record parentRecQueried = itr.next().get();
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord5,sfRecord3,sfRecord1,sfRecord4,sfRecord2).iterator(),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
		WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(childSFWithSortFieldName),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
	}
	
	/**
	 * Set and add value to sub form field which has no sibling initially and checking the order of insertion. <br><br>
	 * Value to set - New Records
	 * Value to add - New Records
	 * Time - 1
	 * MS field is set of both parent and child forms<br><br>
	 * Siblings - No sibling<br><br>
	 * Original order : 1,2,3
	 * 
	 * */
	
	@Test
	public void setAndAddValueToSFFieldTest() throws Exception{
		
		Record sfRecord1 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(childIdFieldName, "SF_1");
		
		Record sfRecord2 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord2);
		sfRecord2.set(childIdFieldName, "SF_2");
		
		Record sfRecord3 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord3);
		sfRecord3.set(childIdFieldName, "SF_3");
		
		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		// Field starts as [SF_1].
		parentRec.set(childSFWithSortFieldName, Collections.singletonList(sfRecord1));
		
		// Appending gives [SF_1, SF_2].
		parentRec.addValue(childSFWithSortFieldName, sfRecord2);
		// Position 1 puts SF_3 first: [SF_3, SF_1, SF_2].
		parentRec.addValue(childSFWithSortFieldName, sfRecord3, 1);
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery recQuery1 = getParentFormRecQuery();
		RecordSet recordSet1= QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
		Iterator<Optional<Record>> itr = recordSet1.getRecords();
		Record parentRecQueried = itr.next().get();
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord3,sfRecord1,sfRecord2).iterator(),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
		WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(childSFWithSortFieldName),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
	}
	
	/**
	 * Set value and move value to sub form field which is empty
	 * Value to set - New Records
	 * Value to move - New Records
	 * Time - 1
	 * MS field is set of both parent and child forms<br><br>
	 * Siblings - No sibling<br><br>
	 * Original order : 1,2
	 * 
	 * */
	
	@Test
	public void setAndMoveValuesToSFFieldTest() throws Exception{
		
		Record sfRecord1 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(childIdFieldName, "SF_1");
		
		Record sfRecord2 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord2);
		sfRecord2.set(childIdFieldName, "SF_2");
		
		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		// Same starting order as moveValueTest, [SF_1, SF_2], with the move done as its own step
		// after set.
		parentRec.set(childSFWithSortFieldName, Arrays.asList(sfRecord1,sfRecord2));
		
		// SF_2 to position 1 gives [SF_2, SF_1].
		parentRec.moveValue(childSFWithSortFieldName, sfRecord2, 1);
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery recQuery1 = getParentFormRecQuery();
		RecordSet recordSet1= QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
		Iterator<Optional<Record>> itr = recordSet1.getRecords();
		Record parentRecQueried = itr.next().get();
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord2,sfRecord1).iterator(),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
		WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(childSFWithSortFieldName),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
	}
	
	/**
	 * Set value and remove value to sub form field which is empty.
	 * Value to set - New Records
	 * Value to remove - New Records
	 * Time - 1
	 * MS field is set of both parent and child forms<br><br>
	 * Siblings - No sibling<br><br>
	 * Original order : 1,2
	 * 
	 * */
	
	@Test
	public void setAndRemoveValueToSFFieldTest() throws Exception{
		
		Record sfRecord1 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(childIdFieldName, "SF_1");
		
		Record sfRecord2 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord2);
		sfRecord2.set(childIdFieldName, "SF_2");
		
		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		// Field starts as [SF_1, SF_2], both unsaved.
		parentRec.set(childSFWithSortFieldName, Arrays.asList(sfRecord1,sfRecord2));
		
		// Removal by the record object itself, not by id; SF_2 was never saved, so it must be
		// matched as an unsaved new record, leaving [SF_1].
		parentRec.removeValue(childSFWithSortFieldName, sfRecord2);
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery recQuery1 = getParentFormRecQuery();
		RecordSet recordSet1= QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
		Iterator<Optional<Record>> itr = recordSet1.getRecords();
		Record parentRecQueried = itr.next().get();
		WriteTestUtil.compareMSFieldValues(Collections.singletonList(sfRecord1).iterator(),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
		WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(childSFWithSortFieldName),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
		
	}
	
	/**
	 * Add value and move value to sub form field which is empty
	 * Value to add - New Records
	 * Value to move - New Records
	 * Time - 1
	 * MS field is set of both parent and child forms<br><br>
	 * Siblings - No sibling<br><br>
	 * Original order : 1,2,3
	 * 
	 * */
	
	@Test
	public void addAndMoveValueToSFFieldTest() throws Exception{
		
		Record sfRecord1 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(childIdFieldName, "SF_1");
		
		Record sfRecord2 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord2);
		sfRecord2.set(childIdFieldName, "SF_2");
		
		Record sfRecord3 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord3);
		sfRecord3.set(childIdFieldName, "SF_3");
		
		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		// No set call: the first addValue works on a field that has no value yet and starts the
		// list.
		parentRec.addValue(childSFWithSortFieldName, sfRecord1);
		parentRec.addValue(childSFWithSortFieldName, sfRecord2);
		parentRec.addValue(childSFWithSortFieldName, sfRecord3);
		// [SF_1, SF_2, SF_3] with SF_3 moved to position 2 gives [SF_1, SF_3, SF_2].
		parentRec.moveValue(childSFWithSortFieldName, sfRecord3, 2);
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery recQuery1 = getParentFormRecQuery();
		RecordSet recordSet1= QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
		Iterator<Optional<Record>> itr = recordSet1.getRecords();
		Record parentRecQueried = itr.next().get();
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord1,sfRecord3,sfRecord2).iterator(),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
		WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(childSFWithSortFieldName),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
		
	}
	
	/**
	 *Add value to sub form field, which has empty value
	 * Value to add - New Records
	 * Time - 1
	 * MS field is set of both parent and child forms<br><br>
	 * Siblings - No sibling<br><br>
	 * Original order : 1,2,3
	 * 
	 * */
	
	@Test
	public void addValuesToSFFieldTest() throws Exception{
		
		Record sfRecord1 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(childIdFieldName, "SF_1");
		
		Record sfRecord2 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord2);
		sfRecord2.set(childIdFieldName, "SF_2");
		
		Record sfRecord3 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord3);
		sfRecord3.set(childIdFieldName, "SF_3");
		
		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		// Two appends on an empty field give [SF_1, SF_2].
		parentRec.addValue(childSFWithSortFieldName, sfRecord1);
		parentRec.addValue(childSFWithSortFieldName, sfRecord2);
		// Position 2 places SF_3 between them: [SF_1, SF_3, SF_2].
		parentRec.addValue(childSFWithSortFieldName, sfRecord3,2);
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery recQuery1 = getParentFormRecQuery();
		RecordSet recordSet1= QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
		Iterator<Optional<Record>> itr = recordSet1.getRecords();
		Record parentRecQueried = itr.next().get();
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord1,sfRecord3,sfRecord2).iterator(),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
		WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(childSFWithSortFieldName),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
	}
	
	/**
	 * Add value and remove value to sub form field, which has empty values.
	 * Value to add - New Records
	 * Value to remove - New Records
	 * Time - 1
	 * MS field is set of both parent and child forms<br><br>
	 * Siblings - No sibling<br><br>
	 * Original order : 1,2,3
	 * 
	 * */
	
	@Test
	public void addAndRemoveValuesToSFFieldTest() throws Exception{
		
		Record sfRecord1 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(childIdFieldName, "SF_1");
		
		Record sfRecord2 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord2);
		sfRecord2.set(childIdFieldName, "SF_2");
		
		Record sfRecord3 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord3);
		sfRecord3.set(childIdFieldName, "SF_3");
		
		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		parentRec.addValue(childSFWithSortFieldName, sfRecord1);
		parentRec.addValue(childSFWithSortFieldName, sfRecord2);
		// Same build-up as addValuesToSFFieldTest: [SF_1, SF_3, SF_2].
		parentRec.addValue(childSFWithSortFieldName, sfRecord3,2);
		// Taking SF_2 out leaves [SF_1, SF_3]; the expected list holds only these two.
		parentRec.removeValue(childSFWithSortFieldName, sfRecord2);
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery recQuery1 = getParentFormRecQuery();
		RecordSet recordSet1= QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
		Iterator<Optional<Record>> itr = recordSet1.getRecords();
		Record parentRecQueried = itr.next().get();
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord1,sfRecord3).iterator(),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
		WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(childSFWithSortFieldName),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
	}
	
	/**
	 * Add value and set value to sub form field which has no values.
	 * Value to add - New Records
	 * Value to set - New Records
	 * Time - 1
	 * MS field is set of both parent and child forms<br><br>
	 * Siblings - No sibling<br><br>
	 * Original order : 1,2,3
	 * 
	 * */
	
	@Test
	public void addAndSetValuesToSFFieldTest() throws Exception{
		
		Record sfRecord1 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord1);
		sfRecord1.set(childIdFieldName, "SF_1");
		
		Record sfRecord2 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord2);
		sfRecord2.set(childIdFieldName, "SF_2");
		
		Record sfRecord3 = Record.getInstance(childSFRecStore);
		writeHelper.fillDefaultValues(sfRecord3);
		sfRecord3.set(childIdFieldName, "SF_3");
		
		Record parentRec = getParentRecord();
		parentRec.set(parentIdFieldName, "P_1");
		// Two appends give [SF_1, SF_2] before the set call.
		parentRec.addValue(childSFWithSortFieldName, sfRecord1);
		parentRec.addValue(childSFWithSortFieldName, sfRecord2);
		// set replaces the whole value, so the earlier additions are dropped and only [SF_3] is
		// expected.
		parentRec.set(childSFWithSortFieldName, Collections.singletonList(sfRecord3));
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery recQuery1 = getParentFormRecQuery();
		RecordSet recordSet1= QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
		Iterator<Optional<Record>> itr = recordSet1.getRecords();
		Record parentRecQueried = itr.next().get();
		WriteTestUtil.compareMSFieldValues(Collections.singletonList(sfRecord3).iterator(),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
		WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(childSFWithSortFieldName),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
	}
	
	/**
	 * Mixes set, add, remove and move on the sorted field; the trace below ends back at the order
	 * SF_1 to SF_4.
	 */
	@Test
	public void complexTest() throws Exception{
		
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
		// Field starts as [SF_1].
		parentRec.set(childSFWithSortFieldName, Collections.singletonList(sfRecord1));
		
		// [SF_1, SF_2].
		parentRec.addValue(childSFWithSortFieldName, sfRecord2);
		// Position 2 inserts SF_3 before SF_2: [SF_1, SF_3, SF_2].
		parentRec.addValue(childSFWithSortFieldName, sfRecord3,2);
		// [SF_1, SF_3].
		parentRec.removeValue(childSFWithSortFieldName, sfRecord2);
		// [SF_1, SF_3, SF_4].
		parentRec.addValue(childSFWithSortFieldName, sfRecord4);
		// SF_1 to position 2: [SF_3, SF_1, SF_4].
		parentRec.moveValue(childSFWithSortFieldName, sfRecord1, 2);
		// SF_2, removed before, comes back at the head: [SF_2, SF_3, SF_1, SF_4].
		parentRec.addValue(childSFWithSortFieldName, sfRecord2,1);
		// SF_1 to the head gives [SF_1, SF_2, SF_3, SF_4], the order asserted below.
		parentRec.moveValue(childSFWithSortFieldName, sfRecord1,1);
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery recQuery1 = getParentFormRecQuery();
		RecordSet recordSet1= QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
		Iterator<Optional<Record>> itr = recordSet1.getRecords();
		Record parentRecQueried = itr.next().get();
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord1,sfRecord2,sfRecord3,sfRecord4).iterator(),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
		WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(childSFWithSortFieldName),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));	
	}
	
	/**
	 * Insert values to more than one sub form field of the same record.
	 * 
	 * */
	
	@Test
	public void insertValuesToMoreThanOneMSFieldToRecordTest() throws Exception{
				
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
		// The sorted field repeats the complexTest sequence and ends as [SF_1, SF_2, SF_3, SF_4].
		parentRec.set(childSFWithSortFieldName, Collections.singletonList(sfRecord1));
		
		parentRec.addValue(childSFWithSortFieldName, sfRecord2);
		parentRec.addValue(childSFWithSortFieldName, sfRecord3,2);
		parentRec.removeValue(childSFWithSortFieldName, sfRecord2);
		parentRec.addValue(childSFWithSortFieldName, sfRecord4);
		parentRec.moveValue(childSFWithSortFieldName, sfRecord1, 2);
		parentRec.addValue(childSFWithSortFieldName, sfRecord2,1);
		parentRec.moveValue(childSFWithSortFieldName, sfRecord1,1);
		
		// The same four child record objects also go into the unsorted field, so each is a value
		// of both subform fields on one parent.
		parentRec.set(childSFWithNoSortFieldName, Collections.singletonList(sfRecord1));
		parentRec.addValue(childSFWithNoSortFieldName, sfRecord2);
		parentRec.addValue(childSFWithNoSortFieldName, sfRecord3);
		parentRec.removeValue(childSFWithNoSortFieldName, sfRecord2);
		// Unsorted trace with no positions passed: [SF_1], then [SF_1, SF_2, SF_3], minus SF_2,
		// then [SF_1, SF_3, SF_4].
		parentRec.addValue(childSFWithNoSortFieldName, sfRecord4);
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery recQuery1 = getParentFormRecQuery();
		RecordSet recordSet1= QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
		Iterator<Optional<Record>> itr = recordSet1.getRecords();
		Record parentRecQueried = itr.next().get();
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord1,sfRecord2,sfRecord3,sfRecord4).iterator(),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
		WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(childSFWithSortFieldName),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
		// The unsorted field has no hand-written expected list; only its in-memory value and its
		// stored value are compared.
		WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(childSFWithNoSortFieldName),parentRecQueried.getRelatedRecords(childSFWithNoSortFieldName));	
	}
	
	/*
	 * test for the subform field which has "With Sort " enabled<br><br>
	 * 
	 * Overview of testcase--<br><br>
	 * Add ---> remove -->add
	 * 
	 * */
	
	@Test
	public void withSortEnabledFieldComplexTest() throws Exception{
		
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
		// Field starts as [SF_1].
		parentRec.set(childSFWithSortFieldName, Collections.singletonList(sfRecord1));
		
		parentRec.addValue(childSFWithSortFieldName, sfRecord2);
		parentRec.removeValue(childSFWithSortFieldName, sfRecord2);
		// Adding, removing and adding SF_2 again must leave [SF_1, SF_2]; the second add fully
		// undoes the remove.
		parentRec.addValue(childSFWithSortFieldName, sfRecord2);
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery recQuery1 = getParentFormRecQuery();
		RecordSet recordSet1= QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
		Iterator<Optional<Record>> itr = recordSet1.getRecords();
		Record parentRecQueried = itr.next().get();
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord1,sfRecord2).iterator(),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));
		WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(childSFWithSortFieldName),parentRecQueried.getRelatedRecords(childSFWithSortFieldName));	
	}
	
	/*
	 * test for the subform field which has "With Sort " disabled<br><br>
	 * 
	 * Overview of testcase--<br><br>
	 * Add ---> remove -->add
	 * 
	 * */
	
	
	@Test
	public void withSortDisabledFieldComplexTest() throws Exception{
		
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
		// The same add, remove, add sequence, but on the unsorted field.
		parentRec.set(childSFWithNoSortFieldName, Collections.singletonList(sfRecord1));
		
		parentRec.addValue(childSFWithNoSortFieldName, sfRecord2);
		parentRec.removeValue(childSFWithNoSortFieldName, sfRecord2);
		parentRec.addValue(childSFWithNoSortFieldName, sfRecord2);
		
		RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
		recordSet.addRecord(parentRec);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery recQuery1 = getParentFormRecQuery();
		RecordSet recordSet1= QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recQuery1);
		Iterator<Optional<Record>> itr = recordSet1.getRecords();
		Record parentRecQueried = itr.next().get();
		// Unlike the mixed test above, the unsorted result [SF_1, SF_2] is also stated by hand
		// here.
		WriteTestUtil.compareMSFieldValues(Arrays.asList(sfRecord1,sfRecord2).iterator(),parentRecQueried.getRelatedRecords(childSFWithNoSortFieldName));
		WriteTestUtil.compareMSFieldValues(parentRec.getRelatedRecords(childSFWithNoSortFieldName),parentRecQueried.getRelatedRecords(childSFWithNoSortFieldName));	
	}
	
	/**
	 * Each test gets a fresh unsaved parent on the parent store with helper defaults, so only the
	 * parent id and the subform fields differ between tests.
	 */
	private Record getParentRecord() throws Exception{
		Record parentRec = Record.getInstance(parentRecordStore);
		writeHelper.fillDefaultValues(parentRec);
		return parentRec;
	}
	
	/**
	 * Builds the read query used after every save; it also declares LimitationException, which
	 * getChildFormRecQuery does not.
	 */
	private RecordQuery getParentFormRecQuery() throws DataValidationException, LimitationException {
		RecordQuery rq = new RecordQuery(parentRecordStore);
		rq.setDBSortOrder(true);
		// First select: the parent's default components plus its id, as one FormFieldSet with no
		// relationship path, so it names the parent's own fields.
		rq.addSelectField(new FormFieldSet(writeHelper.concatenate(writeHelper.getDefaultFormComponentNames(parentZCForm), parentIdFieldName)));
		// Second select follows the sorted subform field through a one-step RelationshipPath and
		// takes the child's default components plus the child id.
		rq.addSelectField(new FormFieldSet(new RelationshipPath(new Relation[] {new FormRelation(childSFWithSortFieldName)}), writeHelper.concatenate(writeHelper.getDefaultFormComponentNames(childZCForm), childIdFieldName)));
		// Third select does the same through the unsorted subform field, so every test can read
		// either field from the returned parent.
		rq.addSelectField(new FormFieldSet(new RelationshipPath(new Relation[] {new FormRelation(childSFWithNoSortFieldName)}), writeHelper.concatenate(writeHelper.getDefaultFormComponentNames(childZCForm), childIdFieldName)));
		return rq;
	}
	
	/**
	 * Reads child records with their default fields and the child id. Like the parent query, it
	 * sets the sort flag.
	 */
	private RecordQuery getChildFormRecQuery() throws DataValidationException {
		RecordQuery rq = new RecordQuery(childSFRecStore);
		rq.setDBSortOrder(true);
		// Only the child's own fields are selected, with no relationship path, since children are
		// read straight from their store.
		rq.addSelectField(new FormFieldSet(writeHelper.concatenate(writeHelper.getDefaultFormComponentNames(childZCForm), childIdFieldName)));
		return rq;
	}
	
}

/*
 * Tests that adding or moving subform entries by position on a parent record fails with the
 * expected exception when the index, field or value is not allowed. init resolves the forms, field
 * link names and record stores once, and clearDB empties all four forms before each test. Each
 * test builds a parent with default values through getParentRecord and attaches child or inline
 * subform records. Some failures are expected at the addValue or moveValue call itself. Others are
 * expected only when persistRecordSet writes a parent that was saved, reloaded through
 * getParentFormRecQuery and then changed.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.misc;

import com.zoho.commons.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.exception.SubFormOrderingException;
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
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Collections;
import java.util.Iterator;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Static fields are filled once by init and shared by every test; only the database rows are reset
 * between tests.
 */
public class SFExceptionTest {

    /**
     * Shared helper that fills default field values and builds the lists of field names used in
     * the reload query.
     */
    private static WriteTestFormHelper writeHelper;

    private static SubformOrderingApp.ParentForm parentForm;
    private static SubformOrderingApp.ChildForm childForm;

    /**
     * Parent form metadata, used to find the forms behind the inline subform fields and the
     * parent's default field names for the reload query.
     */
    private static ZCForm zcParentForm;

    private static String parentIdFieldName;
    private static String msUsersFieldName;
    private static String childSFWithSortFieldName;
    private static String childSFWithNoSortFieldName;
    private static String zcInlineSFWithSortFormFieldName;
    private static String zcInlineSFWithNoSortFormFieldName;
    /**
     * Form referenced by the inline subform field with sort; its id backs inlineSFRecStore.
     */
    private static ZCForm zcInlineSFWithSortForm;
    private static String singleLineSortFieldName;
    /**
     * Form referenced by the inline subform field without sort; its id backs
     * inlineSFWithNoSortRecStore.
     */
    private static ZCForm zcInlineSFWithNoSortForm;
    private static String singleLineNoSortFieldName;
    private static ZCForm zcChildForm;
    private static String childIdFieldName;

    /**
     * Stores keyed by form id; Record.getInstance on a store creates a blank record of that form.
     */
    private static RecordStore parentRecordStore;
    private static RecordStore childSFRecStore;
    private static RecordStore inlineSFRecStore;
    private static RecordStore inlineSFWithNoSortRecStore;

    /**
     * Resolution order matters: zcParentForm must be loaded before getFormField can return the
     * inline subform forms, and those forms must exist before their record stores are built.
     */
    @BeforeAll
    public static void init() throws Exception{
        writeHelper = WriteTestFormHelper.INSTANCE;

        parentForm = SubformOrderingApp.ParentForm.getInstance();
        childForm = SubformOrderingApp.ChildForm.getInstance();

        zcParentForm = (ZCForm) CPAImplUtil.MMB.getForm(parentForm.form.getId());
        parentIdFieldName = parentForm.parentId.getLinkName();
        msUsersFieldName = parentForm.msUsersField.getLinkName();
        childSFWithSortFieldName = parentForm.childrenWithSort.getLinkName();
        childSFWithNoSortFieldName = parentForm.childrenNoSort.getLinkName();
        zcInlineSFWithSortFormFieldName = parentForm.inlineSFWithSortField.getLinkName();
        zcInlineSFWithNoSortFormFieldName = parentForm.inlineSFWithNoSortField.getLinkName();
        // getRefForm yields the form whose records fill this inline subform field; only that
        // form's id is used below.
        zcInlineSFWithSortForm = zcParentForm.getFormField(parentForm.inlineSFWithSortField.getLinkName()).getRefForm();
        singleLineSortFieldName = parentForm.singleLineSort.getLinkName();
        zcInlineSFWithNoSortForm = zcParentForm.getFormField(parentForm.inlineSFWithNoSortField.getLinkName()).getRefForm();
        singleLineNoSortFieldName = parentForm.singleLineNoSort.getLinkName();
        zcChildForm = (ZCForm) CPAImplUtil.MMB.getForm(childForm.form.getId());
        childIdFieldName = childForm.childId.getLinkName();

        // Built last because the two inline stores need the form ids resolved above.
        parentRecordStore = new FormRecordStore(parentForm.form.getId());
        childSFRecStore = new FormRecordStore(childForm.form.getId());
        inlineSFRecStore = new FormRecordStore(zcInlineSFWithSortForm.getFormId());
        inlineSFWithNoSortRecStore = new FormRecordStore(zcInlineSFWithNoSortForm.getFormId());

    }

    /**
     * Deletes rows from the parent, child and both inline forms before each test, so tests that
     * reload and read only the first parent record get the one they just saved.
     */
    @BeforeEach
    public void clearDB() throws Exception{
        // The criteria compares the record link id system field with null using NOT_EQUAL to
        // select the rows to delete from each form.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(parentForm.form.getId(),new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()),null, BasicFieldOperator.NOT_EQUAL));
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(childForm.form.getId(),new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()),null, BasicFieldOperator.NOT_EQUAL));
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(zcInlineSFWithSortForm.getFormId(), new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()),null, BasicFieldOperator.NOT_EQUAL));
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(zcInlineSFWithNoSortForm.getFormId(), new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()),null, BasicFieldOperator.NOT_EQUAL));
    }

    /**
     * A positional add on the inline subform field without sort must be refused at once, before
     * any persist.
     */
    @Test
    public void addValueWithIndexOnNoSortInlineSFFTest() throws Exception{

        Record sfRecord1 = Record.getInstance(inlineSFWithNoSortRecStore);
        writeHelper.fillDefaultValues(sfRecord1);
        sfRecord1.set(singleLineNoSortFieldName, "SF_1");

        Record parentRec = getParentRecord();
        parentRec.set(parentIdFieldName, "P_1");


        Assertions.assertThrows(SubFormOrderingException.class, () -> {
            parentRec.addValue(zcInlineSFWithNoSortFormFieldName, sfRecord1, 1);
        });
    }

    /**
     * Same positional add check, on the subform field backed by the separate child form without
     * sort.
     */
    @Test
    public void addValueWithIndexOnNoSortExistSFFTest() throws Exception{

        Record sfRecord1 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord1);
        sfRecord1.set(childIdFieldName, "SF_1");

        Record parentRec = getParentRecord();
        parentRec.set(parentIdFieldName, "P_1");


        Assertions.assertThrows(SubFormOrderingException.class, () -> {
            parentRec.addValue(childSFWithNoSortFieldName, sfRecord1, 1);
        });

    }

    /**
     * moveValue with an index on the inline subform field without sort must also be refused
     * immediately, even though the record was never added.
     */
    @Test
    public void moveValueWithIndexOnNoSortInlineSFFTest() throws Exception{

        Record sfRecord1 = Record.getInstance(inlineSFWithNoSortRecStore);
        writeHelper.fillDefaultValues(sfRecord1);
        sfRecord1.set(singleLineNoSortFieldName, "SF_1");

        Record parentRec = getParentRecord();
        parentRec.set(parentIdFieldName, "P_1");


        Assertions.assertThrows(SubFormOrderingException.class, () -> {
            parentRec.moveValue(zcInlineSFWithNoSortFormFieldName, sfRecord1, 1);
        });
    }

    /**
     * Positional move on the child form subform field without sort, expected to fail at the call.
     */
    @Test
    public void moveValueWithIndexOnNoSortExistSFFTest() throws Exception{

        Record sfRecord1 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord1);
        sfRecord1.set(childIdFieldName, "SF_1");

        Record parentRec = getParentRecord();
        parentRec.set(parentIdFieldName, "P_1");


        Assertions.assertThrows(SubFormOrderingException.class, () -> {
            parentRec.moveValue(childSFWithNoSortFieldName, sfRecord1, 1);
        });

    }

    /**
     * With no entries yet, index 2 is past the end. Other tests add at index 1 on the same kind of
     * fresh parent without error, so the accepted range here is 1 to count plus 1.
     */
    @Test
    public void addValueWithIndexGreaterThanExistRelRecForInlineSFTest() throws Exception{

        Record sfRecord1 = Record.getInstance(inlineSFRecStore);
        writeHelper.fillDefaultValues(sfRecord1);
        sfRecord1.set(singleLineSortFieldName, "SF_1");

        Record parentRec = getParentRecord();
        parentRec.set(parentIdFieldName, "P_1");


        Assertions.assertThrows(SubFormOrderingException.class, () -> {
            parentRec.addValue(zcInlineSFWithSortFormFieldName, sfRecord1, 2);
        });
    }

    /**
     * After one plain addValue the list holds one entry, so moving it to position 2 is out of
     * range and throws at the call.
     */
    @Test
    public void moveValueWithIndexGreaterThanExistRelRecForInlineSFTest() throws Exception{

        Record sfRecord1 = Record.getInstance(inlineSFRecStore);
        writeHelper.fillDefaultValues(sfRecord1);
        sfRecord1.set(singleLineSortFieldName, "SF_1");

        Record parentRec = getParentRecord();
        parentRec.set(parentIdFieldName, "P_1");


        // addValue without an index is accepted here; the test needs one existing entry before it
        // tries the bad move.
        parentRec.addValue(zcInlineSFWithSortFormFieldName, sfRecord1);

        Assertions.assertThrows(SubFormOrderingException.class, () -> {
            parentRec.moveValue(zcInlineSFWithSortFormFieldName, sfRecord1, 2);
        });

    }

    /**
     * Same out-of-range case as the inline test, on the sorted child form subform: index 2 on an
     * empty list.
     */
    @Test
    public void addValueWithIndexOnNewRecordForExistSFTest() throws Exception{

        Record sfRecord1 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord1);
        sfRecord1.set(childIdFieldName, "SF_1");

        Record parentRec = getParentRecord();
        parentRec.set(parentIdFieldName, "P_1");


        Assertions.assertThrows(SubFormOrderingException.class, () -> {
            parentRec.addValue(childSFWithSortFieldName, sfRecord1, 2);
        });
    }

    /**
     * On a reloaded record the bad index is not caught by addValue. The failure is expected only
     * when the update is persisted.
     */
    @Test
    public void addValueWithIndexGreaterThanExistRelRecForExistSFUpdateTest() throws Exception{

        Record sfRecord1 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord1);
        sfRecord1.set(childIdFieldName, "SF_1");

        Record parentRec = getParentRecord();
        parentRec.set(parentIdFieldName, "P_1");


        // Index 1 on an empty list is accepted, giving the saved parent exactly one child.
        parentRec.addValue(childSFWithSortFieldName, sfRecord1, 1);

        // The same RecordSet is reused: it first inserts the parent, then later carries the
        // reloaded record through updateRecord.
        RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
        recordSet.addRecord(parentRec);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        // Reloading gives a record whose subform entries come from the database, so the later
        // change runs as an update of existing rows.
        RecordQuery rq1 = getParentFormRecQuery();
        RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
        Iterator<Optional<Record>> iter1 = wrs1.getRecords();
        Record parentRecToBeUpdate = iter1.next().get();

        Record sfRecord2 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord2);
        sfRecord2.set(childIdFieldName, "SF_2");

        // With one saved child the valid positions are 1 and 2; 3 is out of range, yet this call
        // itself must not throw.
        parentRecToBeUpdate.addValue(childSFWithSortFieldName,sfRecord2,3);
        recordSet.updateRecord(parentRecToBeUpdate);

        // The lambda holds only the persist call, so an exception thrown earlier by addValue or
        // updateRecord would fail the test instead of passing it.
        Assertions.assertThrows(SubFormOrderingException.class, () -> {
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        });
    }

    /**
     * On an unsaved parent with one entry, moving to 3 is refused at the moveValue call.
     */
    @Test
    public void moveValueWithIndexGreaterThanExistRelRecForExistSFTest() throws Exception{

        Record sfRecord1 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord1);
        sfRecord1.set(childIdFieldName, "SF_1");

        Record parentRec = getParentRecord();
        parentRec.set(parentIdFieldName, "P_1");


        parentRec.addValue(childSFWithSortFieldName, sfRecord1);

        Assertions.assertThrows(SubFormOrderingException.class, () -> {
            parentRec.moveValue(childSFWithSortFieldName, sfRecord1, 3);
        });

    }

    /**
     * Update-path version of the out-of-range move: one saved child, move to 3, failure expected
     * at persist.
     */
    @Test
    public void moveValueWithIndexGreaterThanExistRelRecForExistSFUpdateTest() throws Exception{

        Record sfRecord1 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord1);
        sfRecord1.set(childIdFieldName, "SF_1");

        Record parentRec = getParentRecord();
        parentRec.set(parentIdFieldName, "P_1");


        parentRec.addValue(childSFWithSortFieldName, sfRecord1, 1);

        RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
        recordSet.addRecord(parentRec);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        RecordQuery rq1 = getParentFormRecQuery();
        RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
        Iterator<Optional<Record>> iter1 = wrs1.getRecords();
        Record parentRecToBeUpdate = iter1.next().get();

        Record sfRecord2 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord2);
        sfRecord2.set(childIdFieldName, "SF_2");

        // sfRecord1 is the in-memory instance that was saved earlier, not a record taken from the
        // reloaded parent.
        parentRecToBeUpdate.moveValue(childSFWithSortFieldName,sfRecord1, 3);
        recordSet.updateRecord(parentRecToBeUpdate);

        Assertions.assertThrows(SubFormOrderingException.class, () -> {
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        });
    }

    /**
     * Positions start at 1, so index 0 is refused at once even on an empty list.
     */
    @Test
    public void addValueWithIndexZeroTest() throws Exception{
        Record sfRecord1 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord1);
        sfRecord1.set(childIdFieldName, "SF_1");

        Record parentRec = getParentRecord();
        parentRec.set(parentIdFieldName, "P_1");


        Assertions.assertThrows(SubFormOrderingException.class, () -> {
            parentRec.addValue(childSFWithSortFieldName,sfRecord1, 0);
        });
    }

    /**
     * A move to 0 is refused even after the record was added, so the check does not depend on the
     * record being present.
     */
    @Test
    public void moveValueWithIndexZeroTest() throws Exception{
        Record sfRecord1 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord1);
        sfRecord1.set(childIdFieldName, "SF_1");

        Record parentRec = getParentRecord();
        parentRec.set(parentIdFieldName, "P_1");


        parentRec.addValue(childSFWithSortFieldName, sfRecord1);

        Assertions.assertThrows(SubFormOrderingException.class, () -> {
            parentRec.moveValue(childSFWithSortFieldName,sfRecord1, 0);
        });
    }

    /**
     * Adding a record that is already in the list, here without an index, throws immediately on an
     * unsaved parent.
     */
    @Test
    public void addExistingValueTest1() throws Exception{
        Record sfRecord1 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord1);
        sfRecord1.set(childIdFieldName, "SF_1");

        Record sfRecord2 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord2);
        sfRecord2.set(childIdFieldName, "SF_2");

        Record parentRec = getParentRecord();
        parentRec.set(parentIdFieldName, "P_1");

        parentRec.addValue(childSFWithSortFieldName, sfRecord1, 1);
        // Index 2 with one entry present is accepted (count 1 plus 1), so the only fault left to
        // test is the duplicate.
        parentRec.addValue(childSFWithSortFieldName, sfRecord2, 2);

        Assertions.assertThrows(SubFormOrderingException.class, () -> {
            parentRec.addValue(childSFWithSortFieldName,sfRecord1);
        });
    }

    /**
     * Duplicate add on the update path: the saved SF_1 instance is added again after reload, and
     * the failure is expected at persist.
     */
    @Test
    public void addExistingValueTest2() throws Exception{
        Record sfRecord1 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord1);
        sfRecord1.set(childIdFieldName, "SF_1");

        Record parentRec = getParentRecord();
        parentRec.set(parentIdFieldName, "P_1");


        parentRec.addValue(childSFWithSortFieldName, sfRecord1, 1);

        RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
        recordSet.addRecord(parentRec);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        RecordQuery rq1 = getParentFormRecQuery();
        RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
        Iterator<Optional<Record>> iter1 = wrs1.getRecords();
        Record parentRecToBeUpdate = iter1.next().get();

        Record sfRecord2 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord2);
        sfRecord2.set(childIdFieldName, "SF_2");

        // Adding the new SF_2 record first shows that a valid add just before the duplicate does
        // not prevent the error.
        parentRecToBeUpdate.addValue(childSFWithSortFieldName,sfRecord2);
        parentRecToBeUpdate.addValue(childSFWithSortFieldName,sfRecord1);
        recordSet.updateRecord(parentRecToBeUpdate);

        Assertions.assertThrows(SubFormOrderingException.class, () -> {
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        });
    }

    /**
     * Moving a record that was never added to a reloaded parent fails at persist with
     * DataProcessRuntimeException rather than the ordering exception.
     */
    @Test
    public void moveMethodWithNonExistingValueUpdateTest() throws Exception{
        Record sfRecord1 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord1);
        sfRecord1.set(childIdFieldName, "SF_1");

        Record parentRec = getParentRecord();
        parentRec.set(parentIdFieldName, "P_1");


        parentRec.addValue(childSFWithSortFieldName, sfRecord1, 1);

        RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
        recordSet.addRecord(parentRec);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        RecordQuery rq1 = getParentFormRecQuery();
        RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
        Iterator<Optional<Record>> iter1 = wrs1.getRecords();
        Record parentRecToBeUpdate = iter1.next().get();

        Record sfRecord2 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord2);
        sfRecord2.set(childIdFieldName, "SF_2");

        // SF_2 was created but never attached or saved; this move is accepted here and the failure
        // comes later.
        parentRecToBeUpdate.moveValue(childSFWithSortFieldName,sfRecord2, 1);
        recordSet.updateRecord(parentRecToBeUpdate);

        Assertions.assertThrows(DataProcessRuntimeException.class, () -> {
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        });
    }

    /**
     * The same unknown-record move on an unsaved parent is refused at the call with
     * SubFormOrderingException.
     */
    @Test
    public void moveMethodWithNonExistingValueInsertTest() throws Exception{
        Record sfRecord1 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord1);
        sfRecord1.set(childIdFieldName, "SF_1");

        Record sfRecord2 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord2);
        sfRecord2.set(childIdFieldName, "SF_2");

        Record parentRec = getParentRecord();
        parentRec.set(parentIdFieldName, "P_1");


        parentRec.addValue(childSFWithSortFieldName, sfRecord1, 1);

        Assertions.assertThrows(SubFormOrderingException.class, () -> {
            parentRec.moveValue(childSFWithSortFieldName, sfRecord2, 1);
        });

    }

    /**
     * A positional add on msUsersField is refused even while the parent's subform already holds an
     * entry at index 1.
     */
    @Test
    public void addValueWithIndexForMSUserFieldTest() throws Exception{
        // Passed as a plain Long value to the users field; no user record is looked up by this
        // test.
        Long dummyUserId=-1L;

        Record sfRecord1 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord1);
        sfRecord1.set(childIdFieldName, "SF_1");

        Record sfRecord2 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord2);
        sfRecord2.set(childIdFieldName, "SF_2");

        Record parentRec = getParentRecord();
        parentRec.set(parentIdFieldName, "P_1");

        parentRec.addValue(childSFWithSortFieldName,sfRecord1,1 );

        Assertions.assertThrows(SubFormOrderingException.class, () -> {
            parentRec.addValue(msUsersFieldName,dummyUserId, 1);
        });
    }

    /**
     * moveValue on msUsersField is likewise refused with the ordering exception.
     */
    @Test
    public void moveValueForMSUserFieldTest() throws Exception{
        Long dummyUserId=-1L;

        Record sfRecord1 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord1);
        sfRecord1.set(childIdFieldName, "SF_1");

        Record sfRecord2 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord2);
        sfRecord2.set(childIdFieldName, "SF_2");

        Record parentRec = getParentRecord();
        parentRec.set(parentIdFieldName, "P_1");

        parentRec.addValue(childSFWithSortFieldName,sfRecord1,1 );

        Assertions.assertThrows(SubFormOrderingException.class, () -> {
            parentRec.moveValue(msUsersFieldName,dummyUserId, 1);
        });

    }

    /**
     * A null value is rejected as invalid data, DataValidationException, not as an ordering error.
     */
    @Test
    public void moveValueWithNullValueTest() throws Exception{

        Record sfRecord1 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord1);
        sfRecord1.set(childIdFieldName, "SF_1");

        Record sfRecord2 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord2);
        sfRecord2.set(childIdFieldName, "SF_2");

        Record parentRec = getParentRecord();
        parentRec.set(parentIdFieldName, "P_1");

        parentRec.addValue(childSFWithSortFieldName,sfRecord1,1 );

        Assertions.assertThrows(DataValidationException.class, () -> {
            parentRec.moveValue(childSFWithSortFieldName,null, 1);
        });

    }

    /**
     * moveValue takes a single record; a list holding a record already in the subform is still
     * rejected as invalid data.
     */
    @Test
    public void moveValueWithCollectionTest() throws Exception{

        Record sfRecord1 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord1);
        sfRecord1.set(childIdFieldName, "SF_1");

        Record sfRecord2 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord2);
        sfRecord2.set(childIdFieldName, "SF_2");

        Record parentRec = getParentRecord();
        parentRec.set(parentIdFieldName, "P_1");

        parentRec.addValue(childSFWithSortFieldName,sfRecord1,1 );

        Assertions.assertThrows(DataValidationException.class, () -> {
            parentRec.moveValue(childSFWithSortFieldName,Collections.singletonList(sfRecord1), 1);
        });

    }

    /**
     * A blank record from the inline sort form's store is passed to the child form subform field,
     * and the mismatched record type is expected to raise DataValidationException.
     */
    @Test
    public void inValidRecordInstanceInMoveValueMethodTest() throws Exception{

        Record parentRec = getParentRecord();


        Assertions.assertThrows(DataValidationException.class, () -> {
            parentRec.addValue(childSFWithSortFieldName,Record.getInstance(inlineSFRecStore));
        });
    }

    /**
     * The parent is built without default values; calling moveValue on the parentId field, which
     * is not a subform, must throw the ordering exception.
     */
    @Test
    public void moveValueNonMultiSelectTest() throws Exception{

        Record parentRec = Record.getInstance(parentRecordStore);

        Record sfRecord1 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord1);
        sfRecord1.set(childIdFieldName, "SF_1");

        Assertions.assertThrows(SubFormOrderingException.class, () -> {
            parentRec.moveValue(parentIdFieldName,sfRecord1, 1);
        });

    }

    /**
     * On a reloaded parent, adding a Record is accepted, while adding a String to the same subform
     * field is rejected as invalid data.
     */
    @Test
    public void updateParentRecWithExistingChildSFRecTest() throws Exception{

        Record parentRec = getParentRecord();
        parentRec.set(parentIdFieldName, "P_1");

        RecordSet recordSet = RecordSet.getInstance(parentRecordStore);
        recordSet.addRecord(parentRec);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        RecordQuery rq1 = getParentFormRecQuery();
        RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
        Iterator<Optional<Record>> iter1 = wrs1.getRecords();
        Record parentRecToBeUpdate = iter1.next().get();

        Record sfRecord3 = Record.getInstance(childSFRecStore);
        writeHelper.fillDefaultValues(sfRecord3);
        sfRecord3.set(childIdFieldName, "SF_3");

        parentRecToBeUpdate.addValue(childSFWithSortFieldName,sfRecord3);

        Assertions.assertThrows(DataValidationException.class, () -> {
            parentRecToBeUpdate.addValue(childSFWithSortFieldName,"sfRecord3");
        });

    }

    /**
     * Returns an unsaved parent record with the helper's defaults filled; callers then set
     * parentId themselves.
     */
    private Record getParentRecord() throws Exception {

        Record parentRec = Record.getInstance(parentRecordStore);
        writeHelper.fillDefaultValues(parentRec);

        return parentRec;
    }

    /**
     * Builds the query the update-path tests use to reload the parent. It selects the parent's
     * default fields and parentId. Through the childSFWithSortFieldName relation, it also selects
     * the child form's default fields and childId, so the reloaded record carries its subform
     * entries.
     */
    private RecordQuery getParentFormRecQuery() throws DataValidationException, LimitationException {
        RecordQuery rq = new RecordQuery(parentRecordStore);
        rq.setDBSortOrder(true);
        // concatenate adds parentIdFieldName to the default component names, so the reloaded
        // record also carries the value set in each test.
        rq.addSelectField(new FormFieldSet(writeHelper.concatenate(writeHelper.getDefaultFormComponentNames(zcParentForm), parentIdFieldName)));
        // A single-step RelationshipPath reaches the child form through the sorted subform field;
        // the child fields are selected relative to that path.
        rq.addSelectField(new FormFieldSet(new RelationshipPath(new Relation[]{new FormRelation(childSFWithSortFieldName)}),
                writeHelper.concatenate(writeHelper.getDefaultFormComponentNames(zcChildForm), childIdFieldName)));
        return rq;
    }
}

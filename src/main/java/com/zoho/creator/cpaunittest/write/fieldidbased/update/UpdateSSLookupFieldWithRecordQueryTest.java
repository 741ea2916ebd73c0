/*
 * JUnit tests that update the single-select lookup from branch records to state records on records
 * fetched through a RecordQuery, then re-query and compare. Each test inserts branch (and
 * sometimes state) records, reads them back with DB sort order, sets the lookup to null, an
 * unsaved state Record, a persisted state Record or a state link id, and persists the same
 * RecordSet again. A second query that joins the state form through the lookup yields the stored
 * branches and their related states, which are compared with the in-memory expectations. Form data
 * is cleared before and after every test, so positional iterator reads see only records made by
 * that test.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.update;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;
import com.zoho.creator.cpaunittest.write.WriteMeta;
import com.zoho.creator.cpaunittest.write.WriteTestUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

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
 * Test Cases to set record instance, record linkId, record query
 *
 * 1. setNewRecordInstance      - Update ss field with a new record instance
 * 2. setExistingRecordInstance             - Update ss field of several records with the same existing record
 * 3. setByExistingRecordLinkId             - Update ss field with an existing record id
 * 4. doNotAlterRelationWhileSetNullTest        - Remove relation by setting null into ss field of existing record
 * 5. doNotAlterRelationWhileSetAnotherRecordTest    - Relate two records and update ss field with another record
 *                                                      using another record
 * 6. updateNullSSFieldToNullBySettingNull      - Remove the non-existing relation using updateRecord()
 * 7. updateNullValueToNullValueTest
 * 8. updateNullValueToNewRecordInstanceTest
 * 9. updateNullValueToExistingRecordInstanceTest
 * 10. updateNullValueToExistingRecordIdTest
 * 11. updateValidValueToNullValueTest
 * 12. updateValidValueToNewRecordInstanceTest
 * 13. updateValidValueToExistingRecordInstanceTest
 * 14. updateValidValueToExistingRecordIdTest
 */
public class UpdateSSLookupFieldWithRecordQueryTest extends WriteMeta {

    /**
     * One query manager for the unit-test data context, shared by the helper-based tests 8 to 14
     * and both private helpers; tests 1 to 6 call QueryManager.getInstance with the same context
     * inline instead.
     */
    private static final QueryManager QUERY_MANAGER = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);

    private static WriteTestFormHelper writeHelper;
    /**
     * The fields below hold ids resolved from the CPAWriteApp form singletons in the constructor.
     * Tests 7 to 14 and the helpers use them, while tests 1 to 6 use the inherited branchIdId,
     * branchStateLookUpId, stateIdId and stateNameId instead.
     */
    private final ZCForm zcBranchForm;
    private final Long branchFormId;
    private final Long branchIdFieldId;
    private final Long branchStateLookUpFieldId;
    private final ZCForm zcStateForm;
    private final Long stateFormId;
    private final Long stateIdFieldId;
    private final Long stateNameFieldId;

    /**
     * Resolves each form id first, then loads the ZCForm for that id through CPAImplUtil.MMB, so
     * the form objects and field ids in this instance always come from the same singleton.
     */
    private UpdateSSLookupFieldWithRecordQueryTest() throws Exception {
        CPAWriteApp.BranchForm branchForm = CPAWriteApp.BranchForm.getInstance();
        branchFormId = branchForm.form.getId();
        zcBranchForm = (ZCForm) CPAImplUtil.MMB.getForm(branchFormId);
        branchIdFieldId = branchForm.branchId.getId();
        branchStateLookUpFieldId  = branchForm.branchStateSSLookUp.getId();
        CPAWriteApp.StateForm stateForm = CPAWriteApp.StateForm.getInstance();
        stateFormId = stateForm.form.getId();
        zcStateForm = (ZCForm) CPAImplUtil.MMB.getForm(stateFormId);
        stateIdFieldId = stateForm.stateId.getId();
        stateNameFieldId = stateForm.stateName.getId();
    }

    @BeforeAll
    public static void init() {
        writeHelper = WriteTestFormHelper.INSTANCE;
    }

    /**
     * Clearing before each test makes the first iterator.next() calls in every test land on that
     * test's own records and not on rows left by an earlier test.
     */
    @BeforeEach
    public void clearDataBeforeTest() throws Exception {
        clearAllFormData();
    }

    /**
     * Clearing again afterwards keeps state records persisted by this class from reaching other
     * test classes that use the same forms.
     */
    @AfterEach
    public void clearDataAfterTest() throws Exception {
        clearAllFormData();
    }

    //1
    @Test
    public void setNewRecordInstance() throws Exception {
        // Any exception thrown inside the block becomes an assertion failure that carries the
        // exception text, instead of propagating out as a test error.
        try {
            Record branch1 = Record.getInstance(new FormRecordStore(branchFormId));
            writeHelper.fillDefaultValues(branch1, branchForm);
            branch1.set(branchIdId, 1L);
            // The lookup is explicitly null at insert, so the later update is a change from no
            // relation to a new state.
            branch1.set(branchStateLookUpId, null);

            Record branch2 = Record.getInstance(new FormRecordStore(branchFormId));
            writeHelper.fillDefaultValues(branch2, branchForm);
            branch2.set(branchIdId, 2L);
            branch2.set(branchStateLookUpId, null);

            RecordSet wrs0 = RecordSet.getInstance(branchFormId);
            wrs0.addRecord(branch1);
            wrs0.addRecord(branch2);
            // Both branches are inserted in one persist call, before anything is read back.
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

            RecordQuery rq1 = RecordQuery.getInstance(branchFormId);
            // The reads below take records by position, so this test relies on the DB sort order
            // returning branch 1 before branch 2.
            rq1.setDBSortOrder(true);
            rq1.addSelectField(FormFieldSet.getInstance(new Long[]{branchIdId}));
            // The lookup field must be in the select list so the fetched records carry it and can
            // be updated through it.
            rq1.addSelectField(FormFieldSet.getInstance(new Long[]{branchStateLookUpId}));

            RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
            Iterator<Optional<Record>> iterator = wrs1.getRecords();
            // Exactly two branch records exist after the cleanup, so two next() calls reach both.
            // Optional.get() throws if either position is empty, and the outer catch then turns
            // that into a failure.
            Record upBranch1 = iterator.next().get();
            Record upBranch2 = iterator.next().get();

            // newState1 is never persisted on its own. It only reaches storage through the lookup
            // on the branch records being updated.
            Record newState1 = Record.getInstance(new FormRecordStore(stateFormId));
            writeHelper.fillDefaultValues(newState1, stateForm);
            newState1.set(stateIdId, 1L);

            // The same unsaved state instance is set on both branches. The expected list below
            // therefore holds newState1 twice, one entry for each branch in sort order.
            upBranch1.set(branchStateLookUpId, newState1);
            upBranch2.set(branchStateLookUpId, newState1);
            // updateRecord registers each modified record with wrs1. Only after both calls does
            // persistRecordSet write them in one batch.
            wrs1.updateRecord(upBranch1);
            wrs1.updateRecord(upBranch2);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

            List<Record> updatedRecords = new ArrayList<>(Arrays.asList(upBranch1, upBranch2));
            List<Record> persistedRecords = new ArrayList<>();

            List<Record> expectedStateRecords = new ArrayList<>(Arrays.asList(newState1, newState1));
            List<Record> actualStateRecords = new ArrayList<>();
            RecordQuery rq2 = RecordQuery.getInstance(branchFormId);
            rq2.setDBSortOrder(true);
            rq2.addSelectField(FormFieldSet.getInstance(new Long[]{branchIdId}));
            // Selects the branch id plus the state form's default components and state id, reached
            // through a relationship path over the lookup field, so each returned branch carries a
            // related state record.
            rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateLookUpId}),
                    concatenate(writeHelper.getDefaultFormComponentIds(stateForm),stateIdId)));

            RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);

            iterator = wrs2.getRecords();

            // Absent Optional entries are skipped, so the persisted and actual lists hold only
            // present records. Their positions line up with the updated and expected lists only
            // when every row is present.
            while (iterator.hasNext()) {
                Optional<Record> optionalRecord = iterator.next();
                if (optionalRecord.isPresent()) {
                    Record rec = optionalRecord.get();
                    persistedRecords.add(rec);
                    actualStateRecords.add(rec.getRelatedRecord(branchStateLookUpId));
                }
            }

            Assertions.assertTrue(compare(updatedRecords, persistedRecords, branchForm, 1));
            Assertions.assertTrue(compare(expectedStateRecords, actualStateRecords, stateForm, 0));
        } catch (Exception ex) {
            Assertions.fail("some exception " + ex);
        }
    }

    //2
    @Test
    public void setExistingRecordInstance() throws Exception {
        try {
            // The state is persisted first, so both branches are later pointed at a record that
            // already exists in storage.
            Record exState = Record.getInstance(new FormRecordStore(stateFormId));
            writeHelper.fillDefaultValues(exState, stateForm);
            exState.set(stateIdId, 1L);

            RecordSet stateRS = RecordSet.getInstance(stateFormId);
            stateRS.addRecord(exState);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(stateRS);

            // The lookup is never set at insert here, unlike test 1, so it starts with whatever
            // fillDefaultValues put in it.
            Record branch1 = Record.getInstance(new FormRecordStore(branchFormId));
            writeHelper.fillDefaultValues(branch1, branchForm);
            branch1.set(branchIdId, 1L);

            Record branch2 = Record.getInstance(new FormRecordStore(branchFormId));
            writeHelper.fillDefaultValues(branch2, branchForm);
            branch2.set(branchIdId, 2L);

            RecordSet wrs0 = RecordSet.getInstance(branchFormId);
            wrs0.addRecord(branch1);
            wrs0.addRecord(branch2);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

            RecordQuery rq1 = RecordQuery.getInstance(branchFormId);
            rq1.setDBSortOrder(true);
            rq1.addSelectField(FormFieldSet.getInstance(new Long[]{branchIdId}));
            rq1.addSelectField(FormFieldSet.getInstance(new Long[]{branchStateLookUpId}));

            RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
            Iterator<Optional<Record>> iterator = wrs1.getRecords();
            Record upBranch1 = iterator.next().get();
            Record upBranch2 = iterator.next().get();

            // Each branch gets the same persisted exState instance, and updateRecord is called
            // right after each set.
            upBranch1.set(branchStateLookUpId, exState);
            wrs1.updateRecord(upBranch1);

            upBranch2.set(branchStateLookUpId, exState);
            wrs1.updateRecord(upBranch2);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

            List<Record> updateRecords = new ArrayList<>(Arrays.asList(upBranch1, upBranch2));
            List<Record> persistedRecords = new ArrayList<>();
            List<Record> expectedStateRecords = new ArrayList<>(Arrays.asList(exState, exState));
            List<Record> actualStateRecords = new ArrayList<>();
            RecordQuery rq2 = RecordQuery.getInstance(branchFormId);
            rq2.setDBSortOrder(true);
            rq2.addSelectField(FormFieldSet.getInstance(new Long[]{branchIdId}));
            rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateLookUpId}),
                    concatenate(writeHelper.getDefaultFormComponentIds(stateForm),stateIdId)));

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

            // The branch comparison decides whether the state comparison runs. An exception from
            // either comparison fails the test with a message about relating existing records.
            try {
                if (compare(updateRecords, persistedRecords, branchForm, 1)) {
                    compare(expectedStateRecords, actualStateRecords, stateForm, 0);
                    Assertions.assertTrue(true);
                }
            } catch (Exception ex) {
                Assertions.fail("seems like some existing records can't be related to some other records :" + ex);
            }

        } catch (Exception ex) {
            Assertions.fail("some exception " + ex);
        }
    }
    //3
    @Test
    public void setByExistingRecordLinkId() throws Exception {
        try {
            Record branch1 = Record.getInstance(new FormRecordStore(branchFormId));
            writeHelper.fillDefaultValues(branch1, branchForm);
            branch1.set(branchIdId, 1L);

            Record branch2 = Record.getInstance(new FormRecordStore(branchFormId));
            writeHelper.fillDefaultValues(branch2, branchForm);
            branch2.set(branchIdId, 2L);

            Record branch3 = Record.getInstance(new FormRecordStore(branchFormId));
            writeHelper.fillDefaultValues(branch3, branchForm);
            branch3.set(branchIdId, 3L);

            Record branch4 = Record.getInstance(new FormRecordStore(branchFormId));
            writeHelper.fillDefaultValues(branch4, branchForm);
            branch4.set(branchIdId, 4L);

            // Four branches are inserted together without a lookup value. They are read back in
            // sort order as upBranch1 to upBranch4, matching branch ids 1 to 4.
            RecordSet wrs0 = RecordSet.getInstance(branchFormId);
            wrs0.addRecord(branch1);
            wrs0.addRecord(branch2);
            wrs0.addRecord(branch3);
            wrs0.addRecord(branch4);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

            RecordQuery rq1 = RecordQuery.getInstance(branchFormId);
            rq1.setDBSortOrder(true);
            // concatenate joins the branch form's default component ids with branchIdId. This
            // brings the system components, and not only the id field, into the fetched records
            // that are later compared.
            rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm),branchIdId)));
            rq1.addSelectField(FormFieldSet.getInstance(new Long[]{branchStateLookUpId}));

            RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
            Iterator<Optional<Record>> iterator = wrs1.getRecords();
            Record upBranch1 = iterator.next().get();
            Record upBranch2 = iterator.next().get();
            Record upBranch3 = iterator.next().get();
            Record upBranch4 = iterator.next().get();

            // The state records are created and persisted after the branches were read, so the
            // link ids taken from them point to rows that already exist.
            Record state1 = Record.getInstance(new FormRecordStore(stateFormId));
            writeHelper.fillDefaultValues(state1,stateForm);
            state1.set(stateIdId, 1L);
            state1.set(stateNameId, "Tamil Nadu");

            Record state2 = Record.getInstance(new FormRecordStore(stateFormId));
            writeHelper.fillDefaultValues(state2, stateForm);
            state2.set(stateIdId, 2L);
            state2.set(stateNameId, "Andra Pradesh");

            RecordSet stateRS = RecordSet.getInstance(stateFormId);
            stateRS.addRecord(state1);
            stateRS.addRecord(state2);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(stateRS);

            // The link id is read from the component labelled ID only after stateRS is persisted,
            // so it is whatever value the persist left in state1 and state2.
            Long state1RecordLinkId = (Long) state1.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());
            Long state2RecordLinkId = (Long) state2.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());

            // Worked mapping: branches 1 and 2 get state1's link id, and branches 3 and 4 get
            // state2's. The lookup here is set by a Long id and not by a Record.
            upBranch1.set(branchStateLookUpId, state1RecordLinkId);
            upBranch2.set(branchStateLookUpId, state1RecordLinkId);
            upBranch3.set(branchStateLookUpId, state2RecordLinkId);
            upBranch4.set(branchStateLookUpId, state2RecordLinkId);
            wrs1.updateRecord(upBranch1);
            wrs1.updateRecord(upBranch2);
            wrs1.updateRecord(upBranch3);
            wrs1.updateRecord(upBranch4);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

            List<Record> updatedBranchRecords = new ArrayList<>(Arrays.asList(upBranch1, upBranch2, upBranch3, upBranch4));
            List<Record> persistedBranchRecords = new ArrayList<>();
            // The expected states follow the same sort order as the branches: state1, state1,
            // state2, state2 for branch ids 1 to 4.
            List<Record> expectedStateRecords = new ArrayList<>(Arrays.asList(state1, state1, state2, state2));
            List<Record> actualStateRecords = new ArrayList<>();

            // A fresh query, separate from rq1, that adds the state name to the related fields so
            // the stored name can be compared with the name set on state1 and state2.
            RecordQuery afterUpdateQuery = RecordQuery.getInstance(branchFormId);
            afterUpdateQuery.setDBSortOrder(true);
            afterUpdateQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm),branchIdId)));
            afterUpdateQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateLookUpId}),
                    concatenate(writeHelper.getDefaultFormComponentIds(stateForm),stateIdId, stateNameId)));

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
            boolean branchBool = compare(updatedBranchRecords, persistedBranchRecords, branchForm, 0);
            boolean stateBool = compare(expectedStateRecords, actualStateRecords, stateForm, 0);
            // Both comparisons run before the assertion, so a branch mismatch does not skip the
            // state comparison.
            Assertions.assertTrue(branchBool && stateBool);
        } catch (Exception ex) {
            Assertions.fail("some exception " + ex);
        }
    }

    //4
    @Test
    public void doNotAlterRelationWhileSetNullTest() throws Exception {
        try {
            // The unsaved state is attached to both branches at insert time, so both start related
            // to the same state.
            Record state = Record.getInstance(new FormRecordStore(stateFormId));
            writeHelper.fillDefaultValues(state, stateForm);
            state.set(stateNameId, "Tamil Nadu");
            state.set(stateIdId, 1L);

            Record branch1 = Record.getInstance(new FormRecordStore(branchFormId));
            writeHelper.fillDefaultValues(branch1, branchForm);
            branch1.set(branchIdId, 1L);
            branch1.set(branchNameId, "Chinnasalem");
            branch1.set(branchStateLookUpId, state);

            Record branch2 = Record.getInstance(new FormRecordStore(branchFormId));
            writeHelper.fillDefaultValues(branch2, branchForm);
            branch2.set(branchIdId, 2L);
            branch2.set(branchNameId, "Chinnasalem");
            branch2.set(branchStateLookUpId, state);

            RecordSet wrs0 = RecordSet.getInstance(branchFormId);
            wrs0.addRecord(branch1);
            wrs0.addRecord(branch2);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

            RecordQuery rq1 = RecordQuery.getInstance(branchFormId);
            // Here the select field comes before setDBSortOrder, while tests 1 to 3 set the order
            // first.
            rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm),branchIdId, branchNameId)));
            rq1.setDBSortOrder(true);
            rq1.addSelectField(FormFieldSet.getInstance(new Long[]{branchStateLookUpId}));

            RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
            Iterator<Optional<Record>> iterator = wrs1.getRecords();
            Record upRec1 = iterator.next().get();
            Record upRec2 = iterator.next().get();

            // Only the first branch is set to null and registered with updateRecord. The second is
            // fetched but left unmodified in wrs1.
            upRec1.set(branchStateLookUpId, null);
            wrs1.updateRecord(upRec1);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

            List<Record> updatedBranchRecords = new ArrayList<>(Arrays.asList(upRec1, upRec2));
            List<Record> persistedBranchRecords = new ArrayList<>();
            // Expected after the update: branch 1 has no related state (null entry) and branch 2
            // still relates to the original state.
            List<Record> expectedStateRecords = new ArrayList<>(Arrays.asList(null, state));
            List<Record> actualStateRecords = new ArrayList<>();

            // rq1 is reused with an extra select field through the lookup. The re-query therefore
            // returns the lookup value plus the related state's default components, id and name.
            rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateLookUpId}),
                    concatenate(writeHelper.getDefaultFormComponentIds(stateForm),stateIdId, stateNameId)));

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
            Assertions.assertTrue(branchBool && stateBool);
        } catch (Exception ex) {
            Assertions.fail("some exception " + ex);
        }
    }

    //5
    @Test
    public void doNotAlterRelationWhileSetAnotherRecordTest() throws Exception {
        try {
            // Same setup as test 4: two branches related at insert to one unsaved state named
            // Tamil Nadu.
            Record state = Record.getInstance(new FormRecordStore(stateFormId));
            writeHelper.fillDefaultValues(state, stateForm);
            state.set(stateNameId, "Tamil Nadu");
            state.set(stateIdId, 1L);

            Record branch1 = Record.getInstance(new FormRecordStore(branchFormId));
            writeHelper.fillDefaultValues(branch1, branchForm);
            branch1.set(branchIdId, 1L);
            branch1.set(branchNameId, "Chinnasalem");
            branch1.set(branchStateLookUpId, state);

            Record branch2 = Record.getInstance(new FormRecordStore(branchFormId));
            writeHelper.fillDefaultValues(branch2, branchForm);
            branch2.set(branchIdId, 2L);
            branch2.set(branchNameId, "Chinnasalem");
            branch2.set(branchStateLookUpId, state);

            RecordSet wrs0 = RecordSet.getInstance(branchFormId);
            wrs0.addRecord(branch1);
            wrs0.addRecord(branch2);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

            RecordQuery rq1 = RecordQuery.getInstance(branchFormId);
            rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm),branchIdId, branchNameId)));
            rq1.setDBSortOrder(true);
            rq1.addSelectField(FormFieldSet.getInstance(new Long[]{branchStateLookUpId}));

            RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
            Iterator<Optional<Record>> iterator = wrs1.getRecords();
            Record upRec1 = iterator.next().get();
            Record upRec2 = iterator.next().get();

            // The replacement state is a new unsaved record. It uses the same stateId value 1 as
            // the original but a different name, so the comparisons can tell the two apart only by
            // name and system components.
            Record newState = Record.getInstance(new FormRecordStore(stateFormId));
            writeHelper.fillDefaultValues(newState, stateForm);
            newState.set(stateNameId, "Andra Pradesh");
            newState.set(stateIdId, 1L);

            // Only branch 1 is repointed. The expected list keeps the original state for branch 2.
            upRec1.set(branchStateLookUpId, newState);
            wrs1.updateRecord(upRec1);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

            List<Record> updatedBranchRecords = new ArrayList<>(Arrays.asList(upRec1, upRec2));
            List<Record> persistedBranchRecords = new ArrayList<>();
            List<Record> expectedStateRecords = new ArrayList<>(Arrays.asList(newState, state));
            List<Record> actualStateRecords = new ArrayList<>();

            // Extends the reused rq1 with related state fields, as in test 4, before re-reading.
            rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateLookUpId}),
                    concatenate(writeHelper.getDefaultFormComponentIds(stateForm),stateIdId, stateNameId)));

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
            Assertions.assertTrue(branchBool && stateBool);
        } catch (Exception ex) {
            Assertions.fail("some exception " + ex);
        }
    }

    //6
    @Test
    public void updateNullSSFieldToNullBySettingNull() throws Exception {
        // This test has no try/catch, so an exception fails it as an error and not through
        // Assertions.fail.
        Record branchRecord = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(branchRecord, branchForm);
        branchRecord.set(branchIdId, 1L);
        // The lookup is never set at insert, so the branch starts without an explicit relation.
        branchRecord.set(branchNameId, "Chinnasalem");

        RecordSet branchRecordSet = RecordSet.getInstance(branchFormId);
        branchRecordSet.addRecord(branchRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(branchRecordSet);

        RecordQuery recordQuery = RecordQuery.getInstance(branchFormId);
        // The first query selects the branch default components, id and name but not the lookup
        // field, and the record is still updated through that field below.
        recordQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm),branchIdId, branchNameId)));
        recordQuery.setDBSortOrder(true);
        RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

        Iterator<Optional<Record>> iterator = wrs1.getRecords();
        Record branchRecToBeUpdate = iterator.next().get();

        // Setting null on a lookup that was never set checks that updating an empty relation to
        // null persists without error.
        branchRecToBeUpdate.set(branchStateLookUpId, null);
        wrs1.updateRecord(branchRecToBeUpdate);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

        List<Record> updatedBranchRecords = new ArrayList<>(Arrays.asList(branchRecToBeUpdate));
        List<Record> persistedBranchRecords = new ArrayList<>();
        // Collections.singletonList(null) gives one null entry, since exactly one branch exists.
        List<Record> expectedStateRecords = new ArrayList<>(Collections.singletonList(null));
        List<Record> actualStateRecords = new ArrayList<>();

        // The related-state select is added to the same query only after the update, so the
        // re-read returns the lookup's related fields.
        recordQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{branchStateLookUpId}),
                concatenate(writeHelper.getDefaultFormComponentIds(stateForm),stateIdId, stateNameId)));

        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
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
        Assertions.assertTrue(branchBool && stateBool);
    }

    //7
    @Test
    public void updateNullValueToNullValueTest() throws Exception {
        // Covers branches inserted with a null lookup and updated back to null. Both branches are
        // expected to read back with no related state.
        updateAndCompareCustomerRecords(true, null,
                Arrays.asList(null, null));
    }

    //8
    @Test
    public void updateNullValueToNewRecordInstanceTest() throws Exception {
        // The state is built with the constructor-resolved ids and zcStateForm, and is handed to
        // the helper unsaved.
        Record newState = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(newState, zcStateForm);
        newState.set(stateIdFieldId, 1L);
        newState.set(stateNameFieldId, "Kerala");
        // Both branches receive this one instance, so both entries in the expected list are
        // newState.
        updateAndCompareCustomerRecords(true, newState,
                Arrays.asList(newState, newState));
    }

    //9
    @Test
    public void updateNullValueToExistingRecordInstanceTest() throws Exception {
        Record exState = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(exState, zcStateForm);
        exState.set(stateIdFieldId, 1L);
        exState.set(stateNameFieldId, "Kerala");

        // Here the RecordSet is built from a FormRecordStore, while tests 1 to 6 pass the form id
        // directly.
        RecordSet stateRS = RecordSet.getInstance(new FormRecordStore(stateFormId));
        stateRS.addRecord(exState);
        QUERY_MANAGER.persistRecordSet(stateRS);

        updateAndCompareCustomerRecords(true, exState,
                Arrays.asList(exState, exState));
    }

    //10
    @Test
    public void updateNullValueToExistingRecordIdTest() throws Exception {
        Record exState = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(exState, zcStateForm);
        exState.set(stateIdFieldId, 1L);
        exState.set(stateNameFieldId, "Kerala");

        RecordSet stateRS = RecordSet.getInstance(new FormRecordStore(stateFormId));
        stateRS.addRecord(exState);
        QUERY_MANAGER.persistRecordSet(stateRS);

        // The link id is looked up by the label name of the RECORD_LINK_ID system field after
        // persisting, unlike test 3, which reads the component labelled ID. The expected related
        // record is still the full exState.
        Long stateRecordLinkId = (Long) exState.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());

        updateAndCompareCustomerRecords(true, stateRecordLinkId,
                Arrays.asList(exState, exState));
    }

    //11
    @Test
    public void updateValidValueToNullValueTest() throws Exception {
        // Covers branches first related to a persisted state and then updated to null. Both
        // expected related states are null.
        updateAndCompareCustomerRecords(false, null,
                Arrays.asList(null, null));
    }

    //12
    @Test
    public void updateValidValueToNewRecordInstanceTest() throws Exception {
        // The helper persists one state per branch for the initial relation, and the branches are
        // then repointed to this separate unsaved state.
        Record newState = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(newState, zcStateForm);
        newState.set(stateIdFieldId, 1L);
        newState.set(stateNameFieldId, "Kerala");

        updateAndCompareCustomerRecords(false, newState,
                Arrays.asList(newState, newState));
    }

    //13
    @Test
    public void updateValidValueToExistingRecordInstanceTest() throws Exception {
        // The state is persisted before the helper runs, so the helper's own Tamil Nadu states are
        // persisted after it.
        Record exState = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(exState, zcStateForm);
        exState.set(stateIdFieldId, 1L);
        exState.set(stateNameFieldId, "Kerala");

        RecordSet stateRS = RecordSet.getInstance(new FormRecordStore(stateFormId));
        stateRS.addRecord(exState);
        QUERY_MANAGER.persistRecordSet(stateRS);

        updateAndCompareCustomerRecords(false, exState,
                Arrays.asList(exState, exState));
    }

    //14
    @Test
    public void updateValidValueToExistingRecordIdTest() throws Exception {
        Record exState = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(exState, zcStateForm);
        exState.set(stateIdFieldId, 1L);
        exState.set(stateNameFieldId, "Kerala");

        RecordSet stateRS = RecordSet.getInstance(new FormRecordStore(stateFormId));
        stateRS.addRecord(exState);
        QUERY_MANAGER.persistRecordSet(stateRS);

        // The Long link id is passed as the update value, so the helper sets the lookup by id for
        // both branches.
        Long stateRecordLinkId = (Long) exState.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());

        updateAndCompareCustomerRecords(false, stateRecordLinkId,
                Arrays.asList(exState, exState));
    }

    // user defined functions used for multiple test cases
    private Record getNewBranchRecord(long branchId, boolean setNullToSSFieldWhileInsert) throws Exception {
        // Builds one unsaved branch record named Branch 1 with the given id. When the flag is
        // false, it first persists a new Tamil Nadu state with stateId 1 and relates the branch to
        // it. Two calls with false therefore persist two separate state records. When the flag is
        // true, the lookup is set to null explicitly. The branch itself is not persisted here.
        Record branchRecord = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(branchRecord, zcBranchForm);
        branchRecord.set(branchIdFieldId, branchId);
        branchRecord.set(branchNameId, "Branch 1");
        if (setNullToSSFieldWhileInsert) {
            branchRecord.set(branchStateLookUpFieldId, null);
        } else {
            Record stateRecord = Record.getInstance(new FormRecordStore(stateFormId));
            writeHelper.fillDefaultValues(stateRecord, zcStateForm);
            stateRecord.set(stateIdFieldId, 1L);
            stateRecord.set(stateNameFieldId, "Tamil Nadu");

            // The state is persisted before it is set on the branch, so the branch is related to a
            // record that is already in storage.
            RecordSet stateRS = RecordSet.getInstance(new FormRecordStore(stateFormId));
            stateRS.addRecord(stateRecord);
            QUERY_MANAGER.persistRecordSet(stateRS);
            branchRecord.set(branchStateLookUpFieldId, stateRecord);
        }
        return branchRecord;
    }

    /**
     * Runs the shared flow for tests 7 to 14. It inserts branches 1 and 2 using
     * getNewBranchRecord, reads them back, sets the lookup on both to ssFieldValueToUpdate (null,
     * a state Record or a Long link id in the tests shown), and persists. It then re-reads with
     * the same query and asserts that the branches and their related states match.
     * expectedStateRecords must list one entry per branch in sort order.
     */
    private void updateAndCompareCustomerRecords(boolean setNullToSSFieldWhileInsert, Object ssFieldValueToUpdate,
                                                 List<Record> expectedStateRecords) throws Exception {
        Record branchRecord1 = getNewBranchRecord(1L, setNullToSSFieldWhileInsert);
        Record branchRecord2 = getNewBranchRecord(2L, setNullToSSFieldWhileInsert);
        // Both new branches are persisted in one batch. With the flag false, their two states were
        // already persisted, one for each getNewBranchRecord call.
        RecordSet recordSet =  RecordSet.getInstance(new FormRecordStore(branchFormId));
        recordSet.addRecord(branchRecord1);
        recordSet.addRecord(branchRecord2);
        QUERY_MANAGER.persistRecordSet(recordSet);

        // The query joins the state form through the lookup from the start, so the same query
        // serves both the read for update and the read for verification.
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(branchFormId));
        recordQuery.addSelectField(FormFieldSet.getInstance(WriteTestUtil.concatenate(writeHelper.getDefaultFormComponentIds(zcBranchForm),branchIdFieldId, branchNameId)));
        // The relationship path is built from an explicit FormRelation on the lookup field, where
        // tests 1 to 6 use RelationshipPath.getInstance with the field id.
        recordQuery.addSelectField(FormFieldSet.getInstance(new RelationshipPath(new Relation[]{FormRelation.getInstance(branchStateLookUpFieldId)}),
                WriteTestUtil.concatenate(writeHelper.getDefaultFormComponentIds(zcStateForm), stateIdFieldId, stateNameFieldId)));
        // The positional reads below expect branch 1 first and branch 2 second in this order,
        // matching the order of the expected state list.
        recordQuery.setDBSortOrder(true);

        recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        Record branchRecToBeUpdated1 = iterator.next().get();
        Record branchRecToBeUpdated2 = iterator.next().get();

        // The same value object goes to both branches. For a Record value, both branches are
        // expected to relate to a state equal to it.
        branchRecToBeUpdated1.set(branchStateLookUpFieldId, ssFieldValueToUpdate);
        branchRecToBeUpdated2.set(branchStateLookUpFieldId, ssFieldValueToUpdate);

        recordSet.updateRecord(branchRecToBeUpdated1);
        recordSet.updateRecord(branchRecToBeUpdated2);
        QUERY_MANAGER.persistRecordSet(recordSet);

        // The expected branches are the in-memory records after the set, so the comparison checks
        // that stored values equal what was written.
        List<Record> expectedBranchRecords = Arrays.asList(branchRecToBeUpdated1, branchRecToBeUpdated2);
        List<Record> persistedBranchRecords = new ArrayList<>();
        List<Record> actualStateRecords = new ArrayList<>();
        // The query is re-run unchanged. The result replaces recordSet, and the set used for the
        // update is no longer referenced.
        recordSet = QUERY_MANAGER.getRecordSet(recordQuery);

        iterator = recordSet.getRecords();
        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                persistedBranchRecords.add(record);
                // getRelatedRecord is called for every present branch, so a branch with no
                // relation contributes its return value to the list. The null expectations in
                // tests 7 and 11 are compared against these entries.
                actualStateRecords.add(record.getRelatedRecord(branchStateLookUpFieldId));
            }
        }

        // The branch comparison runs first. If it fails, the test stops there and the state
        // comparison does not run.
        Assertions.assertTrue(WriteTestUtil.compare(expectedBranchRecords, persistedBranchRecords, zcBranchForm, 0));
        Assertions.assertTrue(WriteTestUtil.compare(expectedStateRecords, actualStateRecords, zcStateForm, 0));
    }
}

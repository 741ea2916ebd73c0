/*
 * Exercises updates of the single-select lookup on the branch form that points at the state form,
 * and checks what relation is stored after each kind of assignment. Each test persists branch
 * records through a QueryManager, then sets the lookup to null, to an unsaved state record, to a
 * persisted state record or to a state's record link id, and persists again. It then re-queries
 * the branch form with a relationship path into the state form and compares the branch records and
 * their related states against expected lists. Form data is wiped before and after each test, and
 * expected and actual lists are both built in insertion order, so the checks depend on
 * setDBSortOrder(true) returning rows in that order.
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
 * Two parallel sets of identifiers are in use: unqualified names such as branchIdId,
 * branchStateLookUpId, branchForm and stateForm, used mostly by the earlier tests, and the fields
 * resolved in the constructor, used by the helper-driven tests near the end.
 */
public class UpdateSSLookupFieldTest extends WriteMeta {

    /**
     * Shared by every test instance; it is assigned once in init before any test runs, so instance
     * methods use it without a null check.
     */
    private static WriteTestFormHelper writeHelper;

    /**
     * Ids and form metadata resolved once per test instance in the constructor; being final, they
     * stay the same for every step of a test.
     */
    private final Long stateFormId;
    private final Long branchFormId;
    private final Long stateIdFieldId;
    private final ZCForm zcStateForm;
    private final Long stateNameFieldId;
    private final ZCForm zcBranchForm;
    private final Long branchIdFieldId;
    private final Long branchStateLookUpFieldId;

    /**
     * Reads the branch and state forms from their CPAWriteApp singletons. It stores each form's id
     * and the field ids for branch id, state lookup, state id and state name. It also stores the
     * ZCForm objects fetched by id from CPAImplUtil.MMB, which fillDefaultValues and
     * getDefaultFormComponentIds receive in the helper-driven tests. Any exception here propagates
     * and prevents the test instance from being created.
     */
    private UpdateSSLookupFieldTest() throws Exception {
        CPAWriteApp.BranchForm branchForm = CPAWriteApp.BranchForm.getInstance();
        branchFormId = branchForm.form.getId();
        // The cast expects getForm to return a ZCForm for this id; any other type throws
        // ClassCastException before a test body runs.
        zcBranchForm = (ZCForm) CPAImplUtil.MMB.getForm(branchFormId);
        branchIdFieldId = branchForm.branchId.getId();
        branchStateLookUpFieldId = branchForm.branchStateSSLookUp.getId();
        CPAWriteApp.StateForm stateForm = CPAWriteApp.StateForm.getInstance();
        stateFormId = stateForm.form.getId();
        zcStateForm = (ZCForm) CPAImplUtil.MMB.getForm(stateFormId);
        stateIdFieldId = stateForm.stateId.getId();
        stateNameFieldId = stateForm.stateName.getId();
    }

    /**
     * One manager for the unit-test data context, shared by the helper-driven tests; the earlier
     * tests obtain managers for the same context inline through QueryManager.getInstance.
     */
    private static final QueryManager QUERY_MANAGER = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);

    @BeforeAll
    public static void init() {
        writeHelper = WriteTestFormHelper.INSTANCE;
    }

    /**
     * Clearing before each test means the DB-ordered queries return only this test's rows, so
     * taking the first rows from an iterator yields exactly the branches the test just inserted.
     */
    @BeforeEach
    public void clearDataBeforeTest() throws Exception {
        clearAllFormData();
    }

    /**
     * Clearing afterwards as well keeps the rows of a test, including one that stopped midway, out
     * of whatever runs next.
     */
    @AfterEach
    public void clearDataAfterTest() throws Exception {
        clearAllFormData();
    }

    // 2 branch records
    @Test
    public void setNewRecordInstance() throws Exception {
        // Case: two branches are first persisted with an explicitly null lookup, then both are
        // pointed at one state record instance that is never persisted on its own.
        try {

            // branch-1 record
            Record upd_rec1 = Record.getInstance(new FormRecordStore(branchFormId));
            writeHelper.fillDefaultValues(upd_rec1, branchForm);
            upd_rec1.set(branchIdId, 1L);
            // Explicit null stores the branch with no related state, so the later update goes from
            // empty to a record instance.
            upd_rec1.set(branchStateLookUpId, null);

            // branch-2 record
            Record upd_rec2 = Record.getInstance(new FormRecordStore(branchFormId));
            writeHelper.fillDefaultValues(upd_rec2, branchForm);
            upd_rec2.set(branchIdId, 2L);
            upd_rec2.set(branchStateLookUpId, null);

            RecordSet upd_rs = RecordSet.getInstance(branchFormId);
            upd_rs.addRecord(upd_rec1);
            upd_rs.addRecord(upd_rec2);

            QueryManager qm = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
            // The insert has to finish before the re-query; the update below works on the re-read
            // records, not on upd_rec1 and upd_rec2 as created here.
            qm.persistRecordSet(upd_rs);

            // applying specific update to query records
            RecordQuery cby_rq = RecordQuery.getInstance(branchFormId);
            // DB order returns branch 1 then branch 2 because the form was emptied before the
            // test; only branchIdId is requested for the re-read records.
            cby_rq.setDBSortOrder(true);
            cby_rq.addSelectField(FormFieldSet.getInstance(branchIdId));
            upd_rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(cby_rq);

            Iterator<Optional<Record>> upditer = upd_rs.getRecords();
            // next is called twice without hasNext, so fewer than two rows throws
            // NoSuchElementException, and an empty Optional throws from get; both end in the catch
            // below.
            upd_rec1 = upditer.next().get();
            upd_rec2 = upditer.next().get();

            // state record
            Record state_rec = Record.getInstance(new FormRecordStore(stateFormId));
            writeHelper.fillDefaultValues(state_rec, stateForm);
            state_rec.set(stateIdId, 1L);

            // Both branches receive the same Record object, and the expected list later holds
            // state_rec twice, so both are expected to come back related to a state matching it.
            upd_rec1.set(branchStateLookUpId, state_rec);
            upd_rec2.set(branchStateLookUpId, state_rec);

            // Both records are registered on the re-read set before the single persist call that
            // writes them.
            upd_rs.updateRecord(upd_rec1);
            upd_rs.updateRecord(upd_rec2);

            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(upd_rs);

            // field values update success, comparing expected with actual
            List<Record> exp_updrecs = new ArrayList<>(Arrays.asList(upd_rec1, upd_rec2));
            List<Record> act_updrecs = new ArrayList<>();
            // The state appears twice, once per branch, matching the two entries collected from
            // the query.
            List<Record> exp_state_recs = new ArrayList<>(Arrays.asList(state_rec, state_rec));
            List<Record> act_state_recs = new ArrayList<>();
            Record act_updrec;
            Record act_upd_state_rec;

            // filtering
            RecordQuery update_testfr = RecordQuery.getInstance(branchFormId);
            update_testfr.setDBSortOrder(true);
            update_testfr.addSelectField(FormFieldSet.getInstance(branchIdId));

            // A one-step path through the lookup lets the query fetch state fields per branch; the
            // state's default components plus stateIdId are requested so getRelatedRecord has
            // values to compare.
            RelationshipPath sspath1 = RelationshipPath.getInstance(branchStateLookUpId);
            update_testfr.addSelectField(FormFieldSet.getInstance(sspath1, concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId)));
            RecordSet rs_updateTest = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(update_testfr);

            upditer = rs_updateTest.getRecords();
            while (upditer.hasNext()) {
                Optional<Record> optionalRecord = upditer.next();
                // Empty Optionals are skipped, so a missing row shows up as a shorter actual list
                // rather than an exception.
                if (optionalRecord.isPresent()) {
                    act_updrec = optionalRecord.get();
                    act_updrecs.add(act_updrec);
                    // The related state comes from the fields selected through sspath1; the
                    // earlier re-read query selected no relationship path.
                    act_upd_state_rec = act_updrec.getRelatedRecord(branchStateLookUpId);
                    act_state_recs.add(act_upd_state_rec);
                }
            }

            // comparing both
            Assertions.assertTrue(compare(exp_updrecs, act_updrecs, branchForm, 1));
            Assertions.assertTrue(compare(exp_state_recs, act_state_recs, stateForm, 0));
        } catch (Exception e) {
            // JUnit assertion failures are Errors, not Exceptions, so they pass through this catch
            // unchanged; only exceptions from setup, persistence or queries are turned into a
            // failure with their message here.
            Assertions.fail("some exception " + e);
        }

    }

    //existing
    @Test
    public void setExistingRecordInstance() throws Exception {
        // Case: the state record is persisted first, then two branches inserted with no lookup
        // value are re-read and pointed at that stored state instance.
        try {

            // existing state record
            Record exst_state = Record.getInstance(new FormRecordStore(stateFormId));
            writeHelper.fillDefaultValues(exst_state, stateForm);
            exst_state.set(stateIdId, 1L);

            RecordSet instRS = RecordSet.getInstance(stateFormId);
            instRS.addRecord(exst_state);
            QueryManager qm = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
            // Persisting the state first is what makes exst_state an existing record when it is
            // assigned to the lookup later; the same object is reused rather than re-read.
            qm.persistRecordSet(instRS);

            // branch-1 record
            Record upd_rec1 = Record.getInstance(new FormRecordStore(branchFormId));
            writeHelper.fillDefaultValues(upd_rec1, branchForm);
            // No lookup value is set at insert, unlike setNewRecordInstance, so the branches start
            // with an unset state rather than an explicit null.
            upd_rec1.set(branchIdId, 1L);

            // branch-2 record
            Record upd_rec2 = Record.getInstance(new FormRecordStore(branchFormId));
            writeHelper.fillDefaultValues(upd_rec2, branchForm);
            upd_rec2.set(branchIdId, 2L);

            RecordSet upd_rs = RecordSet.getInstance(branchFormId);
            upd_rs.addRecord(upd_rec1);
            upd_rs.addRecord(upd_rec2);

            qm = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
            qm.persistRecordSet(upd_rs);
            // query branch records in DB order
            RecordQuery cby_rq = RecordQuery.getInstance(branchFormId);
            cby_rq.setDBSortOrder(true);

            cby_rq.addSelectField(FormFieldSet.getInstance(branchIdId));
            upd_rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(cby_rq);

            Iterator<Optional<Record>> upditer = upd_rs.getRecords();

            // The first two DB-ordered rows are branch 1 and branch 2; these re-read records
            // replace the in-memory originals before the lookup is set.
            upd_rec1 = upditer.next().get();
            upd_rec2 = upditer.next().get();

            // Each set is paired with updateRecord on the set that produced the record, so the
            // persist below writes both changes together.
            upd_rec1.set(branchStateLookUpId, exst_state);
            upd_rs.updateRecord(upd_rec1);
            upd_rec2.set(branchStateLookUpId, exst_state);
            upd_rs.updateRecord(upd_rec2);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(upd_rs);

            // field values update success, comparing expected with actual

            List<Record> exp_updrecs = new ArrayList<>(Arrays.asList(upd_rec1, upd_rec2));
            List<Record> act_updrecs = new ArrayList<>();
            List<Record> exp_state_recs = new ArrayList<>(Arrays.asList(exst_state, exst_state));
            List<Record> act_state_recs = new ArrayList<>();
            Record act_updrec;
            Record act_upd_state_rec;

            // filtering
            update_test_filtering:
            {
                // The labelled block only limits the scope of the query variables; no statement
                // breaks out of it.
                RecordQuery update_testfr = RecordQuery.getInstance(branchFormId);
                update_testfr.setDBSortOrder(true);
                update_testfr.addSelectField(FormFieldSet.getInstance(branchIdId));

                RelationshipPath sspath1 = RelationshipPath.getInstance(branchStateLookUpId);
                update_testfr.addSelectField(FormFieldSet.getInstance(sspath1, concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId)));
                RecordSet rs_updateTest = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(update_testfr);

                upditer = rs_updateTest.getRecords();
                while (upditer.hasNext()) {
                    Optional<Record> optionalRecord = upditer.next();
                    if (optionalRecord.isPresent()) {
                        act_updrec = optionalRecord.get();
                        act_updrecs.add(act_updrec);
                        act_upd_state_rec = act_updrec.getRelatedRecord(branchStateLookUpId);
                        act_state_recs.add(act_upd_state_rec);
                    }
                }

            }
            // comparing both
            try {
                // The state comparison runs only when the branch comparison returns true, and an
                // exception from either comparison is reported with a message about relating
                // existing records.
                if (compare(exp_updrecs, act_updrecs, branchForm, 1)) {
                    compare(exp_state_recs, act_state_recs, stateForm, 0);
                    Assertions.assertTrue(true);
                }
            } catch (Exception e) {
                Assertions.fail("seems like some existing records can't be related to some other records :" + e);
            }
        } catch (Exception e) {
            Assertions.fail("some exception " + e);
        }
    }

    //recordLinkID
    @Test
    public void setByExistingRecordLinkId() throws Exception {
        // Case: four branches are inserted with no lookup, two states are inserted separately, and
        // the lookup is then set to the states' record link ids as Long values instead of Record
        // objects.
        try {
            //branch-1 record
            Record upd_rec1 = Record.getInstance(new FormRecordStore(branchFormId));
            writeHelper.fillDefaultValues(upd_rec1, branchForm);
            upd_rec1.set(branchIdId, 1L);

            // branch-2 record
            Record upd_rec2 = Record.getInstance(new FormRecordStore(branchFormId));
            writeHelper.fillDefaultValues(upd_rec2, branchForm);
            upd_rec2.set(branchIdId, 2L);

            // branch-3 record
            Record upd_rec3 = Record.getInstance(new FormRecordStore(branchFormId));
            writeHelper.fillDefaultValues(upd_rec3, branchForm);
            upd_rec3.set(branchIdId, 3l);

            // branch-4 record
            Record upd_rec4 = Record.getInstance(new FormRecordStore(branchFormId));
            writeHelper.fillDefaultValues(upd_rec4, branchForm);
            upd_rec4.set(branchIdId, 4l);

            // inserting with out supplying ssfields
            RecordSet updrs = RecordSet.getInstance(branchFormId);
            updrs.addRecord(upd_rec1);
            updrs.addRecord(upd_rec2);
            updrs.addRecord(upd_rec3);
            updrs.addRecord(upd_rec4);

            QueryManager insqm = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
            insqm.persistRecordSet(updrs);

            // updating ss field by supplying existing id
            // a cby query to fetch the records in updated DB
            RecordQuery cby_rq = RecordQuery.getInstance(branchFormId);
            cby_rq.setDBSortOrder(true); // cby in DB order

            // selecting the default components and the branch ID
            cby_rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchIdId)));
            updrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(cby_rq);

            // if insert is success, updrs must contain records that are already persisted
            Iterator<Optional<Record>> upditer = updrs.getRecords();
            // Four DB-ordered rows map to branch ids 1 to 4; a shorter result throws from next or
            // get and ends in the catch below.
            upd_rec1 = upditer.next().get();
            upd_rec2 = upditer.next().get();
            upd_rec3 = upditer.next().get();
            upd_rec4 = upditer.next().get();

            Record state_rec1 = Record.getInstance(new FormRecordStore(stateFormId));
            writeHelper.fillDefaultValues(state_rec1, stateForm);
            state_rec1.set(stateIdId, 1l);
            // Names are set so the final query, which also selects stateNameId, can tell the two
            // states apart.
            state_rec1.set(stateNameId, "Tamil Nadu");

            Record state_rec2 = Record.getInstance(new FormRecordStore(stateFormId));
            writeHelper.fillDefaultValues(state_rec2, stateForm);
            state_rec2.set(stateIdId, 2l);
            state_rec2.set(stateNameId, "Andra Pradesh");

            RecordSet stateRS = RecordSet.getInstance(stateFormId);
            stateRS.addRecord(state_rec1);
            stateRS.addRecord(state_rec2);

            // inserting state 1 and state 2
            QueryManager stateinsqm = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
            stateinsqm.persistRecordSet(stateRS);

            // The id is read from the component labelled "ID" on the in-memory state records after
            // persistRecordSet, so this step needs persisting to have filled that value in on
            // these objects.
            Long state_rec1_rlinkid = (Long) state_rec1.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());
            Long state_rec2_rlinkid = (Long) state_rec2.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());

            // setting state 1 ID to upd rec-1 and upd rec-2
            upd_rec1.set(branchStateLookUpId, state_rec1_rlinkid);
            upd_rec2.set(branchStateLookUpId, state_rec1_rlinkid);
            // setting state 2 ID to upd rec-3 and upd rec-4
            upd_rec3.set(branchStateLookUpId, state_rec2_rlinkid);
            upd_rec4.set(branchStateLookUpId, state_rec2_rlinkid);

            updrs.updateRecord(upd_rec1);
            updrs.updateRecord(upd_rec2);
            updrs.updateRecord(upd_rec3);
            updrs.updateRecord(upd_rec4);

            insqm = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
            // A fresh manager instance for the same data context persists the updates.
            insqm.persistRecordSet(updrs);

            List<Record> exp_upd_brecs = new ArrayList<>(Arrays.asList(upd_rec1, upd_rec2, upd_rec3, upd_rec4));
            List<Record> act_upd_brecs = new ArrayList<>();

            List<Record> exp_state_recs = new ArrayList<>(Arrays.asList(state_rec1, state_rec1, state_rec2, state_rec2));
            List<Record> act_state_recs = new ArrayList<>();
            Record act_br_act_updrec;
            Record act_br_act_stt_rec;

            // executing a cby with filtering record's ssfields selected
            RecordQuery phase3_3_rq = RecordQuery.getInstance(branchFormId);
            phase3_3_rq.setDBSortOrder(true);

            phase3_3_rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchIdId)));
            RelationshipPath sspath = RelationshipPath.getInstance(branchStateLookUpId);
            // stateNameId is selected as well as stateIdId, unlike the first two tests, so a
            // mix-up between the two states would show in the names.
            phase3_3_rq.addSelectField(FormFieldSet.getInstance(sspath, concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId, stateNameId)));

            RecordSet phase33_rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(phase3_3_rq);

            Iterator<Optional<Record>> phase31_itr = phase33_rs.getRecords();
            while (phase31_itr.hasNext()) {
                Optional<Record> optionalRecord = phase31_itr.next();
                if (optionalRecord.isPresent()) {
                    act_br_act_updrec = optionalRecord.get();
                    act_br_act_stt_rec = act_br_act_updrec.getRelatedRecord(branchStateLookUpId);
                    act_upd_brecs.add(act_br_act_updrec);
                    act_state_recs.add(act_br_act_stt_rec);
                }
            }

            // Both comparisons run before the single assertion, so a mismatch in either fails the
            // same assertTrue without saying which form differed.
            boolean branchBool = compare(exp_upd_brecs, act_upd_brecs, branchForm, 0);
            boolean stateBool = compare(exp_state_recs, act_state_recs, stateForm, 0);
            Assertions.assertTrue(branchBool && stateBool);

        } catch (Exception e) {
            Assertions.fail("some exception " + e);
        }

    }

    // this insert should not alter the relations if exists
    @Test
    public void doNotAlterRelationWhileSetNullTest() throws Exception {
        //inserting one random state record and relating with branch

        try {
            //state rec
            Record state_rec = Record.getInstance(new FormRecordStore(stateFormId));
            // Case: one state instance, never persisted on its own, is attached to two branches at
            // insert; clearing the first branch's lookup is expected to leave the second branch's
            // relation and the state in place.
            writeHelper.fillDefaultValues(state_rec, stateForm);
            state_rec.set(stateNameId, "Tamil Nadu");
            state_rec.set(stateIdId, 1L);

            // branch record
            Record branch_rec1 = Record.getInstance(new FormRecordStore(branchFormId));
            writeHelper.fillDefaultValues(branch_rec1, branchForm);
            branch_rec1.set(branchIdId, 1L);
            branch_rec1.set(branchNameId, "Chinnasalem");
            // Both branches hold the same state object at insert.
            branch_rec1.set(branchStateLookUpId, state_rec);

            Record branch_rec2 = Record.getInstance(new FormRecordStore(branchFormId));
            writeHelper.fillDefaultValues(branch_rec2, branchForm);
            branch_rec2.set(branchIdId, 2L);
            branch_rec2.set(branchNameId, "Chinnasalem");
            branch_rec2.set(branchStateLookUpId, state_rec);

            RecordSet ins_br_rs = RecordSet.getInstance(branchFormId);
            ins_br_rs.addRecord(branch_rec1);
            ins_br_rs.addRecord(branch_rec2);
            // here state_rec is not inserted.
            // insert 2 records, i.e. branch rec1, and 2 with same states.
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(ins_br_rs);

            // select branch records in DB order
            RecordQuery update_testfr = RecordQuery.getInstance(branchFormId);
            // Only branch fields are selected at first; the relationship select is added to this
            // same query object after the update.
            update_testfr.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchIdId, branchNameId)));
            update_testfr.setDBSortOrder(true);

            RecordSet upd_br_rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(update_testfr);

            Iterator<Optional<Record>> upditer = upd_br_rs.getRecords();

            // First and second DB-ordered rows are branch 1 and branch 2, since the form was
            // emptied before the test.
            Record upd_recbydb_first = upditer.next().get();
            Record upd_recbydb_second = upditer.next().get();

            // clear the state of the first record only
            upd_recbydb_first.set(branchStateLookUpId, null);

            upd_br_rs.updateRecord(upd_recbydb_first);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(upd_br_rs);

            //Now state must be null for first and state to second
            //filtering
            List<Record> exp_updrecs = new ArrayList<>(Arrays.asList(upd_recbydb_first, upd_recbydb_second));
            List<Record> act_updrecs = new ArrayList<>();
            // Arrays.asList accepts null entries; position 0 expects no related state for the
            // cleared branch, position 1 the original state.
            List<Record> exp_state_recs = new ArrayList<>(Arrays.asList(null, state_rec));
            List<Record> act_state_recs = new ArrayList<>();
            Record act_updrec;
            Record act_upd_state_rec;

            // filtering
            update_testfr.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(branchStateLookUpId), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId, stateNameId)));
            RecordSet rs_updateTest = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(update_testfr);

            upditer = rs_updateTest.getRecords();
            while (upditer.hasNext()) {
                Optional<Record> optionalRecord = upditer.next();
                if (optionalRecord.isPresent()) {
                    act_updrec = optionalRecord.get();
                    // For the cleared first branch this value is compared with the expected null
                    // entry.
                    act_upd_state_rec = act_updrec.getRelatedRecord(branchStateLookUpId);

                    act_updrecs.add(act_updrec);
                    act_state_recs.add(act_upd_state_rec);
                }
            }

            // comparing both
            boolean branchBool = compare(exp_updrecs, act_updrecs, branchForm, 0);
            boolean stateBool = compare(exp_state_recs, act_state_recs, stateForm, 0);
            Assertions.assertTrue(branchBool && stateBool);
        } catch (Exception e) {
            Assertions.fail("some exception " + e);
        }
    }

    /**
     * Case: like the null test, but the first branch is pointed at a new, unsaved state instance
     * with the same state id 1 and a different name; the second branch is expected to still show
     * the original state.
     */
    @Test
    public void doNotAlterRelationWhileSetAnotherRecordTest() throws Exception {
        //inserting one random state record and relating with branch

        try {
            //state rec
            Record state_rec = Record.getInstance(new FormRecordStore(stateFormId));
            writeHelper.fillDefaultValues(state_rec, stateForm);
            state_rec.set(stateNameId, "Tamil Nadu");
            state_rec.set(stateIdId, 1L);

            // branch record
            Record branch_rec1 = Record.getInstance(new FormRecordStore(branchFormId));
            writeHelper.fillDefaultValues(branch_rec1, branchForm);
            branch_rec1.set(branchIdId, 1L);
            branch_rec1.set(branchNameId, "Chinnasalem");
            branch_rec1.set(branchStateLookUpId, state_rec);

            Record branch_rec2 = Record.getInstance(new FormRecordStore(branchFormId));
            writeHelper.fillDefaultValues(branch_rec2, branchForm);
            branch_rec2.set(branchIdId, 2L);
            branch_rec2.set(branchNameId, "Chinnasalem");
            branch_rec2.set(branchStateLookUpId, state_rec);

            RecordSet ins_br_rs = RecordSet.getInstance(branchFormId);
            ins_br_rs.addRecord(branch_rec1);
            ins_br_rs.addRecord(branch_rec2);
            // here state_rec is not inserted.
            // insert 2 records, i.e. branch rec1, and 2 with same states.
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(ins_br_rs);

            // select branch records in DB order
            RecordQuery update_testfr = RecordQuery.getInstance(branchFormId);
            update_testfr.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchIdId, branchNameId)));
            update_testfr.setDBSortOrder(true);

            RecordSet upd_br_rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(update_testfr);

            Iterator<Optional<Record>> upditer = upd_br_rs.getRecords();

            Record upd_recbydb_first = upditer.next().get();
            Record upd_recbydb_second = upditer.next().get();

            // set a new state record to the first record only
            Record snd_state_rec = Record.getInstance(new FormRecordStore(stateFormId));
            writeHelper.fillDefaultValues(snd_state_rec, stateForm);
            snd_state_rec.set(stateNameId, "Andra Pradesh");
            // Reusing state id 1 leaves the two states differing only by name, which is why the
            // final query selects stateNameId.
            snd_state_rec.set(stateIdId, 1L);

            upd_recbydb_first.set(branchStateLookUpId, snd_state_rec);

            // Only the first branch is registered for update; the second branch is not written
            // again.
            upd_br_rs.updateRecord(upd_recbydb_first);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(upd_br_rs);

            //Now state must be the new state for first and the old state for second
            //filtering
            List<Record> exp_updrecs = new ArrayList<>(Arrays.asList(upd_recbydb_first, upd_recbydb_second));
            List<Record> act_updrecs = new ArrayList<>();
            // Position 0 expects the new state and position 1 the original, matching branch 1 and
            // branch 2 in DB order.
            List<Record> exp_state_recs = new ArrayList<>(Arrays.asList(snd_state_rec, state_rec));
            List<Record> act_state_recs = new ArrayList<>();
            Record act_updrec;
            Record act_upd_state_rec;

            // filtering
            update_testfr.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(branchStateLookUpId), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId, stateNameId)));
            RecordSet rs_updateTest = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(update_testfr);

            upditer = rs_updateTest.getRecords();
            while (upditer.hasNext()) {
                Optional<Record> optionalRecord = upditer.next();
                if (optionalRecord.isPresent()) {
                    act_updrec = optionalRecord.get();
                    act_upd_state_rec = act_updrec.getRelatedRecord(branchStateLookUpId);

                    act_updrecs.add(act_updrec);
                    act_state_recs.add(act_upd_state_rec);
                }

            }

            // comparing both
            boolean branchBool = compare(exp_updrecs, act_updrecs, branchForm, 0);
            boolean stateBool = compare(exp_state_recs, act_state_recs, stateForm, 0);
            Assertions.assertTrue(branchBool && stateBool);
        } catch (Exception e) {
            Assertions.fail("some exception " + e);
        }

    }

    /**
     * Case: a branch inserted with the lookup never set is updated with an explicit null and is
     * expected to stay empty. There is no try block here, so any exception fails the test directly
     * with its own stack trace.
     */
    @Test
    public void updateNullSSFieldToNullBySettingNull() throws Exception {

        // branch record
        Record branch_rec1 = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(branch_rec1, branchForm);
        branch_rec1.set(branchIdId, 1L);
        branch_rec1.set(branchNameId, "Chinnasalem");

        RecordSet ins_br_rs = RecordSet.getInstance(branchFormId);
        ins_br_rs.addRecord(branch_rec1);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(ins_br_rs);

        // select branch records in DB order
        RecordQuery update_testfr = RecordQuery.getInstance(branchFormId);
        update_testfr.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchIdId, branchNameId)));
        update_testfr.setDBSortOrder(true);

        RecordSet upd_br_rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(update_testfr);

        Iterator<Optional<Record>> upditer = upd_br_rs.getRecords();

        // Only one branch was inserted, so a single next call reads it.
        Record branch_rec_to_be_upd = upditer.next().get();

        // set null to the already empty state field
        branch_rec_to_be_upd.set(branchStateLookUpId, null);

        upd_br_rs.updateRecord(branch_rec_to_be_upd);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(upd_br_rs);

        //Now state must still be null
        //filtering
        List<Record> exp_updrecs = new ArrayList<>(Arrays.asList(branch_rec_to_be_upd));
        List<Record> act_updrecs = new ArrayList<>();
        // singletonList(null) holds one null element, copied into a mutable ArrayList before the
        // comparison.
        List<Record> exp_state_recs = new ArrayList<>(Collections.singletonList(null));
        List<Record> act_state_recs = new ArrayList<>();
        Record act_updrec;
        Record act_upd_state_rec;

        // The same query object gets the state path added after the update, as in the tests above.
        update_testfr.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(branchStateLookUpId), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId, stateNameId)));
        RecordSet rs_updateTest = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(update_testfr);

        upditer = rs_updateTest.getRecords();
        while (upditer.hasNext()) {
            Optional<Record> optionalRecord = upditer.next();
            if (optionalRecord.isPresent()) {
                act_updrec = optionalRecord.get();
                act_upd_state_rec = act_updrec.getRelatedRecord(branchStateLookUpId);
                act_updrecs.add(act_updrec);
                act_state_recs.add(act_upd_state_rec);
            }

        }

        // comparing both            
        boolean branchBool = compare(exp_updrecs, act_updrecs, branchForm, 0);
        // With no lookup ever set, the one collected related state is compared against the single
        // expected null.
        boolean stateBool = compare(exp_state_recs, act_state_recs, stateForm, 0);
        Assertions.assertTrue(branchBool && stateBool);

    }

    /**
     * Branches inserted with a null lookup are updated to null, and both are expected to have no
     * related state.
     */
    @Test
    public void updateNullValueToNullValueTest() throws Exception {
        updateAndCompareBranchRecords(true, null, Arrays.asList(null,null));
    }

    @Test
    public void updateNullValueToNewRecordInstanceTest() throws Exception {
        // This state is not persisted before the update; it reaches the database only through the
        // lookup, and both branches share this one instance.
        Record updatedStateRecord = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(updatedStateRecord, zcStateForm);
        updatedStateRecord.set(stateIdFieldId, 1L);
        updatedStateRecord.set(stateNameFieldId, "Kerala");
        updateAndCompareBranchRecords(true, updatedStateRecord, Arrays.asList(updatedStateRecord,updatedStateRecord));
    }

    /**
     * Case: null lookup updated to a state instance that was persisted beforehand.
     */
    @Test
    public void updateNullValueToExistingRecordInstanceTest() throws Exception {
        Record stateRecord = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(stateRecord, zcStateForm);
        stateRecord.set(stateIdFieldId, 1L);
        stateRecord.set(stateNameFieldId, "Kerala");

        RecordSet stateRecordSet = RecordSet.getInstance(new FormRecordStore(stateFormId));
        stateRecordSet.addRecord(stateRecord);

        // Persisting first means the update assigns an already stored instance rather than a new
        // one.
        QUERY_MANAGER.persistRecordSet(stateRecordSet);

        updateAndCompareBranchRecords(true, stateRecord, Arrays.asList(stateRecord,stateRecord));
    }

    /**
     * Case: null lookup updated by the persisted state's record link id instead of the Record
     * object.
     */
    @Test
    public void updateNullValueToExistingRecordIdTest() throws Exception {
        Record stateRecord = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(stateRecord, zcStateForm);
        stateRecord.set(stateIdFieldId, 1L);
        stateRecord.set(stateNameFieldId, "Kerala");

        RecordSet stateRecordSet = RecordSet.getInstance(new FormRecordStore(stateFormId));
        stateRecordSet.addRecord(stateRecord);

        QUERY_MANAGER.persistRecordSet(stateRecordSet);

        // The link id is read by the system field's label name after persisting, so it needs
        // persistRecordSet to have set it on this instance; the update then passes a Long.
        Long stateRecordLinkId = (Long) stateRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        updateAndCompareBranchRecords(true, stateRecordLinkId, Arrays.asList(stateRecord,stateRecord));
    }

    /**
     * Branches start related to their own persisted states from getNewBranchRecord and are updated
     * to null; both are expected to end with no related state.
     */
    @Test
    public void updateValidValueToNullValueTest() throws Exception {
        updateAndCompareBranchRecords(false, null, Arrays.asList(null,null));
    }

    /**
     * Both branches move from their own persisted states to one shared unsaved state instance.
     */
    @Test
    public void updateValidValueToNewRecordInstanceTest() throws Exception {
        Record updatedStateRecord = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(updatedStateRecord, zcStateForm);
        updatedStateRecord.set(stateIdFieldId, 1L);
        updatedStateRecord.set(stateNameFieldId, "Kerala");
        updateAndCompareBranchRecords(false, updatedStateRecord, Arrays.asList(updatedStateRecord,updatedStateRecord));
    }

    /**
     * Both branches move from their own persisted states to one state persisted beforehand, passed
     * as a Record.
     */
    @Test
    public void updateValidValueToExistingRecordInstanceTest() throws Exception {
        Record stateRecord = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(stateRecord, zcStateForm);
        stateRecord.set(stateIdFieldId, 1L);
        stateRecord.set(stateNameFieldId, "Kerala");

        RecordSet stateRecordSet = RecordSet.getInstance(new FormRecordStore(stateFormId));
        stateRecordSet.addRecord(stateRecord);

        QUERY_MANAGER.persistRecordSet(stateRecordSet);

        updateAndCompareBranchRecords(false, stateRecord, Arrays.asList(stateRecord,stateRecord));
    }

    /**
     * Same move as the previous test, but the target state is passed as its record link id.
     */
    @Test
    public void updateValidValueToExistingRecordIdTest() throws Exception {
        Record stateRecord = Record.getInstance(new FormRecordStore(stateFormId));
        writeHelper.fillDefaultValues(stateRecord, zcStateForm);
        stateRecord.set(stateIdFieldId, 1L);
        stateRecord.set(stateNameFieldId, "Kerala");

        RecordSet stateRecordSet = RecordSet.getInstance(new FormRecordStore(stateFormId));
        stateRecordSet.addRecord(stateRecord);

        QUERY_MANAGER.persistRecordSet(stateRecordSet);

        Long stateRecordLinkId = (Long) stateRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        updateAndCompareBranchRecords(false, stateRecordLinkId, Arrays.asList(stateRecord,stateRecord));
    }

    /**
     * Builds an unsaved branch record with the given branch id and the name "Branch 1". With the
     * flag false it first persists a fresh state with id 1 and name "Tamil Nadu" and attaches that
     * instance, so two calls persist two separate state rows with identical values, one per
     * branch.
     */
    private Record getNewBranchRecord(long branchId, boolean setNullToSSFieldWhileInsert) throws Exception {
        Record branchRecord = Record.getInstance(new FormRecordStore(branchFormId));
        writeHelper.fillDefaultValues(branchRecord, zcBranchForm);
        branchRecord.set(branchIdFieldId, branchId);
        branchRecord.set(branchNameId, "Branch 1");


        // With the flag true the lookup is stored as an explicit null rather than left unset.
        if( setNullToSSFieldWhileInsert ) {
            branchRecord.set(branchStateLookUpFieldId, null);
        } else {
            Record stateRecord = Record.getInstance(new FormRecordStore(stateFormId));
            writeHelper.fillDefaultValues(stateRecord, zcStateForm);
            stateRecord.set(stateIdFieldId, 1L);
            stateRecord.set(stateNameFieldId, "Tamil Nadu");

            RecordSet stateRecordSet = RecordSet.getInstance(new FormRecordStore(stateFormId));
            stateRecordSet.addRecord(stateRecord);

            QUERY_MANAGER.persistRecordSet(stateRecordSet);

            branchRecord.set(branchStateLookUpFieldId, stateRecord);
        }
        return branchRecord;
    }

    /**
     * Shared flow for the last eight tests: inserts branches 1 and 2 built by getNewBranchRecord,
     * sets both lookups to ssFieldValueToUpdate (null, a Record or a record link id), persists
     * again, then queries the branches with their related states and checks both lists.
     * expectedStateRecords must hold one entry per branch in branch id order; the branch
     * expectations are the in-memory records themselves.
     */
    private void updateAndCompareBranchRecords(boolean setNullToSSFieldWhileInsert, Object ssFieldValueToUpdate, List<Record> expectedStateRecords) throws Exception {
        Record branchRecord1 = getNewBranchRecord(1L, setNullToSSFieldWhileInsert);
        Record branchRecord2 = getNewBranchRecord(2L, setNullToSSFieldWhileInsert);

        RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(branchFormId));
        recordSet.addRecord(branchRecord1);
        recordSet.addRecord(branchRecord2);
        QUERY_MANAGER.persistRecordSet(recordSet);


        // Unlike the earlier tests, the records just inserted are modified and updated on the same
        // set without being re-read first.
        branchRecord1.set(branchStateLookUpFieldId, ssFieldValueToUpdate);
        branchRecord2.set(branchStateLookUpFieldId, ssFieldValueToUpdate);
        recordSet.updateRecord(branchRecord1);
        recordSet.updateRecord(branchRecord2);
        QUERY_MANAGER.persistRecordSet(recordSet);

        List<Record> expectedBranchRecords = Arrays.asList(branchRecord1, branchRecord2);
        List<Record> persistedBranchRecords = new ArrayList<>();
        List<Record> actualStateRecords = new ArrayList<>();

        //filtering
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(branchFormId));
        // The branch form's default components are passed to concatenate with the branch id and
        // name field ids, so the queried branches carry the fields of the expected records.
        recordQuery.addSelectField(
                FormFieldSet.getInstance(WriteTestUtil.concatenate(
                        writeHelper.getDefaultFormComponentIds((ZCForm) CPAImplUtil.MMB.getForm(branchFormId)),
                        branchIdFieldId, branchNameId)));
        // The path is a one-element Relation array holding the lookup field's FormRelation, a
        // single hop from branch to state; only the state's default components and state id are
        // fetched, not its name.
        recordQuery.addSelectField(
                FormFieldSet.getInstance(new RelationshipPath(
                                new Relation[] {
                                        FormRelation.getInstance(branchStateLookUpFieldId)
                                }
                        ),
                        WriteTestUtil.concatenate(
                                writeHelper.getDefaultFormComponentIds(zcStateForm),
                                stateIdFieldId)));
        // DB sort order keeps branch 1 before branch 2, so the actual lists line up with
        // expectedBranchRecords and expectedStateRecords.
        recordQuery.setDBSortOrder(true);

        // recordSet is reassigned here, so from this point it holds only the query result, not the
        // set used for insert and update.
        recordSet = QUERY_MANAGER.getRecordSet(recordQuery);

        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        while( iterator.hasNext() ) {
            Optional<Record> optionalRecord = iterator.next();
            if( optionalRecord.isPresent() ) {
                Record record = optionalRecord.get();
                persistedBranchRecords.add(record);
                // Related states are added in the same order as persistedBranchRecords, one per
                // present row.
                actualStateRecords.add(record.getRelatedRecord(branchStateLookUpFieldId));
            }
        }

        // Both checks pass the ZCForm objects resolved in the constructor and a final argument of
        // 0.
        Assertions.assertTrue(WriteTestUtil.compare(expectedBranchRecords, persistedBranchRecords, zcBranchForm, 0));
        Assertions.assertTrue(WriteTestUtil.compare(expectedStateRecords, actualStateRecords, zcStateForm, 0));
    }
}

/*
 * Checks how the mocked record sync processor merges several queued change batches for one account
 * into a single inserted, updated and deleted id set per form. A one-time setup wipes three test
 * forms, persists twenty records in each and stores their link ids in static sets. Every test
 * slices those sets with skip and limit; the sets never change after setup, so the slices line up
 * from one call to the next. Each test queues two MockedRecordSyncInfo batches, installs a fresh
 * RecSyncTestCommand as the only command in the chain, calls process, and compares the command's
 * per-form id sets with sets built from the same slices. The expected sets encode these merge
 * rules: an update after an insert stays an insert, an insert after an update is reported only as
 * an insert, an insert and a delete of the same id cancel out in either order, and a delete wins
 * over an update in either order.
 */
package com.zoho.creator.cpaunittest.sync;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPARecordSyncTestApp;
import com.zoho.creator.cpamock.sync.MockedRecordSyncInfo;
import com.zoho.creator.cpamock.sync.MockedRecordSyncProcessor;
import com.zoho.creator.cpamock.sync.RecSyncTestCommand;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.userdatasync.RecordSyncUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Form handles, form ids and the account id are instance fields, but the record ids live in static
 * sets. Under JUnit's default per-method lifecycle each test therefore re-reads the handles and
 * ids, while init fills the record-id sets only once.
 */
public class RecordConsolidationTest {
    /**
     * The three handles must stay declared above the id fields, because each id initializer reads
     * its handle and Java runs field initializers in textual order.
     */
    private final CPARecordSyncTestApp.StudentForm studentForm = CPARecordSyncTestApp.StudentForm.getInstance();
    private final CPARecordSyncTestApp.SubjectForm subjectForm = CPARecordSyncTestApp.SubjectForm.getInstance();
    private final CPARecordSyncTestApp.TeacherForm teacherForm = CPARecordSyncTestApp.TeacherForm.getInstance();
    /**
     * These form ids are the keys for every addInserted, addUpdated and addDeleted call and for
     * every getAll lookup on the test command.
     */
    private final Long studentFormId = studentForm.form.getId();
    private final Long subjectFormId = subjectForm.form.getId();
    private final Long teacherFormId = teacherForm.form.getId();
    /**
     * The same account id goes to MockedRecordSyncProcessor.getInstance and to every
     * MockedRecordSyncInfo, so all batches in a test are queued under one account.
     */
    private final Long accountId =  MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId();
    /**
     * Holds the link ids of the twenty persisted student records, filled by init. No test modifies
     * the set, so every stream over it visits ids in the same HashSet iteration order, which makes
     * skip(5).limit(5) a subset of limit(10). That order is not creation order: positions in the
     * test comments count from 0 in iteration order.
     */
    private static final Set<Long> AVAILABLE_STUDENT_RECORD_PKS = new HashSet<>();
    /**
     * Holds the twenty subject link ids under the same rules as the student set.
     */
    private static final Set<Long> AVAILABLE_SUBJECT_RECORD_PKS = new HashSet<>();
    /**
     * Holds the twenty teacher link ids under the same rules as the student set.
     */
    private static final Set<Long> AVAILABLE_TEACHER_RECORD_PKS = new HashSet<>();

    /**
     * The body is empty; the field initializers above run as part of this constructor, and
     * declaring Exception lets any checked exception they throw propagate.
     */
    public RecordConsolidationTest() throws Exception {
    }

    @BeforeAll
    public static void init() throws Exception {
        CPARecordSyncTestApp.StudentForm studentForm = CPARecordSyncTestApp.StudentForm.getInstance();
        CPARecordSyncTestApp.SubjectForm subjectForm = CPARecordSyncTestApp.SubjectForm.getInstance();
        CPARecordSyncTestApp.TeacherForm teacherForm = CPARecordSyncTestApp.TeacherForm.getInstance();
        // Each store is built from a form id and passed to both RecordSet.getInstance and
        // Record.getInstance for that form below.
        FormRecordStore studentFormRecStore = new FormRecordStore(studentForm.form.getId());
        FormRecordStore subjectFormRecStore = new FormRecordStore(subjectForm.form.getId());
        FormRecordStore teacherFormRecStore = new FormRecordStore(teacherForm.form.getId());
        // Clearing first keeps ids from an earlier run in the same JVM out of the sets; otherwise
        // a rerun would leave more than twenty ids and move every slice.
        AVAILABLE_STUDENT_RECORD_PKS.clear();
        AVAILABLE_SUBJECT_RECORD_PKS.clear();
        AVAILABLE_TEACHER_RECORD_PKS.clear();

        // Deletes every stored student record whose link id is not 0, so records left by earlier
        // runs are gone before the new ones are added.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(
                studentForm.form.getId(),
                new FieldCriteria(
                        new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()),
                        0,
                        BasicFieldOperator.NOT_EQUAL));
        // Applies the same link-id-not-0 criteria to the subject form, and the next call applies
        // it to the teacher form.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(
                subjectForm.form.getId(),
                new FieldCriteria(
                        new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()),
                        0,
                        BasicFieldOperator.NOT_EQUAL));
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(
                teacherForm.form.getId(),
                new FieldCriteria(
                        new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()),
                        0,
                        BasicFieldOperator.NOT_EQUAL));
        // The record sets collect the new records so that each form is written by a single
        // persistRecordSet call after the loop.
        RecordSet studentRecordSet = RecordSet.getInstance(studentFormRecStore);
        RecordSet subjectRecordSet = RecordSet.getInstance(subjectFormRecStore);
        RecordSet teacherRecordSet = RecordSet.getInstance(teacherFormRecStore);
        Record studentRecord;
        Record subjectRecord;
        Record teacherRecord;

        // Builds one record per form on each pass, and only the name field is set. For example, i
        // = 3 yields "Student 3", "Subject 3" and "Teacher 3".
        for(int i = 1; i <= 20; i++) {
            studentRecord = Record.getInstance(studentFormRecStore);
            studentRecord.set(studentForm.studentName.getLinkName(), "Student " + i);
            studentRecordSet.addRecord(studentRecord);

            subjectRecord = Record.getInstance(subjectFormRecStore);
            subjectRecord.set(subjectForm.subjectName.getLinkName(), "Subject " + i);
            subjectRecordSet.addRecord(subjectRecord);

            teacherRecord = Record.getInstance(teacherFormRecStore);
            teacherRecord.set(teacherForm.teacherName.getLinkName(), "Teacher " + i);
            teacherRecordSet.addRecord(teacherRecord);
        }

        // Persisting happens before the link ids are read below, and the ids are taken from these
        // same record sets after this call.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(studentRecordSet);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(subjectRecordSet);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(teacherRecordSet);
        // Each next().get() below expects a present Optional; Optional.get throws
        // NoSuchElementException on an empty one.
        Iterator<Optional<Record>> studentRecords = studentRecordSet.getRecords();
        Iterator<Optional<Record>> subjectRecords = subjectRecordSet.getRecords();
        Iterator<Optional<Record>> teacherRecords = teacherRecordSet.getRecords();

        // Makes exactly twenty next() calls, matching the twenty records added per form; an
        // iterator that yields fewer throws NoSuchElementException. Each link id is cast to Long,
        // so a value of another type fails with ClassCastException.
        for(int i = 1; i <= 20; i++) {
            AVAILABLE_STUDENT_RECORD_PKS.add((Long) studentRecords.next().get().get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
            AVAILABLE_SUBJECT_RECORD_PKS.add((Long) subjectRecords.next().get().get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
            AVAILABLE_TEACHER_RECORD_PKS.add((Long) teacherRecords.next().get().get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
        }
    }

    /**
     * Checks that an update queued after an insert of the same id folds into the insert. Batch one
     * inserts students and subjects at positions 0–9, updates 10–19, deletes the pairs 1 to 9, and
     * inserts ten teachers. Batch two updates students 5–9, subjects 5–6 and the same ten
     * teachers, all of which were inserted earlier. The expected sets are batch one's alone, and
     * the teacher form shows its ten inserts with no updates or deletes.
     */
    @Test
    public void insertThenUpdateConsolidationTest() throws DataAccessException {
        // Every test obtains the processor this way and queues both of its batches on it before
        // calling process.
        MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(this.accountId);
        // Positions 0–9 and 10–19 split the twenty ids with no overlap, because both slices come
        // from the same unchanged set.
        Set<Long> insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(10).collect(Collectors.toSet());
        Set<Long> updatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(10).limit(10).collect(Collectors.toSet());
        // LongStream.range excludes its end, so this gives nine pairs, (1,1) through (9,9). The
        // asserts compare only the left values against the reported deleted ids.
        Set<Pair<Long, Long>> deletedStudentRecordPKs = LongStream.range(1, 10).boxed()
                .map(value -> Pair.of(value, value)).collect(Collectors.toSet());
        Set<Long> insertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(10).collect(Collectors.toSet());
        Set<Long> updatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(10).limit(10).collect(Collectors.toSet());
        Set<Pair<Long, Long>> deletedSubjectRecordPKs = LongStream.range(1, 10).boxed()
                .map(value -> Pair.of(value, value)).collect(Collectors.toSet());
        // Only the first ten teacher ids are used, all as inserts.
        Set<Long> insertedTeacherRecordPKs = AVAILABLE_TEACHER_RECORD_PKS.stream().limit(10).collect(Collectors.toSet());

        // The first batch; every batch in this class uses this account and the USERDATA_CHANGE
        // type.
        MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(this.accountId, RecordSyncUtil.USERDATA_CHANGE);
        recordSyncInfo.addInsertedRecords(studentFormId, insertedStudentRecordPKs);
        recordSyncInfo.addUpdatedRecords(studentFormId, updatedStudentRecordPKs);
        recordSyncInfo.addDeletedRecords(studentFormId, deletedStudentRecordPKs);
        recordSyncInfo.addInsertedRecords(subjectFormId, insertedSubjectRecordPKs);
        recordSyncInfo.addUpdatedRecords(subjectFormId, updatedSubjectRecordPKs);
        recordSyncInfo.addDeletedRecords(subjectFormId, deletedSubjectRecordPKs);
        recordSyncInfo.addInsertedRecords(teacherFormId, insertedTeacherRecordPKs);
        // process is not called until the second batch is also queued, so the command receives the
        // combined result of both.
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        // Student positions 5–9 and subject positions 5–6 fall inside the inserted slice 0–9, so
        // each of these ids gets an insert in batch one and an update in batch two.
        Set<Long> insertedAndUpdatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(5).limit(5).collect(Collectors.toSet());
        Set<Long> insertedAndUpdatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(5).limit(2).collect(Collectors.toSet());
        recordSyncInfo = new MockedRecordSyncInfo(this.accountId, RecordSyncUtil.USERDATA_CHANGE);
        recordSyncInfo.addUpdatedRecords(studentFormId, insertedAndUpdatedStudentRecordPKs);
        recordSyncInfo.addUpdatedRecords(subjectFormId, insertedAndUpdatedSubjectRecordPKs);
        // Reuses the exact inserted teacher set, so all ten teacher ids are inserted and then
        // updated.
        recordSyncInfo.addUpdatedRecords(teacherFormId, insertedTeacherRecordPKs);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
        // A fresh command is the only element of the chain, so its getAll results reflect just
        // this process call.
        RecSyncTestCommand testCommand = new RecSyncTestCommand();
        recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
        recordSyncProcessor.process();
        // The inserted set is unchanged and the updated set is still only positions 10–19; the
        // second-batch updates on 5–9 do not appear as updates.
        Assertions.assertEquals(insertedStudentRecordPKs, testCommand.getAllInsertedPKs(this.studentFormId));
        Assertions.assertEquals(updatedStudentRecordPKs, testCommand.getAllUpdatedPKs(this.studentFormId));
        Assertions.assertEquals(
                deletedStudentRecordPKs.stream().map(Pair::getLeft).collect(Collectors.toSet()),
                testCommand.getAllDeletedPKs(this.studentFormId));
        Assertions.assertEquals(insertedSubjectRecordPKs, testCommand.getAllInsertedPKs(this.subjectFormId));
        Assertions.assertEquals(updatedSubjectRecordPKs, testCommand.getAllUpdatedPKs(this.subjectFormId));
        Assertions.assertEquals(
                deletedSubjectRecordPKs.stream().map(Pair::getLeft).collect(Collectors.toSet()),
                testCommand.getAllDeletedPKs(this.subjectFormId));
        // The teacher ids, inserted and then updated, come out as inserts only, with empty update
        // and delete sets.
        Assertions.assertEquals(insertedTeacherRecordPKs, testCommand.getAllInsertedPKs(this.teacherFormId));
        Assertions.assertEquals(Collections.emptySet(), testCommand.getAllUpdatedPKs(this.teacherFormId));
        Assertions.assertEquals(Collections.emptySet(), testCommand.getAllDeletedPKs(this.teacherFormId));
    }

    /**
     * Reverses the order of insert and update. Batch one only updates students at positions 5–9
     * and subjects at 5–6. Batch two inserts 0–9, updates 10–19 and deletes the pairs 1 to 9. The
     * expected sets equal batch two alone, so an insert after an update of the same id is reported
     * only as an insert. No teacher changes are queued and no teacher sets are asserted.
     */
    @Test
    public void updateAndInsertConsolidationTest() throws DataAccessException {
        MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(this.accountId);
        Set<Long> updatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(5).limit(5).collect(Collectors.toSet());
        Set<Long> updatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(5).limit(2).collect(Collectors.toSet());

        MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(this.accountId, RecordSyncUtil.USERDATA_CHANGE);
        recordSyncInfo.addUpdatedRecords(studentFormId, updatedStudentRecordPKs);
        recordSyncInfo.addUpdatedRecords(subjectFormId, updatedSubjectRecordPKs);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        Set<Long> insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(10).collect(Collectors.toSet());
        // Reassigning the variable does not affect the set object already passed to the first
        // info, so batch one still holds only positions 5–9.
        updatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(10).limit(10).collect(Collectors.toSet());
        Set<Pair<Long, Long>> deletedStudentRecordPKs = LongStream.range(1, 10).boxed()
                .map(value -> Pair.of(value, value)).collect(Collectors.toSet());
        Set<Long> insertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(10).collect(Collectors.toSet());
        updatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(10).limit(10).collect(Collectors.toSet());
        Set<Pair<Long, Long>> deletedSubjectRecordPKs = LongStream.range(1, 10).boxed()
                .map(value -> Pair.of(value, value)).collect(Collectors.toSet());

        recordSyncInfo = new MockedRecordSyncInfo(this.accountId, RecordSyncUtil.USERDATA_CHANGE);
        recordSyncInfo.addInsertedRecords(studentFormId, insertedStudentRecordPKs);
        recordSyncInfo.addUpdatedRecords(studentFormId, updatedStudentRecordPKs);
        recordSyncInfo.addDeletedRecords(studentFormId, deletedStudentRecordPKs);
        recordSyncInfo.addInsertedRecords(subjectFormId, insertedSubjectRecordPKs);
        recordSyncInfo.addUpdatedRecords(subjectFormId, updatedSubjectRecordPKs);
        recordSyncInfo.addDeletedRecords(subjectFormId, deletedSubjectRecordPKs);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
        RecSyncTestCommand testCommand = new RecSyncTestCommand();
        recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
        recordSyncProcessor.process();
        // The inserted positions 0–9 include 5–9, which batch one updated, yet the updated set is
        // only 10–19.
        Assertions.assertEquals(insertedStudentRecordPKs, testCommand.getAllInsertedPKs(this.studentFormId));
        Assertions.assertEquals(updatedStudentRecordPKs, testCommand.getAllUpdatedPKs(this.studentFormId));
        Assertions.assertEquals(
                deletedStudentRecordPKs.stream().map(Pair::getLeft).collect(Collectors.toSet()),
                testCommand.getAllDeletedPKs(this.studentFormId));
        Assertions.assertEquals(insertedSubjectRecordPKs, testCommand.getAllInsertedPKs(this.subjectFormId));
        Assertions.assertEquals(updatedSubjectRecordPKs, testCommand.getAllUpdatedPKs(this.subjectFormId));
        Assertions.assertEquals(
                deletedSubjectRecordPKs.stream().map(Pair::getLeft).collect(Collectors.toSet()),
                testCommand.getAllDeletedPKs(this.subjectFormId));
    }

    /**
     * Checks that deleting an id that an earlier batch inserted cancels both changes. Batch one
     * matches insertThenUpdateConsolidationTest's first batch. Batch two deletes students at 5–9,
     * subjects at 5–6 and all ten inserted teachers. Students end with inserts 0–4, subjects with
     * 0–4 plus 7–9, the deleted sets hold only 1 to 9, and all three teacher sets are empty.
     */
    @Test
    public void insertAndDeleteConsolidationTest() throws DataAccessException {
        MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(this.accountId);
        Set<Long> insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(10).collect(Collectors.toSet());
        Set<Long> updatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(10).limit(10).collect(Collectors.toSet());
        Set<Pair<Long, Long>> deletedStudentRecordPKs = LongStream.range(1, 10).boxed()
                .map(value -> Pair.of(value, value)).collect(Collectors.toSet());
        Set<Long> insertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(10).collect(Collectors.toSet());
        Set<Long> updatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(10).limit(10).collect(Collectors.toSet());
        Set<Pair<Long, Long>> deletedSubjectRecordPKs = LongStream.range(1, 10).boxed()
                .map(value -> Pair.of(value, value)).collect(Collectors.toSet());
        Set<Long> insertedTeacherRecordPKs = AVAILABLE_TEACHER_RECORD_PKS.stream().limit(10).collect(Collectors.toSet());

        MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(this.accountId, RecordSyncUtil.USERDATA_CHANGE);
        recordSyncInfo.addInsertedRecords(studentFormId, insertedStudentRecordPKs);
        recordSyncInfo.addUpdatedRecords(studentFormId, updatedStudentRecordPKs);
        recordSyncInfo.addDeletedRecords(studentFormId, deletedStudentRecordPKs);
        recordSyncInfo.addInsertedRecords(subjectFormId, insertedSubjectRecordPKs);
        recordSyncInfo.addUpdatedRecords(subjectFormId, updatedSubjectRecordPKs);
        recordSyncInfo.addDeletedRecords(subjectFormId, deletedSubjectRecordPKs);
        recordSyncInfo.addInsertedRecords(teacherFormId, insertedTeacherRecordPKs);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        // Deletes take pairs, so each real id is placed on both sides, the same shape as the
        // numeric pairs.
        Set<Pair<Long, Long>> insertedAndDeletedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream()
                .skip(5).limit(5).map(pk -> Pair.of(pk, pk)).collect(Collectors.toSet());
        Set<Pair<Long, Long>> insertedAndDeletedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream()
                .skip(5).limit(2).map(pk -> Pair.of(pk, pk)).collect(Collectors.toSet());
        // Every inserted teacher id is deleted again.
        Set<Pair<Long, Long>> insertedAndDeletedTeacherRecordPKs = insertedTeacherRecordPKs.stream()
                .map(value -> Pair.of(value, value)).collect(Collectors.toSet());

        recordSyncInfo = new MockedRecordSyncInfo(this.accountId, RecordSyncUtil.USERDATA_CHANGE);
        recordSyncInfo.addDeletedRecords(studentFormId, insertedAndDeletedStudentRecordPKs);
        recordSyncInfo.addDeletedRecords(subjectFormId, insertedAndDeletedSubjectRecordPKs);
        recordSyncInfo.addDeletedRecords(teacherFormId, insertedAndDeletedTeacherRecordPKs);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
        RecSyncTestCommand testCommand = new RecSyncTestCommand();
        recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
        recordSyncProcessor.process();

        // Students 0–9 minus the deleted 5–9 leaves positions 0–4.
        Set<Long> expectedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream()
                .limit(5).collect(Collectors.toSet());
        // Subjects 0–9 minus the deleted 5–6: positions 0–4 joined with skip(7).limit(3), which
        // covers positions 7, 8 and 9.
        Set<Long> expectedInsertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream()
                .limit(5).collect(Collectors.toSet());
        expectedInsertedSubjectRecordPKs.addAll(AVAILABLE_SUBJECT_RECORD_PKS.stream()
                .skip(7).limit(3).collect(Collectors.toSet()));
        Assertions.assertEquals(expectedStudentRecordPKs, testCommand.getAllInsertedPKs(this.studentFormId));
        // The updates are untouched, because the deletes fall only in the inserted range.
        Assertions.assertEquals(updatedStudentRecordPKs, testCommand.getAllUpdatedPKs(this.studentFormId));
        Assertions.assertEquals(
                deletedStudentRecordPKs.stream().map(Pair::getLeft).collect(Collectors.toSet()),
                testCommand.getAllDeletedPKs(this.studentFormId));
        Assertions.assertEquals(expectedInsertedSubjectRecordPKs, testCommand.getAllInsertedPKs(this.subjectFormId));
        Assertions.assertEquals(updatedSubjectRecordPKs, testCommand.getAllUpdatedPKs(this.subjectFormId));
        Assertions.assertEquals(
                deletedSubjectRecordPKs.stream().map(Pair::getLeft).collect(Collectors.toSet()),
                testCommand.getAllDeletedPKs(this.subjectFormId));
        // The teacher form reports nothing, not even the deletes, since each delete matched an
        // earlier insert.
        Assertions.assertEquals(Collections.emptySet(), testCommand.getAllInsertedPKs(this.teacherFormId));
        Assertions.assertEquals(Collections.emptySet(), testCommand.getAllUpdatedPKs(this.teacherFormId));
        Assertions.assertEquals(Collections.emptySet(), testCommand.getAllDeletedPKs(this.teacherFormId));
    }

    /**
     * Checks the same cancellation with the order reversed. Batch one deletes students 5–9 and
     * subjects 5–6. Batch two inserts 0–9, updates 10–19 and deletes the pairs 1 to 9. Each
     * earlier delete meets a later insert of the same id and both drop out. Inserted students are
     * 0–4, inserted subjects are 0–4 and 7–9, and the deleted sets hold only 1 to 9.
     */
    @Test
    public void deleteAndInsertConsolidationTest() throws DataAccessException {
        MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(this.accountId);
        Set<Pair<Long, Long>> deletedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream()
                .skip(5).limit(5).map(pk -> Pair.of(pk, pk)).collect(Collectors.toSet());
        Set<Pair<Long, Long>> deletedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream()
                .skip(5).limit(2).map(pk -> Pair.of(pk, pk)).collect(Collectors.toSet());

        MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(this.accountId, RecordSyncUtil.USERDATA_CHANGE);
        recordSyncInfo.addDeletedRecords(studentFormId, deletedStudentRecordPKs);
        recordSyncInfo.addDeletedRecords(subjectFormId, deletedSubjectRecordPKs);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        Set<Long> insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(10).collect(Collectors.toSet());
        Set<Long> updatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(10).limit(10).collect(Collectors.toSet());
        // Reassigning to the pairs 1 to 9 leaves the batch-one set, already added to the first
        // info, unchanged.
        deletedStudentRecordPKs = LongStream.range(1, 10).boxed()
                .map(value -> Pair.of(value, value)).collect(Collectors.toSet());

        Set<Long> insertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(10).collect(Collectors.toSet());
        Set<Long> updatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(10).limit(10).collect(Collectors.toSet());
        deletedSubjectRecordPKs = LongStream.range(1, 10).boxed()
                .map(value -> Pair.of(value, value)).collect(Collectors.toSet());

        recordSyncInfo = new MockedRecordSyncInfo(this.accountId, RecordSyncUtil.USERDATA_CHANGE);
        recordSyncInfo.addInsertedRecords(studentFormId, insertedStudentRecordPKs);
        recordSyncInfo.addUpdatedRecords(studentFormId, updatedStudentRecordPKs);
        recordSyncInfo.addDeletedRecords(studentFormId, deletedStudentRecordPKs);
        recordSyncInfo.addInsertedRecords(subjectFormId, insertedSubjectRecordPKs);
        recordSyncInfo.addUpdatedRecords(subjectFormId, updatedSubjectRecordPKs);
        recordSyncInfo.addDeletedRecords(subjectFormId, deletedSubjectRecordPKs);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
        RecSyncTestCommand testCommand = new RecSyncTestCommand();
        recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
        recordSyncProcessor.process();
        // Inserts minus the batch-one deletes: positions 0–4 for students, and for subjects 0–4
        // plus 7–9 from the addAll that follows.
        Set<Long> consInsertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream()
                .limit(5).collect(Collectors.toSet());
        Set<Long> consInsertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream()
                .limit(5).collect(Collectors.toSet());
        consInsertedSubjectRecordPKs.addAll(AVAILABLE_SUBJECT_RECORD_PKS.stream()
                .skip(7).limit(3).collect(Collectors.toSet()));
        // The expected deletes are plain Longs 1 to 9. The ids at 5–9 and 5–6 are missing because
        // the later inserts cancelled them.
        Set<Long> consDeletedStudentRecordPKs = new HashSet<>();
        Set<Long> consDeletedSubjectRecordPKs = new HashSet<>();
        // Both sets are effectively final locals, which lets the lambda add to them; range(1, 10)
        // again stops at 9.
        LongStream.range(1, 10).boxed().forEach(val -> {
           consDeletedStudentRecordPKs.add(val);
           consDeletedSubjectRecordPKs.add(val);
        });
        consInsertedSubjectRecordPKs.addAll(AVAILABLE_SUBJECT_RECORD_PKS.stream()
                .skip(7).limit(3).collect(Collectors.toSet()));
        // The student updates stay at 10–19, because the cancelled ids were all in the inserted
        // range.
        Assertions.assertEquals(consInsertedStudentRecordPKs, testCommand.getAllInsertedPKs(this.studentFormId));
        Assertions.assertEquals(updatedStudentRecordPKs, testCommand.getAllUpdatedPKs(this.studentFormId));
        Assertions.assertEquals(consDeletedStudentRecordPKs, testCommand.getAllDeletedPKs(this.studentFormId));
        Assertions.assertEquals(consInsertedSubjectRecordPKs, testCommand.getAllInsertedPKs(this.subjectFormId));
        Assertions.assertEquals(updatedSubjectRecordPKs, testCommand.getAllUpdatedPKs(this.subjectFormId));
        Assertions.assertEquals(consDeletedSubjectRecordPKs, testCommand.getAllDeletedPKs(this.subjectFormId));
    }

    /**
     * Checks that a delete after an update keeps only the delete. Batch one inserts students and
     * subjects at 0–9, updates them at 10–19, deletes the pairs 1 to 9, and updates teachers at
     * 10–19. Batch two deletes students 10–14, subjects 10–11 and all ten updated teachers. The
     * asserts expect the inserts unchanged, the updated sets reduced to the ids not deleted, and
     * the deleted ids added to the delete sets.
     */
    @Test
    public void updateAndDeleteConsolidationTest() throws DataAccessException {
        MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(this.accountId);
        Set<Long> insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(10).collect(Collectors.toSet());
        Set<Long> updatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(10).limit(10).collect(Collectors.toSet());
        Set<Pair<Long, Long>> deletedStudentRecordPKs = LongStream.range(1, 10).boxed()
                .map(value -> Pair.of(value, value)).collect(Collectors.toSet());
        Set<Long> insertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(10).collect(Collectors.toSet());
        Set<Long> updatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(10).limit(10).collect(Collectors.toSet());
        Set<Pair<Long, Long>> deletedSubjectRecordPKs = LongStream.range(1, 10).boxed()
                .map(value -> Pair.of(value, value)).collect(Collectors.toSet());
        Set<Long> updatedTeacherRecordPKs = AVAILABLE_TEACHER_RECORD_PKS.stream().skip(10).limit(10).collect(Collectors.toSet());

        MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(this.accountId, RecordSyncUtil.USERDATA_CHANGE);
        recordSyncInfo.addInsertedRecords(studentFormId, insertedStudentRecordPKs);
        recordSyncInfo.addUpdatedRecords(studentFormId, updatedStudentRecordPKs);
        recordSyncInfo.addDeletedRecords(studentFormId, deletedStudentRecordPKs);
        recordSyncInfo.addInsertedRecords(subjectFormId, insertedSubjectRecordPKs);
        recordSyncInfo.addUpdatedRecords(subjectFormId, updatedSubjectRecordPKs);
        recordSyncInfo.addDeletedRecords(subjectFormId, deletedSubjectRecordPKs);
        recordSyncInfo.addUpdatedRecords(teacherFormId, updatedTeacherRecordPKs);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        // Positions 10–14 and 10–11 lie inside the batch-one update slices, so these ids are
        // updated and then deleted.
        deletedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream()
                .skip(10).limit(5).map(pk -> Pair.of(pk, pk)).collect(Collectors.toSet());
        deletedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream()
                .skip(10).limit(2).map(pk -> Pair.of(pk, pk)).collect(Collectors.toSet());
        Set<Pair<Long, Long>> deletedTeacherRecordPKs = updatedTeacherRecordPKs.stream()
                .map(pk -> Pair.of(pk, pk)).collect(Collectors.toSet());

        recordSyncInfo = new MockedRecordSyncInfo(this.accountId, RecordSyncUtil.USERDATA_CHANGE);
        recordSyncInfo.addDeletedRecords(studentFormId, deletedStudentRecordPKs);
        recordSyncInfo.addDeletedRecords(subjectFormId, deletedSubjectRecordPKs);
        recordSyncInfo.addDeletedRecords(teacherFormId, deletedTeacherRecordPKs);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        RecSyncTestCommand testCommand = new RecSyncTestCommand();
        recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
        recordSyncProcessor.process();

        // Updated students 10–19 minus the deleted 10–14 leaves 15–19. Subjects 10–19 minus 10–11
        // leaves 12–19, which is skip(12).limit(8).
        Set<Long> consUpdatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream()
                .skip(15).limit(5).collect(Collectors.toSet());
        Set<Long> consUpdatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream()
                .skip(12).limit(8).collect(Collectors.toSet());
        // Builds the expected deletes as a union: the numbers 1 to 9 from batch one plus the left
        // ids of batch two's pairs.
        Set<Long> consDeletedStudentRecordPKs = LongStream.range(1, 10).boxed().collect(Collectors.toSet());
        deletedStudentRecordPKs.forEach(deletedStudentRecordPK ->
                consDeletedStudentRecordPKs.add(deletedStudentRecordPK.getLeft()));
        Set<Long> consDeletedSubjectRecordPKs = LongStream.range(1, 10).boxed().collect(Collectors.toSet());
        deletedSubjectRecordPKs.forEach(deletedStudentRecordPK ->
                consDeletedSubjectRecordPKs.add(deletedStudentRecordPK.getLeft()));
        // Holds the same set object as the teacher updates. Every updated teacher is expected
        // among the deletes, with the teacher insert and update sets empty.
        Set<Long> consDeletedTeacherRecordPKs = updatedTeacherRecordPKs;
        Assertions.assertEquals(insertedStudentRecordPKs, testCommand.getAllInsertedPKs(this.studentFormId));
        Assertions.assertEquals(consUpdatedStudentRecordPKs, testCommand.getAllUpdatedPKs(this.studentFormId));
        Assertions.assertEquals(consDeletedStudentRecordPKs, testCommand.getAllDeletedPKs(this.studentFormId));
        Assertions.assertEquals(insertedSubjectRecordPKs, testCommand.getAllInsertedPKs(this.subjectFormId));
        Assertions.assertEquals(consUpdatedSubjectRecordPKs, testCommand.getAllUpdatedPKs(this.subjectFormId));
        Assertions.assertEquals(consDeletedSubjectRecordPKs, testCommand.getAllDeletedPKs(this.subjectFormId));
        Assertions.assertEquals(Collections.emptySet(), testCommand.getAllInsertedPKs(this.teacherFormId));
        Assertions.assertEquals(Collections.emptySet(), testCommand.getAllUpdatedPKs(this.teacherFormId));
        Assertions.assertEquals(consDeletedTeacherRecordPKs, testCommand.getAllDeletedPKs(this.teacherFormId));
    }

    /**
     * Checks that an update after a delete of the same id is dropped. Batch one deletes students
     * 10–14 and subjects 10–11. Batch two inserts 0–9, updates 10–19 and deletes the pairs 1 to 9.
     * The expected updates leave out the deleted ids, and the expected deletes hold both the
     * earlier ids and 1 to 9. The outcome matches updateAndDeleteConsolidationTest even though the
     * order is reversed.
     */
    @Test
    public void deleteAndUpdateConsolidationTest() throws DataAccessException {
        MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(this.accountId);
        Set<Pair<Long, Long>> deletedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream()
                .skip(10).limit(5).map(pk -> Pair.of(pk, pk)).collect(Collectors.toSet());
        Set<Pair<Long, Long>> deletedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream()
                .skip(10).limit(2).map(pk -> Pair.of(pk, pk)).collect(Collectors.toSet());

        MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(this.accountId, RecordSyncUtil.USERDATA_CHANGE);
        recordSyncInfo.addDeletedRecords(studentFormId, deletedStudentRecordPKs);
        recordSyncInfo.addDeletedRecords(subjectFormId, deletedSubjectRecordPKs);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        Set<Long> insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(10).collect(Collectors.toSet());
        Set<Long> updatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(10).limit(10).collect(Collectors.toSet());
        deletedStudentRecordPKs = LongStream.range(1, 10).boxed()
                .map(value -> Pair.of(value, value)).collect(Collectors.toSet());

        Set<Long> insertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(10).collect(Collectors.toSet());
        Set<Long> updatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(10).limit(10).collect(Collectors.toSet());
        deletedSubjectRecordPKs = LongStream.range(1, 10).boxed()
                .map(value -> Pair.of(value, value)).collect(Collectors.toSet());

        recordSyncInfo = new MockedRecordSyncInfo(this.accountId, RecordSyncUtil.USERDATA_CHANGE);
        recordSyncInfo.addInsertedRecords(studentFormId, insertedStudentRecordPKs);
        recordSyncInfo.addUpdatedRecords(studentFormId, updatedStudentRecordPKs);
        recordSyncInfo.addDeletedRecords(studentFormId, deletedStudentRecordPKs);
        recordSyncInfo.addInsertedRecords(subjectFormId, insertedSubjectRecordPKs);
        recordSyncInfo.addUpdatedRecords(subjectFormId, updatedSubjectRecordPKs);
        recordSyncInfo.addDeletedRecords(subjectFormId, deletedSubjectRecordPKs);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
        RecSyncTestCommand testCommand = new RecSyncTestCommand();
        recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
        recordSyncProcessor.process();
        // Batch-two updates 10–19 minus the earlier deletes: 15–19 for students and 12–19 for
        // subjects.
        Set<Long> consUpdatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream()
                .skip(15).limit(5).collect(Collectors.toSet());
        Set<Long> consUpdatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream()
                .skip(12).limit(8).collect(Collectors.toSet());
        // The expected deletes start from the batch-one ids and gain 1 to 9 in the loop below, so
        // the earlier deletes survive the later updates.
        Set<Long> consDeletedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(10).limit(5)
                .collect(Collectors.toSet());
        Set<Long> consDeletedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(10).limit(2)
                .collect(Collectors.toSet());
        LongStream.range(1, 10).boxed().forEach(val -> {
            consDeletedStudentRecordPKs.add(val);
            consDeletedSubjectRecordPKs.add(val);
        });
        Assertions.assertEquals(insertedStudentRecordPKs, testCommand.getAllInsertedPKs(this.studentFormId));
        Assertions.assertEquals(consUpdatedStudentRecordPKs, testCommand.getAllUpdatedPKs(this.studentFormId));
        Assertions.assertEquals(consDeletedStudentRecordPKs, testCommand.getAllDeletedPKs(this.studentFormId));
        Assertions.assertEquals(insertedSubjectRecordPKs, testCommand.getAllInsertedPKs(this.subjectFormId));
        Assertions.assertEquals(consUpdatedSubjectRecordPKs, testCommand.getAllUpdatedPKs(this.subjectFormId));
        Assertions.assertEquals(consDeletedSubjectRecordPKs, testCommand.getAllDeletedPKs(this.subjectFormId));
    }

    /**
     * Combines all three rules in one second batch; the teacher form is not used. Batch one
     * inserts 0–9, updates 10–19 and deletes the pairs 1 to 4 for students and subjects. For
     * students, batch two updates 3–6 (already inserted), deletes 7–9 (already inserted) and
     * deletes 14–19 (already updated). For subjects it updates 3–5, deletes 6–9 and deletes 15–19.
     */
    @Test
    public void insertUpdateAndDeleteConsolidationTest() throws DataAccessException {
        MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(this.accountId);
        Set<Long> insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(10).collect(Collectors.toSet());
        Set<Long> updatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(10).limit(10).collect(Collectors.toSet());
        // range(1, 5) yields only 1 to 4 here, unlike the 1 to 9 used in the other tests.
        Set<Pair<Long, Long>> deletedStudentRecordPKs = LongStream.range(1, 5).boxed()
                .map(value -> Pair.of(value, value)).collect(Collectors.toSet());
        Set<Long> insertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(10).collect(Collectors.toSet());
        Set<Long> updatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(10).limit(10).collect(Collectors.toSet());
        Set<Pair<Long, Long>> deletedSubjectRecordPKs = LongStream.range(1, 5).boxed()
                .map(value -> Pair.of(value, value)).collect(Collectors.toSet());

        MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(this.accountId, RecordSyncUtil.USERDATA_CHANGE);
        recordSyncInfo.addInsertedRecords(studentFormId, insertedStudentRecordPKs);
        recordSyncInfo.addUpdatedRecords(studentFormId, updatedStudentRecordPKs);
        recordSyncInfo.addDeletedRecords(studentFormId, deletedStudentRecordPKs);
        recordSyncInfo.addInsertedRecords(subjectFormId, insertedSubjectRecordPKs);
        recordSyncInfo.addUpdatedRecords(subjectFormId, updatedSubjectRecordPKs);
        recordSyncInfo.addDeletedRecords(subjectFormId, deletedSubjectRecordPKs);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        // Cuts three student slices from batch one's ranges: 3–6 inside the inserts, 7–9 at the
        // end of the inserts, and 14–19 at the end of the updates. The subject slices below do the
        // same with 3–5, 6–9 and 15–19.
        Set<Long> insertedAndUpdatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(3).limit(4).collect(Collectors.toSet());
        Set<Pair<Long, Long>> insertedAndDeletedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(7).limit(3)
                .map(pk -> Pair.of(pk, pk)).collect(Collectors.toSet());
        Set<Pair<Long, Long>> updatedAndDeletedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(14).limit(6)
                .map(pk -> Pair.of(pk, pk)).collect(Collectors.toSet());
        Set<Long> insertedAndUpdatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(3).limit(3).collect(Collectors.toSet());
        Set<Pair<Long, Long>> insertedAndDeletedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(6).limit(4)
                .map(pk -> Pair.of(pk, pk)).collect(Collectors.toSet());
        Set<Pair<Long, Long>> updatedAndDeletedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(15).limit(5)
                .map(pk -> Pair.of(pk, pk)).collect(Collectors.toSet());

        recordSyncInfo = new MockedRecordSyncInfo(this.accountId, RecordSyncUtil.USERDATA_CHANGE);
        // Two addDeletedRecords calls for one form go into the same info. The expected results
        // need both to take effect: 7–9 must cancel their inserts and 14–19 must appear as
        // deletes.
        recordSyncInfo.addUpdatedRecords(studentFormId, insertedAndUpdatedStudentRecordPKs);
        recordSyncInfo.addDeletedRecords(studentFormId, insertedAndDeletedStudentRecordPKs);
        recordSyncInfo.addDeletedRecords(studentFormId, updatedAndDeletedStudentRecordPKs);
        recordSyncInfo.addUpdatedRecords(subjectFormId, insertedAndUpdatedSubjectRecordPKs);
        recordSyncInfo.addDeletedRecords(subjectFormId, insertedAndDeletedSubjectRecordPKs);
        recordSyncInfo.addDeletedRecords(subjectFormId, updatedAndDeletedSubjectRecordPKs);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
        RecSyncTestCommand testCommand = new RecSyncTestCommand();
        recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
        recordSyncProcessor.process();

        // Inserts 0–9 minus the cancelled 7–9 leaves 0–6, taken as limit(7); the updates on 3–6
        // stay folded into those inserts.
        Set<Long> consInsertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream()
                .limit(7).collect(Collectors.toSet());
        // Updates 10–19 minus the deleted 14–19 leaves 10–13, which is skip(10).limit(4).
        Set<Long> consUpdatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream()
                .skip(10).limit(4).collect(Collectors.toSet());
        // The expected deletes are 1 to 4 from batch one plus the updated-then-deleted 14–19; the
        // cancelled 7–9 are not among them.
        Set<Long> consDeletedStudentRecordPKs = LongStream.range(1, 5).boxed().collect(Collectors.toSet());
        consDeletedStudentRecordPKs.addAll(AVAILABLE_STUDENT_RECORD_PKS.stream()
                .skip(14).limit(6).collect(Collectors.toSet()));
        // For subjects, inserts 0–9 minus the cancelled 6–9 leaves 0–5, updates 10–19 minus the
        // deleted 15–19 leaves 10–14, and the deletes are 1 to 4 plus 15–19.
        Set<Long> consInsertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream()
                .limit(6).collect(Collectors.toSet());
        Set<Long> consUpdatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream()
                .skip(10).limit(5).collect(Collectors.toSet());
        Set<Long> consDeletedSubjectRecordPKs = LongStream.range(1, 5).boxed().collect(Collectors.toSet());
        consDeletedSubjectRecordPKs.addAll(AVAILABLE_SUBJECT_RECORD_PKS.stream()
                .skip(15).limit(5).collect(Collectors.toSet()));
        Assertions.assertEquals(consInsertedStudentRecordPKs, testCommand.getAllInsertedPKs(this.studentFormId));
        Assertions.assertEquals(consUpdatedStudentRecordPKs, testCommand.getAllUpdatedPKs(this.studentFormId));
        Assertions.assertEquals(consDeletedStudentRecordPKs, testCommand.getAllDeletedPKs(this.studentFormId));
        Assertions.assertEquals(consInsertedSubjectRecordPKs, testCommand.getAllInsertedPKs(this.subjectFormId));
        Assertions.assertEquals(consUpdatedSubjectRecordPKs, testCommand.getAllUpdatedPKs(this.subjectFormId));
        Assertions.assertEquals(consDeletedSubjectRecordPKs, testCommand.getAllDeletedPKs(this.subjectFormId));
    }
}

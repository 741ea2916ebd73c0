/*
 * Seeds 100 student and 100 subject records once, then checks how a mocked record sync processor
 * splits queued changes into batches under a pluggable interval predicate. Each test queues
 * MockedRecordSyncInfo entries holding per-form record PK changes or created, altered and dropped
 * table names. It then makes a RecSyncTestCommand the sole command in the chain, sets a
 * BiPredicate over the pending PK set and table-name set, and calls process(). The command's
 * batches are checked for count, size, content and order, and getTimeOfDelRecordSyncInfo for one
 * timestamp equal to the last queued info's. Tests slice the static PK sets that init() fills.
 */
package com.zoho.creator.cpaunittest.sync;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPARecordSyncTestApp;
import com.zoho.creator.cpamock.sync.MockedRecordSyncInfo;
import com.zoho.creator.cpamock.sync.MockedRecordSyncProcessor;
import com.zoho.creator.cpamock.sync.RecSyncTestCommand;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.userdatasync.RecordSyncUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class SyncIntervalTest {

    /**
     * Form singleton whose form id becomes studentFormId, the key under which every student change
     * is queued and read back from the command.
     */
    private final CPARecordSyncTestApp.StudentForm studentForm;

    /**
     * Subject form singleton; only its id is used by the tests, as the second form key in the
     * multi-operation tests.
     */
    private final CPARecordSyncTestApp.SubjectForm subjectForm;

    /**
     * Boxed Long so it can be passed straight to the Long-keyed command getters and compared by
     * equals inside the form-id sets the assertions build.
     */
    private final Long studentFormId;

    private final Long subjectFormId;

    /**
     * The same account id is handed to MockedRecordSyncProcessor.getInstance and to every
     * MockedRecordSyncInfo a test creates, so the processor and its queued infos share one
     * account.
     */
    private final Long accountId;

    private static final Set<Long> AVAILABLE_STUDENT_RECORD_PKS = new LinkedHashSet<>();

    /**
     * Sliced with the same offsets as the student set, e.g. skip(5).limit(5) for updates, so
     * within one form the insert and update slices are disjoint groups of five.
     */
    private static final Set<Long> AVAILABLE_SUBJECT_RECORD_PKS = new LinkedHashSet<>();

    /**
     * Under JUnit 5's default per-method lifecycle this runs before each test, so the final fields
     * are re-read from the form singletons and the current account every time, while the static PK
     * sets keep what init() stored.
     */
    public SyncIntervalTest() throws Exception {
        this.studentForm = CPARecordSyncTestApp.StudentForm.getInstance();
        this.subjectForm = CPARecordSyncTestApp.SubjectForm.getInstance();
        this.studentFormId = this.studentForm.form.getId();
        this.subjectFormId = this.subjectForm.form.getId();
        this.accountId = MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId();
    }

    @BeforeAll
    public static void init() throws Exception {

        CPARecordSyncTestApp.StudentForm studentForm = CPARecordSyncTestApp.StudentForm.getInstance();
        CPARecordSyncTestApp.SubjectForm subjectForm = CPARecordSyncTestApp.SubjectForm.getInstance();
        FormRecordStore studentFormRecStore = new FormRecordStore(studentForm.form.getId());
        FormRecordStore subjectFormRecStore = new FormRecordStore(subjectForm.form.getId());

        // Clearing first keeps a repeated init in the same JVM from leaving old PKs ahead of the
        // new ones, which would shift every limit/skip slice the tests take.
        AVAILABLE_STUDENT_RECORD_PKS.clear();
        AVAILABLE_SUBJECT_RECORD_PKS.clear();

        // Deletes student rows whose RECORD_LINK_ID is not 0 in the unit-test data context, so
        // rows left from earlier runs with a nonzero link id do not come first in the read-back
        // query below and displace the new PKs.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
        .delete(studentForm.form.getId(), new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), 0, BasicFieldOperator.NOT_EQUAL));

        // Same cleanup for subject rows; without it the subject slices used for inserts and
        // updates could pick up PKs of older records.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
        .delete(subjectForm.form.getId(), new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), 0, BasicFieldOperator.NOT_EQUAL));

        // Each set collects unsaved records in the loop and is written by a single
        // persistRecordSet call below.
        RecordSet studentRecordSet = RecordSet.getInstance(studentFormRecStore);
        RecordSet subjectRecordSet = RecordSet.getInstance(subjectFormRecStore);

        // Builds records named "Student 1".."Student 100" and "Subject 1".."Subject 100". The
        // largest slice any test takes is skip(25).limit(5), which needs only the first 30 PKs, so
        // 100 leaves ample room.
        for (int i = 1; i <= 100; i++) {
            Record studentRecord = Record.getInstance(studentFormRecStore);
            studentRecord.set(studentForm.studentName.getLinkName(), "Student " + i);
            studentRecordSet.addRecord(studentRecord);
            Record subjectRecord = Record.getInstance(subjectFormRecStore);
            subjectRecord.set(subjectForm.subjectName.getLinkName(), "Subject " + i);
            subjectRecordSet.addRecord(subjectRecord);
        }

        // Persisting must precede the queries below, which read RECORD_LINK_ID from the stored
        // rows rather than from these in-memory records.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(studentRecordSet);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(subjectRecordSet);

        // A new query over the whole student store; no criteria is set on it, and its batch size
        // is CPAEnums.BatchSize.THOUSAND.
        RecordQuery recordQuery = new RecordQuery(studentFormRecStore);
        recordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        // Reassigns studentRecordSet to the query result; the set used for persisting is no longer
        // needed.
        studentRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        // getRecords yields Optional-wrapped records. The loop below calls next().get() without
        // checks, so if fewer than 100 records come back, init fails with NoSuchElementException
        // from the iterator or the Optional.
        Iterator<Optional<Record>> studentRecords = studentRecordSet.getRecords();

        recordQuery = new RecordQuery(subjectFormRecStore);
        recordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        // Subject records are read the same way, so both iterators are consumed in step by the
        // loop below.
        subjectRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> subjectRecords = subjectRecordSet.getRecords();

        // Collect the PKs of the 100 persisted records of each form
        for (int i = 1; i <= 100; i++) {
            // RECORD_LINK_ID is cast to Long and used as the PK. Both iterators advance once per
            // pass, and each PK is appended in result order; a repeated id would be dropped by the
            // set, leaving fewer than 100 entries.
            AVAILABLE_STUDENT_RECORD_PKS.add((Long)studentRecords.next().get().get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
            AVAILABLE_SUBJECT_RECORD_PKS.add((Long)subjectRecords.next().get().get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
        }

    }

    // For Insert Operation
    // Create RecordSyncProcessor
    // Add 1 RecordSyncInfo
    // Add 1 Form with 10 PKs to be inserted
    // Command Size 1
    // Set BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc --> record_pks => ((record_pks.size() % 6) == 0)
    // Start the RecordSyncProcessor
    // Assert insertedForms -> {studentFormId}
    // {inserted,updated,deleted}FormsRecordPKsMap -> formId_recordPKs:{studentFormId -> {6 PKs, 4 PKs}}
    @Test
    void syncIntervalReachedDuringInsertOperationTest() throws DataAccessException {

        // The test queues infos on this processor, sets the command chain and predicate, and calls
        // process() last; the command and getTimeOfDelRecordSyncInfo are read only after that.
        MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);

        // First 10 PKs in init order, collected into an unordered set, so the later comparison
        // with getAllInsertedPKs checks membership only.
        Set<Long> insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(10).collect(Collectors.toSet());

        // Timestamp 1000L tags this info and is expected back from getTimeOfDelRecordSyncInfo.
        // USERDATA_CHANGE is the type these tests use for record changes, RELATIONAL_CHANGE the
        // one for table changes.
        MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId, 1000L, RecordSyncUtil.USERDATA_CHANGE);
        recordSyncInfo.addInsertedRecords(studentFormId, insertedStudentRecordPKs);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        // All batch assertions below read from this command's getters, so it must be the object
        // placed in the chain.
        RecSyncTestCommand testCommand = new RecSyncTestCommand();
        recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
        // The predicate receives the pending PK set and table-name set and ignores tables here.
        // With 10 PKs it is true at size 6, giving a first batch of 6. The remaining 4 never reach
        // 12, so the assertions expect them as a final batch of 4.
        final BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc = (pks, tables) -> (pks.size() % 6) == 0;
        recordSyncProcessor.setIsIntervalReachedFunction(isIntervalReachedFunc);
        recordSyncProcessor.process();

        // The iterator built from this collection is read in order, so the assertions expect the
        // 6-PK batch before the 4-PK one.
        Collection<Set<Long>> actualInsertedStudentRecordPKs = testCommand.getInsertedPKs(studentFormId);
        Set<Long> insertSyncedFormIds = testCommand.getInsertedFormIds();

        // Exactly one form id is expected, since only student PKs were queued.
        Assertions.assertTrue(insertSyncedFormIds.size() == 1 && insertSyncedFormIds.contains(studentFormId));

        Iterator<Set<Long>> actualInsertedStudentRecordPKsItr = actualInsertedStudentRecordPKs.iterator();

        // Two batches in total; a third would mean the predicate cut the set at another size.
        Assertions.assertEquals(2, actualInsertedStudentRecordPKs.size());
        Assertions.assertEquals(6, actualInsertedStudentRecordPKsItr.next().size());
        Assertions.assertEquals(4, actualInsertedStudentRecordPKsItr.next().size());
        // getAllInsertedPKs unions every batch for the form. Equality with the queued 10 shows the
        // 6+4 split neither lost nor repeated a PK.
        Assertions.assertEquals(insertedStudentRecordPKs, testCommand.getAllInsertedPKs(studentFormId));
        // Nothing else was queued, so every other change kind, record or table, is expected to
        // stay empty.
        Assertions.assertTrue(testCommand.getUpdatedFormIds().isEmpty());
        Assertions.assertTrue(testCommand.getDeletedFormIds().isEmpty());
        Assertions.assertTrue(testCommand.getCreatedTables().isEmpty());
        Assertions.assertTrue(testCommand.getAllAlteredTables().isEmpty());
        Assertions.assertTrue(testCommand.getAllDroppedTables().isEmpty());

        // One entry is expected even though the PKs went out in two batches, and it must equal
        // this info's timestamp 1000L.
        List<Long> timeOfDelRecordSyncInfo = recordSyncProcessor.getTimeOfDelRecordSyncInfo();
        Assertions.assertEquals(1, timeOfDelRecordSyncInfo.size());
        Assertions.assertEquals(1000L, timeOfDelRecordSyncInfo.get(0));

    }

    // For Update Operation
    // Create RecordSyncProcessor
    // Add 1 RecordSyncInfo
    // Add 1 Form with 10 PKs to be updated
    // Command Size 1
    // Set BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc --> record_pks => ((record_pks.size() % 7) == 0)
    // Start the RecordSyncProcessor
    // Assert updatedForms -> {studentFormId}
    // {inserted,updated,deleted}FormsRecordPKsMap -> formId_recordPKs:{studentFormId -> {7 PKs, 3 PKs}}
    @Test
    void syncIntervalReachedDuringUpdateOperationTest() throws DataAccessException {

        // Same flow as the insert test, now for updates with a different cut size.
        MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);

        // The same first 10 student PKs as the insert test; the sets built in each test are
        // independent, so reusing the slice is harmless.
        Set<Long> updatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(10).collect(Collectors.toSet());
        // Timestamp 2000L is expected back from getTimeOfDelRecordSyncInfo at the end.
        MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId, 2000L, RecordSyncUtil.USERDATA_CHANGE);
        recordSyncInfo.addUpdatedRecords(studentFormId, updatedStudentRecordPKs);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        RecSyncTestCommand testCommand = new RecSyncTestCommand();
        recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
        // True when the pending PK set reaches 7. Ten updates give a batch of 7, and the remaining
        // 3 never reach 14, so they form a final batch of 3.
        final BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc = (pks, tables) -> (pks.size() % 7) == 0;
        recordSyncProcessor.setIsIntervalReachedFunction(isIntervalReachedFunc);
        recordSyncProcessor.process();

        // getUpdatedPKs returns the form's update batches in the order the iterator below reads
        // them: 7, then 3.
        Collection<Set<Long>> actualUpdatedStudentRecordPKs = testCommand.getUpdatedPKs(studentFormId);
        Set<Long> updateSyncedFormIds = testCommand.getUpdatedFormIds();

        // Only the student form is expected among updated forms.
        Assertions.assertTrue(updateSyncedFormIds.size() == 1 && updateSyncedFormIds.contains(studentFormId));

        Iterator<Set<Long>> actualUpdatedStudentRecordPKsItr = actualUpdatedStudentRecordPKs.iterator();

        Assertions.assertEquals(2, actualUpdatedStudentRecordPKs.size());
        // The first batch must be exactly the cut size of 7.
        Assertions.assertEquals(7, actualUpdatedStudentRecordPKsItr.next().size());
        Assertions.assertEquals(3, actualUpdatedStudentRecordPKsItr.next().size());
        // The union of both batches must equal the 10 queued PKs, so no PK is lost or repeated
        // across the 7+3 split.
        Assertions.assertEquals(updatedStudentRecordPKs, testCommand.getAllUpdatedPKs(studentFormId));
        // Nothing but updates was queued, so inserts, deletes and all table changes are expected
        // empty.
        Assertions.assertTrue(testCommand.getInsertedFormIds().isEmpty());
        Assertions.assertTrue(testCommand.getDeletedFormIds().isEmpty());
        Assertions.assertTrue(testCommand.getCreatedTables().isEmpty());
        Assertions.assertTrue(testCommand.getAllAlteredTables().isEmpty());
        Assertions.assertTrue(testCommand.getAllDroppedTables().isEmpty());

        // One timestamp is expected, the info's 2000L.
        List<Long> timeOfDelRecordSyncInfo = recordSyncProcessor.getTimeOfDelRecordSyncInfo();
        Assertions.assertEquals(1, timeOfDelRecordSyncInfo.size());
        Assertions.assertEquals(2000L, timeOfDelRecordSyncInfo.get(0));

    }

    // For Delete Operation
    // Create RecordSyncProcessor
    // Add 1 RecordSyncInfo
    // Add 1 Form with 10 PKs to be deleted
    // Command Size 1
    // Set BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc --> record_pks => ((record_pks.size() % 8) == 0)
    // Start the RecordSyncProcessor
    // Assert deletedForms -> {studentFormId}
    // {inserted,updated,deleted}FormsRecordPKsMap -> formId_recordPKs:{studentFormId -> {8 PKs, 2 PKs}}
    @Test
    void syncIntervalReachedDuringDeleteOperationTest() throws DataAccessException {

        MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);

        // Deletes are queued as pairs; each pair holds the same PK twice, taken from the first 10
        // student PKs.
        Set<Pair<Long, Long>> deletedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(10).map(val -> Pair.of(val, val)).collect(Collectors.toSet());

        // Timestamp 1234L is expected back at the end.
        MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId, 1234L, RecordSyncUtil.USERDATA_CHANGE);
        recordSyncInfo.addDeletedRecords(studentFormId, deletedStudentRecordPKs);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        RecSyncTestCommand testCommand = new RecSyncTestCommand();
        recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
        // True when the pending PK set reaches 8. Ten deletes give a batch of 8 and a final batch
        // of 2, which never reaches 16.
        final BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc = (pks, tables) -> (pks.size() % 8) == 0;
        recordSyncProcessor.setIsIntervalReachedFunction(isIntervalReachedFunc);
        recordSyncProcessor.process();

        // Although pairs were queued, getDeletedPKs yields sets of Long, so each batch carries one
        // PK per pair.
        Collection<Set<Long>> actualDeletedStudentRecordPKs = testCommand.getDeletedPKs(studentFormId);
        Set<Long> deleteSyncedFormIds = testCommand.getDeletedFormIds();

        // Only the student form is expected among deleted forms.
        Assertions.assertTrue(deleteSyncedFormIds.size() == 1 && deleteSyncedFormIds.contains(studentFormId));

        Iterator<Set<Long>> actualUpdatedStudentRecordPKsItr = actualDeletedStudentRecordPKs.iterator();

        Assertions.assertEquals(2, actualDeletedStudentRecordPKs.size());
        Assertions.assertEquals(8, actualUpdatedStudentRecordPKsItr.next().size());
        Assertions.assertEquals(2, actualUpdatedStudentRecordPKsItr.next().size());
        // The expected set is rebuilt as plain Longs from the first 10 PKs. Because both elements
        // of every queued pair are equal, the check holds whichever element ends up as the PK.
        Assertions.assertEquals(AVAILABLE_STUDENT_RECORD_PKS.stream().limit(10).collect(Collectors.toSet()),  testCommand.getAllDeletedPKs(studentFormId));
        // Only deletes were queued, so inserts, updates and all table changes are expected empty.
        Assertions.assertTrue(testCommand.getInsertedFormIds().isEmpty());
        Assertions.assertTrue(testCommand.getUpdatedFormIds().isEmpty());
        Assertions.assertTrue(testCommand.getCreatedTables().isEmpty());
        Assertions.assertTrue(testCommand.getAllAlteredTables().isEmpty());
        Assertions.assertTrue(testCommand.getAllDroppedTables().isEmpty());

        // One timestamp is expected, the info's 1234L.
        List<Long> timeOfDelRecordSyncInfo = recordSyncProcessor.getTimeOfDelRecordSyncInfo();
        Assertions.assertEquals(1, timeOfDelRecordSyncInfo.size());
        Assertions.assertEquals(1234L, timeOfDelRecordSyncInfo.get(0));

    }

    // For Create Operation
    // Create RecordSyncProcessor
    // Add 1 RecordSyncInfo
    // Add 10 Tables
    // Command Size 1
    // Set BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc --> table_desc => ((table_desc.size() % 7) == 0)
    // Start the RecordSyncProcessor
    // Assert createdTables -> {10 tables}
    // createdTables -> {7 tables, 3 tables}
    @Test
    void syncIntervalReachedDuringCreateOperationTest() throws DataAccessException {

        MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);

        // LongStream.range excludes its end, so range(1, 11) yields "Table1".."Table10", ten
        // names.
        Set<String> createdTableNames = LongStream.range(1, 11).boxed().map(value -> "Table" + value).collect(Collectors.toSet());

        // A table-change info with timestamp 1234L; no record PKs are added to it.
        MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId, 1234L, RecordSyncUtil.RELATIONAL_CHANGE);
        recordSyncInfo.addCreatedTables(createdTableNames);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        RecSyncTestCommand testCommand = new RecSyncTestCommand();
        recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
        // This predicate ignores PKs and counts pending table names. Ten created tables give a
        // batch of 7, and the remaining 3 never reach 14, so they form a final batch of 3.
        final BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc = (pks, tables) -> (tables.size() % 7) == 0;
        recordSyncProcessor.setIsIntervalReachedFunction(isIntervalReachedFunc);
        recordSyncProcessor.process();

        // Table batches come back as a List of sets, read in order below: 7, then 3.
        List<Set<String>> actualCreatedTableNames = testCommand.getCreatedTables();

        Iterator<Set<String>> actualCreatedTablesItr = actualCreatedTableNames.iterator();

        Assertions.assertEquals(2, actualCreatedTableNames.size());
        Assertions.assertEquals(7, actualCreatedTablesItr.next().size());
        Assertions.assertEquals(3, actualCreatedTablesItr.next().size());
        // The union of created-table batches must equal the ten queued names.
        Assertions.assertEquals(createdTableNames, testCommand.getAllCreatedTables());
        // Only created tables were queued, so all record changes and other table kinds are
        // expected empty.
        Assertions.assertTrue(testCommand.getInsertedFormIds().isEmpty());
        Assertions.assertTrue(testCommand.getUpdatedFormIds().isEmpty());
        Assertions.assertTrue(testCommand.getDeletedFormIds().isEmpty());
        Assertions.assertTrue(testCommand.getAllAlteredTables().isEmpty());
        Assertions.assertTrue(testCommand.getAllDroppedTables().isEmpty());

        // One timestamp is expected, the info's 1234L.
        List<Long> timeOfDelRecordSyncInfo = recordSyncProcessor.getTimeOfDelRecordSyncInfo();
        Assertions.assertEquals(1, timeOfDelRecordSyncInfo.size());
        Assertions.assertEquals(1234L, timeOfDelRecordSyncInfo.get(0));

    }

    // For Alter Operation
    // Create RecordSyncProcessor
    // Add 1 RecordSyncInfo
    // Add 10 Tables
    // Command Size 1
    // Set BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc --> table_desc => ((table_desc.size() % 7) == 0)
    // Start the RecordSyncProcessor
    // Assert alteredTables -> {10 tables}
    // alteredTables -> {7 tables, 3 tables}
    @Test
    void syncIntervalReachedDuringAlterOperationTest() throws DataAccessException {

        MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);

        // Ten names "Table1".."Table10", queued as altered tables.
        Set<String> alteredTableNames = LongStream.range(1, 11).boxed().map(value -> "Table" + value).collect(Collectors.toSet());

        // Timestamp 5678L is expected back at the end.
        MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId, 5678L, RecordSyncUtil.RELATIONAL_CHANGE);
        recordSyncInfo.addAlteredTables(alteredTableNames);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        RecSyncTestCommand testCommand = new RecSyncTestCommand();
        recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
        // Same cut as the create test: 7 altered tables in the first batch, then a final batch of
        // 3.
        final BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc = (pks, tables) -> (tables.size() % 7) == 0;
        recordSyncProcessor.setIsIntervalReachedFunction(isIntervalReachedFunc);
        recordSyncProcessor.process();

        // getAlteredTables returns the batches in the order the iterator below reads them.
        List<Set<String>> actualAlteredTableNames = testCommand.getAlteredTables();

        Iterator<Set<String>> actualAlteredTablesItr = actualAlteredTableNames.iterator();

        Assertions.assertEquals(2, actualAlteredTableNames.size());
        Assertions.assertEquals(7, actualAlteredTablesItr.next().size());
        Assertions.assertEquals(3, actualAlteredTablesItr.next().size());
        // The union of altered-table batches must equal the ten queued names.
        Assertions.assertEquals(alteredTableNames, testCommand.getAllAlteredTables());
        Assertions.assertTrue(testCommand.getInsertedFormIds().isEmpty());
        Assertions.assertTrue(testCommand.getUpdatedFormIds().isEmpty());
        Assertions.assertTrue(testCommand.getDeletedFormIds().isEmpty());
        // Both the union of created tables and the list of dropped-table batches are expected
        // empty.
        Assertions.assertTrue(testCommand.getAllCreatedTables().isEmpty());
        Assertions.assertTrue(testCommand.getDroppedTables().isEmpty());

        // One timestamp is expected, the info's 5678L.
        List<Long> timeOfDelRecordSyncInfo = recordSyncProcessor.getTimeOfDelRecordSyncInfo();
        Assertions.assertEquals(1, timeOfDelRecordSyncInfo.size());
        Assertions.assertEquals(5678L, timeOfDelRecordSyncInfo.get(0));

    }

    // For Drop Operation
    // Create RecordSyncProcessor
    // Add 1 RecordSyncInfo
    // Add 10 Tables
    // Command Size 1
    // Set BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc --> table_desc => ((table_desc.size() % 7) == 0)
    // Start the RecordSyncProcessor
    // Assert droppedTables -> {10 tables}
    // droppedTables -> {7 tables, 3 tables}
    @Test
    void syncIntervalReachedDuringDropOperationTest() throws DataAccessException {

        MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);

        // Ten names "Table1".."Table10", queued as dropped tables.
        Set<String> droppedTableNames = LongStream.range(1, 11).boxed().map(value -> "Table" + value).collect(Collectors.toSet());

        // Timestamp 9876L is expected back at the end.
        MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId, 9876L, RecordSyncUtil.RELATIONAL_CHANGE);
        recordSyncInfo.addDroppedTables(droppedTableNames);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        RecSyncTestCommand testCommand = new RecSyncTestCommand();
        recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
        // Same cut of 7: ten dropped tables give a batch of 7, then a final batch of 3.
        final BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc = (pks, tables) -> (tables.size() % 7) == 0;
        recordSyncProcessor.setIsIntervalReachedFunction(isIntervalReachedFunc);
        recordSyncProcessor.process();

        // getDroppedTables returns the batches in the order the iterator below reads them.
        List<Set<String>> actualDroppedTableNames = testCommand.getDroppedTables();

        Iterator<Set<String>> actualDroppedTablesItr = actualDroppedTableNames.iterator();

        Assertions.assertEquals(2, actualDroppedTableNames.size());
        Assertions.assertEquals(7, actualDroppedTablesItr.next().size());
        Assertions.assertEquals(3, actualDroppedTablesItr.next().size());
        // The union of dropped-table batches must equal the ten queued names.
        Assertions.assertEquals(droppedTableNames, testCommand.getAllDroppedTables());
        // Only drops were queued, so record changes, created and altered tables are expected
        // empty.
        Assertions.assertTrue(testCommand.getInsertedFormIds().isEmpty());
        Assertions.assertTrue(testCommand.getUpdatedFormIds().isEmpty());
        Assertions.assertTrue(testCommand.getDeletedFormIds().isEmpty());
        Assertions.assertTrue(testCommand.getAllCreatedTables().isEmpty());
        Assertions.assertTrue(testCommand.getAllAlteredTables().isEmpty());

        // One timestamp is expected, the info's 9876L.
        List<Long> timeOfDelRecordSyncInfo = recordSyncProcessor.getTimeOfDelRecordSyncInfo();
        Assertions.assertEquals(1, timeOfDelRecordSyncInfo.size());
        Assertions.assertEquals(9876L, timeOfDelRecordSyncInfo.get(0));

    }

    // For Multiple DML Operations
    // Create RecordSyncProcessor
    // Add 6 RecordSyncInfo, alternating between studentForm and subjectForm
    // Command Size 1
    // Set BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc --> record_pks => ((record_pks.size() % 35) == 0)
    // Start the RecordSyncProcessor
    // studentForm -> inserted {2 sets}, updated {2 sets}, deleted {3 sets}
    // subjectForm -> inserted {3 sets}, updated {3 sets}, deleted {3 sets}
    @Test
    public void syncIntervalWithMultipleDMLOperationsTest() throws DataAccessException {

        // Arr - Initial Setup
        // For 1st RecordSyncInfo, Insert - 5 Student, Update - 5 student, Delete - 5 Student
        // For 2nd RecordSyncInfo, Insert - 5 Subject, Update - 5 subject, Delete - 5 Subject
        // For 3rd RecordSyncInfo, Insert - 5 Student, Update - 5 student, Delete - 5 Student
        // For 4th RecordSyncInfo, Insert - 5 Subject, Update - 5 subject, Delete - 5 Subject
        // For 5th RecordSyncInfo, Insert - 5 Student, Update - 5 student, Delete - 5 Student
        // For 6th RecordSyncInfo, Insert - 5 Subject, Update - 5 subject, Delete - 5 Subject
        // BiPredicate - Multiple of 35

        MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);

        // Student slices for the first info: inserts at positions 0..4 and updates at 5..9,
        // disjoint so each change kind can be traced on its own.
        Set<Long> insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(5).collect(Collectors.toSet());
        Set<Long> updatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(5).limit(5).collect(Collectors.toSet());
        // Deleted PKs are literal values 1..5 wrapped as equal pairs, not drawn from the persisted
        // records; later student infos use 6..10 and 11..15, and subject ones 501..515, so no two
        // deleted groups overlap.
        Set<Pair<Long, Long>> deletedStudentRecordPKs = LongStream.range(1, 6).boxed().map(value -> Pair.of(value, value)).collect(Collectors.toSet());

        // Timestamps 1000L..1005L rise with queue order; only the last one, 1005L, is expected
        // back from getTimeOfDelRecordSyncInfo.
        MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId, 1000L, RecordSyncUtil.USERDATA_CHANGE);
        recordSyncInfo.addInsertedRecords(studentFormId, insertedStudentRecordPKs);
        recordSyncInfo.addUpdatedRecords(studentFormId, updatedStudentRecordPKs);
        recordSyncInfo.addDeletedRecords(studentFormId, deletedStudentRecordPKs);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        // Subject slices for the second info mirror the first student info: inserts at 0..4,
        // updates at 5..9.
        Set<Long> insertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(5).collect(Collectors.toSet());
        Set<Long> updatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(5).limit(5).collect(Collectors.toSet());
        Set<Pair<Long, Long>> deletedSubjectRecordPKs = LongStream.range(501, 506).boxed().map(value -> Pair.of(value, value)).collect(Collectors.toSet());

        recordSyncInfo = new MockedRecordSyncInfo(accountId, 1001L, RecordSyncUtil.USERDATA_CHANGE);
        recordSyncInfo.addInsertedRecords(subjectFormId, insertedSubjectRecordPKs);
        recordSyncInfo.addUpdatedRecords(subjectFormId, updatedSubjectRecordPKs);
        recordSyncInfo.addDeletedRecords(subjectFormId, deletedSubjectRecordPKs);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        // Third info moves the student slices on: inserts at 10..14, updates at 15..19, deletes
        // 6..10.
        insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(10).limit(5).collect(Collectors.toSet());
        updatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(15).limit(5).collect(Collectors.toSet());
        deletedStudentRecordPKs = LongStream.range(6, 11).boxed().map(value -> Pair.of(value, value)).collect(Collectors.toSet());

        recordSyncInfo = new MockedRecordSyncInfo(accountId, 1002L, RecordSyncUtil.USERDATA_CHANGE);
        recordSyncInfo.addInsertedRecords(studentFormId, insertedStudentRecordPKs);
        recordSyncInfo.addUpdatedRecords(studentFormId, updatedStudentRecordPKs);
        recordSyncInfo.addDeletedRecords(studentFormId, deletedStudentRecordPKs);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        // Fourth info: subject inserts at 10..14, updates at 15..19, deletes 506..510.
        insertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(10).limit(5).collect(Collectors.toSet());
        updatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(15).limit(5).collect(Collectors.toSet());
        deletedSubjectRecordPKs = LongStream.range(506, 511).boxed().map(value -> Pair.of(value, value)).collect(Collectors.toSet());

        recordSyncInfo = new MockedRecordSyncInfo(accountId, 1003L, RecordSyncUtil.USERDATA_CHANGE);
        recordSyncInfo.addInsertedRecords(subjectFormId, insertedSubjectRecordPKs);
        recordSyncInfo.addUpdatedRecords(subjectFormId, updatedSubjectRecordPKs);
        recordSyncInfo.addDeletedRecords(subjectFormId, deletedSubjectRecordPKs);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        // Fifth info: student inserts at 20..24, updates at 25..29, deletes 11..15.
        insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(20).limit(5).collect(Collectors.toSet());
        updatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(25).limit(5).collect(Collectors.toSet());
        deletedStudentRecordPKs = LongStream.range(11, 16).boxed().map(value -> Pair.of(value, value)).collect(Collectors.toSet());

        recordSyncInfo = new MockedRecordSyncInfo(accountId, 1004L, RecordSyncUtil.USERDATA_CHANGE);
        recordSyncInfo.addInsertedRecords(studentFormId, insertedStudentRecordPKs);
        recordSyncInfo.addUpdatedRecords(studentFormId, updatedStudentRecordPKs);
        recordSyncInfo.addDeletedRecords(studentFormId, deletedStudentRecordPKs);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        // Sixth info: subject inserts at 20..24, updates at 25..29, deletes 511..515.
        insertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(20).limit(5).collect(Collectors.toSet());
        updatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(25).limit(5).collect(Collectors.toSet());
        deletedSubjectRecordPKs = LongStream.range(511, 516).boxed().map(value -> Pair.of(value, value)).collect(Collectors.toSet());

        recordSyncInfo = new MockedRecordSyncInfo(accountId, 1005L, RecordSyncUtil.USERDATA_CHANGE);
        recordSyncInfo.addInsertedRecords(subjectFormId, insertedSubjectRecordPKs);
        recordSyncInfo.addUpdatedRecords(subjectFormId, updatedSubjectRecordPKs);
        recordSyncInfo.addDeletedRecords(subjectFormId, deletedSubjectRecordPKs);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        RecSyncTestCommand testCommand = new RecSyncTestCommand();
        recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
        // Each info adds 15 PKs. The expected batches match a running count checked after each
        // queued insert, update or delete set: infos one and two reach 30, and the third info's 5
        // inserts make 35, closing batch one. Then 10 + 15 + 10 more close batch two at 35, and
        // the last 5 + 15 = 20 form a final batch.
        final BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc = (changedPKs, changedTables) -> (changedPKs.size() % 35) == 0;
        recordSyncProcessor.setIsIntervalReachedFunction(isIntervalReachedFunc);
        recordSyncProcessor.process();

        // Batches are read per form and per kind, so one processor batch can contribute a set to
        // several of these collections.
        Collection<Set<Long>> actualInsertedStudentRecordPKs = testCommand.getInsertedPKs(studentFormId);
        Collection<Set<Long>> actualUpdatedStudentRecordPKs = testCommand.getUpdatedPKs(studentFormId);
        Collection<Set<Long>> actualDeletedStudentRecordPKs = testCommand.getDeletedPKs(studentFormId);

        Collection<Set<Long>> actualInsertedSubjectRecordPKs = testCommand.getInsertedPKs(subjectFormId);
        Collection<Set<Long>> actualUpdatedSubjectRecordPKs = testCommand.getUpdatedPKs(subjectFormId);
        Collection<Set<Long>> actualDeletedSubjectRecordPKs = testCommand.getDeletedPKs(subjectFormId);

        // From the trace above: student inserts appear in batches one and two, updates in one and
        // two, deletes in all three; subject changes appear once per batch, giving 3 each.
        Assertions.assertEquals(2, actualInsertedStudentRecordPKs.size());
        Assertions.assertEquals(2, actualUpdatedStudentRecordPKs.size());
        Assertions.assertEquals(3, actualDeletedStudentRecordPKs.size());

        Assertions.assertEquals(3, actualInsertedSubjectRecordPKs.size());
        Assertions.assertEquals(3, actualUpdatedSubjectRecordPKs.size());
        Assertions.assertEquals(3, actualDeletedSubjectRecordPKs.size());

        // Fresh iterators from new getter calls, each read in batch order in the assertions below.
        Iterator<Set<Long>> actualInsertedStudentRecordPKsItr = testCommand.getInsertedPKs(studentFormId).iterator();
        Iterator<Set<Long>> actualUpdatedStudentRecordPKsItr = testCommand.getUpdatedPKs(studentFormId).iterator();
        Iterator<Set<Long>> actualDeletedStudentRecordPKsItr = testCommand.getDeletedPKs(studentFormId).iterator();

        // Batch one holds student inserts from two infos, positions 0..4 from the first and 10..14
        // from the third, merged into one set of 10.
        Set<Long> expectedInsertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(5).collect(Collectors.toSet());
        expectedInsertedStudentRecordPKs.addAll(AVAILABLE_STUDENT_RECORD_PKS.stream().skip(10).limit(5).collect(Collectors.toSet()));

        Set<Long> expectedUpdatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(5).limit(5).collect(Collectors.toSet());

        // Expected deleted PKs are plain Longs 1..5; each queued pair held the same value twice.
        Set<Long> expectedDeletedStudentRecordPKs = LongStream.range(1, 6).boxed().collect(Collectors.toSet());

        // Batch one: student inserts 0..4 and 10..14, updates 5..9, deletes 1..5, plus the whole
        // second info for subjects, 20 + 15 = 35 PKs.
        Assertions.assertEquals(expectedInsertedStudentRecordPKs, actualInsertedStudentRecordPKsItr.next());
        Assertions.assertEquals(expectedUpdatedStudentRecordPKs, actualUpdatedStudentRecordPKsItr.next());
        Assertions.assertEquals(expectedDeletedStudentRecordPKs, actualDeletedStudentRecordPKsItr.next());

        Iterator<Set<Long>> actualInsertedSubjectRecordPKsItr = testCommand.getInsertedPKs(subjectFormId).iterator();
        Iterator<Set<Long>> actualUpdatedSubjectRecordPKsItr = testCommand.getUpdatedPKs(subjectFormId).iterator();
        Iterator<Set<Long>> actualDeletedSubjectRecordPKsItr = testCommand.getDeletedPKs(subjectFormId).iterator();

        // Subject part of batch one is exactly the second info: inserts 0..4, updates 5..9,
        // deletes 501..505.
        Set<Long> expectedInsertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(5).collect(Collectors.toSet());
        Set<Long> expectedUpdatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(5).limit(5).collect(Collectors.toSet());
        Set<Long> expectedDeletedSubjectRecordPKs = LongStream.range(501, 506).boxed().collect(Collectors.toSet());

        Assertions.assertEquals(expectedInsertedSubjectRecordPKs, actualInsertedSubjectRecordPKsItr.next());
        Assertions.assertEquals(expectedUpdatedSubjectRecordPKs, actualUpdatedSubjectRecordPKsItr.next());
        Assertions.assertEquals(expectedDeletedSubjectRecordPKs, actualDeletedSubjectRecordPKsItr.next());

        // Batch two: student inserts from the fifth info only, since the third info's inserts
        // already went into batch one.
        expectedInsertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(20).limit(5).collect(Collectors.toSet());
        // Student updates in batch two merge the third info's 15..19 with the fifth info's 25..29.
        expectedUpdatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(15).limit(5).collect(Collectors.toSet());
        expectedUpdatedStudentRecordPKs.addAll(AVAILABLE_STUDENT_RECORD_PKS.stream().skip(25).limit(5).collect(Collectors.toSet()));
        // The third info's deletes 6..10 land in batch two because the count was already cut after
        // its inserts.
        expectedDeletedStudentRecordPKs = LongStream.range(6, 11).boxed().collect(Collectors.toSet());
        Assertions.assertEquals(expectedInsertedStudentRecordPKs, actualInsertedStudentRecordPKsItr.next());
        Assertions.assertEquals(expectedUpdatedStudentRecordPKs, actualUpdatedStudentRecordPKsItr.next());
        Assertions.assertEquals(expectedDeletedStudentRecordPKs, actualDeletedStudentRecordPKsItr.next());

        // Subject part of batch two is exactly the fourth info: inserts 10..14, updates 15..19,
        // deletes 506..510.
        expectedInsertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(10).limit(5).collect(Collectors.toSet());
        expectedUpdatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(15).limit(5).collect(Collectors.toSet());
        expectedDeletedSubjectRecordPKs = LongStream.range(506, 511).boxed().collect(Collectors.toSet());
        Assertions.assertEquals(expectedInsertedSubjectRecordPKs, actualInsertedSubjectRecordPKsItr.next());
        Assertions.assertEquals(expectedUpdatedSubjectRecordPKs, actualUpdatedSubjectRecordPKsItr.next());
        Assertions.assertEquals(expectedDeletedSubjectRecordPKs, actualDeletedSubjectRecordPKsItr.next());

        // Batch three carries only the fifth info's student deletes 11..15, the part queued after
        // the second cut.
        expectedDeletedStudentRecordPKs = LongStream.range(11, 16).boxed().collect(Collectors.toSet());
        Assertions.assertEquals(expectedDeletedStudentRecordPKs, actualDeletedStudentRecordPKsItr.next());

        // Subject part of batch three is the whole sixth info, 15 PKs, which with the 5 student
        // deletes totals 20 and never reaches 35.
        expectedInsertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(20).limit(5).collect(Collectors.toSet());
        expectedUpdatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(25).limit(5).collect(Collectors.toSet());
        expectedDeletedSubjectRecordPKs = LongStream.range(511, 516).boxed().collect(Collectors.toSet());
        Assertions.assertEquals(expectedInsertedSubjectRecordPKs, actualInsertedSubjectRecordPKsItr.next());
        Assertions.assertEquals(expectedUpdatedSubjectRecordPKs, actualUpdatedSubjectRecordPKsItr.next());
        Assertions.assertEquals(expectedDeletedSubjectRecordPKs, actualDeletedSubjectRecordPKsItr.next());

        // Six infos were queued but one entry is expected, the last info's 1005L.
        List<Long> timeOfDelRecordSyncInfo = recordSyncProcessor.getTimeOfDelRecordSyncInfo();
        Assertions.assertEquals(1, timeOfDelRecordSyncInfo.size());
        Assertions.assertEquals(1005L, timeOfDelRecordSyncInfo.get(0));
    }

    // For Multiple DDL Operations
    // Create RecordSyncProcessor
    // Add 3 RecordSyncInfo, each with {CREATE 10 Tables, ALTER 10 Tables, DROP 10 Tables}
    // Command Size 1
    // Set BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc --> table_desc => ((table_desc.size() % 40) == 0)
    // Start the RecordSyncProcessor
    // Assert createdTables -> {20 tables, 10 tables}
    // Assert alteredTables -> {10 tables, 20 tables}
    // Assert droppedTables -> {10 tables, 10 tables, 10 tables}
    @Test
    public void syncIntervalWithMultipleDDLOperationsTest() throws DataAccessException {

        MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);

        // Each info uses fresh ten-name ranges per kind: created 1..10, altered 11..20, dropped
        // 21..30 here, so every expected set can be built from a single range or a union of two.
        Set<String> createdTableNames = LongStream.range(1, 11).boxed().map(value -> "Table" + value).collect(Collectors.toSet());

        Set<String> alteredTableNames = LongStream.range(11, 21).boxed().map(value -> "Table" + value).collect(Collectors.toSet());

        Set<String> droppedTableNames = LongStream.range(21, 31).boxed().map(value -> "Table" + value).collect(Collectors.toSet());

        // First table-change info with timestamp 1000L, holding 30 table names.
        MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId, 1000L, RecordSyncUtil.RELATIONAL_CHANGE);
        recordSyncInfo.addCreatedTables(createdTableNames);
        recordSyncInfo.addAlteredTables(alteredTableNames);
        recordSyncInfo.addDroppedTables(droppedTableNames);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        // Second info continues the ranges: created 31..40, altered 41..50, dropped 51..60.
        createdTableNames = LongStream.range(31, 41).boxed().map(value -> "Table" + value).collect(Collectors.toSet());

        alteredTableNames = LongStream.range(41, 51).boxed().map(value -> "Table" + value).collect(Collectors.toSet());

        droppedTableNames = LongStream.range(51, 61).boxed().map(value -> "Table" + value).collect(Collectors.toSet());

        // Timestamp 1001L, another 30 names.
        recordSyncInfo = new MockedRecordSyncInfo(accountId, 1001L, RecordSyncUtil.RELATIONAL_CHANGE);
        recordSyncInfo.addCreatedTables(createdTableNames);
        recordSyncInfo.addAlteredTables(alteredTableNames);
        recordSyncInfo.addDroppedTables(droppedTableNames);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        // Third info: created 61..70, altered 71..80, dropped 81..90.
        createdTableNames = LongStream.range(61, 71).boxed().map(value -> "Table" + value).collect(Collectors.toSet());

        alteredTableNames = LongStream.range(71, 81).boxed().map(value -> "Table" + value).collect(Collectors.toSet());

        droppedTableNames = LongStream.range(81, 91).boxed().map(value -> "Table" + value).collect(Collectors.toSet());

        // Timestamp 1002L, the last queued, so it is the value expected back at the end.
        recordSyncInfo = new MockedRecordSyncInfo(accountId, 1002L, RecordSyncUtil.RELATIONAL_CHANGE);
        recordSyncInfo.addCreatedTables(createdTableNames);
        recordSyncInfo.addAlteredTables(alteredTableNames);
        recordSyncInfo.addDroppedTables(droppedTableNames);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        RecSyncTestCommand testCommand = new RecSyncTestCommand();
        recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
        // Counts table names only. The expected batches match a running count checked per queued
        // kind: the first info's 30 plus the second info's 10 creates reach 40 and close batch
        // one. The second info's alters and drops (20) plus the third's creates and alters (20)
        // close batch two, and its 10 drops form a final batch.
        final BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc = (pks, tables) -> (tables.size() % 40) == 0;
        recordSyncProcessor.setIsIntervalReachedFunction(isIntervalReachedFunc);
        recordSyncProcessor.process();

        // Three lists of table batches, one per kind, each in batch order.
        List<Set<String>> actualCreatedTableNames = testCommand.getCreatedTables();
        List<Set<String>> actualAlteredTableNames = testCommand.getAlteredTables();
        List<Set<String>> actualDroppedTableNames = testCommand.getDroppedTables();

        Iterator<Set<String>> actualCreatedTablesItr = actualCreatedTableNames.iterator();
        Iterator<Set<String>> actualAlteredTablesItr = actualAlteredTableNames.iterator();
        Iterator<Set<String>> actualDroppedTablesItr = actualDroppedTableNames.iterator();

        // Created and altered tables each span two batches; drops span three because the third
        // info's drops fall after the second cut.
        Assertions.assertEquals(2, actualCreatedTableNames.size());
        Assertions.assertEquals(2, actualAlteredTableNames.size());
        Assertions.assertEquals(3, actualDroppedTableNames.size());

        // Batch one's created set merges two infos, Table1..10 and Table31..40.
        Set<String> expectedCreatedTables = LongStream.range(1, 11).boxed().map(value -> "Table" + value).collect(Collectors.toSet());
        expectedCreatedTables.addAll(LongStream.range(31, 41).boxed().map(value -> "Table" + value).collect(Collectors.toSet()));
        Set<String> expectedAlteredTables = LongStream.range(11, 21).boxed().map(value -> "Table" + value).collect(Collectors.toSet());
        Set<String> expectedDroppedTables = LongStream.range(21, 31).boxed().map(value -> "Table" + value).collect(Collectors.toSet());

        // Batch one: 20 created, 10 altered, 10 dropped, the 40 that met the predicate.
        Assertions.assertEquals(expectedCreatedTables, actualCreatedTablesItr.next());
        Assertions.assertEquals(expectedAlteredTables, actualAlteredTablesItr.next());
        Assertions.assertEquals(expectedDroppedTables, actualDroppedTablesItr.next());

        // Batch two's created set is the third info's Table61..70 only; the second info's creates
        // went into batch one.
        expectedCreatedTables = LongStream.range(61, 71).boxed().map(value -> "Table" + value).collect(Collectors.toSet());
        expectedAlteredTables = LongStream.range(41, 51).boxed().map(value -> "Table" + value).collect(Collectors.toSet());
        // Batch two's altered set merges the second info's Table41..50 with the third's
        // Table71..80.
        expectedAlteredTables.addAll(LongStream.range(71, 81).boxed().map(value -> "Table" + value).collect(Collectors.toSet()));
        expectedDroppedTables = LongStream.range(51, 61).boxed().map(value -> "Table" + value).collect(Collectors.toSet());

        Assertions.assertEquals(expectedCreatedTables, actualCreatedTablesItr.next());
        Assertions.assertEquals(expectedAlteredTables, actualAlteredTablesItr.next());
        Assertions.assertEquals(expectedDroppedTables, actualDroppedTablesItr.next());

        // The third dropped-table batch is the third info's Table81..90, left over after the
        // second cut.
        expectedDroppedTables = LongStream.range(81, 91).boxed().map(value -> "Table" + value).collect(Collectors.toSet());

        Assertions.assertEquals(expectedDroppedTables, actualDroppedTablesItr.next());

        // One timestamp is expected, the last info's 1002L.
        List<Long> timeOfDelRecordSyncInfo = recordSyncProcessor.getTimeOfDelRecordSyncInfo();
        Assertions.assertEquals(1, timeOfDelRecordSyncInfo.size());
        Assertions.assertEquals(1002L, timeOfDelRecordSyncInfo.get(0));

    }

    // For Multiple DDL and DML Operations
    // Create RecordSyncProcessor
    // Add 6 RecordSyncInfo, alternating between {CREATE 5 Tables, ALTER 5 Tables, DROP 5 Tables} and record changes
    // Command Size 1
    // Set BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc --> ((record_pks.size() + table_desc.size()) % 40) == 0
    // Start the RecordSyncProcessor
    // Assert insertedForms, updatedForms, deletedForms -> {studentFormId, subjectFormId}
    // createdTables, alteredTables, droppedTables -> 2 sets each
    // studentForm -> inserted {2 sets}, updated {1 set}, deleted {1 set}
    // subjectForm -> inserted {1 set}, updated {2 sets}, deleted {1 set}
    @Test
    public void syncIntervalMultipleOperationsTest() throws DataAccessException {

        MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);

        // Table-name ranges of five per kind, advancing by five per table-change info, so expected
        // sets are a single range or a union of two.
        Set<String> createdTableNames = LongStream.range(1, 6).boxed().map(value -> "Table" + value).collect(Collectors.toSet());

        Set<String> alteredTableNames = LongStream.range(6, 11).boxed().map(value -> "Table" + value).collect(Collectors.toSet());

        Set<String> droppedTableNames = LongStream.range(11, 16).boxed().map(value -> "Table" + value).collect(Collectors.toSet());

        // Record slices of five per kind, as in the DML-only test.
        Set<Long> insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(5).collect(Collectors.toSet());
        Set<Long> updatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(5).limit(5).collect(Collectors.toSet());
        // Literal deleted PKs 1..5 as equal pairs, not drawn from the persisted records.
        Set<Pair<Long, Long>> deletedStudentRecordPKs = LongStream.range(1, 6).boxed().map(value -> Pair.of(value, value)).collect(Collectors.toSet());

        // Infos alternate between table changes and record changes, timestamps 1000L..1005L in
        // queue order.
        MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId, 1000L, RecordSyncUtil.RELATIONAL_CHANGE);
        recordSyncInfo.addCreatedTables(createdTableNames);
        recordSyncInfo.addAlteredTables(alteredTableNames);
        recordSyncInfo.addDroppedTables(droppedTableNames);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        // Student record changes: 15 PKs, bringing the running total to 15 tables + 15 PKs = 30.
        recordSyncInfo = new MockedRecordSyncInfo(accountId, 1001L, RecordSyncUtil.USERDATA_CHANGE);
        recordSyncInfo.addInsertedRecords(studentFormId, insertedStudentRecordPKs);
        recordSyncInfo.addUpdatedRecords(studentFormId, updatedStudentRecordPKs);
        recordSyncInfo.addDeletedRecords(studentFormId, deletedStudentRecordPKs);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        // Second table-change info: created 16..20, altered 21..25, dropped 26..30.
        createdTableNames = LongStream.range(16, 21).boxed().map(value -> "Table" + value).collect(Collectors.toSet());

        alteredTableNames = LongStream.range(21, 26).boxed().map(value -> "Table" + value).collect(Collectors.toSet());

        droppedTableNames = LongStream.range(26, 31).boxed().map(value -> "Table" + value).collect(Collectors.toSet());

        // Subject slices for the fourth info: inserts 0..4, updates 5..9, deletes 501..505.
        Set<Long> insertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(5).collect(Collectors.toSet());
        Set<Long> updatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(5).limit(5).collect(Collectors.toSet());
        Set<Pair<Long, Long>> deletedSubjectRecordPKs = LongStream.range(501, 506).boxed().map(value -> Pair.of(value, value)).collect(Collectors.toSet());

        // Table-change info with timestamp 1002L; its creates and alters bring the combined count
        // from 30 to 40, closing batch one, and its drops start batch two.
        recordSyncInfo = new MockedRecordSyncInfo(accountId, 1002L, RecordSyncUtil.RELATIONAL_CHANGE);
        recordSyncInfo.addCreatedTables(createdTableNames);
        recordSyncInfo.addAlteredTables(alteredTableNames);
        recordSyncInfo.addDroppedTables(droppedTableNames);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        // Subject record changes with timestamp 1003L, 15 more PKs for batch two.
        recordSyncInfo = new MockedRecordSyncInfo(accountId, 1003L, RecordSyncUtil.USERDATA_CHANGE);
        recordSyncInfo.addInsertedRecords(subjectFormId, insertedSubjectRecordPKs);
        recordSyncInfo.addUpdatedRecords(subjectFormId, updatedSubjectRecordPKs);
        recordSyncInfo.addDeletedRecords(subjectFormId, deletedSubjectRecordPKs);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        // Third table-change info: created 31..35, altered 36..40, dropped 41..45.
        createdTableNames = LongStream.range(31, 36).boxed().map(value -> "Table" + value).collect(Collectors.toSet());

        alteredTableNames = LongStream.range(36, 41).boxed().map(value -> "Table" + value).collect(Collectors.toSet());

        droppedTableNames = LongStream.range(41, 46).boxed().map(value -> "Table" + value).collect(Collectors.toSet());

        // Only two slices are reassigned here: student inserts at 10..14 and subject updates at
        // 10..14.
        insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(10).limit(5).collect(Collectors.toSet());
        updatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(10).limit(5).collect(Collectors.toSet());

        recordSyncInfo = new MockedRecordSyncInfo(accountId, 1004L, RecordSyncUtil.RELATIONAL_CHANGE);
        recordSyncInfo.addCreatedTables(createdTableNames);
        recordSyncInfo.addAlteredTables(alteredTableNames);
        recordSyncInfo.addDroppedTables(droppedTableNames);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        // Last info mixes two forms, student inserts and subject updates, with no deletes.
        recordSyncInfo = new MockedRecordSyncInfo(accountId, 1005L, RecordSyncUtil.USERDATA_CHANGE);
        recordSyncInfo.addInsertedRecords(studentFormId, insertedStudentRecordPKs);
        recordSyncInfo.addUpdatedRecords(subjectFormId, updatedSubjectRecordPKs);
        recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

        RecSyncTestCommand testCommand = new RecSyncTestCommand();
        recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
        // Sums PKs and table names. The expected split matches a running count checked per queued
        // set: 15 + 15 + 10 = 40 closes batch one. Then drops 5, subject 15 and tables 15 reach
        // 35, and the student inserts make 40, closing batch two. The subject updates, 5, form a
        // final batch.
        final BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc = (pks, tables) -> ((pks.size() + tables.size()) % 40) == 0;
        recordSyncProcessor.setIsIntervalReachedFunction(isIntervalReachedFunc);
        recordSyncProcessor.process();

        // Table batch lists read in batch order; each kind appears in batches one and two only.
        List<Set<String>> actualCreatedTableNames = testCommand.getCreatedTables();
        List<Set<String>> actualAlteredTableNames = testCommand.getAlteredTables();
        List<Set<String>> actualDroppedTableNames = testCommand.getDroppedTables();

        // Form-id sets cover all batches, so both forms are expected under every record kind.
        Set<Long> actualInsertedFormIds = testCommand.getInsertedFormIds();
        Set<Long> actualUpdatedFormIds = testCommand.getUpdatedFormIds();
        Set<Long> actualDeletedFormIds = testCommand.getDeletedFormIds();

        Collection<Set<Long>> actualInsertedStudentPKs = testCommand.getInsertedPKs(studentFormId);
        Collection<Set<Long>> actualUpdatedStudentPKs = testCommand.getUpdatedPKs(studentFormId);
        Collection<Set<Long>> actualDeletedStudentPKs = testCommand.getDeletedPKs(studentFormId);

        Collection<Set<Long>> actualInsertedSubjectPKs = testCommand.getInsertedPKs(subjectFormId);
        Collection<Set<Long>> actualUpdatedSubjectPKs = testCommand.getUpdatedPKs(subjectFormId);
        Collection<Set<Long>> actualDeletedSubjectPKs = testCommand.getDeletedPKs(subjectFormId);

        // Expected set for the three form-id assertions; both forms had inserts, updates and
        // deletes queued.
        Set<Long> syncInvolvedFormIds = new HashSet<>();
        syncInvolvedFormIds.add(studentFormId);
        syncInvolvedFormIds.add(subjectFormId);

        Iterator<Set<String>> actualCreatedTablesItr = actualCreatedTableNames.iterator();
        Iterator<Set<String>> actualAlteredTablesItr = actualAlteredTableNames.iterator();
        Iterator<Set<String>> actualDroppedTablesItr = actualDroppedTableNames.iterator();

        Iterator<Set<Long>> actualInsertedStudentPKsItr = testCommand.getInsertedPKs(studentFormId).iterator();
        Iterator<Set<Long>> actualUpdatedStudentPKsItr = testCommand.getUpdatedPKs(studentFormId).iterator();
        Iterator<Set<Long>> actualDeletedStudentPKsItr = testCommand.getDeletedPKs(studentFormId).iterator();

        Iterator<Set<Long>> actualInsertedSubjectPKsItr = testCommand.getInsertedPKs(subjectFormId).iterator();
        Iterator<Set<Long>> actualUpdatedSubjectPKsItr = testCommand.getUpdatedPKs(subjectFormId).iterator();
        Iterator<Set<Long>> actualDeletedSubjectPKsItr = testCommand.getDeletedPKs(subjectFormId).iterator();

        // Batch three holds only subject updates, so every table kind spans exactly two batches.
        Assertions.assertEquals(2, actualCreatedTableNames.size());
        Assertions.assertEquals(2, actualAlteredTableNames.size());
        Assertions.assertEquals(2, actualDroppedTableNames.size());

        // Student inserts span batches one and two; student updates and deletes occur only in the
        // second info and all fall into batch one.
        Assertions.assertEquals(2, actualInsertedStudentPKs.size());
        Assertions.assertEquals(1, actualUpdatedStudentPKs.size());
        Assertions.assertEquals(1, actualDeletedStudentPKs.size());

        // Subject updates span batches two and three; subject inserts and deletes occur only in
        // the fourth info, inside batch two.
        Assertions.assertEquals(1, actualInsertedSubjectPKs.size());
        Assertions.assertEquals(2, actualUpdatedSubjectPKs.size());
        Assertions.assertEquals(1, actualDeletedSubjectPKs.size());

        Assertions.assertEquals(syncInvolvedFormIds, actualInsertedFormIds);
        Assertions.assertEquals(syncInvolvedFormIds, actualUpdatedFormIds);
        Assertions.assertEquals(syncInvolvedFormIds, actualDeletedFormIds);

        // Batch one's created set merges Table1..5 and Table16..20 from two table-change infos.
        Set<String> expectedCreatedTables = LongStream.range(1, 6).boxed().map(value -> "Table" + value).collect(Collectors.toSet());
        expectedCreatedTables.addAll(LongStream.range(16, 21).boxed().map(value -> "Table" + value).collect(Collectors.toSet()));
        // Batch one's altered set merges Table6..10 and Table21..25.
        Set<String> expectedAlteredTables = LongStream.range(6, 11).boxed().map(value -> "Table" + value).collect(Collectors.toSet());
        expectedAlteredTables.addAll(LongStream.range(21, 26).boxed().map(value -> "Table" + value).collect(Collectors.toSet()));
        // Batch one holds only the first info's drops, Table11..15; the second info's drops came
        // after the cut.
        Set<String> expectedDroppedTables = LongStream.range(11, 16).boxed().map(value -> "Table" + value).collect(Collectors.toSet());

        Assertions.assertEquals(expectedCreatedTables, actualCreatedTablesItr.next());
        Assertions.assertEquals(expectedAlteredTables, actualAlteredTablesItr.next());
        Assertions.assertEquals(expectedDroppedTables, actualDroppedTablesItr.next());

        // Batch two's created and altered sets come only from the third table-change info.
        expectedCreatedTables = LongStream.range(31, 36).boxed().map(value -> "Table" + value).collect(Collectors.toSet());
        expectedAlteredTables = LongStream.range(36, 41).boxed().map(value -> "Table" + value).collect(Collectors.toSet());
        // Batch two's dropped set merges Table26..30, left over from batch one's cut, with
        // Table41..45.
        expectedDroppedTables = LongStream.range(26, 31).boxed().map(value -> "Table" + value).collect(Collectors.toSet());
        expectedDroppedTables.addAll(LongStream.range(41, 46).boxed().map(value -> "Table" + value).collect(Collectors.toSet()));

        Assertions.assertEquals(expectedCreatedTables, actualCreatedTablesItr.next());
        Assertions.assertEquals(expectedAlteredTables, actualAlteredTablesItr.next());
        Assertions.assertEquals(expectedDroppedTables, actualDroppedTablesItr.next());

        // Student part of batch one is the whole second info.
        Set<Long> expectedInsertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(5).collect(Collectors.toSet());
        Set<Long> expectedUpdatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(5).limit(5).collect(Collectors.toSet());
        Set<Long> expectedDeletedStudentRecordPKs = LongStream.range(1, 6).boxed().collect(Collectors.toSet());

        Assertions.assertEquals(expectedInsertedStudentRecordPKs, actualInsertedStudentPKsItr.next());
        Assertions.assertEquals(expectedUpdatedStudentRecordPKs, actualUpdatedStudentPKsItr.next());
        Assertions.assertEquals(expectedDeletedStudentRecordPKs, actualDeletedStudentPKsItr.next());

        // The student inserts from the last info are expected as the second student insert batch.
        expectedInsertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(10).limit(5).collect(Collectors.toSet());

        // Subject part of batch two is the whole fourth info.
        Set<Long> expectedInsertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(5).collect(Collectors.toSet());
        Set<Long> expectedUpdatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(5).limit(5).collect(Collectors.toSet());
        Set<Long> expectedDeletedSubjectRecordPKs = LongStream.range(501, 506).boxed().collect(Collectors.toSet());

        Assertions.assertEquals(expectedInsertedStudentRecordPKs, actualInsertedStudentPKsItr.next());

        Assertions.assertEquals(expectedInsertedSubjectRecordPKs, actualInsertedSubjectPKsItr.next());
        Assertions.assertEquals(expectedUpdatedSubjectRecordPKs, actualUpdatedSubjectPKsItr.next());
        Assertions.assertEquals(expectedDeletedSubjectRecordPKs, actualDeletedSubjectPKsItr.next());

        // The last info's subject updates are the only changes in batch three.
        expectedUpdatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(10).limit(5).collect(Collectors.toSet());

        Assertions.assertEquals(expectedUpdatedSubjectRecordPKs, actualUpdatedSubjectPKsItr.next());

        // Six infos were queued but one entry is expected, the last info's 1005L.
        List<Long> timeOfDelRecordSyncInfo = recordSyncProcessor.getTimeOfDelRecordSyncInfo();
        Assertions.assertEquals(1, timeOfDelRecordSyncInfo.size());
        Assertions.assertEquals(1005L, timeOfDelRecordSyncInfo.get(0));
    }

}

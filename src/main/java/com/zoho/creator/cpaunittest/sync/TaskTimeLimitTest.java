/*
 * Exercises a mocked record sync processor: each test queues sync infos, runs them, and checks
 * what the processor ran and what it left pending. Some tests also plug in an interval function
 * and a task-time-limit function. A one-time setup empties three forms, inserts 4500 records into
 * each, and collects their record link ids, in read-back order, into static ordered sets. Each
 * test obtains a processor for the account and queues infos holding table changes (create, alter,
 * drop) or record changes (insert, update, delete). It attaches one recording command and calls
 * process(). It then compares the command's recorded batches, the processor's unsynced sets and
 * getTimeOfDelRecordSyncInfo against sets sliced from the static collections.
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

/**
 * The tests only stream and slice the static key sets filled by init() and never modify them. That
 * is why every test can take the same first ranks again and rebuild its expected sets with the
 * same skip and limit calls.
 */
public class TaskTimeLimitTest {

	/**
	 * Form singletons of the test app. The form ids read from them below tag each queued record
	 * change with its form, and they key the per-form lookups on the recording command and the
	 * processor.
	 */
	private final CPARecordSyncTestApp.StudentForm	studentForm	= CPARecordSyncTestApp.StudentForm.getInstance();
	private final CPARecordSyncTestApp.SubjectForm	subjectForm	= CPARecordSyncTestApp.SubjectForm.getInstance();
	private final CPARecordSyncTestApp.TeacherForm	teacherForm	= CPARecordSyncTestApp.TeacherForm.getInstance();

	/**
	 * Read from the singletons declared above. Field initializers run in declaration order, so
	 * these id fields must stay below the form fields or they would read null forms.
	 */
	private final Long	studentFormId	= studentForm.form.getId();
	private final Long	subjectFormId	= subjectForm.form.getId();
	private final Long	teacherFormId	= teacherForm.form.getId();

	/**
	 * Account scope passed to every processor and sync info the tests build. Under JUnit's default
	 * lifecycle it is read again for each test instance.
	 */
	private final Long accountId = MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId();

	private static final Set<Long> AVAILABLE_STUDENT_RECORD_PKS = new LinkedHashSet<>();
	private static final Set<Long> AVAILABLE_SUBJECT_RECORD_PKS = new LinkedHashSet<>();
	private static final Set<Long> AVAILABLE_TEACHER_RECORD_PKS = new LinkedHashSet<>();

	/**
	 * Java lets field initializers throw checked exceptions only when every constructor declares
	 * them; this empty constructor carries that clause for the initializers above.
	 */
	public TaskTimeLimitTest() throws Exception{}

	/**
	 * Runs once before all tests, and its order of steps matters. Earlier rows are deleted first.
	 * New records are then built and persisted. Only after that are they read back, since the
	 * record link ids the tests slice are known only from the stored rows.
	 */
	@BeforeAll
	public static void init() throws Exception {

		// Local copies of the singletons, because a static method cannot reach the instance fields
		// of the class.
		CPARecordSyncTestApp.StudentForm studentForm = CPARecordSyncTestApp.StudentForm.getInstance();
		CPARecordSyncTestApp.SubjectForm subjectForm = CPARecordSyncTestApp.SubjectForm.getInstance();
		CPARecordSyncTestApp.TeacherForm teacherForm = CPARecordSyncTestApp.TeacherForm.getInstance();

		// One record store per form serves both for building new records and for the read-back
		// queries further down.
		FormRecordStore studentFormRecStore = new FormRecordStore(studentForm.form.getId());
		FormRecordStore subjectFormRecStore = new FormRecordStore(subjectForm.form.getId());
		FormRecordStore teacherFormRecStore = new FormRecordStore(teacherForm.form.getId());

		// Cleared before refilling. Otherwise any earlier contents would stay at the front of the
		// ordered sets, and every limit or skip slice in the tests would pick those older ids.
		AVAILABLE_STUDENT_RECORD_PKS.clear();
		AVAILABLE_SUBJECT_RECORD_PKS.clear();
		AVAILABLE_TEACHER_RECORD_PKS.clear();

		// Removes every record of the form whose record link id is not 0, so earlier data does not
		// mix with the records added below. The same criterion is applied to the subject and
		// teacher forms next.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(
				studentForm.form.getId(),
				new FieldCriteria(
						new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()),
						0,
						BasicFieldOperator.NOT_EQUAL
				)
		);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(
				subjectForm.form.getId(),
				new FieldCriteria(
						new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()),
						0,
						BasicFieldOperator.NOT_EQUAL
				)
		);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(
				teacherForm.form.getId(),
				new FieldCriteria(
						new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()),
						0,
						BasicFieldOperator.NOT_EQUAL
				)
		);

		// In-memory record sets that collect the new records. They are written only by the
		// persistRecordSet calls after the loop.
		RecordSet studentRecordSet = RecordSet.getInstance(studentFormRecStore);
		RecordSet subjectRecordSet = RecordSet.getInstance(subjectFormRecStore);
		RecordSet teacherRecordSet = RecordSet.getInstance(teacherFormRecStore);

		// Builds 4500 records per form, numbered from 1, each with only its name field set. For
		// example, i = 3 yields "Student 3", "Subject 3" and "Teacher 3".
		for (int i = 1; i <= 4500; ++i) {
			Record studentRecord = Record.getInstance(studentFormRecStore);
			studentRecord.set(studentForm.studentName.getLinkName(), "Student " + i);
			studentRecordSet.addRecord(studentRecord);

			Record subjectRecord = Record.getInstance(subjectFormRecStore);
			subjectRecord.set(subjectForm.subjectName.getLinkName(), "Subject " + i);
			subjectRecordSet.addRecord(subjectRecord);

			Record teacherRecord = Record.getInstance(teacherFormRecStore);
			teacherRecord.set(teacherForm.teacherName.getLinkName(), "Teacher " + i);
			teacherRecordSet.addRecord(teacherRecord);
		}

		// Writes the three sets. The ids assigned to the stored records are learned only by the
		// queries that follow.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(studentRecordSet);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(subjectRecordSet);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(teacherRecordSet);

		// Reads back in batches of a thousand, which is why the loop below must refill each set
		// after every thousandth record.
		RecordQuery recordQuery = new RecordQuery(studentFormRecStore);
		recordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

		// The variable is reused for the query result; the in-memory set built above is no longer
		// needed once persisted.
		studentRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> studentRecords = studentRecordSet.getRecords();

		recordQuery = new RecordQuery(subjectFormRecStore);
		recordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

		subjectRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> subjectRecords = subjectRecordSet.getRecords();

		recordQuery = new RecordQuery(teacherFormRecStore);
		recordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

		teacherRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> teacherRecords = teacherRecordSet.getRecords();

		try {
			// Walks all 4500 records of the three forms in step and keeps only each record link
			// id, cast to Long. With batches of 1000, refills happen at i = 1000, 2000, 3000 and
			// 4000. The last batch then supplies records 4001 to 4500. No refill follows i = 4500,
			// because 4500 % 1000 is 500.
			for (int i = 1; i <= 4500; ++i) {
				// next().get() assumes every step finds a present record. An exhausted iterator or
				// an empty Optional throws here and fails the whole setup, so a form holding fewer
				// than 4500 rows stops every test.
				AVAILABLE_STUDENT_RECORD_PKS.add((Long) studentRecords.next().get().get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
				AVAILABLE_SUBJECT_RECORD_PKS.add((Long) subjectRecords.next().get().get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
				AVAILABLE_TEACHER_RECORD_PKS.add((Long) teacherRecords.next().get().get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));

				// At every thousandth record the current batch has been fully read. The set is
				// refilled, and a new iterator is taken from getRecords before the loop continues.
				if (i % 1000 == 0) {
					studentRecordSet.fillNextBatch();
					subjectRecordSet.fillNextBatch();
					teacherRecordSet.fillNextBatch();

					studentRecords = studentRecordSet.getRecords();
					subjectRecords = subjectRecordSet.getRecords();
					teacherRecords = teacherRecordSet.getRecords();
				}
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Sets no interval or time-limit function, unlike the other tests, and queues six infos
	 * alternating table changes and record changes. The assertions expect each kind of operation
	 * to run once, with the tables or keys of all matching infos merged. They also expect the last
	 * info's second argument, 1005, to be the only listed value.
	 */
	@Test
	public void syncAllOperationsBeforeTimeLimitReachesTest() throws DataAccessException{

		MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);

		// LongStream.range excludes its end, so 1 to 6 gives Table1 to Table5. The next ranges, 6
		// to 11 and 11 to 16, give Table6 to Table10 and Table11 to Table15, so create, alter and
		// drop share no name.
		Set<String> createdTableNames = LongStream.range(1L,6L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		Set<String> alteredTableNames = LongStream.range(6L,11L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		Set<String> droppedTableNames = LongStream.range(11L,16L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());

		// First five student ids are inserted and the next five updated. Because the source set is
		// ordered, the expected sets further down rebuild the same ids with the same slices.
		Set<Long> insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(5).collect(Collectors.toSet());
		Set<Long> updatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(5L).limit(5L).collect(Collectors.toSet());
		// Deleted records are given as pairs with equal left and right values 1 to 5. These are
		// plain numbers, not ids from the seeded forms, and the expected deleted set is simply 1
		// to 5.
		Set<Pair<Long, Long>> deletedStudentRecordPKs = LongStream.range(1L,6L).boxed().map(value -> Pair.of(value,value)).collect(Collectors.toSet());

		//Step 1 : Creating one RecSyncInfo with tables to be created
		MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId,1000L, RecordSyncUtil.RELATIONAL_CHANGE);
		// The second constructor argument rises per info, 1000 to 1005 in this test, and the last
		// assertion expects 1005 back from getTimeOfDelRecordSyncInfo. In these tests, infos built
		// with RELATIONAL_CHANGE carry only table sets and those with USERDATA_CHANGE only record
		// keys.
		recordSyncInfo.addCreatedTables(createdTableNames);
		recordSyncInfo.addAlteredTables(alteredTableNames);
		recordSyncInfo.addDroppedTables(droppedTableNames);
		// Info 1000's tables later join those of infos 1002 and 1004. The assertions expect
		// fifteen created, fifteen altered and fifteen dropped names, each kind in a single batch.
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		//Step 2 : Creating one RecSyncInfo with inserted, updated, deleted student records
		recordSyncInfo = new MockedRecordSyncInfo(accountId,1001L, RecordSyncUtil.USERDATA_CHANGE);
		// Keys are grouped under the form id. The command is queried later with the same form id
		// to fetch the batches it ran for that form.
		recordSyncInfo.addInsertedRecords(studentFormId,insertedStudentRecordPKs);
		recordSyncInfo.addUpdatedRecords(studentFormId,updatedStudentRecordPKs);
		recordSyncInfo.addDeletedRecords(studentFormId,deletedStudentRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		//Step 3 : Creating one RecSyncInfo with tables to be created
		createdTableNames = LongStream.range(16L,21L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		// The table variables are reassigned to fresh sets rather than cleared. This leaves the
		// sets passed to info 1000 unchanged, whether or not the info copied them.
		alteredTableNames = LongStream.range(21L,26L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		droppedTableNames = LongStream.range(26L,31L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());

		//Step 4 : Creating one RecSyncInfo with inserted, updated, deleted subject records
		Set<Long> insertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(5).collect(Collectors.toSet());
		// Subject slices mirror the student ones: ranks 1 to 5 inserted and 6 to 10 updated. The
		// deleted keys are 501 to 505, so they differ from the student deletes 1 to 5.
		Set<Long> updatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(5L).limit(5L).collect(Collectors.toSet());
		Set<Pair<Long, Long>> deletedSubjectRecordPKs = LongStream.range(501L,506L).boxed().map(value -> Pair.of(value,value)).collect(Collectors.toSet());

		// Info 1002 carries Table16 to Table30, built by the reassignments at step 3 above.
		recordSyncInfo = new MockedRecordSyncInfo(accountId,1002L, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addCreatedTables(createdTableNames);
		recordSyncInfo.addAlteredTables(alteredTableNames);
		recordSyncInfo.addDroppedTables(droppedTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		// Info 1003 holds the subject slices under the subject form id, so only the subject form's
		// batches gain these keys.
		recordSyncInfo = new MockedRecordSyncInfo(accountId,1003L, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addInsertedRecords(subjectFormId,insertedSubjectRecordPKs);
		recordSyncInfo.addUpdatedRecords(subjectFormId,updatedSubjectRecordPKs);
		recordSyncInfo.addDeletedRecords(subjectFormId,deletedSubjectRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		//Step 5 : Creating one RecSyncInfo with tables to be created
		createdTableNames = LongStream.range(31L,36L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		alteredTableNames = LongStream.range(36L,41L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		droppedTableNames = LongStream.range(41L,46L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());

		//Step 6 : Creating one RecSyncInfo with inserted student records and updated subject records
		insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(10L).limit(5L).collect(Collectors.toSet());
		// Student ranks 11 to 15 are inserted, disjoint from ranks 1 to 10, so the expected
		// inserted student set becomes ten ids. Subject ranks 11 to 15 are updated, on top of
		// ranks 6 to 10 from info 1003.
		updatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(10L).limit(5L).collect(Collectors.toSet());

		recordSyncInfo = new MockedRecordSyncInfo(accountId,1004L, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addCreatedTables(createdTableNames);
		recordSyncInfo.addAlteredTables(alteredTableNames);
		recordSyncInfo.addDroppedTables(droppedTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		// Info 1005 mixes forms: student inserts and subject updates in one info, with no deletes.
		recordSyncInfo = new MockedRecordSyncInfo(accountId,1005L, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addInsertedRecords(studentFormId,insertedStudentRecordPKs);
		recordSyncInfo.addUpdatedRecords(subjectFormId,updatedSubjectRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		// The single recording command in the chain is what every assertion reads afterwards; its
		// getters return the batches it received.
		RecSyncTestCommand testCommand = new RecSyncTestCommand();
		recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));

		// Runs the queued infos. Every assertion below reads state left by this call.
		recordSyncProcessor.process();

		// Each list holds one set per batch run. The checks first assert the list size and then
		// compare its only element with the expected names.
		List<Set<String>>	actualCreatedTableNames		= testCommand.getCreatedTables();
		List<Set<String>>	actualAlteredTableNames		= testCommand.getAlteredTables();
		List<Set<String>>	actualDroppedTableNames		= testCommand.getDroppedTables();
		Set<Long> actualInsertedFormIds = testCommand.getInsertedFormIds();
		Set<Long> actualUpdatedFormIds = testCommand.getUpdatedFormIds();
		Set<Long> actualDeletedFormIds = testCommand.getDeletedFormIds();
		// Per-form getters follow the same layout: a collection with one set of ids per batch run
		// for that form.
		Collection<Set<Long>> actualInsertedStudentPKs = testCommand.getInsertedPKs(studentFormId);
		Collection<Set<Long>> actualUpdatedStudentPKs = testCommand.getUpdatedPKs(studentFormId);
		Collection<Set<Long>> actualDeletedStudentPKs = testCommand.getDeletedPKs(studentFormId);
		Collection<Set<Long>> actualInsertedSubjectPKs = testCommand.getInsertedPKs(subjectFormId);
		Collection<Set<Long>> actualUpdatedSubjectPKs = testCommand.getUpdatedPKs(subjectFormId);
		Collection<Set<Long>> actualDeletedSubjectPKs = testCommand.getDeletedPKs(subjectFormId);


		// Inserts, updates and deletes each touched both the student and the subject form across
		// infos 1001, 1003 and 1005. Each of the three form-id sets is therefore expected to equal
		// this pair. The teacher form is not used in this test.
		Set<Long> syncInvolvedFormIds = new HashSet<>();
		syncInvolvedFormIds.add(studentFormId);
		syncInvolvedFormIds.add(subjectFormId);

		// Iterators are taken now; each next() below reads the single batch that the size checks
		// have already required.
		Iterator<Set<String>>	actualCreatedTablesItr		= actualCreatedTableNames.iterator();
		Iterator<Set<String>>	actualAlteredTablesItr		= actualAlteredTableNames.iterator();
		Iterator<Set<String>>	actualDroppedTablesItr		= actualDroppedTableNames.iterator();
		Iterator<Set<Long>>	actualInsertedStudentPKsItr		= testCommand.getInsertedPKs(studentFormId).iterator();
		Iterator<Set<Long>>	actualUpdatedStudentPKsItr		= testCommand.getUpdatedPKs(studentFormId).iterator();
		Iterator<Set<Long>>	actualDeletedStudentPKsItr		= testCommand.getDeletedPKs(studentFormId).iterator();
		Iterator<Set<Long>>	actualInsertedSubjectPKsItr		= testCommand.getInsertedPKs(subjectFormId).iterator();
		Iterator<Set<Long>>	actualUpdatedSubjectPKsItr		= testCommand.getUpdatedPKs(subjectFormId).iterator();
		Iterator<Set<Long>>	actualDeletedSubjectPKsItr		= testCommand.getDeletedPKs(subjectFormId).iterator();

		// Each kind of sync operation is executed once, with all of its pending tables or records merged.
		Assertions.assertEquals(1, actualCreatedTableNames.size());
		Assertions.assertEquals(1, actualAlteredTableNames.size());
		Assertions.assertEquals(1, actualDroppedTableNames.size());

		Assertions.assertEquals(1, actualInsertedStudentPKs.size());
		Assertions.assertEquals(1, actualUpdatedStudentPKs.size());
		Assertions.assertEquals(1, actualDeletedStudentPKs.size());
		Assertions.assertEquals(1, actualInsertedSubjectPKs.size());
		Assertions.assertEquals(1, actualUpdatedSubjectPKs.size());
		Assertions.assertEquals(1, actualDeletedSubjectPKs.size());

		// Set equality compares contents only, so the order in which forms were processed does not
		// matter.
		Assertions.assertEquals(syncInvolvedFormIds, actualInsertedFormIds);
		Assertions.assertEquals(syncInvolvedFormIds, actualUpdatedFormIds);
		Assertions.assertEquals(syncInvolvedFormIds, actualDeletedFormIds);

		//Test for actual table names that executed in DDL
		Set<String> expectedCreatedTables = LongStream.range(1L,6L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		// The expected creates are the union of ranges 1 to 5, 16 to 20 and 31 to 35, fifteen
		// names in total.
		expectedCreatedTables.addAll(LongStream.range(16L,21L).boxed().map(value -> "Table"+value).collect(Collectors.toSet()));
		expectedCreatedTables.addAll(LongStream.range(31L,36L).boxed().map(value -> "Table"+value).collect(Collectors.toSet()));

		// Expected alters: Table6 to Table10, Table21 to Table25 and Table36 to Table40.
		Set<String> expectedAlteredTables = LongStream.range(6L,11L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		expectedAlteredTables.addAll(LongStream.range(21L,26L).boxed().map(value -> "Table"+value).collect(Collectors.toSet()));
		expectedAlteredTables.addAll(LongStream.range(36L,41L).boxed().map(value -> "Table"+value).collect(Collectors.toSet()));

		// Expected drops: Table11 to Table15, Table26 to Table30 and Table41 to Table45, from
		// infos 1000, 1002 and 1004.
		Set<String> expectedDroppedTables = LongStream.range(11L,16L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		expectedDroppedTables.addAll(LongStream.range(26L,31L).boxed().map(value -> "Table"+value).collect(Collectors.toSet()));
		expectedDroppedTables.addAll(LongStream.range(41L,46L).boxed().map(value -> "Table"+value).collect(Collectors.toSet()));

		Assertions.assertEquals(expectedCreatedTables, actualCreatedTablesItr.next());
		Assertions.assertEquals(expectedAlteredTables, actualAlteredTablesItr.next());
		Assertions.assertEquals(expectedDroppedTables, actualDroppedTablesItr.next());

		//Test for actual ids of the records that executed in DML
		Set<Long> expectedInsertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(5).collect(Collectors.toSet());
		// Student inserts came from infos 1001 and 1005: ranks 1 to 5 and 11 to 15.
		expectedInsertedStudentRecordPKs.addAll(AVAILABLE_STUDENT_RECORD_PKS.stream().skip(10L).limit(5L).collect(Collectors.toSet()));

		// Only info 1001 updated students, so the expected set is ranks 6 to 10 alone.
		Set<Long> expectedUpdatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(5L).limit(5L).collect(Collectors.toSet());

		// The left values of the deleted pairs. With left equal to right, the set is 1 to 5.
		Set<Long> expectedDeletedStudentRecordPKs = LongStream.range(1L,6L).boxed().collect(Collectors.toSet());

		// Subject inserts came only from info 1003.
		Set<Long> expectedInsertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(5).collect(Collectors.toSet());

		// Subject updates: ranks 6 to 10 from info 1003 plus 11 to 15 from info 1005, ten ids.
		Set<Long> expectedUpdatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(5L).limit(5L).collect(Collectors.toSet());
		expectedUpdatedSubjectRecordPKs.addAll(AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(10L).limit(5L).collect(Collectors.toSet()));

		// Left values of the pairs 501 to 505 queued in info 1003.
		Set<Long> expectedDeletedSubjectRecordPKs = LongStream.range(501L,506L).boxed().collect(Collectors.toSet());

		Assertions.assertEquals(expectedInsertedStudentRecordPKs, actualInsertedStudentPKsItr.next());
		Assertions.assertEquals(expectedUpdatedStudentRecordPKs, actualUpdatedStudentPKsItr.next());
		Assertions.assertEquals(expectedDeletedStudentRecordPKs, actualDeletedStudentPKsItr.next());
		Assertions.assertEquals(expectedInsertedSubjectRecordPKs, actualInsertedSubjectPKsItr.next());
		Assertions.assertEquals(expectedUpdatedSubjectRecordPKs, actualUpdatedSubjectPKsItr.next());
		Assertions.assertEquals(expectedDeletedSubjectRecordPKs, actualDeletedSubjectPKsItr.next());

		// to make sure there are no records left to be synced
		List<Long> timeOfDelRecordSyncInfo = recordSyncProcessor.getTimeOfDelRecordSyncInfo();
		// One listed value, equal to the last info's argument 1005. The time-limit tests below
		// expect instead the argument of the info whose changes stay unsynced.
		Assertions.assertEquals(1, timeOfDelRecordSyncInfo.size());
		Assertions.assertEquals(1005L, timeOfDelRecordSyncInfo.get(0));
	}

	/**
	 * Three infos each insert five student ids: ranks 1 to 5, 6 to 10 and 11 to 15. With the
	 * interval and limit functions set, the test expects only info 1000's five to run. It expects
	 * info 1001's five to be reported unsynced, info 1002's five to appear in neither result, and
	 * 1001 to be the single listed value.
	 */
	@Test
	public void taskTimeLimitReachedDuringInsertOperationTest() throws DataAccessException {

		MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);

		// Ranks 1 to 5. The variable is reassigned before each later info, so each info receives
		// its own set.
		Set<Long> insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(5).collect(Collectors.toSet());

		//Step 1 : Creating one RecSyncInfo with inserted student records
		MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId,1000L, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addInsertedRecords(studentFormId,insertedStudentRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(5L).limit(5).collect(Collectors.toSet());

		//Step 2 : Creating one more RecSyncInfo with inserted student records
		recordSyncInfo = new MockedRecordSyncInfo(accountId,1001L, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addInsertedRecords(studentFormId,insertedStudentRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(10L).limit(5).collect(Collectors.toSet());

		//Step 3 : Creating one more RecSyncInfo with inserted student records
		recordSyncInfo = new MockedRecordSyncInfo(accountId,1002L, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addInsertedRecords(studentFormId,insertedStudentRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		RecSyncTestCommand testCommand = new RecSyncTestCommand();
		recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));

		//time limit reached function - to make sure that only 5 operations gets synced in the current cycle
		BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc= (pks, tables) -> pks.size() % 5 == 0;
		// Both functions take a set of ids and a set of table names. The interval function holds
		// whenever the id count is a multiple of five: true for 5 or 10, false for 7. The limit
		// function adds the command's operation count: with a count of 0 and five ids, 0 + 5 = 5,
		// not over 7; with a count of 5 and five more, 5 + 5 = 10, over 7. The lambda captures
		// testCommand, so the command must exist before it.
		BiPredicate<Set<Long>, Set<String>> isTaskExecutionTimeReachedFunc = (pks, tables) -> testCommand.getOperationsSize() + pks.size() > 7;

		// Both functions are registered before process(), so that run is governed by them instead
		// of by the processor's own settings.
		recordSyncProcessor.setIsIntervalReachedFunction(isIntervalReachedFunc);
		recordSyncProcessor.setIsTaskExecutionTimeReachedFunction(isTaskExecutionTimeReachedFunc);

		recordSyncProcessor.process();

		//Some operations are remaining to be synced
		//Asserting actual synced operations
		Set<Long> insertedFormIds = testCommand.getInsertedFormIds();

		// Only the student form is expected among inserted forms. The update and delete results
		// must be empty, because no info queued those changes.
		Assertions.assertTrue(insertedFormIds.size() == 1 && insertedFormIds.contains(studentFormId));

		Assertions.assertTrue(testCommand.getUpdatedFormIds().isEmpty());

		Assertions.assertTrue(testCommand.getDeletedFormIds().isEmpty());

		Collection<Set<Long>> actualInsertedStudentRecordPKs = testCommand.getInsertedPKs(studentFormId);

		// A single batch, holding ranks 1 to 5: info 1000's ids alone, not merged with any later
		// info.
		Assertions.assertEquals(1, actualInsertedStudentRecordPKs.size());

		Iterator<Set<Long>> actualInsertedStudentRecordPKsItr = testCommand.getInsertedPKs(studentFormId).iterator();

		Set<Long> expectedInsertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(5).collect(Collectors.toSet());

		Assertions.assertEquals(expectedInsertedStudentRecordPKs, actualInsertedStudentRecordPKsItr.next());

		//Asserting unsynced operations
		Set<Long> unsyncedInsertedFormIds = recordSyncProcessor.getUnsyncedInsertedFormIds();

		// Leftover ids are kept by the processor per form; only the student form is expected to
		// have any.
		Assertions.assertTrue(unsyncedInsertedFormIds.size() == 1 && unsyncedInsertedFormIds.contains(studentFormId));

		// Expected to equal info 1001's ranks 6 to 10 exactly, so info 1002's ranks 11 to 15 must
		// not be in it.
		Set<Long> actualUnsyncedInsertedStudentPKs = recordSyncProcessor.getUnsyncedInsertedPKs(studentFormId);

		Set<Long> expectedUnsyncedInsertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(5L).limit(5L).collect(Collectors.toSet());

		Assertions.assertEquals(expectedUnsyncedInsertedStudentRecordPKs, actualUnsyncedInsertedStudentPKs);

		// asserting the time of the deleted record sync info
		List<Long> timeOfDelRecordSyncInfo = recordSyncProcessor.getTimeOfDelRecordSyncInfo();
		// The single value is 1001, the argument of the info whose ids stayed unsynced, not the
		// last queued 1002.
		Assertions.assertEquals(1, timeOfDelRecordSyncInfo.size());
		Assertions.assertEquals(1001L, timeOfDelRecordSyncInfo.get(0));
	}

	/**
	 * Same layout and functions as the insert test, with updates instead of inserts. Ranks 1 to 5
	 * are expected to run, 6 to 10 to be left unsynced, 11 to 15 to appear nowhere, and 1001 to be
	 * listed.
	 */
	@Test
	public void taskTimeLimitReachedDuringUpdateOperationTest() throws DataAccessException {

		MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);

		// Ranks 1 to 5 for info 1000. Later infos get ranks 6 to 10 and 11 to 15 through
		// reassignment.
		Set<Long> updatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(5).collect(Collectors.toSet());

		//Step 1 : Creating one RecSyncInfo with updated student records
		MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId,1000L, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addUpdatedRecords(studentFormId,updatedStudentRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		updatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(5L).limit(5).collect(Collectors.toSet());

		//Step 2 : Creating one more RecSyncInfo with updated student records
		recordSyncInfo = new MockedRecordSyncInfo(accountId,1001L, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addUpdatedRecords(studentFormId,updatedStudentRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		updatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(10L).limit(5).collect(Collectors.toSet());

		//Step 3 : Creating one more RecSyncInfo with updated student records
		recordSyncInfo = new MockedRecordSyncInfo(accountId,1002L, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addUpdatedRecords(studentFormId,updatedStudentRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		RecSyncTestCommand testCommand = new RecSyncTestCommand();
		recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));

		//time limit reached function - to make sure that only 5 operations gets synced in the current cycle
		BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc= (pks, tables) -> pks.size() % 5 == 0;
		// Same limit as in the insert test. If the count equals the five ids already run, the next
		// five-id info gives 5 + 5 = 10, over 7.
		BiPredicate<Set<Long>, Set<String>> isTaskExecutionTimeReachedFunc = (pks, tables) -> testCommand.getOperationsSize() + pks.size() > 7;

		recordSyncProcessor.setIsIntervalReachedFunction(isIntervalReachedFunc);
		recordSyncProcessor.setIsTaskExecutionTimeReachedFunction(isTaskExecutionTimeReachedFunc);

		recordSyncProcessor.process();

		//Some operations are remaining to be synced
		//Asserting actual synced operations
		Set<Long> updatedFormIds = testCommand.getUpdatedFormIds();

		Assertions.assertTrue(updatedFormIds.size() == 1 && updatedFormIds.contains(studentFormId));

		Assertions.assertTrue(testCommand.getInsertedFormIds().isEmpty());

		Assertions.assertTrue(testCommand.getDeletedFormIds().isEmpty());

		Collection<Set<Long>> actualInsertedStudentRecordPKs = testCommand.getInsertedPKs(studentFormId);
		Collection<Set<Long>> actualUpdatedStudentRecordPKs = testCommand.getUpdatedPKs(studentFormId);
		Collection<Set<Long>> actualDeletedStudentRecordPKs = testCommand.getDeletedPKs(studentFormId);

		// The insert and delete collections are expected to be empty rather than null; a null
		// would throw before the size check could report.
		Assertions.assertEquals(0, actualInsertedStudentRecordPKs.size());
		Assertions.assertEquals(1, actualUpdatedStudentRecordPKs.size());
		Assertions.assertEquals(0, actualDeletedStudentRecordPKs.size());

		Iterator<Set<Long>> actualUpdatedStudentRecordPKsItr = testCommand.getUpdatedPKs(studentFormId).iterator();

		Set<Long> expectedUpdatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(5).collect(Collectors.toSet());

		Assertions.assertEquals(expectedUpdatedStudentRecordPKs, actualUpdatedStudentRecordPKsItr.next());

		//Asserting unsynced operations
		Set<Long> unsyncedUpdatedFormIds = recordSyncProcessor.getUnsyncedUpdatedFormIds();

		Assertions.assertTrue(unsyncedUpdatedFormIds.size() == 1 && unsyncedUpdatedFormIds.contains(studentFormId));

		// Unsynced update ids for the student form, expected to be ranks 6 to 10.
		Set<Long> actualUnsyncedUpdatedStudentPKs = recordSyncProcessor.getUnsyncedUpdatedPKs(studentFormId);

		Set<Long> expectedUnsyncedUpdatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(5L).limit(5L).collect(Collectors.toSet());

		Assertions.assertEquals(expectedUnsyncedUpdatedStudentRecordPKs, actualUnsyncedUpdatedStudentPKs);

		// asserting the time of the deleted record sync info
		List<Long> timeOfDelRecordSyncInfo = recordSyncProcessor.getTimeOfDelRecordSyncInfo();
		// Again 1001, the info whose updates were left unsynced.
		Assertions.assertEquals(1, timeOfDelRecordSyncInfo.size());
		Assertions.assertEquals(1001L, timeOfDelRecordSyncInfo.get(0));
	}

	/**
	 * Like the insert and update tests, but with deletes. The pairs are built from seeded ids,
	 * each id paired with itself. The expected synced and unsynced sets are therefore plain ids:
	 * ranks 1 to 5 run, ranks 6 to 10 pending.
	 */
	@Test
	public void taskTimeLimitReachedDuringDeleteOperationTest() throws DataAccessException {

		MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);

		// Each of the first five ids becomes the pair (id, id). Pair equality uses both sides, so
		// duplicate ids would collapse in the set.
		Set<Pair<Long, Long>> deletedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(5).map(val -> Pair.of(val,val)).collect(Collectors.toSet());

		//Step 1 : Creating one RecSyncInfo with deleted student records
		MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId,1000L, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addDeletedRecords(studentFormId,deletedStudentRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		deletedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(5L).limit(5).map(val -> Pair.of(val,val)).collect(Collectors.toSet());

		//Step 2 : Creating one more RecSyncInfo with deleted student records
		recordSyncInfo = new MockedRecordSyncInfo(accountId,1001L, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addDeletedRecords(studentFormId,deletedStudentRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		deletedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(10L).limit(5).map(val -> Pair.of(val,val)).collect(Collectors.toSet());

		//Step 3 : Creating one more RecSyncInfo with deleted student records
		recordSyncInfo = new MockedRecordSyncInfo(accountId,1002L, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addDeletedRecords(studentFormId,deletedStudentRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		RecSyncTestCommand testCommand = new RecSyncTestCommand();
		recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));

		//time limit reached function - to make sure that only 5 operations gets synced in the current cycle
		BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc= (pks, tables) -> pks.size() % 5 == 0;
		BiPredicate<Set<Long>, Set<String>> isTaskExecutionTimeReachedFunc = (pks, tables) -> testCommand.getOperationsSize() + pks.size() > 7;

		recordSyncProcessor.setIsIntervalReachedFunction(isIntervalReachedFunc);
		recordSyncProcessor.setIsTaskExecutionTimeReachedFunction(isTaskExecutionTimeReachedFunc);

		recordSyncProcessor.process();

		//Some operations are remaining to be synced
		//Asserting actual synced operations
		Set<Long> deletedFormIds = testCommand.getDeletedFormIds();

		Assertions.assertTrue(deletedFormIds.size() == 1 && deletedFormIds.contains(studentFormId));

		Assertions.assertTrue(testCommand.getUpdatedFormIds().isEmpty());

		Assertions.assertTrue(testCommand.getInsertedFormIds().isEmpty());

		Collection<Set<Long>> actualInsertedStudentRecordPKs = testCommand.getInsertedPKs(studentFormId);
		Collection<Set<Long>> actualUpdatedStudentRecordPKs = testCommand.getUpdatedPKs(studentFormId);
		Collection<Set<Long>> actualDeletedStudentRecordPKs = testCommand.getDeletedPKs(studentFormId);

		Assertions.assertEquals(0, actualInsertedStudentRecordPKs.size());
		Assertions.assertEquals(0, actualUpdatedStudentRecordPKs.size());
		Assertions.assertEquals(1, actualDeletedStudentRecordPKs.size());

		Iterator<Set<Long>> actualDeletedStudentRecordPKsItr = testCommand.getDeletedPKs(studentFormId).iterator();

		// A set of Long, not of pairs, because getDeletedPKs yields plain ids. With left equal to
		// right, those are the first five seeded ids.
		Set<Long> expectedDeletedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(5).collect(Collectors.toSet());

		Assertions.assertEquals(expectedDeletedStudentRecordPKs, actualDeletedStudentRecordPKsItr.next());

		//Asserting unsynced operations
		Set<Long> unsyncedDeletedFormIds = recordSyncProcessor.getUnsyncedDeletedFormIds();

		Assertions.assertTrue(unsyncedDeletedFormIds.size() == 1 && unsyncedDeletedFormIds.contains(studentFormId));

		Set<Long> actualUnsyncedDeletedStudentPKs = recordSyncProcessor.getUnsyncedDeletedPKs(studentFormId);

		// Ranks 6 to 10, the ids inside info 1001's pairs.
		Set<Long> expectedUnsyncedDeletedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(5L).limit(5L).collect(Collectors.toSet());

		Assertions.assertEquals(expectedUnsyncedDeletedStudentRecordPKs, actualUnsyncedDeletedStudentPKs);

		// asserting the time of the deleted record sync info
		List<Long> timeOfDelRecordSyncInfo = recordSyncProcessor.getTimeOfDelRecordSyncInfo();
		// 1001, the info whose deletes were left pending.
		Assertions.assertEquals(1, timeOfDelRecordSyncInfo.size());
		Assertions.assertEquals(1001L, timeOfDelRecordSyncInfo.get(0));
	}

	/**
	 * Table-only variant: three infos each create five tables, Table1 to 5, Table6 to 10 and
	 * Table11 to 15. The test expects one create batch of Table1 to 5, Table6 to 10 reported as
	 * unsynced creates, no alter or drop activity, and 1001 listed.
	 */
	@Test
	public void taskTimeLimitReachedDuringCreateOperationTest() throws DataAccessException {

		MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);

		// Range 1 to 6 yields Table1 to Table5; later infos use 6 to 11 and 11 to 16.
		Set<String> createdTableNames = LongStream.range(1L,6L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());

		//Step 1 : Creating one RecSyncInfo with tables to be created
		MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId,1000L, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addCreatedTables(createdTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		createdTableNames = LongStream.range(6L,11L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());

		//Step 2 : Creating one more RecSyncInfo with tables to be created
		recordSyncInfo = new MockedRecordSyncInfo(accountId,1001L, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addCreatedTables(createdTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		createdTableNames = LongStream.range(11L,16L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());

		//Step 3 : Creating one more RecSyncInfo with tables to be created
		recordSyncInfo = new MockedRecordSyncInfo(accountId,1002L, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addCreatedTables(createdTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		RecSyncTestCommand testCommand = new RecSyncTestCommand();
		recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));

		//time limit reached function - to make sure that only 5 operations gets synced in the current cycle
		BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc= (pks, tables) -> (pks.size() + tables.size()) % 5 == 0;
		// Here tables.size() is added to the id count so that table changes count toward the
		// interval. For example, five names give (0 + 5) % 5 == 0, true, while seven give 2,
		// false.
		recordSyncProcessor.setIsIntervalReachedFunction(isIntervalReachedFunc);

		// Counts names too. With a count of 0 and five names, 0 + 0 + 5 = 5, not over 7. With a
		// count of 5 and five more names, 5 + 0 + 5 = 10, over 7.
		BiPredicate<Set<Long>, Set<String>> isTimeLimitReachedFunc = (pks, tables) -> (testCommand.getOperationsSize() + pks.size() + tables.size()) > 7;
		recordSyncProcessor.setIsTaskExecutionTimeReachedFunction(isTimeLimitReachedFunc);

		recordSyncProcessor.process();

		//Some operations are remaining to be synced
		//Asserting actual synced operations
		List<Set<String>>	actualCreatedTableNames		= testCommand.getCreatedTables();
		List<Set<String>>	actualAlteredTableNames		= testCommand.getAlteredTables();
		List<Set<String>>	actualDroppedTableNames		= testCommand.getDroppedTables();

		Iterator<Set<String>>	actualCreatedTablesItr		= actualCreatedTableNames.iterator();

		// One create batch and no alter or drop batch, since no info queued those kinds.
		Assertions.assertEquals(1, actualCreatedTableNames.size());
		Assertions.assertEquals(0, actualAlteredTableNames.size());
		Assertions.assertEquals(0, actualDroppedTableNames.size());

		Assertions.assertEquals(0, testCommand.getInsertedFormIds().size());
		Assertions.assertEquals(0, testCommand.getUpdatedFormIds().size());
		Assertions.assertEquals(0, testCommand.getDeletedFormIds().size());

		//Test for actual table names that executed in DDL
		Set<String> expectedCreatedTables = LongStream.range(1L,6L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());

		// The only create batch must hold exactly Table1 to Table5, from info 1000.
		Assertions.assertEquals(expectedCreatedTables, actualCreatedTablesItr.next());


		//Asserting unsynced operations
		Set<String> actualUnSyncedCreateTables = recordSyncProcessor.getUnsyncedCreateTables();
		// Range 6 to 11 gives Table6 to Table10, info 1001's names. Info 1002's Table11 to Table15
		// must not be in the unsynced set.
		Set<String> expectedUnsyncedCreateTables = LongStream.range(6L, 11L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());

		Assertions.assertEquals(expectedUnsyncedCreateTables, actualUnSyncedCreateTables);

		// Unsynced alter and drop sets are expected to be empty objects, since isEmpty is called
		// on them directly.
		Assertions.assertTrue(recordSyncProcessor.getUnsyncedAlterTables().isEmpty());
		Assertions.assertTrue(recordSyncProcessor.getUnsyncedDropTables().isEmpty());

		// asserting the time of the deleted record sync info
		List<Long> timeOfDelRecordSyncInfo = recordSyncProcessor.getTimeOfDelRecordSyncInfo();
		// 1001, the info whose created tables were left pending.
		Assertions.assertEquals(1, timeOfDelRecordSyncInfo.size());
		Assertions.assertEquals(1001L, timeOfDelRecordSyncInfo.get(0));
	}

	/**
	 * Same as the create test but with altered tables. Table1 to 5 run in one alter batch, Table6
	 * to 10 are reported as unsynced alters, and no create or drop is recorded.
	 */
	@Test
	public void taskTimeLimitReachedDuringAlterOperationTest() throws DataAccessException {

		MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);

		Set<String> alteredTableNames = LongStream.range(1L,6L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());

		//Step 1 : Creating one RecSyncInfo with tables to be altered
		MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId,1000L, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addAlteredTables(alteredTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		alteredTableNames = LongStream.range(6L,11L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());

		//Step 2 : Creating one more RecSyncInfo with tables to be altered
		recordSyncInfo = new MockedRecordSyncInfo(accountId,1001L, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addAlteredTables(alteredTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		alteredTableNames = LongStream.range(11L,16L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());

		//Step 3 : Creating one more RecSyncInfo with tables to be altered
		recordSyncInfo = new MockedRecordSyncInfo(accountId,1002L, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addAlteredTables(alteredTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		RecSyncTestCommand testCommand = new RecSyncTestCommand();
		recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));

		//time limit reached function - to make sure that only 5 operations gets synced in the current cycle
		BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc= (pks, tables) -> (pks.size() + tables.size()) % 5 == 0;
		recordSyncProcessor.setIsIntervalReachedFunction(isIntervalReachedFunc);

		BiPredicate<Set<Long>, Set<String>> isTimeLimitReachedFunc = (pks, tables) -> (testCommand.getOperationsSize() + pks.size() + tables.size()) > 7;
		recordSyncProcessor.setIsTaskExecutionTimeReachedFunction(isTimeLimitReachedFunc);

		recordSyncProcessor.process();

		//Some operations are remaining to be synced
		//Asserting actual synced operations
		List<Set<String>>	actualCreatedTableNames		= testCommand.getCreatedTables();
		List<Set<String>>	actualAlteredTableNames		= testCommand.getAlteredTables();
		List<Set<String>>	actualDroppedTableNames		= testCommand.getDroppedTables();

		Iterator<Set<String>>	actualAlteredTablesItr		= actualAlteredTableNames.iterator();

		// Only the alter list holds a batch; creates and drops were never queued.
		Assertions.assertEquals(0, actualCreatedTableNames.size());
		Assertions.assertEquals(1, actualAlteredTableNames.size());
		Assertions.assertEquals(0, actualDroppedTableNames.size());

		Assertions.assertEquals(0, testCommand.getInsertedFormIds().size());
		Assertions.assertEquals(0, testCommand.getUpdatedFormIds().size());
		Assertions.assertEquals(0, testCommand.getDeletedFormIds().size());

		//Test for actual table names that executed in DDL
		Set<String> expectedAlteredTables = LongStream.range(1L,6L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());

		Assertions.assertEquals(expectedAlteredTables, actualAlteredTablesItr.next());


		//Asserting unsynced operations
		Set<String> actualUnSyncedAlterTables = recordSyncProcessor.getUnsyncedAlterTables();
		// Table6 to Table10, the names queued by info 1001.
		Set<String> expectedUnsyncedAlterTables = LongStream.range(6L, 11L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());

		Assertions.assertEquals(expectedUnsyncedAlterTables, actualUnSyncedAlterTables);

		// Create and drop leftovers must be empty, since only alters were queued.
		Assertions.assertTrue(recordSyncProcessor.getUnsyncedCreateTables().isEmpty());
		Assertions.assertTrue(recordSyncProcessor.getUnsyncedDropTables().isEmpty());

		// asserting the time of the deleted record sync info
		List<Long> timeOfDelRecordSyncInfo = recordSyncProcessor.getTimeOfDelRecordSyncInfo();
		// 1001, the info whose alters stayed unsynced.
		Assertions.assertEquals(1, timeOfDelRecordSyncInfo.size());
		Assertions.assertEquals(1001L, timeOfDelRecordSyncInfo.get(0));
	}

	/**
	 * Same as the create and alter tests but with dropped tables. Table1 to 5 run in one drop
	 * batch, Table6 to 10 are reported as unsynced drops, and no other kind is recorded.
	 */
	@Test
	public void taskTimeLimitReachedDuringDropOperationTest() throws DataAccessException {

		MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);

		Set<String> droppedTableNames = LongStream.range(1L,6L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());

		//Step 1 : Creating one RecSyncInfo with tables to be dropped
		MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId,1000L, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addDroppedTables(droppedTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		droppedTableNames = LongStream.range(6L,11L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());

		//Step 2 : Creating one more RecSyncInfo with tables to be dropped
		recordSyncInfo = new MockedRecordSyncInfo(accountId,1001L, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addDroppedTables(droppedTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		droppedTableNames = LongStream.range(11L,16L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());

		//Step 3 : Creating one more RecSyncInfo with tables to be dropped
		recordSyncInfo = new MockedRecordSyncInfo(accountId,1002L, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addDroppedTables(droppedTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		RecSyncTestCommand testCommand = new RecSyncTestCommand();
		recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));

		//time limit reached function - to make sure that only 5 operations gets synced in the current cycle
		BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc= (pks, tables) -> (pks.size() + tables.size()) % 5 == 0;
		recordSyncProcessor.setIsIntervalReachedFunction(isIntervalReachedFunc);

		BiPredicate<Set<Long>, Set<String>> isTimeLimitReachedFunc = (pks, tables) -> (testCommand.getOperationsSize() + pks.size() + tables.size()) > 7;
		recordSyncProcessor.setIsTaskExecutionTimeReachedFunction(isTimeLimitReachedFunc);

		recordSyncProcessor.process();

		//Only partial operations are synced.

		//Asserting actual synced operations
		List<Set<String>>	actualDroppedTableNames		= testCommand.getDroppedTables();

		Iterator<Set<String>>	actualDroppedTablesItr		= actualDroppedTableNames.iterator();

		// Only drops are expected in the command; the create and alter lists and all form-id sets
		// must be empty.
		Assertions.assertEquals(0, testCommand.getCreatedTables().size());
		Assertions.assertEquals(0, testCommand.getAlteredTables().size());
		Assertions.assertEquals(1, actualDroppedTableNames.size());

		Assertions.assertEquals(0, testCommand.getInsertedFormIds().size());
		Assertions.assertEquals(0, testCommand.getUpdatedFormIds().size());
		Assertions.assertEquals(0, testCommand.getDeletedFormIds().size());

		//Test for actual table names that executed in DDL
		Set<String> expectedDroppedTables = LongStream.range(1L,6L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());

		Assertions.assertEquals(expectedDroppedTables, actualDroppedTablesItr.next());


		//Asserting unsynced operations
		Set<String> actualUnSyncedDropTables = recordSyncProcessor.getUnsyncedDropTables();
		// Table6 to Table10 from info 1001. It is compared after the empty checks below, against
		// the set fetched just above.
		Set<String> expectedUnsyncedDropTables = LongStream.range(6L, 11L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());

		Assertions.assertTrue(recordSyncProcessor.getUnsyncedCreateTables().isEmpty());
		Assertions.assertTrue(recordSyncProcessor.getUnsyncedAlterTables().isEmpty());
		Assertions.assertEquals(expectedUnsyncedDropTables, actualUnSyncedDropTables);

		// asserting the time of the deleted record sync info
		List<Long> timeOfDelRecordSyncInfo = recordSyncProcessor.getTimeOfDelRecordSyncInfo();
		// 1001, the info whose drops were left pending.
		Assertions.assertEquals(1, timeOfDelRecordSyncInfo.size());
		Assertions.assertEquals(1001L, timeOfDelRecordSyncInfo.get(0));
	}

	/**
	 * Four record-change infos. Info 1000 holds fifteen student keys (5 insert, 5 update, 5
	 * delete) and info 1001 fifteen subject keys. Info 1002 holds eight: six student and two
	 * teacher. Info 1003 holds six subject keys. With an interval every 30 keys and a limit above
	 * 32, infos 1000 and 1001 are expected to run, 1002 to be left unsynced, and 1003 to appear in
	 * neither result.
	 */
	@Test
	public void taskTimeLimitReachedMultipleDMLOperationsTest() throws DataAccessException {

		MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);

		// Student ranks 1 to 5 are inserted and ranks 6 to 10 updated.
		Set<Long> insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(5).collect(Collectors.toSet());
		Set<Long> updatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(5L).limit(5L).collect(Collectors.toSet());
		// Deleted student pairs 1 to 5, plain numbers rather than seeded ids.
		Set<Pair<Long, Long>> deletedStudentRecordPKs = LongStream.range(1L,6L).boxed().map(value -> Pair.of(value,value)).collect(Collectors.toSet());

		//Step 1 : Creating one RecSyncInfo with inserted, updated, deleted student records
		MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId,1000L, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addInsertedRecords(studentFormId,insertedStudentRecordPKs);
		recordSyncInfo.addUpdatedRecords(studentFormId,updatedStudentRecordPKs);
		recordSyncInfo.addDeletedRecords(studentFormId,deletedStudentRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		//Step 2 : Creating one RecSyncInfo with inserted, updated, deleted subject records
		Set<Long> insertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(5).collect(Collectors.toSet());
		Set<Long> updatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(5L).limit(5L).collect(Collectors.toSet());
		Set<Pair<Long, Long>> deletedSubjectRecordPKs = LongStream.range(501L,506L).boxed().map(value -> Pair.of(value,value)).collect(Collectors.toSet());

		recordSyncInfo = new MockedRecordSyncInfo(accountId,1001L, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addInsertedRecords(subjectFormId,insertedSubjectRecordPKs);
		recordSyncInfo.addUpdatedRecords(subjectFormId,updatedSubjectRecordPKs);
		recordSyncInfo.addDeletedRecords(subjectFormId,deletedSubjectRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		//Step 3 : Creating one RecSyncInfo with inserted, updated, deleted student records and updated teacher records
		insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(25L).limit(2L).collect(Collectors.toSet());
		// Ranks 26 and 27 are inserted and 28 and 29 updated, apart from ranks 1 to 10 used by
		// info 1000. The deletes 6 and 7 follow the earlier 1 to 5.
		updatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(27L).limit(2L).collect(Collectors.toSet());
		deletedStudentRecordPKs = LongStream.range(6L,8L).boxed().map(value -> Pair.of(value,value)).collect(Collectors.toSet());
		// Teacher ranks 28 and 29 are the only teacher change, which is why the teacher form shows
		// up later among the unsynced updated forms.
		Set<Long> updatedTeacherRecordPKs = AVAILABLE_TEACHER_RECORD_PKS.stream().skip(27L).limit(2L).collect(Collectors.toSet());

		recordSyncInfo = new MockedRecordSyncInfo(accountId,1002L, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addInsertedRecords(studentFormId,insertedStudentRecordPKs);
		recordSyncInfo.addUpdatedRecords(studentFormId,updatedStudentRecordPKs);
		recordSyncInfo.addDeletedRecords(studentFormId,deletedStudentRecordPKs);
		recordSyncInfo.addUpdatedRecords(teacherFormId,updatedTeacherRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		//Step 4 : Creating one RecSyncInfo with inserted, updated, deleted subject records
		insertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(25L).limit(2).collect(Collectors.toSet());
		// Subject ranks 26 and 27 are inserted and 28 and 29 updated, apart from the subject ranks
		// in info 1001.
		updatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(27L).limit(2).collect(Collectors.toSet());
		// Range 1001 to 1003 gives the deleted keys 1001 and 1002.
		deletedSubjectRecordPKs = LongStream.range(1001L,1003L).boxed().map(value -> Pair.of(value,value)).collect(Collectors.toSet());

		recordSyncInfo = new MockedRecordSyncInfo(accountId,1003L, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addInsertedRecords(subjectFormId,insertedSubjectRecordPKs);
		recordSyncInfo.addUpdatedRecords(subjectFormId,updatedSubjectRecordPKs);
		recordSyncInfo.addDeletedRecords(subjectFormId,deletedSubjectRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		RecSyncTestCommand testCommand = new RecSyncTestCommand();
		recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));

		//time limit reached function - to make sure that only 30 pks gets synced in the current cycle
		BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc= (pks, tables) -> pks.size() % 30 == 0;
		// Thirty keys give 30 % 30 == 0, an interval. With a count of 30 and info 1002's eight
		// keys pending, 30 + 8 = 38, over 32. Two further keys alone would give exactly 32, which
		// is not over the limit.
		BiPredicate<Set<Long>, Set<String>> isTaskExecutionTimeReachedFunc = (pks, tables) -> testCommand.getOperationsSize() + pks.size() > 32;

		recordSyncProcessor.setIsIntervalReachedFunction(isIntervalReachedFunc);
		recordSyncProcessor.setIsTaskExecutionTimeReachedFunction(isTaskExecutionTimeReachedFunc);

		recordSyncProcessor.process();

		// Student and subject forms both had inserts, updates and deletes run. The teacher form is
		// absent, because its only change sits in info 1002.
		Set<Long> syncInvolvedFormIds = new HashSet<>();
		syncInvolvedFormIds.add(studentFormId);
		syncInvolvedFormIds.add(subjectFormId);

		//Asserting actual synced operations
		Assertions.assertEquals(syncInvolvedFormIds, testCommand.getInsertedFormIds());
		Assertions.assertEquals(syncInvolvedFormIds, testCommand.getUpdatedFormIds());
		Assertions.assertEquals(syncInvolvedFormIds, testCommand.getDeletedFormIds());

		Collection<Set<Long>> actualInsertedStudentRecordPKs = testCommand.getInsertedPKs(studentFormId);
		Collection<Set<Long>> actualUpdatedStudentRecordPKs = testCommand.getUpdatedPKs(studentFormId);
		Collection<Set<Long>> actualDeletedStudentRecordPKs = testCommand.getDeletedPKs(studentFormId);
		Collection<Set<Long>> actualInsertedSubjectRecordPKs = testCommand.getInsertedPKs(subjectFormId);
		Collection<Set<Long>> actualUpdatedSubjectRecordPKs = testCommand.getUpdatedPKs(subjectFormId);
		Collection<Set<Long>> actualDeletedSubjectRecordPKs = testCommand.getDeletedPKs(subjectFormId);

		// One batch per form and kind: the student sets come from info 1000 only and the subject
		// sets from info 1001 only.
		Assertions.assertEquals(1, actualInsertedStudentRecordPKs.size());
		Assertions.assertEquals(1, actualUpdatedStudentRecordPKs.size());
		Assertions.assertEquals(1, actualDeletedStudentRecordPKs.size());
		Assertions.assertEquals(1, actualInsertedSubjectRecordPKs.size());
		Assertions.assertEquals(1, actualUpdatedSubjectRecordPKs.size());
		Assertions.assertEquals(1, actualDeletedSubjectRecordPKs.size());

		Iterator<Set<Long>> actualInsertedStudentRecordPKsItr = testCommand.getInsertedPKs(studentFormId).iterator();
		Iterator<Set<Long>> actualUpdatedStudentRecordPKsItr = testCommand.getUpdatedPKs(studentFormId).iterator();
		Iterator<Set<Long>> actualDeletedStudentRecordPKsItr = testCommand.getDeletedPKs(studentFormId).iterator();

		// Only the student contents are compared here; the subject batches are checked by count
		// alone.
		Set<Long> expectedInsertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(5).collect(Collectors.toSet());
		Set<Long> expectedUpdatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(5L).limit(5L).collect(Collectors.toSet());
		Set<Long> expectedDeletedStudentRecordPKs = LongStream.range(1L,6L).boxed().collect(Collectors.toSet());

		Assertions.assertEquals(expectedInsertedStudentRecordPKs, actualInsertedStudentRecordPKsItr.next());
		Assertions.assertEquals(expectedUpdatedStudentRecordPKs, actualUpdatedStudentRecordPKsItr.next());
		Assertions.assertEquals(expectedDeletedStudentRecordPKs, actualDeletedStudentRecordPKsItr.next());

		//Asserting unsynced operations
		Set<Long> unsyncedInsertedFormIds = recordSyncProcessor.getUnsyncedInsertedFormIds();
		Set<Long> unsyncedUpdatedFormIds = recordSyncProcessor.getUnsyncedUpdatedFormIds();
		Set<Long> unsyncedDeletedFormIds = recordSyncProcessor.getUnsyncedDeletedFormIds();

		// Inserted and deleted leftovers must belong only to the student form, from info 1002.
		Assertions.assertTrue(unsyncedInsertedFormIds.size() == 1 && unsyncedInsertedFormIds.contains(studentFormId));
		Assertions.assertTrue(unsyncedDeletedFormIds.size() == 1 && unsyncedDeletedFormIds.contains(studentFormId));

		// Expected unsynced updated forms are student and teacher, both updated in info 1002.
		Set<Long> unsyncedDelFormIds = new HashSet<>();
		unsyncedDelFormIds.add(studentFormId);
		unsyncedDelFormIds.add(teacherFormId);
		Assertions.assertEquals(unsyncedDelFormIds, unsyncedUpdatedFormIds);


		Set<Long> unsyncedInsertedStudentPKs = recordSyncProcessor.getUnsyncedInsertedPKs(studentFormId);
		Set<Long> unsyncedUpdatedStudentPKs = recordSyncProcessor.getUnsyncedUpdatedPKs(studentFormId);
		Set<Long> unsyncedDeletedStudentPKs = recordSyncProcessor.getUnsyncedDeletedPKs(studentFormId);
		Set<Long> unsyncedUpdatedTeacherPKs = recordSyncProcessor.getUnsyncedUpdatedPKs(teacherFormId);

		Set<Long> expectedUnsyncedInsertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(25L).limit(2L).collect(Collectors.toSet());
		Set<Long> expectedUnsyncedUpdatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(27L).limit(2L).collect(Collectors.toSet());
		// Deleted leftovers are the left values 6 and 7.
		Set<Long> expectedUnsyncedDeletedStudentRecordPKs = LongStream.range(6L,8L).boxed().collect(Collectors.toSet());
		Set<Long> expectedUnsyncedUpdatedTeacherRecordPKs = AVAILABLE_TEACHER_RECORD_PKS.stream().skip(27L).limit(2L).collect(Collectors.toSet());

		Assertions.assertEquals(expectedUnsyncedInsertedStudentRecordPKs, unsyncedInsertedStudentPKs);
		Assertions.assertEquals(expectedUnsyncedUpdatedStudentRecordPKs, unsyncedUpdatedStudentPKs);
		Assertions.assertEquals(expectedUnsyncedDeletedStudentRecordPKs, unsyncedDeletedStudentPKs);
		Assertions.assertEquals(expectedUnsyncedUpdatedTeacherRecordPKs, unsyncedUpdatedTeacherPKs);

		// asserting the time of the deleted record sync info
		List<Long> timeOfDelRecordSyncInfo = recordSyncProcessor.getTimeOfDelRecordSyncInfo();
		// 1002, the info whose changes stayed unsynced; the later 1003 is not listed.
		Assertions.assertEquals(1, timeOfDelRecordSyncInfo.size());
		Assertions.assertEquals(1002L, timeOfDelRecordSyncInfo.get(0));
	}

	/**
	 * Three table-change infos. Info 1000 has fifteen names (5 create, 5 alter, 5 drop), info 1001
	 * fifteen more, and info 1002 ten, creates and alters only. With an interval every 15 names
	 * and a limit above 19, info 1000's names are expected to run as one batch per kind. Info
	 * 1001's should be reported unsynced, info 1002's should appear in neither, and 1001 should be
	 * listed.
	 */
	@Test
	public void taskTimeLimitReachedMultipleDDLOperationsTest() throws DataAccessException {

		MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);

		// Info 1000 creates Table1 to 5, alters Table6 to 10 and drops Table11 to 15.
		Set<String> createdTableNames = LongStream.range(1L,6L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		Set<String> alteredTableNames = LongStream.range(6L,11L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		Set<String> droppedTableNames = LongStream.range(11L,16L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());

		//Step 1 : Creating one RecSyncInfo with tables to be created
		MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId,1000L, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addCreatedTables(createdTableNames);
		recordSyncInfo.addAlteredTables(alteredTableNames);
		recordSyncInfo.addDroppedTables(droppedTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		//Step 2 : Creating one RecSyncInfo with tables to be created
		createdTableNames = LongStream.range(16L,21L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		// Info 1001 creates Table16 to 20, alters Table21 to 25 and drops Table26 to 30.
		alteredTableNames = LongStream.range(21L,26L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		droppedTableNames = LongStream.range(26L,31L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());

		recordSyncInfo = new MockedRecordSyncInfo(accountId,1001L, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addCreatedTables(createdTableNames);
		recordSyncInfo.addAlteredTables(alteredTableNames);
		recordSyncInfo.addDroppedTables(droppedTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		//Step 3 : Creating one RecSyncInfo with tables to be created
		createdTableNames = LongStream.range(31L,36L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		// Info 1002 gets no drop set. droppedTableNames still holds Table26 to 30, but it is not
		// passed to this info.
		alteredTableNames = LongStream.range(36L,41L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());

		recordSyncInfo = new MockedRecordSyncInfo(accountId,1002L, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addCreatedTables(createdTableNames);
		recordSyncInfo.addAlteredTables(alteredTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);


		RecSyncTestCommand testCommand = new RecSyncTestCommand();
		recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));

		//time limit reached function - to make sure that only 15 operations gets synced in the current cycle
		BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc= (pks, tables) -> (pks.size() + tables.size()) % 15 == 0;
		recordSyncProcessor.setIsIntervalReachedFunction(isIntervalReachedFunc);

		// Info 1000's fifteen names give 0 + 0 + 15 = 15, not over 19, and 15 % 15 == 0. With a
		// count of 15 and info 1001's fifteen names pending, 15 + 15 = 30, over 19.
		BiPredicate<Set<Long>, Set<String>> isTimeLimitReachedFunc = (pks, tables) -> (testCommand.getOperationsSize() + pks.size() + tables.size()) > 19;
		recordSyncProcessor.setIsTaskExecutionTimeReachedFunction(isTimeLimitReachedFunc);

		recordSyncProcessor.process();

		//Asserting actual synced operations
		List<Set<String>>	actualCreatedTableNames		= testCommand.getCreatedTables();
		List<Set<String>>	actualAlteredTableNames		= testCommand.getAlteredTables();
		List<Set<String>>	actualDroppedTableNames		= testCommand.getDroppedTables();

		Iterator<Set<String>>	actualCreatedTablesItr		= actualCreatedTableNames.iterator();
		Iterator<Set<String>>	actualAlteredTablesItr		= actualAlteredTableNames.iterator();
		Iterator<Set<String>>	actualDroppedTablesItr		= actualDroppedTableNames.iterator();

		// One batch of each table kind, all holding info 1000's names.
		Assertions.assertEquals(1, actualCreatedTableNames.size());
		Assertions.assertEquals(1, actualAlteredTableNames.size());
		Assertions.assertEquals(1, actualDroppedTableNames.size());

		Assertions.assertEquals(0, testCommand.getInsertedFormIds().size());
		Assertions.assertEquals(0, testCommand.getUpdatedFormIds().size());
		Assertions.assertEquals(0, testCommand.getDeletedFormIds().size());

		//Test for actual table names that executed in DDL
		Set<String> expectedCreatedTables = LongStream.range(1L,6L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());

		Assertions.assertEquals(expectedCreatedTables, actualCreatedTablesItr.next());

		Set<String> expectedAlteredTables = LongStream.range(6L,11L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());

		Assertions.assertEquals(expectedAlteredTables, actualAlteredTablesItr.next());

		Set<String> expectedDroppedTables = LongStream.range(11L,16L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());

		Assertions.assertEquals(expectedDroppedTables, actualDroppedTablesItr.next());

		//Asserting unsynced operations
		Set<String> actualUnSyncedCreateTables = recordSyncProcessor.getUnsyncedCreateTables();
		Set<String> actualUnSyncedAlterTables = recordSyncProcessor.getUnsyncedAlterTables();
		Set<String> actualUnSyncedDropTables = recordSyncProcessor.getUnsyncedDropTables();

		// The unsynced sets must hold exactly info 1001's names for each kind, so info 1002's
		// Table31 to Table40 must not appear in them.
		Set<String> expectedUnsyncedCreateTables = LongStream.range(16L, 21L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		Set<String> expectedUnsyncedAlterTables = LongStream.range(21L, 26L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		Set<String> expectedUnsyncedDropTables = LongStream.range(26L, 31L).boxed().map(value -> "Table"+value).collect(Collectors.toSet());

		Assertions.assertEquals(expectedUnsyncedCreateTables, actualUnSyncedCreateTables);
		Assertions.assertEquals(expectedUnsyncedAlterTables, actualUnSyncedAlterTables);
		Assertions.assertEquals(expectedUnsyncedDropTables, actualUnSyncedDropTables);

		// asserting the time of the deleted record sync info
		List<Long> timeOfDelRecordSyncInfo = recordSyncProcessor.getTimeOfDelRecordSyncInfo();
		// 1001, the info whose tables stayed unsynced.
		Assertions.assertEquals(1, timeOfDelRecordSyncInfo.size());
		Assertions.assertEquals(1001L, timeOfDelRecordSyncInfo.get(0));
	}

	/**
	 * Mixes both kinds with one item per operation. Info 1000 creates Table1, alters Table2 and
	 * drops Table3. Info 1001 inserts, updates and deletes one student record each. Info 1002
	 * creates Table4, alters Table5 and is given a drop set. With a limit of four, the three table
	 * batches and the insert are expected to run, while the update and delete stay unsynced and
	 * 1001 is listed.
	 */
	@Test
	public void taskTimeLimitReachedMultipleOperationsTest() throws DataAccessException {

		MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);

		//Creating one RecSyncInfo with tables to be created
		Set<String> createdTableNames = new HashSet<>();
		// Single-name sets keep the counts small, so the limit of four is reached after a few
		// items.
		createdTableNames.add("Table1");
		Set<String> alteredTableNames = new HashSet<>();
		alteredTableNames.add("Table2");
		Set<String> droppedTableNames = new HashSet<>();
		droppedTableNames.add("Table3");

		MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId,1000L, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addCreatedTables(createdTableNames);
		recordSyncInfo.addAlteredTables(alteredTableNames);
		recordSyncInfo.addDroppedTables(droppedTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		//Creating one RecSyncInfo with inserted, updated, deleted student records
		Set<Long> insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(1).collect(Collectors.toSet());
		Set<Long> updatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(1L).limit(1L).collect(Collectors.toSet());
		Set<Pair<Long, Long>> deletedStudentRecordPKs = LongStream.range(1L,2L).boxed().map(value -> Pair.of(value,value)).collect(Collectors.toSet());

		recordSyncInfo = new MockedRecordSyncInfo(accountId,1001L, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addInsertedRecords(studentFormId,insertedStudentRecordPKs);
		recordSyncInfo.addUpdatedRecords(studentFormId,updatedStudentRecordPKs);
		recordSyncInfo.addDeletedRecords(studentFormId,deletedStudentRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);


		//Creating one RecSyncInfo with tables to be created
		createdTableNames = new HashSet<>();
		createdTableNames.add("Table4");
		alteredTableNames = new HashSet<>();
		alteredTableNames.add("Table5");

		recordSyncInfo = new MockedRecordSyncInfo(accountId,1002L, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addCreatedTables(createdTableNames);
		recordSyncInfo.addAlteredTables(alteredTableNames);
		// droppedTableNames was not reassigned after info 1000, so info 1002 receives the same
		// set, still holding Table3.
		recordSyncInfo.addDroppedTables(droppedTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		RecSyncTestCommand testCommand = new RecSyncTestCommand();
		recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));

		//interval reached function - an interval is reached after every two operations
		BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunc= (pks, tables) -> (pks.size() + tables.size()) % 2 == 0;
		recordSyncProcessor.setIsIntervalReachedFunction(isIntervalReachedFunc);

		// make sure that only 4 operations get synced
		BiPredicate<Set<Long>, Set<String>> isTimeLimitReachedFunc = (pks, tables) -> (testCommand.getOperationsSize() + pks.size() + tables.size()) > 4;
		// Three names and one inserted key give 0 + 1 + 3 = 4, not over 4; one more item makes 5,
		// over the limit. For the interval, three names alone give 3 % 2 == 1, while four items
		// give 0.
		recordSyncProcessor.setIsTaskExecutionTimeReachedFunction(isTimeLimitReachedFunc);

		recordSyncProcessor.process();

		//Asserting actual synced operations
		List<Set<String>>	actualCreatedTableNames		= testCommand.getCreatedTables();
		List<Set<String>>	actualAlteredTableNames		= testCommand.getAlteredTables();
		List<Set<String>>	actualDroppedTableNames		= testCommand.getDroppedTables();
		Set<Long> actualInsertedFormIds = testCommand.getInsertedFormIds();
		Collection<Set<Long>> actualInsertedStudentPKs = testCommand.getInsertedPKs(studentFormId);
		Collection<Set<Long>> actualUpdatedStudentPKs = testCommand.getUpdatedPKs(studentFormId);
		Collection<Set<Long>> actualDeletedStudentPKs = testCommand.getDeletedPKs(studentFormId);

		Iterator<Set<String>>	actualCreatedTablesItr		= actualCreatedTableNames.iterator();
		Iterator<Set<String>>	actualAlteredTablesItr		= actualAlteredTableNames.iterator();
		Iterator<Set<String>>	actualDroppedTablesItr		= actualDroppedTableNames.iterator();
		Iterator<Set<Long>>	actualInsertedStudentPKsItr		= testCommand.getInsertedPKs(studentFormId).iterator();

		Assertions.assertEquals(1, actualCreatedTableNames.size());
		Assertions.assertEquals(1, actualAlteredTableNames.size());
		Assertions.assertEquals(1, actualDroppedTableNames.size());

		// Only the insert ran for the student form; the update and delete collections must be
		// empty.
		Assertions.assertEquals(1, actualInsertedStudentPKs.size());
		Assertions.assertEquals(0, actualUpdatedStudentPKs.size());
		Assertions.assertEquals(0, actualDeletedStudentPKs.size());

		Assertions.assertTrue(actualInsertedFormIds.size() == 1 && actualInsertedFormIds.contains(studentFormId));

		Set<String> expectedCreatedTableNames = new HashSet<>();
		expectedCreatedTableNames.add("Table1");
		Set<String> expectedAlteredTableNames = new HashSet<>();
		expectedAlteredTableNames.add("Table2");
		Set<String> expectedDroppedTableNames = new HashSet<>();
		expectedDroppedTableNames.add("Table3");

		// table names expected
		Assertions.assertEquals(expectedCreatedTableNames, actualCreatedTablesItr.next());
		Assertions.assertEquals(expectedAlteredTableNames, actualAlteredTablesItr.next());
		Assertions.assertEquals(expectedDroppedTableNames, actualDroppedTablesItr.next());

		// asserting studentRecordPks
		Assertions.assertEquals(insertedStudentRecordPKs, actualInsertedStudentPKsItr.next());

		//Asserting unsynced operations
		Set<Long> unsyncUpdatedFormIds = recordSyncProcessor.getUnsyncedUpdatedFormIds();
		Set<Long> unsyncDeletedFormIds = recordSyncProcessor.getUnsyncedDeletedFormIds();

		// Info 1001's update and delete are expected unsynced, even though its insert ran.
		Assertions.assertTrue(unsyncUpdatedFormIds.size() == 1 && unsyncUpdatedFormIds.contains(studentFormId));
		Assertions.assertTrue(unsyncDeletedFormIds.size() == 1 && unsyncDeletedFormIds.contains(studentFormId));

		Assertions.assertEquals(updatedStudentRecordPKs, recordSyncProcessor.getUnsyncedUpdatedPKs(studentFormId));
		// Deleted leftovers are compared by left value: the pair set {(1, 1)} maps to {1}.
		Assertions.assertEquals(deletedStudentRecordPKs.stream().map(Pair::getLeft).collect(Collectors.toSet()), recordSyncProcessor.getUnsyncedDeletedPKs(studentFormId));

		// asserting the time of the deleted record sync info
		List<Long> timeOfDelRecordSyncInfo = recordSyncProcessor.getTimeOfDelRecordSyncInfo();
		// 1001, the info that was only partly run, not the later 1002.
		Assertions.assertEquals(1, timeOfDelRecordSyncInfo.size());
		Assertions.assertEquals(1001L, timeOfDelRecordSyncInfo.get(0));
	}
}

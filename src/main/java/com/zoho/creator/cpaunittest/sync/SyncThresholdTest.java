/*
 * Runs a mocked record-sync processor over queued change descriptions and checks how a recording
 * command receives them regrouped into batches. A one-time setup fills three forms with 4500
 * records each and keeps their primary keys, in read order, in static ordered sets. Each test
 * takes contiguous slices of those keys or generated table names, packs them into two or more
 * sync-info objects, runs process() and compares what the command captured. The assertions expect
 * batches of at most 2000 inserted or updated keys and 1000 deleted keys per form, and at most 100
 * table names per batch. Tests only read the shared key sets and never change them.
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
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Every test method follows the same order: get the processor for the account, add the sync infos,
 * install a fresh RecSyncTestCommand as the only chain entry, call process(), then read back what
 * the command recorded.
 */
public class SyncThresholdTest {
	
	/**
	 * Resolved once per test instance in the constructor. These ids key both the add*Records calls
	 * on the sync infos and the get*PKs lookups on the test command, so the same id must be used
	 * on both sides.
	 */
	private final Long studentFormId;
	private final Long subjectFormId;
	private final Long teacherFormId;
	/**
	 * Form singletons from the test app; this class uses only their form objects for ids and their
	 * name fields for record creation.
	 */
	private final CPARecordSyncTestApp.StudentForm studentForm;
	private final CPARecordSyncTestApp.SubjectForm subjectForm;
	private final CPARecordSyncTestApp.TeacherForm teacherForm;
	/**
	 * Passed both to the processor lookup and to every MockedRecordSyncInfo, so each queued info
	 * belongs to the same account as the processor that runs it.
	 */
	private Long accountId;
	private static final Set<Long> AVAILABLE_STUDENT_RECORD_PKS = new LinkedHashSet<>();
	private static final Set<Long> AVAILABLE_SUBJECT_RECORD_PKS = new LinkedHashSet<>();
	private static final Set<Long> AVAILABLE_TEACHER_RECORD_PKS = new LinkedHashSet<>();
	
	/**
	 * Runs before each test method under JUnit's default per-method lifecycle; it only looks up
	 * form metadata and the account, and touches no records.
	 */
	public SyncThresholdTest() throws Exception {
		studentForm = CPARecordSyncTestApp.StudentForm.getInstance();
		subjectForm = CPARecordSyncTestApp.SubjectForm.getInstance();
		teacherForm = CPARecordSyncTestApp.TeacherForm.getInstance();
		studentFormId = studentForm.form.getId();
		subjectFormId = subjectForm.form.getId();
		teacherFormId = teacherForm.form.getId();
		accountId = MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId();
	}
	
	@BeforeAll
	public static void init() throws Exception {
		CPARecordSyncTestApp.StudentForm studentForm = CPARecordSyncTestApp.StudentForm.getInstance();
		CPARecordSyncTestApp.SubjectForm subjectForm = CPARecordSyncTestApp.SubjectForm.getInstance();
		CPARecordSyncTestApp.TeacherForm teacherForm = CPARecordSyncTestApp.TeacherForm.getInstance();
		// One record store per form, used for record creation, the record sets and the read-back
		// queries below.
		FormRecordStore studentFormRecStore = new FormRecordStore(studentForm.form.getId());
		FormRecordStore subjectFormRecStore = new FormRecordStore(subjectForm.form.getId());
		FormRecordStore teacherFormRecStore = new FormRecordStore(teacherForm.form.getId());
		
		// Clearing first means running init again in the same JVM starts from empty sets instead
		// of keeping keys from an earlier run.
		AVAILABLE_STUDENT_RECORD_PKS.clear();
		AVAILABLE_SUBJECT_RECORD_PKS.clear();
		AVAILABLE_TEACHER_RECORD_PKS.clear();
		
		// Deletes each row whose RECORD_LINK_ID is not 0, one form at a time. The read-back below
		// has no criteria, so rows left by earlier runs would otherwise be mixed into the key
		// sets.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
		.delete(studentForm.form.getId(), new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), 0, BasicFieldOperator.NOT_EQUAL));
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
		.delete(subjectForm.form.getId(), new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), 0, BasicFieldOperator.NOT_EQUAL));
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
		.delete(teacherForm.form.getId(), new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), 0, BasicFieldOperator.NOT_EQUAL));
		
		
		// Empty sets that collect the new records, one per form, each persisted in a single call
		// after the loop.
		RecordSet studentRecordSet = RecordSet.getInstance(studentFormRecStore);
		RecordSet subjectRecordSet = RecordSet.getInstance(subjectFormRecStore);
		RecordSet teacherRecordSet = RecordSet.getInstance(teacherFormRecStore);
		
		// Creates 4500 records per form, each with only its name field set, e.g. "Student 1" to
		// "Student 4500". The largest prefix any test reads is 4100 keys, so 4500 leaves room.
		for(int i = 1; i <= 4500; i++) {
			Record studentRecord = Record.getInstance(studentFormRecStore);
			studentRecord.set(studentForm.studentName.getLinkName(), "Student "+ i);
			studentRecordSet.addRecord(studentRecord);
			
			Record subjectRecord = Record.getInstance(subjectFormRecStore);
			subjectRecord.set(subjectForm.subjectName.getLinkName(), "Subject "+ i);
			subjectRecordSet.addRecord(subjectRecord);
			
			Record teacherRecord = Record.getInstance(teacherFormRecStore);
			teacherRecord.set(teacherForm.teacherName.getLinkName(), "Teacher "+ i);
			teacherRecordSet.addRecord(teacherRecord);
		}
		
		// Each call persists one form's whole set. Keys are then read back with a query rather
		// than taken from these in-memory records.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(studentRecordSet);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(subjectRecordSet);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(teacherRecordSet);
		
		// Batch size THOUSAND is tied to the i % 1000 refill in the loop below: each iterator from
		// getRecords() is read 1000 times before the next batch is fetched. The modulus there
		// assumes 1000 records per batch.
		RecordQuery recordQuery = new RecordQuery(studentFormRecStore);
		recordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
		studentRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		// Each iterator covers only the batch its record set currently holds, so it is replaced
		// after every fillNextBatch call.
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
			// Reads the three forms in lock step, one key per form per pass, for 4500 passes. The
			// sets therefore hold keys in the order the query returns them.
			for(int i = 1; i<=4500; i++) {
				// Optional.get() throws NoSuchElementException on an empty entry, and so does
				// next() on an exhausted iterator. Either one fails init and with it every test in
				// the class. The key comes from the RECORD_LINK_ID system field and is cast to
				// Long.
				AVAILABLE_STUDENT_RECORD_PKS.add((Long) studentRecords.next().get().get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
				AVAILABLE_SUBJECT_RECORD_PKS.add((Long) subjectRecords.next().get().get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
				AVAILABLE_TEACHER_RECORD_PKS.add((Long) teacherRecords.next().get().get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));

				// Refills after the 1000th, 2000th, 3000th and 4000th key and then replaces the
				// iterators. At i = 4500 no refill happens, so the last 500 reads come from a
				// fifth batch.
				if(i%1000 == 0) {
					studentRecordSet.fillNextBatch();
					subjectRecordSet.fillNextBatch();
					teacherRecordSet.fillNextBatch();
					studentRecords = studentRecordSet.getRecords();
					subjectRecords = subjectRecordSet.getRecords();
					teacherRecords = teacherRecordSet.getRecords();
				}
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		
	}
	
	/**
	 * Two infos whose per-form totals stay under the 2000 insert cap used in the threshold test:
	 * student 1000 + 500 = 1500, subject 500 + 499 = 999, teacher 1990 + 9 = 1999. The expected
	 * result is one merged set per form holding both slices.
	 */
	@Test
	public void insertLessThanThresholdTest() throws DataAccessException {
		// The processor is looked up by account; this test adds its infos to it and runs it within
		// the same method.
		MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);
		
		// First slice: the first 1000, 500 and 1990 keys of each form. They are collected into
		// plain sets, so no order is carried into the info.
		Set<Long> insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(1000).collect(Collectors.toSet());
		Set<Long> insertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(500).collect(Collectors.toSet());
		Set<Long> insertedTeacherRecordPKs = AVAILABLE_TEACHER_RECORD_PKS.stream().limit(1990).collect(Collectors.toSet());
		// One USERDATA_CHANGE info carries inserted keys for all three forms at once, keyed by
		// form id.
		MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addInsertedRecords(studentFormId, insertedStudentRecordPKs);
		recordSyncInfo.addInsertedRecords(subjectFormId, insertedSubjectRecordPKs);
		recordSyncInfo.addInsertedRecords(teacherFormId, insertedTeacherRecordPKs);
		// Only queues the info; nothing reaches the command until process() runs below, after both
		// infos are in.
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		// Each second slice starts where the first ended, because skip equals the earlier limit,
		// so the two infos share no key. For example, students 1000 to 1499 in read order.
		insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(1000).limit(500).collect(Collectors.toSet());
		insertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(500).limit(499).collect(Collectors.toSet());
		insertedTeacherRecordPKs = AVAILABLE_TEACHER_RECORD_PKS.stream().skip(1990).limit(9).collect(Collectors.toSet());
		recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addInsertedRecords(studentFormId, insertedStudentRecordPKs);
		recordSyncInfo.addInsertedRecords(subjectFormId, insertedSubjectRecordPKs);
		recordSyncInfo.addInsertedRecords(teacherFormId, insertedTeacherRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		// A fresh recording command per test, so its captured sets hold only this run's output.
		RecSyncTestCommand testCommand = new RecSyncTestCommand();
		// singletonList makes the recording command the only entry in the chain; the list it
		// passes is immutable.
		recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
		
		// Runs all queued infos through the chain. Every assertion below reads what the command
		// captured during this call.
		recordSyncProcessor.process();
		
		// Each expected set is a prefix of the ordered keys equal to the union of the two slices:
		// 1000 + 500 = 1500, 500 + 499 = 999, 1990 + 9 = 1999.
		Set<Long> expectedInsertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(1500).collect(Collectors.toSet());
		Set<Long> expectedInsertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(999).collect(Collectors.toSet());
		Set<Long> expectedInsertedTeacherRecordPKs = AVAILABLE_TEACHER_RECORD_PKS.stream().limit(1999).collect(Collectors.toSet());
		// One collection per form id. The assertions read its size as the number of batches the
		// command received for that form.
		Collection<Set<Long>> actualInsertedStudentRecordPKs = testCommand.getInsertedPKs(studentFormId);
		Collection<Set<Long>> actualInsertedSubjectRecordPKs = testCommand.getInsertedPKs(subjectFormId);
		Collection<Set<Long>> actualInsertedTeacherRecordPKs = testCommand.getInsertedPKs(teacherFormId);
		
		// A size of 1 shows that the two infos' keys for each form were merged into one batch
		// rather than delivered once per info.
		Assertions.assertEquals(1, actualInsertedStudentRecordPKs.size());
		Assertions.assertEquals(1, actualInsertedSubjectRecordPKs.size());
		Assertions.assertEquals(1, actualInsertedTeacherRecordPKs.size());
		// Set equality ignores order, so this checks that no key was lost or added, not the order
		// of delivery.
		Assertions.assertEquals(expectedInsertedStudentRecordPKs, actualInsertedStudentRecordPKs.iterator().next());
		Assertions.assertEquals(expectedInsertedSubjectRecordPKs, actualInsertedSubjectRecordPKs.iterator().next());
		Assertions.assertEquals(expectedInsertedTeacherRecordPKs, actualInsertedTeacherRecordPKs.iterator().next());
	}
	
	/**
	 * Totals at and over the cap: student 999 + 1001 = 2000 fills exactly one batch, subject 1500
	 * + 1000 = 2500 splits into 2000 and 500, and teacher 2000 + 2001 = 4001 splits into 2000,
	 * 2000 and 1.
	 */
	@Test
	public void insertThresholdTest() throws DataAccessException {
		MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);
		
		// For subjects the 2000 boundary falls inside the second info (1500 + 500). For teachers
		// the first info alone fills a whole batch, and the second then splits into 2000 and 1.
		Set<Long> insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(999).collect(Collectors.toSet());
		Set<Long> insertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(1500).collect(Collectors.toSet());
		Set<Long> insertedTeacherRecordPKs = AVAILABLE_TEACHER_RECORD_PKS.stream().limit(2000).collect(Collectors.toSet());
		MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addInsertedRecords(studentFormId, insertedStudentRecordPKs);
		recordSyncInfo.addInsertedRecords(subjectFormId, insertedSubjectRecordPKs);
		recordSyncInfo.addInsertedRecords(teacherFormId, insertedTeacherRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		// Contiguous follow-on slices in read order: students 999 to 1999, subjects 1500 to 2499,
		// teachers 2000 to 4000.
		insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(999).limit(1001).collect(Collectors.toSet());
		insertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(1500).limit(1000).collect(Collectors.toSet());
		insertedTeacherRecordPKs = AVAILABLE_TEACHER_RECORD_PKS.stream().skip(2000).limit(2001).collect(Collectors.toSet());
		recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addInsertedRecords(studentFormId, insertedStudentRecordPKs);
		recordSyncInfo.addInsertedRecords(subjectFormId, insertedSubjectRecordPKs);
		recordSyncInfo.addInsertedRecords(teacherFormId, insertedTeacherRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		RecSyncTestCommand testCommand = new RecSyncTestCommand();
		recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
		
		recordSyncProcessor.process();
		
		// getInsertedPKs is called twice per form, once for the sizes and once to get fresh
		// iterators for the per-batch checks.
		Collection<Set<Long>> actualInsertedStudentRecordPKs = testCommand.getInsertedPKs(studentFormId);
		Collection<Set<Long>> actualInsertedSubjectRecordPKs = testCommand.getInsertedPKs(subjectFormId);
		Collection<Set<Long>> actualInsertedTeacherRecordPKs = testCommand.getInsertedPKs(teacherFormId);
		Iterator<Set<Long>> actualInsertedStudentRecordPKsItr = testCommand.getInsertedPKs(studentFormId).iterator();
		Iterator<Set<Long>> actualInsertedSubjectRecordPKsItr = testCommand.getInsertedPKs(subjectFormId).iterator();
		Iterator<Set<Long>> actualInsertedTeacherRecordPKsItr = testCommand.getInsertedPKs(teacherFormId).iterator();
		
		// Batch counts follow from the 2000 cap: ceil(2000/2000) = 1, ceil(2500/2000) = 2,
		// ceil(4001/2000) = 3.
		Assertions.assertEquals(1, actualInsertedStudentRecordPKs.size());
		Assertions.assertEquals(2, actualInsertedSubjectRecordPKs.size());
		Assertions.assertEquals(3, actualInsertedTeacherRecordPKs.size());
		// Full batches are expected first and the remainder last, so these checks also fix the
		// iteration order of the returned collection.
		Assertions.assertEquals(2000, actualInsertedStudentRecordPKsItr.next().size());
		Assertions.assertEquals(2000, actualInsertedSubjectRecordPKsItr.next().size());
		Assertions.assertEquals(500, actualInsertedSubjectRecordPKsItr.next().size());
		Assertions.assertEquals(2000, actualInsertedTeacherRecordPKsItr.next().size());
		Assertions.assertEquals(2000, actualInsertedTeacherRecordPKsItr.next().size());
		Assertions.assertEquals(1, actualInsertedTeacherRecordPKsItr.next().size());
		
		// The union of all batches is compared to prefixes of 2000, 2500 and 4001 keys. The batch
		// sizes add up to the same counts, so no key was repeated or dropped.
		Set<Long> expectedInsertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(2000).collect(Collectors.toSet());
		Set<Long> expectedInsertedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(2500).collect(Collectors.toSet());
		Set<Long> expectedInsertedTeacherRecordPKs = AVAILABLE_TEACHER_RECORD_PKS.stream().limit(4001).collect(Collectors.toSet());
		
		Assertions.assertEquals(expectedInsertedStudentRecordPKs, testCommand.getAllInsertedPKs(studentFormId));
		Assertions.assertEquals(expectedInsertedSubjectRecordPKs, testCommand.getAllInsertedPKs(subjectFormId));
		Assertions.assertEquals(expectedInsertedTeacherRecordPKs, testCommand.getAllInsertedPKs(teacherFormId));
	}

	/**
	 * Same slices as the insert case but passed through addUpdatedRecords. Totals of 1500, 999 and
	 * 1999 are expected to arrive as one merged update set per form.
	 */
	@Test
	public void updateLessThanThresholdTest() throws DataAccessException {
		MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);
		
		Set<Long> updatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(1000).collect(Collectors.toSet());
		Set<Long> updatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(500).collect(Collectors.toSet());
		Set<Long> updatedTeacherRecordPKs = AVAILABLE_TEACHER_RECORD_PKS.stream().limit(1990).collect(Collectors.toSet());
		MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addUpdatedRecords(studentFormId, updatedStudentRecordPKs);
		recordSyncInfo.addUpdatedRecords(subjectFormId, updatedSubjectRecordPKs);
		recordSyncInfo.addUpdatedRecords(teacherFormId, updatedTeacherRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		updatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(1000).limit(500).collect(Collectors.toSet());
		updatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(500).limit(499).collect(Collectors.toSet());
		updatedTeacherRecordPKs = AVAILABLE_TEACHER_RECORD_PKS.stream().skip(1990).limit(9).collect(Collectors.toSet());
		recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addUpdatedRecords(studentFormId, updatedStudentRecordPKs);
		recordSyncInfo.addUpdatedRecords(subjectFormId, updatedSubjectRecordPKs);
		recordSyncInfo.addUpdatedRecords(teacherFormId, updatedTeacherRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		RecSyncTestCommand testCommand = new RecSyncTestCommand();
		recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
		
		recordSyncProcessor.process();
		
		// Expected unions are prefixes of 1500, 999 and 1999 keys, matching the two slices per
		// form.
		Set<Long> expectedUpdatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(1500).collect(Collectors.toSet());
		Set<Long> expectedUpdatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(999).collect(Collectors.toSet());
		Set<Long> expectedUpdatedTeacherRecordPKs = AVAILABLE_TEACHER_RECORD_PKS.stream().limit(1999).collect(Collectors.toSet());
		Collection<Set<Long>> actualUpdatedStudentRecordPKs = testCommand.getUpdatedPKs(studentFormId);
		Collection<Set<Long>> actualUpdatedSubjectRecordPKs = testCommand.getUpdatedPKs(subjectFormId);
		Collection<Set<Long>> actualUpdatedTeacherRecordPKs = testCommand.getUpdatedPKs(teacherFormId);

		// One batch per form shows updates below the cap are merged across infos, just like
		// inserts.
		Assertions.assertEquals(1, actualUpdatedStudentRecordPKs.size());
		Assertions.assertEquals(1, actualUpdatedSubjectRecordPKs.size());
		Assertions.assertEquals(1, actualUpdatedTeacherRecordPKs.size());
		Assertions.assertEquals(expectedUpdatedStudentRecordPKs, actualUpdatedStudentRecordPKs.iterator().next());
		Assertions.assertEquals(expectedUpdatedSubjectRecordPKs, actualUpdatedSubjectRecordPKs.iterator().next());
		Assertions.assertEquals(expectedUpdatedTeacherRecordPKs, actualUpdatedTeacherRecordPKs.iterator().next());
	}

	/**
	 * Update counterpart of the insert threshold case. Totals of 2000, 2500 and 4001 are expected
	 * as 1, 2 and 3 update batches under the same 2000 cap.
	 */
	@Test
	public void updateThresholdTest() throws DataAccessException {
		MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);
		
		Set<Long> updateedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(999).collect(Collectors.toSet());
		Set<Long> updateedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(1500).collect(Collectors.toSet());
		Set<Long> updateedTeacherRecordPKs = AVAILABLE_TEACHER_RECORD_PKS.stream().limit(2000).collect(Collectors.toSet());
		MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addUpdatedRecords(studentFormId, updateedStudentRecordPKs);
		recordSyncInfo.addUpdatedRecords(subjectFormId, updateedSubjectRecordPKs);
		recordSyncInfo.addUpdatedRecords(teacherFormId, updateedTeacherRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		// Follow-on slices again start exactly where the first ones stopped, so each form's two
		// slices are disjoint.
		updateedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(999).limit(1001).collect(Collectors.toSet());
		updateedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(1500).limit(1000).collect(Collectors.toSet());
		updateedTeacherRecordPKs = AVAILABLE_TEACHER_RECORD_PKS.stream().skip(2000).limit(2001).collect(Collectors.toSet());
		recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addUpdatedRecords(studentFormId, updateedStudentRecordPKs);
		recordSyncInfo.addUpdatedRecords(subjectFormId, updateedSubjectRecordPKs);
		recordSyncInfo.addUpdatedRecords(teacherFormId, updateedTeacherRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		RecSyncTestCommand testCommand = new RecSyncTestCommand();
		recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
		
		recordSyncProcessor.process();
		
		Collection<Set<Long>> actualUpdatedStudentRecordPKs = testCommand.getUpdatedPKs(studentFormId);
		Collection<Set<Long>> actualUpdatedSubjectRecordPKs = testCommand.getUpdatedPKs(subjectFormId);
		Collection<Set<Long>> actualUpdatedTeacherRecordPKs = testCommand.getUpdatedPKs(teacherFormId);
		Iterator<Set<Long>> actualUpdatedStudentRecordPKsItr = testCommand.getUpdatedPKs(studentFormId).iterator();
		Iterator<Set<Long>> actualUpdatedSubjectRecordPKsItr = testCommand.getUpdatedPKs(subjectFormId).iterator();
		Iterator<Set<Long>> actualUpdatedTeacherRecordPKsItr = testCommand.getUpdatedPKs(teacherFormId).iterator();
		
		// Batch counts again come from dividing the totals by 2000 and rounding up.
		Assertions.assertEquals(1, actualUpdatedStudentRecordPKs.size());
		Assertions.assertEquals(2, actualUpdatedSubjectRecordPKs.size());
		Assertions.assertEquals(3, actualUpdatedTeacherRecordPKs.size());
		// The three iterators are independent, so interleaving the subject and teacher checks does
		// not change what each next() returns: subject gives 2000 then 500, and teacher gives
		// 2000, 2000, then 1.
		Assertions.assertEquals(2000, actualUpdatedStudentRecordPKsItr.next().size());
		Assertions.assertEquals(2000, actualUpdatedSubjectRecordPKsItr.next().size());
		Assertions.assertEquals(2000, actualUpdatedTeacherRecordPKsItr.next().size());
		Assertions.assertEquals(500, actualUpdatedSubjectRecordPKsItr.next().size());
		Assertions.assertEquals(2000, actualUpdatedTeacherRecordPKsItr.next().size());
		Assertions.assertEquals(1, actualUpdatedTeacherRecordPKsItr.next().size());
		
		// Unions must equal prefixes of 2000, 2500 and 4001 keys, the same as in the insert case.
		Set<Long> expectedUpdatedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(2000).collect(Collectors.toSet());
		Set<Long> expectedUpdatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(2500).collect(Collectors.toSet());
		Set<Long> expectedUpdatedTeacherRecordPKs = AVAILABLE_TEACHER_RECORD_PKS.stream().limit(4001).collect(Collectors.toSet());
		
		Assertions.assertEquals(expectedUpdatedStudentRecordPKs, testCommand.getAllUpdatedPKs(studentFormId));
		Assertions.assertEquals(expectedUpdatedSubjectRecordPKs, testCommand.getAllUpdatedPKs(subjectFormId));
		Assertions.assertEquals(expectedUpdatedTeacherRecordPKs, testCommand.getAllUpdatedPKs(teacherFormId));
	}

	/**
	 * Deletes are passed as Pair<Long, Long> entries. The totals stay under the 1000 delete cap
	 * used in the threshold case: student 750 + 150 = 900, subject 555 + 444 = 999, teacher 10 +
	 * 90 = 100.
	 */
	@Test
	public void deleteLessThanThresholdTest() throws DataAccessException {
		MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);
		// Both halves of each pair hold the same key, so the Set<Long> read back cannot show which
		// half the processor reports.
		Set<Pair<Long, Long>> deletedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(750).map(val -> Pair.of(val, val)).collect(Collectors.toSet());
		Set<Pair<Long, Long>> deletedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(555).map(val -> Pair.of(val, val)).collect(Collectors.toSet());
		Set<Pair<Long, Long>> deletedTeacherRecordPKs = AVAILABLE_TEACHER_RECORD_PKS.stream().limit(10).map(val -> Pair.of(val, val)).collect(Collectors.toSet());
		MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addDeletedRecords(studentFormId, deletedStudentRecordPKs);
		recordSyncInfo.addDeletedRecords(subjectFormId, deletedSubjectRecordPKs);
		recordSyncInfo.addDeletedRecords(teacherFormId, deletedTeacherRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		// Follow-on slices start at 750, 555 and 10, directly after the first slices.
		deletedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(750).limit(150).map(val -> Pair.of(val, val)).collect(Collectors.toSet());
		deletedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(555).limit(444).map(val -> Pair.of(val, val)).collect(Collectors.toSet());
		deletedTeacherRecordPKs = AVAILABLE_TEACHER_RECORD_PKS.stream().skip(10).limit(90).map(val -> Pair.of(val, val)).collect(Collectors.toSet());
		recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addDeletedRecords(studentFormId, deletedStudentRecordPKs);
		recordSyncInfo.addDeletedRecords(subjectFormId, deletedSubjectRecordPKs);
		recordSyncInfo.addDeletedRecords(teacherFormId, deletedTeacherRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		RecSyncTestCommand testCommand = new RecSyncTestCommand();
		recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));

		recordSyncProcessor.process();
		
		// The single delete set per form must equal the prefix of 900, 999 or 100 keys.
		Set<Long> expectedDeletedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(900).collect(Collectors.toSet());
		Set<Long> expectedDeletedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(999).collect(Collectors.toSet());
		Set<Long> expectedDeletedTeacherRecordPKs = AVAILABLE_TEACHER_RECORD_PKS.stream().limit(100).collect(Collectors.toSet());
		Collection<Set<Long>> actualDeletedStudentRecordPKs = testCommand.getDeletedPKs(studentFormId);
		Collection<Set<Long>> actualDeletedSubjectRecordPKs = testCommand.getDeletedPKs(subjectFormId);
		Collection<Set<Long>> actualDeletedTeacherRecordPKs = testCommand.getDeletedPKs(teacherFormId);

		// One batch per form shows that deletes below the cap are merged across the two infos.
		Assertions.assertEquals(1, actualDeletedStudentRecordPKs.size());
		Assertions.assertEquals(1, actualDeletedSubjectRecordPKs.size());
		Assertions.assertEquals(1, actualDeletedTeacherRecordPKs.size());
		Assertions.assertEquals(expectedDeletedStudentRecordPKs, actualDeletedStudentRecordPKs.iterator().next());
		Assertions.assertEquals(expectedDeletedSubjectRecordPKs, actualDeletedSubjectRecordPKs.iterator().next());
		Assertions.assertEquals(expectedDeletedTeacherRecordPKs, actualDeletedTeacherRecordPKs.iterator().next());
		 
	}

	/**
	 * Delete batches are expected to cap at 1000, half the insert and update cap. Student 499 +
	 * 501 = 1000 gives one batch, subject 500 + 1000 = 1500 gives 1000 and 500, and teacher 1000 +
	 * 1001 = 2001 gives 1000, 1000 and 1.
	 */
	@Test
	public void deleteThresholdTest() throws DataAccessException {
		MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);
		
		Set<Pair<Long, Long>> deleteedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(499).map(val -> Pair.of(val, val)).collect(Collectors.toSet());
		Set<Pair<Long, Long>> deleteedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(500).map(val -> Pair.of(val, val)).collect(Collectors.toSet());
		Set<Pair<Long, Long>> deleteedTeacherRecordPKs = AVAILABLE_TEACHER_RECORD_PKS.stream().limit(1000).map(val -> Pair.of(val, val)).collect(Collectors.toSet());
		MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addDeletedRecords(studentFormId, deleteedStudentRecordPKs);
		recordSyncInfo.addDeletedRecords(subjectFormId, deleteedSubjectRecordPKs);
		recordSyncInfo.addDeletedRecords(teacherFormId, deleteedTeacherRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		// Follow-on slices in read order: students 499 to 999, subjects 500 to 1499, teachers 1000
		// to 2000.
		deleteedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(499).limit(501).map(val -> Pair.of(val, val)).collect(Collectors.toSet());
		deleteedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(500).limit(1000).map(val -> Pair.of(val, val)).collect(Collectors.toSet());
		deleteedTeacherRecordPKs = AVAILABLE_TEACHER_RECORD_PKS.stream().skip(1000).limit(1001).map(val -> Pair.of(val, val)).collect(Collectors.toSet());
		recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addDeletedRecords(studentFormId, deleteedStudentRecordPKs);
		recordSyncInfo.addDeletedRecords(subjectFormId, deleteedSubjectRecordPKs);
		recordSyncInfo.addDeletedRecords(teacherFormId, deleteedTeacherRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		RecSyncTestCommand testCommand = new RecSyncTestCommand();
		recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
		
		recordSyncProcessor.process();
		
		Collection<Set<Long>> actualDeletedStudentRecordPKs = testCommand.getDeletedPKs(studentFormId);
		Collection<Set<Long>> actualDeletedSubjectRecordPKs = testCommand.getDeletedPKs(subjectFormId);
		Collection<Set<Long>> actualDeletedTeacherRecordPKs = testCommand.getDeletedPKs(teacherFormId);
		Iterator<Set<Long>> actualDeletedStudentRecordPKsItr = testCommand.getDeletedPKs(studentFormId).iterator();
		Iterator<Set<Long>> actualDeletedSubjectRecordPKsItr = testCommand.getDeletedPKs(subjectFormId).iterator();
		Iterator<Set<Long>> actualDeletedTeacherRecordPKsItr = testCommand.getDeletedPKs(teacherFormId).iterator();
		
		// Batch counts from the 1000 cap: ceil(1000/1000) = 1, ceil(1500/1000) = 2,
		// ceil(2001/1000) = 3.
		Assertions.assertEquals(1, actualDeletedStudentRecordPKs.size());
		Assertions.assertEquals(2, actualDeletedSubjectRecordPKs.size());
		Assertions.assertEquals(3, actualDeletedTeacherRecordPKs.size());
		// Each iterator's first batch is a full 1000, and remainders of 500 and 1 come last.
		Assertions.assertEquals(1000, actualDeletedStudentRecordPKsItr.next().size());
		Assertions.assertEquals(1000, actualDeletedSubjectRecordPKsItr.next().size());
		Assertions.assertEquals(1000, actualDeletedTeacherRecordPKsItr.next().size());
		Assertions.assertEquals(500, actualDeletedSubjectRecordPKsItr.next().size());
		Assertions.assertEquals(1000, actualDeletedTeacherRecordPKsItr.next().size());
		Assertions.assertEquals(1, actualDeletedTeacherRecordPKsItr.next().size());
		
		// Unions must equal prefixes of 1000, 1500 and 2001 keys; with the sizes above this rules
		// out repeats.
		Set<Long> expectedDeletedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(1000).collect(Collectors.toSet());
		Set<Long> expectedDeletedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(1500).collect(Collectors.toSet());
		Set<Long> expectedDeletedTeacherRecordPKs = AVAILABLE_TEACHER_RECORD_PKS.stream().limit(2001).collect(Collectors.toSet());
		
		Assertions.assertEquals(expectedDeletedStudentRecordPKs, testCommand.getAllDeletedPKs(studentFormId));
		Assertions.assertEquals(expectedDeletedSubjectRecordPKs, testCommand.getAllDeletedPKs(subjectFormId));
		Assertions.assertEquals(expectedDeletedTeacherRecordPKs, testCommand.getAllDeletedPKs(teacherFormId));
	}

	/**
	 * Table creations arrive as RELATIONAL_CHANGE infos that carry names only, with no form id.
	 * Three infos add 20, 40 and 39 names (Table1 to Table99), 99 in total.
	 */
	@Test
	public void createLessThanThresholdTest() throws DataAccessException {
		MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);
		
		// LongStream.range excludes its upper bound, so range(1, 21) yields Table1 to Table20.
		Set<String> createdTableNames = LongStream.range(1, 21).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addCreatedTables(createdTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		createdTableNames = LongStream.range(21, 61).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addCreatedTables(createdTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		createdTableNames = LongStream.range(61, 100).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addCreatedTables(createdTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		RecSyncTestCommand testCommand = new RecSyncTestCommand();
		recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
		
		recordSyncProcessor.process();
		
		// Checks that no other kind of change shows up: no record form ids and no altered or
		// dropped tables.
		Assertions.assertTrue(testCommand.getInsertedFormIds().isEmpty());
		Assertions.assertTrue(testCommand.getUpdatedFormIds().isEmpty());
		Assertions.assertTrue(testCommand.getDeletedFormIds().isEmpty());
		Assertions.assertTrue(testCommand.getAlteredTables().isEmpty());
		Assertions.assertTrue(testCommand.getDroppedTables().isEmpty());
		
		// Only the union of Table1 to Table99 is compared; the number of batches for 99 names is
		// not asserted here.
		Set<String> expectedCreatedTables = LongStream.range(1, 100).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		Assertions.assertEquals(expectedCreatedTables, testCommand.getAllCreatedTables());
	}

	/**
	 * 98 + 122 = 220 created names across two infos, expected as batches of 100, 100 and 20.
	 */
	@Test
	public void createThresholdTest() throws DataAccessException {
		MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);
		
		// range(1, 99) gives 98 names, so the first 100-name batch needs two names from the second
		// info.
		Set<String> createdTableNames = LongStream.range(1, 99).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addCreatedTables(createdTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		// range(99, 221) adds Table99 to Table220, which is 122 names continuing directly after
		// the first info.
		createdTableNames = LongStream.range(99, 221).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addCreatedTables(createdTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		RecSyncTestCommand testCommand = new RecSyncTestCommand();
		recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
		
		recordSyncProcessor.process();
		
		Assertions.assertTrue(testCommand.getInsertedFormIds().isEmpty());
		Assertions.assertTrue(testCommand.getUpdatedFormIds().isEmpty());
		Assertions.assertTrue(testCommand.getDeletedFormIds().isEmpty());
		Assertions.assertTrue(testCommand.getAllAlteredTables().isEmpty());
		Assertions.assertTrue(testCommand.getDroppedTables().isEmpty());
		
		// getCreatedTables returns a List, so batch order is defined: two full batches of 100,
		// then the remaining 20 (220 = 2 x 100 + 20).
		List<Set<String>> createdTablesList = testCommand.getCreatedTables();
		Iterator<Set<String>> createdTablesItr = createdTablesList.iterator();
		Assertions.assertEquals(3, createdTablesList.size());
		Assertions.assertEquals(100, createdTablesItr.next().size());
		Assertions.assertEquals(100, createdTablesItr.next().size());
		Assertions.assertEquals(20, createdTablesItr.next().size());
		
		// The union must be exactly Table1 to Table220, so splitting lost and repeated no name.
		Set<String> expectedCreatedTables = LongStream.range(1, 221).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		Assertions.assertEquals(expectedCreatedTables, testCommand.getAllCreatedTables());
	}

	/**
	 * Alter counterpart of the create case below the cap: 20 + 40 + 39 = 99 names across three
	 * RELATIONAL_CHANGE infos.
	 */
	@Test
	public void alterLessThanThresholdTest() throws DataAccessException {
		MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);
		
		Set<String> alteredTableNames = LongStream.range(1, 21).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addAlteredTables(alteredTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		alteredTableNames = LongStream.range(21, 61).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addAlteredTables(alteredTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		alteredTableNames = LongStream.range(61, 100).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addAlteredTables(alteredTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
	
		RecSyncTestCommand testCommand = new RecSyncTestCommand();
		recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
		
		recordSyncProcessor.process();
		
		// Apart from altered tables, every recorded category must stay empty.
		Assertions.assertTrue(testCommand.getInsertedFormIds().isEmpty());
		Assertions.assertTrue(testCommand.getUpdatedFormIds().isEmpty());
		Assertions.assertTrue(testCommand.getDeletedFormIds().isEmpty());
		Assertions.assertTrue(testCommand.getCreatedTables().isEmpty());
		Assertions.assertTrue(testCommand.getDroppedTables().isEmpty());
		
		// Only the union of the 99 altered names is compared, not the batch count.
		Set<String> expectedAlteredTables = LongStream.range(1, 100).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		Assertions.assertEquals(expectedAlteredTables, testCommand.getAllAlteredTables());
	}

	/**
	 * Alter counterpart of the create threshold case: 98 + 122 = 220 names, expected as 100, 100
	 * and 20.
	 */
	@Test
	public void alterThresholdTest() throws DataAccessException {
		MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);
		
		Set<String> alteredTableNames = LongStream.range(1, 99).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addAlteredTables(alteredTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		alteredTableNames = LongStream.range(99, 221).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addAlteredTables(alteredTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		RecSyncTestCommand testCommand = new RecSyncTestCommand();
		recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
		
		recordSyncProcessor.process();
		
		Assertions.assertTrue(testCommand.getInsertedFormIds().isEmpty());
		Assertions.assertTrue(testCommand.getUpdatedFormIds().isEmpty());
		Assertions.assertTrue(testCommand.getDeletedFormIds().isEmpty());
		Assertions.assertTrue(testCommand.getCreatedTables().isEmpty());
		Assertions.assertTrue(testCommand.getDroppedTables().isEmpty());
		
		List<Set<String>> alteredTablesList = testCommand.getAlteredTables();
		Iterator<Set<String>> alteredTablesItr = alteredTablesList.iterator();
		// Three batches, with the full ones first and the 20-name remainder last.
		Assertions.assertEquals(3, alteredTablesList.size());
		Assertions.assertEquals(100, alteredTablesItr.next().size());
		Assertions.assertEquals(100, alteredTablesItr.next().size());
		Assertions.assertEquals(20, alteredTablesItr.next().size());
		
		Set<String> expectedAlteredTables = LongStream.range(1, 221).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		Assertions.assertEquals(expectedAlteredTables, testCommand.getAllAlteredTables());
	}

	/**
	 * Drop counterpart below the cap: 20 + 40 + 39 = 99 names across three infos, checked only by
	 * their union.
	 */
	@Test
	public void dropLessThanThresholdTest() throws DataAccessException {
		MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);
		
		Set<String> droppedTableNames = LongStream.range(1, 21).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addDroppedTables(droppedTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		droppedTableNames = LongStream.range(21, 61).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addDroppedTables(droppedTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		droppedTableNames = LongStream.range(61, 100).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addDroppedTables(droppedTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);

		RecSyncTestCommand testCommand = new RecSyncTestCommand();
		recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
		
		recordSyncProcessor.process();
		
		Assertions.assertTrue(testCommand.getInsertedFormIds().isEmpty());
		Assertions.assertTrue(testCommand.getUpdatedFormIds().isEmpty());
		Assertions.assertTrue(testCommand.getDeletedFormIds().isEmpty());
		Assertions.assertTrue(testCommand.getCreatedTables().isEmpty());
		Assertions.assertTrue(testCommand.getAlteredTables().isEmpty());
		
		Set<String> expectedDroppedTables = LongStream.range(1, 100).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		Assertions.assertEquals(expectedDroppedTables, testCommand.getAllDroppedTables());
	}

	/**
	 * Drop counterpart at the cap: 98 + 122 = 220 names, expected as 100, 100 and 20.
	 */
	@Test
	public void dropThresholdTest() throws DataAccessException {
		MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);
		
		Set<String> droppedTableNames = LongStream.range(1, 99).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addDroppedTables(droppedTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		droppedTableNames = LongStream.range(99, 221).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addDroppedTables(droppedTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		RecSyncTestCommand testCommand = new RecSyncTestCommand();
		recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
		
		recordSyncProcessor.process();
		
		Assertions.assertTrue(testCommand.getInsertedFormIds().isEmpty());
		Assertions.assertTrue(testCommand.getUpdatedFormIds().isEmpty());
		Assertions.assertTrue(testCommand.getDeletedFormIds().isEmpty());
		Assertions.assertTrue(testCommand.getCreatedTables().isEmpty());
		Assertions.assertTrue(testCommand.getAlteredTables().isEmpty());
		
		// getDroppedTables is a List, so the two full batches must come before the remainder of
		// 20.
		List<Set<String>> droppedTablesList = testCommand.getDroppedTables();
		Iterator<Set<String>> droppedTablesItr = droppedTablesList.iterator();
		Assertions.assertEquals(3, droppedTablesList.size());
		Assertions.assertEquals(100, droppedTablesItr.next().size());
		Assertions.assertEquals(100, droppedTablesItr.next().size());
		Assertions.assertEquals(20, droppedTablesItr.next().size());
		
		Set<String> expectedDroppedTables = LongStream.range(1, 221).boxed().map(value -> "Table"+value).collect(Collectors.toSet());
		Assertions.assertEquals(expectedDroppedTables, testCommand.getAllDroppedTables());
	}
	
	/**
	 * Mixes both info kinds in one run, with two RELATIONAL_CHANGE infos followed by two
	 * USERDATA_CHANGE infos. The expected batches follow each cap separately per kind and per
	 * form: created 99 + 121 = 220 gives 100, 100, 20; altered 75 + 175 = 250 gives 100, 100, 50;
	 * dropped 150 from one info gives 100, 50.
	 */
	@Test
	public void allOperationsThresholdTest() throws DataAccessException {
		MockedRecordSyncProcessor recordSyncProcessor = MockedRecordSyncProcessor.getInstance(accountId);
		
		// The CTable, ATable and DTable prefixes keep the three name sets disjoint, so a name
		// filed under the wrong category would break the union checks.
		Set<String> createdTableNames = LongStream.range(1, 100).boxed().map(value -> "CTable"+value).collect(Collectors.toSet());
		Set<String> alteredTableNames = LongStream.range(1, 76).boxed().map(value -> "ATable"+value).collect(Collectors.toSet());
		Set<String> droppedTableNames = LongStream.range(1, 151).boxed().map(value -> "DTable"+value).collect(Collectors.toSet());
		MockedRecordSyncInfo recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addCreatedTables(createdTableNames);
		recordSyncInfo.addAlteredTables(alteredTableNames);
		recordSyncInfo.addDroppedTables(droppedTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		// The second relational info has no dropped tables, so all 150 drops come from the first
		// info.
		createdTableNames = LongStream.range(100, 221).boxed().map(value -> "CTable"+value).collect(Collectors.toSet());
		alteredTableNames = LongStream.range(76, 251).boxed().map(value -> "ATable"+value).collect(Collectors.toSet());
		recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.RELATIONAL_CHANGE);
		recordSyncInfo.addCreatedTables(createdTableNames);
		recordSyncInfo.addAlteredTables(alteredTableNames);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		// Each form gets a single kind of change: inserts for students, updates for subjects and
		// deletes for teachers.
		Set<Long> insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(999).collect(Collectors.toSet());
		Set<Long> updatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(750).collect(Collectors.toSet());
		Set<Pair<Long, Long>> deletedTeacherRecordPKs = AVAILABLE_TEACHER_RECORD_PKS.stream().limit(1500).map(val -> Pair.of(val, val)).collect(Collectors.toSet());
		recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addInsertedRecords(studentFormId, insertedStudentRecordPKs);
		recordSyncInfo.addUpdatedRecords(subjectFormId, updatedSubjectRecordPKs);
		recordSyncInfo.addDeletedRecords(teacherFormId, deletedTeacherRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		// Long limits 3101 and 3350 make both totals 4100: students 999 + 3101 and subjects 750 +
		// 3350. Teachers get no second slice, so their 1500 deletes come from one info.
		insertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().skip(999).limit(3101L).collect(Collectors.toSet());
		updatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().skip(750).limit(3350L).collect(Collectors.toSet());
		recordSyncInfo = new MockedRecordSyncInfo(accountId, RecordSyncUtil.USERDATA_CHANGE);
		recordSyncInfo.addInsertedRecords(studentFormId, insertedStudentRecordPKs);
		recordSyncInfo.addUpdatedRecords(subjectFormId, updatedSubjectRecordPKs);
		recordSyncProcessor.addRecordSyncInfo(recordSyncInfo);
		
		RecSyncTestCommand testCommand = new RecSyncTestCommand();
		recordSyncProcessor.setChainOfCommands(Collections.singletonList(testCommand));
		
		recordSyncProcessor.process();
		
		// Each form-id set must hold exactly the one form that received that kind of change.
		Set<Long> actualInsertedFormIds = testCommand.getInsertedFormIds();
		Set<Long> actualUpdatedFormIds = testCommand.getUpdatedFormIds();
		Set<Long> actualDeletedFormIds = testCommand.getDeletedFormIds();
		Assertions.assertTrue(actualInsertedFormIds.size() == 1 && actualInsertedFormIds.contains(studentFormId));
		Assertions.assertTrue(actualUpdatedFormIds.size() == 1 && actualUpdatedFormIds.contains(subjectFormId));
		Assertions.assertTrue(actualDeletedFormIds.size() == 1 && actualDeletedFormIds.contains(teacherFormId));
		
		List<Set<String>> actualCreatedTables = testCommand.getCreatedTables();
		List<Set<String>> actualAlteredTables = testCommand.getAlteredTables();
		List<Set<String>> actualDroppedTables = testCommand.getDroppedTables();
		Collection<Set<Long>> actualInsertedPKs = testCommand.getInsertedPKs(studentFormId);
		Collection<Set<Long>> actualUpdatedPKs = testCommand.getUpdatedPKs(subjectFormId);
		Collection<Set<Long>> actualDeletedPKs = testCommand.getDeletedPKs(teacherFormId);
		// Expected batch counts: 220 created gives 3, 250 altered gives 3, 150 dropped gives 2,
		// 4100 inserted gives 3, 4100 updated gives 3, and 1500 deleted gives 2.
		Assertions.assertEquals(3, actualCreatedTables.size());
		Assertions.assertEquals(3, actualAlteredTables.size());
		Assertions.assertEquals(2, actualDroppedTables.size());
		Assertions.assertEquals(3, actualInsertedPKs.size());
		Assertions.assertEquals(3, actualUpdatedPKs.size());
		Assertions.assertEquals(2, actualDeletedPKs.size());
		
		Iterator<Set<String>> actualCreatedTablesItr = testCommand.getCreatedTables().iterator();
		Iterator<Set<String>> actualAlteredTablesItr = testCommand.getAlteredTables().iterator();
		Iterator<Set<String>> actualDroppedTablesItr = testCommand.getDroppedTables().iterator();
		Iterator<Set<Long>> actualInsertedPKsItr = testCommand.getInsertedPKs(studentFormId).iterator();
		Iterator<Set<Long>> actualUpdatedPKsItr = testCommand.getUpdatedPKs(subjectFormId).iterator();
		Iterator<Set<Long>> actualDeletedPKsItr = testCommand.getDeletedPKs(teacherFormId).iterator();
		// Table batches: 220 = 100 + 100 + 20, 250 = 100 + 100 + 50, and 150 = 100 + 50, with full
		// batches first.
		Assertions.assertEquals(100, actualCreatedTablesItr.next().size());
		Assertions.assertEquals(100, actualCreatedTablesItr.next().size());
		Assertions.assertEquals(20, actualCreatedTablesItr.next().size());
		Assertions.assertEquals(100, actualAlteredTablesItr.next().size());
		Assertions.assertEquals(100, actualAlteredTablesItr.next().size());
		Assertions.assertEquals(50, actualAlteredTablesItr.next().size());
		Assertions.assertEquals(100, actualDroppedTablesItr.next().size());
		Assertions.assertEquals(50, actualDroppedTablesItr.next().size());
		// Record batches: 4100 = 2000 + 2000 + 100 for both inserts and updates, while deletes use
		// the smaller cap, 1500 = 1000 + 500.
		Assertions.assertEquals(2000, actualInsertedPKsItr.next().size());
		Assertions.assertEquals(2000, actualInsertedPKsItr.next().size());
		Assertions.assertEquals(100, actualInsertedPKsItr.next().size());
		Assertions.assertEquals(2000, actualUpdatedPKsItr.next().size());
		Assertions.assertEquals(2000, actualUpdatedPKsItr.next().size());
		Assertions.assertEquals(100, actualUpdatedPKsItr.next().size());
		Assertions.assertEquals(1000, actualDeletedPKsItr.next().size());
		Assertions.assertEquals(500, actualDeletedPKsItr.next().size());
		
		// The unions must be CTable1 to CTable220, ATable1 to ATable250 and DTable1 to DTable150.
		Set<String> expectedCreatedTableNames = LongStream.range(1, 221).boxed().map(value -> "CTable"+value).collect(Collectors.toSet());
		Set<String> expectedAlteredTableNames = LongStream.range(1, 251).boxed().map(value -> "ATable"+value).collect(Collectors.toSet());
		Set<String> expectedDroppedTableNames = LongStream.range(1, 151).boxed().map(value -> "DTable"+value).collect(Collectors.toSet());
		Assertions.assertEquals(expectedCreatedTableNames, testCommand.getAllCreatedTables());
		Assertions.assertEquals(expectedAlteredTableNames, testCommand.getAllAlteredTables());
		Assertions.assertEquals(expectedDroppedTableNames, testCommand.getAllDroppedTables());
		
		// The record unions must equal prefixes of 4100, 4100 and 1500 keys, so mixing kinds lost
		// no key from any form.
		Set<Long> expectedInsertedStudentRecordPKs = AVAILABLE_STUDENT_RECORD_PKS.stream().limit(4100).collect(Collectors.toSet());
		Set<Long> expectedUpdatedSubjectRecordPKs = AVAILABLE_SUBJECT_RECORD_PKS.stream().limit(4100).collect(Collectors.toSet());
		Set<Long> expectedDeletedTeacherRecordPKs = AVAILABLE_TEACHER_RECORD_PKS.stream().limit(1500).collect(Collectors.toSet());
		Assertions.assertEquals(expectedInsertedStudentRecordPKs, testCommand.getAllInsertedPKs(studentFormId));
		Assertions.assertEquals(expectedUpdatedSubjectRecordPKs, testCommand.getAllUpdatedPKs(subjectFormId));
		Assertions.assertEquals(expectedDeletedTeacherRecordPKs, testCommand.getAllDeletedPKs(teacherFormId));
	}
}

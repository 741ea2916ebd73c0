/*
 * Exercises the failure paths of cursor-based record fetching against the employee form of the
 * read test app. Most tests open a cursor through QueryManager, read the first batch, take its
 * next record cursor, split it with RecordCursorTokenizer, shift one of its four fields, rejoin
 * them with underscores and re-encrypt with the CURSOR service key. The altered cursor is then
 * either checked with CPAImplUtil.isRecordCursorExpired or passed back to QueryManager, which must
 * reject it with a specific CursorException error code. Other tests expect a rejection for a
 * range, a batch size the context refuses, an oversized request payload, or a real cursor replayed
 * with another access token. Each test builds its own query, so none depends on another's order or
 * state.
 */
package com.zoho.creator.cpacursorunittest;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.exception.CursorException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAEnums.BatchSize;
import com.zoho.creator.cpacursorunittest.app.CPACursorReadTestApp;
import com.zoho.creator.cpaimpl.cursor.RecordCursorTokenizer;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;

import java.util.Iterator;
import java.util.Optional;

import org.junit.Assert;
import org.junit.Test;

public class CursorFetchMiscAndExceptionTest {
	/**
	 * Employee form instance whose form id backs the FormRecordStore of every query built here.
	 */
	private CPACursorReadTestApp.EmployeeForm					empForm		= CPACursorReadTestApp.EmployeeForm.getInstance();
	/**
	 * Id of the employee-number field; every query selects a FormFieldSet holding just this id.
	 */
	private Long												empNoFieldId	= empForm.empNo.getId();
	
	/**
	 * Nothing to set up; JUnit 4 creates a new instance per test method, so the field initialisers
	 * above run again for each test.
	 */
	public CursorFetchMiscAndExceptionTest() throws Exception {

	}

	/**
	 * Takes a real next record cursor and moves its record-cursor elapsed minutes back by 30,
	 * keeping query identifier time, random int and batch number unchanged; isRecordCursorExpired
	 * must then report it expired.
	 */
	@Test
	public void recordCursorExpiryTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		// HUNDRED is a batch size LIVE_REPORT accepts; liveReportBatchSizeExceptionTest shows
		// THOUSAND is refused in this context.
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		
		RecordSet recordSet = QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
		// The first batch is read to its end before the next record cursor is requested; the
		// records themselves are discarded because only the cursor is used.
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		while (itr.hasNext()) {
			itr.next();
		}
		
		String recordCursorEnc = recordSet.getNextRecordCursor();

		
		// The tokenizer reads the four cursor fields back out of the encrypted string, so one can
		// be changed and the rest reused as they are.
		RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recordCursorEnc);
		Long queryIdentifierElapsedTime = tokenizer.getQueryIdentifierElapsedTime();
		int randomInt = tokenizer.getQueryIdentifierRandomInt();
		long recCursorElapsedTimeInMins = tokenizer.getRecordCursorElapsedTimeInMins();
		int batchNumber = tokenizer.getBatchNo();

		// Worked example: a reported value of 29000000 becomes 28999970; the test relies on a
		// 30-minute shift being enough for the cursor to count as expired.
		recCursorElapsedTimeInMins = recCursorElapsedTimeInMins - 30;


		// Rebuilds the plain cursor as query identifier time, random int, record-cursor minutes
		// and batch number joined by underscores, the same order every test here uses.
		String recordCursor = queryIdentifierElapsedTime + "_" + randomInt + "_" + recCursorElapsedTimeInMins + "_" + batchNumber;

		// Encrypted with the CURSOR service key so the altered value takes the same form as one
		// returned by getNextRecordCursor.
		recordCursorEnc = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.CURSOR, recordCursor, 1);
		
		// Only the local expiry check is tested here; invalidRecordCursorTTLExceptionTest sends
		// the same kind of cursor through QueryManager.
		Assert.assertTrue("isRecordCursorExpired() must return true for expired record cursor", CPAImplUtil.isRecordCursorExpired(recordCursorEnc));
	}
	
	/**
	 * Same approach as recordCursorExpiryTest but on the query identifier time, leaving
	 * record-cursor minutes untouched; an old query identifier alone must make the cursor count as
	 * expired.
	 */
	@Test
	public void queryIdentifierExpiryTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);
		
		RecordSet recordSet = QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		while (itr.hasNext()) {
			itr.next();
		}
		
		String recordCursorEnc = recordSet.getNextRecordCursor();


		
		RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recordCursorEnc);
		// Declared long, not Long as in recordCursorExpiryTest, so the subtraction below is plain
		// long arithmetic; both print the same digits when joined into the string.
		long queryIdentifierElapsedTime = tokenizer.getQueryIdentifierElapsedTime();
		int randomInt = tokenizer.getQueryIdentifierRandomInt();
		long recCursorElapsedTimeInMins = tokenizer.getRecordCursorElapsedTimeInMins();
		int batchNumber = tokenizer.getBatchNo();

		// one day (in ms) plus one second back
		queryIdentifierElapsedTime = queryIdentifierElapsedTime - 86400000L - 1000;


		String recordCursor = queryIdentifierElapsedTime + "_" + randomInt + "_" + recCursorElapsedTimeInMins + "_" + batchNumber;

		recordCursorEnc = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.CURSOR, recordCursor, 1);
		
		Assert.assertTrue("isRecordCursorExpired() must return true for expired record cursor", CPAImplUtil.isRecordCursorExpired(recordCursorEnc));
	}
	
	/**
	 * A range on a LIVE_REPORT cursor query must be refused when the cursor is opened, before any
	 * records are read.
	 */
	@Test
	public void liveReportRangeExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		// The batch size is HUNDRED, which this context accepts, so only setRange(1, 50) can cause
		// the rejection.
		cursorRecordQuery.setRange(1, 50);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		try {
			QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
			// Reached only if no exception is thrown; Assert.fail throws AssertionError, which the
			// CursorException catch below does not catch.
			Assert.fail("Must throw exception");
		} catch (CursorException e) {
			Assert.assertEquals("Must throw Excepted Exception", CursorException.InternalErrorCode.RANGE_NOT_SUPPORTED, e.getErrorCode());
		}

	}
	
	/**
	 * Same range refusal as liveReportRangeExceptionTest, here for BULK_DATA_PROCESSING with a
	 * THOUSAND batch size.
	 */
	@Test
	public void bulkDataProcessingRangeExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.THOUSAND);
		cursorRecordQuery.setRange(1, 50);


		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
		try {
			QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
			Assert.fail("Must throw exception");
		} catch (CursorException e) {
			Assert.assertEquals("Must throw Excepted Exception", CursorException.InternalErrorCode.RANGE_NOT_SUPPORTED, e.getErrorCode());
		}

	}
	
	/**
	 * THOUSAND is refused as a LIVE_REPORT batch size; no range is set, so the error must be
	 * INVALID_BATCH_SIZE rather than RANGE_NOT_SUPPORTED.
	 */
	@Test
	public void liveReportBatchSizeExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.THOUSAND);
		
		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		try {
			QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
			Assert.fail("Must throw exception");
		} catch (CursorException e) {
			Assert.assertEquals("Must throw Excepted Exception", CursorException.InternalErrorCode.INVALID_BATCH_SIZE, e.getErrorCode());
		}
	}
	
	/**
	 * TWO is refused for BULK_DATA_PROCESSING, while HUNDRED is accepted there in
	 * invalidBatchNumExceptionTest, so the allowed sizes differ by context.
	 */
	@Test
	public void bulkDataProcessingBatchSizeExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.TWO);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
		try {
			QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
			Assert.fail("Must throw exception");
		} catch (CursorException e) {
			Assert.assertEquals("Must throw Excepted Exception", CursorException.InternalErrorCode.INVALID_BATCH_SIZE, e.getErrorCode());
		}
	}
	


	/**
	 * Applies the 30-minute record-cursor shift of recordCursorExpiryTest and replays the result
	 * through the getCursorRecordSet overload that takes an encrypted cursor, which must fail with
	 * RECORD_CURSOR_EXPIRED.
	 */
	@Test
	public void invalidRecordCursorTTLExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);
		
		RecordSet recordSet = QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		while (itr.hasNext()) {
			itr.next();
		}
		
		String recordCursorEnc = recordSet.getNextRecordCursor();
		
		RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recordCursorEnc);
		Long queryIdentifierElapsedTime = tokenizer.getQueryIdentifierElapsedTime();
		int randomInt = tokenizer.getQueryIdentifierRandomInt();
		long recCursorElapsedTimeInMins = tokenizer.getRecordCursorElapsedTimeInMins();
		int batchNumber = tokenizer.getBatchNo();

		recCursorElapsedTimeInMins = recCursorElapsedTimeInMins - 30;
		String recordCursor = queryIdentifierElapsedTime + "_" + randomInt + "_" + recCursorElapsedTimeInMins + "_" + batchNumber;
		recordCursorEnc = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.CURSOR, recordCursor, 1);
		
		try {
			// PUBLIC_ACCESS matches the token the cursor was opened with, so the shifted minutes
			// are the only thing that differs from a valid replay.
			QueryManager.getInstance().getCursorRecordSet(recordCursorEnc, AccessToken.PUBLIC_ACCESS);
			Assert.fail("Must throw exception");
		} catch (CursorException e) {
			Assert.assertEquals("Must throw Excepted Exception", CursorException.InternalErrorCode.RECORD_CURSOR_EXPIRED, e.getErrorCode());
		}
	}
	
	
	/**
	 * Replays a cursor whose query identifier time is one day and one second older; the expected
	 * error is RECORD_CURSOR_EXPIRED as well, not a separate query-identifier code.
	 */
	@Test
	public void invalidRecordCursorQueryIdentifierTTLExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);
		
		RecordSet recordSet = QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		while (itr.hasNext()) {
			itr.next();
		}
		
		String recordCursorEnc = recordSet.getNextRecordCursor();
		
		RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recordCursorEnc);
		long queryIdentifierElapsedTime = tokenizer.getQueryIdentifierElapsedTime();
		int randomInt = tokenizer.getQueryIdentifierRandomInt();
		long recCursorElapsedTimeInMins = tokenizer.getRecordCursorElapsedTimeInMins();
		int batchNumber = tokenizer.getBatchNo();

		// one day (in ms) plus one second back
		queryIdentifierElapsedTime = queryIdentifierElapsedTime - 86400000L - 1000;

		String recordCursor = queryIdentifierElapsedTime + "_" + randomInt + "_" + recCursorElapsedTimeInMins + "_" + batchNumber;
		recordCursorEnc = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.CURSOR, recordCursor, 1);
		
		try {
			QueryManager.getInstance().getCursorRecordSet(recordCursorEnc, AccessToken.PUBLIC_ACCESS);
			Assert.fail("Must throw exception");
		} catch (CursorException e) {
			Assert.assertEquals("Must throw Excepted Exception", CursorException.InternalErrorCode.RECORD_CURSOR_EXPIRED, e.getErrorCode());
		}
	}
	
	
	@Test
	public void invalidBatchNumExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		// A limit of 10000 with HUNDRED batches gives at most 10000 / 100 = 100 batches for this
		// query.
		cursorRecordQuery.setLimit(10000);
		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
		
		RecordSet recordSet = QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		while (itr.hasNext()) {
			itr.next();
		}
		
		String recordCursorEnc = recordSet.getNextRecordCursor();

		
		RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recordCursorEnc);
		Long queryIdentifierElapsedTime = tokenizer.getQueryIdentifierElapsedTime();
		int randomInt = tokenizer.getQueryIdentifierRandomInt();
		long recCursorElapsedTimeInMins = tokenizer.getRecordCursorElapsedTimeInMins();
		int batchNumber = tokenizer.getBatchNo();

		// Moves the batch number 1000 past the real one, e.g. 1 becomes 1001, well beyond the 100
		// batches the limit allows, so replay must fail with INVALID_BATCH_NUMBER.
		batchNumber = batchNumber + 1000;
		String recordCursor = queryIdentifierElapsedTime + "_" + randomInt + "_" + recCursorElapsedTimeInMins + "_" + batchNumber;

		recordCursorEnc = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.CURSOR, recordCursor, 1);
		
		try {
			QueryManager.getInstance().getCursorRecordSet(recordCursorEnc, AccessToken.PUBLIC_ACCESS);
			Assert.fail("Must throw exception");
		} catch (CursorException e) {
			Assert.assertEquals("Must throw Excepted Exception", CursorException.InternalErrorCode.INVALID_BATCH_NUMBER, e.getErrorCode());
		}
	}
	
	/**
	 * Replays a real, unmodified cursor with an access token other than PUBLIC_ACCESS, which it
	 * was opened with; the mismatch must give INVALID_ACCESS_TOKEN.
	 */
	@Test
	public void invalidAccessTokenExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		cursorRecordQuery.setLimit(10000);
		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

		
		RecordSet recordSet = QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		while (itr.hasNext()) {
			itr.next();
		}
		
		// Unlike the tests above, the cursor is not rebuilt, so only the token passed below
		// differs from a valid replay.
		String recordCursorEnc = recordSet.getNextRecordCursor();
		
		try {
			QueryManager.getInstance().getCursorRecordSet(recordCursorEnc, new AccessToken(-12345678L));
			Assert.fail("Must throw exception");
		} catch (CursorException e) {
			Assert.assertEquals("Must throw Excepted Exception", CursorException.InternalErrorCode.INVALID_ACCESS_TOKEN, e.getErrorCode());
		}
	}
	
	@Test
	public void invalidRequestDataExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		cursorRecordQuery.setLimit(10000);
		// A 500-byte request payload passed as the third CursorParams argument; the test expects
		// this size to exceed what is accepted, so opening the cursor must fail with
		// REQUEST_DATA_SIZE_EXCEEDED.
		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS, new byte[500]);
		
		try {
			QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
			Assert.fail("Must throw exception");
		} catch (CursorException e) {
			Assert.assertEquals("Must throw Excepted Exception", CursorException.InternalErrorCode.REQUEST_DATA_SIZE_EXCEEDED, e.getErrorCode());
		}
	}
	
	
}

/*
 * Exercises the cursor-based fetch path of QueryManager against the employee form, covering expiry
 * checks on record cursors and the error codes raised for unsupported requests. Most tests build a
 * query selecting only the employee-number field, open a cursor record set, drain its iterator and
 * read the encrypted next-record cursor. Several then split that cursor with
 * RecordCursorTokenizer, alter one of its four parts, rebuild the underscore-joined string and
 * re-encrypt it under the CURSOR service key. The tampered cursor then goes either to
 * CPAImplUtil.isRecordCursorExpired or to the cursor overload of getCursorRecordSet, while the
 * other tests pass a rejected query or params and check the CursorException error code.
 */
package com.zoho.creator.cpacursorunittest;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.CreatorEncryptAgent.ServiceKey;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.exception.CursorException;
import com.zoho.creator.cpa.exception.CursorException.InternalErrorCode;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums.BatchSize;
import com.zoho.creator.cpa.util.CPAEnums.CursorContext;
import com.zoho.creator.cpacursorunittest.app.CPACursorReadTestApp.EmployeeForm;
import com.zoho.creator.cpaimpl.cursor.RecordCursorTokenizer;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;

import java.util.Iterator;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Each test builds its own query and record set, so tests share no cursor state; only the form and
 * field id from the constructor are reused.
 */
public class CursorFetchMiscAndExceptionTest {

	/**
	 * Form singleton whose id backs every FormRecordStore and whose empNo field supplies the
	 * selected column.
	 */
	private final EmployeeForm empForm;
	/**
	 * Id of the employee-number field, cached once so every test selects the same single column
	 * through FormFieldSet.
	 */
	private final Long empNoFieldId;
	
	public CursorFetchMiscAndExceptionTest() throws Exception {
		this.empForm = EmployeeForm.getInstance();
		this.empNoFieldId = empForm.empNo.getId();
	}
	
	/**
	 * Checks that a cursor whose record-cursor elapsed minutes have been moved back is reported
	 * expired by isRecordCursorExpired, without fetching through it.
	 */
	@Test
	public void recordCursorExpiryTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		CursorParams cursorParams = new CursorParams(CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);
		RecordSet recordSet = QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		// Draining every record of the first batch before asking for the next cursor means the
		// cursor is read only after the batch has been consumed.
		while(itr.hasNext()) {
			itr.next();
		}
		String recordCursorEnc = recordSet.getNextRecordCursor();
		// The tokenizer decrypts and splits the cursor into query-identifier elapsed time, random
		// int, record-cursor elapsed minutes and batch number, the same four parts rebuilt below.
		RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recordCursorEnc);
		Long queryIdentifierElapsedTime = tokenizer.getQueryIdentifierElapsedTime();
		int randomInt = tokenizer.getQueryIdentifierRandomInt();
		long recCursorElapsedTimeInMins = tokenizer.getRecordCursorElapsedTimeInMins();
		int batchNumber = tokenizer.getBatchNo();
		// Only the record-cursor minutes change; the other three parts are copied through
		// unchanged, so the expiry result can come from this field alone.
		recCursorElapsedTimeInMins -= 30L;
		// The parts must be joined in the order the tokenizer read them, separated by underscores,
		// or the re-encrypted cursor would not parse the same way.
		String recordCursor = queryIdentifierElapsedTime+"_"+randomInt+"_"+recCursorElapsedTimeInMins+"_"+batchNumber;
		// Re-encrypting under ServiceKey.CURSOR yields a cursor in the same encrypted form as one
		// returned by getNextRecordCursor.
		recordCursorEnc = CreatorEncryptAgent.encrypt(ServiceKey.CURSOR, recordCursor, 1);
		Assertions.assertTrue(CPAImplUtil.isRecordCursorExpired(recordCursorEnc), "isRecordCursorExpired() must return true for expired record cursor");
	}
	
	/**
	 * Same flow as the record-cursor expiry test, but here the query-identifier elapsed time is
	 * aged instead, so expiry must be detected from that part.
	 */
	@Test
	public void queryIdentifierExpiryTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		CursorParams cursorParams = new CursorParams(CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);
		RecordSet recordSet = QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		while(itr.hasNext()) {
			itr.next();
		}
		String recordCursorEnc = recordSet.getNextRecordCursor();
		RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recordCursorEnc);
		long queryIdentifierElapsedTime = tokenizer.getQueryIdentifierElapsedTime();
		int randomInt = tokenizer.getQueryIdentifierRandomInt();
		long recCursorElapsedTimeInMins = tokenizer.getRecordCursorElapsedTimeInMins();
		int batchNumber = tokenizer.getBatchNo();
		// one day in milliseconds plus one second
		queryIdentifierElapsedTime -= (86400000L + 1000);
		String recordCursor = queryIdentifierElapsedTime+"_"+randomInt+"_"+recCursorElapsedTimeInMins+"_"+batchNumber;
		recordCursorEnc = CreatorEncryptAgent.encrypt(ServiceKey.CURSOR, recordCursor, 1);
		Assertions.assertTrue(CPAImplUtil.isRecordCursorExpired(recordCursorEnc), "isRecordCursorExpired() must return true for expired record cursor");
	}
	
	/**
	 * A live-report cursor with a valid HUNDRED batch size but a range set must fail with
	 * RANGE_NOT_SUPPORTED, so the range alone causes the rejection.
	 */
	@Test
	public void liveReportRangeExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		cursorRecordQuery.setRange(1, 50);
		CursorParams cursorParams = new CursorParams(CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);
		try {
			QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
			// Reached only if no exception was thrown; a CursorException with any other error code
			// fails at the assertEquals below instead.
			Assertions.fail("Must throw exception");
		} catch (CursorException e) {
			Assertions.assertEquals(InternalErrorCode.RANGE_NOT_SUPPORTED, e.getErrorCode(), "Must throw Excepted Exception");
		}
	}
	
	/**
	 * Same range check for the bulk-data-processing context; THOUSAND is used so that the batch
	 * size is not what triggers the error.
	 */
	@Test
	public void bulkDataProcessingRangeExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.THOUSAND);
		cursorRecordQuery.setRange(1, 50);
		CursorParams cursorParams = new CursorParams(CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
		try {
			QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
			Assertions.fail("Must throw exception");
		} catch (CursorException e) {
			Assertions.assertEquals(InternalErrorCode.RANGE_NOT_SUPPORTED, e.getErrorCode(), "Must throw Excepted Exception");
		}
	}
	
	/**
	 * THOUSAND is rejected with INVALID_BATCH_SIZE for a live report, while the same size is
	 * accepted in the bulk range test's setup, so valid sizes depend on the context.
	 */
	@Test
	public void liveReportBatchSizeExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.THOUSAND);
		CursorParams cursorParams = new CursorParams(CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);
		try {
			QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
			Assertions.fail("Must throw exception");
		} catch (CursorException e) {
			Assertions.assertEquals(InternalErrorCode.INVALID_BATCH_SIZE, e.getErrorCode(), "Must throw Excepted Exception");
		}
	}
	
	/**
	 * TWO is rejected for bulk data processing even though HUNDRED is accepted there by the
	 * batch-number and access-token tests.
	 */
	@Test
	public void bulkDataProcessingBatchSizeExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.TWO);
		CursorParams cursorParams = new CursorParams(CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
		try {
			QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
			Assertions.fail("Must throw exception");
		} catch (CursorException e) {
			Assertions.assertEquals(InternalErrorCode.INVALID_BATCH_SIZE, e.getErrorCode(), "Must throw Excepted Exception");
		}
	}
	
	/**
	 * Builds the same aged record cursor as the record-cursor expiry test, but feeds it back to
	 * getCursorRecordSet to check that fetching through it fails.
	 */
	@Test
	public void invalidRecordCursorTTLExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		CursorParams cursorParams = new CursorParams(CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);
		RecordSet recordSet = QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		while(itr.hasNext()) {
			itr.next();
		}
		String recordCursorEnc = recordSet.getNextRecordCursor();
		RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recordCursorEnc);
		Long queryIdentifierElapsedTime = tokenizer.getQueryIdentifierElapsedTime();
		int randomInt = tokenizer.getQueryIdentifierRandomInt();
		long recCursorElapsedTimeInMins = tokenizer.getRecordCursorElapsedTimeInMins();
		int batchNumber = tokenizer.getBatchNo();
		recCursorElapsedTimeInMins -= 30L;
		String recordCursor = queryIdentifierElapsedTime+"_"+randomInt+"_"+recCursorElapsedTimeInMins+"_"+batchNumber;
		recordCursorEnc = CreatorEncryptAgent.encrypt(ServiceKey.CURSOR, recordCursor, 1);
		try {
			// This overload resumes from an encrypted cursor string plus an access token, instead
			// of a query and CursorParams.
			QueryManager.getInstance().getCursorRecordSet(recordCursorEnc, AccessToken.PUBLIC_ACCESS);
			Assertions.fail("Must throw exception");
		} catch (CursorException e) {
			// Expiry found while fetching surfaces as RECORD_CURSOR_EXPIRED rather than as a false
			// return value.
			Assertions.assertEquals(InternalErrorCode.RECORD_CURSOR_EXPIRED, e.getErrorCode(), "Must throw Excepted Exception");
		}
	}
	
	/**
	 * Ages the query-identifier part as in the query-identifier expiry test, then checks that
	 * fetching with it raises the same RECORD_CURSOR_EXPIRED code as an aged record-cursor part.
	 */
	@Test
	public void invalidRecordCursorQueryIdentifierTTLExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		CursorParams cursorParams = new CursorParams(CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);
		RecordSet recordSet = QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		while(itr.hasNext()) {
			itr.next();
		}
		String recordCursorEnc = recordSet.getNextRecordCursor();
		RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recordCursorEnc);
		long queryIdentifierElapsedTime = tokenizer.getQueryIdentifierElapsedTime();
		int randomInt = tokenizer.getQueryIdentifierRandomInt();
		long recCursorElapsedTimeInMins = tokenizer.getRecordCursorElapsedTimeInMins();
		int batchNumber = tokenizer.getBatchNo();
		// one day in milliseconds plus one second
		queryIdentifierElapsedTime -= (86400000L + 1000);
		String recordCursor = queryIdentifierElapsedTime+"_"+randomInt+"_"+recCursorElapsedTimeInMins+"_"+batchNumber;
		recordCursorEnc = CreatorEncryptAgent.encrypt(ServiceKey.CURSOR, recordCursor, 1);
		try {
			QueryManager.getInstance().getCursorRecordSet(recordCursorEnc, AccessToken.PUBLIC_ACCESS);
			Assertions.fail("Must throw exception");
		} catch (CursorException e) {
			Assertions.assertEquals(InternalErrorCode.RECORD_CURSOR_EXPIRED, e.getErrorCode(), "Must throw Excepted Exception");
		}
	}
	
	/**
	 * Keeps the cursor's timestamps intact but pushes its batch number past the query's limit,
	 * expecting INVALID_BATCH_NUMBER instead of an expiry error.
	 */
	@Test
	public void invalidBatchNumExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		// A limit of 10000 in batches of a hundred spans 100 batches, which is the bound the
		// shifted batch number below must overshoot.
		cursorRecordQuery.setLimit(10000);
		CursorParams cursorParams = new CursorParams(CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
		RecordSet recordSet = QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		while(itr.hasNext()) {
			itr.next();
		}
		String recordCursorEnc = recordSet.getNextRecordCursor();
		RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recordCursorEnc);
		Long queryIdentifierElapsedTime = tokenizer.getQueryIdentifierElapsedTime();
		int randomInt = tokenizer.getQueryIdentifierRandomInt();
		long recCursorElapsedTimeInMins = tokenizer.getRecordCursorElapsedTimeInMins();
		int batchNumber = tokenizer.getBatchNo();
		// Adding 1000 puts the batch number roughly ten times past the 100 batches the limit
		// allows, whatever batch the first fetch returned.
		batchNumber += 1000;
		String recordCursor = queryIdentifierElapsedTime+"_"+randomInt+"_"+recCursorElapsedTimeInMins+"_"+batchNumber;
		recordCursorEnc = CreatorEncryptAgent.encrypt(ServiceKey.CURSOR, recordCursor, 1);
		try {
			QueryManager.getInstance().getCursorRecordSet(recordCursorEnc, AccessToken.PUBLIC_ACCESS);
			Assertions.fail("Must throw exception");
		} catch (CursorException e) {
			Assertions.assertEquals(InternalErrorCode.INVALID_BATCH_NUMBER, e.getErrorCode(), "Must throw Excepted Exception");
		}
	}
	
	/**
	 * Takes an untouched cursor created with PUBLIC_ACCESS and resumes it with a different token,
	 * expecting INVALID_ACCESS_TOKEN.
	 */
	@Test
	public void invalidAccessTokenExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		cursorRecordQuery.setLimit(10000);
		CursorParams cursorParams = new CursorParams(CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
		RecordSet recordSet = QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		while(itr.hasNext()) {
			itr.next();
		}
		String recordCursorEnc = recordSet.getNextRecordCursor();
		try {
			// Only the token differs from the original request, so the failure ties the cursor to
			// the token it was created with.
			QueryManager.getInstance().getCursorRecordSet(recordCursorEnc, new AccessToken(-12345678L));
			Assertions.fail("Must throw exception");
		} catch (CursorException e) {
			Assertions.assertEquals(InternalErrorCode.INVALID_ACCESS_TOKEN, e.getErrorCode(), "Must throw Excepted Exception");
		}
	}
	
	/**
	 * Passes a 500-byte request-data array in CursorParams and expects the initial fetch itself to
	 * fail with REQUEST_DATA_SIZE_EXCEEDED, before any cursor is produced.
	 */
	@Test
	public void invalidRequestDataExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		cursorRecordQuery.setLimit(10000);
		// The rest of the query matches the one that succeeds in the batch-number test, so the
		// byte array is the only thing that can cause the error.
		CursorParams cursorParams = new CursorParams(CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS, new byte[500]);
		try {
			QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
			Assertions.fail("Must throw exception");
		} catch (CursorException e) {
			Assertions.assertEquals(InternalErrorCode.REQUEST_DATA_SIZE_EXCEEDED, e.getErrorCode(), "Must throw Excepted Exception");
		}
	}
}

/*
 * JUnit tests of cursor-based record fetching through QueryManager.getCursorRecordSet, run against
 * the employee form, checking expiry detection and the CursorException codes for rejected
 * requests. Most tests build a RecordQuery that selects only the employee-number field, open a
 * cursor with CursorParams, iterate every record, and read the next record cursor. Several then
 * decode that cursor with RecordCursorTokenizer, change one of its four parts, re-encrypt it with
 * CreatorEncryptAgent under the CURSOR service key, and either pass it to
 * CPAImplUtil.isRecordCursorExpired or resubmit it to getCursorRecordSet. Every test builds its
 * own query, so no test depends on another's cursor.
 */
package com.zoho.creator.cpacursorunittest;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.CreatorEncryptAgent.ServiceKey;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.exception.CursorException;
import com.zoho.creator.cpa.exception.CursorException.ErrorCode;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAEnums.CursorContext;
import com.zoho.creator.cpacursorunittest.app.CPACursorReadTestApp.EmployeeForm;
import com.zoho.creator.cpaimpl.cursor.RecordCursorTokenizer;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;

import java.util.Iterator;
import java.util.Optional;

import org.junit.Assert;
import org.junit.Test;

public class CursorFetchMiscAndExceptionTest {

	/**
	 * Form handle shared by all tests; JUnit 4 runs the constructor again for each test method, so
	 * each test gets a fresh lookup.
	 */
	private EmployeeForm empForm;
	/**
	 * Id of the employee-number field, the only column any test selects; it is wrapped into a
	 * one-element FormFieldSet.
	 */
	private Long empNoFieldId;
	
	/**
	 * Resolves the form and field id up front, so any lookup failure surfaces as a constructor
	 * exception before the test body runs.
	 */
	public CursorFetchMiscAndExceptionTest() throws Exception {
		empForm = EmployeeForm.getInstance();
		empNoFieldId = empForm.empNo.getId();
	}
	
	@Test
	public void recordCursorExpiryTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
		CursorParams cursorParams = new CursorParams(CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);
		RecordSet recordSet = QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
		
		// Consumes the whole first batch; the next record cursor is read only after this loop has
		// finished.
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		while(itr.hasNext()) {
			itr.next();
		}
		
		String recordCursorEnc = recordSet.getNextRecordCursor();
		// Splits the decrypted cursor into its parts: query-identifier time, query-identifier
		// random int, record-cursor time in minutes, and batch number.
		RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recordCursorEnc);
		Long queryIdentifierElapsedTime = tokenizer.getQueryIdentifierElapsedTime();
		int randomInt = tokenizer.getQueryIdentifierRandomInt();
		long recCursorElapsedTimeInMins = tokenizer.getRecordCursorElapsedTimeInMins();
		int batchNumber = tokenizer.getBatchNo();
		//Make elapsed time as old to make expiry
		recCursorElapsedTimeInMins -= 30L;
		
		// Rebuilds the plain cursor in the same order and underscore separator the tokenizer
		// reads, e.g. "T_R_M_B"; with M = 1000, the rebuilt string carries 970.
		String recordCursor = queryIdentifierElapsedTime+"_"+randomInt+"_"+recCursorElapsedTimeInMins+"_"+batchNumber;
		// Re-encrypts under the CURSOR service key, so the altered token can be read like one the
		// server issued; the only difference is the older time.
		recordCursorEnc = CreatorEncryptAgent.encrypt(ServiceKey.CURSOR, recordCursor, 1);
		
		// Expiry is checked on the token alone, without fetching records; the test expects a
		// 30-minute shift to be enough to pass the record-cursor limit.
		Assert.assertTrue("isRecordCursorExpired() must return true for expired record cursor", CPAImplUtil.isRecordCursorExpired(recordCursorEnc));
	}
	
	@Test
	public void queryIdentifierExpiryTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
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
		//Make qryIdentifier time as old to make expiry
		queryIdentifierElapsedTime = queryIdentifierElapsedTime - 86400000L - 1000L;
		
		String recordCursor = queryIdentifierElapsedTime+"_"+randomInt+"_"+recCursorElapsedTimeInMins+"_"+batchNumber;
		recordCursorEnc = CreatorEncryptAgent.encrypt(ServiceKey.CURSOR, recordCursor, 1);
		
		Assert.assertTrue("isRecordCursorExpired() must return true for expired record cursor", CPAImplUtil.isRecordCursorExpired(recordCursorEnc));
	}
	
	@Test
	public void liveReportRangeExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
		cursorRecordQuery.setRange(1, 50);
		CursorParams cursorParams = new CursorParams(CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);
		try {
			QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
			// Assert.fail throws AssertionError, which is not a CursorException, so it escapes the
			// catch below and fails the test if no exception was thrown.
			Assert.fail("Must throw exception");
		} catch(CursorException e) {
			// Codes are compared by enum name, so the message shows readable names when they
			// differ.
			Assert.assertEquals("Must throw Excepted Exception", ErrorCode.RANGE_NOT_SUPPORTED.name(), e.getErrorCode().name());
		}
	}
	
	@Test 
	public void bulkDataProcessingRangeExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		// The test expects THOUSAND to pass the batch-size check in this context, so that the
		// range is what gets rejected.
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
		cursorRecordQuery.setRange(1, 50);
		CursorParams cursorParams = new CursorParams(CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
		try {
			QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
			Assert.fail("Must throw exception");
		} catch(CursorException e) {
			Assert.assertEquals("Must throw Excepted Exception", ErrorCode.RANGE_NOT_SUPPORTED.name(), e.getErrorCode().name());
		}
	}
	
	@Test
	public void liveReportBatchSizeExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
		CursorParams cursorParams = new CursorParams(CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);
		try {
			QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
			Assert.fail("Must throw exception");
		} catch(CursorException e) {
			Assert.assertEquals("Must throw Excepted Exception", ErrorCode.INVALID_BATCH_SIZE.name(), e.getErrorCode().name());
		}
	}
	
	@Test
	public void bulkDataProcessingBatchSizeExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		// TWO is refused under the BULK_DATA_PROCESSING context.
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.TWO);
		CursorParams cursorParams = new CursorParams(CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
		try {
			QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
			Assert.fail("Must throw exception");
		} catch(CursorException e) {
			Assert.assertEquals("Must throw Excepted Exception", ErrorCode.INVALID_BATCH_SIZE.name(), e.getErrorCode().name());
		}
	}
	
	@Test
	public void invalidRecordCursorTTLExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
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
		//Make elapsed time as old to make expiry
		recCursorElapsedTimeInMins -= 30L;
		
		String recordCursor = queryIdentifierElapsedTime+"_"+randomInt+"_"+recCursorElapsedTimeInMins+"_"+batchNumber;
		recordCursorEnc = CreatorEncryptAgent.encrypt(ServiceKey.CURSOR, recordCursor, 1);
		
		try {
			// This overload resumes from an encrypted cursor and takes only an access token,
			// because the query and context come from the cursor itself.
			QueryManager.getInstance().getCursorRecordSet(recordCursorEnc, AccessToken.PUBLIC_ACCESS);
			Assert.fail("Must throw exception");
		} catch(CursorException e) {
			Assert.assertEquals("Must throw Excepted Exception", ErrorCode.RECORD_CURSOR_EXPIRED.name(), e.getErrorCode().name());
		}
	}
	
	@Test
	public void invalidRecordCursorQueryIdentifierTTLExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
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
		//Make qryIdentifier time as old to make expiry
		queryIdentifierElapsedTime = queryIdentifierElapsedTime - 86400000L - 1000L;
		
		String recordCursor = queryIdentifierElapsedTime+"_"+randomInt+"_"+recCursorElapsedTimeInMins+"_"+batchNumber;
		recordCursorEnc = CreatorEncryptAgent.encrypt(ServiceKey.CURSOR, recordCursor, 1);
		
		try {
			QueryManager.getInstance().getCursorRecordSet(recordCursorEnc, AccessToken.PUBLIC_ACCESS);
			Assert.fail("Must throw exception");
		} catch(CursorException e) {
			Assert.assertEquals("Must throw Excepted Exception", ErrorCode.RECORD_CURSOR_EXPIRED.name(), e.getErrorCode().name());
		}
	}
	
	@Test
	public void invalidBatchNumExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
		// The limit of 10000 with a batch size of HUNDRED lets the cursor continue past the first
		// batch, so getNextRecordCursor yields a real cursor to tamper with.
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
		// Moves the batch number 1000 past the one issued, e.g. batch 1 becomes 1001, while both
		// timestamps stay fresh, so expiry cannot be the reason it is rejected.
		batchNumber += 1000;
		
		String recordCursor = queryIdentifierElapsedTime+"_"+randomInt+"_"+recCursorElapsedTimeInMins+"_"+batchNumber;
		recordCursorEnc = CreatorEncryptAgent.encrypt(ServiceKey.CURSOR, recordCursor, 1);
		
		try {
			QueryManager.getInstance().getCursorRecordSet(recordCursorEnc, AccessToken.PUBLIC_ACCESS);
			Assert.fail("Must throw exception");
		} catch(CursorException e) {
			Assert.assertEquals("Must throw Excepted Exception", ErrorCode.INVALID_BATCH_NUMBER.name(), e.getErrorCode().name());
		}
	}
	
	@Test
	public void invalidAccessTokenExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
		cursorRecordQuery.setLimit(10000);
		CursorParams cursorParams = new CursorParams(CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
		RecordSet recordSet = QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
		
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		while(itr.hasNext()) {
			itr.next();
		}
		
		String recordCursorEnc = recordSet.getNextRecordCursor();
		
		try {
			// Only the token differs from the one used to create the cursor; the cursor itself is
			// passed back unchanged.
			QueryManager.getInstance().getCursorRecordSet(recordCursorEnc, new AccessToken(Long.valueOf(-12345678L)));
			Assert.fail("Must throw exception");
		} catch(CursorException e) {
			Assert.assertEquals("Must throw Excepted Exception", ErrorCode.INVALID_ACCESS_TOKEN.name(), e.getErrorCode().name());
		}
	}
	
	@Test
	public void invalidRequestDataExceptionTest() throws Exception {
		FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoFieldId});
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
		cursorRecordQuery.setLimit(10000);
		// A 500-byte array is passed as request data; only its length matters here, and the test
		// expects it to exceed the allowed size, giving REQUEST_DATA_SIZE_EXCEEDED.
		CursorParams cursorParams = new CursorParams(CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS, new byte[500]);
		try {
			QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
			Assert.fail("Must throw exception");
		} catch(CursorException e) {
			Assert.assertEquals("Must throw Excepted Exception", ErrorCode.REQUEST_DATA_SIZE_EXCEEDED.name(), e.getErrorCode().name());
		}
	}
}

/*
 * Drives the record-cursor API of QueryManager through its failure paths: bad query setup,
 * tampered or expired cursors, a wrong access token, oversized request data and an unsupported
 * data origin. Most tests first run a real cursor query over the employee form, read the first
 * batch and take the encrypted next-batch cursor. They split that cursor with
 * RecordCursorTokenizer into four fields and change one of them. They then rebuild the
 * underscore-joined plaintext, re-encrypt it and hand it back to either
 * CPAImplUtil.isRecordCursorExpired or QueryManager.getCursorRecordSet. Each test then checks the
 * specific CursorException or LimitationException error code that comes back.
 */
package com.zoho.creator.cpacursorunittest;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.CreatorEncryptAgent.ServiceKey;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.exception.CursorException;
import com.zoho.creator.cpa.exception.CursorException.InternalErrorCode;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAEnums.BatchSize;
import com.zoho.creator.cpa.util.CPAEnums.CursorContext;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.DataOrigin;
import com.zoho.creator.cpacursorunittest.app.CPACursorReadTestApp.EmployeeForm;
import com.zoho.creator.cpaimpl.cursor.RecordCursorTokenizer;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;

import java.util.Iterator;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Every test selects only the employee-number field from the same form, so the tests differ only
 * in batch size, range, limit, cursor context, access token, request data or data origin.
 */
public class CursorFetchMiscAndExceptionTest {

	/**
	 * Shared employee form from the test app; its form id builds each FormRecordStore.
	 */
	private final EmployeeForm empForm;
	/**
	 * Link name of the employee-number field, read once here and used for the single-field select
	 * in every test.
	 */
	private final String empNoFieldLinkName;

	/**
	 * JUnit Jupiter creates a new instance per test method by default, so this lookup runs before
	 * each test; any exception it throws fails that test before its body starts.
	 */
	public CursorFetchMiscAndExceptionTest() throws Exception {
		empForm = EmployeeForm.getInstance();
		empNoFieldLinkName = empForm.empNo.getLinkName();
	}

	/**
	 * Checks the expiry predicate directly by lowering only the record-cursor time field of a
	 * freshly issued cursor.
	 */
	@Test
	public void recordCursorExpiryTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] { empNoFieldLinkName });
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		// LIVE_REPORT with a HUNDRED batch size is the combination the tests use for a successful
		// live-report query; the batch-size tests below expect THOUSAND to be rejected in this
		// context.
		CursorParams cursorParams = new CursorParams(CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		// Runs the real query so the cursor under test is one the library actually issued, not a
		// hand-built string.
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
		// Reads and discards each record of the first batch; only the next-batch cursor is used
		// afterwards.
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		while (itr.hasNext()) {
			itr.next();
		}
		// Encrypted token for the next batch; RecordCursorTokenizer decrypts and splits it into
		// its four fields.
		String recordCursorEnc = recordSet.getNextRecordCursor();
		RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recordCursorEnc);
		Long queryIdentifierElapsedTime = tokenizer.getQueryIdentifierElapsedTime();
		int randomInt = tokenizer.getQueryIdentifierRandomInt();
		long recCursorElapsedTimeInMins = tokenizer.getRecordCursorElapsedTimeInMins();
		int batchNumber = tokenizer.getBatchNo();
		// Moves only the record-cursor time field back by 30; the query-identifier time, random
		// int and batch number stay as issued, so any expiry has to come from this field.
		recCursorElapsedTimeInMins = recCursorElapsedTimeInMins - 30;
		// Rebuilds the plaintext in the order the tokenizer read it, e.g. fields 1000, 7, 20 and 3
		// become "1000_7_20_3"; a different order or separator would put values into the wrong
		// fields.
		String recordCursor = queryIdentifierElapsedTime + "_" + randomInt + "_" + recCursorElapsedTimeInMins + "_" + batchNumber;
		// The checks take the encrypted form, so the altered plaintext is encrypted under
		// ServiceKey.CURSOR before it is passed on.
		recordCursorEnc = CreatorEncryptAgent.encrypt(ServiceKey.CURSOR, recordCursor);
		Assertions.assertTrue(CPAImplUtil.isRecordCursorExpired(recordCursorEnc),"isRecordCursorExpired() must return true for expired record cursor");
	}

	/**
	 * Same pattern as the test above, but this time only the query-identifier time field is
	 * changed and the record-cursor time is kept as issued.
	 */
	@Test
	public void queryIdentifierExpiryTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] { empNoFieldLinkName });
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		CursorParams cursorParams = new CursorParams(CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		while (itr.hasNext()) {
			itr.next();
		}

		String recordCursorEnc = recordSet.getNextRecordCursor();
		RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recordCursorEnc);
		// Declared as a primitive long, unlike the boxed Long in the sibling tests; the
		// subtraction and the string concatenation behave the same for both.
		long queryIdentifierElapsedTime = tokenizer.getQueryIdentifierElapsedTime();
		int randomInt = tokenizer.getQueryIdentifierRandomInt();
		long recCursorElapsedTimeInMins = tokenizer.getRecordCursorElapsedTimeInMins();
		int batchNumber = tokenizer.getBatchNo();
		// Push the query identifier back by one day plus one second
		queryIdentifierElapsedTime = queryIdentifierElapsedTime - 86400000L - 1000;
		// Only the first field differs from the issued cursor, so a true result shows that the
		// query-identifier age alone is enough to mark the cursor expired.
		String recordCursor = queryIdentifierElapsedTime + "_" + randomInt + "_" + recCursorElapsedTimeInMins + "_" + batchNumber;
		recordCursorEnc = CreatorEncryptAgent.encrypt(ServiceKey.CURSOR, recordCursor);
		Assertions.assertTrue(CPAImplUtil.isRecordCursorExpired(recordCursorEnc),"isRecordCursorExpired() must return true for expired record cursor");
	}

	/**
	 * A setRange call on a cursor query must be refused before any data is read, here in the
	 * LIVE_REPORT context.
	 */
	@Test
	public void liveReportRangeExceptionTest() throws Exception {
		// Given
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] { empNoFieldLinkName });
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		cursorRecordQuery.setRange(1, 50); // Range is not supported with cursors
		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		// When & Then
		try {
			// If this call returns normally, fail() below runs; its AssertionFailedError is not a
			// CursorException, so the catch cannot swallow it. Any other exception type escapes
			// and also fails the test.
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
			Assertions.fail("Must throw exception");
		} catch (CursorException e) {
			// Only the error code is compared, not the message, so the test survives wording
			// changes in the exception.
			Assertions.assertEquals(InternalErrorCode.RANGE_NOT_SUPPORTED, e.getErrorCode(), "Must throw Excepted Exception");
		}
	}

	/**
	 * Same range refusal as the LIVE_REPORT case, checked under BULK_DATA_PROCESSING with a
	 * THOUSAND batch size.
	 */
	@Test
	public void bulkDataProcessingRangeExceptionTest() throws Exception {
		// Given
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] { empNoFieldLinkName });
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		// THOUSAND is used here and not HUNDRED, which would keep the batch size from becoming a
		// second reason for rejection alongside the range, assuming BULK_DATA_PROCESSING accepts
		// it.
		cursorRecordQuery.setBatchSize(BatchSize.THOUSAND);
		cursorRecordQuery.setRange(1, 50); // Range is not supported with cursors
		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

		// When & Then
		try {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
			Assertions.fail("Must throw exception");
		} catch (CursorException e) {
			Assertions.assertEquals(InternalErrorCode.RANGE_NOT_SUPPORTED, e.getErrorCode(), "Must throw Excepted Exception");
		}
	}

	/**
	 * Batch-size validation depends on the context: THOUSAND is expected to be rejected for
	 * LIVE_REPORT.
	 */
	@Test
	public void liveReportBatchSizeExceptionTest() throws Exception {
		// Given
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] { empNoFieldLinkName });
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.THOUSAND); // Invalid batch size
		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		// When & Then
		try {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
			Assertions.fail("Must throw exception");
		} catch (CursorException e) {
			Assertions.assertEquals(InternalErrorCode.INVALID_BATCH_SIZE, e.getErrorCode(), "Must throw Excepted Exception");
		}
	}

	/**
	 * The mirror case: TWO is expected to be rejected for BULK_DATA_PROCESSING, while HUNDRED
	 * passes in this context in the later tests.
	 */
	@Test
	public void bulkDataProcessingBatchSizeExceptionTest() throws Exception {
		// Given
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] { empNoFieldLinkName });
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.TWO); // Invalid batch size
		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

		// When & Then
		try {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
			Assertions.fail("Must throw exception");
		} catch (CursorException e) {
			Assertions.assertEquals(InternalErrorCode.INVALID_BATCH_SIZE, e.getErrorCode(), "Must throw Excepted Exception");
		}
	}

	/**
	 * Goes beyond the predicate test above: the forged, aged cursor is fed to the resume path,
	 * which must throw RECORD_CURSOR_EXPIRED and not return records.
	 */
	@Test
	public void invalidRecordCursorTTLExceptionTest() throws Exception {
		// Given
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] { empNoFieldLinkName });
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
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
		// Same 30-step shift of the record-cursor time field as in recordCursorExpiryTest, so both
		// tests expect the same cursor to count as expired.
		recCursorElapsedTimeInMins = recCursorElapsedTimeInMins - 30;
		String recordCursor = queryIdentifierElapsedTime + "_" + randomInt + "_" + recCursorElapsedTimeInMins + "_" + batchNumber;
		recordCursorEnc = CreatorEncryptAgent.encrypt(ServiceKey.CURSOR, recordCursor);

		// When & Then
		try {
			// The overload that takes an encrypted cursor and a token resumes a query; no
			// RecordQuery or CursorParams are supplied here, so everything must come from the
			// cursor itself.
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getCursorRecordSet(recordCursorEnc, AccessToken.PUBLIC_ACCESS);
			Assertions.fail("Must throw exception");
		} catch (CursorException e) {
			Assertions.assertEquals(InternalErrorCode.RECORD_CURSOR_EXPIRED, e.getErrorCode(), "Must throw Excepted Exception");
		}
	}

	/**
	 * Resume-path counterpart of queryIdentifierExpiryTest; an aged query identifier gives the
	 * same RECORD_CURSOR_EXPIRED code as an aged record-cursor time.
	 */
	@Test
	public void invalidRecordCursorQueryIdentifierTTLExceptionTest() throws Exception {
		// Given
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] { empNoFieldLinkName });
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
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
		// Push the query identifier back by one day plus one second
		queryIdentifierElapsedTime = queryIdentifierElapsedTime - 86400000L - 1000;
		String recordCursor = queryIdentifierElapsedTime + "_" + randomInt + "_" + recCursorElapsedTimeInMins + "_" + batchNumber;
		recordCursorEnc = CreatorEncryptAgent.encrypt(ServiceKey.CURSOR, recordCursor);

		// When & Then
		try {
			// Both kinds of aging end in the same error code, so a caller cannot tell which time
			// field caused the rejection.
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getCursorRecordSet(recordCursorEnc, AccessToken.PUBLIC_ACCESS);
			Assertions.fail("Must throw exception");
		} catch (CursorException e) {
			Assertions.assertEquals(InternalErrorCode.RECORD_CURSOR_EXPIRED, e.getErrorCode(), "Must throw Excepted Exception");
		}
	}

	/**
	 * Resumes with a batch number far past the one the library issued and expects
	 * INVALID_BATCH_NUMBER rather than an empty batch.
	 */
	@Test
	public void invalidBatchNumExceptionTest() throws Exception {
		// Given
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] { empNoFieldLinkName });
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		// A limit of 10000 with HUNDRED-sized batches bounds how many batches the query can have;
		// adding 1000 to the batch number below lands well past that bound.
		cursorRecordQuery.setLimit(10000);
		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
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
		// Only the batch number changes; both time fields stay fresh, so expiry cannot be the
		// reason for the rejection.
		batchNumber = batchNumber + 1000;
		String recordCursor = queryIdentifierElapsedTime + "_" + randomInt + "_" + recCursorElapsedTimeInMins + "_" + batchNumber;
		recordCursorEnc = CreatorEncryptAgent.encrypt(ServiceKey.CURSOR, recordCursor);

		// When & Then
		try {
			// The expected INVALID_BATCH_NUMBER is checked ahead of any data fetch for that batch.
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getCursorRecordSet(recordCursorEnc, AccessToken.PUBLIC_ACCESS);
			Assertions.fail("Must throw exception");
		} catch (CursorException e) {
			Assertions.assertEquals(InternalErrorCode.INVALID_BATCH_NUMBER, e.getErrorCode(), "Must throw Excepted Exception");
		}
	}

	/**
	 * The cursor is issued under PUBLIC_ACCESS and then resumed with a different token; the resume
	 * call must refuse it.
	 */
	@Test
	public void invalidAccessTokenExceptionTest() throws Exception {
		// Given
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] { empNoFieldLinkName });
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		cursorRecordQuery.setLimit(10000);
		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		while (itr.hasNext()) {
			itr.next();
		}
		String recordCursorEnc = recordSet.getNextRecordCursor();
		// Token built from a negative id unrelated to the issuing PUBLIC_ACCESS token; the cursor
		// itself is left untouched.
		AccessToken accessToken = new AccessToken(-12345678L);
		// When & Then
		try {
			// The same encrypted cursor that the first query returned, paired with the mismatched
			// token.
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getCursorRecordSet(recordCursorEnc, accessToken);
			Assertions.fail("Must throw exception");
		} catch (CursorException e) {
			Assertions.assertEquals(InternalErrorCode.INVALID_ACCESS_TOKEN, e.getErrorCode(), "Must throw Excepted Exception");
		}
	}

	/**
	 * Passes a 500-byte request-data array through CursorParams and expects the query to be
	 * refused before it runs.
	 */
	@Test
	public void invalidRequestDataExceptionTest() throws Exception {
		// Given
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] { empNoFieldLinkName });
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		cursorRecordQuery.setLimit(10000);
		// The array is 500 bytes of zeros; the test relies only on a payload of this length
		// raising REQUEST_DATA_SIZE_EXCEEDED.
		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS, new byte[500]);

		// When & Then
		try {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
			Assertions.fail("Must throw exception");
		} catch (CursorException e) {
			Assertions.assertEquals(InternalErrorCode.REQUEST_DATA_SIZE_EXCEEDED, e.getErrorCode(), "Must throw Excepted Exception");
		}
	}

	/**
	 * A QueryManager obtained for DataOrigin.THIRD_PARTY must refuse to open a cursor query at
	 * all.
	 */
	@Test
	public void thirdPartyDataOriginRQExceptionTest() throws Exception {
		// Given
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] { empNoFieldLinkName });
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		cursorRecordQuery.setLimit(10000);
		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

		// When & Then
		LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> QueryManager.getInstance(DataContext.CPA_UNITTEST, DataOrigin.THIRD_PARTY).getCursorRecordSet(cursorRecordQuery, cursorParams));
		// This failure is a LimitationException with its own InternalErrorCode enum, not a
		// CursorException, so assertThrows names that type; cursorRecordQuery and cursorParams are
		// effectively final, so the lambda can capture them.
		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(), "Exception error code mismatch");
	}

	/**
	 * The cursor is issued by the default-origin manager, then resumed through a THIRD_PARTY
	 * manager, which must refuse it.
	 */
	@Test
	public void thirdPartyDataOriginRecordCursorExceptionTest() throws Exception {
		// Given
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] { empNoFieldLinkName });
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		cursorRecordQuery.setLimit(10000);
		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
		// Unlike the earlier tests, the records are not read before the cursor is taken; only a
		// valid cursor string is needed here.
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
		// Never reassigned, so it is effectively final and can be used inside the assertThrows
		// lambda below.
		String recordCursorEnc = recordSet.getNextRecordCursor();

		// When & Then
		LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> QueryManager.getInstance(DataContext.CPA_UNITTEST, DataOrigin.THIRD_PARTY).getCursorRecordSet(recordCursorEnc, AccessToken.PUBLIC_ACCESS));
		// The same UNSUPPORTED_DATA_ORIGIN code as for a new query, so the origin check applies to
		// resumed cursors as well.
		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(), "Exception error code mismatch");
	}

	/**
	 * Same setup as the previous test, but checks getCursorInfo, the read-only lookup on a cursor,
	 * against the THIRD_PARTY origin.
	 */
	@Test
	public void thirdPartyDataOriginCursorInfoExceptionTest() throws Exception {
		// Given
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] { empNoFieldLinkName });
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
		cursorRecordQuery.setLimit(10000);
		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
		// The default-origin manager issues the cursor; only the later lookup uses the THIRD_PARTY
		// origin.
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
		String recordCursorEnc = recordSet.getNextRecordCursor();

		// When & Then
		LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> QueryManager.getInstance(DataContext.CPA_UNITTEST, DataOrigin.THIRD_PARTY).getCursorInfo(recordCursorEnc, AccessToken.PUBLIC_ACCESS));
		// With the new-query, resume and info tests together, each of the three entry points shown
		// here refuses THIRD_PARTY with the same code.
		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(), "Exception error code mismatch");
	}
}

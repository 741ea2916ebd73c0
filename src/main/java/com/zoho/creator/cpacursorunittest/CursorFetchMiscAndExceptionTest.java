/*
 * Exercises the cursor-based query path of QueryManager against the test app's employee and
 * company forms, checking error paths rather than returned data. Most tests build a RecordQuery
 * over one form and pair it with CursorParams naming a cursor context and access token. They call
 * getCursorRecordSet and expect either a CursorException with a specific internal code or a
 * DataValidationException. The cursor tests first fetch a real batch and split its encrypted next
 * cursor with RecordCursorTokenizer. They then alter one of its four fields, re-encrypt it with
 * the CURSOR service key and feed it back through the utility check or the query path. The only
 * shared state is the form singletons and link names held in fields.
 */
package com.zoho.creator.cpacursorunittest;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.exception.CursorException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.params.expressionfield.FirstNCharsFunctionParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpacursorunittest.app.CPACursorReadTestApp;
import com.zoho.creator.cpaimpl.cursor.RecordCursorTokenizer;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class CursorFetchMiscAndExceptionTest {
    
    /**
     * Form singletons from the test app and their field link names, resolved when each test
     * instance is built; every query below names fields by these link names, so renaming a field
     * in the test app affects all tests at once.
     */
    private final CPACursorReadTestApp.EmployeeForm empForm = CPACursorReadTestApp.EmployeeForm.getInstance();
    private final String empNoFieldLinkName = empForm.empNo.getLinkName();
    /**
     * Link name of the employee-form lookup that leads to the pet form;
     * expFieldOnMSRelFormFieldExceptionTest uses it as the single relation step in its field path.
     */
    private final String empPetMSLookupFieldLinkName = empForm.empPetMSLookup.getLinkName();
    private final CPACursorReadTestApp.PetForm petForm = CPACursorReadTestApp.PetForm.getInstance();
    private final String petDescriptionLinkName = petForm.petDescription.getLinkName();
    
    private final CPACursorReadTestApp.CompanyForm companyForm = CPACursorReadTestApp.CompanyForm.getInstance();
    /**
     * Lookup from the company form to the branch form, used as the relation step in the sort and
     * criteria expression tests.
     */
    private final String companyBranchMSLookupLinkName = companyForm.companyBranchMSLookup.getLinkName();
    private final CPACursorReadTestApp.BranchForm branchForm = CPACursorReadTestApp.BranchForm.getInstance();
    private final String branchIdLinkName = branchForm.branchId.getLinkName();
    
    
    public CursorFetchMiscAndExceptionTest() throws Exception {
        
    }
    
    @Test
    public void recordCursorExpiryTest() throws Exception {
        
        // Selects only the employee number field, because these tests look at the cursor and
        // errors, not at the values returned.
        FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[]{empNoFieldLinkName});
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        // HUNDRED under LIVE_REPORT is the pairing this test needs to succeed, unlike THOUSAND,
        // which liveReportBatchSizeExceptionTest expects to be rejected.
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
        
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);
        
        // Opens the first batch through the unit-test data context; getNextRecordCursor on the
        // returned set supplies the encrypted cursor that is tampered with below.
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
        
        // Drains the batch, discarding each Optional, before the next cursor is read.
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        while(itr.hasNext()){
            itr.next();
        }
        
        String recordCursorEnc = recordSet.getNextRecordCursor();
        // Splits the encrypted cursor into its four parts so that one of them can be changed and
        // the cursor rebuilt from the rest.
        RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recordCursorEnc);
        
        Long queryIdentifierElapsedTime = tokenizer.getQueryIdentifierElapsedTime();
        int randomInt = tokenizer.getQueryIdentifierRandomInt();
        long recCursorElapsedTimeInMins = tokenizer.getRecordCursorElapsedTimeInMins();
        int batchNumber =tokenizer.getBatchNo();
        // Moves the record-cursor time 30 minutes back and leaves the query identifier and batch
        // number as issued, so only the record-cursor age can make the cursor look expired.
        recCursorElapsedTimeInMins = recCursorElapsedTimeInMins - 30;
        // Rebuilds the plain cursor as four underscore-joined fields: query time, random int,
        // record-cursor minutes, batch number. For example, readings 1000, 7, 50 and 3 become
        // 1000_7_20_3 after the shift.
        String recordCursor = queryIdentifierElapsedTime+"_"+randomInt+"_"+recCursorElapsedTimeInMins+"_"+batchNumber;
        // Re-encrypts with the same CURSOR service key the library's cursors are read with, so the
        // altered value still decrypts and parses.
        recordCursorEnc = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.CURSOR, recordCursor);
        // Checks the utility directly; invalidRecordCursorTTLExceptionTest applies the same shift
        // and expects the query path to reject the cursor.
        Assertions.assertTrue(CPAImplUtil.isRecordCursorExpired(recordCursorEnc),"isRecordCursorExpired() must return true for expired record cursor");
    }
    
    @Test
    public void queryIdentifierExpiryTest() throws Exception {

        FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[]{empNoFieldLinkName});
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
        
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);
        
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
        
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        while(itr.hasNext()){
            itr.next();
        }
        
        String recordCursorEnc = recordSet.getNextRecordCursor();
        RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recordCursorEnc);
        
        long queryIdentifierElapsedTime = tokenizer.getQueryIdentifierElapsedTime();
        int randomInt = tokenizer.getQueryIdentifierRandomInt();
        long recCursorElapsedTimeInMins = tokenizer.getRecordCursorElapsedTimeInMins();
        int batchNumber = tokenizer.getBatchNo();
        // Shifts only the query-identifier time, back by 86400000 and then 1000 more, leaving the
        // record-cursor minutes current; for example 90000000 becomes 3599000.
        queryIdentifierElapsedTime = queryIdentifierElapsedTime - 86400000 - 1000;
        String recordCursor = queryIdentifierElapsedTime+"_"+randomInt+"_"+recCursorElapsedTimeInMins+"_"+batchNumber;
        recordCursorEnc = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.CURSOR, recordCursor);
        // Passing here shows expiry is detected from the query-identifier part alone, not only
        // from the record-cursor minutes.
        Assertions.assertTrue(CPAImplUtil.isRecordCursorExpired(recordCursorEnc),"isRecordCursorExpired() must return true for expired record cursor");
    }
    
    @Test
    public void liveReportRangeExceptionTest() throws Exception {
        
        FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[]{empNoFieldLinkName});
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
        // A range on a cursor query is rejected; HUNDRED under LIVE_REPORT succeeds in the expiry
        // tests, so the range is the only setting expected to fail.
        cursorRecordQuery.setRange(1,50);
        
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);
        
        try {
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
            // Assertions.fail throws an AssertionFailedError, not a CursorException, so the catch
            // below does not swallow it and a call that returns normally fails the test.
            Assertions.fail("Must throw exception");
        } 
        catch(CursorException e) {
            Assertions.assertEquals( CursorException.InternalErrorCode.RANGE_NOT_SUPPORTED,e.getErrorCode(), "Must throw Excepted Exception" );
        }
    }
    @Test
    public void bulkDataProcessingRangeExceptionTest() throws Exception {
        
        FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[]{empNoFieldLinkName});
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        // THOUSAND is used here, not the TWO that bulkDataProcessingBatchSizeExceptionTest expects
        // to be rejected for this context, so the failure is meant to come from the range.
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setRange(1,50);
        
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        
        try {
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
            Assertions.fail("Must throw exception");
        } 
        catch(CursorException e) {
            Assertions.assertEquals( CursorException.InternalErrorCode.RANGE_NOT_SUPPORTED,e.getErrorCode(), "Must throw Excepted Exception" );
        }
    }
    @Test
    public void liveReportBatchSizeExceptionTest() throws Exception {
        
        FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[]{empNoFieldLinkName});
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        // Only the batch size differs from recordCursorExpiryTest's setup, which uses HUNDRED
        // under the same context and succeeds, so the expected error is pinned to THOUSAND.
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);
        
        try {
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
            Assertions.fail("Must throw exception");
        } 
        catch(CursorException e) {
            Assertions.assertEquals( CursorException.InternalErrorCode.INVALID_BATCH_SIZE,e.getErrorCode(), "Must throw Excepted Exception" );
        }
    }
    
    @Test
    public void bulkDataProcessingBatchSizeExceptionTest() throws Exception {
        
        FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[]{empNoFieldLinkName});
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        // TWO is rejected with INVALID_BATCH_SIZE under the BULK_DATA_PROCESSING context built below.
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.TWO);
        
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        
        try {
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
            Assertions.fail("Must throw exception");
        } 
        catch(CursorException e) {
            Assertions.assertEquals( CursorException.InternalErrorCode.INVALID_BATCH_SIZE,e.getErrorCode(), "Must throw Excepted Exception" );
        }
    }
    
    @Test
    public void invalidRecordCursorTTLExceptionTest() throws Exception {
        
        FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[]{empNoFieldLinkName});
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
        
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);
        
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
        
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        while(itr.hasNext()){
            itr.next();
        }
        
        String recordCursorEnc = recordSet.getNextRecordCursor();
        RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recordCursorEnc);
        
        Long queryIdentifierElapsedTime = tokenizer.getQueryIdentifierElapsedTime();
        int randomInt = tokenizer.getQueryIdentifierRandomInt();
        long recCursorElapsedTimeInMins = tokenizer.getRecordCursorElapsedTimeInMins();
        int batchNumber =tokenizer.getBatchNo();
        // Applies the same 30-minute shift as recordCursorExpiryTest, but the cursor is redeemed
        // through getCursorRecordSet instead of the utility check.
        recCursorElapsedTimeInMins = recCursorElapsedTimeInMins - 30;
        String recordCursor = queryIdentifierElapsedTime+"_"+randomInt+"_"+recCursorElapsedTimeInMins+"_"+batchNumber;
        recordCursorEnc = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.CURSOR, recordCursor);
        
        try {
            // This overload takes only the encrypted cursor and an access token, the same
            // PUBLIC_ACCESS the cursor was issued under, so the shifted time is the only change
            // from a valid redemption.
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(recordCursorEnc, AccessToken.PUBLIC_ACCESS);
            Assertions.fail("Must throw exception");
        } 
        catch(CursorException e) {
            Assertions.assertEquals( CursorException.InternalErrorCode.RECORD_CURSOR_EXPIRED,e.getErrorCode(), "Must throw Excepted Exception" );
        }
    }
    
    @Test
    public void invalidRecordCursorQueryIdentifierTTLExceptionTest() throws Exception {

        FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[]{empNoFieldLinkName});
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
        
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);
        
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
        
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        while(itr.hasNext()){
            itr.next();
        }
        
        String recordCursorEnc = recordSet.getNextRecordCursor();
        RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recordCursorEnc);
        
        long queryIdentifierElapsedTime = tokenizer.getQueryIdentifierElapsedTime();
        int randomInt = tokenizer.getQueryIdentifierRandomInt();
        long recCursorElapsedTimeInMins = tokenizer.getRecordCursorElapsedTimeInMins();
        int batchNumber = tokenizer.getBatchNo();
        // Applies the same query-identifier shift as queryIdentifierExpiryTest while the
        // record-cursor minutes stay current, so this covers rejection through the query path
        // caused by the identifier alone.
        queryIdentifierElapsedTime = queryIdentifierElapsedTime - 86400000 - 1000;
        String recordCursor = queryIdentifierElapsedTime+"_"+randomInt+"_"+recCursorElapsedTimeInMins+"_"+batchNumber;
        recordCursorEnc = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.CURSOR, recordCursor);
        try {
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(recordCursorEnc, AccessToken.PUBLIC_ACCESS);
            Assertions.fail("Must throw exception");
        } 
        catch(CursorException e) {
            Assertions.assertEquals( CursorException.InternalErrorCode.RECORD_CURSOR_EXPIRED,e.getErrorCode(),"Must throw Excepted Exception" );
        }
    }
    
    @Test
    public void invalidBatchNumExceptionTest() throws Exception {
        
        FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[]{empNoFieldLinkName});
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
        // The limit of 10000 bounds how many batches the query can produce, and the batch-number
        // change below aims past that bound.
        cursorRecordQuery.setLimit(10000);
        
        // HUNDRED is accepted under BULK_DATA_PROCESSING, because the first call in this test must
        // succeed to produce a cursor.
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
        
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        while(itr.hasNext()){
            itr.next();
        }
        String recordCursorEnc = recordSet.getNextRecordCursor();
        RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recordCursorEnc);
        
        Long queryIdentifierElapsedTime = tokenizer.getQueryIdentifierElapsedTime();
        int randomInt = tokenizer.getQueryIdentifierRandomInt();
        long recCursorElapsedTimeInMins = tokenizer.getRecordCursorElapsedTimeInMins();
        int batchNumber = tokenizer.getBatchNo();
        // Pushes the batch number 1000 ahead and keeps both times as issued, so neither expiry
        // check should fire; for example, batch 1 becomes 1001.
        batchNumber += 1000;
        String recordCursor = queryIdentifierElapsedTime+"_"+randomInt+"_"+recCursorElapsedTimeInMins+"_"+batchNumber;
        recordCursorEnc = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.CURSOR, recordCursor);

        try {
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(recordCursorEnc, AccessToken.PUBLIC_ACCESS);
            Assertions.fail("Must throw exception");
        } 
        catch(CursorException e) {
            Assertions.assertEquals( CursorException.InternalErrorCode.INVALID_BATCH_NUMBER,e.getErrorCode(), "Must throw Excepted Exception" );
        }
    }
    
    @Test
    public void invalidAccessTokenExceptionTest() throws Exception {
        
        FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[]{empNoFieldLinkName});
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
        cursorRecordQuery.setLimit(10000);
        
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
        
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        while(itr.hasNext()){
            itr.next();
        }
        // This cursor is left untouched and redeemed with a token other than the PUBLIC_ACCESS it
        // was issued under, so the token mismatch is the only difference from a valid redemption.
        String recordCursorEnc = recordSet.getNextRecordCursor();
        try {
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(recordCursorEnc, new AccessToken(Long.valueOf(-12345678L)));
            Assertions.fail("Must throw exception");
        } 
        catch(CursorException e) {
            Assertions.assertEquals( CursorException.InternalErrorCode.INVALID_ACCESS_TOKEN,e.getErrorCode(), "Must throw Excepted Exception" );
        }
    }
    
    @Test
    public void invalidRequestDataExceptionTest() throws Exception {
        
        FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[]{empNoFieldLinkName});
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
        cursorRecordQuery.setLimit(10000);
        
        // The third argument is 500 bytes of request data; only its size is in play, and the test
        // expects that size to exceed what a cursor request may carry, so no record set is
        // returned.
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS, new byte[500]);
        
        try {
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
            Assertions.fail("Must throw exception");
        } 
        catch(CursorException e) {
            Assertions.assertEquals( CursorException.InternalErrorCode.REQUEST_DATA_SIZE_EXCEEDED,e.getErrorCode(), "Must throw Excepted Exception" );
        }
    }
    
    @Test
    public void thirdPartyDataOriginRQExceptionTest() throws Exception {
       
        FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[]{empNoFieldLinkName});
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
        cursorRecordQuery.setLimit(10000);
        
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        
        // Builds the expected error-info map in the form the library uses for its message. The
        // equality below depends on the map and a fresh FormRecordStore for the same form id
        // printing exactly as they appear in the thrown message.
        Map<String, Object> expectedErrorInfo = ErrorCodeUtil.constructErrorInfo(new Object[]{"recordStore", new FormRecordStore(empForm.form.getId())});
        DataValidationException exception = Assertions.assertThrows(
            DataValidationException.class,
            () -> {
                // THIRD_PARTY origin on a form that is not a third-party form is expected to fail
                // as a DataValidationException rather than a CursorException.
                QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getCursorRecordSet(cursorRecordQuery, cursorParams);
            });
        
        // Exact string comparison, so any change to the prefix, the wording or the error-info
        // formatting breaks this test.
        Assertions.assertEquals("<DATA_VALIDATION_EXCEPTION> Trying to query non Third party Form using ThirdParty data origin "
                + expectedErrorInfo, exception.getMessage(), "Exception error code mismatch");
    }
    @Test
    public void thirdPartyDataOriginRecordCursorExceptionTest() throws Exception {
        
        FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[]{empNoFieldLinkName});
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
        cursorRecordQuery.setLimit(10000);
        
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        
        // The cursor is issued under the default origin; records are not drained here, because
        // only the cursor string is needed.
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
        String recordCursorEnc = recordSet.getNextRecordCursor();
        
        Map<String, Object> expectedErrorInfo = ErrorCodeUtil.constructErrorInfo(new Object[]{"recordStore", new FormRecordStore(empForm.form.getId())});
        DataValidationException exception = Assertions.assertThrows(
            DataValidationException.class,
            () -> {
                // Redeeming that cursor under THIRD_PARTY is expected to hit the same form-origin
                // check, with the same message, as a fresh query does.
                QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getCursorRecordSet(recordCursorEnc, AccessToken.PUBLIC_ACCESS);
            }
        );
        Assertions.assertEquals("<DATA_VALIDATION_EXCEPTION> Trying to query non Third party Form using ThirdParty data origin "
                + expectedErrorInfo, exception.getMessage(), "Exception error code mismatch");
    }
    
    @Test
    public void expFieldOnMSRelFormFieldExceptionTest() throws Exception {
        
        // Field path reaching petDescription on the pet form through the employee's empPetMSLookup
        // relation; the test expects any expression built on it to fail with the multi-select
        // message below.
        FormField empCompanyDescField  = new FormField(new RelationshipPath(new Relation[]{new FormRelation(empPetMSLookupFieldLinkName)}), petDescriptionLinkName);
        // Wraps that field in a first-N-characters function with N of 20 and adds it to the query
        // as a selected expression, with alias expField.
        ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(empCompanyDescField, 20));
        expField.setAlias("expField");
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addExpressionField(expField);
        // The three expression tests share the same limit, batch size and sort-order settings, so
        // only the expression's role changes: selected, sort key or criterion.
        cursorRecordQuery.setLimit(12000);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setDBSortOrder(true);
        
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        
        DataValidationException dataValidationException = Assertions
            .assertThrows(DataValidationException.class, 
                    () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams), "Exception Mismatch");
        // Checks the generic code and a substring of the message, so extra context around that
        // text does not break the test.
        Assertions.assertEquals(DataValidationException.InternalErrorCode.DATA_VALIDATION_EXCEPTION, dataValidationException.getErrorCode(), "Error Code Mismatch");
        Assertions.assertTrue(dataValidationException.getMessage().contains("Multi Select Field is not supported in ExpressionField"), "Error message mismatch");
    }
    
    @Test
    public void expFieldOnMSRelFormFieldSortExceptionTest() throws Exception {
        
        // Branch id reached through the company's companyBranchMSLookup relation; adding 10 to it
        // makes a numeric expression.
        FormField companyBranchIdField  = new FormField(new RelationshipPath(new Relation[]{new FormRelation(companyBranchMSLookupLinkName)}), branchIdLinkName);
        ExpressionField expField = ExpressionField.getInstance(ExpressionField.Operation.ADD, companyBranchIdField, Integer.valueOf(10));
        expField.setAlias("expField");
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(companyForm.form.getId()));
        // The expression is used only as a sort key, not as a selected field, and the test expects
        // the same rejection as in the select case.
        cursorRecordQuery.addSortField(new SortField(expField, true));
        cursorRecordQuery.setLimit(12000);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setDBSortOrder(true);
        
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        
        DataValidationException dataValidationException = Assertions
            .assertThrows(DataValidationException.class, 
                    () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams), "Exception Mismatch");
        Assertions.assertEquals(DataValidationException.InternalErrorCode.DATA_VALIDATION_EXCEPTION, dataValidationException.getErrorCode(), "Error Code Mismatch");
        Assertions.assertTrue(dataValidationException.getMessage().contains("Multi Select Field is not supported in ExpressionField"), "Error message mismatch");
    }
    
    @Test
    public void expFieldOnMSRelFormFieldCriteriaExceptionTest() throws Exception {
        
        FormField companyBranchIdField  = new FormField(new RelationshipPath(new Relation[]{new FormRelation(companyBranchMSLookupLinkName)}), branchIdLinkName);
        // Same numeric expression as the sort test, built over the same relation path.
        ExpressionField expField = ExpressionField.getInstance(ExpressionField.Operation.ADD, companyBranchIdField, Integer.valueOf(10));
        expField.setAlias("expField");
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(companyForm.form.getId()));
        // The expression is used only inside a criterion comparing it as not equal to null, so the
        // rejection is expected to cover criteria as well.
        cursorRecordQuery.setCriteria(new FieldCriteria(expField, null, BasicFieldOperator.NOT_EQUAL));
        cursorRecordQuery.setLimit(12000);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setDBSortOrder(true);
        
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        
        DataValidationException dataValidationException = Assertions
            .assertThrows(DataValidationException.class, 
                    () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams), "Exception Mismatch");
        Assertions.assertEquals(DataValidationException.InternalErrorCode.DATA_VALIDATION_EXCEPTION, dataValidationException.getErrorCode(), "Error Code Mismatch");
        // Same code and message check as the select and sort tests, confirming that all three
        // positions give one shared error.
        Assertions.assertTrue(dataValidationException.getMessage().contains("Multi Select Field is not supported in ExpressionField"), "Error message mismatch");
    }
}

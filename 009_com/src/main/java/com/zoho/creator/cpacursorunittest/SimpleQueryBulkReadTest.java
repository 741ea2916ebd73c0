/*
 * Tests bulk-data cursor reads of simple queries over the test app's employee, pet, car and job
 * forms. Most tests build a cursor RecordQuery with select fields, optional expression fields, a
 * batch size, an optional limit and a sort flag, plus a second query with the settings they
 * expect. They hand both, with public-access BULK_DATA_PROCESSING cursor params, to
 * CursorFetchTestUtil. cursorCacheTest instead reads batches through QueryManager, resumes from
 * the encoded cursor and checks what CRCacheApi holds per batch. cursorInfoTest checks that the
 * CursorInfo read back from an encoded cursor matches the query's fields and the request data.
 * Field ids and FormField handles are resolved once in the constructor and shared by every test.
 */
package com.zoho.creator.cpacursorunittest;

import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.assist.CursorInfo;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.ExpressionField.Operation;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums.BatchSize;
import com.zoho.creator.cpa.util.CPAEnums.CursorContext;
import com.zoho.creator.cpacursorunittest.app.CPACursorReadTestApp;
import com.zoho.creator.cpaimpl.cursor.CRBatchPKs;
import com.zoho.creator.cpaimpl.cursor.CRCacheApi;
import com.zoho.creator.cpaimpl.cursor.CRCurrentStatus;
import com.zoho.creator.cpaimpl.cursor.CRPKFetchCriteriaInfo;
import com.zoho.creator.cpaimpl.cursor.RecordCursorTokenizer;

import java.util.Iterator;
import java.util.Optional;

import org.junit.Assert;
import org.junit.Test;

/**
 * JUnit 4 creates a new instance for each test method, so the constructor's lookups run before
 * every test and no state carries over between tests.
 */
public class SimpleQueryBulkReadTest {

    /**
     * Singleton form handles from the test app, used for form ids in record stores and for their
     * field ids.
     */
    private CPACursorReadTestApp.EmployeeForm empForm;
    private CPACursorReadTestApp.PetForm petForm;
    private CPACursorReadTestApp.CarForm carForm;
    private CPACursorReadTestApp.JobForm jobForm;

    /**
     * Field ids cached so each test can build FormFieldSets and relationship paths without going
     * back to the form objects.
     */
    private Long empNoFieldId;
    private Long empSalaryFieldId;
    private Long empJobSSLookupFieldId;
    private Long jobNameFieldId;
    private Long petNameFieldId;
    private Long licensePlateFieldId;
    private Long jobIdFieldId;

    /**
     * FormField handles for the two employee money fields, used as operands of the expression
     * fields.
     */
    private FormField empSalaryField;
    private FormField empSavingsField;

    public SimpleQueryBulkReadTest() throws Exception {
        empForm = CPACursorReadTestApp.EmployeeForm.getInstance();
        petForm = CPACursorReadTestApp.PetForm.getInstance();
        carForm = CPACursorReadTestApp.CarForm.getInstance();
        jobForm = CPACursorReadTestApp.JobForm.getInstance();

        empNoFieldId = empForm.empNo.getId();
        empSalaryFieldId = empForm.empSalary.getId();
        empJobSSLookupFieldId = empForm.empJobSSLookup.getId();
        jobNameFieldId = jobForm.jobName.getId();
        petNameFieldId = petForm.petName.getId();
        licensePlateFieldId = carForm.carLicensePlate.getId();
        jobIdFieldId = jobForm.jobId.getId();

        // Savings is resolved from the form directly because only its FormField, not its id, is
        // needed later.
        empSalaryField = FormField.getInstance(empSalaryFieldId);
        empSavingsField = FormField.getInstance(empForm.empSavings.getId());
    }

    @Test
    public void withLimitTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
        // Selects the job name through the employee's job lookup field, so the path starts at the
        // employee form and ends on a field of the job form.
        FormFieldSet empJobNameFormFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empJobSSLookupFieldId}), new Long[]{jobNameFieldId});

        // Per-row sum of salary and savings, returned under the alias set on the next line.
        ExpressionField expTotalIncomeField = ExpressionField.getInstance(Operation.ADD, empSalaryField, empSavingsField);
        expTotalIncomeField.setAlias("EmpTotalIncomeSavings");
        // Multiplies salary by the constant 0.05, so a salary of 40000 yields an EmpTax value of
        // 2000.
        ExpressionField expTax = ExpressionField.getInstance(Operation.MULTIPLY, empSalaryField, 0.05);
        expTax.setAlias("EmpTax");

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.addSelectField(empJobNameFormFieldSet);
        cursorRecordQuery.addExpressionField(expTotalIncomeField);
        cursorRecordQuery.addExpressionField(expTax);
        // A limit of 12000 with a batch size of 1000 divides into exactly 12 full batches.
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setBatchSize(BatchSize.THOUSAND);
        cursorRecordQuery.setLimit(12000);

        CursorParams cursorParams = new CursorParams(CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        // The expected query is built as a separate object with the same fields and settings, set
        // in a different order. The comparison therefore cannot rely on the two queries being the
        // same instance.
        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.addSelectField(empJobNameFormFieldSet);
        expectedRecordQuery.addExpressionField(expTotalIncomeField);
        expectedRecordQuery.addExpressionField(expTax);
        expectedRecordQuery.setLimit(12000);
        expectedRecordQuery.setBatchSize(BatchSize.THOUSAND);
        expectedRecordQuery.setDBSortOrder(true);

        // Both queries and the params go to the shared fetch helper, together with the count
        // passed to test.
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(3);
    }

    @Test
    public void withLimitEdgeCaseTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
        FormFieldSet empJobNameFormFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empJobSSLookupFieldId}), new Long[]{jobNameFieldId});

        ExpressionField expTotalIncomeField = ExpressionField.getInstance(Operation.ADD, empSalaryField, empSavingsField);
        expTotalIncomeField.setAlias("EmpTotalIncomeSavings");
        ExpressionField expTax = ExpressionField.getInstance(Operation.MULTIPLY, empSalaryField, 0.05);
        expTax.setAlias("EmpTax");

        // One row past 12 batches of 1000. The extra row would fall into a thirteenth batch
        // holding a single record.
        int limit = 12000 + 1;

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.addSelectField(empJobNameFormFieldSet);
        cursorRecordQuery.addExpressionField(expTotalIncomeField);
        cursorRecordQuery.addExpressionField(expTax);
        cursorRecordQuery.setBatchSize(BatchSize.THOUSAND);
        cursorRecordQuery.setLimit(limit);

        CursorParams cursorParams = new CursorParams(CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.addSelectField(empJobNameFormFieldSet);
        expectedRecordQuery.addExpressionField(expTotalIncomeField);
        expectedRecordQuery.addExpressionField(expTax);
        expectedRecordQuery.setLimit(limit);
        expectedRecordQuery.setBatchSize(BatchSize.THOUSAND);
        // The cursor query never sets the sort flag, while the expected query states false
        // explicitly.
        expectedRecordQuery.setDBSortOrder(false);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(3);
    }

    @Test
    public void withLimitNonMulBatchSizeTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
        FormFieldSet empJobNameFormFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empJobSSLookupFieldId}), new Long[]{jobNameFieldId});

        ExpressionField expTotalIncomeField = ExpressionField.getInstance(Operation.ADD, empSalaryField, empSavingsField);
        expTotalIncomeField.setAlias("EmpTotalIncomeSavings");
        ExpressionField expTax = ExpressionField.getInstance(Operation.MULTIPLY, empSalaryField, 0.05);
        expTax.setAlias("EmpTax");

        // 12865 is not a multiple of 1000: 12 full batches cover 12000 rows, leaving 865 for a
        // partial thirteenth batch.
        int limit = 12865;

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.addSelectField(empJobNameFormFieldSet);
        cursorRecordQuery.addExpressionField(expTotalIncomeField);
        cursorRecordQuery.addExpressionField(expTax);
        cursorRecordQuery.setLimit(limit);
        cursorRecordQuery.setDBSortOrder(false);
        cursorRecordQuery.setBatchSize(BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.addSelectField(empJobNameFormFieldSet);
        expectedRecordQuery.addExpressionField(expTotalIncomeField);
        expectedRecordQuery.addExpressionField(expTax);
        expectedRecordQuery.setLimit(limit);
        expectedRecordQuery.setBatchSize(BatchSize.THOUSAND);
        expectedRecordQuery.setDBSortOrder(false);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(3);
    }

    /**
     * No limit is set, so the batch count is set only by how many car records the form holds, read
     * 100 at a time.
     */
    @Test
    public void withoutLimitTest() throws Exception {
        FormFieldSet licensePlateSelectField = FormFieldSet.getInstance(new Long[]{licensePlateFieldId});

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(carForm.form.getId()));
        cursorRecordQuery.addSelectField(licensePlateSelectField);
        cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
        cursorRecordQuery.setDBSortOrder(false);

        CursorParams cursorParams = new CursorParams(CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(carForm.form.getId()));
        expectedRecordQuery.addSelectField(licensePlateSelectField);
        expectedRecordQuery.setBatchSize(BatchSize.HUNDRED);
        expectedRecordQuery.setDBSortOrder(false);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(3);
    }

    /**
     * Same no-limit shape as the car test, but on the pet form with batches of 1000, and the
     * helper is passed 2 instead of 3.
     */
    @Test
    public void withoutLimitRecCountMulBatchSizeTest() throws Exception {
        FormFieldSet petNameSelectField = FormFieldSet.getInstance(new Long[]{petNameFieldId});

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(petForm.form.getId()));
        cursorRecordQuery.addSelectField(petNameSelectField);
        cursorRecordQuery.setBatchSize(BatchSize.THOUSAND);
        cursorRecordQuery.setDBSortOrder(false);

        CursorParams cursorParams = new CursorParams(CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(petForm.form.getId()));
        expectedRecordQuery.addSelectField(petNameSelectField);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(BatchSize.THOUSAND);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(2);
    }

    /**
     * Selects the job id from the job form with batches of 100 and the sort flag on, without a
     * limit.
     */
    @Test
    public void withoutLimitEdgeCaseTest() throws Exception {
        FormFieldSet licensePlateSelectField = FormFieldSet.getInstance(new Long[]{jobIdFieldId});

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(jobForm.form.getId()));
        cursorRecordQuery.addSelectField(licensePlateSelectField);
        cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
        cursorRecordQuery.setDBSortOrder(true);

        CursorParams cursorParams = new CursorParams(CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(jobForm.form.getId()));
        expectedRecordQuery.addSelectField(licensePlateSelectField);
        expectedRecordQuery.setBatchSize(BatchSize.HUNDRED);
        expectedRecordQuery.setDBSortOrder(true);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(3);
    }

    /**
     * Runs a cursor by hand and checks which per-batch entries CRCacheApi keeps for a simple
     * query, before and after the cursor is resumed from its encoded form.
     */
    @Test
    public void cursorCacheTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setBatchSize(BatchSize.THOUSAND);
        // 12000 records at 1000 per batch gives 12 batches, which is where the 12 asserted at the
        // end of this test comes from.
        cursorRecordQuery.setLimit(12000);

        CursorParams cursorParams = new CursorParams(CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        RecordSet recordSet = QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
        // Each pass drains the current batch's iterator before fillNextBatch loads the next one,
        // so three passes leave the record set positioned after three fills.
        for (int i = 0; i < 3; i++) {
            Iterator<Optional<Record>> itr = recordSet.getRecords();
            while (itr.hasNext()) {
                itr.next();
            }
            recordSet.fillNextBatch();
        }

        // The encoded cursor carries the batch number and query identifier that key every cache
        // lookup below.
        String recCursorEnc = recordSet.getNextRecordCursor();
        RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recCursorEnc);

        tokenizer.getQueryIdentifierElapsedTime();
        tokenizer.getQueryIdentifierRandomInt();
        tokenizer.getRecordCursorElapsedTimeInMins();

        // batchNumber is the batch the cursor would fetch next, so batchNumber - 1 is the last
        // batch already processed.
        int batchNumber = tokenizer.getBatchNo();
        String queryIdentifier = tokenizer.getQueryIdentifier();
        CRCacheApi crCacheApi = CRCacheApi.getInstance();

        // For this simple query the batch's primary keys must not be cached. Only the fetch
        // criteria are expected to be stored.
        Optional<CRBatchPKs> batchPKsOptional = crCacheApi.getCRBatchPKs(queryIdentifier, batchNumber, 1000);
        if(batchPKsOptional.isPresent()) {
            Assert.fail("PKs should not be cached for Simple Query");
        }

        // The criteria saved for the last processed batch are what a resumed cursor would use to
        // continue past it.
        Optional<CRPKFetchCriteriaInfo> fetchCriteriaInfoOptional = crCacheApi.getCRPKFetchCriteriaInfo(queryIdentifier, batchNumber - 1);
        if(!fetchCriteriaInfoOptional.isPresent()) {
            Assert.fail("PKFetchCriteria should be cached for Simple Query");
        }

        // CRCurrentStatus is keyed by query identifier alone and must agree with the batch number
        // decoded from the cursor.
        CRCurrentStatus crCurrentStatus = crCacheApi.getCRCurrentStatus(queryIdentifier);
        Assert.assertEquals("Mismatch in last batch processed of CR Current Status", batchNumber - 1, crCurrentStatus.getLastBatchProcessed());

        // Reopens the cursor from the encoded string using only the access token, not the original
        // query or params.
        recordSet = QueryManager.getInstance().getCursorRecordSet(recCursorEnc, cursorParams.getAccessToken());
        // do-while drains the first batch before the first fillNextBatch call, then keeps going
        // until fillNextBatch returns false, so every remaining batch up to the limit is read.
        do {
            Iterator<Optional<Record>> itr = recordSet.getRecords();
            while (itr.hasNext()) {
                itr.next();
            }
        } while(recordSet.fillNextBatch());

        // After batch 12, the last of 12000 / 1000, the test expects no fetch criteria to remain
        // cached, since no later batch needs them.
        fetchCriteriaInfoOptional = crCacheApi.getCRPKFetchCriteriaInfo(queryIdentifier, 12);
        if(fetchCriteriaInfoOptional.isPresent()) {
            Assert.fail("PKFetchCriteria should not be cached for last batch in Simple Query");
        }

        crCurrentStatus = crCacheApi.getCRCurrentStatus(queryIdentifier);
        // The status must end at 12, matching the batch count set by the limit and batch size.
        Assert.assertEquals("Mismatch in last batch processed of CR Current Status", 12, crCurrentStatus.getLastBatchProcessed());
    }

    /**
     * Checks that the cursor info read back from an encoded cursor holds the query's select
     * fields, expression fields and request bytes.
     */
    @Test
    public void cursorInfoTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        // No limit or sort flag is set here. Only one batch of 500 is read before the encoded
        // cursor is taken.
        cursorRecordQuery.setBatchSize(BatchSize.FIVE_HUNDRED);

        byte[] requestData = {1,2};
        // This CursorParams overload also carries request data, which the test expects to find
        // again in the CursorInfo.
        CursorParams cursorParams = new CursorParams(CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS, requestData);

        RecordSet recordSet = QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);

        Iterator<Optional<Record>> itr = recordSet.getRecords();
        while (itr.hasNext()) {
            itr.next();
        }

        String recCursorEnc = recordSet.getNextRecordCursor();
        // Decodes the cursor string back into a CursorInfo through QueryManager, using the same
        // public access token.
        CursorInfo actualCursorInfo = QueryManager.getInstance().getCursorInfo(recCursorEnc, AccessToken.PUBLIC_ACCESS);

        // The expected value is built from the query's own getters, so the assertion relies on
        // CursorInfo equality covering the select fields, the expression fields and the request
        // data.
        CursorInfo expectedCursorInfo = new CursorInfo(cursorRecordQuery.getSelectFields(),
                cursorRecordQuery.getExpressionFields(), requestData);

        Assert.assertEquals(expectedCursorInfo, actualCursorInfo);
    }
}

/*
 * Tests bulk reads that go through QueryManager cursor record sets. They use the employee, pet,
 * car and job forms of a test app, with the BULK_DATA_PROCESSING cursor context and a public
 * access token. Most tests build a cursor query and a second, separately built expected query with
 * the same fields, limit, batch size and sort order, then pass both with the cursor params to
 * CursorFetchTestUtil. Two tests drive the RecordSet by hand instead: one tokenizes the
 * next-record cursor and checks what CRCacheApi holds for the query, and the other decodes the
 * cursor back into a CursorInfo. The only state the tests share is the final fields holding form
 * instances, link names and field wrappers.
 */
package com.zoho.creator.cpacursorunittest;

import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.assist.CursorInfo;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.params.expressionfield.FirstNCharsFunctionParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAEnums.BatchSize;
import com.zoho.creator.cpacursorunittest.app.CPACursorReadTestApp;
import com.zoho.creator.cpaimpl.cursor.CRBatchPKs;
import com.zoho.creator.cpaimpl.cursor.CRCacheApi;
import com.zoho.creator.cpaimpl.cursor.CRCurrentStatus;
import com.zoho.creator.cpaimpl.cursor.CRPKFetchCriteriaInfo;
import com.zoho.creator.cpaimpl.cursor.RecordCursorTokenizer;

import java.util.Iterator;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * JUnit Jupiter creates a new instance for each test method by default, so the field initializers
 * below run again before every test, and no test writes to them.
 */
public class SimpleQueryBulkReadTest {


    /**
     * The forms come from getInstance on the test app's form classes, and every form id and field
     * link name used below is read from these objects.
     */
    private final CPACursorReadTestApp.EmployeeForm empForm = CPACursorReadTestApp.EmployeeForm.getInstance();
    private final CPACursorReadTestApp.PetForm petForm = CPACursorReadTestApp.PetForm.getInstance();
    private final CPACursorReadTestApp.CarForm carForm = CPACursorReadTestApp.CarForm.getInstance();
    private final CPACursorReadTestApp.JobForm jobForm = CPACursorReadTestApp.JobForm.getInstance();

    /**
     * Link names are read once here because FormFieldSet and FormRelation take field names rather
     * than field objects.
     */
    private final String empNoFieldLinkName = empForm.empNo.getLinkName();
    private final String empJobSSLookupFieldLinkName = empForm.empJobSSLookup.getLinkName();
    private final String jobNameFieldLinkName = jobForm.jobName.getLinkName();
    private final String petNameFieldLinkName = petForm.petName.getLinkName();
    private final String licensePlateFieldLinkName = carForm.carLicensePlate.getLinkName();
    private final String jobIdFieldLinkName = jobForm.jobId.getLinkName();

    /**
     * Wrapping salary, savings and address as FormField lets them serve as operands of
     * ExpressionField.getInstance.
     */
    private final FormField empSalaryField = new FormField(empForm.empSalary.getLinkName());
    private final FormField empSavingsField = new FormField(empForm.empSavings.getLinkName());
    private final FormField empAddressField = new FormField(empForm.empAddress.getLinkName());

    /**
     * Field initializers run as part of this constructor, so any checked exception they throw has
     * to be declared here.
     */
    public SimpleQueryBulkReadTest() throws Exception {}


    @Test
    public void withLimitTest() throws Exception{

        // A plain field set that reads empNo directly from the employee form.
        FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[]{empNoFieldLinkName});
        // Goes through the empJobSSLookup relation, so the query reads jobName from the linked job
        // form record rather than from an employee field.
        FormFieldSet empJobNameFormFieldSet = new FormFieldSet(new RelationshipPath(new FormRelation(empJobSSLookupFieldLinkName)), jobNameFieldLinkName);


        //Expressions

        ExpressionField expTotalIncomeField = ExpressionField.getInstance(ExpressionField.Operation.ADD, empSalaryField, empSavingsField);
        // The sum is exposed under this alias; for example, a salary of 40000 and savings of 10000
        // give 50000.
        expTotalIncomeField.setAlias("EmpTotalIncomeSavings");
        // Multiplies salary by a constant factor; for example, a salary of 40000 gives 2000.0
        // under the EmpTax alias.
        ExpressionField expTax = ExpressionField.getInstance(ExpressionField.Operation.MULTIPLY, empSalaryField, 0.05D);
        expTax.setAlias("EmpTax");

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.addSelectField(empJobNameFormFieldSet);
        cursorRecordQuery.addExpressionField(expTotalIncomeField);
        cursorRecordQuery.addExpressionField(expTax);
        // The cursor query and the expected query both set DB sort order to true in this test.
        cursorRecordQuery.setDBSortOrder(true);

        cursorRecordQuery.setBatchSize(BatchSize.THOUSAND);
        // A limit of 12000 is an exact multiple of a thousand-record batch, giving 12 full
        // batches; the other limit tests move off this multiple.
        cursorRecordQuery.setLimit(12000);

        // Every test except cursorInfoTest uses this same pairing of context and public access
        // token, and that test adds request data.
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        //ExpectedRecordQuery

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        // The expected query is a separate RecordQuery built from the same FormFieldSet and
        // ExpressionField instances, and its setters are called in a different order.
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.addSelectField(empJobNameFormFieldSet);
        expectedRecordQuery.addExpressionField(expTotalIncomeField);
        expectedRecordQuery.addExpressionField(expTax);

        expectedRecordQuery.setLimit(12000);
        expectedRecordQuery.setBatchSize(BatchSize.THOUSAND);
        expectedRecordQuery.setDBSortOrder(true);

        // CursorFetchTestUtil gets the query handed to the cursor, the cursor params and the
        // expected query; test is called with 3 here and in most tests, and with 2 in one.
        CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(3);
    }


    @Test
    public void withLimitEdgeCaseTest() throws Exception{

        FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[]{empNoFieldLinkName});
        FormFieldSet empJobNameFormFieldSet = new FormFieldSet(new RelationshipPath(new FormRelation(empJobSSLookupFieldLinkName)), jobNameFieldLinkName);


        //Expressions

        ExpressionField expTotalIncomeField = ExpressionField.getInstance(ExpressionField.Operation.ADD, empSalaryField, empSavingsField);
        expTotalIncomeField.setAlias("EmpTotalIncomeSavings");
        ExpressionField expTax = ExpressionField.getInstance(ExpressionField.Operation.MULTIPLY, empSalaryField, 0.05D);
        expTax.setAlias("EmpTax");

        // 12001 is one past a multiple of 1000, so with batches of a thousand a 13th batch would
        // hold a single record, provided the form has that many records.
        int limit = 12001;

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.addSelectField(empJobNameFormFieldSet);
        cursorRecordQuery.addExpressionField(expTotalIncomeField);
        cursorRecordQuery.addExpressionField(expTax);
        // No sort order is set on the cursor query here, while the expected query sets it to false
        // below; the two match on that setting only if the query's default is false.
        cursorRecordQuery.setBatchSize(BatchSize.THOUSAND);
        cursorRecordQuery.setLimit(limit);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        //ExpectedRecordQuery

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.addSelectField(empJobNameFormFieldSet);
        expectedRecordQuery.addExpressionField(expTotalIncomeField);
        expectedRecordQuery.addExpressionField(expTax);

        expectedRecordQuery.setLimit(limit);
        expectedRecordQuery.setBatchSize(BatchSize.THOUSAND);
        expectedRecordQuery.setDBSortOrder(false);

        CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(3);
    }

    @Test
    public void withLimitNonMulBatchSizeTest() throws Exception{

        FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[]{empNoFieldLinkName});
        FormFieldSet empJobNameFormFieldSet = new FormFieldSet(new RelationshipPath(new FormRelation(empJobSSLookupFieldLinkName)), jobNameFieldLinkName);


        //Expressions

        ExpressionField expTotalIncomeField = ExpressionField.getInstance(ExpressionField.Operation.ADD, empSalaryField, empSavingsField);
        expTotalIncomeField.setAlias("EmpTotalIncomeSavings");
        ExpressionField expTax = ExpressionField.getInstance(ExpressionField.Operation.MULTIPLY, empSalaryField, 0.05D);
        expTax.setAlias("EmpTax");

        // 12865 equals 12 × 1000 + 865, so the last batch within the limit is partial, holding 865
        // records if enough records exist.
        int limit = 12865;

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.addSelectField(empJobNameFormFieldSet);
        cursorRecordQuery.addExpressionField(expTotalIncomeField);
        cursorRecordQuery.addExpressionField(expTax);

        cursorRecordQuery.setLimit(limit);
        // Unlike the edge-case test, the cursor query here sets sort order to false explicitly,
        // matching the expected query.
        cursorRecordQuery.setDBSortOrder(false);
        cursorRecordQuery.setBatchSize(BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        //ExpectedRecordQuery

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.addSelectField(empJobNameFormFieldSet);
        expectedRecordQuery.addExpressionField(expTotalIncomeField);
        expectedRecordQuery.addExpressionField(expTax);

        expectedRecordQuery.setLimit(limit);
        expectedRecordQuery.setBatchSize(BatchSize.THOUSAND);
        expectedRecordQuery.setDBSortOrder(false);

        CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(3);
    }


    @Test
    public void withoutLimitTest() throws Exception{

        // The car query reads only the license plate and has no limit, so the number of records
        // read depends on how many car records exist.
        FormFieldSet licensePlateSelectField = new FormFieldSet(new String[]{licensePlateFieldLinkName});

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(carForm.form.getId()));
        cursorRecordQuery.addSelectField(licensePlateSelectField);
        // The batch size is a hundred here, against a thousand in the employee tests.
        cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
        cursorRecordQuery.setDBSortOrder(false);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        //ExpectedRecordQuery

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(carForm.form.getId()));
        expectedRecordQuery.addSelectField(licensePlateSelectField);

        expectedRecordQuery.setBatchSize(BatchSize.HUNDRED);
        expectedRecordQuery.setDBSortOrder(false);

        CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(3);


    }

    @Test
    public void withoutLimitRecCountMulBatchSizeTest() throws Exception{

        FormFieldSet petNameSelectField = new FormFieldSet(new String[]{petNameFieldLinkName});

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(petForm.form.getId()));
        cursorRecordQuery.addSelectField(petNameSelectField);
        // Pet names are read without a limit in batches of a thousand, and unlike the other tests,
        // test is called with 2 below.
        cursorRecordQuery.setBatchSize(BatchSize.THOUSAND);
        cursorRecordQuery.setDBSortOrder(false);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        //ExpectedRecordQuery

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(petForm.form.getId()));
        expectedRecordQuery.addSelectField(petNameSelectField);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(BatchSize.THOUSAND);

        CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(2);
    }

    @Test
    public void withoutLimitEdgeCaseTest() throws Exception{

        // licensePlateSelectField here holds the job form's jobId field, read with no limit in
        // batches of a hundred with DB sort order on.
        FormFieldSet licensePlateSelectField = new FormFieldSet(new String[]{jobIdFieldLinkName});

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(jobForm.form.getId()));
        cursorRecordQuery.addSelectField(licensePlateSelectField);
        cursorRecordQuery.setBatchSize(BatchSize.HUNDRED);
        cursorRecordQuery.setDBSortOrder(true);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        //ExpectedRecordQuery

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(jobForm.form.getId()));
        expectedRecordQuery.addSelectField(licensePlateSelectField);
        expectedRecordQuery.setBatchSize(BatchSize.HUNDRED);
        expectedRecordQuery.setDBSortOrder(true);

        CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(3);


    }

    @Test
    public void cursorCacheTest() throws Exception{
        // Only empNo is selected; the limit of 12000 and the thousand-record batch size give the
        // 12 batches asserted at the end.
        FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[]{empNoFieldLinkName});

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setBatchSize(BatchSize.THOUSAND);
        cursorRecordQuery.setLimit(12000);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        // Opens the cursor record set from the query itself; later the reading resumes from the
        // encoded cursor string instead.
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);

        // Each round drains the current batch's iterator and then calls fillNextBatch, three times
        // in all, and the boolean that fillNextBatch returns is not checked here.
        for (int i = 0; i < 3; i++) {
            Iterator<Optional<Record>> itr = recordSet.getRecords();
            while (itr.hasNext()) {
                itr.next();
            }
            recordSet.fillNextBatch();
        }
        // The encoded next-record cursor carries the query identifier and batch number that the
        // tokenizer extracts below.
        String recCursorEnc = recordSet.getNextRecordCursor();

        //Tokenize Record Cursor
        RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recCursorEnc);
        Long queryElapsedTime = tokenizer.getQueryIdentifierElapsedTime();
        int random = tokenizer.getQueryIdentifierRandomInt();
        long timestamp = tokenizer.getRecordCursorElapsedTimeInMins();
        // The checks below treat batchNumber - 1 as the last batch already processed, so
        // batchNumber is the batch the cursor would read next.
        int batchNumber = tokenizer.getBatchNo();

        //Validate cache for Query
        String queryIdentifier = tokenizer.getQueryIdentifier();
        CRCacheApi crCacheApi = CRCacheApi.getInstance();
        // The third argument, 1000, matches the THOUSAND batch size, and for this simple query no
        // primary-key list may be cached for the next batch.
        Optional<CRBatchPKs> batchPKsOptional = crCacheApi.getCRBatchPKs(queryIdentifier,batchNumber,1000);

        if (batchPKsOptional.isPresent()) {
            Assertions.fail("PKs should not be cached for Simple Query");
        }

        //validate cached pk fetch criteria info
        Optional<CRPKFetchCriteriaInfo> fetchCriteriaInfoOptional = crCacheApi.getCRPKFetchCriteriaInfo(queryIdentifier, batchNumber-1);

        // The fetch criteria of the last processed batch, batchNumber - 1, must be in the cache
        // while batches remain to be read.
        if (!fetchCriteriaInfoOptional.isPresent()){
            Assertions.fail("PKFetchCriteria should be cached for Simple Query");
        }

        //validate cr current status
        CRCurrentStatus crCurrentStatus = crCacheApi.getCRCurrentStatus(queryIdentifier);
        // assertEquals takes the expected value first, so a failure reports batchNumber - 1 as
        // expected and the cached status as actual.
        Assertions.assertEquals(batchNumber-1, crCurrentStatus.getLastBatchProcessed(), "Mismatch in last batch processed of CR Current Status");

        //fetch till last batch

        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(recCursorEnc, cursorParams.getAccessToken());
        // The do-while drains the batch already loaded before the first fillNextBatch call and
        // stops once fillNextBatch returns false.
        do{
            Iterator<Optional<Record>> itr = recordSet.getRecords();
            while (itr.hasNext()) {
                itr.next();
            }
        }while (recordSet.fillNextBatch());

        //validate cached pk fetch criteria info
        fetchCriteriaInfoOptional = crCacheApi.getCRPKFetchCriteriaInfo(queryIdentifier, 12);

        // With a limit of 12000 and batches of 1000 the last batch is 12, and its fetch criteria
        // must not stay cached after the read completes.
        if (fetchCriteriaInfoOptional.isPresent()){
            Assertions.fail("PKFetchCriteria should not be cached for last batch in Simple Query");
        }

        //validate cr current status
        crCurrentStatus = crCacheApi.getCRCurrentStatus(queryIdentifier);
        // After reading to the end, the status must record batch 12 as the last one processed.
        Assertions.assertEquals(12, crCurrentStatus.getLastBatchProcessed(), "Mismatch in last batch processed of CR Current Status");
    }

    @Test
    public void cursorInfoTest() throws Exception{
        FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[]{empNoFieldLinkName});

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        // The batch size is five hundred, with no limit, and only the first batch is drained
        // before the cursor is taken.
        cursorRecordQuery.setBatchSize(BatchSize.FIVE_HUNDRED);

        // These bytes go into the cursor params and are expected back unchanged in the decoded
        // CursorInfo.
        byte[] requestData = new byte[]{1,2};

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS, requestData);

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);

        Iterator<Optional<Record>> itr = recordSet.getRecords();
        while (itr.hasNext()) {
            itr.next();
        }

        String recCursorEnc = recordSet.getNextRecordCursor();
        // getCursorInfo decodes the encoded cursor, for the given access token, into the fields
        // and request data that the cursor was opened with.
        CursorInfo actualCursorInfo = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorInfo(recCursorEnc  , AccessToken.PUBLIC_ACCESS);

        // The expected info is built from the cursor query's own select and expression fields plus
        // the same byte array, and is compared through CursorInfo's equals.
        CursorInfo expectedCursorInfo = new CursorInfo(cursorRecordQuery.getSelectFields(), cursorRecordQuery.getExpressionFields(), requestData);

        Assertions.assertEquals(expectedCursorInfo, actualCursorInfo);
    }


    @Test
    public void firstNCharFuncTest() throws Exception{


        // The expression takes the first 20 characters of the employee address; for example, a
        // 30-character address yields only its first 20.
        ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(empAddressField, 20));
        firstNCharField.setAlias("FirstNCharField");

        // RecordQuery.getInstance takes the form id directly instead of a FormRecordStore, and
        // this query carries only the expression field, with no select fields.
        RecordQuery cursorRecordQuery = RecordQuery.getInstance(empForm.form.getId());
        cursorRecordQuery.addExpressionField(firstNCharField);
        cursorRecordQuery.setBatchSize(BatchSize.THOUSAND);
        cursorRecordQuery.setDBSortOrder(true);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        //ExpectedRecordQuery

        RecordQuery expectedRecordQuery = RecordQuery.getInstance(empForm.form.getId());
        expectedRecordQuery.addExpressionField(firstNCharField);
        expectedRecordQuery.setBatchSize(BatchSize.THOUSAND);
        expectedRecordQuery.setDBSortOrder(true);

        CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(3);
    }


}

/*
 * Exercises QueryManager's cursor-based bulk read for queries with lookup-spanning criteria,
 * multi-key and custom sorts, and limits placed around a PK fetch limit lowered to 5000. Most
 * tests build two queries over the employee form and pass both, with BULK_DATA_PROCESSING and
 * PUBLIC_ACCESS params, to CursorFetchTestUtil.test. The first is the cursor query, often a
 * MockedRecordQuery with setComplexQueryPKFetchLimit applied; the second is an expected query that
 * never has that limit set. cursorCacheTest instead drives a RecordSet directly, resumes it
 * through encoded record cursors, and checks CRCacheApi entries keyed by query identifier and
 * batch number. cursorInfoTest checks what a cursor reports back.
 */
package com.zoho.creator.cpacursorunittest;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.assist.CursorInfo;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpacursorunittest.app.CPACursorReadTestApp;
import com.zoho.creator.cpaimpl.cursor.CRBatchPKs;
import com.zoho.creator.cpaimpl.cursor.CRCacheApi;
import com.zoho.creator.cpaimpl.cursor.CRCurrentStatus;
import com.zoho.creator.cpaimpl.cursor.CRPKFetchCriteriaInfo;
import com.zoho.creator.cpaimpl.cursor.RecordCursorTokenizer;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.mock.cpa.query.MockedRecordQuery;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Optional;

import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;

public class ComplexQueryBulkReadTest {

    /**
     * Form handles come from the test app's getInstance singletons. Every id and FormField below
     * is derived from them during field initialisation, and Java runs instance initialisers in
     * textual order, so these four declarations must stay above the id fields that read them.
     */
    private CPACursorReadTestApp.EmployeeForm empForm = CPACursorReadTestApp.EmployeeForm.getInstance();
    private CPACursorReadTestApp.PetForm petForm = CPACursorReadTestApp.PetForm.getInstance();
    private CPACursorReadTestApp.CarForm carForm = CPACursorReadTestApp.CarForm.getInstance();
    private CPACursorReadTestApp.JobForm jobForm = CPACursorReadTestApp.JobForm.getInstance();

    /**
     * Raw field ids are kept as Long because they are used two ways: to build FormField handles
     * here, and in the Mickey tests to fetch ZCFormField metadata through CPAImplUtil.MMB for
     * table and column names.
     */
    private Long empNoFieldId = empForm.empNo.getId();
    private Long empSalaryFieldId = empForm.empSalary.getId();
    private Long empJobSSLookupFieldId = empForm.empJobSSLookup.getId();
    private Long empCarsMSLookupFieldId = empForm.empCarMSLookup.getId();
    private Long jobNameFieldId = jobForm.jobName.getId();
    private Long carLicenseId = carForm.carLicensePlate.getId();
    /**
     * Every record-count criterion in the class bounds this EmpNo field with LESS_EQUAL. EmpNo is
     * also the only selected column, through the FormFieldSet each test builds from empNoFieldId.
     */
    private FormField empNoField = FormField.getInstance(empNoFieldId);

    /**
     * The job lookup itself is used only as a sort key. The next field is reached through it:
     * RelationshipPath.getInstance(lookup id) together with the job form's name field id addresses
     * jobName on the job record the employee points to. That makes any criterion on
     * empJobNameField span two forms.
     */
    private FormField empJobSSLookupField = FormField.getInstance(empJobSSLookupFieldId);
    private FormField empJobNameField = FormField.getInstance(RelationshipPath.getInstance(empJobSSLookupFieldId), jobNameFieldId);

    /**
     * The car license is addressed through the car multi-select lookup, following the same
     * RelationshipPath pattern as the job name. Criteria on this field use
     * MultiSelectOperator.NOT_HAS_ANY with a list value rather than a basic operator with a
     * scalar.
     */
    private FormField empCarLicenseField = FormField.getInstance(RelationshipPath.getInstance(empCarsMSLookupFieldId), carLicenseId);
    /**
     * Plain employee-form fields. Salary serves both as a criteria field (>= 10000) and as a sort
     * key. Savings and leaves-taken serve only as sort keys, and empNoOfLeavesTakenField is also
     * the input to every CustomSortParams in the class.
     */
    private FormField empSalaryField = FormField.getInstance(empSalaryFieldId);
    private FormField empSavingsField = FormField.getInstance(empForm.empSavings.getId());
    private FormField empNoOfLeavesTakenField = FormField.getInstance(empForm.empNoOfLeavesTaken.getId());

    private FormField empDOB = FormField.getInstance(empForm.empDOB.getId());
    private FormField empCheckInTime = FormField.getInstance(empForm.empCheckInTime.getId());

    /**
     * Lowered PK fetch limit passed to setComplexQueryPKFetchLimit on cursor queries. Bounds and
     * limits are placed relative to it: 5001 is one past it; 6341 is one full fetch plus 1341,
     * which is not a multiple of the 1000 batch size; 16234, 16934 and 27345 exceed three full
     * fetches. No expected query ever receives this setting.
     */
    private int complexQueryPKFetchLimit = 5000;

    /**
     * Declaring throws Exception lets the field initialisers above call methods that may throw
     * checked exceptions. JUnit 4 creates a new instance for every test method, so all the form
     * and field lookups run again before each test.
     */
    public ComplexQueryBulkReadTest() throws Exception {}

    /**
     * <p>Having EmpNo between 0 to (fetchLimit*3 + 12345), Salary >= 10000 or EmpNoJob!='NoMatches' and CarLicenseNo Not Any('NoMatch')</p>
     * @throws Exception if anything fails while executing the 'Having' clause on other field in ComplexQuery
     */
    @Test
    public void fieldCriteriaTest() throws Exception{
        // The single-column select set, EmpNo only, is handed to both queries so that their select
        // lists are identical.
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        // Upper bound 5000*3 + 12345 = 27345 on EmpNo. This places the bound well past three full
        // PK fetches of 5000 under the lowered limit.
        FieldCriteria recordContLimitFC = new FieldCriteria(empNoField,complexQueryPKFetchLimit*3 + 12345, BasicFieldOperator.LESS_EQUAL);
        FieldCriteria fieldCriteria = new FieldCriteria(empSalaryField,10000,BasicFieldOperator.GREATER_EQUAL);
        // The result of each or/and call is reassigned. So the later and() calls combine with the
        // criteria that already holds the salary-or-job-name disjunction, and the EmpNo bound is
        // combined last.
        fieldCriteria = fieldCriteria.or(new FieldCriteria(empJobNameField,"NoMatches",BasicFieldOperator.NOT_EQUAL));
        // NOT_HAS_ANY takes a collection, here a one-element ArrayList holding "NoMatch". It is
        // compared against the car license values reached through the multi-select lookup path.
        fieldCriteria = fieldCriteria.and(new FieldCriteria(empCarLicenseField,new ArrayList<>(Collections.singletonList("NoMatch")),MultiSelectOperator.NOT_HAS_ANY));
        fieldCriteria = fieldCriteria.and(recordContLimitFC);

        // The cursor query is a MockedRecordQuery with the PK fetch limit lowered to 5000 and no
        // DB sort order set on it. The batch size is THOUSAND, the same as on the expected query.
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        // The expected query shares the very same criteria instance but carries no PK fetch limit.
        // It also sets DBSortOrder false explicitly, while the cursor query leaves it at whatever
        // RecordQuery defaults to.
        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        // Bulk-data-processing context with the public access token. Every CursorFetchTestUtil
        // case in the class uses this same two-argument params shape.
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        // CursorFetchTestUtil receives the cursor query, the params and the expected query; the
        // integer passed to test is the only per-case argument and varies across the tests (7
        // here).
        util.test(7);
    }


    /**
     * <p>EmpNo between 0 to 833</p>
     * @throws Exception if anything fails while executing the ComplexQuery
     */
    @Test
    public void fcRecCountLessThanBatchSizeFillNextBatchTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        // The bound 833 is a long literal and sits below the batch size of 1000, which is the case
        // this test's name refers to.
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField,833L, BasicFieldOperator.LESS_EQUAL);

        // A plain RecordQuery is used, not the mock, and no PK fetch limit is lowered. Both
        // queries set DBSortOrder true and THOUSAND batches, so they differ only in which object
        // is treated as the cursor query.
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setDBSortOrder(true);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        // The integer given to test here is 6. The record-cursor variant that follows uses 1, and
        // the remaining differences between the two cases sit in the sort-order setting.
        util.test(6);
    }

    /**
     * <p>EmpNo between 0 to 833</p>
     * @throws Exception if anything fails while iterating RecordCursor
     */
    @Test
    public void fcRecCountLessThanBatchSizeRecCursorTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField,833L, BasicFieldOperator.LESS_EQUAL);

        // Identical to the FillNextBatch case except that DBSortOrder is false on both queries,
        // and setBatchSize is called after setDBSortOrder.
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.setDBSortOrder(false);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(1);
    }

    /**
     * <p>EmpNo between 0 to BatchSize(1000)</p>
     * @throws Exception if anything fails while executing the ComplexQuery
     */
    @Test
    public void fcRecCountEqualBatchSizeFillNextBatchTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        // The bound is taken from BatchSize.THOUSAND.getIntValue(), so it follows the batch size
        // (1000) rather than a literal. It is passed as an int here, whereas the 833 cases pass a
        // long.
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField,CPAEnums.BatchSize.THOUSAND.getIntValue(), BasicFieldOperator.LESS_EQUAL);

        // A plain RecordQuery with DBSortOrder true on both sides, bounded exactly at the batch
        // size.
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(7);
    }

    /**
     * <p>EmpNo between 0 to BatchSize(1000)</p>
     * @throws Exception if anything fails while iterating RecordCursor
     */
    @Test
    public void fcRecCountEqualBatchSizeRecordCursorTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField,CPAEnums.BatchSize.THOUSAND.getIntValue(), BasicFieldOperator.LESS_EQUAL);

        // Same setup as the FillNextBatch variant, again with a plain RecordQuery and DBSortOrder
        // true on both queries. Only the integer handed to test differs, at 20.
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(20);
    }

    /**
     * <p>EmpNo between 0 to (fetchLimit + 1341)</p>
     * @throws Exception if anything fails while executing the ComplexQuery
     */
    @Test
    public void fcRecCountNonMulBatchSizeFillNextBatchTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        // 5000 + 1341 = 6341. This goes past one full fetch of 5000 PKs, and dividing 6341 by 1000
        // leaves a remainder of 341, so the final batch under this bound is a partial one.
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField,complexQueryPKFetchLimit + 1341, BasicFieldOperator.LESS_EQUAL);

        // A MockedRecordQuery with the fetch limit lowered and DBSortOrder false, matching the
        // expected query's explicit false.
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.setDBSortOrder(false);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(30);
    }

    /**
     * <p>EmpNo between 0 to (fetchLimit + 1341)</p>
     * @throws Exception if anything fails while iterating RecordCursor
     */
    @Test
    public void fcRecCountNonMulBatchSizeRecordCursorTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField,complexQueryPKFetchLimit + 1341, BasicFieldOperator.LESS_EQUAL);

        // Same 6341 bound. Here the cursor query leaves DBSortOrder unset while the expected query
        // sets it false, and test receives 13.
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(13);
    }

    /**
     * <p>EmpNo between 0 to (fetchLimit + 1)</p>
     * @throws Exception if anything fails while executing the ComplexQuery
     */
    @Test
    public void fcRecCountEdgeCaseFillNextBatchTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        // 5000 + 1 = 5001, exactly one more than the PK fetch limit. The bound therefore crosses
        // the first fetch boundary by a single value.
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField,complexQueryPKFetchLimit + 1, BasicFieldOperator.LESS_EQUAL);

        // DBSortOrder is false on both queries; the fetch limit is applied last, after the batch
        // size.
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.setDBSortOrder(false);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);


        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(15);
    }

    /**
     * <p>EmpNo between 0 to (fetchLimit + 1)</p>
     * @throws Exception if anything fails while iterating RecordCursor
     */
    @Test
    public void fcRecCountEdgeCaseRecordCursorTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);

        // The same 5001 bound, here held in a variable named fieldCriteria.
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField,complexQueryPKFetchLimit + 1, BasicFieldOperator.LESS_EQUAL);

        // DBSortOrder is true on both queries, the opposite of the FillNextBatch edge case above,
        // with test receiving 17.
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(17);
    }

    /**
     * <p>Having EmpNo between 0 to (fetchLimit*3 + 12345) and Salary(EmpNo) >= 10000</p>
     * @throws Exception if anything fails while executing the 'having' clause for Salary field
     */
    @Ignore("Ignored as it is handled in a common testcase")
    @Test
    public void simpleFieldCriteriaTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        // 27345 bound again. It is combined with Salary >= 10000 only, so no lookup path is
        // involved and the criteria stays on the employee form.
        FieldCriteria recordContLimitFC = new FieldCriteria(empNoField,complexQueryPKFetchLimit*3 + 12345, BasicFieldOperator.LESS_EQUAL);
        FieldCriteria fieldCriteria = new FieldCriteria(empSalaryField,10000, BasicFieldOperator.GREATER_EQUAL);
        fieldCriteria = fieldCriteria.and(recordContLimitFC);

        // The cursor query leaves DBSortOrder unset, while the expected query built below sets it
        // false.
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        expectedRecordQuery.setDBSortOrder(false);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(15);
    }

    /**
     * <p>Having EmpNo between 0 to (fetchLimit*3 + 12345) and EmpJobName(EmpNo) Not Equal 'NoMatches'</p>
     * @throws Exception if anything fails while executing single select field 'having' clause
     * with SubSelect Relationship
     */
    @Ignore("Ignored as it is handled in a common testcase")
    @Test
    public void fieldCriteriaSSTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria recordContLimitFC = new FieldCriteria(empNoField,complexQueryPKFetchLimit*3 + 12345, BasicFieldOperator.LESS_EQUAL);
        // Only the single-select path: job name reached through the job lookup, NOT_EQUAL to
        // "NoMatches", ANDed with the 27345 bound.
        FieldCriteria fieldCriteria = new FieldCriteria(empJobNameField,"NoMatches",BasicFieldOperator.NOT_EQUAL);
        fieldCriteria = fieldCriteria.and(recordContLimitFC);

        // DBSortOrder is false on both queries.
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setDBSortOrder(false);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(15);
    }

    /**
     * <p>Having EmpNo between 0 to (fetchLimit*3 + 12345) and EmpNoCarLicensePlateNo(EmpNo) Not Any 'NoMatch'</p>
     * @throws Exception if anything fails while executing multi select field 'having' clause
     * with MultiSelect Relationship
     */
    @Ignore("Ignored as it is handled in a common testcase")
    @Test
    public void fieldCriteriaMSTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria recordContLimitFC = new FieldCriteria(empNoField,complexQueryPKFetchLimit*3 + 12345, BasicFieldOperator.LESS_EQUAL);
        // Only the multi-select path: NOT_HAS_ANY over car licenses through the multi-select
        // lookup, ANDed with the same bound. DBSortOrder is true on both queries.
        FieldCriteria fieldCriteria = new FieldCriteria(empCarLicenseField,new ArrayList<>(Collections.singletonList("NoMatch")),MultiSelectOperator.NOT_HAS_ANY);
        fieldCriteria = fieldCriteria.and(recordContLimitFC);
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(20);
    }

    /**
     * <p>Having EmpNo between 0 to (fetchLimit*3 + 12345) and Salary(EmpNo) >= 10000 or JobName(EmpNo) Not Equal 'NoMatch' and EmpNoCarLicensePlateName(EmpNo) Not Any 'NoMatch'</p>
     * @throws Exception if anything fails while executing the combination of having fields with Mickey Operator
     */
    @Test
    public void mickeyCriteriaTest() throws Exception {
        // Metadata lookups are cast to ZCFormField so the test can read physical table and column
        // names. The criteria below are written against those columns directly instead of through
        // FormField handles and relationship paths.
        ZCFormField empNoZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empNoFieldId);
        ZCFormField empSalaryZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empSalaryFieldId);
        ZCFormField carLicense = (ZCFormField) CPAImplUtil.MMB.getFormField(carLicenseId);
        ZCFormField jobName = (ZCFormField) CPAImplUtil.MMB.getFormField(jobNameFieldId);

        // Three tables are involved. EmpNo and salary share the employee table, whose name is read
        // from the EmpNo field's metadata; the job and car tables come from their own fields.
        String empTableName = empNoZCFormField.getTableName();
        String carTableName = carLicense.getTableName();
        String jobTableName = jobName.getTableName();

        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        // ZCCriteria.get takes a Column built from a table and column name, a value and an integer
        // comparator code. The codes 7, 4 and 1 used in these tests are passed as they stand. The
        // value 5000*3 + 12345 = 27345 mirrors the FieldCriteria bound in fieldCriteriaTest.
        Criteria recCountLimitCrit = ZCCriteria.get(Column.getColumn(empTableName,empNoZCFormField.getColumnName()), complexQueryPKFetchLimit*3 + 12345, 7);
        Criteria criteria = ZCCriteria.get(Column.getColumn(empTableName,empSalaryZCFormField.getColumnName()), 10000, 4);
        // The job-table column is compared with "NoMatch" and ORed with the salary criterion. The
        // car-table criterion and the EmpNo bound are then ANDed on, in the same chaining order as
        // the FieldCriteria version.
        criteria = criteria.or(ZCCriteria.get(Column.getColumn(jobTableName,jobName.getColumnName()), "NoMatch", 1));
        criteria = criteria.and(ZCCriteria.get(Column.getColumn(carTableName,carLicense.getColumnName()), "NoMatch", 1));
        criteria = criteria.and(recCountLimitCrit);

        // setCriteria here receives a raw Criteria rather than a FieldCriteria. The cursor query
        // leaves DBSortOrder unset while the expected query sets it false.
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(criteria);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(criteria);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(20);
    }

    /**
     * <p>Having EmpNo between 0 to (fetchLimit*3 + 12345) and Salary(EmpNo) >= 10000</p>
     * @throws Exception if anything fails while executing single field in mickey criteria with simple field
     */
    @Ignore("Ignored as it is handled in a common testcase")
    @Test
    public void simpleMickeyCriteriaTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        // Only the employee table is needed. Both the EmpNo and salary columns use the table name
        // read from the EmpNo field's metadata.
        ZCFormField empNoZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empNoFieldId);
        ZCFormField empSalaryZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empSalaryFieldId);
        String empTableName = empNoZCFormField.getTableName();

        Criteria recCountLimitCrit = ZCCriteria.get(Column.getColumn(empTableName,empNoZCFormField.getColumnName()), complexQueryPKFetchLimit*3 + 12345, 7);
        Criteria criteria = ZCCriteria.get(Column.getColumn(empTableName,empSalaryZCFormField.getColumnName()), 10000, 4);
        criteria = criteria.and(recCountLimitCrit);

        // DBSortOrder is false on both queries, with THOUSAND batches and the 5000 fetch limit on
        // the cursor side only.
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(criteria);
        cursorRecordQuery.setDBSortOrder(false);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);


        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(criteria);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(20);
    }

    /**
     * <p>Having EmpNo between 0 to (fetchLimit*3 + 12345) and JobName(EmpNo) Not Equal 'NoMatch'</p>
     * @throws Exception if anything fails while executing single mickey criteria field with ss lookup field
     */
    @Ignore("Ignored as it is handled in a common testcase")
    @Test
    public void mickeyCriteriaSSTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        ZCFormField empNoZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empNoFieldId);
        ZCFormField jobName = (ZCFormField) CPAImplUtil.MMB.getFormField(jobNameFieldId);
        String empTableName = empNoZCFormField.getTableName();
        String jobTableName = jobName.getTableName();

        Criteria recCountLimitCrit = ZCCriteria.get(Column.getColumn(empTableName,empNoZCFormField.getColumnName()), complexQueryPKFetchLimit*3 + 12345, 7);
        // A job-table criterion on its own, ANDed with the EmpNo bound. The criteria names only
        // the job table and column from the job field's metadata, with no relationship path
        // attached.
        Criteria criteria = ZCCriteria.get(Column.getColumn(jobTableName,jobName.getColumnName()), "NoMatch", 1);
        criteria = criteria.and(recCountLimitCrit);

        // DBSortOrder is true on both queries here.
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(criteria);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(criteria);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(15);
    }

    /**
     * <p>Having EmpNo between 0 to (fetchLimit*3 + 12345) and EmpNoCarLicensePlate(EmpNo) Not Any 'NoMatch'</p>
     * @throws Exception if anything fails while executing single mickey criteria with ms field
     */
    @Ignore("Ignored as it is handled in a common testcase")
    @Test
    public void mickeyCriteriaMSTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);

        ZCFormField empNoZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empNoFieldId);
        ZCFormField carLicense = (ZCFormField) CPAImplUtil.MMB.getFormField(carLicenseId);
        String empTableName = empNoZCFormField.getTableName();
        String carTableName = carLicense.getTableName();

        Criteria recCountLimitCrit = ZCCriteria.get(Column.getColumn(empTableName,empNoZCFormField.getColumnName()), complexQueryPKFetchLimit*3 + 12345, 7);
        // A car-table criterion ANDed with the bound. Unlike the other Mickey tests, the expected
        // query in this one is a MockedRecordQuery.
        Criteria criteria = ZCCriteria.get(Column.getColumn(carTableName,carLicense.getColumnName()), "NoMatch", 1);
        criteria = criteria.and(recCountLimitCrit);

        // The cursor query leaves DBSortOrder unset; the expected query sets it false.
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(criteria);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(criteria);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(15);
    }

    /**
     * <p>Sort by a single field -(EmpSalaryID) Ascending With Limit - (fetchLimit*3 + 1234)</p>
     * @throws Exception if anything fails while executing the single field sort with limit
     */
    @Test
    public void singleSortTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);

        // One SortField instance is shared by both queries. There is no criteria, so only the
        // limit caps the rows read.
        SortField sortField = new SortField(empSalaryField,true);
        // 5000*3 + 1234 = 16234. At 1000 per batch that is 16 full batches plus one of 234, across
        // more than three PK fetches.
        int limit = complexQueryPKFetchLimit*3 + 1234;

        // DBSortOrder is false on both queries, and both queries are mocks.
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.addSortField(sortField);
        cursorRecordQuery.setLimit(limit);
        cursorRecordQuery.setDBSortOrder(false);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.addSortField(sortField);
        expectedRecordQuery.setLimit(limit);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(20);
    }

    /**
     * <p>Sort by multiple field asc, desc and custom sort with limit</p>
     * @throws Exception if anything fails while executing the multiple order by with limit
     */
    @Test
    public void multipleSortTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);

        // CustomSortParams takes EmpNoOfLeavesTaken followed by the values 1, 2, 3, 4, 5 that set
        // the custom order. It is wrapped in a CUSTOM_SORT ExpressionField and given an alias
        // before being used as a sort key.
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField,1,2,3,4,5);
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");

        // Despite its name, empVehicleNoSortField sorts on salary ascending. The keys are added as
        // salary asc, leaves desc, savings asc, job lookup desc, custom sort asc. The expected
        // query repeats exactly this order, since key order decides how ties on earlier keys are
        // broken.
        SortField empVehicleNoSortField = new SortField(empSalaryField,true);
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField,false);
        SortField empSavingsSortField = new SortField(empSavingsField,true);
        SortField empJobSortField = new SortField(empJobSSLookupField,false);
        SortField customSort = new SortField(customSortExpField,true);
        // The same 16234 limit as singleSortTest, here applied under five sort keys instead of
        // one.
        int limit = complexQueryPKFetchLimit*3 + 1234;

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.addSortField(empVehicleNoSortField);
        cursorRecordQuery.addSortField(empNoOfLeavesSortField);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.addSortField(empJobSortField);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setLimit(limit);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        // Declared as RecordQuery but built as a MockedRecordQuery. Both queries set DBSortOrder
        // true and carry the same limit.
        RecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.addSortField(empVehicleNoSortField);
        expectedRecordQuery.addSortField(empNoOfLeavesSortField);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.addSortField(empJobSortField);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setLimit(limit);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(20);
    }

    /**
     * <p>Sort by multiple fields, EmpJob lookup, EmpNoOfLeaves and EmpSavings with limit</p>
     * @throws Exception if anything fails while executing multi sort with single select field
     */
    @Ignore("Ignored as it is handled in a common testcase")
    @Test
    public void sortSSMultipleFieldTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        // The job lookup sorts ascending here, whereas multipleSortTest sorts it descending. It is
        // followed by leaves desc and savings asc.
        SortField empJobSortField = new SortField(empJobSSLookupField,true);
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField,false);
        SortField empSavingsSortField = new SortField(empSavingsField,true);
        int limit = complexQueryPKFetchLimit*3 + 1234;

        // The cursor query leaves DBSortOrder unset; the expected query sets it false.
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.addSortField(empJobSortField);
        cursorRecordQuery.addSortField(empNoOfLeavesSortField);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.setLimit(limit);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.addSortField(empJobSortField);
        expectedRecordQuery.addSortField(empNoOfLeavesSortField);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.setLimit(limit);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        expectedRecordQuery.setDBSortOrder(false);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(25);
    }

    /**
     * <p>Sort by Custom Sort by EmpNoOfLeavesTaken based on Order No 1,2,3,4,5 - Asc</p>
     * @throws Exception if anything fails while executing the custom sort with CustomSortParams
     */
    @Ignore("Ignored as it is handled in a common testcase")
    @Test
    public void customSortTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField,1,2,3,4,5);
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        SortField customSort = new SortField(customSortExpField,true);
        int limit = complexQueryPKFetchLimit*3 + 1234;

        // No setComplexQueryPKFetchLimit is applied to this cursor query. It is set up only with
        // the custom sort key and the 16234 limit.
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.setLimit(limit);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.setLimit(limit);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(15);
    }

    /**
     * <p>EmpNo between 0 to (fetchLimit*3 + 1934) with Salary, JobName and CarLicense criteria, Sort By Salary, EmpNoLeavesTaken, EmpSavings, EmpJob, Custom Sort EmpNoLeavesTaken by 1,2,3,4,5</p>
     * @throws Exception if anything fails while executing all the clause in single query
     */
    @Test
    public void fieldCriteriaAndSortIntegratedTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField,1,2,3,4,5);
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");

        // 5000*3 + 1934 = 16934 bound, combined with the same salary, job-name and car-license
        // criteria chain as fieldCriteriaTest.
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField,complexQueryPKFetchLimit*3 + 1934, BasicFieldOperator.LESS_EQUAL);
        FieldCriteria fieldCriteria = new FieldCriteria(empSalaryField,10000,BasicFieldOperator.GREATER_EQUAL);
        fieldCriteria = fieldCriteria.or(new FieldCriteria(empJobNameField,"NoMatches",BasicFieldOperator.NOT_EQUAL));
        fieldCriteria = fieldCriteria.and(new FieldCriteria(empCarLicenseField,new ArrayList<>(Collections.singletonList("NoMatch")),MultiSelectOperator.NOT_HAS_ANY));
        fieldCriteria = fieldCriteria.and(recCountLimitFC);

        // The same five sort keys in the same order as multipleSortTest, but no limit is set, so
        // the EmpNo bound is the only cap on rows.
        SortField empVehicleNoSortField = new SortField(empSalaryField,true);
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField,false);
        SortField empSavingsSortField = new SortField(empSavingsField,true);
        SortField empJobSortField = new SortField(empJobSSLookupField,false);
        SortField customSort = new SortField(customSortExpField,true);

        // The cursor query leaves DBSortOrder unset while the expected query sets it false.
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.addSortField(empVehicleNoSortField);
        cursorRecordQuery.addSortField(empNoOfLeavesSortField);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.addSortField(empJobSortField);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.addSortField(empVehicleNoSortField);
        expectedRecordQuery.addSortField(empNoOfLeavesSortField);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.addSortField(empJobSortField);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        expectedRecordQuery.setDBSortOrder(false);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(20);
    }

    /**
     * Sort by EmpDOB Asc, CheckInTime Desc, EmpSavings Asc and Custom Sort
     * @throws Exception if anything fails while executing the custom sort
     */
    @Ignore("Ignored as it is handled in a another testcase")
    @Test
    public void recCountLessThanBatchSizeFillNextBatchFCAndSortTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField,833L, BasicFieldOperator.LESS_EQUAL);

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField,1,2,3,4,5);
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");

        SortField empDOBSortField = new SortField(empDOB,true);
        // The local SortField named empCheckInTime shadows the FormField field of the same name,
        // so this.empCheckInTime is needed to reach the field. The same shadowing recurs in each
        // FC-and-sort test below.
        SortField empCheckInTime = new SortField(this.empCheckInTime,false);
        SortField empSavingsSortField = new SortField(empSavingsField,true);
        SortField customSort = new SortField(customSortExpField,true);

        // A plain RecordQuery on the cursor side and a MockedRecordQuery on the expected side.
        // Both set DBSortOrder true over the 833 bound.
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.addSortField(empDOBSortField);
        cursorRecordQuery.addSortField(empCheckInTime);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.addSortField(empDOBSortField);
        expectedRecordQuery.addSortField(empCheckInTime);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(6);
    }

    /**
     * Sort by EmpDOB Asc, CheckInTime Desc, EmpSavings Asc and Custom Sort
     * @throws Exception if anything fails while iterating the custom sort
     */
    @Ignore("Ignored as it is handled in a another testcase")
    @Test
    public void recCountLessThanBatchSizeRecCursorFCAndSortTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField,833L, BasicFieldOperator.LESS_EQUAL);

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField,1,2,3,4,5);
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");

        SortField empDOBSortField = new SortField(empDOB,true);
        SortField empCheckInTime = new SortField(this.empCheckInTime,false);
        SortField empSavingsSortField = new SortField(empSavingsField,true);
        SortField customSort = new SortField(customSortExpField,true);

        // Matches the previous ignored test except that DBSortOrder is false on both queries, and
        // test receives 1 instead of 6.
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.addSortField(empDOBSortField);
        cursorRecordQuery.addSortField(empCheckInTime);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.setDBSortOrder(false);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.addSortField(empDOBSortField);
        expectedRecordQuery.addSortField(empCheckInTime);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(1);
    }

    /**
     * Sort by EmpDOB Asc, CheckInTime Desc, EmpSavings Asc and Custom Sort
     * @throws Exception if anything fails while executing the custom sort
     */
    @Ignore("Ignored as it is handled in a another testcase")
    @Test
    public void recCountEqualBatchSizeFillNextBatchFCAndSortTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        // The bound is tied to the 1000 batch size through getIntValue(), under the four-key DOB,
        // check-in, savings and custom sort order.
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField,CPAEnums.BatchSize.THOUSAND.getIntValue(), BasicFieldOperator.LESS_EQUAL);

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField,1,2,3,4,5);
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");

        SortField empDOBSortField = new SortField(empDOB,true);
        SortField empCheckInTime = new SortField(this.empCheckInTime,false);
        SortField empSavingsSortField = new SortField(empSavingsField,true);
        SortField customSort = new SortField(customSortExpField,true);

        // A plain RecordQuery cursor with DBSortOrder true on both sides; no PK fetch limit is
        // lowered.
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.addSortField(empDOBSortField);
        cursorRecordQuery.addSortField(empCheckInTime);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.addSortField(empDOBSortField);
        expectedRecordQuery.addSortField(empCheckInTime);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(7);
    }

    /**
     * Sort by EmpDOB Asc, CheckInTime Desc, EmpSavings Asc and Custom Sort
     * @throws Exception if anything fails while iterating the custom sort
     */
    @Ignore("Ignored as it is handled in a another testcase")
    @Test
    public void recCountEqualBatchSizeRecordCursorFCAndSortTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField,CPAEnums.BatchSize.THOUSAND.getIntValue(), BasicFieldOperator.LESS_EQUAL);

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField,1,2,3,4,5);
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");

        SortField empDOBSortField = new SortField(empDOB,true);
        SortField empCheckInTime = new SortField(this.empCheckInTime,false);
        SortField empSavingsSortField = new SortField(empSavingsField,true);
        SortField customSort = new SortField(customSortExpField,true);

        // Same configuration as the preceding ignored test, true sort order on both queries; only
        // the integer given to test differs.
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.addSortField(empDOBSortField);
        cursorRecordQuery.addSortField(empCheckInTime);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.addSortField(empDOBSortField);
        expectedRecordQuery.addSortField(empCheckInTime);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(20);
    }

    /**
     * <p>Sort by EmpDOB Asc, CheckInTime Desc, EmpSavings Asc and Custom Sort with field criteria - recCountLimit</p>
     * @throws Exception if anything fails while executing the custom sort
     */
    @Ignore("Ignored as it is handled in a another testcase")
    @Test
    public void recCountNonMulBatchSizeFillNextBatchFCAndSortTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        // The 6341 bound, one full fetch plus a partial batch remainder of 341, under the four-key
        // sort.
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField,complexQueryPKFetchLimit + 1341, BasicFieldOperator.LESS_EQUAL);

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField,1,2,3,4,5);
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");

        SortField empDOBSortField = new SortField(empDOB,true);
        SortField empCheckInTime = new SortField(this.empCheckInTime,false);
        SortField empSavingsSortField = new SortField(empSavingsField,true);
        SortField customSort = new SortField(customSortExpField,true);

        // A mock cursor query with the fetch limit lowered and DBSortOrder false on both queries.
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.addSortField(empDOBSortField);
        cursorRecordQuery.addSortField(empCheckInTime);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.setDBSortOrder(false);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.addSortField(empDOBSortField);
        expectedRecordQuery.addSortField(empCheckInTime);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(30);
    }

    /**
     * <p>Sort by EmpDOB Asc, CheckInTime Desc, EmpSavings Asc and Custom Sort with field criteria - recCountLimit</p>
     * @throws Exception if anything fails while iterating the custom sort
     */
    @Ignore("Ignored as it is handled in a another testcase")
    @Test
    public void recCountNonMulBatchSizeRecordCursorFCAndSortTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField,complexQueryPKFetchLimit + 1341, BasicFieldOperator.LESS_EQUAL);

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField,1,2,3,4,5);
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");

        SortField empDOBSortField = new SortField(empDOB,true);
        SortField empCheckInTime = new SortField(this.empCheckInTime,false);
        SortField empSavingsSortField = new SortField(empSavingsField,true);
        SortField customSort = new SortField(customSortExpField,true);

        // Same 6341 case with DBSortOrder true on both queries, and test receives 13.
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.addSortField(empDOBSortField);
        cursorRecordQuery.addSortField(empCheckInTime);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));

        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.addSortField(empDOBSortField);
        expectedRecordQuery.addSortField(empCheckInTime);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(13);
    }

    /**
     * <p>Sort by EmpDOB Asc, CheckInTime Desc, EmpSavings Asc and Custom Sort with field criteria - recCountLimit</p>
     * @throws Exception if anything fails while executing the custom sort
     */
    @Ignore("Ignored as it is handled in a another testcase")
    @Test
    public void recCountEdgeCaseFillNextBatchFCAndSortTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        // The 5001 bound, one past the fetch limit, under the four-key sort.
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField,complexQueryPKFetchLimit + 1, BasicFieldOperator.LESS_EQUAL);

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField,1,2,3,4,5);
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");

        SortField empDOBSortField = new SortField(empDOB,true);
        SortField empCheckInTime = new SortField(this.empCheckInTime,false);
        SortField empSavingsSortField = new SortField(empSavingsField,true);
        SortField customSort = new SortField(customSortExpField,true);

        // DBSortOrder is true on both queries; on the expected query it is set after the batch
        // size.
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.addSortField(empDOBSortField);
        cursorRecordQuery.addSortField(empCheckInTime);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.addSortField(empDOBSortField);
        expectedRecordQuery.addSortField(empCheckInTime);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        expectedRecordQuery.setDBSortOrder(true);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(15);
    }

    /**
     * <p>Sort by EmpDOB Asc, CheckInTime Desc, EmpSavings Asc and Custom Sort with field criteria - recCountLimit</p>
     * @throws Exception if anything fails while iterating the custom sort
     */
    @Ignore("Ignored as it is handled in a another testcase")
    @Test
    public void recCountEdgeCaseRecordCursorFCAndSortTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        // The 5001 bound held in a variable named fieldCriteria, with DBSortOrder true on both
        // queries and test receiving 17.
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField,complexQueryPKFetchLimit + 1, BasicFieldOperator.LESS_EQUAL);

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField,1,2,3,4,5);
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");

        SortField empDOBSortField = new SortField(empDOB,true);
        SortField empCheckInTime = new SortField(this.empCheckInTime,false);
        SortField empSavingsSortField = new SortField(empSavingsField,true);
        SortField customSort = new SortField(customSortExpField,true);

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.addSortField(empDOBSortField);
        cursorRecordQuery.addSortField(empCheckInTime);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.addSortField(empDOBSortField);
        expectedRecordQuery.addSortField(empCheckInTime);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(17);
    }

    /**
     * <p>Sort by customSort, empNoOfLeaves and empSavings with field criteria - recCountLimit</p>
     * @throws Exception if anything fails while executing the custom sort with limit less than batchSize
     */
    @Test
    public void withLimitLessThanBatchSizeTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField,1,2,3,4,5);
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");

        // The EmpNo bound of 1023456 is far above every limit paired with it in the limit tests.
        // That makes setLimit the smaller of the two caps.
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField,1023456L, BasicFieldOperator.LESS_EQUAL);

        // Custom sort comes first here, then leaves desc and savings asc, a different key order
        // from multipleSortTest.
        SortField customSort = new SortField(customSortExpField,true);
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField,false);
        SortField empSavingsSortField = new SortField(empSavingsField,true);

        // 1000 / 5 = 200, a limit smaller than one batch.
        int limit = CPAEnums.BatchSize.THOUSAND.getIntValue()/5;
        // The cursor query leaves DBSortOrder unset; the expected query sets it false.
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.addSortField(empNoOfLeavesSortField);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.setLimit(limit);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.addSortField(empNoOfLeavesSortField);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.setLimit(limit);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(20);
    }

    /**
     * <p>Sort by customSort, empNoOfLeaves and empSavings with field criteria - recCountLimit </p>
     * @throws Exception if anything fails while executing the custom sort with limit less than fetchLimit
     */
    @Test
    public void withLimitLessThanFetchLimitTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField,1,2,3,4,5);
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");

        FieldCriteria fieldCriteria = new FieldCriteria(empNoField,1023456L, BasicFieldOperator.LESS_EQUAL);

        SortField customSort = new SortField(customSortExpField,true);
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField,false);
        SortField empSavingsSortField = new SortField(empSavingsField,true);

        // 5000 / 5 = 1000, below the PK fetch limit and exactly one batch of 1000.
        int limit = complexQueryPKFetchLimit/5;
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.addSortField(empNoOfLeavesSortField);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setLimit(limit);
        // DBSortOrder is true on both queries.
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.addSortField(empNoOfLeavesSortField);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.setLimit(limit);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(20);
    }

    /**
     * <p>Sort by customSort, empNoOfLeaves and empSavings with field criteria - recCountLimit </p>
     * @throws Exception if anything fails while executing the custom sort with limit equal to fetchLimit
     */
    @Test
    public void withLimitEqualToFetchLimitTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField,1,2,3,4,5);
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");

        FieldCriteria fieldCriteria = new FieldCriteria(empNoField,1023456L, BasicFieldOperator.LESS_EQUAL);

        SortField customSort = new SortField(customSortExpField, true);
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);

        // The limit equals the 5000 fetch limit, which is exactly five batches of 1000.
        int limit = complexQueryPKFetchLimit;
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.addSortField(empNoOfLeavesSortField);
        cursorRecordQuery.addSortField(empSavingsSortField);
        // DBSortOrder is false on both queries.
        cursorRecordQuery.setDBSortOrder(false);
        cursorRecordQuery.setLimit(limit);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.addSortField(empNoOfLeavesSortField);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.setLimit(limit);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(20);
    }

    /**
     * <p>Sort based on customSort, empNoOfLeaves and empSavings with field criteria - recCountLimit </p>
     * @throws Exception if anything fails while executing the custom sort with limit equal to fetchLimit + 1
     */
    @Test
    public void withLimitEdgeCaseTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField,1,2,3,4,5);
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField,1023456L, BasicFieldOperator.LESS_EQUAL);

        SortField customSort = new SortField(customSortExpField,true);
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField,false);
        SortField empSavingsSortField = new SortField(empSavingsField,true);
        // 5001 is five full batches of 1000 plus one record, one past the fetch limit.
        int limit = complexQueryPKFetchLimit + 1;
        // The cursor query leaves DBSortOrder unset; the expected query sets it false.
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.addSortField(empNoOfLeavesSortField);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setLimit(limit);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.addSortField(empNoOfLeavesSortField);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.setLimit(limit);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(20);
    }

    /**
     * <p>Sort based on custom Sort, empNoOfLeaves and empSavings with field criteria- recCountLimit </p>
     * @throws Exception if anything fails while executing the custom sort with limit greater than fetch limit
     */
    @Test
    public void withLimitGreaterThanFetchLimitTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField,1,2,3,4,5);
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField,1023456L, BasicFieldOperator.LESS_EQUAL);
        SortField customSort = new SortField(customSortExpField,true);
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField,false);
        SortField empSavingsSortField = new SortField(empSavingsField,true);

        // 5000*3 + 1234 = 16234, a limit spanning more than three fetch rounds under the
        // custom-sort-first key order.
        int limit = complexQueryPKFetchLimit*3 + 1234;
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.addSortField(empNoOfLeavesSortField);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.setLimit(limit);
        // DBSortOrder is true on both queries.
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.addSortField(empNoOfLeavesSortField);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.setLimit(limit);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery,cursorParams,expectedRecordQuery);
        util.test(20);
    }

    /**
     * <p>Caches maintained through out a cursor iteration</p>
     *
     * @throws Exception if anything fails while caching during different scenarios
     */
    @Test
    public void cursorCacheTest() throws Exception{
        // This test uses its own fetch limit of 200000, so with batches of 1000 one PK fetch
        // covers 200000 / 1000 = 200 batches. The lastBatchNum arithmetic below depends on this
        // value together with batchSize.
        int cursorFetchLimit = 200000;

        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField,1023456L, BasicFieldOperator.LESS_EQUAL);

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        // Limit 510000 over the 1023456 bound. At 1000 per batch that is up to 510 batches, more
        // than two 200-batch fetch windows.
        cursorRecordQuery.setLimit(510000);
        cursorRecordQuery.setComplexQueryPKFetchLimit(cursorFetchLimit);

        // No expected query is built here. The test talks to QueryManager and CRCacheApi directly
        // instead of going through CursorFetchTestUtil.
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS);
        RecordSet recordSet;
        Iterator<Optional<Record>> itr;

        int batchSize = CPAEnums.BatchSize.THOUSAND.getIntValue();

        // getCursorRecordSet with a RecordQuery starts a new cursor. Later resumptions pass the
        // encoded cursor string and an access token instead.
        recordSet = QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery,cursorParams);

        // Three rounds, each draining the current batch's iterator and then calling fillNextBatch,
        // which advances the same RecordSet in place. getRecords is fetched again each round so
        // that the refilled batch is the one iterated.
        for(int i =0; i < 3; i++){
            itr = recordSet.getRecords();

            while(itr.hasNext()){
                itr.next();
            }

            recordSet.fillNextBatch();
        }

        // The encoded cursor taken after the three rounds. RecordCursorTokenizer decodes it into
        // the batch number and query identifier used as cache keys below.
        String recCursorEnc = recordSet.getNextRecordCursor();
        RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recCursorEnc);
        tokenizer.getQueryIdentifierElapsedTime();
        tokenizer.getQueryIdentifierRandomInt();
        tokenizer.getRecordCursorElapsedTimeInMins();
        int batchNumber = tokenizer.getBatchNo();
        String queryIdentifier = tokenizer.getQueryIdentifier();
        CRCacheApi crCacheApi = CRCacheApi.getInstance();

        // The PKs for the batch the cursor names must already be cached, looked up by query
        // identifier, batch number and batch size.
        Optional<CRBatchPKs> batchPKsOptional = crCacheApi.getCRBatchPKs(queryIdentifier,batchNumber,batchSize);
        if(!batchPKsOptional.isPresent()){
            Assert.fail("PKs should be cached for Complex Query for the given record cursor");
        }
        // The batch just before it has already been iterated, and no cached PKs may be found for
        // it. The literal 1000 equals batchSize here, so a batch size change has to update both.
        batchPKsOptional = crCacheApi.getCRBatchPKs(queryIdentifier,batchNumber-1,1000);
        if(batchPKsOptional.isPresent()){
            Assert.fail("PKs should not be cached for Complex Query for initial iterated batches");
        }

        // totalBatches = 200000 / 1000 = 200 batches per PK fetch window.
        int totalBatches = cursorFetchLimit/batchSize;
        // Rounds batchNumber up to the end of its 200-batch window using integer division. For
        // batchNumber 4: (3/200 + 1) * 200 = (0 + 1) * 200 = 200. For 200: (199/200 + 1) * 200 =
        // 200. For 201: (200/200 + 1) * 200 = 400. The fetch criteria info is expected under that
        // window-end number.
        int lastBatchNum = ((batchNumber-1)/totalBatches + 1) * totalBatches;
        Optional<CRPKFetchCriteriaInfo> fetchCriteriaInfoOptional = crCacheApi.getCRPKFetchCriteriaInfo(queryIdentifier,lastBatchNum);
        if(!fetchCriteriaInfoOptional.isPresent()){
            Assert.fail("PKFetchCriteria should be cached for Complex Query");
        }

        // Check CR Current Status of query
        CRCurrentStatus crCurrentStatus = crCacheApi.getCRCurrentStatus(queryIdentifier);
        // The last processed batch must be one behind the cursor's batch number, so the cursor
        // names the batch after the last one processed.
        Assert.assertEquals("Mismatch in last batch processed of CR Current Status",batchNumber-1,crCurrentStatus.getLastBatchProcessed());

        // From here on, batchNumber holds the last processed batch, the same quantity
        // CRCurrentStatus reports. The loop below adds to it and the final assertion compares
        // against it.
        batchNumber--;

        // The cursor is resumed repeatedly until getNextRecordCursor returns null, which marks the
        // end of the iteration.
        while(recCursorEnc != null){
            // Resuming needs only the encoded cursor and the access token from the original
            // params; the query object is not passed again.
            recordSet = QueryManager.getInstance().getCursorRecordSet(recCursorEnc,cursorParams.getAccessToken());

            // i counts batches iterated on this resumed RecordSet. fillNextBatch runs before the i
            // < 100 check, so it is called on every pass, and the loop ends when it returns false
            // or after 100 passes.
            int i = 0;
            do {
                itr = recordSet.getRecords();

                while(itr.hasNext()){
                    itr.next();
                }

                i++;
            } while (recordSet.fillNextBatch() && i < 100);
            // batchNumber grows by the i batches iterated on this RecordSet, and by one more
            // whenever another cursor is issued. The resulting total is what the two final checks
            // compare with the cache.
            batchNumber += i;
            recCursorEnc = recordSet.getNextRecordCursor();
            if(recCursorEnc != null){
                batchNumber++;
            }
        }

        // Once iteration has finished, no PK fetch criteria info may be found under the final
        // batch number.
        fetchCriteriaInfoOptional = crCacheApi.getCRPKFetchCriteriaInfo(queryIdentifier,batchNumber);
        if(fetchCriteriaInfoOptional.isPresent()){
            Assert.fail("PKFetchCriteria should not be cached for last batch in ComplexQuery Query");
        }
        // Check CR Current Status of query
        crCurrentStatus = crCacheApi.getCRCurrentStatus(queryIdentifier);
        // The cache's last processed batch must equal the count accumulated across all
        // resumptions.
        Assert.assertEquals("Mismatch in last batch processed of CR Current Status",batchNumber,crCurrentStatus.getLastBatchProcessed());
    }

    /**
     * <p>Cursor info of a record cursor holds the query's select fields, expression fields and request data</p>
     *
     * @throws Exception if anything fails while fetching the cursor info
     */
    @Test
    public void cursorInfoTest() throws Exception{
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField,1023456L, BasicFieldOperator.LESS_EQUAL);

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        // A FIVE_HUNDRED batch size, unlike every other test in the class, paired with the 5000
        // fetch limit.
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.FIVE_HUNDRED);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        // A two-byte request payload {1, 2} is passed through the three-argument CursorParams
        // constructor. It must come back unchanged inside the CursorInfo.
        byte[] requestData = new byte[2];
        requestData[0] = 1;
        requestData[1] = 2;
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING,AccessToken.PUBLIC_ACCESS,requestData);

        RecordSet recordSet;
        Iterator<Optional<Record>> itr;

        recordSet = QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery,cursorParams);

        // Only the first batch is iterated before the next record cursor is requested.
        itr = recordSet.getRecords();

        while(itr.hasNext()){
            itr.next();
        }

        String recCursorEnc = recordSet.getNextRecordCursor();
        // Cursor info is read back from the encoded cursor using the same public access token the
        // cursor was created with.
        CursorInfo actualCursorInfo = QueryManager.getInstance().getCursorInfo(recCursorEnc, AccessToken.PUBLIC_ACCESS);
        // The expected value is built from the cursor query's own select and expression fields
        // plus the request bytes. assertEquals then depends on how CursorInfo defines equality
        // across those three parts.
        CursorInfo expectedCursorInfo = new CursorInfo(cursorRecordQuery.getSelectFields(),cursorRecordQuery.getExpressionFields(),requestData);
        Assert.assertEquals(expectedCursorInfo,actualCursorInfo);
    }
}

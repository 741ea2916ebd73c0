/*
 * Exercises cursor-based bulk reads of the employee form under field criteria, raw column
 * criteria, multi-key and custom sorts, and row limits. Most tests build two queries over the same
 * form with the same select field, criteria, sorts and limit. The first is the cursor query,
 * usually a MockedRecordQuery given batch size THOUSAND and a PK fetch limit of 5000. The second
 * is the expected query, which gets an explicit DB sort order and no PK fetch limit. Both are
 * handed with BULK_DATA_PROCESSING and PUBLIC_ACCESS params to CursorFetchTestUtil, whose test
 * method takes a per-case count. The last two tests drive QueryManager directly: one decodes a
 * record cursor and checks what CRCacheApi holds, the other reads a cursor's CursorInfo back.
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
import java.util.Objects;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Every test selects only empNo, and most bound the read with an empNo LESS_EQUAL cap or a row
 * limit built from complexQueryPKFetchLimit or the THOUSAND batch size. Each case therefore sits
 * at a chosen distance from one of those two sizes: below it, on it, one past it, or several
 * multiples beyond it. The fields below are built once per instance and reused by every test
 * method.
 */
public class ComplexQueryBulkReadTest {

    /**
     * Singleton form descriptors from the test app. Every query reads from empForm.form. carForm
     * and jobForm supply the target fields that the lookup-path fields below reach through
     * empForm's lookups.
     */
    private final CPACursorReadTestApp.EmployeeForm empForm = CPACursorReadTestApp.EmployeeForm.getInstance();
    private final CPACursorReadTestApp.PetForm petForm = CPACursorReadTestApp.PetForm.getInstance();
    private final CPACursorReadTestApp.CarForm carForm = CPACursorReadTestApp.CarForm.getInstance();
    private final CPACursorReadTestApp.JobForm jobForm = CPACursorReadTestApp.JobForm.getInstance();

    /**
     * Raw field ids kept as Long. They feed FormField.getInstance here and the CPAImplUtil.MMB
     * metadata lookups in the column-criteria tests. The MMB lookups turn them into table and
     * column names.
     */
    private final Long empNoFieldId = empForm.empNo.getId();
    private final Long empSalaryFieldId = empForm.empSalary.getId();
    private final Long empJobSSLookupFieldId = empForm.empJobSSLookup.getId();
    private final Long empCarsMSLookupFieldId = empForm.empCarMSLookup.getId();
    private final Long jobNameFieldId = jobForm.jobName.getId();
    private final Long carLicenseId = carForm.carLicensePlate.getId();

    /**
     * JUnit Jupiter creates a new test instance per method by default, so these FormField handles
     * are rebuilt for each test rather than shared across tests.
     */
    private final FormField empNoField = FormField.getInstance(empNoFieldId);
    private final FormField empJobSSLookupField = FormField.getInstance(empJobSSLookupFieldId);
    /**
     * A field on the job form reached through a RelationshipPath that starts at empJobSSLookup and
     * ends at jobName. A criterion on it compares the linked job record's jobName, not a column of
     * the employee form itself.
     */
    private final FormField empJobNameField = FormField.getInstance(RelationshipPath.getInstance(empJobSSLookupFieldId),jobNameFieldId);
    /**
     * Same pattern through empCarMSLookup to the car form's carLicensePlate. The tests pair this
     * field with MultiSelectOperator.NOT_HAS_ANY and a list value rather than a single-value
     * comparison.
     */
    private final FormField empCarLicenseField = FormField.getInstance(RelationshipPath.getInstance(empCarsMSLookupFieldId),carLicenseId);
    private final FormField empSalaryField = FormField.getInstance(empSalaryFieldId);
    private final FormField empSavingsField = FormField.getInstance(empForm.empSavings.getId());
    private final FormField empNoOfLeavesTakenField = FormField.getInstance(empForm.empNoOfLeavesTaken.getId());
    private final FormField empDOB = FormField.getInstance(empForm.empDOB.getId());
    private final FormField empCheckInTime = FormField.getInstance(empForm.empCheckInTime.getId());
    /**
     * Passed to setComplexQueryPKFetchLimit on the mocked cursor queries and used as the base of
     * most caps and limits below. The derived values are 3 * 5000 + 12345 = 27345, 3 * 5000 + 1234
     * = 16234, 3 * 5000 + 1934 = 16934, 5000 + 1341 = 6341, 5000 + 1 = 5001 and 5000 / 5 = 1000.
     * Changing it moves all of those cases relative to the fetch window.
     */
    private final int complexQueryPKFetchLimit = 5000;

    /**
     * The constructor runs the field initializers above. Java lets an instance initializer throw a
     * checked exception only if every constructor declares it, so this throws clause must stay
     * while any initializer may throw.
     */
    public ComplexQueryBulkReadTest() throws Exception {

    }

    /**
     * Combines four terms into one FieldCriteria: salary at least 10000, the linked job name not
     * equal to a value, a NOT_HAS_ANY on the linked car plates, and an empNo cap. Each or/and
     * result is reassigned to fieldCriteria, so the order of these calls decides how the terms are
     * grouped. The same criteria object goes to both queries.
     */
    @Test
    public void fieldCriteriaTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        // 3 * 5000 + 12345 = 27345, more than five times the 5000 PK fetch limit. The filtered
        // read can therefore span several fetch windows.
        FieldCriteria recordContLimitFC = new FieldCriteria(empNoField, 3 * complexQueryPKFetchLimit + 12345, BasicFieldOperator.LESS_EQUAL);
        FieldCriteria fieldCriteria = new FieldCriteria(empSalaryField, 10000, BasicFieldOperator.GREATER_EQUAL);
        fieldCriteria = fieldCriteria.or(new FieldCriteria(empJobNameField,
                "NoMatches",
                BasicFieldOperator.NOT_EQUAL));
        // The value is a mutable ArrayList built from a one-element list, the form every
        // multi-select criterion here uses with NOT_HAS_ANY.
        fieldCriteria = fieldCriteria.and(new FieldCriteria(empCarLicenseField,
                new ArrayList<>(Collections.singletonList("NoMatch")),
                MultiSelectOperator.NOT_HAS_ANY));
        fieldCriteria = fieldCriteria.and(recordContLimitFC);
        // The cursor query leaves DB sort order at whatever it defaults to, while the expected
        // query sets false. The two queries also differ in the PK fetch limit, which only the
        // cursor query gets.
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        // Batch size and fetch limit are set together on the cursor side. With 1000-record batches
        // and a 5000 window, each window would cover five batches.
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        // The expected query is also a MockedRecordQuery here, unlike most single-criterion tests
        // below where it is a plain RecordQuery.
        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        // BULK_DATA_PROCESSING with PUBLIC_ACCESS is the cursor context used by every test in this
        // class. Only cursorInfoTest also passes request bytes.
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        // The argument to test differs per case, 7 here. Apart from the two queries and the
        // params, it is the only input the helper gets.
        util.test(7);
    }

    /**
     * Caps empNo at 833, below one THOUSAND batch. Both sides are plain RecordQuery objects with
     * no PK fetch limit, and DB sort order is true on both. The next test is identical except for
     * sort order false and a count of 1.
     */
    @Test
    public void fcRecCountLessThanBatchSizeFillNextBatchTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, 833L, BasicFieldOperator.LESS_EQUAL);

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        // The cursor and expected queries must agree on DB sort order, since both are built to
        // read the same records in the same order.
        cursorRecordQuery.setDBSortOrder(true);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(6);
    }

    /**
     * Same 833 cap as the previous test, now with DB sort order false on both plain queries and a
     * count of 1 instead of 6.
     */
    @Test
    public void fcRecCountLessThanBatchSizeRecCursorTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, 833L, BasicFieldOperator.LESS_EQUAL);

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

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    /**
     * The cap equals THOUSAND's int value, so the matching set ends exactly on a batch boundary.
     * Both plain queries use DB sort order true, and the count is 7.
     */
    @Test
    public void fcRecCountEqualBatchSizeFillNextBatchTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        // The cap comes from the batch-size enum rather than a literal, so it keeps tracking the
        // batch size if the enum value ever changes.
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, CPAEnums.BatchSize.THOUSAND.getIntValue(), BasicFieldOperator.LESS_EQUAL);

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

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(7);
    }

    /**
     * Built the same way as fcRecCountEqualBatchSizeFillNextBatchTest, including DB sort order
     * true on both sides. Only the count passed to test differs: 20 here against 7 there.
     */
    @Test
    public void fcRecCountEqualBatchSizeRecordCursorTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, CPAEnums.BatchSize.THOUSAND.getIntValue(), BasicFieldOperator.LESS_EQUAL);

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


        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(20);
    }

    /**
     * The cap 5000 + 1341 = 6341 crosses the 5000 PK fetch limit. If THOUSAND's value is 1000, it
     * is also not a multiple of the batch size: six full batches and a partial one of 341.
     */
    @Test
    public void fcRecCountNonMulBatchSizeFillNextBatchTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, complexQueryPKFetchLimit + 1341, BasicFieldOperator.LESS_EQUAL);

        // A MockedRecordQuery is used on the cursor side so setComplexQueryPKFetchLimit can set
        // the 5000 window. The expected side stays a plain RecordQuery without it.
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

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(30);
    }

    /**
     * Same 6341 cap. The cursor query leaves DB sort order unset while the expected query sets
     * false, and the count is 13 instead of 30.
     */
    @Test
    public void fcRecCountNonMulBatchSizeRecordCursorTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, complexQueryPKFetchLimit + 1341, BasicFieldOperator.LESS_EQUAL);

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

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(13);
    }

    /**
     * The cap 5001 is one past the 5000 PK fetch limit. Any record that passes after the first
     * window falls into a second window on its own. DB sort order is false on both sides, and the
     * count is 15.
     */
    @Test
    public void fcRecCountEdgeCaseFillNextBatchTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, complexQueryPKFetchLimit + 1, BasicFieldOperator.LESS_EQUAL);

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

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(15);
    }

    /**
     * Same 5001 cap with DB sort order true on both queries and a count of 17. The criteria
     * variable is named fieldCriteria here instead of recCountLimitFC.
     */
    @Test
    public void fcRecCountEdgeCaseRecordCursorTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, complexQueryPKFetchLimit + 1, BasicFieldOperator.LESS_EQUAL);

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


        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(17);
    }

    /**
     * Salary at least 10000 joined with the 27345 empNo cap. There are no lookup-path terms, so
     * only employee-form columns are filtered. The cursor query leaves DB sort order unset, while
     * the expected one sets false.
     */
    @Disabled("Ignored as it is handled in a common testcase")
    @Test
    public void simpleFieldCriteriaTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria recordContLimitFC = new FieldCriteria(empNoField, 3 * complexQueryPKFetchLimit + 12345, BasicFieldOperator.LESS_EQUAL);
        FieldCriteria fieldCriteria = new FieldCriteria(empSalaryField, 10000, BasicFieldOperator.GREATER_EQUAL);
        // A single and call here, so the grouping question raised in fieldCriteriaTest does not
        // arise.
        fieldCriteria = fieldCriteria.and(recordContLimitFC);

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        expectedRecordQuery.setDBSortOrder(false);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(15);
    }

    /**
     * Only the lookup-path NOT_EQUAL on the linked job name plus the 27345 cap. DB sort order is
     * false on both queries, and the count is 15.
     */
    @Disabled("Ignored as it is handled in a common testcase")
    @Test
    public void fieldCriteriaSSTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria recordContLimitFC = new FieldCriteria(empNoField, 3 * complexQueryPKFetchLimit + 12345, BasicFieldOperator.LESS_EQUAL);
        FieldCriteria fieldCriteria = new FieldCriteria(empJobNameField,
                "NoMatches",
                BasicFieldOperator.NOT_EQUAL);
        fieldCriteria = fieldCriteria.and(recordContLimitFC);

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setDBSortOrder(false);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(15);
    }

    /**
     * Only the NOT_HAS_ANY on the linked car plates plus the 27345 cap. DB sort order is true on
     * both queries, and the count is 20.
     */
    @Disabled("Ignored as it is handled in a common testcase")
    @Test
    public void fieldCriteriaMSTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria recordContLimitFC = new FieldCriteria(empNoField, 3 * complexQueryPKFetchLimit + 12345, BasicFieldOperator.LESS_EQUAL);
        FieldCriteria fieldCriteria = new FieldCriteria(empCarLicenseField,
                new ArrayList<>(Collections.singletonList("NoMatch")),
                MultiSelectOperator.NOT_HAS_ANY);
        fieldCriteria = fieldCriteria.and(recordContLimitFC);

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(20);
    }

    /**
     * Builds the same four-part filter shape as fieldCriteriaTest, but as Criteria on physical
     * columns. Each column is located by table and column name taken from the field's ZCFormField
     * metadata. Conditions on the job and car tables name those tables directly instead of going
     * through a RelationshipPath. The single-value "NoMatch" string is used where
     * fieldCriteriaTest passes a list.
     */
    @Test
    public void mickeyCriteriaTest() throws Exception {

        // CPAImplUtil.MMB.getFormField is cast to ZCFormField. If an id resolved to another type,
        // a ClassCastException would fail the test before any query is built.
        ZCFormField empNoZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empNoFieldId);
        ZCFormField empSalaryZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empSalaryFieldId);
        ZCFormField carLicense = (ZCFormField) CPAImplUtil.MMB.getFormField(carLicenseId);
        ZCFormField jobName = (ZCFormField) CPAImplUtil.MMB.getFormField(jobNameFieldId);

        // Table names are read per field because the criteria below span three tables: employee,
        // job and car.
        String empTableName = empNoZCFormField.getTableName();
        String carTableName = carLicense.getTableName();
        String jobTableName = jobName.getTableName();

        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        Column column = Column.getColumn(empTableName, empNoZCFormField.getColumnName());
        // Same 27345 cap as fieldCriteriaTest. The last argument to ZCCriteria.get is an int
        // operator code. The codes 7, 4 and 1 recur unchanged in the disabled column-criteria
        // variants below, so any change must be made in all of them.
        Criteria recCountLimitCrit = ZCCriteria.get(column, 3 * complexQueryPKFetchLimit + 12345, 7);
        Criteria criteria = ZCCriteria.get(Column.getColumn(empTableName, empSalaryZCFormField.getColumnName()), 10000, 4);
        // As in fieldCriteriaTest, each or/and result is reassigned, so the call order fixes the
        // grouping of the four conditions.
        criteria = criteria.or(ZCCriteria.get(Column.getColumn(jobTableName, jobName.getColumnName()), "NoMatch", 1));
        criteria = criteria.and(ZCCriteria.get(Column.getColumn(carTableName, carLicense.getColumnName()), "NoMatch", 1));
        criteria = criteria.and(recCountLimitCrit);

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        // setCriteria takes a Criteria here rather than a FieldCriteria. The same object goes to
        // the expected query, so both sides filter identically.
        cursorRecordQuery.setCriteria(criteria);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(criteria);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(20);
    }

    /**
     * Column-criteria form of simpleFieldCriteriaTest: salary and the 27345 cap on the employee
     * table only, DB sort order false on both queries, count 20.
     */
    @Disabled("Ignored as it is handled in a common testcase")
    @Test
    public void simpleMickeyCriteriaTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        ZCFormField empNoZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empNoFieldId);
        ZCFormField empSalaryZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empSalaryFieldId);
        String empTableName = empNoZCFormField.getTableName();
        Column column = Column.getColumn(empTableName, empNoZCFormField.getColumnName());
        Criteria recCountLimitCrit = ZCCriteria.get(column, 3 * complexQueryPKFetchLimit + 12345, 7);
        Criteria criteria = ZCCriteria.get(Column.getColumn(empTableName, empSalaryZCFormField.getColumnName()), 10000, 4);
        criteria = criteria.and(recCountLimitCrit);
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
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(20);
    }

    /**
     * Column-criteria condition on the job table's name column plus the 27345 cap. DB sort order
     * is true on both sides, and the count is 15.
     */
    @Disabled("Ignored as it is handled in a common testcase")
    @Test
    public void mickeyCriteriaSSTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        ZCFormField empNoZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empNoFieldId);
        ZCFormField jobName = (ZCFormField) CPAImplUtil.MMB.getFormField(jobNameFieldId);

        String empTableName = empNoZCFormField.getTableName();
        String jobTableName = jobName.getTableName();
        Column column = Column.getColumn(empTableName, empNoZCFormField.getColumnName());
        Criteria recCountLimitCrit = ZCCriteria.get(column, 3 * complexQueryPKFetchLimit + 12345, 7);
        Criteria criteria = ZCCriteria.get(Column.getColumn(jobTableName, jobName.getColumnName()), "NoMatch", 1);
        criteria = criteria.and(recCountLimitCrit);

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
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(15);
    }

    /**
     * Column-criteria condition on the car table's plate column plus the 27345 cap. Both queries
     * are mocked. The cursor query leaves DB sort order unset, while the expected one sets false.
     */
    @Disabled("Ignored as it is handled in a common testcase")
    @Test
    public void mickeyCriteriaMSTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        ZCFormField empNoZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empNoFieldId);
        ZCFormField carLicense = (ZCFormField) CPAImplUtil.MMB.getFormField(carLicenseId);
        String empTableName = empNoZCFormField.getTableName();
        String carTableName = carLicense.getTableName();
        Column column = Column.getColumn(empTableName, empNoZCFormField.getColumnName());
        Criteria recCountLimitCrit = ZCCriteria.get(column, 3 * complexQueryPKFetchLimit + 12345, 7);
        Criteria criteria = ZCCriteria.get(Column.getColumn(carTableName, carLicense.getColumnName()), "NoMatch", 1);
        criteria = criteria.and(recCountLimitCrit);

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
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(15);
    }

    /**
     * No criteria. Order comes from one SortField on salary with flag true. setLimit(16234) caps
     * the read at 3 * 5000 + 1234, three full PK fetch windows plus 1234 records. Both queries are
     * mocked and carry the same sort, limit and DB sort order false.
     */
    @Test
    public void singleSortTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        SortField sortField = new SortField(empSalaryField, true);
        int limit = 3 * complexQueryPKFetchLimit + 1234;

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

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(20);
    }

    /**
     * Five sort keys: salary, leaves taken, savings, the job lookup, then a CUSTOM_SORT expression
     * over leaves taken. Both queries add them in the same order with the same flags, so they ask
     * for the same ordering. The 16234 limit makes the read span four PK fetch windows.
     */
    @Test
    public void multipleSortTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        // CustomSortParams pairs the leaves-taken field with the value list 1 to 5. The expression
        // field built from it is aliased LeavesTakenCustomSort. The same three lines recur in
        // every custom-sort test.
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1, 2, 3, 4, 5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        // Despite its variable name, this SortField sorts on empSalaryField with flag true.
        SortField empVehicleNoSortField = new SortField(empSalaryField, true);
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        SortField empJobSortField = new SortField(empJobSSLookupField, false);
        SortField customSort = new SortField(customSortExpField, true);
        int limit = 3 * complexQueryPKFetchLimit + 1234;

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

        // Declared as RecordQuery but created as MockedRecordQuery. No PK fetch limit is set on
        // it, so only the cursor side is split into 5000-record windows.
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

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(20);
    }

    /**
     * Three sort keys led by the job lookup, with the 16234 limit. The cursor query leaves DB sort
     * order unset, while the expected one sets false. The count is 25.
     */
    @Disabled("Ignored as it is handled in a common testcase")
    @Test
    public void sortSSMultipleFieldTest() throws Exception {

        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        SortField empJobSortField = new SortField(empJobSSLookupField, true);
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        int limit = 3 * complexQueryPKFetchLimit + 1234;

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

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(25);
    }


    /**
     * The custom sort alone with the 16234 limit. The cursor query here gets no PK fetch limit and
     * no DB sort order. The expected query sets false.
     */
    @Disabled("Ignored as it is handled in a common testcase")
    @Test
    public void customSortTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1, 2, 3, 4, 5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        SortField customSort = new SortField(customSortExpField, true);
        int limit = 3 * complexQueryPKFetchLimit + 1234;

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

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(15);
    }

    /**
     * Combines the four-term filter of fieldCriteriaTest, with the cap raised to 3 * 5000 + 1934 =
     * 16934, and the five sort keys of multipleSortTest. No row limit is set. The cursor query
     * leaves DB sort order unset, while the expected query sets false.
     */
    @Test
    public void fieldCriteriaAndSortIntegratedTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1, 2, 3, 4, 5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, 3 * complexQueryPKFetchLimit + 1934, BasicFieldOperator.LESS_EQUAL);
        FieldCriteria fieldCriteria = new FieldCriteria(empSalaryField, 10000, BasicFieldOperator.GREATER_EQUAL);
        fieldCriteria = fieldCriteria.or(new FieldCriteria(empJobNameField, "NoMatches", BasicFieldOperator.NOT_EQUAL));
        // As in fieldCriteriaTest, each or/and result is reassigned, so the term grouping follows
        // the call order on this and the two lines above.
        fieldCriteria = fieldCriteria.and(new FieldCriteria(empCarLicenseField, new ArrayList<>(Collections.singletonList("NoMatch")), MultiSelectOperator.NOT_HAS_ANY));
        fieldCriteria = fieldCriteria.and(recCountLimitFC);

        SortField empVehicleNoSortField = new SortField(empSalaryField, true);
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        SortField empJobSortField = new SortField(empJobSSLookupField, false);
        SortField customSort = new SortField(customSortExpField, true);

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

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(20);
    }

    /**
     * Criteria and sort counterpart of fcRecCountLessThanBatchSizeFillNextBatchTest: the 833 cap
     * with four sort keys on plain cursor queries and DB sort order true. The seven disabled
     * FCAndSort tests that follow share the same four sort keys.
     */
    @Disabled("Ignored as it is handled in a another testcase")
    @Test
    public void recCountLessThanBatchSizeFillNextBatchFCAndSortTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, 833L, BasicFieldOperator.LESS_EQUAL);
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1, 2, 3, 4, 5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        SortField empDOBSortField = new SortField(empDOB, true);
        // The local SortField named empCheckInTime shadows the FormField field of the same name.
        // That is why the field is read through this on the right-hand side.
        SortField empCheckInTime = new SortField(this.empCheckInTime, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        SortField customSort = new SortField(customSortExpField, true);

        // A plain RecordQuery, so no PK fetch limit applies to the cursor side. The expected side
        // is mocked.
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

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(6);
    }

    /**
     * The 833 cap with the four sort keys and DB sort order false on both sides. The count is 1,
     * as in the unsorted RecordCursor variant.
     */
    @Disabled("Ignored as it is handled in a another testcase")
    @Test
    public void recCountLessThanBatchSizeRecCursorFCAndSortTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, 833L, BasicFieldOperator.LESS_EQUAL);
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1, 2, 3, 4, 5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        SortField empDOBSortField = new SortField(empDOB, true);
        SortField empCheckInTime = new SortField(this.empCheckInTime, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        SortField customSort = new SortField(customSortExpField, true);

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

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    /**
     * The cap equals THOUSAND's int value, with the four sort keys and DB sort order true. Both
     * queries are built without a PK fetch limit on the cursor side.
     */
    @Disabled("Ignored as it is handled in a another testcase")
    @Test
    public void recCountEqualBatchSizeFillNextBatchFCAndSortTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, CPAEnums.BatchSize.THOUSAND.getIntValue(), BasicFieldOperator.LESS_EQUAL);
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1, 2, 3, 4, 5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        SortField empDOBSortField = new SortField(empDOB, true);
        SortField empCheckInTime = new SortField(this.empCheckInTime, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        SortField customSort = new SortField(customSortExpField, true);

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

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(7);
    }

    /**
     * Same queries as the previous test, DB sort order true on both. Only the count differs: 20
     * against 7.
     */
    @Disabled("Ignored as it is handled in a another testcase")
    @Test
    public void recCountEqualBatchSizeRecordCursorFCAndSortTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, CPAEnums.BatchSize.THOUSAND.getIntValue(), BasicFieldOperator.LESS_EQUAL);
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1, 2, 3, 4, 5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        SortField empDOBSortField = new SortField(empDOB, true);
        SortField empCheckInTime = new SortField(this.empCheckInTime, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        SortField customSort = new SortField(customSortExpField, true);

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

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(20);
    }

    /**
     * The 6341 cap with the four sort keys. The mocked cursor query has the 5000 PK fetch limit,
     * and DB sort order is false on both sides.
     */
    @Disabled("Ignored as it is handled in a another testcase")
    @Test
    public void recCountNonMulBatchSizeFillNextBatchFCAndSortTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, complexQueryPKFetchLimit + 1341, BasicFieldOperator.LESS_EQUAL);
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1, 2, 3, 4, 5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        SortField empDOBSortField = new SortField(empDOB, true);
        SortField empCheckInTime = new SortField(this.empCheckInTime, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        SortField customSort = new SortField(customSortExpField, true);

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

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(30);
    }

    /**
     * The 6341 cap with the four sort keys and the 5000 fetch limit, DB sort order true on both
     * sides. The count is 13.
     */
    @Disabled("Ignored as it is handled in a another testcase")
    @Test
    public void recCountNonMulBatchSizeRecordCursorFCAndSortTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, complexQueryPKFetchLimit + 1341, BasicFieldOperator.LESS_EQUAL);
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1, 2, 3, 4, 5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        SortField empDOBSortField = new SortField(empDOB, true);
        SortField empCheckInTime = new SortField(this.empCheckInTime, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        SortField customSort = new SortField(customSortExpField, true);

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

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(13);
    }

    /**
     * The 5001 cap, one past the fetch limit, with the four sort keys and DB sort order true on
     * both sides. The count is 15.
     */
    @Disabled("Ignored as it is handled in a another testcase")
    @Test
    public void recCountEdgeCaseFillNextBatchFCAndSortTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, complexQueryPKFetchLimit + 1, BasicFieldOperator.LESS_EQUAL);
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1, 2, 3, 4, 5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        SortField empDOBSortField = new SortField(empDOB, true);
        SortField empCheckInTime = new SortField(this.empCheckInTime, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        SortField customSort = new SortField(customSortExpField, true);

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

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(15);
    }

    /**
     * The 5001 cap with the four sort keys, DB sort order true and a count of 17. The criteria
     * variable is named fieldCriteria here.
     */
    @Disabled("Ignored as it is handled in a another testcase")
    @Test
    public void recCountEdgeCaseRecordCursorFCAndSortTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, complexQueryPKFetchLimit + 1, BasicFieldOperator.LESS_EQUAL);
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1, 2, 3, 4, 5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        SortField empDOBSortField = new SortField(empDOB, true);
        SortField empCheckInTime = new SortField(this.empCheckInTime, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        SortField customSort = new SortField(customSortExpField, true);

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

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(17);
    }

    /**
     * The limit is one fifth of THOUSAND's int value, smaller than one batch. The empNo cap
     * 1023456 is over 60 times the largest limit in these tests (16234). Three sort keys led by
     * the custom sort set the order.
     */
    @Test
    public void withLimitLessThanBatchSizeTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1, 2, 3, 4, 5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 1023456L, BasicFieldOperator.LESS_EQUAL);
        SortField customSort = new SortField(customSortExpField, true);
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        // Integer division. If THOUSAND's value is 1000, the limit is 200.
        int limit = CPAEnums.BatchSize.THOUSAND.getIntValue() / 5;

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        // The custom sort is added first here, so it leads the order, unlike multipleSortTest
        // where it comes last.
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

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(20);
    }

    /**
     * The limit is 5000 / 5 = 1000, under the 5000 PK fetch limit. The whole limited read fits
     * inside the first fetch window. DB sort order is true on both queries.
     */
    @Test
    public void withLimitLessThanFetchLimitTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1, 2, 3, 4, 5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 1023456L, BasicFieldOperator.LESS_EQUAL);
        SortField customSort = new SortField(customSortExpField, true);
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        int limit = complexQueryPKFetchLimit / 5;

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.addSortField(empNoOfLeavesSortField);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setLimit(limit);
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

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(20);
    }

    /**
     * The limit equals the 5000 fetch limit, so the limited read fills exactly one PK fetch window
     * and nothing spills into a second one. DB sort order is false on both sides.
     */
    @Test
    public void withLimitEqualToFetchLimitTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1, 2, 3, 4, 5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 1023456L, BasicFieldOperator.LESS_EQUAL);
        SortField customSort = new SortField(customSortExpField, true);
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        int limit = complexQueryPKFetchLimit;

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.addSortField(empNoOfLeavesSortField);
        cursorRecordQuery.addSortField(empSavingsSortField);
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
     * The limit is 5000 + 1 = 5001, one past the fetch limit. A second window is needed for a
     * single record. The cursor query leaves DB sort order unset, while the expected one sets
     * false.
     */
    @Test
    public void withLimitEdgeCaseTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1, 2, 3, 4, 5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 1023456L, BasicFieldOperator.LESS_EQUAL);
        SortField customSort = new SortField(customSortExpField, true);
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        int limit = complexQueryPKFetchLimit + 1;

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

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(20);
    }

    /**
     * The limit is 3 * 5000 + 1234 = 16234, so the read spans four PK fetch windows: three full
     * ones of 5000 and a last one of 1234. DB sort order is true on both queries.
     */
    @Test
    public void withLimitGreaterThanFetchLimitTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1, 2, 3, 4, 5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 1023456L, BasicFieldOperator.LESS_EQUAL);
        SortField customSort = new SortField(customSortExpField, true);
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        int limit = 3 * complexQueryPKFetchLimit + 1234;

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.addSortField(empNoOfLeavesSortField);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.setLimit(limit);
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

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(20);
    }

    /**
     * Reads a cursor query across several PK fetch windows. It decodes the record cursor after the
     * first batches and checks what CRCacheApi stores under the query identifier: cached PKs per
     * batch, fetch criteria per window end, and the last batch processed. It then resumes from
     * successive cursors until none is returned and checks the cache state at the end.
     */
    @Test
    public void cursorCacheTest() throws Exception {
        // A PK fetch limit of 200000 with a row limit of 510000 gives windows of 200000, 200000
        // and 110000 records. These two numbers drive totalBatches and lastBatchNum below.
        int cursorFetchLimit = 200000;
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 1023456L, BasicFieldOperator.LESS_EQUAL);

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setLimit(510000);
        cursorRecordQuery.setComplexQueryPKFetchLimit(cursorFetchLimit);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        int batchSize = CPAEnums.BatchSize.THOUSAND.getIntValue();
        Iterator<Optional<Record>> itr;
        String recCursorEnc;
        // Starts a fresh cursor from the query itself. Later reads resume from encoded cursors
        // instead.
        RecordSet recordSet = QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
        // Drains three batches and calls fillNextBatch after each one. Its boolean result is not
        // checked in this loop.
        for (int i = 0; i < 3; i++) {
            itr = recordSet.getRecords();
            while (itr.hasNext()) {
                itr.next();
            }
            recordSet.fillNextBatch();
        }

        // The encoded cursor is decoded with RecordCursorTokenizer. queryIdentifier keys every
        // CRCacheApi lookup below, and batchNo is the batch the cursor names.
        recCursorEnc = recordSet.getNextRecordCursor();
        RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recCursorEnc);
        Long queryIdentifierElapsedTime = tokenizer.getQueryIdentifierElapsedTime();
        int queryIdentifierRandomInt = tokenizer.getQueryIdentifierRandomInt();
        int recordCursorElapsedTimeInMins = tokenizer.getRecordCursorElapsedTimeInMins();
        int batchNumber = tokenizer.getBatchNo();
        String queryIdentifier = tokenizer.getQueryIdentifier();
        CRCacheApi crCacheApi = CRCacheApi.getInstance();

        // The PKs of the batch the cursor names must be cached. They are keyed by query
        // identifier, batch number and batch size.
        Optional<CRBatchPKs> batchPKsOptional = crCacheApi.getCRBatchPKs(queryIdentifier, batchNumber, batchSize);
        if(!batchPKsOptional.isPresent()){
            Assertions.fail("PKs should be cached for Complex Query for the given record cursor");
        }
        // The batch just before must not be cached. This lookup passes 1000 as the batch size
        // where the previous one passed batchSize.
        batchPKsOptional = crCacheApi.getCRBatchPKs(queryIdentifier, batchNumber-1, 1000);
        if(batchPKsOptional.isPresent()){
            Assertions.fail("PKs should not be cached for Complex Query for initial iterated batches");
        }
        // If the batch size is 1000, totalBatches = 200000 / 1000 = 200 batches per window.
        // lastBatchNum is the smallest multiple of 200 strictly above batchNumber - 1. For a
        // batchNumber of 4, (3 / 200 + 1) * 200 = 200, and for 201 it is (200 / 200 + 1) * 200 =
        // 400. That is the key under which fetch criteria must be found.
        int totalBatches = cursorFetchLimit / batchSize;
        int lastBatchNum = ((batchNumber-1)/totalBatches + 1) * totalBatches;
        Optional<CRPKFetchCriteriaInfo> fetchCriteriaInfoOptional = crCacheApi.getCRPKFetchCriteriaInfo(queryIdentifier, lastBatchNum);
        if(!fetchCriteriaInfoOptional.isPresent()){
            Assertions.fail("PKFetchCriteria should be cached for Complex Query");
        }
        // The status must report batchNumber - 1 as the last batch processed, the batch just
        // before the one the cursor names.
        CRCurrentStatus crCurrentStatus = crCacheApi.getCRCurrentStatus(queryIdentifier);
        Assertions.assertEquals(batchNumber-1, crCurrentStatus.getLastBatchProcessed(), "Mismatch in last batch processed of CR Current Status");
        // From here batchNumber counts the last batch processed, the value compared with the
        // status after the loop.
        batchNumber--;
        // Each pass resumes from the encoded cursor using only the access token, drains batches,
        // then asks for the next cursor. The loop ends when getNextRecordCursor returns null.
        while(recCursorEnc != null){
            recordSet = QueryManager.getInstance().getCursorRecordSet(recCursorEnc, cursorParams.getAccessToken());
            int i = 0;
            // fillNextBatch is evaluated before i < 100, so on the pass where i reaches 100 it is
            // still called once more before the loop stops. At most 100 batches are drained per
            // resumed record set.
            do {
                itr = recordSet.getRecords();
                while (itr.hasNext()) {
                    itr.next();
                }
                i++;
            } while (recordSet.fillNextBatch() && i < 100);
            // i is the number of batches drained in this pass, each one counted after its iterator
            // is exhausted.
            batchNumber += i;
            recCursorEnc = recordSet.getNextRecordCursor();
            // When another cursor follows, batchNumber is raised by one more. The final assertion
            // compares batchNumber with lastBatchProcessed, so this bookkeeping must match how the
            // cursor advances.
            if (recCursorEnc != null) {
                batchNumber++;
            }
        }
        //There is no next record cursor. So, CRPKFetchCriteriaInfo must not be present for next batch number after last batch
        fetchCriteriaInfoOptional = crCacheApi.getCRPKFetchCriteriaInfo(queryIdentifier, batchNumber);
        if(fetchCriteriaInfoOptional.isPresent()){
            Assertions.fail("PKFetchCriteria should not be cached for last batch in ComplexQuery Query");
        }
        // After the last cursor, the cached status must report the tracked batchNumber as the last
        // batch processed.
        crCurrentStatus = crCacheApi.getCRCurrentStatus(queryIdentifier);
        Assertions.assertEquals(batchNumber, crCurrentStatus.getLastBatchProcessed(), "Mismatch in last batch processed of CR Current Status");
    }

    /**
     * Checks that a record cursor carries the query's select fields, expression fields and the
     * request bytes given in CursorParams. It reads them back with getCursorInfo and compares with
     * assertEquals, which relies on CursorInfo's equals.
     */
    @Test
    public void cursorInfoTest() throws Exception {
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(empNoFieldId);
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 1023456L, BasicFieldOperator.LESS_EQUAL);

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        // Uses the FIVE_HUNDRED batch size, unlike the THOUSAND used elsewhere. Only the first
        // batch is drained before the cursor is taken.
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.FIVE_HUNDRED);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        // The same array instance goes into CursorParams and into the expected CursorInfo below.
        byte[] requestData = new byte[]{1,2};
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS, requestData);

        RecordSet recordSet;
        Iterator<Optional<Record>> itr;

        recordSet = QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
        itr = recordSet.getRecords();
        while (itr.hasNext()) {
            itr.next();
        }

        // The cursor is taken after a single batch. No fillNextBatch call is made before asking
        // for it.
        String recCursorEnc = recordSet.getNextRecordCursor();
        CursorInfo actualCursorInfo = QueryManager.getInstance().getCursorInfo(recCursorEnc, AccessToken.PUBLIC_ACCESS);
        // The expected select and expression fields are read back from the cursor query itself, so
        // the comparison follows whatever that query reports. This includes the case where no
        // expression field was added.
        CursorInfo expectedCursorInfo = new CursorInfo(cursorRecordQuery.getSelectFields(), cursorRecordQuery.getExpressionFields(), requestData);
        Assertions.assertEquals(expectedCursorInfo, actualCursorInfo);
    }
}

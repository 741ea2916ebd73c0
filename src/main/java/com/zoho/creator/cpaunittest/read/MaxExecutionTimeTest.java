/*
 * Checks that record, cursor and aggregate reads on the student form end in QueryTimeoutException
 * when QueryManager is built with a small execution-time limit. setup builds one filter and one
 * sort list once. Each test pairs them with its own query type and runs it through QueryManager.
 * The tests pass only if the query does not finish within that limit, so lightening the criteria
 * or the sorting can turn them into failures.
 */
package com.zoho.creator.cpaunittest.read;

import com.zoho.commons.exception.sql.QueryTimeoutException;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.params.expressionfield.DateFunctionParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.ReadApp;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class MaxExecutionTimeTest {

    /**
     * Passed as the third argument of every QueryManager.getInstance call here; if a query
     * completes within this limit, the matching assertThrows fails.
     */
    private static final Long UT_QUERY_EXECUTION_TIME = 10L;

    private static ReadApp.StudentForm studentForm;
    /**
     * Built once in setup and only read by the three tests. Each condition is joined with and, so
     * a record has to satisfy all six.
     */
    private static FieldCriteria criteria;
    private static List<SortField> sortFields;

    @BeforeAll
    public static void setup() throws Exception {
        studentForm = ReadApp.StudentForm.getInstance();
        criteria = new FieldCriteria(new FormField(studentForm.studentId.getLinkName()), 10, BasicFieldOperator.GREATER_EQUAL);
        criteria = criteria.and(new FieldCriteria(new FormField(studentForm.studentName.getLinkName()), "A", BasicFieldOperator.STARTS_WITH));
        // The two-element Date array gives BETWEEN its bounds on the date-of-birth field, with the
        // smaller millisecond value first.
        criteria = criteria.and(new FieldCriteria(new FormField(studentForm.studentDOB.getLinkName()), new Date[]{new Date(1255176594000L),new Date(1570709394000L)}, BasicFieldOperator.BETWEEN));
        // All three CONTAINS conditions apply to the same address field and all must match: "345
        // Road" passes, while "34 Road" fails on "5".
        criteria = criteria.and(new FieldCriteria(new FormField(studentForm.studentAddress.getLinkName()), "3", BasicFieldOperator.CONTAINS));
        criteria = criteria.and(new FieldCriteria(new FormField(studentForm.studentAddress.getLinkName()), "4", BasicFieldOperator.CONTAINS));
        criteria = criteria.and(new FieldCriteria(new FormField(studentForm.studentAddress.getLinkName()), "5", BasicFieldOperator.CONTAINS));

        // The first sort key is an expression taking the day of month of the date of birth,
        // aliased "exp"; the second is student name. The SortField flag is true for the first key
        // and false for the second.
        DateFunctionParams dateFunctionParams = new DateFunctionParams(new FormField(studentForm.studentDOB.getLinkName()));
        ExpressionField field = ExpressionField.getInstance(ExpressionField.DateFunction.DAY_OF_MONTH, dateFunctionParams);
        field.setAlias("exp");
        sortFields = new ArrayList<>();
        sortFields.add(new SortField(field, true));
        sortFields.add(new SortField(new FormField(studentForm.studentName.getLinkName()), false));
    }

    @Test
    public void recordQueryTimeoutTest() throws Exception {
        // Selects only the record link id, yet still applies the full criteria, both sort keys and
        // a batch size of THOUSAND.
        RecordQuery query = new RecordQuery(new FormRecordStore(studentForm.form.getId()));
        query.addSelectField(new FormFieldSet(new String[]{studentForm.recordLinkId.getLinkName()}));
        query.setCriteria(criteria);
        sortFields.forEach(query::addSortField);
        query.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        // The QueryManager is created inside the lambda, so a QueryTimeoutException thrown either
        // while building it or while running getRecordSet satisfies the assertion.
        Assertions.assertThrows(QueryTimeoutException.class, () ->  QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.CREATOR, UT_QUERY_EXECUTION_TIME).getRecordSet(query));
    }

    @Test
    public void cursorQueryTimeoutTest() throws Exception {
        RecordQuery query = new RecordQuery(new FormRecordStore(studentForm.form.getId()));
        query.addSelectField(new FormFieldSet(new String[]{studentForm.recordLinkId.getLinkName()}));
        query.setCriteria(criteria);
        sortFields.forEach(query::addSortField);
        query.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        // Same query as recordQueryTimeoutTest, but read through getCursorRecordSet with the
        // bulk-data-processing context and public access token; the cursor path is expected to
        // raise the same timeout.
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        Assertions.assertThrows(QueryTimeoutException.class, () ->  QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.CREATOR, UT_QUERY_EXECUTION_TIME).getCursorRecordSet(query, cursorParams));
    }

    @Test
    public void aggregateQueryTimeoutTest() throws Exception {
        // Counts record link ids grouped by student name under the shared criteria. It sorts only
        // on student name and leaves out the day-of-month expression used by the other two tests.
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(studentForm.form.getId()));
        aggregateQuery.addAggregateField(new AggregateField(new FormField(studentForm.recordLinkId.getLinkName()), AggregateField.Operation.COUNT));
        aggregateQuery.setCriteria(criteria);
        aggregateQuery.addSortField(new SortField(new FormField(studentForm.studentName.getLinkName()), false));
        aggregateQuery.addGroupByField(new GroupByField(new FormField(studentForm.studentName.getLinkName())));
        Assertions.assertThrows(QueryTimeoutException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.CREATOR, UT_QUERY_EXECUTION_TIME).getAggregateSet(aggregateQuery));
    }
}

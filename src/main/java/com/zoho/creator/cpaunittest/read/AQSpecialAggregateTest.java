/*
 * Checks MEDIAN aggregation on the median test form through the query layer, under the unit-test
 * data context. Each test builds a fresh AggregateQuery on the form and adds AggregateFields made
 * from form fields. Some tests also add criteria, group-by or a limit, then run the query with
 * QueryManager.getAggregateSet. Value tests compare the aggregate read from the returned rows with
 * a constant that depends on the form's stored records. Rule tests expect DataValidationException,
 * which may arise while building, running or iterating the query, since the whole method body is
 * covered by the expected-exception check.
 */
package com.zoho.creator.cpaunittest.read;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.form.EmployeeForm;
import com.zoho.creator.cpaunittest.form.MedianForm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Testing Aggregate for the special aggregate function median
 */
public class AQSpecialAggregateTest {
    /**
     * Form descriptor supplying the form id and field component ids that every test reads; it is
     * reassigned before each test.
     */
    MedianForm medianForm;

    /**
     * JUnit runs this before every test method, so each test sees the instance
     * MedianForm.getInstance returns at that moment.
     */
    @Before
    public void initialize() throws Exception {
        medianForm = MedianForm.getInstance();
    }

    /**
     * Finding median for a long
     */
    @Test
    public void medianLongColumnTest() throws Exception {
        // The loop below overwrites actual with each row's value, so only the last row counts;
        // with no rows actual stays 0 and the check against 2500 fails.
        Double actual = 0d, expected = 2500d;

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(medianForm.medianFormId);
        FormField netWorthField = FormField.getInstance(medianForm.netWorthFieldFormCompId);
        // MEDIAN over the long net-worth field is read back as a Double, which is why the value is
        // cast and the expected value is 2500d.
        AggregateField medianNetWorthField = AggregateField.getInstance(netWorthField, AggregateField.Operation.MEDIAN);

        aggregateQuery.addAggregateField(medianNetWorthField);
        // Runs the assembled query in the unit-test data context; fields and criteria must be
        // added before this call.
        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

        for (AggregateRow row : aggregateSet) {
            // Index 1 is read for the single aggregate field in the query; the cast throws
            // ClassCastException if that value isn't a Double.
            actual = (Double) row.getValue(1);
        }
        // assertEquals on two Double objects compares them with equals, so the match is exact,
        // with no tolerance.
        Assert.assertEquals(expected, actual);
    }

    /**
     * Finding Median for a double (Decimal field)
     */
    @Test
    public void medianDecimalColumnTest() throws Exception {
        // 3878.115 must match the computed median bit for bit, because the check uses
        // Double.equals.
        Double actual = 0d, expected = 3878.115;

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(medianForm.medianFormId);
        FormField salField = FormField.getInstance(medianForm.salaryFieldFormCompId);
        AggregateField medianNetWorthField = AggregateField.getInstance(salField, AggregateField.Operation.MEDIAN);

        aggregateQuery.addAggregateField(medianNetWorthField);
        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

        for (AggregateRow row : aggregateSet) {
            actual = (Double) row.getValue(1);
        }
        Assert.assertEquals(expected, actual);
    }

    /**
     * Finding median for a formula field
     */
    @Test
    public void medianFormulaFieldTest() throws Exception {
        // The expected value keeps the floating-point tail of the computed result; writing
        // 6215.815 instead would fail the exact Double comparison.
        Double actual = 0d, expected = 6215.8150000000005;

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(medianForm.medianFormId);
        FormField grossSalaryField = FormField.getInstance(medianForm.grossSalaryFieldFormCompId);
        AggregateField medianGrossSalaryField = AggregateField.getInstance(grossSalaryField, AggregateField.Operation.MEDIAN);

        aggregateQuery.addAggregateField(medianGrossSalaryField);
        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

        for (AggregateRow row : aggregateSet) {
            actual = (Double) row.getValue(1);
        }
        Assert.assertEquals(expected, actual);
    }

    /**
     * Testing criteria involving for the same form columns
     */
    @Test
    public void medianBaseFormCriteriaTest() throws Exception {
        // Expected is the same 2500 as the unfiltered median, so the test passes only if the
        // records with dept Math have that same median.
        Double actual = 0d, expected = 2500d;

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(medianForm.medianFormId);
        FormField netWorthField = FormField.getInstance(medianForm.netWorthFieldFormCompId);
        FormField deptField = FormField.getInstance(medianForm.deptFieldFormCompId);

        // This criterion is on a plain field of the same form and restricts which records feed the
        // median; it goes through setCriteria, not setHavingCriteria.
        FieldCriteria deptCriteria = new FieldCriteria(deptField, "Math", BasicFieldOperator.EQUAL);
        AggregateField medianNetWorthField = AggregateField.getInstance(netWorthField, AggregateField.Operation.MEDIAN);

        aggregateQuery.addAggregateField(medianNetWorthField);
        aggregateQuery.setCriteria(deptCriteria);
        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

        for (AggregateRow row : aggregateSet) {
            actual = (Double) row.getValue(1);
        }
        Assert.assertEquals(expected, actual);
    }

    /**
     * Testing criteria involving for the related form columns
     */
    @Test
    public void medianRelatedFormCriteriaTest() throws Exception {
        Double actual = 0d, expected = 2500d;

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(medianForm.medianFormId);
        FormField netWorthField = FormField.getInstance(medianForm.netWorthFieldFormCompId);
        // The RelationshipPath of one lookup component id leads from the median form into the
        // employee form, and the nickname field id comes from EmployeeForm. The criterion
        // therefore filters median-form records by a value on the employee each one looks up.
        FormField nickNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {medianForm.empNickNameLookupFieldFormCompId}), EmployeeForm.getInstance().empNickNameId);

        FieldCriteria nickNameCriteria = new FieldCriteria(nickNameField, "Nickname1", BasicFieldOperator.EQUAL);
        AggregateField medianNetWorthField = AggregateField.getInstance(netWorthField, AggregateField.Operation.MEDIAN);

        aggregateQuery.addAggregateField(medianNetWorthField);
        aggregateQuery.setCriteria(nickNameCriteria);

        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

        for (AggregateRow row : aggregateSet) {
            actual = (Double) row.getValue(1);
        }
        Assert.assertEquals(expected, actual);
    }

    /**
     * Testing Criteria on MultiSelect Fields
     */
    @Test
    public void medianWithMSCriteriaTest() throws Exception {
        // Only records matching the HAS_ALL criterion contribute, giving a median of 1000 rather
        // than the unfiltered 2500.
        Double actual = 0d, expected = 1000d;

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(medianForm.medianFormId);
        FormField netWorthField = FormField.getInstance(medianForm.netWorthFieldFormCompId);
        FormField hobbyField = FormField.getInstance(medianForm.hobbyFieldFormCompId);
        List<Object> values = new ArrayList<>();
        values.add("Football");
        values.add("BasketBall");

        // HAS_ALL with the two-element list selects records whose hobby selection contains both
        // Football and BasketBall.
        FieldCriteria deptCriteria = new FieldCriteria(hobbyField, values, MultiSelectOperator.HAS_ALL);
        AggregateField medianNetWorthField = AggregateField.getInstance(netWorthField, AggregateField.Operation.MEDIAN);

        aggregateQuery.addAggregateField(medianNetWorthField);
        aggregateQuery.setCriteria(deptCriteria);
        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

        for (AggregateRow row : aggregateSet) {
            actual = (Double) row.getValue(1);
        }
        Assert.assertEquals(expected, actual);
    }

    /**
     * MultiSelect field is to be considered as an invalid field for median
     */
    @Test(expected = DataValidationException.class)
    public void medianOnMSFieldTest() throws Exception {
        // actual and expected are never checked here; the test passes only if
        // DataValidationException escapes the method.
        Double actual = 0d, expected = 2500d;
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(medianForm.medianFormId);
        FormField hobbyField = FormField.getInstance(medianForm.hobbyFieldFormCompId);
        // MEDIAN is built on the multi-select hobby field, the same field used as a filter in
        // medianWithMSCriteriaTest.
        AggregateField medianNetWorthField = AggregateField.getInstance(hobbyField, AggregateField.Operation.MEDIAN);

        aggregateQuery.addAggregateField(medianNetWorthField);
        // The exception is expected from this call or from the iteration below; any other
        // exception type, or none, fails the test.
        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

        for (AggregateRow row : aggregateSet) {
            actual = (Double) row.getValue(1);
        }
    }

    /**
     * Testing median function on fields other than the valid (numeric and formula numeric field)
     */
    @Test(expected = DataValidationException.class)
    public void medianOnInvalidFieldThrowExceptionTest() throws Exception {
        Double actual = 0d, expected = 2500d;

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(medianForm.medianFormId);
        // The department field, compared against text in medianBaseFormCriteriaTest, is the MEDIAN
        // target here.
        FormField deptField = FormField.getInstance(medianForm.deptFieldFormCompId);
        AggregateField medianNetWorthField = AggregateField.getInstance(deptField, AggregateField.Operation.MEDIAN);

        aggregateQuery.addAggregateField(medianNetWorthField);
        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

        for (AggregateRow row : aggregateSet) {
            actual = (Double) row.getValue(1);
        }
    }

    /**
     * Only a single aggregate field is accepted with median
     */
    @Test(expected = DataValidationException.class)
    public void medianWithOtherAggregationThrowExceptionTest() throws Exception {
        Double actual = 0d, expected = 2500d;

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(medianForm.medianFormId);
        FormField netWorthField = FormField.getInstance(medianForm.netWorthFieldFormCompId);
        AggregateField medianNetWorthField = AggregateField.getInstance(netWorthField, AggregateField.Operation.MEDIAN);
        // A SUM on the same field is added next to MEDIAN. The pair is what must be rejected,
        // since MEDIAN alone on this field succeeds in medianLongColumnTest.
        AggregateField sumNetWorthField = AggregateField.getInstance(netWorthField, AggregateField.Operation.SUM);

        aggregateQuery.addAggregateField(medianNetWorthField);
        aggregateQuery.addAggregateField(sumNetWorthField);
        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

        for (AggregateRow row : aggregateSet) {
            actual = (Double) row.getValue(1);
        }
    }

    /**
     * Other aggregations enclosed inside median should not be allowed
     */
    @Test(expected = DataValidationException.class)
    public void medianOnOtherAggregationNestedInsideTest() throws Exception {
        Double actual = 0d, expected = 2500d;

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(medianForm.medianFormId);
        FormField netWorthField = FormField.getInstance(medianForm.netWorthFieldFormCompId);
        AggregateField medianNetWorthField = AggregateField.getInstance(netWorthField, AggregateField.Operation.MEDIAN);
        // summation() wraps the MEDIAN field, making median the inner aggregation with SUM around
        // it; only this nested field is added to the query.
        AggregateField sumMedianAgg = medianNetWorthField.summation();

        aggregateQuery.addAggregateField(sumMedianAgg);
        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

        for (AggregateRow row : aggregateSet) {
            actual = (Double) row.getValue(1);
        }
    }

    /**
     * Other aggregations enclosed outside median should not be allowed
     */
    @Test(expected = DataValidationException.class)
    public void medianOnOtherAggregationNestedOutSideTest() throws Exception {
        Double actual = 0d, expected = 2500d;

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(medianForm.medianFormId);
        FormField netWorthField = FormField.getInstance(medianForm.netWorthFieldFormCompId);
        // The inner aggregation here is SUM, and median() below wraps it, the reverse of the
        // nesting in the previous test.
        AggregateField medianNetWorthField = AggregateField.getInstance(netWorthField, AggregateField.Operation.SUM);
        AggregateField sumMedianAgg = medianNetWorthField.median();

        aggregateQuery.addAggregateField(sumMedianAgg);
        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

        for (AggregateRow row : aggregateSet) {
            actual = (Double) row.getValue(1);
        }
    }

    /**
     * Group by should not be allowed for MEDIAN
     */
    @Test(expected = DataValidationException.class)
    public void groupByInMedianAggregateTest() throws Exception {
        // expected is unused; 3878.115 is the ungrouped salary median from
        // medianDecimalColumnTest.
        Double actual = 0d, expected = 3878.115;

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(medianForm.medianFormId);
        FormField salField = FormField.getInstance(medianForm.salaryFieldFormCompId);
        FormField deptField = FormField.getInstance(medianForm.deptFieldFormCompId);
        AggregateField medianSalField = AggregateField.getInstance(salField, AggregateField.Operation.MEDIAN);

        GroupByField deptGroupByField = GroupByField.getInstance(deptField);
        // Grouping by department together with a MEDIAN field is the combination expected to be
        // rejected.
        aggregateQuery.addGroupByField(deptGroupByField);
        aggregateQuery.addAggregateField(medianSalField);
        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

        for (AggregateRow row : aggregateSet) {
            actual = (Double) row.getValue(1);
        }
    }

    /**
     * Aggregate Criteria should not be allowed for MEDIAN
     */
    @Test(expected = DataValidationException.class)
    public void havingCriteriaInAggregateQueryWithMedianTest() throws Exception {
        Double actual = 0d, expected = 3878.115;

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(medianForm.medianFormId);
        FormField salField = FormField.getInstance(medianForm.salaryFieldFormCompId);
        FormField deptField = FormField.getInstance(medianForm.deptFieldFormCompId);
        FormField netWorthField = FormField.getInstance(medianForm.netWorthFieldFormCompId);
        AggregateField medianSalField = AggregateField.getInstance(salField, AggregateField.Operation.MEDIAN);

        GroupByField deptGroupByField = GroupByField.getInstance(deptField);
        aggregateQuery.addGroupByField(deptGroupByField);
        // The having criterion compares net worth with the long 2000L, on a query that also groups
        // by department and selects the MEDIAN of salary.
        FieldCriteria netWorthCriteria = new FieldCriteria(netWorthField, 2000l, BasicFieldOperator.GREATER_THAN);
        aggregateQuery.setHavingCriteria(netWorthCriteria);

        aggregateQuery.addAggregateField(medianSalField);
        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

        for (AggregateRow row : aggregateSet) {
            actual = (Double) row.getValue(1);
        }
    }

    /**
     * Criteria Involving Aggregate Fields should not be allowed for MEDIAN
     */
    @Test(expected = DataValidationException.class)
    public void havingCriteriaOnMedianAggregateFieldTest() throws Exception {
        Double actual = 0d;

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(medianForm.medianFormId);
        FormField salField = FormField.getInstance(medianForm.salaryFieldFormCompId);
        FormField deptField = FormField.getInstance(medianForm.deptFieldFormCompId);
        AggregateField medianSalField = AggregateField.getInstance(salField, AggregateField.Operation.MEDIAN);
        // Only SUM is selected; MEDIAN appears solely inside the having criterion below, so the
        // rejection has to come from the criterion's content.
        AggregateField sumSalField = AggregateField.getInstance(salField, AggregateField.Operation.SUM);

        aggregateQuery.addAggregateField(sumSalField);
        GroupByField deptGroupByField = GroupByField.getInstance(deptField);
        aggregateQuery.addGroupByField(deptGroupByField);

        // FieldCriteria takes the MEDIAN AggregateField here, comparing the median salary per
        // department with 2000L.
        FieldCriteria medianCriteria = new FieldCriteria(medianSalField, 2000l, BasicFieldOperator.GREATER_THAN);
        aggregateQuery.setHavingCriteria(medianCriteria);

        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

        for (AggregateRow row : aggregateSet) {
            actual = (Double) row.getValue(1);
        }
    }

    /**
     * Limit should not be allowed for Median
     */
    @Test(expected = DataValidationException.class)
    public void limitOnMedianTest() throws Exception {
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(medianForm.medianFormId);
        FormField netWorthField = FormField.getInstance(medianForm.netWorthFieldFormCompId);
        AggregateField medianNetWorthField = AggregateField.getInstance(netWorthField, AggregateField.Operation.MEDIAN);

        aggregateQuery.addAggregateField(medianNetWorthField);
        // A limit of 10 is the only extra setting on an otherwise valid MEDIAN query.
        aggregateQuery.setLimit(10);

        // No rows are iterated, so the exception has to come from getAggregateSet itself.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
    }
}

/*
 * Checks aggregate queries without grouping over link-style fields of the employee form (the AR
 * field, the blueprint stage field and a blueprint id field reached through a relationship), and
 * over a transition id field on the transition logs subform. A shared helper runs one aggregate
 * field against the employee form, optionally filtered by a criteria, and returns either a single
 * value or the full list of DISTINCT values. The positive tests compare these results with fixed
 * counts and value lists from the test app's data. The remaining tests build queries and pass only
 * if the query manager rejects them with DataValidationException.
 */
package com.zoho.creator.cpaunittest.read;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.AggregateField.Operation;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaunittest.app.ReadApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class AQWithoutGroupByLinkFieldTest {

	private static ReadApp.EmployeeForm employeeForm;
	private static Long empFormId;
	/**
	 * Field references are built from link names only, so each resolves against whichever record
	 * store a query targets, here the employee form.
	 */
	private static FormField empNoField, empARLinkField, empBPStageLinkField, empBlueprintIdLinkField;

	/**
	 * Must finish before any test, because the helper and every test read empFormId and the field
	 * references set here.
	 */
	@BeforeClass
	public static void initialise() throws Exception {
		employeeForm = ReadApp.EmployeeForm.getInstance();
		empFormId = employeeForm.form.getId();

		empNoField = new FormField(employeeForm.empNo.getLinkName());
		empARLinkField = new FormField(employeeForm.empARLinkField.getLinkName());
		empBPStageLinkField = new FormField(employeeForm.empBlueprintStageLF.getLinkName());
		// Unlike the other fields, the blueprint id field is reached through a one-step
		// RelationshipPath built from the empBlueprintJobSSLookup link name, so its values come
		// from the related record, not from a column of the employee form.
		empBlueprintIdLinkField = new FormField(new RelationshipPath(new FormRelation[] { new FormRelation(employeeForm.empBlueprintJobSSLookup.getLinkName()) }), employeeForm.empBlueprintIdLinkField.getLinkName());
	}

	// DISTINCT returns every row's value; other operations return the single aggregated value
	private Object getActualValue(AggregateField aggregateField, FieldCriteria whereCriteria) throws Exception {

		// Collects one entry per returned row; for non-DISTINCT operations only the first entry is
		// used.
		List<Object> actualValues = new ArrayList<Object>();
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(aggregateField);
		// A null criteria leaves the query unfiltered, which is how the one-argument overload runs
		// over every employee record.
		if (whereCriteria != null)
			aggregateQuery.setCriteria(whereCriteria);
		// Rows come from the CPA_UNITTEST data context, so the expected values in the tests depend
		// on that context's data.
		AggregateSet aggregateSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		for (AggregateRow aggregateRow : aggregateSet) {
			// Reads column 1 of each row, which is the only aggregate field added to this query.
			actualValues.add(aggregateRow.getValue(1));
		}
		// If the query returns no rows, get(0) throws IndexOutOfBoundsException for non-DISTINCT
		// operations, while DISTINCT yields an empty list.
		return aggregateField.getOperation() == AggregateField.Operation.DISTINCT ? actualValues : actualValues.get(0);
	}

	/**
	 * Convenience overload with no where criteria.
	 */
	private Object getActualValue(AggregateField aggregateField) throws Exception {
		return getActualValue(aggregateField, null);
	}

	@Test
	public void countARLinkFieldTest() throws Exception {

		// assertEquals picks the Object overload here, so 14 is boxed to Integer and the test
		// passes only if the returned count is an Integer, not a Long.
		Assert.assertEquals("Comparing Count of aRField : ", 14, getActualValue(new AggregateField(empARLinkField, Operation.COUNT)));
	}

	@Test
	public void distinctARLinkFieldTest() throws Exception {

		// List.equals is order-sensitive, so the query must return the distinct values, with null
		// included as a value, in exactly this order.
		Assert.assertEquals("Comparing Distinct aRField : ", Arrays.asList(null, "Toyota Fortuner", "Suzuki Vitara", "Hyundai Tuscon", "Lamborghini Urus", "Lamborghini Countach"), getActualValue(new AggregateField(empARLinkField, Operation.DISTINCT)));
	}

	@Test
	public void distinctARLFWithWhereCriteriaTest() throws Exception {

		// Filtering out employee numbers 5, 8 and 15 leaves four distinct values in a different
		// order from the unfiltered list; the numbers are Long literals to match the empNo field's
		// values.
		Assert.assertEquals("Comparing Distinct aRField where empNo not in (5, 8, 15) : ", Arrays.asList("Suzuki Vitara", "Hyundai Tuscon", null, "Toyota Fortuner"), getActualValue(new AggregateField(empARLinkField, Operation.DISTINCT), new FieldCriteria(empNoField, new Object[] { 5l, 8l, 15l }, BasicFieldOperator.NOT_IN)));
	}

	@Test
	public void distinctCountARLinkFieldTest() throws Exception {

		// Expects a single value, so this test relies on the field returned by count() not
		// reporting DISTINCT as its operation; the asserted 5 is one less than the six-entry
		// DISTINCT list, whose extra entry is null.
		Assert.assertEquals("Comparing Distinct count of aRField : ", 5, getActualValue(new AggregateField(empARLinkField, Operation.DISTINCT).count()));
	}

	@Test
	public void maxARLinkFieldTest() throws Exception {

		// MAX is allowed on the AR field and is compared as a single string value.
		Assert.assertEquals("Comparing Max of aRField : ", "Toyota Fortuner", getActualValue(new AggregateField(empARLinkField, Operation.MAX)));
	}

	@Test
	public void minARLinkFieldTest() throws Exception {

		// MIN counterpart of the previous test, asserting a single string value.
		Assert.assertEquals("Comparing Max of aRField : ", "Hyundai Tuscon", getActualValue(new AggregateField(empARLinkField, Operation.MIN)));
	}

	@Test
	public void countBPStageLinkFieldTest() throws Exception {

		// Asserts 13, one fewer than the AR field's 14 on the same employee records.
		Assert.assertEquals("Comparing Count of Blueprint Stage Link field : ", 13, getActualValue(new AggregateField(empBPStageLinkField, Operation.COUNT)));
	}

	@Test
	public void distinctBPStageLinkFieldTest() throws Exception {

		// Eight entries with null first, in the order the query returns them.
		Assert.assertEquals("Comparing Distinct Blueprint Stage Link field : ", Arrays.asList(null, "Applied", "Manager Approved", "HR Approved", "Leave Granted", "Assigned to Pitstop", "In Progress", "Closed"), getActualValue(new AggregateField(empBPStageLinkField, Operation.DISTINCT)));
	}

	@Test
	public void distinctBPStageLFWithWhereCriteriaTest() throws Exception {

		// GREATER_EQUAL with 10l keeps employees numbered 10 and above, leaving five distinct
		// stages including null.
		Assert.assertEquals("Comparing Distinct Blueprint Stage Link field where empNo >= 10: ", Arrays.asList("HR Approved", "Closed", null, "Leave Granted", "Assigned to Pitstop"), getActualValue(new AggregateField(empBPStageLinkField, Operation.DISTINCT), new FieldCriteria(empNoField, 10l, BasicFieldOperator.GREATER_EQUAL)));
	}

	@Test
	public void distinctCountBPStageLinkFieldTest() throws Exception {

		// The asserted 7 is one less than the eight-entry DISTINCT list, whose extra entry is
		// null.
		Assert.assertEquals("Comparing Distinct count of Blueprint Stage Link field : ", 7, getActualValue(new AggregateField(empBPStageLinkField, Operation.DISTINCT).count()));
	}

	@Test
	public void countBlueprintLinkFieldTest() throws Exception {

		// Counts through the relationship path, so the result reflects values on the related
		// records.
		Assert.assertEquals("Comparing Count of Blueprint Link field : ", 6, getActualValue(new AggregateField(empBlueprintIdLinkField, Operation.COUNT)));
	}

	@Test
	public void distinctBlueprintLinkFieldTest() throws Exception {

		// Three entries including null, compared in query order.
		Assert.assertEquals("Comparing distinct Blueprint Link field : ", Arrays.asList("Leave_Application", null, "Assert_Request"), getActualValue(new AggregateField(empBlueprintIdLinkField, Operation.DISTINCT)));
	}

	@Test
	public void distinctBlueprintLFWithWhereCriteriaTest() throws Exception {

		// The filter is on the AR field while the aggregate follows the relationship, so every
		// matching employee has no blueprint id and the result is a list holding just null.
		Assert.assertEquals("Comparing distinct Blueprint Link field where arField = \"Lamborghini Countach\": ", Collections.singletonList(null), getActualValue(new AggregateField(empBlueprintIdLinkField, Operation.DISTINCT), new FieldCriteria(empARLinkField, "Lamborghini Countach", BasicFieldOperator.EQUAL)));
	}

	@Test
	public void distinctCountBlueprintLinkFieldTest() throws Exception {

		// The asserted 2 is one less than the three-entry DISTINCT list, whose extra entry is
		// null.
		Assert.assertEquals("Comparing Distinct count of Blueprint Link field : ", 2, getActualValue(new AggregateField(empBlueprintIdLinkField, Operation.DISTINCT).count()));
	}

	@Test
	public void countTransitionLinkFieldTest() throws Exception {
		// Stays null if the query returns no rows, which makes the assertion fail instead of
		// throwing.
		Object actualCount = null;
		// Runs against the transition logs subform's own store, not the employee form, so the
		// helper cannot be used here.
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(employeeForm.transitionLogsSubForm.getId()));
		aggregateQuery.addAggregateField(new AggregateField(new FormField(employeeForm.empTransLogsTransitionIdLF.getLinkName()), Operation.COUNT));
		AggregateSet aggregateSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		// Keeps the last row's value, so with one row it is that row's count.
		for (AggregateRow aggregateRow : aggregateSet) {
			actualCount = aggregateRow.getValue(1);
		}
		// Like the other counts, 44 must come back as an Integer to equal the boxed literal.
		Assert.assertEquals("Comparing Count of Transition Link field : ", 44, actualCount);
	}

	/**
	 * Each test from here on passes only if DataValidationException escapes the method; any other
	 * exception, or none, fails it.
	 */
	@Test(expected = DataValidationException.class)
	public void distinctARLinkFieldWithLimitExceptionTest() throws Exception {

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(new AggregateField(empARLinkField, Operation.DISTINCT));
		// The same DISTINCT query without a limit succeeds in distinctARLinkFieldTest, so the
		// limit of 5 is what must trigger the rejection.
		aggregateQuery.setLimit(5);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}

	/**
	 * MEDIAN is expected to be rejected on the AR field, while COUNT, DISTINCT, MAX and MIN are
	 * accepted.
	 */
	@Test(expected = DataValidationException.class)
	public void medianARLinkFieldExceptionTest() throws Exception {

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(new AggregateField(empARLinkField, Operation.MEDIAN));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}

	/**
	 * Unlike the AR field, MAX and MIN are expected to be rejected on the blueprint stage field,
	 * along with SUM, AVG and MEDIAN below.
	 */
	@Test(expected = DataValidationException.class)
	public void maxBPStageLinkFieldExceptionTest() throws Exception {

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(new AggregateField(empBPStageLinkField, Operation.MAX));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}

	@Test(expected = DataValidationException.class)
	public void minBPStageLinkFieldExceptionTest() throws Exception {

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(new AggregateField(empBPStageLinkField, Operation.MIN));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}

	@Test(expected = DataValidationException.class)
	public void sumBPStageLinkFieldExceptionTest() throws Exception {

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(new AggregateField(empBPStageLinkField, Operation.SUM));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}

	@Test(expected = DataValidationException.class)
	public void averageBPStageLinkFieldExceptionTest() throws Exception {

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(new AggregateField(empBPStageLinkField, Operation.AVG));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}

	@Test(expected = DataValidationException.class)
	public void medianBPStageLinkFieldExceptionTest() throws Exception {

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(new AggregateField(empBPStageLinkField, Operation.MEDIAN));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}

	/**
	 * On the relationship-path blueprint id field only COUNT and DISTINCT are accepted; MIN, MAX,
	 * SUM, AVG and MEDIAN are all expected to fail.
	 */
	@Test(expected = DataValidationException.class)
	public void minBlueprintLinkFieldExceptionTest() throws Exception {

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(new AggregateField(empBlueprintIdLinkField, Operation.MIN));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}

	@Test(expected = DataValidationException.class)
	public void maxBlueprintLinkFieldExceptionTest() throws Exception {

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(new AggregateField(empBlueprintIdLinkField, Operation.MAX));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}

	@Test(expected = DataValidationException.class)
	public void sumBlueprintLinkFieldExceptionTest() throws Exception {

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(new AggregateField(empBlueprintIdLinkField, Operation.SUM));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}

	@Test(expected = DataValidationException.class)
	public void averageBlueprintLinkFieldExceptionTest() throws Exception {

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(new AggregateField(empBlueprintIdLinkField, Operation.AVG));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}

	@Test(expected = DataValidationException.class)
	public void medianBlueprintLinkFieldExceptionTest() throws Exception {

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(new AggregateField(empBlueprintIdLinkField, Operation.MEDIAN));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}

	/**
	 * COUNT on this field succeeds when queried on the subform itself, so what is expected to fail
	 * is reaching it from the blueprint job form through the subform relation.
	 */
	@Test(expected = DataValidationException.class)
	public void countTransitionLinkFieldMSExceptionTest() throws Exception {

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(employeeForm.blueprintJobForm.getId()));
		FormRelation[] formRelations = { new FormRelation(employeeForm.empTransitionLogsSubFormField.getLinkName()) };
		// The relationship path has one step, the subform field, before the transition id field.
		aggregateQuery.addAggregateField(new AggregateField(new FormField(new RelationshipPath(formRelations), employeeForm.empTransLogsTransitionIdLF.getLinkName()), Operation.COUNT));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}

	/**
	 * On the subform store only COUNT is accepted; DISTINCT and the remaining operations below are
	 * expected to be rejected.
	 */
	@Test(expected = DataValidationException.class)
	public void distinctTransitionLinkFieldExceptionTest() throws Exception {

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(employeeForm.transitionLogsSubForm.getId()));
		aggregateQuery.addAggregateField(new AggregateField(new FormField(employeeForm.empTransLogsTransitionIdLF.getLinkName()), Operation.DISTINCT));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}

	/**
	 * MAX, MIN, SUM, AVG and MEDIAN here repeat the same rejection check with a different
	 * operation each.
	 */
	@Test(expected = DataValidationException.class)
	public void maxTransitionLinkFieldExceptionTest() throws Exception {

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(employeeForm.transitionLogsSubForm.getId()));
		aggregateQuery.addAggregateField(new AggregateField(new FormField(employeeForm.empTransLogsTransitionIdLF.getLinkName()), Operation.MAX));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}

	@Test(expected = DataValidationException.class)
	public void minTransitionLinkFieldExceptionTest() throws Exception {

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(employeeForm.transitionLogsSubForm.getId()));
		aggregateQuery.addAggregateField(new AggregateField(new FormField(employeeForm.empTransLogsTransitionIdLF.getLinkName()), Operation.MIN));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}

	@Test(expected = DataValidationException.class)
	public void sumTransitionLinkFieldExceptionTest() throws Exception {

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(employeeForm.transitionLogsSubForm.getId()));
		aggregateQuery.addAggregateField(new AggregateField(new FormField(employeeForm.empTransLogsTransitionIdLF.getLinkName()), Operation.SUM));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}

	@Test(expected = DataValidationException.class)
	public void averageTransitionLinkFieldExceptionTest() throws Exception {

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(employeeForm.transitionLogsSubForm.getId()));
		aggregateQuery.addAggregateField(new AggregateField(new FormField(employeeForm.empTransLogsTransitionIdLF.getLinkName()), Operation.AVG));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}

	@Test(expected = DataValidationException.class)
	public void medianTransitionLinkFieldExceptionTest() throws Exception {

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(employeeForm.transitionLogsSubForm.getId()));
		aggregateQuery.addAggregateField(new AggregateField(new FormField(employeeForm.empTransLogsTransitionIdLF.getLinkName()), Operation.MEDIAN));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}
}

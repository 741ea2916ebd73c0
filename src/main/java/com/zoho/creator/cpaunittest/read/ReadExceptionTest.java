/*
 * Negative tests for the CPA read API, run through JUnit 4. Each test arms the shared
 * ExpectedException rule with an exception type, builds one RecordQuery or AggregateQuery against
 * form and field ids inherited from ReadMeta, and hands it to QueryManager in the CPA_UNITTEST
 * data context. A test passes only if some later step throws that type; the test does not fix
 * which step throws, so a query builder can reject the input before the query ever runs. The two
 * sort tests also walk the returned RecordSet and ask each record for its related records. Tests
 * marked @Ignore are skipped by the runner, though their bodies still compile.
 */
package com.zoho.creator.cpaunittest.read;

import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.IllegalArgumentException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.Ignore;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;

/**
 * Ids such as empFormId, childrenForm and the lookup and field ids are not declared in this class,
 * so they come from ReadMeta or its ancestors; these tests only read them.
 */
public class ReadExceptionTest extends ReadMeta
{
	@Rule
    public ExpectedException thrown = ExpectedException.none();
	
	@Test
	public void inValidFormComponentInRQTest() throws Exception
	{
		// expect() must run before any call that can throw: an exception raised earlier fails the
		// test. The expected type is the CPA IllegalArgumentException imported above, not
		// java.lang's, so a plain java.lang.IllegalArgumentException would not satisfy the rule.
		thrown.expect(IllegalArgumentException.class);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		// deptNoId is used elsewhere only behind the department lookup path; here it sits in a
		// path-less set next to an employee field.
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNickNameId,deptNoId});
		recordQuery.addSelectField(formFieldSet);
		// The rest of the query is valid, so only the field set can be the source of the
		// exception, whether addSelectField rejects it or getRecordSet does.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	// Composite field in CPA of Record Query
	@Test
	public void compositeFieldInRQTest() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(IllegalArgumentException.class);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		// empAddressFieldId is the composite member; empNickNameId is a plain employee field, so
		// only the address id makes the set invalid.
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNickNameId,empAddressFieldId});
		recordQuery.addSelectField(formFieldSet);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	// Non Rel fields in RSP of Record Query
	@Test
	public void nonRelFieldInRSPTest() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(IllegalArgumentException.class);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		// The path is built from empNickNameId, a field that other tests use as a plain value
		// field and not as a relationship.
		RelationshipPath rsPath = RelationshipPath.getInstance(new Long[]{empNickNameId});
		FormFieldSet formFieldSet = FormFieldSet.getInstance(rsPath,new Long[]{empNickNameId});
		recordQuery.addSelectField(formFieldSet);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}

	@Test
	public void violatingRSPLimitTest() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(LimitationException.class);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		// The path has four entries: a known field id followed by three literal ids. The test
		// passes whenever a LimitationException arises, whichever entry or check raises it.
		RelationshipPath rsPath = RelationshipPath.getInstance(new Long[]{empNickNameId,232938L,3932938L,39489348L});
		FormFieldSet formFieldSet = FormFieldSet.getInstance(rsPath,new Long[]{empNickNameId});
		recordQuery.addSelectField(formFieldSet);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	/**
	 * The rule is still armed inside ignored tests, but JUnit never runs them, so none of these
	 * bodies affects the results.
	 */
	@Ignore("Ignored as deluge accepts same fields in Field Criteria")
	@Test
	public void sameFieldsInFFCriteriaTest() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(IllegalArgumentException.class);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormField empSalaryField = FormField.getInstance(empSalaryId);
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[]{empNoId});
		// The same FormField instance sits on both sides, so the criterion compares the salary
		// field with itself.
		FieldCriteria equalFFCriteria = new FieldCriteria(empSalaryField,empSalaryField,BasicFieldOperator.NOT_EQUAL);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(equalFFCriteria);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	

	@Test
	public void multiSelectFieldAsFormFieldCriteriaTest() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(IllegalArgumentException.class);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[]{empNoId});
		// The hobby name is reached through the hobby lookup and serves as the multi-select
		// operand; the department name reached through the department lookup is the single-valued
		// operand.
		FormField multiSelectField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empHobbyLookupFieldId}), hobbyNameId);
		FormField nonMultiSelectField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptLookupFieldId}) , deptNameId);
		// The multi-select field is on the left, the side being compared, and LIKE is a basic
		// operator, not a multi-select one.
		FieldCriteria equalFFCriteria = new FieldCriteria(multiSelectField , nonMultiSelectField ,BasicFieldOperator.LIKE);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(equalFFCriteria);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}

	@Test
	public void multiSelectFieldAsValueFieldCriteriaTest() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(IllegalArgumentException.class);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[]{empNoId});
		FormField multiSelectField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empHobbyLookupFieldId}), hobbyNameId);
		FormField nonMultiSelectField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptLookupFieldId}) , deptNameId);
		// This is the same pair as the previous test in reversed order, so the multi-select field
		// is now on the compared-against side.
		FieldCriteria equalFFCriteria = new FieldCriteria(nonMultiSelectField ,multiSelectField,BasicFieldOperator.LIKE);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(equalFFCriteria);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	@Ignore("Ignored as deluge accepts different field types in Field Criteria")
	@Test
	public void dataTypeMisMatchFFCriteriaTest() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(IllegalArgumentException.class);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[]{empNoId});
		FormField varcharField = FormField.getInstance(empNickNameId);
		FormField numField = FormField.getInstance(empNoId);
		// The left side is the text nick name field and the right side is the numeric employee
		// number.
		FieldCriteria equalFFCriteria = new FieldCriteria(varcharField,numField,BasicFieldOperator.LIKE);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(equalFFCriteria);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	@Test
	public void notNullArgInIsEmptyCriteriaTest() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(IllegalArgumentException.class);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[]{empNoId});
		FormField multiSelectField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empHobbyLookupFieldId}), hobbyNameId);
		// IS_EMPTY is given the value "jordan", so the test checks that a value supplied to this
		// operator is rejected.
		FieldCriteria equalFFCriteria = new FieldCriteria(multiSelectField , "jordan" , MultiSelectOperator.IS_EMPTY);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(equalFFCriteria);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	@Test
	public void nullArgInValueFormFieldCriteriaTest() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(IllegalArgumentException.class);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[]{empNoId});
		FormField multiSelectField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empHobbyLookupFieldId}), hobbyNameId);
		// A null value with CONTAINS from the deprecated multi-select operator set.
		FieldCriteria hasCriteria = new FieldCriteria(multiSelectField,null,MultiSelectDeprecatedOperator.CONTAINS);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(hasCriteria);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	@Test
	public void emptyCollectionInValueFieldCriteriaTest() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(IllegalArgumentException.class);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[]{empNoId});
		FormField multiSelectField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empHobbyLookupFieldId}), hobbyNameId);
		// The list is left empty, so HAS_ANY receives a collection with no elements.
		List<Object> argList = new ArrayList<>();
		FieldCriteria hasCriteria = new FieldCriteria(multiSelectField,argList,MultiSelectOperator.HAS_ANY);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(hasCriteria);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	
	@Test
	public void emptyStringNullStringBlankStringInValueFieldCriteriaTest() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(IllegalArgumentException.class);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[]{empNoId});
		FormField multiSelectField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empHobbyLookupFieldId}), hobbyNameId);
		// Two entries, a normal string and a whitespace-only string; only the whitespace-only
		// entry should trigger the rejection.
		List<Object> argList = new ArrayList<>(Arrays.asList("jordan", "         "));
		FieldCriteria hasCriteria = new FieldCriteria(multiSelectField,argList,MultiSelectOperator.HAS_ANY);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(hasCriteria);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	
	@Test
	public void exceedingListSizeInValueFieldCriteriaTest() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(IllegalArgumentException.class);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[]{empNoId});
		FormField multiSelectField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empHobbyLookupFieldId}), hobbyNameId);
		List<Object> argList = new ArrayList<>();
		// The loop runs for i = 1 through 1001 inclusive, so argList ends with 1001 copies of
		// "dummy"; every entry is identical, so only the count is under test.
		for(int i=1;i<=1001;i++){
			argList.add("dummy");
		}
		FieldCriteria hasCriteria = new FieldCriteria(multiSelectField,argList,MultiSelectOperator.HAS_ANY);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(hasCriteria);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	@Test
	public void singleValueInCollectionArguementCriteriaTest() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(IllegalArgumentException.class);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[]{empNoId});
		FormField multiSelectField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empHobbyLookupFieldId}), hobbyNameId);
		// The lone string is typed as Object, so the value reaches the criterion the same way a
		// list would, and HAS_ANY receives a single value instead of a collection.
		Object dummyObject = (Object)"str";
		FieldCriteria hasCriteria = new FieldCriteria(multiSelectField,dummyObject,MultiSelectOperator.HAS_ANY);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(hasCriteria);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	@Test
	public void invalidComparisonInAggregateFieldCriteria() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(IllegalArgumentException.class);
		AggregateQuery aggregateQuery =  AggregateQuery.getInstance(empFormId);
		FormField deptNoField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptLookupFieldId}), deptNoId);
		GroupByField deptNoGroupByField = GroupByField.getInstance(deptNoField);
		aggregateQuery.addGroupByField(deptNoGroupByField);
		// COUNT is built with a null field. If that were itself rejected, the test would still
		// pass, because the rule only checks the exception type.
		AggregateField countField = AggregateField.getInstance(null,AggregateField.Operation.COUNT);
		aggregateQuery.addAggregateField(countField);
		// The having criterion applies the text operator LIKE to the count aggregate with a Long
		// operand of 3.
		FieldCriteria empPerDept = new FieldCriteria(countField,3L,BasicFieldOperator.LIKE);
		// Having criteria are checked against the aggregate fields added above, so this line must
		// follow addAggregateField.
		aggregateQuery.setHavingCriteria(empPerDept);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		
	}
	
	@Test
	public void nullAggreateOperationTest() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(IllegalArgumentException.class);
		AggregateQuery aggregateQuery =  AggregateQuery.getInstance(empFormId);
		FormField deptNoField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptLookupFieldId}), deptNoId);
		GroupByField deptNoGroupByField = GroupByField.getInstance(deptNoField);
		aggregateQuery.addGroupByField(deptNoGroupByField);
		// A valid grouped field is paired with a null operation, so only the missing operation is
		// wrong.
		AggregateField countField = AggregateField.getInstance(deptNoField,null);
		aggregateQuery.addAggregateField(countField);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		
	}
	
	@Test
	public void nullFormFieldAggregateTest() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(IllegalArgumentException.class);
		AggregateQuery aggregateQuery =  AggregateQuery.getInstance(empFormId);
		// A typed null local is passed so that the FormField-taking getInstance overload receives
		// it. No group-by field is added, which leaves the null field with AVG as the only input
		// being tested.
		FormField deptNoField = null;
		AggregateField countField = AggregateField.getInstance(deptNoField,AggregateField.Operation.AVG);
		aggregateQuery.addAggregateField(countField);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}
	
	@Test
	public void multiSelectAggregateOperationTest() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(IllegalArgumentException.class);
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
		FormField hobbyNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empHobbyLookupFieldId}), hobbyNameId);
		// MAX is applied to the hobby name reached through the hobby lookup, the field other tests
		// use as multi-select.
		AggregateField countField = AggregateField.getInstance(hobbyNameField,AggregateField.Operation.MAX);
		aggregateQuery.addAggregateField(countField);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}
	
	@Test
	public void multiSelectGroupByTest() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(IllegalArgumentException.class);
		AggregateQuery aggregateQuery =  AggregateQuery.getInstance(empFormId);
		FormField hobbyIdField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empHobbyLookupFieldId}), hobbyNameId);
		// Grouping by the same hobby name field, with no aggregate field added.
		GroupByField deptNoGroupByField = GroupByField.getInstance(hobbyIdField);
		aggregateQuery.addGroupByField(deptNoGroupByField);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}
	
	@Test
	public void multiSelectSFTest() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(IllegalArgumentException.class);
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[]{empNoId});
		FormField empDeviceField = FormField.getInstance(empDeviceId);
		// The sort uses empDeviceId, the field that other tests filter with
		// MultiSelectOperator.HAS. The true flag is the second SortField argument; the related
		// sort tests below pass false.
		SortField salarySortField = SortField.getInstance(empDeviceField, true);
		
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(empFormFields);
		// The selected fields contain only the employee number, so the device field appears only
		// in the sort.
		recordQuery.addSortField(salarySortField);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}

	@Ignore("covered by other test cases")
	@Test
	public void unSelectedFieldRelatedSortTest() throws InstantiationException, IllegalAccessException, Exception
	{
		// DataProcessRuntimeException is unchecked, so it can surface from the record iteration
		// below without a declared throws clause.
		thrown.expect(DataProcessRuntimeException.class);
		
		// The child form's Added_Time component id is read first because both the sort field below
		// and, in the next test, the selected fields are built from it.
		Long childRecordAddedTime = (childrenForm.getFormField("Added_Time")).getFormComponentId();
		
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		// Only the child name is selected through the subform path, so Added_Time is not among the
		// selected child fields.
		FormFieldSet childformFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empChildrenSubFormFieldId}) ,new Long[] {childNameId});
		FormFieldSet empformFieldSet = FormFieldSet.getInstance(new Long[] {empNoId});
		recordQuery.addSelectField(childformFieldSet);
		recordQuery.addSelectField(empformFieldSet);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		Record empRecord;
		// This FormField is built from the id alone, with no relationship path, even though the id
		// belongs to the child form.
		FormField addTimeFormField = FormField.getInstance( childRecordAddedTime);
		SortField addTimeSortField = SortField.getInstance(addTimeFormField, false);
		List<SortField> sortFieldList = new ArrayList<>();
		sortFieldList.add(addTimeSortField);
		
		// If the record set yields no records, getRelatedRecords is never called, so the expected
		// exception must then come from an earlier step or the test fails.
		while(iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			// Empty Optionals are skipped silently; only present records are asked for related
			// records.
			if (optionalRecord.isPresent())
			{
				empRecord = optionalRecord.get();
				// The result is discarded: the call is made only for the exception it should
				// raise.
				empRecord.getRelatedRecords( empChildrenSubFormFieldId, sortFieldList);
			}
			
		}	
	}
	
	@Test
	public void relatedFieldRelatedSortTest() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(IllegalArgumentException.class);
		
		Long childRecordAddedTime = (childrenForm.getFormField("Added_Time")).getFormComponentId();
		
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		// Unlike the ignored test above, Added_Time itself is selected through the subform path,
		// so the sort field refers to a selected related field.
		FormFieldSet childformFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empChildrenSubFormFieldId}) ,new Long[] {childRecordAddedTime});
		FormFieldSet empformFieldSet = FormFieldSet.getInstance(new Long[] {empNoId});
		recordQuery.addSelectField(childformFieldSet);
		recordQuery.addSelectField(empformFieldSet);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		Record empRecord;
		// The sort field carries the same subform path as the selection, so the fields match and
		// the test targets sorting on a related field.
		FormField addTimeFormField = FormField.getInstance( RelationshipPath.getInstance(new Long[] {empChildrenSubFormFieldId}), childRecordAddedTime);
		SortField addTimeSortField = SortField.getInstance(addTimeFormField, false);
		List<SortField> sortFieldList = new ArrayList<>();
		sortFieldList.add(addTimeSortField);
		
		while(iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent())
			{
				empRecord = optionalRecord.get();
				// As above, no exception is expected unless at least one present record reaches
				// this call.
				empRecord.getRelatedRecords( empChildrenSubFormFieldId, sortFieldList);
			}
			
		}	
		
	}
	
	@Test
	public void noAliasNameExprField() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(IllegalArgumentException.class);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNoId});
		recordQuery.addSelectField(formFieldSet);
		FormField salaryFF = FormField.getInstance(empSalaryId);
		FormField bonusFF = FormField.getInstance(empBonusId);
		// No alias is set on the expression before it is added, unlike the expression tests that
		// follow.
		ExpressionField salaryBonusSum = ExpressionField.getInstance(ExpressionField.Operation.ADD, salaryFF, bonusFF);
		recordQuery.addExpressionField(salaryBonusSum);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	@Test
	public void ambiguousAliasNamesTest() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(IllegalArgumentException.class);
		String commonAliasName = "grossIncome";
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNoId});
		recordQuery.addSelectField(formFieldSet);
		FormField salaryFF = FormField.getInstance(empSalaryId);
		FormField bonusFF = FormField.getInstance(empBonusId);
		ExpressionField salaryBonusSum = ExpressionField.getInstance(ExpressionField.Operation.ADD, salaryFF, bonusFF);
		// The second expression adds the literal 5000 to salary, so the two expressions differ in
		// content but will share one alias.
		ExpressionField nextIncrementSum = ExpressionField.getInstance(ExpressionField.Operation.ADD, salaryFF, 5000);
		salaryBonusSum.setAlias(commonAliasName);
		// Both expressions now carry "grossIncome", so the clash is only in the alias names.
		nextIncrementSum.setAlias(commonAliasName);
		recordQuery.addExpressionField(salaryBonusSum);
		recordQuery.addExpressionField(nextIncrementSum);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	@Test
	public void multiSelectFieldInExprTest() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(IllegalArgumentException.class);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNoId});
		recordQuery.addSelectField(formFieldSet);
		FormField salaryFF = FormField.getInstance(empSalaryId);
		FormField deviceMultiSelectFF = FormField.getInstance(empDeviceId);
		// Salary is added to the device field, the multi-select field used elsewhere; an alias is
		// set so a missing alias cannot be the cause.
		ExpressionField salaryBonusSum = ExpressionField.getInstance(ExpressionField.Operation.ADD, salaryFF, deviceMultiSelectFF);
		salaryBonusSum.setAlias("grossIncome");
		recordQuery.addExpressionField(salaryBonusSum);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	@Test
	public void nullOperationTest() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(IllegalArgumentException.class);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNoId});
		recordQuery.addSelectField(formFieldSet);
		FormField salaryFF = FormField.getInstance(empSalaryId);
		// A null operation with a valid field and the literal 1000; the alias is set so only the
		// operation is wrong.
		ExpressionField salaryBonusSum = ExpressionField.getInstance(null, salaryFF, 1000);
		salaryBonusSum.setAlias("grossIncome");
		recordQuery.addExpressionField(salaryBonusSum);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	@Test
	public void nullFormFieldInOperationTest() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(IllegalArgumentException.class);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNoId});
		recordQuery.addSelectField(formFieldSet);
		FormField salaryFF = FormField.getInstance(empSalaryId);
		FormField nullFormField = null;
		// The typed local makes the FormField-taking overload receive the null instead of the
		// overload that takes a number.
		ExpressionField salaryBonusSum = ExpressionField.getInstance(ExpressionField.Operation.ADD, salaryFF, nullFormField);
		salaryBonusSum.setAlias("grossIncome");
		recordQuery.addExpressionField(salaryBonusSum);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	@Test
	public void nullFunctionTest() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(IllegalArgumentException.class);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNoId});
		recordQuery.addSelectField(formFieldSet);
		FormField salaryFF = FormField.getInstance(empSalaryId);
		// The cast fixes which getInstance overload receives the null, so the null reaches the
		// numeric-function parameter.
		ExpressionField sinOfSalary = ExpressionField.getInstance((ExpressionField.NumericFunction)null, salaryFF);
		sinOfSalary.setAlias("grossIncome");
		recordQuery.addExpressionField(sinOfSalary);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	@Test
	public void CompositeFieldInFormFieldSet() throws Exception
	{
		thrown.expect(IllegalArgumentException.class);
		
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		// Unlike compositeFieldInRQTest, both ids here are composite, with no plain field in the
		// set.
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empAddressFieldId,empNameFieldId});
		recordQuery.addSelectField(formFieldSet);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	@Ignore("Ignored as of now, waiting for single select corruption cleanup")
	@Test
	public void SingleSelectCorruptedTest() throws Exception
	{
		// DataProcessException is checked, and the test method declares throws Exception, so it
		// can propagate to the rule.
		thrown.expect(DataProcessException.class);
		
		// This test queries the salary account form instead of the employee form used elsewhere.
		RecordQuery recordQuery = RecordQuery.getInstance(salaryAccountFormId);
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{salaryAccountNoId, salaryAccountOwnerId});
		recordQuery.addSelectField(formFieldSet);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	@Test
	public void mentioningRelatedFieldAtCPARelationalPathLimit() throws Exception
	{
		thrown.expect(LimitationException.class);
		
		
		RecordQuery rqQuery = RecordQuery.getInstance(empFormId);
		// The path has three lookup hops: employee to consultancy, to sponsor, to equity type. The
		// selected field sits beyond the last hop, so the rule expects the path limit to be hit
		// one entry short of the four-entry path in violatingRSPLimitTest.
		rqQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{employeeConsultancyLookUpId,consultancySponserLookUpId,sponserEquityTypeLookUpId}), new Long[]{equity_Dummy_LookupId}));
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
		
	}
	
	@Test
	public void IsEmptyCriteriaTest() throws InstantiationException, IllegalAccessException, Exception
	{
		thrown.expect(IllegalArgumentException.class);
		
		// The hobby number is used here, not the hobby name used in
		// notNullArgInIsEmptyCriteriaTest.
		FormField emphobbyField =  FormField.getInstance(RelationshipPath.getInstance(new Long[] {empHobbyLookupFieldId}), hobbyNoId);
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[]{empNoId});
		// IS_EMPTY is given null, the opposite of notNullArgInIsEmptyCriteriaTest, and an
		// IllegalArgumentException is still expected.
		FieldCriteria noHobbyCriteria = new FieldCriteria(emphobbyField, null, MultiSelectOperator.IS_EMPTY);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		// setDBSortOrder(true) is the one step not set in the other criteria tests.
		recordQuery.setDBSortOrder(true);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(noHobbyCriteria);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	@Ignore("More than one iterator are allowed now for Batched RecordSet")
	@Test
	public void moreThanOneIteratorTest() throws Exception
	{
		thrown.expect(LimitationException.class);
		
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNoId}));
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(1,18);
		// The batched overload of getRecordSet is used, with batch size FIVE, over the range 1 to
		// 18.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery,CPAEnums.BatchSize.FIVE);
		Iterator<Optional<Record>> empIterator = recordSet.getRecords();
		// The second getRecords call on the same RecordSet is the step meant to raise the
		// LimitationException; the first iterator is overwritten and never read.
		empIterator = recordSet.getRecords();
		
	}
	
	@Ignore("Ignored as of now, because the corresponding case is not handled by teams using CPA")
	@Test
	public void sameMultiSelectOperatorOnSameField() throws Exception
	{
		thrown.expect(LimitationException.class);
		
		FormField empDeviceField = FormField.getInstance(empDeviceId);
		FieldCriteria device1Criteria = new FieldCriteria(empDeviceField , "device1" , MultiSelectOperator.HAS);
		FieldCriteria device3Criteria = new FieldCriteria(empDeviceField , "device3" , MultiSelectOperator.HAS);
		// or() joins two HAS criteria on the same device field with different values.
		FieldCriteria orCriteria = device1Criteria.or(device3Criteria);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		// No select fields are added, so the only input under test is the combined criterion.
		recordQuery.setCriteria(orCriteria);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
}

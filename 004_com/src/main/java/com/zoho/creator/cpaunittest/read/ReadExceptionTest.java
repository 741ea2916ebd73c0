/*
 * Negative JUnit 4 tests for the query layer. Each test builds a RecordQuery or AggregateQuery on
 * the form given by empFormId, using ids inherited from ReadMeta. It adds one bad element (a field
 * set, relationship path, criteria, aggregate, group-by, sort or expression field) and runs the
 * query through QueryManager in the CPA_UNITTEST context. The shared ExpectedException rule is
 * armed first in every test, so a test passes only when a later statement throws the named
 * exception type, and fails if the query completes normally. Methods marked @Ignore are skipped by
 * the runner.
 */
package com.zoho.creator.cpaunittest.read;

import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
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
import com.zoho.creator.cpa.util.CPAEnums.BatchSize;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;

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
 * The form and field ids used unqualified below (empFormId, empNoId, childrenForm and the rest)
 * are not declared in this class, so they come from ReadMeta; a changed id there changes what
 * every test here exercises.
 */
public class ReadExceptionTest extends ReadMeta{
	
	/**
	 * JUnit creates a new test instance for each method, so this field starts at none() every time
	 * and an expectation set in one test never leaks into another; expect() also matches
	 * subclasses of the given type.
	 */
	@Rule
	 public ExpectedException thrown = ExpectedException.none();
	
	/* Sending a formcomponent id which is not available in the reference form*/
	@Test
	public void inValidFormComponentInRQTest() throws Exception{
		// Every test arms the rule before building anything, so an exception of this type from a
		// builder call such as getInstance or addSelectField passes the test just as one from
		// getRecordSet would.
		thrown.expect(DataValidationException.class);
		RecordQuery recordQuery=RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldSet=FormFieldSet.getInstance(empNickNameId, deptNoId);// where 'deptNoId' is not found in employee form
		recordQuery.addSelectField(formFieldSet);
		// The returned RecordSet is discarded; the call is made only so that validation of the
		// assembled query runs.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	/* Sending a composite field in the record query*/
	@Test
	public void compositeFieldInRQTest() throws Exception{
		thrown.expect(DataValidationException.class);
		RecordQuery recordQuery=RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldSet=FormFieldSet.getInstance(empNickNameId, empAddressFieldId); // where 'Address' is a composite field
		recordQuery.addSelectField(formFieldSet);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	/* Sending a field which is not relational in relational path*/
	@Test
	public void nonRelFieldInRSPTest() throws Exception{
		thrown.expect(DataValidationException.class);
		RecordQuery recordQuery=RecordQuery.getInstance(empFormId);
		RelationshipPath rsPath=RelationshipPath.getInstance(empNickNameId); //'empNickNameId' in field is not relational
		// The non-relational id is used both as the single path step and as the selected field, so
		// the path is the only invalid part.
		FormFieldSet formFieldSet=FormFieldSet.getInstance(rsPath,empNickNameId);
		recordQuery.addSelectField(formFieldSet);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	/* Sending a form component id beyond RSP_LIMIT in the relational path*/
	@Test
	public void violatingRSPLimitTest() throws Exception{
		thrown.expect(LimitationException.class);
		RecordQuery recordQuery=RecordQuery.getInstance(empFormId);
		// Only the number of ids in the path matters here: the first is a real field id and the
		// other three are literal numbers not taken from ReadMeta.
		RelationshipPath rsPath=RelationshipPath.getInstance(empNickNameId,232938L, 3932938L, 39489348L);
		//Four fields in the path exceed the allowed RSP_LIMIT
		FormFieldSet formFieldSet=FormFieldSet.getInstance(rsPath,empNickNameId);
		recordQuery.addSelectField(formFieldSet);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	
	/* Using same fields in the field to field criteria*/
	@Ignore("Ignored as deluge accepts same fields in Field Criteria")
	@Test
	public void sameFieldsInFFCriteriaTest() throws Exception{
		thrown.expect(DataValidationException.class);
		RecordQuery recordQuery=RecordQuery.getInstance(empFormId);
		FormField empSalaryField=FormField.getInstance(empSalaryId);
		FormFieldSet empFormFields=FormFieldSet.getInstance(empNoId);
		// The same FormField object sits on both sides of the criteria, with NOT_EQUAL as the
		// operator.
		FieldCriteria equalFFCriteria= new FieldCriteria(empSalaryField, empSalaryField, BasicFieldOperator.NOT_EQUAL);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(equalFFCriteria);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	/* Using Multiselect field as FormField in field criteria*/
	@Test
	public void multiSelectFieldAsFormFieldCriteriaTest() throws Exception{
		thrown.expect(DataValidationException.class);
		RecordQuery recordQuery=RecordQuery.getInstance(empFormId);
		FormFieldSet empFormFields=FormFieldSet.getInstance(empNoId);
		// Both criteria operands are reached through lookup paths; the hobby path yields the
		// multi-select side and the department path the single-valued side.
		FormField multiSelectField=FormField.getInstance(RelationshipPath.getInstance(empHobbyLookupFieldId), hobbyNameId);
		FormField nonMultiSelectField=FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId), deptNameId);
		FieldCriteria equalFFCriteria= new FieldCriteria(multiSelectField, nonMultiSelectField, BasicFieldOperator.LIKE);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(equalFFCriteria);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	/* Using Multiselect field as value for FormField criteria*/
	@Test
	public void multiSelectFieldAsValueFieldCriteriaTest() throws Exception{
		thrown.expect(DataValidationException.class);
		RecordQuery recordQuery=RecordQuery.getInstance(empFormId);
		FormFieldSet empFormFields=FormFieldSet.getInstance(empNoId);
		FormField multiSelectField=FormField.getInstance(RelationshipPath.getInstance(empHobbyLookupFieldId), hobbyNameId);
		FormField nonMultiSelectField=FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId), deptNameId);
		// Same operands as the previous test but swapped, so the multi-select field is now the
		// value side; the two tests together check both positions.
		FieldCriteria equalFFCriteria= new FieldCriteria(nonMultiSelectField, multiSelectField, BasicFieldOperator.LIKE);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(equalFFCriteria);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	/* Using different fields in the field to field criteria*/
	@Ignore("Ignored as deluge accepts different field types in Field Criteria")
	@Test
	public void dataTypeMisMatchFFCriteriaTest() throws Exception{
		thrown.expect(DataValidationException.class);
		RecordQuery recordQuery=RecordQuery.getInstance(empFormId);
		FormFieldSet empFormFields=FormFieldSet.getInstance(empNoId);
		FormField varcharField=FormField.getInstance(empNickNameId);
		FormField numField=FormField.getInstance(empNoId);
		// A text field is compared with a numeric field using LIKE, so the only fault is the type
		// mismatch between the two operands.
		FieldCriteria equalFFCriteria= new FieldCriteria(varcharField, numField, BasicFieldOperator.LIKE);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(equalFFCriteria);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	@Test
	public void notNullArgInIsEmptyCriteriaTest() throws Exception{
		thrown.expect(DataValidationException.class);
		RecordQuery recordQuery=RecordQuery.getInstance(empFormId);
		FormFieldSet empFormFields=FormFieldSet.getInstance(empNoId);
		FormField multiSelectField=FormField.getInstance(RelationshipPath.getInstance(empHobbyLookupFieldId), hobbyNameId);
		// IS_EMPTY is given a non-null value; the test expects any value supplied with this
		// operator to be rejected.
		FieldCriteria equalFFCriteria= new FieldCriteria(multiSelectField, "testuser", MultiSelectOperator.IS_EMPTY);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(equalFFCriteria);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	@Test
	public void nullArgInValueFormFieldCriteriaTest() throws Exception{
		thrown.expect(DataValidationException.class);
		RecordQuery recordQuery=RecordQuery.getInstance(empFormId);
		FormFieldSet empFormFields=FormFieldSet.getInstance(empNoId);
		FormField multiSelectField=FormField.getInstance(RelationshipPath.getInstance(empHobbyLookupFieldId), hobbyNameId);
		// A null value is paired with the deprecated CONTAINS operator, which needs a value to
		// compare against.
		FieldCriteria hasCriteria= new FieldCriteria(multiSelectField, null, MultiSelectDeprecatedOperator.CONTAINS);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(hasCriteria);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	@Test
	public void emptyCollectionInValueFieldCriteriaTest() throws Exception{
		thrown.expect(DataValidationException.class);
		RecordQuery recordQuery=RecordQuery.getInstance(empFormId);
		FormFieldSet empFormFields=FormFieldSet.getInstance(empNoId);
		FormField multiSelectField=FormField.getInstance(RelationshipPath.getInstance(empHobbyLookupFieldId), hobbyNameId);
		// The list is left empty, so HAS_ANY receives a collection with zero elements.
		List<Object> argList=new ArrayList<Object>();
		FieldCriteria hasCriteria= new FieldCriteria(multiSelectField, argList, MultiSelectOperator.HAS_ANY);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(hasCriteria);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	@Test
	public void emptyStringNullStringBlankStringInValueFieldCriteriaTest() throws Exception{
		thrown.expect(DataValidationException.class);
		RecordQuery recordQuery=RecordQuery.getInstance(empFormId);
		FormFieldSet empFormFields=FormFieldSet.getInstance(empNoId);
		FormField multiSelectField=FormField.getInstance(RelationshipPath.getInstance(empHobbyLookupFieldId), hobbyNameId);
		// The list holds one normal value and one whitespace-only string; the test expects the
		// single blank entry to be enough to fail validation even though the other entry is valid.
		List<Object> argList=new ArrayList<Object>(Arrays.asList("testuser","         "));
		FieldCriteria hasCriteria= new FieldCriteria(multiSelectField, argList, MultiSelectOperator.HAS_ANY);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(hasCriteria);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	@Test
	public void exceedingListSizeInValueFieldCriteriaTest() throws Exception{
		thrown.expect(LimitationException.class);
		RecordQuery recordQuery=RecordQuery.getInstance(empFormId);
		FormFieldSet empFormFields=FormFieldSet.getInstance(empNoId);
		FormField multiSelectField=FormField.getInstance(RelationshipPath.getInstance(empHobbyLookupFieldId), hobbyNameId);
		List<Object> argList=new ArrayList<Object>();
		// The loop runs for i = 1 through 7, adding seven identical "dummy" entries; this count is
		// what the test relies on to reach LimitationException, so lowering it may stop the
		// exception from occurring.
		for(int i=1;i<=7;i++) argList.add("dummy");
		FieldCriteria hasCriteria= new FieldCriteria(multiSelectField, argList, MultiSelectOperator.HAS_ANY);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(hasCriteria);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	@Test
	public void singleValueInCollectionArguementCriteriaTest() throws Exception{
		thrown.expect(DataValidationException.class);
		RecordQuery recordQuery=RecordQuery.getInstance(empFormId);
		FormFieldSet empFormFields=FormFieldSet.getInstance(empNoId);
		FormField multiSelectField=FormField.getInstance(RelationshipPath.getInstance(empHobbyLookupFieldId), hobbyNameId);
		// Declared as Object so a single plain string, not a collection, reaches HAS_ANY as its
		// argument.
		Object dummyObject="str";
		FieldCriteria hasCriteria= new FieldCriteria(multiSelectField, dummyObject, MultiSelectOperator.HAS_ANY);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(hasCriteria);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	@Test
	public void invalidComparisonInAggregateFieldCriteria() throws Exception{
		thrown.expect(DataValidationException.class);
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
		FormField deptNoField=FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId), deptNoId);
		GroupByField deptNoGroupByField = GroupByField.getInstance(deptNoField);
		aggregateQuery.addGroupByField(deptNoGroupByField);
		// The COUNT aggregate is given a null field, whereas nullFormFieldAggregateTest pairs a
		// null field with AVG and expects that to fail.
		AggregateField countField = AggregateField.getInstance(null, AggregateField.Operation.COUNT);
		aggregateQuery.addAggregateField(countField);
		// LIKE is applied to the numeric count and the value 3L in the having criteria; this is
		// the fault the test aims at, but any DataValidationException raised after expect() would
		// also pass it.
		FieldCriteria empPerDept = new FieldCriteria(countField, 3L, BasicFieldOperator.LIKE);
		aggregateQuery.setHavingCriteria(empPerDept);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}
	
	@Test
	public void nullAggreateOperationTest() throws Exception{
		thrown.expect(DataValidationException.class);
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
		FormField deptNoField=FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId), deptNoId);
		GroupByField deptNoGroupByField = GroupByField.getInstance(deptNoField);
		aggregateQuery.addGroupByField(deptNoGroupByField);
		// A valid grouped field with a null operation, so the missing operation is the only fault.
		AggregateField countField = AggregateField.getInstance(deptNoField, null );
		aggregateQuery.addAggregateField(countField);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}
	
	@Test
	public void nullFormFieldAggregateTest() throws Exception{
		thrown.expect(DataValidationException.class);
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
		// A typed local rather than a bare null fixes which getInstance overload receives the null
		// at compile time.
		FormField deptNoField = null;
		AggregateField countField = AggregateField.getInstance(deptNoField, AggregateField.Operation.AVG );
		aggregateQuery.addAggregateField(countField);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}
	
	@Test
	public void multiSelectAggregateOperationTest() throws Exception{
		  thrown.expect(DataValidationException.class);
		  AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
		  FormField hobbyNameField=FormField.getInstance(RelationshipPath.getInstance(empHobbyLookupFieldId), hobbyNameId);
		  // MAX is requested on the hobby name reached through the hobby lookup path, the field
		  // the criteria tests above treat as multi-select.
		  AggregateField countField = AggregateField.getInstance(hobbyNameField, AggregateField.Operation.MAX );
		  aggregateQuery.addAggregateField(countField);
		  QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	  }
	
	 @Test
	  public void multiSelectGroupByTest() throws Exception{
	  thrown.expect(DataValidationException.class);
	  AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
	  FormField hobbyIdField = FormField.getInstance(RelationshipPath.getInstance(empHobbyLookupFieldId), hobbyNameId);
	  // Only a group-by on the multi-select field is added, with no aggregate field, so grouping
	  // on that field is where the test expects validation to fail.
	  GroupByField deptNoGroupByField = GroupByField.getInstance(hobbyIdField);
	  aggregateQuery.addGroupByField(deptNoGroupByField);
	  QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	  }
	 
	 @Test
	  public void multiSelectSFTest() throws Exception{
	  thrown.expect(DataValidationException.class);
	  FormFieldSet empFormFields=FormFieldSet.getInstance(empNoId);
	  FormField empDeviceField = FormField.getInstance(empDeviceId);
	  // The sort is on empDeviceId, which multiSelectFieldInExprTest treats as multi-select; the
	  // selected field is just empNoId, so the sort field is the only unusual element.
	  SortField salarySortField = SortField.getInstance(empDeviceField, true);
	  RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
	     recordQuery.addSelectField(empFormFields);
	     recordQuery.addSortField(salarySortField);
	     QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	  }
	 
	  @Ignore("covered by other test cases")
	  @Test
	  public void unSelectedFieldRelatedSortTest() throws Exception{
	   thrown.expect(DataProcessRuntimeException.class);
	   // The component id of the child form's "Added_Time" field is read at run time from
	   // childrenForm rather than taken from a ReadMeta id constant.
	   Long childRecordAddedTime = childrenForm.getFormField("Added_Time").getFormComponentId();
	   RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
	     FormFieldSet childformFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(empChildrenSubFormFieldId), childNameId);
	     FormFieldSet empformFieldSet = FormFieldSet.getInstance(empNoId);
	     recordQuery.addSelectField(childformFieldSet);
	     recordQuery.addSelectField(empformFieldSet);
	     // This query selects only the child name and employee number and must succeed; the
	     // expected runtime exception is meant to come later, from getRelatedRecords.
	     RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	     Iterator<Optional<Record>> iter = recordSet.getRecords();
	     FormField addTimeFormField = FormField.getInstance(childRecordAddedTime); 
	     SortField addTimeSortField = SortField.getInstance(addTimeFormField, false);
	     List<SortField> sortFieldList = new ArrayList<SortField>();
	     sortFieldList.add(addTimeSortField);
	     // getRelatedRecords is reached only for present records, so if the set is empty or every
	     // Optional is empty, nothing throws and the test fails.
	     while(iter.hasNext())
	     {
	    	Optional<Record> optionalRecord = iter.next();
	     	if(optionalRecord.isPresent())
	     	{
	     		Record empRecord = optionalRecord.get();
	     		empRecord.getRelatedRecords(empChildrenSubFormFieldId, sortFieldList);
	     	  
	     	}
	    }
	}
	  
	  @Test
	  public void relatedFieldRelatedSortTest() throws Exception{
	   thrown.expect(DataValidationException.class);
	   // Here "Added_Time" is itself selected through the subform path, unlike the ignored test
	   // above, which selected only the child name.
	   Long childRecordAddedTime = childrenForm.getFormField("Added_Time").getFormComponentId();
	   RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
	     FormFieldSet childformFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(empChildrenSubFormFieldId), childRecordAddedTime);
	     FormFieldSet empformFieldSet = FormFieldSet.getInstance(empNoId);
	     recordQuery.addSelectField(childformFieldSet);
	     recordQuery.addSelectField(empformFieldSet);
	     RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	     Iterator<Optional<Record>> iter = recordSet.getRecords();
	     // The sort field carries the subform relationship path, whereas the ignored test used the
	     // bare field; this related-path sort is what the test expects validation to reject.
	     FormField addTimeFormField = FormField.getInstance(RelationshipPath.getInstance(empChildrenSubFormFieldId), childRecordAddedTime); 
	     SortField addTimeSortField = SortField.getInstance(addTimeFormField, false);
	     List<SortField> sortFieldList = new ArrayList<SortField>();
	     sortFieldList.add(addTimeSortField);
	     // As in the previous test, an empty result never reaches getRelatedRecords, so the
	     // expected exception would then be missed.
	     while(iter.hasNext())
	     {
	    	Optional<Record> optionalRecord = iter.next();
	     	if(optionalRecord.isPresent())
	     	{
	     		Record empRecord = optionalRecord.get();
	     		empRecord.getRelatedRecords(empChildrenSubFormFieldId, sortFieldList);
	     	  
	     	}
	    }
	}
	  
	  @Test
		public void noAliasNameExprField() throws Exception{
			thrown.expect(DataValidationException.class);
			RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
			FormFieldSet formFieldSet=FormFieldSet.getInstance(empNoId);
			recordQuery.addSelectField(formFieldSet);
			FormField salaryFF = FormField.getInstance(empSalaryId);
			FormField bonusFF = FormField.getInstance(empBonusId);
			// No setAlias call is made before adding the expression; every other expression test
			// here sets an alias, so the missing alias is the fault under test.
			ExpressionField salaryBonusSum = ExpressionField.getInstance(ExpressionField.Operation.ADD, salaryFF, bonusFF);			
			recordQuery.addExpressionField(salaryBonusSum);
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		}
		
		@Test
		public void ambiguousAliasNamesTest() throws Exception{
			thrown.expect(DataValidationException.class);
			String commonAliasName = "grossIncome";
			RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
			FormFieldSet formFieldSet=FormFieldSet.getInstance(empNoId);
			recordQuery.addSelectField(formFieldSet);
			FormField salaryFF = FormField.getInstance(empSalaryId);
			FormField bonusFF = FormField.getInstance(empBonusId);
			ExpressionField salaryBonusSum = ExpressionField.getInstance(ExpressionField.Operation.ADD, salaryFF, bonusFF);	
			// Both expressions are valid on their own: salary plus bonus, and salary plus the
			// constant 5000.
			ExpressionField nextIncrementSum = ExpressionField.getInstance(ExpressionField.Operation.ADD, salaryFF, 5000);
			// Giving both expressions the same alias is the only fault here.
			salaryBonusSum.setAlias(commonAliasName);
			nextIncrementSum.setAlias(commonAliasName);
			recordQuery.addExpressionField(salaryBonusSum);
			recordQuery.addExpressionField(nextIncrementSum);
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		}
		
		@Test
		public void multiSelectFieldInExprTest() throws Exception{
			thrown.expect(DataValidationException.class);
			RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
			FormFieldSet formFieldSet=FormFieldSet.getInstance(empNoId);
			recordQuery.addSelectField(formFieldSet);
			FormField salaryFF = FormField.getInstance(empSalaryId);
			FormField deviceMultiSelectFF = FormField.getInstance(empDeviceId);
			// The second operand is the multi-select device field; the alias is set, so adding a
			// multi-select field is the only fault.
			ExpressionField salaryBonusSum = ExpressionField.getInstance(ExpressionField.Operation.ADD, salaryFF, deviceMultiSelectFF);		
			salaryBonusSum.setAlias("grossIncome");
			recordQuery.addExpressionField(salaryBonusSum);
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		}
		
		@Test
		public void nullOperationTest() throws Exception{
			thrown.expect(DataValidationException.class);
			RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
			FormFieldSet formFieldSet=FormFieldSet.getInstance(empNoId);
			recordQuery.addSelectField(formFieldSet);
			FormField salaryFF = FormField.getInstance(empSalaryId);
			// The operation is null while the field and the constant 1000 are valid; with three
			// arguments, the two-argument function overload cannot be chosen.
			ExpressionField salaryBonusSum = ExpressionField.getInstance(null, salaryFF, 1000);			
			salaryBonusSum.setAlias("grossIncome");
			recordQuery.addExpressionField(salaryBonusSum);
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		}
		
		@Test
		public void nullFormFieldInOperationTest() throws Exception{
			thrown.expect(DataValidationException.class);
			RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
			FormFieldSet formFieldSet=FormFieldSet.getInstance(empNoId);
			recordQuery.addSelectField(formFieldSet);
			FormField salaryFF = FormField.getInstance(empSalaryId);
			// A typed null selects the overload that takes two FormField operands, rather than the
			// one that takes a constant.
			FormField nullFormField = null;
			ExpressionField salaryBonusSum = ExpressionField.getInstance(ExpressionField.Operation.ADD, salaryFF, nullFormField);			
			salaryBonusSum.setAlias("grossIncome");
			recordQuery.addExpressionField(salaryBonusSum);
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		}
		
		@Test
		public void nullFunctionTest() throws Exception{
			thrown.expect(DataValidationException.class);
			RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
			FormFieldSet formFieldSet=FormFieldSet.getInstance(empNoId);
			recordQuery.addSelectField(formFieldSet);
			FormField salaryFF = FormField.getInstance(empSalaryId);
			// The cast fixes which two-argument getInstance overload receives the null, so the
			// null function, not some other argument, is what gets validated.
			ExpressionField sinOfSalary = ExpressionField.getInstance((ExpressionField.NumericFunction)null, salaryFF);			
			sinOfSalary.setAlias("grossIncome");
			recordQuery.addExpressionField(sinOfSalary);
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		}
		
		@Test
		public void CompositeFieldInFormFieldSet() throws Exception{
			thrown.expect(DataValidationException.class);
			RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
			// The composite address id is first in the set here, whereas compositeFieldInRQTest
			// places it second, so together they cover both positions.
			FormFieldSet formFieldSet=FormFieldSet.getInstance(empAddressFieldId, empNameFieldId);
			recordQuery.addSelectField(formFieldSet);
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		}
		
		@Ignore("Ignored as of now, waiting for single select corruption cleanup")
		@Test
		public void SingleSelectCorruptedTest() throws Exception{
			thrown.expect(DataProcessException.class);
			// This test reads a different form and expects DataProcessException, a failure while
			// processing records rather than during query validation.
			RecordQuery recordQuery = RecordQuery.getInstance(salaryAccountFormId);
			FormFieldSet formFieldSet=FormFieldSet.getInstance(salaryAccountNoId, salaryAccountOwnerId);
			recordQuery.addSelectField(formFieldSet);
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		}
		@Test
		public void mentioningRelatedFieldAtCPARelationalPathLimit() throws Exception{
			thrown.expect(LimitationException.class);
			RecordQuery rqQuery = RecordQuery.getInstance(empFormId);
			// The path has three lookup ids and then a target field, one id fewer than the path in
			// violatingRSPLimitTest, yet LimitationException is still expected.
			rqQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(employeeConsultancyLookUpId, consultancySponserLookUpId, sponserEquityTypeLookUpId), equity_Dummy_LookupId));
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
		}
		
		@Test
		public void IsEmptyCriteriaTest() throws Exception{
			thrown.expect(DataValidationException.class);
			FormField emphobbyField = FormField.getInstance(RelationshipPath.getInstance(empHobbyLookupFieldId), hobbyNoId);
			FormFieldSet empFormFields=FormFieldSet.getInstance(empNoId);
			// Unlike notNullArgInIsEmptyCriteriaTest, the value here is null, and the target is
			// hobbyNoId under the hobby path, so the field rather than the argument is what the
			// test expects to be rejected.
			FieldCriteria noHobbyCriteria = new FieldCriteria(emphobbyField, null, MultiSelectOperator.IS_EMPTY);
			RecordQuery recordQuery=RecordQuery.getInstance(empFormId);
			recordQuery.setDBSortOrder(true);
			recordQuery.addSelectField(empFormFields);
			recordQuery.setCriteria(noHobbyCriteria);
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		}
		
		@Ignore("More than one iterator are allowed now for Batched RecordSet")
		@Test
		public void moreThanOneIteratorTest() throws Exception{
			thrown.expect(LimitationException.class);
			RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
			recordQuery.addSelectField(FormFieldSet.getInstance(empNoId));
			recordQuery.setDBSortOrder(true);
			// The range and BatchSize.FIVE make getRecordSet return a batched RecordSet, the case
			// the iterator check is about.
			recordQuery.setRange(1, 18);
			RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery,BatchSize.FIVE);
			Iterator<Optional<Record>> empIterator = recordSet.getRecords();
			// A second getRecords call on the same set is the step the test expects to hit
			// LimitationException; the first iterator is simply overwritten.
			empIterator = recordSet.getRecords();
		}
		
		@Ignore("Ignored as of now, because the corresponding case is not handled by teams using CPA")
		@Test
		public void sameMultiSelectOperatorOnSameField() throws Exception{
			thrown.expect(LimitationException.class);
			FormField empDeviceField = FormField.getInstance(empDeviceId);
			FieldCriteria device1Criteria = new FieldCriteria(empDeviceField, "device1", MultiSelectOperator.HAS);
			FieldCriteria device3Criteria = new FieldCriteria(empDeviceField, "device3", MultiSelectOperator.HAS);
			// Both criteria apply HAS to the same device field and are joined with or(); the test
			// expects this combination, not either criterion alone, to hit LimitationException.
			FieldCriteria orCriteria = device1Criteria.or(device3Criteria);
			// No select field is added to this query, unlike the other record queries in this
			// class.
			RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
			recordQuery.setCriteria(orCriteria);
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		}
}

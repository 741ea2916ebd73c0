/*
 * Checks that malformed record and aggregate queries on the employee form fail with the expected
 * exception type. Each test builds a RecordQuery or AggregateQuery from field and form ids
 * inherited from ReadMeta, then runs it through QueryManager in the CPA_UNITTEST data context
 * inside Assertions.assertThrows. In most tests the only call inside the lambda is getRecordSet or
 * getAggregateSet, so building the query must succeed and the error must come from execution. Some
 * tests also check the error code and part of the message on the returned DataValidationException
 * or LimitationException.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased;

import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.params.expressionfield.NumericFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.TimeFunctionParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Ids such as empFormId, empNoId, the lookup field ids and the childrenForm object are not
 * declared here, so they come from the ReadMeta superclass and must hold valid values before any
 * test method runs.
 */
public class ReadExceptionTest extends ReadMeta {

	/**
	 * Puts the employee nickname and deptNoId in one plain FormFieldSet with no relationship path.
	 * Elsewhere in this class deptNoId is reached only through the department lookup path, and
	 * listing it directly on the employee form must fail validation when the query runs. Building
	 * the set and adding it run outside the lambda, so if either threw, the test would error
	 * instead of pass.
	 */
	@Test
	public void inValidFormComponentInRQTest() throws Exception {
		
		RecordQuery recordQuery;
		
		// RecordQuery.getInstance takes the id of the form whose records are read. Every record
		// query in this class starts from the employee form, except the one in
		// SingleSelectCorruptedTest.
		recordQuery = RecordQuery.getInstance(empFormId);
		
		FormFieldSet formFieldSet;
		
		formFieldSet = FormFieldSet.getInstance(new Long[] {empNickNameId, deptNoId});
		
		recordQuery.addSelectField(formFieldSet);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			// QueryManager.getInstance is also inside the lambda, so a DataValidationException
			// raised while obtaining the manager would satisfy the assertion as well as one raised
			// by getRecordSet.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}
	
	/**
	 * Pairs the address field id with the nickname id in one select set, and execution must raise
	 * DataValidationException.
	 */
	@Test
	public void compositeFieldInRQTest() throws Exception {
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		
		FormFieldSet formFieldSet;
		
		formFieldSet = FormFieldSet.getInstance(new Long[] {empNickNameId, empAddressFieldId});
		
		recordQuery.addSelectField(formFieldSet);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}
	
	/**
	 * Same check as compositeFieldInRQTest, but the address id comes first and the name field
	 * second. The rejection therefore must not depend on where the address id sits in the array or
	 * on which field accompanies it.
	 */
	@Test
	public void compositeFieldInFormFieldSet() throws Exception {
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		
		FormFieldSet formFieldSet;
		
		formFieldSet = FormFieldSet.getInstance(new Long[] {empAddressFieldId, empNameFieldId});
		
		recordQuery.addSelectField(formFieldSet);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}
	
	/**
	 * Builds a relationship path from empNickNameId, a field the other tests here only select
	 * directly and never use as a hop. Building the path runs outside the lambda and must not
	 * throw; the invalid hop is caught only when getRecordSet validates the query.
	 */
	@Test
	public void nonRelFieldInRSPTest() throws Exception {
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		
		FormFieldSet formFieldSet;
		
		RelationshipPath rsPath;
		
		rsPath = RelationshipPath.getInstance(new Long[] {empNickNameId});
		
		formFieldSet = FormFieldSet.getInstance(rsPath, new Long[] {empNickNameId});
		
		recordQuery.addSelectField(formFieldSet);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}
	
	/**
	 * Unlike most tests here, the expected LimitationException comes from
	 * RelationshipPath.getInstance itself, so a path of four ids is rejected when it is built,
	 * before any query exists. Compare mentioningRelatedFieldAtCPARelationalPathLimit, where a
	 * three-id path is built outside the lambda and must succeed.
	 */
	@Test
	public void violatingRSPLimitTest(){
		
		Assertions.assertThrows(LimitationException.class, () -> {
			
			RelationshipPath.getInstance(new Long[] {empSalaryId, empHobbyLookupFieldId, empDeptLookupFieldId, deptNoId});
		});
	}
	
	/**
	 * JUnit skips this test while the annotation stays. It builds a field-to-field criteria that
	 * compares the salary field with the same FormField instance under NOT_EQUAL, and it expects
	 * execution to reject that criteria.
	 */
	@Disabled("Ignored as deluge accepts same fields in Field Criteria")
	@Test
	public void sameFieldsInFFCriteriaTest() throws Exception {
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		
		FormField empSalaryField;
		
		empSalaryField = FormField.getInstance(empSalaryId);
		
		FormFieldSet empFormFields;
		
		empFormFields = FormFieldSet.getInstance(new Long[] {empNoId});
		
		FieldCriteria equalFFCriteria;
		
		equalFFCriteria = new FieldCriteria(empSalaryField, empSalaryField, BasicFieldOperator.NOT_EQUAL);
		
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(equalFFCriteria);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}
	
	/**
	 * Field-to-field LIKE criteria with the hobby name, reached through the hobby lookup, on the
	 * left and the department name, reached through the department lookup, on the right. The
	 * select set holds only empNoId, so the failure must come from the criteria and not from the
	 * selected columns. multiSelectFieldAsValueFieldCriteriaTest swaps the two sides.
	 */
	@Test
	public void multiSelectFieldAsFormFieldCriteriaTest() throws Exception {
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		
		FormFieldSet empFormFields;
		
		empFormFields = FormFieldSet.getInstance(new Long[] {empNoId});
		
		FormField multiSelectField;
		
		// FormField.getInstance(path, id) takes the relationship path first and then the id of the
		// field on the form at the end of that path.
		multiSelectField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empHobbyLookupFieldId}), hobbyNameId);
		
		FormField nonMultiSelectField;
		
		nonMultiSelectField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptLookupFieldId}), deptNameId);
		
		FieldCriteria equalFFCriteria;
		
		equalFFCriteria = new FieldCriteria(multiSelectField, nonMultiSelectField, BasicFieldOperator.LIKE);
		
		// The criteria is attached after the select set. Both calls run outside the lambda, so
		// neither may throw for this query; validation must wait for getRecordSet.
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(equalFFCriteria);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}
	
	/**
	 * Value criteria on the new multiline formula field with CONTAINS. Besides the exception type,
	 * the test checks the GIVEN_FIELD_NOT_ALLOWED code and that the message names the field kind
	 * and the place it was used, here [Criteria]. The later formula tests repeat this pattern for
	 * [Aggregate Field], [Group By] and [Sort Field].
	 */
	@Test
	public void formulaNewMultilineCriteriaTest() throws Exception{
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] {empNoId}));
		recordQuery.setCriteria(new FieldCriteria(FormField.getInstance(empWorkDescriptionNewMultilineFFId), "City", BasicFieldOperator.CONTAINS));
		// assertThrows returns the thrown exception, so keeping it lets the next two assertions
		// read its code and message. The message check uses contains, so extra text around the
		// fragment does not break it.
		DataValidationException dataValidationException = (DataValidationException) Assertions.assertThrows(DataValidationException.class, ()->{
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
		Assertions.assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, dataValidationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("[New Multiline Formula] field is not allowed in [Criteria]"), "Exception message Mismatch");
	}
	
	/**
	 * Same as formulaNewMultilineCriteriaTest but with CASE_SENSITIVE_STARTS_WITH. The identical
	 * code and message are expected, so the rejection does not depend on which string operator is
	 * used.
	 */
	@Test
	public void formulaNewMultilineCaseSensitiveCriteriaTest() throws Exception{
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] {empNoId}));
		recordQuery.setCriteria(new FieldCriteria(FormField.getInstance(empWorkDescriptionNewMultilineFFId), "City", BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		DataValidationException dataValidationException = (DataValidationException) Assertions.assertThrows(DataValidationException.class, ()->{
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
		Assertions.assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, dataValidationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("[New Multiline Formula] field is not allowed in [Criteria]"), "Exception message Mismatch");
	}
	
	/**
	 * Field-to-field criteria with the formula field on the left and the working city field on the
	 * right. The formula field is still rejected with the [Criteria] message when it is compared
	 * with another field instead of a literal.
	 */
	@Test
	public void formulaNewMultilineLhsPairCriteriaTest() throws Exception{
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] {empNoId}));
		recordQuery.setCriteria(new FieldCriteria(FormField.getInstance(empWorkDescriptionNewMultilineFFId), FormField.getInstance(empWorkingCityId), BasicFieldOperator.CONTAINS));
		DataValidationException dataValidationException = (DataValidationException) Assertions.assertThrows(DataValidationException.class, ()->{
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
		Assertions.assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, dataValidationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("[New Multiline Formula] field is not allowed in [Criteria]"), "Exception message Mismatch");
	}

	/**
	 * Mirror of the previous test with the formula field on the right, so the check must cover the
	 * value side of a field pair as well as the left side.
	 */
	@Test
	public void formulaNewMultilineRhsPairCriteriaTest() throws Exception{
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] {empNoId}));
		recordQuery.setCriteria(new FieldCriteria(FormField.getInstance(empWorkingCityId), FormField.getInstance(empWorkDescriptionNewMultilineFFId), BasicFieldOperator.CONTAINS));
		DataValidationException dataValidationException = (DataValidationException) Assertions.assertThrows(DataValidationException.class, ()->{
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
		Assertions.assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, dataValidationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("[New Multiline Formula] field is not allowed in [Criteria]"), "Exception message Mismatch");
	}
	
	/**
	 * Swaps the sides of multiSelectFieldAsFormFieldCriteriaTest: the department name is now on
	 * the left and the hobby-lookup name on the right, and DataValidationException is still
	 * expected.
	 */
	@Test
	public void multiSelectFieldAsValueFieldCriteriaTest() throws Exception {
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		
		FormFieldSet empFormFields;
		
		empFormFields = FormFieldSet.getInstance(new Long[] {empNoId});
		
		FormField multiSelectField;
		
		multiSelectField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empHobbyLookupFieldId}), hobbyNameId);
		
		FormField nonMultiSelectField;
		
		nonMultiSelectField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptLookupFieldId}), deptNameId);
		
		FieldCriteria equalFFCriteria;
		
		equalFFCriteria = new FieldCriteria(nonMultiSelectField, multiSelectField, BasicFieldOperator.LIKE);
		
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(equalFFCriteria);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}
	
	/**
	 * JUnit skips this test. It compares the field held in varcharField with the one in numField
	 * through LIKE, and it expects execution to reject that pair.
	 */
	@Disabled("Ignored as deluge accepts different field types in Field Criteria")
	@Test
	public void dataTypeMisMatchFFCriteriaTest() throws Exception {
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		
		FormFieldSet empFormFields;
		
		empFormFields = FormFieldSet.getInstance(new Long[] {empNoId});
		
		FormField varcharField;
		
		varcharField = FormField.getInstance(empNickNameId);
		
		FormField numField;
		
		numField = FormField.getInstance(empNoId);
		
		FieldCriteria equalFFCriteria;
		
		equalFFCriteria = new FieldCriteria(varcharField, numField, BasicFieldOperator.LIKE);
		
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(equalFFCriteria);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}
	
	/**
	 * Passes the non-null value "jordan" to IS_EMPTY on the hobby-lookup name and expects
	 * DataValidationException at execution. IsEmptyCriteriaTest uses the same operator with a null
	 * value.
	 */
	@Test
	public void notNullArgInIsEmptyCriteriaTest() throws Exception {
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		
		FormFieldSet empFormFields;
		
		empFormFields = FormFieldSet.getInstance(new Long[] {empNoId});
		
		FormField multiSelectField;
		
		multiSelectField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empHobbyLookupFieldId}), hobbyNameId);
		
		FieldCriteria equalFFCriteria;
		
		equalFFCriteria = new FieldCriteria(multiSelectField, "jordan", MultiSelectOperator.IS_EMPTY);
		
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(equalFFCriteria);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}
	
	/**
	 * Passes a null value with the deprecated multi-select CONTAINS operator. The FieldCriteria
	 * constructor runs outside the lambda and must accept the null; the rejection must come from
	 * getRecordSet.
	 */
	@Test
	public void nullArgInValueFormFieldCriteriaTest() throws Exception {
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		
		FormFieldSet empFormFields;
		
		empFormFields = FormFieldSet.getInstance(new Long[] {empNoId});
		
		FormField multiSelectField;
		
		multiSelectField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empHobbyLookupFieldId}), hobbyNameId);
		
		FieldCriteria hasCriteria;
		
		hasCriteria = new FieldCriteria(multiSelectField, null, MultiSelectDeprecatedOperator.CONTAINS);
		
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(hasCriteria);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}
	
	/**
	 * HAS_ANY with an empty list must be rejected, so the operator needs at least one value in its
	 * collection.
	 */
	@Test
	public void emptyCollectionInValueFieldCriteriaTest() throws Exception {
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		
		FormFieldSet empFormFields;
		
		empFormFields = FormFieldSet.getInstance(new Long[] {empNoId});
		
		FormField multiSelectField;
		
		multiSelectField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empHobbyLookupFieldId}), hobbyNameId);
		
		List<Object> argList;
		
		argList = new ArrayList<>();
		
		FieldCriteria hasCriteria;
		
		hasCriteria = new FieldCriteria(multiSelectField, argList, MultiSelectOperator.HAS_ANY);
		
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(hasCriteria);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}
	
	/**
	 * The list holds one ordinary value and one whitespace-only string. The whole HAS_ANY criteria
	 * must be rejected even though only one entry is blank.
	 */
	@Test
	public void emptyStringNullStringBlankStringInValueFieldCriteriaTest() throws Exception {
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		
		FormFieldSet empFormFields;
		
		empFormFields = FormFieldSet.getInstance(new Long[] {empNoId});
		
		FormField multiSelectField;
		
		multiSelectField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empHobbyLookupFieldId}), hobbyNameId);
		
		List<Object> argList;
		
		argList = new ArrayList<>(Arrays.asList("jordan", "         "));
		
		FieldCriteria hasCriteria;
		
		hasCriteria = new FieldCriteria(multiSelectField, argList, MultiSelectOperator.HAS_ANY);
		
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(hasCriteria);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}
	
	/**
	 * The loop runs for i = 1 through 7, so argList ends with seven identical "dummy" entries. The
	 * expected type is LimitationException, not DataValidationException, so for seven values the
	 * size limit on the HAS_ANY list is the check that must fire.
	 */
	@Test
	public void exceedingListSizeInValueFieldCriteriaTest() throws Exception {
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		
		FormFieldSet empFormFields;
		
		empFormFields = FormFieldSet.getInstance(new Long[] {empNoId});
		
		FormField multiSelectField;
		
		multiSelectField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empHobbyLookupFieldId}), hobbyNameId);
		
		List<Object> argList;
		
		argList = new ArrayList<>();
		
		for(int i = 1; i <= 7; i++) {
			
			argList.add("dummy");
		}
		
		FieldCriteria hasCriteria;
		
		hasCriteria = new FieldCriteria(multiSelectField, argList, MultiSelectOperator.HAS_ANY);
		
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(hasCriteria);
		
		Assertions.assertThrows(LimitationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}
	
	/**
	 * HAS_ANY receives a single String instead of a collection, and execution must reject the
	 * scalar argument. The neighbouring HAS_ANY tests pass lists: one empty, one with a blank
	 * entry, and one too long.
	 */
	@Test
	public void singleValueInCollectionArguementCriteriaTest() throws Exception {
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		
		FormFieldSet empFormFields;
		
		empFormFields = FormFieldSet.getInstance(new Long[] {empNoId});
		
		FormField multiSelectField;
		
		multiSelectField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empHobbyLookupFieldId}), hobbyNameId);
		
		Object dummyObject;
		
		dummyObject = "str";
		
		FieldCriteria hasCriteria;
		
		hasCriteria = new FieldCriteria(multiSelectField, dummyObject, MultiSelectOperator.HAS_ANY);
		
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(hasCriteria);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}
	
	/**
	 * Groups by the department number through the department lookup and counts rows with a null
	 * field. The having criteria then applies LIKE to that count with the Long value 3, and
	 * getAggregateSet must reject the comparison. The same countField object is passed both to
	 * addAggregateField and to the having criteria, so the criteria refers to the aggregate that
	 * is selected.
	 */
	@Test
	public void invalidComparisonInAggregateFieldCriteria() throws Exception {
		
		AggregateQuery aggregateQuery;
		
		// AggregateQuery.getInstance takes the form id the same way RecordQuery does. Every
		// aggregate query in this class reads the employee form.
		aggregateQuery = AggregateQuery.getInstance(empFormId);
		
		FormField deptNoField;
		
		deptNoField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptLookupFieldId}), deptNoId);
		
		GroupByField deptNoGroupByField;
		
		deptNoGroupByField = GroupByField.getInstance(deptNoField);
		
		aggregateQuery.addGroupByField(deptNoGroupByField);
		
		AggregateField countField;
		
		countField = AggregateField.getInstance(null, AggregateField.Operation.COUNT);
		
		aggregateQuery.addAggregateField(countField);
		
		FieldCriteria empPerDept;
		
		empPerDept = new FieldCriteria(countField, 3L, BasicFieldOperator.LIKE);
		
		aggregateQuery.setHavingCriteria(empPerDept);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		});
	}
	
	/**
	 * Uses the same operator as notNullArgInIsEmptyCriteriaTest, but the value is null and the
	 * field is the hobby number instead of the hobby name. DataValidationException is still
	 * expected, so here the failure cannot come from a non-null argument. setDBSortOrder(true) is
	 * also set on this query before it runs.
	 */
	@Test
	public void IsEmptyCriteriaTest() throws Exception {
		
		FormField emphobbyField;
		
		emphobbyField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empHobbyLookupFieldId}), hobbyNoId);
		
		FormFieldSet empFormFields;
		
		empFormFields = FormFieldSet.getInstance(new Long[] {empNoId});
		
		FieldCriteria noHobbyCriteria;
		
		noHobbyCriteria = new FieldCriteria(emphobbyField, null, MultiSelectOperator.IS_EMPTY);
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		
		recordQuery.setDBSortOrder(true);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(noHobbyCriteria);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}
	
	/**
	 * JUnit skips this test. It ORs two HAS criteria on the same device field with different
	 * values and expects LimitationException. The query has no select field, so only the criteria
	 * would be under test.
	 */
	@Disabled("Ignored as of now, because the corresponding case is not handled by teams using CPA")
	@Test
	public void sameMultiSelectOperatorOnSameField() throws Exception {
		
		FormField empDeviceField;
		
		empDeviceField = FormField.getInstance(empDeviceId);
		
		FieldCriteria device1Criteria;
		
		device1Criteria = new FieldCriteria(empDeviceField, "device1", MultiSelectOperator.HAS);
		
		FieldCriteria device3Criteria;
		
		device3Criteria = new FieldCriteria(empDeviceField, "device3", MultiSelectOperator.HAS);
		
		FieldCriteria orCriteria;
		
		orCriteria = device1Criteria.or(device3Criteria);

		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		
		recordQuery.setCriteria(orCriteria);
		Assertions.assertThrows(LimitationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}
	
	/**
	 * The aggregate field has a real field, the department number through the lookup, but a null
	 * operation. AggregateField.getInstance accepts the null when it is built, and the failure
	 * must come when the aggregate set is fetched.
	 */
	@Test
	public void nullAggreateOperationTest() throws Exception {
		
		AggregateQuery aggregateQuery;
		
		aggregateQuery = AggregateQuery.getInstance(empFormId);
		
		FormField deptNoField;
		
		deptNoField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptLookupFieldId}), deptNoId);
		
		GroupByField deptNoGroupByField;
		
		deptNoGroupByField = GroupByField.getInstance(deptNoField);
		
		aggregateQuery.addGroupByField(deptNoGroupByField);
		
		AggregateField countField;
		
		countField = AggregateField.getInstance(deptNoField, null);
		
		aggregateQuery.addAggregateField(countField);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		});
	}
	
	/**
	 * Other tests in this class build COUNT with a null field. Here AVG gets a null field, no
	 * group-by field is added, and execution must throw DataValidationException.
	 */
	@Test
	public void nullFormFieldAggregateTest() throws Exception {
		
		AggregateQuery aggregateQuery;
		
		aggregateQuery = AggregateQuery.getInstance(empFormId);
		
		FormField deptNoField;
		
		deptNoField = null;
		
		AggregateField countField;
		
		countField = AggregateField.getInstance(deptNoField, AggregateField.Operation.AVG);
		
		aggregateQuery.addAggregateField(countField);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		});
	}
	
	/**
	 * MAX over the hobby name reached through the hobby lookup, with no group-by field, must fail
	 * validation when the aggregate set is fetched.
	 */
	@Test
	public void multiSelectAggregateOperationTest() throws Exception {
		
		AggregateQuery aggregateQuery;
		
		aggregateQuery = AggregateQuery.getInstance(empFormId);
		
		FormField hobbyNameField;
		
		hobbyNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empHobbyLookupFieldId}), hobbyNameId);
		
		AggregateField countField;
		
		countField = AggregateField.getInstance(hobbyNameField, AggregateField.Operation.MAX);
		
		aggregateQuery.addAggregateField(countField);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		});
	}
	
	/**
	 * COUNT over the new multiline formula field must be rejected with GIVEN_FIELD_NOT_ALLOWED and
	 * an [Aggregate Field] message, so even counting this field is not allowed. The method
	 * declares no checked exceptions, because only the lambda calls methods that throw them.
	 */
	@Test
	public void formulaNewMultilineAggregateOperationTest(){
		
		AggregateQuery aggregateQuery;
		
		aggregateQuery = AggregateQuery.getInstance(empFormId);
		aggregateQuery.addAggregateField(AggregateField.getInstance(FormField.getInstance(empWorkDescriptionNewMultilineFFId), AggregateField.Operation.COUNT));
		DataValidationException dataValidationException = (DataValidationException) Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		});
		Assertions.assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, dataValidationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("[New Multiline Formula] field is not allowed in [Aggregate Field]"), "Exception message Mismatch");
	}
	
	/**
	 * The aggregate counts a plain field, and only the where criteria uses the formula field. The
	 * [Criteria] message shows that criteria on an AggregateQuery goes through the same rule as
	 * criteria on a RecordQuery.
	 */
	@Test
	public void formulaNewMultilineAQCriteriaTest(){
		
		AggregateQuery aggregateQuery;
		
		aggregateQuery = AggregateQuery.getInstance(empFormId);
		aggregateQuery.addAggregateField(AggregateField.getInstance(FormField.getInstance(empNoId), AggregateField.Operation.COUNT));
		aggregateQuery.setCriteria(new FieldCriteria(FormField.getInstance(empWorkDescriptionNewMultilineFFId), "City", BasicFieldOperator.CONTAINS));
		DataValidationException dataValidationException = (DataValidationException) Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		});
		Assertions.assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, dataValidationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("[New Multiline Formula] field is not allowed in [Criteria]"), "Exception message Mismatch");
	}
	
	/**
	 * deptNoGroupByField here wraps the hobby name reached through the hobby lookup, not a
	 * department field. Grouping by that field must fail validation.
	 */
	@Test
	public void multiSelectGroupByTest() throws Exception {
		
		AggregateQuery aggregateQuery;
		
		aggregateQuery = AggregateQuery.getInstance(empFormId);
		
		FormField hobbyIdField;
		
		hobbyIdField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empHobbyLookupFieldId}), hobbyNameId);
		
		GroupByField deptNoGroupByField;
		
		deptNoGroupByField = GroupByField.getInstance(hobbyIdField);
		
		aggregateQuery.addGroupByField(deptNoGroupByField);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		});
	}
	
	/**
	 * Grouping directly by the formula field must be rejected with GIVEN_FIELD_NOT_ALLOWED and a
	 * [Group By] message.
	 */
	@Test
	public void formulaNewMultilineGroupByTest() throws Exception{
		
		AggregateQuery aggregateQuery;
		
		aggregateQuery = AggregateQuery.getInstance(empFormId);
		aggregateQuery.addGroupByField(GroupByField.getInstance(FormField.getInstance(empWorkDescriptionNewMultilineFFId)));
		DataValidationException dataValidationException = (DataValidationException) Assertions.assertThrows(DataValidationException.class, ()->{
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		});
		Assertions.assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, dataValidationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("[New Multiline Formula] field is not allowed in [Group By]"), "Exception message Mismatch");
	}
	
	/**
	 * salarySortField holds the device field, not salary. The select set holds only empNoId, so
	 * the sort on the device field is the part that execution must reject.
	 */
	@Test
	public void multiSelectSortTest() throws Exception {
		
		FormFieldSet empFormFields;
		
		empFormFields = FormFieldSet.getInstance(new Long[] {empNoId});
		
		FormField empDeviceField;
		
		empDeviceField = FormField.getInstance(empDeviceId);
		
		SortField salarySortField;
		
		salarySortField = SortField.getInstance(empDeviceField, true);
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		
		recordQuery.addSelectField(empFormFields);
		recordQuery.addSortField(salarySortField);
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}

	/**
	 * Sorting by the formula field must report GIVEN_FIELD_NOT_ALLOWED with a [Sort Field]
	 * message. The boolean flag passed to SortField.getInstance is the same one used in
	 * multiSelectSortTest.
	 */
	@Test
	public void formulaNewMultilineSortTest() throws Exception{
		RecordQuery recordQuery;

		recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNoId}));
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(empWorkDescriptionNewMultilineFFId), true));
		DataValidationException dataValidationException = (DataValidationException) Assertions.assertThrows(DataValidationException.class, () -> {

			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
		Assertions.assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, dataValidationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("[New Multiline Formula] field is not allowed in [Sort Field]"), "Exception message Mismatch");
	}

	/**
	 * JUnit skips this test. It runs a real query that selects the child nickname through the
	 * children subform plus empNoId. It then asks each employee record for its related children,
	 * sorted by the child added-time field, which the query did not select, and expects
	 * DataProcessRuntimeException from that call.
	 */
	@Disabled("covered by other test cases")
	@Test
	public void unSelectedFieldRelatedSortTest() throws Exception {
		
		Long childRecordAddedTime;
		
		// The added-time id is looked up by the system field's label on the children form, so it
		// is a field of the child form, not the employee form.
		childRecordAddedTime = childrenForm.getFormField(CPAEnums.SystemField.ADDED_TIME.getLabelName()).getFormComponentId();
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		
		FormFieldSet childFormFieldSet;
		
		childFormFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empChildrenSubFormFieldId}), new Long[] {childNickNameId});
		
		FormFieldSet empFormFieldSet;
		
		empFormFieldSet = FormFieldSet.getInstance(new Long[] {empNoId});
		
		recordQuery.addSelectField(childFormFieldSet);
		recordQuery.addSelectField(empFormFieldSet);
		
		RecordSet recordSet;
		
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iter; 
		
		iter = recordSet.getRecords(); 
		
		FormField addTimeFormField;
		
		// The sort field is built from the bare child id with no relationship path.
		// relatedFieldRelatedSortTest gives the same id a subform path instead.
		addTimeFormField = FormField.getInstance(childRecordAddedTime);
		
		SortField addTimeSortField;
		
		addTimeSortField = SortField.getInstance(addTimeFormField, false);
		
		List<SortField> sortFieldList;
		
		sortFieldList = new ArrayList<>();
		
		sortFieldList.add(addTimeSortField);
		// The assertion sits inside the loop, so it is checked once for each present record. Empty
		// Optionals are skipped, and if no record is present nothing is asserted.
		while(iter.hasNext()) {
			
			Optional<Record> optionalRecord;
			
			optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				
				Record empRecord;
				
				empRecord = optionalRecord.get();

				Assertions.assertThrows(DataProcessRuntimeException.class, ()->{
					
					empRecord.getRelatedRecords(empChildrenSubFormFieldId, sortFieldList);
				});
			}
		}
	}
	
	/**
	 * Selects the child added-time field through the subform path, so the sort column is part of
	 * the query. It then sorts the related children by that field, again given with the subform
	 * path, while getRelatedRecords already names the subform. That sort field must be rejected
	 * with DataValidationException.
	 */
	@Test
	public void relatedFieldRelatedSortTest() throws Exception {
		
		Long childRecordAddedTime;
		
		childRecordAddedTime = childrenForm.getFormField(CPAEnums.SystemField.ADDED_TIME.getLabelName()).getFormComponentId();
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		
		FormFieldSet childformFieldSet;
		
		childformFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empChildrenSubFormFieldId}), new Long[] {childRecordAddedTime});
		
		FormFieldSet empformFieldSet;
		
		empformFieldSet = FormFieldSet.getInstance(new Long[] {empNoId});
		
		recordQuery.addSelectField(childformFieldSet);
		recordQuery.addSelectField(empformFieldSet);
		
		RecordSet recordSet;
		
		// This getRecordSet runs outside any assertion, so the query itself must succeed; only the
		// later related-records call is expected to fail.
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iter; 
		
		iter = recordSet.getRecords(); 
		
		FormField addTimeFormField;
		
		addTimeFormField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empChildrenSubFormFieldId}), childRecordAddedTime);
		
		SortField addTimeSortField;
		
		addTimeSortField = SortField.getInstance(addTimeFormField, false);
		
		List<SortField> sortFieldList;
		
		sortFieldList = new ArrayList<>();
		
		sortFieldList.add(addTimeSortField);
		// The whole loop is inside the lambda, so the first record whose getRelatedRecords throws
		// ends the iteration and satisfies the assertion. If the result holds no present record,
		// nothing throws and the test fails, so the test data must contain at least one employee
		// record.
		Assertions.assertThrows(DataValidationException.class, () -> {
			while(iter.hasNext()) {
				
				Optional<Record> optionalRecord;
				
				optionalRecord = iter.next();
				if(optionalRecord.isPresent()) {
					
					Record empRecord;
					
					empRecord = optionalRecord.get();
					
					empRecord.getRelatedRecords(empChildrenSubFormFieldId, sortFieldList);
				}
			}
		});
	}
	
	/**
	 * Adds a salary plus bonus expression field without calling setAlias, and execution must
	 * reject it. Every other expression test in this class sets an alias, so a missing alias is
	 * not what makes those fail.
	 */
	@Test
	public void noAliasNameExprField() throws Exception {
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		
		FormFieldSet formFieldSet;
		
		formFieldSet = FormFieldSet.getInstance(new Long[] {empNoId});
		
		recordQuery.addSelectField(formFieldSet);
		
		FormField salaryFF;
		
		salaryFF = FormField.getInstance(empSalaryId);
		
		FormField bonusFF;
		
		bonusFF = FormField.getInstance(empBonusId);
		
		ExpressionField salaryBonusSum;
		
		salaryBonusSum = ExpressionField.getInstance(ExpressionField.Operation.ADD, salaryFF, bonusFF);
		
		recordQuery.addExpressionField(salaryBonusSum);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}
	
	/**
	 * Two expression fields, salary plus bonus and salary plus 5000, are both given the alias
	 * "grossIncome". Adding both to one query must fail validation when it runs.
	 */
	@Test
	public void ambiguousAliasNamesTest() throws Exception {
		
		String commonAliasName;
		
		commonAliasName = "grossIncome";
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		
		FormFieldSet formFieldSet;
		
		formFieldSet = FormFieldSet.getInstance(new Long[] {empNoId});
		
		recordQuery.addSelectField(formFieldSet);
		
		FormField salaryFF;
		
		salaryFF = FormField.getInstance(empSalaryId);
		
		FormField bonusFF;
		
		bonusFF = FormField.getInstance(empBonusId);
		
		ExpressionField salaryBonusSum;
		
		salaryBonusSum = ExpressionField.getInstance(ExpressionField.Operation.ADD, salaryFF, bonusFF);
		
		ExpressionField	nextIncrementSum;
		
		// This getInstance overload takes a literal number, here 5000, as the second operand
		// instead of a FormField.
		nextIncrementSum = ExpressionField.getInstance(ExpressionField.Operation.ADD, salaryFF, 5000);
		
		salaryBonusSum.setAlias(commonAliasName);
		
		nextIncrementSum.setAlias(commonAliasName);
		
		recordQuery.addExpressionField(salaryBonusSum);
		
		recordQuery.addExpressionField(nextIncrementSum);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}
	
	/**
	 * ADD with salary and the device field as operands. The alias is set, so the expected
	 * DataValidationException comes from using the device field inside an arithmetic expression.
	 */
	@Test
	public void multiSelectFieldInExprTest() throws Exception {
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		
		FormFieldSet formFieldSet;
		
		formFieldSet = FormFieldSet.getInstance(new Long[] {empNoId});
		
		recordQuery.addSelectField(formFieldSet);
		
		FormField salaryFF;
		
		salaryFF = FormField.getInstance(empSalaryId);
		
		FormField deviceMultiSelectFF;
		
		deviceMultiSelectFF = FormField.getInstance(empDeviceId);
		
		ExpressionField salaryBonusSum;
		
		salaryBonusSum = ExpressionField.getInstance(ExpressionField.Operation.ADD, salaryFF, deviceMultiSelectFF);
		
		salaryBonusSum.setAlias("grossIncome");
		
		recordQuery.addExpressionField(salaryBonusSum);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}
	
	/**
	 * A null operation with valid operands, salary and 1000. ExpressionField.getInstance accepts
	 * it outside the lambda, and the failure must come at execution.
	 */
	@Test
	public void nullOperationTest() throws Exception {
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		
		FormFieldSet formFieldSet;
		
		formFieldSet = FormFieldSet.getInstance(new Long[] {empNoId});
		
		recordQuery.addSelectField(formFieldSet);
		
		FormField salaryFF;
		
		salaryFF = FormField.getInstance(empSalaryId);
		
		ExpressionField salaryBonusSum;
		
		salaryBonusSum = ExpressionField.getInstance(null, salaryFF, 1000);
		
		salaryBonusSum.setAlias("grossIncome");
		
		recordQuery.addExpressionField(salaryBonusSum);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}
	
	/**
	 * Holding null in a FormField variable ties the call to the getInstance overload whose second
	 * operand is a FormField, and execution must reject the null operand.
	 */
	@Test
	public void nullFormFieldInOperationTest() throws Exception {
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		
		FormFieldSet formFieldSet;
		
		formFieldSet = FormFieldSet.getInstance(new Long[] {empNoId});
		
		recordQuery.addSelectField(formFieldSet);
		
		FormField salaryFF;
		
		salaryFF = FormField.getInstance(empSalaryId);

		FormField nullFormField;
		
		nullFormField = null;
		 
		ExpressionField salaryBonusSum;
		
		salaryBonusSum = ExpressionField.getInstance(ExpressionField.Operation.ADD, salaryFF, nullFormField);
		
		salaryBonusSum.setAlias("grossIncome");
		
		recordQuery.addExpressionField(salaryBonusSum);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}
	
	/**
	 * The function argument is null while the NumericFunctionParams wrap a valid salary field. The
	 * params type selects the overload, and execution must report the missing function.
	 */
	@Test
	public void nullFunctionTest() throws Exception {
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		
		FormFieldSet formFieldSet;
		
		formFieldSet = FormFieldSet.getInstance(new Long[] {empNoId});
		
		recordQuery.addSelectField(formFieldSet);
		
		FormField salaryFF;
		
		salaryFF = FormField.getInstance(empSalaryId);
		
		ExpressionField sinOfSalary;
		
		sinOfSalary = ExpressionField.getInstance(null, new NumericFunctionParams(salaryFF));
		
		sinOfSalary.setAlias("grossIncome");
		
		recordQuery.addExpressionField(sinOfSalary);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}
	
	/**
	 * Reaches the shift-time field through a path built with new RelationshipPath over a
	 * FormRelation for empPreManagersSelfLookupFieldId, not from a Long array. Applying the HOUR
	 * time function to it must fail with the generic DATA_VALIDATION_EXCEPTION code and a message
	 * saying a multi-select field is not supported in ExpressionField. The query has no select
	 * set, only this expression field.
	 */
	@Test
	public void expFieldOnMSRelFormFieldTest() throws DataValidationException, LimitationException {
		
		FormField empSelfLookupShiftTimeField;
		
		empSelfLookupShiftTimeField = FormField.getInstance(new RelationshipPath(new Relation[] {FormRelation.getInstance(empPreManagersSelfLookupFieldId)}), empShiftTimeId);
		
		ExpressionField expField;
		
		expField = ExpressionField.getInstance(ExpressionField.TimeFunction.HOUR, new TimeFunctionParams(empSelfLookupShiftTimeField));
		
		expField.setAlias("shiftTimeHour");
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addExpressionField(expField);
		
		DataValidationException dataValidationException;
				
		// The third argument of assertThrows is the failure message JUnit reports if nothing, or a
		// different type, is thrown.
		dataValidationException = (DataValidationException) Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		}, "Exception Mismatch");
		
		Assertions.assertEquals(DataValidationException.InternalErrorCode.DATA_VALIDATION_EXCEPTION, dataValidationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Multi Select Field is not supported in ExpressionField"), "Error message mismatch");
	}
	
	/**
	 * The same expression field is used only as a sort key, and the same code and message are
	 * expected. The check therefore applies wherever the expression appears, not only when it is
	 * added with addExpressionField.
	 */
	@Test
	public void expFieldOnMSRelFormFieldSortTest() throws DataValidationException, LimitationException {
		
		FormField empSelfLookupShiftTimeField;
		
		empSelfLookupShiftTimeField = FormField.getInstance(new RelationshipPath(new Relation[] {FormRelation.getInstance(empPreManagersSelfLookupFieldId)}), empShiftTimeId);
		
		ExpressionField expField;
		
		expField = ExpressionField.getInstance(ExpressionField.TimeFunction.HOUR, new TimeFunctionParams(empSelfLookupShiftTimeField));
		
		expField.setAlias("shiftTimeHour");
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		// SortField.getInstance also accepts an ExpressionField, so the expression reaches
		// validation only through the sort list.
		recordQuery.addSortField(SortField.getInstance(expField, true));
		
		DataValidationException dataValidationException;
				
		dataValidationException = (DataValidationException) Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		}, "Exception Mismatch");
		
		Assertions.assertEquals(DataValidationException.InternalErrorCode.DATA_VALIDATION_EXCEPTION, dataValidationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Multi Select Field is not supported in ExpressionField"), "Error message mismatch");
	}
	
	/**
	 * The same expression field appears in an EQUAL criteria against 10, with the same expected
	 * code and message. Together the three tests cover the expression used as a selected
	 * expression, as a sort key and in criteria.
	 */
	@Test
	public void expFieldOnMSRelFormFieldCriteriaTest() throws DataValidationException, LimitationException {
		
		FormField empSelfLookupShiftTimeField;
		
		empSelfLookupShiftTimeField = FormField.getInstance(new RelationshipPath(new Relation[] {FormRelation.getInstance(empPreManagersSelfLookupFieldId)}), empShiftTimeId);
		
		ExpressionField expField;
		
		expField = ExpressionField.getInstance(ExpressionField.TimeFunction.HOUR, new TimeFunctionParams(empSelfLookupShiftTimeField));
		
		expField.setAlias("shiftTimeHour");
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.setCriteria(new FieldCriteria(expField, 10, BasicFieldOperator.EQUAL));
		
		DataValidationException dataValidationException;
				
		dataValidationException = (DataValidationException) Assertions.assertThrows(DataValidationException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		}, "Exception Mismatch");
		
		Assertions.assertEquals(DataValidationException.InternalErrorCode.DATA_VALIDATION_EXCEPTION, dataValidationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Multi Select Field is not supported in ExpressionField"), "Error message mismatch");
	}
	
	/**
	 * JUnit skips this test. It reads the account number and owner from the salary account form
	 * and expects DataProcessException during the read instead of a validation error.
	 */
	@Disabled("Ignored as of now, waiting for single select corruption cleanup")
	@Test
	public void SingleSelectCorruptedTest() throws Exception {
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(salaryAccountFormId);
		
		FormFieldSet formFieldSet;
		
		formFieldSet = FormFieldSet.getInstance(new Long[] {salaryAccountNoId, salaryAccountOwnerId});
		
		recordQuery.addSelectField(formFieldSet);
		
		Assertions.assertThrows(DataProcessException.class, () -> {
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}
	
	/**
	 * The three ids build the path outside the lambda, so a path of this length must be built
	 * without error. LimitationException is expected only when the query that selects
	 * equity_Dummy_LookupId at the end of that path runs. violatingRSPLimitTest, by contrast,
	 * fails while building a path of four ids.
	 */
	@Test
	public void mentioningRelatedFieldAtCPARelationalPathLimit() throws Exception {
		
		RecordQuery rqQuery;
		
		rqQuery = RecordQuery.getInstance(empFormId);
		
		rqQuery.addSelectField(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] {employeeConsultancyLookUpId, consultancySponserLookUpId, sponserEquityTypeLookUpId}),
				new Long[] {equity_Dummy_LookupId}));
		
		Assertions.assertThrows(LimitationException.class, ()->{
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
		});
	}
	
	/**
	 * JUnit skips this test. It fetches rows 1 to 18 in batches of FIVE, obtains one iterator, and
	 * expects a second getRecords call on the same RecordSet to throw LimitationException.
	 */
	@Disabled("More than one iterator are allowed now for Batched RecordSet")
	@Test
	public void moreThanOneIteratorTest() throws Exception {
	
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] {empNoId}));
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(1, 18);
		
		RecordSet recordSet;
		
		// This getRecordSet overload takes a batch size, so the set is read in batches instead of
		// all at once.
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.FIVE);
		
		recordSet.getRecords();
		
		Assertions.assertThrows(LimitationException.class, ()->{
			
			recordSet.getRecords();
		});
	}
	
	/**
	 * Runs the same empNoId select used throughout this class, but with the THIRD_PARTY data
	 * origin. The record query reports the origin as DataValidationException, while the aggregate
	 * query in the next test reports LimitationException.
	 */
	@Test
	public void invalidDataOriginTest() throws DataValidationException {
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(empFormId);
		
		FormFieldSet formFieldSet;
		
		formFieldSet = FormFieldSet.getInstance(new Long[] {empNoId});
		
		recordQuery.addSelectField(formFieldSet);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			// The two-argument QueryManager.getInstance adds a data origin to the CPA_UNITTEST
			// context that every other test passes alone.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getRecordSet(recordQuery);
		});
	}
	
	/**
	 * Builds SUM and AVG of salary and a COUNT with a null field, then runs the aggregate query
	 * with the THIRD_PARTY origin. The returned LimitationException must carry
	 * UNSUPPORTED_DATA_ORIGIN, so the failure is tied to the origin and not to the aggregate
	 * fields.
	 */
	@Test
	public void thirdPartyDataOriginAQExceptionTest() {

		FormField empSalaryField = FormField.getInstance(empSalaryId);

		AggregateField sumSalaryField = AggregateField.getInstance(empSalaryField, AggregateField.Operation.SUM);
		AggregateField avgSalaryField = AggregateField.getInstance(empSalaryField, AggregateField.Operation.AVG);
		AggregateField countField = AggregateField.getInstance(null, AggregateField.Operation.COUNT);

		AggregateQuery aggregateQuery;

		aggregateQuery = AggregateQuery.getInstance(empFormId);
		aggregateQuery.addAggregateField(sumSalaryField);
		aggregateQuery.addAggregateField(avgSalaryField);
		aggregateQuery.addAggregateField(countField);

		LimitationException exception = (LimitationException)Assertions.assertThrows(LimitationException.class, () -> {

			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getAggregateSet(aggregateQuery);
		});
		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(), "Exception error code mismatch");
	}
}

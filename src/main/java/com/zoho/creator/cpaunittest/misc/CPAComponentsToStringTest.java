/*
 * Unit tests for the text that query components produce from toString, mostly the value part of
 * FieldCriteria. The ids such as empNoId and empFormId come from the ReadMeta base class. Two
 * disabled tests build a record query and an aggregate query, run them through QueryManager in the
 * unit-test data context, and call toString on each piece. The enabled tests build criteria from
 * object arrays, primitive arrays, collections, single values and nulls. Each one checks that the
 * output contains the text expected for that input, usually the text that
 * constructStringFromArrayValues produces under the 500-character cap.
 */
package com.zoho.creator.cpaunittest.misc;

import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaunittest.read.fieldidbased.ReadMeta;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.LongStream;
import java.util.stream.Stream;

import org.apache.commons.lang.RandomStringUtils;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class CPAComponentsToStringTest extends ReadMeta {
	
	/**
	 * Character budget for rendered array values. Only the raw value lengths count toward it, plus
	 * 4 for each null; quotes and commas do not count.
	 */
	private static final int MAX_ARRAY_TO_STRING_LENGTH = 500;
	
	@Disabled
	@Test
	public void selectOperationsToStringTest() throws Exception {
		// Selects only the employee-number column, while sorting and filtering use other fields.
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[]{empNoId});
		FormField empGenderField = FormField.getInstance(empGenderId);
		FormField deptNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptLookupFieldId}), deptNameId);
		FormField empNoField = FormField.getInstance(empNoId);
		SortField deptNameSortField = SortField.getInstance(deptNameField, false);
		SortField empNoSortField = SortField.getInstance(empNoField, true);
		
		FieldCriteria genderFieldCriteria = new FieldCriteria(empGenderField, "male", BasicFieldOperator.LIKE);
		RecordQuery recordQuery = 
				RecordQuery.getInstance(empFormId);
		
		recordQuery.addSelectField(empFormFields);
		recordQuery.addSortField(deptNameSortField);
		recordQuery.addSortField(empNoSortField);
		recordQuery.setCriteria(genderFieldCriteria);
		RecordSet recordSet =
				QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		// Reads only the first record. If the set yields an empty Optional, the toString calls
		// below are skipped.
		Optional<Record> optionalRecord =
				(Optional<Record>)recordSet.getRecords().next();
		if(optionalRecord.isPresent()) {
			Record record =	optionalRecord.get();
			String formField = empGenderField.toString();
			String recordquery = recordQuery.toString();
			String recordset = recordSet.toString();
			String recordString = record.toString();
			String genderFieldCriteriaString = genderFieldCriteria.toString();
			 // The test passes as long as none of the toString calls throws; the joined text is
			 // not compared with anything.
			 formField = recordquery + recordset + recordString + genderFieldCriteriaString + formField;
		}
	}
	
	@Disabled
	@Test
	public void aggregateOperationsToStringTest() throws Exception {
		AggregateQuery aggregateQuery = 
				AggregateQuery.getInstance(empFormId);
		
		FormField deptNoField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptLookupFieldId}), deptNoId);
		GroupByField deptNoGroupByField = GroupByField.getInstance(deptNoField);
		FormField empWorkingCityField = FormField.getInstance(empWorkingCityId);
		GroupByField empWorkingCityGroupByField = GroupByField.getInstance(empWorkingCityField);
		aggregateQuery.addGroupByField(deptNoGroupByField);
		aggregateQuery.addGroupByField(empWorkingCityGroupByField);
		
		// COUNT is built with no field argument, and the same object is then reused in the having
		// criterion and a sort field.
		AggregateField countField =  AggregateField.getInstance(null, AggregateField.Operation.COUNT);
		aggregateQuery.addAggregateField(countField);
				
		// The long literal 3l is the threshold for the having criterion on the count.
		FieldCriteria empPerDept = new FieldCriteria(countField, 3l, BasicFieldOperator.GREATER_THAN);
		aggregateQuery.setHavingCriteria(empPerDept);
		
		SortField countSortField = SortField.getInstance(countField, false);
		aggregateQuery.addSortField(countSortField);
		
		SortField deptNoSortField = SortField.getInstance(deptNoField, false);
		aggregateQuery.addSortField(deptNoSortField);
		
		AggregateSet aggregateSet = 
				QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		String aggregateFieldString = countField.toString();
		String aggregateQueryString = aggregateQuery.toString();
		String groupByFieldString = empWorkingCityGroupByField.toString();
		String aggregateSetString = aggregateSet.toString();
		aggregateFieldString = aggregateQueryString + groupByFieldString + aggregateSetString;
	}

	@Test
	public void moreIntegerValuesInFieldCriteriaTest() {
		Integer[] values = new Integer[100];
		for(int i=0;i<100;i++) {
			// randomNumeric(6) may start with zeros, which parseInt drops, so a value can have
			// fewer than six digits.
			values[i] = Integer.parseInt(RandomStringUtils.randomNumeric(6));
		}
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empNoId), values, BasicFieldOperator.IN);
		String actualResultString = fieldCriteria.toString();
		Assertions.assertTrue(actualResultString.contains(constructStringFromArrayValues(values)));
	} 
	
	@Test
	public void moreLongValuesInFieldCriteriaTest() {
		// Worked cap: values 1..9 take 9 chars and 10..99 take 180, for 189 in all. Values
		// 100..202 bring the total to 498. Value 203, at index 202, makes 501, so it is not shown
		// and the suffix reads " + 999797 more...".
		Long[] values =  LongStream.rangeClosed(1, 1000000).boxed().collect(Collectors.toList()).toArray(Long[]::new);
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empNoId), values, BasicFieldOperator.IN);
		String actualResultString = fieldCriteria.toString();
		Assertions.assertTrue(actualResultString.contains(constructStringFromArrayValues(values)));
	}
	
	@Test
	public void morePrimitiveArrayValuesInFieldCriteriaTest() {
		Long[] values =  LongStream.rangeClosed(1, 1000000).boxed().collect(Collectors.toList()).toArray(Long[]::new);
		// Unboxes into a long[] so that the helper's reflective Array access is also exercised on
		// a primitive array.
		long[] primitiveValues = Stream.of(values).mapToLong(Objects::requireNonNull).toArray();
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empNoId), primitiveValues, BasicFieldOperator.IN);
		String actualResultString = fieldCriteria.toString();
		Assertions.assertTrue(actualResultString.contains(constructStringFromArrayValues(primitiveValues)));
	}
	
	@Test
	public void moreStringValuesInFieldCriteriaTest() {
		String[] values = new String[100000];
		for(int i=0;i<100000;i++) {
			values[i] = RandomStringUtils.randomAlphanumeric(100);
		}
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empNoId), values, BasicFieldOperator.IN);
		String actualResultString = fieldCriteria.toString();
		Assertions.assertTrue(actualResultString.contains(constructStringFromArrayValues(values)));
	}
	
	@Test
	public void moreValuesAsCollectionObjectInFieldCriteriaTest() {
		List<String> values = new ArrayList<>();
		for(int i=0;i<10;i++) {
			// Each length lies between 0 and 999, so the cap may or may not be reached.
			values.add(RandomStringUtils.randomAlphanumeric((int) (1000 * Math.random())));
		}
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empNoId), values, BasicFieldOperator.IN);
		String actualResultString = fieldCriteria.toString();
		// The collection is turned into an Object[] first, so the expected text uses the same
		// rules as the array tests.
		Assertions.assertTrue(actualResultString.contains(constructValuesFromCollection(values)));
	}
	
	@Test
	public void singleStringValueWithMT500CharInFieldCriteriaTest() {
		String[] values = new String[1];
		// With one 600-char value, index 0 exceeds the budget on its own. It is cut to 501 chars,
		// quoted, and no "more" suffix follows.
		values[0] = RandomStringUtils.randomAlphanumeric(600);
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empNoId), values, BasicFieldOperator.NOT_IN);
		String actualResultString = fieldCriteria.toString();
		Assertions.assertTrue(actualResultString.contains(constructStringFromArrayValues(values)));
	}
	
	@Test
	public void stringWithMT500CharInFieldCriteriaTest() {
		String value = RandomStringUtils.randomAlphanumeric(700);
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empNoId), value, BasicFieldOperator.EQUAL);
		String actualResultString = fieldCriteria.toString();
		// A plain String value, not an array, is expected to keep at least its first 501
		// characters.
		Assertions.assertTrue(actualResultString.contains(value.substring(0, 501)));
	}
	
	@Test
	public void dualStringValuesWithFirstElemExceedsLimitInFieldCriteriaTest() {
		String[] values = new String[2];
		// The first element alone passes the cap. It is cut to 501 chars, and "Dummy" is reported
		// as " + 1 more...".
		values[0] = RandomStringUtils.randomAlphanumeric(502);
		values[1] = "Dummy";
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empNoId), values, BasicFieldOperator.BETWEEN);
		String actualResultString = fieldCriteria.toString();
		Assertions.assertTrue(actualResultString.contains(constructStringFromArrayValues(values)));
	}
	
	@Test
	public void moreNullValuesInFieldCriteriaTest() {
		// All 300 elements are null. After 124 nulls the size is 496; the 125th brings it to 500
		// and stops output, leaving " + 175 more...".
		String[] values = new String[300];
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empNoId), values, BasicFieldOperator.NOT_IN);
		String actualResultString = fieldCriteria.toString();
		Assertions.assertTrue(actualResultString.contains(constructStringFromArrayValues(values)));
	}
	
	@Test
	public void lessIntegerValuesInFieldCriteriaTest() {
		Integer[] values = new Integer[] {1, 5, 203, 6547, 6383, 739, 738, 352, 263473, 6738};
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empNoId), values, BasicFieldOperator.NOT_IN);
		String actualResultString = fieldCriteria.toString();
		// Short lists stay under the cap, so every value is quoted. Only the inner list is
		// compared, without the parentheses.
		String expectedResultString = "'1','5','203','6547','6383','739','738','352','263473','6738'";
		Assertions.assertTrue(actualResultString.contains(expectedResultString));
	}
	
	@Test
	public void lessLongValuesInFieldCriteriaTest() {
		Long[] values = new Long[] { 1647474L, 5768367474848L, 203748449L, 6547737872L, 63833737383874L, 739627373847L };
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empNoId), values, BasicFieldOperator.NOT_BETWEEN);
		String actualResultString = fieldCriteria.toString();
		String expectedResultString = "'1647474','5768367474848','203748449','6547737872','63833737383874','739627373847'";
		Assertions.assertTrue(actualResultString.contains(expectedResultString));
	}
	
	@Test
	public void lessStringValuesInFieldCriteriaTest() {
		String[] values = new String[]{"Tom Holland","Robert Pattinson","Emilia Clark","Kristen Stewart","Stephen Curry","Michal Jordon"};
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empNoId), values, BasicFieldOperator.NOT_IN);
		String actualResultString = fieldCriteria.toString();
		String expectedResultString = "'Tom Holland','Robert Pattinson','Emilia Clark','Kristen Stewart','Stephen Curry','Michal Jordon'";
		Assertions.assertTrue(actualResultString.contains(expectedResultString));
	}
	
	@Test
	public void nullValueInFieldCriteriaTest() {
		// A null scalar with NOT_EQUAL is expected to render as the operator text padded by
		// spaces, followed by " NULL ".
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empNoId), null, BasicFieldOperator.NOT_EQUAL);
		String actualString = fieldCriteria.toString();
		Assertions.assertTrue(actualString.contains(CPAUtil.concatenate(new String[]{" ",BasicFieldOperator.NOT_EQUAL.toString()," "}) + " NULL "));
	}
	
	@Test
	public void nullValueAndEQUALOperatorInFieldCriteriaTest() {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empNoId), null, BasicFieldOperator.EQUAL);
		String actualString = fieldCriteria.toString();
		// With EQUAL, a null scalar is expected to render as " IS NULL " rather than through the
		// operator text.
		Assertions.assertTrue(actualString.contains(" IS NULL "));
	}
	
	@Test
	public void nullArrayValueInFieldCriteriaTest() {
		String[] value = null;
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empNoId), value, BasicFieldOperator.IN);
		String actualString = fieldCriteria.toString();
		// A null array reference is expected to render differently from an array of nulls, as "(
		// null )".
		Assertions.assertTrue(actualString.contains("( null )"));
	}
	
	private String constructValuesFromCollection(Object value) {
		// Throws ClassCastException if the argument is not a Collection.
		return constructStringFromArrayValues(((Collection<?>)value).toArray());
	}
	
	/**
	 * Builds the expected text for an array value, whether an object array or a primitive array,
	 * using reflection. Values are quoted, nulls appear as bare NULL, and output stops once the
	 * running size reaches MAX_ARRAY_TO_STRING_LENGTH. Any leftovers are reported as " + N
	 * more...". Throws IllegalArgumentException if the argument is not an array.
	 */
	private String constructStringFromArrayValues(Object value) {
		int currCharactersSize = 0;
		int currIndex = 0;
		int valLength = Array.getLength(value);
		StringBuilder valBuilder = new StringBuilder();
		valBuilder.append("(");
		// An empty array yields "(NULL)": the loop does not run and currIndex stays equal to
		// valLength.
		if(valLength == 0) {
			valBuilder.append("NULL");
		} 
		for (; currIndex < valLength; currIndex++)
		{
			if (currIndex != 0)
			{
				// The comma is written before the budget check. When a later element overflows,
				// the text ends with a comma before the suffix.
				valBuilder.append(",");
			}
			Object currObj = Array.get(value, currIndex);
			boolean currObjIsNull = Objects.isNull(currObj);
			String currVal = currObjIsNull ? "NULL" : currObj.toString();
			// A null costs 4, the length of "NULL". Quotes and separators are not counted.
			currCharactersSize += (currObjIsNull ? 4 : currVal.length());
			// The comparison is strict, so a total of exactly 500 already stops output.
			if (currCharactersSize < MAX_ARRAY_TO_STRING_LENGTH)
			{
				if(currObjIsNull) {
					valBuilder.append(currVal);
				} else {
					valBuilder.append("'").append(currVal).append("'");
				}
			} else {
				// Only the first element is ever shown truncated. A later element that overflows
				// is left out entirely.
				if (currIndex == 0)  //Reached max limit
				{
					// min guards against values shorter than 501 chars. The kept length is the cap
					// plus one.
					currVal = currVal.substring(0, Math.min(currVal.length(), MAX_ARRAY_TO_STRING_LENGTH + 1));
					valBuilder.append("'").append(currVal).append("'");
				}
				// Counts the overflowing element as consumed, so the "more" count covers only the
				// elements after it.
				currIndex++;
				break;
			}
		}
		// Adds the suffix only when the loop ended early.
		if(valLength != currIndex) {
			valBuilder.append(" + ").append(valLength - currIndex).append(" more...");
		}
		valBuilder.append(")");
		return valBuilder.toString();
	}

	/**
	 * Removes the last length characters and appends "...". Nothing in these tests calls it.
	 */
	private void truncateString(StringBuilder value, int length) {
		int size = value.length();
		value.delete(size - length, size);
		value.append("...");
	}
	
}

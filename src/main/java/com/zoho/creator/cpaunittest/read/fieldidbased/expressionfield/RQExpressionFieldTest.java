/*
 * Checks expression fields of the query API by running record queries in the unit-test data
 * context and comparing the results with fixed expected lists. Each read method builds a
 * RecordQuery on a form and adds select, expression, sort and criteria parts. It then fetches a
 * RecordSet through QueryManager and copies values from every present record into a list field
 * ending in CPA. The matching test method compares that list with its hard-coded counterpart. The
 * cases covered are an ADD of two fields, a great-circle distance from a fixed point, and custom
 * sorts over a related department name or over the lookup values themselves.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.expressionfield;

import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.read.fieldidbased.ReadMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class RQExpressionFieldTest extends ReadMeta {
	
	/**
	 * Each expected list is paired with a CPA list that a read method fills. Under JUnit Jupiter's
	 * default per-method lifecycle each test gets a fresh instance, so the CPA lists start empty
	 * for every test.
	 */
	List<Object> empNoList = Arrays.asList(1L,2L,3L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L);
	List<Object> empNoListCPA = new ArrayList<>();		
	
	/**
	 * Only the first four expected sums are set and entries five to twenty are null, so the ADD
	 * result must come back null for those employees, in the same row order as empNoList.
	 */
	List<Object> empGrossIncomeList = Arrays.asList("1500","3000","3259","4750",null,null,null,null,null,null,
												null,null,null,null,null,null,null,null,null,null);
	List<Object> empGrossIncomeListCPA = new ArrayList<>();	
	
	List<Object> empCityList = Arrays.asList("chennai","austrailia","usa","brazil","NULLPLACE");
	List<Object> empCityListCPA = new ArrayList<>();		
	
	/**
	 * The indexes line up with empCityList, so the fifth city's distance must be null. List
	 * equality compares elements with equals, so getExpressionValue must return equal String
	 * values, not numbers.
	 */
	List<Object> empExprResultList = Arrays.asList("1.4068060888735483",
												  "7193.991365741489",
												  "14419.598403556052",
												  "14858.636976492411",
												  null);
	List<Object> empExprResultListCPA = new ArrayList<>();	
	
	List<Object> empCityCriteriaList = Collections.singletonList("chennai");
	List<Object> empCityCriteriaListCPA = new ArrayList<>();	
	
	/**
	 * Of the five distances in empExprResultList only this one is at most 300, so it is the single
	 * row the criteria query should return.
	 */
	List<Object> empExprResultCriteriaList = Collections.singletonList("1.4068060888735483");
	List<Object> empExprResultCriteriaListCPA = new ArrayList<>();	
	
	
	/**
	 * This is the expected order when rows are sorted by the custom-sort value and then by
	 * employee number. It splits into ascending runs (12, 20; then 2, 9, 14, 16; then 1, 3, 4
	 * onward), which shows employee number breaking ties within each group.
	 */
	List<Object> deptNameSortEmpNoList = Arrays.asList(12L,20L,2L,9L,14L,16L,1L,3L,4L,5L,6L,7L,8L,10L,11L,13L,15L,17L,18L,19L);
	List<Object> deptNameSortEmpNoListCPA = new ArrayList<>();	
	
	/**
	 * This is the expected order when sorting by the collected lookup values. It again forms
	 * ascending runs (1, 6, 7, 8; 2, 9, 14, 16; 3, 11; and so on), ending with 12, 20 and then 5.
	 */
	List<Object> deptLookupSortEmpNoList = Arrays.asList(1L,6L,7L,8L,2L,9L,14L,16L,3L,11L,4L,10L,13L,15L,17L,18L,19L,12L,20L,5L);
	List<Object> deptLookupSortEmpNoListCPA = new ArrayList<>();	
	
	public void readAddOper() throws Exception {

		RecordQuery  recordQuery = RecordQuery.getInstance(empFormId);

		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNoId});
		recordQuery.addSelectField(formFieldSet);

		FormField salaryFF = FormField.getInstance(empSalaryId);
		FormField bonusFF = FormField.getInstance(empBonusId);

		ExpressionField salaryBonusSum = ExpressionField.getInstance(ExpressionField.Operation.ADD, salaryFF, bonusFF);
		// The alias is the key later passed to getExpressionValue, so both strings must match or
		// the read returns nothing useful.
		salaryBonusSum.setAlias("grossIncome");		
		recordQuery.addExpressionField(salaryBonusSum);

		// No SortField is added, so the row order compared with empNoList comes from the query run
		// with this flag set.
		recordQuery.setDBSortOrder(true);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			// Empty Optionals are skipped. Any skipped row shortens both CPA lists and makes the
			// list comparison fail.
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				empNoListCPA.add(record.getValue(empNoId));
				empGrossIncomeListCPA.add(record.getExpressionValue("grossIncome"));
			}
		}
	}
	
	@Test
	public void addTest() throws Exception {
		readAddOper();

		// The expected list is the first argument, so a failure message shows the hard-coded
		// values as expected.
		Assertions.assertEquals(empNoList, empNoListCPA,"comparing emp No list ......");
		Assertions.assertEquals(empGrossIncomeList, empGrossIncomeListCPA,"comparing emp GrossIncome list.....");
	}
	
	public void readComplexExprSelect() throws Exception {

		RecordQuery rq = RecordQuery.getInstance(expressionTestFormId);

		rq.addSelectField(FormFieldSet.getInstance(new Long[]{expCityId}));

		FormField empLatitudeFF = FormField.getInstance(expLatitudeId);
		FormField edpLongitudeFF = FormField.getInstance(expLongitudeId);

		// Fixed reference point. Each row's distance is measured from here, in kilometers, using
		// that row's latitude and longitude fields.
		double consLatitude = 13.0802286;
		double consLongitude = 80.2834606274637;

		ExpressionField greatCircleDistance = ExpressionField.getInstance(
				ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE,
				new GreatCircleDistanceParams(consLatitude, consLongitude, CPAEnums.RadiusOfEarthUnit.KILOMETERS, empLatitudeFF, edpLongitudeFF));
		greatCircleDistance.setAlias("greatCircleDistance");

		rq.addExpressionField(greatCircleDistance);

		rq.setDBSortOrder(true);

		QueryManager qMgr = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);

		RecordSet recSet = qMgr.getRecordSet(rq);

		Iterator<Optional<Record>> empIterator = recSet.getRecords();
		while (empIterator.hasNext()) {
			Optional<Record> optionalRecord = empIterator.next();
			if (optionalRecord.isPresent()) {
				Record empRec = optionalRecord.get();
				empCityListCPA.add(empRec.getValue(expCityId));
				empExprResultListCPA.add(empRec.getExpressionValue("greatCircleDistance"));
			}
		}
	}

	@Test
	public void complexExprSelectTest() throws Exception {
		
		readComplexExprSelect();
		
		Assertions.assertEquals(empExprResultList, empExprResultListCPA, "comparing emp ExprResult list");
		Assertions.assertEquals(empCityList, empCityListCPA, "comparing emp city list");
	}
	
	
	public void readComplexExprSelectCriteriaSort() throws Exception {

		RecordQuery rq = RecordQuery.getInstance(expressionTestFormId);

		rq.addSelectField(FormFieldSet.getInstance(new Long[]{expCityId}));

		FormField empLatitudeFF = FormField.getInstance(expLatitudeId);
		FormField edpLongitudeFF = FormField.getInstance(expLongitudeId);

		double consLatitude = 13.0802286;
		double consLongitude = 80.2834606274637;		

		ExpressionField greatCircleDistance = ExpressionField.getInstance(
				ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE,
				new GreatCircleDistanceParams(consLatitude, consLongitude, CPAEnums.RadiusOfEarthUnit.KILOMETERS, empLatitudeFF, edpLongitudeFF));
		greatCircleDistance.setAlias("greatCircleDistance");

		rq.addExpressionField(greatCircleDistance);
		
		// The expression itself is used both as a sort key and, below, as a criteria operand, so
		// the alias-bearing field is reused rather than rebuilt.
		SortField sf1 = SortField.getInstance(greatCircleDistance, false);
		rq.addSortField(sf1);
		
		// Keeps rows whose computed distance is at most 300. Only the chennai row (about 1.41)
		// qualifies, while the others (7193 and above) and the null row are not expected.
		FieldCriteria fc1 = new FieldCriteria(greatCircleDistance, 300, BasicFieldOperator.LESS_EQUAL);
		rq.setCriteria(fc1);

		QueryManager qMgr = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);

		RecordSet recSet = qMgr.getRecordSet(rq);

		Iterator<Optional<Record>> empIterator = recSet.getRecords();
		while (empIterator.hasNext()) {
			Optional<Record> optionalRecord = empIterator.next();
			if (optionalRecord.isPresent()) {
				Record empRec = optionalRecord.get();
				empCityCriteriaListCPA.add(empRec.getValue(expCityId));
				empExprResultCriteriaListCPA.add(empRec.getExpressionValue("greatCircleDistance"));
			}
		}
	}

	@Test
	public void complexExprSelectCriteriaSortTest() throws Exception {
		
		readComplexExprSelectCriteriaSort();
		
		Assertions.assertEquals(empExprResultCriteriaList, empExprResultCriteriaListCPA, "comparing emp ExprResult list");
		Assertions.assertEquals(empCityCriteriaList, empCityCriteriaListCPA, "comparing emp city list");
	}
	
	public void readExprFunction() throws Exception {
		RecordQuery rq = RecordQuery.getInstance(empFormId);
		rq.addSelectField(FormFieldSet.getInstance(new Long[]{empNoId,empDeptLookupFieldId}));

		// Reads deptNameId on the department record reached through the lookup field, rather than
		// reading the lookup value stored on the employee form.
		FormField deptField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptLookupFieldId}), deptNameId);

		ExpressionField customSort = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
		new CustomSortParams(deptField, new Object[]{"Department5","Department2"}));
		customSort.setAlias("customSort");	

		SortField sf1 = SortField.getInstance(customSort,true);
		rq.addSortField(sf1);

		// Added after the custom sort. The ascending runs in the expected list show it acting as
		// the tiebreak within each custom-sort group.
		FormField empNoField = FormField.getInstance(empNoId);
		SortField empNoSrtField = SortField.getInstance(empNoField, true);
		rq.addSortField(empNoSrtField);

		// The expected lists hold twenty employee numbers, matching this range.
		rq.setRange(1, 20);

		RecordSet rs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

		Iterator<Optional<Record>> iter1 = rs1.getRecords();

		while (iter1.hasNext()) {
			Optional<Record> optionalRecord = iter1.next();			
			if (optionalRecord.isPresent()) {
				Record emprec = optionalRecord.get();
				deptNameSortEmpNoListCPA.add(emprec.getValue(empNoId));
			}
		}	
	}


	/**
	 * Works in two phases: it first reads the record-link value of each department, sorted by
	 * department number, then uses those values as custom-sort arguments on the employee lookup
	 * field itself.
	 */
	public void readRelatedFieldExprFunction() throws Exception {
		
		RecordQuery rq = RecordQuery.getInstance(deptFormId);

		rq.addSelectField(FormFieldSet.getInstance(new Long[]{deptRecordLinkId}));

		FormField deptNoField = FormField.getInstance(deptNoId);
		SortField deptNoSort = SortField.getInstance(deptNoField, true);
		rq.addSortField(deptNoSort);

		RecordSet rs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter1 = rs1.getRecords();
		// Holds at most five values. A sixth present department record would throw
		// ArrayIndexOutOfBoundsException, and with fewer than five records the trailing slots stay
		// null and are still passed to CustomSortParams.
		Object[] customSortArgs = new Object[5];
		
		int i = 0;
		while (iter1.hasNext()) {
			Optional<Record> optionalRecord = iter1.next();	
			if (optionalRecord.isPresent()) {
				Record deptRece = optionalRecord.get();
				customSortArgs[i++] = deptRece.getValue(deptRecordLinkId);
			}
		}

		// The query, record set and iterator variables are reused for the second phase. The first
		// query is no longer needed once customSortArgs is filled.
		rq = RecordQuery.getInstance(empFormId);

		rq.addSelectField(FormFieldSet.getInstance(new Long[]{empNoId,empDeptLookupFieldId}));

		// Unlike readExprFunction, the sort key is the lookup field on the employee form, so the
		// arguments must be lookup values and not department names.
		FormField deptField = FormField.getInstance(empDeptLookupFieldId);

		ExpressionField customSort = ExpressionField.getInstance(
				ExpressionField.AdvancedFunction.CUSTOM_SORT,
				new CustomSortParams(deptField, customSortArgs));

		customSort.setAlias("customSort");	

		SortField sf1 = SortField.getInstance(customSort, true);
		rq.addSortField(sf1);

		FormField empNoField = FormField.getInstance(empNoId);

		SortField empNoSrtField = SortField.getInstance(empNoField, true);
		rq.addSortField(empNoSrtField);

		rq.setRange(1, 20);

		rs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

		iter1 = rs1.getRecords();
		
		while (iter1.hasNext()) {
			Optional<Record> optionalRecord = iter1.next();
			if (optionalRecord.isPresent()) {
				Record emprec = optionalRecord.get();
				deptLookupSortEmpNoListCPA.add(emprec.getValue(empNoId));
			}
		}
	}
	
	@Test
	public void customSortTest() throws Exception {

		readExprFunction();

		Assertions.assertEquals(deptNameSortEmpNoList, deptNameSortEmpNoListCPA, "comparing emp No results");
	}

	@Test
	public void customSortRelatedFieldTest() throws Exception {
		
		readRelatedFieldExprFunction();
		
		Assertions.assertEquals(deptLookupSortEmpNoList, deptLookupSortEmpNoListCPA, "comparing emp No results");
	}
	
	
	/**
	 * Returns the employee-number order for one of two custom-sort argument sets. The local list
	 * shadows the empNoList field, so no instance state is touched.
	 */
	public List<Object> readExprFunction(int choice) throws Exception {
		
		List<Object> empNoList = new ArrayList<>();
		
		RecordQuery rq = RecordQuery.getInstance(empFormId);
		
		rq.addSelectField(FormFieldSet.getInstance(new Long[]{empNoId,empDeptLookupFieldId}));

		FormField deptField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptLookupFieldId}), deptNameId);
		ExpressionField expField;
		// A choice of 1 sorts by two department names, and any other value sorts by three names in
		// a different order.
		if(choice == 1)
			expField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
					new CustomSortParams(deptField, new Object[]{"Department5","Department2"}));
		else
			expField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
					new CustomSortParams(deptField, new Object[]{"Department2","Department5","Department3"}));
		expField.setAlias("isDepartment");	

		SortField sf1 = SortField.getInstance(expField,true);
		rq.addSortField(sf1);

		FormField empNoField = FormField.getInstance(empNoId);
		SortField empNoSrtField = SortField.getInstance(empNoField, true);
		rq.addSortField(empNoSrtField);

		rq.setRange(1, 20);

		RecordSet rs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

		Iterator<Optional<Record>> iterator = rs1.getRecords();

		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoList.add(empRecord.getValue(empNoId));
				
			}
		}
		return empNoList;
	}
	
	@Test
	public void mickeyEqualsTest() throws Exception {
		
		List<Object> choice1 = readExprFunction(1);
		List<Object> choice2 = readExprFunction(2);
		
		// Passes only when the two argument sets produce different orders. If the custom sort had
		// no effect, both results would fall back to the same employee-number order and the
		// assertion would fail.
		Assertions.assertNotEquals(choice1,choice2,"if this fails custom sort function is not working properly");
	}
}

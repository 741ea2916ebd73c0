/*
 * Tests expression fields by building a RecordQuery against forms and fields whose ids are
 * inherited from ReadMeta, running it through QueryManager in the CPA_UNITTEST data context, and
 * collecting values from the returned records. The queries cover an ADD of two fields, a
 * great-circle distance from a fixed point and CUSTOM_SORT orderings. Each read method fills one
 * or more of the *CPA lists, and the paired test must call it before comparing those lists with
 * the hard-coded expected lists of the same name without the CPA suffix. JUnit 4 creates a new
 * instance for each test method, so the collected lists start empty in every test.
 */
package com.zoho.creator.cpaunittest.read.expressionfield;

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
import com.zoho.creator.cpaunittest.read.ReadMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.Assert;
import org.junit.Test;

public class RQExpressionFieldTest extends ReadMeta{
	/**
	 * Expected employee numbers 1 through 20 as Long values, because a List equals check also
	 * compares element types, so Integer values would not match.
	 */
	List<Object> empNoList=Arrays.asList((Object)1l,(Object)2l,(Object)3l,(Object)4l,(Object)5l,(Object)6l,(Object)7l,(Object)8l,(Object)9l,(Object)10l,(Object)11l,(Object)12l, (Object)13l,(Object)14l,(Object)15l,(Object)16l,(Object)17l,(Object)18l, (Object)19l, (Object)20l); 
	List<Object> empNoListCPA=new ArrayList<Object>();
	
	/**
	 * Expected salary-plus-bonus values are compared as strings, with non-null values only for the
	 * first four employees and null for the other sixteen.
	 */
	List<Object> empGrossIncomeList=Arrays.asList((Object)"1500",(Object)"3000",(Object)"3259", (Object)"4750",(Object) null, (Object)null, (Object)null, (Object)null, (Object)null, (Object)null,(Object) null, (Object)null, (Object)null,(Object) null,(Object) null,(Object) null,(Object) null, (Object)null, (Object)null,(Object) null); 

	List<Object> empGrossIncomeListCPA=new ArrayList<Object>();
	
	/**
	 * Expected cities of the expression test form, index-aligned with empExprResultList, so
	 * NULLPLACE pairs with a null distance.
	 */
	List<Object> empCityList=Arrays.asList((Object)"chennai", (Object)"austrailia", (Object)"usa"	, (Object)"brazil", (Object)"NULLPLACE");
	List<Object> empCityListCPA=new ArrayList<Object>();
	
	/**
	 * Distances in kilometres from the fixed point in readComplexExprSelect, for example
	 * 1.4068060888735483 for chennai.
	 */
	List<Object> empExprResultList=Arrays.asList((Object)"1.4068060888735483" , (Object)"7193.991365741489", (Object)"14419.598403556052"	, (Object)"14858.636976492411", (Object)null);
	List<Object> empExprResultListCPA=new ArrayList<Object>();
	
	/**
	 * Of the distances above, only chennai's value of about 1.4 falls within the 300 limit used in
	 * readComplexExprSelectCriteriaSort, because the next value, about 7194, exceeds it.
	 */
	List<Object> empCityCriteriaList=Collections.singletonList((Object)"chennai");
	List<Object> empCityCriteriaListCPA=new ArrayList<Object>();
	
	List<Object> empExprResultCriteriaList=Collections.singletonList((Object)"1.4068060888735483");
	List<Object> empExprResultCriteriaListCPA=new ArrayList<Object>();
	
	/**
	 * Expected order has 12 and 20 first, then 2, 9, 14 and 16, then the remaining employees
	 * ascending, which is the custom-sort grouping followed by the empNo tie-break.
	 */
	List<Object> deptNameSortEmpNoList=Arrays.asList((Object)12l, (Object)20l, (Object)2l, (Object)9l, (Object)14l, (Object)16l, (Object)1l, 
			(Object)3l, (Object)4l, (Object)5l, (Object)6l, (Object)7l, (Object)8l, (Object)10l, (Object)11l, (Object)13l, (Object)15l, (Object)17l, (Object)18l, (Object)19l); 
	List<Object> deptNameSortEmpNoListCPA=new ArrayList<Object>();
	
	/**
	 * Expected order when the custom sort uses the department record link values, taken in deptNo
	 * order.
	 */
	List<Object> deptLookupSortEmpNoList=Arrays.asList((Object)1l,(Object)6l,(Object)7l,(Object)8l,(Object)2l,(Object)9l,(Object)14l,(Object)16l,(Object)3l, 
			(Object)11l, (Object)4l, (Object)10l, (Object)13l, (Object)15l, (Object)17l, (Object)18l,(Object) 19l, (Object)12l, (Object)20l, (Object)5l); 
	List<Object> deptLookupSortEmpNoListCPA=new ArrayList<Object>();
	
	/**
	 * Adds no sort field, so the index-by-index comparison in addTest depends on the row order
	 * that setDBSortOrder(true) gives.
	 */
	public void readAddOper() throws Exception{
		RecordQuery recordQuery=RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldSet=FormFieldSet.getInstance(new Long[] {empNoId});
		recordQuery.addSelectField(formFieldSet);
		FormField salaryFF=FormField.getInstance(empSalaryId);
		FormField bonusFF=FormField.getInstance(empBonusId);
		ExpressionField salaryBonusSum=ExpressionField.getInstance(ExpressionField.Operation.ADD, salaryFF, bonusFF);
		// This alias is the key later passed to getExpressionValue, so the two strings must match.
		salaryBonusSum.setAlias("grossIncome");
		recordQuery.addExpressionField(salaryBonusSum);
		recordQuery.setDBSortOrder(true);
		QueryManager qMgr=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		RecordSet recordSet=qMgr.getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator=recordSet.getRecords();
		while(iterator.hasNext()) {
			Optional<Record> optionalRecord=iterator.next();
			// Records whose Optional is empty add nothing to either list, so both lists grow
			// together and stay index-aligned.
			if(optionalRecord.isPresent()) {
				Record record=optionalRecord.get();
				empNoListCPA.add(record.getValue(empNoId));
				empGrossIncomeListCPA.add(record.getExpressionValue("grossIncome"));
			}
		}
	}
	
	@Test
	public void addTest() throws Exception{
		readAddOper();
		// List equality checks both order and element type, so a correct set of rows in another
		// order still fails.
		Assert.assertEquals("comparing emp No list ......", empNoList, empNoListCPA);
		Assert.assertEquals("comparing emp GrossIncome list.....", empGrossIncomeList, empGrossIncomeListCPA);
	}
	
	
	public void readComplexExprSelect() throws Exception{
		RecordQuery rq=RecordQuery.getInstance(expressionTestFormId);
		rq.addSelectField(FormFieldSet.getInstance(new Long[]{expCityId}));
		FormField empLatitudeFF=FormField.getInstance(expLatitudeId);
		FormField edpLongitudeFF=FormField.getInstance(expLongitudeId);
		// Fixed reference point; the expression computes each row's distance from it to the row's
		// latitude and longitude, in kilometres.
		double consLatitude=13.0802286;
		double consLongitude=80.2834606274637;
		ExpressionField greatCircleDistance=ExpressionField.getInstance(ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE, 
				new GreatCircleDistanceParams(consLatitude, consLongitude, CPAEnums.RadiusOfEarthUnit.KILOMETERS, empLatitudeFF, edpLongitudeFF));
		greatCircleDistance.setAlias("greatCircleDistance");
		rq.addExpressionField(greatCircleDistance);
		rq.setDBSortOrder(true);
		QueryManager qMgr=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		RecordSet recSet=qMgr.getRecordSet(rq);
		Iterator<Optional<Record>> empIterator=recSet.getRecords();
		while(empIterator.hasNext()) {
			Optional<Record> optionalRecord=empIterator.next();
			if(optionalRecord.isPresent()) {
				Record empRec=optionalRecord.get();
				empCityListCPA.add(empRec.getValue(expCityId));
				empExprResultListCPA.add(empRec.getExpressionValue("greatCircleDistance"));
			}
		}
	}
	
	@Test
	public void complexExprSelectTest() throws Exception{
		readComplexExprSelect();
		// The distances are compared first, so a wrong computation is reported before any
		// difference in city order.
		Assert.assertEquals("comparing emp ExprResult list",empExprResultList,empExprResultListCPA);
		Assert.assertEquals("comparing emp city list", empCityList, empCityListCPA);
	}
	
	public void readComplexExprSelectCriteriaSort() throws Exception{
		RecordQuery rq=RecordQuery.getInstance(expressionTestFormId);
		rq.addSelectField(FormFieldSet.getInstance(new Long[]{expCityId}));
		FormField empLatitudeFF=FormField.getInstance(expLatitudeId);
		FormField edpLongitudeFF=FormField.getInstance(expLongitudeId);
		double consLatitude=13.0802286;
		double consLongitude=80.2834606274637;
		ExpressionField greatCircleDistance=ExpressionField.getInstance(ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE, 
				new GreatCircleDistanceParams(consLatitude, consLongitude, CPAEnums.RadiusOfEarthUnit.KILOMETERS, empLatitudeFF, edpLongitudeFF));
		greatCircleDistance.setAlias("greatCircleDistance");
		rq.addExpressionField(greatCircleDistance);
		SortField sf1=SortField.getInstance(greatCircleDistance, false);
		rq.addSortField(sf1);
		// Keeps only rows whose computed distance is at most 300, which per the expected data
		// leaves the single chennai row.
		FieldCriteria fc1=new FieldCriteria(greatCircleDistance, 300, BasicFieldOperator.LESS_EQUAL);
		rq.setCriteria(fc1);
		QueryManager qMgr=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		RecordSet recSet=qMgr.getRecordSet(rq);
		Iterator<Optional<Record>> empIterator=recSet.getRecords();
		while(empIterator.hasNext()) {
			Optional<Record> optionalRecord=empIterator.next();
			if(optionalRecord.isPresent()) {
				Record empRec=optionalRecord.get();
				empCityCriteriaListCPA.add(empRec.getValue(expCityId));
				empExprResultCriteriaListCPA.add(empRec.getExpressionValue("greatCircleDistance"));
			}
		}
	}
	
	@Test
	public void complexExprSelectCriteriaSortTest() throws Exception{
		readComplexExprSelectCriteriaSort();
		Assert.assertEquals("comparing emp ExprResult list",empExprResultCriteriaList,empExprResultCriteriaListCPA);
		Assert.assertEquals("comparing emp city list", empCityCriteriaList, empCityCriteriaListCPA);
	}
	
	public void readExprFunction() throws Exception{
		RecordQuery rq = RecordQuery.getInstance(empFormId);
		rq.addSelectField(FormFieldSet.getInstance(new Long[]{empNoId,empDeptLookupFieldId}));
		// The relationship path goes through the department lookup, so the sort compares
		// department names rather than lookup values.
		FormField deptField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptLookupFieldId}),deptNameId);
		// The listed names set the group order: Department5 rows come first, then Department2
		// rows, then all others, as the expected list shows.
		ExpressionField customSort = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(deptField,new Object[]{"Department5","Department2"}));
		customSort.setAlias("customSort");
		SortField sf1 = SortField.getInstance(customSort,true);
		rq.addSortField(sf1);
		FormField empNoField = FormField.getInstance(empNoId);
		SortField empNoSrtField = SortField.getInstance(empNoField,true);
		// The second sort field orders rows within each custom-sort group and among the unmatched
		// rows.
		rq.addSortField(empNoSrtField);
		// A range of 1 to 20 matches the twenty expected employee numbers.
		rq.setRange(1, 20);
		RecordSet rs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter1 = rs1.getRecords();
		while (iter1.hasNext()) {
			Optional<Record> optionalRecord=iter1.next();
			if(optionalRecord.isPresent()) {
				Record emprec=optionalRecord.get();
				deptNameSortEmpNoListCPA.add(emprec.getValue(empNoId));
			}
		}
	}
	
	public void readRelatedFieldExprFunction() throws Exception{
		RecordQuery rq = RecordQuery.getInstance(deptFormId);
		rq.addSelectField(FormFieldSet.getInstance(new Long[]{deptRecordLinkId}));
		FormField deptNoField = FormField.getInstance(deptNoId);
		SortField deptNoSort = SortField.getInstance(deptNoField,true);
		rq.addSortField(deptNoSort);
		RecordSet rs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter1 = rs1.getRecords();
		// The array is sized for five department records; if fewer records are present, the
		// trailing slots stay null and are still passed as sort values.
		Object [] customSortArgs = new Object[5];
		int i = 0;
		while (iter1.hasNext()) {
			Optional<Record> optionalRecord=iter1.next();
			if(optionalRecord.isPresent()) {
				Record deptRece=optionalRecord.get();
				customSortArgs[i++] = deptRece.getValue(deptRecordLinkId);
			}
		}
		// The same variable now holds a new employee query, which is sorted by the department
		// lookup field itself using the link values gathered above.
		rq = RecordQuery.getInstance(empFormId);
		rq.addSelectField(FormFieldSet.getInstance(new Long[]{empNoId,empDeptLookupFieldId}));
		FormField deptField = FormField.getInstance(empDeptLookupFieldId);
		ExpressionField customSort = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(deptField,customSortArgs));
		customSort.setAlias("customSort");
		SortField sf1 = SortField.getInstance(customSort,true);
		rq.addSortField(sf1);
		FormField empNoField = FormField.getInstance(empNoId);
		SortField empNoSrtField = SortField.getInstance(empNoField,true);
		rq.addSortField(empNoSrtField);
		rq.setRange(1, 20);
		// The result set and iterator are reassigned, so the department results are no longer
		// reachable after this point.
		rs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		iter1 = rs1.getRecords();
		while (iter1.hasNext()) {
			Optional<Record> optionalRecord=iter1.next();
			if(optionalRecord.isPresent()) {
				Record emprec=optionalRecord.get();
				deptLookupSortEmpNoListCPA.add(emprec.getValue(empNoId));
			}
		}	
	}
	  
	@Test
	public void customSortTest() throws Exception{
		readExprFunction();
		Assert.assertEquals("comparing emp No results",deptNameSortEmpNoList,deptNameSortEmpNoListCPA);
	}
	
	@Test
	public void customSortRelatedFieldTest() throws Exception{
		readRelatedFieldExprFunction();
		Assert.assertEquals("comparing emp No results",deptLookupSortEmpNoList,deptLookupSortEmpNoListCPA);
	}
	
	// Returns employee numbers ordered by a custom sort over department names; the sort values depend on choice
	public List<Object> readExprFunction(int choice) throws Exception {
		// This local list shadows the field of the same name, so calling this method leaves the
		// expected list in the field untouched.
		List<Object> empNoList = new ArrayList<Object>();
		RecordQuery rq = RecordQuery.getInstance(empFormId);
		rq.addSelectField(FormFieldSet.getInstance(new Long[] {empNoId,empDeptLookupFieldId}));
		FormField deptField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptLookupFieldId}),deptNameId);
		ExpressionField expField = null;
		// Any choice other than 1 uses the three-value list, which puts Department2 before
		// Department5 and adds Department3.
		if(choice==1) {
			expField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(deptField,new Object[] {"Department5","Department2"}));
		}else {
			expField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(deptField,new Object[] {"Department2","Department5","Department3"}));
		}
		expField.setAlias("isDepartment");
		// As in readExprFunction, the custom-sort result is added only as a sort key and never as
		// a selected expression.
		SortField sf1 = SortField.getInstance(expField,true);
		rq.addSortField(sf1);
		
		FormField empNoField = FormField.getInstance(empNoId);
		SortField empNoSrtField = SortField.getInstance(empNoField,true);
		rq.addSortField(empNoSrtField);
		rq.setRange(1, 20);
		RecordSet rs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iterator=rs1.getRecords();
		
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord=iterator.next();
			if(optionalRecord.isPresent()) {
				Record empRecord=optionalRecord.get();
				empNoList.add(empRecord.getValue(empNoId));
			}
		}
		return empNoList;
	}
	
	@Test
	public void mickeyEqualsTest() throws Exception{
		List<Object> choice1 = readExprFunction(1);
		List<Object> choice2 = readExprFunction(2);
		// The two value lists group the rows in different orders, so identical results would mean
		// the custom sort values had no effect on the ordering.
		Assert.assertNotEquals("if this fails custom sort function is not working properly",choice1,choice2);
	}
}

/*
 * Checks two advanced expression functions, custom sort and great circle distance, by running
 * record queries against a shop form and an order form that links to shops through a lookup. Each
 * test builds its function parameters, hands them to one of four private helpers, and compares the
 * helper's output with a fixed expected list or set. Each helper builds a RecordQuery on one form
 * and attaches the expression field either as a sort field or inside a field criteria. It then
 * selects one column, runs the query through the unit test data context, and gathers that column
 * from each present record. The form handles come from static fields that the class setup fills
 * before any test runs.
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
import com.zoho.creator.cpaunittest.app.CPAExpressionTestApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * This class contains all test cases for expression fields,
 * which where used as advanced function field on <strong>{@code RecordQuery}</strong>.
 */ 
public class RQExpressionFieldAdvancedFunctionTest
{
	/**
	 * Form handles shared by every test; they stay null until initialize runs, so each helper
	 * needs the class setup to have run first.
	 */
	private static CPAExpressionTestApp.Order orderForm;
	private static CPAExpressionTestApp.Shop shopForm;

	/**
	 * Runs once before any test and fetches both form handles from the test app; if it throws, the
	 * tests in this class do not run normally.
	 */
	@BeforeClass
    public static void initialize() throws Exception
    {
		orderForm = CPAExpressionTestApp.Order.getInstance();
		shopForm = CPAExpressionTestApp.Shop.getInstance();
	}
	
	
	/**
	 * Sorts the shop form by the custom sort expression and returns shop names in the order the
	 * record set yields them, so the caller can assert on order. Records whose Optional is empty
	 * are skipped, so an empty slot shortens the list rather than adding a null.
	 */
	private List<Object> customSortOnColumnTester(CustomSortParams customSortParams) throws Exception
	{
		List<Object> result = new ArrayList<>();
		RecordQuery recordQuery = RecordQuery.getInstance(shopForm.form.getId());
		ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
		SortField sortField = SortField.getInstance(expressionField, true);
		FormFieldSet shopNameField = FormFieldSet.getInstance(shopForm.name.getId());
		expressionField.setAlias("sortOrder");
		recordQuery.addSortField(sortField);
		recordQuery.addSelectField(shopNameField);
		recordQuery.setDBSortOrder(true);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		for(Iterator<Optional<Record>> iterator = recordSet.getRecords(); iterator.hasNext();)
		{
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				result.add(record.getValue(shopForm.name.getId()));
			}
		}
		return result;
	}
	
	/**
	 * Runs the custom sort on the order form, where the sorted field is reached through the shop
	 * lookup, and collects the lookup's display value for each order. Many orders can point at one
	 * shop, so the LinkedHashSet keeps one entry per shop in first-seen order; orders shown as A,
	 * A, B, A give the set A, B.
	 */
	private Set<String> customSortOnColumnWithJoinTester(CustomSortParams customSortParams) throws Exception
	{
		Set<String> result = new LinkedHashSet<>();
		RecordQuery recordQuery = RecordQuery.getInstance(orderForm.form.getId());
		ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
		SortField sortField = SortField.getInstance(expressionField, true);
		FormFieldSet orderIdField = FormFieldSet.getInstance(orderForm.orderShopSSLookup.getId());
		expressionField.setAlias("sortOrder");
		recordQuery.addSortField(sortField);
		recordQuery.addSelectField(orderIdField);
		recordQuery.setDBSortOrder(true);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		for(Iterator<Optional<Record>> iterator = recordSet.getRecords(); iterator.hasNext();)
		{
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				// The cast assumes the display value is a String; any other type throws
				// ClassCastException here.
				result.add((String) record.getDisplayValue(orderForm.orderShopSSLookup.getId()));
			}
		}
		return result;
	}
	
	/**
	 * Filters the shop form by comparing the computed distance with comparableValue under the
	 * given operator, then returns the names of matching shops. The expression is used only inside
	 * the criteria and is not selected, so the distance itself is never read back.
	 */
	private List<Object> greatCircleDistanceOnColumnTester(GreatCircleDistanceParams greatCircleDistanceParams, Object comparableValue, BasicFieldOperator basicFieldOperator) throws Exception
	{
		List<Object> result = new ArrayList<>();
		RecordQuery recordQuery = RecordQuery.getInstance(shopForm.form.getId());
		ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE, greatCircleDistanceParams);
		FieldCriteria fieldCriteria = new FieldCriteria(expressionField, comparableValue, basicFieldOperator);
		FormFieldSet shopNameField = FormFieldSet.getInstance(shopForm.name.getId());
		expressionField.setAlias("distance");
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.addSelectField(shopNameField);
		recordQuery.setDBSortOrder(true);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		for(Iterator<Optional<Record>> iterator = recordSet.getRecords(); iterator.hasNext();)
		{
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				result.add(record.getValue(shopForm.name.getId()));
			}
		}
		return result;
	}
	
	/**
	 * Same filter as the shop variant but on the order form, with latitude and longitude reached
	 * through the shop lookup, returning each matching order's orderId value.
	 */
	private List<Object> greatCircleDistanceOnColumnWithJoinTester(GreatCircleDistanceParams greatCircleDistanceParams, Object comparableValue, BasicFieldOperator basicFieldOperator) throws Exception
	{
		List<Object> result = new ArrayList<>();
		RecordQuery recordQuery = RecordQuery.getInstance(orderForm.form.getId());
		ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE, greatCircleDistanceParams);
		FieldCriteria fieldCriteria = new FieldCriteria(expressionField, comparableValue, basicFieldOperator);
		FormFieldSet orderIdField = FormFieldSet.getInstance(orderForm.orderId.getId());
		recordQuery.setDBSortOrder(true);
		expressionField.setAlias("distance");
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.addSelectField(orderIdField);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		for(Iterator<Optional<Record>> iterator = recordSet.getRecords(); iterator.hasNext();)
		{
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				// The test expects Long values here; list equality uses equals, and Long 1002L
				// does not equal Integer 1002, so the value's type matters as much as the number.
				result.add(record.getValue(orderForm.orderId.getId()));
			}
		}
		return result;
	}
	
	/**
	 * To test the custom sort function on a RecordQuery by using it as sort field on string datatype column.
	 * @throws Exception
	 */
	@Test
	public void customSortOnColumnTest() throws Exception
	{
		FormField shopNameField = FormField.getInstance(shopForm.name.getId());
		// The three listed names must take the first three positions in the given order; because
		// the whole list is compared, the expectation also fixes the two unlisted shops as Subway
		// then Cafe Coffee Day.
		CustomSortParams customSortParams = new CustomSortParams(shopNameField, new Object[]{"Dunkin' Donuts", "Starbucks", "Pizza hut"});
		List<Object> resultExpected = Arrays.asList(new Object[]{"Dunkin' Donuts", "Starbucks", "Pizza hut", "Subway", "Cafe Coffee Day"});
		List<Object> resultActual = customSortOnColumnTester(customSortParams);
		Assert.assertEquals("Expression Advanced Function on Column " + ExpressionField.AdvancedFunction.CUSTOM_SORT, resultExpected, resultActual);
	}
	
	/**
	 * To test the custom sort function on a RecordQuery by using it as sort field on string datatype column with join.
	 * @throws Exception
	 */
	@Test
	public void customSortOnColumnWithJoinTest() throws Exception
	{
		// The shop name is reached from each order through the lookup's relationship path, so the
		// sort key comes from the joined shop record rather than from the order itself.
		FormField shopNameRelatedField = FormField.getInstance(RelationshipPath.getInstance(orderForm.orderShopSSLookup.getId()), shopForm.name.getId());
		CustomSortParams customSortParams = new CustomSortParams(shopNameRelatedField, new Object[]{"Cafe Coffee Day", "Subway", "Dunkin' Donuts"});
		Set<String> resultExpected = new LinkedHashSet<>(Arrays.asList(new String[]{"Cafe Coffee Day", "Subway", "Dunkin' Donuts", "Pizza hut", "Starbucks"}));
		Set<String> resultActual = customSortOnColumnWithJoinTester(customSortParams);
		// Set equality ignores order, so this assertion only checks that the same five shops
		// appear.
		Assert.assertEquals("Expression Advanced Function on Column with Join " + ExpressionField.AdvancedFunction.CUSTOM_SORT, resultExpected, resultActual);
		// Shops whose value is not listed share one sort position, so only the listed ones are
		// checked for order.
		int sortedCount = customSortParams.getArguments().length;
		// With three arguments sortedCount is 3, so the first three entries of both sets, copied
		// into lists, must be Cafe Coffee Day, Subway and Dunkin' Donuts in that order.
		Assert.assertEquals("Expression Advanced Function on Column with Join " + ExpressionField.AdvancedFunction.CUSTOM_SORT, new ArrayList<>(resultExpected).subList(0, sortedCount), new ArrayList<>(resultActual).subList(0, sortedCount));
	}
	
	/**
	 * To test the great circle distance function on a RecordQuery by using it as criteria field on geolocation datatype column.
	 * @throws Exception
	 */
	@Test
	public void greatCircleDistanceOnColumnTest() throws Exception
	{
		FormField shopAddressLatitudeField = FormField.getInstance(shopForm.address.getAddressLatitude());
		FormField shopAddressLongitudeField = FormField.getInstance(shopForm.address.getAddressLongitude());
		// The first two arguments give a fixed reference latitude and longitude, and the
		// kilometres unit sets the scale in which the criteria value below is compared.
		GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(13.082680, 80.270721, CPAEnums.RadiusOfEarthUnit.KILOMETERS, shopAddressLatitudeField, shopAddressLongitudeField);
		List<Object> resultExpected = Arrays.asList(new Object[]{"Starbucks", "Dunkin' Donuts", "Subway", "Cafe Coffee Day"});
		// The value 20 is boxed to Integer, and only shops whose distance is below it are kept;
		// Pizza hut is the one shop absent from the expected four.
		List<Object> resultActual = greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 20, BasicFieldOperator.LESS_THAN);
		Assert.assertEquals("Expression Advanced Function on Column " + ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE, resultExpected, resultActual);
	}
	
	/**
	 * To test the great circle distance function on a RecordQuery by using it as criteria field on geolocation datatype column with join.
	 * @throws Exception
	 */
	@Test
	public void greatCircleDistanceOnColumnWithJoinTest() throws Exception
	{
		// Both coordinates use the same lookup path, so latitude and longitude come from the shop
		// linked to each order.
		FormField shopAddressLatitudeRelatedField = FormField.getInstance(RelationshipPath.getInstance(orderForm.orderShopSSLookup.getId()), shopForm.address.getAddressLatitude());
		FormField shopAddressLongitudeRelatedField = FormField.getInstance(RelationshipPath.getInstance(orderForm.orderShopSSLookup.getId()), shopForm.address.getAddressLongitude());
		GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(13.082680, 80.270721, CPAEnums.RadiusOfEarthUnit.KILOMETERS, shopAddressLatitudeRelatedField, shopAddressLongitudeRelatedField);
		List<Object> resultExpected = Arrays.asList(new Object[]{1002L, 1003L, 1005L, 1007L, 1008L, 1010L});
		// Reverses the comparison, keeping orders whose linked shop lies more than 10 from the
		// reference point; the expectation lists the six matching order IDs in a fixed order.
		List<Object> resultActual = greatCircleDistanceOnColumnWithJoinTester(greatCircleDistanceParams, 10, BasicFieldOperator.GREATER_THAN);
		Assert.assertEquals("Expression Advanced Function on Column with Join " + ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE, resultExpected, resultActual);
	}
}

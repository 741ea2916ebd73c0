/*
 * Tests the CUSTOM_SORT and GREAT_CIRCLE_DISTANCE expression functions by running record queries
 * against the Shop and Order test forms and comparing the values that come back with fixed
 * expected lists. Each test builds the function's parameters and passes them to one of four
 * private helpers. The helper wraps the parameters in an ExpressionField and either sorts by it
 * (custom sort) or filters with it through a FieldCriteria (distance). It then runs the query
 * through the CPA_UNITTEST QueryManager and gathers one field per returned record. The "with join"
 * variants query Order and reach Shop fields through the order's shop lookup relation. All helpers
 * read the static form handles, so initialize must run before any test.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.expressionfield;

import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.ExpressionField.AdvancedFunction;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.RadiusOfEarthUnit;
import com.zoho.creator.cpaunittest.app.CPAExpressionTestApp.Order;
import com.zoho.creator.cpaunittest.app.CPAExpressionTestApp.Shop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The expected lists depend on the fixed data in the Shop and Order test forms, so changing that
 * data means updating these lists.
 */
public class RQExpressionFieldAdvancedFunctionTest {
	
	/**
	 * Set once in initialize and only read after that; every helper uses these handles to get link
	 * names and form ids.
	 */
	private static Order orderForm;
	private static Shop shopForm;
	
	@BeforeAll
	public static void initialize() throws Exception {
		// Both handles come from getInstance on the test app's form classes, and the method is
		// static because JUnit runs @BeforeAll once per class and needs it static under the
		// default lifecycle.
		orderForm = Order.getInstance();
		shopForm = Shop.getInstance();
	}

	/**
	 * Queries the Shop form with shop name as the only selected field, sorted by a CUSTOM_SORT
	 * expression, and returns the names in the order the records come back. The result is a List,
	 * so order and duplicates are both kept for the assertion.
	 */
	private List<Object> customSortOnColumnTester (CustomSortParams customSortParams) throws Exception {
		
		List<Object> result = new ArrayList<Object>();

		FormFieldSet shopNameField = new FormFieldSet (new String[] {shopForm.name.getLinkName()});
		
		// The parameters decide which field is ranked and which values rank first; the expression
		// is used only as a sort key and is never selected.
		ExpressionField expressionField = ExpressionField.getInstance (AdvancedFunction.CUSTOM_SORT, customSortParams);
		
		expressionField.setAlias("sortOrder");
		
		SortField sortField = new SortField (expressionField, true);

		RecordQuery recordQuery = new RecordQuery (new FormRecordStore(shopForm.form.getId()));
		recordQuery.addSelectField(shopNameField);
		recordQuery.addSortField(sortField);
		recordQuery.setDBSortOrder(true);
		
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet (recordQuery);
		
		for (Iterator<Optional<Record>> iterator = recordSet.getRecords(); iterator.hasNext();) {
			
			Optional<Record> optionalRecord = iterator.next();
			
			// Empty Optionals are skipped, so the list holds only the records that are present and
			// can be shorter than the raw record count.
			if (optionalRecord.isPresent()) {
			
				Record record = optionalRecord.get();
				
				result.add(record.get(shopForm.name.getLinkName()));
			}
		}
		
		return result;
	}
	
	/**
	 * Does the same sort on the Order form but collects the display value of each order's shop
	 * lookup. Several orders can point to the same shop, so a LinkedHashSet is used: it keeps only
	 * the first time each shop is seen and keeps that first-seen order. For example, if orders
	 * sorted as Subway, Subway, Starbucks, the set is [Subway, Starbucks].
	 */
	private Set<String> customSortOnColumnWithJoinTester (CustomSortParams customSortParams) throws Exception {
		
		Set<String> result = new LinkedHashSet<String>();

		FormFieldSet orderIdField = new FormFieldSet (new String[] {orderForm.orderShopSSLookup.getLinkName()});
		
		ExpressionField expressionField = ExpressionField.getInstance (AdvancedFunction.CUSTOM_SORT, customSortParams);
		
		expressionField.setAlias("sortOrder");
		
		SortField sortField = new SortField (expressionField, true);

		RecordQuery recordQuery = new RecordQuery (new FormRecordStore(orderForm.form.getId()));
		recordQuery.addSelectField(orderIdField);
		recordQuery.addSortField(sortField);
		recordQuery.setDBSortOrder(true);
		
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet (recordQuery);
		
		for (Iterator<Optional<Record>> iterator = recordSet.getRecords(); iterator.hasNext();) {
			
			Optional<Record> optionalRecord = iterator.next();
			
			if (optionalRecord.isPresent()) {
			
				Record record = optionalRecord.get();
				
				// The display value is cast to String, so a non-String display value would throw
				// ClassCastException here.
				result.add((String) record.getDisplayValue(orderForm.orderShopSSLookup.getLinkName()));
			}
		}

		return result;
	}
	
	/**
	 * Filters Shop records rather than sorting them. The criteria compares the computed distance
	 * against comparableValue using basicFieldOperator, and the shop names of the matching records
	 * are returned in the order they come back.
	 */
	private List<Object> greatCircleDistanceOnColumnTester (GreatCircleDistanceParams greatCircleDistanceParams, Object comparableValue, BasicFieldOperator basicFieldOperator) throws Exception {
		
		List<Object> result = new ArrayList<Object>();

		FormFieldSet shopNameField = new FormFieldSet (new String[] {shopForm.name.getLinkName()});
		
		ExpressionField expressionField = ExpressionField.getInstance (AdvancedFunction.GREAT_CIRCLE_DISTANCE, greatCircleDistanceParams);
		
		expressionField.setAlias("distance");
		
		// The expression is used only inside the criteria and is not added as a select field, so
		// the distance value itself is never read back.
		FieldCriteria fieldCriteria = new FieldCriteria (expressionField, comparableValue, basicFieldOperator);
		
		RecordQuery recordQuery = new RecordQuery (new FormRecordStore(shopForm.form.getId()));
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.addSelectField(shopNameField);
		recordQuery.setDBSortOrder(true);
		
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet (recordQuery);
		
		for (Iterator<Optional<Record>> iterator = recordSet.getRecords(); iterator.hasNext();) {
			
			Optional<Record> optionalRecord = iterator.next();
			
			if (optionalRecord.isPresent()) {
			
				Record record = optionalRecord.get();
				
				result.add(record.get(shopForm.name.getLinkName()));
			}
		}
		
		return result;
	}
	
	/**
	 * Same distance filter, run on the Order form, with distance computed from the related shop's
	 * coordinates; it returns each matching order's orderId value.
	 */
	private List<Object> greatCircleDistanceOnColumnWithJoinTester (GreatCircleDistanceParams greatCircleDistanceParams, Object comparableValue, BasicFieldOperator basicFieldOperator) throws Exception {
		
		List<Object> result = new ArrayList<Object>();

		FormFieldSet orderIdField = new FormFieldSet (new String[] {orderForm.orderId.getLinkName()});
		
		ExpressionField expressionField = ExpressionField.getInstance (AdvancedFunction.GREAT_CIRCLE_DISTANCE, greatCircleDistanceParams);
		
		expressionField.setAlias("distance");
		
		FieldCriteria fieldCriteria = new FieldCriteria (expressionField, comparableValue, basicFieldOperator);
		
		RecordQuery recordQuery = new RecordQuery (new FormRecordStore(orderForm.form.getId()));
		recordQuery.addSelectField(orderIdField);
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.setDBSortOrder(true);
		
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet (recordQuery);
		
		for (Iterator<Optional<Record>> iterator = recordSet.getRecords(); iterator.hasNext();) {
			
			Optional<Record> optionalRecord = iterator.next();
			
			if (optionalRecord.isPresent()) {
			
				Record record = optionalRecord.get();
				
				result.add(record.get(orderForm.orderId.getLinkName()));
			}
		}
		
		return result;
	}
	
	@Test
	public void customSortOnColumnTest () throws Exception {
		
		// The listed values rank first in the given order; the other two shops follow, and the
		// list comparison also checks their positions.
		FormField shopNameField = new FormField (shopForm.name.getLinkName());
		
		CustomSortParams customSortParams = new CustomSortParams(shopNameField, new Object [] {"Dunkin' Donuts", "Starbucks", "Pizza hut"});
		
		List<Object> resultExpected = Arrays.asList(new Object [] {"Dunkin' Donuts", "Starbucks", "Pizza hut", "Subway", "Cafe Coffee Day"});
		
		List<Object> resultActual = customSortOnColumnTester(customSortParams); 
		
		Assertions.assertEquals(resultExpected, resultActual, "Expression Advanced Function on Column " + AdvancedFunction.CUSTOM_SORT);
	}
	
	@Test
	public void customSortOnCompoundFieldTest () throws Exception {
		
		FormField shopAddressLine2Field = new CompoundSubField (shopForm.address.getLinkName(), shopForm.address.getAddressLine2FieldName());
		
		CustomSortParams customSortParams = new CustomSortParams(shopAddressLine2Field, new Object [] {"Gemini, Ward 113", "Ward 81", "East Tambaram"});
		
		List<Object> resultExpected = Arrays.asList(new Object [] {"Starbucks", "Dunkin' Donuts", "Pizza hut", "Subway", "Cafe Coffee Day"});
		
		List<Object> resultActual = customSortOnColumnTester(customSortParams); 
		
		Assertions.assertEquals(resultExpected, resultActual, "Expression Advanced Function on Column " + AdvancedFunction.CUSTOM_SORT);		
	}
	
	@Test
	public void customSortOnColumnWithJoinTest () throws Exception {
		
		// The RelationshipPath through the order's shop lookup makes the sort key the related
		// shop's name instead of a column on Order.
		FormField shopNameRelatedField = new FormField (new RelationshipPath(new Relation [] {new FormRelation(orderForm.orderShopSSLookup.getLinkName())}), shopForm.name.getLinkName());
		
		CustomSortParams customSortParams = new CustomSortParams(shopNameRelatedField, new Object [] {"Cafe Coffee Day", "Subway", "Dunkin' Donuts"});
		
		Set<String> resultExpected = new LinkedHashSet<String>(Arrays.asList(new String [] {"Cafe Coffee Day", "Subway", "Dunkin' Donuts", "Pizza hut", "Starbucks"}));
		
		Set<String> resultActual = customSortOnColumnWithJoinTester(customSortParams);
		
		// Set equality ignores order, so this first assertion only checks that all five shops
		// appear.
		Assertions.assertEquals(resultExpected, resultActual, "Expression Advanced Function on Column with Join " + AdvancedFunction.CUSTOM_SORT);
		// Shops whose value is not listed share one sort position, so only the listed ones are
		// checked for order.
		int sortedCount = customSortParams.getArguments().length;
		// The LinkedHashSets are copied into lists so that a prefix can be taken. With three
		// arguments, positions 0 to 2 must be Cafe Coffee Day, Subway, Dunkin' Donuts in that
		// order. subList throws if fewer than three distinct shops come back.
		Assertions.assertIterableEquals(new ArrayList<String>(resultExpected).subList(0, sortedCount), new ArrayList<String>(resultActual).subList(0, sortedCount), "Expression Advanced Function on Column with Join " + AdvancedFunction.CUSTOM_SORT);
	}
	
	@Test
	public void customSortOnCompFieldWithJoinTest () throws Exception {
		
		FormField shopAddressLine2RelatedField = new CompoundSubField (new RelationshipPath(new Relation [] {new FormRelation(orderForm.orderShopSSLookup.getLinkName())}), shopForm.address.getLinkName(), shopForm.address.getAddressLine2FieldName());
		
		CustomSortParams customSortParams = new CustomSortParams(shopAddressLine2RelatedField, new Object [] {"East Tambaram", "Ward 127", "Ward 81"});
		
		Set<String> resultExpected = new LinkedHashSet<String>(Arrays.asList(new String [] {"Pizza hut", "Cafe Coffee Day", "Dunkin' Donuts", "Subway", "Starbucks"}));
		
		Set<String> resultActual = customSortOnColumnWithJoinTester(customSortParams);
		
		Assertions.assertEquals(resultExpected, resultActual, "Expression Advanced Function on Column with Join " + AdvancedFunction.CUSTOM_SORT);		
		// The prefix length comes from the argument count, so adding or removing a listed value
		// changes how many leading shops are checked for order.
		int sortedCount = customSortParams.getArguments().length;
		Assertions.assertIterableEquals(new ArrayList<String>(resultExpected).subList(0, sortedCount), new ArrayList<String>(resultActual).subList(0, sortedCount), "Expression Advanced Function on Column with Join " + AdvancedFunction.CUSTOM_SORT);
	}
	
	@Test
	public void greatCircleDistanceOnColumnTest() throws Exception {
		
		// Latitude and longitude are separate sub-fields of the same address field; each goes in
		// its own parameter slot.
		CompoundSubField shopAddressLatitudeField = new CompoundSubField (shopForm.address.getLinkName(), shopForm.address.getLatitudeFieldName());
		CompoundSubField shopAddressLongitudeField = new CompoundSubField (shopForm.address.getLinkName(), shopForm.address.getLongitudeFieldName());
			
		// Arguments are reference latitude, reference longitude, the unit for the distance, then
		// the latitude and longitude fields to measure from, so the 20 in the criteria is read in
		// kilometres.
		GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(13.082680, 80.270721, RadiusOfEarthUnit.KILOMETERS, shopAddressLatitudeField, shopAddressLongitudeField);
		
		// Pizza hut is the only shop missing here, so this is the one shop the LESS_THAN 20 filter
		// is expected to drop.
		List<Object> resultExpected = Arrays.asList(new Object [] {"Starbucks", "Dunkin' Donuts", "Subway", "Cafe Coffee Day"});

		List<Object> resultActual = greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 20, BasicFieldOperator.LESS_THAN);
		
		Assertions.assertEquals(resultExpected, resultActual, "Expression Advanced Function on Column " + AdvancedFunction.GREAT_CIRCLE_DISTANCE);
	}
	
	@Test
	public void greatCircleDistanceOnColumnWithJoinTest() throws Exception {
		
		// Each coordinate field gets its own RelationshipPath instance, both going through the
		// same shop lookup.
		CompoundSubField shopAddressLatitudeRelatedField = new CompoundSubField (new RelationshipPath(new Relation [] {new FormRelation(orderForm.orderShopSSLookup.getLinkName())}), shopForm.address.getLinkName(), shopForm.address.getLatitudeFieldName());
		CompoundSubField shopAddressLongitudeRelatedField = new CompoundSubField (new RelationshipPath(new Relation [] {new FormRelation(orderForm.orderShopSSLookup.getLinkName())}), shopForm.address.getLinkName(), shopForm.address.getLongitudeFieldName());
			
		GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(13.082680, 80.270721, RadiusOfEarthUnit.KILOMETERS, shopAddressLatitudeRelatedField, shopAddressLongitudeRelatedField);
		
		// The ids are written as Long literals because List equality compares elements with
		// equals, and Integer 1002 would not equal a Long 1002 that comes back from the record.
		List<Object> resultExpected = Arrays.asList(new Object [] {1002L, 1003L, 1005L, 1007L, 1008L, 1010L});

		// Here the filter is GREATER_THAN with threshold 10, so it keeps orders whose linked shop
		// is further than 10 kilometres from the reference point.
		List<Object> resultActual = greatCircleDistanceOnColumnWithJoinTester(greatCircleDistanceParams, 10, BasicFieldOperator.GREATER_THAN);
		
		Assertions.assertEquals(resultExpected, resultActual, "Expression Advanced Function on Column with Join " + AdvancedFunction.GREAT_CIRCLE_DISTANCE);
	}
}

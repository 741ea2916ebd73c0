/*
 * Tests the two advanced expression functions of the CPA query layer, custom sort and great-circle
 * distance, against the Shop and Order forms of a shared test app. Four private helpers each build
 * a RecordQuery on one form and attach an ExpressionField, either as a sort field or inside a
 * FieldCriteria. Each helper selects a single field, runs the query through QueryManager in the
 * unit-test data context, and collects that field from each present record in the order returned.
 * Test methods build the function parameters on a Shop field, read directly or through the Order
 * lookup, and compare the collected values with fixed expected values. Two tests instead expect a
 * DataValidationException; initialize must load the form handles before any helper runs.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.expressionfield;

import com.zoho.creator.cpa.exception.DataValidationException;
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

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class RQExpressionFieldAdvancedFunctionTest {

	private static CPAExpressionTestApp.Order orderForm;
	private static CPAExpressionTestApp.Shop shopForm;
	
	/**
	 * JUnit runs this once before the first test, so an exception here fails every test in the
	 * class rather than just one.
	 */
	@BeforeAll
	public static void initialize() throws Exception {
		orderForm = CPAExpressionTestApp.Order.getInstance();
		shopForm = CPAExpressionTestApp.Shop.getInstance();
	}
	
	/**
	 * Runs a custom sort over Shop records and returns the shop names in the order the records
	 * come back. The tests expect the values listed in the params first, in the given order, with
	 * the unlisted shops after them.
	 */
	private List<Object> customSortOnColumnTester(CustomSortParams customSortParams) throws Exception {
		List<Object> result = new ArrayList<Object>(); 
		RecordQuery recordQuery = RecordQuery.getInstance(shopForm.form.getId());
		// The custom sort is an expression, not a stored column, so it is wrapped in a SortField
		// instead of being selected.
		ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
		SortField sortField = SortField.getInstance(expressionField, true);
		FormFieldSet shopNameField = FormFieldSet.getInstance(new Long[] {shopForm.name.getId()});
		expressionField.setAlias("sortOrder");
		recordQuery.addSortField(sortField);
		// Only the shop name is selected; the returned list therefore carries names even when the
		// sort keys on another field.
		recordQuery.addSelectField(shopNameField);
		recordQuery.setDBSortOrder(true);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		// The iterator yields Optionals, and empty ones are skipped, so the list can be shorter
		// than the number of rows the query produced.
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while(iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				result.add(record.getValue(shopForm.name.getId()));
			}
		}
		return result;
	}
	
	/**
	 * Sorts Order records by a Shop field reached through the order's lookup and returns the
	 * lookup's display values. A LinkedHashSet is used because several orders can point to the
	 * same shop; it keeps only the first occurrence of each name while preserving the sorted
	 * order, so the result is the distinct shop sequence.
	 */
	private Set<String> customSortOnColumnWithJoinTester(CustomSortParams customSortParams) throws Exception {
		Set<String> result = new LinkedHashSet<String>(); 
		RecordQuery recordQuery = RecordQuery.getInstance(orderForm.form.getId());
		ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
		SortField sortField = SortField.getInstance(expressionField, true);
		FormFieldSet orderIdField = FormFieldSet.getInstance(new Long[] {orderForm.orderShopSSLookup.getId()});
		expressionField.setAlias("sortOrder");
		recordQuery.addSortField(sortField);
		recordQuery.addSelectField(orderIdField);
		recordQuery.setDBSortOrder(true);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while(iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				// The display value is cast to String, so a lookup whose display value is another
				// type would raise a ClassCastException here.
				result.add((String) record.getDisplayValue(orderForm.orderShopSSLookup.getId()));
			}
		}
		return result;
	}
	
	/**
	 * Filters Shop records by comparing the great-circle distance expression with comparableValue
	 * using the given operator, then returns the matching shop names in the order returned. No
	 * sort field is added, unlike the custom-sort helpers.
	 */
	private List<Object> greatCircleDistanceOnColumnTester(GreatCircleDistanceParams greatCircleDistanceParams, Object comparableValue, BasicFieldOperator basicFieldOperator) throws Exception {
		List<Object> result = new ArrayList<Object>(); 
		RecordQuery recordQuery = RecordQuery.getInstance(shopForm.form.getId());
		ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE, greatCircleDistanceParams);
		// The expression appears only in the criteria; it is never selected, so the distance
		// itself is not read back.
		FieldCriteria fieldCriteria = new FieldCriteria(expressionField, comparableValue, basicFieldOperator);
		FormFieldSet shopNameField = FormFieldSet.getInstance(new Long[] {shopForm.name.getId()});
		expressionField.setAlias("distance");
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.addSelectField(shopNameField);
		recordQuery.setDBSortOrder(true);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while(iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				result.add(record.getValue(shopForm.name.getId()));
			}
		}
		return result;
	}
	
	/**
	 * Filters Order records by the distance of each order's related shop and returns the orderId
	 * values of the matches. Because orders are the rows, a shop can contribute several ids.
	 */
	private List<Object> greatCircleDistanceOnColumnWithJoinTester(GreatCircleDistanceParams greatCircleDistanceParams, Object comparableValue, BasicFieldOperator basicFieldOperator) throws Exception {
		List<Object> result = new ArrayList<Object>(); 
		RecordQuery recordQuery = RecordQuery.getInstance(orderForm.form.getId());
		ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE, greatCircleDistanceParams);
		FieldCriteria fieldCriteria = new FieldCriteria(expressionField, comparableValue, basicFieldOperator);
		FormFieldSet orderIdField = FormFieldSet.getInstance(new Long[] {orderForm.orderId.getId()});
		recordQuery.setDBSortOrder(true);
		expressionField.setAlias("distance");
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.addSelectField(orderIdField);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while(iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				result.add(record.getValue(orderForm.orderId.getId()));
			}
		}
		return result;
	}
	
	/**
	 * Shop names as the sort field: the three listed names come first in the listed order, and
	 * Subway and Cafe Coffee Day follow.
	 */
	@Test
	public void customSortOnColumnTest() throws Exception {
		FormField shopNameField = FormField.getInstance(shopForm.name.getId());
		CustomSortParams customSortParams = new CustomSortParams(shopNameField, new Object[] {"Dunkin' Donuts", "Starbucks", "Pizza hut"});
		List<Object> resultExpected = Arrays.asList(new Object[] {"Dunkin' Donuts", "Starbucks", "Pizza hut", "Subway", "Cafe Coffee Day"});
		List<Object> resultActual = customSortOnColumnTester(customSortParams);
		Assertions.assertEquals(resultExpected, resultActual, "Expression Advanced Function on Column " + ExpressionField.AdvancedFunction.CUSTOM_SORT);
	}
	
	/**
	 * The sort values here are whole formula strings, such as shop, state and postal code joined
	 * by hyphens, rather than names. The expected name order matches the name-based test, which
	 * shows the sort keys on the formula value. In Java the escaped quote is the same character as
	 * a plain apostrophe.
	 */
	@Test
	public void customSortOnOldMultilineFFTest() throws Exception {
		FormField shopPostalAddressOldMultilineFF = FormField.getInstance(shopForm.postalAddressOldMultilineFF.getId());
		CustomSortParams customSortParams = new CustomSortParams(shopPostalAddressOldMultilineFF, new Object[] {"Dunkin\' Donuts-Tamil Nadu-600072", "Starbucks-Tamil Nadu-600006", "Pizza hut-600059"});
		List<Object> expectedShopNames = Arrays.asList(new Object[] {"Dunkin' Donuts", "Starbucks", "Pizza hut", "Subway", "Cafe Coffee Day"});
		List<Object> actualShopNames = customSortOnColumnTester(customSortParams);
		Assertions.assertEquals(expectedShopNames, actualShopNames, "Custom Sort not applied properly on Old Multiline FF");
	}
	
	/**
	 * Same check as the old multiline test, but on the varchar formula field holding the same
	 * address strings.
	 */
	@Test
	public void customSortOnNewVarcharFFTest() throws Exception {
		FormField shopPostalAddressNewVarcharFF = FormField.getInstance(shopForm.postalAddressNewVarcharFF.getId());
		CustomSortParams customSortParams = new CustomSortParams(shopPostalAddressNewVarcharFF, new Object[] {"Dunkin\' Donuts-Tamil Nadu-600072", "Starbucks-Tamil Nadu-600006", "Pizza hut-600059"});
		List<Object> expectedShopNames = Arrays.asList(new Object[] {"Dunkin' Donuts", "Starbucks", "Pizza hut", "Subway", "Cafe Coffee Day"});
		List<Object> actualShopNames = customSortOnColumnTester(customSortParams);
		Assertions.assertEquals(expectedShopNames, actualShopNames, "Custom Sort not applied properly on New Varchar FF");
	}
	
	/**
	 * The first assertion compares Sets, and Set equality ignores order, so it only checks that
	 * the same five distinct shops appear. The second copies the LinkedHashSet into a list to
	 * check that the three listed shops come first and in the listed order; the order of the last
	 * two is not checked.
	 */
	@Test
	public void customSortOnColumnWithJoinTest() throws Exception {
		FormField shopNameRelatedField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {orderForm.orderShopSSLookup.getId()}), shopForm.name.getId());
		CustomSortParams customSortParams = new CustomSortParams(shopNameRelatedField, new Object[] {"Cafe Coffee Day", "Subway", "Dunkin' Donuts"});
		Set<String> resultExpected = new LinkedHashSet<String>(Arrays.asList(new String[] {"Cafe Coffee Day", "Subway", "Dunkin' Donuts", "Pizza hut", "Starbucks"}));
		Set<String> resultActual = customSortOnColumnWithJoinTester(customSortParams);
		Assertions.assertEquals(resultExpected, resultActual, "Expression Advanced Function on Column with Join " + ExpressionField.AdvancedFunction.CUSTOM_SORT);
		// subList(0, 3) throws IndexOutOfBoundsException if fewer than three distinct shops came
		// back, which also fails the test.
		Assertions.assertEquals(Arrays.asList(new String[] {"Cafe Coffee Day", "Subway", "Dunkin' Donuts"}), new ArrayList<String>(resultActual).subList(0, 3), "Expression Advanced Function on Column with Join " + ExpressionField.AdvancedFunction.CUSTOM_SORT);
	}
	
	/**
	 * Related old multiline formula field: the tail order in the expected set differs from the
	 * column test, but as with the column test only set membership and the first three positions
	 * are asserted.
	 */
	@Test
	public void customSortOnOldMultilineFFWithJoinTest() throws Exception {
		FormField shopPostalAddressOldMultilineRelatedFF = FormField.getInstance(RelationshipPath.getInstance(new Long[] {orderForm.orderShopSSLookup.getId()}), shopForm.postalAddressOldMultilineFF.getId());
		CustomSortParams customSortParams = new CustomSortParams(shopPostalAddressOldMultilineRelatedFF, new Object[] {"Cafe Coffee Day-Tamil Nadu-600050", "Subway-Tamil Nadu-600041", "Dunkin' Donuts-Tamil Nadu-600072"});
		Set<String> expectedShopNames = new LinkedHashSet<String>(Arrays.asList(new String[] {"Cafe Coffee Day", "Subway", "Dunkin' Donuts", "Starbucks", "Pizza hut"}));
		Set<String> actualShopNames = customSortOnColumnWithJoinTester(customSortParams);
		Assertions.assertEquals(expectedShopNames, actualShopNames, "Custom Sort not applied properly on Old Multiline Related FF");
		Assertions.assertEquals(Arrays.asList(new String[] {"Cafe Coffee Day", "Subway", "Dunkin' Donuts"}), new ArrayList<String>(actualShopNames).subList(0, 3), "Custom Sort not applied properly on Old Multiline Related FF");
	}
	
	/**
	 * Related varchar formula field; the assertions follow the same pattern and limits as the
	 * other join tests.
	 */
	@Test
	public void customSortOnNewVarcharFFWithJoinTest() throws Exception {
		FormField shopPostalAddressNewVarcharRelatedFF = FormField.getInstance(RelationshipPath.getInstance(new Long[] {orderForm.orderShopSSLookup.getId()}), shopForm.postalAddressNewVarcharFF.getId());
		CustomSortParams customSortParams = new CustomSortParams(shopPostalAddressNewVarcharRelatedFF, new Object[] {"Cafe Coffee Day-Tamil Nadu-600050", "Subway-Tamil Nadu-600041", "Dunkin' Donuts-Tamil Nadu-600072"});
		Set<String> expectedShopNames = new LinkedHashSet<String>(Arrays.asList(new String[] {"Cafe Coffee Day", "Subway", "Dunkin' Donuts", "Starbucks", "Pizza hut"}));
		Set<String> actualShopNames = customSortOnColumnWithJoinTester(customSortParams);
		Assertions.assertEquals(expectedShopNames, actualShopNames, "Custom Sort not applied properly on New Varchar Related FF");
		Assertions.assertEquals(Arrays.asList(new String[] {"Cafe Coffee Day", "Subway", "Dunkin' Donuts"}), new ArrayList<String>(actualShopNames).subList(0, 3), "Custom Sort not applied properly on New Varchar Related FF");
	}
	
	/**
	 * Distances are measured in kilometres from the point (13.08268, 80.270721). The criteria keep
	 * shops less than 20 km away, so Pizza hut is absent from the four expected names. Their order
	 * is the order the query returns them in, and it is compared exactly because the result is a
	 * List.
	 */
	@Test
	public void greatCircleDistanceOnColumnTest() throws Exception {
		FormField shopAddressLatitudeField = FormField.getInstance(shopForm.address.getAddressLatitude());
		FormField shopAddressLongitudeField = FormField.getInstance(shopForm.address.getAddressLongitude());
		GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(13.08268, 80.270721, CPAEnums.RadiusOfEarthUnit.KILOMETERS, shopAddressLatitudeField, shopAddressLongitudeField);
		List<Object> resultExpected = Arrays.asList(new Object[] {"Starbucks", "Dunkin' Donuts", "Subway", "Cafe Coffee Day"});
		// The literal 20 is autoboxed to an Integer and passed as the comparable value.
		List<Object> resultActual = greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 20, BasicFieldOperator.LESS_THAN);
		Assertions.assertEquals(resultExpected, resultActual, "Expression Advanced Function on Column " + ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE);
	}
	
	/**
	 * Keeps orders whose related shop is more than 10 km from the same point. The expected ids are
	 * Long literals because List equality calls equals element by element, and an Integer 1002 is
	 * never equal to a Long 1002.
	 */
	@Test
	public void greatCircleDistanceOnColumnWithJoinTest() throws Exception {
		FormField shopAddressLatitudeRelatedField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {orderForm.orderShopSSLookup.getId()}), shopForm.address.getAddressLatitude());
		FormField shopAddressLongitudeRelatedField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {orderForm.orderShopSSLookup.getId()}), shopForm.address.getAddressLongitude());
		GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(13.08268, 80.270721, CPAEnums.RadiusOfEarthUnit.KILOMETERS, shopAddressLatitudeRelatedField, shopAddressLongitudeRelatedField);
		List<Object> resultExpected = Arrays.asList(new Object[] {1002L, 1003L, 1005L, 1007L, 1008L, 1010L});
		List<Object> resultActual = greatCircleDistanceOnColumnWithJoinTester(greatCircleDistanceParams, 10, BasicFieldOperator.GREATER_THAN);
		Assertions.assertEquals(resultExpected, resultActual, "Expression Advanced Function on Column with Join " + ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE);
	}
	
	/**
	 * A new multiline formula field is rejected for custom sort. assertThrows runs the whole
	 * helper and returns the exception, so the failure may come from building or from running the
	 * query. The error code and a message fragment naming both the field type and the function are
	 * then checked.
	 */
	@Test
	public void customSortOnNewMultilineFFExceptionTest() throws Exception {
		FormField shopPostalAddressNewMultilineFF = FormField.getInstance(shopForm.postalAddressNewMultilineFF.getId());
		CustomSortParams customSortParams = new CustomSortParams(shopPostalAddressNewMultilineFF, new Object[] {"Dunkin\' Donuts-Tamil Nadu-600072", "Starbucks-Tamil Nadu-600006", "Pizza hut-600059"});
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> customSortOnColumnTester(customSortParams));
		Assertions.assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, dataValidationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("[New Multiline Formula] field is not allowed in [Custom Sort]"), "Exception message Mismatch");
	}
	
	/**
	 * The same rejection must hold when the field is reached through the lookup path, so the join
	 * helper is expected to throw with the same code and message.
	 */
	@Test
	public void customSortOnNewMultilineFFWithJoinExceptionTest() throws Exception {
		FormField shopPostalAddressNewMultilineRelatedFF = FormField.getInstance(RelationshipPath.getInstance(new Long[] {orderForm.orderShopSSLookup.getId()}), shopForm.postalAddressNewMultilineFF.getId());
		CustomSortParams customSortParams = new CustomSortParams(shopPostalAddressNewMultilineRelatedFF, new Object[] {"Dunkin' Donuts-Tamil Nadu-600072", "Starbucks-Tamil Nadu-600006", "Pizza hut-600059"});
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> customSortOnColumnWithJoinTester(customSortParams));
		Assertions.assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, dataValidationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("[New Multiline Formula] field is not allowed in [Custom Sort]"), "Exception message Mismatch");
	}
}

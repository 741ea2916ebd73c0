/*
 * Tests two expression-field functions, custom sort and great-circle distance, against a shop form
 * and an order form that points to a shop through a lookup. Four private helpers each build a
 * RecordQuery over one form, run it through QueryManager in the unit-test data context, and
 * collect one column from each present record. The test methods build the function parameters,
 * call a helper and compare what it collected with the expected shop names or order IDs. The join
 * variants reach shop fields from orders through a one-step relationship path over the lookup. Two
 * tests expect a DataValidationException when custom sort is given a new multiline formula field.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.expressionfield;

import com.zoho.creator.cpa.exception.DataValidationException;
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

public class RQExpressionFieldAdvancedFunctionTest {
	
	/**
	 * Form handles shared by every helper and test; they are null until initialize runs, so the
	 * helpers depend on it running first.
	 */
	private static Order orderForm;
	private static Shop shopForm; 
	
	/**
	 * Runs once for the whole class and must be static under JUnit's default per-method test
	 * lifecycle.
	 */
	@BeforeAll
	public static void initialize() throws Exception {
		orderForm = Order.getInstance();
		shopForm = Shop.getInstance();
	}
	
	/**
	 * Selects only the shop name, orders shops by the custom-sort expression and returns the names
	 * in the order the record set yields them, so the position of each name in the list is what
	 * the tests assert.
	 */
	private List<Object> customSortOnColumnTester(CustomSortParams customSortParams) throws Exception {
		List<Object> result = new ArrayList<Object>();
		
		FormFieldSet nameFieldSet = new FormFieldSet(new String[] {
			shopForm.name.getLinkName()
		});
		
		ExpressionField customSort = ExpressionField.getInstance(AdvancedFunction.CUSTOM_SORT, customSortParams);
		customSort.setAlias("sortOrder");
		// The sort key is the computed expression rather than a stored column, so the order comes
		// entirely from the case values in customSortParams.
		SortField sortField = new SortField(customSort, true);
		
		RecordQuery query = new RecordQuery(new FormRecordStore(shopForm.form.getId()));
		query.addSelectField(nameFieldSet);
		query.addSortField(sortField);
		query.setDBSortOrder(true);
		
        QueryManager manager = QueryManager.getInstance(DataContext.CPA_UNITTEST);
        RecordSet recordSet = manager.getRecordSet(query);
       
        // Records arrive wrapped in Optional; empty ones are skipped, so the result can be shorter
        // than the number of rows read.
        Iterator<Optional<Record>> records = recordSet.getRecords();
        while(records.hasNext()) {
        	Optional<Record> expRow = records.next();
        	if (expRow.isPresent()) {
        		Record row = expRow.get();
        		Object name = row.get(shopForm.name.getLinkName());
        		result.add(name);
        	}
        }
		
		return result;
	}
	
	
	/**
	 * Queries orders rather than shops and returns each order's shop as its lookup display value.
	 * Many orders share a shop, so the LinkedHashSet drops repeats and keeps the order in which
	 * each shop first appears.
	 */
	private Set<String> customSortOnColumnWithJoinTester(CustomSortParams customSortParams) throws Exception {
		Set<String> result = new LinkedHashSet<String>();
		
		FormFieldSet orderIdFieldSet = new FormFieldSet(new String[] {
			orderForm.orderShopSSLookup.getLinkName()
		});
		
		ExpressionField customSort = ExpressionField.getInstance(AdvancedFunction.CUSTOM_SORT, customSortParams);
		customSort.setAlias("sortOrder");
		SortField sortField = new SortField(customSort, true);
		
		RecordQuery query = new RecordQuery(new FormRecordStore(orderForm.form.getId()));
		query.addSelectField(orderIdFieldSet);
		query.addSortField(sortField);
		query.setDBSortOrder(true);
		
        QueryManager manager = QueryManager.getInstance(DataContext.CPA_UNITTEST);
        RecordSet recordSet = manager.getRecordSet(query);
       
        Iterator<Optional<Record>> records = recordSet.getRecords();
        while(records.hasNext()) {
        	Optional<Record> expRow = records.next();
        	if (expRow.isPresent()) {
        		Record row = expRow.get();
        		// The cast requires the display value to be a String; any other type throws
        		// ClassCastException and fails the test.
        		String orderId = (String) row.getDisplayValue(orderForm.orderShopSSLookup.getLinkName());
        		result.add(orderId);
        	}
        }
		
		return result;
	}
	
	
	/**
	 * Uses the distance as a filter, not a sort: the criteria compares the computed distance with
	 * value using op, and only matching shops are returned. No sort field is added, so the
	 * expected lists rely on the order the store returns rows in.
	 */
	private List<Object> greatCircleDistanceOnColumnTester(GreatCircleDistanceParams distanceParams, Object value, BasicFieldOperator op) throws Exception {
		List<Object> result = new ArrayList<Object>();
		
		FormFieldSet nameFieldSet = new FormFieldSet(new String[] {
			shopForm.name.getLinkName()
		});
		
		ExpressionField distanceExpField = ExpressionField.getInstance(AdvancedFunction.GREAT_CIRCLE_DISTANCE, distanceParams);
		distanceExpField.setAlias("distance");
		
		FieldCriteria criteria = new FieldCriteria(distanceExpField, value, op);
		
		RecordQuery query = new RecordQuery(new FormRecordStore(shopForm.form.getId()));
		query.setCriteria(criteria);
		query.addSelectField(nameFieldSet);
		query.setDBSortOrder(true);
		
        QueryManager manager = QueryManager.getInstance(DataContext.CPA_UNITTEST);
        RecordSet recordSet = manager.getRecordSet(query);
       
        Iterator<Optional<Record>> records = recordSet.getRecords();
        while(records.hasNext()) {
        	Optional<Record> expRow = records.next();
        	if (expRow.isPresent()) {
        		Record row = expRow.get();
        		result.add(row.get(shopForm.name.getLinkName()));
        	}
        }
		
		return result;
	}
	
	
	/**
	 * Filters orders by the distance of their linked shop and returns one order ID per matching
	 * order, kept as a list because each order appears once.
	 */
	private List<Object> greatCircleDistanceOnColumnWithJoinTester(GreatCircleDistanceParams distanceParams, Object value, BasicFieldOperator op) throws Exception {
		List<Object> result = new ArrayList<Object>();
		
		FormFieldSet orderIdFieldSet = new FormFieldSet(new String[] {
			orderForm.orderId.getLinkName()
		});
		
		ExpressionField distanceExpField = ExpressionField.getInstance(AdvancedFunction.GREAT_CIRCLE_DISTANCE, distanceParams);
		distanceExpField.setAlias("distance");
		
		FieldCriteria criteria = new FieldCriteria(distanceExpField, value, op);
		
		RecordQuery query = new RecordQuery(new FormRecordStore(orderForm.form.getId()));
		query.addSelectField(orderIdFieldSet);
		query.setCriteria(criteria);
		query.setDBSortOrder(true);
		
        QueryManager manager = QueryManager.getInstance(DataContext.CPA_UNITTEST);
        RecordSet recordSet = manager.getRecordSet(query);
       
        Iterator<Optional<Record>> records = recordSet.getRecords();
        while(records.hasNext()) {
        	Optional<Record> expRow = records.next();
        	if (expRow.isPresent()) {
        		Record row = expRow.get();
        		result.add(row.get(orderForm.orderId.getLinkName()));
        	}
        }
		
		return result;
	}
	
	
	@Test
	public void customSortOnColumnTest() throws Exception {
		FormField nameField = new FormField(shopForm.name.getLinkName());
		// Listed values come first, in list order; the two unlisted shops follow. Here the full
		// five-name order is asserted, including the unlisted tail.
		Object[] caseValues = {"Dunkin' Donuts", "Starbucks", "Pizza hut"};
		CustomSortParams customSortParams = new CustomSortParams(nameField, caseValues);
		
		List<Object> expRes = Arrays.asList("Dunkin' Donuts", "Starbucks", "Pizza hut", "Subway", "Cafe Coffee Day");
		List<Object> actRes = customSortOnColumnTester(customSortParams);
		
		Assertions.assertEquals(expRes, actRes, "Expression Advanced Function on Column "+AdvancedFunction.CUSTOM_SORT);
	}
	
	
	@Test
	public void customSortOnCompoundFieldTest() throws Exception {
		CompoundSubField addressField = new CompoundSubField(shopForm.address.getLinkName(), shopForm.address.getAddressLine2FieldName());
		Object[] caseValues = {"Gemini, Ward 113", "Ward 81", "East Tambaram"};
		CustomSortParams customSortParams = new CustomSortParams(addressField, caseValues);
		
		List<Object> expRes = Arrays.asList("Starbucks", "Dunkin' Donuts", "Pizza hut", "Subway", "Cafe Coffee Day");
		List<Object> actRes = customSortOnColumnTester(customSortParams);
		
		Assertions.assertEquals(expRes, actRes, "Expression Advanced Function on Column "+AdvancedFunction.CUSTOM_SORT);
	}
	
	
	@Test
	public void customSortOnOldMultilineFFTest() throws Exception {
		
		FormField oldMultilineFF = new FormField(shopForm.postalAddressOldMultilineFF.getLinkName());
		// Case values must equal the formula field's computed text exactly; each value starts with
		// the name of the shop that should come in that position, so the expected order matches
		// the name-based test.
		Object caseValues[] = {"Dunkin' Donuts-Tamil Nadu-600072","Starbucks-Tamil Nadu-600006","Pizza hut-600059"};
		CustomSortParams csParams = new CustomSortParams(oldMultilineFF, caseValues);
		
		List<Object> expectedShopOrder = Arrays.asList("Dunkin' Donuts", "Starbucks", "Pizza hut", "Subway", "Cafe Coffee Day");
		List<Object> obtainedShopOrder = customSortOnColumnTester(csParams);
		
		Assertions.assertEquals(expectedShopOrder, obtainedShopOrder, "Custom Sort not applied properly on Old Multiline FF");
	}
	
	
	@Test
	public void customSortOnNewVarcharFFTest() throws Exception {
		
		// Uses the same case values as the old multiline test, so both storage forms of the
		// formula must give an identical ordering.
		FormField newVarcharFF = new FormField (shopForm.postalAddressNewVarcharFF.getLinkName());
		Object caseValues[] = {"Dunkin' Donuts-Tamil Nadu-600072","Starbucks-Tamil Nadu-600006","Pizza hut-600059"};
		CustomSortParams csParams = new CustomSortParams(newVarcharFF, caseValues);
		
		List<Object> expectedShopOrder = Arrays.asList("Dunkin' Donuts", "Starbucks", "Pizza hut", "Subway", "Cafe Coffee Day");
		List<Object> obtainedShopOrder = customSortOnColumnTester(csParams);
		
		Assertions.assertEquals(expectedShopOrder, obtainedShopOrder, "Custom Sort not applied properly on New Varchar FF");
	}
	
	
	@Test
	public void customSortOnColumnWithJoinTest() throws Exception {
		// Sorting orders by a shop column: the relationship path walks from the order through the
		// lookup to the shop's name.
		FormField shopNameField = new FormField(new RelationshipPath(new Relation[] {
			new FormRelation(orderForm.orderShopSSLookup.getLinkName())
		}), shopForm.name.getLinkName());
		Object[] caseValuesOuter = {"Cafe Coffee Day", "Subway", "Dunkin' Donuts"};
		CustomSortParams customSortParams = new CustomSortParams(shopNameField, caseValuesOuter);
		
		// Set equality ignores order, so this first assertion only checks that the same five shops
		// come back.
		Set<String> expRes = new LinkedHashSet<String>(Arrays.asList("Cafe Coffee Day", "Subway", "Dunkin' Donuts", "Pizza hut", "Starbucks"));
		Set<String> actRes = customSortOnColumnWithJoinTester(customSortParams);
		
		Assertions.assertEquals(expRes, actRes, "Expression Advanced Function on Column with Join "+AdvancedFunction.CUSTOM_SORT);
		// Shops whose value is not listed share one sort position, so only the listed ones are
		// checked for order.
		int sortedCount = customSortParams.getArguments().length;
		// Both sets are copied into lists because sets have no index; the first
		// getArguments().length entries are compared, here the listed shops Cafe Coffee Day,
		// Subway, Dunkin' Donuts.
		Assertions.assertIterableEquals(new ArrayList<String>(expRes).subList(0, sortedCount), new ArrayList<String>(actRes).subList(0, sortedCount), "Expression Advanced Function on Column with Join "+AdvancedFunction.CUSTOM_SORT);
	}
	
	
	@Test
	public void customSortOnCompFieldWithJoinTest() throws Exception {
		FormField addressLine2Field = new CompoundSubField(new RelationshipPath(new Relation[] {
			new FormRelation(orderForm.orderShopSSLookup.getLinkName())
		}), shopForm.address.getLinkName(), shopForm.address.getAddressLine2FieldName());
		// From the expected result, East Tambaram belongs to Pizza hut, Ward 127 to Cafe Coffee
		// Day and Ward 81 to Dunkin' Donuts, so those three must lead in that order.
		Object[] caseValuesOuter = {"East Tambaram", "Ward 127", "Ward 81"};
		CustomSortParams customSortParams = new CustomSortParams(addressLine2Field, caseValuesOuter);
		
		Set<String> expRes = new LinkedHashSet<String>(Arrays.asList("Pizza hut", "Cafe Coffee Day", "Dunkin' Donuts", "Subway", "Starbucks"));
		Set<String> actRes = customSortOnColumnWithJoinTester(customSortParams);
		
		Assertions.assertEquals(expRes, actRes, "Expression Advanced Function on Column with Join "+AdvancedFunction.CUSTOM_SORT);
		int sortedCount = customSortParams.getArguments().length;
		Assertions.assertIterableEquals(new ArrayList<String>(expRes).subList(0, sortedCount), new ArrayList<String>(actRes).subList(0, sortedCount), "Expression Advanced Function on Column with Join "+AdvancedFunction.CUSTOM_SORT);
	}
	
	
	@Test
	public void customSortOnOldMultilineFFWithJoinTest() throws Exception {
		
		FormField oldMultilineFF = new FormField(new RelationshipPath(new Relation[] {
				new FormRelation(orderForm.orderShopSSLookup.getLinkName())
			}), shopForm.postalAddressOldMultilineFF.getLinkName());
		Object[] caseValues = {"Cafe Coffee Day-Tamil Nadu-600050", "Subway-Tamil Nadu-600041","Dunkin' Donuts-Tamil Nadu-600072"};
		CustomSortParams csParams = new CustomSortParams(oldMultilineFF, caseValues);
		
		// The tail after the listed shops differs from other join tests, but it is only checked as
		// set contents, never for order.
		Set<String> expectedShopOrder = new LinkedHashSet<String>(Arrays.asList( "Cafe Coffee Day", "Subway", "Dunkin' Donuts", "Starbucks", "Pizza hut"));
		Set<String> obtainedShopOrder = customSortOnColumnWithJoinTester(csParams);
		
		Assertions.assertEquals(expectedShopOrder, obtainedShopOrder, "Custom Sort not applied properly on Old Multiline Related FF");
		int sortedCount = csParams.getArguments().length;
		Assertions.assertIterableEquals(new ArrayList<String>(expectedShopOrder).subList(0, sortedCount), new ArrayList<String>(obtainedShopOrder).subList(0, sortedCount), "Custom Sort not applied properly on Old Multiline Related FF");
	}
	
	
	@Test
	public void customSortOnNewVarcharFFWithJoinTest() throws Exception {
		
		// The new varchar form of the formula, reached through the lookup, must sort the same way
		// as the old multiline form above.
		FormField newVarcharFF = new FormField (new RelationshipPath(new Relation[] {
				new FormRelation(orderForm.orderShopSSLookup.getLinkName())
			}), shopForm.postalAddressNewVarcharFF.getLinkName());
		Object[] caseValues = {"Cafe Coffee Day-Tamil Nadu-600050", "Subway-Tamil Nadu-600041","Dunkin' Donuts-Tamil Nadu-600072"};
		CustomSortParams csParams = new CustomSortParams(newVarcharFF, caseValues);
		
		Set<String> expectedShopOrder = new LinkedHashSet<String>(Arrays.asList("Cafe Coffee Day", "Subway", "Dunkin' Donuts", "Starbucks", "Pizza hut"));
		Set<String> obtainedShopOrder = customSortOnColumnWithJoinTester(csParams);
		
		Assertions.assertEquals(expectedShopOrder, obtainedShopOrder, "Custom Sort not applied properly on New Varchar Related FF");
		int sortedCount = csParams.getArguments().length;
		Assertions.assertIterableEquals(new ArrayList<String>(expectedShopOrder).subList(0, sortedCount), new ArrayList<String>(obtainedShopOrder).subList(0, sortedCount), "Custom Sort not applied properly on New Varchar Related FF");
	}
	
	
	@Test
	public void greatCircleDistanceOnColumnTest() throws Exception {
		// Latitude and longitude are read from the subfields of the shop's address compound field.
		CompoundSubField latitudeField = new CompoundSubField(shopForm.address.getLinkName(), shopForm.address.getLatitudeFieldName());
		CompoundSubField longitudeField = new CompoundSubField(shopForm.address.getLinkName(), shopForm.address.getLongitudeFieldName());
		// The fixed reference point is given first, then the unit, so distances are compared in
		// kilometres.
		GreatCircleDistanceParams gcdParams = new GreatCircleDistanceParams(13.08268, 80.270721, RadiusOfEarthUnit.KILOMETERS, latitudeField, longitudeField);
		
		List<Object> resultExpected = Arrays.asList("Starbucks", "Dunkin' Donuts", "Subway", "Cafe Coffee Day");
		// With LESS_THAN and 20, only shops within 20 km of the reference point pass; Pizza hut is
		// absent from the expected list, so in the test data it lies at or beyond that distance.
		List<Object> resultActual = greatCircleDistanceOnColumnTester(gcdParams, 20, BasicFieldOperator.LESS_THAN);
		
		Assertions.assertEquals(resultExpected, resultActual, "Expression Advanced Function on Column "+AdvancedFunction.GREAT_CIRCLE_DISTANCE);
	}
	
	
	@Test
	public void greatCircleDistanceOnColumnWithJoinTest() throws Exception {
		CompoundSubField latField = new CompoundSubField(new RelationshipPath(new Relation[] {
			new FormRelation(orderForm.orderShopSSLookup.getLinkName())
		}), shopForm.address.getLinkName(), shopForm.address.getLatitudeFieldName());
		CompoundSubField longField = new CompoundSubField(new RelationshipPath(new Relation[] {
			new FormRelation(orderForm.orderShopSSLookup.getLinkName())
		}), shopForm.address.getLinkName(), shopForm.address.getLongitudeFieldName());
		// Same reference point and unit as the column test, but each order uses the coordinates of
		// the shop it looks up.
		GreatCircleDistanceParams gcdParams = new GreatCircleDistanceParams(13.08268, 80.270721, RadiusOfEarthUnit.KILOMETERS, latField, longField);
		
		// Order IDs are compared as Long values; plain int literals would box to Integer and never
		// equal the Long values, so the L suffix is required.
		List<Object> resOuterExp = Arrays.asList(1002L, 1003L, 1005L, 1007L, 1008L, 1010L);
		// GREATER_THAN 10 keeps orders whose shop lies more than 10 km away, so this checks the
		// opposite side of the boundary from the column test.
		List<Object> resOuterAct = greatCircleDistanceOnColumnWithJoinTester(gcdParams, 10, BasicFieldOperator.GREATER_THAN);
		
		Assertions.assertEquals(resOuterExp, resOuterAct, "Expression Advanced Function on Column with Join "+AdvancedFunction.GREAT_CIRCLE_DISTANCE);
	}
	
	
	@Test
	public void customSortOnNewMultilineFFExceptionTest() throws Exception {
		
		// Custom sort refuses this field type; the test checks both the error code and the
		// field-type text in the message.
		FormField newMultilineFF = new FormField(shopForm.postalAddressNewMultilineFF.getLinkName());
		Object caseValues[] = {"Dunkin' Donuts-Tamil Nadu-600072","Starbucks-Tamil Nadu-600006","Pizza hut-600059"};
		CustomSortParams csParams = new CustomSortParams(newMultilineFF, caseValues);
		
		// assertThrows fails if the helper returns normally and hands back the thrown exception
		// for the checks that follow.
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class, () -> {
			customSortOnColumnTester(csParams);
		});
		
		Assertions.assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, exception.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(exception.getMessage().contains("[New Multiline Formula] field is not allowed in [Custom Sort]"), "Exception message Mismatch");
	}
	
	
	@Test
	public void customSortOnNewMultilineFFWithJoinExceptionTest() throws Exception {
		
		// The same refusal must hold when the formula field is reached through the lookup from the
		// order form.
		FormField newMultilineFF = new FormField (new RelationshipPath(new Relation[] {
				new FormRelation(orderForm.orderShopSSLookup.getLinkName())
			}), shopForm.postalAddressNewMultilineFF.getLinkName());
		Object caseValues[] = {"Dunkin' Donuts-Tamil Nadu-600072","Starbucks-Tamil Nadu-600006","Pizza hut-600059"};
		CustomSortParams csParams = new CustomSortParams(newMultilineFF, caseValues);
		
		DataValidationException exception = Assertions.assertThrows(DataValidationException.class, () -> {
			customSortOnColumnWithJoinTester(csParams);
		});
		
		Assertions.assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, exception.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(exception.getMessage().contains("[New Multiline Formula] field is not allowed in [Custom Sort]"), "Exception message Mismatch");
	}
}

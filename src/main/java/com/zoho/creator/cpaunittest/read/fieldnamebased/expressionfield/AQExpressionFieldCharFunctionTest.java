/*
 * Checks that a FIRST_N_CHARS expression field is rejected wherever an aggregate query would use
 * it: group-by, aggregate select, sort or criteria. The expression is built over one of three text
 * fields: an Item description read directly, a Shop description reached through the Order
 * single-select lookup, or an Item description reached through the Order multi-select lookup. Each
 * test assembles its own AggregateQuery, hands it to QueryManager.getAggregateSet, and expects a
 * LimitationException with UNSUPPORTED_OPERATION whose message names the offending clause. The
 * static fields are filled once by initialize before any test runs, and the tests only read them.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.expressionfield;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.ExpressionField.CharFunction;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.expressionfield.FirstNCharsFunctionParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaunittest.app.CPAExpressionTestApp.Item;
import com.zoho.creator.cpaunittest.app.CPAExpressionTestApp.Order;
import com.zoho.creator.cpaunittest.app.CPAExpressionTestApp.Shop;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Holds twelve tests, one for each pairing of the three source fields with the four clauses; no
 * test shares a query with another.
 */
public class AQExpressionFieldCharFunctionTest {
   

    /**
     * Bound to the CPA_UNITTEST data context, so every query in this class runs against the
     * unit-test application's data.
     */
    private static QueryManager queryManager;
    
    /**
     * Form id of the Item form, used to build the record store for the four direct-field tests.
     */
    private static long itemFormId;
    /**
     * Refers to the field only by link name, with no relationship path, so it resolves against the
     * form of the query's record store, here the Item form.
     */
    private static FormField itemDescField;
    
    /**
     * Form id of the Order form; both relational field groups must be queried from this store
     * because their paths start at Order lookups.
     */
    private static long orderFormId;
    /**
     * Its field name is used only to name the FormRelation inside orderShopDescField.
     */
    private static FormField orderShopSSLookupField;
    /**
     * Its field name is used only to name the FormRelation inside orderItemDescField.
     */
    private static FormField orderItemMSLookupField;
    
    /**
     * Item description reached from Order through the multi-select lookup; used by the four MS
     * tests.
     */
    private static FormField orderItemDescField;
    /**
     * Shop description reached from Order through the single-select lookup; used by the four SS
     * tests.
     */
    private static FormField orderShopDescField;

    @BeforeAll
    public static void initialize() throws Exception {
        // Fetched once and reused by all tests rather than obtained per call.
        queryManager = QueryManager.getInstance(DataContext.CPA_UNITTEST);
        Item itemForm = Item.getInstance();
        itemFormId = itemForm.form.getId();
        // Built from the link name only, so renaming itemDescription in the test app changes which
        // column every direct-field test targets.
        itemDescField = new FormField(itemForm.itemDescription.getLinkName());
        
        Shop shopForm = Shop.getInstance();
        Order orderForm = Order.getInstance();
        orderFormId = orderForm.form.getId();
        orderShopSSLookupField = new FormField(orderForm.orderShopSSLookup.getLinkName());
        orderItemMSLookupField = new FormField(orderForm.orderItemMSLookup.getLinkName());
        // The path holds a single FormRelation named after the single-select lookup, so from an
        // Order record store the field resolves as Order → Shop → description.
        orderShopDescField = new FormField(new RelationshipPath(new Relation[] {new FormRelation(orderShopSSLookupField.getFieldName())}), shopForm.description.getLinkName());
        // Same shape as the Shop path, but through the multi-select lookup, so from Order it
        // resolves as Order → Item → itemDescription.
        orderItemDescField = new FormField(new RelationshipPath(new Relation[] {new FormRelation(orderItemMSLookupField.getFieldName())}), itemForm.itemDescription.getLinkName());
     }

    @Test
    public void firstNCharInGrpByExceptionTest() throws DataValidationException {
        
        //First N Char not able to support to use in Group by expression

        FirstNCharsFunctionParams firstNCharsFunctionParams = new FirstNCharsFunctionParams(itemDescField, 125);
        // Every test passes the same parameters (a description field and 125), so the field and
        // the clause are the only things that vary between tests.
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, firstNCharsFunctionParams);
        // The alias is the same in all tests; it does not appear in any expected message.
        firstNCharField.setAlias("FirstNCharField");
        // The Item record store matches itemDescField, which carries no relationship path.
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(itemFormId));
        // Group-by is the only clause set on this query, so the rejection can only come from the
        // GROUP_BY check.
        aggregateQuery.addGroupByField(new GroupByField(firstNCharField));

        // The call sits inside a lambda so assertThrows can catch the exception and return it; it
        // fails with "Exception Mismatch" if nothing is thrown or a different type is thrown.
        LimitationException limitationException = assertThrows(LimitationException.class, () -> queryManager.getAggregateSet(aggregateQuery), "Exception Mismatch");
        // The error code alone cannot tell the clauses apart, since all twelve tests expect
        // UNSUPPORTED_OPERATION.
        assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        // contains allows extra text around the expected phrase; the bracketed clause name at the
        // end is what distinguishes the four cases.
        assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [GROUP_BY]"), "Error message mismatch");
    }
    @Test
    public void firstNCharInAggExceptionTest() throws DataValidationException {
        
        //First N Char not able to support to use in Aggregate expression

        FirstNCharsFunctionParams firstNCharsFunctionParams = new FirstNCharsFunctionParams(itemDescField, 125);
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, firstNCharsFunctionParams);
        firstNCharField.setAlias("FirstNCharField");
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(itemFormId));
        // The expression is wrapped in a COUNT aggregate, and the expected clause name becomes
        // AGGREGATE_QUERY_SELECT rather than GROUP_BY.
        aggregateQuery.addAggregateField(new AggregateField(firstNCharField, AggregateField.Operation.COUNT));

        LimitationException limitationException = assertThrows(LimitationException.class, () -> queryManager.getAggregateSet(aggregateQuery), "Exception Mismatch");
        assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        // Matches only this clause name, so a message naming GROUP_BY would fail here even though
        // the code is the same.
        assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [AGGREGATE_QUERY_SELECT]"), "Error message mismatch");
    }
    @Test
    public void firstNCharInSortExceptionTest() throws DataValidationException {
        
        //First N Char not able to support to use in Sort expression

        FirstNCharsFunctionParams firstNCharsFunctionParams = new FirstNCharsFunctionParams(itemDescField, 125);
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, firstNCharsFunctionParams);
        firstNCharField.setAlias("FirstNCharField");
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(itemFormId));
        // The only clause is a sort on the expression, so the message must name SORT.
        aggregateQuery.addSortField(new SortField(firstNCharField, true));

        LimitationException limitationException = assertThrows(LimitationException.class, () -> queryManager.getAggregateSet(aggregateQuery), "Exception Mismatch");
        assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        // The expected phrase differs from the group-by test only in the bracketed clause name.
        assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [SORT]"), "Error message mismatch");
    }
    @Test
    public void firstNCharInWhereCriteriaExceptionTest() throws DataValidationException {
        
        //First N Char not able to support to use in Criteria expression

        FirstNCharsFunctionParams firstNCharsFunctionParams = new FirstNCharsFunctionParams(itemDescField, 125);
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, firstNCharsFunctionParams);
        firstNCharField.setAlias("FirstNCharField");
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(itemFormId));
        // The criterion compares the expression with a null value using EQUAL, and is the only
        // clause set, so the expected clause name is CRITERIA.
        aggregateQuery.setCriteria(new FieldCriteria(firstNCharField, null, BasicFieldOperator.EQUAL));

        LimitationException limitationException = assertThrows(LimitationException.class, () -> queryManager.getAggregateSet(aggregateQuery), "Exception Mismatch");
        assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        // Passes only if the rejection names CRITERIA; a failure raised for the null comparison
        // value with different text would not satisfy it.
        assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [CRITERIA]"), "Error message mismatch");
    }

    @Test
    public void firstNCharInSSRelFieldGrpByExceptionTest() throws DataValidationException {
        
        //First N Char not able to support to use in Group by expression

        FirstNCharsFunctionParams firstNCharsFunctionParams = new FirstNCharsFunctionParams(orderShopDescField, 125);
        // The same FIRST_N_CHARS setup as the direct tests, but over the Shop description reached
        // through the single-select lookup.
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, firstNCharsFunctionParams);
        firstNCharField.setAlias("FirstNCharField");
        // The store is Order, not Item, because the relationship path in orderShopDescField starts
        // from the Order lookup.
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(orderFormId));
        // A relational source field still leads to the same GROUP_BY rejection.
        aggregateQuery.addGroupByField(new GroupByField(firstNCharField));

        LimitationException limitationException = assertThrows(LimitationException.class, () -> queryManager.getAggregateSet(aggregateQuery), "Exception Mismatch");
        assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        // The same phrase as the direct group-by test, so the message does not depend on whether
        // the field goes through a relation.
        assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [GROUP_BY]"), "Error message mismatch");
    }
    
    @Test
    public void firstNCharInSSRelFieldAggExceptionTest() throws DataValidationException {
        
        //First N Char not able to support to use in Aggregate expression

        FirstNCharsFunctionParams firstNCharsFunctionParams = new FirstNCharsFunctionParams(orderShopDescField, 125);
        // Same relational source as the SS group-by test, now used inside a COUNT aggregate.
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, firstNCharsFunctionParams);
        firstNCharField.setAlias("FirstNCharField");
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(orderFormId));
        // COUNT over a relational FIRST_N_CHARS field must be rejected as AGGREGATE_QUERY_SELECT.
        aggregateQuery.addAggregateField(new AggregateField(firstNCharField, AggregateField.Operation.COUNT));

        LimitationException limitationException = assertThrows(LimitationException.class, () -> queryManager.getAggregateSet(aggregateQuery), "Exception Mismatch");
        assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        // The expected clause name matches the direct aggregate test.
        assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [AGGREGATE_QUERY_SELECT]"), "Error message mismatch");
    }
    
    @Test
    public void firstNCharInSSRelFieldSortExceptionTest() throws DataValidationException {
        
        //First N Char not able to support to use in Sort expression

        FirstNCharsFunctionParams firstNCharsFunctionParams = new FirstNCharsFunctionParams(orderShopDescField, 125);
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, firstNCharsFunctionParams);
        firstNCharField.setAlias("FirstNCharField");
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(orderFormId));
        // Sort is the only clause, so the expected clause name is SORT even though the field
        // crosses a relation.
        aggregateQuery.addSortField(new SortField(firstNCharField, true));

        LimitationException limitationException = assertThrows(LimitationException.class, () -> queryManager.getAggregateSet(aggregateQuery), "Exception Mismatch");
        assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        // The same SORT phrase as the direct sort test.
        assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [SORT]"), "Error message mismatch");
    }
    
    @Test
    public void firstNCharInSSRelFieldWhereCriteriaExceptionTest() throws DataValidationException {
        
        //First N Char not able to support to use in Criteria expression

        FirstNCharsFunctionParams firstNCharsFunctionParams = new FirstNCharsFunctionParams(orderShopDescField, 125);
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, firstNCharsFunctionParams);
        firstNCharField.setAlias("FirstNCharField");
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(orderFormId));
        // A null-valued EQUAL criterion on the relational expression, with CRITERIA expected in
        // the message.
        aggregateQuery.setCriteria(new FieldCriteria(firstNCharField, null, BasicFieldOperator.EQUAL));

        LimitationException limitationException = assertThrows(LimitationException.class, () -> queryManager.getAggregateSet(aggregateQuery), "Exception Mismatch");
        assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        // The same CRITERIA phrase as the direct criteria test.
        assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [CRITERIA]"), "Error message mismatch");
    }

    //MS Relationship Field
    
    @Test
    public void firstNCharInMSRelFieldGrpByExceptionTest() throws DataValidationException {
        
        //First N Char not able to support to use in Group by expression

        FirstNCharsFunctionParams firstNCharsFunctionParams = new FirstNCharsFunctionParams(orderItemDescField, 125);
        // Switches the source to the Item description reached through the multi-select lookup, so
        // the path can match several Item records per Order.
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, firstNCharsFunctionParams);
        firstNCharField.setAlias("FirstNCharField");
        // Order store again, because the multi-select path also starts at Order.
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(orderFormId));
        // The group-by rejection is expected even though a multi-select path could yield more than
        // one value per Order row.
        aggregateQuery.addGroupByField(new GroupByField(firstNCharField));

        LimitationException limitationException = assertThrows(LimitationException.class, () -> queryManager.getAggregateSet(aggregateQuery), "Exception Mismatch");
        assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        // Passes only if the group-by rejection is reported, not some other error about the
        // multi-valued path.
        assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [GROUP_BY]"), "Error message mismatch");
    }
    
    @Test
    public void firstNCharInMSRelFieldAggExceptionTest() throws DataValidationException {
        
        //First N Char not able to support to use in Aggregate expression

        FirstNCharsFunctionParams firstNCharsFunctionParams = new FirstNCharsFunctionParams(orderItemDescField, 125);
        // Same multi-select source, now placed inside an aggregate.
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, firstNCharsFunctionParams);
        firstNCharField.setAlias("FirstNCharField");
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(orderFormId));
        // COUNT over the multi-select relational expression must be rejected as
        // AGGREGATE_QUERY_SELECT.
        aggregateQuery.addAggregateField(new AggregateField(firstNCharField, AggregateField.Operation.COUNT));

        LimitationException limitationException = assertThrows(LimitationException.class, () -> queryManager.getAggregateSet(aggregateQuery), "Exception Mismatch");
        assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        // Same phrase as the direct and SS aggregate tests.
        assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [AGGREGATE_QUERY_SELECT]"), "Error message mismatch");
    }
    
    @Test
    public void firstNCharInMSRelFieldSortExceptionTest() throws DataValidationException {
        
        //First N Char not able to support to use in Sort expression

        FirstNCharsFunctionParams firstNCharsFunctionParams = new FirstNCharsFunctionParams(orderItemDescField, 125);
        // Multi-select source again, this time used only for sorting.
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, firstNCharsFunctionParams);
        firstNCharField.setAlias("FirstNCharField");
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(orderFormId));
        // Sort is the only clause, so SORT must appear in the message.
        aggregateQuery.addSortField(new SortField(firstNCharField, true));

        LimitationException limitationException = assertThrows(LimitationException.class, () -> queryManager.getAggregateSet(aggregateQuery), "Exception Mismatch");
        assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        // Same SORT phrase as the other two sort tests.
        assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [SORT]"), "Error message mismatch");
    }
    
    @Test
    public void firstNCharInMSRelFieldWhereCriteriaExceptionTest() throws DataValidationException {
        
        //First N Char not able to support to use in Criteria expression

        FirstNCharsFunctionParams firstNCharsFunctionParams = new FirstNCharsFunctionParams(orderItemDescField, 125);
        // The last source-and-clause pairing: multi-select source used in a criterion.
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, firstNCharsFunctionParams);
        firstNCharField.setAlias("FirstNCharField");
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(orderFormId));
        // Null-valued EQUAL criterion, matching the direct and SS criteria tests.
        aggregateQuery.setCriteria(new FieldCriteria(firstNCharField, null, BasicFieldOperator.EQUAL));

        LimitationException limitationException = assertThrows(LimitationException.class, () -> queryManager.getAggregateSet(aggregateQuery), "Exception Mismatch");
        assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        // Completes the grid of clauses and sources; each clause name is checked once for each of
        // the three sources.
        assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [CRITERIA]"), "Error message mismatch");
    }
}

/*
 * Checks that aggregate queries reject a FIRST_N_CHARS expression field in each clause where it is
 * tried. Each of the twelve tests builds the expression with a length of 125 over one of three
 * description fields. The field is either the item form's own field, or one reached from the order
 * form through orderShopSSLookup or orderItemMSLookup. The test then puts the expression into
 * group-by, a COUNT aggregate, sort or criteria. getAggregateSet must throw LimitationException
 * with UNSUPPORTED_OPERATION and a message that names the function and that clause. initialize
 * must run before any test, because every test reads the static fields it fills.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.expressionfield;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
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
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPAExpressionTestApp;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Exception tests.
 */
public class AQExpressionFieldCharFunctionTest {
    /**
     * Manager bound to the unit-test data context; every test sends its query through
     * getAggregateSet on this one shared instance.
     */
    private static QueryManager queryManager;

    /**
     * Id of the item form, used as the record store for the four tests on the item form's own
     * description field.
     */
    private static long itemFormId;
    private static FormField itemDescField;

    /**
     * Id of the order form; the related-field tests query this form so that their description
     * fields resolve through its lookups.
     */
    private static long orderFormId;
    /**
     * Lookup fields on the order form; only their form component ids are used, to build the
     * relationship paths in initialize.
     */
    private static FormField orderShopSSLookupField;
    private static FormField orderItemMSLookupField;

    /**
     * Description fields reached from the order form through one lookup each, so every clause is
     * tested on a related field as well as a direct one.
     */
    private static FormField orderItemDescField;
    private static FormField orderShopDescField;

    @BeforeAll
    public static void initialize() throws Exception {
        queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);

        CPAExpressionTestApp.Item itemForm = CPAExpressionTestApp.Item.getInstance();
        itemFormId = itemForm.form.getId();
        // The field is resolved from the id of the test app's item description component, so the
        // tests follow whatever id the app assigns.
        itemDescField = FormField.getInstance(itemForm.itemDescription.getId());

        // The shop form is needed only for its description field id, so its form id is never
        // stored.
        CPAExpressionTestApp.Shop shopForm = CPAExpressionTestApp.Shop.getInstance();
        CPAExpressionTestApp.Order orderForm = CPAExpressionTestApp.Order.getInstance();
        orderFormId = orderForm.form.getId();

        orderShopSSLookupField = FormField.getInstance(orderForm.orderShopSSLookup.getId());
        orderItemMSLookupField = FormField.getInstance(orderForm.orderItemMSLookup.getId());
        // One-element path: a single FormRelation built from the shop lookup's form component id,
        // so the shop description is resolved one hop away from the order form.
        orderShopDescField = FormField.getInstance(
                new RelationshipPath(new Relation[]{FormRelation.getInstance(orderShopSSLookupField.getFormCompId())}),
                shopForm.description.getId());
        // Same one-hop shape, built through the item lookup, so the item description can be read
        // from the order form.
        orderItemDescField = FormField.getInstance(
                new RelationshipPath(new Relation[]{FormRelation.getInstance(orderItemMSLookupField.getFormCompId())}),
                itemForm.itemDescription.getId());
    }

    /**
     * Direct field in group-by; the query holds nothing else, so the grouped expression is the
     * only thing that can be rejected.
     */
    @Test
    public void firstNCharInGrpByExceptionTest() throws DataValidationException {
        // 125 is the count of leading characters; the expected message names the clause, so the
        // failure must come from where the field is used, not from this value.
        ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(itemDescField, 125));
        firstNCharField.setAlias("FirstNCharField");
        
        // The record store wraps the item form id, so the query reads the item form directly with
        // no relation involved.
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(itemFormId));
        aggregateQuery.addGroupByField(GroupByField.getInstance(firstNCharField));

        // assertThrows returns the thrown exception so its code and message can be checked; any
        // other exception type, or no exception, fails with "Exception Mismatch".
        LimitationException limitationException = Assertions.assertThrows(LimitationException.class,
                () -> queryManager.getAggregateSet(aggregateQuery), "Exception Mismatch");

        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        // contains checks only a substring, so the full message may carry extra text around the
        // bracketed function and clause names.
        Assertions.assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [GROUP_BY]"), "Error message mismatch");
    }

    /**
     * Same direct field in the select list of an aggregate query; the clause expected here is
     * AGGREGATE_QUERY_SELECT rather than GROUP_BY.
     */
    @Test
    public void firstNCharInAggExceptionTest() throws DataValidationException {
        FirstNCharsFunctionParams firstNCharsFunctionParams = new FirstNCharsFunctionParams(itemDescField, 125);
        ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, firstNCharsFunctionParams);
        firstNCharField.setAlias("FirstNCharField");

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(itemFormId));
        // COUNT wraps the expression; the expected message names the select clause and does not
        // mention the aggregate operation.
        aggregateQuery.addAggregateField(new AggregateField(firstNCharField, AggregateField.Operation.COUNT));

        LimitationException limitationException = Assertions.assertThrows(LimitationException.class,
                () -> queryManager.getAggregateSet(aggregateQuery), "Exception Mismatch");

        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        Assertions.assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [AGGREGATE_QUERY_SELECT]"), "Error message mismatch");
    }

    /**
     * Sort on the direct field; true is the same flag that yields ascending order in
     * AQExpressionFieldSortTest.
     */
    @Test
    public void firstNCharInSortExceptionTest() throws DataValidationException {
        ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(itemDescField, 125));
        firstNCharField.setAlias("FirstNCharField");

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(itemFormId));
        aggregateQuery.addSortField(SortField.getInstance(firstNCharField, true));

        LimitationException limitationException = Assertions.assertThrows(LimitationException.class,
                () -> queryManager.getAggregateSet(aggregateQuery), "Exception Mismatch");

        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        Assertions.assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [SORT]"), "Error message mismatch");
    }

    /**
     * Criteria on the direct field, the fourth clause of the set.
     */
    @Test
    public void firstNCharInWhereCriteriaExceptionTest() throws DataValidationException {
        ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(itemDescField, 125));
        firstNCharField.setAlias("FirstNCharField");

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(itemFormId));
        // The compared value is null, so the test passes only if the function limitation for
        // CRITERIA is the error reported, rather than an error about the value.
        aggregateQuery.setCriteria(new FieldCriteria(firstNCharField, null, BasicFieldOperator.EQUAL));

        LimitationException limitationException = Assertions.assertThrows(LimitationException.class,
                () -> queryManager.getAggregateSet(aggregateQuery), "Exception Mismatch");

        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        Assertions.assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [CRITERIA]"), "Error message mismatch");
    }

    /**
     * From here the same four clauses repeat for the shop description reached through
     * orderShopSSLookup; the expected codes and messages match those for the direct field.
     */
    @Test
    public void firstNCharInSSRelFieldGrpByExceptionTest() throws DataValidationException {
        ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(orderShopDescField, 125));
        firstNCharField.setAlias("FirstNCharField");

        // The store is the order form, because the relationship path of orderShopDescField starts
        // at a lookup on that form.
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(orderFormId));
        aggregateQuery.addGroupByField(GroupByField.getInstance(firstNCharField));

        LimitationException limitationException = Assertions.assertThrows(LimitationException.class,
                () -> queryManager.getAggregateSet(aggregateQuery), "Exception Mismatch");

        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        Assertions.assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [GROUP_BY]"), "Error message mismatch");
    }

    /**
     * Related shop description as the input to a COUNT aggregate; the expected clause is again
     * AGGREGATE_QUERY_SELECT.
     */
    @Test
    public void firstNCharInSSRelFieldAggExceptionTest() throws DataValidationException {
        FirstNCharsFunctionParams firstNCharsFunctionParams = new FirstNCharsFunctionParams(orderShopDescField, 125);
        ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, firstNCharsFunctionParams);
        firstNCharField.setAlias("FirstNCharField");

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(orderFormId));
        aggregateQuery.addAggregateField(new AggregateField(firstNCharField, AggregateField.Operation.COUNT));

        LimitationException limitationException = Assertions.assertThrows(LimitationException.class,
                () -> queryManager.getAggregateSet(aggregateQuery), "Exception Mismatch");

        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        Assertions.assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [AGGREGATE_QUERY_SELECT]"), "Error message mismatch");
    }

    /**
     * Related shop description as the sort key, with the same ascending flag as the direct-field
     * sort test.
     */
    @Test
    public void firstNCharInSSRelFieldSortExceptionTest() throws DataValidationException {
        ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(orderShopDescField, 125));
        firstNCharField.setAlias("FirstNCharField");

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(orderFormId));
        aggregateQuery.addSortField(SortField.getInstance(firstNCharField, true));

        LimitationException limitationException = Assertions.assertThrows(LimitationException.class,
                () -> queryManager.getAggregateSet(aggregateQuery), "Exception Mismatch");

        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        Assertions.assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [SORT]"), "Error message mismatch");
    }

    /**
     * Related shop description in criteria, compared with null under EQUAL, as in the direct-field
     * criteria test.
     */
    @Test
    public void firstNCharInSSRelFieldWhereCriteriaExceptionTest() throws DataValidationException {
        ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(orderShopDescField, 125));
        firstNCharField.setAlias("FirstNCharField");

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(orderFormId));
        aggregateQuery.setCriteria(new FieldCriteria(firstNCharField, null, BasicFieldOperator.EQUAL));

        LimitationException limitationException = Assertions.assertThrows(LimitationException.class,
                () -> queryManager.getAggregateSet(aggregateQuery), "Exception Mismatch");

        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        Assertions.assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [CRITERIA]"), "Error message mismatch");
    }

    /**
     * Last group of four: the item description reached through orderItemMSLookup, queried from the
     * order form, with the same expected code and messages as before.
     */
    @Test
    public void firstNCharInMSRelFieldGrpByExceptionTest() throws DataValidationException {
        ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(orderItemDescField, 125));
        firstNCharField.setAlias("FirstNCharField");

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(orderFormId));
        aggregateQuery.addGroupByField(GroupByField.getInstance(firstNCharField));

        LimitationException limitationException = Assertions.assertThrows(LimitationException.class,
                () -> queryManager.getAggregateSet(aggregateQuery), "Exception Mismatch");

        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        Assertions.assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [GROUP_BY]"), "Error message mismatch");
    }

    /**
     * Related item description under COUNT in the select list; the expected clause is
     * AGGREGATE_QUERY_SELECT.
     */
    @Test
    public void firstNCharInMSRelFieldAggExceptionTest() throws DataValidationException {
        FirstNCharsFunctionParams firstNCharsFunctionParams = new FirstNCharsFunctionParams(orderItemDescField, 125);
        ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, firstNCharsFunctionParams);
        firstNCharField.setAlias("FirstNCharField");

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(orderFormId));
        aggregateQuery.addAggregateField(new AggregateField(firstNCharField, AggregateField.Operation.COUNT));

        LimitationException limitationException = Assertions.assertThrows(LimitationException.class,
                () -> queryManager.getAggregateSet(aggregateQuery), "Exception Mismatch");

        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        Assertions.assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [AGGREGATE_QUERY_SELECT]"), "Error message mismatch");
    }

    /**
     * Related item description as the sort key; the message must name SORT.
     */
    @Test
    public void firstNCharInMSRelFieldSortExceptionTest() throws DataValidationException {
        ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(orderItemDescField, 125));
        firstNCharField.setAlias("FirstNCharField");

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(orderFormId));
        aggregateQuery.addSortField(SortField.getInstance(firstNCharField, true));

        LimitationException limitationException = Assertions.assertThrows(LimitationException.class,
                () -> queryManager.getAggregateSet(aggregateQuery), "Exception Mismatch");

        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        Assertions.assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [SORT]"), "Error message mismatch");
    }

    /**
     * Related item description in criteria; like the other criteria tests, it compares with a null
     * value under EQUAL and expects CRITERIA in the message.
     */
    @Test
    public void firstNCharInMSRelFieldWhereCriteriaExceptionTest() throws DataValidationException {
        ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(orderItemDescField, 125));
        firstNCharField.setAlias("FirstNCharField");

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(orderFormId));
        aggregateQuery.setCriteria(new FieldCriteria(firstNCharField, null, BasicFieldOperator.EQUAL));

        LimitationException limitationException = Assertions.assertThrows(LimitationException.class,
                () -> queryManager.getAggregateSet(aggregateQuery), "Exception Mismatch");

        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        Assertions.assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [CRITERIA]"), "Error message mismatch");
    }

}

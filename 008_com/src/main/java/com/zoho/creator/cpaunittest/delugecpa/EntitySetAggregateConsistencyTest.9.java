package com.zoho.creator.cpaunittest.delugecpa;
import com.zoho.commons.ds.collection.CompositeMap;
import com.zoho.creator.cpa.exception.DelugeProcessException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.expressionfield.FirstNCharsFunctionParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeLayerTestUtil;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * The first eight tests build a valid aggregate query around an expression field and expect the
 * Deluge layer to reject it in each clause. The private helpers compare Deluge-layer aggregates
 * with QueryManager results after an update, insert or delete.
 */
public class EntitySetAggregateConsistencyTest
{
	/**
	 * Every test reads these statics; each must be assigned before a test runs, or the first
	 * getFormId or getFormCompId call throws NullPointerException.
	 */
	private static ZCForm empForm;
	private static FormField empIdField;
	private static FormField empNickNameField;
	private static FormField empPhoneNoField;
	private static FormField empEmailField;
	private static FormField empContactInfoOldMultilineFF;
	private static FormField empPhoto;
	private static FormField empDeptSSLookupField;
	private static FormField empPrevManagerMSSelfLookupField;
	private static FormField deptDescriptionField;

	@Test
	public void expFieldSSRelFieldInGrpByExceptionTest() throws Exception
	{
		try(DataManager dataManager = new DataManager())
		{
			// The wrapped field is reached through one relation hop over the department lookup, so
			// this case covers an expression over a related field rather than a field of the
			// employee form.
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(FormField.getInstance(new RelationshipPath(new Relation[] {FormRelation.getInstance(empDeptSSLookupField.getFormCompId())}), deptDescriptionField.getFormCompId()), 200));
			expField.setAlias("expField");
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, null, AggregateField.Operation.COUNT);
			// Only the group-by clause holds the expression field; the aggregate itself is a plain
			// count of the id field.
			aggregateQuery.addGroupByField(new GroupByField(expField));
			
			// The query is built outside the lambda, so a failure while building it errors the
			// test instead of being counted as the expected exception.
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, () -> 
			{
				dataManager.getAggregateSet(aggregateQuery);
			}, "Exception mismatch");
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code mismatch");
			// The message is matched by substring, so extra text around it does not fail the test.
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"), "Exception message mismatch");
			
			// Reached only after every assertion has passed, so a failing test never sets the
			// flag.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void expFieldInSSRelFieldAggExceptionTest() throws Exception
	{
		try(DataManager dataManager = new DataManager())
		{
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(FormField.getInstance(new RelationshipPath(new Relation[] {FormRelation.getInstance(empDeptSSLookupField.getFormCompId())}), deptDescriptionField.getFormCompId()), 200));
			expField.setAlias("expField");
			// Here the expression field is the aggregated field itself, with no nested operation
			// and no criteria.
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), new AggregateField(expField, AggregateField.Operation.COUNT), null, null);
			
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, () -> 
			{
				dataManager.getAggregateSet(aggregateQuery);
			}, "Exception mismatch");
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code mismatch");
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"), "Exception message mismatch");
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void expFieldInSSRelFieldSortExceptionTest() throws Exception
	{
		try(DataManager dataManager = new DataManager())
		{
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(FormField.getInstance(new RelationshipPath(new Relation[] {FormRelation.getInstance(empDeptSSLookupField.getFormCompId())}), deptDescriptionField.getFormCompId()), 200));
			expField.setAlias("expField");
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, null, AggregateField.Operation.COUNT);
			// Only the sort clause holds the expression field.
			aggregateQuery.addSortField(SortField.getInstance(expField, true));
			
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, () -> 
			{
				dataManager.getAggregateSet(aggregateQuery);
			}, "Exception mismatch");
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code mismatch");
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"), "Exception message mismatch");
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void expFieldInSSRelFieldWhereCriteriaExceptionTest() throws Exception
	{
		try(DataManager dataManager = new DataManager())
		{
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(FormField.getInstance(new RelationshipPath(new Relation[] {FormRelation.getInstance(empDeptSSLookupField.getFormCompId())}), deptDescriptionField.getFormCompId()), 200));
			expField.setAlias("expField");
			// Only the where clause holds the expression field; the null value with NOT_EQUAL just
			// makes a complete criterion.
			FieldCriteria fieldCriteria = new FieldCriteria(expField, null, BasicFieldOperator.NOT_EQUAL);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.COUNT);
			
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, () -> 
			{
				dataManager.getAggregateSet(aggregateQuery);
			}, "Exception mismatch");
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code mismatch");
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"), "Exception message mismatch");
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void expFieldInMSRelFieldGrpByExceptionTest() throws Exception
	{
		try(DataManager dataManager = new DataManager())
		{
			// Same shape as the single-select cases, but the hop goes through the multi-select
			// self lookup back to the employee form.
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(FormField.getInstance(new RelationshipPath(new Relation[] {FormRelation.getInstance(empPrevManagerMSSelfLookupField.getFormCompId())}), empPhoto.getFormCompId()), 200));
			expField.setAlias("expField");
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, null, AggregateField.Operation.COUNT);
			aggregateQuery.addGroupByField(new GroupByField(expField));
			
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, () -> 
			{
				dataManager.getAggregateSet(aggregateQuery);
			}, "Exception mismatch");
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code mismatch");
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"), "Exception message mismatch");
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void expFieldInMSRelFieldAggExceptionTest() throws Exception
	{
		try(DataManager dataManager = new DataManager())
		{
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(FormField.getInstance(new RelationshipPath(new Relation[] {FormRelation.getInstance(empPrevManagerMSSelfLookupField.getFormCompId())}), empPhoto.getFormCompId()), 200));
			expField.setAlias("expField");
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), new AggregateField(expField, AggregateField.Operation.COUNT), null, null);
			
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, () -> 
			{
				dataManager.getAggregateSet(aggregateQuery);
			}, "Exception mismatch");
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code mismatch");
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"), "Exception message mismatch");
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void expFieldInMSRelFieldSortExceptionTest() throws Exception
	{
		try(DataManager dataManager = new DataManager())
		{
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(FormField.getInstance(new RelationshipPath(new Relation[] {FormRelation.getInstance(empPrevManagerMSSelfLookupField.getFormCompId())}), empPhoto.getFormCompId()), 200));
			expField.setAlias("expField");
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, null, AggregateField.Operation.COUNT);
			aggregateQuery.addSortField(SortField.getInstance(expField, true));
			
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, () -> 
			{
				dataManager.getAggregateSet(aggregateQuery);
			}, "Exception mismatch");
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code mismatch");
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"), "Exception message mismatch");
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void expFieldInMSRelFieldWhereCriteriaExceptionTest() throws Exception
	{
		try(DataManager dataManager = new DataManager())
		{
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(FormField.getInstance(new RelationshipPath(new Relation[] {FormRelation.getInstance(empPrevManagerMSSelfLookupField.getFormCompId())}), empPhoto.getFormCompId()), 200));
			expField.setAlias("expField");
			FieldCriteria fieldCriteria = new FieldCriteria(expField, null, BasicFieldOperator.NOT_EQUAL);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.COUNT);
			
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, () -> 
			{
				dataManager.getAggregateSet(aggregateQuery);
			}, "Exception mismatch");
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code mismatch");
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"), "Exception message mismatch");
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Updates the first record with id in 1..10, checks the formula value read back through a
	 * second entity set, then requires the aggregate from DataManager to equal the one from
	 * QueryManager for the same query.
	 */
	private void checkFormulaCharFieldAfterUpdateInES(FormField formulaField, AggregateField.Operation aggregateOperation, AggregateField.Operation nestedOperation) throws Exception
    {
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        if (formulaField.getFormCompId().equals(empContactInfoOldMultilineFF.getFormCompId()))
        {
            expectedValues.put(1l, formulaField, "Person3-12345678900-Email3@abc.com");
        }
        else
        {
            expectedValues.put(1l, formulaField, "NickName1-12345678900-Email1@abc.com");
        }

        try (DataManager dataManager = new DataManager())
        {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empNickNameField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPhoneNoField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empEmailField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{formulaField.getFormCompId()}));

            FetchSet fsToUpdate = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            // This fetch set shares the criteria and ascending sort of the one above but is capped
            // at 1 row, so it holds only the lowest id in range, the same record the update loop
            // changes first. The comparison runs after that update, so it checks that a change
            // made through one entity set shows through the other.
            FetchSet fsToCompare = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);

            try (DelugeEntitySet esToUpdate = dataManager.getEntitySet(fsToUpdate, formFieldSets); DelugeEntitySet esToCompare = dataManager.getEntitySet(fsToCompare, formFieldSets))
            {
                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
                // Only the first entity is changed. If the iterator is empty or yields an empty
                // Optional, nothing is updated and the expected-value comparison below fails.
                if (iteratorToUpdate.hasNext())
                {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent())
                    {
                        // The entity is closed by this block before either comparison runs.
                        try (DelugeEntity employeeEntityToUpdate = optionalEntity.get())
                        {
                            if (formulaField.getFormCompId().equals(empContactInfoOldMultilineFF.getFormCompId()))
                            {
                                employeeEntityToUpdate.setValue(empNickNameField.getFormCompId(), "Person3");
                                employeeEntityToUpdate.setValue(empPhoneNoField.getFormCompId(), "12345678900");
                                employeeEntityToUpdate.setValue(empEmailField.getFormCompId(), "Email3@abc.com");
                            }
                            else
                            {
                                employeeEntityToUpdate.setValue(empNickNameField.getFormCompId(), "NickName1");
                            }
                        }
                    }
                }

                DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

                // This overload takes the aggregate field, then the nested operation, then the
                // criteria, unlike the field, criteria, operation order used in the exception
                // tests.
                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), new AggregateField(formulaField, aggregateOperation), nestedOperation, fieldCriteria);
                // The same query object is run through the Deluge layer and through QueryManager
                // on the CPA_UNITTEST context; the two results must agree after the change made in
                // this transaction.
                DelugeLayerTestUtil.compareAggregateSets(dataManager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
                TestTransactionUtil.IS_COMMITTABLE.set(true);
            }
        }
    }
	
	/**
	 * Inserts one record and checks that both query paths give the same aggregate over a range
	 * that includes it.
	 */
	private void checkFormulaCharFieldAfterInsertInES(FormField formulaField, AggregateField.Operation aggregateOperation, AggregateField.Operation nestedOperation) throws Exception
    {
        try (DataManager dataManager = new DataManager())
        {
            DelugeEntity freshEmpEntity = dataManager.getNewEntity(empForm.getFormId());
            // Id 11 lies outside the 1..10 range used by the update and delete helpers, and the
            // criteria below widens to 1..11 so the new record is counted.
            freshEmpEntity.setValue(empIdField.getFormCompId(), 11l);
           
            if (formulaField.getFormCompId().equals(empContactInfoOldMultilineFF.getFormCompId()))
            {
                freshEmpEntity.setValue(empNickNameField.getFormCompId(), "Person11");
                freshEmpEntity.setValue(empPhoneNoField.getFormCompId(), "+919876543210");
                freshEmpEntity.setValue(empEmailField.getFormCompId(), "Email11@abc.com");
            }
            else
            {
                freshEmpEntity.setValue(empNickNameField.getFormCompId(), "Person7");
                freshEmpEntity.setValue(empPhoneNoField.getFormCompId(), "12345678900");
                freshEmpEntity.setValue(empEmailField.getFormCompId(), "Email7@abc.com");
            }

            // Runs before insert so the inserted record carries the values it fills in.
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            dataManager.insert(freshEmpEntity);
            
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 11l}, BasicFieldOperator.BETWEEN);
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), new AggregateField(formulaField, aggregateOperation), nestedOperation, fieldCriteria);
            DelugeLayerTestUtil.compareAggregateSets(dataManager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }
	
	/**
	 * Deletes by the formula field's own computed value, then compares both query paths over ids
	 * 1..10.
	 */
	private void checkFormulaCharFieldAfterDeleteInES(FormField formulaField, AggregateField.Operation aggregateOperation, AggregateField.Operation nestedOperation) throws Exception
    {
        try (DataManager dataManager = new DataManager())
        {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            // Records whose formula value matches neither string are kept; if none match, nothing
            // is deleted and the comparison still runs.
            String[] formulaFieldValuesToBeDeleted = new String[]{"Person8-12345678900-Email1@abc.com", "Person10-12345678900-Email1@abc.com"};
    		// The delete comes before the aggregate query so that both results reflect the removed
    		// records.
    		dataManager.delete(empForm.getFormId(), new FieldCriteria(formulaField,formulaFieldValuesToBeDeleted,BasicFieldOperator.IN));
            
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), new AggregateField(formulaField, aggregateOperation), nestedOperation, fieldCriteria);
            DelugeLayerTestUtil.compareAggregateSets(dataManager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }
}

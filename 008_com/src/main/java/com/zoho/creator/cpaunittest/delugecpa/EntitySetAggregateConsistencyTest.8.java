package com.zoho.creator.cpaunittest.delugecpa;
import com.zoho.commons.ds.collection.CompositeMap;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.DelugeProcessException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.params.expressionfield.FirstNCharsFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.params.expressionfield.TimeFunctionParams;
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
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class EntitySetAggregateConsistencyTest
{
	private static FormField empRecordLinkIdField;
	private static FormField empIdField;
	private static FormField empNationalityField;
	private static FormField empContactInfoNewMultilineFF;
	private static FormField empSalaryField;
	private static FormField empExpertiseMSField;
	private static FormField empDeptSSLookupField;
	private static FormField empCertMSLookupField;
	private static FormField empShiftTimeField;
	private static FormField empAddressLatitudeField;
	private static FormField empAddressLongitudeField;
	
	private static FormField deptNameField;
	private static FormField deptDescriptionField;
	
	private static ZCForm empForm;
	private static ZCForm deptForm;
	
	/**
	 * BoundaryPoint Test : Checks for median consistency on the EmployeeId number field.
	 * <br>
	 * Updates the EmployeeId of the first entity of the entity set (EmployeeId range 1-10) to 9,
	 * inserts entities with EmployeeId 10 and 12, deletes EmployeeIds 9 and 10,
	 * then checks the persisted records and the median aggregation.
	 * @throws Exception
	 */
	@Test
	public void checkMedianConsistencyComplexCase() throws Exception
	{
		Long newValue = Long.valueOf(9l);
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {new SortField(empRecordLinkIdField, true)};
			List<FormFieldSet> formFieldSet = new ArrayList<>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empRecordLinkIdField.getFormCompId()}));
			// Creating FetchSet ES1
			FetchSet fsToUpdate = manager.getFetchSet( empForm.getFormId(), fieldCriteria, sortFields, 10);
			// A limit of 1 with the same criteria and sort selects the same first record that
			// esToUpdate yields first. The expected values keyed by its record link id therefore
			// line up with the entity being changed.
			FetchSet fsToCompare = manager.getFetchSet( empForm.getFormId(), fieldCriteria, sortFields, 1);
			try(DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet);)
			{
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				// If the entity set is empty, or its first element is an empty Optional, none of
				// the steps or assertions below run.
				if (iteratorToUpdate.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent())
					{
						try(DelugeEntity entityToUpdate = optionalEntity.get())
						{
							// The record link id is read before the update and used as the key.
							// The expected EmployeeId is the new value, not the persisted one.
							expectedValues.put((Long) entityToUpdate.getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()), newValue);		
							// 9 still lies inside the 1-10 BETWEEN range, so the updated record
							// keeps matching fieldCriteria.
							entityToUpdate.setValue(empIdField.getFormCompId(), newValue);
							// Runs after setValue and before any insert or delete. This checks
							// that a second entity set over the same record sees the unsaved
							// change.
							DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);
							
							DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
							// 10 is the upper bound of the BETWEEN range, the boundary point this
							// test is named for.
							freshEmpEntity.setValue(empIdField.getFormCompId(), Long.valueOf(10L));
							freshEmpEntity.setValue(empSalaryField.getFormCompId(), Double.valueOf(40000d));
							DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
							manager.insert(freshEmpEntity);// Inserting record with Salary 40000 and empId = 10.
							
							freshEmpEntity = manager.getNewEntity(empForm.getFormId());
							// 12 is outside the 1-10 range. This record is persisted but must
							// never enter the median over fieldCriteria.
							freshEmpEntity.setValue(empIdField.getFormCompId(), Long.valueOf(12L));
							freshEmpEntity.setValue(empSalaryField.getFormCompId(), Double.valueOf(36000d));
							DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
							manager.insert(freshEmpEntity);// Inserting record with Salary 36000 and empId = 12.
							
							Long[] deletedEmpIds =new Long[] { 9L,10L};
							// This removes the updated record, now 9, and the record inserted with
							// 10. It also removes any other record that already had EmployeeId 9
							// or 10.
							manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));// Deleting empId's 9 and 10 : BPT
							// Checking consistency on records fetching
							RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()})), new FieldCriteria(empIdField, new Long[] { 1L,9L,10L,12L}, BasicFieldOperator.IN), null, null);
							// 12 is inserted and not deleted, so it always counts. A size of 1
							// therefore also requires that no record with EmployeeId 1 is left
							// after the update.
							Assertions.assertEquals( 1, recordSet.size(), "Persistence Test for complex case on Number field");
							// Now checking aggregation consistency
							AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField,fieldCriteria, AggregateField.Operation.MEDIAN);
							DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery);
						}
					}
				}	
			}	
			// This is reached only when every step above has passed, because a failing assertion
			// throws past it.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * BoundaryPoint Test : Checks for median consistency on the EmployeeId number field using the FetchSet.
	 * <br>
	 * Updates the EmployeeId of the first entity of the entity set (EmployeeId range 1-10) to 9,
	 * inserts an entity with EmployeeId 10, deletes EmployeeIds 9 and 10,
	 * then checks the persisted records and the median computed over the FetchSet.
	 * @throws Exception
	 */
	@Test
	public void checkMedianConsistencyComplexCaseUsingFS() throws Exception
	{
		Long newValue = Long.valueOf(9l);
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {new SortField(empRecordLinkIdField, true)};
			List<FormFieldSet> formFieldSet = new ArrayList<>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empRecordLinkIdField.getFormCompId()}));
			// Creating FetchSet ES1
			FetchSet fsToUpdate = manager.getFetchSet( empForm.getFormId(), fieldCriteria, sortFields, 10);
			// As above, a limit of 1 with identical criteria and sort pins the compare set to the
			// entity updated below.
			FetchSet fsToCompare = manager.getFetchSet( empForm.getFormId(), fieldCriteria, sortFields, 1);
			try(DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet);)
			{
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent())
					{
						try(DelugeEntity entityToUpdate = optionalEntity.get())
						{
							expectedValues.put((Long) entityToUpdate.getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()), newValue);		
							entityToUpdate.setValue(empIdField.getFormCompId(), newValue);
							DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);
							
							DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
							freshEmpEntity.setValue(empIdField.getFormCompId(), Long.valueOf(10L));
							freshEmpEntity.setValue(empSalaryField.getFormCompId(), Double.valueOf(40000d));
							DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
							manager.insert(freshEmpEntity);// Inserting record with Salary 40000 and empId = 10.
							
							Long[] deletedEmpIds =new Long[] { 9L,10L};
							// Only the 10 record is inserted here. The delete removes it together
							// with the record updated to 9.
							manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));// Deleting empId's 9 and 10 : BPT
							// Checking consistency on records fetching
							RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()})), new FieldCriteria(empIdField, new Long[] { 1L,9L,10L}, BasicFieldOperator.IN), null, null);
							// No EmployeeId 12 record is inserted in this test. None of 1, 9 or 10
							// may remain, so the expected size is 0.
							Assertions.assertEquals( 0, recordSet.size(), "Persistence Test for complex case on Number field Using FS");
							// Now checking aggregation consistency
							DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test complex case on Number field Using FS", manager, fsToUpdate, empIdField, fieldCriteria);
						}
					}
				}	
			}	
			// This is reached only when every assertion above has passed.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * MEDIAN on the Nationality field must fail with DataValidationException before any result is
	 * returned.
	 */
	@Test
	public void medianOnVarcharBaseFieldExceptionTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empNationalityField ,fieldCriteria, AggregateField.Operation.MEDIAN);
			Assertions.assertThrows(DataValidationException.class, () -> DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void medianOnSSLookupVarcharRefFieldExceptionTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			// The aggregated field is the department name, reached through the single-select
			// lookup's relationship path. The lookup's referenced field is what makes MEDIAN
			// invalid here.
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}), deptNameField.getFormCompId()) ,fieldCriteria, AggregateField.Operation.MEDIAN);
			Assertions.assertThrows(DataValidationException.class, () -> DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void medianOnSelectionMSFieldExceptionTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			// MEDIAN on a multi-select field must be rejected in the same way as the base and
			// lookup cases.
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empExpertiseMSField ,fieldCriteria, AggregateField.Operation.MEDIAN);
			Assertions.assertThrows(DataValidationException.class, () -> DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void medianOnMSLookupExceptionTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			// MEDIAN on a multi-select lookup field is expected to fail validation.
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCertMSLookupField ,fieldCriteria, AggregateField.Operation.MEDIAN);
			Assertions.assertThrows(DataValidationException.class, () -> DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void newMultilineFFCountExceptionTest() throws Exception
	{
		try (DataManager dataManager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empContactInfoNewMultilineFF ,fieldCriteria, AggregateField.Operation.COUNT);
			// The exception must come from getAggregateSet, not from building the query. The error
			// code and the message text are both checked.
			DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, ()-> dataManager.getAggregateSet(aggregateQuery), "Exception mismatch");
			Assertions.assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, dataValidationException.getErrorCode(), "Error Code mismatch");
			// The message is matched as a substring, so the bracketed field and clause names must
			// match exactly.
			Assertions.assertTrue(dataValidationException.getMessage().contains("[New Multiline Formula] field is not allowed in [Aggregate Field]"), "Exception message mismatch");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void distinctNewMultilineFFExceptionTest() throws Exception
	{
		try (DataManager dataManager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			// DISTINCT on the multiline formula field is rejected with the same error code and
			// message as COUNT.
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empContactInfoNewMultilineFF ,fieldCriteria, AggregateField.Operation.DISTINCT);
			DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, ()-> dataManager.getAggregateSet(aggregateQuery), "Exception mismatch");
			Assertions.assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, dataValidationException.getErrorCode(), "Error Code mismatch");
			Assertions.assertTrue(dataValidationException.getMessage().contains("[New Multiline Formula] field is not allowed in [Aggregate Field]"), "Exception message mismatch");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Exception test when expression field is given in group by field(expression field on group by field is not allowed)
	 * @throws Exception
	 */
	@Test
	public void expFieldInGrpByExceptionTest() throws Exception
	{
		try (DataManager dataManager = new DataManager()) {
			// HOUR is extracted from the shift time field. It is used only to place an expression
			// field in the group-by clause.
			ExpressionField timeExpField=ExpressionField.getInstance(ExpressionField.TimeFunction.HOUR, new TimeFunctionParams(empShiftTimeField));
			timeExpField.setAlias("ShiftTimeHour");
			// A null criteria means no filter. Only the group-by expression field is meant to
			// trigger the failure.
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empShiftTimeField ,null, AggregateField.Operation.COUNT);
			// The group-by field is added after the query is built, so the aggregate itself stays
			// a plain field.
			aggregateQuery.addGroupByField(new GroupByField(timeExpField));
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, ()-> dataManager.getAggregateSet(aggregateQuery), "Exception mismatch");
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code mismatch");
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"), "Exception message mismatch");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Exception test when expression field is given in aggregate field(expression field on aggregate is not allowed)
	 * @throws Exception
	 */
	@Test
	public void expFieldInAggExceptionTest() throws Exception
	{
		try (DataManager dataManager = new DataManager()) {
			// The expression field takes the first 200 characters of the department description.
			// Only its presence in the aggregate matters.
			ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(deptDescriptionField, 200));
			firstNCharField.setAlias("FirstNCharField");
			// Here the AggregateField is passed in already built with COUNT, so no separate
			// operation is given.
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(deptForm.getFormId(), new AggregateField(firstNCharField, AggregateField.Operation.COUNT) ,null, null);
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, ()-> dataManager.getAggregateSet(aggregateQuery), "Exception mismatch");
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code mismatch");
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"), "Exception message mismatch");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Exception test when expression field is given in sorting clause(expression field on aggregate query sorting clause is not allowed)
	 * @throws Exception
	 */
	@Test
	public void expFieldInSortExceptionTest() throws Exception
	{
		try (DataManager dataManager = new DataManager()) {
			// The custom sort order lists 1, 2, 3 for the salary field. The expression field is
			// placed only in the sort clause.
			ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empSalaryField, new Object[] {1, 2, 3}));
			firstNCharField.setAlias("CustomSortField");
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField ,null, AggregateField.Operation.COUNT);
			// The sort field is added after the query is built. The aggregate and criteria hold no
			// expression field, so the sort clause alone must raise the error.
			aggregateQuery.addSortField(SortField.getInstance(firstNCharField, true));
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, ()-> dataManager.getAggregateSet(aggregateQuery), "Exception mismatch");
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code mismatch");
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"), "Exception message mismatch");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Exception test when expression field is given in Search/filter criteria(expression field on aggregate query filter criteria is not allowed)
	 * @throws Exception
	 */
	@Test
	public void expFieldInWhereCriteriaExceptionTest() throws Exception
	{
		try (DataManager dataManager = new DataManager()) {
			// The distance expression uses fixed reference coordinates in miles. The test depends
			// only on an expression field appearing in the criteria.
			ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE, new GreatCircleDistanceParams(Double.valueOf(3.08268), Double.valueOf(80.270721), CPAEnums.RadiusOfEarthUnit.MILES, empAddressLatitudeField, empAddressLongitudeField));
			firstNCharField.setAlias("GreatCircleDistance");
			// The criteria compares the distance expression with null using NOT_EQUAL. It exists
			// only to carry the expression field into the filter clause.
			FieldCriteria fieldCriteria = new FieldCriteria(firstNCharField, null, BasicFieldOperator.NOT_EQUAL);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField ,fieldCriteria, AggregateField.Operation.COUNT);
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, ()-> dataManager.getAggregateSet(aggregateQuery), "Exception mismatch");
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code mismatch");
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"), "Exception message mismatch");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
}

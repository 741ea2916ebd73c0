package com.zoho.creator.delugecpa;

import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.delugecpa.interfaces.Entity;
import com.zoho.creator.delugecpa.interfaces.EntitySet;
import com.zoho.creator.delugecpa.process.QueryClauses;
import com.zoho.creator.delugecpa.process.QueryInvolvedEntities;
import com.zoho.creator.delugecpa.process.WriteInvolvedEntities;
import com.zoho.creator.delugecpa.process.WriteOperation;
import com.zoho.creator.delugecpa.util.DelugeLayerValidator;

import java.util.List;
import java.util.logging.Logger;

/**
 * @goal Entry point for User operations
 * 
 *
 */
public class DataManager implements AutoCloseable {
		
	private final static Logger LOGGER = Logger.getLogger(DataManager.class.getName());
	
	//listen both EntitySet Lifecycle and Write operations - For every EntitySet creation or Query operation and for every Write operation - check the EntitySetRegistry for impacted EntitySets 
	private EntitySetRegistry entitySetRegistry = new EntitySetRegistry();

	/**
	 * @goal Retrieve the FetchSet with the given parameters
	 * 
	 * @param formId
	 * @param fieldCriteria
	 * @param sortFields
	 * @param noOfObjects
	 * @return
	 * @throws Exception
	 */
	public FetchSet getFetchSet(Long formId,FieldCriteria fieldCriteria,SortField[] sortFields,int noOfObjects) throws Exception
	{
		// This overload always passes 1 as the start of the range, so callers cannot choose where
		// fetching begins.
		return getFetchSet(formId,fieldCriteria,sortFields,com.zoho.creator.cpa.query.Range.getInstance(1, noOfObjects));
	}
	
	@Deprecated
	public FetchSet getFetchSet(Long formId,FieldCriteria fieldCriteria,SortField[] sortFields,Range range) throws Exception
	{
		// Validation runs before any registry work, so invalid input never causes pending
		// EntitySet writes to be persisted.
		DelugeLayerValidator.validate(formId, fieldCriteria);
		QueryClauses queryClauses = new  QueryClauses().setFromFormId(formId).setWhereCriteria(fieldCriteria).addSortFields(sortFields);
		
		// Registered EntitySets touched by this query are persisted before the PK query runs, so
		// the query reads their buffered writes from the DB.
		entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses));
		
		List<Long> recordPks = QueryManager.getInstance(CPAEnums.DataContext.DELUGE).getPKValues(formId, fieldCriteria, sortFields, range);
		// The sorted flag depends only on whether sortFields is non-null, so an empty array still
		// counts as sorted.
		return new FetchSet(formId, recordPks, sortFields != null); 
	}
	
	public EntitySet getEntitySet(FetchSet fetchSet, List<FormFieldSet> formsToBeFetched) throws Exception
	{
		QueryClauses queryClauses = new  QueryClauses().addSelectFormFieldSets(formsToBeFetched);
		
		entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses));
		
		return new EntitySetImpl(fetchSet, formsToBeFetched, entitySetRegistry);
	}
	
	public EntitySet getEntitySet(Long formId)
	{
		// Unlike the FetchSet overload, nothing is persisted here and this manager's registry is
		// not passed on.
		return EntitySet.getInstance(formId);
	}
	
	/**
	 * @goal Insert a record into DB 
	 * 
	 * @param freshEntity -  Data to be inserted
	 * @return Record PK Value
	 * @throws Exception
	 */
	public Long insert(Entity freshEntity) throws Exception
	{
		//validation
		DelugeLayerValidator.validate(freshEntity.getFormId());
		
		//insertion
		InsertEntityOutput insertEntityOutput = WriteHelper.insert(freshEntity);
		
		// Built from every form the insert wrote to, not just the main form, so EntitySets over
		// any of those forms are marked for reload.
		WriteOperation writeOperation = WriteOperation.insert(insertEntityOutput.getInsertedForms());
		
		//updating registry
		entitySetRegistry.markReloadEntitySetsIfAny(new WriteInvolvedEntities(writeOperation));
		
		return insertEntityOutput.getMainFormRecordLinkId();
	}

	/**
	 * @goal Delete the records belongs to formId and matches with the given fieldCriteria
	 * 
	 * @param formId
	 * @param fieldCriteria
	 * @return
	 * @throws Exception
	 */
	public int delete(Long formId,FieldCriteria fieldCriteria)throws Exception
	{
		DelugeLayerValidator.validate(formId, fieldCriteria);
		QueryClauses queryClauses = new  QueryClauses().setWhereCriteria(fieldCriteria);
		
		// Pending writes are persisted before the delete, so rows buffered in open EntitySets are
		// matched by the criteria too.
		entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses));
		
		List<Long> deletedPKs = QueryManager.getInstance(CPAEnums.DataContext.DELUGE).delete(formId, fieldCriteria);
		
		// Marking reload after the delete makes open EntitySets still holding these PKs refresh on
		// their next access.
		WriteOperation writeOperation = WriteOperation.delete(formId, deletedPKs);
		//updating registry
		entitySetRegistry.markReloadEntitySetsIfAny(new WriteInvolvedEntities(writeOperation));

		// This is the number of PKs the delete reported, and is 0 when nothing matched.
		return deletedPKs.size();
	}
	
	/**
	 * @goal Get all field values from the FetchSet for the given specified FormField
	 * 
	 * @param fetchSet
	 * @param formField
	 * @return
	 * @throws Exception
	 */
	public List<Object> getValues(FetchSet fetchSet,FormField formField) throws Exception
	{
		// The FetchSet size is checked before any registry work or read.
		DelugeLayerValidator.validateGetValues(formField, fetchSet.size());
		
		QueryClauses queryClauses = new  QueryClauses().addSelectField(formField);
		entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses));
		
		return ReadHelper.getValues(fetchSet, formField);
	}
	
	/**
	 * @goal Aggregate the form fields
	 * 
	 * @param aggregateQuery
	 * @return
	 * @throws Exception
	 */
	public AggregateSet getAggregateSet(AggregateQuery aggregateQuery) throws Exception 
	{
		DelugeLayerValidator.validate(aggregateQuery);
		
		QueryClauses queryClauses = new  QueryClauses(aggregateQuery);
		entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses));
		
		return QueryManager.getInstance(CPAEnums.DataContext.DELUGE).getAggregateSet(aggregateQuery);
	}
	
	/**
	 * @goal Aggregate the formComponentId for the given FetchSet
	 * 
	 * @param aggregation
	 * @param fetchSet
	 * @param formComponentId
	 * @return
	 * @throws Exception
	 */
	public Object aggregate(AggregateField.Operation aggregation,FetchSet fetchSet,Long formComponentId) throws Exception
	{
		DelugeLayerValidator.validateAggregate(aggregation,formComponentId);
		
		// The raw component id is wrapped as a FormField so the registry can find EntitySets that
		// select it.
		QueryClauses queryClauses = new  QueryClauses().addSelectField(FormField.getInstance(formComponentId));
		entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses));
		
		return ReadHelper.getAggregateValue(fetchSet,formComponentId, aggregation);
	}
	
	@Override
	public void close()
	{
		//Checking any unclosed EntitySet and throwing Exception to makes us to take care of them
		if(!entitySetRegistry.isEmpty())
		{
			// When used in try-with-resources, every EntitySet must be closed before this manager.
			// Otherwise this exception ends the block, or is added as suppressed if the body
			// already threw.
			throw new RuntimeException("Unclosed EntitySet found in EntitySetRegistry...  Properly close EntitySet within its availability scope...");
		}
	}
}

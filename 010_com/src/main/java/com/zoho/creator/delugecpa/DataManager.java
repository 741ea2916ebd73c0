/*
 * Gives a caller one closeable entry point for reading, aggregating, inserting and deleting form
 * records in the DELUGE data context. Most public operations first check their input with the
 * layer validator, then pass the forms and fields they touch to
 * entitySetRegistry.persistEntitySetsIfAny, and only then run the query through QueryManager,
 * ReadHelper or WriteHelper. After an insert or delete, the registry is asked to mark the involved
 * entity sets for reload. One DelugeCacheHolder is shared by the validator, the moderator's
 * sanitizer and formatter, and every entity, entity set and helper call created here. The
 * constructor registers the instance with ResourceTracker and close() unregisters it, so each
 * instance must be closed after every entity set it handed out has been closed.
 */
package com.zoho.creator.delugecpa;

import com.zoho.commons.util.ResourceTracker;
import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.DelugeProcessException;
import com.zoho.creator.cpa.exception.DelugeProcessRuntimeException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.DataModerator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.sanitizer.DelugeDataSanitizer;
import com.zoho.creator.delugecpa.interfaces.DelugeAdapter;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.delugecpa.process.QueryClauses;
import com.zoho.creator.delugecpa.process.QueryInvolvedEntities;
import com.zoho.creator.delugecpa.process.WriteInvolvedEntities;
import com.zoho.creator.delugecpa.process.WriteOperation;
import com.zoho.creator.delugecpa.util.DelugeLayerValidator;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DataManager implements AutoCloseable{

	private static final Logger LOGGER = Logger.getLogger(DataManager.class.getName());
	
	/**
	 * Shared by every object this manager creates, so they all read form metadata from one cache.
	 */
	private final DelugeCacheHolder delugeCacheHolder = new DelugeCacheHolder();
	/**
	 * Handed to each EntitySetImpl built in getEntitySet; close() throws while it still holds any
	 * entity set.
	 */
	private final EntitySetRegistry entitySetRegistry = new EntitySetRegistry(); 
	/**
	 * Field initializers run in declaration order, so this must stay below delugeCacheHolder or it
	 * would receive null.
	 */
	private final DelugeLayerValidator delugeLayerValidator = DelugeLayerValidator.getInstance(delugeCacheHolder);
	
	/**
	 * Not final because setDelugeDataSanitizer swaps in a new moderator.
	 */
	private DataModerator dataModerator;

	/**
	 * Default moderator: a SimpleDataFormatter and a DelugeDataSanitizer with the default
	 * persistence options, both wired to this manager's cache by the other constructor.
	 */
	public DataManager() {
		this(new DataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(), CPAUtil.getDefaultPersistenceOptions()));
	}

	public DataManager(DataModerator dataModerator)  { 
		try {
			// Runs before ResourceTracker registration, so a rejected moderator leaves nothing
			// registered that would need closing.
			delugeLayerValidator.validateDataModerator(dataModerator);	
			ResourceTracker.openResource(this);
			
			MetaCacheHolder metaCacheHolder = delugeCacheHolder.getMetaCacheHolder();
			// Only these concrete types are pointed at this manager's metadata cache; other
			// sanitizer or formatter implementations are used as they are.
			if (dataModerator.getSanitizer() instanceof DelugeDataSanitizer) {
				((DelugeDataSanitizer)dataModerator.getSanitizer()).setMetaCacheHolder(metaCacheHolder);
			}
			if (dataModerator.getFormatter() instanceof SimpleDataFormatter) {
				((SimpleDataFormatter)dataModerator.getFormatter()).setMetaCacheHolder(metaCacheHolder);
			}
			
			this.dataModerator = dataModerator;
		}
		catch (DataValidationException dataValidationException) {
			throw new DelugeProcessRuntimeException(dataValidationException, DelugeProcessRuntimeException.InternalErrorCode.UNABLE_TO_CREATE_INSTANCE,
					new Object[] {DataManager.class.getName()});
		}
	}

	//Change the sanitizer.
	public void setDelugeDataSanitizer(DelugeDataSanitizer delugeDataSanitizer) throws DataValidationException {
		delugeLayerValidator.validateDelugeDataSanitizer(delugeDataSanitizer);
		delugeDataSanitizer.setMetaCacheHolder(delugeCacheHolder.getMetaCacheHolder());
		// Only the sanitizer changes; formatter and persistence options carry over. Entities and
		// entity sets created earlier still hold a reference to the previous moderator object.
		this.dataModerator = new DataModerator(this.dataModerator.getFormatter(), delugeDataSanitizer, dataModerator.getPersistenceOptions());
	}
	
	public DataModerator getDataModerator(){
		return dataModerator;
	}
	
	public FetchSet getFetchSet(Long formId, FieldCriteria fieldCriteria, SortField[] sortFields, int limit) throws CPAException {
		// Delegates to the Range overload with a range built as Range.getInstance(1, limit).
		return getFetchSet(formId, fieldCriteria, sortFields, Range.getInstance(1, limit));
	}
	
	@Deprecated
	public FetchSet getFetchSet(Long formId, FieldCriteria fieldCriteria, SortField[] sortFields, Range range) throws CPAException {
		try {
			delugeLayerValidator.validate(formId, fieldCriteria);

			QueryClauses queryClauses = new QueryClauses().setFromFormId(formId).setWhereCriteria(fieldCriteria).addSortFields(sortFields);
			// The from form, where criteria and sort fields are all passed to the registry before
			// the PK query runs.
			entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses, delugeCacheHolder));
			
			List<Long> recordPks = 
					QueryManager.getInstance(CPAEnums.DataContext.DELUGE).getPKValues(formId, fieldCriteria, sortFields, range);
			// The flag is true exactly when sort fields were given; ReadHelper.getValues then
			// returns values in this PK order.
			return new FetchSet(formId, recordPks, sortFields != null);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getFetchSet , FormId - {0}, FieldCriteria - {1}, SortField - {2}, "
					+ "Range - {3}, Exception - {4}", new Object[] {formId, fieldCriteria, sortFields, range,
							CPAUtil.getStackTraces(e.getStackTrace())});
			throw handleAndRethrowException(e);
		}
	}
	
	@Deprecated
	public FetchSet getFetchSet(Long formId, List<Long> recordPks) throws CPAException {
		try {
			delugeLayerValidator.validate(formId, recordPks);
			// An explicit PK list is treated as unsorted, so getValues returns values in the order
			// the database yields rows, not in list order.
			return new FetchSet(formId, recordPks, false);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getFetchSet , FormId - {0}, RecordPks - {1}, Exception - {2}", 
					new Object[] {formId, recordPks, CPAUtil.getStackTraces(e.getStackTrace())});
			throw handleAndRethrowException(e);
		}
	}

	@SuppressWarnings("try")
	public DelugeEntitySet getEntitySet(FetchSet fetchSet, List<FormFieldSet> formFieldSets) throws CPAException {
		try { //No I18N
			QueryClauses queryClauses = new QueryClauses().addSelectFormFieldSets(formFieldSets);
			// Only the selected field sets are passed to the registry here; the fetch set's own
			// form and criteria were handled when it was built.
			entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses, delugeCacheHolder));
			
			EntityQuery entityQuery = new EntityQuery(fetchSet, formFieldSets);
			return new EntitySetImpl(entityQuery, entitySetRegistry, delugeCacheHolder, dataModerator);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getEntitySet , FetchSet - {0}, FormFieldSets - {1}, Exception - {2}", 
					new Object[] {fetchSet, formFieldSets, CPAUtil.getStackTraces(e.getStackTrace())});
			throw handleAndRethrowException(e);
		}
	}
	
	@SuppressWarnings("try")
	public DelugeEntity getNewEntity(Long formId) throws CPAException {
		try { //No I18N
			DelugeEntity newEntity = new EntityImpl(formId, dataModerator, delugeCacheHolder);
			Map<Long, Object> preFilledValues = DelugeAdapter.getInstance(delugeCacheHolder).getPreFilledValues(formId);
			// Pre-filled values are applied only when the adapter returns some; otherwise the
			// entity starts empty.
			if(!preFilledValues.isEmpty()) {
				newEntity.setValue(preFilledValues);
			}
			return newEntity;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getNewEntity , FormId - {0}, Exception - {1}", 
					new Object[] {formId, CPAUtil.getStackTraces(e.getStackTrace())});
			throw handleAndRethrowException(e);
		}
	}
	
	@SuppressWarnings("try")
	public Long insert(DelugeEntity entity) throws CPAException {
		try {  //No I18N
			delugeLayerValidator.validate(entity.getFormId());

			InsertEntityOutput output = WriteHelper.insert(entity, dataModerator, delugeCacheHolder);
			// The write operation covers every form the insert reported, not only the entity's own
			// form, so entity sets on any of them are marked for reload.
			WriteOperation writeOperation = WriteOperation.insert(output.getInsertedForms());
			entitySetRegistry.markReloadEntitySetsIfAny(new WriteInvolvedEntities(writeOperation, delugeCacheHolder));
			
			// Returns the record link id of the main form's new record.
			return output.getMainFormRecordLinkId();
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while insert , DelugeEntity - {0}, Exception - {1}", 
					new Object[] {entity, CPAUtil.getStackTraces(e.getStackTrace())});
			throw handleAndRethrowException(e);
		}
	}

	@SuppressWarnings("try")
	public int delete(Long formId, FieldCriteria fieldCriteria) throws CPAException {
		try { //No I18N
			delugeLayerValidator.validate(formId, fieldCriteria); 

			// Only the where criteria are passed to the registry here; the form id goes to
			// QueryManager.delete.
			QueryClauses queryClauses = new QueryClauses().setWhereCriteria(fieldCriteria);
			entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses, delugeCacheHolder));
			
			List<Long> deletedPKs = QueryManager.getInstance(CPAEnums.DataContext.DELUGE).delete(formId, fieldCriteria);
			WriteOperation writeOperation = WriteOperation.delete(formId, deletedPKs);
			entitySetRegistry.markReloadEntitySetsIfAny(new WriteInvolvedEntities(writeOperation, delugeCacheHolder));
			
			// The same count is returned and subtracted from the adapter's record count for the
			// form; zero deletions subtract zero.
			int deletedPKsCount = deletedPKs.size();
			DelugeAdapter.getInstance(delugeCacheHolder).decreaseCountForForm(formId, deletedPKsCount);
			return deletedPKsCount;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while delete , FormId - {0}, FieldCriteria - {1}, Exception - {2}", 
					new Object[] {formId, fieldCriteria, CPAUtil.getStackTraces(e.getStackTrace())});
			throw handleAndRethrowException(e);
		}
	}
	
	@SuppressWarnings("try")
	public List<Object> getValues(FetchSet fetchSet, FormField formField) throws CPAException {
		try {  //No I18N
			// The validator receives the number of records in the fetch set as well as the field.
			delugeLayerValidator.validateGetValues(formField, fetchSet.size());

			QueryClauses queryClauses = new QueryClauses().addSelectField(formField);
			entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses, delugeCacheHolder));
			return ReadHelper.getValues(fetchSet, formField, delugeCacheHolder);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getValues , FetchSet - {0}, FormField - {1}, Exception - {2}", 
					new Object[] {fetchSet, formField, CPAUtil.getStackTraces(e.getStackTrace())});
			throw handleAndRethrowException(e);
		}
	}
	
	public AggregateSet getAggregateSet(AggregateQuery aggregateQuery) throws CPAException {
		try {  //No I18N
			delugeLayerValidator.validate(aggregateQuery);

			QueryClauses queryClauses = new QueryClauses(aggregateQuery);
			entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses, delugeCacheHolder));
			return QueryManager.getInstance(CPAEnums.DataContext.DELUGE).getAggregateSet(aggregateQuery);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getAggregateSet , AggregateQuery - {0}, Exception - {1}",
					new Object[] {aggregateQuery, CPAUtil.getStackTraces(e.getStackTrace())});
			throw handleAndRethrowException(e);
		}
	}
	
	@SuppressWarnings("try")
	public Object aggregate(AggregateField.Operation operation, FetchSet fetchSet, Long formComponentId) throws CPAException {
		try { //No I18N
			// The component id is wrapped in a FormField only so that its field is included in the
			// registry's check.
			QueryClauses queryClauses = new QueryClauses().addSelectField(FormField.<FormField>getInstance(formComponentId));
			entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses, delugeCacheHolder));
			return ReadHelper.getAggregateValue(fetchSet, formComponentId, operation, delugeCacheHolder);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while aggregate , AggregateField.Operation - {0}, "
					+ "FetchSet - {1}, FormComponentId - {2}, Exception - {3}", new Object[] {operation, fetchSet, 
							formComponentId, CPAUtil.getStackTraces(e.getStackTrace())});
			throw handleAndRethrowException(e);
		}
	}
	
	@Override
	public void close(){
		try {
			// This exception is caught by the catch below and rewrapped, so callers see a
			// DelugeProcessRuntimeException; the finally block still unregisters the resource.
			if (!entitySetRegistry.isEmpty()) {
				throw new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, 
						new Object[] {"Unclosed EntitySet found in EntitySetRegistry...  Properly close EntitySet within its availability scope..."});
			}
		}
		catch (Exception e) {
			handleAndRethrowDBException(e);
			throw new DelugeProcessRuntimeException(e, DelugeProcessRuntimeException.InternalErrorCode.DELUGE_PROCESS_RUNTIME_EXCEPTION, 
					new Object[] {"Exception occurred at DataManager's close method" });
		}
		finally {
			ResourceTracker.closeResource(this);
		}
	}
	
	/**
	 * A CPAException is returned unchanged. Otherwise an SQL-related message raises a runtime
	 * exception right away, and anything else is wrapped with its message and cause. The caller
	 * must throw the returned value.
	 */
	private CPAException handleAndRethrowException(Exception e) {
		if(e instanceof CPAException) {
			return (CPAException)e;
		}
		handleAndRethrowDBException(e);
		return new DelugeProcessException(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, 
				e.getMessage(), e);
		
	}
	
	private void handleAndRethrowDBException(Exception e) {
		// Detection relies only on the message text: an exception whose message is null or lacks
		// this text is not treated as a database error, even if its cause is one.
		if(e.getMessage() != null && e.getMessage().contains("java.sql.SQLException")) {
			LOGGER.log(Level.SEVERE, "Exception occurred while doing DB operations");
			throw new DelugeProcessRuntimeException(e, DelugeProcessRuntimeException.InternalErrorCode.DELUGE_PROCESS_RUNTIME_EXCEPTION, 
					new Object[] {"Exception occurred while doing DB operations"});
		}
	}

}

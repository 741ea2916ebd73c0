/*
 * Serves as the Deluge layer's gateway for form data: fetching record keys, building entity sets,
 * reading field values and aggregates, and inserting or deleting records. All collaborators share
 * one per-instance DelugeCacheHolder. Before a read or delete, the EntitySetRegistry is asked to
 * persist any open entity sets involved in the query's clauses. After a write, the affected entity
 * sets are marked for reload. Failures are logged with stack traces and funnelled through
 * handleAndRethrowException. The instance registers with ResourceTracker on construction and must
 * be closed only after every entity set it handed out is closed; close then syncs tracked record
 * changes.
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
import com.zoho.creator.datachangetracker.DataChangeHolder;
import com.zoho.creator.datachangetracker.DataChangeTracker;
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

public class DataManager implements AutoCloseable {

	private static final Logger LOGGER = Logger.getLogger(DataManager.class.getName());
	/**
	 * One cache holder per instance, passed to the validator, the sanitizer, the formatter, new
	 * entities, entity sets and DelugeAdapter, so they all see the same metadata.
	 */
	private final DelugeCacheHolder delugeCacheHolder = new DelugeCacheHolder();
	/**
	 * Tracks entity sets created through getEntitySet; close fails if any are still registered
	 * here.
	 */
	private final EntitySetRegistry entitySetRegistry = new EntitySetRegistry();
	private final DelugeLayerValidator delugeLayerValidator = DelugeLayerValidator.getInstance(delugeCacheHolder);
	/**
	 * Not final because setDelugeDataSanitizer swaps in a new moderator.
	 */
	private DataModerator dataModerator;

	public DataManager() {
		this(new DataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(), CPAUtil.getDefaultPersistenceOptions()));
	}

	public DataManager(DataModerator dataModerator) {
		try {
			// Validation runs before ResourceTracker.openResource, so a rejected moderator never
			// registers this instance as an open resource.
			delugeLayerValidator.validateDataModerator(dataModerator);
			
			ResourceTracker.openResource(this);
			MetaCacheHolder metaCacheHolder = delugeCacheHolder.getMetaCacheHolder();
			// Only the DelugeDataSanitizer and SimpleDataFormatter types receive this instance's
			// meta cache; other implementations are used as supplied.
			if (dataModerator.getSanitizer() instanceof DelugeDataSanitizer) {
				((DelugeDataSanitizer)dataModerator.getSanitizer()).setMetaCacheHolder(metaCacheHolder);
			}
	
			if (dataModerator.getFormatter() instanceof SimpleDataFormatter) {
				((SimpleDataFormatter)dataModerator.getFormatter()).setMetaCacheHolder(metaCacheHolder);
			}
	
			this.dataModerator = dataModerator;
		} catch (DataValidationException dataValidationException) {
			// Rewraps the checked validation failure as a runtime exception, so the constructor
			// declares no checked exceptions.
			throw new DelugeProcessRuntimeException(dataValidationException, DelugeProcessRuntimeException.InternalErrorCode.UNABLE_TO_CREATE_INSTANCE, new Object[] {DataManager.class.getName()});
		}

	}

	public void setDelugeDataSanitizer(DelugeDataSanitizer delugeDataSanitizer) throws DataValidationException {
		delugeLayerValidator.validateDelugeDataSanitizer(delugeDataSanitizer);

		delugeDataSanitizer.setMetaCacheHolder(delugeCacheHolder.getMetaCacheHolder());
		// Builds a fresh moderator that keeps the current formatter and persistence options.
		// Entities and entity sets created earlier hold the previous moderator reference and are
		// not affected.
		dataModerator = new DataModerator(dataModerator.getFormatter(), delugeDataSanitizer, dataModerator.getPersistenceOptions());
	}

	public DataModerator getDataModerator() {
		return this.dataModerator;
	}

	public FetchSet getFetchSet(Long formId, FieldCriteria fieldCriteria, SortField[] sortFields, int limit) throws CPAException {
		// Converts a plain limit into a Range whose first bound is 1; for example, limit 10
		// becomes Range.getInstance(1, 10).
		return this.getFetchSet(formId, fieldCriteria, sortFields, Range.getInstance(1, limit));
	}

	@Deprecated
	public FetchSet getFetchSet(Long formId, FieldCriteria fieldCriteria, SortField[] sortFields, Range range) throws CPAException {
		try {
			delugeLayerValidator.validate(formId, fieldCriteria);
			QueryClauses queryClauses = new QueryClauses().setFromFormId(formId).setWhereCriteria(fieldCriteria).addSortFields(sortFields);

			// Runs before the key query, so that entity sets touching this form or its criteria
			// are persisted before the database is read.
			entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses, delugeCacheHolder));

			List<Long> recordPks = QueryManager.getInstance(CPAEnums.DataContext.DELUGE).getPKValues(formId, fieldCriteria, sortFields, range);

			// The ordered flag is true only when sortFields is non-null, even if the array is
			// empty.
			return new FetchSet(formId, recordPks, sortFields != null);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getFetchSet , FormId - {0}, FieldCriteria - {1}, SortField - {2}, Range - {3}, Exception - {4}", new Object[] {formId, fieldCriteria, sortFields, range, CPAUtil.getStackTraces(e.getStackTrace())});
			throw handleAndRethrowException(e);
		}
	}

	@Deprecated
	public FetchSet getFetchSet(Long formId, List<Long> recordPks) throws CPAException {
		try {
			delugeLayerValidator.validate(formId, recordPks);
			// The given keys are wrapped without querying, so the set is always marked unsorted.
			return new FetchSet(formId, recordPks, false);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getFetchSet , FormId - {0}, RecordPks - {1}, Exception - {2}", new Object[] {formId, recordPks, CPAUtil.getStackTraces(e.getStackTrace())});
			throw handleAndRethrowException(e);
		}
	}

	public DelugeEntitySet getEntitySet(FetchSet fetchSet, List<FormFieldSet> formFieldSets) throws CPAException {
		try {
			// Only the selected field sets are checked for involvement; the fetch set's own form
			// and criteria are not added here.
			QueryClauses queryClauses = new QueryClauses().addSelectFormFieldSets(formFieldSets);
			entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses, delugeCacheHolder));

			EntityQuery entityQuery = new EntityQuery(fetchSet, formFieldSets);
			// The new set is linked to the registry and must be closed before this DataManager is
			// closed.
			return new EntitySetImpl(entityQuery, entitySetRegistry, delugeCacheHolder, dataModerator);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getEntitySet , FetchSet - {0}, FormFieldSets - {1}, Exception - {2}", new Object[] {fetchSet, formFieldSets, CPAUtil.getStackTraces(e.getStackTrace())});
			throw handleAndRethrowException(e);
		}
	}

	public DelugeEntity getNewEntity(Long formId) throws CPAException {
		try {
			DelugeEntity newEntity = new EntityImpl(formId, dataModerator, delugeCacheHolder);

			Map<Long, Object> preFilledValues = DelugeAdapter.getInstance(delugeCacheHolder).getPreFilledValues(formId);
			// Prefilled defaults are applied only when the adapter returns any, leaving the entity
			// untouched otherwise.
			if (!preFilledValues.isEmpty()) {
				newEntity.setValue(preFilledValues);
			}

			return newEntity;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getNewEntity , FormId - {0}, Exception - {1}", new Object[] {formId, CPAUtil.getStackTraces(e.getStackTrace())});
			throw handleAndRethrowException(e);
		}
	}

	public Long insert(DelugeEntity entity) throws CPAException {
		try {
			delugeLayerValidator.validate(entity.getFormId());

			InsertEntityOutput output = WriteHelper.insert(entity, dataModerator, delugeCacheHolder);
			WriteOperation writeOperation = WriteOperation.insert(output.getInsertedForms());
			// Reload marking covers every form WriteHelper reports as inserted, not only the
			// entity's own form.
			entitySetRegistry.markReloadEntitySetsIfAny(new WriteInvolvedEntities(writeOperation, delugeCacheHolder));
			// The caller receives the main form record's link id, not a count.
			return output.getMainFormRecordLinkId();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while insert , DelugeEntity - {0}, Exception - {1}", new Object[] {entity, CPAUtil.getStackTraces(e.getStackTrace())});
			throw handleAndRethrowException(e);
		}
	}

	public int delete(Long formId, FieldCriteria fieldCriteria) throws CPAException {
		try {
			delugeLayerValidator.validate(formId, fieldCriteria);

			QueryClauses queryClauses = new QueryClauses().setFromFormId(formId).setWhereCriteria(fieldCriteria);
			entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses, delugeCacheHolder));

			// The returned keys drive both the reload marking and the count adjustment below.
			List<Long> deletedPKs = QueryManager.getInstance(CPAEnums.DataContext.DELUGE).delete(formId, fieldCriteria);

			WriteOperation writeOperation = WriteOperation.delete(formId, deletedPKs);
			entitySetRegistry.markReloadEntitySetsIfAny(new WriteInvolvedEntities(writeOperation, delugeCacheHolder));
			int deletedPKsCount = deletedPKs.size();
			// The form's record count is reduced by the number actually deleted; for example, 3
			// matched rows lower it by 3, and no match passes 0.
			DelugeAdapter.getInstance(delugeCacheHolder).decreaseCountForForm(formId, deletedPKsCount);
			return deletedPKsCount;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while delete , FormId - {0}, FieldCriteria - {1}, Exception - {2}", new Object[] {formId, fieldCriteria, CPAUtil.getStackTraces(e.getStackTrace())});
			throw handleAndRethrowException(e);
		}
	}

	public List<Object> getValues(FetchSet fetchSet, FormField formField) throws CPAException {
		try {
			// The fetch set size goes to validation, so getValues can be rejected based on how
			// many records it would read.
			delugeLayerValidator.validateGetValues(formField, fetchSet.size());

			QueryClauses queryClauses = new QueryClauses().addSelectField(formField);
			entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses, delugeCacheHolder));

			return ReadHelper.getValues(fetchSet, formField, delugeCacheHolder);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getValues , FetchSet - {0}, FormField - {1}, Exception - {2}", new Object[] {fetchSet, formField, CPAUtil.getStackTraces(e.getStackTrace())});
			throw handleAndRethrowException(e);
		}
	}

	public AggregateSet getAggregateSet(AggregateQuery aggregateQuery) throws CPAException {
		try {
			delugeLayerValidator.validate(aggregateQuery);

			QueryClauses queryClauses = new QueryClauses(aggregateQuery);
			entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses, delugeCacheHolder));

			return QueryManager.getInstance(CPAEnums.DataContext.DELUGE).getAggregateSet(aggregateQuery);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getAggregateSet , AggregateQuery - {0}, Exception - {1}", new Object[] {aggregateQuery, CPAUtil.getStackTraces(e.getStackTrace())});
			throw handleAndRethrowException(e);
		}
	}

	public Object aggregate(AggregateField.Operation operation, FetchSet fetchSet, Long formComponentId) throws CPAException {
		try {
			delugeLayerValidator.validateFieldForAggregation(formComponentId);

			// The component id is wrapped as a FormField so the registry can find entity sets that
			// use this field.
			QueryClauses queryClauses = new QueryClauses().addSelectField(FormField.getInstance(formComponentId));
			entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses, delugeCacheHolder));

			return ReadHelper.getAggregateValue(fetchSet, formComponentId, operation, delugeCacheHolder);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while aggregate , AggregateField.Operation - {0}, FetchSet - {1}, FormComponentId - {2}, Exception - {3}", new Object[] {operation, fetchSet, formComponentId, CPAUtil.getStackTraces(e.getStackTrace())});
			throw handleAndRethrowException(e);
		}
	}

	@Override
	public void close() {
		try {
			// This runtime exception is caught by the catch below and rewrapped, so callers see a
			// DelugeProcessRuntimeException instead.
			if (!entitySetRegistry.isEmpty()) {
				throw new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION,
				        new Object[] {"Unclosed EntitySet found in EntitySetRegistry...  Properly close EntitySet within its availability scope..."});

			}

			DataChangeHolder dataChangeHolder = DataChangeTracker.getDataChangeHolder();
			// Sync happens only when a change holder exists for the current context.
			if (dataChangeHolder != null) {
				dataChangeHolder.syncDelugeRecords(DelugeAdapter.getInstance(delugeCacheHolder));
			}
		} catch (Exception e) {
			// A message mentioning SQLException throws the DB-specific runtime exception here, and
			// the generic wrapper below is skipped.
			handleAndRethrowDBException(e);
			
			throw new DelugeProcessRuntimeException(e, DelugeProcessRuntimeException.InternalErrorCode.DELUGE_PROCESS_RUNTIME_EXCEPTION, new Object[] {"Exception occurred at DataManager's close method"});
		} finally{
			// Deregisters from ResourceTracker even when close throws.
			ResourceTracker.closeResource(this);
		}
	}

	/**
	 * Returns rather than throws, so call sites can write throw handleAndRethrowException(e) and
	 * satisfy the compiler. A CPAException passes through unchanged. A SQL-related message makes
	 * the call throw an unchecked exception from inside. Anything else is wrapped with its message
	 * and cause.
	 */
	private CPAException handleAndRethrowException(Exception e) {
		if (e instanceof CPAException) {
			return (CPAException)e;
		}

		handleAndRethrowDBException(e);
		return new DelugeProcessException(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, e.getMessage(), e);
	}

	private void handleAndRethrowDBException(Exception e) {
		// Detection goes by message substring rather than exception type; a null message never
		// matches.
		if(e.getMessage() != null && e.getMessage().contains("java.sql.SQLException")){
			LOGGER.log(Level.SEVERE, "Exception occurred while doing DB operations");
			throw new DelugeProcessRuntimeException(e, DelugeProcessRuntimeException.InternalErrorCode.DELUGE_PROCESS_RUNTIME_EXCEPTION, new Object[] {"Exception occurred while doing DB operations"});
		}
	}
}

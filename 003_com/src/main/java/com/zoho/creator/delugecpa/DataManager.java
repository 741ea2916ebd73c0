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
import java.util.logging.Logger;

/**
 * Entry point for Deluge record reads and writes. It is registered with ResourceTracker on
 * creation and released in close, so use it in try-with-resources. Every method rethrows
 * CPAException unchanged and wraps any other exception in DelugeProcessException with the cause.
 */
public class DataManager implements AutoCloseable {
	
	private static final Logger LOGGER = Logger.getLogger(DataManager.class.getName());
	private final EntitySetRegistry entitySetRegistry = new EntitySetRegistry();
	private DataModerator dataModerator;
	
	public DataManager() {
		this(new DataModerator(
				new SimpleDataFormatter(), new DelugeDataSanitizer(), CPAUtil.getDefaultPersistenceOptions()));
	}
	
	/**
	 * The moderator is validated before the instance is registered, so a rejected moderator leaves
	 * nothing to close. The failure surfaces as an unchecked DelugeProcessRuntimeException.
	 */
	public DataManager(DataModerator dataModerator) {
		try {
			DelugeLayerValidator.validateDataModerator(dataModerator);
			ResourceTracker.openResource(this);
			this.dataModerator = dataModerator;
		} catch(DataValidationException dataValidationException) {
			throw new DelugeProcessRuntimeException(dataValidationException, DelugeProcessRuntimeException.InternalErrorCode.UNABLE_TO_CREATE_INSTANCE, new Object[]{DataManager.class.getName()});
		}
	}
	
	/**
	 * Swaps in a new moderator that keeps the current formatter and persistence options. Entities
	 * and entity sets created earlier were handed the previous instance.
	 */
	public void setDelugeDataSanitizer(DelugeDataSanitizer delugeDataSanitizer) throws DataValidationException {
		DelugeLayerValidator.validateDelugeDataSanitizer(delugeDataSanitizer);
		dataModerator = new DataModerator(dataModerator.getFormatter(), delugeDataSanitizer, dataModerator.getPersistenceOptions());
	}
	
	/**
	 * Routes through the deprecated Range overload, so it shares that method's validation and
	 * persist-before-query order.
	 */
	public FetchSet getFetchSet(Long formId, FieldCriteria fieldCriteria, SortField[] sortFields, int limit) throws CPAException {
		return getFetchSet(formId, fieldCriteria, sortFields, Range.getInstance(1, limit));
	}
	
	@Deprecated
	public FetchSet getFetchSet(Long formId, FieldCriteria fieldCriteria, SortField[] sortFields, Range range) throws CPAException {
		try {
			DelugeLayerValidator.validate(formId, fieldCriteria);
			// prepare query clauses to be used in process
			QueryClauses queryClauses = new QueryClauses()
										.setFromFormId(formId)
										.setWhereCriteria(fieldCriteria)
										.addSortFields(sortFields);
			// persist the entity sets involved in this process
			entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses));
			// get the pkValues involved in this process
			List<Long> recordPks = QueryManager
					.getInstance(CPAEnums.DataContext.DELUGE)
					.getPKValues(formId, fieldCriteria, sortFields, range);
			// instantiate fetch set
			return new FetchSet(formId, recordPks, sortFields != null);
		} catch(CPAException e) {
			throw e;
		} catch(Exception e) {
			throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, e.getMessage(), e);
		}
	}
	
	/**
	 * Uses the given keys as they are, with no query, no persisting of entity sets and the sort
	 * flag false.
	 */
	@Deprecated
	public FetchSet getFetchSet(Long formId, List<Long> recordPks) throws CPAException {
		try {
			DelugeLayerValidator.validate(formId, recordPks);
			return new FetchSet(formId, recordPks, false);
		} catch(CPAException e) {
			throw e;
		} catch(Exception e) {
			throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, e.getMessage(), e);
		}
	}
	
	/**
	 * The set shares this manager's registry and the moderator current at this call.
	 */
	public DelugeEntitySet getEntitySet(FetchSet fetchSet, List<FormFieldSet> formFieldSets) throws CPAException {
		try {
			// prepare query clauses to be used in process
			QueryClauses queryClauses = new QueryClauses().addSelectFormFieldSets(formFieldSets);
			// persist the entity sets involved in this process if any
			entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses));
			return new EntitySetImpl(fetchSet, formFieldSets, entitySetRegistry, dataModerator);
		} catch(CPAException e) {
			throw e;
		} catch(Exception e) {
			throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, e.getMessage(), e);
		}
	}
	
	public DelugeEntity getNewEntity(Long formId) throws CPAException {
		try {
			DelugeEntity newEntity = new EntityImpl(formId, dataModerator);
			Map<Long, Object> preFilledValues = DelugeAdapter.getInstance().getPreFilledValues(formId);
			if(!preFilledValues.isEmpty()) {
				newEntity.setValue(preFilledValues);
			}
			return newEntity;
		} catch(CPAException e) {
			throw e;
		} catch(Exception e) {
			throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, e.getMessage(), e);
		}
	}
	
	/**
	 * After the write, entity sets for every form the insert wrote to are marked for reload.
	 * Returns the main form's record link id.
	 */
	public Long insert(DelugeEntity entity) throws CPAException {
		try {
			DelugeLayerValidator.validate(entity.getFormId());
			// insert the entity and persist the same
			InsertEntityOutput output = WriteHelper.insert(entity, dataModerator);
			// mark the entity sets (in registry) as to be reloaded involved in this process if any
			WriteOperation writeOperation = WriteOperation.insert(output.getInsertedForms());
			entitySetRegistry.markReloadEntitySetsIfAny(new WriteInvolvedEntities(writeOperation));
			return output.getMainFormRecordLinkId();
		} catch(CPAException e) {
			throw e;
		} catch(Exception e) {
			throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, e.getMessage(), e);
		}
	}
	
	/**
	 * Order: persist involved entity sets, delete, mark affected sets for reload, then lower the
	 * form's record count by the number of keys deleted. Returns that count, and no match gives 0
	 * and lowers the count by 0.
	 */
	public int delete(Long formId, FieldCriteria fieldCriteria) throws CPAException {
		try {
			DelugeLayerValidator.validate(formId, fieldCriteria);
			// prepare query clauses to be used in process
			QueryClauses queryClauses = new QueryClauses().setWhereCriteria(fieldCriteria);
			// persist the entity sets involved in this process if any
			entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses));
			// delete records matching the criteria
			List<Long> deletedPKs = QueryManager
			.getInstance(CPAEnums.DataContext.DELUGE)
			.delete(formId, fieldCriteria);
			// mark the entity sets (in registry) as to be reloaded involved in this process if any
			WriteOperation writeOperation = WriteOperation.delete(formId, deletedPKs);
			entitySetRegistry.markReloadEntitySetsIfAny(new WriteInvolvedEntities(writeOperation));
			// update the record count for the form
			int deletedPKsCount = deletedPKs.size();
			DelugeAdapter.getInstance().decreaseCountForForm(formId, deletedPKsCount);
			return deletedPKsCount;
		} catch(CPAException e) {
			throw e;
		} catch(Exception e) {
			throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, e.getMessage(), e);
		}
	}
	
	public List<Object> getValues(FetchSet fetchSet, FormField formField) throws CPAException {
		try {
			DelugeLayerValidator.validateGetValues(formField, fetchSet.size());
			// prepare query clauses to be used in process
			QueryClauses queryClauses = new QueryClauses().addSelectField(formField);
			// persist the entity sets involved in this process if any
			entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses));
			// read the values from fetchSet and return
			return ReadHelper.getValues(fetchSet, formField);
		} catch(CPAException e) {
			throw e;
		} catch(Exception e) {
			throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, e.getMessage(), e);
		}
	}
	
	public AggregateSet getAggregateSet(AggregateQuery aggregateQuery) throws CPAException {
		try {
			DelugeLayerValidator.validate(aggregateQuery);
			// prepare query clauses to be used in process
			QueryClauses queryClauses = new QueryClauses(aggregateQuery);
			// persist the entity sets involved in this process if any
			entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses));
			// get the aggregate set for the query
			return QueryManager
					.getInstance(CPAEnums.DataContext.DELUGE)
					.getAggregateSet(aggregateQuery);
		} catch(CPAException e) {
			throw e;
		} catch(Exception e) {
			throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, e.getMessage(), e);
		}
	}
	
	public Object aggregate(AggregateField.Operation operation, FetchSet fetchSet, Long formComponentId) throws CPAException {
		try {
			DelugeLayerValidator.validateFieldForAggregation(formComponentId);
			// prepare query clauses to be used in process
			QueryClauses queryClauses = new QueryClauses().addSelectField(FormField.getInstance(formComponentId));
			// persist the entity sets involved in this process if any
			entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses));
			// read the values from fetchSet and aggregate and return
			return ReadHelper.getAggregateValue(fetchSet, formComponentId, operation);
		} catch(CPAException e) {
			throw e;
		} catch(Exception e) {
			throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, e.getMessage(), e);
		}
	}

	@Override
	public void close() {
		try {
			if(!entitySetRegistry.isEmpty()) {
				throw new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, new Object[]{"Unclosed EntitySet found in EntitySetRegistry...  Properly close EntitySet within its availability scope..."});
			}
			// The sync runs only when DataChangeTracker returns a holder.
			DataChangeHolder dataChangeHolder = DataChangeTracker.getDataChangeHolder();
			if(dataChangeHolder != null) {
				dataChangeHolder.syncDelugeRecords(DelugeAdapter.getInstance());
			}
		} catch(Exception e) {
			throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, new Object[]{"Exception occurred at DataManager's close method"});
		} finally {
			ResourceTracker.closeResource(this);
		}
	}
	
	/**
	 * Get the dataModerator used for data sanitization and formatting, etc...
	 * @return DataModerator - used by this instance
	 */
	public DataModerator getDataModerator() {
		return dataModerator;
	}

}

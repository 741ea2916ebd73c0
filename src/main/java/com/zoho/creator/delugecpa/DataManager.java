/*
 * Gives Deluge code a per-instance entry point for fetching record keys, building entity sets and
 * new entities, inserting, deleting and aggregating form records. Most operations first validate
 * their input, then hand the entity-set registry the query clauses involved so it can persist any
 * open entity sets they touch, and only then run the query through the query manager or a helper.
 * Insert and delete afterwards tell the registry which entity sets need reloading. Every operation
 * shares one cache holder, registry and data moderator, so close must be called only after every
 * entity set obtained here has been closed.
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
import com.zoho.creator.datacontract.FieldKey;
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

/**
 * Provides APIs to fetch/perform data manipulation operations from Deluge form
 */
public class DataManager implements AutoCloseable {
    
    private static final Logger LOGGER = Logger.getLogger(DataManager.class.getName());
    
    /**
     * Shared cache handed to the validator, the query and write helpers, new entities and the
     * adapter; its meta cache is also injected into the sanitizer and formatter.
     */
    private final DelugeCacheHolder delugeCacheHolder = new DelugeCacheHolder();
    /**
     * Holds the entity sets created by getEntitySet; it is consulted before reads and deletes,
     * told about inserts and deletes afterwards, and must be empty when close runs.
     */
    private final EntitySetRegistry entitySetRegistry = new EntitySetRegistry();
    /**
     * Field initializers run in textual order, so delugeCacheHolder must stay declared above this
     * line or the validator would receive null.
     */
    private final DelugeLayerValidator delugeLayerValidator = DelugeLayerValidator.getInstance(delugeCacheHolder);

    /**
     * Not final because setDelugeDataSanitizer replaces the whole moderator.
     */
    private DataModerator dataModerator;

    public DataManager() {
        // Default moderator with a plain formatter, a Deluge sanitizer and default persistence
        // options; the chained constructor then gives both the shared meta cache.
        this(new DataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(), CPAUtil.getDefaultPersistenceOptions()));
    }
    
    public DataManager(DataModerator dataModerator) {
        try {
            // Validation runs before openResource, so a rejected moderator leaves nothing
            // registered with the tracker.
            delugeLayerValidator.validateDataModerator(dataModerator);
            
            ResourceTracker.openResource(this);
            MetaCacheHolder metaCacheHolder = delugeCacheHolder.getMetaCacheHolder();
            // Only these concrete sanitizer and formatter types receive the shared meta cache;
            // other implementations are kept as given.
            if (dataModerator.getDataSanitizer() instanceof DelugeDataSanitizer) {
                ((DelugeDataSanitizer) dataModerator.getDataSanitizer()).setMetaCacheHolder(metaCacheHolder);
            }
            if (dataModerator.getFormatter() instanceof SimpleDataFormatter) {
                ((SimpleDataFormatter) dataModerator.getFormatter()).setMetaCacheHolder(metaCacheHolder);
            }
            
            this.dataModerator = dataModerator; 
            
        } catch (DataValidationException dataValidationException) {
            // A validation failure surfaces as an unchecked exception with
            // UNABLE_TO_CREATE_INSTANCE and this class name, so constructor callers catch nothing
            // checked.
            throw new DelugeProcessRuntimeException(dataValidationException, DelugeProcessRuntimeException.InternalErrorCode.UNABLE_TO_CREATE_INSTANCE, new Object[] {DataManager.class.getName()});
        }
    }
    
    public void setDelugeDataSanitizer(DelugeDataSanitizer delugeDataSanitizer) throws DataValidationException {
        delugeLayerValidator.validateDelugeDataSanitizer(delugeDataSanitizer);
        // The new sanitizer is wired to this manager's meta cache before it is wrapped into a
        // moderator.
        delugeDataSanitizer.setMetaCacheHolder(delugeCacheHolder.getMetaCacheHolder());
        // Builds a fresh moderator that keeps the current formatter and persistence options;
        // entity sets and entities created earlier were handed the previous moderator object.
        dataModerator = new DataModerator(dataModerator.getFormatter(), delugeDataSanitizer, dataModerator.getPersistenceOptions());
    }
    
    public DataModerator getDataModerator() {
        return dataModerator;
    }
    
    public FetchSet getFetchSet(Long formId, FieldCriteria fieldCriteria, SortField[] sortFields, int limit) throws CPAException {
        // Converts a plain limit into a Range whose first argument is 1 and second is the limit.
        return getFetchSet(formId, fieldCriteria, sortFields, Range.getInstance(1, limit));
    }

    @Deprecated
    public FetchSet getFetchSet(Long formId, FieldCriteria fieldCriteria, SortField[] sortFields, Range range) throws CPAException {
        try {
            delugeLayerValidator.validate(formId, fieldCriteria);
            // Where criteria and sort fields are both put into the clauses so the registry sees
            // every field this fetch depends on.
            QueryClauses queryClauses = new QueryClauses(formId).setWhereCriteria(fieldCriteria).addSortFields(sortFields);
            entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses, delugeCacheHolder));
            List<Long> recordPks = QueryManager.getInstance(CPAEnums.DataContext.DELUGE).getPKValues(formId, fieldCriteria, sortFields, range);
            // The flag is true whenever a sort array is passed, even an empty one, and false for
            // null.
            return new FetchSet(formId, recordPks, sortFields != null);    
            
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getFetchSet , FormId - {0}, FieldCriteria - {1}, SortField - {2}, Range - {3}, Exception - {4}", new Object[]{formId, fieldCriteria, sortFields, range, CPAUtil.getStackTraces(e.getStackTrace())});
            // The converted exception is returned, not thrown, by the helper, so the throw here is
            // what ends the method.
            throw handleAndRethrowException(e);
        }
    }
    
    @Deprecated
    public FetchSet getFetchSet(Long formId, List<Long> recordPks) throws CPAException {
        try {
            delugeLayerValidator.validate(formId, recordPks);
            // Wraps caller-supplied keys directly without any query or registry step, with the
            // sort flag false.
            return new FetchSet(formId, recordPks, false);
            
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getFetchSet , FormId - {0}, RecordPks - {1}, Exception - {2}", new Object[]{formId, recordPks, CPAUtil.getStackTraces(e.getStackTrace())});
            throw handleAndRethrowException(e);
        }
    }
    
    public DelugeEntitySet getEntitySet(FetchSet fetchSet, List<FormFieldSet> formFieldSets) throws CPAException {
        try {
            // Registers the selected field sets so open entity sets on this form are persisted
            // before the new set reads them.
            QueryClauses queryClauses = new QueryClauses(fetchSet.getFormId()).addSelectFormFieldSets(formFieldSets);
            entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses, delugeCacheHolder));
            EntityQuery entityQuery = new EntityQuery(fetchSet, formFieldSets);
            // The registry is passed in, so the returned set is tracked there and must be closed
            // before this manager closes.
            return new EntitySetImpl(entityQuery, entitySetRegistry, delugeCacheHolder, dataModerator);
            
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getEntitySet , FetchSet - {0}, FormFieldSets - {1}, Exception - {2}", new Object[]{fetchSet, formFieldSets, CPAUtil.getStackTraces(e.getStackTrace())});
            throw handleAndRethrowException(e);
        }
    }
    
    public DelugeEntity getNewEntity(Long formId) throws CPAException {
        try {
            DelugeEntity newEntity = new EntityImpl(formId, dataModerator, delugeCacheHolder);
            // Pre-filled values come keyed by FieldKey; an empty map skips setValues so the entity
            // is left untouched.
            Map<FieldKey, Object> preFilledValues = DelugeAdapter.getInstance(delugeCacheHolder).getPreFilledValues(formId);
            if(!preFilledValues.isEmpty()) {
                newEntity.setValues(preFilledValues);
            }
            return newEntity;
            
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getNewEntity , FormId - {0}, Exception - {1}", new Object[]{formId, CPAUtil.getStackTraces(e.getStackTrace())});
            throw handleAndRethrowException(e);
        }
    }

    public Long insert(DelugeEntity entity) throws CPAException {
        try {
            // Only the form id is validated here; the entity's field values are left to the write
            // helper and moderator.
            delugeLayerValidator.validate(entity.getFormId());
            InsertEntityOutput output = WriteHelper.insert(entity, dataModerator, delugeCacheHolder);
            
            // An insert can span several forms, so every inserted form is reported for reload
            // marking, not just the main one.
            WriteOperation writeOperation = WriteOperation.insert(output.getInsertedForms());
            entitySetRegistry.markReloadEntitySetsIfAny(new WriteInvolvedEntities(writeOperation, delugeCacheHolder));
            // Returns the main form's record link id rather than a primary key from the inserted
            // forms.
            return output.getMainFormRecordLinkId();
            
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while insert , DelugeEntity - {0}, Exception - {1}", new Object[]{entity, CPAUtil.getStackTraces(e.getStackTrace())});
            throw handleAndRethrowException(e);
        }
    }
    
    public int delete(Long formId, FieldCriteria fieldCriteria) throws CPAException {
        try {
            delugeLayerValidator.validate(formId, fieldCriteria);
            
            QueryClauses queryClauses = new QueryClauses(formId).setWhereCriteria(fieldCriteria);
            // Pending entity-set changes on the form are persisted before the delete runs against
            // the store.
            entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses, delugeCacheHolder));
            List<Long> deletedPKs = QueryManager.getInstance(CPAEnums.DataContext.DELUGE).delete(formId, fieldCriteria);
            
            // The actual deleted keys, not the criteria, decide which entity sets are marked for
            // reload.
            WriteOperation writeOperation = WriteOperation.delete(formId, deletedPKs);
            entitySetRegistry.markReloadEntitySetsIfAny(new WriteInvolvedEntities(writeOperation, delugeCacheHolder));
            int deletedPKsCount = deletedPKs.size();
            // The usage-limit count drops by the number of deleted rows; deleting 3 records lowers
            // it by 3 and returns 3.
            DelugeAdapter.getInstance(delugeCacheHolder).decreaseCountForForm(formId, deletedPKsCount);
            return deletedPKsCount;
            
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while delete , FormId - {0}, FieldCriteria - {1}, Exception - {2}", new Object[]{formId, fieldCriteria, CPAUtil.getStackTraces(e.getStackTrace())});
            throw handleAndRethrowException(e);
        }
    }

    public List<Object> getValues(FetchSet fetchSet, FormField formField) throws CPAException {
        try {
            // The fetch set's size is passed to validation, so the check can depend on how many
            // records are being read.
            delugeLayerValidator.validateGetValues(fetchSet.getFormId(), formField, fetchSet.size());
            QueryClauses queryClauses = new QueryClauses(fetchSet.getFormId()).addSelectField(formField);
            entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses, delugeCacheHolder));
            
            return ReadHelper.getValues(fetchSet, formField, delugeCacheHolder);

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getValues , FetchSet - {0}, FormField - {1}, Exception - {2}", new Object[]{fetchSet, formField, CPAUtil.getStackTraces(e.getStackTrace())});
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
            LOGGER.log(Level.SEVERE, "Exception while getAggregateSet , AggregateQuery - {0}, Exception - {1}", new Object[]{aggregateQuery, CPAUtil.getStackTraces(e.getStackTrace())});
            throw handleAndRethrowException(e);
        }
    }

    @Deprecated
    public Object aggregate(AggregateField.Operation operation, FetchSet fetchSet, Long formComponentId) throws CPAException {
        // Wraps a raw component id into a FormField and delegates to the current overload.
        return aggregate(operation, fetchSet, FormField.getInstance(formComponentId));
    }
    
    public Object aggregate(AggregateField.Operation operation, FetchSet fetchSet, FormField formField) throws CPAException {
        try {
            delugeLayerValidator.validateAggregateOperation(formField);
            QueryClauses queryClauses = new QueryClauses(fetchSet.getFormId()).addSelectField(formField);
            entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses, delugeCacheHolder));
            // Only the field's component id reaches the helper; the fetch set supplies the form
            // and records.
            return ReadHelper.getAggregateValue(fetchSet, formField.getFormCompId(), operation, delugeCacheHolder);

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while aggregate , AggregateField.Operation - {0}, FetchSet - {1}, FormField - {2}, Exception - {3}", new Object[]{operation, fetchSet, formField, CPAUtil.getStackTraces(e.getStackTrace())});
            throw handleAndRethrowException(e);
        }
    }
    
    @Override
    public void close() {
        try {
            // Any entity set still registered makes close fail, since those sets would otherwise
            // outlive the shared registry and cache.
            if (!entitySetRegistry.isEmpty()) {
                throw new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, new Object[]{"Unclosed EntitySet found in EntitySetRegistry...  Properly close EntitySet within its availability scope..."});
            }
            
        } catch (Exception e) {
            // The registry error thrown above is caught here too; a message naming a SQL exception
            // is rethrown as a DB runtime exception, anything else is wrapped below.
            handleAndRethrowDBException(e);
            throw new DelugeProcessRuntimeException(e, DelugeProcessRuntimeException.InternalErrorCode.DELUGE_PROCESS_RUNTIME_EXCEPTION, new Object[]{"Exception occurred at DataManager's close method"});
        
        } finally {
            // Runs even when close throws, so the tracker always releases this instance.
            ResourceTracker.closeResource(this);
        }
    }
    
    private CPAException handleAndRethrowException(Exception e) {
        // Checked CPA exceptions pass through unchanged so callers keep their original error code.
        if (e instanceof CPAException) {
            return (CPAException) e;
        }
        
        // May throw a runtime exception instead of returning, which skips the wrapping on the next
        // line.
        handleAndRethrowDBException(e);
        return new DelugeProcessException(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, e.getMessage(), e);
    }
    
    private void handleAndRethrowDBException(Exception e) {
        // Detection only inspects the top-level message text for the SQLException class name; the
        // cause chain is not examined and a null message is ignored.
        if (e.getMessage() != null && e.getMessage().contains("java.sql.SQLException")) {
            LOGGER.log(Level.SEVERE, "Exception occurred while doing DB operations");
            throw new DelugeProcessRuntimeException(e, DelugeProcessRuntimeException.InternalErrorCode.DELUGE_PROCESS_RUNTIME_EXCEPTION, new Object[]{"Exception occurred while doing DB operations"});
        }
    }
    
}

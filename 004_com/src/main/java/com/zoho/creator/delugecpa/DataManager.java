/*
 * Serves as the entry point for the script layer's record reads and writes. It coordinates a
 * registry of open entity sets with one shared data moderator. Each read validates its input, asks
 * the registry to persist the entity sets involved in the query's clauses, and then delegates to
 * the query manager or the read helpers. Insert and delete also mark the involved entity sets for
 * reload once the write is done. Each instance is registered as an open resource when it is built,
 * and close requires the registry to be empty before it syncs recorded data changes.
 */
package com.zoho.creator.delugecpa;

import com.zoho.commons.util.ResourceTracker;
import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DelugeProcessException;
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
import com.zoho.creator.delugecpa.interfaces.Entity;
import com.zoho.creator.delugecpa.interfaces.EntitySet;
import com.zoho.creator.delugecpa.moderator.DelugeDataModerator;
import com.zoho.creator.delugecpa.process.QueryClauses;
import com.zoho.creator.delugecpa.process.QueryInvolvedEntities;
import com.zoho.creator.delugecpa.process.WriteInvolvedEntities;
import com.zoho.creator.delugecpa.process.WriteOperation;
import com.zoho.creator.delugecpa.util.DelugeLayerValidator;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class DataManager implements AutoCloseable {

    /**
     * Handed to every EntitySetImpl this manager creates, so each read or write here can persist
     * those sets or mark them for reload; close fails while it still holds any.
     */
    private final EntitySetRegistry entitySetRegistry = new EntitySetRegistry();
    private static final Logger LOGGER = Logger.getLogger(DataManager.class.getName());
    /**
     * Passed to every entity and entity set created here, and its adapter supplies prefilled
     * values, record-count updates and change sync.
     */
    private final DelugeDataModerator dataModerator;

    /**
     * Default wiring uses the simple formatter, the script-layer sanitizer and the default
     * persistence options.
     */
    public DataManager() {
        this(new DelugeDataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(), CPAUtil.getDefaultPersistenceOptions()));
    }

    public DataManager(DelugeDataModerator dataModerator) {
        // Registration here pairs with closeResource in close's finally block, so an instance that
        // is never closed stays registered with the tracker.
        ResourceTracker.openResource(this);
        this.dataModerator = dataModerator;
    }

    /**
     * Validates, persists the entity sets involved in the from, where and sort clauses, then
     * fetches the primary keys of matching records within the range. CPAException passes through
     * as thrown, and any other exception is wrapped in a DelugeProcessException that carries its
     * message.
     */
    @Deprecated
    public FetchSet getFetchSet(Long formId, FieldCriteria fieldCriteria, SortField[] sortFields, Range range) throws CPAException {
        try {
            DelugeLayerValidator.validate(formId, fieldCriteria);

            QueryClauses queryClauses = new QueryClauses()
                .setFromFormId(formId)
                .setWhereCriteria(fieldCriteria)
                .addSortFields(sortFields);
            this.entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses));

            List<Long> recordPks = QueryManager.getInstance(CPAEnums.DataContext.DELUGE).getPKValues(formId, fieldCriteria, sortFields, range);
            // The third argument is true whenever a sort array is passed, even an empty one.
            return new FetchSet(formId, recordPks, sortFields != null);
        } catch(CPAException e) {
            throw e;
        } catch(Exception e) {
            throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, e.getMessage(), e);
        }
    }

    /**
     * Builds a Range starting at position 1 with the given limit and delegates to the range
     * overload.
     */
    public FetchSet getFetchSet(Long formId, FieldCriteria fieldCriteria, SortField[] sortFields, int limit) throws CPAException {
        return getFetchSet(formId, fieldCriteria, sortFields, Range.getInstance(1, limit));
    }

    /**
     * Runs no query and no validation; it only persists entity sets involved in the selected field
     * sets and returns a new EntitySetImpl wired to the shared registry and moderator.
     */
    public EntitySet getEntitySet(FetchSet fetchSet, List<FormFieldSet> formFieldSets) throws CPAException {
        try {
            QueryClauses queryClauses = new QueryClauses().addSelectFormFieldSets(formFieldSets);
            this.entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses));
            return new EntitySetImpl(fetchSet, formFieldSets, this.entitySetRegistry, this.dataModerator);
        } catch(CPAException e) {
            throw e;
        } catch(Exception e) {
            throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, e.getMessage(), e);
        }
    }

    /**
     * Builds an unsaved entity and fills it with the form's prefilled values from the moderator's
     * adapter; nothing is written until insert is called with it.
     */
    public Entity getNewEntity(Long formId) throws CPAException {
        try {
            Entity newEntity = new EntityImpl(formId, this.dataModerator);
            Map<Long, Object> preFilledValues = this.dataModerator.getDelugeAdapter().getPreFilledValues(formId);
            // An empty map skips updateValue entirely.
            if (!preFilledValues.isEmpty()) {
                newEntity.updateValue(preFilledValues);
            }

            return newEntity;
        } catch(CPAException e) {
            throw e;
        } catch(Exception e) {
            throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, e.getMessage(), e);
        }
    }

    /**
     * WriteHelper does the write, and every form it reports as inserted into is then used to mark
     * involved entity sets for reload. The return value is the main form's record link id, not a
     * count.
     */
    public Long insert(Entity entity) throws CPAException {
        try {
            DelugeLayerValidator.validate(entity.getFormId());

            InsertEntityOutput output = WriteHelper.insert(entity, this.dataModerator);
            WriteOperation writeOperation = WriteOperation.insert(output.getInsertedForms());
            this.entitySetRegistry.markReloadEntitySetsIfAny(new WriteInvolvedEntities(writeOperation));
            return output.getMainFormRecordLinkId();
        } catch(CPAException e) {
            throw e;
        } catch(Exception e) {
            throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, e.getMessage(), e);
        }
    }

    /**
     * Order matters: entity sets involved in the criteria are persisted before the delete runs,
     * and sets touched by the deleted keys are marked for reload afterwards. The form's record
     * count drops by the number of deleted keys, which is also returned, so deleting nothing still
     * calls the adapter with 0.
     */
    public int delete(Long formId, FieldCriteria fieldCriteria) throws CPAException {
        try {
            DelugeLayerValidator.validate(formId, fieldCriteria);

            QueryClauses queryClauses = new QueryClauses().setWhereCriteria(fieldCriteria);
            this.entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses));

            List<Long> deletedPKs = QueryManager.getInstance(CPAEnums.DataContext.DELUGE).delete(formId, fieldCriteria);

            WriteOperation writeOperation = WriteOperation.delete(formId, deletedPKs);
            this.entitySetRegistry.markReloadEntitySetsIfAny(new WriteInvolvedEntities(writeOperation));

            int deletedPKsCount = deletedPKs.size();
            this.dataModerator.getDelugeAdapter().decreaseCountForForm(formId, deletedPKsCount);

            return deletedPKsCount;
        } catch(CPAException e) {
            throw e;
        } catch(Exception e) {
            throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, e.getMessage(), e);
        }
    }

    public List<Object> getValues(FetchSet fetchSet, FormField formField) throws CPAException {
        try {
            // Validation is given the fetch set's size, so its limits depend on how many records
            // were fetched.
            DelugeLayerValidator.validateGetValues(formField, fetchSet.size());

            QueryClauses queryClauses = new QueryClauses().addSelectField(formField);
            this.entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses));

            return ReadHelper.getValues(fetchSet, formField);
        } catch(CPAException e) {
            throw e;
        } catch(Exception e) {
            throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, e.getMessage(), e);
        }
    }

    /**
     * The QueryClauses are built from the whole aggregate query, so the involved entities come
     * from all of its clauses.
     */
    public AggregateSet getAggregateSet(AggregateQuery query) throws CPAException {
        try {
            DelugeLayerValidator.validate(query);

            QueryClauses queryClauses = new QueryClauses(query);
            this.entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses));

            return QueryManager.getInstance(CPAEnums.DataContext.DELUGE).getAggregateSet(query);
        } catch(CPAException e) {
            throw e;
        } catch(Exception e) {
            throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, e.getMessage(), e);
        }
    }

    public Object aggregate(AggregateField.Operation operation, FetchSet fetchSet, Long formComponentId) throws CPAException {
        try {
            DelugeLayerValidator.validateFieldForAggregation(formComponentId);

            // The component id is wrapped as a FormField so that only that field is listed when
            // involved entity sets are persisted.
            QueryClauses queryClauses = new QueryClauses().addSelectField(FormField.getInstance(formComponentId));
            this.entitySetRegistry.persistEntitySetsIfAny(new QueryInvolvedEntities(queryClauses));

            return ReadHelper.getAggregateValue(fetchSet, formComponentId, operation);
        } catch(CPAException e) {
            throw e;
        } catch(Exception e) {
            throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, e.getMessage(), e);
        }
    }

    /**
     * The empty-registry check throws inside the try, so that error also reaches the caller
     * wrapped in a second CPARuntimeException. The finally block deregisters the instance on every
     * path, including failure.
     */
    @Override
    public void close(){
        try {
            if (!this.entitySetRegistry.isEmpty()) {
                throw new CPARuntimeException("Unclosed EntitySet found in EntitySetRegistry...  "
                        + "Properly close EntitySet within its availability "
                        + "scope...");
            }

            DataChangeHolder dataChangeHolder = DataChangeTracker.getDataChangeHolder();
            // Data changes are synced only when the tracker has a holder for the current context.
            if (dataChangeHolder != null) {
                dataChangeHolder.syncDelugeRecords(this.dataModerator.getDelugeAdapter());
            }
        } catch (Exception ex){
            throw new CPARuntimeException("Exception occurred at DataManager's close method", ex);
        } finally {
            ResourceTracker.closeResource(this);
        }
    }

    /**
     * Exposes the same moderator that entities and entity sets from this manager use.
     */
    public DataModerator getDataModerator(){
        return this.dataModerator;
    }
}

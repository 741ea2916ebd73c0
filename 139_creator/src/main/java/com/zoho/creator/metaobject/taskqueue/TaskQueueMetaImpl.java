/*
 * Loads everything about one task queue from the database once, at construction, and serves it
 * from memory afterwards. The private constructor runs three steps in order. First, one joined
 * query fills an entity data set with the queue row and its optional related rows. Second, another
 * query resolves the topic name. Third, the public key is decrypted from the authentication row
 * already loaded. Most getters return the first entity of a type from that data set, or null; the
 * filter set is parsed lazily on first request and then cached. Any failure while loading reaches
 * the caller as a MetaException.
 */
package com.zoho.creator.metaobject.taskqueue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Task_Queue;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Action;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Api_Authentication;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Api_OAuth2_Authentication;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Api_Public_Authentication;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Dedicated_Topic;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Filter_Criteria;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Function;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Shared_FIFO_Topic;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Transaction_Timeout;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TaskQueueMetaImpl implements TaskQueueMeta {

    /**
     * Holds the entities loaded by fetchAllQueries. Every entity getter and the key decryption
     * step read from it, and it is never reloaded, so an instance reflects the database as it was
     * at construction time.
     */
    private final EntityDataSet eds;
    private String assignedZqTopicName;
    /**
     * A lazily built, unmodifiable cache of parsed filters. It stays null until
     * getTaskQueueFilters first completes without an exception.
     */
    private Set<TaskQueueFilter> taskQueueFilters;

    /**
     * Decrypted once in the constructor. It is null when the queue has no public authentication
     * row or that row holds no key.
     */
    private String decryptedApiPublicKey;

    /**
     * Each call builds a fresh instance and so runs both queries again; nothing is cached across
     * calls.
     */
    public static TaskQueueMetaImpl getInstance(Long taskQueueId) throws MetaException {
        return new TaskQueueMetaImpl(taskQueueId);
    }

    private TaskQueueMetaImpl(Long taskQueueId) throws MetaException {
        try {
            // eds must be assigned before the key step below, because
            // fetchDecryptedTaskQueueApiPublicKey reads the public authentication entity out of
            // it.
            this.eds = fetchAllQueries(taskQueueId);
            this.assignedZqTopicName = fetchAssignedZQTopicName(taskQueueId);
            this.decryptedApiPublicKey = fetchDecryptedTaskQueueApiPublicKey();
        } catch (Exception e) {
            // Every failure reaches the caller wrapped in a new MetaException. This includes
            // MissingMetaObjectException for an unknown id and errors thrown during decryption.
            throw new MetaException(e);
        }
    }

    /**
     * Reads the topic name from two joined sources. One is a dedicated topic, reached through
     * Task_Queue_Dedicated_Topic and then Account_Dedicated_Topic. The other is a shared FIFO
     * topic, whose TOPIC_NAME column is aliased so the two same-named columns can be told apart.
     */
    private String fetchAssignedZQTopicName(Long taskQueueId) throws MetaException {

        String assignedZqTopicName = null;
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue"));
        selectQuery.addSelectColumn(new Column("Account_Dedicated_Topic", "TOPIC_NAME"));
        selectQuery.addSelectColumn(new Column("Task_Queue_Shared_FIFO_Topic", "TOPIC_NAME", "sharedFifoTopicNameAlias"));
        selectQuery.addJoin(Task_Queue_Dedicated_Topic.getTaskQueueIdJoin(1));
        selectQuery.addJoin(Task_Queue_Dedicated_Topic.getReversedTopicIdJoin(1));
        selectQuery.addJoin(Task_Queue_Shared_FIFO_Topic.getTaskQueueIdJoin(1));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0));
        // The try-with-resources block closes the data set even when reading it throws.
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
            // Only the first row is used, and the dedicated name takes precedence over the shared
            // FIFO fallback. For example, with the dedicated name null and the shared name "x",
            // the result is "x". With no row, or with both names null, the method returns null.
            if (dataSet.next()) {
                assignedZqTopicName = (String) dataSet.getValue("TOPIC_NAME");
                if (assignedZqTopicName == null) {
                    assignedZqTopicName = (String) dataSet.getValue("sharedFifoTopicNameAlias");
                }
            }
        } catch (Exception e) {
            throw new MetaException(e);
        }
        return assignedZqTopicName;
    }

    /**
     * Builds one query rooted at Task_Queue that joins every related table, plus
     * Application_Functions through the function row's FUNCTION_ID. It selects all columns and
     * lets EntityDataSet split the result into entities by table.
     */
    private EntityDataSet fetchAllQueries(Long taskQueueId) throws MetaException {
        EntityDataSet entityDataSet = new EntityDataSet();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue"));
        selectQuery.addJoin(Task_Queue_Api_Authentication.getTaskQueueIdJoin(1));
        selectQuery.addJoin(Task_Queue_Action.getTaskQueueIdJoin(1));
        selectQuery.addJoin(Task_Queue_Transaction_Timeout.getTaskQueueIdJoin(1));
        selectQuery.addJoin(Task_Queue_Filter_Criteria.getTaskQueueIdJoin(1));
        selectQuery.addJoin(Task_Queue_Api_Public_Authentication.getTaskQueueIdJoin(1));
        selectQuery.addJoin(Task_Queue_Api_OAuth2_Authentication.getTaskQueueIdJoin(1));
        selectQuery.addJoin(Task_Queue_Function.getTaskQueueIdJoin(1));
        selectQuery.addJoin(new Join("Task_Queue_Function", "Application_Functions", new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1));
        
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria criteria = ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0);
        selectQuery.setCriteria(criteria);
        try {
            entityDataSet.fill(selectQuery);
        } catch (EntityConstructionException e) {
          throw new MetaException(e);
        }
        // The Task_Queue entity is the one row this class cannot do without; if it is missing, no
        // queue exists with this id. getTaskQueueEntity relies on this check to call next()
        // without first calling hasNext().
        if (!entityDataSet.hasEntityType("Task_Queue")) {
            throw new MissingMetaObjectException("Task Queue does not exist for Task Queue Id", "TaskQueue", taskQueueId.toString());
        }
        return entityDataSet;
    }

    @Override
    public Task_Queue getTaskQueueEntity() {
        // No hasNext() check is needed here, because fetchAllQueries has already confirmed that a
        // Task_Queue entity exists.
        return (Task_Queue) eds.getEntities("Task_Queue").next();
    }

    @Override
    public Task_Queue_Transaction_Timeout getTaskQueueTransactionTimeoutEntity() {
        // Like the other single-entity getters, this returns the first entity of its type, or null
        // when the queue has no such row.
        Iterator<Task_Queue_Transaction_Timeout> iterator = eds.getEntities("Task_Queue_Transaction_Timeout");
        return iterator.hasNext() ? iterator.next() : null;
    }

    @Override
    public Task_Queue_Api_Authentication getTaskQueueAuthenticationEntity() {
        Iterator<Task_Queue_Api_Authentication> iterator = eds.getEntities("Task_Queue_Api_Authentication");
        return iterator.hasNext() ? iterator.next() : null;
    }

    @Override
    public Task_Queue_Api_Public_Authentication getTaskQueuePublicAuthenticationEntity() {
        Iterator<Task_Queue_Api_Public_Authentication> iterator = eds.getEntities("Task_Queue_Api_Public_Authentication");
        return iterator.hasNext() ? iterator.next() : null;
    }

    @Override
    public Task_Queue_Api_OAuth2_Authentication getTaskQueueOAuth2AuthenticationEntity() {
        Iterator<Task_Queue_Api_OAuth2_Authentication> iterator = eds.getEntities("Task_Queue_Api_OAuth2_Authentication");
        return iterator.hasNext() ? iterator.next() : null;
    }

    @Override
    public Set<Long> getTaskQueueOAuth2AuthorizedUsers() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Task_Queue_Action getTaskQueueActionEntity() {
        Iterator<Task_Queue_Action> iterator = eds.getEntities("Task_Queue_Action");
        return iterator.hasNext() ? iterator.next() : null;
    }

    @Override
    public Task_Queue_Function getTaskQueueFunctionEntity() {
        Iterator<Task_Queue_Function> iterator = eds.getEntities("Task_Queue_Function");
        return iterator.hasNext() ? iterator.next() : null;
    }

    @Override
    public Long getApplicationIdForFunction() {
        Iterator<Application_Functions> iterator = eds.getEntities("Application_Functions");
        // The application id comes from the Application_Functions row joined through the queue's
        // function row. The result is null when there is no function row or no matching function.
        return iterator.hasNext() ? iterator.next().getApplicationId() : null;
    }
    
    @Override
    public String getAssignedZQTopicName() {
        return assignedZqTopicName;
    }

    @Override
    public boolean isTaskQueueAuthorizedForUserViaOAuth2(Long userID) throws MetaException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Set<TaskQueueFilter> getTaskQueueFilters() {
         // Fast path: once the set has been built, it is returned without taking the lock.
         if(taskQueueFilters != null){
            return taskQueueFilters;
        }
        
        // The null check is repeated under the lock, so that two threads arriving together parse
        // the criteria only once.
        synchronized(this){ 
            if(taskQueueFilters==null) {
                Iterator<Task_Queue_Filter_Criteria> filterCriteriaIterator = this.eds.getEntities("Task_Queue_Filter_Criteria");
                if(filterCriteriaIterator.hasNext()){
                    Set<TaskQueueFilter> tempFiltersSet = new HashSet<>();
                    while(filterCriteriaIterator.hasNext()) {
                        Task_Queue_Filter_Criteria filterCriteria =  filterCriteriaIterator.next();
                        String criteria = filterCriteria.getCriteria();
                        // Each stored criteria string is parsed as a time filter. If one is
                        // malformed, the exception escapes this method and the cache stays null,
                        // so the next call tries again.
                        TaskQueueFilter taskQueueFilter = TaskQueueTimeFilter.constructTaskQueueTimeFilter(criteria);
                        // The set keeps only one filter per field and operator pair, because
                        // TaskQueueTimeFilter equality ignores the bound values. HashSet.add does
                        // not replace an existing element, so of two ">" filters on the same
                        // field, the first one added is kept.
                        tempFiltersSet.add(taskQueueFilter);
                    }
                    taskQueueFilters = Collections.unmodifiableSet(tempFiltersSet);
                }else {
                    // A queue without filter rows gets the immutable empty set, so callers never
                    // receive null.
                    taskQueueFilters = Collections.emptySet();
                }
            }
        }
    
        return taskQueueFilters;
    }
    /**
     * @return Decrypted publicKey OfTaskQueue.
     */
    @Override
    public String getDecryptedTaskQueueApiPublicKey() {
        return decryptedApiPublicKey;
    }

    /**
     * Runs during construction. A missing entity or a null key yields null without calling the
     * decryption provider; any error from decryption propagates to the constructor.
     */
    private String fetchDecryptedTaskQueueApiPublicKey() throws Exception {
        Task_Queue_Api_Public_Authentication taskQueueApiPublicAuthentication = getTaskQueuePublicAuthenticationEntity();
        String publicKey =  taskQueueApiPublicAuthentication != null ? taskQueueApiPublicAuthentication.getPublicKey() : null;
        return publicKey != null ? MetaDataProvider.getInstance().getDecryptedValueForTaskQueueApiPublicAuth(publicKey) : null;
    }

}

/*
 * Loads the configuration of one task queue by id and answers read-only questions about it from
 * memory. The constructor first runs one joined query that pulls the queue row and its related
 * rows into an entity data set. It then resolves the topic name to produce to, and last decrypts
 * any public API key. Both later steps read the data set, so this order must hold. Getters read
 * only from that set or from the two strings computed at construction, so none of them queries the
 * database.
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
import com.zoho.creator.entitymodel.appcreator.Task_Queue_FIFO;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Function;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Purge_Criteria;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Shared_FIFO_Topic;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Standard;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Transaction_Timeout;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaprovider.MetaDataProvider;
import com.zoho.creator.taskqueue.admin.TQPurgeCriteria;
import com.zoho.creator.taskqueue.admin.TQTimePurgeCriteria;

import java.util.Iterator;
import java.util.Set;

public class TaskQueueMetaImpl implements TaskQueueMeta {

    /**
     * Holds every entity loaded for the queue; it is filled once in the constructor and only read
     * afterwards.
     */
    private final EntityDataSet eds;
    /**
     * Resolved at construction; null when no dedicated, shared FIFO or shared standard topic could
     * be found.
     */
    private final String assignedZqTopicName;

    /**
     * Set by getPurgeCriteria whenever a purge criteria row is present; it stays null otherwise.
     */
    private TQPurgeCriteria tqPurgeCriteria;
    /**
     * Plain-text public key, or null when the queue has no public authentication row or that row's
     * key is null.
     */
    private final String decryptedApiPublicKey;

    /**
     * Every call builds a fresh instance and so reruns all the database queries; nothing is cached
     * across instances.
     */
    public static TaskQueueMetaImpl getInstance(Long taskQueueId) throws MetaException {
        return new TaskQueueMetaImpl(taskQueueId);
    }

    /**
     * eds must be assigned first, because both later steps read entities from it. Any failure,
     * including the missing-queue exception from fetchAllQueries, reaches the caller wrapped in a
     * MetaException.
     */
    private TaskQueueMetaImpl(Long taskQueueId) throws MetaException {
        try {
            eds = fetchAllQueries(taskQueueId);
            assignedZqTopicName = fetchAssignedZQTopicName(taskQueueId);
            decryptedApiPublicKey = fetchDecryptedTaskQueueApiPublicKey();
        } catch(Exception ex) {
            throw new MetaException(ex);
        }
    }
    
    /**
     * Picks the topic in priority order: the dedicated topic reached through
     * Task_Queue_Dedicated_Topic, then the shared FIFO topic, then a shared standard topic chosen
     * by id. Returns null when the query gives no row, or when the standard topic list is null or
     * empty.
     */
    private String fetchAssignedZQTopicName(Long taskQueueId) throws MetaException {
        String zqTopicName = null;
        
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue"));
        selectQuery.addSelectColumn(new Column("Account_Dedicated_Topic", "TOPIC_NAME"));
        // The alias keeps this column apart from the dedicated topic's TOPIC_NAME, which is read
        // by its bare name below.
        selectQuery.addSelectColumn(new Column("Task_Queue_Shared_FIFO_Topic", "TOPIC_NAME", "sharedFifoTopicNameAlias"));

        selectQuery.addJoin(Task_Queue_Dedicated_Topic.getTaskQueueIdJoin(1));
        selectQuery.addJoin(Task_Queue_Dedicated_Topic.getReversedTopicIdJoin(1));
        selectQuery.addJoin(Task_Queue_Shared_FIFO_Topic.getTaskQueueIdJoin(1));

        selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0));
        
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // Only the first row is read; any further rows the joins produce are ignored.
            if (dataSet.next()) {
                zqTopicName = (String) dataSet.getValue("TOPIC_NAME");
                
                if (zqTopicName == null) {
                    zqTopicName = (String) dataSet.getValue("sharedFifoTopicNameAlias");
                }
                
                if (zqTopicName == null) {
                    // Fall back to a shared standard topic picked by task queue id
                    String[] topicArray = PublicUserMetaManagerBeanImpl.getInstance().getTQSharedStandardTopics();
                    if(topicArray != null && topicArray.length > 0) {
                        // Spreads queues over the shared topics by id modulo the list size. For
                        // example, id 17 with 4 topics gives index 1. A given queue therefore
                        // lands on the same topic as long as the list is unchanged.
                        zqTopicName = topicArray[(int) (getTaskQueueEntity().getTaskQueueId() % topicArray.length)];
                    }                    
                }
            }
        } catch (Exception e) {
            throw new MetaException(e);
        }
        
        return zqTopicName;
    }

    /**
     * Fills one entity data set from a single query over Task_Queue, joined to each related table
     * by task queue id. Application_Functions is also joined through the function row, so
     * getApplicationIdForFunction can read the owning application. Throws
     * MissingMetaObjectException when no Task_Queue row came back.
     */
    private EntityDataSet fetchAllQueries(Long taskQueueId) throws MetaException {
        EntityDataSet entityDataSet = new EntityDataSet();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue"));

        selectQuery.addJoin(Task_Queue_Api_Authentication.getTaskQueueIdJoin(1));
        selectQuery.addJoin(Task_Queue_Action.getTaskQueueIdJoin(1));
        selectQuery.addJoin(Task_Queue_Transaction_Timeout.getTaskQueueIdJoin(1));
        selectQuery.addJoin(Task_Queue_Purge_Criteria.getTaskQueueIdJoin(1));
        selectQuery.addJoin(Task_Queue_Api_Public_Authentication.getTaskQueueIdJoin(1));
        selectQuery.addJoin(Task_Queue_Api_OAuth2_Authentication.getTaskQueueIdJoin(1));
        selectQuery.addJoin(Task_Queue_Function.getTaskQueueIdJoin(1));
        selectQuery.addJoin(Task_Queue_Standard.getTaskQueueIdJoin(1));
        selectQuery.addJoin(Task_Queue_FIFO.getTaskQueueIdJoin(1));
        selectQuery.addJoin(new Join("Task_Queue_Function", "Application_Functions", new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1));

        // Selecting every column lets the data set build an entity for each joined table, not just
        // for Task_Queue.
        selectQuery.addSelectColumn(new Column(null, "*"));

        Criteria criteria = ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0);
        selectQuery.setCriteria(criteria);

        try {
            entityDataSet.fill(selectQuery);
        } catch (EntityConstructionException e) {
            throw new MetaException(e);
        }
        
        // Construction stops here when the id matched no queue, so every built instance has a
        // Task_Queue entity.
        if (!entityDataSet.hasEntityType("Task_Queue")) {
            throw new MissingMetaObjectException("Task Queue does not exist for Task Queue Id", "TaskQueue", taskQueueId.toString());
        }
        
        return entityDataSet;
    }

    
    @Override
    public Task_Queue getTaskQueueEntity() {
        // Takes the first Task_Queue entity; construction already failed if there was none, so
        // next() always has an element.
        return (Task_Queue) eds.getEntities("Task_Queue").next();
    }

    @Override
    public Task_Queue_Transaction_Timeout getTaskQueueTxnTimeoutEntity() {
        Iterator<Task_Queue_Transaction_Timeout> iterator = eds.getEntities("Task_Queue_Transaction_Timeout");
        // Each optional related row is returned when present and null when the queue has none; the
        // same pattern repeats in the getters below.
        return iterator.hasNext() ? iterator.next() : null;
    }

    @Override
    public Task_Queue_Standard getTaskQueueStandardEntity() {
        Iterator<Task_Queue_Standard> iterator = eds.getEntities("Task_Queue_Standard");
        return iterator.hasNext() ? iterator.next() : null;
    }

    @Override
    public Task_Queue_FIFO getTaskQueueFIFOEntity() {
        Iterator<Task_Queue_FIFO> iterator = eds.getEntities("Task_Queue_FIFO");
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
        // Application_Functions is loaded only through the function join, so this is null when the
        // queue has no function row.
        return iterator.hasNext() ? iterator.next().getApplicationId() : null;
    }

    @Override
    public String getTopicNameToProduce() throws MetaException {
        return assignedZqTopicName;
    }

    @Override
    public String getAssignedZQTopicName() {
        return assignedZqTopicName;
    }

    
    @Override
    public boolean isUserAuthorizedViaOAuth2(Long userId) throws MetaException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public TQPurgeCriteria getPurgeCriteria() {
        Iterator<Task_Queue_Purge_Criteria> filterCriteriaIterator = eds.getEntities("Task_Queue_Purge_Criteria");

        if (filterCriteriaIterator.hasNext()) {
            Task_Queue_Purge_Criteria filterCriteria = filterCriteriaIterator.next();
            String criteria = filterCriteria.getCriteria();
            tqPurgeCriteria = TQTimePurgeCriteria.constructTQTimePurgeCriteria(criteria);
        }
        
        return tqPurgeCriteria;
    }
    

    @Override
    public String getDecryptedApiPublicKey() {
        return decryptedApiPublicKey;
    }
    
    
    /**
     * Runs during construction after eds is filled. The stored key is passed to MetaDataProvider
     * for decryption only when both the public authentication row and its key exist.
     */
    private String fetchDecryptedTaskQueueApiPublicKey() throws Exception {
        Task_Queue_Api_Public_Authentication taskQueueApiPublicAuthentication = getTaskQueuePublicAuthenticationEntity();
        String publicKey = taskQueueApiPublicAuthentication != null ? taskQueueApiPublicAuthentication.getPublicKey() : null;
        return publicKey != null ? MetaDataProvider.getInstance().getDecryptedValueForTaskQueueApiPublicAuth(publicKey) : null;
    }

}

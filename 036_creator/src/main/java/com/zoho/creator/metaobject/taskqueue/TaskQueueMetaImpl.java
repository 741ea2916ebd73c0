/*
 * Loads one task queue's stored settings by its ID when the object is built, then serves them
 * through the TaskQueueMeta getters. One left-joined query fills an EntityDataSet with the queue
 * row and its optional authentication, action, timeout, filter, function and application-function
 * rows. A second query picks the topic that messages are produced to, and the API public key is
 * then decrypted. The topic name and the decrypted key are computed once and are only read
 * afterwards, while the filter is parsed again on each call.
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
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.util.Iterator;
import java.util.Set;

public class TaskQueueMetaImpl implements TaskQueueMeta {

    /**
     * Holds every row fetched by fetchAllQueries, grouped by entity type; the getters read from it
     * instead of querying again.
     */
    private final EntityDataSet eds;
    private final String assignedZqTopicName;
    private final String decryptedApiPublicKey;

    /**
     * Set only by getTaskQueueFilter, and only when a filter criteria row exists; it stays null
     * otherwise.
     */
    private TaskQueueFilter taskQueueFilter;

    public static TaskQueueMetaImpl getInstance(Long taskQueueId) throws MetaException{
        return new TaskQueueMetaImpl(taskQueueId);
    }

    /**
     * The three steps must run in this order: the topic fallback calls getTaskQueueEntity() and
     * the key step reads the public authentication row, and both read eds, which the first step
     * sets. Any failure, including a missing queue, is rethrown wrapped in a MetaException.
     */
    private TaskQueueMetaImpl(Long taskQueueId) throws MetaException{
        try{
            this.eds = fetchAllQueries(taskQueueId);
            this.assignedZqTopicName = fetchAssignedZQTopicName(taskQueueId);
            this.decryptedApiPublicKey = fetchDecryptedTaskQueueApiPublicKey();
        }
        catch(Exception ex){
            throw new MetaException(ex);
        }
    }

    private String fetchAssignedZQTopicName(Long taskQueueId) throws MetaException {

        String zqTopicName = null;
        // Both topic tables name their column TOPIC_NAME, so the shared FIFO one is aliased so it
        // can be read apart from the dedicated one.
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue"));
        selectQuery.addSelectColumn(new Column("Account_Dedicated_Topic", "TOPIC_NAME"));
        selectQuery.addSelectColumn(new Column("Task_Queue_Shared_FIFO_Topic", "TOPIC_NAME", "sharedFifoTopicNameAlias"));
        // Left joins keep the queue row when it has no dedicated or FIFO topic and leave that
        // column null; the first two joins reach Account_Dedicated_Topic through
        // Task_Queue_Dedicated_Topic.
        selectQuery.addJoin(Task_Queue_Dedicated_Topic.getTaskQueueIdJoin(Join.LEFT_JOIN));
        selectQuery.addJoin(Task_Queue_Dedicated_Topic.getReversedTopicIdJoin(Join.LEFT_JOIN));
        selectQuery.addJoin(Task_Queue_Shared_FIFO_Topic.getTaskQueueIdJoin(Join.LEFT_JOIN));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0));

        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // When no row matches the ID, the method returns null; a dedicated topic takes
            // precedence over a shared FIFO topic.
            if (dataSet.next()) {
                zqTopicName = (String) dataSet.getValue("TOPIC_NAME");
                if (zqTopicName == null) {
                    zqTopicName = (String) dataSet.getValue("sharedFifoTopicNameAlias");
                }
                // No dedicated or FIFO topic: spread queues over the shared standard topics
                if (zqTopicName == null) {
                    String[] topicArray = PublicUserMetaManagerBeanImpl.getInstance().getTQSharedStandardTopics();
                    // The queue ID modulo the array length fixes one topic per queue, for example
                    // ID 10 with four shared topics gives index 2.
                    zqTopicName = topicArray[(int) (getTaskQueueEntity().getTaskQueueId() % topicArray.length)];
                }
            }
        }
        catch (Exception e){
            throw new MetaException(e);
        }
        return zqTopicName;
    }

    private EntityDataSet fetchAllQueries(Long taskQueueId) throws MetaException{

        EntityDataSet entityDataSet = new EntityDataSet();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue"));
        // Every join is a left join, so the single Task_Queue row still comes back when none of
        // the optional tables has a matching row; Application_Functions is reached from
        // Task_Queue_Function by FUNCTION_ID.
        selectQuery.addJoin(Task_Queue_Api_Authentication.getTaskQueueIdJoin(Join.LEFT_JOIN));
        selectQuery.addJoin(Task_Queue_Action.getTaskQueueIdJoin(Join.LEFT_JOIN));
        selectQuery.addJoin(Task_Queue_Transaction_Timeout.getTaskQueueIdJoin(Join.LEFT_JOIN));
        selectQuery.addJoin(Task_Queue_Filter_Criteria.getTaskQueueIdJoin(Join.LEFT_JOIN));
        selectQuery.addJoin(Task_Queue_Api_Public_Authentication.getTaskQueueIdJoin(Join.LEFT_JOIN));
        selectQuery.addJoin(Task_Queue_Api_OAuth2_Authentication.getTaskQueueIdJoin(Join.LEFT_JOIN));
        selectQuery.addJoin(Task_Queue_Function.getTaskQueueIdJoin(Join.LEFT_JOIN));
        selectQuery.addJoin(new Join("Task_Queue_Function","Application_Functions",new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"},Join.LEFT_JOIN));
        // Selecting all columns makes every joined table's columns available for fill to build
        // entities from.
        selectQuery.addSelectColumn(new Column(null, "*"));

        Criteria criteria = ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0);
        selectQuery.setCriteria(criteria);
        try {
            entityDataSet.fill(selectQuery);
        } catch (EntityConstructionException e) {
            throw new MetaException(e);
        }
        // No Task_Queue entity means no row matched the ID.
        if(!entityDataSet.hasEntityType("Task_Queue")){
            throw new MissingMetaObjectException("Task Queue does not exist for Task Queue Id", "TaskQueue", taskQueueId.toString());
        }
        return entityDataSet;

    }

    @Override
    public Task_Queue getTaskQueueEntity(){
        // Relies on the queue row being present, which the constructor's check ensures, and
        // returns the first one.
        return (Task_Queue) eds.getEntities("Task_Queue").next();
    }

    @Override
    public Task_Queue_Transaction_Timeout getTaskQueueTransactionTimeoutEntity(){
        // This and the other optional getters return the first entity of their type, or null when
        // the queue has no such row.
        Iterator<Task_Queue_Transaction_Timeout> iterator = this.eds.getEntities("Task_Queue_Transaction_Timeout");
        return iterator.hasNext() ? iterator.next() : null;
    }

    @Override
    public Task_Queue_Api_Authentication getTaskQueueAuthenticationEntity() {
        Iterator<Task_Queue_Api_Authentication> iterator = this.eds.getEntities("Task_Queue_Api_Authentication");
        return iterator.hasNext() ? iterator.next() : null;
    }

    @Override
    public Task_Queue_Api_Public_Authentication getTaskQueuePublicAuthenticationEntity() {
        Iterator<Task_Queue_Api_Public_Authentication> iterator = this.eds.getEntities("Task_Queue_Api_Public_Authentication");
        return iterator.hasNext() ? iterator.next() : null;
    }

    @Override
    public Task_Queue_Api_OAuth2_Authentication getTaskQueueOAuth2AuthenticationEntity() {
        Iterator<Task_Queue_Api_OAuth2_Authentication> iterator = this.eds.getEntities("Task_Queue_Api_OAuth2_Authentication");
        return iterator.hasNext() ? iterator.next() : null;
    }

    @Override
    public Set<Long> getTaskQueueOAuth2AuthorizedUsers() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Task_Queue_Action getTaskQueueActionEntity() {
        Iterator<Task_Queue_Action> iterator = this.eds.getEntities("Task_Queue_Action");
        return iterator.hasNext() ? iterator.next() : null;
    }

    @Override
    public Task_Queue_Function getTaskQueueFunctionEntity() {
        Iterator<Task_Queue_Function> iterator = this.eds.getEntities("Task_Queue_Function");
        return iterator.hasNext() ? iterator.next() : null;
    }

    @Override
    public Long getApplicationIdForFunction() {
        Iterator<Application_Functions> iterator = this.eds.getEntities("Application_Functions");
        // Reads the Application_Functions row joined through the queue's function, and gives null
        // when there is no function or no matching application function.
        return iterator.hasNext() ? iterator.next().getApplicationId() : null;
    }

    @Override
    public String getTopicNameToProduce() throws MetaException {
        // Fixed at construction, so it stays the same for the lifetime of this object.
        return this.assignedZqTopicName;
    }

    @Override
    public boolean isUserAuthorizedViaOAuth2(Long userId) throws MetaException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public TaskQueueFilter getTaskQueueFilter() {
        // The stored criteria text is parsed again on every call, and a malformed string makes
        // constructTaskQueueTimeFilter throw IllegalArgumentException. With no criteria row, the
        // previously stored filter is returned, or null if none was ever built.
        Iterator<Task_Queue_Filter_Criteria> filterCriteriaIterator = this.eds.getEntities("Task_Queue_Filter_Criteria");
        if (filterCriteriaIterator.hasNext()) {
            Task_Queue_Filter_Criteria filterCriteria = filterCriteriaIterator.next();
            String criteria = filterCriteria.getCriteria();
            this.taskQueueFilter = TaskQueueTimeFilter.constructTaskQueueTimeFilter(criteria);
        }
        return this.taskQueueFilter;
    }

    @Override
    public String getDecryptedApiPublicKey(){
        return decryptedApiPublicKey;
    }
    private String fetchDecryptedTaskQueueApiPublicKey() throws Exception {
        Task_Queue_Api_Public_Authentication taskQueueApiPublicAuthentication = getTaskQueuePublicAuthenticationEntity();
        String publicKey = taskQueueApiPublicAuthentication != null ? taskQueueApiPublicAuthentication.getPublicKey() : null;

        // Gives null when there is no public authentication row or it holds no key, and otherwise
        // decrypts the stored key through MetaDataProvider. The constructor calls it once and
        // caches the result.
        return publicKey != null ? MetaDataProvider.getInstance().getDecryptedValueForTaskQueueApiPublicAuth(publicKey) : null;
    }
}

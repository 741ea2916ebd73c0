/*
 * Declares the administrative operations over task queues, grouped as topics, queue types,
 * purging, pausing and timeouts. Every mutator takes a regex string as its first argument to pick
 * the topics or queues it changes. Readers return JSON objects or arrays, a map of string sets, or
 * a list of string and integer pairs.
 */
package com.zoho.creator.taskqueue.admin;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.metaobject.taskqueue.TaskQueueFilter;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.taskqueue.util.TQConstants;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public interface TQAdminOperations {

    // Topics

    public void addSharedTopic(String topicRegex, TaskQueueMeta.Type queueType) throws Exception;
    public JSONObject getSharedTopics() throws Exception;

    public Map<String, Set<String>> getDedicatedTopicsMapping() throws Exception;
    public JSONObject getAccountDedicatedTopicsAndSharedTaskQueues() throws Exception;
    public void addDedicatedTopicToAccount(String topicRegex) throws Exception;

    // Task Queue Type

    public void mapTaskQueueWithTopic(String topicRegex, String taskQueue) throws Exception;
    public void unMapTaskQueueWithTopic(String topicRegex) throws Exception;
    public void updateTaskQueueType(String targetRegex, TaskQueueMeta.Type type) throws Exception;
    public JSONArray getTaskQueueTypes() throws Exception;

    // Purging

    public void upsertPurgeCriteria(String targetRegex, TaskQueueFilter.Field field, TaskQueueFilter.Operator operator, Long firstValue, Long secondValue) throws Exception;
    /**
     * The only method here whose failures are narrowed to data access and SQL exceptions instead
     * of any Exception.
     */
    public JSONObject getPurgeCriteria() throws DataAccessException, ZCLSQLException;
    public void removePurgeCriteria(String targetRegex) throws Exception;

    // Pausing

    public void changeStatus(String topicRegex, TQConstants.Status status) throws Exception;
    public JSONArray getDisabledQueues() throws Exception;

    // Timeouts

    public void modifyTimeout(String targetRegex, Integer timeout) throws Exception;
    public void removeTimeout(String topicRegex) throws Exception;
    public List<Pair<String, Integer>> getTimeouts() throws Exception;
}

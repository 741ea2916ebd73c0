/*
 * Manages a task queue's lifecycle once it exists. addBasicConfig creates the queue and returns
 * its id, and every other method takes that id to update the action, retry or basic settings,
 * change status, rotate the public key, delete, or reach the queue's message and message-group
 * managers. All but getMessageGroupManager report problems as TQException.
 */
package com.zoho.creator.taskqueue.client;

import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.creator.taskqueue.message.TQMessageManager;
import com.zoho.creator.taskqueue.messagegroup.TQMessageGroupManager;

public interface TQTaskQueueManager {
    /**
     * The returned id is the key every other method here needs.
     */
    Long addBasicConfig(TQBasicConfig basicConfig) throws TQException;

    void updateBasicConfig(Long taskQueueId, TQBasicConfig basicConfig) throws TQException;

    void updateActionConfig(Long taskQueueId, TQActionConfig actionConfig) throws TQException;

    void updateRetryConfig(Long taskQueueId, TQRetryConfig retryConfig) throws TQException;

    /**
     * The status change is recorded with who set it and an optional suspension reason code.
     */
    void updateStatus(Long taskQueueId, TaskQueueMeta.Status newStatus, TaskQueueMeta.StatusSetBy statusSetBy, TaskQueueMeta.QSuspensionReasonCode qSuspensionReasonCode) throws TQException;

    void delete(Long taskQueueId) throws TQException;

    /**
     * Replaces the queue's public key and returns the new value as a String.
     */
    String updatePublicKey(Long taskQueueId) throws TQException;

    TQMessageManager getMessageManager(Long taskQueueId) throws TQException;

    /**
     * Unlike the other methods, declares no checked exception.
     */
    TQMessageGroupManager getMessageGroupManager(Long taskQueueId);
}

/*
 * Marks a configuration for the action a task queue runs; each implementation reports only its
 * action type.
 */
package com.zoho.creator.taskqueue.client;

import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;

public interface TQActionConfig {
    TaskQueueMeta.ActionType getActionType();
}

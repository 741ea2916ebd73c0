/*
 * Lets each action input report which action type it describes.
 */
package com.zoho.creator.taskqueue.util;

import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;

public interface TQActionInput {
	TaskQueueMeta.ActionType getActionType();
}

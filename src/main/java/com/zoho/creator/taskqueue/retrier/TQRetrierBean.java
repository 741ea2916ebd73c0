/*
 * Contract for re-sending a task queue's messages in a requested window, returning how many were
 * re-sent.
 */
package com.zoho.creator.taskqueue.retrier;

import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.taskqueue.util.TQRetryRequest;

public interface TQRetrierBean {
	
	public int retryTaskQueue(TaskQueueMeta taskQueueMeta, TQRetryRequest tqRetryRequest) throws Exception;	
}

/*
 * Declares the task queue client operations: creating and updating a queue's basic and action
 * settings, changing status, deleting, and reading queues back as page objects or id batches. In
 * the implementation, the String arguments of the read methods are matched against the queue's
 * link name rather than its numeric id.
 */
package com.zoho.creator.taskqueue.client;

import com.zoho.creator.taskqueue.util.TQActionInput;
import com.zoho.creator.taskqueue.util.TQActionPage;
import com.zoho.creator.taskqueue.util.TQBasicInput;
import com.zoho.creator.taskqueue.util.TQBasicPage;
import com.zoho.creator.taskqueue.util.TQConstants;
import com.zoho.creator.taskqueue.util.TaskQueue;

import java.util.HashMap;
import java.util.List;

public interface TQClientApi {
	void addBasicInput(TQBasicInput basicsInput) throws Exception;

	void updateBasicInput(Long taskQueueId, TQBasicInput basicsInput) throws Exception;

	void updateActionInput(Long taskQueueId, TQActionInput actionInput) throws Exception;

	void changeStatus(Long taskQueueId, TQConstants.Status status) throws Exception;

	void deleteTaskQueue(Long taskQueueId) throws Exception;

	long getTaskQueueCount() throws Exception;

	TaskQueue getTaskQueue(String taskQueueId) throws Exception;

	TQBasicPage getTQBasicPage(String taskQueueId) throws Exception;

	TQActionPage getTQActionPage(String taskQueueId) throws Exception;

	HashMap<String, Boolean> fetchCompletedPages(String linkName) throws Exception;

	List<Long> getTaskQueueIds(int batchCount) throws Exception;
}

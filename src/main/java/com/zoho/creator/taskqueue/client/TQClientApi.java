/*
 * Declares the client operations for task queues: writes that take a task queue id and an input
 * object, and reads keyed by link name that return the queue as a basic page and an action page.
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
	void addBasicInput(TQBasicInput basicPage) throws Exception;

	void updateBasicInput(Long taskQueueId, TQBasicInput basicPage) throws Exception;

	void updateActionInput(Long taskQueueId, TQActionInput functionPage) throws Exception;

	void changeStatus(Long taskQueueId, TQConstants.Status status) throws Exception;

	void delete(Long taskQueueId) throws Exception;

	long getTaskQueueCount() throws Exception;

	TaskQueue getTaskQueue(String linkName) throws Exception;

	TQBasicPage getTQBasicPage(String linkName) throws Exception;

	TQActionPage getTQActionPage(String linkName) throws Exception;

	/**
	 * In the implementation in this package, the map has one flag per configuration page, and it
	 * is empty when no queue has the given link name.
	 */
	HashMap<String, Boolean> fetchCompletedPages(String taskQueueLinkName) throws Exception;

	List<Long> getTaskQueueIds() throws Exception;
}

/*
 * Declares the task queue operations: creating, editing, changing the status of and deleting a
 * queue, and reading queues back by link name as a basic page, an action page or both, as a count,
 * as a list of ids, or as flags showing which setup pages are filled in.
 */
package com.zoho.creator.taskqueue.client;

import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.taskqueue.util.TQActionInput;
import com.zoho.creator.taskqueue.util.TQActionPage;
import com.zoho.creator.taskqueue.util.TQBasicInput;
import com.zoho.creator.taskqueue.util.TQBasicPage;
import com.zoho.creator.taskqueue.util.TaskQueue;

import java.util.HashMap;
import java.util.List;

public interface TQClientApi {

    public void addBasicInput(TQBasicInput basicInput) throws Exception;

    public void updateBasicInput(Long taskQueueId, TQBasicInput basicInput) throws Exception;

    public void updateActionInput(Long taskQueueId, TQActionInput actionInput) throws Exception;

    public void changeStatus(Long taskQueueId, TaskQueueMeta.Status status) throws Exception;

    public void delete(Long taskQueueId) throws Exception;

    public long getTaskQueueCount() throws Exception;

    public TaskQueue getTaskQueuePage(String taskQueueLinkName) throws Exception;

    public TQBasicPage getTQBasicPage(String taskQueueLinkName) throws Exception;

    public TQActionPage getTQActionPage(String taskQueueLinkName) throws Exception;

    /**
     * Keys are setup page names and values tell whether that page has data; the implementation
     * returns an empty map when no queue has the link name.
     */
    public HashMap<String, Boolean> fetchCompletedPages(String taskQueueLinkName) throws Exception;

    public List<Long> getTaskQueueIds() throws Exception;

}
